/*
 * Base fragment for screens whose host activity is a ComponentBox. It keeps that activity,
 * registers itself as menu provider while its view is resumed, and sets the toolbar title on
 * resume. It also routes Action objects to hook methods that do nothing unless a subclass
 * overrides them. The options menu has a default-start-page item backed by Configuration and an
 * organize-tabs item that opens TabVisibilityManager, whose listener restarts the component box.
 * Choosing the start page stores this fragment's id and sends ChangeDefaultStartPage through
 * componentBox. A fragment receiving that action from another source then unchecks its own item in
 * onDefaultStartPageChanged.
 */
package com.bravolor.mainmodel.helper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bravolor.mainmodel.appads.AdController;
import com.bravolor.mainmodel.appads.AppAds;
import com.bravolor.mainmodel.dialogs.TabVisibilityManager;
import com.bravolor.mainmodel.screen.bookmark.Bookmark;
import com.bravolor.mainmodel.screen.bookmark.BookmarkItem;
import com.bravolor.mainmodel.screen.note.NoteItem;
import com.bravolor.model.R;

import timber.log.Timber;

public abstract class FragmentConnection extends Fragment implements MenuProvider {

	static final int ORGANIZE_TAB_MENU_ITEM_ID = 100000;

	/**
	 * Identifies this fragment: receiveAction compares it with an action's source, and it is the
	 * value saved as the default start page.
	 */
	public abstract int getFragmentId();

	/**
	 * Changed only through setFragmentCreated; nothing in this class sets it to true.
	 */
	private boolean fragmentCreated = false;

	/**
	 * Host activity set in onCreate; it stays null before then, which is why customizeToolbar
	 * checks it.
	 */
	public ComponentBox componentBox;

	/**
	 * Captured on each onCreateMenu and null until the menu is first built, so every use checks
	 * for null.
	 */
	private MenuItem startPageMenuItem;

	public boolean isFragmentCreated() {
		return fragmentCreated;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host activity is not a ComponentBox.
		componentBox = (ComponentBox) getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() == null)
			return;

