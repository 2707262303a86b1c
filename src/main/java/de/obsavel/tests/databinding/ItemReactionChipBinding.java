/*
 * Binds the item_reaction_chip layout, whose CardView root doubles as the chip container and holds
 * an icon and a count text. inflate creates the tree from the layout and passes it to bind; bind
 * casts the root, finds the two children in order and throws with the resource name of the first
 * missing one.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

/**
 * chipContainer and the private root field refer to one CardView object, so changes through either
 * are seen by both.
 */
public final class ItemReactionChipBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView chipContainer;

  @NonNull
  public final ImageView ivReactionIcon;

  @NonNull
  public final TextView tvReactionCount;

  private ItemReactionChipBinding(@NonNull CardView rootView, @NonNull CardView chipContainer,
      @NonNull ImageView ivReactionIcon, @NonNull TextView tvReactionCount) {
    this.rootView = rootView;
    this.chipContainer = chipContainer;
    this.ivReactionIcon = ivReactionIcon;
    this.tvReactionCount = tvReactionCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReactionChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; a true attachToParent requires it to
   * be non-null.
   */
  @NonNull
  public static ItemReactionChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reaction_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReactionChipBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a break reports the missing one.
    int id;
    // The root cast happens before any lookup, so a root that is not a CardView throws
    // ClassCastException before any missing child is reported.
    missingId: {
      // The root view itself is the chip container.
      CardView chipContainer = (CardView) rootView;
      // Only two ids are searched; the container is never looked up, so it cannot be the cause of
      // the exception below.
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

      // Casting rootView again yields the same object already held in chipContainer.
      return new ItemReactionChipBinding((CardView) rootView, chipContainer, ivReactionIcon,
          tvReactionCount);
    }
    // id holds whichever of the two child ids was being searched when the break fired.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
