/*
 * Runs ApkVerifier's static checks under Robolectric against the test application's context and
 * against ContextWrapper copies that each change one answer, showing which value moves each
 * result.
 */
package com.zalsavik.lovekw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkVerifierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void findOffsetCountsOverlappingMatches() throws Throwable {
        // "aa" occurs in "aaaa" at indices 0, 1 and 2, so the expected 3 means overlapping matches
        // each count, and no match gives 0.
        assertEquals(3, ApkVerifier.findOffset("aaaa", "aa"));
        assertEquals(0, ApkVerifier.findOffset("abc", "x"));
    }

    @Test
    public void verifyPackageAcceptsTheAppsOwnContext() throws Throwable {
        assertTrue(ApkVerifier.verifyPackage(context));
    }

    @Test
    public void verifyPackageRefusesAnotherProcessName() throws Throwable {
        Context other = new ContextWrapper(context) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                // The copy leaves the real ApplicationInfo untouched, so only this wrapper reports
                // the changed processName.
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.processName = "com.zalsavik.lovekw:other";
                return info;
            }
        };
        assertFalse(ApkVerifier.verifyPackage(other));
    }

    /**
     * A foreign package name is expected to end in ArrayIndexOutOfBoundsException rather than in
     * false.
     */
    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void verifyPackageThrowsForAnotherPackageName() throws Throwable {
        ApkVerifier.verifyPackage(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        });
    }
}
