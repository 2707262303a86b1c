/*
 * Gives typed access to the views of the create-group dialog layout, so callers need no repeated
 * id lookups. Both inflate overloads end in bind, and callers can also call bind directly on a
 * tree that already holds this layout. bind finds nine descendants by id, casts the root to
 * CardView and passes everything to the private constructor. Every field is final, so the object
 * keeps the references it found at bind time and never searches the tree again.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class DialogCreateGroupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its CardView type rather
   * than as a plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCreate;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final ProgressBar pbSelectedFriendsLoading;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RecyclerView rvSelectFriends;

  @NonNull
  public final TextView tvNoFriendsFound;

  @NonNull
  public final TextView tvSelectMembers;

  @NonNull
  public final TextView tvTitle;

  private DialogCreateGroupBinding(@NonNull CardView rootView, @NonNull MaterialButton btnCreate,
      @NonNull EditText etGroupName, @NonNull FrameLayout listContainer,
      @NonNull ProgressBar pbSelectedFriendsLoading, @NonNull ConstraintLayout rootContainer,
      @NonNull RecyclerView rvSelectFriends, @NonNull TextView tvNoFriendsFound,
      @NonNull TextView tvSelectMembers, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.etGroupName = etGroupName;
    this.listContainer = listContainer;
    this.pbSelectedFriendsLoading = pbSelectedFriendsLoading;
    this.rootContainer = rootContainer;
    this.rvSelectFriends = rvSelectFriends;
    this.tvNoFriendsFound = tvNoFriendsFound;
    this.tvSelectMembers = tvSelectMembers;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container; whoever later adds
   * it to one must supply them.
   */
  @NonNull
  public static DialogCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent, when given, only shapes the root's
   * layout params. The root is added by hand afterwards only when attachToParent is true, which
   * therefore requires a non-null parent.
   */
  @NonNull
  public static DialogCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_group, parent, false);
    if (attachToParent) {
      // Adding the view here, instead of letting the inflater attach it, keeps root as the
      // layout's own CardView; an attaching inflate would return the parent, and bind would then
      // fail its lookups or its cast.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if the root is
   * not a CardView.
   */
  @NonNull
  public static DialogCreateGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    // Every step stores its id before searching, so a break leaves the id of the missing view. For
    // example, if etGroupName is absent, id is R.id.etGroupName and the seven later views are
    // never searched.
    missingId: {
      id = R.id.btnCreate;
      MaterialButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.etGroupName;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.pbSelectedFriendsLoading;
      ProgressBar pbSelectedFriendsLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSelectedFriendsLoading == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.rvSelectFriends;
      RecyclerView rvSelectFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectFriends == null) {
        break missingId;
      }

      id = R.id.tvNoFriendsFound;
      TextView tvNoFriendsFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFriendsFound == null) {
        break missingId;
      }

      id = R.id.tvSelectMembers;
      TextView tvSelectMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectMembers == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast comes last, so a missing child is
      // reported before a wrong root type.
      return new DialogCreateGroupBinding((CardView) rootView, btnCreate, etGroupName, listContainer,
          pbSelectedFriendsLoading, rootContainer, rvSelectFriends, tvNoFriendsFound,
          tvSelectMembers, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
