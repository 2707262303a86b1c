/*
 * Holds typed references to the views of the loading layout: a ConstraintLayout root with a Lottie
 * animation and a logo image. inflate builds the view tree and passes it to bind. bind looks up
 * both children by id and throws with the missing view's resource name if either is absent.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import de.obsavel.tests.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root in bind, so it is non-null once the binding exists.
   */
  @NonNull
  public final LottieAnimationView loadingDots;

  @NonNull
  public final ImageView loadingLogo;

  private ActivityLoadingBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final LottieAnimationView loadingDots, @NonNull final ImageView loadingLogo) {
    this.rootView = rootView;
    this.loadingDots = loadingDots;
    this.loadingLogo = loadingLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull final LayoutInflater inflater) {
    // Used with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated without attaching and added by hand; a given parent only supplies layout params.
    // attachToParent true needs a non-null parent.
    final View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.loadingDots;
      final LottieAnimationView loadingDots = ViewBindings.findChildViewById(rootView, id);
      if (loadingDots == null) {
        break missingId;
      }

      id = R.id.loadingLogo;
      final ImageView loadingLogo = ViewBindings.findChildViewById(rootView, id);
      if (loadingLogo == null) {
        break missingId;
      }

      // The root itself is cast, so it must be a ConstraintLayout or a ClassCastException is
      // thrown.
      return new ActivityLoadingBinding((ConstraintLayout) rootView, loadingDots, loadingLogo);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
