/*
 * Binds the description_layout layout, whose root is a DescriptionCardView, to typed references
 * for one FrameLayout and one Button below it. Both inflate methods hand the new root to bind,
 * which throws on the first absent id and otherwise returns an instance with fixed, non-null
 * fields.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DescriptionCardView;
import com.bravolor.model.R;

public final class DescriptionLayoutBinding implements ViewBinding {
  /**
   * Typed as DescriptionCardView, so bind throws ClassCastException when given a root of any other
   * class.
   */
  @NonNull
  private final DescriptionCardView rootView;

  @NonNull
  public final FrameLayout descriptionFrameLayout;

  @NonNull
  public final Button myCrazyButton;

  private DescriptionLayoutBinding(@NonNull DescriptionCardView rootView,
      @NonNull FrameLayout descriptionFrameLayout, @NonNull Button myCrazyButton) {
    this.rootView = rootView;
    this.descriptionFrameLayout = descriptionFrameLayout;
    this.myCrazyButton = myCrazyButton;
  }

  @Override
  @NonNull
  public DescriptionCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's root. Any attaching is done by
    // the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.description_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description_frame_layout;
      FrameLayout descriptionFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionFrameLayout == null) {
        break missingId;
      }

      // Checked after description_frame_layout, so when both are missing the exception names
      // description_frame_layout.
      id = R.id.my_crazy_button;
      Button myCrazyButton = ViewBindings.findChildViewById(rootView, id);
      if (myCrazyButton == null) {
        break missingId;
      }

      return new DescriptionLayoutBinding((DescriptionCardView) rootView, descriptionFrameLayout,
          myCrazyButton);
    }
    // Maps the id still held after the break to its resource name, so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
