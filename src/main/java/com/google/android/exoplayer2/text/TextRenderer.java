/*
 * Turns subtitle samples read from the stream into timed cue lists. render first pulls a decoded
 * output buffer when none is pending. Only while started, it then walks the current subtitle's
 * event times up to the position, promotes the pending buffer once it is due, pushes the cues at
 * the position to output, and feeds input read from the source to the decoder. A format change
 * runs through decoderReplacementState: 1 queues an end-of-stream buffer, 2 waits for the old
 * decoder to drain, and replaceDecoder then builds a new one from streamFormat and returns the
 * state to 0.
 */
package com.google.android.exoplayer2.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Collections;
import java.util.List;

/**
 * Messages with what 0 carry a List of Cue and reach output on the outputLooper thread; any other
 * what throws.
 */
public final class TextRenderer extends BaseRenderer implements Handler.Callback {

  private final TextOutput output;

  private final Handler outputHandler;

  private final SubtitleDecoderFactory decoderFactory;
  private final FormatHolder formatHolder;

  private boolean inputStreamEnded;
  private boolean outputStreamEnded;
  /**
   * 0 means no format change is pending, 1 means an end-of-stream buffer must still be queued, and
   * 2 means it is queued and the old decoder is draining.
   */
  private int decoderReplacementState;
  private Format streamFormat;
  private SubtitleDecoder decoder;
  /**
   * An input buffer taken from the decoder but not yet queued; it is kept across render calls
   * while the source has nothing to read.
   */
  private SubtitleInputBuffer nextInputBuffer;

  /**
   * subtitle holds the events now shown; nextSubtitle is decoded but not yet due.
   */
  private SubtitleOutputBuffer subtitle;
  private SubtitleOutputBuffer nextSubtitle;
  /**
   * Index into subtitle's event times of the next one still to come, or -1 when none is set.
   */
  private int nextSubtitleEventIndex;

  public TextRenderer(TextOutput output, Looper outputLooper) {
    this(output, outputLooper, SubtitleDecoderFactory.DEFAULT);
  }

  public TextRenderer(TextOutput output, Looper outputLooper, SubtitleDecoderFactory decoderFactory) {
    super(C.TRACK_TYPE_TEXT);
    this.output = Assertions.checkNotNull(output);
    // With no outputLooper, cue lists go straight to output.onCues on the calling thread.
    outputHandler = outputLooper == null ? null : new Handler(outputLooper, this);
    this.decoderFactory = decoderFactory;
    formatHolder = new FormatHolder();
  }

  private void clearOutput() {
    updateOutput(Collections.<Cue>emptyList());
  }

  private void updateOutput(List<Cue> cues) {
    if (outputHandler != null) {
      // What 0 is the only code handleMessage accepts.
      outputHandler.obtainMessage(0, cues).sendToTarget();
    } else {
      invokeUpdateOutputInternal(cues);
    }
  }

  private void invokeUpdateOutputInternal(List<Cue> cues) {
    output.onCues(cues);
  }

  private void resetBuffers() {
    // The unqueued input buffer is dropped, and both output buffers are released and cleared.
    nextInputBuffer = null;
    nextSubtitleEventIndex = -1;
    if (subtitle != null) {
      subtitle.release();
      subtitle = null;
    }
    if (nextSubtitle != null) {
      nextSubtitle.release();
      nextSubtitle = null;
    }
  }

  /**
   * Resets decoderReplacementState to 0; decoder.release() is called unguarded, so decoder must be
   * non-null.
   */
  private void releaseDecoder() {
    resetBuffers();
    decoder.release();
    decoder = null;
    decoderReplacementState = 0;
  }

  private void replaceDecoder() {
    releaseDecoder();
    // Built from the format last passed to onStreamChanged.
    decoder = decoderFactory.createDecoder(streamFormat);
  }

  /**
   * Long.MAX_VALUE when nextSubtitleEventIndex is -1 or past the last index, e.g. 3 with
   * subtitle.getEventTimeCount() 3; this ends the advance loop below.
   */
  private long getNextEventTime() {
    return (nextSubtitleEventIndex == -1 || nextSubtitleEventIndex >= subtitle.getEventTimeCount())
        ? Long.MAX_VALUE : subtitle.getEventTime(nextSubtitleEventIndex);
  }

  @Override
  public int supportsFormat(Format format) {
    if (decoderFactory.supportsFormat(format)) {
      // A format the factory accepts still depends on its DRM data. A text type the factory
      // rejects counts as an unsupported subtype rather than an unsupported type.
      return supportsFormatDrm(null, format.drmInitData) ? C.FORMAT_HANDLED : C.FORMAT_UNSUPPORTED_DRM;
    } else {
      return MimeTypes.isText(format.sampleMimeType) ? C.FORMAT_UNSUPPORTED_SUBTYPE : C.FORMAT_UNSUPPORTED_TYPE;
    }
  }

  @Override
  public boolean isReady() {
    // Reports ready whether or not any cue is available.
    return true;
  }

