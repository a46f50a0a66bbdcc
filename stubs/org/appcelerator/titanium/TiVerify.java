// Stand-in for the framework's TiVerify: checks that each registered custom module is bound in the
// runtime; its native asset filter is not rebuilt and hands back the bytes in range unchanged.
package org.appcelerator.titanium;

import java.util.Arrays;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.v8.V8Runtime;

public class TiVerify
{
	private static final String TAG = "TiVerify";
	private final TiRootActivity activity;

	public TiVerify(TiRootActivity activity, TiApplication app)
	{
		this.activity = activity;
	}

	public void verify()
	{
		V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfos()) {
			if (runtime.getExternalModule(info.getId()) == null) {
				Log.e(TAG, "Custom module " + info.getName() + " (" + info.getId() + ") is not bound");
				activity.finish();
				return;
			}
		}
	}

	public static byte[] filterDataInRange(byte[] data, int start, int len)
	{
		return Arrays.copyOfRange(data, start, start + len);
	}
}
