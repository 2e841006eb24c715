/*
 * Writes rows into the translation, speak-and-learn and scanned history tables through their table
 * adapters, then reads them back to check lookups, newest-first order, and what happens when the
 * same text is written again. Every write and read uses a fresh adapter built on the Robolectric
 * application context and passes true as the last argument. Small builders make the model objects,
 * and the list helpers reduce results to their texts so that order can be compared.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.SpeakLearnHistory;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The history tables in translator.sqlite, written and read through the table adapters the way the
 * screens do: a new adapter per step, closing the database after each call.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTablesTest {

    /**
     * The Robolectric application context that every adapter in these tests is built on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void translateHistoryIsFoundByTextAndPairListedNewestFirstAndRepeatsAreRaised() {
        insert(translation("good", "अच्छा", "en", "hi"));
        insert(translation("friend", "दोस्त", "en", "hi"));

        // A lookup needs the text and both language codes; the same text under the reversed pair
        // finds nothing.
        assertEquals("अच्छा", new TranslateWordsHistoryTableAdapter(context)
                .getTranslateWordsHistoryByDetails("good", "en", "hi", true).getTextTo());
        assertNull(new TranslateWordsHistoryTableAdapter(context)
                .getTranslateWordsHistoryByDetails("good", "hi", "en", true));
        // friend was inserted after good, so it is listed first.
        assertEquals(Arrays.asList("friend", "good"), translateTexts());

        // A repeat keeps one row and its first translation, and moves to the top.
        insert(translation("good", "भला", "en", "hi"));
        assertEquals(Arrays.asList("good", "friend"), translateTexts());
        // The row moved to the top still holds the first translation and not the later one.
        assertEquals("अच्छा", new TranslateWordsHistoryTableAdapter(context)
                .getTranslateWordsHistoryList(true).get(0).getTextTo());

        // A missing translation writes nothing.
        insert(translation("bad", null, "en", "hi"));
        // bad was not written, so the list still holds the same two rows.
        assertEquals(Arrays.asList("good", "friend"), translateTexts());
    }

    @Test
    public void speakLearnHistoryIsFoundByTextAndPairKeepsTheSpeakerAndRaisesRepeats() {
        insert(speech("नमस्ते", "hello", "hi", "en", false));
        insert(speech("thank you", "धन्यवाद", "en", "hi", true));

        SpeakLearnHistory found = new SpeakLearnHistoryTableAdapter(context)
                .getSpeakLearnHistoryByDetails("नमस्ते", "hi", "en", true);
        assertEquals("hello", found.getTextTo());
        // The speaker flag is stored and read back along with the texts.
        assertFalse(found.isFrom());
        assertNull(new SpeakLearnHistoryTableAdapter(context)
                .getSpeakLearnHistoryByDetails("नमस्ते", "en", "hi", true));
        assertEquals(Arrays.asList("thank you", "नमस्ते"), speechTexts());

        // The same text and pair again, this time with a different translation and the flag set.
        insert(speech("नमस्ते", "hi", "hi", "en", true));
        List<SpeakLearnHistory> list = new SpeakLearnHistoryTableAdapter(context).getSpeakLearnHistoryList(true);
        assertEquals(Arrays.asList("नमस्ते", "thank you"), speechTexts());
        // The raised row keeps its first translation and its first flag.
        assertEquals("hello", list.get(0).getTextTo());
        assertFalse(list.get(0).isFrom());
    }

    @Test
    public void scannedResultIsSavedOnceAndFavouritesAreListedNewestFirst() {
        Scanned first = new ScannedHistoryTableAdapter(context).saveIfNotPresent(scan("नमस्ते दुनिया", 1000L), true);
        // A saved record comes back with a positive id.
        assertTrue(first.getId() > 0);
        // Saving the same text again updates the stored row instead of adding one.
        Scanned again = new ScannedHistoryTableAdapter(context).saveIfNotPresent(scan("नमस्ते दुनिया", 5000L), true);
        assertEquals(first.getId(), again.getId());
        // The stored row keeps its first date, 1000, rather than the new 5000.
        assertEquals(1000L, (long) again.getDate());
        Scanned second = new ScannedHistoryTableAdapter(context).saveIfNotPresent(scan("hello world", 2000L), true);

        // hello world, which was saved last and has the later date, comes first.
        assertEquals(Arrays.asList("hello world", "नमस्ते दुनिया"), scannedTexts(new ScannedHistoryTableAdapter(context).getScannedList(true)));
        // Nothing is marked as a favourite yet.
        assertTrue(new ScannedHistoryTableAdapter(context).getFavoriteScannedList(true).isEmpty());

        // As the result screen's favourite button does: the same record with the flag flipped.
        new ScannedHistoryTableAdapter(context).saveIfNotPresent(first.copy(true), false);
        new ScannedHistoryTableAdapter(context).saveIfNotPresent(second.copy(true), false);
        assertEquals(Arrays.asList("hello world", "नमस्ते दुनिया"), scannedTexts(new ScannedHistoryTableAdapter(context).getFavoriteScannedList(true)));

        // Unmarking removes the row from the favourites only; the full list below still holds both
        // rows.
        new ScannedHistoryTableAdapter(context).saveIfNotPresent(second.copy(false), true);
        assertEquals(Arrays.asList("नमस्ते दुनिया"), scannedTexts(new ScannedHistoryTableAdapter(context).getFavoriteScannedList(true)));
        assertEquals(2, new ScannedHistoryTableAdapter(context).getScannedList(true).size());
    }

    private void insert(TranslateWordsHistory history) {
        new TranslateWordsHistoryTableAdapter(context).insertTranslateWordsHistory(history, true);
    }

    private void insert(SpeakLearnHistory history) {
        new SpeakLearnHistoryTableAdapter(context).insertSpeakLearnHistory(history, true);
    }

    private static TranslateWordsHistory translation(String from, String to, String langFrom, String langTo) {
        TranslateWordsHistory history = new TranslateWordsHistory();
        history.setTextFrom(from);
        history.setTextTo(to);
        history.setLangFrom(langFrom);
        history.setLangTo(langTo);
        return history;
    }

    private static SpeakLearnHistory speech(String from, String to, String langFrom, String langTo, boolean isFrom) {
        SpeakLearnHistory history = new SpeakLearnHistory();
        history.setTextFrom(from);
        history.setTextTo(to);
        history.setLangFrom(langFrom);
        history.setLangTo(langTo);
        history.setFrom(isFrom);
        return history;
    }

    private static Scanned scan(String text, long date) {
        Scanned scanned = new Scanned();
        scanned.setText(text);
        scanned.setDate(date);
        // The image path is built from the date, so each record gets a different path.
        scanned.setImageUri("/files/" + date + ".png");
        scanned.setTextLanguage("hi");
        return scanned;
    }

    /**
     * Gives the source texts in the order the adapter lists them.
     */
    private List<String> translateTexts() {
        List<String> texts = new ArrayList<>();
        for (TranslateWordsHistory history : new TranslateWordsHistoryTableAdapter(context).getTranslateWordsHistoryList(true)) {
            texts.add(history.getTextFrom());
        }
        return texts;
    }

    private List<String> speechTexts() {
        List<String> texts = new ArrayList<>();
        for (SpeakLearnHistory history : new SpeakLearnHistoryTableAdapter(context).getSpeakLearnHistoryList(true)) {
            texts.add(history.getTextFrom());
        }
        return texts;
    }

    private static List<String> scannedTexts(List<Scanned> list) {
        List<String> texts = new ArrayList<>();
        for (Scanned scanned : list) {
            texts.add(scanned.getText());
        }
        return texts;
    }
}
