package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class ObjectConverter extends ReflectiveDispatcher {
}
