/*
 * Handles a click on the update dialog's download button. It obtains an Update from a static call
 * given the stored UpdateDialog. It then reads one string from the stored JSONObject under a key
 * built from a short table and passes the Activity and that string to a call on the Update. A
 * JSONException from that lookup is swallowed, and a later check still runs. Any other Throwable
 * leaves onClick unchanged via sneakyThrow.
 */
package com.zalsavik.lovekw;

import android.app.Activity;
import android.view.View;

import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the dialog, activity and parsed JSON that UpdateDialog.handleMessage passes in; all three
 * are final.
 */
class DownloadClickListener implements View.OnClickListener 
{
    private static final short[] keyTable = {
            493, 490, 500
    };
    private final UpdateDialog outer;
    private final Activity activity;
    private final JSONObject jsonObject;
    DownloadClickListener(UpdateDialog self, Activity activity, JSONObject json) throws Throwable 
    {
        outer = self;
        this.activity = activity;
        jsonObject = json;
        // Runs after all three fields are set; a failure here propagates as the constructor's
        // declared Throwable.
        int check = (Integer) ReflectiveDispatcher.invokeMember(20863, null, new Object[0]);
        if (check >= 0)
        {
            Long value = (Long) ReflectiveDispatcher.invokeMember(35001, null, new Object[]{(String) CallDispatcher.invokeMember(72501, null, new Object[]{(String) AltInvoker.getStatic(59615)})});
            ReflectiveDispatcher.invokeMember(69797, (PrintStream) ReflectiveDispatcher.getStatic(66351), new Object[]{value});
        }
    }

    static UpdateDialog getOuter(DownloadClickListener o) {
        return (UpdateDialog) AltInvoker.getField(95643, o);
    }

    @Override
    public void onClick(View v) 
    {
        try {
        // Both keys go through 26581 and then XOR with a constant before use as the lookup's
        // offset arguments.
        Object[] keys = {new Integer(6188566), new Integer(3668112)};
        try 
        {
            // The Update comes from a static dispatched call given the outer dialog, not from a
            // field of this listener.
            Update update = (Update) AltInvoker.invokeMember(12138, null, new Object[]{(UpdateDialog) AltInvoker.getField(95643, this)});
            Activity activity = (Activity) AltInvoker.getField(41046, this);
            JSONObject jsonObject = (JSONObject) AltInvoker.getField(84290, this);
            short[] shorts = (short[]) AltInvoker.getStatic(31437);
            int arg0 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[0], new Object[0]);
            int arg1 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[1], new Object[0]);
            // The JSON lookup runs before the outer call, so a missing key throws JSONException
            // before any call on the Update happens.
            AltInvoker.invokeMember(35288, update, new Object[]{activity, (String) AltInvoker.invokeMember(57632, jsonObject, new Object[]{(String) ReflectiveDispatcher.invokeMember(76288, null, new Object[]{shorts, Integer.valueOf(0), Integer.valueOf(arg1 & ~0x37f893 | ~arg1 & 0x37f893), Integer.valueOf(~arg0 & 0x5e6f8e | arg0 & ~0x5e6f8e)})})});
        } 
        catch (JSONException e) 
        {
            // 取得できなければブラウザは開かない
        }

        // Runs whether or not the JSON lookup failed; only a result of zero or less triggers the
        // call below.
        int check = (Integer) TableMixer.invokeMember(12323, null, new Object[0]);
        if (check <= 0)
        {
            String text = (String) ReflectiveDispatcher.invokeMember(17592, null, new Object[]{(String) AltInvoker.getStatic(16026)});
            ReflectiveDispatcher.invokeMember(59076, (PrintStream) ReflectiveDispatcher.getStatic(66351), new Object[]{text});
        }
        } catch (Throwable throwable) {
            // Rethrows the original Throwable unchecked, so the click callback ends with it as is.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
