/*
 * Binds the nine views of the fragment_login layout, whose root is a FrameLayout, to final public
 * fields. The inflate overloads inflate the layout and call bind. bind looks up each ID beneath
 * the root in a fixed order and throws a NullPointerException naming the first one absent.
 * Otherwise it passes the views, with the root cast to FrameLayout, to the private constructor.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The root given to bind, cast to FrameLayout and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivTogglePassword;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * Typed as plain View, so any view class under this ID is accepted by bind, and callers get only
   * the base View API through this field.
   */
  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final LinearLayout loginContent;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final LinearLayout tvGoToRegister;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull ImageView ivTogglePassword,
      @NonNull LottieAnimationView loadingAnimation, @NonNull View loadingOverlay,
      @NonNull LinearLayout loginContent, @NonNull TextView tvForgotPassword,
      @NonNull LinearLayout tvGoToRegister) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivTogglePassword = ivTogglePassword;
    this.loadingAnimation = loadingAnimation;
    this.loadingOverlay = loadingOverlay;
    this.loginContent = loginContent;
    this.tvForgotPassword = tvForgotPassword;
    this.tvGoToRegister = tvGoToRegister;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no container layout params and is not attached.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation, and attaching is a separate step. A
   * true attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // The root is added before bind runs, so a failing bind leaves it attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the checks below decides which ID an error names. For example, with both etEmail
   * and tvGoToRegister absent, btnLogin passes, etEmail breaks out, and the message names etEmail.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ivTogglePassword;
      ImageView ivTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivTogglePassword == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.loginContent;
      LinearLayout loginContent = ViewBindings.findChildViewById(rootView, id);
      if (loginContent == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvGoToRegister;
      LinearLayout tvGoToRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToRegister == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. A root that is not a FrameLayout fails here
      // with a ClassCastException.
      return new FragmentLoginBinding((FrameLayout) rootView, btnLogin, etEmail, etPassword,
          ivTogglePassword, loadingAnimation, loadingOverlay, loginContent, tvForgotPassword,
          tvGoToRegister);
    }
    // Resolves the last ID tried, which is the missing one, into its package:id/entry resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
