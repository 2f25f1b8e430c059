/*
 * Calls each public entry of the library once against a Robolectric Activity and prints the
 * outcome. show turns every return value or thrown Throwable into one printed line, so a failing
 * call never stops the rest.
 */
package com.zalsavik.lovekw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, with Robolectric in place of a device: builds an Activity and calls each public
 * entry of the library once, printing what it returns or throws. Run alone with
 * mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Unlike Runnable or Supplier, run may throw any Throwable, so the lambdas need no try blocks.
     */
    interface Call {
        Object run() throws Throwable;
    }

    private static void show(String name, Call call) {
        try {
            System.out.println(name + " returned " + call.run());
        } catch (Throwable throwable) {
            System.out.println(name + " threw " + throwable);
        }
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        show("Update.getVersionCode", () -> Update.getVersionCode(activity));
        show("Update.update", () -> {
            Update update = new Update();
            update.update(activity);
            // Waits at most 20 rounds of 100 ms, about two seconds, and idles the main looper each
            // round so queued messages run. It stops as soon as adialog is set.
            for (int i = 0; i < 20 && update.adialog == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return update.adialog == null ? "no dialog stored" : "a dialog stored";
        });
        show("Update.StartBrowser", () -> {
            new Update().StartBrowser(activity, "https://example.com/app-release.apk");
            // Robolectric records started intents instead of launching them, so this returns the
            // intent StartBrowser sent, or null if none was sent.
            return shadowOf(activity).getNextStartedActivity();
        });
        show("SignVerify.verify", () -> new SignVerify(activity, "/data/app/example/base.apk", "3f2a9c").verify());
        show("ApkVerifier.verifyPackage", () -> ApkVerifier.verifyPackage(activity));
        show("ApkVerifier.verifyFile", () -> ApkVerifier.verifyFile("/data/app/example/base.apk", "example"));
        show("ApkVerifier.findOffset", () -> ApkVerifier.findOffset("banana", "ana"));
    }
}
