/*
 * Binds the options sheet for one group member: a LinearLayout root holding four action rows and a
 * name text. Callers inflate through either overload, or pass an existing tree to bind. Both
 * routes end in bind, which searches for the five descendants in order and builds an immutable
 * binding. Unlike the card-based dialogs, the root here is cast to LinearLayout, so getRoot
 * returns that type.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

public final class DialogGroupMemberOptionsBinding implements ViewBinding {
  /**
   * Also a LinearLayout, like the four action rows, but it is the root that the rows live in, not
   * one of them.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDemoteMod;

  @NonNull
  public final LinearLayout btnPromoteMod;

  @NonNull
  public final LinearLayout btnRemoveMember;

  @NonNull
  public final LinearLayout btnViewProfile;

  /**
   * Read by callers only through this reference. The binding itself never sets any text.
   */
  @NonNull
  public final TextView tvMemberName;

  private DialogGroupMemberOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDemoteMod, @NonNull LinearLayout btnPromoteMod,
      @NonNull LinearLayout btnRemoveMember, @NonNull LinearLayout btnViewProfile,
      @NonNull TextView tvMemberName) {
    this.rootView = rootView;
    this.btnDemoteMod = btnDemoteMod;
    this.btnPromoteMod = btnPromoteMod;
    this.btnRemoveMember = btnRemoveMember;
    this.btnViewProfile = btnViewProfile;
    this.tvMemberName = tvMemberName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupMemberOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params during inflation. The root is added by hand only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static DialogGroupMemberOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_group_member_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupMemberOptionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    // Four ids use underscores and map to camel-case fields, while tvMemberName keeps its own
    // spelling. Lookups run demote, promote, remove, view profile and then the name, so the first
    // absent one in that order is the one reported.
    missingId: {
      id = R.id.btn_demote_mod;
      LinearLayout btnDemoteMod = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoteMod == null) {
        break missingId;
      }

      id = R.id.btn_promote_mod;
      LinearLayout btnPromoteMod = ViewBindings.findChildViewById(rootView, id);
      if (btnPromoteMod == null) {
        break missingId;
      }

      id = R.id.btn_remove_member;
      LinearLayout btnRemoveMember = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveMember == null) {
        break missingId;
      }

      id = R.id.btn_view_profile;
      LinearLayout btnViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnViewProfile == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw ClassCastException, after all five children
      // were already found.
      return new DialogGroupMemberOptionsBinding((LinearLayout) rootView, btnDemoteMod,
          btnPromoteMod, btnRemoveMember, btnViewProfile, tvMemberName);
    }
    // Reached only through a break, so id is one of the five ids set above; its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
