// Stand-in for the player's subtitle decoder exception.
package com.google.android.exoplayer2.text;

public class SubtitleDecoderException extends Exception {
    public SubtitleDecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
