/*
 * Robolectric test that launches the app through SplashActivity, reads every home tile, clicks
 * each one in turn and records the screen each click starts. It then checks both lists in order.
 * It also rebinds the home list and checks that the banner slot holds a single view.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.ScanTranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheTilesOfInitDataAndEachOpensItsScreen() {
        MainActivity main = AppLauncher.launch();
        assertEquals(main.getString(R.string.app_name), AppLauncher.text(main, R.id.action_bar_title));
        List<View> tiles = AppLauncher.tiles(main);
        List<String> titles = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (View tile : tiles) {
            titles.add(AppLauncher.title(tile));
            // Each click is followed by idling the main looper, so posted click work runs before
            // the started intent is read. getNextStartedActivity also consumes that intent, so the
            // next tile sees only its own.
            tile.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            // The tile title is the failure message, so a failure names the tile that started
            // nothing.
            assertNotNull(AppLauncher.title(tile), started);
            opened.add(started.getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList("Translator", "Scan & Translate", "Speak & Learn", "Conversations",
                "Common Phrases", "Offline Dictionary", "Online Dictionary", "Vocabulary", "Practice Words",
                "Practice Sentences", "Jumble Sentence", "Scrabble", "Pronunciation"), titles);
        // The scan screen sits in a subpackage, so its short name is built: dropping the app
        // package and its dot leaves scan.ScanTranslateActivity, and the leading dot gives
        // .scan.ScanTranslateActivity.
        assertEquals(Arrays.asList(".TranslatorActivity", "." + ScanTranslateActivity.class.getName()
                        .substring(main.getPackageName().length() + 1), ".SpeakLearnActivity",
                ".ConversationListActivity", ".PhrasesListActivity", ".OfflineDictionaryActivity",
                ".OnlineDictionaryActivity", ".VocabularyActivity", ".PracticeWordActivity",
                ".PracticeSentenceActivity", ".JumbleSentenceActivity", ".ScrabbleGameActivity",
                ".PronunciationActivity"), opened);

        // Bound again, the home banner slot holds one banner, not a stack of them.
        RecyclerView widgets = main.findViewById(R.id.widgetsRecyclerView);
        widgets.getAdapter().notifyDataSetChanged();
        // Lays the list out so that the rebind really binds the rows again before the banner slot
        // is counted.
        AppLauncher.rows(widgets);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.betweenAd)).getChildCount());
    }
}
