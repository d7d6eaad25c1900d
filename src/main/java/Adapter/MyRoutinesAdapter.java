/*
 * Shows the user's saved routines, each with its code and name, a delete control, and either a
 * closed label or a spinner for the reminder lead time. getView parses the routine list into the
 * shared array field and checks start_day and starttime to decide whether the routine has started.
 * For open routines it sets up the spinner and schedules or cancels the local notification to
 * match the stored period. A spinner choice reschedules or cancels the reminder, and SavePeriod
 * writes the new period into the array, the list and the MyRoutines screen. SavePeriod relies on
 * array having been filled by an earlier getView call.
 */
package Adapter;

import Service.Common;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsavex.dancebugs.Event.LocalNotificationService;
import com.valsavex.dancebugs.Event.MyRoutines;
import com.valsavex.dancebugs.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRoutinesAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList myRoutines;
    MyRoutines mRoutines;
    boolean isClosed=false;
    /**
     * Rebuilt from the routine list on every getView and reused by SavePeriod, so both act on the
     * same parsed objects.
     */
    JSONArray array;

    public MyRoutinesAdapter(Activity context, ArrayList routines, MyRoutines routine) {

        super(context,R.layout.activity_my_routines,routines);
        this.context=context;
        this.myRoutines=routines;
        this.mRoutines=routine;
    }



    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        String myRoutines=this.myRoutines.toString();
        String start_day="";
        String starttime="";
        int period=0;
        JSONObject object=new JSONObject();
        try {
             array = new JSONArray(myRoutines);
             object= array.getJSONObject(position);


        } catch (JSONException e) {

            e.printStackTrace();
        }


        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.myroutines_cell, null,true);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic.ttf");
        final TextView txtTitle = rowView.findViewById(R.id.item_txt);
        txtTitle.setTypeface(myTypeface);
        final TextView removeEntry =  rowView.findViewById(R.id.delete_txt);
        removeEntry.setTypeface(myTypeface);

        FrameLayout fLayout =  rowView.findViewById(R.id.delete_layout);
        fLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRoutines.deleteItem(position);

            }
        });
        try {
            txtTitle.setText(object.getString("entrycode")+" - " + object.getString("entryname"));
            starttime = object.getString("starttime");
            start_day = object.getString("start_day");
            period=object.getInt("period");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // start_day must be month-day-year and starttime must be hours:minutes:seconds, joined
        // with a space. If parsing fails, date keeps the moment it was created.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String userDate = start_day + " " + starttime;
        Date date = new Date();
        try {
             date = formatter.parse(userDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar c = Calendar.getInstance();
        c.setTime(date);



        Date result = c.getTime();
        final TextView closedEntry = rowView.findViewById(R.id.closed_entry);
        closedEntry.setTypeface(myTypeface);


        final MaterialSpinner spiner= rowView.findViewById(R.id.spinner);
        Date presentDate = new Date();
        // A routine whose start has passed gets no spinner and none of the reminder work below.
        if(presentDate.after(result)) {
            closedEntry.setVisibility(View.VISIBLE);

            spiner.setVisibility(View.INVISIBLE);
            isClosed=true;

        }
        else {
            closedEntry.setVisibility(View.INVISIBLE);
            spiner.setVisibility(View.VISIBLE);
            isClosed=false;
        }
        if (!isClosed) {


            final String finalTitle = txtTitle.getText().toString();
            // The same reminderId, built from the event's "events_name" and the routine object, is
            // passed to every schedule and cancel call for this routine.
            final int reminderId = LocalNotificationService.routineId(Common.get_event(context).optString("events_name"), object);
            // Items are ordered so the stored period comes first and shows as the current choice.
            // A period of 30 lists "30 mins" first, 15 lists "15 mins" first, and any other value,
            // including 0, lists "none" first.
            if (period == 30) {
                spiner.setItems("30 mins", "15 mins", "none");
            }
            else if (period == 15)
            {
                spiner.setItems("15 mins", "30 mins", "none");

            }
            else
            {
                spiner.setItems("none", "30 mins", "15 mins");
            }

            final String finalStarttime = starttime;
            final String finalStart_day = start_day;
            spiner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view2, int posi, long l, Object item) {
                    String selected = spiner.getItems().get(posi).toString();
                    if (selected.equals("none") ) {
                        LocalNotificationService.notificationCancel(getContext(), reminderId);
                        SavePeriod(0, position);
                    }
                    else {
                        // getPeriod is only reached for an item other than "none", since "none"
                        // has no digits and parsing it would fail.
                        LocalNotificationService.scheduleNotification(getContext(), LocalNotificationService.getNotification(getContext(), finalTitle, finalStarttime, reminderId), getPeriod(selected), finalStarttime, finalStart_day, reminderId);
                        SavePeriod(getPeriod(selected), position);

                    }



                }
            });
            // This runs on every draw of an open row, so the reminder is rescheduled or cancelled
            // from the stored period each time the list is shown.
            if (period == 0) {

                LocalNotificationService.notificationCancel(getContext(), reminderId);

            }
            else {
                LocalNotificationService.scheduleNotification(getContext(), LocalNotificationService.getNotification(getContext(), txtTitle.getText().toString(), starttime, reminderId), period, starttime, start_day, reminderId);
            }
        }
        return rowView;
    }
    public int getPeriod(String period)
    {
        // Keeps only the digits: "30 mins" gives 30 and "15 mins" gives 15.
        String s = period.replaceAll("[^0-9]", "");
        return Integer.parseInt(s);
    }

    public void SavePeriod(int newPeriod, int position)
    {
        try {
            // The object is updated in place and put back at the same index before the whole array
            // goes to mRoutines.savePeriod.
            JSONObject object = array.getJSONObject(position);
            object.put("period",newPeriod);
            array.put(position,object);
            myRoutines.set(position,object); // a redrawn row keeps the new period
            mRoutines.savePeriod(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
