/*
 * Binds the leave-group dialog layout to typed fields under a CardView root: a TextView to cancel,
 * an AppCompatButton to confirm, and a LinearLayout container inside the card. inflate builds the
 * view tree and delegates to bind. bind looks up all three children before the private constructor
 * stores them, and the fields are never reassigned afterwards.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

// View Binding für das Layout: res/layout/dialog_leave_group.xml
public final class DialogLeaveGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as TextView rather than a button, so only TextView members are available without a cast.
   */
  @NonNull
  public final TextView btnCancelLeave;

  @NonNull
  public final AppCompatButton btnConfirmLeave;

  @NonNull
  public final LinearLayout rootContainer;

  private DialogLeaveGroupBinding(@NonNull CardView rootView, @NonNull TextView btnCancelLeave,
      @NonNull AppCompatButton btnConfirmLeave, @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.btnCancelLeave = btnCancelLeave;
    this.btnConfirmLeave = btnConfirmLeave;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeaveGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root with no container layout parameters and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeaveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the dialog's own root. The optional parent only
    // supplies layout parameters, and attaching to it happens below.
    View root = inflater.inflate(R.layout.dialog_leave_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeaveGroupBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order and stop at the first null. id is updated before each search, so
    // the message after the block names the view that failed.
    missingId: {
      id = R.id.btnCancelLeave;
      TextView btnCancelLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelLeave == null) {
        break missingId;
      }

      id = R.id.btnConfirmLeave;
      AppCompatButton btnConfirmLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmLeave == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      return new DialogLeaveGroupBinding((CardView) rootView, btnCancelLeave, btnConfirmLeave,
          rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
