/*
 * Binds the seventeen child views of the word_of_the_day_dialog layout, among them text views for
 * title, date, category and description, image views such as bookmark, favorite, share and close,
 * a progress bar and a reminder switch, to final public fields. An inflate method inflates the
 * layout and passes its root to bind, and bind can also be called on a tree inflated elsewhere.
 * bind checks every id in turn and either returns a fully populated instance or throws naming the
 * first id it could not find.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;

public final class WordOfTheDayDialogBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot returns it, and every lookup in bind starts from it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed LinearLayout and found under R.id.RelativeLayout1; it is the first id bind checks, so it
   * is the one reported when none of the children exist.
   */
  @NonNull
  public final LinearLayout RelativeLayout1;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button dontShowAgain;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout reminder;

  /**
   * Uses appcompat's SwitchCompat type, so the view under reminder_switch must be a SwitchCompat
   * or a subclass or bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat reminderSwitch;

  @NonNull
  public final ImageView settingsBtn;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is its only caller and passes views already checked for null, in the same order
   * as the fields.
   */
  private WordOfTheDayDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout RelativeLayout1, @NonNull ImageView bookmark, @NonNull TextView category,
      @NonNull LinearLayout categoryLayout, @NonNull ImageView closeBtn, @NonNull TextView date,
      @NonNull TextView description, @NonNull Button dontShowAgain, @NonNull ImageView favorite,
      @NonNull ImageView flag, @NonNull LinearLayout layout1, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout reminder, @NonNull SwitchCompat reminderSwitch,
      @NonNull ImageView settingsBtn, @NonNull ImageView share, @NonNull TextView title) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.bookmark = bookmark;
    this.category = category;
    this.categoryLayout = categoryLayout;
    this.closeBtn = closeBtn;
    this.date = date;
    this.description = description;
    this.dontShowAgain = dontShowAgain;
    this.favorite = favorite;
    this.flag = flag;
    this.layout1 = layout1;
    this.progressBar = progressBar;
    this.reminder = reminder;
    this.reminderSwitch = reminderSwitch;
    this.settingsBtn = settingsBtn;
    this.share = share;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static WordOfTheDayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static WordOfTheDayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the dialog layout's root, not the
    // parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.word_of_the_day_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order and stop at the first null; the typed local each result is
   * assigned to makes a class mismatch throw ClassCastException at that lookup.
   */
  @NonNull
  public static WordOfTheDayDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.RelativeLayout1;
      LinearLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dont_show_again;
      Button dontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgain == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reminder;
      LinearLayout reminder = ViewBindings.findChildViewById(rootView, id);
      if (reminder == null) {
        break missingId;
      }

      id = R.id.reminder_switch;
      SwitchCompat reminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reminderSwitch == null) {
        break missingId;
      }

      id = R.id.settings_btn;
      ImageView settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after every child was found, so a missing
      // child is reported ahead of a wrong root type.
      return new WordOfTheDayDialogBinding((LinearLayout) rootView, RelativeLayout1, bookmark,
          category, categoryLayout, closeBtn, date, description, dontShowAgain, favorite, flag,
          layout1, progressBar, reminder, reminderSwitch, settingsBtn, share, title);
    }
    // Reached only by a break. Example: if bookmark and category are found but category_layout is
    // missing, id holds R.id.category_layout and the message ends with that resource's full
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
