/*
 * Wraps the views of the dialog_search_user layout in one object, with a final typed field for
 * each of eighteen child views plus the CardView root. Callers get an instance in one of two ways:
 * inflate builds the layout from R.layout.dialog_search_user and passes the result to bind, or a
 * caller runs bind on a view tree already inflated from that layout. bind looks up every child by
 * id in a fixed order and throws on the first one it cannot find, so a returned binding never
 * holds a null view. All fields are final and are set once in the private constructor, and callers
 * read the public ones directly.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class DialogSearchUserBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, which is the
   * accessor the ViewBinding interface requires.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCancelDialog;

  @NonNull
  public final MaterialButton btnNavGroupChats;

  @NonNull
  public final MaterialButton btnSubmitSearch;

  @NonNull
  public final MaterialButton btnTabFriends;

  @NonNull
  public final MaterialButton btnTabRequests;

  @NonNull
  public final MaterialButton btnTabSearch;

  @NonNull
  public final EditText etSearchUsername;

  @NonNull
  public final LinearLayout layoutFriends;

  @NonNull
  public final LinearLayout layoutRequests;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final ProgressBar pbFriendsLoading;

  /**
   * Found beneath the CardView root by id, so this LinearLayout is a separate view from the one
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView rvFriends;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final TextView tvNoFriends;

  @NonNull
  public final TextView tvNoRequests;

  @NonNull
  public final TextView tvRequestBadge;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found. The constructor stores the references without further checks.
   */
  private DialogSearchUserBinding(@NonNull CardView rootView, @NonNull MaterialButton btnCancelDialog,
      @NonNull MaterialButton btnNavGroupChats, @NonNull MaterialButton btnSubmitSearch,
      @NonNull MaterialButton btnTabFriends, @NonNull MaterialButton btnTabRequests,
      @NonNull MaterialButton btnTabSearch, @NonNull EditText etSearchUsername,
      @NonNull LinearLayout layoutFriends, @NonNull LinearLayout layoutRequests,
      @NonNull LinearLayout layoutSearch, @NonNull ProgressBar pbFriendsLoading,
      @NonNull LinearLayout rootContainer, @NonNull RecyclerView rvFriends,
      @NonNull RecyclerView rvRequests, @NonNull RecyclerView rvSearchResults,
      @NonNull TextView tvNoFriends, @NonNull TextView tvNoRequests,
      @NonNull TextView tvRequestBadge) {
    this.rootView = rootView;
    this.btnCancelDialog = btnCancelDialog;
    this.btnNavGroupChats = btnNavGroupChats;
    this.btnSubmitSearch = btnSubmitSearch;
    this.btnTabFriends = btnTabFriends;
    this.btnTabRequests = btnTabRequests;
    this.btnTabSearch = btnTabSearch;
    this.etSearchUsername = etSearchUsername;
    this.layoutFriends = layoutFriends;
    this.layoutRequests = layoutRequests;
    this.layoutSearch = layoutSearch;
    this.pbFriendsLoading = pbFriendsLoading;
    this.rootContainer = rootContainer;
    this.rvFriends = rvFriends;
    this.rvRequests = rvRequests;
    this.rvSearchResults = rvSearchResults;
    this.tvNoFriends = tvNoFriends;
    this.tvNoRequests = tvNoRequests;
    this.tvRequestBadge = tvRequestBadge;
  }

  /**
   * Narrows the View return type of ViewBinding to CardView, so callers can use CardView methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root's layout_ attributes then have no parent to
   * produce LayoutParams from until a caller adds the view somewhere.
   */
  @NonNull
  public static DialogSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false but still passes parent, so the parent can build
    // LayoutParams for the root. Attaching is done by hand below because LayoutInflater returns
    // the parent rather than the layout root when it attaches, and bind needs the layout root.
    View root = inflater.inflate(R.layout.dialog_search_user, parent, false);
    // Passing attachToParent as true requires a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step assigns id before searching, so on a break id names the view that failed. Example:
    // if btnCancelDialog is found but btnNavGroupChats is not, the break leaves id equal to
    // R.id.btnNavGroupChats, and the exception names that view. Reordering the steps changes which
    // missing view is reported when several are absent.
    missingId: {
      id = R.id.btnCancelDialog;
      MaterialButton btnCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDialog == null) {
        break missingId;
      }

      id = R.id.btnNavGroupChats;
      MaterialButton btnNavGroupChats = ViewBindings.findChildViewById(rootView, id);
      if (btnNavGroupChats == null) {
        break missingId;
      }

      id = R.id.btnSubmitSearch;
      MaterialButton btnSubmitSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitSearch == null) {
        break missingId;
      }

      id = R.id.btnTabFriends;
      MaterialButton btnTabFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnTabFriends == null) {
        break missingId;
      }

      id = R.id.btnTabRequests;
      MaterialButton btnTabRequests = ViewBindings.findChildViewById(rootView, id);
      if (btnTabRequests == null) {
        break missingId;
      }

      id = R.id.btnTabSearch;
      MaterialButton btnTabSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnTabSearch == null) {
        break missingId;
      }

      id = R.id.etSearchUsername;
      EditText etSearchUsername = ViewBindings.findChildViewById(rootView, id);
      if (etSearchUsername == null) {
        break missingId;
      }

      id = R.id.layoutFriends;
      LinearLayout layoutFriends = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriends == null) {
        break missingId;
      }

      id = R.id.layoutRequests;
      LinearLayout layoutRequests = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequests == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.pbFriendsLoading;
      ProgressBar pbFriendsLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbFriendsLoading == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.rvFriends;
      RecyclerView rvFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvFriends == null) {
        break missingId;
      }

      id = R.id.rvRequests;
      RecyclerView rvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvRequests == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.tvNoFriends;
      TextView tvNoFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFriends == null) {
        break missingId;
      }

      id = R.id.tvNoRequests;
      TextView tvNoRequests = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRequests == null) {
        break missingId;
      }

      id = R.id.tvRequestBadge;
      TextView tvRequestBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestBadge == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast assumes the layout root is a
      // CardView; any other root type fails here with ClassCastException.
      return new DialogSearchUserBinding((CardView) rootView, btnCancelDialog, btnNavGroupChats,
          btnSubmitSearch, btnTabFriends, btnTabRequests, btnTabSearch, etSearchUsername,
          layoutFriends, layoutRequests, layoutSearch, pbFriendsLoading, rootContainer, rvFriends,
          rvRequests, rvSearchResults, tvNoFriends, tvNoRequests, tvRequestBadge);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
