/*
 * Binds each word to a tile inflated from row_jumble_sentence_ans and forwards taps to the
 * OnItemClickListener with the tile's position at tap time.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.R;

import java.util.List;

/**
 * Shows one answer tile for each string in wordList. The list is held by reference, so
 * whoever owns it must notify this adapter after changing it.
 */
public class JumbleAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;

    List<String> wordList;


    JumbleAnswerAdapter.OnItemClickListener mItemClickListener;

    public JumbleAnswerAdapter(Activity context, List<String> wordList, JumbleAnswerAdapter.OnItemClickListener mItemClickListener) {

        this.context = context;
        this.wordList = wordList;
        this.mItemClickListener = mItemClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses the same layout, which matches the single view type returned below.
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_jumble_sentence_ans, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            String word = wordList.get(position);
            itemHolder.txvAnswer.setText(word);
            // The listener is reset on every bind and reads getAdapterPosition when tapped, so the
            // index follows moves made after binding; it can be RecyclerView.NO_POSITION while the
            // row is being removed.
            itemHolder.itemView.setOnClickListener(view -> mItemClickListener.onItemClick(view, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return wordList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type, any holder can be reused for any word.
        return 0;
    }

    /**
     * Receives the tapped view and its adapter position, which is an index into wordList.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvAnswer;

        ItemViewHolder(View itemView) {
            super(itemView);
            txvAnswer = itemView.findViewById(R.id.tv_answer);
        }
    }

}
