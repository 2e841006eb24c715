// Stand-in for ML Kit's com.google.mlkit.vision.text.Text (not served here): the text that the
// recognizer stand-in read, one recognized line per line.
package com.google.mlkit.vision.text;

public class Text {

    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
