/*
 * Wraps the login layout, whose root FrameLayout is itself the authentication fragment container,
 * so bind searches for no children.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obsavel.tests.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same view object as rootView; see bind.
   */
  @NonNull
  public final FrameLayout authFragmentContainer;

  private ActivityLoginBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout authFragmentContainer) {
    this.rootView = rootView;
    this.authFragmentContainer = authFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // A given parent supplies layout params; it must be non-null when attachToParent is true.
    final View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull final View rootView) {
    // A null root is the only case that throws a NullPointerException here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The one FrameLayout fills both fields; a root of any other type throws ClassCastException.
    return new ActivityLoginBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
