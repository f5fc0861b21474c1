package com.solnenor.learnkorean;

import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what the main screen shows. Not a test:
 * the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        DetailsTest.soundsLastOneSecond();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("== " + toolbar.getTitle() + " ==");
        for (String row : MainActivityTest.rows(activity)) {
            System.out.println(row);
        }
        System.out.print("Menu:");
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            System.out.print("  " + toolbar.getMenu().getItem(i).getTitle());
        }
        System.out.println();
    }
}
