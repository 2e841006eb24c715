/*
 * Builds the scan history screen. It installs the layout's toolbar as the action bar, with an up
 * arrow and its own title label. It then fills a view pager with two ScannedHistoryTabFragment
 * pages and ties the tab strip to that pager. Tapping the up arrow goes back as the back key does.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.english.hindi.translate.language.word.dictionary.BaseActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.TabPagerAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.fragments.ScannedHistoryTabFragment;

/**
 * Scanned history in two tabs: every scan, and the scans marked as favourite.
 */
public class ScannedHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must come before getSupportActionBar, which returns the action bar that this call
        // installs.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the TextView inside the toolbar shows the title
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        textView.setText(R.string.scan_history);

        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(ScannedHistoryTabFragment.newInstance(), getString(R.string.tab_scanned_history));
        // Pages appear in the order they are added: all scans first, favourites second.
        tabAdapter.addFragment(ScannedHistoryTabFragment.newFavoritesInstance(), getString(R.string.tab_scanned_favorites));
        viewPager.setAdapter(tabAdapter);
        // Makes one tab per adapter page, each labelled from the adapter's page title.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes this screen as the back key does, rather than starting a parent screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
