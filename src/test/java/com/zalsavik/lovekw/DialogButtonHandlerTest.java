/*
 * Drives DialogButtonHandler with hand-built messages on the main looper and reads the button text
 * back after each one is handled.
 */
package com.zalsavik.lovekw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogButtonHandlerTest {

    @Test
    public void eachProgressMessageReplacesTheButtonText() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        DialogButtonHandler handler = new DialogButtonHandler(new UpdateDialog(new Update(), activity), button);

        // arg1 carries the number, and idling the main looper delivers the queued message before
        // the text is read.
        Message.obtain(handler, 0, 42, 0).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        String first = button.getText().toString();
        assertTrue(first.startsWith("42"));

        Message.obtain(handler, 0, 7, 0).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the number changes: with 7, the text becomes "7" followed by whatever came after
        // "42" in the first text.
        assertEquals("7" + first.substring(2), button.getText().toString());
    }
}
