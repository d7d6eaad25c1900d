/*
 * Static helpers shared across screens: turning event JSON into Date values, computing the stored
 * server-clock offset, reformatting date strings, building the membership-expiry dialog, and small
 * view, network and string utilities. Every date parse here uses the MM-dd-yyyy HH:mm:ss pattern.
 * JSON and parse failures are logged to Crashlytics, and the method falls back to a default (the
 * current instant, or an empty string) instead of throwing. timeOffset builds on
 * getTimeByServerTimeZone. Common supplies the server time zone, the saved routine list and the
 * current event.
 */
package Service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.BuildConfig;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.datamodel.SubscriptionModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Joins start_day and starttime into one string and parses it in the device's default time
     * zone. A missing key leaves that part empty, so the parse fails and the current instant is
     * returned.
     */
    public static Date getFireDate(JSONObject object) {
        DateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

        String startTime = "", startDate = "";
        try {
            startTime = object.getString("starttime");
            startDate = object.getString("start_day");
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        String fireDateString = startDate + " " + startTime;
        Date fireDate = new Date();
        try {
            fireDate = inputFormat.parse(fireDateString);
        } catch (ParseException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return fireDate;
    }

    /**
     * Returns server wall-clock time read as if it were device time. The current instant is
     * formatted in Common's time zone, then parsed back with no zone set, so a server 3 hours
     * ahead gives a result 3 hours later than now. With no time zone stored, both steps use the
     * device zone and the result is simply now, with milliseconds dropped by the round trip.
     */
    public static Date getTimeByServerTimeZone(){
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        if(Common.getTimeZone() != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(Common.getTimeZone()));
        }
        String dateStr = sdf.format(new Date());
        Date currentDate = new Date();
        try {
            DateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            currentDate = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return currentDate;
    }

    /**
     * Shows a dialog inflated from dialog_membership_expired. Both card buttons dismiss it first
     * and then pass the tapped card's view id (btnExtent or btnRenew) to itemClickListener, so the
     * listener tells the two actions apart by id.
     */
    public static void createMembershipDialog(Activity activity, final SubscriptionModel.Extension_information extension_information, final OnDialogItemButtonListener itemClickListener, boolean isExtension) {
        AlertDialog.Builder mdBuilder = new AlertDialog.Builder(activity);
        View mdView = activity.getLayoutInflater().inflate(R.layout.dialog_membership_expired, null);
        mdBuilder.setView(mdView);
        final AlertDialog alertDialog;
        alertDialog = mdBuilder.create();
        TextView txtExpireNotes = mdView.findViewById(R.id.txtExpireNotes);
        TextView txtExtensionNotes = mdView.findViewById(R.id.txtExtensionNotes);
        CardView btnExtensionCard = mdView.findViewById(R.id.btnExtent);
        CardView btnRenewCard = mdView.findViewById(R.id.btnRenew);
        TextView txtExtent = mdView.findViewById(R.id.txtExtend);
        TextView txtRenew = mdView.findViewById(R.id.txtRenew);
        LinearLayout containerExtension = mdView.findViewById(R.id.containerExtension);

        // GONE rather than INVISIBLE, so the hidden extension block takes no space; its note text
        // is still filled in below.
        if (isExtension) {
            containerExtension.setVisibility(View.VISIBLE);
        } else{
            containerExtension.setVisibility(View.GONE);
        }

        // The two-argument fromHtml exists only from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            txtExpireNotes.setText(Html.fromHtml(extension_information.getExpire_note(), Html.FROM_HTML_MODE_COMPACT));
            txtExtensionNotes.setText(Html.fromHtml(extension_information.getExtension_note(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtExpireNotes.setText(Html.fromHtml(extension_information.getExpire_note()));
            txtExtensionNotes.setText(Html.fromHtml(extension_information.getExtension_note()));
        }
        txtExtent.setText(extension_information.getExtend_button());
        txtRenew.setText(extension_information.getRenew_button());

        btnExtensionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                itemClickListener.onDialogItemClick(v.getId());
            }
        });

        btnRenewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                itemClickListener.onDialogItemClick(v.getId());
            }
        });

        alertDialog.show();
    }

    /**
     * Stores, through Common.setTimeOffset, the server-zone now minus the event's local_time on
     * start_day, in milliseconds. For example, a server-zone clock of 10:00:00 against a
     * local_time of 09:58:30 on the same day stores 90000. A failed parse leaves fireDate at the
     * current instant.
     */
    public static void timeOffset(Context context, JSONObject object) {
        DateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String localTime = "", startDate = "";
        try {
            localTime = object.getString("local_time");
            startDate = object.getString("start_day");
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        String fireDateString = startDate + " " + localTime;
        Date fireDate = new Date();
        try {
            fireDate = inputFormat.parse(fireDateString);
        } catch (ParseException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        Date serverDate = getTimeByServerTimeZone();

        Common.setTimeOffset(context, (serverDate.getTime() - fireDate.getTime()));
    }

    /**
     * Only whether date is null matters, not its value. When it is non-null, the part of strDate
     * before the first space is read as yyyy-MM-dd. Otherwise strDate is a date with a full month
     * name, or two such dates joined by " - ". Output uses the abbreviated MMM dd, yyyy form, and
     * a range keeps its separator. Any parse failure returns an empty string.
     */
    public static String convertDateFormat(String strDate, String date) {
        SimpleDateFormat fullerDate = new SimpleDateFormat("MMMM dd, yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String returnDate = "";

        try {
            if (date != null) {
                strDate = strDate.split(" ")[0];
                Date date1 = formatter1.parse(strDate);
                returnDate = formatter.format(date1);
            } else {
                if (strDate.contains("-")) {
                    String[] datearray = strDate.split(" - ");
                    Date date1 = fullerDate.parse(datearray[0]);
                    Date date2 = fullerDate.parse(datearray[1]);
                    returnDate = formatter.format(date1) + " - " + formatter.format(date2);
                } else {
                    Date date1 = fullerDate.parse(strDate);
                    returnDate = formatter.format(date1);
                }
            }
        } catch (ParseException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return returnDate;
    }

    /**
     * Keeps the first two colon-separated fields, so 18:30:00 becomes 18:30; input without a colon
     * returns null.
     */
    public static String displayHM(String time) {
        if (time.contains(":")) {
            String[] HMS = time.split(":");
            return HMS[0] + ":" + HMS[1];
        }
        return null;
    }

    /**
     * Changes only direct children that are TextViews, including subclasses such as Button; nested
     * layouts are not walked.
     */
    public static final void setTypeface(final LinearLayout viewTree, final Typeface typeface) {
        if (viewTree == null) {
            return;
        }
        final int childCount = viewTree.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = viewTree.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }

    /**
     * The saved routine list is a JSON object keyed by event name. Returns the array under the
     * current event's events_name, or an empty array when nothing is saved, the key is absent or
     * the JSON cannot be read.
     */
    public static JSONArray getMyRoutines(Context context) {

        JSONArray my_routines = new JSONArray();
        if (Common.getRoutineList(context).length() != 0) {
            try {
                String events_name = Common.get_event(context).getString("events_name");
                JSONObject jsonObject = new JSONObject(Common.getRoutineList(context));
                if (jsonObject.has(events_name)) {
                    my_routines = jsonObject.getJSONArray(events_name);
                }
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        return my_routines;
    }

    /**
     * False when there is no active network or when it is not connected.
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = connec.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnected();
    }

    /**
     * getRealSize reports the full display, including system bars. Where that method does not
     * exist, the error is logged and getSize is used instead, which excludes them.
     */
    public static Point windowSize(Activity mainActivity) {
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try {
            display.getRealSize(size);
        } catch (NoSuchMethodError err) {
            Crashlytics.logException(err);
            display.getSize(size);
        }

        return size;
    }

    /**
     * Turns an empty string into "0"; the argument must be non-null.
     */
    public static String emptyToZero(String string) {
        if (string.length() == 0) {
            return "0";
        }
        return string;
    }

    /**
     * Formats with the default locale: 2.5 gives "2.50", though some locales use a comma as the
     * decimal separator.
     */
    public static String round2Decimal(double value) {
        return String.format("%.2f", value);
    }

    /**
     * Appends the JVM's http.agent property after the app version name; if that property is unset,
     * the text null is appended.
     */
    public static String getUserAgent() {
        String systemUserAgent = System.getProperty("http.agent");
        return "DanceBUG/" + BuildConfig.VERSION_NAME + "(Android - " + systemUserAgent + ")";
    }

    /**
     * Receives the view id of the dialog card that was tapped.
     */
    public interface OnDialogItemButtonListener {
        void onDialogItemClick(int id);
    }
}
