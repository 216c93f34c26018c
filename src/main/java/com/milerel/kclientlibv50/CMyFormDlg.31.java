package com.milerel.kclientlibv50;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;

import com.StarMicronics.jasura.JABarcodeReader;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Form activity that runs scripted actions. Each handler reads its parameters in a fixed order
 * from a separator-delimited string. On failure it records an error with a code and location, and
 * on success it clears the error state.
 */
public class CMyFormDlg extends Activity {
    /**
     * Separator that splits every action's parameter string into tokens.
     */
    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    final Handler uiHandler = new Handler(); // handler para ser usado por classes auxiliares, para permitir acesso de threads secundárias às controles visuais
    CMyContainerItems containerItems = null;
    Runnable[] pendingRunnables;
    ReentrantLock idleLock;
    int currentIndex;
    boolean allowsScroll;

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
            ctrlHandle = CUtil.StringToInt(CUtil.StringBetween("CTRL(", sCtrlHandle, ")"));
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
            code128.encode(dados, unitSize, height, sig, m_bitmap, 0, xOff, yOff, imgWidth, imgHeight, ((barcodeType == 11)? true : false), (char)0x1D);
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
                    CUtil.SaveBitmapToFile(m_bitmap.m_bitmap, sPathImg, true, false);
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
        String sSeparator = CUtil.ConvertEscapes(CalculaExpressaoStr(tok.GetNextToken(), hTV));
        String ids = "";
        IntAP idsArray = new IntAP(null);
        IntP pNumIds = new IntP(0);

        // The separator is checked after escapes are converted. If it is empty, it defaults to a
        // carriage return.
        if (sSeparator.equals("")) sSeparator = "\r";
        int count = 0;
        ret = CDadosCarregados.m_honeywellScanInterface.readBarcodeTypes(idsArray, pNumIds);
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
        ret = CDadosCarregados.m_newlandScanInterface.readScan(outPutmode, (lockDev==1), pData, pType);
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
}
