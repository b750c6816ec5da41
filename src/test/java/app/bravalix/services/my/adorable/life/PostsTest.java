/*
 * Exercises the posts side of the app against the shared in-memory backend: the home timeline, a
 * post opened full size, the user's albums and proud moments with photo deletion, and a friend's
 * album. Tests move between screens as a user does, clicking a row or button and taking the
 * activity it starts with next, and they return with back, which passes the screen's result to its
 * caller by hand. Replies arrive asynchronously, so steps wait with waitUntil and call settle
 * before a click whose effect a late reply could undo. Backend rows are read back after each
 * action to check that the stored data followed the screen.
 */
package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Backend.same;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.Backend;

/** The home timeline, a post full size with its reactions and comments, my albums. */
public class PostsTest extends AccountTestBase {

    /** Rohan has asked Asha to be friends; she logs in, the sync her login starts fills the tables, and she comes back to the home from My Album. */
    private UserActivity home() throws Exception {
        // The request from user 2 to user 1 goes straight to the backend's send_friend_request
        // handler before anyone logs in, so it is waiting when Asha's home loads.
        assertEquals("Success", backend.reqs.get("send_friend_request").answer(Map.of("sent_from", "2", "sent_to", "1")));
        UserActivity home = loginAs("asha@example.com", "asha123");
        // The sync is awaited before the home is used, so the timeline rows come from filled
        // tables.
        sync();
        // The home is left for My Album and brought back with comeBack, so every test starts from
        // a home that has been through a resume.
        home.findViewById(R.id.myAlbumBtn).performClick();
        next(MyAlbumActivity.class).onBackPressed();
        comeBack(home);
        return home;
    }

