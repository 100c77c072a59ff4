package com.weltato.newringingclock.setup;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * A subclass, so the generic List<? extends Sound> survives erasure for Gson.
 */
public final class SoundListType extends TypeToken<List<? extends Sound>> {
    SoundListType() {
    }
}
