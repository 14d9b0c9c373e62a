/*
 * Maps layout names to integer resource ids as public static fields, the values passed to
 * setContentView; SplashVideoActivity loads its screen from Layout.splash_video. Values rise by
 * one per field in declaration order, from balloon_overlay through tabs_scrollable.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

public final class Layout
{
	public static int balloon_overlay = 2130903040;
	public static int com_facebook_friendpickerfragment = 2130903041;
	public static int com_facebook_login_activity_layout = 2130903042;
	public static int com_facebook_picker_activity_circle_row = 2130903043;
	public static int com_facebook_picker_checkbox = 2130903044;
	public static int com_facebook_picker_image = 2130903045;
	public static int com_facebook_picker_list_row = 2130903046;
	public static int com_facebook_picker_list_section_header = 2130903047;
	public static int com_facebook_picker_search_box = 2130903048;
	public static int com_facebook_picker_title_bar = 2130903049;
	public static int com_facebook_picker_title_bar_stub = 2130903050;
	public static int com_facebook_placepickerfragment = 2130903051;
	public static int com_facebook_placepickerfragment_list_row = 2130903052;
	public static int com_facebook_usersettingsfragment = 2130903053;
	/**
	 * Layout.config and Layout.main differ in value from the same-named fields in Id, so a layout
	 * id cannot stand in for a view id.
	 */
	public static int config = 2130903054;
	public static int config_admin = 2130903055;
	public static int config_admin_debug = 2130903056;
	public static int main = 2130903057;
	public static int main_2dscroll = 2130903058;
	public static int main_list = 2130903059;
	public static int splash_video = 2130903060;
	public static int tab_ico = 2130903061;
	public static int tabs = 2130903062;
	public static int tabs_scrollable = 2130903063;
}
