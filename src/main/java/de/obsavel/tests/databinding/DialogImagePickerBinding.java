/*
 * Holds typed references to the image picker dialog's views: a CardView root and three
 * LinearLayout choices for camera, files and gallery. Both inflate overloads build the view tree
 * and hand it to bind, which resolves the children and calls the private constructor. bind also
 * accepts a view that was already inflated from this layout.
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

// View Binding für das Layout: res/layout/dialog_image_picker.xml
public final class DialogImagePickerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout btnCamera;

  @NonNull
  public final LinearLayout btnFiles;

  @NonNull
  public final LinearLayout btnGallery;

  private DialogImagePickerBinding(@NonNull CardView rootView, @NonNull LinearLayout btnCamera,
      @NonNull LinearLayout btnFiles, @NonNull LinearLayout btnGallery) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnFiles = btnFiles;
    this.btnGallery = btnGallery;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, so bind gets the
    // CardView. Attaching is done afterwards by hand, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_image_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the ID just searched,
    // and the code after the block reports that ID.
    missingId: {
      id = R.id.btn_camera;
      LinearLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnFiles;
      LinearLayout btnFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnFiles == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      LinearLayout btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CardView.
      return new DialogImagePickerBinding((CardView) rootView, btnCamera, btnFiles, btnGallery);
    }
    // If btnFiles is absent, the message ends with its full resource name in package:id/btnFiles
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
