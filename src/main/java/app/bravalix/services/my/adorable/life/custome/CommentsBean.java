/*
 * Holds one comment as a plain mutable object with a getter and setter per field. The int ids
 * default to 0 and the strings to null until they are set.
 */
package app.bravalix.services.my.adorable.life.custome;

/** One comment on a post: who wrote it (friends_id, name, picture) on whose post (user_id, post_id, post_type). */
public class CommentsBean {
    /**
     * Because the ids are ints defaulting to 0, an unset id cannot be told apart from an id of 0.
     */
    private int comments_id, user_id, post_id, friends_id;
    /**
     * comment_date is kept as text, and nothing here parses or formats it.
     */
    private String post_type, comment, comment_date, user_name, profile_img;

    public int getComments_id() {
        return comments_id;
    }

    public void setComments_id(int comments_id) {
        this.comments_id = comments_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getFriends_id() {
        return friends_id;
    }

    public void setFriends_id(int friends_id) {
        this.friends_id = friends_id;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }
}
