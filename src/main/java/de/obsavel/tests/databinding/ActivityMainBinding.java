/*
 * Gives typed access to the main screen's views: a ConstraintLayout root with toolbar parts, a
 * fragment container, a chat button, a loading animation and a banner. inflate creates the tree
 * from activity_main and hands it to bind. bind looks up seventeen children by id in a fixed order
 * and stops at the first absent one, reporting its resource name. All fields are set once in the
 * private constructor, so a binding exists only when every view was found.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.obsavel.tests.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated layout root returned by getRoot, cast from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSettingsMenu;

  @NonNull
  public final ImageView btnToolbarBack;

  @NonNull
  public final ImageView btnToolbarChatMenu;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final CardView cvToolbarProfile;

  @NonNull
  public final FloatingActionButton fabChat;

  /**
   * Only the view found under this id; this class places no fragment in it.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivToolbarProfile;

  @NonNull
  public final LinearLayout llToolbarChatInfo;

  @NonNull
  public final LinearLayout llToolbarText;

  /**
   * Found by id; bind neither starts nor configures the animation.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * toolbarChatContent and toolbarDefaultContent are two distinct views found by id; this class
   * sets no visibility on either.
   */
  @NonNull
  public final ConstraintLayout toolbarChatContent;

  @NonNull
  public final ConstraintLayout toolbarDefaultContent;

  @NonNull
  public final MaterialToolbar topBar;

  /**
   * Declared as a LinearLayout, so the view under this id must be a LinearLayout or the typed
   * lookup fails.
   */
  @NonNull
  public final LinearLayout tvOfflineBanner;

  @NonNull
  public final TextView tvToolbarName;

  @NonNull
  public final TextView tvToolbarStatus;

  /**
   * Private, so instances come only from bind after every view has been found, which is what lets
   * the NonNull fields hold.
   */
  private ActivityMainBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView btnSettingsMenu, @NonNull final ImageView btnToolbarBack,
      @NonNull final ImageView btnToolbarChatMenu, @NonNull final Group contentGroup,
      @NonNull final CardView cvToolbarProfile, @NonNull final FloatingActionButton fabChat,
      @NonNull final FrameLayout fragmentContainer, @NonNull final ImageView ivToolbarProfile,
      @NonNull final LinearLayout llToolbarChatInfo, @NonNull final LinearLayout llToolbarText,
      @NonNull final LottieAnimationView loadingAnimation,
      @NonNull final ConstraintLayout toolbarChatContent,
      @NonNull final ConstraintLayout toolbarDefaultContent, @NonNull final MaterialToolbar topBar,
      @NonNull final LinearLayout tvOfflineBanner, @NonNull final TextView tvToolbarName,
      @NonNull final TextView tvToolbarStatus) {
    this.rootView = rootView;
    this.btnSettingsMenu = btnSettingsMenu;
    this.btnToolbarBack = btnToolbarBack;
    this.btnToolbarChatMenu = btnToolbarChatMenu;
    this.contentGroup = contentGroup;
    this.cvToolbarProfile = cvToolbarProfile;
    this.fabChat = fabChat;
    this.fragmentContainer = fragmentContainer;
    this.ivToolbarProfile = ivToolbarProfile;
    this.llToolbarChatInfo = llToolbarChatInfo;
    this.llToolbarText = llToolbarText;
    this.loadingAnimation = loadingAnimation;
    this.toolbarChatContent = toolbarChatContent;
    this.toolbarDefaultContent = toolbarDefaultContent;
    this.topBar = topBar;
    this.tvOfflineBanner = tvOfflineBanner;
    this.tvToolbarName = tvToolbarName;
    this.tvToolbarStatus = tvToolbarStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater) {
    // Detached variant: no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // A given parent supplies layout params. The view is added by hand only when attachToParent is
    // true, which then needs a non-null parent.
    final View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the first one here is named.
      // If both btnToolbarBack and topBar are missing, the message names btnToolbarBack.
      id = R.id.btnSettingsMenu;
      final ImageView btnSettingsMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsMenu == null) {
        break missingId;
      }

      id = R.id.btnToolbarBack;
      final ImageView btnToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarBack == null) {
        break missingId;
      }

      id = R.id.btnToolbarChatMenu;
      final ImageView btnToolbarChatMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarChatMenu == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      // The Group is found like any other child view.
      final Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.cvToolbarProfile;
      final CardView cvToolbarProfile = ViewBindings.findChildViewById(rootView, id);
      if (cvToolbarProfile == null) {
        break missingId;
      }

      id = R.id.fabChat;
      final FloatingActionButton fabChat = ViewBindings.findChildViewById(rootView, id);
      if (fabChat == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      final FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivToolbarProfile;
      final ImageView ivToolbarProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarProfile == null) {
        break missingId;
      }

      id = R.id.llToolbarChatInfo;
      final LinearLayout llToolbarChatInfo = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarChatInfo == null) {
        break missingId;
      }

      id = R.id.llToolbarText;
      final LinearLayout llToolbarText = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarText == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      final LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.toolbarChatContent;
      final ConstraintLayout toolbarChatContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChatContent == null) {
        break missingId;
      }

      id = R.id.toolbarDefaultContent;
      final ConstraintLayout toolbarDefaultContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefaultContent == null) {
        break missingId;
      }

      id = R.id.topBar;
      // The toolbar is looked up among the children; it is not the root.
      final MaterialToolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvOfflineBanner;
      final LinearLayout tvOfflineBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineBanner == null) {
        break missingId;
      }

      id = R.id.tvToolbarName;
      final TextView tvToolbarName = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarName == null) {
        break missingId;
      }

      id = R.id.tvToolbarStatus;
      final TextView tvToolbarStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarStatus == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the root must be a ConstraintLayout or
      // the cast throws.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnSettingsMenu, btnToolbarBack,
          btnToolbarChatMenu, contentGroup, cvToolbarProfile, fabChat, fragmentContainer,
          ivToolbarProfile, llToolbarChatInfo, llToolbarText, loadingAnimation, toolbarChatContent,
          toolbarDefaultContent, topBar, tvOfflineBanner, tvToolbarName, tvToolbarStatus);
    }
    // id still holds the value of the failed lookup, which is turned into its full resource name
    // for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
