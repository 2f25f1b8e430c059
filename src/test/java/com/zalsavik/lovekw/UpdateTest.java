/*
 * Tests three things in Update under Robolectric: reading the installed version code, starting the
 * browser for a link, and dropping a handler message whose text is not JSON. Each is checked
 * through Robolectric shadows instead of a device.
 */
package com.zalsavik.lovekw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void getVersionCodeReadsTheInstalledBuild() throws Throwable {
        // The test application's version code must match Update.versionCode. A package name that
        // is not installed must make getVersionCode return 0 rather than throw.
        assertEquals(Update.versionCode, Update.getVersionCode(activity));
        Context unknown = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.example.not.installed";
            }
        };
        assertEquals(0, Update.getVersionCode(unknown));
    }

    @Test
    public void startBrowserStartsANewTaskForTheLink() throws Throwable {
        new Update().StartBrowser(activity, "https://example.com/app.apk");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/app.apk"), started.getData());
        // Masking with FLAG_ACTIVITY_NEW_TASK checks that flag alone, so other flags on the intent
        // cannot break the assertion.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void resultHandlerDropsTextThatIsNotJson() throws Throwable {
        Update update = new Update();
        update.update(activity);
        Message message = Message.obtain();
        message.obj = "not json";
        // The message goes straight to handler2 with plain text in obj, with no network fetch
        // involved. After idling, there must be neither a stored dialog nor a shown one.
        update.handler2.sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(update.adialog);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
