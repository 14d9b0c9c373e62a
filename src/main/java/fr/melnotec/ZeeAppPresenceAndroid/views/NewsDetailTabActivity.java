/*
 * Shows a single news item, picked by the "position" extra from the list that NewsTabActivity
 * loaded, with the tabs hidden and a share button. initTab turns that item into the screen data
 * before the base class parses the layout. resolveTemplate then merges this data with the parsed
 * blocks and can switch to a configured news template. onCreate builds a Share action from the
 * merged data and binds it to the "share" widget. Back leaves the screen directly, without the
 * exit dialog.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;

import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.actions.ActionHandler;
import fr.melnotec.ZeeAppPresenceAndroid.layout.ViewInfo;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;

import java.util.HashMap;

public class NewsDetailTabActivity extends TabContentActivity {
	
	@Override
	public final int getVerticalOffset() {
		return -44;
	}

	@Override
	protected final String resolveTemplate(HashMap<String, HashMap<String, String>> parsed, String layout) {
		// After both putAll calls, each map holds the union of the keys. On a clash the news
		// item's value wins in both maps, because parsed takes data's entries first and data then
		// copies them back.
		parsed.putAll(data);
		data.putAll(parsed);
		
		if (parsed.get("config") == null || parsed.get("config").get("newsTemplate") == null) {
			return layout;
		} else {
			return parsed.get("config").get("newsTemplate");
		}
	}	
	
	@Override
	public final boolean isTabsVisible() {
		// Should not show tabs in the details news section
		return false;
	}
	
	/**
	 * Runs the base setup and then replaces data with the item at the "position" extra, or item 0
	 * when the extra is absent. This happens before resolveTemplate merges the item into the
	 * parsed blocks.
	 */
	@Override
	protected final void initTab() {
		super.initTab();
		//Apply the content of the selected news to the activity data
		data = NewsTabActivity.newsItems.get(this.getIntent().getIntExtra("position", 0)).toMap(false);
	}
	
	@Override
	public void onBackPressed() {
		// Uses Activity's plain back handling and skips the exit dialog of the base class.
		goBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (widgets != null && widgets.get("share") != null) {
			ViewInfo button = widgets.get("share");
			Button view = (Button) button.view;
			
			if (data.get("config") != null && data.get("config").get("shareButtonImage") != null) {
				String name = data.get("config").get("shareButtonImage");
				view.setBackgroundDrawable(ResourceUtils.getFileDrawable(name));
			}
			
			Resources resources = getResources();
			
			HashMap<String, String> conf = new HashMap<String, String>();
			
			// The share name is the app name and the tab title joined by " - ".
			conf.put("actionShareName", ZeeAppPresenceApplication.appName + " - " + title);
			conf.put("actionShareCaption", resources.getString(Strings.action_share_caption));
			conf.put("actionShareLink", "http://qr.example/" + ZeeAppPresenceApplication.appId);
			
			// The description reads "date : title" and is set only when both blocks exist.
			if (data.get("date") != null && data.get("title") != null) {
				conf.put("actionShareDescription", data.get("date").get("text") + " : " + data.get("title").get("text"));
			}
			
			if (data.get("image") != null && data.get("image").get("image") != null) {
				// The image name loses its extension at the last dot, so "photo.jpg" gives "photo"
				// before the app's content path is prepended.
				conf.put("actionSharePicture", "http://content.example/img/content/" + data.get("image").get("image").substring(0, data.get("image").get("image").lastIndexOf(".")));
			}
			
			ActionHandler action = ActionHandler.create("Share");
			action.configure(conf);
			
			button.builder.bindAction(action, view);
			
			if (button != null) {
				button.children.add(action);
			}
		}
	}

}
