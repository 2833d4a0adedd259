/*
 * Holds one app entry read from the XML feed: its name, link and downloaded icon bitmap.
 * AppXmlParser fills it through the setters, and the rest of the app reads it through the getters.
 */
package com.solrorel.cricketphotosuit;

import android.graphics.Bitmap;

public final class AppInfo
{
		private String appName, appUrl;
		private Bitmap image;
		
		public final String getAppName()
		{
			return appName;
		}
		public final String getAppUrl()
		{
			return appUrl;
		}
		public final Bitmap getImage()
		{
			return image;
		}
		public final void setAppName(String appName)
		{
			this.appName=appName;
		}
		public final void setAppUrl(String appUrl)
		{
			this.appUrl=appUrl;
		}
		public final void setImage(Bitmap image)
		{
			this.image=image;
		}
	}
