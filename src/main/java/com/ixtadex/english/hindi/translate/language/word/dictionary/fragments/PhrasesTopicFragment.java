/*
 * Shows the taglines of one CommonPhrasesTopic in a vertical RecyclerView, or an "oops / no
 * result" panel when there are none. newInstance packs the topic and a data-flow string into the
 * arguments, and onCreate unpacks them. onViewCreated binds the views, builds a
 * CommonPhrasesTaglineListAdapter with the data flow, copies the topic's taglines and calls
 * updateUI to choose which view is visible. onAttach captures the host Activity, which the layout
 * manager, the adapter and the string lookups use, and onDestroyView calls adapter.shutdown when
 * the view goes away.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.CommonPhrasesTaglineListAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesTagline;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesTopic;

import java.util.ArrayList;
import java.util.List;

public class PhrasesTopicFragment extends Fragment {
    private Activity context;
    private ImageView errorImage;
    private TextView txvTitle;
    private TextView txvSubTitle;
    private Button btnAction;
    private View errorContainer;
    private RecyclerView recyclerViewList;
    private CommonPhrasesTaglineListAdapter adapter;

    /**
     * The initial empty list is replaced in onViewCreated by a copy of the topic's taglines.
     */
    private List<CommonPhrasesTagline> taglineList = new ArrayList<>();
    private CommonPhrasesTopic topic;
    /**
     * Passed to the adapter to tell it which flow the list was opened from; it stays null only if
     * the fragment has no arguments at all.
     */
    private String dataFlow;

    public PhrasesTopicFragment() {
        // Required empty public constructor
    }

    /**
     * create a new instance of PhrasesTopicFragment, providing "topic" and "dataFlow" as argument.
     */
    public static PhrasesTopicFragment newInstance(CommonPhrasesTopic topic, String dataFlow) {
        PhrasesTopicFragment fragment = new PhrasesTopicFragment();

        Bundle args = new Bundle();
        args.putSerializable("topic", topic);
        args.putString("data_flow", dataFlow);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            topic = (CommonPhrasesTopic) getArguments().getSerializable("topic");
            // Bundle.getString with a default returns "direct" when the key is missing or was
            // stored as null, so newInstance(topic, null) still yields "direct".
            dataFlow = getArguments().getString("data_flow", "direct");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_phrases_topic_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Error view
        errorContainer = view.findViewById(R.id.errorContainer);
        errorImage = view.findViewById(R.id.errorImageView);
        txvTitle = view.findViewById(R.id.titleTextView);
        txvSubTitle = view.findViewById(R.id.subtitleTextView);
        btnAction = view.findViewById(R.id.actionButton);

        //Tagline list
        recyclerViewList = view.findViewById(R.id.recyclerViewList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewList.setLayoutManager(mLayoutManager);

        adapter = new CommonPhrasesTaglineListAdapter(context, dataFlow);
        // Stable ids must be set before setAdapter, because RecyclerView.Adapter.setHasStableIds
        // throws once the adapter has registered observers.
        adapter.setHasStableIds(true);
        recyclerViewList.setAdapter(adapter);

        //update UI
        taglineList = new ArrayList<>(topic.getTaglines());
        updateUI();
    }

    private void updateUI() {
        // A null or empty list shows the error panel instead of the RecyclerView.
        if (taglineList != null && !taglineList.isEmpty()) {
            errorContainer.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            adapter.updateListData(taglineList);
        }
        else {
            errorContainer.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.GONE);
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(context.getString(R.string.oops));
            txvSubTitle.setText(context.getString(R.string.no_result_found));
            btnAction.setText(context.getString(R.string.txt_try_again));
            // The action button is given text but hidden, so the empty panel offers no retry.
            btnAction.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is created in onViewCreated, which always runs before onDestroyView for the
        // same view.
        adapter.shutdown();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException.
        this.context = (Activity) context;
    }
}
