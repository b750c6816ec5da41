/*
 * Lets the user zoom the picture between 1x and 4x with a pinch and drag it once zoomed, using a
 * Matrix that it applies as the image matrix. The first touch switches the view to the MATRIX
 * scale type. Pinches then scale around the fingers' focus point, and one-finger moves translate
 * the picture.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView whose picture the user zooms with two fingers (1x to 4x) and pans with one. */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f, lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamp applies to the running total, not to each step. For example, at scale
                // 3.5 a pinch factor of 1.5 would give 5.25, which is capped at 4, so the applied
                // factor is 4/3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getScaleType() != ScaleType.MATRIX) {
                // Copies the matrix the old scale type produced, so the picture doesn't jump when
                // the scale type switches.
                matrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && scale > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            apply();
        }
        // Updated on every event, so each move pans by the distance since the previous event.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private void apply() {
        setImageMatrix(matrix);
        invalidate();
    }
}
