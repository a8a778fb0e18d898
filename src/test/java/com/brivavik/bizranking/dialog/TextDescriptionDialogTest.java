/*
 * Checks that TextDescriptionDialog shows the title and summary passed to its constructor, sits at
 * the bottom of its window, and closes when close_iv is tapped.
 */
package com.brivavik.bizranking.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDescriptionDialogTest {

    @Test
    public void showsTheGivenTitleAndSummaryAtTheBottomAndClosesFromTheCloseIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextDescriptionDialog dialog = new TextDescriptionDialog(activity, "保修说明", "整机保修一年");

        dialog.show();
        // Runs the queued main-looper work so that showing has finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("保修说明", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("整机保修一年", ((TextView) dialog.findViewById(R.id.summary_tv)).getText().toString());
        // Gravity is read from the window attributes, so the dialog must have set it on its window
        // by the time it shows.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);

        Jobs.tap(dialog.findViewById(R.id.close_iv));
        // The looper is drained again so any dismissal work that was posted has run before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }
}
