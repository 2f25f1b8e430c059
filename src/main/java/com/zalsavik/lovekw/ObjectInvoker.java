package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class ObjectInvoker extends ReflectiveDispatcher {
}
