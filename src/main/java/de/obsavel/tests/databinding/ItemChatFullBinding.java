/*
 * Holds typed references for R.layout.item_chat_full, either by inflating that layout or by
 * wrapping an existing tree whose root is a ConstraintLayout. bind finds nine child views by ID in
 * declaration order: four TextViews, three ImageViews, a LinearLayout and a CardView. The first ID
 * it cannot find ends the search and is named in a NullPointerException. Otherwise the private
 * constructor stores all nine views, and none of them changes afterwards.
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

public final class ItemChatFullBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconFileType;

  /**
   * The image, name and time fields are bound through R.id.image, R.id.name and R.id.time;
   * findChildViewById returns the first match it meets below the root, so only one view per ID is
   * reachable here.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView lastMessage;

  @NonNull
  public final LinearLayout messageRow;

  @NonNull
  public final ImageView messageStatusIconList;

  @NonNull
  public final TextView name;

  @NonNull
  public final CardView profileCard;

  @NonNull
  public final TextView time;

  /**
   * Typed as a TextView, so anything it shows is text set by the layout or by callers; this class
   * never writes to it.
   */
  @NonNull
  public final TextView unreadBadge;

  /**
   * Private, so only bind can construct an instance, after its nine null checks; the three
   * ImageView and four TextView parameters share types, so their order must follow bind's call.
   */
  private ItemChatFullBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconFileType,
      @NonNull ImageView image, @NonNull TextView lastMessage, @NonNull LinearLayout messageRow,
      @NonNull ImageView messageStatusIconList, @NonNull TextView name,
      @NonNull CardView profileCard, @NonNull TextView time, @NonNull TextView unreadBadge) {
    this.rootView = rootView;
    this.iconFileType = iconFileType;
    this.image = image;
    this.lastMessage = lastMessage;
    this.messageRow = messageRow;
    this.messageStatusIconList = messageStatusIconList;
    this.name = name;
    this.profileCard = profileCard;
    this.time = time;
    this.unreadBadge = unreadBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given with false so the root gets LayoutParams for that parent yet stays the view
    // bind searches; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatFullBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error can name the first missing view.
    int id;
    // Example: if iconFileType and image are found but lastMessage is not, id is R.id.lastMessage
    // at the break, the six later lookups never run, and only that ID is reported.
    missingId: {
      id = R.id.iconFileType;
      ImageView iconFileType = ViewBindings.findChildViewById(rootView, id);
      if (iconFileType == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lastMessage;
      TextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.messageRow;
      LinearLayout messageRow = ViewBindings.findChildViewById(rootView, id);
      if (messageRow == null) {
        break missingId;
      }

      id = R.id.messageStatusIconList;
      ImageView messageStatusIconList = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusIconList == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profileCard;
      CardView profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unreadBadge;
      TextView unreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (unreadBadge == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all nine views were found, and it throws
      // ClassCastException for any other root type.
      return new ItemChatFullBinding((ConstraintLayout) rootView, iconFileType, image, lastMessage,
          messageRow, messageStatusIconList, name, profileCard, time, unreadBadge);
    }
    // getResourceName gives the package:type/entry form of the failing ID, and that name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
