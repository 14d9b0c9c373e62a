/*
 * Maps view names to integer ids as public static fields, the values code passes to findViewById;
 * SplashVideoActivity, for example, finds its video player through Id.videoView and casts it to
 * CustomVideoView. The class holds only static int fields and no methods. Fields are sorted by
 * name, but their values are not in that order, so a field's position reveals nothing about its
 * number.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

public final class Id
{
	/**
	 * The 54 values form one unbroken run with no repeats, each field taking a different number,
	 * so no two names resolve to the same view id.
	 */
	public static int TabScrollView = 2130968628;
	public static int balloon_close = 2130968580;
	public static int balloon_disclosure = 2130968585;
	public static int balloon_inner_layout = 2130968579;
	public static int balloon_item_path = 2130968584;
	public static int balloon_item_snippet = 2130968583;
	public static int balloon_item_title = 2130968582;
	public static int balloon_main_layout = 2130968581;
	public static int com_facebook_login_activity_progress_bar = 2130968588;
	public static int com_facebook_picker_activity_circle = 2130968587;
	public static int com_facebook_picker_checkbox = 2130968590;
	public static int com_facebook_picker_checkbox_stub = 2130968594;
	public static int com_facebook_picker_divider = 2130968598;
	public static int com_facebook_picker_done_button = 2130968597;
	public static int com_facebook_picker_image = 2130968591;
	public static int com_facebook_picker_list_section_header = 2130968595;
	public static int com_facebook_picker_list_view = 2130968586;
	public static int com_facebook_picker_profile_pic_stub = 2130968592;
	public static int com_facebook_picker_row_activity_circle = 2130968589;
	public static int com_facebook_picker_title = 2130968593;
	public static int com_facebook_picker_title_bar = 2130968600;
	public static int com_facebook_picker_title_bar_stub = 2130968599;
	public static int com_facebook_picker_top_bar = 2130968596;
	public static int com_facebook_placepickerfragment_search_box_stub = 2130968601;
	public static int com_facebook_usersettingsfragment_login_button = 2130968606;
	public static int com_facebook_usersettingsfragment_logo_image = 2130968604;
	public static int com_facebook_usersettingsfragment_profile_name = 2130968605;
	/**
	 * Id.config and Id.main share their names with Layout.config and Layout.main but hold
	 * different values; a view id and a layout id are not interchangeable, so use Id with
	 * findViewById and Layout with setContentView.
	 */
	public static int config = 2130968629;
	public static int container = 2130968622;
	public static int custom_directory = 2130968619;
	public static int disable_updates = 2130968616;
	public static int force_reload = 2130968617;
	public static int icoLayout = 2130968625;
	public static int imageView = 2130968623;
	public static int large = 2130968578;
	public static int login = 2130968612;
	public static int main = 2130968620;
	public static int normal = 2130968577;
	public static int notification_enable = 2130968608;
	public static int notification_light = 2130968611;
	public static int notification_sound = 2130968609;
	public static int notification_vibrate = 2130968610;
	public static int password = 2130968613;
	public static int picker_subtitle = 2130968603;
	public static int rootView = 2130968607;
	public static int scroller = 2130968621;
	public static int search_box = 2130968602;
	public static int small = 2130968576;
	public static int tabIco = 2130968626;
	public static int tabLabel = 2130968627;
	public static int testCode = 2130968615;
	public static int testMode = 2130968614;
	public static int use_custom_directory = 2130968618;
	public static int videoView = 2130968624;
}
