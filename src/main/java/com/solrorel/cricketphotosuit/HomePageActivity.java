/*
 * Opens the camera screen directly, or sends the gallery's pick intent and passes the chosen
 * image's file path to SuitMeMainActivity in the "path" extra. onCreate replaces the shared static
 * appList, then a worker thread runs AppXmlParser.parseXmlData on the feed_url string and posts
 * showApps back to the UI thread. The list therefore gets its adapter only after parsing returns,
 * and shows whatever appList holds at that moment. Tapping a listed app opens its url with a view
 * intent.
 */
package com.solrorel.cricketphotosuit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The launcher: opens the camera screen or the suit screen with a photo from the gallery, and
 * lists the other apps that AppXmlParser reads from the feed.
 */
public class HomePageActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Request code that onActivityResult checks to tell the gallery pick from any other result.
	 */
	static final int PICK_IMAGE=1;
	/**
	 * Static and shared between threads: showApps reads it on the UI thread after the feed
	 * thread's parse has returned, and each onCreate starts it over as a new list.
	 */
	static ArrayList<AppInfo> appList;
	ListView appListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		findViewById(R.id.camerabutton).setOnClickListener(this);
		findViewById(R.id.gallerybutton).setOnClickListener(this);
		appListView=(ListView) findViewById(R.id.applist);
		appListView.setOnItemClickListener(this);

		// A feed that cannot be reached leaves the list empty
		appList=new ArrayList<AppInfo>();
		final String feedUrl=getString(R.string.feed_url);
		// Parsing runs off the UI thread; setting the adapter must happen back on it, hence
		// runOnUiThread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				new AppXmlParser().parseXmlData(feedUrl);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						showApps();
					}
				});
			}
		}).start();
	}

	private void showApps()
	{
		// The adapter gets its own copy of appList, so later changes to the static list do not
		// reach the rows already shown.
		appListView.setAdapter(new ArrayAdapter<AppInfo>(this, android.R.layout.simple_list_item_1, new ArrayList<AppInfo>(appList))
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// The stock row layout is a single TextView, so the cast holds; the app name
				// replaces the adapter's default toString text.
				TextView text=(TextView) super.getView(position, convertView, parent);
				AppInfo app=getItem(position);
				text.setText(app.getAppName());
				// The icon goes on the left only when the app has an image; a null image leaves
				// the row with no left drawable.
				text.setCompoundDrawablesWithIntrinsicBounds(app.getImage()==null ? null : new BitmapDrawable(getResources(), app.getImage()), null, null, null);
				return text;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		AppInfo app=(AppInfo) parent.getItemAtPosition(position);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
	}

	@Override
	public void onClick(View v)
	{
		// Any click that is not the camera button is the gallery button, the only other view this
		// listener is set on.
		if (v.getId()==R.id.camerabutton)
		{
			startActivity(new Intent(this, CameraActivity.class));
		}
		else
		{
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled picks, other request codes and results without data end here without opening
		// the suit screen.
		if (requestCode!=PICK_IMAGE || resultCode!=RESULT_OK || data==null)
		{
			return;
		}
		// The picked image's file path; a uri the resolver has no row for, such as a file: uri,
		// gives its own path.
		Uri uri=data.getData();
		String path=uri.getPath();
		// For a gallery content uri, the first row's DATA column replaces the uri's path; the
		// cursor is closed whether or not it had a row.
		Cursor cursor=getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor!=null)
		{
			if (cursor.moveToFirst())
			{
				path=cursor.getString(0);
			}
			cursor.close();
		}
		startActivity(new Intent(this, SuitMeMainActivity.class).putExtra("path", path));
	}
}
