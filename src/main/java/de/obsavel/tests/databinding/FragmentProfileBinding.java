/*
 * Binds the fifteen views of the fragment_profile layout to final public fields under a
 * ConstraintLayout root. Both inflate overloads lead into bind, which looks up each ID beneath the
 * root in a fixed order. bind throws a NullPointerException naming the first absent ID, and
 * otherwise builds the object through the private constructor. Every field is final and was
 * checked non-null, so code holding a binding can use any field without a null check.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The root received by bind, cast to ConstraintLayout after every lookup has succeeded, and
   * returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is the view bind found under the ID of the same name, and none can be null
   * in a constructed binding.
   */
  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final CardView btnChangeProfilePic;

  @NonNull
  public final LinearLayout btnCopyUid;

  @NonNull
  public final MaterialButton btnSaveProfile;

  @NonNull
  public final EditText etMyName;

  @NonNull
  public final EditText etMyStatus;

  /**
   * Has the same type as the root but is found through its own ID beneath the root, like every
   * other field.
   */
  @NonNull
  public final ConstraintLayout imageAnimContainer;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView ivUidCopied;

  @NonNull
  public final ImageView ivUploadProfilePicture;

  @NonNull
  public final ImageView myProfileImage;

  @NonNull
  public final CardView profileImageContainer;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvMyUid;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so the only path to an instance goes through bind and its null checks. It just stores
   * each argument.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountContainer, @NonNull CardView btnChangeProfilePic,
      @NonNull LinearLayout btnCopyUid, @NonNull MaterialButton btnSaveProfile,
      @NonNull EditText etMyName, @NonNull EditText etMyStatus,
      @NonNull ConstraintLayout imageAnimContainer, @NonNull LinearLayout infoContainer,
      @NonNull ImageView ivUidCopied, @NonNull ImageView ivUploadProfilePicture,
      @NonNull ImageView myProfileImage, @NonNull CardView profileImageContainer,
      @NonNull TextView tvAppVersion, @NonNull TextView tvMyUid, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.btnChangeProfilePic = btnChangeProfilePic;
    this.btnCopyUid = btnCopyUid;
    this.btnSaveProfile = btnSaveProfile;
    this.etMyName = etMyName;
    this.etMyStatus = etMyStatus;
    this.imageAnimContainer = imageAnimContainer;
    this.infoContainer = infoContainer;
    this.ivUidCopied = ivUidCopied;
    this.ivUploadProfilePicture = ivUploadProfilePicture;
    this.myProfileImage = myProfileImage;
    this.profileImageContainer = profileImageContainer;
    this.tvAppVersion = tvAppVersion;
    this.tvMyUid = tvMyUid;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no container layout params and is left
   * unattached.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation, since attachToRoot is always false
   * there, and attaching is done separately.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it. The
    // root is attached before bind, so it stays attached even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the fifteen lookups in the order written, and the first null decides the error. For
   * example, if btnSaveProfile is absent while accountContainer, btnChangeProfilePic and
   * btnCopyUid are present, three checks pass, the fourth breaks out, and the message names
   * btnSaveProfile even when later views are also absent.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.accountContainer;
      LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.btnChangeProfilePic;
      CardView btnChangeProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeProfilePic == null) {
        break missingId;
      }

      id = R.id.btnCopyUid;
      LinearLayout btnCopyUid = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyUid == null) {
        break missingId;
      }

      id = R.id.btnSaveProfile;
      MaterialButton btnSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProfile == null) {
        break missingId;
      }

      id = R.id.etMyName;
      EditText etMyName = ViewBindings.findChildViewById(rootView, id);
      if (etMyName == null) {
        break missingId;
      }

      id = R.id.etMyStatus;
      EditText etMyStatus = ViewBindings.findChildViewById(rootView, id);
      if (etMyStatus == null) {
        break missingId;
      }

      id = R.id.imageAnimContainer;
      ConstraintLayout imageAnimContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageAnimContainer == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.ivUidCopied;
      ImageView ivUidCopied = ViewBindings.findChildViewById(rootView, id);
      if (ivUidCopied == null) {
        break missingId;
      }

      id = R.id.ivUploadProfilePicture;
      ImageView ivUploadProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadProfilePicture == null) {
        break missingId;
      }

      id = R.id.myProfileImage;
      ImageView myProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (myProfileImage == null) {
        break missingId;
      }

      id = R.id.profileImageContainer;
      CardView profileImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileImageContainer == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvMyUid;
      TextView tvMyUid = ViewBindings.findChildViewById(rootView, id);
      if (tvMyUid == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when all fifteen views were found. The cast to ConstraintLayout throws a
      // ClassCastException if the root has another type.
      return new FragmentProfileBinding((ConstraintLayout) rootView, accountContainer,
          btnChangeProfilePic, btnCopyUid, btnSaveProfile, etMyName, etMyStatus, imageAnimContainer,
          infoContainer, ivUidCopied, ivUploadProfilePicture, myProfileImage, profileImageContainer,
          tvAppVersion, tvMyUid, tvUsername);
    }
    // Looks up the package:id/entry name of the ID that failed, so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never holds a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
