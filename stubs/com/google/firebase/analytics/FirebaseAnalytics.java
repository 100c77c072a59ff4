// Stand-in for Firebase Analytics (a server service, not served here): events go to the log.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public void logEvent(String name, Bundle params) {
        Log.i("Analytics", name + (params == null ? "" : " " + params));
    }
}
