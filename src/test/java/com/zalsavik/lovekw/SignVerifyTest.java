package com.zalsavik.lovekw;

import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignVerifyTest {

    @Test
    public void verifyFailsWhenNoDigestCanBeMade() throws Throwable {
        SignVerify verify = new SignVerify(RuntimeEnvironment.getApplication(), "/no/such/app.apk", "0a1b");
        assertFalse(verify.verify());
    }
}
