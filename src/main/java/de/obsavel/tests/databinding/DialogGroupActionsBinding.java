/*
 * Binds the group-actions menu layout, a CardView root holding two tappable LinearLayout rows.
 * Both inflate overloads end in bind, which finds the two rows by id and returns a binding with
 * fixed references. The ids in the layout use underscores, while the fields use camel case.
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

import de.obsavel.tests.R;

public final class DialogGroupActionsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A LinearLayout, not a Button, so click handling is set on the whole row.
   */
  @NonNull
  public final LinearLayout btnEditGroup;

  @NonNull
  public final LinearLayout btnLeaveGroup;

  private DialogGroupActionsBinding(@NonNull CardView rootView,
      @NonNull LinearLayout btnEditGroup, @NonNull LinearLayout btnLeaveGroup) {
    this.rootView = rootView;
    this.btnEditGroup = btnEditGroup;
    this.btnLeaveGroup = btnLeaveGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true. In
   * that case a null parent throws NullPointerException.
   */
  @NonNull
  public static DialogGroupActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_group_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupActionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    // The underscore ids btn_edit_group and btn_leave_group map to btnEditGroup and btnLeaveGroup.
    // If btn_edit_group is missing, the message names it, and btn_leave_group is not searched.
    missingId: {
      id = R.id.btn_edit_group;
      LinearLayout btnEditGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnEditGroup == null) {
        break missingId;
      }

      id = R.id.btn_leave_group;
      LinearLayout btnLeaveGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveGroup == null) {
        break missingId;
      }

      // Both rows were found; the cast throws ClassCastException if the root is not a CardView.
      return new DialogGroupActionsBinding((CardView) rootView, btnEditGroup, btnLeaveGroup);
    }
    // Converts the stored id into its resource name, such as one ending in btn_edit_group, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
