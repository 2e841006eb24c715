// Stand-in for ML Kit's com.google.mlkit.nl.languageid.LanguageIdentifier (not served here).
// identifyLanguage() runs com.optimaize.languagedetector:language-detector (its 71 built-in language
// profiles) on a background thread. The Task (play-services-tasks) gives the language code of the
// most likely language (e.g. "hi", "en") when its probability is at least 0.5, ML Kit's default
// confidence threshold, and "und" when the detector is less sure or the text is empty.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.base.Optional;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;

import java.io.IOException;
import java.util.concurrent.Executor;

public class LanguageIdentifier {

    private static final String UNDETERMINED = "und";

    private static final Executor BACKGROUND = command -> {
        Thread thread = new Thread(command, "language-id");
        thread.setDaemon(true);
        thread.start();
    };

    private static LanguageDetector detector;

    LanguageIdentifier() {
    }

    public Task<String> identifyLanguage(String text) {
        return Tasks.call(BACKGROUND, () -> identify(text));
    }

    private static String identify(String text) throws IOException {
        if (text == null || text.trim().isEmpty()) {
            return UNDETERMINED;
        }
        Optional<LdLocale> locale = detector().detect(CommonTextObjectFactories.forDetectingShortCleanText().forText(text));
        return locale.isPresent() ? locale.get().getLanguage() : UNDETERMINED;
    }

    /** Reading the profiles takes a while, so the detector is built once, on first use. */
    private static synchronized LanguageDetector detector() throws IOException {
        if (detector == null) {
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                    .minimalConfidence(0.5)
                    // A fixed seed makes the detector's sampling of long texts give the same answer
                    // every time.
                    .seed(41L)
                    .build();
        }
        return detector;
    }
}
