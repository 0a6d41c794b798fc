/*
 * One class implements eight callback interfaces and dispatches on an int type fixed at
 * construction, so a single shared instance can stand in for many small callbacks. apply turns a
 * database or statement into a value for types 0 to 3. d rebuilds an object from a Bundle, with a
 * branch for each of several types. a and e build a fresh one-element array whose element depends
 * on the type. c runs one of two static list callbacks. b, accept and invoke ignore the type
 * entirely. Nothing checks that a caller uses an instance through a method that handles its type;
 * unmatched types fall to each method's default.
 */
package androidx.room;

import android.net.Uri;
import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.a1_2;
import com.google.android.exoplayer2.b1_2;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.n1_2;
import com.google.android.exoplayer2.o1_2;
import com.google.android.exoplayer2.p0_2;
import com.google.android.exoplayer2.q0_2;
import com.google.common.collect.ImmutableList;
import com.pelmelio.ui.mine.OrderListActivity;
import com.pelmelio.ui.mine.TrafficLogActivity;

import e1.l_2;
import e1.m_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import o1.c0_2;

import q0.j_2;

import r2.f0_2;
import r2.g_2;

import z1.u_2;

// Shared callback for several interfaces; type selects which behaviour each call performs.
public final class SharedCallback implements Function, h_2.a_2, r2.o_2.a_2, g_2, m_2, v1.a_2.a_3, MediaCodecUtil.f_2, j_2 {
    /**
     * Twenty-one shared instances. Their codes skip 8, 12, 13, 15 and 23, which only the public
     * constructor can produce.
     */
    public static final SharedCallback e = new SharedCallback(0);
    public static final SharedCallback f = new SharedCallback(1);
    public static final SharedCallback g = new SharedCallback(2);
    public static final SharedCallback h = new SharedCallback(3);
    public static final SharedCallback i = new SharedCallback(4);
    public static final SharedCallback j = new SharedCallback(5);
    public static final SharedCallback k = new SharedCallback(6);
    public static final SharedCallback l = new SharedCallback(7);
    public static final SharedCallback m = new SharedCallback(9);
    public static final SharedCallback n = new SharedCallback(10);
    public static final SharedCallback o = new SharedCallback(11);
    public static final SharedCallback p = new SharedCallback(14);
    public static final SharedCallback q = new SharedCallback(16);
    public static final SharedCallback r = new SharedCallback(17);
    public static final SharedCallback s = new SharedCallback(18);
    public static final SharedCallback t = new SharedCallback(19);
    public static final SharedCallback u = new SharedCallback(20);
    public static final SharedCallback v = new SharedCallback(21);
    public static final SharedCallback w = new SharedCallback(22);
    public static final SharedCallback x = new SharedCallback(24);
    public static final SharedCallback y = new SharedCallback(25);
    public final int type;

    /**
     * Builds a new one-element array on each call. Types 13, 14, 15, 17 and 18 each get their own
     * element. Every other type, including most shared instances, gets the default element, which
     * is built from three constructor arguments.
     */
    public final e1.h_2[] a() {
        switch (type) {
            case 13:
                return new e1.h_2[]{new f1.a_2()};
            case 14:
                return new e1.h_2[]{new i1.a_2()};
            case 15:
                return new e1.h_2[]{new k1.d_2(0)};
            case 17:
                return new e1.h_2[]{new m1.g_2(0)};
            case 18:
                return new e1.h_2[]{new o1.c_2()};
            default:
                return new e1.h_2[]{new c0_2(1, new r2.c0_2(0L), new o1.g_2())};
        }
    }

    @Override
    public final int b(Object codec) {
        com.google.android.exoplayer2.mediacodec.d_2 codecInfo = (com.google.android.exoplayer2.mediacodec.d_2) codec;
        // pattern is a local copy of MediaCodecUtil.a.
        Pattern pattern = MediaCodecUtil.a;
        // For example, c2.android.aac.decoder scores 1 whatever f0_2.a is, while
        // OMX.MTK.AUDIO.DECODER.RAW scores -1 when f0_2.a is 25 and 0 when it is 26 or more.
        String name = codecInfo.a;
        // Software decoders score highest; the raw MTK audio decoder is ruled out before API 26.
        return !name.startsWith("OMX.google") && !name.startsWith("c2.android")
                ? f0_2.a < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0 : 1;
    }

