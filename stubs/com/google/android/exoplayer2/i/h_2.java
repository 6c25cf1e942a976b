// Stand-in for the player's subtitle decoder factory. Its default a makes the plain text decoder
// f_2 for text formats.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.n;

public interface h_2 {
    h_2 a = new h_2() {
        @Override
        public boolean a(n format) {
            return com.google.android.exoplayer2.l.k.c(format.f);
        }

        @Override
        public f_2 b(n format) {
            if (!a(format)) {
                throw new IllegalArgumentException("No decoder for " + format.f);
            }
            return new f_2();
        }
    };

    /** Whether a decoder can be made for the format. */
    boolean a(n format);

    /** Makes a decoder for the format. */
    f_2 b(n format);
}
