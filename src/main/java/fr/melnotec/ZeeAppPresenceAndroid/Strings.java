/*
 * Maps string resource names to integer ids as public static fields. Each field holds only the id;
 * the text itself is fetched through Android's resource lookup, for example a getString call given
 * the id. Fields are sorted by name while their values are not, so a field's position says nothing
 * about its number. None of the fields is final, so the compiler does not inline them, and each
 * read sees the value the field holds at run time.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

public final class Strings
{
	public static int action_share_caption = 2131034157;
	/**
	 * app_id and app_key, like fb_id, gcm_key and the mapKey fields further down, hold resource
	 * ids, not the identifiers or keys themselves; reading the field yields only the lookup
	 * number.
	 */
	public static int app_id = 2131034173;
	public static int app_key = 2131034174;
	public static int app_name = 2131034172;
	public static int applyingUpdate = 2131034171;
	public static int askExit = 2131034144;
	public static int askUpdate = 2131034146;
	public static int btn_config = 2131034141;
	public static int canceled = 2131034159;
	public static int close = 2131034142;
	/**
	 * The com_facebook_ ids fall among the app's own strings by name, all in this one class.
	 */
	public static int com_facebook_choose_friends = 2131034127;
	public static int com_facebook_dialogloginactivity_ok_button = 2131034112;
	public static int com_facebook_internet_permission_error_message = 2131034131;
	public static int com_facebook_internet_permission_error_title = 2131034130;
	public static int com_facebook_loading = 2131034129;
	public static int com_facebook_loginview_cancel_action = 2131034118;
	public static int com_facebook_loginview_log_in_button = 2131034114;
	public static int com_facebook_loginview_log_out_action = 2131034117;
	public static int com_facebook_loginview_log_out_button = 2131034113;
	public static int com_facebook_loginview_logged_in_as = 2131034115;
	public static int com_facebook_loginview_logged_in_using_facebook = 2131034116;
	public static int com_facebook_logo_content_description = 2131034119;
	public static int com_facebook_nearby = 2131034128;
	public static int com_facebook_picker_done_button_text = 2131034126;
	public static int com_facebook_placepicker_subtitle_catetory_only_format = 2131034124;
	public static int com_facebook_placepicker_subtitle_format = 2131034123;
	public static int com_facebook_placepicker_subtitle_were_here_only_format = 2131034125;
	public static int com_facebook_requesterror_password_changed = 2131034134;
	public static int com_facebook_requesterror_permissions = 2131034136;
	public static int com_facebook_requesterror_reconnect = 2131034135;
	public static int com_facebook_requesterror_relogin = 2131034133;
	public static int com_facebook_requesterror_web_login = 2131034132;
	public static int com_facebook_usersettingsfragment_log_in_button = 2131034120;
	public static int com_facebook_usersettingsfragment_logged_in = 2131034121;
	public static int com_facebook_usersettingsfragment_not_logged_in = 2131034122;
	public static int connectionNeeded = 2131034155;
	public static int createMapPath = 2131034156;
	public static int currentLocation = 2131034151;
	public static int error_on_publish = 2131034160;
	public static int exit = 2131034143;
	public static int fb_id = 2131034175;
	public static int gcm_key = 2131034137;
	public static int mapKey = 2131034138;
	public static int mapKeyDebug = 2131034139;
	public static int mapKeyProd = 2131034140;
	public static int no = 2131034149;
	public static int notLocated = 2131034152;
	public static int notPossible = 2131034154;
	/**
	 * The notif_update entries come in numbered pairs, 1 and 2, under each of check, ok, error and
	 * download; each half is a separate string with its own id.
	 */
	public static int notif_update = 2131034162;
	public static int notif_update_check1 = 2131034163;
	public static int notif_update_check2 = 2131034164;
	public static int notif_update_download1 = 2131034169;
	public static int notif_update_download2 = 2131034170;
	public static int notif_update_error1 = 2131034167;
	public static int notif_update_error2 = 2131034168;
	public static int notif_update_ok1 = 2131034165;
	public static int notif_update_ok2 = 2131034166;
	public static int ok = 2131034150;
	public static int posted = 2131034158;
	public static int unavailable_page = 2131034161;
	public static int update = 2131034145;
	public static int updateError = 2131034147;
	public static int warning = 2131034153;
	public static int yes = 2131034148;
}
