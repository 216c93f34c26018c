/*
 * Interprets one form event's list of numbered action codes, handing each step to CEventRunner or
 * CMyFormDlg and tracking nested condition, loop and statement blocks on a CMyStack. The
 * constructor takes the action arrays, the form, a Handler and a TempVars holder, which is either
 * passed in or built from project variables. It also wires shared error, record-count and popup
 * objects into that holder. Run moves actionIndex forward through runActions in one of two ways:
 * in a single pass on the calling thread or, when looping, by alternating a pass posted through
 * CUtil.RunInUIThread with a throttle pass on Run's own thread. The throttle pass executes the one
 * step the UI pass declined to run. Any step can set unwinding, and optionally aborted, which pops
 * every open block, skips the remaining steps and makes Run return -1 instead of 1.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;
import android.os.PowerManager;

public class CEventRunnerLooper
{
	/**
	 * Target of most calls in the switch, including block support (evaluateCondition,
	 * loadConditionalStatement, applyConditionalStm, releaseStatement) and the event queue bracket
	 * around code 1.
	 */
	CEventRunner eventRunner;
	/**
	 * Beyond being the target of many actions, its closing flag stops both Run and runActions, its
	 * layoutRefreshPending flag is serviced when the list ends, and its m_pageNumber and
	 * subProjectPrefix are compared after a code 1 step returns RESULT_RETURN_TO_FORM.
	 */
	CMyFormDlg formDialog;
	/**
	 * Handler given to CUtil.RunInUIThread, both for each UI pass in looping mode and for the
	 * final layout refresh.
	 */
	Handler handler;
	int actionCount;
	ActionParametersType[] actionParams;
	/**
	 * Parallel to actionParams: actionCodes[i] picks the switch case for step i and
	 * actionParams[i] carries its arguments. Both must have at least actionCount entries, because
	 * runActions and every block scan index them up to actionCount - 1.
	 */
	int[] actionCodes;
	/**
	 * Passed unchanged to the calls under codes 33, 46, 371, 34, 47, 226, 293, 402, 403 and 632;
	 * no other step receives it.
	 */
	int contextId;
	int groupId;
	/**
	 * When non-null, groupIds[i] is compared with groupId and only matching steps run; the others,
	 * block openers and closers included, are passed over by the plain increment at the bottom of
	 * runActions. The forward scans that look for a block's end do not consult groupIds, so their
	 * nesting counts include codes from every group.
	 */
	int[] groupIds;
	TempVars tempVars;

	/**
	 * Handed only to the call under code 491, which is followed by an unwind that leaves
	 * resultCode at 1.
	 */
	st_ReturnValues returnValues;

	/**
	 * Set once at the start of Run. While true, every guarded case returns from the UI pass
	 * without running its action, leaving it for the throttle pass.
	 */
	volatile boolean looping;
	int actionResult;
	/**
	 * Position of the next step. It is kept in a field rather than a local because a looping run
	 * resumes it across many runActions calls on two threads. Block cases move it both ways, and
	 * the loop adds one after every step, so a jump stores one less than the step that should run
	 * next.
	 */
	int actionIndex = 0;
	/**
	 * 0 until some step passes the group filter, then 1 for each such step; replaced by -1 at the
	 * end of the list when aborted is set. Run returns it as is.
	 */
	int resultCode = 0;
	/**
	 * Volatile because it is written by the pass posted through CUtil.RunInUIThread and read by
	 * Run on its own thread right after that call; it is set only when runActions reaches the end
	 * of the list.
	 */
	volatile boolean finished = false;

	boolean inCondition = false;
	/**
	 * Holds the negation of the last evaluated condition text, or for code 368 whether
	 * errorState.code is zero. When true, the block body is skipped; it is also copied into the
	 * pushed statement's enabled flag.
	 */
	boolean conditionResult = false;
	boolean inConditionalBlock = false;

	/**
	 * For code 75, true when the loop condition failed on entry; it is stored as the statement's
	 * active flag, which code 76 reads.
	 */
	boolean conditionFalse = false;
	/**
	 * Set when loadConditionalStatement fails at code 70. The matching 71 then only resets it and
	 * leaves errorState as the failed load left it; after a successful load, 71 clears the error
	 * instead.
	 */
	boolean inTryBlock = false;
	/**
	 * Once true, the next step that passes the group filter pops every open block, and the switch
	 * is skipped for every later step, so the list runs off its end without executing anything
	 * more.
	 */
	boolean unwinding = false;
	/**
	 * Turns the final resultCode into -1. Every place in runActions that sets it also sets
	 * unwinding, so while the switch is running it is still false.
	 */
	boolean aborted = false;

	int stackIndex = 0;
	boolean foundBlock = false;
	boolean useGroupFilter = false;

	/**
	 * Stack of open blocks. The index of each entry tells the kinds apart: 1 for blocks opened by
	 * 31 or 368, 2 for loops opened by 75, 3 for statements opened by 70. Every push and pop is
	 * followed by a peek so that currentCondition describes the new top.
	 */
	CMyStack conditionStack = new CMyStack();
	/**
	 * Holder whose stm field is filled by the stack's pop, peek and peekAt calls; block cases read
	 * the innermost entry through it. After a closer pops the last entry, stm stays null because
	 * no peek follows on an empty stack.
	 */
	ConditionalStmP currentCondition = new ConditionalStmP(null);

	/**
	 * These three objects are also stored into tempVars by the constructor, so actions that
	 * receive tempVars and code 368 read and update the same error and counters.
	 */
	st_kalipso_error errorState;
	IntP recordCount;
	IntP popupState;

	/**
	 * Depth counter for the forward scans that look for a block's matching marker. Each scan
	 * resets it to 0, raises it on a nested opener and lowers it on a nested closer, so only a
	 * marker at depth 0 ends the scan.
	 */
	int nestDepth = 0;
	/**
	 * Released at the end of Run when it is non-null; the constructor leaves it null.
	 */
	PowerManager.WakeLock wakeLock = null;

	public CEventRunnerLooper(
		CEventRunner vEventRunner,
		CMyFormDlg vFormDialog,
		Handler vHandler,
		int vActionCount,
		ActionParametersType[] vActionParams,
		int[] vActionCodes,
		int vContextId,
		int vGroupId,
		int[] vGroupIds,
		TempVars tempVarsIn,
		st_ReturnValues vReturnValues
		)
	{
		eventRunner = vEventRunner;
		formDialog = vFormDialog;
		handler = vHandler;
		actionCount = vActionCount;
		actionParams = vActionParams;
		actionCodes = vActionCodes;
		contextId = vContextId;
		groupId = vGroupId;
		groupIds = vGroupIds;

		// With no TempVars from the caller, a fresh one is built for this run. It takes the form's
		// subProjectPrefix, the project variables loaded for that prefix, and 100 local slots
		// reset to empty strings.
		if (tempVarsIn == null)
		{
			tempVars = new TempVars();

			tempVars.errorState = null;
			tempVars.subProjectPrefix = formDialog.subProjectPrefix;

			StringAP projectVars = new StringAP(null);
			BooleanAP projectVarsString = new BooleanAP(null);

			// GetProjectVars fills the two holders, and their arrays are then stored in tempVars
			// as the project-level variable values and their string flags.
			CDadosCarregados.GetProjectVars(formDialog.subProjectPrefix, projectVars, projectVarsString);

			tempVars.variaveisProject = projectVars.m_strA;
			tempVars.variaveisStringProject = projectVarsString.values;

			// Covers indices 0 to 99, so both local arrays need at least 100 entries. Each slot
			// starts as an empty string with its m_variaveisString flag set to true.
			for (int i1 = 0; i1 < 100; i1++)
			{
				tempVars.m_variaveis[i1] = "";
				tempVars.m_variaveisString[i1] = true;
			}
		}
		else
		{
			tempVars = tempVarsIn;
		}

		// Start from the process-wide error, record count and popup holders in CDadosCarregados;
		// they remain in use only when m_useGlobalKeywordState is true.
		errorState = CDadosCarregados.m_globalErrorState;
		recordCount = CDadosCarregados.m_globalRecordCount;
		popupState = CDadosCarregados.m_globalPopup;

		// Per-run state. A caller's error object is kept when its code is non-zero: a TempVars
		// passed in with errorState.code 3 keeps that object, so a later code 368 block in this
		// list sees the error. Otherwise a zeroed error with empty message and source is created.
		// In this branch both counters start at 0 whatever the caller passed. A TempVars built
		// above has errorState null, so it always gets the zeroed error here.
		if (CDadosCarregados.m_useGlobalKeywordState == false)
		{
			boolean initializeValues = true;

			if (tempVars.errorState != null)
			{
				if (tempVars.errorState.code != 0)
				{
					errorState = tempVars.errorState;
					initializeValues = false;
				}
			}

			if (initializeValues)
			{
				errorState = new st_kalipso_error();
				errorState.line = 0;
				errorState.code = 0;
				errorState.message = "";
				errorState.source = "";
			}

			recordCount = new IntP(0);
			popupState = new IntP(0);
		}

		// Writes the chosen objects back so that every action receiving tempVars shares them with
		// this looper, including the error object code 368 tests.
		tempVars.errorState = errorState;
		tempVars.recordCount = recordCount;
		tempVars.popup = popupState;

		returnValues = vReturnValues;

		// Filtering turns on exactly when groupIds is given; groupId on its own has no effect.
		if (groupIds != null)
		{
			useGroupFilter = true;
		}
	}

	/**
	 * Returns resultCode: 0 when no step passed the group filter, 1 after a run that reached the
	 * end normally or stopped through code 38 or 491, and -1 after an abort. performInitialRun
	 * chooses between looping mode and a single pass.
	 */
	public int Run(boolean performInitialRun)
	{
		looping = performInitialRun;

		// Looping mode alternates two passes over the shared actionIndex. The posted pass runs
		// unguarded steps in order until it reaches a guarded one and returns; the throttle pass
		// then runs that step on this thread and returns right after advancing past it.
		if (looping)
		{
			while (true)
			{
				// Checked before each round so that a closing form ends the loop without starting
				// another pass. The value returned is whatever the last pass left in resultCode,
				// which skips the wake lock release below.
				if (formDialog.closing)
					return resultCode;

				// The UI pass runs with isThrottle false. finished and the rest of the shared
				// state are read right after this call, so the next steps depend on what that pass
				// left behind.
				CUtil.RunInUIThread(true, handler, new MyRunnable()
				{
					@Override
					public void MyRun()
					{
						runActions(false);
					}
				});

				// finished is the only normal way out of this loop; the UI pass sets it when
				// actionIndex reaches actionCount, so no throttle pass runs after the last step.
				if (finished)
					break;

				// The throttle pass starts on the step where the UI pass stopped. A guarded case
				// there runs its action, increments actionIndex and returns, and the next round
				// posts a new UI pass from the following step.
				runActions(true);
			}
		}
		else
		{
			// Single pass on the calling thread: looping is false, so no guard returns early, and
			// every step, guarded or not, runs inline until the end of the list or a closing form.
			runActions(false);
		}

		// Reached after finished ends the loop or after a single pass; a return through the
		// closing check above leaves the lock held.
		if (wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}

		return resultCode;
	}

	/**
	 * Several cases pass only this actionId integer to their call instead of the whole parameter
	 * object, and blocks store it as their statement code.
	 */
	int getActionType(ActionParametersType apt)
	{
		return apt.actionId;
	}

	/**
	 * The condition and statement text used by block openers and by the YESNO deferral checks.
	 */
	String getActionText(ActionParametersType apt)
	{
		return apt.parameterText;
	}

	// When looping, actions that must run off the UI thread are skipped on the UI pass (isThrottle false)
	// and executed one at a time on the looping pass (isThrottle true).
	void runActions(boolean isThrottle)
	{
		// Each iteration handles at most one step and then reaches the shared increment at the
		// bottom. Cases that jump therefore store the position before their target, and guarded
		// cases that return early skip that increment.
		while (true)
		{
			// The test is >= rather than ==. A forward scan that runs out of steps leaves
			// actionIndex equal to actionCount, and the bottom increment then moves it to
			// actionCount + 1.
			if (actionIndex >= actionCount)
			{
				// At the end of the list, a pending layout refresh is posted through the handler.
				// The flag is cleared after the post, on whichever thread this pass runs.
				if (formDialog.layoutRefreshPending)
				{
					CUtil.RunInUIThread(true, handler, new MyRunnable()
					{
						@Override
						public void MyRun()
						{
							formDialog.refreshLayout();
						}
					});
					formDialog.layoutRefreshPending = false;
				}

				// Applied only here at the end, so it overrides the 1 that each executed step
				// wrote into resultCode.
				if (aborted)
					resultCode = -1;

				finished = true;
				return;
			}

			// Returning here leaves finished false. In looping mode, Run sees closing at the top
			// of its next round and returns resultCode from there.
			if (formDialog.closing)
				return;

			// Steps from other groups skip everything below, including the unwind cleanup, and
			// fall straight through to the increment.
			if (!useGroupFilter || groupIds[actionIndex] == groupId)
			{
				// Reset to 1 for every step that passes the filter, so a list with at least one
				// such step reports 1 unless it ends aborted.
				resultCode = 1;

				if (unwinding && currentCondition.stm != null)
				{
					// Unwind all open conditional statements
					while (currentCondition.stm != null)
					{
						// Entries with index 3 were opened by code 70 and are passed to
						// releaseStatement before being dropped, as code 71 and 72 do when such a
						// block closes normally. Entries with index 1 or 2 are just popped.
						if (currentCondition.stm.index == 3)
							eventRunner.releaseStatement(currentCondition.stm);

						conditionStack.pop(currentCondition);
						currentCondition.stm = null;

						if (conditionStack.isEmpty() == false)
							conditionStack.peek(currentCondition);
					}
				}

				// While unwinding, nothing runs; each remaining step only reaches the increment,
				// until the end-of-list branch sets finished.
				if (unwinding == false)
				{
					// Each case runs one action. A guarded case begins with if (looping &&
					// !isThrottle) return;, which in looping mode defers the action to the
					// throttle pass; in that pass it advances actionIndex and returns so Run can
					// post the next UI pass. Unguarded cases run on whichever pass reaches them
					// and fall through to the shared increment.
					switch (actionCodes[actionIndex])
					{
					case 1:
						if (looping && !isThrottle)
							return;

						// Leaves the event queue before openFormAction and re-enters it before its
						// result is examined.
						eventRunner.exitEventQueue();

						actionResult = eventRunner.openFormAction(actionParams[actionIndex], tempVars);

						eventRunner.enterEventQueue();

						// If m_formIDForReturnToForm parses to 4, this form's m_pageNumber is 4
						// and the subproject prefixes are equal, the list continues with the next
						// step. Any other page number or prefix sets aborted and unwinding, so
						// this list stops and Run returns -1.
						if (actionResult == CEventRunner.RESULT_RETURN_TO_FORM)
						{
							// Returning to a form: stop unless it is this form
							if (CUtil.StringToInt(CDadosCarregados.m_formIDForReturnToForm) != formDialog.m_pageNumber
							  || CDadosCarregados.m_formSubProjectForReturnToForm.equals(formDialog.subProjectPrefix) == false)
							{
								aborted = true;
								unwinding = true;
							}
						}
						else if (actionResult == 5 || actionResult == 6 || actionResult == 7 || actionResult == 8 || actionResult == 9)
						{
							// Results 5 through 9 abort the list as well; any other result lets it
							// continue.
							aborted = true;
							unwinding = true;
						}

						// In the throttle pass this step is finished, so the index moves past it
						// here and control goes back to Run for the next UI pass.
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 2:
						if (looping && !isThrottle)
							return;
						// Receives only the actionId from the parameters, through getActionType,
						// not the parameter object or tempVars.
						formDialog.resetContainerItems(getActionType(actionParams[actionIndex]));
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 3:
						if (looping && !isThrottle)
							return;
						eventRunner.runSmallSync(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 4:
						if (looping && !isThrottle)
							return;
						eventRunner.runPrint(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 5:
						if (looping && !isThrottle)
							return;
						eventRunner.showAlertDialog(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 6:
						// Codes 6 through 15 have no guard. They run on the pass that reaches
						// them, which in looping mode is the UI pass, and fall through to the
						// shared increment.
						formDialog.insertRecord(actionParams[actionIndex], tempVars);
						break;
					case 7:
						formDialog.upsertRecord(actionParams[actionIndex], tempVars);
						break;
					case 8:
						formDialog.updateTableRecord(actionParams[actionIndex], tempVars);
						break;
					case 9:
						formDialog.deleteTableRecord(actionParams[actionIndex], tempVars);
						break;
					case 10:
						formDialog.fetchNextRecord(actionParams[actionIndex], tempVars);
						break;
					case 11:
						formDialog.fetchPreviousRecord(actionParams[actionIndex], tempVars);
						break;
					case 12:
						formDialog.checkTableRecordFound(actionParams[actionIndex], tempVars);
						break;
					case 13:
						formDialog.checkTableRecordExists(actionParams[actionIndex], tempVars);
						break;
					case 14:
						formDialog.clearSignature(actionParams[actionIndex], tempVars);
						break;
					case 15:
						formDialog.saveSignatureImage(actionParams[actionIndex], tempVars);
						break;
					case 16:
						if (looping && !isThrottle)
							return;
						// Both flags are set before closeForm is called, so whatever the call
						// does, every later step is skipped and Run returns -1. Codes 17, 23, 253
						// and 296 follow the same order.
						aborted = true;
						unwinding = true;
						eventRunner.closeForm(CEventRunner.RESULT_CLOSE_FORM, actionParams[actionIndex]);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 17:
						if (looping && !isThrottle)
							return;
						aborted = true;
						unwinding = true;
						// As with code 16, the abort is unconditional: the list stops and reports
						// -1 once pushProjectToOpen has been called.
						eventRunner.pushProjectToOpen(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 20:
						eventRunner.deleteTableRows(actionParams[actionIndex], tempVars);
						break;
					case 21:
						if (looping && !isThrottle)
							return;
						eventRunner.e2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 22:
						eventRunner.executeSqlAction(actionParams[actionIndex], tempVars);
						break;
					case 23:
						if (looping && !isThrottle)
							return;
						aborted = true;
						unwinding = true;
						eventRunner.closeWithResults(true, actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 24:
						if (looping && !isThrottle)
							return;
						eventRunner.f2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 25:
						// Else marker. enabled was set when the block opened and is true if the
						// body was skipped. Flipping it means an else after a skipped body runs
						// its own branch (enabled becomes false), while an else after an executed
						// body skips to the block end (enabled becomes true).
						currentCondition.stm.enabled = !currentCondition.stm.enabled;

						if (currentCondition.stm.enabled)
						{
							// Skip to the matching end of the block
							nestDepth = 0;

							// Openers 31 or 368 raise nestDepth and closers 32 or 369 lower it;
							// else markers are not checked at all. For the codes 31, 32, 32 after
							// this else, the scan passes the inner pair and stops on the inner 32,
							// so the outer 32 runs next and pops this block.
							for (;;)
							{
								actionIndex++;

								if (actionIndex == actionCount)
									break;

								int code = actionCodes[actionIndex];

								if (code == 31 || code == 368)
								{
									nestDepth++;
								}
								else if (code == 32 || code == 369)
								{
									if (nestDepth == 0)
									{
										actionIndex--;
										break;
									}

									nestDepth--;
								}
							}
						}
						break;
					case 26:
						if (looping && !isThrottle)
							return;
						eventRunner.resetPendingValue(getActionType(actionParams[actionIndex]));
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 27:
						if (looping && !isThrottle)
							return;
						eventRunner.d1(getActionType(actionParams[actionIndex]));
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 28:
						if (looping && !isThrottle)
							return;
						eventRunner.advancePlane(getActionType(actionParams[actionIndex]));
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 29:
						if (looping && !isThrottle)
							return;
						eventRunner.previousPlane(getActionType(actionParams[actionIndex]));
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 30:
						if (looping && !isThrottle)
							return;
						eventRunner.setPlane(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 31:
					case 368:
						// The text is upper-cased before the search, so any casing of YESNO defers
						// the opener to the throttle pass. The check comes before any state
						// change, so the throttle pass repeats the whole step. Code 368 texts are
						// tested too, although 368 never evaluates its text.
						if (looping && !isThrottle
						  && getActionText(actionParams[actionIndex]).toUpperCase().indexOf("YESNO") >= 0)
							return;

						inCondition = true;

						// Code 368 tests the shared error instead of text. With errorState.code 0,
						// conditionResult is true and the body is skipped, so its body runs only
						// after an error has been recorded.
						if (actionCodes[actionIndex] == 368)
						{
							conditionResult = (errorState.code == 0);
						}
						else
						{
							// The result of evaluateCondition is negated, so conditionResult, and
							// the enabled flag stored below, are true when the body must be
							// skipped.
							conditionResult = !eventRunner.evaluateCondition(
								getActionText(actionParams[actionIndex]),
								tempVars);
						}

						// A statement with index 1 is pushed for every opener, including one whose
						// body is skipped, because the matching 32 or 369 pops one entry
						// unconditionally.
						currentCondition.stm = new ConditionalStm();
						currentCondition.stm.index = 1;
						currentCondition.stm.code = getActionType(actionParams[actionIndex]);
						currentCondition.stm.enabled = conditionResult;
						currentCondition.stm.text3 = getActionText(actionParams[actionIndex]);

						conditionStack.push(currentCondition.stm);

						if (conditionResult)
						{
							// Skip to the matching else or end of the block
							nestDepth = 0;

							// The scan stops before the first else (25 or 235) or closer (32 or
							// 369) found at depth 0, so that marker runs next. For the codes 31,
							// 25, 32, 25 after this opener, depth rises to 1, the inner 25 is
							// ignored, the inner 32 brings depth back to 0, and the scan stops
							// before the outer 25.
							for (;;)
							{
								actionIndex++;

								if (actionIndex == actionCount)
									break;

								int code = actionCodes[actionIndex];

								if (code == 31 || code == 368)
								{
									nestDepth++;
								}
								else if (code == 25 || code == 235)
								{
									if (nestDepth == 0)
									{
										actionIndex--;
										break;
									}
								}
								else if (code == 32 || code == 369)
								{
									if (nestDepth == 0)
									{
										actionIndex--;
										break;
									}

									nestDepth--;
								}
							}
						}

						// Even in the throttle pass, the opener returns after advancing, so the
						// first body step or marker is handled by the next UI pass.
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 32:
					case 369:
						// The closer pops the innermost entry whatever its index, then reloads
						// currentCondition from the new top, or leaves stm null when the stack is
						// now empty.
						inCondition = false;

						conditionStack.pop(currentCondition);
						currentCondition.stm = null;

						if (conditionStack.isEmpty() == false)
							conditionStack.peek(currentCondition);
						break;
					case 33:
					case 46:
					case 371:
						// Three codes share this call, and it also receives contextId from the
						// constructor.
						eventRunner.e3(actionParams[actionIndex], tempVars, contextId);
						break;
					case 34:
						formDialog.applyFormAction(actionParams[actionIndex], tempVars, contextId);
						break;
					case 35:
						if (looping && !isThrottle)
							return;
						eventRunner.h3(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 36:
						eventRunner.T2(actionParams[actionIndex], tempVars);
						break;
					case 38:
						// Stops the list without aborting: remaining steps are skipped and open
						// blocks popped, but resultCode stays 1.
						unwinding = true;
						break;
					case 39:
						if (looping && !isThrottle)
							return;
						formDialog.launchInputActivity(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 40:
						eventRunner.l1(actionParams[actionIndex], tempVars);
						break;
					case 41:
						eventRunner.F2(actionParams[actionIndex], tempVars);
						break;
					case 42:
						if (looping && !isThrottle)
							return;
						eventRunner.h(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 43:
						if (looping && !isThrottle)
							return;
						eventRunner.g2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 44:
						formDialog.runTableQuery(actionParams[actionIndex], tempVars);
						break;
					case 45:
						if (looping && !isThrottle)
							return;
						eventRunner.U2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 47:
						if (looping && !isThrottle)
							return;
						// The form's page number is passed as a string. A result of -1 from
						// runActionSet aborts this list; code 226 below makes the same call with
						// the literal "-1" in place of the page number.
						if (eventRunner.runActionSet(actionParams[actionIndex], tempVars, CUtil.IntToString(formDialog.m_pageNumber), -1, contextId) == -1)
						{
							aborted = true;
							unwinding = true;
						}
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 48:
						if (looping && !isThrottle)
							return;
						formDialog.launchIntentAction(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 49:
						if (looping && !isThrottle)
							return;
						eventRunner.L2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 50:
						eventRunner.N2(actionParams[actionIndex], tempVars);
						break;
					case 51:
						eventRunner.M2(actionParams[actionIndex], tempVars);
						break;
					case 52:
						eventRunner.K2(actionParams[actionIndex], tempVars);
						break;
					case 53:
						eventRunner.J2(actionParams[actionIndex], tempVars);
						break;
					// Two-stage step. The UI pass calls waitTimeout with true: a 0 result
					// completes the step there and it advances normally, while any other result
					// leaves it for the throttle pass, which calls waitTimeout again with false.
					case 54:
						if (looping && !isThrottle)
						{
							if (eventRunner.waitTimeout(actionParams[actionIndex], tempVars, true) == 0)
								break;

							return;
						}

						eventRunner.waitTimeout(actionParams[actionIndex], tempVars, false);

						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 55:
						eventRunner.writeIniFiles(actionParams[actionIndex], tempVars);
						break;
					case 56:
						eventRunner.R0(actionParams[actionIndex], tempVars);
						break;
					case 57:
						if (looping && !isThrottle)
							return;
						eventRunner.x2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 58:
						eventRunner.H1(actionParams[actionIndex], tempVars);
						break;
					case 59:
						eventRunner.E2(actionParams[actionIndex], tempVars);
						break;
					case 60:
						eventRunner.s3(actionParams[actionIndex], tempVars);
						break;
					case 61:
						eventRunner.u3(actionParams[actionIndex], tempVars);
						break;
					case 62:
						// Each of these codes is routed to ActionNotSupported with its own label,
						// true and an identifier string. They are unguarded, so in looping mode
						// the call is made from the UI pass.
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Jet Set Label Type", true, "1.2601");
						break;
					case 63:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Jet Read Tag ID", true, "1.2602");
						break;
					case 64:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Jet Read Tag Text", true, "1.2603");
						break;
					case 65:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Jet Write Tag Text", true, "1.2604");
						break;
					case 66:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID EMS Set Label Type", true, "1.2605");
						break;
					case 67:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID EMS Read Tag ID", true, "1.2606");
						break;
					case 68:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID EMS Read Tag Text", true, "1.2607");
						break;
					case 69:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID EMS Write Tag Text", true, "1.2608");
						break;
					case 70:
						{
							// Opens an index 3 statement and records its own position in min,
							// which code 71 jumps back to.
							currentCondition.stm = new ConditionalStm();
							currentCondition.stm.index = 3;
							currentCondition.stm.code = getActionType(actionParams[actionIndex]);
							currentCondition.stm.text4 = getActionText(actionParams[actionIndex]);
							currentCondition.stm.min = actionIndex;

							conditionStack.push(currentCondition.stm);
							// Cleared on entry so that a flag left by an earlier code 70 cannot
							// change how this block's 71 treats errorState.
							inTryBlock = false;

							// When the statement loads and the first applyConditionalStm returns
							// false, the body is skipped to just before the matching 71, counting
							// nested 70/71 pairs. For the codes 70, 71, 71 after this one, the
							// scan stops on the inner 71, so the outer 71 runs next.
							if (eventRunner.loadConditionalStatement(actionParams[actionIndex], tempVars, currentCondition.stm))
							{
								if (!eventRunner.applyConditionalStm(currentCondition.stm, tempVars))
								{
									// The scan stops one before the closing 71 rather than on it,
									// so that 71 still executes and makes its own
									// applyConditionalStm call before the entry is released and
									// popped.
									nestDepth = 0;

									for (;;)
									{
										actionIndex++;

										if (actionIndex == actionCount)
											break;

										if (actionCodes[actionIndex] == 70)
										{
											nestDepth++;
											continue;
										}

										if (actionCodes[actionIndex] == 71)
										{
											if (nestDepth == 0)
											{
												actionIndex--;
												break;
											}

											nestDepth--;
										}
									}
								}

								break;
							}

							// Loading failed: skip to the matching end of the block
							nestDepth = 0;
							// inTryBlock tells the matching 71 not to clear errorState, so
							// whatever the failed load recorded is still visible after the block.
							inTryBlock = true;

							for (;;)
							{
								actionIndex++;

								if (actionIndex == actionCount)
									break;

								if (actionCodes[actionIndex] == 70)
								{
									nestDepth++;
									continue;
								}

								if (actionCodes[actionIndex] == 71)
								{
									if (nestDepth == 0)
									{
										actionIndex--;
										break;
									}

									nestDepth--;
								}
							}

							break;
						}
					case 71:
						// Runs at the end of each pass through a code 70 body. It clears
						// errorState unless this block's load failed, then asks
						// applyConditionalStm whether to go round again.
						if (inTryBlock == false)
						{
							CDadosCarregados.ClearError(errorState);
						}
						else
						{
							inTryBlock = false;
						}

						// currentCondition is refreshed from the top entry before
						// applyConditionalStm and min are read from it.
						if (conditionStack.isEmpty() == false)
							conditionStack.peek(currentCondition);

						// A true result sets actionIndex to min, the position of the opening 70.
						// The bottom increment then resumes at the first body step, so the opener
						// does not run again and no second entry is pushed.
						if (eventRunner.applyConditionalStm(currentCondition.stm, tempVars))
						{
							actionIndex = currentCondition.stm.min;
							break;
						}

						// Otherwise the statement is released and popped, and currentCondition
						// falls back to the enclosing block, if any.
						eventRunner.releaseStatement(currentCondition.stm);

						conditionStack.pop(currentCondition);
						currentCondition.stm = null;

						if (conditionStack.isEmpty() == false)
							conditionStack.peek(currentCondition);
						break;
					case 72:
						if (conditionStack.isEmpty() == false)
						{
							// Exits a loop or statement block. peekAt is scanned from position 0
							// upward for the first entry with index 2 or 3, which marks the
							// target.
							stackIndex = -1;
							foundBlock = false;

							while (stackIndex != conditionStack.size)
							{
								stackIndex++;

								conditionStack.peekAt(currentCondition, stackIndex);

								if (currentCondition.stm.index >= 2)
								{
									foundBlock = true;
									break;
								}
							}

							if (foundBlock)
							{
								// Pops index 1 condition blocks off the top until a loop or
								// statement entry is on top, so plain blocks left open inside the
								// exited block do not stay on the stack.
								for (;;)
								{
									conditionStack.peek(currentCondition);

									if (currentCondition.stm.index >= 2)
										break;

									if (currentCondition.stm.index == 1)
									{
										conditionStack.pop(currentCondition);
										currentCondition.stm = null;
									}
								}
							}

							// For a loop, the scan stops on the matching 76 itself, not one before
							// it. The bottom increment then moves past the 76, so it never runs,
							// and the loop entry is popped here instead.
							if (currentCondition.stm.index == 2)
							{
								nestDepth = 0;

								for (;;)
								{
									actionIndex++;

									if (actionIndex == actionCount)
										break;

									if (actionCodes[actionIndex] == 75)
									{
										nestDepth++;
										continue;
									}

									if (actionCodes[actionIndex] != 76)
										continue;

									if (nestDepth == 0)
										break;

									nestDepth--;
								}

								conditionStack.pop(currentCondition);
								currentCondition.stm = null;

								if (conditionStack.isEmpty() == false)
									conditionStack.peek(currentCondition);
							}
							else if (currentCondition.stm.index == 3)
							{
								// For a statement, the scan stops on the matching 71, so the
								// bottom increment skips that 71 too and the block ends without
								// another applyConditionalStm call.
								nestDepth = 0;

								for (;;)
								{
									actionIndex++;

									if (actionIndex == actionCount)
										break;

									if (actionCodes[actionIndex] == 70)
									{
										nestDepth++;
										continue;
									}

									if (actionCodes[actionIndex] != 71)
										continue;

									if (nestDepth == 0)
									{
										// Release and error clearing happen only when the matching
										// 71 is found; if the scan runs out of steps first, the
										// entry is still popped below.
										eventRunner.releaseStatement(currentCondition.stm);
										CDadosCarregados.ClearError(errorState);
										break;
									}

									nestDepth--;
								}

								conditionStack.pop(currentCondition);
								currentCondition.stm = null;

								if (conditionStack.isEmpty() == false)
									conditionStack.peek(currentCondition);
							}
						}
						break;
					case 73:
						if (conditionStack.isEmpty() == false)
						{
							// Continues a loop or statement block: the same search and popping as
							// code 72.
							stackIndex = -1;
							foundBlock = false;

							while (stackIndex != conditionStack.size)
							{
								stackIndex++;

								conditionStack.peekAt(currentCondition, stackIndex);

								if (currentCondition.stm.index >= 2)
								{
									foundBlock = true;
									break;
								}
							}

							if (foundBlock)
							{
								for (;;)
								{
									conditionStack.peek(currentCondition);

									if (currentCondition.stm.index >= 2)
										break;

									if (currentCondition.stm.index == 1)
									{
										conditionStack.pop(currentCondition);
										currentCondition.stm = null;
									}
								}
							}

							// Unlike code 72, the scan stops one before the closing 76 or 71 and
							// leaves the entry on the stack, so the closer runs next and decides
							// whether to go round again.
							if (currentCondition.stm.index == 2)
							{
								nestDepth = 0;

								for (;;)
								{
									actionIndex++;

									if (actionIndex == actionCount)
										break;

									if (actionCodes[actionIndex] == 75)
									{
										nestDepth++;
										continue;
									}

									if (actionCodes[actionIndex] == 76)
									{
										if (nestDepth == 0)
										{
											actionIndex--;
											break;
										}

										nestDepth--;
									}
								}
							}
							else if (currentCondition.stm.index == 3)
							{
								nestDepth = 0;

								for (;;)
								{
									actionIndex++;

									if (actionIndex == actionCount)
										break;

									if (actionCodes[actionIndex] == 70)
									{
										nestDepth++;
										continue;
									}

									if (actionCodes[actionIndex] == 71)
									{
										if (nestDepth == 0)
										{
											actionIndex--;
											break;
										}

										nestDepth--;
									}
								}
							}
						}
						break;
					case 74:
						// Aborts without calling anything: remaining steps are skipped and Run
						// returns -1.
						aborted = true;
						unwinding = true;
						break;
					case 75:
						if (looping && !isThrottle
						  && getActionText(actionParams[actionIndex]).toUpperCase().indexOf("YESNO") >= 0)
							return;

						// Loop opener. With codes 75, X, 76 at positions 5, 6 and 7 and a true
						// condition, step 6 runs. Step 7 then re-evaluates the text stored for
						// position 5, and while it stays true it sets actionIndex to 5 so step 6
						// runs again. The first false result pops the entry and the run continues
						// at step 8.
						inConditionalBlock = true;
						conditionFalse = !eventRunner.evaluateCondition(
							getActionText(actionParams[actionIndex]),
							tempVars);

						// min stores the opener's position; code 76 uses it both to find the
						// condition text and as its jump target.
						currentCondition.stm = new ConditionalStm();
						currentCondition.stm.index = 2;
						currentCondition.stm.code = getActionType(actionParams[actionIndex]);
						currentCondition.stm.active = conditionFalse;
						currentCondition.stm.text3 = getActionText(actionParams[actionIndex]);
						currentCondition.stm.min = actionIndex;

						conditionStack.push(currentCondition.stm);

						// A condition that fails on entry skips the body to just before the
						// matching 76, counting nested 75/76 pairs, so the 76 runs once and pops
						// the entry.
						if (conditionFalse)
						{
							nestDepth = 0;

							for (;;)
							{
								actionIndex++;

								if (actionIndex == actionCount)
									break;

								if (actionCodes[actionIndex] == 75)
								{
									nestDepth++;
									continue;
								}

								if (actionCodes[actionIndex] == 76)
								{
									if (nestDepth == 0)
									{
										actionIndex--;
										break;
									}

									nestDepth--;
								}
							}
						}

						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 76:
						// The YESNO check reads the text of the opening 75 through min, because
						// this step's test uses that text rather than its own.
						if (looping && !isThrottle
						  && getActionText(actionParams[currentCondition.stm.min]).toUpperCase().indexOf("YESNO") >= 0)
							return;

						// When active is true, the condition is not evaluated and the entry is
						// popped; this is how a loop whose first test failed ends at its 76
						// without running the body.
						if (currentCondition.stm.active ? false
						  : eventRunner.evaluateCondition(getActionText(actionParams[currentCondition.stm.min]), tempVars))
						{
							// The jump goes to min, so the bottom increment, or the throttle-pass
							// increment, lands on the first body step rather than on the 75.
							if (!currentCondition.stm.active || unwinding)
							{
								// Loop back to the start of the block
								actionIndex = currentCondition.stm.min;

								if (isThrottle)
								{
									actionIndex++;
									return;
								}
								break;
							}
						}

						// The loop is over: its entry is popped and currentCondition falls back to
						// the enclosing block.
						inConditionalBlock = false;

						conditionStack.pop(currentCondition);
						currentCondition.stm = null;

						if (conditionStack.isEmpty() == false)
							conditionStack.peek(currentCondition);

						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 77:
						if (looping && !isThrottle)
							return;
						// A result of -1 is the only way this step aborts the list.
						if (eventRunner.r2(actionParams[actionIndex], true) == -1)
						{
							aborted = true;
						}
						// aborted is false on entry to the switch, so unwinding ends up true
						// exactly when the call above returned -1.
						unwinding = aborted;
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 78:
						if (looping && !isThrottle)
							return;
						eventRunner.n3(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 79:
						eventRunner.p3(actionParams[actionIndex], tempVars);
						break;
					case 80:
						eventRunner.o3(actionParams[actionIndex], tempVars);
						break;
					case 81:
						if (looping && !isThrottle)
							return;
						eventRunner.m3(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 82:
						eventRunner.j1(actionParams[actionIndex], tempVars);
						break;
					case 83:
						formDialog.runAsrRecognition(actionParams[actionIndex], tempVars);
						break;
					case 84:
						formDialog.runSpeechRecognition(actionParams[actionIndex], tempVars);
						break;
					case 85:
						formDialog.readAsrText(actionParams[actionIndex], tempVars);
						break;
					case 86:
						if (looping && !isThrottle)
							return;
						formDialog.speakText(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 87:
						if (looping && !isThrottle)
							return;
						formDialog.checkTtsValues(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 88:
						eventRunner.z3(actionParams[actionIndex], tempVars);
						break;
					case 89:
						formDialog.runAsrTts(actionParams[actionIndex], tempVars);
						break;
					case 90:
						formDialog.trainVoiceProfile(actionParams[actionIndex], tempVars);
						break;
					case 91:
						formDialog.initAsrEngine(actionParams[actionIndex], tempVars);
						break;
					case 92:
						if (looping && !isThrottle)
							return;
						formDialog.checkTtsStatus(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 93:
						eventRunner.m1(actionParams[actionIndex], tempVars);
						break;
					case 94:
						formDialog.setFormOrControlBlink(actionParams[actionIndex], tempVars);
						break;
					case 95:
						formDialog.changeAsrLanguage(actionParams[actionIndex], tempVars);
						break;
					case 96:
						eventRunner.I2(actionParams[actionIndex], tempVars);
						break;
					case 97:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Activate Sniffer", true, "1.2609");
						break;
					case 98:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Deactivate Sniffer", true, "1.2610");
						break;
					case 99:
						eventRunner.f0(actionParams[actionIndex], tempVars);
						break;
					case 100:
						eventRunner.g0(actionParams[actionIndex], tempVars);
						break;
					case 101:
						formDialog.SetScrollPosition(actionParams[actionIndex], tempVars);
						break;
					case 102:
						eventRunner.j0(actionParams[actionIndex], tempVars);
						break;
					case 104:
						eventRunner.T(actionParams[actionIndex], tempVars);
						break;
					case 105:
						eventRunner.U(actionParams[actionIndex], tempVars);
						break;
					case 106:
						eventRunner.e0(actionParams[actionIndex], tempVars);
						break;
					case 107:
						formDialog.runTtsAsr(actionParams[actionIndex], tempVars);
						break;
					case 108:
						eventRunner.l3(actionParams[actionIndex], tempVars);
						break;
					case 109:
						eventRunner.H(actionParams[actionIndex], tempVars);
						break;
					case 110:
						eventRunner.R(actionParams[actionIndex], tempVars);
						break;
					case 111:
						eventRunner.N(actionParams[actionIndex], tempVars);
						break;
					case 112:
						eventRunner.Q(actionParams[actionIndex], tempVars);
						break;
					case 113:
						eventRunner.L(actionParams[actionIndex], tempVars);
						break;
					case 114:
						eventRunner.J(getActionType(actionParams[actionIndex]));
						break;
					case 115:
						eventRunner.V(actionParams[actionIndex], tempVars);
						break;
					case 116:
						eventRunner.Q2(actionParams[actionIndex], tempVars);
						break;
					case 117:
						eventRunner.d3(actionParams[actionIndex], tempVars);
						break;
					case 118:
						eventRunner.b3(actionParams[actionIndex], tempVars);
						break;
					case 119:
						// Codes 119, 120 and 123 are guarded while 121 is not, so in looping mode
						// the first three run on the throttle pass and 121 on the UI pass. Moving
						// a code between the two shapes changes which pass runs its call.
						if (looping && !isThrottle)
							return;
						eventRunner.TomTomGetCoordinates(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 120:
						if (looping && !isThrottle)
							return;
						eventRunner.TomTomNavigate(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 121:
						eventRunner.TomTomPutOnForeground(actionParams[actionIndex], tempVars);
						break;
					case 122:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "TomTom Get Location Info", true, "1.2611");
						break;
					case 123:
						if (looping && !isThrottle)
							return;
						eventRunner.TomTomShowMap(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 124:
						eventRunner.q(actionParams[actionIndex], tempVars);
						break;
					case 125:
						eventRunner.t0(actionParams[actionIndex], tempVars);
						break;
					case 126:
						eventRunner.v0(actionParams[actionIndex], tempVars);
						break;
					case 127:
						eventRunner.F0(actionParams[actionIndex], tempVars);
						break;
					case 128:
						if (looping && !isThrottle)
						{
							// Same two-stage shape as code 54, using getControlItemValue: a 0 from
							// the call with true completes the step on the UI pass.
							if (formDialog.getControlItemValue(actionParams[actionIndex], tempVars, true) == 0)
								break;

							return;
						}

						// Throttle and single passes call with false, whatever the UI pass
						// returned.
						formDialog.getControlItemValue(actionParams[actionIndex], tempVars, false);

						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 129:
						eventRunner.X(actionParams[actionIndex], tempVars);
						break;
					case 130:
						eventRunner.I(actionParams[actionIndex], tempVars);
						break;
					case 131:
						eventRunner.K(actionParams[actionIndex], tempVars);
						break;
					case 132:
						eventRunner.M(actionParams[actionIndex], tempVars);
						break;
					case 133:
						eventRunner.G0(actionParams[actionIndex], tempVars);
						break;
					case 134:
						eventRunner.P2(actionParams[actionIndex], tempVars);
						break;
					case 135:
						formDialog.setEditSelection(actionParams[actionIndex], tempVars);
						break;
					case 136:
						eventRunner.a3(actionParams[actionIndex], tempVars);
						break;
					case 137:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Set Foreground Window", true, "1.2612");
						break;
					case 138:
						// Like codes 2, 26 to 29, 114, 163, 168, 255 and 299, this call receives
						// only the actionId integer.
						eventRunner.updateFormLayout(getActionType(actionParams[actionIndex]));
						break;
					case 139:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Connect", true, "1.2613");
						break;
					case 140:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Disconnect", true, "1.2614");
						break;
					case 141:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Select Label Type", true, "1.2615");
						break;
					case 142:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Get Tag ID List", true, "1.2616");
						break;
					case 143:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Select Tag", true, "1.2617");
						break;
					case 144:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Read Tag Text", true, "1.2618");
						break;
					case 145:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Write Tag Text", true, "1.2619");
						break;
					case 146:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Send Command", true, "1.2620");
						break;
					case 147:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Syscan Get Answer", true, "1.2621");
						break;
					case 148:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Elrono BRI Connect", true, "1.2622");
						break;
					case 149:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Elrono BRI Disconnect", true, "1.2623");
						break;
					case 150:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Elrono BRI Select Label Types", true, "1.2624");
						break;
					case 151:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Elrono BRI Get Tag ID List", true, "1.2625");
						break;
					case 152:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Elrono BRI Read Tag Text", true, "1.2626");
						break;
					case 153:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Elrono BRI Write Tag Text", true, "1.2627");
						break;
					case 154:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Elrono BRI Send Command", true, "1.2628");
						break;
					case 155:
						// Codes 155 to 157 use a generic label and an empty identifier string.
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Action 155", true, "");
						break;
					case 156:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Action 156", true, "");
						break;
					case 157:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Action 157", true, "");
						break;
					case 158:
						if (looping && !isThrottle)
							return;
						formDialog.refreshOnUiThread(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 159:
						eventRunner.V2(actionParams[actionIndex], tempVars);
						break;
					case 161:
						eventRunner.B2(actionParams[actionIndex], tempVars);
						break;
					case 162:
						eventRunner.D2(actionParams[actionIndex], tempVars);
						break;
					case 163:
						eventRunner.C2(getActionType(actionParams[actionIndex]));
						break;
					case 164:
						eventRunner.r1(actionParams[actionIndex], tempVars);
						break;
					case 165:
						eventRunner.w1(actionParams[actionIndex], tempVars);
						break;
					case 166:
						eventRunner.u1(actionParams[actionIndex], tempVars);
						break;
					case 167:
						eventRunner.s1(actionParams[actionIndex], tempVars);
						break;
					case 168:
						eventRunner.t1(getActionType(actionParams[actionIndex]));
						break;
					case 169:
						eventRunner.g1(actionParams[actionIndex], tempVars);
						break;
					case 170:
						if (looping && !isThrottle)
							return;
						formDialog.makePhoneCall(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 171:
						eventRunner.TomTomInitialize(actionParams[actionIndex], tempVars);
						break;
					case 172:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "TomTom Is Running", true, "1.2629");
						break;
					case 173:
						if (looping && !isThrottle)
							return;
						eventRunner.n0(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 174:
						if (looping && !isThrottle)
							return;
						eventRunner.q0(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 175:
						eventRunner.o0(actionParams[actionIndex], tempVars);
						break;
					case 176:
						eventRunner.p0(actionParams[actionIndex], tempVars);
						break;
					case 177:
						formDialog.setSignatureStyle(actionParams[actionIndex], tempVars);
						break;
					case 178:
						formDialog.readTableCellSelection(actionParams[actionIndex], tempVars);
						break;
					case 179:
						formDialog.pasteImage(actionParams[actionIndex], tempVars);
						break;
					case 180:
						formDialog.storeSignaturePresence(actionParams[actionIndex], tempVars);
						break;
					case 181:
						formDialog.drawText(actionParams[actionIndex], tempVars);
						break;
					case 182:
						eventRunner.n(actionParams[actionIndex], tempVars);
						break;
					case 183:
						eventRunner.z2(actionParams[actionIndex], tempVars);
						break;
					case 184:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Activate Connection", true, "1.2630");
						break;
					case 185:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Is Connection Active", true, "1.2631");
						break;
					case 186:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Deactivate Connection", true, "1.2632");
						break;
					case 187:
						if (looping && !isThrottle)
							return;
						eventRunner.Q0(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 188:
						eventRunner.w0(actionParams[actionIndex], tempVars);
						break;
					case 189:
						eventRunner.G1(actionParams[actionIndex], tempVars);
						break;
					case 190:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Connect", true, "1.2633");
						break;
					case 191:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Disconnect", true, "1.2634");
						break;
					case 192:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Select Label Type", true, "1.2635");
						break;
					case 193:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Get Tag ID List", true, "1.2636");
						break;
					case 194:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Select Tag", true, "1.2637");
						break;
					case 195:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Read Tag Text", true, "1.2638");
						break;
					case 196:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Write Tag Text", true, "1.2639");
						break;
					case 197:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Send Command", true, "1.2640");
						break;
					case 198:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID ACG Get Answer", true, "1.2641");
						break;
					case 199:
						eventRunner.s0(actionParams[actionIndex], tempVars);
						break;
					case 200:
						eventRunner.A0(actionParams[actionIndex], tempVars);
						break;
					case 201:
						if (looping && !isThrottle)
							return;
						eventRunner.A2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 202:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Connect", true, "1.2642");
						break;
					case 203:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Get Number Of Messages", true, "1.2643");
						break;
					case 204:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Get Message", true, "1.2644");
						break;
					case 205:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Delete Message", true, "1.2645");
						break;
					case 206:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Create Message", true, "1.2646");
						break;
					case 207:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Disconnect", true, "1.2647");
						break;
					case 208:
						formDialog.readVoiceWord(actionParams[actionIndex], tempVars);
						break;
					case 209:
						eventRunner.a0(actionParams[actionIndex], tempVars);
						break;
					case 210:
						eventRunner.O(actionParams[actionIndex], tempVars);
						break;
					case 211:
						eventRunner.w3(actionParams[actionIndex], tempVars);
						break;
					case 212:
						eventRunner.x3(actionParams[actionIndex], tempVars);
						break;
					case 213:
						eventRunner.y3(actionParams[actionIndex], tempVars);
						break;
					case 214:
						if (looping && !isThrottle)
							return;
						formDialog.updateListControl2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 215:
						formDialog.setColumnOrder(actionParams[actionIndex], tempVars);
						break;
					case 216:
						if (looping && !isThrottle)
							return;
						formDialog.updateListCtrl(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 217:
						if (looping && !isThrottle)
							return;
						formDialog.deleteListLine(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 218:
						formDialog.getListCellValue(actionParams[actionIndex], tempVars);
						break;
					case 219:
						formDialog.setListCellValue(actionParams[actionIndex], tempVars);
						break;
					case 220:
						if (looping && !isThrottle)
							return;
						eventRunner.syncFiles(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 221:
						if (looping && !isThrottle)
							return;
						eventRunner.synchronizeFiles(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 222:
						eventRunner.setTerminalNumber(actionParams[actionIndex], tempVars);
						break;
					case 223:
						eventRunner.storeTerminalNumber(actionParams[actionIndex], tempVars);
						break;
					case 224:
						if (looping && !isThrottle)
							return;
						formDialog.captureMediaFile(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 225:
						eventRunner.toggleSoftInput(actionParams[actionIndex], tempVars);
						break;
					case 226:
						if (looping && !isThrottle)
							return;
						if (eventRunner.runActionSet(actionParams[actionIndex], tempVars, "-1", -1, contextId) == -1)
						{
							aborted = true;
							unwinding = true;
						}
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 228:
						formDialog.loadDll(actionParams[actionIndex], tempVars);
						break;
					case 229:
						formDialog.unloadDll(actionParams[actionIndex], tempVars);
						break;
					case 230:
						formDialog.callDllFunction(actionParams[actionIndex], tempVars);
						break;
					case 231:
						formDialog.updateLoadedTable(actionParams[actionIndex], tempVars);
						break;
					case 232:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Table Enter Direct Edit Mode", true, "1.2777");
						break;
					case 233:
						eventRunner.getScreenSize(actionParams[actionIndex], tempVars);
						break;
					case 234:
						eventRunner.setTouchTargets(actionParams[actionIndex], tempVars);
						break;
					case 235:
						if (looping && !isThrottle
						  && getActionText(actionParams[actionIndex]).toUpperCase().indexOf("YESNO") >= 0)
							return;

						// Else-if marker. Its YESNO check comes before the flip, so when it
						// defers, enabled is untouched and the throttle pass repeats the whole
						// step.
						currentCondition.stm.enabled = !currentCondition.stm.enabled;

						// If the previous branch ran, enabled was false and now becomes true, so
						// the scan below skips to the block end and no later branch runs.
						if (currentCondition.stm.enabled)
						{
							// Skip to the matching end of the block
							nestDepth = 0;

							for (;;)
							{
								actionIndex++;

								if (actionIndex == actionCount)
									break;

								int code = actionCodes[actionIndex];

								if (code == 31 || code == 368)
								{
									nestDepth++;
								}
								else if (code == 32 || code == 369)
								{
									if (nestDepth == 0)
									{
										actionIndex--;
										break;
									}

									nestDepth--;
								}
							}
						}
						else
						{
							// If no branch has run yet, this marker's own text decides. The entry
							// keeps index 1 and takes the new enabled value, so a later else or
							// else-if flips it again. With a failed if and a true condition here,
							// conditionResult is false, this branch runs, and the next else flips
							// enabled to true and skips to the end.
							conditionResult = !eventRunner.evaluateCondition(
								getActionText(actionParams[actionIndex]),
								tempVars);

							currentCondition.stm.index = 1;
							currentCondition.stm.enabled = conditionResult;
							currentCondition.stm.text3 = getActionText(actionParams[actionIndex]);

							if (conditionResult)
							{
								// Skip to the matching else or end of the block
								nestDepth = 0;

								for (;;)
								{
									actionIndex++;

									if (actionIndex == actionCount)
										break;

									int code = actionCodes[actionIndex];

									if (code == 31 || code == 368)
									{
										nestDepth++;
									}
									else if (code == 25 || code == 235)
									{
										if (nestDepth == 0)
										{
											actionIndex--;
											break;
										}
									}
									else if (code == 32 || code == 369)
									{
										if (nestDepth == 0)
										{
											actionIndex--;
											break;
										}

										nestDepth--;
									}
								}
							}
						}

						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 236:
						eventRunner.y1(actionParams[actionIndex], tempVars);
						break;
					case 237:
						if (looping && !isThrottle)
							return;
						formDialog.setListControlCell(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 238:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Registry Read", true, "1.2648");
						break;
					case 239:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Registry Write", true, "1.2649");
						break;
					case 240:
						if (looping && !isThrottle)
							return;
						eventRunner.c0(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 241:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Kill Process", true, "1.2650");
						break;
					case 242:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Is Process Running", true, "1.2651");
						break;
					case 243:
						eventRunner.terminateApplication(actionParams[actionIndex], tempVars);
						break;
					case 244:
						eventRunner.listRunningApplications(actionParams[actionIndex], tempVars);
						break;
					case 245:
						eventRunner.importFileToTable(actionParams[actionIndex], tempVars);
						break;
					case 246:
						eventRunner.exportRecordsetToFile(actionParams[actionIndex], tempVars);
						break;
					case 247:
						eventRunner.o2(actionParams[actionIndex], tempVars);
						break;
					case 248:
						if (looping && !isThrottle)
							return;
						// The critical-section steps, codes 248 to 250, are all guarded, so in
						// looping mode each of them runs on the throttle pass.
						eventRunner.enterCriticalSection(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 249:
						if (looping && !isThrottle)
							return;
						eventRunner.leaveCriticalSection(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 250:
						if (looping && !isThrottle)
							return;
						eventRunner.isCriticalSectionOwned(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 251:
						formDialog.drawRectangle(actionParams[actionIndex], tempVars);
						break;
					case 252:
						formDialog.drawEllipseCommand(actionParams[actionIndex], tempVars);
						break;
					case 253:
						if (looping && !isThrottle)
							return;
						aborted = true;
						unwinding = true;
						eventRunner.returnToForm(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 254:
						if (looping && !isThrottle)
							return;
						eventRunner.showStatusWindow(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 255:
						if (looping && !isThrottle)
							return;
						// Receives only the actionId, while the matching code 254 above receives
						// the full parameters and tempVars.
						eventRunner.dismissStatusWindow(getActionType(actionParams[actionIndex]));
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 256:
						if (looping && !isThrottle)
							return;
						formDialog.trainSpeakerProfile(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 257:
						formDialog.selectListCell(actionParams[actionIndex], tempVars);
						break;
					case 258:
						formDialog.resetAsr(actionParams[actionIndex], tempVars);
						break;
					case 259:
						formDialog.deleteVoiceProfile(actionParams[actionIndex], tempVars);
						break;
					case 260:
						formDialog.getAsrTtsResults(actionParams[actionIndex], tempVars);
						break;
					case 261:
						formDialog.loadVoiceProfile2(actionParams[actionIndex], tempVars);
						break;
					case 262:
						formDialog.loadVoiceProfile(actionParams[actionIndex], tempVars);
						break;
					case 263:
						if (looping && !isThrottle)
							return;
						formDialog.speakTts(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 264:
						if (looping && !isThrottle)
							return;
						formDialog.setTtsVoice(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 265:
						formDialog.describeAsrOptions(actionParams[actionIndex], tempVars);
						break;
					case 266:
						formDialog.setTtsEnabled(actionParams[actionIndex], tempVars);
						break;
					case 267:
						eventRunner.X3(actionParams[actionIndex], tempVars);
						break;
					case 268:
						eventRunner.Z3(actionParams[actionIndex], tempVars);
						break;
					case 269:
						eventRunner.a4(actionParams[actionIndex], tempVars);
						break;
					case 270:
						eventRunner.H3(actionParams[actionIndex], tempVars);
						break;
					case 271:
						eventRunner.N3(actionParams[actionIndex], tempVars);
						break;
					case 272:
						eventRunner.O3(actionParams[actionIndex], tempVars);
						break;
					case 273:
						eventRunner.P3(actionParams[actionIndex], tempVars);
						break;
					case 274:
						eventRunner.R3(actionParams[actionIndex], tempVars);
						break;
					case 275:
						eventRunner.Q3(actionParams[actionIndex], tempVars);
						break;
					case 276:
						eventRunner.S3(actionParams[actionIndex], tempVars);
						break;
					case 277:
						eventRunner.T3(actionParams[actionIndex], tempVars);
						break;
					case 278:
						eventRunner.U3(actionParams[actionIndex], tempVars);
						break;
					case 279:
						eventRunner.L0(actionParams[actionIndex], tempVars);
						break;
					case 280:
						eventRunner.S2(actionParams[actionIndex], tempVars);
						break;
					case 281:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Initialize", true, "1.2652");
						break;
					case 282:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Uninitialize", true, "1.2653");
						break;
					case 283:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Get Device List", true, "1.2654");
						break;
					case 284:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Pair Device", true, "1.2655");
						break;
					case 285:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Unpair Device", true, "1.2656");
						break;
					case 286:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Is Device Paired", true, "1.2657");
						break;
					case 287:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Connect Device", true, "1.2658");
						break;
					case 288:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Disconnect Device", true, "1.2659");
						break;
					case 289:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Is Device Connected", true, "1.2660");
						break;
					case 290:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Send Acknowledgment", true, "1.2661");
						break;
					case 291:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Read RFID Tag Data", true, "1.2662");
						break;
					case 292:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Baracoda Write RFID Tag Data", true, "1.2663");
						break;
					case 293:
						// Like codes 33, 34, 402 and 403, this call also receives contextId from
						// the constructor.
						formDialog.copyControlProperty(actionParams[actionIndex], tempVars, contextId);
						break;
					case 294:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RIL Get Cell Tower Info", true, "1.2664");
						break;
					case 295:
						eventRunner.A1(actionParams[actionIndex], tempVars);
						break;
					case 296:
						if (looping && !isThrottle)
							return;
						aborted = true;
						unwinding = true;
						eventRunner.j2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 297:
						eventRunner.K3(actionParams[actionIndex], tempVars);
						break;
					case 298:
						eventRunner.J3(actionParams[actionIndex], tempVars);
						break;
					case 299:
						eventRunner.i(getActionType(actionParams[actionIndex]));
						break;
					case 300:
						eventRunner.m(actionParams[actionIndex], tempVars);
						break;
					case 301:
						eventRunner.y(actionParams[actionIndex], tempVars);
						break;
					case 302:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "MIS Remote Controller Activate", true, "1.2665");
						break;
					case 303:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "MIS Remote Controller Stop", true, "1.2666");
						break;
					case 304:
						if (looping && !isThrottle)
							return;
						eventRunner.i1(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 305:
						if (looping && !isThrottle)
							return;
						eventRunner.h1(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 306:
						eventRunner.z(actionParams[actionIndex], tempVars);
						break;
					case 307:
						eventRunner.v(actionParams[actionIndex], tempVars);
						break;
					case 308:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Send Mouse Action", true, "1.2667");
						break;
					case 309:
						formDialog.generateBarcode(actionParams[actionIndex], tempVars);
						break;
					case 310:
						if (looping && !isThrottle)
							return;
						eventRunner.I0(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 311:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Get Contact List", true, "1.2668");
						break;
					case 312:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Get Contact Properties", true, "1.2669");
						break;
					case 313:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Set Contact Properties", true, "1.2670");
						break;
					case 314:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Delete Contact", true, "1.2671");
						break;
					case 315:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Add Contact", true, "1.2672");
						break;
					case 316:
						if (looping && !isThrottle)
							return;
						formDialog.startVoiceSignal(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 317:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Wait For MSS Request", true, "1.2673");
						break;
					case 318:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Send Answer To MSS Request", true, "1.2674");
						break;
					case 319:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Make Request To MSS", true, "1.2675");
						break;
					case 320:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Resume Request To MSS", true, "1.2676");
						break;
					case 321:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Unitech RH767UHF Connect", true, "1.2677");
						break;
					case 322:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Unitech RH767UHF Disconnect", true, "1.2678");
						break;
					case 323:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Unitech RH767UHF Get Tag List", true, "1.2679");
						break;
					case 324:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Unitech RH767UHF Read Tag", true, "1.2680");
						break;
					case 325:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Unitech RH767UHF Write Tag", true, "1.2681");
						break;
					case 326:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Unitech RH767UHF Send Tag Password", true, "1.2682");
						break;
					case 327:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Unitech RH767UHF Get Parameter", true, "1.2683");
						break;
					case 328:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID Unitech RH767UHF Set Parameter", true, "1.2684");
						break;
					case 329:
						eventRunner.i2(actionParams[actionIndex], tempVars);
						break;
					case 330:
						eventRunner.H0(actionParams[actionIndex], tempVars);
						break;
					case 331:
						eventRunner.u0(actionParams[actionIndex], tempVars);
						break;
					case 332:
						eventRunner.C0(actionParams[actionIndex], tempVars);
						break;
					case 333:
						eventRunner.g(actionParams[actionIndex], tempVars);
						break;
					case 334:
						formDialog.drawLine(actionParams[actionIndex], tempVars);
						break;
					case 335:
						eventRunner.R2(actionParams[actionIndex], tempVars);
						break;
					case 336:
						formDialog.runTtsFile(actionParams[actionIndex], tempVars);
						break;
					case 337:
						formDialog.speakAsrText(actionParams[actionIndex], tempVars);
						break;
					case 338:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Connect", true, "1.2685");
						break;
					case 339:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Disconnect", true, "1.2686");
						break;
					case 340:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Get Value", true, "1.2687");
						break;
					case 341:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Set Value", true, "1.2688");
						break;
					case 342:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Execute", true, "1.2689");
						break;
					case 343:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Select Tag Type", true, "1.2690");
						break;
					case 344:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Get Tag ID List", true, "1.2691");
						break;
					case 345:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Select Tag", true, "1.2692");
						break;
					case 346:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Read Tag", true, "1.2693");
						break;
					case 347:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "NordicID Write Tag", true, "1.2694");
						break;
					case 348:
						eventRunner.x1(actionParams[actionIndex], tempVars);
						break;
					case 349:
						eventRunner.v1(actionParams[actionIndex], tempVars);
						break;
					case 358:
						if (looping && !isThrottle)
							return;
						formDialog.initCipherlabScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 359:
						// Uninitialisation calls such as this one are made on CMyFormDlg as a
						// class and receive no form instance. Codes 410, 561 and 661 instead pass
						// formDialog, and for 410 and 561 its uiHandler, explicitly.
						CMyFormDlg.uninitCipherlabScanner(actionParams[actionIndex], tempVars);
						break;
					case 360:
						formDialog.readScannerType(actionParams[actionIndex], tempVars);
						break;
					case 361:
						formDialog.resetScanner(actionParams[actionIndex], tempVars);
						break;
					case 362:
						formDialog.scanCipherlabBarcode(actionParams[actionIndex], tempVars);
						break;
					case 363:
						formDialog.configureScanner(actionParams[actionIndex], tempVars);
						break;
					case 364:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "CipherLab Get Scanner Preferences", true, "1.2695");
						break;
					case 365:
						formDialog.configureSymbologies(actionParams[actionIndex], tempVars);
						break;
					case 366:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "CipherLab Get Symbology Options", true, "1.2696");
						break;
					case 370:
						formDialog.setCellColor(actionParams[actionIndex], tempVars);
						break;
					case 372:
						eventRunner.O2(actionParams[actionIndex], tempVars);
						break;
					case 373:
						formDialog.getListControlCellColor(actionParams[actionIndex], tempVars);
						break;
					case 374:
						if (looping && !isThrottle)
							return;
						formDialog.enumerateMotorolaDevices(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 375:
						if (looping && !isThrottle)
							return;
						formDialog.initMotorolaScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 376:
						CMyFormDlg.uninitMotorolaScanner(actionParams[actionIndex], tempVars);
						break;
					case 377:
						formDialog.enableMotorolaScanner(actionParams[actionIndex], tempVars);
						break;
					case 378:
						formDialog.disableMotorolaScanner(actionParams[actionIndex], tempVars);
						break;
					case 379:
						if (looping && !isThrottle)
							return;
						formDialog.scanMotorolaBarcode(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 380:
						formDialog.readMotorolaCodes(actionParams[actionIndex], tempVars);
						break;
					case 381:
						formDialog.readMotorolaBarcodes(actionParams[actionIndex], tempVars);
						break;
					case 382:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Psion Scan Connect", true, "1.2697");
						break;
					case 383:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Psion Scan Disconnect", true, "1.2698");
						break;
					case 384:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Psion Scan Enable", true, "1.2699");
						break;
					case 385:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Psion Scan Disable", true, "1.2700");
						break;
					case 386:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Psion Scan Barcode", true, "1.2701");
						break;
					case 387:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Psion Scan Set Property", true, "1.2702");
						break;
					case 388:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Psion Scan Get Property", true, "1.2703");
						break;
					case 389:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Elrono Scan Enum Devices", true, "1.2703");
						break;
					case 390:
						formDialog.initElrono(actionParams[actionIndex], tempVars);
						break;
					case 391:
						CMyFormDlg.ElronoUninitialize(actionParams[actionIndex], tempVars);
						break;
					case 392:
						formDialog.elronoSetEnabled(actionParams[actionIndex], tempVars);
						break;
					case 393:
						formDialog.disableElronoScanner(actionParams[actionIndex], tempVars);
						break;
					case 394:
						formDialog.elronoRead(actionParams[actionIndex], tempVars);
						break;
					case 395:
						formDialog.setElronoSymbologies(actionParams[actionIndex], tempVars);
						break;
					case 396:
						formDialog.elronoReadCodes(actionParams[actionIndex], tempVars);
						break;
					case 397:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Elrono Scan Send Configuration Command", true, "1.2704");
						break;
					case 398:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Elrono Scan Get Configuration Command", true, "1.2705");
						break;
					case 399:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Capture All Keys", true, "1.2706");
						break;
					case 400:
						eventRunner.f3(actionParams[actionIndex], tempVars);
						break;
					case 401:
						eventRunner.g3(actionParams[actionIndex], tempVars);
						break;
					case 402:
						formDialog.setControlTarget(actionParams[actionIndex], tempVars, contextId);
						break;
					case 403:
						formDialog.setControlHiddenValue(actionParams[actionIndex], tempVars, contextId);
						break;
					case 404:
						eventRunner.N0(actionParams[actionIndex], tempVars);
						break;
					case 405:
						eventRunner.O0(actionParams[actionIndex], tempVars);
						break;
					case 406:
						eventRunner.P0(actionParams[actionIndex], tempVars);
						break;
					case 407:
						eventRunner.M0(actionParams[actionIndex], tempVars);
						break;
					case 408:
						eventRunner.r(actionParams[actionIndex], tempVars);
						break;
					case 409:
						if (looping && !isThrottle)
							return;
						formDialog.connectBarcodeScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 410:
						// A class-level call that receives the form and its uiHandler as
						// arguments; it is unguarded, so in looping mode it runs on the UI pass.
						CMyFormDlg.dispatchBarcodeDevice(actionParams[actionIndex], tempVars, formDialog, formDialog.uiHandler);
						break;
					case 411:
						formDialog.runForBarcodeDevice(actionParams[actionIndex], tempVars);
						break;
					case 412:
						formDialog.dispatchBarcodeCommand(actionParams[actionIndex], tempVars);
						break;
					case 413:
						if (looping && !isThrottle)
							return;
						formDialog.readBarcode(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 414:
						formDialog.configureBarcodeFormats(actionParams[actionIndex], tempVars);
						break;
					case 415:
						if (looping && !isThrottle)
							return;
						formDialog.readBarcodeIntoVars(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 416:
						eventRunner.I3(actionParams[actionIndex], tempVars);
						break;
					case 417:
						formDialog.initUnitechScanner(actionParams[actionIndex], tempVars);
						break;
					case 418:
						CMyFormDlg.uninitUnitechScanner(actionParams[actionIndex], tempVars);
						break;
					case 419:
						formDialog.enableUnitechScanner(actionParams[actionIndex], tempVars);
						break;
					case 420:
						formDialog.disableUnitechScanner(actionParams[actionIndex], tempVars);
						break;
					case 421:
						formDialog.readUnitechBarcode(actionParams[actionIndex], tempVars);
						break;
					case 422:
						formDialog.initHoneywellScanner(actionParams[actionIndex], tempVars);
						break;
					case 423:
						CMyFormDlg.uninitHoneywellScanner(actionParams[actionIndex], tempVars);
						break;
					case 424:
						formDialog.setHoneywellScanEnabled(actionParams[actionIndex], tempVars);
						break;
					case 425:
						formDialog.disableHoneywellScanner(actionParams[actionIndex], tempVars);
						break;
					case 426:
						formDialog.readHoneywellBarcode(actionParams[actionIndex], tempVars);
						break;
					case 427:
						formDialog.setHoneywellBarcodeTypes(actionParams[actionIndex], tempVars);
						break;
					case 428:
						formDialog.readHoneywellIds(actionParams[actionIndex], tempVars);
						break;
					case 429:
						eventRunner.F1(actionParams[actionIndex], tempVars);
						break;
					case 430:
						if (looping && !isThrottle)
							return;
						eventRunner.B0(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 431:
						formDialog.checkTableRecord(actionParams[actionIndex], tempVars);
						break;
					case 432:
						formDialog.hideControl(actionParams[actionIndex], tempVars);
						break;
					case 433:
						eventRunner.L3(actionParams[actionIndex], tempVars);
						break;
					case 434:
						eventRunner.V3(actionParams[actionIndex], tempVars);
						break;
					case 435:
						eventRunner.x0(actionParams[actionIndex], tempVars);
						break;
					case 436:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Get Task List", true, "1.2712");
						break;
					case 437:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Get Task Properties", true, "1.2713");
						break;
					case 438:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Set Task Properties", true, "1.2714");
						break;
					case 439:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Delete Task", true, "1.2715");
						break;
					case 440:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "Pocket Outlook Add Task", true, "1.2716");
						break;
					case 444:
						eventRunner.d0(actionParams[actionIndex], tempVars);
						break;
					case 445:
						eventRunner.h0(actionParams[actionIndex], tempVars);
						break;
					case 446:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "CipherLab RFID Connect", true, "1.2717");
						break;
					case 447:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "CipherLab RFID Disconnect", true, "1.2718");
						break;
					case 448:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "CipherLab RFID Reset", true, "1.2719");
						break;
					case 449:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "CipherLab RFID Read Tag ID", true, "1.2720");
						break;
					case 450:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "CipherLab RFID Read Tag Text", true, "1.2721");
						break;
					case 451:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "CipherLab RFID Write Tag Text", true, "1.2722");
						break;
					case 452:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Connect", true, "1.2723");
						break;
					case 453:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Disconnect", true, "1.2724");
						break;
					case 454:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Get Tag List", true, "1.2725");
						break;
					case 455:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Read Tag", true, "1.2726");
						break;
					case 456:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Write Tag", true, "1.2727");
						break;
					case 457:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Get Property", true, "1.2728");
						break;
					case 458:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Set Property", true, "1.2729");
						break;
					case 459:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Set Password", true, "1.2730");
						break;
					case 460:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Set Lock State", true, "1.2731");
						break;
					case 461:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION UHF Kill Tag", true, "1.2732");
						break;
					case 462:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION HF Connect", true, "1.2733");
						break;
					case 463:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION HF Disconnect", true, "1.2734");
						break;
					case 464:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION HF Get Tag List", true, "1.2735");
						break;
					case 465:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION HF Read Tag", true, "1.2736");
						break;
					case 466:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION HF Write Tag", true, "1.2737");
						break;
					case 467:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION HF Set Tag Type", true, "1.2738");
						break;
					case 468:
						eventRunner.Z2(actionParams[actionIndex], tempVars);
						break;
					case 469:
						formDialog.getListColumnWidth(actionParams[actionIndex], tempVars);
						break;
					case 470:
						formDialog.enableCipherlabScanner(actionParams[actionIndex], tempVars);
						break;
					case 471:
						formDialog.disableCipherlabScanner(actionParams[actionIndex], tempVars);
						break;
					case 472:
						formDialog.initDatalogicScanner(actionParams[actionIndex], tempVars);
						break;
					case 473:
						CMyFormDlg.uninitDatalogicScanner(actionParams[actionIndex], tempVars);
						break;
					case 474:
						formDialog.enableScanner2(actionParams[actionIndex], tempVars);
						break;
					case 475:
						formDialog.disableDatalogicScanner(actionParams[actionIndex], tempVars);
						break;
					case 476:
						if (looping && !isThrottle)
							return;
						formDialog.readDatalogicScan(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 477:
						formDialog.sendDatalogicCodes(actionParams[actionIndex], tempVars);
						break;
					case 478:
						formDialog.readDatalogicCodes(actionParams[actionIndex], tempVars);
						break;
					case 479:
						eventRunner.D0(actionParams[actionIndex], tempVars);
						break;
					case 480:
						eventRunner.W2(actionParams[actionIndex], tempVars);
						break;
					case 481:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION HF Get Tag Info", true, "1.2739");
						break;
					case 482:
						if (looping && !isThrottle)
							return;
						eventRunner.J1(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 483:
						eventRunner.K1(actionParams[actionIndex], tempVars);
						break;
					case 484:
						eventRunner.N1(actionParams[actionIndex], tempVars);
						break;
					case 485:
						eventRunner.Q1(actionParams[actionIndex], tempVars);
						break;
					case 486:
						eventRunner.U1(actionParams[actionIndex], tempVars);
						break;
					case 487:
						eventRunner.T1(actionParams[actionIndex], tempVars);
						break;
					case 488:
						eventRunner.S1(actionParams[actionIndex], tempVars);
						break;
					case 489:
						eventRunner.P1(actionParams[actionIndex], tempVars);
						break;
					case 490:
						eventRunner.k2(actionParams[actionIndex], tempVars);
						break;
					case 491:
						// Hands returnValues to the call and then stops the list without aborting,
						// so resultCode stays 1 and open blocks are popped on the next filtered
						// step.
						eventRunner.n2(actionParams[actionIndex], tempVars, returnValues);
						unwinding = true;
						break;
					case 492:
						eventRunner.M1(actionParams[actionIndex], tempVars);
						break;
					case 493:
						eventRunner.R1(actionParams[actionIndex], tempVars);
						break;
					case 494:
						formDialog.initM3Scanner(actionParams[actionIndex], tempVars);
						break;
					case 495:
						CMyFormDlg.uninitM3Scanner(actionParams[actionIndex], tempVars);
						break;
					case 496:
						formDialog.enableM3Scanner(actionParams[actionIndex], tempVars);
						break;
					case 497:
						formDialog.disableM3Scanner(actionParams[actionIndex], tempVars);
						break;
					case 498:
						if (looping && !isThrottle)
							return;
						formDialog.readScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 499:
						formDialog.sendM3Codes(actionParams[actionIndex], tempVars);
						break;
					case 500:
						if (looping && !isThrottle)
							return;
						formDialog.scanBarcodesToTargets(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 501:
						eventRunner.ActionNotSupported(actionParams[actionIndex], tempVars, "RFID PSION HF Execute Command", true, "1.2740");
						break;
					case 502:
						if (looping && !isThrottle)
							return;
						formDialog.initPidionScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 503:
						CMyFormDlg.uninitPidionScanner(actionParams[actionIndex], tempVars);
						break;
					case 504:
						formDialog.enableScanner(actionParams[actionIndex], tempVars);
						break;
					case 505:
						formDialog.disableScanner(actionParams[actionIndex], tempVars);
						break;
					case 506:
						formDialog.scanBarcode(actionParams[actionIndex], tempVars);
						break;
					case 507:
						formDialog.setPidionSymbologies(actionParams[actionIndex], tempVars);
						break;
					case 508:
						formDialog.readScannerSymbologies(actionParams[actionIndex], tempVars);
						break;
					case 509:
						eventRunner.L1(actionParams[actionIndex], tempVars);
						break;
					case 510:
						eventRunner.O1(actionParams[actionIndex], tempVars);
						break;
					case 511:
						if (looping && !isThrottle)
							return;
						eventRunner.RFID_NordicIDNUR_Connect(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 512:
						eventRunner.RFID_NordicIDNUR_Disconnect(actionParams[actionIndex], tempVars);
						break;
					case 513:
						eventRunner.RFID_NordicIDNUR_IsConnected(actionParams[actionIndex], tempVars);
						break;
					case 514:
						eventRunner.W1(actionParams[actionIndex], tempVars);
						break;
					case 515:
						eventRunner.X1(actionParams[actionIndex], tempVars);
						break;
					case 516:
						eventRunner.a2(actionParams[actionIndex], tempVars);
						break;
					case 517:
						eventRunner.d2(actionParams[actionIndex], tempVars);
						break;
					case 518:
						eventRunner.c2(actionParams[actionIndex], tempVars);
						break;
					case 519:
						eventRunner.Z1(actionParams[actionIndex], tempVars);
						break;
					case 520:
						eventRunner.Y1(actionParams[actionIndex], tempVars);
						break;
					case 521:
						eventRunner.V1(actionParams[actionIndex], tempVars);
						break;
					case 522:
						eventRunner.b2(actionParams[actionIndex], tempVars);
						break;
					case 523:
						if (looping && !isThrottle)
							return;
						formDialog.initDensoScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 524:
						CMyFormDlg.uninitDensoScanner(actionParams[actionIndex], tempVars);
						break;
					case 525:
						formDialog.enableDensoScanner(actionParams[actionIndex], tempVars);
						break;
					case 526:
						formDialog.disableDensoScanner(actionParams[actionIndex], tempVars);
						break;
					case 527:
						formDialog.scanDensoBarcode(actionParams[actionIndex], tempVars);
						break;
					case 528:
						formDialog.setDensoSymbologies(actionParams[actionIndex], tempVars);
						break;
					case 529:
						formDialog.readDensoSymbologies(actionParams[actionIndex], tempVars);
						break;
					case 530:
						formDialog.navigateBrowser(actionParams[actionIndex], tempVars);
						break;
					case 531:
						if (looping && !isThrottle)
							return;
						formDialog.readBrowserValue(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 532:
						formDialog.saveControlDraw(actionParams[actionIndex], tempVars);
						break;
					case 533:
						eventRunner.JSON_GetValue(actionParams[actionIndex], tempVars);
						break;
					case 534:
						eventRunner.JSON_GetArrayItemCount(actionParams[actionIndex], tempVars);
						break;
					case 535:
						eventRunner.JSON_GetArrayItem(actionParams[actionIndex], tempVars);
						break;
					case 536:
						eventRunner.JSON_GetNameList(actionParams[actionIndex], tempVars);
						break;
					case 537:
						formDialog.updateListControl(actionParams[actionIndex], tempVars);
						break;
					case 538:
						if (looping && !isThrottle)
							return;
						formDialog.addLooperRow(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 539:
						if (looping && !isThrottle)
							return;
						formDialog.deleteLooperLine(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 540:
						if (looping && !isThrottle)
							return;
						formDialog.retrieveFcmToken(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 541:
						formDialog.handleNotificationMessage(actionParams[actionIndex], tempVars);
						break;
					case 542:
						formDialog.loadNotificationMessage(actionParams[actionIndex], tempVars);
						break;
					case 543:
						formDialog.deleteLostMessages(actionParams[actionIndex], tempVars);
						break;
					case 544:
						formDialog.loadLostMessageIds(actionParams[actionIndex], tempVars);
						break;
					case 545:
						formDialog.showNotification(actionParams[actionIndex], tempVars);
						break;
					case 548:
						if (looping && !isThrottle)
							return;
						// The enable step is guarded while the disable step, code 549, is not, so
						// in looping mode they run on different passes.
						formDialog.SensorEnable(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 549:
						formDialog.SensorDisable(actionParams[actionIndex], tempVars);
						break;
					case 550:
						formDialog.NFCConnect(actionParams[actionIndex], tempVars);
						break;
					case 551:
						formDialog.NFCDisconnect(actionParams[actionIndex], tempVars);
						break;
					case 552:
						formDialog.NFCSetPublishingState(actionParams[actionIndex], tempVars);
						break;
					case 553:
						formDialog.NFCCreateNdefMessage(actionParams[actionIndex], tempVars);
						break;
					case 554:
						formDialog.NFCParseNdefMessage(actionParams[actionIndex], tempVars);
						break;
					case 555:
						formDialog.NFCGetTagType(actionParams[actionIndex], tempVars);
						break;
					case 556:
						formDialog.NFCReadTag(actionParams[actionIndex], tempVars);
						break;
					case 557:
						formDialog.NFCWriteTag(actionParams[actionIndex], tempVars);
						break;
					case 558:
						if (looping && !isThrottle)
							return;
						// A true result from synchronizeProject aborts the list, which makes it
						// one of the few calls here whose return value is used.
						if (eventRunner.synchronizeProject(actionParams[actionIndex], tempVars))
						{
							aborted = true;
							unwinding = true;
						}
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 559:
						if (looping && !isThrottle)
							return;
						formDialog.runBrowserScript(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 560:
						if (looping && !isThrottle)
							return;
						formDialog.initAcdScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 561:
						if (looping && !isThrottle)
							return;
						// Guarded even though it is a class-level call; the form and its uiHandler
						// are passed in.
						CMyFormDlg.uninitAcdInterface(actionParams[actionIndex], tempVars, formDialog, formDialog.uiHandler);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 562:
						if (looping && !isThrottle)
							return;
						formDialog.enableAcdScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 563:
						if (looping && !isThrottle)
							return;
						formDialog.disableAcdScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 564:
						if (looping && !isThrottle)
							return;
						formDialog.scanAcd(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 565:
						if (looping && !isThrottle)
							return;
						formDialog.sendAcdList(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 566:
						if (looping && !isThrottle)
							return;
						formDialog.readAcdSymbologies(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 567:
						eventRunner.JSON_ImportToTable(actionParams[actionIndex], tempVars);
						break;
					case 568:
						eventRunner.JSON_ExportFromTable(actionParams[actionIndex], tempVars);
						break;
					case 569:
						// When CDadosCarregados.m_nativeTTS is set, the call runs inline on
						// whichever pass reaches it. Only when it is null is the step deferred to
						// the throttle pass in looping mode. Codes 570 to 573 follow the same
						// rule.
						if (CDadosCarregados.m_nativeTTS != null)
						{
							eventRunner.Native_TTS_VoiceMessage(actionParams[actionIndex], tempVars);
							break;
						}
						if (looping && !isThrottle)
							return;
						eventRunner.Native_TTS_VoiceMessage(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 570:
						if (CDadosCarregados.m_nativeTTS != null)
						{
							eventRunner.Native_TTS_VoiceMessageSettings(actionParams[actionIndex], tempVars);
							break;
						}
						if (looping && !isThrottle)
							return;
						eventRunner.Native_TTS_VoiceMessageSettings(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 571:
						if (CDadosCarregados.m_nativeTTS != null)
						{
							eventRunner.Native_TTS_RepeatLastVoiceMessage(actionParams[actionIndex], tempVars);
							break;
						}
						if (looping && !isThrottle)
							return;
						eventRunner.Native_TTS_RepeatLastVoiceMessage(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 572:
						if (CDadosCarregados.m_nativeTTS != null)
						{
							eventRunner.Native_TTS_SetLanguageVoice(actionParams[actionIndex], tempVars);
							break;
						}
						if (looping && !isThrottle)
							return;
						eventRunner.Native_TTS_SetLanguageVoice(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 573:
						if (CDadosCarregados.m_nativeTTS != null)
						{
							eventRunner.Native_TTS_StopSpeaking(actionParams[actionIndex], tempVars);
							break;
						}
						if (looping && !isThrottle)
							return;
						eventRunner.Native_TTS_StopSpeaking(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 574:
						if (looping && !isThrottle)
							return;
						eventRunner.Native_ASR_ActivateRecognizer(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 575:
						eventRunner.Native_ASR_StopRecognizer(actionParams[actionIndex], tempVars);
						break;
					case 576:
						if (looping && !isThrottle)
							return;
						eventRunner.Native_ASR_SetLanguage(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 577:
						if (looping && !isThrottle)
							return;
						formDialog.Bluetooth_StartDeviceDiscovery(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 578:
						formDialog.Bluetooth_StopDeviceDiscovery(actionParams[actionIndex], tempVars);
						break;
					case 579:
						if (looping && !isThrottle)
							return;
						formDialog.Bluetooth_PairDevice(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 580:
						formDialog.Bluetooth_IsDevicePaired(actionParams[actionIndex], tempVars);
						break;
					case 581:
						formDialog.initPointMobileScanner(actionParams[actionIndex], tempVars);
						break;
					case 582:
						CMyFormDlg.uninitPointMobileScanner(actionParams[actionIndex], tempVars);
						break;
					case 583:
						formDialog.setPointMobileTarget(actionParams[actionIndex], tempVars);
						break;
					case 584:
						formDialog.disablePointMobileScanner(actionParams[actionIndex], tempVars);
						break;
					case 585:
						if (looping && !isThrottle)
							return;
						formDialog.readPointMobileScan(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 586:
						formDialog.sendPointMobileData(actionParams[actionIndex], tempVars);
						break;
					case 587:
						formDialog.readPointMobileIds(actionParams[actionIndex], tempVars);
						break;
					case 588:
						formDialog.initNewlandScanner(actionParams[actionIndex], tempVars);
						break;
					case 589:
						CMyFormDlg.uninitNewlandScanner(actionParams[actionIndex], tempVars);
						break;
					case 590:
						formDialog.enableScanner3(actionParams[actionIndex], tempVars);
						break;
					case 591:
						formDialog.disableNewlandScanner(actionParams[actionIndex], tempVars);
						break;
					case 592:
						if (looping && !isThrottle)
							return;
						formDialog.readNewlandScan(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 593:
						formDialog.newlandScan(actionParams[actionIndex], tempVars);
						break;
					case 594:
						formDialog.readScanCodes(actionParams[actionIndex], tempVars);
						break;
					case 595:
						eventRunner.G(actionParams[actionIndex], tempVars);
						break;
					case 596:
						eventRunner.F3(actionParams[actionIndex], tempVars);
						break;
					case 597:
						eventRunner.z0(actionParams[actionIndex], tempVars);
						break;
					case 598:
						eventRunner.GetFileInformation(actionParams[actionIndex], tempVars);
						break;
					case 599:
						if (looping && !isThrottle)
							return;
						eventRunner.b(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 600:
						if (looping && !isThrottle)
							return;
						formDialog.setLooperProperty(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 602:
						if (looping && !isThrottle)
							return;
						formDialog.pickFile(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 603:
						if (looping && !isThrottle)
							return;
						formDialog.shareFile(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 604:
						if (looping && !isThrottle)
							return;
						formDialog.waitForPendingOperations(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 605:
						eventRunner.B(actionParams[actionIndex], tempVars);
						break;
					case 606:
						eventRunner.x(actionParams[actionIndex], tempVars);
						break;
					case 607:
						eventRunner.A(actionParams[actionIndex], tempVars);
						break;
					case 608:
						eventRunner.w(actionParams[actionIndex], tempVars);
						break;
					case 609:
						eventRunner.j3(actionParams[actionIndex], tempVars);
						break;
					case 610:
						eventRunner.D3(actionParams[actionIndex], tempVars);
						break;
					case 611:
						if (looping && !isThrottle)
							return;
						eventRunner.H2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 612:
						formDialog.ScrollArea_SetSectionProperty(actionParams[actionIndex], tempVars);
						break;
					case 613:
						eventRunner.r0(actionParams[actionIndex], tempVars);
						break;
					case 614:
						eventRunner.E3(actionParams[actionIndex], tempVars);
						break;
					case 615:
						if (looping && !isThrottle)
							return;
						eventRunner.o1(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 616:
						formDialog.connectNordicIdBarcode(actionParams[actionIndex], tempVars);
						break;
					case 617:
						CMyFormDlg.NordicID_Scan_Disconnect(actionParams[actionIndex], tempVars);
						break;
					case 618:
						formDialog.enableNordicScan(actionParams[actionIndex], tempVars);
						break;
					case 619:
						formDialog.disableNordicScan(actionParams[actionIndex], tempVars);
						break;
					case 620:
						formDialog.scanNordicId(actionParams[actionIndex], tempVars);
						break;
					case 621:
						formDialog.setNordicIdTags(actionParams[actionIndex], tempVars);
						break;
					case 622:
						formDialog.readNordicIdTags(actionParams[actionIndex], tempVars);
						break;
					case 623:
						if (looping && !isThrottle)
							return;
						eventRunner.c(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 624:
						eventRunner.CheckInternetConnection(actionParams[actionIndex], tempVars);
						break;
					case 625:
						eventRunner.q3(actionParams[actionIndex], tempVars);
						break;
					case 626:
						eventRunner.t3(actionParams[actionIndex], tempVars);
						break;
					case 627:
						eventRunner.z1(actionParams[actionIndex], tempVars);
						break;
					case 628:
						formDialog.Tab_SetTabProperty(actionParams[actionIndex], tempVars);
						break;
					case 629:
						if (looping && !isThrottle)
							return;
						eventRunner.Y2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 630:
						eventRunner.f1(actionParams[actionIndex], tempVars);
						break;
					case 631:
						eventRunner.A3(actionParams[actionIndex], tempVars);
						break;
					case 632:
						if (looping && !isThrottle)
						{
							// The reverse of code 54. The UI-pass call passes false, and a result
							// of 1 defers the step while any other result completes it there. The
							// throttle or single pass then calls with true.
							if (eventRunner.p2(actionParams[actionIndex], tempVars, contextId, false) == 1)
								return;

							break;
						}

						eventRunner.p2(actionParams[actionIndex], tempVars, contextId, true);

						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 633:
						eventRunner.C3(actionParams[actionIndex], tempVars);
						break;
					case 634:
						formDialog.getMediaPlayerState(actionParams[actionIndex], tempVars);
						break;
					case 635:
						formDialog.getMediaPlayerText(actionParams[actionIndex], tempVars);
						break;
					case 636:
						formDialog.MediaPlayer_GetInformation(actionParams[actionIndex], tempVars);
						break;
					case 637:
						formDialog.Bluetooth_UnpairDevice(actionParams[actionIndex], tempVars);
						break;
					case 638:
						formDialog.Bluetooth_ConnectHeadset(actionParams[actionIndex], tempVars);
						break;
					case 639:
						formDialog.Bluetooth_DisconnectHeadset(actionParams[actionIndex], tempVars);
						break;
					case 640:
						if (looping && !isThrottle)
							return;
						eventRunner.B1(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 641:
						if (looping && !isThrottle)
							return;
						// A result of -1 aborts the list, as with codes 47, 226 and 77.
						if (eventRunner.V0(actionParams[actionIndex], tempVars) == -1)
						{
							aborted = true;
							unwinding = true;
						}
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 642:
						// The only call that receives this looper itself, as its third argument.
						eventRunner.G3(actionParams[actionIndex], tempVars, this);
						break;
					case 643:
						if (looping && !isThrottle)
							return;
						formDialog.BluetoothLE_StartScanning(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 644:
						formDialog.BluetoothLE_StopScanning(actionParams[actionIndex], tempVars);
						break;
					case 645:
						if (looping && !isThrottle)
							return;
						formDialog.BluetoothLE_ConnectToDevice(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 646:
						formDialog.BluetoothLE_DisconnectFromDevice(actionParams[actionIndex], tempVars);
						break;
					case 647:
						formDialog.BluetoothLE_ServiceGetList(actionParams[actionIndex], tempVars);
						break;
					case 648:
						formDialog.BluetoothLE_CharacteristicGetList(actionParams[actionIndex], tempVars);
						break;
					case 649:
						if (looping && !isThrottle)
							return;
						formDialog.BluetoothLE_CharacteristicWrite(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 650:
						if (looping && !isThrottle)
							return;
						formDialog.BluetoothLE_CharacteristicRead(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 651:
						formDialog.BluetoothLE_DescriptorGetList(actionParams[actionIndex], tempVars);
						break;
					case 652:
						if (looping && !isThrottle)
							return;
						formDialog.BluetoothLE_DescriptorWrite(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 653:
						if (looping && !isThrottle)
							return;
						formDialog.BluetoothLE_DescriptorRead(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 654:
						if (looping && !isThrottle)
							return;
						formDialog.BeaconScannerInitialize(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 655:
						formDialog.BeaconScannerUnInitialize(actionParams[actionIndex], tempVars);
						break;
					case 656:
						formDialog.BeaconScannerStartMonitoring(actionParams[actionIndex], tempVars);
						break;
					case 657:
						formDialog.BeaconScannerStopMonitoring(actionParams[actionIndex], tempVars);
						break;
					case 658:
						formDialog.BeaconScannerStartRanging(actionParams[actionIndex], tempVars);
						break;
					case 659:
						formDialog.BeaconScannerStopRanging(actionParams[actionIndex], tempVars);
						break;
					case 660:
						if (looping && !isThrottle)
							return;
						formDialog.connectRfid(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 661:
						if (looping && !isThrottle)
							return;
						// A class-level call that takes the form as an explicit argument; it is
						// guarded like the other RFID steps from 660 to 675.
						CMyFormDlg.startRfidScan(actionParams[actionIndex], tempVars, formDialog);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 662:
						if (looping && !isThrottle)
							return;
						formDialog.rfidStartOperation(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 663:
						if (looping && !isThrottle)
							return;
						formDialog.readRfidTag2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 664:
						if (looping && !isThrottle)
							return;
						formDialog.startRfidIfConnected(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 665:
						if (looping && !isThrottle)
							return;
						formDialog.rfidWrite(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 666:
						if (looping && !isThrottle)
							return;
						formDialog.rfidSecondOperation(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 667:
						if (looping && !isThrottle)
							return;
						formDialog.checkRfidConnected(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 668:
						if (looping && !isThrottle)
							return;
						formDialog.rfidInventory(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 669:
						if (looping && !isThrottle)
							return;
						formDialog.rfidRead(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 670:
						if (looping && !isThrottle)
							return;
						formDialog.rfidOperation(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 671:
						if (looping && !isThrottle)
							return;
						formDialog.stopRfidRead(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 672:
						if (looping && !isThrottle)
							return;
						formDialog.runRfidAction(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 673:
						if (looping && !isThrottle)
							return;
						formDialog.startRfidRead(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 674:
						if (looping && !isThrottle)
							return;
						formDialog.rfidRead2(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 675:
						if (looping && !isThrottle)
							return;
						formDialog.executeRfidAction(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 676:
						eventRunner.GPIO_GetList(actionParams[actionIndex], tempVars);
						break;
					case 677:
						eventRunner.GPIO_Open(actionParams[actionIndex], tempVars);
						break;
					case 678:
						eventRunner.GPIO_Close(actionParams[actionIndex], tempVars);
						break;
					case 679:
						eventRunner.GPIO_GetValue(actionParams[actionIndex], tempVars);
						break;
					case 680:
						eventRunner.GPIO_SetValue(actionParams[actionIndex], tempVars);
						break;
					case 681:
						eventRunner.GPIO_SetPinMode(actionParams[actionIndex], tempVars);
						break;
					case 682:
						eventRunner.GPIO_ConfigInputEvent(actionParams[actionIndex], tempVars);
						break;
					case 683:
						if (looping && !isThrottle)
							return;
						formDialog.initCortexScanner(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 684:
						formDialog.cortexUninitialize(actionParams[actionIndex], tempVars);
						break;
					case 685:
						formDialog.cortexPreview(actionParams[actionIndex], tempVars);
						break;
					case 686:
						formDialog.cortexStartDecoding(actionParams[actionIndex], tempVars);
						break;
					case 687:
						formDialog.stopCortexDecoding(actionParams[actionIndex], tempVars);
						break;
					case 688:
						if (looping && !isThrottle)
							return;
						formDialog.cortexScanBarcode(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 689:
						formDialog.setCortexCodes(actionParams[actionIndex], tempVars);
						break;
					case 690:
						formDialog.readCortexScanCodes(actionParams[actionIndex], tempVars);
						break;
					case 691:
						formDialog.runCortexScan(actionParams[actionIndex], tempVars);
						break;
					case 692:
						formDialog.readCortexSymbology(actionParams[actionIndex], tempVars);
						break;
					case 693:
						if (looping && !isThrottle)
							return;
						formDialog.enableBarcodeDevice(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 694:
						if (looping && !isThrottle)
							return;
						formDialog.scanByBarcodeDevice(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 695:
						formDialog.NFCTagSendCommand(actionParams[actionIndex], tempVars);
						break;
					case 696:
						if (looping && !isThrottle)
							return;
						formDialog.initInAppPurchase(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 697:
						formDialog.CMyFormDlg_eButton_InAppPurchaseCancelClick(actionParams[actionIndex], tempVars);
						break;
					case 698:
						if (looping && !isThrottle)
							return;
						formDialog.checkInAppConnected(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 699:
						if (looping && !isThrottle)
							return;
						formDialog.getProductsInfo(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 700:
						if (looping && !isThrottle)
							return;
						formDialog.getPurchasesInfo(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 701:
						if (looping && !isThrottle)
							return;
						formDialog.makePurchase(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 702:
						if (looping && !isThrottle)
							return;
						formDialog.consumePurchase(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 703:
						eventRunner.AppCenterSetEnabledState(actionParams[actionIndex], tempVars);
						break;
					case 704:
						eventRunner.AppCenterSetProperty(actionParams[actionIndex], tempVars);
						break;
					case 705:
						eventRunner.AppCenterLogEvent(actionParams[actionIndex], tempVars);
						break;
					case 706:
						eventRunner.AppCenterGenerateAppCrash(actionParams[actionIndex], tempVars);
						break;
					case 707:
						eventRunner.GS1_EPC_Encode(actionParams[actionIndex], tempVars);
						break;
					case 708:
						eventRunner.GS1_EPC_Decode(actionParams[actionIndex], tempVars);
						break;
					case 709:
						if (looping && !isThrottle)
							return;
						formDialog.startSmsRetrieval(actionParams[actionIndex], tempVars);
						if (isThrottle)
						{
							actionIndex++;
							return;
						}
						break;
					case 710:
						formDialog.BluetoothLE_CharacteristicSetNotification(actionParams[actionIndex], tempVars);
						break;
					case 711:
						formDialog.BluetoothLE_CharacteristicGetProperties(actionParams[actionIndex], tempVars);
						break;
					case 712:
						eventRunner.a1(actionParams[actionIndex], tempVars);
						break;
					case 713:
						eventRunner.Z0(actionParams[actionIndex], tempVars);
						break;
					// Codes with no case, for example 18, 19 and 37, fall here and are stepped
					// over without changing any state except resultCode.
					default:
						break;
					}
				}
			}

			// The shared increment. It also runs after steps filtered out by group, during
			// unwinding, and after jumps, which is why jumps store the position before their
			// target.
			actionIndex++;
		}
	}
}
