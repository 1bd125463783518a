package com.ixsatro.picsong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
