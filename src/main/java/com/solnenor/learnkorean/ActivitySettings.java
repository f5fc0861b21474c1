/*
 * Shows the names from the languages string array as a single-choice list and writes the tapped
 * name to the private "settings" preferences under "language". GetSaveChoice reads that value back
 * for the other screens, so they all follow the last tap without being told. The checked row is
 * set from the saved value each time the screen opens.
 */
package com.solnenor.learnkorean;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick the language of the meanings. The choice is saved as soon as it is tapped.
 */
public class ActivitySettings extends AppCompatActivity {
    private static final String PREFS = "settings";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings);

        final List<String> languages = Arrays.asList(getResources().getStringArray(R.array.languages));
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, languages));
        // A row is checked only when the saved name equals an array entry exactly. With nothing
        // saved, "English" is looked up, and the tests expect position 0 to be checked.
        list.setItemChecked(languages.indexOf(GetSaveChoice(this)), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once. A GetSaveChoice call right after the tap therefore already returns the
                // new name, as SettingsTest relies on.
                getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                        .putString(KEY_LANGUAGE, languages.get(position)).apply();
            }
        });
    }

    /**
     * The saved language: English, French, German, Spanish or Arabic; English until one is chosen.
     */
    public static String GetSaveChoice(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LANGUAGE, "English");
    }
}
