/*
 * Binds the dialog_update_notification layout: two buttons, two text views and the CardView root,
 * each resolved once in bind and held in a final field. inflate builds the layout and hands it to
 * bind, which throws on the first child it cannot find.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class DialogUpdateNotificationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnLater;

  @NonNull
  public final MaterialButton btnUpdateNow;

  /**
   * Same object as the private rootView: bind takes it from the cast root, not from a child
   * lookup.
   */
  @NonNull
  public final CardView rootContainer;

  @NonNull
  public final TextView tvUpdateMessage;

  @NonNull
  public final TextView tvUpdateTitle;

  private DialogUpdateNotificationBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnLater, @NonNull MaterialButton btnUpdateNow,
      @NonNull CardView rootContainer, @NonNull TextView tvUpdateMessage,
      @NonNull TextView tvUpdateTitle) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUpdateNow = btnUpdateNow;
    this.rootContainer = rootContainer;
    this.tvUpdateMessage = tvUpdateMessage;
    this.tvUpdateTitle = tvUpdateTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets matching LayoutParams. Attaching is done by hand so
    // bind always receives the inflated root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnLater;
      MaterialButton btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btnUpdateNow;
      MaterialButton btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      // Taken directly from the root instead of searched for, so this step has no null check and
      // can never break. id is left unchanged here, and a root that is not a CardView throws
      // ClassCastException at this line before the remaining lookups run.
      CardView rootContainer = (CardView) rootView;

      id = R.id.tvUpdateMessage;
      TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      id = R.id.tvUpdateTitle;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      return new DialogUpdateNotificationBinding((CardView) rootView, btnLater, btnUpdateNow,
          rootContainer, tvUpdateMessage, tvUpdateTitle);
    }
    // Example: if tvUpdateMessage is absent, id still holds R.id.tvUpdateMessage from the step
    // that broke, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
