package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quasavex.decoder.CortexDecoderLibrary;
import com.quasavex.decoder.CortexDecoderLibraryCallback;
import com.quasavex.symbology.Symbologies;
import com.quasavex.symbology.SymbologyType;
import com.quasavex.util.Codewords;

/**
 * The camera barcode decoder (com.quasavex CortexDecoderLibrary). Decoded data goes to the form's
 * scan targets while decoding is on (StartDecoding), or to a waiting ScanBarcode. Return codes as
 * the other scan interfaces: 0 ok, -903 timeout, -908 init error, -912 not initialized,
 * -917 not supported.
 */
public class CCortexScanInterface implements CortexDecoderLibraryCallback
{
	public String m_lastErrorMsg = "";

	CortexDecoderLibrary decoder = null;
	Context context = null;
	String deviceName = "";

	String m_scanTargetData = "";
	String m_scanTargetType = "";
	boolean decoding = false;

	CMyFormDlg previewForm = null;
	CMyMediaPlayer previewCtrl = null;
	boolean previewTorch = false;
	boolean previewPaused = false;

	final Object scanLock = new Object();
	volatile boolean waitingForScan = false;
	String lastData = null;
	SymbologyType lastType = null;

	// The generic type ids the decoder's symbology settings cover
	static final int[] m_symbologyIds = { 1, 2, 3, 4, 13, 15, 16, 19, 21, 22, 23, 25, 26, 27, 33, 36, 37, 40, 41, 42, 43, 74, 107 };

	public CCortexScanInterface()
	{
	}

	// The settings string is the decoder's key; the two flags are passed on as the caller gives
	// them (no caller tells their use beyond that).
	int Initialize(CMyFormDlg firstForm, String settings, String deviceName, boolean flag1, boolean flag2)
	{
		try
		{
			context = firstForm;
			this.deviceName = deviceName;
			decoder = CortexDecoderLibrary.sharedObject(firstForm, settings);
			decoder.setCallback(this);
		}
		catch (Exception | Error e)
		{
			decoder = null;
			m_lastErrorMsg = "Error initializing camera decoder!\r\n" + CUtil.ExceptionMessage(e);
			return -908;
		}
		return 0;
	}

	int Uninitialize()
	{
		if (decoder == null)
			return 0;
		try
		{
			if (decoding)
				decoder.stopDecoding();
			if (previewForm != null)
				StopCameraPreview(previewForm);
			decoder.setCallback(null);
			decoder.closeSharedObject();
		}
		catch (Exception | Error e)
		{
			m_lastErrorMsg = "Error closing camera decoder!\r\n" + CUtil.ExceptionMessage(e);
		}
		decoder = null;
		decoding = false;
		return 0;
	}

	int StartCameraPreview(CMyFormDlg form, final CMyMediaPlayer ctrl, boolean torch)
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		if (ctrl == null || ctrl.frameLayout == null)
		{
			m_lastErrorMsg = "Preview control not found!";
			return -416;
		}
		try
		{
			decoder.startCameraPreview();
			decoder.setTorch(torch);
		}
		catch (Exception | Error e)
		{
			m_lastErrorMsg = "Error starting camera preview!\r\n" + CUtil.ExceptionMessage(e);
			return -908;
		}
		previewForm = form;
		previewCtrl = ctrl;
		previewTorch = torch;
		previewPaused = false;
		final View preview = decoder.getCameraPreview();
		CUtil.RunInUIThread(true, form.uiHandler, new MyRunnable()
		{
			public void MyRun()
			{
				if (preview == null)
					return;
				if (preview.getParent() instanceof ViewGroup)
					((ViewGroup) preview.getParent()).removeView(preview);
				ctrl.frameLayout.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
		});
		return 0;
	}

