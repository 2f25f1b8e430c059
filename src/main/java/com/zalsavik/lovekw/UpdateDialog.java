/*
 * Builds and shows the update dialog from a Message whose obj holds JSON text. It appends a static
 * string to that text and parses it, then lays out a TextView and a Button inside nested
 * LinearLayouts. The Button gets a DownloadClickListener, and Update.handler becomes a
 * DialogButtonHandler for the same Button. It then reads an int from the JSON, and only when it
 * differs from Update.versionCode does it call the builder and store the result in Update.adialog.
 * Any JSONException in this path ends handling quietly.
 */
package com.zalsavik.lovekw;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

// 受け取った更新情報からダイアログを組み立てる
class UpdateDialog extends Handler
{
    private static final short[] keyTable = {
            24921, 23599, 22697, 30920, 28360, 31024, 27732, 2622, 2614, 2592, 2592, 2610,
            2612, 2614, 23070, 22483, 28327, 28131, 627, 608, 631, 630, 620, 618, 619, 582,
            618, 609, 608
    };

    private final Update outer;
    private final Activity activity;
    /**
     * Keeps the Update and Activity in final fields before the check; a non-negative check reads a
     * Double and passes it to the PrintStream call.
     */
    UpdateDialog (Update u, Activity a) throws Throwable {
        this.outer = u;
        this.activity = a;
        int check = (Integer) ReflectiveDispatcher.invokeMember(20863, null, new Object[0]);
        if (check >= 0)
        {
            Double value = (Double) CallDispatcher.invokeMember(84458, null, new Object[]{(String) CallDispatcher.invokeMember(72501, null, new Object[]{(String) AltInvoker.getStatic(99928)})});
            ReflectiveDispatcher.invokeMember(69797, (PrintStream) ReflectiveDispatcher.getStatic(66351), new Object[]{value});
        }
    }

    /**
     * Reads the outer Update through a dispatched field read; the cast fails if another type comes
     * back.
     */
    static Update getOuter(UpdateDialog o) {
        return (Update) AltInvoker.getField(32508, o);
    }

    @Override
    public void handleMessage(Message msg)
    {
        try {
        // All 32 slots are filled, and each key is read exactly once below, passed through 26581
        // and XOR'd with its own constant.
        Object[] keys = new Object[32];
        keys[0] = new Integer(-8252059);
        keys[1] = new Integer(872657);
        keys[2] = new Integer(-3108412);
        keys[3] = new Integer(1143734);
        keys[4] = new Integer(-12406512);
        keys[5] = new Integer(3460230);
        keys[6] = new Integer(7114653);
        keys[7] = new Integer(8949504);
        keys[8] = new Integer(5975822);
        keys[9] = new Integer(9323897);
        keys[10] = new Integer(1718473);
        keys[11] = new Integer(7652039);
        keys[12] = new Integer(8633954);
        keys[13] = new Integer(1533364);
        keys[14] = new Integer(4740221);
        keys[15] = new Integer(4158049);
        keys[16] = new Integer(-2072648);
        keys[17] = new Integer(2932501);
        keys[18] = new Integer(-7771535);
        keys[19] = new Integer(-5780631);
        keys[20] = new Integer(2233421);
        keys[21] = new Integer(41863);
        keys[22] = new Integer(9673968);
        keys[23] = new Integer(-9456491);
        keys[24] = new Integer(3865039);
        keys[25] = new Integer(8578060);
        keys[26] = new Integer(-2055800);
        keys[27] = new Integer(9614750);
        keys[28] = new Integer(-8016487);
        keys[29] = new Integer(5001453);
        keys[30] = new Integer(2086275);
        keys[31] = new Integer(-8630757);
        // Handler's base handleMessage has an empty body, so nothing happens before the layout is
        // built.
        super.handleMessage(msg);

        AlertDialog.Builder builder = null;
        try 
        {
            // Concatenates the Message's obj with the static string that UpdateCheckRunnable's
            // check uses, then parses the result; invalid JSON throws JSONException and ends at
            // the return below.
            StringBuffer sbuf = (StringBuffer) AltInvoker.invokeMember(37337, new StringBuffer (), new Object[]{AltInvoker.getField(85023, msg)});
            sbuf = (StringBuffer) ObjectInvoker.invokeMember(58522, sbuf, new Object[]{(String) SystemInvoker.getStatic(42553)});
            JSONObject json = new JSONObject((String) ObjectInvoker.invokeMember(97315, sbuf, new Object[0]));

            LinearLayout ll = new LinearLayout ((Activity) AltInvoker.getField(67665, this));
            int arg0 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[29], new Object[0]);
            AltInvoker.invokeMember(12787, ll, new Object[]{Integer.valueOf(arg0 & ~0x4c50ec | ~arg0 & 0x4c50ec)});

            int arg1 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[19], new Object[0]);
            int arg2 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[28], new Object[0]);
            // Width and height are both key ^ constant values.
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams (arg1 & ~0x583496 | ~arg1 & 0x583496, arg2 & ~0x7a5267 | ~arg2 & 0x7a5267);