    /** Taps the row that shows this text, once no reply can redraw it, and builds the screen it opens. */
    private static <T extends Activity> T open(Activity from, String text, Class<T> type) {
        // The text is looked for twice with settle in between, because a reply landing during the
        // first wait may redraw the list and replace the view it found.
        waitUntil(text, () -> withText(from.getWindow().getDecorView(), text) != null);
        settle();
        waitUntil(text, () -> withText(from.getWindow().getDecorView(), text) != null);
        // The matched view is a text inside the row, so the loop climbs its parents until one has
        // a click listener; some ancestor must have one.
        View row = withText(from.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        return next(type);
    }

    /** Goes back from a screen opened for a result and hands the result to its caller. */
    private static void back(Activity caller, Activity screen) {
        // The screen's result code and result intent are read off its shadow and given to the
        // caller's receiveResult with the screen's start intent; comeBack then resumes the caller
        // so it can redraw its row.
        screen.onBackPressed();
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        comeBack(caller);
    }

    /** Picks the reaction once the post's own fetches have come, so that none of their replies can come after it. */
    private static void react(Activity post, String reaction) {
        // The long press opens the reaction picker, whose buttons are found by a tag equal to the
        // reaction's name, such as "Love".
        settle();
        post.findViewById(R.id.btReaction).performLongClick();
        post.findViewById(R.id.reactionView).findViewWithTag(reaction).performClick();
        // Waits until the reaction label reads exactly the name that was picked.
        waitUntil(reaction + " shown", () -> reaction.contentEquals(((TextView) post.findViewById(R.id.likeText)).getText()));
    }

    /**
     * The current user's reaction is the likes row from friends_id 1 with post_type UPDATES; it is
     * null once that reaction is taken back.
     */
    private Map<String, Object> myLike() {
        return backend.first("likes", r -> same(r.get("friends_id"), 1) && "UPDATES".equals(r.get("post_type")));
    }

    /**
     * Builds a row's count text from the same string resource as the screen, e.g. counts(2, 1) for
     * two reactions and one comment, so the checks follow the resource's wording.
     */
    private static String counts(int reactions, int comments) {
        return app().getString(R.string.posts_post_counts, reactions, comments);
    }

    @Test
    public void reactToAPostFromTheTimeline() throws Exception {
        UserActivity home = home();
        // The friend request and the seeded counts of two reactions and one comment show on the
        // timeline.
        assertNotNull(withText(home.getWindow().getDecorView(), "Rohan Mehta sent you a friend request"));
        assertNotNull(withText(home.getWindow().getDecorView(), counts(2, 1)));
        ShowImageActivity post = open(home, "My first painting of the monsoon", ShowImageActivity.class);
        TextView total = post.findViewById(R.id.likeCountTV);
        // Adding Love raises the shown total from the seeded 2 to 3.
        react(post, "Love");
        assertEquals("Love", myLike().get("like_type"));
        assertEquals("3", total.getText().toString());
        post.findViewById(R.id.likeCountLL).performClick();
        // The dialog of who reacted fills asynchronously and must list all three names.
        View likers = dialog().getWindow().getDecorView();
        waitUntil("who reacted", () -> withText(likers, "Asha Patil") != null && withText(likers, "Rohan Mehta") != null
                && withText(likers, "Kavya Rao") != null);
        dialog().dismiss();
        // Switching to Haha replaces the reaction rather than adding one, so the total stays 3.
        react(post, "Haha");
        assertEquals("Haha", myLike().get("like_type"));
        assertEquals("3", total.getText().toString());
        back(home, post);
        // The home row is redrawn from the result handed back: 3 reactions and still 1 comment.
        waitUntil("3 on the home row", () -> withText(home.getWindow().getDecorView(), counts(3, 1)) != null);

        // Reopening must show the stored Haha; a plain tap on the button then takes it back, the
        // likes row goes and the count returns to 2.
        ShowImageActivity again = open(home, "My first painting of the monsoon", ShowImageActivity.class);
        assertEquals("Haha", ((TextView) again.findViewById(R.id.likeText)).getText().toString());
        settle();
        again.findViewById(R.id.btReaction).performClick();
        waitUntil("the reaction removed", () -> myLike() == null);
        waitUntil("the count", () -> "2".contentEquals(((TextView) again.findViewById(R.id.likeCountTV)).getText()));
        back(home, again);
        waitUntil("2 on the home row", () -> withText(home.getWindow().getDecorView(), counts(2, 1)) != null);

        // On a post with no reaction a plain tap adds a like and a second tap removes it; settle
        // before each step keeps a late reply from undoing it, and the row ends at 0 and 0.
        ShowImageActivity bicycle = open(home, "Learning to ride a bicycle", ShowImageActivity.class);
        bicycle.findViewById(R.id.btReaction).performClick();
        waitUntil("the like", () -> myLike() != null);
        settle();
        bicycle.findViewById(R.id.btReaction).performClick();
        waitUntil("the like removed", () -> myLike() == null);
        settle();
        back(home, bicycle);
        waitUntil("no reaction on the home row", () -> withText(home.getWindow().getDecorView(), counts(0, 0)) != null);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root itself
     * included, or null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void commentEditAndDeleteAComment() throws Exception {
        UserActivity home = home();
        ShowImageActivity post = open(home, "Learning to ride a bicycle", ShowImageActivity.class);
        post.findViewById(R.id.commentLL).performClick();
        View dialog = dialog().getWindow().getDecorView();
        RecyclerView comments = find(dialog, RecyclerView.class);
        EditText commentET = find(dialog, EditText.class);
        // The send button is taken by layout position, as the second child of the text box's
        // parent.
        ImageView sendIB = (ImageView) ((ViewGroup) commentET.getParent()).getChildAt(1);
        settle();

        // An empty box is sent first; the button staying enabled is what the test takes as no
        // comment having been sent.
        sendIB.performClick();
        assertTrue("an empty comment is not sent", sendIB.isEnabled());

        commentET.setText("So brave!");
        sendIB.performClick();
        waitUntil("the comment listed", () -> withText(comments, "So brave!") != null);
        settle();
        // One comments row now exists for post 2, and the post's own comment count shows 1.
        assertEquals(1, backend.rows("comments", r -> same(r.get("post_id"), 2)).size());
        assertEquals("1", ((TextView) post.findViewById(R.id.commentCount)).getText().toString());

        View row = comments.getChildAt(0);
        TextView shown = row.findViewById(R.id.comment_TV);
        // Edits through the row's inline editor: its edit button, its own text box and its own
        // send, after which the text view must be shown again with the new text.
        row.findViewById(R.id.editCommentIB).performClick();
        ((EditText) row.findViewById(R.id.comment_ET)).setText("So brave, well done!");
        row.findViewById(R.id.sendIB).performClick();
        waitUntil("the comment edited", () -> shown.isShown() && "So brave, well done!".contentEquals(shown.getText()));
        settle();
        assertEquals("So brave, well done!", backend.first("comments", r -> same(r.get("post_id"), 2)).get("comment"));
        // Forcing a rebind, as scrolling back would, checks that the adapter's data holds the edit
        // and not only the view that showed it.
        comments.getAdapter().notifyDataSetChanged();
        waitUntil("the row bound again, as when it scrolls back", () -> !comments.isLayoutRequested());
        assertEquals("So brave, well done!", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_TV)).getText().toString());

        // Deleting asks for confirmation; then the list, the backend row and the post's count all
        // go to zero, and the home row shows 0 and 0.
        comments.getChildAt(0).findViewById(R.id.deleteCommentIB).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil("the comment gone", () -> comments.getChildCount() == 0);
        assertNull(backend.first("comments", r -> same(r.get("post_id"), 2)));
        assertEquals("0", ((TextView) post.findViewById(R.id.commentCount)).getText().toString());
        back(home, post);
        waitUntil("no comment on the home row", () -> withText(home.getWindow().getDecorView(), counts(0, 0)) != null);
    }

