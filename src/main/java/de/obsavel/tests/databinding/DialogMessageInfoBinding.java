/*
 * Binds the message info dialog layout: a close MaterialButton, a RecyclerView and two TextViews,
 * all inside a CardView root. inflate creates the tree and calls bind, which resolves the four
 * children by ID and passes them with the root to the private constructor. The root is stored
 * twice, as rootView and as rootContainer, so both refer to the same card.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

// View Binding für das Layout: res/layout/dialog_message_info.xml
public final class DialogMessageInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCloseInfo;

  /**
   * The same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final CardView rootContainer;

  @NonNull
  public final RecyclerView rvReadBy;

  @NonNull
  public final TextView tvReadBy;

  @NonNull
  public final TextView tvReadByNobody;

  private DialogMessageInfoBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnCloseInfo, @NonNull CardView rootContainer,
      @NonNull RecyclerView rvReadBy, @NonNull TextView tvReadBy,
      @NonNull TextView tvReadByNobody) {
    this.rootView = rootView;
    this.btnCloseInfo = btnCloseInfo;
    this.rootContainer = rootContainer;
    this.rvReadBy = rvReadBy;
    this.tvReadBy = tvReadBy;
    this.tvReadByNobody = tvReadByNobody;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the result is the layout's root card, which bind casts.
    View root = inflater.inflate(R.layout.dialog_message_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Four children are searched in order. The first absent one stops the block with its ID still
    // in id.
    missingId: {
      id = R.id.btnCloseInfo;
      MaterialButton btnCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseInfo == null) {
        break missingId;
      }

      // rootContainer is the layout root, so it is taken by casting instead of a lookup and cannot
      // be missing. id is left unchanged because this step never reaches the error path.
      CardView rootContainer = (CardView) rootView;

      id = R.id.rvReadBy;
      RecyclerView rvReadBy = ViewBindings.findChildViewById(rootView, id);
      if (rvReadBy == null) {
        break missingId;
      }

      id = R.id.tvReadBy;
      TextView tvReadBy = ViewBindings.findChildViewById(rootView, id);
      if (tvReadBy == null) {
        break missingId;
      }

      id = R.id.tvReadByNobody;
      TextView tvReadByNobody = ViewBindings.findChildViewById(rootView, id);
      if (tvReadByNobody == null) {
        break missingId;
      }

      return new DialogMessageInfoBinding((CardView) rootView, btnCloseInfo, rootContainer, rvReadBy,
          tvReadBy, tvReadByNobody);
    }
    // getResourceName turns the numeric ID into a readable name such as package:id/rvReadBy for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
