package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class ContextAccessor extends ReflectiveDispatcher {
}
