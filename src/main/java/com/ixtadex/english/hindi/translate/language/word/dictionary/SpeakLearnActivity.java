/*
 * Runs a two-way spoken translation screen: the user picks two languages, speaks on either side,
 * and the recognized text is translated, listed and read aloud. Speech results arrive in
 * onActivityResult and go to loadTranslation, which uses a cached row from the local history table
 * or falls back to loadServerData. Both paths end in handleResponse, which appends to the list and
 * calls speakWord. The two indices into languageArr are shared by every step, and the isFrom flag
 * decides which one is the source. onStop releases the text-to-speech engine and speakWord
 * recreates it when needed.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.SpeakLearnAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.database.SpeakLearnHistoryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.SpeakLearnHistory;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.SpeakLearnResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own TextToSpeech init listener, so the engine built in onCreate reports back through
 * onInit.
 */
public class SpeakLearnActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle;
    private TextView txvSubTitle;
    private Button btnAction;
    private RecyclerView recyclerViewList;
    private SpeakLearnAdapter adapter;
    private TextToSpeech textToSpeech;
    private TextView txvLangFrom;
    private TextView txvLangTo;
    /**
     * Positions in languageArr for the two sides. Every lookup, request and history row reads the
     * language codes through these indices, so they must stay within the array bounds.
     */
    private int fromSelectedLanguageIndex, toSelectedLanguageIndex;
    /**
     * Request codes that tell onActivityResult which screen returned: the language picker or the
     * recognizer for the from side or the to side.
     */
    int LAN_REQUEST_CODE = 35;
    int FROM_SPEECH_RECOGNITION_CODE = 1001;
    int TO_SPEECH_RECOGNITION_CODE = 2001;
    /**
     * Holds every translation of this session in the order it was made. The adapter gets this same
     * list, and nothing here reloads earlier rows from the database into it.
     */
    List<SpeakLearnHistory> historyList = new ArrayList<>();
    /**
     * Language code shared by the recognizer request, onInit and speakWord. It is overwritten
     * before each use, so it holds whichever side was used last.
     */
    private String selectedLanguage = "en";
    /**
     * Comes from the launching intent. When true, no interstitial is loaded and back leaves the
     * screen directly.
     */
    private boolean adShown;

    /**
     * Language codes whose positions are the indices exchanged with the language list screen.
     * English sits at 19 and Hindi at 35.
     */
    String[] languageArr = {"af", "sq", "am", "ar", "hy", "az", "eu", "be", "bn", "bs", "bg", "ca", "ceb", "zh", "co", "hr", "cs", "da", "nl", "en", "eo",
            "et", "fil", "fi", "fr", "fy", "gl", "ka", "de", "el", "gu", "ht", "ha", "haw", "he", "hi", "hmn", "hu", "is", "ig", "id", "ga", "it", "ja", "jv", "kn", "kk", "km", "ko", "la", "ku", "ky", "lo", "lv", "lt", "lb", "mk", "mg", "ms", "ml", "mt", "mi", "mr", "mn", "my", "ne", "no", "ps", "fa", "pl", "pt", "pa", "ro", "ru", "gd", "sr", "sn", "sd", "sk", "sl", "es", "su", "sw", "sv", "tg", "ta", "te", "th", "tr", "uk", "ur", "uz", "vi", "cy", "xh", "yi", "yo", "zu"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_learn);
        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView txvToolbarTitle = toolbar.findViewById(R.id.action_bar_title);
        txvToolbarTitle.setText(R.string.activity_speak_learn);
        // Counts every creation of this screen, including recreation after a configuration change,
        // in a static counter on the application class.
        BaseApplication.SPEAK_LEARN_SCREEN_VIEW_COUNTER = BaseApplication.SPEAK_LEARN_SCREEN_VIEW_COUNTER + 1;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "YOUR_BANNER_AD_UNIT_ID");
        if (!adShown)
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The engine starts asynchronously. Until onInit runs, its language and progress listener
        // are not set.
        textToSpeech = new TextToSpeech(this, this);
        // Finds the default pair by scanning for its codes. With the current array this gives from
        // = 19 (en) and to = 35 (hi). If a code were missing, its index would stay at 0.
        for (int i = 0; i < languageArr.length; i++) {
            if (languageArr[i].equals("en")) {
                fromSelectedLanguageIndex = i;
                break;
            }
        }
        for (int i = 0; i < languageArr.length; i++) {
            if (languageArr[i].equals("hi")) {
                toSelectedLanguageIndex = i;
                break;
            }
        }

        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        recyclerViewList = findViewById(R.id.recyclerViewList);
        txvLangFrom = findViewById(R.id.txvLangFrom);
        txvLangTo = findViewById(R.id.txvLangTo);
        // Both labels open the same picker. The LANGUAGE_SELECTION extra says which side is being
        // chosen, and onActivityResult reads it back to know which label and index to update.
        txvLangFrom.setOnClickListener(view -> {
            Intent intent = new Intent(this, LanguageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("LANGUAGE_SELECTION", "from");
            startActivityForResult(intent, LAN_REQUEST_CODE);
        });
        txvLangTo.setOnClickListener(view -> {
            Intent intent = new Intent(this, LanguageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("LANGUAGE_SELECTION", "to");
            startActivityForResult(intent, LAN_REQUEST_CODE);
        });
        // Swaps the labels and the indices together so the text shown and the codes used never
        // drift apart.
        findViewById(R.id.imgTranslator).setOnClickListener(view -> {
            String temp = txvLangFrom.getText().toString();
            txvLangFrom.setText(txvLangTo.getText().toString());
            txvLangTo.setText(temp);
            //swap index accordingly to them.
            int x = fromSelectedLanguageIndex;
            fromSelectedLanguageIndex = toSelectedLanguageIndex;
            toSelectedLanguageIndex = x;
        });
        findViewById(R.id.imgSpeakFrom).setOnClickListener(view -> {
            listenFrom();
        });
        findViewById(R.id.imgSpeakTo).setOnClickListener(view -> {
            listenTo();
        });
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        adapter = new SpeakLearnAdapter(this, historyList);
        recyclerViewList.setAdapter(adapter);
        showOrHideUiElements();
    }

    /**
     * Shows either the empty-state panel or the list. Each translation ends by calling this, so
     * the panel disappears after the first item.
     */
    private void showOrHideUiElements() {
        if (historyList == null || historyList.isEmpty()) {
            errorContainer.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.GONE);
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_translate_history));
            btnAction.setVisibility(View.GONE);
        } else {
            errorContainer.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            // Passes the same list the adapter already holds, so this only refreshes what is
            // displayed.
            adapter.updateDataList(historyList);
        }
    }

    /**
     * Starts system speech recognition in the source language. A device with no recognizer throws
     * when the activity is started, and the catch turns that into a logged exception and a toast.
     */
    private void listenFrom() {
        try {
            selectedLanguage = languageArr[fromSelectedLanguageIndex];
            Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, selectedLanguage);
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say Something");
            startActivityForResult(speechRecognizerIntent, FROM_SPEECH_RECOGNITION_CODE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(this, getString(R.string.txt_device_no_speech_recognition), true);
        }
    }

    /**
     * The mirror of listenFrom for the target side. Its result returns under
     * TO_SPEECH_RECOGNITION_CODE, so the text is treated as spoken in the target language.
     */
    private void listenTo() {
        try {
            selectedLanguage = languageArr[toSelectedLanguageIndex];

            Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, selectedLanguage);

            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say Something");
            startActivityForResult(speechRecognizerIntent, TO_SPEECH_RECOGNITION_CODE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(this, getString(R.string.txt_device_no_speech_recognition), true);
        }
    }

    private void loadTranslation(String text, boolean isFrom) {
        SpeakLearnHistoryTableAdapter database = new SpeakLearnHistoryTableAdapter(this);
        SpeakLearnResponse response = null;
        SpeakLearnHistory history = null;
        try {
            if (isFrom) {
                // The cache lookup uses the text as spoken, the form it is stored in, and keys on
                // direction. Speech captured on the "to" side looks up with the language pair swapped.
                history = database.getSpeakLearnHistoryByDetails(text, languageArr[fromSelectedLanguageIndex], languageArr[toSelectedLanguageIndex], true);
            } else {
                history = database.getSpeakLearnHistoryByDetails(text, languageArr[toSelectedLanguageIndex], languageArr[fromSelectedLanguageIndex], true);
            }
            // A missing row, or a row with no translated text, is a cache miss and goes to the
            // server.
            if (history == null || history.getTextTo() == null) {
                loadServerData(text, isFrom);
                return;
            }
            response = new SpeakLearnResponse(200, "Success", history.getTextTo());
            handleResponse(response, history, isFrom);
        } catch (Exception e) {
            if (response == null) {
                loadServerData(text, isFrom);
            } else {
                handleResponse(response, history, isFrom);
            }
        }
    }

    private void loadServerData(String text, boolean isFrom) {
        // Element 0 is the to code and element 1 is the from code. With en→hi, isFrom true sends
        // en→hi and isFrom false sends hi→en.
        String[] languagePair = {languageArr[toSelectedLanguageIndex], languageArr[fromSelectedLanguageIndex]};
        String toLang, fromLang;
        if (!isFrom) {
            fromLang = languagePair[0];
            toLang = languagePair[1];
        } else {
            fromLang = languagePair[1];
            toLang = languagePair[0];
        }

        TaskHandler.getInstance().translateWords(this, true, text, fromLang, toLang, new TaskHandler.ResponseHandler<TranslateWordsResponse>() {
            @Override
            public void onError(String message) {
                ToastHelper.showToast(SpeakLearnActivity.this, message, true);
            }

            @Override
            public void onResponse(TranslateWordsResponse response) {
                if (response == null) {
                    ToastHelper.showToast(SpeakLearnActivity.this, getString(R.string.error_message), true);
                } else if (response.getStatusCode() != 200) {
                    ToastHelper.showToast(SpeakLearnActivity.this, response.getStatusMessage(), true);
                } else {
                    // Saves only successful translations, with the language pair in the same
                    // orientation that loadTranslation looks up, so repeating a phrase on the same
                    // side hits the cache.
                    SpeakLearnHistoryTableAdapter database = new SpeakLearnHistoryTableAdapter(SpeakLearnActivity.this);
                    SpeakLearnHistory history = new SpeakLearnHistory();
                    history.setTextFrom(text);
                    history.setTextTo(response.getText());
                    history.setFrom(isFrom);
                    if (isFrom) {
                        history.setLangFrom(languageArr[fromSelectedLanguageIndex]);
                        history.setLangTo(languageArr[toSelectedLanguageIndex]);
                    } else {
                        history.setLangFrom(languageArr[toSelectedLanguageIndex]);
                        history.setLangTo(languageArr[fromSelectedLanguageIndex]);
                    }
                    database.insertSpeakLearnHistory(history, true);
                    // Rewraps the network result in the same response type the cache path builds,
                    // so handleResponse handles both the same way.
                    SpeakLearnResponse speakLearnResponse = new SpeakLearnResponse(response.getStatusCode(), response.getStatusMessage(), response.getText());
                    handleResponse(speakLearnResponse, history, isFrom);
                }
            }
        });
    }

    /**
     * The null and non-200 branches only show a toast and leave the list and the speech untouched.
     */
    private void handleResponse(SpeakLearnResponse response, SpeakLearnHistory history, boolean isFrom) {
        if (response == null) {
            ToastHelper.showToast(this, getString(R.string.no_result_found), true);
        } else if (response.getStatusCode() != 200) {
            ToastHelper.showToast(this, response.getStatusMessage(), true);
        } else {
            historyList.add(history);
            showOrHideUiElements();
            // The translation is spoken in the language it is written in.
            selectedLanguage = history.getLangTo();
            speakWord(response.getText());
        }
    }

    private void speakWord(String word) {
        // onStop releases the engine, so it can be null when a recognizer or language-list result
        // comes back. Here it is rebuilt on demand and speaks once its initialization succeeds.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(this, status -> {
                onInit(status);
                if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                    speakWord(word);
                }
            });
            return;
        }
        // Applies the locale right before each utterance because selectedLanguage changes between
        // calls.
        textToSpeech.setLanguage(new Locale(selectedLanguage));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
        // QUEUE_FLUSH drops any speech still playing, so only the newest translation is heard.
        textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, params);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            if (textToSpeech == null) {
                ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
                return;
            }
            // The locale comes from selectedLanguage at the moment initialization finishes;
            // speakWord sets it again for each translation.
            textToSpeech.setLanguage(new Locale(selectedLanguage));
            // The listener's callbacks are empty, so utterance progress has no effect on the
            // screen.
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {

                }

                @Override
                public void onDone(String s) {

                }

                @Override
                public void onError(String s) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply not marked "from", including one missing the extra, updates the to side. A
        // missing index extra resets that side to position 0 (af).
        if (requestCode == LAN_REQUEST_CODE && data != null) {
            if (data.hasExtra("LANGUAGE_SELECTION") && data.getStringExtra("LANGUAGE_SELECTION").equals("from")) {
                txvLangFrom.setText(data.getStringExtra("LANGUAGE"));
                fromSelectedLanguageIndex = data.getIntExtra("selected_lan_from", 0);
            } else {
                txvLangTo.setText(data.getStringExtra("LANGUAGE"));
                toSelectedLanguageIndex = data.getIntExtra("selected_lan_to", 0);
            }
        }
        if (requestCode == FROM_SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognition candidate, the one the recognizer ranks highest, is
            // translated.
            loadTranslation(result.get(0), true);
        }
        if (requestCode == TO_SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            loadTranslation(result.get(0), false);
        }
    }

    /**
     * While an interstitial is available and none was shown earlier, back shows the ad and stays
     * on this screen instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (!adShown) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.show(this);
                return;
            }
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Returns true for every item, including ones passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Releases the engine whenever the screen leaves view and nulls the field, which is the signal
     * speakWord uses to rebuild it.
     */
    @Override
    protected void onStop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onStop();
    }

    /**
     * Usually finds the engine already released by onStop. The null check makes a second release
     * harmless.
     */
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
