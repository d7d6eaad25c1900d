/*
 * Uses the same inflate-then-tag pattern as RecyclerViewBinder, but inflates through an Activity.
 * Its bindView is also given a row type and the row view, and its holder base is a plain class
 * rather than a RecyclerView holder.
 */
package com.bridatro.dancebugstudio.ui.viewbinders.abstracts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewBinder<T> {
    int mLayoutResId;

    public ViewBinder(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public View createView(Activity activity) {
        LayoutInflater _inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View _view = _inflater.inflate(mLayoutResId, null);
        _view.setTag(createViewHolder(_view));
        return _view;
    }

    public abstract BaseViewHolder createViewHolder(View view);

    public abstract void bindView(T object, int position, int row_type, View rowView, Activity activity);

    public static class BaseViewHolder {
        protected BaseViewHolder() {
        }
    }
}
