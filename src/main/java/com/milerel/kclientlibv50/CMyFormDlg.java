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
import android.widget.Toast;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import java.util.HashMap;
import android.Manifest;
import android.location.LocationManager;
import androidx.core.location.LocationManagerCompat;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.Calendar;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import android.text.Editable;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.content.ActivityNotFoundException;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BarcodeFormat;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.journeyapps.barcodescanner.CaptureActivity;
import android.content.pm.ActivityInfo;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import android.provider.MediaStore;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.view.Display;
import com.StarMicronics.jasura.JABarcodeReader;
import com.milerel.external.kclientv50.KExternalRfidAPI.MemoryBank;
import android.content.ClipData;
import android.content.res.Configuration;
import android.speech.RecognizerIntent;
import android.view.ViewTreeObserver;
import com.google.android.gms.security.ProviderInstaller;
import com.milerel.external.kclientv50.KExternalEventsHandler;
import android.nfc.NfcAdapter;
import android.view.MotionEvent;

// Activity that displays a project form.
@SuppressWarnings("deprecation")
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

	String subProjectPrefix = "";

	volatile boolean eventRunning = false;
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
	boolean systemBarVisible;

	boolean alternateLayout;
	boolean editMode = false;
	String pageOrientations = "";
	boolean started;
	boolean paused;
	boolean destroyed = false;
	boolean keyboardShown;
	boolean orientationLocked;
	boolean adjustWindowSize = false;
	int decorHeight = 0;
	boolean formVisible = true;


	boolean billingFlowActive = false;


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
	Runnable idleRunnable = null;

	boolean initialized = false;

	ValueCallback<Uri[]> filePathCallback = null;
	ValueCallback<Uri> fileChooserCallback = null;
	boolean inputPending = false;

	AtomicInteger activeRequests = new AtomicInteger(0);

	boolean adjustResizeInput = false;
	MyRunnable smsConsentRunnable = null;
	MyRunnable cancelCallback = null;

	boolean asrEnabled = false;
	int lastWindowSize[] = new int[2];
	boolean hasFocus = false;


	CMyFormPresentation presentation = null;

	BroadcastReceiver connectionReceiver = null;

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

	boolean m_stateFlag;
	Bitmap m_bitmap;

  volatile int
    idleCount,m_formState;
   boolean optionFlag;
   String savedText;
   MyRunnable runnable;
	boolean fullScreen;
	boolean pickingFile;
	boolean resultExpected;
	boolean layoutRefreshPending;

	Object cachedObject = new Object();
    boolean allowPan;
    boolean allowZoom;
    boolean titleBarShown;
    boolean bottomBarHidden;
    boolean resizePending;
    int leftMargin;
    String[] pageTexts;
    boolean stateFlag;
    String pictureFileName;
    boolean blinkActive;
    int[] pageIndexes;
    int activeIndex;
    boolean useLayouts;

    boolean awaitingResult; // tells if we need to get a result from a launched activity

	int blinkValues[];

	private BroadcastReceiver m_PointMobileBroadcastReceiver;
	int stateValue;
	boolean actionFlag;
    boolean permissionPending;
    boolean statusFlag;

    int stateCode;
    boolean pausedFlag;
    boolean resumedFlag;
    boolean closedFlag;
    boolean loadedFlag;
    boolean changedFlag;
	int[] primaryIndices;
	int[] secondaryIndices;
	boolean isCurrentWrkPage;
	boolean containsMenuBar;
	boolean isLocked;
	boolean readOnly;
	boolean scanActive; // true while a barcode scanning activity is running
	String coreFormVar;
	Runnable searchDelayRunnable;
	boolean allowsInfo;

	boolean okWasPressed;

    volatile boolean busy;
    Runnable pendingTask;
    private BroadcastReceiver localBroadcastReceiver;
	boolean externalActivityRunning;
	boolean voiceWaiting; //Reconhecimento de voz em espera
	volatile st_kalipso_error lastError;
	boolean formEventsEnabled;


	boolean isServiceForm; // set by KService on a form that shows no page
	int lastPlane; // highest plane used by the form's controls
	boolean m_keyboardDisabled;
	boolean m_notFocusable;
	boolean m_autoRefresh;
	Activity keyboardDialog; // the input dialog open over this form

	public enum FormEventMode
	{
		UNDEFINED,
		Top,
		First,
		TopestWithEvent,
		TopOrFirst,
		All;

		// Maps the stored value to a mode; unknown values give UNDEFINED.
		static FormEventMode fromInt(int value)
		{
			switch (value)
			{
				case 0:
					return UNDEFINED;
					
				case 1:
					return Top;
					
				case 2:
					return First;
					
				case 3:
					return TopestWithEvent;
					
				case 4:
					return TopOrFirst;
					
				case 5:
					return All;
					
				default:
					return UNDEFINED;
			}
		}
	}

	/**
	 * Sets every permission and action flag to true, so a form allows everything unless a later
	 * step turns a flag off.
	 */
	public CMyFormDlg() {
		this.retryCount = 0;
		this.currentIndex = 0;
		this.changed = false;
		this.billingFlowActive = false;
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

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		onCreate2(savedInstanceState, false, getIntent());


	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent topIntent;
        String destination, t;
        CMyEdit m_foundEdit;
        int m_destinationSetFocus, m_destinationIndex;
        Uri result;
        ClipData cd;

        topIntent = getIntent();
        // A result whose intent carries a different m_lauchTimeStamp (0 when the extra is absent)
        // from the loaded one is discarded, and the activity finishes with result -101.
        if (CDadosCarregados.m_lauchTimeStamp != topIntent.getLongExtra("m_lauchTimeStamp", 0)) {
            closing = true;
            StopIdle();
            setResult(-101);
            finish();
            return;
        }
        // The result code and intent are stored before activityPending is set and cachedObject is
        // notified, so the thread woken here already sees them.
        if (requestCode == CDadosCarregados.REQUEST_OPEN_FORM) {
            activityResultCode = resultCode;
            pendingIntent = data;
            if (presentation == null) {
                CDadosCarregados.m_topForm = this;
            }
            if (formRunnable != null) {
                formRunnable.MyRun();
            }
            activityPending = true;
            synchronized (cachedObject) {
                cachedObject.notify();
            }
            return;

        } else if ((requestCode == CDadosCarregados.REQUEST_OPEN_TECL_AL_NUM) || (requestCode == CDadosCarregados.REQUEST_OPEN_TECL_NUM) || (requestCode == CDadosCarregados.REQUEST_OPEN_TECL_DATE_TIME)) {
            if (resultCode == RESULT_OK) {
                if (requestCode == CDadosCarregados.REQUEST_OPEN_TECL_NUM) {
                    t = data.getStringExtra("m_valor");
                    // Each non-empty bound is compared as a double, and t becomes the bound's own
                    // string. For example, m_valor "12" with m_maxVal "10" yields "10".
                    if (!data.getStringExtra("m_minVal").equals(""))
                        if (CUtil.StringToDouble(t) < CUtil.StringToDouble(data.getStringExtra("m_minVal")))
                            t = data.getStringExtra("m_minVal");
                    if (!data.getStringExtra("m_maxVal").equals(""))
                        if (CUtil.StringToDouble(t) > CUtil.StringToDouble(data.getStringExtra("m_maxVal")))
                            t = data.getStringExtra("m_maxVal");
                }
                else if (requestCode == CDadosCarregados.REQUEST_OPEN_TECL_DATE_TIME) {
                    int fType = data.getIntExtra("m_type", 0);
                    String mask = data.getStringExtra("m_mask");
                    if (fType == 3) {
                        t = data.getStringExtra("m_dateVal");
                        if (! mask.equals(""))
                            if (! t.equals(""))
                                t = CUtil.FormatDate(t, mask);
                    }
                    else if (fType == 4) {
                        t = data.getStringExtra("m_timeVal");
                        if (! mask.equals(""))
                            if (! t.equals(""))
                                t = CUtil.FormatTime(t, mask);
                        }
                    else {
                        // Date, time and "000" are joined into one string. Without a mask the
                        // joined string is kept as is.
                        t = data.getStringExtra("m_dateVal") + data.getStringExtra("m_timeVal") + "000";
                        if (! mask.equals(""))
                            if (! t.equals(""))
                                t = CUtil.FormatDateTime(t, mask);
                    }
                    }
                else
                    t = data.getStringExtra("m_texto");

                destination = data.getStringExtra("destination");

                m_destinationSetFocus = data.getIntExtra("setFocus", 0);

                m_destinationIndex = -1;
                m_foundEdit = null;

                // For VAR, the length passed is the full length minus the three-letter prefix and
                // two more characters. LVAR and TVAR drop one more character for their four-letter
                // prefix.
                if (!CUtil.StringLeft(destination, 4).equalsIgnoreCase("CTRL")) {

                    if (CUtil.StringLeft(destination, 3).equalsIgnoreCase("VAR"))
                        m_destinationIndex = CUtil.StringToInt(CUtil.StringMid(destination, 4, destination.length() - 5));
                    else if (CUtil.StringLeft(destination, 4).equalsIgnoreCase("LVAR"))
                        m_destinationIndex = CUtil.StringToInt(CUtil.StringMid(destination, 5, destination.length() - 6));
                    else if (CUtil.StringLeft(destination, 4).equalsIgnoreCase("TVAR"))
                        m_destinationIndex = CUtil.StringToInt(CUtil.StringMid(destination, 5, destination.length() - 6));
                    // VAR accepts indexes 0 to 999, and LVAR and TVAR accept 0 to 99. Out of
                    // range, or any other prefix, leaves -1, and the value is dropped.
                    if (m_destinationIndex < 0 || m_destinationIndex >= (CUtil.StringLeft(destination, 3).equalsIgnoreCase("VAR") ? 1000 : 100))
                        m_destinationIndex = -1;
                } else {
                    // Only a control of type 2, cast to CMyEdit, receives a CTRL value. An unknown
                    // key or another type writes nothing.
                    int destinationKey = CUtil.StringToInt(CUtil.StringMid(destination, 5, destination.length() - 6));
                    CKControl k=containerItems.findControlByKey(destinationKey);
                    if ((k!=null) && (k.m_controlType==2)) m_foundEdit=((CMyEdit)k);
                }
                // The error is cleared before the value is written. The cancel path instead sets
                // error -8 with the actionID, or 0 when no intent came back.
                CDadosCarregados.ClearError(pendingError);

                if (m_foundEdit!=null) {
                    m_foundEdit.SetValue(t);
                    if (m_destinationSetFocus==1)
                    {
                        m_foundEdit.MyEdit.requestFocus();
                        m_foundEdit.MyEdit.setSelection(m_foundEdit.MyEdit.getText().length());
                    }
                }
                if (m_destinationIndex>=0) {
                    if (CUtil.StringLeft(destination, 3).equalsIgnoreCase("VAR"))
                        {
                        // The destination picks the SetVar target: null form and null temp vars
                        // for VAR, this form for LVAR, tempVars for TVAR.
                        CDadosCarregados.SetVar(null, null, m_destinationIndex, t, false, true, data.getStringExtra("subProjectPrefix"));
                        }
                    else if (CUtil.StringLeft(destination, 4).equalsIgnoreCase("LVAR"))
                        {
                        CDadosCarregados.SetVar(this, null, m_destinationIndex, t, false, true, data.getStringExtra("subProjectPrefix"));
                        }
                    else if (CUtil.StringLeft(destination, 4).equalsIgnoreCase("TVAR"))
                        {
                        CDadosCarregados.SetVar(null, tempVars, m_destinationIndex, t, false, true, data.getStringExtra("subProjectPrefix"));
                        }
                }
            } else {
                int m_service;

                if (data != null) m_service = data.getIntExtra("actionID", 0);
                else m_service = 0;

                CDadosCarregados.setError(pendingError, -8, "User canceled!", "1.534", m_service);
            }
            // Both the OK and the cancel path set running and wake dialogLock, so the thread
            // waiting for this input always resumes.
            running = true;
            synchronized (dialogLock) {
                dialogLock.notify();
            }
            return;

        } else if (requestCode == CDadosCarregados.REQUEST_CAMERA_CAPTURE) {
            if (resultCode == RESULT_OK) CDadosCarregados.m_cameraCaptureResult.set(1);
            else CDadosCarregados.m_cameraCaptureResult.set(-1);
        } else if (requestCode == CDadosCarregados.REQUEST_RUN_PROCESS) {
            CDadosCarregados.m_runProcessResult.set(resultCode);
            CDadosCarregados.m_runProcessResultIntent = data;
            CDadosCarregados.m_runProcessFinished = true;
        } else if (requestCode == CDadosCarregados.REQUEST_ZXING_SCAN) {
            if (resultCode == RESULT_OK) {
                CDadosCarregados.m_zxingResultData = data.getStringExtra("SCAN_RESULT");
                CDadosCarregados.m_zxingResultFormat = data.getStringExtra("SCAN_RESULT_FORMAT");
                CDadosCarregados.m_zxingResult = 1;
            } else if (resultCode == RESULT_CANCELED) {
                CDadosCarregados.m_zxingResult = -1;
            }
        } else if (requestCode == CDadosCarregados.REQUEST_MAKE_PHONE_CALL) {
            CDadosCarregados.m_makePhoneCallFinished = true;
        } else if (requestCode == CDadosCarregados.REQUEST_RECOGNIZE_SPEECH) {
            // The else binds to the inner resultCode test, so a non-OK result still calls
            // RecognitionResults(null, null), but nothing at all happens when m_nativeASR is null.
            if (CDadosCarregados.m_nativeASR != null) if (resultCode == RESULT_OK)
                CDadosCarregados.m_nativeASR.RecognitionResults(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS), data.getFloatArrayExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES));
            else
                CDadosCarregados.m_nativeASR.RecognitionResults(null, null);
        } else if (requestCode == CDadosCarregados.REQUEST_PICK_FILE) {
            // Both outputs are cleared first so a cancelled pick leaves no stale selection. The
            // finished flag is set last, on every outcome, after the URIs are stored.
            CDadosCarregados.m_filePickURI = null;
            CDadosCarregados.m_filePickURIList = null;
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    cd = data.getClipData();
                    if (cd != null) {
                        CDadosCarregados.m_filePickURIList = new ArrayList<Uri>();
                        for (int i = 0; i < cd.getItemCount(); i++) {
                            ClipData.Item cdi;
                            cdi = cd.getItemAt(i);
                            CDadosCarregados.m_filePickURIList.add(cdi.getUri());
                        }
                    } else {
                        result = data.getData();
                        CDadosCarregados.m_filePickURI = result;
                    }
                }
            }
            CDadosCarregados.m_filePickFinished = 1;
        } else if (requestCode == CDadosCarregados.REQUEST_SEND_EMAIL) {
            CDadosCarregados.m_sendEmailFinished = 1;
        } else if (requestCode == CDadosCarregados.REQUEST_WEBVIEW_PICK_FILE) {
            Uri[] results;
            if (filePathCallback != null) {
                results = null;
                if ((resultCode == RESULT_OK) && (data != null)) {
                    String tt = null;
                    boolean listComplete = true;
                    try {
                        tt = data.getDataString();
                        cd = data.getClipData();
                        if (cd != null) {
                            results = new Uri[cd.getItemCount()];
                            try {
                                for (int i = 0; i < cd.getItemCount(); i++) {
                                    ClipData.Item cdi;
                                    cdi = cd.getItemAt(i);
                                    results[i] = cdi.getUri();
                                }
                            } catch (Exception e) {
                                // Keep the uris read so far
                                listComplete = false;
                            }
                        }
                    } catch (Exception e) {
                        results = null;
                        listComplete = false;
                    }
                    // A data string, when present and the clip list was read in full, replaces the
                    // list with that single URI. If reading a clip item fails, the partly filled
                    // array is kept.
                    if (listComplete && (tt != null)) {
                        try {
                            results = new Uri[]{Uri.parse(tt)};
                        } catch (Exception e) {
                        }
                    }
                }
                // The WebView file chooser gets null on cancel or failure. The callback is dropped
                // after its single use.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else if (fileChooserCallback != null) {
                result = null;
                if ((resultCode == RESULT_OK) && (data != null)) {
                    try {
                        String tt = data.getDataString();
                        cd = data.getClipData();
                        // The first clip item is taken, but a data string, when present, overrides
                        // it.
                        if (cd != null && cd.getItemCount() > 0) {
                            result = cd.getItemAt(0).getUri();
                        }
                        if (tt != null) {
                            try {
                                result = Uri.parse(tt);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        result = null;
                    }
                }

                fileChooserCallback.onReceiveValue(result);
                fileChooserCallback = null;
            }
        } else if (requestCode == CDadosCarregados.REQUEST_OPEN_VOICE_SIGNAL) {
            // The result code is ignored: cancelled is always set, and the waiter on lock is
            // woken.
            cancelled = true;
            synchronized (lock) {
                lock.notify();
            }
            return;
        } else if (requestCode == CDadosCarregados.REQUEST_SMS_CONSENT) {
            if (resultCode == RESULT_OK) {
                if (smsConsentRunnable != null) {
                    // The SMS text sits in errorText only while smsConsentRunnable runs, then it is
                    // cleared.
                    errorText = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    smsConsentRunnable.MyRun();
                    errorText = null;
                }
            } else {
                if (cancelCallback != null)
                    cancelCallback.MyRun();
            }
        } else {
            // Any request code not handled above goes to every registered external handler.
            for (KExternalEventsHandler handler : CDadosCarregados.m_externalEventsHanlders)
                handler.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes the activity directly. It only raises an
        // event when allowsSave is set, and nothing while eventRunning is set.
        if (eventRunning) return;
        if (allowsSave) (new CEventRunner(new Handler(), this)).RunEvent(m_pageNumber, -2, "X19");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Scale is recalculated even before the form exists. The rotation hook and the event run
        // only once containerItems is set.
        recalculateScale();
        if (containerItems == null) return;
        onRotationChanged(newConfig.orientation);
        if (allowsScroll) (new CEventRunner(new Handler(), this)).RunEvent(m_pageNumber, -2, "X14");
    }

    /**
     * Second stage of creation. With noFin set, super.onCreate, the no-title feature and
     * setFinishOnTouchOutside are skipped, and the form is set up at once.
     */
    public void onCreate2(Bundle savedInstanceState, boolean noFin, Intent topIntent) {
        boolean forceLandscape;
        // A restored instance state is never rebuilt: the whole process exits with result -102.
        // Every early exit in this method still calls super.onCreate unless noFin is set, because
        // Android throws if onCreate returns without it.
        if (savedInstanceState != null) {
            super.onCreate(savedInstanceState);
            closing = true;
            StopIdle();
            setResult(-102);
            finish();
            System.exit(0);
            return;
        }
        if (CDadosCarregados.m_lauchTimeStamp != topIntent.getLongExtra("m_lauchTimeStamp", 0)) {
            if (!noFin) super.onCreate(savedInstanceState);
            closing = true;
            StopIdle();
            setResult(-103);
            finish();
            return;
        }
        if (CDadosCarregados.m_dbcProject == null) {
            if (!noFin) super.onCreate(savedInstanceState);
            closing = true;
            StopIdle();
            setResult(-104);
            finish();
            return;
        }

        subProjectPrefix = topIntent.getStringExtra("SUB_PROJECT");
        if (subProjectPrefix == null) subProjectPrefix = "";
        m_pageNumber = topIntent.getIntExtra("PAGIDJ", -1);

        // Without PAGIDJ a message is shown and the method returns without finishing the activity.
        if (m_pageNumber == -1) {
            CUtil.MessageBox("Error loading form! No form identifier received in intent!", this);
            if (!noFin) super.onCreate(savedInstanceState);
            return;
        }

        // Only the first form registers the Bluetooth receiver and push notifications. onDestroy
        // unregisters them under the same flag.
        asrEnabled = topIntent.getBooleanExtra("FIRST_FORM", false);
        if (asrEnabled) {
            try {
                ProviderInstaller.installIfNeeded(this);
            } catch (Exception e) {
            }
            CDadosCarregados.m_firstForm = this;
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            this.registerReceiver(this.bluetoothReceiver, filter);
            InitPushNotifications();
        }

        retryCount = topIntent.getIntExtra("START_PLANE", 0);

        String[] varValues = topIntent.getStringArrayExtra("VARS_VALUES");
        if (varValues != null) {
            boolean[] varIsStrings = topIntent.getBooleanArrayExtra("VARS_IS_STRING");
            // Exactly 100 entries are read, so both arrays need at least 100 elements. Null values
            // are skipped.
            for (int k = 0; k < 100; k++) {
                if (varValues[k] == null) continue;
                CDadosCarregados.SetVar(this, null, k, varValues[k], true, varIsStrings[k], "");
            }
        }

        forceLandscape = false;

        // An empty SUB_PROJECT uses the main project's terminal size and bars. Otherwise the sizes
        // are read from that sub-project's parameters.
        if (subProjectPrefix.equals("")) {
            designWidth = CDadosCarregados.m_terminalWidthMainProject;
            designHeight = CDadosCarregados.m_terminalHeightMainProject;
            leftMargin = CDadosCarregados.m_terminalUpperBarHeightMainProject;
            bottomBarInset = CDadosCarregados.m_terminalLowerBarHeightMainProject;
        } else {
            CDataBaseRecordset preloadedPagesRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
            designWidth = CUtil.StringToInt(CUtil.GetProjectParam(preloadedPagesRecordset, "TER_TEDWDT", subProjectPrefix, null));
            designHeight = CUtil.StringToInt(CUtil.GetProjectParam(preloadedPagesRecordset, "TER_TEDHGT", subProjectPrefix, null));
            leftMargin = CUtil.StringToInt(CUtil.GetProjectParam(preloadedPagesRecordset, "TER_TEDUPB", subProjectPrefix, null));
            bottomBarInset = CUtil.StringToInt(CUtil.GetProjectParam(preloadedPagesRecordset, "TER_TEDLOB", subProjectPrefix, null));
        }

        boolean loadingFault = !loadPageParams();

        if (loadingFault) {
            if (!noFin) super.onCreate(savedInstanceState);

            return;
        }

            // The theme has to be set before super.onCreate to take effect. A zero first width or
            // height gives a window with no display.
            if ((widths[0] == 0) || (heights[0] == 0)) {
                setTheme(android.R.style.Theme_NoDisplay);
            }

            if (!noFin) {
                super.onCreate(savedInstanceState);

                setFinishOnTouchOutside(false);
            }

            // Set when the current orientation differs from the design's shape, in either
            // direction. A square design never sets it.
            if (fullScreen && (CDadosCarregados.m_rotationMode == 1)
                    && !forceLandscape) {

                if (designWidth > designHeight) {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                        forceLandscape = true;
                } else if (designWidth < designHeight) {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                        forceLandscape = true;
                }
            } else forceLandscape = false;

            applyOrientation(this);

            // Window features must be requested before content is set, so this is done only when
            // super.onCreate ran here.
            if (!noFin && !formFlag) requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!systemBarVisible || bottomBarHidden) {        //Maximize the primary form in full screen
                if (getWindow() != null)
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
            if (bottomBarHidden && (getWindow() != null)) {
                // Hide both the navigation bar and the status bar, and hide them again whenever they reappear.
                final View decorView = getWindow().getDecorView();
                // Immersive sticky mode. The listener below reapplies the same flags whenever the
                // system bars come back.
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                });
            }
                    // Index 0 when rotation mode is 1 or the orientation matches the design shape,
                    // else 1. A square design leaves it unchanged.
                    if (CDadosCarregados.m_rotationMode == 1)
                        currentIndex = 0;
                    else {
                        if (designWidth > designHeight) {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                currentIndex = 0;
                            else
                                currentIndex = 1;
                        } else if (designWidth < designHeight) {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                                currentIndex = 0;
                            else
                                currentIndex = 1;
                        }
                    }

                    // When true, setup waits for the first layout pass instead of running now.
                    boolean newFlag = forceLandscape || (formFlag && (CDadosCarregados.m_topBarHeight < 0));

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        try {
                            if (getWindow() != null) {
                                // From API 26, autofill is switched off for the whole window.
                                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
                            }
                        } catch (Exception ignore) {
                        }
                    }

            if (!noFin) {
                if (!newFlag && (fullScreen || alternateLayout) && (fullScreen || !formFlag)) {
                    SetUpForm();
                } else {
                    // Set up the form only once the window has been laid out
                    final View activityRootView = getWindow().getDecorView();
                    // The listener removes itself on its first call, and initialized stops a
                    // second setup if one already ran.
                    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    if (!initialized) {
                                        SetUpForm();
                                    }
                                }
                            });
                }
            } else {
                SetUpForm();
            }
   }


    @Override
    protected void onDestroy() {
        // closing is set before receivers are torn down. Unregister failures are ignored.
        closing = true;
        if (asrEnabled) {
            try {
                unregisterReceiver(this.bluetoothReceiver);
            } catch (Exception e) { }

            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
            } catch (Exception ignore) {}
        }
        if (connectionReceiver != null)
            try {
                unregisterReceiver(connectionReceiver);
                connectionReceiver = null;
            } catch (Exception e) {
            }
        super.onDestroy();
        // The scan interface is told only after super.onDestroy has run.
        if (CDadosCarregados.m_cortexScanInterface != null)
            CDadosCarregados.m_cortexScanInterface.FormClosed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // External handlers see every key first, whatever happens after.
        for (KExternalEventsHandler handler : CDadosCarregados.m_externalEventsHanlders)
            handler.onKeyDown(this, keyCode, event);


        // Reference comparison: the very event held in lastKeyEvent goes straight to super,
        // skipping mapping and scanning.
        if (event == lastKeyEvent) {
            return super.onKeyDown(keyCode, event);
        }
        boolean m_processed = false;
        // A mapped key is consumed (returns true) only in override mode 2. Otherwise the key still
        // reaches super.
        if (CDadosCarregados.m_overrideKeyHandlerForMappedEvents == 2)
            for (int i = 0; i < mappedKeyCount; i++)
                if (mappedKeyCodes[i] == KeyMap.mapKeyCode(keyCode)) {
                    m_processed = true;
                    break;
                }
        if ((CDadosCarregados.m_keyEventToManage == 1) || (CDadosCarregados.m_keyEventToManage == 3))
            handleKeyPress(KeyMap.mapKeyCode(keyCode));

        // Key code 0 with one of the listed scan codes starts a hardware scan when that interface
        // is enabled.
        if ((keyCode == 0) && (CDadosCarregados.m_honeywellScanInterface.IsEnabled()) &&
                ((event.getScanCode() == 148) || (event.getScanCode() == 87) || (event.getScanCode() == 88)))
            CDadosCarregados.m_honeywellScanInterface.StartHardwareScan();

        if (CDadosCarregados.m_adlinkBcReader != null)
            if ((keyCode == ADLINK_MessageReceiver.m_scanKeyCode) && (ADLINK_MessageReceiver.m_enabled))
                CDadosCarregados.m_adlinkBcReader.StartHardwareScan(this);


        if (m_processed) return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// External handlers see every key-up first, simulated or not. Nothing they do stops the
    	// handling below.
    	for (KExternalEventsHandler obj : CDadosCarregados.m_externalEventsHanlders)
    		obj.onKeyUp(this, keyCode, event);
    	    	    	
    	// An event identical to lastKeyEvent counts as simulated. It skips key mapping, key-press
    	// handling and scanner stopping, and goes straight to the default handler.
    	boolean simulatedEvent = event==lastKeyEvent;
    	if (!simulatedEvent) {
    		int i;
    		boolean mappedEvent = false;
    		// Keys are checked against the mapped codes only when
    		// m_overrideKeyHandlerForMappedEvents is 2. The comparison uses the mapped code, not
    		// the raw keyCode.
    		if (CDadosCarregados.m_overrideKeyHandlerForMappedEvents==2 )
	    		for (i = 0; i<this.mappedKeyCount; i++) 
	    			if (mappedKeyCodes[i]==KeyMap.mapKeyCode(keyCode)) {
	    				mappedEvent = true;
	    				break;
	    			}			
	    	
			// Only values 2 and 3 of m_keyEventToManage pass the key to processKeyPressed on
			// key-up.
			if (CDadosCarregados.m_keyEventToManage==2 || CDadosCarregados.m_keyEventToManage==3) 
				handleKeyPress(KeyMap.mapKeyCode(keyCode));

	    	// A raw keyCode of 0 with one of these scan codes ends a Honeywell hardware scan, but
	    	// only while that interface is enabled.
	    	if (keyCode==0 && CDadosCarregados.m_honeywellScanInterface.IsEnabled() &&
	    		(event.getScanCode()==148 || event.getScanCode()==87 || event.getScanCode()==88)) 
	    		CDadosCarregados.m_honeywellScanInterface.StopHardwareScan();

	    	if (CDadosCarregados.m_adlinkBcReader!=null) {
	    		if (keyCode==ADLINK_MessageReceiver.m_scanKeyCode && ADLINK_MessageReceiver.m_enabled) {
	    			CDadosCarregados.m_adlinkBcReader.StopHardwareScan(this);
	    		}
	    	}

	    	// This return comes after the scanner stops, so a consumed mapped key still ends an
	    	// active hardware scan.
	    	if (mappedEvent)
	    		return true;
    	}
    	
    	return super.onKeyUp(keyCode, event);
    }
    public void onNewIntent(Intent intent) {
        String action = intent.getAction();
        if(action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
        	if (CDadosCarregados.m_nfcManager!=null)
        		CDadosCarregados.m_nfcManager.CheckTagDiscovered(intent);
        }
        else if(action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
        	if (CDadosCarregados.m_nfcManager!=null)
        		CDadosCarregados.m_nfcManager.CheckTagDiscovered(intent);
        }
        else if(action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
        	if (CDadosCarregados.m_nfcManager!=null)
        		CDadosCarregados.m_nfcManager.CheckTagDiscovered(intent);
        }
    }    
    public void onPause() {
    	super.onPause();

    	if (CDadosCarregados.m_nfcManager!=null) 
    		CDadosCarregados.m_nfcManager.FormPause(this);
    	if (CDadosCarregados.m_cortexScanInterface!=null) 
    		CDadosCarregados.m_cortexScanInterface.FormPaused(this);
    	
		// Pausing counts as the app pausing only for the top form, and only when it is neither
		// busy nor waiting on an external activity.
		if (CDadosCarregados.m_topForm==this && !billingFlowActive && !externalActivityRunning)
			CDadosCarregados.AppPausing(this);
    }
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// The count is reset before tallying, and the finished flag is set last, so a waiter sees
		// the complete count. An empty result still sets the flag, with 0 granted. For example,
		// grants {0, -1, 0} give 2.
		CDadosCarregados.m_requestPermissionResult = 0;
		if (grantResults.length>0)
			for (int i = 0; i < grantResults.length; i++)
				if (grantResults[i]==0) //PackageManager.PERMISSION_GRANTED
					CDadosCarregados.m_requestPermissionResult++;	
		
		CDadosCarregados.m_requestPermissionFinished = true;
    }
    
    public void onResume() {
    	if (!formVisible) {
    		setVisible(true);
    	}
    	super.onResume();
    	
    	if (CDadosCarregados.m_nfcManager!=null) 
    		CDadosCarregados.m_nfcManager.FormResume(this);
    	if (CDadosCarregados.m_cortexScanInterface!=null)
    		CDadosCarregados.m_cortexScanInterface.FormResumed(this);

		// activityLaunched suppresses exactly one AppResuming. It is cleared on every resume, so
		// only the resume right after a launch is skipped.
		if (CDadosCarregados.m_topForm==this && !billingFlowActive && !externalActivityRunning && !activityLaunched)
			CDadosCarregados.AppResuming(this);
		activityLaunched = false;
		
    	// Demo sessions run 10 minutes (600000 ms) from m_demoTimerSetupTime. The pending runnable
    	// is removed first so at most one timer stays queued.
    	if ( (CDadosCarregados.m_demoProject || CDadosCarregados.m_demoMode) && CDadosCarregados.m_demoTimerSetupTime>0) {
	    	long timeInMillis = Calendar.getInstance().getTimeInMillis(); 
    		if (pendingRunnable!=null) {
    			try { 
    				uiHandler.removeCallbacks(pendingRunnable);
				} catch (Exception e) { }
    		}
    		if ((timeInMillis-CDadosCarregados.m_demoTimerSetupTime)>10*60*1000) {	  		
		        if (CDadosCarregados.m_topForm!=null) {
		        	CUtil.MessageBox("The demo time has expired and the project was closed!", CDadosCarregados.m_androidMainActivity);
			        Intent returnIntent = new Intent();
					returnIntent.putExtra("RESULT_COUNT", 0);
					// The top form closes with result code 5 and RESULT_COUNT 0. closing is set
					// before finish so the delayed hide below does nothing.
					CDadosCarregados.m_topForm.setResult(5, returnIntent);
					CDadosCarregados.m_topForm.closing = true;
					CDadosCarregados.m_topForm.StopIdle();
					CDadosCarregados.m_topForm.finish();			        	
		        }
    		}
    		else {
    			if (pendingRunnable!=null) {
    				try {
    					// The timer is re-posted for the time left. For example, a setup 4 minutes
    					// ago gives 600000 - 240000 = 360000 ms.
    					uiHandler.postDelayed(pendingRunnable, 10*60*1000-(timeInMillis-CDadosCarregados.m_demoTimerSetupTime));
    				} catch (Exception e) { }
    			}
    		}
    	}
		
		// A form that was not visible is hidden again 100 ms after resuming. The condition is
		// checked again when the runnable fires, so a form shown or closing by then is left alone.
		if (!formVisible && !closing) {
			uiHandler.postDelayed(new Runnable() {
				public void run() {
					if (!formVisible && !closing) 
						setVisible(false);
				} } , 100);
		}
    }    
    public boolean onTouchEvent (MotionEvent event) {		
    	// While eventRunning is set, every touch is consumed and ignored.
    	if (eventRunning)
    		return true;
    	// The outside-press event is raised only for non-fullscreen forms with allowsSave and busy
    	// set. Only ACTION_DOWN raises it; other actions outside the window go to default
    	// handling.
    	if (!fullScreen && allowsSave && busy) {
			Rect r = new Rect();
			getWindow().getDecorView().getHitRect(r);
			// a press outside the form's window raises the outside click event
			if (!r.contains((int)event.getX(),(int)event.getY())) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {   					
					new CEventRunner(new Handler(), this).RunEvent(m_pageNumber, -2, "X19");
					return true;
				}
			}
		}
    	return super.onTouchEvent(event);
    }    
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
		// The immersive flags are reapplied on every focus gain while bottomBarHidden is set.
		// Losing focus changes nothing here.
		if (bottomBarHidden) {
		    if (hasFocus) 
		        getWindow().getDecorView().setSystemUiVisibility(
		        		View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
		        		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		        		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |		
		        		View.SYSTEM_UI_FLAG_FULLSCREEN |
		                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
		                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}						 
    }

	// Sets up a form that shows no page (a service's form): its page events come from the given list.
	void InitForm(String events)
	{
		loadFlags(events);
	}

	// The input dialogs register themselves with the top form.
	void setKeyboardDialog(CTeclAlNum dialog)
	{
		keyboardDialog = dialog;
	}

	void setKeyboardDialog(CTeclNum dialog)
	{
		keyboardDialog = dialog;
	}

	void setKeyboardDialog(CTeclDateTime dialog)
	{
		keyboardDialog = dialog;
	}

	// Sets up the form's layout, registers it as the top form and starts its idle processing.
	private void SetUpForm()
	{
		initialized = true;

		if (formFlag && CDadosCarregados.m_topBarHeight < 0) // If the top bar height is not yet known
			CDadosCarregados.m_topBarHeight = getWindow().findViewById(android.R.id.content).getTop() - ((systemBarVisible && !bottomBarHidden) ? CDadosCarregados.m_bottomBarHeight : 0); // set it now

		// Get the window's decor height.
		if (!fullScreen)
		{
			Window wWIndow = getWindow();
			if (wWIndow != null)
			{
				View wView = wWIndow.getDecorView();
				if (wView != null)
					decorHeight = wView.getHeight();
			}
		}

		if (fullScreen)
			CDadosCarregados.m_isSystemBarVisible = systemBarVisible;

		// Make this form the top form.
		if (presentation == null)
		{
			parentForm = CDadosCarregados.m_topForm;
			CDadosCarregados.m_topForm = this;
		}

		recalculateScale();

		updateOrientationIndex(getResources().getConfiguration().orientation);

		setTitle(title);
		
		if (!initContainerItems())
			return;

		loadFormTables();

		// Disable automatic color adjustments for form items.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			containerItems.layout.setForceDarkAllowed(false);

		// Set form dimensions.
		if (presentation == null)
		{
			if (fullScreen)
				setContentView(containerItems.layout);
			else
			{
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0);
				setContentView(containerItems.layout, params);

				try
				{
					if (adjustWindowSize)
					{
						Window window = getWindow();
						window.setLayout(widths[currentIndex], heights[currentIndex] + (formFlag ? decorHeight : 0));
					}
				}
				catch (Exception e)
				{

				}
			}
		}

		refreshLayout();
		setVisible(formVisible);

		loadPageActions();
		
		if (presentation == null)
		{
			if (adjustResizeInput)
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			else
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		// If the fixed child items of combo boxes, lists and radio buttons have to be loaded automatically.
		if (CDadosCarregados.m_autoLoadFixed_Combos_Lists_Radios)
			refreshControls(null, 1, 0, containerItems, new HashMap<>());

		if (CDadosCarregados.m_rotationMode != 1)
		{
			if (currentIndex != 0)
				onRotationChanged(getResources().getConfiguration().orientation);
		}
		
		changed = true;

		if (asrEnabled)
		{
			CDataBaseRecordset wDBRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

			// Initialize the speech service if necessary.
			if (CDadosCarregados.m_useASR || CDadosCarregados.m_useTTS)
				try { NativeASRTTS.loadNativeLibrary(); } catch (UnsatisfiedLinkError e) { }

			if (CDadosCarregados.m_useASR)
			{
				int language = CUtil.StringToInt(CUtil.GetProjectParam(wDBRecordset, "VOICE_LANG_ASR", null));
				String acousticModel = CUtil.StringToInt(CUtil.GetProjectParam(wDBRecordset, "VOICE_ACOUSTIC_MODEL", null)) == 1 ? "Full" : "Compact";
				StringP languageInfo = new StringP("");
				CASR_TTS.GetLanguageInfo(language, acousticModel, languageInfo, null);
				String languageName = languageInfo.m_str;
				ASR_Initialize(this, false, language, acousticModel,
						CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName + ".V2.KCT"),
						CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName + ".V2.KTC"),
						CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName + ".V2.KCU"),
						true, null, subProjectPrefix);
			}
			
			if (CDadosCarregados.m_useTTS)
				initTtsVoice(true).equals("");
			
			startLicenseTimers();
		}
		
		// Start "Idle" process. Set idleCount=1 (do not wait for the 1st handler to start).
		idleRunnable = null;
		idleCount = 1;
		StartIdle();
		
		if (demoChecked || allowsZoom || allowsPaste || asrEnabled)
		{
			CEventRunner wEventRunner = new CEventRunner(new Handler(), this);
			wEventRunner.refreshAsync();
		}
	}

	// Returns the form that should receive the given event in the given mode, or null if there is none.
	public static CMyFormDlg GetFormForEvent(CMyFormDlg form, String eventName, FormEventMode mode)
	{
		if (form == null)
			return null;

		switch (mode)
		{
			case Top:
				if (form.getEventFlag(eventName))
					return form;
				return null;

			case First:
				if (CDadosCarregados.m_firstForm != null && CDadosCarregados.m_firstForm.getEventFlag(eventName))
					return CDadosCarregados.m_firstForm;
				return null;

			case TopestWithEvent:
				// Walk down the form stack to the first form that has the event.
				for (; form != null; form = form.parentForm)
				{
					if (form.getEventFlag(eventName))
						return form;
				}
				return null;

			case TopOrFirst:
				if (form.getEventFlag(eventName))
					return form;
				if (CDadosCarregados.m_firstForm != null && CDadosCarregados.m_firstForm.getEventFlag(eventName))
					return CDadosCarregados.m_firstForm;
				return null;

			case All:
				throw new RuntimeException("GetFormForEvent() cannot be called for event mode \"All\"!");

			case UNDEFINED:
				if (form.getEventFlag(eventName))
					return form;
				return null;

			default:
				return null;
		}
	}

    /**
     * Reads the page parameters from the project database; returns false on failure.
     */
    boolean loadPageParams() {
        String sSql;
        CDataBaseRecordset oRs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        // The '' and 0 placeholder columns keep every field at a fixed index: 13 is PAGIMG, 21
        // PAGEVN, 36 PAGACL. Removing or reordering a column shifts every GetFieldValueString
        // index below. subProjectPrefix is put in front of the table name.
        sSql = "Select PAGIDJ,     '', PAGFSC, PAGWDT, PAGHGT, PAGDSC, PAGFPG, PAGTIT, PAGPOS, PAGXPS, PAGYPS, PAGBCR, "
                + "PAGSQL, PAGIMG, PAGPTH, PAGBIX, PAGBIY,      0,      0, PAGHDD, PAGBIM, PAGEVN, "
                + "PAGXP2, PAGYP2, PAGWD2, PAGHG2, PAGVSC, PAGHSC, PAGTBR, PAGSBR, PAGTXB, "
                + "PAGORI, PAGBX2, PAGBY2, PAGPAK, PAGHNB, PAGACL "
                + "From " + subProjectPrefix + "MFPAG Where PAGIDJ = " + String.valueOf(m_pageNumber);

        if (!oRs.Execute(sSql)) {
            CUtil.MessageBox("Error reading the form parameters from database!\r\n" + oRs.m_errorMsg, this);
            oRs.FreeMemory();
            return false;
        }
        oRs.MoveFirst();
        if (oRs.IsEOF()) {
            CUtil.MessageBox("Error reading the form parameters from database!\r\nRecord not found!", this);
            CUtil.MessageBox(sSql, this);
            oRs.FreeMemory();
            return false;
        }

        title = oRs.GetFieldValueString(7);
        backgroundColor = CUtil.ParseColor(oRs.GetFieldValueString(11), subProjectPrefix);
        imagePath = "";
        backgroundMode = CUtil.StringToInt(oRs.GetFieldValueString(20));


        // These are two entries each for the background image coordinates.
        leftCoords[0] = CUtil.StringToInt(oRs.GetFieldValueString(15));
        pageOffsetY[0] = CUtil.StringToInt(oRs.GetFieldValueString(16));

        if (CDadosCarregados.m_rotationMode == 3) {
            leftCoords[1] = CUtil.StringToInt(oRs.GetFieldValueString(32));
            pageOffsetY[1] = CUtil.StringToInt(oRs.GetFieldValueString(33));
        } else {
            leftCoords[1] = scaleHorizontal(leftCoords[0]);
            pageOffsetY[1] = scaleVertical(pageOffsetY[0]);
        }

        // An image directory in PAGPTH is used as given. Without one, the image is looked up under
        // the project path.
        if (!oRs.GetFieldValueString(13).equals("")) {
            if (!oRs.GetFieldValueString(14).equals("")) {
                imagePath = CUtil.NormalizeDirSeparator(oRs.GetFieldValueString(14));
                imagePath = CUtil.CompleteDir(imagePath, false);
                imagePath += oRs.GetFieldValueString(13);
            } else
                imagePath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + oRs.GetFieldValueString(13));
        }

        busy = CUtil.StringToInt(oRs.GetFieldValueString(30)) == 1;
        alternateLayout = CUtil.StringToInt(oRs.GetFieldValueString(8)) == 1;

        // ASR forces full screen, and allowPan and allowZoom below depend on the final value, so
        // this must run first.
        if ( asrEnabled )
            fullScreen = true;
        else
            fullScreen = CUtil.StringToInt(oRs.GetFieldValueString(2)) == 1;

        titleBarShown = CUtil.StringToInt(oRs.GetFieldValueString(28)) == 1;
        formFlag = titleBarShown;
        systemBarVisible = CUtil.StringToInt(oRs.GetFieldValueString(29)) == 1;
        formVisible = CUtil.StringToInt(oRs.GetFieldValueString(19)) == 1;
        pageOrientations = oRs.GetFieldValueString(31);
        int a = CUtil.StringToInt(oRs.GetFieldValueString(34));
        // A value of 2 means the project-wide setting is used; otherwise 1 turns the option on and
        // anything else turns it off.
        if (a == 2)
            adjustResizeInput = CDadosCarregados.m_preventAutoKeyboard;
        else
            adjustResizeInput = a == 1;

        a = CUtil.StringToInt(oRs.GetFieldValueString(35));
        if (a == 2)
            bottomBarHidden = CDadosCarregados.m_hideNavigationBar;
        else
            bottomBarHidden = a == 1;

        allowPan = CUtil.StringToInt(oRs.GetFieldValueString(26)) ==1 && fullScreen ;
        allowZoom = CUtil.StringToInt(oRs.GetFieldValueString(27)) ==1 && fullScreen;

        displayX[0] = CUtil.StringToInt(oRs.GetFieldValueString(9));
        displayY[0] = CUtil.StringToInt(oRs.GetFieldValueString(10));
        widths[0] = CUtil.StringToInt(oRs.GetFieldValueString(3));
        heights[0] = CUtil.StringToInt(oRs.GetFieldValueString(4));

        // Index 0 holds the page as designed and index 1 the rotated page. In rotation mode 2,
        // index 1 is derived from index 0; in mode 3 it is read from its own columns; in any other
        // mode the index 1 entries keep their earlier values.
        if (CDadosCarregados.m_rotationMode == 2) {
            // Scales by the design aspect ratio. For example, with design 480x800 and PAGXPS 100,
            // displayX[1] = (int)(100 * 0.6) = 60.
            displayX[1] = (int) (CUtil.StringToInt(oRs.GetFieldValueString(9)) * ((double) designWidth / designHeight));
            displayY[1] = (int) (CUtil.StringToInt(oRs.GetFieldValueString(10)) * ((double) designHeight / designWidth));

            // A full-screen page swaps width and height and then adds the margins to the width and
            // removes them from the height. For example, a 480x800 page with leftMargin 24 becomes
            // widths[1] 824, heights[1] 456.
            if (fullScreen) {
                heights[1] = CUtil.StringToInt(oRs.GetFieldValueString(3));
                widths[1] = CUtil.StringToInt(oRs.GetFieldValueString(4));
                if (titleBarShown) {
                    heights[1] -= leftMargin; //altura
                    widths[1] += leftMargin;  //largura
                }
                if (systemBarVisible) {
                    heights[1] -= bottomBarInset; //altura
                    widths[1] += bottomBarInset;  //largura
                }
            } else {
                // A dialog page is scaled rather than swapped. For example, with design 480x800
                // and page 480x800, heights[1] = 800*0.6 = 480 and widths[1] = 480*(800/480) =
                // 800.
                heights[1] = (int) (CUtil.StringToInt(oRs.GetFieldValueString(4)) * ((double) designWidth / designHeight));
                widths[1] = (int) (CUtil.StringToInt(oRs.GetFieldValueString(3)) * ((double) designHeight / designWidth));
            }
        } else if (CDadosCarregados.m_rotationMode == 3) {
            displayX[1] = CUtil.StringToInt(oRs.GetFieldValueString(22));
            displayY[1] = CUtil.StringToInt(oRs.GetFieldValueString(23));
            widths[1] = CUtil.StringToInt(oRs.GetFieldValueString(24));
            heights[1] = CUtil.StringToInt(oRs.GetFieldValueString(25));
        }

        // This is double division, so a zero widths[0] or heights[0] gives Infinity or NaN instead
        // of throwing. For example, 480 to 800 gives 1.667.
        widthRatio = (double) (widths[1]) / widths[0];
        heightRatio = (double) (heights[1]) / heights[0];

        // These are copies of the values as loaded, kept apart from the display and size arrays.
        originalX[0] = displayX[0];
        originalY[0] = displayY[0];
        m_widthOriginal[0] = widths[0];
        m_heightOriginal[0] = heights[0];
        originalX[1] = displayX[1];
        originalY[1] = displayY[1];
        m_widthOriginal[1] = widths[1];
        m_heightOriginal[1] = heights[1];

        // The theme is chosen only when there is no presentation. It has to be set here, before
        // any content view, for Android to apply it.
        if ( this.presentation == null) {
            if (fullScreen) {
                setTheme(android.R.style.Theme);
            } else if (alternateLayout) {
                // A dialog theme is used only for pages near the design size. For example, with
                // designWidth 480 the page width has to reach 432.
                if ((m_widthOriginal[0] >= designWidth * 0.9) || (m_heightOriginal[0] >= designHeight * 0.9)) {
                    setTheme(cds.CDS.Yeti.R.style.Theme_KDialog);
                    adjustWindowSize = true;
                }
            } else {
                setTheme(cds.CDS.Yeti.R.style.Theme_KDialog);
                adjustWindowSize = true;
            }
        }
        if (!formVisible)
            setVisible(false);

        // The event string is read before the recordset is freed.
        loadFlags(oRs.GetFieldValueString(21));

        oRs.FreeMemory();
        return true;
    }

	/**
	 * Every flag is cleared first, so a flag missing from p1 is always false afterwards. An empty
	 * p1 leaves all flags false.
	 */
	void loadFlags(String p1)
		{
		// actionFlagsX
		allowsNavigateBack = false;
		demoChecked = false;
		acceptsInput = false;

		allowsZoom = false;
		allowsScroll = false;
		allowsEdit = false;
		allowsDelete = false;
		allowsSave = false;
		m_hasEvent_X24 = false;
		allowsPrint = false;
		allowsSearch = false;
		allowsFilter = false;

		// actionFlagsS
		allowsSort = false;
		allowsRefresh = false;
		allowsExport = false;
		allowsImport = false;
		allowsSelect = false;
		allowsDrag = false;
		allowsRotate = false;
		allowsClose = false;
		allowsHelp = false;
		allowsUndo = false;
		allowsRedo = false;
		allowsCopy = false;
		formActive = false;
		allowsPaste = false;
		allowsCut = false;
		allowsInsert = false;
		allowsCancel = false;
		allowsConfirm = false;
		allowsNew = false;
		allowsOpen = false;
		allowsLogout = false;

		// actionFlagsA
		actionFlagA1 = false;
		actionFlagA2 = false;
		actionFlagA3 = false;
		actionFlagA4 = false;
		actionFlagA5 = false;
		actionFlagA6 = false;
		actionFlagA7 = false;
		actionFlagA8 = false;
		actionFlagA9 = false;
		actionFlagA10 = false;
		actionFlagA11 = false;
		actionFlagA12 = false;

		// normalFlags
		allowsCapture = false;
		allowsScan = false;
		allowsPrintPreview = false;
		allowsEmail = false;

		// newVersionFlags
		allowsCall = false;

		if (p1.equals(""))
			return;
		
		CMyToken tokens = new CMyToken(p1, CDadosCarregados.SEP_ACTION_PARAM);
		String s;

		// Tokens match case-insensitively. Unknown tokens are ignored, and repeated tokens just
		// set the same flag again. Each token sets at most one flag.
		while (tokens.HasTokens())
			{
			// actionFlagsX
			s = tokens.GetNextToken();
			if (s.compareToIgnoreCase("X1") == 0)
				allowsNavigateBack = true;
			else
				if (s.compareToIgnoreCase("X4") == 0)
					demoChecked = true;
				else
					if (s.compareToIgnoreCase("X5") == 0)
						acceptsInput = true;
					else
						if (s.compareToIgnoreCase("X13") == 0)
							allowsZoom = true;
						else
							if (s.compareToIgnoreCase("X14") == 0)
								allowsScroll = true;
							else
								if (s.compareToIgnoreCase("X15") == 0)
									allowsEdit = true;
								else
									if (s.compareToIgnoreCase("X18") == 0)
										allowsDelete = true;
									else
										if (s.compareToIgnoreCase("X19") == 0)
											allowsSave = true;
										else
											if (s.compareToIgnoreCase("X24") == 0)
												m_hasEvent_X24 = true;
											else
												if (s.compareToIgnoreCase("X25") == 0)
													allowsPrint = true;
												else
													if (s.compareToIgnoreCase("X26") == 0)
														allowsSearch = true;
													else
														if (s.compareToIgnoreCase("X27") == 0)
															allowsFilter = true;
														else
															// actionFlagsS
															if (s.compareToIgnoreCase("S_(1)") == 0)
																allowsSort = true;
															else
																if (s.compareToIgnoreCase("S_(2)") == 0)
																	allowsRefresh = true;
																else
																	if (s.compareToIgnoreCase("S_(3)") == 0)
																		allowsExport = true;
																	else
																		if (s.compareToIgnoreCase("S_(4)") == 0)
																			allowsImport = true;
																		else
																			if (s.compareToIgnoreCase("S_(5)") == 0)
																				allowsSelect = true;
																			else
																				if (s.compareToIgnoreCase("S_(6)") == 0)
																					allowsDrag = true;
																				else
																					if (s.compareToIgnoreCase("S_(7)") == 0)
																						allowsRotate = true;
																					else
																						if (s.compareToIgnoreCase("S_(8)") == 0)
																							allowsClose = true;
																						else
																							if (s.compareToIgnoreCase("S_(9)") == 0)
																								allowsHelp = true;
																							else
																								if (s.compareToIgnoreCase("S_(10)") == 0)
																									allowsUndo = true;
																								else
																									if (s.compareToIgnoreCase("S_(11)") == 0)
																										allowsRedo = true;
																									else
																										if (s.compareToIgnoreCase("S_(12)") == 0)
																											allowsCopy = true;
																										else
																											if (s.compareToIgnoreCase("S_(13)") == 0)
																												formActive = true;
																											else
																												if (s.compareToIgnoreCase("S_(14)") == 0)
																													allowsPaste = true;
																												else
																													if (s.compareToIgnoreCase("S_(15)") == 0)
																														allowsCut = true;
																													else
																														if (s.compareToIgnoreCase("S_(16)") == 0)
																															allowsInsert = true;
																														else
																															if (s.compareToIgnoreCase("S_(17)") == 0)
																																allowsCancel = true;
																															else
																																if (s.compareToIgnoreCase("S_(18)") == 0)
																																	allowsConfirm = true;
																																else
																																	if (s.compareToIgnoreCase("S_(19)") == 0)
																																		allowsNew = true;
																																	else
																																		if (s.compareToIgnoreCase("S_(20)") == 0)
																																			allowsOpen = true;
																																		else
																																			if (s.compareToIgnoreCase("S_(21)") == 0)
																																				allowsLogout = true;
																																			else
																																				// actionFlagsA
																																				if (s.compareToIgnoreCase("A_(1)") == 0)
																																					actionFlagA1 = true;
																																				else
																																					if (s.compareToIgnoreCase("A_(2)") == 0)
																																						actionFlagA2 = true;
																																					else
																																						if (s.compareToIgnoreCase("A_(3)") == 0)
																																							actionFlagA3 = true;
																																						else
																																							if (s.compareToIgnoreCase("A_(4)") == 0)
																																								actionFlagA4 = true;
																																							else
																																								if (s.compareToIgnoreCase("A_(5)") == 0)
																																									actionFlagA5 = true;
																																								else
																																									if (s.compareToIgnoreCase("A_(6)") == 0)
																																										actionFlagA6 = true;
																																									else
																																										if (s.compareToIgnoreCase("A_(7)") == 0)
																																											actionFlagA7 = true;
																																										else
																																											if (s.compareToIgnoreCase("A_(8)") == 0)
																																												actionFlagA8 = true;
																																											else
																																												if (s.compareToIgnoreCase("A_(9)") == 0)
																																													actionFlagA9 = true;
																																												else
																																													if (s.compareToIgnoreCase("A_(10)") == 0)
																																														actionFlagA10 = true;
																																													else
																																														if (s.compareToIgnoreCase("A_(11)") == 0)
																																															actionFlagA11 = true;
																																														else
																																															if (s.compareToIgnoreCase("A_(12)") == 0)
																																																actionFlagA12 = true;
																																															else
																																																// normalFlags
																																																if (s.compareToIgnoreCase("N_(1)") == 0)
																																																	allowsCapture = true;
																																																else
																																																	if (s.compareToIgnoreCase("N_(2)") == 0)
																																																		allowsScan = true;
																																																	else
																																																		if (s.compareToIgnoreCase("N_(3)") == 0)
																																																			allowsPrintPreview = true;
																																																		else
																																																			if (s.compareToIgnoreCase("N_(4)") == 0)
																																																				allowsEmail = true;
																																																			else
																																																				// newVersionFlags
																																																				if (s.compareToIgnoreCase("V_(2)") == 0)
																																																					allowsCall = true;
			}
		}

    /**
     * Matching is exact and case-sensitive. An id not listed here throws a RuntimeException
     * instead of returning false, so any new event needs both a field and a line here.
     */
    boolean getEventFlag(String event)
    {
        if(event.equals("X1")) return allowsNavigateBack;
        if(event.equals("X4")) return demoChecked;
        if(event.equals("X5")) return acceptsInput;
        if(event.equals("X13")) return allowsZoom;
        if(event.equals("X14")) return allowsScroll;
        if(event.equals("X15")) return allowsEdit;
        if(event.equals("X18")) return allowsDelete;
        if(event.equals("X19")) return allowsSave;
        if(event.equals("X24")) return m_hasEvent_X24;
        if(event.equals("X25")) return allowsPrint;
        if(event.equals("X26")) return allowsSearch;
        if(event.equals("X27")) return allowsFilter;
        if(event.equals("S_(1)")) return allowsSort;
        if(event.equals("S_(2)")) return allowsRefresh;
        if(event.equals("S_(3)")) return allowsExport;
        if(event.equals("S_(4)")) return allowsImport;
        if(event.equals("S_(5)")) return allowsSelect;
        if(event.equals("S_(6)")) return allowsDrag;
        if(event.equals("S_(7)")) return allowsRotate;
        if(event.equals("S_(8)")) return allowsClose;
        if(event.equals("S_(9)")) return allowsHelp;
        if(event.equals("S_(10)")) return allowsUndo;
        if(event.equals("S_(11)")) return allowsRedo;
        if(event.equals("S_(12)")) return allowsCopy;
        if(event.equals("S_(13)")) return formActive;
        if(event.equals("S_(14)")) return allowsPaste;
        if(event.equals("S_(15)")) return allowsCut;
        if(event.equals("S_(16)")) return allowsInsert;
        if(event.equals("S_(17)")) return allowsCancel;
        if(event.equals("S_(18)")) return allowsConfirm;
        if(event.equals("S_(19)")) return allowsNew;
        if(event.equals("S_(20)")) return allowsOpen;
        if(event.equals("S_(21)")) return allowsLogout;
        if(event.equals("A_(1)")) return actionFlagA1;
        if(event.equals("A_(2)")) return actionFlagA2;
        if(event.equals("A_(3)")) return actionFlagA3;
        if(event.equals("A_(4)")) return actionFlagA4;
        if(event.equals("A_(5)")) return actionFlagA5;
        if(event.equals("A_(6)")) return actionFlagA6;
        if(event.equals("A_(7)")) return actionFlagA7;
        if(event.equals("A_(8)")) return actionFlagA8;
        if(event.equals("A_(9)")) return actionFlagA9;
        if(event.equals("A_(10)")) return actionFlagA10;
        if(event.equals("A_(11)")) return actionFlagA11;
        if(event.equals("A_(12)")) return actionFlagA12;
        if(event.equals("N_(1)")) return allowsCapture;
        if(event.equals("N_(2)")) return allowsScan;
        if(event.equals("N_(3)")) return allowsPrintPreview;
        if(event.equals("N_(4)")) return allowsEmail;
        if(event.equals("V_(2)")) return allowsCall;
        
        throw new RuntimeException("Event "+event+" not in form event list!");
    }
	
	/**
	 * Computes per-axis scales for both orientations and converts the original positions and sizes
	 * with them.
	 */
	void recalculateScale()
	{
		int topBarHeight, bottomBarHeight, screenWidth, screenHeight;
		Point p;
		double cobj, sobj, altW, altH, wp, hp;
		CMyFormDlg t;
		WindowManager wm;
		
		p = new Point();
		wm = getWindowManager();
		if ( wm != null )
		{
			Display display = wm.getDefaultDisplay();
			if ( display != null )
			{
				display.getSize(p);
				CDadosCarregados.m_screenWidth = p.x;
				CDadosCarregados.m_screenHeight = p.y;
			}
		}
		
		// systemBarVisible is read from the top full-screen form, or from this form if there is none.
		// Every other flag below comes from this form.
		t = GetTopFullScreenForm();	
		if ( t == null )
			t = this;
		
		topBarHeight = CDadosCarregados.m_topBarHeight;
		bottomBarHeight = CDadosCarregados.m_bottomBarHeight;
		screenWidth = CDadosCarregados.m_screenWidth;
		screenHeight = CDadosCarregados.m_screenHeight;
		
		// A form that is not full screen uses its own decorHeight instead of the shared top bar
		// height.
		if ( formFlag && !fullScreen )
			topBarHeight = decorHeight;
		
		// On a presentation, the real size of its display is used and both bars count as zero.
		if ( presentation != null )
		{
			p = new Point();
			presentation.display.getRealSize(p);
			screenWidth = p.x;
			screenHeight = p.y;
			topBarHeight = 0;
			bottomBarHeight = 0;
		}
		
		// index 0 holds the scale for the current orientation, index 1 for the rotated one
		for ( int idx = 0; idx < 2; ++idx )
		{
			if ( idx == 0 )
			{
				cobj = screenWidth;
				sobj = screenHeight;
				
				if ( bottomBarHidden )
				{
					if ( cobj > sobj ) 
					{
						sobj += CDadosCarregados.m_navigationBarHeightLandscape;
						cobj += CDadosCarregados.m_navigationBarWidthLandscape;
					}
					else
					{
						sobj += CDadosCarregados.m_navigationBarHeightPortrait;
						cobj += CDadosCarregados.m_navigationBarWidthPortrait;
					}
				}
				
				// The screen is landscape but the design is portrait. Width and height are swapped
				// and the landscape navigation bar size is traded for the portrait one, so the
				// scale is taken in the design's own orientation. The next branch does the same
				// the other way round.
				if ( cobj > sobj && designWidth <= designHeight )
				{
					sobj = CDadosCarregados.m_navigationBarWidthLandscape + screenWidth;
					if ( !bottomBarHidden )
						sobj -= CDadosCarregados.m_navigationBarHeightPortrait;
					
					cobj = CDadosCarregados.m_navigationBarHeightLandscape + screenHeight;
					if ( !bottomBarHidden )
						cobj -= CDadosCarregados.m_navigationBarWidthPortrait;
				}
				else if ( cobj <= sobj && designWidth > designHeight )
				{
					sobj = CDadosCarregados.m_navigationBarWidthPortrait + screenWidth;
					if ( !bottomBarHidden )
						sobj -= CDadosCarregados.m_navigationBarHeightLandscape;
					
					cobj = CDadosCarregados.m_navigationBarHeightPortrait + screenHeight;
					if ( !bottomBarHidden )
						cobj -= CDadosCarregados.m_navigationBarWidthLandscape;
				}
			}
			else
			{
				cobj = screenWidth;
				sobj = screenHeight;
				if ( screenWidth > screenHeight )
				{
					altW = CDadosCarregados.m_navigationBarWidthLandscape + cobj;
					if ( !bottomBarHidden )
						altW -= CDadosCarregados.m_navigationBarHeightPortrait;
					
					altH = CDadosCarregados.m_navigationBarHeightLandscape + sobj;
					if ( !bottomBarHidden )
						altH -= CDadosCarregados.m_navigationBarWidthPortrait;
				}
				else
				{
					altW = CDadosCarregados.m_navigationBarWidthPortrait + cobj;
					if ( !bottomBarHidden )
						altW -= CDadosCarregados.m_navigationBarHeightLandscape;
					
					altH = CDadosCarregados.m_navigationBarHeightPortrait + sobj;
					if ( !bottomBarHidden )
						altH -= CDadosCarregados.m_navigationBarWidthLandscape;
				}
				
				// If the rotated orientation does not match the design's orientation, the current
				// screen size is kept. Otherwise the rotated size is used, with altH as the width
				// and altW as the height.
				if ( altH > altW && designWidth > designHeight )
				{
					if ( bottomBarHidden )
					{
						sobj += CDadosCarregados.m_navigationBarHeightPortrait;
						cobj += CDadosCarregados.m_navigationBarWidthPortrait;
					}
				}
				else if ( altH > altW || designWidth > designHeight )
				{
					cobj = altH;
					sobj = altW;
				}
				else if ( bottomBarHidden )
				{
					sobj += CDadosCarregados.m_navigationBarHeightLandscape;
					cobj += CDadosCarregados.m_navigationBarWidthLandscape;
				}
			}
			
			// wp gets the design's longer side when the area is landscape and its shorter side
			// when portrait, so the design is always measured in the area's orientation.
			if ( cobj > sobj )
			{
				if ( designWidth > designHeight )
				{
					wp = designWidth;
					hp = designHeight;
				}
				else
				{
					wp = designHeight;
					hp = designWidth;
				}
			}
			else
			{
				if ( designWidth <= designHeight )
				{
					wp = designWidth;
					hp = designHeight;
				}
				else
				{
					wp = designHeight;
					hp = designWidth;
				}
			}
			
			if ( formFlag )
				sobj -= topBarHeight;
			
			if ( t.systemBarVisible && !bottomBarHidden )
				sobj = sobj - bottomBarHeight + CDadosCarregados.m_notchHeight;
			
			if ( titleBarShown )
				hp -= leftMargin;
			
			if ( t.systemBarVisible )
				hp -= bottomBarInset;				
			
			// This is pixels per design unit on each axis. A 1080x1920 portrait screen with a
			// 360x640 design and no bars or margins gives 3.0 for both. These are double
			// divisions, so a design side cut to zero by the margins gives an infinite scale, not
			// an exception.
			numericValues[idx] = cobj / wp;
			heightScales[idx] = sobj / hp;
			
			displayX[idx] = PixelToTerminalUnit(originalX[idx], 1, idx);
			displayY[idx] = PixelToTerminalUnit(originalY[idx], 2, idx);
			widths[idx] = PixelToTerminalUnit(m_widthOriginal[idx], 1, idx);
			heights[idx] = PixelToTerminalUnit(m_heightOriginal[idx], 2, idx);
		}
		
		wp = designWidth;
		hp = designHeight;
		altW = designHeight;
		altH = designWidth;
		
		if ( formFlag ) 
		{
			altW -= leftMargin;
			altH -= leftMargin;
		}
		
		if ( systemBarVisible ) 
		{
			altW -= bottomBarInset;
			altH -= bottomBarInset;
		}
		
		// widthRatio is designHeight/designWidth, and heightRatio is the inverse after margins. A
		// 320x480 design with no margins gives 1.5 and 0.667.
		widthRatio = hp / wp;
		heightRatio = altH / altW;
	}


	/**
	 * Sets up the form's content view and size, draws its background and
	 * positions its window.
	 */
	void refreshLayout() {

		// When a presentation is set the content view is left as it is, but the background is
		// still drawn.
		if (presentation == null) {
			if (!allowPan && !allowZoom) {
				if (!fullScreen) {

                    // setForceDarkAllowed exists only from API 29, hence the version check.
                    if (Build.VERSION.SDK_INT>=29) {
                        containerItems.layout.setForceDarkAllowed(false);
                    }

					setContentView(containerItems.layout, new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0));
					try {
						if (adjustWindowSize) {
							// When formFlag is set, decorHeight is added so the window can hold
							// the form height plus the decor.
							CMyFormDlg.this.getWindow().setLayout(widths[currentIndex], heights[currentIndex] + (formFlag ? decorHeight : 0));
						}
					} catch (Exception e) {
					}
				}
			} else if (!editMode) {
				// editMode is set so the scroll containers are built only once; later calls take
				// the branch below, which only resizes them.
				if (allowPan && allowZoom) {
					editMode = true;
					ScrollView scrollView = new ScrollView(this);

                    if (Build.VERSION.SDK_INT>=29){
                        scrollView.setForceDarkAllowed(false);
                    }

					setContentView(scrollView);
					HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
					scrollView.addView(horizontalScrollView);
					FrameLayout frameLayout2 = new FrameLayout(this);
					frameLayout2.addView(containerItems.layout, 0, new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0));
					horizontalScrollView.addView(frameLayout2, 0, new FrameLayout.LayoutParams(widths[currentIndex], heights[currentIndex]));
				} else if (allowPan) {
					editMode = true;
					ScrollView scrollView = new ScrollView(this);

                    if (Build.VERSION.SDK_INT>=29){
                        scrollView.setForceDarkAllowed(false);
                    }

					setContentView(scrollView);
					FrameLayout frameLayout2 = new FrameLayout(this);
					frameLayout2.addView(containerItems.layout, 0, new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0));
					scrollView.addView(frameLayout2, 0, new FrameLayout.LayoutParams(widths[currentIndex], heights[currentIndex]));
				} else if (allowZoom) {
					editMode = true;
					HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);

                    if (Build.VERSION.SDK_INT>=29){
                        horizontalScrollView.setForceDarkAllowed(false);
                    }

					setContentView(horizontalScrollView);
					FrameLayout scrollViewLayout = new FrameLayout(this);
					scrollViewLayout.addView(containerItems.layout, 0, new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0));
					horizontalScrollView.addView(scrollViewLayout, 0, new FrameLayout.LayoutParams(widths[currentIndex], heights[currentIndex]));
				}
			} else {
				// Scroll containers already exist: only resize the layout and its parent
				ViewGroup.LayoutParams layoutParams = containerItems.layout.getLayoutParams();
				layoutParams.width = widths[currentIndex];
				layoutParams.height = heights[currentIndex];
				containerItems.layout.setLayoutParams(layoutParams);
				FrameLayout frameLayout = null;
				try {
					// The parent is expected to be the FrameLayout built when editMode was set; if
					// the cast fails the resize of the parent is skipped.
					frameLayout = (FrameLayout) containerItems.layout.getParent();
					if (frameLayout != null) {
						layoutParams = frameLayout.getLayoutParams();
						layoutParams.width = widths[currentIndex];
						layoutParams.height = heights[currentIndex];
						frameLayout.setLayoutParams(layoutParams);
					}

				} catch (Exception e) {
				}
			}
		}


		int formWidth = widths[currentIndex];
		int formHeight = heights[currentIndex];
		// With a zero width or height no background is drawn and the window is not repositioned.
		if (formWidth != 0 && formHeight != 0) {
			if (imagePath.equals("")) {
				if (imageView == null) {
					imageView = new ImageView(this);
					imageView.setBackgroundColor(backgroundColor);
					// Inserted at index 0 so the background stays behind every control already in
					// the layout.
					containerItems.layout.addView(imageView, 0, new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
					containerItems.controlSeq++;
				} else {
					imageView.setImageBitmap(null);
					imageView.setBackgroundColor(backgroundColor);
					imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
				}
			} else {
				try {
					if (backdropBitmap == null) {
						backdropBitmap = Bitmap.createBitmap(formWidth, formHeight, Bitmap.Config.ARGB_8888);
					} else if (formWidth != backdropBitmap.getWidth() || formHeight != backdropBitmap.getHeight()) {
						backdropBitmap = Bitmap.createBitmap(formWidth, formHeight, Bitmap.Config.ARGB_8888);
					}

					// Fills the parts the image does not cover, such as the padding in the fit and
					// centered modes, with the form color.
					backdropBitmap.eraseColor(backgroundColor);
					Canvas canvas1 = new Canvas(backdropBitmap);
					String imageFilePath = KResourceManager.resolvePath(imagePath, subProjectPrefix);
					switch (backgroundMode) {
						case 2:
							if (backgroundBitmap == null) {
								// Stretch over the whole form
								backgroundBitmap = BitmapFactory.decodeFile(imageFilePath);
							}
							if (backgroundBitmap == null) {
								throw new Exception("Error loading background image file!");
							}
							canvas1.drawBitmap(backgroundBitmap, null, new Rect(0, 0, formWidth, formHeight), CDadosCarregados.m_paintBitmapScaling);
							break;
						case 3:
							// Scale to fit keeping the aspect ratio, centered
							if (backgroundBitmap == null) {
								backgroundBitmap = BitmapFactory.decodeFile(imageFilePath);
							}
							if (backgroundBitmap == null) {
								throw new Exception("Error loading background image file!");
							}
							// Fits inside the form without distortion. Example: a 400x300 form and
							// a 200x100 image give scales 2 and 3, so scale 2 draws 400x200 with
							// yPadding 100, at rect (0, 50, 400, 250).
							double scaleWidth = (double) formWidth / backgroundBitmap.getWidth();
							double scaleHeight = (double) formHeight / backgroundBitmap.getHeight();
							double scale = Math.min(scaleWidth, scaleHeight);
							double scaledImageWidth = backgroundBitmap.getWidth() * scale;
							double scaledImageHeight = backgroundBitmap.getHeight() * scale;
							int drawnImageWidth = (int) scaledImageWidth;
							int drawnImageHeight = (int) scaledImageHeight;
							int xPadding = formWidth - drawnImageWidth;
							int yPadding = formHeight - drawnImageHeight;
							Rect paintedRect = new Rect(xPadding / 2, yPadding / 2, (xPadding / 2) + drawnImageWidth, (yPadding / 2) + drawnImageHeight);
							canvas1.drawBitmap(backgroundBitmap, null, paintedRect, CDadosCarregados.m_paintBitmapScaling);
							break;
						case 4:
							// Centered at original size
							if (backgroundBitmap == null) {
								backgroundBitmap = BitmapFactory.decodeFile(imageFilePath);
							}
							if (backgroundBitmap == null) {
								throw new Exception("Error loading background image file!");
							}
							drawnImageWidth = backgroundBitmap.getWidth();
							drawnImageHeight = backgroundBitmap.getHeight();
							// Padding goes negative when the image is larger than the form.
							// Example: a 300 wide form and a 500 wide image give xPadding -200 and
							// a left edge of -100, so the image stays centered and both sides are
							// clipped.
							xPadding = formWidth - drawnImageWidth;
							yPadding = formHeight - drawnImageHeight;
							Rect paintedRect2 = new Rect(xPadding / 2, yPadding / 2, (xPadding / 2) + drawnImageWidth, (yPadding / 2) + drawnImageHeight);
							canvas1.drawBitmap(backgroundBitmap, null, paintedRect2, CDadosCarregados.m_paintBitmapScaling);
							break;
						default:
							// Apply on top left
							if (backgroundBitmap == null) {
								backgroundBitmap = BitmapFactory.decodeFile(imageFilePath);
							}
							if (backgroundBitmap == null) {
								throw new Exception("Error loading background image file!");
							}
							drawnImageWidth = backgroundBitmap.getWidth();
							drawnImageHeight = backgroundBitmap.getHeight();
							// The top left of the image is placed from the current page's
							// leftCoords and pageOffsetY values.
							Rect paintedRect3 = new Rect(PixelToTerminalUnit(leftCoords[currentIndex], 1), PixelToTerminalUnit(pageOffsetY[currentIndex], 2), PixelToTerminalUnit(leftCoords[currentIndex], 1) + drawnImageWidth, PixelToTerminalUnit(pageOffsetY[currentIndex], 2) + drawnImageHeight);
							canvas1.drawBitmap(backgroundBitmap, null, paintedRect3, CDadosCarregados.m_paintBitmapScaling);
							break;
					}
				} catch (Exception e) {
					CUtil.MessageBox("Error applying background!\r\n" + e.getMessage(), this);
					backdropBitmap = null;
				} catch (Error e) {
					CUtil.MessageBox("Error applying background!\r\n" + e.toString(), this);
					backdropBitmap = null;
				}
				// A failed backdrop falls back to the plain background color, so the form is still
				// covered even when the image cannot be loaded.
				if (backdropBitmap == null) {
					if (imageView == null) {
						imageView = new ImageView(this);
						imageView.setBackgroundColor(backgroundColor);
						containerItems.layout.addView(imageView, 0, new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
						containerItems.controlSeq++;
					} else {
						imageView.setImageBitmap(null);
						imageView.setBackgroundColor(backgroundColor);
						imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
					}
				} else if (imageView == null) {
					imageView = new ImageView(this);
					imageView.setImageBitmap(backdropBitmap);
					containerItems.layout.addView(imageView, 0, new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
					containerItems.controlSeq++;
				} else {
					imageView.setImageBitmap(backdropBitmap);
					imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
				}

				// Both bitmaps are dropped once the image view holds the backdrop, so the next
				// refresh allocates a fresh backdrop and decodes the image file again instead of
				// drawing into the bitmap currently on screen.
				backdropBitmap = null;
				backgroundBitmap = null;
			}

			if (allowsNavigateBack) {
				// Each refresh sets a new listener, which replaces the previous one on this view.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CEventRunner eventRunner = new CEventRunner(new Handler(), CMyFormDlg.this);

						eventRunner.RunEvent(m_pageNumber, -2, "X1");
					}
				});
			}

			if (allowsDelete) {
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						CEventRunner eventRunner = new CEventRunner(new Handler(), CMyFormDlg.this);
						eventRunner.RunEvent(m_pageNumber, -2, "X18");
						return true;
					}
				});
			}

			// Top left gravity with zero margins makes x and y plain pixel offsets taken from
			// displayX and displayY for the current page.
			if (!fullScreen && !alternateLayout) {
				View decorView = getWindow().getDecorView();
				WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				layoutParams.horizontalMargin = (float) 0;
				layoutParams.verticalMargin = (float) 0;
				layoutParams.x = displayX[currentIndex];
				layoutParams.y = displayY[currentIndex];
				getWindowManager().updateViewLayout(decorView, layoutParams);
			}
		}
	}

    void loadFormTables() {
		int index =0, recordCount=0;
		String sql;
		
		// One row per distinct source table used by this page's controls; the row count sizes
		// loadedTables, so each row must fill exactly one slot.
		sql = "Select PGDSID, Count(*) From " + subProjectPrefix + "MFPGD, " + subProjectPrefix + "MFTAB Where PGDIDJ = " + CUtil.IntToString(m_pageNumber) + 
		      " And (PGDTIP = 2 OR PGDTIP = 3 OR PGDTIP = 12) And PGDSFD = '' And PGDSID <> '' And TABTAB = PGDSID Group By PGDSID";
	    CDataBaseRecordset tableRec = new CDataBaseRecordset(CDadosCarregados.m_dbcProject); 
	    if (!tableRec.Execute(sql)) { 
	 		CUtil.MessageBox("Error reading the controls of the page!\r\n"+tableRec.m_errorMsg, this);
	 		tableRec.FreeMemory();
	 		return;
	 	} 
	 	else {
	 		recordCount = tableRec.GetRecordCount();
	 		if (recordCount <= 0) {
    	 		tableRec.FreeMemory();
    	 		return;
	 		}
	 	}
	 	
	 	tableCount = recordCount;
	 	loadedTables = new st_FormLoadedTables[recordCount];
	 	
		index =0;
    	tableRec.MoveFirst();
		CKRecordset kRec = new CKRecordset();
      	while (!tableRec.IsEOF()) {
   			if (kRec.loadOdbcConfig(subProjectPrefix, "", tableRec.GetFieldValueString(0), false) == false) {
   				CUtil.MessageBox("Error reading ODBC configuration from the database!\r\n"+kRec.errorMessage, this);
   				return;
   			}
  
   			loadedTables[index] = new st_FormLoadedTables();
   			loadedTables[index].dbType = CDadosCarregados.DBType.ODBC;
   			loadedTables[index].host = tableRec.GetFieldValueString(0);
   			loadedTables[index].isLoaded = false;
   			loadedTables[index].hasData = false;
   			loadedTables[index].enabled = true;
   			loadedTables[index].modified = false;
   			loadedTables[index].title = "";
   			loadedTables[index].hint = "";
   			loadedTables[index].recordset = new st_KRecordset();
   			loadedTables[index].recordset.position = -1;
   			loadedTables[index].recordset.handle = null;
   			loadedTables[index].recordset.columnCount = 0;
   			loadedTables[index].recordset.rowCount = 0;
   			loadedTables[index].recordset.isEof = false;
  
   			String fieldSelection = "";
   			
   			if (kRec.isLocal==false) {
   				// Remote entries start marked loaded and at end of data; local entries keep the
   				// false values set above.
   				loadedTables[index].isLoaded = true;
   				loadedTables[index].recordset.isEof = true;
   				loadedTables[index].dbType = kRec.m_dbType;
   				loadedTables[index].query = kRec.m_odbc;
   				loadedTables[index].database = kRec.m_database;
   				loadedTables[index].user = kRec.m_user;
   				loadedTables[index].password = kRec.m_password;
   				loadedTables[index].label = CUtil.IntToString(kRec.m_providerType);
   				loadedTables[index].caption = kRec.m_server;
   				loadedTables[index].rowLimit = kRec.m_serverPort;
   				loadedTables[index].keyField = kRec.m_connectionString;
   				loadedTables[index].readOnly = kRec.localTransactionMode;
   				loadedTables[index].visible = kRec.remoteTransactionMode;
   				// From here on enabled, modified and title hold the quoting flag, the no-lock flag
   				// and the schema prefix, and the SQL below reads them back in those meanings.
   				loadedTables[index].enabled = kRec.useAnsiQuotes;
   				loadedTables[index].modified = kRec.noLockOnOpen;
   				loadedTables[index].title = kRec.schemaPrefix;
   				loadedTables[index].commParameters = kRec.commParameters;
   				
				fieldSelection = "Select " + buildSourceFieldList(loadedTables[index].host, loadedTables[index].enabled, loadedTables[index].title, containerItems);

   				sql = fieldSelection;
 				// When the source uses ANSI quotes the table name is wrapped in double quotes
 				// after the schema prefix, e.g. prefix "dbo." and table TAB give From dbo."TAB".
 				if (loadedTables[index].enabled) sql += " From " + loadedTables[index].title + "\"" + tableRec.GetFieldValueString(0) + "\"";
   				else sql += " From " + loadedTables[index].title + tableRec.GetFieldValueString(0);
 				// The nolock hint is appended after the table name, so it must stay the last
 				// clause built here.
 				if (loadedTables[index].modified) sql += " WITH (nolock)";
   			}
   			else {
	   			loadedTables[index].password = kRec.m_password;
	   			loadedTables[index].dbType = kRec.m_dbType;
	   			if (loadedTables[index].dbType == CDadosCarregados.DBType.SQLITE) {
	   				loadedTables[index].database = kRec.m_database;
	   	   			loadedTables[index].hint = kRec.sqlitePath;
	   	   			// SQLite tables are qualified by database name, e.g. database main gives From
	   	   			// main."TAB"; other local types keep an empty prefix and give From "TAB".
	   	   			loadedTables[index].title = loadedTables[index].database + ".";
	   			}
   				// Local sources always quote identifiers, so true is passed whatever the
   				// configuration says.
   				fieldSelection = "Select " + buildSourceFieldList(loadedTables[index].host, true, loadedTables[index].title, containerItems);
  	   			sql = fieldSelection + " From " + loadedTables[index].title + "\"" + tableRec.GetFieldValueString(0) + "\"";
  	   		}
   	   		
   			
   			loadedTables[index].sqlText = sql;
   			loadedTables[index].versionText = "3.0";
   			loadedTables[index].filterText = "";
   			loadedTables[index].tableName = "";
   			
   			loadedTables[index].filePath = "";
   	   		loadedTables[index].fileName = "";

   	   		// The index advances before the cursor moves, keeping slot index in step with the
   	   		// current row.
   	   		index++;
   			tableRec.MoveNext();
   			// The same CKRecordset is reused for every row, so its connection is released each
   			// pass before the next configuration is loaded.
   			kRec.FreeConnection();
      	}
      
      	tableRec.FreeMemory();
    }
	
	void loadPageActions() {
		String newSql;
		int index, recordCount;
		
		// Page-level actions in ACTORD order, leaving out events starting with X, V or S in either
		// case.
		newSql = "Select ACTEVN, ACTACT, ACTPAR, ACTORD, ACTIDA From "+subProjectPrefix+
        "MFACT Where ACTIDJ = "+m_pageNumber+" And ACTIDC = -2 And ACTEVN Not Like 'X%' COLLATE NOCASE And ACTEVN Not Like 'V%' COLLATE NOCASE And ACTEVN Not Like 'S%' COLLATE NOCASE Order By ACTORD Asc"; 
        
        CDataBaseRecordset dbcMain = new CDataBaseRecordset(CDadosCarregados.m_dbcProject); 
		if (dbcMain.Execute(newSql) == false) { 
			CUtil.MessageBox("Error", "Error reading the actions of the page!", this, uiHandler);	 		
			dbcMain.FreeMemory();
			return; 
		} else {
			recordCount = dbcMain.GetRecordCount();
			// Set even when there are no rows, so callers see a count of zero.
			mappedKeyCount = recordCount;
			
			if (recordCount == 0) {
				dbcMain.FreeMemory();
	    		return;
	    	}
	    	
			actionParams = new ActionParametersType[recordCount];
	    	actionCodes = new int[recordCount];
	    	mappedKeyCodes = new int[recordCount];
	    	
		    index=0;
            dbcMain.MoveFirst();
            while (!dbcMain.IsEOF()) {
            	actionParams[index] = new ActionParametersType(); 
            	// The three arrays run in parallel by index: column 2 is the parameter text, 4 the
            	// action id, 1 the action code and 0 the event key; ACTORD is read only for
            	// ordering.
            	actionParams[index].parameterText = dbcMain.GetFieldValueString(2);
            	actionParams[index].actionId = CUtil.StringToInt(dbcMain.GetFieldValueString(4));
                actionCodes[index] = CUtil.StringToInt(dbcMain.GetFieldValueString(1));
                mappedKeyCodes[index] = CUtil.StringToInt(dbcMain.GetFieldValueString(0));
                dbcMain.MoveNext();
                index++;
            }
		}
		dbcMain.FreeMemory();
	}

	boolean initContainerItems()
	{
		containerItems = new CMyContainerItems();
		
		// On failure containerItems stays assigned to the new, partly built instance.
		String error = containerItems.createControls(this, 0, 0, true, null, null);
		if (!error.equals(""))
		{
			CUtil.MessageBox(error, this);
			return false;
		}
		for (int i = 0; i < containerItems.controlCount; i++)
			lastPlane = Math.max(lastPlane, containerItems.allControls[i].m_plano);
		return true;
	}

    void refreshControls(st_kalipso_error errorState, int currentRecordNumber, int level, CMyContainerItems containerItems, HashMap<String, Integer> mapFileCurrentRecord) {

        st_kalipso_error subErrorState = new st_kalipso_error();

        int controlCount = containerItems.controlCount;
        CKControl[] controls = containerItems.allControls;
        int cbControlCount = containerItems.comboCount;
        CMyCombo[] cbControls = containerItems.combos;
        int lbControlCount = containerItems.listBoxCount;
        CMyListBox[] lbControls = containerItems.listBoxes;
        int rgControlCount = containerItems.radioGroupCount;
        CMyRadioGroup[] rgControls = containerItems.radioGroups;
        int tbControlCount = containerItems.listCtrlCount;
        CMyListCtrl[] tbControls = containerItems.listCtrls;
        int ctControlCount = containerItems.chartCount;
        CMyChart[] ctControls = containerItems.charts;
        int lpControlCount = containerItems.looperCount;
        CMyLooper[] lpControls = containerItems.loopers;
        int edControlCount = containerItems.editCount;
        CMyEdit[] edControls = containerItems.edits;

        // Collects the errors of all refreshed controls
        String errorMessage = "";

        // Actualize ComboBoxes
        for (int i = 0; i < cbControlCount; i++) {
            if (!cbControls[i].m_actualizadoList) {
                String errorMsgCb = cbControls[i].refreshList();
                if (!errorMsgCb.equals("")) {
                    errorMsgCb = errorMsgCb.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing ComboBox(" + cbControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgCb;
                }
                cbControls[i].m_actualizadoList = true;
            }
        }

        // Actualize ListBoxes
        for (int i = 0; i < lbControlCount; i++) {
            if (!lbControls[i].m_actualizadoList) {
                String errorMsgLb = lbControls[i].refreshList();
                if (!errorMsgLb.equals("")) {
                    errorMsgLb = errorMsgLb.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing ListBox(" + lbControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgLb;
                }
                lbControls[i].m_actualizadoList = true;
            }
        }

        // Actualize RadioGroups
        for (int i = 0; i < rgControlCount; i++) {
            if (!rgControls[i].m_actualizadoList) {
                String errorMsgRg = rgControls[i].refreshList();
                if (!errorMsgRg.equals("")) {
                    errorMsgRg = errorMsgRg.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing RadioGroup(" + rgControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgRg;
                }
                rgControls[i].m_actualizadoList = true;
            }
        }

        // Actualize TableControls
        for (int i = 0; i < tbControlCount; i++) {
            if (!tbControls[i].m_actualizadoList) {
                String errorMsgTb = tbControls[i].refreshList(currentRecordNumber);
                if (!errorMsgTb.equals("")) {
                    errorMsgTb = errorMsgTb.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing Table(" + tbControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgTb;
                }
                tbControls[i].m_actualizadoList = true;
            }
        }

        // Actualize Chart Controls
        for (int i = 0; i < ctControlCount; i++) {
            if (!ctControls[i].m_actualizadoList) {
                String errorMsgCt = ctControls[i].refreshData();
                if (!errorMsgCt.equals("")) {
                    errorMsgCt = errorMsgCt.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing Chart(" + ctControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgCt;
                }
                ctControls[i].m_actualizadoList = true;
            }
        }

        // Actualize Looper Controls
        for (int i = 0; i < lpControlCount; i++) {
            if (!lpControls[i].m_actualizadoList) {
                lpControls[i].m_actualizadoList = true;
                String errorMsgLp = lpControls[i].refreshItems(currentRecordNumber);
                if (errorMsgLp.length() != 0) {
                    errorMsgLp = errorMsgLp.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing Looper(" + lpControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgLp;
                }
            }
        }

        if (tableCount > 0) {
            // Refresh Controls Linked to Table Fields
            for (int i = 0; i < tableCount; i++) {    // Look for all tables loaded on the form
                Integer localCurrentRecord = mapFileCurrentRecord.get(loadedTables[i].host);
                if (localCurrentRecord == null) localCurrentRecord = 0;
                for (int j = 0; j < controlCount; j++) {  // Check if some control is linked to a field of the table
                    if (!controls[j].m_bdSourceFile.equals("") && controls[j].m_bdSourceFile.equalsIgnoreCase(loadedTables[i].host) &&
                            controls[j].m_bdSourceFieldFilter.equals("")) {
                        if (controls[j].m_actualizadoSource) {
                            // Already refreshed controls still advance the record index
                            localCurrentRecord++;
                        } else {
                            // Actualize field value on control
                            if (loadedTables[i].hasData) {
                                String controlValue = CUtil.getRecordsetColumn(loadedTables[i].recordset, localCurrentRecord);
                                if (controls[j].m_bdSourceFieldType == 4) {
                                    controlValue = CUtil.FormatDate(controlValue, controls[j].m_bdSourceFieldMask);
                                } else if (controls[j].m_bdSourceFieldType == 5) {
                                    controlValue = CUtil.FormatTime(controlValue, controls[j].m_bdSourceFieldMask);
                                } else if (controls[j].m_bdSourceFieldType == 6) {
                                    controlValue = CUtil.FormatDateTime(controlValue, controls[j].m_bdSourceFieldMask);
                                }
                                controls[j].SetValue(controlValue);
                            } else controls[j].SetValue("");
                            // Increment local record number
                            localCurrentRecord++;
                            controls[j].m_actualizadoSource = true;
                        }
                    }
                }
                mapFileCurrentRecord.put(loadedTables[i].host, localCurrentRecord);
            }
        }

        // Refresh Controls Linked to Tables Through Their Own Filter
        for (int i = 0; i < controlCount; i++) {    // Look for all controls that are not actualized yet
            if (!controls[i].m_actualizadoSource) {
                if (!controls[i].m_bdSourceFile.equals("") && !controls[i].m_bdSourceFieldFilter.equals("")) {
                    // Control linked to a field read with its own filter
                    String controlValue = lookupRecordValue(controls[i].m_bdSourceFile, controls[i].m_bdSourceField, controls[i].m_bdSourceFieldFilter, controls[i].m_calculo);

                    if (controls[i].m_bdSourceFieldType == 4) {
                        controlValue = CUtil.FormatDate(controlValue, controls[i].m_bdSourceFieldMask);
                    } else if (controls[i].m_bdSourceFieldType == 5) {
                        controlValue = CUtil.FormatTime(controlValue, controls[i].m_bdSourceFieldMask);
                    } else if (controls[i].m_bdSourceFieldType == 6) {
                        controlValue = CUtil.FormatDateTime(controlValue, controls[i].m_bdSourceFieldMask);
                    }

                    controls[i].SetValue(controlValue);
                    controls[i].m_actualizadoSource = true;
                }
            }
        }

        // Refresh All Edit-Fields Controls
        for (int j = 0; j < edControlCount; j++) {
            if (!edControls[j].m_actualizadoSource) {
                if (edControls[j].autoFormat && (edControls[j].m_tipoCampo == 3 || edControls[j].m_tipoCampo == 4 || edControls[j].m_tipoCampo == 8)) {
                    edControls[j].refreshValue();
                    edControls[j].m_actualizadoSource = true;
                } else if (edControls[j].m_tipoCampo == 5) {
                    edControls[j].GetValue();
                    edControls[j].m_actualizadoSource = true;
                }
            }
        }

        // Refresh All Calculated Controls Not Linked to Any Field
        for (int i = 0; i < controlCount; i++) {    // Look for all controls that are not actualized yet
            if (!controls[i].m_actualizadoSource) {
                if (!controls[i].m_calculo.equals("") && controls[i].m_bdSourceFile.equals("")) {
                    // Calculated controls (not linked to any field)
                    if (controls[i].m_tipoCampo == 2) controls[i].SetValue(CalculaExpressaoNum(controls[i].m_calculo, null));
                    else controls[i].SetValue(CalculaExpressaoStr(controls[i].m_calculo, null));
                    controls[i].m_actualizadoSource = true;
                }
            }
        }

        // Actualize Controls of ScrollAreas
        int scrollAreaCount = containerItems.scrollAreaCount;
        CMyScrollArea[] containerScrollAreas = containerItems.scrollAreas;
        for (int i = 0; i < scrollAreaCount; i++) {
            for (int j = 0; j < containerScrollAreas[i].m_nSections; j++) {
                // Refresh controls on section
                CDadosCarregados.ClearError(subErrorState);
                refreshControls(subErrorState, currentRecordNumber, level, containerScrollAreas[i].m_sections[j].m_sectionItems, mapFileCurrentRecord);
                if (subErrorState.code != 0) errorMessage += "\r\n" + subErrorState.message;
            }
        }

        // Actualize Controls on TabCtrls
        int tabCtrlCount = containerItems.tabCtrlCount;
        CMyTabCtrl[] containerTabCtrls = containerItems.tabCtrls;
        for (int i = 0; i < tabCtrlCount; i++) {
            for (int j = 0; j < containerTabCtrls[i].m_nTabs; j++) {
                // Refresh controls on tab
                CDadosCarregados.ClearError(subErrorState);
                refreshControls(subErrorState, currentRecordNumber, level, containerTabCtrls[i].m_tabs[j].m_tabItems, mapFileCurrentRecord);
                if (subErrorState.code != 0) errorMessage += "\r\n" + subErrorState.message;
            }
        }

        // Actualize Controls on Looper Forms
        for (int i = 0; i < lpControlCount; i++) {
           CMyContainerItems loopForm = lpControls[i].getSelectedItem();
            if (loopForm != null) {
                CDadosCarregados.ClearError(subErrorState);
                refreshControls(subErrorState, currentRecordNumber, level, loopForm, mapFileCurrentRecord);
                if (subErrorState.code != 0) errorMessage += "\r\n" + subErrorState.message;
            }
        }

        if (!errorMessage.equals("")) CDadosCarregados.setError(errorState, -2, "Error refreshing controls!" + errorMessage, "1.1", level);
        else CDadosCarregados.ClearError(errorState);
    }
	
	// StartIdle: decrements the busy count; when it reaches 0 the idle event is scheduled
	public void StartIdle() {
		// Both idle methods return early under the same two conditions, so the counter only moves
		// when both are active.
		if (!allowsClose) return;
		if (CDadosCarregados.m_idleTimeout <= 0) return;
		
		// Before processing
		idleLock.lock();
		// The decrement runs before any check so every StartIdle cancels exactly one StopIdle; the
		// idle event is scheduled only when the count lands on zero.
		idleCount--; // must happen always
		
		if (idleCount == 0) {
			// all events finished, start idle
			idleRunnable = new Runnable() {
				public void run() {
					idleLock.lock();
					idleRunnable = null;
					idleLock.unlock();
										
					DecrementIdle();
					CEventRunner callEvent = new CEventRunner(uiHandler, CMyFormDlg.this);
					// The idle event runs with its runner disabled, then fires event "S_(8)" on
					// this page; DecrementIdle runs before it.
					callEvent.enabled = false; 
					callEvent.RunEvent(m_pageNumber, -2, "S_(8)");
				}
			};
			uiHandler.postDelayed(idleRunnable, CDadosCarregados.m_idleTimeout);			
		} else if (idleCount < 0){
			idleCount = 0;
		}		
		
		idleLock.unlock();			
	}	
	
	// StopIdle: cancels a pending idle event and increments the busy count
	public void StopIdle() {
		if (!allowsClose) return;
		if (CDadosCarregados.m_idleTimeout <= 0) return;
		
		// Before processing
		idleLock.lock();
		// Cancels a scheduled idle event so it cannot fire while this form is busy again.
		if (idleRunnable != null) {
			uiHandler.removeCallbacks(idleRunnable);
			idleRunnable = null;
		}
		
		// Incremented even when nothing was pending, so that it pairs with the decrement in
		// StartIdle.
		idleCount++; // must happen always
		idleLock.unlock();
	}		

  /**
   * idleCount is changed under idleLock, so idleLock must be created before this is called;
   * volatile lets readers see the latest value without the lock.
   */
  public void DecrementIdle()
  {
    idleLock.lock();
    idleCount--;
    idleLock.unlock();
  }

	/** Deletes a line (or all lines) of a list control.
	 * 
	 * @param ptr
	 * @param t
	 */
	void deleteListLine(ActionParametersType ptr, TempVars t)
	{

		// CTRL(<ControlKey>) ; numberLine
		CMyToken cmdParams = new CMyToken(getActionParams(ptr), actionParamSeparator);
		int controlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(" , cmdParams.GetNextToken() , ")"));
		int numberLine = CUtil.StringToInt(CalculaExpressaoNum(cmdParams.GetNextToken(), t));

		CMyListCtrl special = null;

		// Dedicated list controls are searched first. The general key lookup is a fallback and is
		// accepted only when it yields a CMyListCtrl.
		for (int q = 0; q < containerItems.listCtrlCount; q++)
		{
			if (containerItems.listCtrls[q].m_controlBDKey == controlKey)
			{
				special = containerItems.listCtrls[q];
				break;
			}
		}
		if (special == null)
		{
			CKControl control = containerItems.findControlByKey(controlKey);
			if (control != null && control instanceof CMyListCtrl)
				special = (CMyListCtrl) control;
		}

		if (special != null)
		{
			// The line number is 1-based. -1 removes every row and 0 means the selected row. Any
			// other value n removes row n - 1.
			if (numberLine == -1)
			{
				special.removeRow(-1);
			}
			else
			{
				// Verificar numero da linha
				if (numberLine == 0)
				{
					// Get selected item
					numberLine = special.GetSelectionMark();
					// GetSelectionMark gives a 0-based index and a negative value when nothing is
					// selected. Shifting it to 1-based keeps 0 free to mean "no selection", so
					// selected row 2 becomes line 3.
					if (numberLine < 0)
						numberLine = 0;
					else
						numberLine++;

					if (numberLine == 0)
					{
						CDadosCarregados.setError(getErrorState(t),-1701, "Trying to delete selected line, but there is no selected line!", "1.778", ptr.actionId);
						return;
					}
				}

				// Verifica se a linha solicitada existe
				if ((numberLine - 1) >= special.getRowCount())
				{
					// A line past the end is reported rather than clamped. For example, line 3 on
					// a two-row list fails here.
					CDadosCarregados.setError(getErrorState(t),-1702, "Trying to delete line " + CUtil.LongToString(numberLine) + ", but this line does not exist!", "1.779", ptr.actionId);
					return;
				}

				special.removeRow(numberLine - 1);
			}
		}
		// This is also reached when no list control has the key, so a missing control ends without
		// an error.
		CDadosCarregados.ClearError(getErrorState(t));

	}
	public int TerminalUnitToPixel(int nUnit, int ePlane)
	{
		return TerminalUnitToPixel(nUnit, ePlane, currentIndex);
	}

	public int PixelToTerminalUnit(int nPixel, int ePlane)
	{
		return PixelToTerminalUnit(nPixel, ePlane, currentIndex);
	}

	public int PixelToTerminalUnit(int nPixel)
	{
		int pos = currentIndex;

		// Mode 3 applies the smaller of the two scales for the current index. With 0.5 and 0.75,
		// 200 pixels becomes 100.
		if (CDadosCarregados.m_projectTerminalUnit == 3 ) // HDPI top size
		{
			// Use the smaller of the two scales
			if (heightScales[pos] < numericValues[pos])
			{
				// Reduz o nPixel para a cobertura do pixel original
				return (int)Math.round(nPixel * heightScales[pos]);
			}
			else
			{
				return (int)Math.round(nPixel * numericValues[pos]);
			}
		}
		else
		{
			// In mode 2 pixels and units are the same, so the value passes through unscaled.
			if (CDadosCarregados.m_projectTerminalUnit == 2 ) // Chars
			{
				return nPixel;
			}
		}

		return  Math.round(nPixel * CDadosCarregados.m_deviceScale);

		
	}

	static st_kalipso_error getErrorState(TempVars t)
	{
		// A null TempVars yields a null error state, which is passed on to setError and
		// ClearError.
		return t == null ? null : t.errorState;
	}

	static int getActionCode(ActionParametersType ptr) {
		return ptr.actionId;
	}

	static String getActionParams(ActionParametersType ptr) {
		return ptr.parameterText;
	}

	void skipAction(ActionParametersType ptr, TempVars TempVars) {
	}

	String CalculaExpressaoNum(String expression, TempVars TempVars) {
		return expressionParser.evalNumeric(expression, TempVars, 1, 2, null, 0, null, 0);
	}
	String CalculaExpressaoStr(String expression, TempVars TempVars) {
		return expressionParser.evalString(expression, TempVars, 1, 1, null, true, false, "", null, 0, null, 0);

	}

	int scaleHorizontal(int number)
	{
		// The cast truncates toward zero. For example, 10 at a ratio of 1.55 gives 15, not 16.
		return (int) (number * widthRatio);
	}
	int scaleVertical(int number)
	{
		return (int) (number * heightRatio);
	}
	public void NFCConnect(final ActionParametersType ptr, final TempVars t)
	{

		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				CMyToken cmdParams = new CMyToken(getActionParams(ptr), actionParamSeparator);
				final String targetControl = cmdParams.GetNextToken() ; // target control. 
				final String sNFCID = CalculaExpressaoStr(cmdParams.GetNextToken(), t) ; // NFCID.

				// Any previous manager is disconnected before it is replaced, so only one
				// connection stays open.
				if(CDadosCarregados.m_nfcManager != null)
					CDadosCarregados.m_nfcManager.Disconnect();

				// Criar e conectar novo manager
				CDadosCarregados.m_nfcManager = new CMyNFCManager();
				String sError = CDadosCarregados.m_nfcManager.Connect(CMyFormDlg.this, targetControl);


				// An empty string from Connect means success. On failure the new manager stays
				// stored.
				if (!sError.equals(""))
				{
					CDadosCarregados.setError(getErrorState(t),-1, "Error connecting to NFC device!\r\n" + sError, "1.2080", ptr.actionId);
					return;
				}


				CDadosCarregados.ClearError(getErrorState(t));
			}
		});


	}
	public void NFCDisconnect(final ActionParametersType ptr, final TempVars t)
	{
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				// With no active manager, disconnecting counts as success.
				if (CDadosCarregados.m_nfcManager != null)
				{
					String sError = CDadosCarregados.m_nfcManager.Disconnect();

					if (!sError.equals(""))
					{
						CDadosCarregados.setError(getErrorState(t),-1, "Error disconnecting from NFC device!\r\n" + sError, "1.2081", ptr.actionId);
						return;
					}
					// The manager is dropped only after a clean disconnect, so a failed disconnect
					// can be retried.
					CDadosCarregados.m_nfcManager = null;
				}


				CDadosCarregados.ClearError(getErrorState(t));
			}
		});

	}

	/**
	 * Send target events to the target control
	 *
	 * @param actCode
	 * @param eventType
	 * @param targetControl
	 * @param targetIndex
	 * @param moduleIsOpen
	 * @param keyCode
	 * @param shiftState
	 */
	void sendTargetEvents(
			final String actCode,
			final String eventType,
			final String targetControl,
			final String targetIndex,
			final boolean moduleIsOpen,
			final String keyCode,
			final String shiftState
	)
	{
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				String[] paramNames;
				String[] paramValues;
				boolean[] paramTypes;
				int paramCount;

				// The arrays are sized exactly. The key pair is added only for a non-empty
				// keyCode, so both checks must agree.
				if (keyCode.length() > 0)
				{
					// Key given, so we have 3 Parameters
					paramCount = 3;
				}
				else
				{
					// Otherwise, ActCode and EventType
					paramCount = 2;
				}

				// Create dynamic arrays
				paramNames = new String[paramCount];
				paramValues = new String[paramCount];
				paramTypes = new boolean[paramCount];

				// Append
				int ex = 0;

				paramNames[ex] = actCode;
				paramValues[ex] = eventType;
				paramTypes[ex] = true;
				ex++;

				paramNames[ex] = targetControl;
				paramValues[ex] = targetIndex;
				paramTypes[ex] = moduleIsOpen;
				ex++;


				if (keyCode.length() > 0)
				{
					paramNames[ex] = keyCode;
					paramValues[ex] = shiftState;
					paramTypes[ex] = true;
					ex++;
				}

				// Events go to the focused control first. With no focus they go to the form (key
				// -2), but only if allowsDrag is set. Otherwise the values are written straight
				// into variables with SetTarget.
				CKControl focused = containerItems.findFocusedControl();

				if (focused != null)
				{
					// Run the events on the focused control
					CEventRunner E = new CEventRunner(uiHandler, CMyFormDlg.this);
					E.enabled = false;
					E.runActionAsync(m_pageNumber, focused.m_controlBDKey, "S_(6)", paramNames, paramValues, paramTypes, null);
				}
				else if(allowsDrag)
				{
					// No focused control

					// Use ControlBDKey = -2 (form)
					CEventRunner E = new CEventRunner(uiHandler, CMyFormDlg.this);
					E.enabled = false;
					E.runActionAsync(m_pageNumber, -2, "S_(6)", paramNames, paramValues, paramTypes, null);

				}
				else
				{
					SetTarget(actCode, eventType, true, true, null);
					SetTarget(targetControl, targetIndex, true, moduleIsOpen, null);
				}

			}
		});



	}

	/**
	 * Sends form events with three numeric values.
	 */
	void sendFormEvents(
			final String actCodeName, final String actCodeValue,
			final String number1Name, final double number1Value,
			final String number2Name, final double number2Value,
			final String number3Name, final double number3Value,
			final String text1Name, final String text1Value,
			final String text2Name, final String text2Value,
			final String text3Name, final String text3Value)
	{
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				String[] event2Variables;
				String[] event2Values;
				// The flags pair by index with the names below, so the two orders must stay
				// aligned.
				boolean[] event2IsPrev = { true, false, false, false, true, true, true };

				// Assign the values of the variables
				event2Variables = new String[7];
				event2Values = new String[7];
				event2Variables[0] = actCodeName;
				event2Values[0] = actCodeValue;
				event2Variables[1] = number1Name;
				// Numbers are sent as text, with width 15 and 5 decimals.
				event2Values[1] = CUtil.DoubleToString(number1Value, 15, 5);
				event2Variables[2] = number2Name;
				event2Values[2] = CUtil.DoubleToString(number2Value, 15, 5);
				event2Variables[3] = number3Name;
				event2Values[3] = CUtil.DoubleToString(number3Value, 15, 5);
				event2Variables[4] = text1Name;
				event2Values[4] = text1Value;
				event2Variables[5] = text2Name;
				event2Values[5] = text2Value;
				event2Variables[6] = text3Name;
				event2Values[6] = text3Value;


				if(allowsCopy)
				{
					// Run the events on the form (-2)
					CEventRunner E = new CEventRunner(uiHandler, CMyFormDlg.this);
					E.enabled = false;
					E.runActionAsync(m_pageNumber, -2, "S_(12)", event2Variables, event2Values, event2IsPrev, null);
				}
				else
				{
					for (int i = 0; i < 7; i++)
					{
						SetTarget(event2Variables[i], event2Values[i], true, event2IsPrev[i], null);
					}

				}




			}
		});
	}

	void showControlsForPlan(final int ePlane)
	{
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{
				int nControls = containerItems.controlCount;
				CKControl[] ctrls = containerItems.allControls;
				for (int i = 0; i < nControls; i++)
				{
					// If the control is part of the plan
					if (ctrls[i].m_plano != 0 && ctrls[i].m_plano == ePlane)
					{
						// Only controls whose m_visible flag is set are shown again. Hiding in
						// hideControlsForPlan ignores that flag.
						if (ctrls[i].m_visible)
							ctrls[i].setVisibility(true);
					}
				}

				// Focus order is rebuilt after visibility changes so hidden controls drop out of
				// it.
				containerItems.ApplyFocusOrder();
			}
		});
	}

	public void SetBaseContext(Context context)
	{
		this.attachBaseContext(context);
	}

	void rejectUnsupportedSerialCall2180(ActionParametersType ptr, TempVars t)
	{
		// These rejectors differ only in their location code. All of them report -917.
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2180", ptr.actionId);
	}

	void rejectUnsupportedSerialCall2164(ActionParametersType ptr, TempVars t)
	{
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2164", ptr.actionId);

	}

	void rejectUnsupportedSerialCall2178(ActionParametersType ptr, TempVars t)
	{
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2178", ptr.actionId);
	}

	void rejectUnsupportedSerialCall2179(ActionParametersType ptr, TempVars t)
	{
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2179", ptr.actionId);
	}

	String getSubProjectPrefix(TempVars t)
	{
		// Without TempVars the prefix falls back to subProjectPrefix.
		return t == null ? subProjectPrefix : t.subProjectPrefix;
	}

	double getVerticalScale()
	{
		return heightRatio;
	}

	void rejectUnsupportedSerialCall2163(ActionParametersType ptr, TempVars t)
	{
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2163", ptr.actionId);
	}
	/**
	 * Hides all controls of the given plan
	 * @param ePlane
	 */
	void hideControlsForPlan(final int ePlane)
	{

		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				int iPlPtr;
				int nControls = containerItems.controlCount;

				CKControl[] ctrls = containerItems.allControls;

				for (iPlPtr = 0; iPlPtr < nControls; iPlPtr++)
				{
					// If the control is part of the plan
					if (ctrls[iPlPtr].m_plano != 0 && ctrls[iPlPtr].m_plano == ePlane)
					{
						ctrls[iPlPtr].setVisibility(false);
					}
				}

				containerItems.ApplyFocusOrder();
			}
		});
	}
	
	void ignoreCommand(ActionParametersType ptr, TempVars TempVars) {
	}
	void ignoreCommandX(ActionParametersType ptr, TempVars TempVars) {
	}
	void resetContainerItems(int requestCode)
	{
		containerItems.resetByPlano(-1, uiHandler);
	}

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
				CDadosCarregados.setError(getErrorState(tempVars), -1, "Error disconnecting from scanner!\r\n" + CUtil.ExceptionMessage(ex), "1.2421", action.actionId);
				return;
			} catch (Exception ex) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" +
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
					CDadosCarregados.setError(getErrorState(tempVars), -1, "Error unloading file!\r\n" + CUtil.ExceptionMessage(ex), "1.2550", action.actionId);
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

	public static boolean ASR_Initialize(Context context, boolean initOnly, int languageId, String languageName, String asrDataPath,
			String asrModelName, String asrExtraOptions, boolean showMessages, st_kalipso_error errorOut, String tablePrefix) {
		if (!CDadosCarregados.m_useASR) {
			return false;
		}
		CDataBaseRecordset recordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		StringP voiceLanguage = new StringP("");
		StringP recoLanguage = new StringP("");
		CASR_TTS.GetLanguageInfo(languageId, languageName, recoLanguage, voiceLanguage);
		String voiceLangCode = voiceLanguage.m_str;
		String recoLangCode = recoLanguage.m_str;
		if (recoLangCode.equals("")) {
			if (showMessages) {
				CUtil.MessageBox("Invalid voice recognition language!", CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, "Invalid voice recognition language!", 1).show();
			}
			CDadosCarregados.setError(errorOut, -1106, "Invalid voice recognition language!", "1.386", 0);
			return false;
		}
		if (voiceLangCode.equals("")) {
			if (showMessages) {
				CUtil.MessageBox("Voice Language not defined!", CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, "Voice Language not defined!", 1).show();
			}
			CDadosCarregados.setError(errorOut, -1106, "Voice Language not defined!", "1.387", 0);
			return false;
		}
		CDadosCarregados.m_asrLicenseLanguageCode = "L" + recoLangCode;
		if (CDadosCarregados.m_ASR_TTS == null) {
			CDadosCarregados.m_ASR_TTS = new CASR_TTS();
		}
		CDadosCarregados.m_ASR_TTS.thresholdMargin = CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Confidence_Tolerance", null));
		CASR_TTS asrTts = CDadosCarregados.m_ASR_TTS;
		if (asrTts.thresholdMargin > 0) {
			asrTts.retryTemplate = CUtil.GetProjectParam(recordset, "Confidence_Sentence", null);
			CASR_TTS asrTts1 = CDadosCarregados.m_ASR_TTS;
			asrTts1.retryTemplate = CUtil.GetMLVParam(context, recordset, languageId, asrTts1.retryTemplate, "", tablePrefix);
			CDadosCarregados.m_ASR_TTS.fallbackWordOne = CUtil.GetProjectParam(recordset, "Confidence_Conf_Word", null);
			CASR_TTS asrTts2 = CDadosCarregados.m_ASR_TTS;
			asrTts2.fallbackWordOne = CUtil.GetMLVParam(context, recordset, languageId, asrTts2.fallbackWordOne, "", tablePrefix);
			CDadosCarregados.m_ASR_TTS.fallbackWordTwo = CUtil.GetProjectParam(recordset, "Confidence_Canc_Word", null);
			CASR_TTS asrTts3 = CDadosCarregados.m_ASR_TTS;
			asrTts3.fallbackWordTwo = CUtil.GetMLVParam(context, recordset, languageId, asrTts3.fallbackWordTwo, "", tablePrefix);
			CDadosCarregados.m_ASR_TTS.fallbackMargin = CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Confirmat_Tolerance",
					null));
			CDadosCarregados.m_ASR_TTS.retryTimeoutSeconds = CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Confirmat_Timeout", null));
			CASR_TTS asrTts4 = CDadosCarregados.m_ASR_TTS;
			if (asrTts4.retryTimeoutSeconds < 1) {
				asrTts4.retryTimeoutSeconds = 10;
			}
		}
		CDadosCarregados.m_ASR_TTS.spokenDecimal = CUtil.GetProjectParam(recordset, "Voice_Dec_Reco", null);
		CASR_TTS asrTts1 = CDadosCarregados.m_ASR_TTS;
		asrTts1.spokenDecimal = CUtil.GetMLVParam(context, recordset, languageId, asrTts1.spokenDecimal, "", tablePrefix);
		CDadosCarregados.m_ASR_TTS.decimalMark = CUtil.GetProjectParam(recordset, "Voice_Dec_Ret", null);
		CDadosCarregados.m_ASR_TTS.m_configured = true;
		CUtil.GetMLVParamRecordset(context, recordset, languageId, "", "2", tablePrefix);
		CDadosCarregados.m_ASR_TTS.fixedAliasCount = recordset.GetRecordCount();
		CASR_TTS asrTts2 = CDadosCarregados.m_ASR_TTS;
		int wordCount = asrTts2.fixedAliasCount;
		asrTts2.fixedAliasSources = new String[wordCount];
		asrTts2.fixedAliasReplacements = new String[wordCount];
		asrTts2.fixedAliasCount = 0;
		recordset.MoveNext();
		String returnList = "";
		String recognizeList = "";
		int hasReturnValues = 0;
		while (!recordset.IsEOF()) {
			CMyToken token = new CMyToken(recordset.GetFieldValueString(0), String.valueOf('\u0002'));
			String word = token.GetNextToken().trim();
			String returnValue = token.GetNextToken().trim();
			if (!returnValue.equals("")) {
				hasReturnValues = 1;
			} else {
				returnValue = word;
			}
			CASR_TTS asrTts3 = CDadosCarregados.m_ASR_TTS;
			String[] recoWords = asrTts3.fixedAliasSources;
			int index = asrTts3.fixedAliasCount;
			recoWords[index] = word;
			asrTts3.fixedAliasReplacements[index] = returnValue;
			asrTts3.fixedAliasCount = index + 1;
			String quotedWord = "\"" + word + "\"";
			String quotedReturn = "\"" + returnValue + "\"";
			if (!recognizeList.equals("")) {
				quotedWord = recognizeList + " | " + quotedWord;
			}
			recognizeList = quotedWord;
			if (returnList.equals("")) {
				returnList = quotedReturn;
			} else {
				returnList = returnList + " | " + quotedReturn;
			}
			recordset.MoveNext();
		}
		if (hasReturnValues == 0) {
			CASR_TTS asrTts3 = CDadosCarregados.m_ASR_TTS;
			asrTts3.fixedAliasCount = 0;
			asrTts3.fixedAliasSources = null;
			asrTts3.fixedAliasReplacements = null;
			returnList = "";
		}
		if (!recordset.Execute("Select ACTPAR, ACTIDJ, ACTIDC From " + tablePrefix + "MFACT Where ACTACT = 83")) {
			if (showMessages) {
				CUtil.MessageBox("Error reading actions from project database!", CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, "Error reading actions from project database!", 1).show();
			}
			CDadosCarregados.setError(errorOut, -412, "Error reading actions from project database!", "1.388", 0);
			return false;
		}
		recordset.MoveFirst();
		// Option entries are joined by '\u0002', their fields by '\u0004'
		String optionsList = "";
		int optionCount = 0;
		int useActivationWord = 0;
		while (!recordset.IsEOF()) {
			CMyToken token = new CMyToken(recordset.GetFieldValueString(0), String.valueOf('\u0002'));
			String wordsParam = token.GetNextToken();
			String numbersLetters = token.GetNextToken();
			token.GetNextToken();
			String repeat = token.GetNextToken();
			String minRepeat = token.GetNextToken();
			String maxRepeat = token.GetNextToken();
			String terminator = token.GetNextToken();
			String charsAlias = token.GetNextToken();
			String decimalSep = token.GetNextToken();
			token.GetNextToken();
			if (token.GetNextToken().equals("1")) {
				useActivationWord = 1;
			}
			if (CUtil.StringToInt(numbersLetters) > 1) {
				if (repeat.equals("0")) {
					minRepeat = "0";
					maxRepeat = "0";
				}
				String entry = String.valueOf('\u0004') + numbersLetters + String.valueOf('\u0004') + repeat + String.valueOf('\u0004')
						+ minRepeat + String.valueOf('\u0004') + maxRepeat + String.valueOf('\u0004') + terminator
						+ String.valueOf('\u0004') + charsAlias + String.valueOf('\u0004') + decimalSep;
				if (!optionsList.startsWith(entry) && optionsList.indexOf(String.valueOf('\u0002') + entry) < 0) {
					if (optionCount != 0) {
						entry = optionsList + String.valueOf('\u0002') + entry;
					}
					optionsList = entry;
					optionCount++;
				}
			}
			String wordList = wordsParam.trim();
			if (!wordList.equals("")) {
				CMyToken wordListToken = new CMyToken(wordList, String.valueOf('\u0004'));
				while (wordListToken.HasTokens()) {
					String wordDef = wordListToken.GetNextToken().trim();
					if (!wordDef.equals("")) {
						CMyToken defToken = new CMyToken(wordDef, String.valueOf('\u0005'));
						String langIds = defToken.GetNextToken();
						String langWords = defToken.GetNextToken();
						CMyToken langIdToken = new CMyToken(langIds, String.valueOf('\u0007'));
						CMyToken langWordToken = new CMyToken(langWords, String.valueOf('\u0007'));
						String localizedWord = "";
						// Pick the word for the current language
						while (langIdToken.HasTokens()) {
							String langId = langIdToken.GetNextToken();
							localizedWord = langWordToken.GetNextToken();
							if (CUtil.StringToInt(langId) == languageId) {
								break;
							}
						}
						String wordNumbersLetters = defToken.GetNextToken();
						String wordEntry;
						if (CUtil.StringToInt(wordNumbersLetters) <= 1) {
							wordEntry = localizedWord + String.valueOf('\u0004') + "1" + String.valueOf('\u0004') + "0"
									+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
									+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
									+ String.valueOf('\u0004') + "0";
						} else {
							String wordRepeat = defToken.GetNextToken();
							String wordMinRepeat = defToken.GetNextToken();
							String wordMaxRepeat = defToken.GetNextToken();
							if (wordRepeat.equals("0")) {
								wordMinRepeat = "0";
								wordMaxRepeat = "0";
							}
							String wordTerminator = defToken.GetNextToken();
							String wordCharsAlias = defToken.GetNextToken();
							String wordDecimalSep = defToken.GetNextToken();
							wordEntry = localizedWord + String.valueOf('\u0004') + wordNumbersLetters + String.valueOf('\u0004') + wordRepeat
									+ String.valueOf('\u0004') + wordMinRepeat + String.valueOf('\u0004') + wordMaxRepeat
									+ String.valueOf('\u0004') + wordTerminator + String.valueOf('\u0004') + wordCharsAlias
									+ String.valueOf('\u0004') + wordDecimalSep;
						}
						if (!optionsList.startsWith(wordEntry) && optionsList.indexOf(String.valueOf('\u0002') + wordEntry) < 0) {
							if (optionCount != 0) {
								wordEntry = optionsList + String.valueOf('\u0002') + wordEntry;
							}
							optionCount++;
							optionsList = wordEntry;
						}
					}
				}
			}
			recordset.MoveNext();
		}
		if (!recordset.Execute("Select ACTPAR, ACTIDJ, ACTIDC From " + tablePrefix + "MFACT Where ACTACT = 208")) {
			if (showMessages) {
				CUtil.MessageBox("Error reading a set of actions!", CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, "Error reading a set of actions!", 1).show();
			}
			CDadosCarregados.setError(errorOut, -412, "Error reading a set of actions!", "1.389", 0);
			return false;
		}
		recordset.MoveFirst();
		while (!recordset.IsEOF()) {
			CMyToken token = new CMyToken(recordset.GetFieldValueString(0), String.valueOf('\u0002'));
			token.GetNextToken();
			String setWords = token.GetNextToken().trim();
			if (!setWords.equals("")) {
				CMyToken setToken = new CMyToken(setWords, String.valueOf('\u0004'));
				while (setToken.HasTokens()) {
					CMyToken defToken = new CMyToken(setToken.GetNextToken(), String.valueOf('\u0005'));
					String langIds = defToken.GetNextToken();
					String langWords = defToken.GetNextToken();
					CMyToken langIdToken = new CMyToken(langIds, String.valueOf('\u0007'));
					CMyToken langWordToken = new CMyToken(langWords, String.valueOf('\u0007'));
					String localizedWord = "";
					while (langIdToken.HasTokens()) {
						String langId = langIdToken.GetNextToken();
						localizedWord = langWordToken.GetNextToken();
						if (CUtil.StringToInt(langId) == languageId) {
							break;
						}
					}
					String trimmedWord = localizedWord.trim();
					if (!trimmedWord.equals("")) {
						String wordEntry = trimmedWord + String.valueOf('\u0004') + "1" + String.valueOf('\u0004') + "0"
								+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
								+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
								+ String.valueOf('\u0004') + "0";
						if (!optionsList.startsWith(wordEntry) && optionsList.indexOf(String.valueOf('\u0002') + wordEntry) < 0) {
							if (optionCount != 0) {
								wordEntry = optionsList + String.valueOf('\u0002') + wordEntry;
							}
							optionCount++;
							optionsList = wordEntry;
						}
					}
				}
			}
			recordset.MoveNext();
		}
		if (!CDadosCarregados.m_ASR_TTS.fallbackWordOne.equals("")) {
			String wordEntry = CDadosCarregados.m_ASR_TTS.fallbackWordOne + String.valueOf('\u0004') + "1" + String.valueOf('\u0004') + "0"
					+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
					+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0";
			if (optionsList.indexOf(wordEntry) < 0) {
				optionsList = optionCount != 0 ? optionsList + String.valueOf('\u0002') + wordEntry : wordEntry;
				optionCount++;
			}
		}
		if (!CDadosCarregados.m_ASR_TTS.fallbackWordTwo.equals("")) {
			String wordEntry = CDadosCarregados.m_ASR_TTS.fallbackWordTwo + String.valueOf('\u0004') + "1" + String.valueOf('\u0004') + "0"
					+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
					+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0";
			if (optionsList.indexOf(wordEntry) < 0) {
				optionsList = optionCount != 0 ? optionsList + String.valueOf('\u0002') + wordEntry : wordEntry;
				optionCount++;
			}
		}
		ASR_recOptions[] optionss;
		int hasTerminator;
		if (optionCount > 0) {
			optionss = new ASR_recOptions[optionCount];
			CMyToken listToken = new CMyToken(optionsList, String.valueOf('\u0002'));
			int optionIndex = 0;
			hasTerminator = 0;
			while (listToken.HasTokens()) {
				CMyToken fieldToken = new CMyToken(listToken.GetNextToken(), String.valueOf('\u0004'));
				optionss[optionIndex] = new ASR_recOptions();
				optionss[optionIndex].word = fieldToken.GetNextToken();
				optionss[optionIndex].numbersLetters = CUtil.StringToInt(fieldToken.GetNextToken());
				if (optionss[optionIndex].numbersLetters <= 1) {
					optionss[optionIndex].numbersLettersRepeat = 0;
					optionss[optionIndex].numbersLettersMinRepeat = "0";
					optionss[optionIndex].numbersLettersMaxRepeat = "0";
					optionss[optionIndex].numbersLettersTerminator = false;
					optionss[optionIndex].charsAllias = 0;
					optionss[optionIndex].decimalSeparator = false;
				} else {
					optionss[optionIndex].numbersLettersRepeat = CUtil.StringToInt(fieldToken.GetNextToken());
					optionss[optionIndex].numbersLettersMinRepeat = fieldToken.GetNextToken();
					optionss[optionIndex].numbersLettersMaxRepeat = fieldToken.GetNextToken();
					optionss[optionIndex].numbersLettersTerminator = fieldToken.GetNextToken().equals("1");
					optionss[optionIndex].charsAllias = CUtil.StringToInt(fieldToken.GetNextToken());
					optionss[optionIndex].decimalSeparator = fieldToken.GetNextToken().equals("1");
					if (optionss[optionIndex].numbersLettersTerminator) {
						hasTerminator = 1;
					}
				}
				optionIndex++;
			}
		} else {
			hasTerminator = 0;
			optionss = null;
		}
		CUtil.GetMLVParamRecordset(context, recordset, languageId, "", "1", tablePrefix);
		recordset.MoveNext();
		String keywordList = "";
		while (!recordset.IsEOF()) {
			keywordList = keywordList.equals("") ? recordset.GetFieldValueString(0) : keywordList + "|" + recordset.GetFieldValueString(0);
			recordset.MoveNext();
		}
		String confirmationWord = hasTerminator != 0
				? CUtil.GetMLVParam(context, recordset, languageId, CUtil.GetProjectParam(recordset, "Confirmation_Word", null),
				"", tablePrefix) : "";
		String activationWord = useActivationWord != 0
				? CUtil.GetMLVParam(context, recordset, languageId,
				CUtil.GetProjectParam(recordset, "VOICE_ACTIVATION_WORD", null), "", tablePrefix) : "";
		String errorMsg = CDadosCarregados.m_ASR_TTS.initAsr(CDadosCarregados.m_kalipsoPath, voiceLangCode, languageId, languageName,
				optionss, optionCount, confirmationWord, activationWord, recognizeList, returnList,
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Trailing_Silence", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Accuracy", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "MaxNBest_SecondPass", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_FIRSTPASS_DISTANCE", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_INIT_BEAM_WIDTH", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_THREAD_PRIO", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_THREAD_QUAN", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_RECEXTRAEVENT", null)), initOnly, asrDataPath, asrModelName,
				keywordList, asrExtraOptions);
		if (!errorMsg.equals("")) {
			if (showMessages) {
				CUtil.MessageBox(errorMsg, CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, errorMsg, 1).show();
			}
			CDadosCarregados.setError(errorOut, CDadosCarregados.m_ASR_TTS.errorCode, errorMsg,
					"1.390;" + CDadosCarregados.m_ASR_TTS.errorSource, 0);
			return false;
		}
		if (initOnly) {
			return true;
		}
		return loadAsrTokens(errorOut);
	}

	static void ElronoUninitialize(ActionParametersType aParams, TempVars temps) {
		int result = CDadosCarregados.m_elronoInterface.Uninitialize();
		if (result != 0) {
			CDadosCarregados.setError(getErrorState(temps), result, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1424", aParams.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(temps));
	}

	static boolean loadAsrTokens(st_kalipso_error error)
	{
		if (!CDadosCarregados.m_useASR)
			return false;

		CDataBaseRecordset wDBRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		
		CMyToken pToken = new CMyToken(CUtil.GetProjectParam(wDBRecordset, "Voice_Chars_Dinamic", null), String.valueOf('\u0004'));
		CDadosCarregados.m_ASR_TTS.charAliasCount = CUtil.CountChars(CUtil.GetProjectParam(wDBRecordset, "Voice_Chars_Dinamic", null), '\u0004') + 1;
		CDadosCarregados.m_ASR_TTS.charAliasSources = new String[CDadosCarregados.m_ASR_TTS.charAliasCount];
		CDadosCarregados.m_ASR_TTS.charAliasReplacements = new String[CDadosCarregados.m_ASR_TTS.charAliasCount];
		
		int index = 0;
		CDadosCarregados.m_ASR_TTS.charAliasCount = 0;
		boolean hasTranslation = false;
		String wServer_Phrases_Ordered = "";
		String wServer_Texts_Ordered = "";
		String wText_Translated = "";
		while (pToken.HasTokens())
		{
			// Each token holds a phrase and an optional translation.
			CMyToken pvToken = new CMyToken(pToken.GetNextToken(), String.valueOf('\u0005'));
			CDadosCarregados.m_ASR_TTS.charAliasSources[index] = pvToken.GetNextToken().trim();
			wText_Translated = pvToken.GetNextToken().trim();
			
			if (!wText_Translated.equals(""))
				hasTranslation = true;
			else
				wText_Translated = CDadosCarregados.m_ASR_TTS.charAliasSources[index];
			
			CDadosCarregados.m_ASR_TTS.charAliasReplacements[index] = wText_Translated;
			CDadosCarregados.m_ASR_TTS.charAliasCount++;
			index++;

			wText_Translated = "\"" + CDadosCarregados.m_ASR_TTS.charAliasSources[index - 1] + "\"";
			
			if (wServer_Phrases_Ordered.equals(""))
				wServer_Phrases_Ordered = wText_Translated;
			else
				wServer_Phrases_Ordered += " | " + wText_Translated;
			
			wText_Translated = "\"" + CDadosCarregados.m_ASR_TTS.charAliasReplacements[index - 1] + "\"";
			
			if (wServer_Texts_Ordered.equals(""))
				wServer_Texts_Ordered = wText_Translated;
			else
				wServer_Texts_Ordered += " | " + wText_Translated;
		}
		
		if (!hasTranslation)
		{
			CDadosCarregados.m_ASR_TTS.charAliasCount = 0;
			CDadosCarregados.m_ASR_TTS.charAliasSources = null;
			CDadosCarregados.m_ASR_TTS.charAliasReplacements = null;
			wServer_Texts_Ordered = "";
		}
		
		String wError = CDadosCarregados.m_ASR_TTS.setDynamicCharAlias(wServer_Phrases_Ordered, wServer_Texts_Ordered);
		if (!wError.equals(""))
		{
			CDadosCarregados.setError(error, CDadosCarregados.m_ASR_TTS.errorCode, wError, "1.385;" + CDadosCarregados.m_ASR_TTS.errorSource, 0);
			return false;
		}
		
		CDadosCarregados.ClearError(error);
		
		return true;
	}

	// Disconnects the Pidion scanner.
	static void uninitPidionScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_pidionScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.1405", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_pidionScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_pidionScanInterface.lastError, "1.1406", action.actionId);
			CDadosCarregados.m_pidionScanInterface = null;
			return;
		}
		CDadosCarregados.m_pidionScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	public static void NordicID_Scan_Disconnect(ActionParametersType action, TempVars tmp)
	{
		int ret = 0;
		if (CDadosCarregados.m_nordicIDScanInterface != null)
		{
			CNordicIDNUR.NoridcIDNUR_EngineType eType = CNordicIDNUR.NoridcIDNUR_EngineType.BARCODE;
			ret = CDadosCarregados.m_nordicIDScanInterface.Disconnect(eType);
		}
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), -911, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.2009", getActionCode(action));
		}
		else
		{
			CDadosCarregados.m_nordicIDScanInterface = null;
			CDadosCarregados.ClearError(getErrorState(tmp));
		}
	}

	// Disconnects the Unitech scanner.
	static void uninitUnitechScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_unitechScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.1406", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_unitechScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1405", action.actionId);
			return;
		}
		CDadosCarregados.m_unitechScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the M3 scanner.
	static void uninitM3Scanner(ActionParametersType action, TempVars tmp)
	{
		int ret = CDadosCarregados.m_m3ScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1910", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the Datalogic scanner.
	static void uninitDatalogicScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_datalogicScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.1406", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_datalogicScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1405", action.actionId);
			return;
		}
		CDadosCarregados.m_datalogicScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the Point Mobile scanner.
	static void uninitPointMobileScanner(ActionParametersType action, TempVars tmp)
	{
		int ret = CDadosCarregados.m_pointMobileScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2190", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the serial barcode scanner, if there is one.
	static void disconnectSerialScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_serialBarcodeScanner != null)
		{
			int ret = CDadosCarregados.m_serialBarcodeScanner.Disconnect();
			if (ret != 0)
			{
				CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_serialBarcodeScanner.m_lastErrorMsg, "1.2173", action.actionId);
				return;
			}
			CDadosCarregados.m_serialBarcodeScanner = null;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the barcode device currently in use and resets m_barcodeDevice.
	static void dispatchBarcodeDevice(ActionParametersType action, TempVars tmp, Context context, Handler handler)
	{
		switch (CDadosCarregados.m_barcodeDevice)
		{
			case 1:
				uninitMotorolaScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 2:
				ElronoUninitialize(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 4:
				uninitCipherlabScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 5:
				uninitUnitechScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 6:
				uninitHoneywellScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 7:
				uninitDatalogicScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 8:
				releaseStarScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 9:
				uninitPidionScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 10:
				uninitM3Scanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 11:
				disconnectAdlinkScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 12:
				uninitDensoScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 13:
				uninitAcdInterface(action, tmp, context, handler);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 14:
				disconnectSerialScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 15:
				uninitPointMobileScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 16:
				uninitNewlandScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 17:
				NordicID_Scan_Disconnect(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 100:
				disconnectScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			default:
				CDadosCarregados.m_barcodeDevice = 0;
				CDadosCarregados.setError(getErrorState(tmp), -912, "Not connected!", "1.1453", action.actionId);
				break;
		}
	}

	// Disconnects the Denso scanner.
	static void uninitDensoScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_densoScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.2000", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_densoScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2001", action.actionId);
			CDadosCarregados.m_densoScanInterface = null;
			return;
		}
		CDadosCarregados.m_densoScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}
	
	// Disconnects the Motorola scanner.
	static void uninitMotorolaScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_motorolaScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.1406", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_motorolaScanInterface.Uninitialize();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg, "1.1405", action.actionId);
			CDadosCarregados.m_motorolaScanInterface = null;
			return;
		}
		CDadosCarregados.m_motorolaScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Uninitializes the ACD interface.
	static void uninitAcdInterface(ActionParametersType action, TempVars tmp, Context context, Handler handler)
	{
		int ret = CDadosCarregados.m_acdInterface.Uninitialize(context, handler);
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_acdInterface.lastError, "1.2122", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}
	
	static void disconnectRfidApi(ActionParametersType action, TempVars tmp, String messageFormParameter)
	{
		if (CDadosCarregados.m_rfidAPIInterface != null)
		{
			try
			{
				CDadosCarregados.m_rfidAPIInterface.Disconnect(CDadosCarregados.m_topForm, messageFormParameter);
			}
			catch (KExternalRfidAPIException e)
			{
				CDadosCarregados.setError(getErrorState(tmp), -1, "Error disconnecting from RFID reader!" + "\r\n" + CUtil.ExceptionMessage(e), "1.2493", action.actionId);
				return;
			}
			catch (Exception e)
			{
				String errorCause = "";
				if (e.getCause() != null)
					errorCause = "\r\n" + e.getCause().toString();

				CDadosCarregados.setError(getErrorState(tmp), -1, "Error executing method in external API!" + "\r\n" + CUtil.ExceptionMessage(e) + errorCause, "1.2494", action.actionId);
				return;
			}

			// If the API was loaded from a JAR file, unload it.
			if (CDadosCarregados.m_externalRfidJarFilePath.length() > 0)
			{
				try
				{
					KJarManager.unloadJar(CDadosCarregados.m_topForm, CDadosCarregados.m_externalRfidJarFilePath);
				}
				catch (Exception e)
				{
					CDadosCarregados.setError(getErrorState(tmp), -1, "Error unloading file!" + "\r\n" + CUtil.ExceptionMessage(e), "1.2391", action.actionId);
					return;
				}
			}

			CDadosCarregados.m_rfidAPIInterface = null;
			CDadosCarregados.m_externalRfidEvents = null;
			CDadosCarregados.m_externalRfidJarFilePath = "";
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Applies the specified attribute to the controls that match the given criteria. This is a recursive method,
	// controls within container items will have the attribute applied as well.
	// A negative plano matches any plano; a negative gridType visits every grid row.
	private void applyToMatchingControls(CMyContainerItems container, int controlBDKey, int controlType, int plano, int gridType, int attribute, String attrValue, String oldValue)
	{
		final int NumberOfItems = container.controlCount;
		CKControl[] items = container.allControls;

		for (int i = 0; i < NumberOfItems; i++)
		{
			// Skip border shapes.
			if (items[i].m_controlType == 10 && ((CMyShape) items[i]).m_isBorder)
				continue;
			
			if (items[i].m_controlBDKey == controlBDKey || (items[i].m_controlType == controlType && (plano < 0 || plano == items[i].m_plano)))
			{
				container.applyAttribute(items[i], attribute, attrValue, oldValue);
				if (items[i].m_controlBDKey == controlBDKey)
					return; // Return immediately, because only one control can have the specified IniBD_Key value.
			}
		}

		CMyContainerItems cItems;

		final int loopers = container.looperCount;
		for (int i2 = 0; i2 < loopers; i2++)
		{
			if (gridType < 0)
			{
				for (int g = 0; (cItems = container.loopers[i2].getItemAt(g)) != null; g++)
					applyToMatchingControls(cItems, controlBDKey, controlType, plano, gridType, attribute, attrValue, oldValue);
			}
			else
			{
				if (gridType == 0)
					cItems = container.loopers[i2].getSelectedItem();
				else
					cItems = container.loopers[i2].getItemAt(gridType - 1);

				if (cItems != null)
					applyToMatchingControls(cItems, controlBDKey, controlType, plano, gridType, attribute, attrValue, oldValue);
			}
		}

		final int numScrollAreas = container.scrollAreaCount;
		for (int areas = 0; areas < numScrollAreas; areas++)
		{
			int sections = container.scrollAreas[areas].m_nSections;
			for (int sec = 0; sec < sections; sec++)
			{
				cItems = container.scrollAreas[areas].m_sections[sec].m_sectionItems;
				if (cItems == null)
					break;
				
				applyToMatchingControls(cItems, controlBDKey, controlType, plano, gridType, attribute, attrValue, oldValue);
			}
		}

		final int tabCtrls = container.tabCtrlCount;
		for (int tabs = 0; tabs < tabCtrls; tabs++)
		{
			int nTabs = container.tabCtrls[tabs].m_nTabs;
			for (int fls = 0; fls < nTabs; fls++)
			{
				cItems = container.tabCtrls[tabs].m_tabs[fls].m_tabItems;
				if (cItems == null)
					break;
				applyToMatchingControls(cItems, controlBDKey, controlType, plano, gridType, attribute, attrValue, oldValue);
			}
		}
	}

	// Disconnects the Honeywell scanner.
	static void uninitHoneywellScanner(ActionParametersType action, TempVars tmp)
	{
		int ret = CDadosCarregados.m_honeywellScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1478", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	/**
	 * Returns -912 when nothing is connected. On a Disconnect exception it returns -911, with the
	 * exception message appended.
	 */
	static void disconnectAdlinkScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_adlinkBcReader == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.1928", actionParametersType.actionId);
			return;
		}

		// Disconnect
		try {
			CDadosCarregados.m_adlinkBcReader.Disconnect();
			CDadosCarregados.m_adlinkBcReader = null;
		} catch (Exception e) {
			// The reader is dropped even when Disconnect throws, so a later connect starts from a
			// null field.
			CDadosCarregados.m_adlinkBcReader = null;
			CDadosCarregados.setError(getErrorState(tempVars), -911, "Error disconnecting from scanner!\r\n" + e.getMessage(), "1.1929", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	static void uninitCipherlabScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_cipherlabScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1833", actionParametersType.actionId);
			return;
		}

		// Uninit
		int res = CDadosCarregados.m_cipherlabScanInterface.UninitAPI();
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1552", actionParametersType.actionId);
			// The interface is dropped even when UninitAPI fails, so the field is null after
			// either outcome.
			CDadosCarregados.m_cipherlabScanInterface = null;
			return;
		}

		CDadosCarregados.m_cipherlabScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	static void releaseStarScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_starBcReader == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.1895", actionParametersType.actionId);
			return;
		}

		// Disconnect
		try {
			CDadosCarregados.m_starBcReader.Release();
			CDadosCarregados.m_starBcReader = null;
			CDadosCarregados.m_starListener = null;
		} catch (Exception e) {
			CDadosCarregados.m_starBcReader = null;
			CDadosCarregados.setError(getErrorState(tempVars), -911, "Error disconnecting from scanner!\r\n" + e.getMessage(), "1.1896", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	static void uninitNewlandScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		// Disconnect
		int res = CDadosCarregados.m_newlandScanInterface.UninitAPI();
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2225", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	static void startRfidScan(ActionParametersType actionParametersType, TempVars tempVars, CMyFormDlg xForm) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// With no form to evaluate the expression, the type falls back to an empty string.
		String sType = (xForm != null) ? xForm.CalculaExpressaoStr(token.GetNextToken(), tempVars) : "";

		// Only a positive device value counts as connected. The value is reset to 0 on both
		// branches.
		if(CDadosCarregados.m_rfidDevice > 0) {
			disconnectRfidApi(actionParametersType, tempVars, sType);
			CDadosCarregados.m_rfidDevice = 0;
		} else {
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2473", actionParametersType.actionId);
		}
	}

	void getAsrTtsResults(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		final String sVarVolumeTTS = token.GetNextToken();
		final String sVarPitchTTS  = token.GetNextToken();


		IntP lpVolume = new IntP(0);
		IntP lpPitch = new IntP(0);

		String sErrorMsg = CDadosCarregados.m_ASR_TTS.getVolumeAndPitch(lpVolume, lpPitch);
		// An empty message means success. Any other text is the error, and lastErrorCode and
		// lastErrorDetail supply the code and detail.
		if(!sErrorMsg.equals("")) {
			CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, sErrorMsg, "1.418;" + CDadosCarregados.m_ASR_TTS.errorSource, actionParametersType.actionId);
			return;
		}

		SetTarget(sVarVolumeTTS, CUtil.IntToString(lpVolume.value), true, false, tempVars);
		SetTarget(sVarPitchTTS,  CUtil.IntToString(lpPitch.value),  true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void initCortexScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);

		final String sSettings = CalculaExpressaoStr(token.GetNextToken(), tempVars);
        final String sDeviceName = CalculaExpressaoStr(token.GetNextToken(), tempVars);

		// Permission is checked before the existing interface is touched, so a refusal leaves any
		// earlier instance running.
		if (!requestSinglePermission(Manifest.permission.CAMERA)) {
			CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access the camera!", "1.2896", actionParametersType.actionId);
			return;
		}

		// Setup
		if (CDadosCarregados.m_cortexScanInterface != null) {
			CDadosCarregados.m_cortexScanInterface.Uninitialize();
		}

		CDadosCarregados.m_cortexScanInterface = new CCortexScanInterface();

		// Initialized against the first form, not this one.
		int res = CDadosCarregados.m_cortexScanInterface.Initialize(CDadosCarregados.m_firstForm, sSettings, sDeviceName, true, false);
		if (res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2897", actionParametersType.actionId);
			// On failure the new instance is uninitialized and cleared, so the field is either
			// null or an initialized interface.
			CDadosCarregados.m_cortexScanInterface.Uninitialize();
			CDadosCarregados.m_cortexScanInterface = null;
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void disableElronoScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		// Disconnect
		int res = CDadosCarregados.m_elronoInterface.SetEnabled(false);
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1426", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void readNordicIdTags(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_nordicIDScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1962", actionParametersType.actionId);
			return;
		}

		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		final String sVarTags  = token.GetNextToken();
		final String sVarCount = token.GetNextToken();
		String sSeparator = CUtil.UnescapeString(CalculaExpressaoStr(token.GetNextToken(), tempVars));
		// An empty decoded separator defaults to a carriage return.
		if(sSeparator.equals("")) {
			sSeparator  = "\r";
		}

        final IntAP lpntagIds = new IntAP(null);
        final IntP lpNumTags = new IntP(0);

        final int res = CDadosCarregados.m_nordicIDScanInterface.getTagIds(lpntagIds, lpNumTags);
        if(res != 0) {
            CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.1411", actionParametersType.actionId);
			return;
		}

		int count = 0;
		String sTags  = "";
		// The loop is bounded by the reported count, not by the array length. Zero ids are skipped
		// and not counted. Example: ids {5, 0, 7} with separator "," give "5,7" and a count of 2.
		for(int i = 0; i < lpNumTags.value; i++) {
			if(lpntagIds.values[i] == 0) {
				continue;
			}

			if(count > 0) {
				sTags += sSeparator;
			}

			sTags += CUtil.IntToString(lpntagIds.values[i]);
			count++;
		}

		// Retorna a lista de ids lidas
		SetTarget(sVarTags,  sTags,  true, true, tempVars);
		SetTarget(sVarCount, CUtil.IntToString(count), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void startRfidRead(ActionParametersType actionParametersType, TempVars tempVars) {
		new CMyToken(getActionParams(actionParametersType), actionParamSeparator);

		if(CDadosCarregados.m_rfidDevice > 0) {
            sendRfidCommand(actionParametersType, tempVars);
		} else {
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2485", actionParametersType.actionId);
		}
	}

	void setListControlCell(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// The control key is written as CTRL(n) and the column as COL_IND(expr); the wrapper is
		// stripped before parsing.
		int lCtrlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", token.GetNextToken(), ")"));
		int lColumnIndex = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(", token.GetNextToken(), ")"), tempVars));
		int cellType = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		String sItemData;
		// Cell type 3 compares numerically and evaluates the data as a number. Every other type
		// compares text, and type 2 sets findRowByText's boolean flag.
		if(cellType != 3) {
			sItemData = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		} else {
			sItemData = CalculaExpressaoNum(token.GetNextToken(), tempVars);
		}
		int tableLevel = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		final String sNextCtrlA = token.GetNextToken();

        // Table level and column are 1-based in the action and shifted to 0-based for the lookup.
        // A level below 1 is treated as 1.
        if(tableLevel < 1) {
			tableLevel = 1;
		}

		// Find list control
		CMyListCtrl listCtrl = null;

		// The cached list-control array is searched first. The generic key lookup is used only
		// when the key is not found there, and only a CMyListCtrl is accepted.
		for(int i = 0; i < containerItems.listCtrlCount; i++) {
			if(containerItems.listCtrls[i].m_controlBDKey == lCtrlKey) {
				listCtrl = containerItems.listCtrls[i];
				break;
			}
		}
		// Retrieve control
		if(listCtrl == null) {
			CKControl ncontrol = containerItems.findControlByKey(lCtrlKey);
			if(ncontrol != null) {
				if(ncontrol instanceof CMyListCtrl) {
					listCtrl = (CMyListCtrl)ncontrol;
				}
			}
		}

		int row = -1;
		if(listCtrl != null) {
			if(cellType != 3) {
				row = listCtrl.findRowByText(tableLevel - 1, lColumnIndex - 1, cellType == 2, sItemData);
			} else {
				row = listCtrl.findRowByValue(tableLevel - 1, lColumnIndex - 1, CUtil.StringToDouble(sItemData));
			}
		}

		// Return the index in the actual row value
		if(row >= 0) {
			row += 1;
		}
		SetTarget(sNextCtrlA, CUtil.LongToString(row), true, false, tempVars);
	}

	void stopCortexDecoding(ActionParametersType actionParametersType, TempVars tempVars) {
		// Validation
		if(CDadosCarregados.m_cortexScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Cortex scanner API not initialized!", "1.2904", actionParametersType.actionId);
			return;
		}

		int res = CDadosCarregados.m_cortexScanInterface.StopDecoding();
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2905", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void enableExternalScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		final String sControlMaeA = token.GetNextToken();
		final String sAttrExpressao = token.GetNextToken();

		if(CDadosCarregados.m_externalScannerAPI == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2423", actionParametersType.actionId);
			return;
		}

		// Enable
		try {
			// Scan target data and type are stored before SetEnabled, so they stay set even when
			// enabling throws.
			CDadosCarregados.m_scanTargetData = sControlMaeA;
			CDadosCarregados.m_scanTargetType = sAttrExpressao;
			CDadosCarregados.m_externalScannerAPI.SetEnabled(CDadosCarregados.m_topForm, true, "");
		} catch (KExternalScannerAPIException e) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error enabling scanner!\r\n" + CUtil.ExceptionMessage(e), "1.2424", actionParametersType.actionId);
			return;
		} catch (Exception e) {
			String s = "";
			if (e.getCause() != null)
				s = "\r\n" + e.getCause().toString();
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + s, "1.2425", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void setNordicIdTags(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_nordicIDScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1961", actionParametersType.actionId);
			return;
		}

		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// The first parameter is read only to skip it; the tag list comes from the second.
		token.GetNextToken();
		String sTags = CalculaExpressaoStr(token.GetNextToken(), tempVars);

		// Cria array de inteiros com os valores das tags
		int len = CUtil.CountChars(sTags, '\r') + 1;
		int[] arrTags = new int[len];

		int count = 0;
		final CMyToken token1 = new CMyToken(sTags, "\r");
		while(token1.HasTokens() && count < len) {
			String sTag = token1.GetNextToken();
			if(sTag.equals("")) {
				continue;
			}
			arrTags[count++] = CUtil.StringToInt(sTag);
		}

		// Grava as tags a serem lidas pelo leitor
		final int res = CDadosCarregados.m_nordicIDScanInterface.setTagIds(arrTags, count);
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.1410", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void stopRfidRead(ActionParametersType actionParametersType, TempVars tempVars) {
		new CMyToken(getActionParams(actionParametersType), actionParamSeparator);

		if(CDadosCarregados.m_rfidDevice > 0) {
            setRfidParameter(actionParametersType, tempVars);
		} else {
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2483", actionParametersType.actionId);
		}
	}

	void getListControlCellColor(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);

		// Load params
		int lCtrlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", token.GetNextToken(), ")"));
		int lActualIndex = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		int lColIndex = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(", token.GetNextToken(), ")"), tempVars));
		final String sBackColor = token.GetNextToken();
		final String sForeColor = token.GetNextToken();

		// Find list control
		CMyListCtrl listCtrl = null;

		for(int i = 0; i < containerItems.listCtrlCount; i++) {
			if(containerItems.listCtrls[i].m_controlBDKey == lCtrlKey) {
				listCtrl = containerItems.listCtrls[i];
				break;
			}
		}
		// Retrieve control
		if(listCtrl == null) {
			CKControl ncontrol = containerItems.findControlByKey(lCtrlKey);
			if(ncontrol != null) {
				if(ncontrol instanceof CMyListCtrl) {
					listCtrl = (CMyListCtrl)ncontrol;
				}
			}
		}

		// An unknown control key ends here with the error cleared and no color targets written.
		if(listCtrl != null) {
			if(!listCtrl.stylesEnabled) {
				CDadosCarregados.setError(getErrorState(tempVars), -1706, "Trying to get color in table control, but the advanced style is not active!", "1.1370", actionParametersType.actionId);
				return;
			}

			// Determina o índice da linha
			if(lActualIndex == 0) {
				lActualIndex = listCtrl.GetSelectionMark();
				if(lActualIndex >= 0) {
					lActualIndex += 1;
				} else {
					lActualIndex = 0;
				}

				// Validation
				if(lActualIndex == 0) {
					// Error
					CDadosCarregados.setError(getErrorState(tempVars), -1701, "Trying to get color in selected line, but there is no selected line!", "1.1371", actionParametersType.actionId);
					return;
				}
			}

			// Validation
			if((lActualIndex - 1) >= listCtrl.rowCount.get() && (lActualIndex - 1) >= listCtrl.getRowCount()) {
				CDadosCarregados.setError(getErrorState(tempVars), -1702, "Trying to get color in line " + CUtil.LongToString(lActualIndex) + ", but this line does not exist!", "1.1373", actionParametersType.actionId);
				return;
			}

			// Validation
			if((lColIndex - 1) >= listCtrl.columnCount) {
				CDadosCarregados.setError(getErrorState(tempVars), -1703, "Trying to get color in column " + CUtil.LongToString(lColIndex) + ", but this column does not exist!", "1.1376", actionParametersType.actionId);
				return;
			}

			// Carrega cores da célula
			IntP lpBackColor = new IntP(0);
			IntP lpForeColor = new IntP(0);

			// Row and column are 1-based in the action and passed 0-based.
			if(!listCtrl.getCellColors(lActualIndex - 1, lColIndex - 1, lpBackColor, lpForeColor)) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving color!", "1.1377", actionParametersType.actionId);
				return;
			}

			// Retorna as cores
			if(!sBackColor.equals("")) {
				SetTarget(sBackColor, CUtil.ColorToString(lpBackColor.value), true, true, tempVars);
			}

			if(!sForeColor.equals("")) {
				SetTarget(sForeColor,  CUtil.ColorToString(lpForeColor.value), true, true, tempVars);
			}
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	public void BeaconScannerInitialize(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// Every token is read before any permission check, because GetNextToken order must match
		// the parameter layout even when the action stops early.
		final FormEventMode eventMode = FormEventMode.fromInt(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars)));
		final int area = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		final String areaEvent = token.GetNextToken();
		final FormEventMode eventModeRegions = FormEventMode.fromInt(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars)));
		final int proximityRegions = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		final String proximityEvent = token.GetNextToken();
		final String btMacs = token.GetNextToken();
		final String geoFenceEvent = token.GetNextToken();
		final String timerEvent = token.GetNextToken();

		final String sVarErrorCode    = token.GetNextToken();
		final String sVarErrorMsg     = token.GetNextToken();
		final String sVarErrorTec     = token.GetNextToken();
		final String sVarErrorType    = token.GetNextToken();
		final String sVarErrorActInst = token.GetNextToken();
		final String sVarBeaconUuid   = token.GetNextToken();
		final String sVarBeaconMajor  = token.GetNextToken();
		final String sVarBeaconMinor  = token.GetNextToken();

		// From API 31 (S), bluetooth scan and connect are separate runtime permissions, requested
		// after both location permissions. Earlier versions ask only for fine location.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (!requestTwoPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access fine location!",
						"1.3053",	actionParametersType.actionId);
				return;
			}

			if (!requestSinglePermission("android.permission.BLUETOOTH_SCAN")) {
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth scan!",
						"1.3041", actionParametersType.actionId);
				return;
			}

			if (!requestSinglePermission("android.permission.BLUETOOTH_CONNECT")) {
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth connect!",
						"1.3042", actionParametersType.actionId);
				return;
			}
		} else {
			if (!requestSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access fine location!",
						"1.2462",	actionParametersType.actionId);
				return;
			}
		}

		// "location" is the value of Context.LOCATION_SERVICE.
		LocationManager locationManager = (LocationManager) getSystemService("location");
		if (locationManager == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "LOCATION_SERVICE service not found!",
					"1.2597",	actionParametersType.actionId);
			return;
		}

		// Permissions alone are not enough; the action stops when location is switched off on the
		// device.
		if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "LOCATION SERVICE is not enabled!",
					"1.2598",	actionParametersType.actionId);
			return;
		}

		// Any previous scanner releases its beacon manager before being replaced.
		if (CDadosCarregados.m_beaconScanner != null) {
			CDadosCarregados.m_beaconScanner.releaseBeaconManager();
			CDadosCarregados.m_beaconScanner = null;
		}

		CDadosCarregados.m_beaconScanner = new CBeaconScanner();
		// The new instance stays in the field even when startScanner fails, so its statusMessage
		// can be read for the error.
		int res = CDadosCarregados.m_beaconScanner.startScanner(this, eventMode, area, areaEvent, eventModeRegions, proximityRegions, proximityEvent, btMacs, geoFenceEvent, timerEvent,
				sVarErrorCode, sVarErrorMsg, sVarErrorTec, sVarErrorType, sVarErrorActInst, sVarBeaconUuid, sVarBeaconMajor, sVarBeaconMinor);

		if (res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error initializing beaconScanner!\r\n" +
					CDadosCarregados.m_beaconScanner.statusMessage, "1.2463", actionParametersType.actionId);
		} else {
			CDadosCarregados.ClearError(getErrorState(tempVars));
		}
	}

	public void BeaconScannerStartMonitoring(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// Parameters are evaluated before the scanner check, so expression side effects happen
		// even when it is not initialized.
		String beaconUUID = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		int timeInterval = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		String enterEvent = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		String exitEvent = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		String timerEvent = CalculaExpressaoStr(token.GetNextToken(), tempVars);

		if (CDadosCarregados.m_beaconScanner == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Beacon scanner not initialized!",
					"1.2464",	actionParametersType.actionId);
		} else {
			int res = CDadosCarregados.m_beaconScanner.startMonitoring(beaconUUID, timeInterval, enterEvent, exitEvent, timerEvent);

			if (res != 0) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, "Error initializing beacon monitoring!\r\n" +
						CDadosCarregados.m_beaconScanner.statusMessage, "1.2465", actionParametersType.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(tempVars));
			}
		}
	}

	public void BeaconScannerStartRanging( ActionParametersType par, TempVars tempVars )
	{
		// Arguments are consumed strictly in order by GetNextToken. Reading them in a different
		// order, or skipping a read, shifts every later argument into the wrong variable.
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String uuidText = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		int rangerDelay = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String uuidVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String majorVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String minorVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String distanceVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// All arguments are evaluated before this check. Any side effects of the expressions
		// therefore still happen when no scanner exists.
		if ( CDadosCarregados.m_beaconScanner == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Beacon scanner not initialized!", "1.2468", par.actionId);
			return;
		}
		if ( CDadosCarregados.m_beaconScanner.startRanging(uuidText,rangerDelay,uuidVarName,majorVarName,minorVarName) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error initializing beacon ranging!\r\n" + CDadosCarregados.m_beaconScanner.statusMessage,"1.2469", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BeaconScannerStartRanging

	public void BeaconScannerStopMonitoring( ActionParametersType par, TempVars tempVars )
	{
		String uuidText = CalculaExpressaoStr( new CMyToken( getActionParams(par), actionParamSeparator ).GetNextToken(), tempVars );

		if ( CDadosCarregados.m_beaconScanner == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Beacon scanner not initialized!", "1.2466", par.actionId);
			return;
		}
		if ( CDadosCarregados.m_beaconScanner.stopMonitoring(uuidText) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error stopping beacon monitoring!\r\n" + CDadosCarregados.m_beaconScanner.statusMessage,"1.2467", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BeaconScannerStopMonitoring

	public void BeaconScannerStopRanging( ActionParametersType par, TempVars tempVars )
	{
		String uuidText = CalculaExpressaoStr( new CMyToken( getActionParams(par), actionParamSeparator ).GetNextToken(), tempVars );

		if ( CDadosCarregados.m_beaconScanner == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Beacon scanner not initialized!", "1.2470", par.actionId);
			return;
		}
		if ( CDadosCarregados.m_beaconScanner.stopRanging(uuidText) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error stopping beacon ranging!\r\n" + CDadosCarregados.m_beaconScanner.statusMessage,"1.2471", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BeaconScannerStopRanging

	public void BeaconScannerUnInitialize( ActionParametersType par, TempVars tempVars )
	{
		// This can be called repeatedly. With no scanner it only clears the error state.
		if ( CDadosCarregados.m_beaconScanner != null )
		{
			CDadosCarregados.m_beaconScanner.releaseBeaconManager();
			CDadosCarregados.m_beaconScanner	= null;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BeaconScannerUnInitialize

	public void BluetoothLE_CharacteristicGetList( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String listSeparator = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// The max items argument is evaluated but not used
		CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		// Destination names are taken as raw tokens and are not evaluated as expressions, unlike
		// the input arguments above.
		String uuidListVarName = token.GetNextToken();		// ReadOnly Destination

		String itemCountVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2450", par.actionId);
			return;
		}

		StringP uuidList = new StringP("");
		IntP itemCount = new IntP(0);
		if ( CDadosCarregados.m_bluetoothLE_Device.getCharacteristicList(serviceUUIDStr, uuidList, itemCount, listSeparator) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving service characteristic list!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2451", par.actionId);
			return;
		}

		SetTarget( uuidListVarName, uuidList.m_str, true, true, tempVars);
		SetTarget( itemCountVarName, CUtil.IntToString(itemCount.value), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicGetList

	public void BluetoothLE_CharacteristicGetProperties( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String svcUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String chrUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		int kind = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String boolKindVarName = token.GetNextToken();		// ReadOnly Destination

		String propertiesVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.3021", par.actionId);
			return;
		}

		IntP bluetoothProperties = new IntP(0);
		final int maxRespDelay = 3000;
		if ( CDadosCarregados.m_bluetoothLE_Device.getCharacteristicProperties(svcUUIDStr, chrUUIDStr, maxRespDelay, bluetoothProperties) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error reading characteristic properties!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.3022", par.actionId);
			return;
		}
		// A kind of 0 leaves the boolean destination untouched. The full property mask below is
		// written whatever kind is.
		if ( kind != 0 )
		{
			// Test the single property bit selected by kind
			boolean isSet;
			// Only single-bit values from 1 to 128 test a bit. Any other non-zero kind writes 0.
			// For example, with properties 18 (bits 2 and 16 set), kind 2 gives 1, kind 4 gives 0,
			// and kind 3 gives 0 even though bit 2 is set.
			if ( kind == 1 )
				isSet	= (bluetoothProperties.value & 1) != 0;
			else if ( kind == 2 )
				isSet	=  (bluetoothProperties.value & 2) != 0;
			else if ( kind == 4 )
				isSet	=  (bluetoothProperties.value & 4) != 0;
			else if ( kind == 8 )
				isSet	=  (bluetoothProperties.value & 8) != 0;
			else if ( kind == 16 )
				isSet	=  (bluetoothProperties.value & 16) != 0;
			else if ( kind == 32 )
				isSet	=  (bluetoothProperties.value & 32) != 0;
			else if ( kind == 64 )
				isSet	=  (bluetoothProperties.value & 64) != 0;
			else if ( kind == 128 )
				isSet	=  (bluetoothProperties.value & 128) != 0;
			else
				isSet	= false;
			SetTarget( boolKindVarName, CUtil.IntToString(isSet ? 1:0), true, false, tempVars);
		}
		SetTarget( propertiesVarName, CUtil.IntToString(bluetoothProperties.value), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicGetProperties

	public void BluetoothLE_CharacteristicRead( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String valueVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2454", par.actionId);
			return;
		}

		ByteAP bytes = new ByteAP(null);
		if ( CDadosCarregados.m_bluetoothLE_Device.readCharacteristic(serviceUUIDStr, characteristicUUIDStr, maxItems, bytes) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error reading characteristic!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2455", par.actionId);
			return;
		}

		SetTarget( valueVarName, CUtil.ByteAToString(bytes.values), true, true, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicRead

	public void BluetoothLE_CharacteristicSetNotification( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String chrUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		int timeout = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String enabledRetVarName = token.GetNextToken();		// ReadOnly Destination

		String localPacketsVarName = token.GetNextToken();		// ReadOnly Destination

		String result = token.GetNextToken();		// ReadOnly Destination

		// Any timeout other than 1 or 2, including negative values, is passed on as 0.
		if ( timeout != 1 && timeout != 2 )
			timeout	= 0;
		// The device is read once into a local, so the null check and the call use the same
		// object.
		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.3019", par.actionId);
			return;
		}
		// This is the same response delay that the properties query passes.
		final int maxRespDelay = 3000;
		if ( dev.setCharacteristicNotification(serviceUUIDStr, chrUUIDStr, maxRespDelay, timeout, enabledRetVarName,localPacketsVarName,result) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error configuring characteristic notification!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.3020", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicSetNotification

	public void BluetoothLE_CharacteristicWrite( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String valueStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2452", par.actionId);
			return;
		}
		// The value expression is converted to bytes by CUtil.StringToByteA before the write.
		if ( CDadosCarregados.m_bluetoothLE_Device.writeCharacteristic(serviceUUIDStr, characteristicUUIDStr, maxItems, CUtil.StringToByteA(valueStr)) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error writing characteristic!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2453", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicWrite

	public void BluetoothLE_ConnectToDevice( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String devUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		int timeout = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String devNameVarName = token.GetNextToken();		// ReadOnly Destination

		// On API 31 and later, BLUETOOTH_CONNECT must be granted before any existing connection is
		// touched. A denial returns -20 and leaves the current device connected.
		if ( android.os.Build.VERSION.SDK_INT >= 31 )
		{
			if ( !requestSinglePermission( android.Manifest.permission.BLUETOOTH_CONNECT) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth connect!", "1.3040", par.actionId);
				return;
			}
		}

		// Any previous device is disconnected before the new attempt. If the new connect then
		// fails, no device is left stored at all.
		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev != null )
		{
			dev.disconnect();
			CDadosCarregados.m_bluetoothLE_Device = null;
		}

		CBluetoothLE bluetoothDev = new CBluetoothLE();
		// The new device is published before connect runs and is cleared again if connect fails.
		// After this method returns, m_bluetoothLE_Device therefore holds only a successfully
		// connected device or null.
		CDadosCarregados.m_bluetoothLE_Device = bluetoothDev;
		// A null name holder is passed when no destination was given. The length check before
		// SetTarget below must stay in step with this one, or devName.m_str would be read through
		// null.
		StringP devName = (devNameVarName.length() == 0) ? null : new StringP("");
		if ( bluetoothDev.connect(this,devUUIDStr,timeout,devName) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error connecting to device!\r\n" + bluetoothDev.statusMessage, "1.2447", par.actionId);
			CDadosCarregados.m_bluetoothLE_Device = null;
			return;
		}

		if ( devNameVarName.length() > 0 )
			SetTarget( devNameVarName, devName.m_str, true, true, tempVars);
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_ConnectToDevice

	public void BluetoothLE_DescriptorGetList( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String negativeTagStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// The max items argument is evaluated but not used
		CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String tagListVarName = token.GetNextToken();		// ReadOnly Destination

		String itemCountVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2456", par.actionId);
			return;
		}

		StringP tagList = new StringP("");
		IntP itemCount = new IntP(0);
		if ( CDadosCarregados.m_bluetoothLE_Device.getDescriptorList(serviceUUIDStr, characteristicUUIDStr, tagList, itemCount, negativeTagStr) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving characteristic descriptor list!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2457", par.actionId);
			return;
		}

		SetTarget( tagListVarName, tagList.m_str, true, true, tempVars);
		SetTarget( itemCountVarName, CUtil.IntToString(itemCount.value), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_DescriptorGetList

	public void BluetoothLE_DescriptorRead( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String descriptorUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String valueVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2460", par.actionId);
			return;
		}

		ByteAP bytes = new ByteAP(null);
		if ( CDadosCarregados.m_bluetoothLE_Device.readDescriptor(serviceUUIDStr, characteristicUUIDStr, descriptorUUIDStr, maxItems, bytes) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error reading descriptor!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2461", par.actionId);
			return;
		}

		SetTarget( valueVarName, CUtil.ByteAToString(bytes.values), true, true, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_DescriptorRead

	public void BluetoothLE_DescriptorWrite( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String descriptorUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String valueStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2458", par.actionId);
			return;
		}
		if ( CDadosCarregados.m_bluetoothLE_Device.writeDescriptor(serviceUUIDStr, characteristicUUIDStr, descriptorUUIDStr, maxItems, CUtil.StringToByteA(valueStr)) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error writing descriptor!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2459", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_DescriptorWrite

	public void BluetoothLE_DisconnectFromDevice( ActionParametersType par, TempVars tempVars )
	{
		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev != null )
		{
			dev.disconnect();
			CDadosCarregados.m_bluetoothLE_Device = null;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_DisconnectFromDevice

	public void BluetoothLE_ServiceGetList( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String listSeparator = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// The max items argument is evaluated but not used
		CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String uuidListVarName = token.GetNextToken();		// ReadOnly Destination

		String itemCountVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2448", par.actionId);
			return;
		}

		StringP uuidList = new StringP("");
		IntP itemCount = new IntP(0);
		if ( CDadosCarregados.m_bluetoothLE_Device.getServiceList(uuidList, itemCount, listSeparator) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving device service list!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2449", par.actionId);
			return;
		}

		SetTarget( uuidListVarName, uuidList.m_str, true, true, tempVars);
		SetTarget( itemCountVarName, CUtil.IntToString(itemCount.value), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_ServiceGetList

	public void BluetoothLE_StartScanning( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		// The first six destination names are raw tokens. The last three are evaluated as
		// expressions, so their tokens may compute the variable name.
		String periodVarName = token.GetNextToken();		// ReadOnly Destination

		String savedDevicesVarName = token.GetNextToken();		// ReadOnly Destination

		String devNameVarName = token.GetNextToken();		// ReadOnly Destination

		String devBluetoothDifferentUUIDVarName = token.GetNextToken();		// ReadOnly Destination

		String devGATTVarName = token.GetNextToken();		// ReadOnly Destination

		String devBondVarName = token.GetNextToken();		// ReadOnly Destination

		String devBatteryLevelVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String devUUIDSVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String devSignAVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// Permission checks run before the location service is inspected and before any running
		// scan is stopped. Any denial returns -20 and leaves an existing scanner running.
		if ( android.os.Build.VERSION.SDK_INT >= 31 )
		{
			// On API 31 and later, location is still requested (fine or coarse), followed by
			// BLUETOOTH_SCAN and then BLUETOOTH_CONNECT. The first refusal stops the sequence.
			if ( !requestTwoPermissions( android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION ) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access fine location!", "1.3052", par.actionId);
				return;
			}

			if ( !requestSinglePermission( android.Manifest.permission.BLUETOOTH_SCAN ) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth scan!", "1.3038", par.actionId);
				return;
			}
			if ( !requestSinglePermission( android.Manifest.permission.BLUETOOTH_CONNECT) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth connect!", "1.3039", par.actionId);
				return;
			}
		}
		else
		{
			// Below API 31, fine location is the only permission requested here.
			if ( !requestSinglePermission( android.Manifest.permission.ACCESS_FINE_LOCATION ) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access fine location!", "1.2444", par.actionId);
				return;
			}
		}

		LocationManager locationManager = (LocationManager)getSystemService(this.LOCATION_SERVICE);
		if ( locationManager == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "LOCATION_SERVICE service not found!", "1.2599", par.actionId);
			return;
		}
		// Scanning is refused while system location is switched off, even when permission has been
		// granted.
		if ( !LocationManagerCompat.isLocationEnabled(locationManager) )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "LOCATION SERVICE is not enabled!", "1.2600", par.actionId);
			return;
		}

		// A running scan is stopped before the new one starts, so at most one scanner is held.
		CBluetoothLE scanner = CDadosCarregados.m_bluetoothLE_Scanner;
		if ( scanner != null )
		{
			scanner.stopScanning();
			CDadosCarregados.m_bluetoothLE_Scanner = null;
		}

		CBluetoothLE bluetoothDev = new CBluetoothLE();
		// As with connect, the scanner is stored before startScanning and cleared on failure. On
		// failure the previous scan has already been stopped.
		CDadosCarregados.m_bluetoothLE_Scanner = bluetoothDev;
		if ( bluetoothDev.startScanning(this,periodVarName,savedDevicesVarName,devNameVarName,
							devBluetoothDifferentUUIDVarName,
							devGATTVarName,devBondVarName,devBatteryLevelVarName,devUUIDSVarName,devSignAVarName) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error starting Bluetooth LE scanning!\r\n" + bluetoothDev.statusMessage, "1.2445", par.actionId);
			CDadosCarregados.m_bluetoothLE_Scanner = null;
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_StartScanning

	public void BluetoothLE_StopScanning( ActionParametersType par, TempVars tempVars )
	{
		// This is safe to call with no active scan; it then only clears the error state.
		CBluetoothLE scanner = CDadosCarregados.m_bluetoothLE_Scanner;
		if ( scanner != null )
		{
			scanner.stopScanning();
			CDadosCarregados.m_bluetoothLE_Scanner = null;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_StopScanning

	public void Bluetooth_ConnectHeadset( ActionParametersType par, TempVars tempVars )
	{
		String uuidStr = CalculaExpressaoStr( new CMyToken( getActionParams(par), actionParamSeparator ).GetNextToken(), tempVars );

		// Unlike the LE connect, a permission denial here leaves any existing headset connection
		// in place.
		if ( android.os.Build.VERSION.SDK_INT >= 31 )
		{
			if ( !requestSinglePermission( android.Manifest.permission.BLUETOOTH_CONNECT ) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth connect!", "1.3057", par.actionId);
				return;
			}
		}
		// The old headset is disconnected, and its return value ignored, before the new attempt. A
		// failed connect therefore leaves no headset stored.
		CBluetoothDiscovery headset = CDadosCarregados.m_bluetoothHeadset;
		if ( headset != null )
		{
			headset.DisconnectHeadset();
			CDadosCarregados.m_bluetoothHeadset = null;
		}
		// The new headset is published only after ConnectHeadset succeeds, unlike the LE device,
		// which is stored before connecting.
		headset = new CBluetoothDiscovery();
		if ( headset.ConnectHeadset(uuidStr) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error determining pairing state!\r\n" + headset.m_lastErrorMsg,"1.2411", par.actionId);
			return;
		}
		CDadosCarregados.m_bluetoothHeadset	= headset;
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end Bluetooth_ConnectHeadset

	public void Bluetooth_DisconnectHeadset( ActionParametersType par, TempVars tempVars )
	{
		new CMyToken( getActionParams(par), actionParamSeparator );
		CBluetoothDiscovery headset = CDadosCarregados.m_bluetoothHeadset;
		// With no headset this returns without touching the error state, so the previous error or
		// success is left as it was.
		if ( headset == null )
			return;
		// On failure the headset stays stored, so a later disconnect can retry on the same object.
		if ( CDadosCarregados.m_bluetoothHeadset.DisconnectHeadset() != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error determining pairing state!\r\n" + CDadosCarregados.m_bluetoothHeadset.m_lastErrorMsg, "1.2413", par.actionId);
			return;
		}
		// The reference is dropped only after a successful disconnect.
		CDadosCarregados.m_bluetoothHeadset	= null;
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end Bluetooth_DisconnectHeadset

  public void Bluetooth_IsDevicePaired(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    String m = CalculaExpressaoStr(t.GetNextToken(),tempVars);
    String r = t.GetNextToken();

    // Check and request access permission if needed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      // BLUETOOTH_CONNECT is a runtime permission only from Android 12, so older versions skip
      // this check.
      if (!requestSinglePermission(Manifest.permission.BLUETOOTH_CONNECT))
      {
        CDadosCarregados.setError(getErrorState(tempVars),-20, "User did not give permission to perform bluetooth connect!", "1.3054", ap.actionId);
        return;
      }
    }

    // A local discovery object is used, so the shared discovery in CDadosCarregados is left
    // running.
    CBluetoothDiscovery bluetoothDiscovery = new CBluetoothDiscovery();

    BooleanP result = new BooleanP(false);

    int hr = bluetoothDiscovery.IsDevicePaired(m,result);
    if (hr != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-1, "Error determining pairing state!"+"\r\n"+bluetoothDiscovery.m_lastErrorMsg, "1.2187", ap.actionId);
      return;
    }

    // The target receives "1" when paired and "0" otherwise.
    SetTarget(r,result.value ? "1" : "0",true,false,tempVars);

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  public void Bluetooth_PairDevice(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    String m = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    // Check and request access permission if needed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      if (!requestSinglePermission(Manifest.permission.BLUETOOTH_CONNECT))
      {
        CDadosCarregados.setError(getErrorState(tempVars),-20, "User did not give permission to perform bluetooth connect!", "1.3037", ap.actionId);
        return;
      }
    }

    // The pairing object is kept in CDadosCarregados, replacing any earlier one, so it stays
    // reachable after this method returns.
    CDadosCarregados.m_bluetoothBond = new CBluetoothDiscovery();

    int hr = CDadosCarregados.m_bluetoothBond.PairDevice(m);
    if (hr != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-1, "Error pairing bluetooth device!"+"\r\n"+CDadosCarregados.m_bluetoothBond.m_lastErrorMsg, "1.2183", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  public void Bluetooth_StartDeviceDiscovery(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    // These tokens go to Start unevaluated, unlike the device token in the other Bluetooth
    // actions.
    String m = t.GetNextToken();
    String p = t.GetNextToken();
    String r = t.GetNextToken();

    // Check and request access permission if needed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      // From Android 12, both location permissions plus scan and connect are required; older
      // versions only need fine location.
      if (!requestTwoPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION))
      {
        CDadosCarregados.setError(getErrorState(tempVars),-20, "User did not give permission to access fine location!", "1.3051", ap.actionId);
        return;
      }

      if (!requestSinglePermission(Manifest.permission.BLUETOOTH_SCAN))
      {
        CDadosCarregados.setError(getErrorState(tempVars),-20, "User did not give permission to perform bluetooth scan!", "1.3033", ap.actionId);
        return;
      }

      if (!requestSinglePermission(Manifest.permission.BLUETOOTH_CONNECT))
      {
        CDadosCarregados.setError(getErrorState(tempVars),-20, "User did not give permission to perform bluetooth connect!", "1.3034", ap.actionId);
        return;
      }
    }
    else
    {
      if (!requestSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION))
      {
        CDadosCarregados.setError(getErrorState(tempVars),-20, "User did not give permission to access fine location!", "1.2332", ap.actionId);
        return;
      }
    }

    // Any running discovery is stopped first, so CDadosCarregados only ever holds one.
    if (CDadosCarregados.m_bluetoothDiscovery != null)
    {
      CDadosCarregados.m_bluetoothDiscovery.Stop();
      CDadosCarregados.m_bluetoothDiscovery = null;
    }

    CDadosCarregados.m_bluetoothDiscovery = new CBluetoothDiscovery();

    int hr = CDadosCarregados.m_bluetoothDiscovery.Start(m,p,r);
    if (hr != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-1, "Error starting bluetooth device disconvery!"+"\r\n"+CDadosCarregados.m_bluetoothDiscovery.m_lastErrorMsg, "1.2181", ap.actionId);

      // On a failed start the shared reference is dropped, so a later stop finds nothing and just
      // clears the error.
      CDadosCarregados.m_bluetoothDiscovery = null;
      return;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  public void Bluetooth_StopDeviceDiscovery(ActionParametersType ap, TempVars tempVars)
  {
    // With no discovery running, stopping does nothing and still clears the error.
    if (CDadosCarregados.m_bluetoothDiscovery != null)
    {
      if (CDadosCarregados.m_bluetoothDiscovery.Stop() != 0)
      {
        CDadosCarregados.setError(getErrorState(tempVars),-1, "Error stoping bluetooth device disconvery!"+"\r\n"+CDadosCarregados.m_bluetoothDiscovery.m_lastErrorMsg, "1.2182", ap.actionId);

        // The reference is dropped even when Stop fails, so the next start begins from a clean
        // state.
        CDadosCarregados.m_bluetoothDiscovery = null;
        return;
      }

      CDadosCarregados.m_bluetoothDiscovery = null;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  public void Bluetooth_UnpairDevice(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    String m = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    CBluetoothDiscovery bluetoothDiscovery = new CBluetoothDiscovery();

    int hr = bluetoothDiscovery.UnpairDevice(m);
    if (hr != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-1, "Error unpairing bluetooth device!"+"\r\n"+bluetoothDiscovery.m_lastErrorMsg, "1.2409", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void loadVoiceProfile(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    String aName = t.GetNextToken();
    // A VPRF(name) token gives the profile name literally; any other token is evaluated as an
    // expression.
    if (CUtil.StringLeft(aName,5).equalsIgnoreCase("VPRF("))
    {
      // Its is original user field, not calculated
      aName = CUtil.ExtractBetween("VPRF(",aName,")");
    }
    else
    {
      aName = CalculaExpressaoStr(aName,tempVars);
    }

    String pw = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    StringP l = new StringP("");

    CDadosCarregados.m_ASR_TTS.GetLanguageInfo(CDadosCarregados.m_ASR_TTS.audioLevel,CDadosCarregados.m_ASR_TTS.audioSource,l,null);

    // For name "john" and language string "L" the file is <project>/VoiceProfiles/john.L.KUD, with
    // separators normalised.
    String aVPrfFile = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath+"\\"+"VoiceProfiles"+"\\"+aName+"."+l.m_str+".KUD");

    String s = CDadosCarregados.m_ASR_TTS.LoadVoiceProfile(aVPrfFile,pw);
    // An empty string means success; anything else is the error message.
    if (!s.equals(""))
    {
      CDadosCarregados.setError(getErrorState(tempVars),CDadosCarregados.m_ASR_TTS.errorCode, s, "1.420;"+CDadosCarregados.m_ASR_TTS.errorSource, ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void cortexUninitialize(ActionParametersType ap, TempVars tempVars)
  {
    if (CDadosCarregados.m_cortexScanInterface != null)
    {
      int hr = CDadosCarregados.m_cortexScanInterface.Uninitialize();
      if (hr != 0)
      {
        CDadosCarregados.setError(getErrorState(tempVars),hr, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2898", ap.actionId);
        return;
      }

      // The interface is released only after a successful Uninitialize, so a failed one can be
      // retried.
      CDadosCarregados.m_cortexScanInterface = null;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void getEnabledSymbologies(ActionParametersType ap, TempVars tempVars)
  {
    if (CDadosCarregados.m_externalScannerAPI == null)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-912, "Not connected!", "1.2435", ap.actionId);
      return;
    }

    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    String p = t.GetNextToken();
    String _p = t.GetNextToken();
    // Escapes in the separator are unescaped, and an empty separator becomes "\r".
    String m = CUtil.UnescapeString(CalculaExpressaoStr(t.GetNextToken(),tempVars));

    if (m.equals(""))
      m = "\r";

    try
    {
      ArrayList<Integer> symbologies = new ArrayList<>();

      CDadosCarregados.m_externalScannerAPI.GetEnabledSymbologies(CDadosCarregados.m_topForm,symbologies,"");

      int n = symbologies.size();

      String s = "";

      // Symbologies 3, 7 and 12 with separator "," give "3,7,12" and a count of 3.
      for (int i=0; i<n; i++)
      {
        if (i > 0)
          s = s+m;

        s = s+CUtil.IntToString(symbologies.get(i));
      }

      SetTarget(p,s,true,true,tempVars);
      SetTarget(_p,CUtil.IntToString(n),true,false,tempVars);
    }
    catch (KExternalScannerAPIException e)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-1, "Error retrieving enabled symbologies!"+"\r\n"+CUtil.ExceptionMessage(e), "1.2436", ap.actionId);
      return;
    }
    catch (Exception e)
    {
      String ms = "";

      // The cause is appended when present, since the outer message may not show the underlying
      // error.
      if (e.getCause() != null)
        ms = "\r\n"+e.getCause().toString();

      CDadosCarregados.setError(getErrorState(tempVars),-1, "Error executing method in external API!"+"\r\n"+CUtil.ExceptionMessage(e)+ms, "1.2437", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void elronoSetEnabled(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    // The scan target is set before SetEnabled so it is in place once the scanner is enabled.
    CDadosCarregados.m_elronoInterface.m_scanTargetData = t.GetNextToken();
    CDadosCarregados.m_elronoInterface.m_scanTargetType = t.GetNextToken();

    int hr = CDadosCarregados.m_elronoInterface.SetEnabled(true);
    if (hr != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars),hr, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1425", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void showNotification(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    String aId = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    String aTitle = CalculaExpressaoStr(t.GetNextToken(),tempVars);
    String aText = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    boolean aSoundActive = ((CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(),tempVars)) == 1));

    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    // Channel ids are cached in CDadosCarregados, so each channel, with sound and without, is
    // created at most once per process; below Android 8 the id can stay empty.
    String channelId = aSoundActive ? CDadosCarregados.m_notificationChannelWithSoundID : CDadosCarregados.m_notificationChannelWithoutSoundID;

    // In Android 8 and above, notification channels are requried
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId.equals(""))
    {
      channelId = aSoundActive ? "NotificationWithSound" : "NotificationWithoutSound";

      if (aSoundActive)
        CDadosCarregados.m_notificationChannelWithSoundID = channelId;
      else
        CDadosCarregados.m_notificationChannelWithoutSoundID = channelId;

      String name = CDadosCarregados.m_codProjecto;

      // Sound and importance are fixed when the channel is created and Android ignores later
      // changes to an existing channel, so the two variants need separate ids.
      NotificationChannel notificationChannel = new NotificationChannel(channelId,name,aSoundActive ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);

      if (aSoundActive)
        notificationChannel.setSound(soundUri,(new AudioAttributes.Builder()).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
      else
        notificationChannel.setSound(null,null);

      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(notificationChannel);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId).setSmallIcon(cds.CDS.Yeti.R.drawable.ic_notification_k);

    builder.setContentTitle(aTitle);
    builder.setContentText(aText);

    // Priority and sound on the builder only take effect below Android 8; from Android 8 on, the
    // channel settings apply.
    builder.setPriority(aSoundActive ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW);

    // Show the small icon in the accent color
    builder.setColor(ContextCompat.getColor(this,cds.CDS.Yeti.R.color.ic_notification_icon_colorAccent));

    // Long or multi-line text gets BigTextStyle so the notification can expand instead of showing
    // one cut-off line; over 40 characters counts as long.
    if (aText.contains("\r") || aText.contains("\n") || (aText.length() > 40))
      builder.setStyle(new NotificationCompat.BigTextStyle().bigText(aText));

    if (aSoundActive)
      builder.setSound(soundUri);
    else
      builder.setSound(null);

    builder.setAutoCancel(true);
    // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or later; request
    // code 0 is shared by every notification.
    builder.setContentIntent(PendingIntent.getActivity(this,0,new Intent(this,PushNotificationActivity.class),PendingIntent.FLAG_IMMUTABLE));

    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    // The tag is the given id, or the current tick count when the id is empty, so an empty id
    // always posts a new notification while a repeated id replaces the earlier one under the fixed
    // id 0.
    notificationManager.notify((aId.equals("") ? CUtil.LongToString(CUtil.GetTickCount()) : aId),0, builder.build());
  }

  void rfidRead(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    if (CDadosCarregados.m_rfidDevice > 0)
      setRfidTagLock(ap,tempVars);
    else
    {
      // A non-positive device value is set to 0 before reporting that nothing is connected.
      CDadosCarregados.m_rfidDevice = 0;
      CDadosCarregados.setError(getErrorState(tempVars),-912, "Not connected!", "1.2481", ap.actionId);
    }
  }

  void getListCellValue(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    // A list is looked up by database key among listCtrls first, then among all controls,
    // accepting only a CMyListCtrl.
    int aListId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(",t.GetNextToken(),")"));
    int l = CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(),tempVars));
    int c = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(",t.GetNextToken(),")"),tempVars));
    String aValue = t.GetNextToken();

    CMyListCtrl myListView = null;

    for (int i=0; i<containerItems.listCtrlCount; i++)
    {
      if (containerItems.listCtrls[i].m_controlBDKey == aListId)
      {
        myListView = containerItems.listCtrls[i];
        break;
      }
    }

    if (myListView == null)
    {
      CKControl kControl = containerItems.findControlByKey(aListId);
      if ((kControl != null) && (kControl instanceof CMyListCtrl))
        myListView = (CMyListCtrl)kControl;
    }

    // When no list matches, no target is set but the error is still cleared.
    if (myListView != null)
    {
      // Line numbers are 1-based, and 0 means the selected line; a selection mark of 4 gives line
      // 5, then index 4 after the decrement.
      if (l == 0)
      {
        int i = myListView.GetSelectionMark();
        l = i < 0 ? 0 : i+1;
        if (l == 0)
        {
          CDadosCarregados.setError(getErrorState(tempVars),-1701, "Trying to get value from selected line, but there is no selected line!", "1.786", ap.actionId);
          return;
        }
      }

      l--;
      // An error is reported only when the index is outside both rowCount and getRowCount().
      if ((l >= myListView.rowCount.get()) || (l < 0))
      {
        if ((l >= myListView.getRowCount()) || (l < 0))
        {
          CDadosCarregados.setError(getErrorState(tempVars),-1702, "Trying to get value from line "+CUtil.LongToString(l+1)+", but this line does not exist!", "1.787", ap.actionId);
          return;
        }
      }

      // Column numbers are also 1-based; column 3 reads columnType[2].
      c--;

      if (c >= myListView.columnCount)
      {
        CDadosCarregados.setError(getErrorState(tempVars),-1703, "Trying to get value from column "+CUtil.LongToString(c+1)+", but this column does not exist!", "1.788", ap.actionId);
        return;
      }

      SetTarget(aValue,myListView.getCellText(l,c),true,(myListView.columnType[c] != 2),tempVars);
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void resetAsr(ActionParametersType ap, TempVars tempVars)
  {
    // When ASR is not in use, a reset succeeds without doing anything.
    if (!CDadosCarregados.m_useASR)
    {
      CDadosCarregados.ClearError(getErrorState(tempVars));
      return;
    }

    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    // Get parameter for recognizer
    boolean resetRecognizer = (CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(),tempVars)) == 1);

    // Get parameter for speech
    boolean resetSpeech = (CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(),tempVars)) == 1);

    // At least one of the two flags must equal 1.
    if (!resetRecognizer && !resetSpeech)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-1106, "No option selected for reset!", "1.410", ap.actionId);
      return;
    }

    IntP installedAPI = new IntP(0);

    String s = CDadosCarregados.m_ASR_TTS.ResetEngines(resetRecognizer,"","","",installedAPI,resetSpeech,"",true);
    if (!s.equals(""))
    {
      CDadosCarregados.setError(getErrorState(tempVars),CDadosCarregados.m_ASR_TTS.errorCode,s, "1.411;"+CDadosCarregados.m_ASR_TTS.errorSource, ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void cortexStartDecoding(ActionParametersType ap, TempVars tempVars)
  {
    if (CDadosCarregados.m_cortexScanInterface == null)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-912, "Cortex scanner API not initialized!", "1.2902", ap.actionId);
      return;
    }

    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    String m = t.GetNextToken();
    String d = t.GetNextToken();

    int hr = CDadosCarregados.m_cortexScanInterface.StartDecoding(m,d);
    if (hr != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars),hr, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2903", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void setScannerParameter(ActionParametersType ap, TempVars tempVars)
  {
    if (CDadosCarregados.m_externalScannerAPI == null)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-912, "Scanner not connected!", "1.2970", ap.actionId);
      return;
    }

    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    // Get parameter
    CalculaExpressaoStr(t.GetNextToken(),tempVars);
    // Get value
    t.GetNextToken();
    // Get target
    CalculaExpressaoStr(t.GetNextToken(),tempVars);

    try
    {
      throw new KExternalScannerAPIException("Parameter currently not available for this barcode connection!");
    }
    catch (KExternalScannerAPIException e)
    {
      CDadosCarregados.setError(getErrorState(tempVars),-1, "Error setting parameter!"+"\r\n"+CUtil.ExceptionMessage(e), "1.2968", ap.actionId);
      return;
    }
    catch (Exception e)
    {
      String ms = "";

      if (e.getCause() != null)
        ms = "\r\n"+e.getCause().toString();

      CDadosCarregados.setError(getErrorState(tempVars),-1, "Error executing method in external API!"+"\r\n"+CUtil.ExceptionMessage(e)+ms, "1.2969", ap.actionId);
      return;
    }
  }

  void elronoReadCodes(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    String pCodes = t.GetNextToken();
    String pNumCodes = t.GetNextToken();

    String m = CUtil.UnescapeString(CalculaExpressaoStr(t.GetNextToken(),tempVars));

    if (m.equals(""))
      m = "\r";

    IntAP symNo = new IntAP(null);
    IntP symbCount = new IntP(0);

    int hr = CDadosCarregados.m_elronoInterface.getEnabledSymbologies(symNo,symbCount);
    if (hr != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars),hr, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1429", ap.actionId);
      return;
    }

    int n = 0;
    String s = "";

    // Only non-zero entries are listed; values 5, 0 and 9 give "5\r9" and a count of 2.
    for (int i=0; i<symbCount.value; i++)
    {
      if (symNo.values[i] != 0)
      {
        if (n > 0)
          s = s+m;

        s = s+CUtil.IntToString(symNo.values[i]);

        n++;
      }
    }

    SetTarget(pCodes,s,true,true,tempVars);
    SetTarget(pNumCodes,CUtil.IntToString(n),true,false,tempVars);

    CDadosCarregados.ClearError(getErrorState(tempVars));
  }

  void rfidInventory(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    if (CDadosCarregados.m_rfidDevice > 0)
      setTagPassword(ap,tempVars);
    else
    {
      // A non-positive device value is set to 0 before reporting that nothing is connected.
      CDadosCarregados.m_rfidDevice = 0;
      CDadosCarregados.setError(getErrorState(tempVars),-912, "Not connected!", "1.2480", ap.actionId);
    }
  }

  void getListColumnWidth(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),actionParamSeparator);

    int aListId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(",t.GetNextToken(),")"));

    int c = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(",t.GetNextToken(),")"),tempVars));
    String aValue = t.GetNextToken();

    CMyListCtrl myListView = null;

    for (int i=0; i<containerItems.listCtrlCount; i++)
    {
      if (containerItems.listCtrls[i].m_controlBDKey == aListId)
      {
        myListView = containerItems.listCtrls[i];
        break;
      }
    }

    if (myListView == null)
    {
      CKControl kControl = containerItems.findControlByKey(aListId);
      if ((kControl != null) && (kControl instanceof CMyListCtrl))
        myListView = (CMyListCtrl)kControl;
    }

    // The width stays "0" for an unknown list or a column outside 1..columnCount; stored widths
    // are in terminal units and converted to pixels.
    String s = "0";

    if (myListView != null)
    {
      if ((c > 0) && (c <= myListView.columnCount))
        s = CUtil.IntToString(TerminalUnitToPixel(myListView.columnWidths[c-1],1));
    }

    SetTarget(aValue,s,true,false,tempVars);
  }

   void initAsrEngine(ActionParametersType apt, TempVars tempVars)
   {
      if (! CDadosCarregados.m_useASR)
      {
         CDadosCarregados.ClearError(getErrorState(tempVars));
         return;
      }

      CDataBaseConnection dbc= CDadosCarregados.m_dbcProject;
      CDataBaseRecordset rs= new CDataBaseRecordset(dbc);
      String value;

      CDadosCarregados.m_ASR_TTS.ASR_Uninitialize();
      CDadosCarregados.ClearError(getErrorState(tempVars));

      int languageId;
      String voiceLang;

      value= CUtil.GetProjectParam(rs, "VOICE_LANG_ASR", null);
      languageId= CUtil.StringToInt(value);
      StringP voiceLangP= new StringP("");
      CASR_TTS.GetLanguageInfo(languageId, CDadosCarregados.m_ASR_TTS.audioSource, voiceLangP, null);
      voiceLang= voiceLangP.m_str;
      ASR_Initialize(
            this,
            false,
            languageId,
            CDadosCarregados.m_ASR_TTS.audioSource,
            CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + voiceLang + ".V2.KCT"),
            CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + voiceLang + ".V2.KTC"),
            CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + voiceLang + ".V2.KCU"),
            false,
            getErrorState(tempVars),
            getSubProjectPrefix(tempVars)
            );
   }

   void readCortexScanCodes(ActionParametersType apt, TempVars tempVars)
   {
      String targetCodeString;
      String targetItemCount;
      String returnedItemsSep;
      IntAP codes;
      IntP items;
      int returnCode;
      int i;
      int pos;
      String resultString;

      if (CDadosCarregados.m_cortexScanInterface==null)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Cortex scanner API not initialized!", "1.2910", apt.actionId);
         return;
      }

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      targetCodeString= parser.GetNextToken();
      targetItemCount= parser.GetNextToken();
      returnedItemsSep= CUtil.UnescapeString(CalculaExpressaoStr(parser.GetNextToken(), tempVars));
      if (returnedItemsSep.equals(""))
         returnedItemsSep= "\r";

      resultString= "";
      codes= new IntAP(null);
      items= new IntP(0);
      returnCode= CDadosCarregados.m_cortexScanInterface.readCodes(codes, items);
      if (returnCode!=0)
      {
         CDadosCarregados.setError(getErrorState(tempVars), returnCode, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2911", apt.actionId);
         return;
      }

      for (i=0, pos=0; i<items.value; i++)
      {
         if (codes.values[i]!=0)
         {
            if (pos>0)
               resultString+= returnedItemsSep;
            
            resultString+= CUtil.IntToString(codes.values[i]);
            pos++;
         }
      }

      SetTarget(targetCodeString, resultString, true, true, tempVars);
      SetTarget(targetItemCount, CUtil.IntToString(pos), true, false, tempVars);

      CDadosCarregados.ClearError(getErrorState(tempVars));
   }

   void scanExternalBarcodes(ActionParametersType apt, TempVars tempVars)
   {
      String targetCodeString;
      String targetItemIndices;
      int scanTime;
      boolean autoDetect;

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      targetCodeString= parser.GetNextToken();
      targetItemIndices= parser.GetNextToken();
      scanTime=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
      autoDetect= (CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars))==1);

      String resultString;
      String itemIndicesString;
         
      if (CDadosCarregados.m_externalScannerAPI==null)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2429", apt.actionId);
         return;
      }


      ArrayList<String> barcodes= new ArrayList<String>();
      ArrayList<String> barcodeTypes= new ArrayList<String>();
      
      try
      {
         CDadosCarregados.m_externalScannerAPI.ScanBarcode(CDadosCarregados.m_topForm, scanTime, autoDetect, barcodes, barcodeTypes, "");

         if (barcodes.size()>0)
         {
            resultString= barcodes.get(0);
            itemIndicesString= barcodeTypes.get(0);
            if (barcodes.size()>1)
            {
               for (int i= 1; i<barcodes.size(); i++)
               {
                  resultString+= "\r"+barcodes.get(i);
                  itemIndicesString+= "\r"+barcodeTypes.get(i);
               }
            }
         }
         else
         {
            resultString= "";
            itemIndicesString= "0";
         }
         
         SetTarget(targetCodeString, resultString, true, true, tempVars);
         if (barcodes.size()>1)
            SetTarget(targetItemIndices, itemIndicesString, true, true, tempVars);
         else
            SetTarget(targetItemIndices, itemIndicesString, true, false, tempVars);
      }
      catch(KExternalScannerAPIException e)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -1, "Error scanning barcode!\r\n" + CUtil.ExceptionMessage(e), "1.2430", apt.actionId);
         return;
      }
      catch(Exception e)
      {
         String s="";
         Throwable cause;
         if ((cause= e.getCause())!=null)
            s="\r\n"+cause.toString();
         CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e)+s, "1.2431", apt.actionId);
         return;
      }
      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }

   void reportElronoParamUnavailable(ActionParametersType apt, TempVars tempVars)
   {
      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      CalculaExpressaoStr(parser.GetNextToken(), tempVars);
      parser.GetNextToken();
      CalculaExpressaoStr(parser.GetNextToken(), tempVars);
      new StringP("");
      
      CDadosCarregados.m_elronoInterface.m_lastErrorMsg= "Parameter currently not available for this barcode connection!";
      CDadosCarregados.setError(getErrorState(tempVars), 1, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.2940", apt.actionId);
   }
   
   boolean handleKeyPress(int keyCode)
   {
      CDadosCarregados.m_lastKeyPressed = keyCode;
      
      if (allowsEdit)
      {
         final CEventRunner evRunner=new CEventRunner(new Handler(), this);
         evRunner.RunEvent(m_pageNumber, -2, "X15");
      }

      if (mappedKeyCount > 0)
      {
         boolean keyIsMapped= false;
         for (int i = 0; i< mappedKeyCount; i++)
         {
            if (mappedKeyCodes[i] == keyCode)
            {
               keyIsMapped= true;
               break;
            }
         }
         if (keyIsMapped)
         {
            
            (new CEventRunner(new Handler(), this)).runInBackground(mappedKeyCount, actionParams, actionCodes, -2, keyCode, mappedKeyCodes, null);
         }
      }
      
      
      return true;
   }

   void startRfidIfConnected(ActionParametersType apt, TempVars tempVars)
   {
      new CMyToken(getActionParams(apt), actionParamSeparator);

      if (CDadosCarregados.m_rfidDevice>0)
         startRfidInventory(apt, tempVars);
      else
      {
         CDadosCarregados.m_rfidDevice= 0;
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2476", apt.actionId);
      }
   }
   
   void readTableCellSelection(ActionParametersType apt, TempVars tempVars)
   {
      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      int controlDBKey= CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", parser.GetNextToken(), ")"));
      String targetRow= parser.GetNextToken();
      String targetCol= parser.GetNextToken();

      CMyListCtrl listCtrl= null;
      int j;
      
      for (j=0;j<containerItems.listCtrlCount; j++)
      {
         if (containerItems.listCtrls[j].m_controlBDKey == controlDBKey)
         {
            listCtrl= containerItems.listCtrls[j];
            break;
         }
      }
      if (listCtrl == null)
      {
         CKControl targetCtrl=containerItems.findControlByKey(controlDBKey);
         if (targetCtrl!=null)
         {
            if (targetCtrl instanceof CMyListCtrl)
            {
               listCtrl=(CMyListCtrl)targetCtrl;
            }
         }
      }
      if (listCtrl != null)
      {
         if (listCtrl.selectionStyle != CMyListCtrl.modeTwo)
         {
            CDadosCarregados.setError(getErrorState(tempVars), -1704, "This table control does not have cell selection mode activated!", "1.784", apt.actionId);
            return;
         }
         SetTarget(targetRow, CUtil.IntToString(listCtrl.GetSelectionMark() + 1), true, false, tempVars);
         SetTarget(targetCol, CUtil.IntToString(listCtrl.selectedColumn + 1), true, false, tempVars);
      }
      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }

   void runAsrRecognition(ActionParametersType apt, TempVars tempVars)
   {
      if (! CDadosCarregados.m_useASR)
      {
         CDadosCarregados.ClearError(getErrorState(tempVars));
         return;
      }

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);

      String listOfWords= parser.GetNextToken();
      int    numbersLetters= CUtil.StringToInt(parser.GetNextToken());
      int    recognitionMode= CUtil.StringToInt(parser.GetNextToken());
      int    numbersLettersRepeat= CUtil.StringToInt(parser.GetNextToken());
      String numbersLettersMinRepeat= parser.GetNextToken();
      String numbersLettersMaxRepeat= parser.GetNextToken();
      boolean numbersLettersTerminator= parser.GetNextToken().equals("1");
      int    charsAllias= CUtil.StringToInt(parser.GetNextToken());
      boolean decimalSeparator= parser.GetNextToken().equals("1");
      
      
      int timeout= CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
      boolean continuousRecording= parser.GetNextToken().equals("1");

      listOfWords= listOfWords.trim();
      
      String word;
      ASR_recOptions[] options;
      int optionsCount, pos;
      
      if (listOfWords.equals("") && (numbersLetters<=1) )
      {
         optionsCount= 0;
         options= null;
      }
      else
      {
         CMyToken readerPass1=new CMyToken(listOfWords, actionParamSubListSeparator);
         CMyToken readerPass2=new CMyToken(listOfWords, actionParamSubListSeparator);
         
         optionsCount= 0;
         while (readerPass1.HasTokens())
         {
            word= readerPass1.GetNextToken().trim();
            if (! word.equals(""))
               optionsCount++;
         }
         if (numbersLetters>1)
            optionsCount++;
         options= new ASR_recOptions[optionsCount];
         
         pos= 0;
         if (numbersLetters>1)
         {
            options[pos]= new ASR_recOptions();
            options[pos].word= "";
            options[pos].numbersLetters= numbersLetters;
            options[pos].numbersLettersRepeat= numbersLettersRepeat;
            options[pos].numbersLettersMinRepeat= numbersLettersMinRepeat;
            options[pos].numbersLettersMaxRepeat= numbersLettersMaxRepeat;
            options[pos].numbersLettersTerminator= numbersLettersTerminator;
            options[pos].charsAllias= charsAllias;
            options[pos].decimalSeparator= decimalSeparator;
            pos++;
         }
         String idsOfLanguages;
         String wordsByIdOfLanguage;
         int langTextIdCode;
         
         while (readerPass2.HasTokens())
         {
            word= readerPass2.GetNextToken().trim();
            if (! word.equals(""))
            {
               CMyToken itemReader=new CMyToken(word, actionParamSubListItemSeparator);
               idsOfLanguages= itemReader.GetNextToken();
               wordsByIdOfLanguage= itemReader.GetNextToken();
               
               // language ids and their words are read in step, stopping at the current language
               CMyToken tempReaderPass1=new CMyToken(idsOfLanguages, "\u0007");
               CMyToken tempReaderPass2=new CMyToken(wordsByIdOfLanguage, "\u0007");
               word= "";
               while (tempReaderPass1.HasTokens())
               {
                  String langTextId= tempReaderPass1.GetNextToken();
                  word= tempReaderPass2.GetNextToken();
                  langTextIdCode= CUtil.StringToInt(langTextId);
                  if (langTextIdCode==CDadosCarregados.m_ASR_TTS.audioLevel)
                     break;
               }
                                       
               options[pos]= new ASR_recOptions();
               options[pos].word= word;
               options[pos].numbersLetters= CUtil.StringToInt(itemReader.GetNextToken());
               if (options[pos].numbersLetters<=1)
               {
                  options[pos].numbersLettersRepeat= 0;
                  options[pos].numbersLettersMinRepeat= "0";
                  options[pos].numbersLettersMaxRepeat= "0";
                  options[pos].numbersLettersTerminator= false;
                  options[pos].charsAllias= 0;
                  options[pos].decimalSeparator= false;
               }
               else
               {
                  options[pos].numbersLettersRepeat= CUtil.StringToInt(itemReader.GetNextToken());
                  options[pos].numbersLettersMinRepeat= itemReader.GetNextToken();
                  options[pos].numbersLettersMaxRepeat= itemReader.GetNextToken();
                  options[pos].numbersLettersTerminator= itemReader.GetNextToken().equals("1");
                  options[pos].charsAllias= CUtil.StringToInt(itemReader.GetNextToken());
                  options[pos].decimalSeparator= itemReader.GetNextToken().equals("1");
               }

               pos++;
            }
         }
      }

      String errorMsg;
      int err;

      errorMsg= CDadosCarregados.m_ASR_TTS.applyRecognition(options, optionsCount, recognitionMode, continuousRecording, timeout );
      if (! errorMsg.equals(""))
      {
         err = CDadosCarregados.m_ASR_TTS.errorCode;
         CDadosCarregados.setError(getErrorState(tempVars),
               err,
               errorMsg,
               "1.348;"+CDadosCarregados.m_ASR_TTS.errorSource,
               apt.actionId);
         return;
      }

      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }
   
   void readCortexSymbology(ActionParametersType apt, TempVars tempVars)
   {
      String targetCodeString;
      int symbologyType;
      String resultString;
      boolean appendLfAfter = false;
      int returnCode;
      StringP s;

      if (CDadosCarregados.m_cortexScanInterface==null)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Cortex scanner API not initialized!", "1.2914", apt.actionId);
         return;
      }

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      symbologyType=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
      targetCodeString= parser.GetNextToken();

      appendLfAfter = (symbologyType==13);
      s= new StringP("");
      returnCode= CDadosCarregados.m_cortexScanInterface.readValue(symbologyType, s);
      if (returnCode!=0)
      {
         CDadosCarregados.setError(getErrorState(tempVars), returnCode, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2915", apt.actionId);
         return;
      }
      resultString= s.m_str;

      SetTarget(targetCodeString, resultString, true, appendLfAfter, tempVars);

      CDadosCarregados.ClearError(getErrorState(tempVars));
   }

   void setEnabledSymbologies(ActionParametersType apt, TempVars tempVars)
   {
      if (CDadosCarregados.m_externalScannerAPI==null)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2432", apt.actionId);
         return;
      }

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      parser.GetNextToken();
      String symbologiesString= CalculaExpressaoStr(parser.GetNextToken(), tempVars);
      
      CMyToken parser2;
      int symbologiesLen, pos;
      
      symbologiesLen= CUtil.CountChars(symbologiesString, '\r') + 1;
      int[] symbologies= new int[symbologiesLen];
      parser2=new CMyToken(symbologiesString, "\r");
      pos= 0;
      while (parser2.HasTokens() && (pos<symbologiesLen))
      {
         symbologiesString= parser2.GetNextToken();
         if (! symbologiesString.equals(""))
         {
            symbologies[pos]= CUtil.StringToInt(symbologiesString);
            pos++;
         }
      }
      
      try
      {
         CDadosCarregados.m_externalScannerAPI.SetEnabledSymbologies(CDadosCarregados.m_topForm, symbologies, pos, "");
      }
      catch(KExternalScannerAPIException e)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -1, "Error setting enabled symbologies!\r\n" + CUtil.ExceptionMessage(e), "1.2433", apt.actionId);
         return;
      }
      catch(Exception e)
      {
         String s="";
         Throwable cause;
         if ((cause= e.getCause())!=null)
            s="\r\n"+cause.toString();
         CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e)+s, "1.2434", apt.actionId);
         return;
      }
      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }
   
   void setElronoSymbologies(ActionParametersType apt, TempVars tempVars)
   {
      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      parser.GetNextToken();
      String symbologiesString= CalculaExpressaoStr(parser.GetNextToken(), tempVars);
      
      CMyToken parser2;
      int valLen, pos, returnCode;
      
      valLen= CUtil.CountChars(symbologiesString, '\r') + 1;
      int[] symbologies= new int[valLen];
      parser2=new CMyToken(symbologiesString, "\r");
      pos= 0;
      while (parser2.HasTokens() && (pos<valLen))
      {
         symbologiesString= parser2.GetNextToken();
         if (! symbologiesString.equals(""))
         {
            symbologies[pos]= CUtil.StringToInt(symbologiesString);
            pos++;
         }
      }
      returnCode= CDadosCarregados.m_elronoInterface.setEnabledSymbologies(symbologies, pos);
      if (returnCode!=0)
      {
         CDadosCarregados.setError(getErrorState(tempVars), returnCode, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1428", apt.actionId);
         return;
      }
      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }
	
	/**
	 * Reads the action tokens, launches a system picker on the UI thread and blocks the calling
	 * thread until the result arrives, then writes the picked URI(s) and, if requested, the
	 * display name(s) into the target variables.
	 */
	void pickFile(ActionParametersType actionParameters, final TempVars tmpVars){
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		final int pickMode = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		final String title = CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		String resultPath = CMT.GetNextToken();
		final boolean allowMultiple = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars)) == 1;
		String tokSep = CUtil.UnescapeString(CalculaExpressaoStr(CMT.GetNextToken(), tmpVars));
		// An empty separator falls back to "\r" for joining multiple picked URIs and names.
		final String tokSepUsed = tokSep.equals("")? "\r" : tokSep;
		String resultName = CMT.GetNextToken();
		
		// Reset before posting the launcher. The loop below waits while this stays 0, so a value
		// left over from an earlier pick would end the wait at once.
		CDadosCarregados.m_filePickFinished = 0;
		
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				try {
					Intent intent = null;
					// Modes: 2 creates a document, 1 opens documents, 3 picks images, 4 picks
					// videos, 10 picks a document tree, and any other value uses
					// ACTION_GET_CONTENT.
					if (pickMode == 2) {
						intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
						intent.putExtra(Intent.EXTRA_TITLE, title);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("*/*");
					}
					else
					if (pickMode == 1) {
						intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("*/*");
						if (allowMultiple) {
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						}
					}
					else
					if (pickMode == 3) {
						intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						if (allowMultiple) {
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						}
					}
					else
					if (pickMode == 4) {
						intent = new Intent(Intent.ACTION_PICK);
						intent.setType("video/*");
						if (allowMultiple) {
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						}
					}
					else
					if (pickMode == 10) {
						intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
						intent.setType("*/*");
					}
					else {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("*/*");
						if (allowMultiple) {
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						}
					}
					
					// Flags are set before the picker starts so they are already in place when the
					// activity result comes back.
					pickingFile = true;
					activityLaunched = true;
					// Android delivers the outcome to onActivityResult with request code 15.
					CMyFormDlg.this.startActivityForResult(intent, CDadosCarregados.REQUEST_PICK_FILE);
				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(tmpVars), -1,
							"Error starting activity for intent!\r\n" + e.getMessage(), "1.2276", actionParameters.actionId);
					// -1 wakes the waiting thread and tells it to return without touching the
					// targets, leaving this error in place.
					CDadosCarregados.m_filePickFinished = -1;
					pickingFile = false;
					return;
				}
			}
		});
		// Polls every 250 ms. Only a non-zero m_filePickFinished ends the wait.
		while (CDadosCarregados.m_filePickFinished == 0) {
			CUtil.Sleep(250);
		}
		
		pickingFile = false;
		
		if (CDadosCarregados.m_filePickFinished == -1) {
			return;
		}
			
		// A single URI takes precedence over the URI list.
		if (CDadosCarregados.m_filePickURI != null) {
			SetTarget(resultPath, CDadosCarregados.m_filePickURI.toString(), true, true, tmpVars);
			if (!resultName.equals("")) {
				String pth = CDadosCarregados.m_filePickURI.toString();
				String filnam = "";
				// Content URIs have no usable file name in their text, so the provider's
				// DISPLAY_NAME column is queried instead.
				if (pth.startsWith("content://")) {
					Cursor cursor = null;
					try {
						cursor = getContentResolver().query(CDadosCarregados.m_filePickURI, null, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							filnam = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
				else {
					char chSep = (pth.indexOf('/') >= 0 || pth.indexOf('\\') < 0)? '/' : '\\';
					int p = pth.lastIndexOf(chSep);
					if (p >= 0) {
						filnam = CUtil.StringMid(pth, p + 1);
					}
					else {
						filnam = pth;
					}
				}
				SetTarget(resultName, filnam, true, true, tmpVars);
			}
			
			CDadosCarregados.ClearError(getErrorState(tmpVars));
		}
		else {
			if (CDadosCarregados.m_filePickURIList != null) {
				String pth = "";
				String filnam = "";
				for (Uri uri : CDadosCarregados.m_filePickURIList) {
					
					if (pth.length() > 0) {
						pth += tokSepUsed;
					}
					pth += uri.toString();
					
					if (!resultName.equals("")) {
						// The separator is added even when a name resolves to "", so the n-th name
						// stays aligned with the n-th path.
						if (filnam.length() > 0) {
							filnam += tokSepUsed;
						}
						String filnamsingle = uri.toString();
						if (filnamsingle.startsWith("content://")) {
							Cursor cursor = null;
							try {
								cursor = getContentResolver().query(uri, null, null, null, null);
								if (cursor != null && cursor.moveToFirst()) {
									filnamsingle = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
								} else {
									filnamsingle = "";
								}
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
						}
						else {
							char chSep = (filnamsingle.indexOf('/') >= 0 || filnamsingle.indexOf('\\') < 0)? '/' : '\\';
							int p = filnamsingle.lastIndexOf(chSep);
							if (p >= 0) {
								filnamsingle = CUtil.StringMid(filnamsingle, p + 1);
							}
						}
						filnam += filnamsingle;
					}					
				}
				
				SetTarget(resultPath, pth, true, true, tmpVars);
				if (!resultName.equals("")) {
					SetTarget(resultName, filnam, true, true, tmpVars);
				}
				
				CDadosCarregados.ClearError(getErrorState(tmpVars));
			}
			else {
				// Neither a single URI nor a list came back.
				CDadosCarregados.setError(getErrorState(tmpVars), -1, "No file picked!", "1.2275", actionParameters.actionId);
			}
		}
	}
	
	void rfidRead2(ActionParametersType actionParameters, final TempVars tmpVars){
		new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		
		if (CDadosCarregados.m_rfidDevice > 0) {
			startRfidTagLocate(actionParameters, tmpVars);
		}
		else {
			// Any non-positive device value is stored as 0 before reporting that it is not
			// connected.
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Not connected!", "1.2486", actionParameters.actionId);
		}
	}
	
	void setCellColor(ActionParametersType actionParameters, final TempVars tmpVars){
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		int ctrlId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", CMT.GetNextToken(), ")"));
		int pRow = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		int pCol = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(", CMT.GetNextToken(), ")"), tmpVars));
		String fcolor = CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		String bcolor = CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		
		CMyListCtrl CMLC = null;
		// Looks in the dedicated table list first, then falls back to a search over all controls
		// by key.
		for (int j = 0; j < containerItems.listCtrlCount; j++) {
			if (containerItems.listCtrls[j].m_controlBDKey == ctrlId) {
				CMLC = containerItems.listCtrls[j];
				break;
			}
		}
		
		if (CMLC == null) {
			CKControl CKC = containerItems.findControlByKey(ctrlId);
			if (CKC != null && CKC instanceof CMyListCtrl) {
				CMLC = (CMyListCtrl)CKC;
			}
		}
		
		if (CMLC != null) {
			if (!CMLC.stylesEnabled) {
				CDadosCarregados.setError(getErrorState(tmpVars), -1706,
						"Trying to set color in table control, but the advanced style is not active!", "1.1365", actionParameters.actionId);
				return;
			}

			// Rows are 1-based. Row 0 means the currently selected row.
			if (pRow == 0) {
				/*
				 * Cell row was 0 so we have to find the current selected line
				 */
				pRow = CMLC.GetSelectionMark();
				// A negative selection mark means nothing is selected. It stays 0 here so the
				// check below reports it.
				if (pRow < 0) {
					pRow = 0;
				}
				else {
					// To keep code compatible with lists starting in one
					pRow++;
				}
				
				if (pRow == 0) {
					CDadosCarregados.setError(getErrorState(tmpVars), -1701,
							"Trying to set color in selected line, but there is no selected line!", "1.1366", actionParameters.actionId);
					return;
				}
			}
			// For example, row 3 becomes index 2.
			pRow--; // To have the index compatible with zero-based control list items
			// Reports an error only when the index is beyond both row counts, so a row known to
			// either one is accepted.
			if (pRow >= CMLC.rowCount.get() && pRow >= CMLC.getRowCount()) {
				CDadosCarregados.setError(getErrorState(tmpVars), -1702,
						"Trying to set color in line " + CUtil.LongToString(pRow + 1) + ", but this line does not exist!", "1.1367", actionParameters.actionId);
				return;
			}
			
			pCol--; // To have a zero-based column index
			if (pCol >= CMLC.columnCount) {
				CDadosCarregados.setError(getErrorState(tmpVars), -1703,
						"Trying to set color in column " + CUtil.LongToString(pCol + 1) + ", but this column does not exist!", "1.1369", actionParameters.actionId);
				return;
			}
			
			// An empty colour string passes false for that colour and black as a placeholder
			// value.
			CMLC.setCellColors(pRow, pCol, !fcolor.equals(""), fcolor.equals("")? Color.rgb(0, 0, 0) : CUtil.ParseColor(fcolor, subProjectPrefix), !bcolor.equals(""), bcolor.equals("")? Color.rgb(0, 0, 0) : CUtil.ParseColor(bcolor, subProjectPrefix), true);
		}
		
		// A control that is not found is not reported as an error.
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
	
	void setTtsEnabled(ActionParametersType actionParameters, TempVars tmpVars) {
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		// Only an expression that evaluates exactly to "1" turns TTS on.
		CDadosCarregados.m_ASR_TTS.ttsEnabled = (CalculaExpressaoNum(CMT.GetNextToken(), tmpVars).equals("1"));
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
	
	void cortexPreview(ActionParametersType actionParameters, final TempVars tmpVars){
		if (CDadosCarregados.m_cortexScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Cortex scanner API not initialized!", "1.2899", actionParameters.actionId);
			return;
		}
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		int op = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		int torch = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		int prvwId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", CMT.GetNextToken(), ")"));
		
		CMyMediaPlayer CMMP = (CMyMediaPlayer)containerItems.findControlByKeyAndType(prvwId, 17);
		int retval = 0;
		// 1 starts the preview. Any other value stops it. A torch value of 2 passes true.
		if (op == 1) {
			retval = CDadosCarregados.m_cortexScanInterface.StartCameraPreview(this, CMMP, torch == 2);
		} else {
			retval = CDadosCarregados.m_cortexScanInterface.StopCameraPreview(this);
			}
		
		if (retval != 0) {
			// The error location differs between start and stop so the failing operation can be
			// identified.
			if (op == 1) {
				CDadosCarregados.setError(getErrorState(tmpVars), retval, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2900", actionParameters.actionId);
			} else {
				CDadosCarregados.setError(getErrorState(tmpVars), retval, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2901", actionParameters.actionId);
			}
			return;
		}
		
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
	
	void setScannerParam(ActionParametersType actionParameters, final TempVars tmpVars){
		if (CDadosCarregados.m_externalScannerAPI == null) {
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Scanner not connected!", "1.2967", actionParameters.actionId);
			return;
		}
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		
		try {
			throw new KExternalScannerAPIException("Parameter currently not available for this barcode connection!");
		} catch (KExternalScannerAPIException e) {
			CDadosCarregados.setError(getErrorState(tmpVars), -1,
					"Error setting parameter!\r\n" + CUtil.ExceptionMessage(e), "1.2965", actionParameters.actionId);
			return;
		}
		catch (Exception e) {
			String cs = (e.getCause() != null)? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError(getErrorState(tmpVars), -1,
					"Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + cs, "1.2966", actionParameters.actionId);
			return;
		}
	}
	
	void setElronoParam(ActionParametersType actionParameters, final TempVars tmpVars){
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		
		CDadosCarregados.m_elronoInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
		CDadosCarregados.setError(getErrorState(tmpVars), 1, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.2939", actionParameters.actionId);
	}
	
	void scanBarcode(ActionParametersType actionParameters, final TempVars tmpVars){
		if (CDadosCarregados.m_pidionScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Scanner not connected!", "1.2004", actionParameters.actionId);
			return;
		}
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		String retBuf = CMT.GetNextToken();
		String retnBytes = CMT.GetNextToken();
		int timeout = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		// A timeout of 0 falls back to 5000.
		if (timeout == 0) {
			timeout = 5000;
		}
		String waitUntilBase64encoded = CMT.GetNextToken();
		// When the token is absent, the default is true.
		boolean waitUntilBase64encoded2 = true;
		if (waitUntilBase64encoded.length() > 0) {
			waitUntilBase64encoded2 = (CUtil.StringToInt(CalculaExpressaoNum(waitUntilBase64encoded, tmpVars)) == 1);
		}
		
		StringP strp = new StringP("");
		IntP ihBytesAvailable = new IntP(0);
		int retVal = CDadosCarregados.m_pidionScanInterface.ScanBarcode(timeout, waitUntilBase64encoded2, strp, ihBytesAvailable);
		if (retVal != 0) {
			CDadosCarregados.setError(getErrorState(tmpVars), retVal, CDadosCarregados.m_pidionScanInterface.lastError, "1.1409", actionParameters.actionId);
			return;
		}
		
		SetTarget(retBuf, strp.m_str, true, true, tmpVars);
		SetTarget(retnBytes, CUtil.IntToString(ihBytesAvailable.value), true, false, tmpVars);
		
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
	
	void rfidWrite(ActionParametersType actionParameters, final TempVars tmpVars){
		new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		
		if (CDadosCarregados.m_rfidDevice > 0) {
			stopRfidInventory(actionParameters, tmpVars);
		}
		else {
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Not connected!", "1.2477", actionParameters.actionId);
		}
	}
	
	void setColumnOrder(ActionParametersType actionParameters, final TempVars tmpVars){
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		int ctrlId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", CMT.GetNextToken(), ")"));
		String forderS = CMT.GetNextToken();
		
		CMyListCtrl CMLC = null;
		for (int j = 0; j < containerItems.listCtrlCount; j++) {
			if (containerItems.listCtrls[j].m_controlBDKey == ctrlId) {
				CMLC = containerItems.listCtrls[j];
				break;
			}
		}
		
		if (CMLC == null) {
			CKControl CKC = containerItems.findControlByKey(ctrlId);
			if (CKC != null && CKC instanceof CMyListCtrl) {
				CMLC = (CMyListCtrl)CKC;
			}
		}
		
		if (CMLC != null) {
			// With no columns there is nothing to reorder.
			if (CMLC.columnCount <= 0) {
				return;
			}

			CMyToken colOrdToks = new CMyToken(forderS, actionParamSubListSeparator);
			// Each COL_IND entry is 1-based and stored 0-based. For example, "COL_IND(2)" stores
			// 1. Columns beyond the supplied list get 0.
			for (int i = 0; i < CMLC.columnCount; i++) {
				if (colOrdToks.HasTokens()) {
					CMLC.columnOrder[i] = CUtil.StringToInt(CUtil.ExtractBetween("COL_IND(", colOrdToks.GetNextToken(), ")")) - 1;
				}
				else {
					CMLC.columnOrder[i] = 0;
				}
			}

			CMLC.repositionHeaderButtons();
		}
	}
	
	/**
	 * Returns null when the form has no container items yet.
	 */
	ViewGroup GetContainerViewGroup() {
		if(containerItems == null)
			return null;
		return containerItems.layout;
	}

	/**
	 * When the form is shown on a secondary display, views must be created with the presentation's
	 * context rather than the activity's.
	 */
	public Context GetContext() {
		if (presentation == null) {
			return this;
		}
		return presentation.getContext();
	}
	
	public int GetFontHeight(int fontSize) {
		// -1 converts the size with FontCSizeToWindowsSize at 96 before scaling. -2 scales the raw
		// size. -36 multiplies by the stored v36 ratio and truncates to int. Any other value
		// scales the raw size the same way as -2.
		if (CDadosCarregados.m_terminalFontSizeRatio == -1) {
			return PixelToTerminalUnit(CUtil.FontCSizeToWindowsSize(fontSize, 96), CDadosCarregados.m_terminalFontSizeDimensionForRatio);
		}
		else
		if (CDadosCarregados.m_terminalFontSizeRatio == -2) {
			return PixelToTerminalUnit(fontSize, CDadosCarregados.m_terminalFontSizeDimensionForRatio);
		}
		else
		if (CDadosCarregados.m_terminalFontSizeRatio == -36) {
			return (int)((double)fontSize * CDadosCarregados.m_autoFontRatioV36); // Using ratio that mimics v36 behaviour
		}
		else {
			return PixelToTerminalUnit(fontSize, CDadosCarregados.m_terminalFontSizeDimensionForRatio);
		}
	}

	View GetHCTRLView(String ctrlKeyAndParams) {
		if (containerItems == null) {
			return null;
		}
		// Strips the HCTRL( ) wrapper to leave the numeric control key.
		ctrlKeyAndParams = CUtil.ExtractBetween("HCTRL(", ctrlKeyAndParams, ")");
		CKControl control = containerItems.findControlByKey(CUtil.StringToInt(ctrlKeyAndParams));
		if (control == null) {
			return null;
		}
		return control.GetTopLevelUIElement();
	}
	
	/**
	 * Walks up the parent chain to the nearest full-screen form, starting with this form. Returns
	 * null if no form in the chain is full-screen.
	 */
	public CMyFormDlg GetTopFullScreenForm() {
		CMyFormDlg topFullScreenForm = this;
		while (topFullScreenForm != null && !topFullScreenForm.fullScreen) {
			topFullScreenForm = topFullScreenForm.parentForm;
		}
		return topFullScreenForm;
	}
	
	void setCortexCodes(ActionParametersType actionParameters, final TempVars tmpVars){
		if (CDadosCarregados.m_cortexScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Cortex scanner API not initialized!", "1.2908", actionParameters.actionId);
			return;
		}
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		// The first token is consumed but not used.
		CMT.GetNextToken();
		String symbLst = CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		// The number of "\r" characters plus one is an upper bound on the entry count. Empty
		// entries are skipped, so i ends up as the real count. For example, "1\r\r5" gives n=3,
		// lst={1,5,0} and i=2.
		int n = CUtil.CountChars(symbLst, '\r') + 1;
		int[] lst = new int[n];
		CMyToken list = new CMyToken(symbLst, "\r");
		int i = 0;
		while (list.HasTokens() && i < n) {
			String chs = list.GetNextToken();
			if (!chs.equals("")) {
				lst[i++] = CUtil.StringToInt(chs);
			}
		}
		
		int retval = CDadosCarregados.m_cortexScanInterface.SetSymbologies(lst, i);
		if (retval != 0) {
			CDadosCarregados.setError(getErrorState(tmpVars), retval, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2909", actionParameters.actionId);
			return;
		}
		
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}

	// Loads an external RFID driver jar, instantiates its class and connects to the reader
	boolean connectExternalRfid (ActionParametersType apt, TempVars tempVars, String jarFilePath, String className, String options,
			KExternalRfidAPI.ConnectionType connectionType, String connectionString) {
		// Any reader already connected is disconnected and cleared first, so a failed load below
		// leaves no interface set. Disconnect errors are ignored.
		KExternalRfidAPI currentApi=CDadosCarregados.m_rfidAPIInterface;
		if (currentApi!=null) {
			try {
				currentApi.Disconnect(CDadosCarregados.m_topForm, "");
			} catch (Exception e) {
			}
			CDadosCarregados.m_rfidAPIInterface=null;
		}
		try {
			KJarManager.loadJar(CDadosCarregados.m_topForm, jarFilePath);
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error loading file!\r\n" + CUtil.ExceptionMessage(e), "1.2488", apt.actionId);
			return false;
		}
		try {
			KJarExternalEvents events=new KJarExternalEvents();
			// Receives the interface type created for the events object. Connect is looked up by
			// reflection with that type as its last parameter.
			ObjectP typeHolder=new ObjectP(null);
			Object eventsInterface=KJarManager.CreateKExternalInterface(CDadosCarregados.m_topForm,
					jarFilePath, KExternalEventsInterfaceI.class, events, typeHolder);
			Object rfidApi=KJarManager.loadInstance(CDadosCarregados.m_topForm, jarFilePath, className);
			if (rfidApi!=null) {
				KJarManager.invokeMethod(rfidApi, "Connect",
						new Object[]{new KJarContext(CDadosCarregados.m_topForm, jarFilePath),
						CDadosCarregados.m_topForm, connectionType, connectionString, options, eventsInterface},
						new Class[]{Context.class, Activity.class,
						KExternalRfidAPI.ConnectionType.class, String.class, String.class, (Class) typeHolder.value},
						null);
				// The globals are set only after Connect returns without throwing.
				CDadosCarregados.m_rfidAPIInterface=(KExternalRfidAPI) rfidApi;
				CDadosCarregados.m_externalRfidEvents=events;
				CDadosCarregados.m_externalRfidJarFilePath=jarFilePath;
			} else {
				// Every failure path unloads the jar again so it is not left loaded without a
				// connected reader.
				try {
					KJarManager.unloadJar(CDadosCarregados.m_topForm, jarFilePath);
				} catch (Exception e) {
				}
				CDadosCarregados.setError(getErrorState(tempVars), -1, "Error connecting to RFID reader!\r\nUnable to instantiate class.", "1.2489", apt.actionId);
				return false;
			}
		} catch (KExternalRfidAPIException e) {
			try {
				KJarManager.unloadJar(CDadosCarregados.m_topForm, jarFilePath);
			} catch (Exception e2) {
			}
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error connecting to RFID reader!\r\n" + CUtil.ExceptionMessage(e), "1.2490", apt.actionId);
			return false;
		} catch (Exception e) {
			try {
				KJarManager.unloadJar(CDadosCarregados.m_topForm, jarFilePath);
			} catch (Exception e2) {
			}
			String cause=e.getCause()!=null ? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in file!\r\n" + CUtil.ExceptionMessage(e) + cause, "1.2491", apt.actionId);
			return false;
		} catch (Error e) {
			try {
				KJarManager.unloadJar(CDadosCarregados.m_topForm, jarFilePath);
			} catch (Exception e2) {
			}
			String cause=e.getCause()!=null ? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in file!\r\n" + CUtil.ExceptionMessage(e) + cause, "1.2492", apt.actionId);
			return false;
		}
		// The error state is cleared only on full success.
		CDadosCarregados.ClearError(getErrorState(tempVars));
		return true;
	}
	
	void launchInputActivity (ActionParametersType apt, TempVars tempVars) {
		CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);
		
		// Parameters are positional. The order of these reads must match the order in which the
		// action parameters were written.
		int inputType=CUtil.StringToInt(parser.GetNextToken());
		
		String minValue=parser.GetNextToken();
		String maxValue=parser.GetNextToken();
		String decimalPlaces=parser.GetNextToken();
		String refCtrl=parser.GetNextToken();
		int _hide=CUtil.StringToInt(CalculaExpressaoNum (parser.GetNextToken(), tempVars));

		int _capsLock=CUtil.StringToInt(CalculaExpressaoNum (parser.GetNextToken(), tempVars));
		int keepCoordinates=CUtil.StringToInt(CalculaExpressaoNum (parser.GetNextToken(), tempVars));
		int xRatio=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
		int yRatio=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
		int allowNegative=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
		String format=CalculaExpressaoStr(parser.GetNextToken(), tempVars);
		String formTitle=CalculaExpressaoStr(parser.GetNextToken(), tempVars);
		int multiLine=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));

		// A ratio of 0 is treated as 100, i.e. a scale of 1.0. For example, 150 is sent below as
		// 1.5.
		if (xRatio==0) xRatio=100;
		if (yRatio==0) yRatio=100;

		String value="";

		if (CUtil.StringLeft(refCtrl, 4).equalsIgnoreCase("CTRL")) {
			// Takes the text between "CTRL(" and the closing ")". For "CTRL(12)" (length 8),
			// StringMid(5, 2) gives "12".
			int keyControl=CUtil.StringToInt(CUtil.StringMid(refCtrl, 5, refCtrl.length()-6));
			CKControl control=containerItems.findControlByKey(keyControl) ;
			if (control!=null) {
				// Only an edit control (type 2) supplies a starting value. A read-only edit
				// returns here without launching anything or waiting.
				if (control.m_controlType==2) {
					CMyEdit edt=(CMyEdit)(control);
					value=edt.GetValue();
					if (edt.readOnly) {
						return;
					}
				}
			}
		} else if (CUtil.StringLeft(refCtrl, 3).equalsIgnoreCase("VAR")) {
			// "VAR(7)" gives "7". Indexes outside 0..999 leave the value empty.
			int keyControl=CUtil.StringToInt(CUtil.StringMid(refCtrl, 4, refCtrl.length()-5));
			if (keyControl>=0 && keyControl<1000) {
				value=tempVars.variaveisProject[keyControl];
			}
		} else if (CUtil.StringLeft(refCtrl, 4).equalsIgnoreCase("LVAR")) { // Local variable
			int keyControl=CUtil.StringToInt(CUtil.StringMid(refCtrl, 5, refCtrl.length()-6));
			if (keyControl>=0 && keyControl<100) {
				value=fieldValues[keyControl];
			}
		} else if (CUtil.StringLeft(refCtrl, 4).equalsIgnoreCase("TVAR")) { // Thread variable
			int keyControl=CUtil.StringToInt(CUtil.StringMid(refCtrl, 5, refCtrl.length()-6));
			if (keyControl>=0 && keyControl<100) {
				value=tempVars.m_variaveis[keyControl];
			}
		}
		
		Intent intent;
		
		// Type 2 is numeric, types 3, 4 and 5 are date/time, and every other type uses the
		// alphanumeric keyboard.
		if (inputType==2) {
			intent=new Intent (this, CTeclNum.class); 

		} else if (inputType!=3 && inputType!=4 && inputType!=5) {
			intent=new Intent (this, CTeclAlNum.class);
		} else {
			intent=new Intent (this, CTeclDateTime.class);
		}
		intent.putExtra("m_kbTranslationOk", CalculaExpressaoStr (CDadosCarregados.m_kbTranslationOk, tempVars));
		intent.putExtra ("m_kbTranslationCancel", CalculaExpressaoStr(CDadosCarregados.m_kbTranslationCancel, tempVars));
		intent.putExtra ("m_kbTranslationSpace", CalculaExpressaoStr(CDadosCarregados.m_kbTranslationSpace, tempVars));
		intent.putExtra ("m_kbTranslationCapsLock", CalculaExpressaoStr(CDadosCarregados.m_kbTranslationCapsLock, tempVars));
		intent.putExtra ("m_kbTranslationShift", CalculaExpressaoStr (CDadosCarregados.m_kbTranslationShift, tempVars));
		intent.putExtra ("m_kbTranslationClear", CalculaExpressaoStr (CDadosCarregados.m_kbTranslationClear, tempVars));
		intent.putExtra ("m_kbTranslationEnter", CalculaExpressaoStr (CDadosCarregados.m_kbTranslationEnter, tempVars));
		
		intent.putExtra("m_title", formTitle);
		intent.putExtra("m_type", inputType);
		intent.putExtra("subProjectPrefix", getSubProjectPrefix(tempVars));

		// These must be set before the activity starts so the result handler finds them. If
		// running were not reset, the wait loop below could exit at once.
		running=false;             // Reset until the input activity delivers its result
		this.tempVars=tempVars;
		pendingError=getErrorState(tempVars);
		resultExpected=true;
		activityLaunched=true;
		
		if (inputType==2) {
			intent.putExtra("m_password", _hide==1);
			// No decimal places given means a non-integer value with at most 6 decimals. A value
			// of 0 means integer only.
			if (decimalPlaces.equals("")) {
				intent.putExtra("m_inteiro", false);
				intent.putExtra("m_maxDecimais", 6);
			} else {
				int nDecimalPlaces=CUtil.StringToInt(CalculaExpressaoNum(decimalPlaces, tempVars));
				intent.putExtra("m_inteiro", nDecimalPlaces==0);
				intent.putExtra("m_maxDecimais", nDecimalPlaces);
			}
			intent.putExtra("m_valor", value);
			intent.putExtra("m_xRatio", (double)xRatio/100);
			intent.putExtra("m_yRatio", (double)yRatio/100);
			intent.putExtra ("m_allowNegative", allowNegative==1);
			// An empty bound is passed on as an empty string rather than evaluated.
			if (!minValue.equals("")) {
				intent.putExtra("m_minVal", CalculaExpressaoNum(minValue, tempVars));
			} else {
				intent.putExtra("m_minVal", "");
			}
			if (!maxValue.equals("")) {
				intent.putExtra("m_maxVal", CalculaExpressaoNum(maxValue, tempVars));
			} else {
				intent.putExtra("m_maxVal", "");
			}
			intent.putExtra("destination", refCtrl);
			intent.putExtra("setFocus", keepCoordinates);
			intent.putExtra("actionID", apt.actionId);
			// The request code (6 numeric, 5 alphanumeric, 7 date/time) tells the result handler
			// which keyboard answered.
			startActivityForResult (intent, CDadosCarregados.REQUEST_OPEN_TECL_NUM);

		} else if (inputType!=3 && inputType!=4 && inputType!=5) {
			intent.putExtra ("m_password", _hide==1);
			intent.putExtra ("m_multiLine", multiLine==1);
			// No maximum given allows up to 10000 characters.
			if (maxValue.equals("")) {
				intent.putExtra("m_maxCar", 10000);
			} else {
				intent.putExtra("m_maxCar", CUtil.StringToInt(CalculaExpressaoNum(maxValue, tempVars)));
			}
			intent.putExtra ("m_texto", value);
			// Caps lock mode 1 enables caps, 3 enables shift, and 4 enables both.
			intent.putExtra ("m_checkCaps", _capsLock==1 || _capsLock==4);
			intent.putExtra ("m_checkShift", _capsLock==3 || _capsLock==4);
			intent.putExtra ("m_xRatio", (double)xRatio/100);
			intent.putExtra ("m_yRatio", (double)yRatio/100);
			intent.putExtra("destination", refCtrl);
			intent.putExtra("setFocus", keepCoordinates);
			intent.putExtra("actionID", apt.actionId);
			startActivityForResult(intent, CDadosCarregados.REQUEST_OPEN_TECL_AL_NUM);
			
		} else {
			intent.putExtra("m_xRatio", (double)xRatio/100);
			intent.putExtra("m_yRatio", (double)yRatio/100);

			intent.putExtra("m_useDate", inputType==3 || inputType==5);
			intent.putExtra("m_useTime", inputType==4 || inputType==5);
			if (inputType==3) {
				intent.putExtra("m_dateVal", CUtil.FormatDate(value, format));
			} else if (inputType==4) {
				intent.putExtra("m_timeVal", CUtil.FormatTime(value, format));
			} else {
				// The combined value holds the date in its first 8 characters and the time in the
				// next 6.
				intent.putExtra("m_dateVal", CUtil.StringLeft(CUtil.FormatDateTime(value, format), 8));
				intent.putExtra("m_timeVal", CUtil.StringMid(CUtil.FormatDateTime(value, format), 8, 6));
			}
			intent.putExtra("m_mask", format);
			intent.putExtra("destination", refCtrl);
			intent.putExtra("setFocus", keepCoordinates);
			intent.putExtra("actionID", apt.actionId);
			startActivityForResult(intent, CDadosCarregados.REQUEST_OPEN_TECL_DATE_TIME);
		}
		
		// Wait until the input activity signals its result
		while (!running) {
			// The 1-second timeout makes the loop recheck running even if a notify is missed.
			// Interrupts are ignored. The volatile flag makes the handler's update visible to this
			// thread.
			synchronized (dialogLock) {
				try {
					dialogLock.wait(1000);
				} catch (InterruptedException e) {
				}
			}
		}

		// The result has been copied, we can release the references
		resultExpected=false;
		// Dropping these references after the wait lets a later launch start from a clean state.
		this.tempVars=null;
		pendingError=null;
	}


	void initPidionScanner (ActionParametersType apt, TempVars tempVars) {
		// The scanner interface is created once and reused, but InitAPI runs on every call.
		if (CDadosCarregados.m_pidionScanInterface==null) {
			CDadosCarregados.m_pidionScanInterface=new CPidionScanInterface();
		}
		int errorNum=CDadosCarregados.m_pidionScanInterface.InitAPI(CDadosCarregados.m_firstForm);
		if (errorNum!=0) {
			CDadosCarregados.setError(getErrorState(tempVars), errorNum, CDadosCarregados.m_pidionScanInterface.lastError, "1.1403", apt.actionId);
		} else {
			// The barcode device is switched only when initialisation succeeds.
			CDadosCarregados.m_barcodeDevice=9;
			CDadosCarregados.ClearError(getErrorState(tempVars));
		}
		
	}

	
	void executeRfidAction (ActionParametersType apt, TempVars tempVars) {
		CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);

		// With a reader connected this stops tag locating. Otherwise the device is reset to 0 and
		// error -912 is reported.
		if (CDadosCarregados.m_rfidDevice>0) {
			stopTagLocating (apt, tempVars);
			return;
		}

		// We must be connected to an RFID reader already
		CDadosCarregados.m_rfidDevice=0;
		CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2487", apt.actionId);
	}

	
	void updateListControl (ActionParametersType apt, TempVars tempVars) {
		CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);
		// Strips "CTRL(" and ")" from the first token to get the control key.
		final int keyControl=CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", parser.GetNextToken(), ")"));
		final int colIndex=CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(", parser.GetNextToken(), ")"), tempVars));
		int action=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
		int i;
		int _isPassword=0;
		// For actions 1 and 2 this token is numeric: an enable flag or a 1-based new position. For
		// other actions it is text.
		String value=parser.GetNextToken();
		
		if (action==1 || action==2) {
			_isPassword=CUtil.StringToInt(CalculaExpressaoNum (value, tempVars));
		} else {
			value=CalculaExpressaoStr(value, tempVars);
		}


		final CMyListCtrl listCtrl=(CMyListCtrl)containerItems.findControlByKeyAndType(keyControl, 9);
		// colIndex is 1-based. 0, negative values or values above the column count do nothing.
		if (listCtrl!=null && colIndex>0) {
			int colCount=listCtrl.columnCount;
			if (colIndex<=colCount) {
				int colPos=-1; // Position of the specified column in column order array
				final int colIndex0=colIndex-1; // Zero-based index
				if (action==1) {
					listCtrl.setColumnEnabled(colIndex0, _isPassword==1);
				} else if (action==2) {
					// Example: order [0,1,2,3], column 1 at position 1 moved to position 3.
					// Entries 2 and 3 shift left to give [0,2,3,3], then position 3 gets 1, giving
					// [0,2,3,1].
					int newPos=_isPassword-1;
					if (newPos<0 || newPos>=colCount) {
						// Invalid position, ignore
					} else {
						for (i=0; i<listCtrl.columnCount; i++) {
							if (listCtrl.columnOrder[i]==colIndex0) {
								colPos=i;
								break;
							}
						}
						if (colPos<0) {
							return;
						} else {
							// Shift elements in the array from position found to new position, keep all other elements in place
							if (colPos<newPos) {
								for (i=colPos; i<newPos; i++) {
									listCtrl.columnOrder[i]=listCtrl.columnOrder[i+1];
								}
							} else if (colPos>newPos) {
								for (i=colPos; i>newPos; i--) {
									listCtrl.columnOrder[i]=listCtrl.columnOrder[i-1];
								}
							}
							// When the position is unchanged the array is untouched and the header
							// buttons are not moved.
							if (colPos!=newPos) {
							    // Column order array has been updated, adjust header button positions
								listCtrl.columnOrder[newPos]=colIndex0;
								listCtrl.repositionHeaderButtons();
							}
						}
					}
				} else if (action==3) {
					// The text is stored even with the header hidden. The visible button is
					// updated only on the UI thread.
					listCtrl.headerTexts[colIndex0]=value;
					if (listCtrl.headerEnabled) {
						final String text=value;
						CUtil.RunInUIThread (true, uiHandler, new MyRunnable() {
							@Override
							public void MyRun() {
								listCtrl.headerButtons[colIndex0].setText(text);
							}
						});
					}
				}
			}
		}
	}


	void runTtsAsr (ActionParametersType apt, TempVars tempVars) {
		// Both TTS and ASR must be enabled. Otherwise the action does nothing and reports no
		// error.
		if (!CDadosCarregados.m_useTTS) {
			CDadosCarregados.ClearError(getErrorState(tempVars));
		} else if (!CDadosCarregados.m_useASR) {
			CDadosCarregados.ClearError(getErrorState(tempVars));
		} else {
			CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);
			// Only the exact value "1" counts as true.
			boolean waitForSpeech=CalculaExpressaoNum(parser.GetNextToken(), tempVars).equals("1");
			boolean callListener=CalculaExpressaoNum(parser.GetNextToken(), tempVars).equals("1");

			String errText=CDadosCarregados.m_ASR_TTS.setEcho(waitForSpeech, callListener);
			// An empty error text means recognition started.
			if (!errText.equals("")) {
				CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, errText, "1.409;" + CDadosCarregados.m_ASR_TTS.errorSource, apt.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(tempVars));
			}

		}
	}


	void runCortexScan (ActionParametersType apt, TempVars tempVars) {
		if (CDadosCarregados.m_cortexScanInterface==null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Cortex scanner API not initialized!", "1.2912", apt.actionId);
		} else {
			CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);
			int action=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
			String value;
			// Only action 13 takes a string parameter. All other actions evaluate it as a number.
			boolean commandStringParam=action==13;
			if (commandStringParam) {
				value=CalculaExpressaoStr(parser.GetNextToken(), tempVars);
			} else {
				value=CalculaExpressaoNum(parser.GetNextToken(), tempVars);
			}
			int result=CDadosCarregados.m_cortexScanInterface.executeAction(action, value);
			if (result!=0) {
				CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2913", apt.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(tempVars));
			}
		}
	}

	
	void refreshOnUiThread (ActionParametersType apt, TempVars tempVars) {
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
			@Override
	    	public void MyRun () {
	    		CMyFormDlg.this.refreshLayout();
	    	}
	    });
		// layoutRefreshPending is cleared once the layout refresh has been handed to the UI thread.
		layoutRefreshPending=false;
	}

    void disableScanner(final ActionParametersType parms, final TempVars tempv) {
        if (CDadosCarregados.m_pidionScanInterface == null)
            CDadosCarregados.setError(getErrorState(tempv), -912, "Scanner not connected!", "1.2932", parms.actionId);
        else {
            int res = CDadosCarregados.m_pidionScanInterface.SetEnabled(false);
            // A non-zero result is reported with the scanner's own message as the error text.
            if (res != 0) {
                CDadosCarregados.setError(getErrorState(tempv), res, CDadosCarregados.m_pidionScanInterface.lastError, "1.1408", parms.actionId);
                return;
            } else
                CDadosCarregados.ClearError(getErrorState(tempv));
        }
    }

    void checkRfidConnected(final ActionParametersType parms, final TempVars tempv) {

        CMyToken oTokkens = new CMyToken(getActionParams(parms), actionParamSeparator);
        // A device value of 0 or below counts as not connected, and the value is reset to 0.
        if ( CDadosCarregados.m_rfidDevice > 0 ) {
            writeTag(parms,tempv);
        } else {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError(getErrorState(tempv), -912, "Not connected!", "1.2479", parms.actionId);
        }
    }
    void setListCellValue(final ActionParametersType parms, final TempVars tempv) {

        int i, indCtrl, iRow, iCol;
        CMyListCtrl ctrl;
        CKControl c;


        CMyToken oTokkens = new CMyToken(getActionParams(parms), actionParamSeparator);
        indCtrl = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", oTokkens.GetNextToken(), ")"));
        iRow = CUtil.StringToInt(CalculaExpressaoNum(oTokkens.GetNextToken(), tempv));
        iCol = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(", oTokkens.GetNextToken(), ")"),tempv));
        String sText = CalculaExpressaoStr(oTokkens.GetNextToken(), tempv);

        ctrl = null;
        // The list controls of the container are searched first, then any control with this key.
        for (i = 0; i < containerItems.listCtrlCount; i++) {
            if (containerItems.listCtrls[i].m_controlBDKey == indCtrl) {
                ctrl = containerItems.listCtrls[i];
                break;
            }
        }
        if (ctrl == null) {
            c = containerItems.findControlByKey(indCtrl);
            if (c != null)
                if (c instanceof CMyListCtrl)
                    ctrl = (CMyListCtrl)c;
        }

        // When no list control matches the key, nothing is set and the error state is cleared.
        if (ctrl != null) {

            // A row of 0 means the selected row. GetSelectionMark is 0-based, so -1 (no selection)
            // becomes 0 and is reported.
            if (iRow == 0) {
                iRow = ctrl.GetSelectionMark();
                if (iRow < 0)
                    iRow = 0;
                else
                    iRow++;
                if (iRow == 0) {
                    CDadosCarregados.setError(getErrorState(tempv), -1701, "Trying to set value in selected line, but there is no selected line!", "1.789", parms.actionId);
                    return;
                }
            }

            // The row is rejected only when it is out of range for both rowCount and
            // getRowCount(). Rows are 1-based here.
            if ( (iRow - 1 >= ctrl.rowCount.get() || (iRow - 1 < 0)) && (iRow - 1 >= ctrl.getRowCount() || (iRow - 1 < 0)) ) {
                CDadosCarregados.setError(getErrorState(tempv), -1702, "Trying to set value in line " + CUtil.LongToString(iRow) + ", but this line does not exist!", "1.790", parms.actionId);
                return;
            }
            // Columns are 1-based; only the upper bound is checked here.
            if (iCol - 1 >= ctrl.columnCount) {
                CDadosCarregados.setError(getErrorState(tempv), -1703, "Trying to set value in column " + CUtil.LongToString(iCol) + ", but this column does not exist!", "1.791", parms.actionId);
                return;
            }
            ctrl.setCellValue(iRow - 1, iCol - 1, sText, true, true);
        }
        CDadosCarregados.ClearError(getErrorState(tempv));
    }

    public void InitPushNotifications() {

        try {
        // Unregistering first keeps repeated calls from registering the receiver twice. Errors
        // from an unregistered receiver are ignored.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {}
        CDataBaseRecordset oRs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        int a = CUtil.StringToInt(CUtil.GetProjectParam(oRs,"PUSH_NOTIFICATION_ENABLED",null));
        if ( a == 1 ) {
          try {
              LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("GCM_Message_Received"));
          } catch (Exception ex) {}
          // Queued lost messages are discarded unless the project asks to keep them.
          if (CUtil.StringToInt(CUtil.GetProjectParam(oRs,"PUSH_NOTIFICATION_SAVE_LOST_MESSAGES",null)) != 1)
              MyFcmListenerService.DeleteAllLostMessages();
        }
    }

    void changeAsrLanguage(final ActionParametersType parms, final TempVars tempv) {
        if (!CDadosCarregados.m_useASR) {
            CDadosCarregados.ClearError(getErrorState(tempv));
            return;
        }

        CDataBaseConnection dbc = null;
        CDataBaseRecordset oRs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        CDataBaseRecordset oRs2 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        CMyToken oTokkens = new CMyToken(getActionParams(parms), actionParamSeparator);
        String oldLanguage = CUtil.GetProjectParam(oRs, "VOICE_LANG_ASR", null);
        String newLanguage = CalculaExpressaoNum(oTokkens.GetNextToken(), tempv);

        StringP languageName = new StringP("");
        StringP resCodeLanguageNrCode = new StringP("");
        CASR_TTS.GetLanguageInfo(CUtil.StringToInt(newLanguage), CDadosCarregados.m_ASR_TTS.audioSource, languageName, resCodeLanguageNrCode);

        // The language info is fetched before this check because languageName is needed for the
        // ASR files at the end.
        if (CUtil.StringToInt(oldLanguage) == CUtil.StringToInt(newLanguage)) {
            CDadosCarregados.ClearError(getErrorState(tempv));
            return;
        }

        // ASR stays uninitialized while its event words are rewritten, and ASR_Initialize at the
        // end starts it again.
        CDadosCarregados.m_ASR_TTS.ASR_Uninitialize();

        // Second pass repeats the changes on the project file when the project runs in memory
        for (int i = 0; i <2; i++) {
            if (!oRs.BeginTransaction("_ZK_ASR_SetLanguage_KZ_")) {
                CDadosCarregados.setError(getErrorState(tempv), -105, "Error initializing transaction!\r\n" + oRs.m_errorMsg, "1.377", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            if (!CUtil.SetProjectParam(oRs, "VOICE_LANG_ASR", newLanguage, false)) {
                CDadosCarregados.setError(getErrorState(tempv), -108, "Error modifying defalut ASR language!", "1.378", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            // Each word (MLVIDR) of the old language is matched to the same MLVIDR in the new
            // language. Actions whose event is V_<old word> are then renamed to V_<new word>,
            // ignoring case.
            if (oRs.Execute("Select MLVVAL, MLVIDR From " + getSubProjectPrefix(tempv) + "MFMLV Where MLVIDL=" + oldLanguage + " And MLVTYP=" + "1") == false) {
                CDadosCarregados.setError(getErrorState(tempv), -103, "Error reading word list!\r\n" + oRs.m_errorMsg, "1.379", parms.actionId);
                oRs.RollbackTransaction("_ZK_ASR_SetLanguage_KZ_");
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }
            oRs.MoveFirst();
            while (!oRs.IsEOF()) {
                if (oRs2.Execute("Select MLVVAL From "  + getSubProjectPrefix(tempv) + "MFMLV Where MLVIDL=" + newLanguage + " And MLVIDR=" + oRs.GetFieldValueString(1)) == false) {
                    CDadosCarregados.setError(getErrorState(tempv), -103, "Error reading word list!\r\n" + oRs2.m_errorMsg, "1.380", parms.actionId);
                    oRs.RollbackTransaction("_ZK_ASR_SetLanguage_KZ_");
                    if (dbc != null)
                        dbc.Disconnect();
                    return;
                }
                oRs2.MoveFirst();
                if (oRs2.Execute("Update " + getSubProjectPrefix(tempv) + "MFACT Set ACTEVN='V_" + oRs2.GetFieldValueString(0) + "' Where ACTEVN='V_" + oRs.GetFieldValueString(0) + "'  COLLATE NOCASE") == false) {
                    CDadosCarregados.setError(getErrorState(tempv), -103, "Error updating word events!\r\n" + oRs2.m_errorMsg, "1.381", parms.actionId);
                    oRs.RollbackTransaction("_ZK_ASR_SetLanguage_KZ_");
                    if (dbc != null)
                        dbc.Disconnect();
                    return;
                }
                oRs.MoveNext();
            }
            if (!oRs.CommitTransaction("_ZK_ASR_SetLanguage_KZ_")) {
                CDadosCarregados.setError(getErrorState(tempv), -106, "Error commiting transaction!\r\n" + oRs.m_errorMsg, "1.382", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            // The project database works inside an exclusive transaction, so it is committed and
            // then reopened before the next pass.
            if (!oRs.CommitExclusiveTransaction()) {
                CDadosCarregados.setError(getErrorState(tempv), -106, "Error commiting transaction!\r\n" + oRs.m_errorMsg, "1.383", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            if (!oRs.BeginExclusiveTransaction()) {
                CDadosCarregados.setError(getErrorState(tempv), -105, "Error initializing exclusive transaction on project database!\r\n" + oRs.m_errorMsg, "1.384", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            // dbc is null only on the first pass, so at most one extra pass runs, and it runs
            // against the project .KPR file.
            if ( (CDadosCarregados.m_inMemoryProject) && (CDadosCarregados.m_persistInMemoryChanges) && (dbc == null) ) {
                dbc = new CDataBaseConnection();
                if (!dbc.Connect(CDadosCarregados.m_projectPath + "/" + CDadosCarregados.m_codProjecto + ".KPR", "", 1000, true, true)) {
                    CDadosCarregados.setError(getErrorState(tempv), -105, "Error connecting to project file!\r\n" + dbc.m_errorMsg, "1.377", parms.actionId);
                    return;
                }
                // The recordsets are rebound to the file connection so the second pass writes to
                // the file and not to memory.
                oRs.FreeMemory(); oRs2.FreeMemory();
                oRs = new CDataBaseRecordset(dbc); oRs2 = new CDataBaseRecordset(dbc);
            } else {
                oRs.FreeMemory(); oRs2.FreeMemory();
                break;
            }
        }
        if (dbc != null)
            dbc.Disconnect();

        // The error is cleared before ASR_Initialize, which gets the same error state and can
        // still record its own failure.
        CDadosCarregados.ClearError(getErrorState(tempv));
        // The ASR data files are named <project code>.<language name>.V2.KCT, .KTC and .KCU in the
        // project directory.
        ASR_Initialize(this, false, CUtil.StringToInt(newLanguage), CDadosCarregados.m_ASR_TTS.audioSource, CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName.m_str + ".V2.KCT"), CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName.m_str + ".V2.KTC"), CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName.m_str + ".V2.KCU"), false, getErrorState(tempv), getSubProjectPrefix(tempv));
        startLicenseTimers();
        return;
    }

    void insertRecord(final ActionParametersType params, TempVars tempVars) {
        CDataBaseRecordset recordset;
        CKRecordset table = new CKRecordset();
        StringP values = new StringP("");
        StringP fields = new StringP("");
        StringP keyValues = new StringP("");

        IntP fieldCount = new IntP(0);
        IntP keyCount = new IntP(0);

        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);
        String tableName = CUtil.ExtractBetween("TBL(", tok.GetNextToken(), ")");

        recordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        if (!table.loadOdbcConfig(getSubProjectPrefix(tempVars), "", tableName, true)) {
            CDadosCarregados.setError(getErrorState(tempVars), table.errorCode, table.errorMessage, "1.10", params.actionId);

            recordset.FreeMemory();
            return;
        }

        if (!buildSqlHeaders(table.schemaPrefix, tableName, table.isLocal, table.m_dbType, table.useAnsiQuotes, fields, values, null, keyValues, fieldCount, keyCount, params, tempVars)) {
            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        if (fieldCount.value == 0) {
            CDadosCarregados.setError(getErrorState(tempVars), -303, "There are no fields to insert on the table " + tableName, "1.28", params.actionId);

            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        String prefix = CKRecordset.findTablePrefix(tableName);

        if (!recordset.Execute("Select Count(*) From " + prefix + "MFTBC, " + prefix + "MFTAB Where TABTAB = '" + tableName + "' " +
                "And TBCIDO = TABIDO And TBCKEY = 1")) {
            CDadosCarregados.setError(getErrorState(tempVars), -408, "Error reading the fields from the table " + tableName, "1.523", params.actionId);

            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        recordset.MoveFirst();

        // Without the full primary key the duplicate check is skipped
        if (!recordset.IsEOF()) {
            if (keyCount.value < CUtil.StringToInt(recordset.GetFieldValueString(0))) {
                keyCount.value = 0;
            }
        }

        if (keyCount.value != 0) {
            String str;

            if (table.useAnsiQuotes) {
                str = table.noLockOnOpen ? "Select * From " + table.schemaPrefix + "\"" + tableName + "\" WITH (nolock) Where " + keyValues.m_str :
                    "Select * From " + table.schemaPrefix + "\"" + tableName + "\" Where " + keyValues.m_str;
            }
            else {
                str = table.noLockOnOpen ? "Select * From " + table.schemaPrefix + tableName + " WITH (nolock) Where " + keyValues.m_str :
                        "Select * From " + table.schemaPrefix + tableName + " Where " + keyValues.m_str;
            }

            if (!table.Execute(str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -304, "Error reading the records from the table " + tableName +
                    '\n' + table.errorMessage, "1.29", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }

            table.MoveFirst();

            if (!table.IsEOF()) {
                CDadosCarregados.setError(getErrorState(tempVars), -306, "It's not possible to insert a record in the table \"" +
                    tableName + "\". It would create duplicate records on primary key!", "1.31", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }

            fields.m_str += ")";
            values.m_str += ")";

            if (!table.Execute(fields.m_str + values.m_str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -305, "Error inserting a record on the table " + tableName +
                    '\n' + table.errorMessage, "1.30", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }
        }
        else {
            fields.m_str += ")";
            values.m_str += ")";

            if (!table.Execute(fields.m_str + values.m_str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -305, "Error inserting a record on the table " + tableName +
                    '\n' + table.errorMessage, "1.32", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }
        }

        table.FreeConnection();

        for (int i = 0 ; i < tableCount ; ++i) {
            if (loadedTables[i].host.equalsIgnoreCase(tableName)) {
                int temp = loadedTables[i].recordset.position;

                if (!executeTableQuery(i, params, tempVars)) {
                    recordset.FreeMemory();
                    return;
                }

                if (!CUtil.restorePosition(loadedTables[i].recordset, temp)) {
                    CUtil.resetPosition(loadedTables[i].recordset);
                }

                break;
            }
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));

        recordset.FreeMemory();
    }

    int findControlIndex(String sourceFile2, String sourceField2) {
        CMyContainerItems ctrls = containerItems;
        int controlCount = ctrls.controlCount;
        CKControl[] allControls = ctrls.allControls;
        int index = 0;
        
        for (int i = 0; i < controlCount; ++i) {
            if (!allControls[i].m_bdSourceFile.equals("")) {
                if (allControls[i].m_bdSourceFile.equalsIgnoreCase(sourceFile2) && allControls[i].m_bdSourceFieldFilter.equals("")) {
                    if (allControls[i].m_bdSourceField.equalsIgnoreCase(sourceField2)) {
                        return index;
                    }
                    ++index;
                }
            }
        }
        
        return -1;
    }

    boolean valueExists(String tableName, int fCount, String[] fields, String[] operators, boolean[] isNumber, String[] values, String odbcPrefix) {
        String str;
        CKRecordset table = new CKRecordset();

        if (!table.loadOdbcConfig(odbcPrefix, "", tableName, true)) {
            CUtil.MessageBox("", table.errorMessage, this, uiHandler);
            return false;
        }

        String where = " Where ";
        boolean first = true;

        for (int i = 0 ; i < fCount ; ++i) {
            String v = values[i];

            if (isNumber[i]) {
                if (v.equals("")) {
                    v = "0";
                }

                v = v.trim();

                if (!isNumericLiteral(v)) {
                    CUtil.MessageBox("", "Error verifying if the value exists on a table!\r\nInvalid numeric value: " + v, this, uiHandler);
                    table.FreeConnection();
                    return false;
                }

                if (!first) {
                    if (table.useAnsiQuotes) {
                        where = where + " And \"" + fields[i] + "\" " + operators[i] + ' ' + v + ' ';
                    }
                    else {
                        where = where + " And " + fields[i] + ' ' + operators[i] + ' ' + v + ' ';
                    }
                }
                else {
                    if (table.useAnsiQuotes) {
                        where = where + " \"" + fields[i] + "\" " + operators[i] + ' ' + v + ' ';
                    }
                    else {
                        where = where + ' ' + fields[i] + ' ' + operators[i] + ' ' + v + ' ';
                    }
                }
            }
            else {
                v = v.replace("'", "''");

                if (!first) {
                    if (table.useAnsiQuotes) {
                        where = where + " And \"" + fields[i] + "\" " + operators[i] + " '" + v + "' ";
                    }
                    else {
                        where = where + " And " + fields[i] + ' ' + operators[i] + " '" + v + "' ";
                    }
                }
                else {
                    if (table.useAnsiQuotes) {
                        where = where + " \"" + fields[i] + "\" " + operators[i] + " '" + v + "' ";
                    }
                    else {
                        where = where + ' ' + fields[i] + ' ' + operators[i] + " '" + v + "' ";
                    }
                }
            }

            first = false;
        }

        if (table.useAnsiQuotes) {
            if (table.noLockOnOpen) {
                str = "Select \"" + fields[0] + "\" From " + table.schemaPrefix + "\"" + tableName + "\" WITH (nolock) " + where;
            }
            else {
                str = "Select \"" + fields[0] + "\" From " + table.schemaPrefix + "\"" + tableName + "\" " + where;
            }
        }
        else {
            if (table.noLockOnOpen) {
                str = "Select " + fields[0] + " From " + table.schemaPrefix + tableName + " WITH (nolock) " + where;
            }
            else {
                str = "Select " + fields[0] + " From " + table.schemaPrefix + tableName + ' ' + where;
            }
        }

        if (!table.Execute(str)) {
            CUtil.MessageBox("", "Error verifying if the value exists on a table!\r\n" + table.errorMessage, this, uiHandler);
            return false;
        }

        table.MoveFirst();

        if (!table.IsEOF()) {
            table.FreeConnection();
            return true;
        }
        else {
            table.FreeConnection();
            return false;
        }
    }

    void checkOnlineLicense() {
        String aux = CDadosCarregados.checkLicenses(this);

        if (!aux.equals("")) {
            if (CDadosCarregados.m_onlineLicenseMinutes > 120) {
                CUtil.RunInUIThread(false, uiHandler, new MyRunnable() {
                    @Override
                    public void MyRun() {
                        CUtil.MessageBox(aux, CMyFormDlg.this);
                        CUtil.MessageBox("This project will be closed in 10 minutes!", CMyFormDlg.this);

                        CDadosCarregados.m_demoTimerSetupTime = -1;

                        pendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (CDadosCarregados.m_topForm != null) {
                                    CUtil.MessageBox("The demo time has expired and the project was closed!", CDadosCarregados.m_androidMainActivity);

                                    Intent intent = new Intent();

                                    intent.putExtra("RESULT_COUNT", 0);

                                    CDadosCarregados.m_topForm.setResult(5, intent);

                                    CDadosCarregados.m_topForm.closing = true;

                                    CDadosCarregados.m_topForm.StopIdle();

                                    CDadosCarregados.m_topForm.finish();
                                }
                            }
                        };

                        uiHandler.postDelayed(pendingRunnable, 10*60*1000);

                        CDadosCarregados.m_demoTimerSetupTime = Calendar.getInstance().getTimeInMillis();
                    }
                });

                return;
            }
        }
        else {
            CDadosCarregados.m_onlineLicenseMinutes = 0;
        }

        if (CDadosCarregados.m_onlineLicenseMinutes >= 90) {
            CDadosCarregados.m_onlineLicenseMinutes += 5;

            finishTask = new Runnable() {
                @Override
                public void run() {
                    if (CDadosCarregados.m_topForm != null) {
                        finishTask = null;
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                checkOnlineLicense();
                            }
                        })).start();
                    }
                }
            };

            uiHandler.postDelayed(finishTask, 5*60*1000);
        }
        else {
            CDadosCarregados.m_onlineLicenseMinutes += 30;

            finishTask = new Runnable() {
                @Override
                public void run() {
                    if (CDadosCarregados.m_topForm != null) {
                        finishTask = null;
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                checkOnlineLicense();
                            }
                        })).start();
                    }
                }
            };

            uiHandler.postDelayed(finishTask, 30*60*1000);
        }
    }

    void updateListControl2(final ActionParametersType params, TempVars tempVars) {
        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);

        int key = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", tok.GetNextToken(), ")"));
        int colIndex = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(", tok.GetNextToken(), ")"), tempVars));

        boolean internal = true;

        int what = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), tempVars));
        String value = tok.GetNextToken();

        int rowNum = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), tempVars));
        int minWidth;

        if (rowNum > 0) {
            minWidth = rowNum * 10;
        }
        else {
            minWidth = -1;
        }

        int maxWidth;

        if (value.equals("")) {
            if (what == 1) {
                maxWidth = -1;
            }
            else {
                maxWidth = -2;
            }
        }
        else {
            maxWidth = CUtil.StringToInt(CalculaExpressaoNum(value, tempVars));
        }

        CMyListCtrl listCtrl = null;

        for (int li = 0 ; li < containerItems.listCtrlCount ; ++li) {
            if (containerItems.listCtrls[li].m_controlBDKey == key) {
                listCtrl = containerItems.listCtrls[li];
                break;
            }
        }

        if (listCtrl == null) {
            // Procurar entre os controles
            CKControl c = containerItems.findControlByKey(key);

            if (c != null && c instanceof CMyListCtrl) {
                listCtrl = (CMyListCtrl) c;
            }
        }

        if (listCtrl == null) {
            return;
        }

        if (value.equals("")) {
            if (rowNum == -1) {
                listCtrl.waitWhileLoading();
            }
            else if (rowNum > 0) {
                listCtrl.WaitForIndex(rowNum);
            }
        }

        if (colIndex != 0) {
            if (colIndex > 0 && colIndex <= listCtrl.columnCount) {
                listCtrl.updateColumnWidth(colIndex - 1, maxWidth, minWidth);
            }
        }
        else {
            // Column index 0 applies to every column
            internal = false;

            for (int i = 0; i < listCtrl.columnCount; ++i) {
                listCtrl.updateColumnWidth(i, maxWidth, minWidth);

                internal = true;
            }
        }

        if (internal) {
            listCtrl.layoutColumns();
        }
    }

    void runAsrTts(ActionParametersType params, TempVars tempVars) {
        if (!CDadosCarregados.m_useASR) {
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        CMyToken t = new CMyToken(getActionParams(params), actionParamSeparator);

        int modeOfOperation = CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(), tempVars));
        int typeOfInterpretation = CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(), tempVars));

        String aux = CDadosCarregados.m_ASR_TTS.startRecognition(modeOfOperation, typeOfInterpretation);

        if (!aux.equals("")) {
            CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, aux, "1.374;" +
                    CDadosCarregados.m_ASR_TTS.errorSource, params.actionId);
        }
        else {
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }

    void upsertRecord(final ActionParametersType params, TempVars tempVars) {
        CDataBaseRecordset recordset;
        CKRecordset table = new CKRecordset();
        StringP values = new StringP("");
        StringP fields = new StringP("");
        StringP nameValue = new StringP("");
        StringP keyValues = new StringP("");

        IntP fieldCount = new IntP(0);
        IntP keyCount = new IntP(0);

        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);
        String tableName = CUtil.ExtractBetween("TBL(", tok.GetNextToken(), ")");

        recordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        if (!table.loadOdbcConfig(getSubProjectPrefix(tempVars), "", tableName, true)) {
            CDadosCarregados.setError(getErrorState(tempVars), table.errorCode, table.errorMessage, "1.84", params.actionId);

            recordset.FreeMemory();
            return;
        }

        if (!buildSqlHeaders(table.schemaPrefix, tableName, table.isLocal, table.m_dbType, table.useAnsiQuotes, fields, values, nameValue, keyValues, fieldCount, keyCount, params, tempVars)) {
            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        if (fieldCount.value == 0) {
            CDadosCarregados.setError(getErrorState(tempVars), -303, "There are no fields to insert on the table " + tableName, "1.102", params.actionId);

            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        String prefix = CKRecordset.findTablePrefix(tableName);

        if (!recordset.Execute("Select Count(*) From " + prefix + "MFTBC, " + prefix + "MFTAB Where TABTAB = '" + tableName + "' " +
                "And TBCIDO = TABIDO And TBCKEY = 1")) {
            CDadosCarregados.setError(getErrorState(tempVars), -408, "Error reading the fields from the table " + tableName, "1.517", params.actionId);

            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        recordset.MoveFirst();

        if (!recordset.IsEOF()) {
            if (keyCount.value < CUtil.StringToInt(recordset.GetFieldValueString(0))) {
                CDadosCarregados.setError(getErrorState(tempVars), -7, "Primary key for table \"" + tableName + "\" not specified!", "1.518", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }
        }

        if (keyCount.value == 0) {
            fields.m_str += ")";
            values.m_str += ")";

            if (!table.Execute(fields.m_str + values.m_str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -305, "Error inserting a record on the table " + tableName +
                        '\n' + table.errorMessage, "1.106", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }
        }
        else {
            String str;

            if (table.useAnsiQuotes) {
                if (table.noLockOnOpen) {
                    str = "Select * From " + table.schemaPrefix + "\"" + tableName + "\" WITH (nolock) Where " + keyValues.m_str;
                }
                else {
                    str = "Select * From " + table.schemaPrefix + "\"" + tableName + "\" Where " + keyValues.m_str;
                }
            }
            else {
                str = table.noLockOnOpen ? "Select * From " + table.schemaPrefix + tableName + " WITH (nolock) Where " + keyValues.m_str :
                        "Select * From " + table.schemaPrefix + tableName + " Where " + keyValues.m_str;
            }

            if (!table.Execute(str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -304, "Error reading the records from the table " + tableName +
                        '\n' + table.errorMessage, "1.103", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }

            table.MoveFirst();

            if (table.IsEOF()) {
                fields.m_str += ")";
                values.m_str += ")";

                if (!table.Execute(fields.m_str + values.m_str)) {
                    CDadosCarregados.setError(getErrorState(tempVars), -305, "Error inserting a record on the table " + tableName +
                            '\n' + table.errorMessage, "1.104", params.actionId);

                    recordset.FreeMemory();
                    table.FreeConnection();
                    return;
                }
            }
            else {
                if (!table.Execute(nameValue.m_str + " Where " + keyValues.m_str)) {
                    CDadosCarregados.setError(getErrorState(tempVars), -309, "Error updating a record from the table " + tableName +
                            '\n' + table.errorMessage, "1.105", params.actionId);

                    recordset.FreeMemory();
                    table.FreeConnection();
                    return;
                }
            }
        }

        table.FreeConnection();

        for (int i = 0 ; i < tableCount ; ++i) {
            if (loadedTables[i].host.equalsIgnoreCase(tableName)) {
                int temp = loadedTables[i].recordset.position;

                if (!executeTableQuery(i, params, tempVars)) {
                    recordset.FreeMemory();
                    return;
                }

                if (!CUtil.restorePosition(loadedTables[i].recordset, temp)) {
                    CUtil.resetPosition(loadedTables[i].recordset);
                }

                break;
            }
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));

        recordset.FreeMemory();
    }

    // Copies the file into the cache share folder and returns a FileProvider uri for it
    Uri getShareFileUri(String filePath) throws Exception {
        File file = new File(filePath);
        File shareDir = new File(CUtil.CompleteDir(getCacheDir().getAbsolutePath(), false) + "KSHAREK");

        shareDir.mkdir();

        StringP error = new StringP("");

        if (!CUtil.CopyFile(filePath, CUtil.CompleteDir(shareDir.getAbsolutePath(), false) + file.getName(), false, error, this)) {
            throw new Exception("Error copying file to internal share folder!\r\n" + error.m_str);
        }

        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(CUtil.CompleteDir(shareDir.getAbsolutePath(), false) + file.getName()));
    }

    void addLooperRow(ActionParametersType params, TempVars tempVars) {
        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);

        int key = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", tok.GetNextToken(), ")"));
        int rowNum = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), tempVars));
        String columnValues = tok.GetNextToken();

        if (rowNum < 0) {
            rowNum = 0;
        }

        final CMyLooper looper = (CMyLooper) containerItems.findControlByKeyAndType(key, 13);

        if (looper != null) {
            int rowIndex = rowNum == 0 ? looper.getItemCount() : rowNum - 1;
            final CMyToken columnTok = new CMyToken(columnValues, actionParamSubListSeparator);
            final IntP row = new IntP(rowIndex);

            CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    String error = looper.insertRow(row.value, row);

                    if (!error.equals("")) {
                        CUtil.MessageBox(error, CMyFormDlg.this);
                        return;
                    }

                    while (columnTok.HasTokens()) {
                        CMyToken itemTok = new CMyToken(columnTok.GetNextToken(), CMyFormDlg.actionParamSubListItemSeparator);
                        int column = CUtil.StringToInt(CUtil.ExtractBetween("COL_IND(", itemTok.GetNextToken(), ")"));
                        String cellValue = CMyFormDlg.this.CalculaExpressaoStr(itemTok.GetNextToken(), tempVars);

                        looper.setCellValue(row.value, column - 1, cellValue);
                    }

                    RecyclerView view = looper.MyLooperGrid;

                    if (view != null) {
                        CMyLooperAdapter adapter = (CMyLooperAdapter) view.getAdapter();

                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(row.value, 1);
                            adapter.notifyItemRangeInserted(row.value - 1, 0);
                        }
                    }
                }
            });
        }
    }

    void enableScanner(ActionParametersType params, TempVars tempVars) {
        if (CDadosCarregados.m_pidionScanInterface == null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2931", params.actionId);
            return;
        }

        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);

        CDadosCarregados.m_pidionScanInterface.m_scanTargetData = tok.GetNextToken();
        CDadosCarregados.m_pidionScanInterface.m_scanTargetType = tok.GetNextToken();

        int errorCode = CDadosCarregados.m_pidionScanInterface.SetEnabled(true);

        if (errorCode != 0) {
            CDadosCarregados.setError(getErrorState(tempVars), errorCode, CDadosCarregados.m_pidionScanInterface.lastError, "1.1407", params.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }
	
	
	void updateCellState(final int controlKey, final int txtColor, final boolean transparent, final int action, final int row, final int col, ActionParametersType actionParameters, TempVars tempVars)
	{
		CKControl tempControl = containerItems.findControlByKey(controlKey);
		if (tempControl != null)
		{
			tempControl.Desactualizar(transparent, txtColor, row, col);
		}
		// The refresh runs even when no control matches the key, each time with a new empty map.
		refreshControls(getErrorState(tempVars), action, getActionCode(actionParameters), containerItems, new HashMap<String, Integer>());
	}

	void selectListCell(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		final int controlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", token.GetNextToken(), ")"));
		final int row = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		final int col = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(", token.GetNextToken(), ")"), tempVars));
		CMyListCtrl listControl = null;
		// The list-control array is searched first, and the general control lookup is used only
		// when the key is not found there.
		for (int i = 0; i < containerItems.listCtrlCount; i++) {
			if (containerItems.listCtrls[i].m_controlBDKey == controlKey) {
				listControl = containerItems.listCtrls[i];
				break;				
			}
		}
		if (listControl == null) {
			CKControl tempControl = containerItems.findControlByKey(controlKey);
			if (tempControl != null && tempControl instanceof CMyListCtrl) {
				listControl = (CMyListCtrl) tempControl;
			}
		}
		if (listControl != null) {
			final CMyListCtrl target = listControl;
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
			{
				public void MyRun()
				{
					if (target.selectionStyle != CMyListCtrl.modeTwo) {
						CDadosCarregados.setError(getErrorState(tempVars), -1704, "This table control does not have cell selection mode activated!", "1.785", actionParameters.actionId);
						return;
					}
					// Row and column are one-based; 0 keeps the current row or the current
					// selected column, so column 3 positions column index 2.
					if (row != 0) { 
						target.setSelectedRow(row - 1, true, true);
					}
					int col2 = (col==0 ? target.selectedColumn : col - 1);
					target.PositionColumn(col2);
				}});
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}

	void runTtsFile(ActionParametersType actionParameters, TempVars tempVars)
	{
		// With ASR turned off the action succeeds and does nothing.
		if(!CDadosCarregados.m_useASR) {
			CDadosCarregados.ClearError(getErrorState(tempVars));		
			return;
		}
		// The permission is checked before any parameter is evaluated.
		if (!requestSinglePermission(Manifest.permission.RECORD_AUDIO)) {
			CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to record audio!", "1.2374", actionParameters.actionId);
			return;
		}
		String action2 = getActionParams(actionParameters);
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		String resultFileName = token.GetNextToken();
		resultFileName = CalculaExpressaoStr(resultFileName, tempVars);
		resultFileName = CUtil.NormalizeDirSeparator(resultFileName);
		
		String error = CDadosCarregados.m_ASR_TTS.loadAudioFile(resultFileName);
		if (!error.equals("")) {
			// The ASR detail is appended to the location code after a semicolon.
			CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, error, "1.1189;" + CDadosCarregados.m_ASR_TTS.errorSource, actionParameters.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void setControlTarget(ActionParametersType actionParameters, TempVars tempVars, int defaultControl)
	{
		String action2 = getActionParams(actionParameters);
		
		String tempStr;
		String targetControl, targetParam, targetVal;
		
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		targetControl = token.GetNextToken();
		targetParam = token.GetNextToken();

		int controlKey = 0;
		
		// CURRENTCTRL stands for the control passed in as defaultControl.
		if (targetControl.equalsIgnoreCase("CURRENTCTRL")) {
			targetControl = "CTRL(" + CUtil.LongToString(defaultControl) + ")";
		}		
		else if (CUtil.StringLeft(targetControl, 8).equalsIgnoreCase("DYN_CTRL")) {
			// "DYN_CTRL(" is 9 characters, and length - 10 also drops the closing parenthesis; for
			// "DYN_CTRL(abc)" (length 13) this takes 3 characters from position 9, giving "abc".
			tempStr = CUtil.StringMid(targetControl, 9, targetControl.length() - 10);
			String controlName = CalculaExpressaoStr(tempStr, tempVars);
			int keyNew = containerItems.findBdKeyByName(controlName);
			if (keyNew < 0) {
				CDadosCarregados.setError(getErrorState(tempVars), -17, "Control \"" + controlName + "\"not found!", "1.1885", actionParameters.actionId);
				return;
			}
			targetControl = "CTRL(" + CUtil.IntToString(keyNew) + ")";
		}
		controlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", targetControl, ")"));

		// look for control
		int controlCount = containerItems.controlCount;
		CKControl[] controlList = containerItems.allControls;
		for (int ctrlIndex = 0; ctrlIndex < controlCount; ctrlIndex++) {
			if (controlList[ctrlIndex].m_controlBDKey == controlKey) {
				// set value
				targetVal = controlList[ctrlIndex].m_controlHiddenValue;
				// The value written to the target is the control's hidden value, not its displayed
				// text.
				SetTarget(targetParam, targetVal, true, true, tempVars);
				CDadosCarregados.ClearError(getErrorState(tempVars));
				return;
			}
		}
		CDadosCarregados.setError(getErrorState(tempVars), -17, "Control \"" + targetControl + "\"not found!", "1.1446", actionParameters.actionId);
	}

	void deleteLooperLine(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		CMyToken reader = new CMyToken(action2, actionParamSeparator);
		
		int controlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", reader.GetNextToken(), ")"));
		int lineNum = CUtil.StringToInt(CalculaExpressaoNum(reader.GetNextToken(), tempVars));

		// 13 is the looper control type
		CMyLooper looper = (CMyLooper)containerItems.findControlByKeyAndType(controlKey, 13);
		
		if (looper != null) {
			// Line -1 is passed straight through to removeItem.
			if (lineNum == -1)
				looper.removeItem(-1);
			else {
				if (lineNum == 0) {
					// if line number is zero, it means that we must remove the selected line.
					lineNum = looper.GetSelectionMark();

					if (lineNum < 0) {
						lineNum = 0;
					} else {
						lineNum++;
					}
					if (lineNum == 0) {
						// in case no line is selected, just raise an error!
						CDadosCarregados.setError(getErrorState(tempVars), -1701, "Trying to delete selected line, but there is no selected line!", "1.778", actionParameters.actionId);
						return;
					}
				}
				// Line numbers are one-based, so line N exists only when N - 1 is less than the
				// item count.
				if (lineNum - 1 >= looper.getItemCount()) {
					CDadosCarregados.setError(getErrorState(tempVars), -1702, "Trying to delete line " + CUtil.LongToString(lineNum) + ", but this line does not exist!", "1.779", actionParameters.actionId);
					return;
				}
				looper.removeItem(lineNum - 1);
			}
		}
		// A looper that is not found is not an error; the action just succeeds.
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}
	
	void readScannerSymbologies(ActionParametersType actionParameters, TempVars tempVars)
	{
		int i, enabledCount;
		String action2 = getActionParams(actionParameters);
		
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		String symbologies = token.GetNextToken();
		String nrSimbologies = token.GetNextToken();
		String separator = CUtil.UnescapeString(CalculaExpressaoStr(token.GetNextToken(), tempVars));
		// An empty separator defaults to a carriage return.
		if (separator.equals("")) separator = "\r";
		String symbologyManyList = "";
		
		IntAP symbologyArray = new IntAP(null);
		IntP arraySize = new IntP(0);
		int errorCode;
		errorCode = CDadosCarregados.m_pidionScanInterface.GetEnabledSymbologies(symbologyArray, arraySize);
		if (errorCode != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), errorCode, CDadosCarregados.m_pidionScanInterface.lastError, "1.1411", actionParameters.actionId);
			return;
		}
		enabledCount = 0;
		// Only non-zero entries are listed and counted; values {3, 0, 7} with "," give "3,7" and a
		// count of 2.
		for (i = 0; i < arraySize.value; i++) {
			if (symbologyArray.values[i] != 0) {
				enabledCount++;
				if (enabledCount > 1)
				{
					symbologyManyList = symbologyManyList + separator;
				}
				symbologyManyList = symbologyManyList + CUtil.IntToString(symbologyArray.values[i]);
			}
		}
		
		SetTarget(symbologies, symbologyManyList, true, true, tempVars);
		SetTarget(nrSimbologies, CUtil.IntToString(enabledCount), true, false, tempVars);
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}
	
	void runTableQuery(ActionParametersType actionParameters, TempVars tempVars)
	{	
		String action2 = getActionParams(actionParameters);
		
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		String tblID = CUtil.ExtractBetween("TBL(", token.GetNextToken(), ")");

		for (int loadedIndex = 0; loadedIndex < tableCount; loadedIndex++) {
			if (loadedTables[loadedIndex].host.equalsIgnoreCase(tblID)) {
				// The record count is taken before the query so the recordset is refreshed only
				// when the query changed the count.
				int recordCount2 = loadedTables[loadedIndex].recordset.rowCount;
				// On failure the error is left as executeTableQuery set it.
				if (!executeTableQuery(loadedIndex, actionParameters, tempVars))
					return;
				if (!CUtil.recordCountUnchanged(loadedTables[loadedIndex].recordset, recordCount2)) {					
					CUtil.resetPosition(loadedTables[loadedIndex].recordset);
				}
				break;
			}
		}
		// A table ID that matches no loaded table is not an error; matching ignores case and stops
		// at the first hit.
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void readUnitechBarcode(ActionParametersType actionParameters, TempVars tempVars)
	{
		String target, targetValue, timeOut, readSound;
		String action2 = getActionParams(actionParameters);
		
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		target = token.GetNextToken();
		targetValue = token.GetNextToken();
		timeOut = token.GetNextToken();
		readSound = token.GetNextToken();
		
		int timeOut2 = CUtil.StringToInt(CalculaExpressaoNum(timeOut, tempVars));
		// Sound is on only when the value is exactly 1.
		boolean readSound2 = (CUtil.StringToInt(CalculaExpressaoNum(readSound, tempVars)) == 1);
		
		if (CDadosCarregados.m_unitechScanInterface != null) {
			StringP oBarcode;
			IntP oLengh;
			int errorCode;
			oBarcode = new StringP("");
			oLengh = new IntP(0);
			errorCode = CDadosCarregados.m_unitechScanInterface.waitForScan(timeOut2, readSound2, oBarcode, oLengh);
			if (errorCode != 0) {
				CDadosCarregados.setError(getErrorState(tempVars), errorCode, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1409", actionParameters.actionId);
				return;
			}
			//
			// calcular barcode e colocar no target
			//
			SetTarget(target, oBarcode.m_str, true, true, tempVars);
			SetTarget(targetValue, CUtil.IntToString(oLengh.value), true, false, tempVars);
			CDadosCarregados.ClearError(getErrorState(tempVars));
		} else {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2234", actionParameters.actionId);
			return;
		}
	}
	
	void speakAsrText(ActionParametersType actionParameters, TempVars tempVars)
	{
		if(!CDadosCarregados.m_useASR) {
			CDadosCarregados.ClearError(getErrorState(tempVars));		
			return;
		}
		
		String error = CDadosCarregados.m_ASR_TTS.recognizeSpeech();
		if (!error.equals("")) {
			CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, error, "1.1190;" + CDadosCarregados.m_ASR_TTS.errorSource, getActionCode(actionParameters));
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
	
	void loadDll(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		
		String dllID = CUtil.ExtractBetween("DLL(", token.GetNextToken(), ")");
		dllID = CalculaExpressaoNum(dllID, tempVars);
		int dllID2 = CUtil.StringToInt(dllID);
		String dllFile = token.GetNextToken();
		
		dllFile = CalculaExpressaoStr(dllFile, tempVars);
		dllFile = CUtil.NormalizeDirSeparator(dllFile);
		
		// DLL IDs run from 1 to 10 and are stored at index ID - 1; a handle of 0 means the load
		// failed.
		if (dllID2 < 1 || dllID2 > 10) {
			CDadosCarregados.setError(getErrorState(tempVars), -6, "Invalid DLL ID!\r\nID: " + CUtil.IntToString(dllID2), "1.798", actionParameters.actionId);
			return;
		}
		
		//load dll
		CDadosCarregados.m_dllInstance[dllID2 - 1] = NativeDll.LoadLibrary(dllFile);
		if (CDadosCarregados.m_dllInstance[dllID2 - 1] == 0) {
			String error = NativeDll.GetLastError();
			CDadosCarregados.setError(getErrorState(tempVars), -801, "Error Loading DLL!\r\n" + error, "1.799", actionParameters.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
	
	String lookupRecordValue(final String lookupTableName, final String lookupField, final String recordIdField, final String recordIdValue)
	{
		CKRecordset localRecordset = new CKRecordset();
		String ODBC_fingerPrint = "";
		String ODBC_userName = "";
		
		ODBC_fingerPrint = CKRecordset.findTablePrefix(lookupTableName);
				
		// On this failure path no connection is freed, unlike the paths after Execute.
		boolean ok = localRecordset.loadOdbcConfig(ODBC_fingerPrint, ODBC_userName, lookupTableName, true);
		if (!ok) {
			CUtil.MessageBox(localRecordset.errorMessage, this);
			return "";
		}
		String sqlStr = "";
		if (localRecordset.useAnsiQuotes)
			sqlStr = "Select \"" + lookupField + "\" From " + localRecordset.schemaPrefix + "\"" + lookupTableName + "\"";
		else sqlStr = "Select " + lookupField + " From " + localRecordset.schemaPrefix + lookupTableName;
		// The nolock hint must come before the WHERE clause.
		if (localRecordset.noLockOnOpen)
			sqlStr = sqlStr + " WITH (nolock)";
		if (localRecordset.useAnsiQuotes)
			sqlStr = sqlStr + " Where \"" + recordIdField + "\" = ";
		else sqlStr = sqlStr + " Where " + recordIdField + " = ";
		int fieldTypeCode = readFieldType(lookupTableName, recordIdField, ODBC_fingerPrint);
		// Field types 2 and 3 are inserted unquoted as numbers; any other type is quoted with
		// single quotes doubled, so O'Neil becomes 'O''Neil'.
		if (fieldTypeCode == 2 || fieldTypeCode == 3)
			sqlStr = sqlStr + CalculaExpressaoNum(recordIdValue, null);
		else
			sqlStr = sqlStr + "'" + CalculaExpressaoStr(recordIdValue, null).replace("'", "''") + "'";
		boolean status = localRecordset.Execute(sqlStr);
		if (!status)
		{
			CUtil.MessageBox("Error filling an input box!\r\n" + localRecordset.errorMessage, this);
			localRecordset.FreeConnection();
			return "";
		}
		// Only the first column of the first row is returned; an empty string is also returned on
		// configuration failure, query failure or no rows, so callers cannot tell these from an
		// empty value.
		localRecordset.MoveFirst();
		if (!localRecordset.IsEOF())
		{
			String result = localRecordset.GetFieldValueString(0);
			localRecordset.FreeConnection();
			return result;				
		}
		else
		{
			localRecordset.FreeConnection();
			return "";
		}
	}

	void setLooperProperty(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);

		int lineNum, propertyType;
		String runAction;

		CMyToken token = new CMyToken(action2, actionParamSeparator);
		int controlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", token.GetNextToken(), ")"));
		lineNum = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		propertyType = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		runAction = CalculaExpressaoNum(token.GetNextToken(), tempVars);

		CMyLooper looper = (CMyLooper) containerItems.findControlByKeyAndType(controlKey, 13);
		if (looper != null) {
			// -1 applies to all lines
			if (lineNum != -1) {

				// 0 means the selected line
				if (lineNum == 0) {
					lineNum = looper.GetSelectionMark();

					if (lineNum < 0) {
						lineNum = 0;
					} else {
						lineNum++;
					}
					if (lineNum == 0) {
						CDadosCarregados.setError(getErrorState(tempVars), -1701, "Trying to set property of selected line, but there is no selected line!", "1.2270", actionParameters.actionId);
						return;
					}
				} 
				// lineNum is now a zero-based index, or -1 when the property applies to every
				// line.
				lineNum--;
				if (lineNum >= looper.getItemCount()) {
					CDadosCarregados.setError(getErrorState(tempVars), -1702, "Trying to set property of line " + CUtil.LongToString(lineNum + 1) + ", but this line does not exist!", "1.2271", actionParameters.actionId);
					return;
				}
			}
			// Property types other than 1 and 2 change nothing and still clear the error.
			switch (propertyType) {
			case 1: // cell width
				// On a looper spanning several cells, only an all-lines width change is allowed
				// unless the orientation is 2; height below has the opposite orientation rule.
				if (looper.gridSpans[currentIndex] > 1 && looper.gridOrientations[currentIndex] != 2) 
				{
					if (lineNum >= 0) {
						CDadosCarregados.setError(getErrorState(tempVars), -1, "Cannot change individual cell width on multicolumn looper!", "1.2272", actionParameters.actionId);
						return;
					}
				}
				looper.SetCellWidth(lineNum, CUtil.StringToInt(runAction));
				break; 
			case 2: // cell height
				if (looper.gridSpans[currentIndex] > 1 && looper.gridOrientations[currentIndex] == 2) 
				{
					if (lineNum >= 0) {
						CDadosCarregados.setError(getErrorState(tempVars), -1, "Cannot change individual cell height on multirow looper!", "1.2273", actionParameters.actionId);
						return;
					}
				}
				looper.SetCellHeight(lineNum, CUtil.StringToInt(runAction));
				break;
			}
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void readPidionParameter(ActionParametersType actionParameters, TempVars tempVars)
	{
		if (CDadosCarregados.m_pidionScanInterface != null) {
			String action2 = getActionParams(actionParameters);
			
			String parameter, postfixParameter, targetValue;
			int errCode;
			
			CMyToken token = new CMyToken(action2, actionParamSeparator);
			parameter = token.GetNextToken();
			parameter = CalculaExpressaoStr(parameter, tempVars);

			targetValue = token.GetNextToken();
			
			postfixParameter = token.GetNextToken();
			postfixParameter = CalculaExpressaoStr(postfixParameter, tempVars);

			StringP parameterValue = new StringP("");

			errCode = CDadosCarregados.m_pidionScanInterface.GetParameter(parameter, parameterValue, postfixParameter);
			if (errCode != 0) {
				CDadosCarregados.setError(getErrorState(tempVars), errCode, CDadosCarregados.m_pidionScanInterface.lastError, "1.2953", actionParameters.actionId);
				return;
			}
			// put parameter on targetValue
			SetTarget(targetValue, parameterValue.m_str, true, true, tempVars);
			
			CDadosCarregados.ClearError(getErrorState(tempVars));		
		} else {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2954", actionParameters.actionId);
			return;
		}
	}
	
	void initUnitechScanner(ActionParametersType actionParameters, TempVars tempVars)
	{
		int errorCode;
		
		// Any existing interface is uninitialized before it is replaced.
		if (CDadosCarregados.m_unitechScanInterface != null)
			CDadosCarregados.m_unitechScanInterface.UninitAPI();
		try {
			CDadosCarregados.m_unitechScanInterface = new CUnitechScanInterface();
		} catch (Exception ex) {
			CDadosCarregados.m_unitechScanInterface = null;
			CDadosCarregados.setError(getErrorState(tempVars), -908, "Error initializing Unitech API!\r\n" + CUtil.ExceptionMessage(ex), "1.1404", actionParameters.actionId);
			return;
		} catch (Error er) {
			CDadosCarregados.m_unitechScanInterface = null;
			CDadosCarregados.setError(getErrorState(tempVars), -908, "Error initializing Unitech API!\r\n" + CUtil.ExceptionMessage(er), "1.2229", actionParameters.actionId);
			return;
		}
		errorCode = CDadosCarregados.m_unitechScanInterface.InitAPI(CDadosCarregados.m_firstForm);
		if (errorCode != 0) {
			// The message is read before the interface is set to null, and m_barcodeDevice is set
			// only when InitAPI succeeds.
			CDadosCarregados.setError(getErrorState(tempVars), errorCode, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1403", actionParameters.actionId);
			CDadosCarregados.m_unitechScanInterface = null;
			return;
		}
		
		// Unitech scanner
		CDadosCarregados.m_barcodeDevice = 5;
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
	
	public void MediaPlayer_GetInformation(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		int controlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", token.GetNextToken(), ")"));
		int informationType = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		String target = token.GetNextToken();
		// 17 is the media player control type
		CMyMediaPlayer player = (CMyMediaPlayer)containerItems.findControlByKeyAndType(controlKey, 17);
		if (player != null) {
			final StringP informationValue = new StringP("");
			final StringP executionResult = new StringP("");
			final CMyMediaPlayer player2 = player;
			final int once_informationType = informationType;

			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				public void MyRun() {
					// 1: length, 2: position
					if (once_informationType == 1)
						executionResult.m_str = player2.MyGetLength(informationValue);
					else {
						if (once_informationType == 2)
							executionResult.m_str = player2.MyGetPosition(informationValue);
						else executionResult.m_str = "Invalid information type parameter!";
					}
				}
			});
		
			if (!executionResult.m_str.equals("")) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, executionResult.m_str, "1.2402", actionParameters.actionId);
				return;
			}
			SetTarget(target, informationValue.m_str, true, false, tempVars);
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}
	
	void readAsrText(ActionParametersType actionParameters, TempVars tempVars)
	{
		if(!CDadosCarregados.m_useASR) {
			CDadosCarregados.ClearError(getErrorState(tempVars));		
			return;
		}
		
		String error = CDadosCarregados.m_ASR_TTS.recognizeText();
		if (!error.equals("")) {
			CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, error, "1.352;" + CDadosCarregados.m_ASR_TTS.errorSource, getActionCode(actionParameters));
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
	
	void callDllFunction(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		String dllID, dllFile, functionName;
		String cmdLine, stringParam;
		int afterlineOnInt, bytesIn, bytesOut;
		boolean openDll;

		CMyToken token = new CMyToken(action2, actionParamSeparator);
		dllID = token.GetNextToken();
		dllFile = token.GetNextToken();
		dllFile = CalculaExpressaoStr(dllFile, tempVars);
		stringParam = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		// ansi/wide flag, evaluated but not passed on
		CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		afterlineOnInt = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		bytesIn = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		cmdLine = token.GetNextToken();
		functionName = token.GetNextToken();
		// no-GUI error flag, evaluated but not passed on
		CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		bytesOut = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));

		dllFile = CUtil.NormalizeDirSeparator(dllFile);
		
		int dllID2 = -1;
		// An empty DLL ID means the file is loaded just for this call and freed after it;
		// otherwise the ID (1 to 10) must name a library already loaded by loadDll.
		openDll = dllID.equals("");
		if (!openDll) {
			dllID = CalculaExpressaoNum(CUtil.ExtractBetween("DLL(", dllID, ")"), tempVars);
			dllID2 = CUtil.StringToInt(dllID);
			if (dllID2 < 1 || dllID2 > 10) {
				CDadosCarregados.setError(getErrorState(tempVars), -6, "Invalid DLL ID!\r\nID: " + CUtil.IntToString(dllID2), "1.802", actionParameters.actionId);
				return;
			}
			if (CDadosCarregados.m_dllInstance[dllID2 - 1] == 0) {
				CDadosCarregados.setError(getErrorState(tempVars), -803, "DLL not loaded!\r\nID: " + CUtil.IntToString(dllID2), "1.803", actionParameters.actionId);
				return;
			}
			// From here dllID2 is a zero-based slot index, and -1 marks the load-for-this-call
			// case that is freed below.
			dllID2--;
		}
		long tmpInstance;
		if (dllID2 >= 0) {
			//call dll
			tmpInstance = CDadosCarregados.m_dllInstance[dllID2];
		} else {
			String error;
			//open dll
			tmpInstance = NativeDll.LoadLibrary(dllFile);
			if (tmpInstance == 0) {
				error = NativeDll.GetLastError();
				CDadosCarregados.setError(getErrorState(tempVars), -801, "Error Loading DLL!\r\n" + error, "1.804", actionParameters.actionId);
				return;
			}
		}
		//run dll
		final StringP result = new StringP("");
		final long tmpInstance2 = tmpInstance;
		
		final String stringParam2 = stringParam;
		final int afterlineOnInt2 = afterlineOnInt;
		final int bytesIn2 = bytesIn;
		final int bytesOut2 = bytesOut;
		final String cmdLine2 = cmdLine;
		final String functionName2 = functionName;
		final TempVars once_tempVars = tempVars;
		
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
			public void MyRun() {
				result.m_str = NativeDll.DllRun(CMyFormDlg.this, once_tempVars, tmpInstance2, stringParam2, 
						functionName2, bytesOut2, afterlineOnInt2, bytesIn2, cmdLine2);
			} 
		});
		
		boolean unloadFailed;
		if (dllID2 < 0) {
			//close dll
			String error;
			if (!NativeDll.FreeLibrary(tmpInstance)) {
				error = NativeDll.GetLastError();
				CDadosCarregados.setError(getErrorState(tempVars), -802, "Error Unlading DLL!\r\n" + error, "1.801", actionParameters.actionId);
				unloadFailed = true;
			} else unloadFailed = false;
		} else unloadFailed = false;
		if (result.m_str.startsWith("0:")) {
			CDadosCarregados.setError(getErrorState(tempVars), -804, "Error loading function from dll!\r\n" + CUtil.StringMid(result.m_str, 2), "1.805", actionParameters.actionId);
			return;
		}
		// This test must stay after the "0:" test, because a "0:" result also starts with "0"; the
		// "0:" form carries its own message after the prefix, the bare "0" form takes the native
		// last error.
		if (result.m_str.startsWith("0")) {
			CDadosCarregados.setError(getErrorState(tempVars), -804, "Error loading function from dll!\r\n" + NativeDll.GetLastError(), "1.806", actionParameters.actionId);
			return;
		}
		// A failed unload has already set error -802, so the error is cleared only when the unload
		// succeeded; a "0" result above still replaces the unload error with -804.
		if (!unloadFailed) CDadosCarregados.ClearError(getErrorState(tempVars));		
	}

	// Find the type and mask of a specific column in a table
	void findColumnTypeAndMask(String tab, String col, IntP pOutType, StringP pmask) {
		// An empty table or column gives type 1 and an empty mask, the same result as a failed
		// query or a missing row.
		if (tab.equals("") || col.equals("")) {
			pOutType.value = 1;
			pmask.m_str = "";
		} else {
			CDataBaseRecordset spec;
			String sql;
			String prefix;

			prefix = CKRecordset.findTablePrefix(tab);
			spec = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
			// Single quotes are doubled so names containing an apostrophe stay inside the SQL
			// string literal. The same prefix is applied to both tables.
			sql = "Select TBCTYP, TBCMSK From "+prefix+"MFTBC, "+prefix+"MFTAB Where TABTAB = '"+tab.replace("'", "''")+"' And TBCIDO = TABIDO And TBCCOL = '"+col.replace("'", "''")+"'";
			if (!spec.Execute(sql)) {
				pOutType.value = 1;
				pmask.m_str = "";
			} else {
				spec.MoveFirst();
				// Only the first row is read; when there is none, the defaults are used.
				if (spec.IsEOF()) {
					pOutType.value = 1;
					pmask.m_str = "";
				} else {
					pOutType.value = CUtil.StringToInt(spec.GetFieldValueString(0));
					pmask.m_str = spec.GetFieldValueString(1);
				}
			}
			// The recordset is released whether or not the query succeeded.
			spec.FreeMemory();
		}
	}


	void readScanner(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String outputTarget;
		String outputCodeBig;
		int timeoutSecs;
		int alnum;
		StringP strVal;
		IntP sz;
		int callError;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		// Target tokens are used as names as they stand; value tokens go through expression
		// evaluation.
		outputTarget = toks.GetNextToken();
		outputCodeBig = toks.GetNextToken();
		timeoutSecs = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		// Only the value 1 turns the flag on; any other number passes false.
		alnum = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		strVal = new StringP("");
		sz = new IntP(0);
		callError = CDadosCarregados.m_m3ScanInterface.waitForScan(timeoutSecs, alnum == 1, strVal, sz);
		if (callError != 0) {
			CDadosCarregados.setError(getErrorState(pVars), callError, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1914", actO.actionId);
		} else {
			SetTarget(outputTarget, strVal.m_str, true, true, pVars);
			SetTarget(outputCodeBig, CUtil.IntToString(sz.value), true, false, pVars);
			CDadosCarregados.ClearError(getErrorState(pVars));
		}
	}



	void setPidionSymbologies(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		int[] symbols;
		String syms;
		int i;
		int callError;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		// The first parameter is skipped; only the second holds the symbology list.
		toks.GetNextToken();
		syms = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		// The array has one slot per '\r'-separated piece. For example, "3\r\r5" gives 3 slots.
		// Empty pieces are skipped, so only i slots are filled (2 here), and i is passed as the
		// count.
		symbols = new int[CUtil.CountChars(syms, '\r')+1];
		toks = new CMyToken(syms, "\r");
		i = 0;
		while (toks.HasTokens() && i < symbols.length) {
			syms = toks.GetNextToken();
			if (!syms.equals("")) {
				symbols[i] = CUtil.StringToInt(syms);
				i++;
			}
		}
		callError = CDadosCarregados.m_pidionScanInterface.SetEnabledSymbologies(symbols, i);
		if (callError != 0) {
			CDadosCarregados.setError(getErrorState(pVars), callError, CDadosCarregados.m_pidionScanInterface.lastError, "1.1410", actO.actionId);
		} else {
			CDadosCarregados.ClearError(getErrorState(pVars));
		}
	}



	void disableUnitechScanner(ActionParametersType actO, TempVars pVars) {
		int callError;

		if (CDadosCarregados.m_unitechScanInterface == null) {
			// When no Unitech interface exists the action fails with code -912 and nothing is
			// called.
			CDadosCarregados.setError(getErrorState(pVars), -912, "Scanner not connected!", "1.2231", actO.actionId);
		} else {
			callError = CDadosCarregados.m_unitechScanInterface.SetEnabled(false, "", "");
			if (callError != 0) {
				CDadosCarregados.setError(getErrorState(pVars), callError, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1408", actO.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(pVars));
			}
		}
	}



	/**
	 * Builds one NDEF record from the script parameters. The record is either added to a given
	 * message or becomes a new one, and the serialized result is stored in the target.
	 */
	public void NFCCreateNdefMessage(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		int messageType, tnf;
		String result, value1, value2, value3, value4;
		NdefMessage message, message2;
		NdefRecord record, records[], newRecords[];
		String actionParams;
		byte lang[], text[], id[];

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		// All four leading tokens are consumed before any check, so later tokens depend on this
		// order.
		messageType = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		result = toks.GetNextToken();
		tnf = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));

		try {
			// Message type 2 appends to the serialized message in value1. Any other value starts a
			// new message. A source that cannot be parsed ends the action with an error.
			if (messageType == 2){
				message = new NdefMessage(CUtil.StringToByteA(value1));
			}
			else{
				message = null;
			}
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error loading source message!\r\n" + CUtil.ExceptionMessage(e) , "1.2086", actO.actionId);
			return;
		}
		
		try {
			// Create the record
			if (tnf == 1) {		// Custom
				// For the custom choice, the real TNF is the next token after the selector.
				tnf = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
				// TNF is a 3-bit field in NDEF, so only 0 to 7 are accepted.
				if (tnf < 0 || tnf > 7) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Invalid TNF type specifyed!", "1.2087", actO.actionId);
					return;
				}
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				value3 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				// The constructor takes (tnf, type, id, payload), so the tokens are read in the
				// order type, payload, id.
				record = new NdefRecord((short)tnf, CUtil.StringToByteA(value1), CUtil.StringToByteA(value3), CUtil.StringToByteA(value2));
			} else if (tnf == 2) {	// Uri
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				record = NdefRecord.createUri(value1);
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				id = CUtil.StringToByteA(value2);
				// The id is attached by rebuilding the record with the same TNF, type and payload.
				// When no id bytes are produced, the record keeps the one the factory method made.
				if (id != null) {
					record = new NdefRecord(record.getTnf(), record.getType(), id, record.getPayload());
				}
			}
			else if (tnf == 3) {	// TEXT
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Language code
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Text
				value3 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Id

				lang = CUtil.StringToUtf8Bytes(value1);
				text = CUtil.StringToUtf8Bytes(value2);

				// The layout is status byte, then language code, then text. For example, lang "en"
				// and text "Hi" give 2 + 1 + 2 = 5 bytes: 0x02 'e' 'n' 'H' 'i'.
				byte[] payload = new byte[lang.length + 1 + text.length];

				// Status byte: bit 7 clear (UTF-8 text), bits 5 to 0 hold the language code length
				payload[0] = (byte) 0;
				payload[0] &= (byte) 0x7f;
				// Bits 5 to 0 hold the language code length, so the mask keeps only 6 bits. For
				// example, "en" gives a status byte of 0x02.
				payload[0] |= (byte) ((byte) lang.length & (byte) 0x3f);

				System.arraycopy(lang, 0, payload, 1, lang.length);
				System.arraycopy(text, 0, payload, 1 + lang.length, text.length);

				// TNF 1 is the well-known type, and "T" is the text record type that
				// NFCParseNdefMessage checks for.
				record = new NdefRecord((short) 1, CUtil.StringToByteA("T"), CUtil.StringToByteA(value3), payload);
			}else if (tnf == 4) {	//Mime
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars); 
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				record = NdefRecord.createMime(value1, CUtil.StringToByteA(value2));
				value3 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				id = CUtil.StringToByteA(value3);
				if (id != null) {
						record = new NdefRecord(record.getTnf(), record.getType(), id, record.getPayload());
				}
			} else if (tnf == 5) {	// Smart Poster
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Payload
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Id
				// The "Sp" well-known type is written with the payload exactly as given; no nested
				// records are built here.
				record = new NdefRecord((short) 1, CUtil.StringToByteA("Sp"), CUtil.StringToByteA(value2), CUtil.StringToByteA(value1));
			} else if (tnf == 6) {	//Create External
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars); 
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				value3 = CalculaExpressaoStr(toks.GetNextToken(), pVars);

				record = NdefRecord.createExternal(value1, value2, CUtil.StringToByteA(value3));
				value4 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				id = CUtil.StringToByteA(value4);
				if (id != null) {
					record = new NdefRecord(record.getTnf(), record.getType(), id, record.getPayload());
				}
			} else {
				// A selector outside 1 to 6 ends the action with an error, and no message is
				// produced.
				CDadosCarregados.setError(getErrorState(pVars), -1, "Invalid message type parameter!", "1.2088", actO.actionId);
				return;
			}
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error creating Ndef record!\r\n" + CUtil.ExceptionMessage(e) , "1.2089", actO.actionId);
			return;
		}
		
		try {
			// Create the message
			if (message == null) {
				// With no source message the result holds just the new record. Otherwise the new
				// record is appended last, so existing indexes stay the same and the new record's
				// 1-based index is the old count + 1.
				message2 = new NdefMessage(record);
			} else {
				records = message.getRecords();
				// Copy the existing records and add the new record at the end
				newRecords = new NdefRecord[records.length + 1];
				System.arraycopy(records, 0, newRecords, 0, records.length);
				newRecords[records.length] = record;
				message2 = new NdefMessage(newRecords);
			}
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error adding Ndef record to Ndef message!\r\n" + CUtil.ExceptionMessage(e) , "1.2092", actO.actionId);
			return;
		}
		// The message is returned in the same string form that NFCParseNdefMessage reads back
		// through StringToByteA.
		SetTarget(result, CUtil.ByteAToString(message2.toByteArray()), true, true, pVars);
		CDadosCarregados.ClearError(getErrorState(pVars));
	}



	public void NFCGetTagType(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String target, callStatus;
		IntP type;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		target = toks.GetNextToken();
		if (CDadosCarregados.m_nfcManager == null) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2101", actO.actionId);
		} else {
			type = new IntP(0);
			callStatus = CDadosCarregados.m_nfcManager.GetTagType(type);
			if (!callStatus.equals("")) {
				CDadosCarregados.setError(getErrorState(pVars), -1, "Error retrieving tag type!\r\n" + callStatus, "1.2102", actO.actionId);
			} else {
				SetTarget(target, CUtil.IntToString(type.value), true, false, pVars);
				CDadosCarregados.ClearError(getErrorState(pVars));
			}
		}
	}



	/**
	 * Loads a serialized NDEF message and either reports its record count or extracts fields from
	 * one record, chosen by operation 1 to 6.
	 */
	public void NFCParseNdefMessage(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		NdefMessage message;
		NdefRecord record, records[];
		int operation, idx;
		String source, value1, value2, value3, value4;
		Uri uri;
		String actionParams;


		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		source = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		operation = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));

		try {
			message = new NdefMessage(CUtil.StringToByteA(source));
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error loading message!\r\n" + CUtil.ExceptionMessage(e) , "1.2093", actO.actionId);
			return;
		}
		
		// Operation 0 only reports the record count; the next token is the target, not an index.
		if (operation == 0) {
			SetTarget(toks.GetNextToken(), CUtil.IntToString(message.getRecords().length), true, false, pVars);
		} else {
			// The script gives a 1-based index, so 1 selects records[0]. Only values from 1 to the
			// record count pass the check below.
			idx = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars)) - 1;
			records = message.getRecords();
			// An index out of range ends the action before any target is set.
			if (idx < 0 || idx >= records.length) {
				CDadosCarregados.setError(getErrorState(pVars), -1, "Invalid record index!", "1.2094", actO.actionId);
				return;
			}

			record = records[idx];
			if (operation == 1) {	// Get all values
				value1 = toks.GetNextToken();	// Tnf
				value2 = toks.GetNextToken();	// Type
				value3 = toks.GetNextToken();	// Payload
				value4 = toks.GetNextToken();	// Id
				SetTarget(value1, CUtil.IntToString(record.getTnf()), true, false, pVars);
				SetTarget(value2, CUtil.ByteAToString(record.getType()), true, true, pVars);
				SetTarget(value3, CUtil.ByteAToString(record.getPayload()), true, true, pVars);
				SetTarget(value4, CUtil.ByteAToString(record.getId()), true, true, pVars);
			} else if (operation == 2) {	// Uri
				value1 = toks.GetNextToken();
				value2 = toks.GetNextToken();
				try {
					uri = record.toUri();
					// toUri gives null for records it does not recognize as URIs. Throwing here
					// routes that case to the same error as a parse failure.
					if (uri == null) throw new Exception("Message does not contain recognized Uri record type!");
					SetTarget(value1, uri.toString(), true, true, pVars);
					SetTarget(value2, CUtil.ByteAToString(record.getId()), true, true, pVars);
				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for Uri or it is not an URI record!\r\n" + CUtil.ExceptionMessage(e) , "1.2095", actO.actionId);
					return;
				}
			} else if (operation == 3) {	// Text
				value1 = toks.GetNextToken();
				value2 = toks.GetNextToken();
				value3 = toks.GetNextToken();
				try {
					if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
						throw new Exception("Message is not TNF Well known type");
					}
					if (!CUtil.ByteAToString(record.getType()).equalsIgnoreCase("T")) {
						throw new Exception("Message RTD type is not \"T\"!");
					}

					byte[] payload = record.getPayload();

					/*
					 * payload[0] is the status byte.
					 *
					 * Bit 7 is the text encoding: 0 for UTF-8, 1 for UTF-16.
					 *
					 * Bit 6 is reserved.
					 *
					 * Bits 5 to 0 are the length of the language code.
					 */
					String textEncoding = "UTF-16";
					// 0200 is octal for 0x80, bit 7. When it is clear the text is UTF-8; when it
					// is set it stays UTF-16.
					if ((payload[0] & 0200) == 0) textEncoding = "UTF-8";
					
					// 0077 is octal for 0x3f, the low 6 bits. A status byte of 0x02 gives a
					// language code length of 2.
					int languageCodeLength = payload[0] & 0077;

					// Get the Language Code, e.g. "en"
					String languageCode = new String(payload, 1, languageCodeLength, "UTF-8");

					// Get the Text
					value4 = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);

					SetTarget(value1, languageCode, true, true, pVars);
					SetTarget(value2, value4, true, true, pVars);
					SetTarget(value3, CUtil.ByteAToString(record.getId()), true, true, pVars);
				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for Text or it is not a Text record!\r\n" + CUtil.ExceptionMessage(e) , "1.2096", actO.actionId);
					return;
				}
			} else if (operation == 4) {	// Mime
				value1 = toks.GetNextToken();
				value2 = toks.GetNextToken();
				value3 = toks.GetNextToken();
				try {
					value4 = record.toMimeType();	// mime type of the record
					if (value4 == null)	throw new Exception("Message cannot be parsed to a mime type!");
					SetTarget(value1, value4 , true, true, pVars);
					SetTarget(value2, CUtil.ByteAToString(record.getPayload()), true, true, pVars);
					SetTarget(value3, CUtil.ByteAToString(record.getId()), true, true, pVars);
				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for Mime!\r\n" + CUtil.ExceptionMessage(e) , "1.2097", actO.actionId);
					return;
				}
			} else if (operation == 5) {	// Smart Poster
				value2 = toks.GetNextToken();
				value3 = toks.GetNextToken();
				try {
					
					if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
						throw new Exception("Message is not TNF Well known type");
					}
					if (!CUtil.ByteAToString(record.getType()).equalsIgnoreCase("Sp")) {
						throw new Exception("Message RTD type is not \"Sp\"!");
					}

					SetTarget(value2, CUtil.ByteAToString(record.getPayload()), true, true, pVars);
					SetTarget(value3, CUtil.ByteAToString(record.getId()), true, true, pVars);

				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for Smart Poster or it is not a Smart Poster record!\r\n" + CUtil.ExceptionMessage(e) , "1.2098", actO.actionId);
					return;
				}
			} else if (operation == 6) {	// External Type
				value1 = toks.GetNextToken();
				value2 = toks.GetNextToken();
				value3 = toks.GetNextToken();
				value4 = toks.GetNextToken();
				try {

					if (record.getTnf() != NdefRecord.TNF_EXTERNAL_TYPE) {
						throw new Exception("Message is not TNF External type");
					}
					String recordType = CUtil.ByteAToString(record.getType());		// contains domain:type
					// A type such as "domain:kind" is split into "domain" and "kind". A type with
					// no ':' but with a '.' is all treated as the domain. Otherwise it is all
					// treated as the type.
					if(recordType.indexOf(':') >= 0){
						SetTarget(value1, CUtil.ExtractLeft(recordType, ":"), true, true, pVars);
						SetTarget(value2, CUtil.ExtractRight(recordType, ":"), true, true, pVars);
					} else if(recordType.indexOf('.') >= 0) {
						SetTarget(value1, recordType, true, true, pVars);
						SetTarget(value2, "", true, true, pVars);
					} else {
						SetTarget(value1, "", true, true, pVars);
						SetTarget(value2, recordType, true, true, pVars);
					}
					SetTarget(value3, CUtil.ByteAToString(record.getPayload()), true, true, pVars);
					SetTarget(value4, CUtil.ByteAToString(record.getId()), true, true, pVars);
				}catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for External Type!\r\n" + CUtil.ExceptionMessage(e) , "1.2099", actO.actionId);
					return;
				}
			} else {
				CDadosCarregados.setError(getErrorState(pVars), -1, "Invalid option parameter!", "1.2100", actO.actionId);
				return;
			}
		}
		CDadosCarregados.ClearError(getErrorState(pVars));
	}



	public void NFCReadTag(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String callStatus, target;
		int blockNo, type, address, size;
		StringP pOutput;
		boolean reverse;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		blockNo = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		type = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		address = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		size = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		target = toks.GetNextToken();
		// Only the value 1 turns the flag on.
		reverse = CUtil.StringToLong(CalculaExpressaoNum(toks.GetNextToken(), pVars)) == 1;
		if(CDadosCarregados.m_nfcManager == null) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2103", actO.actionId);
		} else {
			pOutput = new StringP("");
			if (type == 2) {	// Tag Data
				callStatus = CDadosCarregados.m_nfcManager.ReadTag(blockNo, address, size, pOutput);
				if (!callStatus.equals("")) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error reading tag data!\r\n" + callStatus, "1.2104", actO.actionId);
					return;
				}
				// Only tag data is turned into hex text, and only when the flag is 1. A tag ID is
				// returned unchanged.
				if(reverse) pOutput.m_str = CUtil.BinToHex(pOutput.m_str, false);
			} else {	// Tag ID
				callStatus = CDadosCarregados.m_nfcManager.GetTagID(blockNo, pOutput);
				if (!callStatus.equals("")) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error reading tag ID!\r\n" + callStatus, "1.2105", actO.actionId);
					return;
				}
			}
			SetTarget(target, pOutput.m_str, true, true, pVars);
			CDadosCarregados.ClearError(getErrorState(pVars));
		}
	}

	public void NFCSetPublishingState(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String callStatus, strMsg;
		int type, publishWrite;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		type = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		publishWrite = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		strMsg = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		if (CDadosCarregados.m_nfcManager == null) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2083", actO.actionId);
		} else {
			// Type 2 stops publishing; any other value publishes according to publishWrite.
			if (type == 2) {	// Stop publishing
				callStatus = CDadosCarregados.m_nfcManager.StopPublishingMessage();
				if (!callStatus.equals("")) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error stoping message publishing!\r\n" + callStatus, "1.2084", actO.actionId);
					return;
				}
			} else {
				if (publishWrite == 2) {		// Tag Publish Write
					callStatus = CDadosCarregados.m_nfcManager.PublishMessageToTag(strMsg, false);
				}
				else if (publishWrite == 3) {	// Tag Publish Write and Protect
					callStatus = CDadosCarregados.m_nfcManager.PublishMessageToTag(strMsg, true);
				}
				else if (publishWrite == 4) {	// Tag Erase
					// Erase passes no message, with the protect flag set.
					callStatus = CDadosCarregados.m_nfcManager.PublishMessageToTag(null, true);
				}
				else {						// Device Publish
					// Any publishWrite value other than 2, 3 or 4 publishes to a peer device
					// through this Activity.
					callStatus = CDadosCarregados.m_nfcManager.PublishMessageToDevice(this, strMsg);
				}

				if (!callStatus.equals("")) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error publishing message!\r\n" + callStatus, "1.2085", actO.actionId);
					return;
				}
			}
			CDadosCarregados.ClearError(getErrorState(pVars));
		}
	}

	public void NFCTagSendCommand(ActionParametersType actO, TempVars pVars){
		CMyToken toks;
		String callStatus, strMsg, target, strResponse;
		int cmd, cmdInHex;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		cmd = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		cmdInHex = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		strMsg = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		target = toks.GetNextToken();
		if (CDadosCarregados.m_nfcManager == null) {
			// Without an NFC manager the action stops here, before any hex conversion or tag call.
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2972", actO.actionId);
			return;
		}

		// command and response are given as hex text
		if (cmdInHex == 1) {
			strMsg = CUtil.HexToString(strMsg, false);
		}
		StringP pOutput = new StringP("");

		callStatus = CDadosCarregados.m_nfcManager.TagSendCommand(cmd, strMsg, pOutput);

		if (!callStatus.equals("")) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error sending command to tag!\r\n" + callStatus, "1.2973", actO.actionId);
			return;
		}

		strResponse = pOutput.m_str;
		// The response is turned back to hex so it comes out in the same form the command went in.
		if (cmdInHex == 1)
			strResponse = CUtil.BinToHex(strResponse, false);
		SetTarget(target, strResponse, true, true, pVars);
		CDadosCarregados.ClearError(getErrorState(pVars));
	}

	public void NFCWriteTag(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String callStatus, strMsg;
		int blockNo, address;
		boolean hex;
		String actionParams;
		
		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		blockNo = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		address = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		strMsg = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		hex = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars)) == 1;
		if (CDadosCarregados.m_nfcManager == null) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2106", actO.actionId);
		} else {
			// Hex input is converted to binary only after the NFC manager is confirmed present.
			if (hex) strMsg = CUtil.HexToString(strMsg, false);
			callStatus = CDadosCarregados.m_nfcManager.WriteTag(blockNo, address, strMsg);
			if (!callStatus.equals("")) {
				CDadosCarregados.setError(getErrorState(pVars), -1, "Error writing tag data!\r\n" + callStatus, "1.2107", actO.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(pVars));
			}
		}
	}

    void trainSpeakerProfile(ActionParametersType actionParamsType, TempVars tempVars){

        if (!CDadosCarregados.m_useASR){
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String profileName = token.GetNextToken();

        String actionCode;
        int mark;
        int trainNumbers;
        int trainCharsAlias;
        String trainSentence;
        String trainSentenceLocation;
        String trainingFinishedSentence;
        String title;
        String saveCaption;
        String cancelCaption;
        String trainCaption;
        String finishTrainCaption;
        String acceptCaption;
        String rejectCaption;
        String randomNumbersCaption;
        String removeWordCaption;
        int adjustEnv;

        if (CUtil.StringLeft(profileName, 5).equalsIgnoreCase("VPRF(") == true)
            profileName = CUtil.ExtractBetween("VPRF(", profileName, ")");
        else
            profileName = CalculaExpressaoStr(profileName, tempVars);

        actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
        mark = CUtil.StringToInt(actionCode);

        if (mark == 1){

            removeWordCaption = "";

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            actionCode = (CUtil.StringToInt(actionCode) == 1) ? "1" : "0";
            adjustEnv = CUtil.StringToInt(actionCode);

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            trainNumbers = CUtil.StringToInt(actionCode);

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            trainCharsAlias = CUtil.StringToInt(actionCode);

            trainSentence = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainingFinishedSentence = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainSentenceLocation = token.GetNextToken();

            title = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            saveCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            cancelCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            finishTrainCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            acceptCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            rejectCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            randomNumbersCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

        }
        else{

            randomNumbersCaption = "";

            trainSentenceLocation = "";
            adjustEnv = 0;

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            trainNumbers = CUtil.StringToInt(actionCode);

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            trainCharsAlias = CUtil.StringToInt(actionCode);

            trainSentence = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainingFinishedSentence = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            title = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            saveCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            cancelCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            finishTrainCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            acceptCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            rejectCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            removeWordCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

        }

        String profilePath = CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles");

        File profileDir = new File(profilePath);
        profileDir.mkdirs();

        StringP language = new StringP("");
        CASR_TTS asrTts = CDadosCarregados.m_ASR_TTS;
        CASR_TTS.GetLanguageInfo(asrTts.audioLevel, asrTts.audioSource, language, null);

        Intent voiceTrain = new Intent(this, CVoiceTrain.class);
        if (mark == 1) voiceTrain.putExtra("m_uswMode", false); // normal training mode
        else voiceTrain.putExtra("m_uswMode", true); // construct user words

        voiceTrain.putExtra("m_actionID", actionParamsType.actionId);
        voiceTrain.putExtra("m_languageCode", language.m_str);
        voiceTrain.putExtra("m_title", title);
        voiceTrain.putExtra("m_saveCaption", saveCaption);
        voiceTrain.putExtra("m_cancelCaption", cancelCaption);
        voiceTrain.putExtra("m_trainCaption", trainCaption);
        voiceTrain.putExtra("m_cancelTrainCaption", finishTrainCaption);
        voiceTrain.putExtra("m_acceptCaption", acceptCaption);
        voiceTrain.putExtra("m_rejectCaption", rejectCaption);
        voiceTrain.putExtra("m_randomNumbersCaption", randomNumbersCaption);
        voiceTrain.putExtra("m_removeWordCaption", removeWordCaption);
        voiceTrain.putExtra("m_trainSentence", trainSentence);
        voiceTrain.putExtra("m_trainingFinishedSentence", trainingFinishedSentence);
        voiceTrain.putExtra("m_speakerAdaptationFilePath", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                "." + language.m_str + ".KSA"));
        voiceTrain.putExtra("m_speakerAdaptationFilePathTemp", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                "." + language.m_str + ".TSA"));
        voiceTrain.putExtra("m_profileInfoFilePath", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                "." + language.m_str + ".TXT"));
        voiceTrain.putExtra("m_profileInfoFilePathTemp", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                "." + language.m_str + ".TMP"));
        if (adjustEnv != 0){
            voiceTrain.putExtra("m_environmentAcmodFilePath", CUtil.NormalizeDirSeparator(
                    CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                    "." + language.m_str + ".KEA"));
            voiceTrain.putExtra("m_environmentAcmodFilePathTemp", CUtil.NormalizeDirSeparator(
                    CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                    "." + language.m_str + ".TEA"));
            voiceTrain.putExtra("m_environmentFxFilePath", CUtil.NormalizeDirSeparator(
                    CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                            "." + language.m_str + ".KEF"));
            voiceTrain.putExtra("m_environmentFxFilePathTemp", CUtil.NormalizeDirSeparator(
                    CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                            "." + language.m_str + ".TEF"));
        }
        else{
            voiceTrain.putExtra("m_environmentAcmodFilePath", "");
            voiceTrain.putExtra("m_environmentAcmodFilePathTemp", "");
            voiceTrain.putExtra("m_environmentFxFilePath", "");
            voiceTrain.putExtra("m_environmentFxFilePathTemp", "");
        }

        voiceTrain.putExtra("m_uswFilePath", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                        "." + language.m_str + ".KUD"));

        voiceTrain.putExtra("m_trainNumbers", trainNumbers);
        voiceTrain.putExtra("m_trainCharsAllias", trainCharsAlias);
        voiceTrain.putExtra("m_absoluteThreshold", CDadosCarregados.m_ASR_TTS.signalMin);

        CDadosCarregados.m_ASR_TTS.errorInfo = getErrorState(tempVars);

        cancelled = false;
        awaitingResult = true;
        activityLaunched = true;
        startActivityForResult(voiceTrain, 18);

        // wait until the training activity returns
        while (true){

            if (cancelled == true) break;

            synchronized (lock){
                try { lock.wait(1000); } catch (InterruptedException e) {}
            }
        }

        awaitingResult = false; // we no longer wait for the activity to return

        if (mark == 1){
            if (getErrorState(tempVars).code == 0){ // training succeeded
                SetTarget(trainSentenceLocation, CUtil.IntToString(CDadosCarregados.m_ASR_TTS.trainResult.
                        wordIndex.value), true, false, tempVars);
            }
        }

        CDadosCarregados.m_ASR_TTS.trainResult = null;
    }

    void unloadDll(ActionParametersType actionParamsType, TempVars tempVars){

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String dllID = token.GetNextToken();

        String actionCode = CUtil.ExtractBetween("DLL(", dllID, ")");
        actionCode = CalculaExpressaoNum(actionCode, tempVars);

        int id = CUtil.StringToInt(actionCode);

        if (id < 1 || id > 10){
            CDadosCarregados.setError(getErrorState(tempVars), -6, "Invalid DLL ID!\r\n" +
                    "ID: " + CUtil.IntToString(id), "1.800", actionParamsType.actionId);
            return;
        }

        id--;

        // ok unload library

        if (NativeDll.FreeLibrary(CDadosCarregados.m_dllInstance[id]) == false){
            String dllError = NativeDll.GetLastError();
            CDadosCarregados.setError(getErrorState(tempVars), -802, "Error Unloading DLL!\r\n" + dllError, "1.801",
                    actionParamsType.actionId);
        }
        else{
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }

        CDadosCarregados.m_dllInstance[id] = 0;
    }

    int readFieldType(String table, String fieldName, String actionCode){

        String sentence;
        String field;

        sentence = "Select TBCTYP From " + actionCode + "MFTBC, " + actionCode + "MFTAB Where " +
                "TABTAB = '" + escapeSqlLiteral(table) + "' And TABIDO = TBCIDO And TBCCOL = '" +
                escapeSqlLiteral(fieldName) + "'";

        CDataBaseRecordset dbcRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        if ((dbcRecordset.Execute(sentence)) == false){ // error reading DBC

            String s;

            s = "Error reading the tables from the Data Base!\r\n" + dbcRecordset.m_errorMsg;
            CUtil.MessageBox(s, this);
            dbcRecordset.FreeMemory();
            return -1;
        }

        dbcRecordset.MoveFirst();

        if (dbcRecordset.IsEOF() == false){

            field = dbcRecordset.GetFieldValueString(0);
            dbcRecordset.FreeMemory();
            return CUtil.StringToInt(field);
        }
        else{

            CUtil.MessageBox("The table doesn\u2019t exist in the Data Base!", this);

            dbcRecordset.FreeMemory();
            return -1;
        }
    }

    // doubles single quotes so the value can be embedded in a SQL string literal
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("'", "''");
    }

    void initM3Scanner(ActionParametersType actionParamsType, TempVars tempVars){

        CDadosCarregados.m_m3ScanInterface.UninitAPI();

        CDadosCarregados.m_m3ScanInterface = new CM3ScanInterface();

        int retVal = CDadosCarregados.m_m3ScanInterface.InitAPI(CDadosCarregados.m_firstForm);

        if (retVal != 0){

            CDadosCarregados.setError(getErrorState(tempVars), retVal, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1909",
                    actionParamsType.actionId);
            return;
        }

        // store the used device id
        CDadosCarregados.m_barcodeDevice = 10;

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void setPidionParameter(ActionParametersType actionParamsType, TempVars tempVars) {

        if (CDadosCarregados.m_pidionScanInterface != null) {

            CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);

            int retVal;
            String paramName;
            String paramValue;
            String paramType;

            paramName = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            paramValue = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            paramType = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            retVal = CDadosCarregados.m_pidionScanInterface.SetParameter(paramName, paramValue, paramType);

            if (retVal != 0) {

                CDadosCarregados.setError(getErrorState(tempVars), retVal,
                        CDadosCarregados.m_pidionScanInterface.lastError, "1.2951",
                        actionParamsType.actionId);
                return;
            }

            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else {

            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Scanner not connected!", "1.2952", actionParamsType.actionId);
        }
    }

    void readVoiceWord(ActionParametersType actionParamsType, TempVars tempVars){

        if (!CDadosCarregados.m_useASR){
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        if (!CDadosCarregados.m_useTTS){
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String profileName = CalculaExpressaoStr(token.GetNextToken(), tempVars);
        String wordList = token.GetNextToken();
        String wordField = token.GetNextToken();
        String sRepetitions = token.GetNextToken();
        int repetitions;
        sRepetitions = CalculaExpressaoNum(sRepetitions, tempVars);
        repetitions = CUtil.StringToInt(sRepetitions);

        String sTestFirst = token.GetNextToken();
        boolean testFirst;
        String allLanguages;
        final String instSep = String.valueOf('\u0007');

        sTestFirst = CalculaExpressaoNum(sTestFirst, tempVars);
        testFirst = (CUtil.StringToInt(sTestFirst) == 1) ? true : false;

        wordList = wordList.trim();

        CMyToken token2 = new CMyToken(wordList, actionParamSubListSeparator);

        allLanguages = "";
        while (token2.HasTokens() == true){

            // for each block of words in a different language

            CMyToken token3 = new CMyToken(token2.GetNextToken(), actionParamSubListItemSeparator);

            String sLanguage;
            String languageWords;

            sLanguage = token3.GetNextToken();
            languageWords = token3.GetNextToken();

            // try to match the language codes

            CMyToken token4;
            String localWords;
            token3 = new CMyToken(sLanguage, instSep);
            token4 = new CMyToken(languageWords, instSep);
            localWords = "";

            while (token3.HasTokens() == true){

                String languageCode = token3.GetNextToken();
                localWords = token4.GetNextToken();

                if (CUtil.StringToInt(languageCode) == CDadosCarregados.m_ASR_TTS.audioLevel){
                    break;
                }
            }

            if (allLanguages.equals("")) allLanguages = localWords;
            else allLanguages += actionParamSubListSeparator + localWords;
        }

        if (allLanguages.equals("")){
            CDadosCarregados.setError(getErrorState(tempVars), -1105, "No words specified!",
                    "1.350", actionParamsType.actionId);
            return;
        }

        StringP recognizedWord = new StringP("");

        String retVal = CDadosCarregados.m_ASR_TTS.recognizeWord(profileName, allLanguages, recognizedWord, repetitions, testFirst);

        if (!retVal.equals("")){

            CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode,
                    retVal, "1.351;" + CDadosCarregados.m_ASR_TTS.errorSource,
                    actionParamsType.actionId);
            return;
        }

        SetTarget(wordField, recognizedWord.m_str, true, true, tempVars);

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void readDatalogicScan(ActionParametersType actionParamsType, TempVars tempVars){

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String barcodeField = token.GetNextToken();
        String barcodeTypeField = token.GetNextToken();
        String sTimeout = token.GetNextToken();
        int timeout;
        sTimeout = CalculaExpressaoNum(sTimeout, tempVars);
        timeout = CUtil.StringToInt(sTimeout);

        String sEnable = token.GetNextToken();
        boolean enable;

        sEnable = CalculaExpressaoNum(sEnable, tempVars);
        enable = (CUtil.StringToInt(sEnable) == 1) ? true : false;

        if (CDadosCarregados.m_datalogicScanInterface != null){

            int retVal;

            StringP sBarcodeValue = new StringP("");
            IntP barcodeType = new IntP(0);

            retVal = CDadosCarregados.m_datalogicScanInterface.waitForScan(timeout, enable, sBarcodeValue, barcodeType);

            if (retVal != 0){

                CDadosCarregados.setError(getErrorState(tempVars), retVal,
                        CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1409",
                        actionParamsType.actionId);

                return;
            }

            // update the respective fields

            SetTarget(barcodeField, sBarcodeValue.m_str, true, true, tempVars);
            SetTarget(barcodeTypeField, CUtil.IntToString(barcodeType.value), true, false, tempVars);

            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else {

            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Scanner not connected!", "1.2234", actionParamsType.actionId);
        }
    }

    int getControlItemCount(int controlKey, CMyContainerItems containerItems, boolean checkLoading,
                                      IntP errState) {

        CKControl pControl;
        int count;
        int localControlType;

        pControl = containerItems.findControlByKey(controlKey);

        count = -1;

        if (pControl != null) {

            localControlType = pControl.m_controlType;

            if (localControlType == 8) {
                count = ((CMyListBox) pControl).GetCount();
            } else if (localControlType == 6) {
                count = ((CMyCombo) pControl).GetCount();
            } else if (localControlType == 4) {
                count = ((CMyRadioGroup) pControl).GetCount();
            } else if (localControlType == 9) {

                if (checkLoading && ((CMyListCtrl) pControl).loading) {
                    // cannot access item count because listview is busy loading
                    errState.value = 1;
                    return -1;
                } else
                    count = ((CMyListCtrl) pControl).getRowCount();

            } else if (localControlType == 13) {

                if (checkLoading && ((CMyLooper) pControl).isLoading()) {

                    errState.value = 1;
                    return -1;
                } else
                    count = ((CMyLooper) pControl).getItemCount();

            }
        }

        return count;
    }

    void disableM3Scanner(ActionParametersType actionParamsType, TempVars tempVars){

        int retVal;

        retVal = CDadosCarregados.m_m3ScanInterface.SetEnabled(false);

        if (retVal != 0){
            CDadosCarregados.setError(getErrorState(tempVars), retVal, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1913",
                    actionParamsType.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void readPointMobileScan(ActionParametersType actionParamsType, TempVars tempVars){

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String barcodeField = token.GetNextToken();
        String barcodeTypeField = token.GetNextToken();
        String sTimeout = token.GetNextToken();
        int timeout;
        sTimeout = CalculaExpressaoNum(sTimeout, tempVars);
        timeout = CUtil.StringToInt(sTimeout);

        String sEnable = token.GetNextToken();
        boolean enable;

        sEnable = CalculaExpressaoNum(sEnable, tempVars);
        enable = (CUtil.StringToInt(sEnable) == 1) ? true : false;

        int retVal;

        StringP barcodeValue = new StringP("");
        IntP barcodeType = new IntP(0);

        retVal = CDadosCarregados.m_pointMobileScanInterface.scanWithTimeout(timeout, enable, barcodeValue, barcodeType);

        if (retVal != 0){

            CDadosCarregados.setError(getErrorState(tempVars), retVal,
                    CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg,
                    "1.2194", actionParamsType.actionId);
            return;
        }

        SetTarget(barcodeField, barcodeValue.m_str, true, true, tempVars);
        SetTarget(barcodeTypeField, CUtil.IntToString(barcodeType.value), true, false, tempVars);

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void enableUnitechScanner(ActionParametersType actionParamsType, TempVars tempVars){

        int retVal;
        String postamble;
        String preamble;
        CUnitechScanInterface scanInterface;

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        preamble = token.GetNextToken();
        postamble = token.GetNextToken();

        scanInterface = CDadosCarregados.m_unitechScanInterface;

        if (scanInterface != null){

            retVal = scanInterface.SetEnabled(true, preamble, postamble);

            if (retVal != 0){
                CDadosCarregados.setError(getErrorState(tempVars), retVal,
                        CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(),
                        "1.1407", actionParamsType.actionId);
                return;
            }

            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else {

            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Scanner not connected!", "1.2230", actionParamsType.actionId);
        }
    }

    public int PixelToTerminalUnit(int pixels, int direction, int terminalUnit){

        if (CDadosCarregados.m_projectTerminalUnit == 3){

            int dir;
            long res;

            if (direction == 3){
                if (heightScales[terminalUnit] <= numericValues[terminalUnit]){
                    dir = 2;
                }
                else{
                    dir = 1;
                }
            }
            else{
                dir = direction;
            }

            if (dir == 2){

                res = Math.round(pixels * heightScales[terminalUnit]);
            }
            else{

                res = Math.round(pixels * numericValues[terminalUnit]);
            }

            return (int)res;
        }
        else if (CDadosCarregados.m_projectTerminalUnit == 2){

            return pixels;
        }
        else{
            long res;

            res = Math.round((pixels * CDadosCarregados.m_deviceScale));
            return (int)res;
        }
    }

    void initDatalogicScanner(ActionParametersType actionParamsType, TempVars tempVars){

        int retVal;

        // if there's a valid instance, uninit

        if (CDadosCarregados.m_datalogicScanInterface != null)
            CDadosCarregados.m_datalogicScanInterface.UninitAPI();

        try {
            // create a new instance of the datalogic interface
            CDadosCarregados.m_datalogicScanInterface = new CDatalogicScanInterface();
        }
        catch (Exception e){

            CDadosCarregados.m_datalogicScanInterface = null;

            CDadosCarregados.setError(getErrorState(tempVars), -908,
                    "Error initializing Datalogic API!\r\n" + CUtil.ExceptionMessage(e),
                    "1.1404", actionParamsType.actionId);
            return;
        }
        catch (Error er) {

            CDadosCarregados.m_datalogicScanInterface = null;

            CDadosCarregados.setError(getErrorState(tempVars), -908,
                    "Error initializing Datalogic API!\r\n" + CUtil.ExceptionMessage(er),
                    "1.2229", actionParamsType.actionId);
            return;
        }

        retVal = CDadosCarregados.m_datalogicScanInterface.InitAPI(CDadosCarregados.m_firstForm, uiHandler);

        if (retVal != 0){

            // present an error condition if there's an error initializing the API

            CDadosCarregados.setError(getErrorState(tempVars), retVal,
                    CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg,
                    "1.1403", actionParamsType.actionId);

            // drop the instance that failed to initialize
            CDadosCarregados.m_datalogicScanInterface = null;
            return;
        }
        else {
            // store the used device id
            CDadosCarregados.m_barcodeDevice = 7;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    int getControlItemValue(ActionParametersType actionParamsType, TempVars tempVars, boolean checkLoading){

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String controlID = token.GetNextToken();
        String field = token.GetNextToken();

        String command = CUtil.ExtractBetween("CTRL(", controlID, ")");
        int controlKey = CUtil.StringToInt(command);

        IntP aux = new IntP(0);

        int value = getControlItemCount(controlKey, containerItems, checkLoading, aux);

        if (aux.value != 0){
            // target control is busy
            return aux.value;
        }

        SetTarget(field, CUtil.IntToString(value), true, false, tempVars);

        return 0;
    }

    void initPointMobileScanner(ActionParametersType actionParamsType, TempVars tempVars){

        CDadosCarregados.m_pointMobileScanInterface.UninitAPI();

        CDadosCarregados.m_pointMobileScanInterface = new CPointMobileScanInterface();

        int retVal = CDadosCarregados.m_pointMobileScanInterface.InitAPI(CDadosCarregados.m_firstForm);

        if (retVal != 0){

            CDadosCarregados.setError(getErrorState(tempVars), retVal,
                    CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2188",
                    actionParamsType.actionId);
            return;
        }

        // store the used device id
        CDadosCarregados.m_barcodeDevice = 15;

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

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
					uri = getShareFileUri(CUtil.NormalizeDirSeparator(payLoadUri));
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
							CUtil.StringToInt(CalculaExpressaoNum(payloadValue, caller)));
				else
					bundle.putInt(payloadKey,
							CUtil.StringToInt(CalculaExpressaoNum(payloadValue, caller)));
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
							CUtil.StringToLong(CalculaExpressaoNum(payloadValue, caller)));
				else
					bundle.putLong(payloadKey,
							CUtil.StringToLong(CalculaExpressaoNum(payloadValue, caller)));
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
								uri = getShareFileUri(CUtil.NormalizeDirSeparator(payloadUri));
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
							uri = getShareFileUri(CUtil.NormalizeDirSeparator(payloadValue));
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
					intent.putExtra(payloadKey, (CalculaExpressaoStr(payloadValue, caller) + "\0").charAt(0));
				else
					bundle.putChar(payloadKey, (CalculaExpressaoStr(payloadValue, caller) + "\0").charAt(0));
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
						startActivityForResult(intent, CDadosCarregados.REQUEST_RUN_PROCESS);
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
									startActivityForResult(intentNew, CDadosCarregados.REQUEST_RUN_PROCESS);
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


    /**
     * Resets both counters and every non-null header part, then fills parts 1 to 3 and hands off
     * to buildSqlFromControls. Part 4 is only cleared here. A null part is skipped, so callers can
     * ask for only the insert or only the update header.
     */
    boolean buildSqlHeaders(
			String id,
            String entityMapName,
            boolean setSyncFlag,
            CDadosCarregados.DBType dbtype,
            boolean bQuoteTableNames,
            StringP sqlHeaderPart1,
            StringP sqlHeaderPart2,
            StringP sqlHeaderPart3,
			StringP sqlHeaderPart4,
            IntP nInsertCols,
            IntP nUpdateCols,
            ActionParametersType param,
            TempVars vars)
		{
		nInsertCols.value = 0;
		nUpdateCols.value = 0;

		if (sqlHeaderPart1 != null)
			sqlHeaderPart1.m_str = "";
		if (sqlHeaderPart2 != null)
			sqlHeaderPart2.m_str = "";
		if (sqlHeaderPart3 != null)
			sqlHeaderPart3.m_str = "";
		if (sqlHeaderPart4 != null)
			sqlHeaderPart4.m_str = "";

		// The sync column is added only when setSyncFlag is set and the database is not SQLite. In
		// every other case the headers start with an empty column list.
		if (!setSyncFlag || dbtype == CDadosCarregados.DBType.SQLITE)
			{
			if (sqlHeaderPart1 != null)
				{
				// For example, id "s." and entityMapName "Orders" give Insert Into s."Orders" (
				// when quoted, and Insert Into s.Orders ( when not.
				if (bQuoteTableNames)
					sqlHeaderPart1.m_str = "Insert Into " + id + "\"" + entityMapName + "\" (";
				else
					sqlHeaderPart1.m_str = "Insert Into " + id + entityMapName + " (";
				}
			if (sqlHeaderPart2 != null)
				sqlHeaderPart2.m_str = " Values(";
			if (sqlHeaderPart3 != null)
				{
				if (bQuoteTableNames)
					sqlHeaderPart3.m_str = "Update " + id + "\"" + entityMapName + "\" Set ";
				else
					sqlHeaderPart3.m_str = "Update " + id + entityMapName + " Set ";
				}
			}
		else
			{
			// In this branch the table name is always quoted, whatever bQuoteTableNames says. The
			// column list already holds M_SYN and the values list holds 'N', so any column
			// appended after them needs a leading comma to stay valid SQL.
			if (sqlHeaderPart1 != null)
				{
				// "Insert Into x (M_SYN"
				sqlHeaderPart1.m_str = "Insert Into " + id + "\"" + entityMapName + "\"" + " (M_SYN";
				}
			if (sqlHeaderPart2 != null)
				{
				// " Values('N'"
				sqlHeaderPart2.m_str = " Values('N'";
				}
			if (sqlHeaderPart3 != null)
				{
				// "Update x Set M_SYN = 'N'"
				sqlHeaderPart3.m_str = "Update " + id + "\"" + entityMapName + "\"" + " Set M_SYN = 'N'";
				}
			}
		
		return buildSqlFromControls(
				id,
				entityMapName,
				setSyncFlag,
				dbtype,
				bQuoteTableNames,
				containerItems,
				sqlHeaderPart1,
				sqlHeaderPart2,
				sqlHeaderPart3,
				sqlHeaderPart4,
				nInsertCols,
				nUpdateCols,
				param,
				vars);
		}


	/**
	 * Parameters are the codes target, the count target and a separator expression. Codes are
	 * joined into one string and only non-zero codes are counted. For example, codes {5, 0, 7}
	 * with separator "," store "5,7" and a count of 2.
	 */
	void readUnitechCodes(ActionParametersType param, TempVars vars)
		{
		String result = "";
		CMyToken tokens = new CMyToken(getActionParams(param), actionParamSeparator);
		String codesVar = tokens.GetNextToken();
		String countVar = tokens.GetNextToken();
		String parmExpr = tokens.GetNextToken();
		
		String separator = CUtil.UnescapeString(CalculaExpressaoStr(parmExpr, vars));
		// An expression that evaluates to empty falls back to a carriage return, so codes are
		// never run together.
		if (separator.equals(""))
			separator = "\r";
		
		if (CDadosCarregados.m_unitechScanInterface != null)
			{
			IntAP codes = new IntAP(null);

			IntP codesLen = new IntP(0);
			int rc = CDadosCarregados.m_unitechScanInterface.getSupportedSymbologies(codes, codesLen);
			// When getCodes fails, both targets are left unchanged.
			if (rc != 0)
				{
				CDadosCarregados.setError(getErrorState(vars), rc, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1411", param.actionId);
				return;
				}
			
			int counter = 0;
			
			int i;
			for (i = 0; i < codesLen.value; i++) 
				{
				// zero entries are skipped
				if (codes.values[i] == 0)
					continue;
				
				// The separator goes only between codes, never before the first or after the last.
				// No codes at all give an empty string and a count of 0.
				if (counter > 0)
					result += separator;
				
				result += CUtil.IntToString(codes.values[i]);
				counter++;
				}
				
				
			SetTarget(codesVar, result, true, true, vars);
			SetTarget(countVar, CUtil.IntToString(counter), true, false, vars);
			CDadosCarregados.ClearError(getErrorState(vars));
			
			}
		else
			{
			String msg = "Scanner not connected!";
			CDadosCarregados.setError(getErrorState(vars), -912, msg, "1.2233", param.actionId);
			}
			
		}


	void disableDatalogicScanner(ActionParametersType param, TempVars vars)
		{
		// A null interface is reported with code -912, the same code the Unitech actions use.
		if (CDadosCarregados.m_datalogicScanInterface != null)
			{
			int rc = CDadosCarregados.m_datalogicScanInterface.SetEnabled(false);
			if (rc != 0)
				{
				CDadosCarregados.setError(getErrorState(vars), rc, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1408", param.actionId);
				return;
				}

			CDadosCarregados.ClearError(getErrorState(vars));
			}
		else
			{
			String msg = "Scanner not connected!";
			CDadosCarregados.setError(getErrorState(vars), -912, msg, "1.2231", param.actionId);
			}

		}


	/**
	 * The two tokens are stored as given, without expression evaluation, before the scanner is
	 * enabled. They stay stored even if enabling fails.
	 */
	void enableM3Scanner(ActionParametersType param, TempVars vars)
		{
		CMyToken tokens = new CMyToken(getActionParams(param), actionParamSeparator);

		CDadosCarregados.m_m3ScanInterface.m_scanTargetData = tokens.GetNextToken();
		CDadosCarregados.m_m3ScanInterface.m_scanTargetType = tokens.GetNextToken();

		int rc = CDadosCarregados.m_m3ScanInterface.SetEnabled(true);
		if (rc != 0)
			{
			CDadosCarregados.setError(getErrorState(vars), rc, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1912", param.actionId);
			return;
			}

		CDadosCarregados.ClearError(getErrorState(vars));
		}

	
	void disablePointMobileScanner(ActionParametersType param, TempVars vars)
		{
		int rc = CDadosCarregados.m_pointMobileScanInterface.SetEnabled(false);
		if (rc != 0)
			{
			CDadosCarregados.setError(getErrorState(vars), rc, CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2193", param.actionId);
			return;
			}

		CDadosCarregados.ClearError(getErrorState(vars));
		}


	/**
	 * Parameters are the control name, the start expression and the stop expression. If no
	 * matching control is found, nothing happens and the error struct is left untouched.
	 */
	void setEditSelection(ActionParametersType param, TempVars vars)
		{
		CMyToken tokens = new CMyToken(getActionParams(param), actionParamSeparator);

		String controlVarName = tokens.GetNextToken();
		String startPos = tokens.GetNextToken();
		String stopPos = tokens.GetNextToken();

		controlVarName = CUtil.ExtractBetween("CTRL(", controlVarName, ")");
		int controlId = CUtil.StringToInt(controlVarName);

		startPos = CalculaExpressaoNum(startPos, vars);
		stopPos = CalculaExpressaoNum(stopPos, vars);

		final int fStartPos = CUtil.StringToInt(startPos);
		final int fStopPos = CUtil.StringToInt(stopPos);

		CKControl ctrl = containerItems.findControlByKeyAndType(controlId, 2);
		final CMyEdit edit;
		if (ctrl != null)
			{
			edit = (CMyEdit) ctrl;
			
			// The selection is changed on the UI thread through uiHandler, because the EditText
			// may only be touched there.
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
			{
				@Override
				public void MyRun()
					{
					String caption = edit.GetCaption();
					// An empty caption leaves both focus and selection unchanged.
					if (caption.length() == 0)
						return;

					int startPos = fStartPos;
					int stopPos = fStopPos;

					if (edit.MyEdit.hasFocus())
						{
						Editable text = edit.MyEdit.getText();
						if (text.length() > 0)
							{
							// This replaces the first character with itself, so the text content
							// stays the same.
							text.replace(0, 1, text.subSequence(0, 1), 0, 1);
							}
						}
					else
						edit.MyEdit.requestFocus();

					// (0, -1) selects everything. A start of -1 only puts the cursor at the front,
					// whatever the stop value is.
					if (startPos == 0 && stopPos == -1)
						edit.MyEdit.selectAll();
					else if (startPos == -1)
						edit.MyEdit.setSelection(0);
					else
						{
						// Both ends are clamped to 0..caption length, and stop is raised to start
						// when it falls before it. With a caption of length 5, (3, 10) becomes (3,
						// 5) and (4, 2) becomes (4, 4).
						int start = startPos;
						int stop = stopPos;

						if (start < 0)
							start = 0;
						else if (start > caption.length())
							start = caption.length();

						if (stop < 0)
							stop = 0;
						else if (stop > caption.length())
							stop = caption.length();

						if (stop < start)
							stop = start;

						edit.MyEdit.setSelection(start, stop);
						}

					}
			});

			}
		}


	/**
	 * The parameter name and the attribute are evaluated as expressions, but the target variable
	 * name is used as given. When GetParameter fails, the target is left unchanged.
	 */
	void readUnitechParameter(ActionParametersType param, TempVars vars)
		{
		if (CDadosCarregados.m_unitechScanInterface != null)
			{
			CMyToken tokens = new CMyToken(getActionParams(param), actionParamSeparator);
			String parameter = tokens.GetNextToken();
			parameter = CalculaExpressaoStr(parameter, vars);
			String targetVar = tokens.GetNextToken();
			String strAttribute = tokens.GetNextToken();
			strAttribute = CalculaExpressaoStr(strAttribute, vars);
			
			StringP value = new StringP("");
			
			int rc = CDadosCarregados.m_unitechScanInterface.GetParameter(parameter, value, strAttribute);
			if (rc != 0)
				{
				CDadosCarregados.setError(getErrorState(vars), rc, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.2949", param.actionId);
				return;
				}
			
			SetTarget(targetVar, value.m_str, true, true, vars);
			CDadosCarregados.ClearError(getErrorState(vars));
			}	
		else
			{
			String msg = "Scanner not connected!";
			CDadosCarregados.setError(getErrorState(vars), -912, msg, "1.2950", param.actionId);
			}
		
		}

    // Builds the field list, value list, assignments and where clause of an SQL statement from the controls linked to the table
    boolean buildSqlFromControls(String formName, String fileName, boolean dbInsertRec, CDadosCarregados.DBType dbType, boolean useInsertApostrophes, CMyContainerItems containerItems,
                                 StringP fieldList, StringP valueList, StringP assignments, StringP whereStr, IntP fieldCount, IntP whereCount, ActionParametersType actionParams, TempVars actionVars) {

        // Open Recordset to read field type, mask, and if it is a key field or not
        CDataBaseRecordset recordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        String tablePrefix = CKRecordset.findTablePrefix(fileName);
        String readStr = "Select TBCTYP, TBCKEY, TBCIMK From " + tablePrefix + "MFTBC, " + tablePrefix + "MFTAB Where " + "TABTAB = '" + fileName + "' And TBCIDO = TABIDO And TBCCOL = ";

        int controlCount = containerItems.controlCount;
        CKControl[] controls = containerItems.allControls;
        String tableProperty = "";

        for(int i=0;i<controlCount;i++){    // Check on all controls in search of control linked to a field of the table
            if(controls[i].m_bdTargetFile.equalsIgnoreCase(fileName) && !controls[i].m_bdTargetField.equals("")) {
                // This control is linked to field of the table, so we add it to the SQL string
                if(recordset.Execute(readStr + "'" + controls[i].m_bdTargetField + "'")){
                    recordset.MoveFirst();
                    if(!recordset.IsEOF()){
                        // Check if we need to add a separator (',') before we add the next field
                        if(dbInsertRec && dbType != CDadosCarregados.DBType.SQLITE) {
                            if(fieldList != null) fieldList.m_str += ", ";
                            if(valueList != null) valueList.m_str += ", ";
                            if(assignments != null) assignments.m_str += ", ";
                        }
                        else if(fieldCount.value != 0) {
                            if(fieldList != null) fieldList.m_str += ", ";
                            if(valueList != null) valueList.m_str += ", ";
                            if(assignments != null) assignments.m_str += ", ";
                        }

                        // Add this field to the list of fields
                        if(useInsertApostrophes) {
                            if(fieldList != null) fieldList.m_str += "\"" + controls[i].m_bdTargetField + "\"";
                            if(assignments != null) assignments.m_str += "\"" + controls[i].m_bdTargetField + "\" = ";
                        }
                        else {
                            if(fieldList != null) fieldList.m_str += controls[i].m_bdTargetField;
                            if(assignments != null) assignments.m_str += controls[i].m_bdTargetField + " = ";
                        }


                        // Read field type
                        String fieldValue;
                        int fieldType = CUtil.StringToInt(recordset.GetFieldValueString(0));
                        if(fieldType != 1 && fieldType != 4 && fieldType != 5 && fieldType != 6) {
                            // Numeric field: an empty value is written as 0
                            fieldValue = controls[i].GetValue();
                            if(fieldValue.equals("")) fieldValue = "0";
                            else if(fieldValue.startsWith(".")) fieldValue = "0" + fieldValue;
                            if(!isNumericLiteral(fieldValue)) {
                                CDadosCarregados.setError(getErrorState(actionVars), -601, "Invalid numeric value in the control linked to the field " + controls[i].m_bdTargetField + " of the table " + controls[i].m_bdTargetFile, "1.15", getActionCode(actionParams));
                                recordset.FreeMemory();
                                return false;
                            }
                            fieldValue = fieldValue.trim();

                            if(valueList != null) valueList.m_str += fieldValue;
                            if(assignments != null) assignments.m_str += fieldValue;
                            // If this is a key field it will have to be on the WHERE clause
                            if(recordset.GetFieldValueString(1).equals("1")) {
                                if(whereStr != null) {
                                    if(whereCount.value != 0) whereStr.m_str += " And ";
                                    if(useInsertApostrophes) whereStr.m_str += " \"" + controls[i].m_bdTargetField + "\" = " + fieldValue;
                                    else whereStr.m_str += " " + controls[i].m_bdTargetField + " = " + fieldValue;
                                }
                                whereCount.value++;
                            }
                        }
                        else {
                            fieldValue = controls[i].GetValueForSQL(false);
                            // If result is empty and mandatory option was selected on this control => break
                            if (fieldValue.equals("") && controls[i].m_mandatory) {
                                CDadosCarregados.setError(getErrorState(actionVars), -302, "It is necessary to fill the control linked to the field " + controls[i].m_bdTargetField + " of the table " + controls[i].m_bdTargetFile, "1.15", getActionCode(actionParams));
                                recordset.FreeMemory();
                                return false;
                            }
                            if(!dbInsertRec) {
                                // Read table property and adjust the value to it
                                tableProperty = recordset.GetFieldValueString(2);
                                if(fieldType == 4) fieldValue = CUtil.UnformatDate(fieldValue, tableProperty);
                                else if(fieldType == 5) fieldValue = CUtil.UnformatTime(fieldValue, tableProperty);
                                else if(fieldType == 6) fieldValue = CUtil.UnformatDateTime(fieldValue, tableProperty);
                            }
                            if(fieldType != 1 && (fieldType != 4 && fieldType != 5 && fieldType != 6 || !dbInsertRec && tableProperty.indexOf('(') >= 0 && tableProperty.indexOf(')') >= 0)) {
                                // Values without apostrophes
                                if (valueList != null) valueList.m_str += fieldValue;
                                if (assignments != null) assignments.m_str += fieldValue;
                            }
                            else {
                                // Other values are delimited by apostrophes
                                if(valueList != null) valueList.m_str += "'" + fieldValue + "'";
                                if(assignments != null) assignments.m_str += "'" + fieldValue + "'";
                            }

                            // If this is a key field it will have to be on the WHERE clause
                            if(recordset.GetFieldValueString(1).equals("1")) {
                                if(whereStr != null) {
                                    if(whereCount.value != 0) whereStr.m_str += " And ";
                                    if(fieldType != 1 && (fieldType != 4 && fieldType != 5 && fieldType != 6 || !dbInsertRec && tableProperty.indexOf('(') >= 0 && tableProperty.indexOf(')') >= 0)) {
                                        if(useInsertApostrophes) whereStr.m_str += " \"" + controls[i].m_bdTargetField + "\" = " + fieldValue;
                                        else whereStr.m_str += " " + controls[i].m_bdTargetField + " = " + fieldValue;
                                    }
                                    else {
                                        if(useInsertApostrophes) whereStr.m_str += " \"" + controls[i].m_bdTargetField + "\" = '" + fieldValue + "'";
                                        else whereStr.m_str += " " + controls[i].m_bdTargetField + " = '" + fieldValue + "'";
                                    }
                                }
                                whereCount.value++;
                            }
                        }
                        fieldCount.value++;
                    }
                    else {
                        // Field not found in the opened table
                        CDadosCarregados.setError(getErrorState(actionVars), -409, "There is no field " + controls[i].m_bdTargetField + " on the table " + fileName, "1.16", getActionCode(actionParams));
                        recordset.FreeMemory();
                        return false;
                    }
                }
                else {
                    // Error reading the fields of the table
                    CDadosCarregados.setError(getErrorState(actionVars), -408, "Error reading the fields from the table " + fileName, "1.14", getActionCode(actionParams));
                    recordset.FreeMemory();
                    return false;
                }
            }
        }

        // Build from sections
        int scrollAreaCount = containerItems.scrollAreaCount;
        CMyScrollArea[] containerScrollArea = containerItems.scrollAreas;
        for (int i = 0; i < scrollAreaCount; i++) {
            for (int j = 0; j < containerScrollArea[i].m_nSections; j++) {
                // Build fields
                if(!buildSqlFromControls(formName, fileName, dbInsertRec, dbType, useInsertApostrophes, containerScrollArea[i].m_sections[j].m_sectionItems, fieldList, valueList, assignments, whereStr, fieldCount, whereCount, actionParams, actionVars)) {
                    recordset.FreeMemory();
                    return false;
                }
            }
        }

        // Build from TabCtrls
        int tabCtrlCount = containerItems.tabCtrlCount;
        CMyTabCtrl[] containerTabCtrl = containerItems.tabCtrls;
        for (int i = 0; i < tabCtrlCount; i++) {
            for (int j = 0; j < containerTabCtrl[i].m_nTabs; j++) {
                // Build Fields
                if(!buildSqlFromControls(formName, fileName, dbInsertRec, dbType, useInsertApostrophes, containerTabCtrl[i].m_tabs[j].m_tabItems, fieldList, valueList, assignments, whereStr, fieldCount, whereCount, actionParams, actionVars)) {
                    recordset.FreeMemory();
                    return false;
                }
            }
        }

        // Build from Loopers
        int loopCount = containerItems.looperCount;
        CMyLooper[] loopList = containerItems.loopers;
        for(int i=0;i<loopCount; i++) {
            CMyContainerItems loopForm = loopList[i].getSelectedItem();
            if(loopForm != null) {
                // Build Fields
                if(!buildSqlFromControls(formName, fileName, dbInsertRec, dbType, useInsertApostrophes, loopForm, fieldList, valueList, assignments, whereStr, fieldCount, whereCount, actionParams, actionVars)) {
                    recordset.FreeMemory();
                    return false;
                }
            }
        }

        recordset.FreeMemory();
        // SQL string has been built correctly
        return true;
    }

    private static boolean isNumericLiteral(String value) {
        return value.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    }

    void scanBarcodesToTargets(ActionParametersType actionParams, TempVars actionVars){
        CMyToken t = new CMyToken(getActionParams(actionParams), actionParamSeparator);
        String varPort = t.GetNextToken();
        String varReceived = t.GetNextToken();
        String separator = CUtil.UnescapeString(CalculaExpressaoStr(t.GetNextToken(), actionVars));
        String strBarcodes = "";

        if(separator.equals("")) separator = "\r";
        int nBarcodes = 0;
        int readCount;
        IntAP intBcReadOut = new IntAP(null);
        IntP nBytesRead = new IntP(0);

        readCount = CDadosCarregados.m_m3ScanInterface.getEnabledSymbologies(intBcReadOut, nBytesRead);
        if(readCount != 0){
            CDadosCarregados.setError(getErrorState(actionVars), readCount, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1916", actionParams.actionId);
            return;
        }

        for(int i=0; i < nBytesRead.value; i++) {
            if(intBcReadOut.values[i] != 0) {
                if(nBarcodes > 0) strBarcodes += separator;
                strBarcodes += CUtil.IntToString(intBcReadOut.values[i]);
                nBarcodes++;
            }
        }
        SetTarget(varPort, strBarcodes, true, true, actionVars);
        SetTarget(varReceived, CUtil.IntToString(nBarcodes), true, false, actionVars);
        CDadosCarregados.ClearError(getErrorState(actionVars));
    }

    boolean connectBarcodeScanner(ActionParametersType actionParams, TempVars actionVars, String urlUuid, CSerialBarcodeScanner.ConnectionType connectionType, String scannerId, int destPort, int m3SelBaudRate, String m3SelDataBits, int handShaking, String m3SelParity, boolean debugInfo){
        if(CDadosCarregados.m_serialBarcodeScanner != null)  {
            CDadosCarregados.m_serialBarcodeScanner.Disconnect(); // Close present interface
            CDadosCarregados.m_serialBarcodeScanner = null;
        }

        CSerialBarcodeScanner serialBarcodeScanner = new CSerialBarcodeScanner();
        int connectCode;
        if(connectionType == CSerialBarcodeScanner.ConnectionType.BLUETOOTH) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !requestSinglePermission("android.permission.BLUETOOTH_CONNECT")) {
                CDadosCarregados.setError(getErrorState(actionVars), -20, "User did not give permission to perform bluetooth connect!", "1.3045", actionParams.actionId);
                return false;
            }
            connectCode = serialBarcodeScanner.ConnectBT(scannerId, urlUuid, debugInfo, 3);
        }
        else if(connectionType == CSerialBarcodeScanner.ConnectionType.SOCKET) {
            connectCode = serialBarcodeScanner.ConnectSocket(scannerId, destPort, urlUuid, debugInfo);
        }
        else {// Serial connection
            boolean isDeviceId;
            int baudrate;
            int bit;
            String parityStr;
            if(destPort < 0) {
                isDeviceId = true;
                destPort = destPort * -1;
                baudrate = bit = 0;
                parityStr = "";
            }
            else {
                isDeviceId = false;
                if(m3SelBaudRate == 1) baudrate = 110;
                else if(m3SelBaudRate == 2) baudrate = 300;
                else if(m3SelBaudRate == 3) baudrate = 600;
                else if(m3SelBaudRate == 4) baudrate = 1200;
                else if(m3SelBaudRate == 5) baudrate = 2400;
                else if(m3SelBaudRate == 6) baudrate = 4800;
                else if(m3SelBaudRate == 7) baudrate = 9600;
                else if(m3SelBaudRate == 8) baudrate = 14400;
                else if(m3SelBaudRate == 9) baudrate = 19200;
                else if(m3SelBaudRate == 10) baudrate = 38400;
                else if(m3SelBaudRate == 11) baudrate = 56000;
                else if(m3SelBaudRate == 12) baudrate = 57600;
                else if(m3SelBaudRate == 13) baudrate = 115200;
                else if(m3SelBaudRate == 14) baudrate = 128000;
                else if(m3SelBaudRate == 15) baudrate = 256000;
                else {
                    CDadosCarregados.setError(getErrorState(actionVars), -601, "Invalid baud rate specified!", "1.2169", actionParams.actionId);
                    return false;
                }
                if(m3SelDataBits.equals("1")) bit = 7;
                else if(m3SelDataBits.equals("2")) bit = 8;
                else {
                    CDadosCarregados.setError(getErrorState(actionVars), -601, "Invalid data bits specified!", "1.2170", actionParams.actionId);
                    return false;
                }
                if(m3SelParity.equals("1")) parityStr = "NONE";
                else if(m3SelParity.equals("2")) parityStr = "EVEN";
                else if(m3SelParity.equals("3")) parityStr = "ODD";
                else {
                    CDadosCarregados.setError(getErrorState(actionVars), -601, "Invalid parity specified!", "1.2171", actionParams.actionId);
                    return false;
                }
            }

            connectCode = serialBarcodeScanner.ConnectSerial(((scannerId.equals("")) ? CUtil.GetSerialPortDeviceString(destPort) : scannerId), baudrate, bit, handShaking, parityStr, isDeviceId, urlUuid, debugInfo, 3);
        }

        if(connectCode != 0) {
            CDadosCarregados.setError(getErrorState(actionVars), connectCode, "Error connecting to scanner!" + "\r\n" + serialBarcodeScanner.m_lastErrorMsg, "1.2172", actionParams.actionId);
            return false;
        }

        CDadosCarregados.m_serialBarcodeScanner = serialBarcodeScanner;
        CDadosCarregados.ClearError(getErrorState(actionVars));
        return true;
    }
	


	void sendScanData(ActionParametersType action, TempVars v) {
		String str;
		int [] opos;
		
		CMyToken actionParams = new CMyToken(getActionParams(action), actionParamSeparator);
		// The first parameter is not used here; the second is evaluated to the CR-separated list
		// of codes.
		actionParams.GetNextToken(); // skip first parameter
		str = CalculaExpressaoStr(actionParams.GetNextToken(), v);
		
		if (CDadosCarregados.m_unitechScanInterface != null) {
			
	  		// One slot per carriage return plus one holds every token. Empty tokens are skipped,
	  		// so i2 may end up smaller; for "12\r\r34" there are 3 slots, codes {12, 34} and i2 =
	  		// 2.
	  		opos = new int[CUtil.CountChars(str, (char) 13)+1];
			CMyToken tk2 = new CMyToken(str, "\r");
			int i2=0;
				
			// Extract each numeric code
			while (tk2.HasTokens() && i2<opos.length) {
				str = tk2.GetNextToken();
				if (str.equals("")) continue;
				opos[i2++] = CUtil.StringToInt(str);
			}
			// Only the first i2 entries are filled, so the count is passed with the array.
			int result = CDadosCarregados.m_unitechScanInterface.enableSymbologies(opos, i2);
			
			if (result != 0) {
				CDadosCarregados.setError(getErrorState(v), result, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1410", action.actionId);
				return;
			}			
			
		} else {
			CDadosCarregados.setError(getErrorState(v), -912, "Scanner not connected!", "1.2232", action.actionId);
			return;
		}
		
		CDadosCarregados.ClearError(getErrorState(v));
	}	
	

    public void ScrollArea_SetSectionProperty(ActionParametersType action, TempVars v) {
		CMyToken actionParams = new CMyToken(getActionParams(action), actionParamSeparator);
		// section control key
		String smt = CUtil.ExtractBetween("CTRL(", actionParams.GetNextToken(), ")");
		final int controlKey = CUtil.StringToInt(smt);

		// section index
		smt = CUtil.ExtractBetween("SEC_IND(", actionParams.GetNextToken(), ")");	
		smt = CalculaExpressaoNum(smt, v);
		final int section = CUtil.StringToInt(smt);
		
		// property to set
		smt = CalculaExpressaoNum(actionParams.GetNextToken(), v);
		final int property = CUtil.StringToInt(smt);	
		
		// The value token is consumed for every property so that the token position stays the same
		// whatever branch follows.
		String value = actionParams.GetNextToken(); // always read the next parameter

		// parameter
		int intParam = 0;
		final String strParam;
		// Visible and Size take a number; the raw text is also kept. Every other property is
		// evaluated as a string.
		if (property == 1 || property == 3) { // "Visible" or "Size"
			strParam = value;
			intParam = CUtil.StringToInt(CalculaExpressaoNum(value, v));
		} else { // other properties take a string, e.g. "Color"
			strParam = CalculaExpressaoStr(value, v);
		}		
	    
		// 15: control type of scroll areas
		final CMyScrollArea area = (CMyScrollArea)containerItems.findControlByKeyAndType(controlKey, 15);
		
		// If no scroll area matches the key, nothing changes and the error state is left as it
		// was.
		if (area != null) {
	    	final int numeric = intParam;
	    	final String text = strParam;
	    	
	        // Values are copied into finals so the UI-thread runnable can capture them. Property
	        // values other than 1, 3 and 6 are ignored.
	        CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
	    		public void MyRun() {
	    			if (property == 1) { // "Visible" -> yes, no
	    				area.SetSectionVisible(section, (numeric == 1));
	    			} else 
	    			if (property == 3) { // "Size"
	    				area.SetSectionSize(section, numeric);
	    			} else 
	    			if (property == 6) { // "Color"
	    				area.SetSectionBackgroundColor(section, text);
	    			}	    			
	        	}
	        });	    	
		}
	    
	}	
   
	/* Disables a sensor or turns off the GPS receiver */
	public void SensorDisable(ActionParametersType action, TempVars v) {
		// get sensor type
		final CMyToken actionParams = new CMyToken(getActionParams(action), actionParamSeparator);
		String smt = actionParams.GetNextToken();
		smt = CalculaExpressaoNum(smt, v);
		int val = CUtil.StringToInt(smt);		
		final CMySensorManager.SensorType sensorType = CMySensorManager.getSensorType(val);
		
		// With no sensor manager there is nothing registered to close, so the method falls through
		// and clears the error.
		if (CDadosCarregados.m_sensorManager == null) {
			// well, everything connected to the manager is already closed then
			// no need to proceed
		} else 
		if (sensorType == CMySensorManager.SensorType.UNDEFINED) {
			// unrecognized Sensor Type!
			CDadosCarregados.setError(getErrorState(v), -1, "Unrecognized Sensor Type parameter!", "1.2069", action.actionId);
			return;
		} else 
		if (sensorType == CMySensorManager.SensorType.Accelerometer) {
			// Every UnRegister call returns an empty string on success and an error message
			// otherwise.
			smt = CDadosCarregados.m_sensorManager.UnRegisterAccelerometerSensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2070", action.actionId);
				return;					
			}

			
		} else 
		if (sensorType == CMySensorManager.SensorType.Gyroscope) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterGyroscopeSensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2071", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Magnetic) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterMagneticFieldSensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2072", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Orientation) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterOrientationSensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2073", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Proximity) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterProximitySensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2074", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.AmbientTemperature) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterAmbientTemperatureSensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2075", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Light) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterLightSensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2076", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.AtmosphericPressure) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterAtmosphericPressureSensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2077", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.RelativeHumidity) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterRelativeHumiditySensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2078", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Activity) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterActivitySensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2079", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Pedometer) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterPedometerSensor();
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2080", action.actionId);
				return;					
			}
		} else 
		if (sensorType == CMySensorManager.SensorType.Location) {
			smt = CDadosCarregados.m_sensorManager.UnRegisterLocationSensor(this);
			
			if (!smt.equals("")) {
				// Failed to close sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2269", action.actionId);
				return;					
			}		
		}
	
		// all good
		CDadosCarregados.ClearError(getErrorState(v));
		
	}
	
	/* Enables a sensor or turns on the GPS receiver */
	public void SensorEnable(ActionParametersType action, TempVars v) {
		// get sensor type
		final CMyToken actionParams = new CMyToken(getActionParams(action), actionParamSeparator);
		String smt = actionParams.GetNextToken();
		smt = CalculaExpressaoNum(smt, v);
		int val = CUtil.StringToInt(smt);
		final CMySensorManager.SensorType sensorType = CMySensorManager.getSensorType(val);
		
		// get delay/rate
		smt = actionParams.GetNextToken();
		smt = CalculaExpressaoNum(smt, v);
		final int delayRate = CUtil.StringToInt(smt);
		
		// get fast speed (if any)
		smt = actionParams.GetNextToken();
		smt = CalculaExpressaoNum(smt, v);
		final boolean fastestSpeed;
		// Only the value 1 turns fastest speed on.
		if (CUtil.StringToInt(smt) == 1) fastestSpeed = true;
			else fastestSpeed = false;
			
		// The manager is created on first enable and shared through CDadosCarregados.
		if (CDadosCarregados.m_sensorManager == null) {
			CDadosCarregados.m_sensorManager = new CMySensorManager();
		}
		
		if (sensorType == CMySensorManager.SensorType.UNDEFINED) {
			// unrecognized Sensor Type!
			CDadosCarregados.setError(getErrorState(v), -1, "Unrecognized Sensor Type parameter!", "1.2057", action.actionId);
			return;
		} else 
		if (sensorType == CMySensorManager.SensorType.Accelerometer) {
			
			// The remaining tokens are consumed in the order each Register call lists them. The
			// first extra accelerometer parameter is evaluated as a number; the rest are passed
			// raw.
			smt = CDadosCarregados.m_sensorManager.RegisterAccelerometerSensor(this,
					delayRate, fastestSpeed, CUtil.StringToDouble(CalculaExpressaoNum(actionParams.GetNextToken(), v)),
					actionParams.GetNextToken(), actionParams.GetNextToken(), actionParams.GetNextToken(), 
					actionParams.GetNextToken(), actionParams.GetNextToken(),
					actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2058", action.actionId);
				return;					
			}

			
		} else 
		if (sensorType == CMySensorManager.SensorType.Gyroscope) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterGyroscopeSensor(this, delayRate, fastestSpeed,
					actionParams.GetNextToken(), actionParams.GetNextToken(), actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2059", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Magnetic) {			

			smt = CDadosCarregados.m_sensorManager.RegisterMagneticFieldSensor(this, 
					delayRate, fastestSpeed, actionParams.GetNextToken(), actionParams.GetNextToken(),
					actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2060", action.actionId);
				return;
			}
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Orientation) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterOrientationSensor(this, delayRate, fastestSpeed,
					actionParams.GetNextToken(), actionParams.GetNextToken(), actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2061", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Proximity) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterProximitySensor(this, delayRate, actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2062", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.AmbientTemperature) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterAmbientTemperatureSensor(this, delayRate, actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2063", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Light) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterLightSensor(this, delayRate, actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2064", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.AtmosphericPressure) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterAtmosphericPressureSensor(this, delayRate, actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2065", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.RelativeHumidity) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterRelativeHumiditySensor(this, delayRate, actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2066", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Activity) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterActivitySensor(this, delayRate, actionParams.GetNextToken(),
					actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2067", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Pedometer) {
			
			smt = CDadosCarregados.m_sensorManager.RegisterPedometerSensor(this, delayRate, actionParams.GetNextToken());
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2068", action.actionId);
				return;					
			}
			
			
		} else 
		if (sensorType == CMySensorManager.SensorType.Location) {			

			// Location reads its own rate and mode settings after the common delay. Only the rate,
			// the faster flag and the two mode strings are evaluated here.
			final int loc_delayRate = CUtil.StringToInt(CalculaExpressaoNum(actionParams.GetNextToken(), v));
			String loc_dist = actionParams.GetNextToken();
			String loc_sats = actionParams.GetNextToken();
			String loc_acc = actionParams.GetNextToken();
			String loc_lockN = actionParams.GetNextToken();
			String loc_lockS = actionParams.GetNextToken();
			String loc_idleTime = actionParams.GetNextToken();
			String loc_faster = actionParams.GetNextToken();
			final boolean faster = (CUtil.StringToInt(CalculaExpressaoNum(loc_faster, v)) == 1);
			final String loc_normal = CalculaExpressaoStr(actionParams.GetNextToken(), v);
			final String loc_powerSaving = CalculaExpressaoStr(actionParams.GetNextToken(), v);
		
			smt = CDadosCarregados.m_sensorManager.RegisterLocationSensor(this, delayRate, loc_delayRate, faster, loc_normal,
					loc_powerSaving, loc_dist, loc_sats, loc_acc, loc_lockN, loc_lockS, loc_idleTime);
			
			if (!smt.equals("")) {
				// Failed to connect to sensors
				CDadosCarregados.setError(getErrorState(v), -1, smt, "1.2268", action.actionId);
				return;					
			}
			
			
		}		

		// all good
		CDadosCarregados.ClearError(getErrorState(v));

	}	
    
    public void SetScrollPosition(ActionParametersType action, TempVars v) {
		CMyToken actionParams = new CMyToken(getActionParams(action), actionParamSeparator);
		int ind = CUtil.StringToInt(CalculaExpressaoNum(actionParams.GetNextToken(), v));
		final int position = CUtil.StringToInt(CalculaExpressaoNum(actionParams.GetNextToken(), v));

	    // Index 1 means vertical scrolling; any other value means horizontal.
	    if (ind == 1) {
	    	// Vertical scroll
	    	if (!allowPan) {
	    		CDadosCarregados.setError(getErrorState(v), -311, "Vertical scroll not active on this form!", "1.1120", action.actionId);
	    		return;
	    	}
	    	
	    	CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				public void MyRun() {
		    		ViewGroup vp;
			        ScrollView x;
			    	
			        try {
				        // The content view's first child is expected to be the ScrollView. A
				        // missing view or a wrong type leaves the position unchanged without
				        // reporting an error.
				        vp = (ViewGroup)findViewById(android.R.id.content); // get content holder
				    	x=(ScrollView)vp.getChildAt(0); // get Scroll view
				        if (x == null) return;
			        } catch (Exception e) {
			        	return;
			        }
			        
			        // The position is clamped to [0, content height - view height]. For example,
			        // with content 1200 and view 800 the maximum is 400, so 500 becomes 400 and -5
			        // becomes 0.
			        int ScrollMax = heights[currentIndex]-x.getHeight();	
			        int param1 = position;
			        param1 = PixelToTerminalUnit(param1, 2);
			        if (param1 >= 0) {
				        if (param1 > ScrollMax) param1 = ScrollMax;
			        } else {
			        	param1 = 0;
			        }
			      
			        x.setScrollY(param1);
				}
	    	});  
	    } else {
	    	// Horizontal scroll
	    	if (!allowZoom) {
	    		CDadosCarregados.setError(getErrorState(v), -312, "Horizontal scroll not active on this form!", "1.1121", action.actionId);
	    		return;
	    	}
	    	
	    	CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				public void MyRun() {
		    		ViewGroup vp;
			        HorizontalScrollView x;
			        int i;
			        
			        try {
			        	// When vertical scrolling is active, the HorizontalScrollView sits inside
			        	// the ScrollView; otherwise it is the content view's first child.
			        	if (allowPan) {
			        		vp=(ViewGroup)findViewById(android.R.id.content); // get content holder
			        		ScrollView sv=(ScrollView)vp.getChildAt(0);
			        		x=(HorizontalScrollView)sv.getChildAt(0);
			        	} else {
			        		vp=(ViewGroup)findViewById(android.R.id.content); // get content holder
			        		x=(HorizontalScrollView)vp.getChildAt(0);		        		
			        	}
			        
			        	if (x == null) return;
			        } catch (Exception e) {
			        	return;
			        }
			        
			        // Same clamping as the vertical case, using the page width of the current
			        // page.
			        int ScrollMax = widths[currentIndex]-x.getWidth();
			        i = position;
			        i = PixelToTerminalUnit(i, 1);
			        if (i >= 0) {
				        if (i > ScrollMax) i = ScrollMax;        
			        } else {
			        	i = 0;
			        }
			        
			        x.setScrollX(i);			        
				}
	    	});  	    	
	    }    	
	    
		CDadosCarregados.ClearError(getErrorState(v));
    }
	
	boolean SetTarget(String vname, String value, boolean updateDb, boolean altFormat,
			TempVars v) {
		
		// v may be NULL here
		
		int a;
		
		// An empty name, an unknown prefix or a missing control makes the method return false. It
		// returns true only after a write.
		if (vname.equals("")) return false; // not found
		
		if (value == null) value = "";
		
		// Boolean words are matched regardless of case and stored as "1"/"0". Any other value
		// passes through unchanged.
		if (!altFormat) { // map true/false/yes/no to 1/0
			if (value.equalsIgnoreCase("true")) {
				value = "1";
			} else if (value.equalsIgnoreCase("false")) {
				value = "0";
			} else if (value.equalsIgnoreCase("yes")) {
				value = "1";
			} else if (value.equalsIgnoreCase("no")) {
				value = "0";
			}			
		}
		
		if (CUtil.StringStartsWithCaseInsensitive(vname, "TVAR")) {
			// Temp Variable
			if (v == null) return false; // TVAR not available here
			
			// The name has the form "TVAR(n)": the text after the five-character prefix, minus the
			// closing parenthesis. For example, "TVAR(12)" (length 8) gives StringMid(name, 5, 2),
			// which is "12".
			int TVarIndex = CUtil.StringToInt(CUtil.StringMid(vname, 5, vname.length()-6));
			// Temp variables are limited to 0..99, globals (VAR) to 0..999 and form-local ones
			// (LVAR) to 0..99; an index out of range counts as not found.
			if (TVarIndex < 0 || TVarIndex >= 100) return false; // not found
			
			CDadosCarregados.SetVar(null, v, TVarIndex, value, updateDb, altFormat, v.subProjectPrefix);
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "CTRL")) {			
			a = CUtil.StringToInt(CUtil.StringMid(vname, 5, vname.length()-6)); // key referencing the control
			
			CKControl ctrl;
			ctrl = containerItems.findControlByKey(a);
				
			if (ctrl != null) {
				// assign new value			
				ctrl.SetValue(value);
			} else {
				return false; // not found!
			}
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "VAR")) {
			a = CUtil.StringToInt(CUtil.StringMid(vname, 4, vname.length()-5));
			if (a<0 || a >= 1000) return false; // not found
			
			if (v != null) {
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, v.subProjectPrefix);
			} else {
				// With no TempVars, subProjectPrefix stands in as the sub-project prefix.
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, subProjectPrefix);
			}
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "LVAR")) {
			a = CUtil.StringToInt(CUtil.StringMid(vname, 5, vname.length()-6));
			if (a<0 || a >= 100) return false;
			
			if (v != null) {
				// Passing this form instead of null makes the write go to a variable local to the
				// form.
				CDadosCarregados.SetVar(this, null, a, value, updateDb, altFormat, v.subProjectPrefix);
			} else {
				CDadosCarregados.SetVar(this, null, a, value, updateDb, altFormat, subProjectPrefix);
			}
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "DYN_CTRL")) {
			// The text inside DYN_CTRL(...) is an expression; it is evaluated to a control name
			// and then resolved to its key.
			vname = CalculaExpressaoStr(CUtil.StringMid(vname, 9, vname.length()-10), v);			
			a = containerItems.findBdKeyByName(vname);
			if (a<0) return false;
			
			CKControl ctrl;
			ctrl = containerItems.findControlByKey(a);
			if (ctrl != null) {
				// assign new value			
				ctrl.SetValue(value);
			} else {
				return false; // not found!
			}
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "DYN_VAR")) {

			vname = CalculaExpressaoStr(CUtil.StringMid(vname, 8, vname.length()-9), v);
			a = getVariableId(vname, false, (v != null) ? v.subProjectPrefix : subProjectPrefix);

			if (a<0 || a >= 1000) return false; // not found
			
			if (v != null) {
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, v.subProjectPrefix);
			} else {
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, subProjectPrefix);
			}									
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "DYN_LVAR")) {

			vname = CalculaExpressaoStr(CUtil.StringMid(vname, 9, vname.length()-10), v);
			a = getVariableId(vname, true, (v != null) ? v.subProjectPrefix : subProjectPrefix);

			if (a<0 || a >= 100) return false; // not found
			
			if (v != null) {
				CDadosCarregados.SetVar(this, null, a, value, updateDb, altFormat, v.subProjectPrefix);
			} else {
				CDadosCarregados.SetVar(this, null, a, value, updateDb, altFormat, subProjectPrefix);
			}			
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "PVAR")) {
			String sl;
			String str = CExpressionParser.MARKER + "20" + CUtil.IntToString(1);
			CMyToken tk;
				
			vname=CUtil.StringMid(vname, 5, vname.length()-6);
					    
			// sub-project prefix, then variable index
			tk=new CMyToken(vname, str);
			sl=tk.GetNextToken();
			str = tk.GetNextToken();
			a=CUtil.StringToInt(str);

			if (sl.equals("")) {		
				if (v != null) {
					CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, v.subProjectPrefix);
				} else {
					CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, subProjectPrefix);
				}			   
			} else {
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, sl);			    
			}
		} else {
			return false; // unknown target
		}
		
		return true;
	}	


	/**
	 * Enable the Datalogic scan interface, if connected
	 *
	 * @param parameters The action parameters to execute
	 * @param tempVars   Temporary variables used in execution
	 */
	void enableScanner2(ActionParametersType parameters, TempVars tempVars) {

		// The first token is the scan target data and the second is its type, so the parameter
		// order matters.
		CMyToken token = new CMyToken(getActionParams(parameters), actionParamSeparator);

		if (CDadosCarregados.m_datalogicScanInterface != null) {
			CDadosCarregados.m_datalogicScanInterface.m_scanTargetData = token.GetNextToken();
			CDadosCarregados.m_datalogicScanInterface.m_scanTargetType = token.GetNextToken();
			int code = CDadosCarregados.m_datalogicScanInterface.SetEnabled(true);
			if (code != 0) {
				// A nonzero result from SetEnabled records the error with the interface's last
				// message; zero clears the error state.
				CDadosCarregados.setError(getErrorState(tempVars), code, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1407", parameters.actionId);
				return;
			}

			CDadosCarregados.ClearError(getErrorState(tempVars));
			return;
		}

		// Reached only when no scan interface exists, recording error -912.
		CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2230", parameters.actionId);
	}

	void copyControlProperty(ActionParametersType enviroment, final TempVars at_var, int currentCtrlId) {

		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);
		String ctrlName = tk.GetNextToken();
		final String propertyCode = tk.GetNextToken();
		final String targetName = tk.GetNextToken();
		boolean hiddenMode;
		if (ctrlName.equalsIgnoreCase("CURRENTCTRL"))
			ctrlName = "CTRL(" + CUtil.LongToString(currentCtrlId) + ")";
		else if (CUtil.StringLeft(ctrlName, 8).equalsIgnoreCase("DYN_CTRL")) {
			// Cutting 9 characters (the length of "DYN_CTRL(") from the front and 1 more from the
			// back leaves the name expression inside the parentheses.
			String name = CUtil.StringMid(ctrlName, 9, ctrlName.length() - 10);
			name = CalculaExpressaoStr(name, at_var);
			int iControl = containerItems.findBdKeyByName(name);
			// An unknown dynamic control name returns silently, leaving the target untouched and
			// the error state as it was.
			if (iControl < 0) return;
			ctrlName = "CTRL(" + CUtil.IntToString(iControl) + ")";
		}
		final String maybeExpression = tk.GetNextToken();
		final int index = CUtil.StringToInt(CalculaExpressaoNum(maybeExpression, at_var));

		int i = CUtil.StringToInt(propertyCode);
		// The listed codes pass false as SetTarget's fourth argument and every other code passes
		// true. This applies to both form and control reads.
		switch (i) {
			case 1:
			case 2:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 13:
			case 16:
			case 17:
			case 20:
			case 58:
			case 61:
			case 63:
			case 64:
			case 65:
				hiddenMode = false;
				break;
			default:
				hiddenMode = true;
		}
		// The value is copied into final locals so the runnable below can capture it.
		final boolean readFlagCopy = hiddenMode;
		final String ctrlRef = ctrlName;

		// Form and control state is read on the UI thread, and the target is written from inside
		// the runnable.
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable(  ) {
			@Override
			public void MyRun() {

				String propValue = "";
				// Form properties come from per-index arrays selected by currentIndex, not by the
				// index parameter. Codes without a branch, including 12, store an empty string.
				if (CUtil.StringLeft(ctrlRef, 4).equalsIgnoreCase("FORM")) {
					if (propertyCode.equals("1")) {
						propValue = formVisible ? "1" : "2";
					} else if (propertyCode.equals("4")) {
						propValue = getTitle().toString();
					} else if (propertyCode.equals("6")) {
						propValue = CUtil.ColorToString(backgroundColor);
					} else if (propertyCode.equals("7")) {
						propValue = CUtil.IntToString(TerminalUnitToPixel(displayX[currentIndex], 1));
					} else if (propertyCode.equals("8")) {
						propValue = CUtil.IntToString(TerminalUnitToPixel(displayY[currentIndex], 1));
					} else if (propertyCode.equals("9")) {
						propValue = CUtil.IntToString(TerminalUnitToPixel(widths[currentIndex], 1));
					} else if (propertyCode.equals("10")) {
						// Only the height read passes 2, so in unit mode 3 it is scaled by
						// heightScales instead of numericValues.
						propValue = CUtil.IntToString(TerminalUnitToPixel(heights[currentIndex], 2));
					} else if (propertyCode.equals("12")) {
					} else if (propertyCode.equals("19")) {
						propValue = lastMessage2;
					} else if (propertyCode.equals("54")) {
						propValue = imagePath;
					} else if (propertyCode.equals("63")) {
						propValue = formFlag ? "1" : "2";
					} else if (propertyCode.equals("64")) {
						// The scale reported depends on the unit mode. Mode 3 reports the
						// per-index value, mode 2 reports "1", and any other mode reports the
						// device scale.
						propValue = CDadosCarregados.m_projectTerminalUnit == 3 ? CUtil.DoubleToString(numericValues[currentIndex], 12, 6) : (CDadosCarregados.m_projectTerminalUnit == 2 ? "1" : CUtil.DoubleToString(CDadosCarregados.m_deviceScale, 12, 6));
					} else if (propertyCode.equals("65")) {
						propValue = CDadosCarregados.m_projectTerminalUnit == 3 ? CUtil.DoubleToString(heightScales[currentIndex], 12, 6) : (CDadosCarregados.m_projectTerminalUnit == 2 ? "1" : CUtil.DoubleToString(CDadosCarregados.m_deviceScale, 12, 6));
					}
					SetTarget(targetName, propValue, true, readFlagCopy, at_var);
					return;
				}
				int ctrlId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", ctrlRef, ")"));
				// The script index is 1-based and the container lookup is 0-based. If no control
				// matches, the target is left unchanged and no error is set.
				CKControl ctrl = containerItems.findControlByKeyAndIndex(ctrlId, index - 1);
				if (ctrl != null) {

					if (propertyCode.equals("0"))
						propValue = ctrl.GetValue();
					else if (propertyCode.equals("1"))
						propValue = ctrl.m_visible ? "1" : "2";
					else if (propertyCode.equals("2"))
						propValue = ctrl.m_enabled ? ctrl.m_controlType == 2 && ((CMyEdit) ctrl).readOnly ? "3" : "1" : "2";
					else if (propertyCode.equals("3"))
						propValue = ctrl.m_mandatory ? "1" : "2";
					else if (propertyCode.equals("4"))
						propValue = ctrl.GetCaption();
					else if (propertyCode.equals("5"))
						propValue = ctrl.m_foregroundColor;
					else if (propertyCode.equals("6"))
						propValue = ctrl.m_borderShape != null ? ctrl.m_borderShape.m_backgroundColor : ctrl.m_backgroundColor;
					else if (propertyCode.equals("7"))
						propValue = CUtil.IntToString(ctrl.GetX());
					else if (propertyCode.equals("8"))
						propValue = CUtil.IntToString(ctrl.GetY());
					else if (propertyCode.equals("9"))
						propValue = CUtil.IntToString(ctrl.GetWidth());
					else if (propertyCode.equals("10"))
						propValue = CUtil.IntToString(ctrl.GetHeight());
					else if (propertyCode.equals("11"))
						propValue = ctrl.borderType == CKControl.BorderType.STANDARD || ctrl.borderType == CKControl.BorderType.CUSTOM ? "1" : "2";
					else if (propertyCode.equals("12")) {
					} else if (propertyCode.equals("13"))
						propValue = CUtil.IntToString(ctrl.m_plano);
					else if (propertyCode.equals("14"))
						propValue = ctrl.m_controlType == 2 ? ((CMyEdit) ctrl).GetHintText() : "";
					else if (propertyCode.equals("15"))
						propValue = ctrl.m_font;
					else if (propertyCode.equals("16"))
						propValue = CUtil.IntToString(ctrl.m_fontSize[currentIndex]);
					else if (propertyCode.equals("17"))
						propValue = CUtil.IntToString(ctrl.m_fontProperties);
					else if (propertyCode.equals("18"))
						propValue = ctrl.m_controlType == 11 ? ((CMyImage) ctrl).valuePath : "";
					else if (propertyCode.equals("19"))
						propValue = ctrl.m_controlHiddenValue;
					else if (propertyCode.equals("20"))
						propValue = CUtil.IntToString(ctrl.m_textAlignment.ordinal());
					else if (propertyCode.equals("49")) {
						// The cast to CMyEdit is reached only after the type-2 check. An edit with
						// no limit set yields an empty string.
						if (ctrl.m_controlType == 2 && ((CMyEdit) ctrl).hasMaxLength) {
							propValue = CUtil.IntToString(((CMyEdit) ctrl).maxLength);
						} else {
							propValue = "";
						}
					}
					else if (propertyCode.equals("50")) {
						if (ctrl.m_controlType == 2 && ((CMyEdit) ctrl).hasMinValue) {
							propValue = CUtil.DoubleToString(((CMyEdit) ctrl).minValue, 30, 10);
						} else {
							propValue = "";
						}
					}
					else if (propertyCode.equals("51")) {
						if (ctrl.m_controlType == 2 && ((CMyEdit) ctrl).hasMaxValue) {
							propValue = CUtil.DoubleToString(((CMyEdit) ctrl).maxValue, 30, 10);
						} else {
							propValue = "";
						}
					}
					else if (propertyCode.equals("52")) {
						if (ctrl.m_controlType == 2 && ((CMyEdit) ctrl).limitDecimals) {
							propValue = CUtil.IntToString(((CMyEdit) ctrl).maxDecimals);
						} else {
							propValue = "";
						}
					}
					else if (propertyCode.equals("58"))
						propValue = CUtil.IntToString(ctrl.GetOpacity());
					else if (propertyCode.equals("61")) {
						if (ctrl.m_controlType == 17) {
							propValue = CUtil.IntToString(((CMyMediaPlayer) ctrl).getVolume());
						} else {
							propValue = "";
						}
					}
					// Codes with no branch here, such as 12, still overwrite the target with an
					// empty string.
					SetTarget(targetName, propValue, true, readFlagCopy, at_var);
				}
			}
		});
	}

	void unsupportedParameter(ActionParametersType enviroment, TempVars at_var) {
		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);

		String param = tk.GetNextToken();
		param = CalculaExpressaoStr(param, at_var);
		tk.GetNextToken();

		String targetName = tk.GetNextToken();
		targetName = CalculaExpressaoStr(targetName, at_var);

		StringP value = new StringP( "" );

		// This action always ends in error code 1, whatever parameter was requested.
		CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
		CDadosCarregados.setError(getErrorState(at_var), 1, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.2937", enviroment.actionId);
	}

	void setPointMobileTarget(ActionParametersType enviroment, TempVars at_var) {

		int retCode;

		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);

		// Both tokens are stored as written, without expression evaluation, and they are set
		// before the scanner is enabled.
		CDadosCarregados.m_pointMobileScanInterface.m_scanTargetData = tk.GetNextToken();
		CDadosCarregados.m_pointMobileScanInterface.m_scanTargetType = tk.GetNextToken();

		retCode = CDadosCarregados.m_pointMobileScanInterface.SetEnabled(true);
		if (retCode != 0) {
			CDadosCarregados.setError(getErrorState(at_var), retCode, CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2192", enviroment.actionId);
		}
		else {
			CDadosCarregados.ClearError(getErrorState(at_var));
		}
	}

	void disableSerialScanner(ActionParametersType enviroment, TempVars at_var) {

		int retCode;

		// Error -912 means there is no scanner object to disable.
		if (CDadosCarregados.m_serialBarcodeScanner == null) {
			CDadosCarregados.setError(getErrorState(at_var), -912, "Not connected!", "1.2176", enviroment.actionId);
		}
		else {
			retCode = CDadosCarregados.m_serialBarcodeScanner.Disable();
			if (retCode != 0) {
				CDadosCarregados.setError(getErrorState(at_var), retCode, CDadosCarregados.m_serialBarcodeScanner.m_lastErrorMsg, "1.2177", enviroment.actionId);
			}
			else {
				CDadosCarregados.ClearError(getErrorState(at_var));
			}
		}
	}

	void setUnitechParameter(ActionParametersType enviroment, TempVars at_var) {

		int retCode;

		if (CDadosCarregados.m_unitechScanInterface != null) {

			CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);

			String param = tk.GetNextToken();
			param = CalculaExpressaoStr(param, at_var);

			String value = tk.GetNextToken();
			value = CalculaExpressaoStr(value, at_var);

			String store = tk.GetNextToken();
			store = CalculaExpressaoStr(store, at_var);

			retCode = CDadosCarregados.m_unitechScanInterface.SetParameter(param, value, store);
			if (retCode != 0) {
				CDadosCarregados.setError(getErrorState(at_var), retCode, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.2947", enviroment.actionId);
			}
			else {
				CDadosCarregados.ClearError(getErrorState(at_var));
			}
		}
		else {
			CDadosCarregados.setError(getErrorState(at_var), -912, "Scanner not connected!", "1.2948", enviroment.actionId);
		}
	}

	public void Tab_SetTabProperty(final ActionParametersType enviroment, final TempVars at_var) {
		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);
		int ctrlId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", tk.GetNextToken(), ")"));

		// The tab index is the expression inside TAB_IND(...).
		int index = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("TAB_IND(", tk.GetNextToken(), ")"), at_var));
		int mode = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));

		int numericValue = 0;
		String valueStr = tk.GetNextToken();

		// Only visibility is evaluated as a number. Every other mode evaluates the value as a
		// string.
		if (mode == 1) {//Visibility
			numericValue = CUtil.StringToInt(CalculaExpressaoNum(valueStr, at_var));
		} else {
			valueStr = CalculaExpressaoStr(valueStr, at_var);
		}

		final int numericCopy = numericValue;
		final String valueCopy = valueStr;

		CMyTabCtrl tab;
		tab = (CMyTabCtrl) containerItems.findControlByKeyAndType(ctrlId, 16);
		// Nothing happens, and no error is set, when no type-16 control exists with that key.
		if (tab != null) {

			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
				// The mode numbers match the property codes used elsewhere: 1 is visibility, 4 is
				// title, 6 is background colour and 54 is image. Any other mode does nothing.
				if (mode == 1)
					tab.SetTabVisible(index, numericCopy == 1);
				else if (mode == 4)
					tab.SetTabTitle(index, valueCopy);
				else if (mode == 6)
					tab.SetTabBackgroundColor(index, valueCopy);
				else if (mode == 54)
					tab.SetTabImage(index, CUtil.NormalizeDirSeparator(valueCopy));
				}
				});
		}
	}

	/**
	 * Unit mode 3 divides by the per-index scale, with vertical == 2 selecting heightScales. Mode
	 * 2 returns l unchanged. Any other mode divides by the device scale. For example, l = 300 with
	 * scale 1.5 gives 200.
	 */
	public int TerminalUnitToPixel(int l, int vertical, int index) {
		if (CDadosCarregados.m_projectTerminalUnit == 3) {
			return (int) (vertical == 2 ? Math.round(l / heightScales[index]) : Math.round(l / numericValues[index]));
		}
		return CDadosCarregados.m_projectTerminalUnit == 2 ? l : Math.round(l / CDadosCarregados.m_deviceScale);
	}

	void connectBarcodeScanner(ActionParametersType enviroment, TempVars at_var) {
		ActionParametersType env;

		// A device that is already registered is dispatched first. The method does not return
		// afterwards, so a new connection attempt still follows.
		if (CDadosCarregados.m_barcodeDevice > 0)
			CMyFormDlg.dispatchBarcodeDevice(enviroment, at_var, this, uiHandler);

		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);

		// device type
		int deviceType = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));
		// unknown types fall back to auto-detection
		if (deviceType > 3 && deviceType != 100)
			deviceType = 0;
		if (deviceType == 100) {
			String cmdPath = tk.GetNextToken();
			cmdPath = CalculaExpressaoStr(cmdPath, at_var);
			cmdPath = CUtil.NormalizeDirSeparator(cmdPath);
			String type = tk.GetNextToken();
			type = CalculaExpressaoStr(type, at_var);
			String args = tk.GetNextToken();
			args = CalculaExpressaoStr(args, at_var);
			if (connectExternalScanner(enviroment, at_var, cmdPath, type, args)) {
				CDadosCarregados.m_barcodeDevice = 100;
			}
		}
		else if (deviceType > 0) {
			// connection type
			CSerialBarcodeScanner.ConnectionType internalConnType = CSerialBarcodeScanner.ConnectionType.UNDEFINED;
			if (deviceType == 1)
				internalConnType = CSerialBarcodeScanner.ConnectionType.SERIAL;
			else if (deviceType == 2)
				internalConnType = CSerialBarcodeScanner.ConnectionType.BLUETOOTH;
			else if (deviceType == 3)
				internalConnType = CSerialBarcodeScanner.ConnectionType.SOCKET;
			String name = tk.GetNextToken();
			name = CalculaExpressaoStr(name, at_var);
			boolean detect = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var)) == 1;
			String param3 = tk.GetNextToken();
			param3 = CalculaExpressaoStr(param3, at_var);
			// Tokens are consumed strictly in order, so these positions must match the layout of
			// the action parameters.
			int param4 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));
			int param5 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));
			String numericText = CalculaExpressaoNum(tk.GetNextToken(), at_var);
			int param6 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));
			String param7 = CalculaExpressaoNum(tk.GetNextToken(), at_var);

			if (connectBarcodeScanner(enviroment, at_var, name, internalConnType, param3, param4, param5, numericText, param6, param7, detect)) {
				// Codes 1 to 3 all register as device 14. Type 100 registers as 100.
				// Auto-detection uses 1, 2, 4 to 13, and 15 to 17.
				CDadosCarregados.m_barcodeDevice = 14;
			}
		} else {
			// We check for known devices
			env = enviroment.copy();
			env.parameterText = "";

			String manufacturer = Build.MANUFACTURER.toUpperCase();
			if (manufacturer.contains("DATALOGIC")) {
				initDatalogicScanner(env, at_var);
				if (getErrorState(at_var).code == 0) {
					CDadosCarregados.m_barcodeDevice = 7;
					return;
				}

			}
			else if (manufacturer.contains("CIPHERLAB")) {
				initCipherlabScanner(env, at_var);
				if (getErrorState(at_var).code == 0) {
					CDadosCarregados.m_barcodeDevice = 4;
					return;
				}
			}
			else if (manufacturer.contains("HONEYWELL")) {
				initHoneywellScanner(env, at_var);
				if (getErrorState(at_var).code == 0) {
					CDadosCarregados.m_barcodeDevice = 6;
					return;
				}
			}
			else if (manufacturer.contains("POINTMOBILE")) {
				initPointMobileScanner(env, at_var);
				if (getErrorState(at_var).code == 0) {
					CDadosCarregados.m_barcodeDevice = 15;
					return;
				}
			}
			else if (manufacturer.contains("UNITECH")) {
				initUnitechScanner(env, at_var);
				if (getErrorState(at_var).code == 0) {
					CDadosCarregados.m_barcodeDevice = 5;
					return;
				}
			}

			// When the manufacturer-specific attempt fails, probing continues through the full
			// list below, which may try the same vendor's scanner a second time. Each init helper
			// must leave errorCode at 0 only on success, because that is the sole test used here.
			initMotorolaScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 1;
				return;
			}
			initElrono(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 2;
				return;
			}
			initCipherlabScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 4;
				return;
			}
			initUnitechScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 5;
				return;
			}
			initHoneywellScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 6;
				return;
			}
			initDatalogicScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 7;
				return;
			}
			connectStarScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 8;
				return;
			}
			initPidionScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 9;
				return;
			}
			initM3Scanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 10;
				return;
			}
			connectAdlinkScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 11;
				return;
			}
			initDensoScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 12;
				return;
			}
			initAcdScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 13;
				return;
			}
			initPointMobileScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 15;
				return;
			}
			initNewlandScanner(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 16;
				return;
			}
			connectNordicIdBarcode(env, at_var);
			if (getErrorState(at_var).code == 0) {
				CDadosCarregados.m_barcodeDevice = 17;
				return;
			}
			// We were unable to connect any supported device
			CDadosCarregados.setError(getErrorState(at_var), -910, "No supported scanner found or error connecting to scanner!", "1.1452", enviroment.actionId);
		}
	}

	void readDatalogicCodes(ActionParametersType enviroment, TempVars at_var) {
		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);
		String targetName = tk.GetNextToken();
		String targetCodesNum = tk.GetNextToken();
		String lineBreak = tk.GetNextToken();
		lineBreak = CalculaExpressaoStr(lineBreak, at_var);
		lineBreak = CUtil.UnescapeString(lineBreak);

		// An empty separator, after escape expansion, falls back to a carriage return.
		if (lineBreak.equals(""))
			lineBreak = "\r";
		if (CDadosCarregados.m_datalogicScanInterface != null) {
			int i, j;
			String codes = "";
			IntAP r = new IntAP( null );
			IntP count = new IntP( 0 );
			int retCode = CDadosCarregados.m_datalogicScanInterface.getEnabledSymbologies(r, count);
			if (retCode != 0) {
				CDadosCarregados.setError(getErrorState(at_var), retCode, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1411", enviroment.actionId);
			}
			else {
				j = 0;
				// Zero entries are skipped, and the separator goes only between kept codes. For
				// example, values {5, 0, 7} with "\n" give "5\n7" and a count of 2.
				for (i = 0; i < count.value; i++) {
					if (r.values[i] != 0) {
						if (j > 0)
							codes += lineBreak;
						codes += CUtil.IntToString(r.values[i]);
						j++;
					}
				}
				// The target names are used as written. The codes are stored with true as the
				// fourth argument and the count with false.
				SetTarget(targetName, codes, true, true, at_var);
				// The count target receives the number of non-zero codes kept, not count.value.
				codes = CUtil.IntToString(j);
				SetTarget(targetCodesNum, codes, true, false, at_var);
				CDadosCarregados.ClearError(getErrorState(at_var));
			}
		}
		else {
			CDadosCarregados.setError(getErrorState(at_var), -912, "Scanner not connected!", "1.2233", enviroment.actionId);
		}
	}

    // Method to request a single permission.
    boolean requestSinglePermission(final String permission)
    {
        int finalResult;

        // Check if permission has been already granted.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // The flag is reset before posting so that a true left by an earlier request cannot
            // end the wait at once.
            CDadosCarregados.m_requestPermissionFinished = false;

            // Request permission.
            CUtil.RunInUIThread (true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    //Start this thread in the main activity form thread
                    permissionPending = true;
                    activityLaunched = true;
                    // Request code 0 is shared with requestTwoPermissions.
                    ActivityCompat.requestPermissions(CMyFormDlg.this, new String[] {permission}, 0);
                }
            });

            // Wait for the permission request to finish
            while (!CDadosCarregados.m_requestPermissionFinished)
                CUtil.Sleep(250);

            permissionPending = false;
            // Success here needs the shared result to equal 1; the two-permission variant requires
            // 2 in the same field.
            finalResult = CDadosCarregados.m_requestPermissionResult == 1 ? 1 : 0;
        }
        else
            finalResult = 1;

        return finalResult != 0;
    }

    void sendM3Codes(ActionParametersType actionParametersType, TempVars tempVars)
    {
        // The first token is the device number and is skipped. The second is an expression that
        // gives codes separated by '\r'.
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);

        myToken.GetNextToken ();	// Device Nr
        String str = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

        // Setup the codes array.
        int a1 = CUtil.CountChars (str, '\r') + 1;
        int[] codes = new int[a1];
        int codes_len = 0;

        CMyToken tokenList = new CMyToken (str, "\r");
        // The codes_len < a1 check keeps writes inside the array.
        while (tokenList.HasTokens() && codes_len < a1)
        {
            String token = tokenList.GetNextToken();
            if (!token.equals(""))
            {
                codes[codes_len] = CUtil.StringToInt(token);
                codes_len++;
            }
        }

        int result = CDadosCarregados.m_m3ScanInterface.setEnabledSymbologies(codes, codes_len);
        if (result != 0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1915",
                    actionParametersType.actionId);
            return;
        }
        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void readPointMobileIds(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        String targetvar1 = myToken.GetNextToken();
        String targetvar2 = myToken.GetNextToken();
        String str = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        str = CUtil.UnescapeString(str);
        // An empty separator expression falls back to "\r".
        if (str.equals("")) str = "\r";

        IntAP vetor = new IntAP(null);
        IntP mi_vetor = new IntP(0);
        int result = CDadosCarregados.m_pointMobileScanInterface.getEnabledSymbols(vetor, mi_vetor);
        if (result != 0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2196",
                    actionParametersType.actionId);
            return;
        }

        int vetor_len = 0;
        String str_unidades = "";
        // Zero ids are dropped. With ids {5, 0, 7} and separator "\r", targetvar1 gets "5\r7" and
        // targetvar2 gets "2".
        for (int i = 0; i < mi_vetor.value; i++)
            if (vetor.values[i] != 0)
            {
                if (vetor_len > 0)
                    str_unidades += str;
                str_unidades += CUtil.IntToString (vetor.values[i]);
                vetor_len++;
            }

        SetTarget(targetvar1, str_unidades, true, true, tempVars);
        SetTarget(targetvar2, CUtil.IntToString(vetor_len), true, false, tempVars);

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void updateTableRecord(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        // The table name is wrapped as "TBL(name)", and this wrapped form is used for the config
        // lookup, the metadata query and the loaded-table match.
        String targetvar1 = CUtil.ExtractBetween("TBL(", myToken.GetNextToken(), ")");

        IntP miMax = new IntP(0);
        CDataBaseRecordset myRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        CKRecordset myRecordsetODBC = new CKRecordset();
        StringP msUpdate = new StringP("");
        StringP msWhere = new StringP("");
        IntP miNKeys = new IntP(0);

        // On failure no connection is open yet, so only the local recordset is freed.
        if (!myRecordsetODBC.loadOdbcConfig(getSubProjectPrefix(tempVars), "", targetvar1, true)) {
            CDadosCarregados.setError(getErrorState(tempVars), myRecordsetODBC.errorCode, myRecordsetODBC.errorMessage, "1.59",
                    actionParametersType.actionId);
            myRecordset.FreeMemory();
            return;
        }

        if (!buildSqlHeaders(myRecordsetODBC.schemaPrefix, targetvar1,
                myRecordsetODBC.isLocal, myRecordsetODBC.m_dbType, myRecordsetODBC.useAnsiQuotes, null, null, msUpdate, msWhere, miMax, miNKeys, actionParametersType, tempVars))
        {
            myRecordset.FreeMemory();
            myRecordsetODBC.FreeConnection();
            return;
        }

        // Error -303 is raised when readTableFields found no updatable field.
        if (miMax.value == 0) {
            CDadosCarregados.setError(getErrorState(tempVars), -303, "There are no fields to update on the table " + targetvar1, "1.77",
                    actionParametersType.actionId);
            myRecordset.FreeMemory();
            myRecordsetODBC.FreeConnection();
            return;
        }

        String mzPrefix = CKRecordset.findTablePrefix(targetvar1);
        // Counts the table's key columns from the MFTBC/MFTAB metadata, using the same prefix as
        // the table name.
        if (!myRecordset.Execute ("Select Count(*) From " + mzPrefix + "MFTBC, " + mzPrefix + "MFTAB " + "Where TABTAB = '" + targetvar1 + "' And " + "TBCIDO = TABIDO And " + "TBCKEY = 1")) {
            CDadosCarregados.setError(getErrorState(tempVars), -408, "Error reading the fields from the table " + targetvar1, "1.519",
                    actionParametersType.actionId);
            myRecordset.FreeMemory();
            myRecordsetODBC.FreeConnection();
            return;
        }

        myRecordset.MoveFirst();
        // Fails with -7 when readTableFields found fewer key values than the table has key
        // columns. An empty result skips this check.
        if (!myRecordset.IsEOF() && miNKeys.value < CUtil.StringToInt(myRecordset.GetFieldValueString(0))) {
            CDadosCarregados.setError(getErrorState(tempVars), -7, "Primary key for table \"" + targetvar1 + "\" not specified!", "1.520",
                    actionParametersType.actionId);
            myRecordset.FreeMemory();
            myRecordsetODBC.FreeConnection();
            return;
        }

        // The update runs only with at least one key value, so it always has a Where clause.
        if (miNKeys.value != 0) {
            // Update the record in the table.
            if (!myRecordsetODBC.Execute(msUpdate.m_str + " Where " + msWhere.m_str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -309, "Error updating a record from the table " + targetvar1 + "\n" + myRecordsetODBC.errorMessage, "1.78",
                        actionParametersType.actionId);
                myRecordset.FreeMemory();
                myRecordsetODBC.FreeConnection();
                return;
            }

            // Close server connection.
            myRecordsetODBC.FreeConnection();

            // Re-query the loaded table, if any.
            for (int i = 0; i < tableCount; i++) {
                if (loadedTables[i].host.equalsIgnoreCase(targetvar1)) {
                    int mbLastEOFResult = loadedTables[i].recordset.position;

                    // Re-query table.
                    if (!executeTableQuery(i, actionParametersType, tempVars)) {
                        // The connection was already freed before the re-query, so only memory is
                        // released here.
                        myRecordset.FreeMemory();
                        return;
                    }
                    if (!CUtil.restorePosition(loadedTables[i].recordset, mbLastEOFResult))
                        CUtil.resetPosition(loadedTables[i].recordset);
                    break;
                }
            }
            CDadosCarregados.ClearError(getErrorState(tempVars));

            myRecordset.FreeMemory ();

            return;
        }

        // Reached only when miNKeys is 0.
        CDadosCarregados.setError(getErrorState(tempVars), -308,
                "Not possible to update a record from the table \"" + targetvar1 + "\". No key found or incomplete key!", "1.79",
                actionParametersType.actionId);

        // Free the database (free memory and connection).
        myRecordset.FreeMemory ();
        myRecordsetODBC.FreeConnection();
    }

    /**
     * Calls the disable routine of the configured barcode device. Device 3 and any value not
     * listed get error -912 "Not connected!".
     */
    void dispatchBarcodeCommand(ActionParametersType actionParametersType, TempVars tempVars)
    {
        //////////////////////////////
        // DEVICE 1
        //////////////////////////////
        if (CDadosCarregados.m_barcodeDevice == 1)
            disableMotorolaScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 2
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 2)
            disableElronoScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 4
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 4)
            disableCipherlabScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 5
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 5)
            disableUnitechScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 6
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 6)
            disableHoneywellScanner (actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 7
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 7)
            disableDatalogicScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 8
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 8)
            disableStarScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 9
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 9)
            disableScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 10
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 10)
            disableM3Scanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 11
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 11)
            disableAdlinkScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 12
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 12)
            disableDensoScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 13
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 13)
            disableAcdScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 14
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 14)
            disableSerialScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 15
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 15)
            disablePointMobileScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 16
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 16)
            disableNewlandScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 17
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 17)
            disableNordicScan(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 100
        //////////////////////////////
        else
            if (CDadosCarregados.m_barcodeDevice == 100) {
                disableExternalScanner(actionParametersType, tempVars);
            }
            else
                CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.1460",
                        actionParametersType.actionId);
    }

    void getDatalogicParameter(ActionParametersType actionParametersType, TempVars tempVars)
    {
        // Error -912 is raised before any parameter is evaluated when no Datalogic interface
        // exists.
        if (CDadosCarregados.m_datalogicScanInterface == null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2950",
                    actionParametersType.actionId);
            return;
        }

        // Token order is parameter name, target variable, parameter id. The target is a variable
        // name and is used as written, not evaluated.
        CMyToken myToken = new CMyToken (CMyFormDlg.this.getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        String parameterName = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        String targetVar = myToken.GetNextToken();
        String parameterId = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        StringP parameterValue = new StringP("");

        int result = CDadosCarregados.m_datalogicScanInterface.GetParameter(parameterName, parameterValue, parameterId);
        if (result == 0)
        {
            SetTarget(targetVar, parameterValue.m_str, true, true, tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else
        {
            CDadosCarregados.setError(getErrorState(tempVars), result,
                    CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg,"1.2949", actionParametersType.actionId);
        }

    }

    /**
     * Same blocking flow as requestSinglePermission. It asks for both permissions in one dialog,
     * permission2 first, whenever either one is not yet granted.
     */
    boolean requestTwoPermissions(final String permission2, final String permission1)
    {
        int finalResult;

        if (ContextCompat.checkSelfPermission(this, permission2) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permission1) != PackageManager.PERMISSION_GRANTED) {
            CDadosCarregados.m_requestPermissionFinished = false;

            // Request permission.
            CUtil.RunInUIThread (true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    //Start this thread in the main activity form thread
                    permissionPending = true;
                    activityLaunched = true;
                    ActivityCompat.requestPermissions(CMyFormDlg.this, new String[] {permission2, permission1}, 0);
                }
            });

            // Wait for the permission request to finish
            while (!CDadosCarregados.m_requestPermissionFinished)
                CUtil.Sleep(250);

            permissionPending = false;
            // Both permissions count as granted only when the shared result equals 2.
            finalResult = CDadosCarregados.m_requestPermissionResult == 2 ? 1 : 0;
        }
        else
            finalResult = 1;

        return finalResult != 0;
    }

    /**
     * The three parameter expressions are still evaluated, then the action always fails with code
     * 1.
     */
    void reportM3ParamUnavailable(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

        // The last error message is overwritten so that it matches the reported text.
        CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
        CDadosCarregados.setError(getErrorState(tempVars), 1, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.2935",
                actionParametersType.actionId);
    }

    void getPointMobileParameter(ActionParametersType actionParametersType, TempVars tempVars)
    {
        // Same token order as getDatalogicParameter; errors come from the Point Mobile interface.
        CMyToken myToken = new CMyToken (getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        String parameterName = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        String targetVar = myToken.GetNextToken();
        String parameterId = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        StringP parameterValue = new StringP("");

        int result = CDadosCarregados.m_pointMobileScanInterface.GetParameter(parameterName, parameterValue, parameterId);
        if (result == 0)
        {
            SetTarget(targetVar, parameterValue.m_str, true, true, tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else
        {   CDadosCarregados.setError(getErrorState(tempVars), result,
                CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg,"1.2937", actionParametersType.actionId);
        }
    }

    void enableSerialScanner(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        // The device name is used as written, not evaluated; the second token is skipped.
        String deviceName = myToken.GetNextToken();
        myToken.GetNextToken();

        // Error -912 is raised when no serial scanner object exists.
        if (CDadosCarregados.m_serialBarcodeScanner == null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Not connected!", "1.2174", actionParametersType.actionId);
            return;
        }

        int result = CDadosCarregados.m_serialBarcodeScanner.Enable(deviceName);
        if (result != 0) {
            CDadosCarregados.setError(getErrorState(tempVars), result,
                    CDadosCarregados.m_serialBarcodeScanner.m_lastErrorMsg, "1.2175", actionParametersType.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    /**
     * Blocks until activeRequests drops to 0, polling every 100 ms with no timeout. The parameters
     * are not read.
     */
    void waitForPendingOperations(ActionParametersType actionParametersType, TempVars tempVars)
    {
        while (activeRequests.get() > 0)
            CUtil.Sleep(100);
    }

    void sendDatalogicCodes(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        myToken.GetNextToken ();	// Device Nr
        String str = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

        // The expression above is already evaluated before this check, so its side effects happen
        // even when no scanner is connected.
        if (CDadosCarregados.m_datalogicScanInterface == null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Scanner not connected!", "1.2232", actionParametersType.actionId);
            return;
        }

        // Setup the codes array.
        int a1 = CUtil.CountChars(str, '\r') + 1;
        int[] codes = new int[a1];
        int codes_len = 0;

        CMyToken tokenList = new CMyToken(str, "\r");
        while (tokenList.HasTokens() && codes_len < a1)
        {
            String token = tokenList.GetNextToken();
            if (!token.equals(""))
            {
                codes[codes_len] = CUtil.StringToInt(token);
                codes_len++;
            }
        }

        int result = CDadosCarregados.m_datalogicScanInterface.setEnabledSymbologies(codes, codes_len);
        if (result != 0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1410",
                    actionParametersType.actionId);
            return;
        }
        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    /**
     * Mode 2 uses the SMS User Consent API; any other mode uses the SMS Retriever API. In both
     * modes the outcome reaches the script later as an event on mzTargetVar, not as this action's
     * result.
     */
    void startSmsRetrieval(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        int mode = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
        String mzPhone = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        String mzPrefix = myToken.GetNextToken();
        String mzTargetVar = myToken.GetNextToken();
        String mzFilter = myToken.GetNextToken();
        myToken.GetNextToken();

        // Mode 2: SMS User Consent API
        if (mode == 2)
        {
            // The receiver unregisters itself on its first SMS_RETRIEVED broadcast, so each call
            // handles one message only. Registering with SmsRetriever.SEND_PERMISSION limits
            // senders to holders of that permission.
            registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                        context.unregisterReceiver(this);
                        Bundle extras = intent.getExtras();
                        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                        CEventRunner eventRunner = new CEventRunner (uiHandler, CMyFormDlg.this);
                        eventRunner.enabled = false;

                        // Only SUCCESS and TIMEOUT raise an event; any other status code ends
                        // silently.
                        switch (status.getStatusCode()) {
                            case CommonStatusCodes.SUCCESS:
                                // Ask the user for consent to read the SMS.
                                Intent consentIntent = (Intent) extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                                try {
                                    // Request code 19 marks the consent activity's result.
                                    startActivityForResult(consentIntent, CDadosCarregados.REQUEST_SMS_CONSENT);
                                }
                                catch (ActivityNotFoundException e) {
                                    eventRunner.runInBackground (getSubProjectPrefix(tempVars), mzTargetVar, -1, "Unable to requets user consent to read SMS|\r\n" + CUtil.ExceptionMessage(e), "1.3015",
                                            actionParametersType.actionId, null, null, null);
                                }
                                break;

                            case CommonStatusCodes.TIMEOUT:
                                eventRunner.runInBackground (getSubProjectPrefix(tempVars), mzTargetVar, -1,
                                        "Timeout waiting for SMS", "1.3016", actionParametersType.actionId,
                                        null, null, null);

                                break;
                        }                           }
                }
            }, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null);

            // Runs the event with the received SMS text once the user consented.
            smsConsentRunnable = new MyRunnable() {
                @Override
                public void MyRun() {
                    CEventRunner eventRunner = new CEventRunner (uiHandler, CMyFormDlg.this);
                    eventRunner.enabled = false;

                    String[] emptyStr = new String[]{mzFilter};
                    // errorText is read when MyRun executes, not when this runnable is built, so
                    // it must hold the message text by then.
                    String[] myErrorText = {errorText};
                    boolean[] myRunCalcExpression = {true};
                    eventRunner.runInBackground(getSubProjectPrefix(tempVars), mzTargetVar, 0,
                            "", "", 0, emptyStr, myErrorText, myRunCalcExpression);
                }
            };

            // Raises the event with error -1 when consent is refused.
            cancelCallback = new MyRunnable() {
                @Override
                public void MyRun() {
                    CEventRunner eventRunner = new CEventRunner (uiHandler, CMyFormDlg.this);
                    eventRunner.enabled = false;
                    eventRunner.runInBackground (getSubProjectPrefix(tempVars), mzTargetVar, -1,
                            "User did not consent to read SMS", "1.3017", actionParametersType.actionId, null, null, null);
                }
            };

            // An empty sender means messages from any sender.
            SmsRetrieverClient smsRetrieverClient = SmsRetriever.getClient(this);
            // The receiver is registered before the listener starts, so a quick broadcast is not
            // missed.
            smsRetrieverClient.startSmsUserConsent(mzPhone.isEmpty() ? null : mzPhone);
        }
        else
        {
            // A non-empty mzPrefix names a variable that receives this app's signature hashes,
            // joined by "\r\n". For example, ["abc", "def"] gives "abc\r\ndef". Without hashes the
            // variable is set to "".
            if (!mzPrefix.isEmpty()) {
                // Get hash code for this application
                SMSRetrieverAppSignatureHelper oSm = new SMSRetrieverAppSignatureHelper(this);
                ArrayList<String> lsHash = oSm.getAppSignatures();
                String mzHash = "";

                // Build hash to be returned
                if (lsHash != null) {
                    if (lsHash.size() > 0)
                        mzHash = lsHash.get(0);

                    if (lsHash.size() > 1) {
                        for (int i = 1; i < lsHash.size(); i++) {
                            mzHash += "\r\n" + lsHash.get(i);
                        }
                    }
                }
                SetTarget(mzPrefix, mzHash, true, false, tempVars);
            }

            // Get an instance and start listening to the SMS
            SmsRetrieverClient oSMSRetriever = SmsRetriever.getClient(this);

            // Holds the error from starting the retriever, if any
            final Object oLastError = new ObjectP(null);

            // Register broadcast receiver for the SMS_RETRIEVED broadcast intent
            registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                        context.unregisterReceiver(this);
                        Bundle extras = intent.getExtras();
                        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                        CEventRunner eventRunner = new CEventRunner (uiHandler, CMyFormDlg.this);
                        eventRunner.enabled = false;

                        // Same one-shot handling as mode 2, but the message text comes directly in
                        // the intent extras, with no consent step.
                        switch (status.getStatusCode()) {
                            case CommonStatusCodes.SUCCESS:
                                // Get SMS message contents
                                String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                                String[] emptyStr = new String[]{mzFilter};
                                String[] myErrorText = {message};
                                boolean[] myRunCalcExpression = {true};
                                eventRunner.runInBackground(getSubProjectPrefix(tempVars), mzTargetVar, 0,
                                        "", "", 0, emptyStr, myErrorText, myRunCalcExpression);
                                break;

                            case CommonStatusCodes.TIMEOUT:
                                eventRunner.runInBackground (getSubProjectPrefix(tempVars), mzTargetVar, -1,
                                        "Timeout waiting for SMS", "1.3018", actionParametersType.actionId,
                                        null, null, null);

                                break;
                        }                           }
                }
            }, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null);

            // Start listening to SMS
            Task<Void> task = oSMSRetriever.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    ((ObjectP) oLastError).value = null;
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                public void onFailure(@NonNull Exception e) {
                    ((ObjectP) oLastError).value = e;
                }
            });

            try {
                // Tasks.await blocks until the start task finishes and throws if called on the
                // main thread, so this mode must run on a worker thread. An exception here or the
                // failure listener leaves the error in oLastError.
                Tasks.await(task);
            } catch (Exception e) {
                ((ObjectP) oLastError).value = e;
            }

            // Returns with error -1 and skips ClearError. The receiver registered above stays
            // registered.
            if (((ObjectP) oLastError).value != null) {
                CDadosCarregados.setError(getErrorState(tempVars), -1,
                        "Unable to start SMS retriever\r\n!" + CUtil.ExceptionMessage((Exception) (((ObjectP) oLastError).value)), "1.1963",
                        actionParametersType.actionId);
                return;
            }
        }

        // Success only means listening has started; the SMS or a timeout arrives later through the
        // receivers.
        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

	void makePhoneCall(final ActionParametersType actionParams, final TempVars tempVars) {
		final int dialMode;
		final String phoneNumber;
		final int waitForResult;
		CMyToken tkHlp;

		tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);
		phoneNumber = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		// The second parameter is evaluated and its value discarded. The call still has to stay
		// here so the next token read is the dial mode.
		CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		dialMode = CUtil.StringToInt(CalculaExpressaoNum(tkHlp.GetNextToken(), tempVars));
		waitForResult = CUtil.StringToInt(CalculaExpressaoNum(tkHlp.GetNextToken(), tempVars));

		// Without the permission the action fails with -20 and no intent is started.
		if(!requestSinglePermission(Manifest.permission.CALL_PHONE)) {
			CDadosCarregados.setError(getErrorState(tempVars), -20,
					"User did not give permission to make phone call!",
					"1.2258", actionParams.actionId);
			return;
		}

		// Reset before posting the runnable, so the wait loop below cannot see a true value left
		// over from an earlier call.
		CDadosCarregados.m_makePhoneCallFinished = false;
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				Intent intent;

				try {
					if(dialMode == 1)
						intent = new Intent(Intent.ACTION_DIAL);
					else
						intent = new Intent(Intent.ACTION_CALL);

					// dialMode 1 only opens the dialer. Any other value places the call directly,
					// which needs the CALL_PHONE permission checked above. With waitForResult 1
					// the result comes back under request code 12.
					intent.setData(Uri.parse("tel:" + phoneNumber));
					if(waitForResult == 1)
						CMyFormDlg.this.startActivityForResult(intent, CDadosCarregados.REQUEST_MAKE_PHONE_CALL);
					else
						CMyFormDlg.this.startActivity(intent);
				}
				catch(Exception ex) {
					CDadosCarregados.setError(getErrorState(tempVars), -1,
							"Error starting activity for intent!\r\n" +
									ex.getMessage(), "1.547", actionParams.actionId);
					CDadosCarregados.m_makePhoneCallFinished = true;
					return;
				}
				CDadosCarregados.ClearError(getErrorState(tempVars));
			}
		});

		// When waiting, this loop polls every 250 ms and only ends once m_makePhoneCallFinished
		// becomes true. The flag was cleared before the intent was posted, and the catch block
		// sets it again, so a failed start does not block here forever.
		if(waitForResult == 1) {
			// Wait for the call to end
			while (CDadosCarregados.m_makePhoneCallFinished == false)
				CUtil.Sleep(250);
		}
	}

	void sendPointMobileData(final ActionParametersType actionParams, final TempVars tempVars) {
		final int[] actions;
		CMyToken tkHlp;
		String fmtList;
		String fmt;
		int count;
		int index;
		int result;

		// Get the format list
		tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);
		// The first parameter is skipped; the format list is the second.
		tkHlp.GetNextToken();
		fmtList = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		// count is an upper bound: one entry per '\r' plus one. Empty lines are skipped, so index
		// can end up smaller. For example, "1\r\r5" gives count 3, actions {1, 5, 0} and index 2.
		// Only the first index entries are passed on.
		count = CUtil.CountChars(fmtList, '\r') + 1;
		actions = new int[count];
		tkHlp = new CMyToken(fmtList, "\r");
		index = 0;
		while(tkHlp.HasTokens() && index < count) {
			fmt = tkHlp.GetNextToken();
			if(fmt.equals(""))
				continue;
			actions[index] = CUtil.StringToInt(fmt);
			index++;

		}

		// The result is non-zero on failure and is passed on as the error code.
		result = CDadosCarregados.m_pointMobileScanInterface.setEnabledSymbols(actions, index);
		if (result != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), result,
					CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg,
					"1.2195", actionParams.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void runForBarcodeDevice(ActionParametersType action, TempVars tempVars) {
		// Dispatches on m_barcodeDevice. Values with no handler, such as 3, set error -912.
		if(CDadosCarregados.m_barcodeDevice == 1)
			enableMotorolaScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 2)
			elronoSetEnabled(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 4)
			enableCipherlabScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 5)
			enableUnitechScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 6)
			setHoneywellScanEnabled(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 7)
			enableScanner2(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 8)
			enableStarScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 9)
			enableScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 10)
			enableM3Scanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 11)
			enableAdlinkScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 12)
			enableDensoScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 13)
			enableAcdScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 14)
			enableSerialScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 15)
			setPointMobileTarget(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 16)
			enableScanner3(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 17)
			enableNordicScan(action, tempVars);
		// External decoder
		else if(CDadosCarregados.m_barcodeDevice == 100)
			enableExternalScanner(action, tempVars);

		else {
			CDadosCarregados.setError(getErrorState(tempVars), -912,
					"Not connected!", "1.1454", action.actionId);
			return;
		}
	}

	void setDatalogicParameter(ActionParametersType action, TempVars tempVars) {
		String name;
		String value;
		String format;
		int result;
		CMyToken tkHlp;

		// Checked before any parameter is evaluated, so a missing scanner reports -912 without
		// running the expressions.
		if(CDadosCarregados.m_datalogicScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912,
					"Scanner not connected!", "1.2948", action.actionId);
			return;
		}

		tkHlp = new CMyToken(getActionParams(action), actionParamSeparator);
		name = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		value = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		format = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);

		// A non-zero result is used as the error code, with the interface's last message as the
		// text.
		result = CDadosCarregados.m_datalogicScanInterface.SetParameter(name, value, format);
		if (result != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), result,
					CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg,
					"1.2947", action.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	int getControlSelectedIndex(int ctrlKey, CMyContainerItems container) {
		CKControl ctrl;
		final IntP result = new IntP(-1);

		ctrl = container.findControlByKey(ctrlKey);
		if (ctrl == null)
			return result.value;

		if(ctrl.m_controlType == 8) {
			// List box and tab control are read inside the UI-thread runnable, and the result is
			// read right after the call. The other types are read on the calling thread.
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					result.value = ((CMyListBox) ctrl).GetCurSel();
				}
			});
			// All branches return a 1-based index, with 0 meaning nothing selected. For example,
			// GetCurSel 2 gives 3, and -1 gives 0. A control that is missing or of an unlisted
			// type returns -1.
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}
		else if(ctrl.m_controlType == 6) {
			result.value = ((CMyCombo) ctrl).GetCurSel();
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}
		else if(ctrl.m_controlType == 4) {
			result.value = ((CMyRadioGroup) ctrl).selectedIndex;
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}
		else if(ctrl.m_controlType == 9) {
			result.value = ((CMyListCtrl) ctrl).GetSelectionMark();
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}
		else if(ctrl.m_controlType == 13) {
			result.value = ((CMyLooper) ctrl).GetSelectionMark();
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;

		}
		else if(ctrl.m_controlType == 16) {
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					result.value = ((CMyTabCtrl) ctrl).GetCurSel();
				}
			});

			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}

		return result.value;
	}

	void getMediaPlayerText(ActionParametersType actionParams, TempVars tempVars) {
		final CMyMediaPlayer player;
		final int position;
		int ctrlKey;
		CMyToken tkHlp;

		tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);
		ctrlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", tkHlp.GetNextToken(), ")"));
		position = CUtil.StringToInt(CalculaExpressaoNum(tkHlp.GetNextToken(), tempVars));
		player = (CMyMediaPlayer) containerItems.findControlByKeyAndType(ctrlKey, 17);
		if(player != null) {
			final StringP text = new StringP("");
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					text.m_str = player.seekPosition(position);
				}
			});
			// An empty string from seekPosition means success; any other text becomes the error
			// message. If no media player (type 17) has that key, the error is simply cleared.
			if(!text.m_str.equals("")) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, text.m_str,
						"1.2401", actionParams.actionId);
				return;
			}
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void setPointMobileParameter(ActionParametersType action, TempVars tempVars) {
		String name;
		String value;
		String format;
		int result;
		CMyToken tkHlp;

		tkHlp = new CMyToken(getActionParams(action), actionParamSeparator);
		name = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		value = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		format = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);

		result = CDadosCarregados.m_pointMobileScanInterface.SetParameter(name, value, format);
		if (result != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), result,
					CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg,
					"1.2935", action.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void readBarcodeIntoVars(ActionParametersType action, TempVars tempVars) {
		// Same device numbering as runForBarcodeDevice.
		if(CDadosCarregados.m_barcodeDevice == 1)
			readMotorolaBarcodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 2)
			elronoReadCodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 4)
			listCipherlabIds(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 5)
			readUnitechCodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 6)
			readHoneywellIds(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 7)
			readDatalogicCodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 9)
			readScannerSymbologies(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 10)
			scanBarcodesToTargets(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 11)
			readAdlinkBarcodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 12)
			readDensoSymbologies(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 13)
			readAcdSymbologies(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 14)
			rejectUnsupportedSerialCall2180(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 15)
			readPointMobileIds(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 16)
			readScanCodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 17)
			readNordicIdTags(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 100)
			getEnabledSymbologies(action, tempVars);
		else {
			// This runs for any device value with no handler above. The enabled formats come from
			// the zxing settings.
			final CMyToken tkHlp = new CMyToken(getActionParams(action), actionParamSeparator);
			String targetEnabledFormats = tkHlp.GetNextToken();
			String targetNumberFormats = tkHlp.GetNextToken();
			String separator = CUtil.UnescapeString(CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars));
			int formatCount = 0;
			String formatList = "";

			// An empty separator after escape conversion falls back to "\r".
			if (separator.equals(""))
				separator = "\r";
			// numbers formats
			String enabledFormats = CDadosCarregados.m_zxingScannEnabledFormats;
			// "length" holds an indexOf result. A format counts as enabled when its name occurs
			// anywhere in m_zxingScannEnabledFormats.
			int length = enabledFormats.indexOf(BarcodeFormat.EAN_13.toString());
			if(length >= 0) {
				// Each enabled format appends its numeric code, and formatCount counts every code
				// appended. For example, if only EAN_13 and QR_CODE are listed with separator
				// "\r", this gives "1\r41" and a count of 2.
				formatList += "1";
				formatCount++;
				length = enabledFormats.indexOf(BarcodeFormat.UPC_EAN_EXTENSION.toString());
				// When UPC_EAN_EXTENSION is also enabled, each EAN/UPC family adds two more codes
				// (here 5 and 9), so the count grows by 2.
				if(length >= 0) {
					formatList += separator + "5" + separator + "9";
					formatCount += 2;
				}
			}
			length = enabledFormats.indexOf(BarcodeFormat.EAN_8.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "2";
				formatCount++;
				length = enabledFormats.indexOf(BarcodeFormat.UPC_EAN_EXTENSION.toString());
				if(length >= 0) {
					formatList += separator + "6" + separator + "10";
					formatCount += 2;
				}
			}
			length = enabledFormats.indexOf(BarcodeFormat.UPC_A.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "3";
				formatCount++;
				length = enabledFormats.indexOf(BarcodeFormat.UPC_EAN_EXTENSION.toString());
				if(length >= 0) {
					formatList += separator + "7" + separator + "11";
					formatCount += 2;
				}
			}
			length = enabledFormats.indexOf(BarcodeFormat.UPC_E.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "4";
				formatCount++;
				length = enabledFormats.indexOf(BarcodeFormat.UPC_EAN_EXTENSION.toString());
				if(length >= 0) {
					formatList += separator + "8" + separator + "12";
					formatCount += 2;
				}
			}
			length = enabledFormats.indexOf(BarcodeFormat.CODE_39.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "13";
				formatCount++;
				// CODE_39 adds two codes, 13 and 29. The CODE_128 branch below adds three: 23, 34
				// and 35.
				formatList += separator + "29";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.ITF.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "15";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.CODABAR.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "19";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.CODE_128.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "23";
				formatCount++;
				formatList += separator + "34";
				formatList += separator + "35";
				formatCount += 2;
			}
			length = enabledFormats.indexOf(BarcodeFormat.CODE_93.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "25";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.PDF_417.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "33";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.RSS_14.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "37";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.RSS_EXPANDED.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "39";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.DATA_MATRIX.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "40";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.QR_CODE.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "41";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.MAXICODE.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "42";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.AZTEC.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "74";
				formatCount++;
			}

			SetTarget(targetEnabledFormats, formatList, true, true, tempVars);
			// The code list goes to the first target and the number of codes to the second.
			SetTarget(targetNumberFormats, CUtil.IntToString(formatCount), true, false, tempVars);
			CDadosCarregados.ClearError(getErrorState(tempVars));
		}
	}

	void deleteTableRecord(ActionParametersType actionParams, TempVars tempVars) {
		CMyToken tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);

		CKRecordset recHlp4;
		String tableName;
		String dbReadPrefix;
		int fieldCount = 0;
		CDataBaseRecordset recHlp3;

		tableName = CUtil.ExtractBetween("TBL(", tkHlp.GetNextToken(), ")");
		final IntP int2 = new IntP(fieldCount);
		recHlp3 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		recHlp4 = new CKRecordset();

		final StringP delPred = new StringP("");

		final IntP pos = new IntP(0);

		dbReadPrefix = getSubProjectPrefix(tempVars);
		// The config is looked up with the sub-project prefix from getSubProjectPrefix.
		if(!recHlp4.loadOdbcConfig(dbReadPrefix, "",
				tableName, true)) {
			CDadosCarregados.setError(getErrorState(tempVars), recHlp4.errorCode,
					recHlp4.errorMessage, "1.39", actionParams.actionId);
			// recHlp3 is freed on every exit path. recHlp4's connection is freed only after its
			// config has loaded.
			recHlp3.FreeMemory();
			return;
		}

		if(!buildSqlHeaders(recHlp4.schemaPrefix, tableName, !recHlp4.isLocal, recHlp4.m_dbType,
				recHlp4.useAnsiQuotes, null, null, null, delPred, int2, pos, actionParams, tempVars)) {
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}

		// Counts the key columns defined for the table (TBCKEY = 1). The key predicate must cover
		// all of them before a delete is allowed.
		String statement = CKRecordset.findTablePrefix(tableName);
		boolean v = recHlp3.Execute("Select Count(*) From " + statement + "MFTBC, " + statement +
				"MFTAB Where TABTAB = '" + quoteLiteral(tableName) + "' And TBCIDO = " +
				"TABIDO And TBCKEY = 1");
		if(!v) {
			CDadosCarregados.setError(getErrorState(tempVars), -408,
					"Error reading the fields from the table " + tableName, "1.521",
					actionParams.actionId);
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}

		recHlp3.MoveFirst();
		// pos, as filled by buildKeyWherePredicate, is compared with that key-column count. Fewer
		// parts than key columns gives error -7, and zero parts gives error -308.
		if(!recHlp3.IsEOF() && pos.value < CUtil.StringToInt(recHlp3.GetFieldValueString(0))) {
			CDadosCarregados.setError(getErrorState(tempVars), -7,
					"Primary key for table \"" + tableName + "\" not specified!",
					"1.522", actionParams.actionId);
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}
		if(pos.value == 0) {
			CDadosCarregados.setError(getErrorState(tempVars), -308,
					"Not possible to delete a record from table \"" + tableName +
							"\". Key not found or incomplete!",
					"1.54", actionParams.actionId);
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}

		// With ANSI quotes the table name is wrapped in double quotes after the schema prefix.
		if(!recHlp4.Execute(recHlp4.useAnsiQuotes ? "Delete From " + recHlp4.schemaPrefix + "\"" +
				tableName + "\" Where " + delPred.m_str : "Delete From " + recHlp4.schemaPrefix +
				tableName + " Where " + delPred.m_str)) {
			CDadosCarregados.setError(getErrorState(tempVars), -307,
					"Error deleting a record from the table " + tableName +
							"\n" + recHlp4.errorMessage, "1.53", actionParams.actionId);
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}
		recHlp4.FreeConnection();

		// Only the first loaded table whose host matches (case-insensitive) is requeried. pos is
		// reused to hold its current row, which is restored if it still exists; otherwise the
		// cursor goes to the first row.
		for(int j=0;j<tableCount;j++) {
			if(loadedTables[j].host.equalsIgnoreCase(tableName)) {
				pos.value = loadedTables[j].recordset.position;
				if(!executeTableQuery(j, actionParams, tempVars)) {
					recHlp3.FreeMemory();
					return;
				}
				if(!CUtil.MoveToRecord(loadedTables[j].recordset, pos.value))
					CUtil.resetPosition(loadedTables[j].recordset);
				break;
			}
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));
		recHlp3.FreeMemory();
	}

	int getVariableId(String pagePrivVar, boolean localVar, String qryPrefix) {
		CDataBaseRecordset recHlp3;
		int intHlp;

		if(localVar) {
			recHlp3 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
			// Local variables are looked up by the current page number and name, globals by name
			// only. The id from the first row is returned. -1 means the query failed or found no
			// row.
			if(recHlp3.Execute("Select LVRIDV From " + qryPrefix + "MFLVR Where LVRIDJ=" +
					m_pageNumber + " And LVRNOM='" + quoteLiteral(pagePrivVar) + "'")) {
				recHlp3.MoveFirst();
				if(!recHlp3.IsEOF()) {
					intHlp = CUtil.StringToInt(recHlp3.GetFieldValueString(0));
					recHlp3.FreeMemory();
					return intHlp;
				}
			}
			recHlp3.FreeMemory();
		}
		else {
			recHlp3 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
			if(recHlp3.Execute("Select VARIDV From " + qryPrefix + "MFVAR Where VARNOM='" +
					quoteLiteral(pagePrivVar) + "'")) {
				recHlp3.MoveFirst();
				if(!recHlp3.IsEOF()) {
					intHlp = CUtil.StringToInt(recHlp3.GetFieldValueString(0));
					recHlp3.FreeMemory();
					return intHlp;
				}
			}
			recHlp3.FreeMemory();
		}

		return -1;
	}

	private static String quoteLiteral(String value) {
		// Doubles single quotes so the value can sit inside a SQL string literal; for example,
		// it's becomes it''s. A null value yields an empty literal.
		return value == null ? "" : value.replace("'", "''");
	}

	void getMediaPlayerState(ActionParametersType actionParams, TempVars tempVars) {
		final CMyMediaPlayer ctrlPar;
		final int playbackPar;
		int ctrlKey;
		CMyToken tkHlp;

		tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);
		ctrlKey = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", tkHlp.GetNextToken(), ")"));
		playbackPar = CUtil.StringToInt(CalculaExpressaoNum(tkHlp.GetNextToken(), tempVars));
		ctrlPar = (CMyMediaPlayer)containerItems.findControlByKeyAndType(ctrlKey, 17);
		if(ctrlPar != null) {
			final StringP text = new StringP("");
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// 1 starts, 2 pauses and 3 stops playback. Any other value is reported as an
					// invalid state. As with seeking, an empty return means success.
					if(playbackPar == 1)
						text.m_str = ctrlPar.startPlayback();
					else if(playbackPar == 2)
						text.m_str = ctrlPar.pausePlayback();
					else if(playbackPar == 3)
						text.m_str = ctrlPar.stopPlayback();
					else
						text.m_str = "Invalid state specified!";
				}
			});
			if(!text.m_str.equals("")) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, text.m_str,
						"1.2400", actionParams.actionId);
				return;
			}
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	void deleteLostMessages(ActionParametersType actionParams, TempVars lv)
	{
		// First token selects the operation: 2 deletes one message by id, 3 deletes all, and any
		// other value calls DeleteLostMessage with an empty id. The id token is evaluated in every
		// case.
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		int deleteWhat=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv));
		String messageId=CalculaExpressaoStr(tk.GetNextToken(),lv);

		if(deleteWhat==2) // delete message
			MyFcmListenerService.DeleteLostMessage(messageId);
		else if(deleteWhat==3) // delete all messages
			MyFcmListenerService.DeleteAllLostMessages();
		else
			MyFcmListenerService.DeleteLostMessage("");

		// Cleared unconditionally; none of the delete calls here can set an error.
		CDadosCarregados.ClearError(getErrorState(lv));
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void scanByBarcodeDevice(ActionParametersType actionParams, TempVars lv)
		{
		// Dispatches on the same device code that the init methods store and readBarcode uses; an
		// unlisted code is reported as -912.
		int type=CDadosCarregados.m_barcodeDevice;

		if(type==1)
			readMotorolaParameter(actionParams, lv);
		else if(type==2)
			reportElronoParamUnavailable(actionParams, lv);
		else if(type==4)
			readCipherlabParameter(actionParams, lv);
		else if(type==5)
			readUnitechParameter(actionParams, lv);
		else if(type==6)
			scanHoneywellBarcode(actionParams, lv);
		else if(type==7)
			getDatalogicParameter(actionParams, lv);
		else if(type==9)
			readPidionParameter(actionParams,lv);
		else if(type==10)
			unsupportedParameter(actionParams,lv);
		else if(type==11)
			sendAdlinkParam(actionParams,lv);
		else if(type==12)
			readDensoParameter(actionParams,lv);
		else if(type==13)
			reportParameterUnavailable(actionParams,lv);
		else if(type==14)
			rejectUnsupportedSerialCall2163(actionParams,lv);
		else if(type==15)
			getPointMobileParameter(actionParams,lv);
		else if(type==16)
			reportParamNotAvailable(actionParams,lv);
		else if(type==100)
			setScannerParameter(actionParams,lv);
		else // no barcode device connected
			CDadosCarregados.setError(getErrorState(lv),-912,
				"Not connected!",
				"1.2934", actionParams.actionId);
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void scanDensoBarcode(ActionParametersType actionParams, TempVars lv)
		{
		// Guards against use before initDensoScanner succeeds, since a failed init leaves this
		// null.
		if(CDadosCarregados.m_densoScanInterface==null)
			{
			CDadosCarregados.setError(getErrorState(lv),-912,
				"Scanner not connected!",
				"1.2004", actionParams.actionId);
			return;
			}

		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String targetB=tk.GetNextToken();
		String targetT=tk.GetNextToken();
		int timeOut=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv));
		// A timeout of 0 falls back to 5000; the Motorola and ACD paths pass their timeout through
		// unchanged.
		if(timeOut==0) timeOut=5000;
		String vStrTrueTrigger=tk.GetNextToken();
		// An empty trigger token means true; otherwise only a value of 1 gives true.
		boolean trueTrigger=vStrTrueTrigger.length()>0?(
			CUtil.StringToInt(CalculaExpressaoNum(vStrTrueTrigger,lv))==1):true;

		StringP data=new StringP("");
		IntP type=new IntP(0);

		int r=CDadosCarregados.m_densoScanInterface.ScanBarcode(timeOut, trueTrigger, data, type, uiHandler);
		// A nonzero result is the scanner's own error code and is passed on with its message; the
		// targets are left untouched.
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_densoScanInterface.m_lastErrorMsg,
				"1.2225", actionParams.actionId);
			return;
			}
		SetTarget(targetB,data.m_str,true,true,lv);
		SetTarget(targetT,CUtil.IntToString(type.value),true,false,lv);
		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void scanMotorolaBarcode(ActionParametersType actionParams, TempVars lv)
		{
		if(CDadosCarregados.m_motorolaScanInterface==null)
			{
			CDadosCarregados.setError(getErrorState(lv),-912,
				"Scanner not connected!",
				"1.1963", actionParams.actionId);
			return;
			}
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String targetB=tk.GetNextToken();
		String targetT=tk.GetNextToken();
		int timeout=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv));
		boolean trueTrigger=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv)) == 1;
		StringP data=new StringP("");
		IntP format=new IntP(0);
		int r=CDadosCarregados.m_motorolaScanInterface.doSoftScan(timeout,trueTrigger,data,format);
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,
				"1.1409", actionParams.actionId);
			return;
			}
		SetTarget(targetB,data.m_str,true,true,lv);
		SetTarget(targetT,CUtil.IntToString(format.value),true,false,lv);

		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	// returns the value of a local variable, form field or project variable; string values are single-quoted
	String resolveValue(String paramValue, boolean paramControl, boolean paramVariable, TempVars lv)
		{
		int vInt=CUtil.StringToInt(paramValue);
		if(paramVariable)
			{
			// Without TempVars, a local variable resolves to an empty string, while a project
			// variable falls back to the global arrays.
			if(lv==null) return "";
			if(lv.m_variaveisString[vInt])
				return "'"+lv.m_variaveis[vInt]+"'";
			else
				return lv.m_variaveis[vInt];
			}
		else if(paramControl)
			{
			if(booleanValues[vInt])
				return "'"+fieldValues[vInt]+"'"; // string value, so single-quote it
			return fieldValues[vInt];
			}
		else
			{
			String[] varArray=(lv==null?CDadosCarregados.m_variaveis:lv.variaveisProject);
			boolean[] varStringArray=(lv==null?CDadosCarregados.m_variaveisString:lv.variaveisStringProject);

			if(varStringArray[vInt])
				return "'"+varArray[vInt]+"'";
			else
				return varArray[vInt];
			}
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void readPushMessageData(RemoteMessage pushMessage, String paramData, ActionParametersType actionParams, TempVars lv)
		{
		// Each item has three fields: a key expression, a numeric expression that is evaluated but
		// discarded, and the target.
		CMyToken tk=new CMyToken(paramData,actionParamSubListSeparator);
		String keyId,targetDataItem;

		MyMap rMsg=new MyMap(pushMessage.getData());

		while(tk.HasTokens()) //repeat for each DataList item
			{
			CMyToken tk2=new CMyToken(tk.GetNextToken(), actionParamSubListItemSeparator);

			keyId=CalculaExpressaoStr(tk2.GetNextToken(),lv);
			CUtil.StringToInt(CalculaExpressaoNum(tk2.GetNextToken(),lv));
			targetDataItem=tk2.GetNextToken();

			// The data payload is checked first; the notification is consulted only for the keys
			// title, body and tag, and any other missing key yields an empty string.
			String msgValue=rMsg.getString(keyId); // is there this keyId?
			if(msgValue==null)
				{ // not found; look it up in the notification
				if(pushMessage.getNotification()!=null)
					{
					if(keyId.equalsIgnoreCase("title"))
						msgValue=pushMessage.getNotification().getTitle();
					else if(keyId.equalsIgnoreCase("body"))
						msgValue=pushMessage.getNotification().getBody();
					else if(keyId.equalsIgnoreCase("tag"))
						msgValue=pushMessage.getNotification().getTag();
					else
						msgValue="";
					}
				else
					msgValue="";
				}

			SetTarget(targetDataItem,msgValue,true,true,lv);
			}
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void scanAcd(ActionParametersType actionParams, TempVars lv)
		{
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String targetB=tk.GetNextToken();
		String targetT=tk.GetNextToken();
		int timeout=(CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv)));
		boolean trueTrigger=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv))==1;
		StringP data=new StringP("");
		IntP format=new IntP(0);
		// Unlike the Denso and Motorola paths, there is no null check on the interface before this
		// call.
		int r=CDadosCarregados.m_acdInterface.scanBarcode(timeout,trueTrigger,data,format);
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_acdInterface.lastError,
				"1.2126", actionParams.actionId);
			return;
			}
		SetTarget(targetB,data.m_str,true,true,lv);
		SetTarget(targetT,CUtil.IntToString(format.value),true,false,lv);

		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void readBarcode(ActionParametersType actionParams, TempVars lv)
		{ // reads a barcode from the configured scanner.
		if(CDadosCarregados.m_barcodeDevice==1)
			scanMotorolaBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==2)
			elronoRead(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==4)
			scanCipherlabBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==5)
			readUnitechBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==6)
			readHoneywellBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==7)
			readDatalogicScan(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==8)
			scanBarcodeOnce(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==9)
			scanBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==10)
			readScanner(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==11)
			scanAdlinkBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==12)
			scanDensoBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==13)
			scanAcd(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==14)
			rejectUnsupportedSerialCall2178(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==15)
			readPointMobileScan(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==16)
			readNewlandScan(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==17)
			scanNordicId(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==100)
			scanExternalBarcodes(actionParams,lv);
		else // no scanner device: scan with the camera through ZXing
			{
			CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
			String targetB=tk.GetNextToken();
			String targetT=tk.GetNextToken();

			CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv)); // evaluated but not used
			CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv)); // evaluated but not used

			CDadosCarregados.m_zxingResult=0;

			final BooleanP cancelled=new BooleanP(false);
			// Mode 2 always hands off to an external SCAN activity, so camera permission is only
			// requested when the embedded CaptureActivity may be used.
			if(CDadosCarregados.m_zxingMode!=2 && !requestSinglePermission("android.permission.CAMERA"))
				{
				CDadosCarregados.setError(getErrorState(lv),-20,
					"User did not give permission to access the camera!",
					"1.2256", actionParams.actionId);
				return;
				}

			// Final copies so the UI-thread runnable can reach the parameters for its error
			// report.
			final ActionParametersType fap=actionParams;
			final TempVars flv=lv;

			CUtil.RunInUIThread(true, this.uiHandler,
				new MyRunnable()
				{
				@Override
				public void MyRun()
					{
					try{
						final int mode=CDadosCarregados.m_zxingMode;
						Intent intent;
						if(mode==2)
							intent=new Intent("com.google.zxing.client.android.SCAN");
						else if(mode!=3)
							{
							intent=new Intent("com.google.zxing.client.android.KSCAN");
							intent.setClass(CMyFormDlg.this, CaptureActivity.class);
							}
						else // auto: use an installed ZXing app, else the embedded scanner
							try{
								intent=new Intent("com.google.zxing.client.android.SCAN");
								// Returns null when no installed app handles the SCAN action; an
								// exception here also falls back to the embedded scanner.
								if(intent.resolveActivity(getPackageManager())==null)
									{ // ZXing not installed
									intent=new Intent("com.google.zxing.client.android.KSCAN");
									intent.setClass(CMyFormDlg.this, CaptureActivity.class);
									}
								} catch (Exception e)
									{
									intent=new Intent("com.google.zxing.client.android.KSCAN");
									intent.setClass(CMyFormDlg.this, CaptureActivity.class);
									}

						intent.putExtra("SCAN_FORMATS",CDadosCarregados.m_zxingScannEnabledFormats );
						// Passed as a long so a reader using getLongExtra finds it.
						intent.putExtra("RESULT_DISPLAY_DURATION_MS", (long) 0); // do not display the scan result
						intent.putExtra("ASSUME_GS1",true);

						// Both flags are set before startActivityForResult; request code 11
						// identifies this scan when the result comes back.
						scanActive=true;
						activityLaunched=true;
						CMyFormDlg.this.startActivityForResult(intent, CDadosCarregados.REQUEST_ZXING_SCAN);
						} catch (Exception e)
							{
							CDadosCarregados.setError(CMyFormDlg.getErrorState(flv),-915,
								"Error starting intent!\r\n"+e.toString(),
								"1.1828", fap.actionId);
							cancelled.value=true;
							CDadosCarregados.m_zxingResult=-1; // -1 means "cancelled"
							scanActive=false;
							}
					}});

			// Blocks the calling thread with no timeout until m_zxingResult becomes nonzero, which
			// is why it is reset to 0 before the scanner is launched.
			while(CDadosCarregados.m_zxingResult==0)
				CUtil.Sleep(250); // poll every 250 ms

			scanActive=false;

			// A failed launch has already recorded error -915, so return here rather than
			// overwrite it with the "User canceled" error below.
			if(cancelled.value) return;

			if(CDadosCarregados.m_zxingResult==-1) // -1 means "cancelled"
				{
				CDadosCarregados.setError(getErrorState(lv),-1,
					"User canceled!",
					"1.1829", actionParams.actionId);
				}
			else
				{
				// Stays empty when the format matches none of the branches below, so targetT
				// receives an empty string.
				String resultType="";
				if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.AZTEC.toString()))
					resultType="74";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.CODABAR.toString()))
					resultType="19";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.CODE_128.toString()))
					{
					// "]C1" is the GS1-128 symbology identifier.
					if(CDadosCarregados.m_zxingResultData.startsWith("]C1")){ // GS1-128: strip the symbology identifier
						// Drops the three-character prefix, e.g. "]C10101234" becomes "0101234",
						// and reports type 34 instead of 23.
						CDadosCarregados.m_zxingResultData=CUtil.StringMid(CDadosCarregados.m_zxingResultData,3,CDadosCarregados.m_zxingResultData.length()-3);
						resultType="34";
					} else
						resultType="23";

					if(CDadosCarregados.m_zxingResultData.endsWith(String.valueOf((char)29))) // drop a trailing group separator
						CDadosCarregados.m_zxingResultData=CUtil.StringLeft(CDadosCarregados.m_zxingResultData, CDadosCarregados.m_zxingResultData.length()-1);

				} else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.CODE_39.toString()))
					resultType="13";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.CODE_93.toString()))
					resultType="25";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.DATA_MATRIX.toString())) // Data Matrix
					resultType="40";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.EAN_13.toString())) // EAN 13
					resultType="1";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.EAN_8.toString())) // EAN 8
					resultType="2";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.ITF.toString())) // ITF
					resultType="15";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.MAXICODE.toString())) //MaxiCode
					resultType="42";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.PDF_417.toString())) //PDF-417
					resultType="33";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.QR_CODE.toString())) //QR-Code
					resultType="41";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.RSS_14.toString())) //RSS-14
					resultType="37";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.RSS_EXPANDED.toString())) //RSS Expanded
					resultType="39";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.UPC_A.toString())) //UPC-A
					resultType="3";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.UPC_E.toString())) //UPC-E
					resultType="4";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.UPC_EAN_EXTENSION.toString())) //UPC-EAN Extension
					resultType="11";

				SetTarget(targetB,CDadosCarregados.m_zxingResultData,true,true,lv);
				SetTarget(targetT,resultType,true,false,lv);
				CDadosCarregados.ClearError(getErrorState(lv));
				}
			}
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void initDensoScanner(ActionParametersType actionParams, TempVars lv)
		{
		// Releases the previous interface before replacing it, so only one Denso API instance is
		// initialised at a time.
		if(CDadosCarregados.m_densoScanInterface!=null)
			CDadosCarregados.m_densoScanInterface.UninitAPI();

		CDadosCarregados.m_densoScanInterface=new CDensoScanInterface();
		int r=CDadosCarregados.m_densoScanInterface.InitAPI(CDadosCarregados.m_firstForm);
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_densoScanInterface.m_lastErrorMsg,
				"1.1998", actionParams.actionId);
			// Reset to null so scanDensoBarcode reports "Scanner not connected!" instead of using
			// a half-initialised interface.
			CDadosCarregados.m_densoScanInterface=null;
			return;
			}
		// Set only after a successful init; readBarcode routes on this value.
		CDadosCarregados.m_barcodeDevice=12;
		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void initMotorolaScanner(ActionParametersType actionParams, TempVars lv)
		{
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String profileName=tk.GetNextToken();
		profileName=CalculaExpressaoStr(profileName,lv);

		if(CDadosCarregados.m_motorolaScanInterface!=null)
			CDadosCarregados.m_motorolaScanInterface.Uninitialize();

		// Catches Error as well as Exception, so any failure to construct the interface is
		// reported as -908 instead of escaping.
		try{
			CDadosCarregados.m_motorolaScanInterface=new CMotorolaScanInterface();
			} catch(Exception e)
				{
				CDadosCarregados.setError(getErrorState(lv),-908,
					"Error initializing EMDK API!\r\n"+CUtil.ExceptionMessage(e),
					"1.1958", actionParams.actionId);
				return;
				} catch(Error e2)
					{
					CDadosCarregados.setError(getErrorState(lv),-908,
						"Error initializing EMDK API!\r\n"+CUtil.ExceptionMessage(e2),
						"1.1403", actionParams.actionId);
					return;
					}

		int r2=CDadosCarregados.m_motorolaScanInterface.Initialize(CDadosCarregados.m_firstForm, profileName);
		// On failure the new interface stays assigned but m_barcodeDevice is left as it was.
		if(r2!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r2,
				CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,
				"1.1404", actionParams.actionId);
			return;
			}
		// Routes readBarcode and scanByBarcodeDevice to the Motorola handlers.
		CDadosCarregados.m_barcodeDevice=1;
		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void retrieveFcmToken(ActionParametersType actionParams, TempVars lv)
		{
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String targetB=tk.GetNextToken();
		CDataBaseRecordset rs=new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		// Reads the project setting; any value other than 1, including a missing one, stops here
		// with error -1.
		if(CUtil.StringToInt(CUtil.GetProjectParam(rs, "PUSH_NOTIFICATION_ENABLED", null)) != 1 )
			{
			CDadosCarregados.setError(getErrorState(lv),-1,
				"Push Notifications are not active!",
				"1.2050", actionParams.actionId);
			return;
			}

		CDadosCarregados.m_firstForm.InitPushNotifications();

		String firebaseAndroidSenderId=CUtil.GetProjectParam(rs, "PUSH_NOTIFICATION_ANDROID_SENDER_ID", null);
		if(getPackageName().equalsIgnoreCase("com.milerel.kclientv50")) firebaseAndroidSenderId="YOUR_FCM_SENDER_ID";

		try{
			// A null token is retried below; exceptions from getToken end up in the catch as error
			// -1.
			String firebaseToken=FirebaseInstanceId.getInstance().getToken(firebaseAndroidSenderId, "FCM");
			int c=0;
			// One initial call plus at most nine retries: 10 getToken calls and 9 one-second
			// sleeps before the timeout exception.
			while(firebaseToken==null) // retry up to 10 times, once per second
				{
				if(++c>=10) throw new Exception("Timeout waiting for token.\r\nToken not yet generated!");
				CUtil.Sleep(1000);
				firebaseToken=FirebaseInstanceId.getInstance().getToken(firebaseAndroidSenderId, "FCM");
				}
			SetTarget(targetB,firebaseToken,true,true,lv);
			} catch(Exception e)
				{
				CDadosCarregados.setError(getErrorState(lv),-1,
					"Error retrieving token ID!\r\n"+CUtil.ExceptionMessage(e),
					"1.2051", actionParams.actionId);
				return;
				}

		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void initAcdScanner(ActionParametersType actionParams, TempVars lv)
		{
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		CalculaExpressaoStr(tk.GetNextToken(),lv);

		int r=CDadosCarregados.m_acdInterface.Initialize(this);
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_acdInterface.lastError,
				"1.2120", actionParams.actionId);
			return;
			}
		// Set only when Initialize returns 0; the profile token is evaluated but its value is not
		// passed on.
		CDadosCarregados.m_barcodeDevice=13;
		CDadosCarregados.ClearError(getErrorState(lv));
		}

	void configureBarcodeFormats(final ActionParametersType action, TempVars tempvars)
	{
		if (CDadosCarregados.m_barcodeDevice == 1)
		{
			readMotorolaCodes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 2)
		{
			setElronoSymbologies(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 4)
		{
			cipherlabScan(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 5)
		{
			sendScanData(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 6)
		{
			setHoneywellBarcodeTypes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 7)
		{
			sendDatalogicCodes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 9)
		{
			setPidionSymbologies(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 10)
		{
			sendM3Codes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 11)
		{
			setAdlinkBarcodeTypes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 12)
		{
			setDensoSymbologies(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 13)
		{
			sendAcdList(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 14)
		{
			rejectUnsupportedSerialCall2179(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 15)
		{
			sendPointMobileData(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 16)
		{
			newlandScan(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 17)
		{
			setNordicIdTags(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 100)
		{
			setEnabledSymbologies(action, tempvars);
			return;
		}

		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		myToken.GetNextToken();
		String val = myToken.GetNextToken(); //value
		val = CalculaExpressaoStr(val, tempvars);
		int[] codes = new int[CUtil.CountChars(val, '\r') + 1];
		int i = 0;
		myToken = new CMyToken(val,"\r");
		while (myToken.HasTokens())
		{
			val = myToken.GetNextToken().trim();
			if (!val.equals(""))
			{
				codes[i] = CUtil.StringToInt(val);
				i++;
			}
		}

		String formats = "", formats2, extension;
		ArrayList<Integer> enabledFormats = new ArrayList<>();
		for (i=0; i<codes.length; i++)
		{
			formats2 = "";
			extension = "";

			if (codes[i] == 1)
			{
				formats2 = BarcodeFormat.EAN_13.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_EAN_13);
			}
			else if (codes[i] == 2)
			{
				formats2 = BarcodeFormat.EAN_8.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_EAN_8);
			}
			else if (codes[i] == 3)
			{
				formats2 = BarcodeFormat.UPC_A.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_UPC_A);
			}
			else if (codes[i] == 4)
			{
				formats2 = BarcodeFormat.UPC_E.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_UPC_E);
			}
			else if (codes[i] == 5)
			{
				formats2 = BarcodeFormat.EAN_13.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 6)
			{
				formats2 = BarcodeFormat.EAN_8.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 7)
			{
				formats2 = BarcodeFormat.UPC_A.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 8)
			{
				formats2 = BarcodeFormat.UPC_E.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 9)
			{
				formats2 = BarcodeFormat.EAN_13.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 10)
			{
				formats2 = BarcodeFormat.EAN_8.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 11)
			{
				formats2 = BarcodeFormat.UPC_A.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 12)
			{
				formats2 = BarcodeFormat.UPC_E.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 13)
			{
				formats2 = BarcodeFormat.CODE_39.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_39);
			}
			else if (codes[i] == 15)
			{
				formats2 = BarcodeFormat.ITF.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_ITF);
			}
			else if (codes[i] == 19)
			{
				formats2 = BarcodeFormat.CODABAR.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODABAR);
			}
			else if (codes[i] == 23)
			{
				formats2 = BarcodeFormat.CODE_128.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_128);
			}
			else if (codes[i] == 25)
			{
				formats2 = BarcodeFormat.CODE_93.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_93);
			}
			else if (codes[i] == 29) // Treated as Code 39
			{
				formats2 = BarcodeFormat.CODE_39.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_39);
			}
			else if (codes[i] == 33)
			{
				formats2 = BarcodeFormat.PDF_417.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_PDF417);
			}
			else if (codes[i] == 34 || codes[i] == 35) // Treated as Code 128
			{
				formats2 = BarcodeFormat.CODE_128.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_128);
			}
			else if (codes[i] == 37)
			{
				formats2 = BarcodeFormat.RSS_14.toString();
			}
			else if (codes[i] == 39)
			{
				formats2 = BarcodeFormat.RSS_EXPANDED.toString();
			}
			else if (codes[i] == 40)
			{
				formats2 = BarcodeFormat.DATA_MATRIX.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_DATA_MATRIX);
			}
			else if (codes[i] == 41) // QR Code: 41
			{
				formats2 = BarcodeFormat.QR_CODE.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_QR_CODE);
			}
			else if (codes[i] == 42)
			{
				formats2 = BarcodeFormat.MAXICODE.toString();
			}
			else if (codes[i] == 74) // Aztec Code: 74
			{
				formats2 = BarcodeFormat.AZTEC.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_AZTEC);
			}

			// Add formats for zxing
			if (!formats2.equals(""))
			{
				if (formats.equals(""))
				{
					formats = formats2;
				}
				else
				{
					if (formats.indexOf(formats2) < 0)
					{
						formats = formats + "," + formats2;
					}
				}
			}
			// Add the extension after its base format
			if (!extension.equals(""))
			{
				if (formats.equals(""))
				{
					formats = extension;
				}
				else
				{
					if (formats.indexOf(extension) < 0)
					{
						formats = formats + "," + extension;
					}
				}
			}
		}
		CDadosCarregados.m_zxingScannEnabledFormats = formats;
		CDadosCarregados.m_firebaseVisionEnabledBCFormats = new int[enabledFormats.size()];
		for (int j=0; j<enabledFormats.size(); j++)
		{
			CDadosCarregados.m_firebaseVisionEnabledBCFormats[j] = enabledFormats.get(j);
		}

		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void disableDensoScanner(final ActionParametersType action, TempVars tempvars)
	{
		if (CDadosCarregados.m_densoScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tempvars), -912, "Scanner not connected!", "1.2003",
					action.actionId);
			return;
		}
		int error = CDadosCarregados.m_densoScanInterface.SetEnabled(false);
		if (error != 0)
		{
			CDadosCarregados.setError(getErrorState(tempvars), error, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg,
									  "1.2224", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void checkTableRecord(ActionParametersType action, TempVars tempvars)
	{
		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		String s = myToken.GetNextToken();
		String tableName = CUtil.ExtractBetween("TBL(",s,")");
		String cols = myToken.GetNextToken();
		int i, j;
		boolean recFound = false;

		// **********************
		// Validate the table
		// **********************
		int tableIndex = -1;
		for (i=0; i<this.tableCount; i++)
		{
			if (loadedTables[i].host.equalsIgnoreCase(tableName))
			{
				tableIndex = i;
				break;
			}
		}

		if (tableIndex == -1)
		{
			CDadosCarregados.ClearError(getErrorState(tempvars));
			return;
		}

		// *****************************************
		// Has the table been loaded? If not, run it
		// *****************************************
		if (!loadedTables[tableIndex].hasData)
		{
			if (!executeTableQuery(i, action, tempvars))
			{
				return;
			}
		}

		// ****************************************************
		// Now execute the works
		// ****************************************************
		int found = 0;
		if (!cols.equals(""))
		{
			// Count columns
			int tokens = CUtil.CountChars(cols, '\u0004')+1;
			int[] indexes = new int[tokens];
			String[] values = new String[tokens];
			boolean[] isString = new boolean[tokens];
			int pos = 0;
			CMyToken myToken2 = new CMyToken(cols, actionParamSubListSeparator);
			String token2;
			while (myToken2.HasTokens())
			{
				token2 = myToken2.GetNextToken();
				if (token2.equals(""))
					break;
				myToken = new CMyToken(token2, actionParamSubListItemSeparator);
				s = myToken.GetNextToken();
				isString[pos] = myToken.GetNextToken().equals("1");
				if (isString[pos])
				{
					values[pos] = CalculaExpressaoStr(myToken.GetNextToken(), tempvars);
				}
				else
				{
					values[pos] = CalculaExpressaoNum(myToken.GetNextToken(), tempvars);
				}
				indexes[pos] = findControlIndex(tableName, s);
				pos++;
			}

			int nLinhas = CUtil.GetRecordCount(loadedTables[tableIndex].recordset);
			for (i=0; i<nLinhas; i++)
			{
				boolean blol = true;
				for (j=0; j<tokens; j++)
				{
					if (isString[j])
					{
						if (!values[j].equals(CUtil.GetFieldValue(loadedTables[tableIndex].recordset, indexes[j], i)))
						{
							blol = false;
							break;
						}
					}
					else
					{
						if (CUtil.StringToDouble(values[j]) != CUtil.StringToDouble(CUtil.GetFieldValue(loadedTables[tableIndex].recordset, indexes[j], i)))
						{
							blol = false;
							break;
						}
					}
				}
				if (blol)
				{
					found = i;
					recFound = true;
					break;
				}
			}
		}
		else
			recFound = true;

		if (!recFound)
		{
			CDadosCarregados.setError(getErrorState(tempvars), -301, "Record not found!", "1.1493", action.actionId);
			return;
		}
		else if (!CUtil.MoveToRecord(loadedTables[tableIndex].recordset, found))
		{
			CDadosCarregados.setError(getErrorState(tempvars), -301, "Record not found!", "1.1494", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void disableMotorolaScanner(final ActionParametersType action, TempVars tempvars)
	{
		if (CDadosCarregados.m_motorolaScanInterface != null)
		{
			int res = CDadosCarregados.m_motorolaScanInterface.SetEnabled(false);
			if (res != 0)
			{
				CDadosCarregados.setError(getErrorState(tempvars), res, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,
						  "1.1408", action.actionId);
				return;
			}
		}
		else
		{
			CDadosCarregados.setError(getErrorState(tempvars), -912, "Scanner not connected!", "1.1960", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void loadNotificationMessage(final ActionParametersType action, TempVars tempvars)
	{
		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		String messageId = CalculaExpressaoStr(myToken.GetNextToken(), tempvars);
		String varMessageId = myToken.GetNextToken();
		String varExtraData = myToken.GetNextToken();
		myToken.GetNextToken();
		myToken.GetNextToken();
		String varSender = myToken.GetNextToken();
		String varTag = myToken.GetNextToken();
		String varTitle = myToken.GetNextToken();
		String varBody = myToken.GetNextToken();

		StringP message = new StringP("");
		StringP sender = new StringP("");
		StringP tag = new StringP("");
		RemoteMessage rmsg = MyFcmListenerService.GetLostMessage(messageId, sender, message, tag);
		if (rmsg == null)
		{
			CDadosCarregados.setError(getErrorState(tempvars), -1, "Error retrieving notification message!\r\nNo message found!",
					  "1.2053", action.actionId);
			return;
		}
		SetTarget(varMessageId, rmsg.getMessageId(), true, true, tempvars);
		SetTarget(varSender, sender.m_str, true, true, tempvars);
		SetTarget(varTag, rmsg.getNotification() == null ? "" : rmsg.getNotification().getTag(), true, true, tempvars);
		if (rmsg.getNotification() == null)
		{
			SetTarget(varTitle, "", true, true, tempvars);
			SetTarget(varBody, "", true, true, tempvars);
		}
		else
		{
			SetTarget(varTitle, rmsg.getNotification().getTitle(), true, true, tempvars);
			SetTarget(varBody, rmsg.getNotification().getBody(), true, true, tempvars);
		}
		readPushMessageData(rmsg, varExtraData, action, tempvars);

		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void applyOrientation(Activity activity)
	{
		// If orientation is not 4 chars long or is 0000, uses the project standard
		String l = pageOrientations.length() != 4 || pageOrientations.equals("0000") ? CDadosCarregados.m_projectOrientations : pageOrientations;

		boolean layRightFlat;
		boolean layLeftFlat;
		boolean layTopFlat;
		boolean layBottomFlat;

		if (designWidth > designHeight) // Landscape
		{
			layRightFlat = l.charAt(3) == '1';
			layBottomFlat = l.charAt(2) == '1';
			layLeftFlat = l.charAt(1) == '1';
			layTopFlat = l.charAt(0) == '1';
		}
		else // Portrait
		{
			layRightFlat = l.charAt(3) == '1';
			layBottomFlat = l.charAt(2) == '1';
			layLeftFlat = l.charAt(1) == '1';
			layTopFlat = l.charAt(0) == '1';

			// Inverted
			boolean inv;
			inv = layRightFlat;
			layRightFlat = layBottomFlat;
			layBottomFlat = inv;
			inv = layLeftFlat;
			layLeftFlat = layTopFlat;
			layTopFlat = inv;
		}

		try
		{
			if (layRightFlat && layLeftFlat)
			{
				if (layBottomFlat || layTopFlat)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
				}
			}
			else if (layBottomFlat && layTopFlat)
			{
				if (layRightFlat || layLeftFlat)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
				}
			}
			else if (layRightFlat)
			{
				if (layBottomFlat || layTopFlat)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			else if (layLeftFlat)
			{
				if (layBottomFlat || layTopFlat)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			}
			else if (layBottomFlat)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			else if (layTopFlat)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}
			else
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
			}
		}
		catch (Exception ignored)
		{}
	}

	void disableAcdScanner(ActionParametersType action, TempVars tempvars)
	{
		int err = CDadosCarregados.m_acdInterface.SetEnabled(false);
		if (err != 0)
		{
			CDadosCarregados.setError(getErrorState(tempvars), err, CDadosCarregados.m_acdInterface.lastError, "1.2125", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void enableBarcodeDevice(final ActionParametersType action, TempVars tempvars)
	{
		if (CDadosCarregados.m_barcodeDevice == 1)
		{
			setMotorolaParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 2)
		{
			setElronoParam(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 4)
		{
			setCipherlabParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 5)
		{
			setUnitechParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 6)
		{
			setHoneywellParam(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 7)
		{
			setDatalogicParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 9)
		{
			setPidionParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 10)
		{
			reportM3ParamUnavailable(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 11)
		{
			setAdlinkUnsupportedParam(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 12)
		{
			setScannerParameter2(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 13)
		{
			reportParamUnavailable(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 14)
		{
			rejectUnsupportedSerialCall2164(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 15)
		{
			setPointMobileParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 16)
		{
			setNewlandParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 100)
		{
			setScannerParam(action, tempvars);
			return;
		}

		CDadosCarregados.setError(getErrorState(tempvars), -912, "Not connected!", "1.2933", action.actionId);
	}

	boolean saveSignature(final String fileName, final int compressionQuality, final CMySignature signature, final st_kalipso_error error)
	{
		final BooleanP ok = new BooleanP(true);

		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				try
				{
					signature.save(CUtil.NormalizeDirSeparator(fileName), compressionQuality);
				}
				catch (Exception e)
				{
					error.code = -1;
					error.message = "Error saving file!\r\n" + e.getMessage();
					error.source = "1.138";
					ok.value = false;
				}
			}
		});
		return ok.value;
	}

	void loadLostMessageIds(final ActionParametersType action, TempVars tempvars)
	{
		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		String ids = myToken.GetNextToken(); // The variable to store the ids
		String count = myToken.GetNextToken(); // The variable to store the count
		String sep = myToken.GetNextToken();

		sep = CalculaExpressaoStr(sep, tempvars);
		if (sep.length() == 0)
		{
			sep = "\r"; // default = carriage return
		}

		StringP lost_ids = new StringP("");

		int num_ids = MyFcmListenerService.GetLostMessageIDList(lost_ids, sep);

		SetTarget(ids, lost_ids.m_str, true, true, tempvars);
		SetTarget(count, CUtil.IntToString(num_ids), true, false, tempvars);
	}

	void setFormOrControlBlink(ActionParametersType action, TempVars tempvars)
	{
		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		String tgt = myToken.GetNextToken();
		boolean turnOn = CalculaExpressaoNum(myToken.GetNextToken(), tempvars).equals("1");
		String normal = CalculaExpressaoStr(myToken.GetNextToken(), tempvars);
		String blink = CalculaExpressaoStr(myToken.GetNextToken(), tempvars);
		int times = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempvars));
		int delay = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempvars));

		blinkActive = true;

		// Is it a form?
		if (CUtil.StringLeft(tgt,4).equalsIgnoreCase("FORM"))
		{
			if (turnOn)
			{
				blinkValues[0] = CUtil.ParseColor(normal, subProjectPrefix);
				blinkValues[1] = CUtil.ParseColor(blink, subProjectPrefix);
				blinkTimes = times;
				blinkDelay = delay;
				if (blinkDelay <= 0)
					blinkDelay = -1;
				blinkStopped = false;

				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						runRefreshLoop();
					}
				});
				thread.start();
			}
			else
			{
				blinkStopped = true;
			}
		}
		else // It's a control
		{

			int ctrlId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(",tgt,")"));
			CKControl ctrl = containerItems.findControlByKey(ctrlId);

			if (ctrl != null)
			{
				ctrl.SetBlink(turnOn, normal, blink, times, delay);
			}
		}
	}

	void updateOrientationIndex(int orientation)
	{
		if (designWidth > designHeight)
		{
			// Landscape
			if (orientation == 2)
			{
				currentIndex = 0;
			}
			else
			{
				currentIndex = 1;
			}
		}
		else if (designWidth <= designHeight)
		{
			// Portrait
			if (orientation == 1)
			{
				currentIndex = 0;
			}
			else
			{
				currentIndex = 1;
			}
		}
	}

    /**
     * Builds a comma-separated list of every field bound to tableName. It walks this container's
     * controls first, then recurses into every section of each scroll area, every tab of each tab
     * control, and the selected item of each looper. Table names match case-insensitively.
     * Controls with an empty source table or a non-empty field filter are skipped. Returns "" when
     * nothing matches. For example, table T with fields A and B gives "T"."A", "T"."B" when
     * quoted, or T.A, T.B when not.
     */
    String buildSourceFieldList(String tableName, boolean useQuotes, String prefix, CMyContainerItems itemsCtrls) {
        int i;
        String result = "";
        CKControl currentControl;
        CKControl[] arrayControls;
        CMyScrollArea[] arrayScrollAreas;
        CMyTabCtrl[] arrayTabs;
        CMyLooper[] arrayLoopers;

        int nControls = itemsCtrls.controlCount;
        arrayControls = itemsCtrls.allControls;
        for (i = 0; i < nControls; i++) {
            currentControl = arrayControls[i];
            // The explicit empty check stops unbound controls from matching when tableName itself
            // is "".
            if (!currentControl.m_bdSourceFile.equals ("") && currentControl.m_bdSourceFile.equalsIgnoreCase (tableName) &&
                    currentControl.m_bdSourceFieldFilter.equals("")) {
                if (useQuotes) {
                    if (result.equals("")) {
                        result = prefix + "\"" + tableName + "\".\"" + currentControl.m_bdSourceField + "\"";
                    } else {
                        result += ", " + prefix + "\"" + tableName + "\".\"" + currentControl.m_bdSourceField + "\"";
                    }
                } else {
                    if (result.equals("")) {
                        result = prefix + tableName + "." + currentControl.m_bdSourceField;
                    } else {
                        result += ", " + prefix + tableName + "." + currentControl.m_bdSourceField;
                    }
                }
            }
        }

        int nSA = itemsCtrls.scrollAreaCount;
        arrayScrollAreas = itemsCtrls.scrollAreas;
        for (i = 0; i < nSA; i++) {
            for (int k = 0; k < arrayScrollAreas[i].m_nSections; k++) {
                String temp = buildSourceFieldList(tableName, useQuotes, prefix, arrayScrollAreas[i].m_sections[k].m_sectionItems);
                if (!temp.isEmpty()) {
                    if (result.isEmpty()) {
                        result = temp;
                    } else {
                        result += ", " + temp;
                    }
                }
            }
        }

        int nTC = itemsCtrls.tabCtrlCount;
        arrayTabs = itemsCtrls.tabCtrls;
        for (i = 0; i < nTC; i++) {
            for (int k = 0; k < arrayTabs[i].m_nTabs; k++) {
                String temp = buildSourceFieldList(tableName, useQuotes, prefix, arrayTabs[i].m_tabs[k].m_tabItems);
                if (!temp.isEmpty()) {
                    if (result.isEmpty()) {
                        result = temp;
                    } else {
                        result += ", " + temp;
                    }
                }
            }
        }

        int nL = itemsCtrls.looperCount;
        arrayLoopers = itemsCtrls.loopers;
        for (i = 0; i < nL; i++) {
            // Only the looper's selected item contributes; a looper with no selection adds
            // nothing.
            CMyContainerItems temp = arrayLoopers[i].getSelectedItem();
            if (temp != null) {
                String temp2 = buildSourceFieldList(tableName, useQuotes, prefix, temp);
                if (!temp2.isEmpty()) {
                    if (!result.isEmpty()) {
                        temp2 = result + ", " + temp2;
                    }
                    result = temp2;
                }
            }
        }

        return result;
    }

    /**
     * Target data and type are stored on the interface before SetEnabled so that they are already
     * in place when scanning is enabled. With no interface the action fails with -912.
     */
    void enableDensoScanner (ActionParametersType actionParameters, TempVars tempVars) {
        int res;

        if (CDadosCarregados.m_densoScanInterface == null) {
            CDadosCarregados.setError (getErrorState(tempVars), -912, "Scanner not connected!", "1.2002", actionParameters.actionId);
            return;
        }

        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        CDadosCarregados.m_densoScanInterface.m_scanTargetData = tokens.GetNextToken();
        CDadosCarregados.m_densoScanInterface.m_scanTargetType = tokens.GetNextToken();

        res = CDadosCarregados.m_densoScanInterface.SetEnabled(true);
        if (res != 0) {
            // A nonzero result from SetEnabled is reported with the interface's last error
            // message.
            CDadosCarregados.setError (getErrorState(tempVars), res, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2223", actionParameters.actionId);
            return;
        }

        CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    boolean saveChartToFile(String pathFile, final int imgType, final CMyChart cartaoChart, final st_kalipso_error error) {
        final String path = pathFile;
        final BooleanP result = new BooleanP (true);

        // The anonymous runnable can only capture final variables, which is why the outcome goes
        // back through the BooleanP holder. The value returned is read right after RunInUIThread
        // returns.
        CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
            @Override
            public void MyRun() {
                try {
                    cartaoChart.save(CUtil.NormalizeDirSeparator(path), imgType);
                } catch (Exception e4) {
                    // The error fields are filled only on failure; on success the caller's error
                    // object is left untouched.
                    error.code = -1;
                    error.message = "Error saving file!\r\n" + e4.getMessage();
                    error.source = "1.2025";
                    result.value = false;
                }
            }
        });

        return result.value;
    }

    void enableMotorolaScanner(ActionParametersType actionParameters, TempVars tempVars) {
        int res;
        // Here the tokens are parsed before the null check, so they are consumed even when no
        // scanner is connected.
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);

        if (CDadosCarregados.m_motorolaScanInterface != null) {
            CDadosCarregados.m_motorolaScanInterface.m_scanTargetData = tokens.GetNextToken();
            CDadosCarregados.m_motorolaScanInterface.m_scanTargetType = tokens.GetNextToken();

            res = CDadosCarregados.m_motorolaScanInterface.SetEnabled(true);
            if (res != 0) {
                CDadosCarregados.setError (getErrorState(tempVars), res, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg, "1.1407", actionParameters.actionId);
                return;
            }
            CDadosCarregados.ClearError (getErrorState(tempVars));
        } else {
            CDadosCarregados.setError (getErrorState(tempVars), -912, "Scanner not connected!", "1.1959", actionParameters.actionId);
        }
    }

    /**
     * Token order is the from target, the data target, two skipped tokens, the notify flag
     * expression, the title target and the body target. The skipped tokens are still read to keep
     * the positions. The flag is true only when the expression evaluates to exactly 1.
     */
    void handleNotificationMessage(ActionParametersType actionParameters, TempVars tempVars) {
        RemoteMessage message;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);

        String refFrom = tokens.GetNextToken();
        String refData = tokens.GetNextToken();
        tokens.GetNextToken();
        tokens.GetNextToken();
        boolean toNotifyLocalCenter = (CUtil.StringToInt (CalculaExpressaoNum(tokens.GetNextToken(), tempVars)) == 1);
        String refTitle = tokens.GetNextToken();
        String refBody = tokens.GetNextToken();

        if (CDadosCarregados.GCM_NOTIFICATION_MESSAGE != null) {
            message = CDadosCarregados.GCM_NOTIFICATION_MESSAGE;
        } else {
            // Without a stored message, no target is written and GCM_NOTIFICATION_NOTIFY keeps its
            // previous value.
            CDadosCarregados.setError (getErrorState(tempVars), -1, "Error retrieving notification message!\r\nNo message found!", "1.2052", actionParameters.actionId);
            return;
        }

        SetTarget (refFrom, message.getFrom(), true, true, tempVars);

        // Data-only messages have no notification block. Title and body are then set to "" so that
        // earlier values do not remain.
        if (CDadosCarregados.GCM_NOTIFICATION_MESSAGE.getNotification() == null) {
            SetTarget (refTitle, "", true, true, tempVars);
            SetTarget (refBody, "", true, true, tempVars);
        } else {
            SetTarget (refTitle, CDadosCarregados.GCM_NOTIFICATION_MESSAGE.getNotification().getTitle(), true, true, tempVars);
            SetTarget (refBody, CDadosCarregados.GCM_NOTIFICATION_MESSAGE.getNotification().getBody(), true, true, tempVars);
        }

        // The data target is touched only when the message's data map has entries.
        if (!CDadosCarregados.GCM_NOTIFICATION_MESSAGE.getData().isEmpty())
            readPushMessageData (CDadosCarregados.GCM_NOTIFICATION_MESSAGE, refData, actionParameters, tempVars);

        CDadosCarregados.GCM_NOTIFICATION_NOTIFY = toNotifyLocalCenter;

        CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    /**
     * The target may be CURRENTCTRL, DYN_CTRL(expression) or CTRL(n); all three forms are reduced
     * to CTRL(n) before the lookup.
     */
    void setControlHiddenValue(ActionParametersType actionParameters, TempVars tempVars, int currentControlId) {
        String value;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String controlTarget2 = tokens.GetNextToken();
        String expressionRef = tokens.GetNextToken();

        if (controlTarget2.equalsIgnoreCase ("CURRENTCTRL") ) {
            controlTarget2 = "CTRL(" + CUtil.IntToString(currentControlId) + ")";
        } else if (CUtil.StringLeft (controlTarget2, 8).equalsIgnoreCase ("DYN_CTRL")) {
            // length - 10 drops the 9-character "DYN_CTRL(" prefix and the closing parenthesis.
            // "DYN_CTRL(x)" has 11 characters, so 1 character remains.
            controlTarget2 = CUtil.StringMid (controlTarget2, 9, controlTarget2.length() - 10);
            value = CalculaExpressaoStr(controlTarget2, tempVars);
            int retNumCtrl = containerItems.findBdKeyByName(value);
            if (retNumCtrl < 0) {
                error: {
                    CDadosCarregados.setError (getErrorState(tempVars), -17, "Control \"" + value + "\"" + "not found!" ,"1.1884", actionParameters.actionId);
                    return;
                }
            }
            controlTarget2 = "CTRL(" + CUtil.IntToString (retNumCtrl) + ")";
        }

        // n is compared against m_controlBDKey, not against the array index. Only top-level
        // controls of this form are searched, and only the first match is updated.
        int retTarget = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", controlTarget2, ")"));
        value = CalculaExpressaoStr(expressionRef, tempVars);

        CMyContainerItems containerItems1 = containerItems;
        int bucles = containerItems1.controlCount;
        CKControl[] controles = containerItems1.allControls;

        boolean find = false;
        int control = 0;
        while ((control < bucles) && !find) {
            if (controles[control].m_controlBDKey == retTarget) {
                find = true;
                controles[control].m_controlHiddenValue = value;
            } else
                control++;
        }

        if (!find)
            CDadosCarregados.setError (getErrorState(tempVars), -17, "Control \"" + controlTarget2 + "\"" + "not found!" ,"1.1446", actionParameters.actionId);
        else
            CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    /**
     * The orientation index is updated first; layout is then recomputed and refreshed, and the
     * scanner interface, when present, is notified last.
     */
    void onRotationChanged (int newRotation) {
        updateOrientationIndex(newRotation);
        containerItems.handleRotation();
        refreshLayout();

        if (CDadosCarregados.m_cortexScanInterface != null) {
            CDadosCarregados.m_cortexScanInterface.HandleRotation(this);
        }
    }

    /**
     * Same token layout as the other scanner enable actions: target data, then target type.
     */
    void enableAcdScanner (ActionParametersType actionParameters, TempVars tempVars) {
        int res;

        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        CDadosCarregados.m_acdInterface.m_scanTargetData = tokens.GetNextToken();
        CDadosCarregados.m_acdInterface.m_scanTargetType = tokens.GetNextToken();

        res = CDadosCarregados.m_acdInterface.SetEnabled (true);
        if (res != 0) {
            CDadosCarregados.setError (getErrorState(tempVars), res, CDadosCarregados.m_acdInterface.lastError, "1.2124", actionParameters.actionId);
            return;
        }

        CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    /**
     * Token order is mode, unused, video quality, duration limit, unused, unused, directory, file
     * name, unused string, then the output target. Every unused token is still read and evaluated
     * so that the later tokens stay in position. Mode 2 or 3 records a video; any other mode takes
     * a photo.
     */
    void captureMediaFile (ActionParametersType actionParameters, TempVars tempVars) {
        final File arquivo3;
        final File arquivoFisico;
        final String qualidadeVideo;
        final String duracao;

        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String tempConstStr = CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        qualidadeVideo = CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        duracao = CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        String directory = CUtil.NormalizeDirSeparator (CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        String fileName = CUtil.NormalizeDirSeparator (CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        CalculaExpressaoStr (tokens.GetNextToken(), tempVars);
        String fileOut = tokens.GetNextToken();
        String filePath = CUtil.CompleteDir (directory, false) + fileName;

        File arquivo2 = new File(filePath);
        // An existing target file is never overwritten; the action fails before asking for the
        // camera.
        if (arquivo2.exists()) {
            CDadosCarregados.setError(getErrorState(tempVars), -1, "Target file already exists!", "1.1753", actionParameters.actionId);
            return;
        }

        if (!requestSinglePermission(Manifest.permission.CAMERA)) {
            CDadosCarregados.setError (getErrorState(tempVars), -20, "User did not give permission to access the camera!" , "1.2255", actionParameters.actionId);
            return;
        }
        // The result must be reset to 0 before launching. Otherwise a value left from an earlier
        // capture would end the wait loop below at once.
        CDadosCarregados.m_cameraCaptureResult.set(0);

        if ((CUtil.StringToInt(tempConstStr) == 2) || (CUtil.StringToInt(tempConstStr) == 3)) {
            if (!CUtil.HasActivityForAction(this, MediaStore.ACTION_VIDEO_CAPTURE)) {
                CDadosCarregados.setError (getErrorState(tempVars), -1, "No application found for taking videos!", "1.1751", actionParameters.actionId);
                return;
            }
            // The camera app writes into a fixed cache file exposed through the FileProvider. It
            // is deleted first so that output from a previous capture is not copied by mistake.
            arquivoFisico = new File(getCacheDir().getAbsolutePath() + "/Ktmp_videoK");
            arquivoFisico.delete();
            // The scanner API is released while the camera app runs and is initialized again
            // afterwards, but only if it was active before.
            boolean isHoneywellActive = CDadosCarregados.m_honeywellScanInterface.IsInitialized(false);
            if (isHoneywellActive) {
                CDadosCarregados.m_honeywellScanInterface.UninitAPI();
            }
            CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                    // A quality of 3 maps to EXTRA_VIDEO_QUALITY 0 (low); every other value maps
                    // to 1 (high).
                    if (CUtil.StringToInt(qualidadeVideo) == 3) {
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    }

                    // EXTRA_DURATION_LIMIT is in seconds.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, CUtil.StringToInt(duracao));

                    Uri contentURI = FileProvider.getUriForFile(CMyFormDlg.this, getPackageName() + ".fileprovider", arquivoFisico);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentURI);

                    try {
                        // Read and write access to the URI is granted to every app that can handle
                        // the intent. Failures here are ignored, and the launch still goes ahead.
                        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
                            grantUriPermission(resolveInfo.activityInfo.packageName, contentURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception ignore) {
                    }

                    // Both flags are set on the UI thread before the activity starts, while the
                    // result is still 0.
                    awaitingResult = true;
                    activityLaunched = true;
                    startActivityForResult(intent, CDadosCarregados.REQUEST_CAMERA_CAPTURE);
                }
            });

            //espera resposta da activity
            while (CDadosCarregados.m_cameraCaptureResult.get() == 0)
                CUtil.Sleep(250);
            awaitingResult = false;

            if (isHoneywellActive)
                CDadosCarregados.m_honeywellScanInterface.InitAPI(this);

            // The capture is copied in 1 KB chunks to the final path. The output target receives
            // that path only after the copy succeeds.
            if (CDadosCarregados.m_cameraCaptureResult.get() != -1) {
                try {
                    //copia vídeo do local temporário para pasta final
                    FileInputStream fileInputStream3 = new FileInputStream(arquivoFisico);
                    FileOutputStream fileOutputStream3 = new FileOutputStream(arquivo2);

                    int len;
                    byte[] buff2 = new byte[1024];
                    while ((len = fileInputStream3.read(buff2)) > 0) {
                        fileOutputStream3.write(buff2, 0, len);
                    }

                    fileInputStream3.close();
                    fileOutputStream3.close();
                } catch (Exception exception3) {
                    CDadosCarregados.setError (getErrorState(tempVars), -1, "Error copying video to final destination!\r\n" + exception3.getMessage(), "1.1752", actionParameters.actionId);
                    return;
                }
                SetTarget (fileOut, filePath, true,true, tempVars);
                CDadosCarregados.ClearError(getErrorState (tempVars));
            } else {
                CDadosCarregados.setError (getErrorState(tempVars), -1, "User canceled video!", "1.729", actionParameters.actionId);
                return;
            }
        } else {
            if (!CUtil.HasActivityForAction(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
                CDadosCarregados.setError (getErrorState(tempVars), -1, "No application found for taking photos!", "1.1583", actionParameters.actionId);
                return;
            }
            arquivo3 = new File(getCacheDir().getAbsolutePath() + "/Ktmp_imageK");
            arquivo3.delete();
            boolean isHoneywellActive = CDadosCarregados.m_honeywellScanInterface.IsInitialized(false);
            if (isHoneywellActive) {
                CDadosCarregados.m_honeywellScanInterface.UninitAPI();
            }
            final File arquivoTemp = arquivo3;
            CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    Uri contentURI;

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    contentURI = FileProvider.getUriForFile(CMyFormDlg.this, getPackageName() + ".fileprovider", arquivoTemp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentURI);

                    try {
                        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, contentURI,Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } catch (Exception ignore) {
                    }

                    awaitingResult = true;
                    activityLaunched = true;
                    startActivityForResult(intent, CDadosCarregados.REQUEST_CAMERA_CAPTURE);
                }
            });

            //espera resposta da activity
            while (CDadosCarregados.m_cameraCaptureResult.get() == 0)
                CUtil.Sleep(250);
            awaitingResult = false;

            if (isHoneywellActive)
                CDadosCarregados.m_honeywellScanInterface.InitAPI(this);

            if (CDadosCarregados.m_cameraCaptureResult.get() != -1) {
                try {
                    //copia imagem do local temporário para pasta final
                    FileInputStream fileInputStream2 = new FileInputStream(arquivo3);
                    FileOutputStream fileOutputStream2 = new FileOutputStream(arquivo2);

                    int len;
                    byte[] buff2 = new byte[1024];
                    while ((len = fileInputStream2.read(buff2)) > 0) {
                        fileOutputStream2.write(buff2, 0, len);
                    }

                    fileInputStream2.close();
                    fileOutputStream2.close();

                    arquivo3.delete();
                } catch (Exception exception) {
                    CDadosCarregados.setError (getErrorState(tempVars), -1, "Error copying image to final destination!\r\n" + exception.getMessage(), "1.1750", actionParameters.actionId);
                    return;
                }
                SetTarget (fileOut, filePath, true,true, tempVars);
                CDadosCarregados.ClearError(getErrorState (tempVars));
            } else {
                CDadosCarregados.setError (getErrorState(tempVars), -1, "User canceled photo!", "1.728", actionParameters.actionId);
                return;
            }
        }
    }

    /**
     * Token order is the list target, the count target and a separator expression; an empty
     * separator defaults to "\r". Only nonzero symbology values are listed. For example, values
     * {3, 0, 7} with separator "," give "3,7" and a count of 2.
     */
    void readDensoSymbologies(ActionParametersType actionParameters, TempVars tempVars) {
        int res;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String nameStrSyms = tokens.GetNextToken();
        String s2 = tokens.GetNextToken();
        String sep = CUtil.UnescapeString(CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        String sum = "";
        if (sep.equals("")) {
            sep = "\r";
        }

        IntAP symbols2 = new IntAP(null);
        IntP nSymbols = new IntP(0);
        res = CDadosCarregados.m_densoScanInterface.GetEnabledSymbologies(symbols2, nSymbols);
        if (res != 0) {
            CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2006", actionParameters.actionId);
            return;
        } else {
            int i = 0;
            int sumEnabledSymbols = 0;
            while (i < nSymbols.value) {
                if (symbols2.values[i] != 0) {
                    if (sumEnabledSymbols > 0) {
                        sum += sep;
                    }
                    sum += CUtil.IntToString(symbols2.values[i]);
                    sumEnabledSymbols++;
                }
                i++;
            }
            SetTarget(nameStrSyms, sum, true, true, tempVars);
            SetTarget(s2, CUtil.IntToString(sumEnabledSymbols), true, false, tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }

    /**
     * The browser is looked up as control type 14. If it is not found, the method returns without
     * setting or clearing the error state. An empty return target runs the script without waiting
     * for a value.
     */
    void runBrowserScript (ActionParametersType actionParameters, TempVars tempVars) {
        String erroScript = "";

        CMyToken tokens = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
        String refTargetBrowser = tokens.GetNextToken();
        String cBuffer00 = CalculaExpressaoStr(tokens.GetNextToken(), tempVars);
        String targetRet = tokens.GetNextToken();

        int nControlBrowser = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", refTargetBrowser, ")"));
        CMyWebBrowser localCtrlWebBrowser = (CMyWebBrowser) containerItems.findControlByKeyAndType(nControlBrowser, 14);
        if (localCtrlWebBrowser == null)
            return;

        if (targetRet.equals("")) {
            //just run script without waiting the return
            erroScript = localCtrlWebBrowser.runJavascript(cBuffer00, null);
        } else {
            //run script and wait the return
            StringP value2 = new StringP("");
            erroScript = localCtrlWebBrowser.runJavascript(cBuffer00, value2);
            if (erroScript.equals("")) {
                // The return target is written only when the script reports no error.
                SetTarget(targetRet, value2.m_str, true, true, tempVars);
            }
        }

        if (!erroScript.equals("")) {
            CDadosCarregados.setError(getErrorState(tempVars), -1, "Script execution error!\r\n" + erroScript, "1.2119", actionParameters.actionId);
        } else {
            CDadosCarregados.ClearError(getErrorState (tempVars));
        }
    }

    /**
     * Token order is the first list target, the second list target, the count target and a
     * separator expression; an empty separator defaults to "\r".
     */
    void enumerateMotorolaDevices(ActionParametersType actionParameters, TempVars tempVars) {
        int res;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String cBuffer00 = tokens.GetNextToken();
        String cBuffer02 = tokens.GetNextToken();
        String cBuffer01 = tokens.GetNextToken();
        String cBuffer0 = CUtil.UnescapeString(CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        if (cBuffer0.length() == 0)
            cBuffer0 = "\r";

        StringP ret0 = new StringP ("");
        StringP ret1 = new StringP ("");
        IntP ret2 = new IntP (0);
        StringP refUser = new StringP ("");
        res = CMotorolaScanInterface.EnumDevices (this, ret0, ret1, ret2, cBuffer0, refUser);

        if (res != 0) {
            CDadosCarregados.setError (getErrorState(tempVars), res, refUser.m_str, "1.1402", actionParameters.actionId);
            return;
        }

        SetTarget (cBuffer00, ret0.m_str, true, true, tempVars);
        SetTarget (cBuffer02, ret1.m_str, true, true, tempVars);
        SetTarget (cBuffer01, CUtil.IntToString (ret2.value), true, false, tempVars);
        CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    /**
     * Finds the loaded table whose host matches, case-insensitively, the name inside TBL(...). It
     * then sets its query version, where and order-by expressions (versionText, filterText,
     * tableName) and clears the translated clauses (filePath, fileName). The two
     * numeric tokens are evaluated and their results discarded. The error state is never set or
     * cleared here, and when no table matches nothing changes.
     */
    void updateLoadedTable (ActionParametersType actionParameters, TempVars tempVars) {
        String s3;
        String strPwd;
        String strTbl;

        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String strUsr = tokens.GetNextToken();
        String strRef = tokens.GetNextToken();
        strRef = CUtil.ExtractBetween("TBL(", strRef, ")");
        CUtil.StringToInt (CalculaExpressaoNum (tokens.GetNextToken(), tempVars));
        strPwd = tokens.GetNextToken();
        CUtil.StringToInt (CalculaExpressaoNum (tokens.GetNextToken(), tempVars));
        strTbl = tokens.GetNextToken();

        int counter = 0;
        boolean find = false;
        // The loop stops after the first match.
        while ((counter < tableCount) && !find) {
            s3 = loadedTables[counter].host;
            if (s3.equalsIgnoreCase(strRef)) {
                find = true;
                loadedTables[counter].versionText = strUsr;
                if (strUsr.equals("2.4")) {
                    loadedTables[counter].filterText = strPwd;
                    loadedTables[counter].tableName = strTbl;
                    loadedTables[counter].filePath = "";
                    loadedTables[counter].fileName = "";
                } else {
                    loadedTables[counter].filterText = strPwd;
                    loadedTables[counter].tableName = strTbl;
                    loadedTables[counter].filePath = "";
                    loadedTables[counter].fileName = "";
                }
            }
            counter++;
        }
    }

    /**
     * Same token layout and output as readDensoSymbologies, read from the other scanner interface.
     */
    void readAcdSymbologies(ActionParametersType actionParameters, TempVars tempVars) {
        int res;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String nameStrSyms = tokens.GetNextToken();
        String s2 = tokens.GetNextToken();
        String sep = CUtil.UnescapeString(CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        String sum = "";
        if (sep.equals("")) {
            sep = "\r";
        }

        IntAP symbols2 = new IntAP(null);
        IntP nSymbols = new IntP(0);
        res = CDadosCarregados.m_acdInterface.configureSymbology(symbols2, nSymbols);
        if (res != 0) {
            CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_acdInterface.lastError, "1.2128", actionParameters.actionId);
            return;
        } else {
            int i = 0;
            int sumEnabledSymbols = 0;
            while (i < nSymbols.value) {
                if (symbols2.values[i] != 0) {
                    if (sumEnabledSymbols > 0) {
                        sum += sep;
                    }
                    sum += CUtil.IntToString(symbols2.values[i]);
                    sumEnabledSymbols++;
                }
                i++;
            }
            SetTarget(nameStrSyms, sum, true, true, tempVars);
            SetTarget(s2, CUtil.IntToString(sumEnabledSymbols), true, false, tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }

   void readDensoParameter(ActionParametersType act, TempVars tVars) {
		if (CDadosCarregados.m_densoScanInterface != null) {
			CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
			String ph1 = CalculaExpressaoStr(t.GetNextToken(), tVars);
			// The target token is a variable name and is not evaluated, unlike the expressions on
			// either side of it.
			String targetVariable = t.GetNextToken();
			String ph2 = CalculaExpressaoStr(t.GetNextToken(), tVars);
			
			StringP s = new StringP("");
			int iRet = CDadosCarregados.m_densoScanInterface.GetParameter(ph1, s, ph2);
			if (iRet != 0) {
				CDadosCarregados.setError(getErrorState(tVars), iRet, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2961", act.actionId);
				return;
			}
	    	SetTarget(targetVariable, s.m_str, true, true, tVars);
	    	CDadosCarregados.ClearError(getErrorState(tVars));
		}
		else {
			CDadosCarregados.setError(getErrorState(tVars), -912, "Scanner not connected!", "1.2962", act.actionId);
		}
	}
	
   void readBrowserValue(ActionParametersType act, TempVars tVars) {
	   CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
	   // The control token has the form CTRL(n); if no matching browser control exists, nothing is
	   // set and the error state is left as it was.
	   int currIdCtrl = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", t.GetNextToken(), ")"));
	   String targetVariable = t.GetNextToken();
	   CMyWebBrowser wb = (CMyWebBrowser) containerItems.findControlByKeyAndType(currIdCtrl, 14);
	   if (wb != null) {
		   SetTarget(targetVariable, wb.getPageHtml(), true, true, tVars);
	   }		  
	}
	
	void readMotorolaBarcodes(ActionParametersType act, TempVars tVars) {
	 	if (CDadosCarregados.m_motorolaScanInterface != null) {
			CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
			String targetVariable = t.GetNextToken();
			String numBarcodeVar = t.GetNextToken();
			String sBarcodeSeparator = CalculaExpressaoStr(t.GetNextToken(), tVars);
			sBarcodeSeparator = CUtil.UnescapeString(sBarcodeSeparator);
			// An empty separator, checked after control-character conversion, falls back to a
			// carriage return.
			if (sBarcodeSeparator.equals(""))
				sBarcodeSeparator = "\r";

			IntAP values = new IntAP(null);
			IntP numberOfCodes = new IntP(0);
			String  barcodes = "";
			int count = 0;

			int iret = CDadosCarregados.m_motorolaScanInterface.getEnabledSymbologies(values, numberOfCodes);
			if (iret != 0) {
				CDadosCarregados.setError(getErrorState(tVars), iret, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg, "1.1411", act.actionId);
				return;
			}

	        for (int i=0; i < numberOfCodes.value; i++) {
				// Zero entries are dropped and not counted, e.g. codes 3, 0, 7 with separator ","
				// give "3,7" and a count of 2.
				if (values.values[i] == 0) 
					continue;
				if (count > 0) 
					barcodes += sBarcodeSeparator;
				barcodes += CUtil.IntToString(values.values[i]);
				count++;
	        }

	        SetTarget(targetVariable, barcodes, true, true, tVars);
	        SetTarget(numBarcodeVar, CUtil.IntToString(count), true, false, tVars);
	        CDadosCarregados.ClearError(getErrorState(tVars));
		}
		else {
			CDadosCarregados.setError(getErrorState(tVars), -912, "Scanner not connected!", "1.1962", act.actionId);
		}
	}
    
	void readRfidParameter(ActionParametersType act, TempVars tVars){
		// The expressions are evaluated before the connection check, so their side effects happen
		// even when no reader is connected.
		CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
		String ph1 = CalculaExpressaoStr(t.GetNextToken(), tVars);
		String targetVariable = t.GetNextToken();
		String ph2 = CalculaExpressaoStr(t.GetNextToken(), tVars);
		KExternalRfidAPI rfidApi = CDadosCarregados.m_rfidAPIInterface;
		if(rfidApi != null) {	   	    		
    		try{
    			SetTarget(targetVariable, rfidApi.GetReaderParameter(CDadosCarregados.m_topForm, ph1, ph2), true, true, tVars);
    		}
    		catch (KExternalRfidAPIException ke){
    			CDadosCarregados.setError(getErrorState(tVars), -1, "Error getting parameter!\r\n"+CUtil.ExceptionMessage(ke), "1.2526", act.actionId);
    			return;
    		}
    		catch(Exception e){
    			String sCause = "";
    			if(e.getCause() != null)
    				sCause = "\r\n"+e.getCause().toString();
    			CDadosCarregados.setError(getErrorState(tVars), -1, "Error executing method in external API!\r\n"+CUtil.ExceptionMessage(e)+sCause, "1.2527", act.actionId);
    			return;
    		}
    		
    		CDadosCarregados.ClearError(getErrorState(tVars));
    	}
    	else {
    		CDadosCarregados.setError(getErrorState(tVars), -912, "Not connected!", "1.2525", act.actionId);
    		return;
    	}
	}
	
	// direction 1 = next control, 2 = previous control; any other value focuses the control with the given key
	void moveFocus(final int direction, final int key) {
		if (direction == 1 || direction == 2) {
			CMyFormDlg dlg = this;
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					int idx = 0;
					View currentControl = dlg.getCurrentFocus();
					if (currentControl == null) 
						return;
					
					// Focus wraps around at both ends; if the focused view is not in the focusable
					// list, nothing changes.
					for (idx=0; idx < containerItems.focusableCount; idx++) {
						if (currentControl == containerItems.focusableControls[idx].GetTopLevelUIElement()) {
							if (direction == 1) {
								if (idx == containerItems.focusableCount - 1)
									containerItems.focusableControls[0].GetTopLevelUIElement().requestFocus();
								else
									containerItems.focusableControls[idx+1].GetTopLevelUIElement().requestFocus();
							}
							else {
								if (idx == 0)
									containerItems.focusableControls[containerItems.focusableCount-1].GetTopLevelUIElement().requestFocus();
								else
									containerItems.focusableControls[idx-1].GetTopLevelUIElement().requestFocus();
							}
						}
					}
				}
			});
		}
		else {
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					CKControl c = containerItems.findControlByKey(key);
					
					if (c != null) {
						c.SetFocus();
						// After focusing by key, the enclosing scroll area, if any, is scrolled so
						// the control can be seen.
						CMyScrollArea myScroll = c.m_myContainer.parentScroll;
						if(myScroll != null)
							myScroll.EnsureVisible(c);
					}
				}
			});
		}
	}
	
	void reportParameterUnavailable(ActionParametersType act, TempVars tVars) {
		CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
		// The tokens are still consumed and the expressions evaluated, so side effects match a
		// real parameter read; the result is always error code 1.
		CalculaExpressaoStr(t.GetNextToken(), tVars);
		t.GetNextToken();
		CalculaExpressaoStr(t.GetNextToken(), tVars);
		new StringP("");

		CDadosCarregados.m_acdInterface.lastError = "Parameter currently not available for this barcode connection!";
		CDadosCarregados.setError(getErrorState(tVars), 1, CDadosCarregados.m_acdInterface.lastError, "1.2937", act.actionId);
	}
	
	void setDensoSymbologies(ActionParametersType act, TempVars tVars) {
		CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
		int i_num_sym = 0;
		// The first parameter is not used by this action.
		t.GetNextToken();
		String ph2 = CalculaExpressaoStr(t.GetNextToken(), tVars);
		
		i_num_sym = CUtil.CountChars(ph2, '\r');
		i_num_sym = i_num_sym + 1;
		int[] a = new int[i_num_sym];
		
		int i = 0;
		t = new CMyToken(ph2, "\r");
		// The carriage-return count plus one is only an upper bound; empty tokens are skipped and
		// i ends as the real count, e.g. "3\r\r7" sizes the array to 3 but passes 2 values, 3 and
		// 7.
		while (t.HasTokens() && (i < i_num_sym)) {
			String s = t.GetNextToken();
			if (!s.equals("")) {
				a[i] = CUtil.StringToInt(s);
				i++;
			}
		}
		
		i_num_sym = i;
		
		int iRet = CDadosCarregados.m_densoScanInterface.SetEnabledSymbologies(a, i_num_sym);
		if (iRet != 0) {
			CDadosCarregados.setError(getErrorState(tVars), iRet, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2005", act.actionId);
			return;
		}
		else {
			CDadosCarregados.ClearError(getErrorState(tVars));
		}
	}
	
	// navigation actions: 1 load url, 2 back, 3 forward, 4 stop, 5 reload
	void navigateBrowser(ActionParametersType act, TempVars tVars) {
	   CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
	   int currIdCtrl = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", t.GetNextToken(), ")"));
  	   String ph2 = CalculaExpressaoNum(t.GetNextToken(), tVars);
  	   String s="";
  	   
  	   CMyWebBrowser wb = (CMyWebBrowser) containerItems.findControlByKeyAndType(currIdCtrl, 14);
  	   if (wb == null) 
  		   return;
  	   
  	   int navActionTag = CUtil.StringToInt(ph2);
  	   if (navActionTag == 1) {
  		  ph2 = CalculaExpressaoNum(t.GetNextToken(), tVars);
   	  	  int postNumber = CUtil.StringToInt(ph2);
   	  	  String url = CalculaExpressaoStr(t.GetNextToken(), tVars);
   	  	  String headers = CalculaExpressaoStr(t.GetNextToken(), tVars);
   	  	  ph2 = CalculaExpressaoNum(t.GetNextToken(), tVars);
   	  	  int postContentTypeTag = CUtil.StringToInt(ph2);
   	  	  String postBody = CalculaExpressaoStr(t.GetNextToken(), tVars);
   	  	  HttpEntity ht = null;
   	  	  
   	  	  // Only method 2 sends a body; tag 2 decodes it from hex, 3 from Base64, 4 sends it as a
   	  	  // string entity, 5 as Unicode bytes and any other tag as ANSI bytes.
   	  	  if (postNumber == 2) {
   	  		  if (postContentTypeTag == 2)
   	  			  ht = new ByteArrayEntity(CUtil.HexToByteA(postBody));
   	  		  else if (postContentTypeTag == 3)
   	  			  ht = new ByteArrayEntity(CUtil.Base64ToBytes(postBody));
   	  		  else if (postContentTypeTag == 4) {
   	  			  try {
					ht = new StringEntity(postBody);
				} catch (UnsupportedEncodingException e) {
					// This returns without setting or clearing the error state.
					return;
				}
   	  		  }
   	  		  else if (postContentTypeTag == 5)
   	  				 ht = new ByteArrayEntity(CUtil.UnicodeToBytes(postBody));
   	  		  else 
   	  			 ht = new ByteArrayEntity(CUtil.AnsiToBytes(postBody));
   	  		  
   	  		  s = wb.loadPage(2, url, headers, ht);	  
   	  	  }
   	  	  else {
	   	  	  s = wb.loadPage(1, url, headers, null);
   	  	  }
   	  }
   	  else if (navActionTag == 2) {
   		  s = wb.goBack( );
   	  }
   	  else if (navActionTag == 3) {
   		  s = wb.goForward( );
   	  }
   	  else if (navActionTag == 4) {
   		  s = wb.stopLoading( );
   	  }
   	  else if (navActionTag == 5) {
   		  s = wb.reload( );
   	  }
   	  
   	  // An empty result means success; a navigation tag outside 1 to 5 also leaves s empty and
   	  // clears the error.
   	  if (s.equals(""))
   		  CDadosCarregados.ClearError(getErrorState(tVars));
   	  else
   		  CDadosCarregados.setError(getErrorState(tVars), -1, "Navigation error!\r\n"+s, "1.2056", act.actionId);
	}

	void readMotorolaParameter(ActionParametersType act, TempVars tVars) {
		if (CDadosCarregados.m_motorolaScanInterface != null) {
			CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
			String ph1 = CalculaExpressaoStr(t.GetNextToken(), tVars);
			String targetVariable = t.GetNextToken();
			String ph2 = CalculaExpressaoStr(t.GetNextToken(), tVars);
			StringP s = new StringP("");
	
			int iRet = CDadosCarregados.m_motorolaScanInterface.GetParameter(ph1, s, ph2);
			if (iRet != 0) {
				CDadosCarregados.setError(getErrorState(tVars), iRet, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg, "1.2937", act.actionId);
				return;
			}
			else {
				SetTarget(targetVariable, s.m_str, true, true, tVars);
				CDadosCarregados.ClearError(getErrorState(tVars));
			}
		}
		else {
			CDadosCarregados.setError(getErrorState(tVars), -912, "Scanner not connected!", "1.2938", act.actionId);
		}
    }




  //---------------------------------------------------------------------------
  void readRfidTags(ActionParametersType actionparams, TempVars tempVars)
  {
    // parse parameters
    CMyToken myToken = new CMyToken(getActionParams(actionparams), actionParamSeparator);
    String tagIDVar = myToken.GetNextToken();
    String rssiVar = myToken.GetNextToken();
    String scaledRssiVar = myToken.GetNextToken();
    String frequencyVar = myToken.GetNextToken();
    String antennaIDVar = myToken.GetNextToken();
    String readValueVar = myToken.GetNextToken();
    String userDataVar = myToken.GetNextToken();
    String readCountVar = myToken.GetNextToken();
    String listSeparator = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
    String tagIDFilterRegex = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
    boolean doDecompile = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars)) == 1;
    int readMemoryBank = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    String readTagIDFilterRegex = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
    int startAddress = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    int readLength = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    int filMemoryBank = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    int filPointer = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    int filBitlen = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));


    // check API connected
    if (CDadosCarregados.m_rfidAPIInterface == null)
    {
      // Without a connected RFID interface the action fails with -912 and no target variable is
      // written.
      CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2498", actionparams.actionId);
      return;
    }


    // fetch tag list
    String strTagIDList;
    String strRSSIList;
    String strScaledRSSIList;
    String strFrequencyList;
    String strAntennaIDList;
    String strReadValueList;
    String strUserDataList;
    int nTagCount;
    try
    {
      KExternalRfidAPI.MemoryBank readMemoryBankEnum;
      if (doDecompile)
      {
        // Read bank codes are -1 EPCID and 0..3 Reserved/EPC/TID/USER. Unknown codes fall back to
        // EPCID. When the flag is not 1, no bank is read (NONE).
        if (readMemoryBank == -1)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID;
        else if (readMemoryBank == 0)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.Reserved;
        else if (readMemoryBank == 1)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPC;
        else if (readMemoryBank == 2)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.TID;
        else if (readMemoryBank == 3)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.USER;
        else
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID;
      }
      else
        readMemoryBankEnum = KExternalRfidAPI.MemoryBank.NONE;

      // Filter codes also accept 10..13, each pairing EPCID with one bank. Anything else falls
      // back to EPCID.
      KExternalRfidAPI.MemoryBank filterMemoryBankEnum;
      if (filMemoryBank == -1)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID;
      else if (filMemoryBank == 0)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.Reserved;
      else if (filMemoryBank == 1)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPC;
      else if (filMemoryBank == 2)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.TID;
      else if (filMemoryBank == 3)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.USER;

      else if (filMemoryBank == 10)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID_AND_RESERVED;
      else if (filMemoryBank == 11)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID_AND_EPC;
      else if (filMemoryBank == 12)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID_AND_TID;
      else if (filMemoryBank == 13)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID_AND_USER;

      else
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID;

      List<KExternalRfidTagInformation> tagList = CDadosCarregados.m_rfidAPIInterface.GetTagList(CDadosCarregados.m_topForm, readMemoryBankEnum, readTagIDFilterRegex, startAddress, readLength, filterMemoryBankEnum, filPointer, filBitlen, tagIDFilterRegex);


      // process tag-list
      strTagIDList = "";
      strRSSIList = "";
      strScaledRSSIList = "";
      strFrequencyList = "";
      strAntennaIDList = "";
      strReadValueList = "";
      strUserDataList = "";
      nTagCount = 0;
      // A null list is treated as zero tags: every list stays empty and the count 0 is still
      // written.
      if (tagList != null)
      {
        for (KExternalRfidTagInformation informationItemList : tagList)
        {
          // add separator (except on first element)
          if (nTagCount > 0)
          {
            strTagIDList += listSeparator;
            strRSSIList += listSeparator;
            strScaledRSSIList += listSeparator;
            strFrequencyList += listSeparator;
            strAntennaIDList += listSeparator;
            strReadValueList += listSeparator;
            strUserDataList += listSeparator;
          }
          // add fields to lists
          strTagIDList += informationItemList.tagID;
          strRSSIList += CUtil.DoubleToString(informationItemList.rssi, 15, 5);
          strScaledRSSIList += CUtil.DoubleToString(informationItemList.scaledRssi, 15, 5);
          strFrequencyList += CUtil.DoubleToString(informationItemList.frequency, 15, 5);
          strAntennaIDList += informationItemList.antennaID;
          strReadValueList += informationItemList.readValue;
          strUserDataList += informationItemList.userData;

          ++nTagCount;
        }
      }


      // Targets are written only after GetTagList has returned and all lists are built, so a
      // failure in GetTagList leaves every target variable untouched.
      SetTarget(tagIDVar, strTagIDList, true, true, tempVars);
      SetTarget(rssiVar, strRSSIList, true, true, tempVars);
      SetTarget(scaledRssiVar, strScaledRSSIList, true, true, tempVars);
      SetTarget(frequencyVar, strFrequencyList, true, true, tempVars);
      SetTarget(antennaIDVar, strAntennaIDList, true, true, tempVars);
      SetTarget(readValueVar, strReadValueList, true, true, tempVars);
      SetTarget(userDataVar, strUserDataList, true, true, tempVars);
      SetTarget(readCountVar, CUtil.IntToString(nTagCount), true, false, tempVars);
    }
    catch (KExternalRfidAPIException e)
    {
      CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving tag list!\r\n" + CUtil.ExceptionMessage(e), "1.2499", actionparams.actionId);
      return;
    }
    catch (Exception e)
    {
      String errMessage = "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e);

      // append possible cause as well
      if (e.getCause() != null)
        errMessage += "\r\n" + e.getCause().toString();

      CDadosCarregados.setError(getErrorState(tempVars), -1, errMessage, "1.2500", actionparams.actionId);
      return;
    }

    // The error state is cleared only on success; every failure path returns before this.
    CDadosCarregados.ClearError(getErrorState(tempVars));
  }








  //---------------------------------------------------------------------------
  void applyFormAction(final ActionParametersType actionparams, final TempVars tempVars, final int loopindex)
  {
    // parse arguments
    CMyToken paramList = new CMyToken(getActionParams(actionparams), actionParamSeparator);
    String weid = paramList.GetNextToken();   // (target)
    final String strcmd = paramList.GetNextToken();   // (action)
    String parms = paramList.GetNextToken();    // (parms)
    String cn = paramList.GetNextToken();   // control type

    final int controlType;
    // The control type may be wrapped as PLANE(expr); only the inner expression is evaluated.
    if (CUtil.StringLeft(cn, 6).equalsIgnoreCase("PLANE("))   // parameter may be an expression
      controlType = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("PLANE(", cn, ")"), tempVars));
    else
      controlType = CUtil.StringToInt(CalculaExpressaoNum(cn, tempVars));

    final int controlSubtype = CUtil.StringToInt(CalculaExpressaoNum(paramList.GetNextToken(), tempVars));
    final String controlName = paramList.GetNextToken();

    // don't calculate expressions if a resource is being used
    if (!(parms.startsWith("RESOURCE(") && (parms.charAt(parms.length() - 1) == ')') && (CUtil.CountOccurrences(parms, CExpressionParser.MARKER) == 0)))
    {
      switch (CUtil.StringToInt(strcmd))
      {
        case 0:
        case 4:
        case 5:
        case 6:
        case 14:
        case 15:
        case 18:
        case 19:
        case 54:
          parms = CalculaExpressaoStr(parms, tempVars);
          break;

        case 1:
        case 2:
        case 3:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 16:
        case 17:
        case 20:
        case 61:
        case 63:
          parms = CalculaExpressaoNum(parms, tempVars);
          break;

        case 49:
        case 50:
        case 51:
        case 52:
        case 58:
          // For these commands an empty parameter stays empty instead of being evaluated as a
          // number.
          if (!parms.equals(""))
            parms = CalculaExpressaoNum(parms, tempVars);
          break;

        default:
          break;
      }
    }

    // The target may list several controls joined by the sub-list separator, and each is handled
    // in turn inside the same UI-thread run.
    final CMyToken ctl = new CMyToken(weid, actionParamSubListSeparator);
    final BooleanP action_ok = new BooleanP(false);
    // parms is reassigned above, so a final copy is needed for the anonymous runnable to capture
    // it.
    final String parmsValue = parms;

    CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
    {
      @Override
      public void MyRun()
      {
        while (ctl.HasTokens())
        {
          action_ok.value = false;
          String control = ctl.GetNextToken();

          if (control.equalsIgnoreCase("CURRENTCTRL"))
          {
            control = "CTRL(" + CUtil.LongToString(loopindex) + ")";
          }
          else if (CUtil.StringLeft(control, 8).equalsIgnoreCase("DYN_CTRL"))
          {
            // Example: "DYN_CTRL(abc)" has length 13, so 13 - 10 = 3 characters from index 9 give
            // "abc".
            String dynControlName = CalculaExpressaoStr(CUtil.StringMid(control, 9, (control.length() - 10)), tempVars);    // 9=after "DYN_CTRL(", control.length()-1)=before ")"

            // find control with the given name
            int bdKey = containerItems.findBdKeyByName(dynControlName);

            // control could not be found?
            if (bdKey < 0)
              continue;      // ignore and continue

            control = "CTRL(" + CUtil.IntToString(bdKey) + ")";
          }

          // control type selection only applies to "CTRL_TYP" targets
          int typeSel = controlType;
          // -2 means no type filter, and any negative type also becomes -2.
          if (!CUtil.StringLeft(control, 8).equalsIgnoreCase("CTRL_TYP"))
            typeSel = -2;
          if (typeSel < 0)
            typeSel = -2;

          // FORM targets change the activity window itself. Commands not listed below, including
          // 12 and 63, have no effect on the form.
          if (CUtil.StringLeft(control, 4).equalsIgnoreCase("FORM"))      // control name => "FORM"
          {
            if (strcmd.equals("1"))  // (show/hide)
            {
              // show visible/hide (1/0)
              if (parmsValue.equals("1"))
              {
                formVisible = true;
                setVisible(true);
              }
              else
              {
                formVisible = false;
                setVisible(false);
              }
            }
            else if (strcmd.equals("4"))   // set title (caption)
            {
              title = parmsValue;
              setTitle(title);
            }
            else if (strcmd.equals("6"))   // set backgrd color
            {
              backgroundColor = CUtil.ParseColor(parmsValue, subProjectPrefix);
              refreshLayout();
            }
            else if (strcmd.equals("7"))   // set left
            {
              setViewDimension(containerItems.layout, 7, CUtil.StringToInt(parmsValue), true, 0);
            }
            else if (strcmd.equals("8"))   // set top
            {
              setViewDimension(containerItems.layout, 8, CUtil.StringToInt(parmsValue), true, 0);
            }
            else if (strcmd.equals("9"))   // set width
            {
              setViewDimension(containerItems.layout, 9, CUtil.StringToInt(parmsValue), true, 0);
            }
            else if (strcmd.equals("10"))   // set height
            {
              setViewDimension(containerItems.layout, 10, CUtil.StringToInt(parmsValue), true, 0);
            }
            else if (strcmd.equals("12"))
            {
            }
            else if (strcmd.equals("19"))
            {
              pageOrientations = parmsValue;
            }
            else if (strcmd.equals("54"))   // set image path
            {
              imagePath = CUtil.NormalizeDirSeparator(parmsValue);
              refreshLayout();
            }
            else if (strcmd.equals("63"))
            {
            }
          }
          else      // control name => others
          {
            int targetCtn;
            int targetType;

            // CTRL_TYP(n) addresses every control of type n (no single control, -1). CTRL(n)
            // addresses one control (no type, -1).
            if (CUtil.StringLeft(control, 8).equalsIgnoreCase("CTRL_TYP"))
            {
              targetType = CUtil.StringToInt(CUtil.ExtractBetween("CTRL_TYP(", control, ")"));
              targetCtn = -1;
            }
            else
            {
              targetCtn = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", control, ")"));
              targetType = -1;
            }

            applyToMatchingControls(containerItems, targetCtn, targetType, typeSel, controlSubtype, CUtil.StringToInt(strcmd), parmsValue, controlName);
          }
        }
      }
    }
    );
  }

  //---------------------------------------------------------------------------
  void sendAcdList(ActionParametersType actionparams, TempVars tempVars)
  {
    CMyToken myToken = new CMyToken(getActionParams(actionparams), actionParamSeparator);
    // The first parameter is not used by this action.
    myToken.GetNextToken();
    String actionIDList = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

    // There is one slot more than carriage returns. "5\r7\r" gives count 3, but only 2 non-empty
    // items are stored, so only the first actionIDCount entries are meaningful.
    int count = CUtil.CountChars(actionIDList, '\r') + 1;
    int actionIDArray[] = new int[count];



    // variable content in a 1D string: item 0, item 1...
    int actionIDCount = 0;
    CMyToken myToken2 = new CMyToken(actionIDList, "\r");
    // The count check keeps writes inside actionIDArray.
    while (myToken2.HasTokens() && (actionIDCount < count))
    {
      String actionID = myToken2.GetNextToken();
      if (!actionID.equals(""))
      {
        actionIDArray[actionIDCount] = CUtil.StringToInt(actionID);
        ++actionIDCount;
      }
    }



    // call action
    int result = CDadosCarregados.m_acdInterface.querySymbology(actionIDArray, actionIDCount);
    if (result != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_acdInterface.lastError, "1.2127", actionparams.actionId);
      return;
    }


    CDadosCarregados.ClearError(getErrorState(tempVars));
  }








  //---------------------------------------------------------------------------
  // dimension: 7 = left, 8 = top, 9 = width, 10 = height
  // forms: true sets the form window, false sets the given view
  void setViewDimension(View view, int dimension, int value, boolean forms, int dimensionItem)
  {
    // A null view does nothing, which also applies to form changes when the container layout is
    // null.
    if (view == null)
      return;

    if (forms)      // set form dimension?
    {
      Window wnd = getWindow();
      View wndView = wnd.getDecorView();
      WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) wndView.getLayoutParams();

      // clear padding
      if (!fullScreen && !adjustWindowSize)
        wndView.setPadding(0, 0, 0, 0);

      if (dimension == 7)   // set left
      {
        // The second argument selects the axis: 1 for left/width, 2 for top/height.
        layoutParams.x = PixelToTerminalUnit(value, 1);
        // Both orientation slots receive the same position.
        displayX[1] = layoutParams.x;
        displayX[0] = layoutParams.x;
        // In full screen only the stored values change; the window layout is not updated.
        if (!fullScreen)
          getWindowManager().updateViewLayout(wndView, layoutParams);
      }
      else if (dimension == 8)   // set top
      {
        layoutParams.y = PixelToTerminalUnit(value, 2);
        displayY[1] = layoutParams.y;
        displayY[0] = layoutParams.y;
        if (!fullScreen)
          getWindowManager().updateViewLayout(wndView, layoutParams);
      }
      else if (dimension == 9)   // set width
      {
        layoutParams.width = PixelToTerminalUnit(value, 1);

        // widths and heights hold two slots selected by currentIndex, one per orientation.
        widths[currentIndex] = layoutParams.width;

        // in full screen the other orientation's height takes this width
        int otherIndex = (currentIndex == 0 ? 1 : 0);
        if (fullScreen)
          heights[otherIndex] = widths[currentIndex];
        else
          containerItems.layout.getLayoutParams().width = widths[currentIndex];

        // The ratios compare slot 1 to slot 0. For example, widths {480, 800} give widthRatio
        // 800/480 = 1.6667.
        widthRatio = ((double) widths[1]) / (double) widths[0];
        heightRatio = ((double) heights[1]) / (double) heights[0];


        if (!fullScreen)
          getWindowManager().updateViewLayout(wndView, layoutParams);
        // The layout is refreshed after the window update so that the new sizes and ratios are
        // used.
        refreshLayout();
      }
      else if (dimension == 10)   // set height
      {
        layoutParams.height = PixelToTerminalUnit(value, 2);

        heights[currentIndex] = layoutParams.height;

        // in full screen the other orientation's width takes this height
        int otherIndex = (currentIndex == 0 ? 1 : 0);
        if (fullScreen)
          widths[otherIndex] = heights[currentIndex];
        else
          containerItems.layout.getLayoutParams().height = heights[currentIndex];

        widthRatio = ((double) widths[1]) / (double) widths[0];
        heightRatio = ((double) heights[1]) / (double) heights[0];


        if (!fullScreen)
          getWindowManager().updateViewLayout(wndView, layoutParams);
        refreshLayout();
      }
    }
    else
    {
      // Non-form views are expected to carry AbsoluteLayout parameters; any other type fails this
      // cast.
      AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) view.getLayoutParams();

      if (dimension == 7)   // set left
      {
        layoutParams.x = PixelToTerminalUnit(value, 1);
      }
      else if (dimension == 8)   // set top
      {
        layoutParams.y = PixelToTerminalUnit(value, 2);
      }
      else if (dimension == 9)   // set width
      {
        layoutParams.width = PixelToTerminalUnit(value, 1);
      }
      else if (dimension == 10)   // set height
      {
        layoutParams.height = PixelToTerminalUnit(value, 2);
      }

      // set new layout data
      view.setLayoutParams(layoutParams);
    }
  }

  //---------------------------------------------------------------------------






  //---------------------------------------------------------------------------
  void setScannerParameter2(ActionParametersType actionparams, TempVars tempVars)
  {
    // Parameters are applied only when the scanner interface exists; otherwise the action fails
    // with -912.
    if (CDadosCarregados.m_densoScanInterface != null)
    {
      CMyToken myToken = new CMyToken(getActionParams(actionparams), actionParamSeparator);
      String destNameK = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
      String destNameR = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
      String destValueR = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

      // A non-zero result is reported together with the interface's last error message.
      int result = CDadosCarregados.m_densoScanInterface.SetParameter(destNameK, destNameR, destValueR);
      if (result != 0)
      {
        CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2959", actionparams.actionId);
        return;
      }

      CDadosCarregados.ClearError(getErrorState(tempVars));
    }
    else
    {
      CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2960", actionparams.actionId);
    }
  }

    /**
     * The connection check comes before any parsing, so when no scanner is connected the code
     * expression is never evaluated.
     */
    void readMotorolaCodes(ActionParametersType action,TempVars tempVars) {

        if(CDadosCarregados.m_motorolaScanInterface==null) {
            CDadosCarregados.setError(getErrorState(tempVars),-912,"Scanner not connected!","1.1961",action.actionId);
            return;
        }

        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        // The first parameter is read and ignored. The codes list is the second token.
        tk.GetNextToken();
        String codes=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        // The array gets one slot per line. For "10\r20\r" that is 3 slots, with 2 filled and
        // count=2. Empty lines are skipped, so count, not the array length, tells SetCodes how
        // many entries are valid.
        int codesArray[]=new int[CUtil.CountChars(codes,'\r')+1];
        int count=0;
        CMyToken lst=new CMyToken(codes,"\r");
        while(lst.HasTokens()) {
            if(count>=codesArray.length) break;
            String param=lst.GetNextToken();
            if(param.equals("")) continue;
            int n=CUtil.StringToInt(param);
            codesArray[count++]=n;
        }

        // A non-zero result is used as the error code, with the interface's last message as the
        // text.
        int ret=CDadosCarregados.m_motorolaScanInterface.setEnabledSymbologies(codesArray, count);
        if(ret!=0)
            CDadosCarregados.setError(getErrorState(tempVars), ret,CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,"1.1410",action.actionId);
        else
            CDadosCarregados.ClearError(getErrorState(tempVars));
        
    }
    
    /**
     * Writes the reader's connection state for the given id as an integer string into target t1.
     * The error is cleared only when no exception occurred.
     */
    void checkRfidConnected2(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String id=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String t1=tk.GetNextToken();

        KExternalRfidAPI rfidApi=CDadosCarregados.m_rfidAPIInterface;
        if(rfidApi==null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912,"Not connected!","1.2495",action.actionId);
            return;
        }

        try {

            SetTarget(t1,CUtil.IntToString(rfidApi.IsConnected(CDadosCarregados.m_topForm,id)),true,false,tempVars);

        }
        catch(KExternalRfidAPIException ex) {
            CDadosCarregados.setError(getErrorState(tempVars), -1,"Error retrieving RFID reader connection state!\r\n"+
                    CUtil.ExceptionMessage(ex),"1.2496",action.actionId);
            return;
        }
        catch(Exception ex) {
            CDadosCarregados.setError(getErrorState(tempVars), -1,"Error executing method in external API!\r\n"+
                    CUtil.ExceptionMessage(ex)+((ex.getCause()!=null)?("\r\n"+ex.getCause().toString()):""),"1.2497",action.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));

    }
    
    /**
     * Always ends with error code 1. The three parameter expressions are evaluated but their
     * results are discarded.
     */
    void reportParamUnavailable(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        CalculaExpressaoStr(tk.GetNextToken(),tempVars);

        // The message is stored on the barcode interface first, so that interface's
        // lastErrorMessage matches the error reported for this action.
        CDadosCarregados.m_acdInterface.lastError="Parameter currently not available for this barcode connection!";

        CDadosCarregados.setError(getErrorState(tempVars),1,CDadosCarregados.m_acdInterface.lastError,"1.2935",action.actionId);

    }

    /**
     * Returns true only when a chart with the given control key was found and saved. In every case
     * the error state is also set or cleared.
     */
    boolean saveControlDraw(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String n=tk.GetNextToken();
        // The first token has the form "CTRL(12)". Only the key between the parentheses is kept.
        n=CUtil.ExtractBetween("CTRL(",n,")");
        String fileName=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String s=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int format=CUtil.StringToInt(s);
        // Formats 1 to 5 are used as given. Anything else is derived from the file name, e.g.
        // "plot.jpeg" gives 2, "plot.png" gives 5 and "plot.bmp" gives 1.
        if(format!=1 && format!=2 && format!=3 && format!=4 && format!=5) {
            // se formato invalido, obtem automaticamente pela extensao do ficheiro
            if(CUtil.StringRight(fileName,3).equalsIgnoreCase("JPG") ||
                    CUtil.StringRight(fileName,4).equalsIgnoreCase("JPEG"))
                format=2;
            else
            if (CUtil.StringRight(fileName,3).equalsIgnoreCase("GIF"))
                format=3;
            else
            if (CUtil.StringRight(fileName,3).equalsIgnoreCase("PCX"))
                format=4;
            else
            if (CUtil.StringRight(fileName,3).equalsIgnoreCase("PNG"))
                format=5;
            else    // fallback caso seja uma extensao diferente
                format=1;
        }

        final int formatF=format;
        final String fileNameF=fileName;
        final int controlDrawControlKey=CUtil.StringToInt(n);

        // Only the first chart whose key matches is saved. If no chart matches, the action fails
        // with -310.
        for(int i=0;i<containerItems.chartCount;i++) {
            if (containerItems.charts[i].m_controlBDKey==controlDrawControlKey) {
                st_kalipso_error err=new st_kalipso_error();
                if (saveChartToFile(fileNameF,formatF,containerItems.charts[i],err)) {
                    CDadosCarregados.ClearError(getErrorState(tempVars));
                    return true;
                }
                else {
                    CDadosCarregados.setError(getErrorState(tempVars), err.code,err.message,
                            "1.2024;"+err.source,action.actionId);
                    return false;
                }
            }
        }

        CDadosCarregados.setError(getErrorState(tempVars),-310,"Error saving draw!\r\nControl not found","1.2029",action.actionId);
        return false;

    }
    
    void readHoneywellBarcode(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action), actionParamSeparator);
        String v1=tk.GetNextToken(),v2=tk.GetNextToken();
        String m=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int mode=CUtil.StringToInt(m);
        String t=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int type=CUtil.StringToInt(t);
        // Type 1 selects substring mode. Every other value passes false.
        boolean isSubString = (type==1);

        StringP buffer=new StringP("");
        IntP byteCount=new IntP(0);
        int ret=CDadosCarregados.m_honeywellScanInterface.waitForScan(mode, isSubString, buffer, byteCount);
        if(ret!=0)
            CDadosCarregados.setError(getErrorState(tempVars), ret,CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(),"1.1481",action.actionId);
        else {
            // The scanned text goes to v1 and the byte count to v2, only when ScanBarcode returned
            // 0.
            SetTarget(v1, buffer.m_str,true,true,tempVars);
            SetTarget(v2,CUtil.IntToString(byteCount.value),true,false,tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }
    
	/**
	 * Name, value and a third string are all evaluated as string expressions and passed unchanged
	 * to the scanner. A non-zero result becomes the error code.
	 */
	void setMotorolaParameter(ActionParametersType action,TempVars tempVars)
    {
        if(CDadosCarregados.m_motorolaScanInterface==null) {
            CDadosCarregados.setError(getErrorState(tempVars),-912,"Scanner not connected!","1.2936",action.actionId);
            return;
        }

        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String name=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String value=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String n3=CalculaExpressaoStr(tk.GetNextToken(),tempVars);

        int ret=CDadosCarregados.m_motorolaScanInterface.SetParameter(name, value,n3);
        if(ret!=0)
            CDadosCarregados.setError(getErrorState(tempVars),ret,CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,"1.2935",action.actionId);
        else
            CDadosCarregados.ClearError(getErrorState(tempVars));
    }
    
	/**
	 * Parameter order is: password, mask, seven result targets, bank flag, bank number, kill
	 * password, offset and count.
	 */
	void killRfidTag(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String pass=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String mask=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String t1=tk.GetNextToken(),t2=tk.GetNextToken(),t3=tk.GetNextToken(),t4=tk.GetNextToken(),t5=tk.GetNextToken(),t6=tk.GetNextToken(),t7=tk.GetNextToken();
        int n1=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),tempVars));
        int n2=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),tempVars));
        String killPass=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        int offset=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),tempVars));
        int count=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),tempVars));

        // A non-empty password is decrypted and the result is then evaluated as an expression.
        // This runs before the connection check.
        if(!pass.equals(""))
            pass=CalculaExpressaoStr(CUtil.DecryptKPRParameter(pass,CDadosCarregados.K_PASSWORD_CRYPT_KEY),tempVars);

        if(CDadosCarregados.m_rfidAPIInterface==null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912,"Not connected!","1.2519",action.actionId);
            return;
        }

        try {

            // The bank stays NONE unless the flag n1 is 1. Then -1 gives EPCID, 0 gives Reserved,
            // 1 gives EPC, 2 gives TID, 3 gives USER, and any other number falls back to EPCID.
            KExternalRfidAPI.MemoryBank bank= KExternalRfidAPI.MemoryBank.NONE;

            if(n1==1) {
                if (n2 == -1) bank = KExternalRfidAPI.MemoryBank.EPCID;
                else if (n2 == 0) bank = KExternalRfidAPI.MemoryBank.Reserved;
                else if (n2 == 1) bank = KExternalRfidAPI.MemoryBank.EPC;
                else if (n2 == 2) bank = KExternalRfidAPI.MemoryBank.TID;
                else if (n2 == 3) bank = KExternalRfidAPI.MemoryBank.USER;
                else bank = KExternalRfidAPI.MemoryBank.EPCID;

            }

            KExternalRfidTagInformation tag=CDadosCarregados.m_rfidAPIInterface.KillTag(CDadosCarregados.m_topForm,pass,
                    bank, killPass,offset,count,mask);

            // Tag ID, rssi, scaled rssi, frequency, antenna, read value and user data are written
            // to t1 through t7 in that order.
            SetTarget(t1,tag.tagID,true,true,tempVars);
            SetTarget(t2,CUtil.DoubleToString(tag.rssi,15,5),true,false,tempVars);
            SetTarget(t3,CUtil.DoubleToString(tag.scaledRssi,15,5),true,false,tempVars);
            SetTarget(t4,CUtil.DoubleToString(tag.frequency,15,5),true,false,tempVars);
            SetTarget(t5,tag.antennaID,true,true,tempVars);
            SetTarget(t6,tag.readValue,true,true,tempVars);
            SetTarget(t7,tag.userData,true,true,tempVars);

        }
        catch(KExternalRfidAPIException ex) {
            CDadosCarregados.setError(getErrorState(tempVars), -1,"Error killing TAG!\r\n"+
                    CUtil.ExceptionMessage(ex),"1.2520",action.actionId);
            return;
        }
        catch(Exception ex) {
            CDadosCarregados.setError(getErrorState(tempVars), -1,"Error executing method in external API!\r\n"+
                    CUtil.ExceptionMessage(ex)+((ex.getCause()!=null)?("\r\n"+ex.getCause().toString()):""),"1.2521",action.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));

    }

    /**
     * Type "1" sets the value from a string expression and type "2" from a numeric index.
     * List-box, combo, check-box, radio-group and tab controls are updated inside one UI-thread
     * runnable. Control types 9 and 13 are handled after it. Any other control type is left
     * unchanged.
     */
    void setControlValue(String id,String type,String param,
                         CMyContainerItems containerItems,final TempVars tempVars) {

        final String typeF=type;
        final String paramF=param;
        final CKControl ctrl=containerItems.findControlByKey(CUtil.StringToInt(id));
        if(ctrl==    null) return;

        CUtil.RunInUIThread(true,uiHandler,new MyRunnable(){

            @Override
            public void MyRun() {

                if(ctrl.m_controlType==8) {

                    if(typeF.equals("1")) {
                        String val=CalculaExpressaoStr(paramF,tempVars);
                        // An empty string selects index 0 instead of passing "" to
                        // SetValue(String).
                        if(val.equals("")) ((CMyListBox)ctrl).SetValue(0);
                        else {
                            ((CMyListBox)ctrl).SetValue(val);
                        }
                    }
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        // For these controls the index is used without adjustment. A negative
                        // index leaves the control unchanged.
                        if(n<0) return;
                        ((CMyListBox)ctrl).SetValue(n);
                    }


                }
                else
                if(ctrl.m_controlType==6) {
                    if(typeF.equals("1")) {
                        String val=CalculaExpressaoStr(paramF,tempVars);
                        if(val.equals("")) ((CMyCombo)ctrl).SetValue(0);
                        else {
                            ((CMyCombo)ctrl).SetValue(val);
                        }
                    }
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        if(n<0) return;
                        ((CMyCombo)ctrl).SetValue(n);
                    }
                }
                else
                if(ctrl.m_controlType==3) {
                    if(typeF.equals("1")) {
                        String val=CalculaExpressaoStr(paramF,tempVars);
                        if(val.equals("")) ((CMyCheckBox)ctrl).SetValue(0);
                        else {
                            ((CMyCheckBox)ctrl).SetValue(val);
                        }
                    }
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        if(n<0) return;
                        ((CMyCheckBox)ctrl).SetValue(n);
                    }
                }
                else
                if(ctrl.m_controlType==4) {
                    if(typeF.equals("1")) {
                        String val=CalculaExpressaoStr(paramF,tempVars);
                        if(val.equals("")) ((CMyRadioGroup)ctrl).SetValue(0);
                        else {
                            ((CMyRadioGroup)ctrl).SetValue(val);
                        }
                    }
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        if(n<0) return;
                        ((CMyRadioGroup)ctrl).SetValue(n);
                    }
                }
                else
                if(ctrl.m_controlType==16) {
                    // Tab controls accept only a numeric index.
                    if(typeF.equals("1"))
                        ;    // modo nao suportado
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        if(n<0) return;
                        ((CMyTabCtrl)ctrl).SetValue(n);
                    }
                }

            }

        });

        // Types 9 and 13 take a 1-based index. A script value of 1 selects row 0, and 0 becomes
        // -1, which still passes the check below. Values below 0 leave the control unchanged.
        if(ctrl.m_controlType==9) {

            if(typeF.equals("1"))
                ;    // modo nao suportado
            else
            if(typeF.equals("2")) {

                String idx=paramF;
                int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                n--;

                if(n<-1) return;

                final int n2=n;
                final CMyListCtrl ctrl2=(CMyListCtrl)ctrl;

                // WaitForIndex runs on the calling thread before the selection is posted, and n2
                // is final so the runnable can capture it.
                ctrl2.WaitForIndex(n2);
                CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {

                    @Override
                    public void MyRun() {

                        ctrl2.setSelectedRow(n2,true,true);

                    }

                });

            }

        }
        else
        if(ctrl.m_controlType==13) {

            if(typeF.equals("1"))
                ;    // modo nao suportado
            else
            if(typeF.equals("2")) {

                String idx=paramF;
                int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                n--;

                if(n<-1) return;

                final int n2=n;
                final CMyLooper ctrl2=(CMyLooper)ctrl;

                ctrl2.WaitForIndex(n2);
                CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {

                    @Override
                    public void MyRun() {

                        ctrl2.PositionList(n2, true);

                    }

                });

            }

        }
    }
    
	void scanAdlinkBarcode(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String v1=tk.GetNextToken(),v2=tk.GetNextToken();
        String m=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int mode=CUtil.StringToInt(m);
        String t=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int type=CUtil.StringToInt(t);
        // Type 1 selects substring mode.
        boolean isSubString = (type==1);

        // The tokens are parsed before the connection check, but the barcode call happens only
        // when a reader exists.
        if(CDadosCarregados.m_adlinkBcReader ==null) {
            CDadosCarregados.setError(getErrorState(tempVars),-912,"Not connected!","1.1934",action.actionId);
            return;
        }

        StringP buffer=new StringP("");
        IntP byteCount=new IntP(0);

        int ret=CDadosCarregados.m_adlinkBcReader.ScanBarcode(mode, isSubString, buffer, byteCount,CDadosCarregados.m_firstForm);
        if(ret!=0)
            CDadosCarregados.setError(getErrorState(tempVars), ret,CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg,"1.1935",action.actionId);
        else {
            SetTarget(v1, buffer.m_str,true,true,tempVars);
            SetTarget(v2,CUtil.IntToString(byteCount.value),true,false,tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }

    }
    
    /**
     * Below API 30, requests at most one storage permission, and only one the manifest declares.
     * Write access is requested in preference to read access.
     */
    void requestStoragePermission() {

        try {

            if(Build.VERSION.SDK_INT<30) {

                PackageManager m = getPackageManager();
                String  s = getPackageName();
                PackageInfo p = m.getPackageInfo(s, PackageManager.GET_PERMISSIONS);
                String[] a=p.requestedPermissions;
                boolean bHasWriteExternalPermission=false,bHasReadExternalPermission=false;

                for (String ps : a) {

                    // The manifest's declared names are compared in upper case by substring, so
                    // fully qualified names like android.permission.WRITE_EXTERNAL_STORAGE match.
                    if (ps.toUpperCase().indexOf("WRITE_EXTERNAL_STORAGE")>0)
                        bHasWriteExternalPermission=true;

                    if (ps.toUpperCase().indexOf("READ_EXTERNAL_STORAGE")>0)
                        bHasReadExternalPermission=true;

                }

                if(bHasWriteExternalPermission)
                    requestSinglePermission(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                else
                if(bHasReadExternalPermission)
                    requestSinglePermission(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE);

            }

        }
        catch(Exception ex) {

        }

    }

    /**
     * Recursively refreshes controls on the given plan. Plan 0 matches every plan. A looper,
     * scroll area or tab control whose own plan does not match is skipped together with all of its
     * children.
     */
    void refreshControlsByPlan(int plano, boolean forceUpdate, int sIp, int nIp, int nAccLevel, CMyContainerItems items)
    {
        //subcomponents controls
        int nSubC = items.controlCount;
        CKControl []ljSC = items.allControls;
        for (int i1=0; i1<nSubC; i1++)
        {
            if ((ljSC[i1].m_plano==plano) || (ljSC[i1].m_plano==0))
                ljSC[i1].Desactualizar(forceUpdate, sIp, nIp, nAccLevel);
        }

        //child loopers
        int nLoopers = items.looperCount;
        CMyLooper []loopers = items.loopers;
        for (int i1 = 0; i1 < nLoopers; i1++)
        {
            if ((loopers[i1].m_plano == plano) || (loopers[i1].m_plano == 0))
            {
                // Only the selected item of a looper is refreshed; with no selection the looper is
                // skipped.
                CMyContainerItems lci1 = loopers[i1].getSelectedItem();
                if (lci1 != null)
                    refreshControlsByPlan(plano, forceUpdate, sIp, nIp, nAccLevel, lci1);
            }
        }

        //child scroll areas
        int nAreas = items.scrollAreaCount;
        CMyScrollArea []scrollAreas = items.scrollAreas;
        for (int i1=0; i1<nAreas; i1++)
        {
            if ((scrollAreas[i1].m_plano==plano) || (scrollAreas[i1].m_plano==0))
            {
                for (int i2 = 0; i2 < scrollAreas[i1].m_nSections; i2++)
                    refreshControlsByPlan(plano, forceUpdate, sIp, nIp, nAccLevel, scrollAreas[i1].m_sections[i2].m_sectionItems);
            }
        }

        //child tabs
        int nTabs = items.tabCtrlCount;
        CMyTabCtrl []tabs = items.tabCtrls;
        for (int i1=0; i1<nTabs; i1++)
        {
            if ((tabs[i1].m_plano==plano) || (tabs[i1].m_plano==0))
            {
                for (int i2 = 0; i2 < tabs[i1].m_nTabs; i2++)
                    refreshControlsByPlan(plano, forceUpdate, sIp, nIp, nAccLevel, tabs[i1].m_tabs[i2].m_tabItems);
            }
        }
    }

    //same as refreshControlsByPlan, but for every control regardless of plan
    void refreshAllControls(boolean forceUpdate, int sIp, int nIp, int nAccLevel, CMyContainerItems items)
    {
        //subcomponents controls
        int nSubC = items.controlCount;
        CKControl []ljSC = items.allControls;
        for (int i1=0; i1<nSubC; i1++)
            ljSC[i1].Desactualizar(forceUpdate, sIp, nIp, nAccLevel);

        //child loopers
        int nLoopers = items.looperCount;
        CMyLooper []loopers = items.loopers;
        for (int i1 = 0; i1 < nLoopers; i1++)
        {
            CMyContainerItems lci1 = loopers[i1].getSelectedItem();
            if (lci1 != null)
                refreshAllControls(forceUpdate, sIp, nIp, nAccLevel, lci1);
        }

        //child scroll areas
        int nAreas = items.scrollAreaCount;
        CMyScrollArea []scrollAreas = items.scrollAreas;
        for (int i1=0; i1<nAreas; i1++)
        {
            for (int i2 = 0; i2 < scrollAreas[i1].m_nSections; i2++)
                refreshAllControls(forceUpdate, sIp, nIp, nAccLevel, scrollAreas[i1].m_sections[i2].m_sectionItems);
        }

        //child tabs
        int nTabs = items.tabCtrlCount;
        CMyTabCtrl []tabs = items.tabCtrls;
        for (int i1=0; i1<nTabs; i1++)
        {
            for (int i2 = 0; i2 < tabs[i1].m_nTabs; i2++)
                refreshAllControls(forceUpdate, sIp, nIp, nAccLevel, tabs[i1].m_tabs[i2].m_tabItems);
        }
    }

    void initHoneywellScanner(ActionParametersType actionParams, TempVars tempVars)
    {
        // The interface is created once and reused by later calls.
        if (CDadosCarregados.m_honeywellScanInterface==null)
            CDadosCarregados.m_honeywellScanInterface = new CHoneywellScanInterface();

        int ret = CDadosCarregados.m_honeywellScanInterface.InitAPI(CDadosCarregados.m_firstForm);
        if (ret!=0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), ret, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1475", actionParams.actionId);
            return;
        }
        // Device code 6 is recorded only after InitAPI succeeds. A failed init keeps the previous
        // device and reports InitAPI's return value as the error code.
        CDadosCarregados.m_barcodeDevice = 6;

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void checkTableRecordFound(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        String tTblName = tk.GetNextToken();
        // For example, "Orders" becomes "TBL(Orders)". The match against host ignores case.
        tTblName = CUtil.ExtractBetween("TBL(", tTblName , ")");

        int tblIndex = -1;
        for (int i=0; i<tableCount; i++)
        {
            if (loadedTables[i].host.equalsIgnoreCase(tTblName))
            {
                tblIndex = i;
                break;
            }
        }
        // A table not loaded on this form counts as success, not as "record not found".
        if (tblIndex==-1)
        {
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        if (!loadedTables[tblIndex].hasData)
        {
            // A failed query is expected to have set its own error, so return without clearing it.
            if (!executeTableQuery(tblIndex, actionParams, tempVars))
                return;
        }

        if (!CUtil.resetPosition(loadedTables[tblIndex].recordset))
        {
            CDadosCarregados.setError(getErrorState(tempVars), -301, "Record not found!", "1.7", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void readRfidTag(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        // Tokens are read in a fixed order. The numeric and string values are evaluated as
        // expressions, while the target names (tEPC through tUserData) are used as given.
        int memBank = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        int wordAdr = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        int wordCount = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        String password = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        String maskFilter = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        String tEPC = tk.GetNextToken();
        String tRSSI = tk.GetNextToken();
        String tScaledRSSI = tk.GetNextToken();
        String tFrequency = tk.GetNextToken();
        String tAntennaID = tk.GetNextToken();
        String tReadValue = tk.GetNextToken();
        String tUserData = tk.GetNextToken();
        int maskFilterExtEnabled = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        boolean mfExtEnabled = maskFilterExtEnabled==1;
        int memBank2 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        String maskFilter2 = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        int wordAdr2 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        int wordCount2 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));

        // An empty password is passed through. Otherwise the decrypted text is itself evaluated as
        // an expression.
        if (!password.equals(""))
            password = CalculaExpressaoStr(CUtil.DecryptKPRParameter(password, CDadosCarregados.K_PASSWORD_CRYPT_KEY), tempVars);

        if (CDadosCarregados.m_rfidAPIInterface == null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2507", actionParams.actionId);
            return;
        }

        try
        {
            // -1 and any value outside 0..3 fall back to EPCID.
            KExternalRfidAPI.MemoryBank bank = KExternalRfidAPI.MemoryBank.EPCID;
            if (memBank==-1) bank = KExternalRfidAPI.MemoryBank.EPCID;
            else
            if (memBank==0) bank = KExternalRfidAPI.MemoryBank.Reserved;
            else
            if (memBank==1) bank = KExternalRfidAPI.MemoryBank.EPC;
            else
            if (memBank==2) bank = KExternalRfidAPI.MemoryBank.TID;
            else
            if (memBank==3) bank = KExternalRfidAPI.MemoryBank.USER;

            // The secondary filter stays NONE unless the extension flag is exactly 1.
            KExternalRfidAPI.MemoryBank bank2 = KExternalRfidAPI.MemoryBank.NONE;
            if (mfExtEnabled)
            {
                bank2 = KExternalRfidAPI.MemoryBank.EPCID;
                if (memBank2==-1) bank2 = KExternalRfidAPI.MemoryBank.EPCID;
                else
                if (memBank2==0) bank2 = KExternalRfidAPI.MemoryBank.Reserved;
                else
                if (memBank2==1) bank2 = KExternalRfidAPI.MemoryBank.EPC;
                else
                if (memBank2==2) bank2 = KExternalRfidAPI.MemoryBank.TID;
                else
                if (memBank2==3) bank2 = KExternalRfidAPI.MemoryBank.USER;
            }

            // Note the argument order: the primary maskFilter goes last, after the secondary bank,
            // filter, address and count.
            KExternalRfidTagInformation readInfo = CDadosCarregados.m_rfidAPIInterface.ReadTag(CDadosCarregados.m_topForm, bank, wordAdr, wordCount, password,
                    bank2, maskFilter2, wordAdr2, wordCount2, maskFilter);

            SetTarget(tEPC, readInfo.tagID, true, true, tempVars);
            SetTarget(tRSSI, CUtil.DoubleToString(readInfo.rssi, 15, 5), true, false, tempVars);
            SetTarget(tScaledRSSI, CUtil.DoubleToString(readInfo.scaledRssi, 15, 5), true, false, tempVars);
            SetTarget(tFrequency, CUtil.DoubleToString(readInfo.frequency, 15,5), true, false, tempVars);
            SetTarget(tAntennaID, readInfo.antennaID, true, true, tempVars);
            SetTarget(tReadValue, readInfo.readValue, true, true, tempVars);
            SetTarget(tUserData, readInfo.userData, true, true, tempVars);
        }
        catch (KExternalRfidAPIException e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -1, "Error reading TAG!\r\n" + CUtil.ExceptionMessage(e), "1.2508", actionParams.actionId);
            return;
        }
        catch (Exception e)
        {
            String tExtraInfo = "";
            if (e.getCause()!=null)
                tExtraInfo = "\r\n" + e.getCause().toString();

            CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e)+tExtraInfo, "1.2509", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void shareFile(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        final String filename = CUtil.NormalizeDirSeparator(CalculaExpressaoStr(tk.GetNextToken(), tempVars));

        // The URI is resolved before posting to the UI thread, so a bad path is reported right
        // here.
        Uri tmpUri;
        try
        {
            tmpUri = getShareFileUri(filename);
        }
        catch (Exception e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -1, CUtil.ExceptionMessage(e), "1.2277", actionParams.actionId);
            return;
        }

        final Uri uri = tmpUri;

        CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
        {
            @Override
            public void MyRun()
            {
                try
                {
                    int i = uri.getPath().lastIndexOf(".");
                    String ext = "";
                    if (i >= 0)
                    {
                        ext = CUtil.StringMid(uri.getPath(), i + 1);
                    }

                    String type = "";
                    if(!ext.equals(""))
                    {
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                        if (type==null)
                        {
                            // The MIME lookup is retried in lower case when the extension as given
                            // has no match.
                            String ext2 = ext.toLowerCase();
                            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext2);
                        }
                    }

                    if (type==null) type = "";
                    if (type.equals("")) type = "*/*";

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType(type);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(intent);

                    // The error state is cleared inside the UI runnable, so it reflects whether
                    // startActivity succeeded.
                    CDadosCarregados.ClearError(getErrorState(tempVars));
                }
                catch (Exception e)
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -1, CUtil.ExceptionMessage(e), "1.2563", actionParams.actionId);
                }
            }
        });
    }

    void connectAdlinkScanner(ActionParametersType actionParams, TempVars tempVars)
    {
        try
        {
            PackageManager pm = getPackageManager();
            boolean found = false;
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            // The required helper package is matched by name, ignoring case. Without it, no
            // receiver is created and the device code is left unchanged.
            for (int i=0; i<packages.size(); i++)
            {
                if (packages.get(i).packageName.equalsIgnoreCase("com.adlink.IMXUtil"))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -910, "Error connecting to scanner!\r\ncom.adlink.IMXUtil not found.", "1.1926", actionParams.actionId);
                return;
            }

            CDadosCarregados.m_adlinkBcReader = new ADLINK_MessageReceiver();
            CDadosCarregados.m_adlinkBcReader.Connect(CDadosCarregados.m_firstForm);
            // The device code is set only after Connect returns without throwing.
            CDadosCarregados.m_barcodeDevice = 11;

            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        catch (Exception e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -910, "Error connecting to scanner!\r\n"+e.getMessage(), "1.1927", actionParams.actionId);
        }
    }

    /**
     * Cancel any pending online-license check first, so repeated calls never leave two checks
     * queued on the handler.
     */
    void startLicenseTimers()
    {
        if (finishTask !=null)
        {
            try
            {
                uiHandler.removeCallbacks(finishTask);
            }
            catch (Exception e)
            {
            }
            finishTask =null;
        }

        String licenseMessage;

        // The flag is a holder because the anonymous runnable cannot assign a captured local. It
        // is set only inside the runnable, so the demo notice below is skipped only if that
        // runnable has already run by then.
        BooleanP messageShown = new BooleanP(false);

        if (!CDadosCarregados.m_demoProject && !CDadosCarregados.m_demoMode)
        {
            licenseMessage = CDadosCarregados.checkLicenses(this);

            if (!licenseMessage.equals(""))
            {
                // The runnable reads licenseMessage, so it must stay effectively final; assign it
                // only once.
                CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
                {
                    @Override
                    public void MyRun()
                    {
                        String tMsg = "The project will be executed in demo mode and will be closed in 10 minutes!"+
                                "\r\n"+licenseMessage;

                        messageShown.value = true;
                        CUtil.MessageBox(tMsg, CMyFormDlg.this);
                    }
                });

                // A license problem switches this run to demo mode, so the next block starts the
                // 10 minute shutdown timer.
                CDadosCarregados.m_demoMode = true;
            }
        }

        if (CDadosCarregados.m_demoProject || CDadosCarregados.m_demoMode)
        {
            // Stays -1 until the timer is posted, then holds the wall-clock time in milliseconds
            // when it started.
            CDadosCarregados.m_demoTimerSetupTime = -1;

            if (!messageShown.value)
            {
                CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
                {
                    @Override
                    public void MyRun()
                    {
                        String tMsg = "You are running a demonstration project! This project will be closed in 10 minutes!";
                        CUtil.MessageBox(tMsg, CMyFormDlg.this);
                    }
                });
            }

            pendingRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // This closes whichever form is on top when the timer fires, not this form. If
                    // no form is on top, nothing happens.
                    if (CDadosCarregados.m_topForm != null)
                    {
                        CUtil.MessageBox("The demo time has expired and the project was closed!", CDadosCarregados.m_androidMainActivity);

                        Intent intent = new Intent();
                        intent.putExtra("RESULT_COUNT", 0);
                        CDadosCarregados.m_topForm.setResult(5, intent);
                        // Set closing before StopIdle and finish; result code 5 carries
                        // RESULT_COUNT 0.
                        CDadosCarregados.m_topForm.closing=true;
                        CDadosCarregados.m_topForm.StopIdle();
                        CDadosCarregados.m_topForm.finish();
                    }
                }
            };
            // 10 * 60 * 1000 = 600000 ms, the 10 minutes promised in both messages.
            uiHandler.postDelayed(pendingRunnable, 10 * 60 * 1000);

            Calendar calendar = Calendar.getInstance();
            CDadosCarregados.m_demoTimerSetupTime = calendar.getTimeInMillis();
        }

        if (CDadosCarregados.licenseFound)
        {
            // Matches the 30 * 60 * 1000 = 1800000 ms delay posted below.
            CDadosCarregados.m_onlineLicenseMinutes = 30;

            finishTask = new Runnable()
            {
                @Override
                public void run()
                {
                    if (CDadosCarregados.m_topForm != null)
                    {
                        // Cleared before the check starts, so a later call does not try to remove
                        // a task that has already run. checkOnlineLicense runs on a new thread,
                        // not on the UI thread the handler posts to.
                        finishTask =null;

                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                checkOnlineLicense();
                            }
                        }).start();
                    }
                }
            };
            uiHandler.postDelayed(finishTask, 30 * 60 * 1000);
        }
    }

    void sendRfidCommand(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        String command = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        // Unlike readRfidTag, the response target name is evaluated as a string expression first.
        String tResponse = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        String argument = CalculaExpressaoStr(tk.GetNextToken(), tempVars);

        // A local copy keeps the null check and the call on the same reference.
        KExternalRfidAPI ifc = CDadosCarregados.m_rfidAPIInterface;
        if (ifc == null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2528", actionParams.actionId);
            return;
        }

        try
        {
            String response = ifc.SendCommand(CDadosCarregados.m_topForm, command, argument);

            SetTarget(tResponse, response, true, true, tempVars);
        }
        catch (KExternalRfidAPIException e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -1, "Error sending command!\r\n" + CUtil.ExceptionMessage(e), "1.2529", actionParams.actionId);
            return;
        }
        catch (Exception e)
        {
            String tExtraInfo = "";
            if (e.getCause()!=null)
                tExtraInfo = "\r\n" + e.getCause().toString();

            CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e)+tExtraInfo, "1.2530", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    /**
     * nColumn is 1-based, so column 1 reads item text index 0. Every list control with the
     * matching key is summed. With no match the result is 0.
     */
    double sumControlValues(String controlKey, int nColumn)
    {
        double r = 0;
        int ckey = CUtil.StringToInt(controlKey);

        for (int i=0; i<containerItems.listCtrlCount; i++)
        {
            if (containerItems.listCtrls[i].m_controlBDKey == ckey)
            {
                for (int j=0; j<containerItems.listCtrls[i].getRowCount(); j++)
                    r += CUtil.StringToDouble(containerItems.listCtrls[i].getCellText(j, nColumn-1));
            }
        }

        return r;
    }

    void disableAdlinkScanner(ActionParametersType actionParams, TempVars tempVars)
    {
        // A local copy keeps the null check and the Disable call on the same reference.
        ADLINK_MessageReceiver reader = CDadosCarregados.m_adlinkBcReader;
        if (reader==null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.1932", actionParams.actionId);
            return;
        }

        try
        {
            reader.Disable(CDadosCarregados.m_firstForm);
        }
        catch (Exception e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -905, "Error disabling scanner!\r\n"+e.getMessage(), "1.1933", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void scanCipherlabBarcode(ActionParametersType actionParams, TempVars tempVars)
    {
        if (CDadosCarregados.m_cipherlabScanInterface==null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1297", actionParams.actionId);
            return;
        }

        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        String scanVar = tk.GetNextToken();
        String indexVar = tk.GetNextToken();

        String timeoutStr = CalculaExpressaoNum(tk.GetNextToken(), tempVars);

        int timeout = CUtil.StringToInt(timeoutStr);
        // A timeout of 0 means 5000 is used instead.
        if (timeout==0) timeout=5000;


        String blockingStr = tk.GetNextToken();
        // An empty token keeps blocking on. Otherwise only a value of exactly 1 blocks.
        boolean blocking = true;
        if (blockingStr.length()>0)
            blocking = (CUtil.StringToInt(CalculaExpressaoNum(blockingStr, tempVars))==1);


        StringP scanStr = new StringP("");
        IntP indexValue = new IntP(0);

        int e = CDadosCarregados.m_cipherlabScanInterface.waitForScan(timeout, blocking, scanStr, indexValue, uiHandler);
        if (e!=0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), e, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1300", actionParams.actionId);
            return;
        }

        // Targets are written only after readBarcode returns 0.
        SetTarget(scanVar, scanStr.m_str, true, true, tempVars);
        SetTarget(indexVar, CUtil.IntToString(indexValue.value), true, false, tempVars);
        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void disableHoneywellScanner(ActionParametersType actionParams, TempVars tempVars)
    {
        // Requires m_honeywellScanInterface to have been created by initHoneywellScanner.
        int ret = CDadosCarregados.m_honeywellScanInterface.SetEnabled(false, "", "");
        if (ret!=0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), ret, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1480", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    /**
     * Same lookup as checkTableRecordFound, but it calls moveNextRecord instead of
     * moveFirstRecord. The result therefore depends on the recordset's current position.
     */
    void checkTableRecordExists(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        String tTblName = tk.GetNextToken();
        tTblName = CUtil.ExtractBetween("TBL(", tTblName , ")");

        int tblIndex = -1;
        for (int i=0; i<tableCount; i++)
        {
            if (loadedTables[i].host.equalsIgnoreCase(tTblName))
            {
                tblIndex = i;
                break;
            }
        }
        if (tblIndex==-1)
        {
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        if (!loadedTables[tblIndex].hasData)
        {
            if (!executeTableQuery(tblIndex, actionParams, tempVars))
                return;
        }

        if (!CUtil.moveNextRecord(loadedTables[tblIndex].recordset))
        {
            CDadosCarregados.setError(getErrorState(tempVars), -301, "Record not found!", "1.9", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }
	
	void fetchNextRecord(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String token;
		int tblNum;
		CMyToken parser;
		
		parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		token = parser.GetNextToken();
		token = CUtil.ExtractBetween("TBL(", token, ")");
		tblNum = -1;
		// The first parameter is wrapped as TBL(name) and matched case-insensitively against each
		// loaded table's host. The first match wins.
		for ( int tblCt = 0; tblCt < tableCount; ++tblCt )
		{
			if ( loadedTables[tblCt].host.equalsIgnoreCase(token) )
			{
				tblNum = tblCt;
				break;
			}
		}
		
		// An unknown table returns without setting or clearing the error state.
		if ( tblNum == -1 )
			return;
			
		// load the table data first if it was not received yet
		if ( !loadedTables[tblNum].hasData )
			if ( !executeTableQuery(tblNum, p_action, p_ppTempVars) )
				return;
	
		// Moving past the end leaves the recordset on the last record and reports -301.
		if ( !CUtil.moveNextRecord(loadedTables[tblNum].recordset) )
		{
			CUtil.RecordsetMoveLast(loadedTables[tblNum].recordset);
			CDadosCarregados.setError(getErrorState(p_ppTempVars), -301, "Record not found or reached end of records!", "1.3", p_action.actionId);
		}
		else
			CDadosCarregados.ClearError(getErrorState(p_ppTempVars));
	}
	
	void setRfidParameter(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String param1, param2, param3;
		
		CMyToken parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		// All three parameters are evaluated before the connection check, so they are evaluated
		// even when the call ends with "Not connected!".
		param1 = CalculaExpressaoStr(parser.GetNextToken(), p_ppTempVars);
		param2 = CalculaExpressaoStr(parser.GetNextToken(), p_ppTempVars);
		param3 = CalculaExpressaoStr(parser.GetNextToken(), p_ppTempVars);
		
		if ( CDadosCarregados.m_rfidAPIInterface == null )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -912, "Not connected!", "1.2522", p_action.actionId );
			return;
		}

		try 
		{
			CDadosCarregados.m_rfidAPIInterface.SetReaderParameter(CDadosCarregados.m_topForm, param1, param2, param3);
		}
		catch ( KExternalRfidAPIException e )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -1, "Error setting parameter!\r\n" + CUtil.ExceptionMessage(e), "1.2523", p_action.actionId );
			return;
		}
		catch ( Exception e )
		{
			// API errors carry only the exception's message. Any other exception also appends its
			// cause when there is one.
			String causeStr = e.getCause() != null ? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + causeStr, "1.2524", p_action.actionId );
			return;
		}
		CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}
	
	void scanBarcodeOnce(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String param1, param2, param3;
		int timeout;
		JABarcodeReader.JABARCODE_MODE oldMode;
		
		CMyToken parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		// The first two parameters are target names taken as written. Only the timeout is
		// evaluated.
		param1 = parser.GetNextToken();
		param2 = parser.GetNextToken();
		param3 = CalculaExpressaoNum(parser.GetNextToken(), p_ppTempVars);
		
		timeout = CUtil.StringToInt(param3);
		CUtil.StringToInt( CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ) );

		if ( CDadosCarregados.m_starBcReader == null )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -912, "Not connected!", "1.1901", p_action.actionId );
			return;
		}
		
		try
		{
			CDadosCarregados.m_starBcReader.SetScanOnceTimeout(timeout);
		}
		catch ( Exception e )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -912, "Error configuring timeout!\r\n" + e.getMessage(), "1.1902", p_action.actionId );
			return;
		}
		
		// Both flags are reset before the reader enters scan-once mode, so a barcode flagged by an
		// earlier scan cannot be taken as this one.
		CDadosCarregados.m_starListener.barcodeReceived = false;
		CDadosCarregados.m_starListener.waitingBarcode = true;
		try
		{
			oldMode = CDadosCarregados.m_starBcReader.GetMode();
			CDadosCarregados.m_starBcReader.SetMode(JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_SCAN_ONCE);
		
			// Object.wait needs the monitor of waitLock, hence the synchronized block.
			synchronized ( CDadosCarregados.m_starListener.waitLock )
			{
				// The wait allows 100 ms beyond the reader's own scan timeout, so a timeout of
				// 3000 gives up after at most 3100 ms. An early wake-up does no harm, because
				// success is decided by barcodeReceived and not by how the wait ended. A timeout
				// of -100 becomes wait(0), which has no limit. Anything lower makes wait throw
				// IllegalArgumentException, which is reported as -903.
				CDadosCarregados.m_starListener.waitLock.wait(timeout + 100);
			}

			if ( !CDadosCarregados.m_starListener.barcodeReceived )
			{
				// The previous reader mode is restored on timeout as well as on success.
				CDadosCarregados.m_starBcReader.SetMode(oldMode);
				CDadosCarregados.setError( getErrorState(p_ppTempVars), -916, "Timeout reading the barcode!", "1.1903", p_action.actionId );
				CDadosCarregados.m_starListener.barcodeReceived = false;
				CDadosCarregados.m_starListener.waitingBarcode = false;
				return;
			}
			
			// A null barcode is stored as an empty string. On success the second target is always
			// set to empty.
			param3 = CDadosCarregados.m_starBcReader.GetNextBarcodeString();
			if ( param3 == null )
				param3 = "";
			
			CDadosCarregados.m_starListener.barcodeReceived = false;
			CDadosCarregados.m_starListener.waitingBarcode = false;
			CDadosCarregados.m_starBcReader.SetMode(oldMode);
			
			SetTarget(param1, param3, true, true, p_ppTempVars );
			SetTarget(param2, "", true, false, p_ppTempVars );
			CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
		}
		catch ( Exception e2 )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -903, "Error reading the barcode!\r\n" + e2.getMessage(), "1.1904", p_action.actionId );
			CDadosCarregados.m_starListener.barcodeReceived = false;
			CDadosCarregados.m_starListener.waitingBarcode = false;
			return;
		}
	}
	
	void initCipherlabScanner(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		int ret_code;
		
		// The interface is created once and reused, but InitAPI runs on every call against the
		// first form.
		if ( CDadosCarregados.m_cipherlabScanInterface == null )
			CDadosCarregados.m_cipherlabScanInterface = new CCipherlabScanInterface();
		
		ret_code = CDadosCarregados.m_cipherlabScanInterface.InitAPI(CDadosCarregados.m_firstForm);
		
		if ( ret_code != 0 )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), ret_code, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1277", p_action.actionId );
			return;
		}
		// The device code changes only after InitAPI returns 0.
		CDadosCarregados.m_barcodeDevice = 4;
		CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}

	void runRefreshLoop()
	{
		int savedColor, counter;
		
		hasFocus = true;
		savedColor = backgroundColor;
		counter = 0;
	
		// alternates between the two blink colours until stopped or the blink count is reached
		for ( int indexColor = 0; !blinkStopped; )
		{
			// blinkValues needs at least two colours, since indexColor alternates between 0 and 1.
			backgroundColor = blinkValues[indexColor];
			CUtil.RunInUIThread(false, uiHandler, new MyRunnable() {
				@Override
				public void MyRun()
				{ 
					refreshLayout();
				};
			} );
			
			++counter;
			// blinkTimes is the pause between colour changes and blinkDelay the number of changes.
			// With blinkDelay 6 the loop shows six colours, three of each, then stops. A value of
			// zero or less runs until blinkStopped is set, and that flag is checked only after a
			// pause.
			CUtil.Sleep(blinkTimes);
			
			if ( blinkDelay > 0 && counter >= blinkDelay )
				break;
			
			if ( ++indexColor > 1 )
				indexColor = 0;
		}
		
		// The colour saved at entry is restored and redrawn however the loop ended.
		backgroundColor = savedColor;
		CUtil.RunInUIThread(false, uiHandler, new MyRunnable() {
			@Override
			public void MyRun()
			{ 
				refreshLayout();
			};
		} );
		
		hasFocus = false;
	}
	
	void setHoneywellScanEnabled(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String param1, param2;
		int ret_code;
		
		CMyToken parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		// Both tokens go to SetEnabled as written, without expression evaluation.
		param1 = parser.GetNextToken();
		param2 = parser.GetNextToken();
				
		ret_code = CDadosCarregados.m_honeywellScanInterface.SetEnabled(true, param1, param2);
		
		if ( ret_code != 0 )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), ret_code, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1479", p_action.actionId );
			return;
		}
		
		CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}
	
	void fetchPreviousRecord(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String token;
		int tblNum;
		CMyToken parser;
		
		parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		token = parser.GetNextToken();
		token = CUtil.ExtractBetween("TBL(", token, ")");
		tblNum = -1;
		for ( int indexTable = 0; indexTable < tableCount; ++indexTable )
		{
			if ( loadedTables[indexTable].host.equalsIgnoreCase(token) )
			{
				tblNum = indexTable;
				break;
			}
		}
		
		// Unlike fetchNextRecord, an unknown table here clears the error state.
		if ( tblNum == -1 )
		{
			CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
			return;
		}
			
		// load the table data first if it was not received yet
		if ( !loadedTables[tblNum].hasData )
			if ( !executeTableQuery(tblNum, p_action, p_ppTempVars) )
				return;
	
		// Moving before the start leaves the recordset on the first record and reports -301.
		if ( !CUtil.RecordsetMovePrevious(loadedTables[tblNum].recordset) )
		{
			CUtil.resetPosition(loadedTables[tblNum].recordset);
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -301, "Record not found or was already on first record!", "1.5", p_action.actionId );
		}
		else
			CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}
	
	void setRfidTagLock(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		KExternalRfidAPI.LockZone lZone;
		KExternalRfidAPI.LockState lState;
		KExternalRfidAPI.LockType lType;
		KExternalRfidAPI.MemoryBank mBank;
		String strPassword, strTagData, strSelectionData;
		String targetTagId, targetRssi, targetScaledRssi, targetFrequency, targetAntennaId, targetReadValue, targetUserData;
		int lockZoneNum, lockStateNum, lockTypeNum, memoryBankNum, selAreaPos, selAreaLen;
		boolean useMemoryBank;
		KExternalRfidTagInformation TagInfo;

		CMyToken parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		lockZoneNum = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		strPassword = CalculaExpressaoStr( parser.GetNextToken(), p_ppTempVars );
		lockStateNum = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		lockTypeNum = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		strTagData = CalculaExpressaoStr( parser.GetNextToken(), p_ppTempVars );
		targetTagId = parser.GetNextToken();
		targetRssi = parser.GetNextToken();
		targetScaledRssi = parser.GetNextToken();
		targetFrequency = parser.GetNextToken();
		targetAntennaId = parser.GetNextToken();
		targetReadValue = parser.GetNextToken();
		targetUserData = parser.GetNextToken();
		// The memory bank is used only when this flag evaluates to exactly 1. Otherwise NONE is
		// passed.
		useMemoryBank = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars )) == 1;
		memoryBankNum = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		strSelectionData = CalculaExpressaoStr( parser.GetNextToken(), p_ppTempVars );
		selAreaPos = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		selAreaLen = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));

		// A non-empty password is decrypted and the result is then evaluated as an expression. An
		// empty password is passed on unchanged.
		if ( !strPassword.equals( "" ) )
			strPassword = CalculaExpressaoStr( CUtil.DecryptKPRParameter( strPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY), p_ppTempVars );
		
		if ( CDadosCarregados.m_rfidAPIInterface == null )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -912, "Not connected!", "1.2516", p_action.actionId );
			return;
		}

		try 
		{
			// Out-of-range codes fall back: the lock zone to EPCMemoryBank, state and type to
			// DontChange, and the memory bank to EPCID.
			if ( lockZoneNum == -2 )
				lZone = KExternalRfidAPI.LockZone.AccessPassword;
			else if ( lockZoneNum == -1 )
				lZone = KExternalRfidAPI.LockZone.KillPassword;
			else if ( lockZoneNum == 0 )
				lZone = KExternalRfidAPI.LockZone.ReservedMemoryBank;
			else if ( lockZoneNum == 1 )
				lZone = KExternalRfidAPI.LockZone.EPCMemoryBank;
			else if ( lockZoneNum == 2 )
				lZone = KExternalRfidAPI.LockZone.TIDMemoryBank;
			else if ( lockZoneNum == 3 )
				lZone = KExternalRfidAPI.LockZone.USERMemoryBank;
			else
				lZone = KExternalRfidAPI.LockZone.EPCMemoryBank;
			
			if ( lockStateNum == 0 )
				lState = KExternalRfidAPI.LockState.DontChange;
			else if ( lockStateNum == 1 )
				lState = KExternalRfidAPI.LockState.Open;
			else if ( lockStateNum == 2 )
				lState = KExternalRfidAPI.LockState.Secured;
			else
				lState = KExternalRfidAPI.LockState.DontChange;
			
			if ( lockTypeNum == 0 )
				lType = KExternalRfidAPI.LockType.DontChange;
			else if ( lockTypeNum == 1 )
				lType = KExternalRfidAPI.LockType.Open;
			else if ( lockTypeNum == 2 )
				lType = KExternalRfidAPI.LockType.Permanent;
			else 
				lType = KExternalRfidAPI.LockType.DontChange;
			
			if ( useMemoryBank )
			{
				if ( memoryBankNum == -1 )
					mBank = KExternalRfidAPI.MemoryBank.EPCID;
				else if ( memoryBankNum == 0 )
					mBank = KExternalRfidAPI.MemoryBank.Reserved;
				else if ( memoryBankNum == 1 )
					mBank = KExternalRfidAPI.MemoryBank.EPC;
				else if ( memoryBankNum == 2 )
					mBank = KExternalRfidAPI.MemoryBank.TID;
				else if ( memoryBankNum == 3 )
					mBank = KExternalRfidAPI.MemoryBank.USER;
				else
					mBank = KExternalRfidAPI.MemoryBank.EPCID;
			}
			else
				mBank = KExternalRfidAPI.MemoryBank.NONE;

			TagInfo = CDadosCarregados.m_rfidAPIInterface.SetTagLockState( CDadosCarregados.m_topForm, lZone, strPassword, lState, lType, mBank, strSelectionData, selAreaPos, selAreaLen, strTagData );
			
			// The target writes are inside the try, so a non-API exception while storing results
			// is reported as -1 with "1.2518".
			SetTarget(targetTagId, TagInfo.tagID, true, true, p_ppTempVars );
			SetTarget(targetRssi, CUtil.DoubleToString( TagInfo.rssi, 15, 5 ), true, false, p_ppTempVars );		    
			SetTarget(targetScaledRssi, CUtil.DoubleToString( TagInfo.scaledRssi, 15, 5 ), true, false, p_ppTempVars );
			SetTarget(targetFrequency, CUtil.DoubleToString( TagInfo.frequency, 15, 5 ), true, false, p_ppTempVars );
			SetTarget(targetAntennaId, TagInfo.antennaID, true, true, p_ppTempVars );
			SetTarget(targetReadValue, TagInfo.readValue, true, true, p_ppTempVars );
			SetTarget(targetUserData, TagInfo.userData, true, true, p_ppTempVars );
		}
		catch ( KExternalRfidAPIException e )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -1, "Error setting TAG lock state!\r\n" + CUtil.ExceptionMessage(e), "1.2517", p_action.actionId );
			return;
		}
		catch ( Exception e )
		{
			String causeStr = e.getCause() != null ? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + causeStr, "1.2518", p_action.actionId );
			return;
		}
		// The error is cleared only after every target has been written.
		CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}

    /**
     * Claims the Star reader and attaches the shared listener. The listener is created only once
     * and reused across reconnects.
     */
    void connectStarScanner(ActionParametersType act, TempVars hTV) {
        try {
            CDadosCarregados.m_starBcReader = new JABarcodeReader();
            CDadosCarregados.m_starBcReader.Claim();
            if (CDadosCarregados.m_starListener == null)
                CDadosCarregados.m_starListener = new StarListener();

            CDadosCarregados.m_starBcReader.AddBarCodeListener(CDadosCarregados.m_starListener);
        } catch (Exception e) {
            // Resetting the reader to null makes later calls treat the scanner as not connected.
            // Errors are caught as well as exceptions.
            CDadosCarregados.m_starBcReader = null;
            CDadosCarregados.setError(getErrorState(hTV), -910, "Error connecting to scanner!\r\n" + e.getMessage(), "1.1893", act.actionId);
            return;
        } catch (Error e) {
            CDadosCarregados.m_starBcReader = null;
            CDadosCarregados.setError(getErrorState(hTV), -910, "Error connecting to scanner!\r\n" + e.getMessage(), "1.1894", act.actionId);
            return;
        }
        // The device kind is recorded only after claim and listener setup both succeed.
        CDadosCarregados.m_barcodeDevice = 8;
        CDadosCarregados.ClearError(getErrorState(hTV));
    }

    void enableAdlinkScanner(ActionParametersType act, TempVars hTV) {
        if (CDadosCarregados.m_adlinkBcReader == null) {
            CDadosCarregados.setError(getErrorState(hTV), -912, "Not connected!", "1.1930", act.actionId);
            return;
        }

        CMyToken tok = new CMyToken(getActionParams(act), actionParamSeparator);
        // The scan target data and type are stored before Enable is attempted, so they stay set
        // even if enabling fails.
        CDadosCarregados.m_scanTargetData = tok.GetNextToken();
        CDadosCarregados.m_scanTargetType = tok.GetNextToken();
        try {
            CDadosCarregados.m_adlinkBcReader.Enable(CDadosCarregados.m_firstForm);
        } catch (Exception err) {
            CDadosCarregados.setError(getErrorState(hTV), -905, "Error enabling scanner!\r\n" + err.getMessage(), "1.1931", act.actionId);
            return;
        }
        CDadosCarregados.ClearError(getErrorState(hTV));
    }

    void disableCipherlabScanner(ActionParametersType act, TempVars hTV) {
        if (CDadosCarregados.m_cipherlabScanInterface == null) {
            CDadosCarregados.setError(getErrorState(hTV), -912, "Scanner not connected!", "1.1734", act.actionId);
            return;
        }
        // Any nonzero result is passed on as the error code, together with the interface's last
        // message.
        int ret = CDadosCarregados.m_cipherlabScanInterface.SetEnabled(false);
        if (ret != 0) {
            CDadosCarregados.setError(getErrorState(hTV), ret, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1735", act.actionId);
            return;
        }
        CDadosCarregados.ClearError(getErrorState(hTV));
    }

    /**
     * Parameter order: data, type, unit size, critical size, x offset, y offset, height, control
     * handle, image path, image type, image width, image height, bars-width target. The symbol is
     * drawn onto a drawing control, into an image file, or both.
     */
    void generateBarcode(ActionParametersType act, TempVars hTV) {
        CMyToken tok = new CMyToken(getActionParams(act), actionParamSeparator);
        String dados, sCtrlHandle;
        int barcodeType, ctrlHandle = 0, imgType, imgWidth, imgHeight;
        double unitSize, height, criticalSize;
        Bitmap bmp;
        CMySignature sig = null;
        BitmapP m_bitmap = new BitmapP(null);
        String barsWidthTarget;

        dados = CalculaExpressaoStr(tok.GetNextToken(), hTV);
        barcodeType = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        unitSize = CUtil.StringToDouble(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        criticalSize = CUtil.StringToDouble(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        int xOff = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        int yOff = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        height = CUtil.StringToDouble(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        sCtrlHandle = tok.GetNextToken();
        String sPathImg = CUtil.NormalizeDirSeparator(CalculaExpressaoStr(tok.GetNextToken(), hTV));
        imgType = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        imgWidth = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        imgHeight = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        barsWidthTarget = tok.GetNextToken();

        // A zero unit size would give an empty symbol, so it defaults to 1. A zero critical size
        // defaults to 3.
        if (unitSize == 0)
            unitSize = 1;
        if (criticalSize == 0)
            criticalSize = 3;

        // Empty data is rejected before any control lookup or drawing.
        if (dados.length() == 0) {
            CDadosCarregados.setError(getErrorState(hTV), -416, "No data received for barcode generation!", "1.2930", act.actionId);
            return;
        }

        int barsWidth = 0;
        if (!sCtrlHandle.equals("")) {
            // The handle is given as "CTRL(n)". Only a control of type 7 with key n is accepted.
            ctrlHandle = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", sCtrlHandle, ")"));
            sig = (CMySignature)containerItems.findControlByKeyAndType(ctrlHandle, 7);
            if (sig == null) {
                CDadosCarregados.setError(getErrorState(hTV), -416, "Draw not found!", "1.1099", act.actionId);
                return;
            }
        } else if (imgType == 1 || imgType == 2 || imgType == 3 || imgType == 4 || CUtil.StringRight(sPathImg, 3).equalsIgnoreCase("JPG") || CUtil.StringRight(sPathImg, 4).equalsIgnoreCase("JPEG") ||
                   CUtil.StringRight(sPathImg, 3).equalsIgnoreCase("GIF") || CUtil.StringRight(sPathImg, 3).equalsIgnoreCase("PCX") || CUtil.StringRight(sPathImg, 3).equalsIgnoreCase("BMP")) {
            // nao faz nada, vai salvar em imagem
        }

        if (barcodeType == 2) { // standard barcode 3 of 9
            CCode39 cod39 = new CCode39();
            cod39.setup(dados, unitSize, height, sig, m_bitmap, 0, xOff, yOff, imgWidth, imgHeight, -1, criticalSize);
            barsWidth = cod39.getBarsWidth();
            // setup always computes the bars width. The bars are only drawn when there is a
            // control or a file to draw into.
            if (sig != null || !sPathImg.equals(""))
                cod39.drawBarcode();
        } else if (barcodeType == 3) { // standard barcode 93
            CCode93 cod93 = new CCode93();
            // This type passes a fixed 3.0 instead of the criticalSize parameter.
            cod93.setup(dados, unitSize, height, sig, m_bitmap, 0, xOff, yOff, imgWidth, imgHeight, -1, 3.0);
            barsWidth = cod93.getBarsWidth();
            if (sig != null || !sPathImg.equals(""))
                cod93.drawBars();
        } else if (barcodeType == 4) { // standard barcode I 2 of 5
            CI2of5 i2of5 = new CI2of5();
            i2of5.setup(dados, unitSize, height, sig, m_bitmap, 0, xOff, yOff, imgWidth, imgHeight, -1, criticalSize);
            barsWidth = i2of5.getBarsWidth();
            if (sig != null || !sPathImg.equals(""))
                i2of5.encodeData();
        } else if (barcodeType == 5) {  // bar codabar
            CRationalCodabar codabar = new CRationalCodabar();
            codabar.setup(dados, unitSize, height, sig, m_bitmap, 0, xOff, yOff, imgWidth, imgHeight, -1, criticalSize);
            barsWidth = codabar.getBarsWidth();
            if (sig != null || !sPathImg.equals(""))
                codabar.encodeData();
        } else if (barcodeType == 6) {
            com.google.zxing.BarcodeFormat zxingBarcodeFormat = com.google.zxing.BarcodeFormat.PDF_417;
            com.google.zxing.pdf417.PDF417Writer zxingPdf417Writer = new com.google.zxing.pdf417.PDF417Writer();
            try {
                com.google.zxing.common.BitMatrix bitMtx = zxingPdf417Writer.encode(dados, zxingBarcodeFormat, 0, 0,null);
                int natWidth = bitMtx.getWidth();
                int natHeight = bitMtx.getHeight();
                // The first encode at size 0 only measures the natural symbol size. It is then
                // scaled by unitSize and encoded again. For example, 30 modules at unitSize 2.5
                // requests 75 pixels.
                int mtxWidth = (int)(natWidth * unitSize);
                int mtxHeight = (int)(natHeight * unitSize);
                bitMtx = zxingPdf417Writer.encode(dados, zxingBarcodeFormat, mtxWidth, mtxHeight,null);
                // Width and height are read back because the writer may return a size other than
                // the one requested, and all later drawing uses these.
                mtxWidth = bitMtx.getWidth();
                mtxHeight = bitMtx.getHeight();
                int[] pixels = new int[mtxWidth*mtxHeight];
                int witdhOfLine;
                for (int y = 0; y < mtxHeight; y++) {
                    witdhOfLine = y*mtxWidth;
                    for (int x = 0; x < mtxWidth; x++) {
                        pixels[witdhOfLine + x] = bitMtx.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                bmp = Bitmap.createBitmap(mtxWidth, mtxHeight, Bitmap.Config.ARGB_8888);
                bmp.setPixels(pixels, 0, mtxWidth, 0, 0, mtxWidth, mtxHeight);

                if (sig != null) {
                    Rect srcRect = new Rect(0, 0, mtxWidth, mtxHeight);
                    Rect destRect = new Rect(xOff, yOff, mtxWidth+xOff, mtxHeight+yOff);
                    sig.MySignature.canvas.drawBitmap(bmp, srcRect, destRect, null);
                } else {
                    // The output image holds the symbol plus the offset on both sides, and grows
                    // to the requested imgWidth or imgHeight if that is larger. For example, 75 +
                    // 2*10 = 95, and imgWidth 200 gives 200.
                    int finalWidth = mtxWidth+(xOff*2);
                    finalWidth = (imgWidth > finalWidth)? imgWidth : finalWidth;
                    int finalHeight = mtxHeight+(yOff*2);
                    finalHeight = (imgHeight > finalHeight)? imgHeight : finalHeight;
                    m_bitmap.m_bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
                    m_bitmap.m_bitmap.eraseColor(Color.WHITE);
                    Canvas canvas = new Canvas(m_bitmap.m_bitmap);
                    Rect srcRect = new Rect(0, 0, mtxWidth, mtxHeight);
                    Rect destRect = new Rect(xOff, yOff, mtxWidth+xOff, mtxHeight+yOff);
                    canvas.drawBitmap(bmp, srcRect, destRect, null);
                }
            } catch (Exception ex) {
            }
        } else if (barcodeType == 7 || barcodeType == 10) {
            com.google.zxing.BarcodeFormat zxingBarcodeFormat = com.google.zxing.BarcodeFormat.DATA_MATRIX;
            com.google.zxing.datamatrix.DataMatrixWriter zxingDataMatrixWriter = new com.google.zxing.datamatrix.DataMatrixWriter();
            try {
                java.util.Map<com.google.zxing.EncodeHintType,Object> hints = new java.util.EnumMap<com.google.zxing.EncodeHintType,Object>(com.google.zxing.EncodeHintType.class);
                // Type 10 forces a rectangular symbol, and type 7 forces a square one.
                if (barcodeType == 10)
                    hints.put(com.google.zxing.EncodeHintType.DATA_MATRIX_SHAPE, com.google.zxing.datamatrix.encoder.SymbolShapeHint.FORCE_RECTANGLE);
                else
                    hints.put(com.google.zxing.EncodeHintType.DATA_MATRIX_SHAPE, com.google.zxing.datamatrix.encoder.SymbolShapeHint.FORCE_SQUARE);
                // Data Matrix is encoded once at its natural size. Scaling by unitSize happens in
                // the destination rectangle below, not in the encoder.
                com.google.zxing.common.BitMatrix bitMtx = zxingDataMatrixWriter.encode(dados, zxingBarcodeFormat, 0, 0, hints);

                int witdhOfLine;
                int mtxWidth = bitMtx.getWidth();
                int mtxHeight = bitMtx.getHeight();
                int[] pixels = new int[mtxWidth*mtxHeight];
                for (int y = 0; y < mtxHeight; y++) {
                    witdhOfLine = y*mtxWidth;
                    for (int x = 0; x < mtxWidth; x++) {
                        pixels[witdhOfLine + x] = bitMtx.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                bmp = Bitmap.createBitmap(mtxWidth, mtxHeight, Bitmap.Config.ARGB_8888);
                bmp.setPixels(pixels, 0, mtxWidth, 0, 0, mtxWidth, mtxHeight);

                if (sig != null) {
                    Rect srcRect = new Rect(0, 0, mtxWidth, mtxHeight);
                    // The destination is scaled by unitSize, so each module becomes unitSize
                    // pixels on the canvas.
                    Rect destRect = new Rect(xOff, yOff, xOff+((int)(mtxWidth*unitSize)), yOff+((int)(mtxHeight*unitSize))); // (int x1, int y1, int x2, int y2)
                    sig.MySignature.canvas.drawBitmap(bmp, srcRect, destRect, null);
                } else {
                    int finalWidth = ((int)(mtxWidth*unitSize))+(xOff*2);
                    finalWidth = (imgWidth > finalWidth)? imgWidth : finalWidth;
                    int finalHeight = ((int)(mtxHeight*unitSize))+(yOff*2);
                    finalHeight = (imgHeight > finalHeight)? imgHeight : finalHeight;
                    m_bitmap.m_bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
                    m_bitmap.m_bitmap.eraseColor(Color.WHITE);
                    Canvas canvas = new Canvas(m_bitmap.m_bitmap);
                    Rect srcRect = new Rect(0, 0, mtxWidth, mtxHeight);
                    Rect destRect = new Rect(xOff, yOff, xOff+((int)(mtxWidth*unitSize)), yOff+((int)(mtxHeight*unitSize))); // (int x1, int y1, int x2, int y2)
                    canvas.drawBitmap(bmp, srcRect, destRect, null);
                }
            } catch (Exception ex) {
            }
        } else if (barcodeType == 8) {
            com.google.zxing.BarcodeFormat zxingBarcodeFormat = com.google.zxing.BarcodeFormat.QR_CODE;
            com.google.zxing.qrcode.QRCodeWriter zxingQrWriter = new com.google.zxing.qrcode.QRCodeWriter();
            try {
                com.google.zxing.common.BitMatrix bitMtx = zxingQrWriter.encode(dados, zxingBarcodeFormat, 0, 0,null);
                int natWidth = bitMtx.getWidth();
                int natHeight = bitMtx.getHeight();
                int mtxWidth = (int)(natWidth * unitSize);
                int mtxHeight = (int)(natHeight * unitSize);
                bitMtx = zxingQrWriter.encode(dados, zxingBarcodeFormat, mtxWidth, mtxHeight,null);
                mtxWidth = bitMtx.getWidth();
                mtxHeight = bitMtx.getHeight();
                int[] pixels = new int[mtxWidth*mtxHeight];
                int witdhOfLine;
                for (int y = 0; y < mtxHeight; y++) {
                    witdhOfLine = y*mtxWidth;
                    for (int x = 0; x < mtxWidth; x++) {
                        pixels[witdhOfLine + x] = bitMtx.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                bmp = Bitmap.createBitmap(mtxWidth, mtxHeight, Bitmap.Config.ARGB_8888);
                bmp.setPixels(pixels, 0, mtxWidth, 0, 0, mtxWidth, mtxHeight);

                if (sig != null) {
                    Rect srcRect = new Rect(0, 0, mtxWidth, mtxHeight);
                    Rect destRect = new Rect(xOff, yOff, xOff+mtxWidth, yOff+mtxHeight);
                    sig.MySignature.canvas.drawBitmap(bmp, srcRect, destRect, null);
                } else {
                    int finalWidth = mtxWidth+(xOff*2);
                    finalWidth = (imgWidth > finalWidth)? imgWidth : finalWidth;
                    int finalHeight = mtxHeight+(yOff*2);
                    finalHeight = (imgHeight > finalHeight)? imgHeight : finalHeight;
                    m_bitmap.m_bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
                    m_bitmap.m_bitmap.eraseColor(Color.WHITE);
                    Canvas canvas = new Canvas(m_bitmap.m_bitmap);
                    Rect srcRect = new Rect(0, 0, mtxWidth, mtxHeight);
                    Rect destRect = new Rect(xOff, yOff, xOff+mtxWidth, yOff+mtxHeight);
                    canvas.drawBitmap(bmp, srcRect, destRect, null);
                }
            } catch (Exception ex) {
            }
        }  else if (barcodeType == 9) { // standard barcode EAN13
            // Takes the first 12 characters and left-pads them with zeros to exactly 12. For
            // example, "123" becomes "000000000123".
            String sData = "000000000000"+CUtil.StringLeft(dados, 12);
            sData = CUtil.StringRight(sData, 12);
            CEAN13 ean13 = new CEAN13();
            ean13.drawSymbol(sData, unitSize, height, 0, sig, m_bitmap, 0, xOff, yOff, imgWidth, imgHeight, -1, criticalSize);
            barsWidth = ean13.getBarsWidth();
            if (sig != null || !sPathImg.equals(""))
                ean13.encodeBarcode();
        } else { // standard barcode code128
            CCode128 code128 = new CCode128();
            // Type 11 turns on the boolean flag, passed together with the ASCII group separator
            // 0x1D. Any barcode type not matched above also ends up here as Code 128.
            try {
                code128.encode(dados, unitSize, height, sig, m_bitmap, 0, xOff, yOff, imgWidth, imgHeight, ((barcodeType == 11)? true : false), (char)0x1D);
            } catch (IllegalArgumentException ex) {
                CDadosCarregados.setError(getErrorState(hTV), -416, "Invalid data for barcode generation!\r\n" + ex.getMessage(), "1.2930", act.actionId);
                return;
            }
            barsWidth = code128.getBarsWidth();
            if (sig != null || !sPathImg.equals(""))
                code128.encodeBars();
        }

        // The bars width is stored before the image is saved, so the target is set even when the
        // save fails. The 2D branches never assign barsWidth, so for them it stays 0.
        SetTarget(barsWidthTarget, CUtil.IntToString(barsWidth), true, false, hTV);

        if (!sPathImg.equals("")) {
            // A file is written only when a path was given and a bitmap was produced. When drawing
            // onto a control, m_bitmap may stay null.
            if (m_bitmap.m_bitmap != null) {
                try {
                    CUtil.SaveBitmap(m_bitmap.m_bitmap, sPathImg, true, false);
                } catch (Exception ex) {
                    CDadosCarregados.setError(getErrorState(hTV), -15, "Error saving image to file!\r\n" + ex.getMessage(), "1.1100", act.actionId);
                    return;
                } catch (OutOfMemoryError ex) {
                    CDadosCarregados.setError(getErrorState(hTV), -15, "Error saving image to file!\r\n" + ex.getMessage(), "1.1826", act.actionId);
                    return;
                }
            }
        }

        if (sig != null) {
            final CMySignature finalSig = sig;
            // The canvas of the drawing control was changed here. The view has to be invalidated
            // through the UI handler for the change to show.
            CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
                public void MyRun() {
                    finalSig.MySignature.invalidate();
                }
            });
        }

        CDadosCarregados.ClearError(getErrorState(hTV));
    }
    
    /**
     * Joins the nonzero barcode type ids reported by the Honeywell interface. For example, [3, 0,
     * 7] gives "3\r7" with a count of 2.
     */
    void readHoneywellIds(ActionParametersType act, TempVars hTV) {
        int ret;
        CMyToken tok = new CMyToken(getActionParams(act), actionParamSeparator);
        String sListTarget = tok.GetNextToken();
        String sCountTarget = tok.GetNextToken();
        String sSeparator = CUtil.UnescapeString(CalculaExpressaoStr(tok.GetNextToken(), hTV));
        String ids = "";
        IntAP idsArray = new IntAP(null);
        IntP pNumIds = new IntP(0);

        // The separator is checked after escapes are converted. If it is empty, it defaults to a
        // carriage return.
        if (sSeparator.equals("")) sSeparator = "\r";
        int count = 0;
        ret = CDadosCarregados.m_honeywellScanInterface.getEnabledSymbologies(idsArray, pNumIds);
        if (ret != 0) {
            CDadosCarregados.setError(getErrorState(hTV), ret, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1483", act.actionId);
            return;
        }

        for(int i=0; i<pNumIds.value; i++) {
            // Zero entries are skipped and are not counted. The separator goes only between kept
            // ids, never before the first one.
            if (idsArray.values[i] != 0) {
                if (count > 0) {
                    ids += sSeparator;
                }
                ids += CUtil.IntToString(idsArray.values[i]);
                count++;
            }
        }

        SetTarget(sListTarget, ids, true, true, hTV);
        SetTarget(sCountTarget, CUtil.IntToString(count), true, false, hTV);

        CDadosCarregados.ClearError(getErrorState(hTV));
    }

    void readNewlandScan(ActionParametersType act, TempVars hTV) {
        int ret;
        CMyToken tok = new CMyToken(getActionParams(act), actionParamSeparator);
        String dataTarget = tok.GetNextToken();
        String typeTarget = tok.GetNextToken();
        int outPutmode = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        int lockDev = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), hTV));
        StringP pData = new StringP("");
        IntP pType = new IntP(0);

        // Only a lock value of exactly 1 locks the device. Any other number is treated as false.
        ret = CDadosCarregados.m_newlandScanInterface.readBarcode(outPutmode, (lockDev==1), pData, pType);
        if (ret != 0) {
            CDadosCarregados.setError(getErrorState(hTV), ret, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2229", act.actionId);
            return;
        }

        // The data target is written before the type target. Both are written only after a
        // successful read.
        SetTarget(dataTarget, pData.m_str, true, true, hTV);
        SetTarget(typeTarget, CUtil.IntToString(pType.value), true, false, hTV);

        CDadosCarregados.ClearError(getErrorState(hTV));
    }

	void setTagPassword( ActionParametersType aParams, TempVars lTemp ){
		// Get action parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		// Tokens must be consumed in exactly this order. Reading one more or one fewer shifts
		// every later parameter, including the numeric fields below.
		String oldAccessPassword = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		String oldKillPassword = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		String newPassword = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		String agentID = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		
		String label_tagId = tk.GetNextToken();
		String label_rssi = tk.GetNextToken();
		String label_scaledRssi = tk.GetNextToken();
		String label_frequency = tk.GetNextToken();
		String label_antennaId = tk.GetNextToken();
		String label_readValue = tk.GetNextToken();
		String label_userData = tk.GetNextToken();
		
		// Only an evaluated value of exactly 1 enables the override. Any other number leaves the
		// memory bank as NONE.
		boolean overrideDefaultFields =
			(CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp )) == 1)
		;
		
		int memoryBank = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		String hexData = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		int wordOffset = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		int wordLength = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		// Decrypt non-empty passwords before sending them
		// to the external API: 
		if (!oldAccessPassword.equals("")){
			// An empty password is passed on unchanged. A non-empty one is decrypted, and the
			// result is then evaluated again as an expression.
			oldAccessPassword = CalculaExpressaoStr(
				CUtil.DecryptKPRParameter(
					oldAccessPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY), lTemp 
			);
		}
		if (!oldKillPassword.equals("")){
			oldKillPassword = CalculaExpressaoStr(
				CUtil.DecryptKPRParameter(
					oldKillPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY), lTemp 
			);
		}
		if (!newPassword.equals("")){
			newPassword = CalculaExpressaoStr(
				CUtil.DecryptKPRParameter(
					newPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY), lTemp 
			);
		}
		
		// This check runs after all tokens are evaluated, so expression side effects happen even
		// when there is no RFID interface.
		if (CDadosCarregados.m_rfidAPIInterface == null) {
			CDadosCarregados.setError(
				getErrorState(lTemp), -912,
				"Not connected!",
				"1.2513", aParams.actionId
			);
			return;
		}
		try {
			KExternalRfidAPI.MemoryBank externalMB;
			
			if (overrideDefaultFields){
				// Valid codes are -1 to 3. Any other value falls back to EPCID instead of failing.
				if (memoryBank == -1){
					externalMB = MemoryBank.EPCID;
				} else if (memoryBank == 0){
					externalMB = MemoryBank.Reserved;
				} else if (memoryBank == 1){
					externalMB = MemoryBank.EPC;
				} else if (memoryBank == 2){
					externalMB = MemoryBank.TID;
				} else if (memoryBank == 3){
					externalMB = MemoryBank.USER;
				} else {
					externalMB = MemoryBank.EPCID;
				}
			} else {
				externalMB = MemoryBank.NONE;
			}
			
			KExternalRfidTagInformation res =
				CDadosCarregados.m_rfidAPIInterface.SetTagPassword(
					CDadosCarregados.m_topForm,
					oldAccessPassword, oldKillPassword, newPassword,
					externalMB, hexData,
					wordOffset, wordLength, agentID
			);
			// Set return values:
			SetTarget(
				label_tagId, res.tagID,
				true, true, lTemp
			);
			// For example, an RSSI of -61.5 is formatted with width 15 and 5 decimals before it is
			// stored.
			SetTarget(
				label_rssi, CUtil.DoubleToString( res.rssi, 15, 5 ),
				true, false, // Numeric
				lTemp
			);
			SetTarget(
				label_scaledRssi, CUtil.DoubleToString( res.scaledRssi, 15, 5 ),
				true, false, // Numeric
				lTemp
			);
			SetTarget(
				label_frequency, CUtil.DoubleToString( res.frequency, 15, 5 ),
				true, false, // Numeric
				lTemp
			);
			SetTarget(
				label_antennaId, res.antennaID,
				true, true, lTemp
			);
			SetTarget(
				label_readValue, res.readValue,
				true, true, lTemp
			);
			SetTarget(
				label_userData, res.userData,
				true, true, lTemp
			);
		}
		catch (KExternalRfidAPIException apie) {
			CDadosCarregados.setError(
				getErrorState(lTemp), -1,
				"Error setting TAG password!\r\n" + CUtil.ExceptionMessage(apie),
				"1.2514", aParams.actionId
			);
			return;
		}
		catch (Exception e) {
			// The cause is appended only when one exists, so the message never ends with "null".
			String strCause = (e.getCause() != null ? "\r\n" + e.getCause().toString() : "");
			CDadosCarregados.setError(
				getErrorState(lTemp), -1,
				"Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + strCause,
				"1.2515", aParams.actionId
			);
			return;
		}
		// If done, clear error:
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}
	
	void disableStarScanner( ActionParametersType aParams, TempVars lTemp ){
		if (CDadosCarregados.m_starBcReader == null){
			CDadosCarregados.setError(
				getErrorState(lTemp), -912,
				"Not connected!",
				"1.1899", aParams.actionId
			);
			return;
		}
		try {
			CDadosCarregados.m_starBcReader.SetMode(JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_OFF);
		}
		catch (Exception e){
			CDadosCarregados.setError(
				getErrorState(lTemp), -905, 
				"Error disabling scanner!\r\n" + e.getMessage(),
				"1.1900", aParams.actionId 
			);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}
	
	void readAdlinkBarcodes( ActionParametersType aParams, TempVars lTemp ){
		// Get parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		String label_codes = tk.GetNextToken();
		String label_numCodes = tk.GetNextToken();
		
		String strSeparator = CUtil.UnescapeString( CalculaExpressaoStr(
			tk.GetNextToken(), lTemp
		) );
		
		// Vamos inicializar a separação, caso vazia:
		if (strSeparator.equals("")){
			strSeparator = "\r";
		}
		
		String strCodes = "";
		
		// Temos certeza de termos inicializado?
		if (CDadosCarregados.m_adlinkBcReader == null){
			CDadosCarregados.setError(
				getErrorState(lTemp), -912,
				"Not connected!",
				"1.1938", aParams.actionId
			);
			return;
		}
		// Coleta os códigos:
		IntAP codes = new IntAP(null);
		IntP numCodes = new IntP(0);
		
		int res = CDadosCarregados.m_adlinkBcReader.getEnabledSymbologies(
			codes, numCodes, CDadosCarregados.m_firstForm
		);
		// A função deu certo?
		if (res != 0){
			CDadosCarregados.setError(
				getErrorState(lTemp), res,
				CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg,
				"1.1939", aParams.actionId
			);
			return;
		}
		
		int realCount = 0; 
		
		for (int ptr = 0;ptr < numCodes.value;ptr++){
			// Zero entries are skipped and not counted. For example, values {5, 0, 7} with
			// separator "," give "5,7" and a count of 2.
			if (codes.values[ptr] == 0){
				continue;
			}
			// Se não for o primeiro código, adiciona o separador:
			if (realCount > 0){
				strCodes = strCodes + strSeparator;
			}
			// Converte o código capturado em String:
			strCodes = strCodes + CUtil.IntToString( codes.values[ptr] );
			realCount++;
		}
		// Seta as labels:
		SetTarget(
			label_codes, strCodes,
			true, true, lTemp 
		);
		// The count covers only the codes that were written, not numCodes.value.
		SetTarget(
			label_numCodes, CUtil.IntToString(realCount),
			true, false, lTemp
		);
		// Procedimento executado.
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}

	boolean clearSignature( ActionParametersType aParams, TempVars lTemp ){
		boolean bResult = true;
		// Get action parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		// Key:
		int key = CUtil.StringToInt(CUtil.ExtractBetween(
				"CTRL(", tk.GetNextToken(), ")" 
		));
		// X coordinates are converted with axis 1 and Y coordinates with axis 2. The conversion
		// happens here, before the values reach the UI thread.
		int x1 = PixelToTerminalUnit( 
			CUtil.StringToInt( CalculaExpressaoNum(
				tk.GetNextToken(), lTemp
			)),
			1
		);
		int y1 = PixelToTerminalUnit(
			CUtil.StringToInt( CalculaExpressaoNum(
				tk.GetNextToken(), lTemp
			)),
			2
		);
		int x2 = PixelToTerminalUnit(
			CUtil.StringToInt( CalculaExpressaoNum(
					tk.GetNextToken(), lTemp
			)),
			1
		);
		int y2 = PixelToTerminalUnit(
			CUtil.StringToInt( CalculaExpressaoNum(
					tk.GetNextToken(), lTemp
			)),
			2
		);
		// Find control:
		final 
		CMySignature signature = 
			(CMySignature) containerItems.findControlByKeyAndType( key, 7 )
		;
		// False is returned only when no type 7 control has this key. A clear that is handed to
		// the UI thread still returns true.
		if (signature == null){
			bResult = false;
		} else {
			// Clear signature in UI Thread, as we need to
			// protect from concurrent access:
			CUtil.RunInUIThread( true, uiHandler, new MyRunnable(){
				// ---------------------------------------------------------------------------
				public void MyRun() {
					signature.Clear( left, top, right, bottom );
				}
				// The captured corners are copied into final fields by the instance initializer,
				// so the Runnable holds its own values.
				final int left, top, right, bottom; 
				// -----------------------------------------------------------------------
				{
					left = x1;
					top = y1;
					right = x2;
					bottom = y2;
				}
			} );
		}
		
		return( bResult );
	}

	void scanHoneywellBarcode( ActionParametersType aParams, TempVars lTemp ){
		// Get parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		String barcodeSymbology = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		String label_barcodeData = tk.GetNextToken();
		String strOptions = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		
		// This starts empty and is written to the target only when ScanBarcode returns 0.
		StringP barcodeData = new StringP("");
		
		// Fire the operation in the scanner interface:
		int lRet = CDadosCarregados.m_honeywellScanInterface.getParameter(
			barcodeSymbology,
			barcodeData,
			strOptions
		);
		// Operation succeeded?
		if (lRet != 0){
			CDadosCarregados.setError(
				getErrorState(lTemp), lRet,
				CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(),
				"1.2946", aParams.actionId
			);
			return;
		}
		// If operation succeeded, process results:
		SetTarget(
			label_barcodeData, barcodeData.m_str,
			true, true, lTemp
		);
		
		// Clear any possible errors:
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}

	
	void initNewlandScanner( ActionParametersType aParams, TempVars lTemp ){
		// The current interface is released before it is replaced. If InitAPI then fails, the new
		// instance stays assigned.
		CDadosCarregados.m_newlandScanInterface.UninitAPI();
		// Create the new interface:
		CDadosCarregados.m_newlandScanInterface = new CNewlandScanInterface();
		
		// Initialize the API:
		int lRet = CDadosCarregados.m_newlandScanInterface.InitAPI(
			CDadosCarregados.m_firstForm
		);
		// Error?
		if (lRet != 0){
			CDadosCarregados.setError(
				getErrorState(lTemp), lRet,
				CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg,
				"1.2223", aParams.actionId
			);
			return;
		}
		// Set Barcode Device:
		CDadosCarregados.m_barcodeDevice = 16;
				
		// Clear errors:
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}
	
	void startRfidInventory( ActionParametersType aParams, TempVars lTemp ){
		// Get action parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		String label_tagId = tk.GetNextToken();
		String label_rssi = tk.GetNextToken();
		String label_scaledRssi = tk.GetNextToken();
		String label_frequency = tk.GetNextToken();
		String label_antennaId = tk.GetNextToken();
		String label_readValue = tk.GetNextToken();
		String label_userData = tk.GetNextToken();
		
		String strAgentID = CalculaExpressaoStr( tk.GetNextToken(), lTemp );  
		
		boolean overrideDefaultFields =
			(CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp )) == 1)
		;
		 
		int memoryBank = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		String hexData = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		int wordOffset = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		int wordLength = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		// As with the override flag, only a value of 1 turns continuous mode on.
		boolean continuous = (CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) ) == 1); 
		int multipleQuery = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		int numAttempts = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		int minTimeBetweenReads = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		
		if (CDadosCarregados.m_rfidAPIInterface == null) {
			CDadosCarregados.setError(
				getErrorState(lTemp), -912,
				"Not connected!",
				"1.2501", aParams.actionId
			);
			return;
		}
		try {
			KExternalRfidAPI.MemoryBank externalMB;
			KExternalRfidAPI.MemoryBank externalSelectMB;
			
			if (overrideDefaultFields){
				if (memoryBank == -1){
					externalMB = MemoryBank.EPCID;
				} else if (memoryBank == 0){
					externalMB = MemoryBank.Reserved;
				} else if (memoryBank == 1){
					externalMB = MemoryBank.EPC;
				} else if (memoryBank == 2){
					externalMB = MemoryBank.TID;
				} else if (memoryBank == 3){
					externalMB = MemoryBank.USER;
				} else {
					externalMB = MemoryBank.EPCID;
				}
			} else {
				externalMB = MemoryBank.NONE;
			}
			
			// This uses the same -1 to 3 codes as memoryBank, plus 10 to 13 for the combined EPCID
			// banks. Unknown values map to EPCID.
			if (multipleQuery == -1){
				externalSelectMB = MemoryBank.EPCID;
			} else if (multipleQuery == 0){
				externalSelectMB = MemoryBank.Reserved;
			} else if (multipleQuery == 1){
				externalSelectMB = MemoryBank.EPC;
			} else if (multipleQuery == 2){
				externalSelectMB = MemoryBank.TID;
			} else if (multipleQuery == 3){
				externalSelectMB = MemoryBank.USER;
			} else if (multipleQuery == 10){
				externalSelectMB = MemoryBank.EPCID_AND_RESERVED;
			} else if (multipleQuery == 11){
				externalSelectMB = MemoryBank.EPCID_AND_EPC;
			} else if (multipleQuery == 12){
				externalSelectMB = MemoryBank.EPCID_AND_TID;
			} else if (multipleQuery == 13){
				externalSelectMB = MemoryBank.EPCID_AND_USER;
			} else {
				externalSelectMB = MemoryBank.EPCID;
			}
			
			KJarExternalEvents ev = CDadosCarregados.m_externalRfidEvents;
			
			// The labels are set before StartInventory is called. When there is no events object,
			// they are not stored anywhere and the inventory still starts.
			if (ev != null){
				// Set event labels:
				ev.tagIdLabel = label_tagId;
				ev.rssiLabel = label_rssi;
				ev.scaledRssiLabel = label_scaledRssi;
				ev.frequencyLabel = label_frequency;
				ev.antennaIdLabel = label_antennaId;
				ev.readValueLabel = label_readValue;
				ev.userDataLabel = label_userData;
			} 
			
			CDadosCarregados.m_rfidAPIInterface.StartInventory(
				CDadosCarregados.m_topForm,
				externalMB, hexData,
				wordOffset, wordLength,
				continuous, externalSelectMB, numAttempts, minTimeBetweenReads,
				strAgentID
			);
		}
		catch (KExternalRfidAPIException apie) {
			CDadosCarregados.setError(
				getErrorState(lTemp), -1,
				"Error starting RFID inventory!\r\n" + CUtil.ExceptionMessage(apie),
				"1.2502", aParams.actionId
			);
			return;
		}
		catch (Exception e) {
			String strCause = (e.getCause() != null ? "\r\n" + e.getCause().toString() : "");
			CDadosCarregados.setError(
				getErrorState(lTemp), -1,
				"Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + strCause,
				"1.2503", aParams.actionId 
			);
			return;
		}
		// If done, clear error:
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}
    
    /**
     * This always ends in an error: -912 when no reader is connected, otherwise code 1 with the
     * message also stored on the reader.
     */
    void sendAdlinkParam(ActionParametersType action, TempVars state) {
		if (CDadosCarregados.m_adlinkBcReader==null) {
			CDadosCarregados.setError(getErrorState(state), -912, "Scanner not connected!", "1.2958", action.actionId); 
			return;
		}
    	// reading parameters is not available for this reader; the arguments are still evaluated
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	// The second token is consumed without being evaluated.
    	split.GetNextToken();
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	new StringP("");
    	CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
    	CDadosCarregados.setError(getErrorState(state), 1, CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg, "1.2957", action.actionId);
    }       
    void enableCipherlabScanner(ActionParametersType action, TempVars state) {
		if (CDadosCarregados.m_cipherlabScanInterface!=null) {
			CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
			// The target tokens are stored as written, not evaluated, and before enabling, so they
			// are in place when scans arrive.
			CDadosCarregados.m_cipherlabScanInterface.m_scanTargetData = split.GetNextToken();
			CDadosCarregados.m_cipherlabScanInterface.m_scanTargetType = split.GetNextToken();
			int err = CDadosCarregados.m_cipherlabScanInterface.SetEnabled(true); 
			if (err!=0)
	    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1728", action.actionId);
			else 
	    		CDadosCarregados.ClearError(getErrorState(state));
		}
		else
			CDadosCarregados.setError(getErrorState(state), -912, "Scanner not connected!", "1.1727", action.actionId);
    }    
    void drawEllipseCommand(ActionParametersType action, final TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);

		final String ctrl_id_u = CUtil.ExtractBetween("CTRL(", split.GetNextToken(), ")");
		// x values convert with mode 1 and y values with mode 2. fill is true only when the
		// expression equals exactly 1.
		final int x1 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state)),1);
		final int y1 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state)),2);
		final int x2 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state)),1);
		final int y2 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state)),2);
		final String fillColor = CalculaExpressaoStr(split.GetNextToken(), state);
		final String lineWidth = CalculaExpressaoNum(split.GetNextToken(), state);
		final boolean fill = CUtil.StringToLong(CalculaExpressaoNum(split.GetNextToken(), state))==1;
		final String lineColor = CalculaExpressaoStr(split.GetNextToken(), state);
		
		int id = CUtil.StringToInt(ctrl_id_u);
		// Nothing is drawn unless a type 7 control exists with this id. The finals are captured so
		// the UI-thread runnable can use them.
		final CMySignature signature = (CMySignature)containerItems.findControlByKeyAndType(id, 7);
		if (signature!=null) {
			final boolean filledInput = fill;
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				public void MyRun() {
					signature.DrawEllipse(x1, y1, x2, y2, 
							CUtil.ParseColor(fillColor, subProjectPrefix), 
							CUtil.StringToInt(lineWidth), 
							filledInput,
							CUtil.ParseColor(lineColor, subProjectPrefix));
				}
			});
		}	
    }    
    void setHoneywellBarcodeTypes(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	// The first token is skipped without being evaluated.
    	split.GetNextToken();
    	int bcTypeCount;
    	String bcTypesList = CalculaExpressaoStr(split.GetNextToken(), state);
    	// The array is sized one more than the number of carriage returns. Empty tokens are
    	// skipped, so only index2 entries are passed. For example, "3\r\r8" gives an array of 3
    	// and passes {3, 8}.
    	bcTypeCount = CUtil.CountChars(bcTypesList, '\r')+1;    	
    	int[] intTypesList = new int[bcTypeCount];    	
    	CMyToken split2 = new CMyToken(bcTypesList, "\r");
    	int index2 = 0;
    	while (split2.HasTokens() && index2<bcTypeCount) {
    		String token = split2.GetNextToken();
    		if (!token.equals("")) {
    			intTypesList[index2] = CUtil.StringToInt(token);
    			index2++;
    		}	
    	}
    	int err = CDadosCarregados.m_honeywellScanInterface.setEnabledSymbologies(intTypesList, index2);
    	if (err!=0)
    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1482", action.actionId);
    	else 
    		CDadosCarregados.ClearError(getErrorState(state));
    }    
    void disableNewlandScanner(ActionParametersType action, TempVars state) {
    	int err = CDadosCarregados.m_newlandScanInterface.SetEnabled(false); 
    	if (err!=0) 
    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2228", action.actionId);
		else 
    		CDadosCarregados.ClearError(getErrorState(state));
    }    
    void startRfidTagLocate(ActionParametersType action, TempVars state) {
		CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
		// All arguments are evaluated before the connection check, so their side effects happen
		// even when not connected.
		String epcId = CalculaExpressaoStr(split.GetNextToken(), state);
		boolean useFilter = CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state))==1;
		int filterBank = CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state));
		String filterData = CalculaExpressaoStr(split.GetNextToken(), state);
		int filterPtr = CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state));
		int filterLen = CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state));	    			
		if (CDadosCarregados.m_rfidAPIInterface==null) 
    		CDadosCarregados.setError(getErrorState(state), -912, "Not connected!", "1.2531", action.actionId);
	    else {
				try {
					KExternalRfidAPI.MemoryBank bank;
					// With useFilter off the bank is NONE whatever filterBank says. The value -1
					// and anything outside 0..3 map to EPCID.
					bank = !useFilter ? KExternalRfidAPI.MemoryBank.NONE : 
						filterBank==-1 ? KExternalRfidAPI.MemoryBank.EPCID :
						filterBank==0 ? KExternalRfidAPI.MemoryBank.Reserved :
						filterBank==1 ? KExternalRfidAPI.MemoryBank.EPC :
						filterBank==2 ? KExternalRfidAPI.MemoryBank.TID :
						filterBank==3 ? KExternalRfidAPI.MemoryBank.USER : 
						KExternalRfidAPI.MemoryBank.EPCID;	    						
					CDadosCarregados.m_rfidAPIInterface.StartTagLocating(CDadosCarregados.m_topForm, bank, filterData, filterPtr, filterLen, epcId);
				} catch (KExternalRfidAPIException ex) {
		    		CDadosCarregados.setError(getErrorState(state), -1, "Error starting TAG locating!\r\n" + CUtil.ExceptionMessage(ex), "1.2532", action.actionId);
		    		return;
				} catch (Exception ex) {
					// API exceptions report only their own message. Any other exception also
					// appends its cause, when there is one.
					String extraMsg = ex.getCause()!=null ? ("\r\n" + ex.getCause().toString()) : "";
		    		CDadosCarregados.setError(getErrorState(state), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(ex) + extraMsg, "1.2533", action.actionId);
		    		return;
				}
				// This is reached only on success, because both catches return.
				CDadosCarregados.ClearError(getErrorState(state));
	    }	
    }    
    void enableStarScanner(ActionParametersType action, TempVars state) {
    	if (CDadosCarregados.m_starBcReader==null) 
    		CDadosCarregados.setError(getErrorState(state), -912, "Not connected!", "1.1897", action.actionId);
	    else {
	    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
			// The target tokens are stored unevaluated and before SetMode, so they remain set even
			// if enabling fails.
			CDadosCarregados.m_scanTargetData = split.GetNextToken();
			CDadosCarregados.m_scanTargetType = split.GetNextToken();	    		
			try {
	    		CDadosCarregados.m_starBcReader.SetMode(JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_AUTO);
	    	} catch(Exception e) {
				CDadosCarregados.setError(getErrorState(state), -905, "Error enabling scanner!\r\n" + e.getMessage(), "1.1898", action.actionId);
				return;
	    	}
    		CDadosCarregados.ClearError(getErrorState(state));
	    }
    } 
    void setAdlinkBarcodeTypes(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	split.GetNextToken();
    	int bcTypeCount;
    	String bcTypesList = CalculaExpressaoStr(split.GetNextToken(), state);
    	// The list is parsed before the connection check, with the same empty-token skipping as
    	// the Honeywell list.
    	bcTypeCount = CUtil.CountChars(bcTypesList, '\r')+1;
    	if (CDadosCarregados.m_adlinkBcReader==null) 
    		CDadosCarregados.setError(getErrorState(state), -912, "Not connected!", "1.1936", action.actionId);
    	else {
    		int index;
    		int[] intTypesList = new int[bcTypeCount];    	
    		CMyToken split2 = new CMyToken(bcTypesList, "\r");
    		index = 0;
        	while (split2.HasTokens() && index<bcTypeCount) {
        		String token = split2.GetNextToken();
        		if (!token.equals("")) {
        			intTypesList[index] = CUtil.StringToInt(token);
        			index++;
        		}	
        	}
        	int err = CDadosCarregados.m_adlinkBcReader.applySymbologies(intTypesList, index, CDadosCarregados.m_firstForm);
        	if (err!=0)
        		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg, "1.1937", action.actionId);
        	else 
        		CDadosCarregados.ClearError(getErrorState(state));
    	}
    }
    void listCipherlabIds(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
		String targetIds = split.GetNextToken();
		String targetCount = split.GetNextToken();
		String splitSubstr = CUtil.UnescapeString(CalculaExpressaoStr(split.GetNextToken(), state));
		// An empty separator, after escapes are converted, falls back to a carriage return.
		if ( splitSubstr.equals("")) splitSubstr = "\r";
		IntAP ids = new IntAP(null);
		IntP length = new IntP(0);
		int err = CDadosCarregados.m_cipherlabScanInterface.readEnabledCodes(ids, length);
    	if (err!=0)
    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.2227", action.actionId);
	    else {
	    	String data = "";
	    	int id;
	    	int count = 0;
	    	for (int i=0; i<length.value; i++) 
	    		if ((id=ids.values[i])!=0) {
	    			if (count>0) data += splitSubstr;
	    			data += CUtil.IntToString(id);
	    			count++;
	    		}
	    	SetTarget(targetIds, data, true, true, state);
	    	SetTarget(targetCount, CUtil.IntToString(count), true, false, state);
    		CDadosCarregados.ClearError(getErrorState(state));
	    }	
    }    
    void storeSignaturePresence(ActionParametersType action, TempVars state) {
		CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	
		final String ctrl_id_u = CUtil.ExtractBetween("CTRL(", split.GetNextToken(), ")");
		String target = split.GetNextToken();
		int id = CUtil.StringToInt(ctrl_id_u);
		// If the control is missing, the target is not written and the error state is neither set
		// nor cleared.
		CMySignature signature = (CMySignature)containerItems.findControlByKeyAndType(id, 7);
		if (signature!=null)  
			SetTarget(target, signature.MySignature.dirty ? "1" : "0", false, false, state);
    }    
    void setHoneywellParam(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	String param_name = CalculaExpressaoStr(split.GetNextToken(), state);
    	String param_type = CalculaExpressaoStr(split.GetNextToken(), state);
    	String param_value = CalculaExpressaoStr(split.GetNextToken(), state);
    	int err = CDadosCarregados.m_honeywellScanInterface.setParameter(param_name, param_type, param_value);
    	if (err!=0)
    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.2945", action.actionId);
    	else 
    		CDadosCarregados.ClearError(getErrorState(state));
    }    
    void stopRfidInventory(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
		String epcId = CalculaExpressaoStr(split.GetNextToken(), state);
		if (CDadosCarregados.m_rfidAPIInterface==null)  
    		CDadosCarregados.setError(getErrorState(state), -912, "Not connected!", "1.2504", action.actionId);
	    else {
	    	try {
				CDadosCarregados.m_rfidAPIInterface.StopInventory(CDadosCarregados.m_topForm, epcId);
			} catch (KExternalRfidAPIException ex) {
	    		CDadosCarregados.setError(getErrorState(state), -1, "Error stopping RFID inventory!\r\n" + CUtil.ExceptionMessage(ex), "1.2505", action.actionId);
	    		return;
			} catch (Exception ex) {
				String extraMsg = ex.getCause()!=null ? ("\r\n" + ex.getCause().toString()) : "";
	    		CDadosCarregados.setError(getErrorState(state), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(ex) + extraMsg, "1.2506", action.actionId);
	    		return;
			}
	    	CDadosCarregados.ClearError(getErrorState(state));
	    }	
    }
    void waitForPendingClose() {
    	// blinkStopped is set before the blinks are stopped. The loop polls every 100 ms on the
    	// calling thread and does nothing when no blink is active.
    	if (blinkActive) {
    		blinkStopped = true;
			containerItems.stopAllBlinks();
			// wait until the running blink work has finished
			while (hasFocus) {
				CUtil.Sleep(100);
			}
    	}
    }
    /**
     * This always ends in an error: -912 when no reader is connected, otherwise code 1.
     */
    void setAdlinkUnsupportedParam(ActionParametersType action, TempVars state) {
		if (CDadosCarregados.m_adlinkBcReader==null) {
			CDadosCarregados.setError(getErrorState(state), -912, "Scanner not connected!", "1.2956", action.actionId); 
			return;
		}
    	// setting parameters is not available for this reader; the arguments are still evaluated
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
    	CDadosCarregados.setError(getErrorState(state), 1, CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg, "1.2955", action.actionId);
    }    
    void readCipherlabParameter(ActionParametersType action, TempVars state) {
    	if (CDadosCarregados.m_cipherlabScanInterface!=null) {
	    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
			String command = CalculaExpressaoStr(split.GetNextToken(), state);
			// The target name is used as written. The third argument is evaluated and passed to
			// GetParameter.
			String target = split.GetNextToken();
			String value = CalculaExpressaoStr(split.GetNextToken(), state);
	    	StringP result = new StringP("");
	    	
			int err = CDadosCarregados.m_cipherlabScanInterface.GetParameter(command, result, value); 
			if (err!=0) 
	    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.2943", action.actionId);
			else { 
		    	SetTarget(target, result.m_str, true, true, state);
	    	  	CDadosCarregados.ClearError(getErrorState(state));
			}
    	}
    	else 
    		CDadosCarregados.setError(getErrorState(state), -912, "Scanner not connected!", "1.2944", action.actionId);
    }

    void drawLine( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        final String controlKey = CUtil.ExtractBetween( "CTRL(", t.GetNextToken(), ")" );
        // X values convert with 1 and Y values with 2. Keep that pairing when changing
        // coordinates.
        final int startX = PixelToTerminalUnit( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ), 1 );
        final int startY = PixelToTerminalUnit( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ), 2 );
        final int endX = PixelToTerminalUnit( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ), 1 );
        final int endY = PixelToTerminalUnit( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ), 2 );
        final String colorText = CalculaExpressaoStr( t.GetNextToken(), v );
        final int lineWidth = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        final int lineStyle = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );

        int controlBdKey = CUtil.StringToInt( controlKey );

        // control type 7 is a signature control
        CMySignature signature = (CMySignature) containerItems.findControlByKeyAndType( controlBdKey, 7 );
        // With no signature control for the key, the action returns without setting or clearing
        // the error state, unlike pasteImage.
        if ( null == signature )
        {
            return;
        }

        CUtil.RunInUIThread( true, uiHandler, new MyRunnable()
        {
            @Override
            public void MyRun()
            {
                // The color is resolved against subProjectPrefix when the runnable runs, not when the
                // action is parsed.
                signature.DrawLine( startX, startY, endX, endY, CUtil.ParseColor( colorText, subProjectPrefix ), lineWidth, lineStyle );
            }
        } );
    }

    void consumePurchase( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        final String purchaseToken = CalculaExpressaoStr( t.GetNextToken(), v );
        final int filter = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );

        if ( null == CDadosCarregados.m_inAppPurchase )
        {
            // This check comes after the parameters are read, so their expressions are evaluated
            // even when it fails.
            CDadosCarregados.setError( getErrorState( v ), -13,
                                       "InApp Purchases not initialized!\r\nCall Initialize() first.",
                                       "1.2982", m.actionId );
            return;
        }

        int result;

        // A filter of 1 consumes the purchase, and any other value only acknowledges it.
        if ( 1 == filter )
        {
            result = CDadosCarregados.m_inAppPurchase.Consume( uiHandler, purchaseToken );
        }
        else
        {
            result = CDadosCarregados.m_inAppPurchase.Acknowledge( uiHandler, purchaseToken );
        }

        if ( 0 != result )
        {
            CDadosCarregados.setError( getErrorState( v ), result, CDadosCarregados.m_inAppPurchase.GetLastErrorMsg(), "1.2983", m.actionId );
            return;
        }

        CDadosCarregados.ClearError( getErrorState( v ) );
    }

    void enableScanner3( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        // The two tokens are stored unevaluated and set before enabling, so they are in place when
        // the scanner starts.
        CDadosCarregados.m_newlandScanInterface.m_scanTargetData = t.GetNextToken();
        CDadosCarregados.m_newlandScanInterface.m_scanTargetType = t.GetNextToken();

        int result = CDadosCarregados.m_newlandScanInterface.SetEnabled( true );
        if ( 0 != result )
        {
            CDadosCarregados.setError( getErrorState( v ), result, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2227", m.actionId );
            return;
        }

        CDadosCarregados.ClearError( getErrorState( v ) );
    }

    void stopTagLocating( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        String tagID = CalculaExpressaoStr( t.GetNextToken(), v );

        KExternalRfidAPI api = CDadosCarregados.m_rfidAPIInterface;
        if ( null == api )
        {
            CDadosCarregados.setError( getErrorState( v ), -912, "Not connected!", "1.2534", m.actionId );
            return;
        }

        try
        {
            api.StopTagLocating( CDadosCarregados.m_topForm, tagID );
        }
        catch ( KExternalRfidAPIException e )
        {
            // The API's own exception is caught first. Any other failure falls to the general
            // handler below, which also appends the cause when there is one.
            CDadosCarregados.setError( getErrorState( v ), -1, "Error stopping TAG locating!\r\n" + CUtil.ExceptionMessage( e ), "1.2535", m.actionId );
            return;
        }
        catch ( Exception e )
        {
            String errorDetails = "";
            if ( null != e.getCause() )
            {
                errorDetails = "\r\n" + e.getCause().toString();
            }

            CDadosCarregados.setError( getErrorState( v ), -1,
                                       "Error executing method in external API!\r\n" + CUtil.ExceptionMessage( e ) + errorDetails,
                                       "1.2536", m.actionId );
            return;
        }

        CDadosCarregados.ClearError( getErrorState( v ) );
    }

    void hideControl( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        final String controlKey = CUtil.ExtractBetween( "CTRL(", t.GetNextToken(), ")" );

        int controlBdKey = CUtil.StringToInt( controlKey );

        // List controls are searched before loopers, and the first key match ends the action.
        // Counts, not array lengths, bound both loops.
        int nThisCtrlCount = containerItems.listCtrlCount;
        CMyListCtrl[] theseCtrls = containerItems.listCtrls;
        for ( int a = 0; a < nThisCtrlCount; a++ )
        {
            CMyListCtrl listCtrl = theseCtrls[ a ];

            if ( listCtrl.m_controlBDKey == controlBdKey )
            {
                // A list control is only flagged to cancel its load. No error state is set or
                // cleared on any path of this action.
                listCtrl.cancelled = true;

                return;
            }
        }

        nThisCtrlCount = containerItems.looperCount;
        CMyLooper[] thisLoopers = containerItems.loopers;
        for ( int a = 0; a < nThisCtrlCount; a++ )
        {
            CMyLooper looper = thisLoopers[ a ];

            if ( looper.m_controlBDKey == controlBdKey )
            {
                looper.stopLoading( false );

                return;
            }
        }
    }

    void runSpeechRecognition( final ActionParametersType m, final TempVars v )
    {
        // With speech recognition off, the action succeeds at once and its parameters are not
        // read.
        if ( !CDadosCarregados.m_useASR )
        {
            CDadosCarregados.ClearError( getErrorState( v ) );
            return;
        }

        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        boolean errorShow = ( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ) == 1 );
        int timeoutSec = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        String returnVarPath = t.GetNextToken();
        // This token is used as written, not evaluated, and the option stays set even if the
        // action later fails.
        CDadosCarregados.m_ASR_TTS.recognitionOption = ( CUtil.StringToInt( t.GetNextToken() ) == 1 );
        // Recording is on for every value except 2, and only then is the audio permission asked
        // for.
        boolean recordSpeechFlag = ( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ) != 2 );
        final String langCode = CUtil.NormalizeDirSeparator( CalculaExpressaoStr( t.GetNextToken(), v ) );
        int inCar = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        // The value is clamped to 1..5, so 0 becomes 1 and 9 becomes 5.
        inCar = ( inCar < 1 ) ? 1 : ( inCar > 5 ) ? 5 : inCar;

        if ( recordSpeechFlag && !requestSinglePermission( "android.permission.RECORD_AUDIO" ) )
        {
            CDadosCarregados.setError( getErrorState( v ), -20,
                                       "User did not give permission to record audio!", "1.2375", m.actionId );
            return;
        }

        String result = CDadosCarregados.m_ASR_TTS.startRecognition( errorShow, timeoutSec, returnVarPath,
                                                                            CDadosCarregados.m_recConfidence, CDadosCarregados.m_recExtraEvent,
                                                                            recordSpeechFlag, langCode, inCar );

        // An empty string from StartRecognition means success. The error location appends the
        // recognizer's own location to "1.349;".
        if ( ! result.equals( "" ) )
        {
            CDadosCarregados.setError( getErrorState( v ), CDadosCarregados.m_ASR_TTS.errorCode, result, "1.349;" + CDadosCarregados.m_ASR_TTS.errorSource, m.actionId );
            return;
        }

        CDadosCarregados.ClearError( getErrorState( v ) );
    }

    void readScannerType( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        final String targetVarPath = t.GetNextToken();

        if ( null == CDadosCarregados.m_cipherlabScanInterface )
        {
            CDadosCarregados.setError( getErrorState( v ), -912,
                                       "Not connected to scanner!", "1.1290", m.actionId );
            return;
        }

        SetTarget( targetVarPath, CUtil.IntToString( CDadosCarregados.m_cipherlabScanInterface.GetReaderType() ), true, false, v );
        CDadosCarregados.ClearError( getErrorState( v ) );
    }

    void pasteImage( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        final String controlKey = CUtil.ExtractBetween( "CTRL(", t.GetNextToken(), ")" );
        final int startX = PixelToTerminalUnit( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ), 1 );
        final int startY = PixelToTerminalUnit( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ), 2 );
        final int endX = PixelToTerminalUnit( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ), 1 );
        final int endY = PixelToTerminalUnit( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ), 2 );
        final String angleText = CalculaExpressaoNum( t.GetNextToken(), v );
        final int quality = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        final String imageDir = CUtil.NormalizeDirSeparator( CalculaExpressaoStr( t.GetNextToken(), v ) );
        final int imageFlag = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );

        final String imageName = CalculaExpressaoStr( t.GetNextToken(), v );

        int controlBdKey = CUtil.StringToInt( controlKey );

        // control type 7 is a signature control
        CMySignature signature = (CMySignature) containerItems.findControlByKeyAndType( controlBdKey, 7 );
        if ( null != signature )
        {
            // A holder object is needed because the anonymous runnable can only capture final
            // locals. It carries the paste message back, and an empty string means success.
            final StringP pasteResult = new StringP( "" );

            // pasteResult is read as soon as this call returns, so the paste relies on MyRun
            // having finished by then.
            CUtil.RunInUIThread( true, uiHandler, new MyRunnable()
            {
                @Override
                public void MyRun()
                {
                    pasteResult.m_str = signature.PasteImage( startX, startY, endX, endY, CUtil.StringToInt( angleText ),
                                                                                     imageDir, quality, imageFlag, CUtil.ParseColor( imageName, subProjectPrefix ) );
                }
            } );

            if ( ! pasteResult.m_str.equals( "" ) )
            {
                CDadosCarregados.setError( getErrorState( v ), -14, pasteResult.m_str, "1.601", m.actionId );
                return;
            }
        }

        // This is also reached when no signature control matched, so a missing control counts as
        // success here.
        CDadosCarregados.ClearError( getErrorState( v ) );
    }

    void getProductsInfo( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        int productType = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        String productIdListSeparator = CUtil.UnescapeString( CalculaExpressaoStr( t.GetNextToken(), v ) );
        if ( productIdListSeparator.equals( "" ) )
        {
            // With no separator given, the ASCII group separator is used, both to split
            // productIdList and to join the result lists.
            productIdListSeparator = String.valueOf( '\u001d' );
        }
        String productIdList = CalculaExpressaoStr( t.GetNextToken(), v );
        String nProductsVarPath = t.GetNextToken();
        String productIdListVarPath = t.GetNextToken();
        String productTitleListVarPath = t.GetNextToken();
        String productDescrListVarPath = t.GetNextToken();
        String productPriceListVarPath = t.GetNextToken();
        String productCurrencyCodeListVarPath = t.GetNextToken();
        String productPeriodListVarPath = t.GetNextToken();
        String intBillingPeriodListVarPath = t.GetNextToken();

        if ( null == CDadosCarregados.m_inAppPurchase )
        {
            CDadosCarregados.setError( getErrorState( v ), -13,
                                       "InApp Purchases not initialized!\r\nCall Initialize() first.",
                                       "1.2976", m.actionId );
            return;
        }

        ArrayList<String> productIdsList = new ArrayList<String>();

        CMyToken pt = new CMyToken( productIdList, productIdListSeparator );
        // Empty entries are dropped, so an input of "a", "", "b" asks only for "a" and "b".
        while ( pt.HasTokens() )
        {
            String productID = pt.GetNextToken();
            if ( productID.length() != 0 )
            {
                productIdsList.add( productID );
            }
        }

        StringAP            productIDs = new StringAP( null );
        StringAP            productTitles = new StringAP( null );
        StringAP            productDescriptions = new StringAP( null );
        DoubleAP            productPrices = new DoubleAP( null );
        StringAP            productCurrencyCodes = new StringAP( null );
        StringAP            productPeriods = new StringAP( null );
        StringAP            intBillingPeriods = new StringAP( null );

        // A product type of 2 asks for subscriptions, and every other value asks for in-app
        // products.
        int result = CDadosCarregados.m_inAppPurchase.GetProductsInformation( uiHandler,
                                                                              (productType == 2) ? CInAppPurchase.Billing_ProductType.SUBSCRIPTION : CInAppPurchase.Billing_ProductType.IN_APP_PRODUCT,
                                                                              productIdsList.toArray( new String[ productIdsList.size() ] ),
                                                                              productIDs, productTitles, productDescriptions, productPrices,
                                                                              productCurrencyCodes, productPeriods, intBillingPeriods );

        // On failure no target is written, so the earlier values stay in place.
        if ( 0 != result )
        {
            CDadosCarregados.setError( getErrorState( v ), result, CDadosCarregados.m_inAppPurchase.GetLastErrorMsg(), "1.2977", m.actionId );
            return;
        }

        String[] dataArray = productIDs.m_strA;
        int nDataElements = 0;
        String nProductsStr = "";
        String productIdListStr = "";
        String productTitleListStr = "";
        String productDescrListStr = "";
        String productPriceListStr = "";
        String productCurrencyCodeListStr = "";
        String productPeriodListStr = "";
        String intBillingPeriodListStr = "";

        // When no product data comes back, the count is 0 and every list is empty.
        if ( null != dataArray )
        {
            nDataElements = dataArray.length;

            // Only productIDs sets the length. The other result arrays are read at the same
            // indexes and must hold at least as many entries.
            for ( int i = 0; i < nDataElements; i++ )
            {
                // Every list shares one separator and one index, so entry i of each list belongs
                // to the same product. Two products give "id1" + separator + "id2", and the count
                // target gets "2".
                if ( i > 0 )
                {
                    productIdListStr += productIdListSeparator;
                    productTitleListStr += productIdListSeparator;
                    productDescrListStr += productIdListSeparator;
                    productPriceListStr += productIdListSeparator;
                    productCurrencyCodeListStr += productIdListSeparator;
                    productPeriodListStr += productIdListSeparator;
                    intBillingPeriodListStr += productIdListSeparator;
                }
                productIdListStr += productIDs.m_strA[ i ];
                productTitleListStr += productTitles.m_strA[ i ];
                productDescrListStr += productDescriptions.m_strA[ i ];
                productPriceListStr += CUtil.DoubleToString( productPrices.m_doubleA[ i ], 15, 3 );
                productCurrencyCodeListStr += productCurrencyCodes.m_strA[ i ];
                productPeriodListStr += productPeriods.m_strA[ i ];
                intBillingPeriodListStr += intBillingPeriods.m_strA[ i ];
            }
        }

        nProductsStr = CUtil.IntToString( nDataElements );

        // Single numbers pass false as the last argument, and text or lists pass true. The other
        // actions follow the same pattern.
        SetTarget( nProductsVarPath, nProductsStr, true, false, v );
        SetTarget( productIdListVarPath, productIdListStr, true, true, v );
        SetTarget( productTitleListVarPath, productTitleListStr, true, true, v );
        SetTarget( productDescrListVarPath, productDescrListStr, true, true, v );
        SetTarget( productPriceListVarPath, productPriceListStr, true, true, v );
        SetTarget( productCurrencyCodeListVarPath, productCurrencyCodeListStr, true, true, v );
        SetTarget( productPeriodListVarPath, productPeriodListStr, true, true, v );
        SetTarget( intBillingPeriodListVarPath, intBillingPeriodListStr, true, true, v );

        CDadosCarregados.ClearError( getErrorState( v ) );
    }

    void readScanCodes( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        String varPath1 = t.GetNextToken();
        String varPath2 = t.GetNextToken();
        String separator = CUtil.UnescapeString( CalculaExpressaoStr( t.GetNextToken(), v ) );
        if ( separator.equals( "" ) )
        {
            // With no separator given, codes are joined with a carriage return.
            separator = "\r";
        }

        IntAP codes = new IntAP( null );
        IntP count = new IntP( 0 );

        int result = CDadosCarregados.m_newlandScanInterface.getScanCount( codes, count );

        if ( 0 != result )
        {
            CDadosCarregados.setError( getErrorState( v ), result, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2231", m.actionId );
            return;
        }

        int countTrimmed = 0;
        String codeList = "";

        // Zero codes are skipped and not counted. With codes 5, 0, 7 and a count of 3, the list
        // becomes "5\r7" and the count target gets 2. Only the first count.value entries are read,
        // whatever the array length.
        for ( int i = 0; i < count.value; i++ )
        {
            if ( codes.values[ i ] != 0 )
            {
                if ( countTrimmed > 0 )
                {
                    codeList += separator;
                }

                codeList += CUtil.IntToString( codes.values[ i ] );
                countTrimmed++;
            }
        }
        SetTarget( varPath1, codeList, true, true, v );
        SetTarget( varPath2, CUtil.IntToString( countTrimmed ), true, false, v );

        CDadosCarregados.ClearError( getErrorState( v ) );
    }

    void writeTag( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        int memoryBank = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        int offset = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        String bankData = CalculaExpressaoStr( t.GetNextToken(), v );
        String accessPassword = CalculaExpressaoStr( t.GetNextToken(), v );
        String tagID = CalculaExpressaoStr( t.GetNextToken(), v );
        // The tokens named r... are variable paths taken as written, while the parameters before
        // and after them are evaluated as expressions.
        String rTagID = t.GetNextToken();
        String rRssi = t.GetNextToken();
        String rScaledRssi = t.GetNextToken();
        String rFrequency = t.GetNextToken();
        String rAntennaID = t.GetNextToken();
        String rReadValue = t.GetNextToken();
        String rUserData = t.GetNextToken();

        boolean useNewAccessPassword = ( CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) ) == 1 );
        int newMemoryBank = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        String newAccessPassword = CalculaExpressaoStr( t.GetNextToken(), v );
        int writeOption = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );
        int writeTimeout = CUtil.StringToInt( CalculaExpressaoNum( t.GetNextToken(), v ) );

        boolean isPasswordEncoded = (!accessPassword.equals(""));
        // A non-empty password is decrypted and then evaluated as an expression, while an empty
        // one passes through unchanged. This happens before the connection check.
        String enAccessPassword = (isPasswordEncoded? CalculaExpressaoStr( CUtil.DecryptKPRParameter( accessPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY), v ) : accessPassword);

        if ( null == CDadosCarregados.m_rfidAPIInterface )
        {
            CDadosCarregados.setError( getErrorState( v ), -912, "Not connected!", "1.2510", m.actionId );
            return;
        }

        try
        {
            // Banks map as -1 EPCID, 0 Reserved, 1 EPC, 2 TID and 3 USER. Any other value falls
            // back to EPCID.
            KExternalRfidAPI.MemoryBank memBank             = (memoryBank == -1? KExternalRfidAPI.MemoryBank.EPCID :
                                                               (memoryBank == 0? KExternalRfidAPI.MemoryBank.Reserved :
                                                                 (memoryBank == 1? KExternalRfidAPI.MemoryBank.EPC :
                                                                   (memoryBank == 2? KExternalRfidAPI.MemoryBank.TID :
                                                                     (memoryBank == 3? KExternalRfidAPI.MemoryBank.USER : KExternalRfidAPI.MemoryBank.EPCID)))));
            // Unless the new-password flag is 1, the new bank is NONE and newMemoryBank is
            // ignored.
            KExternalRfidAPI.MemoryBank newMemBank          = (!useNewAccessPassword? KExternalRfidAPI.MemoryBank.NONE : (newMemoryBank == -1? KExternalRfidAPI.MemoryBank.EPCID :
                                                                  (newMemoryBank == 0? KExternalRfidAPI.MemoryBank.Reserved :
                                                                    (newMemoryBank == 1? KExternalRfidAPI.MemoryBank.EPC :
                                                                      (newMemoryBank == 2? KExternalRfidAPI.MemoryBank.TID :
                                                                       (newMemoryBank == 3? KExternalRfidAPI.MemoryBank.USER : KExternalRfidAPI.MemoryBank.EPCID))))));
            KExternalRfidTagInformation result = CDadosCarregados.m_rfidAPIInterface.WriteTag( CDadosCarregados.m_topForm, memBank, offset, bankData,
                                                                                               enAccessPassword, newMemBank, newAccessPassword, writeOption,
                                                                                               writeTimeout, tagID );

            // Targets are written only after WriteTag returns, so an exception from the call
            // leaves them all unchanged.
            SetTarget( rTagID, result.tagID, true, true, v );
            SetTarget( rRssi, CUtil.DoubleToString( result.rssi, 15, 5 ), true, false, v );
            SetTarget( rScaledRssi, CUtil.DoubleToString( result.scaledRssi, 15, 5 ), true, false, v );
            SetTarget( rFrequency, CUtil.DoubleToString( result.frequency, 15, 5 ), true, false, v );
            SetTarget( rAntennaID, result.antennaID, true, true, v );
            SetTarget( rReadValue, result.readValue, true, true, v );
            SetTarget( rUserData, result.userData, true, true, v );
        }
        catch ( KExternalRfidAPIException e )
        {
            CDadosCarregados.setError( getErrorState( v ), -1, "Error writing TAG!\r\n" + CUtil.ExceptionMessage( e ), "1.2511", m.actionId );
            return;
        }
        catch ( Exception e )
        {
            String errorDetails = "";
            if ( null != e.getCause() )
            {
                errorDetails = "\r\n" + e.getCause().toString();
            }

            CDadosCarregados.setError( getErrorState( v ), -1,
                                       "Error executing method in external API!\r\n" + CUtil.ExceptionMessage( e ) + errorDetails,
                                       "1.2512", m.actionId );
            return;
        }

        CDadosCarregados.ClearError( getErrorState( v ) );
    }


	/**
	 * Returns "" on success or when TTS is turned off. Otherwise it returns the error message,
	 * after setting errorCode -1102 and a distinct errorLocation for each failure. withToast only
	 * controls whether the failure is also shown to the user.
	 */
	String initTtsVoice(boolean withToast)
	{
		if (!CDadosCarregados.m_useTTS) return "";

		// On API 30 and above the native library is loaded before its FDSAN mode is set, so the
		// native call has something to resolve against.
		if (Build.VERSION.SDK_INT >= 30) {
			NativeFDSAN.ensureLoaded();
			NativeFDSAN.SetFdsanToWarning();
		}

		String voiceLangTTS  = "", voice = "", language = "", returnErrorText = "";
		String idLanguageStr = "", idLanguage = "", idVoice = "";
		boolean isFemale = false;

		CDataBaseRecordset bkrs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		voiceLangTTS = CUtil.GetProjectParam(bkrs, "VOICE_LANG_TTS", null);
		idVoice = CUtil.GetProjectParam(bkrs, "Voice", null);
		// VOICE_LANG_TTS picks the language (1 to 10) and Voice picks the speaker within it (1 or
		// 2). A missing or non-numeric value falls through to the "Invalid speech language!" or
		// "Invalid speech voice!" branch.
		idLanguageStr = voiceLangTTS;

		if (CUtil.StringToInt(idLanguageStr) == 1) {
			language = "American English";
			idLanguage = "ENU";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Jill";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Tom";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.1192";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 2) {
			language = "French";
			idLanguage = "FRF";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Virginie";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Sebastien";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.1193";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 3) {
			language = "German";
			idLanguage = "GED";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Steffi";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Yannick";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.1194";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 4) {
			returnErrorText = "Invalid speech voice!";
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorSource = "1.1195";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}
		else if (CUtil.StringToInt(idLanguageStr) == 5) {
			language = "Portuguese";
			idLanguage = "PTP";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Madalena";
				isFemale = true;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.1196";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 6) {
			language = "Spanish";
			idLanguage = "SPE";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Isabel";
				isFemale = true;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.1197";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 7) {
			language = "Italian";
			idLanguage = "ITI";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Alice";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Luca";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.2438";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 8) {
			language = "Dutch";
			idLanguage = "DUN";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Claire";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Xander";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.2551";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 9) {
			language = "Brazilian Portuguese";
			idLanguage = "PTB";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Fernanda";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Felipe";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.2974";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 10) {
			language = "Danish";
			idLanguage = "DAD";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Sara";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Magnus";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorSource = "1.3023";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else {
			returnErrorText = "Invalid speech language!";
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorSource = "1.1198";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}

		if (language.equals("")) {
			returnErrorText = "Voice Language not defined!";
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorSource = "1.1199";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}

		if (voice.equals("")) {
			returnErrorText = "Speech voice not defined!";
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorSource = "1.1200";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}

		// Set before initVoice runs, so it keeps the new code even if initVoice fails. For
		// example, language 1 gives "LENU".
		CDadosCarregados.m_ttsLicenseLanguageCode = "L" + idLanguage;
		// initVoice signals success with an empty string. Any other text is treated as the error
		// message.
		returnErrorText = CDadosCarregados.m_ASR_TTS.initTts(this, CDadosCarregados.m_kalipsoPath, idLanguage, language, voice, isFemale);

		if (!returnErrorText.equals("")) {
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorSource = "1.1201";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}

		return "";
	}


	/**
	 * Fails with -912 when no scanner interface exists. On success the previous error is cleared.
	 */
	void resetScanner(final ActionParametersType actionParamsType, TempVars vars)
	{
		if (CDadosCarregados.m_cipherlabScanInterface == null) {
			CDadosCarregados.setError(getErrorState(vars), -912, "Not connected to scanner!", "1.1292", actionParamsType.actionId);
			return;
		}

		CDadosCarregados.m_cipherlabScanInterface.ResetScanner();
		CDadosCarregados.ClearError(getErrorState(vars));
	}


	void drawRectangle(final ActionParametersType actionParamsType, TempVars vars)
	{
		// Parameter order: control name, x1, y1, x2, y2, colour, width, fill flag, text. Each
		// GetNextToken call consumes one field, so the reads must stay in this order.
		CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
		String ctrlName    = CUtil.ExtractBetween("CTRL(", token.GetNextToken(), ")");
		// X values are converted with axis 1 and Y values with axis 2.
		final int x1       = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars)), 1);
		final int y1       = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars)), 2);
		final int x2       = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars)), 1);
		final int y2       = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars)), 2);
		final String color = CalculaExpressaoStr(token.GetNextToken(), vars);
		final String width = CalculaExpressaoNum(token.GetNextToken(), vars);
		// Fill is on only when the expression equals 1. Any other value, including 2, draws an
		// outline.
		final boolean fill = CUtil.StringToLong(CalculaExpressaoNum(token.GetNextToken(), vars)) == 1;
		final String text  = CalculaExpressaoStr(token.GetNextToken(), vars);

		int ctrlKey = CUtil.StringToInt(ctrlName);
		// control type 7: signature control
		final CMySignature signature = (CMySignature)(containerItems.findControlByKeyAndType(ctrlKey, 7));
		// If no signature control matches the key, nothing is drawn and the error state is left
		// unchanged.
		if (signature != null) {
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					signature.DrawRectangle(x1, y1, x2, y2, CUtil.ParseColor(color, subProjectPrefix), CUtil.StringToInt(width), fill, CUtil.ParseColor(text, subProjectPrefix));
				}
			});
		}
	}


	void getPurchasesInfo(final ActionParametersType actionParamsType, TempVars vars)
	{
		// Parameter order: product type, purchase state filter (GetPurchases' third argument; the
		// local is named maxItems), separator, then five target names (count, and in GetPurchases'
		// order: order ids, purchase tokens, product ids, purchase times).
		CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);

		int productType = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars));
		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars));
		String info_separator = CUtil.UnescapeString(CalculaExpressaoStr(token.GetNextToken(), vars));
		// default separator: ASCII group separator
		if (info_separator.equals(""))
			info_separator = String.valueOf('\u001D');
		// The target names are read before the initialization check, so every field is consumed
		// even when the call fails.
		final String num_purchases = token.GetNextToken();
		final String purchases_ids = token.GetNextToken();
		final String titles_purchases = token.GetNextToken();
		final String prices_purchases = token.GetNextToken();
		final String descriptions_purchases = token.GetNextToken();

		if (CDadosCarregados.m_inAppPurchase == null ) {
			CDadosCarregados.setError(getErrorState(vars), -13, "InApp Purchases not initialized!"+ "\r\n" + "Call Initialize() first.", "1.2978", actionParamsType.actionId);
			return;
		}

		final StringAP sap_purchases_ids = new StringAP(null);
		final StringAP sap_titles_purchases = new StringAP(null);
		final StringAP sap_prices_purchases = new StringAP(null);
		final StringAP sap_descriptions_purchases = new StringAP(null);
		// Only product type 2 selects subscriptions. Every other value, including 0 and 1, queries
		// in-app products.
		final CInAppPurchase.Billing_ProductType billingProductType = productType == 2 ? CInAppPurchase.Billing_ProductType.SUBSCRIPTION : CInAppPurchase.Billing_ProductType.IN_APP_PRODUCT;
		int apiResult = CDadosCarregados.m_inAppPurchase.GetPurchases(uiHandler, billingProductType, maxItems, sap_purchases_ids, sap_titles_purchases, sap_prices_purchases, sap_descriptions_purchases);

		// A non-zero result is passed on as the error code, together with the billing object's
		// last message.
		if (apiResult != 0) {
			CDadosCarregados.setError(getErrorState(vars), apiResult, CDadosCarregados.m_inAppPurchase.GetLastErrorMsg(), "1.2979", actionParamsType.actionId);
			return;
		}
		int purchases_count = 0;
		String purchases = "";
		String titles = "";
		String prices = "";
		String descriptions = "";
		// The tokens, product ids and times arrays (held in the titles/prices/descriptions locals)
		// are indexed by the order ids array, so they must be at least as long as it. With no ids,
		// the count is 0 and every list target is set to "".
		if (sap_purchases_ids.m_strA != null) {
			purchases_count = sap_purchases_ids.m_strA.length;
			for (int index=0; index < purchases_count;index++) {
				// The separator goes only between items, never at the ends. For example, ids
				// {"a","b"} with separator ";" give "a;b".
				if (index>0) {
					purchases += info_separator;
					titles += info_separator;
					prices += info_separator;
					descriptions += info_separator;
				}
				purchases += sap_purchases_ids.m_strA[index];
				titles += sap_titles_purchases.m_strA[index];
				prices += sap_prices_purchases.m_strA[index];
				descriptions += sap_descriptions_purchases.m_strA[index];
			}
		}
		// The count is written with a different last flag from the four list targets.
		SetTarget(num_purchases, CUtil.IntToString(purchases_count), true, false, vars);
		SetTarget(purchases_ids, purchases, true, true, vars);
		SetTarget(titles_purchases, titles, true, true, vars);
		SetTarget(prices_purchases, prices, true, true, vars);
		SetTarget(descriptions_purchases, descriptions, true, true, vars);

		CDadosCarregados.ClearError(getErrorState(vars));
	}


	/**
	 * Always sets error 1 with the same fixed message. The parameters are consumed, but they do
	 * not affect the result.
	 */
	void reportParamNotAvailable(ActionParametersType actionParamsType, TempVars vars)
	{
		CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
		String tagName = CalculaExpressaoStr(token.GetNextToken(), vars);
		String value   = token.GetNextToken();
		String errMsg  = CalculaExpressaoStr(token.GetNextToken(), vars);
		StringP sValue = new StringP("");

		CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
		CDadosCarregados.setError(getErrorState(vars), 1, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2937", actionParamsType.actionId);
	}

//---------------------------------------------------------------------
void connectRfid(ActionParametersType actParam,  TempVars tempVars) {

	//If a reader is already connected
	//--------------------------------
	if (CDadosCarregados.m_rfidDevice > 0) {
		// Execution continues after this call, so the reader is still reconnected below with the
		// parameters of this action.
		startRfidScan(actParam, tempVars, this);
	}

	//Create parameter string parser
	//------------------------------
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtain parameters
	//-----------------
	int rfidDeviceType = CUtil.StringToInt( ( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars) ) );
	// Tokens are read in a fixed order: device type, plugin path, class name, parameter,
	// connection type, address, port. Reordering the action parameters shifts every value after
	// the change.
	String jarFilePath = CUtil.NormalizeDirSeparator(CalculaExpressaoStr( actionParams.GetNextToken(), tempVars));
	String jarClassName = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String jarParameter = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	int jarConnectionType = CUtil.StringToInt( ( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars) ) );
	String jarAddress = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	int jarPort = CUtil.StringToInt( ( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars) ) );

	//Map connection type
	//-------------------
	KExternalRfidAPI.ConnectionType ksConnectionType;
	// Only 1 to 4 select a transport; 0 and any other value fall back to INTERNAL.
	if (jarConnectionType == 1) ksConnectionType = KExternalRfidAPI.ConnectionType.BLUETOOTH;
	else if (jarConnectionType == 2) ksConnectionType = KExternalRfidAPI.ConnectionType.SOCKET;
	else if (jarConnectionType == 3) ksConnectionType = KExternalRfidAPI.ConnectionType.SERIAL;
	else if (jarConnectionType == 4) ksConnectionType = KExternalRfidAPI.ConnectionType.USB;
	else ksConnectionType = KExternalRfidAPI.ConnectionType.INTERNAL;

	String ksAddress = jarAddress;
	// A nonzero port is appended to the address, e.g. address "host" with port 9100 gives
	// "host:9100". Port 0 leaves the address unchanged.
	if (jarPort != 0) {
		ksAddress = ksAddress+":"+CUtil.IntToString( (jarPort) );
	}

	//Clear previous variables
	//------------------------
	CDadosCarregados.m_rfidDevice = 0;

	//If CipherLab RFID
	//-----------------
	if (rfidDeviceType == 0) rfidDeviceType = 4;
	// Device type 0 was remapped to 4 just above, so it also takes this branch. m_rfidDevice was
	// cleared before this point, so it stays 0 unless the connect call returns true.
	if (rfidDeviceType == 4) { //CipherLab RFID

		//Use external reader
		//-------------------
		if (connectExternalRfid(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_Cipherlab.apk", "com.sysdevmobile.krfidpluginv50_cipherlab.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If Honeywell RFID
	//-----------------
	else if (rfidDeviceType == 6) { //Honeywell RFID - always uses compiled interface

		//Disconnect RFID reader (only internal)
		//--------------------------------------
		if (CDadosCarregados.m_rfidAPIInterface != null) {
			// Disconnect errors are ignored so the previous interface is always dropped before the
			// new one is created.
			try {
				CDadosCarregados.m_rfidAPIInterface.Disconnect( CDadosCarregados.m_topForm, "");
			}
			catch (Exception e) {
			}

			//Clear interface
			CDadosCarregados.m_rfidAPIInterface = null;
		}

		// This interface is built in, so no plugin file is loaded for it.
		KExternalRfidAPI extRfidAPIInterface = new CHoneywell_RFID_Interface();
		KJarExternalEvents extRfidJarEvents = new KJarExternalEvents();

		//Connect RFID reader
		//-------------------
		try {
			extRfidAPIInterface.Connect(getApplicationContext(), this, ksConnectionType, ksAddress, jarParameter, extRfidJarEvents);
		}
		catch (Exception e) {
			// The error is recorded and the reader is left unset, so m_rfidDevice stays 0.
			CDadosCarregados.setError(getErrorState(tempVars), -910, "Error connecting to device!\r\n" + CUtil.ExceptionMessage(e), "1.2472", actParam.actionId);
			return;
		}

		//Set interface
		CDadosCarregados.m_rfidAPIInterface = extRfidAPIInterface;
		CDadosCarregados.m_externalRfidEvents = extRfidJarEvents;
		// The interface is built in, so no plugin path is kept.
		CDadosCarregados.m_externalRfidJarFilePath = "";

		//Update variables
		//----------------
		CDadosCarregados.m_rfidDevice = 100;

	}

	//If M3 RFID
	//----------
	else  if (rfidDeviceType == 10) { //M3 RFID

		//Use external reader
		//-------------------
		if (connectExternalRfid(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_M3.apk", "com.sysdevmobile.krfidpluginv50_m3.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If PointMobile RFID
	//-------------------
	else if (rfidDeviceType == 15) { //PointMobile RFID - always uses compiled interface

		//Disconnect RFID reader (only internal)
		//--------------------------------------
		if (CDadosCarregados.m_rfidAPIInterface != null) {
			// Disconnect errors are ignored so the previous interface is always dropped before the
			// new one is created.
			try {
				CDadosCarregados.m_rfidAPIInterface.Disconnect( CDadosCarregados.m_topForm, "");
			}
			catch (Exception e) {
			}

			//Clear interface
			CDadosCarregados.m_rfidAPIInterface = null;
		}

		KExternalRfidAPI extRfidAPIInterface = new CPointMobile_RFID_Interface();
		KJarExternalEvents extRfidJarEvents = new KJarExternalEvents();

		//Connect RFID reader
		//-------------------
		try {
			extRfidAPIInterface.Connect(getApplicationContext(), this, ksConnectionType, ksAddress, jarParameter, extRfidJarEvents);
		}
		catch (Exception e) {
			// The error is recorded and the reader is left unset, so m_rfidDevice stays 0.
			CDadosCarregados.setError(getErrorState(tempVars), -910, "Error connecting to device!\r\n" + CUtil.ExceptionMessage(e), "1.3032", actParam.actionId);
			return;
		}

		//Set interface
		CDadosCarregados.m_rfidAPIInterface = extRfidAPIInterface;
		CDadosCarregados.m_externalRfidEvents = extRfidJarEvents;
		CDadosCarregados.m_externalRfidJarFilePath = "";

		//Update variables
		//----------------
		CDadosCarregados.m_rfidDevice = 100;

	}

	//If Bluebird RFID
	//----------------
	else if (rfidDeviceType== 18) { //Bluebird RFID

		//Use external reader
		//-------------------
		if (connectExternalRfid(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_Bluebird.apk", "com.sysdevmobile.krfidpluginv50_bluebird.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If Chainway RFID
	//----------------
	else if (rfidDeviceType == 19) { //Chainway RFID

		//Use external reader
		//-------------------
		if (connectExternalRfid(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_Chainway.apk", "com.sysdevmobile.krfidpluginv50_chainway.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If Urovo RFID
	//----------------
	else if (rfidDeviceType == 20) { //Urovo RFID

		//Use external reader
		//-------------------
		if (connectExternalRfid(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_Urovo.apk", "com.sysdevmobile.krfidpluginv50_urovo.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If Custom RFID
	//--------------
	else if (rfidDeviceType == 100) { //Customized RFID

		//Use external reader
		//-------------------
		if (connectExternalRfid(actParam, tempVars, jarFilePath, jarClassName, jarParameter, ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//Otherwise, show error
	//---------------------
	else {
		// m_rfidDevice was already cleared above, so an unknown type also leaves the previous
		// reader marked as not connected.
		CDadosCarregados.setError(getErrorState(tempVars), -910, "Invalid or unsupported device type specified!", "1.2472", actParam.actionId);
		return;

	}

}
//---------------------------------------------------------------------
void speakTts(ActionParametersType actParam,  TempVars tempVars) {
	// With TTS disabled the action succeeds silently and the error state is cleared.
	if (!CDadosCarregados.m_useTTS) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}

	// If nothing has been spoken yet, this returns without touching the error state.
	if (CDadosCarregados.m_ASR_TTS.lastSpeakCommand.equals("")) return;

	// The last spoken text is passed on as plain parameter text, so speakText does not parse it as
	// an action parameter list.
	ActionParametersType actParam2 = new ActionParametersType();
	actParam2.parameterText = CDadosCarregados.m_ASR_TTS.lastSpeakCommand;

	actParam2.actionId = getActionCode(actParam);

	//Call speak
	speakText(actParam2,  tempVars);
}
//---------------------------------------------------------------------
void startVoiceSignal( ActionParametersType actParam,  TempVars tempVars) {
	if (!CDadosCarregados.m_useASR) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}

	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	String m_title = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_recognitionCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_thresholdCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_sensitivityCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_setSignalCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_exitCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

	//Rotina ASR
	//----------
	Intent intent = new Intent(this, CVoiceSignal.class);
	intent.putExtra("m_title", m_title);
	intent.putExtra("m_recognitionCaption", m_recognitionCaption);
	intent.putExtra("m_thresholdCaption", m_thresholdCaption);
	intent.putExtra("m_sensitivityCaption", m_sensitivityCaption);
	intent.putExtra("m_setSignalCaption", m_setSignalCaption);
	intent.putExtra("m_exitCaption", m_exitCaption);

	//Error state used by the voice signal activity
	CDadosCarregados.m_ASR_TTS.errorInfo = getErrorState(tempVars);

	//Launch and wait confirmation
	cancelled = false;
	voiceWaiting = true;
	activityLaunched = true;
	// Request code 18 identifies this launch when the result comes back.
	startActivityForResult(intent, CDadosCarregados.REQUEST_OPEN_VOICE_SIGNAL);
	// This loop blocks the calling thread until cancelled is set. It needs a thread other than the
	// one that delivers the activity result. lock must be assigned beforehand, since synchronizing
	// on null throws.
	while (!cancelled) {
		synchronized (lock) {
			try {
				// The 1 second timeout re-checks cancelled even if a notify is missed, so a missed
				// notify delays the return by at most a second.
				lock.wait(1 * 1000);
			} catch (InterruptedException ex) {
			}
		}
	}
	voiceWaiting = false;
	CDadosCarregados.m_ASR_TTS.signalDialog = null;

}
//---------------------------------------------------------------------
void cipherlabScan(ActionParametersType actParam,  TempVars tempVars) {
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros (result variable name is skipped)
	actionParams.GetNextToken();
	String barcodeTypes = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

	//Fill array
	int[] cipherlabBarcodes = new int[CUtil.CountChars(barcodeTypes, '\r') + 1];
	// The array has one slot per '\r' separated token, e.g. "1\r5\r\r9" gives 4 slots. Empty
	// tokens are skipped, so the count ends at 3 and only that many entries are passed to
	// startScan.
	CMyToken barcodeTypeToken = new CMyToken(barcodeTypes, "\r");
	int cipherlabBarcodesCount = 0;
	// The length check keeps the index inside the array even if the tokenizer yields more tokens
	// than '\r' count + 1.
	while (barcodeTypeToken.HasTokens() && cipherlabBarcodesCount < cipherlabBarcodes.length) {
		String barcodeKey = barcodeTypeToken.GetNextToken();
		if (!barcodeKey.equals(""))
			cipherlabBarcodes[cipherlabBarcodesCount++] = CUtil.StringToInt(barcodeKey);
	}

	//Scan
	int errCode = CDadosCarregados.m_cipherlabScanInterface.applyEnabledCodes(cipherlabBarcodes, cipherlabBarcodesCount);
	// A nonzero code is reported with the scanner's own last message.
	if (errCode != 0) {
		CDadosCarregados.setError(getErrorState(tempVars), errCode, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.2226", actParam.actionId);
		return;
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
boolean saveSignatureImage(ActionParametersType actParam,  TempVars tempVars) {
	CMySignature sig;

	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	String controlId;
	String filePath;
	int imageType;

	//Obtem parametros
	controlId = CUtil.ExtractBetween("CTRL(", actionParams.GetNextToken(), ")");
	filePath = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	// Only types 1 to 5 are kept as given. Any other value is replaced by a guess from the file
	// extension.
	imageType = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));

	//Se formato desconhecido..
	//-------------------------
	if (imageType != 1 && imageType != 2 && imageType != 3 && imageType != 4 && imageType != 5) {

		//Verifica formato JPG
		//--------------------
		if (CUtil.StringRight(filePath, 3).equalsIgnoreCase("JPG") || CUtil.StringRight(filePath, 4).equalsIgnoreCase("JPEG")) {
			// Matching is case insensitive, so "sig.jpeg" and "SIG.JPG" both give 2.
			imageType = 2;
		}

		//Verifica formato GIF
		//--------------------
		else if (CUtil.StringRight(filePath, 3).equalsIgnoreCase("GIF")) {
			imageType = 3;
		}

		//Verifica formato PCX
		//--------------------
		else if (CUtil.StringRight(filePath, 3).equalsIgnoreCase("PCX")) {
			imageType = 4;
		}

		//Verifica formato PNG
		//--------------------
		else if (CUtil.StringRight(filePath, 3).equalsIgnoreCase("PNG")) {
			imageType = 5;
		}

		//Qualquer outro formato, assume BMP
		//----------------------------------
		else {
			// Any other extension, or none, gives 1.
			imageType = 1;
		}

	}

	//Find signature control
	//----------------------
	sig = (CMySignature) containerItems.findControlByKeyAndType(CUtil.StringToInt( controlId), 7);

	//If not found, show error
	//------------------------
	if (sig == null) {
		// An id that does not match a control of type 7 ends here with -310.
		CDadosCarregados.setError( getErrorState(tempVars), -310, "Error saving draw!\r\nControl not found", "1.137", actParam.actionId);
		return false;
	}

	// saveSignature writes its failure into this local state. The failure is then copied into the
	// action's state with its source prefixed by "1.136;".
	st_kalipso_error errorState = new st_kalipso_error();

	//Inclui rotina de gravacao
	//-------------------------
	if (!saveSignature(filePath, imageType, sig, errorState)) {
		CDadosCarregados.setError( getErrorState(tempVars), errorState.code, errorState.message, "1.136;"+errorState.source, actParam.actionId);
		return false;
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));

	// Returns true only when the image was saved.
	return true;
}
//---------------------------------------------------------------------
void initInAppPurchase(ActionParametersType actParam,  TempVars tempVars) {
	//Disconnect if currently connected (dispose current instance)
	//------------------------------------------------------------
	if (CDadosCarregados.m_inAppPurchase != null) {
		// The current instance is always released first, so it is gone even when the KClient check
		// or Initialize below fails.
		CDadosCarregados.m_inAppPurchase.Uninitialize();
		CDadosCarregados.m_inAppPurchase = null;
	}

	//If KClient, exit
	//----------------
	if (CDadosCarregados.m_isKClient) {
		CDadosCarregados.setError( getErrorState(tempVars), -1, "In App Purchases cannot be used with KClient.", "1.2990", actParam.actionId);
		return;
	}

	//Initialize InAppPurchase
	//------------------------
	CInAppPurchase inAppPurchase = new CInAppPurchase();
	// The new instance becomes current only when Initialize returns 0.
	int result = inAppPurchase.Initialize(this, uiHandler, true);
	if (result != 0) {
		CDadosCarregados.setError( getErrorState(tempVars), result, inAppPurchase.GetLastErrorMsg(), "1.2975", actParam.actionId);
		return;
	}

	//Set instance as current
	CDadosCarregados.m_inAppPurchase = inAppPurchase;

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
void newlandScan(ActionParametersType actParam,  TempVars tempVars) {
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros (result variable name is skipped)
	actionParams.GetNextToken();
	String barcodeTypes = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

	//Fill array
	int[] newlandBarcodes = new int[CUtil.CountChars(barcodeTypes, '\r') + 1];
	CMyToken barcodeTypeToken = new CMyToken(barcodeTypes, "\r");
	int newlandBarcodesCount = 0;
	// The length check keeps the index inside the array. Empty tokens are skipped, so only the
	// first newlandBarcodesCount entries are used.
	while (barcodeTypeToken.HasTokens() && newlandBarcodesCount < newlandBarcodes.length) {
		String barcodeKey = barcodeTypeToken.GetNextToken();
		if (!barcodeKey.equals(""))
			newlandBarcodes[newlandBarcodesCount++] = CUtil.StringToInt(barcodeKey);
	}

	//Scan
	int errCode = CDadosCarregados.m_newlandScanInterface.setScanParams(newlandBarcodes, newlandBarcodesCount);
	// A nonzero code is reported with the scanner's own last message.
	if (errCode != 0) {
		CDadosCarregados.setError(getErrorState(tempVars), errCode, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2230", actParam.actionId);
		return;
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
void setTtsVoice( ActionParametersType actParam,  TempVars tempVars) {
	if (!CDadosCarregados.m_useTTS) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}
    
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Get parameters
	String language = CalculaExpressaoNum( actionParams.GetNextToken(), tempVars);
	String fileName;
	fileName = CalculaExpressaoNum( actionParams.GetNextToken(), tempVars);
    
    //Clear voice data
    CDadosCarregados.m_ASR_TTS.ShutdownTTS();

	//Save voice information
	CDataBaseRecordset projectParams = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
	// Both values are saved before TTS is re-initialized, so they persist even when initialization
	// fails.
	CUtil.SetProjectParam(projectParams, "VOICE_LANG_TTS", language, true);
	CUtil.SetProjectParam(projectParams, "Voice", fileName, true);

    //Prepare TTS using init session (update language)
    String value = initTtsVoice(false);
    // An empty result from initTtsVoice means no init error, so the engine status is checked next.
    if (value.equals(""))
		value = CDadosCarregados.m_ASR_TTS.ttsWarning();

	if (!value.equals("")) {
		CDadosCarregados.setError( getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, value, "1.343;"+CDadosCarregados.m_ASR_TTS.errorSource, actParam.actionId);
		return;
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
void trainVoiceProfile( ActionParametersType actParam,  TempVars tempVars) {
	if (!CDadosCarregados.m_useASR) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}
    
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	String collectionName = actionParams.GetNextToken();
	boolean isSpeakerProfile;
	boolean isNoiseProfile;
	boolean isUserData;
	String targetVarName;

	// A VPRF(...) token is used as a literal name. Anything else is evaluated as a string
	// expression.
	if (CUtil.StringLeft(collectionName, 5).equalsIgnoreCase("VPRF(")) collectionName = CUtil.ExtractBetween("VPRF(", collectionName, ")");
    else collectionName = CalculaExpressaoStr(collectionName, tempVars);
    
	// Only the value 1 counts as true for the three option flags.
	isSpeakerProfile = (CUtil.StringToInt( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars)) == 1);
	// The target variable name is taken raw, not evaluated.
	targetVarName = actionParams.GetNextToken();
	isNoiseProfile = (CUtil.StringToInt( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars)) == 1);
	isUserData = (CUtil.StringToInt( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars)) == 1);

	//Check that a profile option was selected
	if (!isSpeakerProfile && !isNoiseProfile) {
		CDadosCarregados.setError( getErrorState(tempVars), -1106, "No profile option was selected!", "1.375", actParam.actionId);
		return;
	}
    
	//Train profile
	//-------------
        
	//Get language information
	StringP languageCulture = new StringP("");
	CASR_TTS.GetLanguageInfo(CDadosCarregados.m_ASR_TTS.audioLevel, CDadosCarregados.m_ASR_TTS.audioSource, languageCulture, null);

	// All four files share the pattern <project>/VoiceProfiles/<collection>.<culture>.<ext>, e.g.
	// collection "Team" gives "Team.<culture>.KSA" after separator normalization.
	String srSastFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + collectionName + "." + languageCulture.m_str + ".KSA");
	String srSadFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + collectionName + "." + languageCulture.m_str + ".KEA");
	String srSrfFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + collectionName + "." + languageCulture.m_str + ".KEF");
	String srSndFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + collectionName + "." + languageCulture.m_str + ".KUD");

	//File parameters
	IntP saId = new IntP(0);
	// A missing file is passed as an empty string.
	String srSastFileName2 = (!CUtil.FileExists(srSastFileName) ? "" : srSastFileName);
	String srSadFileName2 = (!CUtil.FileExists(srSadFileName) ? "" : srSadFileName);
	String srSrfFileName2 = (!CUtil.FileExists(srSrfFileName) ? "" : srSrfFileName);
	String srSndFileName2 = (!CUtil.FileExists(srSndFileName) ? "" : srSndFileName);

	//Train profile
	String value = CDadosCarregados.m_ASR_TTS.trainProfile(isSpeakerProfile, srSastFileName2, srSadFileName2, srSrfFileName2, saId, isNoiseProfile, srSndFileName2, isUserData);

	if (!value.equals("")) {
		CDadosCarregados.setError( getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, value, "1.376;"+CDadosCarregados.m_ASR_TTS.errorSource, actParam.actionId);
		return;
	}

	//Set speaker profile id
	if (isSpeakerProfile) {
		// saId is written back only for speaker profiles. A noise-only training leaves the target
		// untouched.
		SetTarget(targetVarName, CUtil.IntToString(saId.value), true, false, tempVars);
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
void setCipherlabParameter(ActionParametersType actParam,  TempVars tempVars) {
	// Without a connected scanner the action fails with -912 and reads no parameters.
	if (CDadosCarregados.m_cipherlabScanInterface != null) {
		//Create parameter string parser
		CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

		//Obtiene parametros
		String barcodeType = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		String configurationId = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		String value = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

		//Set parameter
		int errCode = CDadosCarregados.m_cipherlabScanInterface.SetParameter(barcodeType, configurationId, value);
		if (errCode != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), errCode, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.2941", actParam.actionId);
			return;
		}

		//Clear error variables
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	//Error - not connected
	else {
		CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2942", actParam.actionId);
		return;
	}
}
//---------------------------------------------------------------------
void setSignatureStyle(ActionParametersType actParam,  TempVars tempVars) {
	CMySignature sig;

	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	String controlId;
	int optionCode;
	String sFontName = "";
	String sFontSize = "";
	int bits;
	int textOptions;
	String sTextColor = "";
	// 1 is used as the pen width unless option 3 supplies one.
	int iPenSize = 1;
	String sPenColor = "";

	//Obtem parametros
	controlId = CUtil.ExtractBetween("CTRL(", actionParams.GetNextToken(), ")");
	// Option 2 reads five more tokens, option 3 reads one, and any other value reads one pen color
	// token.
	optionCode = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));

	//Se estilo de texto
	//------------------
	if (optionCode == 2) { //Text Style
		sFontName = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		sFontSize = CalculaExpressaoNum( actionParams.GetNextToken(), tempVars);
		bits = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));
		textOptions = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));
		sTextColor = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		sPenColor = "";
	}

	//Se estilo de penna
	//------------------
	else if (optionCode == 3) { //Plot Width
		iPenSize = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));
		sFontSize = "";
		sPenColor = "";
		sFontName = "";
		bits = 0;
		textOptions = 0;
	}

	//Se cor da penna
	//---------------
	else { //Color
		sPenColor = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		sFontSize = "";
		sFontName = "";
		bits = 0;
		textOptions = 0;
	}

	//Find signature control
	//----------------------
	sig = (CMySignature) containerItems.findControlByKeyAndType(CUtil.StringToInt( controlId), 7);

	// A missing control is ignored, and the error state is neither set nor cleared.
	if (sig != null) {
		//Define estilo de texto
		//----------------------
		if (optionCode == 2) { //Text Style
			// The font size comes back from a numeric expression and is truncated to an int here.
			sig.SetTextStyle(sFontName, CUtil.StringToInt( sFontSize), bits, textOptions, CUtil.ParseColor( sTextColor, subProjectPrefix));
		} else if (optionCode == 3) { //Plot Width
			sig.SetPenThickness(iPenSize);
		} else { //Pen Color
			sig.SetPenColor( CUtil.ParseColor( sPenColor, subProjectPrefix));
		}

	}
}
//---------------------------------------------------------------------
void checkInAppConnected(ActionParametersType actParam,  TempVars tempVars) {
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtem parametros
	String targetVariableConnected = actionParams.GetNextToken();
	String targetVariableMessage = actionParams.GetNextToken();

	boolean isConnected = true;
	StringP errorMessage = new StringP("");

	//Verifica se IAP esta inicializado
	//---------------------------------
	if (CDadosCarregados.m_inAppPurchase == null) {
		errorMessage.m_str = "InApp Purchases not initialized!\r\nCall Initialize() first.";
		isConnected = false;
	} else {
		// Waits up to 3000 ms for the connection check.
		isConnected = CDadosCarregados.m_inAppPurchase.IsConnected(3 * 1000, errorMessage, uiHandler);
	}

	//Define valor na variavel alvo
	//-----------------------------
	SetTarget(targetVariableConnected, (isConnected ? "1" : "0"), true, false, tempVars);
	// The message target is empty when connected and no message was set.
	SetTarget(targetVariableMessage, errorMessage.m_str, true, true, tempVars);
}
//---------------------------------------------------------------------
void setNewlandParameter(ActionParametersType actParam,  TempVars tempVars) {
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	// The three parameters are still evaluated even though none of them is used.
	CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

	//Set parameter - currently not available
	CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
	// This action always ends with error 1.
	CDadosCarregados.setError(getErrorState(tempVars), 1, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2935", actParam.actionId);
	return;
}
//---------------------------------------------------------------------
void runRfidAction( ActionParametersType actParam,  TempVars tempVars) {

	//Create parameter string parser
	new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Read using current connector
	//----------------------------
	if (CDadosCarregados.m_rfidDevice > 0) {
		// Only a positive m_rfidDevice counts as connected.
		readRfidParameter(actParam, tempVars);
	}

	//Not connected - show error
	else {
		// Values of 0 or below are reset to 0 before the error is reported.
		CDadosCarregados.m_rfidDevice = 0;
		CDadosCarregados.setError( getErrorState(tempVars), -912, "Not connected!", "1.2484", actParam.actionId);
        
	}

}
//---------------------------------------------------------------------
void checkTtsStatus( ActionParametersType actParam,  TempVars tempVars) {
	if (!CDadosCarregados.m_useTTS) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}

	//Verifica status
	String value = CDadosCarregados.m_ASR_TTS.ttsWarning();
	// An empty status string means the engine reports no error.
	if (!value.equals("")) {
		CDadosCarregados.setError( getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, value, "1.347;"+CDadosCarregados.m_ASR_TTS.errorSource, getActionCode(actParam));
	}

	else {
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

}


    void deleteVoiceProfile(final ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);
        String upCmd0 = srcTok.GetNextToken();

        String s0;
        if (CUtil.StringLeft(upCmd0, 5).equalsIgnoreCase("VPRF("))
            s0 = CUtil.ExtractBetween("VPRF(", upCmd0, ")");
        else
            s0 = CalculaExpressaoStr(upCmd0, tempVars);
        String upCmd1 = srcTok.GetNextToken();
        String upCmd2 = srcTok.GetNextToken();

        int n1 = CUtil.StringToInt(CalculaExpressaoNum(upCmd1, tempVars));
        int n2 = CUtil.StringToInt(CalculaExpressaoNum(upCmd2, tempVars));

        boolean b1, b2;
        if (n1 == 1) b1 = true; else b1 = false;
        if (n2 == 1) b2 = true; else b2 = false;

        if (!b1 && !b2)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -1106, "No option selected for delete!", "1.412", act.actionId);
            return;
        }

        StringP language = new StringP("");
        CASR_TTS.GetLanguageInfo(CDadosCarregados.m_ASR_TTS.audioLevel, CDadosCarregados.m_ASR_TTS.audioSource, 
        		language, null);

        if (b1)
        {
            String s1 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".KSA");
            String s2 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".KEA");            
            String s3 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".KEF");  
            String s4 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".TXT");

            if (CUtil.FileExists(s1))
            {
                File file = new File(s1);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s1  + "!\r\n", "1.413", act.actionId);
                    return;
                }
            }

            if (CUtil.FileExists(s2))
            {
                File file = new File(s2);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s2  + "!\r\n", "1.414", act.actionId);
                    return;
                }
            }

            if (CUtil.FileExists(s3))
            {
                File file = new File(s3);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s3  + "!\r\n", "1.415", act.actionId);
                    return;
                }
            }

            if (CUtil.FileExists(s4))
            {
                File file = new File(s4);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s4  + "!\r\n", "1.416", act.actionId);
                    return;
                }
            }
        }

        if (b2)
        {
            String s5 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".KUD");

            if (CUtil.FileExists(s5))
            {
                File file = new File(s5);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s5+ "!\r\n", "1.417", act.actionId);
                    return;
                }
            }
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    
    void configureScanner(
            final ActionParametersType act,
            TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

        String upCmdPlusTime = srcTok.GetNextToken();
        String upCmdPlusCursor = srcTok.GetNextToken();
        String upCmdPlusEOS = srcTok.GetNextToken();
        String upCmdPlusBeep = srcTok.GetNextToken();
        String upCmdCartridge = srcTok.GetNextToken();
        String upCmdCartridgeStatus = srcTok.GetNextToken();
        String upCmdAutoMode = srcTok.GetNextToken();
        int reg10 = -1, reg12 = -1, reg13 = -1, reg11 = -1, reg1B = -1, reg1C = -1, reg1D = -1;

        if (CDadosCarregados.m_cipherlabScanInterface == null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected to scanner!", "1.1301", act.actionId);
        }
        else
        {
            if (upCmdPlusTime.length() > 0)
            {
                reg10 = CUtil.StringToInt(CalculaExpressaoNum(upCmdPlusTime, tempVars));
            }
            if (upCmdPlusCursor.length() > 0)
            {
                reg12 = CUtil.StringToInt(CalculaExpressaoNum(upCmdPlusCursor, tempVars));
            }
            if (upCmdPlusEOS.length() > 0)
            {
                reg13 = CUtil.StringToInt(CalculaExpressaoNum(upCmdPlusEOS, tempVars));
            }
            if (upCmdPlusBeep.length() > 0)
            {
                reg11 = CUtil.StringToInt(CalculaExpressaoNum(upCmdPlusBeep, tempVars));
            }
            if (upCmdCartridge.length() > 0)
            {
                reg1B = CUtil.StringToInt(CalculaExpressaoNum(upCmdCartridge, tempVars));
            }
            if (upCmdCartridgeStatus.length() > 0)
            {
                reg1C = CUtil.StringToInt(CalculaExpressaoNum(upCmdCartridgeStatus, tempVars));
            }
            if (upCmdAutoMode.length() > 0)
            {
                reg1D = CUtil.StringToInt(CalculaExpressaoNum(upCmdAutoMode, tempVars));
            }

            int errorCode = CDadosCarregados.m_cipherlabScanInterface.SetScannerPreferences(
                    reg10, reg12, reg13, reg11, reg1B, reg1C, reg1D);
            if (errorCode != 0)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -905, "Error configuring scanner!\r\n" + CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1302", act.actionId);
            }
            else
            {
                CDadosCarregados.ClearError(getErrorState(tempVars));
            }
        }
    }

    
    void drawText(ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);
        String upCmd0 = srcTok.GetNextToken();
        String upCmd1 = srcTok.GetNextToken();
        String upCmd2 = srcTok.GetNextToken();
        String upCmd3 = srcTok.GetNextToken();
        String upCmd4 = srcTok.GetNextToken();
        String upCmd5 = srcTok.GetNextToken();

        String sRefSignature = CUtil.ExtractBetween("CTRL(", upCmd0, ")");
        final int x1 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(upCmd1, tempVars)), 1);
        final int y1 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(upCmd2, tempVars)), 2);
        final int x2 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(upCmd3, tempVars)), 1);
        final int y2 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(upCmd4, tempVars)), 2);
        final String text = CalculaExpressaoStr(upCmd5, tempVars);

        final CMySignature signature = (CMySignature)containerItems.findControlByKeyAndType(CUtil.StringToInt(sRefSignature), 7);
        if (signature == null)
            return;

        CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
        @Override
        public void MyRun()
        {
            signature.DrawText(text, x1, y1, x2, y2);
        }
    });
    }

    
    void makePurchase(ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

        String upCmdProdName = srcTok.GetNextToken();
        String upCmdTrxType = srcTok.GetNextToken();
        String upCmdTrxId = srcTok.GetNextToken();
        String upCmdTrxDate = srcTok.GetNextToken();
        String upCmdPrice = srcTok.GetNextToken();

        String prodName = CalculaExpressaoStr(upCmdProdName, tempVars);

            if (CDadosCarregados.m_inAppPurchase == null)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -13, "InApp Purchases not initialized!\r\nCall Initialize() first.", "1.2980", act.actionId);
            }
            else
            {
                IntP trxType = new IntP(0);
                StringP trxId = new StringP("");
                StringP trxDate = new StringP("");
                IntP purchasePrice = new IntP(0);

                int ret = CDadosCarregados.m_inAppPurchase.MakePurchase(CMyFormDlg.this,
                        prodName, trxType, trxId, trxDate, purchasePrice);
                CMyFormDlg.this.SetTarget(upCmdTrxType, CUtil.IntToString(trxType.value), true, false, tempVars);

                if (ret != 0)
                {
                    CDadosCarregados.setError(getErrorState(tempVars), ret, CDadosCarregados.m_inAppPurchase.GetLastErrorMsg(), "1.2981", act.actionId);
                }
                else
                {
                    CMyFormDlg.this.SetTarget(upCmdTrxId, trxId.m_str, true, true, tempVars);
                    CMyFormDlg.this.SetTarget(upCmdTrxDate, trxDate.m_str, true, true, tempVars);
                    CMyFormDlg.this.SetTarget(upCmdPrice, CUtil.IntToString(purchasePrice.value), true, false, tempVars);

                    CDadosCarregados.ClearError(getErrorState(tempVars));
                }
            }
    }


    void scanNordicId(final ActionParametersType act, TempVars tempVars)
    {
        boolean stillOn;

        if (CDadosCarregados.m_nordicIDScanInterface != null)
        {
            CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

            String upCmdTagData = srcTok.GetNextToken();
            String upCmdTagCount = srcTok.GetNextToken();

            String upCmdSymbology = srcTok.GetNextToken();
            String upCmdWaitFor = srcTok.GetNextToken();

            int s0 = CUtil.StringToInt(CalculaExpressaoNum(upCmdSymbology, tempVars));
            int s1 = CUtil.StringToInt(CalculaExpressaoNum(upCmdWaitFor, tempVars));
            
            if (s1 == 1) stillOn = true; else stillOn = false;

            StringP data = new StringP("");
            IntP tagCount = new IntP(0);
            int ret = CDadosCarregados.m_nordicIDScanInterface.ReadTags(s0, stillOn, data, tagCount);

            if (ret != 0)
            {
                CDadosCarregados.setError(getErrorState(tempVars), ret, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg,
                                        "1.1409", act.actionId);
            }
            else
            {
                SetTarget(upCmdTagData, data.m_str, true, true, tempVars);
                SetTarget(upCmdTagCount, CUtil.IntToString(tagCount.value), true, false, tempVars);

                CDadosCarregados.ClearError(getErrorState(tempVars));
            }

        }
        else
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1963", act.actionId);
        }
    }


    void readRfidTag2(ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

        if (CDadosCarregados.m_rfidDevice > 0)
        {
            readRfidTags(act, tempVars);
        }
        else
        {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2475", act.actionId);
        }
    }

    void speakText(ActionParametersType act, TempVars tempVars)
    {
        String text;
        boolean spell = false;
        boolean useSpellExceptions = false;
        boolean flushQueue = false;
        boolean waitForEnd = false;

        if (!CDadosCarregados.m_useTTS)
        {
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        String separator = CDadosCarregados.SEP_ACTION_PARAM;
        CMyToken srcTok = new CMyToken(getActionParams(act), separator);
        String upCmdText = srcTok.GetNextToken();
        String upCmdSpell = srcTok.GetNextToken();
        String upCmdUseExceptions = srcTok.GetNextToken();
        String upCmdFlush = srcTok.GetNextToken();
        String upCmdWaitEnd = srcTok.GetNextToken();

        if (CUtil.StringToInt(CalculaExpressaoNum(upCmdSpell, tempVars)) == 1) spell = true;
        if (CUtil.StringToInt(CalculaExpressaoNum(upCmdUseExceptions, tempVars)) == 1) useSpellExceptions = true;
        if (CUtil.StringToInt(CalculaExpressaoNum(upCmdFlush, tempVars)) == 1) flushQueue = true;
        if (CUtil.StringToInt(CalculaExpressaoNum(upCmdWaitEnd, tempVars)) == 1) waitForEnd = true;

        text = CalculaExpressaoStr(upCmdText, tempVars);

        if (!spell) useSpellExceptions = false;
        if (!flushQueue) waitForEnd = false;

        srcTok = new CMyToken(getActionParams(act), separator);
        srcTok.GetNextToken();
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand = "\"" + text + "\"";
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand += separator + srcTok.GetNextToken();
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand += separator + srcTok.GetNextToken();
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand += separator + srcTok.GetNextToken();
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand += separator + srcTok.GetNextToken();

        if (useSpellExceptions)
        {
            if (CDadosCarregados.m_ASR_TTS.spellExceptionWords != null &&
                CDadosCarregados.m_ASR_TTS.spellExceptionReplacements != null)
            {
                text = text.toLowerCase();

                // First mark every exception word, then swap the marked words for their normal-speech replacement
                for (int i = 0; i < CDadosCarregados.m_ASR_TTS.spellExceptionCount; i++)
                {
                    String word = CDadosCarregados.m_ASR_TTS.spellExceptionWords[i];
                    String replacement = CDadosCarregados.m_ASR_TTS.spellExceptionReplacements[i];
                    if (!word.equals(""))
                    {
                        if (!replacement.equals(""))
                        {
                            word = word.toLowerCase();
                            replacement = replacement.toLowerCase();

                            text = text.replace(word, 
                                    "\u0002" + word + "\u0003");
                        }
                    }
                }

                for (int i = 0; i < CDadosCarregados.m_ASR_TTS.spellExceptionCount; i++)
                {
                    String word = CDadosCarregados.m_ASR_TTS.spellExceptionWords[i];
                    String replacement = CDadosCarregados.m_ASR_TTS.spellExceptionReplacements[i];
                    if (!word.equals(""))
                    {
                        if (!replacement.equals(""))
                        {
                            word = word.toLowerCase();
                            replacement = replacement.toLowerCase();

                            text = text.replace("\u0002" + word + "\u0003",
                            		"\u001b" + "\\tn=normal\\" + replacement +
                            		"\u001b" + "\\tn=spell\\");
                        }
                    }
                }
            }
        }

        if (CDadosCarregados.m_ASR_TTS.markersEnabled && CDadosCarregados.m_ASR_TTS.markersSupported)
        {
            if (!text.endsWith("\\") &&
                CUtil.StringRight(text, 3).indexOf(27) < 0)
            {
                char markChar = 27;
                String markStr = "" + markChar + "\\Mrk=0\\";
                text = CUtil.StringLeft(text, text.length() - 1) +
                		markStr + CUtil.StringRight(text, 1);
            }
        }

        if (spell)
        {
        	char spellChar = 27;
            String spellStr = "" + spellChar + "\\tn=spell\\" +
            		text + spellChar + "\\tn=normal\\";
            text = spellStr;
        }

        String errorMsg = CDadosCarregados.m_ASR_TTS.speak(text, flushQueue);
        if (!errorMsg.equals(""))
        {
            CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, errorMsg, "1.344;" + CDadosCarregados.m_ASR_TTS.errorSource, act.actionId);
        }
        else
        {
            if (waitForEnd) CUtil.WaitForSpeechEnd();
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }

    
    void configureSymbologies(final ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

        String strCmd = srcTok.GetNextToken();
        int cmd = CUtil.StringToInt(CalculaExpressaoNum(strCmd, tempVars));

        if (CDadosCarregados.m_cipherlabScanInterface == null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected to scanner!", "1.1323", act.actionId);
        }
        else
        {
            int errorCode = CDadosCarregados.m_cipherlabScanInterface.SetSymbologyOptions(cmd, srcTok, tempVars, CMyFormDlg.this);
            if (errorCode != 0)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -905, "Error configuring scanner!\r\n" + CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1325", act.actionId);
            }
            else
            {
                CDadosCarregados.ClearError(getErrorState(tempVars));
            }
        }
    }
    

    boolean executeTableQuery(int t, ActionParametersType act, TempVars tempVars)
    {
        boolean done;
        String query;
        String queryWhere;
        String queryOrderBy;

        String queryBody = loadedTables[t].sqlText;

        if (loadedTables[t].versionText.equals("2.4"))
        {
            StringP queryBodyHelper = new StringP(queryBody);
            loadedTables[t].filePath = expressionParser.parseExpression(loadedTables[t].filterText, queryBodyHelper, loadedTables[t].enabled, loadedTables[t].modified, loadedTables[t].title, tempVars);
            loadedTables[t].fileName = expressionParser.parseExpression(loadedTables[t].tableName, queryBodyHelper, loadedTables[t].enabled, loadedTables[t].modified, loadedTables[t].title, tempVars);
            queryBody = queryBodyHelper.m_str;
            String sTrimLeft = CUtil.TrimLeft(loadedTables[t].filePath);
            if (CUtil.StringLeft(sTrimLeft, "ORDER BY".length()).equalsIgnoreCase("ORDER BY"))
            {
                loadedTables[t].filePath = " 1=1 " + loadedTables[t].filePath;
            }
            else if (CUtil.StringLeft(sTrimLeft, "GROUP BY".length()).equalsIgnoreCase("GROUP BY"))
            {
                loadedTables[t].filePath = " 1=1 " + loadedTables[t].filePath;
            }
            else if (CUtil.StringLeft(sTrimLeft, "ORDER  BY".length()).equalsIgnoreCase("ORDER  BY"))
            {
                loadedTables[t].filePath = " 1=1 " + loadedTables[t].filePath;
            }
            else if (CUtil.StringLeft(sTrimLeft, "GROUP  BY".length()).equalsIgnoreCase("GROUP  BY"))
            {
                loadedTables[t].filePath = " 1=1 " + loadedTables[t].filePath;
            }
        }
        else
        {
            StringP queryBodyHelper = new StringP(queryBody);
            loadedTables[t].filePath = expressionParser.evalString(loadedTables[t].filterText, null, 1, 1, queryBodyHelper, loadedTables[t].enabled, loadedTables[t].modified, "", null, 0, null, 0);
            loadedTables[t].fileName = CalculaExpressaoStr(loadedTables[t].tableName, null);
            queryBody = queryBodyHelper.m_str;
        }

        query = queryBody;
        queryWhere = loadedTables[t].filePath;
        queryOrderBy = loadedTables[t].fileName;

        if (!queryWhere.equals(""))
        {
            query += " Where " + queryWhere;
        }

        if (!queryOrderBy.equals(""))
        {
            query += " Order By " + queryOrderBy;
        }

        if (!loadedTables[t].isLoaded)
        {
            if (loadedTables[t].dbType == CDadosCarregados.DBType.SQLITE)
            {
                if (!CDadosCarregados.isDatabaseAttached(loadedTables[t].database))
                {
                    String errorMsg = CDadosCarregados.attachDatabase(
                            loadedTables[t].database, loadedTables[t].hint,
                            loadedTables[t].password);
                    if (!errorMsg.equals(""))
                    {
                        CDadosCarregados.setError(getErrorState(tempVars), -101,
                                "Error executing query on table! "
                                + "Unable to connect to SQLite database!\r\n" + errorMsg,
                                "1.1177", CMyFormDlg.getActionCode(act));
                        return false;
                    }
                }
            }
            
            if (loadedTables[t].recordset.handle != null)
            {
                ((CDataBaseRecordset)loadedTables[t].recordset.handle).FreeMemory();
                loadedTables[t].recordset.handle = null;
            }
            loadedTables[t].hasData = false;

            CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
            done = rs.Execute(query);
            if (!done)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -103,
                        "Error executing query on table!\r\n" + rs.m_errorMsg + "\r\n" + query,
                        "1.1178", CMyFormDlg.getActionCode(act));
                rs.FreeMemory();
                return false;
            }
            else
            {
                if (tempVars.recordCount == null)
                	tempVars.recordCount = new IntP(0);
                tempVars.recordCount.value = rs.GetRecordCount();

                loadedTables[t].recordset.isEof = loadedTables[t].isLoaded;

                if (rs.GetRecordCount() > 0)
                {
                    loadedTables[t].recordset.handle = rs;
                }

                loadedTables[t].recordset.rowCount = rs.GetRecordCount();
                loadedTables[t].recordset.columnCount = rs.GetColumnCount();
                loadedTables[t].recordset.position = -1;

                loadedTables[t].hasData = true;

                return true;
            }
        }
        else
        {
            if (loadedTables[t].recordset.handle != null)
            {
                loadedTables[t].recordset.handle = null;
            }

            loadedTables[t].hasData = false;

            StringP errorMsg = new StringP("");
            int sqlHandle = -1;
            IntP connectionHandle = new IntP(0);
            StringP connectionString = new StringP("");

            int connectResult = CDadosCarregados.m_myODBC.connectClient(connectionHandle,
            		loadedTables[t].commParameters, loadedTables[t].dbType, loadedTables[t].query,
            		loadedTables[t].database, loadedTables[t].user, loadedTables[t].password,
            		CUtil.StringToInt(loadedTables[t].label), loadedTables[t].caption, loadedTables[t].rowLimit,
            		loadedTables[t].keyField, loadedTables[t].readOnly, loadedTables[t].visible,
            		connectionString, CDadosCarregados.m_preventSQLInjectionOnline);

            sqlHandle = connectionHandle.value;

            if (connectResult != 0)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -201,
                		"Error executing query on table! "
                			+ "Unable to connect to remote database!\r\n" + connectionString.m_str,
                        "1.1179", CMyFormDlg.getActionCode(act));
            }
            else
            {
                int e = CDadosCarregados.m_myODBC.executeCommand(sqlHandle, query);
                if (e < 0)
                {
                    CDadosCarregados.m_myODBC.getLastErrorMessage(sqlHandle, errorMsg);
                    CDadosCarregados.m_myODBC.disconnectClient(sqlHandle);
                    CDadosCarregados.setError(getErrorState(tempVars), -201,
                            "Error connecting to remote database!\r\n" + errorMsg.m_str + "\r\n" + query,
                            "1.1587", CMyFormDlg.getActionCode(act));
                }
                else if (e > 0)
                {
                    CDadosCarregados.m_myODBC.getLastErrorMessage(sqlHandle, errorMsg);
                    CDadosCarregados.m_myODBC.disconnectClient(sqlHandle);
                    CDadosCarregados.setError(getErrorState(tempVars), -202,
                            "Error executing query on table! "
                    		+ "Error executing an SQL query in a remote database!\r\n" + errorMsg.m_str + "\r\n" + query,
                            "1.1180", CMyFormDlg.getActionCode(act));
                }
                else
                {
                    if (tempVars.recordCount == null)
                    	tempVars.recordCount = new IntP(0);
                    tempVars.recordCount.value = CDadosCarregados.m_myODBC.getRecordCount(sqlHandle);

                    loadedTables[t].recordset.isEof = loadedTables[t].isLoaded;

                    if (CDadosCarregados.m_myODBC.getRecordCount(sqlHandle) > 0)
                    {
                        loadedTables[t].recordset.handle = CDadosCarregados.m_myODBC.getConnection(sqlHandle).getRows();
                    }

                    loadedTables[t].recordset.rowCount = CDadosCarregados.m_myODBC.getRecordCount(sqlHandle);
                    loadedTables[t].recordset.columnCount = CDadosCarregados.m_myODBC.getColumnCount(sqlHandle);
                    loadedTables[t].recordset.position = -1;

                    loadedTables[t].hasData = true;

                    CDadosCarregados.m_myODBC.disconnectClient(sqlHandle);

                    return true;
                }
            }
        }
        return false;
    }


    void CMyFormDlg_eButton_InAppPurchaseCancelClick(final ActionParametersType act, TempVars tempVars)
    {
        if (CDadosCarregados.m_inAppPurchase != null)
        {
            CDadosCarregados.m_inAppPurchase.Uninitialize();
            CDadosCarregados.m_inAppPurchase = null;
        }
    }
    void connectNordicIdBarcode( ActionParametersType apt, TempVars tv )
    {

        // Destroy the previous NordicID scan instance
        CNordicIDNUR apiNordic = CDadosCarregados.m_nordicIDScanInterface;

        if ( apiNordic != null )
        {
            apiNordic.Disconnect(CNordicIDNUR.NoridcIDNUR_EngineType.BARCODE);
            CDadosCarregados.m_nordicIDScanInterface = null;
        }


        // The shared NUR instance is reused when one exists; a new one is created only when it is
        // null.
        apiNordic = CDadosCarregados.m_nordicIDNUR;

        if ( apiNordic == null )
            apiNordic = new CNordicIDNUR();


        // The version check comes after the old scanner is dropped, so on older devices this call
        // always ends with no scanner connected.
        if ( Build.VERSION.SDK_INT < 21 )
        {
            CDadosCarregados.setError( getErrorState(tv), -1, "NordicID NUR Api requires Android 21 or higher!", "1.2552", apt.actionId );
            return;
        }


        int res = apiNordic.Connect( CDadosCarregados.m_firstForm, CNordicIDNUR.NoridcIDNUR_EngineType.BARCODE, 0, "", 0 );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, apiNordic.m_lastErrorMsg, "1.2008", apt.actionId );
            return;
        }

        // The barcode device code is set only after a successful Connect.
        CDadosCarregados.m_barcodeDevice = 17;
        CDadosCarregados.m_nordicIDScanInterface = apiNordic;

        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void rfidOperation( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );


        // Only a positive device code counts as connected; any other value is reset to 0 and -912
        // is reported.
        if ( CDadosCarregados.m_rfidDevice > 0 )
            killRfidTag( apt, tv );
        else
        {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError( getErrorState(tv), -912, "Not connected!", "1.2474", apt.actionId );
        }
    }


    void checkTtsValues( ActionParametersType apt, TempVars tv )
    {
        // With TTS turned off, the check passes without looking at the parameters.
        if ( !CDadosCarregados.m_useTTS )
        {
            CDadosCarregados.ClearError( getErrorState(tv) );
            return;
        }

        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );
        String langCode = tkPar.GetNextToken();
        String ttsEngine = tkPar.GetNextToken();

        String strError;


        // Check language
        if ( !langCode.equals("") )
        {
            String strLangCode = CalculaExpressaoNum( langCode, tv );

            strError = CDadosCarregados.m_ASR_TTS.checkLanguage( CUtil.StringToInt(strLangCode) );

            if ( !strError.equals("") )
            {
                // The location joins this call's code with the engine's own location, separated by
                // ";".
                CDadosCarregados.setError( getErrorState(tv), CDadosCarregados.m_ASR_TTS.errorCode, strError, "1.345;" + CDadosCarregados.m_ASR_TTS.errorSource, apt.actionId );
                return;
            }
        }


        // Check TTS engine
        if ( !ttsEngine.equals("") )
        {
            String strTtsEngineId = CalculaExpressaoNum( ttsEngine, tv );

            strError = CDadosCarregados.m_ASR_TTS.checkTtsEngine( CUtil.StringToInt(strTtsEngineId) );

            if ( !strError.equals("") )
            {
                CDadosCarregados.setError( getErrorState(tv), CDadosCarregados.m_ASR_TTS.errorCode, strError, "1.346;" + CDadosCarregados.m_ASR_TTS.errorSource, apt.actionId );
                return;
            }
        }

        // Clear error
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void describeAsrOptions( ActionParametersType apt, TempVars tv )
    {
        String opcoes = "";
        String optionTypeDesc;
        int qtdOptions = 0;

        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcOptionsDesc = tkPar.GetNextToken();     // Should be a string variable
        String vcTotal = tkPar.GetNextToken();
        String optionSeparator = tkPar.GetNextToken();


        // Calculate the command separator
        optionSeparator = CUtil.UnescapeString( CalculaExpressaoStr( optionSeparator, tv ) );
        // An empty separator would make the leading-separator strip below meaningless, so it
        // defaults to "\r".
        if ( optionSeparator.equals("") )
            optionSeparator = "\r";


        // Run the voice commands
        for ( int a=0; a < CDadosCarregados.m_ASR_TTS.optionCount; a++ )
        {
            optionTypeDesc = "";

            // Only numbersLetters values above 1 produce a type description; 2 to 5 are number
            // ranges, and 6 and 7 are character or alias sets.
            if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLetters > 1 )
            {
                if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLettersRepeat > 0 )
                    optionTypeDesc += "Repeat(";

                if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLetters == 2 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].decimalSeparator )
                        optionTypeDesc += ("0..9 " + CDadosCarregados.m_ASR_TTS.spokenDecimal + " 0..9");
                    else  optionTypeDesc += ("0..9");
                }
                else if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLetters == 3 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].decimalSeparator )
                        optionTypeDesc += ("0..19 " + CDadosCarregados.m_ASR_TTS.spokenDecimal + " 0..19");
                    else  optionTypeDesc += ("0..19");
                }
                else if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLetters == 4 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].decimalSeparator )
                        optionTypeDesc += ("0..99 " + CDadosCarregados.m_ASR_TTS.spokenDecimal + " 0..99");
                    else  optionTypeDesc += ("0..99");
                }
                else if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLetters == 5 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].decimalSeparator )
                        optionTypeDesc += ("0..999 " + CDadosCarregados.m_ASR_TTS.spokenDecimal + " 0..999");
                    else  optionTypeDesc += ("0..999");
                }
                else if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLetters == 6 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].charsAllias == 1 )
                        optionTypeDesc += ("chars");
                    else if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].charsAllias == 2 )
                        optionTypeDesc += ("allias");
                    else  optionTypeDesc += ("chars"+"/"+"allias");
                }
                else if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLetters == 7 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].charsAllias == 1 )
                        optionTypeDesc += ("chars" + "/" + "0..9");
                    else if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].charsAllias == 2 )
                        optionTypeDesc += ("allias" + "/" + "0..9");
                    else  optionTypeDesc += ("chars" + "/" + "allias" + "/" + "0..9");
                }

                // This closes the "Repeat(" opened above; for example, numbersLetters 2 with min 1
                // and max 3 gives "Repeat(0..9, 1, 3)".
                if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLettersRepeat > 0 )
                    optionTypeDesc += (", " + CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLettersMinRepeat + ", " + CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLettersMaxRepeat + ")");

                // The terminator word is added after the closing parenthesis.
                if ( CDadosCarregados.m_ASR_TTS.pendingOptions[a].numbersLettersTerminator )
                    optionTypeDesc  += ( " " + CDadosCarregados.m_ASR_TTS.terminatorText );
            }

            if ( !CDadosCarregados.m_ASR_TTS.pendingOptions[a].word.equals("") )
            {
                if ( optionTypeDesc.equals("") )
                    opcoes += (optionSeparator + CDadosCarregados.m_ASR_TTS.pendingOptions[a].word);
                else
                    opcoes += (optionSeparator + CDadosCarregados.m_ASR_TTS.pendingOptions[a].word + " " + optionTypeDesc);

                qtdOptions++;
            }
            else if ( !optionTypeDesc.equals("") )
            {
                opcoes += (optionSeparator + optionTypeDesc);

                qtdOptions++;
            }
        }


        // Remove first separator (if needed)
        if ( optionSeparator.equals( CUtil.StringLeft( opcoes, optionSeparator.length() ) ) )
            opcoes = CUtil.StringMid( opcoes, optionSeparator.length() );


        // Save return
        SetTarget( vcOptionsDesc, opcoes, true, true, tv );

        SetTarget( vcTotal, CUtil.IntToString( qtdOptions ), true, false, tv );


        // Clear error
        CDadosCarregados.ClearError( getErrorState(tv) );
    }



    /**
     * The old API is disconnected, with errors ignored, and cleared before the new file is loaded,
     * so any failure below leaves no external scanner connected.
     */
    boolean connectExternalScanner( ActionParametersType apt, TempVars tv, String fileName, String externalApiAddonClassName, String externalApiAddonParam )
    {
        // Destroy old API, if there is one
        if ( CDadosCarregados.m_externalScannerAPI != null )
        {
            try {
                CDadosCarregados.m_externalScannerAPI.Disconnect( CDadosCarregados.m_topForm, "" );
            }
            catch ( Exception e ) {}

            CDadosCarregados.m_externalScannerAPI = null;
        }


        // Load the file to memory
        try {
            KJarManager.loadJar( CDadosCarregados.m_topForm, fileName );
        }
        catch ( Exception e )
        {
            CDadosCarregados.setError(getErrorState(tv), -1, "Error loading file!\r\n" + CUtil.ExceptionMessage(e), "1.2416", apt.actionId );
            return false;
        }


        // Reflection: call Method
        try
        {
            KJarExternalEvents kJarExtEvent = new KJarExternalEvents();
            ObjectP classType = new ObjectP( null );

            // This call fills classType, and that value becomes the last parameter type in the
            // Connect lookup below, so it must run before invokeMethod.
            Object kExternEvents = KJarManager.CreateKExternalInterface( CDadosCarregados.m_topForm, fileName, KExternalEventsInterfaceI.class, kJarExtEvent, classType );


            Object obj = KJarManager.loadInstance( CDadosCarregados.m_topForm, fileName, externalApiAddonClassName );


            if ( obj != null )
            {
                KExternalScannerAPI.ConnectionType connectionType = KExternalScannerAPI.ConnectionType.INTERNAL;

                KJarManager.invokeMethod( obj, "Connect",
                        new Object[]{new KJarContext(CDadosCarregados.m_topForm, fileName), CDadosCarregados.m_topForm, connectionType, "", externalApiAddonParam, kExternEvents },
                        new Class[]{Context.class, Activity.class, KExternalScannerAPI.ConnectionType.class, String.class, String.class, (Class<?>) classType.value }, null
                );


                // The globals are set only after Connect returns without throwing, so a failed
                // connect never leaves a half-registered API.
                CDadosCarregados.m_externalScannerAPI = (KExternalScannerAPI)obj;
                CDadosCarregados.m_externalScannerEvents = kJarExtEvent;
                CDadosCarregados.m_externalScannerJarFilePath = fileName;
            }
            else
            {
                // The file is unloaded on every failure path, and unload errors are ignored so
                // that the error reported is the one that caused the failure.
                try
                {
                    KJarManager.unloadJar( CDadosCarregados.m_topForm, fileName );
                }
                catch ( Exception e ) {}

                CDadosCarregados.setError( getErrorState(tv), -1, "Error connecting to RFID reader!\r\nUnable to instantiate class.", "1.2417", apt.actionId );
                return false;
            }
        }
        catch ( KExternalScannerAPIException e )
        {
            try
            {
                KJarManager.unloadJar( CDadosCarregados.m_topForm, fileName );
            }
            catch ( Exception sEx ) {}

            CDadosCarregados.setError( getErrorState(tv), -1, "Error connecting to scanner!\r\n" + CUtil.ExceptionMessage(e), "1.2418", apt.actionId );
            return false;
        }
        catch ( Exception e )
        {
            try
            {
                KJarManager.unloadJar( CDadosCarregados.m_topForm, fileName );
            }
            catch ( Exception sEx ) {}

            // The cause is appended because reflective calls usually wrap the real failure.
            String strCause = (e.getCause() != null) ? "\r\n" + e.getCause().toString() : "";

            CDadosCarregados.setError( getErrorState(tv), -1, "Error executing method in file!\r\n" + CUtil.ExceptionMessage(e) + strCause, "1.2419", apt.actionId );
            return false;
        }
        catch ( Error e )
        {
            try
            {
                KJarManager.unloadJar( CDadosCarregados.m_topForm, fileName );
            }
            catch ( Exception sEx ) {}

            String strCause = (e.getCause() != null) ? "\r\n" + e.getCause().toString() : "";

            CDadosCarregados.setError( getErrorState(tv), -1, "Error executing method in file!\r\n" + CUtil.ExceptionMessage(e) + strCause, "1.2420", apt.actionId );
            return false;
        }


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
        return true;
    }



    void disableExternalScanner( ActionParametersType apt, TempVars tv )
    {
        // Without a connected external API, -912 is reported and nothing is called.
        if ( CDadosCarregados.m_externalScannerAPI == null )
        {
            CDadosCarregados.setError(getErrorState(tv), -912, "Not connected!", "1.2426", apt.actionId );
            return;
        }


        // Disable the scanner
        try
        {
            CDadosCarregados.m_externalScannerAPI.SetEnabled( CDadosCarregados.m_topForm, false, "" );
        }
        catch ( KExternalScannerAPIException e )
        {
            CDadosCarregados.setError(getErrorState(tv), -1, "Error disabling scanner!\r\n" + CUtil.ExceptionMessage(e), "1.2427", apt.actionId );
            return;
        }
        catch ( Exception e )
        {
            String strCause = (e.getCause() != null) ? "\r\n" + e.getCause().toString() : "";

            CDadosCarregados.setError( getErrorState(tv), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + strCause, "1.2428", apt.actionId );
            return;
        }


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void cortexScanBarcode( ActionParametersType apt, TempVars tv )
    {
        if ( CDadosCarregados.m_cortexScanInterface == null )
        {
            CDadosCarregados.setError(getErrorState(tv), -912, "Cortex scanner API not initialized!", "1.2906", apt.actionId );
            return;
        }


        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcData = tkPar.GetNextToken();
        String vcDataType = tkPar.GetNextToken();
        String strTimeout = tkPar.GetNextToken();


        // Calculate expressions
        int timeout = CUtil.StringToInt( CalculaExpressaoNum(strTimeout, tv) );


        // Run command
        StringP data = new StringP("");
        // The data type starts at "0"; dataTypeByScanner tells SetTarget whether the scanner
        // supplied the type.
        StringP dataType = new StringP("0");
        BooleanP dataTypeByScanner = new BooleanP(false);


        int res = CDadosCarregados.m_cortexScanInterface.ScanBarcode( data, dataType, dataTypeByScanner, timeout );


        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2907", apt.actionId );
            return;
        }


        // Return values
        SetTarget( vcData, data.m_str, true, true, tv );
        SetTarget( vcDataType, dataType.m_str, true, dataTypeByScanner.value, tv );


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void initElrono( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String dfltScanType = tkPar.GetNextToken();


        // The default scan type is evaluated but not used
        dfltScanType = CalculaExpressaoStr( dfltScanType, tv );



        // Initialize the scan device
        int res = CDadosCarregados.m_elronoInterface.Initialize( CDadosCarregados.m_firstForm );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1421", apt.actionId );
            return;
        }

        // The barcode device code is set only after Initialize succeeds.
        CDadosCarregados.m_barcodeDevice = 2;


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void enableNordicScan( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcTargetData = tkPar.GetNextToken();
        String vcTargetType = tkPar.GetNextToken();


        if ( CDadosCarregados.m_nordicIDScanInterface == null )
        {
            CDadosCarregados.setError( getErrorState(tv), -912, "Scanner not connected!", "1.1959", apt.actionId );
            return;
        }

        // The target variable names are stored as given, without evaluation, before scanning is
        // enabled, so they are in place once scanning is on; they stay set if enabling fails.
        CDadosCarregados.m_nordicIDScanInterface.m_scanTargetData = vcTargetData;
        CDadosCarregados.m_nordicIDScanInterface.m_scanTargetType = vcTargetType;


        int res = CDadosCarregados.m_nordicIDScanInterface.Scan_SetEnabled( true );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.1407", apt.actionId );
            return;
        }


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void disableNordicScan( ActionParametersType apt, TempVars tv )
    {
        if ( CDadosCarregados.m_nordicIDScanInterface == null )
        {
            CDadosCarregados.setError( getErrorState(tv), -912, "Scanner not connected!", "1.1960", apt.actionId );
            return;
        }

        int res = CDadosCarregados.m_nordicIDScanInterface.Scan_SetEnabled( false );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.1408", apt.actionId );
            return;
        }


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void rfidSecondOperation( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );


        // Same connected rule as rfidOperation: a positive device code runs the read, and anything
        // else resets it to 0.
        if ( CDadosCarregados.m_rfidDevice > 0 )
            readRfidTag( apt, tv );
        else
        {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError( getErrorState(tv), -912, "Not connected!", "1.2482", apt.actionId );
        }
    }


    void rfidStartOperation( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );


        // Same connected rule: a positive device code starts the operation, and anything else
        // resets it to 0 with -912.
        if ( CDadosCarregados.m_rfidDevice > 0 )
            checkRfidConnected2( apt, tv );
        else
        {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError( getErrorState(tv), -912, "Not connected!", "1.2478", apt.actionId );
        }
    }


    void elronoRead( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcTargetData = tkPar.GetNextToken();
        String vcTargetScanStatus = tkPar.GetNextToken();
        String strTimeout = tkPar.GetNextToken();
        String strCanUserCancelScan = tkPar.GetNextToken();


        // Calculate expressions
        int timeout = CUtil.StringToInt( CalculaExpressaoNum(strTimeout, tv) );

        // Cancelling is allowed only when the expression evaluates to exactly 1.
        boolean canUserCancelScan = CUtil.StringToInt( CalculaExpressaoNum(strCanUserCancelScan, tv) ) == 1;


        // Run scan
        StringP dataRead = new StringP("");
        IntP scanStatus = new IntP(0);


        int res = CDadosCarregados.m_elronoInterface.scanBarcode( timeout, canUserCancelScan, dataRead, scanStatus );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1427", apt.actionId );
            return;
        }


        // Returns
        SetTarget(vcTargetData, dataRead.m_str, true, true, tv);

        SetTarget(vcTargetScanStatus, CUtil.IntToString(scanStatus.value), true, false, tv);


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void updateListCtrl( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcCtrl = tkPar.GetNextToken();
        String rowIndex = tkPar.GetNextToken();
        String cols = tkPar.GetNextToken();


        // Calculate ctrl index
        vcCtrl = CUtil.ExtractBetween( "CTRL(", vcCtrl, ")" );

        int ctrlId = CUtil.StringToInt( vcCtrl );


        // Calculate row index
        rowIndex = CalculaExpressaoNum( rowIndex, tv );

        int rowInd = CUtil.StringToInt( rowIndex );
        if ( rowInd < 0 )
            rowInd = 0;


        CMyListCtrl ctrl = null;

        // Looks in the list-control table first and falls back to a search of all controls by key;
        // containerItems must be set before this runs.
        for ( int a=0; a < containerItems.listCtrlCount; a++ )
        {
            if ( containerItems.listCtrls[a].m_controlBDKey == ctrlId )
            {
                ctrl = containerItems.listCtrls[a];
                break;
            }
        }

        if ( ctrl == null )
        {
            CKControl ctrl2 = containerItems.findControlByKey( ctrlId );

            if ( ctrl2 != null && ctrl2 instanceof CMyListCtrl )
            {
                ctrl = (CMyListCtrl)ctrl2;
            }
        }

        // An unknown control, or one with no columns, returns without touching the error state.
        if ( ctrl == null )
            return;


        // Nothing to do if control has no columns
        if ( ctrl.columnCount <= 0 )
        {
            return;
        }


        // Calculate row index
        if ( rowInd == 0 )
            rowInd = ctrl.getRowCount();
        else
            rowInd = rowInd-1;


        CMyToken tkCols = new CMyToken( cols, actionParamSubListSeparator );


        // Add the new row
        IntP rInd = new IntP(rowInd);
        // addRow may report the index it actually used in rInd, and the cell values below are
        // written to that index, not to rowInd.
        String msgErro = ctrl.addRow( rowInd, false, rInd );

        if ( !msgErro.equals("") )
        {
            // addRow failures are shown in a message box, not written to the error state.
            CUtil.MessageBox(msgErro, this );
            return;
        }


        // Put the cell values
        while ( tkCols.HasTokens() )
        {
            String vcCol = tkCols.GetNextToken();

            CMyToken colVal = new CMyToken( vcCol, actionParamSubListItemSeparator );

            // Column Idx
            String colIdxStr = colVal.GetNextToken();
            colIdxStr = CUtil.ExtractBetween( "COL_IND(", colIdxStr, ")" );
            int colIdx = CUtil.StringToInt( colIdxStr );

            // Cell Value
            String vcExpr = colVal.GetNextToken();
            String value = CalculaExpressaoStr( vcExpr, tv );

            // Set cell value
            ctrl.setCellValue(rInd.value, colIdx-1, value, false, false);
        }

        // refresh and set selection on the updated ListCtrl
        CMyListCtrl listCtrl;
        // ctrl is reassigned above, so the anonymous class can't capture it; this copy is assigned
        // once and can be captured.
        listCtrl = ctrl;
        MyRunnable runnableUpdateListCtrl = new MyRunnable() {
            @Override
            public void MyRun() {
                if (listCtrl.mainList != null)
                {
                    CMyListCtrlArrayAdapter listAdapter = (CMyListCtrlArrayAdapter) listCtrl.mainList.getAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
                listCtrl.setSelectedRow(listCtrl.GetSelectionMark(), true, false);
            }
        };
        // The adapter refresh and selection are posted through uiHandler because list views may
        // only be touched on the UI thread.
        CUtil.RunInUIThread(true, uiHandler, runnableUpdateListCtrl);
    }

    void loadVoiceProfile2( ActionParametersType apt, TempVars tv )
    {
        StringP strLanguage = new StringP("");
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String userName = tkPar.GetNextToken();
        String vcRetState = tkPar.GetNextToken();
        String vcTotal = tkPar.GetNextToken();
        String itemSeparator = tkPar.GetNextToken();


        // Calculate optional strings
        if ( CUtil.StringLeft( userName, 5 ).equalsIgnoreCase("VPRF(") )
            userName = CUtil.ExtractBetween( "VPRF(", userName, ")" );
        else
            userName = CalculaExpressaoStr( userName, tv );

        itemSeparator = CalculaExpressaoStr( itemSeparator, tv );
        itemSeparator = CUtil.UnescapeString( itemSeparator );
        if ( itemSeparator.equals("") )
            itemSeparator = "\r";


        // Load the voice profile
        String strError;
        int totalItens = 0;
        StringP itens = new StringP("");


        // Get the language
        CASR_TTS.GetLanguageInfo( CDadosCarregados.m_ASR_TTS.audioLevel, CDadosCarregados.m_ASR_TTS.audioSource, strLanguage, null );


        // The path is <project>\VoiceProfiles\<user>.<language>.KUD, so a user "user1" with
        // language string "X" reads user1.X.KUD; the separators are normalized for the device.
        String fileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" +
                                userName + "." + strLanguage.m_str + ".KUD");

        // Load text
        strError = CDadosCarregados.m_ASR_TTS.fetchTrainedWords( fileName, itens );

        if ( !strError.equals("") )
        {
            CDadosCarregados.setError( getErrorState(tv), CDadosCarregados.m_ASR_TTS.errorCode, strError, "1.419;" + CDadosCarregados.m_ASR_TTS.errorSource, apt.actionId );
            return;
        }


        // Trim
        itens.m_str = itens.m_str.trim();


        // Find out total number of itens
        int a = CUtil.CountOccurrences( itens.m_str, actionParamSubListSeparator );

        if ( a > 0 )
            totalItens = a+1;
        else if ( !itens.m_str.equals("") )
            totalItens = 1;


        // Solve the item separator
        itens.m_str = itens.m_str.replace( actionParamSubListSeparator, itemSeparator );

        // Save values
        SetTarget(vcRetState, itens.m_str, true, true, tv);

        SetTarget(vcTotal, CUtil.IntToString(totalItens), true, false, tv);


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }
	///////////////////////////////////////////////////////////////////////////////////////////////
//---------------------------------------------------------------------------
//---------------------------------------------------------------------
}
