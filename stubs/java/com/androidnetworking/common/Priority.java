// Stand-in for Fast Android Networking's Priority (accepted and ignored: OkHttp has no request priority).
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH
}
