/*
 * Drives the friends screens end to end under Robolectric, acting as user 1, 2 or 3. Each test
 * logs in, clicks from the home screen into a list screen, finds rows in its RecyclerView by the
 * name text, and confirms dialogs. It then checks the rows, the counters in shared preferences,
 * the local database cursors and the backend's tables. ask sends requests straight to the
 * backend's request handlers, so a test can start from a pending request or an existing friendship
 * without a second login. switchTo logs one user out and the next in.
 */
package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import standin.Backend;

/** Find people, friend requests both ways, the friends list, profiles, the ad strips. Users 1 Asha, 2 Rohan, 3 Kavya. */
public class FriendsTest extends AccountTestBase {

    private static final String ASHA = "asha", ROHAN = "rohan", KAVYA = "kavya";

    @Test
    public void requestSentFoundAcceptedAndBothAreFriends() {
        UserActivity home = logIn(ASHA);
        FindFriendActivity find = open(home, R.id.findFriendBtn, FindFriendActivity.class);
        search(find, "rohan");
        // The send button lives inside the search row, and ok then presses the positive button of
        // the request_sent dialog before the test goes on.
        row(find, "Rohan Mehta").findViewById(R.id.sendReqBtn).performClick();
        ok(R.string.request_sent);

        home = switchTo(home, ROHAN);
        RequestsActivity requests = open(home, R.id.requestsBtn, RequestsActivity.class);
        // Spinner position 2 is Friend, so the friendship is stored with type Friend, which the
        // following checks read back on both sides.
        choose(row(requests, "Asha Patil"), 2);
        ok(R.string.successfull);
        waitUntil("no requests left", () -> requests.findViewById(R.id.nodataTV).isShown());
        assertEquals("Friend", type(open(home, R.id.friendsBtn, FriendsActivity.class), "Asha Patil"));
        // A new home screen is built here rather than reusing home, so its label is drawn after
        // the accept and must count the one friend.
        assertEquals("Friends (1)", text(Robolectric.buildActivity(UserActivity.class).setup().get(), R.id.friendsBtn));

        // Switching back to the sender checks that the friendship shows on that side too.
        home = switchTo(home, ASHA);
        assertEquals("Friend", type(open(home, R.id.friendsBtn, FriendsActivity.class), "Rohan Mehta"));
    }

    @Test
    public void sentRequestIsCancelledFromSentRequests() throws Exception {
        // The request from user 1 to user 3 exists only on the backend before login, so the sent
        // list has to come from the server.
        ask("send_friend_request", "sent_from", "1", "sent_to", "3");
        UserRequestsActivity sent = open(logIn(ASHA), R.id.userRequestsBtn, UserRequestsActivity.class);
        row(sent, "Kavya Rao").findViewById(R.id.cancel_reqBtn).performClick();
        // Cancelling a sent request asks with the same unfrnd_cnfirmation message as unfriending.
        press(dialog(R.string.unfrnd_cnfirmation), DialogInterface.BUTTON_POSITIVE);
        ok(R.string.successfull);
        waitUntil("no sent requests", () -> sent.findViewById(R.id.nodataTV).isShown());
        settle();
        // The -1 default makes a missing key fail the check instead of passing as 0.
        assertEquals(0, prefs().getInt("user_request_count", -1));
        assertTrue(backend.rows("friend_requests").isEmpty());
    }

