/*
 * Shows feature entries for a home screen and turns a tap on an entry into navigation. The
 * constructor's type string fixes, for the adapter's lifetime, which of two lists is used and
 * which view type getItemViewType reports. That view type decides which row layout and holder
 * onCreateViewHolder builds. Callers fill the list through updateTopCategories or
 * updateBottomCategories, and onBindViewHolder reads the element at each position to set its
 * title, icon and click handler. A click first logs the element's tag for analytics, then opens a
 * browser link, starts an activity at once, or starts it only after an interstitial ad callback
 * reports whether an ad was shown.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.ConversationListActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.JumbleSentenceActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.OfflineDictionaryActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.OnlineDictionaryActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.PhrasesListActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.PracticeSentenceActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.PracticeWordActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.PronunciationActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.ScrabbleGameActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.SpeakLearnActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.TranslatorActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.VocabularyActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.GlobalTracker;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Element;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.InterstitialAdHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.ScanTranslateActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves only one category kind, because type is final and only the matching list is
 * created, so the top and bottom sections each need their own adapter.
 */
public class CommonWidgetRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared case-insensitively against "TOP_CATEGORY" and "BOTTOM_CATEGORY" wherever it is
     * read; any other value gives an adapter whose getItemCount is 0.
     */
    private final String type;
    /**
     * Held as an Activity because it is handed to the ad helper and the browser helper and is used
     * to start activities from row clicks.
     */
    private final Activity context;
    /**
     * Created empty in the constructor only when type is TOP_CATEGORY; otherwise it stays null
     * unless updateTopCategories sets it, and it is read only for top-category rows.
     */
    private List<Element> topCategoryList;
    /**
     * Created empty in the constructor only when type is BOTTOM_CATEGORY; otherwise it stays null
     * unless updateBottomCategories sets it.
     */
    private List<Element> bottomCategoryList;

    /**
     * The two values only need to differ from each other, but getItemViewType returns them and
     * onCreateViewHolder tests for them, so both places must change together.
     */
    private static final int TOP_CATEGORY_ITEM_VIEW_TYPE = 8;
    private static final int BOTTOM_CATEGORY_ITEM_VIEW_TYPE = 9;

    /**
     * Starts with an empty list for the chosen kind so getItemCount returns 0 before any update
     * instead of reading a null list. Example: type "top_category" matches "TOP_CATEGORY" ignoring
     * case, so topCategoryList is created and bottomCategoryList stays null. The type must be
     * non-null, since equalsIgnoreCase is called on it.
     */
    public CommonWidgetRecyclerViewAdapter(Activity context, String type) {
        this.context = context;
        this.type = type;
        if (type.equalsIgnoreCase("TOP_CATEGORY")) {
            this.topCategoryList = new ArrayList<>();
        } else if (type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
            this.bottomCategoryList = new ArrayList<>();
        }
    }

    /**
     * Picks the row layout from the view type; any value other than 8 or 9 falls back to the
     * top-category layout and holder, matching the fallback in getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TOP_CATEGORY_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_top_category_item, parent, false);
            return new CommonWidgetRecyclerViewAdapter.TopCategoryItemHolder(view);
        } else if (viewType == BOTTOM_CATEGORY_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_bottom_category_item, parent, false);
            return new CommonWidgetRecyclerViewAdapter.BottomCategoryItemHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.row_top_category_item, parent, false);
            return new CommonWidgetRecyclerViewAdapter.TopCategoryItemHolder(view);
        }
    }

    /**
     * Chooses the list by the holder's class rather than by the view type, so the holder built in
     * onCreateViewHolder decides which list is read.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TopCategoryItemHolder) {
            CommonWidgetRecyclerViewAdapter.TopCategoryItemHolder topCategoryItemHolder = (CommonWidgetRecyclerViewAdapter.TopCategoryItemHolder) holder;

            // Reads the element at the holder's current adapter position from the top list; the
            // list has an entry there because getItemCount used the same list when type is
            // TOP_CATEGORY.
            final Element element = topCategoryList.get(holder.getAdapterPosition());
            topCategoryItemHolder.txvName.setText(element.getTitle());

            // A null or empty icon URL sets the placeholder drawable directly and skips the
            // loader; otherwise the loader receives the placeholder in both of its drawable
            // arguments.
            if (Utils.isNullOrEmpty(element.getIcon())) {
                topCategoryItemHolder.icon.setImageResource(R.drawable.ic_icon_placeholder);
            } else {
                Utils.loadImage(context, element.getIcon(), topCategoryItemHolder.icon, R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
            }

            // Stores the element's tag on the row view, so the tag can be read from the view
            // without the list.
            topCategoryItemHolder.itemView.setTag(element.getTag());
            // The listener is replaced on every bind because holders are recycled; without this, a
            // reused row would still act on the element it showed before. For top rows, the click
            // target is the container inside the row, not the whole row.
            topCategoryItemHolder.container.setOnClickListener(view -> {

                // Send analytics
                GlobalTracker.from(context).sendSelectButtonEvent(element.getTag());

                // A BROWSER action takes precedence over the tag because it is tested first, so
                // such an element opens its deep link whatever its tag is. The null check on
                // getAction guards the chained getType call. Every later branch calls
                // equalsIgnoreCase on getTag, so the tag must be non-null when no BROWSER action
                // applies.
                if (element.getAction() != null && !Utils.isNullOrEmpty(element.getAction().getType())
                        && element.getAction().getType().equalsIgnoreCase("BROWSER")) {

                    Utils.openBrowserTabWithCustomFallback(context, element.getAction().getDeepLink().getLink());

                } else if (element.getTag().equalsIgnoreCase("TRANSLATOR")) {

                    // For ad-gated features, the activity starts only from one of the two
                    // callbacks. The AD_SHOWN extra tells the activity which callback ran: true
                    // after the ad closed, false when showing failed. Five tags go this way:
                    // TRANSLATOR, LIVE_CONVERSATION, SPEAK_LEARN, SCAN_TRANSLATE and PHRASES.
                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, TranslatorActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, TranslatorActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                } else if (element.getTag().equalsIgnoreCase("LIVE_CONVERSATION")) {

                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, ConversationListActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, ConversationListActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                } else if (element.getTag().equalsIgnoreCase("OFFLINE_DICTIONARY")) {

                    // This tag and the next seven start their activity at once, with no extra and
                    // no ad. A tag that matches none of the branches only sends the analytics
                    // event.
                    context.startActivity(new Intent(context, OfflineDictionaryActivity.class));

                } else if (element.getTag().equalsIgnoreCase("ONLINE_DICTIONARY")) {

                    context.startActivity(new Intent(context, OnlineDictionaryActivity.class));

                } else if (element.getTag().equalsIgnoreCase("VOCABULARY")) {

                    context.startActivity(new Intent(context, VocabularyActivity.class));

                } else if (element.getTag().equalsIgnoreCase("SCRABBLE_GAME")) {

                    context.startActivity(new Intent(context, ScrabbleGameActivity.class));

                } else if (element.getTag().equalsIgnoreCase("PRACTICE_WORDS")) {

                    context.startActivity(new Intent(context, PracticeWordActivity.class));

                } else if (element.getTag().equalsIgnoreCase("PRACTICE_SENTENCE")) {

                    context.startActivity(new Intent(context, PracticeSentenceActivity.class));

                } else if (element.getTag().equalsIgnoreCase("JUMBLE_GAME")) {

                    context.startActivity(new Intent(context, JumbleSentenceActivity.class));

                } else if (element.getTag().equalsIgnoreCase("PRONUNCIATION")) {

                    context.startActivity(new Intent(context, PronunciationActivity.class));

                } else if (element.getTag().equalsIgnoreCase("SPEAK_LEARN")) {

                    // Same ad-then-start pattern as TRANSLATOR, with AD_SHOWN set by whichever
                    // callback runs.
                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, SpeakLearnActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, SpeakLearnActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                } else if (element.getTag().equalsIgnoreCase("SCAN_TRANSLATE")) {

                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, ScanTranslateActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, ScanTranslateActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                } else if (element.getTag().equalsIgnoreCase("PHRASES")) {

                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, PhrasesListActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, PhrasesListActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                }
            });

        } else if (holder instanceof BottomCategoryItemHolder) {
            // Mirrors the top branch but reads bottomCategoryList, which has entries at these
            // positions when type is BOTTOM_CATEGORY.
            CommonWidgetRecyclerViewAdapter.BottomCategoryItemHolder bottomCategoryItemHolder = (CommonWidgetRecyclerViewAdapter.BottomCategoryItemHolder) holder;

            final Element element = bottomCategoryList.get(holder.getAdapterPosition());
            bottomCategoryItemHolder.txvName.setText(element.getTitle());

            if (Utils.isNullOrEmpty(element.getIcon())) {
                bottomCategoryItemHolder.icon.setImageResource(R.drawable.ic_icon_placeholder);
            } else {
                Utils.loadImage(context, element.getIcon(), bottomCategoryItemHolder.icon, R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
            }

            bottomCategoryItemHolder.itemView.setTag(element.getTag());
            // Unlike top rows, the listener is set on the whole row view. The tag dispatch that
            // follows matches the top branch tag for tag, so a new feature tag must be added to
            // both branches.
            bottomCategoryItemHolder.itemView.setOnClickListener(view -> {

                // Send analytics
                GlobalTracker.from(context).sendSelectButtonEvent(element.getTag());

                // Same precedence as in the top branch: a BROWSER action is checked before any
                // tag.
                if (element.getAction() != null && !Utils.isNullOrEmpty(element.getAction().getType())
                        && element.getAction().getType().equalsIgnoreCase("BROWSER")) {

                    Utils.openBrowserTabWithCustomFallback(context, element.getAction().getDeepLink().getLink());

                } else if (element.getTag().equalsIgnoreCase("TRANSLATOR")) {

                    // The same five ad-gated tags as in the top branch, each passing AD_SHOWN
                    // according to which callback ran.
                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, TranslatorActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, TranslatorActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                } else if (element.getTag().equalsIgnoreCase("LIVE_CONVERSATION")) {

                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, ConversationListActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, ConversationListActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                } else if (element.getTag().equalsIgnoreCase("OFFLINE_DICTIONARY")) {

                    // The same eight direct starts as in the top branch, with no ad and no extra.
                    context.startActivity(new Intent(context, OfflineDictionaryActivity.class));

                } else if (element.getTag().equalsIgnoreCase("ONLINE_DICTIONARY")) {

                    context.startActivity(new Intent(context, OnlineDictionaryActivity.class));

                } else if (element.getTag().equalsIgnoreCase("VOCABULARY")) {

                    context.startActivity(new Intent(context, VocabularyActivity.class));

                } else if (element.getTag().equalsIgnoreCase("SCRABBLE_GAME")) {

                    context.startActivity(new Intent(context, ScrabbleGameActivity.class));

                } else if (element.getTag().equalsIgnoreCase("PRACTICE_WORDS")) {

                    context.startActivity(new Intent(context, PracticeWordActivity.class));

                } else if (element.getTag().equalsIgnoreCase("PRACTICE_SENTENCE")) {

                    context.startActivity(new Intent(context, PracticeSentenceActivity.class));

                } else if (element.getTag().equalsIgnoreCase("JUMBLE_GAME")) {

                    context.startActivity(new Intent(context, JumbleSentenceActivity.class));

                } else if (element.getTag().equalsIgnoreCase("PRONUNCIATION")) {

                    context.startActivity(new Intent(context, PronunciationActivity.class));

                } else if (element.getTag().equalsIgnoreCase("SPEAK_LEARN")) {

                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, SpeakLearnActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, SpeakLearnActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                } else if (element.getTag().equalsIgnoreCase("SCAN_TRANSLATE")) {

                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, ScanTranslateActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, ScanTranslateActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                } else if (element.getTag().equalsIgnoreCase("PHRASES")) {

                    InterstitialAdHelper.getInstance().showAd(context, new InterstitialAdHelper.AdActionListener() {
                        @Override
                        public void onAdClosed() {
                            context.startActivity(new Intent(context, PhrasesListActivity.class).putExtra("AD_SHOWN", true));
                        }

                        @Override
                        public void onFailed() {
                            context.startActivity(new Intent(context, PhrasesListActivity.class).putExtra("AD_SHOWN", false));
                        }
                    });

                }
            });

        }
    }

    /**
     * Counts only the list that matches type; an unrecognised type returns 0, so no rows are
     * created or bound. Example: a BOTTOM_CATEGORY adapter updated with 6 elements returns 6.
     */
    @Override
    public int getItemCount() {
        if (type.equalsIgnoreCase("TOP_CATEGORY")) {
            return topCategoryList.size();
        } else if (type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
            return bottomCategoryList.size();
        }
        return 0;
    }

    /**
     * Every position gets the same view type because one adapter shows one kind. The final
     * fallback only matters for unrecognised types, which have no rows anyway.
     */
    @Override
    public int getItemViewType(int position) {
        if (type.equalsIgnoreCase("TOP_CATEGORY")) {
            return TOP_CATEGORY_ITEM_VIEW_TYPE;
        } else if (type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
            return BOTTOM_CATEGORY_ITEM_VIEW_TYPE;
        }
        return TOP_CATEGORY_ITEM_VIEW_TYPE;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row. It only
     * changes what is shown when type is TOP_CATEGORY, since counting and binding read the list
     * chosen by type.
     */
    public void updateTopCategories(List<Element> topCategoryList) {
        this.topCategoryList = topCategoryList;
        notifyDataSetChanged();
    }

    /**
     * Same as updateTopCategories for the bottom list, and visible only when type is
     * BOTTOM_CATEGORY.
     */
    public void updateBottomCategories(List<Element> bottomCategoryList) {
        this.bottomCategoryList = bottomCategoryList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, when the holder is built, so each bind reuses them; both
     * holder classes read the same view ids from their own layouts.
     */
    static class TopCategoryItemHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView icon;
        TextView txvName;

        TopCategoryItemHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.icon = itemView.findViewById(R.id.icon);
            this.txvName = itemView.findViewById(R.id.txvName);
        }
    }

    /**
     * Kept as a separate class from the top holder so the instanceof check in onBindViewHolder can
     * tell which list to read.
     */
    static class BottomCategoryItemHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView icon;
        TextView txvName;

        BottomCategoryItemHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.icon = itemView.findViewById(R.id.icon);
            this.txvName = itemView.findViewById(R.id.txvName);
        }
    }
}
