/*
 * Looks up the child views of activity_main by id once and keeps them as final fields, so callers
 * reach them without findViewById. inflate creates the layout and passes its root to bind. bind
 * checks each required child in turn and throws, naming the first id it cannot find.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binding for activity_main: a DrawerLayout root (drawer_layout) holding the included content_main
 * (include id content_main) and the NavigationView nav_view with the nav_header_main header.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ContentMainBinding contentMain;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ContentMainBinding contentMain, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, then added by hand when asked, so bind sees the same
    // root either way. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block. id still holds the id that was looked
    // for, and the code after the block turns it into the exception message.
    missingId: {
      id = R.id.content_main;
      View contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }
      // The included layout is bound through its own binding class and exposed as contentMain.
      ContentMainBinding binding_contentMain = ContentMainBinding.bind(contentMain);

      // The root itself carries the drawer_layout id.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      // Lookups search below the root, so the root's own id cannot be found this way. That is why
      // drawer_layout is taken from the root itself.
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // rootView and drawerLayout are the same object. If the layout's root is not a DrawerLayout,
      // the cast throws ClassCastException.
      return new ActivityMainBinding((DrawerLayout) rootView, binding_contentMain, drawerLayout,
          navView);
    }
    // The name comes in the form package:id/entry, for example ending in id/nav_view when the
    // navigation view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
