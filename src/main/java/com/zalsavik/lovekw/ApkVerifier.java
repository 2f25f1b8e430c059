/*
 * Compares values read from an Android Context and its ApplicationInfo, and checks a
 * caller-supplied file path and digest string against names built from constant tables. Nearly
 * every step is an integer-keyed call through the helper classes Reflector, ReflectiveDispatcher,
 * ResourceReader, StringDecoder and ObjectConverter. Each result is cast and unboxed, so a null or
 * wrongly typed result throws even where the value itself is dropped. The methods are static and
 * keep only locals, so no state passes from one call to the next, and every failure leaves through
 * a declared throws Throwable.
 */
package com.zalsavik.lovekw;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.PrintStream;

public class ApkVerifier {
    public static boolean enabled = true;
    private static final short[] keyTable1 = {1277, 1216, 1217, 3833, 3782, 3836, 1334, 1286, 1285, 3596, 3593, 3643, 458,
            458, 459, 3223, 3240, 3240, 1338, 1288, 1288, 1402, 1357, 1398, 1325, 1302, 1310};
    private static final short[] keyTable2 = {430, 410, 433, 397, 429, 420, 450, 415, 404, 432, 388, 458, 2059, 2165, 2069,
            2095, 2083, 2048, 2050, 2097, 2078, 2079, 2053, 2096, 2059, 2096, 2170, 2170, 2223};

    /**
     * The first dispatch result is unboxed and dropped, so only its side effects and any exception
     * matter. The second result decides whether the print step runs: a status of 0 or more goes on
     * and a negative one skips it, so -1 ends the constructor here while 0 prints.
     */
    public ApkVerifier() throws Throwable {
        ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
        int status = (Integer) ReflectiveDispatcher.invokeMember(20863, null, new Object[0]);
        if (status >= 0) {
            // A constant string goes through dispatch id 17592, and that String result goes
            // through ObjectConverter, whose result must be an Integer or the cast throws
            // ClassCastException.
            Integer converted = (Integer) ObjectConverter.convert(73662, null,
                    new Object[]{(String) ReflectiveDispatcher.invokeMember(17592, null,
                            new Object[]{(String) ResourceReader.readConstant(98697)})});
            // The PrintStream target is itself fetched as a constant and gets the converted
            // Integer as its only argument, so the value is written out through that stream and
            // the constructor sets no field.
            ReflectiveDispatcher.invokeMember(69797, (PrintStream) ReflectiveDispatcher.loadConstant(66351),
                    new Object[]{converted});
        }
    }

    // Counts the matches of pattern in text, cutting the text one past each reported position.
    public static int findOffset(String text, String pattern) throws Throwable {
        // count rises by exactly one per pass of the loop, so the result equals the number of
        // passes; when the loop check is false on the first test, the method returns 0 without any
        // cut.
        int count = 0;
        // The check runs again on the shortened text each time, and the loop ends only when it
        // returns false or something throws, so ending depends on each cut leaving less text to
        // search.
        while ((Boolean) Reflector.invoke(66713, null, new Object[]{text, pattern})) {
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            // The position is fetched again here rather than kept from the check, and one is added
            // before boxing: a reported position of 3 asks for a cut at 4. The new text waits in
            // rest and replaces text only after count has been bumped.
            String rest = (String) ResourceReader.read(23104, null, new Object[]{text,
                    Integer.valueOf((Integer) ResourceReader.read(82941, null, new Object[]{text, pattern}) + 1)});
            count++;
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
            text = rest;
        }
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
        ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
        return count;
    }

