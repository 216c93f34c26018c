/*
 * Shows a stack of CMyFormDlg forms on a secondary display through an Android Presentation.
 * ShowForm pushes a child form linked by parentForm. CloseForm pops back to the parent, hands it
 * the result code and intent, and notifies the thread waiting on its cachedObject. Closing the
 * bottom form dismisses the presentation. CDadosCarregados.m_presentationForm refers to the live
 * presentation while one is shown.
 */
package com.milerel.kclientlibv50;

import android.app.Presentation;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;

public class CMyFormPresentation extends Presentation 
{
	CMyFormDlg form;
	Display display;
	
	public CMyFormPresentation(Context context, Display display)
	{
		super(context, display);
		this.display = display;
		form = null;
		
		form = new CMyFormDlg();
		form.SetBaseContext(getContext());
		form.presentation = this;
	}

	public void CloseForm(int resultCode, Intent pendingResults)
	{
		if (form.parentForm == null)
		{
			this.dismiss();
			CDadosCarregados.m_presentationForm = null;
		}
		else 
		{		
			// return to the parent form and wake whoever waits for the result
			form = form.parentForm;
			// Set before notify so the woken thread finds the result and activityPending already
			// in place.
			form.activityResultCode = resultCode;
			form.pendingIntent = pendingResults;
			form.activityPending = true;
			synchronized (form.cachedObject)
			{
				form.cachedObject.notify();
			}
			
			setContentView(form.containerItems.layout);
		}
	}
	
	public void Show(Intent pendingResults)
	{
		this.show();
		form.onCreate2(null, true, pendingResults);
		setContentView(form.containerItems.layout); // Top level form layout
		
		CDadosCarregados.m_presentationForm = this;
	}
	
	public void ShowForm(Intent pendingResults)
	{
		CMyFormDlg prev = form;
		form = new CMyFormDlg(); // child form shown on the presentation
		form.parentForm = prev;
		
		form.SetBaseContext(getContext());
		form.presentation = this;
		form.onCreate2(null, true, pendingResults);
			
		setContentView(form.containerItems.layout);
	}
	
	/**
	 * Moves the parent presentation's current form onto a new presentation on the same display and
	 * shows it at once.
	 */
	public CMyFormPresentation(Context context, CMyFormPresentation parentPresentation) 
	{
		super(context, parentPresentation.getDisplay());
		display = null;
		this.form = parentPresentation.form;
		this.form.presentation = this;
		this.show();
		
		setContentView(form.containerItems.layout); // Top level form layout
		
		CDadosCarregados.m_presentationForm = this;
	}
	
	public void Dismiss()
	{
		// Only blanks the content; the presentation itself stays shown.
		setContentView(new View(getContext()));
	}

}
