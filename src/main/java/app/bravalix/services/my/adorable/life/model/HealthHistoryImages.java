package app.bravalix.services.my.adorable.life.model;

/**
 * One prescription photo of a health-history entry, as the server lists them (Gson):
 * {"health_history_photo_id": ..., "image": full URL}.
 */
public class HealthHistoryImages {

    private String health_history_photo_id;
    private String image;

    public String getHealth_history_photo_id() {
        return health_history_photo_id;
    }

    public String getImage() {
        return image;
    }
}
