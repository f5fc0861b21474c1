/*
 * Exercises Activity_Item under Robolectric the way a user reaches it: by tapping a category row
 * on MainActivity, or in favorites mode. shown renders every adapter row itself, so it sees all
 * rows whether or not they were laid out. The favorites test writes to the database directly, then
 * relies on onResume reloading the list.
 */
package com.solnenor.learnkorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.learnkorean.data.DataBaseHandler;
import com.solnenor.learnkorean.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    /** The texts of each word row: Korean word, then meaning. */
    static List<String> shown(Activity_Item activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView, each call inflates a new row, so the result does not depend
            // on a layout pass.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.body)).getText());
        }
        return rows;
    }

    /** Taps the category at this row of the main screen and opens the screen it starts. */
    static Activity_Item openCategory(int row) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView recycler = main.findViewById(R.id.recyclerView);
        // MaterialRippleLayout hands its click listener to its child, which the tap reaches.
        ((ViewGroup) recycler.getChildAt(row).findViewById(R.id.Ly)).getChildAt(0).performClick();
        // The tap only records the Intent, and building Activity_Item from it uses whatever extras
        // the category row put on it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_Item.class, intent).setup().get();
    }

    @Test
    public void categoryTapListsItsWordsInOrderAndUpGoesBack() {
        // Row 1 is the second category, 숫자, and its three words appear in the order the handler
        // returns them.
        Activity_Item activity = openCategory(1);
        assertEquals("숫자", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("하나 One", "둘 Two", "셋 Three"), shown(activity));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // finish only marks the activity, so isFinishing shows that the up-arrow branch ran.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchNarrowsTheCategoryAndEmptyTextRestoresIt() {
        Activity_Item activity = openCategory(1);
        EditText search = activity.findViewById(R.id.search);
        // setText fires onTextChanged, which reloads at once. "T" matches Two and Three but not
        // One.
        search.setText("T");
        assertEquals(List.of("둘 Two", "셋 Three"), shown(activity));
        search.setText("");
        assertEquals(List.of("하나 One", "둘 Two", "셋 Three"), shown(activity));
    }

    @Test
    public void wordTapOpensDetailsOnThatWordWithinTheList() {
        Activity_Item activity = openCategory(0);
        ListView list = activity.findViewById(R.id.list);
        // Position 2 with id 2. The view may be null because the listener reads only the position.
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Item_Details.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", -1));
        assertEquals("isCategory", intent.getStringExtra("mode"));
        // The whole list travels with the Intent so details can step through it. Position 2 in
        // category 0 is its third word.
        List<Item> array = (List<Item>) intent.getSerializableExtra("array");
        assertEquals("안녕히 가세요", array.get(2).getName());
        assertEquals(3, array.size());
    }

    @Test
    public void favoritesListNewestFirstAndDropsAWordUnmarkedInDetails() {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.openDataBase();
        // Ids 1 and 5 are 안녕하세요 and 둘, marked in that order.
        for (int id : new int[] {1, 5}) {
            Item item = db.getItem(id);
            item.setFav("1");
            db.updateItem(item);
        }
        ActivityController<Activity_Item> controller = Robolectric.buildActivity(Activity_Item.class,
                new Intent().putExtra("mode", "isFavorite")).setup();
        // The expected order puts id 5, marked second, before id 1.
        assertEquals(List.of("둘 Two", "안녕하세요 Hello"), shown(controller.get()));

        Item two = db.getItem(5);
        two.setFav("0");
        db.updateItem(two);
        // Pausing and resuming runs onResume, whose load queries the favorites again, so the word
        // unmarked outside the screen drops out.
        controller.pause().resume();
        assertEquals(List.of("안녕하세요 Hello"), shown(controller.get()));
    }
}