  @Override
  public boolean isEnded() {
    return outputStreamEnded;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    if (outputStreamEnded) {
      return;
    }

    // Only one decoded buffer is held ahead; the decoder is asked again only after that buffer has
    // been promoted or reset.
    if (nextSubtitle == null) {
      decoder.setPositionUs(positionUs);
      try {
        nextSubtitle = decoder.dequeueOutputBuffer();
      } catch (SubtitleDecoderException e) {
        throw ExoPlaybackException.createForRenderer(e, getIndex());
      }
    }

    // nextSubtitle is fetched even when the renderer is not started; everything after this runs
    // only when it is.
    if (getState() != 2) {
      return;
    }

    boolean textRendererNeedsUpdate = false;
    if (subtitle != null) {
      // We're iterating through the events in a subtitle. Set textRendererNeedsUpdate if we
      // advance to the next event.
      long nextEventTime = getNextEventTime();
      // E.g. events at 0, 500 and 900 with index 1 and position 1000 move the index to 3.
      // getNextEventTime then gives Long.MAX_VALUE, and the loop stops.
      while (nextEventTime <= positionUs) {
        nextSubtitleEventIndex++;
        nextEventTime = getNextEventTime();
        textRendererNeedsUpdate = true;
      }
    }

    if (nextSubtitle != null) {
      if (nextSubtitle.isEndOfStream()) {
        // Once subtitle has no later event time: with decoderReplacementState at 2, the decoder
        // is rebuilt from streamFormat; otherwise outputStreamEnded marks the end.
        if (!textRendererNeedsUpdate && getNextEventTime() == Long.MAX_VALUE) {
          if (decoderReplacementState == 2) {
            replaceDecoder();
          } else {
            resetBuffers();
            outputStreamEnded = true;
          }
        }
      } else if (nextSubtitle.timeUs <= positionUs) {
        if (subtitle != null) {
          subtitle.release();
        }
        subtitle = nextSubtitle;
        nextSubtitle = null;
        nextSubtitleEventIndex = subtitle.getNextEventTimeIndex(positionUs);
        textRendererNeedsUpdate = true;
      }
    }

    if (textRendererNeedsUpdate) {
      // If textRendererNeedsUpdate then subtitle must be non-null.
      updateOutput(subtitle.getCues(positionUs));
    }

    // While decoderReplacementState is 2 no input goes to the decoder until replaceDecoder()
    // resets it to 0.
    if (decoderReplacementState == 2) {
      return;
    }

    try {
      // Fills the decoder until it has no free buffer, the source has nothing, or the end of
      // stream has been read.
      while (!inputStreamEnded) {
        if (nextInputBuffer == null) {
          nextInputBuffer = decoder.dequeueInputBuffer();
          // No free input buffer: render tries again on its next call.
          if (nextInputBuffer == null) {
            return;
          }
        }

        if (decoderReplacementState == 1) {
          // After onStreamChanged sets decoderReplacementState to 1, the next buffer is sent
          // flagged as the end of stream and the state moves to 2.
          nextInputBuffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
          decoder.queueInputBuffer(nextInputBuffer);
          nextInputBuffer = null;
          decoderReplacementState = 2;
          return;
        }

        int result = readSource(formatHolder, nextInputBuffer, false);
        if (result == C.RESULT_BUFFER_READ) {
          // The end-of-stream buffer is still queued below; that is how the end reaches the
          // decoded side, where it later sets outputStreamEnded.
          if (nextInputBuffer.isEndOfStream()) {
            inputStreamEnded = true;
          } else {
            // The offset comes from the format most recently read into formatHolder.
            nextInputBuffer.subsampleOffsetUs = formatHolder.format.subsampleOffsetUs;
            nextInputBuffer.flip();
          }
          decoder.queueInputBuffer(nextInputBuffer);
          // Any other result, such as a format read into formatHolder, goes round the loop for
          // another read into the same buffer.
          nextInputBuffer = null;
        } else if (result == C.RESULT_NOTHING_READ) {
          // Nothing to read yet; a read buffer at the end of stream stops the loop via
          // inputStreamEnded.
          return;
        }
      }
    } catch (SubtitleDecoderException e) {
      throw ExoPlaybackException.createForRenderer(e, getIndex());
    }
  }

  @Override
  protected void onPositionReset(long positionUs, boolean joining) {
    // Cues are cleared at once, so nothing from the old position stays on show.
    clearOutput();
    inputStreamEnded = false;
    outputStreamEnded = false;
    // A non-zero decoderReplacementState means a format change is still pending, so the decoder
    // is rebuilt instead of flushed.
    if (decoderReplacementState != 0) {
      replaceDecoder();
    } else {
      resetBuffers();
      decoder.flush();
    }
  }

  @Override
  protected void onStreamChanged(Format[] formats, long offsetUs) {
    // Only the first format is used.
    streamFormat = formats[0];
    if (decoder != null) {
      // An existing decoder is kept until it has drained; render carries out the replacement.
      decoderReplacementState = 1;
    } else {
      decoder = decoderFactory.createDecoder(streamFormat);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // Unchecked cast; only updateOutput sends what 0, and always with a List of Cue.
        invokeUpdateOutputInternal((List<Cue>) msg.obj);
        return true;
      default:
        throw new IllegalStateException();
    }
  }

  @Override
  protected void onDisabled() {
    // The cue list is cleared before the decoder goes; releaseDecoder needs a decoder, so this
    // relies on onStreamChanged having run.
    streamFormat = null;
    clearOutput();
    releaseDecoder();
  }
}