    /** An album's reaction from the picker taken back by a tap, and its comment deleted, leave none on the album's row. */
    @Test
    public void anAlbumsReactionAndCommentTakenBackLeaveNoneOnItsRow() throws Exception {
        // Works on album 1, Summer trip: the reaction is picked through the long-press picker and
        // then taken back with a plain tap, so its ALBUM likes row must go.
        home().findViewById(R.id.myAlbumBtn).performClick();
        MyAlbumActivity albums = next(MyAlbumActivity.class);
        ViewPhotosActivity album = open(albums, "Summer trip", ViewPhotosActivity.class);
        react(album, "Love");
        settle();
        album.findViewById(R.id.btReaction).performClick();
        waitUntil("the reaction removed", () -> backend.first("likes", r -> "ALBUM".equals(r.get("post_type")) && same(r.get("post_id"), 1)) == null);
        settle();

        album.findViewById(R.id.commentLL).performClick();
        View dialog = dialog().getWindow().getDecorView();
        RecyclerView comments = find(dialog, RecyclerView.class);
        EditText commentET = find(dialog, EditText.class);
        // The comment is sent with the second child of the box's parent, as in the post comment
        // test, and deleted with its confirmation.
        commentET.setText("Lovely hills");
        ((ViewGroup) commentET.getParent()).getChildAt(1).performClick();
        waitUntil("the comment listed", () -> withText(comments, "Lovely hills") != null);
        settle();
        comments.getChildAt(0).findViewById(R.id.deleteCommentIB).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil("the comment gone", () -> comments.getChildCount() == 0);
        // The comments dialog is closed before going back, and the album's row in My Album must
        // then show no reactions or comments.
        dialog().dismiss();

        back(albums, album);
        waitUntil("none on the album's row", () -> withText(albums.getWindow().getDecorView(), counts(0, 0)) != null);
    }

