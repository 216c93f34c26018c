package com.milerel.kclientlibv50;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import com.milerel.external.kclientv50.KExternalScannerAPI;
import com.milerel.external.kclientv50.KExternalScannerAPIException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class CMyFormDlg extends Activity {

	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
	static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;


	int actionCodes[];

	int mappedKeyCodes[];

	String title;

	int requestCode;
	public int m_pageNumber;
	volatile int dialogResult;

	int backgroundColor;
	String imagePath;
	int backgroundMode;

	volatile boolean cancelled;


	volatile boolean running;

	boolean loaded;
	int blinkTimes;
	int blinkDelay;
	boolean blinkStopped;
	ActionParametersType actionParams[];
	final Handler uiHandler = new Handler();

	CExpressionParser expressionParser = new CExpressionParser(this);


	CMyFormDlg parentForm = null;

	CMyContainerItems containerItems = null;

	String pendingText = "";

	volatile boolean busy2 = false;
	Runnable pendingRunnable = null;
	Runnable finishTask = null;
	String lastMessage2 = "";

	int tableCount = 0;
	st_FormLoadedTables loadedTables[] = null;


	String fieldValues[] = new String[100];
	boolean booleanValues[] = new boolean[100];

	volatile Object lock = new Object();
	volatile Object dialogLock = new Object();

	volatile TempVars tempVars = null;
	volatile st_kalipso_error pendingError = null;

	volatile int activityResultCode;
	volatile Intent pendingIntent = null;

	volatile MyRunnable formRunnable = null;

	volatile boolean activityPending;
	boolean formFlag = false;
	Object resultLock = new Object();
	boolean actionsReady;

	boolean alternateLayout;
	boolean editMode = false;
	String lastMessage = "";
	boolean started;
	boolean paused;
	boolean destroyed = false;
	boolean keyboardShown;
	boolean orientationLocked;
	boolean adjustWindowSize = false;
	int decorHeight = 0;
	boolean formVisible = true;
	boolean busy = false;


	boolean isBusy = false;


	boolean ready = false;
	boolean activityLaunched = true;
	boolean closing = false;

	ImageView imageView = null;
	Bitmap backdropBitmap = null;
	Bitmap backgroundBitmap = null;

	int displayX[] = new int[2];
	int displayY[] = new int[2];
	int widths[] = new int[2];
	int heights[] = new int[2];
	int originalX[] = new int[2];
	int originalY[] = new int[2];

	public int m_widthOriginal[] = new int[2];
	public int m_heightOriginal[] = new int[2];

	double numericValues[] = new double[2];
	double heightScales[] = new double[2];

	int designWidth = 0;
	int designHeight = 0;
	int bottomBarHidden = 0;

	int bottomBarInset = 0;

	double widthRatio = 1.0;
	double heightRatio = 1.0;
	int leftCoords[] = new int[2];
	int pageOffsetY[] = new int[2];
	int mappedKeyCount = 0;
	KeyEvent lastKeyEvent = null;

	Runnable pendingRunnables[] = new Runnable[10];
	public final KEventQueue m_KEventQueue = new KEventQueue();
	String errorText = null;


	CMyStatusWindow statusWindow = null;

	ReentrantLock idleLock = new ReentrantLock();
	Runnable pendingRunnable2 = null;

	boolean initialized = false;

	ValueCallback<Uri[]> filePathCallback = null;
	ValueCallback<Uri> fileChooserCallback = null;
	boolean inputPending = false;

	AtomicInteger activeRequests = new AtomicInteger(0);

	boolean adjustResizeInput = false;
	MyRunnable pendingRunnable3 = null;
	MyRunnable cancelCallback = null;

	boolean asrEnabled = false;
	int lastWindowSize[] = new int[2];
	boolean hasFocus = false;


	CMyFormPresentation presentation = null;

	BroadcastReceiver connectionReceiver = null;

	/**
	 * Sets every permission and action flag to true, so a form allows everything unless a later
	 * step turns a flag off.
	 */
	public CMyFormDlg() {
		this.retryCount = 0;
		this.currentIndex = 0;
		this.changed = false;
		this.isBusy = false;
		this.closing = false;
		// Both scale pairs start at 1.0, meaning no scaling until the real sizes are known.
		this.numericValues[0] = 1.0D;
		this.numericValues[1] = 1.0D;
		this.heightScales[0] = 1.0D;
		this.heightScales[1] = 1.0D;
		this.allowsNavigateBack = true;
		this.demoChecked = true;
		this.acceptsInput = true;
		this.allowsZoom = true;
		this.allowsScroll = true;
		this.allowsEdit = true;
		this.allowsDelete = true;
		this.allowsSave = true;
		this.m_hasEvent_X24 = true;
		this.allowsPrint = true;
		this.allowsSearch = true;
		this.allowsFilter = true;
		this.allowsSort = true;
		this.allowsRefresh = true;
		this.allowsExport = true;
		this.allowsImport = true;
		this.allowsSelect = true;
		this.allowsDrag = true;
		this.allowsRotate = true;
		this.allowsClose = true;
		this.allowsHelp = true;
		this.allowsUndo = true;
		this.allowsRedo = true;
		this.allowsCopy = true;
		this.formActive = true;
		this.allowsPaste = true;
		this.allowsCut = true;
		this.allowsInsert = true;
		this.allowsCancel = true;
		this.allowsConfirm = true;
		this.allowsNew = true;
		this.allowsOpen = true;
		this.allowsLogout = true;
		this.actionFlagA1 = true;
		this.actionFlagA2 = true;
		this.actionFlagA3 = true;
		this.actionFlagA4 = true;
		this.actionFlagA5 = true;
		this.actionFlagA6 = true;
		this.actionFlagA7 = true;
		this.actionFlagA8 = true;
		this.actionFlagA9 = true;
		this.actionFlagA10 = true;
		this.actionFlagA11 = true;
		this.actionFlagA12 = true;
		this.allowsCapture = true;
		this.allowsScan = true;
		this.allowsPrintPreview = true;
		this.allowsEmail = true;
		this.allowsCall = true;
		// All 100 slots start as an empty string and true, never null, so callers can read any
		// index in the range 0 to 99 without a null check.
		for (int i = 0; i < 100; i++) {
			this.fieldValues[i] = "";
			this.booleanValues[i] = true;
		}
		for (int i = 0; i < 10; i++)
			this.pendingRunnables[i] = null;
	}

	// Handles Bluetooth disconnection, discovery and bonding events
	private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		// Handles four Bluetooth broadcasts: ACL disconnect, device found, discovery finished, and
		// bond state changed. Any other action is ignored.
		public void onReceive(Context context, Intent intent) {
			String str1 = intent.getAction();

			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(str1)) {
				BluetoothDevice device = null;
				for (int i = 0; i < 10; i++) {
					if (CDadosCarregados.m_socketMode[i] != 3) {
						continue;
					}
					if (CDadosCarregados.m_socketBT[i] == null) {
						continue;
					}
					// The device extra is read only once, and only after a slot is found in mode 3
					// with an open Bluetooth socket.
					if (device == null) {
						device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					}
					// Closing one slot may throw, but the catch keeps the loop going so every
					// other matching slot is still checked.
					try {
						// Addresses are compared ignoring case, so every slot bound to the
						// disconnected device is closed, not just the first.
						if (!CDadosCarregados.m_socketBT[i].getRemoteDevice().getAddress()
								.equalsIgnoreCase(device.getAddress())) {
							continue;
						}
						CDadosCarregados.m_socketBT[i].close();
					} catch (Exception localException) {
					}
				}
			} else if (BluetoothDevice.ACTION_FOUND.equals(str1)) {
				// Found devices are passed on only while a discovery listener is registered.
				// Intents without a device are dropped.
				if (CDadosCarregados.m_bluetoothDiscovery != null) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (device != null) {
						CDadosCarregados.m_bluetoothDiscovery.DeviceDiscovered(device);
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(str1)) {
				if (CDadosCarregados.m_bluetoothDiscovery != null)
					CDadosCarregados.m_bluetoothDiscovery.DiscoveryFinished();
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(str1)) {
				if (CDadosCarregados.m_bluetoothBond != null && CDadosCarregados.m_bluetoothBond.bondResult != null) {
					// The default 10 is BOND_NONE, so a missing extra counts as a failed bond.
					if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 10) == BluetoothDevice.BOND_BONDED) {
						CDadosCarregados.m_bluetoothBond.bondResult.set(1);
					} else if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 10)
							!= BluetoothDevice.BOND_BONDING) {
						CDadosCarregados.m_bluetoothBond.bondResult.set(-1);
					}
				}
			}
		}
	};

	// Handles push notification messages: runs the form event if the form is active,
	// otherwise optionally saves the message and shows a notification
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context,
				Intent intent) {
			CMyFormDlg theForm = CDadosCarregados.m_topForm;
			// If the top form is not active, the event falls back to this form. If neither is
			// active, the message is handled without running a form event.
			if (!theForm.formActive) {
				theForm = CMyFormDlg.this;
			}
			if (theForm.formActive) {
				CEventRunner runner = new CEventRunner(theForm.uiHandler, theForm);
				runner.enabled = false;
				// The notification and the clearing of the message happen in the callback, so they
				// run only after the form event "S_(13)" has been dispatched.
				runner.runInBackground( theForm.m_pageNumber,-2, "S_(13)", new MyRunnable() {
					public void MyRun() {
						if (CDadosCarregados.GCM_NOTIFICATION_NOTIFY) {
							MyFcmListenerService.sendNotification(CMyFormDlg.this, CDadosCarregados.GCM_NOTIFICATION_MESSAGE);
						}
						CDadosCarregados.GCM_NOTIFICATION_MESSAGE = null;
					}
				});
				return;
			}
			// From here on no form is active, so the message can only be kept or announced,
			// depending on project settings.
			final CDataBaseRecordset rec = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
			// Only the value 1 turns on saving. A missing or other value skips it.
			if (CUtil.StringToInt(CUtil.GetProjectParam(rec, "PUSH_NOTIFICATION_SAVE_LOST_MESSAGES", null)) == 1) {
				MyFcmListenerService.saveLostMessage(context, CDadosCarregados.GCM_NOTIFICATION_MESSAGE);
			}
			if (CDadosCarregados.GCM_NOTIFICATION_NOTIFY) {
				MyFcmListenerService.sendNotification(CMyFormDlg.this, CDadosCarregados.GCM_NOTIFICATION_MESSAGE);
			}
			// The message is cleared on both paths, so each push message is consumed once.
			CDadosCarregados.GCM_NOTIFICATION_MESSAGE = null;
		}
	};

	int retryCount;
	int currentIndex;
	boolean changed;

	boolean allowsNavigateBack;
	boolean demoChecked;

	boolean acceptsInput;

	boolean allowsZoom;
	boolean allowsScroll;
	boolean allowsEdit;
	boolean allowsDelete;
	boolean allowsSave;
	public boolean m_hasEvent_X24;
	boolean allowsPrint;
	boolean allowsSearch;
	boolean allowsFilter;
	boolean allowsSort;


	boolean allowsRefresh;


	boolean allowsExport;



	boolean allowsImport;



	boolean allowsSelect;




	boolean allowsDrag;



	boolean allowsRotate;



	boolean allowsClose;



	boolean allowsHelp;




	boolean allowsUndo;

	boolean allowsRedo;
	boolean allowsCopy;
	boolean formActive;
	boolean allowsPaste;
	boolean allowsCut;
	boolean allowsInsert;
	boolean allowsCancel;
	boolean allowsConfirm;
	boolean allowsNew;
	boolean allowsOpen;
	boolean allowsLogout;
	boolean actionFlagA1;
	boolean actionFlagA2;
	boolean actionFlagA3;
	boolean actionFlagA4;
	boolean actionFlagA5;
	boolean actionFlagA6;
	boolean actionFlagA7;
	boolean actionFlagA8;
	boolean actionFlagA9;
	boolean actionFlagA10;
	boolean actionFlagA11;
	boolean actionFlagA12;
	boolean allowsCapture;
	boolean allowsScan;
	boolean allowsPrintPreview;
	boolean allowsEmail;
	boolean allowsCall;

	/**
	 * Disconnects the external scanner, unloads its jar, and clears the global scanner state. When
	 * no scanner is connected, this only clears the error state.
	 */
	static void disconnectScanner(ActionParametersType action, TempVars tempVars) {
		KExternalScannerAPI externalScannerAPI = CDadosCarregados.m_externalScannerAPI;
		if (externalScannerAPI != null) {
			try {
				// If Disconnect throws, the method returns with the error set and the global API
				// references left in place.
				externalScannerAPI.Disconnect(CDadosCarregados.m_topForm, "");
			} catch (KExternalScannerAPIException ex) {
				CDadosCarregados.SetError(getErrorState(tempVars), -1, "Error disconnecting from scanner!\r\n" + CUtil.ExceptionMessage(ex), "1.2421", action.actionId);
				return;
			} catch (Exception ex) {
				CDadosCarregados.SetError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" +
						CUtil.ExceptionMessage(ex) +
						((ex.getCause() != null) ?
							("\r\n" + ex.getCause().toString()) : ""), "1.2422", action.actionId);
				return;
			}
			// An empty jar path means nothing is loaded, so unloading is skipped.
			if (CDadosCarregados.m_externalScannerJarFilePath.length() > 0) {
				try {
					KJarManager.unloadJar(CDadosCarregados.m_topForm, CDadosCarregados.m_externalScannerJarFilePath);
				} catch (Exception ex) {
					CDadosCarregados.SetError(getErrorState(tempVars), -1, "Error unloading file!\r\n" + CUtil.ExceptionMessage(ex), "1.2550", action.actionId);
					return;
				}
			}
			// These globals are reset only after both the disconnect and the unload have
			// succeeded.
			CDadosCarregados.m_externalScannerAPI = null;
			CDadosCarregados.m_externalScannerEvents = null;
			CDadosCarregados.m_externalScannerJarFilePath = "";
		}
		// This is reached only on success or when no scanner exists. Every failure path returns
		// earlier with its error kept.
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

}