            int arg3 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[21], new Object[0]);
            int arg4 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[7], new Object[0]);
            int arg5 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[14], new Object[0]);
            // The second of the four ints is fixed at 0; the others are key ^ constant values.
            AltInvoker.invokeMember(30582, llParams, new Object[]{Integer.valueOf(arg3 & ~0xa3b5 | ~arg3 & 0xa3b5), Integer.valueOf(0), Integer.valueOf(arg4 & ~0x888f32 | ~arg4 & 0x888f32), Integer.valueOf(arg5 & ~0x48544f | ~arg5 & 0x48544f)});
            AltInvoker.invokeMember(45493, ll, new Object[]{llParams});

            TextView tv = new TextView ((Activity) AltInvoker.getField(67665, this));

            int arg6 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[2], new Object[0]);
            int arg7 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[26], new Object[0]);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams (arg6 & ~0x2f6e3a | ~arg6 & 0x2f6e3a, arg7 & ~0x1f5e76 | ~arg7 & 0x1f5e76);
            int arg8 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[20], new Object[0]);
            int arg9 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[10], new Object[0]);
            int arg10 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[15], new Object[0]);
            int arg11 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[3], new Object[0]);
            AltInvoker.invokeMember(30582, tvParams, new Object[]{Integer.valueOf(arg8 & ~0x221429 | ~arg8 & 0x221429), Integer.valueOf(arg9 & ~0x1a38f5 | ~arg9 & 0x1a38f5), Integer.valueOf(~arg10 & 0x3f7205 | arg10 & ~0x3f7205), Integer.valueOf(arg11 & ~0x11738a | ~arg11 & 0x11738a)});

            AltInvoker.invokeMember(26112, tv, new Object[]{tvParams});
            int arg12 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[23], new Object[0]);
            AltInvoker.invokeMember(45750, tv, new Object[]{Integer.valueOf(arg12 & ~0x90b495 | ~arg12 & 0x90b495)});

            // Passes the float 20 to the TextView before it is added to ll.
            AltInvoker.invokeMember(86566, tv, new Object[]{Float.valueOf(20)});
            AltInvoker.invokeMember(18737, ll, new Object[]{tv});


            LinearLayout llh = new LinearLayout((Activity) AltInvoker.getField(67665, this));
            int arg13 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[13], new Object[0]);
            AltInvoker.invokeMember(12787, llh, new Object[]{Integer.valueOf(arg13 & ~0x1765b5 | ~arg13 & 0x1765b5)});

            int arg14 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[31], new Object[0]);
            int arg15 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[16], new Object[0]);
            LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams (arg14 & ~0x83b1e4 | ~arg14 & 0x83b1e4, arg15 & ~0x1fa046 | ~arg15 & 0x1fa046);
            int arg16 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[27], new Object[0]);
            int arg17 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[24], new Object[0]);
            // The first two of the four ints are fixed at 0.
            AltInvoker.invokeMember(30582, hParams, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(arg16 & ~0x92b587 | ~arg16 & 0x92b587), Integer.valueOf(arg17 & ~0x3af9d6 | ~arg17 & 0x3af9d6)});

            AltInvoker.invokeMember(45493, llh, new Object[]{hParams});


            Button downloadButton = new Button ((Activity) AltInvoker.getField(67665, this));
            int arg18 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[18], new Object[0]);
            int arg19 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[0], new Object[0]);
            LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams (arg18 & ~0x76958f | ~arg18 & 0x76958f, arg19 & ~0x7dea9b | ~arg19 & 0x7dea9b);
            // Sets gravity on dParams before they are passed to the button.
            dParams.gravity = Gravity.RIGHT; // 右揃え
            AltInvoker.invokeMember(68889, downloadButton, new Object[]{dParams});

            // A static call with four zeros builds a value that is passed to the button.
            AltInvoker.invokeMember(5193, downloadButton, new Object[]{AltInvoker.invokeMember(78871, null, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)})});

            int arg20 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[4], new Object[0]);
            AltInvoker.invokeMember(82851, downloadButton, new Object[]{Integer.valueOf(arg20 & ~0x42b1ef | ~arg20 & 0x42b1ef)});

            AltInvoker.invokeMember(18737, llh, new Object[]{downloadButton});
            // llh is added to ll only after the button is in llh, so ll holds the TextView above
            // the row with the button.
            AltInvoker.invokeMember(18737, ll, new Object[]{llh});


            builder = new AlertDialog.Builder((Activity) AltInvoker.getField(67665, this));
            // Passes false to the builder before ll is attached.
            ObjectInvoker.invokeMember(16940, builder, new Object[]{Boolean.valueOf(false)});
            AltInvoker.invokeMember(51119, builder, new Object[]{ll});
            short[] shorts = (short[]) AltInvoker.getStatic(19425);
            int arg21 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[6], new Object[0]);
            int arg22 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[25], new Object[0]);
            // The string comes from the table at offset 0.
            ObjectInvoker.invokeMember(51199, builder, new Object[]{(String) TableMixer.invokeMember(18888, null, new Object[]{shorts, Integer.valueOf(0), Integer.valueOf(arg22 & ~0x82e40b | ~arg22 & 0x82e40b), Integer.valueOf(~arg21 & 0x6c84e5 | arg21 & ~0x6c84e5)})});

            short[] shorts1 = (short[]) AltInvoker.getStatic(19425);
            int arg23 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[8], new Object[0]);
            int arg24 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[11], new Object[0]);
            int arg25 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[1], new Object[0]);
            // The JSON lookup runs before any call on the TextView; a missing key throws
            // JSONException, and no dialog appears.
            AltInvoker.invokeMember(5024, tv, new Object[]{(String) AltInvoker.invokeMember(57632, json, new Object[]{(String) ReflectiveDispatcher.invokeMember(76288, null, new Object[]{shorts1, Integer.valueOf(arg24 & ~0x74c2c0 | ~arg24 & 0x74c2c0), Integer.valueOf(arg25 & ~0xd50d6 | ~arg25 & 0xd50d6), Integer.valueOf(~arg23 & 0x5b255d | arg23 & ~0x5b255d)})})});

            short[] shorts2 = (short[]) AltInvoker.getStatic(19425);
            int arg26 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[12], new Object[0]);
            int arg27 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[30], new Object[0]);
            int arg28 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[5], new Object[0]);
            AltInvoker.invokeMember(44392, downloadButton, new Object[]{(String) TableMixer.invokeMember(18888, null, new Object[]{shorts2, Integer.valueOf(arg27 & ~0x1fd58d | ~arg27 & 0x1fd58d), Integer.valueOf(arg28 & ~0x34cc82 | ~arg28 & 0x34cc82), Integer.valueOf(~arg26 & 0x83b631 | arg26 & ~0x83b631)})});

            // The listener takes the parsed json and does its key lookup only when clicked; the
            // statement after this then replaces Update.handler with a DialogButtonHandler tied to
            // the same button.
            AltInvoker.invokeMember(72671, downloadButton, new Object[]{new DownloadClickListener(this, (Activity) AltInvoker.getField(67665, this), json)});

            ((Update) AltInvoker.getField(32508, this)).handler = new DialogButtonHandler(this, downloadButton);

            // The key for the int lookup below is built from the same static table as the other
            // keys here.
            short[] shorts3 = (short[]) AltInvoker.getStatic(19425);
            int arg29 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[17], new Object[0]);
            int arg30 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[9], new Object[0]);
            int arg31 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[22], new Object[0]);
            // Compared below with Update.versionCode. A missing or
            // non-numeric key throws JSONException and ends handling without a dialog.
            int versionCode = (Integer) AltInvoker.invokeMember(33560, json, new Object[]{(String) ReflectiveDispatcher.invokeMember(22984, null, new Object[]{shorts3, Integer.valueOf(arg30 & ~0x8e456b | ~arg30 & 0x8e456b), Integer.valueOf(arg31 & ~0x939cfb | ~arg31 & 0x939cfb), Integer.valueOf(~arg29 & 0x2cbd10 | arg29 & ~0x2cbd10)})});

            // バージョンコードが一致しない場合のみダイアログを出す
            if (versionCode != Update.versionCode) 
            {
                ((Update) AltInvoker.getField(32508, this)).adialog = (AlertDialog) SystemInvoker.invokeMember(40709, builder, new Object[0]);
            }
        } 
        catch (JSONException e) 
        {
            // Leaves adialog unchanged; if the exception came from the version lookup,
            // Update.handler has already been replaced.
            return;
        }
        } catch (Throwable throwable) {
            // Rethrows any Throwable other than JSONException unchecked, as its original type.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
