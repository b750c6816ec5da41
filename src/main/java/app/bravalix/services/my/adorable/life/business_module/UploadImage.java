package app.bravalix.services.my.adorable.life.business_module;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks an image for its caller and returns it as this screen's result: from the gallery when the
 * "selectFrom" extra is "gallery" (the image's Uri as the result's data), else from the camera (its
 * thumbnail bitmap in the "data" extra). A cancelled pick returns RESULT_CANCELED.
 */
public class UploadImage extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            return;
        Intent intent;
        if ("gallery".equals(getIntent().getStringExtra("selectFrom"))) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
