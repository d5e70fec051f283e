// Stand-in for LiteAV's video producer class `i` (com.tencent.liteav.videoproducer.producer); not the library.
// There is no camera or encoder here: each access$ entry that the project's runnables call is recorded
// as [name, arguments...] in calls, in the order the runnables ran.
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.base.util.Rotation;
import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videoproducer.encoder.VideoEncodeParams;
import com.tencent.liteav.videoproducer.encoder.VideoEncoderDef;

import java.util.ArrayList;
import java.util.List;

public class i {
    public final List<Object[]> calls = new ArrayList<>();

    private static void rec(i p, String name, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        p.calls.add(call);
    }

    static void access$32400(i p) { rec(p, "32400"); }
    static void access$38400(i p, VideoProducerDef.StreamType t, VideoEncoderDef.EncodeStrategy s) { rec(p, "38400", t, s); }
    static void access$39600(i p, boolean b) { rec(p, "39600", b); }
    static void access$40300(i p, Rotation r) { rec(p, "40300", r); }
    static void access$42500(i p, String s) { rec(p, "42500", s); }
    static void access$44600(i p, int a, int b) { rec(p, "44600", a, b); }
    static void access$45400(i p, VideoProducerDef.GSensorMode m) { rec(p, "45400", m); }
    static void access$46700(i p, VideoProducerDef.HomeOrientation o) { rec(p, "46700", o); }
    static void access$47500(i p, List a, List b) { rec(p, "47500", a, b); }
    static void access$47600(i p, int n, VideoProducerDef.StreamType t) { rec(p, "47600", n, t); }
    static void access$47700(i p, int n, VideoProducerDef.StreamType t) { rec(p, "47700", n, t); }
    static void access$47800(i p, VideoProducerDef.StreamType t, int a, int b) { rec(p, "47800", t, a, b); }
    static void access$49700(i p, VideoProducerDef.StreamType t, VideoEncodeParams e, GLConstants.ResolutionMode m) { rec(p, "49700", t, e, m); }
}
