/*
 * Walks the hobbies, hobby activities, follows with their news, and gift box screens as user 1
 * (ASHA), clicking through from the home screen. Grid screens are read by cellButton, which relies
 * on each cell's second child being the title and the third the action button; list screens are
 * read by row index. Saving an activity starts a new list screen that the test builds from the
 * started intent, so a test keeps moving to the newest screen. Backend tables are checked after
 * each step, and some tests add user_follows rows directly before login.
 */
package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Hobbies, hobby activities, news categories and their news, the gift box. */
public class HobbiesAndNewsTest extends AccountTestBase {

    @Test
    public void addTwoHobbiesAndRemoveOne() {
        HobbiesActivity hobbies = open(home(), R.id.hobbiesBtn, HobbiesActivity.class);
        GridLayout grid = hobbies.findViewById(R.id.hobbyGrid);
        // The catalogue holds six hobbies.
        waitUntil("the hobbies", () -> grid.getChildCount() == 6);
        settle();
        for (String hobby : new String[] {"Painting", "Cricket"}) {
            TextView add = cellButton(grid, hobby);
            add.performClick();
            confirm(R.string.added);
            // After confirming, the very same cell button reads Added.
            assertEquals("Added", add.getText().toString());
        }
        // equals(1) compares with an Integer, so the backend row must hold user_id as an Integer,
        // not a String or Long.
        assertEquals(2, backend.rows("user_hobbies", r -> r.get("user_id").equals(1)).size());

        ViewHobbiesActivity mine = open(hobbies, R.id.viewTV, ViewHobbiesActivity.class);
        GridLayout myGrid = mine.findViewById(R.id.hobbyGrid);
        waitUntil("my hobbies", () -> myGrid.getChildCount() == 2);
        settle();
        // On the user's own grid the cell button removes the hobby.
        cellButton(myGrid, "Painting").performClick();
        confirm(R.string.successfull);
        List<Map<String, Object>> left = backend.rows("user_hobbies", r -> r.get("user_id").equals(1));
        assertEquals(1, left.size());
        // Painting is gone, so the row left is Cricket, with hobbies_id 2.
        assertEquals(2, left.get(0).get("hobbies_id"));
    }

    @Test
    public void hobbyActivityIsAddedEditedLikedAndDeleted() {
        ViewHobbiesActivity mine = open(open(home(), R.id.hobbiesBtn, HobbiesActivity.class), R.id.viewTV, ViewHobbiesActivity.class);
        HobbiesActivitiesActivity list = open(mine, R.id.view_activitiesTV, HobbiesActivitiesActivity.class);
        // A fresh account has no activities, so the no-data text shows.
        waitUntil("no activities yet", () -> list.findViewById(R.id.nodataTV).getVisibility() == View.VISIBLE);

        AddHobbiesActivityActivity add = open(list, R.id.addTV, AddHobbiesActivityActivity.class);
        ((EditText) add.findViewById(R.id.titleET)).setText("Sunset painting");
        ((EditText) add.findViewById(R.id.descET)).setText("Water colours on the terrace");
        add.findViewById(R.id.photoTV).performClick();
        // The photo button started a picker for a result; the test registers a 4x3 PNG under a
        // content URI and returns that URI as the picked image.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        HobbiesActivitiesActivity list2 = save(add).get();
        RecyclerView rows = list2.findViewById(R.id.recycler_view);
        waitUntil("the new activity", () -> rowText(rows, 0, R.id.activityTitleTV).equals("Sunset painting"));
        settle();
        Map<String, Object> stored = backend.first("hobbies_activities", r -> true);
        // The uploaded photo is named after the new activity's id, 1, and the file reached the
        // backend.
        assertEquals("hobbies_activity_1.jpg", stored.get("photo"));
        assertNotNull(backend.files.get("hobbies_activity_1.jpg"));

        rows.getChildAt(0).findViewById(R.id.viewPhotoTV).performClick();
        ViewGroup gallery = next(ViewPhotosActivity.class).findViewById(R.id.viewGrid);
        // Gallery views are tagged with the photo id as text, here "1".
        waitUntil("the activity's photo", () -> gallery.findViewWithTag("1") != null);

        // Entry 0 of the action menu opens the form filled in for editing.
        action(rows, 0);
        AddHobbiesActivityActivity edit = next(AddHobbiesActivityActivity.class);
        EditText title = edit.findViewById(R.id.titleET);
        assertEquals("Sunset painting", title.getText().toString());
        title.setText("Sunrise painting");
        ActivityController<HobbiesActivitiesActivity> list3 = save(edit);
        RecyclerView rows3 = list3.get().findViewById(R.id.recycler_view);
        waitUntil("the edited activity", () -> rowText(rows3, 0, R.id.activityTitleTV).equals("Sunrise painting"));
        settle();
        // Editing changes the one row instead of adding a second, and the description stays.
        assertEquals(1, backend.rows("hobbies_activities").size());
        assertEquals("Water colours on the terrace", rowText(rows3, 0, R.id.activity_descTV));

        HobbiesActivitiesActivity liked = list3.get();
        rows3.getChildAt(0).findViewById(R.id.like).performClick();
        confirm(R.string.successfull);
        assertEquals(1, backend.rows("hobbies_activity_likes").size());

        HobbiesActivitiesActivity list4 = list3.get();
        // list3.get() is read again after the like and must return a different instance, so the
        // list was recreated and the test reads the new one.
        assertNotSame("the like recreates the list", liked, list4);
        RecyclerView rows4 = list4.findViewById(R.id.recycler_view);
        waitUntil("the list", () -> rows4.getChildCount() == 1);
        settle();
        // Entry 1 deletes after the album_remove_confirmation question and a success dialog; the
        // activity's photo rows go with it.
        action(rows4, 1);
        confirm(R.string.album_remove_confirmation);
        confirm(R.string.successfull);
        waitUntil("the list to empty", () -> list4.findViewById(R.id.nodataTV).getVisibility() == View.VISIBLE);
        assertTrue(backend.rows("hobbies_activities").isEmpty());
        assertTrue(backend.rows("hobbies_activity_photos").isEmpty());
    }

