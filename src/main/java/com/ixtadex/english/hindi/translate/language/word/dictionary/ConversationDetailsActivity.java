package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.ConversationAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationDataResponse;

import java.util.ArrayList;

/**
 * Plays the conversation passed in the "CONVERSATION" extra one exchange at a time. Each row shows
 * the friend's line and the user's reply. The user says the reply through the speech recognizer,
 * the matching dialog shows how close it came, and its Next button reveals the next exchange.
 * After the last exchange the complete dialog is shown.
 */
public class ConversationDetailsActivity extends BaseActivity {

    /**
     * The number of exchanges shown, read by ConversationAdapter.getItemCount. It stays between 1
     * and the length of the shortest of the four message lists; the line being said is the last
     * one shown.
     */
    public static int CONVERSATION_POS = 0;
    int SPEECH_RECOGNITION_CODE = 1001;
    private ConversationDataResponse conversation;
    private int exchangeCount;
    private RecyclerView recyclerViewConversation;
    private ConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        conversation = (ConversationDataResponse) getIntent().getSerializableExtra("CONVERSATION");
        exchangeCount = getExchangeCount(conversation);
        TextView title = toolbar.findViewById(R.id.action_bar_title);
        if (conversation != null && conversation.getTitle() != null) {
            title.setText(conversation.getTitle().trim());
        } else {
            title.setText(R.string.activity_conversation_details);
        }

        // Without a conversation, or with an empty one, there is nothing to play.
        if (exchangeCount == 0) {
            CONVERSATION_POS = 0;
            ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
            finish();
            return;
        }

        // Set before the adapter is attached, because its item count reads it.
        CONVERSATION_POS = 1;
        recyclerViewConversation = findViewById(R.id.recyclerViewConversation);
        recyclerViewConversation.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConversationAdapter(this, conversation);
        recyclerViewConversation.setAdapter(adapter);

        findViewById(R.id.btnSpeak).setOnClickListener(view -> listen());
    }

    /**
     * The four message lists are read by the same index, so only as many exchanges as the
     * shortest list holds can be shown.
     */
    private static int getExchangeCount(ConversationDataResponse conversation) {
        if (conversation == null || conversation.getMyEnglishMessages() == null
                || conversation.getMyHindiMessages() == null
                || conversation.getFriendEnglishMessages() == null
                || conversation.getFriendHindiMessages() == null) {
            return 0;
        }
        return Math.min(Math.min(conversation.getMyEnglishMessages().size(), conversation.getMyHindiMessages().size()),
                Math.min(conversation.getFriendEnglishMessages().size(), conversation.getFriendHindiMessages().size()));
    }

    private void listen() {
        try {
            // The user's lines are English, so the recognizer listens for English.
            Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say Something");
            startActivityForResult(speechRecognizerIntent, SPEECH_RECOGNITION_CODE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(this, getString(R.string.txt_device_no_speech_recognition), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the top recognition hypothesis is compared with the current line.
            if (result != null && !result.isEmpty()) {
                DialogHelper.conversationMatchingDialog(this, conversation, result.get(0),
                        CONVERSATION_POS - 1, this::showNextExchange);
            }
        }
    }

    /**
     * Called by the matching dialog's Next button: reveals the next exchange, or shows the
     * complete dialog after the last one.
     */
    private void showNextExchange() {
        if (CONVERSATION_POS < exchangeCount) {
            CONVERSATION_POS++;
            adapter.notifyItemInserted(CONVERSATION_POS - 1);
            recyclerViewConversation.scrollToPosition(CONVERSATION_POS - 1);
        } else {
            DialogHelper.conversationCompleteDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving mid-way asks first; Yes finishes the screen.
        DialogHelper.endConversationDialog(this, this::finish);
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
