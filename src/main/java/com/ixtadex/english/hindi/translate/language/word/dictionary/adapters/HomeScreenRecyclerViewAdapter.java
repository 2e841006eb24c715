/*
 * Draws the home screen as a list of section rows whose kinds come from viewTypeList, one integer
 * per position. onCreateViewHolder picks a holder by that integer: 1 and any unknown value give a
 * top-category row, 2 an ad row, 3 a bottom-category row. When a category row binds, its Section
 * is fetched from viewTypeDataMapping by the row's view type. Its elements are filtered through
 * DataSwitchHelper.isElementSupported, and the rest go to a nested
 * CommonWidgetRecyclerViewAdapter. Ad rows get a new medium-rectangle AdView on every bind.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DataSwitchHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Element;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.InitDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeScreenRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    AppCompatActivity context;
    List<Integer> viewTypeList;
    /**
     * Maps a view type to its Section, so every row sharing a view type shows the same section.
     */
    Map<Integer, Section> viewTypeDataMapping;
    InitDataResponse initDataResponse;

    public HomeScreenRecyclerViewAdapter(AppCompatActivity context, List<Integer> viewTypeList, Map<Integer, Section> viewTypeDataMapping, InitDataResponse initDataResponse) {
        this.context = context;
        this.viewTypeList = viewTypeList;
        this.viewTypeDataMapping = viewTypeDataMapping;
        this.initDataResponse = initDataResponse;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 1 and 3 inflate the same layout; only the holder class differs, and
        // onBindViewHolder tests that class to pick top or bottom mode.
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.template_top_bottom_categories, parent, false);
            viewHolder = new TopCategoryItemViewHolder(view);
        } else if (viewType == 2){
            View view = LayoutInflater.from(this.context).inflate(R.layout.template_advertisement, parent, false);
            viewHolder = new AdvertisementItemViewHolder(view);
        } else if (viewType == 3){
            View view = LayoutInflater.from(this.context).inflate(R.layout.template_top_bottom_categories, parent, false);
            viewHolder = new BottomCategoryItemViewHolder(view);
        } else{
            View view = LayoutInflater.from(this.context).inflate(R.layout.template_top_bottom_categories, parent, false);
            viewHolder = new TopCategoryItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopCategoryItemViewHolder) {
            TopCategoryItemViewHolder itemViewHolder = (TopCategoryItemViewHolder) holder;
            // The lookup uses the view type, not the position; when no section is mapped the row
            // is left unbound.
            Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section != null) {
                // A new layout manager and nested adapter are created on every bind, replacing
                // whatever a recycled holder showed before.
                itemViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
                CommonWidgetRecyclerViewAdapter topCategoriesRecyclerViewAdapter = new CommonWidgetRecyclerViewAdapter(this.context, "TOP_CATEGORY");
                itemViewHolder.recyclerView.setAdapter(topCategoriesRecyclerViewAdapter);
                List<Element> supportedElements = new ArrayList<>();
                // Elements that DataSwitchHelper rejects for this activity are dropped before
                // display; an empty result is still passed on.
                for (Element element : section.getElements()) {
                    if(DataSwitchHelper.isElementSupported(this.context, element))
                        supportedElements.add(element);
                }
                topCategoriesRecyclerViewAdapter.updateTopCategories(supportedElements);
            }
        }
        else if(holder instanceof BottomCategoryItemViewHolder) {
            BottomCategoryItemViewHolder itemViewHolder = (BottomCategoryItemViewHolder)holder;
            Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if(section != null) {
                itemViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
                // Same steps as the top branch, but the nested adapter is built in BOTTOM_CATEGORY
                // mode and fed through updateBottomCategories.
                CommonWidgetRecyclerViewAdapter bottomCategoriesRecyclerViewAdapter = new CommonWidgetRecyclerViewAdapter(this.context, "BOTTOM_CATEGORY");
                itemViewHolder.recyclerView.setAdapter(bottomCategoriesRecyclerViewAdapter);
                List<Element> supportedElements = new ArrayList<>();
                for (Element element : section.getElements()) {
                    if(DataSwitchHelper.isElementSupported(this.context, element))
                        supportedElements.add(element);
                }
                bottomCategoriesRecyclerViewAdapter.updateBottomCategories(supportedElements);
            }
        }
        else if(holder instanceof AdvertisementItemViewHolder) {
            AdvertisementItemViewHolder itemViewHolder = (AdvertisementItemViewHolder)holder;
            // A new AdView is created on every bind and replaces the one in betweenAd.
            AdView adView = new AdView(this.context);
            adView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // The AdView stays GONE until onAdLoaded shows it along with its card and frame; a
            // failed load only logs the error code.
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // A fixed medium-rectangle size is requested for every ad row.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    int errorCode = loadAdError.getCode();
                    Log.i("HomeScreenRecyclerViewAdapter", "onAdFailedToLoad errorCode: " + errorCode);
                }
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    itemViewHolder.betweenAdContainer.setVisibility(View.VISIBLE);
                    itemViewHolder.betweenAd.setVisibility(View.VISIBLE);
                }
            });
            // The AdView from the previous bind is destroyed and removed, so the frame holds only
            // the new one.
            if (itemViewHolder.betweenAd.getChildCount() > 0) {
                ((AdView) itemViewHolder.betweenAd.getChildAt(0)).destroy();
                itemViewHolder.betweenAd.removeAllViews();
            }
            itemViewHolder.betweenAd.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in viewTypeList; the size of the mapping does not affect the count.
        return viewTypeList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The stored integer goes straight to RecyclerView, which hands it back to
        // onCreateViewHolder.
        return viewTypeList.get(position);
    }

    /**
     * Top and bottom holders share a layout and view id; keeping two classes lets onBindViewHolder
     * tell the modes apart with instanceof.
     */
    static class TopCategoryItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        TopCategoryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    static class BottomCategoryItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        BottomCategoryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holds the card and the frame that receives the AdView.
     */
    static class AdvertisementItemViewHolder extends RecyclerView.ViewHolder {
        CardView betweenAdContainer;
        FrameLayout betweenAd;
        AdvertisementItemViewHolder(@NonNull View itemView) {
            super(itemView);
            betweenAdContainer = itemView.findViewById(R.id.betweenAdContainer);
            betweenAd = itemView.findViewById(R.id.betweenAd);
        }
    }


}
