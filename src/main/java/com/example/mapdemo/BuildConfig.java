package com.example.mapdemo;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