    /**
     * Each branch reads fields by keys built from an index, and each absent key yields the default
     * given to the getter.
     */
    @Override
    public final h_2 d(Bundle bundle) {
        // Any throwable, checked or not, leaves through sneakyThrow unchanged, so callers see the
        // original type even though d declares none.
        try {
            switch (type) {
                case 4:
                    return new ExoPlaybackException(bundle);
                case 6:
                    {
                        // An absent id becomes an empty string rather than null.
                        String id = bundle.getString(p0_2.c(0), "");
                        Objects.requireNonNull(id);
                        Bundle configBundle = bundle.getBundle(p0_2.c(1));
                        // Each nested bundle is optional: a missing one gives the shared default,
                        // otherwise the matching restorer's d rebuilds it.
                        p0_2.f_2 config = configBundle == null ? p0_2.f_2.i : (p0_2.f_2) p0_2.f_2.j.d(configBundle);
                        Bundle detailsBundle = bundle.getBundle(p0_2.c(2));
                        q0_2 details = detailsBundle == null ? q0_2.M : (q0_2) q0_2.N.d(detailsBundle);
                        Bundle propertiesBundle = bundle.getBundle(p0_2.c(3));
                        p0_2.d_2 properties = propertiesBundle == null ? p0_2.d_2.j
                                : (p0_2.d_2) p0_2.c_2.i.d(propertiesBundle);
                        Bundle requestBundle = bundle.getBundle(p0_2.c(4));
                        p0_2.i_2 request;
                        if (requestBundle == null) {
                            request = p0_2.i_2.g;
                        } else {
                            p0_2.i_2 defaultRequest = p0_2.i_2.g;
                            // Shared instance l has type 7, so the request bundle is rebuilt by
                            // the case 7 branch below.
                            request = (p0_2.i_2) SharedCallback.l.d(requestBundle);
                        }
                        return new p0_2(id, properties, config, details, request);
                    }
                case 7:
                    {
                        p0_2.i_2.a_2 builder = new p0_2.i_2.a_2();
                        builder.a = (Uri) bundle.getParcelable(p0_2.i_2.a(0));
                        builder.b = bundle.getString(p0_2.i_2.a(1));
                        builder.c = bundle.getBundle(p0_2.i_2.a(2));
                        return new p0_2.i_2(builder);
                    }
                case 8:
                    {
                        // Both values default to 1.0 when their key is absent.
                        float speed = bundle.getFloat(a1_2.a(0), 1.0F);
                        float pitch = bundle.getFloat(a1_2.a(1), 1.0F);
                        return new a1_2(speed, pitch);
                    }
                case 9:
                    {
                        // Missing indexes default to -1 and missing positions to the same large
                        // negative long used throughout; two constructor arguments are always
                        // null.
                        int windowIndex = bundle.getInt(b1_2.d_2.a(0), -1);
                        Bundle itemBundle = bundle.getBundle(b1_2.d_2.a(1));
                        p0_2 item = itemBundle != null ? (p0_2) p0_2.k.d(itemBundle) : null;
                        int periodIndex = bundle.getInt(b1_2.d_2.a(2), -1);
                        long positionMs = bundle.getLong(b1_2.d_2.a(3), -9223372036854775807L);
                        long contentPositionMs = bundle.getLong(b1_2.d_2.a(4), -9223372036854775807L);
                        int adGroupIndex = bundle.getInt(b1_2.d_2.a(5), -1);
                        int adIndexInAdGroup = bundle.getInt(b1_2.d_2.a(6), -1);
                        return new b1_2.d_2(null, windowIndex, item, null, periodIndex, positionMs, contentPositionMs,
                                adGroupIndex, adIndexInAdGroup);
                    }
                case 10:
                    // r2.a_2.d receives whether the stored int equals 3; a missing key reads as -1
                    // and so passes false.
                    r2.a_2.d(bundle.getInt(n1_2.a(0), -1) == 3);
                    // A true flag at index 1 selects the one-argument constructor with the flag at
                    // index 2; otherwise the no-argument one is used.
                    return bundle.getBoolean(n1_2.a(1), false) ? new n1_2(bundle.getBoolean(n1_2.a(2), false))
                            : new n1_2();
                case 11:
                    {
                        // Keys here start at index 1, not 0. All fields are passed to e in one
                        // call, and isPlaceholder is set on the window afterwards.
                        Bundle itemBundle = bundle.getBundle(o1_2.d_2.d(1));
                        p0_2 item = itemBundle != null ? (p0_2) p0_2.k.d(itemBundle) : null;
                        long presentationStartTimeMs = bundle.getLong(o1_2.d_2.d(2), -9223372036854775807L);
                        long windowStartTimeMs = bundle.getLong(o1_2.d_2.d(3), -9223372036854775807L);
                        long elapsedRealtimeOffsetMs = bundle.getLong(o1_2.d_2.d(4), -9223372036854775807L);
                        boolean isSeekable = bundle.getBoolean(o1_2.d_2.d(5), false);
                        boolean isDynamic = bundle.getBoolean(o1_2.d_2.d(6), false);
                        Bundle configBundle = bundle.getBundle(o1_2.d_2.d(7));
                        p0_2.f_2 config = configBundle != null ? (p0_2.f_2) p0_2.f_2.j.d(configBundle) : null;
                        boolean isPlaceholder = bundle.getBoolean(o1_2.d_2.d(8), false);
                        long defaultPositionUs = bundle.getLong(o1_2.d_2.d(9), 0L);
                        long durationUs = bundle.getLong(o1_2.d_2.d(10), -9223372036854775807L);
                        int firstPeriodIndex = bundle.getInt(o1_2.d_2.d(11), 0);
                        int lastPeriodIndex = bundle.getInt(o1_2.d_2.d(12), 0);
                        long positionInFirstPeriodUs = bundle.getLong(o1_2.d_2.d(13), 0L);
                        o1_2.d_2 window = new o1_2.d_2();
                        window.e(o1_2.d_2.v, item, null, presentationStartTimeMs, windowStartTimeMs,
                                elapsedRealtimeOffsetMs, isSeekable, isDynamic, config, defaultPositionUs, durationUs,
                                firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                        window.o = isPlaceholder;
                        return window;
                    }
                case 22:
                    {
                        z1.v_2 emptyArray = z1.v_2.g;
                        // Integer.toString(0, 36) is "0", the same key the default branch uses; a
                        // missing list gives an empty object rather than null.
                        ArrayList groups = bundle.getParcelableArrayList(Integer.toString(0, 36));
                        return groups == null ? new z1.v_2()
                                : new z1.v_2((u_2[]) r2.c_2.a(u_2.i, groups).toArray(new u_2[0]));
                    }
                // Reached by types 0 to 3, 5, 12 to 21, and 23 and above.
                default:
                    {
                        i2.c_2 emptyValue = i2.c_2.e;
                        ArrayList entries = bundle.getParcelableArrayList(Integer.toString(0, 36));
                        // Entries are converted by r2.c_2.a with i2.a_2.v; a missing list gives an
                        // empty ImmutableList.
                        ImmutableList list = entries == null ? ImmutableList.of()
                                : r2.c_2.a(i2.a_2.v, entries);
                        return new i2.c_2(list);
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final e1.h_2[] e(Uri uri, Map map) {
        switch (type) {
            case 18:
                {
                    int value = l_2.a;
                    break;
                }
            default:
                {
                    int value = l_2.a;
                    break;
                }
        }
        // The returned array depends only on type, through a().
        return a();
    }

    /**
     * Public, so codes without a shared constant, such as 8 or 13, can also be created.
     */
    public SharedCallback(int type) {
        this.type = type;
    }

    /**
     * Ignores type: every instance casts the target and calls its b().
     */
    @Override
    public final void accept(Object target) {
        ((com.google.android.exoplayer2.drm.b_2.a_2) target).b();
    }

    /**
     * Types 0 and 1 expect a database and type 2 a statement; type 3 and any other type reach
     * simpleQueryForLong and so need a statement input.
     */
    @Override
    public final Object apply(Object input) {
        switch (type) {
            case 0:
                return ((SupportSQLiteDatabase) input).getVersion();
            case 1:
                return ((SupportSQLiteDatabase) input).inTransaction();
            case 2:
                return ((SupportSQLiteStatement) input).simpleQueryForString();
            default:
                return ((SupportSQLiteStatement) input).simpleQueryForLong();
        }
    }

    @Override
    public final void c() {
        // Type 24 runs the OrderListActivity callback; type 25 and any other type run the
        // TrafficLogActivity one.
        switch (type) {
            case 24:
                OrderListActivity.onListCallback();
                return;
            default:
                TrafficLogActivity.onListCallback();
                return;
        }
    }

    /**
     * Ignores type: any instance forwards to onRenderedFirstFrame on the cast listener.
     */
    @Override
    public final void invoke(Object listener) {
        ((b1_2.c_2) listener).onRenderedFirstFrame();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
