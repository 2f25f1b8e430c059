package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class SystemInvoker extends ReflectiveDispatcher {
}
