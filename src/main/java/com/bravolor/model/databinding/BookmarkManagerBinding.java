/*
 * Gives typed access to the bookmark_manager layout: a LinearLayout root holding title views, a
 * name field, a color box, a RecyclerView, a create button and three numbered buttons. The inflate
 * overloads inflate that layout and hand the root to bind. bind checks each of fourteen child ids
 * in turn and builds the binding only if all of them are present. The first id that is not found
 * ends the checks with a NullPointerException carrying that id's resource name.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;

public final class BookmarkManagerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot as a LinearLayout; every public field points to
   * a view beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as DialogTitle, so the view carrying the alertTitle id must be that class. If it is
   * another class, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final DialogTitle alertTitle;

  @NonNull
  public final EditText bookmarkName;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final ImageView colorbox;

  @NonNull
  public final LinearLayout colorboxLayout;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final Button create;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  private BookmarkManagerBinding(@NonNull LinearLayout rootView, @NonNull DialogTitle alertTitle,
      @NonNull EditText bookmarkName, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull LinearLayout buttonPanel, @NonNull ImageView colorbox,
      @NonNull LinearLayout colorboxLayout, @NonNull LinearLayout contentPanel,
      @NonNull Button create, @NonNull ImageView icon, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout titleTemplate, @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.bookmarkName = bookmarkName;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
    this.colorbox = colorbox;
    this.colorboxLayout = colorboxLayout;
    this.contentPanel = contentPanel;
    this.create = create;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the view is inflated detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to derive layout params. attachToParent is applied by hand
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bookmark_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkManagerBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so that the error path after the labeled block can name the one
    // that failed.
    int id;
    missingId: {
      // Lookups run in this order; when several ids are missing, the exception names only the
      // first of them, so alertTitle is reported before bookmark_name.
      id = R.id.alertTitle;
      DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.bookmark_name;
      EditText bookmarkName = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkName == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.colorbox;
      ImageView colorbox = ViewBindings.findChildViewById(rootView, id);
      if (colorbox == null) {
        break missingId;
      }

      id = R.id.colorbox_layout;
      LinearLayout colorboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorboxLayout == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The RecyclerView is only located here; this binding sets no adapter or layout manager on
      // it.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_template;
      LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a LinearLayout. Another root type throws a
      // ClassCastException, but only after all fourteen lookups succeed.
      return new BookmarkManagerBinding((LinearLayout) rootView, alertTitle, bookmarkName, button1,
          button2, button3, buttonPanel, colorbox, colorboxLayout, contentPanel, create, icon,
          recyclerView, titleTemplate, topPanel);
    }
    // Reached only by a break; getResourceName turns the int id into a name ending in ":id/create"
    // when, for example, the create button is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
