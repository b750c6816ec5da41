/*
 * Carries one album's data: string album identifiers, title, description, date and cover, the
 * owner's int user_id, a count for each reaction kind, a comment count and a total. Every accessor
 * only reads or assigns its field, with no checks and nothing derived.
 */
package app.bravalix.services.my.adorable.life.custome;

public class AlbumBean {
	/**
	 * The reaction counters stay 0 until a setter assigns them, so a bean that was never filled
	 * reads as having no reactions of any kind.
	 */
	private int user_id, angryCount, likeCount, loveCount, hahaCount, wowCount, sadCount, crazyCount;
	/**
	 * These strings are package-private rather than private, so classes in this package can read
	 * them without the getters; album_id is held as a String while user_id is an int.
	 */
	String album_id, album_title, album_description, album_date, album_cover;
	private int commentsCount;
	/**
	 * Set on its own, apart from the per-reaction counts; nothing in this class adds those counts
	 * into it, so whoever fills the bean keeps the two consistent.
	 */
	private int totalLikesCount;

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getAlbum_title() {
		return album_title;
	}

	public void setAlbum_title(String album_title) {
		this.album_title = album_title;
	}

	public String getAlbum_description() {
		return album_description;
	}

	public void setAlbum_description(String album_description) {
		this.album_description = album_description;
	}

	public String getAlbum_date() {
		return album_date;
	}

	public void setAlbum_date(String album_date) {
		this.album_date = album_date;
	}

	public String getAlbum_cover() {
		return album_cover;
	}

	public void setAlbum_cover(String album_cover) {
		this.album_cover = album_cover;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getAngryCount() {
		return angryCount;
	}

	public void setAngryCount(int angryCount) {
		this.angryCount = angryCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public int getHahaCount() {
		return hahaCount;
	}

	public void setHahaCount(int hahaCount) {
		this.hahaCount = hahaCount;
	}

	public int getSadCount() {
		return sadCount;
	}

	public void setSadCount(int sadCount) {
		this.sadCount = sadCount;
	}

	public int getWowCount() {
		return wowCount;
	}

	public void setWowCount(int wowCount) {
		this.wowCount = wowCount;
	}

	public int getCrazyCount() {
		return crazyCount;
	}

	public void setCrazyCount(int crazyCount) {
		this.crazyCount = crazyCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public int getTotalLikesCount() {
		return totalLikesCount;
	}

	public void setTotalLikesCount(int totalLikesCount) {
		this.totalLikesCount = totalLikesCount;
	}
}