    @Test
    public void activityWithoutTitleIsRefused() {
        home();
        settle();
        // Built straight from an intent carrying flag 0, without passing through the list.
        AddHobbiesActivityActivity add = Robolectric.buildActivity(AddHobbiesActivityActivity.class,
                new Intent().putExtra("flag", 0)).setup().get();
        ((EditText) add.findViewById(R.id.descET)).setText("No title here");
        add.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getError is a CharSequence; String.valueOf turns it into text, and a missing error into
        // "null", which fails the check.
        assertEquals("Please enter the title.", String.valueOf(((EditText) add.findViewById(R.id.titleET)).getError()));
        // No dialog may be showing, and nothing reached the backend.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(backend.rows("hobbies_activities").isEmpty());
    }

    @Test
    public void followCategoryReadItsNewsAndOpenOneItem() {
        FollowsActivity follows = open(home(), R.id.followsBtn, FollowsActivity.class);
        GridLayout grid = follows.findViewById(R.id.hobbyGrid);
        // The refresh item loads the categories, three of them.
        shadowOf(follows).clickMenuItem(R.id.refresh);
        waitUntil("the categories", () -> grid.getChildCount() == 3);
        settle();
        TextView science = cellButton(grid, "Science");
        science.performClick();
        confirm(R.string.followed);
        assertEquals("Unfollow", science.getText().toString());
        // Science is follows_id 1; both ids compare as Integer.
        assertNotNull(backend.first("user_follows", r -> r.get("user_id").equals(1) && r.get("follows_id").equals(1)));

        ViewFollowsActivity news = open(follows, R.id.viewTV, ViewFollowsActivity.class);
        TabLayout tabs = news.findViewById(R.id.tabs);
        // The pager's first page may not exist yet, so newsRows returns null until it does and the
        // wait checks that before the row count.
        waitUntil("the Science tab with its news", () -> tabs.getTabCount() == 1 && newsRows(news) != null && newsRows(news).getChildCount() == 2);
        settle();
        // The tab title is the category name and its count of news new today, 0 here.
        assertEquals("Science 0", tabs.getTabAt(0).getText().toString());
        RecyclerView items = newsRows(news);
        View saturn = items.getChildAt(0);
        assertEquals("A new moon for Saturn", ((TextView) saturn.findViewById(R.id.newsDescriptionTV)).getText().toString());
        saturn.findViewById(R.id.read_moreBtn).performClick();

        NewsDetailsActivity details = next(NewsDetailsActivity.class);
        assertEquals("A new moon for Saturn", ((TextView) details.findViewById(R.id.newsHeadTV)).getText().toString());
        assertEquals("Astronomers counted one more small moon going round Saturn.", ((TextView) details.findViewById(R.id.descTV)).getText().toString());
        // The details flipper holds three images for this item.
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.newsImagesViewFliper)).getChildCount());
    }

    /** The news pages come back when Android recreates the screen, as on a rotation, also with no network to fetch them again. */
    @Test
    public void newsPagesComeBackWhenTheScreenIsRecreated() {
        // Adding the follow before login lets the login sync see it.
        followOnServer(1);
        home();
        sync();
        ActivityController<ViewFollowsActivity> news = Robolectric.buildActivity(ViewFollowsActivity.class).setup();
        waitUntil("the Science news", () -> newsRows(news.get()) != null && newsRows(news.get()).getChildCount() == 2);
        settle();
        // With no active network info the recreated screen cannot fetch, so its pages must come
        // back from saved or stored state.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        news.recreate();
        waitUntil("the Science news again", () -> newsRows(news.get()) != null && newsRows(news.get()).getChildCount() == 2);
    }

    @Test
    public void unfollowACategoryFollowedOnTheServer() {
        followOnServer(2);
        FollowsActivity follows = open(home(), R.id.followsBtn, FollowsActivity.class);
        GridLayout grid = follows.findViewById(R.id.hobbyGrid);
        waitUntil("the categories", () -> grid.getChildCount() == 3);
        settle();
        TextView sports = cellButton(grid, "Sports");
        assertEquals("Unfollow", sports.getText().toString());
        sports.performClick();
        confirm(R.string.successfull);
        // Unfollowing sets the label back to Subscribe.
        assertEquals("Subscribe", sports.getText().toString());
        assertTrue(backend.rows("user_follows").isEmpty());
    }

    /** The tab's "new today" count and the news_count of the home screen count the news dated today, not by day of month. */
    @Test
    public void onlyTodaysNewsCountAsNew() {
        followOnServer(1);
        // Copies an existing news row under the new id 9 and today's date with a time, so exactly
        // one item counts as new today.
        Map<String, Object> today = new HashMap<>(backend.first("follows_news", r -> true));
        today.put("follows_news_id", 9);
        today.put("news_date", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(System.currentTimeMillis()) + " 07:15");
        backend.rows("follows_news").add(today);
        home();
        ViewFollowsActivity news = Robolectric.buildActivity(ViewFollowsActivity.class).setup().get();
        TabLayout tabs = news.findViewById(R.id.tabs);
        // The wait also needs news_count, since the home label is built from it.
        waitUntil("the Science tab", () -> tabs.getTabCount() == 1 && tabs.getTabAt(0).getText().toString().startsWith("Science")
                && prefs().getInt("news_count", 0) > 0);
        settle();
        assertEquals("Science 1", tabs.getTabAt(0).getText().toString());
        assertEquals(1, prefs().getInt("news_count", 0));
        // A new home screen is built so its label is drawn from the updated count.
        UserActivity home = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("Follows (1 new today)", ((TextView) home.findViewById(R.id.followsBtn)).getText().toString());
    }

    @Test
    public void giftBoxOpens() {
        GiftBoxActivity gifts = open(home(), R.id.giftBoxBtn, GiftBoxActivity.class);
        assertEquals("Gift Box", withText(gifts, R.string.gift_box_title).getText().toString());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static SharedPreferences prefs() {
        // The name must match the file the counters are read from.
        return app().getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
    }

    /** Asha follows the category, as the backend stores it. */
    private void followOnServer(int category) {
        // Integer values, to match the equals(1) checks the tests use on this table.
        Map<String, Object> follow = new HashMap<>();
        follow.put("user_id", 1);
        follow.put("follows_id", category);
        backend.rows("user_follows").add(follow);
    }

    private UserActivity home() {
        return loginAs("asha@example.com", "asha123");
    }

    /** Clicks the view and builds the screen it started. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return next(screen);
    }

    /** The button (child 2) of the grid cell whose title (child 1) is this text. */
    private static TextView cellButton(GridLayout grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) grid.getChildAt(i);
            if (((TextView) cell.getChildAt(1)).getText().toString().equals(title)) return (TextView) cell.getChildAt(2);
        }
        // Failing here names the missing cell instead of a later null failure.
        throw new AssertionError("no cell " + title);
    }

    private static String rowText(RecyclerView rows, int row, int id) {
        // Gives an empty string while the row is not laid out yet, so a wait on it keeps polling
        // instead of throwing.
        return rows.getChildCount() <= row ? "" : ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Opens the row's action menu and picks entry 0 (edit) or 1 (delete). */
    private static void action(RecyclerView rows, int entry) {
        // Always opens row 0's menu, whichever entry is picked.
        rows.getChildAt(0).findViewById(R.id.actionBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the dialog show; the menu entries are the children of the first view
        // inside its custom frame.
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        menu.getChildAt(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the add/edit form, confirms, and builds the list it returns to. */
    private static ActivityController<HobbiesActivitiesActivity> save(AddHobbiesActivityActivity form) {
        form.findViewById(R.id.saveBtn).performClick();
        confirm(R.string.successfull);
        // The form must start a HobbiesActivitiesActivity, and the list is built from that very
        // intent so its extras reach the screen.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(HobbiesActivitiesActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HobbiesActivitiesActivity.class, next).setup();
    }

    private static RecyclerView newsRows(ViewFollowsActivity news) {
        androidx.viewpager.widget.ViewPager pager = news.findViewById(R.id.vpPager);
        // Null while the pager has no page; only the first page's list is read.
        return pager.getChildCount() == 0 ? null : pager.getChildAt(0).findViewById(R.id.recycler_view);
    }

    /** Waits for the dialog with this message and presses its positive button. */
    private static void confirm(int message) {
        press(dialog(message), DialogInterface.BUTTON_POSITIVE);
    }
}
