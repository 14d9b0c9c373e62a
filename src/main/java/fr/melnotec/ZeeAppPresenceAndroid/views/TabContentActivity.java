/*
 * Base activity for every tab screen. onCreate finds the tab config from the "tabTag" extra and
 * parses the tab's optional blocks file. It then lets resolveTemplate choose the layout, builds
 * that layout with LayoutXmlParser, filling widgets, and merges the parsed blocks into data
 * through setData. onResume logs a page or news view and shows or hides the tab bar according to
 * tabsHidden. Back asks for confirmation before leaving, unless MainActivity.shouldFinishCurrent
 * is set. Subclasses hook into this order through initTab, resolveTemplate, setData and
 * isTabsVisible.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.Session;

import fr.melnotec.ZeeAppPresenceAndroid.Id;
import fr.melnotec.ZeeAppPresenceAndroid.Layout;
import fr.melnotec.ZeeAppPresenceAndroid.MainActivity;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.layout.ViewInfo;
import fr.melnotec.ZeeAppPresenceAndroid.model.TabItem;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.BlocksXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.LayoutXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ActivityCloser;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.tools.StatsLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class TabContentActivity extends Activity implements TabVisibilityControl {
	
	@Override
	public int getVerticalOffset() {
		return 0;
	}
	
	protected HashMap<String, String> layoutValues;
	/**
	 * Views of the parsed layout by name. LayoutXmlParser fills this map in onCreate, and it stays
	 * null when the tab has no template.
	 */
	protected HashMap<String, ViewInfo> widgets;
	
	/**
	 * Screen data, from block name to that block's key/value map, for example
	 * data.get("config").get("backgroundColor").
	 */
	protected HashMap<String, HashMap<String, String>> data;
	
	protected String title;
	
	/**
	 * Set through setTabsHidden and read by onResume to show or hide the tab bar.
	 */
	protected boolean tabsHidden;
	
	protected String tabTag;
	protected TabItem tab;
	
	/**
	 * HashMap.clone is shallow, so the inner block maps stay shared with the caller. The first
	 * call stores a copy. Later calls add or replace whole blocks by name, and blocks absent from
	 * the new map are kept.
	 */
	@SuppressWarnings("unchecked")
	public void setData(HashMap<String, HashMap<String, String>> data) {
		if (this.data == null) {
			this.data = (HashMap<String, HashMap<String, String>>) data.clone();
		} else {
			this.data.putAll((HashMap<String, HashMap<String, String>>) data.clone());
		}
	}
	
	@Override
	public final void setTabsHidden(boolean hidden) {
		this.tabsHidden = hidden;
	}
	
	@Override
	public boolean isTabsVisible() {
		return !this.tabsHidden;
	}

	/**
	 * Hook for picking another layout name from the parsed blocks. parsedData is null when the tab
	 * has no data source.
	 */
	protected String resolveTemplate(HashMap<String, HashMap<String, String>> parsedData, String template) {
		return template;
	}
	
	/**
	 * The "tabTag" extra selects the shared config from MainActivity.tabConfigs. onCreate reads
	 * this.tab right after this call, so the tag must be known there.
	 */
	protected void initTab() {
		this.tabTag = this.getIntent().getStringExtra("tabTag");
		this.tab = MainActivity.tabConfigs.get(this.tabTag);
	}
	
	/**
	 * Runs Activity's default back handling and bypasses the exit dialog below.
	 */
	public final void goBack() {
		super.onBackPressed();
	}
	

	public AlertDialog exitDialog;
	
	/**
	 * Forwards every result to the library's active Session, for example after a login started by
	 * a share action.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session activeSession = Session.getActiveSession();
		activeSession.onActivityResult(this, requestCode, resultCode, data);
    }
	
	@Override
	public void onBackPressed() {
		// A set flag is cleared after one use, so only that next back press finishes without the
		// dialog.
		if (!MainActivity.shouldFinishCurrent) {
			exitDialog = (new AlertDialog.Builder(this))
			    .setTitle(getResources().getString(Strings.exit))
			    .setPositiveButton(getResources().getString(Strings.yes),new ExitConfirmListener(this))
			    .setNegativeButton(getResources().getString(Strings.no),new CancelDialogListener(this)).create();
			
			exitDialog.setMessage(getResources().getString(Strings.askExit));
			exitDialog.show();
		}
		else {
			MainActivity.shouldFinishCurrent = false;
			finish();
		}
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// An intent flagged with EXIT finishes the screen at once. The extra is reset first, so a
		// reused intent does not close the screen again.
		if (this.getIntent().getBooleanExtra("EXIT", false)) {
			this.getIntent().putExtra("EXIT", false);
			finish();
			return;
		}
		
		int timeout = this.getIntent().getIntExtra("timeout", 0);
		
		// A positive timeout hands this activity to ActivityCloser; zero or an absent extra sets
		// no timer.
		if (timeout > 0) {
			new ActivityCloser(this, timeout);
		}

		ZeeAppPresenceApplication.currentActivity = this;

		// The main layout must be set before findViewById can return Id.main.
		setContentView(Layout.main);

		initTab();
		
		Log.d("DEBUG", "Starting activity " + this.tabTag);
		
		RelativeLayout mainLayout = (RelativeLayout) findViewById(Id.main);
		
		try {
			
			HashMap<String, HashMap<String, String>> parsed = null;
			HashMap<String, String> config;
			
			if (this.tab.getDataSource() != null) {
				BlocksXmlParser parser = new BlocksXmlParser();
				parsed = new HashMap<String, HashMap<String, String>>();
				// The tab's data source names a blocks file. For example, "news" reads baseDir +
				// "news.xml".
				parser.parse(parsed, new FileInputStream(ZeeAppPresenceApplication.baseDir + this.tab.getDataSource() + ".xml"));
			}

			
			// The template is the layout file name. The resolved value is written back
			// into the shared tab config, so it stays there for the next screen of the same tab.
			this.tab.setTemplate(resolveTemplate(parsed, this.tab.getTemplate()));
			
			//Show layout if we know what to show
			if (this.tab.getTemplate() != null) {
				LayoutXmlParser parser = new LayoutXmlParser();
				this.widgets = new HashMap<String, ViewInfo>();
				
				// Handing the map to the parser before parsing lets the parser register each named
				// view in widgets.
				parser.viewsByName = widgets;
				
				layoutValues = parser.parseLayout(new FileInputStream(ZeeAppPresenceApplication.baseDir + this.tab.getTemplate() + ".xml"), parsed, mainLayout);

				
				// parsed is null when the tab has no data source, and then the background keeps
				// its default.
				config = parsed != null ? parsed.get("config") : null;
				if (config != null && config.get("backgroundColor") != null) {
					mainLayout.setBackgroundColor(ResourceUtils.parseColor(config.get("backgroundColor")));
				}
			}

			// setData runs after the layout is built, so overrides such as the one in
			// QrCodeTabActivity can already read widgets.
			if (parsed != null)
				this.setData(parsed);
			
			// The title is read last, so a parsing error leaves it null.
			this.title = this.tab.getTitle();
		} catch (IOException e) {
			// Parsing errors are only logged, which leaves the screen with whatever layout was
			// built before the failure.
			e.printStackTrace();
		}
		
		catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		Log.d("DEBUG", "Resuming activity " + this.tabTag);
		
		ZeeAppPresenceApplication.currentActivity = this;
		
		// Log stats if it's a news !
		if (this.data != null && this.data.get("newsUniqueId") != null) {
			String id = this.data.get("newsUniqueId").get("newsUniqueId");
			StatsLogger.logNewsView(tabTag, id);
		} else {
			StatsLogger.logPageView(this.tabTag);
		}
		
		super.onResume();
		
		// The tab bar is looked up on the current tab activity, first as the scrollable tab view
		// and then as the standard tabs widget. When neither exists, visibility is left unchanged.
		View tabHost = ZeeAppPresenceApplication.currentTabActivity.findViewById(Id.TabScrollView);
		if (tabHost == null) {
			tabHost = ZeeAppPresenceApplication.currentTabActivity.findViewById(android.R.id.tabs);
		}
		
		if (tabHost != null) {		
			if (this.tabsHidden) {
				tabHost.setVisibility(View.GONE);
			} else {
				tabHost.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		Log.d("DEBUG", "Leaving actitivy " + this.tabTag);
	}
}
