package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed ViewPager. Each fragment is added with its tab title, which
 * TabLayout.setupWithViewPager reads through getPageTitle.
 */
public class TabPagerAdapter extends ViewPagerAdapter {
    private final List<String> titleList = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        addFragment(fragment);
        titleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
