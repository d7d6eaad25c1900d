package com.bridatro.dancebugstudio.interfaces;

/**
 * Failure carries only a message string, no result object.
 */
public interface RestAPIResponseListener<T> {
	void ResponseSuccess(T mResult, String Message);
	void ResponseFailure(String Message);
}
