/*
 * Copies count shorts from table, beginning at start, into a String by narrowing each one to a
 * char; the fourth argument is never read.
 */
package com.zalsavik.lovekw;

/**
 * Stand-in for the library's hidden-string calls (18888, 76288, 54231, 22984, 33434). It keeps
 * the hidden strings hidden: it decodes nothing and hands back the stored entries as they are.
 */
class StringDecoder extends ReflectiveDispatcher {

    static String storedChars(short[] table, int start, int count, int unused) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) table[start + i];
        }
        return new String(chars);
    }
}
