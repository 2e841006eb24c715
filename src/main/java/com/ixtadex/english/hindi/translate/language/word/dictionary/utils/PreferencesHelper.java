/*
 * Keeps app settings, rating counters, device and location strings, and cached server responses in
 * the app's default SharedPreferences through paired static getters and setters. Each cached
 * response is turned into JSON with Gson on write and parsed back on read, and most have a
 * separate long fetch time under its own key. Every setter writes one key and calls apply(), which
 * makes the value visible to later reads at once while the disk write happens in the background.
 * All methods reach the store through getSharedPreference, so GlobalContext must already hold a
 * Context before any of them runs.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.InitDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.JumbleSentenceResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.QuestionAnswerResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ScrabbleGameResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.VocabulariesResponse;

public class PreferencesHelper {
    /**
     * The key comes from a string resource rather than a literal, shared with setUserAgent;
     * returns null, not an empty string, when no user agent has been stored, unlike the other
     * string getters here.
     */
    public static String getUserAgent(){
        return getSharedPreference()
                .getString(GlobalContext.getInstance().getContext()
                .getString(R.string.pref_user_agent),null);
    }
    /**
     * Passing null removes the entry, which makes getUserAgent return null again.
     */
    public static void setUserAgent(String user_agent) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(GlobalContext.getInstance().getContext()
                        .getString(R.string.pref_user_agent),user_agent);
        editor.apply();
    }

    public static void setKeyToken(String key_token) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("key_token",key_token);
        editor.apply();
    }
    /**
     * Defaults to an empty string, so an unset token and one stored as "" look the same to
     * callers.
     */
    public static String getKeyToken(){
        return getSharedPreference().getString("key_token","");
    }
    /**
     * Defaults to true, so a fresh install reports a first launch until setFirstLaunch(false) is
     * called; the key comes from a string resource shared with that setter.
     */
    public static boolean isFirstLaunch(){
        return getSharedPreference()
                .getBoolean(GlobalContext.getInstance().getContext()
                        .getString(R.string.first_launch),true);
    }
    public static void setFirstLaunch(boolean first_launch) {SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(GlobalContext.getInstance().getContext()
                        .getString(R.string.first_launch),first_launch);
        editor.apply();
    }
    /**
     * The three rating counters read 0 when never written. Their setters store the given value as
     * is, so counting up means the caller reads the count, adds to it and writes it back.
     */
    public static int getExitHomePageRatingDialogCount() {
        return getSharedPreference().getInt("exit_home_page_rating_count", 0);
    }
    public static void setExitHomePageRatingDialogCount(int count) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt("exit_home_page_rating_count", count);
        editor.apply();
    }
    public static int getTranslatorRatingCount() {
        return getSharedPreference().getInt("translator_rating_count", 0);
    }
    public static void setTranslatorRatingCount(int count) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt("translator_rating_count", count);
        editor.apply();
    }
    public static int getScanTranslatorRatingCount() {
        return getSharedPreference().getInt("scan_translator_rating_count", 0);
    }
    public static void setScanTranslatorRatingCount(int count) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt("scan_translator_rating_count", count);
        editor.apply();
    }
    /**
     * The setter accepts any long, and nothing here fixes its unit or compares it with the current
     * time.
     */
    public static long getConversationListLastFetchTime() {
        return getSharedPreference().getLong("CONVERSATION_LIST_TIME_TO_SERVER",0);
    }
    public static void setConversationListLastFetchTime(long timeToServer) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong("CONVERSATION_LIST_TIME_TO_SERVER",timeToServer);
        editor.apply();
    }
    /**
     * Reads the stored JSON, or null when the key is absent; Gson returns null for a null input,
     * so callers get null until setConversationListResponse has run once. Gson matches JSON names
     * to model fields, so a renamed ConversationResponse field comes back at its default from an
     * older cache.
     */
    public static ConversationResponse getConversationListResponse()
    {
        String datum = getSharedPreference().getString("CONVERSATION_LIST_RESPONSE", null);
        Gson gson = new Gson();
        return gson.fromJson(datum, ConversationResponse.class);
    }
    /**
     * Builds a new Gson per call and overwrites the previous cache under the same key; a null
     * argument is stored as the JSON text null, which reads back as null.
     */
    public static void setConversationListResponse(ConversationResponse conversationListResponse)
    {
        Gson gson = new Gson();
        String json = gson.toJson(conversationListResponse);
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("CONVERSATION_LIST_RESPONSE", json);
        editor.apply();
    }
    public static long getVocabularyLastFetchTime() {
        return getSharedPreference().getLong("VOCABULARY_TIME_TO_SERVER",0);
    }
    public static void setVocabularyLastFetchTime(long timeToServer) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong("VOCABULARY_TIME_TO_SERVER",timeToServer);
        editor.apply();
    }
    /**
     * Same read path as the conversation cache: null until setVocabularyResponse has stored
     * something.
     */
    public static VocabulariesResponse getVocabularyResponse()
    {
        String datum = getSharedPreference().getString("VOCABULARY_RESPONSE", null);
        Gson gson = new Gson();
        return gson.fromJson(datum, VocabulariesResponse.class);
    }
    public static void setVocabularyResponse(VocabulariesResponse vocabulariesResponse)
    {
        Gson gson = new Gson();
        String json = gson.toJson(vocabulariesResponse);
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("VOCABULARY_RESPONSE", json);
        editor.apply();
    }
    /**
     * Each fetch time getter returns 0 when its key is absent, so a missing time cannot be told
     * apart from a stored 0.
     */
    public static long getPracticeWordsLastFetchTime() {
        return getSharedPreference().getLong("PRACTICE_WORDS_TIME_TO_SERVER",0);
    }
    public static void setPracticeWordsLastFetchTime(long timeToServer) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong("PRACTICE_WORDS_TIME_TO_SERVER",timeToServer);
        editor.apply();
    }
    /**
     * Practice words and practice sentences both use QuestionAnswerResponse but live under
     * separate keys, so each cache is replaced only by its own setter and never by the other.
     */
    public static QuestionAnswerResponse getPracticeWordsResponse()
    {
        String datum = getSharedPreference().getString("PRACTICE_WORDS_RESPONSE", null);
        Gson gson = new Gson();
        return gson.fromJson(datum, QuestionAnswerResponse.class);
    }
    public static void setPracticeWordsResponse(QuestionAnswerResponse practiceWordsResponse)
    {
        Gson gson = new Gson();
        String json = gson.toJson(practiceWordsResponse);
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("PRACTICE_WORDS_RESPONSE", json);
        editor.apply();
    }
    public static long getPracticeSentenceLastFetchTime() {
        return getSharedPreference().getLong("PRACTICE_SENTENCE_TIME_TO_SERVER",0);
    }
    public static void setPracticeSentenceLastFetchTime(long timeToServer) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong("PRACTICE_SENTENCE_TIME_TO_SERVER",timeToServer);
        editor.apply();
    }
    public static QuestionAnswerResponse getPracticeSentenceResponse()
    {
        String datum = getSharedPreference().getString("PRACTICE_SENTENCE_RESPONSE", null);
        Gson gson = new Gson();
        return gson.fromJson(datum, QuestionAnswerResponse.class);
    }
    public static void setPracticeSentenceResponse(QuestionAnswerResponse practiceSentenceResponse)
    {
        Gson gson = new Gson();
        String json = gson.toJson(practiceSentenceResponse);
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("PRACTICE_SENTENCE_RESPONSE", json);
        editor.apply();
    }
    public static long getJumbleSentenceLastFetchTime() {
        return getSharedPreference().getLong("JUMBLE_SENTENCE_TIME_TO_SERVER",0);
    }
    public static void setJumbleSentenceLastFetchTime(long timeToServer) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong("JUMBLE_SENTENCE_TIME_TO_SERVER",timeToServer);
        editor.apply();
    }
    /**
     * Each read parses the stored JSON again into a fresh object; changes made to the returned
     * object are not saved until setJumbleSentenceResponse writes it back.
     */
    public static JumbleSentenceResponse getJumbleSentenceResponse()
    {
        String datum = getSharedPreference().getString("JUMBLE_SENTENCE_RESPONSE", null);
        Gson gson = new Gson();
        return gson.fromJson(datum, JumbleSentenceResponse.class);
    }
    public static void setJumbleSentenceResponse(JumbleSentenceResponse jumbleSentenceResponse)
    {
        Gson gson = new Gson();
        String json = gson.toJson(jumbleSentenceResponse);
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("JUMBLE_SENTENCE_RESPONSE", json);
        editor.apply();
    }
    public static long getScrabbleGameLastFetchTime() {
        return getSharedPreference().getLong("SCRABBLE_GAME_TIME_TO_SERVER",0);
    }
    public static void setScrabbleGameLastFetchTime(long timeToServer) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong("SCRABBLE_GAME_TIME_TO_SERVER",timeToServer);
        editor.apply();
    }
    /**
     * Null until setScrabbleGameResponse stores a value.
     */
    public static ScrabbleGameResponse getScrabbleGameResponse()
    {
        String datum = getSharedPreference().getString("SCRABBLE_GAME_RESPONSE", null);
        Gson gson = new Gson();
        return gson.fromJson(datum, ScrabbleGameResponse.class);
    }
    public static void setScrabbleGameResponse(ScrabbleGameResponse scrabbleGameResponse)
    {
        Gson gson = new Gson();
        String json = gson.toJson(scrabbleGameResponse);
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("SCRABBLE_GAME_RESPONSE", json);
        editor.apply();
    }
    /**
     * Common phrases also keep per-language index and name entries besides this fetch time and the
     * response.
     */
    public static long getCommonPhrasesLastFetchTime() {
        return getSharedPreference().getLong("COMMON_PHRASES_TIME_TO_SERVER",0);
    }
    public static void setCommonPhrasesLastFetchTime(long timeToServer) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong("COMMON_PHRASES_TIME_TO_SERVER",timeToServer);
        editor.apply();
    }
    /**
     * The key is the prefix joined with lang, e.g. lang "hi" reads COMMON_PHRASES_LANG_hi, and an
     * unseen language reads index 0. lang must not be null, since String.concat throws
     * NullPointerException on a null argument.
     */
    public static int getCommonPhrasesLanguageIndex(String lang) {
        return getSharedPreference().getInt("COMMON_PHRASES_LANG_".concat(lang),0);
    }
    /**
     * Writes the same joined key as the getter, so a value stored for "hi" is only read back with
     * exactly "hi"; keys are case-sensitive.
     */
    public static void setCommonPhrasesLanguageIndex(String lang, int index) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt("COMMON_PHRASES_LANG_".concat(lang),index);
        editor.apply();
    }
    /**
     * Uses a separate prefix, e.g. id "5" reads COMMON_PHRASES_LANG_NAME_5, and returns an empty
     * string for an id with no saved name.
     */
    public static String getCommonPhrasesLanguageName(String id) {
        return getSharedPreference().getString("COMMON_PHRASES_LANG_NAME_".concat(id),"");
    }
    public static void setCommonPhrasesLanguageName(String id, String name) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("COMMON_PHRASES_LANG_NAME_".concat(id),name);
        editor.apply();
    }
    public static CommonPhrasesResponse getCommonPhrasesResponse()
    {
        String datum = getSharedPreference().getString("COMMON_PHRASES_RESPONSE", null);
        Gson gson = new Gson();
        return gson.fromJson(datum, CommonPhrasesResponse.class);
    }
    /**
     * Overwrites the common phrases cache only; the per-language index and name entries sit under
     * their own keys and are not cleared by this call.
     */
    public static void setCommonPhrasesResponse(CommonPhrasesResponse commonPhrasesResponse)
    {
        Gson gson = new Gson();
        String json = gson.toJson(commonPhrasesResponse);
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("COMMON_PHRASES_RESPONSE", json);
        editor.apply();
    }
    /**
     * Unlike the other cached responses this one has no paired fetch time; it returns null until
     * setInitDataResponse has stored a value.
     */
    public static InitDataResponse getInitDataResponse()
    {
        String datum = getSharedPreference().getString("INIT_DATA_RESPONSE", null);
        Gson gson = new Gson();
        return gson.fromJson(datum, InitDataResponse.class);
    }
    public static void setInitDataResponse(InitDataResponse initDataResponse)
    {
        Gson gson = new Gson();
        String json = gson.toJson(initDataResponse);
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("INIT_DATA_RESPONSE", json);
        editor.apply();
    }
    /**
     * Defaults to false, so the flag is off until setInBuiltWebViewOpened(true) is called.
     */
    public static boolean isInBuiltWebViewOpened() {
        return getSharedPreference().getBoolean("in_built_web_view_opened",false);
    }
    public static void setInBuiltWebViewOpened(boolean opened) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean("in_built_web_view_opened",opened);
        editor.apply();
    }
    /**
     * Returns an empty string until a device id is saved; the value is stored as given, with no
     * format check.
     */
    public static String getKeyDeviceId(){
        return getSharedPreference().getString("KEY_DEVICE_ID","");
    }
    public static void setKeyDeviceId(String key_device_id) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("KEY_DEVICE_ID",key_device_id);
        editor.apply();
    }
    /**
     * The five location fields are separate keys written one per call, each read back as an empty
     * string when never set.
     */
    public static void setCity(String city) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("city",city);
        editor.apply();
    }
    public static String getCity(){
        return getSharedPreference().getString("city","");
    }
    public static void setZip(String zip) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("zip",zip);
        editor.apply();
    }
    public static String getZip(){
        return getSharedPreference().getString("zip","");
    }
    public static void setRegion(String region) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("region",region);
        editor.apply();
    }
    public static String getRegion(){
        return getSharedPreference().getString("region","");
    }
    public static void setRegionName(String region_name) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("region_name",region_name);
        editor.apply();
    }
    public static String getRegionName(){
        return getSharedPreference().getString("region_name","");
    }
    public static void setCountryCode(String country_code) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("country_code",country_code);
        editor.apply();
    }
    public static String getCountryCode(){
        return getSharedPreference().getString("country_code","");
    }
    /**
     * Stores whatever name the caller passes and reads an empty string before the first write.
     */
    public static void setLastClosedActivity(String activity) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString("last_closed_activity",activity);
        editor.apply();
    }
    public static String getLastClosedActivity() {
        return getSharedPreference().getString("last_closed_activity","");
    }
    /**
     * Every accessor calls this each time instead of keeping a field; it returns the default
     * preferences file for the context's package, so all keys in this class share one store and
     * one namespace.
     */
    private static SharedPreferences getSharedPreference() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalContext.getInstance().getContext());
    }
}
