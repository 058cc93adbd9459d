/*
 * Binds the page_wordle_2_header layout, a RelativeLayout root with seven required children: image
 * views, text views and one LinearLayout. bind looks up each child by ID in a fixed order and
 * stops at the first that is absent, throwing a NullPointerException named after it. When all
 * seven are found, it wraps them in an instance whose fields give typed access. PageWordle2Binding
 * calls bind on the header subtree of its own layout, so a missing view here also makes that outer
 * bind fail.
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

public final class PageWordle2HeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView debugProcess;

  @NonNull
  public final TextView difficultyLevelTextview;

  @NonNull
  public final TextView expireTime;

  @NonNull
  public final ImageView information;

  @NonNull
  public final ImageView rightIcon;

  /**
   * settings is a LinearLayout, unlike debugProcess, information, rightIcon and statistics, which
   * are ImageViews.
   */
  @NonNull
  public final LinearLayout settings;

  @NonNull
  public final ImageView statistics;

  private PageWordle2HeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView debugProcess, @NonNull TextView difficultyLevelTextview,
      @NonNull TextView expireTime, @NonNull ImageView information,
      @NonNull ImageView rightIcon, @NonNull LinearLayout settings,
      @NonNull ImageView statistics) {
    this.rootView = rootView;
    this.debugProcess = debugProcess;
    this.difficultyLevelTextview = difficultyLevelTextview;
    this.expireTime = expireTime;
    this.information = information;
    this.rightIcon = rightIcon;
    this.settings = settings;
    this.statistics = statistics;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWordle2HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflated root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWordle2HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the header root; passing true
    // would return parent and make bind search the wrong tree. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.page_wordle_2_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageWordle2HeaderBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so on a break id holds the first missing view in
    // this order: debug_process, difficulty_level_textview, expire_time, information, right_icon,
    // settings, statistics.
    int id;
    missingId: {
      id = R.id.debug_process;
      ImageView debugProcess = ViewBindings.findChildViewById(rootView, id);
      if (debugProcess == null) {
        break missingId;
      }

      id = R.id.difficulty_level_textview;
      // The generic lookup takes its type from the target variable, so a view with this ID that is
      // not a TextView fails with ClassCastException rather than being treated as missing.
      TextView difficultyLevelTextview = ViewBindings.findChildViewById(rootView, id);
      if (difficultyLevelTextview == null) {
        break missingId;
      }

      id = R.id.expire_time;
      TextView expireTime = ViewBindings.findChildViewById(rootView, id);
      if (expireTime == null) {
        break missingId;
      }

      id = R.id.information;
      ImageView information = ViewBindings.findChildViewById(rootView, id);
      if (information == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.statistics;
      ImageView statistics = ViewBindings.findChildViewById(rootView, id);
      if (statistics == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new PageWordle2HeaderBinding((RelativeLayout) rootView, debugProcess,
          difficultyLevelTextview, expireTime, information, rightIcon, settings, statistics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
