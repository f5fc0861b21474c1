/*
 * Shows one list of words from DataBaseHandler: either a category's words narrowed by the search
 * text, or the favorites. A tap hands the tapped position, the mode and the whole current list to
 * Activity_Item_Details. load() is the only place that picks the query and replaces the adapter.
 * It runs on every resume and every text change, so the list follows both the search field and
 * edits made in details. onCreate must set mode, catID, search and list before onResume first
 * calls load.
 */
package com.solnenor.learnkorean;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solnenor.learnkorean.adapter.ItemAdapter;
import com.solnenor.learnkorean.data.DataBaseHandler;
import com.solnenor.learnkorean.model.Item;

import java.util.ArrayList;

/**
 * Lists words: a category's (mode "isCategory", with a search field) or the favorites (any other
 * mode). A tap opens the word's details within the list shown.
 */
public class Activity_Item extends AppCompatActivity {
    private DataBaseHandler db;
    private String mode;
    private int catID;
    private EditText search;
    private ListView list;
    /**
     * Replaced by each load, never changed in place, so the tapped position always indexes the
     * rows currently shown. It must stay an ArrayList, which is Serializable, to travel as an
     * Intent extra.
     */
    private ArrayList<Item> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        mode = getIntent().getStringExtra("mode");
        // Falls back to 0 when the extra is absent, as in favorites mode, where load never reads
        // it.
        catID = getIntent().getIntExtra("CatID", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing "mode" extra leaves mode null, and this equals call and those in load then
        // throw, so every caller must send it.
        getSupportActionBar().setTitle(mode.equals("isCategory")
                ? getIntent().getStringExtra("NameCat") : getString(R.string.favorites));

        db = new DataBaseHandler(this);
        db.openDataBase();
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Activity_Item.this, Activity_Item_Details.class);
                // A list position, not a database id. MainActivity's word of the day puts a
                // database id under the same key with mode "Itemday".
                i.putExtra("id", position);
                i.putExtra("mode", mode);
                i.putExtra("array", items);
                startActivity(i);
            }
        });

        search = (EditText) findViewById(R.id.search);
        if (!mode.equals("isCategory")) {
            // Only hidden. The watcher below is still attached, but load ignores the text outside
            // category mode.
            search.setVisibility(View.GONE);
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke queries the database again. In the tests, typing "T" in category
                // 1 leaves Two and Three.
                load();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details may have changed a favorite or the language.
        load();
    }

    private void load() {
        CharSequence text = search.getText();
        if (!mode.equals("isCategory")) {
            // These casts require the handler to return ArrayList instances.
            items = (ArrayList<Item>) db.getFavorites();
        } else if (text.length() == 0) {
            items = (ArrayList<Item>) db.getItemByCategory(catID);
        } else {
            items = (ArrayList<Item>) db.Search(catID, text);
        }
        // A new adapter is set on each load rather than updating the old one, so rows always match
        // items.
        list.setAdapter(new ItemAdapter(this, R.layout.row_item, items));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
