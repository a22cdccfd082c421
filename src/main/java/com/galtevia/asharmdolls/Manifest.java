/*
 * Declares one permission-name constant, JPUSH_MESSAGE, inside a nested permission class.
 */
package com.galtevia.asharmdolls;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galtevia.asharmdolls.permission.JPUSH_MESSAGE";
  }
}
