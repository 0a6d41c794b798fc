package com.github.kr328.clash.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.github.kr328.clash.core";

  public static final String BUILD_TYPE = "release";

  public static final boolean PREMIUM = false;

  public static final boolean IS_XBOARD = false;

  public static final String FLAVOR = "liuliugo";

  public static final boolean PERMANENT = true;

  public static final boolean DEBUG_CONST = false;
}
