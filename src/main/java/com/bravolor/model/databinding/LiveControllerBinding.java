/*
 * Gives typed access to the views of the live_controller layout: three text views, five buttons
 * and six nested LinearLayout panels. Both inflate overloads end in bind, which resolves fourteen
 * child views by ID in a fixed order. bind either builds the binding or throws on the first ID it
 * cannot find. All fields are final and assigned once, and getRoot exposes the outer LinearLayout.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class LiveControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain TextView here, while ListeningPlayerLayoutBinding binds the same alertTitle ID as a
   * DialogTitle, so code shared between the two layouts cannot assume one type for that ID.
   */
  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final Button backup;

  @NonNull
  public final TextView backupText;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout fullUpdateLayout;

  @NonNull
  public final Button install;

  @NonNull
  public final LinearLayout matchCriteriaLayout;

  @NonNull
  public final Button notNow;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final Button uninstall;

  @NonNull
  public final Button update;

  @NonNull
  public final LinearLayout versionUpdateLayout;

  /**
   * Private, so the only way to obtain an instance is through bind, after every lookup has
   * succeeded.
   */
  private LiveControllerBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitle,
      @NonNull Button backup, @NonNull TextView backupText, @NonNull LinearLayout contentPanel,
      @NonNull TextView description, @NonNull LinearLayout fullUpdateLayout,
      @NonNull Button install, @NonNull LinearLayout matchCriteriaLayout, @NonNull Button notNow,
      @NonNull LinearLayout titleTemplate, @NonNull LinearLayout topPanel,
      @NonNull Button uninstall, @NonNull Button update, @NonNull LinearLayout versionUpdateLayout) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.backup = backup;
    this.backupText = backupText;
    this.contentPanel = contentPanel;
    this.description = description;
    this.fullUpdateLayout = fullUpdateLayout;
    this.install = install;
    this.matchCriteriaLayout = matchCriteriaLayout;
    this.notNow = notNow;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
    this.uninstall = uninstall;
    this.update = update;
    this.versionUpdateLayout = versionUpdateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Any attaching happens in
    // the next step, so bind always sees the root and not the parent.
    View root = inflater.inflate(R.layout.live_controller, parent, false);
    // A true attachToParent with a null parent fails at addView, so both arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so after an early break it holds exactly the ID that
    // produced null.
    missingId: {
      id = R.id.alertTitle;
      // The lookup searches the descendants of rootView. A view with this ID of a class other than
      // TextView fails at the assignment with ClassCastException.
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.backup;
      Button backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.backup_text;
      TextView backupText = ViewBindings.findChildViewById(rootView, id);
      if (backupText == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.full_update_layout;
      LinearLayout fullUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullUpdateLayout == null) {
        break missingId;
      }

      id = R.id.install;
      Button install = ViewBindings.findChildViewById(rootView, id);
      if (install == null) {
        break missingId;
      }

      id = R.id.match_criteria_layout;
      LinearLayout matchCriteriaLayout = ViewBindings.findChildViewById(rootView, id);
      if (matchCriteriaLayout == null) {
        break missingId;
      }

      id = R.id.not_now;
      Button notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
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

      id = R.id.uninstall;
      Button uninstall = ViewBindings.findChildViewById(rootView, id);
      if (uninstall == null) {
        break missingId;
      }

      id = R.id.update;
      Button update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.version_update_layout;
      LinearLayout versionUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdateLayout == null) {
        break missingId;
      }

      // Runs only after all fourteen views are found. The cast requires the inflated root to be a
      // LinearLayout.
      return new LiveControllerBinding((LinearLayout) rootView, alertTitle, backup, backupText,
          contentPanel, description, fullUpdateLayout, install, matchCriteriaLayout, notNow,
          titleTemplate, topPanel, uninstall, update, versionUpdateLayout);
    }
    // Example: in a layout lacking not_now, the eight lookups before it succeed, id then holds
    // R.id.not_now, and the message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
