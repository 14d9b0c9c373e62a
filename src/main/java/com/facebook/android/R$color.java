/*
 * Maps color resource names to int identifiers that code passes to the platform's resource lookup
 * to get the actual colors.
 */
package com.facebook.android;

public final class R$color
{
  public static int com_facebook_blue = 2131099648;
  public static int com_facebook_loginview_text_color = 2131099652;
  public static int com_facebook_usersettingsfragment_connected_shadow_color = 2131099650;
  public static int com_facebook_usersettingsfragment_connected_text_color = 2131099649;
  public static int com_facebook_usersettingsfragment_not_connected_text_color = 2131099651;
}
