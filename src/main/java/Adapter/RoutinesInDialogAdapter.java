/*
 * Turns a list of routines into dialog rows, each showing an entry code and name in Century
 * Gothic. Each getView call reads the whole backing list again as a JSON array. It then takes the
 * object at the row's position, inflates a fresh row and fills its text view.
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

public class RoutinesInDialogAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList myRoutines;

    public RoutinesInDialogAdapter(Activity context, ArrayList myRoutines) {
        super(context, R.layout.activity_entries, myRoutines);

        this.context = context;
        this.myRoutines = myRoutines;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Get data for this row
        String routines = myRoutines.toString();
        // Starts out empty, so a failed parse or an index past the end makes the getString calls
        // below throw. The row then keeps its layout's text.
        JSONObject jsonobject = new JSONObject();
        try {
            // ArrayList.toString joins each element's own toString inside brackets, so this parses
            // only when every element prints as a JSON object.
            JSONArray routinesJSON = new JSONArray(routines);
            jsonobject = routinesJSON.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.dialog_custom, null, true);

        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "fonts/century-gothic.ttf");

        TextView txtTitle = rowView.findViewById(R.id.item_txt);
        txtTitle.setTypeface(face);

        try {
            // With entrycode "12" and entryname "Solo" the row reads "12 - Solo". A missing key
            // skips setText.
            txtTitle.setText(jsonobject.getString("entrycode") + " - " + jsonobject.getString("entryname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowView;
    }
}
