/*
 * Holds typed references for R.layout.item_call, either by inflating that layout or by wrapping an
 * existing tree whose root is a ConstraintLayout. bind looks up seven IDs beneath the root in
 * declaration order. It stops at the first absent ID and throws with its resource name. Only when
 * every lookup succeeds does it build the instance through the private constructor, so no field is
 * ever null.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

public final class ItemCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout callInfoLayout;

  /**
   * This CardView and the ImageView ivCallUserImage are bound by separate lookups under the root;
   * this class records no nesting between them.
   */
  @NonNull
  public final CardView cvCallUserImage;

  @NonNull
  public final ImageView ivCallAction;

  @NonNull
  public final ImageView ivCallTypeIcon;

  @NonNull
  public final ImageView ivCallUserImage;

  @NonNull
  public final TextView tvCallTime;

  @NonNull
  public final TextView tvCallUserName;

  /**
   * Private, so instances come only from bind; the three ImageView and two TextView parameters sit
   * beside others of the same type, so their order must follow bind's call exactly.
   */
  private ItemCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout callInfoLayout, @NonNull CardView cvCallUserImage,
      @NonNull ImageView ivCallAction, @NonNull ImageView ivCallTypeIcon,
      @NonNull ImageView ivCallUserImage, @NonNull TextView tvCallTime,
      @NonNull TextView tvCallUserName) {
    this.rootView = rootView;
    this.callInfoLayout = callInfoLayout;
    this.cvCallUserImage = cvCallUserImage;
    this.ivCallAction = ivCallAction;
    this.ivCallTypeIcon = ivCallTypeIcon;
    this.ivCallUserImage = ivCallUserImage;
    this.tvCallTime = tvCallTime;
    this.tvCallUserName = tvCallUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given with false so the root gets LayoutParams for that parent while remaining the
    // returned view; with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.item_call, parent, false);
    if (attachToParent) {
      // An attachToParent of true makes a non-null parent a precondition.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error can name the first missing view.
    int id;
    // Example: with callInfoLayout found but cvCallUserImage absent, id holds R.id.cvCallUserImage
    // at the break, the five later lookups are skipped, and the exception names that ID.
    missingId: {
      id = R.id.callInfoLayout;
      LinearLayout callInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (callInfoLayout == null) {
        break missingId;
      }

      id = R.id.cvCallUserImage;
      CardView cvCallUserImage = ViewBindings.findChildViewById(rootView, id);
      if (cvCallUserImage == null) {
        break missingId;
      }

      id = R.id.ivCallAction;
      ImageView ivCallAction = ViewBindings.findChildViewById(rootView, id);
      if (ivCallAction == null) {
        break missingId;
      }

      id = R.id.ivCallTypeIcon;
      ImageView ivCallTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallTypeIcon == null) {
        break missingId;
      }

      id = R.id.ivCallUserImage;
      ImageView ivCallUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCallUserImage == null) {
        break missingId;
      }

      id = R.id.tvCallTime;
      TextView tvCallTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTime == null) {
        break missingId;
      }

      id = R.id.tvCallUserName;
      TextView tvCallUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallUserName == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only here, after all seven lookups, and throws
      // ClassCastException for any other root type.
      return new ItemCallBinding((ConstraintLayout) rootView, callInfoLayout, cvCallUserImage,
          ivCallAction, ivCallTypeIcon, ivCallUserImage, tvCallTime, tvCallUserName);
    }
    // getResourceName gives the package:type/entry form of the failing ID, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
