// Stand-in for the framework's TiApplication: keeps the running app and the metadata it posts.
package org.appcelerator.titanium;

import android.app.Application;
import android.util.Log;

public class TiApplication extends Application
{
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;

	public static TiApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	public void postAppInfo()
	{
		Log.i(TAG, appInfo.getName() + " " + appInfo.getVersion() + ", deploy type " + appInfo.getDeployType());
	}

	// The framework's later start-up steps are not rebuilt.
	public void postOnCreate()
	{
	}

	// Called by TiRootActivity at launch; the app overrides it.
	public void verifyCustomModules(TiRootActivity rootActivity)
	{
	}
}
