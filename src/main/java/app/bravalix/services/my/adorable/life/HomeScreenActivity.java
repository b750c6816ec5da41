/*
 * Launch screen that decides where the user goes next, based on a saved login flag in the KSN_Pref
 * preferences. When online and signed in, it resends the stored email and password to the server
 * and acts on the reply: a failed or pending account clears the session and opens LoginActivity,
 * and a deactivated account opens ContactUsActivity. A profile reply is copied into preferences,
 * stale profile and cover images are evicted from the image caches, and then UserActivity opens.
 * Otherwise a background countdown of about two seconds picks the next screen. DownloadService is
 * started afterwards when online and not already running.
 */
package app.bravalix.services.my.adorable.life;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no logic outside onCreate; the listeners and threads created there outlive the call and work
 * through the fields below.
 */
public class HomeScreenActivity extends AppCompatActivity {
    /**
     * Countdown shared by the splash threads. Each thread resets it to 0 and adds 50 per pass,
     * then navigates once it reaches 100, so exactly two passes run.
     */
    private int mProgressStatus = 0;
    /**
     * Handle to the KSN_Pref file. Reads through it return committed values only, never edits
     * still pending in prefsEdit.
     */
    SharedPreferences sharedPreferences;
    /**
     * Editor shared by every branch. It is replaced with a fresh one before the profile is
     * written, and nothing put into it is stored until commit() runs.
     */
    SharedPreferences.Editor prefsEdit;
    /**
     * Helper from getInstance. The reset branches open a writable database on it and close the
     * helper afterwards.
     */
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Volley queue, assigned only in the online, signed-in branch.
     */
    RequestQueue queue;
    /**
     * Image loader whose memory and disk caches lose the old profile and cover pictures after a
     * successful login.
     */
    ImageLoader imageLoader;
    /**
     * Read once in onCreate; the offline countdown thread reads it again to choose its target
     * screen.
     */
    boolean isLoggedIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the splash layout fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_screen);
        sharedPreferences = getSharedPreferences("KSN_Pref", 0); //0 - for private mode
        prefsEdit = sharedPreferences.edit();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        // Image loader taken from HTTPRequestQueue; only the success branch below uses it, to
        // evict cached pictures.
        imageLoader = HTTPRequestQueue.getImageLoader();
        // Defaults to false, so a fresh install with no stored flag follows the signed-out path.
        isLoggedIn =sharedPreferences.getBoolean("is_login", false);
        // The online check is done once. This result together with isLoggedIn picks one of three
        // paths: a server login, a countdown to LoginActivity, or an offline countdown.
        if (HTTPRequestQueue.isOnline(this)){
            if (isLoggedIn){
                //Login Autometicaly
                queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
                // POST login request. Volley calls getParams below to build the form body. The
                // reply comes back in onResponse or onErrorResponse on the main thread, which is
                // why dialogs are shown straight from these callbacks.
                StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.kidsapp.example/android_json2/json_response",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The reply is tested in a fixed order: empty or containing
                                // Failed, then Account Verification Pending, then parsed as JSON.
                                // A plain-text reply that matches either of the first two tests
                                // never reaches the parser.
                                if (response != null) {
                                    Log.d("Response->", response);
                                    // An empty body or any text containing Failed is treated as a
                                    // rejected login, so the saved session is cleared and the user
                                    // must sign in again.
                                    if(response.equals("") || response.contains("Failed")){
                                        // Resets the login flag, the counters, latest_time,
                                        // user_id (to -1) and password to signed-out values. Other
                                        // keys, such as email_id and the profile fields, keep
                                        // whatever they held before.
                                        prefsEdit.putBoolean("is_login",false);
                                        prefsEdit.putBoolean("fetch_advt",false);
                                        prefsEdit.putInt("news_count",0);
                                        prefsEdit.putInt("notification_count",0);
                                        prefsEdit.putInt("request_count",0);
                                        prefsEdit.putInt("user_request_count",0);
                                        prefsEdit.putString("latest_time", "");
                                        prefsEdit.putString("user_id", "-1");
                                        prefsEdit.putString("password", "");
                                        prefsEdit.putInt("friend_count",0);
                                        // commit() writes synchronously, so LoginActivity starts
                                        // with the signed-out values already stored.
                                        prefsEdit.commit();
                                        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                        // Calls the helper's onUpgrade directly with versions 0
                                        // and 1 on a writable database, then closes the helper.
                                        dataBaseHelper.onUpgrade(db, 0, 1);
                                        dataBaseHelper.close();
                                        mProgressStatus = 0;
                                        Intent intent = new Intent(HomeScreenActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        // finish() removes the splash, so pressing back from the
                                        // next screen does not return here.
                                        finish();
                                    }else if(response.contains("Account Verification Pending")){
                                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
                                        builder.setMessage(R.string.account_verification_pending);
                                        // Pressing OK clears the same keys as the failure branch
                                        // and opens LoginActivity. Because the dialog is
                                        // non-cancelable, this button is the only way past it.
                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                prefsEdit.putBoolean("is_login",false);
                                                prefsEdit.putBoolean("fetch_advt",false);
                                                prefsEdit.putInt("news_count",0);
                                                prefsEdit.putInt("notification_count",0);
                                                prefsEdit.putInt("request_count",0);
                                                prefsEdit.putInt("user_request_count",0);
                                                prefsEdit.putString("latest_time", "");
                                                prefsEdit.putString("user_id", "-1");
                                                prefsEdit.putString("password", "");
                                                prefsEdit.putInt("friend_count",0);
                                                // The database reset and the preference commit both
                                                // finish before LoginActivity starts, so the next
                                                // screen sees the cleared state.
                                                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                                dataBaseHelper.onUpgrade(db, 0, 1);
                                                dataBaseHelper.close();
                                                prefsEdit.commit();
                                                mProgressStatus = 0;
                                                startActivity(new Intent(HomeScreenActivity.this, LoginActivity.class));
                                                finish();
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        // Back presses and outside touches cannot dismiss the
                                        // dialog, so leaving it requires OK, which always clears
                                        // the session.
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }else{
                                        try {
                                            // A fresh editor is taken before parsing. Its edits
                                            // are written only by the commit at the end of the
                                            // success branch.
                                            prefsEdit = sharedPreferences.edit();
                                            // Throws JSONException for any body that is not a JSON
                                            // object; the catch below then opens UserActivity.
                                            JSONObject jsonObject = new JSONObject(response);
                                            // getString throws if status is absent. Only the exact
                                            // value Deactive takes this branch, and any other
                                            // status is handled as an active account.
                                            if(jsonObject.getString("status").equals("Deactive")){
                                                AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
                                                builder.setMessage(R.string.user_deactivated);
                                                // Same session reset as the pending branch, but the
                                                // user is sent to ContactUsActivity instead of the
                                                // login screen.
                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        prefsEdit.putBoolean("is_login",false);
                                                        prefsEdit.putBoolean("fetch_advt",false);
                                                        prefsEdit.putInt("news_count",0);
                                                        prefsEdit.putInt("notification_count",0);
                                                        prefsEdit.putInt("request_count",0);
                                                        prefsEdit.putInt("user_request_count",0);
                                                        prefsEdit.putString("latest_time", "");
                                                        prefsEdit.putString("user_id", "-1");
                                                        prefsEdit.putString("password", "");
                                                        prefsEdit.putInt("friend_count",0);
                                                        prefsEdit.commit();
                                                        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                                        dataBaseHelper.onUpgrade(db, 0, 1);
                                                        dataBaseHelper.close();
                                                        // Reset so the thread below runs exactly two passes.
                                                        mProgressStatus = 0;
                                                        // Countdown trace: the counter goes from 0 to 50,
                                                        // sleeps 500 ms, is still below 100; it goes from 50
                                                        // to 100, sleeps 500 ms, then ContactUsActivity
                                                        // opens. About one second passes after OK is
                                                        // pressed.
                                                        new Thread(new Runnable() {
                                                            public void run() {
                                                                while (mProgressStatus < 100) {
                                                                    mProgressStatus += 50;
                                                                    try {
                                                                        Thread.sleep(500);
                                                                    } catch (InterruptedException e) {
                                                                        // An interrupt only cuts one sleep short; the
                                                                        // counter still advances and navigation still
                                                                        // happens.
                                                                        Log.d("My Adorable Life", e.toString());
                                                                    }
                                                                    if (mProgressStatus >= 100) {
                                                                        Intent intent = new Intent(HomeScreenActivity.this, ContactUsActivity.class);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    }
                                                                }
                                                            }
                                                        }).start();
                                                    }
                                                });
                                                AlertDialog dialog = builder.create();
                                                dialog.setCancelable(false);
                                                // The title feature is requested before show(),
                                                // while the dialog's window has no content yet.
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.show();
                                            }else {
                                                // Success path: copies the profile from the JSON
                                                // into preferences. Each getString or getInt throws
                                                // JSONException if its key is missing, which stops
                                                // the branch before any commit.
                                                prefsEdit = sharedPreferences.edit();
                                                prefsEdit.putBoolean("is_login", true);
                                                // Several preference keys differ from the JSON names
                                                // (mobileno from mobile_no, parentFirstName from
                                                // father_name, city_id from district_id). Anything
                                                // reading these preferences must use the left-hand
                                                // keys.
                                                prefsEdit.putString("user_id", jsonObject.getString("user_id"));
                                                prefsEdit.putString("mobileno", jsonObject.getString("mobile_no"));
                                                prefsEdit.putString("alternate_mobile_no", jsonObject.getString("alternate_mobile_no"));
                                                prefsEdit.putString("email_id", jsonObject.getString("email"));
                                                prefsEdit.putString("parentFirstName", jsonObject.getString("father_name"));
                                                prefsEdit.putString("parentLastName", jsonObject.getString("mother_name"));
                                                prefsEdit.putString("dob", jsonObject.getString("date_of_birth"));
                                                prefsEdit.putString("country", jsonObject.getString("country"));
                                                // org.json's getInt also accepts numeric strings: a
                                                // state_id sent as "12" is stored as the int 12,
                                                // while a non-numeric value throws.
                                                prefsEdit.putInt("state_id",jsonObject.getInt("state_id"));
                                                prefsEdit.putInt("city_id",jsonObject.getInt("district_id"));
                                                prefsEdit.putInt("area_id",jsonObject.getInt("area_id"));
                                                prefsEdit.putString("state",jsonObject.getString("state_name"));
                                                prefsEdit.putString("city",jsonObject.getString("district_name"));
                                                prefsEdit.putString("locality",jsonObject.getString("area_name"));
                                                prefsEdit.putInt("state_id",jsonObject.getInt("state_id"));
                                                prefsEdit.putInt("city_id",jsonObject.getInt("district_id"));
                                                prefsEdit.putInt("area_id",jsonObject.getInt("area_id"));
                                                prefsEdit.putString("pincode",jsonObject.getString("pincode"));
                                                prefsEdit.putString("registration_type", jsonObject.getString("registration_type"));
                                                // Writes back the password already committed, or
                                                // null if there is none, so the stored password is
                                                // left unchanged.
                                                prefsEdit.putString("password", sharedPreferences.getString("password", null));
                                                // FROM_HTML_MODE_LEGACY exists only from API 24
                                                // (Nougat). Older devices take the else branch,
                                                // which uses the one-argument fromHtml.
                                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    // Each text field is decoded twice. fromHtml turns
                                                    // entities into characters and drops tags, and the
                                                    // second pass handles text escaped twice: Tom
                                                    // &amp;amp; Jerry becomes Tom &amp; Jerry, then Tom
                                                    // & Jerry.
                                                    prefsEdit.putString("user_name", Html.fromHtml(Html.fromHtml(jsonObject.getString("child_name"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("nickname", Html.fromHtml(Html.fromHtml(jsonObject.getString("nickname"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("address", Html.fromHtml(Html.fromHtml(jsonObject.getString("address"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("tagline", Html.fromHtml(Html.fromHtml(jsonObject.getString("tagline"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("school_name1", Html.fromHtml(Html.fromHtml(jsonObject.getString("school_name1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    // The JSON uses college_* names while the
                                                    // preferences use collage_* (and plg_collage2 for
                                                    // pg_collage2). Code reading them must use these
                                                    // keys exactly as written.
                                                    prefsEdit.putString("collage_name1", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_name1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("school_name2", Html.fromHtml(Html.fromHtml(jsonObject.getString("school_name2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("collage_name2", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_name2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("place1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("place2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("collage_stream1", Html.fromHtml(Html.fromHtml(jsonObject.getString("collage_stream1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("collage_stream2", Html.fromHtml(Html.fromHtml(jsonObject.getString("collage_stream2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("collage_place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_place1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("collage_place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_place2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("pg_collage1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_collage1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("plg_collage2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_collage2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("pg_stream1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_stream1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("pg_stream2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_stream2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("pg_place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_place1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("pg_place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_place2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                                    prefsEdit.putString("doctorate", Html.fromHtml(Html.fromHtml(jsonObject.getString("doctorate"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());

                                                } else {
                                                    // Same fields and preference keys as the branch
                                                    // above, decoded with the older one-argument
                                                    // fromHtml.
                                                    prefsEdit.putString("user_name", Html.fromHtml(Html.fromHtml(jsonObject.getString("child_name")).toString()).toString());
                                                    prefsEdit.putString("nickname", Html.fromHtml(Html.fromHtml(jsonObject.getString("nickname")).toString()).toString());
                                                    prefsEdit.putString("address", Html.fromHtml(Html.fromHtml(jsonObject.getString("address")).toString()).toString());
                                                    prefsEdit.putString("tagline", Html.fromHtml(Html.fromHtml(jsonObject.getString("tagline")).toString()).toString());
                                                    prefsEdit.putString("school_name1", Html.fromHtml(Html.fromHtml(jsonObject.getString("school_name1")).toString()).toString());
                                                    prefsEdit.putString("collage_name1", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_name1")).toString()).toString());
                                                    prefsEdit.putString("school_name2", Html.fromHtml(Html.fromHtml(jsonObject.getString("school_name2")).toString()).toString());
                                                    prefsEdit.putString("collage_name2", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_name2")).toString()).toString());
                                                    prefsEdit.putString("place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("place1")).toString()).toString());
                                                    prefsEdit.putString("place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("place2")).toString()).toString());
                                                    prefsEdit.putString("collage_stream1", Html.fromHtml(Html.fromHtml(jsonObject.getString("collage_stream1")).toString()).toString());
                                                    prefsEdit.putString("collage_stream2", Html.fromHtml(Html.fromHtml(jsonObject.getString("collage_stream2")).toString()).toString());
                                                    prefsEdit.putString("collage_place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_place1")).toString()).toString());
                                                    prefsEdit.putString("collage_place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_place2")).toString()).toString());
                                                    prefsEdit.putString("pg_collage1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_collage1")).toString()).toString());
                                                    prefsEdit.putString("plg_collage2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_collage2")).toString()).toString());
                                                    prefsEdit.putString("pg_stream1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_stream1")).toString()).toString());
                                                    prefsEdit.putString("pg_stream2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_stream2")).toString()).toString());
                                                    prefsEdit.putString("pg_place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_place1")).toString()).toString());
                                                    prefsEdit.putString("pg_place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_place2")).toString()).toString());
                                                    prefsEdit.putString("doctorate", Html.fromHtml(Html.fromHtml(jsonObject.getString("doctorate")).toString()).toString());

                                                }
                                                // Gender is stored exactly as received, without HTML
                                                // decoding.
                                                prefsEdit.putString("gender", jsonObject.getString("gender"));
                                        /*Remove File if Exists*/
                                                String my_profile = "https://www.kidsapp.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_profile/" + Uri.encode(sharedPreferences.getString("my_profile", ""));
                                                // get maps the URL to its cache file, which is
                                                // deleted if present. The entry is then dropped from
                                                // both the memory and disk caches, so the next
                                                // display fetches the picture again.
                                                File file_pro = imageLoader.getDiskCache().get(my_profile);
                                                if (file_pro.exists()) {
                                                    file_pro.delete();
                                                }
                                                MemoryCacheUtils.removeFromCache(my_profile, imageLoader.getMemoryCache());
                                                DiskCacheUtils.removeFromCache(my_profile, imageLoader.getDiskCache());

                                                // Same eviction for the cover picture, keyed by the
                                                // stored my_timeline name.
                                                String my_timeline = "https://www.kidsapp.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_timeline/" + Uri.encode(sharedPreferences.getString("my_timeline", ""));
                                                File file_cover = imageLoader.getDiskCache().get(my_timeline);
                                                if (file_cover.exists()) {
                                                    file_cover.delete();
                                                }
                                                MemoryCacheUtils.removeFromCache(my_timeline, imageLoader.getMemoryCache());
                                                DiskCacheUtils.removeFromCache(my_timeline, imageLoader.getDiskCache());
                                                // The new image names enter the editor only after
                                                // both evictions. The commit below is the first
                                                // point at which they replace the names used to
                                                // build the URLs above.
                                                prefsEdit.putString("my_profile", jsonObject.getString("profile_img"));
                                                prefsEdit.putString("my_timeline", jsonObject.getString("cover_img"));
                                                // One commit for the whole profile. If any earlier
                                                // step threw, this line is skipped and nothing from
                                                // this reply is stored.
                                                prefsEdit.commit();
                                                Intent intent = new Intent(HomeScreenActivity.this, UserActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                            Intent intent = new Intent(HomeScreenActivity.this, UserActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        catch (JSONException e) {
                                            e.printStackTrace();
                                            Intent intent = new Intent(HomeScreenActivity.this, UserActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Intent intent = new Intent(HomeScreenActivity.this, UserActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("key", "YOUR_API_KEY");
                        params.put("req", "login");
                        params.put("email", sharedPreferences.getString("email_id", null));
                        // The stored password is passed through HTTPRequestQueue.md5 before being
                        // sent, rather than sent as stored.
                        params.put("password", HTTPRequestQueue.md5(sharedPreferences.getString("password", null)));
                        // Only the parameter names are logged, never the credentials
                        Log.d("Params---------------", ": " + params.keySet().toString());
                        return params;
                    }
                };
                // Uses the shared retry policy from HTTPRequestQueue, which sets how long and how
                // often Volley tries before onErrorResponse runs.
                strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                // add returns at once, and onCreate goes on to the service check while the request
                // is in flight.
                queue.add(strReq);
            }else{
                //Go to Login Activity
                mProgressStatus = 0;
                // Online but signed out: two one-second passes, then LoginActivity, giving about
                // two seconds of splash.
                new Thread(new Runnable() {
                    public void run() {
                        while (mProgressStatus < 100) {
                            mProgressStatus += 50;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Log.d("My Adorable Life", e.toString());
                            }
                            // Checked after the sleep, so the second pass (50 to 100) opens the
                            // screen. The loop then ends because the counter is no longer below
                            // 100.
                            if (mProgressStatus >= 100) {
                                Intent intent = new Intent(HomeScreenActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }).start();
            }
        }else{
            // Offline: the same two-second countdown, but the target depends on the saved login
            // flag, so a signed-in user reaches UserActivity without any server check.
            mProgressStatus = 0;
            new Thread(new Runnable() {
                public void run() {
                    while (mProgressStatus < 100) {
                        mProgressStatus += 50;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.d("My Adorable Life", e.toString());
                        }
                        if (mProgressStatus >= 100) {
                            // Reads the field set in onCreate; it does not change between that
                            // read and this check.
                            if(isLoggedIn){
                                Intent intent = new Intent(HomeScreenActivity.this, UserActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Intent intent = new Intent(HomeScreenActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            }).start();
        }
        // Runs after every branch above has been set up. DownloadService is started only when
        // Constants.isMyServiceRunning reports it is not running and the device is online, so a
        // running instance is not started twice from here.
        if (!Constants.isMyServiceRunning(this, DownloadService.class) && HTTPRequestQueue.isOnline(this)) {
            Intent i = new Intent(this, DownloadService.class);
            Log.d("Service Start", "Service Starter in Home Screen");
            startService(i);
        }
    }

}
