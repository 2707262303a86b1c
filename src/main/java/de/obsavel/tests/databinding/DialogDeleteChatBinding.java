/*
 * Gives typed access to the delete-chat confirmation layout: a CardView root holding two buttons,
 * a container and two texts. The single-argument inflate delegates to the three-argument one,
 * which inflates without attaching, optionally adds the root to the parent, and hands it to bind.
 * bind searches for the five descendants in declaration order, then builds the immutable binding
 * from them.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class DialogDeleteChatBinding implements ViewBinding {
  /**
   * The root is held separately from the children because getRoot must return the view the
   * inflater produced, not any looked-up descendant.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCancelDelete;

  @NonNull
  public final MaterialButton btnConfirmDelete;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvDeleteMessage;

  @NonNull
  public final TextView tvDeleteTitle;

  private DialogDeleteChatBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnCancelDelete, @NonNull MaterialButton btnConfirmDelete,
      @NonNull LinearLayout rootContainer, @NonNull TextView tvDeleteMessage,
      @NonNull TextView tvDeleteTitle) {
    this.rootView = rootView;
    this.btnCancelDelete = btnCancelDelete;
    this.btnConfirmDelete = btnConfirmDelete;
    this.rootContainer = rootContainer;
    this.tvDeleteMessage = tvDeleteMessage;
    this.tvDeleteTitle = tvDeleteTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it. The
   * return value is always this binding, never the parent.
   */
  @NonNull
  public static DialogDeleteChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater returning the CardView itself, which bind needs for its cast
    // and its searches.
    View root = inflater.inflate(R.layout.dialog_delete_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteChatBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    // The label lets any failed lookup jump straight to the error code below, bypassing the
    // constructor. For example, if btnConfirmDelete is missing, id still holds
    // R.id.btnConfirmDelete when control leaves the block.
    missingId: {
      id = R.id.btnCancelDelete;
      MaterialButton btnCancelDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDelete == null) {
        break missingId;
      }

      id = R.id.btnConfirmDelete;
      MaterialButton btnConfirmDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmDelete == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.tvDeleteMessage;
      TextView tvDeleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteMessage == null) {
        break missingId;
      }

      id = R.id.tvDeleteTitle;
      TextView tvDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTitle == null) {
        break missingId;
      }

      // Only reached when all five views were found; a root that is not a CardView throws
      // ClassCastException here.
      return new DialogDeleteChatBinding((CardView) rootView, btnCancelDelete, btnConfirmDelete,
          rootContainer, tvDeleteMessage, tvDeleteTitle);
    }
    // Converts the stored id into its resource name so the exception message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
