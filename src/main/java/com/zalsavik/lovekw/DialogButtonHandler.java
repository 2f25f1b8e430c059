/*
 * Builds a text from the int carried by each incoming Message and passes it, with the Button it
 * was built with, to a dispatched call. UpdateDialog creates one of these for its download button
 * and stores it in Update.handler. The text is the int followed by a suffix built from a static
 * short table. Any failure is rethrown unchecked from handleMessage, so the Handler sees the
 * original exception type.
 */
package com.zalsavik.lovekw;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.io.PrintStream;

/**
 * Handler bound to one UpdateDialog and one Button; both are final and set once in the
 * constructor.
 */
class DialogButtonHandler extends Handler
{
    private static final short[] keyTable = {1374};
    private final UpdateDialog outer;
    private final Button dialogButton;
    /**
     * Stores both references before the check runs; any Throwable from a dispatched call
     * propagates out of the constructor, so no instance is returned in that case.
     */
    DialogButtonHandler(UpdateDialog self, Button button) throws Throwable 
    {
        this.outer = self;
        this.dialogButton = button;
        int check = (Integer) TableMixer.invokeMember(13405, null, new Object[0]);
        // Only a non-negative check result reads a Long and passes it to a call on the PrintStream
        // fetched with getStatic(66351); otherwise the constructor just keeps the two references.
        if (check >= 0)
        {
            Long value = (Long) TableMixer.invokeMember(54158, null, new Object[]{(String) TableMixer.invokeMember(70770, null, new Object[]{(String) AltInvoker.getStatic(35076)})});
            ReflectiveDispatcher.invokeMember(69797, (PrintStream) ReflectiveDispatcher.getStatic(66351), new Object[]{value});
        }
    }

    /**
     * Reads the outer dialog through a dispatched field read rather than the outer field; the cast
     * throws ClassCastException if that read yields another type.
     */
    static UpdateDialog getOuter(DialogButtonHandler o) {
        return (UpdateDialog) AltInvoker.getField(61908, o);
    }

    @Override
    public void handleMessage(Message msg) 
    {
        try {
        Object[] keys = {new Integer(7210682), new Integer(8946677)};
        // Handler's base handleMessage has an empty body, so this call adds nothing; the work
        // below follows it.
        super.handleMessage(msg);

        Button button = (Button) AltInvoker.getField(5469, this);
        StringBuffer buffer = new StringBuffer ();
        // The cast unboxes the dispatched field read, so a null result throws
        // NullPointerException, which sneakyThrow below rethrows.
        int progress = (Integer) AltInvoker.getField(52214, msg);
        buffer = (StringBuffer) AltInvoker.invokeMember(51921, buffer, new Object[]{Integer.valueOf(progress)});

        short[] shorts = (short[]) AltInvoker.getStatic(79908);
        int arg0 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[0], new Object[0]);
        int arg1 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[1], new Object[0]);
        // Each of the last two arguments is a key value run through 26581, then XOR'd with a
        // constant, since a & ~k | ~a & k equals a ^ k; the start offset is fixed at 0.
        String suffix = (String) TableMixer.invokeMember(18888, null, new Object[]{shorts, Integer.valueOf(0), Integer.valueOf(arg1 & ~0x8883f4 | ~arg1 & 0x8883f4), Integer.valueOf(~arg0 & 0x6e03c1 | arg0 & ~0x6e03c1)});
        buffer = (StringBuffer) ObjectInvoker.invokeMember(58522, buffer, new Object[]{suffix});

        String progressText = (String) ObjectInvoker.invokeMember(97315, buffer, new Object[0]);
        AltInvoker.invokeMember(44392, button, new Object[]{progressText});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    /**
     * Generic erasure turns the cast into a no-op, so any Throwable, checked or not, is thrown
     * unchanged; the declared return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
