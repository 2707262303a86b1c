/*
 * Holds typed references for R.layout.item_badges, created by inflating that layout or by wrapping
 * an existing tree. bind casts the root first, then looks up one ImageView and one TextView
 * beneath it in order. It throws with the resource name of the first ID it cannot find.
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

/**
 * Holds the views of R.layout.item_badges. One field, chipContainer, is the root itself.
 */
public final class ItemBadgesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the cast in bind rather than from a lookup, because ViewBindings.findChildViewById
   * searches only below the view it is given and would never return the root.
   */
  @NonNull
  public final ConstraintLayout chipContainer;

  @NonNull
  public final ImageView ivReactionIcon;

  @NonNull
  public final TextView tvReactionCount;

  private ItemBadgesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chipContainer, @NonNull ImageView ivReactionIcon,
      @NonNull TextView tvReactionCount) {
    this.rootView = rootView;
    this.chipContainer = chipContainer;
    this.ivReactionIcon = ivReactionIcon;
    this.tvReactionCount = tvReactionCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBadgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given with false so the root gets LayoutParams for that parent while staying the
    // returned view; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_badges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBadgesBinding bind(@NonNull View rootView) {
    // The root layout itself is the chip container.
    ConstraintLayout chipContainer = (ConstraintLayout) rootView;

    // Each lookup keeps its ID so the error can name the first missing view.
    int id;
    // The cast above runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when both children exist.
    missingId: {
      id = R.id.ivReactionIcon;
      ImageView ivReactionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReactionIcon == null) {
        break missingId;
      }

      id = R.id.tvReactionCount;
      TextView tvReactionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReactionCount == null) {
        break missingId;
      }

      // rootView and chipContainer reach the constructor as the same object, so getRoot and
      // chipContainer return the same view.
      return new ItemBadgesBinding((ConstraintLayout) rootView, chipContainer, ivReactionIcon,
          tvReactionCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
