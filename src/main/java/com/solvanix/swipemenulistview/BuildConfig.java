package com.solvanix.swipemenulistview;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
