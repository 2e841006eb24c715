/*
 * Lists phrases alongside their translations, gives each row copy, share and speech buttons, and
 * mixes in up to two banner ad rows. The constructor fixes the direction string and starts a
 * TextToSpeech engine, whose onInit callback sets Hindi as its language; shutdown releases that
 * engine. updateListData stores the list, adds banner placeholders through pushAds and refreshes,
 * after which getItemViewType sends items with a null tagline to the banner holder. The direction
 * decides which text goes in the main view and which in the second, and copy, speech and share all
 * read the on-screen text rather than the model.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesTagline;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdUtils;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonPhrasesTaglineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextToSpeech.OnInitListener {

    private static final String TAG = "CommonPhrasesTaglineListAdapter";
    private static final int COMMON_PHRASE_TAGLINE_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;

    private final Activity context;
    /**
     * Final here, unlike in the category adapter, so the direction is fixed at construction. A
     * value of "direct" in any case puts the tagline first; any other value swaps the two texts.
     */
    private final String dataFlow;
    private final ClipboardManager clipboardManager;
    /**
     * One engine per adapter, shared by all rows; it can speak only after onInit has reported
     * success, and it is released through shutdown.
     */
    private final TextToSpeech textToSpeech;
    private List<CommonPhrasesTagline> taglineList;

    public CommonPhrasesTaglineListAdapter(Activity context, String dataFlow) {
        this.context = context;
        this.dataFlow = dataFlow;
        this.taglineList = new ArrayList<>();
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == COMMON_PHRASE_TAGLINE_ITEM_VIEW_TYPE) {
            return new CommonPhrasesTaglineItemHolder(LayoutInflater.from(context).inflate(R.layout.row_common_phrases_tagline_item, parent, false));
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.row_banner_ad_view_item, parent, false);
            return new AdViewItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CommonPhrasesTaglineItemHolder) {
            CommonPhrasesTaglineItemHolder taglineHolder = (CommonPhrasesTaglineItemHolder) holder;
            // Keeps this holder out of RecyclerView's reuse pool, so its listeners stay with one
            // position.
            taglineHolder.setIsRecyclable(false);
            CommonPhrasesTagline commonPhrasesTagline = taglineList.get(holder.getAdapterPosition());
            // In "direct" mode the tagline goes to txvName and its translation to
            // txvTranslatedValue; otherwise the two swap, so the second view holds the text that
            // copy and speech act on.
            if (dataFlow.equalsIgnoreCase("direct")) {
                taglineHolder.txvName.setText(commonPhrasesTagline.getTagline());
                taglineHolder.txvTranslatedValue.setText(commonPhrasesTagline.getTaglineTranslated());
            } else {
                taglineHolder.txvName.setText(commonPhrasesTagline.getTaglineTranslated());
                taglineHolder.txvTranslatedValue.setText(commonPhrasesTagline.getTagline());
            }

            // Copies whatever the second view shows; an empty text gives a toast instead of
            // placing an empty clip on the clipboard.
            taglineHolder.imgCopy.setOnClickListener(view -> {
                String text = taglineHolder.txvTranslatedValue.getText().toString();
                if (text.length() == 0) {
                    ToastHelper.showToast(context, context.getString(R.string.nothing_to_copy), true);
                } else {
                    ClipData clipData = ClipData.newPlainText("text", text);
                    ToastHelper.showToast(context, context.getString(R.string.text_copied), true);
                    clipboardManager.setPrimaryClip(clipData);
                }
            });

            taglineHolder.imgShare.setOnClickListener(view -> {
                if (taglineHolder.txvTranslatedValue.getText() != null &&
                        taglineHolder.txvTranslatedValue.getText() != null) {
                    // The format string receives four values in order: the first shown text, its
                    // language, the second shown text, its language. getLang maps both languages
                    // to match the current direction.
                    String shareBodyText = String.format(context.getString(R.string.share_translation), taglineHolder.txvName.getText().toString(), getLang(commonPhrasesTagline, "from"),
                            taglineHolder.txvTranslatedValue.getText().toString(), getLang(commonPhrasesTagline, "to"));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    context.startActivity(Intent.createChooser(intent, "Share with"));
                } else {
                    ToastHelper.showToast(context, context.getString(R.string.share_error), true);
                }
            });

            taglineHolder.imgVoice.setOnClickListener(view -> {
                String text = taglineHolder.txvTranslatedValue.getText().toString();
                if (Utils.isNullOrEmpty(text)) {
                    ToastHelper.showToast(context, context.getString(R.string.error_message), true);
                } else {
                    if (textToSpeech != null) {
                        // QUEUE_FLUSH drops anything still being spoken, so tapping another row's
                        // speaker cuts off the earlier phrase.
                        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
            });
            holder.itemView.setTag(holder.getAdapterPosition());
        } else if (holder instanceof AdViewItemHolder) {
            final AdViewItemHolder itemHolder = (AdViewItemHolder) holder;
            // Every bind builds and requests a fresh AdView. It stays GONE until onAdLoaded shows
            // it together with its containers; a failed load is only logged.
            final AdView adView = new AdView(context);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(AdUtils.getAdSize(context, 13.0f, true));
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
                    itemHolder.adLayout.setVisibility(View.VISIBLE);
                    itemHolder.layoutAdView.setVisibility(View.VISIBLE);
                }
            });
            // The AdView left from an earlier bind is destroyed and removed first, so the card
            // holds a single banner.
            if (itemHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) itemHolder.layoutAdView.getChildAt(0)).destroy();
                itemHolder.layoutAdView.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            itemHolder.layoutAdView.addView(adView);
        }
    }

    /**
     * Returns the language value that matches the shown text. For "direct", or a null or empty
     * direction, "from" gives langFrom and anything else gives langTo. In the reverse direction
     * the mapping flips, so "to" gives langFrom and anything else gives langTo. A null tagline
     * gives an empty string.
     */
    private String getLang(CommonPhrasesTagline commonPhrasesTagline, String option) {
        if (commonPhrasesTagline == null) return "";
        if (Utils.isNullOrEmpty(dataFlow) || dataFlow.equalsIgnoreCase("direct")) {
            return option.equalsIgnoreCase("from") ? commonPhrasesTagline.getLangFrom() : commonPhrasesTagline.getLangTo();
        } else {
            return option.equalsIgnoreCase("to") ? commonPhrasesTagline.getLangFrom() : commonPhrasesTagline.getLangTo();
        }
    }

    @Override
    public int getItemCount() {
        return taglineList == null ? 0 : taglineList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only a null tagline marks a banner slot, so a real item whose tagline is null would be
        // drawn as a banner too.
        if (taglineList.get(position) != null &&
                taglineList.get(position).getTagline() == null) {
            return BANNER_AD_VIEW_TYPE;
        }
        return COMMON_PHRASE_TAGLINE_ITEM_VIEW_TYPE;
    }

    /**
     * Releases the speech engine; the host calls this when the list's view goes away.
     */
    public void shutdown() {
        textToSpeech.shutdown();
    }

    @Override
    public void onInit(int status) {

        // The language is set only on SUCCESS; any other status returns with no toast or log.
        if (status == TextToSpeech.SUCCESS) {
            if (textToSpeech == null) {
                ToastHelper.showToast(context, context.getString(R.string.something_went_wrong), true);
                return;
            }
            // Hindi is requested, and missing data or an unsupported language is only logged,
            // under the hosting activity's simple class name.
            int result = textToSpeech.setLanguage(new Locale("hi"));

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(context.getClass().getSimpleName(), "Language not supported");
            }
        }
    }

    public void updateListData(List<CommonPhrasesTagline> taglineList) {
        // The caller's list is kept by reference and pushAds inserts into it, so the caller sees
        // the placeholders too, and passing the same list again adds more of them.
        this.taglineList = taglineList;
        pushAds();
        notifyDataSetChanged();
    }

    // Inserts up to two empty items as banner ad slots at every MOD-th position
    private void pushAds() {
        if (taglineList == null || taglineList.isEmpty()) return;
        // For 30 items MOD is 8: a placeholder goes in at index 8 and the list grows to 31, the
        // next goes in at index 16, and count reaching 2 ends the loop. For 4 items MOD is 3: one
        // placeholder lands at index 3, and the size test then ends the loop at i=5.
        int MOD = (taglineList.size() > 29) ? 8 : 3;
        int AD_QUANTITY = 2;
        int count = 0;
        int adSlots = taglineList.size() / MOD + 1;
        int size = taglineList.size();
        // The size test is re-read after each insert, so a banner never becomes the last row, and
        // lists of three or fewer items get none.
        for (int i = 1; i < adSlots + size && taglineList.size() > i && count < AD_QUANTITY; i++) {
            if (i % MOD == 0) {
                taglineList.add(i, new CommonPhrasesTagline());
                count++;
            }
        }
    }

    static class CommonPhrasesTaglineItemHolder extends RecyclerView.ViewHolder {

        TextView txvName, txvTranslatedValue;
        ImageView imgCopy, imgShare, imgVoice;

        CommonPhrasesTaglineItemHolder(View v) {

            super(v);

            txvName = v.findViewById(R.id.txvName);
            txvTranslatedValue = v.findViewById(R.id.txvTranslatedValue);
            imgCopy = v.findViewById(R.id.imgCopy);
            imgShare = v.findViewById(R.id.imgShare);
            imgVoice = v.findViewById(R.id.imgVoice);
        }
    }

    static class AdViewItemHolder extends RecyclerView.ViewHolder {

        LinearLayout adLayout;
        CardView layoutAdView;


        AdViewItemHolder(View itemView) {

            super(itemView);

            adLayout = itemView.findViewById(R.id.adLayout);
            layoutAdView = itemView.findViewById(R.id.ad_card_view);

        }
    }
}
