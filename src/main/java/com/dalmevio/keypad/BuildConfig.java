package com.dalmevio.keypad;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
