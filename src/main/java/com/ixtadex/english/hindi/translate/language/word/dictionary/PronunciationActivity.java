/*
 * Lets the user type English text and either hear it read aloud by the platform TextToSpeech
 * engine set to US English, or send it to TranslatorActivity. The clear and translate buttons are
 * visible only while the field holds text. The engine is created in onCreate, its speech is
 * stopped in onPause and onStop, and it is shut down and set to null in onDestroy, so every use
 * checks the field for null first. Loading and showing the interstitial ad both depend on
 * BaseApplication.PRONUNCIATION_SCREEN_VIEW_COUNTER.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.Locale;

public class PronunciationActivity extends BaseActivity{
    private TextToSpeech textToSpeech;
    private EditText etSearchWord;
    private ImageView imageClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronunciation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView action_bar_title = toolbar.findViewById(R.id.action_bar_title);
        action_bar_title.setText(R.string.activity_pronunciation);

        Constants.initializeBottomAdUnit(this,R.id.fragment_container,Constants.ADAPTIVE_BANNER,"BANNER_AD_UNIT_ID");

        // The ad loads when the counter is 1 or even. For example, counts 1, 2, 4 and 6 load it,
        // while 3 and 5 skip it. onBackPressed repeats the same test, so the ad is only shown on
        // visits where it was requested.
        if (BaseApplication.PRONUNCIATION_SCREEN_VIEW_COUNTER == 1 || BaseApplication.PRONUNCIATION_SCREEN_VIEW_COUNTER % 2 == 0) {
            loadInterstitialAd("INTERSTITIAL_AD_UNIT_ID");
        }

        etSearchWord = findViewById(R.id.etSearchWord);
        imageClear = findViewById(R.id.iv_clear);
        Button searchBtn = findViewById(R.id.btnTranslate);

        etSearchWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the translate button share one visibility rule, so they
                // appear and disappear together as text comes and goes.
                if(Utils.isNullOrEmpty(s.toString()) || s.toString().isEmpty()){
                    imageClear.setVisibility(View.GONE);
                    searchBtn.setVisibility(View.GONE);
                }else{
                    imageClear.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting empty text fires onTextChanged, which hides both buttons again.
        imageClear.setOnClickListener(v -> etSearchWord.setText(""));

        Button speakBtn = findViewById(R.id.btnListen);
        // Initialization finishes later, in a callback. On failure, a toast appears and no
        // language is set, and later speak calls still go to the engine. The null check covers a
        // callback that arrives after onDestroy has cleared the field.
        textToSpeech = new TextToSpeech(this, status -> {
            if(status != TextToSpeech.SUCCESS || textToSpeech == null){
                ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
                return;
            }
            textToSpeech.setLanguage(Locale.US);
        });

        speakBtn.setOnClickListener(view -> speakOut());

        // Sends the text as typed, without trimming, under the extra key TEXT_TO_TRANSLATE.
        searchBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, TranslatorActivity.class);
            intent.putExtra("TEXT_TO_TRANSLATE", etSearchWord.getText().toString());
            startActivity(intent);
        });
    }

    private void speakOut() {

        // Trimming makes whitespace-only input count as empty, so it gets the enter-text toast
        // instead of silent speech.
        String text = etSearchWord.getText().toString().trim();

        if(text.isEmpty()){
            ToastHelper.showToast(this, getString(R.string.enter_text), true);
            return;
        }

        if(textToSpeech != null){
            // QUEUE_FLUSH drops anything still queued or speaking, so fast repeated taps restart
            // speech rather than piling up.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null && (BaseApplication.PRONUNCIATION_SCREEN_VIEW_COUNTER == 1 || BaseApplication.PRONUNCIATION_SCREEN_VIEW_COUNTER % 2 == 0)) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (textToSpeech != null) {
            // stop ends any speech in progress, and shutdown then frees the engine. Nulling the
            // field makes the init callback and speakOut treat the engine as gone.
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Speech is cut off once the screen is no longer visible, but the engine stays alive for
        // when the user returns.
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping in onPause as well ends speech as soon as the screen loses the foreground,
        // before onStop runs.
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
    }

}
