/*
 * Binds the three views of the fragment_profile_image_viewer layout, under a ConstraintLayout
 * root, to final public fields. The inflate overloads inflate the layout and then call bind. bind
 * checks btnClose, ivFullProfileImage and tvViewerName in that order and throws a
 * NullPointerException naming the first one absent. Otherwise it builds the object through the
 * private constructor.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

public final class FragmentProfileImageViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivFullProfileImage;

  @NonNull
  public final TextView tvViewerName;

  /**
   * Private, so instances come only from bind after all three views were found.
   */
  private FragmentProfileImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView ivFullProfileImage,
      @NonNull TextView tvViewerName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivFullProfileImage = ivFullProfileImage;
    this.tvViewerName = tvViewerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to the parent only when asked. A true
   * attachToParent therefore needs a non-null parent, and the root stays attached even if bind
   * then throws.
   */
  @NonNull
  public static FragmentProfileImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if btnClose is present but both other views are absent, the message names
   * ivFullProfileImage, because it is checked second.
   */
  @NonNull
  public static FragmentProfileImageViewerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivFullProfileImage;
      ImageView ivFullProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFullProfileImage == null) {
        break missingId;
      }

      id = R.id.tvViewerName;
      TextView tvViewerName = ViewBindings.findChildViewById(rootView, id);
      if (tvViewerName == null) {
        break missingId;
      }

      // Reached once all three lookups succeed. A root that is not a ConstraintLayout fails here
      // with a ClassCastException.
      return new FragmentProfileImageViewerBinding((ConstraintLayout) rootView, btnClose,
          ivFullProfileImage, tvViewerName);
    }
    // Converts the ID of the failed check into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
