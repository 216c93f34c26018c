// Stand-in for com.mellerix.barcodebase's IBarcodeReaderServiceInterface (the vendor barcode service AIDL interface; a local Binder only), written from its callers in this tree.
package com.mellerix.barcodebase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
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

public interface IBarcodeReaderServiceInterface extends IInterface {
    abstract class Stub extends Binder implements IBarcodeReaderServiceInterface {
        private static final String DESCRIPTOR = "com.mellerix.barcodebase.IBarcodeReaderServiceInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBarcodeReaderServiceInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBarcodeReaderServiceInterface ? (IBarcodeReaderServiceInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    boolean GetReaderActive() throws RemoteException;
    int GetScannerType() throws RemoteException;
    String GetServiceVersion() throws RemoteException;
    int ReadAustralianPostal(AustralianPostal cl) throws RemoteException;
    int ReadAztec(Aztec cl) throws RemoteException;
    int ReadChinese2Of5(Chinese2Of5 cl) throws RemoteException;
    int ReadCodabar(Codabar cl) throws RemoteException;
    int ReadCode11(Code11 cl) throws RemoteException;
    int ReadCode128(Code128 cl) throws RemoteException;
    int ReadCode39(Code39 cl) throws RemoteException;
    int ReadCode93(Code93 cl) throws RemoteException;
    int ReadComposite(Composite cl) throws RemoteException;
    int ReadDataMatrix(DataMatrix cl) throws RemoteException;
    int ReadDecodersSettings(Decoders cl) throws RemoteException;
    int ReadDutchPostal(DutchPostal cl) throws RemoteException;
    int ReadEan13(Ean13 cl) throws RemoteException;
    int ReadEan8(Ean8 cl) throws RemoteException;
    int ReadGS1128(GS1128 cl) throws RemoteException;
    int ReadGS1DataBar14(GS1DataBar14 cl) throws RemoteException;
    int ReadGS1DataBarExpanded(GS1DataBarExpanded cl) throws RemoteException;
    int ReadGS1DataBarLimited(GS1DataBarLimited cl) throws RemoteException;
    int ReadISBT128(ISBT128 cl) throws RemoteException;
    int ReadIndustrial2Of5(Industrial2Of5 cl) throws RemoteException;
    int ReadInterleaved2Of5(Interleaved2Of5 cl) throws RemoteException;
    int ReadJapanPostal(JapanPostal cl) throws RemoteException;
    int ReadKorean3Of5(Korean3Of5 cl) throws RemoteException;
    int ReadMatrix2Of5(Matrix2Of5 cl) throws RemoteException;
    int ReadMaxiCode(MaxiCode cl) throws RemoteException;
    int ReadMicroPDF417(MicroPDF417 cl) throws RemoteException;
    int ReadMicroQR(MicroQR cl) throws RemoteException;
    int ReadMsi(Msi cl) throws RemoteException;
    int ReadNotificationSettings(NotificationParams cl) throws RemoteException;
    int ReadOutputSettings(ReaderOutputConfiguration cl) throws RemoteException;
    int ReadPDF417(PDF417 cl) throws RemoteException;
    int ReadQRCode(QRCode cl) throws RemoteException;
    int ReadTriopticCode39(TriopticCode39 cl) throws RemoteException;
    int ReadUKPostal(UKPostal cl) throws RemoteException;
    int ReadUPUFICSPostal(UPUFICSPostal cl) throws RemoteException;
    int ReadUSPSPostal(USPSPostal cl) throws RemoteException;
    int ReadUSPostal(USPostal cl) throws RemoteException;
    int ReadUccCoupon(UccCoupon cl) throws RemoteException;
    int ReadUpcA(UpcA cl) throws RemoteException;
    int ReadUpcE(UpcE cl) throws RemoteException;
    int ReadUpcE1(UpcE1 cl) throws RemoteException;
    int ReadUserPreferenceSettings(UserPreference cl) throws RemoteException;
    int ResetToDefault() throws RemoteException;
    void SetReaderActive(boolean active) throws RemoteException;
    void SetSoftwareTriggerBool(boolean trigger) throws RemoteException;
    int WriteAustralianPostal(AustralianPostal cl) throws RemoteException;
    int WriteAztec(Aztec cl) throws RemoteException;
    int WriteChinese2Of5(Chinese2Of5 cl) throws RemoteException;
    int WriteCodabar(Codabar cl) throws RemoteException;
    int WriteCode11(Code11 cl) throws RemoteException;
    int WriteCode128(Code128 cl) throws RemoteException;
    int WriteCode39(Code39 cl) throws RemoteException;
    int WriteCode93(Code93 cl) throws RemoteException;
    int WriteComposite(Composite cl) throws RemoteException;
    int WriteDataMatrix(DataMatrix cl) throws RemoteException;
    int WriteDecodersSettings(Decoders cl) throws RemoteException;
    int WriteDutchPostal(DutchPostal cl) throws RemoteException;
    int WriteEan13(Ean13 cl) throws RemoteException;
    int WriteEan8(Ean8 cl) throws RemoteException;
    int WriteGS1128(GS1128 cl) throws RemoteException;
    int WriteGS1DataBar14(GS1DataBar14 cl) throws RemoteException;
    int WriteGS1DataBarExpanded(GS1DataBarExpanded cl) throws RemoteException;
    int WriteGS1DataBarLimited(GS1DataBarLimited cl) throws RemoteException;
    int WriteISBT128(ISBT128 cl) throws RemoteException;
    int WriteIndustrial2Of5(Industrial2Of5 cl) throws RemoteException;
    int WriteInterleaved2Of5(Interleaved2Of5 cl) throws RemoteException;
    int WriteJapanPostal(JapanPostal cl) throws RemoteException;
    int WriteKorean3Of5(Korean3Of5 cl) throws RemoteException;
    int WriteMatrix2Of5(Matrix2Of5 cl) throws RemoteException;
    int WriteMaxiCode(MaxiCode cl) throws RemoteException;
    int WriteMicroPDF417(MicroPDF417 cl) throws RemoteException;
    int WriteMicroQR(MicroQR cl) throws RemoteException;
    int WriteMsi(Msi cl) throws RemoteException;
    int WriteNotificationSettings(NotificationParams cl) throws RemoteException;
    int WriteOutputSettings(ReaderOutputConfiguration cl) throws RemoteException;
    int WritePDF417(PDF417 cl) throws RemoteException;
    int WriteQRCode(QRCode cl) throws RemoteException;
    int WriteTriopticCode39(TriopticCode39 cl) throws RemoteException;
    int WriteUKPostal(UKPostal cl) throws RemoteException;
    int WriteUPUFICSPostal(UPUFICSPostal cl) throws RemoteException;
    int WriteUSPSPostal(USPSPostal cl) throws RemoteException;
    int WriteUSPostal(USPostal cl) throws RemoteException;
    int WriteUccCoupon(UccCoupon cl) throws RemoteException;
    int WriteUpcA(UpcA cl) throws RemoteException;
    int WriteUpcE(UpcE cl) throws RemoteException;
    int WriteUpcE1(UpcE1 cl) throws RemoteException;
    int WriteUserPreferenceSettings(UserPreference cl) throws RemoteException;
}
