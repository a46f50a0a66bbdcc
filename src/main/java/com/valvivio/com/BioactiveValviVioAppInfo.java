/*
 * Supplies the Titanium runtime with the app's metadata through ITiAppInfo; every getter returns a
 * hard-coded constant, so none of these values change at run time.
 */
package com.valvivio.com;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class BioactiveValviVioAppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	/**
	 * The application argument is neither stored nor used, so no getter depends on it.
	 */
	public BioactiveValviVioAppInfo(TiApplication app) {
	}

	/**
	 * The deploy type is the fixed string "test" whatever build produced the package.
	 */
	public String getDeployType() { return "test"; }
	public String getId() { return "com.valvivio.com"; }
	public String getName() { return "Bioactive Farmagan Trichology"; }
	public String getVersion() { return "1.0"; }
	public String getPublisher() { return "Sample Publisher"; }
	public String getUrl() { return "http://"; }
	public String getCopyright() { return "2016 by Sample Publisher"; }
	public String getDescription() { return "undefined"; }
	public String getIcon() { return "appicon.png"; }
	public boolean isAnalyticsEnabled() { return true; }
	public String getGUID() { return "00000000-0000-0000-0000-000000000000"; }
	public boolean isFullscreen() { return false; }
    public String getBuildType() { return ""; }
}
