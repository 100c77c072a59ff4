/*
 * Static constants copying layout resource ids from the generated R class, one per widget; the
 * private constructor blocks instances.
 */
package widgets;

import com.weltato.newringingclock.android.R;

/**
 * The layouts of the five analog clock widgets.
 */
public final class WidgetLayouts {
    public static final int CUARTS_BLACK = R.layout.cuarts_black;
    public static final int CUARTS_WHITE = R.layout.cuarts_white;
    public static final int MATERIAL_CLOCKS = R.layout.material_clocks;
    public static final int OLD_CLOCKS = R.layout.old_clocks;
    public static final int SWISS_CLOCKS = R.layout.swiss_clocks;

    private WidgetLayouts() {
    }
}
