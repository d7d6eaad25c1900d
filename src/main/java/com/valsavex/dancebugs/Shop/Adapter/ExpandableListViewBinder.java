package com.valsavex.dancebugs.Shop.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Binder for the group and child rows of an ExpandableListView, with each row's holder stored in
 * the row's tag.
 */
public abstract class ExpandableListViewBinder<G, C> {
    int mGroupLayoutResId;
    int mChildLayoutResId;

    public ExpandableListViewBinder(int groupLayoutResId, int childLayoutResId) {
        mGroupLayoutResId = groupLayoutResId;
        mChildLayoutResId = childLayoutResId;
    }

    public View createGroupView(Activity activity) {
        View _view = inflate(activity, mGroupLayoutResId);
        _view.setTag(createGroupViewHolder(_view));
        return _view;
    }

    public View createChildView(Activity activity) {
        View _view = inflate(activity, mChildLayoutResId);
        _view.setTag(createChildViewHolder(_view));
        return _view;
    }

    private View inflate(Activity activity, int layoutResId) {
        LayoutInflater _inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return _inflater.inflate(layoutResId, null);
    }

    public abstract BaseGroupViewHolder createGroupViewHolder(View view);

    public abstract BaseChildViewHolder createChildViewHolder(View view);

    public abstract void bindGroupView(G group, int groupPosition, int groupItemPosition, View groupRowView,
                                       AppCompatActivity activity, boolean isExpanded);

    public abstract void bindChildView(C child, int groupPosition, int childPosition, View childRowView,
                                       AppCompatActivity activity);

    public static class BaseGroupViewHolder {
        protected BaseGroupViewHolder() {
        }
    }

    public static class BaseChildViewHolder {
        protected BaseChildViewHolder() {
        }
    }
}
