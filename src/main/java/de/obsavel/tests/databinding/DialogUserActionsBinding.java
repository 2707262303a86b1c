/*
 * Binds the dialog_user_actions layout, whose three action entries are typed as LinearLayouts,
 * under a CardView root. inflate creates the view tree and bind resolves each child by id,
 * throwing on the first one it cannot find.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

public final class DialogUserActionsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as LinearLayout and bound from the snake_case id btn_block_friend. btnDeleteChat and
   * btnRemoveFriend follow the same pattern.
   */
  @NonNull
  public final LinearLayout btnBlockFriend;

  @NonNull
  public final LinearLayout btnDeleteChat;

  @NonNull
  public final LinearLayout btnRemoveFriend;

  private DialogUserActionsBinding(@NonNull CardView rootView, @NonNull LinearLayout btnBlockFriend,
      @NonNull LinearLayout btnDeleteChat, @NonNull LinearLayout btnRemoveFriend) {
    this.rootView = rootView;
    this.btnBlockFriend = btnBlockFriend;
    this.btnDeleteChat = btnDeleteChat;
    this.btnRemoveFriend = btnRemoveFriend;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The manual addView keeps the returned view the
    // layout root, and it requires a non-null parent when attaching.
    View root = inflater.inflate(R.layout.dialog_user_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run in the order block, delete, remove. Only the first missing view is reported,
    // even if several are absent.
    missingId: {
      id = R.id.btn_block_friend;
      LinearLayout btnBlockFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnBlockFriend == null) {
        break missingId;
      }

      id = R.id.btn_delete_chat;
      LinearLayout btnDeleteChat = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteChat == null) {
        break missingId;
      }

      id = R.id.btn_remove_friend;
      LinearLayout btnRemoveFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFriend == null) {
        break missingId;
      }

      // The cast requires a CardView root. Any other root type throws ClassCastException instead
      // of the missing-view error.
      return new DialogUserActionsBinding((CardView) rootView, btnBlockFriend, btnDeleteChat,
          btnRemoveFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