    /** The sender's full-size picture opens from the row (its id, not the unset friend id), then the request is rejected. */
    @Test
    public void receivedRequestShowsSendersPictureAndIsRejected() throws Exception {
        ask("send_friend_request", "sent_from", "3", "sent_to", "2");
        UserActivity home = logIn(ROHAN);
        RequestsActivity requests = open(home, R.id.requestsBtn, RequestsActivity.class);
        View kavya = row(requests, "Kavya Rao");
        kavya.findViewById(R.id.friendProfileImgNIV).performClick();
        // The application shadow hands back the intent that the picture click started.
        Intent picture = shadowOf(app()).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), picture.getComponent().getClassName());
        // The path must end in user 3's folder and file, so a picture keyed by any other id fails;
        // the extra itself is the failure message.
        assertTrue(picture.getStringExtra("img_name"), picture.getStringExtra("img_name").endsWith("/manager/photos/3/my_profile/profile3.png"));

        // Position 3 is Reject, after which neither a request nor a friendship may remain.
        choose(kavya, 3);
        ok(R.string.successfull);
        waitUntil("no requests left", () -> requests.findViewById(R.id.nodataTV).isShown());
        assertTrue(backend.rows("friend_requests").isEmpty());
        assertTrue(backend.rows("friendships").isEmpty());
        // Going back and resuming home makes it redraw the request count, which must now read 0.
        requests.onBackPressed();
        comeBack(home);
        assertEquals("Friend Requests (0)", text(home, R.id.requestsBtn));
    }

    @Test
    public void friendsListIsSearchedAndUnfriendingEndsItOnBothSides() throws Exception {
        // Users 2 and 3 each send to user 1, who accepts them as Friend and Family.
        befriend("2", "1", "Friend");
        befriend("3", "1", "Family");
        FriendsActivity friends = open(logIn(ASHA), R.id.friendsBtn, FriendsActivity.class);
        row(friends, "Rohan Mehta");
        assertEquals("Family", type(friends, "Kavya Rao"));

        Toolbar toolbar = friends.findViewById(R.id.toolbar);
        // The search item may be absent until the toolbar menu is built, so the test waits for it
        // before looking it up; the item must be expanded before its SearchView takes a query.
        waitUntil("the search item", () -> toolbar.getMenu().findItem(R.id.search) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("KAV", false);
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        waitUntil("only Kavya", () -> list.getAdapter().getItemCount() == 1 && find(friends, "Kavya Rao") != null);

        row(friends, "Kavya Rao").findViewById(R.id.unfrndBtn).performClick();
        press(dialog(R.string.unfrnd_cnfirmation), DialogInterface.BUTTON_POSITIVE);
        ok(R.string.successfull);
        waitUntil("Rohan alone", () -> find(friends, "Kavya Rao") == null && find(friends, "Rohan Mehta") != null);
        settle();
        // Two friends minus the removed one leaves a friend_count of 1.
        assertEquals(1, prefs().getInt("friend_count", -1));

        // With null, switchTo builds a fresh home to log out from; the removed friend must then
        // see an empty friends list.
        FriendsActivity hers = open(switchTo(null, KAVYA), R.id.friendsBtn, FriendsActivity.class);
        waitUntil("no friends", () -> hers.findViewById(R.id.nodataTV).isShown());
    }

    /** A friend's profile opens from the friends list, and from a search once that list ran; a stranger's opens plainly. */
    @Test
    public void profilesOfAFriendAndOfAStranger() throws Exception {
        befriend("2", "1", "Friend");
        UserActivity home = logIn(ASHA);
        FriendsActivity friends = open(home, R.id.friendsBtn, FriendsActivity.class);
        // A click on a friend's row opens FriendUserActivity, which shows the friendship type and
        // the address as city,state.
        row(friends, "Rohan Mehta").performClick();
        FriendUserActivity profile = next(FriendUserActivity.class);
        assertEquals("Rohan Mehta", text(profile, R.id.nameTV));
        assertEquals("Friend", text(profile, R.id.friendTypeTV));
        assertEquals("Pune,Maharashtra", text(profile, R.id.addressTV));

        FindFriendActivity find = open(home, R.id.findFriendBtn, FindFriendActivity.class);
        // All three names contain an a, so this search lists the logged-in user as well.
        search(find, "a");
        View self = row(find, "Asha Patil");
        // The user's own row must offer none of the four request or friend actions.
        for (int action : new int[] {R.id.sendReqBtn, R.id.cancel_reqBtn, R.id.unfrndBtn, R.id.confirmSpinner}) {
            assertFalse(self.findViewById(action).isShown());
        }
        View rohan = row(find, "Rohan Mehta");
        assertTrue(rohan.findViewById(R.id.unfrndBtn).isShown());
        rohan.performClick();
        assertEquals("Friend", text(next(FriendUserActivity.class), R.id.friendTypeTV));
        // A non-friend's row opens ViewFriendProfileActivity instead, which also shows the
        // nickname.
        row(find, "Kavya Rao").performClick();
        ViewFriendProfileActivity stranger = next(ViewFriendProfileActivity.class);
        assertEquals("Kavya Rao", text(stranger, R.id.nameTV));
        assertEquals("Kavi", text(stranger, R.id.nicknameTV));
        assertEquals("Bengaluru,Karnataka", text(stranger, R.id.addressTV));
    }

    @Test
    public void searchAsksForTextAndShowsNoDataWhenNobodyMatches() {
        FindFriendActivity find = open(logIn(ASHA), R.id.findFriendBtn, FindFriendActivity.class);
        // With the field empty the click only raises the enter_search_string dialog.
        find.findViewById(R.id.searchBtn).performClick();
        ok(R.string.enter_search_string);
        ((TextView) find.findViewById(R.id.searchET)).setText("zzz");
        find.findViewById(R.id.searchBtn).performClick();
        waitUntil("the no-data text", () -> find.findViewById(R.id.nodataTV).isShown());
        // With no match the list itself is hidden, not just left empty.
        assertFalse(find.findViewById(R.id.recycler_view).isShown());
    }

    /**
     * Cancelling a sent request and accepting a received one from the search rows drop their local
     * request rows themselves, so a row is right even when the list fetch that follows fails.
     */
    @Test
    public void searchRowsCancelAndAcceptRequests() throws Exception {
        // One pending request each way: user 1 to user 2, and user 3 to user 1.
        ask("send_friend_request", "sent_from", "1", "sent_to", "2");
        ask("send_friend_request", "sent_from", "3", "sent_to", "1");
        FindFriendActivity find = open(logIn(ASHA), R.id.findFriendBtn, FindFriendActivity.class);
        ((TextView) find.findViewById(R.id.searchET)).setText("a");
        shadowOf(find).clickMenuItem(R.id.refresh);
        // The refresh item fills the local request tables, one received and one sent row, before
        // the search runs.
        waitUntil("both requests stored", () -> count(db().getFriendsReq()) == 1 && count(db().getMySentReq()) == 1);
        search(find, "a");
        waitUntil("the request actions", () -> row(find, "Rohan Mehta").findViewById(R.id.cancel_reqBtn).isShown()
                && row(find, "Kavya Rao").findViewById(R.id.confirmSpinner).isShown());

        // Both list fetches are swapped for AppTestBase::down; put returns the old handlers so the
        // finally block restores them even when an assertion throws.
        Backend.Op sent = backend.reqs.put("retrieve_user_request", AppTestBase::down);
        Backend.Op received = backend.reqs.put("friend_request_retrive", AppTestBase::down);
        try {
            settle();
            row(find, "Rohan Mehta").findViewById(R.id.cancel_reqBtn).performClick();
            press(dialog(R.string.unfrnd_cnfirmation), DialogInterface.BUTTON_POSITIVE);
            ok(R.string.successfull);
            // The local sent-request row must be gone at once, since no list fetch can remove it
            // now.
            assertEquals(0, count(db().getMySentReq()));

            // Position 1 is Family, which the backend check after the finally block reads.
            choose(row(find, "Kavya Rao"), 1);
            ok(R.string.successfull);
            waitUntil("Kavya a friend", () -> count(db().getFriends()) == 1);
            assertEquals(0, count(db().getFriendsReq()));
        } finally {
            backend.reqs.put("retrieve_user_request", sent);
            backend.reqs.put("friend_request_retrive", received);
        }
        // The accept reached the backend with the chosen type, whatever became of the list fetch.
        assertEquals("Family", backend.first("friendships", f -> Backend.same(f.get("user_id"), 1)).get("friend_type"));
    }

    /** The sync after login stores the ads meant for the user's place; the strip shows them and a tap opens the ad. */
    @Test
    public void adFromTheStripOpensAdvertisement() {
        UserActivity home = logIn(ASHA);
        // Login started DownloadService; the test builds it from that started intent and runs one
        // start command, as Robolectric does not run started services by itself.
        Robolectric.buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        // The fetch_advt flag turning true marks the ads as stored.
        waitUntil("the ads", () -> prefs().getBoolean("fetch_advt", false));
        // Every queued request is cancelled, so no late reply can change the strip while it is
        // checked.
        HTTPRequestQueue.getInstance(app()).getRequestQueue().cancelAll(request -> true);

        ViewFlipper strip = open(home, R.id.findFriendBtn, FindFriendActivity.class).findViewById(R.id.adViewFlipper);
        // The strip holds one child per stored ad, two here.
        assertEquals(2, strip.getChildCount());
        String shown = text(strip.getCurrentView(), R.id.addTitleTV);
        // Which ad shows first is not fixed, so either title passes and the later checks follow
        // the one shown.
        assertTrue(shown, shown.equals("Summer Art Camp") || shown.equals("Science Kits"));
        strip.getCurrentView().performClick();
        AdvertiseActivity ad = next(AdvertiseActivity.class);
        assertEquals(shown, text(ad, R.id.advtTitleTV));
        assertEquals(shown.equals("Science Kits") ? "Build a volcano, a radio and a robot at home." : "Two weeks of painting and clay in Pune.", text(ad, R.id.advtDescTV));
        if (shown.equals("Science Kits")) {
            // The space in the photo's file name arrives percent-encoded as %20 in the extra.
            assertTrue(ad.getIntent().getStringExtra("advt_photo").endsWith("/advt_photos/science%20kit.png"));
        }
    }

    // ---- steps ----------------------------------------------------------------------------------

    private UserActivity logIn(String who) {
        return loginAs(who + "@example.com", who + "123");
    }

    /** Logs out from the home (when there is one) and logs in as the other user on the login screen it opens. */
    private UserActivity switchTo(UserActivity home, String who) {
        settle();
        // With no home at hand, a freshly built UserActivity supplies the logout button.
        if (home == null) home = Robolectric.buildActivity(UserActivity.class).setup().get();
        home.findViewById(R.id.logoutBtn).performClick();
        // This three-argument type fills the login form with address and password; it is not the
        // friend-type reader below.
        type(next(LoginActivity.class), who + "@example.com", who + "123");
        return next(UserActivity.class);
    }

    private static <T extends Activity> T open(UserActivity home, int entry, Class<T> screen) {
        // Clicks the home entry and returns the screen that click started, built by next.
        home.findViewById(entry).performClick();
        return next(screen);
    }

    private static void search(FindFriendActivity find, String text) {
        ((TextView) find.findViewById(R.id.searchET)).setText(text);
        find.findViewById(R.id.searchBtn).performClick();
        // The wait needs an enabled search button and at least one row, so a search that matches
        // nobody times out here; use it only for searches that list someone.
        waitUntil("the search", () -> find.findViewById(R.id.searchBtn).isEnabled() && ((RecyclerView) find.findViewById(R.id.recycler_view)).getChildCount() > 0);
    }

    /** The list row whose name starts with this name, once it is shown and no reply can redraw the list. */
    private static View row(Activity screen, String name) {
        settle();
        waitUntil(name + " listed", () -> find(screen, name) != null);
        // find runs again after the wait, since the wait's condition cannot hand back the row it
        // saw.
        return find(screen, name);
    }

    private static View find(Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Prefix matching lets the name match a row whose text goes on after it; only rows
            // attached to the RecyclerView are searched, so a row scrolled off is never found.
            if (text(row, R.id.friendNameTV).startsWith(name)) return row;
        }
        return null;
    }

    private static String type(FriendsActivity friends, String name) {
        // Reads the friendship type shown in the named row, waiting for the row as row does.
        return text(row(friends, name), R.id.friendTypeTV);
    }

    /** Picks the row's "Confirm As" choice: 1 Family, 2 Friend, 3 Reject. */
    private static void choose(View row, int position) {
        Spinner spinner = row.findViewById(R.id.confirmSpinner);
        waitUntil("the choices", spinner::isShown);
        spinner.setSelection(position, false);  // as the drop-down does; Robolectric's one-argument form tells the listener twice
    }

    private static void ok(int message) {
        press(dialog(message), DialogInterface.BUTTON_POSITIVE);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // A missing id gives a NullPointerException and a non-text view a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A request the other user made on their own device. */
    private void ask(String req, String... keysAndValues) throws Exception {
        Map<String, String> p = new HashMap<>();
        // Arguments pair up as key, value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) p.put(keysAndValues[i], keysAndValues[i + 1]);
        // The handler must answer Success, so a refused request fails the test during setup.
        assertEquals("Success", backend.reqs.get(req).answer(p));
    }

    private void befriend(String sender, String acceptor, String type) throws Exception {
        ask("send_friend_request", "sent_from", sender, "sent_to", acceptor);
        ask("accept_friend_request", "user_id", sender, "friend_id", acceptor, "friend_type", type);
    }

    private static SQLiteDataBaseHelper db() {
        return SQLiteDataBaseHelper.getInstance(app());
    }

    private static int count(Cursor cursor) {
        // The cursor is closed after counting, so callers may pass a query result straight in.
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }

    private static android.content.SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the file the counters are read from.
        return app().getSharedPreferences("KSN_Pref", 0);
    }
}
