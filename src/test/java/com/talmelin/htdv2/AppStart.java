package com.talmelin.htdv2;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: launches MainActivity under Robolectric, follows it into
 * HtdActivity and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        HtdActivity home = HtdActivityTest.launch().get();
        System.out.println(((TextView) home.findViewById(R.id.bar_title)).getText());
        GridView grid = home.findViewById(R.id.grid);
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  " + ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tile_title)).getText());
        }
    }
}
