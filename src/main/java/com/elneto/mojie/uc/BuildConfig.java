package com.elneto.mojie.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
