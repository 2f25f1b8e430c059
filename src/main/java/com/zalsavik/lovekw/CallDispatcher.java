package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class CallDispatcher extends ReflectiveDispatcher {
}
