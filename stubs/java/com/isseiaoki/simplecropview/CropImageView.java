// Stand-in for SimpleCropView's com.isseiaoki.simplecropview.CropImageView (not served here): an
// ImageView that shows a picture with a crop frame over it. A drag near a corner of the frame resizes
// it, a drag inside moves it; the frame stays on the picture. load(uri) decodes the picture (pixels
// as stored, no EXIF rotation) and shows it with the frame over the whole of it; rotateImage turns the
// picture; cropAsSingle gives the part of the picture inside the frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Keeps the shown bitmap and the crop frame as shared state. setBitmap, used by both loading and
 * rotating, swaps the bitmap and resets the frame to its full bounds, so a rotation drops any
 * earlier crop. Touches are mapped through the inverted image matrix into bitmap pixels, the space
 * the frame is kept in. ACTION_DOWN picks a corner or move mode, and each ACTION_MOVE shifts the
 * frame by the change since the last event, clamped to the bitmap and a minimum size. The frame is
 * locked because cropAsSingle copies it on its subscribing thread, and onDraw maps it back into
 * view coordinates.
 */
public class CropImageView extends ImageView {

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final float HANDLE_RADIUS_DP = 24;
    private static final float MIN_FRAME_DP = 32;

    private static final int DRAG_NONE = 0, DRAG_MOVE = 1, DRAG_LEFT_TOP = 2, DRAG_RIGHT_TOP = 3,
            DRAG_LEFT_BOTTOM = 4, DRAG_RIGHT_BOTTOM = 5;

    private volatile Bitmap bitmap;
    /** The crop frame, in the bitmap's pixels. */
    private final RectF frame = new RectF();
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint();
    private int dragMode = DRAG_NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(Color.argb(128, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    public static class LoadRequest {

        private final CropImageView view;
        private final Uri uri;

        LoadRequest(CropImageView view, Uri uri) {
            this.view = view;
            this.uri = uri;
        }

        /**
         * Decodes on the subscribing thread; the picture is shown on the main thread, and the
         * Completable completes once it is. A SecurityException or IOException from opening the Uri,
         * or a file that is no picture, ends it with that error.
         */
        public Completable executeAsCompletable() {
            return Completable.create(emitter -> {
                Bitmap decoded;
                try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in);
                }
                if (decoded == null) {
                    throw new IOException("Couldn't decode image: " + uri);
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.setBitmap(decoded);
                    emitter.onComplete();
                });
            });
        }
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Crops on the subscribing thread. */
    public Single<Bitmap> cropAsSingle() {
        return Single.fromCallable(() -> {
            Bitmap source = bitmap;
            RectF crop;
            synchronized (frame) {
                crop = new RectF(frame);
            }
            int left = Math.round(crop.left), top = Math.round(crop.top);
            int width = Math.max(1, Math.min(Math.round(crop.right), source.getWidth()) - left);
            int height = Math.max(1, Math.min(Math.round(crop.bottom), source.getHeight()) - top);
            return Bitmap.createBitmap(source, left, top, width, height);
        });
    }

    private void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
        synchronized (frame) {
            frame.set(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        }
        setImageBitmap(newBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touches are mapped from the view into the bitmap's pixels.
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        toBitmap.mapPoints(point);
        float density = getResources().getDisplayMetrics().density;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = pickDragMode(point[0], point[1], toBitmap.mapRadius(HANDLE_RADIUS_DP * density));
                break;
            case MotionEvent.ACTION_MOVE:
                drag(point[0] - lastX, point[1] - lastY, toBitmap.mapRadius(MIN_FRAME_DP * density));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                break;
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    private int pickDragMode(float x, float y, float radius) {
        if (Math.hypot(x - frame.left, y - frame.top) <= radius) return DRAG_LEFT_TOP;
        if (Math.hypot(x - frame.right, y - frame.top) <= radius) return DRAG_RIGHT_TOP;
        if (Math.hypot(x - frame.left, y - frame.bottom) <= radius) return DRAG_LEFT_BOTTOM;
        if (Math.hypot(x - frame.right, y - frame.bottom) <= radius) return DRAG_RIGHT_BOTTOM;
        if (frame.contains(x, y)) return DRAG_MOVE;
        return DRAG_NONE;
    }

    private void drag(float dx, float dy, float minSize) {
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        minSize = Math.min(minSize, Math.min(width, height));
        synchronized (frame) {
            switch (dragMode) {
                case DRAG_MOVE:
                    frame.offset(clamp(dx, -frame.left, width - frame.right), clamp(dy, -frame.top, height - frame.bottom));
                    break;
                case DRAG_LEFT_TOP:
                    frame.left = clamp(frame.left + dx, 0, frame.right - minSize);
                    frame.top = clamp(frame.top + dy, 0, frame.bottom - minSize);
                    break;
                case DRAG_RIGHT_TOP:
                    frame.right = clamp(frame.right + dx, frame.left + minSize, width);
                    frame.top = clamp(frame.top + dy, 0, frame.bottom - minSize);
                    break;
                case DRAG_LEFT_BOTTOM:
                    frame.left = clamp(frame.left + dx, 0, frame.right - minSize);
                    frame.bottom = clamp(frame.bottom + dy, frame.top + minSize, height);
                    break;
                case DRAG_RIGHT_BOTTOM:
                    frame.right = clamp(frame.right + dx, frame.left + minSize, width);
                    frame.bottom = clamp(frame.bottom + dy, frame.top + minSize, height);
                    break;
            }
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(frame);
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        // The picture outside the frame is dimmed.
        canvas.drawRect(0, 0, getWidth(), shown.top, overlayPaint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, overlayPaint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, overlayPaint);
        canvas.drawRect(shown, framePaint);
    }
}
