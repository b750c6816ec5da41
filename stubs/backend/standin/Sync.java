/* STAND-IN part of Backend: the operations of what only the sync and notification services ask. */
package standin;

import static standin.Backend.list;
import static standin.Backend.num;
import static standin.Backend.same;
import static standin.Backend.str;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: pets {my_pets_id, user_id, pet_name, photo}, stories {stories_id, my_story_id (story type), user_id, title,
 * story_date, photo_one, photo_two}, family_members {my_family_id, user_id, name, relation, relation_type, photo}
 * (data.json); notifications {notifications_id, user_id (told), friend_id (who did it), notification_text,
 * redirect_id, notification_date}, made by notify() where other users act (friend requests, reactions, comments).
 */
final class Sync {
    private Sync() {
    }

    static void register(Backend b) {
        b.reqs.put("my_pets_retrive", p -> list(mine(b, "pets", p), new String[] {"my_pets_id", "pet_name", "photo"}, "No Records"));
        b.reqs.put("my_story_retrieve", p -> list(mine(b, "stories", p),
                new String[] {"stories_id", "my_story_id", "title", "story_date", "photo_one", "photo_two"}, "No Records"));
        b.reqs.put("my_family_retrive", p -> list(mine(b, "family_members", p),
                new String[] {"my_family_id", "name", "relation", "relation_type", "photo"}, "Failed"));
        // The newer ones than notification_date, when the app sends one.
        b.reqs.put("notifications_retrive", p -> list(b.rows("notifications", n -> same(n.get("user_id"), p.get("user_id"))
                && str(n.get("notification_date")).compareTo(p.getOrDefault("notification_date", "")) > 0),
                new String[] {"notifications_id", "notification_text", "friend_id", "redirect_id"}, "No Records"));
    }

    /** Tells toUser what fromUser did ("<name> " + what); redirectId is what it is about. Nobody is told of their own doing. */
    static void notify(Backend b, Object toUser, Object fromUser, String what, Object redirectId) {
        if (same(toUser, fromUser)) return;
        Map<String, Object> from = b.first("users", u -> same(u.get("user_id"), fromUser));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", num(toUser));
        row.put("friend_id", num(fromUser));
        row.put("notification_text", (from == null ? "" : str(from.get("child_name"))) + " " + what);
        row.put("redirect_id", num(redirectId));
        row.put("notification_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        b.insert("notifications", "notifications_id", row);
    }

    private static List<Map<String, Object>> mine(Backend b, String table, Map<String, String> p) {
        return b.rows(table, r -> same(r.get("user_id"), p.get("user_id")));
    }
}
