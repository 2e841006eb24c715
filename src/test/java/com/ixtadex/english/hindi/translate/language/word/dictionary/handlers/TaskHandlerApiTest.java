/*
 * Drives TaskHandler's translateWords, phrases and getVocabularies requests against one
 * ApiStubServer shared by the whole class, and checks the responses the way a screen would read
 * them. Before each test, setUp reloads GlobalReferenceEngine's config and builds a fresh Activity
 * to pass as the context. Each test hands its call to await, which idles the main looper until the
 * ResponseHandler answers. An onError callback, or no callback within 20 seconds, fails the test.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.PhrasesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.VocabulariesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Vocabulary;
import com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver.ApiStubServer;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * TaskHandler requests against the API stand-in, made and answered the way the screens do it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHandlerApiTest {

    private static ApiStubServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiStubServer.startForApp(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // As MainActivity.onResume does: the remote config gives the API base URL.
        GlobalReferenceEngine.updateConfig(FirebaseRemoteConfig.getInstance());
        // setup() drives the activity through create, start and resume, so the requests get a live
        // context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void translateWordsTranslatesWordByWordAndKeepsUnknownWords() {
        // Words are mapped one at a time with their order kept: "is good." becomes "है अच्छा."
        // with the full stop carried along, and "Ravi", which has no entry, passes through
        // unchanged.
        TranslateWordsResponse response = await(handler ->
                TaskHandler.getInstance().translateWords(activity, true, "My friend Ravi is good.", "en", "hi", handler));
        assertEquals(200, response.getStatusCode());
        assertEquals("मेरा दोस्त Ravi है अच्छा.", response.getText());

        // The reverse pair gives lowercase English in the Hindi word order, so the mapping runs
        // word by word in both directions.
        response = await(handler ->
                TaskHandler.getInstance().translateWords(activity, true, "मेरा दोस्त अच्छा है", "hi", "en", handler));
        assertEquals("my friend good is", response.getText());
    }

    @Test
    public void uncoveredLanguagePairGetsNon200WithMessage() {
        TranslateWordsResponse response = await(handler ->
                TaskHandler.getInstance().translateWords(activity, true, "good", "en", "fr", handler));
        // An uncovered pair still comes back through onResponse, since await would fail on
        // onError; only the status code and message carry the failure.
        assertNotEquals(200, response.getStatusCode());
        assertTrue(response.getStatusMessage().contains("en to fr"));
    }

    @Test
    public void phrasesReturnsEveryMeaningInTheWordList() {
        PhrasesResponse response = await(handler ->
                TaskHandler.getInstance().phrases(activity, true, "Good", "en", "hi", handler));
        assertEquals(200, response.getStatusCode());
        // The capitalised "Good" still matches, and both meanings come back in the order given.
        assertArrayEquals(new String[]{"अच्छा", "भला"}, response.getPhrases());
    }

    @Test
    public void getVocabulariesReturnsTheTopicsWithTheirWords() {
        VocabulariesResponse response = await(handler ->
                TaskHandler.getInstance().getVocabularies(activity, true, handler));
        assertEquals(200, response.getStatusCode());
        assertEquals(3, response.getData().size());
        // Relies on the topics keeping the server's order, with fruits first.
        Vocabulary fruits = response.getData().get(0);
        assertEquals("फल", fruits.getTitleHindi());
        assertEquals("सेब", fruits.getVocabularyDataList().get(0).getWordHindi());
    }

    /**
     * Lets each test pass its TaskHandler call as a lambda that takes the handler await builds.
     */
    private interface Call<T> {
        void make(TaskHandler.ResponseHandler<T> handler);
    }

    /**
     * Makes the call, then idles the main looper (where Volley delivers) until a callback came.
     * onError fails the test with its message.
     */
    private static <T> T await(Call<T> call) {
        // AtomicReference lets the anonymous handler store a value from inside its callback, where
        // a plain local could not be assigned.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        call.make(new TaskHandler.ResponseHandler<T>() {
            @Override
            public void onResponse(T response) {
                result.set(response);
            }

            @Override
            public void onError(String errorMsg) {
                error.set(errorMsg);
            }
        });
        // A 20-second limit makes a request that never answers fail the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            // Robolectric runs posted main-looper work only when idled, so the Volley callbacks
            // fire here and nowhere else.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the network threads time to work between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, since await declares no checked
                // exceptions.
                throw new AssertionError(e);
            }
        }
        // Checked before the timeout so an onError message appears in the failure instead of a
        // bare "no response in time".
        assertEquals(null, error.get());
        assertTrue("no response in time", result.get() != null);
        return result.get();
    }
}
