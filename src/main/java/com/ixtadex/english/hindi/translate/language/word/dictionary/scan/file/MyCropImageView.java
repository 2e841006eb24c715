/*
 * Extends the crop view so its touch events can be observed as an Rx stream, and so rotation is
 * ignored until an image is loaded. Each non-null touch is pushed into a subject before the normal
 * crop handling runs, and touches() hands that subject to subscribers.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.file;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.isseiaoki.simplecropview.CropImageView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class MyCropImageView extends CropImageView {

    /**
     * A hot subject that replays nothing, so a subscriber only receives touches that happen after
     * it subscribes.
     */
    private final PublishSubject<MotionEvent> touches;

    public MyCropImageView(Context context) {
        super(context);

        touches = PublishSubject.create();
    }

    public MyCropImageView(Context context,AttributeSet attrs) {
        super(context,attrs);

        touches = PublishSubject.create();
    }

    public MyCropImageView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        touches = PublishSubject.create();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null)
            touches.onNext(event);

        return super.onTouchEvent(event);
    }

    @Override
    public void rotateImage(RotateDegrees degrees) {
        // Without a drawable the rotation is dropped, for example when a rotate menu item is
        // tapped before loading finishes.
        if (getDrawable() != null)
            super.rotateImage(degrees);
    }

    public Observable<MotionEvent> touches() {
        return touches;
    }
}
