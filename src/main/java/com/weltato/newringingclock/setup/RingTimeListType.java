/*
 * Captures the generic List of RingTime type for Gson.
 */
package com.weltato.newringingclock.setup;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class RingTimeListType extends TypeToken<List<? extends RingTime>> {
    RingTimeListType() {
    }
}
