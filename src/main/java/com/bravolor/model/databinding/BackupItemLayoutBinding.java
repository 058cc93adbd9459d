/*
 * Wraps backup_item_layout, whose root is a MaterialCardView holding one ImageView and five
 * TextViews. The inflate overloads load the card and hand it to bind. bind finds the six children
 * in order before building the binding, or throws naming the first one missing. getRoot keeps the
 * card type, so callers can use MaterialCardView methods without a cast.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class BackupItemLayoutBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView because bind casts its argument to that class, and getRoot returns
   * it unchanged.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, after all six children were found non-null.
   */
  private BackupItemLayoutBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imageView2,
      @NonNull TextView number, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.number = number;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the card gets no LayoutParams from a container.
   */
  @NonNull
  public static BackupItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating into a container with attachToParent false gives the card LayoutParams from that
    // container but leaves adding it to the caller.
    View root = inflater.inflate(R.layout.backup_item_layout, parent, false);
    // Attaching is done by hand. With a true flag and a null parent this throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its id.
    int id;
    // The children are checked in the order below. If imageView2 and title are both absent, only
    // imageView2 is reported, since the block is left at the first failure.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // This is the last lookup, so a missing title is reported only when the other five were all
      // found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs after every child lookup. A card of the wrong class therefore surfaces
      // as ClassCastException only when all children exist.
      return new BackupItemLayoutBinding((MaterialCardView) rootView, imageView2, number, textView5,
          textView6, textView7, title);
    }
    // The name of the failed id comes from the resources of the root view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
