/*
 * Feeds a RecyclerView with conversation rows and banner ad rows drawn from one list.
 * updateListData takes the caller's list, inserts up to two ad placeholders into that same list
 * through pushAds, and redraws. getItemViewType then treats any item with a null title as an ad
 * row. Conversation rows show the trimmed title and difficulty level and report taps through
 * IRecyclerViewClickListener. Each ad row gets a new AdView that stays hidden until an ad loads.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    /**
     * Holds the list given to updateListData, ad placeholders included, so indexes here match
     * adapter positions.
     */
    private List<ConversationDataResponse> conversationList;
    IRecyclerViewClickListener mListener;
    private static final String TAG = "ConversationListAdapter";

    /**
     * View type for conversation rows; onCreateViewHolder sends every other type to the ad layout.
     */
    private static final int CONVERSATION_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;

    public ConversationListAdapter(Activity context, IRecyclerViewClickListener mListener) {
        this.context = context;
        this.mListener = mListener;
        conversationList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == CONVERSATION_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_conversation_item, parent, false);
            viewHolder = new ConversationItemHolder(view, mListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.row_banner_ad_view_item,
                    parent, false);
            viewHolder = new AdViewItemHolder(view);
        }
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConversationItemHolder)
        {
            ConversationItemHolder conversationItemHolder = (ConversationItemHolder)holder;
            // A non-recyclable holder is not reused for other positions, so each bound row keeps
            // its own text and tag.
            conversationItemHolder.setIsRecyclable(false);
            // The adapter position counts ad placeholders too, so it lines up with
            // conversationList.
            ConversationDataResponse model =  conversationList.get(holder.getAdapterPosition());
            conversationItemHolder.txvTitle.setText(model.getTitle().trim());
            conversationItemHolder.txvDifficultyLevel.setText(model.getDifficultyLevel().trim());
            conversationItemHolder.itemView.setTag(holder.getAdapterPosition());
        }
        else if(holder instanceof AdViewItemHolder) {

            AdViewItemHolder itemHolder = (AdViewItemHolder) holder;
            // A new AdView is built on each bind and starts GONE; the listener below makes it and
            // the row's containers visible only after onAdLoaded.
            AdView adView = new AdView(context);
            adView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // The size comes from AdUtils.getAdSize for this activity; a failed load only logs its
            // error code and leaves the AdView GONE.
            adView.setAdSize(AdUtils.getAdSize(context, 13f, true));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    int errorCode = loadAdError.getCode();
                    Log.i(TAG, "onAdFailedToLoad errorCode: " + errorCode);
                }
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    itemHolder.adLayout.setVisibility(View.VISIBLE);
                    itemHolder.layoutAdView.setVisibility(View.VISIBLE);
                }
            });
            // Any AdView already in the card is destroyed and removed first, so one card never
            // holds two ads.
            if (itemHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) itemHolder.layoutAdView.getChildAt(0)).destroy();
                itemHolder.layoutAdView.removeAllViews();
            }
            // A view may have only one parent, so the AdView is detached from any current parent
            // before it is added.
            if (adView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeView(adView);
            }
            itemHolder.layoutAdView.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing when updateListData was given null.
        return conversationList == null ? 0 : conversationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item with a null title becomes a banner ad row; pushAds inserts objects from the
        // no-argument constructor at the ad positions, and they land here when their title is
        // null.
        if (this.conversationList.get(position) != null && this.conversationList.get(position).getTitle() == null  ) {
            return BANNER_AD_VIEW_TYPE;
        } else {
            return CONVERSATION_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Keeps the caller's list rather than a copy, and pushAds inserts into it, so the caller sees
     * the list grow.
     */
    public void updateListData(List<ConversationDataResponse> conversationList) {
        this.conversationList = conversationList;
        pushAds();
        notifyDataSetChanged();
    }


    private void pushAds() {
        if (conversationList != null && !conversationList.isEmpty()) {
            // The loop runs i from 1 and inserts at each multiple of 3 while the list is still
            // longer than i, stopping after two ads. For 7 items, offset is 3 and limit is 10. An
            // ad goes in at 3 (size 8), then another at 6 (size 9), and the count of two ends the
            // loop. For 3 or fewer items the size check fails by i = 3, so no ad is added.
            int offset = (conversationList.size() / 3) + 1;
            int limit = conversationList.size() + offset;
            int adCount = 0;
            // Inserts an ad placeholder at every third position, at most two per list
            for (int i = 1; i < limit && conversationList.size() > i && adCount < 2; i++) {
                if (i % 3 == 0) {
                    conversationList.add(i, new ConversationDataResponse());
                    adCount = adCount + 1;
                }
            }
        }
    }

    /**
     * Holds the ad row's outer layout and the card that takes the AdView.
     */
    static class AdViewItemHolder extends RecyclerView.ViewHolder {

        LinearLayout adLayout;
        CardView layoutAdView;

        AdViewItemHolder(@NonNull View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.adLayout);
            layoutAdView = itemView.findViewById(R.id.ad_card_view);
        }
    }

    /**
     * Holds a conversation row; a tap sends the listener the current adapter position, which
     * counts ad rows.
     */
    static class ConversationItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txvTitle;
        TextView txvDifficultyLevel;
        IRecyclerViewClickListener mListener;


        ConversationItemHolder(View itemView, IRecyclerViewClickListener myListener) {
            super(itemView);
            txvTitle = itemView.findViewById(R.id.txvTitle);
            txvDifficultyLevel = itemView.findViewById(R.id.txvDifficultyLevel);
            this.mListener = myListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mListener.onItemSelected(getAdapterPosition());
        }
    }

}
