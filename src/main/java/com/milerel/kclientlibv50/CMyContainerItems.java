/*
 * Holds the controls of one page or nested container and answers lookups, value and attribute
 * changes, resets and cleanup for them. Nested containers are scroll area sections, tab pages and
 * looper items, and the work recurses into each. createControls fills the container from two MFPGD
 * queries, either run by readPageControlDefs or passed in already executed, and attachToLayout
 * later builds the Android views and links focus. Each control is held in allControls, in load
 * order, and again in the array for its type code; focusable types are also kept in
 * focusableControls. addControl and removeControl keep all these arrays and their counts in step
 * when applyAttribute moves a control between containers.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

public class CMyContainerItems {
	/**
	 * Back links to the scroll area or tab control that owns this container, null at page level;
	 * isInLooper walks up through their m_myContainer.
	 */
	CMyScrollArea			parentScroll = null;
	CMyTabCtrl				parentTab = null;
	
	/**
	 * allControls holds every control in load order and focusableControls the focus-taking subset;
	 * only the first controlCount and focusableCount entries count, since removeControl shifts
	 * entries down without shrinking either array.
	 */
	CKControl[]			allControls = null,
						focusableControls;
	/**
	 * Per-type arrays, each paired with the count field of the same kind below; null until
	 * createControls sizes them from the count query or addControl first grows them.
	 */
	CMyButton[]			buttons = null;
	CMyEdit[]			edits = null;
	CMyLabel[]			labels = null;
	CMyCombo[]			combos = null;
	CMyListCtrl[]			listCtrls = null;
	CMyShape[]			shapes = null;
	CMyImage[]			images = null;
	CMyCheckBox[]			checkBoxes = null;
	CMyListBox[]			listBoxes = null;
	CMySignature[]			signatures = null;
	CMyRadioGroup[]			radioGroups = null;
	CMyChart[]			charts = null;
	CMyLooper[]				loopers = null;
	CMyWebBrowser[]			webBrowsers = null;
	CMyScrollArea[]			scrollAreas = null;
	CMyTabCtrl[]			tabCtrls = null;
	CMyMediaPlayer[]		mediaPlayers = null;
	/**
	 * Only the first count entries of each array are live; controlSeq is handed to
	 * CKControl.CreateControl and incremented per control, and createControls never resets it.
	 */
	int						mediaPlayerCount = 0,
							tabCtrlCount = 0,
							scrollAreaCount = 0,
							webBrowserCount = 0,
							looperCount = 0,
							chartCount = 0,
							radioGroupCount = 0,
							signatureCount = 0,
							listBoxCount = 0,
							checkBoxCount = 0,
							imageCount = 0,
							shapeCount = 0,
							listCtrlCount = 0,
							comboCount = 0,
							editCount = 0,
							buttonCount = 0,
							labelCount = 0,
							controlCount = 0,
							focusableCount,
							controlSeq;
	/**
	 * isDesignMode records the flag passed to createControls.
	 */
	boolean					isLoaded = false,
							isDesignMode = false;
	/**
	 * Set to a new layout by createControls in design mode and by attachToLayout, cleared by
	 * destroyGraphicObjects; applyAttribute adds and removes views through it when moving
	 * controls.
	 */
	AbsoluteLayout			layout = null;
	/**
	 * Set by createControls; applyAttribute reads its retryCount, currentIndex and top-level
	 * containerItems.
	 */
	CMyFormDlg				formDlg = null;
	/**
	 * When non-null, isInLooper reports true for this container and for every container nested
	 * beneath it.
	 */
	CMyLooper				looper = null;
	

	// runs the queries that read the control counts by type and the control definitions of a page section
	static String readPageControlDefs(CMyFormDlg formDlg, int pageNumber,
							int sectionNumber, CDataBaseRecordset cntRec, CDataBaseRecordset descrRec) {
		String	sql;

		// The first query groups the section's rows by PGDTIP, giving one row per control type
		// present, with the type code in column 0 and its row count in column 1. The page filter
		// takes formDlg.m_pageNumber, and the pageNumber argument goes into PGDPID.
		sql = "Select " + "PGDTIP, Count(*) From " + formDlg.subProjectPrefix + "MFPGD Where PGDIDJ = " +
					formDlg.m_pageNumber + " And PGDPID=" + CUtil.IntToString(pageNumber) +
					" And PGDSEC=" + CUtil.IntToString(sectionNumber) + " Group By PGDTIP";
		// Any failure returns the message at once, and the second query is not run; createControls
		// treats every non-empty result as an error.
		if (cntRec.Execute(sql) == false) {
			return "Error reading the controls of the page!\r\n" + cntRec.m_errorMsg;
		}
		
		// The second query returns one row per control ordered by PGDFOR ascending. createControls
		// creates controls in this order, so it also fixes the allControls order and the focus
		// ring built by ApplyFocusOrder. Column 1 (PGDTIP) is the type code it switches on, and
		// the whole row goes to CKControl.CreateControl.
		sql = "Select " +
			"PGDIDC, PGDTIP, PGDXPS, PGDYPS, PGDWDT, PGDHGT, PGDHDD, PGDEDT, PGDIM1, PGDFNT, " +
			"PGDFNS, PGDFNC, PGDFNP, PGDJTF, PGDFCR, PGDBCR, PGDSTP, PGDMSK, PGDDFV, PGDMNL, " +
			"PGDMXL, PGDMNV, PGDMXV, PGDLHG, PGDIPT, PGDMND, PGDFOR, PGDTXT, PGDDSC, PGDFCE, " +
			"PGDSVR, PGDSID, PGDSFD, PGDDFD, PGDTID, PGDTFD, PGDPTH, PGDPLN, PGDNOM, PGDSHD, " +
			"PGDDEC, PGDSLV, PGDEVN, PGDTOS, PGDSQA, PGDOPT, PGDCTB, PGDCCL, PGDORB, PGDFLT, " +
			"PGDLEP, PGDIDP, PGDBDR, PGDBDE, PGDTPM, PGDIM2, PGDTPC, PGDLNS, PGDIMX, PGDIMY, " +
			"PGDXP2, PGDYP2, PGDWD2, PGDHG2, PGDANE, PGDATF, PGDMKV, PGDFVR, PGDSGL, PGDADS, " +
			"PGDRHT, PGDTPB, PGDORC, PGDERC, PGDSRB, PGDSLT, PGDDET, PGDLCR, PGDSTC, PGDELH, " +
			"PGDIMW, PGDIMH, PGDITX, PGDITY, PGDITW, PGDITH, PGDRDC, PGDCRP, PGDCRL, PGDPID, " +
			"PGDLOP, PGDLOL, PGDCWP, PGDCWL, PGDCHP, PGDCHL, PGDSFS, PGDDBP, PGDTX1, PGDTX0, " +
			"PGDBDC, PGDBSH, PGDNCP, PGDNCL, PGDHTX, PGDFS2, PGDWRP, PGDSFC, PGDSFP, PGDSBC, " +
			"PGDBDS, PGDIX2, PGDIY2, PGDIW2, PGDIH2, PGDTX2, PGDTY2, PGDTW2, PGDTH2, PGDOPC, " +
			"PGDMLN, PGDCIM, PGDFPS, PGDIMD, PGDRH2, PGDSWP, PGDHAL, PGDDTC, PGDHTC, PGDSCS, " +
			"PGDKDA, PGDACL" +
			" From " + formDlg.subProjectPrefix + "MFPGD Where PGDIDJ = " + formDlg.m_pageNumber +
			" And PGDPID=" + CUtil.IntToString(pageNumber) +
			" And PGDSEC=" + CUtil.IntToString(sectionNumber) + " Order By PGDFOR Asc";
		if (descrRec.Execute(sql) == false) {
			return "Error reading the controls of the page!\r\n" + descrRec.m_errorMsg;
		}

		// The empty string is the only success signal.
		return "";
	}

	/**
	 * Links the focusable controls into a ring of next-focus ids, so down and forward navigation
	 * cycles through them. It skips null slots, controls with no view, MyWebView views, views that
	 * are not VISIBLE and views that are not both focusable and enabled. With A, B and C
	 * qualifying, A goes to B, B to C and C back to A. With none qualifying nothing is set.
	 */
	public void ApplyFocusOrder() {
	   CKControl[]  controls;
	   int          i,
					uio;

		// Sized to focusableCount as an upper bound; uio counts the controls that actually
		// qualify.
		controls = new CKControl[focusableCount];
		for (uio = i = 0; i < focusableCount; i++) {
			if (focusableControls[i] == null) {
				continue;
			}
			if (focusableControls[i].GetTopLevelUIElement() == null) {
				continue;
			}
			if (focusableControls[i].GetTopLevelUIElement() instanceof MyWebView) {
				continue;
			}
			if (focusableControls[i].GetTopLevelUIElement().getVisibility() != View.VISIBLE) {
				continue;
			}
			if (focusableControls[i].GetTopLevelUIElement().isFocusable()) {
				if (focusableControls[i].GetTopLevelUIElement().isEnabled()) {
					controls[uio++] = focusableControls[i];
				}
			}
		}

	    // With uio 0 both loops are skipped; exactly one control gets -1, which is View.NO_ID, so
	    // Android falls back to its own focus search.
	    if (uio != 1) {
		    for (i = 0; i < uio - 1; i++) {
			    // Exceptions are swallowed per pair, so one failing view does not stop the rest of
			    // the chain from being linked.
			    try {
				    controls[i].GetTopLevelUIElement().setNextFocusDownId(controls[i + 1].GetTopLevelUIElement().getId());
				    controls[i].GetTopLevelUIElement().setNextFocusForwardId(controls[i + 1].GetTopLevelUIElement().getId());
			    } catch (Exception e) {
			    }
		    }
		    // Closing link from the last control back to the first makes the order wrap around.
		    if (uio > 1) {
			    try {
				    controls[uio - 1].GetTopLevelUIElement().setNextFocusDownId(controls[0].GetTopLevelUIElement().getId());
				    controls[uio - 1].GetTopLevelUIElement().setNextFocusForwardId(controls[0].GetTopLevelUIElement().getId());
			    } catch (Exception e) {
			    }
		    }
	    } else {
	    	controls[0].GetTopLevelUIElement().setNextFocusDownId(-1);
	    	controls[0].GetTopLevelUIElement().setNextFocusForwardId(-1);
	    }
	}

	/**
	 * Appends a control to this container's arrays, each time building a new array one slot longer
	 * and copying the live entries. applyAttribute calls it for attributes 57 and 60 after adding
	 * the view to this container's layout.
	 */
	void addControl(CKControl control) {
		CKControl[]		controls;
		int				i,
						controlCount2;
		
		// Only the first controlCount entries are copied, so slack left by removeControl is
		// dropped. Example: count 3 gives a new array of 4, entries 0–2 copied and the control
		// stored at index 3.
		controlCount2 = controlCount + 1;
		controls = new CKControl[controlCount2];
		for (i = 0; i < controlCount; i++) {
			controls[i] = allControls[i];
		}
		controlCount++;
		controls[controlCount - 1] = control;
		allControls = controls;
		
		// Type codes 2, 3, 4, 6, 8, 9 and 14 also go into focusableControls, grown the same way.
		if (control.m_controlType == 2 ||
			control.m_controlType == 3 ||
			control.m_controlType == 4 ||
			control.m_controlType == 6 ||
			control.m_controlType == 8 ||
			control.m_controlType == 9 ||
			control.m_controlType == 14) {
			CKControl[]		c2;
			
			c2 = new CKControl[focusableCount + 1];
			for (i = 0; i < focusableCount; i++) {
				c2[i] = focusableControls[i];
			}
			focusableCount++;
			c2[focusableCount - 1] = control;
			focusableControls = c2;
		}

		// The cast in each case ties type code to class: 1 label, 2 edit, 3 check box, 4 radio
		// group, 5 button, 6 combo, 7 signature, 8 list box, 9 list control, 10 shape, 11 image,
		// 12 chart, 13 looper, 14 web browser, 15 scroll area, 16 tab control, 17 media player.
		// Codes with no case land only in allControls.
		switch (control.m_controlType) {
			case 1:
				{
				    CMyLabel[]     c;

					c = new CMyLabel[labelCount + 1];
					for (i = 0; i < labelCount; i++) {
						c[i] = labels[i];
					}
					labelCount++;
					// A control whose class does not match its m_controlType throws
					// ClassCastException here, after it has already been added to allControls.
					c[labelCount - 1] = (CMyLabel)control;
					labels = c;
					break;
				}
			case 2:
				{
				    CMyEdit[]     c;

					c = new CMyEdit[editCount + 1];
					for (i = 0; i < editCount; i++) {
						c[i] = edits[i];
					}
					editCount++;
					c[editCount - 1] = (CMyEdit)control;
					edits = c;
					break;
				}
			case 6:
				{
				    CMyCombo[]     c;

					c = new CMyCombo[comboCount + 1];
					for (i = 0; i < comboCount; i++) {
						c[i] = combos[i];
					}
					comboCount++;
					c[comboCount - 1] = (CMyCombo)control;
					combos = c;
					break;
				}
			case 9:
				{
				    CMyListCtrl[]     c;

					c = new CMyListCtrl[listCtrlCount + 1];
					for (i = 0; i < listCtrlCount; i++) {
						c[i] = listCtrls[i];
					}
					listCtrlCount++;
					c[listCtrlCount - 1] = (CMyListCtrl)control;
					listCtrls = c;
					break;
				}
			case 5:
				{
				    CMyButton[]     c;

					c = new CMyButton[buttonCount + 1];
					for (i = 0; i < buttonCount; i++) {
						c[i] = buttons[i];
					}
					buttonCount++;
					c[buttonCount - 1] = (CMyButton)control;
					buttons = c;
					break;
				}
			case 11:
				{
				    CMyImage[]     c;

					c = new CMyImage[imageCount + 1];
					for (i = 0; i < imageCount; i++) {
						c[i] = images[i];
					}
					imageCount++;
					c[imageCount - 1] = (CMyImage)control;
					images = c;
					break;
				}
			case 7:
				{
				    CMySignature[]     c;

					c = new CMySignature[signatureCount + 1];
					for (i = 0; i < signatureCount; i++) {
						c[i] = signatures[i];
					}
					signatureCount++;
					c[signatureCount - 1] = (CMySignature)control;
					signatures = c;
					break;
				}
			case 10:
				{
				    CMyShape[]     c;

					c = new CMyShape[shapeCount + 1];
					for (i = 0; i < shapeCount; i++) {
						c[i] = shapes[i];
					}
					shapeCount++;
					c[shapeCount - 1] = (CMyShape)control;
					shapes = c;
					break;
				}

			case 3:
				{
				    CMyCheckBox[]     c;

					c = new CMyCheckBox[checkBoxCount + 1];
					for (i = 0; i < checkBoxCount; i++) {
						c[i] = checkBoxes[i];
					}
					checkBoxCount++;
					c[checkBoxCount - 1] = (CMyCheckBox)control;
					checkBoxes = c;
					break;
				}
			case 4:
				{
				    CMyRadioGroup[]     c;

					c = new CMyRadioGroup[radioGroupCount + 1];
					for (i = 0; i < radioGroupCount; i++) {
						c[i] = radioGroups[i];
					}
					radioGroupCount++;
					c[radioGroupCount - 1] = (CMyRadioGroup)control;
					radioGroups = c;
					break;
				}
			case 8:
				{
				    CMyListBox[]     c;

					c = new CMyListBox[listBoxCount + 1];
					for (i = 0; i < listBoxCount; i++) {
						c[i] = listBoxes[i];
					}
					listBoxCount++;
					c[listBoxCount - 1] = (CMyListBox)control;
					listBoxes = c;
					break;
				}
			case 12:
				{
				    CMyChart[]     	c;

					c = new CMyChart[chartCount + 1];
					for (i = 0; i < chartCount; i++) {
						c[i] = charts[i];
					}
					chartCount++;
					c[chartCount - 1] = (CMyChart)control;
					charts = c;
					break;
				}
			case 13: {
					CMyLooper[] loopers2;
					
					loopers2 = new CMyLooper[looperCount + 1];
					for (i = 0; i < looperCount; i++) {
						loopers2[i] = loopers[i];
					}
					looperCount++;
					loopers2[looperCount - 1] = (CMyLooper)control;
					loopers = loopers2;
					break;
				}
			case 14: {
					CMyWebBrowser[] b;
					
					b = new CMyWebBrowser[webBrowserCount + 1];
					for (i = 0; i < webBrowserCount; i++) {
						b[i] = webBrowsers[i];
					}
					webBrowserCount++;
					b[webBrowserCount - 1] = (CMyWebBrowser)control;
					webBrowsers = b;
					break;
				}
			case 15: {
					CMyScrollArea[] b;
					
					b = new CMyScrollArea[scrollAreaCount + 1];
					for (i = 0; i < scrollAreaCount; i++) {
						b[i] = scrollAreas[i];
					}
					scrollAreaCount++;
					b[scrollAreaCount - 1] = (CMyScrollArea)control;
					scrollAreas = b;
					break;
				}
			case 16: {
					CMyTabCtrl[] b;
					
					b = new CMyTabCtrl[tabCtrlCount + 1];
					for (i = 0; i < tabCtrlCount; i++) {
						b[i] = tabCtrls[i];
					}
					tabCtrlCount++;
					b[tabCtrlCount - 1] = (CMyTabCtrl)control;
					tabCtrls = b;
					break;
				}
			case 17: {
					CMyMediaPlayer[] mps;
					
					mps = new CMyMediaPlayer[mediaPlayerCount + 1];
					for (i = 0; i < mediaPlayerCount; i++) {
						mps[i] = mediaPlayers[i];
					}
					mediaPlayerCount++;
					mps[mediaPlayerCount - 1] = (CMyMediaPlayer)control;
					mediaPlayers = mps;
					break;
				}
				
		}
	}

	/**
	 * Resets controls whose m_plano equals plano or is 0; plano -1 selects every control. Value
	 * controls are reset inside a runnable passed to CUtil.RunInUIThread with the given handler.
	 * List controls and loopers are cleared on the calling thread. The same plano and handler then
	 * go down to every scroll area section and tab page.
	 */
	void resetByPlano(final int plano, Handler handler) {
		CUtil.RunInUIThread(true, handler, new MyRunnable() {
			@Override
			public void MyRun() {
			    int      	i,
								ec;
				CMyEdit[]		e;
				
		
				// Count and array are read when the runnable runs, so they reflect the container
				// as it is at that moment.
				ec = editCount;
				e = edits;
				for (i = 0; i < ec; i++) {
					// For a matching edit, autoFormat wins and calls refreshValue; otherwise
					// m_tipoCampo 5 keeps its text, 6 takes CDadosCarregados.m_terNum, and any
					// other type goes back to storedText.
					if ((e[i].m_plano == plano) || (e[i].m_plano == 0 || plano == -1)) {
						if (e[i].autoFormat) {
							e[i].refreshValue();
						} else if (e[i].m_tipoCampo == 5) {
							// fields of type 5 keep their value
						} else if (e[i].m_tipoCampo == 6) {
							e[i].SetValue(CDadosCarregados.m_terNum);
						} else {
							e[i].SetValue(e[i].storedText);
						}			
					}
				}
		
				ec = comboCount;
				CMyCombo[]		c;
				
				c = combos;
				for (i = 0; i < ec; i++) {
					if ((c[i].m_plano == plano) || (c[i].m_plano == 0) || plano == -1) {
						// Combos, list boxes, check boxes and radio groups are all reset by
						// SetValue(0).
						c[i].SetValue(0);
					}
				}

				ec = listBoxCount;
				CMyListBox[]		l;
				
				l = listBoxes;
				for (i = 0; i < ec; i++) {
					if ((l[i].m_plano == plano) || (l[i].m_plano == 0) || plano == -1) {
						l[i].SetValue(0);
					}
				}

				ec = checkBoxCount;
				CMyCheckBox[]		cb;
				
				cb = checkBoxes;
				for (i = 0; i < ec; i++) {
					if ((cb[i].m_plano == plano) || (cb[i].m_plano == 0) || plano == -1) {
						cb[i].SetValue(0);
					}
				}
			
				ec = radioGroupCount;
				CMyRadioGroup[]	r;
				
				r = radioGroups;
				for (i = 0; i < ec; i++) {
					if ((r[i].m_plano == plano) || (r[i].m_plano == 0) || plano == -1) {
						r[i].SetValue(0);
					}
				}
			}
		});
		
		int      		i,
						ec,
						j;
		CMyListCtrl[]			l;
		CMyLooper[]				lp;
		
		ec = listCtrlCount;
		l = listCtrls;
		for (i = 0; i < ec; i++) {
			if ((l[i].m_plano == plano) || (l[i].m_plano == 0) || plano == -1) {
				// Each matching list control gets removeRow(-1) and then setRowVariables, in that
				// order.
				l[i].removeRow(-1);
				l[i].setRowVariables();
			}
		}
		
		ec = looperCount;
		lp = loopers;
		for (i = 0; i < ec; i++) {
			if ((lp[i].m_plano == plano) || (lp[i].m_plano == 0) || plano == -1) {
				// Matching loopers get removeItem(-1).
				lp[i].removeItem(-1);
			}
		}

		// Nested containers get the same plano, so -1 resets everything beneath this container.
		for (i = 0; i < scrollAreaCount; i++) {
			for (j = 0; j < scrollAreas[i].m_nSections; j++) {
				if (scrollAreas[i].m_sections[j].m_sectionItems != null) {
					scrollAreas[i].m_sections[j].m_sectionItems.resetByPlano(plano, handler);
				}
			}
		}
		
		for (i = 0; i < tabCtrlCount; i++) {
			for (j = 0; j < tabCtrls[i].m_nTabs; j++) {
				if (tabCtrls[i].m_tabs[j].m_tabItems != null) {
					tabCtrls[i].m_tabs[j].m_tabItems.resetByPlano(plano, handler);
				}
			}
		}
	}	

	/**
	 * Deletes the temporary files of this container's web browsers and loopers, then repeats in
	 * every scroll area section and tab page. Views, arrays and counts are left as they are.
	 */
	void cleanup() {
	    int     		i,
	    					j;

	    for (i = 0; i < webBrowserCount; i++) {
	    	webBrowsers[i].deleteTempFile();
	    }
	    for (i = 0; i < looperCount; i++) {
	    	loopers[i].ClearTmpFiles();
	    }
		for (j = 0; j < scrollAreaCount; j++) {
			for (i = 0; i < scrollAreas[j].m_nSections; i++) {
				if (scrollAreas[j].m_sections[i].m_sectionItems != null) {
					scrollAreas[j].m_sections[i].m_sectionItems.cleanup();
				}
			}
		}
		for (j = 0; j < tabCtrlCount; j++) {
			for (i = 0; i < tabCtrls[j].m_nTabs; i++) {
				if (tabCtrls[j].m_tabs[i].m_tabItems != null) {
					tabCtrls[j].m_tabs[i].m_tabItems.cleanup();
				}
			}
		}
	}
	
	/**
	 * Calls CreateGraphicObject for each control with its index and the layout's child at the same
	 * index, so existing child views pair with controls by position. graphicIndex always equals i.
	 * getChildAt returns null once the index passes the last child. The layout is then linked back
	 * to this container, and focus order is applied once views exist. It always returns true.
	 */
	boolean attachToLayout(MyAbsoluteLayout layout) {
		int         	i,
						graphicIndex = 0;

	    for (i = 0; i < controlCount; i++) {
		    allControls[i].CreateGraphicObject(layout, i, formDlg, layout.getChildAt(graphicIndex));
		    ++graphicIndex;
	    }
	    layout.containerItems = this;
	    this.layout = layout;
	    ApplyFocusOrder();
	    return true;
	}

	// reads the controls of a container
	String createControls(CMyFormDlg formDlg, int pageNumber, int sectionNumber, boolean inDesignMode,
							CDataBaseRecordset cntRec, CDataBaseRecordset descrRec) {
	    // Fills this container from the MFPGD rows of one page section and returns "" on success
	    // or an error message. The count rows size the arrays, then the description rows create
	    // the controls in order.
	    String     			msg;
	    CDataBaseRecordset		cntSet,
	    						descrSet;
	    int         			i,
	    						j,
	    						p;
	    // Next free slot for each type, indexed by type code minus 1, so codes 1–17 use entries
	    // 0–16. Example: when the third edit row arrives, typeIndices[1] is 2, so it goes to
	    // edits[2].
	    short[]      			typeIndices = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	    // In design mode a new layout is built that stores each intercepted touch in
	    // CDadosCarregados.m_lastTouchEvent before normal handling; outside design mode layout
	    // keeps its current value.
	    if (inDesignMode) {
        	layout = new AbsoluteLayout(formDlg) {
        		@Override
        		public boolean onInterceptTouchEvent(MotionEvent ev) {
        			CDadosCarregados.m_lastTouchEvent = ev;
        			return super.onInterceptTouchEvent(ev);
        		}
        	};
	    }
	    
	    this.formDlg = formDlg;
	    isDesignMode = inDesignMode;
	    // A passed recordset is taken as already executed; a null one is replaced by a new
	    // recordset on CDadosCarregados.m_dbcProject.
	    if (cntRec == null) {
	    	cntSet = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
	    } else {
	    	cntSet = cntRec;
	    }
	    if (descrRec == null) {
	    	descrSet = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
	    } else {
	    	descrSet = descrRec;
	    }

	    // If either recordset is missing, both queries are run on cntSet and descrSet, including
	    // the one the caller passed.
	    if (cntRec == null || descrRec == null) {
    	    msg = readPageControlDefs(formDlg, pageNumber, sectionNumber, cntSet, descrSet);
    	    if (!msg.equals("")) {
    		    return msg;
    	    }
	    }

	    // read counts
		cntSet.MoveFirst();
		// focusableCount is summed from the counts of types 2, 3, 4, 6, 8, 9, 14 and 17.
		focusableCount = 0;
		// Column 0 is the type code and column 1 its count; unknown codes are ignored. A type with
		// no row keeps its earlier count and array, which are 0 and null on a new instance.
		while(cntSet.IsEOF() == false) {
			int 		cnt;

			cnt = CUtil.StringToInt(cntSet.GetFieldValueString(0));
			switch(cnt) {
				case 1: {	
						labelCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						labels = new CMyLabel[labelCount];
						break;
					}
				case 2: {
						editCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						edits = new CMyEdit[editCount];
						focusableCount += editCount;
						break;
					}
				case 6: {
						comboCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						combos = new CMyCombo[comboCount];
						focusableCount += comboCount;
						break;
					}
				case 9: {
						listCtrlCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						listCtrls = new CMyListCtrl[listCtrlCount];
						focusableCount += listCtrlCount;
						break;
					}
				case 5: {
						buttonCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						buttons = new CMyButton[buttonCount];
						break;
					}
				case 3: {
						checkBoxCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						checkBoxes = new CMyCheckBox[checkBoxCount];
						focusableCount += checkBoxCount;
						break;
					}
				case 4: {
						radioGroupCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						radioGroups = new CMyRadioGroup[radioGroupCount];
						focusableCount += radioGroupCount;
						break;
					}
				case 8: {
						listBoxCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						listBoxes = new CMyListBox[listBoxCount];
						focusableCount += listBoxCount;
						break;
					}
				case 7: {
						signatureCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						signatures = new CMySignature[signatureCount];
						break;
					}
				case 10: {
						shapeCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						shapes = new CMyShape[shapeCount];
						break;
					}
				case 11: {
						imageCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
						images = new CMyImage[imageCount];
						break;
					}
				case 12: {
					chartCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
					charts = new CMyChart[chartCount];
					break;
				}
				case 13: {
					looperCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
					loopers = new CMyLooper[looperCount];
					break;
				}
				case 14: {
					webBrowserCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
					webBrowsers = new CMyWebBrowser[webBrowserCount];
					focusableCount += webBrowserCount;
					break;
				}
				case 15: {
					scrollAreaCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
					scrollAreas = new CMyScrollArea[scrollAreaCount];
					break;
				}
				case 16: {
					tabCtrlCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
					tabCtrls = new CMyTabCtrl[tabCtrlCount];
					break;
				}
				case 17: {
					mediaPlayerCount = CUtil.StringToInt(cntSet.GetFieldValueString(1));
					mediaPlayers = new CMyMediaPlayer[mediaPlayerCount];
					focusableCount += mediaPlayerCount;
					break;
				}
			}
			cntSet.MoveNext();
		}			
		// Example: 2 labels, 3 edits and 1 button give controlCount 6 and focusableCount 3.
		controlCount = labelCount + editCount + checkBoxCount + radioGroupCount +
						buttonCount + comboCount + signatureCount + listBoxCount +
						listCtrlCount + shapeCount + imageCount + chartCount + looperCount + 
						webBrowserCount + scrollAreaCount + tabCtrlCount + mediaPlayerCount;
		allControls = new CKControl[controlCount];
		// With no focusable types, focusableControls is left as it was, null on a new instance.
		if (focusableCount > 0) {
			focusableControls = new CKControl[focusableCount];
		}
	
		// Clears every slot so ApplyFocusOrder skips any that the row loop does not fill.
		for (i = 0; i < focusableCount; i++) {
			focusableControls[i] = null;
		}

		// enables hardware acceleration when the page has web browsers
		if (webBrowserCount > 0) {
			final CMyFormDlg		f = formDlg;
			
			// The window flag is set from the dialog's UI handler, and it is skipped when the
			// dialog has no window yet.
			CUtil.RunInUIThread(true, formDlg.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					if (f.getWindow() != null) {
						f.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
												WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					}
				}
			});
			
		}
		
	    // read controls
	    i = j = 0;
	    // mainControl is the shape created most recently. Each later row's CreateControl receives
	    // it, so in PGDFOR order a control gets the last shape before it; rows before the first
	    // shape get null.
	    CMyShape	mainControl = null;
	    // controlCount is rebuilt from the rows actually read, as destinationIndex advances one
	    // slot per row.
	    controlCount = 0;
	    int			destinationIndex = 0;
		descrSet.MoveFirst();
		while(descrSet.IsEOF() == false) {
			int 		fieldType;
			
			// The code from column 1 picks the typeIndices slot; a code outside 1–17 throws
			// ArrayIndexOutOfBoundsException here.
			fieldType = CUtil.StringToInt(descrSet.GetFieldValueString(1));
			p = typeIndices[fieldType - 1];
			switch(fieldType) {
				case 1: {
						labels[p] = new CMyLabel();
						allControls[destinationIndex] = labels[p];
						break;
					}
				case 2: {
						edits[p] = new CMyEdit();
						allControls[destinationIndex] = edits[p];
						break;
					}
				case 6: {
						combos[p] = new CMyCombo();
						allControls[destinationIndex] = combos[p];
						break;
					}
				case 9: {
						listCtrls[p] = new CMyListCtrl();
						allControls[destinationIndex] = listCtrls[p];
						break;
					}
				case 5: {
						buttons[p] = new CMyButton();
						allControls[destinationIndex] = buttons[p];
						break;
					}
				case 3: {
						checkBoxes[p] = new CMyCheckBox();
						allControls[destinationIndex] = checkBoxes[p];
						break;
					}
				case 4: {
						radioGroups[p] = new CMyRadioGroup();
						allControls[destinationIndex] = radioGroups[p];
						break;
					}
				case 7: {
						signatures[p] = new CMySignature();
						allControls[destinationIndex] = signatures[p];
						break;
					}
				case 8: {
						listBoxes[p] = new CMyListBox();
						allControls[destinationIndex] = listBoxes[p];
						break;
					}
				case 10: {
						shapes[p] = new CMyShape();
						allControls[destinationIndex] = shapes[p];
						mainControl = shapes[p];
						break;
					}
				case 11: {
						images[p] = new CMyImage();
						allControls[destinationIndex] = images[p];
						break;
					}
				case 12: {
						charts[p] = new CMyChart();
						allControls[destinationIndex] = charts[p];
						break;
					}
				case 13: {
						loopers[p] = new CMyLooper();
						allControls[destinationIndex] = loopers[p];
						break;
					}
				case 14: {
						webBrowsers[p] = new CMyWebBrowser();
						allControls[destinationIndex] = webBrowsers[p];
						break;
					}
				case 15: {
						scrollAreas[p] = new CMyScrollArea();
						allControls[destinationIndex] = scrollAreas[p];
						break;
					}
				case 16: {
						tabCtrls[p] = new CMyTabCtrl();
						allControls[destinationIndex] = tabCtrls[p];
						break;
					}
				case 17: {
						mediaPlayers[p] = new CMyMediaPlayer();
						allControls[destinationIndex] = mediaPlayers[p];
						break;
					}
			}
			
			// Every control, whatever its type, is configured by CreateControl from the current
			// row, this container, the design flag, the layout and the next controlSeq.
			CKControl.CreateControl(allControls[destinationIndex], descrSet, formDlg, this,
										inDesignMode, layout, controlSeq++, mainControl);
			// j fills focusableControls in row order, which is the order ApplyFocusOrder chains
			// them.
			if (fieldType == 2 ||
				fieldType == 3 ||
				fieldType == 4 ||
				fieldType == 6 ||
				fieldType == 8 ||
				fieldType == 9 ||
				fieldType == 14 ||
				fieldType == 17) {
				focusableControls[j++] = allControls[destinationIndex];
			}
			// Moves this type's slot on so the next row of the same type gets the next index.
			typeIndices[fieldType - 1]++;
			destinationIndex++;
			controlCount++;
			descrSet.MoveNext();
		}
		
		// Only recordsets created here are freed; ones passed in stay with the caller.
		if (cntRec == null) {
			cntSet.FreeMemory();
		}
		if (descrRec == null) {
			descrSet.FreeMemory();
		}
		
		// In design mode focus order is applied now; otherwise attachToLayout applies it after the
		// views are created.
		if (inDesignMode) {
			ApplyFocusOrder();
		}
		
		return "";
	}

	/**
	 * Calls DestroyGraphicObject on every control and drops the layout. Arrays and counts stay, so
	 * attachToLayout can build views again. It always returns true.
	 */
	boolean destroyGraphicObjects() {
	    int			i;

	    for (i = 0; i < controlCount; i++) {
	    	allControls[i].DestroyGraphicObject();
	    }
	    layout = null;
	    return true;
	}
	
	// finds the key of a control in the page by name
	int findBdKeyByName(String name) {
		int      	i,
						j;
		
		for (i = 0; i < controlCount; i++) {
			if (name.equalsIgnoreCase(allControls[i].m_controlName)) {
				return allControls[i].m_controlBDKey;
			}
		}
		
		for (i = 0; i < looperCount; i++) {
			CMyContainerItems		cit;
			
			// Only the looper's first item is searched here, not its selected item.
			cit = loopers[i].getItemAt(0);
			if (cit != null) {
				j = cit.findBdKeyByName(name);
				if (j != -1) {
					return j;
				}
			}
		}
		
		for (i = 0; i < scrollAreaCount; i++) {
			for (j = 0; j < scrollAreas[i].m_nSections; j++) {
				if (scrollAreas[i].m_sections[j].m_sectionItems != null) {
					int k;
					
					k = scrollAreas[i].m_sections[j].m_sectionItems.findBdKeyByName(name);
					if (k != -1) {
						return k;
					}
				}
			}
		}

		for (i = 0; i < tabCtrlCount; i++) {
			for (j = 0; j < tabCtrls[i].m_nTabs; j++) {
				if (tabCtrls[i].m_tabs[j].m_tabItems != null) {
					int k;
					
					k = tabCtrls[i].m_tabs[j].m_tabItems.findBdKeyByName(name);
					if (k != -1) {
						return k;
					}
				}
			}
		}

		return -1;
	}

	
	/**
	 * value is parsed as an integer control key and resolved with findControlByKey; an unknown key
	 * yields "".
	 */
	String getControlSqlValue(String value) {
		CKControl		control;
		int				i;
		
		i = CUtil.StringToInt(value);
		control = findControlByKey(i);
		if (control == null) {
			return "";
		}
		return control.GetValueForSQL(true);
	}	
	
	/**
	 * Returns the control's m_tipoCampo, not m_controlType, or 0 when the key is unknown.
	 */
	int getControlType(String value) {
		CKControl		control;
		int				i;
		
		i = CUtil.StringToInt(value);
		control = findControlByKey(i);
		if (control == null) {
			return 0;
		}
		return control.m_tipoCampo;
	}	
	
	// gets the value of a control from the page
	String getControlValue(String value) {
		CKControl		control;
		int				i;
		
		// The key string is parsed as an integer; an unknown key yields "", as in
		// getControlSqlValue.
		i = CUtil.StringToInt(value);
		control = findControlByKey(i);
		if (control == null) {
			return "";
		}
		return control.GetValue();
	}

	
	// finds a control in the page by control key
	CKControl findControlByKey(int controlKey) {
		int      	i,
						j;

		for (i = 0; i < controlCount; i++) {
			if (allControls[i].m_controlBDKey == controlKey) {
				return allControls[i];
			}
		}
		for (i = 0; i < looperCount; i++) {
			CMyContainerItems		cit;
			
			cit = loopers[i].getSelectedItem();
			if (cit != null) {
				CKControl k;
				
				k = cit.findControlByKey(controlKey);
				if (k != null) {
					return k;
				}
			}
		}

		for (i = 0; i < scrollAreaCount; i++) {
			for (j = 0; j < scrollAreas[i].m_nSections; j++) {
				if (scrollAreas[i].m_sections[j].m_sectionItems != null) {
					CKControl k;
					
					k = scrollAreas[i].m_sections[j].m_sectionItems.findControlByKey(controlKey);
					if (k != null) {
						return k;
					}
				}
			}
		}

		for (i = 0; i < tabCtrlCount; i++) {
			for (j = 0; j < tabCtrls[i].m_nTabs; j++) {
				if (tabCtrls[i].m_tabs[j].m_tabItems != null) {
					CKControl k;
					
					k = tabCtrls[i].m_tabs[j].m_tabItems.findControlByKey(controlKey);
					if (k != null) {
						return k;
					}
				}
			}
		}

		return null;
	}
	

	// finds a control in the page by control key in a specific index of the looper
	CKControl findControlByKeyAndIndex(int controlKey, int idx) {
		int      	i,
						j;
		
		for (i = 0; i < controlCount; i++) {
			if (allControls[i].m_controlBDKey == controlKey) {
				return allControls[i];
			}
		}
		for (i = 0; i < looperCount; i++) {
			CMyContainerItems		cit;
			
			if (idx < 0) {
				cit = loopers[i].getSelectedItem();
			} else {
				cit = loopers[i].getItemAt(idx);
			}
			if (cit != null) {
				CKControl k;
				
				k = cit.findControlByKeyAndIndex(controlKey, idx);
				if (k != null) {
					return k;
				}
			}
		}
		for (i = 0; i < scrollAreaCount; i++) {
			for (j = 0; j < scrollAreas[i].m_nSections; j++) {
				if (scrollAreas[i].m_sections[j].m_sectionItems != null) {
					CKControl k;
					
					k = scrollAreas[i].m_sections[j].m_sectionItems.findControlByKeyAndIndex(controlKey, idx);
					if (k != null) {
						return k;
					}
				}
			}
		}
		for (i = 0; i < tabCtrlCount; i++) {
			for (j = 0; j < tabCtrls[i].m_nTabs; j++) {
				if (tabCtrls[i].m_tabs[j].m_tabItems != null) {
					CKControl k;
					
					k = tabCtrls[i].m_tabs[j].m_tabItems.findControlByKeyAndIndex(controlKey, idx);
					if (k != null) {
						return k;
					}
				}
			}
		}

		return null;
	}

	// finds the focused edit control of the page, also in nested containers
	CKControl findFocusedControl() {
		// Only edits are tested at this level; loopers are searched last here, after scroll areas
		// and tabs.
		int      	i,
						j;
		
		// check edits first
		for (i = 0; i < editCount; i++) {
			// The first focused edit ends the search for this level: it is returned only when
			// hasS6Event is set, and otherwise null is returned without checking nested
			// containers.
			if (edits[i].MyEdit.hasFocus()) {
				if (edits[i].hasS6Event) {
					return edits[i];
				}
				return null;
			}
		}

		for (i = 0; i < scrollAreaCount; i++) {
			for (j = 0; j < scrollAreas[i].m_nSections; j++) {
				if (scrollAreas[i].m_sections[j].m_sectionItems != null) {
					CKControl k;
					
					k = scrollAreas[i].m_sections[j].m_sectionItems.findFocusedControl();
					if (k != null) {
						return k;
					}
				}
			}
		}

		for (i = 0; i < tabCtrlCount; i++) {
			for (j = 0; j < tabCtrls[i].m_nTabs; j++) {
				if (tabCtrls[i].m_tabs[j].m_tabItems != null) {
					CKControl k;
					
					k = tabCtrls[i].m_tabs[j].m_tabItems.findFocusedControl();
					if (k != null) {
						return k;
					}
				}
			}
		}
		
		for (i = 0; i < looperCount; i++) {
			CMyContainerItems		cit;
			
			cit = loopers[i].getSelectedItem();
			if (cit != null) {
				CKControl	k;
				
				k = cit.findFocusedControl();
				if (k != null) {
					return k;
				}
			}
		}

		return null;
	}


	// finds a control in the page by control key and type
	CKControl findControlByKeyAndType(int controlKey, int controlType) {
		int      	i,
						j;
		
		for (i = 0; i < controlCount; i++) {
			if (allControls[i].m_controlBDKey == controlKey &&
				allControls[i].m_controlType == controlType) {
				return allControls[i];
			}
		}
		
		for (i = 0; i < looperCount; i++) {
			CMyContainerItems		cit;
			
			cit = loopers[i].getSelectedItem();
			if (cit != null) {
				CKControl k;
				
				k = cit.findControlByKeyAndType(controlKey, controlType);
				if (k != null) {
					return k;
				}
			}
		}
		
		for (i = 0; i < scrollAreaCount; i++) {
			for (j = 0; j < scrollAreas[i].m_nSections; j++) {
				if (scrollAreas[i].m_sections[j].m_sectionItems != null) {
					CKControl k;
					
					k = scrollAreas[i].m_sections[j].m_sectionItems.findControlByKeyAndType(controlKey, controlType);
					if (k != null) {
						return k;
					}
				}
			}
		}

		for (i = 0; i < tabCtrlCount; i++) {
			for (j = 0; j < tabCtrls[i].m_nTabs; j++) {
				if (tabCtrls[i].m_tabs[j].m_tabItems != null) {
					CKControl k;
					
					k = tabCtrls[i].m_tabs[j].m_tabItems.findControlByKeyAndType(controlKey, controlType);
					if (k != null) {
						return k;
					}
				}
			}
		}

		return null;
	}
	
	
	/**
	 * Calls HandleRotation on this container's own controls; nested containers are not visited
	 * here.
	 */
	void handleRotation() {
		int		i;
		
		for (i = 0; i < controlCount; i++) {
			allControls[i].HandleRotation();
		}
	}
	
	/**
	 * Walks up through the owning scroll area or tab control until a container with a looper is
	 * found. Example: a tab page inside a looper item reports true.
	 */
	boolean isInLooper() {
		if (looper != null) {
			return true;
		}
		if (parentScroll != null && parentScroll.m_myContainer != null) {
			return parentScroll.m_myContainer.isInLooper();
		}
		if (parentTab != null && parentTab.m_myContainer != null) {
			return parentTab.m_myContainer.isInLooper();
		}
		return false;
	}
	
	/**
	 * Removes the first occurrence of control by shifting later entries down one slot, in
	 * allControls, focusableControls and the array for its type. Example: [A,B,C,D] with count 4,
	 * removing B, gives [A,C,D,D] with count 3. If the control is absent, that array and its count
	 * are left unchanged.
	 */
	void removeControl(CKControl control) {
	    int     i,
	        	controlCount2,
	        	found = 0;

	    // remove from the list of controls
	    for (i = 0; i < controlCount; i++) {
		    // Once found is set, every later entry is copied down from its neighbour; the last
		    // slot is not cleared, only excluded by the lowered count.
		    if (found != 0 || control == allControls[i]) {
			    found = 1;
			    // move those controls to the front of the list
			    if (i < controlCount - 1) {
				    allControls[i] = allControls[i + 1];
			    }
		    }
	    }
	    if (found != 0) {
		    // only decrement if found
		    controlCount--;
	    }
	    // remove from the list of focusable controls
	    found = 0;
    	// controlCount2 holds the count before removal, so the last-slot test stays fixed while
    	// the loop runs.
    	controlCount2 = focusableCount;
	    for (i = 0; i < focusableCount; i++) {
		    if (found != 0 || control == focusableControls[i]) {
			    // update flag
			    found = 1;
			    // move those controls to the front of the list
			    if (i < controlCount2 - 1) {
					focusableControls[i] = focusableControls[i + 1];
			    }
		    }
	    }
	    if (found != 0) {
		    // only decrement if found
		    focusableCount--;
	    }
        found = 0;
	    // remove from the list of its control type
	    switch (control.m_controlType) {
	    	case 5: {
			    	controlCount2 = buttonCount;
				    for (i = 0; i < buttonCount; i++) {
					    if (found != 0 || control == buttons[i]) {
						    // update flag
						    found = 1;
						    // move those controls to the front of the list
						    if (i < controlCount2 - 1) {
							    buttons[i] = buttons[i + 1];
						    }
					    }
				    }
				    if (found != 0) {
					    // only decrement if found
					    buttonCount--;
				    }
		    	    break;
	    		}
	    	case 1: {
			    	controlCount2 = labelCount;
				    for (i = 0; i < labelCount; i++) {
					    if (found != 0 || control == labels[i]) {
						    // update flag
						    found = 1;
						    // move those controls to the front of the list
						    if (i < controlCount2 - 1) {
							    labels[i] = labels[i + 1];
						    }
					    }
				    }
				    if (found != 0) {
					    // only decrement if found
					    labelCount--;
				    }
		    	    break;
	    		}
	    	case 2: {
			    	controlCount2 = editCount;
				    for (i = 0; i < editCount; i++) {
					    if (found != 0 || control == edits[i]) {
						    // update flag
						    found = 1;
						    // move those controls to the front of the list
						    if (i < controlCount2 - 1) {
							    edits[i] = edits[i + 1];
						    }
					    }
				    }
				    if (found != 0) {
					    // only decrement if found
					    editCount--;
				    }
		    	    break;
	    		}
	    	case 6: {
			    	controlCount2 = comboCount;
				    for (i = 0; i < comboCount; i++) {
					    if (found != 0 || control == combos[i]) {
						    // update flag
						    found = 1;
						    // move those controls to the front of the list
						    if (i < controlCount2 - 1) {
							    combos[i] = combos[i + 1];
						    }
					    }
				    }
				    if (found != 0) {
					    // only decrement if found
					    comboCount--;
				    }
		    	    break;
	    		}
				case 9: {
						controlCount2 = listCtrlCount;
					    for (i = 0; i < listCtrlCount; i++) {
						    if (found != 0 || control == listCtrls[i]) {
							    // update flag
							    found = 1;
							    // move those controls to the front of the list
							    if (i < controlCount2 - 1) {
								    listCtrls[i] = listCtrls[i + 1];
							    }
						    }
					    }
					    if (found != 0) {
						    // only decrement if found
						    listCtrlCount--;
						}
						break;
				}
	    	case 10: {
			    	controlCount2 = shapeCount;
				    for (i = 0; i < shapeCount; i++) {
					    if (found != 0 || control == shapes[i]) {
						    // update flag
						    found = 1;
						    // move those controls to the front of the list
						    if (i < controlCount2 - 1) {
							    shapes[i] = shapes[i + 1];
						    }
					    }
				    }
				    if (found != 0) {
					    // only decrement if found
					    shapeCount--;
				    }
	    		}
	    		break;
	    		
			case 11: {
					controlCount2 = imageCount;
				    for (i = 0; i < imageCount; i++) {
					    if (found != 0 || control == images[i]) {
						    // update flag
						    found = 1;
						    // move those controls to the front of the list
						    if (i < controlCount2 - 1) {
							    images[i] = images[i + 1];
						    }
					    }
				    }
				    if (found != 0) {
					    // only decrement if found
					    imageCount--;
					}
					break;
			}
	    	case 12:
				controlCount2 = chartCount;
			    for (i = 0; i < chartCount; i++) {
				    if (found != 0 || control == charts[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    charts[i] = charts[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    chartCount--;
				}
				break;

	    	case 13:
				controlCount2 = looperCount;
			    for (i = 0; i < controlCount2; i++) {
				    if (found != 0 || control == loopers[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    loopers[i] = loopers[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    looperCount--;
				}
				break;
	    		
	    	case 15:
				controlCount2 = scrollAreaCount;
			    for (i = 0; i < controlCount2; i++) {
				    if (found != 0 || control == scrollAreas[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    scrollAreas[i] = scrollAreas[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    scrollAreaCount--;
				}
				break;
				
	    	case 16:
				controlCount2 = tabCtrlCount;
			    for (i = 0; i < controlCount2; i++) {
				    if (found != 0 || control == tabCtrls[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    tabCtrls[i] = tabCtrls[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    tabCtrlCount--;
				}
				break;
	    		
	    	case 3:
				controlCount2 = checkBoxCount;
			    for (i = 0; i < controlCount2; i++) {
				    if (found != 0 || control == checkBoxes[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    checkBoxes[i] = checkBoxes[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    checkBoxCount--;
				}
				break;
	    		
	    	case 4:
				controlCount2 = radioGroupCount;
			    for (i = 0; i < controlCount2; i++) {
				    if (found != 0 || control == radioGroups[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    radioGroups[i] = radioGroups[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    radioGroupCount--;
				}
				break;
	    		
	    	case 7:
				controlCount2 = signatureCount;
			    for (i = 0; i < controlCount2; i++) {
				    if (found != 0 || control == signatures[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    signatures[i] = signatures[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    signatureCount--;
				}
				break;
		   
	    	case 17:
				controlCount2 = mediaPlayerCount;
			    for (i = 0; i < controlCount2; i++) {
				    if (found != 0 || control == mediaPlayers[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    mediaPlayers[i] = mediaPlayers[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    mediaPlayerCount--;
				}
				break;
	    	case 14:
				controlCount2 = webBrowserCount;
			    for (i = 0; i < controlCount2; i++) {
				    if (found != 0 || control == webBrowsers[i]) {
					    // update flag
					    found = 1;
					    // move those controls to the front of the list
					    if (i < controlCount2 - 1) {
						    webBrowsers[i] = webBrowsers[i + 1];
					    }
				    }
			    }
			    if (found != 0) {
				    // only decrement if found
				    webBrowserCount--;
				}
				break;
	    	case 8: {
				    controlCount2 = listBoxCount;
				    for (i = 0; i < controlCount2; i++) {
					    if (found != 0 || control == listBoxes[i]) {
						    // update flag
						    found = 1;
						    // move those controls to the front of the list
						    if (i < controlCount2 - 1) {
							    listBoxes[i] = listBoxes[i + 1];
						    }
					    }
				    }
				    if (found != 0) {
					    // only decrement if found
					    listBoxCount--;
				    }
				}
	    		break;
	    }
	}


	/**
	 * Resolves the key through the nested search and applies the attribute with an empty param;
	 * attributes 57 and 60 read their target control from param.
	 */
	void setControlAttribute(int controlKey, int attribute,String value) {
		CKControl 			control;
		
		control = findControlByKey(controlKey);
		if (control == null) {
			return;
		}
		
		applyAttribute(control, attribute, value, "");
	}

	/**
	 * Applies one attribute, chosen by its numeric code, to a control and, where it has one, to
	 * its border shape. Codes with no branch, such as 12 or 21–48, do nothing. A null control is
	 * ignored.
	 */
	void applyAttribute(CKControl control, int attribute, String value, String param) {
		int			i,
						j;
		
		if (control == null) {
			return;
		}
		if (attribute == 0) {
			control.SetValue(value);
		} else if (attribute == 1) {
			// Code 1: "1" shows the control and anything else hides it; the border shape follows
			// only when borderType is CUSTOM.
			control.SetVisible(value.equals("1"));
			CMyShape 		customBorder;
			
			customBorder = control.m_borderShape;
			if (customBorder != null && control.borderType == CKControl.BorderType.CUSTOM) {
				customBorder.SetVisible(value.equals("1"));
			}
		} else if (attribute == 2) {
			// Code 2: "1" or "3" enables and anything else disables; for an edit, "3" also sets
			// read-only. Example: "3" gives enabled and read-only, "1" enabled and editable, "0"
			// disabled and not read-only.
			if (value.equals("1") == true || value.equals("3") == true) {
				control.SetEnabled(true);
			} else {
				control.SetEnabled(false);
			}
			if (control.m_controlType == 2) {
				CMyEdit		myEdit;
						
				myEdit = (CMyEdit)control;
				i = value.equals("3") ? 1 : 0;
				myEdit.SetReadOnly((i == 1));
			}
		} else if (attribute == 3) {
			// Code 3: the mandatory flag is true only for "1".
			if (value.equals("1")) {
				control.m_mandatory = true;
			} else {
				control.m_mandatory = false;
			}
		} else if (attribute == 4) {
			control.SetCaption(value);
		} else if (attribute == 5) {
			control.SetTextColor(value);
		} else if (attribute == 6) {
			// Code 6: with a border shape, the shape always takes the colour, and the control
			// itself only when its border type is NONE.
			if (control.m_borderShape != null) {
				if (control.borderType == CKControl.BorderType.NONE) {
					control.SetBackgroundColor(value);
				}
				control.m_borderShape.SetBackgroundColor(value);
			} else {
				control.SetBackgroundColor(value);
			}
		} else if (attribute == 7) {
			// Codes 7–10 parse value as an integer and move or resize the control and its border
			// shape by the same amount.
			control.SetX(CUtil.StringToInt(value));
			CMyShape 		border;
			
			border = control.m_borderShape;
			if (border != null) {
				border.SetX(CUtil.StringToInt(value));
			}
		} else if (attribute == 8) {
			control.SetY(CUtil.StringToInt(value));
			CMyShape 		border;
			
			border = control.m_borderShape;
			if (border != null) {
				border.SetY(CUtil.StringToInt(value));
			}
		} else if (attribute == 9) {
			control.SetWidth(CUtil.StringToInt(value));
			CMyShape 		border;
			
			border = control.m_borderShape;
			if (border != null) {
				border.SetWidth(CUtil.StringToInt(value));
			}
		} else if (attribute == 10) {
			control.SetHeight(CUtil.StringToInt(value));
			CMyShape 		border;
			
			border = control.m_borderShape;
			if (border != null) {
				border.SetHeight(CUtil.StringToInt(value));
			}
		} else if (attribute == 11) {
			// Code 11: "1" switches to a CUSTOM border when a border shape exists, showing it only
			// if the control is m_visible and setting the control background to "-1"; otherwise
			// STANDARD. Anything else sets NONE, copies the shape's m_backgroundColor back to the
			// control and hides the shape.
			if (value.equals("1")) {
				if (control.m_borderShape != null) {
					CMyShape 		b;
					
					b = control.m_borderShape;
					if (control.m_visible) {
						b.SetVisible(true);
					}
					control.SetBorder(CKControl.BorderType.CUSTOM);
					control.SetBackgroundColor("-1");
				}
				else {
					control.SetBorder(CKControl.BorderType.STANDARD);
				}
			} else {
				control.SetBorder(CKControl.BorderType.NONE);
				if (control.m_borderShape != null) {
					CMyShape 		b;
					
					b = control.m_borderShape;
					control.SetBackgroundColor(b.m_backgroundColor);
					b.SetVisible(false);
				}
			}
		} else if (attribute == 13) {
			// Code 13: m_plano is clamped to 0–99, so "150" gives 99 and "-5" gives 0, and the
			// border shape gets the same value.
			control.m_plano = CUtil.StringToInt(value);
			if (control.m_plano < 0) {
				control.m_plano = 0;
			} else if (control.m_plano > 99) {
				control.m_plano = 99;
			}
			if (control.m_borderShape != null) {
				control.m_borderShape.m_plano = control.m_plano;
			}
			// The view is shown only when m_plano matches formDlg.retryCount or is 0 and the
			// control is m_visible; otherwise it is hidden. Either way a CUSTOM border follows.
			if ((control.m_plano == formDlg.retryCount || control.m_plano == 0) && control.m_visible) {
				control.setVisibility(true);
				CMyShape 		customBorder;
				
				customBorder = control.m_borderShape;
				if (customBorder != null && control.borderType == CKControl.BorderType.CUSTOM) {
					customBorder.setVisibility(true);
				}
			} else {
				control.setVisibility(false);
				CMyShape 		customBorder;
				
				customBorder = control.m_borderShape;
				if (customBorder != null && control.borderType == CKControl.BorderType.CUSTOM) {
					customBorder.setVisibility(false);
				}
			}
		} else if (attribute == 14) {
			if (control.m_controlType == 2) {
				((CMyEdit)control).SetHintText(value);
			}
		} else if (attribute == 15) {
			// Code 15 changes the font name and keeps both sizes and the properties.
			j = control.m_fontSize[0];
			control.SetFont(value, j, control.m_fontSize[1], control.m_fontProperties);
		} else if (attribute == 16) {
			int[]		s;
			
			// Code 16 replaces the size in slot formDlg.currentIndex of a two-entry copy. Example:
			// sizes [12,16], currentIndex 1 and value "14" give [12,14].
			s = new int[2];
			s[0] = control.m_fontSize[0];
			s[1] = control.m_fontSize[1];
			s[formDlg.currentIndex] = CUtil.StringToInt(value);
			control.SetFont(control.m_font, s[0], s[1], control.m_fontProperties);
		} else if (attribute == 17) {
			// Code 17 replaces only the font properties, parsed as an integer.
			control.SetFont(control.m_font, control.m_fontSize[0], control.m_fontSize[1], CUtil.StringToInt(value));
		} else if (attribute == 18) {
			if (control.m_controlType == 11) {
				((CMyImage)control).setBackgroundValue(value);
			}
		} else if (attribute == 19) {
			// Code 19 stores value as the hidden value without touching the view.
			control.m_controlHiddenValue = value;
		} else if (attribute == 20) {
			control.SetTextAlignment(CKControl.getTextAlign(CUtil.StringToInt(value)));
		} else if (attribute == 49) {
			if (control.m_controlType == 2) {
				CMyEdit e = (CMyEdit) control;
				
				// Code 49 applies to edits only. A length limit is set only for m_tipoCampo 1 with
				// a non-empty value. Otherwise setFilters gets an empty array, which removes every
				// input filter on the view, not just a length limit.
				if (value.equals("") || e.m_tipoCampo != 1) {
					e.hasMaxLength = false;
					if (e.MyEdit != null) {
						e.MyEdit.setFilters(new InputFilter [] {});
					}
				} else {
					e.hasMaxLength = true;
					e.maxLength = CUtil.StringToInt(value);
					if (e.MyEdit != null) {
						e.MyEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(e.maxLength) });
					}									
				}
				e.setupFocusListener();
			}
		} else if (attribute == 50) {
			if (control.m_controlType == 2) {
				CMyEdit e = (CMyEdit) control;
				
				// Codes 50 and 51 set the minimum and maximum only for m_tipoCampo 2, parsed as
				// doubles; empty or other types clear the flag. The focus listener is set up again
				// either way.
				if (value.equals("") || e.m_tipoCampo != 2) {
					e.hasMinValue = false;
				} else {
					e.hasMinValue = true;
					e.minValue = CUtil.StringToDouble(value);
				}									
				e.setupFocusListener();
			}
		} else if (attribute == 51) {
			if (control.m_controlType == 2) {
				CMyEdit e = (CMyEdit) control;
				
				if (value.equals("") || e.m_tipoCampo != 2) {
					e.hasMaxValue = false;
				} else {
					e.hasMaxValue = true;
					e.maxValue = CUtil.StringToDouble(value);
				}									
				e.setupFocusListener();
			}
		} else if (attribute == 52) {
			if (control.m_controlType == 2) {
				CMyEdit e = (CMyEdit) control;
				
				// Code 52 sets the decimal limit for m_tipoCampo 2, then applies the input type
				// before the focus listener is set up again.
				if (value.equals("") || e.m_tipoCampo != 2) {
					e.limitDecimals = false;
				} else {
					e.limitDecimals = true;
					e.maxDecimals = CUtil.StringToInt(value);
				}
				e.applyInputType();
				e.setupFocusListener();
			}
		} else if (attribute == 57) {
			// moves the control to a section of a scroll area, or to the page
			CMyScrollArea		newSA = null;
			CMyContainerItems	newContainer;
			CKControl			newSAControl;
			
			// Code 57: param holds CTRL(key), looked up from the top-level container. No match
			// moves the control to the page, and a type 15 match moves it to a section. Any other
			// type does nothing.
			j = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", param, ")"));
			newSAControl = formDlg.containerItems.findControlByKey(j);
			if (newSAControl == null) {
				newContainer = formDlg.containerItems;
			} else if (newSAControl.m_controlType == 15) {
				newSA = (CMyScrollArea)newSAControl;
				// SEC_IND in value is 1-based, so SEC_IND(1) means m_sections[0]; an index out of
				// range leaves the control where it is.
				j = CUtil.StringToInt(CUtil.ExtractBetween("SEC_IND(", value, ")")) - 1;
				if (j < 0 || j >= newSA.m_nSections) {
					return;
				}
				newContainer = newSA.m_sections[j].m_sectionItems;
			} else {
				return;
			}
			
			if (newContainer == null) {
				return;
			}
			// Both containers' layouts must be set. The control and its border shape leave the old
			// arrays and layout. The border is added to the new container before the control, so
			// the control's view is added later and draws over it.
			if (control.m_myContainer != newContainer) {
				CMyShape 		border;
				
				border = control.m_borderShape;
				control.m_myContainer.removeControl(control);
				control.m_myContainer.layout.removeView(control.GetTopLevelUIElement());
				if (border != null) {
					control.m_myContainer.removeControl(border);
					control.m_myContainer.layout.removeView(border.GetTopLevelUIElement());
				}
				control.m_myContainer = newContainer;
				if (border != null) {
					newContainer.layout.addView(border.GetTopLevelUIElement());
					newContainer.addControl(border);
				}
				newContainer.layout.addView(control.GetTopLevelUIElement());
				newContainer.addControl(control);
			}
		} else if (attribute == 58) {
			// Code 58 sets the opacity of the control and of a CUSTOM border shape to the same
			// integer.
			control.SetOpacity(CUtil.StringToInt(value));
			CMyShape 			customBorder;

			customBorder = control.m_borderShape;
			if (customBorder != null && control.borderType == CKControl.BorderType.CUSTOM) {
				customBorder.SetOpacity(CUtil.StringToInt(value));
			}
		} else if (attribute == 60) {
			// moves the control to a tab of a tab control, or to the page
			CMyTabCtrl			newTC = null;
			CMyContainerItems	newContainer;
			CKControl			newTCControl;
			
			// Code 60 moves the control like code 57, but into a tab control page (type 16),
			// chosen by the 1-based TAB_IND in value.
			j = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", param, ")"));
			newTCControl = formDlg.containerItems.findControlByKey(j);
			if (newTCControl == null) {
				newContainer = formDlg.containerItems;
			} else if (newTCControl.m_controlType == 16) {
				newTC = (CMyTabCtrl)newTCControl;
				j = CUtil.StringToInt(CUtil.ExtractBetween("TAB_IND(", value, ")")) - 1;
				if (j < 0 || j >= newTC.m_nTabs) {
					return;
				}
				newContainer = newTC.m_tabs[j].m_tabItems;
			} else {
				return;
			}
			
			if (newContainer == null) {
				return;
			}
			if (control.m_myContainer != newContainer) {
				CMyShape 		border;
				
				border = control.m_borderShape;
				control.m_myContainer.removeControl(control);
				control.m_myContainer.layout.removeView(control.GetTopLevelUIElement());
				if (border != null) {
					control.m_myContainer.removeControl(border);
					control.m_myContainer.layout.removeView(border.GetTopLevelUIElement());
				}
				control.m_myContainer = newContainer;
				if (border != null) {
					newContainer.layout.addView(border.GetTopLevelUIElement());
					newContainer.addControl(border);
				}
				newContainer.layout.addView(control.GetTopLevelUIElement());
				newContainer.addControl(control);
			}
		} else if (attribute == 61) {
			// Code 61 sets the volume, parsed as an integer, on media players only.
			if (control.m_controlType == 17) {
				CMyMediaPlayer mp = (CMyMediaPlayer)control;
				
				mp.setVolume(CUtil.StringToInt(value));
			}
		}
	}
	
	// sets the contents of a control
	void setControlValue(int controlKey, String value) {
		// The key is resolved with the nested search; an unknown key is ignored.
		CKControl 	control;
		
		control = findControlByKey(controlKey);
		if (control != null) {
			control.SetValue(value);
		}
	}

	// stops all controls from blinking
	void stopAllBlinks() {
		int      			i,
								j;
	
		// Blinking is switched off on every own control, on every looper and in every nested
		// container before any waiting starts.
		for (i = 0; i < controlCount; i++) {
			allControls[i].SetBlink(false, "", "", 0, 0);			
		}
	
		for (j = 0; j < looperCount; j++) {
			loopers[j].StopBlinks();
		}
		for (j = 0; j < scrollAreaCount; j++) {
			for(i = 0; i < scrollAreas[j].m_nSections; i++) {
				if (scrollAreas[j].m_sections[i].m_sectionItems != null) {
					scrollAreas[j].m_sections[i].m_sectionItems.stopAllBlinks();
				}
			}
		}
		for (j = 0; j < tabCtrlCount; j++) {
			for(i = 0; i < tabCtrls[j].m_nTabs; i++) {
				if (tabCtrls[j].m_tabs[i].m_tabItems != null) {
					tabCtrls[j].m_tabs[i].m_tabItems.stopAllBlinks();
				}
			}
		}
		// Blocks the calling thread, polling every 100 ms, until each of this container's own
		// controls reports m_blinkRunning false; nested containers wait on theirs during their own
		// recursive calls.
		for (j = 0; j < controlCount; j++) {
			while (allControls[j].m_blinkRunning) {
				CUtil.Sleep(100);
			}
		}
	}	

	
}
