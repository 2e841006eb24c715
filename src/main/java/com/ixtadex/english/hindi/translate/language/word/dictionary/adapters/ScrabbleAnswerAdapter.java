/*
 * Shows a row of single characters for the answer side of a letter game and reports each tap to a
 * caller-supplied listener together with the tapped row's adapter position. The adapter keeps the
 * caller's list by reference and has no update method, so the caller edits that list and notifies
 * the adapter itself; every position uses the same layout.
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
 * This class handles the adapter for the answer letters view
 */
public class ScrabbleAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    List<Character> characterList;
    /**
     * Called unchecked from every row's click handler, so it must be non-null before rows are
     * tapped.
     */
    ScrabbleAnswerAdapter.OnItemClickListener mItemClickListener;

    public ScrabbleAnswerAdapter(Activity activity, List<Character> characterList, ScrabbleAnswerAdapter.OnItemClickListener onItemClickListener) {
        context = activity;
        this.characterList = characterList;
        mItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row comes from the answer-letter layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_scrabble_game_ans, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ScrabbleAnswerAdapter.ItemViewHolder viewHolder = (ScrabbleAnswerAdapter.ItemViewHolder) holder;
            // toString turns the Character into a one-letter string, so every element must be
            // non-null.
            viewHolder.txvAnswer.setText(characterList.get(position).toString());
            // The position is read at tap time and so follows later moves; for a row being removed
            // it is NO_POSITION (-1), which the listener has to tolerate.
            viewHolder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return characterList.size();
    }

    // view holder for a single letter
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvAnswer;

        ItemViewHolder(View view) {
            super(view);

            this.txvAnswer = view.findViewById(R.id.tv_answer);
        }
    }

    /**
     * Receives the tapped row's view and its adapter position as read at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
