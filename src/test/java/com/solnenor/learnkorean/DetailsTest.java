/*
 * Drives Activity_Item_Details under Robolectric against the real database. Each test opens the
 * screen with the same extras the word list or the launcher sends, then checks the text, sound
 * players, navigation buttons, favorite toggle, clipboard copy and banner. setUp fixes every
 * sound's length before any screen builds, so progress checks have a known expected value. The
 * static helpers are package-visible because the other test classes reuse them.
 */
package com.solnenor.learnkorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnenor.learnkorean.data.DataBaseHandler;
import com.solnenor.learnkorean.utility.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DataBaseHandler db;

    /** The host's part: a device would decode each sound; here every sound lasts one second. */
    static void soundsLastOneSecond() {
        // MediaInfo(1000, 0) gives a 1000 ms duration and a 0 ms preparation delay. It must be set
        // before a screen builds, because the players take their sources while the screen is
        // created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Before
    public void setUp() {
        soundsLastOneSecond();
        db = new DataBaseHandler(context);
        // Opened before open() reads category 1's words, the same list the word screen would pass.
        db.openDataBase();
    }

    /** Opens details as the word list does: position in the list of category 1's words. */
    private ActivityController<Activity_Item_Details> open(int position) {
        // The position indexes this list, so open(0), open(1) and open(2) are the category's three
        // words. The list is copied into an ArrayList so it can go in the Intent as a
        // Serializable.
        Intent intent = new Intent(context, Activity_Item_Details.class)
                .putExtra("id", position).putExtra("mode", "isCategory")
                .putExtra("array", new ArrayList<>(db.getItemByCategory(1)));
        return Robolectric.buildActivity(Activity_Item_Details.class, intent).setup();
    }

    static String text(Activity_Item_Details activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(ImageView view) {
        // Compares by resource id, since the shadow records which resource created the drawable.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The bar runs 0..10000; half of the one-second sound is near 5000. */
    static void assertProgressNearHalfAfterHalfASecond(Activity_Item_Details activity) {
        // Advances the main looper's clock by 500 ms so that work posted to the main thread runs.
        // 500 / 1000 × 10000 gives 5000, and the 4500 to 5500 window absorbs timing slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int progress = ((ProgressBar) activity.findViewById(R.id.song_progressbar)).getProgress();
        assertTrue(String.valueOf(progress), progress > 4500 && progress < 5500);
    }

    static MenuItem menuItem(Activity_Item_Details activity, int index) {
        // The tests use index 0 as the copy action and index 1 as the favorite.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(index);
    }

    @Test
    public void wordPlaysAtOnceAndPlayPauseAndProgressFollowTheSound() {
        ActivityController<Activity_Item_Details> controller = open(0);
        Activity_Item_Details activity = controller.get();
        assertEquals("안녕하세요", text(activity, R.id.title));
        assertEquals("Hello", text(activity, R.id.body));
        ImageView play = activity.findViewById(R.id.bt_play);
        // Reads the activity's field directly, which needs package access. The sound starts
        // without any tap.
        assertTrue(activity.songPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(play));

        assertProgressNearHalfAfterHalfASecond(activity);

        play.performClick();
        assertFalse(activity.songPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow, icon(play));
        play.performClick();
        assertTrue(activity.songPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(play));

        // Leaving the screen stops the sound and frees its players.
        controller.pause().stop().destroy();
        // END is the state release() leaves, so both players were released when the screen was
        // destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.songPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.enMedia).getState());
    }

    @Test
    public void nextAndPrevMoveWithinTheListAndStopAtItsEnds() {
        Activity_Item_Details activity = open(0).get();
        // adCount is a static shared by every test in the same process, so the check compares
        // against its value before the clicks rather than a fixed number.
        int clicks = Constant.adCount;
        View next = activity.findViewById(R.id.bt_next);
        View prev = activity.findViewById(R.id.bt_prev);
        // On the first word, prev stays put. The category has three words, so the second next at
        // 453 also stays on the last word.
        prev.performClick();
        assertEquals("안녕하세요", text(activity, R.id.title));
        next.performClick();
        assertEquals("감사합니다", text(activity, R.id.title));
        assertEquals("Thank you", text(activity, R.id.body));
        assertTrue(activity.songPlayer.isPlaying());
        next.performClick();
        next.performClick();
        assertEquals("안녕히 가세요", text(activity, R.id.title));
        prev.performClick();
        // That makes five clicks, including the two at the ends that do not move.
        assertEquals("감사합니다", text(activity, R.id.title));
        // Every click is counted for the interstitial, which the stand-in never loads.
        assertEquals(clicks + 5, Constant.adCount);
    }

    @Test
    public void favoriteTogglesItsIconAndIsSavedAtOnce() {
        Activity_Item_Details activity = open(1).get();
        // open(1) is the word with database id 2, the one read back below, and it starts unmarked.
        assertEquals(R.drawable.ic_favorites_outline, shadowOf(menuItem(activity, 1).getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(menuItem(activity, 1));
        assertEquals(R.drawable.ic_favorites_solid, shadowOf(menuItem(activity, 1).getIcon()).getCreatedFromResId());
        // A fresh handler reads the stored row, proving the toggle was written and not just drawn.
        assertEquals("1", new DataBaseHandler(context).getItem(2).getFav());

        activity.onOptionsItemSelected(menuItem(activity, 1));
        assertEquals(R.drawable.ic_favorites_outline, shadowOf(menuItem(activity, 1).getIcon()).getCreatedFromResId());
        assertEquals("0", new DataBaseHandler(context).getItem(2).getFav());
    }

    @Test
    public void copyPutsWordAndMeaningOnTheClipboard() {
        Activity_Item_Details activity = open(2).get();
        activity.onOptionsItemSelected(menuItem(activity, 0));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the Korean word and its meaning joined by " - ".
        assertEquals("안녕히 가세요 - Goodbye", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.copy_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordOfTheDayPlaysWithoutNextPrevOrUpArrow() {
        // This mode takes a database id, here 5, and no "array" extra, as MainActivity sends it.
        Intent intent = new Intent(context, Activity_Item_Details.class).putExtra("id", 5).putExtra("mode", "Itemday");
        Activity_Item_Details activity = Robolectric.buildActivity(Activity_Item_Details.class, intent).setup().get();
        assertEquals("둘", text(activity, R.id.title));
        assertEquals("Two", text(activity, R.id.body));
        // In this mode the sound plays through dayPlayer, not songPlayer.
        assertTrue(activity.dayPlayer.isPlaying());
        ImageView play = activity.findViewById(R.id.bt_play);
        assertEquals(R.drawable.ic_pause, icon(play));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_next).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_prev).getVisibility());
        // Masking with DISPLAY_HOME_AS_UP gives 0 when the up arrow is off.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        assertProgressNearHalfAfterHalfASecond(activity);
        play.performClick();
        assertFalse(activity.dayPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow, icon(play));
    }

    @Test
    public void bannerShowsOnlineAndHidesOffline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ActivityController<Activity_Item_Details> controller = open(0);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.adView).getVisibility());

        // A null active network makes the device look offline. The banner is then checked after a
        // pause and resume, and on a newly opened screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(View.GONE, controller.get().findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, open(0).get().findViewById(R.id.adView).getVisibility());
    }
}
