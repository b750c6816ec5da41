/*
 * Keeps the app's local SQLite copy of its data in a single file, behind one shared
 * SQLiteOpenHelper instance. The cached data covers states, follows and their news, hobbies and
 * activities, friends and friend requests, posts with reaction counts, albums, proud moments and
 * their photo rows, family, stories, pets, health records, likes, comments, notifications and
 * advertisements. onCreate holds the whole schema and is rerun by onUpgrade and by every
 * table-reset method, so each CREATE and ALTER there must tolerate tables that already exist. Each
 * table gets a similar set of methods: insert and update through the shared ContentValues field,
 * queries that return a live Cursor the caller must close, single-value lookups that close their
 * own cursor, deletes by id, and a drop-and-recreate reset. Callers obtain the object only through
 * getInstance; no call order is required because the platform opens and, where needed, creates or
 * upgrades the file on the first get*Database call.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDataBaseHelper extends SQLiteOpenHelper {
    /**
     * The file name under the app's database directory; a different name would make the helper
     * open a new, empty database and leave the old file behind.
     */
    private static final String DATABASE_NAME = "KidsSocialNetworkDB.db";

    /**
     * Process-wide single instance, created lazily by getInstance and never cleared, so every
     * caller shares one helper and one underlying connection.
     */
    private static SQLiteDataBaseHelper dbHelper;
    /**
     * Each query method stores its cursor here and returns it, so the next query replaces the
     * reference. The caller owns the returned cursor and has to close it. The helpers that return
     * a single value read from it and close it before returning.
     */
    private Cursor resultset;
    /**
     * Shared scratch object: each insert or update method assigns a new ContentValues before
     * filling it, so no key set by one call carries over into the next.
     */
    private ContentValues contentValues;
    /**
     * Passing version 32 makes the platform compare it with the version stored in the file on
     * first open: a new file runs onCreate, a lower stored version runs onUpgrade. The file is not
     * touched until a get*Database call.
     */
    private SQLiteDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 32);
    }
    /**
     * synchronized keeps two threads that call this together for the first time from building two
     * helpers. Only the context given on the very first call is kept; the context argument of
     * every later call is ignored.
     */
    public static synchronized SQLiteDataBaseHelper getInstance(Context context)
    {
        if (dbHelper == null)
            dbHelper = new SQLiteDataBaseHelper(context);

        return dbHelper;
    }
    

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement here uses IF NOT EXISTS because this method also runs from onUpgrade and
        // from each reset method, when most tables already exist; an existing table is left
        // exactly as it is, rows included. The varchar(n) lengths are not enforced by SQLite, and
        // a type name containing CHAR gives the column TEXT affinity.
        db.execSQL("create table IF NOT EXISTS state(state_id INTEGER NOT NULL,state_name varchar(100))");
        // all_follows and follows share the same three columns but are separate tables, so rows
        // written to one never appear in the other.
        db.execSQL("create table IF NOT EXISTS all_follows(id INTEGER NOT NULL,name varchar(100),photo varchar(100))");
        db.execSQL("create table IF NOT EXISTS follows(id INTEGER NOT NULL,name varchar(100),photo varchar(100))");
        // followsnews stores the followed entry's id in follows_id, which is NOT NULL; an insert
        // or update through the ContentValues path always supplies it from an int, so that
        // constraint cannot fail from the Java side.
        db.execSQL("create table IF NOT EXISTS followsnews(id INTEGER NOT NULL,news_title varchar(100),news_date varchar(100),news_description varchar(100),follows_id INTEGER NOT NULL ,photo_list varchar(100),photo varchar(100),url varchar(500))");
        db.execSQL("create table IF NOT EXISTS hobbies(id INTEGER NOT NULL,name varchar(100),photo varchar(50))");
        db.execSQL("create table IF NOT EXISTS all_hobbies(id INTEGER NOT NULL,name varchar(100),photo varchar(50))");
        // The friends table has no key or unique constraint, so the same id can be stored more
        // than once; getFriendNameById and getFriendProfileImgById then read whichever matching
        // row comes first.
        db.execSQL("create table IF NOT EXISTS friends(id INTEGER NOT NULL,name varchar(100),profile_img varchar(50),cover_img varchar(50),nickname varchar(50),friend_type varchar(50),tagline varchar(50),state_name varchar(50),city_name varchar(50))");
        db.execSQL("create table IF NOT EXISTS friend_req(friend_req_id INTEGER NOT NULL,sent_to INTEGER NOT NULL,sent_from INTEGER NOT NULL,child_name varchar(100),profile_img varchar(100))");
        db.execSQL("create table IF NOT EXISTS advertisement(advt_id INTEGER NOT NULL,advt_title varchar(100),advt_photo varchar(50),advt_url varchar(500),advt_desc varchar(500))");
        // health_details and health_history are the only tables with a primary key. The insert
        // methods always supply the key value explicitly, so AUTOINCREMENT picks an id only when
        // the column is left out, and inserting an id that already exists fails with -1 instead of
        // adding a row.
        db.execSQL("create table IF NOT EXISTS health_details(my_health_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, timing varchar(100), param_one varchar(100), param_two varchar(100), param_three varchar(100), param_four varchar(100),date_one varchar(50),date_two varchar(50),date_three varchar(50),date_four varchar(50),date_five varchar(50),date_six varchar(50))");
        db.execSQL("create table IF NOT EXISTS health_history(health_history_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, doctor_name varchar(100), health_history_description varchar(500),prescription_photo varchar(50), health_history_date varchar(100))");
        // Column order here fixes the positions that SELECT * in getUpdates returns: updates_id,
        // description, photo, int_date, then like, love, haha, wow, sad, angry, crazy and comments
        // counts, then friend_id and friend_name.
        db.execSQL("create table IF NOT EXISTS my_updates(updates_id INTEGER NOT NULL,description varchar(500),photo varchar(100),int_date varchar(100),like_count integer,love_count integer,haha_count integer,wow_count integer,sad_count integer,angry_count integer,crazy_count integer,comments_count integer,friend_id integer,friend_name varchar(100))");
        db.execSQL("create table IF NOT EXISTS my_proud_moment(my_proud_moment_id INTEGER NOT NULL,proud_moment_title varchar(500),proud_moment_description varchar(500),photo varchar(100),proud_moment_date varchar(100),like_count integer,love_count integer,haha_count integer,wow_count integer,sad_count integer,angry_count integer,crazy_count integer,comments_count integer)");
        db.execSQL("create table IF NOT EXISTS my_album(my_album_id INTEGER NOT NULL,album_title varchar(500),album_description varchar(500),photo varchar(100),album_date varchar(100),like_count integer,love_count integer,haha_count integer,wow_count integer,sad_count integer,angry_count integer,crazy_count integer,comments_count integer)");
        db.execSQL("create table IF NOT EXISTS my_family(my_family_id INTEGER NOT NULL,name varchar(500),relation varchar(500),photo varchar(100),relation_type varchar(100))");
        db.execSQL("create table IF NOT EXISTS my_story(my_story_id INTEGER NOT NULL,stories_id varchar(500),title varchar(500),story_date varchar(100),photo1 varchar(100),photo2 varchar(100))");
        db.execSQL("create table IF NOT EXISTS my_pets(my_pets_id INTEGER NOT NULL,pet_name varchar(100),photo varchar(50))");
        db.execSQL("create table IF NOT EXISTS my_sent_req(req_id INTEGER NOT NULL,sent_to INTEGER NOT NULL,sent_from INTEGER NOT NULL,child_name varchar(100),profile_img varchar(100))");
        db.execSQL("create table IF NOT EXISTS hobbies_activity(hobbies_activity_id INTEGER NOT NULL,hobbies_activity_title varchar(500),hobbies_activity_description varchar(500),photo varchar(100),hobbies_activity_date varchar(100))");
        // Declared types such as int(11) contain INT and so give INTEGER affinity. Every column is
        // NOT NULL, so passing a null username, profile_img, post_type, like_type or like_date to
        // insertServerLikes makes the insert fail and return false.
        db.execSQL("create table IF NOT EXISTS serverlikes(\n" +
                "  likes_id INTEGER NOT NULL,\n" +
                "  user_id int(11) NOT NULL,\n" +
                "  post_id int(11) NOT NULL,\n" +
                "  post_type varchar(255) NOT NULL,\n" +
                "  like_type varchar(255) NOT NULL,\n" +
                "  friends_id int(11) NOT NULL,\n" +
                "  username varchar(100) NOT NULL,\n" +
                "  profile_img varchar(100) NOT NULL,\n" +
                "  like_date varchar(100) NOT NULL);");
        // Same layout as serverlikes, with comment and comment_date in place of like_type and
        // like_date; all columns are NOT NULL with the same effect on a null string argument.
        db.execSQL("create table IF NOT EXISTS comments(\n" +
                "  comments_id INTEGER NOT NULL,\n" +
                "  user_id int(11) NOT NULL,\n" +
                "  post_id int(11) NOT NULL,\n" +
                "  post_type varchar(255) NOT NULL,\n" +
                "  comment varchar(500) NOT NULL,\n" +
                "  friends_id int(11) NOT NULL,\n" +
                "  username varchar(100) NOT NULL,\n" +
                "  profile_img varchar(100) NOT NULL,\n" +
                "  comment_date varchar(100) NOT NULL);");
        // notification_text is NOT NULL, so insertNotification with a null text fails and returns
        // false.
        db.execSQL("create table IF NOT EXISTS notifications(\n" +
                "  notifications_id INTEGER NOT NULL, \n" +
                "  friend_id int(11) NOT NULL,\n" +
                "  notification_text text NOT NULL,\n" +
                "  redirect_id int(11) NOT NULL)");
        // The three photo tables point to their parent only through the parent id they store; the
        // schema declares no link, so deleting an album, activity or proud moment leaves its photo
        // rows until the matching photo delete or table reset removes them.
        db.execSQL("create table IF NOT EXISTS my_album_photo (\n" +
                "  my_album_photo_id int(11) NOT NULL ,\n" +
                "  my_album_id int(11) NOT NULL,\n" +
                "  photo varchar(100) NOT NULL)");
        db.execSQL("create table IF NOT EXISTS hobbies_activity_photo (\n" +
                "  hobbies_activity_photo_id int(11) NOT NULL ,\n" +
                "  hobbies_activity_id int(11) NOT NULL,\n" +
                "  photo varchar(100) NOT NULL)");
        db.execSQL("create table IF NOT EXISTS my_proud_moment_photo (\n" +
                "  my_proud_moment_photo_id int(11) NOT NULL ,\n" +
                "  my_proud_moment_id int(11) NOT NULL,\n" +
                "  photo varchar(100) NOT NULL)");

        // When a table already existed, CREATE TABLE IF NOT EXISTS above leaves it unchanged, so
        // these checks add any missing counter column to it. For a table just created by the
        // statements above, every check finds the column and no ALTER runs. A column added this
        // way holds NULL in existing rows and goes at the end of the column list, after the
        // columns already there.
        if (!columnExistsInTable(db, "my_updates", "like_count")) {
            db.execSQL("ALTER TABLE my_updates ADD like_count integer;");
        }

        // Add `love_count` if not exists
        if (!columnExistsInTable(db, "my_updates", "love_count")) {
            db.execSQL("ALTER TABLE my_updates ADD love_count integer;");
        }

        // Add `haha_count` if not exists
        if (!columnExistsInTable(db, "my_updates", "haha_count")) {
            db.execSQL("ALTER TABLE my_updates ADD haha_count integer;");
        }

        // Add `wow_count` if not exists
        if (!columnExistsInTable(db, "my_updates", "wow_count")) {
            db.execSQL("ALTER TABLE my_updates ADD wow_count integer;");
        }

        // Add `sad_count` if not exists
        if (!columnExistsInTable(db, "my_updates", "sad_count")) {
            db.execSQL("ALTER TABLE my_updates ADD sad_count integer;");
        }

        // Add `angry_count` if not exists
        if (!columnExistsInTable(db, "my_updates", "angry_count")) {
            db.execSQL("ALTER TABLE my_updates ADD angry_count integer;");
        }

        // Add `crazy_count` if not exists
        if (!columnExistsInTable(db, "my_updates", "crazy_count")) {
            db.execSQL("ALTER TABLE my_updates ADD crazy_count integer;");
        }

        // Add `comments_count` if not exists
        if (!columnExistsInTable(db, "my_updates", "comments_count")) {
            db.execSQL("ALTER TABLE my_updates ADD comments_count integer;");
        }

        // Add `like_count` if not exists
        if (!columnExistsInTable(db, "my_proud_moment", "like_count")) {
            // The same column checks, this time for my_proud_moment, whose CREATE statement above
            // already lists all eight counters.
            db.execSQL("ALTER TABLE my_proud_moment ADD like_count integer;");
        }

        // Add `love_count` if not exists
        if (!columnExistsInTable(db, "my_proud_moment", "love_count")) {
            db.execSQL("ALTER TABLE my_proud_moment ADD love_count integer;");
        }

        // Add `haha_count` if not exists
        if (!columnExistsInTable(db, "my_proud_moment", "haha_count")) {
            db.execSQL("ALTER TABLE my_proud_moment ADD haha_count integer;");
        }

        // Add `wow_count` if not exists
        if (!columnExistsInTable(db, "my_proud_moment", "wow_count")) {
            db.execSQL("ALTER TABLE my_proud_moment ADD wow_count integer;");
        }

        // Add `sad_count` if not exists
        if (!columnExistsInTable(db, "my_proud_moment", "sad_count")) {
            db.execSQL("ALTER TABLE my_proud_moment ADD sad_count integer;");
        }

        // Add `angry_count` if not exists
        if (!columnExistsInTable(db, "my_proud_moment", "angry_count")) {
            db.execSQL("ALTER TABLE my_proud_moment ADD angry_count integer;");
        }

        // Add `crazy_count` if not exists
        if (!columnExistsInTable(db, "my_proud_moment", "crazy_count")) {
            db.execSQL("ALTER TABLE my_proud_moment ADD crazy_count integer;");
        }

        // Add `comments_count` if not exists
        if (!columnExistsInTable(db, "my_proud_moment", "comments_count")) {
            db.execSQL("ALTER TABLE my_proud_moment ADD comments_count integer;");
        }


        // Add `like_count` if not exists
        if (!columnExistsInTable(db, "my_album", "like_count")) {
            // The same column checks for my_album; on a table created by this method all eight
            // already exist and nothing is altered.
            db.execSQL("ALTER TABLE my_album ADD like_count integer;");
        }

        // Add `love_count` if not exists
        if (!columnExistsInTable(db, "my_album", "love_count")) {
            db.execSQL("ALTER TABLE my_album ADD love_count integer;");
        }

        // Add `haha_count` if not exists
        if (!columnExistsInTable(db, "my_album", "haha_count")) {
            db.execSQL("ALTER TABLE my_album ADD haha_count integer;");
        }

        // Add `wow_count` if not exists
        if (!columnExistsInTable(db, "my_album", "wow_count")) {
            db.execSQL("ALTER TABLE my_album ADD wow_count integer;");
        }

        // Add `sad_count` if not exists
        if (!columnExistsInTable(db, "my_album", "sad_count")) {
            db.execSQL("ALTER TABLE my_album ADD sad_count integer;");
        }

        // Add `angry_count` if not exists
        if (!columnExistsInTable(db, "my_album", "angry_count")) {
            db.execSQL("ALTER TABLE my_album ADD angry_count integer;");
        }

        // Add `crazy_count` if not exists
        if (!columnExistsInTable(db, "my_album", "crazy_count")) {
            db.execSQL("ALTER TABLE my_album ADD crazy_count integer;");
        }

        // Add `comments_count` if not exists
        if (!columnExistsInTable(db, "my_album", "comments_count")) {
            db.execSQL("ALTER TABLE my_album ADD comments_count integer;");
        }

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
    /**
     * Runs whenever the stored version is lower than the one given to the constructor, whatever
     * the old and new numbers are. It drops cached tables and rebuilds them through onCreate, so
     * all their rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // state and hobbies_activity are not in this drop list, so they keep their rows through an
        // upgrade; onCreate then leaves them as they are because of IF NOT EXISTS.
        db.execSQL("DROP TABLE IF EXISTS health_details");
        db.execSQL("DROP TABLE IF EXISTS advertisement");
        db.execSQL("DROP TABLE IF EXISTS notifications");
        db.execSQL("DROP TABLE IF EXISTS follows");
        db.execSQL("DROP TABLE IF EXISTS all_follows");
        db.execSQL("DROP TABLE IF EXISTS followsnews");
        db.execSQL("DROP TABLE IF EXISTS hobbies");
        db.execSQL("DROP TABLE IF EXISTS all_hobbies");
        db.execSQL("DROP TABLE IF EXISTS friends");
        db.execSQL("DROP TABLE IF EXISTS friend_req");
        db.execSQL("DROP TABLE IF EXISTS my_updates");
        db.execSQL("DROP TABLE IF EXISTS my_proud_moment");
        db.execSQL("DROP TABLE IF EXISTS my_album");
        db.execSQL("DROP TABLE IF EXISTS my_family");
        db.execSQL("DROP TABLE IF EXISTS my_story");
        db.execSQL("DROP TABLE IF EXISTS my_pets");
        db.execSQL("DROP TABLE IF EXISTS health_history");
        db.execSQL("DROP TABLE IF EXISTS serverlikes");
        db.execSQL("DROP TABLE IF EXISTS comments");
        db.execSQL("DROP TABLE IF EXISTS my_proud_moment_photo");
        db.execSQL("DROP TABLE IF EXISTS my_album_photo");
        db.execSQL("DROP TABLE IF EXISTS hobbies_activity_photo");
        db.execSQL("DROP TABLE IF EXISTS my_sent_req");

        // Recreating through onCreate keeps a single schema definition; the tables dropped above
        // come back empty, and the column checks then find all counters present.
        onCreate(db);
    }

    /**
     * Adds one row per call. The advertisement table has no key, so inserting the same advt_id
     * twice stores two rows. insert returns the new rowid, or -1 when SQLite rejects the row,
     * which maps to true or false here.
     */
    public boolean insertAdv(int advt_id, String advt_title, String advt_photo,String advt_url,String advt_desc) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("advt_id", advt_id);
        contentValues.put("advt_title", advt_title);
        contentValues.put("advt_photo", advt_photo);
        contentValues.put("advt_url", advt_url);
        contentValues.put("advt_desc", advt_desc);
        long result = db.insert("advertisement", null, contentValues);
        if(result == -1) return false;
        else
            return true;
    }
    /**
     * SELECT * returns columns in CREATE order: advt_id, advt_title, advt_photo, advt_url,
     * advt_desc. No ORDER BY is given, so row order is whatever SQLite produces. The caller closes
     * the cursor.
     */
    public Cursor getAdvs()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT * from advertisement ", null );
        return resultset;
    }
    /**
     * Empties the table by dropping it and rerunning onCreate: only advertisement is recreated,
     * empty, while every other table keeps its rows because of IF NOT EXISTS.
     */
    public void deleteAdvTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS advertisement");
        onCreate(db);
    }
    /**
     * No uniqueness on state_id, so calling this twice for one id leaves two rows; getStatesId
     * hides that with DISTINCT, but getStates lists both names.
     */
    public boolean insertState(int state_id, String state_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("state_id", state_id);
        contentValues.put("state_name", state_name);
        long result = db.insert("state", null, contentValues);
        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Returns only the state_name column, so index 0 is the name. With no ORDER BY, row order is
     * not defined by the query.
     */
    public Cursor getStates()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT state_name from state ", null );
        return resultset;
    }
    /**
     * DISTINCT collapses repeated rows, so an id stored in three rows appears once in the cursor.
     */
    public Cursor getStatesId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT distinct(state_id) from state ", null );
        return resultset;
    }

    /**
     * Writes both columns to every row whose state_id matches, so duplicate rows for one id all
     * end up with the same name; state_id is rewritten with its own value.
     */
    public boolean updateState(int state_id,String state_name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("state_id", state_id);
        contentValues.put("state_name", state_name);
        // The id is bound as text, but because state_id has INTEGER affinity SQLite converts the
        // bound "7" to 7 before comparing, so it matches rows stored as the integer 7. The other
        // "id = ?" lookups in this class rely on the same conversion.
        int a= db.update("state", contentValues, "state_id = ?", new String[] {String.valueOf(state_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Exact, case-sensitive match under SQLite's default BINARY collation. For example, with a row
     * (7, "North") the name "North" returns 7, "north" returns 0, and with two matching rows the
     * first row read wins. A returned 0 cannot be told apart from a state stored with id 0.
     */
    public int  getStateIdByName(String state_name)
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT state_id from state where  state_name = ?", new String[]
                { state_name } );
        try {
            // moveToFirst is called before the count check; on an empty result it simply returns
            // false, and the count check then returns 0 before any column is read. The finally
            // block closes the cursor on every path, including the early return.
            resultset.moveToFirst();
            if (resultset.getCount()==0)
            {
                return 0;
            }
            else
                return resultset.getInt(0);
        } finally {
            resultset.close();
        }
    }

    /**
     * Returns null both when no row has this id and when the matching row's state_name is NULL, so
     * callers cannot tell those two cases apart from the result.
     */
    public String  getStateNameById(int state_id)
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT state_name from state where  state_id = ?", new String[]
                { String.valueOf(state_id) } );
        try {
            resultset.moveToFirst();
            if (resultset.getCount()==0)
            {
                return null;
            }
            else
                return resultset.getString(0);
        } finally {
            resultset.close();
        }
    }


    /**
     * friend_id and redirect_id come from ints and cannot be null, so notification_text is the
     * only NOT NULL column that can make this insert fail.
     */
    public boolean insertNotification(int notifications_id, int friend_id,  String notification_text,
                                      int redirect_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("notifications_id", notifications_id);
        contentValues.put("friend_id", friend_id);
        contentValues.put("notification_text", notification_text);
        contentValues.put("redirect_id", redirect_id);
        long result = db.insert("notifications", null, contentValues);
        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Rewrites all four columns on every row whose notifications_id matches, including the id
     * itself, which is set to the same value.
     */
    public boolean updateNotifications(int notifications_id, int friend_id,  String notification_text,
                                       int redirect_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("notifications_id", notifications_id);
        contentValues.put("friend_id", friend_id);
        contentValues.put("notification_text", notification_text);
        contentValues.put("redirect_id", redirect_id);
        int a= db.update("notifications", contentValues, "notifications_id = ?", new String[] {String.valueOf(notifications_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Only three columns, in this order: notification_text at index 0, friend_id at 1, redirect_id
     * at 2. Sorting by notifications_id DESC puts the highest id first; equal ids come in no
     * defined order.
     */
    public Cursor getNotification()
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT notification_text,friend_id,redirect_id from notifications ORDER BY notifications_id DESC", null );
        return resultset;
    }
    /**
     * DISTINCT ids only, so the cursor lists each notification id once even when it was inserted
     * more than once.
     */
    public Cursor getNotificationId()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT distinct(notifications_id) from notifications ", null );

        return resultset;
    }
    /**
     * Removes every notification row for that friend, not just one; a friend id with no rows
     * deletes nothing and raises no error.
     */
    public void deleteNotificationForFriend( String friend_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("notifications", "friend_id=?", new String[]{friend_id});

    }

    /**
     * Drops and recreates only notifications through onCreate; the other tables and their rows
     * stay as they are.
     */
    public void deleteNotificationTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS notifications");
        onCreate(db);
    }
    /**
     * Inserts one row into follows; since there is no key, callers that want one row per id have
     * to check getFollowsId first or use updateFollows.
     */
    public boolean insertFollows(int id, String name, String photo) {
        SQLiteDatabase db = this.getReadableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("photo", photo);
        long result = db.insert("follows", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Overwrites name and photo on every follows row with this id; rows in all_follows are not
     * touched.
     */
    public boolean updateFollows(int id,String name,String photo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("photo", photo);
        int a= db.update("follows", contentValues, "id = ?", new String[] {String.valueOf(id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Columns come in CREATE order id, name, photo; the caller closes the cursor.
     */
    public Cursor getFollows()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT * from follows ", null );

        return resultset;
    }
    /**
     * DISTINCT so a duplicated id shows up once.
     */
    public Cursor getFollowsId()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT distinct(id) from follows ", null );

        return resultset;
    }
    /**
     * The id arrives as a String and is bound as text; INTEGER affinity on id converts it, so "12"
     * removes every row stored with 12.
     */
    public void deleteFollows( String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("follows", "id=?", new String[]{id});
    }
    /**
     * Rebuilds only follows through onCreate; all_follows and followsnews keep their rows.
     */
    public void deleteFollowsTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS follows");
        onCreate(db);
    }

    /**
     * Same shape as insertFollows but writes to the separate all_follows table.
     */
    public boolean insertAllFollows(int id, String name, String photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("photo", photo);
        long result = db.insert("all_follows", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Updates only the all_follows table, matching on id.
     */
    public boolean updateAllFollows(int id,String name,String photo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("photo", photo);
        int a= db.update("all_follows", contentValues, "id = ?", new String[] {String.valueOf(id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Columns id, name, photo in CREATE order; row order is not specified.
     */
    public Cursor getAllFollows()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT * from all_follows ", null );

        return resultset;
    }
    /**
     * DISTINCT ids from all_follows only.
     */
    public Cursor getAllFollowsId()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT distinct(id) from all_follows ", null );

        return resultset;
    }
    /**
     * Removes every all_follows row with this id, bound as text and converted by the column's
     * INTEGER affinity.
     */
    public void deleteAllFollows( String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db = this.getReadableDatabase();
        db.delete("all_follows", "id=?", new String[]{id});
    }
    /**
     * Drop and recreate limited to all_follows.
     */
    public void deleteAllFollowsTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS all_follows");
        onCreate(db);
    }
    /**
     * Parameters take photo_list before photo, but ContentValues is keyed by column name, so
     * argument order only matters to callers, not to where the values land.
     */
    public boolean insertFollowsNews (int id, String news_title, String news_date,
                                      String news_description,  int follows_id
            , String photo_list,String photo, String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("news_title", news_title);
        contentValues.put("news_date", news_date);
        contentValues.put("news_description", news_description);
        contentValues.put("follows_id", follows_id);
        contentValues.put("photo", photo);
        contentValues.put("photo_list", photo_list);
        contentValues.put("url", url);
        long result = db.insert("followsnews", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Rewrites all eight columns of each followsnews row with this id, including follows_id.
     */
    public boolean updateFollowsNews (int id, String news_title, String news_date,
                                      String news_description,  int follows_id
            , String photo_list,String photo, String url)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("news_title", news_title);
        contentValues.put("news_date", news_date);
        contentValues.put("news_description", news_description);
        contentValues.put("follows_id", follows_id);
        contentValues.put("photo", photo);
        contentValues.put("photo_list", photo_list);
        contentValues.put("url", url);
        int a= db.update("followsnews", contentValues, "id = ?", new String[] {String.valueOf(id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Explicit column list: id, news_title, news_date, news_description, follows_id, photo,
     * photo_list, url. photo comes before photo_list here, the reverse of the table's order, so
     * readers that use indexes must follow this list.
     */
    public Cursor getFollowsNews()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT id,news_title,news_date," +
                "news_description,follows_id,photo,photo_list,url from followsnews ", null );

        return resultset;
    }
    /**
     * Just the news_date column for each row, as stored text.
     */
    public Cursor getFollowsNewsTime()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT news_date from followsnews ", null );

        return resultset;
    }
    /**
     * DISTINCT ids from followsnews.
     */
    public Cursor getFollowsNewsId()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT distinct(id) from followsnews ", null );

        return resultset;
    }
    /**
     * max(id) is an aggregate, so the query always yields exactly one row; on an empty table that
     * row holds SQL NULL, and the value read is then whatever getInt returns for NULL, not the
     * zero-count branch below.
     */
    public int getFollowsNewsLatestId() {
        resultset =  getReadableDatabase().rawQuery( "SELECT max(id) from followsnews ", null );
        try {
            // Positions the cursor on the single result row before reading index 0; the finally
            // block closes it on every path.
            resultset.moveToFirst();
            if (resultset.getCount()==0)
            {
                return 0;
            }
            else
                return resultset.getInt(0);
        } finally {
            resultset.close();
        }
    }
    /**
     * Drop and recreate limited to followsnews; follows and all_follows keep their rows.
     */
    public void deleteFollowsNewsTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS followsnews");
        onCreate(db);
    }


    /**
     * hobbies has no key; repeated ids produce repeated rows.
     */
    public boolean insertHobbies(int id, String name, String photo) {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("photo", photo);
        long result = db.insert("hobbies", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Rewrites name and photo on every hobbies row with this id.
     */
    public boolean updateHobbies(int id,String name,String photo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("photo", photo);
        int a= db.update("hobbies", contentValues, "id = ?", new String[] {String.valueOf(id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Columns id, name, photo; the caller must close the cursor.
     */
    public Cursor getHobbies()
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT * from hobbies ", null );
        return resultset;
    }
    /**
     * Unlike most id queries in this class this one has no DISTINCT, so an id stored twice appears
     * twice.
     */
    public Cursor getHobbiesId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT id from hobbies", null );
        return resultset;
    }
    /**
     * Removes all hobbies rows with this id.
     */
    public void deleteHobby( String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("hobbies", "id=?", new String[]{id});
    }
    /**
     * Drop and recreate limited to hobbies; all_hobbies is separate and stays as it is.
     */
    public void deleteHobbiesTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS hobbies");
        onCreate(db);
    }

    /**
     * Writes to all_hobbies, a separate table with the same columns as hobbies.
     */
    public boolean insertAllHobbies(int id, String name, String photo) {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("photo", photo);
        long result = db.insert("all_hobbies", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Updates matching rows in all_hobbies only.
     */
    public boolean updateAllHobbies(int id,String name,String photo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("photo", photo);
        int a= db.update("all_hobbies", contentValues, "id = ?", new String[] {String.valueOf(id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Columns id, name, photo from all_hobbies.
     */
    public Cursor getAllHobbies()
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT * from all_hobbies ", null );
        return resultset;
    }
    /**
     * No DISTINCT, so duplicated ids repeat.
     */
    public Cursor getAllHobbiesId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT id from all_hobbies", null );
        return resultset;
    }
    /**
     * Removes every all_hobbies row with this id.
     */
    public void deleteAllHobby( String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("all_hobbies", "id=?", new String[]{id});
    }
    /**
     * Drop and recreate limited to all_hobbies.
     */
    public void deleteAllHobbiesTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS all_hobbies");
        onCreate(db);
    }

    /**
     * hobbies_activity has no key, so an activity id inserted twice gives two rows.
     */
    public boolean insertHobbiesActivity(int hobbies_activity_id, String hobbies_activity_title, String hobbies_activity_description,
                                 String photo, String hobbies_activity_date) {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("hobbies_activity_id", hobbies_activity_id);
        contentValues.put("hobbies_activity_title", hobbies_activity_title);
        contentValues.put("hobbies_activity_description", hobbies_activity_description);
        contentValues.put("photo", photo);
        contentValues.put("hobbies_activity_date", hobbies_activity_date);
        long result = db.insert("hobbies_activity", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Overwrites title, description, photo and date for every row with this activity id.
     */
    public boolean  updateHobbiesActivity(int hobbies_activity_id, String hobbies_activity_title, String hobbies_activity_description,
                                          String photo, String hobbies_activity_date)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("hobbies_activity_id", hobbies_activity_id);
        contentValues.put("hobbies_activity_title", hobbies_activity_title);
        contentValues.put("hobbies_activity_description", hobbies_activity_description);
        contentValues.put("photo", photo);
        contentValues.put("hobbies_activity_date", hobbies_activity_date);
        int a= db.update("hobbies_activity", contentValues, "hobbies_activity_id = ?", new String[] {String.valueOf(hobbies_activity_id)});
        if(a==-1) return false;
        else
            return true;
    }

    /**
     * Column order is id, title, date, description, photo, with the date before the description,
     * unlike the table. Highest activity id comes first.
     */
    public Cursor getHobbiesActivity()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT hobbies_activity_id,hobbies_activity_title,hobbies_activity_date," +
                "hobbies_activity_description,photo from hobbies_activity ORDER BY hobbies_activity_id DESC", null );

        return resultset;
    }
    /**
     * Plain list of activity ids, with duplicates kept.
     */
    public Cursor getHobbiesActivityId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT hobbies_activity_id from hobbies_activity", null );

        return resultset;
    }
    /**
     * Removes the activity rows only; the photo rows stored under this activity id in
     * hobbies_activity_photo remain.
     */
    public void deleteHobbiesActivity( String hobbies_activity_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("hobbies_activity", "hobbies_activity_id=?", new String[]{hobbies_activity_id});
    }
    /**
     * Drop and recreate limited to hobbies_activity; its photo table is untouched.
     */
    public void deleteHobbiesActivityTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS hobbies_activity");
        onCreate(db);
    }


    /**
     * Stores one photo row under the given activity id; every column is NOT NULL, so a null photo
     * makes the insert fail and return false.
     */
    public boolean insertHobbiesActivityPhotos(int hobbies_activity_photo_id,int hobbies_activity_id,String photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("hobbies_activity_photo_id", hobbies_activity_photo_id);
        contentValues.put("hobbies_activity_id", hobbies_activity_id);
        contentValues.put("photo", photo);
        long result = db.insert("hobbies_activity_photo", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Matches on the photo row id and may move the photo to another activity by writing a
     * different hobbies_activity_id.
     */
    public boolean  updateHobbiesActivityPhotos(int hobbies_activity_photo_id,int hobbies_activity_id,String photo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("hobbies_activity_photo_id", hobbies_activity_photo_id);
        contentValues.put("hobbies_activity_id", hobbies_activity_id);
        contentValues.put("photo", photo);
        int a= db.update("hobbies_activity_photo", contentValues, "hobbies_activity_photo_id = ?", new String[]
                {String.valueOf(hobbies_activity_photo_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Only photos whose hobbies_activity_id equals the argument; an activity with no photos gives
     * an empty cursor, not null. Columns are the photo row id at index 0 and photo at index 1.
     */
    public Cursor getHobbiesActivityPhotos(int hobbies_activity_id)
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT hobbies_activity_photo_id,photo from hobbies_activity_photo where " +
                "hobbies_activity_id=? ", new String[]{String.valueOf(hobbies_activity_id)} );

        return resultset;
    }
    /**
     * All photo row ids across every activity.
     */
    public Cursor getHobbiesActivityPhotosId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT hobbies_activity_photo_id from hobbies_activity_photo", null );

        return resultset;
    }
    /**
     * Removes photo rows by their own id, not by activity id.
     */
    public void deleteHobbiesActivityPhotos( String hobbies_activity_photo_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("hobbies_activity_photo", "hobbies_activity_photo_id=?", new String[]{hobbies_activity_photo_id});
    }
    /**
     * Drop and recreate limited to hobbies_activity_photo.
     */
    public void deleteHobbiesActivityPhotosTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS hobbies_activity_photo");
        onCreate(db);
    }


    /**
     * friend_type is the last parameter but is written by column name, so its position in the
     * argument list does not affect where it is stored.
     */
    public boolean insertFriend(int id, String name, String profile_img,String cover_img,String nickname,String tagline,
                                String state_name,String city_name,String friend_type) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("profile_img", profile_img);
        contentValues.put("cover_img", cover_img);
        contentValues.put("nickname", nickname);
        contentValues.put("friend_type", friend_type);
        contentValues.put("tagline", tagline);
        contentValues.put("state_name", state_name);
        contentValues.put("city_name", city_name);

        long result = db.insert("friends", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Overwrites all profile fields on each friends row with this id.
     */
    public boolean updateFriend(int id,String name,String profile_img,String cover_img,String nickname,String tagline,
                                String state_name,String city_name,String friend_type)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("profile_img", profile_img);
        contentValues.put("cover_img", cover_img);
        contentValues.put("nickname", nickname);
        contentValues.put("friend_type", friend_type);
        contentValues.put("tagline", tagline);
        contentValues.put("state_name", state_name);
        contentValues.put("city_name", city_name);
        int a= db.update("friends", contentValues, "id = ?", new String[] {String.valueOf(id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * SELECT * returns CREATE order: id, name, profile_img, cover_img, nickname, friend_type,
     * tagline, state_name, city_name.
     */
    public Cursor getFriends()
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT * from friends ", null );
        return resultset;
    }

    /**
     * Column order differs from the table: name, nickname, state_name, city_name, profile_img,
     * cover_img, tagline, friend_type, and id itself is not returned. An unknown id gives an empty
     * cursor.
     */
    public Cursor getFriendsById(int id)
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT name,nickname,state_name,city_name,profile_img,cover_img,tagline,friend_type" +
                " from friends where id=?", new String[]
                {String.valueOf(id)} );
        return resultset;
    }
    /**
     * Closes its own cursor. Returns null both for an unknown id and for a row whose name is NULL.
     */
    public String getFriendNameById(int id){
        resultset =  getReadableDatabase().rawQuery( "SELECT name" +
                " from friends where id=?", new String[]
                {String.valueOf(id)} );
        try {
            resultset.moveToFirst();
            if (resultset.getCount()==0)
            {
                return null;

            }
            else
                return resultset.getString(0);
        } finally {
            resultset.close();
        }
    }
    /**
     * Same pattern as getFriendNameById, reading profile_img; null covers both a missing row and a
     * NULL image.
     */
    public String getFriendProfileImgById(int id){
        resultset =  getReadableDatabase().rawQuery( "SELECT profile_img" +
                " from friends where id=?", new String[]
                {String.valueOf(id)} );
        try {
            resultset.moveToFirst();
            if (resultset.getCount()==0)
            {
                return null;

            }
            else
                return resultset.getString(0);
        } finally {
            resultset.close();
        }
    }
    /**
     * Ids of all friend rows, duplicates included.
     */
    public Cursor getFriendsId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT id from friends", null );
        return resultset;
    }
    /**
     * delete returns the number of rows removed, so the result is true only when at least one row
     * matched: "12" with two stored rows removes 2 and returns true, while an unknown id removes 0
     * and returns false.
     */
    public boolean deleteFriend(String id)
    {
        int a= getWritableDatabase().delete("friends", "id=?", new String[]{id});
        if(a> 0) return true;
        else
            return false;
    }
    /**
     * Drop and recreate limited to friends; all friend data is lost while other tables keep their
     * rows.
     */
    public void deleteFriendsTable(){
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DROP TABLE IF EXISTS friends");
        onCreate(db);
    }

    /**
     * sent_to and sent_from are NOT NULL but come from ints, so only a SQLite-level failure makes
     * this return false; the request id is not unique.
     */
    public boolean insertFriendReq(int friend_req_id,int sent_to,int sent_from,String child_name,String profile_img) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("friend_req_id", friend_req_id);
        contentValues.put("sent_to", sent_to);
        contentValues.put("sent_from", sent_from);
        contentValues.put("child_name", child_name);
        contentValues.put("profile_img", profile_img);


        long result = db.insert("friend_req", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Rewrites all five columns on every friend_req row with this request id.
     */
    public boolean updateFriendReq(int friend_req_id,int sent_to,int sent_from,String child_name,String profile_img)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("friend_req_id", friend_req_id);
        contentValues.put("sent_to", sent_to);
        contentValues.put("sent_from", sent_from);
        contentValues.put("child_name", child_name);
        contentValues.put("profile_img", profile_img);
        int a= db.update("friend_req", contentValues, "friend_req_id = ?", new String[] {String.valueOf(friend_req_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Columns friend_req_id, sent_to, sent_from, child_name, profile_img, in that order.
     */
    public Cursor getFriendsReq()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT friend_req_id,sent_to,sent_from,child_name,profile_img " +
                "from friend_req ", null );

        return resultset;
    }
    /**
     * Same columns as getFriendsReq, limited to one request id; an empty cursor means none is
     * stored.
     */
    public Cursor getFriendsReqById(int friend_req_id)
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT friend_req_id,sent_to,sent_from,child_name,profile_img" +
                " from friend_req where friend_req_id=?", new String[]
                {String.valueOf(friend_req_id)} );

        return resultset;
    }
    /**
     * Drop and recreate limited to friend_req; my_sent_req is separate and keeps its rows.
     */
    public void deleteRequestTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS friend_req");
        onCreate(db);
    }
    /**
     * All request ids, duplicates included.
     */
    public Cursor getFriendsReqId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT friend_req_id from friend_req", null );
        return resultset;
    }
    /**
     * Removes every friend_req row with this request id.
     */
    public void deleteFriendReq( String friend_req_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("friend_req", "friend_req_id=?", new String[]{friend_req_id});
    }

    /**
     * Same columns as friend_req except the key is named req_id, stored in the separate
     * my_sent_req table.
     */
    public boolean insertMySentReq(int req_id,int sent_to,int sent_from,String child_name,String profile_img) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("req_id", req_id);
        contentValues.put("sent_to", sent_to);
        contentValues.put("sent_from", sent_from);
        contentValues.put("child_name", child_name);
        contentValues.put("profile_img", profile_img);


        long result = db.insert("my_sent_req", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Matches on req_id and rewrites all five columns.
     */
    public boolean updateMySentReq(int req_id,int sent_to,int sent_from,String child_name,String profile_img)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("req_id", req_id);
        contentValues.put("sent_to", sent_to);
        contentValues.put("sent_from", sent_from);
        contentValues.put("child_name", child_name);
        contentValues.put("profile_img", profile_img);
        int a= db.update("my_sent_req", contentValues, "req_id = ?", new String[] {String.valueOf(req_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Columns req_id, sent_to, sent_from, child_name, profile_img.
     */
    public Cursor getMySentReq()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT req_id,sent_to,sent_from,child_name,profile_img " +
                "from my_sent_req ", null );

        return resultset;
    }
    /**
     * One request id's rows in the same column order; empty when absent.
     */
    public Cursor getMySentReqById(int req_id)
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT req_id,sent_to,sent_from,child_name,profile_img" +
                " from my_sent_req where req_id=?", new String[]
                {String.valueOf(req_id)} );

        return resultset;
    }
    /**
     * Drop and recreate limited to my_sent_req.
     */
    public void deleteMySentRequestTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_sent_req");
        onCreate(db);
    }
    /**
     * All req_id values, duplicates kept.
     */
    public Cursor getMySentReqId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT req_id from my_sent_req", null );
        return resultset;
    }
    /**
     * Removes every my_sent_req row with this id.
     */
    public void deleteMySentReq( String req_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_sent_req", "req_id=?", new String[]{req_id});
    }



    /**
     * The counter parameters come in the order like, love, angry, sad, wow, haha, which differs
     * from the table's like, love, haha, wow, sad, angry; each is stored by column name, so
     * swapping two arguments at a call site swaps the stored counts.
     */
    public boolean insertUpdates(int updates_id,String description,String photo,String int_date,int like_count,
                                 int love_count,int angry_count,int sad_count,int wow_count,int haha_count, int crazy_count, int comments_count,int friend_id,String friend_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("updates_id", updates_id);
        contentValues.put("description", description);
        contentValues.put("photo", photo);
        contentValues.put("int_date", int_date);
        contentValues.put("like_count",like_count );
        contentValues.put("love_count", love_count);
        contentValues.put("angry_count", angry_count);
        contentValues.put("sad_count", sad_count);
        contentValues.put("wow_count", wow_count);
        contentValues.put("haha_count", haha_count);
        contentValues.put("crazy_count",crazy_count );
        contentValues.put("comments_count", comments_count);
        contentValues.put("friend_id",friend_id);
        contentValues.put("friend_name",friend_name);

        long result = db.insert("my_updates", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Full rewrite of each row with this updates_id, every counter included, so callers must pass
     * current values for all of them.
     */
    public boolean updateUpdates(int updates_id,String description,String photo,String int_date,int like_count,
                                 int love_count,int angry_count,int sad_count,int wow_count,int haha_count, int crazy_count, int comments_count,int friend_id,String friend_name)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("updates_id", updates_id);
        contentValues.put("description", description);
        contentValues.put("photo", photo);
        contentValues.put("int_date", int_date);
        contentValues.put("like_count",like_count );
        contentValues.put("love_count", love_count);
        contentValues.put("angry_count", angry_count);
        contentValues.put("sad_count", sad_count);
        contentValues.put("wow_count", wow_count);
        contentValues.put("haha_count", haha_count);
        contentValues.put("crazy_count",crazy_count );
        contentValues.put("comments_count", comments_count);
        contentValues.put("friend_id",friend_id);
        contentValues.put("friend_name",friend_name);
        int a= db.update("my_updates", contentValues, "updates_id = ?", new String[] {String.valueOf(updates_id)});
        if(a==-1) return false;
        else
            return true;
    }

    /**
     * Writes only id, description, photo and int_date; the reaction counters, friend_id and
     * friend_name keep their stored values.
     */
    public boolean updateUpdatesDetails(int updates_id,String description,String photo,String int_date
                                )
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("updates_id", updates_id);
        contentValues.put("description", description);
        contentValues.put("photo", photo);
        contentValues.put("int_date", int_date);

        int a= db.update("my_updates", contentValues, "updates_id = ?", new String[] {String.valueOf(updates_id)});
        if(a==-1) return false;
        else
            return true;
    }

    /**
     * SELECT * follows the table's column order. On a table built by this class's CREATE that is
     * the CREATE order; columns added later by the ALTER checks would sit at the end, so reading
     * by getColumnIndex is steadier than fixed indexes.
     */
    public Cursor getUpdates()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT * from my_updates ORDER BY updates_id DESC", null);
        return resultset;
    }
    /**
     * Ids of every my_updates row, duplicates included, through a writable handle.
     */
    public Cursor getUpdatesId(){
        resultset = getWritableDatabase().rawQuery( "SELECT updates_id from my_updates", null );
        return resultset;
    }
    /**
     * Removes every my_updates row with this id; related likes and comments in other tables are
     * not touched.
     */
    public void deleteUpdate( String updates_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_updates", "updates_id=?", new String[]{updates_id});

    }
    /**
     * Drop and recreate; the column checks in onCreate then find every counter already in the new
     * table.
     */
    public void deleteUpdatesTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_updates");
        onCreate(db);
    }



    /**
     * Same counter parameter order as insertUpdates, which differs from column order; values are
     * stored by name.
     */
    public boolean insertProudMoments(int my_proud_moment_id,String proud_moment_title,String proud_moment_description,String photo,
                                      String proud_moment_date,int like_count,
                                      int love_count,int angry_count,int sad_count,int wow_count,int haha_count, int crazy_count, int comments_count) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_proud_moment_id", my_proud_moment_id);
        contentValues.put("proud_moment_title", proud_moment_title);
        contentValues.put("proud_moment_description", proud_moment_description);
        contentValues.put("photo", photo);
        contentValues.put("proud_moment_date", proud_moment_date);
        contentValues.put("like_count",like_count );
        contentValues.put("love_count", love_count);
        contentValues.put("angry_count", angry_count);
        contentValues.put("sad_count", sad_count);
        contentValues.put("wow_count", wow_count);
        contentValues.put("haha_count", haha_count);
        contentValues.put("crazy_count",crazy_count );
        contentValues.put("comments_count", comments_count);

        long result = db.insert("my_proud_moment", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Rewrites title, description, photo, date and all eight counters for each row with this id.
     */
    public boolean updateProudMoments(int my_proud_moment_id,String proud_moment_title,String proud_moment_description,String photo,
                                      String proud_moment_date,int like_count,
                                      int love_count,int angry_count,int sad_count,int wow_count,int haha_count, int crazy_count, int comments_count)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_proud_moment_id", my_proud_moment_id);
        contentValues.put("proud_moment_title", proud_moment_title);
        contentValues.put("proud_moment_description", proud_moment_description);
        contentValues.put("photo", photo);
        contentValues.put("proud_moment_date", proud_moment_date);
        contentValues.put("like_count",like_count );
        contentValues.put("love_count", love_count);
        contentValues.put("angry_count", angry_count);
        contentValues.put("sad_count", sad_count);
        contentValues.put("wow_count", wow_count);
        contentValues.put("haha_count", haha_count);
        contentValues.put("crazy_count",crazy_count );
        contentValues.put("comments_count", comments_count);

        int a= db.update("my_proud_moment", contentValues, "my_proud_moment_id = ?", new String[] {String.valueOf(my_proud_moment_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Highest my_proud_moment_id first; columns in table order.
     */
    public Cursor getProudMoments()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT * from my_proud_moment ORDER BY my_proud_moment_id DESC", null );
        return resultset;
    }
    /**
     * All proud moment ids, duplicates included.
     */
    public Cursor getProudMomentsId()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT my_proud_moment_id from my_proud_moment", null );
        return resultset;
    }

    /**
     * Removes the moment rows; its rows in my_proud_moment_photo stay.
     */
    public void deleteProudMoments( String my_proud_moment_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_proud_moment", "my_proud_moment_id=?", new String[]{my_proud_moment_id});

    }
    /**
     * Drop and recreate limited to my_proud_moment; its photo table keeps its rows.
     */
    public void deleteProudMomentTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_proud_moment");
        onCreate(db);
    }

    /**
     * Stores one photo row under a proud moment id; a null photo fails the NOT NULL constraint and
     * returns false.
     */
    public boolean insertProudMomentPhotos(int my_proud_moment_photo_id,int my_proud_moment_id,String photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_proud_moment_photo_id", my_proud_moment_photo_id);
        contentValues.put("my_proud_moment_id", my_proud_moment_id);
        contentValues.put("photo", photo);
        long result = db.insert("my_proud_moment_photo", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Matches by photo row id and may reassign the row to another moment through
     * my_proud_moment_id.
     */
    public boolean  updateProudMomentPhotos(int my_proud_moment_photo_id,int my_proud_moment_id,String photo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_proud_moment_photo_id", my_proud_moment_photo_id);
        contentValues.put("my_proud_moment_id", my_proud_moment_id);
        contentValues.put("photo", photo);
        int a= db.update("my_proud_moment_photo", contentValues, "my_proud_moment_photo_id = ?", new String[]
                {String.valueOf(my_proud_moment_photo_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Photos of one moment only, columns photo row id then photo; empty cursor when none.
     */
    public Cursor getProudMomentPhotos(int my_proud_moment_id)
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT my_proud_moment_photo_id,photo from my_proud_moment_photo where my_proud_moment_id=?", new String[]{String.valueOf(my_proud_moment_id)} );

        return resultset;
    }
    /**
     * All photo row ids across every proud moment.
     */
    public Cursor getProudMomentPhotosId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT my_proud_moment_photo_id from my_proud_moment_photo", null );

        return resultset;
    }
    /**
     * Removes one photo row by its own id.
     */
    public void deleteProudMomentPhotos( String my_proud_moment_photo_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_proud_moment_photo", "my_proud_moment_photo_id=?", new String[]{my_proud_moment_photo_id});
    }
    /**
     * Drop and recreate limited to my_proud_moment_photo.
     */
    public void deleteProudMomentPhotosTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_proud_moment_photo");
        onCreate(db);
    }


    /**
     * Counter arguments are stored by column name, so their order here need not match the table's.
     */
    public boolean insertAlbum(int my_album_id,String album_title,String album_description,String photo,
                                      String album_date,int like_count,
                                      int love_count,int angry_count,int sad_count,int wow_count,int haha_count, int crazy_count, int comments_count) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_album_id", my_album_id);
        contentValues.put("album_title", album_title);
        contentValues.put("album_description", album_description);
        contentValues.put("photo", photo);
        contentValues.put("album_date", album_date);
        contentValues.put("like_count",like_count );
        contentValues.put("love_count", love_count);
        contentValues.put("angry_count", angry_count);
        contentValues.put("sad_count", sad_count);
        contentValues.put("wow_count", wow_count);
        contentValues.put("haha_count", haha_count);
        contentValues.put("crazy_count",crazy_count );
        contentValues.put("comments_count", comments_count);

        long result = db.insert("my_album", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Rewrites every column, counters included, on each album row with this id.
     */
    public boolean updateAlbum(int my_album_id,String album_title,String album_description,String photo,
                                      String album_date,int like_count,
                                      int love_count,int angry_count,int sad_count,int wow_count,int haha_count, int crazy_count, int comments_count)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_album_id", my_album_id);
        contentValues.put("album_title", album_title);
        contentValues.put("album_description", album_description);
        contentValues.put("photo", photo);
        contentValues.put("album_date", album_date);
        contentValues.put("like_count",like_count );
        contentValues.put("love_count", love_count);
        contentValues.put("angry_count", angry_count);
        contentValues.put("sad_count", sad_count);
        contentValues.put("wow_count", wow_count);
        contentValues.put("haha_count", haha_count);
        contentValues.put("crazy_count",crazy_count );
        contentValues.put("comments_count", comments_count);

        int a= db.update("my_album", contentValues, "my_album_id = ?", new String[] {String.valueOf(my_album_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Explicit column order: id, title, date, description, photo, then like, love, angry, sad,
     * wow, haha, crazy, comments. This differs from the table's order, so index-based readers must
     * follow this list. Highest album id first.
     */
    public Cursor getAlbum()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT my_album_id,album_title,album_date,album_description,photo,like_count," +
                "love_count,angry_count,sad_count,wow_count,haha_count, crazy_count, comments_count from my_album ORDER BY my_album_id DESC", null );
        return resultset;
    }
    /**
     * All album ids, duplicates included.
     */
    public Cursor getAlbumId()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT my_album_id from my_album", null );
        return resultset;
    }

    /**
     * Removes the album rows only; photos stored under this album id in my_album_photo remain.
     */
    public void deleteAlbum( String my_album_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_album", "my_album_id=?", new String[]{my_album_id});

    }
    /**
     * Drop and recreate limited to my_album; the column checks then find all counters present.
     */
    public void deleteAlbumTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_album");
        onCreate(db);
    }

    /**
     * One photo row under an album id; a null photo fails the NOT NULL constraint and returns
     * false.
     */
    public boolean insertAlbumPhotos(int my_album_photo_id,int my_album_id,String photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_album_photo_id", my_album_photo_id);
        contentValues.put("my_album_id", my_album_id);
        contentValues.put("photo", photo);
        long result = db.insert("my_album_photo", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Matches by photo row id; writing a different my_album_id moves the photo to that album.
     */
    public boolean  updateAlbumPhotos(int my_album_photo_id,int my_album_id,String photo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_album_photo_id", my_album_photo_id);
        contentValues.put("my_album_id", my_album_id);
        contentValues.put("photo", photo);
        int a= db.update("my_album_photo", contentValues, "my_album_photo_id = ?", new String[] {String.valueOf(my_album_photo_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Photos of one album as photo row id then photo; an album with none gives an empty cursor.
     */
    public Cursor getAlbumPhotos(int my_album_id)
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT my_album_photo_id,photo from my_album_photo where my_album_id=? ", new String[]{String.valueOf(my_album_id)} );

        return resultset;
    }
    /**
     * Every album photo row id across all albums.
     */
    public Cursor getAlbumPhotosId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT my_album_photo_id from my_album_photo", null );

        return resultset;
    }
    /**
     * Removes one album photo by its own row id.
     */
    public void deleteAlbumPhotos( String my_album_photo_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_album_photo", "my_album_photo_id=?", new String[]{my_album_photo_id});
    }
    /**
     * Drop and recreate limited to my_album_photo.
     */
    public void deleteAlbumPhotosTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_album_photo");
        onCreate(db);
    }



    /**
     * Five text and id columns with no key; the same my_family_id inserted twice leaves two rows.
     */
    public boolean insertFamily(int my_family_id,String name,String relation,String photo, String relation_type) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_family_id", my_family_id);
        contentValues.put("name", name);
        contentValues.put("relation", relation);
        contentValues.put("photo", photo);
        contentValues.put("relation_type", relation_type);


        long result = db.insert("my_family", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Rewrites name, relation, photo and relation_type on each row with this id.
     */
    public boolean updateFamily(int my_family_id,String name,String relation,String photo, String relation_type)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_family_id", my_family_id);
        contentValues.put("name", name);
        contentValues.put("relation", relation);
        contentValues.put("photo", photo);
        contentValues.put("relation_type", relation_type);
        int a= db.update("my_family", contentValues, "my_family_id = ?", new String[] {String.valueOf(my_family_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Column order is id, name, photo, relation, relation_type, with photo before relation, unlike
     * the table.
     */
    public Cursor getFamily()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT my_family_id,name,photo,relation,relation_type from my_family ", null );
        return resultset;
    }
    /**
     * All family ids, duplicates kept.
     */
    public Cursor getFamilyId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT my_family_id from my_family", null );
        return resultset;
    }
    /**
     * Removes every row with this family id.
     */
    public void deleteFamily( String my_family_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_family", "my_family_id=?", new String[]{my_family_id});

    }
    /**
     * Drop and recreate limited to my_family.
     */
    public void deleteFamilyTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_family");
        onCreate(db);
    }



    /**
     * stories_id is passed and stored as a String in a varchar column, while my_story_id is an
     * integer.
     */
    public boolean insertStories(int my_story_id,String stories_id,String title,String story_date, String photo1, String photo2) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_story_id", my_story_id);
        contentValues.put("stories_id", stories_id);
        contentValues.put("title", title);
        contentValues.put("story_date", story_date);
        contentValues.put("photo1", photo1);
        contentValues.put("photo2", photo2);

        long result = db.insert("my_story", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Matches on my_story_id and rewrites every column, stories_id included.
     */
    public boolean updateStories(int my_story_id,String stories_id,String title,String story_date, String photo1, String photo2)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_story_id", my_story_id);
        contentValues.put("stories_id", stories_id);
        contentValues.put("title", title);
        contentValues.put("story_date", story_date);
        contentValues.put("photo1", photo1);
        contentValues.put("photo2", photo2);
        int a= db.update("my_story", contentValues, "my_story_id = ?", new String[] {String.valueOf(my_story_id)});
        if(a==-1) return false;
        else
            return true;
    }
    public Cursor getStories()
    {

        // Sorting uses stories_id, a text column holding strings, so values compare as text: in
        // descending order "9" comes before "10" because '9' is greater than '1'.
        resultset =  getReadableDatabase().rawQuery( "SELECT * from my_story ORDER BY stories_id DESC", null );

        return resultset;
    }
    /**
     * All my_story_id values, duplicates included.
     */
    public Cursor getStoriesId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT my_story_id from my_story", null );
        return resultset;
    }


    /**
     * Removes by my_story_id, not by stories_id.
     */
    public void deleteStories( String my_story_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_story", "my_story_id=?", new String[]{my_story_id});
    }
    /**
     * Drop and recreate limited to my_story.
     */
    public void deleteStoriesTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_story");
        onCreate(db);
    }

    /**
     * Three columns and no key; repeated ids produce repeated rows.
     */
    public boolean insertPets(int my_pets_id,String pet_name,String photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_pets_id", my_pets_id);
        contentValues.put("pet_name", pet_name);
        contentValues.put("photo", photo);

        long result = db.insert("my_pets", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Rewrites pet_name and photo on every row with this id.
     */
    public boolean updatePets(int my_pets_id,String pet_name,String photo)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_pets_id", my_pets_id);
        contentValues.put("pet_name", pet_name);
        contentValues.put("photo", photo);

        int a= db.update("my_pets", contentValues, "my_pets_id = ?", new String[] {String.valueOf(my_pets_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * my_pets_id is an integer column, so the descending sort is numeric: 10 comes before 9.
     */
    public Cursor getPets()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT * from my_pets ORDER BY my_pets_id DESC", null );
        return resultset;
    }
    /**
     * All pet ids, duplicates kept.
     */
    public Cursor getPetsId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT my_pets_id from my_pets", null );
        return resultset;
    }


    /**
     * Removes every pet row with this id.
     */
    public void deletePets( String my_pets_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_pets", "my_pets_id=?", new String[]{my_pets_id});
    }
    /**
     * Drop and recreate limited to my_pets.
     */
    public void deletePetsTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS my_pets");
        onCreate(db);
    }
    /**
     * health_history_id is the primary key and is always passed in, so an id that already exists
     * makes the insert fail and return false instead of adding a second row.
     */
    public boolean insertHealthHistory(int health_history_id,String doctor_name,String health_history_description,String prescription_photo, String health_history_date) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("health_history_id", health_history_id);
        contentValues.put("doctor_name", doctor_name);
        contentValues.put("health_history_description", health_history_description);
        contentValues.put("prescription_photo", prescription_photo);
        contentValues.put("health_history_date", health_history_date);

        long result = db.insert("health_history", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }

    /**
     * Matches on the primary key, so at most one row changes.
     */
    public boolean updateHealthHistory(int health_history_id,String doctor_name,String health_history_description,String prescription_photo, String health_history_date)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("health_history_id", health_history_id);
        contentValues.put("doctor_name", doctor_name);
        contentValues.put("health_history_description", health_history_description);
        contentValues.put("prescription_photo", prescription_photo);
        contentValues.put("health_history_date", health_history_date);
        int a= db.update("health_history", contentValues, "health_history_id = ?", new String[] {String.valueOf(health_history_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Highest health_history_id first; columns in table order.
     */
    public Cursor getHealthHistory()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT * from health_history ORDER BY health_history_id DESC", null );
        return resultset;
    }
    /**
     * All health history ids; the primary key makes each one unique.
     */
    public Cursor getHealthHistoryId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT health_history_id from health_history", null );
        return resultset;
    }


    /**
     * Removes at most one row, the one with this key.
     */
    public void deleteHealthHistory( String health_history_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("health_history", "health_history_id=?", new String[]{health_history_id});
    }
    /**
     * Drop and recreate limited to health_history.
     */
    public void deleteHealthHistoryTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS health_history");
        onCreate(db);
    }
    /**
     * my_health_id is the primary key and is supplied here, so reusing an existing id fails the
     * insert and returns false.
     */
    public boolean insertHealthDetails(int my_health_id,String timing,String param_one,String param_two,String param_three, String param_four,
                                       String date_one,String date_two,String date_three, String date_four,String date_five,String date_six) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_health_id", my_health_id);
        contentValues.put("timing", timing);
        contentValues.put("param_one", param_one);
        contentValues.put("param_two", param_two);
        contentValues.put("param_three", param_three);
        contentValues.put("param_four", param_four);
        contentValues.put("date_one", date_one);
        contentValues.put("date_two", date_two);
        contentValues.put("date_three", date_three);
        contentValues.put("date_four", date_four);
        contentValues.put("date_five", date_five);
        contentValues.put("date_six", date_six);
        long result = db.insert("health_details", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Every health_details row in table column order, with no sort.
     */
    public Cursor getHealthDetails()
    {

        resultset =  getReadableDatabase().rawQuery( "SELECT * from health_details", null );
        return resultset;
    }
    /**
     * update returns the count of changed rows, so the check is true for any count, including 0
     * when no row has this id.
     */
    public boolean updateHealthDetails(int my_health_id,String timing,String param_one,String param_two,String param_three, String param_four,
                                       String date_one,String date_two,String date_three, String date_four,String date_five,String date_six)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("my_health_id", my_health_id);
        contentValues.put("timing", timing);
        contentValues.put("param_one", param_one);
        contentValues.put("param_two", param_two);
        contentValues.put("param_three", param_three);
        contentValues.put("param_four", param_four);
        contentValues.put("date_one", date_one);
        contentValues.put("date_two", date_two);
        contentValues.put("date_three", date_three);
        contentValues.put("date_four", date_four);
        contentValues.put("date_five", date_five);
        contentValues.put("date_six", date_six);
        int a= db.update("health_details", contentValues, "my_health_id = ?", new String[] {String.valueOf(my_health_id)});
        if(a>=0) return true;
        else
            return false;
    }

    /**
     * All my_health_id values, unique because of the primary key.
     */
    public Cursor getHealthDetailsId(){
        resultset =  getReadableDatabase().rawQuery( "SELECT my_health_id from health_details", null );
        return resultset;
    }
    /**
     * Drop and recreate limited to health_details.
     */
    public void deleteHealthDetailsTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS health_details");
        onCreate(db);
    }







    /**
     * Every serverlikes column is NOT NULL, so any null String argument makes the insert fail and
     * return false; the like id is not unique.
     */
    public boolean insertServerLikes(int likes_id, int user_id,  int post_id,String post_type,
                                         String like_type,int friends_id, String like_date,String username, String profile_img) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("likes_id", likes_id);
        contentValues.put("user_id", user_id);
        contentValues.put("post_id", post_id);
        contentValues.put("post_type", post_type);
        contentValues.put("like_type", like_type);
        contentValues.put("friends_id", friends_id);
        contentValues.put("like_date", like_date);
        contentValues.put("username", username);
        contentValues.put("profile_img", profile_img);
        long result = db.insert("serverlikes", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Matches on likes_id and rewrites all nine columns; null strings fail the NOT NULL
     * constraints.
     */
    public boolean updateServerLikes(int likes_id, int user_id,  int post_id,String post_type,
                                      String like_type,int friends_id, String like_date,String username, String profile_img) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("likes_id", likes_id);
        contentValues.put("user_id", user_id);
        contentValues.put("post_id", post_id);
        contentValues.put("post_type", post_type);
        contentValues.put("like_type", like_type);
        contentValues.put("friends_id", friends_id);
        contentValues.put("like_date", like_date);
        contentValues.put("username", username);
        contentValues.put("profile_img", profile_img);
        int a= db.update("serverlikes", contentValues, "likes_id = ?", new String[] {String.valueOf(likes_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * Returns only the friends_id column of every like row, in no defined order.
     */
    public Cursor getServerLikes()
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT friends_id from serverlikes ", null );
        return resultset;
    }
    /**
     * All likes_id values, duplicates kept.
     */
    public Cursor getServerLikesId()
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT likes_id from serverlikes ", null );
        return resultset;
    }
    /**
     * A row is removed only when all four values match. For example ("42", "album", 3, "8")
     * deletes the likes from friend 8 by user 3 on album post 42; likes by other friends on that
     * post stay.
     */
    public void deleteServerLikes( String post_id, String post_type,int user_id,String friends_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("serverlikes", "post_id=? and post_type=? and user_id=? and friends_id=?", new String[]{post_id, post_type,String.valueOf(user_id),friends_id});

    }
    /**
     * Drop and recreate limited to serverlikes.
     */
    public void deleteServerLikesTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS serverlikes");
        onCreate(db);
    }
    /**
     * Likes for one post seen by one user: columns username, profile_img, friends_id, like_type.
     * post_id and user_id are bound as text and converted by the columns' INTEGER affinity.
     */
    public Cursor getLikesForPost( String post_type, int post_id,String user_id)
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT username,profile_img,friends_id,like_type from serverlikes where post_type=" +
                "? and post_id=? and user_id=?", new String[]
                {post_type,String.valueOf(post_id),user_id} );
        return resultset;
    }

    /**
     * Narrower than getLikesForPost: adds a like_type match and leaves like_type out of the
     * result, returning username, profile_img, friends_id.
     */
    public Cursor getLikesByLikeType( String post_type, int post_id, String like_type,String user_id)
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT username,profile_img,friends_id from serverlikes where post_type=? and post_id=? and" +
                " like_type=? and user_id=?", new String[]
                {post_type,String.valueOf(post_id),like_type,user_id} );
        return resultset;
    }


    /**
     * Every comments column is NOT NULL, so any null String argument fails the insert and returns
     * false.
     */
    public boolean insertComments(int comments_id, int user_id,  int post_id,String post_type,
                                  String comment,int friends_id, String comment_date,String username, String profile_img) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("comments_id", comments_id);
        contentValues.put("user_id", user_id);
        contentValues.put("post_id", post_id);
        contentValues.put("post_type", post_type);
        contentValues.put("comment", comment);
        contentValues.put("friends_id", friends_id);
        contentValues.put("comment_date", comment_date);
        contentValues.put("username", username);
        contentValues.put("profile_img", profile_img);
        long result = db.insert("comments", null, contentValues);

        if(result == -1) return false;
        else
            return true;
    }
    /**
     * Matches on comments_id and rewrites all nine columns.
     */
    public boolean updateComments(int comments_id, int user_id,  int post_id,String post_type,
                                  String comment,int friends_id, String comment_date,String username, String profile_img) {
        SQLiteDatabase db = this.getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("comments_id", comments_id);
        contentValues.put("user_id", user_id);
        contentValues.put("post_id", post_id);
        contentValues.put("post_type", post_type);
        contentValues.put("comment", comment);
        contentValues.put("friends_id", friends_id);
        contentValues.put("comment_date", comment_date);
        contentValues.put("username", username);
        contentValues.put("profile_img", profile_img);
        int a= db.update("comments", contentValues, "comments_id = ?", new String[] {String.valueOf(comments_id)});
        if(a==-1) return false;
        else
            return true;
    }
    /**
     * All comments in table column order, unfiltered and unsorted.
     */
    public Cursor getComments()
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT * from comments ", null );
        return resultset;
    }
    /**
     * All comment ids, duplicates kept.
     */
    public Cursor getCommentsId()
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT comments_id from comments", null );
        return resultset;
    }
    /**
     * Removes every comment row with this id.
     */
    public void deleteComments( String comments_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("comments", "comments_id=?", new String[]{comments_id});
    }

    /**
     * Drop and recreate limited to comments.
     */
    public void deleteCommentsTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS comments");
        onCreate(db);
    }
    /**
     * Comments for one post with all columns; there is no ORDER BY and no user filter, unlike the
     * likes queries.
     */
    public Cursor getCommentsForPost( String post_type, int post_id)
    {
        resultset =  getReadableDatabase().rawQuery( "SELECT * from comments where post_type=? and post_id=?", new String[]
                {post_type,String.valueOf(post_id)} );
        return resultset;
    }
    /**
     * Removes every comment by this user on any post of the given type, not just on one post.
     */
    public void deleteCommentsByUserIdAndPostType(int user_id,String post_type) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("comments", "user_id=? and post_type=?", new String[]{String.valueOf(user_id),post_type});
    }


    /**
     * A LIMIT 0 query returns no rows but still carries the table's column names, which
     * getColumnIndex searches. The table name is pasted into the SQL text, so it must be a plain
     * table name. Any SQLiteException, such as a missing table, counts as the column being absent.
     */
    public static boolean columnExistsInTable(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // Run an empty query to read the table's column metadata
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex gives -1 when no column has this name: "like_count" on a my_updates
            // table that has it gives an index of 0 or more and the method returns true.
            int columnIndex = cursor.getColumnIndex(columnName);

            return columnIndex != -1;
        } catch (SQLiteException e) {
            // Table missing or query failed
            return false;
        } finally {
            // The cursor is still null if rawQuery threw, so it is closed only when it was
            // actually created.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
