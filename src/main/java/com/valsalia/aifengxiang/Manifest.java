/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.valsalia.aifengxiang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.valsalia.aifengxiang.permission.JPUSH_MESSAGE";
    public static final String MMOAUTH_CALLBACK="com.valsalia.aifengxiang.MMOAUTH_CALLBACK";
    public static final String MM_MESSAGE="com.valsalia.aifengxiang.MM_MESSAGE";
  }
}
