package app.bravalix.services.my.adorable.life.model;

import android.graphics.Bitmap;

/**
 * A picture for a health-history entry, held in memory as a bitmap (ShowImageData lists them).
 */
public class MultipleHealthImages {

    private Bitmap data;

    public MultipleHealthImages(Bitmap data) {
        this.data = data;
    }

    public Bitmap getData() {
        return data;
    }
}
