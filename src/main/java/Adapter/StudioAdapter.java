/*
 * Shows each studio from a list as one row that holds only the studio name, in Century Gothic.
 * Every getView call turns the whole backing list into JSON text, picks the object at the row's
 * position and fills a freshly inflated row.
 */
package Adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsavex.dancebugs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudioAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList studios;

    public StudioAdapter(Activity context, ArrayList eventsData) {
        super(context, R.layout.events_list, eventsData);

        this.context = context;
        this.studios = eventsData;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Get data for this row
        String studios = this.studios.toString();
        // Left empty when the text is not a JSON array or the position is past its end. getString
        // below then throws and the name is left unset.
        JSONObject jsonobject = new JSONObject();
        try {
            // The list prints as a JSON array only if each element's toString is a JSON object.
            JSONArray videoJSON = new JSONArray(studios);
            jsonobject = videoJSON.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.sample_list, null, true);

        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "fonts/century-gothic.ttf");

        TextView txtTitle = rowView.findViewById(R.id.item_txt);
        txtTitle.setTypeface(face);

        try {
            // A row whose object lacks studioname keeps the layout's default text.
            txtTitle.setText(jsonobject.getString("studioname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowView;
    }


}
