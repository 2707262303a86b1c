/*
 * Holds typed references to the nineteen child views of the item_message_me layout, plus its
 * ConstraintLayout root, so callers avoid repeated lookups. Callers get an instance through
 * inflate, which creates the tree from the layout and then calls bind, or by calling bind directly
 * on a tree they already have. bind checks each id in a fixed order, stops at the first missing
 * view and throws with that view's resource name. Once built, every field is final and non-null,
 * so a holder never needs rebinding.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

public final class ItemMessageMeBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to ConstraintLayout; getRoot returns it, and it is the
   * only field that is not one of the looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bubbleContainer;

  @NonNull
  public final View imageSendingOverlay;

  @NonNull
  public final ProgressBar imageSendingProgress;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final ImageView ivReplyThumbnail;

  @NonNull
  public final CardView layoutFileContainer;

  @NonNull
  public final LinearLayout layoutReactions;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final CardView messageImageCard;

  @NonNull
  public final LinearLayout messageInfoContainer;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvMessageTime;

  @NonNull
  public final TextView tvReplySender;

  @NonNull
  public final TextView tvReplyText;

  /**
   * Private, so bind is the only way in, which guarantees no argument here is null.
   */
  private ItemMessageMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bubbleContainer, @NonNull View imageSendingOverlay,
      @NonNull ProgressBar imageSendingProgress, @NonNull ImageView ivDownload,
      @NonNull ImageView ivFileIcon, @NonNull ImageView ivMessageStatus,
      @NonNull ImageView ivReplyThumbnail, @NonNull CardView layoutFileContainer,
      @NonNull LinearLayout layoutReactions, @NonNull ImageView messageImage,
      @NonNull CardView messageImageCard, @NonNull LinearLayout messageInfoContainer,
      @NonNull TextView messageText, @NonNull LinearLayout replyContainer,
      @NonNull TextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvMessageTime,
      @NonNull TextView tvReplySender, @NonNull TextView tvReplyText) {
    this.rootView = rootView;
    this.bubbleContainer = bubbleContainer;
    this.imageSendingOverlay = imageSendingOverlay;
    this.imageSendingProgress = imageSendingProgress;
    this.ivDownload = ivDownload;
    this.ivFileIcon = ivFileIcon;
    this.ivMessageStatus = ivMessageStatus;
    this.ivReplyThumbnail = ivReplyThumbnail;
    this.layoutFileContainer = layoutFileContainer;
    this.layoutReactions = layoutReactions;
    this.messageImage = messageImage;
    this.messageImageCard = messageImageCard;
    this.messageInfoContainer = messageInfoContainer;
    this.messageText = messageText;
    this.replyContainer = replyContainer;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvMessageTime = tvMessageTime;
    this.tvReplySender = tvReplySender;
    this.tvReplyText = tvReplyText;
  }

  /**
   * The narrower ConstraintLayout return type spares callers a cast of the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout params from, and nothing is
   * attached.
   */
  @NonNull
  public static ItemMessageMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; attaching is left to the check below
    // so the returned view is the item root, not the parent.
    View root = inflater.inflate(R.layout.item_message_me, parent, false);
    // A true attachToParent with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the nineteen lookups one after another; any null jumps past the constructor call to the
   * throw below, so no partly filled binding is ever returned.
   */
  @NonNull
  public static ItemMessageMeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a break reports the missing one.
    int id;
    missingId: {
      id = R.id.bubbleContainer;
      // The result type comes from the variable, so a view with this id but another class fails
      // with ClassCastException here instead of reaching the null check.
      ConstraintLayout bubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContainer == null) {
        break missingId;
      }

      id = R.id.imageSendingOverlay;
      // Declared as plain View, so any view class carrying this id is accepted.
      View imageSendingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageSendingOverlay == null) {
        break missingId;
      }

      id = R.id.imageSendingProgress;
      ProgressBar imageSendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageSendingProgress == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivFileIcon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      // A lookup this file has and ItemMessageOtherBinding does not; the two bubble layouts are
      // not interchangeable.
      id = R.id.ivMessageStatus;
      ImageView ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      id = R.id.ivReplyThumbnail;
      ImageView ivReplyThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutFileContainer;
      CardView layoutFileContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileContainer == null) {
        break missingId;
      }

      id = R.id.layoutReactions;
      LinearLayout layoutReactions = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactions == null) {
        break missingId;
      }

      id = R.id.messageImage;
      ImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.messageImageCard;
      CardView messageImageCard = ViewBindings.findChildViewById(rootView, id);
      if (messageImageCard == null) {
        break missingId;
      }

      // Also absent from ItemMessageOtherBinding, so code that switches between the two bindings
      // cannot read this field on the other one.
      id = R.id.messageInfoContainer;
      LinearLayout messageInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageInfoContainer == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      LinearLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      // Order decides what is reported: if tvFileName and tvReplyText are both missing, the break
      // here fires first and only tvFileName appears in the message.
      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvMessageTime;
      TextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      id = R.id.tvReplySender;
      TextView tvReplySender = ViewBindings.findChildViewById(rootView, id);
      if (tvReplySender == null) {
        break missingId;
      }

      id = R.id.tvReplyText;
      TextView tvReplyText = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyText == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a root of another class throws
      // ClassCastException rather than the missing-view error.
      return new ItemMessageMeBinding((ConstraintLayout) rootView, bubbleContainer,
          imageSendingOverlay, imageSendingProgress, ivDownload, ivFileIcon, ivMessageStatus,
          ivReplyThumbnail, layoutFileContainer, layoutReactions, messageImage, messageImageCard,
          messageInfoContainer, messageText, replyContainer, tvFileName, tvFileSize, tvMessageTime,
          tvReplySender, tvReplyText);
    }
    // id still holds the value set just before the failing lookup, which is why each step assigns
    // it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name the platform returns, not the bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
