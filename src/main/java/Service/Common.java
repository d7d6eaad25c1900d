/*
 * Keeps the app's session and event state as static helpers. Most of it is strings and JSON text
 * written to the default SharedPreferences under the key constants below, and a few values live
 * only in static fields for the life of the process. JSON values go in as toString() text and come
 * back through new JSONObject, so a missing or unreadable entry reads back as null rather than as
 * an empty object. The saved event ties the parts together: storeMessages and myRoutines read its
 * events_name and use it as the key into the message map and the routine map. resetAll wipes every
 * saved preference except the download list, and two methods send video requests through API
 * without waiting on their results.
 */
package Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.bridatro.dancebugstudio.helpers.BasePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common
{
    /**
     * Preference keys; each value the static helpers save or read sits in the default
     * SharedPreferences under one of these.
     */
    static final String ROUTINE_LIST = "RoutineList";
    static final String EVENT = "event";
    static final String MESSAGES = "messages";
    static final String USERTYPE = "userType";
    static final String DOWNLOADS = "mydownloads";
    static final String DEMO = "demo";
    static final String USERINFO = "userInfo";
    static final String TOKEN = "token";
    static final String loginResponse = "loginResponse";
    static final String EVENTID = "eventId";
    static final String COMPETITIONID = "competitionId";
    static final String TOPIC = "topic";
    static final String SUBSCRIPTIONVALUES = "subscription_type_values";
    static final String TIMEOFFSET = "timeOffset";
    /**
     * Held only in memory, so it is false until setRefresh_bool is called and returns to false
     * after a process restart.
     */
    private static boolean refresh;
    /**
     * Last schedule parsed by putInScheduleChanges; null until one parses, and never written to
     * preferences.
     */
    private static JSONObject schedule ;
    /**
     * Holds whatever JSONObject putPassDict last received, in memory only.
     */
    private static JSONObject pass_dict;
    private static JSONObject newMessages;
    //Flag for first loaded
    private static boolean firstLoaded = false;

    /**
     * Private and reached only through setTimeZone and getTimeZone; null until set, and not
     * persisted.
     */
    private static String timeZone;

    private SharedPreferences.Editor editor;
    /**
     * Builds an editor for the private preference file app_preference_key, which is a different
     * file from the default preferences the static helpers read and write.
     */
    private Common(Context context)
    {
        this.editor = getCurrent(context).edit();
    }

    /**
     * Stores the event as JSON text and replaces any earlier one; commit writes synchronously, and
     * its boolean result is ignored.
     */
    public static void set_event(Context context, JSONObject event){
        SharedPreferences preference =getSharedPreferences(context);
        SharedPreferences.Editor editor=preference.edit();
        editor.putString(EVENT, event.toString());
        editor.commit();
    }

    /**
     * Returns null when no event was saved, because the default string returned for a missing key
     * does not parse as JSON and the JSONException is caught and logged.
     */
    public static JSONObject get_event(Context context){
        JSONObject event = null;
        try {
            SharedPreferences preferences=getSharedPreferences(context);
            event= new JSONObject(preferences.getString(EVENT,""));
        } catch (JSONException e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }
        return event;
    }

    public static boolean getRefresh_bool() {
        return refresh;

    }

    public static void setRefresh_bool(boolean refresh) {
        Common.refresh = refresh;

    }

    /**
     * Keeps the reference it is given, so later changes to the caller's object show through
     * getPassDict.
     */
    public static void putPassDict(JSONObject passDict){
        pass_dict = passDict;
    }

    public static JSONObject getPassDict(){
      return pass_dict;
    }

    public static SharedPreferences getSharedPreferences(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Saves the raw text of the routine map; myRoutines expects a JSON object keyed by event name,
     * with an array as each value.
     */
    public static void setRoutineList(Context context,  String object)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(ROUTINE_LIST, object);
        editor.commit();
    }

    public static String getRoutineList(Context context)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        String routineList=preferences.getString(ROUTINE_LIST, ""); // json string
        return  routineList;

    }

    //Message Core data functions

    public static void storeMessages(Context context, String subject, String body)
    {

        // Appends one message to the list saved for the current event. The stored map has the
        // shape {eventName: [{subject, date, body, state}]}, and every new entry starts with state
        // set to new.
        String eventName="";
        JSONObject lsMessageList = new JSONObject();
        JSONObject message;
        String messageKey = MESSAGES;
        String lsMessagSrt = getSharedPreferences(context).getString(messageKey,"");

        //Event Name
        try {
            // If no event is saved, get_event returns null and this call throws; the catch logs it
            // and eventName keeps its initial value, so the message is filed under that name.
            eventName = Common.get_event(context).getString("events_name");
        } catch (Exception e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }

        //Date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM.d, h:mm a");
        // Formats the date in the device's default locale and time zone as abbreviated weekday,
        // abbreviated month, day, then 12-hour time with AM/PM.
        String date = simpleDateFormat.format(new Date());

        try {
            message = new JSONObject();
            message.put("subject", subject);
            message.put("date", date);
            message.put("body", body);
            message.put("state", "new");

            // With nothing saved yet, lsMessageList stays a new empty object; otherwise the stored
            // text is parsed, and a parse failure skips the rest of this block.
            if(lsMessagSrt == null || lsMessagSrt.length() <=0)
            {

            }else{
                lsMessageList = new JSONObject(getSharedPreferences(context).getString(messageKey,""));
            }

            JSONArray jsonArray = new JSONArray();

            // Reuses the event's existing array so earlier messages stay; for example, an event
            // with two saved messages has an array of three after the put below.
            if(lsMessageList.has(eventName)){
                jsonArray = lsMessageList.getJSONArray(eventName);
            }

            jsonArray.put(message);

            lsMessageList.put(eventName, jsonArray);

        } catch (JSONException e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }

        // Runs even after a JSONException, so whatever state lsMessageList reached is written back
        // over MESSAGES.
        Common.storeMessageWidthSection(context, lsMessageList.toString());
    }

    /**
     * Overwrites the whole MESSAGES entry with the given text, and storeMessages passes the
     * complete map, not a single message.
     */
    public static void storeMessageWidthSection(Context context, String object)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(MESSAGES, object);
        editor.commit();
    }

    /**
     * Returns the raw JSON text of the whole per-event message map, or an empty string if none was
     * stored.
     */
    public static String getMessages(Context context){
        String messageKey = MESSAGES;
        String lbMessages = getSharedPreferences(context).getString(messageKey,"");

        return lbMessages;
    }
    public static JSONArray myRoutines(Context context)
    {
        String eventName = "";
        JSONArray myRoutineArr = new JSONArray();

        // Returns an empty array when no routine list or no event is saved; a list saved for other
        // events also yields an empty array.
        if(getRoutineList(context)==null||getRoutineList(context).length()<=0||get_event(context)==null){
        }
        else{

            // Reads events_name from the saved event and returns the routine array stored under
            // that name; a parse failure leaves the empty array.
            try{
                eventName = Common.get_event(context).getString("events_name");
                JSONObject routineList = new JSONObject(getRoutineList(context));

                if(routineList.has(eventName)){
                    myRoutineArr = routineList.getJSONArray(eventName);
                }

            } catch (JSONException e) {
                Crashlytics.logException(e);

                e.printStackTrace();
            }

        }
        return myRoutineArr;
    }

    /**
     * Stores the download list as opaque text; it is the one entry that resetAll carries over.
     */
    public static void setDownloadVideos(Context context, String lsDownloadVideoSrt)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(DOWNLOADS, lsDownloadVideoSrt);
        editor.commit();
    }

    public static String getDownloadVideos(Context context)
    {
        SharedPreferences preferences = getSharedPreferences(context);

        String lsDownloadVideoSrt = preferences.getString(DOWNLOADS,"");
        return lsDownloadVideoSrt;
    }

    /**
     * Filters allArray with a case-insensitive substring match, either on the field named by key
     * or on key2 and key3 joined by a space. For example, query "n l" against key2 "Ann" and key3
     * "Lee" matches "ann lee". The items returned are JSONObjects parsed from the list's text, not
     * the original elements.
     */
    public static ArrayList updateSearchArray(String query, String key, String key2, String key3, ArrayList allArray)
    {
        //Search for menu list and set menu list array to loaded array

        JSONArray jArray = convertArrayListToJSONArray(allArray);
        ArrayList amenuList = new ArrayList();

        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jArray.getJSONObject(i);

                //check if checking company or searching event or exhibitor
                String firstName = jsonObject.getString(key);

                // The key field is read first, so an item without it throws and is skipped. key2
                // and key3 are read only when key does not match, which means an item that matches
                // on key is kept even if it lacks them.
                if (firstName.toLowerCase().contains(query.toLowerCase())
                        || (jsonObject.getString(key2) + " " + jsonObject.getString(key3)).toLowerCase().contains(query.toLowerCase()))
                {
                    amenuList.add(jsonObject);
                }


            } catch (JSONException e) {
                Crashlytics.logException(e);

                e.printStackTrace();
            }

        }

        return amenuList;
    }

    /**
     * Round-trips through ArrayList.toString, which joins the elements' own toString output inside
     * brackets; for JSONObject elements this gives valid JSON array text. Returns null when the
     * text does not parse.
     */
    public static JSONArray convertArrayListToJSONArray(ArrayList data)
    {
        String lsDataString = data.toString();
        JSONArray lsJSONArrayList = null;

        try {
            lsJSONArrayList = new JSONArray(lsDataString);
        } catch (JSONException e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }

        return lsJSONArrayList;
    }

    public static void setDemo(Context context, String demo)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(DEMO, demo);
        editor.commit();
    }

    public static String getDemo(Context context)
    {
        SharedPreferences preferences= getSharedPreferences(context);
        String demo=preferences.getString(DEMO,"");
        return demo;
    }

    public static void saveEventID(Context context, String eventId)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(EVENTID, eventId);
        editor.commit();
    }

    public static String getEventID(Context context)
    {
        SharedPreferences preferences= getSharedPreferences(context);
        String eventID=preferences.getString(EVENTID,"");
        return eventID;
    }

    public static void saveCompetitionID(Context context, String competitionId)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(COMPETITIONID, competitionId);
        editor.commit();
    }

    public static String getCompetitionID(Context context)
    {
        SharedPreferences preferences= getSharedPreferences(context);
        String competitionId=preferences.getString(COMPETITIONID,"");
        return competitionId;
    }

    public static void saveTopic(Context context, String topic)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(TOPIC, topic);
        editor.commit();
    }

    public static String getLastTopic(Context context)
    {
        SharedPreferences preferences= getSharedPreferences(context);
        String topic=preferences.getString(TOPIC,"");
        return topic;
    }

    /**
     * Replaces schedule only when dict parses; on invalid JSON the previous schedule stays.
     */
    public static void putInScheduleChanges(String dict){
        try {
            schedule = new JSONObject(dict);
        } catch (JSONException e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }
    }


    public static void saveUserInfo(Context context, JSONObject userInfo)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(USERINFO, userInfo.toString());
        editor.commit();
    }

    /**
     * Like get_event, returns null when nothing is saved under the key or the saved text does not
     * parse.
     */
    public static JSONObject getUserInfo(Context context)
    {
        JSONObject savedUserInfo=null;
        try {
            SharedPreferences preferences=getSharedPreferences(context);
            savedUserInfo= new JSONObject(preferences.getString(USERINFO,""));
        } catch (JSONException e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }
        return savedUserInfo;
    }

    public static void saveLoginResponse(Context context, JSONObject response)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(loginResponse, response.toString());
        editor.commit();
    }

    /**
     * Returns null when no login response was saved or the saved text does not parse.
     */
    public static JSONObject getLoginResponse(Context context)
    {
        JSONObject savedlogin=null;
        try {
            SharedPreferences preferences=getSharedPreferences(context);
            savedlogin= new JSONObject(preferences.getString(loginResponse,""));
        } catch (JSONException e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }
        return savedlogin;
    }

    public static void saveSubscriptionTypes(Context context, JSONObject subscription_types){
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(SUBSCRIPTIONVALUES, subscription_types.toString());
        editor.commit();

    }

    /**
     * Returns null when no subscription types were saved or the saved text does not parse.
     */
    public static JSONObject getSubscriptionTypes(Context context){
        JSONObject subscriptionTypes=null;
        try {
            SharedPreferences preferences=getSharedPreferences(context);
            subscriptionTypes= new JSONObject(preferences.getString(SUBSCRIPTIONVALUES,""));
        } catch (JSONException e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }
        return subscriptionTypes;

    }

    //user type

    public static void saveUserType(Context context, String userType)
    {

        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(USERTYPE, userType);
        editor.commit();
    }

    public static String getUsertype(Context context)
    {
        SharedPreferences preferences= getSharedPreferences(context);
        String userType=preferences.getString(USERTYPE,"");
        return userType;
    }


    /**
     * Saves the token in two places: here in the default preferences, and through
     * BasePreferenceHelper, which also has its login status set to true.
     */
    public static void saveToken(Context context, String token)
    {
        BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(context);
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(TOKEN, token);
        basePreferenceHelper.setUserToken(token);
        basePreferenceHelper.setLoginStatus(true);
        editor.commit();

    }

    public static String getToken(Context context)
    {
        SharedPreferences preferences= getSharedPreferences(context);
        String token=preferences.getString(TOKEN,"");
        return token;
    }

    /**
     * Called only by the private constructor.
     */
    private SharedPreferences getCurrent(Context context)
    {
        return context.getSharedPreferences("app_preference_key", Context.MODE_PRIVATE);
    }


    /**
     * Reads the download list before the clear and writes it back afterwards. As a result,
     * downloaded-video records survive a reset, while every other default preference is removed,
     * including the token and the saved event.
     */
    public static void resetAll(Context context)
    {
        String lsDownloadVideoSrt = Common.getDownloadVideos(context);

        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor=preferences.edit();
        editor.clear();
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // the commit inside setDownloadVideos then writes the restored list.
        editor.apply();

        Common.setDownloadVideos(context, lsDownloadVideoSrt);
    }

    public static String getTimeZone() {
        return timeZone;
    }
    public static void setTimeZone(String timeZone) {
        Common.timeZone = timeZone;
    }

    public static void setTimeOffset(Context context, long timeOffset)
    {
        SharedPreferences preferences = getSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putLong(TIMEOFFSET, timeOffset);
        editor.commit();
    }

    /**
     * Returns 0 when no offset has been saved.
     */
    public static long getTimeOffset(Context context)
    {
        SharedPreferences preferences= getSharedPreferences(context);
        long timeOffset = preferences.getLong(TIMEOFFSET,0);
        return timeOffset;
    }

    /**
     * Sends a PUT with no body through API to the relative path videos/<videoId>; the response is
     * only logged, and errors are logged and reported to Crashlytics.
     */
    public static void calVideoLikeAPI(Context context, String videoId)
    {
        String url = "videos/" + videoId;

        API.putTvChannelResponse(context, url, null, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                Log.i("response",response.toString());
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);

                Log.i("error",anError.getMessage());
            }
        });
    }

    /**
     * Reports watch progress for a video by posting through API to videos/<videoId>/watching,
     * passing the id and time to API directly; success is logged and errors go to Crashlytics.
     */
    public static void callWatchingAPI(Context context, String videoId, String time){
        String url = "videos/"+videoId+"/watching";
        JSONObject newJsonParams = new JSONObject();

        try {
            newJsonParams.put("tv_videosID", videoId);
            newJsonParams.put("time_watched", time);

        } catch (JSONException e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }

      API.postTVMediasResponse(context, url, videoId, time, new JSONObjectRequestListener() {
          @Override
          public void onResponse(JSONObject response) {
              Log.i("save watching",response.toString());

          }

          @Override
          public void onError(ANError anError) {
              Crashlytics.logException(anError);

          }
      });
    }

}
