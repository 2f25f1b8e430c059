/*
 * Checks that SignVerify.verify returns false, instead of throwing, when the path has no file
 * behind it.
 */
package com.zalsavik.lovekw;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignVerifyTest {

    @Test
    public void verifyFailsWhenNoDigestCanBeMade() throws Throwable {
        SignVerify verify = new SignVerify(RuntimeEnvironment.getApplication(), "/no/such/app.apk", "0a1b");
        assertFalse(verify.verify());
    }
}
