/*
 * Holds the int identifier of the one menu resource listed here.
 */
package com.facebook.android;

public final class R$menu
{
  public static int main_menu = 2131296256;
}
