/*
 * Gives typed access to the edit-group dialog layout, whose CardView root holds a save button, two
 * text inputs and their labels. Callers inflate through either inflate overload, or pass an
 * existing tree to bind. Both routes end in bind, which resolves seven descendants in a fixed
 * order and builds an immutable binding. A missing descendant or a root of another type ends bind
 * with an exception, and no binding is returned.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class DialogEditGroupBinding implements ViewBinding {
  /**
   * Typed as CardView so getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * The description and name inputs are separate EditText fields and are found by different ids,
   * so they can never resolve to the same view.
   */
  @NonNull
  public final EditText etGroupDesc;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvGroupDescLabel;

  @NonNull
  public final TextView tvGroupNameLabel;

  @NonNull
  public final TextView tvTitle;

  private DialogEditGroupBinding(@NonNull CardView rootView, @NonNull MaterialButton btnSave,
      @NonNull EditText etGroupDesc, @NonNull EditText etGroupName,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView tvGroupDescLabel,
      @NonNull TextView tvGroupNameLabel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etGroupDesc = etGroupDesc;
    this.etGroupName = etGroupName;
    this.rootContainer = rootContainer;
    this.tvGroupDescLabel = tvGroupDescLabel;
    this.tvGroupNameLabel = tvGroupNameLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * A convenience overload for callers with no container at hand, such as a dialog that sets the
   * returned root as its content.
   */
  @NonNull
  public static DialogEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so it can build layout params for the root. The root
   * is added to the parent only when attachToParent is true, and that case needs a non-null
   * parent.
   */
  @NonNull
  public static DialogEditGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the binding is built from the same root that now sits in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogEditGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    // Lookups run in field order, so with both inputs missing the message names etGroupDesc,
    // because it is checked before etGroupName.
    missingId: {
      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etGroupDesc;
      EditText etGroupDesc = ViewBindings.findChildViewById(rootView, id);
      if (etGroupDesc == null) {
        break missingId;
      }

      id = R.id.etGroupName;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.tvGroupDescLabel;
      TextView tvGroupDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupDescLabel == null) {
        break missingId;
      }

      id = R.id.tvGroupNameLabel;
      TextView tvGroupNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNameLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only now, after all seven children are confirmed; a non-CardView
      // root raises ClassCastException rather than the missing-view exception.
      return new DialogEditGroupBinding((CardView) rootView, btnSave, etGroupDesc, etGroupName,
          rootContainer, tvGroupDescLabel, tvGroupNameLabel, tvTitle);
    }
    // Reached only through a break, so id is always one of the seven ids set above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
