/*
 * Holds one user as a plain mutable object with a getter and setter per field. friend_id is an
 * int, while requestId and sender_id are strings, so comparing the user's id with a request's
 * sender needs a conversion.
 */
package app.bravalix.services.my.adorable.life.custome;

/** One user in the friend screens: a search result, a friend, or the other side of a friend request. */
public class FriendRequestBean {

    /**
     * Defaults to 0 until set.
     */
    private int friend_id;
    private String friendName;
    private String nick_name;
    private String friendProfileImg;
    private String friendCoverImg;
    private String tagline;
    private String city;
    private String state;
    private String friend_type;
    /**
     * Stays null until set, for example for a user who only appears as a search result.
     */
    private String requestId;
    /**
     * Kept as a string, unlike friend_id.
     */
    private String sender_id;

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getFriendProfileImg() {
        return friendProfileImg;
    }

    public void setFriendProfileImg(String friendProfileImg) {
        this.friendProfileImg = friendProfileImg;
    }

    public String getFriendCoverImg() {
        return friendCoverImg;
    }

    public void setFriendCoverImg(String friendCoverImg) {
        this.friendCoverImg = friendCoverImg;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFriend_type() {
        return friend_type;
    }

    public void setFriend_type(String friend_type) {
        this.friend_type = friend_type;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}
