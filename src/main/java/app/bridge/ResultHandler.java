/*
 * Gathers unrelated callbacks behind one class whose stored target is cast per method. Camera code
 * reopens a session under its lock, and another path finishes opening a processor-backed session
 * by collecting its surfaces, advancing state from 2 to 3 and replaying a stored config and
 * request. The remaining methods score a codec against a format, forward playback events, report
 * old log rows from a cursor, and turn IME-committed content into a clip handed to the view. Only
 * apply reads kind: 1 selects session completion and every other value selects the cursor path.
 */
package app.bridge;

import android.content.ClipData;
import android.database.Cursor;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.camera.core.impl.DeferrableSurface;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.bridge.d2_2;
import app.bridge.e2_2;
import app.bridge.m1_2;
import app.bridge.v0_2;
import app.bridge.y0_2;
import com.google.gson.JsonParser;

public final class ResultHandler implements y0_2.a_2, u.a_2, androidx.camera.core.m_2.e_2, q1.c_2, c4.q_2.b_2, z5.m_2.a_2, MediaCodecUtil.f_2 {
    private final Object target;
    // Selects which of the merged callbacks this instance stands for.
    private final int kind;

    public ResultHandler(Object obj, int kind) {

        this.kind = kind;
        this.target = obj;
    }

    /**
     * Under the session's lock a, acts only when state l is 5, reapplying stored value g through
     * m; any other state is a no-op.
     */
    public void b(CameraCaptureSession session, int state, boolean b) {
        m1_2 captureSession = (m1_2)this.target;
        synchronized (captureSession.a) {
            if (captureSession.l == 5) {
                captureSession.m(captureSession.g);
            }
        }
    }

    @Override
    public int a(Object obj) {
        int i = -1;
        g4.c0_2 format = (g4.c0_2)this.target;
        com.google.android.exoplayer2.mediacodec.c_2 codecInfo = (com.google.android.exoplayer2.mediacodec.c_2)obj;
        Pattern pattern = MediaCodecUtil.a;
        try {
            return (codecInfo.e(format)) ? 1 : 0;
        } catch (MediaCodecUtil.DecoderQueryException decoderQueryException) {
            return i;
        }
    }

    @Override
    public void invoke(Object obj) {
        h4.a0_2.a_2 eventTime = (h4.a0_2.a_2)this.target;
        ((h4.a0_2)obj).d(eventTime);
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                d2_2 session = (d2_2)this.target;
                m1_2 captureSession = session.e_4;
                // Requires state 2 before continuing, with the message naming the actual state.
                JsonParser.e(session.j == 2, "Invalid state state:" + e2_2.b(session.j));
                List<DeferrableSurface> list = session.i.b();
                ArrayList<f0.z0> arrayList = new ArrayList<>();
                // Each surface must be an f0.z0; all of them are collected to build the processor.
                for (DeferrableSurface next : list) {
                    JsonParser.e(next instanceof f0.z0, "Surface must be SessionProcessorSurface");
                    arrayList.add((f0.z0) next);
                }
                // The new processor is stored in h and passed to a.e before the state moves to 3,
                // so the config and request replayed below run against an opened session.
                v0_2 processor = session.h = new v0_2(captureSession, arrayList);
                session.a.e(processor);
                session.j = 3;
                androidx.camera.core.impl.q_2 sessionConfig = session.g;
                if (sessionConfig != null) {
                    session.f(sessionConfig);
                }
                // The pending request is cleared before d runs, so it is replayed at most once.
                if (session.k != null) {
                    List requests = Arrays.asList(new androidx.camera.core.impl.d_2[]{session.k});
                    session.k = null;
                    session.d(requests);
                }
                return null;
            default:
                c4.q_2 store = (c4.q_2)this.target;
                Cursor cursor = (Cursor)obj;
                r3.a_2 encoding = c4.q_2.x_3;
                // Each row carries an int id in column 0 and a string in column 1, reported to the
                // store as MESSAGE_TOO_OLD; an empty cursor reports nothing.
                while (cursor.moveToNext()) {
                    int i = cursor.getInt(0);
                    String string = cursor.getString(1);
                    store.d(i, y3.c_2.a_2.MESSAGE_TOO_OLD, string);
                }
                return null;
        }

    }

    public boolean c(q1.d_2 inputContentInfo, int flags, Bundle bl) {
        boolean z = true;
        View view = (View) this.target;
        // Flag bit 1 asks for read permission on the content URI first.
        if ((flags & 1) != 0) {
            try {
                ((q1.d_2.a_2) inputContentInfo.a).b();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) ((q1.d_2.a_2) inputContentInfo.a).a();
            // Copies the caller's bundle, or starts an empty one, so the caller's extras are left
            // unchanged.
            Bundle extras = (bl == null) ? new Bundle() : new Bundle(bl);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
            bl = extras;
        }
        ClipData clipData = new ClipData(((q1.d_2.a_2) inputContentInfo.a).a.getDescription(), new ClipData.Item(((q1.d_2.a_2) inputContentInfo.a).a.getContentUri()));
        n1.c_2.b_2 builder;
        // API 31 and up takes one builder and older levels take the other, both with source 2, the
        // clip, link URI and extras.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new n1.c_2.a_2(clipData, 2);
        } else {
            builder = new n1.c_2.c_3(clipData, 2);
        }
        builder.f(((q1.d_2.a_2) inputContentInfo.a).a.getLinkUri());
        builder.e(bl);
        Object obj2 = n1.b0_2.k(view, builder.d());
        // Returns true only when n1.b0_2.k returns null.
        if (obj2 != null) {
            z = false;
        }
        return z;
    }
}
