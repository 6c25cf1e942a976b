// Stands in for the device's GIF decoder, which Robolectric, the host here, lacks: it decodes the
// first frame with javax.imageio and draws it as a still.
package com.fenberio.cropvideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

@Implements(Movie.class)
public class ShadowMovie {
    private Bitmap frame;

    @Implementation
    protected static Movie decodeStream(InputStream stream) {
        try {
            // ImageIO.read gives null when no reader recognises the stream, and decodeStream then
            // returns null, the same as for an IOException.
            BufferedImage image = ImageIO.read(stream);
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            // newInstanceOf makes a Movie without running its constructor, and extract returns the
            // shadow attached to it, so the frame is set on that Movie's own shadow.
            Movie movie = Shadow.newInstanceOf(Movie.class);
            ShadowMovie shadow = Shadow.extract(movie);
            // getRGB fills packed ARGB ints row by row, with the scan width equal to the image
            // width. That is the layout createBitmap(int[], width, height, config) expects.
            shadow.frame = Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width),
                    width, height, Bitmap.Config.ARGB_8888);
            return movie;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected int width() {
        return frame.getWidth();
    }

    @Implementation
    protected int height() {
        return frame.getHeight();
    }

    @Implementation
    protected int duration() {
        // A duration of 0, together with setTime ignoring its time, means every draw shows the
        // same first frame.
        return 0;
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawBitmap(frame, x, y, paint);
    }
}
