/*
 * Shows one news item passed in by intent extras, with a flipping set of its photos, a link to its
 * source and a flipping set of ads read from the local database. onCreate does all setup: it fills
 * the text from the extras, adds one ImageView per photo name, then turns the ad rows into
 * AddsBeans and inflates one page per ad. Each ad page opens AdvertiseActivity. The activity's
 * onClick serves both the photo views and the URL text: a photo opens ShowImageActivity with its
 * tagged URL, and the URL text opens the url field, which onCreate prefixes with a scheme first.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.AddsBeans;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NewsDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    TextView newsHeadTV,newsTimeTV,descTV,newsUrlTV;
    ImageLoader imageLoader;
    ViewFlipper newsImagesViewFliper,adViewFlipper;
    String news_id,follows_id,url;
    private ArrayList<String> newsPhotosList;
    SQLiteDataBaseHelper dataBaseHelper;
    ArrayList<AddsBeans> addsList;
    /**
     * The "photos" extra split on commas; entry 0 is the main image and the rest are gallery
     * names.
     */
    String []photos;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        imageLoader = HTTPRequestQueue.getImageLoader();
        adViewFlipper = findViewById(R.id.adViewFlipper);
        newsImagesViewFliper = findViewById(R.id.newsImagesViewFliper);
        // Clears any children the layout declares, so the flipper holds only the photo views added
        // below.
        newsImagesViewFliper.removeAllViews();
        newsHeadTV = findViewById(R.id.newsHeadTV);
        newsTimeTV = findViewById(R.id.newsTimeTV);
        descTV = findViewById(R.id.descTV);
        newsUrlTV = findViewById(R.id.newsUrlTV);
        newsUrlTV.setOnClickListener(this);
        Intent intent = getIntent();
        newsHeadTV.setText(intent.getStringExtra("news_headline"));
        newsTimeTV.setText(intent.getStringExtra("news_time"));
        descTV.setText(intent.getStringExtra("news_desc"));
        follows_id = intent.getStringExtra("follows_id");
        news_id = intent.getStringExtra("news_id");
        // The "photos" extra must be present. String.split drops trailing empty strings, so
        // "a.jpg," yields one entry.
        photos = intent.getStringExtra("photos").split(",");
        url = intent.getStringExtra("url");
        // The link is shown only for a non-empty url; when it is GONE it cannot be clicked, so
        // onClick never opens a null url.
        if(url!=null && !url.equals("")){
            newsUrlTV.setVisibility(View.VISIBLE);
        }else{
            newsUrlTV.setVisibility(View.GONE);
        }
        if (url!=null && !url.startsWith("http"))
            url ="http://"+url;

        Log.d("photos =========>", intent.getStringExtra("photos")+"NEWS ID ===>"+news_id);
        newsPhotosList = new ArrayList<>();
        for (int i =0;i<photos.length;i++){
            ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.fragment_page,null);
            // This local variable shadows the url field, so building photo URLs here leaves the
            // link used by onClick unchanged.
            String url;
            // the first photo is the main news image, the rest come from the gallery folder
            if(i==0)
                url ="https://www.newsapp.example/manager/photos/follows_news_photos/"+ Uri.encode(photos[i],"utf-8");
            else
                url ="https://www.newsapp.example/manager/photos/follows_news_photos/gallary/"+ Uri.encode(photos[i],"utf-8");

            imageLoader.displayImage(url,imageView);
            // The full image URL is stored on the view so onClick can pass it to
            // ShowImageActivity.
            imageView.setTag(url);
            imageView.setOnClickListener(this);
            newsImagesViewFliper.addView(imageView);
        }
        // With a single photo, flipping is not started, so that photo stays in place.
        if(photos.length >1)
            newsImagesViewFliper.startFlipping();

        // Columns are read by index: 0 id, 1 title, 2 photo, 3 url, 4 description, so this loop
        // depends on getAdvs returning them in that order. On an empty cursor the loop runs zero
        // times.
        Cursor data = dataBaseHelper.getAdvs();
        addsList = new ArrayList<>();
        data.moveToFirst();
        for(int i=0;i<data.getCount();i++){
            AddsBeans bean = new AddsBeans();
            bean.setAdvt_id(data.getInt(0));
            bean.setAdvt_title(data.getString(1));
            bean.setAdvt_photo(data.getString(2));
            bean.setAdvt_url(data.getString(3));
            bean.setAdvt_disc(data.getString(4));
            addsList.add(bean);
            data.moveToNext();
        }

        data.close();
        // addsList was just created, so the size test alone decides; with no ad rows the flipper
        // is hidden.
        if(addsList!=null && addsList.size()>0)
        {
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            Constants.shuffleList(addsList);
            // add is final so each anonymous click listener captures its own ad.
            for (final AddsBeans add : addsList){
                View view = getLayoutInflater().inflate(R.layout.adds_pager_item,null);
                ImageView addPhotoView = view.findViewById(R.id.addphotoNIV);
                TextView addTitleView = view.findViewById(R.id.addTitleTV);
                TextView addDescView = view.findViewById(R.id.addDescTV);
                imageLoader.displayImage("https://www.newsapp.example/manager/photos/advt_photos/"+ Uri.encode(add.getAdvt_photo(),"utf-8"),addPhotoView);
                addTitleView.setText(add.getAdvt_title());
                addDescView.setText(add.getAdvt_disc());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NewsDetailsActivity.this,AdvertiseActivity.class);
                        intent.putExtra("advt_id",add.getAdvt_id());
                        intent.putExtra("advt_title",add.getAdvt_title());
                        intent.putExtra("advt_desc",add.getAdvt_disc());
                        // The same encoded URL used for the page image is passed, so
                        // AdvertiseActivity gets a full address rather than a bare file name.
                        intent.putExtra("advt_photo","https://www.newsapp.example/manager/photos/advt_photos/"+ Uri.encode(add.getAdvt_photo(),"utf-8"));
                        intent.putExtra("advt_url",add.getAdvt_url());
                        startActivity(intent);
                    }
                });
                adViewFlipper.addView(view);
            }
            // With one ad, the animations are removed so flipping the only child does not slide it
            // out and back in.
            if(addsList.size()==1){
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);

            }
            adViewFlipper.startFlipping();
        }else {
            adViewFlipper.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only two kinds of view use this listener: the photo ImageViews and the newsUrlTV
        // TextView, so the type test tells them apart.
        if(view instanceof ImageView){
                String photoName = (String) view.getTag();
                Intent intent = new Intent(this,ShowImageActivity.class);
                intent.putExtra("img_name",photoName);
                startActivity(intent);
        }else {
            // Uses the url field after the scheme prefix from onCreate.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Opens the viewer for the URL in its own task.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webIntent);
        }

    }
}
