package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMyFormDlg extends Activity
{
	final Handler uiHandler = new Handler();

	volatile boolean cancelled;
	volatile boolean busy2;

	CExpressionParser expressionParser = new CExpressionParser(this);

	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
	static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;

	CMyFormDlg parentForm = null;
	CMyContainerItems containerItems = null;

	String pendingText = "";
	MyRunnable pendingRunnable3;

	String title;

	int requestCode;

	int blinkValues[];
	int displayX[];

	boolean alternateLayout;

	/**
	 * Builds an Intent from the action's parameter fields and sends it. Mode 3 broadcasts it, mode
	 * 1 starts it for a result and blocks until that result arrives, and any other mode starts it
	 * without waiting. In mode 1 the result code and the requested result extras are then written
	 * to their targets.
	 */
	void launchIntentAction(ActionParametersType actionParamsType, TempVars caller)
	{
		String actionParams = getActionParams(actionParamsType);

		// The first four fields of the action belong to other uses and are skipped. The payload
		// fields must follow in exactly the order read below.
		CMyToken token = new CMyToken(actionParams, actionParamSeparator);
		token.GetNextToken();
		token.GetNextToken();
		token.GetNextToken();
		token.GetNextToken();
		final String payLoadAction = CalculaExpressaoStr(token.GetNextToken(), caller);
		final Intent intent = new Intent(payLoadAction);
		String payLoadUri = CalculaExpressaoStr(token.GetNextToken(), caller);
		String payLoadType = CalculaExpressaoStr(token.GetNextToken(), caller);

		ArrayList<String> sharedFiles = new ArrayList<>();

		if (payLoadUri.length() > 0)
		{
			// An existing local file goes through shareFileUri. It is recorded in sharedFiles only
			// when that call does not throw.
			File file = new File(CUtil.NormalizeDirSeparator(payLoadUri));

			if (file.exists())
			{
				Uri uri = null;
				try
				{
					uri = shareFileUri(CUtil.NormalizeDirSeparator(payLoadUri));
					sharedFiles.add(CUtil.NormalizeDirSeparator(payLoadUri));
				}
				catch (Exception e)
				{}

				if (uri == null)
					uri = Uri.fromFile(file);

				// With no explicit type, the MIME type is looked up from the file extension, then
				// retried with the extension lower-cased. An unknown extension leaves the type
				// empty, so only the data is set.
				if ((payLoadType.length() == 0) && (!CUtil.ExtractString(payLoadUri, 1, '.').equals("")))
				{
					payLoadType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(CUtil.ExtractString(payLoadUri, 1, '.'));
					if (payLoadType == null)
					{
						payLoadType = CUtil.ExtractString(payLoadUri, 1, '.').toLowerCase();
						payLoadType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(payLoadType);
						if (payLoadType == null)
							payLoadType = "";
					}
				}
				if (payLoadType.length() > 0)
					intent.setDataAndType(uri, payLoadType);
				else
					intent.setData(uri);
			}
			else
			{
				// A value that is not an existing file is parsed as a URI as is, e.g. "tel:123".
				Uri uri = Uri.parse(payLoadUri);
				if (payLoadType.length() > 0)
					intent.setDataAndType(uri, payLoadType);
				else
					intent.setData(uri);
			}
		}
		else if (payLoadType.length() > 0)
			intent.setType(payLoadType);

		String payloadExtras = token.GetNextToken();
		final int launchMode = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), caller));
		String outputTarget = token.GetNextToken();
		String outputExtras = token.GetNextToken();
		String payloadCategories = CalculaExpressaoStr(token.GetNextToken(), caller);
		String payloadPackage = CalculaExpressaoStr(token.GetNextToken(), caller);
		String payloadClassName = CalculaExpressaoStr(token.GetNextToken(), caller);
		String payloadFlags = CalculaExpressaoStr(token.GetNextToken(), caller);

		// Each extras item holds key, key type, value, array type and separator, split by the
		// sub-list item separator.
		token = new CMyToken(payloadExtras, actionParamSubListSeparator);
		HashMap<String, Bundle> bundles = new HashMap<>();
		Bundle bundle = null;
		String s = "";
		int N = 0;
		while (token.HasTokens())
		{
			CMyToken token2 = new CMyToken(token.GetNextToken(), actionParamSubListItemSeparator);
			String payloadKey = CalculaExpressaoStr(token2.GetNextToken(), caller);
			int payloadKeyType = CUtil.StringToInt(CalculaExpressaoNum(token2.GetNextToken(), caller));
			String payloadValue = token2.GetNextToken();
			int payloadArrayType = CUtil.StringToInt(CalculaExpressaoNum(token2.GetNextToken(), caller));
			// Array type 1 means an array and 3 means a list. Any other value means a single
			// scalar.
			boolean payloadIsArray = (payloadArrayType == 1);
			boolean payloadIsList = (payloadArrayType == 3);
			String payloadSeparator = token2.GetNextToken();
			if (payloadIsArray || payloadIsList)
			{
				payloadSeparator = CalculaExpressaoStr(payloadSeparator, caller);
				s = CalculaExpressaoStr(payloadValue, caller);
				// Element count, e.g. "a;b;c" with separator ";" has 2 occurrences, so N = 3. An
				// empty string gives N = 0 and an empty array or list.
				N = (s.length() == 0 ? 0 : CUtil.CountOccurrences(s, payloadSeparator) + 1);
			}

			// A key of the form "bundleName\rkey" puts the value into a nested bundle
			if (payloadKey.contains("\r"))
			{
				// E.g. key "opts\rcolor" stores "color" in a nested bundle named "opts". Items
				// with the same bundle name share one bundle.
				String param1 = CUtil.ExtractField(payloadKey, 0, "\r");
				payloadKey = CUtil.ExtractField(payloadKey, 1, "\r");
				bundle = bundles.get(param1);
				if (bundle == null)
				{
					bundle = new Bundle();
					bundles.put(param1, bundle);
				}
			}
			else
				bundle = null;

			if (payloadKeyType == 1)
			{
				if (payloadIsArray)
				{
					int[] valueInt = new int[N];
					for (int j = 0; j < N; j++)
						valueInt[j] = CUtil.StringToInt(CUtil.ExtractField(s, j, payloadSeparator));

					if (bundle == null)
						intent.putExtra(payloadKey, valueInt);
					else
						bundle.putIntArray(payloadKey, valueInt);
				}
				else if (payloadIsList)
				{
					ArrayList<Integer> valueInt = new ArrayList<>();
					for (int j = 0; j < N; j++)
						valueInt.add(Integer.valueOf(CUtil.StringToInt(CUtil.ExtractField(s, j, payloadSeparator))));

					if (bundle == null)
						intent.putIntegerArrayListExtra(payloadKey, valueInt);
					else
						bundle.putIntegerArrayList(payloadKey, valueInt);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey,
							(int) CUtil.StringToInt(CalculaExpressaoNum(payloadValue, caller)));
				else
					bundle.putInt(payloadKey,
							(int) CUtil.StringToInt(CalculaExpressaoNum(payloadValue, caller)));
			}
			else if (payloadKeyType == 2)
			{
				// This type has no list form in the intent API, so list type 3 also produces an
				// array.
				if (payloadIsArray || payloadIsList)
				{
					long[] valueLong = new long[N];
					for (int j = 0; j < N; j++)
						valueLong[j] = CUtil.StringToLong(CUtil.ExtractField(s, j, payloadSeparator));

					if (bundle == null)
						intent.putExtra(payloadKey, valueLong);
					else
						bundle.putLongArray(payloadKey, valueLong);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey,
							(long) CUtil.StringToLong(CalculaExpressaoNum(payloadValue, caller)));
				else
					bundle.putLong(payloadKey,
							(long) CUtil.StringToLong(CalculaExpressaoNum(payloadValue, caller)));
			}
			else if (payloadKeyType == 3)
			{
				if (payloadIsArray || payloadIsList)
				{
					short[] valueShort = new short[N];
					for (int j = 0; j < N; j++)
						valueShort[j] = (short) CUtil.StringToInt(CUtil.ExtractField(s, j, payloadSeparator));

					if (bundle == null)
						intent.putExtra(payloadKey, valueShort);
					else
						bundle.putShortArray(payloadKey, valueShort);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey,
							(short) CUtil.StringToInt(CalculaExpressaoNum(payloadValue, caller)));
				else
					bundle.putShort(payloadKey, (short) CUtil.StringToInt(CalculaExpressaoNum(payloadValue, caller)));
			}
			else if (payloadKeyType == 4)
			{
				if (payloadIsArray || payloadIsList)
				{
					boolean[] valueBool = new boolean[N];
					for (int j = 0; j < N; j++)
						valueBool[j] = (CUtil.StringToInt(CUtil.ExtractField(s, j, payloadSeparator)) != 0);

					if (bundle == null)
						intent.putExtra(payloadKey, valueBool);
					else
						bundle.putBooleanArray(payloadKey, valueBool);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey, (CUtil.StringToInt(CalculaExpressaoNum(payloadValue, caller)) != 0));
				else
					bundle.putBoolean(payloadKey, (CUtil.StringToInt(CalculaExpressaoNum(payloadValue, caller)) != 0));
			}
			else if (payloadKeyType == 5)
			{
				if (payloadIsArray || payloadIsList)
				{
					float[] valueFloat = new float[N];
					for (int j = 0; j < N; j++)
						valueFloat[j] = (float) CUtil.StringToDouble(CUtil.ExtractField(s, j, payloadSeparator));

					if (bundle == null)
						intent.putExtra(payloadKey, valueFloat);
					else
						bundle.putFloatArray(payloadKey, valueFloat);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey,
							(float) CUtil.StringToDouble(CalculaExpressaoNum(payloadValue, caller)));
				else
					bundle.putFloat(payloadKey,
							(float) CUtil.StringToDouble(CalculaExpressaoNum(payloadValue, caller)));
			}
			else if (payloadKeyType == 6)
			{
				if (payloadIsArray || payloadIsList)
				{
					double[] valueDouble = new double[N];
					for (int j = 0; j < N; j++)
						valueDouble[j] = CUtil.StringToDouble(CUtil.ExtractField(s, j, payloadSeparator));

					if (bundle == null)
						intent.putExtra(payloadKey, valueDouble);
					else
						bundle.putDoubleArray(payloadKey, valueDouble);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey, CUtil.StringToDouble(CalculaExpressaoNum(payloadValue, caller)));
				else
					bundle.putDouble(payloadKey, CUtil.StringToDouble(CalculaExpressaoNum(payloadValue, caller)));
			}
			else if (payloadKeyType == 100)
			{
				// URI values always go onto the intent itself, even when the key names a nested
				// bundle.
				if (payloadIsArray || payloadIsList)
				{
					Uri[] valueUriA = null;
					ArrayList<Uri> valueUriL = null;
					if (payloadIsArray)
						valueUriA = new Uri[N];
					if (payloadIsList)
						valueUriL = new ArrayList<>();
					for (int k = 0; k < N; k++)
					{
						String payloadUri = CUtil.ExtractField(s, k, payloadSeparator);
						File file = new File(CUtil.NormalizeDirSeparator(payloadUri));

						Uri uri = null;

						if (file.exists())
						{
							try
							{
								uri = shareFileUri(CUtil.NormalizeDirSeparator(payloadUri));
								sharedFiles.add(CUtil.NormalizeDirSeparator(payloadUri));
							}
							catch (Exception e)
							{}

							if (uri == null)
								uri = Uri.fromFile(file);
						}
						else
							uri = Uri.parse(payloadUri);

						// Grants read and write access to every activity matching the intent as
						// built so far. Package, class, flags and categories are applied only
						// after the extras loop, so they do not narrow this query.
						try
						{
							List<ResolveInfo> apps = getPackageManager()
									.queryIntentActivities(intent, PackageManager.MATCH_ALL);

							for (ResolveInfo app : apps)
								grantUriPermission(app.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
										Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						}
						catch (Exception e)
						{}

						if (payloadIsArray)
							valueUriA[k] = uri;
						if (payloadIsList)
							valueUriL.add(uri);
					}

					if (payloadIsArray)
						intent.putExtra(payloadKey, valueUriA);
					if (payloadIsList)
						intent.putParcelableArrayListExtra(payloadKey, valueUriL);
				}
				else
				{
					payloadValue = CalculaExpressaoStr(payloadValue, caller);
					File file = new File(CUtil.NormalizeDirSeparator(payloadValue));
					Uri uri = null;

					if (file.exists())
					{
						try
						{
							uri = shareFileUri(CUtil.NormalizeDirSeparator(payloadValue));
							sharedFiles.add(CUtil.NormalizeDirSeparator(payloadValue));
						}
						catch (Exception e)
						{}

						if (uri == null)
							uri = Uri.fromFile(file);
					}
					else
						uri = Uri.parse(payloadValue);

					try
					{
						List<ResolveInfo> apps = getPackageManager()
								.queryIntentActivities(intent, PackageManager.MATCH_ALL);

						for (ResolveInfo app : apps)
							grantUriPermission(app.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
									Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					catch (Exception e)
					{}

					intent.putExtra(payloadKey, uri);
				}
			}
			else if (payloadKeyType == 101)
			{
				if (payloadIsArray)
				{
					String[] valueString = new String[N];
					for (int j = 0; j < N; j++)
						valueString[j] = CUtil.ExtractField(s, j, payloadSeparator);

					if (bundle == null)
						intent.putExtra(payloadKey, valueString);
					else
						bundle.putStringArray(payloadKey, valueString);
				}
				else if (payloadIsList)
				{
					ArrayList<String> valueString = new ArrayList<>();
					for (int j = 0; j < N; j++)
						valueString.add(CUtil.ExtractField(s, j, payloadSeparator));

					if (bundle == null)
						intent.putStringArrayListExtra(payloadKey, valueString);
					else
						bundle.putStringArrayList(payloadKey, valueString);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey, CalculaExpressaoStr(payloadValue, caller));
				else
					bundle.putString(payloadKey, CalculaExpressaoStr(payloadValue, caller));
			}
			else if (payloadKeyType == 102)
			{
				if (payloadIsArray)
				{
					CharSequence valueString[] = new CharSequence[N];
					for (int j = 0; j < N; j++)
						valueString[j] = CUtil.ExtractField(s, j, payloadSeparator);

					if (bundle == null)
						intent.putExtra(payloadKey, valueString);
					else
						bundle.putCharSequenceArray(payloadKey, valueString);
				}
				else if (payloadIsList)
				{
					ArrayList<CharSequence> valueString = new ArrayList<>();
					for (int j = 0; j < N; j++)
						valueString.add(CUtil.ExtractField(s, j, payloadSeparator));

					if (bundle == null)
						intent.putCharSequenceArrayListExtra(payloadKey, valueString);
					else
						bundle.putCharSequenceArrayList(payloadKey, valueString);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey, (CharSequence) CalculaExpressaoStr(payloadValue, caller));
				else
					bundle.putCharSequence(payloadKey, CalculaExpressaoStr(payloadValue, caller));
			}
			else if (payloadKeyType == 103)
			{
				if (payloadIsArray || payloadIsList)
				{
					char[] value = new char[N];
					for (int j = 0; j < N; j++)
						value[j] = (CUtil.ExtractField(s, j, payloadSeparator) + "\0").charAt(0);

					if (bundle == null)
						intent.putExtra(payloadKey, value);
					else
						bundle.putCharArray(payloadKey, value);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey, (char) (CalculaExpressaoStr(payloadValue, caller) + "\0").charAt(0));
				else
					bundle.putChar(payloadKey, (char) (CalculaExpressaoStr(payloadValue, caller) + "\0").charAt(0));
			}
			else if (payloadKeyType == 104)
			{
				if (payloadIsArray || payloadIsList)
				{
					byte[] value = new byte[N];
					for (int j = 0; j < N; j++)
						value[j] = (byte) CUtil.CharToByte((CUtil.ExtractField(s, j, payloadSeparator) + "\0").charAt(0));

					if (bundle == null)
						intent.putExtra(payloadKey, value);
					else
						bundle.putByteArray(payloadKey, value);
				}
				else if (bundle == null)
					intent.putExtra(payloadKey, (byte) CUtil.CharToByte((CalculaExpressaoStr(payloadValue, caller) + "\0").charAt(0)));
				else
					bundle.putByte(payloadKey, (byte) CUtil.CharToByte((CalculaExpressaoStr(payloadValue, caller) + "\0").charAt(0)));
			}
			else if (payloadKeyType == 105)
			{
				// BigDecimal values are serialized onto the intent itself, even for a
				// nested-bundle key.
				if (payloadIsArray || payloadIsList)
				{
					BigDecimal value[] = new BigDecimal[N];
					for (int j = 0; j < N; j++)
						value[j] = new BigDecimal(CUtil.ExtractField(s, j, payloadSeparator));

					intent.putExtra(payloadKey, value);
				}
				else
					intent.putExtra(payloadKey, (Serializable) new BigDecimal(CalculaExpressaoStr(payloadValue, caller)));
			}
		}

		// Nested bundles are attached only after all items are read, so each bundle holds every
		// key given for it. The bundle name is the extra key.
		for (Map.Entry<String, Bundle> entry: bundles.entrySet())
			intent.putExtra(entry.getKey(), entry.getValue());

		if (payloadPackage.length() > 0)
		{
			if (payloadClassName.length() > 0)
				intent.setClassName(payloadPackage, payloadClassName);
			else
				intent.setPackage(payloadPackage);
		}

		if (payloadFlags.length() > 0)
		{
			// Explicit flags replace all defaults, including NEW_TASK and the URI grant flags.
			// Flags are separated by "\r" and combined by addFlags, and empty entries are skipped.
			intent.setFlags(0);
			CMyToken tokenFlagsAux = new CMyToken(payloadFlags, "\r");
			while (tokenFlagsAux.HasTokens())
			{
				String strFlag = tokenFlagsAux.GetNextToken();
				if (strFlag.length() > 0)
					intent.addFlags(CUtil.StringToInt(strFlag));
			}
		}
		else
		{
			// NEW_TASK is skipped in result mode, because with that flag startActivityForResult
			// delivers a cancelled result at once.
			if (launchMode != 1)
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}

		if (payloadCategories.length() > 0)
		{
			CMyToken tokenCategoriesAux = new CMyToken(payloadCategories, "\r");
			while (tokenCategoriesAux.HasTokens())
			{
				String strCategory = tokenCategoriesAux.GetNextToken();
				if (strCategory.length() > 0)
					intent.addCategory(strCategory);
			}
		}

		// Clear the shared result state before posting, so the wait loop and the result reading
		// below cannot see a previous run's values.
		CDadosCarregados.m_runProcessResultIntent = null;
		CDadosCarregados.m_runProcessFinished = false;

		final int finalLaunchMode = launchMode;
		// The posted runnable can only change this holder, not a local boolean, so a failed launch
		// is reported back to the waiting code through it.
		final BooleanP hasError = new BooleanP(false);
		final String payloadUri2 = payLoadUri;
		final String payloadType2 = payLoadType;
		final String payloadExtras2 = payloadExtras;
		final String payloadCategories2 = payloadCategories;
		final TempVars caller2 = caller;

		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				try
				{
					// Request code 10 is used for the result-mode launch.
					if (finalLaunchMode == 3)
						sendBroadcast(intent);
					else if (finalLaunchMode == 1)
						startActivityForResult(intent, 10);
					else
						startActivity(intent);
				}
				catch (Exception e)
				{
					// When only an action was given, it is retried as a package name through its
					// launch intent.
					boolean bRun = false;
					// With only an action given, fall back to launching it as a package name
					if (payloadUri2.equals("") && payloadType2.equals("")
							&& payloadExtras2.equals("") && payloadCategories2.equals(""))
					{
						try
						{
							Intent intentNew = getPackageManager().getLaunchIntentForPackage(payLoadAction);
							if (intentNew != null)
							{
								if (finalLaunchMode != 1)
									intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The fallback intent gets only the read grant, not the write
								// grant.
								intentNew.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								if (finalLaunchMode == 3)
									sendBroadcast(intentNew);
								else if (finalLaunchMode == 1)
									startActivityForResult(intentNew, 10);
								else
									startActivity(intentNew);
								bRun = true;
							}
						}
						catch (Exception e2)
						{}
					}
					if (!bRun)
					{
						CDadosCarregados.setError(getErrorState(caller2), -4,
								e.toString(), "1.147", actionParamsType.actionId);
						hasError.value = true;
						// Setting this on failure lets the result-mode wait loop finish.
						CDadosCarregados.m_runProcessFinished = true;
					}
				}
			}
		});

		// Modes other than 1 return right after posting the launch and do not wait for it to run.
		if (launchMode != 1)
		{
			CDadosCarregados.ClearError(getErrorState(caller));
			return;
		}

		// This loop polls every 250 ms. The caller must be off the UI thread, because the launch
		// and its result are handled on the UI thread. In this method the flag is set only on the
		// failure path above.
		while (!CDadosCarregados.m_runProcessFinished)
			CUtil.Sleep(250);

		if (hasError.value)
			return;

		// The result code is written before the result extras.
		SetTarget(outputTarget, CUtil.IntToString(CDadosCarregados.m_runProcessResult.get()), true, false, caller);

		// Result extras are read only when the launched activity returned an intent. Missing
		// extras yield 0, false or an empty string.
		if (CDadosCarregados.m_runProcessResultIntent != null)
		{
			token = new CMyToken(outputExtras, actionParamSubListSeparator);
			String payLoadKey, payLoadTarget;
			int payLoadKeyType;
			while (token.HasTokens())
			{
				CMyToken token2 = new CMyToken(token.GetNextToken(), actionParamSubListItemSeparator);
				payLoadKey = CalculaExpressaoStr(token2.GetNextToken(), caller);
				payLoadKeyType = CUtil.StringToInt(CalculaExpressaoNum(token2.GetNextToken(), caller));
				payLoadTarget = token2.GetNextToken();
				if (payLoadKeyType == 1)
					SetTarget(payLoadTarget,
							CUtil.IntToString(CDadosCarregados.m_runProcessResultIntent.getIntExtra(payLoadKey, 0)), true, false, caller);
				else if (payLoadKeyType == 2)
					SetTarget(payLoadTarget,
							CUtil.LongToString(CDadosCarregados.m_runProcessResultIntent.getLongExtra(payLoadKey, 0)), true, false, caller);
				else if (payLoadKeyType == 3)
					SetTarget(payLoadTarget,
							CUtil.IntToString(CDadosCarregados.m_runProcessResultIntent.getShortExtra(payLoadKey, (short) 0)), true, false, caller);
				else if (payLoadKeyType == 4)
					SetTarget(payLoadTarget,
							CUtil.IntToString(CDadosCarregados.m_runProcessResultIntent.getBooleanExtra(payLoadKey, false) ? 1 : 0), true, false, caller);
				else if (payLoadKeyType == 5)
					SetTarget(payLoadTarget,
							CUtil.DoubleToString(CDadosCarregados.m_runProcessResultIntent.getFloatExtra(payLoadKey, 0), 15, 6), true, false, caller);
				else if (payLoadKeyType == 6)
					SetTarget(payLoadTarget,
							CUtil.DoubleToString(CDadosCarregados.m_runProcessResultIntent.getDoubleExtra(payLoadKey, 0), 15, 6), true, false, caller);
				else if (payLoadKeyType == 100)
				{
					String uri = CDadosCarregados.m_runProcessResultIntent.getStringExtra(payLoadKey);
					if (uri == null)
					{
						// When no string extra exists under "data" or "datastring" (any case), the
						// result intent's data URI is used instead.
						if ((payLoadKey.equalsIgnoreCase("data"))
								|| (payLoadKey.equalsIgnoreCase("datastring")))
							uri = CDadosCarregados.m_runProcessResultIntent.getDataString();
						if (uri == null)
							uri = "";
					}
					SetTarget(payLoadTarget, uri, true, true, caller);
				}
				else if (payLoadKeyType == 101)
				{
					String str = CDadosCarregados.m_runProcessResultIntent.getStringExtra(payLoadKey);
					if (str == null)
					{
						if ((payLoadKey.equalsIgnoreCase("data"))
								|| (payLoadKey.equalsIgnoreCase("datastring")))
							str = CDadosCarregados.m_runProcessResultIntent.getDataString();
						if (str == null)
							str = "";
					}
					SetTarget(payLoadTarget, str, true, true, caller);
				}
				else if (payLoadKeyType == 102)
				{
					String str = (String) CDadosCarregados.m_runProcessResultIntent.getCharSequenceExtra(payLoadKey);

					SetTarget(payLoadTarget, str == null ? "" : str, true, true, caller);
				}
				else if (payLoadKeyType == 103)
				{
					SetTarget(payLoadTarget,
							String.valueOf(CDadosCarregados.m_runProcessResultIntent.getCharExtra(payLoadKey, (char) 0)), true, true, caller);
				}
				else if (payLoadKeyType == 104)
				{
					SetTarget(payLoadTarget,
							String.valueOf(CDadosCarregados.m_runProcessResultIntent.getByteExtra(payLoadKey, (byte) 0)), true, true, caller);
				}
				else if (payLoadKeyType == 105)
				{
					BigDecimal str = (BigDecimal) CDadosCarregados.m_runProcessResultIntent.getSerializableExtra(payLoadKey);

					if (str == null)
						SetTarget(payLoadTarget, "", true, true, caller);
					else
						SetTarget(payLoadTarget, str.toString(), true, true, caller);
				}
			}
		}

		// Only reached in result mode. Each shared file is paired with a copy under KSHAREK in the
		// cache directory by file name alone, so two shared files with the same name map to the
		// same copy.
		for (String payloadUri: sharedFiles)
		{
			File file = new File(payloadUri);
			File rootShareDir = new File(CUtil.CompleteDir(getCacheDir().getAbsolutePath(), false) + "KSHAREK");

			StringP err = new StringP("");
			CUtil.CopyFile(CUtil.CompleteDir(rootShareDir.getAbsolutePath(), false) + file.getName(), payloadUri, false, err, this);
		}

		CDadosCarregados.ClearError(getErrorState(caller));
	}

}
