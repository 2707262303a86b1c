/*
 * Holds typed references to the views of the contact-profile layout. inflate builds the layout and
 * passes its root to bind, or callers use bind directly on an existing view. bind looks up all 16
 * child views by id in a fixed order, and the first one that is missing makes it throw with that
 * id's resource name. The root must be a ConstraintLayout, because bind casts it.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import de.obsavel.tests.R;

/**
 * Each public field holds the child found under the layout id of the same name; none of them can
 * be null after construction.
 */
public final class FragmentContactProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final LinearLayout btnActionCall;

  @NonNull
  public final LinearLayout btnActionChat;

  @NonNull
  public final ImageView contactProfileImage;

  @NonNull
  public final CardView contactProfileImageContainer;

  @NonNull
  public final TextView contactProfileName;

  @NonNull
  public final TextView contactProfileStatus;

  /**
   * A ConstraintLayout Group, bound through the same lookup as the real views; it is looked up and
   * checked for null like any other child.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final TextView friends;

  @NonNull
  public final LinearLayout friendsContainer;

  @NonNull
  public final ImageView iconCall;

  @NonNull
  public final ImageView iconChat;

  /**
   * Typed as the Lottie animation view, so bind's lookup returns it already cast to that type; a
   * view with this id but of another type fails with ClassCastException, not with the missing-view
   * error.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView username;

  /**
   * Private, so only bind creates instances, and it does so only after every argument has been
   * checked for null.
   */
  private FragmentContactProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsContainer, @NonNull LinearLayout btnActionCall,
      @NonNull LinearLayout btnActionChat, @NonNull ImageView contactProfileImage,
      @NonNull CardView contactProfileImageContainer, @NonNull TextView contactProfileName,
      @NonNull TextView contactProfileStatus, @NonNull Group contentGroup,
      @NonNull TextView friends, @NonNull LinearLayout friendsContainer,
      @NonNull ImageView iconCall, @NonNull ImageView iconChat,
      @NonNull LottieAnimationView loadingAnimation, @NonNull TextView tvCall,
      @NonNull TextView tvChat, @NonNull TextView username) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.btnActionCall = btnActionCall;
    this.btnActionChat = btnActionChat;
    this.contactProfileImage = contactProfileImage;
    this.contactProfileImageContainer = contactProfileImageContainer;
    this.contactProfileName = contactProfileName;
    this.contactProfileStatus = contactProfileStatus;
    this.contentGroup = contentGroup;
    this.friends = friends;
    this.friendsContainer = friendsContainer;
    this.iconCall = iconCall;
    this.iconChat = iconChat;
    this.loadingAnimation = loadingAnimation;
    this.tvCall = tvCall;
    this.tvChat = tvChat;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until a caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root; attachment
    // happens below when requested.
    View root = inflater.inflate(R.layout.fragment_contact_profile, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactProfileBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one not found breaks out
    // with its id for the error message.
    int id;
    // Any break jumps past the return to the throw, with id holding the lookup that failed. If
    // contentGroup is absent, for example, the message names contentGroup even if later views are
    // also missing.
    missingId: {
      id = R.id.actionsContainer;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.btnActionCall;
      LinearLayout btnActionCall = ViewBindings.findChildViewById(rootView, id);
      if (btnActionCall == null) {
        break missingId;
      }

      id = R.id.btnActionChat;
      LinearLayout btnActionChat = ViewBindings.findChildViewById(rootView, id);
      if (btnActionChat == null) {
        break missingId;
      }

      id = R.id.contactProfileImage;
      ImageView contactProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (contactProfileImage == null) {
        break missingId;
      }

      id = R.id.contactProfileImageContainer;
      CardView contactProfileImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactProfileImageContainer == null) {
        break missingId;
      }

      id = R.id.contactProfileName;
      TextView contactProfileName = ViewBindings.findChildViewById(rootView, id);
      if (contactProfileName == null) {
        break missingId;
      }

      id = R.id.contactProfileStatus;
      TextView contactProfileStatus = ViewBindings.findChildViewById(rootView, id);
      if (contactProfileStatus == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.friends;
      TextView friends = ViewBindings.findChildViewById(rootView, id);
      if (friends == null) {
        break missingId;
      }

      id = R.id.friendsContainer;
      LinearLayout friendsContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendsContainer == null) {
        break missingId;
      }

      id = R.id.iconCall;
      ImageView iconCall = ViewBindings.findChildViewById(rootView, id);
      if (iconCall == null) {
        break missingId;
      }

      id = R.id.iconChat;
      ImageView iconChat = ViewBindings.findChildViewById(rootView, id);
      if (iconChat == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvChat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Runs only once all 16 children are found; a root of another type than ConstraintLayout
      // throws ClassCastException here.
      return new FragmentContactProfileBinding((ConstraintLayout) rootView, actionsContainer,
          btnActionCall, btnActionChat, contactProfileImage, contactProfileImageContainer,
          contactProfileName, contactProfileStatus, contentGroup, friends, friendsContainer,
          iconCall, iconChat, loadingAnimation, tvCall, tvChat, username);
    }
    // Resolves the id to its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
