/*
 * Turns a recognized Text into a Scanned record after running ML Kit language identification on
 * its string. Identification is asynchronous, and only when it succeeds is the record filled with
 * the text, the current time, the shared static image Uri and the language result. setImageUri
 * must be called before the identification callback runs for the record to carry the right image.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils;

import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.vision.text.Text;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.IActionListener;

public class ScannedParser {

    /**
     * Shared by all calls; it stays null until setImageUri is called and is never cleared, so a
     * later scan without a new setImageUri reuses the previous value.
     */
    private static String imageUri = null;

    public static void parseResult(Text result, IActionListener<Scanned> listener) {
        try {

            identifyLanguage(result.getText(), new IActionListener<String>() {
                @Override
                public void onSuccess(String textLanguage) {

                    Scanned scanned = new Scanned();
                    scanned.setText(result.getText());
                    scanned.setDate(System.currentTimeMillis());
                    scanned.setImageUri(imageUri);
                    scanned.setTextLanguage(textLanguage);

                    listener.onSuccess(scanned);

                }

                @Override
                public void onError(Throwable exception) {

                    listener.onError(exception);

                }
            });

        } catch (Exception exception) {

            exception.printStackTrace();
            listener.onError(exception);

        }
    }

    private static void identifyLanguage(String text, IActionListener<String> languageListener) {
        LanguageIdentification

                .getClient()

                .identifyLanguage(text)

                .addOnSuccessListener(languageCode -> {

                    // "und" is what the identifier returns when it cannot decide; a readable
                    // message is stored in its place, so textLanguage is not always a language
                    // code.
                    if (languageCode.equalsIgnoreCase("und")) {

                        languageListener.onSuccess("Couldn't identify language.");

                    } else {

                        languageListener.onSuccess(languageCode);

                    }

                })

                .addOnFailureListener(languageListener::onError);
    }

    public static void setImageUri(String imageUri) {
        ScannedParser.imageUri = imageUri;
    }

}
