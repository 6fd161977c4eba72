package com.jalrevex.mipais;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
