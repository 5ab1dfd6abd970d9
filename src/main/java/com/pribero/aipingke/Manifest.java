/*
 * Exposes the app's custom permission name as a constant for code to reference.
 */
package com.pribero.aipingke;

public final class Manifest {
  public static final class permission {
    /**
     * 小米推送接收权限
     */
    public static final String MIPUSH_RECEIVE = "com.pribero.aipingke.permission.MIPUSH_RECEIVE";
  }
}
