// Stand-in for Play-services vision's com.google.android.gms.vision.text.TextBlock: one block of text that the
// TextRecognizer stand-in (Tesseract) found in a frame.
package com.google.android.gms.vision.text;

public class TextBlock {

    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    /** The block's text, its lines joined by "\n". */
    public String getValue() {
        return value;
    }
}
