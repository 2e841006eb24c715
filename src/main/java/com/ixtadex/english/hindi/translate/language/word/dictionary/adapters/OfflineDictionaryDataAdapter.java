/*
 * Lists offline dictionary search results, one row per OfflineDictionaryDatabaseModel, each
 * showing its English word. A tap reads the row index stored in the view's tag. After bounds and
 * null checks it calls openWordDetail on the hosting activity, which must be an
 * OfflineDictionaryActivity for the cast to succeed.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.OfflineDictionaryActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.OfflineDictionaryDatabaseModel;

import java.util.ArrayList;
import java.util.List;

public class OfflineDictionaryDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    /**
     * Starts empty; updateListData replaces it with the caller's list rather than a copy.
     */
    private List<OfflineDictionaryDatabaseModel> dataList;

    public OfflineDictionaryDataAdapter(Activity context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_offline_dictionary_search_item, parent, false);
        return new SearchDataItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SearchDataItemHolder)
        {
            SearchDataItemHolder eachItemHolder = (SearchDataItemHolder)holder;
            // Indexing by adapter position matches the index written into the tag below.
            OfflineDictionaryDatabaseModel model =  dataList.get(holder.getAdapterPosition());

            eachItemHolder.txvSearchWord.setText(model.getWordEnglish());
            // The tag records the position at bind time, and onClick parses it back.
            // onItemClicked checks the bounds in case the tag no longer fits the current list.
            eachItemHolder.itemView.setTag(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder always inflates the search-item row.
        return 0;
    }


    /**
     * Swaps in the caller's list and redraws every row.
     */
    public void updateListData(List<OfflineDictionaryDatabaseModel> dataList) {
        this.dataList = dataList;

        notifyDataSetChanged();
    }



    /**
     * Not static, because onClick calls the outer adapter's onItemClicked.
     */
    class SearchDataItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txvSearchWord;

        SearchDataItemHolder(@NonNull View itemView) {
            super(itemView);
            txvSearchWord = itemView.findViewById(R.id.txvSearchWord);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in onBindViewHolder; its string form is parsed back to an
            // int.
            onItemClicked(Integer.parseInt(v.getTag().toString()));
        }
    }



    private void onItemClicked(int pos) {
        if (dataList != null) {
            // A stale index, an empty list or a null entry ends the click with no action.
            if ((!dataList.isEmpty()) && (pos >= 0 && pos < dataList.size()) && (dataList.get(pos) != null)) {
                OfflineDictionaryDatabaseModel databaseModelItem = dataList.get(pos);
                if (databaseModelItem != null) {
                    ((OfflineDictionaryActivity) context).openWordDetail(databaseModelItem);
                }
            }
        }
    }

}
