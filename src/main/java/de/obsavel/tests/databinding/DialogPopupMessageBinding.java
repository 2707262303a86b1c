/*
 * Gives typed access to the popup message dialog beneath a CardView root: an ImageView for
 * closing, a LinearLayout container and a TextView for the message. Either inflate overload
 * produces the view tree and passes it to bind. bind checks that each child exists before the
 * private constructor stores the references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

// View Binding für das Layout: res/layout/dialog_popup_message.xml
public final class DialogPopupMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivClosePopup;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvPopupMessage;

  private DialogPopupMessageBinding(@NonNull CardView rootView, @NonNull ImageView ivClosePopup,
      @NonNull LinearLayout rootContainer, @NonNull TextView tvPopupMessage) {
    this.rootView = rootView;
    this.ivClosePopup = ivClosePopup;
    this.rootContainer = rootContainer;
    this.tvPopupMessage = tvPopupMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPopupMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPopupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the call returns the inflated root, which is what bind expects to
    // cast to CardView.
    View root = inflater.inflate(R.layout.dialog_popup_message, parent, false);
    // Attachment is done by hand after inflation, and a true attachToParent with a null parent
    // fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPopupMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each null lookup exits the labeled block early. id then names the child that was not found,
    // in the lookup order ivClosePopup, rootContainer, tvPopupMessage.
    missingId: {
      id = R.id.ivClosePopup;
      ImageView ivClosePopup = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePopup == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.tvPopupMessage;
      TextView tvPopupMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupMessage == null) {
        break missingId;
      }

      return new DialogPopupMessageBinding((CardView) rootView, ivClosePopup, rootContainer,
          tvPopupMessage);
    }
    // For an absent tvPopupMessage the text becomes Missing required view with ID: followed by its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
