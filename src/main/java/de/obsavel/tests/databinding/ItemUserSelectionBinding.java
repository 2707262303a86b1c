/*
 * Gives typed access to the item_user_selection row: its profile picture, read time, name and
 * username views. inflate creates the layout and passes it to bind. bind looks each view up by id
 * and throws naming the first one missing, so a returned binding always holds all four views and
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
 * Binding for item_user_selection: a user row with a read time, under a LinearLayout root.
 */
public final class ItemUserSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserProfilePic;

  @NonNull
  public final TextView tvTimeRead;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserUsername;

  /**
   * Reached only through bind, after all four lookups have succeeded.
   */
  private ItemUserSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUserProfilePic, @NonNull TextView tvTimeRead,
      @NonNull TextView tvUserName, @NonNull TextView tvUserUsername) {
    this.rootView = rootView;
    this.ivUserProfilePic = ivUserProfilePic;
    this.tvTimeRead = tvTimeRead;
    this.tvUserName = tvUserName;
    this.tvUserUsername = tvUserUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row is neither given layout parameters by one nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only lends layout parameters; attached below on request.
    View root = inflater.inflate(R.layout.item_user_selection, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserSelectionBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id naming the missing view.
    int id;
    missingId: {
      // Lookups run in constructor order. id is set first so that the failure message names this
      // view.
      id = R.id.ivUserProfilePic;
      ImageView ivUserProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfilePic == null) {
        break missingId;
      }

      id = R.id.tvTimeRead;
      TextView tvTimeRead = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRead == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserUsername;
      TextView tvUserUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUserUsername == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemUserSelectionBinding((LinearLayout) rootView, ivUserProfilePic, tvTimeRead,
          tvUserName, tvUserUsername);
    }
    // The id is converted to its resource name only on this error path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
