package com.milerel.kclientlibv50;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Runs the actions attached to a page or control event (project table MFACT, loaded through
 * CDadosCarregados.m_actionLoader) with a CEventRunnerLooper, and carries out the actions that the
 * looper hands to the runner.
 *
 * Page -2 as component means a form-level event. By default an event started on the UI thread runs
 * on a worker thread (the looper then runs its UI-safe actions on the UI thread through the
 * handler); m_runInBackground false runs it on the calling thread. Events taken to a worker thread
 * run one at a time in arrival order (the event queue); an opened form's own events run while its
 * opener waits, because the opener leaves the queue for that time. While a runner that is enabled
 * runs, the form swallows touches (eventRunning).
 */
public class CEventRunner
{
	Handler m_handler;
	CMyFormDlg m_myForm;

	public boolean enabled = true;
	public boolean m_runInBackground = true;
	public boolean doingDbaseUpdate = false;
	public CEventRunnerLooper looper = null;

	static final KEventQueue eventQueue = new KEventQueue();
	boolean inEventQueue = false;

	// Open "for each record" statements (codes 70/71) and named critical sections.
	final HashMap<ConditionalStm, StatementState> statements = new HashMap<>();
	static final HashMap<String, CMyCriticalSection> criticalSections = new HashMap<>();

	/** Result codes a closed form returns to its opener (see openFormAction). */
	static final int RESULT_CLOSE_FORM = 5;
	static final int RESULT_CLOSE_ALL = 6;
	static final int RESULT_TERMINATE = 7;
	static final int RESULT_RETURN_TO_FORM = 10;

	static class StatementState
	{
		CDataBaseRecordset recordset;
		String[] targets;
	}

	public CEventRunner(Handler handler, CMyFormDlg form)
	{
		m_handler = handler;
		m_myForm = form;
	}

	public CEventRunner(Context context, CMyFormDlg form)
	{
		this(new Handler(context.getMainLooper()), form);
	}

	// ------------------------------------------------------------------------------------------
	// Running events
	// ------------------------------------------------------------------------------------------

	static boolean onUiThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	String prefixOf(TempVars tv)
	{
		if (tv != null && tv.subProjectPrefix != null)
			return tv.subProjectPrefix;
		return m_myForm.subProjectPrefix == null ? "" : m_myForm.subProjectPrefix;
	}

	ActionLoader.PageActions loadActions(String prefix, int pageId, int componentKey, String eventId)
	{
		if (componentKey == -2)
			return CDadosCarregados.m_actionLoader.GetActions(m_myForm, prefix, pageId, eventId);
		return CDadosCarregados.m_actionLoader.GetActions(m_myForm, prefix, pageId, componentKey, eventId);
	}

	/** A TempVars as the looper builds its own, for callers that must fill it before the run. */
	TempVars newTempVars(String prefix)
	{
		TempVars tv = new TempVars();
		tv.errorState = null;
		tv.subProjectPrefix = prefix;
		StringAP projectVars = new StringAP(null);
		BooleanAP projectVarsString = new BooleanAP(null);
		CDadosCarregados.GetProjectVars(prefix, projectVars, projectVarsString);
		tv.variaveisProject = projectVars.m_strA;
		tv.variaveisStringProject = projectVarsString.values;
		for (int i = 0; i < 100; i++)
		{
			tv.m_variaveis[i] = "";
			tv.m_variaveisString[i] = true;
		}
		return tv;
	}

	/** Runs a loaded action list on the current thread; returns the looper's result code. */
	int runLoaded(ActionLoader.PageActions actions, int componentKey, TempVars tv, st_ReturnValues returnValues)
	{
		if (actions == null || actions.count == 0)
			return 0;
		CEventRunnerLooper runLooper = new CEventRunnerLooper(this, m_myForm, m_handler, actions.count,
				actions.parameters, actions.actionCodes, componentKey, 0, null, tv, returnValues);
		if (looper == null)
			looper = runLooper;
		boolean blocked = enabled && !m_myForm.eventRunning;
		if (blocked)
			m_myForm.eventRunning = true;
		try
		{
			// Off the UI thread the looper alternates UI passes with passes here; on the UI thread
			// everything runs in one pass.
			return runLooper.Run(!onUiThread());
		}
		finally
		{
			if (blocked)
				m_myForm.eventRunning = false;
		}
	}

