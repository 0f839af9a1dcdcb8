package com.talmelin.htdv2;

import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.talmelin.htd.drawstepbystepfootball.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: launches MainActivity under Robolectric, follows it into
 * HtdActivity and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HtdActivity home = Robolectric.buildActivity(HtdActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println(((TextView) home.findViewById(R.id.bar_title)).getText());
        GridView grid = home.findViewById(R.id.grid);
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  " + ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tile_title)).getText());
        }
    }
}
