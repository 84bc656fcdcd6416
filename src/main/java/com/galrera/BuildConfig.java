package com.galrera;

public final class BuildConfig {
}
