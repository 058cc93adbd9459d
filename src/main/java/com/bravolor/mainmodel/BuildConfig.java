package com.bravolor.mainmodel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.ttdictionary.rusmed";
  public static final String FLAVOR = "russian_medical";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "2.0.6.2";
}
