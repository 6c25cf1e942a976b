/*
 * Plays the looping animation from the loading drawable resource inside a view sized to the
 * animation's own pixel dimensions. Every constructor runs init, which decodes the resource once
 * and caches its width, height and duration. onMeasure reports the cached size, and onDraw picks
 * the frame from elapsed uptime and then asks for another draw, so playback continues while the
 * view is shown.
 */
package com.fenberio.cropvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class CustomGifView extends View {

	private Movie movie;
	private InputStream movieStream;
	private int movieHeight, movieWidth;
	private long movieDuration;
	private long movieStartTime;

	public CustomGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomGifView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setFocusable(true);
		movieStream = context.getResources().openRawResource(R.drawable.loading); 
		movie = Movie.decodeStream(movieStream);
		try {
			movieStream.close();
		} catch (IOException e) {
		}
		movieWidth = movie.width();
		movieHeight = movie.height();
		movieDuration = movie.duration();

	}

	public long getMovieDuration() {
		return movieDuration;
	}

	public int getMovieHeight() {
		return movieHeight;
	}

	public int getMovieWidth() {
		return movieWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();

		// Zero marks the first draw, so the clock starts when the view is first drawn rather than
		// when it is created.
		if (movieStartTime == 0) {
			movieStartTime = now;
		}

		if (movie != null) {
			int duration = movie.duration();
			// A zero duration would make the modulo below divide by zero, so one second is used
			// instead.
			if (duration == 0) {
				duration = 1000;
			}

			// Elapsed time wraps into the animation's length, e.g. 2500 ms elapsed with a 1200 ms
			// duration gives frame time 100.
			int relTime = (int) ((now - movieStartTime) % duration);
			movie.setTime(relTime);
			movie.draw(canvas, 0, 0);
			// Invalidating from inside onDraw schedules the next frame, which gives continuous
			// playback.
			invalidate();
		}
	}


	 @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // The measure specs from the parent are ignored, so the view always asks for the
	        // animation's exact size.
	        setMeasuredDimension(movieWidth, movieHeight);
	    }
	 
}
