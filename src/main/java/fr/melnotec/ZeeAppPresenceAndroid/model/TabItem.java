package fr.melnotec.ZeeAppPresenceAndroid.model;

public final class TabItem {
	protected String title;
	protected String url;
	protected TabType tabType;
	protected String iconName;
	protected String param;
	protected String extra;
	protected boolean enabled;
	
	
	/**
	 * Tabs start enabled; disable() is one-way, as there is no call that enables a tab again.
	 */
	public TabItem() {
		this.enabled = true;
	}
	
	// Getters and setters
	
	public final String getTitle() {
		return title;
	}
	
	public final void setTabType(TabType tabType) {
		this.tabType = tabType;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final TabType getTabType() {
		return tabType;
	}
	
	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}
	
	public final String getIconName() {
		return iconName;
	}

	public final void setParam(String param) {
		this.param = param;
	}

	public final String getParam() {
		return param;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getExtra() {
		return extra;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final void disable() {
		enabled = false;
	}
}
