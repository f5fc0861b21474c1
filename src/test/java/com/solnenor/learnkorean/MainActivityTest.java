/*
 * Checks MainActivity under Robolectric: the category rows it shows, where each menu action leads,
 * and whether the database file is kept or replaced between launches. The last two tests open
 * learn.db with SQLiteDatabase to change its data or version between launches. They then start the
 * launcher again to see what DataBaseHandler kept.
 */
package com.solnenor.learnkorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.solnenor.learnkorean.data.DataBaseHandler;
import com.solnenor.learnkorean.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The texts of each category row: Korean name, then meaning. */
    static List<String> rows(MainActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // getChildCount counts laid-out child views, not adapter items, so a list longer than the
        // screen would be cut to what fits.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i).findViewById(R.id.CatName)).getText() + " "
                    + ((TextView) recycler.getChildAt(i).findViewById(R.id.Catbody)).getText());
        }
        return rows;
    }

    @Test
    public void launcherListsEveryCategoryInTheSavedLanguage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(List.of("인사 Greetings", "숫자 Numbers", "음식 Food"), rows(activity));
        RecyclerView recycler = activity.findViewById(R.id.recyclerView);
        // A non-null drawable shows that the first row received a picture.
        assertNotNull(((ImageView) recycler.getChildAt(0).findViewById(R.id.imgCat)).getDrawable());
    }

    @Test
    public void menuOpensFavoritesWordOfTheDayAndSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorites));
        Intent favorites = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Item.class.getName(), favorites.getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_word_of_day));
        Intent day = shadowOf(activity).getNextStartedActivity();
        List<Item> all = new DataBaseHandler(context).getAllItems("ASC");
        // Repeats MainActivity's formula. Both read the calendar in the same test, so they agree
        // unless the date changes between the two reads.
        int expected = all.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % all.size()).getID();
        assertEquals("Itemday", day.getStringExtra("mode"));
        assertEquals(expected, day.getIntExtra("id", -1));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(ActivitySettings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keptDatabaseSurvivesRestart() {
        Robolectric.setupActivity(MainActivity.class);
        DataBaseHandler db = new DataBaseHandler(context);
        // The first launch opened the database, so this handler reads the same file.
        Item hello = db.getItem(1);
        hello.setFav("1");
        db.updateItem(hello);
        // Closing before the relaunch shows that the change is in the file, not only held by an
        // open connection.
        db.close();

        Robolectric.setupActivity(MainActivity.class);
        // A file at the current version is kept on relaunch, so the favorite survives.
        assertEquals("1", new DataBaseHandler(context).getItem(1).getFav());
    }

    @Test
    public void databaseOlderThanVersion5IsReplacedByTheBundledOne() {
        Robolectric.setupActivity(MainActivity.class);
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context.getDatabasePath("learn.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Two edits that a replacement would undo: a changed category meaning and a marked
        // favorite.
        old.execSQL("UPDATE category SET cen = 'Old' WHERE id_cat = 1");
        old.execSQL("UPDATE item SET fav = '1' WHERE _id = 2");
        // Setting the version to 4 makes the file look older, so the next launch is expected to
        // replace it.
        old.setVersion(4);
        old.close();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The edited meaning is back to Greetings, and no favorites remain, so the file was
        // replaced.
        assertEquals(List.of("인사 Greetings", "숫자 Numbers", "음식 Food"), rows(activity));
        assertEquals(0, new DataBaseHandler(context).getFavorites().size());
        // A further launch on the replaced file still lists all three categories.
        assertEquals(3, rows(Robolectric.setupActivity(MainActivity.class)).size());

        // A screen restored after an update opens the database before the launcher has run.
        old = SQLiteDatabase.openDatabase(context.getDatabasePath("learn.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Makes the file old again, then opens details directly, without the launcher, to show
        // that this path also gets a usable database. Word 5 is 둘.
        old.setVersion(4);
        old.close();
        // Sound lengths must be set before details builds, because it starts playing at once.
        DetailsTest.soundsLastOneSecond();
        Intent day = new Intent(context, Activity_Item_Details.class).putExtra("id", 5).putExtra("mode", "Itemday");
        assertEquals("둘", DetailsTest.text(Robolectric.buildActivity(Activity_Item_Details.class, day).setup().get(), R.id.title));
    }
}
