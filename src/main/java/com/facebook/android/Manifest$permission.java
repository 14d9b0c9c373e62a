/*
 * Holds two permission name strings as final compile-time constants, which the compiler copies
 * into any class that reads them.
 */
package com.facebook.android;

public final class Manifest$permission
{
  public static final String C2D_MESSAGE = "fr.melnotec.ZeeAppPresenceAndroid002.permission.C2D_MESSAGE";
  public static final String MAPS_RECEIVE = "fr.melnotec.ZeeAppPresenceAndroid002.permission.MAPS_RECEIVE";
}
