package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class MethodInvoker extends ReflectiveDispatcher {
}
