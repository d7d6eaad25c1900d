/*
 * Feeds navigation drawer rows from a list of NavItem, showing only each item's mSubtitle in the
 * drawer_item layout.
 */
package Adapter;

import Service.NavItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsavex.dancebugs.R;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<NavItem> mNavItems;

    public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
        mContext = context;
        mNavItems = navItems;
    }

    @Override
    public int getCount() {
        return mNavItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused with only its subtitle text overwritten; a new row is inflated
        // only when none is passed in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_item, null);
        }

        TextView txtSubtitle = convertView.findViewById(R.id.txtSubtitle);

        NavItem _data = mNavItems.get(position);

        txtSubtitle.setText(_data.mSubtitle);

        return convertView;
    }
}
