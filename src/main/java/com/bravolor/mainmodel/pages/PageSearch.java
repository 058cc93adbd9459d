/*
 * Runs a dictionary search page. Text typed into the search box goes through afterTextChanged to
 * querySearch, which cancels any running AsyncTask, resets paging and replaces the shared items
 * list on the UI thread. Scrolling near the end starts loadMoreListItems on a plain thread, and
 * returnRes appends that page. A stack of CategoryItem entries narrows queries while category mode
 * is on, and each pushed entry carries a Bundle that restores scroll position and text when it is
 * popped. Selecting database rows opens an action mode for bookmarking, favoriting, text-to-speech
 * and export. Callbacks filtered by fragment id keep row flags in step with changes made on other
 * pages.
 */
package com.bravolor.mainmodel.pages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.bravolor.mainmodel.dialogs.BookmarkManager;
import com.bravolor.mainmodel.dialogs.EditManager;
import com.bravolor.mainmodel.dialogs.SearchSettingsManager;
import com.bravolor.mainmodel.helper.ActivityConnection;
import com.bravolor.mainmodel.helper.Bookmark;
import com.bravolor.mainmodel.helper.BookmarkItem;
import com.bravolor.mainmodel.helper.CategoryItem;
import com.bravolor.mainmodel.helper.ComponentBox;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.helper.HistoryItem;
import com.bravolor.mainmodel.helper.NoteItem;
import com.bravolor.mainmodel.helper.SearchAdapter;
import com.bravolor.mainmodel.helper.SearchView;
import com.bravolor.mainmodel.helper.WordGenerator;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.model.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box, the list, the toolbar menu and selected views all report back to this one
 * object, so onClick, onTouch and onLongClick dispatch on the id of the view that fired.
 */
