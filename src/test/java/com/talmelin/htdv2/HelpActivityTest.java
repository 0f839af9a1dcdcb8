/*
 * Checks the help screen's paging under Robolectric: the bar shows the help title with its menu
 * hidden, pages run from 1 to 6, back and next stop at those ends, and the bar's back button
 * closes the activity.
 */
package com.talmelin.htdv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Looks resources up by name, so page n can be matched to the string h_n and the drawable
     * help_an; the result is 0 if no such resource exists.
     */
    static int id(HelpActivity a, String name, String type) {
        return a.getResources().getIdentifier(name, type, a.getPackageName());
    }

    static void assertPage(HelpActivity a, int page) {
        assertEquals(a.getString(id(a, "h_" + page, "string")), ((TextView) a.findViewById(R.id.help_text)).getText().toString());
        // The shown image is compared by the resource it was created from, not by its pixels.
        assertEquals(id(a, "help_a" + page, "drawable"), shadowOf(((ImageView) a.findViewById(R.id.help_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagesClampAndClose() {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(a.getString(R.string.h_title), ((TextView) a.findViewById(R.id.bar_title)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bar_menu).getVisibility());
        assertPage(a, 1);
        a.findViewById(R.id.help_back).performClick();
        assertPage(a, 1);
        for (int page = 2; page <= 6; page++) {
            a.findViewById(R.id.help_next).performClick();
            assertPage(a, page);
        }
        a.findViewById(R.id.help_next).performClick();
        assertPage(a, 6);
        a.findViewById(R.id.help_back).performClick();
        assertPage(a, 5);
        a.findViewById(R.id.bar_back).performClick();
        assertTrue(a.isFinishing());
    }
}
