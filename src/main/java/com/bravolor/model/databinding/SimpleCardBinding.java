/*
 * Binds simple_card: inflate builds the LinearLayout tree from the resource, and bind resolves six
 * required children, three TextViews and three LinearLayouts. It returns one binding that exposes
 * them as public final fields. There are no optional views. The binding holds only references, so
 * whatever the card shows lives in the views themselves.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class SimpleCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * mainLayout and mainLayout1 are separate views with the IDs main_layout and main_layout_1, and
   * bind requires both.
   */
  @NonNull
  public final LinearLayout mainLayout1;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleTextView;

  private SimpleCardBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryTextView,
      @NonNull LinearLayout footerLayout, @NonNull LinearLayout mainLayout,
      @NonNull LinearLayout mainLayout1, @NonNull TextView textView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.footerLayout = footerLayout;
    this.mainLayout = mainLayout;
    this.mainLayout1 = mainLayout1;
    this.textView = textView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value the layout's own root for bind. A given parent supplies
    // only layout params, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.simple_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleCardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The order of checks matters for error reporting. With both category_text_view and
      // title_text_view missing, the message names category_text_view, which is checked first.
      id = R.id.category_text_view;
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.main_layout_1;
      LinearLayout mainLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout1 == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast follows the six lookups, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      return new SimpleCardBinding((LinearLayout) rootView, categoryTextView, footerLayout,
          mainLayout, mainLayout1, textView, titleTextView);
    }
    // getResourceName turns the int ID into a package:type/entry name, for example the one for
    // R.id.footer_layout if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
