/*
 * Binds the reminder_dialog layout and gives callers twenty-one named child views as final fields
 * under a LinearLayout root. These are three buttons, three spinners, two radio buttons, two
 * RecyclerViews, a TimePicker, an EditText, a WeekdaysPicker, an image view and seven LinearLayout
 * containers. The inflate methods turn the layout into a view tree and pass its root to bind, and
 * bind can also be handed a tree inflated elsewhere. bind resolves each child by id in turn and
 * throws NullPointerException naming the first id it cannot find. Only after all lookups succeed
 * is the root cast and the private constructor called, so every field of a returned binding is
 * set.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.dpro.widgets.WeekdaysPicker;

/**
 * Each field is set once in the constructor and refers to a view inside the one tree passed to
 * bind.
 */
public final class ReminderDialogBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout RelativeLayout1;

  @NonNull
  public final LinearLayout bookmarkSourceLayout;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final LinearLayout buttonPanel;

  /**
   * Found by category_recycler_view, a different id from the one used for recyclerView, so each
   * field refers to its own list.
   */
  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final LinearLayout categorySourceLayout;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout historySourceLayout;

  @NonNull
  public final AppCompatSpinner historyTypeCompatSpinner;

  @NonNull
  public final AppCompatSpinner languageCompatSpinner;

  @NonNull
  public final LinearLayout languageSelectorLayout;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final RadioButton orderRandom;

  @NonNull
  public final RadioButton orderTopDown;

  /**
   * Resolved by the plain recycler_view id, separately from categoryRecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSpinner sourceCompatSpinner;

  @NonNull
  public final TimePicker timepicker;

  @NonNull
  public final EditText title;

  @NonNull
  public final WeekdaysPicker weekdaysPicker;

  /**
   * Only stores views that bind has already checked. Many parameters share a type, such as eight
   * LinearLayouts, three Buttons and three spinners, so a reordered argument in bind would compile
   * and silently bind the wrong view.
   */
  private ReminderDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout RelativeLayout1, @NonNull LinearLayout bookmarkSourceLayout,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button2,
      @NonNull LinearLayout buttonPanel, @NonNull RecyclerView categoryRecyclerView,
      @NonNull LinearLayout categorySourceLayout, @NonNull ImageView closeBtn,
      @NonNull LinearLayout historySourceLayout,
      @NonNull AppCompatSpinner historyTypeCompatSpinner,
      @NonNull AppCompatSpinner languageCompatSpinner, @NonNull LinearLayout languageSelectorLayout,
      @NonNull LinearLayout orderLayout, @NonNull RadioButton orderRandom,
      @NonNull RadioButton orderTopDown, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatSpinner sourceCompatSpinner, @NonNull TimePicker timepicker,
      @NonNull EditText title, @NonNull WeekdaysPicker weekdaysPicker) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.bookmarkSourceLayout = bookmarkSourceLayout;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.buttonPanel = buttonPanel;
    this.categoryRecyclerView = categoryRecyclerView;
    this.categorySourceLayout = categorySourceLayout;
    this.closeBtn = closeBtn;
    this.historySourceLayout = historySourceLayout;
    this.historyTypeCompatSpinner = historyTypeCompatSpinner;
    this.languageCompatSpinner = languageCompatSpinner;
    this.languageSelectorLayout = languageSelectorLayout;
    this.orderLayout = orderLayout;
    this.orderRandom = orderRandom;
    this.orderTopDown = orderTopDown;
    this.recyclerView = recyclerView;
    this.sourceCompatSpinner = sourceCompatSpinner;
    this.timepicker = timepicker;
    this.title = title;
    this.weekdaysPicker = weekdaysPicker;
  }

  /**
   * Narrows getRoot to LinearLayout, which the cast in bind guarantees.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are ignored, so the caller must give the
   * root layout params when adding it.
   */
  @NonNull
  public static ReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so LayoutInflater returns the dialog's own root instead of parent;
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.reminder_dialog, parent, false);
    // parent must not be null when this is true. The root is added before bind runs, so it stays
    // attached even when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups follow the order of the field names, with the capitalised RelativeLayout1 first.
    // When several ids are absent, only the earliest in this order is named.
    missingId: {
      id = R.id.RelativeLayout1;
      // findChildViewById searches beneath rootView and returns null when the id is absent. Its
      // result is cast to the declared type, so a view of the wrong class under an id throws
      // ClassCastException.
      LinearLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      id = R.id.bookmark_source_layout;
      LinearLayout bookmarkSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkSourceLayout == null) {
        break missingId;
      }

      id = R.id.button0;
      Button button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.category_recycler_view;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.category_source_layout;
      LinearLayout categorySourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (categorySourceLayout == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.history_source_layout;
      LinearLayout historySourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (historySourceLayout == null) {
        break missingId;
      }

      id = R.id.history_type_compat_spinner;
      // Each of the three spinners is looked up under its own id, so a missing one is reported by
      // that id, such as history_type_compat_spinner here.
      AppCompatSpinner historyTypeCompatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeCompatSpinner == null) {
        break missingId;
      }

      id = R.id.language_compat_spinner;
      AppCompatSpinner languageCompatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageCompatSpinner == null) {
        break missingId;
      }

      id = R.id.language_selector_layout;
      LinearLayout languageSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectorLayout == null) {
        break missingId;
      }

      id = R.id.order_layout;
      LinearLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.order_random;
      // Both radio buttons must be present; orderRandom is checked before orderTopDown, so if both
      // are absent only order_random is reported.
      RadioButton orderRandom = ViewBindings.findChildViewById(rootView, id);
      if (orderRandom == null) {
        break missingId;
      }

      id = R.id.order_top_down;
      RadioButton orderTopDown = ViewBindings.findChildViewById(rootView, id);
      if (orderTopDown == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.source_compat_spinner;
      AppCompatSpinner sourceCompatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sourceCompatSpinner == null) {
        break missingId;
      }

      id = R.id.timepicker;
      // Cast to the platform TimePicker; a view of another class under timepicker fails on the
      // cast.
      TimePicker timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.weekdays_picker;
      // Last lookup, so weekdays_picker is reported only when every earlier id was found.
      WeekdaysPicker weekdaysPicker = ViewBindings.findChildViewById(rootView, id);
      if (weekdaysPicker == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeed. A root that is not a LinearLayout then
      // throws ClassCastException instead of the missing-view message.
      return new ReminderDialogBinding((LinearLayout) rootView, RelativeLayout1,
          bookmarkSourceLayout, button0, button1, button2, buttonPanel, categoryRecyclerView,
          categorySourceLayout, closeBtn, historySourceLayout, historyTypeCompatSpinner,
          languageCompatSpinner, languageSelectorLayout, orderLayout, orderRandom, orderTopDown,
          recyclerView, sourceCompatSpinner, timepicker, title, weekdaysPicker);
    }
    // getResourceName returns package:type/entry. For example, a missing close_btn gives a message
    // ending in ":id/close_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
