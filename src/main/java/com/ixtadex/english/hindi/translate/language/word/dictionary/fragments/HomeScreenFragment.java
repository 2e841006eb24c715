/*
 * Builds the app's home screen as a vertical RecyclerView of sections taken from an
 * InitDataResponse. newInstance puts the response in the arguments bundle, and onCreate reads it
 * back. onViewCreated loads a banner ad, turns the response's sections into an ordered list of
 * integer view types plus a map from type to section, and hands both to
 * HomeScreenRecyclerViewAdapter. onAttach must run first, because it captures the context and
 * activity used for the ad, the section support checks and the adapter. The fragment also adds
 * action bar share and profile actions, and each one is logged through GlobalTracker before it
 * acts.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.ProfileActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.HomeScreenRecyclerViewAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DataSwitchHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.GlobalTracker;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.InitDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Section;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeScreenFragment extends Fragment {

    private HomeScreenRecyclerViewAdapter mAdapter;
    private InitDataResponse initDataResponse;
    private Context context;
    private AppCompatActivity mActivity;
    /**
     * Only view types 1 and 3 get entries, and type 2 (banner) has none; a second section of the
     * same type replaces the first here even though its type appears twice in viewTypeList.
     */
    private final Map<Integer, Section> viewTypeDataMapping = new HashMap<>();
    private List<Integer> viewTypeList;

    /**
     * Create a new instance of HomeScreenFragment, providing "initDataResponse" as an argument.
     */
    public static HomeScreenFragment newInstance(InitDataResponse initDataResponse) {
        HomeScreenFragment f = new HomeScreenFragment();

        // Supply initDataResponse input as an argument.
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate; the response must be Serializable to
        // travel in the bundle.
        args.putSerializable("INIT_DATA_RESPONSE", initDataResponse);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments initDataResponse stays null, and prioritizeViewTypes then falls back
        // to a banner-only list.
        if (getArguments() != null) {
            initDataResponse = (InitDataResponse) getArguments().getSerializable("INIT_DATA_RESPONSE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the framework never invokes onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);

        //Load banner Ad
        Constants.initializeBottomAdUnit(mActivity, R.id.fragment_container, Constants.ADAPTIVE_BANNER,
                "ca-app-pub-0000000000000000/0000000000");

        //Prioritise the list
        viewTypeList = new ArrayList<>();
        // A fresh list is filled on each onViewCreated, so a re-created view rebuilds its order
        // from the sections rather than appending to the old one.
        prioritizeViewTypes();

        RecyclerView widgetsRecyclerView = view.findViewById(R.id.widgetsRecyclerView);
        //Set layout manager to RecyclerView
        widgetsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        widgetsRecyclerView.setHasFixedSize(true);

        // The adapter gets the same list and map objects that prioritizeViewTypes just filled,
        // together with the full response.
        mAdapter = new HomeScreenRecyclerViewAdapter(mActivity, viewTypeList, viewTypeDataMapping, initDataResponse);
        widgetsRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Prioritize the sections and bind the data of that section in separate list
     */
    private void prioritizeViewTypes() {
        // A null response, null data, null sections or an empty section list all lead to the else
        // branch, which shows only the banner type 2.
        if (initDataResponse != null && initDataResponse.getData() != null &&
                initDataResponse.getData().getSections() != null &&
                !initDataResponse.getData().getSections().isEmpty()) {

            for (Section section : initDataResponse.getData().getSections()) {
                // Sections that DataSwitchHelper rejects are skipped completely and get neither a
                // view type nor a map entry.
                if (!DataSwitchHelper.isSectionSupported(mActivity, section)) {
                    continue;
                }
                // Types are matched case-insensitively and any other type is ignored; for example
                // TOP_CATEGORIES, BANNER_AD, BANNER_AD, BOTTOM_CATEGORIES gives the list [1, 2, 3]
                // and the map {1, 3}.
                if (section.getType().equalsIgnoreCase("TOP_CATEGORIES")) {
                    viewTypeList.add(1);
                    viewTypeDataMapping.put(1, section);
                } else if (section.getType().equalsIgnoreCase("BANNER_AD")) {
                    // The banner type is added at most once, at the position of the first
                    // BANNER_AD section.
                    if (!viewTypeList.contains(2)) {
                        viewTypeList.add(2);
                    }
                } else if (section.getType().equalsIgnoreCase("BOTTOM_CATEGORIES")) {
                    viewTypeList.add(3);
                    viewTypeDataMapping.put(3, section);
                }
            }
        }
        else {
            viewTypeList.add(2);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //Add action bar menus
        inflater.inflate(R.menu.main_action_bar_menus, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.action_share:
                GlobalTracker.from(mActivity).sendSelectButtonEvent(GlobalTracker.BUTTON_SHARE_APP);
                Utils.shareTo3rdPartyApps(mActivity);
                return true;
            case R.id.action_profile:
                GlobalTracker.from(mActivity).sendSelectButtonEvent("BUTTON_PROFILE");
                intent = new Intent(mActivity, ProfileActivity.class);
                startActivity(intent);
                return true;

            default:
                // Returning false lets the activity or other fragments handle menu items this
                // fragment does not own.
                return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be an AppCompatActivity; any other host makes this cast throw
        // ClassCastException.
        this.mActivity = (AppCompatActivity) context;
    }
}
