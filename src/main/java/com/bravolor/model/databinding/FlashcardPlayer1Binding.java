/*
 * Binds the view tree inflated from R.layout.flashcard_player_1, rooted in a LinearLayout, to 14
 * typed fields. These include three generic buttons, two RadioButtons, and an EditText whose text
 * users can edit. inflate hands the inflated root to bind, which checks each id in turn and throws
 * for the first one absent. Every field of a returned binding is therefore non-null.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.mainmodel.custom.DialogTitle;
import com.bravolor.model.R;

/**
 * Only bind constructs instances, because the constructor is private.
 */
public final class FlashcardPlayer1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogTitle alertTitle;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final RadioButton orderRandom;

  @NonNull
  public final RadioButton orderTopDown;

  /**
   * An EditText, so its content is user-entered text; nothing here parses or validates it.
   */
  @NonNull
  public final EditText setCount;

  @NonNull
  public final TextView setTitle;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  /**
   * Receives references that bind has already null-checked, and stores them as they are.
   */
  private FlashcardPlayer1Binding(@NonNull LinearLayout rootView, @NonNull DialogTitle alertTitle,
      @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
      @NonNull LinearLayout buttonPanel, @NonNull LinearLayout contentPanel,
      @NonNull ImageView icon, @NonNull LinearLayout orderLayout, @NonNull RadioButton orderRandom,
      @NonNull RadioButton orderTopDown, @NonNull EditText setCount, @NonNull TextView setTitle,
      @NonNull LinearLayout titleTemplate, @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
    this.contentPanel = contentPanel;
    this.icon = icon;
    this.orderLayout = orderLayout;
    this.orderRandom = orderRandom;
    this.orderTopDown = orderTopDown;
    this.setCount = setCount;
    this.setTitle = setTitle;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardPlayer1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, because addView is then called on
   * it.
   */
  @NonNull
  public static FlashcardPlayer1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand, so the returned view is the layout root that bind
    // needs, not the parent, while still getting the parent's LayoutParams.
    View root = inflater.inflate(R.layout.flashcard_player_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a LinearLayout containing all 14 ids among its descendants; otherwise bind
   * throws ClassCastException or NullPointerException.
   */
  @NonNull
  public static FlashcardPlayer1Binding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.alertTitle;
      DialogTitle alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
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

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.order_layout;
      LinearLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      // Lookups follow a fixed order: with only order_random absent, the first eight lookups
      // succeed, the ninth breaks, and the message names order_random.
      id = R.id.order_random;
      RadioButton orderRandom = ViewBindings.findChildViewById(rootView, id);
      if (orderRandom == null) {
        break missingId;
      }

      id = R.id.order_top_down;
      RadioButton orderTopDown = ViewBindings.findChildViewById(rootView, id);
      if (orderTopDown == null) {
        break missingId;
      }

      id = R.id.set_count;
      EditText setCount = ViewBindings.findChildViewById(rootView, id);
      if (setCount == null) {
        break missingId;
      }

      id = R.id.set_title;
      TextView setTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTitle == null) {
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

      return new FlashcardPlayer1Binding((LinearLayout) rootView, alertTitle, button1, button2,
          button3, buttonPanel, contentPanel, icon, orderLayout, orderRandom, orderTopDown,
          setCount, setTitle, titleTemplate, topPanel);
    }
    // Converts the failing int id into its package:type/entry resource name for the message; the
    // local name can match the label because labels use a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
