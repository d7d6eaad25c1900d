// Stand-in for Fast Android Networking's ANError: a failed request (HTTP error reply, network or parse failure).
package com.androidnetworking.error;

public class ANError extends Exception {
    private String errorBody;

    public ANError(int httpCode, String errorBody) {
        super("HTTP " + httpCode);
        this.errorBody = errorBody;
    }

    public ANError(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public String getErrorBody() {
        return errorBody;
    }
}
