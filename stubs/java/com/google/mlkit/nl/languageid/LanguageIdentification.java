// Stand-in for ML Kit's com.google.mlkit.nl.languageid.LanguageIdentification (not served here):
// gives the language identifier, which hands on to com.optimaize.languagedetector:language-detector.
package com.google.mlkit.nl.languageid;

public class LanguageIdentification {

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier();
    }
}
