package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostsTest extends AppTestBase {

    private static void loggedIn(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE).edit()
                .putBoolean("is_login", true).putString("user_id", userId).commit();
    }

    private long likes(String type) {
        return backend.rows("likes", r -> "UPDATES".equals(r.get("post_type")) && type.equals(r.get("like_type"))
                && "1".equals(String.valueOf(r.get("friends_id")))).size();
    }

    @Test
    public void reactLoveThenHahaThenRemove() {
        loggedIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putExtra("img_name", "https://www.example-backend.example/manager/photos/1/my_updates/update1.png")
                .putExtra("desc", "My first painting").putExtra("user_id", 1).putExtra("post_id", 1)
                .putExtra("post_type", "UPDATES").putExtra("parent_class", UserActivity.class.getName())
                .putExtra("total_like_count", 2).putExtra("like_count", 1).putExtra("wow_count", 1);
        ShowImageActivity a = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        waitUntil("likes", () -> true);
        TextView count = a.findViewById(R.id.likeCountTV);
        a.findViewById(R.id.btReaction).performLongClick();
        a.findViewById(R.id.reactionView).findViewWithTag("Love").performClick();
        waitUntil("Love stored", () -> likes("Love") == 1);
        waitUntil("Love shown", () -> "3".contentEquals(count.getText()));
        assertEquals("Love", ((TextView) a.findViewById(R.id.likeText)).getText().toString());
        a.findViewById(R.id.btReaction).performLongClick();
        a.findViewById(R.id.reactionView).findViewWithTag("Haha").performClick();
        waitUntil("Haha stored", () -> likes("Haha") == 1 && likes("Love") == 0);
        waitUntil("Haha shown", () -> "Haha".contentEquals(((TextView) a.findViewById(R.id.likeText)).getText()));
        assertEquals("3", count.getText().toString());
        a.findViewById(R.id.btReaction).performClick();
        waitUntil("removed", () -> likes("Haha") == 0);
        waitUntil("count", () -> "2".contentEquals(count.getText()));
        a.onBackPressed();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(2, result.getIntExtra("total_like_count", -1));
        assertEquals("", result.getStringExtra("like_type"));
    }
}
