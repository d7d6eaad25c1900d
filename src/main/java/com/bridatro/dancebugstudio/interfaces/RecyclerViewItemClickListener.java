/*
 * Callback receiving the clicked view id, list position and item.
 */
package com.bridatro.dancebugstudio.interfaces;

public interface RecyclerViewItemClickListener {
	void onRecyclerViewItemClick(int viewId, int position, Object item);
}
