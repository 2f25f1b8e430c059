package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class Reflector extends ReflectiveDispatcher {
}
