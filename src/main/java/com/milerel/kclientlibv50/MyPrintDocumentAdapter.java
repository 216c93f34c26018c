/*
 * Feeds an already built PdfDocument to the Android print framework: onLayout reports the job name
 * and page count, onWrite copies the whole PDF to the destination the framework supplies, and
 * onFinish closes the document. Because onFinish closes and releases the document, one adapter
 * serves one print job only.
 */
package com.milerel.kclientlibv50;

import android.annotation.SuppressLint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;

@SuppressLint("NewApi")
public class MyPrintDocumentAdapter extends PrintDocumentAdapter
{
CMyFormDlg formDialog;
PdfDocument document;
String jobName;
/**
 * Starts true so that the first successful layout tells the framework the content changed; it is
 * cleared afterwards, so later layouts report no change.
 */
boolean firstLayout;

public MyPrintDocumentAdapter(CMyFormDlg formDialog, PdfDocument document, String jobName)
{
	this.formDialog = formDialog;
    this.document = document;
    this.jobName = jobName;
    this.firstLayout = true;
}

@Override
public void onFinish()
{
	document.close();
	document = null;
	super.onFinish();
}

@Override
public void onLayout(PrintAttributes oldAttributes,
						PrintAttributes newAttributes,
						CancellationSignal cancellationSignal,
						LayoutResultCallback callback,
						Bundle metadata)
{
	if (cancellationSignal.isCanceled())
	{
		// The framework needs one of the callback methods called on every layout, including a
		// cancelled one.
		callback.onLayoutCancelled();
		return;
	}
	
	// Only the first layout reports the content as changed
	if (document.getPages().size() > 0)
	{
		PrintDocumentInfo.Builder builder =
	    		new PrintDocumentInfo
    			.Builder(jobName)
	    		.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
	    		.setPageCount(document.getPages().size());  
	    
		PrintDocumentInfo info = builder.build();
        callback.onLayoutFinished(info, firstLayout);
        firstLayout = false;
    }
	
	else callback.onLayoutFailed("Page count is zero.");
}

@Override
public void onWrite(final PageRange[] pages,
					final ParcelFileDescriptor destination,
					final CancellationSignal cancellationSignal,
					final WriteResultCallback callback)
{
	try
    {
		// The whole document is written regardless of the requested page ranges, and
		// onWriteFinished then echoes those ranges back.
		document.writeTo(new FileOutputStream(destination.getFileDescriptor()));
    }
	catch (Exception e)
    {
        callback.onWriteFailed(e.toString());
        return;
    }
	
	catch (Error e)
    {
        // Errors such as running out of memory are reported as a failed write instead of
        // propagating out of the print callback.
        callback.onWriteFailed(e.toString());
        return;
    }
	
	callback.onWriteFinished(pages);
}

}
