/*
 * Mutable description of one app tab: its title, page, type, template, data source and icon, plus
 * an enabled flag that starts true and can only be turned off.
 */
package fr.melnotec.ZeeAppPresenceAndroid.model;

public final class TabItem {
	protected String title;
	protected String pageName;
	/**
	 * One of the TabType kinds; null until setTabType is called.
	 */
	protected TabType tabType;
	protected String template;
	protected String dataSource;
	protected String icon;
	protected boolean enabled;
	
	
	/**
	 * Every other field stays null until its setter is called.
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
	
	public final String getPageName() {
		return pageName;
	}
	
	public final void setPageName(String pageName) {
		this.pageName = pageName;
	}
	
	public final TabType getTabType() {
		return tabType;
	}
	
	public final void setTemplate(String template) {
		this.template = template;
	}
	
	public final String getTemplate() {
		return template;
	}

	public final void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public final String getDataSource() {
		return dataSource;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getIcon() {
		return icon;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * No method turns a tab back on once it is disabled.
	 */
	public final void disable() {
		enabled = false;
	}
}
