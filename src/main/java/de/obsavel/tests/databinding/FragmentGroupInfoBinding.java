/*
 * Holds typed references to the views of the fragment_group_info layout. Both inflate overloads
 * inflate that layout and then call bind, and callers can also pass an already inflated tree
 * straight to bind. bind looks up twenty views by ID beneath the root and throws a
 * NullPointerException at the first one that is absent. When all twenty are present, it hands them
 * and the root, cast to ConstraintLayout, to the private constructor. Every field is final, so a
 * binding keeps the same views for its whole life, and each new bind call repeats every lookup.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import de.obsavel.tests.R;

public final class FragmentGroupInfoBinding implements ViewBinding {
  /**
   * The root passed to bind, exposed only through getRoot. It is cast to ConstraintLayout only
   * after all lookups succeed, so a tree whose root has another type gets past the ID checks and
   * then fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view found under the matching ID during bind. None can be null
   * once the object exists, because bind throws rather than construct a binding with a view
   * missing.
   */
  @NonNull
  public final LinearLayout actionsSection;

  @NonNull
  public final LinearLayout btnAddMember;

  @NonNull
  public final ImageView btnAddMemberIcon;

  @NonNull
  public final TextView btnAddMemberText;

  @NonNull
  public final CardView btnChangeProfilePicGroup;

  @NonNull
  public final LinearLayout btnClearChat;

  @NonNull
  public final LinearLayout btnLeaveGroup;

  @NonNull
  public final NestedScrollView contentGroup;

  @NonNull
  public final TextView groupCreatedInfo;

  @NonNull
  public final TextView groupDescription;

  @NonNull
  public final CardView groupHeaderCard;

  @NonNull
  public final ImageView groupImage;

  @NonNull
  public final CardView groupImageContainer;

  @NonNull
  public final LinearLayout groupInfoSection;

  @NonNull
  public final TextView groupMemberCount;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView membersLabel;

  @NonNull
  public final LinearLayout membersSection;

  @NonNull
  public final RecyclerView rvMembers;

  /**
   * Private, so an instance can only come from bind or from the inflate overloads that call it. It
   * stores the views exactly as given and does no checks of its own, because bind has already
   * rejected nulls.
   */
  private FragmentGroupInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsSection, @NonNull LinearLayout btnAddMember,
      @NonNull ImageView btnAddMemberIcon, @NonNull TextView btnAddMemberText,
      @NonNull CardView btnChangeProfilePicGroup, @NonNull LinearLayout btnClearChat,
      @NonNull LinearLayout btnLeaveGroup, @NonNull NestedScrollView contentGroup,
      @NonNull TextView groupCreatedInfo, @NonNull TextView groupDescription,
      @NonNull CardView groupHeaderCard, @NonNull ImageView groupImage,
      @NonNull CardView groupImageContainer, @NonNull LinearLayout groupInfoSection,
      @NonNull TextView groupMemberCount, @NonNull TextView groupName,
      @NonNull LottieAnimationView loadingAnimation, @NonNull TextView membersLabel,
      @NonNull LinearLayout membersSection, @NonNull RecyclerView rvMembers) {
    this.rootView = rootView;
    this.actionsSection = actionsSection;
    this.btnAddMember = btnAddMember;
    this.btnAddMemberIcon = btnAddMemberIcon;
    this.btnAddMemberText = btnAddMemberText;
    this.btnChangeProfilePicGroup = btnChangeProfilePicGroup;
    this.btnClearChat = btnClearChat;
    this.btnLeaveGroup = btnLeaveGroup;
    this.contentGroup = contentGroup;
    this.groupCreatedInfo = groupCreatedInfo;
    this.groupDescription = groupDescription;
    this.groupHeaderCard = groupHeaderCard;
    this.groupImage = groupImage;
    this.groupImageContainer = groupImageContainer;
    this.groupInfoSection = groupInfoSection;
    this.groupMemberCount = groupMemberCount;
    this.groupName = groupName;
    this.loadingAnimation = loadingAnimation;
    this.membersLabel = membersLabel;
    this.membersSection = membersSection;
    this.rvMembers = rvMembers;
  }

  /**
   * Returns the same root that bind received, and all twenty public fields lie beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater so it can build layout params for the root, but
   * attachToRoot is always false there, and attaching happens in a separate step.
   */
  @NonNull
  public static FragmentGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_info, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly. The
    // root is added before bind runs, so if bind throws, the root stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one built by inflate, and searches beneath rootView for each
   * ID. The checks run in the fixed order below, so the error names the first absent ID in that
   * order. For example, if both groupImage and rvMembers are absent, the eleven checks before
   * groupImage pass and the message names groupImage, never rvMembers.
   */
  @NonNull
  public static FragmentGroupInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.actionsSection;
      LinearLayout actionsSection = ViewBindings.findChildViewById(rootView, id);
      if (actionsSection == null) {
        break missingId;
      }

      id = R.id.btnAddMember;
      LinearLayout btnAddMember = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMember == null) {
        break missingId;
      }

      id = R.id.btnAddMemberIcon;
      ImageView btnAddMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMemberIcon == null) {
        break missingId;
      }

      id = R.id.btnAddMemberText;
      TextView btnAddMemberText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMemberText == null) {
        break missingId;
      }

      id = R.id.btnChangeProfilePicGroup;
      CardView btnChangeProfilePicGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeProfilePicGroup == null) {
        break missingId;
      }

      id = R.id.btnClearChat;
      LinearLayout btnClearChat = ViewBindings.findChildViewById(rootView, id);
      if (btnClearChat == null) {
        break missingId;
      }

      id = R.id.btnLeaveGroup;
      LinearLayout btnLeaveGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveGroup == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      NestedScrollView contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.groupCreatedInfo;
      TextView groupCreatedInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupCreatedInfo == null) {
        break missingId;
      }

      id = R.id.groupDescription;
      TextView groupDescription = ViewBindings.findChildViewById(rootView, id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.groupHeaderCard;
      CardView groupHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderCard == null) {
        break missingId;
      }

      id = R.id.groupImage;
      ImageView groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.groupImageContainer;
      CardView groupImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupImageContainer == null) {
        break missingId;
      }

      id = R.id.groupInfoSection;
      LinearLayout groupInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoSection == null) {
        break missingId;
      }

      id = R.id.groupMemberCount;
      TextView groupMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (groupMemberCount == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.membersLabel;
      TextView membersLabel = ViewBindings.findChildViewById(rootView, id);
      if (membersLabel == null) {
        break missingId;
      }

      id = R.id.membersSection;
      LinearLayout membersSection = ViewBindings.findChildViewById(rootView, id);
      if (membersSection == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null.
      return new FragmentGroupInfoBinding((ConstraintLayout) rootView, actionsSection, btnAddMember,
          btnAddMemberIcon, btnAddMemberText, btnChangeProfilePicGroup, btnClearChat, btnLeaveGroup,
          contentGroup, groupCreatedInfo, groupDescription, groupHeaderCard, groupImage,
          groupImageContainer, groupInfoSection, groupMemberCount, groupName, loadingAnimation,
          membersLabel, membersSection, rvMembers);
    }
    // Turns the numeric ID left by the failed check into its resource name, in the form
    // package:id/entry, so the message names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
