package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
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
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Jobs 11 to 14 run from their home tiles against the API stand-in: jumble sentences, word
 * scrabble, pronunciation, speak & learn; then the rules the games rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    private ApiStubServer server;
    private boolean serverStopped;

    @Before
    public void startServer() throws Exception {
        server = ApiStubServer.startForApp(0);
    }

    @After
    public void stopServer() {
        if (!serverStopped) {
            server.stop();
        }
    }

    @Test
    public void jumbleAnswerBuiltFromTheTilesIsCheckedRightAndTheNextSentenceFollows() throws Exception {
        Activity game = Robolectric.buildActivity(JumbleSentenceActivity.class, fromTile("Jumble Sentence")).setup().get();
        TextView question = game.findViewById(R.id.tv_question);
        await(() -> question.length() > 0);
        Map<String, String> answers = served("jumble_sentences.json", "hindi_sentence", "english_sentence");
        String hindi = question.getText().toString();
        String english = answers.get(hindi);

        for (String word : english.split("\\s+")) {
            tap(game.findViewById(R.id.rcv_question), word);
        }
        assertEquals(english, String.join(" ", texts(game.findViewById(R.id.rcv_answer))));
        Dialog result = check(game);
        assertEquals("Correct answer!", text(result, R.id.tvTitle));
        result.findViewById(R.id.btnOk).performClick();

        assertFalse(result.isShowing());
        assertNotEquals(hindi, question.getText().toString());
        assertTrue(texts(game.findViewById(R.id.rcv_answer)).isEmpty());
        assertEquals(View.GONE, game.findViewById(R.id.btn_check_answer).getVisibility());
        assertEquals(sorted(answers.get(question.getText().toString()).split("\\s+")),
                sorted(texts(game.findViewById(R.id.rcv_question)).toArray(new String[0])));
    }

    @Test
    public void wrongScrabbleAnswerShowsTheCorrectWordAndOkMovesOn() throws Exception {
        Activity game = Robolectric.buildActivity(ScrabbleGameActivity.class, fromTile("Scrabble")).setup().get();
        TextView question = game.findViewById(R.id.tv_question);
        await(() -> question.length() > 0);
        String hindi = question.getText().toString();
        String english = served("scrabble_game_data.json", "word_hindi", "word_english").get(hindi);
        List<String> letters = texts(game.findViewById(R.id.rcv_question));
        assertEquals(sorted(english.toUpperCase().split("")), sorted(letters.toArray(new String[0])));

        // One letter of a longer word is a wrong answer.
        tap(game.findViewById(R.id.rcv_question), letters.get(0));
        Dialog result = check(game);
        assertEquals("Wrong answer!", text(result, R.id.tvTitle));
        assertEquals("Correct answer is: \n" + english, text(result, R.id.txvConversation));
        result.findViewById(R.id.btnOk).performClick();
        assertNotEquals(hindi, question.getText().toString());
        assertTrue(texts(game.findViewById(R.id.rcv_answer)).isEmpty());
    }

    @Test
    public void pronunciationSpeaksTheTypedTextAndTranslateOpensTheTranslator() {
        Activity screen = Robolectric.buildActivity(PronunciationActivity.class, fromTile("Pronunciation")).setup().get();
        EditText input = screen.findViewById(R.id.etSearchWord);
        screen.findViewById(R.id.btnListen).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());

        input.setText("  Good morning ");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_clear).getVisibility());
        screen.findViewById(R.id.btnListen).performClick();
        assertEquals("Good morning", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        screen.findViewById(R.id.btnTranslate).performClick();
        assertEquals(TranslatorActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, input.length());
        assertEquals(View.GONE, screen.findViewById(R.id.btnTranslate).getVisibility());
    }

    @Test
    public void speakLearnTurnsSpeechIntoATranslatedRowThatIsSpokenAndCachesIt() {
        Activity screen = Robolectric.buildActivity(SpeakLearnActivity.class, fromTile("Speak & Learn")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewList);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorContainer).getVisibility());

        say(screen, "Hello Friend");
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = tiles(list).get(0);
        assertEquals("Hello Friend", ((TextView) row.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("नमस्ते दोस्त", ((TextView) row.findViewById(R.id.tv_left_to)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.errorContainer).getVisibility());
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("नमस्ते दोस्त", shadowOf(speech).getLastSpokenText());

        // Said again with the server gone, the translation comes from SpeakLearnHistory at once.
        server.stop();
        serverStopped = true;
        shadowOf(speech).clearLastSpokenText();
        say(screen, "Hello Friend");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("नमस्ते दोस्त", ((TextView) tiles(list).get(1).findViewById(R.id.tv_left_to)).getText().toString());
        assertEquals("नमस्ते दोस्त", shadowOf(speech).getLastSpokenText());
    }

    @Test
    public void pickedTilesGoBackJumbleToTheEndScrabbleToWhereTheyWereTaken() {
        Activity jumble = Robolectric.buildActivity(JumbleSentenceActivity.class, fromTile("Jumble Sentence")).setup().get();
        await(() -> ((TextView) jumble.findViewById(R.id.tv_question)).length() > 0);
        RecyclerView words = jumble.findViewById(R.id.rcv_question);
        RecyclerView picked = jumble.findViewById(R.id.rcv_answer);
        List<String> before = texts(words);
        tiles(words).get(0).performClick();
        tiles(words).get(0).performClick();
        assertEquals(before.subList(0, 2), texts(picked));
        tiles(picked).get(0).performClick();
        List<String> expected = new ArrayList<>(before.subList(2, before.size()));
        expected.add(before.get(0));
        assertEquals(expected, texts(words));
        assertEquals(View.VISIBLE, jumble.findViewById(R.id.btn_check_answer).getVisibility());
        tiles(picked).get(0).performClick();
        assertEquals(View.GONE, jumble.findViewById(R.id.btn_check_answer).getVisibility());

        Activity scrabble = Robolectric.buildActivity(ScrabbleGameActivity.class, fromTile("Scrabble")).setup().get();
        await(() -> ((TextView) scrabble.findViewById(R.id.tv_question)).length() > 0);
        RecyclerView letters = scrabble.findViewById(R.id.rcv_question);
        before = texts(letters);
        tiles(letters).get(2).performClick();
        assertEquals(before.subList(2, 3), texts(scrabble.findViewById(R.id.rcv_answer)));
        tiles(scrabble.findViewById(R.id.rcv_answer)).get(0).performClick();
        assertEquals(before, texts(letters));
        assertEquals(View.GONE, scrabble.findViewById(R.id.btn_check_answer).getVisibility());
    }

    @Test
    public void offlineTheGamesSayNoInternetAndClose() throws Exception {
        Intent jumble = fromTile("Jumble Sentence");
        Intent scrabble = fromTile("Scrabble");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Intent game : Arrays.asList(jumble, scrabble)) {
            ShadowToast.reset();
            Activity screen = Robolectric.buildActivity(Class.forName(game.getComponent().getClassName())
                    .asSubclass(Activity.class), game).setup().get();
            assertTrue(screen.isFinishing());
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Launches the app and taps the home tile with this title; gives the intent the app starts.
     */
    private static Intent fromTile(String title) {
        MainActivity main = AppLauncher.launch();
        for (View tile : AppLauncher.tiles(main)) {
            if (AppLauncher.title(tile).equals(title)) {
                tile.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("No tile " + title);
    }

    /**
     * Taps "speak" on the from side and hands back the recognizer's result for the intent it sent.
     */
    private static void say(Activity screen, String spoken) {
        screen.findViewById(R.id.imgSpeakFrom).performClick();
        Intent listen = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        assertEquals("en", listen.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(screen).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(spoken))));
    }

    private static Dialog check(Activity game) {
        View button = game.findViewById(R.id.btn_check_answer);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The rows of a tile list in adapter order, after laying it out.
     */
    private static List<View> tiles(RecyclerView row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 4000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            views.add(row.findViewHolderForAdapterPosition(i).itemView);
        }
        return views;
    }

    private static List<String> texts(RecyclerView row) {
        List<String> texts = new ArrayList<>();
        for (View tile : tiles(row)) {
            texts.add(((TextView) tile.findViewById(R.id.tv_answer)).getText().toString());
        }
        return texts;
    }

    private static void tap(RecyclerView row, String text) {
        tiles(row).get(texts(row).indexOf(text)).performClick();
    }

    private static List<String> sorted(String[] items) {
        List<String> list = new ArrayList<>(Arrays.asList(items));
        Collections.sort(list);
        return list;
    }

    /**
     * Question to answer, from the data file the API stand-in serves.
     */
    private static Map<String, String> served(String file, String questionKey, String answerKey) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(ApiStubServer.DEFAULT_DATA_DIR, file)), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, String> answers = new HashMap<>();
        for (JsonElement item : data.getAsJsonArray("data")) {
            answers.put(item.getAsJsonObject().get(questionKey).getAsString(),
                    item.getAsJsonObject().get(answerKey).getAsString());
        }
        return answers;
    }

    /**
     * Idles the main looper (where Volley delivers) until the condition holds.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("not in time", condition.getAsBoolean());
    }
}
