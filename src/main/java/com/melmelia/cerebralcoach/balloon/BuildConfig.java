package com.melmelia.cerebralcoach.balloon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
