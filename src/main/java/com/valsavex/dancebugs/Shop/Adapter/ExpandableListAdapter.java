package com.valsavex.dancebugs.Shop.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of headers, each with its child rows looked up by header text; the rows are
 * built and filled by the binder.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private AppCompatActivity activity;
    private ArrayList<String> headers;
    private HashMap<String, List<String>> children;
    private ExpandableListViewBinder<String, String> binder;

    public ExpandableListAdapter(AppCompatActivity activity, ArrayList<String> headers,
                                 HashMap<String, List<String>> children, ExpandableListViewBinder<String, String> binder) {
        this.activity = activity;
        this.headers = headers;
        this.children = children;
        this.binder = binder;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(headers.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = binder.createGroupView(activity);
        }
        binder.bindGroupView(getGroup(groupPosition), groupPosition, groupPosition, convertView, activity, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = binder.createChildView(activity);
        }
        binder.bindChildView(getChild(groupPosition, childPosition), groupPosition, childPosition, convertView, activity);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
