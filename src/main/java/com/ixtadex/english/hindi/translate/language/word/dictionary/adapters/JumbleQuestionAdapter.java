/*
 * Binds each word to a tile inflated from row_jumble_sentence and passes taps to the
 * OnItemClickListener along with the tile's current position.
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
 * Shows one question tile for each string in wordList. The caller keeps the list and must
 * call a notify method after editing it.
 */
public class JumbleQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;

    List<String> wordList;

    OnItemClickListener mItemClickListener;

    public JumbleQuestionAdapter(Activity context, List<String> wordList, OnItemClickListener mItemClickListener) {
        this.context = context;
        this.wordList = wordList;
        this.mItemClickListener = mItemClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_jumble_sentence, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            String word = wordList.get(position);
            itemHolder.txvAnswer.setText(word);
            // Setting the listener on every bind means a recycled tile reports its new row. The
            // position is read when tapped, so it stays right after insertions or removals but can
            // be RecyclerView.NO_POSITION for a row on its way out.
            itemHolder.itemView.setOnClickListener(view -> mItemClickListener.onItemClick(view, holder.getAdapterPosition()));

        }
    }

    @Override
    public int getItemCount() {
        return wordList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so every holder comes from the single layout in
        // onCreateViewHolder.
        return 0;
    }

   /**
    * Callback for a tapped tile; the position indexes wordList.
    */
   public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

   static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvAnswer;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The text view is found by the id tv_answer inside the row_jumble_sentence layout.
            txvAnswer = itemView.findViewById(R.id.tv_answer);
        }


    }

}
