/*
 * Maps drawable names to integer resource ids as public static fields, for code that hands an id
 * to Android's resource lookups instead of naming the drawable. The class has no methods, and
 * every member is a static int read by name. None of the fields is final, so the compiler does not
 * inline them: each read fetches the value the field holds at run time, and an assignment anywhere
 * would change what later readers get.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

public final class Drawable2
{
	/**
	 * Values rise by one per field in declaration order, from _empty through tab_color, and no two
	 * fields share a value, so each name selects a distinct drawable id.
	 */
	public static int _empty = 2130837504;
	public static int app_icon = 2130837505;
	public static int balloon_disclosure = 2130837506;
	public static int balloon_overlay_bg_selector = 2130837507;
	public static int balloon_overlay_close = 2130837508;
	public static int balloon_overlay_focused = 2130837509;
	public static int balloon_overlay_unfocused = 2130837510;
	public static int com_facebook_button_check = 2130837511;
	public static int com_facebook_button_check_off = 2130837512;
	public static int com_facebook_button_check_on = 2130837513;
	public static int com_facebook_button_grey_focused = 2130837514;
	public static int com_facebook_button_grey_normal = 2130837515;
	public static int com_facebook_button_grey_pressed = 2130837516;
	public static int com_facebook_close = 2130837517;
	public static int com_facebook_icon = 2130837518;
	public static int com_facebook_list_divider = 2130837519;
	public static int com_facebook_list_section_header_background = 2130837520;
	public static int com_facebook_loginbutton_blue = 2130837521;
	public static int com_facebook_loginbutton_blue_focused = 2130837522;
	public static int com_facebook_loginbutton_blue_normal = 2130837523;
	public static int com_facebook_loginbutton_blue_pressed = 2130837524;
	public static int com_facebook_loginbutton_silver = 2130837525;
	public static int com_facebook_logo = 2130837526;
	public static int com_facebook_picker_item_background = 2130837527;
	public static int com_facebook_picker_list_focused = 2130837528;
	public static int com_facebook_picker_list_longpressed = 2130837529;
	public static int com_facebook_picker_list_pressed = 2130837530;
	public static int com_facebook_picker_list_selector = 2130837531;
	public static int com_facebook_picker_list_selector_background_transition = 2130837532;
	public static int com_facebook_picker_list_selector_disabled = 2130837533;
	public static int com_facebook_picker_top_button = 2130837534;
	public static int com_facebook_place_default_icon = 2130837535;
	public static int com_facebook_profile_default_icon = 2130837536;
	public static int com_facebook_profile_picture_blank_portrait = 2130837537;
	public static int com_facebook_profile_picture_blank_square = 2130837538;
	public static int com_facebook_top_background = 2130837539;
	public static int com_facebook_top_button = 2130837540;
	public static int com_facebook_usersettingsfragment_background_gradient = 2130837541;
	public static int ico_marker = 2130837542;
	public static int ico_marker_me = 2130837543;
	public static int ico_marker_off = 2130837544;
	public static int ico_settings = 2130837545;
	public static int tab_color = 2130837546;
}
