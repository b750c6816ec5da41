/*
 * Lists the user's own posts read from the local database through PostsAdapter. A tap opens the
 * post in ViewPhotosActivity, and a returned result updates that row in the adapter. Subclasses
 * change the column prefix, the post type, the row query and the title by overriding the four
 * hooks, and onCreate and the URL use only those hooks. ProudMomentsActivity overrides them for
 * proud moments.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.custome.AlbumBean;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.PostsAdapter;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

/**
 * The user's albums as the sync stored them (table my_album). A tap opens the album's photos in
 * ViewPhotosActivity, whose result updates the row's counts and reaction.
 */
public class MyAlbumActivity extends AppCompatActivity implements PostsAdapter.Listener {
    /**
     * Filled once in onCreate; open and onActivityResult use the same adapter and its posts list.
     */
    PostsAdapter adapter;
    /**
     * The logged-in user's id as text, or "-1" when none is stored; it is used both in picture
     * URLs and, parsed, as the adapter's user.
     */
    String me;

    /** The tables' column prefix: my_album_id, album_title, … */
    protected String prefix() {
        return "album";
    }

    /**
     * The post type passed to the adapter, such as ALBUM or PROUD MOMENT.
     */
    protected String postType() {
        return "ALBUM";
    }

    /**
     * Supplies the rows that the adapter loads once in onCreate.
     */
    protected Cursor rows(SQLiteDataBaseHelper dataBaseHelper) {
        return dataBaseHelper.getAlbum();
    }

    protected int title() {
        return R.string.posts_my_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        HTTPRequestQueue.getInstance(getApplicationContext());
        me = getSharedPreferences("KSN_Pref", MODE_PRIVATE).getString("user_id", "-1");
        adapter = new PostsAdapter(this);
        String p = prefix();
        // Column names come from the prefix: album gives my_album_id, album_title,
        // album_description and album_date. Integer.parseInt(me) is -1 when no user id is stored.
        adapter.load(rows(SQLiteDataBaseHelper.getInstance(this)), "my_" + p + "_id", p + "_title", p + "_description",
                p + "_date", Integer.parseInt(me), postType(), me, SQLiteDataBaseHelper.getInstance(this));
        RecyclerView postsRV = findViewById(R.id.postsRV);
        postsRV.setLayoutManager(new LinearLayoutManager(this));
        postsRV.setAdapter(adapter);
        // The empty message is set only here, so it reflects the rows present when the screen was
        // created.
        findViewById(R.id.noDataTV).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public String pictureUrl(AlbumBean post) {
        // Built as photos/<me>/my_<prefix>/<id>/<encoded cover>; for example, user 4 and album 9
        // give .../4/my_album/9/cover.jpg.
        return "https://www.family-gallery.example/manager/photos/" + me + "/my_" + prefix() + "/" + post.getAlbum_id()
                + "/" + Uri.encode(post.getAlbum_cover());
    }

    @Override
    public void open(int position) {
        AlbumBean post = adapter.posts.get(position);
        // The adapter builds the base intent for this position; album_id is parsed from the bean's
        // string id, so that id must be numeric.
        startActivityForResult(adapter.intent(this, ViewPhotosActivity.class, position)
                .putExtra("album_id", Integer.parseInt(post.getAlbum_id()))
                .putExtra("album_title", post.getAlbum_title())
                .putExtra("album_desc", post.getAlbum_description())
                .putExtra("album_cover", post.getAlbum_cover()), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result with data goes to the adapter whatever its request code, and open is the
        // only caller here that starts an activity for a result.
        if (resultCode == RESULT_OK && data != null) adapter.applyResult(data);
    }
}
