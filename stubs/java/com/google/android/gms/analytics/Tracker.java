package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' Tracker, whose class no registry serves: the app only declares
 * fields of this type.
 */
public class Tracker {
}
