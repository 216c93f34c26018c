/*
 * Wraps a bound barcode-reader service behind one shared object. Each call goes to a remote AIDL
 * method, and the method's int reply becomes a ClResult constant. GetInstance creates the object
 * and records the application context. bindBReaderService then finds the running service by
 * package name and binds to it. The Get and Set calls work only after the connection callback has
 * stored the proxy and broadcast SERVICE_CONNECTED. Getters call Read methods and setters call
 * Write methods, paired by settings group, and several setters range-check fields before any
 * remote call. Most calls catch RemoteException, print its stack trace and fall back to S_ERR or a
 * default value.
 */
package com.mellerix.barcode;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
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
import com.mellerix.barcodebase.IBarcodeReaderServiceInterface;
import com.mellerix.barcodebase.ReaderDataStruct;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.List;

/**
 * Although it extends Application, the shared instance is built with new in GetInstance. Every
 * Context operation therefore goes through the static context field rather than through this
 * object.
 */
public class ReaderManagerAPI extends Application implements Serializable {

    protected ReaderDataStruct[] m_rds;
    /**
     * Process-wide singleton; null until the first GetInstance call and null again after deinit.
     */
    private static ReaderManagerAPI _instance = null;

    /**
     * Application context used for getSystemService, bindService, unbindService and sendBroadcast;
     * it stays null until GetInstance runs, so binding before that throws NullPointerException.
     */
    private static Context context = null;
    /**
     * Becomes true only in onServiceConnected and false only in unbindBReaderService, so it tracks
     * a completed connection rather than a bind request; each bindBReaderService call made before
     * the callback arrives searches and binds again.
     */
    private boolean bindServiceFlag = false;
    /**
     * Set by onServiceConnected and dereferenced by every remote wrapper without a null check, so
     * a call before the connection callback throws NullPointerException, which no catch block
     * handles; nothing here ever clears it.
     */
    IBarcodeReaderServiceInterface mService = null;

    /**
     * Returns the lazily created shared instance; a plain null test decides creation, so the first
     * call builds the object and later calls get the same one until deinit clears it.
     */
    public static ReaderManagerAPI GetInstance(Context iContext) {
        // The static context is overwritten on every call, even when the instance already exists,
        // so binding, unbinding and broadcasting all use the application context of whichever
        // context was passed last.
        context = iContext.getApplicationContext();
        if (_instance == null) {
            _instance = new ReaderManagerAPI();
        }
        // The logged hash code lets log lines be matched to one instance, for example to confirm
        // that deinit followed by GetInstance produced a new object.
        Log.i("ReaderManager", "_instance(ReaderManagerAPI) hashcode is " + _instance.hashCode());
        return _instance;
    }

