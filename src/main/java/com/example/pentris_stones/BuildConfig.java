package com.example.pentris_stones;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
