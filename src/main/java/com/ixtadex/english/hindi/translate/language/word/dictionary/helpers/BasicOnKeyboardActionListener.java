/*
 * Handles key events from an on-screen custom keyboard in the two host activity types it checks
 * for. onKey routes three kinds of codes. Delete and enter are sent as key events to
 * targetActivity, each language code swaps the layout shown in viewKeyboard, and the English key
 * hides the custom keyboard and asks the host activity to open the English one. Text keys arrive
 * through onText, which inserts their text into etTranslate at the cursor. The press, release and
 * swipe callbacks do nothing.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ixtadex.english.hindi.translate.language.word.dictionary.OnlineDictionaryActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.TranslatorActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.widget.CustomKeyboardView;

public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

    /**
     * activity decides how the English key is handled; targetActivity receives forwarded key
     * events and supplies the context for building layouts.
     */
    private Activity activity, targetActivity;
    private EditText etTranslate;
    private CustomKeyboardView viewKeyboard;

    public BasicOnKeyboardActionListener(Activity activity, Activity targetActivity, EditText etTranslate, CustomKeyboardView viewKeyboard){
        this.activity = activity;
        this.targetActivity = targetActivity;
        this.etTranslate = etTranslate;
        this.viewKeyboard = viewKeyboard;
    }

    /**
     * Special codes compared with primaryCode in onKey; all of them are distinct negatives, and a
     * code that matches none of them, nor delete or enter, is ignored.
     */
    public static final int KEYCODE_ARABIC_2 = -2;
    public static final int KEYCODE_HINDI_2 = -106;
    public static final int KEYCODE_HINDI_1 = -107;

    public static final int KEYCODE_URDU_C = -100;
    public static final int KEYCODE_URDU_D = -255;
    public static final int KEYCODE_URDU = -256;
    public static final int KEYCODE_ARABIC_1 = -2025;

    public static final int KEYCODE_MARATHI_2 = -110;
    public static final int KEYCODE_MARATHI_1 = -111;

    public static final int KEYCODE_GUJARATI_1 = -109;
    public static final int KEYCODE_GUJARATI_2 = -108;

    public static final int KEYCODE_TAMIL_1 = -115;
    public static final int KEYCODE_TAMIL_2 = -114;

    public static final int KEYCODE_KANAD_1 = -113;
    public static final int KEYCODE_KANAD_2 = -112;

    public static final int KEYCODE_PUNJABI_1 = -117;
    public static final int KEYCODE_PUNJABI_2 = -116;

    public static final int KEY_ENG_KEYBOARD = -15;

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        Keyboard kbd = null;
        // KeyEvent.KEYCODE_DEL (67) and KeyEvent.KEYCODE_ENTER (66) are the platform values, so
        // keys sending those codes act like hardware delete and enter.
        if (KeyEvent.KEYCODE_DEL == primaryCode || KeyEvent.KEYCODE_ENTER == primaryCode) {
            // Dispatch any non-character keys.
            if (KeyEvent.KEYCODE_DEL == primaryCode || KeyEvent.KEYCODE_ENTER == primaryCode) {
                long timeMillis = System.currentTimeMillis();
                // Only an ACTION_DOWN event is built, with zero repeat count, meta state, device
                // and scan code; dispatching it through the activity lets its focused view apply
                // the delete or newline.
                targetActivity.dispatchKeyEvent(new KeyEvent(timeMillis, timeMillis, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
            }
            return;
        } else if (KEYCODE_HINDI_1 == primaryCode || KEYCODE_ARABIC_1 == primaryCode || KEYCODE_URDU_D == primaryCode
                || KEYCODE_URDU == primaryCode || KEYCODE_URDU_C == primaryCode || KEYCODE_HINDI_2 == primaryCode || KEYCODE_ARABIC_2 == primaryCode ||
                KEYCODE_MARATHI_1 == primaryCode || KEYCODE_MARATHI_2 == primaryCode || KEYCODE_GUJARATI_1 == primaryCode || KEYCODE_GUJARATI_2 == primaryCode
        || KEYCODE_TAMIL_2 == primaryCode || KEYCODE_TAMIL_1 == primaryCode || KEYCODE_KANAD_1 == primaryCode || KEYCODE_KANAD_2 == primaryCode
        || KEYCODE_PUNJABI_1 == primaryCode || KEYCODE_PUNJABI_2 == primaryCode) {
            // Each code in the condition above has its own case here, so kbd is set before
            // setKeyboard; a new language code must be added both to the condition and to this
            // chain, or the view is handed null.
            if (KEYCODE_ARABIC_1 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_ar1);
            } else if (KEYCODE_ARABIC_2 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_ar2);
            } else if (KEYCODE_HINDI_1 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_hin1);
            } else if (KEYCODE_HINDI_2 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_hin2);
            } else if (KEYCODE_URDU_C == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_ur_c);
            } else if (KEYCODE_URDU == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_ur);
            } else if (KEYCODE_URDU_D == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_ur_d);
            } else if (KEYCODE_MARATHI_1 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_mar1);
            } else if (KEYCODE_MARATHI_2 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_mar2);
            } else if (KEYCODE_GUJARATI_1 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_guj1);
            } else if (KEYCODE_GUJARATI_2 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_guj2);
            }  else if (KEYCODE_TAMIL_1 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_tam1);
            } else if (KEYCODE_TAMIL_2 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_tam2);
            } else if (KEYCODE_KANAD_1 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_knd1);
            } else if (KEYCODE_KANAD_2 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_knd2);
            } else if (KEYCODE_PUNJABI_1 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_punj1);
            } else if (KEYCODE_PUNJABI_2 == primaryCode) {
                kbd = new Keyboard(targetActivity, R.xml.kbd_punj2);
            }
            // Replaces the layout inside the same view, so the keyboard stays visible with the new
            // language's keys.
            viewKeyboard.setKeyboard(kbd);
            return;
        } else if(KEY_ENG_KEYBOARD == primaryCode){
            //close current
            if(activity instanceof OnlineDictionaryActivity){
                OnlineDictionaryActivity onlineDictionaryActivity = (OnlineDictionaryActivity)activity;
                onlineDictionaryActivity.hideKeyboard(onlineDictionaryActivity);
                onlineDictionaryActivity.viewKeyboard.setVisibility(View.GONE);
                onlineDictionaryActivity.layoutKeyboard.setVisibility(View.GONE);
                //launch english keyboard
                onlineDictionaryActivity.openEnglishKeyboard(onlineDictionaryActivity);
            } else if(activity instanceof TranslatorActivity){
                TranslatorActivity translatorActivity = (TranslatorActivity)activity;
                translatorActivity.hideKeyboard(translatorActivity);
                translatorActivity.viewKeyboard.setVisibility(View.GONE);
                translatorActivity.layoutKeyboard.setVisibility(View.GONE);
                //launch english keyboard
                translatorActivity.openEnglishKeyboard(translatorActivity);
            }
            return;
        }
    }

    @Override
    public void onText(CharSequence charSequence) {
        // handle character input
        int pos = etTranslate.getSelectionEnd();
        // The text is rebuilt around the selection end: with "abc", the cursor after "b" (pos 2)
        // and input "x", left is "ab", right is "c" and the result is "abxc". A selected range is
        // kept, with the input placed after it.
        String left = etTranslate.getText().toString().substring(0, pos);
        String right =  etTranslate.getText().toString().substring(pos);
        String finalValue = left + charSequence + right;
        etTranslate.setText(finalValue);
        // Since setText replaces the whole content, the cursor is moved past the inserted text, to
        // 3 in that example.
        etTranslate.setSelection(pos + String.valueOf(charSequence).length());
    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }
}
