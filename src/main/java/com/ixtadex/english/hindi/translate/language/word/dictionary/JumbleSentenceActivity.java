/*
 * Runs a sentence-ordering game: each round shows a Hindi sentence and the words of its English
 * sentence in random order, and the user taps words to rebuild the English sentence. Sentences
 * come from a PreferencesHelper cache or a TaskHandler fetch, are shuffled into dataList, and
 * game_que_index picks the current round. Two flexbox RecyclerViews share the words: tapping a
 * word in the question row moves it into inputAnswerList in the answer row, and tapping it there
 * moves it back. checkAnswer shows a result dialog whose callback clears both word lists and
 * starts the next round.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.JumbleAnswerAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.JumbleQuestionAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.JumbleSentence;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.JumbleSentenceResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class JumbleSentenceActivity extends BaseActivity {

    /**
     * Shuffled sentences for the game; handleResponse wraps game_que_index back to 0 once it
     * passes the end.
     */
    List<JumbleSentence> dataList = new ArrayList<>();
    private RecyclerView recyclerViewQuestion;
    private JumbleAnswerAdapter answerAdapter;
    private JumbleQuestionAdapter questionAdapter;
    private TextView txvQuestion;
    private Button btnCheckAnswer;
    /**
     * Words still to place this round; handleResponse replaces this list each round and setAnswer
     * then builds a new question adapter over it.
     */
    private List<String> splitedAnswerList = new ArrayList<>();
    /**
     * Words the user has placed, in tap order; it is only mutated, never reassigned, and each
     * change is followed by notifyDataSetChanged on the answer adapter.
     */
    List<String> inputAnswerList = new ArrayList<>();
    private int game_que_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jumble_sentence);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_jumble_sentence);
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-0000000000000000/0000000000");
        // An interstitial is loaded only when the counter read here is 1 or even, for example on
        // counts 1, 2 and 4 but not 3.
        if (BaseApplication.JUMBLE_SENTENCE_SCREEN_VIEW_COUNTER == 1 || BaseApplication.JUMBLE_SENTENCE_SCREEN_VIEW_COUNTER % 2 == 0) {
            loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");
        }
        txvQuestion = findViewById(R.id.tv_question);
        btnCheckAnswer = findViewById(R.id.btn_check_answer);
        RecyclerView recyclerViewAnswer = findViewById(R.id.rcv_answer);
        recyclerViewQuestion = findViewById(R.id.rcv_question);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerViewAnswer.setLayoutManager(layoutManager);
        // Each RecyclerView needs its own layout manager, so a second one with the same row,
        // start-aligned wrapping is built for the question row.
        layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerViewQuestion.setLayoutManager(layoutManager);
        // This listener can only act after a word was moved in from the question row, so
        // questionAdapter is already set by then. A tap returns the word to the pool, and once the
        // answer is empty the check button is hidden.
        answerAdapter = new JumbleAnswerAdapter(this, inputAnswerList,
                (parent, position) -> {
                    if (inputAnswerList == null || inputAnswerList.isEmpty() || position < 0 || position >= inputAnswerList.size()
                            || inputAnswerList.get(position) == null) {
                        return;
                    }
                    splitedAnswerList.add(inputAnswerList.get(position));
                    questionAdapter.notifyDataSetChanged();
                    inputAnswerList.remove(position);
                    answerAdapter.notifyDataSetChanged();
                    if (inputAnswerList.isEmpty()) {
                        btnCheckAnswer.setVisibility(View.GONE);
                    }
                });
        recyclerViewAnswer.setAdapter(answerAdapter);
        btnCheckAnswer.setOnClickListener(v -> checkAnswer());
        managePageElements();
    }

    private void checkAnswer() {
        if (inputAnswerList.isEmpty()) {
            return;
        }
        StringBuilder inputString = new StringBuilder();
        for (String str : inputAnswerList) {
            inputString.append(str).append(" ");
        }
        inputString.setLength(inputString.length() - 1);
        String correctAnswer = dataList.get(game_que_index).getEnglishSentence();
        DialogHelper.gameAnswerResultDialog(this, correctAnswer.equalsIgnoreCase(inputString.toString()), correctAnswer, () -> {
            btnCheckAnswer.setVisibility(View.GONE);
            ++game_que_index;
            inputAnswerList.clear();
            answerAdapter.notifyDataSetChanged();
            splitedAnswerList.clear();
            questionAdapter.notifyDataSetChanged();
            handleResponse();
        });
    }

    private void managePageElements() {
        // The game cannot start without data, so being offline closes the screen with a toast.
        if (!Utils.isNetworkConnected(this)) {
            ToastHelper.showToast(this, getString(R.string.no_internet_connection), true);
            finish();
            return;
        }
        long lastFetchTime = PreferencesHelper.getJumbleSentenceLastFetchTime();
        // With a recorded fetch time and Utils.isHoursDiff(time, 48) true, a cached status-200
        // response is reused; it is shuffled in place before copying so each visit gets a new
        // order.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 48)) {
            JumbleSentenceResponse response = PreferencesHelper.getJumbleSentenceResponse();
            if (response != null && response.getStatusCode() == 200) {
                dataList.clear();
                Collections.shuffle(response.getData());
                dataList.addAll(response.getData());
                handleResponse();
                return;
            }
        }
        fetchServerData();
    }

    private void fetchServerData() {
        TaskHandler.getInstance().getJumbleSentences(this, true, new TaskHandler.ResponseHandler<JumbleSentenceResponse>() {
            @Override
            public void onError(String error) {
                // Any fetch failure or non-200 status closes the screen, since there are no
                // sentences to play.
                ToastHelper.showToast(JumbleSentenceActivity.this, getString(R.string.something_went_wrong), false);
                finish();
            }

            @Override
            public void onResponse(JumbleSentenceResponse response) {
                // The response is cached before its status is checked.
                PreferencesHelper.setJumbleSentenceLastFetchTime(System.currentTimeMillis());
                PreferencesHelper.setJumbleSentenceResponse(response);
                if (response.getStatusCode() == 200) {
                    dataList.clear();
                    Collections.shuffle(response.getData());
                    dataList.addAll(response.getData());
                    handleResponse();
                } else {
                    ToastHelper.showToast(JumbleSentenceActivity.this, getString(R.string.something_went_wrong), false);
                    finish();
                }
            }
        });
    }

    private void handleResponse() {
        // Wraps the round index: with 5 sentences, answering the fifth moves the index to 5 and it
        // resets to 0, so play restarts from the first. This runs before the empty test, so an
        // empty list sets the index to 0 and shows nothing.
        if (game_que_index >= dataList.size()) {
            game_que_index = 0;
        }
        if (dataList.isEmpty()) {
            return;
        }
        txvQuestion.setText(dataList.get(game_que_index).getHindiSentence());
        // Splits on runs of whitespace, so "I  am fine" gives three words with no empty entries.
        splitedAnswerList = new ArrayList<>(Arrays.asList(dataList.get(game_que_index).getEnglishSentence().split("\\s+")));
        setAnswer();
    }

    private void setAnswer() {
        // Shuffles the words so the question row does not show them in sentence order.
        Collections.shuffle(splitedAnswerList);
        questionAdapter = new JumbleQuestionAdapter(this, splitedAnswerList,
                (parent, position) -> {
                    try {
                        // Ignores taps on stale positions; the word is added to the answer before
                        // it is removed here, and the check button appears once anything is
                        // placed.
                        if (splitedAnswerList == null || splitedAnswerList.isEmpty() || position < 0 || position >= splitedAnswerList.size()
                                || splitedAnswerList.get(position) == null) {
                            return;
                        }
                        inputAnswerList.add(splitedAnswerList.get(position));
                        answerAdapter.notifyDataSetChanged();
                        splitedAnswerList.remove(position);
                        questionAdapter.notifyDataSetChanged();
                        btnCheckAnswer.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // Errors while moving a word are recorded to Crashlytics and the tap is
                        // dropped.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                });
        recyclerViewQuestion.setAdapter(questionAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back shows an available interstitial on counts 1 or even and returns without finishing;
        // otherwise the screen closes.
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null) {
            if (BaseApplication.JUMBLE_SENTENCE_SCREEN_VIEW_COUNTER == 1 || BaseApplication.JUMBLE_SENTENCE_SCREEN_VIEW_COUNTER % 2 == 0) {
                interstitialAd.show(this);
                return;
            }
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reuses the back handling; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
