/*
 * Binds the nav_header_main layout, whose RelativeLayout root holds two images, a sign-in panel
 * and two text views. inflate builds the tree and passes its root to bind. bind resolves the five
 * child views by ID in a fixed order. It returns a binding only when all five are present and
 * otherwise throws an exception naming the missing ID.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class NavHeaderMainBinding implements ViewBinding {
  /**
   * Kept as RelativeLayout so getRoot returns that concrete type, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView changeScreenMode;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout navHeaderViewSignInLayout;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userUsername;

  private NavHeaderMainBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView changeScreenMode, @NonNull ImageView imageView,
      @NonNull LinearLayout navHeaderViewSignInLayout, @NonNull TextView userEmail,
      @NonNull TextView userUsername) {
    this.rootView = rootView;
    this.changeScreenMode = changeScreenMode;
    this.imageView = imageView;
    this.navHeaderViewSignInLayout = navHeaderViewSignInLayout;
    this.userEmail = userEmail;
    this.userUsername = userUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the header root itself is returned for bind; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break leaves it pointing at the view that was not
    // found.
    missingId: {
      id = R.id.change_screen_mode;
      // The lookup searches below rootView, and a view of another class under this ID fails with
      // ClassCastException.
      ImageView changeScreenMode = ViewBindings.findChildViewById(rootView, id);
      if (changeScreenMode == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nav_header_view_sign_in_layout;
      LinearLayout navHeaderViewSignInLayout = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderViewSignInLayout == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_username;
      TextView userUsername = ViewBindings.findChildViewById(rootView, id);
      if (userUsername == null) {
        break missingId;
      }

      // Runs only once all five lookups succeed. The cast requires the bound root to be a
      // RelativeLayout.
      return new NavHeaderMainBinding((RelativeLayout) rootView, changeScreenMode, imageView,
          navHeaderViewSignInLayout, userEmail, userUsername);
    }
    // Example: if user_email were missing, the first three lookups pass, id holds R.id.user_email,
    // and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