    /**
     * When the first comparison holds, the method returns the second comparison's result.
     * Otherwise the array read below throws ArrayIndexOutOfBoundsException, which leaves through
     * throws Throwable, so a failed first check reaches the caller as an exception, not as a false
     * return.
     */
    public static boolean verifyPackage(Context context) throws Throwable {
        // The ApplicationInfo is fetched from the context and one field of it is read by id; the
        // second comparison repeats the fetch instead of reusing this object.
        String appInfoText = (String) ResourceReader.readField(19940,
                (ApplicationInfo) ResourceReader.read(84127, null, new Object[]{context}));
        String contextText = (String) ResourceReader.read(75162, null, new Object[]{context});
        // contextText is the shared side of both comparisons: first one ApplicationInfo field is
        // compared with it, then a different field.
        boolean matches = (Boolean) ResourceReader.read(1175, null, new Object[]{appInfoText, contextText});
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
        if (matches) {
            // The same comparer id 1175 is used as in the first check, so the two tests apply one
            // rule and differ only in which ApplicationInfo field they read.
            boolean result = (Boolean) ResourceReader.read(1175, null,
                    new Object[]{(String) ResourceReader.readField(34587,
                            (ApplicationInfo) ResourceReader.read(84127, null, new Object[]{context})), contextText});
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            return result;
        }
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
        ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
        // Deliberately fails with an ArrayIndexOutOfBoundsException when the check does not pass.
        int guard = (new int[1])[3];
        if (guard == 4) {
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
            ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
            return true;
        }
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
        ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
        ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
        return false;
    }

    /**
     * Up to seven checks run in a fixed order, and the method returns false at the first one that
     * fails and true only when all pass. The order matters: relatedFile is derived from file only
     * after the path and file checks pass, and every later check reads it.
     */
    public static boolean verifyFile(String path, String digest) throws Throwable {
        // Each of the 27 slots is assigned exactly once, out of order, so all are set before any
        // read. Every slot is later turned into an int by dispatch id 26581 and XORed with a
        // literal to form the arguments of a build call.
        Object[] keys = new Object[27];
        keys[26] = new Integer(4476896);
        keys[4] = new Integer(5650129);
        keys[13] = new Integer(6214071);
        keys[2] = new Integer(603712);
        keys[17] = new Integer(5021765);
        keys[15] = new Integer(317440);
        keys[23] = new Integer(6693707);
        keys[8] = new Integer(9078529);
        keys[14] = new Integer(5597334);
        keys[10] = new Integer(7194489);
        keys[22] = new Integer(6500485);
        keys[6] = new Integer(7784879);
        keys[1] = new Integer(1746035);
        keys[3] = new Integer(1957897);
        keys[5] = new Integer(8546275);
        keys[20] = new Integer(3417799);
        keys[16] = new Integer(5357124);
        keys[19] = new Integer(6604860);
        keys[24] = new Integer(378739);
        keys[18] = new Integer(7063942);
        keys[11] = new Integer(1374266);
        keys[9] = new Integer(906003);
        keys[21] = new Integer(6045712);
        keys[25] = new Integer(9540807);
        keys[7] = new Integer(1691730);
        keys[0] = new Integer(823408);
        keys[12] = new Integer(7241190);
        int key26 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[26], new Object[0]);
        // cipherKey feeds both name builds that pass through call 17059. The third text, looked up
        // near the end, skips that step and is used as the raw String from call 33434.
        int cipherKey = key26 ^ 0x444fe2;
        File file = new File(path);

