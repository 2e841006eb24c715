/*
 * Stand-in for the app's API server (translate and phrases endpoints): the English-Hindi word list
 * that the local replacement server translates with, read from stubs/server/data/words.tsv.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * English words with their Hindi meanings, looked up in either direction.
 */
public class WordList {

    public static final String ENGLISH = "en";
    public static final String HINDI = "hi";

    /**
     * A word is a run of letters, combining marks (the Devanagari vowel signs) and digits; anything
     * between words is kept as it is.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}\\p{N}']+");

    private final Map<String, List<String>> englishToHindi = new LinkedHashMap<>();
    private final Map<String, List<String>> hindiToEnglish = new LinkedHashMap<>();

    /**
     * Reads "english TAB meaning,meaning" lines; blank lines and lines starting with # are skipped.
     */
    public static WordList read(Path file) throws IOException {
        WordList wordList = new WordList();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\t", 2);
            if (parts.length < 2) {
                continue;
            }
            String english = key(parts[0]);
            for (String meaning : parts[1].split(",")) {
                String hindi = key(meaning);
                if (hindi.isEmpty()) {
                    continue;
                }
                wordList.englishToHindi.computeIfAbsent(english, k -> new ArrayList<>()).add(hindi);
                wordList.hindiToEnglish.computeIfAbsent(hindi, k -> new ArrayList<>()).add(english);
            }
        }
        return wordList;
    }

    /**
     * True for en to hi and hi to en, the only pairs the list covers.
     */
    public static boolean covers(String langFrom, String langTo) {
        return (ENGLISH.equals(langFrom) && HINDI.equals(langTo))
                || (HINDI.equals(langFrom) && ENGLISH.equals(langTo));
    }

    /**
     * Replaces each word of the text by its first meaning in the other language; a word not in the
     * list, and everything between words, stays as it is.
     */
    public String translate(String text, String langFrom) {
        Map<String, List<String>> meanings = ENGLISH.equals(langFrom) ? englishToHindi : hindiToEnglish;
        Matcher matcher = WORD.matcher(Normalizer.normalize(text, Normalizer.Form.NFC));
        StringBuffer translated = new StringBuffer();
        while (matcher.find()) {
            List<String> found = meanings.get(key(matcher.group()));
            String word = found == null ? matcher.group() : found.get(0);
            matcher.appendReplacement(translated, Matcher.quoteReplacement(word));
        }
        matcher.appendTail(translated);
        return translated.toString();
    }

    /**
     * Every meaning the list holds for the phrase in the other language, or an empty list.
     */
    public List<String> meanings(String phrase, String langFrom) {
        Map<String, List<String>> meanings = ENGLISH.equals(langFrom) ? englishToHindi : hindiToEnglish;
        List<String> found = meanings.get(key(phrase));
        return found == null ? new ArrayList<>() : found;
    }

    /**
     * Lower case, trimmed, single-spaced and NFC-normalised, so "ड़" typed either way matches.
     */
    private static String key(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC).trim().replaceAll("\\s+", " ")
                .toLowerCase(Locale.ROOT);
    }
}
