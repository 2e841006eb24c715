/*
 * Adapts a list of scan history records into RecyclerView rows showing date, recognised text,
 * thumbnail and a favorite marker, with up to two banner-ad rows mixed in. updateListData installs
 * the list and lets pushAds insert placeholder entries into it. getItemViewType then routes any
 * entry with null text to an ad row, which onCreateViewHolder and onBindViewHolder build and fill
 * separately. Clicks and long clicks pass the adapter position, which counts ad rows too, to the
 * listeners given to the constructor.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.IRecyclerViewClickListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.IRecyclerViewLongClickListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdUtils;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScannedHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ScannedHistoryAdapter";
    private static final int SCANNED_HISTORY_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;

    Context context;
    private List<Scanned> historyList;
    IRecyclerViewClickListener mListener;
    IRecyclerViewLongClickListener mLongClickListener;

    /**
     * Formats with English month abbreviations and a 24-hour clock, whatever the device locale is.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM, yyyy HH:mm", Locale.ENGLISH);

    public ScannedHistoryAdapter(Context context,
                                IRecyclerViewClickListener mListener,
                                 IRecyclerViewLongClickListener mLongClickListener) {
        this.context = context;
        this.mListener = mListener;
        this.mLongClickListener = mLongClickListener;
        this.historyList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SCANNED_HISTORY_ITEM_VIEW_TYPE) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.row_scanned_history_item, parent, false);
            return new ScannedHistoryItemHolder(layoutView, mListener, mLongClickListener);
        } else {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.row_banner_ad_view_item, parent, false);
            return new AdViewItemHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScannedHistoryItemHolder) {
            ScannedHistoryItemHolder itemHolder = (ScannedHistoryItemHolder) holder;

            // Item rows are marked not recyclable, so each bind gets its own holder instead of
            // reusing one shown earlier.
            itemHolder.setIsRecyclable(false);
            // The position is read from the holder rather than the position parameter; both index
            // the list that includes the ad placeholders.
            Scanned historyItem = historyList.get(holder.getAdapterPosition());

            itemHolder.txvDate.setText(dateFormatter.format(historyItem.getDate()));
            itemHolder.txvText.setText(historyItem.getText());

            // The stored image URI string is used directly as a file path for the thumbnail, with
            // the placeholder drawable passed for both the loading and the error image.
            File imageFile = new File(historyItem.getImageUri());
            Utils.loadImage(
                    context,
                    imageFile,
                    itemHolder.imageViewScanned,
                    R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder,
                    true);

            if(historyItem.isFavorite()) {
                itemHolder.imageViewFavorite.setVisibility(View.VISIBLE);
            } else {
                itemHolder.imageViewFavorite.setVisibility(View.GONE);
            }

            // The tag holds the row's position in the list, ad placeholders included.
            itemHolder.itemView.setTag(holder.getAdapterPosition());


        } else if (holder instanceof AdViewItemHolder) {
            AdViewItemHolder adHolder = (AdViewItemHolder) holder;

            //Setting up ad view
            AdView adView = new AdView(context);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each bind creates a fresh AdView that stays hidden until onAdLoaded makes it and its
            // containers visible; on failure only the error code is logged and the row stays
            // hidden.
            adView.setVisibility(View.GONE);

            //Adding new Ad Unit
            adView.setAdUnitId("YOUR_BOTTOM_BANNER_AD_UNIT_ID");
            adView.setAdSize(AdUtils.getAdSize(context, 13, true));

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    int code = loadAdError.getCode();
                    Log.i(TAG, "onAdFailedToLoad errorCode: " + code); //Printing error code if ad failed to load
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    adHolder.adLayout.setVisibility(View.VISIBLE);
                    adHolder.layoutAdView.setVisibility(View.VISIBLE);
                }
            });

            //Checking the existence of other child views and removing them
            if (adHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) adHolder.layoutAdView.getChildAt(0)).destroy();
                // Any AdView left from an earlier bind is destroyed and removed, so the card holds
                // only the new one.
                adHolder.layoutAdView.removeAllViews();
            }
            //Checking for parent layout of the View
            if (adView.getParent() != null) {
                ViewGroup parentViewGroup = (ViewGroup) adView.getParent();
                parentViewGroup.removeView(adView);
            }
            //Displaying ad on the Ad View Content
            adHolder.layoutAdView.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty rather than failing.
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with null text is drawn as an ad; a null entry itself is treated as a history
        // row.
        if (historyList.get(position) != null && historyList.get(position).getText() == null) {
            return BANNER_AD_VIEW_TYPE;
        } else {
            return SCANNED_HISTORY_ITEM_VIEW_TYPE;
        }
    }

    public void updateListData(List<Scanned> newHistoryList) {
        // The given list is kept by reference, so pushAds inserts the placeholders into the
        // caller's own list object.
        historyList = newHistoryList;
        // Placeholders must be in place before the notify call so that counts and view types
        // already include them.
        pushAds();
        notifyDataSetChanged();
    }

    static class ScannedHistoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView txvDate, txvText;
        ImageView imageViewScanned, imageViewFavorite;
        IRecyclerViewClickListener mListener;
        IRecyclerViewLongClickListener mLongClickListener;

        ScannedHistoryItemHolder(View itemView, IRecyclerViewClickListener listener, IRecyclerViewLongClickListener longClickListener) {
            super(itemView);

            txvDate = itemView.findViewById(R.id.text_view_date);
            txvText = itemView.findViewById(R.id.text_view_text);
            imageViewScanned = itemView.findViewById(R.id.image_view_scanned);
            imageViewFavorite = itemView.findViewById(R.id.image_view_favorite);

            this.mListener = listener;
            this.mLongClickListener = longClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            mListener.onItemSelected(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            mLongClickListener.onItemLongClick(getAdapterPosition());
            return true;
        }
    }

    /* Ad Banner View Holder */
    static class AdViewItemHolder extends RecyclerView.ViewHolder {

        LinearLayout adLayout;
        CardView layoutAdView; // Ad container

        AdViewItemHolder(View itemView) {
            super(itemView);

            adLayout = itemView.findViewById(R.id.adLayout);
            layoutAdView = itemView.findViewById(R.id.ad_card_view);
        }
    }

    // Inserts up to two empty placeholder items that are shown as banner ads.
    private void pushAds() {

        // An empty or null list gets no ads.
        if (historyList == null || historyList.isEmpty()) {
            return;
        }

        int adsPosIncrement = 3,
                maxAdCount = 2,
                adInsertedCounter = 0;

        // Lists longer than 29 records space ads every 8 positions instead of every 3.
        if(historyList.size() > 29) {
            adsPosIncrement = 8;
        }

        // The loop bound is recomputed on each pass while the list grows. Example: 10 records
        // gives 10 / 3 + 1 = 4, and ads go in at index 3 (size becomes 11) and index 6 (size 12);
        // then the limit of two stops further inserts.
        int adPlacementIndex = historyList.size() / adsPosIncrement + 1;

        for (int index = 1; index < adPlacementIndex + historyList.size(); index++) {
            // An ad is inserted only where a record already exists at that index, so lists of 3 or
            // fewer records (or 8 or fewer with the wider spacing) get no ads.
            if (historyList.size() > index && adInsertedCounter < maxAdCount && index % adsPosIncrement == 0) {

                Scanned adPlaceholder = new Scanned();

                historyList.add(index, adPlaceholder);
                adInsertedCounter++;
            }
        }
    }
}
