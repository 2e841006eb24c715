/*
 * Runs a word game that shows a Hindi word and asks the player to spell its English word by
 * tapping shuffled letter tiles. Word pairs come from a cached ScrabbleGameResponse in
 * PreferencesHelper when allowed, and otherwise from TaskHandler, and they are shuffled into
 * dataList. Tapping a tile moves its letter from splitedAnswerList into inputAnswerList, and
 * tapping a placed letter moves it back. Both lists are changed in place and followed by
 * notifyDataSetChanged on their adapter. After checkAnswer's result dialog, the next word is
 * loaded, wrapping to the first when the list runs out.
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
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.ScrabbleAnswerAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.ScrabbleQuestionAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ScrabbleGameData;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ScrabbleGameResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScrabbleGameActivity extends BaseActivity {

    private ScrabbleAnswerAdapter answerAdapter;
    private ScrabbleQuestionAdapter questionAdapter;
    private Button btnCheckAnswer;

    /**
     * Word pairs for this session, in shuffled order. game_que_index points into this list.
     */
    List<ScrabbleGameData> dataList = new ArrayList<>();
    /**
     * Upper-cased letters of the current English word that have not yet been placed, shown by the
     * question adapter.
     */
    List<Character> splitedAnswerList = new ArrayList<>();
    /**
     * Letters placed so far, in tap order. Joined together, they form the typed answer.
     */
    List<Character> inputAnswerList = new ArrayList<>();

    private TextView txvQuestion;
    private RecyclerView recyclerViewQuestion;

    private int game_que_index = 0;
    /**
     * Index the most recently tapped tile came from. A letter tapped in the answer row is put back
     * there.
     */
    private int remove_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrabble_game);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView action_bar_title = toolbar.findViewById(R.id.action_bar_title);
        action_bar_title.setText(R.string.activity_scrabble_game);

        Constants.initializeBottomAdUnit(this,R.id.fragment_container,Constants.ADAPTIVE_BANNER,"BANNER_AD_UNIT_ID");

        // Same rule as the other screens: the ad is requested when the counter is 1 or even, and
        // onBackPressed applies the same test before showing it.
        if (BaseApplication.SCRABBLE_GAME_SCREEN_VIEW_COUNTER == 1 || BaseApplication.SCRABBLE_GAME_SCREEN_VIEW_COUNTER % 2 == 0) {
            loadInterstitialAd("INTERSTITIAL_AD_UNIT_ID");
        }

        txvQuestion = findViewById(R.id.tv_question);
        btnCheckAnswer = findViewById(R.id.btn_check_answer);

        RecyclerView recyclerViewAnswer = findViewById(R.id.rcv_answer);
        recyclerViewQuestion = findViewById(R.id.rcv_question);

        // A row-direction Flexbox with FLEX_START wraps tiles left to right onto new lines, so
        // long words fit on screen.
        FlexboxLayoutManager answerLayoutManager = new FlexboxLayoutManager(this);
        answerLayoutManager.setFlexDirection(FlexDirection.ROW);
        answerLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerViewAnswer.setLayoutManager(answerLayoutManager);

        FlexboxLayoutManager questionLayoutManager = new FlexboxLayoutManager(this);
        questionLayoutManager.setFlexDirection(FlexDirection.ROW);
        questionLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerViewQuestion.setLayoutManager(questionLayoutManager);

        // The letter goes back into the tiles at remove_pos, not at its own old place. For
        // example, tiles [T, A, C] and a tap on A (pos 1) give tiles [T, C] and remove_pos 1.
        // Tapping A in the answer row then restores [T, A, C]. The Check button hides once no
        // letters are placed.
        answerAdapter = new ScrabbleAnswerAdapter(this, inputAnswerList, (view, position) -> {
            if(inputAnswerList != null && !inputAnswerList.isEmpty() && position >= 0 && position < inputAnswerList.size() && inputAnswerList.get(position) != null){
                splitedAnswerList.add(remove_pos, inputAnswerList.get(position));                      //insert previous pos
                questionAdapter.notifyDataSetChanged();
                inputAnswerList.remove(position);
                answerAdapter.notifyDataSetChanged();
                if(inputAnswerList.isEmpty()){
                    btnCheckAnswer.setVisibility(View.GONE);
                }
            }
        });
        recyclerViewAnswer.setAdapter(answerAdapter);
        btnCheckAnswer.setOnClickListener(v -> {
            checkAnswer();
        });
        managePageElements();
    }

    private void checkAnswer() {
        // Nothing is checked until at least one letter is placed. The button is hidden in that
        // case anyway.
        if(inputAnswerList.isEmpty()){
            return;
        }
        StringBuilder typedAnswer = new StringBuilder();
        for (Character c : inputAnswerList) {
           typedAnswer.append(c);
        }
        String answer = dataList.get(game_que_index).getWordEnglish();
        // Tiles are upper-cased but the stored word may not be, so the match ignores case. For
        // example, "Cat" matches a typed "CAT".
        boolean isCorrect = answer.equalsIgnoreCase(typedAnswer.toString());

        // The round moves on only from the dialog's callback. It clears both lists and steps the
        // index, and handleResponse then wraps it to 0 after the last word.
        DialogHelper.gameAnswerResultDialog(this, isCorrect, answer, () -> {
            btnCheckAnswer.setVisibility(View.GONE);
            game_que_index = game_que_index + 1;
            inputAnswerList.clear();
            answerAdapter.notifyDataSetChanged();
            splitedAnswerList.clear();
            questionAdapter.notifyDataSetChanged();
            handleResponse();
        });
    }

    private void managePageElements(){
        // A network connection is required even when cached data could be used. Without one, the
        // screen closes with a toast.
        if(!Utils.isNetworkConnected(this)){
            ToastHelper.showToast(this, getString(R.string.no_internet_connection), true);
            finish();
            return;
        }

        long lastFetchTime = PreferencesHelper.getScrabbleGameLastFetchTime();
        // The cache is used only when a fetch time has been stored, Utils.isHoursDiff allows it
        // for 48 hours, and the saved response has status 200. Otherwise fresh data is fetched.
        if(lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 48)){
            ScrabbleGameResponse response = PreferencesHelper.getScrabbleGameResponse();
            if(response != null && response.getStatusCode() == 200){
                dataList.clear();
                // The response's own list is shuffled before it is copied, so each visit asks the
                // words in a new order.
                Collections.shuffle(response.getData());
                dataList.addAll(response.getData());
                handleResponse();
                return;
            }
        }

        fetchServerData();
    }

    private void fetchServerData(){
        TaskHandler.getInstance().getScrabbleGameData(this, true, new TaskHandler.ResponseHandler<ScrabbleGameResponse>() {
            @Override
            public void onError(String message) {
                ToastHelper.showToast(ScrabbleGameActivity.this, getString(R.string.something_went_wrong), false);
                finish();
            }

            @Override
            public void onResponse(ScrabbleGameResponse result) {
                // The time and the response are saved before the status is checked, so a non-200
                // reply is also stored. The cache path above rejects it because of its own status
                // check.
                PreferencesHelper.setScrabbleGameLastFetchTime(System.currentTimeMillis());
                PreferencesHelper.setScrabbleGameResponse(result);
                if(result.getStatusCode() == 200){
                    dataList.clear();
                    Collections.shuffle(result.getData());
                    dataList.addAll(result.getData());
                    handleResponse();
                } else {
                    ToastHelper.showToast(ScrabbleGameActivity.this, getString(R.string.something_went_wrong), false);
                    finish();
                }
            }

        });
    }

    private void handleResponse() {
        // The index is wrapped before the empty check, so a past-the-end index becomes 0 even when
        // no data arrived.
        if(game_que_index >= dataList.size()){
            game_que_index = 0;
        }

        if(dataList.isEmpty()){
            return;
        }

        txvQuestion.setText(dataList.get(game_que_index).getWordHindi());

        splitedAnswerList.clear();
        // Each character of the English word becomes one tile, upper-cased. For "Cat", that gives
        // C, A and T.
        for (int i=0; i<dataList.get(game_que_index).getWordEnglish().length(); i++){
            splitedAnswerList.add(dataList.get(game_que_index).getWordEnglish().toUpperCase().charAt(i));
        }

        setAnswer();
    }

    private void setAnswer(){
        // Shuffling scrambles the tile order, and remove_pos is reset so a stale index from the
        // last word is not reused.
        Collections.shuffle(splitedAnswerList);
        remove_pos = 0;
        // Each word gets a new question adapter. The answer handler reads the questionAdapter
        // field, so it always updates the current one.
        questionAdapter = new ScrabbleQuestionAdapter(this, splitedAnswerList, (view, pos) -> {
            try {
                if(splitedAnswerList != null && !splitedAnswerList.isEmpty() && pos >= 0 && pos < splitedAnswerList.size() && splitedAnswerList.get(pos) != null){
                    inputAnswerList.add(splitedAnswerList.get(pos));
                    answerAdapter.notifyDataSetChanged();
                    splitedAnswerList.remove(pos);
                    questionAdapter.notifyDataSetChanged();
                    remove_pos = pos;

                    btnCheckAnswer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e){
                // Any failure while moving a tile is sent to Crashlytics instead of crashing the
                // game.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
        recyclerViewQuestion.setAdapter(questionAdapter);
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        // The ad is shown only on visits whose counter value made onCreate request it. Otherwise
        // back closes the screen.
        if (interstitialAd != null && (BaseApplication.SCRABBLE_GAME_SCREEN_VIEW_COUNTER == 1 || BaseApplication.SCRABBLE_GAME_SCREEN_VIEW_COUNTER % 2 == 0)) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