	/** Runs on a worker thread, inside the event queue. */
	void startInBackground(final ActionLoader.PageActions actions, final int componentKey, final TempVars tv,
			final MyRunnable before, final MyRunnable after)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				enterEventQueue();
				try
				{
					if (before != null)
						before.MyRun();
					runLoaded(actions, componentKey, tv, null);
				}
				finally
				{
					exitEventQueue();
					if (after != null)
						after.MyRun();
				}
			}
		}).start();
	}

	public boolean RunEvent(int pageId, int componentKey, String eventId)
	{
		return RunEvent(pageId, componentKey, eventId, null);
	}

	/**
	 * Runs the actions of an event. Returns whether the event has actions that ran (or, in the
	 * background, were started); a key event that ran is consumed by the caller.
	 */
	public boolean RunEvent(int pageId, int componentKey, String eventId, TempVars tv)
	{
		ActionLoader.PageActions actions = loadActions(prefixOf(tv), pageId, componentKey, eventId);
		if (actions == null || actions.count == 0)
			return false;
		if (m_runInBackground && onUiThread())
		{
			startInBackground(actions, componentKey, tv, null, null);
			return true;
		}
		return runLoaded(actions, componentKey, tv, null) != 0;
	}

	/** Runs the event of a control on the calling thread with the given variables (CMyLooper). */
	public int runAction(int pageId, int componentKey, String eventId, boolean wait, TempVars tv)
	{
		ActionLoader.PageActions actions = loadActions(prefixOf(tv), pageId, componentKey, eventId);
		if (!wait && onUiThread())
		{
			startInBackground(actions, componentKey, tv, null, null);
			return 1;
		}
		return runLoaded(actions, componentKey, tv, null);
	}

	/**
	 * Runs an event on a worker thread after storing the given values in the named targets
	 * (VAR/LVAR/TVAR/CTRL names; TVAR ones land in the event's own temporary variables).
	 */
	public void runActionAsync(int pageId, final int componentKey, String eventId, final String[] names,
			final String[] values, final boolean[] isString, Object unused)
	{
		final TempVars tv = newTempVars(m_myForm.subProjectPrefix);
		final ActionLoader.PageActions actions = loadActions(prefixOf(tv), pageId, componentKey, eventId);
		startInBackground(actions, componentKey, tv, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				setTargets(names, values, isString, tv);
			}
		}, null);
	}

	void setTargets(final String[] names, final String[] values, final boolean[] isString, final TempVars tv)
	{
		if (names == null)
			return;
		CUtil.RunInUIThread(true, m_handler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				for (int i = 0; i < names.length; i++)
				{
					if (names[i] == null || names[i].length() == 0)
						continue;
					m_myForm.SetTarget(names[i], values[i], true, isString == null || isString[i], tv);
				}
			}
		});
	}

	/** Runs an event in the background; when it has no actions, the fallback event instead. */
	public void runAsync(int pageId, int componentKey, String eventId, String fallbackEventId)
	{
		String prefix = prefixOf(null);
		ActionLoader.PageActions actions = loadActions(prefix, pageId, componentKey, eventId);
		if ((actions == null || actions.count == 0) && fallbackEventId != null)
			actions = loadActions(prefix, pageId, componentKey, fallbackEventId);
		if (actions == null || actions.count == 0)
			return;
		startInBackground(actions, componentKey, null, null, null);
	}

	/** Runs an event in the background, then the given callback on that thread. */
	public void runInBackground(int pageId, int componentKey, String eventId, MyRunnable onDone)
	{
		ActionLoader.PageActions actions = loadActions(prefixOf(null), pageId, componentKey, eventId);
		startInBackground(actions, componentKey, null, null, onDone);
	}

	/**
	 * Runs in the background the actions of a list whose group entry equals groupId (a form's or
	 * control's key-mapped actions: groupIds holds each action's key code). Returns whether the
	 * list has actions for that key.
	 */
	public boolean runInBackground(final int count, final ActionParametersType[] parameters, final int[] codes,
			final int contextId, final int groupId, final int[] groupIds, final TempVars tv)
	{
		boolean any = false;
		for (int i = 0; i < count; i++)
			if (groupIds[i] == groupId)
				any = true;
		if (!any)
			return false;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				enterEventQueue();
				try
				{
					looper = new CEventRunnerLooper(CEventRunner.this, m_myForm, m_handler, count, parameters, codes,
							contextId, groupId, groupIds, tv, null);
					looper.Run(true);
				}
				finally
				{
					exitEventQueue();
				}
			}
		}).start();
		return true;
	}

	/** Runs two events of a control one after the other as one background job. */
	public void runTwiceInBackground(final int pageId, final int componentKey, final String firstEventId,
			final String secondEventId)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				enterEventQueue();
				try
				{
					runLoaded(loadActions(prefixOf(null), pageId, componentKey, firstEventId), componentKey, null, null);
					runLoaded(loadActions(prefixOf(null), pageId, componentKey, secondEventId), componentKey, null, null);
				}
				finally
				{
					exitEventQueue();
				}
			}
		}).start();
	}

	/**
	 * Runs a procedure of the project in the background with an error already set (code 0 = none)
	 * and the given values stored in the named targets first; the way an asynchronous action
	 * reports its outcome to the project later.
	 */
	public void runInBackground(String prefix, String procName, int errorCode, String errorMessage, String errorSource,
			int errorLine, final String[] names, final String[] values, final boolean[] isString)
	{
		final TempVars tv = newTempVars(prefix);
		tv.errorState = new st_kalipso_error();
		if (errorCode != 0)
			CDadosCarregados.setError(tv.errorState, errorCode, errorMessage, errorSource, errorLine);
		else
			CDadosCarregados.ClearError(tv.errorState);
		ActionLoader.PageActions actions = CDadosCarregados.m_actionLoader.GetActions(m_myForm, prefix, -1, -1, procName);
		startInBackground(actions, -1, tv, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				setTargets(names, values, isString, tv);
			}
		}, null);
	}

	/**
	 * Runs a named procedure (the actions stored under that name for the page, "-1" = the
	 * project's) on the calling thread; KService runs its jobs this way.
	 */
	public int runActions(String procName, String pageId, int componentKey, boolean looping, TempVars tv,
			st_ReturnValues returnValues)
	{
		ActionLoader.PageActions actions = CDadosCarregados.m_actionLoader.GetActions(m_myForm, prefixOf(tv),
				CUtil.StringToInt(pageId), componentKey, procName);
		if (actions == null || actions.count == 0)
			return 0;
		CEventRunnerLooper runLooper = new CEventRunnerLooper(this, m_myForm, m_handler, actions.count,
				actions.parameters, actions.actionCodes, componentKey, 0, null, tv, returnValues);
		looper = runLooper;
		return runLooper.Run(looping && !onUiThread());
	}

	/** Runs the form's opening events (X4, X13, S_(14)) that the page has, in the background. */
	public void refreshAsync()
	{
		final String[] events = { "X4", "X13", "S_(14)" };
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				for (String eventId : events)
				{
					if (!m_myForm.getEventFlag(eventId))
						continue;
					ActionLoader.PageActions actions = loadActions(prefixOf(null), m_myForm.m_pageNumber, -2, eventId);
					enterEventQueue();
					try
					{
						runLoaded(actions, -2, null, null);
					}
					finally
					{
						exitEventQueue();
					}
				}
			}
		}).start();
	}

	// ------------------------------------------------------------------------------------------
	// Event queue
	// ------------------------------------------------------------------------------------------

	void exitEventQueue()
	{
		if (!inEventQueue)
			return;
		inEventQueue = false;
		eventQueue.Exit();
	}

	void enterEventQueue()
	{
		// A run on the UI thread never waits in the queue: the events queued before it may be
		// waiting for the UI thread themselves.
		if (inEventQueue || onUiThread())
			return;
		try
		{
			eventQueue.Enter();
			inEventQueue = true;
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	// ------------------------------------------------------------------------------------------
	// Helpers
	// ------------------------------------------------------------------------------------------

	String num(String expression, TempVars tv)
	{
		return m_myForm.CalculaExpressaoNum(expression, tv);
	}

	String str(String expression, TempVars tv)
	{
		return m_myForm.CalculaExpressaoStr(expression, tv);
	}

	CMyToken tokens(ActionParametersType apt)
	{
		return new CMyToken(apt.parameterText == null ? "" : apt.parameterText, CDadosCarregados.SEP_ACTION_PARAM);
	}

	void setTarget(final String target, final String value, final boolean isString, final TempVars tv)
	{
		if (target == null || target.length() == 0)
			return;
		CUtil.RunInUIThread(true, m_handler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				m_myForm.SetTarget(target, value, true, isString, tv);
			}
		});
	}

	void error(TempVars tv, int code, String message, String source, ActionParametersType apt)
	{
		CDadosCarregados.setError(CMyFormDlg.getErrorState(tv), code, message, source, apt == null ? 0 : apt.actionId);
	}

	void ok(TempVars tv)
	{
		CDadosCarregados.ClearError(CMyFormDlg.getErrorState(tv));
	}

	/** The error state of the running list, for the actions that receive no TempVars. */
	st_kalipso_error runningErrorState()
	{
		return looper != null ? looper.errorState : CDadosCarregados.m_globalErrorState;
	}

	/** The looper's way of refusing an action this platform does not carry out. */
	public void ActionNotSupported(ActionParametersType apt, TempVars tv, String actionName, boolean showError, String errorId)
	{
		final String message = actionName + " not supported on this platform!";
		CDadosCarregados.setError(tv != null ? CMyFormDlg.getErrorState(tv) : runningErrorState(), -917, message, errorId,
				apt == null ? 0 : apt.actionId);
		if (showError)
		{
			m_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(m_myForm, message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	void unsupported(ActionParametersType apt, TempVars tv, String actionName)
	{
		ActionNotSupported(apt, tv, actionName, true, "1.2741");
	}

	void unsupported(int actionId, String actionName)
	{
		ActionParametersType apt = new ActionParametersType();
		apt.actionId = actionId;
		ActionNotSupported(apt, null, actionName, true, "1.2741");
	}

	// ------------------------------------------------------------------------------------------
	// Forms and projects
	// ------------------------------------------------------------------------------------------

	/**
	 * Code 1. Parameters: page id, start plane, sub-project prefix, then the targets that receive
	 * the values the opened form returns. Opens the page as a new CMyFormDlg (request 2) and waits
	 * for it to close; returns the form's result code. 6 to 9 close this form too with the same
	 * result, 10 does so unless this is the form asked for.
	 */
	int openFormAction(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		int pageId = CUtil.StringToInt(num(t.GetNextToken(), tv));
		int startPlane = CUtil.StringToInt(num(t.GetNextToken(), tv));
		String subProject = t.HasTokens() ? t.GetNextToken() : m_myForm.subProjectPrefix;

		final Intent intent = new Intent(m_myForm, CMyFormDlg.class);
		intent.putExtra("PAGIDJ", pageId);
		intent.putExtra("SUB_PROJECT", subProject);
		intent.putExtra("FIRST_FORM", false);
		intent.putExtra("START_PLANE", startPlane);
		intent.putExtra("m_lauchTimeStamp", CDadosCarregados.m_lauchTimeStamp);

		m_myForm.activityPending = false;
		CUtil.RunInUIThread(true, m_handler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				m_myForm.startActivityForResult(intent, CDadosCarregados.REQUEST_OPEN_FORM);
			}
		});

		// onActivityResult (request 2) stores the result and sets activityPending.
		while (!m_myForm.activityPending && !m_myForm.closing)
		{
			Object lock = m_myForm.cachedObject;
			if (lock == null)
			{
				CUtil.Sleep(50);
				continue;
			}
			synchronized (lock)
			{
				if (m_myForm.activityPending)
					break;
				try
				{
					lock.wait(200);
				}
				catch (InterruptedException e)
				{
					return 0;
				}
			}
		}
		m_myForm.activityPending = false;

		int result = m_myForm.activityResultCode;
		Intent data = m_myForm.pendingIntent;

		// The returned values go to the targets, in order.
		if (data != null)
		{
			int count = data.getIntExtra("RESULT_COUNT", 0);
			for (int i = 0; i < count && t.HasTokens(); i++)
				setTarget(t.GetNextToken(), data.getStringExtra("RESULT_" + i), data.getBooleanExtra("RESULT_IS_STRING_" + i, true), tv);
		}

		boolean cascade = (result >= RESULT_CLOSE_ALL && result <= 9);
		if (result == RESULT_RETURN_TO_FORM)
			cascade = CUtil.StringToInt(CDadosCarregados.m_formIDForReturnToForm) != m_myForm.m_pageNumber
					|| !CDadosCarregados.m_formSubProjectForReturnToForm.equals(m_myForm.subProjectPrefix);
		if (cascade)
			finishForm(result, data);
		ok(tv);
		return result;
	}

	void finishForm(final int resultCode, final Intent data)
	{
		CUtil.RunInUIThread(true, m_handler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				Intent result = data != null ? data : new Intent();
				if (!result.hasExtra("RESULT_COUNT"))
					result.putExtra("RESULT_COUNT", 0);
				m_myForm.setResult(resultCode, result);
				m_myForm.closing = true;
				m_myForm.StopIdle();
				m_myForm.finish();
			}
		});
	}

	/** Code 16: closes this form with the given result. */
	void closeForm(int resultCode, ActionParametersType apt)
	{
		finishForm(resultCode, null);
	}

	/**
	 * Code 23: closes this form returning the values of its parameters (expressions) to the opener,
	 * whose list goes on after its open-form action (RESULT_OK is none of 5 to 10).
	 */
	void closeWithResults(boolean close, ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		Intent data = new Intent();
		int count = 0;
		while (t.HasTokens())
		{
			String expression = t.GetNextToken();
			boolean isString = !m_myForm.expressionParser.isNumericExpr(expression, tv, 1);
			data.putExtra("RESULT_" + count, isString ? str(expression, tv) : num(expression, tv));
			data.putExtra("RESULT_IS_STRING_" + count, isString);
			count++;
		}
		data.putExtra("RESULT_COUNT", count);
		ok(tv);
		if (close)
			finishForm(android.app.Activity.RESULT_OK, data);
	}

	/** Code 17: puts a project on the stack of projects to open and closes the forms of this one. */
	void pushProjectToOpen(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String project = str(t.GetNextToken(), tv);
		if (project.length() == 0)
		{
			error(tv, -1, "No project given to open!", "1.2742", apt);
			return;
		}
		CDadosCarregados.m_projectsToOpenStack += CDadosCarregados.SEP_ACTION_PARAM + project;
		ok(tv);
		finishForm(RESULT_CLOSE_ALL, null);
	}

	/** Code 253: closes forms until the given page (id, sub-project prefix) is on top. */
	void returnToForm(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		CDadosCarregados.m_formIDForReturnToForm = num(t.GetNextToken(), tv);
		CDadosCarregados.m_formSubProjectForReturnToForm = t.HasTokens() ? t.GetNextToken() : m_myForm.subProjectPrefix;
		ok(tv);
		if (CUtil.StringToInt(CDadosCarregados.m_formIDForReturnToForm) == m_myForm.m_pageNumber
				&& CDadosCarregados.m_formSubProjectForReturnToForm.equals(m_myForm.subProjectPrefix))
			return;
		if (looper != null)
		{
			looper.aborted = true;
			looper.unwinding = true;
		}
		finishForm(RESULT_RETURN_TO_FORM, null);
	}

	/** Code 243: closes every form of the project. */
	void terminateApplication(ActionParametersType apt, TempVars tv)
	{
		ok(tv);
		if (looper != null)
		{
			looper.aborted = true;
			looper.unwinding = true;
		}
		finishForm(RESULT_TERMINATE, null);
	}

	/** Code 5: message box (message, title); waits for the user off the UI thread. */
	void showAlertDialog(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String message = str(t.GetNextToken(), tv);
		String title = t.HasTokens() ? str(t.GetNextToken(), tv) : "";
		CUtil.MessageBox(title, message, m_myForm, m_handler);
		ok(tv);
	}

	/**
	 * Code 3: synchronization through a sync profile (profile name, mode, silent, command data, export
	 * list, import list; the lists as CSincronizarSmallDlg reads them: tables separated by char 4, their
	 * fields by char 5).
	 */
	void runSmallSync(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String profile = str(t.GetNextToken(), tv);
		int mode = CUtil.StringToInt(num(t.GetNextToken(), tv));
		boolean silent = CUtil.StringToInt(num(t.GetNextToken(), tv)) == 1;
		String commandData = t.HasTokens() ? str(t.GetNextToken(), tv) : "";

		CSincronizarSmallDlg sync = new CSincronizarSmallDlg(m_myForm, m_handler);
		sync.m_syncMode = mode;
		sync.m_silent = silent;
		sync.m_tableList = t.HasTokens() ? t.GetNextToken() : "";
		sync.m_importTableList = t.HasTokens() ? t.GetNextToken() : "";
		sync.m_parametersName = CUtil.IntToString(CUtil.StringToInt(CUtil.ExtractBetween("SYN(", profile, ")")));
		sync.runSynchronization("", commandData, tv);
		if (sync.m_errorCode != 0)
			error(tv, sync.m_errorCode, sync.m_lastErrorMessage, sync.m_errorLocation, apt);
		else
			ok(tv);
	}

	// ------------------------------------------------------------------------------------------
	// Conditions and blocks
	// ------------------------------------------------------------------------------------------

	boolean evaluateCondition(String expression, TempVars tv)
	{
		return m_myForm.expressionParser.evalBoolean(expression, tv, 1, null, 0, null, 0);
	}

	/** Code 70: "for each record": SQL expression, then the targets of the columns. */
	boolean loadConditionalStatement(ActionParametersType apt, TempVars tv, ConditionalStm stm)
	{
		CMyToken t = tokens(apt);
		String sql = str(t.GetNextToken(), tv);
		java.util.ArrayList<String> targets = new java.util.ArrayList<>();
		while (t.HasTokens())
			targets.add(t.GetNextToken());

		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
		if (!rs.Execute(sql))
		{
			error(tv, -1, "Error executing SQL statement!\r\n" + rs.m_errorMsg, "1.2743", apt);
			rs.FreeMemory();
			return false;
		}
		rs.MoveFirst();
		StatementState state = new StatementState();
		state.recordset = rs;
		state.targets = targets.toArray(new String[0]);
		synchronized (statements)
		{
			statements.put(stm, state);
		}
		ok(tv);
		return true;
	}

	/** True while the statement has a record: stores it in the targets and moves on. */
	boolean applyConditionalStm(ConditionalStm stm, TempVars tv)
	{
		StatementState state;
		synchronized (statements)
		{
			state = statements.get(stm);
		}
		if (state == null || state.recordset.IsEOF())
			return false;
		int columns = state.recordset.GetColumnCount();
		for (int i = 0; i < state.targets.length && i < columns; i++)
		{
			// a number is kept as a number, so that it compares as one
			String value = state.recordset.GetFieldValueString(i);
			setTarget(state.targets[i], value, value == null || !CUtil.IsNumeric(value, value.length()), tv);
		}
		state.recordset.MoveNext();
		return true;
	}

	void releaseStatement(ConditionalStm stm)
	{
		StatementState state;
		synchronized (statements)
		{
			state = statements.remove(stm);
		}
		if (state != null)
			state.recordset.FreeMemory();
	}

	/** Code 54: waits the given milliseconds. With check set, only says whether there is a wait (1) or not (0). */
	int waitTimeout(ActionParametersType apt, TempVars tv, boolean check)
	{
		int ms = CUtil.StringToInt(num(tokens(apt).GetNextToken(), tv));
		if (check)
			return ms > 0 ? 1 : 0;
		if (ms > 0)
			CUtil.Sleep(ms);
		ok(tv);
		return 0;
	}

	/** Codes 47 and 226: runs a procedure (name in the parameters) of the page or of the project ("-1"). */
	int runActionSet(ActionParametersType apt, TempVars tv, String pageId, int componentKey, int contextId)
	{
		String procName = tokens(apt).GetNextToken();
		ActionLoader.PageActions actions = CDadosCarregados.m_actionLoader.GetActions(m_myForm, prefixOf(tv),
				CUtil.StringToInt(pageId), componentKey, procName);
		if (actions == null)
			return 0;
		if (actions.count == 0)
			return 0;
		CEventRunnerLooper procLooper = new CEventRunnerLooper(this, m_myForm, m_handler, actions.count,
				actions.parameters, actions.actionCodes, contextId, 0, null, tv, null);
		return procLooper.Run(!onUiThread()) == -1 ? -1 : 0;
	}

	// ------------------------------------------------------------------------------------------
	// Data
	// ------------------------------------------------------------------------------------------

	boolean executeSql(String sql, TempVars tv, ActionParametersType apt, String source)
	{
		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
		boolean done = rs.Execute(sql, false);
		if (!done)
			error(tv, -1, "Error executing SQL statement!\r\n" + rs.m_errorMsg, source, apt);
		else
			ok(tv);
		rs.FreeMemory();
		return done;
	}

	/** Code 22: runs an SQL statement (expression) on the project's data. */
	void executeSqlAction(ActionParametersType apt, TempVars tv)
	{
		doingDbaseUpdate = true;
		try
		{
			executeSql(str(tokens(apt).GetNextToken(), tv), tv, apt, "1.2744");
		}
		finally
		{
			doingDbaseUpdate = false;
		}
	}

	/** Code 20: deletes the rows of a table (table, optional condition expression). */
	void deleteTableRows(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String table = t.GetNextToken();
		String condition = t.HasTokens() ? str(t.GetNextToken(), tv) : "";
		String sql = "Delete From " + prefixOf(tv) + table + (condition.length() > 0 ? " Where " + condition : "");
		executeSql(sql, tv, apt, "1.2745");
	}

	// ------------------------------------------------------------------------------------------
	// Planes
	// ------------------------------------------------------------------------------------------

	int lastPlaneOfForm()
	{
		int last = 0;
		if (m_myForm.containerItems == null)
			return 0;
		for (int i = 0; i < m_myForm.containerItems.controlCount; i++)
			last = Math.max(last, m_myForm.containerItems.allControls[i].m_plano);
		return last;
	}

	void goToPlane(int plane)
	{
		int current = m_myForm.retryCount;
		if (plane == current || plane < 0 || plane > lastPlaneOfForm())
			return;
		if (current != 0)
			m_myForm.hideControlsForPlan(current);
		m_myForm.retryCount = plane;
		if (plane != 0)
			m_myForm.showControlsForPlan(plane);
	}

	void advancePlane(int actionId)
	{
		goToPlane(m_myForm.retryCount + 1);
	}

	void previousPlane(int actionId)
	{
		goToPlane(m_myForm.retryCount - 1);
	}

	void setPlane(ActionParametersType apt, TempVars tv)
	{
		int plane = CUtil.StringToInt(num(tokens(apt).GetNextToken(), tv));
		if (plane < 0 || plane > lastPlaneOfForm())
		{
			error(tv, -1, "Invalid plane!\r\nPlane: " + CUtil.IntToString(plane), "1.2746", apt);
			return;
		}
		goToPlane(plane);
		ok(tv);
	}

	// ------------------------------------------------------------------------------------------
	// Critical sections (id, timeout in ms; 0 waits forever)
	// ------------------------------------------------------------------------------------------

	static CMyCriticalSection criticalSection(String id)
	{
		synchronized (criticalSections)
		{
			CMyCriticalSection cs = criticalSections.get(id);
			if (cs == null)
			{
				cs = new CMyCriticalSection();
				criticalSections.put(id, cs);
			}
			return cs;
		}
	}

	void enterCriticalSection(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String id = str(t.GetNextToken(), tv);
		long timeout = CUtil.StringToInt(num(t.GetNextToken(), tv));
		if (!criticalSection(id).acquire(Thread.currentThread(), timeout))
		{
			error(tv, -1, "Timeout entering critical section!\r\n" + id, "1.2747", apt);
			return;
		}
		ok(tv);
	}

	void leaveCriticalSection(ActionParametersType apt, TempVars tv)
	{
		criticalSection(str(tokens(apt).GetNextToken(), tv)).release(Thread.currentThread());
		ok(tv);
	}

	/** Stores 1 in the target when another thread holds the section, else 0. */
	void isCriticalSectionOwned(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String id = str(t.GetNextToken(), tv);
		String target = t.GetNextToken();
		setTarget(target, criticalSection(id).isHeldByOther(Thread.currentThread()) ? "1" : "0", false, tv);
		ok(tv);
	}

	// ------------------------------------------------------------------------------------------
	// Device
	// ------------------------------------------------------------------------------------------

	/** Stores 1 in the target when a network connection is up, else 0. */
	void CheckInternetConnection(ActionParametersType apt, TempVars tv)
	{
		String target = tokens(apt).GetNextToken();
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) m_myForm.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo info = cm.getActiveNetworkInfo();
			connected = info != null && info.isConnected();
		}
		setTarget(target, connected ? "1" : "0", false, tv);
		ok(tv);
	}

	/** Stores the screen width and height in pixels in the two targets. */
	void getScreenSize(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		DisplayMetrics metrics = m_myForm.getResources().getDisplayMetrics();
		setTarget(t.GetNextToken(), CUtil.IntToString(metrics.widthPixels), false, tv);
		setTarget(t.GetNextToken(), CUtil.IntToString(metrics.heightPixels), false, tv);
		ok(tv);
	}

	void toggleSoftInput(ActionParametersType apt, TempVars tv)
	{
		final InputMethodManager imm = (InputMethodManager) m_myForm.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			CUtil.RunInUIThread(true, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun()
				{
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
			});
		}
		ok(tv);
	}

	// Text to speech through CNativeTTS --------------------------------------------------------

	boolean ensureTTS(ActionParametersType apt, TempVars tv)
	{
		if (CDadosCarregados.m_nativeTTS == null)
		{
			String err = CNativeTTS.Initialize(m_myForm, m_myForm);
			if (err.length() > 0 || CDadosCarregados.m_nativeTTS == null)
			{
				error(tv, -1, "Error initializing text to speech!\r\n" + err, "1.2748", apt);
				return false;
			}
		}
		return true;
	}

	void ttsResult(String err, String what, ActionParametersType apt, TempVars tv)
	{
		if (err != null && err.length() > 0)
			error(tv, -1, what + "\r\n" + err, "1.2749", apt);
		else
			ok(tv);
	}

	/** Code 569: message, wait for the end (1), beep at the end (1). */
	void Native_TTS_VoiceMessage(ActionParametersType apt, TempVars tv)
	{
		if (!ensureTTS(apt, tv))
			return;
		CMyToken t = tokens(apt);
		String message = str(t.GetNextToken(), tv);
		boolean wait = CUtil.StringToInt(num(t.GetNextToken(), tv)) == 1;
		boolean beep = CUtil.StringToInt(num(t.GetNextToken(), tv)) == 1;
		ttsResult(CDadosCarregados.m_nativeTTS.Speak(message, wait, beep), "Error speaking message!", apt, tv);
	}

	/** Code 570: volume (0-100), speed. */
	void Native_TTS_VoiceMessageSettings(ActionParametersType apt, TempVars tv)
	{
		if (!ensureTTS(apt, tv))
			return;
		CMyToken t = tokens(apt);
		int volume = CUtil.StringToInt(num(t.GetNextToken(), tv));
		double speed = CUtil.StringToDouble(num(t.GetNextToken(), tv));
		String err = CDadosCarregados.m_nativeTTS.SetVolume(m_myForm, volume);
		if (err.length() == 0 && speed > 0)
			err = CDadosCarregados.m_nativeTTS.SetSpeed(speed);
		ttsResult(err, "Error changing voice settings!", apt, tv);
	}

	/** Code 571: speaks the last message again. */
	void Native_TTS_RepeatLastVoiceMessage(ActionParametersType apt, TempVars tv)
	{
		if (!ensureTTS(apt, tv))
			return;
		CNativeTTS tts = CDadosCarregados.m_nativeTTS;
		ttsResult(tts.Speak(tts.m_lastMsg, tts.m_lastWaitForEnd, tts.m_lastBeepAtEndOfMessage), "Error speaking message!", apt, tv);
	}

	/** Code 572: language, volume. */
	void Native_TTS_SetLanguageVoice(ActionParametersType apt, TempVars tv)
	{
		if (!ensureTTS(apt, tv))
			return;
		CMyToken t = tokens(apt);
		String language = str(t.GetNextToken(), tv);
		int volume = CUtil.StringToInt(num(t.GetNextToken(), tv));
		ttsResult(CDadosCarregados.m_nativeTTS.SetVoice(language, volume), "Error setting voice language!", apt, tv);
	}

	/** Code 573. */
	void Native_TTS_StopSpeaking(ActionParametersType apt, TempVars tv)
	{
		if (CDadosCarregados.m_nativeTTS == null)
		{
			ok(tv);
			return;
		}
		ttsResult(CDadosCarregados.m_nativeTTS.StopSpeaking(), "Error stopping speech!", apt, tv);
	}

	// Speech recognition through CNativeASR ----------------------------------------------------

	boolean ensureASR(ActionParametersType apt, TempVars tv)
	{
		if (CDadosCarregados.m_nativeASR == null)
		{
			String err = CNativeASR.Initialize(m_myForm);
			if (err.length() > 0 || CDadosCarregados.m_nativeASR == null)
			{
				error(tv, -1, "Error initializing speech recognition!\r\n" + err, "1.2750", apt);
				return false;
			}
		}
		return true;
	}

	/** Code 574: text target, confidence target, minimum confidence. */
	void Native_ASR_ActivateRecognizer(ActionParametersType apt, TempVars tv)
	{
		if (!ensureASR(apt, tv))
			return;
		CMyToken t = tokens(apt);
		String target = t.GetNextToken();
		String confidenceTarget = t.GetNextToken();
		double minConfidence = CUtil.StringToDouble(num(t.GetNextToken(), tv));
		ttsResult(CDadosCarregados.m_nativeASR.ActivateRecognizer(m_myForm, target, confidenceTarget, minConfidence),
				"Error activating speech recognition!", apt, tv);
	}

	/** Code 575. */
	void Native_ASR_StopRecognizer(ActionParametersType apt, TempVars tv)
	{
		if (CDadosCarregados.m_nativeASR == null)
		{
			ok(tv);
			return;
		}
		ttsResult(CDadosCarregados.m_nativeASR.StopRecognizer(m_myForm), "Error stopping speech recognition!", apt, tv);
	}

	/** Code 576: language. */
	void Native_ASR_SetLanguage(ActionParametersType apt, TempVars tv)
	{
		if (!ensureASR(apt, tv))
			return;
		ttsResult(CDadosCarregados.m_nativeASR.SetLanguage(m_myForm, str(tokens(apt).GetNextToken(), tv)),
				"Error setting recognition language!", apt, tv);
	}

	// GPIO through GPIOInterface (0 ok, else GPIOInterface.lastError) --------------------------

	void gpioResult(int rc, ActionParametersType apt, TempVars tv)
	{
		if (rc != 0)
			error(tv, rc, "GPIO error!\r\n" + GPIOInterface.lastError, "1.2751", apt);
		else
			ok(tv);
	}

	/** Code 676: target of the names, target of the count, separator. */
	void GPIO_GetList(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String namesTarget = t.GetNextToken();
		String countTarget = t.GetNextToken();
		String separator = str(t.GetNextToken(), tv);
		StringP names = new StringP("");
		IntP count = new IntP(0);
		int rc = GPIOInterface.listGpios(names, count, separator);
		if (rc == 0)
		{
			setTarget(namesTarget, names.m_str, true, tv);
			setTarget(countTarget, CUtil.IntToString(count.value), false, tv);
		}
		gpioResult(rc, apt, tv);
	}

	void GPIO_Open(ActionParametersType apt, TempVars tv)
	{
		gpioResult(GPIOInterface.openPin(str(tokens(apt).GetNextToken(), tv)), apt, tv);
	}

	void GPIO_Close(ActionParametersType apt, TempVars tv)
	{
		gpioResult(GPIOInterface.closePin(str(tokens(apt).GetNextToken(), tv)), apt, tv);
	}

	/** Pin, target of the level (1/0). */
	void GPIO_GetValue(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String pin = str(t.GetNextToken(), tv);
		String target = t.GetNextToken();
		IntP value = new IntP(0);
		int rc = GPIOInterface.readPin(pin, value);
		if (rc == 0)
			setTarget(target, CUtil.IntToString(value.value), false, tv);
		gpioResult(rc, apt, tv);
	}

	/** Pin, level. */
	void GPIO_SetValue(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String pin = str(t.GetNextToken(), tv);
		int value = CUtil.StringToInt(num(t.GetNextToken(), tv));
		gpioResult(GPIOInterface.writePin(pin, value), apt, tv);
	}

	/** Pin, mode (0 input, 1 output). */
	void GPIO_SetPinMode(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String pin = str(t.GetNextToken(), tv);
		int mode = CUtil.StringToInt(num(t.GetNextToken(), tv));
		gpioResult(GPIOInterface.setPinMode(pin, mode == 1 ? GPIOInterface.PinMode.OUT : GPIOInterface.PinMode.IN), apt, tv);
	}

	/** Form event mode, target of the pin name, target of the level (event S_(11)). */
	void GPIO_ConfigInputEvent(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		int mode = CUtil.StringToInt(num(t.GetNextToken(), tv));
		String pinTarget = t.GetNextToken();
		String levelTarget = t.GetNextToken();
		gpioResult(GPIOInterface.setEventMode(CMyFormDlg.FormEventMode.fromInt(mode), pinTarget, levelTarget), apt, tv);
	}

	// JSON (text, path of names/indexes separated by "/", target) -----------------------------

	Object jsonAt(String json, String path) throws Exception
	{
		Object node = new JSONTokener(json).nextValue();
		if (path == null || path.length() == 0)
			return node;
		for (String part : path.split("/"))
		{
			if (part.length() == 0)
				continue;
			if (node instanceof JSONArray)
				node = ((JSONArray) node).get(Integer.parseInt(part));
			else if (node instanceof JSONObject)
				node = ((JSONObject) node).get(part);
			else
				throw new Exception("No value at " + part);
		}
		return node;
	}

	interface JsonStep
	{
		String value(Object node) throws Exception;
	}

	void jsonAction(ActionParametersType apt, TempVars tv, JsonStep step, boolean isString)
	{
		CMyToken t = tokens(apt);
		String json = str(t.GetNextToken(), tv);
		String path = str(t.GetNextToken(), tv);
		String target = t.GetNextToken();
		try
		{
			setTarget(target, step.value(jsonAt(json, path)), isString, tv);
			ok(tv);
		}
		catch (Exception e)
		{
			error(tv, -1, "Error reading JSON!\r\n" + CUtil.ExceptionMessage(e), "1.2752", apt);
		}
	}

	void JSON_GetValue(ActionParametersType apt, TempVars tv)
	{
		jsonAction(apt, tv, new JsonStep()
		{
			public String value(Object node)
			{
				return node == JSONObject.NULL ? "" : node.toString();
			}
		}, true);
	}

	void JSON_GetArrayItemCount(ActionParametersType apt, TempVars tv)
	{
		jsonAction(apt, tv, new JsonStep()
		{
			public String value(Object node) throws Exception
			{
				if (!(node instanceof JSONArray))
					throw new Exception("Not an array!");
				return CUtil.IntToString(((JSONArray) node).length());
			}
		}, false);
	}

	/** Text, path of the array, index, target. */
	void JSON_GetArrayItem(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String json = str(t.GetNextToken(), tv);
		String path = str(t.GetNextToken(), tv);
		int index = CUtil.StringToInt(num(t.GetNextToken(), tv));
		String target = t.GetNextToken();
		try
		{
			Object node = jsonAt(json, path);
			if (!(node instanceof JSONArray))
				throw new Exception("Not an array!");
			Object item = ((JSONArray) node).get(index);
			setTarget(target, item == JSONObject.NULL ? "" : item.toString(), true, tv);
			ok(tv);
		}
		catch (Exception e)
		{
			error(tv, -1, "Error reading JSON!\r\n" + CUtil.ExceptionMessage(e), "1.2752", apt);
		}
	}

	/** Text, path of the object, target, separator of the names. */
	void JSON_GetNameList(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String json = str(t.GetNextToken(), tv);
		String path = str(t.GetNextToken(), tv);
		String target = t.GetNextToken();
		String separator = t.HasTokens() ? str(t.GetNextToken(), tv) : ",";
		try
		{
			Object node = jsonAt(json, path);
			if (!(node instanceof JSONObject))
				throw new Exception("Not an object!");
			StringBuilder names = new StringBuilder();
			for (Iterator<String> it = ((JSONObject) node).keys(); it.hasNext(); )
			{
				if (names.length() > 0)
					names.append(separator);
				names.append(it.next());
			}
			setTarget(target, names.toString(), true, tv);
			ok(tv);
		}
		catch (Exception e)
		{
			error(tv, -1, "Error reading JSON!\r\n" + CUtil.ExceptionMessage(e), "1.2752", apt);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Actions whose behaviour nothing in the tree tells: refused as unsupported (see
	// ActionNotSupported). The number is the action code of the looper case.
	// ------------------------------------------------------------------------------------------

	/** Code 4. */
	void runPrint(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Run Print");
	}

	/** Code 21. */
	void e2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 21");
	}

	/** Code 24. */
	void f2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 24");
	}

	/** Code 35. */
	void h3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 35");
	}

	/** Code 36. */
	void T2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 36");
	}

	/** Code 40. */
	void l1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 40");
	}

	/** Code 41. */
	void F2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 41");
	}

	/** Code 42. */
	void h(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 42");
	}

	/** Code 43. */
	void g2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 43");
	}

	/** Code 45. */
	void U2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 45");
	}

	/** Code 49. */
	void L2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 49");
	}

	/** Code 50. */
	void N2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 50");
	}

	/** Code 51. */
	void M2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 51");
	}

	/** Code 52. */
	void K2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 52");
	}

	/** Code 53. */
	void J2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 53");
	}

	/** Code 55. */
	void writeIniFiles(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Write Ini Files");
	}

	/** Code 56. */
	void R0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 56");
	}

	/** Code 57. */
	void x2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 57");
	}

	/** Code 58. */
	void H1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 58");
	}

	/** Code 59. */
	void E2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 59");
	}

	/** Code 60. */
	void s3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 60");
	}

	/** Code 61. */
	void u3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 61");
	}

	/** Code 78. */
	void n3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 78");
	}

	/** Code 79. */
	void p3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 79");
	}

	/** Code 80. */
	void o3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 80");
	}

	/** Code 81. */
	void m3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 81");
	}

	/** Code 82. */
	void j1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 82");
	}

	/** Code 88. */
	void z3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 88");
	}

	/** Code 93. */
	void m1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 93");
	}

	/** Code 96. */
	void I2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 96");
	}

	/** Code 99. */
	void f0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 99");
	}

	/** Code 100. */
	void g0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 100");
	}

	/** Code 102. */
	void j0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 102");
	}

	/** Code 104. */
	void T(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 104");
	}

	/** Code 105. */
	void U(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 105");
	}

	/** Code 106. */
	void e0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 106");
	}

	/** Code 108. */
	void l3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 108");
	}

	/** Code 109. */
	void H(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 109");
	}

	/** Code 110. */
	void R(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 110");
	}

	/** Code 111. */
	void N(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 111");
	}

	/** Code 112. */
	void Q(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 112");
	}

	/** Code 113. */
	void L(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 113");
	}

	/** Code 115. */
	void V(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 115");
	}

	/** Code 116. */
	void Q2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 116");
	}

	/** Code 117. */
	void d3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 117");
	}

	/** Code 118. */
	void b3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 118");
	}

	// Navigation app, through its client CDadosCarregados.m_tomtomNavappClient (codes 119-123, 171) --------

	/** The last error the navigation app's client reported (its ErrorCallback closes the client). */
	static String tomtomError = "";

	/** The client, or error 1.2755 when the navigation app was not initialized (code 171). */
	com.obsatro.navapp.NavAppClient tomtomClient(ActionParametersType apt, TempVars tv)
	{
		com.obsatro.navapp.NavAppClient client = CDadosCarregados.m_tomtomNavappClient;
		if (client == null)
			error(tv, -1, "Navigation app not initialized!\r\n" + tomtomError, "1.2755", apt);
		return client;
	}

	/** Waits up to 30 s for the app's answer (the listener sets the flag); error 1.2756 when the client closes first or none comes. */
	boolean tomtomWait(com.obsatro.navapp.NavAppClient client, IntP flag, ActionParametersType apt, TempVars tv)
	{
		for (int i = 0; i < 300 && flag.value == 0 && CDadosCarregados.m_tomtomNavappClient == client; i++)
			CUtil.Sleep(100);
		if (flag.value != 0)
			return true;
		error(tv, -1, "No answer from navigation app!\r\n" + tomtomError, "1.2756", apt);
		return false;
	}

	/** Code 119: targets of the latitude and longitude; waits for the app's current location (LocationRunnable). */
	void TomTomGetCoordinates(ActionParametersType apt, TempVars tv)
	{
		com.obsatro.navapp.NavAppClient client = tomtomClient(apt, tv);
		if (client == null)
			return;
		CMyToken t = tokens(apt);
		String latitudeTarget = t.GetNextToken();
		String longitudeTarget = t.GetNextToken();
		ObjectP location = new ObjectP(null);
		IntP flag = new IntP(0);
		CUtil.RunInUIThread(true, m_handler, new LocationRunnable(this, location, flag));
		if (!tomtomWait(client, flag, apt, tv))
			return;
		com.obsatro.navapp.Routeable routeable = (com.obsatro.navapp.Routeable) location.value;
		if (routeable == null)
		{
			error(tv, -1, "No location from navigation app!", "1.2756", apt);
			return;
		}
		setTarget(latitudeTarget, CUtil.DoubleToString(routeable.getLatitude(), 12, 6), false, tv);
		setTarget(longitudeTarget, CUtil.DoubleToString(routeable.getLongitude(), 12, 6), false, tv);
		ok(tv);
	}

	/** Code 120: latitude, longitude of the destination; waits for the app to plan the trip there. */
	void TomTomNavigate(ActionParametersType apt, TempVars tv)
	{
		com.obsatro.navapp.NavAppClient client = tomtomClient(apt, tv);
		if (client == null)
			return;
		CMyToken t = tokens(apt);
		double latitude = CUtil.StringToDouble(num(t.GetNextToken(), tv));
		double longitude = CUtil.StringToDouble(num(t.GetNextToken(), tv));
		final ObjectP result = new ObjectP(null);
		final IntP flag = new IntP(0);
		client.getTripManager().planTrip(client.makeRouteable(latitude, longitude),
				new com.obsatro.navapp.compatibility.apilevel1.Trip.PlanListener()
				{
					@Override
					public void onTripPlanResult(com.obsatro.navapp.compatibility.apilevel1.Trip trip,
							com.obsatro.navapp.compatibility.apilevel1.Trip.PlanResult planResult)
					{
						result.value = planResult;
						flag.value = 1;
					}
				});
		if (!tomtomWait(client, flag, apt, tv))
			return;
		if (result.value != com.obsatro.navapp.compatibility.apilevel1.Trip.PlanResult.PLAN_OK)
			error(tv, -1, "Error planning trip!\r\n" + result.value, "1.2757", apt);
		else
			ok(tv);
	}

	/** Code 121. */
	void TomTomPutOnForeground(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Tom Tom Put On Foreground");
	}

	/** Code 123. */
	void TomTomShowMap(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Tom Tom Show Map");
	}

	/** Code 124. */
	void q(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 124");
	}

	/** Code 125. */
	void t0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 125");
	}

	/** Code 126. */
	void v0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 126");
	}

	/** Code 127. */
	void F0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 127");
	}

	/** Code 129. */
	void X(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 129");
	}

	/** Code 130. */
	void I(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 130");
	}

	/** Code 131. */
	void K(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 131");
	}

	/** Code 132. */
	void M(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 132");
	}

	/** Code 133. */
	void G0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 133");
	}

	/** Code 134. */
	void P2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 134");
	}

	/** Code 136. */
	void a3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 136");
	}

	/** Code 159. */
	void V2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 159");
	}

	/** Code 161. */
	void B2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 161");
	}

	/** Code 162. */
	void D2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 162");
	}

	/** Code 164. */
	void r1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 164");
	}

	/** Code 165. */
	void w1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 165");
	}

	/** Code 166. */
	void u1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 166");
	}

	/** Code 167. */
	void s1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 167");
	}

	/** Code 169. */
	void g1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 169");
	}

	/** Code 171: binds the navigation app's client once; the errors it reports later close it. */
	void TomTomInitialize(ActionParametersType apt, TempVars tv)
	{
		if (CDadosCarregados.m_tomtomNavappClient == null)
		{
			tomtomError = "";
			try
			{
				CDadosCarregados.m_tomtomNavappClient = new com.obsatro.navapp.internals.NavAppClientImpl(
						m_myForm.getApplicationContext(), new com.obsatro.navapp.ErrorCallback()
						{
							@Override
							public void onError(com.obsatro.navapp.NavAppError navAppError)
							{
								tomtomError = navAppError.getErrorMessage();
								com.obsatro.navapp.NavAppClient client = CDadosCarregados.m_tomtomNavappClient;
								CDadosCarregados.m_tomtomNavappClient = null;
								if (client != null)
									client.close();
							}
						});
			}
			catch (Exception e)
			{
				error(tv, -1, "Error initializing navigation app!\r\n" + CUtil.ExceptionMessage(e), "1.2754", apt);
				return;
			}
		}
		ok(tv);
	}

	/** Code 173. */
	void n0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 173");
	}

	/** Code 174. */
	void q0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 174");
	}

	/** Code 175. */
	void o0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 175");
	}

	/** Code 176. */
	void p0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 176");
	}

	/** Code 182. */
	void n(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 182");
	}

	/** Code 183. */
	void z2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 183");
	}

	/** Code 187. */
	void Q0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 187");
	}

	/** Code 188. */
	void w0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 188");
	}

	/** Code 189. */
	void G1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 189");
	}

	/** Code 199. */
	void s0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 199");
	}

	/** Code 200. */
	void A0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 200");
	}

	/** Code 201. */
	void A2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 201");
	}

	/** Code 209. */
	void a0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 209");
	}

	/** Code 210. */
	void O(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 210");
	}

	/** Code 211. */
	void w3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 211");
	}

	/** Code 212. */
	void x3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 212");
	}

	/** Code 213. */
	void y3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 213");
	}

	/** Code 220. */
	void syncFiles(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Sync Files");
	}

	/** Code 221. */
	void synchronizeFiles(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Synchronize Files");
	}

	/** Code 222: the terminal number of this session (not saved). */
	void setTerminalNumber(ActionParametersType apt, TempVars tv)
	{
		CDadosCarregados.m_terNum = num(tokens(apt).GetNextToken(), tv);
		ok(tv);
	}

	/** Code 223: the terminal number, saved as MFTER 'COD' in the terminal database as the server settings do. */
	void storeTerminalNumber(ActionParametersType apt, TempVars tv)
	{
		String terNum = num(tokens(apt).GetNextToken(), tv);
		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC);
		boolean saved = CUtil.SetProjectParam(rs, "COD", terNum, true);
		String message = rs.m_errorMsg;
		rs.FreeMemory();
		if (!saved)
		{
			error(tv, -1, "Error updating table MFTER!\r\n" + message, "1.2762", apt);
			return;
		}
		CDadosCarregados.m_terNum = terNum;
		ok(tv);
	}

	/** Code 234. */
	void setTouchTargets(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Set Touch Targets");
	}

	/** Code 236. */
	void y1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 236");
	}

	/** Code 240. */
	void c0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 240");
	}

	/** Code 244. */
	void listRunningApplications(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "List Running Applications");
	}

	/** Code 245. */
	void importFileToTable(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Import File To Table");
	}

	/** Code 246. */
	void exportRecordsetToFile(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Export Recordset To File");
	}

	/** Code 247. */
	void o2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 247");
	}

	/**
	 * Code 254: the form's status window (CMyStatusWindow), in the order of its showStatus: first and
	 * second text line (expressions), left, top, right, bottom (unused), own styles (1; else the
	 * window's defaults), background colour, then for each line font, size, attributes, colour and
	 * alignment (1 left, 2 centre, 3 right). Both lines empty: the hourglass (spinner only).
	 * It stays until code 255.
	 */
	void showStatusWindow(final ActionParametersType apt, final TempVars tv)
	{
		CMyToken t = tokens(apt);
		final String text1 = str(t.GetNextToken(), tv);
		final String text2 = str(t.GetNextToken(), tv);
		final int[] box = new int[4];
		for (int i = 0; i < 4; i++)
			box[i] = CUtil.StringToInt(num(t.GetNextToken(), tv));
		final boolean useStyles = CUtil.StringToInt(num(t.GetNextToken(), tv)) == 1;
		final String background = t.GetNextToken();
		final String[] font = new String[2], color = new String[2];
		final int[] size = new int[2], attributes = new int[2], alignment = new int[2];
		for (int i = 0; i < 2; i++)
		{
			font[i] = t.GetNextToken();
			size[i] = CUtil.StringToInt(num(t.GetNextToken(), tv));
			attributes[i] = CUtil.StringToInt(num(t.GetNextToken(), tv));
			color[i] = t.GetNextToken();
			alignment[i] = CUtil.StringToInt(num(t.GetNextToken(), tv));
		}
		final String prefix = prefixOf(tv);
		final String[] failure = new String[1];
		CUtil.RunInUIThread(true, m_handler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				try
				{
					if (m_myForm.statusWindow == null)
						m_myForm.statusWindow = new CMyStatusWindow();
					if (text1.equals("") && text2.equals(""))
						m_myForm.statusWindow.showHourGlass(m_myForm);
					else
						m_myForm.statusWindow.showStatus(m_myForm, text1, text2, box[0], box[1], box[2], box[3], useStyles,
								prefix, background, font[0], size[0], attributes[0], color[0], alignment[0],
								font[1], size[1], attributes[1], color[1], alignment[1]);
				}
				catch (RuntimeException e)
				{
					failure[0] = CUtil.ExceptionMessage(e);
				}
			}
		});
		if (failure[0] != null)
			error(tv, -1, "Error showing the status window!\r\n" + failure[0], "1.2753", apt);
		else
			ok(tv);
	}

	/** Code 267. */
	void X3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 267");
	}

	/** Code 268. */
	void Z3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 268");
	}

	/** Code 269. */
	void a4(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 269");
	}

	/** Code 270. */
	void H3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 270");
	}

	/** Code 271. */
	void N3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 271");
	}

	/** Code 272. */
	void O3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 272");
	}

	/** Code 273. */
	void P3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 273");
	}

	/** Code 274. */
	void R3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 274");
	}

	/** Code 275. */
	void Q3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 275");
	}

	/** Code 276. */
	void S3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 276");
	}

	/** Code 277. */
	void T3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 277");
	}

	/** Code 278. */
	void U3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 278");
	}

	/** Code 279. */
	void L0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 279");
	}

	/** Code 280. */
	void S2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 280");
	}

	/** Code 295. */
	void A1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 295");
	}

	/** Code 296. */
	void j2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 296");
	}

	/** Code 297. */
	void K3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 297");
	}

	/** Code 298. */
	void J3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 298");
	}

	/** Code 300. */
	void m(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 300");
	}

	/** Code 301. */
	void y(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 301");
	}

	/** Code 304. */
	void i1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 304");
	}

	/** Code 305. */
	void h1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 305");
	}

	/** Code 306. */
	void z(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 306");
	}

	/** Code 307. */
	void v(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 307");
	}

	/** Code 310. */
	void I0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 310");
	}

	/** Code 329. */
	void i2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 329");
	}

	/** Code 330. */
	void H0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 330");
	}

	/** Code 331. */
	void u0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 331");
	}

	/** Code 332. */
	void C0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 332");
	}

	/** Code 333. */
	void g(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 333");
	}

	/** Code 335. */
	void R2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 335");
	}

	/** Code 348. */
	void x1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 348");
	}

	/** Code 349. */
	void v1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 349");
	}

	/** Code 372. */
	void O2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 372");
	}

	/** Code 400. */
	void f3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 400");
	}

	/** Code 401. */
	void g3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 401");
	}

	/** Code 404. */
	void N0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 404");
	}

	/** Code 405. */
	void O0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 405");
	}

	/** Code 406. */
	void P0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 406");
	}

	/** Code 407. */
	void M0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 407");
	}

	/** Code 408. */
	void r(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 408");
	}

	/** Code 416. */
	void I3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 416");
	}

	/** Code 429. */
	void F1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 429");
	}

	/** Code 430. */
	void B0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 430");
	}

	/** Code 433. */
	void L3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 433");
	}

	/** Code 434. */
	void V3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 434");
	}

	/** Code 435. */
	void x0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 435");
	}

	/** Code 444. */
	void d0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 444");
	}

	/** Code 445. */
	void h0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 445");
	}

	/** Code 468. */
	void Z2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 468");
	}

	/** Code 479. */
	void D0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 479");
	}

	/** Code 480. */
	void W2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 480");
	}

	/**
	 * Code 482: connects the Zebra (Motorola) RFID reader, made here (CMotorola_RFID_Interface.connect: search text or
	 * address, antenna or port).
	 */
	void J1(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String settings = str(t.GetNextToken(), tv);
		int antenna = intArg(t, tv);
		CMotorola_RFID_Interface reader = CDadosCarregados.m_motorolaRFID != null ? CDadosCarregados.m_motorolaRFID : new CMotorola_RFID_Interface();
		String err = reader.connect(m_myForm, settings, antenna);
		if (!err.equals(""))
		{
			error(tv, -910, err, "1.2772", apt);
			return;
		}
		CDadosCarregados.m_motorolaRFID = reader;
		ok(tv);
	}

	/** Code 483: disconnects the Zebra (Motorola) RFID reader. */
	void K1(ActionParametersType apt, TempVars tv)
	{
		String err = CDadosCarregados.m_motorolaRFID != null ? CDadosCarregados.m_motorolaRFID.disconnect() : "";
		if (!err.equals(""))
		{
			error(tv, -911, err, "1.2773", apt);
			return;
		}
		CDadosCarregados.m_motorolaRFID = null;
		ok(tv);
	}

	/** Code 484. */
	void N1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 484");
	}

	/** Code 485. */
	void Q1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 485");
	}

	/** Code 486. */
	void U1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 486");
	}

	/** Code 487. */
	void T1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 487");
	}

	/** Code 488. */
	void S1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 488");
	}

	/** Code 489. */
	void P1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 489");
	}

	/** Code 490. */
	void k2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 490");
	}

	/** Code 492. */
	void M1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 492");
	}

	/** Code 493. */
	void R1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 493");
	}

	/** Code 509. */
	void L1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 509");
	}

	/** Code 510. */
	void O1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 510");
	}

	/** Code 511: connects the NUR RFID engine (connection mode, address, port), sharing the barcode engine's API. */
	void RFID_NordicIDNUR_Connect(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		int mode = CUtil.StringToInt(num(t.GetNextToken(), tv));
		String address = t.HasTokens() ? str(t.GetNextToken(), tv) : "";
		int port = t.HasTokens() ? CUtil.StringToInt(num(t.GetNextToken(), tv)) : 0;
		CNordicIDNUR api = CDadosCarregados.m_nordicIDNUR;
		if (api == null)
			api = CDadosCarregados.m_nordicIDScanInterface != null ? CDadosCarregados.m_nordicIDScanInterface : new CNordicIDNUR();
		int res = api.Connect(m_myForm, CNordicIDNUR.NoridcIDNUR_EngineType.RFID, mode, address, port);
		if (res != 0)
		{
			error(tv, res, api.m_lastErrorMsg, "1.2760", apt);
			return;
		}
		CDadosCarregados.m_nordicIDNUR = api;
		ok(tv);
	}

	/** Code 512: disconnects the NUR RFID engine. */
	void RFID_NordicIDNUR_Disconnect(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = CDadosCarregados.m_nordicIDNUR;
		if (api != null && api.Disconnect(CNordicIDNUR.NoridcIDNUR_EngineType.RFID) != 0)
		{
			error(tv, -911, api.m_lastErrorMsg, "1.2761", apt);
			return;
		}
		CDadosCarregados.m_nordicIDNUR = null;
		ok(tv);
	}

	/** Code 513: stores 1 in the target when the NUR reader is connected, else 0. */
	void RFID_NordicIDNUR_IsConnected(ActionParametersType apt, TempVars tv)
	{
		String target = tokens(apt).GetNextToken();
		BooleanP connected = new BooleanP(false);
		if (CDadosCarregados.m_nordicIDNUR != null)
			CDadosCarregados.m_nordicIDNUR.IsConnected(connected);
		setTarget(target, connected.value ? "1" : "0", false, tv);
		ok(tv);
	}

	// NUR codes 514-522: each calls its CNordicIDNUR method with the parameters in the method's order; the outputs are
	// targets (an empty one: not asked for), the select flag and the custom write flag are 1/0, passwords as given.

	/** The NUR reader that code 511 connected, or null after error -909. */
	CNordicIDNUR nurReader(ActionParametersType apt, TempVars tv)
	{
		if (CDadosCarregados.m_nordicIDNUR == null)
			error(tv, -909, "API not initialized!", "1.2763", apt);
		return CDadosCarregados.m_nordicIDNUR;
	}

	/** Records the reader's error when res is not 0. */
	boolean nurFailed(int res, CNordicIDNUR api, String source, ActionParametersType apt, TempVars tv)
	{
		if (res != 0)
			error(tv, res, api.m_lastErrorMsg, source, apt);
		return res != 0;
	}

	int intArg(CMyToken t, TempVars tv)
	{
		return CUtil.StringToInt(num(t.GetNextToken(), tv));
	}

	/** A number that may be left empty (null: the setting stays as it is). */
	IntP optionalInt(CMyToken t, TempVars tv)
	{
		String expression = t.GetNextToken();
		return expression.trim().equals("") ? null : new IntP(CUtil.StringToInt(num(expression, tv)));
	}

	/**
	 * Code 514: NUR tag list (GetTagList): tags target, delimiter, count target, Q, session, rounds, select, select
	 * bank (-1 EPC), mask, bit offset, bit length, IR mode (negative: none), IR byte offset and length, RSSI, scaled
	 * RSSI and frequency targets.
	 */
	void W1(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = nurReader(apt, tv);
		if (api == null)
			return;
		CMyToken t = tokens(apt);
		String tagsTarget = t.GetNextToken();
		String delimiter = str(t.GetNextToken(), tv);
		String countTarget = t.GetNextToken();
		int q = intArg(t, tv), session = intArg(t, tv), rounds = intArg(t, tv);
		boolean select = intArg(t, tv) != 0;
		int selectBank = intArg(t, tv);
		String mask = str(t.GetNextToken(), tv);
		int selectOffset = intArg(t, tv), selectBits = intArg(t, tv), irMode = intArg(t, tv), irOffset = intArg(t, tv), irLength = intArg(t, tv);
		String[] listTargets = {t.GetNextToken(), t.GetNextToken(), t.GetNextToken()};
		StringP[] lists = new StringP[3];
		for (int i = 0; i < 3; i++)
			lists[i] = listTargets[i].equals("") ? null : new StringP("");
		StringP tags = new StringP("");
		IntP count = new IntP(0);
		if (nurFailed(api.GetTagList(tags, delimiter, count, q, session, rounds, select, selectBank, mask, selectOffset, selectBits,
				irMode, irOffset, irLength, lists[0], lists[1], lists[2]), api, "1.2764", apt, tv))
			return;
		setTarget(tagsTarget, tags.m_str, true, tv);
		setTarget(countTarget, CUtil.IntToString(count.value), false, tv);
		for (int i = 0; i < 3; i++)
			if (lists[i] != null)
				setTarget(listTargets[i], lists[i].m_str, true, tv);
		ok(tv);
	}

	/** Code 515. */
	void X1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 515");
	}

	/**
	 * Code 516: NUR read (ReadTag): bank, byte offset, byte count, data target, password, select, select bank, mask,
	 * bit offset, bit length, custom write, its data (hex) and bit length, frequency target.
	 */
	void a2(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = nurReader(apt, tv);
		if (api == null)
			return;
		CMyToken t = tokens(apt);
		int bank = intArg(t, tv), offset = intArg(t, tv), count = intArg(t, tv);
		String dataTarget = t.GetNextToken();
		String password = str(t.GetNextToken(), tv);
		boolean select = intArg(t, tv) != 0;
		int selectBank = intArg(t, tv);
		String mask = str(t.GetNextToken(), tv);
		int selectOffset = intArg(t, tv), selectBits = intArg(t, tv);
		boolean customWrite = intArg(t, tv) != 0;
		String customData = str(t.GetNextToken(), tv);
		int customBits = intArg(t, tv);
		String freqTarget = t.GetNextToken();
		StringP data = new StringP("");
		IntP freq = freqTarget.equals("") ? null : new IntP(0);
		if (nurFailed(api.ReadTag(bank, offset, count, data, password, select, selectBank, mask, selectOffset, selectBits, customWrite,
				customData, customBits, freq), api, "1.2765", apt, tv))
			return;
		setTarget(dataTarget, data.m_str, true, tv);
		if (freq != null)
			setTarget(freqTarget, CUtil.IntToString(freq.value), false, tv);
		ok(tv);
	}

	/** Code 517: NUR write (WriteTag): bank (-1 EPC), byte offset, data (hex), password, select, select bank, mask, bit offset, bit length. */
	void d2(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = nurReader(apt, tv);
		if (api == null)
			return;
		CMyToken t = tokens(apt);
		int bank = intArg(t, tv), offset = intArg(t, tv);
		String data = str(t.GetNextToken(), tv), password = str(t.GetNextToken(), tv);
		boolean select = intArg(t, tv) != 0;
		int selectBank = intArg(t, tv);
		String mask = str(t.GetNextToken(), tv);
		int selectOffset = intArg(t, tv), selectBits = intArg(t, tv);
		if (!nurFailed(api.WriteTag(bank, offset, data, password, select, selectBank, mask, selectOffset, selectBits), api, "1.2766", apt, tv))
			ok(tv);
	}

	/** Code 518: NUR passwords (SetPassword): old, new access, new kill (empty: unchanged), select, select bank, mask, bit offset, bit length. */
	void c2(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = nurReader(apt, tv);
		if (api == null)
			return;
		CMyToken t = tokens(apt);
		String oldPassword = str(t.GetNextToken(), tv), accessPassword = str(t.GetNextToken(), tv), killPassword = str(t.GetNextToken(), tv);
		boolean select = intArg(t, tv) != 0;
		int selectBank = intArg(t, tv);
		String mask = str(t.GetNextToken(), tv);
		int selectOffset = intArg(t, tv), selectBits = intArg(t, tv);
		if (!nurFailed(api.SetPassword(oldPassword, accessPassword, killPassword, select, selectBank, mask, selectOffset, selectBits), api,
				"1.2767", apt, tv))
			ok(tv);
	}

	/** Code 519: NUR lock (LockTag): password, bank (-2 access, -1 kill password, 1-3), lock action, select, select bank, mask, bit offset, bit length. */
	void Z1(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = nurReader(apt, tv);
		if (api == null)
			return;
		CMyToken t = tokens(apt);
		String password = str(t.GetNextToken(), tv);
		int lockBank = intArg(t, tv), lockAction = intArg(t, tv);
		boolean select = intArg(t, tv) != 0;
		int selectBank = intArg(t, tv);
		String mask = str(t.GetNextToken(), tv);
		int selectOffset = intArg(t, tv), selectBits = intArg(t, tv);
		if (!nurFailed(api.LockTag(password, lockBank, lockAction, select, selectBank, mask, selectOffset, selectBits), api, "1.2768", apt, tv))
			ok(tv);
	}

	/** Code 520: NUR kill (KillTag): password, select, select bank, mask, bit offset, bit length. */
	void Y1(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = nurReader(apt, tv);
		if (api == null)
			return;
		CMyToken t = tokens(apt);
		String password = str(t.GetNextToken(), tv);
		boolean select = intArg(t, tv) != 0;
		int selectBank = intArg(t, tv);
		String mask = str(t.GetNextToken(), tv);
		int selectOffset = intArg(t, tv), selectBits = intArg(t, tv);
		if (!nurFailed(api.KillTag(password, select, selectBank, mask, selectOffset, selectBits), api, "1.2769", apt, tv))
			ok(tv);
	}

	/** Code 521: NUR settings (GetConfiguration): region, link frequency, TX level, TX modulation, RX decoding, antenna targets. */
	void V1(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = nurReader(apt, tv);
		if (api == null)
			return;
		CMyToken t = tokens(apt);
		String[] targets = new String[6];
		IntP[] values = new IntP[6];
		for (int i = 0; i < 6; i++)
		{
			targets[i] = t.GetNextToken();
			values[i] = targets[i].equals("") ? null : new IntP(0);
		}
		if (nurFailed(api.GetConfiguration(values[0], values[1], values[2], values[3], values[4], values[5]), api, "1.2770", apt, tv))
			return;
		for (int i = 0; i < 6; i++)
			if (values[i] != null)
				setTarget(targets[i], CUtil.IntToString(values[i].value), false, tv);
		ok(tv);
	}

	/** Code 522: NUR settings (SetConfiguration): region, link frequency, TX level, TX modulation, RX decoding, antenna (empty: unchanged). */
	void b2(ActionParametersType apt, TempVars tv)
	{
		CNordicIDNUR api = nurReader(apt, tv);
		if (api == null)
			return;
		CMyToken t = tokens(apt);
		IntP region = optionalInt(t, tv), linkFreq = optionalInt(t, tv), txLevel = optionalInt(t, tv), txModulation = optionalInt(t, tv),
				rxDecoding = optionalInt(t, tv), antenna = optionalInt(t, tv);
		if (!nurFailed(api.SetConfiguration(region, linkFreq, txLevel, txModulation, rxDecoding, antenna), api, "1.2771", apt, tv))
			ok(tv);
	}

	/** Code 558. */
	boolean synchronizeProject(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Synchronize Project");
		return false;
	}

	/** Code 567. */
	void JSON_ImportToTable(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "JSON Import To Table");
	}

	/** Code 568. */
	void JSON_ExportFromTable(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "JSON Export From Table");
	}

	/** Code 595. */
	void G(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 595");
	}

	/** Code 596. */
	void F3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 596");
	}

	/** Code 597. */
	void z0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 597");
	}

	/** Code 598: file information from the sync server (file name, only if older, info and size targets, sync profile). */
	void GetFileInformation(ActionParametersType apt, TempVars tv)
	{
		CMyToken t = tokens(apt);
		String fileName = str(t.GetNextToken(), tv);
		boolean onlyIfOlder = CUtil.StringToInt(num(t.GetNextToken(), tv)) == 1;
		String infoTarget = t.GetNextToken();
		String sizeTarget = t.GetNextToken();
		String profile = t.HasTokens() ? str(t.GetNextToken(), tv) : "";

		CSincronizarSmallDlg sync = new CSincronizarSmallDlg(m_myForm, m_handler);
		// the profile SYN(n) names the MFSYN row, as the licence queries read it
		sync.m_parametersName = CUtil.IntToString(CUtil.StringToInt(CUtil.ExtractBetween("SYN(", profile, ")")));
		StringP info = new StringP("");
		IntP size = new IntP(0);
		if (!sync.fetchFileInfo(fileName, onlyIfOlder, info, size, ""))
		{
			error(tv, sync.m_errorCode, sync.m_lastErrorMessage, sync.m_errorLocation, apt);
			return;
		}
		setTarget(infoTarget, info.m_str, true, tv);
		setTarget(sizeTarget, CUtil.IntToString(size.value), false, tv);
		ok(tv);
	}

	/** Code 599. */
	void b(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 599");
	}

	/** Code 605. */
	void B(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 605");
	}

	/** Code 606. */
	void x(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 606");
	}

	/** Code 607. */
	void A(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 607");
	}

	/** Code 608. */
	void w(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 608");
	}

	/** Code 609. */
	void j3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 609");
	}

	/** Code 610. */
	void D3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 610");
	}

	/** Code 611. */
	void H2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 611");
	}

	/** Code 613. */
	void r0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 613");
	}

	/** Code 614. */
	void E3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 614");
	}

	/** Code 615. */
	void o1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 615");
	}

	/** Code 623. */
	void c(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 623");
	}

	/** Code 625. */
	void q3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 625");
	}

	/** Code 626. */
	void t3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 626");
	}

	/** Code 627. */
	void z1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 627");
	}

	/** Code 629. */
	void Y2(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 629");
	}

	/** Code 630. */
	void f1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 630");
	}

	/** Code 631. */
	void A3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 631");
	}

	/** Code 633. */
	void C3(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 633");
	}

	/** Code 640. */
	void B1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 640");
	}

	/** Code 641. */
	int V0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 641");
		return 0;
	}

	/** App Center is started by the start menu's crash-report switch (KClientDlg.startCrashReporting). */
	boolean appCenterStarted(ActionParametersType apt, TempVars tv)
	{
		if (AppCenter.isConfigured())
			return true;
		error(tv, -1, "App Center not started!", "1.2790", apt);
		return false;
	}

	/** Code 703. Enabled (0 = off). */
	void AppCenterSetEnabledState(ActionParametersType apt, TempVars tv)
	{
		boolean enabled = CUtil.StringToInt(num(tokens(apt).GetNextToken(), tv)) != 0;
		if (!appCenterStarted(apt, tv))
			return;
		AppCenter.setEnabled(enabled);
		ok(tv);
	}

	/** Code 704. */
	void AppCenterSetProperty(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "App Center Set Property");
	}

	/** Code 705. */
	void AppCenterLogEvent(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "App Center Log Event");
	}

	/** Code 706: App Center's test crash (thrown only when the app is debuggable). */
	void AppCenterGenerateAppCrash(ActionParametersType apt, TempVars tv)
	{
		if (!appCenterStarted(apt, tv))
			return;
		ok(tv);
		Crashes.generateTestCrash();
	}

	/** Code 707. */
	void GS1_EPC_Encode(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "GS1 EPC Encode");
	}

	/** Code 708. */
	void GS1_EPC_Decode(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "GS1 EPC Decode");
	}

	/** Code 712. */
	void a1(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 712");
	}

	/** Code 713. */
	void Z0(ActionParametersType apt, TempVars tv)
	{
		unsupported(apt, tv, "Action 713");
	}

	/** Code 26. */
	void resetPendingValue(int actionId)
	{
		unsupported(actionId, "Reset Pending Value");
	}

	/** Code 27. */
	void d1(int actionId)
	{
		unsupported(actionId, "Action 27");
	}

	/** Code 114. */
	void J(int actionId)
	{
		unsupported(actionId, "Action 114");
	}

	/** Code 138. */
	void updateFormLayout(int actionId)
	{
		// the looper refreshes the form's layout once, at the end of the list
		m_myForm.layoutRefreshPending = true;
	}

	/** Code 163. */
	void C2(int actionId)
	{
		unsupported(actionId, "Action 163");
	}

	/** Code 168. */
	void t1(int actionId)
	{
		unsupported(actionId, "Action 168");
	}

	/** Code 255: closes the form's status window (code 254); nothing shown, nothing done. */
	void dismissStatusWindow(int actionId)
	{
		CUtil.RunInUIThread(true, m_handler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				if (m_myForm.statusWindow != null)
					m_myForm.statusWindow.dismiss();
			}
		});
	}

	/** Code 299. */
	void i(int actionId)
	{
		unsupported(actionId, "Action 299");
	}

	/**
	 * Codes 33, 46 and 371: refresh the page. The control that the first parameter names (CTRL(n), or CURRENTCTRL:
	 * the event's control) is marked out of date, with none named every control of the page; then the page's
	 * out-of-date controls are refreshed as when it opens, and what fails is the action's error.
	 */
	void e3(ActionParametersType apt, TempVars tv, int contextId)
	{
		String target = tokens(apt).GetNextToken();
		int key = target.equalsIgnoreCase("CURRENTCTRL") ? contextId : CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", target, ")"));
		// the controls take their views' work to the UI thread themselves, as in a looper's rows
		if (target.length() == 0)
			m_myForm.refreshAllControls(false, 1, 0, 2, m_myForm.containerItems);
		m_myForm.updateCellState(key, 1, false, 1, 0, 2, apt, tv);
	}

	/** Code 77; -1 would abort the list. */
	int r2(ActionParametersType apt, boolean wait)
	{
		unsupported(apt, null, "Action 77");
		return 0;
	}

	/** Code 491. */
	void n2(ActionParametersType apt, TempVars tv, st_ReturnValues returnValues)
	{
		unsupported(apt, tv, "Action 491");
	}

	/** Code 632; 1 on the check call would defer the action off the UI thread. */
	int p2(ActionParametersType apt, TempVars tv, int contextId, boolean run)
	{
		unsupported(apt, tv, "Action 632");
		return 0;
	}

	/** Code 642. */
	void G3(ActionParametersType apt, TempVars tv, CEventRunnerLooper caller)
	{
		unsupported(apt, tv, "Action 642");
	}
}
