// Stand-in for ML Kit's com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions (not served here):
// the Devanagari-script recognizer, read by tesseract-ocr's Hindi and English data ("hin+eng"; Hindi text often
// mixes in Latin words and digits).
package com.google.mlkit.vision.text.devanagari;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class DevanagariTextRecognizerOptions implements TextRecognizerOptionsInterface {

    private DevanagariTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "hin+eng";
    }

    public static class Builder {

        public DevanagariTextRecognizerOptions build() {
            return new DevanagariTextRecognizerOptions();
        }
    }
}
