package com.google.android.exoplayer2.i;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.l.a;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.o;

import java.util.Collections;
import java.util.List;

/**
 * Messages with what 0 carry a List of b_2 and reach b on the outputLooper thread; any other what
 * throws.
 */
public final class l extends com.google.android.exoplayer2.a_2 implements Handler.Callback {

  private final k b;

  private final Handler a_5;

  private final h_2 c;
  private final o d;

  private boolean e;
  private boolean f;
  private int g;
  private com.google.android.exoplayer2.n h;
  private f_2 i;
  private i j;

  private j k_3;
  private j l;
  private int m;

  public l(k output, Looper outputLooper) {
    this(output, outputLooper, h_2.a);
  }

  public l(k output, Looper outputLooper, h_2 decoderFactory) {
    super(3);
    this.b = a.a(output);
    // With no outputLooper, cue lists go straight to b.a on the calling thread.
    a_5 = outputLooper == null ? null : new Handler(outputLooper, this);
    this.c = decoderFactory;
    d = new o();
  }

  private void A() {
    a(Collections.<b_2>emptyList());
  }

  private void a(List<b_2> cues) {
    if (a_5 != null) {
      a_5.obtainMessage(0, cues).sendToTarget();
    } else {
      b(cues);
    }
  }

  private void b(List<b_2> cues) {
    b.a(cues);
  }

  private void w() {
    j = null;
    m = -1;
    if (k_3 != null) {
      k_3.e();
      k_3 = null;
    }
    if (l != null) {
      l.e();
      l = null;
    }
  }

  /**
   * Resets g to 0; i.d() is called unguarded, so i must be non-null.
   */
  private void x() {
    w();
    i.d();
    i = null;
    g = 0;
  }

  private void y() {
    x();
    i = c.b(h);
  }

  /**
   * Long.MAX_VALUE when m is -1 or past the last index, e.g. m 3 with k_3.b() 3; this ends the
   * advance loop below.
   */
  private long z() {
    return (m == -1 || m >= k_3.b())
        ? Long.MAX_VALUE : k_3.a(m);
  }

  @Override
  public int a(com.google.android.exoplayer2.n format) {
    if (c.a(format)) {
      return a(null, format.i) ? 4 : 2;
    } else {
      return com.google.android.exoplayer2.l.k.c(format.f) ? 1 : 0;
    }
  }

  @Override
  public boolean u() {
    return true;
  }

  @Override
  public boolean v() {
    return f;
  }

  @Override
  public void a(long positionUs, long elapsedRealtimeUs) throws com.google.android.exoplayer2.h_2 {
    if (f) {
      return;
    }

    if (l == null) {
      i.a(positionUs);
      try {
        l = i.b();
      } catch (g_2 e) {
        throw com.google.android.exoplayer2.h_2.a(e, s());
      }
    }

    // l is fetched even when b_() is not 2; everything after this runs only when it is.
    if (b_() != 2) {
      return;
    }

    boolean textRendererNeedsUpdate = false;
    if (k_3 != null) {
      // We're iterating through the events in a subtitle. Set textRendererNeedsUpdate if we
      // advance to the next event.
      long nextEventTime = z();
      while (nextEventTime <= positionUs) {
        m++;
        nextEventTime = z();
        textRendererNeedsUpdate = true;
      }
    }

    if (l != null) {
      if (l.c()) {
        // Once k_3 has no later event time: with g at 2, i is rebuilt from h; otherwise f marks
        // the end.
        if (!textRendererNeedsUpdate && z() == Long.MAX_VALUE) {
          if (g == 2) {
            y();
          } else {
            w();
            f = true;
          }
        }
      } else if (l.a <= positionUs) {
        if (k_3 != null) {
          k_3.e();
        }
        k_3 = l;
        l = null;
        m = k_3.a(positionUs);
        textRendererNeedsUpdate = true;
      }
    }

    if (textRendererNeedsUpdate) {
      // If textRendererNeedsUpdate then subtitle must be non-null.
      a(k_3.b(positionUs));
    }

    // While g is 2 no input goes to i until y() resets g to 0.
    if (g == 2) {
      return;
    }

    try {
      while (!e) {
        if (j == null) {
          j = i.a();
          if (j == null) {
            return;
          }
        }

        if (g == 1) {
          // After a(formats) sets g to 1, the next buffer is sent with b_(4) and g moves to 2.
          j.b_(4);
          i.a(j);
          j = null;
          g = 2;
          return;
        }

        int result = a(d, j, false);
        if (result == -4) {
          if (j.c()) {
            e = true;
          } else {
            j.d = d.a.w;
            j.h();
          }
          i.a(j);
          j = null;
        } else if (result == -3) {
          // -3 means nothing to read yet; on -4, a j with c() true stops the loop via e.
          return;
        }
      }
    } catch (g_2 e) {
      throw com.google.android.exoplayer2.h_2.a(e, s());
    }
  }

  @Override
  protected void a(long positionUs, boolean joining) {
    A();
    e = false;
    f = false;
    // A non-zero g means a format change is still pending, so i is rebuilt instead of reset with
    // c().
    if (g != 0) {
      y();
    } else {
      w();
      i.c();
    }
  }

  @Override
  protected void a(com.google.android.exoplayer2.n[] formats, long offsetUs) {
    h = formats[0];
    if (i != null) {
      g = 1;
    } else {
      i = c.b(h);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        b((List<b_2>) msg.obj);
        return true;
      default:
        throw new IllegalStateException();
    }
  }

  @Override
  protected void p() {
    h = null;
    A();
    x();
  }
}
