/*
 * Fetches the logged-in user's notifications from the server, writes them to the local database
 * and posts one summary notification. onCreate fetches when the device is online and the login
 * flag is set, then makes sure a repeating alarm to OnAlarmReceiver exists; onDestroy runs the
 * same alarm check again. onStartCommand asks the service to stop straight away, so the work of a
 * start is what onCreate began, and the Volley callbacks arrive later on the shared request queue.
 * On a parsed reply the table is cleared, each notification is inserted or updated, the count goes
 * to preferences and a notification lists every text. A failed request or parse retries through
 * the static counter.
 */
package app.bravalix.services.my.adorable.life;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {

    /**
     * 1000 × 60 × 30 = 1,800,000 ms, so the alarm repeats every 30 minutes.
     */
    private static final long PERIOD = 1000 * 60 * 30;
    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();
    /**
     * The app's shared Volley queue from HTTPRequestQueue; the fetch request is added here.
     */
    private RequestQueue queue;
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Holds is_login, user_id and latest_time, which are read here, and notification_count, which
     * is written after each parsed reply.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;
    /**
     * This is static, so it is shared by every instance in the process, and it is reset before the
     * fetch in onCreate. Retries happen only while it is below 3, so each start of the service
     * allows up to three attempts.
     */
    private static int fetchNotificationRetryCount = 0;
    /**
     * Class for clients to access.
     */
    public class LocalBinder extends Binder {
        NotificationService getService() {
            // Return this instance so clients can call public methods
            return NotificationService.this;
        }
    }

    @Override
    public void onCreate() {
        // Every field is set before the fetch because getParams and the response listener read
        // sharedPreferences, prefsEdit and dataBaseHelper.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        sharedPreferences = getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        // The fetch needs both a connection and the login flag; without either, only the alarm
        // check below runs.
        if(HTTPRequestQueue.isOnline(this)) {
            if (sharedPreferences.getBoolean("is_login", false)) {
                fetchNotificationRetryCount = 0;
                fetchNotification();
            }
        }
        // FLAG_NO_CREATE makes getBroadcast return null when no matching PendingIntent exists, so
        // this tests for a scheduled alarm without creating one. The request code 0 and target
        // must match the ones used when scheduling.
        boolean isAlarmActive = (PendingIntent.getBroadcast(this, 0, new Intent(this, OnAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
        if(!isAlarmActive) {
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(this, OnAlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The first broadcast is due now, then one every PERIOD; RTC does not wake a sleeping
            // device, so a broadcast that falls due during sleep is delivered when the device
            // wakes.
            manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), PERIOD, pendingIntent);
            Log.d("Alarm Set=============", "=========================================================> ");
        }

    }
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LocalService", "Received start id " + startId + ": " + intent);

        // START_NOT_STICKY means the system will not recreate the service after killing it; the
        // alarm is what starts it again.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The alarm is scheduled again on teardown only if it no longer exists, using the same
        // test as onCreate.
        boolean isAlarmActive = (PendingIntent.getBroadcast(this, 0, new Intent(this, OnAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
        if(!isAlarmActive) {
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(this, OnAlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), PERIOD, pendingIntent);
            Log.d("NS NotificationService", "Service Stopped ");
        }
    }

    public void fetchNotification(){
        // The counter is raised before sending, so the first call makes it 1, retries at 1 and 2
        // make it 2 and 3, and at 3 the test 3 < 3 fails.
        fetchNotificationRetryCount =fetchNotificationRetryCount+1;
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.newsapp.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty or null body is only logged and does not trigger a retry.
                        if(response!=null && !response.equals("")){
                            Log.d("Notification Response->", response);
                            // The literal "No Records" means nothing new, so prefs, the stored
                            // notifications and the notification are left untouched.
                            if(!response.equals("No Records")){
                                // Wraps the raw array text so it can be parsed as an object:
                                // "[{…}]" becomes "{notifications:[{…}]}", and org.json accepts
                                // the unquoted key. A body that is not an array makes getJSONArray
                                // throw and takes the retry path.
                                response = "{notifications:" + response + "}";
                                try {
                                    JSONObject object = new JSONObject(response);
                                    JSONArray notification = object.getJSONArray("notifications");
                                    // The stored notifications give way to the list only once
                                    // it has been read, so a failed fetch keeps them.
                                    dataBaseHelper.deleteNotificationTable();
                                    // Stores how many notifications arrived in this reply; commit
                                    // writes synchronously before the loop runs.
                                    prefsEdit.putInt("notification_count",notification.length());
                                    prefsEdit.commit();
                                    // This cursor is read after the table delete above, so it
                                    // reflects the table as the delete left it.
                                    Cursor ids = dataBaseHelper.getNotificationId();
                                    String msg = "";
                                    for(int i=0;i<notification.length();i++){

                                        JSONObject job = notification.getJSONObject(i);
                                        // Each element needs all four keys. A missing key throws
                                        // JSONException midway, which leaves the rows written so
                                        // far in the table and goes to the retry path.
                                        int notification_id = job.getInt("notifications_id");
                                        String notification_text = job.getString("notification_text");
                                        int friend_id = job.getInt("friend_id");
                                        int redirect_id = job.getInt("redirect_id");
                                        boolean isExist =false;
                                        // The cursor is rewound for each notification and scanned
                                        // linearly until an id matches.
                                        ids.moveToFirst();
                                        for(int j =0; j<ids.getCount();j++){
                                            if(notification_id==ids.getInt(0)){
                                                isExist = true;
                                                break;
                                            }
                                            ids.moveToNext();
                                        }

                                        if(!isExist){
                                            if(dataBaseHelper.insertNotification(notification_id,friend_id,notification_text,redirect_id))
                                                Log.d("Service reply :","notification Inserted");
                                            else
                                                Log.d("Service reply :","notification Not Inserted");
                                        }else{
                                            if(dataBaseHelper.updateNotifications(notification_id,friend_id,notification_text,redirect_id))
                                                Log.d("Service reply :","notification Updated");
                                            else
                                                Log.d("Service reply :","notification Not Updated");
                                        }

                                        // Texts are joined with a newline each, so "A" and "B"
                                        // give "A\nB\n" as the big text.
                                        msg = msg+notification_text+"\n";
                                    }
                                    ids.close();
                                    // This also runs for an empty array, posting "You Have 0
                                    // Pending Notifications" with an empty message.
                                    showNotification(notification.length(),msg);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // The retry sends a new request at once, bounded by the static
                                    // counter.
                                    if(fetchNotificationRetryCount<3)
                                        fetchNotification();
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            Log.d("Response in Service", "No data found");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        // Network and server errors use the same bounded retry as parse failures.
                        if(fetchNotificationRetryCount<3)
                            fetchNotification();
                        error.printStackTrace();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // user_id falls back to "-1" when none is stored, and notification_date is sent
                // only when latest_time exists.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "notifications_retrive");
                params.put("user_id",sharedPreferences.getString("user_id","-1"));
                if(sharedPreferences.getString("latest_time",null)!=null)
                    params.put("notification_date",sharedPreferences.getString("latest_time",null));

                Log.d("Params---------------", ": "+ params.toString());
                return params;
            }
        };
        // The shared retry policy gives Volley-level retries inside each request, separate from
        // fetchNotificationRetryCount.
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(request);
    }

    /**
     * Posts under notification id 0, so each new post replaces the previous one instead of
     * stacking.
     */
    public void showNotification(int count,String message){
        // Uses the channel id "All Notifications"; the later setSmallIcon call sets the icon that
        // is used.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this,"All Notifications")
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("You Have "+count+" Pending Notifications")
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = null;
        // The tap target depends on the login flag when the notification is posted, not when it is
        // tapped.
        if (sharedPreferences.getBoolean("is_login", false))
            resultIntent = new Intent(this, UserActivity.class);
        else
            resultIntent = new Intent(this, HomeScreenActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its intent
        // with the one chosen above.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(0, mBuilder.build());
    }

    private int getNotificationIcon() {
        int useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
        return useWhiteIcon;
    }
}
