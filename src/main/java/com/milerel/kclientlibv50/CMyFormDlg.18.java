package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Activity for one form. Each action handler reads its parameters from a token string split on the
 * action separator, then either sets or clears the error state for the action.
 */
public class CMyFormDlg extends Activity {

	final Handler uiHandler = new Handler();
	public int m_pageNumber;
	
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;	
	
	/**
	 * Content sizes per page, indexed by currentIndex, used as scroll limits.
	 */
	int[] widths;
	int[] heights;

	boolean stateFlag;
	int stateValue;

	// vertical / horizontal scrolling active on this form
	boolean allowPan;
	boolean allowZoom;

	boolean allowsClose;

	int currentIndex;
	
	/**
	 * Busy counter for the idle timeout; read and written under idleLock together with
	 * pendingRunnable2.
	 */
	volatile int idleCount;
	ReentrantLock idleLock;

	CMyFormDlg parentForm = null;
	CMyContainerItems containerItems = null;
	
	/**
	 * Sub-project prefix used when a variable is set without TempVars.
	 */
	String pendingText = "";
	
	// Runnables
	Runnable pendingRunnable2;
	MyRunnable pendingRunnable3;
	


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
			int result = CDadosCarregados.m_unitechScanInterface.SendCodes(opos, i2);
			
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
		String smt = CUtil.Concat("CTRL(", actionParams.GetNextToken(), ")");
		final int controlKey = CUtil.StringToInt(smt);

		// section index
		smt = CUtil.Concat("SEC_IND(", actionParams.GetNextToken(), ")");	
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
				// With no TempVars, pendingText stands in as the sub-project prefix.
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, pendingText);
			}
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "LVAR")) {
			a = CUtil.StringToInt(CUtil.StringMid(vname, 5, vname.length()-6));
			if (a<0 || a >= 100) return false;
			
			if (v != null) {
				// Passing this form instead of null makes the write go to a variable local to the
				// form.
				CDadosCarregados.SetVar(this, null, a, value, updateDb, altFormat, v.subProjectPrefix);
			} else {
				CDadosCarregados.SetVar(this, null, a, value, updateDb, altFormat, pendingText);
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
			a = getVariableId(vname, false, (v != null) ? v.subProjectPrefix : pendingText);

			if (a<0 || a >= 1000) return false; // not found
			
			if (v != null) {
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, v.subProjectPrefix);
			} else {
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, pendingText);
			}									
		} else if (CUtil.StringStartsWithCaseInsensitive(vname, "DYN_LVAR")) {

			vname = CalculaExpressaoStr(CUtil.StringMid(vname, 9, vname.length()-10), v);
			a = getVariableId(vname, true, (v != null) ? v.subProjectPrefix : pendingText);

			if (a<0 || a >= 100) return false; // not found
			
			if (v != null) {
				CDadosCarregados.SetVar(this, null, a, value, updateDb, altFormat, v.subProjectPrefix);
			} else {
				CDadosCarregados.SetVar(this, null, a, value, updateDb, altFormat, pendingText);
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
					CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, pendingText);
				}			   
			} else {
				CDadosCarregados.SetVar(null, null, a, value, updateDb, altFormat, sl);			    
			}
		} else {
			return false; // unknown target
		}
		
		return true;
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
			pendingRunnable2 = new Runnable() {
				public void run() {
					idleLock.lock();
					pendingRunnable2 = null;
					idleLock.unlock();
										
					DecrementIdle();
					CEventRunner callEvent = new CEventRunner(uiHandler, CMyFormDlg.this);
					// The idle event runs with its runner disabled, then fires event "S_(8)" on
					// this page; DecrementIdle runs before it.
					callEvent.enabled = false; 
					callEvent.RunEvent(m_pageNumber, -2, "S_(8)");
				}
			};
			uiHandler.postDelayed(pendingRunnable2, CDadosCarregados.m_idleTimeout);			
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
		if (pendingRunnable2 != null) {
			uiHandler.removeCallbacks(pendingRunnable2);
			pendingRunnable2 = null;
		}
		
		// Incremented even when nothing was pending, so that it pairs with the decrement in
		// StartIdle.
		idleCount++; // must happen always
		idleLock.unlock();
	}		
	

	
}
