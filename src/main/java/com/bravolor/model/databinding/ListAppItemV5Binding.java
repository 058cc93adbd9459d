/*
 * Holds direct references to the children of the list_app_item_v5 layout, a MaterialCardView row
 * with a checkbox, an icon, and number, title, description and install-status texts. The inflate
 * overloads create the view tree and pass it to bind, which looks up each child by ID and builds
 * the instance; bind can also wrap a view the caller already inflated. All fields are final, so an
 * instance stays tied to the one tree it was bound to.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class ListAppItemV5Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CheckBox appCheckbox;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appInstallStatus;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final TextView number;

  /**
   * Private, so the only way to get an instance is through bind, after every child has been found.
   */
  private ListAppItemV5Binding(@NonNull MaterialCardView rootView, @NonNull CheckBox appCheckbox,
      @NonNull TextView appDescription, @NonNull ImageView appIcon,
      @NonNull TextView appInstallStatus, @NonNull TextView appTitle, @NonNull TextView number) {
    this.rootView = rootView;
    this.appCheckbox = appCheckbox;
    this.appDescription = appDescription;
    this.appIcon = appIcon;
    this.appInstallStatus = appInstallStatus;
    this.appTitle = appTitle;
    this.number = number;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAppItemV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAppItemV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the card's layout params for that parent
    // type, but attaching is left to the check below.
    View root = inflater.inflate(R.layout.list_app_item_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAppItemV5Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the ID of the first absent child in it: if
    // app_checkbox and app_description exist but app_icon does not, id ends as R.id.app_icon and
    // the remaining three lookups are skipped.
    missingId: {
      id = R.id.app_checkbox;
      CheckBox appCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (appCheckbox == null) {
        break missingId;
      }

      id = R.id.app_description;
      TextView appDescription = ViewBindings.findChildViewById(rootView, id);
      if (appDescription == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_install_status;
      TextView appInstallStatus = ViewBindings.findChildViewById(rootView, id);
      if (appInstallStatus == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      return new ListAppItemV5Binding((MaterialCardView) rootView, appCheckbox, appDescription,
          appIcon, appInstallStatus, appTitle, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
