/*
 * A keyboard view with one added call that makes it visible and plays a given animation.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The in-app keyboard, a KeyboardView that can slide in.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithAnimation(Animation animation) {
        // Made visible first, since a hidden view draws nothing while it animates.
        setVisibility(View.VISIBLE);
        startAnimation(animation);
    }
}
