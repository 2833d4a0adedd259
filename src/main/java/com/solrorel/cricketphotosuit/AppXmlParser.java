/*
 * Downloads an XML document from a URL and turns each app element into an AppInfo stored in
 * HomePageActivity.appList. parseXmlData opens the connection and walks pull-parser events,
 * keeping the current tag and current AppInfo in fields across loop iterations. downloadBitmap
 * fetches each image URL synchronously inside that loop. An apps start tag must come before any
 * app, because it creates the list that app end tags append to. An app start tag must come before
 * image, name or url tags, because those write into currentApp.
 */
package com.solrorel.cricketphotosuit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AppXmlParser
{
	private String tagApps;
	private String tagApp;
	private String tagImage;
	private String tagName;
	private String tagUrl;
	private XmlPullParserFactory factory;
	private XmlPullParser parser;
	private URL url;
	private URLConnection connection;
	private InputStreamReader reader;
	private int eventType;
	private String currentTag;
	private AppInfo currentApp;
	private boolean done = false;

	/**
	 * Opens an HTTP connection to the address and decodes the response body as a bitmap. It
	 * returns null after an IOException; otherwise it returns whatever BitmapFactory gives, which
	 * is null for undecodable data.
	 */
	private static Bitmap downloadBitmap(String url)
	{
	    Bitmap bitmap = null;
		try
		{
        	HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        bitmap = BitmapFactory.decodeStream(input);
	        input.close();
	    } 
		catch (IOException e)
		{
		    e.printStackTrace();
		} 
		return bitmap;
	}

	public final void parseXmlData(String url)
	{
		try
		{
			// Each tag name is compared with equalsIgnoreCase, so <App> or <APP> match as well.
			tagApps="apps";
			tagApp="app";
			tagImage="image";
			tagName="name";
			tagUrl="url";
			
			Log.i("Parsing:", "Connecting to website");
			factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        parser = factory.newPullParser();//create a pull parser type containing xml data
	        
	        this.url =new URL(url);// open a webpage holding xml data
	        this.connection = this.url.openConnection();//Open like Connection to website
	        this.connection.setUseCaches(false);//Set Use caches false
	        this.connection.setConnectTimeout(30000);//Connect to website within 30 s else timeout error
	        
	        this.reader = new InputStreamReader(connection.getInputStream());
	        
	        parser.setInput(reader);
	        
	        Log.i("Parsing:", "start parsing");
	        eventType = parser.getEventType();
	        // The loop stops at the end of the document or when the closing apps tag sets done, so
	        // events after </apps> are not read.
	        while(eventType != XmlPullParser.END_DOCUMENT && !done)
	        {
	        	switch(eventType)
		        {
	        		case XmlPullParser.START_TAG:{
	        			try
	        			{
	        				this.currentTag=parser.getName();//if tag is <app> then currenttag will be app
	        				if(this.currentTag.equalsIgnoreCase(tagApps))
	            			{
	            				// Replaces the shared list with a new empty one, which drops
	            				// entries from any earlier parse.
	            				HomePageActivity.appList=new ArrayList<AppInfo>();
	            			}
	            			else if(this.currentTag.equalsIgnoreCase(tagApp))
	            			{
	            				currentApp=new AppInfo();
	            				
	            			}
	            			else if(this.currentTag.equalsIgnoreCase(tagImage))
	            			{
	            				// nextText reads the element's text and leaves the parser on that
	            				// element's end tag. The parser.next() at the bottom of the loop
	            				// then moves past it, so the switch never sees END_TAG for image,
	            				// name or url.
	            				currentApp.setImage(downloadBitmap(parser.nextText()));//<image> url;
	            			}
	            			else if(this.currentTag.equalsIgnoreCase(tagName))
	            			{
	            				currentApp.setAppName(parser.nextText());//<name> name;
	            			}
	            			else if(this.currentTag.equalsIgnoreCase(tagUrl))
	            			{	
	            				currentApp.setAppUrl(parser.nextText());//<url> url;
	            			}
	        			}
	        			catch(Exception exp)
	        			{
	        				// When a tag's handler throws, that tag's branch is run again. For
	        				// image, the icon is set to null, so the app entry still reaches its
	        				// end tag without a picture.
	        				if(this.currentTag.equalsIgnoreCase(tagApps))
	            			{
	            				HomePageActivity.appList=new ArrayList<AppInfo>();
	            				break;
	            			}
	            			else if(this.currentTag.equalsIgnoreCase(tagApp))
	            			{
	            				currentApp=new AppInfo();
	            				
	            			}
	            			else if(this.currentTag.equalsIgnoreCase(tagImage))
	            			{
	            				currentApp.setImage(null);
	            			}
	            			else if(this.currentTag.equalsIgnoreCase(tagName))
	            			{
	            				currentApp.setAppName(parser.nextText());
	            			}
	            			else if(this.currentTag.equalsIgnoreCase(tagUrl))
	            			{
	            				currentApp.setAppUrl(parser.nextText());
	            			}
	        				Log.e("Exception in parsing data",exp.getMessage());
	        			}
	        			break;
	        		}
	        		case XmlPullParser.END_TAG:{
	        			
	        			// currentTag is overwritten only when the parser reports a name; otherwise
	        			// the previous tag is kept for the comparisons below.
	        			if(parser.getName()!= null)
	        			{
		        		      currentTag = parser.getName();
		        		}
	        			
        				if(this.currentTag.equalsIgnoreCase(tagApp))
            			{
        					// Each finished app element is appended once, at its closing tag.
        					// currentApp is then cleared, so the next app start tag must create a
        					// fresh object.
        					HomePageActivity.appList.add(currentApp);
        					currentApp=null;
        					Log.i("Parsing:",""+HomePageActivity.appList.size());
            			}
        				else if(this.currentTag.equalsIgnoreCase(tagApps))
            			{
            				// The closing apps tag ends the loop, even if more events follow.
            				done = true;
            			}	        				
	        			break;
	        		}
	        		
		        }
	        	eventType = parser.next();
	        }
	        reader.close();
	        Log.i("Parsing:", "end parsing");
	        Log.i("List size:",""+HomePageActivity.appList.size());
	     }catch(Exception ex){
	    	 // An exception anywhere ends parsing, and appList keeps the entries added before it.
	    	 Log.i("Parsing:", "exception in parsing");
	          Log.e("in XMLDataParse", ""+ex);
	   }
	}
}
