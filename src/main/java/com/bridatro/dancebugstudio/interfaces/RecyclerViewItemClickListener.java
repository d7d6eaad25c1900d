package com.bridatro.dancebugstudio.interfaces;

/**
 * Both positions are passed so nested lists can report which item.
 */
public interface RecyclerViewItemClickListener {
	void onRecyclerViewItemClick(int parentAdapterPosition, int childAdapterPosition, Object mObj);
}
