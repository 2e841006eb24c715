/*
 * Runs the four game and speaking screens from their home-tile intents under Robolectric, with a
 * fresh ApiStubServer started before each test and stopped after it. The jumble and scrabble tests
 * learn the right answer for whatever question appears by reading the served JSON through
 * served(), build answers by tapping tiles with tap(), and submit them with check(). Speech input
 * is faked by say(), which answers the recognizer intent the screen starts; speech output and its
 * language come from Robolectric's TextToSpeech shadow. The last tests cover where picked tiles go
 * back to and what the games do with no network.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver.ApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Jobs 11 to 14 run from their home tiles against the API stand-in: jumble sentences, word
 * scrabble, pronunciation, speak & learn; then the rules the games rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * Per test, not static: the speak test stops the server mid-way, so each test needs its own.
     */
    private ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        // AppLauncher starts the server before the activity fetches anything.
        server = AppLauncher.startServer();
    }

    @After
    public void stopServer() {
        // Receives null when a test has already stopped the server and cleared this field.
        AppLauncher.stopServer(server);
    }

    @Test
    public void jumbleAnswerBuiltFromTheTilesIsCheckedRightAndTheNextSentenceFollows() throws Exception {
        Activity game = Robolectric.buildActivity(JumbleSentenceActivity.class,
                AppLauncher.fromTile("Jumble Sentence")).setup().get();
        TextView question = game.findViewById(R.id.tv_question);
        // The question arrives after the fetch; waiting on non-empty text avoids reading an empty
        // view.
        AppLauncher.await(() -> question.length() > 0);
        // Maps each served Hindi sentence to its English answer, so the test works whichever
        // sentence is shown first.
        Map<String, String> answers = served("jumble_sentences.json", "hindi_sentence", "english_sentence");
        String hindi = question.getText().toString();
        String english = answers.get(hindi);

        // Taps words in answer order; a repeated word is taken from the first matching tile left
        // each time.
        for (String word : english.split("\\s+")) {
            tap(game.findViewById(R.id.rcv_question), word);
        }
        // The answer row then reads the English sentence word by word.
        assertEquals(english, String.join(" ", AppLauncher.texts(game.findViewById(R.id.rcv_answer), R.id.tv_answer)));
        Dialog result = check(game);
        assertEquals("Correct answer!", AppLauncher.text(result, R.id.tvTitle));
        result.findViewById(R.id.btnOk).performClick();

        // Ok closes the dialog and loads the next sentence with an empty answer row, so Check
        // hides again.
        assertFalse(result.isShowing());
        assertNotEquals(hindi, question.getText().toString());
        assertTrue(AppLauncher.texts(game.findViewById(R.id.rcv_answer), R.id.tv_answer).isEmpty());
        assertEquals(View.GONE, game.findViewById(R.id.btn_check_answer).getVisibility());
        // Sorting both sides compares the new question's tiles with its answer's words whatever
        // order the tiles are shuffled in.
        assertEquals(sorted(answers.get(question.getText().toString()).split("\\s+")),
                sorted(AppLauncher.texts(game.findViewById(R.id.rcv_question), R.id.tv_answer).toArray(new String[0])));
    }

    @Test
    public void wrongScrabbleAnswerShowsTheCorrectWordAndOkMovesOn() throws Exception {
        Activity game = Robolectric.buildActivity(ScrabbleGameActivity.class,
                AppLauncher.fromTile("Scrabble")).setup().get();
        TextView question = game.findViewById(R.id.tv_question);
        AppLauncher.await(() -> question.length() > 0);
        String hindi = question.getText().toString();
        String english = served("scrabble_game_data.json", "word_hindi", "word_english").get(hindi);
        List<String> letters = AppLauncher.texts(game.findViewById(R.id.rcv_question), R.id.tv_answer);
        // split("") breaks the upper-cased word into single characters, e.g. "Tea" gives T, E, A,
        // so the tiles must be exactly the word's letters in some order.
        assertEquals(sorted(english.toUpperCase().split("")), sorted(letters.toArray(new String[0])));

        // One letter of a longer word is a wrong answer.
        tap(game.findViewById(R.id.rcv_question), letters.get(0));
        Dialog result = check(game);
        assertEquals("Wrong answer!", AppLauncher.text(result, R.id.tvTitle));
        // The wrong-answer dialog spells out the correct word after a newline.
        assertEquals("Correct answer is: \n" + english, AppLauncher.text(result, R.id.txvConversation));
        result.findViewById(R.id.btnOk).performClick();
        // Ok moves to a new word and clears the answer row.
        assertNotEquals(hindi, question.getText().toString());
        assertTrue(AppLauncher.texts(game.findViewById(R.id.rcv_answer), R.id.tv_answer).isEmpty());
    }

    @Test
    public void pronunciationSpeaksTheTypedTextAndTranslateOpensTheTranslator() {
        Activity screen = Robolectric.buildActivity(PronunciationActivity.class,
                AppLauncher.fromTile("Pronunciation")).setup().get();
        EditText input = screen.findViewById(R.id.etSearchWord);
        screen.findViewById(R.id.btnListen).performClick();
        // Listen with an empty field shows this toast.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());

        // Padding around the text: speaking uses it trimmed, while Translate passes it unchanged,
        // as the next asserts show.
        input.setText("  Good morning ");
        // Any text makes the clear icon visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_clear).getVisibility());
        screen.findViewById(R.id.btnListen).performClick();
        assertEquals("Good morning", AppLauncher.lastSpoken());

        screen.findViewById(R.id.btnTranslate).performClick();
        Intent translate = shadowOf(screen).getNextStartedActivity();
        assertEquals(TranslatorActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("  Good morning ", translate.getStringExtra("TEXT_TO_TRANSLATE"));
        // Clearing empties the field and hides Translate.
        screen.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, input.length());
        assertEquals(View.GONE, screen.findViewById(R.id.btnTranslate).getVisibility());
    }

    @Test
    public void speakLearnTurnsSpeechIntoATranslatedRowThatIsSpokenAndCachesIt() {
        // The controller is kept to drive stop, restart and resume later.
        ActivityController<SpeakLearnActivity> controller = Robolectric.buildActivity(SpeakLearnActivity.class,
                AppLauncher.fromTile("Speak & Learn")).setup();
        Activity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewList);
        // The empty state shows before anything is said.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorContainer).getVisibility());

        say(screen, "Hello Friend");
        // The translation comes from the server, so the row appears asynchronously.
        AppLauncher.await(() -> list.getAdapter().getItemCount() == 1);
        View row = AppLauncher.rows(list).get(0);
        assertEquals("Hello Friend", AppLauncher.text(row, R.id.tv_left));
        assertEquals("नमस्ते दोस्त", AppLauncher.text(row, R.id.tv_left_to));
        assertEquals(View.GONE, screen.findViewById(R.id.errorContainer).getVisibility());
        // The most recent engine is the screen's; it spoke the translation in the Hindi locale.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("नमस्ते दोस्त", shadowOf(speech).getLastSpokenText());
        assertEquals(new Locale("hi"), shadowOf(speech).getCurrentLanguage());

        // Said again with the server gone, the translation comes from SpeakLearnHistory at once.
        server.stop();
        // Cleared so the @After hook passes null instead of the stopped server.
        server = null;
        // Clearing lets the check below tell a new utterance from the earlier one.
        shadowOf(speech).clearLastSpokenText();
        say(screen, "Hello Friend");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("नमस्ते दोस्त", AppLauncher.text(AppLauncher.rows(list).get(1), R.id.tv_left_to));
        assertEquals("नमस्ते दोस्त", shadowOf(speech).getLastSpokenText());

        // Back after onStop released the engine, the translation waits for the new engine.
        controller.stop().restart().resume();
        say(screen, "Hello Friend");
        TextToSpeech fresh = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Nothing is spoken before the new engine reports that it is ready.
        assertNull(shadowOf(fresh).getLastSpokenText());
        // The test fires the shadow's init callback itself with SUCCESS, which lets the waiting
        // translation be spoken.
        shadowOf(fresh).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("नमस्ते दोस्त", shadowOf(fresh).getLastSpokenText());
        assertEquals(new Locale("hi"), shadowOf(fresh).getCurrentLanguage());
    }

    @Test
    public void pickedTilesGoBackJumbleToTheEndScrabbleToWhereTheyWereTaken() {
        Activity jumble = Robolectric.buildActivity(JumbleSentenceActivity.class,
                AppLauncher.fromTile("Jumble Sentence")).setup().get();
        AppLauncher.await(() -> ((TextView) jumble.findViewById(R.id.tv_question)).length() > 0);
        RecyclerView words = jumble.findViewById(R.id.rcv_question);
        RecyclerView picked = jumble.findViewById(R.id.rcv_answer);
        // Tile texts in shown order, before any pick.
        List<String> before = AppLauncher.texts(words, R.id.tv_answer);
        // Tapping index 0 twice picks the first two words, since each pick removes its tile and
        // the next one shifts to index 0.
        AppLauncher.rows(words).get(0).performClick();
        AppLauncher.rows(words).get(0).performClick();
        assertEquals(before.subList(0, 2), AppLauncher.texts(picked, R.id.tv_answer));
        AppLauncher.rows(picked).get(0).performClick();
        // Traced with tiles a, b, c, d: two picks leave tiles c, d and answer a, b; returning a
        // appends it, giving c, d, a.
        List<String> expected = new ArrayList<>(before.subList(2, before.size()));
        expected.add(before.get(0));
        assertEquals(expected, AppLauncher.texts(words, R.id.tv_answer));
        // One word still picked keeps Check visible; returning the last one hides it.
        assertEquals(View.VISIBLE, jumble.findViewById(R.id.btn_check_answer).getVisibility());
        AppLauncher.rows(picked).get(0).performClick();
        assertEquals(View.GONE, jumble.findViewById(R.id.btn_check_answer).getVisibility());

        Activity scrabble = Robolectric.buildActivity(ScrabbleGameActivity.class,
                AppLauncher.fromTile("Scrabble")).setup().get();
        AppLauncher.await(() -> ((TextView) scrabble.findViewById(R.id.tv_question)).length() > 0);
        RecyclerView letters = scrabble.findViewById(R.id.rcv_question);
        before = AppLauncher.texts(letters, R.id.tv_answer);
        // Picking the letter at index 2 and returning it must give back the exact original order,
        // because scrabble letters go back to their old slot.
        AppLauncher.rows(letters).get(2).performClick();
        assertEquals(before.subList(2, 3), AppLauncher.texts(scrabble.findViewById(R.id.rcv_answer), R.id.tv_answer));
        AppLauncher.rows(scrabble.findViewById(R.id.rcv_answer)).get(0).performClick();
        assertEquals(before, AppLauncher.texts(letters, R.id.tv_answer));
        assertEquals(View.GONE, scrabble.findViewById(R.id.btn_check_answer).getVisibility());
    }

    @Test
    public void offlineTheGamesSayNoInternetAndClose() throws Exception {
        Intent jumble = AppLauncher.fromTile("Jumble Sentence");
        Intent scrabble = AppLauncher.fromTile("Scrabble");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network both games finish during setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Intent game : Arrays.asList(jumble, scrabble)) {
            // Reset so the toast checked belongs to this game.
            ShadowToast.reset();
            // The game class is resolved from the tile intent's component name, so one loop builds
            // both games.
            Activity screen = Robolectric.buildActivity(Class.forName(game.getComponent().getClassName())
                    .asSubclass(Activity.class), game).setup().get();
            assertTrue(screen.isFinishing());
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Taps "speak" on the from side and hands back the recognizer's result for the intent it sent.
     */
    private static void say(Activity screen, String spoken) {
        screen.findViewById(R.id.imgSpeakFrom).performClick();
        Intent listen = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // The recognizer must be asked for English.
        assertEquals("en", listen.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Delivers RESULT_OK with the spoken text to the request started by this intent.
        shadowOf(screen).receiveResult(listen, Activity.RESULT_OK, AppLauncher.speechResult(spoken));
    }

    private static Dialog check(Activity game) {
        View button = game.findViewById(R.id.btn_check_answer);
        // Check must be visible before it is tapped; the dialog it opens is returned.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(RecyclerView row, String text) {
        // indexOf over the tile labels picks the row; a text not shown gives -1 and get throws,
        // failing the test.
        AppLauncher.rows(row).get(AppLauncher.texts(row, R.id.tv_answer).indexOf(text)).performClick();
    }

    private static List<String> sorted(String[] items) {
        // Copied into a new ArrayList so sorting does not reorder the caller's array, which
        // Arrays.asList is backed by.
        List<String> list = new ArrayList<>(Arrays.asList(items));
        Collections.sort(list);
        return list;
    }

    /**
     * Question to answer, from the data file the API stand-in serves.
     */
    private static Map<String, String> served(String file, String questionKey, String answerKey) throws Exception {
        // Decoded as UTF-8 so the Hindi keys match the text on screen.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(ApiStubServer.DEFAULT_DATA_DIR, file)), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, String> answers = new HashMap<>();
        // Each item in "data" adds one pair; a question repeated in the file keeps its last
        // answer.
        for (JsonElement item : data.getAsJsonArray("data")) {
            answers.put(item.getAsJsonObject().get(questionKey).getAsString(),
                    item.getAsJsonObject().get(answerKey).getAsString());
        }
        return answers;
    }
}
