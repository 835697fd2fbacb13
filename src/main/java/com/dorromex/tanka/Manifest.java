/*
 * Exposes the package's custom permission name as a string constant for code.
 */
package com.dorromex.tanka;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dorromex.tanka.permission.JPUSH_MESSAGE";
  }
}
