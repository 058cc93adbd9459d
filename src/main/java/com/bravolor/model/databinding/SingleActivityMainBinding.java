/*
 * Gives typed access to the views of the single_activity_main layout, so callers do not have to
 * search the tree by id each time. Both inflate overloads build the tree and pass it to bind. bind
 * can also wrap a tree that was inflated elsewhere. It looks up ten child views by id in a fixed
 * order and stops with an exception at the first one that is absent. The resulting object never
 * changes, and getRoot returns the root it was built around.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class SingleActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final LinearLayout adLayoutTop;

  /**
   * Unlike the other fields, this one is not found by id: it refers to the same LinearLayout
   * object as rootView.
   */
  @NonNull
  public final LinearLayout drawerLayout;

  @NonNull
  public final TextView favoriteCount;

  @NonNull
  public final ImageView favoriteImage;

  @NonNull
  public final LinearLayout favorites;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView like;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView previous;

  @NonNull
  public final ImageView share;

  private SingleActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adLayout,
      @NonNull LinearLayout adLayoutTop, @NonNull LinearLayout drawerLayout,
      @NonNull TextView favoriteCount, @NonNull ImageView favoriteImage,
      @NonNull LinearLayout favorites, @NonNull FrameLayout frameLayout, @NonNull ImageView like,
      @NonNull ImageView next, @NonNull ImageView previous, @NonNull ImageView share) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adLayoutTop = adLayoutTop;
    this.drawerLayout = drawerLayout;
    this.favoriteCount = favoriteCount;
    this.favoriteImage = favoriteImage;
    this.favorites = favorites;
    this.frameLayout = frameLayout;
    this.like = like;
    this.next = next;
    this.previous = previous;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the layout_* attributes on the layout's root and
    // attaches nothing, so the caller must add getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attach set to false, so the parent only supplies layout params for
    // the root. The addView below does the attaching. If attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.single_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Any break leaves this block, skipping the return and falling through to the throw. At that
    // point id still holds the lookup that failed, because id is assigned before each search.
    missingId: {
      id = R.id.ad_layout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.ad_layout_top;
      LinearLayout adLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (adLayoutTop == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, so rootView must be a LinearLayout or
      // this line throws ClassCastException.
      LinearLayout drawerLayout = (LinearLayout) rootView;

      id = R.id.favorite_count;
      TextView favoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCount == null) {
        break missingId;
      }

      id = R.id.favorite_image;
      ImageView favoriteImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteImage == null) {
        break missingId;
      }

      id = R.id.favorites;
      LinearLayout favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.like;
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // This is reached only when all ten lookups found their view, so every field passed here is
      // non-null.
      return new SingleActivityMainBinding((LinearLayout) rootView, adLayout, adLayoutTop,
          drawerLayout, favoriteCount, favoriteImage, favorites, frameLayout, like, next, previous,
          share);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, if
    // favorites is absent, the message ends in id/favorites, and the lookups after it are never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
