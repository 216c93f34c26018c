package com.milerel.kclientlibv50;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;
import java.util.ArrayList;

/**
 * Each action method reads its parameters in a fixed order from the action's parameter string,
 * split by actionParamSeparator. Most report their outcome through the error state of v. Adding or
 * reordering parameters must keep the caller's order.
 */
public class CMyFormDlg extends Activity
{
    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;

    int          backgroundMode;
    int          designHeight;
    boolean      allowsSearch;

    final Handler uiHandler = new Handler();
    CMyContainerItems containerItems = null;

    ImageView imageView;
    String    pendingText = "";
    int currentIndex;
    ValueCallback<Uri> fileChooserCallback;
    int       requestCode;

    void drawLine( final ActionParametersType m, final TempVars v )
    {
        CMyToken t = new CMyToken( getActionParams( m ), actionParamSeparator );

        final String controlKey = CUtil.Concat( "CTRL(", t.GetNextToken(), ")" );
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
                // The color is resolved against pendingText when the runnable runs, not when the
                // action is parsed.
                signature.DrawLine( startX, startY, endX, endY, CUtil.ResolveString( colorText, pendingText ), lineWidth, lineStyle );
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

        final String controlKey = CUtil.Concat( "CTRL(", t.GetNextToken(), ")" );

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
                listCtrl.cancelLoad = true;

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

        String result = CDadosCarregados.m_ASR_TTS.StartRecognition( errorShow, timeoutSec, returnVarPath,
                                                                            CDadosCarregados.m_recConfidence, CDadosCarregados.m_recExtraEvent,
                                                                            recordSpeechFlag, langCode, inCar );

        // An empty string from StartRecognition means success. The error location appends the
        // recognizer's own location to "1.349;".
        if ( ! result.equals( "" ) )
        {
            CDadosCarregados.setError( getErrorState( v ), CDadosCarregados.m_ASR_TTS.m_lastErrorCode, result, "1.349;" + CDadosCarregados.m_ASR_TTS.m_lastErrorLocation, m.actionId );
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

        final String controlKey = CUtil.Concat( "CTRL(", t.GetNextToken(), ")" );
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
                                                                                     imageDir, quality, imageFlag, CUtil.ResolveString( imageName, pendingText ) );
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

        int result = CDadosCarregados.m_newlandScanInterface.GetCodeList( codes, count );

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
        String enAccessPassword = (isPasswordEncoded? CalculaExpressaoStr( CUtil.KalipsoDecryptUnsafe( accessPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY, true ), v ) : accessPassword);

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

}
