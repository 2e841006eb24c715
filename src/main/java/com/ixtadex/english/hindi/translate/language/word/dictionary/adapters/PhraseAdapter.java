/*
 * Shows one phrase beside each of its meanings and speaks them on request. updateListData sets the
 * phrase and the meaning list together, and every row shows the same phrase with its own meaning.
 * The first bind creates a TextToSpeech engine with this adapter as its init listener, and onInit
 * switches it to the Hindi locale. Tapping a row's speaker icon speaks the phrase, a fixed linking
 * phrase and that row's meaning.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextToSpeech.OnInitListener {

    Activity context;
    private List<String> dataList;
    /**
     * Shared by all rows; speakOut says nothing when it is null or empty.
     */
    private String phrase;
    private TextToSpeech textToSpeech;

    public PhraseAdapter(Activity context, String phrase) {

        this.context = context;
        this.phrase = phrase;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_online_dictionary_phrase_meaning_item, parent, false);
        return new PhraseItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The first bind creates the TextToSpeech engine; later binds speak through it.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, this);
        }

        if (holder instanceof PhraseItemHolder) {
            PhraseItemHolder eachItemHolder = (PhraseItemHolder) holder;
            // The meaning for this row, indexed by adapter position.
            String meaningString = dataList.get(holder.getAdapterPosition());

            eachItemHolder.txvPhrase.setText(phrase);
            eachItemHolder.txvPhraseMeaning.setText(meaningString);
            eachItemHolder.itemView.setTag(holder.getAdapterPosition());


            eachItemHolder.ivSpeech.setOnClickListener(v->{
                        // The position is read when the icon is tapped, so it follows any change
                        // since binding; speakOut's checks ignore an out-of-range value.
                        speakOut(holder.getAdapterPosition());
                    }
            );
        }
    }

    private void speakOut(int pos) {

        // Speaks only for an index inside the list that points at a non-null meaning, with a
        // non-empty phrase and an engine already created.
        if ((dataList != null) && (!dataList.isEmpty()) && (pos >= 0 && pos < dataList.size()) && (dataList.get(pos) != null)) {
            String wordMeaning = dataList.get(pos);

            if ((wordMeaning != null) && (phrase != null) && (!phrase.isEmpty())) {
                if(textToSpeech!=null){
                    speak(phrase+" kaa matlab hotaa he "+wordMeaning);
                }
            }
        }

    }
    private void speak(String text) {
        // QUEUE_FLUSH drops whatever is being spoken or queued, so a new tap cuts off the previous
        // one; no parameter bundle or utterance id is passed.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    /**
     * Phrase and list are swapped together so rows never pair a new phrase with old meanings; the
     * list is kept by reference.
     */
    public void updateListData(String phrase, List<String> dataList) {
        this.phrase = phrase;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    static class PhraseItemHolder extends RecyclerView.ViewHolder {
        TextView txvPhrase;
        TextView txvPhraseMeaning;

        ImageView ivSpeech;

        PhraseItemHolder(@NonNull View itemView) {
            super(itemView);
            txvPhrase = itemView.findViewById(R.id.txvPhrase);
            txvPhraseMeaning = itemView.findViewById(R.id.txvPhraseMeaning);
            ivSpeech = itemView.findViewById(R.id.iv_speech);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Hindi is selected by the language code hi; if its data is missing or unsupported,
            // only an error is logged and later speak calls still go through.
            int result = textToSpeech.setLanguage(new Locale("hi"));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(context.getClass().getSimpleName(), "Language not supported");
            }
        }
    }

}
