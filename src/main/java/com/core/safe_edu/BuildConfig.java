package com.core.safe_edu;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
