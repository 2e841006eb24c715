/*
 * Collects fixed ad unit identifiers, store listing links and ad format names used across the app,
 * and turns a format name into an AdFragment size for a bottom ad slot. initializeBottomAdUnit
 * compares the given size against the format constants declared here, so those strings and its
 * branches must stay in step. The two store links at the end of the link group are plain static
 * fields built from GlobalReferenceEngine.publisherName rather than constants.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdFragment;

public class Constants {

  public static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000001";
  public static final String ADMOB_EXIT_APP_MEDIUM_BANNER_ID = "ca-app-pub-0000000000000000/0000000001";
  public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000002";
  public static final String ADMOB_APP_OPEN_AD = "ca-app-pub-0000000000000000/0000000003";
  public static final String ADMOB_EXIT_APP_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000002";
  public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

  public static final String RATE_US_LINK = "market://details?id=com.ixtadex.english.hindi.translate.language.word.dictionary";
  public static final String RATE_US_LINK_2 = "https://play.google.com/store/apps/details?id=com.ixtadex.english.hindi.translate.language.word.dictionary";
  public static final String APP_UPDATE_LINK = "market://details?id=com.ixtadex.english.hindi.translate.language.word.dictionary";
  public static final String APP_UPDATE_LINK_2 = "https://play.google.com/store/apps/details?id=com.ixtadex.english.hindi.translate.language.word.dictionary";
  /**
   * The concatenation runs once, when Constants is first initialized, so a publisher name that
   * GlobalReferenceEngine.updateConfig sets afterwards does not reach this link or the next one;
   * they keep whatever value was in effect at that moment.
   */
  public static String APP_STORE_LINK = "market://search?q=pub:" + GlobalReferenceEngine.publisherName;
  public static String APP_STORE_LINK_2 = "http://play.google.com/store/apps/developer?id=" + GlobalReferenceEngine.publisherName;



  /**
   * Ad formats.
   */
  public static final String BANNER = "BANNER";
  /**
   * Format names matched by initializeBottomAdUnit, together with BANNER above; the
   * AdFragment.Size chosen for each has the same name.
   */
  public static final String ADAPTIVE_BANNER = "ADAPTIVE_BANNER";
  public static final String LARGE_BANNER = "LARGE_BANNER";
  public static final String SMART_BANNER = "SMART_BANNER";
  public static final String MEDIUM_RECTANGLE = "MEDIUM_RECTANGLE";

  /**
   * Adds an ad unit to the view with the given id through the activity's support fragment manager.
   * The size is matched ignoring case, so "banner" picks BANNER, and a name that matches none of
   * the five formats adds nothing at all.
   */
  public static void initializeBottomAdUnit(AppCompatActivity activity, int id, String size, String adId) {
    if (size.equalsIgnoreCase(Constants.BANNER)) {
      AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), id, AdFragment.Size.BANNER, adId);
    } else if (size.equalsIgnoreCase(Constants.ADAPTIVE_BANNER)) {
      AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), id, AdFragment.Size.ADAPTIVE_BANNER, adId);
    } else if (size.equalsIgnoreCase(Constants.SMART_BANNER)) {
      AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), id, AdFragment.Size.SMART_BANNER, adId);
    } else if (size.equalsIgnoreCase(Constants.LARGE_BANNER)) {
      AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), id, AdFragment.Size.LARGE_BANNER, adId);
    } else if (size.equalsIgnoreCase(Constants.MEDIUM_RECTANGLE)) {
      AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), id, AdFragment.Size.MEDIUM_RECTANGLE, adId);
    }
  }



}