        // Decodes the first expected name
        short[] nameTable1 = (short[]) ResourceReader.readConstant(55019);
        short[] indexTable1 = (short[]) ResourceReader.readConstant(92527);
        int key4 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[4], new Object[0]);
        int key13 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[13], new Object[0]);
        // An index is made in two steps: the table and three XORed keys go to a build call that
        // returns a String, and call 29126 turns that String into an int. The int is XORed once
        // more with a literal when it is passed on to call 33434.
        int index1 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) ReflectiveDispatcher.invokeMember(54231, null,
                        new Object[]{indexTable1, Integer.valueOf(0), Integer.valueOf(key13 ^ 0x5ed1b4),
                                Integer.valueOf(key4 ^ 0x5634c7)})});
        short[] indexTable2 = (short[]) ResourceReader.readConstant(92527);
        int key2 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[2], new Object[0]);
        int key17 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[17], new Object[0]);
        int key15 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[15], new Object[0]);
        int index2 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) ReflectiveDispatcher.invokeMember(54231, null,
                        new Object[]{indexTable2, Integer.valueOf(key17 ^ 0x4ca046), Integer.valueOf(key15 ^ 0x4d803),
                                Integer.valueOf(key2 ^ 0x93e66)})});
        short[] indexTable3 = (short[]) ResourceReader.readConstant(92527);
        int key23 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[23], new Object[0]);
        int key8 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[8], new Object[0]);
        int key14 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[14], new Object[0]);
        int index3 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) StringDecoder.decode(18888, null,
                        new Object[]{indexTable3, Integer.valueOf(key8 ^ 0x8a8707), Integer.valueOf(key14 ^ 0x556895),
                                Integer.valueOf(key23 ^ 0x6620a5)})});
        // The built text and cipherKey go through call 17059, which returns a byte array. new
        // String(byte[]) reads it with the platform default charset, so any non-ASCII bytes depend
        // on that charset.
        String decodedName = new String((byte[]) ResourceReader.read(17059, null,
                new Object[]{(String) Reflector.invoke(33434, null,
                        new Object[]{nameTable1, Integer.valueOf(index2 ^ 0x1aa719), Integer.valueOf(index3 ^ 0x1a8dd7),
                                Integer.valueOf(index1 ^ 0x1ad31b)}), Integer.valueOf(cipherKey)}));
        // This first gate compares the caller's path with the built name, and a mismatch returns
        // false before the file is touched through any call.
        boolean pathMatches = (Boolean) ResourceReader.read(65456, null, new Object[]{path, decodedName});
        if (!pathMatches) {
            ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            return false;
        }
        ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();

        // This second gate checks the string obtained from the file by call 69963 against the same
        // built name, using a different comparer id (26431) from the path check.
        boolean fileMatches = (Boolean) ResourceReader.read(26431, null,
                new Object[]{(String) Reflector.invoke(69963, null, new Object[]{file}), decodedName});
        ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
        if (!fileMatches) {
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
            return false;
        }
        ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();

        // relatedFile is derived once and used by every later check. Its string from call 69963 is
        // fetched twice and the string from call 56473 three times rather than stored, so those
        // calls must give the same answer each time for the checks to agree.
        File relatedFile = (File) Reflector.invoke(38866, null, new Object[]{file});
        // The caller's digest must pass comparer 54125 against the related file's string, or the
        // method returns false.
        boolean relatedMatches = (Boolean) ResourceReader.read(54125, null,
                new Object[]{(String) Reflector.invoke(69963, null, new Object[]{relatedFile}), digest});
        if (!relatedMatches) {
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
            return false;
        }
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();

        // Both sides go through the same call 96344 to become ints, and equal values make the
        // method return false: two sides that both give 7 fail here, while 7 and 8 go on.
        int relatedValue = (Integer) ResourceReader.read(96344, null,
                new Object[]{(String) Reflector.invoke(69963, null, new Object[]{relatedFile})});
        int digestValue = (Integer) ResourceReader.read(96344, null, new Object[]{digest});
        ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
        if (relatedValue == digestValue) {
            ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            return false;
        }
        ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();

        // Decodes the second expected name and compares it with the related file
        String relatedName = (String) ResourceReader.read(56473, null, new Object[]{relatedFile});
        short[] nameTable2 = (short[]) ResourceReader.readConstant(55019);
        short[] indexTable4 = (short[]) ResourceReader.readConstant(92527);
        int key10 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[10], new Object[0]);
        int key22 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[22], new Object[0]);
        int key6 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[6], new Object[0]);
        int index4 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) ReflectiveDispatcher.invokeMember(76288, null,
                        new Object[]{indexTable4, Integer.valueOf(key22 ^ 0x63308c), Integer.valueOf(key6 ^ 0x76c9ac),
                                Integer.valueOf(key10 ^ 0x6dcf95)})});
        short[] indexTable5 = (short[]) ResourceReader.readConstant(92527);
        int key1 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[1], new Object[0]);
        int key3 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[3], new Object[0]);
        int key5 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[5], new Object[0]);
        int index5 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) ReflectiveDispatcher.invokeMember(22984, null,
                        new Object[]{indexTable5, Integer.valueOf(key3 ^ 0x1de005), Integer.valueOf(key5 ^ 0x8267e0),
                                Integer.valueOf(key1 ^ 0x1aa362)})});
        short[] indexTable6 = (short[]) ResourceReader.readConstant(92527);
        int key20 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[20], new Object[0]);
        int key16 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[16], new Object[0]);
        int key19 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[19], new Object[0]);
        int index6 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) ReflectiveDispatcher.invokeMember(76288, null,
                        new Object[]{indexTable6, Integer.valueOf(key16 ^ 0x51be4b), Integer.valueOf(key19 ^ 0x64c83f),
                                Integer.valueOf(key20 ^ 0x342cb4)})});
        boolean nameMatches = (Boolean) ResourceReader.read(54125, null,
                new Object[]{relatedName,
                        new String((byte[]) ResourceReader.read(17059, null,
                                new Object[]{(String) Reflector.invoke(33434, null,
                                        new Object[]{nameTable2, Integer.valueOf(index5 ^ 0x1a9776),
                                                Integer.valueOf(index6 ^ 0x1ab954), Integer.valueOf(index4 ^ 0x1aa335)}),
                                        Integer.valueOf(cipherKey)}))});
        ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
        if (!nameMatches) {
            ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            return false;
        }
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
        ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();

        // Looks up the third decoded text in the related file's name
        String relatedName2 = (String) ResourceReader.read(56473, null, new Object[]{relatedFile});
        short[] nameTable3 = (short[]) ResourceReader.readConstant(55019);
        short[] indexTable7 = (short[]) ResourceReader.readConstant(92527);
        int key24 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[24], new Object[0]);
        int key18 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[18], new Object[0]);
        int key11 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[11], new Object[0]);
        int index7 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) StringDecoder.decode(18888, null,
                        new Object[]{indexTable7, Integer.valueOf(key18 ^ 0x6bc994), Integer.valueOf(key11 ^ 0x14f839),
                                Integer.valueOf(key24 ^ 0x5c4ac)})});
        short[] indexTable8 = (short[]) ResourceReader.readConstant(92527);
        int key9 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[9], new Object[0]);
        int key21 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[21], new Object[0]);
        int key25 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[25], new Object[0]);
        int index8 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) ReflectiveDispatcher.invokeMember(76288, null,
                        new Object[]{indexTable8, Integer.valueOf(key21 ^ 0x5c4005), Integer.valueOf(key25 ^ 0x9194c4),
                                Integer.valueOf(key9 ^ 0xdd089)})});
        short[] indexTable9 = (short[]) ResourceReader.readConstant(92527);
        int key7 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[7], new Object[0]);
        int key0 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[0], new Object[0]);
        int key12 = (Integer) ReflectiveDispatcher.invokeMember(26581, (Integer) keys[12], new Object[0]);
        int index9 = (Integer) Reflector.invoke(29126, null,
                new Object[]{(String) StringDecoder.decode(18888, null,
                        new Object[]{indexTable9, Integer.valueOf(key0 ^ 0xc9068), Integer.valueOf(key12 ^ 0x6e7de5),
                                Integer.valueOf(key7 ^ 0x19d39b)})});
        // Call 69304 takes the related file's string and the third built text. Any result of 4 or
        // less passes, negatives included: 4 passes, 5 fails and -1 passes.
        int position = (Integer) ResourceReader.read(69304, null,
                new Object[]{relatedName2,
                        (String) Reflector.invoke(33434, null,
                                new Object[]{nameTable3, Integer.valueOf(index8 ^ 0x1aa9c9),
                                        Integer.valueOf(index9 ^ 0x1ab9bd), Integer.valueOf(index7 ^ 0x1ab405)})});
        if (position > 4) {
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            return false;
        }
        ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
        ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();

        // The same call 69304 is applied with the digest, and only a result of exactly 1 passes,
        // so 0 or 2 make the method return false.
        int digestPosition = (Integer) ResourceReader.read(69304, null,
                new Object[]{(String) ResourceReader.read(56473, null, new Object[]{relatedFile}), digest});
        if (digestPosition != 1) {
            ((Boolean) Reflector.invoke(16725, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
            ((Boolean) Reflector.invoke(77613, null, new Object[0])).booleanValue();
            return false;
        }
        ((Integer) Reflector.invoke(24611, null, new Object[0])).intValue();
        ((Boolean) Reflector.invoke(8057, null, new Object[0])).booleanValue();
        // Reached only after all seven gates have passed.
        return true;
    }

    /**
     * Takes no input and returns false on every call, so callers can never get true from it.
     */
    public static boolean checkFlag() {
        return false;
    }
}
