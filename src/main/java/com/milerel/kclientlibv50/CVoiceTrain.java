/*
 * Runs an Android screen where the user trains the shared speech engine,
 * CDadosCarregados.m_ASR_TTS, on a list of words, in one of two modes chosen by the m_uswMode
 * extra. USW mode trains words into the profile at m_uswFilePath, while the other mode (named KTC
 * in the code) adapts a set of profile files through temp copies. onCreate reads every setting
 * from the launching Intent, builds the word list, enters training mode, loads the profile and
 * registers the activity as m_ASR_TTS.trainDialog. The buttons drive a small state machine held in
 * m_mode through setButtonState: idle (1), listening for one word (2) and a result waiting for
 * Accept or Reject (3), which onSpeechRecognized enters. Every call to finish() in the class comes
 * after a CDadosCarregados.setError or ClearError call tagged with m_actionID.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import cds.CDS.Yeti.R;

/**
 * Temp path extras may be empty strings, which switch off handling of that file in
 * deleteTempFiles, saveAndFinish and onCreate.
 */
public class CVoiceTrain extends Activity {
	String m_title;
	String m_saveCaption;
	String m_cancelCaption;
	String m_trainCaption;
	String m_cancelTrainCaption;
	String m_acceptCaption;
	String m_rejectCaption;
	String m_randomNumbersCaption;
	String m_removeWordCaption;
	String m_trainSentence;
	String m_trainingFinishedSentence;
	/**
	 * Each definitive profile path has a ...Temp twin; in KTC mode the engine is pointed at the
	 * temp twins during training, and saveAndFinish copies them back over these paths.
	 */
	String m_speakerAdaptationFilePath;
	String m_speakerAdaptationFilePathTemp;
	String m_environmentAcmodFilePath;
	String m_environmentAcmodFilePathTemp;
	String m_environmentFxFilePath;
	String m_environmentFxFilePathTemp;
	String m_profileInfoFilePath;
	String m_profileInfoFilePathTemp;
	/**
	 * Used only in USW mode: fetchTrainedWords reads it to mark trained rows,
	 * loadProfileForTraining loads it, and saveProfile writes it back.
	 */
	String m_uswFilePath;
	boolean m_uswMode;
	/**
	 * Selects number ranges cumulatively: 2 adds 0-9, 3 also 10-19, 4 also 20-99, and 5 or more
	 * also 100-999; 1 or less adds none.
	 */
	int m_trainNumbers;
	/**
	 * Picks which alias column of the second table loadWordList adds: 2 the first, 3 the second, 4
	 * both; 1 or less skips the table, and values above 4 read it without adding rows.
	 */
	int m_trainCharsAllias;
	/**
	 * Added to 7200 to place the energy bar's secondary progress mark; for example -1200 puts the
	 * mark at 6000 of the bar's 9000 maximum.
	 */
	int m_absoluteThreshold;
	String m_languageCode;

	int m_actionID;
	/**
	 * Set only after a successful acceptWord; saveAndFinish records -1105 instead of success while
	 * it is false.
	 */
	boolean m_hasTrained;
	/**
	 * Holds the last setButtonState argument, 0 before the first call; onSpeechRecognized reads it
	 * to decide whether a result moves the screen into state 3.
	 */
	int m_mode;

	ListView m_wordList=null;
	Button m_btnTrain=null;
	Button m_btnCancelTrain=null;
	Button m_btnAccept=null;
	Button m_btnReject=null;
	ProgressBar m_pgEnergy=null;
	ProgressBar m_pgSNR=null;
	TextView m_stStatus=null;
	Button m_btnSave=null;
	Button m_btnCancel=null;

	/**
	 * This index, not the ListView's own selection, is what every action reads; onCreate sets it
	 * to 0, and the item click listener and acceptWord move it. Only startTraining tests for a
	 * negative value.
	 */
	int m_selWordIndex= -1; //index of selected word!

	/**
	 * Filled by adaptSpeaker and saveAdaptation in KTC mode and shown in the status line as the
	 * value followed by " (ms)".
	 */
	IntP m_trainTimeMs = new IntP(0); //Train duration

	/**
	 * The same list object backs the ListView adapter, so set() followed by notifyDataSetChanged
	 * updates a row. In USW mode each entry starts with "x " when trained or two spaces when not;
	 * after trim() the actions see "x word" or "word" and drop the marker with StringMid(…, 2).
	 */
	ArrayList<String> m_wordItems=new ArrayList<String>(); //user visible word list
	
	/**
	 * Created with the activity; it runs the 250 ms signal monitor and is handed to RunInUIThread
	 * when recognition results arrive.
	 */
	final Handler m_Handler = new Handler();
	Runnable m_monitorRunnable = null;
	/**
	 * Out-parameters for getSignalInfo, reset to -7200 before each call.
	 */
	IntP m_energy = new IntP(0);
	IntP m_snr = new IntP(0);
	
	/**
	 * Must run after setContentView and before anything touches the view fields, which stay null
	 * until then.
	 */
	void bindViews(){
		m_wordList = (ListView)findViewById(R.id.CVoiceTrain_listTrainVT);
		m_btnTrain = (Button)findViewById(R.id.CVoiceTrain_btnTrainVT);
		m_btnCancelTrain = (Button)findViewById(R.id.CVoiceTrain_btnCancelTrainVT);
		m_btnAccept = (Button)findViewById(R.id.CVoiceTrain_btnAcceptVT);
		m_btnReject = (Button)findViewById(R.id.CVoiceTrain_btnRejectVT);
		m_pgEnergy = (ProgressBar)findViewById(R.id.CVoiceTrain_pgEnergy);
		m_pgSNR = (ProgressBar)findViewById(R.id.CVoiceTrain_pgSNR);
		m_stStatus = (TextView)findViewById(R.id.CVoiceTrain_stStatusVT);
		m_btnSave = (Button)findViewById(R.id.CVoiceTrain_btnSaveVT);
		m_btnCancel = (Button)findViewById(R.id.CVoiceTrain_btnCancelVT);
	}
	
