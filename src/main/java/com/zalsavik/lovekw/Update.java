/*
 * Holds the version constants and a URL string, and runs the update check. update() creates an
 * UpdateDialog, a Handler stored in handler2, and a Thread over an UpdateCheckRunnable. That
 * runnable calls GetJson and posts the result to a Handler read from this object. UpdateDialog
 * later writes handler and adialog back here, and DownloadClickListener's target call takes an
 * Activity and a link as StartBrowser does. getVersionCode reads an int from the package info and
 * returns 0 when the package is not found.
 */
package com.zalsavik.lovekw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Instances share the package-private fields handler, handler2 and adialog, which other classes in
 * this package read and write.
 */
public class Update {

    /**
     * UpdateDialog compares the server's version code with this constant.
     */
    public static final int versionCode = 20230218;
    public static final int pattern = 2;
    /**
     * Assigned once in the static block; if building it throws a non-Error, class initialization
     * fails with ExceptionInInitializerError, and later uses of Update throw NoClassDefFoundError.
     */
    public static final String updateUrl;

    /**
     * The literal is assigned first in the static block, ahead of the calls that build updateUrl.
     */
    private static final short[] keyTable;
    static {
            try {
                    Object[] keys = new Object[2];
                    keys[0] = new Integer(8085824);
                    keys[1] = new Integer(7201618);
                    keyTable = new short[] { 2589, 2561, 2561, 2565, 2639, 2650, 2650, 2582, 2582, 2651, 2580, 2585, 2589, 2566,
                            2572, 2572, 2577, 2566, 2651, 2563, 2588, 2565, 2650, 2560, 2565, 2577, 2580, 2561, 2576, 2650, 30788, -25854,
                            26724, 2651, 2561, 2573, 2561, 2896, 2897, 2883, 2824, 2845, 1238, 1271, 1272, 1266, 1252, 1273, 1279, 1266,
                            1208, 1279, 1272, 1250, 1267, 1272, 1250, 1208, 1271, 1269, 1250, 1279, 1273, 1272, 1208, 1216, 1247, 1235,
                            1217 };
                    short[] shorts = (short[]) AltInvoker.getStatic(21031);
                    int arg2 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[0], new Object[0]);
                    int arg3 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[1], new Object[0]);
                    // Offset 0, with the other two ints each a key value run through 26581 and
                    // then XOR'd with a constant (a & ~k | ~a & k is a ^ k).
                    updateUrl = (String) TableMixer.invokeMember(18888, null, new Object[]{shorts, Integer.valueOf(0), Integer.valueOf(~arg3 & 0x6de377 | arg3 & ~0x6de377), Integer.valueOf(~arg2 & 0x7b6b35 | arg2 & ~0x7b6b35)});
            }
            catch (Throwable throwable) {
                            // Inside a static initializer this propagates out of class
                            // initialization, see updateUrl.
                            throw sneakyThrow(throwable);
                    }
    }

    public Update() throws Throwable
    {
        // Only a result of zero or less runs the block; otherwise the constructor does nothing
        // beyond the check.
        int check = (Integer) ReflectiveDispatcher.invokeMember(11091, null, new Object[0]);
        if (check <= 0)
        {
            Double value = (Double) TableMixer.invokeMember(63917, null, new Object[]{(String) CallDispatcher.invokeMember(72501, null, new Object[]{(String) AltInvoker.getStatic(70102)})});
            ReflectiveDispatcher.invokeMember(69797, (PrintStream) ReflectiveDispatcher.getStatic(66351), new Object[]{value});
        }
    }

    /**
     * Returns the int field read from the PackageInfo looked up for a string the context provides,
     * with flags computed as key ^ 0xc851f. Only NameNotFoundException yields 0, so callers cannot
     * tell it apart from a real 0; other failures propagate.
     */
    public static int getVersionCode (Context context) throws Throwable
    {
        Integer flagsKey = new Integer(836895);
        // Fetched outside the try, so a failure here is not turned into the 0 result.
        PackageManager packageManager = (PackageManager) TableMixer.invokeMember(57964, context, new Object[0]);
        PackageInfo packageInfo;
        try 
        {
            String versionName = (String) TableMixer.invokeMember(69448, context, new Object[0]);
            int flags = (Integer) ReflectiveDispatcher.invokeMember(26581, flagsKey, new Object[0]);
            packageInfo = (PackageInfo) TableMixer.invokeMember(63109, packageManager, new Object[]{versionName, Integer.valueOf(flags & ~0xc851f | ~flags & 0xc851f)});
            // Unboxing the dispatched field read throws NullPointerException if it yields null.
            return (Integer) TableMixer.getField(42903, packageInfo);
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            // The exception is handed to a dispatched call and then dropped, and 0 is returned.
            ObjectInvoker.invokeMember(29391, e, new Object[0]);
            return 0;
        }
    }

    /**
     * Concatenates every line read from urlStr, each followed by a suffix from the static table,
     * then removes the final character. Any Exception in the read, including MalformedURLException
     * from new URL or UnsupportedEncodingException from the reader, is caught. Whatever was
     * appended before it is still returned, so a failure before the first line yields an empty
     * string.
     */
    public String GetJson(String urlStr) throws Throwable
    {
        // Indices are filled out of order, but each is set before its single use below.
        Object[] keys = new Object[8];
        keys[0] = new Integer(3149473);
        keys[5] = new Integer(6603286);
        keys[7] = new Integer(411587);
        keys[1] = new Integer(96625);
        keys[6] = new Integer(574258);
        keys[3] = new Integer(2574637);
        keys[4] = new Integer(3078655);
        keys[2] = new Integer(312173);
        StringBuffer sb = new StringBuffer ();
        BufferedReader br = null;
        InputStreamReader isr = null;
        String line = null;
        try 
        {
            URLConnection hc = (URLConnection) AltInvoker.invokeMember(70496, new URL(urlStr), new Object[0]);
            int arg0 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[0], new Object[0]);
            // The two int arguments here and below are key ^ constant values passed into the
            // connection before its stream is fetched.
            MethodInvoker.invokeMember(61792, hc, new Object[]{Integer.valueOf(arg0 & ~0x3029b1 | ~arg0 & 0x3029b1)});
            int arg1 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[5], new Object[0]);
            MethodInvoker.invokeMember(9498, hc, new Object[]{Integer.valueOf(arg1 & ~0x64e506 | ~arg1 & 0x64e506)});
            InputStream is = (InputStream) MethodInvoker.invokeMember(26449, hc, new Object[0]);
            short[] shorts = (short[]) AltInvoker.getStatic(21031);
            int arg2 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[7], new Object[0]);
            int arg3 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[1], new Object[0]);
            int arg4 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[6], new Object[0]);
            // The charset name comes from the table with offset, count and a third value all
            // XOR-derived; an unknown name throws UnsupportedEncodingException, caught below.
            isr = new InputStreamReader (is, (String) ReflectiveDispatcher.invokeMember(22984, null, new Object[]{shorts, Integer.valueOf(arg3 & ~0x17954 | ~arg3 & 0x17954), Integer.valueOf(arg4 & ~0x8c337 | ~arg4 & 0x8c337), Integer.valueOf(~arg2 & 0x64ce6 | arg2 & ~0x64ce6)}));
            br = new BufferedReader (isr);
            // Stops when the dispatched read returns null.
            while ((line = (String) MethodInvoker.invokeMember(11644, br, new Object[0])) != null) 
            {
                StringBuffer lineBuffer = (StringBuffer) ObjectInvoker.invokeMember(58522, new StringBuffer(), new Object[]{line});
                short[] shorts1 = (short[]) AltInvoker.getStatic(21031);
                int arg5 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[3], new Object[0]);
                int arg6 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[4], new Object[0]);
                int arg7 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[2], new Object[0]);
                // Each line gets its own fresh StringBuffer, and that line plus the table suffix
                // is appended to sb, so the suffix also follows the last line.
                ObjectInvoker.invokeMember(58522, sb, new Object[]{(String) ObjectInvoker.invokeMember(97315, (StringBuffer) ObjectInvoker.invokeMember(58522, lineBuffer, new Object[]{(String) ReflectiveDispatcher.invokeMember(76288, null, new Object[]{shorts1, Integer.valueOf(arg6 & ~0x2ef9d5 | ~arg6 & 0x2ef9d5), Integer.valueOf(arg7 & ~0x4c36c | ~arg7 & 0x4c36c), Integer.valueOf(~arg5 & 0x274df1 | arg5 & ~0x274df1)})}), new Object[0])});
            }
        } 
        catch (Exception e) 
        {
            // After this, reading stops, but the partial content in sb is still trimmed and
            // returned below.
            AltInvoker.invokeMember(57442, e, new Object[0]);
        } 
        finally 
        {
            try 
            {
                // isr stays null if the failure came before the reader was built, so the call is
                // skipped then.
                if (isr != null)
                {MethodInvoker.invokeMember(47360, isr, new Object[0]);}
            } 
            catch (IOException e) 
            {
                // An IOException from the finally call is caught here and does not replace the
                // method's result.
                MethodInvoker.invokeMember(43412, e, new Object[0]);
            }
        }
        int length = (Integer) MethodInvoker.invokeMember(75508, sb, new Object[0]);
        // An empty buffer is returned as is; this keeps the range below from starting at -1.
        if (length == 0)
        {
            return (String) ObjectInvoker.invokeMember(97315, sb, new Object[0]);
        }
        // 末尾の1文字を削除
        MethodInvoker.invokeMember(59803, sb, new Object[]{Integer.valueOf(length - 1), Integer.valueOf(length)});
        return (String) ObjectInvoker.invokeMember(97315, sb, new Object[0]);
    }

    /**
     * Builds an Intent from a table-derived string and a Uri made from link, passes a key ^
     * constant int to the intent, then passes the intent to a call on the activity. Nothing here
     * is caught, so failures reach the caller (DownloadClickListener.onClick rethrows them).
     */
    public void StartBrowser(Activity activity, String link) throws Throwable
    {
        Object[] keys = new Object[4];
        keys[1] = new Integer(7618625);
        keys[0] = new Integer(285665);
        keys[2] = new Integer(7490416);
        keys[3] = new Integer(277705436);
        Uri uri = (Uri) ObjectInvoker.invokeMember(60482, null, new Object[]{link});
        short[] shorts = (short[]) AltInvoker.getStatic(21031);
        int arg0 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[1], new Object[0]);
        int arg1 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[0], new Object[0]);
        int arg2 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[2], new Object[0]);
        Intent intent = new Intent((String) ReflectiveDispatcher.invokeMember(54231, null, new Object[]{shorts, Integer.valueOf(arg1 & ~0x45bca | ~arg1 & 0x45bca), Integer.valueOf(arg2 & ~0x724b6a | ~arg2 & 0x724b6a), Integer.valueOf(~arg0 & 0x7444d7 | arg0 & ~0x7444d7)}), uri);
        int arg3 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[3], new Object[0]);
        SystemInvoker.invokeMember(81985, intent, new Object[]{Integer.valueOf(arg3 & ~0x8d72dc | ~arg3 & 0x8d72dc)});
        ObjectInvoker.invokeMember(31736, activity, new Object[]{intent});
        // Runs only after the activity call returned; a non-negative result reads a long and
        // passes it to the PrintStream call.
        int check = (Integer) TableMixer.invokeMember(13405, null, new Object[0]);
        if (check >= 0)
        {
            long value = (Long) CallDispatcher.invokeMember(38559, null, new Object[]{(String) ReflectiveDispatcher.invokeMember(69848, null, new Object[]{(String) MethodInvoker.getStatic(61861)})});
            CallDispatcher.invokeMember(66379, (PrintStream) ReflectiveDispatcher.getStatic(66351), new Object[]{Long.valueOf(value)});
        }
    }

    /**
     * Replaced with a new DialogButtonHandler each time UpdateDialog handles a message far enough.
     */
    Handler handler;
    /**
     * Set in update() before the runnable and thread are created.
     */
    Handler handler2;
    /**
     * Assigned only when the server version differs from versionCode; otherwise it keeps its
     * previous value.
     */
    AlertDialog adialog;

    public void update(Activity activity) throws Throwable
    {
        // 受信用のハンドラを先に設定してから、別スレッドで取得を開始する
        UpdateDialog updateDialog = new UpdateDialog(this, activity);
        // Assigned before the thread is built, so it is already set when the runnable code can
        // run.
        handler2 = updateDialog;
        UpdateCheckRunnable runnable = new UpdateCheckRunnable(this);
        Thread thread = new Thread(runnable);
        // The thread is handed to a dispatched call; update() returns without waiting on it.
        MethodInvoker.invokeMember(46274, thread, new Object[0]);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
