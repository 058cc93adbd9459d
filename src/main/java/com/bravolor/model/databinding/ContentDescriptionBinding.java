/*
 * Binds content_description, whose root is a DescriptionLayout holding an included area and a
 * DescriptionView. bind first finds the description_area view and wraps it in its own
 * DescriptionLayoutBinding, then finds description_space. If either required view is missing, it
 * throws a NullPointerException naming that view's id.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DescriptionView;
import com.bravolor.mainmodel.others.DescriptionLayout;
import com.bravolor.model.R;

public final class ContentDescriptionBinding implements ViewBinding {
  @NonNull
  private final DescriptionLayout rootView;

  /**
   * Holds a binding object, not a view: the view found under description_area is passed to
   * DescriptionLayoutBinding.bind, and the result is stored here.
   */
  @NonNull
  public final DescriptionLayoutBinding descriptionArea;

  @NonNull
  public final DescriptionView descriptionSpace;

  private ContentDescriptionBinding(@NonNull DescriptionLayout rootView,
      @NonNull DescriptionLayoutBinding descriptionArea,
      @NonNull DescriptionView descriptionSpace) {
    this.rootView = rootView;
    this.descriptionArea = descriptionArea;
    this.descriptionSpace = descriptionSpace;
  }

  @Override
  @NonNull
  public DescriptionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description_area;
      // Looked up as a plain View because it is only handed to the nested bind below, not stored
      // directly.
      View descriptionArea = ViewBindings.findChildViewById(rootView, id);
      if (descriptionArea == null) {
        break missingId;
      }
      // The nested bind runs before description_space is looked up, so any failure it raises
      // happens first.
      DescriptionLayoutBinding binding_descriptionArea = DescriptionLayoutBinding.bind(descriptionArea);

      id = R.id.description_space;
      DescriptionView descriptionSpace = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSpace == null) {
        break missingId;
      }

      // The root must be a DescriptionLayout for this cast to succeed.
      return new ContentDescriptionBinding((DescriptionLayout) rootView, binding_descriptionArea,
          descriptionSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
