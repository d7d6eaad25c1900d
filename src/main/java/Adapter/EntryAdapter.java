/*
 * Shows each entry from a list as a row with its code and name, and marks whether the entry can
 * still be added. getView parses the list's string form back into a JSON array to reach the object
 * at the row's position. It then compares the current time with the date Utils.getFireDate gives
 * for that object and shows either a closed label or an add button. Tapping add passes the row
 * position to the Entries screen's addToMyRoutines.
 */
package Adapter;

import Service.Utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsavex.dancebugs.Event.AddRoutine.Entries;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList entries;
    Entries mEntries;

    public EntryAdapter(Activity context,ArrayList entries,Entries entry) {

        super(context,R.layout.activity_entries,entries);
        this.context=context;
        this.entries=entries;
        this.mEntries=entry;
    }



    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The list is rendered with toString and parsed again as JSON, so each element must print
        // as JSON object text. If parsing fails, object stays empty, and the later getString calls
        // throw and are only logged.
        String myEntries=entries.toString();
        JSONObject object=new JSONObject();
        try {
            JSONArray array = new JSONArray(myEntries);
            object = array.getJSONObject(position);


        } catch (JSONException e) {

            e.printStackTrace();
        }


        LayoutInflater inflater=context.getLayoutInflater();
        // A new row is inflated on every call and the passed view is not reused, so no state from
        // another position carries over.
        View rowView=inflater.inflate(R.layout.entry_cell, null,true);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic.ttf");
        final TextView itemTxt = rowView.findViewById(R.id.item_txt);
        itemTxt.setTypeface(myTypeface);
        try {
            itemTxt.setText(object.getString("entrycode")+" - " + object.getString("entryname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final TextView closedEntry = rowView.findViewById(R.id.closed_entry);
        closedEntry.setTypeface(myTypeface);
        final TextView addtxt =  rowView.findViewById(R.id.add_txt);


        Date result = Utils.getFireDate(object);
        Date presentDate = new Date();
        // Once the fire date has passed, the add button is hidden, so addToMyRoutines can only be
        // reached for entries that are still open.
        if(presentDate.after(result)) {
            closedEntry.setVisibility(View.VISIBLE);
            addtxt.setVisibility(View.INVISIBLE);
        }
        else {
            closedEntry.setVisibility(View.INVISIBLE);
            addtxt.setVisibility(View.VISIBLE);}



        addtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEntries.addToMyRoutines(position);
            }
        });



        return rowView;
    }
}
