/*
 * Shows one bitmap scaled to fit above a bottom strip and, when the bitmap had to be shrunk, lets
 * the user pinch to zoom and drag to pan. setBitmap measures the view, computes the fit scale and
 * zoom bounds, resets to a centered fitted copy and reports the image's bottom edge to the
 * listener. A pinch turns on zoom mode, after which scroll gestures pan. Each zoom step renders a
 * fresh scaled copy of the bitmap, and the image matrix carries only translation. Scale,
 * translation and sizes are fields that each step reads and updates.
 */
package im.crisp.client.internal.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.ui.DisplayUtils;
import im.crisp.client.internal.ui.DrawableTargetView;

import java.lang.ref.WeakReference;

public final class ZoomableImageView extends DrawableTargetView {

    private static final int FIT_WIDTH = 0;

    private static final int FIT_HEIGHT = 1;

    /**
     * Ceiling on the estimated byte size of a scaled copy; zoom steps whose copy would reach it
     * are skipped.
     */
    private static final long MAX_BITMAP_BYTES = 64_000_000L;

    /**
     * Space kept free below the fitted image, converted once from 72dp.
     */
    private static final int bottomPadding =
            (int) DisplayUtils.dpToPx(72);

    private GestureDetector gestureDetector;

    private ScaleGestureDetector scaleDetector;

    /**
     * Cleared on each reset and set by the first pinch; it gates panning in onTouch.
     */
    private boolean zoomEnabled;

    private int viewWidth;

    private int viewHeight;

    /**
     * viewHeight minus bottomPadding; fitting and centering use it so the fitted image stays above
     * the bottom strip.
     */
    private int availableHeight;

    private int bitmapWidth;

    private int bitmapHeight;

    /**
     * Scale that fits the whole bitmap in viewWidth by availableHeight; below 1 means the bitmap
     * was shrunk, and only then is touch handling on.
     */
    private float fitScale;

    /**
     * Which axis fills the view at minScale; zoomTo clamps translation only along that axis.
     */
    private int fitMode;

    /**
     * minScale fits the full viewHeight rather than availableHeight, so it can be larger than
     * fitScale.
     */
    private float minScale;

    private float maxScale;

    /**
     * Scale of the copy now shown; each reset sets it to fitScale, and zoomTo changes it only when
     * a step is applied.
     */
    private float currentScale;

    /**
     * Top-left offset of the shown copy in view pixels, kept equal to the current image matrix.
     */
    private float translateX;

    private float translateY;

    private Bitmap bitmap;

    private int position;

    private WeakReference<Listener> listenerRef;

    public ZoomableImageView(@NonNull Context context) {
        super(context);
    }

    public ZoomableImageView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableImageView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onPositionChanged gets the page index and the fitted image's bottom edge in view pixels;
     * onZoomEnabled fires on the first pinch after each reset.
     */
    public interface Listener {
        void onPositionChanged(int position, int visibleHeight);

        void onZoomEnabled(@NonNull ZoomableImageView zoomableImageView);
    }

    @Override
    public void init(Context context) {
        // MATRIX scale type makes setImageMatrix take effect, which the translation-only matrices
        // below rely on.
        setScaleType(ImageView.ScaleType.MATRIX);
        initGestures(context);
    }

    public final void setListener(@Nullable Listener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setBitmap(@NonNull Bitmap bitmap) {
        // resetZoom and notifyPositionChanged read the sizes and fitScale that computeFitScale
        // takes from the view's current measured size, so this order is needed.
        this.bitmap = bitmap;
        computeFitScale();
        resetZoom();
        notifyPositionChanged();
    }

    public final void resetZoom() {
        zoomEnabled = false;
        updateTouchListener();

        currentScale = fitScale;

        Matrix matrix = new Matrix();
        matrix.setScale(currentScale, currentScale);

        // The bitmap is resampled into a copy at fitScale rather than scaled by the matrix, so the
        // image matrix holds only translation.
        Bitmap resizedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
                        matrix, false);
        setImageBitmap(resizedBitmap);

        // Centers the copy: a 1000x750 copy in a 1000-wide view with availableHeight 1800 gives
        // translateX 0 and translateY (1800 - 750) / 2 = 525.
        translateX = (viewWidth - (bitmapWidth * currentScale)) / 2.0f;
        translateY =
                (availableHeight - (bitmapHeight * currentScale)) / 2.0f;

        Matrix scaledMatrix = new Matrix();
        scaledMatrix.setTranslate(translateX, translateY);
        setImageMatrix(scaledMatrix);

        // Inherited flag marking the image as shown.
        loaded = true;
    }

    private void computeFitScale() {
        // Taken from the last measure pass; before any measure both are zero.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        availableHeight = viewHeight - bottomPadding;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        float scaleX = (float) viewWidth / bitmapWidth;
        float scaleY = (float) availableHeight / bitmapHeight;

        // A 4000x3000 bitmap in a 1000x2000 view with 1800 available gives min(0.25, 0.6) = 0.25.
        fitScale = Math.min(scaleX, scaleY);

        // Zooming is only offered for images shrunk to fit
        if (fitScale < 1.0f) {
            scaleX = (float) viewWidth / bitmapWidth;
            scaleY = (float) viewHeight / bitmapHeight;
            minScale = Math.min(scaleX, scaleY);
            // In that example scaleX is 0.25 and scaleY about 0.667, so minScale is 0.25 and
            // fitMode is FIT_WIDTH.
            fitMode = minScale == scaleX ? FIT_WIDTH : FIT_HEIGHT;
            // Inverse ratios: a 4000x3000 bitmap in a 1000x2000 view gives max(4, 1.5) = 4, a zoom
            // factor over minScale, so maxScale is 4 * 0.25 = 1, the bitmap's natural size. When
            // fitScale is 1 or more, these keep earlier values but go unused because no touch
            // listener is set.
            scaleX = (float) bitmapWidth / viewWidth;
            scaleY = (float) bitmapHeight / viewHeight;
            maxScale = Math.max(scaleX, scaleY) * minScale;
        }
    }