    /**
     * A RemoteException yields false, the same value an inactive reader returns, so callers cannot
     * tell a failed query from an inactive reader.
     */
    public boolean GetActive() {
        try {
            return mService.GetReaderActive();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Getters pass the caller's settings object to the matching Read call and turn the returned
     * int into a ClResult by ordinal position; a RemoteException is printed and reported as S_ERR.
     */
    public ClResult GetAustralianPostal(AustralianPostal cl) {
        try {
            // values() lists constants in declaration order, so a reply of 2 selects the third
            // constant; a reply below zero or past the last ordinal throws
            // ArrayIndexOutOfBoundsException, which escapes because only RemoteException is
            // caught.
            return ClResult.values()[mService.ReadAustralianPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Same ordinal mapping as GetAustralianPostal, through ReadAztec.
     */
    public ClResult GetAztec(Aztec cl) {
        try {
            return ClResult.values()[mService.ReadAztec(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * The local starts as an empty string, so a RemoteException returns that instead of null.
     */
    public String GetBarcodeServiceVer() {
        String ret = "";
        try {
            ret = mService.GetServiceVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public ClResult GetChinese2Of5(Chinese2Of5 cl) {
        try {
            return ClResult.values()[mService.ReadChinese2Of5(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Reads Codabar settings; SetCodabar is one of the setters that validate length1 and length2
     * locally.
     */
    public ClResult GetCodabar(Codabar cl) {
        try {
            return ClResult.values()[mService.ReadCodabar(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Reads Code11 settings through ReadCode11; its setter also applies the 0..55 length bounds.
     */
    public ClResult GetCode11(Code11 cl) {
        try {
            return ClResult.values()[mService.ReadCode11(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetCode128(Code128 cl) {
        try {
            return ClResult.values()[mService.ReadCode128(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Reads Code39 settings; the matching setter checks both length fields before writing.
     */
    public ClResult GetCode39(Code39 cl) {
        try {
            return ClResult.values()[mService.ReadCode39(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetCode93(Code93 cl) {
        try {
            return ClResult.values()[mService.ReadCode93(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetComposite(Composite cl) {
        try {
            return ClResult.values()[mService.ReadComposite(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetDataMatrix(DataMatrix cl) {
        try {
            return ClResult.values()[mService.ReadDataMatrix(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Reads the output configuration through ReadOutputSettings; the paired setter range-checks
     * useDelim before writing.
     */
    public ClResult GetDataOutputSettings(ReaderOutputConfiguration cl) {
        try {
            return ClResult.values()[mService.ReadOutputSettings(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetDutchPostal(DutchPostal cl) {
        try {
            return ClResult.values()[mService.ReadDutchPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetEan13(Ean13 cl) {
        try {
            return ClResult.values()[mService.ReadEan13(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetEan8(Ean8 cl) {
        try {
            return ClResult.values()[mService.ReadEan8(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetGS1128(GS1128 cl) {
        try {
            return ClResult.values()[mService.ReadGS1128(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetGS1DataBar14(GS1DataBar14 cl) {
        try {
            return ClResult.values()[mService.ReadGS1DataBar14(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetGS1DataBarExpanded(GS1DataBarExpanded cl) {
        try {
            return ClResult.values()[mService.ReadGS1DataBarExpanded(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetGS1DataBarLimited(GS1DataBarLimited cl) {
        try {
            return ClResult.values()[mService.ReadGS1DataBarLimited(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetISBT128(ISBT128 cl) {
        try {
            return ClResult.values()[mService.ReadISBT128(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Reads Industrial 2 of 5 settings; its setter shares the 0..55 length check.
     */
    public ClResult GetIndustrial2Of5(Industrial2Of5 cl) {
        try {
            return ClResult.values()[mService.ReadIndustrial2Of5(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Reads Interleaved 2 of 5 settings; the setter applies the same length bounds.
     */
    public ClResult GetInterleaved2Of5(Interleaved2Of5 cl) {
        try {
            return ClResult.values()[mService.ReadInterleaved2Of5(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetJapanPostal(JapanPostal cl) {
        try {
            return ClResult.values()[mService.ReadJapanPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetKorean3Of5(Korean3Of5 cl) {
        try {
            return ClResult.values()[mService.ReadKorean3Of5(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Reads Matrix 2 of 5 settings through ReadMatrix2Of5.
     */
    public ClResult GetMatrix2Of5(Matrix2Of5 cl) {
        try {
            return ClResult.values()[mService.ReadMatrix2Of5(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetMaxiCode(MaxiCode cl) {
        try {
            return ClResult.values()[mService.ReadMaxiCode(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetMicroPDF417(MicroPDF417 cl) {
        try {
            return ClResult.values()[mService.ReadMicroPDF417(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetMicroQR(MicroQR cl) {
        try {
            return ClResult.values()[mService.ReadMicroQR(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Reads Msi settings; SetMsi also validates length1 and length2.
     */
    public ClResult GetMsi(Msi cl) {
        try {
            return ClResult.values()[mService.ReadMsi(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Calls ReadNotificationSettings; SetNotificationParams limits ledDuration and
     * vibrationCounter before the matching write.
     */
    public ClResult GetNotificationParams(NotificationParams cl) {
        try {
            return ClResult.values()[mService.ReadNotificationSettings(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetPDF417(PDF417 cl) {
        try {
            return ClResult.values()[mService.ReadPDF417(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetQRCode(QRCode cl) {
        try {
            return ClResult.values()[mService.ReadQRCode(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * If GetScannerType throws, type stays 0 and the method still returns BcReaderType.valueOf(0),
     * so a failed query produces a reader type rather than null or an error code.
     */
    public BcReaderType GetReaderTypeFromService() {
        int type = 0;
        try {
            type = mService.GetScannerType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return BcReaderType.valueOf(type);
    }

    /**
     * Symbology on/off switches travel as a Decoders object through ReadDecodersSettings.
     */
    public ClResult GetSymbologySwitch(Decoders cl) {
        try {
            return ClResult.values()[mService.ReadDecodersSettings(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetTriopticCode39(TriopticCode39 cl) {
        try {
            return ClResult.values()[mService.ReadTriopticCode39(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetUKPostal(UKPostal cl) {
        try {
            return ClResult.values()[mService.ReadUKPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetUPUFICSPostal(UPUFICSPostal cl) {
        try {
            return ClResult.values()[mService.ReadUPUFICSPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetUSPSPostal(USPSPostal cl) {
        try {
            return ClResult.values()[mService.ReadUSPSPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetUSPostal(USPostal cl) {
        try {
            return ClResult.values()[mService.ReadUSPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetUccCoupon(UccCoupon cl) {
        try {
            return ClResult.values()[mService.ReadUccCoupon(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetUpcA(UpcA cl) {
        try {
            return ClResult.values()[mService.ReadUpcA(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetUpcE(UpcE cl) {
        try {
            return ClResult.values()[mService.ReadUpcE(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult GetUpcE1(UpcE1 cl) {
        try {
            return ClResult.values()[mService.ReadUpcE1(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Calls ReadUserPreferenceSettings; the setter checks three fields before writing.
     */
    public ClResult GetUserPreferences(UserPreference cl) {
        try {
            return ClResult.values()[mService.ReadUserPreferenceSettings(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Asks the service to restore its defaults without a settings object; the reply maps by
     * ordinal like the getters.
     */
    public ClResult Reset_Reader_To_Default() {
        try {
            return ClResult.values()[mService.ResetToDefault()];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * SetReaderActive returns nothing here, so the method reports S_OK whether or not the remote
     * call threw; only the printed stack trace shows a failure.
     */
    public ClResult SetActive(boolean iActive) {
        Log.d("ReaderManager", "SetActive()");
        try {
            mService.SetReaderActive(iActive);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_OK;
    }

    /**
     * Setters without local checks forward the object to the matching Write call and map its int
     * reply by ordinal, falling back to S_ERR on RemoteException.
     */
    public ClResult SetAustralianPostal(AustralianPostal cl) {
        try {
            return ClResult.values()[mService.WriteAustralianPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetAztec(Aztec cl) {
        try {
            return ClResult.values()[mService.WriteAztec(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetChinese2Of5(Chinese2Of5 cl) {
        try {
            return ClResult.values()[mService.WriteChinese2Of5(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Both length bounds must lie in 0..55 inclusive before WriteCodabar is called; with length1 =
     * 4 and length2 = 60, f2 is false and Err_InvalidParameter returns without contacting the
     * service.
     */
    public ClResult SetCodabar(Codabar cl) {
        int l1 = cl.length1;
        boolean f1 = (l1 >= 0 && l1 <= 55);
        int l2 = cl.length2;
        boolean f2 = (l2 >= 0 && l2 <= 55);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteCodabar(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Reached only when the range check passed but the remote call threw, which keeps
            // S_ERR distinct from Err_InvalidParameter.
            return ClResult.S_ERR;
        } else {
            // Rejected input never reaches the service, so the reader's stored settings stay as
            // they were.
            return ClResult.Err_InvalidParameter;
        }
    }

    /**
     * Same 0..55 bounds on length1 and length2 as SetCodabar, guarding WriteCode11.
     */
    public ClResult SetCode11(Code11 cl) {
        int l1 = cl.length1;
        boolean f1 = (l1 >= 0 && l1 <= 55);
        int l2 = cl.length2;
        boolean f2 = (l2 >= 0 && l2 <= 55);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteCode11(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    /**
     * No local range check here; the object goes straight to WriteCode128.
     */
    public ClResult SetCode128(Code128 cl) {
        try {
            return ClResult.values()[mService.WriteCode128(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Same two-field 0..55 check guarding WriteCode39; a length1 of -1 is rejected locally.
     */
    public ClResult SetCode39(Code39 cl) {
        int l1 = cl.length1;
        boolean f1 = (l1 >= 0 && l1 <= 55);
        int l2 = cl.length2;
        boolean f2 = (l2 >= 0 && l2 <= 55);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteCode39(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    /**
     * Same 0..55 check on both lengths, guarding WriteCode93.
     */
    public ClResult SetCode93(Code93 cl) {
        int l1 = cl.length1;
        boolean f1 = (l1 >= 0 && l1 <= 55);
        int l2 = cl.length2;
        boolean f2 = (l2 >= 0 && l2 <= 55);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteCode93(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    public ClResult SetComposite(Composite cl) {
        try {
            return ClResult.values()[mService.WriteComposite(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetDataMatrix(DataMatrix cl) {
        try {
            return ClResult.values()[mService.WriteDataMatrix(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * useDelim is cast to int and must fall in 0..127; a cast value of 127 passes, and 128 returns
     * Err_InvalidParameter without calling WriteOutputSettings.
     */
    public ClResult SetDataOutputSettings(ReaderOutputConfiguration cl) {
        int ud = (int) cl.useDelim;
        boolean f1 = (ud <= 127 && ud >= 0);

        if (f1) {
            try {
                return ClResult.values()[mService.WriteOutputSettings(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    public ClResult SetDutchPostal(DutchPostal cl) {
        try {
            return ClResult.values()[mService.WriteDutchPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetEan13(Ean13 cl) {
        try {
            return ClResult.values()[mService.WriteEan13(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetEan8(Ean8 cl) {
        try {
            return ClResult.values()[mService.WriteEan8(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetGS1128(GS1128 cl) {
        try {
            return ClResult.values()[mService.WriteGS1128(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetGS1DataBar14(GS1DataBar14 cl) {
        try {
            return ClResult.values()[mService.WriteGS1DataBar14(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetGS1DataBarExpanded(GS1DataBarExpanded cl) {
        try {
            return ClResult.values()[mService.WriteGS1DataBarExpanded(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetGS1DataBarLimited(GS1DataBarLimited cl) {
        try {
            return ClResult.values()[mService.WriteGS1DataBarLimited(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetISBT128(ISBT128 cl) {
        try {
            return ClResult.values()[mService.WriteISBT128(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Length bounds 0..55 on both fields guard WriteIndustrial2Of5; a length2 of 56 is rejected.
     */
    public ClResult SetIndustrial2Of5(Industrial2Of5 cl) {
        int l1 = cl.length1;
        boolean f1 = (l1 >= 0 && l1 <= 55);
        int l2 = cl.length2;
        boolean f2 = (l2 >= 0 && l2 <= 55);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteIndustrial2Of5(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    /**
     * Same 0..55 bounds guard WriteInterleaved2Of5; both fields must pass.
     */
    public ClResult SetInterleaved2Of5(Interleaved2Of5 cl) {
        int l1 = cl.length1;
        boolean f1 = (l1 >= 0 && l1 <= 55);
        int l2 = cl.length2;
        boolean f2 = (l2 >= 0 && l2 <= 55);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteInterleaved2Of5(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    public ClResult SetJapanPostal(JapanPostal cl) {
        try {
            return ClResult.values()[mService.WriteJapanPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetKorean3Of5(Korean3Of5 cl) {
        try {
            return ClResult.values()[mService.WriteKorean3Of5(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Same 0..55 bounds guard WriteMatrix2Of5.
     */
    public ClResult SetMatrix2Of5(Matrix2Of5 cl) {
        int l1 = cl.length1;
        boolean f1 = (l1 >= 0 && l1 <= 55);
        int l2 = cl.length2;
        boolean f2 = (l2 >= 0 && l2 <= 55);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteMatrix2Of5(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    public ClResult SetMaxiCode(MaxiCode cl) {
        try {
            return ClResult.values()[mService.WriteMaxiCode(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetMicroPDF417(MicroPDF417 cl) {
        try {
            return ClResult.values()[mService.WriteMicroPDF417(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetMicroQR(MicroQR cl) {
        try {
            return ClResult.values()[mService.WriteMicroQR(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Same 0..55 bounds guard WriteMsi; for length1 = 0 and length2 = 55, both checks pass and the
     * write proceeds.
     */
    public ClResult SetMsi(Msi cl) {
        int l1 = cl.length1;
        boolean f1 = (l1 >= 0 && l1 <= 55);
        int l2 = cl.length2;
        boolean f2 = (l2 >= 0 && l2 <= 55);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteMsi(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    /**
     * ledDuration must lie in 0..5000 and vibrationCounter in 0..10, both inclusive; ledDuration =
     * 5000 with vibrationCounter = 11 fails on f2 and returns Err_InvalidParameter.
     */
    public ClResult SetNotificationParams(NotificationParams cl) {
        int l1 = cl.ledDuration;
        boolean f1 = (l1 >= 0 && l1 <= 5000);
        int l2 = cl.vibrationCounter;
        boolean f2 = (l2 >= 0 && l2 <= 10);

        if (f1 && f2) {
            try {
                return ClResult.values()[mService.WriteNotificationSettings(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    public ClResult SetPDF417(PDF417 cl) {
        try {
            return ClResult.values()[mService.WritePDF417(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetQRCode(QRCode cl) {
        try {
            return ClResult.values()[mService.WriteQRCode(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * Unlike the other setters it returns nothing, so a RemoteException shows only as a printed
     * stack trace.
     */
    public void SetSoftwareTriggerBool(boolean iTriggerBool) {
        try {
            mService.SetSoftwareTriggerBool(iTriggerBool);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the symbology switches through WriteDecodersSettings with no local validation.
     */
    public ClResult SetSymbologySwitch(Decoders cl) {
        try {
            return ClResult.values()[mService.WriteDecodersSettings(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetTriopticCode39(TriopticCode39 cl) {
        try {
            return ClResult.values()[mService.WriteTriopticCode39(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetUKPostal(UKPostal cl) {
        try {
            return ClResult.values()[mService.WriteUKPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetUPUFICSPostal(UPUFICSPostal cl) {
        try {
            return ClResult.values()[mService.WriteUPUFICSPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetUSPSPostal(USPSPostal cl) {
        try {
            return ClResult.values()[mService.WriteUSPSPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetUSPostal(USPostal cl) {
        try {
            return ClResult.values()[mService.WriteUSPostal(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetUccCoupon(UccCoupon cl) {
        try {
            return ClResult.values()[mService.WriteUccCoupon(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetUpcA(UpcA cl) {
        try {
            return ClResult.values()[mService.WriteUpcA(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetUpcE(UpcE cl) {
        try {
            return ClResult.values()[mService.WriteUpcE(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    public ClResult SetUpcE1(UpcE1 cl) {
        try {
            return ClResult.values()[mService.WriteUpcE1(cl)];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ClResult.S_ERR;
    }

    /**
     * All three ranges must hold: addonSecurityLevel 2..30, laserOnTime 500..9900 and
     * timeoutBetweenSameSymbol 0..9900, all inclusive. With addonSecurityLevel = 1 the method
     * returns Err_InvalidParameter even if the other two fields are in range, and
     * WriteUserPreferenceSettings is never called.
     */
    public ClResult SetUserPreferences(UserPreference cl) {
        int l1 = cl.addonSecurityLevel;
        boolean f1 = (l1 >= 2 && l1 <= 30);
        int l2 = cl.laserOnTime;
        // laserOnTime has a lower bound of 500, so 0 is rejected here, although 0 passes for
        // timeoutBetweenSameSymbol.
        boolean f2 = (l2 >= 500 && l2 <= 9900);
        int l3 = cl.timeoutBetweenSameSymbol;
        boolean f3 = (l3 >= 0 && l3 <= 9900);

        if (f1 && f2 && f3) {
            try {
                return ClResult.values()[mService.WriteUserPreferenceSettings(cl)];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ClResult.S_ERR;
        } else {
            return ClResult.Err_InvalidParameter;
        }
    }

    /**
     * バインドする。アプリケーション内で1度でも実行済みの場合は不要。
     */
    public void bindBReaderService() {

        // 1回目の実行時のみ
        if (!bindServiceFlag) {

            // 1.BReaderServiceが起動しているか確認する。
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Inspects at most 100 running services; if the reader service is not among them, the
            // loop finds nothing, no bind happens and mService stays null.
            List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(100);

            // 2.BReaderServiceのIntentを生成する。
            for (ActivityManager.RunningServiceInfo service : serviceInfos) {
                // Matches on package name only and binds the first matching entry's ComponentName,
                // then breaks so only one bind is issued.
                if (service.service.getPackageName().equals("com.mellerix.clbarcodeservice")) {
                    Intent intent = new Intent();
                    intent.setComponent(service.service);

                    // BIND_AUTO_CREATE is usable unqualified because Application inherits it from
                    // Context. bindService returns before the connection exists, so callers wait
                    // for the SERVICE_CONNECTED broadcast before using the wrappers.
                    context.bindService(intent, conn, BIND_AUTO_CREATE);
                    break;
                }
            }
        }
    }


    /**
     * バインド解除
     */
    public void unbindBReaderService() {

        // Skips the call when no connection has completed, including after an earlier unbind, so a
        // second call does nothing.
        if (bindServiceFlag) {
            context.unbindService(conn);
            // Resetting the flag lets a later bindBReaderService search and bind again; mService
            // still refers to the old proxy.
            bindServiceFlag = false;
            Log.i("ReaderManager", "unbindBReaderService()");
        }
    }

    /**
     * AIDLとのコネクション
     */
    public ServiceConnection conn = new ServiceConnection() {
        // Runs on the main thread once the bind succeeds. It stores the proxy and sets the flag
        // before broadcasting, so receivers of SERVICE_CONNECTED find mService ready.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the local object when the binder lives in this process and a
            // proxy otherwise.
            mService = IBarcodeReaderServiceInterface.Stub.asInterface(service);
            bindServiceFlag = true;

            // AIDLとの接続完了のブロードキャストを送信する。
            Intent intent = new Intent("com.mellerix.barcodebaseapi.SERVICE_CONNECTED");
            // FLAG_FROM_BACKGROUND marks the broadcast as coming from a background operation
            // rather than from direct user interaction.
            intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
            // The broadcast names no target package, so any receiver registered for this action
            // gets it.
            context.sendBroadcast(intent);

            Log.d("ReaderManager", "onServiceConnected()");
        }

        // Left empty, so after the service dies bindServiceFlag stays true and mService keeps the
        // dead proxy; calls then raise DeadObjectException, a RemoteException, and fall back to
        // S_ERR or the other defaults.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    /**
     * Returns the current singleton without creating one or touching context, so it is null before
     * the first GetInstance and after deinit.
     */
    public static ReaderManagerAPI GetExistInstance() {
        return _instance;
    }

    /**
     * Only clears the static reference; it neither unbinds nor resets context. Calling
     * unbindBReaderService first releases the connection, because the next GetInstance builds a
     * new object whose flag starts false and whose mService is null.
     */
    public void deinit() throws SecurityException,
            IOException, InvalidParameterException {
        _instance=null;
    }
}
