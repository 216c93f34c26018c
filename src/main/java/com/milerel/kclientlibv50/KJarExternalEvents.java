package com.milerel.kclientlibv50;

import android.os.Handler;

import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

/**
 * Bridges calls from external jars to the form stack, run as form events or scanner callbacks.
 */
public class KJarExternalEvents implements KExternalEventsInterfaceI {

	// labels
	String tagIdLabel = "";
	/**
	 * The RFID labels are empty by default and are passed unchanged to onRfidTagFound.
	 */
	String rssiLabel = "";
	String scaledRssiLabel = "";
	String frequencyLabel = "";
	String antennaIdLabel = "";
	String readValueLabel = "";
	String userDataLabel = "";

	/**
	 * Runs event X27 on the given form, with params exposed as the variables $0..$99.
	 */
	private void runEventOnForm(CMyFormDlg updatableForm, String[] params) {  // temos de ter este método para o p0, p1, p2,... poderem ser as variáveis $0, $1, $2,...
		final TempVars tv = new TempVars();
		tv.errorState = null;
		tv.subProjectPrefix = updatableForm.subProjectPrefix;

		// carregamos as variáveis de projecto
		StringAP projecVariab = new StringAP(null);
		BooleanAP projecVariabIsString = new BooleanAP(null);
		CDadosCarregados.GetProjectVars(updatableForm.subProjectPrefix, projecVariab, projecVariabIsString);
		tv.variaveisProject = projecVariab.m_strA;
		tv.variaveisStringProject = projecVariabIsString.values;

		// enchemos as variáveis locais para que $0, $1, $2, ... equivalham a p0,p1,p2,.....
		for(int i = 0; i < 100; i++) {
			if (params != null && params.length > i) {
				tv.m_variaveis[i] = params[i];
			} else {
				tv.m_variaveis[i] = "";
			}
			tv.m_variaveisString[i] = true;
		}

		final CMyFormDlg _updatableForm = updatableForm;
		// The event runner must be built on the UI thread, because new Handler() binds to the
		// calling thread's looper.
		CUtil.RunInUIThread(true, updatableForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				CEventRunner eRunner = new CEventRunner(new Handler(), _updatableForm); // new Handler() cria um handler ligado à thread onde correr o código, tem de estar na UI Thread senão rebenta
				// Default event X27
				eRunner.RunEvent(_updatableForm.m_pageNumber, -2, "X27", tv);
			}
		});
		
	}
	
    @Override
    public boolean AddOnAppEventListener(KExternalEventsHandler externalEventsHandler) {
    	// Returns false, without adding it again, when the handler is already registered.
    	if (CDadosCarregados.m_externalEventsHanlders.contains(externalEventsHandler)==false) {
    		CDadosCarregados.m_externalEventsHanlders.add(externalEventsHandler);
    		return true;
    	}
    	return false;
    }

    @Override
    public boolean NotifyAllForms(String[] params) {
    	// Returns true if at least one form in the chain had an external event.
    	boolean notified = false;
    	
    	CMyFormDlg updatableForm = CDadosCarregados.m_topForm;
        if (updatableForm==null)
        	return false;
        
        // Walks from the top form through each parentForm and runs the event on every form that
        // has one.
        while (updatableForm != null) {

	        // verificamos se existe um evento com este nome
	        if (updatableForm.allowsFilter) {
	        	runEventOnForm(updatableForm, params);
	        	notified = true;
	        }

	        updatableForm = updatableForm.parentForm;
        }
        
        return notified;
    }

    @Override
    public boolean NotifyFirstForm(String[] params) {
        final CMyFormDlg updatableForm = CDadosCarregados.m_firstForm;
        if (updatableForm==null)
        	return false;
        
        // verificamos se existe um evento com este nome
        if (updatableForm.allowsFilter==false)
        	return false;
        
        runEventOnForm(updatableForm, params);
        
        return true;
    }

    @Override
    public boolean NotifyTopForm(String[] params) {
        final CMyFormDlg updatableForm = CDadosCarregados.m_topForm;
        if (updatableForm==null)
        	return false;
        
        // verificamos se existe um evento com este nome
        if (updatableForm.allowsFilter==false)
        	return false;
        
        runEventOnForm(updatableForm, params);
        
        return true;
    }

    @Override
    public boolean NotifyTopOrFirstForm(String[] params) {
    	// Uses the top form only if it has an external event; otherwise falls back to the first
    	// form.
    	CMyFormDlg updatableForm = CDadosCarregados.m_topForm;
        if (updatableForm==null)
        	updatableForm = CDadosCarregados.m_firstForm;
        else
        	if (updatableForm.allowsFilter==false)
            	updatableForm = CDadosCarregados.m_firstForm;

        if (updatableForm==null)
        	return false;
        
        // verificamos se existe um evento com este nome
        if (updatableForm.allowsFilter==false)
        	return false;
        
        runEventOnForm(updatableForm, params);
        
        return true;
    }

    @Override
    public boolean NotifyToppestFormWithEvent(String[] params) {
    	// Skips up the parent chain to the nearest form that has an external event.
    	CMyFormDlg updatableForm = CDadosCarregados.m_topForm;
        
    	while (updatableForm != null && updatableForm.allowsFilter==false) {
        	updatableForm = updatableForm.parentForm;
        }
        
        if (updatableForm==null)
        	return false;
        
        // verificamos se existe um evento com este nome
        if (updatableForm.allowsFilter==false)
        	return false;
        
        runEventOnForm(updatableForm, params);
        
        return true;
    }

    @Override
    public boolean RemoveOnAppEventListener(KExternalEventsHandler externalEventsHandler) {
    	if (CDadosCarregados.m_externalEventsHanlders.contains(externalEventsHandler)) {
    		CDadosCarregados.m_externalEventsHanlders.remove(externalEventsHandler);
    		return true;
    	}
    	return false;
    }


	@Override
	public boolean RequestAndroidPermission(String permission) {
		// Assumes a top form exists; a null m_topForm throws here.
		return CDadosCarregados.m_topForm.requestSinglePermission(permission);
	}

	@Override
	public void ScannerTriggerPressed() {
		// Botão do SCANNER pressionado
		CMyFormDlg topForm = CDadosCarregados.m_topForm;
		if (topForm.allowsHelp==false)
			return;
		
		CEventRunner eRunner = new CEventRunner(topForm.uiHandler, topForm);
		// The runner is disabled before running the scanner trigger event S_(9).
		eRunner.enabled = false;
		eRunner.RunEvent(topForm.m_pageNumber, -2, "S_(9)");
	}

	@Override
	public void ScannerTriggerReleased() {
		// Botão do SCANNER largado
		CMyFormDlg topForm = CDadosCarregados.m_topForm;
		if (topForm.allowsUndo==false)
			return;
		
		CEventRunner eRunner = new CEventRunner(topForm.uiHandler, topForm);
		// Same pattern as the press handler, but for the release event S_(10).
		eRunner.enabled = false;
		eRunner.RunEvent(topForm.m_pageNumber, -2, "S_(10)");
	}
	
	@Override
	public boolean RequestAndroidPermission(String androidPermission, String rationale) {
		return CDadosCarregados.m_topForm.requestSinglePermission(androidPermission);
	}
	
	/**
	 * Método para ser chamado pela aplicaçao hospedeira, depois de uma leitura de um código de barras no scanner.
	 * @param data dados do código de barras.
	 * @param type tipo de código de barras.
	 * @param label label do código de barras.
	 */
	@Override
	public void BarcodeScanned(String data, int type, String label) {
	    // The scan is delivered to the top form along with the target data and type stored in
	    // CDadosCarregados.
	    CDadosCarregados.m_topForm.sendTargetEvents(
	    		CDadosCarregados.m_scanTargetData,
	    		data, 
	    		CDadosCarregados.m_scanTargetType,
	    		CUtil.IntToString(type), 
	    		false,
	    		"",
	    		label);
	}

	/**
	 * Método para ser chamado pela aplicaçao hospedeira, depois de uma leitura de uma RFID no scanner.
	 * @param rfidTagInformation informação lida do RFID
	 */
	@Override
	public void RfidTagFound(KExternalRfidTagInformation rfidTagInformation) {
		// Each RFID value is passed next to its label field.
		CDadosCarregados.m_topForm.sendFormEvents(
				tagIdLabel, rfidTagInformation.tagID,
				rssiLabel, rfidTagInformation.rssi, 
				scaledRssiLabel, rfidTagInformation.scaledRssi , 
				frequencyLabel, rfidTagInformation.frequency, 
				antennaIdLabel, rfidTagInformation.antennaID,
				readValueLabel, rfidTagInformation.readValue,
				userDataLabel, rfidTagInformation.userData
		);
		
	}


}