    private void updateTouchListener() {
        // Passing null removes the listener, so images that were not shrunk ignore touches.
        setOnTouchListener((fitScale < 1.0f) ? this::onTouch : null);
    }

    private boolean onTouch(View v, MotionEvent event) {
        // The scale detector sees every event so a pinch can start zoom mode; the
        // non-short-circuit | still runs the gesture detector when the scale detector has already
        // handled the event.
        boolean isSuccess = scaleDetector.onTouchEvent(event);

        if (zoomEnabled) {
            isSuccess = isSuccess | gestureDetector.onTouchEvent(event);
        }

        return isSuccess;
    }

    private void initGestures(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    private void enableZoom() {
        zoomEnabled = true;
        updateTouchListener();

        Listener listener = listenerRef.get();
        if (listener != null) {
            listener.onZoomEnabled(this);
        }
    }

    private void notifyPositionChanged() {
        Listener listener = listenerRef.get();
        if (listener != null) {
            // delta is the top margin left by centering, so offset is the bottom edge: a 750-high
            // copy with availableHeight 1800 gives delta 525 and offset 1275.
            float delta = (availableHeight -
                    (bitmapHeight * fitScale)) / 2.0f;
            float offset = (bitmapHeight * fitScale) + delta;
            listener.onPositionChanged(position, (int) offset);
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // distanceX and distanceY are the movement since the previous scroll event; scrollBy
            // subtracts them so the image follows the finger.
            scrollBy(distanceX, distanceY);
            return true;
        }
    }

    public class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!zoomEnabled) {
                // The first pinch enters zoom mode and notifies the listener, so panning is
                // possible only after a pinch.
                enableZoom();
            }

            // Scale builds up across events: currentScale 0.25 and a factor of 1.2 give 0.3, then
            // it is clamped into minScale to maxScale.
            float scaleFactor =
                    currentScale * detector.getScaleFactor();

            scaleFactor = Math.max(minScale,
                    Math.min(scaleFactor, maxScale));
            zoomTo(scaleFactor, detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private void scrollBy(float x, float y) {
        float transX = translateX - x;
        float transY = translateY - y;

        int width = (int) (bitmapWidth * currentScale);
        int height = (int) (bitmapHeight * currentScale);

        // An image at least as wide as the view keeps its offset between viewWidth - width and 0,
        // so no gap shows; a narrower one stays between 0 and viewWidth - width. A width of 1500
        // in a 1000 view allows -500 to 0.
        if (width >= viewWidth) {
            if (transX >= 0) {
                transX = 0;
            } else if (transX < viewWidth - width) {
                transX = viewWidth - width;
            }
        } else {
            if (transX <= 0) {
                transX = 0;
            } else if (transX > viewWidth - width) {
                transX = viewWidth - width;
            }
        }

        // The vertical bounds use the full viewHeight, not availableHeight, so panning can move
        // the image over the bottom strip.
        if (height >= viewHeight) {
            if (transY >= 0) {
                transY = 0;
            } else if (transY < viewHeight - height) {
                transY = viewHeight - height;
            }
        } else {
            if (transY <= 0) {
                transY = 0;
            } else if (transY > viewHeight - height) {
                transY = viewHeight - height;
            }
        }

        Matrix matrix = new Matrix();
        matrix.setTranslate(transX, transY);
        setImageMatrix(matrix);
        translateX = transX;
        translateY = transY;
    }

    private void zoomTo(float scale, float x, float y) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // An oversized step is dropped whole, before its copy is allocated: neither the image nor
        // the scale or translation changes.
        if (bitmap.getByteCount() * scale * scale < MAX_BITMAP_BYTES) {
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap,
                    0, 0, bitmapWidth, bitmapHeight, matrix, false);
            setImageBitmap(scaledBitmap);

            // Keep the focus point under the fingers while scaling
            int fingerCenterX = (int) (x - translateX);
            int fingerCenterY = (int) (y - translateY);
            // fingerCenter is the focus within the current copy; dividing by currentScale and
            // multiplying by scale gives where that point falls in the new copy, and the
            // translation shifts by the difference. A focus 200 px into a copy at 0.25, zoomed to
            // 0.5, lands at 400, so the translation drops by 200.
            float transX = (translateX -
                    ((int) (fingerCenterX / currentScale * scale) -
                            fingerCenterX));
            float transY = (translateY -
                    ((int) (fingerCenterY / currentScale * scale) -
                            fingerCenterY));

            int width = (int) (bitmapWidth * scale);
            int height = (int) (bitmapHeight * scale);

            // Only the axis that fills the view at minScale is clamped to keep both edges covered;
            // the other axis keeps the focus-based offset.
            switch (fitMode) {
                case FIT_WIDTH:
                    if (transX < viewWidth - width) {
                        transX = viewWidth - width;
                    } else if (transX > 0) {
                        transX = 0;
                    }
                    break;

                case FIT_HEIGHT:
                    if (transY < viewHeight - height) {
                        transY = viewHeight - height;
                    } else if (transY > 0) {
                        transY = 0;
                    }
                    break;
            }

            Matrix translationMatrix = new Matrix();
            translationMatrix.setTranslate(transX, transY);
            setImageMatrix(translationMatrix);

            // State is committed only after the copy is shown, so a skipped step leaves the
            // earlier values in place.
            currentScale = scale;
            translateX = transX;
            translateY = transY;
        }
    }
}
