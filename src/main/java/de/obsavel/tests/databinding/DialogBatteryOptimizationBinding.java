/*
 * Binds the battery optimization dialog layout, whose root is a CardView holding two
 * MaterialButtons. bind finds the two buttons by id and throws with the name of the first one
 * missing. rootContainer is not looked up; it is the root itself.
 */
package de.obsavel.tests.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obsavel.tests.R;

public final class DialogBatteryOptimizationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  @NonNull
  public final MaterialButton btnLater;

  /**
   * Same object as rootView, exposed publicly under its own name.
   */
  @NonNull
  public final CardView rootContainer;

  private DialogBatteryOptimizationBinding(@NonNull final CardView rootView,
      @NonNull final MaterialButton btnGoToSettings, @NonNull final MaterialButton btnLater,
      @NonNull final CardView rootContainer) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLater = btnLater;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatteryOptimizationBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatteryOptimizationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // A given parent only provides layout params; with attachToParent true it must be non-null.
    final View root = inflater.inflate(R.layout.dialog_battery_optimization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatteryOptimizationBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked in this order: if both buttons are missing, btnGoToSettings is the one reported.
      id = R.id.btnGoToSettings;
      final MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      id = R.id.btnLater;
      final MaterialButton btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      // No lookup: the root view is reused, so a root that is not a CardView throws here.
      final CardView rootContainer = (CardView) rootView;

      return new DialogBatteryOptimizationBinding((CardView) rootView, btnGoToSettings, btnLater,
          rootContainer);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
