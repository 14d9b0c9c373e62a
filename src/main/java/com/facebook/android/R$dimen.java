/*
 * Maps dimension resource names, covering a login view, profile picture presets and a settings
 * screen, to int identifiers used to fetch the actual measurements.
 */
package com.facebook.android;

public final class R$dimen
{
  /**
   * The twelve values form a consecutive run from 2131165184 to 2131165195, so no two names share
   * an identifier.
   */
  public static int com_facebook_loginview_height = 2131165191;
  public static int com_facebook_loginview_padding_bottom = 2131165189;
  public static int com_facebook_loginview_padding_left = 2131165186;
  public static int com_facebook_loginview_padding_right = 2131165187;
  public static int com_facebook_loginview_padding_top = 2131165188;
  public static int com_facebook_loginview_text_size = 2131165192;
  public static int com_facebook_loginview_width = 2131165190;
  public static int com_facebook_profilepictureview_preset_size_large = 2131165195;
  public static int com_facebook_profilepictureview_preset_size_normal = 2131165194;
  public static int com_facebook_profilepictureview_preset_size_small = 2131165193;
  public static int com_facebook_usersettingsfragment_profile_picture_height = 2131165185;
  public static int com_facebook_usersettingsfragment_profile_picture_width = 2131165184;
}
