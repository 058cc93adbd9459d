/*
 * Checks the shipped dictionary through DatabaseHelper after a full launch. It covers the copied
 * database file, the item count, prefix search, the favorite flag in items_info and the favorites
 * list. It also covers next and previous among favorites, asked from WordGenerator.
 */
package com.bravolor.mainmodel.helper;

import android.database.Cursor;

import com.bravolor.mainmodel.AppLauncher;
import com.bravolor.mainmodel.MainActivity;
import com.bravolor.mainmodel.dialogs.WordGeneratorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dictionary the app ships: copied on first start, then read and written by DatabaseHelper's own queries. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void firstStartCopiesTheDictionaryThatSearchAndFavoritesRead() throws Exception {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);

        // The copy is the file "dictionary66" in the app's databases directory.
        assertTrue(activity.getDatabasePath("dictionary66").exists());
        DatabaseHelper db = DatabaseHelper.newInstance(activity, null);
        // The shipped dictionary holds 30 items.
        assertEquals(30, db.getItemsCount());

        // A prefix such as "гри" can match several items, so the results are scanned for the exact
        // title.
        List<DictItem> found = db.getItems_v2("гри", 0, null, false);
        DictItem flu = null;
        for (DictItem item : found) if ("грипп".equals(item.title)) flu = item;
        assertTrue("search by first letters finds the headword: " + found, flu != null);

        // The return value alone is not trusted; the ii_fav column of that item is read directly
        // and must be 1.
        assertEquals(DatabaseHelper.FAV_UPDATE, db.updateFavorite(flu.id, false));
        try (Cursor flags = db.getReadableDatabase().rawQuery(
                "SELECT ii_fav FROM items_info WHERE ii_i_id = ?", new String[]{"" + flu.id})) {
            assertTrue(flags.moveToFirst());
            assertEquals(1, flags.getInt(0));
        }
        boolean listed = false;
        // |= keeps the flag true once any listed item has the same id.
        for (DictItem item : db.getFavorities(0, 0, 0)) listed |= item.id == flu.id;
        assertTrue(listed);
    }

    /** With favorites sorted A-Z, next and previous from a favorite's description give its neighbours in that order. */
    @Test
    public void nextAndPreviousFollowTheFavoritesTitleOrder() {
        MainActivity activity = AppLauncher.startFromLauncher(MainActivity.class);
        DatabaseHelper db = DatabaseHelper.newInstance(activity, null);
        // Added out of alphabetical order. A-Z gives грипп, инсульт, инфаркт миокарда, тромб,
        // because "инс" sorts before "инф". So after инсульт (ids[3]) comes инфаркт миокарда
        // (ids[2]), and before it comes инсульт.
        String[] titles = {"тромб", "грипп", "инфаркт миокарда", "инсульт"};
        int[] ids = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            ids[i] = db.getItem(titles[i], false, false).id;
            db.updateFavorite(ids[i], false);
        }
        // The favorites list is read with these arguments, and the last description source is set
        // to 3, before WordGenerator is asked.
        db.getFavorities(0, 0, 3);
        Configuration.setLastDescriptionSource(activity, 3);

        assertEquals(ids[2], WordGenerator.get(activity, ids[3], WordGeneratorManager.ACTION_TYPE.TYPE_NEXT));
        assertEquals(ids[3], WordGenerator.get(activity, ids[2], WordGeneratorManager.ACTION_TYPE.TYPE_PREVIOUS));
    }
}
