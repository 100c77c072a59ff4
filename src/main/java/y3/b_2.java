/*
 * Static entry that starts a load from a context, request, options and callback. It first calls
 * a00.c(context), then reads two Boolean flags. When both are true, it passes a d_2 holding the
 * same arguments to kn0.b.execute; otherwise it builds an og0 itself and calls b with the
 * callback. The instance side only forwards b() to the wrapped j3_2.
 */
package y3;

import android.content.Context;

import com.google.android.gms.internal.ads.a00;
import com.google.android.gms.internal.ads.kn0;
import com.google.android.gms.internal.ads.og0;
import com.google.android.gms.internal.ads.p10;

import h3.f_2;

import p3.j3_2;
import p3.y_2;

public class b_2 {
    private final j3_2 a;

    public b_2(j3_2 delegate) {
        this.a = delegate;
    }

    /**
     * Runs the request on the executor when both flags are on, otherwise directly.
     */
    public static void a(final Context context, final h3.b_2 adRequest, final f_2 adLoaderOptions, final c_2 adLoadCallback) {
        a00.c(context);
        if (((Boolean) p10.k.e()).booleanValue() && ((Boolean) y_2.c().b(a00.n9)).booleanValue()) {
            kn0.b.execute(new d_2(context, adRequest, adLoaderOptions, adLoadCallback));
        } else {
            // Null options are passed on as null instead of calling a() on them. d_2.run does the
            // same, so both branches build the same og0.
            new og0(context, adRequest, adLoaderOptions == null ? null : adLoaderOptions.a()).b(adLoadCallback);
        }
    }

    public String b() {
        return a.a();
    }
}
