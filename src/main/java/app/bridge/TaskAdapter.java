/*
 * Bundles two stored objects with a kind selector so one class can serve as a future resolver, a
 * deferred task, an event dispatcher or an image analyzer. f switches on kinds 0 and 1 with a
 * fallback, and invoke switches on kinds 4, 5 and 6 with a fallback. g and a ignore kind. The
 * creator must pair kind with object types matching the method actually called, since each branch
 * casts first and second blindly.
 */
package app.bridge;

import android.util.Size;

import com.google.android.exoplayer2.PlaybackException;
import com.mibevo.lmi.camera.VideoRecorder;

import java.util.concurrent.atomic.AtomicReference;

import app.bridge.h0_2;
import app.bridge.o0_2;

public final class TaskAdapter implements s0.b_2.c_2, d4.a_2.a_3, z5.m_2.a_2, androidx.camera.core.e_2.a_2 {
    public final Object first;
    public final Object second;
    // Selects which of the merged callbacks this instance stands for.
    public final int kind;

    public TaskAdapter(Object obj, Object obj2, int i) {
        
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public Object f(s0.b_2.a_2 completer) {

        // Kind 0 registers an o0_2 on the capture builder; kind 1 stores the completer in the
        // reference and labels it with the tag, e.g. "camera" gives "camera-status". Any other
        // kind stores it in holder.n, labelled with size and hash.
        switch (this.kind) {
            case 0:
                h0_2.c_2 pipeline = (h0_2.c_2)this.first;
                androidx.camera.core.impl.d_2.a_2 builder = (androidx.camera.core.impl.d_2.a_2)this.second;
                builder.b(new o0_2(pipeline, completer));
                return "submitStillCapture";
            case 1:
                AtomicReference reference = (AtomicReference)this.first;
                String tag = (String)this.second;
                reference.set(completer);
                return tag + "-status";
        }
        o0.d_2 holder = (o0.d_2)this.first;
        Size size = (Size)this.second;
        holder.n = completer;
        return "SettableFuture size: " + size + " hashCode: " + holder.hashCode();
    }

    @Override
    public Object g() {
        // Reads the value by calling Q on the first object's c, passing the second object as the
        // argument.
        return ((b4.k_2)this.first).c.Q((u3.p_2)this.second);
    }

    @Override
    public void invoke(Object obj) {

        // Kinds 4, 5 and 6 make a single listener call. Any other kind calls y and then o0 with
        // the constant 1, both on the same time and counters.
        switch (this.kind) {
            case 4:
                g4.p0 playerInfo = (g4.p0)this.first;
                w5.j_2 info = (w5.j_2)this.second;
                g4.r0_2.c_2 listener = (g4.r0_2.c_2)obj;
                listener.n(playerInfo.h,info);
                return;
            case 5:
                h4.a0_2.a_2 eventTime = (h4.a0_2.a_2)this.first;
                PlaybackException playbackException = (PlaybackException) this.second;
                h4.a0_2 listener1 = (h4.a0_2)obj;
                listener1.p(eventTime, playbackException);
                return;
            case 6:
                h4.a0_2.a_2 eventTime1 = (h4.a0_2.a_2)this.first;
                g4.h0_2 videoSize = (g4.h0_2) this.second;
                h4.a0_2 listener2 = (h4.a0_2)obj;
                listener2.U(eventTime1,videoSize);
                return;
        }
        h4.a0_2.a_2 time = (h4.a0_2.a_2) this.first;
        j4.d_2 counters = (j4.d_2) this.second;
        h4.a0_2 listener3 = (h4.a0_2) obj;
        listener3.y(time,counters);
        listener3.o0(time,1,counters);

    }

    @Override
    public void a(androidx.camera.core.j_2 image) {
        // Passes both stored objects and the image to VideoRecorder.closeRejectedImage.
        VideoRecorder.closeRejectedImage((ri.f_2)this.first, (VideoRecorder)this.second, image);
    }
}
