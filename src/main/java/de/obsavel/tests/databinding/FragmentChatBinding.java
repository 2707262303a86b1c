/*
 * Binds the fragment_chat layout to one object holding its ConstraintLayout root and twenty-five
 * child views of mixed types. These include a RecyclerView, an EditText, a FloatingActionButton, a
 * LottieAnimationView and a ShimmerFrameLayout. inflate creates the tree and hands it to bind,
 * which resolves each child by id in a fixed order and throws on the first absent one. The private
 * constructor receives only views that were found, and getRoot exposes the root.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.obsavel.tests.R;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. It is the root passed into bind, cast to ConstraintLayout,
   * not a child that was looked up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name matches the id R.id.FilePreviewContainer exactly, capital letter included, so
   * code that refers to it must use that spelling.
   */
  @NonNull
  public final ConstraintLayout FilePreviewContainer;

  @NonNull
  public final ImageView btnCancelFile;

  @NonNull
  public final ImageView btnCancelReply;

  @NonNull
  public final ImageView chatBackground;

  @NonNull
  public final LinearLayout chatBoxContainer;

  @NonNull
  public final RecyclerView chatRecyclerView;

  /**
   * Declared as a plain View, so bind accepts any view type under this id. Callers get no subtype
   * methods without a cast.
   */
  @NonNull
  public final View coloring;

  @NonNull
  public final CardView imagePreviewContainer;

  @NonNull
  public final ConstraintLayout inputContainer;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final ImageView ivReplyPreviewThumbnail;

  /**
   * Bound from the snake_case id loading_animation, while most ids in this layout match their
   * field names exactly.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final LinearLayout messageInputLayout;

  @NonNull
  public final ImageView photoButton;

  @NonNull
  public final ImageView removeImageButton;

  /**
   * Also a plain View, like coloring, so the binding places no constraint on the type the layout
   * uses here.
   */
  @NonNull
  public final View replyPreviewBar;

  @NonNull
  public final ConstraintLayout replyPreviewContainer;

  @NonNull
  public final ImageView selectedImageView;

  @NonNull
  public final FloatingActionButton sendButton;

  /**
   * Bound from the id shimmer_chat_container. The layout must declare a ShimmerFrameLayout under
   * this id, or the assignment in bind fails.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerChatContainer;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvReplyPreviewSender;

  @NonNull
  public final TextView tvReplyPreviewText;

  /**
   * Private, and called only by bind after all twenty-five children are confirmed present, so
   * every field is non-null for the object's lifetime.
   */
  private FragmentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout FilePreviewContainer, @NonNull ImageView btnCancelFile,
      @NonNull ImageView btnCancelReply, @NonNull ImageView chatBackground,
      @NonNull LinearLayout chatBoxContainer, @NonNull RecyclerView chatRecyclerView,
      @NonNull View coloring, @NonNull CardView imagePreviewContainer,
      @NonNull ConstraintLayout inputContainer, @NonNull ImageView ivFileIcon,
      @NonNull ImageView ivReplyPreviewThumbnail, @NonNull LottieAnimationView loadingAnimation,
      @NonNull EditText messageInput, @NonNull LinearLayout messageInputLayout,
      @NonNull ImageView photoButton, @NonNull ImageView removeImageButton,
      @NonNull View replyPreviewBar, @NonNull ConstraintLayout replyPreviewContainer,
      @NonNull ImageView selectedImageView, @NonNull FloatingActionButton sendButton,
      @NonNull ShimmerFrameLayout shimmerChatContainer, @NonNull TextView tvFileName,
      @NonNull TextView tvFileSize, @NonNull TextView tvReplyPreviewSender,
      @NonNull TextView tvReplyPreviewText) {
    this.rootView = rootView;
    this.FilePreviewContainer = FilePreviewContainer;
    this.btnCancelFile = btnCancelFile;
    this.btnCancelReply = btnCancelReply;
    this.chatBackground = chatBackground;
    this.chatBoxContainer = chatBoxContainer;
    this.chatRecyclerView = chatRecyclerView;
    this.coloring = coloring;
    this.imagePreviewContainer = imagePreviewContainer;
    this.inputContainer = inputContainer;
    this.ivFileIcon = ivFileIcon;
    this.ivReplyPreviewThumbnail = ivReplyPreviewThumbnail;
    this.loadingAnimation = loadingAnimation;
    this.messageInput = messageInput;
    this.messageInputLayout = messageInputLayout;
    this.photoButton = photoButton;
    this.removeImageButton = removeImageButton;
    this.replyPreviewBar = replyPreviewBar;
    this.replyPreviewContainer = replyPreviewContainer;
    this.selectedImageView = selectedImageView;
    this.sendButton = sendButton;
    this.shimmerChatContainer = shimmerChatContainer;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvReplyPreviewSender = tvReplyPreviewSender;
    this.tvReplyPreviewText = tvReplyPreviewText;
  }

  /**
   * Narrowed to ConstraintLayout, so callers can use constraint APIs on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. The root's layout_ attributes then produce no LayoutParams until
   * the view is added somewhere.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is still given so the root receives matching LayoutParams. Attaching by hand keeps
    // the returned view the layout root, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each findChildViewById result is cast to the declared local type at its assignment. A view
    // of the wrong class under a correct id therefore throws ClassCastException on that line
    // instead of producing the missing-view error. The two plain View fields are the exception,
    // since any view fits that type.
    missingId: {
      id = R.id.FilePreviewContainer;
      ConstraintLayout FilePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (FilePreviewContainer == null) {
        break missingId;
      }

      id = R.id.btnCancelFile;
      ImageView btnCancelFile = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelFile == null) {
        break missingId;
      }

      id = R.id.btnCancelReply;
      ImageView btnCancelReply = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReply == null) {
        break missingId;
      }

      id = R.id.chatBackground;
      ImageView chatBackground = ViewBindings.findChildViewById(rootView, id);
      if (chatBackground == null) {
        break missingId;
      }

      id = R.id.chatBoxContainer;
      LinearLayout chatBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatBoxContainer == null) {
        break missingId;
      }

      id = R.id.chatRecyclerView;
      RecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      id = R.id.coloring;
      View coloring = ViewBindings.findChildViewById(rootView, id);
      if (coloring == null) {
        break missingId;
      }

      id = R.id.imagePreviewContainer;
      CardView imagePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      ConstraintLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.ivFileIcon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.ivReplyPreviewThumbnail;
      ImageView ivReplyPreviewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyPreviewThumbnail == null) {
        break missingId;
      }

      // Example: if every view up to ivReplyPreviewThumbnail is found but loading_animation is
      // absent, id equals R.id.loading_animation at the break, and the later lookups never run.
      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.messageInputLayout;
      LinearLayout messageInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageInputLayout == null) {
        break missingId;
      }

      id = R.id.photoButton;
      ImageView photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.removeImageButton;
      ImageView removeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (removeImageButton == null) {
        break missingId;
      }

      id = R.id.replyPreviewBar;
      View replyPreviewBar = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewBar == null) {
        break missingId;
      }

      id = R.id.replyPreviewContainer;
      ConstraintLayout replyPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewContainer == null) {
        break missingId;
      }

      id = R.id.selectedImageView;
      ImageView selectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      FloatingActionButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.shimmer_chat_container;
      ShimmerFrameLayout shimmerChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerChatContainer == null) {
        break missingId;
      }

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

      id = R.id.tvReplyPreviewSender;
      TextView tvReplyPreviewSender = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyPreviewSender == null) {
        break missingId;
      }

      id = R.id.tvReplyPreviewText;
      TextView tvReplyPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyPreviewText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root cast requires the top view of
      // fragment_chat to be a ConstraintLayout.
      return new FragmentChatBinding((ConstraintLayout) rootView, FilePreviewContainer,
          btnCancelFile, btnCancelReply, chatBackground, chatBoxContainer, chatRecyclerView,
          coloring, imagePreviewContainer, inputContainer, ivFileIcon, ivReplyPreviewThumbnail,
          loadingAnimation, messageInput, messageInputLayout, photoButton, removeImageButton,
          replyPreviewBar, replyPreviewContainer, selectedImageView, sendButton,
          shimmerChatContainer, tvFileName, tvFileSize, tvReplyPreviewSender, tvReplyPreviewText);
    }
    // getResourceName converts the int id to a package:type/entry string, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
