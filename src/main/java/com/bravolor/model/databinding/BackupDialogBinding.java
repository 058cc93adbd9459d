/*
 * Wraps backup_dialog: a LinearLayout root holding another LinearLayout under
 * R.id.RelativeLayout1, a FrameLayout under R.id.backup_frame_layout and an ImageView close
 * button. The inflate overloads pass the loaded tree to bind. bind looks up the three children in
 * that order and either builds the binding or throws, naming the first one it could not find.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class BackupDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view found under R.id.RelativeLayout1 must be a LinearLayout, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout RelativeLayout1;

  /**
   * This binding adds nothing to the FrameLayout; it only exposes it.
   */
  @NonNull
  public final FrameLayout backupFrameLayout;

  @NonNull
  public final ImageView closeBtn;

  private BackupDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout RelativeLayout1,
      @NonNull FrameLayout backupFrameLayout, @NonNull ImageView closeBtn) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.backupFrameLayout = backupFrameLayout;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached and without container LayoutParams.
   */
  @NonNull
  public static BackupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is this layout's root. A true flag with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.backup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupDialogBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its id.
    int id;
    // The same close_btn and RelativeLayout1 ids are looked up by AppPromoteLayoutBinding. Because
    // the search stays inside rootView, each binding gets the views of its own tree.
    missingId: {
      id = R.id.RelativeLayout1;
      LinearLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      id = R.id.backup_frame_layout;
      FrameLayout backupFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (backupFrameLayout == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a LinearLayout fails at
      // this cast.
      return new BackupDialogBinding((LinearLayout) rootView, RelativeLayout1, backupFrameLayout,
          closeBtn);
    }
    // id holds the id of the failed lookup, and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
