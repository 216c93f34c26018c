/*
 * Gives callers one shared handle to a barcode reader service and forwards reader queries and
 * settings to a ReaderManagerAPI object fetched for the stored context. InitInstance first checks
 * that the service class is among the running services. It then stores the context and builds the
 * single instance, whose constructor fetches the API and binds to the service. Symbology reads and
 * writes go through Get_Symbology and Set_Symbology, which pick a typed private wrapper by the
 * object's type tag; the general commands call the API directly. Release unbinds and deinitialises
 * the API, then clears the instance so that a later InitInstance builds a new one.
 */
package com.mellerix.barcode;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.mellerix.barcode.decoder.BcReaderType;
import com.mellerix.barcode.decoder.ClResult;
import com.mellerix.barcode.decoder.Decoders;
import com.mellerix.barcode.decoderparams.AustralianPostal;
import com.mellerix.barcode.decoderparams.Aztec;
import com.mellerix.barcode.decoderparams.Chinese2Of5;
import com.mellerix.barcode.decoderparams.Codabar;
import com.mellerix.barcode.decoderparams.Code11;
import com.mellerix.barcode.decoderparams.Code128;
import com.mellerix.barcode.decoderparams.Code39;
import com.mellerix.barcode.decoderparams.Code93;
import com.mellerix.barcode.decoderparams.Composite;
import com.mellerix.barcode.decoderparams.DataMatrix;
import com.mellerix.barcode.decoderparams.DutchPostal;
import com.mellerix.barcode.decoderparams.Ean13;
import com.mellerix.barcode.decoderparams.Ean8;
import com.mellerix.barcode.decoderparams.GS1128;
import com.mellerix.barcode.decoderparams.GS1DataBar14;
import com.mellerix.barcode.decoderparams.GS1DataBarExpanded;
import com.mellerix.barcode.decoderparams.GS1DataBarLimited;
import com.mellerix.barcode.decoderparams.ISBT128;
import com.mellerix.barcode.decoderparams.Industrial2Of5;
import com.mellerix.barcode.decoderparams.Interleaved2Of5;
import com.mellerix.barcode.decoderparams.JapanPostal;
import com.mellerix.barcode.decoderparams.Korean3Of5;
import com.mellerix.barcode.decoderparams.Matrix2Of5;
import com.mellerix.barcode.decoderparams.MaxiCode;
import com.mellerix.barcode.decoderparams.MicroPDF417;
import com.mellerix.barcode.decoderparams.MicroQR;
import com.mellerix.barcode.decoderparams.Msi;
import com.mellerix.barcode.decoderparams.NotificationParams;
import com.mellerix.barcode.decoderparams.PDF417;
import com.mellerix.barcode.decoderparams.QRCode;
import com.mellerix.barcode.decoderparams.ReaderOutputConfiguration;
import com.mellerix.barcode.decoderparams.SymbologyInterface;
import com.mellerix.barcode.decoderparams.TriopticCode39;
import com.mellerix.barcode.decoderparams.UKPostal;
import com.mellerix.barcode.decoderparams.UPUFICSPostal;
import com.mellerix.barcode.decoderparams.USPSPostal;
import com.mellerix.barcode.decoderparams.USPostal;
import com.mellerix.barcode.decoderparams.UccCoupon;
import com.mellerix.barcode.decoderparams.UpcA;
import com.mellerix.barcode.decoderparams.UpcE;
import com.mellerix.barcode.decoderparams.UpcE1;
import com.mellerix.barcode.decoderparams.UserPreference;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * All state except the trigger lock is static, so every caller that gets an instance from
 * InitInstance shares one API object and one context.
 */
public class ReaderManager{
	/**
	 * Lock used only by the two software-trigger methods. It is an instance field, so it
	 * serialises calls made through the same ReaderManager but not calls through one built after
	 * Release.
	 */
	Object mMyReaderManagerSemaphore = new Object();	
	
	/**
	 * Single shared instance; null until InitInstance sees the service running, and set back to
	 * null by Release.
	 */
	private static ReaderManager _instance;
	/**
	 * Set in the constructor and not cleared by Release, so it keeps pointing at the last fetched
	 * object until a new constructor call replaces it.
	 */
	private static ReaderManagerAPI mReaderManagerAPI ;
	/**
	 * Context from the latest InitInstance call that found the service running. The constructor
	 * and isReaderServiceRunning read it, so it must be assigned before the instance is built.
	 */
	private static Context mContext;
	
