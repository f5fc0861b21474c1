/*
 * Shows one vocabulary item with its name, its translation in the language picked in settings, and
 * its audio, with a progress bar tracking playback. onCreate reads the "id" and "mode" extras. In
 * "Itemday" mode the item comes from the database and the next/prev buttons are hidden. In any
 * other mode the item comes from a passed list, and next/prev step through it, each step calling
 * refresh and replacing songPlayer. A Handler-posted task polls songPlayer to move the bar. The
 * options menu saves a favorite flag through DataBaseHandler and copies the text to the clipboard,
 * while banner and interstitial ads load alongside.
 */
package com.solnenor.learnkorean;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnenor.learnkorean.data.DataBaseHandler;
import com.solnenor.learnkorean.model.Item;
import com.solnenor.learnkorean.utility.Constant;
import com.solnenor.learnkorean.utility.MusicUtils;

import java.util.ArrayList;

public class Activity_Item_Details extends AppCompatActivity {

    /**
     * Stays empty in "Itemday" mode; in list mode it holds the deserialized "array" extra that ID
     * indexes into.
     */
    private ArrayList<Item> myList = new ArrayList<>();
    private Item item;
    private DataBaseHandler db;
    /**
     * In "Itemday" mode a database id; otherwise the current index into myList, moved by next/prev
     * within 0..size-1.
     */
    private int ID;
    private String mode;
    MediaPlayer enMedia;
    MediaPlayer dayPlayer;
    /**
     * The player that the progress task, onDestroy and the list-mode buttons act on; it is
     * replaced on every navigation, so anything holding the old reference would point at a
     * released player.
     */
    MediaPlayer songPlayer;
    private FloatingActionButton bt_play;
    private MusicUtils utils;
    private ProgressBar song_progressbar;
    /**
     * Kept so the favorite icon at menu index 1 can be swapped after the menu is built.
     */
    private Menu menu;
    /**
     * Mirrors whether item's fav is "1"; set in onCreateOptionsMenu and flipped on each favorite
     * tap.
     */
    private boolean checked = false;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);

        setupToolbar();
        // Loading starts here so an interstitial may be ready by the first next/prev tap that
        // calls showInter.
        loadInter();
        ImageButton bt_next=(ImageButton)findViewById(R.id.bt_next);
        ImageButton bt_prev=(ImageButton)findViewById(R.id.bt_prev);
        bt_play=(FloatingActionButton) findViewById(R.id.bt_play);
        song_progressbar = (ProgressBar) findViewById(R.id.song_progressbar);

        song_progressbar.setProgress(0);
        // Progress is measured out of 10000, so a value of 2500 fills a quarter of the bar.
        song_progressbar.setMax(10000);

        db = new DataBaseHandler(this);
        // The database must be open before getItem here and updateItem in the favorite toggle.
        db.openDataBase();

                // Both extras are required. In "Itemday" mode, "id" is passed to db.getItem; in
                // every other mode, it is an index into the "array" list extra.
                ID = getIntent().getExtras().getInt("id");
        mode = getIntent().getExtras().getString("mode");

        if (mode.equals("Itemday")) {
            item = db.getItem(ID);
        } else {
            myList = (ArrayList<Item>) getIntent().getSerializableExtra("array");
            item = myList.get(ID);
        }
        // Created up front so the release() calls in both branches below always have a player to
        // release.
        songPlayer=new MediaPlayer();

        if (mode.equals("Itemday")) {
            dayPlayer = new MediaPlayer();

            // refresh reads item, so it must follow the item lookup above.
            refresh();
            Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + item.getUrl());
            dayPlayer.release();
            // MediaPlayer.create returns an already prepared player for the res/raw resource named
            // by item.getUrl(), so start() can follow without prepare().
            dayPlayer = MediaPlayer.create(getBaseContext(), myUri);
            songPlayer.release();
            // The progress task follows songPlayer, so in this mode it is the word's player.
            songPlayer = dayPlayer;

            bt_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dayPlayer.isPlaying()) {
                        dayPlayer.pause();
                        bt_play.setImageResource(R.drawable.ic_play_arrow);
                    } else {
                        dayPlayer.start();
                        bt_play.setImageResource(R.drawable.ic_pause);
                        mHandler.post(mUpdateTimeTask);
                    }
                }
            });
            // A freshly created player is not playing, so this takes the else branch and plays the
            // sound as soon as the screen opens.
            if (dayPlayer != null && dayPlayer.isPlaying()) {
                dayPlayer.pause();
                bt_play.setImageResource(R.drawable.ic_play_arrow);
            } else {
                dayPlayer.start();
                bt_play.setImageResource(R.drawable.ic_pause);
                mHandler.post(mUpdateTimeTask);
            }

            // There is no list to step through in this mode.
            bt_next.setVisibility(View.GONE);
            bt_prev.setVisibility(View.GONE);
        }else{
            refresh();
        }

        if (!mode.equals("Itemday")) {
            Uri myUri = Uri.parse("android.resource://" + this.getPackageName() + "/raw/" + item.getUrl());
            Uri enUri = Uri.parse("android.resource://" + this.getPackageName() + "/raw/" + "v");
            songPlayer.release();
            songPlayer = MediaPlayer.create(getBaseContext(), myUri);
            enMedia = MediaPlayer.create(getBaseContext(), enUri);
            // Only the icon needs resetting on completion; the progress task stops by itself
            // because isPlaying() turns false.
            songPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    bt_play.setImageResource(R.drawable.ic_play_arrow);
                }
            });

            // As in the other mode, the new player is idle here, so the word plays automatically
            // on open.
            if (songPlayer.isPlaying()) {
                songPlayer.pause();
                bt_play.setImageResource(R.drawable.ic_play_arrow);
            } else {
                songPlayer.start();
                bt_play.setImageResource(R.drawable.ic_pause);
                mHandler.post(mUpdateTimeTask);
            }

            bt_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (songPlayer.isPlaying()) {
                        songPlayer.pause();
                        bt_play.setImageResource(R.drawable.ic_play_arrow);

                    } else {
                        songPlayer.start();
                        bt_play.setImageResource(R.drawable.ic_pause);
                        mHandler.post(mUpdateTimeTask);
                    }
                }
            });

            bt_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // At the last index nothing changes: with 5 items, ID stays 4. showInter below
                    // still counts the tap.
                    if (ID < myList.size() - 1) {
                        ID = ID + 1;
                        item = myList.get(ID);

                        refresh();
                        // The old player is released before its replacement so two sounds never
                        // overlap. The new player needs its own completion listener because
                        // listeners belong to the old instance.
                        songPlayer.release();

                        Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + item.getUrl());
                        songPlayer = MediaPlayer.create(getBaseContext(), myUri);
                        songPlayer.start();
                        // Restarts the progress loop, which ends whenever the previous player
                        // paused or finished.
                        mHandler.post(mUpdateTimeTask);
                        songPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                bt_play.setImageResource(R.drawable.ic_play_arrow);
                            }
                        });

                    }
                    showInter();
                }
            });

            bt_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At index 0 nothing changes, but the tap still counts toward the
                    // interstitial.
                    if (ID > 0) {
                        ID = ID - 1;
                        item = myList.get(ID);

                        refresh();

                        songPlayer.release();
                        mHandler.post(mUpdateTimeTask);
                        Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + item.getUrl());
                        songPlayer = MediaPlayer.create(getBaseContext(), myUri);
                        songPlayer.start();
                        songPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                bt_play.setImageResource(R.drawable.ic_play_arrow);
                            }
                        });
                    }
                    showInter();
                }
            });
        }

        // The progress task posted earlier runs only after onCreate returns, since it is queued on
        // the main thread's Handler, so utils is set by the time it is used.
        utils = new MusicUtils();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();
    }
    /**
     * Rebinds the title and body views to the current item; called on open and after each
     * next/prev step.
     */
    private void refresh(){
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(item.getName());

        TextView body = (TextView) findViewById(R.id.body);
        // Picks the translation getter by the saved setting; any unmatched value falls back to
        // getBody, the same as "English".
        switch (ActivitySettings.GetSaveChoice(this)) {
            case "English":
                body.setText(item.getBody());
                break;
            case "French":
                body.setText(item.getFr());
                break;
            case "German":
                body.setText(item.getDe());
                break;
            case "Spanish":
                body.setText(item.getEs());
                break;
            case "Arabic":
                body.setText(item.getAr());
                break;
            default:
                body.setText(item.getBody());
                break;
        }
    }


   /**
    * Created while the activity is constructed on the main thread, so posted tasks run on the UI
    * thread, where the progress bar may be updated.
    */
   private Handler mHandler = new Handler();
    /**
     * Reschedules itself every 100 ms only while songPlayer is playing, so the loop ends by itself
     * once playback pauses or finishes, and a later post restarts it. It reads songPlayer, which
     * in "Itemday" mode is dayPlayer.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            updateTimerAndSeekbar();
            if (songPlayer.isPlaying()) {
                mHandler.postDelayed(this, 100);
            }

        }
    };


    /**
     * Reads duration and position from whichever player songPlayer currently is, and converts them
     * through utils into bar units out of 10000.
     */
    private void updateTimerAndSeekbar() {
        long totalDuration = songPlayer.getDuration(); // get total duration
        long currentPosition = songPlayer.getCurrentPosition(); // get current position
        // Updating progress bar
        int progress = utils.getProgressSeekBar(currentPosition, totalDuration);

        song_progressbar.setProgress(progress);
    }


    /**
     * Makes the toolbar the action bar with an up arrow, which onPrepareOptionsMenu hides again in
     * "Itemday" mode.
     */
    private void setupToolbar() {

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar=getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        bar.setHomeButtonEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.app_name);

    }


    /**
     * A null active network counts as offline; connecting counts as available.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());

    }

    /**
     * Hides the banner when offline; onResume calls it again so connectivity changes made while
     * away take effect.
     */
    private void CheckAds() {

        boolean network = isInternetAvailable();
        if (network) {
            adView.setVisibility(View.VISIBLE);

        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void loadInter() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load the interstitial ad.
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Constant.adCount is a static counter shared across the app. If adShow were 3, taps 3, 6 and
     * 9 would show the ad, but only when one has finished loading.
     */
    private void showInter() {
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0 && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        CheckAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the sound and the progress task with the screen, and frees the players; in
        // "Itemday" mode songPlayer is dayPlayer.
        mHandler.removeCallbacks(mUpdateTimeTask);
        songPlayer.release();
        if (enMedia != null) enMedia.release();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both branches return the same super result; only "Itemday" mode removes the up arrow.
        if (mode.equals("Itemday")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            return super.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_item, menu);

        // A fav value of "1" means favorite; any other value gets the outline icon. The code
        // expects the favorite action at index 1 of menu_item.
        if (item.getFav().equals("1")) {
            checked = true;
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_favorites_solid));
        } else {
            checked = false;
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_favorites_outline));
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private void copyToClipBoard(String text) {

        // Below HONEYCOMB only the older android.text ClipboardManager exists. Newer versions set
        // a plain-text ClipData labeled "text" as the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipMan.setText(text);
        } else {
            android.content.ClipboardManager clipMan = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipMan.setPrimaryClip(clip);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // Toggles the favorite and saves it at once. In list mode, item is the same object as
            // myList.get(ID), so the in-memory list reflects the change too.
            case R.id.action_favorite:
                if (checked) {
                    menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_favorites_outline));
                    item.setFav("0");
                    db.updateItem(item);
                    checked = false;
                } else {
                    menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_favorites_solid));
                    item.setFav("1");
                    db.updateItem(item);
                    checked = true;
                }
                break;

            case R.id.copy:
                // Uses the same language choice as refresh, joined as "name - translation"; a name
                // "A" with English body "B" copies "A - B".
                switch (ActivitySettings.GetSaveChoice(this)) {
                    case "English":
                        copyToClipBoard(item.getName() + " - " + item.getBody());
                        break;
                    case "French":
                        copyToClipBoard(item.getName() + " - " + item.getFr());
                        break;
                    case "German":
                        copyToClipBoard(item.getName() + " - " + item.getDe());
                        break;
                    case "Spanish":
                        copyToClipBoard(item.getName() + " - " + item.getEs());
                        break;
                    case "Arabic":
                        copyToClipBoard(item.getName() + " - " + item.getAr());
                        break;
                    default:
                        copyToClipBoard(item.getName() + " - " + item.getBody());
                        break;
                }
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.copy_msg), Toast.LENGTH_LONG);
                toast.show();
                break;
        }
        // Returns true for every item, including unmatched ids, so all selections are treated as
        // handled.
        return true;
    }
}
