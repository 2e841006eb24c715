/*
 * Shows translation history entries with banner ad rows mixed in, each history row offering speak,
 * copy and share actions. updateListData adopts the caller's list, inserts placeholder entries
 * through pushAds and refreshes; getItemViewType sends non-null entries whose from-text is null to
 * the banner layout and all others to the history row. A TextToSpeech engine created on the first
 * bind and set to Hindi in onInit reads an entry's to-text aloud, the clipboard manager fetched in
 * the constructor receives copied text, and share builds a plain-text send intent.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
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
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsHistory;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class handles the adapter for the translation history list view
 */
public class TranslatorHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextToSpeech.OnInitListener {
    private static final String TAG = "TranslatorHistoryListAdapter";
    private static final int HISTORY_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;
    /**
     * Starts empty and is then replaced by the caller's own list in updateListData; pushAds adds
     * placeholders into that same list, so it must accept add calls.
     */
    private List<TranslateWordsHistory> historyList;

    Activity context;
    /**
     * Null until the first onBindViewHolder creates it; speakOut skips speaking while it is null.
     */
    private TextToSpeech textToSpeech;
    /**
     * Fetched once from the activity in the constructor and reused by every copy tap.
     */
    ClipboardManager clipboardManager;

    public TranslatorHistoryListAdapter(Activity activity) {
        context = activity;
        historyList = new ArrayList<>();
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the history type, which from getItemViewType means the banner type,
        // gets the ad row layout.
        if (viewType == HISTORY_ITEM_VIEW_TYPE) {
            return new TranslatorHistoryListAdapter.HistoryItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.row_translator_history_item, parent, false));
        } else {
            return new TranslatorHistoryListAdapter.AdViewItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.row_banner_ad_view_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The first bind creates the engine; later binds, speakOut and onInit use it.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, this);
        }

        if (holder instanceof HistoryItemHolder) {
            HistoryItemHolder historyItemHolder = (HistoryItemHolder) holder;
            // Keeps history holders out of the recycle pool, so they are discarded rather than
            // rebound when they scroll away, while ad rows are still recycled.
            historyItemHolder.setIsRecyclable(false);

            TranslateWordsHistory history = historyList.get(holder.getAdapterPosition());

            // trim needs both texts non-null; the view type already ensures a non-null from-text
            // here, so the to-text is the one that must be present.
            historyItemHolder.txvFrom.setText(history.getTextFrom().trim());
            historyItemHolder.txvTo.setText(history.getTextTo().trim());

            historyItemHolder.itemView.setTag(holder.getAdapterPosition());

            // The position is read at tap time, so a moved row speaks its current entry and a
            // removed one reports NO_POSITION (-1), which speakOut rejects.
            historyItemHolder.imgSpeech.setOnClickListener(view -> speakOut(holder.getAdapterPosition()));

            //copy the translation and show the message
            historyItemHolder.lytCopy.setOnClickListener(v -> {
                // The copy and share handlers capture this bind's history object rather than a
                // position, so they act on the entry shown when the row was bound.
                String clipFeedText = history.getTextTo();
                // An empty to-text shows a toast and leaves the clipboard unchanged; length()
                // requires the to-text to be non-null.
                if (clipFeedText.length() == 0) {
                    ToastHelper.showToast(context, context.getString(R.string.nothing_to_copy), true);
                    return;
                }
                ClipData clip = ClipData.newPlainText("text", clipFeedText);
                ToastHelper.showToast(context, context.getString(R.string.text_copied), true);
                clipboardManager.setPrimaryClip(clip);
            });

            //will share the translation
            historyItemHolder.lytShare.setOnClickListener(v -> {
                // A missing from-text or to-text shows an error toast and stops before any
                // formatting.
                if (history.getTextFrom() == null || history.getTextTo() == null) {
                    ToastHelper.showToast(context, context.getString(R.string.share_error), true);
                    return;
                }
                // The argument order from-text, from-language, to-text, to-language must match the
                // placeholders in the share_translation string.
                String translation = String.format(context.getString(R.string.share_translation),
                        history.getTextFrom(), history.getLangFrom(), history.getTextTo(), history.getLangTo());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, translation);
                // The chooser lets the user pick the receiving app on each share.
                context.startActivity(Intent.createChooser(share, "Share with"));
            });
        } else if (holder instanceof AdViewItemHolder) {
            TranslatorHistoryListAdapter.AdViewItemHolder viewHolder = (TranslatorHistoryListAdapter.AdViewItemHolder) holder;
            // Each bind of an ad row builds and loads a fresh AdView that stays GONE until
            // onAdLoaded reveals it and both containers; a failed load only logs its error code.
            AdView adView = new AdView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(params);
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdUtils.getAdSize(context, 13, true));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i(TAG, "onAdFailedToLoad errorCode: " + loadAdError.getCode());
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    viewHolder.adLayout.setVisibility(View.VISIBLE);
                    viewHolder.layoutAdView.setVisibility(View.VISIBLE);
                }
            });
            // A recycled ad holder still holds the previous bind's ad, so it is destroyed and
            // removed before the new one is added, leaving one ad per card.
            if (viewHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) viewHolder.layoutAdView.getChildAt(0)).destroy();
                viewHolder.layoutAdView.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            viewHolder.layoutAdView.addView(adView);
        }
    }

    private void speakOut(int position) {
        // Rejects a null or empty list, out-of-range positions such as NO_POSITION, and null
        // entries before reading.
        if (historyList != null && !historyList.isEmpty() && position >= 0 && position < historyList.size() && historyList.get(position) != null) {
            TranslateWordsHistory history = historyList.get(position);
            if (history != null && textToSpeech!=null) {
                // Only the translated to-text is spoken, using the language set in onInit.
                speak(history.getTextTo());
            }
        }
    }

    private void speak(String text) {
        textToSpeech.speak(text,
                TextToSpeech.QUEUE_FLUSH,  // Drop all pending entries in the playback queue.
                null, null);
    }

    @Override
    public int getItemCount() {
        // A null list, for example after updateListData(null), shows zero rows.
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Banner rows are the non-null entries with a null from-text; a null entry falls through
        // to the history type.
        return historyList.get(position) != null && historyList.get(position).getTextFrom() == null ?
                BANNER_AD_VIEW_TYPE : HISTORY_ITEM_VIEW_TYPE;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Applies Hindi to later utterances; missing or unsupported voice data is only logged,
            // and a failed init status changes nothing.
            int result = textToSpeech.setLanguage(new Locale("hi"));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(context.getClass().getSimpleName(), "Language not supported");
            }
        }
    }

    /**
     * This method updates the history list for rendering in UI
     *
     * @param list the new history list
     */
    public void updateListData(List<TranslateWordsHistory> list) {
        historyList = list;
        pushAds();
        // Runs after pushAds so the refresh includes the inserted placeholders.
        notifyDataSetChanged();
    }

    /**
     * This method inserts up to two banner ad placeholders, one at every third position
     */
    private void pushAds() {
        if (historyList != null && !historyList.isEmpty()) {
            // Trace for 4 entries: adSlots is 2, so index may run below 6; index 3 inserts a
            // placeholder (size 5), index 4 passes, and index 5 stops because the size is no
            // longer above it, giving one ad at position 3.
            int adSlots = (historyList.size() / 3) + 1;
            int size = historyList.size();
            int adCount = 0;
            // Fewer than four entries never get an ad, since the size check ends the loop at index
            // 3 first, and adCount caps the total at two.
            for (int index = 1; index < adSlots + size && historyList.size() > index && adCount < 2; index++) {
                if (index % 3 == 0) {
                    // Inserting shifts later entries right, so the next multiple of three lands
                    // three rows after this placeholder, counting the placeholder.
                    historyList.add(index, new TranslateWordsHistory());
                    adCount++;
                }
            }
        }
    }

    /**
     * Holds the text views, speech icon and copy and share buttons of one history row, looked up
     * once when the row is inflated.
     */
    static class HistoryItemHolder extends RecyclerView.ViewHolder {
        TextView txvFrom;
        TextView txvTo;
        ImageView imgSpeech;

        //Copy and share buttons.
        LinearLayout lytCopy;
        LinearLayout lytShare;

        HistoryItemHolder(View view) {
            super(view);

            this.txvFrom = view.findViewById(R.id.txvFrom);
            this.txvTo = view.findViewById(R.id.txvTo);
            this.imgSpeech = view.findViewById(R.id.imgSpeech);

            lytCopy = view.findViewById(R.id.list_item_quote_copy);
            lytShare = view.findViewById(R.id.list_item_quote_share);
        }
    }

    /**
     * onAdLoaded makes both containers visible once the ad inside layoutAdView has loaded.
     */
    static class AdViewItemHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;
        CardView layoutAdView;

        AdViewItemHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.adLayout);
            layoutAdView = view.findViewById(R.id.ad_card_view);
        }
    }
}
