/*
 * Binds the setup screen layout: a LinearLayout root with a finish button, a profile image card
 * and image, a display name field and a username TextView. bind checks five ids in order and
 * throws with the name of the first missing view. Otherwise the private constructor stores the
 * five views together with the root.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id in bind; this class attaches no click handling.
   */
  @NonNull
  public final Button btnFinishSetup;

  @NonNull
  public final CardView cvProfileImageSetup;

  /**
   * Editable name field; this class reads nothing from it.
   */
  @NonNull
  public final EditText etDisplayName;

  @NonNull
  public final ImageView ivSetupProfileImage;

  /**
   * TextView found under the id username.
   */
  @NonNull
  public final TextView username;

  private ActivitySetupBinding(@NonNull final LinearLayout rootView,
      @NonNull final Button btnFinishSetup, @NonNull final CardView cvProfileImageSetup,
      @NonNull final EditText etDisplayName, @NonNull final ImageView ivSetupProfileImage,
      @NonNull final TextView username) {
    this.rootView = rootView;
    this.btnFinishSetup = btnFinishSetup;
    this.cvProfileImageSetup = cvProfileImageSetup;
    this.etDisplayName = etDisplayName;
    this.ivSetupProfileImage = ivSetupProfileImage;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // A given parent only supplies layout params; attachToParent true requires it to be non-null.
    final View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnFinishSetup;
      final Button btnFinishSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishSetup == null) {
        break missingId;
      }

      // Both cvProfileImageSetup and ivSetupProfileImage are required; neither lookup is optional.
      id = R.id.cvProfileImageSetup;
      final CardView cvProfileImageSetup = ViewBindings.findChildViewById(rootView, id);
      if (cvProfileImageSetup == null) {
        break missingId;
      }

      id = R.id.etDisplayName;
      final EditText etDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etDisplayName == null) {
        break missingId;
      }

      id = R.id.ivSetupProfileImage;
      final ImageView ivSetupProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSetupProfileImage == null) {
        break missingId;
      }

      id = R.id.username;
      final TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivitySetupBinding((LinearLayout) rootView, btnFinishSetup, cvProfileImageSetup,
          etDisplayName, ivSetupProfileImage, username);
    }
    // id names the lookup that failed; getResourceName gives its full package:type/entry name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
