/*
 * Holds the four arguments of b_2.a in final fields so the og0 load can run later through
 * Runnable. run copies them to locals and handles null options exactly as b_2.a does.
 */
package y3;

import android.content.Context;

import com.google.android.gms.internal.ads.og0;

import h3.f_2;

public final class d_2 implements Runnable {
    public final Context m;
    public final h3.b_2 n;
    public final f_2 o;
    public final c_2 p;

    public d_2(Context context, h3.b_2 request, f_2 options, c_2 listener) {
        this.m = context;
        this.n = request;
        this.o = options;
        this.p = listener;
    }

    @Override
    public final void run() {
        Context context = this.m;
        h3.b_2 request = this.n;
        f_2 options = this.o;
        c_2 listener = this.p;
        new og0(context, request, options == null ? null : options.a()).b(listener);
    }
}
