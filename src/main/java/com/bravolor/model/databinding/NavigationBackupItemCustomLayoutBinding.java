/*
 * Binds navigation_backup_item_custom_layout, a LinearLayout with a dot icon and a details text
 * view. inflate creates the tree and bind looks up both children by ID. bind builds the binding
 * when both exist and throws an exception naming the first missing ID otherwise.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class NavigationBackupItemCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dotIcon;

  @NonNull
  public final TextView navBackupDetails;

  private NavigationBackupItemCustomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dotIcon, @NonNull TextView navBackupDetails) {
    this.rootView = rootView;
    this.dotIcon = dotIcon;
    this.navBackupDetails = navBackupDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationBackupItemCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationBackupItemCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item's own root; a given parent only supplies layout params,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_backup_item_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBackupItemCustomLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the ID of the current lookup, so after a break it names the missing view.
    missingId: {
      id = R.id.dot_icon;
      ImageView dotIcon = ViewBindings.findChildViewById(rootView, id);
      if (dotIcon == null) {
        break missingId;
      }

      id = R.id.nav_backup_details;
      TextView navBackupDetails = ViewBindings.findChildViewById(rootView, id);
      if (navBackupDetails == null) {
        break missingId;
      }

      // Reached only when both views are found. The cast requires the root to be a LinearLayout.
      return new NavigationBackupItemCustomLayoutBinding((LinearLayout) rootView, dotIcon,
          navBackupDetails);
    }
    // Example: with dot_icon present but nav_backup_details absent, id holds
    // R.id.nav_backup_details, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
