package com.milerel.kclientlibv50;

/**
 * Loads a user's native library (the project's "DLL" actions, IDs 1 to 10 in
 * CDadosCarregados.m_dllInstance) and calls a function in it, through the JNI library
 * "NativeDll". When that library is not present every call fails: LoadLibrary returns 0 and
 * GetLastError tells why, which the actions report as their error.
 */
public class NativeDll
{
	static String loadError = null;

	static
	{
		try
		{
			System.loadLibrary("NativeDll");
		}
		catch (Throwable e)
		{
			loadError = "Native library NativeDll not available!\r\n" + e.getMessage();
		}
	}

	static native long NLoadLibrary(String file);

	static native boolean NFreeLibrary(long instance);

	static native String NGetLastError();

	static native String NDllRun(CMyFormDlg form, TempVars tempVars, long instance, String stringParam,
			String functionName, int bytesOut, int afterLineOn, int bytesIn, String cmdLine);

	/** Returns the library's handle, or 0 on failure. */
	static long LoadLibrary(String file)
	{
		if (loadError != null)
			return 0;
		return NLoadLibrary(file);
	}

	static boolean FreeLibrary(long instance)
	{
		if (loadError != null)
			return false;
		return NFreeLibrary(instance);
	}

	static String GetLastError()
	{
		if (loadError != null)
			return loadError;
		return NGetLastError();
	}

	/** Runs the function; a result starting with "0:" is a failure followed by its message. */
	static String DllRun(CMyFormDlg form, TempVars tempVars, long instance, String stringParam,
			String functionName, int bytesOut, int afterLineOn, int bytesIn, String cmdLine)
	{
		if (loadError != null)
			return "0:" + loadError;
		return NDllRun(form, tempVars, instance, stringParam, functionName, bytesOut, afterLineOn, bytesIn, cmdLine);
	}
}
