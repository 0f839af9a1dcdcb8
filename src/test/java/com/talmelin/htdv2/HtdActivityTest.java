/*
 * Drives the app from its launch activity into the lesson grid under Robolectric and checks what
 * the grid shows and where each tap leads. Helpers launch the app, pull the next started intent,
 * tap a tile with a chosen lock flag and check that an intent opens a given lesson. Locked lessons
 * are tested through the interstitial callbacks the activity implements, with pause and resume or
 * recreation standing in for the return from an ad.
 */
package com.talmelin.htdv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talmelin.htd.drawstepbystepfootball.MainActivity;
import com.talmelin.htdv2.dto.LessObj;
import com.talmelin.htdv2.dto.Odb;
import com.talmelin.htdv2.lib.ImgDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HtdActivityTest {
    /**
     * Lesson names in the order the grid is expected to show them; the stored list starts with
     * Goalkeeper, so the grid must reorder it.
     */
    static final String[] NAMES = {"Ball", "Cleats", "Goalkeeper"};

    /** Launches the app as its users do and follows it into the grid. */
    static ActivityController<HtdActivity> launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is built from the intent MainActivity started, so whatever that intent carries
        // reaches HtdActivity as it does at a real launch.
        return Robolectric.buildActivity(HtdActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static Intent started() {
        // Each call pops the next started intent from the application's queue, so calls in a row
        // see activities in the order they were started, and null once none is left.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps tile i with its lock flag set as given and answers the dialog it opens. */
    static ImgDialog tap(HtdActivity home, int i, boolean lock) {
        GridView grid = home.findViewById(R.id.grid);
        ((LessObj) grid.getItemAtPosition(i)).lock = lock;
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return (ImgDialog) ShadowDialog.getLatestDialog();
    }

    static void assertOpens(String name, Intent intent) {
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((Odb) intent.getSerializableExtra("Ex obj")).name);
    }

    @Test
    public void launchStoresDecodedListAndStartsGrid() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences sp = main.get().getSharedPreferences("Htd private", 0);
        assertEquals(R.string.app_name, sp.getInt("App name", 0));
        assertEquals(R.string.app_key, sp.getInt("App key", 0));
        // The stored list is JSON text that begins with the Goalkeeper entry, which shows the list
        // was decoded before it was saved.
        assertTrue(sp.getString("App list", "").startsWith("[{\"name\": \"Goalkeeper\""));
        assertEquals(HtdActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void gridShowsLessonsSortedWithThumbnails() {
        HtdActivity home = launch().get();
        assertEquals(home.getString(R.string.app_name), ((TextView) home.findViewById(R.id.bar_title)).getText().toString());
        GridView grid = home.findViewById(R.id.grid);
        assertEquals(NAMES.length, grid.getCount());
        for (int i = 0; i < NAMES.length; i++) {
            LessObj l = (LessObj) grid.getItemAtPosition(i);
            assertEquals(NAMES[i], ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tile_title)).getText());
            assertEquals(40, l.bitmap.getWidth());
            // An alpha of 0xff at (20, 15) shows an opaque decoded thumbnail rather than an empty
            // or transparent bitmap.
            assertEquals(0xff, l.bitmap.getPixel(20, 15) >>> 24);
        }
    }

    @Test
    public void goOpensOpenLesson() {
        ImgDialog dialog = tap(launch().get(), 1, false);
        assertEquals(NAMES[1], dialog.lessObj.title);
        assertEquals(View.GONE, dialog.findViewById(R.id.id_unlock).getVisibility());
        dialog.findViewById(R.id.id_go).performClick();
        // A dialog whose decor view has no parent has been dismissed.
        assertNull(dialog.getWindow().getDecorView().getParent());
        assertOpens(NAMES[1], started());
    }

    @Test
    public void unlockOpensAtOnceOrAfterAdClick() {
        ActivityController<HtdActivity> c = launch();
        ImgDialog dialog = tap(c.get(), 0, true);
        assertEquals(View.GONE, dialog.findViewById(R.id.id_go).getVisibility());
        dialog.findViewById(R.id.id_unlock).performClick();
        assertNull(dialog.getWindow().getDecorView().getParent());
        assertOpens(NAMES[0], started());

        // Tapping tile 2 without pressing unlock, followed by an ad click, the ad closing, and a
        // pause and resume, is expected to open that lesson.
        tap(c.get(), 2, true);
        c.get().onInterstitialClicked();
        c.get().onInterstitialClosed();
        c.pause().resume();
        assertOpens(NAMES[2], started());

        // Without the ad click, closing and resuming start nothing, so started() returns null.
        tap(c.get(), 2, true);
        c.get().onInterstitialClosed();
        c.pause().resume();
        assertNull(started());
    }

    @Test
    public void pendingLessonSurvivesRecreation() {
        ActivityController<HtdActivity> c = launch();
        tap(c.get(), 1, true);
        c.get().onInterstitialClicked();
        // The pending lesson recorded by the ad click must survive recreation and still open
        // afterwards.
        c.recreate();
        assertOpens(NAMES[1], started());
    }

    @Test
    public void barMenuOpensLinksAndHelp() {
        HtdActivity home = launch().get();
        home.findViewById(R.id.bar_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Each menu item starts its own intent: the two link items are expected to start view
        // intents with fixed addresses, and the third starts the help screen.
        menu.getMenu().performIdentifierAction(R.id.menu_fb, 0);
        Intent fb = started();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals(Uri.parse("https://www.facebook.com/groups/example-group/"), fb.getData());
        menu.getMenu().performIdentifierAction(R.id.menu_vk, 0);
        assertEquals(Uri.parse("https://vk.com/example_club"), started().getData());
        menu.getMenu().performIdentifierAction(R.id.menu_faq, 0);
        assertEquals(HelpActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void exitAsksBeforeFinishing() {
        HtdActivity home = launch().get();
        home.findViewById(R.id.bar_back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.txt_exit), shadowOf(dialog).getTitle());
        assertEquals(home.getString(R.string.txt_exit1), shadowOf(dialog).getMessage());
        assertFalse(home.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Running the main looper's queued work lets the button's action take effect before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
