/*
 * Opens the database through DataBaseHandler, fills a RecyclerView with every category via
 * CategoryAdapter, and routes the three menu actions to other screens. The adapter is built once
 * in onCreate. onResume only asks it to rebind, so rows pick up a changed language without a new
 * query. The word of the day is taken from all words by day of year, so it changes each day and
 * cycles through the list.
 */
package com.solnenor.learnkorean;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.solnenor.learnkorean.adapter.CategoryAdapter;
import com.solnenor.learnkorean.data.DataBaseHandler;
import com.solnenor.learnkorean.model.Category;
import com.solnenor.learnkorean.model.Item;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The launcher: opens the database (copying the bundled one on first run) and lists the
 * categories. Its menu leads to the favorites, the word of the day and the language setting.
 */
public class MainActivity extends AppCompatActivity {
    private DataBaseHandler db;
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        db = new DataBaseHandler(this);
        db.openDataBase();
        // The cast requires getAllCategories to return an ArrayList.
        adapter = new CategoryAdapter(this, (ArrayList<Category>) db.getAllCategories());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language may have changed in the settings.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorites:
                // Activity_Item treats any mode other than "isCategory" as the favorites list, and
                // no category id is sent.
                startActivity(new Intent(this, Activity_Item.class).putExtra("mode", "isFavorite"));
                return true;
            case R.id.action_word_of_day:
                List<Item> items = db.getAllItems("ASC");
                // DAY_OF_YEAR runs from 1 to 366, and the modulo keeps the index in range. For
                // example, day 40 with 9 words picks index 4. An empty word list makes the modulo
                // divide by zero and throw ArithmeticException.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                // Sends the word's database id rather than a list position, and no "array" extra.
                startActivity(new Intent(this, Activity_Item_Details.class)
                        .putExtra("id", items.get(day % items.size()).getID())
                        .putExtra("mode", "Itemday"));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, ActivitySettings.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
