/*
 * Shows one offline dictionary entry passed in through the intent: the English word becomes the
 * toolbar title, and each comma-separated Hindi meaning becomes a row with a speaker button.
 * Tapping a row's button speaks the English word, a fixed connecting phrase and that meaning
 * through a TextToSpeech engine set to Hindi. The engine is built in onResume and released in
 * onStop and onDestroy, so speech works only while the screen is in the foreground. Banner and
 * interstitial ads are set up on create, and back navigation may show the interstitial instead of
 * closing.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.OfflineDictionaryDatabaseModel;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OfflineDictionaryWordDetailActivity extends BaseActivity {
    /**
     * Entry received under the "WORD" extra. When the extra is missing it is null, the title falls
     * back to a string resource, and no meaning rows are built.
     */
    private OfflineDictionaryDatabaseModel wordInstance;
    /**
     * Null while the screen is stopped; a new engine is created on each resume.
     */
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_dictionary_word_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        wordInstance = (OfflineDictionaryDatabaseModel) getIntent().getSerializableExtra("WORD");

        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        if (wordInstance != null) {
            textView.setText(Utils.getTextWordsInCaps(wordInstance.getWordEnglish()));
        } else {
            textView.setText(R.string.activity_offline_dictionary_word_detail);
        }

        /*
         * logic - AD Requirements
         * */
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-0000000000000000/0000000000");
        // Loads an interstitial when the shared view counter is 1 or even: counts 1, 2 and 4 load
        // one, counts 3 and 5 do not.
        if (BaseApplication.OFFLINE_DICTIONARY_WORD_SCREEN_VIEW_COUNTER == 1 || BaseApplication.OFFLINE_DICTIONARY_WORD_SCREEN_VIEW_COUNTER % 2 == 0) {
            loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");
        }

        LinearLayout layoutText = findViewById(R.id.ll_word_meanings);
        // Splits on bare commas without trimming, so "a, b" gives "a" and " b". An empty Hindi
        // field still yields one empty row. Without a word there are no rows.
        if (wordInstance != null) {
            populateAndAttachList(Arrays.asList(wordInstance.getWordHindi().split(",")), layoutText);
        }

    }

    /**
     * Inflates one row per meaning. String.split never yields null elements, so every piece,
     * including an empty one, gets a row.
     */
    private void populateAndAttachList(final List<String> wordMeaningsList, final LinearLayout linearLayoutWordMeaning) {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < wordMeaningsList.size(); i++) {
            final String item = wordMeaningsList.get(i);
            View rowView = inflater.inflate(R.layout.row_offline_dictionary_word_meaning_item, null, false);
            if (item != null) {
                TextView textView = rowView.findViewById(R.id.txvWordMeaning);
                textView.setText(item);
                rowView.setTag(item);
                // Each listener captures its own row's text, so a tap speaks only that row's
                // meaning.
                rowView.findViewById(R.id.iv_speech).setOnClickListener(v -> speakOut(item));
                linearLayoutWordMeaning.addView(rowView);
            }
        }
    }

    private void speakOut(String wordMeaning) {

        // Rows exist only when onCreate found a word, so wordInstance is set whenever this runs.
        String wordName = this.wordInstance.getWordEnglish();
        // Speaks nothing for an empty English word, or while the engine is released between onStop
        // and the next onResume.
        if (!wordName.isEmpty() && textToSpeech != null) {
            speak(wordName + " kaa matlab hotaa he " + wordMeaning);
        }
    }

    private void speak(String word) {
        // QUEUE_FLUSH drops any speech still playing, so tapping a second row cuts off the first.
        textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Returns early if an engine already exists, so repeated resumes without a stop do not create
     * a second engine.
     */
    private void setSpeakLanguage() {
        if (textToSpeech != null) {
            return;
        }
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                // The init callback can arrive after onStop has nulled the field; in that case it
                // only shows an error toast.
                if (textToSpeech == null) {
                    ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
                    return;
                }
                final Locale locale = new Locale("hi");
                int languageAvailability = textToSpeech.setLanguage(locale);
                // A missing or unsupported Hindi voice is only logged. The engine is kept, and
                // speak calls still go through.
                if (languageAvailability == TextToSpeech.LANG_MISSING_DATA || languageAvailability == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TranslatorActivity", getString(R.string.lang_not_supported));
                }
            } else {
                ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
            }
        });
    }


    /**
     * Called when the user taps the Back button
     */
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        // Uses the same counter rule as the load in onCreate. The ad is shown only if one has
        // loaded; otherwise the screen finishes normally.
        if (interstitialAd != null && (BaseApplication.OFFLINE_DICTIONARY_WORD_SCREEN_VIEW_COUNTER == 1 || BaseApplication.OFFLINE_DICTIONARY_WORD_SCREEN_VIEW_COUNTER % 2 == 0)) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Sends the toolbar up arrow through the back logic so it gets the same ad behaviour.
        // Every item is reported as handled.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSpeakLanguage();
    }

    @Override
    protected void onStop() {
        // Same teardown as in onDestroy. Whichever runs first releases the engine, and the null
        // check makes the second call do nothing.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroy();
    }
}