		// Removing first stops a recreated view from registering this fragment a second time. The
		// provider is bound to the view lifecycle at RESUMED, so it leaves the menu when the view
		// pauses or is destroyed. invalidateMenu rebuilds the menu at once.
		getActivity().removeMenuProvider(this);
		getActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
		getActivity().invalidateMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		customizeToolbar();
	}

	/**
	 * Switches the action bar from a custom view to plain title text. It does so only when
	 * getTitle is non-null, and the base getTitle returns null, so a subclass must supply a title
	 * for this to act.
	 */
	public void customizeToolbar() {
		// it's developed to be overridden in subclasses
		if (componentBox != null && componentBox.getSupportActionBar() != null && getTitle() != null) {
			componentBox.getSupportActionBar().setDisplayShowCustomEnabled(false);
			componentBox.getSupportActionBar().setDisplayShowTitleEnabled(true);
			componentBox.setTitle(getTitle());
		}
	}

	@Override
	public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.fragment_options_menu, menu);
		startPageMenuItem = menu.findItem(R.id.set_default_start_page);
		if (startPageMenuItem != null) {
			// Checked only when the stored default start page equals this fragment's id.
			startPageMenuItem.setChecked(Configuration.getDefaultStartPage(getContext()) == getFragmentId());
		}

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		Timber.v("onMenuItemSelected");
		if (startPageMenuItem != null && item.getItemId() == startPageMenuItem.getItemId()) {
			startPageMenuItem.setChecked(true);
			// The new default is saved before the action is sent, so receivers reading
			// Configuration already see it.
			Configuration.setDefaultStartPage(getContext(), getFragmentId());
			componentBox.sendProcess(new Action.ChangeDefaultStartPage(getFragmentId()));
		}else if (item.getItemId() == R.id.menu_organize_tabs){
			TabVisibilityManager dialog = new TabVisibilityManager();
			// The component box observes the dialog's lifecycle.
			dialog.getLifecycle().addObserver(componentBox);
			dialog.setListener(() -> componentBox.restart());
			// Any exception from show is swallowed, so the dialog simply does not appear.
			try{
				if (getActivity() != null)
					dialog.show(getActivity().getSupportFragmentManager(), "tab_visibility_fragment_manager");
			}catch (Exception e){}
		}
		return false;
	}

	public void mainActivityDestroyed(){
		//must be overridden in subclasses
	}

	public void setFragmentCreated(boolean fragmentCreated) {
		this.fragmentCreated = fragmentCreated;
	}

	/**
	 * Actions whose source equals this fragment's id are dropped, so a fragment never handles its
	 * own broadcast. Other actions are matched by type in the order below; the first match wins
	 * and unknown types are ignored. DeleteBookmarkItems goes to onClearBookmarkItems(int), while
	 * ClearBookmarkItems goes to the no-argument overload.
	 */
	public void receiveAction(Action action){
		if (action.getSource() != getFragmentId()){
			if (action instanceof Action.AddFavorite){
				onAddFavorite(((Action.AddFavorite) action).getItem());
			}else if (action instanceof Action.DeleteFavorite){
				onDeleteFavorite(((Action.DeleteFavorite) action).getItemId());
			}else if (action instanceof Action.AddHistoryItem){
				onAddHistoryItem(((Action.AddHistoryItem) action).getHistoryItem());
			}else if (action instanceof Action.AddBookmark){
				onAddBookmark(((Action.AddBookmark) action).getBookmark());
			}else if (action instanceof Action.DeleteBookmarkItem){
				Action.DeleteBookmarkItem deleteAction = (Action.DeleteBookmarkItem) action;
				onDeleteBookmarkItem(deleteAction.getBookmarkId(), deleteAction.getItemId());
			}else if (action instanceof Action.AddNote){
				onAddNote(((Action.AddNote) action).getNoteItem());
			}else if (action instanceof Action.UpdateNote){
				onUpdateNote(((Action.UpdateNote) action).getNoteItem());
			}else if (action instanceof Action.DeleteNote){
				onDeleteNote(((Action.DeleteNote) action).getNoteItem());
			}else if (action instanceof Action.EditItemDescription){
				onEditItemDescription(((Action.EditItemDescription) action).getItem());
			}else if (action instanceof Action.UpdateItemDescription){
				onUpdateItemDescription(((Action.UpdateItemDescription) action).getItem());
			}else if (action instanceof Action.RestoreItemDescription){
				onRestoreItemDescription(((Action.RestoreItemDescription) action).getItem());
			}else if (action instanceof Action.DeleteItem){
				onDeleteItem(((Action.DeleteItem) action).getItemId());
			}else if (action instanceof Action.UpdateViews){
				onUpdateViews();
			}else if (action instanceof Action.ClearHistory){
				onClearHistory();
			}else if (action instanceof Action.AddBookmarkItem){
				onAddBookmarkItem(((Action.AddBookmarkItem) action).getBookmarkItem());
			}else if (action instanceof Action.DeleteBookmarkItems){
				onClearBookmarkItems(((Action.DeleteBookmarkItems) action).getBookmarkId());
			}else if (action instanceof Action.DeleteBookmark){
				onRemoveBookmark(((Action.DeleteBookmark) action).getBookmarkId());
			}else if (action instanceof Action.UpdateBookmark){
				onUpdateBookmark(((Action.UpdateBookmark) action).getBookmark());
			}else if (action instanceof Action.ClearBookmarkItems){
				onClearBookmarkItems();
			}else if (action instanceof Action.HideSearchViewKeyboard){
				hideSearchViewKeyboard();
			}else if (action instanceof Action.ClearNotes){
				onClearNotes();
			}else if (action instanceof Action.ClearFavorites){
				onClearFavorites();
			}else if (action instanceof Action.ClearBookmark){
				onClearBookmarks();
			}else if (action instanceof Action.FinishAdControllerUpdate){
				onFinishAdControllerUpdate(((Action.FinishAdControllerUpdate) action).getProcessResult());
			}else if (action instanceof Action.ChangeClipboard){
				onChangeClipboard();
			}else if (action instanceof Action.StartAppAdsUpdate){
				onStartAppAdsUpdate();
			}else if (action instanceof Action.FinishAppAdsUpdate){
				onFinishAppAdsUpdate(((Action.FinishAppAdsUpdate) action).getAppAdsResult());
			}else if (action instanceof Action.ShowCategoryItems){
				onShowCategoryItems(((Action.ShowCategoryItems) action).getCategoryItem());
			}else if (action instanceof Action.ChangeDefaultStartPage){
				onDefaultStartPageChanged();
			}else if (action instanceof Action.CloseDescription){
				onCloseDescription();
			}else if (action instanceof Action.SearchWord){
				onSearchWord(((Action.SearchWord) action).getSearch());
			}
		}
	}

	/**
	 * Base answer is true; subclasses override it to report otherwise.
	 */
	public boolean onBackPressed(){
		return true;
	}

	public void onCloseDescription(){
		//must be overridden in subclasses
	}

	public void onAddFavorite(DictItem item){
		//must be overridden in subclasses
	}

	public void onDeleteFavorite(int itemId){
		//must be overridden in subclasses
	}

	public void onClearFavorites(){
		//must be overridden in subclasses
	}

	public void onAddHistoryItem(HistoryItem item){
		//must be overridden in subclasses
	}

	public void onClearHistory(){
		//must be overridden in subclasses
	}

	public void onAddBookmark(Bookmark bookmark) {
		//must be overridden in subclasses
	}

	public void onDeleteItem(int itemId){
		//must be overridden in subclasses
	}

	public void onUpdateBookmark(Bookmark bookmark) {
		//must be overridden in subclasses
	}

	public void onAddBookmarkItem(BookmarkItem bookmarkItem) {
		//must be overridden in subclasses
	}

	public void onClearBookmarkItems(int bookmarkId) {
		//must be overridden in subclasses
	}

	public void onDeleteBookmarkItem(int bookmarkId, int itemId) {
		//must be overridden in subclasses
	}

	public void onRemoveBookmark(int bookmarkId) {
		//must be overridden in subclasses
	}

	public void onClearBookmarkItems() {
		//must be overridden in subclasses
	}

	public void onClearBookmarks() {
		//must be overridden in subclasses
	}

	public void onAddNote(NoteItem noteItem) {
		//must be overridden in subclasses
	}

	public void onDeleteNote(NoteItem noteItem) {
		//must be overridden in subclasses
	}

	public void onUpdateNote(NoteItem noteItem) {
		//must be overridden in subclasses
	}

	public void onUpdateItemDescription(DictItem item) {
		//must be overridden in subclasses
	}

	public void onEditItemDescription(DictItem item) {
		//must be overridden in subclasses
	}

	public void hideSearchViewKeyboard(){
		//must be overridden in subclasses
	}

	public void descriptionViewAnimationFinished(){
		//must be overridden in subclasses
	}

	public void onRestoreItemDescription(DictItem item) {
		//must be overridden in subclasses
	}

	/**
	 * Base answer is false.
	 */
	public boolean checkTtsRunning() {
		//must be overridden in subclasses
		return false;
	}

	public void onUpdateViews(){
		//must be overridden in subclasses
	}

	public void onClearNotes(){
		//must be overridden in subclasses
	}

	public void onFinishAdControllerUpdate(AdController.ProcessResult processResult) {
		//must be overridden in subclasses
	}

	/**
	 * No branch of receiveAction calls this hook, so any call comes from outside receiveAction.
	 */
	public void onStartAdControllerUpdate(int tempViewsCount) {
		//must be overridden in subclasses
	}

	public void onChangeClipboard() {
		//must be overridden in subclasses
	}

	public void onStartAppAdsUpdate(){
		//must be overridden in subclasses
	}

	public void onFinishAppAdsUpdate(AppAds.AppAdsResult result){
		//must be overridden in subclasses
	}

	/**
	 * Also not reached through receiveAction.
	 */
	public void onSelectedCategoryRemoved(Bundle args){
		//must be overridden in subclasses
	}

	public void onShowCategoryItems(CategoryItem categoryItem){
		//must be overridden in subclasses
	}

	/**
	 * The only hook with base behaviour: it unchecks this fragment's start-page item after another
	 * fragment becomes the default.
	 */
	public void onDefaultStartPageChanged(){
		if (startPageMenuItem != null)
			startPageMenuItem.setChecked(false);
	}

	public void onSearchWord(String search){
		//must be overridden in subclasses
	}

	/**
	 * Null means customizeToolbar leaves the toolbar untouched.
	 */
	public String getTitle(){
		return null;
	}
}
