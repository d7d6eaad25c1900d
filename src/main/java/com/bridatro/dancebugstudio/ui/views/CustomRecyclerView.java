/*
 * Each BindRecyclerView call sets a layout manager, an item animator and a new anonymous adapter.
 * Rows are created by the binder and filled by its bindView with the item at each position. The
 * count is the list's current size.
 */
package com.bridatro.dancebugstudio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatro.dancebugstudio.ui.viewbinders.abstracts.RecyclerViewBinder;

import java.util.ArrayList;

/**
 * RecyclerView that can build its adapter from a RecyclerViewBinder and a list.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void BindRecyclerView(final RecyclerViewBinder<T> binder, final ArrayList<T> data,
                                     LayoutManager layoutManager, ItemAnimator itemAnimator) {
        // Each call replaces any earlier layout manager, animator and adapter, so rebinding is how
        // callers refresh the list.
        setLayoutManager(layoutManager);
        setItemAnimator(itemAnimator);
        setAdapter(new Adapter<RecyclerViewBinder.BaseViewHolder>() {
            @NonNull
            @Override
            public RecyclerViewBinder.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // createView keeps the row's holder in its tag.
                return (RecyclerViewBinder.BaseViewHolder) binder.createView(getContext()).getTag();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewBinder.BaseViewHolder holder, int position) {
                // The list is read live, but nothing calls notify. Callers that change the data
                // rebind, as RoutineListFragment does after each change.
                binder.bindView(data.get(position), position, holder, getContext());
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }
}
