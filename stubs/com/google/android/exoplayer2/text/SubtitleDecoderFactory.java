// Stand-in for the player's subtitle decoder factory. Its DEFAULT makes the plain text decoder
// for text formats.
package com.google.android.exoplayer2.text;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public interface SubtitleDecoderFactory {
    SubtitleDecoderFactory DEFAULT = new SubtitleDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            // ExoPlayer's DEFAULT accepts only listed subtitle MIME types, not every text type.
            return MimeTypes.isText(format.sampleMimeType);
        }

        @Override
        public SubtitleDecoder createDecoder(Format format) {
            if (!supportsFormat(format)) {
                throw new IllegalArgumentException("No decoder for " + format.sampleMimeType);
            }
            return new SubtitleDecoder();
        }
    };

    boolean supportsFormat(Format format);

    SubtitleDecoder createDecoder(Format format);
}
