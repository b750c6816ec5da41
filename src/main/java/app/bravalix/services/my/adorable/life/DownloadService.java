package app.bravalix.services.my.adorable.life;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;

import app.bravalix.services.my.adorable.life.custome.CommentsBean;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.FollowsCategories;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.MALImageLoadingListener;
import app.bravalix.services.my.adorable.life.custome.NewsDetails;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service whose work all happens in onCreate; it asks to stop as soon as a start command
 * arrives, and the requests it has queued by then still complete and call back into this
 * instance's fields. Clients in the same process can also bind and reach the instance through
 * LocalBinder.
 */
public class DownloadService extends Service {
    public static final int BIG_TEXT_NOTIFICATION_KEY = 0;
    /**
     * Alarm interval in milliseconds: 30 * 60 * 1000 = 1,800,000. The L suffix makes the product a
     * long. onCreate and onDestroy pass it to setRepeating, where it sets the gap between
     * broadcasts to OnAlarmReceiver.
     */
    private static final long PERIOD = 30 * 60 * 1000L; // every 30 minutes
    /**
     * Static, so it holds the manager fetched by the most recently created instance; onCreate
     * assigns it on every creation.
     */
    private static NotificationManager notificationManager;
    /**
     * Taken from HTTPRequestQueue in onCreate; fetchPhotos uses it to load album and proud moment
     * photos by URL, with a new MALImageLoadingListener per image.
     */
    ImageLoader imageLoader;
    /**
     * Helper from SQLiteDataBaseHelper.getInstance. The response listeners read stored ids and
     * write rows through it, so it must be set in onCreate before any request is queued.
     */
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * The KSN_Pref preferences. Request parameters read user_id, dob, state_id, city_id and
     * area_id from it at the moment Volley asks for them. The listeners write news_count,
     * friend_count, request_count, user_request_count and fetch_advt back into it.
     */
    SharedPreferences sharedPreferences;
    /**
     * One editor shared by every listener. Each write through it is followed by commit, which
     * stores the change before returning, so a later getInt on sharedPreferences in another
     * listener sees the new value; the news counting reads, adds one and writes back in that
     * order.
     */
    SharedPreferences.Editor prefsEdit;
    ArrayList<FollowsCategories> categoryDetailsList;
    ArrayList<NewsDetails> newsDetailsList;
    /**
     * Day-month-year pattern in the device's default locale. fetchLatestNews uses it both to print
     * today's date and to parse it back, so the two dates it compares carry no time of day.
     */
    private SimpleDateFormat newsDateFormat;
    /**
     * Queue that every fetch adds to. onCreate sets it, and getStatesList and
     * getFollowsCategoriesData fetch it again from HTTPRequestQueue before adding their own
     * request.
     */
    private RequestQueue queue;
    /**
     * Created once per service instance; onBind hands this same binder to every client.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * These retry counters are static, so they outlive a single service instance and last as long
     * as the process does. Each fetch method increments its counter on entry, and its failure
     * paths call it again only while the counter is below 3. Example: call 1 sets it to 1 and
     * fails, call 2 sets it to 2 and fails, call 3 sets it to 3 and fails, and 3 < 3 stops the
     * chain. That gives three attempts, each with Volley's own retry policy inside it. onCreate
     * sets every counter back to zero before a run's fetches start. News attempts are counted per
     * category, in a map that each service instance starts empty.
     */
    private static int fetchFollowsRetryCount = 0;
    private static int fetchHobbiesRetryCount = 0;
    /**
     * Keyed by follows id. Values only grow: nothing in this class removes entries or sets them
     * back, so a category that has used its three attempts in this instance gets no further
     * retries from it, even when getFollowsCategoriesData runs again and requeues its news.
     */
    private final Map<Integer, Integer> fetchNewsRetryCounts = new HashMap<>();
    private static int fetchFriendsRetryCount = 0;
    private static int fetchRequestRetryCount = 0;
    private static int fetchUpdatesRetryCount = 0;
    private static int fetchUserRequestRetryCount = 0;
    private static int fetchAdsRetryCount = 0;
    private static int fetchStoryRetryCount = 0;
    private static int fetchFamilyRetryCount = 0;
    private static int fetchHealthHistoryRetryCount = 0;
    private static int fetchHealthRetryCount = 0;
    private static int fetchPetsRetryCount = 0;
    private static int fetchProudMomentRetryCount = 0;
    private static int fetchAlbumsRetryCount = 0;

    /**
     * Nothing in onBind queues requests; any fetching for a bound instance comes from its
     * onCreate. The binder lets a client call getService and reach this instance directly.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    /**
     * A start request does no syncing of its own, because onCreate runs before the first
     * onStartCommand and has already queued every fetch. stopSelf asks the system to stop the
     * service, which it does once no client is bound; onDestroy cancels none of the queued
     * requests, so their listeners still run afterwards.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LocalService=========>", "Received start update_id " + startId + ": " + intent);

        // Tells the system to not try to recreate the service after it has been killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * All syncing is done here, so it runs once per service instance. The fields are filled first,
     * news_count is zeroed, the user fetches run only when is_login is true and the device is
     * online, the states list is fetched whenever the device is online, and the repeating alarm is
     * armed last if no matching one exists.
     */
    @Override
    public void onCreate() {

        // The queue, image loader and database helper must be set before any fetch below, since
        // every request and listener reads these fields.
        queue = HTTPRequestQueue.getInstance(this).getRequestQueue();
        imageLoader = HTTPRequestQueue.getImageLoader();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);

        // KSN_Pref is opened in private mode; prefsEdit is created once from it here and shared by
        // all listeners for the life of the instance.
        sharedPreferences = getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        categoryDetailsList = new ArrayList<>();
        newsDetailsList = new ArrayList<>();

        // Pattern dd-MM-yyyy: formatting the current time gives a day-month-year text with no
        // hours, which is what the news listener parses back and compares item dates against.
        newsDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // news_count restarts at zero on every creation, before any news request exists, so the
        // per-item counting in fetchLatestNews starts from zero for this run. commit is
        // synchronous, so the first news listener already reads the zero.
        prefsEdit.putInt("news_count", 0);
        prefsEdit.commit();

        // is_login defaults to false when the key is absent, so a user who never logged in gets no
        // user fetches. The HTTPRequestQueue.isOnline check is made once here; a network change
        // afterwards does not stop requests already queued.
        if (sharedPreferences.getBoolean("is_login", false) && HTTPRequestQueue.isOnline(DownloadService.this)) {

            // Starts NotificationService alongside the sync when Constants.isMyServiceRunning
            // reports it is not running, so repeated syncs do not send it a second start.
            if (!Constants.isMyServiceRunning(this, NotificationService.class))
                startService(new Intent(this, NotificationService.class));

            // The chained assignment evaluates right to left, so every name in the chain ends at
            // 0. The per-category news map is an instance field of this new instance and is left
            // out of the chain.
            fetchFollowsRetryCount = fetchHobbiesRetryCount = fetchFriendsRetryCount = fetchRequestRetryCount = fetchUpdatesRetryCount = fetchUserRequestRetryCount = fetchAdsRetryCount = fetchStoryRetryCount = fetchFamilyRetryCount = fetchHealthHistoryRetryCount = fetchHealthRetryCount = fetchPetsRetryCount = fetchProudMomentRetryCount = fetchAlbumsRetryCount = 0;
            // Each call only queues a POST and returns, so this order fixes the order the requests
            // are added, not the order their replies are handled; no fetch here waits for another.
            // Several replies queue further requests, and the chain from fetchAllFollows goes two
            // levels deep, through getFollowsCategoriesData to one fetchLatestNews per followed
            // category.
            fetchAdds();
            fetchAllFollows();
            fetchAllHobbies();
            fetchUserHobbies();
            fetchFriends();
            fetchRequests();
            fetchUpdates();
            fetchPets();
            fetchProudMoments();
            fetchAlbum();
            fetchStories();
            fetchFamily();
            fetchHealthHistory();
            fetchHealth();
            fetchMySentRequests();
            fetchHobbiesActivities();
        }


