/*
 * Builds a table from integer numbers to reflected methods and fields once, when the class loads,
 * and then answers every numbered call by looking the number up and either reading the field or
 * invoking the method. The static block fills the map through method and field. Both try a public
 * lookup first and fall back to a declared member made accessible, and several numbers may point
 * at one member. Every entry point ends in invokeMember: the checked forms let Throwable through,
 * and the getField family rethrows it unchecked through sneakyThrow. The map is written only
 * during class initialisation and only read after that.
 */
package com.zalsavik.lovekw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Resolves the library's numbered calls. Each number names one method or field, found once by
 * reflection; the classes that extend this one share the same numbering.
 */
class ReflectiveDispatcher {

    /** Number 42553: the text of a failed fetch. */
    static final String EMPTY = "";

    /**
     * Keyed by call number. One member may carry many numbers, but a number registered twice keeps
     * only its last member, so each number must appear once across the whole static block.
     */
    private static final Map<Integer, AccessibleObject> members = new HashMap<Integer, AccessibleObject>();

    static {
        // If any single member in the table cannot be found, the whole block stops. The wrapped
        // IllegalStateException makes class initialisation fail, so this class and every class
        // extending it become unusable, with NoClassDefFoundError on later attempts.
        try {
            // Guards and fillers
            field(Integer.class, "MIN_VALUE", 20863, 76860, 13405);
            // A static field read with a null target returns its boxed value, so getStatic(11091)
            // yields Integer.MAX_VALUE.
            field(Integer.class, "MAX_VALUE", 11091, 12323);
            field(ApkVerifier.class, "enabled", 77613);
            method(ApkVerifier.class, "checkFlag", new Class<?>[0], 8057, 16725);
            field(Update.class, "pattern", 24611);

            // Hidden strings and the empty text
            method(StringDecoder.class, "storedChars",
                    new Class<?>[]{short[].class, int.class, int.class, int.class}, 18888, 76288, 54231, 22984, 33434);
            // Read like any other static field, through Field.get with a null target.
            field(ReflectiveDispatcher.class, "EMPTY", 42553);

            // Text and numbers
            method(Integer.class, "intValue", new Class<?>[0], 26581);
            // Static methods take every element of args as a parameter, because invokeMember moves
            // args[0] into the receiver only for instance methods.
            method(Integer.class, "toHexString", new Class<?>[]{int.class}, 2039);
            // getMethod matches exact parameter types, so each append overload needs its own
            // number. Calling 51921 needs a boxed Integer argument, which reflection unboxes to
            // int.
            method(StringBuffer.class, "append", new Class<?>[]{String.class}, 58522);
            method(StringBuffer.class, "append", new Class<?>[]{Object.class}, 37337);
            method(StringBuffer.class, "append", new Class<?>[]{int.class}, 51921);
            method(StringBuffer.class, "toString", new Class<?>[0], 97315);
            method(StringBuffer.class, "length", new Class<?>[0], 75508);
            method(StringBuffer.class, "delete", new Class<?>[]{int.class, int.class}, 59803);
            // With a null target, invoke(97950, null, new Object[]{"a", "a"}) uses the first "a"
            // as the receiver and returns Boolean.TRUE.
            method(String.class, "equals", new Class<?>[]{Object.class}, 97950, 1175, 26431);
            method(String.class, "length", new Class<?>[0], 28006, 96344);
            method(String.class, "hashCode", new Class<?>[0], 29126);
            method(String.class, "contains", new Class<?>[]{CharSequence.class}, 66713);
            method(String.class, "substring", new Class<?>[]{int.class}, 23104);
            method(String.class, "indexOf", new Class<?>[]{String.class}, 82941);
            method(String.class, "startsWith", new Class<?>[]{String.class}, 54125);
            method(String.class, "endsWith", new Class<?>[]{String.class}, 65456);
            method(Base64.class, "decode", new Class<?>[]{String.class, int.class}, 17059);
            method(ApkVerifier.class, "findOffset", new Class<?>[]{String.class, String.class}, 69304);
            method(File.class, "getParentFile", new Class<?>[0], 38866);
            method(File.class, "getName", new Class<?>[0], 69963);
            method(File.class, "getPath", new Class<?>[0], 56473);
            // A NoSuchAlgorithmException from getInstance reaches the caller directly, because
            // invokeMember unwraps InvocationTargetException.
            method(MessageDigest.class, "getInstance", new Class<?>[]{String.class}, 87369);
            method(MessageDigest.class, "reset", new Class<?>[0], 89102);
            method(MessageDigest.class, "update", new Class<?>[]{byte[].class}, 60103);
            method(MessageDigest.class, "digest", new Class<?>[0], 49146);
            method(Throwable.class, "printStackTrace", new Class<?>[0], 57442, 43412, 29391);

            // Android, network, threads
            method(Context.class, "getPackageManager", new Class<?>[0], 57964);
            // Registered on the abstract Context class. Method.invoke dispatches virtually, so the
            // call reaches the override in whatever Context subclass is passed, and the tests'
            // ContextWrapper overrides rely on this.
            method(Context.class, "getPackageName", new Class<?>[0], 69448, 75162);
            method(Context.class, "getApplicationInfo", new Class<?>[0], 84127);
            // getField also searches superclasses for public fields, so fields ApplicationInfo
            // inherits are found without the declared-field fallback.
            field(ApplicationInfo.class, "packageName", 19940);
            field(ApplicationInfo.class, "processName", 34587);
            // NameNotFoundException for an unknown package comes out unwrapped, as the exception
            // itself.
            method(PackageManager.class, "getPackageInfo", new Class<?>[]{String.class, int.class}, 63109);
            method(PackageManager.class, "getPackageArchiveInfo", new Class<?>[]{String.class, int.class}, 32101);
            field(PackageInfo.class, "versionCode", 42903);
            field(PackageInfo.class, "signatures", 84252);
            method(Signature.class, "toByteArray", new Class<?>[0], 69799);
            method(URL.class, "openConnection", new Class<?>[0], 70496);
            method(URLConnection.class, "setConnectTimeout", new Class<?>[]{int.class}, 61792);
            method(URLConnection.class, "setReadTimeout", new Class<?>[]{int.class}, 9498);
            method(URLConnection.class, "getInputStream", new Class<?>[0], 26449);
            method(BufferedReader.class, "readLine", new Class<?>[0], 11644);
            method(InputStreamReader.class, "close", new Class<?>[0], 47360);
            method(Thread.class, "start", new Class<?>[0], 46274);
            method(Uri.class, "parse", new Class<?>[]{String.class}, 60482);
            method(Intent.class, "addFlags", new Class<?>[]{int.class}, 81985);
            method(Activity.class, "startActivity", new Class<?>[]{Intent.class}, 31736);
            // Message.obtain is static and takes no arguments, so getStatic(33490) returns a fresh
            // Message.
            method(Message.class, "obtain", new Class<?>[0], 33490);
            // invokeMember only ever reads fields; no path through it assigns obj or arg1.
            field(Message.class, "obj", 85023);
            field(Message.class, "arg1", 52214);
            method(Handler.class, "sendMessage", new Class<?>[]{Message.class}, 42436);
            method(LinearLayout.class, "setOrientation", new Class<?>[]{int.class}, 12787);
            method(ViewGroup.MarginLayoutParams.class, "setMargins",
                    new Class<?>[]{int.class, int.class, int.class, int.class}, 30582);
            method(View.class, "setLayoutParams", new Class<?>[]{ViewGroup.LayoutParams.class}, 45493, 26112, 68889);
            method(ViewGroup.class, "addView", new Class<?>[]{View.class}, 18737);
            method(TextView.class, "setTextColor", new Class<?>[]{int.class}, 45750, 82851);
            method(TextView.class, "setTextSize", new Class<?>[]{float.class}, 86566);
            method(TextView.class, "setText", new Class<?>[]{CharSequence.class}, 5024, 44392);
            method(View.class, "setBackgroundColor", new Class<?>[]{int.class}, 5193);
            // Returns the packed colour as a boxed Integer.
            method(Color.class, "argb", new Class<?>[]{int.class, int.class, int.class, int.class}, 78871);
            method(View.class, "setOnClickListener", new Class<?>[]{View.OnClickListener.class}, 72671);
            method(AlertDialog.Builder.class, "setCancelable", new Class<?>[]{boolean.class}, 16940);
            method(AlertDialog.Builder.class, "setView", new Class<?>[]{View.class}, 51119);
            method(AlertDialog.Builder.class, "setTitle", new Class<?>[]{CharSequence.class}, 51199);
            method(AlertDialog.Builder.class, "show", new Class<?>[0], 40709);
            // A missing key surfaces as the JSONException that getString or getInt throws.
            method(JSONObject.class, "getString", new Class<?>[]{String.class}, 57632);
            method(JSONObject.class, "getInt", new Class<?>[]{String.class}, 33560);

            // The library's own members
            field(UpdateCheckRunnable.class, "outer", 2142);
            field(UpdateDialog.class, "outer", 32508);
            field(UpdateDialog.class, "activity", 67665);
            field(DialogButtonHandler.class, "outer", 61908);
            field(DialogButtonHandler.class, "dialogButton", 5469);
            field(DownloadClickListener.class, "outer", 95643);
            field(DownloadClickListener.class, "activity", 41046);
            field(DownloadClickListener.class, "jsonObject", 84290);
            field(Update.class, "handler2", 4159);
            field(Update.class, "keyTable", 21031);
            field(UpdateDialog.class, "keyTable", 19425);
            field(DialogButtonHandler.class, "keyTable", 79908);
            field(DownloadClickListener.class, "keyTable", 31437);
            field(UpdateCheckRunnable.class, "keyTable", 83374);
            field(SignVerify.class, "shortTable", 84129);
            field(ApkVerifier.class, "keyTable1", 92527);
            field(ApkVerifier.class, "keyTable2", 55019);
            field(SignVerify.class, "context", 58470);
            field(SignVerify.class, "MODULE_PATH", 65795);
            field(SignVerify.class, "sign", 27982);
            method(SignVerify.class, "getMD5", new Class<?>[0], 87852);
            // A static method, so a null target passes args straight through as parameters.
            method(UpdateDialog.class, "getOuter", new Class<?>[]{UpdateDialog.class}, 12138);
            method(Update.class, "StartBrowser", new Class<?>[]{Activity.class, String.class}, 35288);
            method(Update.class, "GetJson", new Class<?>[]{String.class}, 56635);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getMethod sees public methods, inherited ones included, while getDeclaredMethod sees any
     * access level but only methods the class declares itself. A non-public inherited method
     * therefore cannot be registered, and the second NoSuchMethodException propagates to the
     * static block.
     */
    private static void method(Class<?> type, String name, Class<?>[] params, int... ids)
            throws ReflectiveOperationException {
        Method method;
        try {
            method = type.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            method = type.getDeclaredMethod(name, params);
            method.setAccessible(true);
        }
        put(method, ids);
    }

    /**
     * Uses the same two-step lookup as method, with the same limit on non-public inherited fields.
     */
    private static void field(Class<?> type, String name, int... ids) throws ReflectiveOperationException {
        Field field;
        try {
            field = type.getField(name);
        } catch (NoSuchFieldException e) {
            field = type.getDeclaredField(name);
            field.setAccessible(true);
        }
        put(field, ids);
    }

    /**
     * Every id stores the same member object, and a repeated id silently overwrites the earlier
     * entry.
     */
    private static void put(AccessibleObject member, int[] ids) {
        for (int id : ids) {
            members.put(id, member);
        }
    }

    /**
     * Calls the numbered method on target. When target is null and the method is not static,
     * args[0] is the receiver. A field number reads the field of target, or the static one.
     */
    static Object invokeMember(int id, Object target, Object[] args) throws Throwable {
        AccessibleObject member = members.get(id);
        if (member == null) {
            // An unknown number fails at call time, not at class load.
            throw new IllegalArgumentException("No member is numbered " + id);
        }
        // Fields ignore args. Field.get ignores the target for a static field, and for an instance
        // field a null target throws NullPointerException.
        if (member instanceof Field) {
            return ((Field) member).get(target);
        }
        Method method = (Method) member;
        // For example, invoke(28006, null, new Object[]{"abc"}) calls "abc".length() and returns
        // 3. An empty args array on this path throws ArrayIndexOutOfBoundsException.
        if (target == null && !Modifier.isStatic(method.getModifiers())) {
            target = args[0];
            args = Arrays.copyOfRange(args, 1, args.length);
        }
        try {
            // Primitive results come back boxed, and void methods return null.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Callers see the called method's own exception, such as NameNotFoundException,
            // instead of InvocationTargetException.
            throw e.getCause();
        }
    }

    /**
     * invoke, read, decode and convert differ only in name, and each forwards its arguments to
     * invokeMember unchanged.
     */
    static Object invoke(int id, Object target, Object[] args) throws Throwable {
        return invokeMember(id, target, args);
    }

    static Object read(int id, Object target, Object[] args) throws Throwable {
        return invokeMember(id, target, args);
    }

    static Object decode(int id, Object target, Object[] args) throws Throwable {
        return invokeMember(id, target, args);
    }

    static Object convert(int id, Object target, Object[] args) throws Throwable {
        return invokeMember(id, target, args);
    }

    /** Reads target's field, or calls the numbered member with no arguments; throws nothing checked. */
    static Object getField(int id, Object target) {
        try {
            // Because args is empty, an instance method needs a non-null target here; a null
            // target would reach args[0] and fail.
            return invokeMember(id, target, new Object[0]);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * readField and the two-argument invoke are plain aliases of getField.
     */
    static Object readField(int id, Object target) {
        return getField(id, target);
    }

    static Object invoke(int id, Object target) {
        return getField(id, target);
    }

    /**
     * These one-argument forms pass a null target, so they fit static fields and static methods
     * that take no arguments.
     */
    static Object getStatic(int id) {
        return getField(id, null);
    }

    static Object loadConstant(int id) {
        return getField(id, null);
    }

    static Object readConstant(int id) {
        return getField(id, null);
    }

    static Object invoke(int id) {
        return getField(id, null);
    }

    /**
     * The cast to T is erased at run time, so the original throwable leaves unwrapped even when it
     * is checked. Callers write throw sneakyThrow(...) so the compiler sees the statement end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
