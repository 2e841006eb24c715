/*
 * Shows speak-and-learn history entries as rows whose from-text and to-text appear on either the
 * left or the right side, chosen per entry by its isFrom flag. The caller's list is displayed by
 * reference and can be replaced wholesale through updateDataList, which triggers a full refresh.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.SpeakLearnHistory;

import java.util.List;

/**
 * This class handles the adapter for the speak and learn history list view
 */
public class SpeakLearnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must not be null, since getItemCount and onBindViewHolder use it without a check.
     */
    private List<SpeakLearnHistory> historyList;

    Activity context;


    public SpeakLearnAdapter(Activity activity, List<SpeakLearnHistory> list) {
        context = activity;
        historyList = list;
    }


    @Override
    public int getItemViewType(int position) {
        // One view type; the left or right placement is chosen during each bind, not through
        // separate layouts.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_speak_learn_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Reads the entry through the holder's adapter position instead of the position
            // argument.
            SpeakLearnHistory history = historyList.get(viewHolder.getAdapterPosition());
            // Both branches set the visibility of both sides because a recycled holder may still
            // show the side of its previous entry; only the visible side's texts are written, so
            // the hidden side may keep older text.
            if (history.isFrom()) {
                viewHolder.llRight.setVisibility(View.GONE);
                viewHolder.llLeft.setVisibility(View.VISIBLE);
                viewHolder.txvLeft.setText(history.getTextFrom());
                viewHolder.txvLeftTo.setText(history.getTextTo());
            } else {
                viewHolder.llRight.setVisibility(View.VISIBLE);
                viewHolder.llLeft.setVisibility(View.GONE);
                viewHolder.txvRight.setText(history.getTextFrom());
                viewHolder.txvRightTo.setText(history.getTextTo());
            }

            // Tags the row with the entry object itself, so code holding the view can get the
            // entry back without a position lookup.
            viewHolder.itemView.setTag(history);
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * This method updates the history list for rendering in UI
     *
     * @param list the new history list
     */
    public void updateDataList(List<SpeakLearnHistory> list) {
        // Adopts the new list by reference; a full refresh is used because no per-item changes are
        // worked out.
        historyList = list;
        notifyDataSetChanged();
    }

    // view holder for a history entry shown on the left or right side
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvLeft;
        TextView txvLeftTo;
        TextView txvRight;
        TextView txvRightTo;
        LinearLayout llLeft;
        LinearLayout llRight;

        /**
         * Finds all four text views and both side containers once per inflated row.
         */
        ItemViewHolder(View view) {
            super(view);
            txvLeft = view.findViewById(R.id.tv_left);
            txvLeftTo = view.findViewById(R.id.tv_left_to);
            txvRight = view.findViewById(R.id.tv_right);
            txvRightTo = view.findViewById(R.id.tv_right_to);
            llLeft = view.findViewById(R.id.llLeft);
            llRight = view.findViewById(R.id.llRight);
        }
    }
}
