/*
 * Shows the playlist as plain text rows built from each element's string form, with the row at
 * startPosition highlighted in the button_bg color.
 */
package Adapter;

import Service.Fonts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsavex.dancebugs.R;

import java.util.ArrayList;

public class PlayListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList lists;
    /**
     * Public and read on each draw, so a new value takes effect as rows are redrawn.
     */
    public int startPosition;

    public PlayListAdapter(Activity context, ArrayList lists, int startPosition) {

        super(context,R.layout.events_list,lists);
        this.context=context;
        this.lists=lists;
        this.startPosition=startPosition;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

       final  View rowView;
        LayoutInflater inflater=context.getLayoutInflater();
        // A fresh row is inflated on each call, so the highlight set for startPosition never shows
        // up on a reused view for another position.
        rowView=inflater.inflate(R.layout.play_list_item, null,true);
        TextView txtTitle = rowView.findViewById(R.id.item_txt);
        txtTitle.setTypeface(Fonts.getRegularFont(this.context));
        if (position==startPosition){
            txtTitle.setBackgroundColor(context.getResources().getColor(R.color.button_bg));
        }
        txtTitle.setText(lists.get(position).toString());

        return rowView;
    }

    public void activeRow(int position){



    }


}
