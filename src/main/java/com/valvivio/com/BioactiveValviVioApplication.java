/*
 * Starts the Titanium app process: onCreate installs the fixed app metadata, gives
 * KrollAssetHelper an AssetCryptImpl, builds a V8 runtime with the ti.compression bootstrap
 * attached, starts Kroll with it, then records that module's info.
 */
package com.valvivio.com;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.TiVerify;

import ti.compression.CompressionBootstrap;

public final class BioactiveValviVioApplication extends TiApplication
{
	private static final String TAG = "BioactiveValviVioApplication";

	@Override
	public void onCreate()
	{
		super.onCreate();

		// appInfo is assigned before postAppInfo runs, so that call has it.
		appInfo = new BioactiveValviVioAppInfo(this);
		postAppInfo();

		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

		V8Runtime v8Runtime = new V8Runtime();
		// The module is added before KrollRuntime.init, so it is part of the runtime from the
		// start.
		v8Runtime.addExternalModule("ti.compression", CompressionBootstrap.class);
		KrollRuntime.init(this, v8Runtime);

		postOnCreate();
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("compression", "ti.compression", "c129f5f7-ace8-4cca-be47-b226f8b29f78", "2.0.3", "Lets you zip and unzip files.", "Module Author", "Apache License, Version 2.0", "Copyright (c) 2010-2013 by Appcelerator, Inc."));
	}

	@Override
	public void verifyCustomModules(TiRootActivity rootActivity)
	{
		new TiVerify(rootActivity, this).verify();
	}
}
