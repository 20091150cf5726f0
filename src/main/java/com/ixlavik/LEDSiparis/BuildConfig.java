package com.ixlavik.LEDSiparis;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
