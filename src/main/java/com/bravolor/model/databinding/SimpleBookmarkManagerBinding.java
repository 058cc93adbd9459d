/*
 * Binds simple_bookmark_manager: inflate builds the LinearLayout tree, and bind fetches the
 * EditText bookmark_name and the ImageView colorbox, returning a binding that holds both plus the
 * root. Neither child is optional. The class reads and writes nothing in these views, so any text
 * or image handling belongs to the caller.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class SimpleBookmarkManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bookmarkName;

  @NonNull
  public final ImageView colorbox;

  private SimpleBookmarkManagerBinding(@NonNull LinearLayout rootView,
      @NonNull EditText bookmarkName, @NonNull ImageView colorbox) {
    this.rootView = rootView;
    this.bookmarkName = bookmarkName;
    this.colorbox = colorbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleBookmarkManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives no parent, so the root has no parent-derived layout params and
    // the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleBookmarkManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout's own root for bind, and attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.simple_bookmark_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleBookmarkManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // If bookmark_name is missing, the block exits at once and colorbox is never looked up.
      id = R.id.bookmark_name;
      EditText bookmarkName = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkName == null) {
        break missingId;
      }

      id = R.id.colorbox;
      ImageView colorbox = ViewBindings.findChildViewById(rootView, id);
      if (colorbox == null) {
        break missingId;
      }

      return new SimpleBookmarkManagerBinding((LinearLayout) rootView, bookmarkName, colorbox);
    }
    // id still holds the failed lookup's ID, for example R.id.colorbox when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
