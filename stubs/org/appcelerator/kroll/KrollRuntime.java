// Stand-in for the framework's KrollRuntime: keeps the runtime the app configures.
package org.appcelerator.kroll;

import android.content.Context;

public class KrollRuntime
{
	private static KrollRuntime instance;

	/**
	 * This stub only stores the runtime and ignores the context, while the framework's init also
	 * prepares the runtime.
	 */
	public static void init(Context context, KrollRuntime runtime)
	{
		instance = runtime;
	}

	public static KrollRuntime getInstance()
	{
		return instance;
	}

	// The JavaScript engine is not rebuilt: the source is taken and not run.
	public void runModule(String source, String filename)
	{
	}
}
