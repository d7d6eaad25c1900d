// Stand-in for Google Analytics' GoogleAnalytics (only used as a field type).
package com.google.android.gms.analytics;

public class GoogleAnalytics {
}
