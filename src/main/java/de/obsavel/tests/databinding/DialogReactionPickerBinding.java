/*
 * Binds the reaction picker dialog layout inside a CardView root: five reaction ImageViews, plus
 * two action ImageViews for copying text and opening message info. inflate builds the tree and
 * hands it to bind, which looks up the seven children by ID. bind passes them, plus the root under
 * a second name, to the private constructor. Instances only hold references, and
 * reactionPickerCard and getRoot return the same card.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

// View Binding für das Layout: res/layout/dialog_reaction_picker.xml
public final class DialogReactionPickerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnCopyText;

  @NonNull
  public final ImageView btnMessageInfo;

  @NonNull
  public final ImageView reactionDislike;

  @NonNull
  public final ImageView reactionFlame;

  @NonNull
  public final ImageView reactionHeart;

  @NonNull
  public final ImageView reactionLike;

  /**
   * Assigned the root itself in bind, so it is identical to rootView.
   */
  @NonNull
  public final CardView reactionPickerCard;

  @NonNull
  public final ImageView reactionStar;

  private DialogReactionPickerBinding(@NonNull CardView rootView, @NonNull ImageView btnCopyText,
      @NonNull ImageView btnMessageInfo, @NonNull ImageView reactionDislike,
      @NonNull ImageView reactionFlame, @NonNull ImageView reactionHeart,
      @NonNull ImageView reactionLike, @NonNull CardView reactionPickerCard,
      @NonNull ImageView reactionStar) {
    this.rootView = rootView;
    this.btnCopyText = btnCopyText;
    this.btnMessageInfo = btnMessageInfo;
    this.reactionDislike = reactionDislike;
    this.reactionFlame = reactionFlame;
    this.reactionHeart = reactionHeart;
    this.reactionLike = reactionLike;
    this.reactionPickerCard = reactionPickerCard;
    this.reactionStar = reactionStar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReactionPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so no container layout parameters apply and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReactionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root, which lets bind cast it and use it as
    // reactionPickerCard.
    View root = inflater.inflate(R.layout.dialog_reaction_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReactionPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The seven ImageView lookups run in field order. The first one that returns null breaks out
    // with its ID in id, so later views are not searched.
    missingId: {
      id = R.id.btnCopyText;
      ImageView btnCopyText = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyText == null) {
        break missingId;
      }

      id = R.id.btnMessageInfo;
      ImageView btnMessageInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageInfo == null) {
        break missingId;
      }

      id = R.id.reactionDislike;
      ImageView reactionDislike = ViewBindings.findChildViewById(rootView, id);
      if (reactionDislike == null) {
        break missingId;
      }

      id = R.id.reactionFlame;
      ImageView reactionFlame = ViewBindings.findChildViewById(rootView, id);
      if (reactionFlame == null) {
        break missingId;
      }

      id = R.id.reactionHeart;
      ImageView reactionHeart = ViewBindings.findChildViewById(rootView, id);
      if (reactionHeart == null) {
        break missingId;
      }

      id = R.id.reactionLike;
      ImageView reactionLike = ViewBindings.findChildViewById(rootView, id);
      if (reactionLike == null) {
        break missingId;
      }

      // No lookup is needed because the card is the root. This step leaves id unchanged and can
      // never trigger the missing view error.
      CardView reactionPickerCard = (CardView) rootView;

      id = R.id.reactionStar;
      ImageView reactionStar = ViewBindings.findChildViewById(rootView, id);
      if (reactionStar == null) {
        break missingId;
      }

      // Only reached once all seven ImageViews were found. The root appears twice, as rootView and
      // as reactionPickerCard.
      return new DialogReactionPickerBinding((CardView) rootView, btnCopyText, btnMessageInfo,
          reactionDislike, reactionFlame, reactionHeart, reactionLike, reactionPickerCard,
          reactionStar);
    }
    // The resource name, such as package:id/reactionStar, makes the exception text point at the
    // layout entry that needs the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