        // States are fetched whenever the device is online, whether or not a user is logged in;
        // the online check is made again here rather than reused from the login condition.
        if (HTTPRequestQueue.isOnline(DownloadService.this)) {
            getStatesList();
        }

        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent when
        // no matching one exists. A match needs the same request code 0 and an intent equal by
        // filterEquals, which compares the component OnAlarmReceiver and ignores extras. A
        // non-null result is taken to mean the alarm is already set.
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0, new Intent(this, OnAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmUp) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(this, OnAlarmReceiver.class);
            // FLAG_UPDATE_CURRENT creates the PendingIntent, or reuses a matching one and replaces
            // its extras; this object is what the alarm manager then fires.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            // RTC uses wall-clock time and does not wake a sleeping device. The first broadcast is
            // due now and later ones every PERIOD, that is every 1,800,000 ms. For apps targeting
            // API 19 or later, repeating alarms are inexact, so the gap can stretch.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), PERIOD, pi);
            Log.d("Alarm Set=============", "=========================================================> ");
        }
    }


    /**
     * Runs when the service stops, which onStartCommand triggers straight after the start. It
     * repeats onCreate's alarm check and arms the alarm only if no matching PendingIntent exists.
     * It leaves the queued requests, the static counters and the preferences as they are.
     */
    @Override
    public void onDestroy() {
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0, new Intent(this, OnAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmUp) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(this, OnAlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), PERIOD, pi);
            Log.d("MALife Download Service", "Service Stopped ");
        }
    }

    /**
     * Writes into the app's default preferences file, not KSN_Pref, with a synchronous commit; the
     * text is stored as given.
     */
    private void setLastEnabled(String date) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LastEnabled", date);
        editor.commit();
    }

    /**
     * Reads the value setLastEnabled stored in the default preferences; returns an empty string
     * when nothing has been stored under LastEnabled.
     */
    private String getLastEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lastEnabled = prefs.getString("LastEnabled", "");
        return lastEnabled;
    }


    /**
     * Downloads the state list and copies it into the local states table: each state in the reply
     * updates the stored row when its id is already there and is inserted otherwise. It has no
     * attempt counter, so a failed request is only logged; local states absent from the reply are
     * left in place.
     */
    private void getStatesList() {

        // The queue field is fetched again from HTTPRequestQueue with the application context
        // before this request is added.
        queue = HTTPRequestQueue.getInstance(getApplicationContext())
                .getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers the body as a String; an empty reply is skipped without any log
                // line.
                if (response != null && !response.equals("")) {

                    Log.d("States Response=== ->", response);

                    // A reply containing the text Failed anywhere in it is treated as having no
                    // data and leaves the table untouched.
                    if (!response.contains("Failed")) {

                        // The server sends a bare JSON array, which is wrapped into an object so
                        // it can go through JSONObject; org.json accepts the unquoted key.
                        // Example: a reply [{...},{...}] becomes {states:[{...},{...}]}, and
                        // states then names that two-element array. Every listener in this class
                        // wraps its reply the same way under its own key.
                        String response1 = "{states:" + response + "}";

                        JSONArray array;

                        try {
                            JSONObject object = new JSONObject(response1);
                            array = object.optJSONArray("states");

                            String state_name;
                            int state_id;
                            boolean data_found = false;

                            // The stored ids are read once into a cursor and rescanned for every
                            // state in the reply, so the work grows as the reply size times the
                            // number of stored rows.
                            Cursor cursor = dataBaseHelper.getStatesId();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                // state_id is read as text with optString and converted with
                                // Integer.parseInt, so a numeric id or a numeric string both work;
                                // optString gives an empty string for a missing state_name.
                                state_id = Integer.parseInt(obj.optString("state_id"));
                                state_name = obj.optString("state_name");
                                // Linear search: moveToFirst resets the cursor for each state, and
                                // the loop compares column 0 with state_id for up to getCount
                                // rows, stopping at the first match. Example: stored ids 3, 7, 9
                                // and state_id 7 stop at the second row with data_found true;
                                // state_id 5 runs all three rows and leaves it false. With no
                                // stored rows the body never runs and every state is inserted.
                                cursor.moveToFirst();

                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (state_id == cursor.getInt(0)) {
                                        data_found = true;
                                        break;
                                    }

                                    cursor.moveToNext();
                                }
                                Log.d("response :", state_id + " " + state_name);

                                // An id not found in the cursor is inserted; a found one is
                                // updated with the name from the reply. The boolean from either
                                // call is only logged.
                                if (!data_found) {
                                    //Insert Data To SQLite Database

                                    boolean success = dataBaseHelper.insertState(state_id, state_name);

                                    if (success) {
                                        Log.d("Service reply :", "Data Inserted");
                                    } else {
                                        Log.d("Service reply :", " Data Not Inserted");
                                    }
                                } else {

                                    //update Data To SQLite Database

                                    boolean success = dataBaseHelper.updateState(state_id, state_name);

                                    if (success) {
                                        Log.d("Service reply :", "Data Updated");
                                    } else {
                                        Log.d("Service reply :", " Data Not Updated");
                                    }

                                }
                                // data_found is declared outside the loop, so it is set back to
                                // false here before the next state's search.
                                data_found = false;
                            }

                            cursor.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.d("Response :", "No Data");
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "state_retrive");

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        // Every request in this class uses the shared retry policy field from HTTPRequestQueue; it
        // governs Volley's own resends of one request, apart from the attempt counters kept here.
        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }


    /**
     * Fetches the list of all follow options, sending the user's birth date and location ids, and
     * rewrites the all-follows table from it. After a non-empty reply without No records it starts
     * getFollowsCategoriesData. It has no attempt counter of its own, so a network failure is only
     * logged.
     */
    private void fetchAllFollows() {

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {

                    // contains is case-sensitive: this check looks for No records with a
                    // lower-case r, and a reply containing it clears the table without going on to
                    // the user's follows.
                    if (response.contains("No records")) {

                        dataBaseHelper.deleteAllFollowsTable();

                    } else {

                        String response1 = "{follows:" + response + "}";

                        try {
                            // The table is cleared before the reply is parsed, so a reply that
                            // fails to parse leaves it empty, or holding only the items stored
                            // before the failing one.
                            dataBaseHelper.deleteAllFollowsTable();

                            JSONObject object = new JSONObject(response1);

                            JSONArray array = object.getJSONArray("follows");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);

                                // getInt and getString throw JSONException when a key is missing
                                // or has the wrong type; that ends the whole loop at that item and
                                // falls to the catch. The same holds for every parsing loop in
                                // this class.
                                int id = json.getInt("follows_id");
                                String title = json.getString("follows_title");
                                String image_url = json.getString("photo");

                                //Insert Data To Local Database
                                boolean success = dataBaseHelper.insertAllFollows(id, title, image_url);

                                if (success) {
                                    Log.d("Service reply :", "Data Inserted");
                                } else {
                                    Log.d("Service reply :", " Data Not Inserted");
                                }

                            }
                        } catch (JSONException e) {
                            Log.e("JSONException", "FeatchAllFollows" + e.getMessage());
                        }

                        // This call sits after the try-catch, so the user's own follows are
                        // fetched even when parsing above failed; only the No records and empty
                        // replies skip it.
                        getFollowsCategoriesData();
                    }
                } else {
                    Log.d("FetchAllFollows", "Empty response");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "fetchallfollows");
                // user_id falls back to -1 when not stored, dob to null, and the three location
                // ids to 0, sent as the text 0. The server's district_id is filled from the
                // preference stored as city_id.
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("date_of_birth", sharedPreferences.getString("dob", null));
                params.put("state_id", String.valueOf(sharedPreferences.getInt("state_id", 0)));
                params.put("district_id", String.valueOf(sharedPreferences.getInt("city_id", 0)));
                params.put("area_id", String.valueOf(sharedPreferences.getInt("area_id", 0)));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    /**
     * Fetches the full hobby list and rewrites the all-hobbies table from it. It sends only key
     * and req, no user data, and has no attempt counter or follow-on request.
     */
    private void fetchAllHobbies() {

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {

                    // Lower-case No records, as in fetchAllFollows; a reply containing it clears
                    // the table and nothing else runs.
                    if (response.contains("No records")) {

                        dataBaseHelper.deleteAllHobbiesTable();

                    } else {

                        String response1 = "{hobbies:" + response + "}";

                        try {
                            // Cleared before parsing, so a reply that fails to parse leaves the
                            // table empty or holding only the items stored before the failing one.
                            dataBaseHelper.deleteAllHobbiesTable();

                            JSONObject object = new JSONObject(response1);

                            JSONArray array = object.getJSONArray("hobbies");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);

                                int id = json.getInt("hobbies_id");
                                String title = json.getString("hobby_title");
                                String image_url = json.getString("photo");

                                //Insert Data To Local Database
                                boolean success = dataBaseHelper.insertAllHobbies(id, title, image_url);

                                if (success) {
                                    Log.d("Service reply :", "Data Inserted");
                                } else {
                                    Log.d("Service reply :", " Data Not Inserted");
                                }

                            }
                        } catch (JSONException e) {
                            Log.e("JSONException", "FeatchAllFollows" + e.getMessage());
                        }
                    }
                } else {
                    Log.d("FetchAllFollows", "Empty response");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "fetchallhobbies");

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }


    // GET FOLLOWS CATEGORIES DATA
    public void getFollowsCategoriesData() {
        // Fetches the categories the user follows, rebuilds the follows table from them and queues
        // one fetchLatestNews per category. In this class it runs from fetchAllFollows' reply and
        // from its own failure paths; onCreate never calls it directly.
        fetchFollowsRetryCount++;

        // Same queue refresh as in getStatesList, repeated on every attempt.
        queue = HTTPRequestQueue.getInstance(getApplicationContext())
                .getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {

                    Log.d("Follows Response->", response);

                    // Capital R here, unlike fetchAllFollows. A reply containing No Records clears
                    // the follows table only; the follows news table keeps whatever rows it had,
                    // and no news request is queued.
                    if (response.contains("No Records")) {

                        dataBaseHelper.deleteFollowsTable();

                    } else {

                        String response1 = "{categories:" + response + "}";


                        JSONObject object;

                        try {
                            // The table is cleared first, so the reply becomes the full list of
                            // followed categories; so is their news, which the news replies below refill.
                            dataBaseHelper.deleteFollowsTable();
                            dataBaseHelper.deleteFollowsNewsTable();
                            object = new JSONObject(response1);

                            JSONArray array = object.getJSONArray("categories");
                            // One news request is queued per category in the reply, before that
                            // category's row is inserted. Example: a reply listing 4 categories
                            // queues 4 fetchLatestNews requests, each with its own attempt count
                            // in fetchNewsRetryCounts.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                // follows_id, follows_title and photo are read before the news
                                // request is queued, so a missing key stops the loop before that
                                // category's fetchLatestNews and insert.
                                int category_id = json.getInt("follows_id");
                                String title = json.getString("follows_title");
                                String image_url = json.getString("photo");

                                //Fetch Latest news against each category from server

                                fetchLatestNews(category_id);

                                //Insert into follows table in local database
                                boolean success = dataBaseHelper.insertFollows(category_id, title, image_url);

                                if (success) {
                                    Log.d("Service reply :", "Data Inserted");
                                } else {
                                    Log.d("Service reply :", " Data Not Inserted");
                                }

                            }

                        } catch (JSONException e) {
                            // A parse failure retries the whole category fetch, which clears both
                            // tables again and requeues news for every category; categories
                            // handled before the failing item therefore get a second news request,
                            // counted against the same per-category limit.
                            if (fetchFollowsRetryCount < 3) {
                                getFollowsCategoriesData();
                            }
                            e.printStackTrace();
                        }

                    }
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // A request that fails after Volley's retry policy gives up is tried again while
                // the counter is below 3. Nothing is deleted on this path, so the tables keep
                // their previous rows.
                if (fetchFollowsRetryCount < 3) {
                    getFollowsCategoriesData();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "user_follows_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }

    //FETCH LATEST NEWS AGAINST EACH FOLLOW ONE BY ONE
    public void fetchLatestNews(final int follows_id) {
        // getFollowsCategoriesData calls this method once per category in a single loop, so each
        // category keeps its own count of attempts.
        Integer tries = fetchNewsRetryCounts.get(follows_id);
        fetchNewsRetryCounts.put(follows_id, tries == null ? 1 : tries + 1);

        // Queues one request for the latest news of follows_id. The listener adds each item to the
        // follows news table, counts items dated today into news_count, and retries on failure
        // while this category's count is below 3.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Follow News Response ->", response);

                if (response != null && !response.equals("")) {

                    if (response.contains("No records")) {

                        // No news for this category: the other categories' news stays.

                    } else {

                        String response1 = "{followsNews:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        try {
                            // The news table and today's count were cleared once for this sync;
                            // each category's items are added and counted below.
                            dataBaseHelper.close();

                            object = new JSONObject(response1);
                            array = object.getJSONArray("followsNews");


                            // Today's date as dd-MM-yyyy text, computed once per reply; format
                            // takes the boxed millisecond count as a Number and formats it as a
                            // Date.
                            String current_date = newsDateFormat.format(System.currentTimeMillis());

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);

                                // Each item's own follows_news_id becomes the stored news id.
                                int news_id = json.getInt("follows_news_id");

                                String news_title = "";
                                String news_body = "";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    // The text is HTML-decoded twice because the server may escape
                                    // it twice. Example: "&amp;amp;" becomes "&amp;" after the
                                    // first pass and "&" after the second. "&lt;b&gt;Hi&lt;/b&gt;"
                                    // becomes "<b>Hi</b>", then "Hi". Below API 24 the
                                    // one-argument fromHtml is used, which behaves like
                                    // FROM_HTML_MODE_LEGACY.
                                    news_title = Html.fromHtml(Html.fromHtml(json.getString("news_title"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                    news_body = Html.fromHtml(Html.fromHtml(json.getString("news_description"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                } else {
                                    news_title = Html.fromHtml(Html.fromHtml(json.getString("news_title"))
                                            .toString()).toString();

                                    news_body = Html.fromHtml(Html.fromHtml(json.getString("news_description"))
                                            .toString()).toString();

                                }


                                String created_at = json.getString("news_date");
                                // The replace calls strip every double quote and square bracket
                                // from photo1. Example: ["a.jpg"] becomes a.jpg, and
                                // ["a.jpg","b.jpg"] becomes a.jpg,b.jpg. photo is stored unchanged
                                // as the second image.
                                String news_image_url = json.getString("photo1").replace("\"", "").replace("[", "").replace("]", "");
                                String news_image_url_2 = json.getString("photo");
                                // The category stored is the item's own follows_id, not the
                                // follows_id this request was made for.
                                int category_id = json.getInt("follows_id");
                                String news_read_url = json.getString("url");


                                // No stored-id lookup is made here, unlike most listeners in this
                                // class; every parsed item goes to insertFollowsNews and the
                                // result is only logged.
                                boolean success = dataBaseHelper.insertFollowsNews(news_id, news_title, created_at, news_body, category_id, news_image_url, news_image_url_2, news_read_url);

                                if (success) {
                                    Log.d("Service reply :", "News Data Inserted");
                                } else {
                                    Log.d("Service reply :", "News Data Not Inserted");
                                }

                                try {

                                    // Only the part before the first space is parsed, dropping any
                                    // time of day. Both dates come out of the same format at
                                    // midnight, so compareTo returns 0 exactly when the item is
                                    // dated today. Example: a news_date of the form dd-MM-yyyy
                                    // HH:mm:ss for today counts; one for yesterday compares below
                                    // 0 and is skipped.
                                    String[] news_post_date_1 = created_at.split(" ");
                                    Date news_date = newsDateFormat.parse(news_post_date_1[0]);
                                    Date currentDate = newsDateFormat.parse(current_date);

                                    Log.d("news time --->", "" + news_date.toString());
                                    Log.d("current time --->", "" + currentDate.toString());

                                    // Count news posted today
                                    if (news_date.compareTo(currentDate) == 0) {
                                        // Read, add one and commit for each matching item, so the
                                        // total runs across all categories' replies. Example: two
                                        // of category A's items and one of category B's dated
                                        // today leave news_count at 3 after both replies.
                                        int count = sharedPreferences.getInt("news_count", 0);
                                        prefsEdit.putInt("news_count", ++count);
                                        prefsEdit.commit();
                                    }

                                } catch (ParseException e) {
                                    // A date that does not parse only skips the count for that
                                    // item; its row was already passed to insertFollowsNews above.
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            // Retries this category only, while its own count is below 3. Items
                            // before the failing one were already passed to insertFollowsNews, and
                            // the retried reply passes them again.
                            if (fetchNewsRetryCounts.get(follows_id) < 3) {
                                fetchLatestNews(follows_id);
                            }
                            e.printStackTrace();
                        }

                    }

                }//end if
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same per-category limit applies to network failures; other categories'
                // requests are unaffected.
                if (fetchNewsRetryCounts.get(follows_id) < 3) {
                    fetchLatestNews(follows_id);
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // follows_id sends, as text, the category this call was made for.
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "fetch_all_follows_news");
                params.put("follows_id", String.valueOf(follows_id));
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));


                Log.d("Params---------------", ": " + params.toString());
                return params;
            }

        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }


    /**
     * Fetches the user's hobbies and rewrites the hobbies table from the reply, with up to three
     * attempts through fetchHobbiesRetryCount.
     */
    public void fetchUserHobbies() {
        fetchHobbiesRetryCount++;


        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Hobbies Response=== ->", response);

                if (response != null && !response.equals("")) {

                    // Both branches call deleteHobbiesTable; in the data branch it runs before
                    // parsing, so a parse failure leaves the table empty unless a retry succeeds.
                    if (response.contains("No Records")) {
                        dataBaseHelper.deleteHobbiesTable();
                    } else {
                        dataBaseHelper.deleteHobbiesTable();
                        String response1 = "{hobbies:" + response + "}";

                        JSONObject object;
                        JSONArray array;
                        try {
                            object = new JSONObject(response1);
                            array = object.getJSONArray("hobbies");
                            String hobby_title, image_url;
                            int hobby_id;

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                hobby_id = obj.getInt("hobbies_id");

                                // Titles are HTML-decoded twice, as in fetchLatestNews; the mode
                                // argument is passed only on API 24 and up, where the two-argument
                                // fromHtml exists.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    hobby_title = Html.fromHtml(Html.fromHtml(obj.getString("hobby_title"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else {
                                    hobby_title = Html.fromHtml(Html.fromHtml(obj.getString("hobby_title")).toString()).toString();
                                }

                                image_url = obj.getString("photo");

                                //Insert Data To SQLite Database

                                boolean success = dataBaseHelper.insertHobbies(hobby_id, hobby_title, image_url);

                                if (success) {
                                    Log.d("Service reply :", "Hobbies Data Inserted");
                                } else {
                                    Log.d("Service reply :", "Hobbies Data Not Inserted");
                                }


                            }


                        } catch (JSONException e) {
                            // Retried while the counter is below 3; each retry clears the table
                            // again before refilling it.
                            if (fetchHobbiesRetryCount < 3) {
                                fetchUserHobbies();
                            }
                            e.printStackTrace();
                        }

                    }

                }//end if
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchHobbiesRetryCount < 3) {
                    fetchUserHobbies();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "user_hobbies_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }

    /**
     * Fetches the user's hobby activities and upserts them by hobbies_activity_id, queuing one
     * fetchPhotos request of type hobbies_activity per activity. It has no attempt counter and
     * deletes no rows.
     */
    private void fetchHobbiesActivities() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Response->", response);
                    // Negated check: a reply containing No Records is ignored and local activities
                    // stay as they were.
                    if (!response.contains("No Records")) {
                        String response1 = "{hobbies_activity:" + response + "}";
                        JSONObject object;
                        JSONArray array;

                        try {
                            // The id cursor is opened before the reply is parsed and rescanned for
                            // every activity.
                            Cursor cursor = dataBaseHelper.getHobbiesActivityId();
                            object = new JSONObject(response1);
                            array = object.getJSONArray("hobbies_activity");
                            String title, detail, photo, date;
                            int  hobbies_activity_id;

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);
                                // Title and description are decoded twice; activity_date and photo
                                // are stored as sent.
                                hobbies_activity_id = obj.getInt("hobbies_activity_id");

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    title = Html.fromHtml(Html.fromHtml(obj.getString("activity_title"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                    detail = Html.fromHtml(Html.fromHtml(obj.getString("activity_description"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                } else {
                                    title = Html.fromHtml(Html.fromHtml(obj.getString("activity_title")).toString()).toString();

                                    detail = Html.fromHtml(Html.fromHtml(obj.getString("activity_description")).toString()).toString();
                                }

                                date = obj.getString("activity_date");
                                photo = obj.getString("photo");

                                boolean found = false;

                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (hobbies_activity_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }


                                // Insert for an id not in the cursor, update otherwise; either way
                                // the photos request for this activity is queued right after, so 5
                                // activities queue 5 photo requests.
                                if (!found) {
                                    boolean success = dataBaseHelper.insertHobbiesActivity(hobbies_activity_id, title, detail, photo, date);

                                    if (success) {
                                        Log.d("Service reply :", "activities Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "activities Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateHobbiesActivity(hobbies_activity_id, title, detail, photo, date);
                                    if (success) {
                                        Log.d("Service reply :", "activities Data Updated");
                                    } else {
                                        Log.d("Service reply :", "activities Data Not Updated");
                                    }
                                }

                                //========================Fetch Activity Photos From Server===================
                                fetchPhotos(hobbies_activity_id, "hobbies_activity");
                            }

                            cursor.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }//end if
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "hobbies_activities_retrieve");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }


    //FETCH FRIENDS
    public void fetchFriends() {


        // Fetches the user's friends, stores their number as friend_count and writes each one to
        // the friends table, with up to three attempts through fetchFriendsRetryCount.
        fetchFriendsRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Friends  Response->", response);


                    // equals, not contains: only a reply that is exactly No Records zeroes
                    // friend_count and clears the table; any other text, even with extra
                    // whitespace, goes to the JSON parser.
                    if (response.equals("No Records")) {
                        prefsEdit.putInt("friend_count", 0);
                        prefsEdit.commit();
                        dataBaseHelper.deleteFriendsTable();   // Delete Friends Data
                    } else {

                        String response1 = "{friends:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        try {
                            object = new JSONObject(response1);
                            array = object.getJSONArray("friends");
                            // The table is cleared only after the reply has parsed into an array,
                            // so a reply that is not a JSON array leaves the previous friends in
                            // place. friend_count is the array length, committed before any row is
                            // written. Example: 12 friends in the reply store 12 even if a later
                            // item fails to parse.
                            dataBaseHelper.deleteFriendsTable();
                            prefsEdit.putInt("friend_count", array.length());
                            prefsEdit.commit();

                            int length = array.length();

                            Cursor cursor = dataBaseHelper.getFriendsId();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                // friend_id becomes the stored id; tagline is decoded twice, the
                                // other fields are stored as sent, with district_name going in as
                                // the city name.
                                int friends_id = obj.getInt("friend_id");
                                String child_image_url = obj.getString("profile_img");
                                String cover_image_url = obj.getString("cover_img");
                                String child_name = obj.getString("child_name");
                                String child_nick_name = obj.getString("nickname");
                                String friends_type = obj.getString("friend_type");
                                String tag_line = "";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tag_line = Html.fromHtml(Html.fromHtml(obj.getString("tagline"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else {
                                    tag_line = Html.fromHtml(Html.fromHtml(obj.getString("tagline")).toString()).toString();
                                }
                                String state_name = obj.getString("state_name");
                                String city_name = obj.getString("district_name");

                                boolean found = false;

                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (friends_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }

                                // Upsert by friend_id against the cursor; the boolean result is
                                // only logged.
                                if (!found) {
                                    boolean success = dataBaseHelper.insertFriend(friends_id, child_name, child_image_url, cover_image_url, child_nick_name, tag_line, state_name, city_name, friends_type);

                                    if (success) {
                                        Log.d("Service reply :", "Friends Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "Friends Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateFriend(friends_id, child_name, child_image_url, cover_image_url, child_nick_name, tag_line, state_name, city_name, friends_type);
                                    if (success) {
                                        Log.d("Service reply :", "Friends Data Updated");
                                    } else {
                                        Log.d("Service reply :", "Friends Data Not Updated");
                                    }
                                }

                            }
                            cursor.close();

                        } catch (JSONException e) {
                            if (fetchFriendsRetryCount < 3) {
                                fetchFriends();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchFriendsRetryCount < 3) {
                    fetchFriends();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "friend_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }

    //FETCH REQUESTS
    public void fetchRequests() {
        // Fetches friend requests sent to this user, stores their number as request_count and
        // upserts each by friend_req_id, with up to three attempts through fetchRequestRetryCount.
        fetchRequestRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Requests Response ->", response);

                    // Exact match, as in fetchFriends: only the reply No Records zeroes
                    // request_count and clears the table.
                    if (response.equals("No Records")) {
                        prefsEdit.putInt("request_count", 0);
                        prefsEdit.commit();
                        dataBaseHelper.deleteRequestTable();   // Delete Requests Data
                    } else {

                        JSONObject object;
                        JSONArray array;
                        String response1 = "{requests:" + response + "}";
                        // The cursor is opened outside the try. On a parse error the catch closes
                        // it and makes the retry call instead.
                        Cursor cursor = dataBaseHelper.getFriendsReqId();

                        try {
                            object = new JSONObject(response1);
                            array = object.getJSONArray("requests");

                            // request_count is the number of requests in the reply and is
                            // committed before rows are written, so it can count items that a
                            // later parse error stops from being stored.
                            prefsEdit.putInt("request_count", array.length());
                            prefsEdit.commit();

                            int req_id, sent_to, sent_from;
                            String child_name, child_image;

                            for (int i = 0; i < array.length(); i++) {


                                JSONObject json = array.getJSONObject(i);
                                // Each request stores its id, the two user ids, and the name and
                                // profile image read from child_name and profile_img.
                                req_id = json.getInt("friend_req_id");
                                sent_to = json.getInt("sent_to");
                                sent_from = json.getInt("sent_from");
                                child_image = json.getString("profile_img");
                                child_name = json.getString("child_name");

                                boolean found = false;
                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (req_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }

                                // Upsert by friend_req_id; stored requests absent from the reply
                                // are not removed on this path.
                                if (!found) {
                                    boolean success = dataBaseHelper.insertFriendReq(req_id, sent_to, sent_from, child_name, child_image);
                                    if (success) {
                                        Log.d("Service reply :", "Friends Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "Friends Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateFriendReq(req_id, sent_to, sent_from, child_name, child_image);
                                    if (success) {
                                        Log.d("Service reply :", "Friends Data Updated");
                                    } else {
                                        Log.d("Service reply :", "Friends Data Not Updated");
                                    }
                                }

                            }

                            cursor.close();

                        } catch (JSONException e) {
                            cursor.close();
                            if (fetchRequestRetryCount < 3) {
                                fetchRequests();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchRequestRetryCount < 3) {
                    fetchRequests();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "friend_request_retrive");
                // The user's id goes out under sent_to here, where the other fetches use user_id.
                params.put("sent_to", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }

    //FETCH SENT REQUESTS
    public void fetchMySentRequests() {
        // Fetches the friend requests this user has sent, stores their number as
        // user_request_count and writes each row, with up to three attempts through
        // fetchUserRequestRetryCount.
        fetchUserRequestRetryCount++;

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Requests Response ->", response);

                    // Exact match on No Records zeroes user_request_count and clears the table.
                    if (response.equals("No Records")) {
                        prefsEdit.putInt("user_request_count", 0);
                        prefsEdit.commit();
                        dataBaseHelper.deleteMySentRequestTable();   // Delete Sent Requests Data

                    } else {


                        JSONObject object;
                        JSONArray array;

                        String response1 = "{user_requests:" + response + "}";

                        // Cleared before parsing, so the rows written below are the items parsed
                        // this time; a parse failure leaves the table empty or partly filled.
                        dataBaseHelper.deleteMySentRequestTable();
                        try {
                            object = new JSONObject(response1);
                            array = object.getJSONArray("user_requests");

                            prefsEdit.putInt("user_request_count", array.length());
                            prefsEdit.commit();

                            int req_id, sent_to, sent_from;
                            String child_name, child_image;

                            for (int i = 0; i < array.length(); i++) {


                                JSONObject json = array.getJSONObject(i);
                                req_id = json.getInt("friend_req_id");
                                sent_to = json.getInt("sent_to");
                                sent_from = json.getInt("sent_from");
                                child_image = json.getString("profile_img");
                                child_name = json.getString("child_name");

                                // Plain inserts with no id lookup, since the table was just
                                // cleared.
                                boolean success = dataBaseHelper.insertMySentReq(req_id, sent_to, sent_from, child_name, child_image);
                                if (success) {
                                    Log.d("Service reply :", "Friends Data Inserted");
                                } else {
                                    Log.d("Service reply :", "Friends Data Not Inserted");
                                }
                            }
                        } catch (JSONException e) {
                            if (fetchUserRequestRetryCount < 3) {
                                fetchMySentRequests();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchUserRequestRetryCount < 3) {
                    fetchMySentRequests();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "retrieve_user_request");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }


    // Json loading for Advertisement
    public void fetchAdds() {   // fetch Advertisement
        // Fetches advertisements for the user's birth date and location, rewrites the ads table
        // with them and sets fetch_advt, with up to three attempts through fetchAdsRetryCount.
        fetchAdsRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {

                    Log.d("Response->", response);


                    // Exact match: a No Records reply clears the table and leaves fetch_advt as it
                    // was.
                    if (response.equals("No Records")) {   // Server Returned Empty Data
                        dataBaseHelper.deleteAdvTable();   // Delete Advt Data
                    } else {

                        String response1 = "{adds:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        // Cleared before parsing, so a reply that fails to parse leaves no ads, or
                        // only those before the failing item, unless a retry succeeds.
                        dataBaseHelper.deleteAdvTable();   // Delete Advt Data

                        try {
                            object = new JSONObject(response1);
                            array = object.getJSONArray("adds");
                            String title, detail;
                            String url;
                            String photo;
                            int advt_id;

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);

                                // advt_title and advt_disc are decoded twice; advt_url and
                                // advt_photo are stored as sent.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    title = Html.fromHtml(Html.fromHtml(json.getString("advt_title"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                    detail = Html.fromHtml(Html.fromHtml(json.getString("advt_disc"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                } else {
                                    title = Html.fromHtml(Html.fromHtml(json.getString("advt_title")).toString()).toString();

                                    detail = Html.fromHtml(Html.fromHtml(json.getString("advt_disc")).toString()).toString();
                                }

                                advt_id = json.getInt("advt_id");

                                url = json.getString("advt_url");

                                photo = json.getString("advt_photo");

                                //Insert Data To SQLite Database

                                boolean success = dataBaseHelper.insertAdv(advt_id, title, photo, url, detail);

                                if (success) {
                                    Log.d("Service reply :", "Hobbies Data Inserted");
                                } else {
                                    Log.d("Service reply :", "Hobbies Data Not Inserted");
                                }
                            }

                            // fetch_advt becomes true only after every item has been read and
                            // passed to insertAdv; a JSONException skips this line, and nothing in
                            // this class sets it back to false.
                            prefsEdit.putBoolean("fetch_advt", true);
                            prefsEdit.commit();
                        } catch (JSONException e) {
                            if (fetchAdsRetryCount < 3) {
                                fetchAdds();
                            }
                            e.printStackTrace();
                        }

                    }

                }//end if
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchAdsRetryCount < 3) {
                    fetchAdds();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "advertise_retrieve");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                // Same user and location parameters as fetchAllFollows, with the same fallbacks.
                params.put("date_of_birth", sharedPreferences.getString("dob", null));
                params.put("state_id", String.valueOf(sharedPreferences.getInt("state_id", 0)));
                params.put("district_id", String.valueOf(sharedPreferences.getInt("city_id", 0)));
                params.put("area_id", String.valueOf(sharedPreferences.getInt("area_id", 0)));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };


        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    // Json loading for Updates
    public void fetchUpdates() {
        // Fetches the user's updates with their reaction and comment counts, upserts them by
        // updates_id, and queues a likes and a comments request per update, with up to three
        // attempts through fetchUpdatesRetryCount.
        fetchUpdatesRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {
                    Log.d("Response->", response);

                    // contains: any reply with No Records in it clears the updates table.
                    if (response.contains("No Records")) {
                        dataBaseHelper.deleteUpdatesTable();
                    } else {
                        String response1 = "{updates:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        try {

                            object = new JSONObject(response1);
                            array = object.getJSONArray("updates");

                            // The cursor is opened only after the reply has parsed into an array.
                            Cursor cursor = dataBaseHelper.getUpdatesId();

                            boolean found;

                            String title, image, date, child_name;
                            int like_count, wow_count, haha_count, crazy_count, sad_count, angry_count, love_count, post_id, user_id, comments_count;

                            for (int i = 0; i < array.length(); i++) {
                                found = false;

                                JSONObject obj = array.getJSONObject(i);

                                // The stored title comes from description, decoded twice; int_date
                                // and photo are stored as sent.
                                post_id = obj.getInt("updates_id");

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    title = Html.fromHtml(Html.fromHtml(obj.getString("description"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else
                                    title = Html.fromHtml(Html.fromHtml(obj.getString("description")).toString()).toString();


                                date = obj.getString("int_date");
                                image = obj.getString("photo");
                                // Seven reaction counts and the comment count are read with
                                // getInt; a missing or non-numeric count throws JSONException,
                                // ending the loop at that update and starting a retry while the
                                // counter allows.
                                like_count = obj.getInt("likeCount");
                                love_count = obj.getInt("loveCount");
                                haha_count = obj.getInt("hahaCount");
                                wow_count = obj.getInt("wowCount");
                                sad_count = obj.getInt("sadCount");
                                angry_count = obj.getInt("angryCount");
                                crazy_count = obj.getInt("crazyCount");
                                comments_count = obj.getInt("CommentsCount");
                                // friend_id is stored as the update's user id, with child_name
                                // beside it.
                                user_id = obj.getInt("friend_id");
                                child_name = obj.getString("child_name");


                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (post_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }


                                if (!found) {
                               /* Insert Data To SQLite Database*/

                                    boolean success = dataBaseHelper.insertUpdates(post_id, title, image, date, like_count, love_count, angry_count, sad_count, wow_count, haha_count, crazy_count, comments_count, user_id, child_name);

                                    if (success) {
                                        Log.d("Service reply :", "Updates Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "Updates Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateUpdates(post_id, title, image, date, like_count, love_count, angry_count, sad_count, wow_count, haha_count, crazy_count, comments_count, user_id, child_name);

                                    if (success) {
                                        Log.d("Service reply :", "Updates Data Updated");
                                    } else {
                                        Log.d("Service reply :", "Updates Data Not Updated");
                                    }
                                }

                                // Two more requests per update, sent with post type UPDATES: 8
                                // updates in a reply queue 16 follow-up requests, none of which
                                // has an attempt counter.
                                fetchLikes(post_id, "UPDATES");
                                fetchComments(post_id, "UPDATES");
                            }
                            cursor.close();

                        } catch (JSONException e) {
                            // A parse failure retries the whole fetch; updates before the failing
                            // item are upserted again and their likes and comments requested
                            // again.
                            if (fetchUpdatesRetryCount < 3) {
                                fetchUpdates();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                if (fetchUpdatesRetryCount < 3) {
                    fetchUpdates();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "updates_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };


        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    /**
     * Fetches the user's pets, upserts them by my_pets_id and queues a likes and a comments
     * request per pet with post type PETS, with up to three attempts through fetchPetsRetryCount.
     */
    private void fetchPets() {
        fetchPetsRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Response->", response);

                    // A reply containing No Records clears the pets table; the data branch deletes
                    // nothing, so pets missing from a reply stay stored.
                    if (response.contains("No Records")) {
                        dataBaseHelper.deletePetsTable();
                    } else {
                        String response1 = "{pets:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        try {

                            int id;
                            String photo, name;
                            Cursor cursor = dataBaseHelper.getPetsId();
                            object = new JSONObject(response1);
                            array = object.getJSONArray("pets");

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);
                                id = obj.getInt("my_pets_id");

                                // pet_name is decoded twice; photo is stored as sent.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    name = Html.fromHtml(Html.fromHtml(obj.getString("pet_name"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else {
                                    name = Html.fromHtml(Html.fromHtml(obj.getString("pet_name")).toString()).toString();
                                }

                                photo = obj.getString("photo");
                                boolean found = false;

                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }


                                if (!found) {
                                    boolean success = dataBaseHelper.insertPets(id, name, photo);

                                    if (success) {
                                        Log.d("Service reply :", "Pets Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "Pets Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updatePets(id, name, photo);

                                    if (success) {
                                        Log.d("Service reply :", "Pets Data Updated");
                                    } else {
                                        Log.d("Service reply :", "Pets Data Not Updated");
                                    }
                                }

                                // 3 pets in a reply queue 6 follow-up requests, each tagged PETS.
                                fetchLikes(id, "PETS");
                                fetchComments(id, "PETS");

                            }

                            cursor.close();

                        } catch (JSONException e) {
                            if (fetchPetsRetryCount < 3) {
                                fetchPets();
                            }
                            e.printStackTrace();
                        }

                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchPetsRetryCount < 3) {
                    fetchPets();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "my_pets_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };


        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    /**
     * Fetches proud moments with their reaction counts, upserts them by my_proud_moment_id, and
     * queues a photos, a likes and a comments request for each, with up to three attempts through
     * fetchProudMomentRetryCount.
     */
    private void fetchProudMoments() {
        fetchProudMomentRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Response->", response);

                    // No Records clears the moments table; the moment photos table is not touched
                    // on this path.
                    if (response.contains("No Records")) {
                        dataBaseHelper.deleteProudMomentTable();
                    } else {
                        String response1 = "{achievements:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        try {
                            // The moment photos table is cleared before parsing, so the
                            // fetchPhotos calls below refill it from nothing; a parse failure
                            // leaves it empty for moments not yet reached.
                            dataBaseHelper.deleteProudMomentPhotosTable();
                            boolean found;

                            int achievement_id, like_count, wow_count, haha_count, crazy_count, sad_count, angry_count, love_count, comments_count;
                            String title, date, detail, photo;
                            Cursor cursor = dataBaseHelper.getProudMomentsId();

                            object = new JSONObject(response1);
                            array = object.getJSONArray("achievements");

                            for (int i = 0; i < array.length(); i++) {
                                found = false;

                                JSONObject obj = array.getJSONObject(i);
                                // Title and description are decoded twice; the date, photo and
                                // eight counts are stored as sent.
                                achievement_id = obj.getInt("my_proud_moment_id");

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    title = Html.fromHtml(Html.fromHtml(obj.getString("proud_moment_title"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                    detail = Html.fromHtml(Html.fromHtml(obj.getString("proud_moment_description"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                } else {
                                    title = Html.fromHtml(Html.fromHtml(obj.getString("proud_moment_title")).toString()).toString();

                                    detail = Html.fromHtml(Html.fromHtml(obj.getString("proud_moment_description")).toString()).toString();
                                }
                                date = obj.getString("proud_moment_date");
                                photo = obj.getString("photo");
                                like_count = obj.getInt("likeCount");
                                love_count = obj.getInt("loveCount");
                                haha_count = obj.getInt("hahaCount");
                                wow_count = obj.getInt("wowCount");
                                sad_count = obj.getInt("sadCount");
                                angry_count = obj.getInt("angryCount");
                                crazy_count = obj.getInt("crazyCount");
                                comments_count = obj.getInt("CommentsCount");

                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (achievement_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }


                                // Upsert by my_proud_moment_id; moments missing from the reply
                                // stay stored.
                                if (!found) {
                                    boolean success = dataBaseHelper.insertProudMoments(achievement_id, title, detail, photo, date, like_count, love_count, angry_count, sad_count, wow_count, haha_count, crazy_count, comments_count);

                                    if (success) {
                                        Log.d("Service reply :", "Proud moment Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "Proud moment Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateProudMoments(achievement_id, title, detail, photo, date, like_count, love_count, angry_count, sad_count, wow_count, haha_count, crazy_count, comments_count);

                                    if (success) {
                                        Log.d("Service reply :", "Proud moment Data Updated");
                                    } else {
                                        Log.d("Service reply :", "Proud moment Data Not Updated");
                                    }
                                }

                                // ==============Fetch Proud Moment Photos=========
                                fetchPhotos(achievement_id, "proud_moment");

                                // With the photos request just above, each moment queues three
                                // requests, so 5 moments lead to 15. The post type PROUD MOMENT
                                // contains a space and is sent as written, form-encoded by Volley.
                                fetchLikes(achievement_id, "PROUD MOMENT");
                                fetchComments(achievement_id, "PROUD MOMENT");

                            }
                            cursor.close();

                        } catch (JSONException e) {
                            if (fetchProudMomentRetryCount < 3) {
                                fetchProudMoments();
                            }
                            e.printStackTrace();
                        }

                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchProudMomentRetryCount < 3) {
                    fetchProudMoments();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "my_proud_moment_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };


        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    /**
     * Fetches albums with their reaction counts, upserts them by my_album_id, and queues a photos,
     * a likes and a comments request per album, with up to three attempts through
     * fetchAlbumsRetryCount.
     */
    private void fetchAlbum() {
        fetchAlbumsRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Response->", response);

                    // No Records clears the albums table only; album photos stay.
                    if (response.contains("No Records")) {
                        dataBaseHelper.deleteAlbumTable();
                    } else {
                        String response1 = "{album:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        try {
                            // Album photos are cleared before parsing and refilled by the
                            // fetchPhotos calls below; the id cursor for the albums themselves is
                            // opened next.
                            dataBaseHelper.deleteAlbumPhotosTable();
                            Cursor cursor = dataBaseHelper.getAlbumId();

                            object = new JSONObject(response1);
                            array = object.getJSONArray("album");
                            String title, detail, photo, date;
                            int like_count, wow_count, haha_count, crazy_count, sad_count, angry_count, love_count, comments_count, album_id;

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);
                                album_id = obj.getInt("my_album_id");

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    title = Html.fromHtml(Html.fromHtml(obj.getString("album_title"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                    detail = Html.fromHtml(Html.fromHtml(obj.getString("album_description"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                } else {
                                    title = Html.fromHtml(Html.fromHtml(obj.getString("album_title")).toString()).toString();

                                    detail = Html.fromHtml(Html.fromHtml(obj.getString("album_description")).toString()).toString();
                                }
                                date = obj.getString("album_date");
                                photo = obj.getString("photo");
                                like_count = obj.getInt("likeCount");
                                love_count = obj.getInt("loveCount");
                                haha_count = obj.getInt("hahaCount");
                                wow_count = obj.getInt("wowCount");
                                sad_count = obj.getInt("sadCount");
                                angry_count = obj.getInt("angryCount");
                                crazy_count = obj.getInt("crazyCount");
                                comments_count = obj.getInt("CommentsCount");

                                boolean found = false;

                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (album_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }
                                if (!found) {
                                    boolean success = dataBaseHelper.insertAlbum(album_id, title, detail, photo, date, like_count, love_count, angry_count, sad_count, wow_count, haha_count, crazy_count, comments_count);

                                    if (success) {
                                        Log.d("Service reply :", "album Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "album Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateAlbum(album_id, title, detail, photo, date, like_count, love_count, angry_count, sad_count, wow_count, haha_count, crazy_count, comments_count);
                                    if (success) {
                                        Log.d("Service reply :", "album Data Updated");
                                    } else {
                                        Log.d("Service reply :", "album Data Not Updated");
                                    }
                                }


                                // Photos are requested with type album, which also makes
                                // fetchPhotos load each image through imageLoader; with likes and
                                // comments that is 3 requests per album.
                                fetchPhotos(album_id, "album");

                                fetchLikes(album_id, "ALBUM");
                                fetchComments(album_id, "ALBUM");


                            }
                            cursor.close();
                        } catch (JSONException e) {
                            // A retry clears album photos again and requeues every album's three
                            // follow-up requests.
                            if (fetchAlbumsRetryCount < 3) {
                                fetchAlbum();
                            }
                            e.printStackTrace();
                        }

                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchAlbumsRetryCount < 3) {
                    fetchAlbum();
                }
                Log.d("Volley Error", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "my_album_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));


                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };


        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    /**
     * Fetches the photos of one album, proud moment or hobby activity and upserts them into the
     * matching photo table. type selects the request, the id key and the table: album and
     * proud_moment by exact text, and any other value is handled as a hobby activity. There is no
     * attempt counter; a failure is only logged.
     */
    private void fetchPhotos(final int id, final String type) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("photos Response->", response);

                    // A reply containing No Records only logs; no photo rows are removed on this
                    // path.
                    if (response.contains("No Records")) {
                        Log.d("response :", "No Records");
                    } else {
                        boolean found;

                        String response1 = "{photos:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        Cursor cursor;
                        // The id cursor comes from the photo table that type selects, and is
                        // opened before the reply is parsed; the catch below closes it as well.
                        if (type.equals("album"))
                            cursor = dataBaseHelper.getAlbumPhotosId();
                        else if(type.equals("proud_moment"))
                            cursor = dataBaseHelper.getProudMomentPhotosId();
                        else cursor = dataBaseHelper.getHobbiesActivityPhotosId();

                        try {

                            object = new JSONObject(response1);
                            array = object.getJSONArray("photos");
                            String url;
                            // photo_id starts at 0 and is set in every branch of the type choice
                            // below before it is used.
                            int photo_id = 0;
                            for (int i = 0; i < array.length(); i++) {
                                found = false;
                                JSONObject obj = array.getJSONObject(i);
                                url = obj.getString("photo");
                                // Album photos are also requested through imageLoader as soon as
                                // they are read. Example: user id 42, album 7 and file name my
                                // pic.jpg give a path ending
                                // /photos/42/my_album/7/gallary/my%20pic.jpg, since Uri.encode
                                // escapes the space.
                                if (type.equals("album")) {
                                    photo_id = obj.getInt("my_album_photo_id");

                                    imageLoader.loadImage("https://www.service.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_album/" + id + "/gallary/" + Uri.encode(url), new MALImageLoadingListener());
                                } else if (type.equals("proud_moment")){
                                    // Proud moment photos follow the same path with
                                    // my_proud_moment in place of my_album.
                                    photo_id = obj.getInt("my_proud_moment_photo_id");

                                    imageLoader.loadImage("https://www.service.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_proud_moment/" + id + "/gallary/" + Uri.encode(url), new MALImageLoadingListener());
                                } else photo_id = obj.getInt("hobbies_activity_photo_id");
                                // Hobby activity photos are only stored, not loaded. The search
                                // below matches photo_id against column 0 of the chosen cursor.
                                cursor.moveToFirst();

                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (photo_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }
                                // A new photo_id is inserted with its parent id and file name into
                                // the table for type; a known one is updated with the same three
                                // values.
                                if (!found) {
                                    if (type .equals( "album")) {
                                        boolean success = dataBaseHelper.insertAlbumPhotos(photo_id, id, url);

                                        if (success) {
                                            Log.d("Service reply :", "album photo Inserted");
                                        } else {
                                            Log.d("Service reply :", "album photo Not Inserted");
                                        }
                                    }else if(type.equals("proud_moment")) {
                                        boolean success = dataBaseHelper.insertProudMomentPhotos(photo_id, id, url);

                                        if (success) {
                                            Log.d("Service reply :", "proud moment photo Inserted");
                                        } else {
                                            Log.d("Service reply :", "proud moment photo Not Inserted");
                                        }
                                    }
                                    else {
                                        boolean success = dataBaseHelper.insertHobbiesActivityPhotos(photo_id, id, url);

                                        if (success) {
                                            Log.d("Service reply :", "proud moment photo Inserted");
                                        } else {
                                            Log.d("Service reply :", "proud moment photo Not Inserted");
                                        }
                                    }
                                } else {
                                    if (type .equals( "album")){
                                        boolean success = dataBaseHelper.updateAlbumPhotos(photo_id, id, url);

                                        if (success) {
                                            Log.d("Service reply :", "album photo Updated");
                                        } else {
                                            Log.d("Service reply :", "album photo Not Updated");
                                        }
                                    }else if(type.equals("proud_moment")){
                                        boolean success = dataBaseHelper.updateProudMomentPhotos(photo_id, id, url);

                                        if (success) {
                                            Log.d("Service reply :", "proud moment photo Updated");
                                        } else {
                                            Log.d("Service reply :", "proud moment photo Not Updated");
                                        }
                                    }else {
                                        boolean success = dataBaseHelper.updateHobbiesActivityPhotos(photo_id, id, url);

                                        if (success) {
                                            Log.d("Service reply :", "proud moment photo Updated");
                                        } else {
                                            Log.d("Service reply :", "proud moment photo Not Updated");
                                        }
                                    }
                                }

                            }
                            cursor.close();
                        } catch (JSONException e) {
                            // Closed on the failure path too; no retry follows for photos.
                            cursor.close();
                            e.printStackTrace();
                        }

                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("key", "YOUR_API_KEY");

                // The req name and the key that carries id follow the same three-way choice on
                // type as the listener.
                if (type .equals( "album")) {
                    params.put("req", "my_album_photo_retrive");
                    params.put("my_album_id", String.valueOf(id));
                } else if(type.equals("proud_moment")) {
                    params.put("req", "my_proud_moment_photo_retrive");
                    params.put("my_proud_moment_id", String.valueOf(id));
                }
                else {
                    params.put("req", "hobbies_activities_retrieve_photo");
                    params.put("hobbies_activity_id", String.valueOf(id));
                }

                params.put("user_id", sharedPreferences.getString("user_id", "-1"));


                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    /**
     * Fetches likes for one post, identified by post_id and post_type, and upserts each like by
     * likes_id; it has no attempt counter and a failure is only printed.
     */
    private void fetchLikes(final int post_id, final String post_type) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {

                    Log.d("Response->", response);

                    // A reply containing No Records is ignored, so likes no longer on the server
                    // stay stored locally.
                    if (!response.contains("No Records")) {
                        String response1 = "{likes:" + response + "}";

                        JSONObject object;
                        JSONArray array;
                        CommentsBean commentsBean;

                        ArrayList<CommentsBean> commentsList = new ArrayList<>();

                        try {

                            // One id cursor serves the whole reply, rescanned for each like.
                            Cursor cursor = dataBaseHelper.getServerLikesId();
                            object = new JSONObject(response1);
                            array = object.getJSONArray("likes");
                            String type, like_type, user_name, image_url, like_date;
                            // This post_id shadows the method parameter inside the listener: the
                            // stored post id is the one in each item, while getParams below still
                            // sends the parameter.
                            int likes_id, post_id, user_id, friend_id;

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);

                                commentsBean = new CommentsBean();


                                likes_id = json.getInt("likes_id");
                                user_id = json.getInt("user_id");
                                post_id = json.getInt("post_id");
                                type = json.getString("post_type");
                                like_type = json.getString("like_type");
                                like_date = json.getString("like_date");
                                friend_id = json.getInt("friends_id");
                                // child_name and profile_img are stored as the liker's name and
                                // image; like_type and like_date are stored as sent.
                                user_name = json.getString("child_name");
                                image_url = json.getString("profile_img");
                                commentsList.add(commentsBean);

                                boolean found = false;

                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (likes_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }

                                // Upsert by likes_id; the result is only logged.
                                if (!found) {
                                    boolean success = dataBaseHelper.insertServerLikes(likes_id, user_id, post_id, type, like_type, friend_id, like_date, user_name, image_url);
                                    if (success) {
                                        Log.d("Service reply :", "likes Inserted");
                                    } else {
                                        Log.d("Service reply :", "likes Not Inserted");
                                    }

                                } else {
                                    boolean success = dataBaseHelper.updateServerLikes(likes_id, user_id, post_id, type, like_type, friend_id, like_date, user_name, image_url);
                                    if (success) {
                                        Log.d("Service reply :", "likes Updated");
                                    } else {
                                        Log.d("Service reply :", "likes Not Updated");
                                    }
                                }

                            }

                            cursor.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // post_type goes out exactly as the caller passed it, for example UPDATES or PROUD
                // MOMENT.
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "likes_retrieve");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("post_id", String.valueOf(post_id));
                params.put("post_type", post_type);


                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    /**
     * Fetches comments for one post and upserts each by comments_id; like fetchLikes it has no
     * attempt counter and prints failures.
     */
    private void fetchComments(final int post_id, final String post_type) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {

                    Log.d("Response->", response);

                    if (!response.contains("No Records")) {
                        String response1 = "{comments:" + response + "}";

                        JSONObject object;
                        JSONArray array;
                        ArrayList<CommentsBean> commentsList = new ArrayList<>();
                        CommentsBean commentsBean;

                        try {
                            Cursor cursor = dataBaseHelper.getCommentsId();
                            object = new JSONObject(response1);
                            array = object.getJSONArray("comments");
                            String type, comment_detail, user_name, image_url, comment_date;
                            // As in fetchLikes, this post_id shadows the parameter for the rest of
                            // the listener.
                            int comments_id, post_id, user_id, friend_id;

                            for (int i = 0; i < array.length(); i++) {


                                JSONObject json = array.getJSONObject(i);

                                commentsBean = new CommentsBean();

                                comments_id = json.getInt("comments_id");
                                user_id = json.getInt("user_id");
                                post_id = json.getInt("post_id");
                                type = json.getString("post_type");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    // The comment text is decoded twice; comment_date, friends_id,
                                    // child_name and profile_img are stored as sent.
                                    comment_detail = Html.fromHtml(Html.fromHtml(json.getString("comment"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                } else
                                    comment_detail = Html.fromHtml(Html.fromHtml(json.getString("comment")).toString()).toString();

                                comment_date = json.getString("comment_date");
                                friend_id = json.getInt("friends_id");
                                user_name = json.getString("child_name");
                                image_url = json.getString("profile_img");
                                commentsList.add(commentsBean);

                                boolean found = false;
                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (comments_id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }

                                if (!found) {
                                    // Insert for an unseen comments_id, update otherwise; comments
                                    // missing from the reply are left in place.
                                    boolean success = dataBaseHelper.insertComments(comments_id, user_id, post_id, type, comment_detail, friend_id, comment_date, user_name, image_url);
                                    if (success) {
                                        Log.d("Service reply :", "comments Inserted");
                                    } else {
                                        Log.d("Service reply :", "comments Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateComments(comments_id, user_id, post_id, type, comment_detail, friend_id, comment_date, user_name, image_url);
                                    if (success) {
                                        Log.d("Service reply :", "comments Updated");
                                    } else {
                                        Log.d("Service reply :", "comments Not Updated");
                                    }
                                }
                            }

                            cursor.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("key", "YOUR_API_KEY");
                params.put("req", "comments_retrieve");

                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("post_id", String.valueOf(post_id));
                params.put("post_type", post_type);

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    //FETCH Story
    private void fetchStories() {
        // Fetches the user's stories and rewrites the stories table with them, with up to three
        // attempts through fetchStoryRetryCount.
        fetchStoryRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {

                    Log.d("Fetch Story Response->", response);

                    // Both branches clear the table; in the data branch this happens before
                    // parsing, so a failed parse leaves it empty or partly filled.
                    if (response.contains("No Records")) {
                        dataBaseHelper.deleteStoriesTable();   // Delete Stories Data
                    } else {
                        dataBaseHelper.deleteStoriesTable();   // Delete Stories Data

                        String response1 = "{story:" + response + "}";

                        JSONObject object;
                        JSONArray array;
                        try {
                            object = new JSONObject(response1);
                            array = object.getJSONArray("story");
                            String title, date, photo_one, photo_two, story_type_id;
                            int story_id;
                            for (int i = 0; i < array.length(); i++) {


                                JSONObject json = array.getJSONObject(i);

                                story_id = json.getInt("stories_id");

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    title = Html.fromHtml(Html.fromHtml(json.getString("title"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                } else
                                    title = Html.fromHtml(Html.fromHtml(json.getString("title")).toString()).toString();

                                // my_story_id is kept as text and stored as the story type id.
                                story_type_id = json.getString("my_story_id");
                                // Items whose stories_id is 0 are skipped; the id is read a second
                                // time here with getInt and equals story_id.
                                if (json.getInt("stories_id") != 0) {

                                    photo_one = json.getString("photo_one");

                                    photo_two = json.getString("photo_two");

                                    date = json.getString("story_date");

                                    // Plain insert with no id lookup, since the table was cleared
                                    // above.
                                    boolean success = dataBaseHelper.insertStories(story_id, story_type_id, title, date, photo_one, photo_two);

                                    if (success) {
                                        Log.d("Service reply :", "story Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "story Data Not Inserted");
                                    }

                                }


                            }

                        } catch (JSONException e) {
                            if (fetchStoryRetryCount < 3) {
                                fetchStories();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchStoryRetryCount < 3) {
                    fetchStories();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "my_story_retrieve");

                params.put("user_id", sharedPreferences.getString("user_id", "-1"));


                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };


        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }

    //FETCH Family
    private void fetchFamily() {
        // Fetches family members and upserts them by my_family_id, with up to three attempts
        // through fetchFamilyRetryCount.
        fetchFamilyRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Response =============>", response);

                    // This fetch treats a reply containing Failed, not No Records, as empty and
                    // clears the family table for it; a No Records reply goes to the JSON parser
                    // instead.
                    if (response.contains("Failed")) {
                        dataBaseHelper.deleteFamilyTable();
                    } else {
                        String response1 = "{family:" + response + "}";
                        JSONObject object;
                        JSONArray array;
                        try {

                            String member_name, member_image, member_relation, type;
                            Cursor cursor = dataBaseHelper.getFamilyId();
                            boolean found;
                            object = new JSONObject(response1);
                            array = object.getJSONArray("family");
                            int id;
                            for (int i = 0; i < array.length(); i++) {
                                found = false;

                                JSONObject json = array.getJSONObject(i);

                                member_name = json.getString("name");
                                member_image = json.getString("photo");
                                id = json.getInt("my_family_id");


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    member_relation = Html.fromHtml(Html.fromHtml(json.getString("relation"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else
                                    member_relation = Html.fromHtml(Html.fromHtml(json.getString("relation")).toString()).toString();

                                // relation is decoded twice; relation_type, name and photo are
                                // stored as sent.
                                type = json.getString("relation_type");

                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }

                                // Upsert by my_family_id; members missing from the reply stay
                                // stored.
                                if (!found) {
                                    boolean success = dataBaseHelper.insertFamily(id, member_name, member_relation, member_image, type);

                                    if (success) {
                                        Log.d("Service reply :", "family Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "family Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateFamily(id, member_name, member_relation, member_image, type);

                                    if (success) {
                                        Log.d("Service reply :", "family Data Updated");
                                    } else {
                                        Log.d("Service reply :", "family Data Not Updated");
                                    }
                                }
                            }
                            cursor.close();
                        } catch (JSONException e) {
                            if (fetchFamilyRetryCount < 3) {
                                fetchFamily();
                            }
                            e.printStackTrace();
                        }
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchFamilyRetryCount < 3) {
                    fetchFamily();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "my_family_retrive");

                params.put("user_id", sharedPreferences.getString("user_id", "-1"));


                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }

    //FETCH Health History
    private void fetchHealthHistory() {
        // Fetches health history entries and upserts them by health_history_id, with up to three
        // attempts through fetchHealthHistoryRetryCount.
        fetchHealthHistoryRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {
                    Log.d("Response->", response);

                    // No Records clears the health history table.
                    if (response.contains("No Records")) {
                        dataBaseHelper.deleteHealthHistoryTable();   // Delete History Data
                    } else {
                        String response1 = "{health:" + response + "}";

                        JSONObject object;
                        JSONArray array;
                        try {
                            int id;
                            Cursor cursor = dataBaseHelper.getHealthHistoryId();
                            boolean found;
                            object = new JSONObject(response1);
                            array = object.getJSONArray("health");

                            String doctor_name, health_detail, image, date;

                            for (int i = 0; i < array.length(); i++) {
                                found = false;
                                JSONObject json = array.getJSONObject(i);

                                // doctor_name and the date are stored as sent, the description is
                                // decoded twice, and prescription_photo becomes the stored image.
                                id = json.getInt("health_history_id");
                                doctor_name = json.getString("doctor_name");
                                date = json.getString("health_history_date");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    health_detail = Html.fromHtml(Html.fromHtml(json.getString("health_history_description"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else
                                    health_detail = Html.fromHtml(Html.fromHtml(json.getString("health_history_description")).toString()).toString();

                                image = json.getString("prescription_photo");
                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }

                                // Upsert by health_history_id; entries missing from the reply stay
                                // stored.
                                if (!found) {
                                    boolean success = dataBaseHelper.insertHealthHistory(id, doctor_name, health_detail, image, date);

                                    if (success) {
                                        Log.d("Service reply :", "family Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "family Data Not Inserted");
                                    }
                                } else {
                                    boolean success = dataBaseHelper.updateHealthHistory(id, doctor_name, health_detail, image, date);

                                    if (success) {
                                        Log.d("Service reply :", "family Data Updated");
                                    } else {
                                        Log.d("Service reply :", "family Data Not Updated");
                                    }
                                }
                            }
                            cursor.close();
                        } catch (JSONException e) {
                            if (fetchHealthHistoryRetryCount < 3) {
                                fetchHealthHistory();
                            }
                            e.printStackTrace();
                        }

                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchHealthHistoryRetryCount < 3) {
                    fetchHealthHistory();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "health_history_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);

        queue.add(sr);

    }

    //FETCH Health
    public void fetchHealth() {
        // Fetches health detail rows, each with a timing, four parameters and six date fields, and
        // upserts them by my_health_id, with up to three attempts through fetchHealthRetryCount.
        fetchHealthRetryCount++;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.service.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {

                    Log.d("Response->", response);

                    // found is declared once for the listener and set back to false at the start
                    // of each item.
                    boolean found;
                    // "No Records" here clears the health details table.
                    if (response.contains("No Records")) {
                        dataBaseHelper.deleteHealthDetailsTable();   // Delete Health Data
                    } else {
                        String response1 = "{health:" + response + "}";

                        JSONObject object;
                        JSONArray array;

                        int id;
                        String date_one, date_two, date_three, date_four, date_five, date_six, param_one, param_two, param_three, param_four, timing;
                        try {
                            Cursor cursor = dataBaseHelper.getHealthDetailsId();
                            object = new JSONObject(response1);
                            array = object.getJSONArray("health");

                            for (int i = 0; i < array.length(); i++) {
                                found = false;

                                JSONObject json = array.getJSONObject(i);

                                id = json.getInt("my_health_id");


                                // timing and the six date fields are stored as sent; only the four
                                // params are decoded twice.
                                timing = json.getString("timing");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    param_one = Html.fromHtml(Html.fromHtml(json.getString("param_one"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                    param_two = Html.fromHtml(Html.fromHtml(json.getString("param_two"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                    param_three = Html.fromHtml(Html.fromHtml(json.getString("param_three"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                    param_four = Html.fromHtml(Html.fromHtml(json.getString("param_four"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();

                                } else {
                                    param_one = Html.fromHtml(Html.fromHtml(json.getString("param_one")).toString()).toString();

                                    param_two = Html.fromHtml(Html.fromHtml(json.getString("param_two")).toString()).toString();

                                    param_three = Html.fromHtml(Html.fromHtml(json.getString("param_three")).toString()).toString();

                                    param_four = Html.fromHtml(Html.fromHtml(json.getString("param_four")).toString()).toString();
                                }

                                date_one = json.getString("date_one");
                                date_two = json.getString("date_two");
                                date_three = json.getString("date_three");
                                date_four = json.getString("date_four");
                                date_five = json.getString("date_five");
                                date_six = json.getString("date_six");

                                cursor.moveToFirst();
                                for (int x = 0; x < cursor.getCount(); x++) {
                                    if (id == cursor.getInt(0)) {
                                        found = true;
                                        break;
                                    }
                                    cursor.moveToNext();
                                }
                                // Insert for an unseen id, update otherwise, passing the same
                                // twelve values in the same order to either call.
                                if (!found) {
                                    boolean success = dataBaseHelper.insertHealthDetails(id, timing, param_one, param_two, param_three, param_four, date_one, date_two, date_three, date_four, date_five, date_six);
                                    if (success) {
                                        Log.d("Service reply :", "health Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "health Data Not Inserted");
                                    }

                                } else {
                                    boolean success = dataBaseHelper.updateHealthDetails(id, timing, param_one, param_two, param_three, param_four, date_one, date_two, date_three, date_four, date_five, date_six);
                                    if (success) {
                                        Log.d("Service reply :", "health Data Updated");
                                    } else {
                                        Log.d("Service reply :", "health Data Not Updated");
                                    }
                                }
                            }
                            cursor.close();
                        } catch (JSONException e) {
                            if (fetchHealthRetryCount < 3) {
                                fetchHealth();
                            }
                            e.printStackTrace();
                        }

                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fetchHealthRetryCount < 3) {
                    fetchHealth();
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "my_health_retrieve");


                params.put("user_id", sharedPreferences.getString("user_id", "-1"));


                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);

    }

    /**
     * Binder handed out by onBind; it holds no state of its own and reaches the service through
     * its outer instance.
     */
    public class LocalBinder extends Binder {

        /**
         * Package-private, so only code in this package can get the service object; returns the
         * instance this binder was created in.
         */
        DownloadService getService() {

            return DownloadService.this;
        }
    }
}
