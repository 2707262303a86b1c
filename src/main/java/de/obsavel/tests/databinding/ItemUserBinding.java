/*
 * Gives typed access to the views of the item_user row layout, so callers never look views up
 * themselves. Both inflate methods create the layout and hand it to bind. bind looks up each
 * required child by id in a fixed order and throws with the resource name of the first one
 * missing. A returned binding therefore holds all ten views as final fields, and getRoot exposes
 * the LinearLayout root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

/**
 * Binding for item_user: one user row with its action buttons, under a LinearLayout root.
 */
public final class ItemUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAcceptRequest;

  @NonNull
  public final ImageView btnChatWithFriend;

  @NonNull
  public final ImageView btnDeclineRequest;

  @NonNull
  public final ImageView btnSendRequest;

  @NonNull
  public final ImageView ivGroupOwnerIcon;

  @NonNull
  public final ImageView ivUserProfilePic;

  @NonNull
  public final TextView tvRequestStatus;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserRole;

  @NonNull
  public final TextView tvUserUsername;

  /**
   * Private, so instances come only from bind, after every lookup has already succeeded.
   */
  private ItemUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAcceptRequest,
      @NonNull ImageView btnChatWithFriend, @NonNull ImageView btnDeclineRequest,
      @NonNull ImageView btnSendRequest, @NonNull ImageView ivGroupOwnerIcon,
      @NonNull ImageView ivUserProfilePic, @NonNull TextView tvRequestStatus,
      @NonNull TextView tvUserName, @NonNull TextView tvUserRole,
      @NonNull TextView tvUserUsername) {
    this.rootView = rootView;
    this.btnAcceptRequest = btnAcceptRequest;
    this.btnChatWithFriend = btnChatWithFriend;
    this.btnDeclineRequest = btnDeclineRequest;
    this.btnSendRequest = btnSendRequest;
    this.ivGroupOwnerIcon = ivGroupOwnerIcon;
    this.ivUserProfilePic = ivUserProfilePic;
    this.tvRequestStatus = tvRequestStatus;
    this.tvUserName = tvUserName;
    this.tvUserRole = tvUserRole;
    this.tvUserUsername = tvUserUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row gets no layout parameters from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only lends layout parameters; attached below on request.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so the same missing-view checks apply however the row was
    // created.
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id naming the missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break reports exactly the view that failed.
      // Views are checked in the order the constructor takes them.
      id = R.id.btnAcceptRequest;
      // The lookup returns null rather than throwing when no matching child exists, and that null
      // drives the break.
      ImageView btnAcceptRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptRequest == null) {
        break missingId;
      }

      id = R.id.btnChatWithFriend;
      ImageView btnChatWithFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnChatWithFriend == null) {
        break missingId;
      }

      id = R.id.btnDeclineRequest;
      ImageView btnDeclineRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclineRequest == null) {
        break missingId;
      }

      id = R.id.btnSendRequest;
      ImageView btnSendRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSendRequest == null) {
        break missingId;
      }

      id = R.id.ivGroupOwnerIcon;
      ImageView ivGroupOwnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupOwnerIcon == null) {
        break missingId;
      }

      id = R.id.ivUserProfilePic;
      ImageView ivUserProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfilePic == null) {
        break missingId;
      }

      id = R.id.tvRequestStatus;
      TextView tvRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestStatus == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserRole;
      TextView tvUserRole = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRole == null) {
        break missingId;
      }

      id = R.id.tvUserUsername;
      TextView tvUserUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUserUsername == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemUserBinding((LinearLayout) rootView, btnAcceptRequest, btnChatWithFriend,
          btnDeclineRequest, btnSendRequest, ivGroupOwnerIcon, ivUserProfilePic, tvRequestStatus,
          tvUserName, tvUserRole, tvUserUsername);
    }
    // This line is reached only after a failed lookup. getResourceName turns the numeric id into a
    // readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout and the binding fields disagree here, so the failure surfaces at inflate time
    // rather than as a null view later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
