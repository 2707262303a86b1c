/*
 * Builds a holder of typed references to the views of R.layout.fragment_register, either by
 * inflating that layout or by wrapping a view tree that already exists. Both inflate overloads end
 * in bind. bind searches the root for eight child IDs in a fixed order and throws with the
 * resource name of the first one it cannot find. Only when every lookup succeeds does bind call
 * the private constructor, so an instance never holds a null view, and none of its references
 * change afterwards.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * The FrameLayout that bind searched, exposed only through getRoot as the ViewBinding contract
   * requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordAgain;

  @NonNull
  public final ImageView ivTogglePassword;

  @NonNull
  public final ImageView ivTogglePasswordAgain;

  private FragmentRegisterBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnBack,
      @NonNull MaterialButton btnRegister, @NonNull EditText etEmail, @NonNull EditText etName,
      @NonNull EditText etPassword, @NonNull EditText etPasswordAgain,
      @NonNull ImageView ivTogglePassword, @NonNull ImageView ivTogglePasswordAgain) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRegister = btnRegister;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etPasswordAgain = etPasswordAgain;
    this.ivTogglePassword = ivTogglePassword;
    this.ivTogglePasswordAgain = ivTogglePasswordAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no LayoutParams from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with false so the inflater can build the root's LayoutParams for that
    // parent without adding it; inflating with true would return the parent rather than the new
    // root that bind must search.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which makes a non-null parent a precondition.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error can name the first missing view.
    int id;
    // Example: with btnBack and btnRegister present but etEmail absent, the break leaves id at
    // R.id.etEmail, the five later lookups never run, and the exception names etEmail.
    missingId: {
      id = R.id.btnBack;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPasswordAgain;
      EditText etPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordAgain == null) {
        break missingId;
      }

      id = R.id.ivTogglePassword;
      ImageView ivTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivTogglePassword == null) {
        break missingId;
      }

      id = R.id.ivTogglePasswordAgain;
      ImageView ivTogglePasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivTogglePasswordAgain == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout, and it runs
      // only after all eight children were found.
      return new FragmentRegisterBinding((FrameLayout) rootView, btnBack, btnRegister, etEmail,
          etName, etPassword, etPasswordAgain, ivTogglePassword, ivTogglePasswordAgain);
    }
    // getResourceName renders the ID in package:type/entry form, so the message in the example
    // above ends with id/etEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
