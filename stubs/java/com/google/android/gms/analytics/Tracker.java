// Stand-in for Google Analytics' Tracker (only used as a field and return type).
package com.google.android.gms.analytics;

public class Tracker {
}
