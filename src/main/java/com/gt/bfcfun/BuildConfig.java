package com.gt.bfcfun;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
