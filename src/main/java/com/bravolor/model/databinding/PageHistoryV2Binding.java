/*
 * Builds a typed holder for the page_history_v2 layout: a RelativeLayout root, a RecyclerView, an
 * image, two LinearLayouts and a SwitchCompat. inflate creates the view tree and optionally
 * attaches it, then hands it to bind. bind resolves each child id in field-name order, stops at
 * the first one that is absent, and reports that one by its resource name. mainLayout is the root
 * itself rather than a looked-up child.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class PageHistoryV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listHistoryList;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final SwitchCompat statusLayoutSwitch;

  private PageHistoryV2Binding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listHistoryList, @NonNull RelativeLayout mainLayout,
      @NonNull ImageView resultImageView, @NonNull LinearLayout resultLayout,
      @NonNull LinearLayout statusLayout, @NonNull SwitchCompat statusLayoutSwitch) {
    this.rootView = rootView;
    this.listHistoryList = listHistoryList;
    this.mainLayout = mainLayout;
    this.resultImageView = resultImageView;
    this.resultLayout = resultLayout;
    this.statusLayout = statusLayout;
    this.statusLayoutSwitch = statusLayoutSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageHistoryV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageHistoryV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false uses the parent only for layout params; attaching
    // is a separate step so both paths reach bind with an unattached-or-attached root alike.
    View root = inflater.inflate(R.layout.page_history_v2, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here, because addView is called
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageHistoryV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor's parameters. The block stops at the first
    // null, so later ids are never searched once one is missing.
    missingId: {
      id = R.id.list_history_list;
      RecyclerView listHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (listHistoryList == null) {
        break missingId;
      }

      // The cast comes after the list_history_list lookup. A wrong-typed root that also lacks that
      // id therefore ends in the missing-id exception, while one that has it ends in
      // ClassCastException.
      RelativeLayout main_layout = (RelativeLayout) rootView;

      id = R.id.result_image_view;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.status_layout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.status_layout_switch;
      // The generic lookup assigns whatever view carries this id to a SwitchCompat variable. A
      // different widget class under status_layout_switch fails with ClassCastException rather
      // than returning null.
      SwitchCompat statusLayoutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (statusLayoutSwitch == null) {
        break missingId;
      }

      return new PageHistoryV2Binding((RelativeLayout) rootView, listHistoryList, main_layout,
          resultImageView, resultLayout, statusLayout, statusLayoutSwitch);
    }
    // Example: if both status_layout and status_layout_switch are absent, only status_layout is
    // named, because the block breaks at the first null and id still holds that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
