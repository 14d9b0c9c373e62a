/*
 * Lists news items read from the XML file named by the "sourceFile" config value, and opens
 * NewsDetailTabActivity for a tapped row. The items live in the static newsItems vector. The
 * detail screen indexes that vector by the row position it receives, so both screens must see the
 * same vector.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.adapters.CellListAdapter;
import fr.melnotec.ZeeAppPresenceAndroid.model.NewsItem;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.NewsParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class NewsTabActivity extends TabListContentActivity {

	@Override
	protected void onResume() {
		try {
			super.onResume();
			
			try {
				// The vector is rebuilt on each resume. Parse errors are only logged, so the
				// adapter gets whatever items were read, possibly none.
				NewsTabActivity.newsItems = new Vector<NewsItem>();
				FileInputStream inputStream = new FileInputStream(ZeeAppPresenceApplication.baseDir + parsedData.get("config").get("sourceFile") + ".xml");
				NewsParser newsParser = new NewsParser();
				newsParser.parseNews(newsItems, inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			setListAdapter(new CellListAdapter(newsItems, parsedData));
		}
		catch (Exception e) {
			Toast.makeText(this, Strings.unavailable_page, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, NewsDetailTabActivity.class);
		i.putExtra("tabTag", this.tabTag);
		// The detail screen uses this position as an index into newsItems.
		i.putExtra("position", position);
		i.putExtra("id", id);
		startActivity(i);
	}


	public static Vector<NewsItem> newsItems;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
