package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class ResourceReader extends ReflectiveDispatcher {
}
