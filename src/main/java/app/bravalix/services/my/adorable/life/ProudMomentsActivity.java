/*
 * Reuses MyAlbumActivity's list, tap and result handling for proud moments. The overrides give the
 * proud_moment column prefix (my_proud_moment_id, proud_moment_title, and so on), the PROUD MOMENT
 * type, the proud-moment rows and the screen title.
 */
package app.bravalix.services.my.adorable.life;

import android.database.Cursor;

import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

/** The user's proud moments (table my_proud_moment), listed and opened as MyAlbumActivity does albums. */
public class ProudMomentsActivity extends MyAlbumActivity {
    @Override
    protected String prefix() {
        return "proud_moment";
    }

    @Override
    protected String postType() {
        return "PROUD MOMENT";
    }

    @Override
    protected Cursor rows(SQLiteDataBaseHelper dataBaseHelper) {
        return dataBaseHelper.getProudMoments();
    }

    @Override
    protected int title() {
        return R.string.posts_proud_moments;
    }
}