public class PageSearch extends FragmentConnection implements
		TextWatcher,
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
		EditManager.EditDialogListener,
		SearchAdapter.Listener {
	/**
	 * Tag used for every Log.v call in this class.
	 */
	public static final String TAG = "pagesearch";

	// main views
	SearchView searchEditText;
	View searchBoxLayout;
	ImageView rightButton, settingButton, pasteButton;

	View recentSearchesView, recentSearchesResultView;
	SwitchCompat recentSearchesSwitch;

	/**
	 * Shared instance returned by newInstance; it lives across calls until finish() sets it back
	 * to null.
	 */
	private static Fragment fragment = null;

	View addNewView;

	View searchResultView, notFoundView;
	RecyclerView recyclerView;
	ComponentBox componentBox;


	View searchSettingsLayout;
	View matchCriteriaLayout;
	TextView matchCriteriaText;
	View matchCriteriaResetButton;

	View keyboardLayout;
	HorizontalScrollView keyboardScrollView;

	/**
	 * Last query handed to querySearch. The paging loader compares against it to drop stale pages,
	 * and updateResultLayout trims it to choose between the empty-query views and the not-found
	 * views.
	 */
	String searchText = "";
	private ActionMode mActionMode;

	SearchAdapter adapter;

	DatabaseHelper databaseHelper;

	/**
	 * At most one search task is kept; querySearch cancels the previous one before starting
	 * another.
	 */
	AsyncTask<String, String, String> searchTask;
	/**
	 * Its isEnabled flag lets one text change pass without a query. Every view creation after the
	 * first sets it false, so the text the recreated box gets back does not start a search;
	 * afterTextChanged then turns it back on.
	 */
	SearhController searchController;
	/**
	 * Runs on a background Thread started from the scroll listener or renew, and posts its page to
	 * the UI thread.
	 */
	private Runnable loadMoreListItems;

	/**
	 * Runs on the UI thread only, appending pendingItems to items and refreshing the empty-state
	 * views.
	 */
	private Runnable returnRes;
	/**
	 * Paging gate. It is cleared when a page is requested and set again only when a non-empty page
	 * arrives or querySearch starts over, so an empty page stops further loading for that query.
	 */
	boolean canLoadMore;
	/**
	 * Offset passed to the database for the next page. The scroll trigger advances it by 100, and
	 * querySearch and renew reset it to 0.
	 */
	int loadOffset;

	/**
	 * items is the list handed to SearchAdapter in its constructor, so it is changed in place
	 * rather than replaced once the adapter exists. pendingItems holds the latest page fetched by
	 * the loader.
	 */
	List<DictItem> items,pendingItems;


	/**
	 * Set false around programmatic setText calls so that afterTextChanged does not start a query
	 * for them.
	 */
	boolean textWatcherEnabled = true;

	/**
	 * Saved in the instance state. When it is missing on creation, the search filter in
	 * Configuration is reset.
	 */
	boolean fragmentCreatedFlag ;
	boolean firstViewCreated;

	/**
	 * Category path with the current category last. Its top entry is passed to every query while
	 * category mode is enabled.
	 */
	List<CategoryItem> categoryStack = new ArrayList<>();

	MenuItem languageMenuItem;

	/**
	 * Request code matched in onActivityResult to pick out speech recognizer results.
	 */
	public final int REQ_CODE_SPEECH_INPUT=100;
	public static String KEY_SEARCH_TEXT="key_search_text";
	public static String KEY_FRAGMENT_CREATED ="key_fragment_created";
	/**
	 * Key written into the incoming saved-state bundle during onCreate.
	 */
	public static String KEY_ONCREATE_CALLED ="key_oncreate_called";

	// constructor
	public PageSearch() {
	}
	/**
	 * Returns the cached instance, creating it only on the first call or after finish().
	 */
	public static Fragment newInstance() {
		if (fragment == null)
			fragment = new PageSearch();
		return fragment;
	}

	/**
	 * Drops the cached instance so the next newInstance builds a fresh fragment.
	 */
	public static void finish () {
		fragment = null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is reused through newInstance, so this guard keeps the set-up below to the
		// first onCreate of an instance.
		if (!isFragmentCreated()) {
			setFragmentCreated(true);
			setHasOptionsMenu(true);

			componentBox = (ComponentBox) getActivity();
			firstViewCreated = true;
			loadOffset = 0;

			// On re-creation, the last query and the created flag come back from the bundle; both
			// default to empty or false when the keys are absent.
			if (savedInstanceState!=null) {
				searchText  =  savedInstanceState.getString(KEY_SEARCH_TEXT, "");
				fragmentCreatedFlag = savedInstanceState.getBoolean(KEY_FRAGMENT_CREATED, false);

				savedInstanceState.putBoolean(KEY_ONCREATE_CALLED,true);
			}



			// The filter is reset only on a fresh start. After restore the flag reads true and the
			// user's filter is kept.
			if (!fragmentCreatedFlag) {
				Configuration.resetSearchFilter (getActivity());
			}
			fragmentCreatedFlag = true;


			databaseHelper = DatabaseHelper.newInstance(getActivity(),null);
			canLoadMore = true;
			// Fetches the next page for the text now in the box. Example: query "ab" with
			// loadOffset at 100 calls getItems_v2("ab", 100, category, false). When the box is
			// empty, the alphabet view is on and recent searches are off, nothing is loaded or
			// posted, so canLoadMore stays false.
			loadMoreListItems = new Runnable() {
				@Override
				public void run() {
					pendingItems = new ArrayList<>();

					CategoryItem category = null;
					String query = searchEditText.getText().toString();
					// Loading is skipped only for the case where the box is empty, the alphabet is
					// shown and recent searches are off.
					if (!query.isEmpty() || !Configuration.showAlphabet(getActivity()) || Configuration.showRecentSearches(getActivity())) {
						if (Configuration.isCategoryModeEnabled(getActivity()))
						{
							// With category mode on, a query with no chosen category is scoped to
							// CategoryItem.root().
							category = getLastCategory() != null ? getLastCategory() : CategoryItem.root();
						}
						// An empty box with recent searches enabled pages through history instead.
						// When history is switched off, the page is an empty list, which returnRes
						// treats as the end.
						if (query.isEmpty() && Configuration.showRecentSearches(getActivity())) {
							pendingItems = Configuration.getHistoryStatus(getContext()) ?
									databaseHelper.getHistoryV2(0, loadOffset) : new ArrayList<DictItem>();
						} else {
							// search it from db...
							pendingItems = databaseHelper.getItems_v2(query, loadOffset, category,false);
						}
						// The query and page are captured as final locals because the UI-thread
						// runnable runs later, after both fields may have changed.
						final String loadedQuery = query;
						final List<DictItem> page = pendingItems;
						// If the fragment has been detached by the time the page is ready, the
						// page is discarded.
						if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A page loaded for an earlier query is dropped.
								if (!loadedQuery.equals(searchText)) return;
								// Another loader thread may have replaced pendingItems in the
								// meantime, so the captured page is put back before returnRes
								// reads it.
								pendingItems = page;
								returnRes.run();
							}
						});
					}

				}
			};
			// An empty or null page leaves canLoadMore false, which ends paging for this query.
			// The empty-state views are refreshed in every case.
			returnRes = new Runnable() {
				@Override
				public void run() {
					if (pendingItems != null && pendingItems.size() > 0) {
						PageSearch.this.items.addAll(pendingItems);
						adapter.notifyDataSetChanged();

						canLoadMore = true;
					}
					updateResultLayout(PageSearch.this.items.size());
				}
			};

			// load the initial list in background
			new GetItemsAsysn () {
				// Builds the first list off the UI thread; items is assigned here before the
				// adapter wraps it in onPostExecute.
				@Override
				protected Object doInBackground(Object[] params) {
					return loadItems((String[]) params);
				}

				@Override
				protected void onPostExecute(Object result) {
					showResult((String) result);
				}

				protected void showResult(String res) {
					super.onPostExecute(res);
					// The adapter is created only after the first load. If the view already exists
					// it is attached here; otherwise onCreateView attaches it later.
					adapter = new SearchAdapter(getContext(), PageSearch.this, items);
					adapter.setSearchText(searchText);
					if (recyclerView != null) recyclerView.setAdapter(adapter);

					updateResultLayout(items.size());
				}

				// Source precedence for the first list is: alphabet items, then recent history (or
				// an empty list when history is off), then all items for an empty query at
				// loadOffset.
				protected String loadItems(String... params) {
					CategoryItem category = null;
					if (Configuration.isCategoryModeEnabled(getActivity())) {
						category = getLastCategory() != null ? getLastCategory() : CategoryItem.root();
					}
					if (Configuration.showAlphabet(getActivity())) {
						items = databaseHelper.getAlphaItems();
					} else {
						if (Configuration.showRecentSearches(getActivity())) {
							items = Configuration.getHistoryStatus(getContext()) ?
									databaseHelper.getHistoryV2(0, loadOffset) : new ArrayList<DictItem>();
						} else {
							items = databaseHelper.getItems_v2("", loadOffset, category,false);
						}
					}

					return null;
				}
			}.execute(new String[]{""});
		}
	}
	@Override
	public  void onSaveInstanceState(Bundle outState) {
		// The created flag and the current query are stored so onCreate can tell a restore from a
		// fresh start.
		outState.putBoolean(KEY_FRAGMENT_CREATED,fragmentCreatedFlag);
	    outState.putString(KEY_SEARCH_TEXT,searchText);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh controller is built for each view. It starts enabled, and only the first view
		// keeps it enabled.
		searchController = new SearhController();
		if (!firstViewCreated)
			searchController.isEnabled = false;
		else
			firstViewCreated=false;

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.page_search_v2, container, false);
		// The host activity is fetched again because the view can be created after the activity
		// has been re-created.
		componentBox = (ComponentBox) getActivity();
		recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

		searchBoxLayout = v.findViewById(R.id.main_searh_box_layout);
		searchEditText = (SearchView) v.findViewById(R.id.main_search_edit_text);
		rightButton = (ImageView) v.findViewById(R.id.main_search_box_right_button);
		settingButton = (ImageView) v.findViewById(R.id.main_search_setting_button);
		pasteButton = (ImageView) v.findViewById(R.id.main_search_box_paste_button);
		addNewView = v.findViewById(R.id.search_result_add_new);

		// The touch listener handles showing the keyboard, the click listener handles the
		// description panel, and the text watcher drives the search.
		searchEditText.setOnTouchListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		rightButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		pasteButton.setOnClickListener(this);
		// A long press on the paste button clears the clipboard instead of pasting.
		pasteButton.setOnLongClickListener(this);

		notFoundView = v.findViewById(R.id.notFound);
		searchResultView = v.findViewById(R.id.search_result_view);
		recentSearchesView = v.findViewById(R.id.recent_searches_view);
		recentSearchesResultView = v.findViewById(R.id.recent_searches_result_view);
		recentSearchesSwitch = (SwitchCompat) v.findViewById(R.id.recent_searches_status_switch);

		searchSettingsLayout = v.findViewById(R.id.search_settings_layout);
		matchCriteriaLayout = v.findViewById(R.id.search_settings_match_criteria_layout);
		matchCriteriaText = (TextView) v.findViewById(R.id.search_settings_match_criteria);
		matchCriteriaResetButton = v.findViewById(R.id.search_settings_match_criteria_reset_button);

		keyboardLayout = v.findViewById(R.id.search_settings_keyboard_layout);
		keyboardScrollView = (HorizontalScrollView) v.findViewById(R.id.search_settings_keyboard_scrollview);

		matchCriteriaResetButton.setOnClickListener(this);

		updatePasteFromClipboardButton ();

		// The recent-searches block starts visible only when recent searches are configured;
		// updateResultLayout adjusts it on every result change.
		recentSearchesView.setVisibility(Configuration.showRecentSearches(getActivity()) ? View.VISIBLE : View.GONE);
		if (!Configuration.isSupportSearchSettings(getContext())) {
			settingButton.setVisibility(View.GONE);
		}

		// setting up the searchadapter and recycle view to display results of search
		recyclerView.setHasFixedSize(true);
		// Shared with the scroll listener below, which reads item counts and the last visible
		// position from it.
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		// let the user decide about the status of history
		if (!Configuration.getHistoryStatus(getActivity()) && Configuration.showRecentSearches(getContext())) {
			recentSearchesSwitch.setOnCheckedChangeListener(null);
			recentSearchesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Log.v(TAG,"switch onchange: " + isChecked);
					if (isChecked) {
                        // Detached first so the setChecked(false) calls in updateResultLayout
                        // cannot reach this listener again.
                        recentSearchesSwitch.setOnCheckedChangeListener(null);
						Configuration.setHistoryStatus(getContext(), true);
						renew();
					}
				}
			});

			// With history off and an empty box, any list left from earlier is cleared so the
			// empty recent-searches state shows instead.
			if (searchEditText.getText().toString().trim().isEmpty() && items != null && items.size() > 0) {
				items.clear();
				updateResultLayout(items.size());
			}
		}

		// Attaches the adapter when the first load has already finished; otherwise the load's
		// onPostExecute attaches it.
		if (adapter!=null) recyclerView.setAdapter(adapter);

		recyclerView.setOnTouchListener(this);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			// Starts the next page when fewer than 100 items remain past the last visible row.
			// Example: 100 items loaded and row 10 last visible gives 90 < 100, so loadOffset goes
			// from 0 to 100 and one loader thread starts. canLoadMore is cleared so later scroll
			// events do not start a second one.
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int totalItemCount = layoutManager.getItemCount();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

				if (canLoadMore && totalItemCount - lastVisibleItem < 100) {
					loadOffset+=100;
					new Thread(null, loadMoreListItems).start();
					canLoadMore=false;
				}
			}
		});

		// The root view takes focus when created rather than one of its children.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// Settings bar visibility is set before the first result update so the layout is complete
		// when shown.
		updateSearchSettingsLayout ();

		// items may still be null while the first load runs, which counts as zero results.
		updateResultLayout(items != null ? items.size() : 0);
		return v;
	}

	@Override
	public void customizeToolbar() {
		// The title shows the current category, or the default search title at the top level.
		if (componentBox != null && componentBox.getSupportActionBar() != null) {
			componentBox.getSupportActionBar().setDisplayShowCustomEnabled(false);
			componentBox.getSupportActionBar().setDisplayShowTitleEnabled(true);
			componentBox.setTitle(getLastCategory() != null ? getLastCategory().title : getString(R.string.nav_search_title));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Existing items are cleared before inflating so this page's menu replaces any other.
		menu.clear();
		inflater.inflate(R.menu.search_options_menu, menu);

		if (!Configuration.isSupportAddWord(getContext())) {
			menu.removeItem(R.id.menu_add_new_word);
		}
		// Kept for updateLanguageBar, which changes its icon and click handler whenever the
		// language type changes.
		languageMenuItem = menu.findItem(R.id.menu_language_switcher);

		updateLanguageBar();

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add_new_word) {
			addWord ();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The typed word is offered as the default only when the not-found view is showing and the box
	 * is not empty. A language type is passed only for types 0 or 1; otherwise -1 is passed.
	 * Example: "xyz" not found with two languages and type 1 calls onClickAddNew("xyz", 1).
	 */
	private void addWord () {
		Helper.trackEvent("Search", "Add", "Button");
		searchEditText.clearFocus();

		String defaultWord = null;
		int defaultLangType = -1;

		if (notFoundView.getVisibility() == View.VISIBLE && !searchEditText.getText().toString().isEmpty()) {
			defaultWord = searchEditText.getText().toString();

			if (Configuration.isTwoLanguageSupport(getContext())) {
				int currentLangType = Configuration.getPrimaryLanguageType (getContext());
				if (currentLangType == 0 || currentLangType == 1) {
					defaultLangType = currentLangType;
				}
			}
		}

		onClickAddNew(defaultWord, defaultLangType);
	}

	
	// ----------------------- language mode --------------------

	private void updateLanguageBar () {

		// The action view's icon follows the language type: 0 a right arrow, 1 a left arrow,
		// anything else a two-way arrow. With only one language the item is hidden.
		if (languageMenuItem != null) {
			if (!Configuration.isTwoLanguageSupport(getContext())) {
				languageMenuItem.setVisible(false);
			} else {
				ImageView langDirectionImageView = (ImageView) languageMenuItem.getActionView().findViewById(R.id.lang_direction);

				int currentLangType = Configuration.getPrimaryLanguageType(getContext());
				if (currentLangType == 0) {
					langDirectionImageView.setImageResource(R.drawable.ic_right_arrow_24dp);
				} else if (currentLangType == 1) {
					langDirectionImageView.setImageResource(R.drawable.ic_left_arrow_24dp);
				} else {
					langDirectionImageView.setImageResource(R.drawable.ic_left_right_24dp);
				}

				// Builds a new popup on every click and drops it just below the action view.
				languageMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupWindow p = languageSelectorPopupDisplay();
						p.showAsDropDown(languageMenuItem.getActionView(), 0, -10);
					}
				});
			}
		}
	}

	/**
	 * Builds, but does not show, a three-row popup for language types 0, 1 and 2. Each row ticks
	 * only its own box, stores its type, reruns the search only if the type changed, redraws the
	 * toolbar icon and dismisses the popup.
	 */
	public PopupWindow languageSelectorPopupDisplay() {
		final PopupWindow popupWindow = new PopupWindow(getContext());

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toolbar_language_popup_window, null);

		View button1 = layout.findViewById(R.id.toolbar_lang_layout_1);
		View button2 = layout.findViewById(R.id.toolbar_lang_layout_2);
		View button3 = layout.findViewById(R.id.toolbar_lang_layout_3);

		final CheckBox checkBox1 = (CheckBox) layout.findViewById(R.id.lang_checkbox_1);
		final CheckBox checkBox2 = (CheckBox) layout.findViewById(R.id.lang_checkbox_2);
		final CheckBox checkBox3 = (CheckBox) layout.findViewById(R.id.lang_checkbox_3);

		int currentLangType = Configuration.getPrimaryLanguageType (getContext());
		checkBox1.setChecked(currentLangType == 0);
		checkBox2.setChecked(currentLangType == 1);
		checkBox3.setChecked(currentLangType == 2);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				checkBox1.setChecked(true);
				checkBox2.setChecked(false);
				checkBox3.setChecked(false);

				int currentLangType = Configuration.getPrimaryLanguageType (getContext());
				Configuration.setPrimaryLanguageType(getContext(), 0);
				// The type read before the write decides whether the search must run again under
				// the new language.
				if (currentLangType != 0) {
					updateDictionaryLanguage ();
				}
				updateLanguageBar ();

				popupWindow.dismiss();
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBox1.setChecked(false);
				checkBox2.setChecked(true);
				checkBox3.setChecked(false);

				int currentLangType = Configuration.getPrimaryLanguageType (getContext());
				Configuration.setPrimaryLanguageType(getContext(), 1);
				if (currentLangType != 1) {
					updateDictionaryLanguage ();
				}
				updateLanguageBar ();

				popupWindow.dismiss();
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBox1.setChecked(false);
				checkBox2.setChecked(false);
				checkBox3.setChecked(true);

				int currentLangType = Configuration.getPrimaryLanguageType (getContext());
				Configuration.setPrimaryLanguageType(getContext(), 2);
				if (currentLangType != 2) {
					updateDictionaryLanguage ();
				}
				updateLanguageBar ();

				popupWindow.dismiss();
			}
		});

		// Made focusable with a background drawable so it takes the input and can be dismissed; it
		// wraps its content in both directions.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(Helper.getAttrItem(getContext(), R.attr.toolbarLanguagePopupWindowBackground)));
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(layout);

		return popupWindow;
	}

	// if change language then update dictionary search
	@Override
	public void updateDictionaryLanguage () {
		// Setting the same text fires afterTextChanged, which runs the current query again under
		// the new language setting.
		if (searchEditText != null) {
			String query = searchEditText.getText().toString();
			searchEditText.setText(query);
		}
	}

	// If the category is not null, going back to parent category!!!
	@Override
	public boolean onBackPressed() {

		 // Back first clears a non-empty search box, and only a later press pops a category. Both
		 // of these paths return false; in any other case the superclass decides.
		 if (searchEditText.getText().length() > 0) {
		 	searchEditText.setText("");
			searchEditText.clearFocus();
			return false;
		}
		if (getLastCategory() != null) {
			removeLastCategory();
			return false;
		}

		return super.onBackPressed();
	}

	// ------------------------------  search change or other handlings

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	/**
	 * The right button shows a microphone only when the box is empty and speech input is
	 * supported; otherwise it shows a clear icon.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		if (Configuration.isSpeechRecognizeSupport(getActivity())) {
			rightButton.setImageResource(arg0.toString().isEmpty() ? R.drawable.ic_microphone_grey600_24dp : R.drawable.ic_close_grey600_24dp_org);
		} else {
			rightButton.setImageResource(R.drawable.ic_close_grey600_24dp_org);
		}

		// A disabled watcher skips the query entirely. A disabled controller skips exactly one
		// change and then re-enables itself.
		if (textWatcherEnabled) {
			if (searchController.isEnabled) {
				querySearch(arg0.toString(), null);
			} else {
				searchController.isEnabled = true;
			}
		}
	}

	/**
	 * Acts only on ACTION_UP and returns false, so the view's own focus and scroll handling still
	 * run.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		if (view.getId() == searchEditText.getId()) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				onTouchSearchView	();
			}
		} else  if (view.getId() == recyclerView.getId()) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				onTouchRecyclerView ();
			}
		}

		return false;
	}

	@Override
	public void hideSearchViewKeyboard() {
		// Skipped when the view or activity is gone, because the window token and system service
		// come from them.
		if (searchEditText != null && getActivity() != null) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			searchEditText.clearFocus();
		}
	}

	// ------------------------------ select or unselect item

	@Override
	public void onCheckBoxClicked(SearchAdapter.DictItemHolder holder) {
		// Checkbox taps toggle selection only while the action mode is active; the first selection
		// has to come through onListItemSelect.
		if (mActionMode != null) onListItemSelect(holder);
	}

	/**
	 * Only rows of type TYPE_FROMDB can be selected. The first selection starts the action mode,
	 * deselecting the last one finishes it, and the mode's title always shows the current selected
	 * count.
	 */
	@Override
	public void onListItemSelect(SearchAdapter.DictItemHolder holder) {
		DictItem dictItem = holder.item;
		// only select user dictionary items
		if (dictItem != null && dictItem.type == DictItem.TYPE_FROMDB) {
			adapter.toggleSelectionItem(holder);
			boolean hasCheckedItems = adapter.getSelectedCount() > 0;
			if (hasCheckedItems && mActionMode == null) {
				// there are some selected items, start the actionMode
				mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback());
				// All rows rebind once the mode starts, not only the toggled row.
				adapter.notifyDataSetChanged();
			} else if (!hasCheckedItems && mActionMode != null) {
				mActionMode.finish();
			}

			if (mActionMode != null) {
				mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
			}
		}
	}

	/**
	 * Collects the selected ids by keyAt into an int array, in the order getSelectedIds holds
	 * them, and passes them to the text-to-speech dialog. It returns early when nothing is
	 * selected.
	 */
	private void showTextToSpeechDialog() {
		if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
			return;


		int selectedIdsSize = adapter.getSelectedIds().size();
		int[] itemIds = new int[selectedIdsSize];

		for (int i = 0; i < selectedIdsSize; i++) {
			itemIds[i] = adapter.getSelectedIds().keyAt(i);
		}

		if (itemIds.length > 0) {
			DialogTextToSpeech dialog = DialogTextToSpeech.newInstance(itemIds);

			if (getActivity() != null && !getActivity().isFinishing()) {
				try {
					// Showing can throw once state is saved; the exception is sent to Crashlytics
					// instead of crashing.
					dialog.show(getFragmentManager(), "tts_dialog");
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}

			Helper.trackEvent("TTS Player", "Show", "PageSearch");
		}
	}

	/**
	 * Same id collection as the text-to-speech dialog, handed to the export dialog; nothing
	 * happens when no rows are selected.
	 */
	private void exportItems() {
		if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
			return;

		int selectedIdsSize = adapter.getSelectedIds().size();
		int[] itemIds = new int[selectedIdsSize];

		for (int i = 0; i < selectedIdsSize; i++) {
			itemIds[i] = adapter.getSelectedIds().keyAt(i);
		}

		DialogExport dialog = DialogExport.newInstance(itemIds);
		if (getActivity() != null && !getActivity().isFinishing()) {
			try {
				dialog.show(getFragmentManager(), "export_dialog");
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}

		Helper.trackEvent("Export", "Show", "Search");
	}

	/**
	 * Marks every selected item as a favorite on a background thread. Each id is looked up first
	 * in the loaded list and then in the database. Only a FAV_UPDATE result sets favorite to 1 and
	 * is reported to the activity on the UI thread. onPostExecute then ends the mode and shows a
	 * confirmation.
	 */
	private void addFavoriteItems() {

		new GetItemsAsysn () {

			@Override
			protected Object doInBackground(Object[] params) {
				return addFavorites((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				showResult((String) result);
			}

			protected String addFavorites(String... params) {
				if (adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
					int selectedId;
					DictItem dictItem;

					for (int i = 0, size = adapter.getSelectedIds().size(); i < size; i++) {

						dictItem = null;

						// Keys are read from last to first.
						selectedId = adapter.getSelectedIds().keyAt(size - 1 - i);
						// A DictItem built from the id alone is used as the probe for indexOf, so
						// only loaded rows of the page are matched this way.
						int pos = items.indexOf(new DictItem(selectedId));
						if (pos > -1)
							dictItem = items.get(pos);
						else
							dictItem = databaseHelper.getItem(selectedId, false, false);

						if (dictItem != null) {
							if (databaseHelper.updateFavorite(dictItem.id,true) == DatabaseHelper.FAV_UPDATE) {
								dictItem.favorite = 1;
								final DictItem favoriteItem = dictItem;
								getActivity().runOnUiThread(new Runnable () {
									@Override
									public void run () {
										((ActivityConnection) getActivity())
												.addFavorite(getFragmentId(), favoriteItem);
									}
								});
							}
						}
					}
				}

				return null;
			}

			protected void showResult(String res) {
				// Finishing the mode runs onDestroyActionMode, which clears the selection before
				// the rows redraw.
				mActionMode.finish();
				adapter.notifyDataSetChanged(); // update views
				Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
			}
		}.execute(new String[]{""});

	}

	/**
	 * Passes the selected ids, read from last key to first, to the bookmark dialog. ADD_ITEMS is
	 * used for more than one id and ADD_ITEM for exactly one. On acceptance the selection is
	 * cleared and the mode ended.
	 */
	private void addItemsToBookmark() {

		if (adapter.getSelectedIds() == null || adapter.getSelectedIds().size() == 0)
			return;

		int selectedIdsSize = adapter.getSelectedIds().size();
		final int[] itemIds = new int[selectedIdsSize];
		for (int i = 0; i < selectedIdsSize; i++) {
			itemIds[i] = adapter.getSelectedIds().keyAt(selectedIdsSize -  1 - i);
		}

		BookmarkManager dialog = BookmarkManager.newInstance(itemIds,
				itemIds.length > 1 ? BookmarkManager.ACTION_TYPE.ADD_ITEMS
						: BookmarkManager.ACTION_TYPE.ADD_ITEM);
		dialog.setListener(new BookmarkManager.Listener() {
			@Override
			public void onAcceptedEvent() {
				if (adapter != null) {
					adapter.removeSelection();
				}
				if (mActionMode != null) {
					mActionMode.finish();
					mActionMode = null;
				}

				Helper.showSnackMessage(getView(), R.string.messages_successfully_added, null);
			}
		});

		if (getActivity() != null && !getActivity().isFinishing()) {
			try {
				dialog.show(getFragmentManager(), "bookmark_dialog");
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	} // end bookmark option

	// ------------------------ listeners for clicking

	@Override
	public void onClick(View view) {
		// Views are told apart by id; each branch hands off to one private handler.
		if (view.getId() == searchEditText.getId()) {
			onClickSearchView	();
		} else if (view.getId() == rightButton.getId()) {
			onSearchBoxRightButtonClicked ();
		} else if (view.getId() == settingButton.getId()) {
			onSearchBoxSettingButtonClicked ();
		} else if (view.getId() == matchCriteriaResetButton.getId()) {
			resetSearchSettingsMatchCriteria();
		} else if (view.getId() == pasteButton.getId()) {
			pasteFromClipboard();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		// Only the paste button's long press is consumed; any other view returns false.
		if (v.getId() == pasteButton.getId()) {
			pasteFromClipboardLongClick();
			handled = true;
		}
		return handled;
	}

	private void onClickSearchView () {
		if (!componentBox.getDescriptionViewVisibility()) {
			componentBox.hideDescriptionView(null);
		}
	}

	private void onTouchSearchView () {


		// A touch focuses the box and asks for the soft keyboard, and hides the description panel
		// if it is showing.
		searchEditText.requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(searchEditText, 0);

		if (componentBox.getDescriptionViewVisibility()) {
			componentBox.hideDescriptionView(null);
		}
	}

	private void onTouchRecyclerView () {
		// Touching the list hides the keyboard and any visible description panel.
		componentBox.hideKeyboard();

		if (componentBox.getDescriptionViewVisibility()) {
			componentBox.hideDescriptionView(null);
		}
	}

	private void onSearchBoxRightButtonClicked () {
		if (!componentBox.isDescriptionViewHidden()) {
			componentBox.hideDescriptionView(null);
		}

		// With an empty box and speech support, the button starts voice input. Otherwise it clears
		// the text, which fires a query for the empty string, and brings the keyboard back.
		if (searchEditText.getText().toString().isEmpty() && Configuration.isSpeechRecognizeSupport(getActivity())) {
			promptSpeechInput ();
		} else {
			searchEditText.setText("");
			searchEditText.requestFocus();
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void clipboardChanged () {
		updatePasteFromClipboardButton ();
	}

	/**
	 * The paste button shows only when clipboard search is enabled, a primary clip exists, it is
	 * plain text or HTML, and its first item's text is not blank. Any exception hides it. A null
	 * clipboard manager leaves the visibility unchanged.
	 */
	private void updatePasteFromClipboardButton () {
		if (pasteButton != null && getContext() != null) {
			if (!Configuration.isSearchInClipboardEnabled(getContext())) {
				pasteButton.setVisibility(View.GONE);
			} else {
				try {
					ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboard == null) {

					} else if (!clipboard.hasPrimaryClip()) {
						// nothing to paste
						pasteButton.setVisibility(View.GONE);
					} else if (!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) &&
							!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {

						pasteButton.setVisibility(View.GONE);
					} else if (clipboard.getPrimaryClip() != null &&
							clipboard.getPrimaryClip().getItemAt(0) != null &&
							clipboard.getPrimaryClip().getItemAt(0).getText() != null &&
							clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim().isEmpty()) {

						pasteButton.setVisibility(View.GONE);
					} else {
						pasteButton.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					pasteButton.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Takes the first clip item, turns newlines, tabs and returns into spaces, filters the text
	 * through Helper.clearNonAlpa, and splits it on single spaces into distinct words. Example:
	 * "cat\ndog cat" gives [cat, dog], so a chooser opens. One word goes straight into the box
	 * with the cursor at its end. No words does nothing.
	 */
	private void pasteFromClipboard () {

		hideSearchViewKeyboard();

		if (!componentBox.isDescriptionViewHidden()) {
			componentBox.hideDescriptionView(null);
		}

		if (pasteButton != null && getContext() != null) {

			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard == null) {

			} else if (!clipboard.hasPrimaryClip()) {
				// nothing to paste

			} else if (!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) &&
					!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {

			} else if (clipboard.getPrimaryClip() != null &&
					clipboard.getPrimaryClip().getItemAt(0) != null &&
					clipboard.getPrimaryClip().getItemAt(0).getText() != null) {

				String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
				text = text.replace("\n", " ").replace("\t", " ").replace("\r", " ");
				text = Helper.clearNonAlpa(text, getContext()).trim();
				// Runs of spaces yield empty pieces here; the loop below drops them.
				String[] arr_split = text.split(" ");

				List<String> words = new ArrayList<>();
				for (String word : arr_split) {
					if (!word.trim().isEmpty() && !words.contains(word)) {
						words.add(word.trim());
					}
				}

				if (words.size() == 0) {

				} else if (words.size() == 1) {
					searchEditText.setText(words.get(0));
					searchEditText.setSelection(words.get(0).length());
				} else {
					// builder.setItems needs an array, and the final copy also lets the click
					// handler look up the chosen word by index.
					final String[] clipboardItems = new String [words.size()];
					int clipboardItemIndex  = 0;
					for (String word : words) {
						clipboardItems [clipboardItemIndex] = word;
						clipboardItemIndex++;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle(R.string.search_in_clipboard);
					builder.setItems(clipboardItems, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
							searchEditText.setText(clipboardItems[which]);
							searchEditText.setSelection(clipboardItems[which].length());
						}
					});

					// The dialog's positive button empties the clipboard rather than confirming a
					// choice.
					builder.setPositiveButton(R.string.clear_clipboard, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							clearClipboard ();
						}
					});

					builder.create().show();
				}



			}
		}
	}

	/**
	 * Replaces the primary clip with an empty plain-text clip, the blank case for which
	 * updatePasteFromClipboardButton hides the button.
	 */
	private void clearClipboard () {
		if (pasteButton != null && getContext() != null) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				ClipData clip = ClipData.newPlainText("simple text", "");
				clipboard.setPrimaryClip(clip);
			}
		}
	}

	private void pasteFromClipboardLongClick () {
		clearClipboard ();
	}

	/**
	 * Both reset and save rerun the current query, but only when updateSearchSettingsLayout
	 * reports that a match-criteria entry is present.
	 */
	private void onSearchBoxSettingButtonClicked () {
		SearchSettingsManager dialog = SearchSettingsManager.newInstance();
		dialog.setListener(new SearchSettingsManager.Listener() {
			@Override
			public void onSearchSettingsReset() {
				if (updateSearchSettingsLayout ()) {
					querySearch(searchEditText.getText().toString(), null);
				}
			}

			@Override
			public void onSearchSettingsSave() {
				if (updateSearchSettingsLayout ()) {
					querySearch(searchEditText.getText().toString(), null);
				}
			}
		});

		if (getActivity() != null && !getActivity().isFinishing()) {
			try {
				dialog.show(getFragmentManager(), "search_settings_dialog");
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}


	// ----------------------- search settings bar -------------------------------------------

	private void resetSearchSettingsMatchCriteria () {
		// Removes the match-criteria entry from the static source list, found with a freshly built
		// FilterSourceItem as the indexOf probe. It then redraws the settings bar and reruns the
		// query; nothing happens when no entry is found.
		if (WordGenerator.SearchSourceGenerator.sourceItems != null &&
				WordGenerator.SearchSourceGenerator.sourceItems.size() != 0) {

			int pos = WordGenerator.SearchSourceGenerator.sourceItems.indexOf(new WordGenerator.FilterSourceItem());
			if (pos > -1) {
				WordGenerator.SearchSourceGenerator.sourceItems.remove(pos);
				updateSearchSettingsLayout();
				querySearch(searchEditText.getText().toString(), null);
			}
		}
	}

	// return true if a match criteria filter is set
	private boolean updateSearchSettingsLayout () {
		// Returns true whenever a FilterSourceItem is in the source list, even when its row stays
		// hidden because it holds the default type. The whole bar is hidden when the list is empty
		// and made visible only when a row is actually shown.
		boolean matchCriteriaSet = false;
		boolean anyItemVisible = false;

		if (WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).size() == 0) {
			searchSettingsLayout.setVisibility(View.GONE);

		} else {
			////  ---------------- match criteria layout
			// check if user set match criteria
			int pos = WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).indexOf(new WordGenerator.FilterSourceItem());
			if (pos < 0) {
				matchCriteriaLayout.setVisibility(View.GONE);
			} else {
				WordGenerator.FilterSourceItem filterSourceItem = (WordGenerator.FilterSourceItem)
						WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).get(pos);

				// END_WITH gets its own label; every other type shows the starts-with label.
				if (filterSourceItem.matchCriteriaType == WordGenerator.SearchSourceGenerator.MATCH_CRITERIA_TYPE.END_WITH) {
					matchCriteriaText.setText(R.string.match_criteria_list_end_with);
				} else {
					matchCriteriaText.setText(R.string.match_criteria_list_start_with);
				}

				// The row appears only when the chosen type differs from the item's default.
				matchCriteriaLayout.setVisibility(filterSourceItem.matchCriteriaType != filterSourceItem.defaultMatchCriteriaType ? View.VISIBLE : View.GONE);

				anyItemVisible = true;
				matchCriteriaSet = true;
			}

			//// ----------------- keyboard layout
			pos = WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).indexOf(new WordGenerator.KeyboardSourceItem());
			if (pos < 0) {
				keyboardLayout.setVisibility(View.GONE);
			} else {
				WordGenerator.KeyboardSourceItem keyboard = (WordGenerator.KeyboardSourceItem)
						WordGenerator.SearchSourceGenerator.getSourceItems(getContext()).get(pos);

				// The character keyboard is built and counted as visible only when its entry says
				// it is shown.
				if (keyboard.isShown) {
					initKeyboard ();
					anyItemVisible = true;
				}
				keyboardLayout.setVisibility(keyboard.isShown ? View.VISIBLE : View.GONE);
			}

			if (anyItemVisible) {
				searchSettingsLayout.setVisibility(View.VISIBLE);
			}
		}

		return matchCriteriaSet;
	}

	/**
	 * Builds one button per configured character, but only while the row is still empty, so
	 * repeated calls do not add duplicates. A press replaces the current selection with its
	 * character and puts the cursor after it. Example: "abc" with "b" selected and "x" pressed
	 * gives "axc" with the cursor at 2.
	 */
	private void initKeyboard () {
		final String[] keyboardCharacters = Configuration.getKeyboardCharacters(getContext());

		ViewGroup rootKeyboardLayout = (ViewGroup) keyboardScrollView.getChildAt(0);
		if (keyboardCharacters != null && rootKeyboardLayout != null && rootKeyboardLayout.getChildCount() <= 0) {
			for (final String keyboardCharacter : keyboardCharacters) {
				View keyboardButton = getActivity().getLayoutInflater()
						.inflate(R.layout.page_search_keyboard_button_v2, null, false);

				TextView keyboardText = (TextView) keyboardButton.findViewById(R.id.keyboard_text);
				View keyboardCardView = keyboardButton.findViewById(R.id.keyboard_cardview);

				keyboardText.setText(keyboardCharacter);

				// This one character gets no transformation method and the medium text appearance.
				// setTextAppearance(int) only exists from API level M, so older devices use the
				// overload that takes a Context.
				if (keyboardCharacter.equals("\u0259")) {
					keyboardText.setTransformationMethod(null);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						keyboardText.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
					} else {
						keyboardText.setTextAppearance(android.R.style.TextAppearance_Medium);
					}
				}

				keyboardCardView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int startIndex = searchEditText.getSelectionStart();
						int endIndex = searchEditText.getSelectionEnd();
						try {
							StringBuilder searchText = new StringBuilder(searchEditText.getText());
							searchText.delete(startIndex, endIndex);
							searchText.insert(startIndex, keyboardCharacter);
							// setText fires the text watcher, so each key press also runs a
							// search.
							searchEditText.setText(searchText.toString());
							searchEditText.setSelection(startIndex+1);
						} catch (Exception e) {
							e.printStackTrace();
							searchEditText.append(keyboardCharacter);
							searchEditText.setSelection(searchEditText.getText().length());
						}

						searchEditText.requestFocus();
						((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
								.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
					}
				});

				rootKeyboardLayout.addView(keyboardButton);
			}
		}
	}


	// ------------------- speech recognize ---------------------------

	private void promptSpeechInput() {

		// With one language, the configured recognizer language is used. Type 0 uses the first
		// language and type 1 the second, or shows a snackbar if that language is not supported.
		// Any other type opens a menu to choose between the two.
		if (!Configuration.isTwoLanguageSupport(getContext())) {
			startSpeechActivity(Configuration.getSpeechRecognizeLanguage(getActivity()));

		} else if (Configuration.getPrimaryLanguageType(getActivity()) == 0) {

			if (Configuration.isSpeechRecognizeSupportFirstLang(getActivity())) {
				startSpeechActivity(Configuration.getSpeechRecognizeLanguageFirst(getActivity()));
			} else {
				Helper.showSnackMessage(getView(),
						getResources().getString(
								R.string.activity_speech_not_supported_for_language,
								getResources().getString(R.string.first_lang_desc))
						,null);
			}

		} else if (Configuration.getPrimaryLanguageType(getContext()) == 1) {

			if (Configuration.isSpeechRecognizeSupportSecondLang(getActivity())) {
				startSpeechActivity(Configuration.getSpeechRecognizeLanguageSecond(getActivity()));
			} else {
				Helper.showSnackMessage(getView(),
						getResources().getString(
								R.string.activity_speech_not_supported_for_language,
								getResources().getString(R.string.second_lang_desc))
						,null);
			}
		} else {

			final PopupMenu popup = new PopupMenu(getContext(), rightButton);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.speech_recognize_menu, popup.getMenu());
			Helper.setForceShowIcon(popup);
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == R.id.sr_lang_1) {

						if (Configuration.isSpeechRecognizeSupportFirstLang(getActivity())) {
							startSpeechActivity(Configuration.getSpeechRecognizeLanguageFirst(getActivity()));
						} else {
							Helper.showSnackMessage(getView(),
									getResources().getString(
											R.string.activity_speech_not_supported_for_language,
											getResources().getString(R.string.first_lang_desc))
									,null);
						}
					} else if (item.getItemId() == R.id.sr_lang_2) {

						if (Configuration.isSpeechRecognizeSupportSecondLang(getActivity())) {
							startSpeechActivity(Configuration.getSpeechRecognizeLanguageSecond(getActivity()));
						} else {
							Helper.showSnackMessage(getView(),
									getResources().getString(
											R.string.activity_speech_not_supported_for_language,
											getResources().getString(R.string.second_lang_desc))
									,null);
						}
					}

					popup.dismiss();
					// The popup is dismissed explicitly and the click is reported as not consumed.
					return false;
				}
			});

			popup.show(); //showing popup menu
		}
	}

	/**
	 * Showing speech input dialog
	 * */
	public void startSpeechActivity(String language) {
		// Asks for free-form recognition in the given language with a prompt. A device with no
		// recognizer throws ActivityNotFoundException, which becomes a snackbar; the tracking
		// event is sent either way.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				getString(R.string.activity_speech_prompt));

		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Helper.showSnackMessage(getView(),R.string.activity_speech_not_supported,null);
		}
		Helper.trackEvent("SpeechRecognize", "show", "");
	}

	/**
	 * Receiving speech input
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only speech results are handled. The first candidate replaces the box text, which starts
		// a search, and the cursor moves to its end.
		switch (requestCode) {
			case REQ_CODE_SPEECH_INPUT:
				if (resultCode == Activity.RESULT_OK && null != data) {

					ArrayList<String> result = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					searchEditText.setText(result.get(0));
					searchEditText.setSelection(searchEditText.getText().length());
				}
				break;
		}
	}

	// --------------------------- adding a new word

	private void onClickAddNew(final String defaultWord,final int defaultLangType) {
		// Opens the add dialog with id 0 and the given defaults. A new item opens its description.
		// If the word already exists, an alert either offers to reopen it in an UPDATE dialog,
		// when editing is supported, or just informs.
		EditManager dialog = EditManager.newInstance(0,defaultWord, defaultLangType,
				EditManager.ACTION_TYPE.ADD);
		dialog.setListener(new EditManager.AddDialogListener() {
			@Override
			public void itemAdded(DictItem dictItem) {
				if (componentBox != null) {
					componentBox.showDescription(dictItem.id, getFragmentId());
				}
			}

			@Override
			public void itemRemoved() {
				// nothing to do
			}

			@Override
			public void itemExists(final DictItem dictItem) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				builder.setMessage(R.string.edit_dialog_alert_dialog_word_exists_message);
				if (Configuration.isSupportEditWord(getContext())) {
					builder.setPositiveButton(R.string.edit_dialog_alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {

							// Any dialog fragment under the "editDialog" tag is dismissed before
							// the update dialog is shown.
							Fragment prev = getFragmentManager().findFragmentByTag("editDialog");
							if (prev != null) {
								DialogFragment df = (DialogFragment) prev;
								df.dismiss();
							}

							// Opens the existing item for update with no default word and language
							// type -1, reporting back to this page's itemEdited, itemUpdated and
							// itemRestored.
							EditManager dialog = EditManager.newInstance(dictItem.id, null, -1, EditManager.ACTION_TYPE.UPDATE);
							dialog.setListener(PageSearch.this);
							if (getActivity() != null && !getActivity().isFinishing()) {
								try {
									dialog.show(getFragmentManager(), "edit_dialog");
								} catch (Exception e) {
									Crashlytics.logException(e);
								}
							}
						}
					});
					builder.setNegativeButton(android.R.string.no, null);
				} else {
					builder.setPositiveButton(android.R.string.ok, null);
				}

				if (getActivity() != null && !getActivity().isFinishing()) {
					try {
						builder.create().show();
					} catch (Exception e) {
						Crashlytics.logException(e);
					}
				}
			}
		});

		if (getActivity() != null && !getActivity().isFinishing()) {
			try {
				dialog.show(getFragmentManager(), "edit_dialog");
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}

	// ------------------------- listener of add edit itemRestored ----------------

	@Override
	public void itemEdited(DictItem dictItem) {
		if (componentBox != null) {
			// The fixed id passed here is not this page's id 1, so the id checks in this page's
			// own item callbacks do not filter the change out.
			componentBox.itemDescriptionEdited(-666, dictItem);
		}
	}

	@Override
	public void itemRestored(DictItem dictItem) {
		if (componentBox != null) {
			componentBox.itemDescriptionRestored(-666, dictItem);
		}
	}

	@Override
	public void itemUpdated(DictItem dictItem) {
		if (componentBox != null) {
			componentBox.itemDescriptionUpdated(-666, dictItem);
		}
	}

	@Override
	public void itemDeleted(int dictItemId) {
	}

	// ------------------  on list view items (check favorite, click on an item...)

	interface QueryListener {
		/**
		 * Called on the UI thread after results are applied, and only for a search that was not
		 * cancelled.
		 */
		void onFinish ();
	}


	/**
	 * Cancels the running search, resets paging, stores the query and starts a new AsyncTask on
	 * the thread pool, so it does not wait behind other AsyncTasks. The background step picks its
	 * source like the first load but uses the query. When a fetch throws, results stays null and
	 * the old list is kept.
	 */
	@SuppressLint("StaticFieldLeak")
	public void querySearch (String query, final QueryListener listener) {
		Log.v(TAG,"1");
		if (searchTask != null) {
			Log.v(TAG,"2");
			searchTask.cancel(true);
			searchTask = null;
		}
		Log.v(TAG,"3 : activity is null: " + (getContext() == null));
		// every time a new query began at start
		canLoadMore = true;
		loadOffset = 0;
		// Stored before the task starts because the background step reads the field, not a
		// parameter.
		searchText = query;

			searchTask = new AsyncTask<String, String, String>() {
				List<DictItem> results;
				@Override
				protected String doInBackground(String... params) {

					// A task cancelled before it ran does no database work.
					if (isCancelled()) return null;

					CategoryItem category = null;
					if (Configuration.isCategoryModeEnabled(getActivity())) {
						category = getLastCategory() != null ? getLastCategory() : CategoryItem.root();
					}
					// The alphabet list replaces results only for an empty query; any typed text
					// searches items.
					if (searchText.isEmpty() && Configuration.showAlphabet(getActivity())) {
						results = databaseHelper.getAlphaItems();
					} else {
						if (searchText.isEmpty() && Configuration.showRecentSearches(getActivity())) {
							try {
								results = Configuration.getHistoryStatus(getContext()) ?
										databaseHelper.getHistoryV2(0, loadOffset) : new ArrayList<DictItem>();
							}
							catch (Exception e) {}
						} else {
							try {
								results = databaseHelper.getItems_v2(searchText, loadOffset, category, false);
							}
							catch (Exception e) {}
						}
					}

					return null;
				}

				@Override
				protected void onPostExecute(String res) {
					super.onPostExecute(res);
					// The database error listener is called on each completion, before the
					// cancellation check.
					databaseHelper.databaseErrorListener.onShowErrorMessage();
					if (!isCancelled()) {
						// The list is filled in place so the adapter, which holds the same list,
						// sees the new rows.
						if (results != null && PageSearch.this.items != null) {
							PageSearch.this.items.clear();
							PageSearch.this.items.addAll(results);
						}
						// A new query always starts again at the top of the list.
						if (recyclerView != null ) recyclerView.scrollToPosition(0);
						if (adapter != null) {
							// The adapter receives the query together with the refreshed rows.
							adapter.setSearchText(searchText);
							adapter.notifyDataSetChanged();
						}
						updateResultLayout(PageSearch.this.items != null ? PageSearch.this.items.size() : 0);
						if (listener != null) listener.onFinish();
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			};

			searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	public void showResultView_ (int realItemSize_0) {
		// With no results and the view hidden, not-found slides in from 10 px above over 100 ms
		// and is made visible when the animation starts. Any result count hides it again.
		if (realItemSize_0 == 0) {
			if (notFoundView.getVisibility() == View.INVISIBLE) {
				ObjectAnimator addButtonAnimatorY = ObjectAnimator.ofFloat(notFoundView, "translationY",  -10, 0f);
				addButtonAnimatorY.setDuration(100);
				addButtonAnimatorY.setInterpolator(new AccelerateInterpolator());
				addButtonAnimatorY.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						notFoundView.setVisibility(View.VISIBLE);
					}
				});
				addButtonAnimatorY.start();
			}
		} else {
			notFoundView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDictItemClick(int position) {

		// A position out of range leaves dictItem null, so the click does nothing.
		componentBox.hideKeyboard();

		DictItem dictItem = null;
		try {
			dictItem = items.get(position);
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		if (dictItem != null) {
			// Opening a category saves the scroll position, offset and text into its bundle,
			// clears the box without searching, pushes the category and queries "" inside it. The
			// list then slides in from 200 px over 150 ms.
			if (dictItem.type == DictItem.TYPE_CATEGORY) {
				final CategoryItem categoryItem = (CategoryItem) dictItem;

				final int positionIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
				final View topView = recyclerView.getChildAt(0);
				// Pixel offset of the first child's top below the padding; example: top 20 with
				// padding 8 gives 12, which scrollToPositionWithOffset reuses when the category is
				// popped.
				final int offset = (topView == null ? 0 : topView.getTop() - recyclerView.getPaddingTop());

				categoryItem.bundle = new Bundle();
				categoryItem.bundle.putInt("positionIndex", positionIndex);
				categoryItem.bundle.putInt("topView", offset);
				categoryItem.bundle.putString("searchText", searchEditText.getText().toString());

				// The watcher is turned off so clearing the box does not start a search;
				// querySearch below runs instead.
				textWatcherEnabled = false;
				searchEditText.setText("");
				textWatcherEnabled = true;

				addCategory(categoryItem);

				querySearch("", new QueryListener() {
					@Override
					public void onFinish() {
						ObjectAnimator searchBoxLayoutAnimatorX = ObjectAnimator.ofFloat(recyclerView, "translationX", 200, 0);
						ObjectAnimator searchBoxLayoutAnimatorAlpha = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0f, 1.0f);

						AnimatorSet searchBoxAnimatorSet = new AnimatorSet();
						searchBoxAnimatorSet.setDuration(150);
						searchBoxAnimatorSet.play(searchBoxLayoutAnimatorX).with(searchBoxLayoutAnimatorAlpha);
						searchBoxAnimatorSet.start();
					}
				});
				
			} else if (dictItem.type == DictItem.TYPE_ALPHA) {
				// Alphabet rows put their title in the box, and the text watcher searches for it.
				searchEditText.setText(dictItem.title);
				searchEditText.clearFocus();
			} else {

				// Before the description opens, the current category id (or -1 at top level) and
				// the current keyword are stored in Configuration.
				if (Configuration.isCategoryModeEnabled(getContext())) {
					if (getLastCategory() != null) {
						Configuration.setLastCategorySource(getContext(), getLastCategory().id);
					} else {
						Configuration.setLastCategorySource(getContext(), -1);
					}
				}
				Configuration.setLastSearchKeyword(getContext(), searchEditText.getText().toString());

				componentBox.showDescription(dictItem.id, getFragmentId());
			}
		}
	}

	@Override
	public void onAddFavorite(DictItem item) {

			// updateFavorite with false toggles the state. FAV_DELETE is reported as a removal,
			// FAV_UPDATE as an addition, and any other result does nothing.
			int method = databaseHelper.updateFavorite(item.id, false);
			if (method == DatabaseHelper.FAV_DELETE) {
				componentBox.deleteFavorite(getFragmentId(), item.id);
				Helper.trackEvent("Favorite", "delete", item.id + "");

			} else if (method == DatabaseHelper.FAV_UPDATE) {
				componentBox.addFavorite(getFragmentId(), item);
				Helper.trackEvent("Favorite", "add", item.id + "");
			}

	}

	@Override
	public void onAddBookmark(DictItem item) {
		// Hides an open description panel, then opens the bookmark dialog for this single item.
		if (!componentBox.isDescriptionViewHidden()) {
			componentBox.hideDescriptionView(null);
		}
		Helper.trackEvent("Bookmark", "ShowDialog", "from search list");

		BookmarkManager dialog = BookmarkManager.newInstance(new int[]{item.id},
				BookmarkManager.ACTION_TYPE.ADD_ITEM);
		if (getActivity() != null && !getActivity().isFinishing()) {
			try {
				dialog.show(getFragmentManager(), "sdsds");
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}

	@Override
	public long onDeleteHistoryItems(int dictItemId, boolean deleteFromSearchListUp) {
		// Deletes the history entry. When rows were deleted and the item is selected in an active
		// action mode with deleteFromSearchListUp set, it also leaves the selection and the mode's
		// title or lifetime is updated. The database result is returned unchanged.
		long deletedId = databaseHelper.deleteHistoryItems(dictItemId);
		
		if (deletedId > 0) {
			if (deleteFromSearchListUp && mActionMode != null && adapter.getSelectedIds() != null &&
					adapter.getSelectedIds().size() > 0 && adapter.getSelectedIds().get(dictItemId)) {
				adapter.getSelectedIds().delete(dictItemId);
				
				updateActionMode();
			}
			Helper.trackEvent("Search", "delete", "history");
		}

		return deletedId;
	}

	// --------------------- update result layout

	@Override
	public void updateResultLayout (int itemSize) {
		// Sets every result-dependent view from the count and the trimmed searchText.
		Log.v(TAG, "updateResultLayout: " + itemSize + " :" + searchText.trim() + ":");


		// Loader callbacks can arrive before onCreateView has found these views; nothing is
		// changed then.
		if (searchResultView == null || recentSearchesView == null) return;

		// The search-result view shows only for a non-empty query that found nothing.
		searchResultView.setVisibility((itemSize == 0) && !searchText.trim().isEmpty() ? View.VISIBLE : View.GONE);

		recentSearchesView.setVisibility(View.GONE);
		// An empty query shows the recent list when it has rows, or the empty-recent view when it
		// has none, both only with recent searches enabled. The history switch is offered only
		// when history is also off.
		if (searchText != null && searchText.trim().isEmpty()) {
			if (recentSearchesView != null) {
				recentSearchesView.setVisibility(itemSize > 0 && Configuration.showRecentSearches(getContext())? View.VISIBLE : View.GONE);
			}

			if (recentSearchesResultView != null) {
				recentSearchesResultView.setVisibility(itemSize == 0 && Configuration.showRecentSearches(getContext())? View.VISIBLE : View.GONE);
			}

			if (recentSearchesSwitch != null) {
				// The switch is reset unchecked; its listener acts only on a true value, so this
				// does not turn history on.
				recentSearchesSwitch.setChecked(false);
			}


			if (recentSearchesSwitch != null) {
				recentSearchesSwitch.setVisibility((itemSize == 0) &&
						Configuration.showRecentSearches(getContext()) &&
						!Configuration.getHistoryStatus(getContext()) ? View.VISIBLE : View.INVISIBLE);
			}

		} else {
			if (recentSearchesView != null) {
				recentSearchesView.setVisibility(View.GONE);
			}

			if (recentSearchesResultView != null) {
				recentSearchesResultView.setVisibility(View.GONE);
			}

			if (recentSearchesSwitch != null) {
				recentSearchesSwitch.setChecked(false);
			}

			if (recentSearchesSwitch != null) {
				recentSearchesSwitch.setVisibility(View.INVISIBLE);
			}
		}

		if (notFoundView != null) {
			// Not-found follows the count alone, for an empty or a typed query alike.
			notFoundView.setVisibility((itemSize != 0) ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Keeps the action mode title equal to the selected count, and finishes the mode once nothing
	 * is selected.
	 */
	private void updateActionMode() {
		boolean hasCheckedItems = adapter.getSelectedCount() > 0;
		if (hasCheckedItems && mActionMode != null) { // the actionMode is not null
			mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
		}
		if (!hasCheckedItems && mActionMode != null) {
			mActionMode.finish();
		}
	}

	// ------------ listeners from other fragments
	@Override
	public void clearBookmarkItems(int fragmentId) {
		// Broadcasts from this page (id 1) are ignored. From any other page, every row's bookmark
		// list is cleared and set to null, then all rows redraw.
		if (fragmentId != getFragmentId() && items != null && adapter != null) {
			for (DictItem dictItem : items) {
				if (dictItem.bookmarkList != null) {
					dictItem.bookmarkList.clear();
					dictItem.bookmarkList = null;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void clearBookmarks(int fragmentId) {
		if (fragmentId != getFragmentId() && items != null && adapter != null) {
			for (DictItem dictItem : items) {
				if (dictItem.bookmarkList != null) {
					dictItem.bookmarkList.clear();
					dictItem.bookmarkList = null;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void clearFavorites(int fragmentId) {
		// Clears the favorite flag on every loaded row when another page clears favorites.
		if (fragmentId != getFragmentId() && items != null && adapter != null) {
			for (DictItem dictItem : items) {
				dictItem.favorite = 0;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void clearNotes(int fragmentId) {
		// Clears the note flag on every loaded row when another page clears notes.
		if (fragmentId != getFragmentId() && items != null && adapter != null) {
			for (DictItem dictItem : items) {
				dictItem.hasNote = false;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getFragmentId() {
		// Fixed id 1 for this page. Each cross-page callback compares against it so this page
		// ignores its own broadcasts.
		return 1;
	}

	@Override
	public void addFavorite(int fragmentId, DictItem item) {
		// Marks only the matching loaded row as favorite and redraws just that row; items not
		// loaded are left alone.
		if (getFragmentId() != fragmentId && items != null && adapter != null && item != null) {
			int pos = items.indexOf(item);
			if (pos >= 0) {
				items.get(pos).favorite = 1;
				adapter.notifyItemChanged(pos);
			}
		}
	}

	@Override
	public void deleteFavorite(int fragmentId, int itemId) {
		if (getFragmentId() != fragmentId && items != null && adapter != null) {
			// A DictItem built from the id alone is the probe for indexOf.
			DictItem dictItem = new DictItem(itemId);
			int pos = items.indexOf(dictItem);
			if (pos >= 0) {
				items.get(pos).favorite = 0;
				adapter.notifyItemChanged(pos);
			}
		}
	}

	@Override
	public void updateViews() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void addBookmarkItem(int fragmentId, BookmarkItem bookmarkItem) {
		// Adds the bookmark to the matching row, creating its list when the row has none, and
		// redraws that row.
		if (getFragmentId() != fragmentId && items != null && adapter != null && bookmarkItem != null && bookmarkItem.bookmark != null) {
			int pos = items.indexOf(bookmarkItem.item);
			if (pos >= 0) {
				DictItem dictItem = items.get(pos);
				if (dictItem.bookmarkList == null) {
					dictItem.bookmarkList = new ArrayList<>();
				}
				dictItem.bookmarkList.add(bookmarkItem.bookmark);
				adapter.notifyItemChanged(pos);
			}
		}
	}

	@Override
	public void deleteBookmarkItem(int fragmentId, int bookmarkId, int itemId) {
		if (getFragmentId() != fragmentId && items != null && adapter != null) {
			// Removes one bookmark from one row. Bookmarks are matched through a probe built from
			// the id cast to float.
			int pos = items.indexOf(new DictItem(itemId));
			if (pos >= 0) {
				DictItem dictItem = items.get(pos);
				if (dictItem.bookmarkList != null && dictItem.bookmarkList.size() != 0) {
					int bookmarkPos = dictItem.bookmarkList.indexOf(new Bookmark((float) bookmarkId));
					if (bookmarkPos >= 0) {
						dictItem.bookmarkList.remove(bookmarkPos);
						adapter.notifyItemChanged(pos);
					}
				}
			}
		}
	}

	@Override
	public void clearBookmarkItems(int fragmentId, int bookmarkId) {
		// Removes the given bookmark from every loaded row, once per row, and redraws all rows
		// only if one changed.
		if (getFragmentId() != fragmentId && items != null && adapter != null) {
			boolean changed = false;
			for (DictItem dictItem : items) {
				if (dictItem.bookmarkList != null && dictItem.bookmarkList.size() != 0) {
					int bookmarkPos = dictItem.bookmarkList.indexOf(new Bookmark((float) bookmarkId));
					if (bookmarkPos >= 0) {
						dictItem.bookmarkList.remove(bookmarkPos);
						changed = true;
					}
				}
			}
			if (changed) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Arguments of a showCategoryItems call made while hidden are kept here and replayed on the
	 * next onAttach.
	 */
	private boolean showCategoryItems = false;
	private int _fragmentId;
	private CategoryItem _categoryItem;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (showCategoryItems) {
			showCategoryItems = false;
			_showCategoryItems(_fragmentId, _categoryItem);
		}
	}

	@Override
	public void showCategoryItems(int fragmentId, CategoryItem categoryItem) {
		// Applied now when visible; otherwise deferred, and a later call overwrites any earlier
		// deferred one.
		if (isVisible()) {
			showCategoryItems = false;
			_showCategoryItems(fragmentId, categoryItem);
		} else {
			showCategoryItems = true;
			_fragmentId = fragmentId;
			_categoryItem = categoryItem;
		}
	}

	public void _showCategoryItems(int fragmentId, CategoryItem categoryItem) {

		// Requests from this page are ignored. Before creation, the stack is replaced by just this
		// category with a zeroed bundle, so the first load in onCreate scopes to it. If it is
		// already the current category, the box is cleared. Otherwise the scroll state is saved,
		// the stack reset to this category, and the list reloaded and animated in.
		if (fragmentId != getFragmentId()) {

			if (!isFragmentCreated()) {
				categoryItem.bundle = new Bundle();
				categoryItem.bundle.putInt("positionIndex", 0);
				categoryItem.bundle.putInt("topView", 0);
				categoryItem.bundle.putString("searchText", "");

				categoryStack = new ArrayList<>();
				addCategory(categoryItem);
			} else {
				if (getLastCategory() != null && getLastCategory().id == categoryItem.id) {
					// Clearing the text runs a fresh query within the already open category.
					searchEditText.setText("");
				} else if (recyclerView != null) {
					final int positionIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

					final View topView = recyclerView.getChildAt(0);
					final int offset = (topView == null ? 0 : topView.getTop() - recyclerView.getPaddingTop());

					categoryItem.bundle = new Bundle();
					categoryItem.bundle.putInt("positionIndex", positionIndex);
					categoryItem.bundle.putInt("topView", offset);
					categoryItem.bundle.putString("searchText", searchEditText.getText().toString());

					if (categoryStack == null) {
						categoryStack = new ArrayList<>();
					}
					categoryStack.clear();
					addCategory(categoryItem);

					textWatcherEnabled = false;
					searchEditText.setText("");
					textWatcherEnabled = true;

					querySearch("", new PageSearch.QueryListener() {
						@Override
						public void onFinish() {
							// The box is cleared again, silently, after the results arrive.
							textWatcherEnabled = false;
							searchEditText.setText("");
							textWatcherEnabled = true;

							ObjectAnimator searchBoxLayoutAnimatorX = ObjectAnimator.ofFloat(recyclerView, "translationX", 200, 0);
							ObjectAnimator searchBoxLayoutAnimatorAlpha = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0f, 1.0f);

							AnimatorSet searchBoxAnimatorSet = new AnimatorSet();
							searchBoxAnimatorSet.setDuration(150);
							searchBoxAnimatorSet.play(searchBoxLayoutAnimatorX).with(searchBoxLayoutAnimatorAlpha);
							searchBoxAnimatorSet.start();
						}
					});


				}
			}
		}
	}

	@Override
	public void removeBookmark(int fragmentId, int bookmarkId) {
		// Removes the given bookmark id from every loaded row and redraws all rows only when
		// something changed.
		if (getFragmentId() != fragmentId && items != null && adapter != null) {
			boolean changed = false;
			for (DictItem dictItem : items) {
				if (dictItem.bookmarkList != null && dictItem.bookmarkList.size() != 0) {
					int bookmarkPos = dictItem.bookmarkList.indexOf(new Bookmark((float) bookmarkId));
					if (bookmarkPos >= 0) {
						dictItem.bookmarkList.remove(bookmarkPos);
						changed = true;
					}
				}
			}
			if (changed) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void updateBookmark(int fragmentId, Bookmark bookmark) {
		// Copies title, color and creation date into each row's matching bookmark, found by
		// indexOf with the bookmark passed in.
		if (getFragmentId() != fragmentId && items != null && adapter != null) {
			boolean changed = false;
			for (DictItem dictItem : items) {
				if (dictItem.bookmarkList != null && dictItem.bookmarkList.size() != 0) {
					int bookmarkPos = dictItem.bookmarkList.indexOf(bookmark);
					if (bookmarkPos >= 0) {
						dictItem.bookmarkList.get(bookmarkPos).title = bookmark.title;
						dictItem.bookmarkList.get(bookmarkPos).color = bookmark.color;
						dictItem.bookmarkList.get(bookmarkPos).createDate = bookmark.createDate;
						changed = true;
					}
				}
			}
			if (changed) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void itemDescriptionEdited(int fragmentId, DictItem item) {
		// Flags the matching row as edited and redraws only that row.
		if (getFragmentId() != fragmentId && item != null && items != null && adapter != null) {
			int pos = items.indexOf(item);
			if (pos >= 0) {
				items.get(pos).isEdited = true;

				adapter.notifyItemChanged(pos);
			}
		}
	}

	@Override
	public void itemDescriptionRestored(int fragmentId, DictItem item) {
		// Clears the edited flag on the matching row after its description is restored.
		if (getFragmentId() != fragmentId && item != null && items != null && adapter != null) {
			int pos = items.indexOf(item);
			if (pos >= 0) {
				items.get(pos).isEdited = false;

				adapter.notifyItemChanged(pos);
			}
		}
	}

	@Override
	public void itemDeleted(int fragmentId, int itemId) {
		// Removes the row so notifyItemRemoved can animate it out, then refreshes the empty-state
		// views for the smaller count.
		if (getFragmentId() != fragmentId && items != null && adapter != null) {
			DictItem dictItem = new DictItem();
			dictItem.id = itemId;
			int pos = items.indexOf(dictItem);
			if (pos >= 0) {
				items.remove(pos);
				adapter.notifyItemRemoved(pos);
				updateResultLayout(items.size());
			}
		}
	}

	@Override
	public void itemDescriptionUpdated(int fragmentId, DictItem item) {
		// A description update also marks the matching row as edited.
		if (getFragmentId() != fragmentId && items != null && adapter != null) {
			int pos = items.indexOf(item);
			if (pos >= 0) {
				items.get(pos).isEdited = true;
				adapter.notifyItemChanged(pos);
			}
		}
	}

	@Override
	public void noteAdded(int fragmentId, NoteItem noteItem) {
		// Rows are matched through a probe built from the note's item id; this one sets the note
		// flag.
		if (getFragmentId() != fragmentId && noteItem != null && items != null && adapter != null) {
			DictItem dictItem = new DictItem(noteItem.getItemId());
			int pos = items.indexOf(dictItem);
			if (pos >= 0) {
				items.get(pos).hasNote = true;
				adapter.notifyItemChanged(pos);
			}
		}
	}

	@Override
	public void noteDeleted(int fragmentId, NoteItem noteItem) {
		// Clears the note flag on the row whose id matches the deleted note.
		if (getFragmentId() != fragmentId && noteItem != null && items != null && adapter != null) {
			DictItem dictItem = new DictItem(noteItem.getItemId());
			int pos = items.indexOf(dictItem);
			if (pos >= 0) {
				items.get(pos).hasNote = false;
				adapter.notifyItemChanged(pos);
			}
		}
	}

	@Override
	public void onSelectedCategoryRemoved(final Bundle bundle) {
		// Slides the list 200 px right while fading it out over 150 ms. At the end it puts the
		// list back, fades it in over 100 ms, restores the saved text without a search, and
		// queries it; after that it scrolls to the saved row and offset. A null bundle means empty
		// text and no scroll restore.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(recyclerView, "translationX", 0, 200);
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(recyclerView, "alpha", 1.0f, 0.0f);

		final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0f, 1.0f);
		objectAnimator3.setDuration(100);

		final AnimatorSet searchBoxAnimatorSet = new AnimatorSet();
		searchBoxAnimatorSet.setDuration(150);
		searchBoxAnimatorSet.play(objectAnimator).with(objectAnimator2);
		searchBoxAnimatorSet.start();

		objectAnimator.addListener (new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd (Animator animator) {
				objectAnimator3.start();
				recyclerView.setTranslationX(0);

				final String searchText = bundle == null ? "" : bundle.getString("searchText", "");
				textWatcherEnabled = false;
				searchEditText.setText(searchText);
				searchEditText.clearFocus();
				textWatcherEnabled = true;

				querySearch(searchText, new PageSearch.QueryListener() {
					@Override
					public void onFinish() {
						final int lastFirstVisiblePosition = bundle == null ? -1 : bundle.getInt("positionIndex", -1);
						final int offset = bundle == null ? 0 : bundle.getInt("topView", 0);

						// -1 marks a bundle without a saved position, so no scroll restore is
						// attempted.
						if (lastFirstVisiblePosition != -1 && (LinearLayoutManager) recyclerView.getLayoutManager() != null) {
							((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastFirstVisiblePosition, offset);
						}
					}
				});

			}
		});
	}

	/**
	 * Pushes the category and sets the activity title to it; the caller runs the query.
	 */
	public void addCategory (CategoryItem category) {
		categoryStack.add(category);

		if (getActivity() != null) {
			getActivity().setTitle(getLastCategory().title);
		}
	}

	public CategoryItem getLastCategory () {
		// Top of the stack, or null at the top level or when the stack is null.
		return (categoryStack != null && categoryStack.size() > 0 ? categoryStack.get(categoryStack.size()-1) : null);
	}

	public void removeLastCategory () {
		// Pops the top category, taking its saved bundle. The title falls back to the default when
		// the stack is empty, and the pop animation and reload run even when nothing was popped,
		// with a null bundle.
		Bundle bundle = null;
		if (categoryStack != null && categoryStack.size() > 0) {
			bundle = categoryStack.get(categoryStack.size() - 1).bundle != null ? categoryStack.get(categoryStack.size() - 1).bundle : null;

			categoryStack.remove(categoryStack.size() - 1);
		}

		if (getLastCategory() != null) {
			componentBox.setTitle(getLastCategory().title);
		} else {
			componentBox.setTitle(R.string.nav_search_title);
		}

		onSelectedCategoryRemoved (bundle) ;
	}

	/**
	 * Removes a given category from anywhere in the stack without changing the title or reloading.
	 */
	public void removeLastCategory (CategoryItem categoryItem) {
		if (categoryStack != null && categoryStack.size() > 0) {
			if (categoryStack.contains(categoryItem))
				categoryStack.remove(categoryItem);
		}
	}

	/**
	 * Empties both lists and reloads from offset 0 through the background loader. canLoadMore is
	 * not changed here.
	 */
	private void renew () {

		if (items != null) items.clear();
		if (pendingItems != null) pendingItems.clear();

		recyclerView.scrollToPosition(0);
		loadOffset = 0;
		new Thread(null, loadMoreListItems).start();
	}

	@Override
	public void addHistoryItem(int fragmentId, HistoryItem historyItem) {
		// determine if add item or just update an item to up!

		if (adapter != null && items != null && historyItem != null
				&& searchText.trim().isEmpty() && Configuration.showRecentSearches(getContext())) {
			int position = items.indexOf(historyItem);
			// A known entry gets one more view and the new date, and moves to the top unless the
			// last description source is 1. An unknown entry is inserted at the top.
			if (position > -1) {
				HistoryItem newHistoryItem = (HistoryItem) items.get(position);
				newHistoryItem.viewCount = newHistoryItem.viewCount + 1;
				newHistoryItem.createdDate = historyItem.createdDate;

				if (Configuration.getLastDescriptionSource(getContext()) != 1) {
					items.remove(position);
					items.add(0, newHistoryItem);
				}
			} else {
				items.add(0, historyItem);
			}

			adapter.notifyDataSetChanged();
			updateResultLayout(items.size());

		}
	}
	// ---------------------- classes ------------------------

	public class SearhController {
		/**
		 * When false, the next afterTextChanged skips its query once and sets this back to true.
		 */
		public boolean isEnabled = true;

		public SearhController() {
		}
	}

	/**
	 * Callbacks for the multi-select action mode started in onListItemSelect.
	 */
	private class ActionModeCallback implements ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Delete is always hidden here. Text-to-speech, favorite, bookmark and export are each
			// hidden when Configuration says they are unsupported or their page is not visible.
			mode.getMenuInflater().inflate(R.menu.action_mode_selected_menu_v2, menu);
			MenuItem deleteSelectedItems = menu.findItem(R.id.action_mode_delete);
			deleteSelectedItems.setVisible(false);

			if (!Configuration.isTtsSupport(getActivity())) {
				menu.findItem(R.id.action_mode_tts).setVisible(false);
			}
			if (!Configuration.getPageVisibility(getContext(), 3)) {
				menu.findItem(R.id.action_mode_favorite).setVisible(false);
			}

			if (!Configuration.getPageVisibility(getContext(), 5)) {
				menu.findItem(R.id.action_mode_bookmark).setVisible(false);
			}

			if (!Configuration.isExportSupport(getActivity())) {
				menu.findItem(R.id.action_mode_export).setVisible(false);
			}

			// Tells the host that multi-select is active and lets it resize the description panel.
			componentBox.setEnabledMultiSelectActionMode(true);
			componentBox.descriptionViewUpdateSize();
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Nothing changes on prepare, so false is returned.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Each action starts its own dialog or task; any item click is reported as handled.
			final int itemId = item.getItemId();

			if (itemId == R.id.action_mode_bookmark) {
				addItemsToBookmark();
			} else if (itemId == R.id.action_mode_favorite) {
				addFavoriteItems();
			} else if (itemId == R.id.action_mode_tts) {
				showTextToSpeechDialog ();
			} else if (itemId == R.id.action_mode_export) {
				exportItems ();
			}

			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Resets the host, clears the adapter's selection and drops the mode reference, so the
			// next selection starts a new mode.
			componentBox.setEnabledMultiSelectActionMode(false);
			componentBox.descriptionViewUpdateSize();

			adapter.removeSelection();
			if (mActionMode != null)
				mActionMode = null;
		}
	}

}
