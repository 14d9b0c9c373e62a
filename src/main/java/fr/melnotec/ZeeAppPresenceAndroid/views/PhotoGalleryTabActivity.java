/*
 * Shows a thumbnail grid of gallery pictures and opens PhotoGalleryPictureTabActivity on the
 * tapped one. Each resume re-reads the XML file named by the "galleryFile" config value into the
 * static galleries map, which is keyed by category. The picture screen reads that map later. The
 * grid adapter receives the map, the tab data and the attributes of the "thumbnailsScroll" widget.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.adapters.ThumbnailListAdapter;
import fr.melnotec.ZeeAppPresenceAndroid.model.QualifiedName;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.GalleryParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PhotoGalleryTabActivity extends TabContentActivity implements AdapterView.OnItemClickListener {
	
	public static HashMap<String, Vector<QualifiedName>> galleries;

	@Override
	protected void onResume() {
		try
		{
			super.onResume();
			try {
				// Parse errors are only logged, and the grid is then built from whatever the map
				// holds.
				PhotoGalleryTabActivity.galleries = new HashMap<String, Vector<QualifiedName>>();
				FileInputStream inputStream = new FileInputStream(ZeeAppPresenceApplication.baseDir + data.get("config").get("galleryFile") + ".xml");
				GalleryParser galleryParser = new GalleryParser();
				galleryParser.parseGallery(PhotoGalleryTabActivity.galleries, inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			GridView gridView = (GridView) findViewById(android.R.id.list);
			ThumbnailListAdapter gridAdapter = new ThumbnailListAdapter(PhotoGalleryTabActivity.galleries, data, widgets.get("thumbnailsScroll").attributes);
			
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(this);
		}
		catch (Exception e) {
			// Other failures, such as a missing config block, grid view or "thumbnailsScroll"
			// widget, show the unavailable_page toast.
			Toast.makeText(this, Strings.unavailable_page, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent i = new Intent(this, PhotoGalleryPictureTabActivity.class);
		i.putExtra("tabTag", this.tabTag);
		i.putExtra("position", position);
		i.putExtra("id", id);
		// The picture screen always browses category "-", so the grid position is read as an index
		// into that category's vector.
		i.putExtra("category", "-");
		startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
