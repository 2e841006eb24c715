/*
 * Runs the free-text translator screen: the user picks source and target languages, types, pastes
 * or dictates text, and gets a translation that is shown, spoken aloud, and can be copied or
 * shared. The two languages are held as indices into languageArr, and each action that needs a
 * language code reads them when it runs. setLanguageToTranslate is rerun whenever either index
 * changes, so the input keyboard follows the source language. A translate request first checks the
 * local history table and goes to the remote task handler only on a miss or a lookup failure. Each
 * successful remote result is stored, so an identical later request is answered locally.
 * Text-to-speech is built in onResume and released in onStop and onDestroy, so speech works only
 * while the screen is in the foreground.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.database.TranslateWordsHistoryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.BasicOnKeyboardActionListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsHistory;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.CounterConstants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;
import com.ixtadex.english.hindi.translate.language.word.dictionary.widget.CustomKeyboardView;

import java.util.ArrayList;
import java.util.Locale;

public class TranslatorActivity extends BaseActivity {

    /**
     * Request code that marks results coming back from LanguageListActivity; onActivityResult
     * compares against it, so it must differ from SPEECH_RECOGNITION_CODE.
     */
    int LAN_REQUEST_CODE=35;
    /**
     * Request code that marks speech-recognizer results in onActivityResult.
     */
    int SPEECH_RECOGNITION_CODE = 1;
    private ClipboardManager clipboardManager;
    private EditText etTranslate;
    private EditText etTranslated;
    private TextView txvLangFrom;
    private TextView txvLangTo;
    public LinearLayout layoutKeyboard;
    public CustomKeyboardView viewKeyboard;
    /**
     * Chooses what a tap on the source field does. When true, the system soft keyboard is used;
     * when false, the in-app CustomKeyboardView is shown. setLanguageToTranslate sets it on every
     * language change.
     */
    private boolean isEnglishKeyboard = false;
    private Button imgConvert;

    private TextToSpeech textToSpeech;

    /**
     * Index into languageArr (and speakArr) for the source language; onCreate starts it at the
     * position of "en", which is 19.
     */
    private int fromSelectedLanguageIndex;
    /**
     * Index into languageArr (and speakArr) for the target language; onCreate starts it at the
     * position of "hi", which is 35.
     */
    private int toSelectedLanguageIndex;

    /**
     * True when the launching intent says an interstitial was already shown. In that case no
     * interstitial is loaded here, and back navigation leaves directly.
     */
    private boolean adShown;

    /**
     * Language codes used as the single source of truth for the server request, the history
     * lookup, the speech recognizer, the TTS Locale and the share text. The picker screen returns
     * positions in this array, so its order must not change independently of speakArr or the
     * picker.
     */
    String[] languageArr = {
            "af", "sq", "am", "ar", "hy", "az", "eu", "be", "bn", "bs",
            "bg", "ca", "ceb", "zh", "co", "hr", "cs", "da", "nl", "en",
            "eo", "et", "fil", "fi", "fr", "fy", "gl", "ka", "de", "el",
            "gu", "ht", "ha", "haw", "he", "hi", "hmn", "hu", "is", "ig",
            "id", "ga", "it", "ja", "jv", "kn", "kk", "km", "ko", "la",
            "ku", "ky", "lo", "lv", "lt", "lb", "mk", "mg", "ms", "ml",
            "mt", "mi", "mr", "mn", "my", "ne", "no", "ps", "fa", "pl",
            "pt", "pa", "ro", "ru", "gd", "sr", "sn", "sd", "sk", "sl",
            "es", "su", "sw", "sv", "tg", "ta", "te", "th", "tr", "uk",
            "ur", "uz", "vi", "cy", "xh", "yi", "yo", "zu"
    };

    // Spoken "it means" phrase per language, aligned with languageArr
    String[] speakArr = {
            "Dit beteken", "Do te thote", "ይህ ማለት", "هذا يعني", "Դա նշանակում է",
            "deməkdir", "Esan nahi du", "Гэта значыць", "এর মানে",
            "To znači", "Това означава", "Significa", "Nagpasabot kini", "它的意思是",
            "Significa", "To znači", "To znamená", "Det betyder", "Het betekent",
            "It means", "Ĝi signifas", "See tähendab", "Ibig sabihin", "Se tarkoittaa",
            "Cela signifie", "It betsjut", "Significa", "\u1c94ს ნიშნავს", "Es bedeutet",
            "Αυτό σημαίνει", "તેનો અર્થ છે", "Sa vle di", "Yana nufin", "ʻO ia hoʻi",
            "זה אומר", "का मतलब होता है", "Nws txhais tau tias", "Ez azt jelenti",
            "Það þýðir", "Ọ pụtara", "Itu artinya", "Ciallaíonn sé", "Significa",
            "それは", "Iku tegese", "ಎಂದರೆ", "Ол білдіреді",
            "\u179c\u17b6\u200b\u1798\u17b6\u1793\u200b\u1793\u17d0\u1799\u200b\u1790\u17b6",
            "그 뜻은", "Significat", "Ev tê vê wateyê", "дегенди билдирет",
            "\u0eab\u0ea1\u0eb2\u0e8d\u200b\u0e84\u0ea7\u0eb2\u0ea1\u200b\u0ea7\u0ec8\u0eb2",
            "Tas nozīmē", "Tai reiškia", "Et heescht", "Тоа значи",
            "Midika izany", "Ia bermakna",
            "\u0d05\u0d24\u0d3f\u0d7b\u0d4d\u0d31\u0d46 \u0d05\u0d7c\u0d24\u0d4d\u0d25\u0d02", "Dan ifisser",
            "Ko te tikanga", "याचा अर्थ", "гэсэн үг", "ဆိုလိုသည်။",
            "यसको अर्थ हुन्छ", "Det betyr", "\u062f\u0627 \u0645\u0639\u0646\u06cc \u0644\u0631\u064a",
            "\u0627\u06cc\u0646 \u0628\u062f\u0627\u0646 \u0645\u0639\u0646\u06cc \u0627\u0633\u062a", "To znaczy",
            "Isso significa", "ਇਸਦਾ ਮਤਲਬ", "Înseamnă", "Это означает",
            "Tha e a’ ciallachadh", "То значи", "Zvinoreva", "ان جو مطلب آهي ته",
            "To znamená", "To pomeni", "Significa", "Eta hartina", "Inamaanisha",
            "Det betyder", "Ин маънои онро дорад", "இதன் பொருள்", "అంటే",
            "หมายความว่า", "Demek", "Це означає", "اس کا مطلب ہے", "Bu shuni bildiradiki",
            "Nó có nghĩa là", "Mae'n golygu", "Ithatha ukuba", "עס מיינט", "O tumo si", "Kusho ujuthi"
    };

    String[] fontArr = {"arya-regular",
            "asar_regular",
            "biryani-regular",
            "eczar-regular",
            "gargi",
            "gist-dvotmohini",
            "hind-regular",
            "gist-dvotmohini",
            "hind-regular",
            "modak-regular",
            "kalam-regular",
            "kalimati",
            "karma-regular",
            "khand-regular",
            "kurale-regular",
            "laila-regular",
            "lohit_kok",
            "lohit-devanagari",
            "nakula"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator);
        String textToTranslate = getIntent().getStringExtra("TEXT_TO_TRANSLATE");
        // Defaults to false, so a plain launch loads and may show its own interstitial.
        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView headerTitle = toolbar.findViewById(R.id.action_bar_title);
        headerTitle.setText(R.string.activity_translator);

        // Counts every creation of this screen, including recreation after a configuration change.
        BaseApplication.TRANSLATOR_SCREEN_VIEW_COUNTER ++;
        //Loading banner ad
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "YOUR_BANNER_AD_UNIT_ID");

        //load Interstitial Ad
        if (!adShown) {
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        etTranslate = findViewById(R.id.etTranslate);
        // This runs before any preset text is set, so the cursor goes to the end of whatever the
        // layout provides.
        etTranslate.setSelection(etTranslate.getText().length());
        // Optional text handed in by the caller; it only pre-fills the field and does not start a
        // translation.
        if(!Utils.isNullOrEmpty(textToTranslate)) {
            etTranslate.setText(textToTranslate);
        }
        etTranslated = findViewById(R.id.etTranslated);
        txvLangFrom = findViewById(R.id.txvEnglish);
        txvLangTo = findViewById(R.id.txvHindi);
        layoutKeyboard = findViewById(R.id.keyboardLayout);
        viewKeyboard = findViewById(R.id.keyboardView);

        RelativeLayout llSelectFrom = findViewById(R.id.ll_select_from);
        RelativeLayout llSelectTo = findViewById(R.id.ll_select_to);
        ImageView imgExchangeLanguage = findViewById(R.id.imgExchangeLanguage);
        imgConvert = findViewById(R.id.imgConvert);
        ImageView imgClear = findViewById(R.id.imgClear);
        ImageView imgCopy = findViewById(R.id.imgCopy);
        ImageView imgCopyTranslated = findViewById(R.id.imgCopy1);
        ImageView imgPaste = findViewById(R.id.imgPaste);
        ImageView imgVoice = findViewById(R.id.imgVoice);
        ImageView imgShare = findViewById(R.id.imgShare);
        ImageView imgSpeech = findViewById(R.id.imgSpeech);

        //Default For translate
        for (int i = 0; i < languageArr.length; i++) {
            if (languageArr[i].equals("en"))
            {
                fromSelectedLanguageIndex = i;
                break;
            }
        }

        for (int i = 0; i < languageArr.length; i++) {
            if (languageArr[i].equals("hi"))
            {
                toSelectedLanguageIndex = i;
                break;
            }
        }

        // Must run after both indices are set, because it picks the input keyboard from the source
        // code. With "en" it takes the default branch and uses the system keyboard.
        setLanguageToTranslate();
        // setLanguageToTranslate already sets this flag for every source language, including "en",
        // so this line only repeats the state it left.
        isEnglishKeyboard = true;
        // Tapping the source field brings up the keyboard that matches the current source
        // language. The system keyboard hides the custom view first, so the two never show
        // together. The custom path hides the system IME and rebuilds the custom keyboard.
        etTranslate.setOnClickListener(view -> {
            if(isEnglishKeyboard){
                viewKeyboard.setVisibility(View.GONE);
                layoutKeyboard.setVisibility(View.GONE);
                openEnglishKeyboard(this);
            }else{
                hideKeyboard(this);
                viewKeyboard.setVisibility(View.VISIBLE);
                layoutKeyboard.setVisibility(View.VISIBLE);
                setLanguageToTranslate();
            }
        });


        // Only onTextChanged acts, showing the clear icon while the source field holds any text
        // and hiding it when the field is empty.
        etTranslate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Utils.isNullOrEmpty(s.toString()) || s.toString().isEmpty()) {
                    imgClear.setVisibility(View.GONE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Both text fields are cleared first, so an old translation never sits beside swapped
        // labels. The labels and the indices are swapped together, so they stay in step.
        // setLanguageToTranslate then switches the keyboard; for example, swapping en→hi gives a
        // Hindi source and the custom Hindi keyboard.
        imgExchangeLanguage.setOnClickListener(view -> {
            etTranslate.setText("");
            etTranslated.setText("");

            String fromLanguageText = txvLangFrom.getText().toString();
            String toLanguageText = txvLangTo.getText().toString();
            txvLangFrom.setText(toLanguageText);
            txvLangTo.setText(fromLanguageText);
            int temp = fromSelectedLanguageIndex;
            fromSelectedLanguageIndex = toSelectedLanguageIndex;
            toSelectedLanguageIndex = temp;
            setLanguageToTranslate();
        });

        // Opens the picker in "from" mode. The picker echoes LANGUAGE_SELECTION back, and
        // onActivityResult uses it to decide which side to update.
        llSelectFrom.setOnClickListener(view -> {
            Intent intent = new Intent(TranslatorActivity.this, LanguageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("LANGUAGE_SELECTION", "from");
            startActivityForResult(intent, LAN_REQUEST_CODE);
        });

        // Same picker in "to" mode. Both pickers share LAN_REQUEST_CODE, so only the echoed extra
        // tells them apart.
        llSelectTo.setOnClickListener(view -> {
            Intent intent = new Intent(TranslatorActivity.this, LanguageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("LANGUAGE_SELECTION", "to");
            startActivityForResult(intent, LAN_REQUEST_CODE);
        });

        // Checks empty input before connectivity, so an empty field gets the enter-text toast even
        // when offline. Both keyboards are hidden before translating so the result field is not
        // covered.
        imgConvert.setOnClickListener(view -> {
            if (etTranslate.getText().toString().isEmpty()) {
                ToastHelper.showToast(TranslatorActivity.this, getString(R.string.enter_text), false);
                return;
            }
            if (Utils.isNetworkConnected(getApplicationContext())) {
                hideKeyboard(this);
                viewKeyboard.setVisibility(View.GONE);
                layoutKeyboard.setVisibility(View.GONE);
                loadTranslation();
            } else {
                ToastHelper.showToast(TranslatorActivity.this, getString(R.string.no_internet_connection), false);
            }
        });

        // Clearing the source also triggers the TextWatcher, which hides this clear icon again.
        imgClear.setOnClickListener(view -> {
            etTranslate.setText("");
            etTranslated.setText("");
        });

        // Copies the source text as plain text; an empty field only shows a toast, and the
        // clipboard is left unchanged.
        imgCopy.setOnClickListener(view -> {
            String copiedText = etTranslate.getText().toString();
            if (!copiedText.isEmpty()) {
                ClipData clip = ClipData.newPlainText("text", copiedText);
                ToastHelper.showToast(TranslatorActivity.this, getString(R.string.text_copied), true);
                clipboardManager.setPrimaryClip(clip);
            } else {
                ToastHelper.showToast(TranslatorActivity.this, getString(R.string.nothing_to_copy), true);
            }
        });

        // Same as the source copy, but for the translated field.
        imgCopyTranslated.setOnClickListener(view -> {
            String copiedText = etTranslated.getText().toString();
            if (!copiedText.isEmpty()) {
                ClipData clip = ClipData.newPlainText("Clip", copiedText);

                ToastHelper.showToast(TranslatorActivity.this, getString(R.string.text_copied), true);
                clipboardManager.setPrimaryClip(clip);

            } else {
                ToastHelper.showToast(TranslatorActivity.this, getString(R.string.nothing_to_copy), true);
            }
        });

        // Appends the first clip item's text to what is already typed instead of replacing it,
        // then moves the cursor to the end. A clip with no text item, such as a URI-only clip,
        // gets the nothing-to-paste toast.
        imgPaste.setOnClickListener(view -> {
            if(clipboardManager.hasPrimaryClip()) {
                ClipData.Item dataToPaste = clipboardManager.getPrimaryClip().getItemAt(0);
                if(dataToPaste != null && dataToPaste.getText() != null) {
                    String totalText = etTranslate.getText().toString().concat(dataToPaste.getText().toString());
                    etTranslate.setText(totalText);
                    etTranslate.setSelection(etTranslate.getText().length());
                }else {
                    ToastHelper.showToast(TranslatorActivity.this, getString(R.string.nothing_to_paste), true);
                }
            } else {
                ToastHelper.showToast(TranslatorActivity.this, getString(R.string.nothing_to_paste), true);
            }
        });

        // The old translation is cleared before dictation, so speakOut has nothing stale to read
        // while recognition runs.
        imgVoice.setOnClickListener(view -> {
            etTranslated.setText("");
            listen();
        });

        imgShare.setOnClickListener(view -> shareTo3rdPartyApps());
        //Speak words
        imgSpeech.setOnClickListener(view -> speakOut());
    }

    /**
     * Returns translated text from local or remote
     */
    private void loadTranslation() {
        // Lookups are keyed on lower-cased text plus both language codes, matching how
        // loadServerData stores entries. For example, "Hello" and "hello" share one cached row.
        TranslateWordsHistoryTableAdapter translateWordsHistoryAdapter =
                new TranslateWordsHistoryTableAdapter(TranslatorActivity.this);

        TranslateWordsResponse translateWordsResponse = null;
        try {
            String textFrom = etTranslate.getText().toString().toLowerCase();
            TranslateWordsHistory translateWordsHistory =
                    translateWordsHistoryAdapter.getTranslateWordsHistoryByDetails(textFrom,
                            languageArr[fromSelectedLanguageIndex],
                            languageArr[toSelectedLanguageIndex],
                            true);
            if(translateWordsHistory != null && translateWordsHistory.getTextTo() != null) {
                // A cache hit is wrapped in a synthetic 200 response, so handleResponse treats
                // local and remote results the same way.
                translateWordsResponse = new TranslateWordsResponse(200, "Success", translateWordsHistory.getTextTo());
                handleResponse(translateWordsResponse);
            }else {
                loadServerData();
            }
        } catch (Exception e) {
            // translateWordsResponse is non-null here only if the cache hit was built before the
            // exception. That response is handled again; in every other case the request falls
            // back to the server.
            if(translateWordsResponse == null)
                loadServerData();
            else
                handleResponse(translateWordsResponse);
        }
    }

    /**
     * Returns translated text from remote server in case no translation found locally.
     */
    private void loadServerData() {
        // The server call sends the text as typed, not lower-cased. Only the cache key is
        // lower-cased.
        TaskHandler.getInstance().translateWords(
                this,
                true,
                etTranslate.getText().toString(),
                languageArr[fromSelectedLanguageIndex],
                languageArr[toSelectedLanguageIndex],
                new TaskHandler.ResponseHandler<TranslateWordsResponse>() {
            @Override
            public void onResponse(TranslateWordsResponse translateWordsResponse) {
                // Only successful responses are cached. The source text is read from the field
                // when the response arrives, so text edited during the request is stored against
                // this translation.
                if (translateWordsResponse.getStatusCode() == 200) {
                    TranslateWordsHistoryTableAdapter translateWordsHistoryAdapter =
                            new TranslateWordsHistoryTableAdapter(TranslatorActivity.this);
                    TranslateWordsHistory translateWordsHistory = new TranslateWordsHistory();
                    translateWordsHistory.setTextFrom(etTranslate.getText().toString().toLowerCase());
                    translateWordsHistory.setTextTo(translateWordsResponse.getText());
                    translateWordsHistory.setLangFrom(languageArr[fromSelectedLanguageIndex]);
                    translateWordsHistory.setLangTo(languageArr[toSelectedLanguageIndex]);
                    translateWordsHistoryAdapter.insertTranslateWordsHistory(translateWordsHistory, true);
                    handleResponse(translateWordsResponse);
                }
                else ToastHelper.showToast(TranslatorActivity.this,
                        translateWordsResponse.getStatusMessage(),
                        false);
            }

            // Transport or task errors only show a toast. Nothing is cached and the translated
            // field is left unchanged.
            @Override
            public void onError(String errorMessage) {
                ToastHelper.showToast(TranslatorActivity.this,
                        errorMessage,
                        false);
            }
        });
    }

    /**
     * Created when the activity is built, so it posts to the looper of the thread that constructs
     * the activity. It is used only to delay the rating dialog.
     */
    Handler mHandler = new Handler();

    /**
     * Shows and speaks a successful translation, then drives the rate-us prompt from a persisted
     * counter.
     */
    private void handleResponse(TranslateWordsResponse translateWordsResponse) {
        if (translateWordsResponse == null)
            ToastHelper.showToast(this,
                    getString(R.string.no_result_found),
                    false);
        else {
            if (translateWordsResponse.getStatusCode() == 200) {
                etTranslated.setText(translateWordsResponse.getText());
                speakOut();
                // The modulo test runs before the increment, so the dialog comes at stored counts
                // 0, N, 2N and so on, where N is TRANSLATOR_RATING_DIALOG_SHOW_COUNT. For example,
                // with N = 5 it shows on the 1st, 6th and 11th successful translation. The counter
                // keeps growing even when GlobalReferenceEngine.showRatingDialog is false.
                int ratingCount = PreferencesHelper.getTranslatorRatingCount();
                if (GlobalReferenceEngine.showRatingDialog && ratingCount % CounterConstants.TRANSLATOR_RATING_DIALOG_SHOW_COUNT == 0) {
                    // The delay lets the spoken translation start before the dialog
                    // appears.
                    mHandler.postDelayed(() -> DialogHelper.rateUsDialog(this), CounterConstants.RATING_DIALOG_SHOW_DELAY);
                }
                ratingCount++;
                PreferencesHelper.setTranslatorRatingCount(ratingCount);
            } else {
                ToastHelper.showToast(this,
                        translateWordsResponse.getStatusMessage(),
                        false);
            }
        }
    }

    /**
     * Starts the system speech recognizer in the source language. If no recognizer can be
     * launched, the exception is logged to Crashlytics and a toast is shown.
     */
    private void listen() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageArr[fromSelectedLanguageIndex]);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say Something");
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(TranslatorActivity.this, getString(R.string.txt_device_no_speech_recognition), true);
        }
        // Runs whether or not the recognizer started. The source field stays empty until
        // onActivityResult fills it with the recognized text.
        etTranslate.setText("");
    }

    /**
     * Builds a spoken sentence: source text, the target language's "it means" phrase, then the
     * translation. With the target index at 19 it speaks "<source> It means <translation>".
     * Nothing is spoken if there is no translation or the engine is released.
     */
    private void speakOut() {
        String translatedText = etTranslated.getText().toString();
        if (!translatedText.isEmpty() && textToSpeech != null)
            speak(etTranslate.getText().toString() + " " + speakArr[toSelectedLanguageIndex] + " " + translatedText);
    }

    private void speak(String s) {
        if (textToSpeech == null) {
            ToastHelper.showToast(TranslatorActivity.this, getString(R.string.something_went_wrong), true);
        } else {
            // QUEUE_FLUSH drops anything still being spoken, so a new utterance always replaces
            // the previous one.
            textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Splits on single spaces and speaks the last piece; "good morning" speaks "morning". Text
     * with no spaces is spoken whole.
     */
    private void speakLastWord(String text) {
        final String[] words = text.split(" ");
        speak(words[words.length - 1]);
    }

    /**
     * Creates the engine only when none exists. The target locale is applied once, when
     * initialization succeeds. A target changed later takes effect only after onStop releases the
     * engine and a later onResume builds a new one.
     */
    private void setSpeakLanguage() {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(this, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    // The init callback can arrive after onStop or onDestroy has already released
                    // the engine and set the field to null.
                    if (textToSpeech == null) {
                        ToastHelper.showToast(TranslatorActivity.this, getString(R.string.something_went_wrong), true);
                        return;
                    }
                    int result = textToSpeech.setLanguage(new Locale(languageArr[toSelectedLanguageIndex]));
                    // An unsupported or missing locale is only logged. The engine is kept, and
                    // speak still runs with whatever language the engine falls back to.
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TranslatorActivity", TranslatorActivity.this.getString(R.string.lang_not_supported));
                    }
                } else {
                    ToastHelper.showToast(TranslatorActivity.this, TranslatorActivity.this.getString(R.string.something_went_wrong), true);
                }
            });
        }
    }

    /**
     * Picks the input method for the current source language. Hindi, Urdu, Arabic and Gujarati get
     * the in-app XML keyboards, and every other code uses the system keyboard. The field is reset
     * to LTR first, so leaving Urdu or Arabic for another language restores the direction. Only
     * the Urdu and Arabic branches switch it back to RTL.
     */
    public void setLanguageToTranslate() {
        isEnglishKeyboard = true;
        setLTRLanguage(etTranslate);
        switch (languageArr[fromSelectedLanguageIndex]) {
            case "hi":
                isEnglishKeyboard = false;
                openKeyboard(R.xml.kbd_hin1);
                break;
            case "ur":
                isEnglishKeyboard = false;
                setRTLLanguage(etTranslate);
                openKeyboard(R.xml.kbd_ur);
                break;
            case "ar":
                isEnglishKeyboard = false;
                setRTLLanguage(etTranslate);
                openKeyboard(R.xml.kbd_ar1);
                break;
            case "gu":
                isEnglishKeyboard = false;
                openKeyboard(R.xml.kbd_guj1);
                break;
            default:
                openEnglishKeyboard(this);
                break;
        }
    }

    /**
     * Flips the field's layout direction for right-to-left scripts; it is used only for the Urdu
     * and Arabic sources.
     */
    private void setRTLLanguage(EditText editText) {
        editText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        editText.setGravity(8);
    }

    private void setLTRLanguage(EditText editText) {
        editText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        editText.setGravity(4);
    }

    /**
     * Hides both parts of the custom keyboard, then asks the input method manager to show the
     * system keyboard for the source field. SHOW_IMPLICIT is only a hint, so the system may
     * decline.
     */
    public void openEnglishKeyboard(Activity activity){
        layoutKeyboard.setVisibility(View.GONE);
        viewKeyboard.setVisibility(View.GONE);
        View v = activity.findViewById(android.R.id.content);
        if(v!=null){
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm!=null){
                imm.showSoftInput(etTranslate, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * The soft-input mode is set to always hidden, and the IME is dismissed, so the system
     * keyboard does not pop up over the custom one when the field gains focus. The listener is
     * attached to the new Keyboard and types into etTranslate.
     */
    public void openKeyboard(int xmlKeyboard){
        viewKeyboard.setPreviewEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(this);
        Keyboard keyboard = new Keyboard(this, xmlKeyboard);
        showKeyboardWithAnimation();
        viewKeyboard.setKeyboard(keyboard);
        viewKeyboard.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, this, etTranslate, viewKeyboard));
    }

    /**
     * Uses the content view's window token, so it dismisses the IME whichever view currently has
     * focus.
     */
    public void hideKeyboard(Activity activity){
        View view = activity.findViewById(android.R.id.content);
        if(view!=null){
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Slides the keyboard in only when it is GONE, so switching between two custom layouts while
     * one is already visible does not replay the animation.
     */
    private void showKeyboardWithAnimation(){
        if(viewKeyboard.getVisibility() == View.GONE) {
            Animation animation= AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
            viewKeyboard.showWithAnimation(animation);
        }
    }

    /**
     * Fills the share_translation format with four values in this order: source text, source code,
     * translated text and target code, then hands the result to the system share chooser.
     */
    private void shareTo3rdPartyApps() {
        if (etTranslate.getText() != null && etTranslated.getText() != null) {
            final String shareTxt =
                    String.format(getString(R.string.share_translation),
                            etTranslate.getText().toString(),
                            languageArr[fromSelectedLanguageIndex],
                            etTranslated.getText().toString(),
                            languageArr[toSelectedLanguageIndex]);
            final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
            startActivity(Intent.createChooser(sendIntent, "Share with"));

        } else {
            ToastHelper.showToast(TranslatorActivity.this, getString(R.string.share_error), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> matches = null;

        // Any picker result whose LANGUAGE_SELECTION is missing or not "from" updates the target
        // side. A missing index extra defaults to 0, which is "af".
        if (requestCode == LAN_REQUEST_CODE && data != null) {
            if (data.hasExtra("LANGUAGE_SELECTION") &&
                    data.getStringExtra("LANGUAGE_SELECTION").equals("from")) {
                txvLangFrom.setText(data.getStringExtra("LANGUAGE"));
                fromSelectedLanguageIndex = data.getIntExtra("selected_lan_from", 0);
            } else {
                txvLangTo.setText(data.getStringExtra("LANGUAGE"));
                toSelectedLanguageIndex = data.getIntExtra("selected_lan_to", 0);
            }
            // Reconfigures the keyboard after either side changes; a target-only change leaves the
            // source keyboard as it was.
            setLanguageToTranslate();
        }

        if (requestCode == SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK && data != null) {
            matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Takes the top-ranked recognition result. The last word is spoken first, then the
            // text is placed in the source field and the translate button is clicked
            // programmatically. That click runs the same empty and network checks as a manual tap.
            String text = matches.get(0);
            speakLastWord(text);
            etTranslate.setText(text);
            imgConvert.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only collapses the custom keyboard container. Once layoutKeyboard
        // is GONE this test fails, so the next press leaves.
        if(layoutKeyboard.getVisibility() == View.VISIBLE
                && viewKeyboard.getVisibility() == View.VISIBLE) {
            layoutKeyboard.setVisibility(View.GONE);
        } else {
            if (!adShown) {
                InterstitialAd interstitialAd = getInterstitialAd();
                // When an interstitial has loaded, it is shown instead of leaving, and this branch
                // does not finish the activity. Without a loaded ad, the activity closes normally.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    super.onBackPressed();
                    finish();
                }
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow goes through onBackPressed, so it gets the same
            // keyboard-collapse and interstitial handling as the hardware back key.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_history:
                startActivity(new Intent(TranslatorActivity.this, TranslatorHistoryActivity.class));
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        // Returns true for every item, including those passed to the superclass, so the menu event
        // always counts as consumed here.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the TTS engine released by onStop, so returning to the screen restores speech.
        setSpeakLanguage();
    }

    @Override
    protected void onStop() {
        // Releases the engine when the screen leaves the foreground. Nulling the field makes
        // speakOut skip speaking and lets onResume create a fresh engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Repeats the release in case the activity is destroyed while the engine is still held;
        // the null check makes the second release a no-op after onStop.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroy();
    }
}