	protected ReaderManager() {
		// Reads mContext, which InitInstance assigns just before construction; binding is
		// attempted only when the service is running and GetInstance gave a non-null object.
		mReaderManagerAPI = ReaderManagerAPI.GetInstance(mContext);
		if(isReaderServiceRunning()){
			if(mReaderManagerAPI != null){
				mReaderManagerAPI.bindBReaderService();
			}
		}

	}
	/**
	 * Returns null, leaving the stored context and instance untouched, when no running service has
	 * the expected class name. Otherwise it stores the context and builds the instance only if
	 * none exists; later calls return that same object, still using the API fetched with the first
	 * context.
	 */
	public static ReaderManager InitInstance(Context context){
		boolean ReaderServiceRunning = false;
		// The loop uses the argument context rather than the private check below because this
		// static method runs before mContext is assigned. Passing Integer.MAX_VALUE asks for the
		// whole list of running services.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if("com.mellerix.clbarcodeservice.MainService".equals(service.service.getClassName())) {
				ReaderServiceRunning = true;
			}
		}
		if(ReaderServiceRunning == false){
			return null;
		}
		mContext = context;
		// Example: a first call builds the instance and binds. A second call with another context
		// replaces mContext but returns the same object, and the API is not fetched again.
		if(_instance == null) {
			_instance = new ReaderManager();
		}
		// The logged hash code shows whether successive calls received the same object.
		Log.i("ReaderManager", "_instance(ReaderManager) hashcode is " + _instance.hashCode());
		return _instance;
	}
	
	//检查条码服务是否正在运行
	private boolean isReaderServiceRunning(){
		// Same test as in InitInstance but on the stored context. The constructor and Release use
		// it so that bind, unbind and deinit are tried only while the service runs.
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	      if("com.mellerix.clbarcodeservice.MainService".equals(service.service.getClassName())) {
	        return true;
	      }
	    }
	    return false;
	}
	
	//获取条码阅读器的型号
	public BcReaderType GetReaderType(){
		BcReaderType type = BcReaderType.None;
		// The None default is overwritten at once, so the result is whatever
		// GetReaderTypeFromService returns.
		type = mReaderManagerAPI.GetReaderTypeFromService();
		return type;
	}
	//获取条码类型设置
	public ClResult Get_Symbology(SymbologyInterface Symbology){
		// The bare case labels mean the type tag is an enum. Each tag is paired with a cast to its
		// own parameter class, so an object whose tag does not match its class throws
		// ClassCastException. A null argument, or a null tag, throws NullPointerException here.
		// Example: a Code128 object goes to Get_Code128 and then to GetCode128 on the API.
		switch (Symbology.GetSymbologyType()){
		case Codabar:						return Get_Codabar((Codabar)Symbology);
		case Code11:						return Get_Code11((Code11)Symbology);
		case Code39:						return Get_Code39((Code39)Symbology);
		case TriopticCode39:				return Get_TriopticCode39((TriopticCode39)Symbology);
		case Code93:						return Get_Code93((Code93)Symbology);
		case Code128:						return Get_Code128((Code128)Symbology);
		case GS1128:						return Get_GS1128((GS1128)Symbology);
		case ISBT128:						return Get_ISBT128((ISBT128)Symbology);
		case Chinese2Of5:					return Get_Chinese2Of5((Chinese2Of5)Symbology);
		case Industrial2Of5:				return Get_Industrial2Of5((Industrial2Of5)Symbology);
		case Interleaved2Of5:				return Get_Interleaved2Of5((Interleaved2Of5)Symbology);
		case Matrix2Of5:					return Get_Matrix2Of5((Matrix2Of5)Symbology);
		case GS1DataBar14:					return Get_GS1DataBar14((GS1DataBar14)Symbology);
		case GS1DataBarExpanded:			return Get_GS1DataBarExpanded((GS1DataBarExpanded)Symbology);
		case GS1DataBarLimited:				return Get_GS1DataBarLimited((GS1DataBarLimited)Symbology);
		case Msi:							return Get_Msi((Msi)Symbology);
		case Ean8:							return Get_Ean8((Ean8)Symbology);
		case Ean13:							return Get_Ean13((Ean13)Symbology);
		case UccCoupon:						return Get_UccCoupon((UccCoupon)Symbology);
		case UpcA:							return Get_UpcA((UpcA)Symbology);
		case UpcE:							return Get_UpcE((UpcE)Symbology);
		case UpcE1:							return Get_UpcE1((UpcE1)Symbology);
		case Composite:						return Get_Composite((Composite)Symbology);
		case USPostal:						return Get_USPostal((USPostal)Symbology);
		case UKPostal:						return Get_UKPostal((UKPostal)Symbology);
		case JapanPostal:					return Get_JapanPostal((JapanPostal)Symbology);
		case AustralianPostal:				return Get_AustralianPostal((AustralianPostal)Symbology);
		case DutchPostal:					return Get_DutchPostal((DutchPostal)Symbology);
		case USPSPostal:					return Get_USPSPostal((USPSPostal)Symbology);
		case UPUFICSPostal:					return Get_UPUFICSPostal((UPUFICSPostal)Symbology);
		case PDF417:						return Get_PDF417((PDF417)Symbology);
		case MicroPDF417:					return Get_MicroPDF417((MicroPDF417)Symbology);
		case DataMatrix:					return Get_DataMatrix((DataMatrix)Symbology);
		case MaxiCode:						return Get_MaxiCode((MaxiCode)Symbology);
		case QRCode:						return Get_QRCode((QRCode)Symbology);
		case MicroQR:						return Get_MicroQR((MicroQR)Symbology);
		case Aztec:							return Get_Aztec((Aztec)Symbology);
		case Korean3Of5:					return Get_Korean3Of5((Korean3Of5)Symbology);
		// Reached for any tag without a case above; the call returns without contacting the
		// service. A new tag needs a case here and in Set_Symbology.
		default:							return ClResult.Err_NotSupport;
		}
	}
	//当应用完毕时，需调用此方法去释放资源
	public void Release(){
		boolean RunFlag = false;
		
		// This check only decides whether unbind and deinit are attempted. When the service has
		// stopped they are skipped, but the instance is still cleared below.
		RunFlag = isReaderServiceRunning();
		if(RunFlag == true){
			if(mReaderManagerAPI != null ){
				// Unbinding comes before deinit. The three exceptions deinit can throw are only
				// printed, so Release carries on and still clears the instance.
				mReaderManagerAPI.unbindBReaderService();
				try {
					mReaderManagerAPI.deinit();
				} catch (InvalidParameterException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(_instance != null){
			try {
				// finalize is called directly and any Throwable is printed. _instance is then
				// nulled so the next InitInstance constructs and binds a new object, while
				// references callers still hold keep reaching the static API field.
				_instance.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			_instance = null;
		}
	}
	//修改条码类型设置
	public ClResult Set_Symbology(SymbologyInterface Symbology){
		// Mirrors Get_Symbology case for case, with the same cast and null rules, but routes to
		// the Set wrappers; unmatched tags again return Err_NotSupport.
		switch (Symbology.GetSymbologyType()){
		case Codabar:						return Set_Codabar((Codabar)Symbology);
		case Code11:						return Set_Code11((Code11)Symbology);
		case Code39:						return Set_Code39((Code39)Symbology);
		case TriopticCode39:				return Set_TriopticCode39((TriopticCode39)Symbology);
		case Code93:						return Set_Code93((Code93)Symbology);
		case Code128:						return Set_Code128((Code128)Symbology);
		case GS1128:						return Set_GS1128((GS1128)Symbology);
		case ISBT128:						return Set_ISBT128((ISBT128)Symbology);
		case Chinese2Of5:					return Set_Chinese2Of5((Chinese2Of5)Symbology);
		case Industrial2Of5:				return Set_Industrial2Of5((Industrial2Of5)Symbology);
		case Interleaved2Of5:				return Set_Interleaved2Of5((Interleaved2Of5)Symbology);
		case Matrix2Of5:					return Set_Matrix2Of5((Matrix2Of5)Symbology);
		case GS1DataBar14:					return Set_GS1DataBar14((GS1DataBar14)Symbology);
		case GS1DataBarExpanded:			return Set_GS1DataBarExpanded((GS1DataBarExpanded)Symbology);
		case GS1DataBarLimited:				return Set_GS1DataBarLimited((GS1DataBarLimited)Symbology);
		case Msi:							return Set_Msi((Msi)Symbology);
		case Ean8:							return Set_Ean8((Ean8)Symbology);
		case Ean13:							return Set_Ean13((Ean13)Symbology);
		case UccCoupon:						return Set_UccCoupon((UccCoupon)Symbology);
		case UpcA:							return Set_UpcA((UpcA)Symbology);
		case UpcE:							return Set_UpcE((UpcE)Symbology);
		case UpcE1:							return Set_UpcE1((UpcE1)Symbology);
		case Composite:						return Set_Composite((Composite)Symbology);
		case USPostal:						return Set_USPostal((USPostal)Symbology);
		case UKPostal:						return Set_UKPostal((UKPostal)Symbology);
		case JapanPostal:					return Set_JapanPostal((JapanPostal)Symbology);
		case AustralianPostal:				return Set_AustralianPostal((AustralianPostal)Symbology);
		case DutchPostal:					return Set_DutchPostal((DutchPostal)Symbology);
		case USPSPostal:					return Set_USPSPostal((USPSPostal)Symbology);
		case UPUFICSPostal:					return Set_UPUFICSPostal((UPUFICSPostal)Symbology);
		case PDF417:						return Set_PDF417((PDF417)Symbology);
		case MicroPDF417:					return Set_MicroPDF417((MicroPDF417)Symbology);
		case DataMatrix:					return Set_DataMatrix((DataMatrix)Symbology);
		case MaxiCode:						return Set_MaxiCode((MaxiCode)Symbology);
		case QRCode:						return Set_QRCode((QRCode)Symbology);
		case MicroQR:						return Set_MicroQR((MicroQR)Symbology);
		case Aztec:							return Set_Aztec((Aztec)Symbology);
		case Korean3Of5:					return Set_Korean3Of5((Korean3Of5)Symbology);
		default:							return ClResult.Err_NotSupport;
		}
	}
	
	//软件触发扫描
	public void SoftScanTrigger(){
		// Passes true to the API under the trigger lock. The other trigger method passes false,
		// and the shared lock keeps the two from interleaving on the same instance.
		synchronized (mMyReaderManagerSemaphore) {
		mReaderManagerAPI.SetSoftwareTriggerBool(true);
		}
	}
	//发送软件触发并从键盘模拟获取数据
	public void SoftwareTriggerAndGetDataFromKeyboardEmulation(){
		synchronized (mMyReaderManagerSemaphore) {
		// Differs from SoftScanTrigger only in passing false; what each flag value does is decided
		// inside the API.
		mReaderManagerAPI.SetSoftwareTriggerBool(false);
		}
	}	
	
	//条码解码配置
	private ClResult  Get_AustralianPostal(AustralianPostal param){
		// Each Get wrapper below hands the caller's parameter object to the matching API getter
		// and returns its ClResult unchanged. There is no null check, so a call needs an instance
		// whose constructor obtained a non-null API.
		return mReaderManagerAPI.GetAustralianPostal(param);
	}
	private ClResult  Get_Aztec(Aztec param){
		return mReaderManagerAPI.GetAztec(param);
	}
	private ClResult  Get_Chinese2Of5(Chinese2Of5 param){
		return mReaderManagerAPI.GetChinese2Of5(param);
	}
	private ClResult  Get_Codabar(Codabar param){
		return mReaderManagerAPI.GetCodabar(param);
	}
	private ClResult  Get_Code11(Code11 param){
		return mReaderManagerAPI.GetCode11(param);
	}
	private ClResult  Get_Code128(Code128 param){
		return mReaderManagerAPI.GetCode128(param);
	}
	private ClResult  Get_Code39(Code39 param){
		return mReaderManagerAPI.GetCode39(param);
	}
	private ClResult  Get_Code93(Code93 param){
		return mReaderManagerAPI.GetCode93(param);
	}

	private ClResult  Get_Composite(Composite param){
		return mReaderManagerAPI.GetComposite(param);
	}
	private ClResult  Get_DataMatrix(DataMatrix param){
		return mReaderManagerAPI.GetDataMatrix(param);
	}
	private ClResult  Get_DutchPostal(DutchPostal param){
		return mReaderManagerAPI.GetDutchPostal(param);
	}
	private ClResult  Get_Ean13(Ean13 param){
		return mReaderManagerAPI.GetEan13(param);
	}
	private ClResult  Get_Ean8(Ean8 param){
		return mReaderManagerAPI.GetEan8(param);
	}
	
	private ClResult  Get_GS1128(GS1128 param){
		return mReaderManagerAPI.GetGS1128(param);
	}
	private ClResult  Get_GS1DataBar14(GS1DataBar14 param){
		return mReaderManagerAPI.GetGS1DataBar14(param);
	}
	private ClResult  Get_GS1DataBarExpanded(GS1DataBarExpanded param){
		return mReaderManagerAPI.GetGS1DataBarExpanded(param);
	}
	private ClResult  Get_GS1DataBarLimited(GS1DataBarLimited param){
		return mReaderManagerAPI.GetGS1DataBarLimited(param);
	}
	private ClResult  Get_ISBT128(ISBT128 param){
		return mReaderManagerAPI.GetISBT128(param);
	}
	private ClResult  Get_Industrial2Of5(Industrial2Of5 param){
		return mReaderManagerAPI.GetIndustrial2Of5(param);
	}
	private ClResult  Get_Interleaved2Of5(Interleaved2Of5 param){
		return mReaderManagerAPI.GetInterleaved2Of5(param);
	}
	private ClResult  Get_JapanPostal(JapanPostal param){
		return mReaderManagerAPI.GetJapanPostal(param);
	}
	/**
	 * Listed alphabetically here, although its case is the last one in the switch; the order of
	 * wrappers has no effect on dispatch.
	 */
	private ClResult  Get_Korean3Of5(Korean3Of5 param){
		return mReaderManagerAPI.GetKorean3Of5(param);
	}
	private ClResult  Get_Matrix2Of5(Matrix2Of5 param){
		return mReaderManagerAPI.GetMatrix2Of5(param);
	}
	private ClResult  Get_MaxiCode(MaxiCode param){
		return mReaderManagerAPI.GetMaxiCode(param);
	}
	private ClResult  Get_MicroPDF417(MicroPDF417 param){
		return mReaderManagerAPI.GetMicroPDF417(param);
	}
	private ClResult  Get_MicroQR(MicroQR param){
		return mReaderManagerAPI.GetMicroQR(param);
	}
	private ClResult  Get_Msi(Msi param){
		return mReaderManagerAPI.GetMsi(param);
	}
	private ClResult  Get_PDF417(PDF417 param){
		return mReaderManagerAPI.GetPDF417(param);
	}
	private ClResult  Get_QRCode(QRCode param){
		return mReaderManagerAPI.GetQRCode(param);
	}
	private ClResult  Get_TriopticCode39(TriopticCode39 param){
		return mReaderManagerAPI.GetTriopticCode39(param);
	}
	private ClResult  Get_UKPostal(UKPostal param){
		return mReaderManagerAPI.GetUKPostal(param);
	}
	private ClResult  Get_UPUFICSPostal(UPUFICSPostal param){
		return mReaderManagerAPI.GetUPUFICSPostal(param);
	}
	private ClResult  Get_USPSPostal(USPSPostal param){
		return mReaderManagerAPI.GetUSPSPostal(param);
	}
	private ClResult  Get_USPostal(USPostal param){
		return mReaderManagerAPI.GetUSPostal(param);
	}
	private ClResult  Get_UccCoupon(UccCoupon param){
		return mReaderManagerAPI.GetUccCoupon(param);
	}
	private ClResult  Get_UpcA(UpcA param){
		return mReaderManagerAPI.GetUpcA(param);
	}
	private ClResult  Get_UpcE(UpcE param){
		return mReaderManagerAPI.GetUpcE(param);
	}
	private ClResult  Get_UpcE1(UpcE1 param){
		// Last getter; UpcE1 has its own parameter class and API call, separate from UpcE.
		return mReaderManagerAPI.GetUpcE1(param);
	}
	

	
	
	//修改条码解码配置
	private ClResult  Set_AustralianPostal(AustralianPostal param){
		// Set wrappers follow the same one-call pattern as the getters, passing the parameter
		// object to the API setter and returning its status as is.
		return mReaderManagerAPI.SetAustralianPostal(param);
	}
	private ClResult  Set_Aztec(Aztec param){
		return mReaderManagerAPI.SetAztec(param);
	}
	private ClResult  Set_Chinese2Of5(Chinese2Of5 param){
		return mReaderManagerAPI.SetChinese2Of5(param);
	}
	private ClResult  Set_Codabar(Codabar param){
		return mReaderManagerAPI.SetCodabar(param);
	}
	private ClResult  Set_Code11(Code11 param){
		return mReaderManagerAPI.SetCode11(param);
	}
	private ClResult  Set_Code128(Code128 param){
		return mReaderManagerAPI.SetCode128(param);
	}
	private ClResult  Set_Code39(Code39 param){
		return mReaderManagerAPI.SetCode39(param);
	}
	private ClResult  Set_Code93(Code93 param){
		return mReaderManagerAPI.SetCode93(param);
	}
	
	private ClResult  Set_Composite(Composite param){
		return mReaderManagerAPI.SetComposite(param);
	}
	private ClResult  Set_DataMatrix(DataMatrix param){
		return mReaderManagerAPI.SetDataMatrix(param);
	}
	private ClResult  Set_DutchPostal(DutchPostal param){
		return mReaderManagerAPI.SetDutchPostal(param);
	}
	private ClResult  Set_Ean13(Ean13 param){
		return mReaderManagerAPI.SetEan13(param);
	}
	private ClResult  Set_Ean8(Ean8 param){
		return mReaderManagerAPI.SetEan8(param);
	}
	
	private ClResult  Set_GS1128(GS1128 param){
		return mReaderManagerAPI.SetGS1128(param);
	}
	private ClResult  Set_GS1DataBar14(GS1DataBar14 param){
		return mReaderManagerAPI.SetGS1DataBar14(param);
	}
	private ClResult  Set_GS1DataBarExpanded(GS1DataBarExpanded param){
		return mReaderManagerAPI.SetGS1DataBarExpanded(param);
	}
	private ClResult  Set_GS1DataBarLimited(GS1DataBarLimited param){
		return mReaderManagerAPI.SetGS1DataBarLimited(param);
	}
	private ClResult  Set_ISBT128(ISBT128 param){
		return mReaderManagerAPI.SetISBT128(param);
	}
	private ClResult  Set_Industrial2Of5(Industrial2Of5 param){
		return mReaderManagerAPI.SetIndustrial2Of5(param);
	}
	private ClResult  Set_Interleaved2Of5(Interleaved2Of5 param){
		return mReaderManagerAPI.SetInterleaved2Of5(param);
	}
	private ClResult  Set_JapanPostal(JapanPostal param){
		return mReaderManagerAPI.SetJapanPostal(param);
	}
	private ClResult  Set_Korean3Of5(Korean3Of5 param){
		// Reached only through the final case of Set_Symbology.
		return mReaderManagerAPI.SetKorean3Of5(param);
	}
	private ClResult  Set_Matrix2Of5(Matrix2Of5 param){
		return mReaderManagerAPI.SetMatrix2Of5(param);
	}
	private ClResult  Set_MaxiCode(MaxiCode param){
		return mReaderManagerAPI.SetMaxiCode(param);
	}
	private ClResult  Set_MicroPDF417(MicroPDF417 param){
		return mReaderManagerAPI.SetMicroPDF417(param);
	}
	private ClResult  Set_MicroQR(MicroQR param){
		return mReaderManagerAPI.SetMicroQR(param);
	}
	private ClResult  Set_Msi(Msi param){
		return mReaderManagerAPI.SetMsi(param);
	}
	private ClResult  Set_PDF417(PDF417 param){
		return mReaderManagerAPI.SetPDF417(param);
	}
	private ClResult  Set_QRCode(QRCode param){
		return mReaderManagerAPI.SetQRCode(param);
	}
	private ClResult  Set_TriopticCode39(TriopticCode39 param){
		return mReaderManagerAPI.SetTriopticCode39(param);
	}
	private ClResult  Set_UKPostal(UKPostal param){
		return mReaderManagerAPI.SetUKPostal(param);
	}
	private ClResult  Set_UPUFICSPostal(UPUFICSPostal param){
		return mReaderManagerAPI.SetUPUFICSPostal(param);
	}
	private ClResult  Set_USPSPostal(USPSPostal param){
		return mReaderManagerAPI.SetUSPSPostal(param);
	}
	private ClResult  Set_USPostal(USPostal param){
		return mReaderManagerAPI.SetUSPostal(param);
	}
	private ClResult  Set_UccCoupon(UccCoupon param){
		return mReaderManagerAPI.SetUccCoupon(param);
	}
	private ClResult  Set_UpcA(UpcA param){
		return mReaderManagerAPI.SetUpcA(param);
	}
	private ClResult  Set_UpcE(UpcE param){
		return mReaderManagerAPI.SetUpcE(param);
	}
	private ClResult  Set_UpcE1(UpcE1 param){
		// Last setter; like every wrapper here it does no validation of its own, leaving range
		// checks to the API.
		return mReaderManagerAPI.SetUpcE1(param);
	}
	

	
	
	
	/*   通用命令接口*/
	//获取阅读器扫描状态 true 为允许扫描，false为禁止
	public boolean GetActive(){
		// Read from the API on each call; this class caches no reader state.
		return mReaderManagerAPI.GetActive();
	}
	//获取 API 版本
	public String GetBarcodeAPIVersion(){
		// A fixed literal kept in this class, unlike Get_BarcodeServiceVer, which asks the
		// service, so the two values can differ.
		String version = "1.1.5-mellerix";
		return version;
	}
	//获取条码服务版本
	public String Get_BarcodeServiceVer(){
		// Unlike GetBarcodeAPIVersion, this depends on the API and so needs a successfully built
		// instance.
		return mReaderManagerAPI.GetBarcodeServiceVer();
	}
	//获取条码类型状态
	public ClResult Get_Decoders_Status(Decoders ds){
		// The Decoders object goes to GetSymbologySwitch, the API's name for this operation;
		// Set_Decoders_Status pairs with SetSymbologySwitch.
		return mReaderManagerAPI.GetSymbologySwitch(ds);
	}
	//获取阅读器通知参数
	public ClResult Get_NotificationParams(NotificationParams params){
		// The caller supplies the NotificationParams object, and the API reports the outcome
		// through ClResult.
		return mReaderManagerAPI.GetNotificationParams(params);
	}
	//获取阅读器输出配置
	public ClResult Get_ReaderOutputConfiguration(ReaderOutputConfiguration ROC){
		// Maps to the API's GetDataOutputSettings; the setter below uses SetDataOutputSettings.
		return mReaderManagerAPI.GetDataOutputSettings(ROC);
	}
	//获取用户配置
	public ClResult Get_UserPreferences(UserPreference UserPref){
		// Forwards the caller's UserPreference object unchanged and returns the API's status.
		return mReaderManagerAPI.GetUserPreferences(UserPref);
	}
	//复位阅读器配置文件
	public ClResult ResetReaderToDefault(){
		// Takes no argument; the only result is the ClResult the API returns.
		return mReaderManagerAPI.Reset_Reader_To_Default();
	}
	//设置阅读器扫描状态，true 为允许扫描，false为禁止
	public ClResult SetActive(boolean val){
		// Pairs with GetActive, but returns the API's ClResult status rather than a plain boolean.
		return mReaderManagerAPI.SetActive(val);
	}
	//设置条码类型状态
	public ClResult Set_Decoders_Status(Decoders ds){
		// Counterpart of Get_Decoders_Status, routed to SetSymbologySwitch.
		return mReaderManagerAPI.SetSymbologySwitch(ds);
	}
	//设置阅读器通知参数
	public ClResult Set_NotificationParams(NotificationParams params){
		// Counterpart of Get_NotificationParams; the object is passed through without checks here.
		return mReaderManagerAPI.SetNotificationParams(params);
	}
	//设置阅读器输出配置
	public ClResult Set_ReaderOutputConfiguration(ReaderOutputConfiguration ROC){
		 // Counterpart of Get_ReaderOutputConfiguration, routed to SetDataOutputSettings.
		 return mReaderManagerAPI.SetDataOutputSettings(ROC);
	}
	//设置用户配置
	public ClResult Set_UserPreferences(UserPreference UserPref){
		// Counterpart of Get_UserPreferences; like the other setters it returns the API's status
		// unchanged.
		return mReaderManagerAPI.SetUserPreferences( UserPref);
	}

}
