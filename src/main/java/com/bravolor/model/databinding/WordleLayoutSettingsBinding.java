/*
 * Binds the wordle_layout_settings layout: two MaterialCardView containers, for difficulty and
 * language, and a text view for each. The inflate methods inflate the layout and call bind on its
 * root; bind checks the four ids in order and returns an instance only when all are found,
 * otherwise throwing with the first missing id's resource name.
 */
package com.bravolor.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravolor.model.R;
import com.google.android.material.card.MaterialCardView;

public final class WordleLayoutSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialCardView from the Material library, so the view under difficulty_layout must
   * be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final MaterialCardView difficultyLayout;

  @NonNull
  public final TextView difficultyLevelText;

  @NonNull
  public final MaterialCardView languageLayout;

  @NonNull
  public final TextView languageText;

  private WordleLayoutSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView difficultyLayout, @NonNull TextView difficultyLevelText,
      @NonNull MaterialCardView languageLayout, @NonNull TextView languageText) {
    this.rootView = rootView;
    this.difficultyLayout = difficultyLayout;
    this.difficultyLevelText = difficultyLevelText;
    this.languageLayout = languageLayout;
    this.languageText = languageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordleLayoutSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not built from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordleLayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the settings root; attaching, when asked,
    // happens through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wordle_layout_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordleLayoutSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.difficulty_layout;
      MaterialCardView difficultyLayout = ViewBindings.findChildViewById(rootView, id);
      if (difficultyLayout == null) {
        break missingId;
      }

      id = R.id.difficulty_level_text;
      TextView difficultyLevelText = ViewBindings.findChildViewById(rootView, id);
      if (difficultyLevelText == null) {
        break missingId;
      }

      id = R.id.language_layout;
      MaterialCardView languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.language_text;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      // The cast happens after the four lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new WordleLayoutSettingsBinding((LinearLayout) rootView, difficultyLayout,
          difficultyLevelText, languageLayout, languageText);
    }
    // Example: if difficulty_layout and difficulty_level_text are found but language_layout is
    // not, id holds R.id.language_layout and language_text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
