/*
 * Base for row binders. The subclass passes a layout id, and createView inflates it without a
 * parent, builds the subclass's holder and stores it as the view's tag. bindView later receives
 * that holder as an Object to cast and fill.
 */
package com.bridatro.dancebugstudio.ui.viewbinders.abstracts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBinder<T> {

    private int LayoutResId;

    public RecyclerViewBinder(int layoutResId) {
        LayoutResId = layoutResId;
    }

    public View createView(Context context) {
        LayoutInflater _inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = _inf.inflate(LayoutResId, null);
        view.setTag(createViewHolder(view));
        return view;
    }

    public abstract BaseViewHolder createViewHolder(View rowView);

    public abstract void bindView(T entity, int position, Object holder, Context context);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
