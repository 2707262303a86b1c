/*
 * Holds typed references to the forgot-password layout, whose root is a FrameLayout and which
 * binds three required children. inflate inflates the layout and passes its root to bind; bind
 * looks up each child and throws, naming the first missing id, before any binding exists.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obsavel.tests.R;

/**
 * Each public field holds the child found under the layout id of the same name and is never null
 * once constructed.
 */
public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final LinearLayout tvBack;

  private FragmentForgotPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnForgotPassword, @NonNull EditText etEmail, @NonNull LinearLayout tvBack) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.etEmail = etEmail;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root is returned; the parent, if any, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one not found breaks out
    // with its id for the error message.
    int id;
    // A break leaves id at the failed lookup; with etEmail missing, for example, the exception
    // names etEmail.
    missingId: {
      id = R.id.btnForgotPassword;
      Button btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.tvBack;
      LinearLayout tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, and this line is reached only after
      // all three lookups succeed.
      return new FragmentForgotPasswordBinding((FrameLayout) rootView, btnForgotPassword, etEmail,
          tvBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
