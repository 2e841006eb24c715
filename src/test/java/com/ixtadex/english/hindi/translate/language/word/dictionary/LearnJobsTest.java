/*
 * Drives four learning screens under Robolectric, each built from the intent its home tile
 * produces and fed by one ApiStubServer shared by every test in the class, then checks how the
 * practice-word and common-phrase lists use their saved replies. Background fetches finish at
 * unknown times, so tests wait with AppLauncher.await before reading rows through the AppLauncher
 * text helpers. Fetch times, saved replies and language picks live in PreferencesHelper, so
 * several asserts depend on what is stored there when the test runs. Speech, clipboard and started
 * intents are read back through AppLauncher and Robolectric shadows.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.TabPagerAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.QuestionAnswerResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver.ApiStubServer;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 7 to 10 (common phrases, conversations, vocabulary, practice lists) run from their home
 * tiles against the API stand-in, then the cache rules the lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest {

    private static ApiStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The argument 0 is passed to ApiStubServer.startForApp as it stands; the server has to be
        // up before any activity below starts its first fetch.
        server = ApiStubServer.startForApp(0);
    }

    @AfterClass
    public static void stopServer() {
        // Releases the server once all tests in the class have run.
        server.stop();
    }

    @Before
    public void setUp() {
        // Reloaded before each test so every screen built in it reads the remote config values.
        AppLauncher.loadRemoteConfig();
    }

    @Test
    public void commonPhrasesForAPairThenACategorysTabsAndATaglinesCopyShareSpeak() {
        // setup() takes the activity through create, start and resume, which is what starts the
        // category fetch.
        PhrasesListActivity list = Robolectric.buildActivity(PhrasesListActivity.class,
                AppLauncher.fromTile("Common Phrases")).setup().get();
        RecyclerView categories = list.findViewById(R.id.recyclerViewList);
        // The list fills only when the background fetch returns, so the test waits for at least
        // one item before reading rows.
        AppLauncher.await(() -> categories.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Greetings", "Travel"), AppLauncher.texts(categories, R.id.txvName));

        // Hindi to English through the language list: fetched again for the new pair.
        AppLauncher.pickLanguage(list, R.id.txvLangFrom, "Hindi");
        AppLauncher.pickLanguage(list, R.id.txvLangTo, "English");
        // Changing the pair starts a new fetch; the wait ends only when the first category name
        // becomes the text served for Hindi as the source, which shows the list was replaced and
        // not kept.
        AppLauncher.await(() -> "अभिवादन".equals(AppLauncher.texts(categories, R.id.txvName).get(0)));
        assertEquals("Hindi", AppLauncher.text(list, R.id.txvLangFrom));

        // Swap shows the other side of the same list and opens categories in reverse.
        list.findViewById(R.id.imgChangeLanguage).performClick();
        // Asserted without waiting: the swapped names appear at once, with no fetch in between.
        assertEquals(Arrays.asList("Greetings", "Travel"), AppLauncher.texts(categories, R.id.txvName));
        assertEquals("English", AppLauncher.text(list, R.id.txvLangFrom));
        AppLauncher.rows(categories).get(0).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // details activity itself from this intent.
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals("reverse", details.getStringExtra("dataFlow"));

        // The controller is kept so the test can destroy the activity later and check what happens
        // to its speech engine.
        ActivityController<PhrasesDetailsActivity> shown = Robolectric.buildActivity(PhrasesDetailsActivity.class, details).setup();
        PhrasesDetailsActivity category = shown.get();
        // Runs work posted to the main looper so the title and tabs are in place before they are
        // read.
        AppLauncher.idle();
        assertEquals("Greetings", AppLauncher.text(category, R.id.action_bar_title));
        TabLayout tabs = category.findViewById(R.id.tabs);
        assertEquals("Meeting", tabs.getTabAt(0).getText().toString());
        assertEquals("Parting", tabs.getTabAt(1).getText().toString());

        // Selecting the second tab moves the pager to index 1; idle lets that page lay out its
        // rows.
        tabs.getTabAt(1).select();
        AppLauncher.idle();
        ViewPager pager = category.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // The fragment at index 1 of the pager's TabPagerAdapter holds the Parting list, read
        // through its view.
        View parting = ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView();
        View goodNight = AppLauncher.rows(parting.findViewById(R.id.recyclerViewList)).get(0);
        assertEquals("Good night", AppLauncher.text(goodNight, R.id.txvName));
        assertEquals("शुभ रात्रि", AppLauncher.text(goodNight, R.id.txvTranslatedValue));

        // Copy puts only the translated side on the clipboard, not the English phrase.
        goodNight.findViewById(R.id.imgCopy).performClick();
        assertEquals("शुभ रात्रि", AppLauncher.clipboardText(category));
        goodNight.findViewById(R.id.imgShare).performClick();
        // Share goes through a chooser, so the started intent is the chooser and the send intent
        // sits in its EXTRA_INTENT; its text is the English line tagged "(en)", a newline, then
        // the Hindi line tagged "(hi)".
        Intent share = shadowOf(category).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Good night (en)\nशुभ रात्रि (hi)", share.getStringExtra(Intent.EXTRA_TEXT));
        goodNight.findViewById(R.id.imgVoice).performClick();
        // The voice button sends the translated side to the speech engine, not the English one.
        assertEquals("शुभ रात्रि", AppLauncher.lastSpoken());
        shown.destroy();
        // Destroying the details screen has to shut down the engine it created, which is the last
        // one Robolectric recorded.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());

        // A pick after the swap fetches the shown pair, lists it as fetched and saves both sides.
        PreferencesHelper.setCommonPhrasesLastFetchTime(0);
        AppLauncher.pickLanguage(list, R.id.txvLangFrom, "English");
        AppLauncher.await(() -> PreferencesHelper.getCommonPhrasesLastFetchTime() > 0);
        assertEquals(Arrays.asList("Greetings", "Travel"), AppLauncher.texts(categories, R.id.txvName));
        assertEquals("Hindi", PreferencesHelper.getCommonPhrasesLanguageName("TO"));
    }

    @Test
    public void conversationPlayedToItsEndThroughRecognizerResultsAndTryAgainStartsItOver() {
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class,
                AppLauncher.fromTile("Conversations")).setup().get();
        RecyclerView conversations = list.findViewById(R.id.recyclerViewList);
        // Waits for the fetched list before reading titles.
        AppLauncher.await(() -> conversations.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Meeting a friend", "At the market"), AppLauncher.texts(conversations, R.id.txvTitle));
        // The difficulty label comes from the first served conversation.
        assertEquals("Easy", AppLauncher.texts(conversations, R.id.txvDifficultyLevel).get(0));

        AppLauncher.rows(conversations).get(0).performClick();
        // Tapping a conversation opens a confirmation dialog, not a screen.
        Dialog start = ShadowDialog.getLatestDialog();
        assertEquals("Start a conversation with Rahul ?", AppLauncher.text(start, R.id.txvConversation));
        start.findViewById(R.id.btnPlay).performClick();
        // Play starts the details screen, which the test then builds from this recorded intent.
        Intent play = shadowOf(list).getNextStartedActivity();

        ConversationDetailsActivity details = Robolectric.buildActivity(ConversationDetailsActivity.class, play).setup().get();
        RecyclerView lines = details.findViewById(R.id.recyclerViewConversation);
        // Each row shows the English line, a newline, then its Hindi line; left rows are the other
        // side's lines, right rows the lines the user has to say.
        assertEquals("Hello, how are you?\nनमस्ते, आप कैसे हैं?", AppLauncher.texts(lines, R.id.tv_left).get(0));
        assertEquals("I am fine, thank you.\nमैं ठीक हूँ, धन्यवाद।", AppLauncher.texts(lines, R.id.tv_right).get(0));

        // A wrong attempt: the dialog tells how close it came, and Try again keeps the line.
        assertEquals("73 % Matched", say(details, "I am good thank you"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTryAgain).performClick();
        assertEquals(1, AppLauncher.rows(lines).size());

        String[] mine = {"I am fine, thank you", "my name is Amit", "Nice to meet you too!"};
        for (int i = 0; i < mine.length; i++) {
            assertEquals("100 % Matched", say(details, mine[i]));
            ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
            AppLauncher.idle();
            // Rows start at 1; after the Next for i = 0 there are 2, after i = 1 there are 3, and
            // after i = 2 min(4, 3) keeps 3, since the conversation has three rows and the last
            // Next ends it instead of adding one.
            assertEquals(Math.min(i + 2, 3), AppLauncher.rows(lines).size());
        }
        Dialog complete = ShadowDialog.getLatestDialog();
        // The completion dialog is told apart from a match dialog by its Exit button.
        assertTrue(complete.isShowing() && complete.findViewById(R.id.btnExit) != null);

        // Here Try again restarts the whole conversation: the screen finishes and starts a fresh
        // copy of itself.
        complete.findViewById(R.id.btnTryAgain).performClick();
        assertTrue(details.isFinishing());
        Intent again = shadowOf(details).getNextStartedActivity();
        ConversationDetailsActivity restarted = Robolectric.buildActivity(ConversationDetailsActivity.class, again).setup().get();
        assertEquals("Meeting a friend", AppLauncher.text(restarted, R.id.action_bar_title));
        // The restarted run begins again with only the first row.
        assertEquals(1, AppLauncher.rows(restarted.findViewById(R.id.recyclerViewConversation)).size());

        // Leaving mid-way asks first.
        restarted.onBackPressed();
        // Confirming with Yes is what finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(restarted.isFinishing());
    }

    @Test
    public void vocabularyTopicsThenATopicsWordsSpoken() {
        VocabularyActivity topics = Robolectric.buildActivity(VocabularyActivity.class,
                AppLauncher.fromTile("Vocabulary")).setup().get();
        RecyclerView list = topics.findViewById(R.id.recyclerViewVocabularyList);
        // Waits for the fetched topics before reading them.
        AppLauncher.await(() -> list.getAdapter().getItemCount() > 0);
        // Three topics and no ad row: a placeholder goes only before an existing row.
        assertEquals(Arrays.asList("Fruits", "Colours", "Family"), AppLauncher.texts(list, R.id.txvEnglish));
        // The Hindi column of the first topic.
        assertEquals("फल", AppLauncher.texts(list, R.id.txvHindi).get(0));

        AppLauncher.rows(list).get(0).performClick();
        // The topic tap starts the detail screen, built here from the recorded intent.
        VocabularyDetailActivity fruits = Robolectric.buildActivity(VocabularyDetailActivity.class,
                shadowOf(topics).getNextStartedActivity()).setup().get();
        assertEquals("Fruits", AppLauncher.text(fruits, R.id.action_bar_title));
        RecyclerView words = fruits.findViewById(R.id.recyclerViewVocabularyList);
        // The ad row at index 3 sits between Banana and Grapes, and taps count it.
        List<View> rows = AppLauncher.rows(words);
        assertEquals(5, rows.size());
        assertEquals("Grapes", AppLauncher.text(rows.get(4), R.id.txvEnglish));
        // Speaking the Grapes row is read back through AppLauncher.lastSpoken.
        rows.get(4).findViewById(R.id.iv_speech).performClick();
        // The spoken text joins the English word, the words "kaa matlab hotaa he" and the Hindi
        // word.
        assertEquals("Grapes kaa matlab hotaa he अंगूर", AppLauncher.lastSpoken());
        AppLauncher.rebindKeepsOneEngine(words);
    }

    @Test
    public void practiceWordAndSentenceListsSpoken() {
        // The main screen is launched first and both practice screens are built from its tiles.
        MainActivity main = AppLauncher.launch();
        PracticeWordActivity words = Robolectric.buildActivity(PracticeWordActivity.class,
                AppLauncher.fromTile(main, "Practice Words")).setup().get();
        RecyclerView wordList = words.findViewById(R.id.recyclerViewList);
        AppLauncher.await(() -> wordList.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Happy", "Water", "Morning", "Beautiful", "Friend"),
                AppLauncher.texts(wordList, R.id.txvEnglish));
        AppLauncher.rows(wordList).get(0).findViewById(R.id.iv_speech).performClick();
        // Same spoken pattern as the vocabulary words: English word, fixed words, Hindi word.
        assertEquals("Happy kaa matlab hotaa he खुश", AppLauncher.lastSpoken());
        AppLauncher.rebindKeepsOneEngine(wordList);

        PracticeSentenceActivity sentences = Robolectric.buildActivity(PracticeSentenceActivity.class,
                AppLauncher.fromTile(main, "Practice Sentences")).setup().get();
        RecyclerView sentenceList = sentences.findViewById(R.id.recyclerViewList);
        AppLauncher.await(() -> sentenceList.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("How are you?", "What is your name?", "Where do you live?", "I am learning Hindi."),
                AppLauncher.texts(sentenceList, R.id.txvEnglish));
        assertEquals("आप कैसे हैं?", AppLauncher.texts(sentenceList, R.id.txvHindi).get(0));
    }

    @Test
    public void freshCacheIsShownWithoutTheServerAnOldOneIsFetchedAgainAndOfflineShowsNothing() {
        // One hour old, 3,600,000 ms before now: recent enough that the screen has to use the
        // saved reply.
        long fresh = System.currentTimeMillis() - 3600000L;
        // The saved reply holds a single row, so a later count above one shows a fresh fetch
        // replaced it.
        PreferencesHelper.setPracticeWordsResponse(new Gson().fromJson(
                "{\"statusCode\":200,\"data\":[{\"question\":\"Cached\",\"answer\":\"सहेजा\"}]}", QuestionAnswerResponse.class));
        PreferencesHelper.setPracticeWordsLastFetchTime(fresh);
        // Built with no tile intent; Robolectric supplies a default one.
        PracticeWordActivity cached = Robolectric.buildActivity(PracticeWordActivity.class).setup().get();
        AppLauncher.idle();
        assertEquals(Arrays.asList("Cached"),
                AppLauncher.texts(cached.findViewById(R.id.recyclerViewList), R.id.txvEnglish));
        // The unchanged fetch time confirms no request was made.
        assertEquals(fresh, PreferencesHelper.getPracticeWordsLastFetchTime());

        ConnectivityManager connectivity = (ConnectivityManager) cached.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the screen see no connection; the saved network is put
        // back after the check so the last part can fetch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PracticeWordActivity offline = Robolectric.buildActivity(PracticeWordActivity.class).setup().get();
        // Offline, the empty layout shows and the list hides even though the fresh cache above is
        // still saved.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.recyclerViewList).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // 97 hours old, 97 × 3,600,000 = 349,200,000 ms before now: old enough that the screen
        // fetches again.
        long old = System.currentTimeMillis() - 97 * 3600000L;
        PreferencesHelper.setPracticeWordsLastFetchTime(old);
        PracticeWordActivity refetched = Robolectric.buildActivity(PracticeWordActivity.class).setup().get();
        RecyclerView list = refetched.findViewById(R.id.recyclerViewList);
        // More than one item means the server's list replaced the one-row cache.
        AppLauncher.await(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("Happy", AppLauncher.texts(list, R.id.txvEnglish).get(0));
        // A later fetch time and a stored reply with status 200 show the new reply was saved.
        assertTrue(PreferencesHelper.getPracticeWordsLastFetchTime() > old);
        assertEquals(200, PreferencesHelper.getPracticeWordsResponse().getStatusCode());
    }

    @Test
    public void pairWithoutPhrasesShowsTheEmptyPanelAndItsSavedReplyIsNotUsedAgain() {
        // Index and name are set together for the FROM side, so the stored pick is French at index
        // 24.
        PreferencesHelper.setCommonPhrasesLanguageIndex("FROM", 24);
        PreferencesHelper.setCommonPhrasesLanguageName("FROM", "French");
        PhrasesListActivity french = Robolectric.buildActivity(PhrasesListActivity.class).setup().get();
        // The fetch time is still recorded although the server answers this pair with no phrases.
        AppLauncher.await(() -> PreferencesHelper.getCommonPhrasesLastFetchTime() > 0);
        AppLauncher.idle();
        // The stored reply carries the server's 404.
        assertEquals(404, PreferencesHelper.getCommonPhrasesResponse().getStatusCode());
        assertEquals(View.VISIBLE, french.findViewById(R.id.errorContainer).getVisibility());
        assertEquals("Oops!", AppLauncher.text(french, R.id.titleTextView));
        assertEquals(french.getString(R.string.no_translate_history), AppLauncher.text(french, R.id.subtitleTextView));
        // The empty panel offers no action button.
        assertEquals(View.GONE, french.findViewById(R.id.actionButton).getVisibility());

        // Back to English at index 19 for the FROM side.
        PreferencesHelper.setCommonPhrasesLanguageIndex("FROM", 19);
        PreferencesHelper.setCommonPhrasesLanguageName("FROM", "English");
        // The fetch time set for French is still recent, yet the categories load, so the saved 404
        // reply is not shown for this pair.
        PhrasesListActivity english = Robolectric.buildActivity(PhrasesListActivity.class).setup().get();
        RecyclerView categories = english.findViewById(R.id.recyclerViewList);
        AppLauncher.await(() -> categories.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Greetings", "Travel"), AppLauncher.texts(categories, R.id.txvName));
    }

    /**
     * Says the current line through the speech recognizer's result; returns the matching dialog's title.
     */
    private static String say(Activity screen, String spoken) {
        // The speak button starts the recognizer for a result.
        screen.findViewById(R.id.btnSpeak).performClick();
        // The recognizer intent is read back as a pending result request.
        ShadowActivity.IntentForResult listen = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());
        // Feeds RESULT_OK with the spoken text to the request started above.
        shadowOf(screen).receiveResult(listen.intent, Activity.RESULT_OK, AppLauncher.speechResult(spoken));
        // The title of the dialog that the result opens, e.g. "100 % Matched".
        return AppLauncher.text(ShadowDialog.getLatestDialog(), R.id.tvTitle);
    }
}