	/**
	 * Tests whether item is one element of list, a string joined with SEP_ACTION_PARAM_SUB_LIST.
	 * It matches the whole list, an element between two separators, the first element (item plus
	 * separator) or the last (separator plus item). With the separator written here as ';' and
	 * list "yes;no;stop", "no" matches by the middle check, "yes" by the left and "stop" by the
	 * right, while "st" matches none because every check includes a separator or the full list. An
	 * empty list never matches.
	 */
	boolean ContainsWord(String item, String list){
		if(list.equals("")) return false;
		if(list.equalsIgnoreCase(item)) return true;
		if(list.indexOf(CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST + item + CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST) >= 0) return true;
		if(CUtil.StringLeft(list, item.length()+ 1).equalsIgnoreCase(item + CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST)) return true;
		if(CUtil.StringRight(list, item.length()+ 1).equalsIgnoreCase(CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST + item)) return true;
		return false;
	}
	
	/**
	 * Opened by a double tap on the list. Acts only on rows marked "x ", which loadWordList and
	 * acceptWord add in USW mode, and shows a chooser whose single row is m_removeWordCaption.
	 */
	void showRemoveWordDialog(){
		String selItem= m_wordItems.get(m_selWordIndex).trim();
		if(!selItem.startsWith("x ")) return; //not trained!
		// Captured as final so the dialog listener, which runs later, removes the word that was
		// selected when the dialog opened.
		final String selWord=CUtil.StringMid(selItem, 2);
		AlertDialog.Builder adb = new AlertDialog.Builder(this, CDadosCarregados.m_alertDialogTheme);
	    adb.setIcon(R.drawable.ic_launcher_k);
	    adb.setTitle(null);
	    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>( this, android.R.layout.select_dialog_singlechoice);

	    arrayAdapter.add(m_removeWordCaption);
	    adb.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dlgInterface, int arg1) {
	    		dlgInterface.dismiss();
	    	}
	    });
	    // Tapping the caption row asks the engine to remove the word; on failure the screen ends
	    // after trying terminateTraining, as in the other actions.
	    adb.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dlgInterface, int which) {
	    		String error=CDadosCarregados.m_ASR_TTS.removeWord(selWord);
	    		if(!error.equals("")){
	    			deleteTempFiles();
	    			String error2=CDadosCarregados.m_ASR_TTS.terminateTraining();
	    			if(!error2.equals("")){
	    				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error removing word:"+ selWord +" and terminating training mode!\r\n" + error + "\r\n" + error2, "2.42", m_actionID);
	    				CVoiceTrain.this.finish();
	    				return;
	    			}
	    			CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error removing word:"+ selWord +"!\r\n" + error, "2.43", m_actionID);
	    			CVoiceTrain.this.finish();
	    			return;
	    		}
	    		// On success the row swaps its "x " marker for the two-space untrained prefix, and
	    		// the row is checked again so the list and m_selWordIndex still agree after the
	    		// refresh.
	    		int idx=m_selWordIndex;
	    		m_wordItems.set(idx, "  " + selWord); //update
	    		m_wordList.setSelection(idx); //set dummy selection
	    		m_wordList.setItemChecked(idx, true);
	    		m_selWordIndex=idx;
	    		((ArrayAdapter<?>)m_wordList.getAdapter()).notifyDataSetChanged(); //refresh list
	    	}
	    });
	    adb.show();
	}

	
	/**
	 * Accept button, enabled only in state 3. USW mode commits the pending sample with
	 * acceptTraining; KTC mode stops adaptation and writes the adapted profile to the temp files,
	 * which the next startTraining reloads and saveAndFinish promotes. After either branch the
	 * selection moves to the next row.
	 */
	void acceptWord(){
		String selWord= m_wordItems.get(m_selWordIndex).trim();
		if(selWord.startsWith("x ")) selWord=CUtil.StringMid(selWord, 2);
		int idx=m_selWordIndex;
		if(m_uswMode){
			String error=CDadosCarregados.m_ASR_TTS.acceptTraining(selWord);
			// The one engine error that keeps the screen open: the user sees a message box and
			// returns to idle to try again.
			if(!error.equals("")){
    			CUtil.MessageBox("Error accepting training for word:"+ selWord +"!\r\n" + error, this);
    			setButtonState(1);
				return;
			}
			// The marker is added only once, so accepting an already trained word leaves its row
			// as it was.
			if(!m_wordItems.get(m_selWordIndex).trim().startsWith("x ")){
				m_wordItems.set(idx, "x " + selWord);
				((ArrayAdapter<?>)m_wordList.getAdapter()).notifyDataSetChanged(); //refresh list
			}
			m_stStatus.setText("");
			
		}else{//stop the engine and save the profile to the temp files
   			String error=CDadosCarregados.m_ASR_TTS.finishAdaptation();
    		if(!error.equals("")){
    			deleteTempFiles();
    			String error2=CDadosCarregados.m_ASR_TTS.resetAdaptation();
    			if(!error2.equals("")){
    				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error stopping engine for training word:"+ selWord +" and terminating training mode!\r\n" + error + "\r\n" + error2, "2.34", m_actionID);
    				CVoiceTrain.this.finish();
    				return;
    			}
    			CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error stopping engine for training word:"+ selWord +"!\r\n" + error, "2.35", m_actionID);
    			CVoiceTrain.this.finish();
    			return;
    		}
    		//COPY TO TEMP ARTIFACTS!
    		String error2=CDadosCarregados.m_ASR_TTS.saveAdaptation(m_speakerAdaptationFilePathTemp, m_environmentAcmodFilePathTemp, m_environmentFxFilePathTemp, m_profileInfoFilePathTemp, m_trainTimeMs);
    		if(!error2.equals("")){
    			deleteTempFiles();
    			String error3=CDadosCarregados.m_ASR_TTS.resetAdaptation();
    			if(!error3.equals("")){
    				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error saving profile and terminating training mode!\r\n" + error2 + "\r\n" + error3, "2.36", m_actionID);
    				CVoiceTrain.this.finish();
    				return;
    			}
    			CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error saving profile!\r\n" + error2, "2.37", m_actionID);
    			CVoiceTrain.this.finish();
    			return;
    		}
    		m_stStatus.setText(CUtil.IntToString(m_trainTimeMs.value) + " (ms)");

		}

		// Reached only when the branch above succeeded; every failure in it has already returned.
		m_hasTrained=true;
		setButtonState(1);
		//advance to next word
		idx=idx+1;
		if(idx < m_wordList.getCount()) {
			m_wordList.setSelection(idx); //set dummy selection
			m_wordList.setItemChecked(idx, true);
			m_selWordIndex=idx;
		}else{//end of the word list
			m_btnSave.requestFocus();
			CDadosCarregados.m_ASR_TTS.speak(m_trainingFinishedSentence, false); //TTS
			return;
		}
	}

	/**
	 * Cancel Train button, enabled only in state 2: stops the attempt without keeping it. USW uses
	 * stopTrainWord; KTC calls finishAdaptation but, unlike acceptWord, not saveAdaptation, so the
	 * temp files still hold the last accepted state.
	 */
	void cancelWordTraining(){
		String selWord= m_wordItems.get(m_selWordIndex).trim();
		if(selWord.startsWith("x ")) selWord=CUtil.StringMid(selWord, 2);
		
		if(m_uswMode){//NOTE: setButtonState() will enable m_wordList if needed!
			String error=CDadosCarregados.m_ASR_TTS.stopTrainWord();
			if(!error.equals("")){
				deleteTempFiles();
				String error2=CDadosCarregados.m_ASR_TTS.terminateTraining();
				if(!error2.equals("")){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error stopping engine for training word:"+ selWord +" and terminating training mode!\r\n" + error + "\r\n" + error2, "2.28", m_actionID);
					CVoiceTrain.this.finish();
					return;
				}
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error stopping engine for training word:"+ selWord +"!\r\n" + error, "2.29", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
			m_stStatus.setText("");
		}else{ //stop the engine
   			String error=CDadosCarregados.m_ASR_TTS.finishAdaptation();
    		if(!error.equals("")){
    			deleteTempFiles();
    			String error2=CDadosCarregados.m_ASR_TTS.resetAdaptation();
    			if(!error2.equals("")){
    				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error stopping engine for training word:"+ selWord +" and terminating training mode!\r\n" + error + "\r\n" + error2, "2.30", m_actionID);
    				CVoiceTrain.this.finish();
    				return;
    			}
    			CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error stopping engine for training word:"+ selWord +"!\r\n" + error, "2.31", m_actionID);
    			CVoiceTrain.this.finish();
    			return;
    		}
    		m_stStatus.setText(CUtil.IntToString(m_trainTimeMs.value) + " (ms)");
		}
		setButtonState(1);
	}
	
	/**
	 * Cancel button: leaves training mode without saving. A clean exit deletes the temp files and
	 * records -8 with the cancelled message, while a failure to leave training mode records -1107
	 * instead.
	 */
	void cancelTraining(){
		if(m_uswMode){ //terminate, changes are discarded!
			String error=CDadosCarregados.m_ASR_TTS.terminateTraining();
			if(!error.equals("")) {
				deleteTempFiles();
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Operation cancelled by the user!\r\nError terminating training mode!\r\n" + error, "2.19", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}

	    }else{ //terminate
			String error=CDadosCarregados.m_ASR_TTS.resetAdaptation();
			if(!error.equals("")) {
				deleteTempFiles();
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Operation cancelled by the user!\r\nError terminating training mode!\r\n" + error, "2.20", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
	    }
		deleteTempFiles();
		//user cancel,return -8
		CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -8, "Operation cancelled by the user!", "2.21", m_actionID);
		CVoiceTrain.this.finish();
	}	

	/**
	 * Reject button, enabled only in state 3: discards the pending result. USW calls
	 * rejectTraining; KTC stops adaptation with finishAdaptation and skips saveAdaptation, as
	 * cancelWordTraining does. The selection stays on the same row so the word can be trained
	 * again.
	 */
	void rejectWord(){
		String selWord= m_wordItems.get(m_selWordIndex).trim();
		if(selWord.startsWith("x ")) selWord=CUtil.StringMid(selWord, 2);
		
		if(m_uswMode){
			String error=CDadosCarregados.m_ASR_TTS.rejectTraining();
			if(!error.equals("")){
				deleteTempFiles();
				String error2=CDadosCarregados.m_ASR_TTS.terminateTraining();
				if(!error2.equals("")){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error rejecting training for word:"+ selWord +" and terminating training mode!\r\n" + error + "\r\n" + error2, "2.38", m_actionID);
					CVoiceTrain.this.finish();
					return;
				}
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error rejecting training for word:"+ selWord +"!\r\n" + error, "2.39", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
			m_stStatus.setText("");
		}else{//stop the engine
   			String error=CDadosCarregados.m_ASR_TTS.finishAdaptation();
    		if(!error.equals("")){
    			deleteTempFiles();
    			String error2=CDadosCarregados.m_ASR_TTS.resetAdaptation();
    			if(!error2.equals("")){
    				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error stopping engine for training word:"+ selWord +" and terminating training mode!\r\n" + error + "\r\n" + error2, "2.40", m_actionID);
    				CVoiceTrain.this.finish();
    				return;
    			}
    			CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error stopping engine for training word:"+ selWord +"!\r\n" + error, "2.41", m_actionID);
    			CVoiceTrain.this.finish();
    			return;
    		}
    		m_stStatus.setText(CUtil.IntToString(m_trainTimeMs.value) + " (ms)");
		}
		setButtonState(1);
	}

	/**
	 * Removes the KTC temp twins and does nothing in USW mode. Empty paths are skipped and
	 * File.delete's result is ignored, so it can run again after the files are gone, as onCreate
	 * and the error paths do.
	 */
	void deleteTempFiles(){
		if(!m_uswMode){//delete the temp files
			if(!m_speakerAdaptationFilePathTemp.equals("")) new File(m_speakerAdaptationFilePathTemp).delete();
			if(!m_environmentAcmodFilePathTemp.equals("")) new File(m_environmentAcmodFilePathTemp).delete();
			if(!m_environmentFxFilePathTemp.equals("")) new File(m_environmentFxFilePathTemp).delete();
			if(!m_profileInfoFilePathTemp.equals("")) new File(m_profileInfoFilePathTemp).delete();
		}
	}
	
	/**
	 * Save button. In USW mode terminateTraining runs on both the failure and the success path of
	 * saveProfile. In KTC mode resetAdaptation runs first, then each non-empty temp file is copied
	 * over its definitive path in the order speaker, acmod, fx, profile info; a copy failure
	 * records -501 with the text CopyFile left in temp.m_str, and files copied before it stay
	 * replaced.
	 */
	void saveAndFinish(){
		if(m_uswMode){ //save uswdata
			String error=CDadosCarregados.m_ASR_TTS.saveProfile(m_uswFilePath);
			if(!error.equals("")) {
				//terminate TRAIN MODE, error shall be registered!
				String error2=CDadosCarregados.m_ASR_TTS.terminateTraining();
				if(!error2.equals("")){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error saving profile!\r\nError terminating training mode!\r\n" + error + "\r\n" + error2, "2.9", m_actionID);
				}else{
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error saving profile!\r\n" + error, "2.10", m_actionID);
				}
				deleteTempFiles();
				CVoiceTrain.this.finish();
				return;

			}else{ //terminate TRAIN MODE, cannot be left open on return!
				String error2=CDadosCarregados.m_ASR_TTS.terminateTraining();
				if(!error2.equals("")){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Profile saved!\r\nError terminating training mode!\r\n" + error2, "2.11", m_actionID);
					deleteTempFiles();
					CVoiceTrain.this.finish();
					return;
				}
				// Reached after the profile was saved and training closed, so this -1105 result
				// does not undo the save.
				if(!m_hasTrained){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1105, "There was no training performed or accpeted!", "2.12", m_actionID);
					deleteTempFiles();
					CVoiceTrain.this.finish();
					return;
				}
			}
		}else{ //terminate TRAIN MODE, cannot be left open on return!
			String error=CDadosCarregados.m_ASR_TTS.resetAdaptation();
			if(!error.equals("")){
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Profile saved!\r\nError terminating training mode!\r\n" + error, "2.13", m_actionID);
				deleteTempFiles();
				CVoiceTrain.this.finish();
				return;
			}
			// Checked after resetAdaptation but before any copy, so a session with no accepted
			// word leaves the definitive files untouched.
			if(!m_hasTrained){
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1105, "There was no training performed or accpeted!", "2.14", m_actionID);
				deleteTempFiles();
				CVoiceTrain.this.finish();
				return;
			}
			//COPY TEMP files to the definitive ones
			if(!m_speakerAdaptationFilePathTemp.equals("")) {
				StringP temp=new StringP("");
				if(!CUtil.CopyFile(m_speakerAdaptationFilePathTemp, m_speakerAdaptationFilePath, false, temp, null)){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -501, "Error copying file:\r\n" + m_speakerAdaptationFilePathTemp + "\r\nTo:\r\n" + m_speakerAdaptationFilePath + "!\r\n" + temp.m_str, "2.15", m_actionID);
					deleteTempFiles();
					CVoiceTrain.this.finish();
					return;
				}
			}
			if(!m_environmentAcmodFilePathTemp.equals("")) {
				StringP temp=new StringP("");
				if(!CUtil.CopyFile(m_environmentAcmodFilePathTemp, m_environmentAcmodFilePath, false, temp, null)){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -501, "Error copying file:\r\n" + m_environmentAcmodFilePathTemp + "\r\nTo:\r\n" + m_environmentAcmodFilePath + "!\r\n" + temp.m_str, "2.16", m_actionID);
					deleteTempFiles();
					CVoiceTrain.this.finish();
					return;
				}
			}
			if(!m_environmentFxFilePathTemp.equals("")) {
				StringP temp=new StringP("");
				if(!CUtil.CopyFile(m_environmentFxFilePathTemp, m_environmentFxFilePath, false, temp, null)){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -501, "Error copying file:\r\n" + m_environmentFxFilePathTemp + "\r\nTo:\r\n" + m_environmentFxFilePath + "!\r\n" + temp.m_str, "2.17", m_actionID);
					deleteTempFiles();
					CVoiceTrain.this.finish();
					return;
				}
			}
			if(!m_profileInfoFilePathTemp.equals("")) {
				StringP temp=new StringP("");
				if(!CUtil.CopyFile(m_profileInfoFilePathTemp, m_profileInfoFilePath, false, temp, null)){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -501, "Error copying file:\r\n" + m_profileInfoFilePathTemp + "\r\nTo:\r\n" + m_profileInfoFilePath + "!\r\n" + temp.m_str, "2.18", m_actionID);
					deleteTempFiles();
					CVoiceTrain.this.finish();
					return;
				}
			}
		}
		deleteTempFiles(); //delete old tempfiles at success
		//OK
		CDadosCarregados.ClearError(CDadosCarregados.m_ASR_TTS.errorInfo);
		CVoiceTrain.this.finish();
		return;
	}

	/**
	 * Train button in state 1: announces the word, arms the engine for it and enters state 2 to
	 * wait for onSpeechRecognized. The prompt is m_trainSentence with "[TRAIN WORD]" replaced;
	 * "Say [TRAIN WORD] now" with word "stop" gives "Say stop now", and a sentence that trims to
	 * empty falls back to the bare word.
	 */
	void startTraining(){
		if(m_selWordIndex < 0) return;
		String selWord= m_wordItems.get(m_selWordIndex).trim();
		if(selWord.startsWith("x ")) selWord=CUtil.StringMid(selWord, 2);
		String sentence=m_trainSentence.replace("[TRAIN WORD]", selWord).trim();
		if(sentence.equals("")) sentence=selWord;
		CDadosCarregados.m_ASR_TTS.speak(sentence, false);
		m_stStatus.setText(sentence);

		// KTC reloads the temp profile before every word so each attempt starts from the last
		// accepted adaptation; the timing out-parameter is null here, so m_trainTimeMs keeps its
		// earlier value.
		if(!m_uswMode){//load the temp profiles
			String error=CDadosCarregados.m_ASR_TTS.adaptSpeaker(m_speakerAdaptationFilePathTemp, m_environmentAcmodFilePathTemp, m_environmentFxFilePathTemp, null);
    		if(!error.equals("")){
    			deleteTempFiles();
    			String error2=CDadosCarregados.m_ASR_TTS.resetAdaptation();
    			if(!error2.equals("")){
    				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error loading profile and terminating training mode!\r\n" + error + "\r\n" + error2, "2.22", m_actionID);
    				CVoiceTrain.this.finish();
    				return;
    			}
    			CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error loading profile!\r\n" + error, "2.23", m_actionID);
    			CVoiceTrain.this.finish();
    			return;
    		}
		}
		String word=selWord;
		// In KTC mode the last list entry is the random-numbers caption added by loadWordList, so
		// its display text is replaced by the engine token. In USW mode the last entry is an
		// ordinary word and keeps its name.
		if(!m_uswMode && m_selWordIndex == m_wordList.getCount() -1) word = "_RANDOM_NUMBERS_"; //the last one is the random numbers placeholder
		if(m_uswMode){
			String error=CDadosCarregados.m_ASR_TTS.trainWord(word);
			if(!error.equals("")) {
				deleteTempFiles();
				String error2=CDadosCarregados.m_ASR_TTS.terminateTraining();
				if(!error2.equals("")){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error activating engine for training word:"+ selWord +" and terminating training mode!\r\n" + error + "\r\n" + error2, "2.24", m_actionID);
					CVoiceTrain.this.finish();
					return;
				}
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error activating engine for training word:"+ selWord +"!\r\n" + error, "2.25", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
		}else{
			String error=CDadosCarregados.m_ASR_TTS.removeAdaptation(word);
    		if(!error.equals("")){
    			deleteTempFiles();
    			String error2=CDadosCarregados.m_ASR_TTS.resetAdaptation();
    			if(!error2.equals("")){
    				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error activating engine for training word:"+ selWord +" and terminating training mode!\r\n" + error + "\r\n" + error2, "2.26", m_actionID);
    				CVoiceTrain.this.finish();
    				return;
    			}
    			CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error activating engine for training word:"+ selWord +"!\r\n" + error, "2.27", m_actionID);
    			CVoiceTrain.this.finish();
    			return;
    		}
		}
		// State 2 disables everything except Cancel Train, so the list and m_selWordIndex cannot
		// change while the engine is listening.
		setButtonState(2);
	}

	/**
	 * Rebuilds m_wordItems in a fixed order: rows of the first project table up to its first empty
	 * line, the confirmation word and the Voice_Dec_Reco word when the table lacked them, the
	 * number ranges from m_trainNumbers, aliases from the second table per m_trainCharsAllias, and
	 * in KTC mode two fixed rows at the end. In USW mode each row gets its trained marker by
	 * looking up its word in the list fetchTrainedWords returns. A new single-choice adapter is
	 * then attached over the list.
	 */
	void loadWordList(){
		CDataBaseRecordset rsTempHtLb = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		String pRSName = CUtil.GetProjectParam(rsTempHtLb, "Confirmation_Word", null);
		String def=CUtil.IntToString(CDadosCarregados.m_ASR_TTS.audioLevel);
		pRSName = CUtil.GetMLVParam(CVoiceTrain.this, rsTempHtLb, def, pRSName, "", "");
		String temp= CUtil.GetProjectParam(rsTempHtLb, "Voice_Dec_Reco", null);
		def=CUtil.IntToString(CDadosCarregados.m_ASR_TTS.audioLevel);
		temp = CUtil.GetMLVParam(CVoiceTrain.this, rsTempHtLb, def, temp, "", "");
		pRSName=pRSName.trim();
		// An empty parameter counts as already found and is never appended; a non-empty one is
		// appended only if no table row equals it ignoring case.
		boolean foundPRSName=pRSName.equals("");
		temp=temp.trim();
		boolean foundTemp=temp.equals("");
		StringP trainedWords= new StringP("");
		m_wordItems.clear();
		//trainedWords contains all the trainedWords for USW
		if(m_uswMode){
			String error=CDadosCarregados.m_ASR_TTS.fetchTrainedWords(this.m_uswFilePath, trainedWords);
			if(!error.equals("")) {
				deleteTempFiles();
				String error2=CDadosCarregados.m_ASR_TTS.terminateTraining();
				if(!error2.equals("")){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error retrieving trained words list and terminating training mode!\r\n" + error + "\r\n" + error2, "2.7", m_actionID);
					CVoiceTrain.this.finish();
					return;
				}
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error retrieving trained words list!\r\n" + error, "2.8", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
		}
		//simple word list
		CUtil.GetMLVParamRecordset(this, rsTempHtLb, CDadosCarregados.m_ASR_TTS.audioLevel, "", "1", "");
		rsTempHtLb.MoveNext();
		while(!rsTempHtLb.IsEOF()){
			String line=rsTempHtLb.GetFieldValueString(0).trim();
			if(line.equals("")) break; //end of table!
			String item="";
			if(m_uswMode){
				if(ContainsWord(line, trainedWords.m_str)) item="x "; //trained
				else item="  ";
			}
			item+=line;
			m_wordItems.add(item);
			if(!foundPRSName){
				if(line.equalsIgnoreCase(pRSName)){
					foundPRSName=true;
				}
			}
			if(!foundTemp){
				if(line.equalsIgnoreCase(temp)){
					foundTemp=true;
				}
			}
			rsTempHtLb.MoveNext();
		}
		if(!foundPRSName){
			String item="";
			if(m_uswMode){
				if(ContainsWord(pRSName, trainedWords.m_str)) item="x "; //trained
				else item="  ";
			}
			item+=pRSName;
			m_wordItems.add(item);
		}
		if(!foundTemp){
			String word = temp;
			String item="";
			if(m_uswMode){
				if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
				else item="  ";
			}
			item+=word;
			m_wordItems.add(item);
		}
		//TRAIN NUMBERS
		if(m_trainNumbers > 1){
			//allow 0..9!
			for(int i=0; i<10; i++){
				String word=CUtil.IntToString(i);
				String item="";
				if(m_uswMode){
					if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
					else item="  ";
				}
				item+=word;
				m_wordItems.add(item);
			}
		}
		if(m_trainNumbers > 2){
			//allow 10..19!
			for(int i=10; i<20; i++){
				String word=CUtil.IntToString(i);
				String item="";
				if(m_uswMode){
					if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
					else item="  ";
				}
				item+=word;
				m_wordItems.add(item);
			}
		}
		if(m_trainNumbers > 3){
			//allow 20..99!
			if(m_uswMode){ //if USW, add all individually
				// USW adds 80 rows here (20 through 99), and the 100-999 block below adds 900
				// more, each checked against the trained list.
				for(int i=20; i<100; i++){
					String word=CUtil.IntToString(i);
					String item="";
					if(m_uswMode){
						if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
						else item="  ";
					}
					item+=word;
					m_wordItems.add(item);
				}
			}else{ //if KTC, by groups of 10: the round number and a random one of the group
				// Eight groups give 16 rows: for i = 20 the rows are "20" and a value from
				// randomBetween(21, 29), up to "90" and one from 91-99. These rows carry no marker
				// because this branch runs only outside USW mode, and each load draws new random
				// values.
				for(int i=20; i<100; i+=10){
					String word=CUtil.IntToString(i);
					m_wordItems.add(word);
					word=CUtil.IntToString((int)CUtil.randomBetween(i+1, i+9));
					m_wordItems.add(word);
				}
			}
		}
		if(m_trainNumbers > 4){
			//allow 100..999!
			if(m_uswMode){ //if USW, add all individually
				for(int i=100; i<1000; i++){
					String word=CUtil.IntToString(i);
					String item="";
					if(m_uswMode){
						if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
						else item="  ";
					}
					item+=word;
					m_wordItems.add(item);
				}
			}else{ //if KTC, by groups of 100: the round number and a random one of the group
				// Nine groups give 18 rows, for example "100" followed by one value from
				// randomBetween(101, 199).
				for(int i=100; i<1000; i+=100){
					String word=CUtil.IntToString(i);
					m_wordItems.add(word); //100
					word=CUtil.IntToString((int)CUtil.randomBetween(i+1, i+99));
					m_wordItems.add(word); //101-199
				}
			}
		}
		if(m_trainCharsAllias > 1){
			CUtil.GetMLVParamRecordset(this, rsTempHtLb, CDadosCarregados.m_ASR_TTS.audioLevel, "", "2", "");
			rsTempHtLb.MoveNext();
			while(!rsTempHtLb.IsEOF()){
				// Each row holds two aliases split by SEP_ACTION_PARAM; empty aliases are skipped,
				// and mode 4 skips the second when it equals the first with a case-sensitive
				// equals.
				CMyToken tk=new CMyToken(rsTempHtLb.GetFieldValueString(0), CDadosCarregados.SEP_ACTION_PARAM);
				String allias1=tk.GetNextToken().trim();
				String allias2=tk.GetNextToken().trim();
				if(m_trainCharsAllias == 2){
					if(!allias1.equals("")){
						String word=allias1;
						String item="";
						if(m_uswMode){
							if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
							else item="  ";
						}
						item+=word;
						m_wordItems.add(item);
					}
				}
				if(m_trainCharsAllias == 3){
					if(!allias2.equals("")){
						String word=allias2;
						String item="";
						if(m_uswMode){
							if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
							else item="  ";
						}
						item+=word;
						m_wordItems.add(item);
					}
				}
				if(m_trainCharsAllias == 4){
					if(!allias1.equals("")){
						String word=allias1;
						String item="";
						if(m_uswMode){
							if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
							else item="  ";
						}
						item+=word;
						m_wordItems.add(item);
					}
					if(!allias2.equals("") && !allias2.equals(allias1)){
						String word=allias2;
						String item="";
						if(m_uswMode){
							if(ContainsWord(word, trainedWords.m_str)) item="x "; //trained
							else item="  ";
						}
						item+=word;
						m_wordItems.add(item);
					}
				}
				rsTempHtLb.MoveNext();
			}
		}
		// These two rows are always the last two in KTC mode; startTraining relies on the final
		// index being the random-numbers row.
		if(!m_uswMode){//ten digits and random numbers
			m_wordItems.add("1 2 3 4 5 6 7 8 9 0");
			m_wordItems.add(m_randomNumbersCaption); //last item, trained as _RANDOM_NUMBERS_
		}
		//fill the wordList
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, m_wordItems);
		m_wordList.setAdapter(adapter);
	}
	
	/**
	 * Enables controls for one of three states and stores the argument in m_mode; any other value
	 * changes no control but is still stored. State 1 allows Train, Save, Cancel and list
	 * selection; state 2 only Cancel Train; state 3 only Accept and Reject. Focus moves to the
	 * main button of the state.
	 */
	void setButtonState(int Mode){
		if(Mode == 1){ //IDLE
			m_btnTrain.setEnabled(true);
			m_btnCancelTrain.setEnabled(false);
			m_btnAccept.setEnabled(false);
			m_btnReject.setEnabled(false);
			m_btnSave.setEnabled(true);
			m_btnCancel.setEnabled(true);
			m_wordList.setEnabled(true);
			m_btnTrain.requestFocus();
		}
		if(Mode == 2){ //TRAINING
			m_btnTrain.setEnabled(false);
			m_btnCancelTrain.setEnabled(true);
			m_btnAccept.setEnabled(false);
			m_btnReject.setEnabled(false);
			m_btnSave.setEnabled(false);
			m_btnCancel.setEnabled(false);
			m_wordList.setEnabled(false);
			m_btnCancelTrain.requestFocus();
		}
		if(Mode == 3){ //HAS DATA
			m_btnTrain.setEnabled(false);
			m_btnCancelTrain.setEnabled(false);
			m_btnAccept.setEnabled(true);
			m_btnReject.setEnabled(true);
			m_btnSave.setEnabled(false);
			m_btnCancel.setEnabled(false);
			m_wordList.setEnabled(false);
			m_btnAccept.requestFocus();
		}
		m_mode=Mode;
	}

	/**
	 * Wires each button to its action and the list to selection and double-tap handling. onCreate
	 * calls it only after training mode and the profile loaded, so a screen that failed to start
	 * never runs these handlers.
	 */
	void bindListeners(){
		m_btnSave.setOnClickListener(new View.OnClickListener(){
			public void onClick(final View view) {
				saveAndFinish();
			}
		});
		m_btnCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(final View view) {
				cancelTraining();
			}
		});
		m_btnTrain.setOnClickListener(new View.OnClickListener(){
			public void onClick(final View view) {
				startTraining();
			}
		});
		m_btnCancelTrain.setOnClickListener(new View.OnClickListener(){
			public void onClick(final View view) {
				cancelWordTraining();
			}
		});
		m_btnAccept.setOnClickListener(new View.OnClickListener(){
			public void onClick(final View view) {
				acceptWord();
			}
		});
		m_btnReject.setOnClickListener(new View.OnClickListener(){
			public void onClick(final View view) {
				rejectWord(); //reject
			}
		});
		// A double tap on the list opens the remove dialog for the word at m_selWordIndex.
		final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					showRemoveWordDialog();
					return true;
				}
		});
		m_wordList.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            // When the detector reports an event handled, such as the double tap, the touch is
	            // consumed; otherwise the ListView handles it as usual.
	            return detector.onTouchEvent(event);
	        }
	    });
		//manual selection, use single choice list
		m_wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//set the true selection
				m_wordList.setSelection(position);
				m_wordList.setItemChecked(position, true);
				m_selWordIndex=position; //true selected index
			}
		});
	}

	/**
	 * Receives a recognition result and score and moves the UI to state 3 so the user can accept
	 * or reject. UI work runs through RunInUIThread on m_Handler, followed by WaitForUIThread. In
	 * USW mode a result counts only in state 2, the word is ignored and the status shows "OK"; in
	 * KTC mode any non-empty word is shown as word and score, such as "stop : 87", and switches to
	 * state 3 unless already there.
	 */
	void onSpeechRecognized(final String word, final int score){
		Log.d("NASR_CASR_TTS_VOICE_TRAIN", "onSpeechRecognized");
		if(m_uswMode){
			Log.d("NASR_CASR_TTS_VOICE_TRAIN", "onSpeechRecognized: usw");
			if(m_mode == 2){ //TRAINING received result in usw mode...
				Log.d("NASR_CASR_TTS_VOICE_TRAIN", "onSpeechRecognized: status2");
				CUtil.RunInUIThread(true, m_Handler,
					new MyRunnable(){
						@Override
						public void MyRun() {
							m_stStatus.setText("OK");
							setButtonState(3); //wait for user choice
						}
					}
				);
				CUtil.WaitForUIThread();
			}
		}else{
			if(!word.equals("")){
				CUtil.RunInUIThread(true, m_Handler,
					new MyRunnable(){
						@Override
						public void MyRun() {
							m_stStatus.setText(word + " : " + CUtil.IntToString(score));
							if(m_mode != 3) setButtonState(3);
						}
					}
				);
				CUtil.WaitForUIThread();
			}
		}
	}
	

	/**
	 * Steps run in a set order: views, Intent extras, captions and bars, word list, first
	 * selection and idle state, then entering training mode and loading the profile, and only then
	 * listeners, trainDialog registration and the monitor. Each failing step records an error and
	 * returns after finish(), so nothing later runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cvoicetrain);
		bindViews();
		Intent intent = getIntent();
		m_actionID = intent.getIntExtra("m_actionID", 0);
		m_title = intent.getStringExtra("m_title");
		m_languageCode = intent.getStringExtra("m_languageCode");
		m_saveCaption = intent.getStringExtra("m_saveCaption");
		m_cancelCaption = intent.getStringExtra("m_cancelCaption");
		m_trainCaption = intent.getStringExtra("m_trainCaption");
		m_cancelTrainCaption = intent.getStringExtra("m_cancelTrainCaption");
		m_acceptCaption = intent.getStringExtra("m_acceptCaption");
		m_rejectCaption = intent.getStringExtra("m_rejectCaption");
		m_randomNumbersCaption = intent.getStringExtra("m_randomNumbersCaption");
		m_removeWordCaption = intent.getStringExtra("m_removeWordCaption");
		m_trainSentence = intent.getStringExtra("m_trainSentence");
		m_trainingFinishedSentence = intent.getStringExtra("m_trainingFinishedSentence");
		m_speakerAdaptationFilePath = intent.getStringExtra("m_speakerAdaptationFilePath");
		m_speakerAdaptationFilePathTemp = intent.getStringExtra("m_speakerAdaptationFilePathTemp");
		m_environmentAcmodFilePath = intent.getStringExtra("m_environmentAcmodFilePath");
		m_environmentAcmodFilePathTemp = intent.getStringExtra("m_environmentAcmodFilePathTemp");
		m_environmentFxFilePath = intent.getStringExtra("m_environmentFxFilePath");
		m_environmentFxFilePathTemp = intent.getStringExtra("m_environmentFxFilePathTemp");
		m_profileInfoFilePath = intent.getStringExtra("m_profileInfoFilePath");
		m_profileInfoFilePathTemp = intent.getStringExtra("m_profileInfoFilePathTemp");
		m_uswFilePath = intent.getStringExtra("m_uswFilePath");
		m_uswMode = intent.getBooleanExtra("m_uswMode", false);
		m_trainNumbers = intent.getIntExtra("m_trainNumbers", 0);
		m_trainCharsAllias = intent.getIntExtra("m_trainCharsAllias", 0);
		m_absoluteThreshold = intent.getIntExtra("m_absoluteThreshold", 0);
		setTitle(m_title);
		m_btnSave.setText(m_saveCaption);
		m_btnCancel.setText(m_cancelCaption);
		m_btnTrain.setText(m_trainCaption);
		m_btnCancelTrain.setText(m_cancelTrainCaption);
		m_btnAccept.setText(m_acceptCaption);
		m_btnReject.setText(m_rejectCaption);
		m_stStatus.setText(""); //idle
		m_hasTrained=false;
		m_mode=0;
		// The energy bar spans 9000 and is fed energy+7200, so energy from -7200 to 1800 fills it.
		// The SNR bar spans 10800 and is fed snr+1800, covering -1800 to 9000.
		m_pgEnergy.setMax(9000);
		m_pgEnergy.setSecondaryProgress(m_absoluteThreshold + 7200);
		m_pgSNR.setMax(10800);
		loadWordList(); //load the word list
		if(isFinishing()) return; //loadWordList failed, its error is registered
		// Row 0 is checked and made current before training starts, so Train has a word on its
		// first click.
		m_wordList.setSelection(0); //set true selection at 0
		m_wordList.setItemChecked(0, true);
		m_selWordIndex=0; //true selected index
		setButtonState(1); //buttons and listbox,IDLE Mode
		// Training mode is entered only after the word list loaded; the modes use different entry
		// calls, initTraining or adaptFromFile, and matching exits, terminateTraining or
		// resetAdaptation.
		if(m_uswMode){
			//init USW
			String error=CDadosCarregados.m_ASR_TTS.initTraining();
			if(!error.equals("")) {
				//not in USW TRAIN yet, no terminateUswTraining() required
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error initializing training mode!\r\n" + error, "2.1", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
		}else{
			//init KTC
			String error=CDadosCarregados.m_ASR_TTS.adaptFromFile(CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + m_languageCode + ".V2.KTC"));
			if(!error.equals("")) {
				//not in KTC TRAIN yet, no terminateKtcTraining() required
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error initializing training mode!\r\n" + error, "2.2", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
		}
		deleteTempFiles(); //old tempfiles
		if(m_uswMode){ //if USW,load usw at once
			String error=CDadosCarregados.m_ASR_TTS.loadProfileForTraining(m_uswFilePath);
			if(!error.equals("")) {
				deleteTempFiles();
				String error2= CDadosCarregados.m_ASR_TTS.terminateTraining();
				if(!error2.equals("")){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error loading profile and terminating training mode!\r\n" + error + "\r\n" + error2, "2.3", m_actionID);
					CVoiceTrain.this.finish();
					return;
				}
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error loading profile!\r\n" + error, "2.4", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
			m_stStatus.setText("");
		}else{//copy the profiles to the temp files and load the temp versions
			// Each definitive file is copied onto its temp twin, so training works on the temps
			// and the definitive files change only when saveAndFinish copies them back.
			if(!m_speakerAdaptationFilePathTemp.equals("")) CUtil.CopyFile(m_speakerAdaptationFilePath, m_speakerAdaptationFilePathTemp, false, null, null);
			if(!m_environmentAcmodFilePathTemp.equals("")) CUtil.CopyFile(m_environmentAcmodFilePath, m_environmentAcmodFilePathTemp, false, null, null);
			if(!m_environmentFxFilePathTemp.equals("")) CUtil.CopyFile(m_environmentFxFilePath, m_environmentFxFilePathTemp, false, null, null);
			String error=CDadosCarregados.m_ASR_TTS.adaptSpeaker(m_speakerAdaptationFilePathTemp, m_environmentAcmodFilePathTemp, m_environmentFxFilePathTemp, m_trainTimeMs);
			if(!error.equals("")){
				deleteTempFiles();
				String error2= CDadosCarregados.m_ASR_TTS.resetAdaptation();
				if(!error2.equals("")){
					CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error loading profile and terminating training mode!\r\n" + error + "\r\n" + error2, "2.5", m_actionID);
					CVoiceTrain.this.finish();
					return;
				}
				CDadosCarregados.setError(CDadosCarregados.m_ASR_TTS.errorInfo, -1107, "Error loading profile!\r\n" + error, "2.6", m_actionID);
				CVoiceTrain.this.finish();
				return;
			}
			m_stStatus.setText(CUtil.IntToString(m_trainTimeMs.value) + " (ms)");
		}
		bindListeners();
		//SPEECH RECOGNITION CALLBACK
		CDadosCarregados.m_ASR_TTS.trainDialog = this;
		//energy and SNR monitor, every 250 ms
		m_monitorRunnable = new Runnable() {
			public void run() {
				m_energy.value = -7200;
				m_snr.value = -7200;
				CDadosCarregados.m_ASR_TTS.getSignalInfo(m_energy, m_snr);

				//DISPLAY IN COLOR
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					if(m_energy.value < CDadosCarregados.m_ASR_TTS.signalMin) {
						m_pgEnergy.setProgressTintList(ColorStateList.valueOf(Color.argb(255, 50, 150, 255))); //blue, energy lower than threshold
					}else{
						if(m_energy.value > 1000){ //clip,overflow!
							m_pgEnergy.setProgressTintList(ColorStateList.valueOf(Color.argb(255, 255, 255, 0))); //yellow, energy clip
						}else if(m_energy.value >= CDadosCarregados.m_ASR_TTS.signalMin){ //above threshold, normal
							m_pgEnergy.setProgressTintList(ColorStateList.valueOf(Color.argb(255, 0, 255, 0))); //green, energy ok
						}
					}
				}

				m_pgEnergy.setProgress(m_energy.value+7200);
				m_pgSNR.setProgress(m_snr.value+1800);
				m_Handler.postDelayed(m_monitorRunnable, 250);
			}
		};
		m_Handler.postDelayed(m_monitorRunnable, 250);
		//STOP LISTVIEW SCROLL
		m_wordList.setFocusable(false);
		//SET THE FIRST BUTTON AS FOCUSED
		m_btnTrain.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callbacks ends the repost chain, so the monitor stops touching this
		// activity's bars.
		m_Handler.removeCallbacks(m_monitorRunnable);
		// recognitions go back to the form once the screen is gone
		if (CDadosCarregados.m_ASR_TTS != null && CDadosCarregados.m_ASR_TTS.trainDialog == this)
			CDadosCarregados.m_ASR_TTS.trainDialog = null;
	}
	
}
