/*
 * Follows one language change from ActivitySettings through every screen. Tapping the second entry
 * saves French. After that, the category list, word list, search, details text and copied text all
 * use the French meanings. It chains helpers from the other test classes, so it shares their setup
 * needs, such as setting sound lengths before details opens.
 */
package com.solnenor.learnkorean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void choosingFrenchSwitchesEveryScreenTheSearchAndCopy() {
        // The launcher is built before the change and kept alive, to show that its onResume
        // rebinding picks up the new language.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView languages = Robolectric.setupActivity(ActivitySettings.class).findViewById(R.id.list);
        assertEquals(0, languages.getCheckedItemPosition());
        // Position 1 is French in the languages array, and the click saves at once.
        languages.performItemClick(null, 1, 1);
        assertEquals("French", ActivitySettings.GetSaveChoice(context));
        // A fresh settings screen checks the row for the saved name.
        assertEquals(1, ((ListView) Robolectric.setupActivity(ActivitySettings.class).findViewById(R.id.list))
                .getCheckedItemPosition());

        main.pause().resume();
        // Runs pending main-thread work so the RecyclerView rebinds after notifyDataSetChanged,
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("인사 Salutations", "숫자 Nombres", "음식 Nourriture"), MainActivityTest.rows(main.get()));

        Activity_Item words = ItemListTest.openCategory(1);
        assertEquals(List.of("하나 Un", "둘 Deux", "셋 Trois"), ItemListTest.shown(words));
        ((EditText) words.findViewById(R.id.search)).setText("T");
        // Search now matches the French meanings: only Trois contains "T".
        assertEquals(List.of("셋 Trois"), ItemListTest.shown(words));

        DetailsTest.soundsLastOneSecond();
        ((ListView) words.findViewById(R.id.list)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(words).getNextStartedActivity();
        Activity_Item_Details details = Robolectric.buildActivity(Activity_Item_Details.class, intent).setup().get();
        assertEquals("Trois", DetailsTest.text(details, R.id.body));
        details.onOptionsItemSelected(DetailsTest.menuItem(details, 0));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy also uses the French meaning, joined to the word by " - ".
        assertEquals("셋 - Trois", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
