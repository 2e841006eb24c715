// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognizerOptionsInterface (not served
// here): the options of one script's recognizer. Here each names the tesseract-ocr languages
// (its -l argument) that read that script, and the page segmentation mode (its --psm argument)
// where that script needs one other than tesseract's automatic default.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {

    String getTesseractLanguages();

    /** tesseract's --psm argument, or null for its default. */
    default String getTesseractPageSegmentationMode() {
        return null;
    }
}
