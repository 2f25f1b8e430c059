package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class ValueAccessor extends ReflectiveDispatcher {
}
