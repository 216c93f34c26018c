/*
 * Wraps an AIDC barcode reader service behind calls that return integer status codes. Initialize
 * connects to the service and blocks for up to one second on the connection callback. That
 * callback creates the reader, registers this object as its read listener, turns the virtual wedge
 * off and leaves the scanner off and disabled. SetEnabled, getEnabledSymbologies,
 * setEnabledSymbologies and scanBarcode each return -912 while no reader exists. Decodes arrive in
 * barcodeRead, which either hands them to a waiting scanBarcode through shared scan fields or
 * forwards them to the top form. Uninitialize releases the reader, restores the wedge and
 * disconnects; a non-zero result is negative, and most failures leave text in m_lastErrorMsg.
 */
package com.milerel.kclientlibv50;

import android.content.Context;

import com.elrono.aidc.AidcManager;
import com.elrono.aidc.BarcodeReadEvent;
import com.elrono.aidc.BarcodeReadListener;
import com.elrono.aidc.BarcodeReader;
import com.elrono.aidc.BarcodeReaderException;
import com.elrono.aidc.SymbologyException;
import com.elrono.aidc.VirtualWedge;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the read listener of the reader it creates, so the same instance sends scanner
 * commands and receives the decodes they produce.
 */
public
class CElronoInterface
		implements BarcodeReadListener {
	/**
	 * Null until onConnect succeeds, and null again after Uninitialize or a failed connect; every
	 * command method checks it before use.
	 */
	private BarcodeReader barcodeReader;
	private VirtualWedge virtualWedge;
	/**
	 * Records whether the wedge was on when the connection was made, so Uninitialize turns it back
	 * on only in that case.
	 */
	private boolean wedgeWasEnabled = false;
	/**
	 * Holds the text of the most recent failure; it is overwritten by each failing call and never
	 * cleared on success.
	 */
	public String m_lastErrorMsg = "";
	/**
	 * Initialize waits on this lock and the connect callback notifies it.
	 */
	private final Object connectLock = new Object();
	/**
	 * Read after the wait rather than trusting the wake-up itself, so a notify that comes before
	 * the wait only costs the one-second timeout.
	 */
	private final AtomicBoolean connected = new AtomicBoolean(false);
	/**
	 * Target identifier sent with every decode that is forwarded to the top form while no
	 * scanBarcode call is waiting.
	 */
	public String m_scanTargetData = "";
	public String m_scanTargetType = "";
	/**
	 * True only while scanBarcode waits for a decode; barcodeRead uses it to choose between
	 * handing the decode over and forwarding it.
	 */
	private boolean scanning = false;
	/**
	 * Both scanLock and scanComplete are created anew by each scanBarcode call, so they stay null
	 * until the first scan.
	 */
	private Object scanLock = null;
	private AtomicBoolean scanComplete = null;
	/**
	 * Decoded text and generic type that barcodeRead writes for the waiting scanBarcode call.
	 */
	private String scanData = "";
	private int scanSymbologyType = 0;

	/**
	 * Releases any earlier session, then connects and waits at most 1000 ms for onConnect to
	 * report. Returns 0 once connected, and -908 when connectService throws or the wait ends
	 * without success; both failure paths clear the reader and the wedge.
	 */
	public
	int Initialize(Context appContext) {
		Uninitialize();
		// Reset before connecting so that a flag left true by an earlier session cannot make this
		// call report success.
		this.connected.set(false);
		try {
			// The reader is created inside this listener, once the service has bound, rather than
			// on the calling thread.
			AidcManager.connectService(appContext, new AidcManager.IServiceListener() {
				@Override
				public
				void onConnect() {
					try {
						barcodeReader = new BarcodeReader();
						barcodeReader.addBarcodeReadListener(CElronoInterface.this);
					} catch (BarcodeReaderException e) {
						m_lastErrorMsg = "Error creating BarcodeReader object!\r\n" + e.getErrorMessage();
						barcodeReader = null;
						// On failure the waiting Initialize is woken at once with connected still
						// false, so it returns -908 without waiting out the full second.
						synchronized (connectLock) {
							connectLock.notify();
						}
						return;
					} catch (Exception e) {
						m_lastErrorMsg = "Error creating BarcodeReader object!\r\n" + CUtil.ExceptionMessage(e);
						barcodeReader = null;
						synchronized (connectLock) {
							connectLock.notify();
						}
						return;
					}
					// Errors from the wedge are ignored and do not stop the connection from
					// completing.
					try {
						virtualWedge = new VirtualWedge();
						wedgeWasEnabled = virtualWedge.isEnabled();
						// The wedge is switched off only when it was on, and Uninitialize switches
						// it back on under the same condition.
						if (wedgeWasEnabled) {
							virtualWedge.setEnable(false);
						}
					} catch (Exception e) {
						//NOP
					}
					// Leaves the scanner off and disabled after connecting; SetEnabled and
					// scanBarcode change this later as needed.
					try {
						barcodeReader.setScannerOn(false);
					} catch (Exception e) {
						//NOP
					}
					try {
						barcodeReader.setScannerEnable(false);
					} catch (Exception e) {
						//NOP
					}
					// Set before the notify so that the woken thread sees success when it reads
					// the flag.
					connected.set(true);
					synchronized (connectLock) {
						connectLock.notify();
					}
				}

				// A service disconnect changes no state here, and the reader field keeps its
				// value.
				@Override
				public
				void onDisconnect() {
					//NOP
				}
			});
		} catch (Exception e) {
			// connectService threw on this thread, so everything is released and -908 is returned
			// with the exception text.
			Uninitialize();
			barcodeReader = null;
			virtualWedge = null;
			m_lastErrorMsg = CUtil.ExceptionMessage(e);
			return -908;
		}
		synchronized (connectLock) {
			try {
				// Waits at most one second; an early or spurious wake is harmless because the flag
				// decides the result.
				connectLock.wait(1000);
			} catch (Exception e) {
				//NOP
			}
			if (connected.get()) {
				return 0;    //EXIT PROC
			}
			// Reached on timeout or when the callback failed. The session is released and -908 is
			// returned, and no message is set beyond any that the callback or Uninitialize left.
			Uninitialize();
			barcodeReader = null;
			virtualWedge = null;
		}
		return -908;
	}

	/**
	 * Works through a local copy of the reader, so the null check and the call use the same
	 * object. Returns 0, -912 without a reader, or -905 when the library throws.
	 */
	public
	int SetEnabled(boolean enabled) {
		BarcodeReader oBarcode = barcodeReader;
		if (oBarcode == null) {
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		try {
			oBarcode.setScannerEnable(enabled);
		} catch (BarcodeReaderException e) {
			m_lastErrorMsg = "Error set enabled state!\r\n" + e.getErrorMessage();
			return -905;
		} catch (Exception e) {
			m_lastErrorMsg = "Error set enabled state!\r\n" + CUtil.ExceptionMessage(e);
			return -905;
		}
		return 0;
	}

	/**
	 * Can be called with nothing connected, because each step checks for null and errors from the
	 * disconnect are ignored. Returns -911 only when removing the listener or closing the reader
	 * throws, and in that case it returns before restoring the wedge or disconnecting.
	 */
	public
	int Uninitialize() {
		BarcodeReader reader = barcodeReader;
		if (reader != null) {
			try {
				reader.removeBarcodeReadListener(CElronoInterface.this);
				barcodeReader.close();
				barcodeReader = null;
			} catch (Exception e) {
				m_lastErrorMsg = "Error releasing decodeManager resources!\r\n" + CUtil.ExceptionMessage(e);
				barcodeReader = null;
                return -911;
            }
		}
		VirtualWedge vw = virtualWedge;
		// Turns the wedge back on only when Initialize had found it on and turned it off.
		if ((vw != null) && wedgeWasEnabled) {
			try {
				vw.setEnable(true);
			} catch (Exception e) {
				//NOP
			}
			virtualWedge = null;
		}
		try {
			// Disconnecting is attempted even when no reader existed, and any error it raises is
			// ignored.
			AidcManager.disconnectService();
		} catch (Exception e) {
			//NOP
		}
		return 0;
	}

	/**
	 * Fills a new 128-slot array with the generic codes of the symbologies currently enabled on
	 * the reader, in the fixed order of the checks below. It returns the array through symbologies
	 * and the used length through count. One reader flag can add several codes: with only EAN-13
	 * enabled and no add-ons, count is 3.
	 */
	int getEnabledSymbologies(final IntAP symbologies, final IntP count) {
		if (barcodeReader == null) {
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		// If every check succeeds the list holds 57 entries (14 single flags, 8 add-on pairs, 4
		// times 3 EAN/UPC codes, 3 composite codes and 20 more single flags), which fits in 128
		// slots.
		int[] array = new int[128];
		int c = 0;
		// Each check reads one reader flag and appends the fixed vendor code for that flag,
		// converted to its generic code.
		if (barcodeReader.symbology.australianPost.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(65);
		}
		if (barcodeReader.symbology.aztec.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(74);
		}
		if (barcodeReader.symbology.bpo.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(63);
		}
		if (barcodeReader.symbology.canadaPost.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(64);
		}
		if (barcodeReader.symbology.codabar.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(19);
		}
		if (barcodeReader.symbology.codablockA.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(30);
		}
		if (barcodeReader.symbology.codablockF.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(31);
		}
		if (barcodeReader.symbology.code11.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(26);
		}
		if (barcodeReader.symbology.code128.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(23);
		}
		if (barcodeReader.symbology.code128.isGS1_128Enabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(34);
		}
		if (barcodeReader.symbology.code39.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(13);
		}
		if (barcodeReader.symbology.code93.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(25);
		}
		if (barcodeReader.symbology.datamatrix.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(40);
		}
		if (barcodeReader.symbology.dutchPost.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(67);
		}
		// Add-ons are reported per base: an add-on flag counts only together with the base
		// symbology it is paired with. For example, 2-digit add-ons with EAN-8 give one entry here
		// plus three entries for EAN-8 below.
		if (barcodeReader.symbology.eanUpc.isAddOn2DigitsEnabled() && barcodeReader.symbology.eanUpc.isEan13Enabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(5);
		}
		if (barcodeReader.symbology.eanUpc.isAddOn2DigitsEnabled() && barcodeReader.symbology.eanUpc.isEan8Enabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(6);
		}
		if (barcodeReader.symbology.eanUpc.isAddOn2DigitsEnabled() && barcodeReader.symbology.eanUpc.isUPCAEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(7);
		}
		if (barcodeReader.symbology.eanUpc.isAddOn2DigitsEnabled() && barcodeReader.symbology.eanUpc.isUPCEEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(8);
		}
		if (barcodeReader.symbology.eanUpc.isAddOn5DigitsEnabled() && barcodeReader.symbology.eanUpc.isEan13Enabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(9);
		}
		if (barcodeReader.symbology.eanUpc.isAddOn5DigitsEnabled() && barcodeReader.symbology.eanUpc.isEan8Enabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(10);
		}
		if (barcodeReader.symbology.eanUpc.isAddOn5DigitsEnabled() && barcodeReader.symbology.eanUpc.isUPCAEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(11);
		}
		if (barcodeReader.symbology.eanUpc.isAddOn5DigitsEnabled() && barcodeReader.symbology.eanUpc.isUPCEEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(12);
		}
		// Each base EAN/UPC flag contributes three vendor codes, so enabling one base adds three
		// generic entries.
		if (barcodeReader.symbology.eanUpc.isEan13Enabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(1);
			array[c++] = CBarcodeTypeConverter.toGenericType(47);
			array[c++] = CBarcodeTypeConverter.toGenericType(55);
		}
		if (barcodeReader.symbology.eanUpc.isEan8Enabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(2);
			array[c++] = CBarcodeTypeConverter.toGenericType(48);
			array[c++] = CBarcodeTypeConverter.toGenericType(56);
		}
		if (barcodeReader.symbology.eanUpc.isUPCAEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(3);
			array[c++] = CBarcodeTypeConverter.toGenericType(49);
			array[c++] = CBarcodeTypeConverter.toGenericType(57);
		}
		if (barcodeReader.symbology.eanUpc.isUPCEEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(4);
			array[c++] = CBarcodeTypeConverter.toGenericType(50);
			array[c++] = CBarcodeTypeConverter.toGenericType(58);
		}
		// Composite reports three codes; setEnabledSymbologies drives the main composite flag from
		// the first of them and Composite C from the second.
		if (barcodeReader.symbology.gs1Composite.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(59);
			array[c++] = CBarcodeTypeConverter.toGenericType(46);
			array[c++] = CBarcodeTypeConverter.toGenericType(54);
		}
		if (barcodeReader.symbology.gs1DataBarExpanded.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(39);
		}
		if (barcodeReader.symbology.gs1DataBarLimited.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(38);
		}
		if (barcodeReader.symbology.gs1DataBarOmniDirectional.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(37);
		}
		if (barcodeReader.symbology.hanXin.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(80);
		}
		if (barcodeReader.symbology.infomail.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(76);
		}
		if (barcodeReader.symbology.interleaved2Of5.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(15);
		}
		if (barcodeReader.symbology.japanPost.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(66);
		}
		if (barcodeReader.symbology.matrix2Of5.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(17);
		}
		if (barcodeReader.symbology.maxicode.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(42);
		}
		if (barcodeReader.symbology.microPdf417.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(36);
		}
		if (barcodeReader.symbology.msi.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(21);
		}
		if (barcodeReader.symbology.pdf417.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(33);
		}
		if (barcodeReader.symbology.planet.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(62);
		}
		if (barcodeReader.symbology.plessey.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(22);
		}
		if (barcodeReader.symbology.postnet.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(61);
		}
		if (barcodeReader.symbology.qrCode.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(41);
		}
		if (barcodeReader.symbology.standard2Of5.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(16);
		}
		if (barcodeReader.symbology.swedenPost.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(75);
		}
		if (barcodeReader.symbology.telepen.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(27);
		}
		if (barcodeReader.symbology.tlc39.isEnabled()) {
			array[c++] = CBarcodeTypeConverter.toGenericType(70);
		}
		// The array is handed over whole, with unused slots left at zero, so callers must read
		// only the first count entries.
		symbologies.values = array;
		count.value = c;
		return 0;
	}

	/**
	 * Performs one blocking scan of up to timeoutMs milliseconds and returns the text and generic
	 * type through scanData and type. With useTrigger the scanner is set disabled and switched on
	 * by software; without it, the scanner is set enabled and the call simply waits for a decode.
	 * The prior enabled state is restored on every exit that follows. Returns 0, -912 without a
	 * reader, or -903 on a failure to switch on or a timeout.
	 */
	int scanBarcode(int timeoutMs, boolean useTrigger, final StringP scanData, final IntP type) {
		if (barcodeReader == null) {
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		boolean triggerWasEnabled = false;
		try {
			// If this read fails, triggerWasEnabled stays false, so the restore steps later leave
			// the scanner disabled.
			triggerWasEnabled = barcodeReader.isScannerEnabled();
		} catch (BarcodeReaderException e) {
			//NOP
		}
		try {
			barcodeReader.setScannerEnable(!useTrigger);
		} catch (BarcodeReaderException e) {
			//NOP
		}
		// Both objects are new for each call, so a completion flag from an earlier scan cannot end
		// this one. They are created before scanning is set to true because barcodeRead uses them
		// as soon as it sees that flag.
		scanLock = new Object();
		scanComplete = new AtomicBoolean(false);
		scanning = true;
		if (useTrigger) {
			// Pauses 100 ms after the enabled state changes and before the scanner is switched on.
			CUtil.Sleep(100);
			try {
				barcodeReader.setScannerOn(true);
			} catch (Exception e) {
				try {
					// Switching on failed, so the prior enabled state is restored and the scan is
					// abandoned with -903.
					barcodeReader.setScannerEnable(triggerWasEnabled);
				} catch (Exception e2) {
					//NOP
				}
				scanning = false;
				m_lastErrorMsg = "Error triggering scan!";
				return -903;
			}
		}
		synchronized (scanLock) {
			try {
				// A decode that arrives before this wait begins is still caught, because
				// scanComplete is checked first instead of relying on the notify alone.
				if (!scanComplete.get())
					scanLock.wait(timeoutMs);
			} catch (Exception e) {
				//NOP
			}
			// Still no decode after the wait, whether because of the timeout or an interrupt, so
			// the scanner is switched off, its state restored and a timeout reported.
			if (!scanComplete.get()) {
				try {
					barcodeReader.setScannerOn(false);
				} catch (Exception e2) {
					//NOP
				}
				try {
					barcodeReader.setScannerEnable(triggerWasEnabled);
				} catch (Exception e2) {
					//NOP
				}
				scanning = false;
				m_lastErrorMsg = "Timeout waiting for scan!";
				return -903;
			}
		}
		// barcodeRead writes the text and the type before it sets scanComplete, so once the flag
		// reads true both fields hold this scan's decode.
		scanData.m_str = this.scanData;
		type.value = scanSymbologyType;
		try {
			// On success the scanner is not switched off here; only its enabled state is restored.
			barcodeReader.setScannerEnable(triggerWasEnabled);
		} catch (Exception e) {
			//NOP
		}
		// Cleared last, so any decode that arrives from this point on is forwarded to the top
		// form.
		scanning = false;
		return 0;
	}

    /**
     * Called by the reader for each decode; the symbology id string is parsed to an int before it
     * is converted to the generic code. During a scanBarcode wait the result is stored for that
     * call and the waiter is woken. Otherwise the decode goes to the top form together with
     * m_scanTargetData and m_scanTargetType, with the generic type passed as text.
     */
    @Override
    public
	void barcodeRead(BarcodeReadEvent barcodeReadEvent) {
		if (scanning) {
			scanData = barcodeReadEvent.getBarcodeData();
			scanSymbologyType = CBarcodeTypeConverter.toGenericType(CUtil.StringToInt(barcodeReadEvent.getSymbolgyId()));
			// The flag is set before the notify so that a waiter which has not yet reached wait
			// sees it and skips waiting.
			scanComplete.set(true);
			synchronized (scanLock) {
				scanLock.notify();
			}
		} else {
			CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData, barcodeReadEvent.getBarcodeData(), m_scanTargetType, CUtil.IntToString(CBarcodeTypeConverter.toGenericType(CUtil.StringToInt(barcodeReadEvent.getSymbolgyId()))), false, "", "");
		}
	}

	/**
	 * Makes the reader's symbology flags match a list of generic codes, changing only the flags
	 * that differ; any listed flag goes on and any flag not listed goes off. Unknown codes have no
	 * effect. With a count of 0 the outer loop never runs, so nothing changes and 0 is returned.
	 * Returns -912 without a reader, and -905 when the library throws.
	 */
	int setEnabledSymbologies(int[] sizeis_symbologies, int sizeis_symbologies_count) {
		if (barcodeReader == null) {
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		for (int i = 0; i < sizeis_symbologies_count; i++) {
			// The caller's array is overwritten with vendor codes, which the fixed codes below are
			// then compared against. For example, an entry that converts to 74 drives the aztec
			// flag on.
			sizeis_symbologies[i] = CBarcodeTypeConverter.fromGenericType(sizeis_symbologies[i]);
		}

		// The full set of checks runs once for each list entry. Every pass computes the same
		// target state from the whole list, and i is used only to name an entry in the error
		// message.
		for (int i = 0; i < sizeis_symbologies_count; i++) {
			try {
				{
					boolean val2 = barcodeReader.symbology.australianPost.isEnabled();
					boolean val = containsSymbology(65, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.australianPost.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.aztec.isEnabled();
					boolean val = containsSymbology(74, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.aztec.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.bpo.isEnabled();
					boolean val = containsSymbology(63, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.bpo.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.canadaPost.isEnabled();
					boolean val = containsSymbology(64, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.canadaPost.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.codabar.isEnabled();
					boolean val = containsSymbology(19, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.codabar.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.codablockA.isEnabled();
					boolean val = containsSymbology(30, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.codablockA.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.codablockF.isEnabled();
					boolean val = containsSymbology(31, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.codablockF.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.code11.isEnabled();
					boolean val = containsSymbology(26, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.code11.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.code128.isEnabled();
					boolean val = containsSymbology(23, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.code128.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.code128.isGS1_128Enabled();
					boolean val = containsSymbology(34, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.code128.setGS1_128Enable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.code39.isEnabled();
					boolean val = containsSymbology(13, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.code39.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.code93.isEnabled();
					boolean val = containsSymbology(25, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.code93.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.datamatrix.isEnabled();
					boolean val = containsSymbology(40, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.datamatrix.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.dutchPost.isEnabled();
					boolean val = containsSymbology(67, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.dutchPost.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.eanUpc.isAddOn2DigitsEnabled();
					// Any of the four 2-digit add-on codes turns the single shared 2-digit flag
					// on, and the flag goes off only when none of them is listed.
					boolean val = containsSymbology(5, sizeis_symbologies, sizeis_symbologies_count) || containsSymbology(6, sizeis_symbologies, sizeis_symbologies_count) || containsSymbology(7, sizeis_symbologies, sizeis_symbologies_count) || containsSymbology(8, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.eanUpc.setAddOn2DigitsEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.eanUpc.isAddOn5DigitsEnabled();
					// The same rule as the 2-digit add-ons, applied to the four 5-digit add-on
					// codes and their shared flag.
					boolean val = containsSymbology(9, sizeis_symbologies, sizeis_symbologies_count) || containsSymbology(10, sizeis_symbologies, sizeis_symbologies_count) || containsSymbology(11, sizeis_symbologies, sizeis_symbologies_count) || containsSymbology(12, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.eanUpc.setAddOn5DigitsEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.eanUpc.isEan13Enabled();
					boolean val = containsSymbology(1, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.eanUpc.setEan13Enable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.eanUpc.isEan8Enabled();
					boolean val = containsSymbology(2, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.eanUpc.setEan8Enable(val);
					}
				}
				// When GTIN compliance is off, EAN-8 is forced on after being set from the list,
				// so it stays enabled even when code 2 was not requested.
				if (!barcodeReader.symbology.eanUpc.isGtinCompliantEnabled()) {
					barcodeReader.symbology.eanUpc.setEan8Enable(true);
				}
				{
					boolean val2 = barcodeReader.symbology.eanUpc.isUPCAEnabled();
					boolean val = containsSymbology(3, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.eanUpc.setUPCAEnable(val);
					}
				}
				{
					// UPC-E1 and UPC-E both follow code 4, and both are set to the requested state
					// when they differ.
					boolean val2 = barcodeReader.symbology.eanUpc.isUPCE1Enabled();
					boolean val = containsSymbology(4, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.eanUpc.setUPCE1Enable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.eanUpc.isUPCEEnabled();
					boolean val = containsSymbology(4, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.eanUpc.setUPCEEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.gs1Composite.isEnabled();
					// Composite is driven by code 59, the same code the enabled-list reader
					// reports for composite.
					boolean val = containsSymbology(59, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.gs1Composite.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.gs1Composite.isGS1CompositeCEnabled();
					boolean val = containsSymbology(46, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						// Composite C is set to the requested state when its flag differs from the
						// request.
						barcodeReader.symbology.gs1Composite.setGS1CompositeCEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.gs1DataBarExpanded.isEnabled();
					boolean val = containsSymbology(39, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.gs1DataBarExpanded.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.gs1DataBarLimited.isEnabled();
					boolean val = containsSymbology(38, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.gs1DataBarLimited.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.gs1DataBarOmniDirectional.isEnabled();
					boolean val = containsSymbology(37, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.gs1DataBarOmniDirectional.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.hanXin.isEnabled();
					boolean val = containsSymbology(80, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.hanXin.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.infomail.isEnabled();
					boolean val = containsSymbology(76, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.infomail.setEnable(val);
					}
				}
				// Intelligent Mail has no list code and is switched on whenever it is found off.
				if (!barcodeReader.symbology.intelligentMail.isEnabled()) {
					barcodeReader.symbology.intelligentMail.setEnable(true);
				}
				{
					boolean val2 = barcodeReader.symbology.interleaved2Of5.isEnabled();
					boolean val = containsSymbology(15, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.interleaved2Of5.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.japanPost.isEnabled();
					boolean val = containsSymbology(66, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.japanPost.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.matrix2Of5.isEnabled();
					boolean val = containsSymbology(17, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.matrix2Of5.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.maxicode.isEnabled();
					boolean val = containsSymbology(42, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.maxicode.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.microPdf417.isEnabled();
					boolean val = containsSymbology(36, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.microPdf417.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.msi.isEnabled();
					boolean val = containsSymbology(21, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.msi.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.pdf417.isEnabled();
					boolean val = containsSymbology(33, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.pdf417.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.planet.isEnabled();
					boolean val = containsSymbology(62, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.planet.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.plessey.isEnabled();
					boolean val = containsSymbology(22, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.plessey.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.postnet.isEnabled();
					boolean val = containsSymbology(61, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.postnet.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.qrCode.isEnabled();
					boolean val = containsSymbology(41, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.qrCode.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.standard2Of5.isEnabled();
					boolean val = containsSymbology(16, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.standard2Of5.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.swedenPost.isEnabled();
					boolean val = containsSymbology(75, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.swedenPost.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.telepen.isEnabled();
					boolean val = containsSymbology(27, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.telepen.setEnable(val);
					}
				}
				{
					boolean val2 = barcodeReader.symbology.tlc39.isEnabled();
					boolean val = containsSymbology(70, sizeis_symbologies, sizeis_symbologies_count);
					if (val2 != val) {
						barcodeReader.symbology.tlc39.setEnable(val);
					}
				}
			} catch (SymbologyException e) {
				// The message names the converted entry for the current pass, which is not
				// necessarily the symbology whose setter threw.
				m_lastErrorMsg = "Error enabling symbology (" + CUtil.IntToString(sizeis_symbologies[i]) + ")!\r\n" + e.getErrorMessage();
                return -905;
            } catch (Exception e) {
				m_lastErrorMsg = "Error enabling symbology (" + CUtil.IntToString(sizeis_symbologies[i]) + ")!\r\n" + CUtil.ExceptionMessage(e);
                return -905;
            }
        }
        return 0;
    }

    /**
     * Linear search of the first sizeis_count entries for sym. Entries of zero or below never
     * match, and a count of 0 returns false.
     */
    private
    boolean containsSymbology(int sym, final int[] sizeis_array, int sizeis_count) {
        int c;
        for (int i = 0; i < sizeis_count; i++) {
            c = sizeis_array[i];
            if (c > 0) {
                if (c == sym) {
                    return true;
                }
            }
        }
        return false;
    }
}
