package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.TabPagerAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.QuestionAnswerResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver.ApiStubServer;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs 7 to 10 (common phrases, conversations, vocabulary, practice lists) run from their home
 * tiles against the API stand-in, then the cache rules the lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest {

    private static ApiStubServer server;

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
        GlobalReferenceEngine.updateConfig(FirebaseRemoteConfig.getInstance());
    }

    @Test
    public void commonPhrasesForAPairThenACategorysTabsAndATaglinesCopyShareSpeak() {
        PhrasesListActivity list = Robolectric.buildActivity(PhrasesListActivity.class,
                fromHome(AppLauncher.launch(), "Common Phrases")).setup().get();
        RecyclerView categories = list.findViewById(R.id.recyclerViewList);
        await(() -> categories.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Greetings", "Travel"), texts(categories, R.id.txvName));

        // Hindi to English through the language list: fetched again for the new pair.
        pickLanguage(list, R.id.txvLangFrom, 35);
        pickLanguage(list, R.id.txvLangTo, 19);
        await(() -> "अभिवादन".equals(texts(categories, R.id.txvName).get(0)));
        assertEquals("Hindi", ((TextView) list.findViewById(R.id.txvLangFrom)).getText().toString());

        // Swap shows the other side of the same list and opens categories in reverse.
        list.findViewById(R.id.imgChangeLanguage).performClick();
        assertEquals(Arrays.asList("Greetings", "Travel"), texts(categories, R.id.txvName));
        assertEquals("English", ((TextView) list.findViewById(R.id.txvLangFrom)).getText().toString());
        rows(categories).get(0).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals("reverse", details.getStringExtra("dataFlow"));

        PhrasesDetailsActivity category = Robolectric.buildActivity(PhrasesDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Greetings", ((TextView) category.findViewById(R.id.action_bar_title)).getText().toString());
        TabLayout tabs = category.findViewById(R.id.tabs);
        assertEquals("Meeting", tabs.getTabAt(0).getText().toString());
        assertEquals("Parting", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = category.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        View parting = ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView();
        View goodNight = rows(parting.findViewById(R.id.recyclerViewList)).get(0);
        assertEquals("Good night", ((TextView) goodNight.findViewById(R.id.txvName)).getText().toString());
        assertEquals("शुभ रात्रि", ((TextView) goodNight.findViewById(R.id.txvTranslatedValue)).getText().toString());

        goodNight.findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) category.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("शुभ रात्रि", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        goodNight.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(category).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Good night (en)\nशुभ रात्रि (hi)", share.getStringExtra(Intent.EXTRA_TEXT));
        goodNight.findViewById(R.id.imgVoice).performClick();
        assertEquals("शुभ रात्रि", lastSpoken());
    }

    @Test
    public void conversationPlayedToItsEndThroughRecognizerResultsAndTryAgainStartsItOver() {
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class,
                fromHome(AppLauncher.launch(), "Conversations")).setup().get();
        RecyclerView conversations = list.findViewById(R.id.recyclerViewList);
        await(() -> conversations.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Meeting a friend", "At the market"), texts(conversations, R.id.txvTitle));
        assertEquals("Easy", texts(conversations, R.id.txvDifficultyLevel).get(0));

        rows(conversations).get(0).performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        assertEquals("Start a conversation with Rahul ?", text(start.findViewById(R.id.txvConversation)));
        start.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();

        ConversationDetailsActivity details = Robolectric.buildActivity(ConversationDetailsActivity.class, play).setup().get();
        RecyclerView lines = details.findViewById(R.id.recyclerViewConversation);
        assertEquals("Hello, how are you?\nनमस्ते, आप कैसे हैं?", texts(lines, R.id.tv_left).get(0));
        assertEquals("I am fine, thank you.\nमैं ठीक हूँ, धन्यवाद।", texts(lines, R.id.tv_right).get(0));

        // A wrong attempt: the dialog tells how close it came, and Try again keeps the line.
        assertEquals("73 % Matched", say(details, "I am good thank you"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTryAgain).performClick();
        assertEquals(1, rows(lines).size());

        String[] mine = {"I am fine, thank you", "my name is Amit", "Nice to meet you too!"};
        for (int i = 0; i < mine.length; i++) {
            assertEquals("100 % Matched", say(details, mine[i]));
            ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Math.min(i + 2, 3), rows(lines).size());
        }
        Dialog complete = ShadowDialog.getLatestDialog();
        assertTrue(complete.isShowing() && complete.findViewById(R.id.btnExit) != null);

        complete.findViewById(R.id.btnTryAgain).performClick();
        assertTrue(details.isFinishing());
        Intent again = shadowOf(details).getNextStartedActivity();
        ConversationDetailsActivity restarted = Robolectric.buildActivity(ConversationDetailsActivity.class, again).setup().get();
        assertEquals("Meeting a friend", ((TextView) restarted.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(1, rows(restarted.findViewById(R.id.recyclerViewConversation)).size());

        // Leaving mid-way asks first.
        restarted.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(restarted.isFinishing());
    }

    @Test
    public void vocabularyTopicsThenATopicsWordsSpoken() {
        VocabularyActivity topics = Robolectric.buildActivity(VocabularyActivity.class,
                fromHome(AppLauncher.launch(), "Vocabulary")).setup().get();
        RecyclerView list = topics.findViewById(R.id.recyclerViewVocabularyList);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Three topics and no ad row: a placeholder goes only before an existing row.
        assertEquals(Arrays.asList("Fruits", "Colours", "Family"), texts(list, R.id.txvEnglish));
        assertEquals("फल", texts(list, R.id.txvHindi).get(0));

        rows(list).get(0).performClick();
        VocabularyDetailActivity fruits = Robolectric.buildActivity(VocabularyDetailActivity.class,
                shadowOf(topics).getNextStartedActivity()).setup().get();
        assertEquals("Fruits", ((TextView) fruits.findViewById(R.id.action_bar_title)).getText().toString());
        RecyclerView words = fruits.findViewById(R.id.recyclerViewVocabularyList);
        // The ad row at index 3 sits between Banana and Grapes, and taps count it.
        List<View> rows = rows(words);
        assertEquals(5, rows.size());
        assertEquals("Grapes", text(rows.get(4).findViewById(R.id.txvEnglish)));
        rows.get(4).findViewById(R.id.iv_speech).performClick();
        assertEquals("Grapeskaa matlab hotaa heअंगूर", lastSpoken());
    }

    @Test
    public void practiceWordAndSentenceListsSpoken() {
        MainActivity main = AppLauncher.launch();
        PracticeWordActivity words = Robolectric.buildActivity(PracticeWordActivity.class,
                fromHome(main, "Practice Words")).setup().get();
        RecyclerView wordList = words.findViewById(R.id.recyclerViewList);
        await(() -> wordList.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Happy", "Water", "Morning", "Beautiful", "Friend"), texts(wordList, R.id.txvEnglish));
        rows(wordList).get(0).findViewById(R.id.iv_speech).performClick();
        assertEquals("Happykaa matlab hotaa heखुश", lastSpoken());

        PracticeSentenceActivity sentences = Robolectric.buildActivity(PracticeSentenceActivity.class,
                fromHome(main, "Practice Sentences")).setup().get();
        RecyclerView sentenceList = sentences.findViewById(R.id.recyclerViewList);
        await(() -> sentenceList.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("How are you?", "What is your name?", "Where do you live?", "I am learning Hindi."),
                texts(sentenceList, R.id.txvEnglish));
        assertEquals("आप कैसे हैं?", texts(sentenceList, R.id.txvHindi).get(0));
    }

    @Test
    public void freshCacheIsShownWithoutTheServerAnOldOneIsFetchedAgainAndOfflineShowsNothing() {
        long fresh = System.currentTimeMillis() - 3600000L;
        PreferencesHelper.setPracticeWordsResponse(new Gson().fromJson(
                "{\"statusCode\":200,\"data\":[{\"question\":\"Cached\",\"answer\":\"सहेजा\"}]}", QuestionAnswerResponse.class));
        PreferencesHelper.setPracticeWordsLastFetchTime(fresh);
        PracticeWordActivity cached = Robolectric.buildActivity(PracticeWordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Cached"), texts(cached.findViewById(R.id.recyclerViewList), R.id.txvEnglish));
        assertEquals(fresh, PreferencesHelper.getPracticeWordsLastFetchTime());

        ConnectivityManager connectivity = (ConnectivityManager) cached.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PracticeWordActivity offline = Robolectric.buildActivity(PracticeWordActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.recyclerViewList).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        long old = System.currentTimeMillis() - 97 * 3600000L;
        PreferencesHelper.setPracticeWordsLastFetchTime(old);
        PracticeWordActivity refetched = Robolectric.buildActivity(PracticeWordActivity.class).setup().get();
        RecyclerView list = refetched.findViewById(R.id.recyclerViewList);
        await(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("Happy", texts(list, R.id.txvEnglish).get(0));
        assertTrue(PreferencesHelper.getPracticeWordsLastFetchTime() > old);
        assertEquals(200, PreferencesHelper.getPracticeWordsResponse().getStatusCode());
    }

    @Test
    public void pairWithoutPhrasesShowsTheEmptyPanelAndItsSavedReplyIsNotUsedAgain() {
        PreferencesHelper.setCommonPhrasesLanguageIndex("FROM", 24);
        PreferencesHelper.setCommonPhrasesLanguageName("FROM", "French");
        PhrasesListActivity french = Robolectric.buildActivity(PhrasesListActivity.class).setup().get();
        await(() -> PreferencesHelper.getCommonPhrasesLastFetchTime() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(404, PreferencesHelper.getCommonPhrasesResponse().getStatusCode());
        assertEquals(View.VISIBLE, french.findViewById(R.id.errorContainer).getVisibility());
        assertEquals("Oops!", text(french.findViewById(R.id.titleTextView)));
        assertEquals(french.getString(R.string.no_translate_history), text(french.findViewById(R.id.subtitleTextView)));
        assertEquals(View.GONE, french.findViewById(R.id.actionButton).getVisibility());

        PreferencesHelper.setCommonPhrasesLanguageIndex("FROM", 19);
        PreferencesHelper.setCommonPhrasesLanguageName("FROM", "English");
        PhrasesListActivity english = Robolectric.buildActivity(PhrasesListActivity.class).setup().get();
        RecyclerView categories = english.findViewById(R.id.recyclerViewList);
        await(() -> categories.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Greetings", "Travel"), texts(categories, R.id.txvName));
    }

    /**
     * Clicks the home tile with this title and returns the intent the app starts for it.
     */
    private static Intent fromHome(MainActivity main, String title) {
        for (View tile : AppLauncher.tiles(main)) {
            if (title.equals(AppLauncher.title(tile))) {
                tile.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /**
     * Taps a language label, picks the row in LanguageListActivity and hands its result back.
     */
    private static void pickLanguage(Activity screen, int label, int row) {
        screen.findViewById(label).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        LanguageListActivity languages = Robolectric.buildActivity(LanguageListActivity.class, pick.intent).setup().get();
        ListView listView = languages.findViewById(R.id.languageListView);
        listView.performItemClick(null, row, row);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
    }

    /**
     * Says the current line through the speech recognizer's result; returns the matching dialog's title.
     */
    private static String say(Activity screen, String spoken) {
        screen.findViewById(R.id.btnSpeak).performClick();
        ShadowActivity.IntentForResult listen = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());
        ArrayList<String> results = new ArrayList<>(Arrays.asList(spoken));
        shadowOf(screen).receiveResult(listen.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle));
    }

    private static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getLastSpokenText();
    }

    /**
     * Idles the main looper, where Volley delivers, until the condition holds.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("not done in time", done.getAsBoolean());
    }

    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * The text of the view with this id in each row that has one (ad rows have none).
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            if (row.findViewById(id) != null) {
                texts.add(text(row.findViewById(id)));
            }
        }
        return texts;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