    @Test
    public void openAnAlbumAndAPhotoThenDeleteIt() throws Exception {
        UserActivity home = home();
        home.findViewById(R.id.myAlbumBtn).performClick();
        ViewPhotosActivity album = open(next(MyAlbumActivity.class), "Summer trip", ViewPhotosActivity.class);
        ViewGroup grid = album.findViewById(R.id.viewGrid);
        // Summer trip shows three children in the grid once its photos have loaded.
        waitUntil("the album's photos", () -> grid.getChildCount() == 3);
        // Each grid child holds the photo view first and a delete control second; the test uses
        // child 1 for both.
        settle();

        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        ShowImageActivity photo = next(ShowImageActivity.class);
        // The photo screen gets the image path in img_name, ending with the album's gallary folder
        // and the file name.
        assertTrue(photo.getIntent().getStringExtra("img_name").endsWith("/my_album/1/gallary/hills1.png"));

        ((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
        // Deleting needs the confirmation and then the success dialog before the album_photos row
        // is gone.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        press(dialog(R.string.successfull), DialogInterface.BUTTON_POSITIVE);
        assertNull(backend.first("album_photos", r -> "hills1.png".equals(r.get("photo"))));

        // Proud moments use the same grid, where Art contest winner shows two children and child
        // 1's delete control removes its row from proud_moment_photos.
        home.findViewById(R.id.proudMomentsBtn).performClick();
        ViewPhotosActivity moment = open(next(ProudMomentsActivity.class), "Art contest winner", ViewPhotosActivity.class);
        ViewGroup photos = moment.findViewById(R.id.viewGrid);
        waitUntil("the proud moment's photo", () -> photos.getChildCount() == 2);
        settle();
        ((ViewGroup) photos.getChildAt(1)).getChildAt(1).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        press(dialog(R.string.successfull), DialogInterface.BUTTON_POSITIVE);
        assertNull(backend.first("proud_moment_photos", r -> "stage1.png".equals(r.get("photo"))));
    }

    /** A photo the sync stored, deleted before the server's list has replaced it, is deleted from its album. */
    @Test
    public void aStoredAlbumPhotoIsDeletedFromItsAlbum() throws Exception {
        UserActivity home = home();
        // Keeps the backend's handler for the album's photo list and puts in one that blocks on a
        // latch for up to 60 seconds, then answers through the kept handler whether or not the
        // latch opened.
        Backend.Op list = backend.reqs.get("my_album_photo_retrive");
        CountDownLatch slowServer = new CountDownLatch(1);
        backend.reqs.put("my_album_photo_retrive", p -> slowServer.await(60, TimeUnit.SECONDS) ? list.answer(p) : list.answer(p));
        // While the list reply is held, the delete runs on the photo the sync stored; the finally
        // block restores the handler and opens the latch even when a step fails, so the blocked
        // call returns at once.
        try {
            home.findViewById(R.id.myAlbumBtn).performClick();
            ViewPhotosActivity album = open(next(MyAlbumActivity.class), "Summer trip", ViewPhotosActivity.class);
            ((ViewGroup) ((ViewGroup) album.findViewById(R.id.viewGrid)).getChildAt(1)).getChildAt(1).performClick();
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
        } finally {
            backend.reqs.put("my_album_photo_retrive", list);
            slowServer.countDown();
        }
        press(dialog(R.string.successfull), DialogInterface.BUTTON_POSITIVE);
        // Album 1 keeps one photo after the delete and proud_moment_photos still has both of its
        // rows, so only the album's photo was removed.
        assertEquals(1, backend.rows("album_photos", r -> same(r.get("my_album_id"), 1)).size());
        assertEquals(2, backend.rows("proud_moment_photos").size());
    }

    @Test
    public void aFriendsAlbumOpensFromTheirProfile() throws Exception {
        // The request and its acceptance go straight to the backend's handlers, making users 1 and
        // 2 friends before the login.
        assertEquals("Success", backend.reqs.get("send_friend_request").answer(Map.of("sent_from", "2", "sent_to", "1")));
        assertEquals("Success", backend.reqs.get("accept_friend_request").answer(Map.of("user_id", "2", "friend_id", "1", "friend_type", "Friend")));
        loginAs("asha@example.com", "asha123").findViewById(R.id.friendsBtn).performClick();
        // The friend's profile lists posts with prefixes such as "Album: " and "Proud Moment: ",
        // and both must have loaded before one is opened.
        FriendUserActivity friend = open(next(FriendsActivity.class), "Rohan Mehta (Ro)", FriendUserActivity.class);
        waitUntil("the friend's posts", () -> withText(friend.getWindow().getDecorView(), "Album: Cricket camp") != null
                && withText(friend.getWindow().getDecorView(), "Proud Moment: Man of the match") != null);
        ShowFriendsAlbumActivity album = open(friend, "Album: Cricket camp", ShowFriendsAlbumActivity.class);
        ViewGroup grid = album.findViewById(R.id.viewGrid);
        waitUntil("the album's photo", () -> grid.getChildCount() == 2);
        assertEquals("Cricket camp", ((TextView) album.findViewById(R.id.albumTitleTV)).getText().toString());
        // The seeded reaction from Asha is counted as 1 once the album has loaded.
        waitUntil("Asha's reaction counted", () -> "1".contentEquals(((TextView) album.findViewById(R.id.likeCountTV)).getText()));

        // The screen is finished and opened again, so the reaction shown comes from what the new
        // screen loads.
        album.finish();
        ShowFriendsAlbumActivity again = open(friend, "Album: Cricket camp", ShowFriendsAlbumActivity.class);
        assertEquals("Love", ((TextView) again.findViewById(R.id.likeText)).getText().toString());
        // A tap takes Love back: the count and the love icon change at once, while the backend's
        // likes row for album 2 is removed later and is waited for.
        again.findViewById(R.id.btReaction).performClick();
        assertEquals("0", ((TextView) again.findViewById(R.id.likeCountTV)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.loveIV).getVisibility());
        waitUntil("Asha's Love taken back", () -> backend.first("likes", r -> "ALBUM".equals(r.get("post_type")) && same(r.get("post_id"), 2)) == null);
    }
}
