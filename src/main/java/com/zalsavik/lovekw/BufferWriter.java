package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class BufferWriter extends ReflectiveDispatcher {
}
