/*
 * Searches an offline word table as the user types or speaks, and lists the matches in a
 * RecyclerView. Every edit of the search field clears dictionaryList, queries a new table adapter
 * and calls setData, which shows either the result card or the empty layout. Voice input comes
 * back through onActivityResult and is written into the same field, so it takes the same
 * text-change path. A static view counter decides both whether an interstitial is loaded on open
 * and whether it is shown on Back. A TextToSpeech engine is built on resume and shut down on stop
 * or destroy.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.OfflineDictionaryDataAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.database.OfflineDictionaryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.OfflineDictionaryDatabaseModel;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfflineDictionaryActivity extends BaseActivity {

    /**
     * Request code for the speech recognizer. onActivityResult matches it to pick out voice
     * results.
     */
    private int SPEECH_RECOGNITION_CODE = 1;
    private OfflineDictionaryDataAdapter adapter;
    private List<OfflineDictionaryDatabaseModel> dictionaryList;
    private CardView cardViewSearch;
    private View emptyLayout;
    private EditText etSearchWord;
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_dictionary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_offline_dictionary);
        // The counter is static in BaseApplication, so it counts opens of this screen for the
        // whole process.
        BaseApplication.OFFLINE_DICTIONARY_SCREEN_VIEW_COUNTER++;

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "YOUR_BANNER_AD_UNIT_ID");

        // The ad is loaded on the first open and on every even-numbered open. For example, opens
        // 1, 2 and 4 load an ad, and opens 3 and 5 do not.
        if (BaseApplication.OFFLINE_DICTIONARY_SCREEN_VIEW_COUNTER == 1 || BaseApplication.OFFLINE_DICTIONARY_SCREEN_VIEW_COUNTER % 2 == 0)
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");

        etSearchWord = findViewById(R.id.etSearchWord);
        ImageView ivRecord = findViewById(R.id.iv_record);
        cardViewSearch = findViewById(R.id.cardViewSearch);
        emptyLayout = findViewById(R.id.emptyLayout);

        dictionaryList = new ArrayList<>();

        ivRecord.setOnClickListener(v -> {
            etSearchWord.setText("");
            listen();
        });

        etSearchWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The list is rebuilt from scratch on every edit, so results from earlier text
                // never remain.
                dictionaryList.clear();
                if (editable.length() == 0) {
                    dictionaryList.clear();
                } else {
                    OfflineDictionaryTableAdapter tableAdapter = new OfflineDictionaryTableAdapter(OfflineDictionaryActivity.this);
                    // A new table adapter is created for each keystroke and queried with the full
                    // current text.
                    dictionaryList.addAll(tableAdapter.getMatchingWords(editable.toString(), true));
                }
                setData();
            }
        });

        etSearchWord.setOnEditorActionListener((v, actionId, event) -> {
            // A SEARCH action passes this outer test but not the inner DONE-or-Enter test, so it
            // falls through and returns false, leaving the system to handle it.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null &&
                            event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    dictionaryList.clear();
                    if (etSearchWord.getText().length() > 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the soft keyboard, which is normally open while the user is
                        // typing, so that the results are visible.
                        imm.toggleSoftInput(0, 0);

                        OfflineDictionaryTableAdapter tableAdapter = new OfflineDictionaryTableAdapter(this);
                        dictionaryList.addAll(tableAdapter.getMatchingWords(etSearchWord.getText().toString(), true));
                        setData();
                    } else {
                        ToastHelper.showToast(getApplicationContext(), getString(R.string.enter_text), true);
                    }
                    return true;
                }
            }
            return false;
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerViewSearchList);
        adapter = new OfflineDictionaryDataAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

    }

    private void setData() {
        // When the list is empty, the adapter is not updated. Its old rows stay hidden behind the
        // empty layout until the next non-empty result arrives.
        if (dictionaryList != null && !dictionaryList.isEmpty()) {
            cardViewSearch.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.updateListData(dictionaryList);
        } else {
            cardViewSearch.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void openWordDetail(OfflineDictionaryDatabaseModel model) {
        // A null model is ignored, so no detail screen opens.
        if (model == null) {
            return;
        }
        Intent intent = new Intent(this, OfflineDictionaryWordDetailActivity.class);
        intent.putExtra("WORD", model);
        startActivity(intent);
    }

    private void listen() {
        try {
            // The recognizer uses the device default locale. Its result returns in
            // onActivityResult under SPEECH_RECOGNITION_CODE.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say Something");
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);
        } catch (Exception e) {
            // Devices without a speech recognizer end up here. The failure is reported and the
            // user gets a toast instead of a crash.
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(OfflineDictionaryActivity.this, getString(R.string.txt_device_no_speech_recognition), true);
        }
        etSearchWord.setText("");
    }

    private void setSpeakLanguage() {
        // Only one engine is built at a time. onStop and onDestroy set the field back to null so
        // that the next onResume builds a fresh one.
        if (textToSpeech != null) {
            return;
        }

        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                if (textToSpeech == null) {
                    ToastHelper.showToast(OfflineDictionaryActivity.this, getString(R.string.something_went_wrong), true);
                    return;
                }
                int result = textToSpeech.setLanguage(Locale.US);
                // A missing or unsupported US voice is only logged, and the engine is left in
                // place.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TranslatorActivity", getString(R.string.lang_not_supported));
                }
            } else
                ToastHelper.showToast(OfflineDictionaryActivity.this, getString(R.string.something_went_wrong), true);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_RECOGNITION_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                dictionaryList.clear();
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first hypothesis is written into the search field. This fires
                // afterTextChanged, which runs the query and refreshes the list.
                etSearchWord.setText(result.get(0));
                // Moves the cursor to the end of the recognized text so the user can keep typing
                // after it.
                etSearchWord.setSelection(etSearchWord.getText().length());
            }
        }
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        // The ad is shown on Back only if it has loaded and this open is one of the counted ones.
        // Otherwise the screen closes normally.
        if (interstitialAd != null && (BaseApplication.OFFLINE_DICTIONARY_SCREEN_VIEW_COUNTER == 1 || BaseApplication.OFFLINE_DICTIONARY_SCREEN_VIEW_COUNTER % 2 == 0))
            interstitialAd.show(OfflineDictionaryActivity.this);
        else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button goes through onBackPressed, so it follows the same interstitial
        // rule. The method always returns true.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else
            super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSpeakLanguage();
    }

    @Override
    protected void onStop() {
        // The engine is stopped and shut down on stop. Clearing the field lets onResume build a
        // new one when the screen comes back.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Repeats the shutdown from onStop for the case where onStop did not already clear the
        // engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroy();
    }
}
