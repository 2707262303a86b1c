/*
 * Builds a holder of typed references to the views of R.layout.fragment_settings, either by
 * inflating that layout or by wrapping an existing tree whose root is a ConstraintLayout. The 23
 * view fields group by type: two MaterialButtons and a LinearLayout, five ImageViews and five
 * FrameLayouts sharing color suffixes, four LinearLayout sections, two SwitchCompat toggles and
 * four TextViews. Both inflate overloads end in bind, which looks each ID up beneath the root in
 * declaration order and throws on the first one absent, so a partly bound instance cannot exist.
 * The object holds nothing beyond these final references and registers no listeners, so callers do
 * all reacting to these views.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; a root of any other type fails with ClassCastException, but
   * only after all 23 lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout rather than a button class, so only LinearLayout and View methods, click
   * listeners included, are reachable through it.
   */
  @NonNull
  public final LinearLayout btnChangePassword;

  @NonNull
  public final MaterialButton btnDeleteAccount;

  @NonNull
  public final MaterialButton btnLogout;

  /**
   * The five check ImageViews and the five color FrameLayouts are independent fields; this class
   * ties no check to any color frame, so any pairing by suffix is up to the caller.
   */
  @NonNull
  public final ImageView checkBlue;

  @NonNull
  public final ImageView checkCyan;

  @NonNull
  public final ImageView checkGreen;

  @NonNull
  public final ImageView checkOrange;

  @NonNull
  public final ImageView checkPurple;

  @NonNull
  public final FrameLayout colorBlue;

  @NonNull
  public final FrameLayout colorCyan;

  @NonNull
  public final FrameLayout colorGreen;

  @NonNull
  public final FrameLayout colorOrange;

  @NonNull
  public final FrameLayout colorPurple;

  /**
   * The four section LinearLayouts are looked up like any other ID, so each must exist somewhere
   * below the root, at any depth, for bind to succeed.
   */
  @NonNull
  public final LinearLayout notifSection;

  @NonNull
  public final LinearLayout privacySection;

  @NonNull
  public final LinearLayout securitySection;

  /**
   * Each lookup's result is assigned to its declared type, so the view at this ID must be a
   * SwitchCompat or a subclass; a view of another class there throws ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final SwitchCompat switchNotifications;

  @NonNull
  public final SwitchCompat switchOnlineStatus;

  @NonNull
  public final LinearLayout themeSection;

  /**
   * The four TextViews are bound by ID only; their text comes from the layout or from callers,
   * never from this class.
   */
  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSecurity;

  @NonNull
  public final TextView tvTheme;

  /**
   * Private, so only bind can create an instance, after its 23 null checks; most parameters share
   * a type with their neighbours, so the argument order must match the field list exactly, because
   * a swapped pair would still compile.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnChangePassword, @NonNull MaterialButton btnDeleteAccount,
      @NonNull MaterialButton btnLogout, @NonNull ImageView checkBlue,
      @NonNull ImageView checkCyan, @NonNull ImageView checkGreen, @NonNull ImageView checkOrange,
      @NonNull ImageView checkPurple, @NonNull FrameLayout colorBlue,
      @NonNull FrameLayout colorCyan, @NonNull FrameLayout colorGreen,
      @NonNull FrameLayout colorOrange, @NonNull FrameLayout colorPurple,
      @NonNull LinearLayout notifSection, @NonNull LinearLayout privacySection,
      @NonNull LinearLayout securitySection, @NonNull SwitchCompat switchNotifications,
      @NonNull SwitchCompat switchOnlineStatus, @NonNull LinearLayout themeSection,
      @NonNull TextView tvNotify, @NonNull TextView tvPrivacy, @NonNull TextView tvSecurity,
      @NonNull TextView tvTheme) {
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLogout = btnLogout;
    this.checkBlue = checkBlue;
    this.checkCyan = checkCyan;
    this.checkGreen = checkGreen;
    this.checkOrange = checkOrange;
    this.checkPurple = checkPurple;
    this.colorBlue = colorBlue;
    this.colorCyan = colorCyan;
    this.colorGreen = colorGreen;
    this.colorOrange = colorOrange;
    this.colorPurple = colorPurple;
    this.notifSection = notifSection;
    this.privacySection = privacySection;
    this.securitySection = securitySection;
    this.switchNotifications = switchNotifications;
    this.switchOnlineStatus = switchOnlineStatus;
    this.themeSection = themeSection;
    this.tvNotify = tvNotify;
    this.tvPrivacy = tvPrivacy;
    this.tvSecurity = tvSecurity;
    this.tvTheme = tvTheme;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given with false so LayoutParams for the root are built from the parent's type
    // while the returned view stays the new root; with true the inflater would return the parent
    // instead.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which makes a non-null parent a precondition.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error can name the first missing view.
    int id;
    // Lookups run top to bottom and stop at the first miss: if both checkCyan and tvTheme were
    // absent, id would hold R.id.checkCyan at the break and only that name would be reported, with
    // the 18 later lookups never running.
    missingId: {
      id = R.id.btnChangePassword;
      LinearLayout btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      MaterialButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.checkBlue;
      ImageView checkBlue = ViewBindings.findChildViewById(rootView, id);
      if (checkBlue == null) {
        break missingId;
      }

      id = R.id.checkCyan;
      ImageView checkCyan = ViewBindings.findChildViewById(rootView, id);
      if (checkCyan == null) {
        break missingId;
      }

      id = R.id.checkGreen;
      ImageView checkGreen = ViewBindings.findChildViewById(rootView, id);
      if (checkGreen == null) {
        break missingId;
      }

      id = R.id.checkOrange;
      ImageView checkOrange = ViewBindings.findChildViewById(rootView, id);
      if (checkOrange == null) {
        break missingId;
      }

      id = R.id.checkPurple;
      ImageView checkPurple = ViewBindings.findChildViewById(rootView, id);
      if (checkPurple == null) {
        break missingId;
      }

      id = R.id.colorBlue;
      FrameLayout colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.colorCyan;
      FrameLayout colorCyan = ViewBindings.findChildViewById(rootView, id);
      if (colorCyan == null) {
        break missingId;
      }

      id = R.id.colorGreen;
      FrameLayout colorGreen = ViewBindings.findChildViewById(rootView, id);
      if (colorGreen == null) {
        break missingId;
      }

      id = R.id.colorOrange;
      FrameLayout colorOrange = ViewBindings.findChildViewById(rootView, id);
      if (colorOrange == null) {
        break missingId;
      }

      id = R.id.colorPurple;
      FrameLayout colorPurple = ViewBindings.findChildViewById(rootView, id);
      if (colorPurple == null) {
        break missingId;
      }

      id = R.id.notifSection;
      LinearLayout notifSection = ViewBindings.findChildViewById(rootView, id);
      if (notifSection == null) {
        break missingId;
      }

      id = R.id.privacySection;
      LinearLayout privacySection = ViewBindings.findChildViewById(rootView, id);
      if (privacySection == null) {
        break missingId;
      }

      id = R.id.securitySection;
      LinearLayout securitySection = ViewBindings.findChildViewById(rootView, id);
      if (securitySection == null) {
        break missingId;
      }

      id = R.id.switchNotifications;
      SwitchCompat switchNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) {
        break missingId;
      }

      id = R.id.switchOnlineStatus;
      SwitchCompat switchOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchOnlineStatus == null) {
        break missingId;
      }

      id = R.id.themeSection;
      LinearLayout themeSection = ViewBindings.findChildViewById(rootView, id);
      if (themeSection == null) {
        break missingId;
      }

      id = R.id.tvNotify;
      TextView tvNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvNotify == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvSecurity;
      TextView tvSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurity == null) {
        break missingId;
      }

      id = R.id.tvTheme;
      TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      // Reached only after all 23 views were found; the arguments are passed in the same order as
      // the constructor's parameters.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, btnChangePassword,
          btnDeleteAccount, btnLogout, checkBlue, checkCyan, checkGreen, checkOrange, checkPurple,
          colorBlue, colorCyan, colorGreen, colorOrange, colorPurple, notifSection, privacySection,
          securitySection, switchNotifications, switchOnlineStatus, themeSection, tvNotify,
          tvPrivacy, tvSecurity, tvTheme);
    }
    // getResourceName turns the failing ID into its package:type/entry name, so the message ends
    // with id/checkCyan in the example above; an ID unknown to these resources makes it throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
