/*
 * Maps style resource names, covering login views, home screen text, input text, tabs and list
 * rows, to int identifiers applied when building views.
 */
package com.facebook.android;

public final class R$style
{
  public static int com_facebook_loginview_default_style = 2131230720;
  public static int com_facebook_loginview_silver_style = 2131230721;
  public static int distanceList = 2131230730;
  public static int homeHelp = 2131230723;
  public static int homeText = 2131230722;
  public static int homeTitle = 2131230724;
  public static int inputText = 2131230725;
  /**
   * tabsStyle breaks the alphabetical order of the other names, yet its value 2131230726 still
   * sits inside the run from 2131230720 to 2131230730.
   */
  public static int tabsStyle = 2131230726;
  public static int subtitleList = 2131230729;
  public static int titleList = 2131230727;
  public static int titleListOff = 2131230728;
}
