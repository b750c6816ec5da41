package app.bravalix.services.my.adorable.life.custome;

/** One person who reacted to a post: name, profile picture file and user id. */
public class LikesBean {
    private String user_name, profile_img;
    private int freinds_id;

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

    public int getFreinds_id() {
        return freinds_id;
    }

    public void setFreinds_id(int freinds_id) {
        this.freinds_id = freinds_id;
    }
}
