/*
 * Sealed hierarchy of messages for lifecycle events, UI requests and data changes to notes,
 * favorites, history, bookmarks, item descriptions and ads, so a when over Action can be checked
 * for exhaustiveness. Each subclass carries its own payload. The subclasses are plain classes, so
 * two actions with equal payloads are not equal; match them by type with is.
 */
package com.bravolor.mainmodel.helper

import android.os.Bundle
import com.bravolor.mainmodel.appads.AdController
import com.bravolor.mainmodel.appads.AppAds
import com.bravolor.mainmodel.screen.bookmark.Bookmark
import com.bravolor.mainmodel.screen.bookmark.BookmarkItem
import com.bravolor.mainmodel.screen.note.NoteItem

/**
 * source is an integer tag for the sender; subclasses that pass none report -1.
 */
sealed class Action(val source: Int = -1) {

    /**
     * Parameterless actions carry no payload and keep source at -1.
     */
    class PressBackButton : Action()
    class DestroyActivity : Action()
    class StopActivity : Action()
    class HideSearchViewKeyboard : Action()
    class SearchWord(val search: String) : Action()
    class HideDescriptionView : Action()
    class CloseDescription : Action()
    class UpdateViews : Action()
    /**
     * Note actions carry the whole NoteItem, while ClearNotes carries only its source.
     */
    class AddNote(source: Int, val noteItem: NoteItem) : Action(source)
    class DeleteNote(source: Int, val noteItem: NoteItem) : Action(source)
    class UpdateNote(source: Int, val noteItem: NoteItem) : Action(source)
    class ClearNotes(source: Int) : Action(source)
    class RestoreItemDescription(source: Int, val item: DictItem) : Action(source)
    class AddFavorite(source: Int, val item: DictItem) : Action(source)
    /**
     * Deletions identify their target by an integer id instead of the object itself.
     */
    class DeleteFavorite(source: Int, val itemId: Int) : Action(source)
    class ClearFavorites(source: Int) : Action(source)
    class AddHistoryItem(source: Int, val historyItem: HistoryItem) : Action(source)
    class ClearHistory(source: Int) : Action(source)
    class AddBookmark(source: Int, val bookmark: Bookmark) : Action(source)
    class DeleteBookmark(source: Int, val bookmarkId: Int) : Action(source)
    class UpdateBookmark(source: Int, val bookmark: Bookmark) : Action(source)
    class ClearBookmark(source: Int) : Action(source)
    class DeleteItem(source: Int, val itemId: Int) : Action(source)
    /**
     * Carries both the bookmark id and the item id.
     */
    class DeleteBookmarkItem(source: Int, val bookmarkId: Int, val itemId: Int) : Action(source)
    class DeleteBookmarkItems(source: Int, val bookmarkId: Int) : Action(source)
    /**
     * Unlike the other bookmark actions, this one takes no source.
     */
    class ClearBookmarkItems : Action()
    class AddBookmarkItem(source: Int, val bookmarkItem: BookmarkItem) : Action(source)
    class ShowCategoryItems(source: Int, val categoryItem: CategoryItem) : Action(source)
    class ChangeDefaultStartPage(source: Int) : Action(source)
    class UpdateItemDescription(source: Int, val item: DictItem) : Action(source)
    class EditItemDescription(source: Int, val item: DictItem) : Action(source)
    class ChangeClipboard : Action()
    /**
     * The payload is an untyped Bundle, so receivers read its keys themselves.
     */
    class RemoveSelectedCategory(val bundle: Bundle) : Action()
    class StartAppAdsUpdate : Action()
    /**
     * Ad results travel as the AppAds and AdController result objects; StartAppAdsUpdate has no
     * source.
     */
    class FinishAppAdsUpdate(source: Int, val appAdsResult: AppAds.AppAdsResult) : Action(source)
    class FinishAdControllerUpdate(source: Int, val processResult: AdController.ProcessResult) : Action(source)
}
