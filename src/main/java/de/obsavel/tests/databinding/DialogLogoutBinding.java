/*
 * Provides typed access to the logout dialog's views: two MaterialButtons for cancel and confirm
 * and a LinearLayout container, all under a CardView root. Callers get an instance from inflate,
 * which creates the tree and passes it to bind, or they call bind on an existing view. The final
 * fields are set once by the private constructor.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

// View Binding für das Layout: res/layout/dialog_logout.xml
public final class DialogLogoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCancelLogout;

  @NonNull
  public final MaterialButton btnConfirmLogout;

  @NonNull
  public final LinearLayout rootContainer;

  private DialogLogoutBinding(@NonNull CardView rootView, @NonNull MaterialButton btnCancelLogout,
      @NonNull MaterialButton btnConfirmLogout, @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.btnCancelLogout = btnCancelLogout;
    this.btnConfirmLogout = btnConfirmLogout;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must not be null or addView
      // fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The label lets any of the three checks jump straight to the error path without nesting. If
    // all succeed, the return inside the block means the code after it never runs.
    missingId: {
      id = R.id.btnCancelLogout;
      MaterialButton btnCancelLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelLogout == null) {
        break missingId;
      }

      id = R.id.btnConfirmLogout;
      MaterialButton btnConfirmLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmLogout == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // rootView is cast rather than looked up because it is the layout root, and a different root
      // type makes this cast fail.
      return new DialogLogoutBinding((CardView) rootView, btnCancelLogout, btnConfirmLogout,
          rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
