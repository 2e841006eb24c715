/*
 * Online English–Hindi phrase lookup. The user types a word with the system keyboard for English
 * or an in-app Hindi keyboard, or dictates it, and the text is sent to a server whose phrases fill
 * a list. selectedLanguage drives every step: it picks the keyboard, the recognition language, the
 * request's source and target languages, and the TTS locale. A swap button exchanges the two
 * language labels and derives selectedLanguage from them. Results flow from loadServerData through
 * the shared phraseList into handleResponse, which switches between the list and an empty-state
 * view. Back first closes the custom keyboard, then may show an interstitial ad.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.PhraseAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.BasicOnKeyboardActionListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.PhrasesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;
import com.ixtadex.english.hindi.translate.language.word.dictionary.widget.CustomKeyboardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OnlineDictionaryActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to pick out the speech recognizer's reply.
     */
    int SPEECH_RECOGNITION_CODE = 1;
    private View emptyLayout;
    public LinearLayout layoutKeyboard;
    public CustomKeyboardView viewKeyboard;
    private TextView txvEnglish, txvHindi;
    private EditText etSearchWord;
    private TextToSpeech textToSpeech;
    /**
     * True when the system keyboard is the input method, false when the in-app Hindi keyboard is.
     */
    private boolean isEnglishKeyboard = false;
    /**
     * Either "en" or "hi"; the request's target language is always the other one.
     */
    private String selectedLanguage = "en";
    private PhraseAdapter adapter;
    /**
     * Filled only by a successful response and cleared before every new search, so results never
     * pile onto an earlier search.
     */
    private List<String> phraseList;
    private RecyclerView recyclerViewSearchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_dictionary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        textView.setText(R.string.activity_online_dictionary);

        /*
         * logic - AD Requirements
         * */
        BaseApplication.ONLINE_DICTIONARY_SCREEN_VIEW_COUNTER++;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-0000000000000000/0000000000");
        if (BaseApplication.ONLINE_DICTIONARY_SCREEN_VIEW_COUNTER == 1 || BaseApplication.ONLINE_DICTIONARY_SCREEN_VIEW_COUNTER % 2 == 0) {
            loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");
        }

        txvEnglish = findViewById(R.id.txvEnglish);
        txvHindi = findViewById(R.id.txvHindi);
        ImageView imgTranslator = findViewById(R.id.imgTranslator);
        etSearchWord = findViewById(R.id.etSearchWord);
        ImageView ivRecord = findViewById(R.id.iv_record);
        emptyLayout = findViewById(R.id.emptyLayout);
        layoutKeyboard = findViewById(R.id.keyboardLayout);
        viewKeyboard = findViewById(R.id.keyboardView);
        phraseList = new ArrayList<>();

        // The language starts as "en", so this opens the system keyboard and hides the custom one.
        setLanguageToTranslate();
        isEnglishKeyboard = true;
        // Clears the field before dictation; listen clears it again, and the recognizer's result
        // replaces it.
        ivRecord.setOnClickListener(view -> {
            etSearchWord.setText("");
            listen();
        });
        // Tapping the field re-shows the keyboard that matches the current language. For Hindi it
        // hides the system keyboard first so the two do not overlap.
        etSearchWord.setOnClickListener(v -> {
            if (isEnglishKeyboard) {
                viewKeyboard.setVisibility(View.GONE);
                layoutKeyboard.setVisibility(View.GONE);
                openEnglishKeyboard(OnlineDictionaryActivity.this);
            } else {
                hideKeyboard(OnlineDictionaryActivity.this);
                viewKeyboard.setVisibility(View.VISIBLE);
                layoutKeyboard.setVisibility(View.VISIBLE);
                setLanguageToTranslate();
            }
        });

        // Searches on the done action, or on an enter key event combined with search or key-down
        etSearchWord.setOnEditorActionListener((v, actionId, event) -> {
            // A search action with no key event passes the first group but fails the second, so it
            // does nothing. The done action, or an enter key-down event, passes both groups.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    && ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)) {
                phraseList.clear();
                recyclerViewSearchList.setVisibility(View.GONE);
                loadServerData();
                return true;
            }
            return false;
        });
        // Swapping also clears the query and hides old results, since they belong to the previous
        // direction. Example: labels "English"/"Hindi" become "Hindi"/"English"; the top label is
        // no longer "english", so selectedLanguage becomes "hi" and the Hindi keyboard opens.
        imgTranslator.setOnClickListener(view -> {
            etSearchWord.setText("");
            phraseList.clear();
            recyclerViewSearchList.setVisibility(View.GONE);
            String temp = txvEnglish.getText().toString();
            txvEnglish.setText(txvHindi.getText().toString());
            txvHindi.setText(temp);
            selectedLanguage = txvEnglish.getText().toString().equalsIgnoreCase("english") ? "en" : "hi";
            setLanguageToTranslate();
        });
        // Assigned after the listeners above are registered; they read it only when triggered,
        // which happens after onCreate returns.
        recyclerViewSearchList = findViewById(R.id.recyclerViewSearchList);
        // The adapter starts with the field's current text as its query; handleResponse passes the
        // current query along with each new list.
        adapter = new PhraseAdapter(OnlineDictionaryActivity.this, etSearchWord.getText().toString());
        recyclerViewSearchList.setLayoutManager(new LinearLayoutManager(OnlineDictionaryActivity.this));
        recyclerViewSearchList.setNestedScrollingEnabled(false);
        recyclerViewSearchList.setAdapter(adapter);
    }

    /**
     * This Function is used for get API Response
     */
    private void loadServerData() {
        // Clearing first keeps stale phrases out. When the query is empty or there is no network,
        // the method returns without rendering, so the visible list is refreshed only when a
        // response arrives.
        phraseList.clear();
        if (etSearchWord.getText().toString().equals("")) {
            ToastHelper.showToast(this, getString(R.string.enter_text), true);
            return;
        }
        if (Utils.isNetworkConnected(OnlineDictionaryActivity.this)) {
            TaskHandler.getInstance()
                    .phrases(
                            OnlineDictionaryActivity.this,
                            true,
                            etSearchWord.getText().toString(),
                            selectedLanguage,
                            selectedLanguage.equalsIgnoreCase("hi") ? "en" : "hi",
                            new TaskHandler.ResponseHandler<PhrasesResponse>() {
                                @Override
                                public void onResponse(final PhrasesResponse response) {
                                    // Only status 200 adds phrases. Any other status renders the
                                    // empty state and toasts the server's message.
                                    if (response.getStatusCode() == 200) {
                                        phraseList.addAll(Arrays.asList(response.getPhrases()));
                                        handleResponse();
                                    } else {
                                        handleResponse();
                                        ToastHelper.showToast(OnlineDictionaryActivity.this, response.getStatusMessage(), true);
                                    }
                                }

                                @Override
                                public void onError(final String message) {
                                    // On failure, phraseList is still empty from the clear at the
                                    // start, so the empty-state view is shown.
                                    handleResponse();
                                    ToastHelper.showToast(OnlineDictionaryActivity.this, message, false);
                                }
                            });
        } else {
            ToastHelper.showToast(this, getString(R.string.no_internet_connection), true);
        }
    }

    private void handleResponse() {
        // With at least one phrase, shows the list and hands the adapter the query along with the
        // data; otherwise shows the empty-state view.
        if (phraseList != null && !phraseList.isEmpty()) {
            recyclerViewSearchList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.updateListData(etSearchWord.getText().toString(), phraseList);

        } else {
            recyclerViewSearchList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Resets to the system keyboard unless the language is "hi", in which case the Hindi layout
     * from kbd_hin1 is loaded.
     */
    public void setLanguageToTranslate() {
        isEnglishKeyboard = true;
        if ("hi".equals(selectedLanguage)) {
            isEnglishKeyboard = false;
            openKeyboard(R.xml.kbd_hin1);
        } else {
            openEnglishKeyboard(this);
        }
    }

    public void openEnglishKeyboard(Activity activity) {
        layoutKeyboard.setVisibility(View.GONE);
        viewKeyboard.setVisibility(View.GONE);
        // Asks the input manager for the keyboard only when the content view exists; SHOW_IMPLICIT
        // is a request the system may decline.
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(etSearchWord, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void openKeyboard(int xmlKeyboard) {

        viewKeyboard.setPreviewEnabled(false);
        // Keeps the system keyboard hidden while the custom one is in use, then dismisses any
        // system keyboard already on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(this);
        Keyboard keyboard = new Keyboard(OnlineDictionaryActivity.this, xmlKeyboard);
        // Runs before the new layout is set, and slides the keyboard in only when it was gone.
        showKeyboardWithAnimation();
        viewKeyboard.setKeyboard(keyboard);
        // Attaches a new listener each time, bound to the search field so key presses reach it.
        viewKeyboard.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, OnlineDictionaryActivity.this, etSearchWord, viewKeyboard));
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void showKeyboardWithAnimation() {
        // Skips the animation when the keyboard is already showing, so switching layouts does not
        // slide it in again.
        if (viewKeyboard.getVisibility() == View.GONE) {
            final Animation animation = AnimationUtils.loadAnimation(OnlineDictionaryActivity.this, R.anim.slide_from_bottom);
            viewKeyboard.showWithAnimation(animation);
        }
    }

    private void listen() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // The recognition language follows the current source language, "en" or "hi".
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, selectedLanguage);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say Something");
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(this, getString(R.string.txt_device_no_speech_recognition), true);
        }
        // Runs whether or not the recognizer started, leaving the field empty until a result
        // arrives.
        etSearchWord.setText("");
    }

    private void setSpeakLanguage() {
        if (textToSpeech != null) {
            return;
        }
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                if (textToSpeech == null) {
                    ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
                    return;
                }
                // The locale is taken from selectedLanguage when the engine is built. A later swap
                // does not change it until the engine is rebuilt after a stop and resume.
                final Locale locale = new Locale(selectedLanguage);
                int languageAvailability = textToSpeech.setLanguage(locale);
                if (languageAvailability == TextToSpeech.LANG_MISSING_DATA || languageAvailability == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TranslatorActivity", getString(R.string.lang_not_supported));
                }
            } else {
                ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_RECOGNITION_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Uses the first recognized alternative, moves the cursor to its end and searches
            // right away.
            etSearchWord.setText(result.get(0));
            etSearchWord.setSelection(etSearchWord.getText().length());
            loadServerData();
        }
    }


    /**
     * Called when the user taps the Back button
     */
    public void onBackPressed() {

        // check for the auto open keys button - if visible or hidden
        if (layoutKeyboard.getVisibility() == View.VISIBLE && viewKeyboard.getVisibility() == View.VISIBLE) {
            // With the custom keyboard open, back only hides its container; the next back press
            // reaches the ad or exit path.
            layoutKeyboard.setVisibility(View.GONE);
        } else {
            // manage the AD Display.
            InterstitialAd interstitialAd = getInterstitialAd();
            // Same counter rule as the load in onCreate, so an ad shows on visits 1, 2, 4 and so
            // on, when one has loaded.
            if (interstitialAd != null && (BaseApplication.ONLINE_DICTIONARY_SCREEN_VIEW_COUNTER == 1 || BaseApplication.ONLINE_DICTIONARY_SCREEN_VIEW_COUNTER % 2 == 0)) {
                interstitialAd.show(this);
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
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
        // Releases the engine whenever the screen leaves view; onResume builds a new one.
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
