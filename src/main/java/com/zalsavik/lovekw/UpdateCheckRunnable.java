/*
 * Fetches update data on behalf of an Update and forwards it to a Handler. run() builds a string
 * from a static short table and passes it to a call on the Update, whose result is the fetched
 * text. A dispatched boolean check on that text against a static string ends the run with no
 * message when true. Otherwise the text is put in a Message's obj and passed, with a Handler read
 * from the Update, to a dispatched call. Update.update creates it and wraps it in a Thread.
 */
package com.zalsavik.lovekw;

import android.os.Handler;
import android.os.Message;

import java.io.PrintStream;

// アップデート情報の取得を別スレッドで行う
class UpdateCheckRunnable implements Runnable 
{
    private static final short[] keyTable = {
            2277, 2297, 2297, 2301, 2231, 2210, 2210, 2286, 2286, 2211, 2284, 2273, 2277, 2302,
            2292, 2292, 2281, 2302, 2211, 2299, 2276, 2301, 2210, 2296, 2301, 2281, 2284, 2297,
            2280, 2210, 31420, -26118, 27292, 2211, 2297, 2293, 2297
    };
    private final Update outer;
    /**
     * Keeps the Update in a final field; a failure in the check below propagates out of the
     * constructor.
     */
    UpdateCheckRunnable(Update self) throws Throwable
    {
        outer =self;
        int check = (Integer) ReflectiveDispatcher.invokeMember(76860, null, new Object[0]);
        // Only a non-negative result reads an int and passes it to a call on the PrintStream.
        if (check >= 0)
        {
            int value = (Integer) ReflectiveDispatcher.invokeMember(78612, null, new Object[]{(String) ReflectiveDispatcher.invokeMember(69848, null, new Object[]{(String) AltInvoker.getStatic(87150)})});
            ReflectiveDispatcher.invokeMember(44460, (PrintStream) ReflectiveDispatcher.getStatic(66351), new Object[]{Integer.valueOf(value)});
        }
    }

    /**
     * Reads the outer Update through a dispatched field read; the cast fails if another type comes
     * back.
     */
    static Update getOuter(UpdateCheckRunnable o) {
        return (Update) AltInvoker.getField(2142, o);
    }

    @Override
    public void run() 
    {
        try {
        Object[] keys = {new Integer(7259309), new Integer(9099913)};
        Update update = (Update) AltInvoker.getField(2142, this);
        short[] shorts = (short[]) AltInvoker.getStatic(83374);
        int arg0 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[0], new Object[0]);
        int arg1 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[1], new Object[0]);
        // The string passed to the Update starts at offset 0, with both other ints as key ^
        // constant.
        String jsonStr = (String) AltInvoker.invokeMember(56635, update, new Object[]{(String) ReflectiveDispatcher.invokeMember(76288, null, new Object[]{shorts, Integer.valueOf(0), Integer.valueOf(~arg1 & 0x8adaac | arg1 & ~0x8adaac), Integer.valueOf(~arg0 & 0x6ecc20 | arg0 & ~0x6ecc20)})});
        // Compared against the same static string, SystemInvoker.getStatic(42553), that
        // UpdateDialog appends before parsing; unboxing a null result would throw
        // NullPointerException.
        boolean matched = (Boolean) ReflectiveDispatcher.invokeMember(97950, jsonStr, new Object[]{(String) SystemInvoker.getStatic(42553)});
        if (matched) 
        {
            // No Message is created, so the Handler is never reached and no dialog is built.
            return;
        }
        // メインスレッドのハンドラに結果を渡してダイアログを表示
        Message message = (Message) AltInvoker.invokeMember(33490, null, new Object[0]);
        // The fetched text is put in obj before the Message is handed on, since the receiving
        // Handler reads it from there.
        message.obj = jsonStr;
        AltInvoker.invokeMember(42436, (Handler) AltInvoker.getField(4159, update), new Object[]{message});
        } catch (Throwable throwable) {
            // Whatever is thrown leaves run() unchanged as its original type.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
