/*
 * Two-constant enum, NORMAl and SUBJECT, selecting how playback behaves.
 */
package com.torrato.www.entry;

public enum  PlayMode {
    NORMAl,SUBJECT   //普通,专题
}
