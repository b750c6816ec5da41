/*
 * Pages through health-history images by URL in a ViewPager, with a delete button on each page.
 * After the user confirms a delete, the adapter posts a delete request to the app server that
 * names the image at the same index in modelData. On success it drops that photo from the matching
 * health_history row in the local SQLite database. It then shows a dialog whose OK button finishes
 * the hosting Activity. IMAGES and modelData must stay in the same order, and modelData must be at
 * least as long as IMAGES.
 */
package app.bravalix.services.my.adorable.life.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.business_module.APP_URL;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.model.HealthHistoryImages;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SlidingImage_Adapter extends PagerAdapter {


    /**
     * Image URLs loaded by Picasso. Its size sets the page count.
     */
    private ArrayList<String> IMAGES;

    private LayoutInflater inflater;
    private Context context;
    String health_id;
    /**
     * Matched to IMAGES by index: page i deletes modelData.get(i).
     */
    List<HealthHistoryImages> modelData;
    /**
     * The user id sent with each delete is read from the "KSN_Pref" preferences file.
     */
    SharedPreferences sharedPreferences;

    public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES, String health_id, List<HealthHistoryImages> modelData) {
        this.context = context;
        this.IMAGES = IMAGES;
        this.health_id = health_id;
        this.modelData = modelData;
        inflater = LayoutInflater.from(context);
        sharedPreferences = context.getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Inflated with attachToRoot false because the page is added to the container explicitly
        // below.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        final ImageView imageView = imageLayout
                .findViewById(R.id.image);

        ImageView delete = imageLayout.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to delete ?");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Map<String, String> params = new HashMap<>();
                        params.put("action", "delete_health_history_img");
                        // Uses the position captured when the page was created. If the list order
                        // and the page order differ, the wrong image id is sent.
                        params.put("img_id", modelData.get(position).getHealth_history_photo_id());
                        params.put("health_id", health_id);
                        // Sends "-1" when no user id is stored.
                        params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                        System.out.println("Sending Data to Delete  " + params.toString());
                        Server_call(params);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                // With cancel disabled, only the two buttons close the dialog.
                alert.setCancelable(false);
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.show();
            }
        });
        Picasso.with(context).load(IMAGES.get(position)).into(imageView);
        // The returned layout is the page's key, which isViewFromObject compares against.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Reference equality works because the key object is the page view itself.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state, and restoreState ignores whatever it receives.
        return null;
    }

    void Server_call(final Map<String, String> params) {

        // The progress dialog stays up until the request either succeeds or fails, and both
        // listeners dismiss it.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, APP_URL.Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("Response " + response);
                        // A null or empty body skips parsing, and the dialog is still dismissed at
                        // the end.
                        if (response != null && !response.equals("")) {
                            try {
                                pDialog.dismiss();

                                JSONObject jobj = new JSONObject(response);
                                JSONObject jobjson = jobj.getJSONObject("result");
                                // The server reply must look like {"result":{"sucess":"1"}}, with
                                // the key spelled as in the code. Any other status leaves the
                                // screen as it is, with no message.
                                String status = jobjson.getString("sucess");


                                if (status.equals("1")) {
                                    // The entry the sync stored loses the photo too, so the health
                                    // history does not show it again.
                                    List<HealthHistoryImages> left = new ArrayList<>();
                                    for (HealthHistoryImages photo : modelData) {
                                        // Keeps each photo whose id differs from the deleted one.
                                        // For example, ids 7, 9 and 12 with 9 deleted leave 7 and
                                        // 12.
                                        if (!photo.getHealth_history_photo_id().equals(params.get("img_id"))) left.add(photo);
                                    }
                                    ContentValues values = new ContentValues();
                                    // Gson serialises the remaining photos as a JSON array, which
                                    // replaces the prescription_photo column.
                                    values.put("prescription_photo", new Gson().toJson(left));
                                    // Only the row whose health_history_id equals this adapter's
                                    // health_id is updated.
                                    SQLiteDataBaseHelper.getInstance(context).getWritableDatabase()
                                            .update("health_history", values, "health_history_id = ?", new String[] {health_id});
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(R.string.successfull);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The cast requires the context to be an Activity.
                                            // Finishing it closes the screen instead of leaving
                                            // the deleted image in the pager.
                                            dialog.dismiss();
                                            ((Activity)context).finish();
                                        }
                                    });

                                    AlertDialog alert = builder.create();
                                    alert.setCancelable(false);
                                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alert.show();


                                }

                            } catch (JSONException e) {
                                // A malformed reply is only logged, and the user gets no message.
                                e.printStackTrace();
                            }
                        }

                        pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.dismiss();
                        // Shows Volley's error message as a short toast.
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }


        ) {

            // This override and the next two only delegate to StringRequest, so the request
            // behaves like a plain StringRequest.
            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }


            @Override
            public String getUrl() {
                return super.getUrl();
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map form-encoded as the POST body.
                return params;
            }
        };

        // All calls share the app's request queue.
        HTTPRequestQueue.getInstance(context).getRequestQueue().add(postRequest);
    }

}
