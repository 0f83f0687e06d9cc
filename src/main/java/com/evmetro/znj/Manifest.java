/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.evmetro.znj;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.njgdmm.zcd.permission.JPUSH_MESSAGE";
  }
}
