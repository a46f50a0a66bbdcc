/*
 * Robolectric tests that start the app as the launcher would and check what start-up leaves in
 * shared static state: the activity and Application types, the TiApplication singleton and its
 * metadata, the ti.compression bootstrap bound in the V8Runtime and listed among custom module
 * infos, and asset reads through KrollAssetHelper. The second test reads through whatever
 * AssetCrypt start-up installed.
 */
package com.valvivio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ti.compression.CompressionBootstrap;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchesTheApp() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the manifest's MAIN/LAUNCHER activity, so the test follows the manifest; with
		// no such activity the intent is null and the next line throws.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
			Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives create, start and resume; during create, TiRootActivity asks the
		// application to verify custom modules, and that check can finish the activity.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

		assertTrue(activity instanceof BioactiveValviVioActivity);
		// This would be true had the custom-module check finished the activity.
		assertFalse(activity.isFinishing());
		assertTrue(activity.getApplication() instanceof BioactiveValviVioApplication);
		// Same object only if the app's onCreate called through to TiApplication.onCreate, which
		// stores the instance.
		assertSame(activity.getApplication(), TiApplication.getInstance());
		assertEquals("com.valvivio.com", TiApplication.getInstance().getAppInfo().getId());
		assertEquals("test", TiApplication.getInstance().getAppInfo().getDeployType());
		V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
		assertSame(CompressionBootstrap.class, runtime.getExternalModule("ti.compression"));
		boolean registered = false;
		// OR-ing each match means order and duplicates do not matter; an empty list leaves it
		// false.
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfos()) {
			registered |= "ti.compression".equals(info.getId());
		}
		assertTrue(registered);
	}

	@Test
	public void readsPackedAssetsThroughTheInstalledCrypt()
	{
		// These are character counts of the decoded text, so editing either asset changes them.
		assertEquals(3680, KrollAssetHelper.readAsset("app.js").length());
		assertEquals(1040, KrollAssetHelper.readAsset("_app_props_.json").length());
		assertNull(KrollAssetHelper.readAsset("missing.js"));
		// A leading slash is expected to miss, so names are relative to the asset root.
		assertNull(KrollAssetHelper.readAsset("/app.js"));
	}
}
