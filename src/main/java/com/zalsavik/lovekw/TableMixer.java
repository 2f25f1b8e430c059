package com.zalsavik.lovekw;

/** Numbered calls, resolved by ReflectiveDispatcher. */
class TableMixer extends ReflectiveDispatcher {
}
