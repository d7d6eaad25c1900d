/*
 * Callback for an API call: typed result with tag, or message.
 */
package com.bridatro.dancebugstudio.interfaces;

public interface RestAPIResponseListener<T> {
	void ResponseSuccess(T mResult, String apiTag);
	void ResponseFailure(String Message);
}
