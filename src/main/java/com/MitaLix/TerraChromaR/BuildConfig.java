package com.MitaLix.TerraChromaR;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
