package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class AltInvoker extends ReflectiveDispatcher {
}
