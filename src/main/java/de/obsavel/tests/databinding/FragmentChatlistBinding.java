/*
 * Holds typed references to the views of the chat-list layout so callers can reach them without
 * repeated id lookups. A binding comes either from inflate, which builds the layout and always
 * passes its root to bind, or from bind on a view that is already inflated. bind looks up all 25
 * child views by id and creates the object only once every one is found; otherwise it throws. The
 * root must be a ConstraintLayout, because bind casts it. All fields are final, so the binding
 * keeps the view objects found at bind time.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import de.obsavel.tests.R;

/**
 * Implements ViewBinding so getRoot hands out the layout root; each public field holds the child
 * view found under the layout id of the same name, except shimmerViewContainer.
 */
public final class FragmentChatlistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four btnNav containers, like every public field, are non-null only because bind refuses to
   * construct the binding when any lookup fails.
   */
  @NonNull
  public final ConstraintLayout btnNavAllChats;

  @NonNull
  public final ConstraintLayout btnNavCalls;

  @NonNull
  public final ConstraintLayout btnNavGroupChats;

  @NonNull
  public final ConstraintLayout btnNavSingleChats;

  @NonNull
  public final LinearLayout chatControlButtons;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout emptyViewContainer;

  @NonNull
  public final View indicatorAllChats;

  @NonNull
  public final View indicatorCalls;

  @NonNull
  public final View indicatorGroupChats;

  @NonNull
  public final View indicatorSingleChats;

  @NonNull
  public final ImageView ivAllChatsIcon;

  @NonNull
  public final ImageView ivCallsIcon;

  @NonNull
  public final ImageView ivGroupChatsIcon;

  @NonNull
  public final ImageView ivSingleChatsIcon;

  @NonNull
  public final RecyclerView recyclerViewNavi;

  /**
   * Bound from R.id.shimmer_view_container rather than an id spelled like the field, so searching
   * the layout by the field name will not find it.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvAllChatsTitle;

  @NonNull
  public final TextView tvBadgeAllChats;

  @NonNull
  public final TextView tvBadgeCalls;

  @NonNull
  public final TextView tvBadgeGroupChats;

  @NonNull
  public final TextView tvBadgeSingleChats;

  @NonNull
  public final TextView tvCallsTitle;

  @NonNull
  public final TextView tvGroupChatsTitle;

  @NonNull
  public final TextView tvSingleChatsTitle;

  private FragmentChatlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnNavAllChats, @NonNull ConstraintLayout btnNavCalls,
      @NonNull ConstraintLayout btnNavGroupChats, @NonNull ConstraintLayout btnNavSingleChats,
      @NonNull LinearLayout chatControlButtons, @NonNull TextView emptyView,
      @NonNull LinearLayout emptyViewContainer, @NonNull View indicatorAllChats,
      @NonNull View indicatorCalls, @NonNull View indicatorGroupChats,
      @NonNull View indicatorSingleChats, @NonNull ImageView ivAllChatsIcon,
      @NonNull ImageView ivCallsIcon, @NonNull ImageView ivGroupChatsIcon,
      @NonNull ImageView ivSingleChatsIcon, @NonNull RecyclerView recyclerViewNavi,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvAllChatsTitle,
      @NonNull TextView tvBadgeAllChats, @NonNull TextView tvBadgeCalls,
      @NonNull TextView tvBadgeGroupChats, @NonNull TextView tvBadgeSingleChats,
      @NonNull TextView tvCallsTitle, @NonNull TextView tvGroupChatsTitle,
      @NonNull TextView tvSingleChatsTitle) {
    this.rootView = rootView;
    this.btnNavAllChats = btnNavAllChats;
    this.btnNavCalls = btnNavCalls;
    this.btnNavGroupChats = btnNavGroupChats;
    this.btnNavSingleChats = btnNavSingleChats;
    this.chatControlButtons = chatControlButtons;
    this.emptyView = emptyView;
    this.emptyViewContainer = emptyViewContainer;
    this.indicatorAllChats = indicatorAllChats;
    this.indicatorCalls = indicatorCalls;
    this.indicatorGroupChats = indicatorGroupChats;
    this.indicatorSingleChats = indicatorSingleChats;
    this.ivAllChatsIcon = ivAllChatsIcon;
    this.ivCallsIcon = ivCallsIcon;
    this.ivGroupChatsIcon = ivGroupChatsIcon;
    this.ivSingleChatsIcon = ivSingleChatsIcon;
    this.recyclerViewNavi = recyclerViewNavi;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvAllChatsTitle = tvAllChatsTitle;
    this.tvBadgeAllChats = tvBadgeAllChats;
    this.tvBadgeCalls = tvBadgeCalls;
    this.tvBadgeGroupChats = tvBadgeGroupChats;
    this.tvBadgeSingleChats = tvBadgeSingleChats;
    this.tvCallsTitle = tvCallsTitle;
    this.tvGroupChatsTitle = tvGroupChatsTitle;
    this.tvSingleChatsTitle = tvSingleChatsTitle;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to ConstraintLayout, so callers get
   * the concrete root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false; with no parent the inflater cannot build layout params from
    // the parent, so the root's layout_ attributes only take effect once a caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below: the parent is still used
    // to build matching layout params, and the returned view is the layout root, whereas inflating
    // with true would return the parent.
    View root = inflater.inflate(R.layout.fragment_chatlist, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one validation path, so a layout missing any required id fails
    // here as well.
    return bind(root);
  }

  /**
   * rootView must be the root of the chat-list layout; it works with a view from inflate or with
   * one inflated elsewhere, such as a fragment's own view.
   */
  @NonNull
  public static FragmentChatlistBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one not found breaks out
    // with its id for the error message.
    int id;
    // Each break skips the constructor call and falls through to the throw, with id left at the
    // lookup that failed. If btnNavCalls is absent, for example, id is R.id.btnNavCalls, and the
    // error names it even when later views are also missing.
    missingId: {
      id = R.id.btnNavAllChats;
      ConstraintLayout btnNavAllChats = ViewBindings.findChildViewById(rootView, id);
      if (btnNavAllChats == null) {
        break missingId;
      }

      id = R.id.btnNavCalls;
      ConstraintLayout btnNavCalls = ViewBindings.findChildViewById(rootView, id);
      if (btnNavCalls == null) {
        break missingId;
      }

      id = R.id.btnNavGroupChats;
      ConstraintLayout btnNavGroupChats = ViewBindings.findChildViewById(rootView, id);
      if (btnNavGroupChats == null) {
        break missingId;
      }

      id = R.id.btnNavSingleChats;
      ConstraintLayout btnNavSingleChats = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSingleChats == null) {
        break missingId;
      }

      id = R.id.chatControlButtons;
      LinearLayout chatControlButtons = ViewBindings.findChildViewById(rootView, id);
      if (chatControlButtons == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.emptyViewContainer;
      LinearLayout emptyViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewContainer == null) {
        break missingId;
      }

      id = R.id.indicatorAllChats;
      View indicatorAllChats = ViewBindings.findChildViewById(rootView, id);
      if (indicatorAllChats == null) {
        break missingId;
      }

      id = R.id.indicatorCalls;
      View indicatorCalls = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCalls == null) {
        break missingId;
      }

      id = R.id.indicatorGroupChats;
      View indicatorGroupChats = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGroupChats == null) {
        break missingId;
      }

      id = R.id.indicatorSingleChats;
      View indicatorSingleChats = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSingleChats == null) {
        break missingId;
      }

      id = R.id.ivAllChatsIcon;
      ImageView ivAllChatsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAllChatsIcon == null) {
        break missingId;
      }

      id = R.id.ivCallsIcon;
      ImageView ivCallsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallsIcon == null) {
        break missingId;
      }

      id = R.id.ivGroupChatsIcon;
      ImageView ivGroupChatsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupChatsIcon == null) {
        break missingId;
      }

      id = R.id.ivSingleChatsIcon;
      ImageView ivSingleChatsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleChatsIcon == null) {
        break missingId;
      }

      id = R.id.recyclerViewNavi;
      RecyclerView recyclerViewNavi = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNavi == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tvAllChatsTitle;
      TextView tvAllChatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllChatsTitle == null) {
        break missingId;
      }

      id = R.id.tvBadgeAllChats;
      TextView tvBadgeAllChats = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeAllChats == null) {
        break missingId;
      }

      id = R.id.tvBadgeCalls;
      TextView tvBadgeCalls = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCalls == null) {
        break missingId;
      }

      id = R.id.tvBadgeGroupChats;
      TextView tvBadgeGroupChats = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeGroupChats == null) {
        break missingId;
      }

      id = R.id.tvBadgeSingleChats;
      TextView tvBadgeSingleChats = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeSingleChats == null) {
        break missingId;
      }

      id = R.id.tvCallsTitle;
      TextView tvCallsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCallsTitle == null) {
        break missingId;
      }

      id = R.id.tvGroupChatsTitle;
      TextView tvGroupChatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupChatsTitle == null) {
        break missingId;
      }

      id = R.id.tvSingleChatsTitle;
      TextView tvSingleChatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleChatsTitle == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeed; if the root passed in is not a
      // ConstraintLayout, the cast throws ClassCastException even though every child was found.
      return new FragmentChatlistBinding((ConstraintLayout) rootView, btnNavAllChats, btnNavCalls,
          btnNavGroupChats, btnNavSingleChats, chatControlButtons, emptyView, emptyViewContainer,
          indicatorAllChats, indicatorCalls, indicatorGroupChats, indicatorSingleChats,
          ivAllChatsIcon, ivCallsIcon, ivGroupChatsIcon, ivSingleChatsIcon, recyclerViewNavi,
          shimmerViewContainer, tvAllChatsTitle, tvBadgeAllChats, tvBadgeCalls, tvBadgeGroupChats,
          tvBadgeSingleChats, tvCallsTitle, tvGroupChatsTitle, tvSingleChatsTitle);
    }
    // Turns the integer id into its full resource name in the form package:type/entry, so the
    // message names the view and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with this message, so callers catching
    // NullPointerException also catch layout mismatches.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
