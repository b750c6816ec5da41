/*
 * Shows another user's profile using values passed in the launching intent, with a rotating strip
 * of locally stored ads beneath it. onCreate copies the extras into fields, fills the text views,
 * clears the cached cover and profile images and loads them again, then builds one flipper page
 * per ad row from the local database. onClick later reads the same fields to open the tapped
 * picture at full size, or to explain that none is set. Apart from the images, nothing is fetched,
 * so the details shown are only as current as the caller's extras.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.AddsBeans;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class ViewFriendProfileActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * These hold the raw intent extras for the life of the activity. The two image fields are bare
     * file names, turned into URLs only where they are needed.
     */
    String user_id,profileImg,coverImg,name,nickname,city,state,tagline;
    ViewFlipper adViewFlipper;

    ImageView cover_imgNIV,profile_imgNIV;
    TextView nameTV,nicknameTV,taglineTV,addressTV,openBracketTV,closeBracketTV;

    ArrayList<AddsBeans> addsList;
    ImageLoader imageLoader;
    RequestQueue queue;
    SQLiteDataBaseHelper dataBaseHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_friend_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The request queue and image loader are shared through HTTPRequestQueue. The image purge
        // below works on this loader's memory and disk caches.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        sharedPreferences = getSharedPreferences("KSN_Pref" , Context.MODE_PRIVATE);
        imageLoader = HTTPRequestQueue.getImageLoader();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);

        adViewFlipper = findViewById(R.id.adViewFlipper);

        Intent intent = getIntent();
        // The id arrives as an int extra and is kept as text for building URLs. When the extra is
        // missing, the default -1 puts "-1" into the path.
        user_id = String.valueOf(intent.getIntExtra("user_id",-1));
        profileImg = intent.getStringExtra("profile_img");
        coverImg = intent.getStringExtra("cover_img");
        name = intent.getStringExtra("name");
        nickname = intent.getStringExtra("nickname");
        city = intent.getStringExtra("city_name");
        state = intent.getStringExtra("state_name");
        tagline = intent.getStringExtra("tagline");
        // The title is set before setSupportActionBar so the action bar shows the friend's name.
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        openBracketTV  = findViewById(R.id.openBracketTV);
        closeBracketTV  = findViewById(R.id.closeBracketTV);

        cover_imgNIV = findViewById(R.id.cover_imgNIV);
        cover_imgNIV.setOnClickListener(this);

        profile_imgNIV  = findViewById(R.id.profile_imgNIV);
        profile_imgNIV.setOnClickListener(this);

        nameTV = findViewById(R.id.nameTV);
        nameTV.setText(name);

        nicknameTV = findViewById(R.id.nicknameTV);
        // The brackets around the nickname are separate views. They are hidden together when there
        // is no nickname, so no empty "()" appears beside the name.
        if(nickname==null || nickname.equals("")){
            openBracketTV.setVisibility(View.GONE);
            closeBracketTV.setVisibility(View.GONE);
        }else {
            openBracketTV.setVisibility(View.VISIBLE);
            closeBracketTV.setVisibility(View.VISIBLE);
        }
        nicknameTV.setText(nickname);

        taglineTV = findViewById(R.id.taglineTV);
        taglineTV.setText(tagline);

        addressTV  = findViewById(R.id.addressTV);
        // City and state are joined with a bare comma and no space.
        addressTV.setText(city+","+state);

        // Drop cached copies so the current image is fetched again
        String url = "https://www.photo-portal.example/manager/photos/"+user_id+"/my_timeline/"+ Uri.encode(coverImg);
        // The disk file is deleted directly, and then both caches are cleared for the same key.
        // The display call below therefore has to download the picture again rather than show a
        // stored copy.
        File cachedImage = imageLoader.getDiskCache().get(url);
        if (cachedImage.exists())
            cachedImage.delete();
        MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
        // Uri.encode already leaves letters, digits and "-" unescaped, so the "utf-8" allow list
        // changes nothing and this URL equals the purged key above. The two must match for the
        // purge to affect what is displayed.
        String coverimg = "https://www.photo-portal.example/manager/photos/"+user_id+"/my_timeline/"+ Uri.encode(coverImg, "utf-8");
        imageLoader.displayImage(coverimg, cover_imgNIV);

        // The profile picture goes through the same purge-then-display steps as the cover, under
        // the my_profile folder.
        String url1 = "https://www.photo-portal.example/manager/photos/"+user_id+"/my_profile/"+ Uri.encode(profileImg);
        File cachedImage1 = imageLoader.getDiskCache().get(url1);
        if (cachedImage1.exists())
            cachedImage1.delete();
        MemoryCacheUtils.removeFromCache(url1, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url1, imageLoader.getDiskCache());
        String profileimg = "https://www.photo-portal.example/manager/photos/"+user_id+"/my_profile/"+Uri.encode(profileImg, "utf-8");
        imageLoader.displayImage(profileimg, profile_imgNIV);

        // Columns are read by position: 0 id, 1 title, 2 photo file, 3 target link, 4 description.
        // Because the loop is bounded by getCount after moveToFirst, an empty table simply gives
        // an empty list.
        Cursor cursor = dataBaseHelper.getAdvs();
        addsList = new ArrayList<AddsBeans>();
        cursor.moveToFirst();
        for(int i = 0; i < cursor.getCount(); i++) {
            AddsBeans addsBeans = new AddsBeans();
            addsBeans.setAdvt_id(cursor.getInt(0));
            addsBeans.setAdvt_title(cursor.getString(1));
            addsBeans.setAdvt_photo(cursor.getString(2));
            addsBeans.setAdvt_url(cursor.getString(3));
            addsBeans.setAdvt_disc(cursor.getString(4));
            addsList.add(addsBeans);
            cursor.moveToNext();
        }
        cursor.close();
        // With no ads, the flipper is hidden so it takes no space on screen.
        if(addsList!=null && addsList.size()>0){
            // Any existing children are cleared first so only pages built here are flipped.
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            // The list is shuffled so the ads rotate in a different order each time the screen
            // opens.
            Constants.shuffleList(addsList);
            for (final AddsBeans add : addsList) {
                View viewFlipper = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView photoIV = viewFlipper.findViewById(R.id.addphotoNIV);
                TextView titleTV = viewFlipper.findViewById(R.id.addTitleTV);
                TextView descTV = viewFlipper.findViewById(R.id.addDescTV);

                String addPhoto = "https://www.photo-portal.example/manager/photos/advt_photos/"+ Uri.encode(add.getAdvt_photo(), "utf-8");
                imageLoader.displayImage(addPhoto,photoIV);
                titleTV.setText(add.getAdvt_title());
                descTV.setText(add.getAdvt_disc());

                // The listener captures this iteration's ad, so each page opens its own entry.
                // Only the photo is expanded into a full URL; the id, title, description and link
                // are passed through unchanged.
                viewFlipper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(ViewFriendProfileActivity.this,AdvertiseActivity.class);
                        intent1.putExtra("advt_id",add.getAdvt_id());
                        intent1.putExtra("advt_title",add.getAdvt_title());
                        intent1.putExtra("advt_desc",add.getAdvt_disc());
                        String addPhoto1 = "https://www.photo-portal.example/manager/photos/advt_photos/"+ Uri.encode(add.getAdvt_photo(), "utf-8");
                        intent1.putExtra("advt_photo",addPhoto1);
                        intent1.putExtra("advt_url",add.getAdvt_url());
                        startActivity(intent1);
                    }
                });

                adViewFlipper.addView(viewFlipper);
            }
            // With a single page, each flip would animate that page out and back in. Clearing both
            // animations keeps it still.
            if(addsList.size()==1) {
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            adViewFlipper.startFlipping();
        }
        else{
            adViewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Both image views share this handler and are told apart by view id. A missing or empty file
     * name shows a notice that only its OK button closes. Otherwise the full URL, built exactly as
     * in onCreate, is passed to ShowImageActivity under "img_name".
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.profile_imgNIV){
            if(profileImg==null || profileImg.equals("")){
                final AlertDialog.Builder builder = new AlertDialog.Builder(ViewFriendProfileActivity.this);
                builder.setMessage(R.string.no_profile_img);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }else{
                String profileimg = "https://www.photo-portal.example/manager/photos/"+user_id+"/my_profile/"+Uri.encode(profileImg, "utf-8");
                Intent intent = new Intent(this,ShowImageActivity.class);
                intent.putExtra("img_name",profileimg);
                startActivity(intent);
            }
        }else if(v.getId()==R.id.cover_imgNIV){
            if(coverImg==null || coverImg.equals("")){
                final AlertDialog.Builder builder = new AlertDialog.Builder(ViewFriendProfileActivity.this);
                builder.setMessage(R.string.no_cover_img);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }else{
                String coverimg = "https://www.photo-portal.example/manager/photos/"+user_id+"/my_timeline/"+Uri.encode(coverImg, "utf-8");
                Intent intent = new Intent(this,ShowImageActivity.class);
                intent.putExtra("img_name",coverimg);
                startActivity(intent);
            }
        }
    }
}
