/*
 * Gives typed access to the fullscreen image layout, whose root is a ConstraintLayout rather than
 * a card. The two inflate overloads inflate without attaching, optionally add the root to a
 * parent, and pass it to bind. bind finds seven descendants by id and takes one more field,
 * fullscreenRoot, from the root itself. It then builds an immutable binding in which
 * fullscreenRoot and getRoot refer to the same object.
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

public final class DialogFullscreenImageBinding implements ViewBinding {
  /**
   * The same object as fullscreenRoot. Both are set from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers that need a more specific type must cast it themselves.
   */
  @NonNull
  public final View bottomGradient;

  @NonNull
  public final ImageView btnFullscreenClose;

  @NonNull
  public final ImageView btnImageControl;

  @NonNull
  public final ImageView fullImageView;

  /**
   * Holds the layout root itself rather than a child, so changes made through it also affect
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout fullscreenRoot;

  @NonNull
  public final ConstraintLayout topControl;

  @NonNull
  public final TextView tvFullscreenCaption;

  @NonNull
  public final TextView tvImageDate;

  private DialogFullscreenImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGradient, @NonNull ImageView btnFullscreenClose,
      @NonNull ImageView btnImageControl, @NonNull ImageView fullImageView,
      @NonNull ConstraintLayout fullscreenRoot, @NonNull ConstraintLayout topControl,
      @NonNull TextView tvFullscreenCaption, @NonNull TextView tvImageDate) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.btnFullscreenClose = btnFullscreenClose;
    this.btnImageControl = btnImageControl;
    this.fullImageView = fullImageView;
    this.fullscreenRoot = fullscreenRoot;
    this.topControl = topControl;
    this.tvFullscreenCaption = tvFullscreenCaption;
    this.tvImageDate = tvImageDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and a null parent, the addView call throws NullPointerException.
   * Otherwise the returned binding is the same whether or not the root was attached.
   */
  @NonNull
  public static DialogFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the ConstraintLayout that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.dialog_fullscreen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullscreenImageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    // Each assignment to id comes before its lookup, so a break reports exactly the view that
    // failed. If fullImageView is missing, the message names it, and topControl and the two texts
    // are never searched.
    missingId: {
      id = R.id.bottomGradient;
      View bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.btnFullscreenClose;
      ImageView btnFullscreenClose = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreenClose == null) {
        break missingId;
      }

      id = R.id.btnImageControl;
      ImageView btnImageControl = ViewBindings.findChildViewById(rootView, id);
      if (btnImageControl == null) {
        break missingId;
      }

      id = R.id.fullImageView;
      ImageView fullImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullImageView == null) {
        break missingId;
      }

      // Taken from the root directly, with no search and no null check, so this step can fail only
      // with ClassCastException, when the root is not a ConstraintLayout.
      ConstraintLayout fullscreenRoot = (ConstraintLayout) rootView;

      // This is a second ConstraintLayout, found below the root by its own id.
      id = R.id.topControl;
      ConstraintLayout topControl = ViewBindings.findChildViewById(rootView, id);
      if (topControl == null) {
        break missingId;
      }

      id = R.id.tvFullscreenCaption;
      TextView tvFullscreenCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvFullscreenCaption == null) {
        break missingId;
      }

      id = R.id.tvImageDate;
      TextView tvImageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvImageDate == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor's first argument, so rootView and
      // fullscreenRoot end up as the same object.
      return new DialogFullscreenImageBinding((ConstraintLayout) rootView, bottomGradient,
          btnFullscreenClose, btnImageControl, fullImageView, fullscreenRoot, topControl,
          tvFullscreenCaption, tvImageDate);
    }
    // Reached only through a break, so id is one of the seven searched ids and never the root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
