/*
 * Builds each row of a list of upcoming stage entries. It parses the row's entry out of the
 * comingUp list and styles it from three things: the entry code, the viewer's user type, and
 * whether the entry name matches one of myRoutines. Rows with a code of "0" or no code are black
 * break rows showing a start back time; other rows show the code, name, dancers and studio.
 * Competition users also get an on-stage control that posts the row's entry code to the server,
 * with a progress dialog shown until the reply or error arrives. An expand control appears when
 * the dancers text is wider than 300dp.
 */
package Adapter;

import Service.API;
import Service.Common;
import Service.Fonts;
import Service.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComingUpAdapter extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Raw list whose toString() must give JSON array text; getView reparses it on every call and
     * reads the object at the row's position.
     */
    private final ArrayList comingUp;
    /**
     * Routines compared to each entry by entryname, ignoring case, to decide whether the row's
     * text is yellow.
     */
    private final JSONArray myRoutines;
    private String entryCode;

    public ComingUpAdapter(Activity context, ArrayList comingUp, JSONArray myRoutines) {
        super(context, R.layout.events_list, comingUp);
        this.context = context;
        this.comingUp = comingUp;
        this.myRoutines = myRoutines;
        entryCode = "";
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Boolean owner = false;
        // Starts empty so that, if parsing fails, the later getString calls throw JSONException
        // inside their own try block and the row keeps its layout text.
        JSONObject entry = new JSONObject();
        entryCode = "";
        try {
            entry = new JSONArray(comingUp.toString()).getJSONObject(position);
            // entryCode is a field shared by all rows, cleared above so that a row without a code
            // keeps none of the row drawn before; each row must copy it before another getView call.
            entryCode = entry.getString("entrycode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call and the view passed in for reuse is not used, so
        // no text or colour from an earlier row carries over.
        View rowView = inflater.inflate(R.layout.coming_cell, null, true);

        TextView entryName = rowView.findViewById(R.id.entryName_txt);
        entryName.setTypeface(Fonts.getRegularFont(context));
        // Non-competition users never see the on-stage control, so the entry name is widened to
        // the full row width.
        if (!Common.getUsertype(context).equals("COMPETITION")) {
            entryName.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView studioName = rowView.findViewById(R.id.studioName_txt);
        studioName.setTypeface(Fonts.getRegularFont(context));

        TextView onStage = rowView.findViewById(R.id.onStage_txt);
        onStage.setTypeface(Fonts.getRegularFont(context));
        // the row's own entry code travels with the view, since the field is overwritten per row
        onStage.setTag(entryCode);
        onStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Break rows carry an empty tag, so a tap on them sends nothing.
                if (String.valueOf(onStage.getTag()).length() != 0) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("entrycode", String.valueOf(onStage.getTag()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                            .direction(101)
                            .themeColor(Color.WHITE)
                            .text("Updating...")
                            .fadeColor(Color.DKGRAY).build();
                    if (dialog != null) {
                        dialog.show();
                    }
                    // The reply body is not read; either outcome only closes the dialog, and
                    // errors are also logged to Crashlytics.
                    API.getResponse(context, "events/on_stage.php", data, new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Crashlytics.logException(anError);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                }
            }
        });
        // Only the COMPETITION user type gets the on-stage control; GONE frees its space for the
        // widened entry name.
        if (Common.getUsertype(context).equals("COMPETITION")) {
            onStage.setVisibility(View.VISIBLE);
        } else {
            onStage.setVisibility(View.GONE);
        }

        TextView dancers = rowView.findViewById(R.id.dancer_txt);

        dancers.setTypeface(Fonts.getRegularFont(context));
        TextView expand = rowView.findViewById(R.id.expand);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the dancers text wrap onto several lines; nothing here sets it back to one
                // line.
                dancers.setSingleLine(false);
            }
        });

        LinearLayout container = rowView.findViewById(R.id.cell_container);
        try {
            // The loop does not stop at the first match; any matching name sets owner.
            for (int i = 0; i < myRoutines.length(); i++) {
                if (myRoutines.getJSONObject(i).getString("entryname").toLowerCase().equals(entry.getString("entryname").toLowerCase())
                ) {
                    owner = true;
                }
            }
            // Example: entrycode "0" or a missing code gives a black row titled only by name, with
            // the dancers text replaced by the start back time when one is given; entrycode "12"
            // gives the stage colour, the title "12 name" and the dancers list.
            if (entryCode.equals("0") || entryCode.equals("")) {
                container.setBackgroundColor(Color.BLACK);
                entryName.setText(entry.getString("entryname"));
                if (entry.getString("start_back_time").length() > 0) {
                    dancers.setText("start back time : " + Utils.displayHM(entry.getString("start_back_time")));
                    dancers.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                }
            } else {
                container.setBackgroundColor(ContextCompat.getColor(context, R.color.stage_bgColor));
                entryName.setText(entryCode + " " + entry.getString("entryname"));
                dancers.setText(entry.getString("dancers"));
            }
            studioName.setText(entry.getString("studio_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Rect bounds = new Rect();
        Paint textPaint = dancers.getPaint();
        // Measures the text as one unwrapped line, so its width can be larger than the view's own
        // width.
        textPaint.getTextBounds(dancers.getText().toString(), 0, dancers.getText().toString().length(), bounds);
        int textWidth = bounds.width();

        if (textWidth > convertDpToPixels(300f, context)) {
            expand.setVisibility(View.VISIBLE);
        } else {
            expand.setVisibility(View.INVISIBLE);
        }

        if (owner) {
            entryName.setTextColor(Color.YELLOW);
            studioName.setTextColor(Color.YELLOW);
            dancers.setTextColor(Color.YELLOW);
        } else {
            entryName.setTextColor(Color.WHITE);
            studioName.setTextColor(Color.WHITE);
            dancers.setTextColor(Color.WHITE);
        }

        return rowView;
    }

    /**
     * Converts density-independent pixels to pixels with the context's display metrics and
     * truncates the fraction; 300dp at density 1.5 gives 450.
     */
    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }
}
