/*
 * Callbacks for a load's start, numeric progress, and completion.
 */
package com.bridatro.dancebugstudio.interfaces;

public interface LoadingListener {
	void onLoadingStarted();
	void onProgressUpdated(int progress);
	void onLoadingFinished();
}
