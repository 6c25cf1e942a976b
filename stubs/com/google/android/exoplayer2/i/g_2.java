// Stand-in for the player's subtitle decoder exception.
package com.google.android.exoplayer2.i;

public class g_2 extends Exception {
    public g_2(String message, Throwable cause) {
        super(message, cause);
    }
}
