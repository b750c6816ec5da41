/*
 * Shows the user's followed categories as tabs over a ViewPager, with one page of stored news per
 * category, and a rotating advert banner above them. onCreate first builds everything from the
 * local SQLite database: the categories, every followed news row grouped by category id, and a
 * per-category count of items dated today. These are kept in static lists so that the static
 * MyPagerAdapter can read them. When the device is online, getFollowsCategoriesData posts for the
 * user's follows, inserts or updates them, and then calls fetchLatestNews once per stored
 * category. Each news response inserts or updates rows, adds new items dated today to the
 * "news_count" preference, and rebuilds the grouped lists and the pager adapter. Follows requests
 * share one static attempt counter, while news requests keep a separate counter for each category;
 * both stop retrying once three attempts have been made.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.bravalix.services.my.adorable.life.custome.AddsBeans;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.FollowsCategories;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.NewsDetails;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewFollowsActivity extends AppCompatActivity {
    ViewFlipper adViewFlipper;
    TextView nodataTV;
    ViewPager vpPager;
    RequestQueue queue;
    FragmentStatePagerAdapter adapterViewPager;
    RecyclerView recycler_view;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences.Editor prefsEdit;
    /**
     * Scratch tally that is reset for each category during grouping; it ends up holding how many
     * of that category's items are dated today.
     */
    int count;
    /**
     * Today's date as "dd-MM-yyyy", captured once in onCreate and used only by the grouping done
     * there.
     */
    String current_date;
    /**
     * Uses the same "dd-MM-yyyy" pattern to format today's date and to parse the leading date
     * token of news times, so both sides of every day comparison go through one format.
     */
    SimpleDateFormat dateFormatter;
    private ArrayList<NewsDetails> itemList;
    ArrayList<AddsBeans> addsList;
    /**
     * Assigned in onCreate; the network callbacks read it later to insert, update and re-query
     * rows.
     */
    static SQLiteDataBaseHelper dataBaseHelper;
    private SimpleDateFormat newsDateFormat;
    ImageLoader imageLoader;
    /**
     * These static lists are read by the static MyPagerAdapter, which has no reference to the
     * activity. newsLists and countList are indexed in step with categoriesList: entry i of each
     * belongs to category i.
     */
    static ArrayList<NewsDetails> allItemList;
    static ArrayList<FollowsCategories> categoriesList;
    private static ArrayList<ArrayList<NewsDetails>> newsLists;
    static ArrayList<Integer> countList;
    private TabLayout tabLayout;
    /**
     * Holds the "user_id" sent with both requests (a missing id becomes "-1") and the running
     * "news_count".
     */
    static SharedPreferences sharedPreferences;

    /**
     * Static and shared by every follows request. onCreate resets it to zero before the first
     * call, and each call adds one before it sends its request.
     */
    private static int fetchFollowsRetryCount;
    /**
     * Maps a follow id to the number of news requests made for it. It starts empty for each
     * activity instance and is only ever incremented.
     */
    private final Map<Integer, Integer> fetchNewsRetryCounts = new HashMap<>();

    /**
     * Shared holder that each category-building loop reassigns to a fresh object for every row
     * before adding it to categoriesList.
     */
    FollowsCategories followsCategories;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_follows);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Takes the request queue from the shared HTTPRequestQueue singleton, built with the
        // application context rather than this activity.
        queue = HTTPRequestQueue.getInstance(getApplicationContext())
                .getRequestQueue();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Formats the current time with the day pattern. The resulting string is parsed again by
        // isOfDay, so comparisons happen at whole-day precision.
        current_date = dateFormatter.format(System.currentTimeMillis());
        imageLoader = HTTPRequestQueue.getImageLoader();

        sharedPreferences = getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
        // A single editor is created here and reused by both network callbacks, each of which
        // calls commit after putInt.
        prefsEdit = sharedPreferences.edit();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        adViewFlipper = findViewById(R.id.adViewFlipper);
        nodataTV = findViewById(R.id.nodataTV);
        tabLayout = findViewById(R.id.tabs);
        vpPager =  findViewById(R.id.vpPager);

        categoriesList = new ArrayList<FollowsCategories>();
        // Column 0 is read as the category id and column 1 as its display name. With no rows, the
        // no-data text replaces the pager, but an adapter with zero pages is still attached below.
        Cursor c = dataBaseHelper.getFollows();
        Log.d("resultset count ====>", String.valueOf(c.getCount()));
        // Rows are walked by count and moveToNext rather than by the cursor's return values, so
        // the cursor has to be rewound to its first row first.
        c.moveToFirst();
        if (c.getCount() == 0) {
            nodataTV.setVisibility(View.VISIBLE);
            vpPager.setVisibility(View.GONE);
        }
        else
        {
            nodataTV.setVisibility(View.GONE);
            for (int i = 0; i < c.getCount(); i++) {
                followsCategories = new FollowsCategories();
                followsCategories.setCat_id(c.getInt(0));
                followsCategories.setCategory_name(c.getString(1));
                categoriesList.add(followsCategories);
                c.moveToNext();
            }
        }c.close();
        Log.d("List ==============", Arrays.toString(categoriesList.toArray()));

        // Initialize ViewPager and Adapter
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), categoriesList.size());
        // The page count is fixed when the adapter is built from categoriesList.size(). Setting
        // the offscreen limit to the same number keeps neighbouring pages alive instead of
        // recreating them during swipes.
        vpPager.setAdapter(adapterViewPager);
        vpPager.setOffscreenPageLimit(categoriesList.size());

        // Builds the tabs from getPageTitle straight away. At this point countList has not been
        // rebuilt for this screen yet, which is why getPageTitle checks countList before using it.
        tabLayout.setupWithViewPager(vpPager);

        allItemList = new ArrayList<NewsDetails>();
        // Loads every stored followed-news row. Columns 0 to 7 map to id, title, time,
        // description, follow id, image, gallery and url, the same order the refresh in
        // fetchLatestNews reads.
        Cursor c5 = dataBaseHelper.getFollowsNews();
        c5.moveToFirst();
        for (int i = 0; i < c5.getCount(); i++) {
            NewsDetails item1 = new NewsDetails();
            item1.setNews_id(c5.getInt(0));
            item1.setNews_title(c5.getString(1));
            item1.setNews_time(c5.getString(2));
            item1.setNews_desc(c5.getString(3));
            item1.setFollow_id(c5.getInt(4));
            item1.setNews_img(c5.getString(5));
            item1.setNews_gallary(c5.getString(6));
            item1.setUrl(c5.getString(7));

            allItemList.add(item1);
            c5.moveToNext();
        }
        c5.close();

        // preparing list data
        newsLists = new ArrayList<ArrayList<NewsDetails>>();
        // Each category scans the whole news list and keeps the rows whose follow id matches its
        // id. For example, with categories 4 and 9 and news follow ids 4, 4, 9, where one of the
        // 4s is dated today, the result is newsLists [[a, b], [c]] and countList [1, 0]. The tab
        // titles then end with " 1" and " 0".
        countList = new ArrayList<Integer>();
        for (int i = 0; i < categoriesList.size(); i++) {
            count = 0;
            itemList = new ArrayList<NewsDetails>();
            for (int j = 0; j < allItemList.size(); j++) {
                if (allItemList.get(j).getFollow_id() == categoriesList.get(i).getCat_id()) {
                    itemList.add(allItemList.get(j));
                    // The count is the number of items dated today.
                    if (isOfDay(allItemList.get(j).getNews_time(), current_date))
                        count++;
                }
            }
            // The insert index equals the loop index, so each list is appended at position i and
            // lines up with category i.
            newsLists.add(i,itemList);
            countList.add(i,count);
        }

        // The page-change listener moves the tab indicator when the user swipes, and the tab
        // listener below moves the pager when a tab is tapped.
        vpPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Advert rows are read as id, title, photo file name, url and description, in columns 0 to
        // 4.
        Cursor c1 = dataBaseHelper.getAdvs();
        addsList = new ArrayList<AddsBeans>();
        c1.moveToFirst();
        for (int i = 0; i < c1.getCount(); i++) {
            AddsBeans addsBeans = new AddsBeans();
            addsBeans.setAdvt_id(c1.getInt(0));
            addsBeans.setAdvt_title(c1.getString(1));
            addsBeans.setAdvt_photo(c1.getString(2));
            addsBeans.setAdvt_url(c1.getString(3));
            addsBeans.setAdvt_disc(c1.getString(4));
            addsList.add(addsBeans);
            c1.moveToNext();
        }
        c1.close();
        // The list is always created just above, so in practice only the size check decides
        // between showing the banner and hiding it.
        if (addsList != null && addsList.size() > 0) {
            // Clears any previous children so the banner holds exactly one view per advert.
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            // The views are built in whatever order Constants.shuffleList leaves the list.
            Constants.shuffleList(addsList);
            for (final AddsBeans add : addsList) {
                View adsView = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView addphotoNIV = adsView.findViewById(R.id.addphotoNIV);
                TextView addTitleTV = adsView.findViewById(R.id.addTitleTV);
                TextView addDescTV = adsView.findViewById(R.id.addDescTV);
                // The photo file name is URL-encoded and appended to a fixed base path. The same
                // string is built again for the intent, so the detail screen receives the same
                // image address the banner loads.
                imageLoader.displayImage("https://www.app-host.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"), addphotoNIV);
                addTitleTV.setText(add.getAdvt_title());
                addDescTV.setText(add.getAdvt_disc());

                // The listener captures the final loop variable, so each banner view opens its own
                // advert's details in AdvertiseActivity.
                adsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ViewFollowsActivity.this, AdvertiseActivity.class);
                        i.putExtra("advt_id", add.getAdvt_id());
                        i.putExtra("advt_title", add.getAdvt_title());
                        i.putExtra("advt_desc", add.getAdvt_disc());
                        i.putExtra("advt_photo", "https://www.app-host.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"));
                        i.putExtra("advt_url", add.getAdvt_url());
                        startActivity(i);
                    }
                });
                adViewFlipper.addView(adsView);
            }
            // With a single advert, flipping would only swap the view with itself, so the in and
            // out animations are cleared to avoid visible movement.
            if(addsList.size() == 1){
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            adViewFlipper.startFlipping();
        } else {
            adViewFlipper.setVisibility(View.GONE);
        }

        // The network refresh runs only when HTTPRequestQueue reports a connection. The counter is
        // reset first so this screen gets a fresh budget of three follows attempts.
        if (HTTPRequestQueue.isOnline(this)) {
            fetchFollowsRetryCount = 0;
            getFollowsCategoriesData();
        }
    }

    /**
     * Requests the user's follows and inserts or updates them by follows_id. It then reloads
     * categories from the database and starts fetchLatestNews for every stored category. A parse
     * failure or network error calls this method again while the shared counter is below 3, so one
     * screen makes at most three attempts in total.
     */
    public void getFollowsCategoriesData() {

        // The counter is static and is reset when the screen is created. Retries happen only while
        // it is below 3, and that total is shared by every call made for one screen, not per
        // request.
        fetchFollowsRetryCount++;

        queue = HTTPRequestQueue.getInstance(getApplicationContext())
                .getRequestQueue();
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                "https://www.app-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null or empty body is dropped without a retry and leaves the database
                        // and the UI as they were.
                        if (response != null && !response.equals("")) {

                            Log.d("Follows Response->", response);

                            // The "No Records" reply means the user follows nothing: both follow
                            // tables are emptied, news_count goes back to 0 and the helper is
                            // closed. The views are not touched on this path.
                            if(response.contains("No Records")){
                                // delete all data here stored in database
                                dataBaseHelper.deleteFollowsTable();
                                dataBaseHelper.deleteFollowsNewsTable();
                                prefsEdit.putInt("news_count", 0);
                                prefsEdit.commit();
                                dataBaseHelper.close();
                            }
                            else{
                                // The server returns a bare JSON array. Wrapping it as the value
                                // of a key lets JSONObject parse it; org.json accepts the unquoted
                                // key, and getJSONArray("categories") then pulls the array back
                                // out.
                                String res = "{categories:" + response + "}";

                                Cursor c = null;
                                try {
                                    JSONObject response1 = new JSONObject(res);
                                    JSONArray jsonArray = response1.getJSONArray("categories");
                                    // Cursor of the follow ids already stored. It is scanned
                                    // linearly for each incoming item to decide between insert and
                                    // update.
                                    c = dataBaseHelper.getFollowsId();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        int follows_id = jsonObject.getInt("follows_id");
                                        String follows_title = jsonObject.getString("follows_title");
                                        String photo = jsonObject.getString("photo");

                                        int flag = 0;

                                        // Rewinds before every scan, because the previous item's
                                        // scan left the cursor at its match or past the end.
                                        c.moveToFirst();
                                        for (int j = 0; j < c.getCount(); j++) {
                                            if (follows_id == c.getInt(0)) {
                                                flag = 1;
                                                break;
                                            }
                                            c.moveToNext();
                                        }
                                        // flag stays 0 when no stored id matched, so the item is
                                        // inserted; any match turns it into an update of that row.
                                        if (flag == 0) {
                                            if (dataBaseHelper.insertFollows(follows_id, follows_title, photo)) {
                                                Log.d("Service reply :", "Data Inserted");
                                            } else {
                                                Log.d("Service reply :", " Data Not Inserted");
                                            }
                                        } else {
                                            if (dataBaseHelper.updateFollows(follows_id, follows_title, photo)) {
                                                Log.d("Service reply :", "Data Updated");
                                            } else {
                                                Log.d("Service reply :", " Data Not Updated");
                                            }
                                        }
                                    }
                                    c.close();
                                    // Reloads categories after the upsert. Rows already in
                                    // categoriesList are skipped via contains, which depends on
                                    // how FollowsCategories defines equality. The pager adapter is
                                    // not rebuilt here; that happens in fetchLatestNews.
                                    Cursor c1 = dataBaseHelper.getFollows();
                                    c1.moveToFirst();
                                    if (c1.getCount() == 0) {
                                        nodataTV.setVisibility(View.VISIBLE);
                                        vpPager.setVisibility(View.GONE);
                                    }else
                                    {
                                        nodataTV.setVisibility(View.GONE);
                                        for (int i = 0; i < c1.getCount(); i++){
                                            followsCategories = new FollowsCategories();
                                            followsCategories.setCat_id(c1.getInt(0));
                                            followsCategories.setCategory_name(c1.getString(1));
                                            if (!categoriesList.contains(followsCategories))
                                                categoriesList.add(followsCategories);
                                            // One news request is sent per stored category,
                                            // including categories that existed before this
                                            // response, as long as the device is still online.
                                            if (HTTPRequestQueue.isOnline(ViewFollowsActivity.this))
                                                fetchLatestNews(c1.getInt(0));
                                            c1.moveToNext();
                                        }
                                    }
                                    c1.close();


                                } catch (JSONException e) {
                                    // The id cursor may already be open when parsing fails, so it
                                    // is closed before the retry opens a new one.
                                    if (c != null)
                                        c.close();
                                    if(fetchFollowsRetryCount < 3)
                                    getFollowsCategoriesData();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // Volley's own retries under HTTPRequestQueue.retryPolicy happen inside a
                        // single attempt. This call starts a new attempt, counted against the
                        // shared limit of three.
                        if(fetchFollowsRetryCount < 3)
                            getFollowsCategoriesData();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "user_follows_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        jsObjRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(jsObjRequest);
    }


    /**
     * Fetches the news for one followed category, inserts or updates each item by follows_news_id,
     * and counts newly inserted items dated today into "news_count". It then rebuilds allItemList,
     * newsLists and countList from the database and attaches a new pager adapter. With N
     * categories, up to N such rebuilds follow one follows refresh, one per successful response.
     */
    public void fetchLatestNews(final int follow_id) {

        // Each category keeps its own count of attempts.
        Integer tries = fetchNewsRetryCounts.get(follow_id);
        // The count is stored before the request is sent. For id 7, the first call stores 1; after
        // two failures the stored value is 3, so 3 < 3 fails and no fourth request is made.
        fetchNewsRetryCounts.put(follow_id, tries == null ? 1 : tries + 1);

        StringRequest getRequest = new StringRequest(Request.Method.POST, "https://www.app-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Follow News Response ->", response);

                        // The "No records" text is matched case-sensitively. Any reply that
                        // contains it leaves the database and the pager unchanged.
                        if( response != null && !response.equals("") && !response.contains("No records")) {
                            String res = "{followsNews:" + response + "}";
                            try {
                                JSONObject res9 = new JSONObject(res);
                                JSONArray jsonArray2 = res9.getJSONArray("followsNews");
                                // Stored news ids are used for the same linear insert-or-update
                                // scan that getFollowsCategoriesData performs for categories.
                                Cursor c4 = dataBaseHelper.getFollowsNewsId();
                                // Today's date is taken when the response arrives, not when the
                                // screen opened, so both the new-item tally and the regrouping
                                // below use the date at response time.
                                String current_db_date = dateFormatter.format(System.currentTimeMillis());
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    int flagFS = 0;
                                    String news_title, news_desc;
                                    JSONObject res99 = jsonArray2.getJSONObject(j);
                                    int news_id = res99.getInt("follows_news_id");
                                    // API 24 and later need an explicit mode flag; older versions
                                    // use the single-argument form. Both branches apply the same
                                    // two-pass decoding.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // The text is decoded twice, because the server can send
                                        // entities that are themselves escaped. For example,
                                        // "&amp;amp;" becomes "&amp;" after the first pass and "&"
                                        // after the second. Each pass also strips any markup tags.
                                        news_title = Html.fromHtml(Html.fromHtml(res99.getString("news_title"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                        news_desc = Html.fromHtml(Html.fromHtml(res99.getString("news_description"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                    } else {
                                        news_title = Html.fromHtml(Html.fromHtml(res99.getString("news_title")).toString()).toString();
                                        news_desc = Html.fromHtml(Html.fromHtml(res99.getString("news_description")).toString()).toString();
                                    }
                                    String news_time = res99.getString("news_date");
                                    // Removes double quotes and square brackets, so a value sent
                                    // as ["a.jpg","b.jpg"] is stored as a.jpg,b.jpg.
                                    String photo1 = res99.getString("photo1").replace("\"", "").replace("[", "").replace("]", "");
                                    String photo = res99.getString("photo");
                                    int follows_id = res99.getInt("follows_id");
                                    String url = res99.getString("url");

                                    // Rewinds and scans the id cursor again for this item,
                                    // stopping at the first matching id.
                                    c4.moveToFirst();
                                    for (int k = 0; k < c4.getCount(); k++) {
                                        if (news_id == c4.getInt(0)) {
                                            flagFS = 1;
                                            break;
                                        }
                                        c4.moveToNext();
                                    }
                                    if (flagFS == 0) {
                                        // Only a successful insert can raise news_count; updated
                                        // items and failed inserts leave it as it is.
                                        if (dataBaseHelper.insertFollowsNews(news_id, news_title, news_time, news_desc, follows_id, photo1, photo, url)) {
                                            Log.d("Service reply :", "News Data Inserted");
                                            try {
                                                // The text before the first space is parsed as the
                                                // date, so a time of day after it is ignored. A
                                                // ParseException skips the tally, but the row stays
                                                // inserted.
                                                String[] parts = news_time.split(" ");
                                                Date news_date = dateFormatter.parse(parts[0]);
                                                Date current_date_obj = dateFormatter.parse(current_db_date);

                                                Log.d("news time --->", news_date.toString());
                                                Log.d("current time --->", current_date_obj.toString());

                                                // compareTo returns 0 only for the same instant,
                                                // which happens here because both values are
                                                // midnight of their parsed day.
                                                if (news_date.compareTo(current_date_obj) == 0) {
                                                    int newsCount = sharedPreferences.getInt("news_count", 0);
                                                    prefsEdit.putInt("news_count", newsCount + 1);
                                                    prefsEdit.commit();
                                                }

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Log.d("Service reply :", "News Data Not Inserted");
                                        }
                                    } else {
                                        if (dataBaseHelper.updateFollowsNews(news_id, news_title, news_time, news_desc, follows_id, photo1, photo, url)) {
                                            Log.d("Service reply :", "News Data Updated");
                                        } else {
                                            Log.d("Service reply :", "News Data Not Updated");
                                        }
                                    }

                                }
                                // Closed only after every item has been checked against it, since
                                // the scan reuses this single cursor for all of them.
                                c4.close();
                                //storing data in ArrayList which is used to fill the pager
                                allItemList = new ArrayList<NewsDetails>();
                                // Re-reads all followed news with the same column order as
                                // onCreate, so rows inserted or updated above appear on the pages.
                                Cursor c5 = dataBaseHelper.getFollowsNews();
                                c5.moveToFirst();
                                for (int i = 0; i < c5.getCount(); i++) {
                                    NewsDetails item2 = new NewsDetails();
                                    item2.setNews_id(c5.getInt(0));
                                    item2.setNews_title(c5.getString(1));
                                    item2.setNews_time(c5.getString(2));
                                    item2.setNews_desc(c5.getString(3));
                                    item2.setFollow_id(c5.getInt(4));
                                    item2.setNews_img(c5.getString(5));
                                    item2.setNews_gallary(c5.getString(6));
                                    item2.setUrl(c5.getString(7));
                                    allItemList.add(item2);
                                    c5.moveToNext();
                                }
                                c5.close();

                                // preparing list data
                                newsLists = new ArrayList<ArrayList<NewsDetails>>();
                                // Same grouping as in onCreate, but each category's today count
                                // compares against current_db_date.
                                countList = new ArrayList<Integer>();
                                for (int q = 0; q < categoriesList.size(); q++) {
                                    count = 0;
                                    itemList = new ArrayList<NewsDetails>();
                                    for (int r = 0; r < allItemList.size(); r++) {
                                        if (allItemList.get(r).getFollow_id() == categoriesList.get(q).getCat_id()) {
                                            itemList.add(allItemList.get(r));
                                            if (isOfDay(allItemList.get(r).getNews_time(), current_db_date))
                                                count++;
                                        }
                                    }
                                    newsLists.add(q, itemList);
                                    countList.add(q, count);
                                }

                                // A new adapter starts with an empty fragment cache, so getItem
                                // creates fresh fragments that hold the rebuilt lists instead of
                                // the ones cached earlier.
                                adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), categoriesList.size());
                                vpPager.setAdapter(adapterViewPager);
                                vpPager.setOffscreenPageLimit(categoriesList.size());

                                // Re-reading the titles here shows the counts just computed in
                                // countList.
                                tabLayout.setupWithViewPager(vpPager);

                                vpPager.addOnPageChangeListener(
                                        new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        vpPager.setCurrentItem(tab.getPosition());
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                });
                            } catch (JSONException e) {
                                // The entry was stored at the start of this method, so the lookup
                                // is never null here. The retry happens only below three attempts
                                // for this category.
                                if(fetchNewsRetryCounts.get(follow_id) < 3)
                                    fetchLatestNews(follow_id);
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handles network failures under the same per-category limit of three; a
                        // new request goes out only below it.
                        if(fetchNewsRetryCounts.get(follow_id) < 3)
                            fetchLatestNews(follow_id);
                        Log.e("Volley", error.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "fetch_all_follows_news");
                // Besides the user id, the request names the single category whose news is wanted.
                params.put("follows_id", String.valueOf(follow_id));
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        getRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(getRequest);
    }


    /** Whether the news time ("dd-MM-yyyy" and maybe a time of day) falls on the given "dd-MM-yyyy" day. */
    private boolean isOfDay(String newsTime, String day) {
        try {
            // Parses the text before the first space and compares it with the given day at day
            // precision. For example, "dd-MM-yyyy HH:mm" and "dd-MM-yyyy" with the same day part
            // are equal. Text that cannot be parsed counts as not today rather than raising an
            // error.
            return dateFormatter.parse(newsTime.split(" ")[0]).equals(dateFormatter.parse(day));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Static, so it keeps no reference to the activity. It reads the outer static newsLists,
     * countList and categoriesList for page content and titles.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Static, so every adapter instance reports the size passed to the most recently built
         * one.
         */
        private static int NUM_ITEMS;
        /**
         * Holds one fragment per position. Its length is fixed at construction to the category
         * count.
         */
        ItemsFragment[] itemsFragments = null;
        private SimpleDateFormat dateFormatter;

        public MyPagerAdapter(FragmentManager fragmentManager,int itemsize) {
            super(fragmentManager);
            NUM_ITEMS = itemsize;
            itemsFragments = new ItemsFragment[NUM_ITEMS];
            Log.d("items in pager adapter=", "=======================" + String.valueOf(NUM_ITEMS));
            dateFormatter = new SimpleDateFormat("dd MM yyyy HH:mm:ss", Locale.getDefault());
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // The page count the ViewPager uses comes from the shared static NUM_ITEMS.
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for this position if there is one. Otherwise it builds
            // one with the list currently in newsLists at that index, so a cached fragment keeps
            // the list it was created with.
            ItemsFragment itemsFragment = null;
            if (itemsFragments[position] != null) {
                itemsFragment = itemsFragments[position];
            } else {
                itemsFragment = ItemsFragment.newInstance(position, "Fragment Title",newsLists.get(position));
                itemsFragments[position] = itemsFragment;
            }
            return itemsFragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // countList can be null or shorter than the category list while tabs are first set up.
            // In that case the title is just the category name; otherwise the count is appended
            // after a space, e.g. "Name 2".
            if (countList!=null && countList.size()>0 && position<countList.size()) {
                return categoriesList.get(position).getCategory_name()+" "+countList.get(position);
            } else {
                return categoriesList.get(position).getCategory_name();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // notifyDataSetChanged makes the TabLayout linked by setupWithViewPager re-read titles.
        // Today's counts computed after the tabs were first built therefore show up once the
        // screen resumes.
        if (categoriesList != null && categoriesList.size() > 0 && adapterViewPager != null)
            adapterViewPager.notifyDataSetChanged();
    }
}