	int StopCameraPreview(CMyFormDlg form)
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		try
		{
			decoder.stopCameraPreview();
		}
		catch (Exception | Error e)
		{
			m_lastErrorMsg = "Error stopping camera preview!\r\n" + CUtil.ExceptionMessage(e);
			return -908;
		}
		final View preview = decoder.getCameraPreview();
		CUtil.RunInUIThread(true, form.uiHandler, new MyRunnable()
		{
			public void MyRun()
			{
				if (preview != null && preview.getParent() instanceof ViewGroup)
					((ViewGroup) preview.getParent()).removeView(preview);
			}
		});
		previewForm = null;
		previewCtrl = null;
		return 0;
	}

	// Continuous decoding: every barcode goes to the form's targets
	int StartDecoding(String targetData, String targetType)
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		m_scanTargetData = targetData;
		m_scanTargetType = targetType;
		try
		{
			decoder.startDecoding();
		}
		catch (Exception | Error e)
		{
			m_lastErrorMsg = "Error starting decoding!\r\n" + CUtil.ExceptionMessage(e);
			return -908;
		}
		decoding = true;
		return 0;
	}

	int StopDecoding()
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		try
		{
			decoder.stopDecoding();
		}
		catch (Exception | Error e)
		{
			m_lastErrorMsg = "Error stopping decoding!\r\n" + CUtil.ExceptionMessage(e);
			return -908;
		}
		decoding = false;
		return 0;
	}

	// Blocking read: type is the generic id, or the decoder's symbology name (typeByScanner set)
	// when it has no generic id.
	int ScanBarcode(StringP data, StringP type, BooleanP typeByScanner, int timeout)
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		boolean wasDecoding = decoding;
		synchronized (scanLock)
		{
			lastData = null;
			lastType = null;
			waitingForScan = true;
			try
			{
				if (!wasDecoding)
					decoder.startDecoding();
				long end = System.currentTimeMillis() + timeout;
				while (lastData == null)
				{
					long left = end - System.currentTimeMillis();
					if (left <= 0)
						break;
					scanLock.wait(left);
				}
			}
			catch (Exception | Error e)
			{
				waitingForScan = false;
				m_lastErrorMsg = "Error scanning!\r\n" + CUtil.ExceptionMessage(e);
				return -908;
			}
			finally
			{
				if (!wasDecoding)
				{
					try { decoder.stopDecoding(); } catch (Exception | Error e) {}
				}
			}
			waitingForScan = false;
			if (lastData == null)
			{
				m_lastErrorMsg = "Timeout waiting for scan!";
				return -903;
			}
			data.m_str = lastData;
			int generic = toGenericType(lastType);
			if (generic > 0)
			{
				type.m_str = CUtil.IntToString(generic);
				typeByScanner.value = false;
			}
			else
			{
				type.m_str = lastType == null ? "" : CortexDecoderLibrary.stringFromSymbologyType(lastType);
				typeByScanner.value = true;
			}
		}
		return 0;
	}

	int SetSymbologies(int[] ids, int count)
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		try
		{
			for (int id : m_symbologyIds)
				setSymbologyEnabled(id, CBarcodeTypeConverter.isInList(ids, count, id));
		}
		catch (Exception | Error e)
		{
			m_lastErrorMsg = "Error setting symbologies!\r\n" + CUtil.ExceptionMessage(e);
			return -905;
		}
		return 0;
	}

	int readCodes(IntAP ids, IntP count)
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		int[] list = new int[m_symbologyIds.length];
		int n = 0;
		try
		{
			for (int id : m_symbologyIds)
				if (isSymbologyEnabled(id))
					list[n++] = id;
		}
		catch (Exception | Error e)
		{
			m_lastErrorMsg = "Error reading symbologies!\r\n" + CUtil.ExceptionMessage(e);
			return -905;
		}
		ids.values = list;
		count.value = n;
		return 0;
	}

	// No caller tells which values or actions these numbers name
	int readValue(int param, StringP out)
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		m_lastErrorMsg = "Invalid or unsupported parameter!";
		return -917;
	}

	int executeAction(int action, String value)
	{
		if (decoder == null)
		{
			m_lastErrorMsg = "Not initialized!";
			return -912;
		}
		m_lastErrorMsg = "Invalid or unsupported action!";
		return -917;
	}

	// The preview view fills its control, so a rotation needs no more than a new layout pass
	void HandleRotation(CMyFormDlg form)
	{
		if (form == previewForm && previewCtrl != null && previewCtrl.frameLayout != null)
			previewCtrl.frameLayout.requestLayout();
	}

	// The camera is let go while the form showing the preview is paused, and taken back on resume
	void FormPaused(CMyFormDlg form)
	{
		if (decoder == null || form != previewForm)
			return;
		try
		{
			if (decoding)
				decoder.stopDecoding();
			decoder.stopCameraPreview();
			previewPaused = true;
		}
		catch (Exception | Error e) {}
	}

	void FormResumed(CMyFormDlg form)
	{
		if (decoder == null || form != previewForm || !previewPaused)
			return;
		previewPaused = false;
		try
		{
			decoder.startCameraPreview();
			decoder.setTorch(previewTorch);
			if (decoding)
				decoder.startDecoding();
		}
		catch (Exception | Error e) {}
	}

	void FormClosed(CMyFormDlg form)
	{
		if (decoder != null && form == previewForm)
			StopCameraPreview(form);
	}

	//---------------------------------------------------- decoder callback
	@Override
	public void receivedDecodedData(String decodedData, SymbologyType symbologyType)
	{
		if (waitingForScan)
		{
			synchronized (scanLock)
			{
				lastData = decodedData;
				lastType = symbologyType;
				scanLock.notifyAll();
			}
			return;
		}
		if (decoding && CDadosCarregados.m_topForm != null)
		{
			int generic = toGenericType(symbologyType);
			CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData, decodedData, m_scanTargetType,
					CUtil.IntToString(generic), false, "", "");
		}
	}

	@Override
	public void receivedMultipleDecodedData(String[] decodedData, SymbologyType[] symbologyTypes)
	{
		for (int i = 0; decodedData != null && i < decodedData.length; i++)
			receivedDecodedData(decodedData[i], symbologyTypes != null && i < symbologyTypes.length ? symbologyTypes[i] : null);
	}

	@Override
	public void receiveBarcodeCorners(int[] corners)
	{
	}

	@Override
	public void receivedDecodedCodewordsData(Codewords codewords)
	{
	}

	@Override
	public void multiFrameDecodeCount(int count)
	{
	}

	@Override
	public void barcodeDecodeFailed(boolean decodedFailed)
	{
	}

	//---------------------------------------------------- type ids
	static int toGenericType(SymbologyType type)
	{
		if (type == null)
			return 0;
		switch (type)
		{
			case SymbologyType_EAN13: return 1;
			case SymbologyType_EAN8: return 2;
			case SymbologyType_UPCA: return 3;
			case SymbologyType_UPCE: return 4;
			case SymbologyType_Code39: return 13;
			case SymbologyType_Interleaved2of5: return 15;
			case SymbologyType_Straight2of5: return 16;
			case SymbologyType_Codabar: return 19;
			case SymbologyType_MSIPlessy: return 21;
			case SymbologyType_Plessy: return 22;
			case SymbologyType_Code128: return 23;
			case SymbologyType_Code93: return 25;
			case SymbologyType_Code11: return 26;
			case SymbologyType_Telepen: return 27;
			case SymbologyType_PDF417: return 33;
			case SymbologyType_MPDF: return 36;
			case SymbologyType_DB14: return 37;
			case SymbologyType_DataMatrix: return 40;
			case SymbologyType_QR: return 41;
			case SymbologyType_MC: return 42;
			case SymbologyType_Aztec: return 74;
			case SymbologyType_QRMicro: return 107;
			default: return 0;
		}
	}

	boolean isSymbologyEnabled(int id)
	{
		switch (id)
		{
			case 1: return new Symbologies.EAN13Properties().isEnabled(context);
			case 2: return new Symbologies.EAN8Properties().isEnabled(context);
			case 3: return new Symbologies.UPCAProperties().isEnabled(context);
			case 4: return new Symbologies.UPCEProperties().isEnabled(context);
			case 13: return new Symbologies.Code39Properties().isEnabled(context);
			case 15: return new Symbologies.Interleaved2of5Properties().isEnabled(context);
			case 16: return new Symbologies.Straight2of5Properties().isEnabled(context);
			case 19: return new Symbologies.CodabarProperties().isEnabled(context);
			case 21: return new Symbologies.MSIPlesseyProperties().isEnabled(context);
			case 22: return new Symbologies.PlesseyProperties().isEnabled(context);
			case 23: return new Symbologies.Code128Properties().isEnabled(context);
			case 25: return new Symbologies.Code93Properties().isEnabled(context);
			case 26: return new Symbologies.Code11Properties().isEnabled(context);
			case 27: return new Symbologies.TelepenProperties().isEnabled(context);
			case 33: return new Symbologies.PDF417Properties().isEnabled(context);
			case 36: return new Symbologies.MicroPDF417Properties().isEnabled(context);
			case 37: return new Symbologies.GS1DataBar14Properties().isEnabled(context);
			case 40: return new Symbologies.DataMatrixProperties().isEnabled(context);
			case 41: return new Symbologies.QRProperties().isEnabled(context);
			case 42: return new Symbologies.MaxiCodeProperties().isEnabled(context);
			case 43: return new Symbologies.CompositeCodeProperties().isEnabled(context);
			case 74: return new Symbologies.AztecProperties().isEnabled(context);
			case 107: return new Symbologies.MicroQRProperties().isEnabled(context);
		}
		return false;
	}

	void setSymbologyEnabled(int id, boolean on)
	{
		switch (id)
		{
			case 1: new Symbologies.EAN13Properties().setEnabled(context, on); break;
			case 2: new Symbologies.EAN8Properties().setEnabled(context, on); break;
			case 3: new Symbologies.UPCAProperties().setEnabled(context, on); break;
			case 4: new Symbologies.UPCEProperties().setEnabled(context, on); break;
			case 13: new Symbologies.Code39Properties().setEnabled(context, on); break;
			case 15: new Symbologies.Interleaved2of5Properties().setEnabled(context, on); break;
			case 16: new Symbologies.Straight2of5Properties().setEnabled(context, on); break;
			case 19: new Symbologies.CodabarProperties().setEnabled(context, on); break;
			case 21: new Symbologies.MSIPlesseyProperties().setEnabled(context, on); break;
			case 22: new Symbologies.PlesseyProperties().setEnabled(context, on); break;
			case 23: new Symbologies.Code128Properties().setEnabled(context, on); break;
			case 25: new Symbologies.Code93Properties().setEnabled(context, on); break;
			case 26: new Symbologies.Code11Properties().setEnabled(context, on); break;
			case 27: new Symbologies.TelepenProperties().setEnabled(context, on); break;
			case 33: new Symbologies.PDF417Properties().setEnabled(context, on); break;
			case 36: new Symbologies.MicroPDF417Properties().setEnabled(context, on); break;
			case 37: new Symbologies.GS1DataBar14Properties().setEnabled(context, on); break;
			case 40: new Symbologies.DataMatrixProperties().setEnabled(context, on); break;
			case 41: new Symbologies.QRProperties().setEnabled(context, on); break;
			case 42: new Symbologies.MaxiCodeProperties().setEnabled(context, on); break;
			case 43: new Symbologies.CompositeCodeProperties().setEnabled(context, on); break;
			case 74: new Symbologies.AztecProperties().setEnabled(context, on); break;
			case 107: new Symbologies.MicroQRProperties().setEnabled(context, on); break;
		}
	}
}
