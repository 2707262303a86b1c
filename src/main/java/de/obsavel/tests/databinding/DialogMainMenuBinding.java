/*
 * Exposes the main menu dialog's three LinearLayout entries for logout, profile and settings,
 * together with its CardView root. A binding is built by inflate, which creates the view tree and
 * delegates to bind, or by calling bind alone on a view already inflated from this layout.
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

// View Binding für das Layout: res/layout/dialog_main_menu.xml
public final class DialogMainMenuBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout btnMenuLogout;

  @NonNull
  public final LinearLayout btnMenuProfile;

  @NonNull
  public final LinearLayout btnMenuSettings;

  private DialogMainMenuBinding(@NonNull CardView rootView, @NonNull LinearLayout btnMenuLogout,
      @NonNull LinearLayout btnMenuProfile, @NonNull LinearLayout btnMenuSettings) {
    this.rootView = rootView;
    this.btnMenuLogout = btnMenuLogout;
    this.btnMenuProfile = btnMenuProfile;
    this.btnMenuSettings = btnMenuSettings;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root stays detached and gets no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is always its root. This keeps
    // bind's cast to CardView valid even when a parent is given.
    View root = inflater.inflate(R.layout.dialog_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Searches below rootView for the logout entry. A null result sends control to the error
      // path with this ID kept in id.
      id = R.id.btn_menu_logout;
      LinearLayout btnMenuLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuLogout == null) {
        break missingId;
      }

      id = R.id.btn_menu_profile;
      LinearLayout btnMenuProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuProfile == null) {
        break missingId;
      }

      id = R.id.btn_menu_settings;
      LinearLayout btnMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuSettings == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null views, which matches the @NonNull
      // promise on each field.
      return new DialogMainMenuBinding((CardView) rootView, btnMenuLogout, btnMenuProfile,
          btnMenuSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
