/*
 * Carries one news item in a Serializable bean, so the whole object can travel in an Intent extra
 * or Bundle. Each field has a plain getter and setter with no checks; ints that are never set read
 * 0 and strings read null.
 */
package app.bravalix.services.my.adorable.life.custome;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and copies serialized under the old shape no longer deserialize.
 */
public class NewsDetails implements Serializable {

    private int news_id;
    private int follow_id;
    private String news_title;
    private String news_time;
    private String news_desc;
    private String news_img;
    /**
     * Held as a single string, and nothing in this class splits it into separate pictures.
     */
    private String news_gallary;
    private String url;

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_desc() {
        return news_desc;
    }

    public void setNews_desc(String news_desc) {
        this.news_desc = news_desc;
    }

    public String getNews_img() {
        return news_img;
    }

    public void setNews_img(String news_img) {
        this.news_img = news_img;
    }

    public String getNews_gallary() {
        return news_gallary;
    }

    public void setNews_gallary(String news_gallary) {
        this.news_gallary = news_gallary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
