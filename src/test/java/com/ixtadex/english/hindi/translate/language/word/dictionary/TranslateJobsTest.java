/*
 * Runs the translator, translation history, online dictionary and offline dictionary screens end
 * to end against the server from AppLauncher.startServer, then checks the rules those screens rest
 * on. Before each test, setUp starts that server and launches the home activity. Each test then
 * opens a screen by tapping a home tile through open(), drives its real views, and asserts on
 * text, visibility, toasts, started intents and spoken text. Server replies arrive later, so the
 * tests wait with AppLauncher.await on a condition instead of asserting at once. After each test,
 * tearDown turns the static rating flag back off and stops the server.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.database.TranslateWordsHistoryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver.ApiStubServer;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.widget.CustomKeyboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 3 to 6 run from the home tile against the API stand-in: translator, translation history,
 * online dictionary and offline dictionary, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateJobsTest {

    /**
     * Set in setUp and stopped in tearDown; the history-repeat test stops it early itself and sets
     * it to null before tearDown passes it to AppLauncher.stopServer.
     */
    private ApiStubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Started before the launcher, so the server is already running when any screen sends its
        // first request.
        server = AppLauncher.startServer();
        main = AppLauncher.launch();
    }

    @After
    public void tearDown() {
        // One test turns this static flag on, and it is not part of any activity, so it is put
        // back to false after every test.
        GlobalReferenceEngine.showRatingDialog = false;
        AppLauncher.stopServer(server);
    }

    @Test
    public void translatorShowsSavesAndServesARepeatFromHistoryWithoutTheServer() {
        TranslatorActivity translator = open("Translator");
        EditText source = translator.findViewById(R.id.etTranslate);
        EditText result = translator.findViewById(R.id.etTranslated);
        // The nanoTime suffix makes the text unique, so no history row from an earlier run can
        // answer it in place of the server.
        String text = "Good Morning " + System.nanoTime();
        // "Good Morning" is 12 characters long, so substring(12) keeps the space and the number;
        // for example "Good Morning 42" gives "अच्छा सुबह 42".
        String translation = "अच्छा सुबह" + text.substring(12);
        source.setText(text);
        translate(translator, result);
        assertEquals(translation, result.getText().toString());
        // What is spoken is the source text, a connective, and then the translation.
        assertEquals(text + " का मतलब होता है " + translation, AppLauncher.lastSpoken());
        // The row is stored under the lower-cased source text, so the lookup must lower-case it
        // too.
        assertEquals(translation, new TranslateWordsHistoryTableAdapter(translator)
                .getTranslateWordsHistoryByDetails(text.toLowerCase(), "en", "hi", true).getTextTo());

        // With the server down, the repeat below can only be answered from the saved history row.
        server.stop();
        server = null;
        // Clearing empties the result field first, so the assertion below cannot pass on the
        // earlier translation.
        translator.findViewById(R.id.imgClear).performClick();
        assertEquals("", result.getText().toString());
        source.setText(text);
        // This is clicked directly instead of through translate(), because the answer from history
        // is asserted straight away with no wait.
        translator.findViewById(R.id.imgConvert).performClick();
        assertEquals(translation, result.getText().toString());
    }

    @Test
    public void languagePickerChangesThePairAndTheHindiKeyboardTypesIntoTheField() {
        TranslatorActivity translator = open("Translator");
        AppLauncher.pickLanguage(translator, R.id.ll_select_from, "Hindi");
        AppLauncher.pickLanguage(translator, R.id.ll_select_to, "English");
        // These two view ids keep their names but show whatever pair was picked, here Hindi to
        // English.
        assertEquals("Hindi", AppLauncher.text(translator, R.id.txvEnglish));
        assertEquals("English", AppLauncher.text(translator, R.id.txvHindi));
        translator.findViewById(R.id.etTranslate).performClick();
        // With Hindi as the source, tapping the field brings up the app's own keyboard.
        assertTrue(translator.viewKeyboard.isShown());

        tapKey(translator.viewKeyboard, "घ");
        tapKey(translator.viewKeyboard, "र");
        assertEquals("घर", AppLauncher.text(translator, R.id.etTranslate));
        EditText result = translator.findViewById(R.id.etTranslated);
        translate(translator, result);
        assertEquals("house", result.getText().toString());
    }

    @Test
    public void historyListsNewestFirstAndARowIsSpokenCopiedAndShared() {
        TranslatorActivity translator = open("Translator");
        EditText source = translator.findViewById(R.id.etTranslate);
        EditText result = translator.findViewById(R.id.etTranslated);
        // Both texts share the one suffix n; water is translated first and milk second, which
        // makes milk the newer row.
        long n = System.nanoTime();
        source.setText("water " + n);
        translate(translator, result);
        source.setText("Milk " + n);
        translate(translator, result);

        shadowOf(translator).clickMenuItem(R.id.action_history);
        // The menu click only records the started intent, so the history screen is built here from
        // that intent.
        Activity history = Robolectric.buildActivity(TranslatorHistoryActivity.class,
                shadowOf(translator).getNextStartedActivity()).setup().get();
        List<View> rows = AppLauncher.rows(history.findViewById(R.id.recyclerViewList));
        // The newest row comes first, and its source text is shown lower-cased even though "Milk"
        // was typed.
        assertEquals("milk " + n, AppLauncher.text(rows.get(0), R.id.txvFrom));
        assertEquals("दूध " + n, AppLauncher.text(rows.get(0), R.id.txvTo));
        assertEquals("water " + n, AppLauncher.text(rows.get(1), R.id.txvFrom));

        rows.get(0).findViewById(R.id.imgSpeech).performClick();
        assertEquals("दूध " + n, AppLauncher.lastSpoken());
        AppLauncher.rebindKeepsOneEngine(history.findViewById(R.id.recyclerViewList));
        rows.get(0).findViewById(R.id.list_item_quote_copy).performClick();
        assertEquals("दूध " + n, AppLauncher.clipboardText(history));
        assertEquals(history.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());
        rows.get(0).findViewById(R.id.list_item_quote_share).performClick();
        // The started intent is a chooser, and the share intent itself sits inside its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The format arguments go in this order: source text, source code, translation, target
        // code.
        assertEquals(String.format(history.getString(R.string.share_translation), "milk " + n, "en", "दूध " + n, "hi"),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void onlineDictionaryListsMeaningsAndAfterTheSwapTakesHindiFromItsKeyboardAndByVoice() {
        OnlineDictionaryActivity dictionary = open("Online Dictionary");
        EditText query = dictionary.findViewById(R.id.etSearchWord);
        RecyclerView list = dictionary.findViewById(R.id.recyclerViewSearchList);
        query.setText("good");
        // The search starts on the keyboard's done action, not on each typed letter.
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The reply arrives asynchronously, and the list becomes visible only once it has been
        // filled.
        AppLauncher.await(() -> list.getVisibility() == View.VISIBLE);
        List<View> rows = AppLauncher.rows(list);
        assertEquals(2, rows.size());
        assertEquals("good", AppLauncher.text(rows.get(0), R.id.txvPhrase));
        assertEquals("अच्छा", AppLauncher.text(rows.get(0), R.id.txvPhraseMeaning));
        assertEquals("भला", AppLauncher.text(rows.get(1), R.id.txvPhraseMeaning));
        rows.get(1).findViewById(R.id.iv_speech).performClick();
        // The dictionary speaks the word, a fixed connective and then the chosen meaning, here
        // taken from the second row.
        assertEquals("good kaa matlab hotaa he भला", AppLauncher.lastSpoken());
        AppLauncher.rebindKeepsOneEngine(list);

        // This button swaps the pair so that Hindi becomes the source, and it hides the old
        // results.
        dictionary.findViewById(R.id.imgTranslator).performClick();
        assertEquals("Hindi", AppLauncher.text(dictionary, R.id.txvEnglish));
        assertEquals(View.GONE, list.getVisibility());
        // The field takes focus first, so the app keyboard's keys type into it.
        query.requestFocus();
        query.performClick();
        assertTrue(dictionary.viewKeyboard.isShown());
        tapKey(dictionary.viewKeyboard, "घ");
        tapKey(dictionary.viewKeyboard, "र");
        // ENTER on the app keyboard starts the search, just as the done action does.
        tapKey(dictionary.viewKeyboard, "ENTER");
        AppLauncher.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("house", AppLauncher.text(AppLauncher.rows(list).get(0), R.id.txvPhraseMeaning));

        dictionary.findViewById(R.id.iv_record).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(dictionary).getNextStartedActivityForResult();
        // The voice request asks for the source language, which is Hindi after the swap.
        assertEquals("hi", voice.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(dictionary).receiveResult(voice.intent, Activity.RESULT_OK, AppLauncher.speechResult("दोस्त"));
        // The recognised word is searched for by itself, and the first row's meaning is polled
        // until the reply shows.
        AppLauncher.await(() -> "friend".equals(AppLauncher.text(AppLauncher.rows(list).get(0), R.id.txvPhraseMeaning)));
    }

    @Test
    public void offlineDictionarySearchesTheCopiedDatabaseAndAWordPageShowsEachMeaning() {
        OfflineDictionaryActivity dictionary = open("Offline Dictionary");
        EditText query = dictionary.findViewById(R.id.etSearchWord);
        // Setting the text alone runs the offline search, and its results are read right away with
        // no wait.
        query.setText("bo");
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.cardViewSearch).getVisibility());
        assertEquals(View.GONE, dictionary.findViewById(R.id.emptyLayout).getVisibility());
        List<View> rows = AppLauncher.rows(dictionary.findViewById(R.id.recyclerViewSearchList));
        // "bo" matches these two words, in this order.
        assertEquals(Arrays.asList("book", "boy"), Arrays.asList(AppLauncher.text(rows.get(0), R.id.txvSearchWord),
                AppLauncher.text(rows.get(1), R.id.txvSearchWord)));

        rows.get(0).performClick();
        Activity word = Robolectric.buildActivity(OfflineDictionaryWordDetailActivity.class,
                shadowOf(dictionary).getNextStartedActivity()).setup().get();
        // The title shows the word capitalised, while the search row showed it lower-cased.
        assertEquals("Book", AppLauncher.text(word, R.id.action_bar_title));
        LinearLayout meanings = word.findViewById(R.id.ll_word_meanings);
        assertEquals(2, meanings.getChildCount());
        assertEquals("किताब", AppLauncher.text(meanings.getChildAt(0), R.id.txvWordMeaning));
        assertEquals("पुस्तक", AppLauncher.text(meanings.getChildAt(1), R.id.txvWordMeaning));
        meanings.getChildAt(1).findViewById(R.id.iv_speech).performClick();
        assertEquals("book kaa matlab hotaa he पुस्तक", AppLauncher.lastSpoken());
        // Opened without a word, the page shows its own name and no meanings.
        Activity none = Robolectric.buildActivity(OfflineDictionaryWordDetailActivity.class).setup().get();
        assertEquals(none.getString(R.string.activity_offline_dictionary_word_detail), AppLauncher.text(none, R.id.action_bar_title));
        assertEquals(0, ((LinearLayout) none.findViewById(R.id.ll_word_meanings)).getChildCount());

        // A word with no match hides the result card and shows the empty layout.
        query.setText("xyz");
        assertEquals(View.GONE, dictionary.findViewById(R.id.cardViewSearch).getVisibility());
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.emptyLayout).getVisibility());
    }

    // Rules the jobs rest on.

    @Test
    public void emptyTextAndNoNetworkAreRefusedAndServerRefusalsAreToasted() {
        TranslatorActivity translator = open("Translator");
        EditText source = translator.findViewById(R.id.etTranslate);
        // Clicking with an empty field only shows a toast.
        translator.findViewById(R.id.imgConvert).performClick();
        assertEquals(translator.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());

        // The server refuses the English to French pair, and its message names the pair in the
        // toast.
        AppLauncher.pickLanguage(translator, R.id.ll_select_to, "French");
        source.setText("good");
        translator.findViewById(R.id.imgConvert).performClick();
        AppLauncher.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("en to fr"));
        // A refused request leaves the result empty and saves no history row.
        assertEquals("", AppLauncher.text(translator, R.id.etTranslated));
        assertNull(new TranslateWordsHistoryTableAdapter(translator)
                .getTranslateWordsHistoryByDetails("good", "en", "fr", true));

        OnlineDictionaryActivity dictionary = open("Online Dictionary");
        EditText query = dictionary.findViewById(R.id.etSearchWord);
        // The query field is still empty here, so the same empty-text toast is expected.
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(dictionary.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        query.setText("zebra");
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An unknown word gives a toast that names it, and the empty layout is shown.
        AppLauncher.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("zebra"));
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.emptyLayout).getVisibility());

        // Clearing the active network makes both screens refuse with the no-connection toast,
        // which appears without any wait.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        translator.findViewById(R.id.imgConvert).performClick();
        assertEquals(translator.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(dictionary.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void translatorCopiesPastesClearsSharesAndTranslatesSpeechWithTheRatingDialogEveryThirdTime() {
        GlobalReferenceEngine.showRatingDialog = true;
        // The count starts from zero, so the dialog is expected after the first translation and
        // not after the second.
        PreferencesHelper.setTranslatorRatingCount(0);
        TranslatorActivity translator = open("Translator");
        EditText source = translator.findViewById(R.id.etTranslate);
        translator.findViewById(R.id.imgCopy).performClick();
        assertEquals(translator.getString(R.string.nothing_to_copy), ShadowToast.getTextOfLatestToast());
        source.setText("my ");
        // Copy then paste puts the same text back into the same field, doubling "my " into "my my
        // ".
        translator.findViewById(R.id.imgCopy).performClick();
        translator.findViewById(R.id.imgPaste).performClick();
        assertEquals("my my ", source.getText().toString());
        assertEquals(View.VISIBLE, translator.findViewById(R.id.imgClear).getVisibility());
        translator.findViewById(R.id.imgClear).performClick();
        // The clear button is only visible while the field holds text.
        assertEquals(View.GONE, translator.findViewById(R.id.imgClear).getVisibility());

        translator.findViewById(R.id.imgVoice).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(translator).getNextStartedActivityForResult();
        // The voice request asks for the source language, English here.
        assertEquals("en", voice.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(translator).receiveResult(voice.intent, Activity.RESULT_OK, AppLauncher.speechResult("my friend"));
        EditText result = translator.findViewById(R.id.etTranslated);
        // The recognised phrase is translated asynchronously, so the test waits for the result
        // field to fill.
        AppLauncher.await(() -> result.length() > 0);
        assertEquals("मेरा दोस्त", result.getText().toString());
        // This is the copy button for the result field, not the one for the source field.
        translator.findViewById(R.id.imgCopy1).performClick();
        assertEquals("मेरा दोस्त", AppLauncher.clipboardText(translator));
        translator.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(translator).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(String.format(translator.getString(R.string.share_translation), "my friend", "en", "मेरा दोस्त", "hi"),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Running the main looper forward by 3.5 seconds lets the delayed rating dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals("RATE US 5 STAR", rating.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        rating.dismiss();
        translate(translator, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The same dialog is still the latest one, so the second translation opened no new dialog,
        // while the count reached 2.
        assertSame(rating, ShadowDialog.getLatestDialog());
        assertEquals(2, PreferencesHelper.getTranslatorRatingCount());
    }

    @Test
    public void sourceLanguageSetsTheKeyboardAndItsKeysSwitchPagesDeleteAndGiveWayToTheSystemKeyboard() {
        TranslatorActivity translator = open("Translator");
        EditText source = translator.findViewById(R.id.etTranslate);
        assertTrue(!translator.viewKeyboard.isShown());
        // Each case holds a source language name, the name of its keyboard XML resource, and the
        // text direction the field should take.
        String[][] cases = {{"Urdu", "kbd_ur", "rtl"}, {"Arabic", "kbd_ar1", "rtl"}, {"Gujarati", "kbd_guj1", "ltr"},
                {"Hindi", "kbd_hin1", "ltr"}};
        for (String[] c : cases) {
            AppLauncher.pickLanguage(translator, R.id.ll_select_from, c[0]);
            source.performClick();
            assertTrue(c[0], translator.viewKeyboard.isShown());
            // The keyboard on screen is matched against one freshly loaded from the expected XML
            // by comparing key labels in order.
            assertEquals(c[0], labels(translator, c[1]), labels(translator.viewKeyboard.getKeyboard()));
            assertEquals(c[0], c[2].equals("rtl") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR,
                    source.getLayoutDirection());
        }
        // This key switches the Hindi keyboard to its second page.
        tapKey(translator.viewKeyboard, "अ आ");
        assertEquals(labels(translator, "kbd_hin2"), labels(translator.viewKeyboard.getKeyboard()));
        // This key switches to a page with the keys "क" and "ख"; tapKey fails the test if either
        // key is not there.
        tapKey(translator.viewKeyboard, "क ख");
        tapKey(translator.viewKeyboard, "क");
        tapKey(translator.viewKeyboard, "ख");
        // The field takes focus again before DEL, so the deletion goes to it; "कख" becomes "क".
        source.requestFocus();
        tapKey(translator.viewKeyboard, "DEL");
        assertEquals("क", source.getText().toString());

        // Back hides the app keyboard and leaves the activity open.
        translator.onBackPressed();
        assertEquals(View.GONE, translator.layoutKeyboard.getVisibility());
        assertTrue(!translator.isFinishing());
        source.performClick();
        assertTrue(translator.viewKeyboard.isShown());
        // ABC hides the app keyboard in favour of the system keyboard.
        tapKey(translator.viewKeyboard, "ABC");
        assertTrue(!translator.viewKeyboard.isShown());
    }

    @Test
    public void emptyHistoryShowsTheEmptyStateWhoseButtonLeaves() {
        // Clearing the table means the screen opens with no rows, whatever earlier steps wrote.
        new TranslateWordsHistoryTableAdapter(main).deleteAllHistory(true);
        Activity history = Robolectric.buildActivity(TranslatorHistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.errorContainer).getVisibility());
        assertEquals(history.getString(R.string.no_translate_history), AppLauncher.text(history, R.id.subtitleTextView));
        // The empty state's button finishes the history screen.
        history.findViewById(R.id.actionButton).performClick();
        assertTrue(history.isFinishing());
    }

    /**
     * Taps the home tile with this title and starts the screen from the intent the app gives.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(String title) {
        // This gives the intent that the tile with this title starts.
        Intent intent = AppLauncher.fromTile(main, title);
        try {
            // The activity class is loaded by name from the intent's component; T is inferred from
            // the caller's assignment, which is why the cast is unchecked.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test instead of being declared by every
            // caller.
            throw new AssertionError(e);
        }
    }

    /**
     * Empties the result field first, so the wait below holds until a new translation is written
     * rather than passing on the old one.
     */
    private static void translate(Activity translator, EditText result) {
        result.setText("");
        translator.findViewById(R.id.imgConvert).performClick();
        AppLauncher.await(() -> result.length() > 0);
    }

    /**
     * Touches the centre of the key with this label, as a finger does.
     */
    private static void tapKey(CustomKeyboardView view, String label) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // key.label is a CharSequence, so contentEquals compares its characters with the
            // wanted label.
            if (label.contentEquals(key.label)) {
                // The centre of a key at x 100 with width 80 is x 140; y is worked out the same
                // way.
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // An up event at the same point 50 ms after the down event makes a tap.
                view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Lets the work queued by the tap run before the caller asserts.
                AppLauncher.idle();
                return;
            }
        }
        // A label that matches no key on the current page fails the test.
        throw new AssertionError("no key " + label);
    }

    private static List<String> labels(Activity activity, String xml) {
        // The keyboard resource is looked up by its name in the app package's xml type.
        return labels(new Keyboard(activity, activity.getResources().getIdentifier(xml, "xml", activity.getPackageName())));
    }

    private static List<String> labels(Keyboard keyboard) {
        List<String> labels = new ArrayList<>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            // String.valueOf turns a null label into "null", so keys without a label still take a
            // place in the list.
            labels.add(String.valueOf(key.label));
        }
        return labels;
    }
}
