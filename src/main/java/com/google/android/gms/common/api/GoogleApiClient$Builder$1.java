/*
 * Deferred task that passes the built client, with a value obtained from the builder's activity,
 * back to the builder only if that activity is still alive when the task runs.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.zzw;

final class GoogleApiClient$Builder$1 implements Runnable {
    final GoogleApiClient$Builder builder;
    final GoogleApiClient client;

    GoogleApiClient$Builder$1(GoogleApiClient$Builder googleApiClient$Builder, GoogleApiClient googleApiClient) {
        this.builder = googleApiClient$Builder;
        this.client = googleApiClient;
    }

    @Override
    public final void run() {
        // Does nothing once the activity is finishing or its support fragment manager is
        // destroyed.
        if (!this.builder.zzago.isFinishing() && !this.builder.zzago.getSupportFragmentManager().isDestroyed()) {
            GoogleApiClient$Builder.access$3000(this.builder, zzw.zzb(this.builder.zzago), this.client);
        }
    }
}
