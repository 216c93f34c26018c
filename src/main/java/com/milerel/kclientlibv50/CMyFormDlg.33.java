package com.milerel.kclientlibv50;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.security.ProviderInstaller;
import com.milerel.external.kclientv50.KExternalEventsHandler;
import java.util.ArrayList;

public class CMyFormDlg extends Activity  {
    public int m_pageNumber;

    CMyContainerItems containerItems = null;

    String pendingText = "";
    Object cachedObject;

    volatile int activityResultCode;
    volatile Intent pendingIntent;
    volatile boolean activityPending;

    int currentIndex;
    int[] widths;
    int[] heights;
    int designWidth, designHeight, leftMargin, bottomBarInset;
    boolean alternateLayout, formFlag, bottomBarHidden, fullScreen;
    boolean initialized, optionFlag;
    volatile boolean cancelled;
    boolean closing;
    boolean actionsReady;

    volatile TempVars tempVars;
    int retryCount;
    String errorText;
    volatile st_kalipso_error pendingError;

    boolean allowsSave, allowsScroll;
    Runnable[] pendingRunnables;
    ValueCallback<Uri[]> filePathCallback;
    CMyFormPresentation presentation;

    int[] mappedKeyCodes;
    int mappedKeyCount;
    KeyEvent lastKeyEvent;

    volatile boolean running;

    volatile MyRunnable formRunnable;

    MyRunnable pendingRunnable3;
    ValueCallback<Uri> fileChooserCallback;
    boolean asrEnabled;
    private BroadcastReceiver localBroadcastReceiver;
    private final BroadcastReceiver bluetoothReceiver;
    BroadcastReceiver connectionReceiver;

    MyRunnable cancelCallback;

    volatile Object dialogLock;
    volatile boolean busy2;
    volatile Object lock;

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
        if (requestCode == 2) {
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

        } else if ((requestCode == 5) || (requestCode == 6) || (requestCode == 7)) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 6) {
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
                else if (requestCode == 7) {
                    int fType = data.getIntExtra("m_type", 0);
                    String mask = data.getStringExtra("m_mask");
                    if (fType == 3) {
                        t = data.getStringExtra("m_dateVal");
                        if (! mask.equals(""))
                            if (! t.equals(""))
                                t = CUtil.formatDate(t, mask);
                    }
                    else if (fType == 4) {
                        t = data.getStringExtra("m_timeVal");
                        if (! mask.equals(""))
                            if (! t.equals(""))
                                t = CUtil.formatTime(t, mask);
                        }
                    else {
                        // Date, time and "000" are joined into one string. Without a mask the
                        // joined string is kept as is.
                        t = data.getStringExtra("m_dateVal") + data.getStringExtra("m_timeVal") + "000";
                        if (! mask.equals(""))
                            if (! t.equals(""))
                                t = CUtil.formatDateTime(t, mask);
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

        } else if (requestCode == 8) {
            if (resultCode == RESULT_OK) CDadosCarregados.m_cameraCaptureResult.set(1);
            else CDadosCarregados.m_cameraCaptureResult.set(-1);
        } else if (requestCode == 10) {
            CDadosCarregados.m_runProcessResult.set(resultCode);
            CDadosCarregados.m_runProcessResultIntent = data;
            CDadosCarregados.m_runProcessFinished = true;
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                CDadosCarregados.m_zxingResultData = data.getStringExtra("SCAN_RESULT");
                CDadosCarregados.m_zxingResultFormat = data.getStringExtra("SCAN_RESULT_FORMAT");
                CDadosCarregados.m_zxingResult = 1;
            } else if (resultCode == RESULT_CANCELED) {
                CDadosCarregados.m_zxingResult = -1;
            }
        } else if (requestCode == 12) {
            CDadosCarregados.m_makePhoneCallFinished = true;
        } else if (requestCode == 14) {
            // The else binds to the inner resultCode test, so a non-OK result still calls
            // RecognitionResults(null, null), but nothing at all happens when m_nativeASR is null.
            if (CDadosCarregados.m_nativeASR != null) if (resultCode == RESULT_OK)
                CDadosCarregados.m_nativeASR.RecognitionResults(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS), data.getFloatArrayExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES));
            else
                CDadosCarregados.m_nativeASR.RecognitionResults(null, null);
        } else if (requestCode == 15) {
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
        } else if (requestCode == 16) {
            CDadosCarregados.m_sendEmailFinished = 1;
        } else if (requestCode == 17) {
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
        } else if (requestCode == 18) {
            // The result code is ignored: cancelled is always set, and the waiter on lock is
            // woken.
            cancelled = true;
            synchronized (lock) {
                lock.notify();
            }
            return;
        } else if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                if (pendingRunnable3 != null) {
                    // The SMS text sits in errorText only while pendingRunnable3 runs, then it is
                    // cleared.
                    errorText = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    pendingRunnable3.MyRun();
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
        // event when allowsSave is set, and nothing while busy2 is set.
        if (busy2) return;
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
            System.runFinalizersOnExit(true);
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

        pendingText = topIntent.getStringExtra("SUB_PROJECT");
        if (pendingText == null) pendingText = "";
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
        if (pendingText.equals("")) {
            designWidth = CDadosCarregados.m_terminalWidthMainProject;
            designHeight = CDadosCarregados.m_terminalHeightMainProject;
            leftMargin = CDadosCarregados.m_terminalUpperBarHeightMainProject;
            bottomBarInset = CDadosCarregados.m_terminalLowerBarHeightMainProject;
        } else {
            CDataBaseRecordset preloadedPagesRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
            designWidth = CUtil.StringToInt(CUtil.GetProjectParam(preloadedPagesRecordset, "TER_TEDWDT", pendingText, null));
            designHeight = CUtil.StringToInt(CUtil.GetProjectParam(preloadedPagesRecordset, "TER_TEDHGT", pendingText, null));
            leftMargin = CUtil.StringToInt(CUtil.GetProjectParam(preloadedPagesRecordset, "TER_TEDUPB", pendingText, null));
            bottomBarInset = CUtil.StringToInt(CUtil.GetProjectParam(preloadedPagesRecordset, "TER_TEDLOB", pendingText, null));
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
            if (!actionsReady || bottomBarHidden) {        //Maximize the primary form in full screen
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
                    setUpForm();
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
                                        setUpForm();
                                    }
                                }
                            });
                }
            } else {
                setUpForm();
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
            handleKeyEvent(KeyMap.mapKeyCode(keyCode));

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
}
