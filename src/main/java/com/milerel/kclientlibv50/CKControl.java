package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Base of every control of a page (types 1 Label ... 17 MediaPlayer). It holds what the controls
 * share: the form and container they belong to, the two rectangles (one per orientation index,
 * stored the swapped way the controls read them: x in top, y in left, width as the rect's height
 * and height as the rect's width), colours, font, border, the data source and target, and the
 * variables the value is stored in. CreateControl fills a new control from one row of the page's
 * control table (the column order of CMyContainerItems.readPageControlDefs).
 */
public abstract class CKControl
{
	public enum BorderType { NONE, STANDARD, CUSTOM }

	public enum TextAlign { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT,
		BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }

	public CMyFormDlg			m_myForm = null;
	public CMyContainerItems	m_myContainer = null;
	public CRect[]				myWindowRect = null;
	public int					m_controlType = 0,
								m_controlBDKey = 0,
								m_plano = 0,
								m_viewID = 0,
								m_opacity = 100,
								m_tipoCampo = 1,
								m_storeGlobalVariable = -1,
								m_storeLocalVariable = -1,
								m_bdSourceFieldType = 0,
								m_fontProperties = 0;
	public int[]				m_fontSize = new int[2];
	public String				m_controlName = "",
								m_backgroundColor = "-1",
								m_foregroundColor = "0",
								m_font = "",
								pendingText = "",
								placeholderText = "",
								m_controlHiddenValue = "",
								m_calculo = "",
								m_bdSourceFile = "",
								m_bdSourceField = "",
								m_bdSourceFieldFilter = "",
								m_bdSourceFieldMask = "",
								m_bdTargetFile = "",
								m_bdTargetField = "";
	public BorderType			borderType = BorderType.NONE;
	public TextAlign			m_textAlignment = TextAlign.CENTER_LEFT;
	public boolean				m_enabled = true,
								m_visible = true,
								m_mandatory = false,
								m_actualizadoList = false,
								m_actualizadoSource = false,
								m_actualizaListByCopyFromLooper = false;
	public volatile boolean		m_blinkRunning = false;
	public CMyShape				m_borderShape = null;

	// set to stop a running blink (SetBlink)
	volatile boolean			blinkStop = false;

	public abstract void ActivateEvents(String events);
	public abstract boolean CreateGraphicObject(AbsoluteLayout layout, int viewID, Context context, View reusedView);
	public abstract boolean DestroyGraphicObject();
	public abstract String GetCaption();
	public abstract int GetCount();
	public abstract int GetHeight();
	public abstract int GetWidth();
	public abstract int GetX();
	public abstract int GetY();
	public abstract View GetTopLevelUIElement();
	public abstract String GetValue();
	public abstract void HandleRotation();
	public abstract void SetBackgroundColor(String color);
	public abstract void SetBorder(BorderType border);
	public abstract void SetCaption(String caption);
	public abstract void SetEnabled(boolean enabled);
	public abstract void SetFocus();
	public abstract void SetHeight(int height);
	public abstract void SetTextAlignment(TextAlign align);
	public abstract void SetTextColor(String color);
	public abstract void SetValue(String value);
	public abstract void SetWidth(int width);
	public abstract void SetX(int x);
	public abstract void SetY(int y);
	public abstract void UpdateFont();
	public abstract void setId(int viewID);
	public abstract void setVisibility(boolean visible);

	/**
	 * Keeps the visible flag; the view shows only when the flag is set and the control is on plano
	 * 0 or on the form's current plano.
	 */
	public void SetVisible(boolean visible)
	{
		m_visible = visible;
		if (m_myForm == null) {
			setVisibility(visible);
			return;
		}
		setVisibility(visible && (m_plano == 0 || m_plano == m_myForm.retryCount));
	}

	/** Opacity in percent, 0 transparent to 100 opaque. */
	public void SetOpacity(int opacity)
	{
		if (opacity < 0) {
			opacity = 0;
		} else if (opacity > 100) {
			opacity = 100;
		}
		m_opacity = opacity;

		View v = GetTopLevelUIElement();

		if (v != null) {
			v.setAlpha(opacity / 100.0f);
		}
	}

	public int GetOpacity()
	{
		return m_opacity;
	}

	/**
	 * The space a custom border shape takes on each side of the control: the shape's line width
	 * on the sides it draws (its side mask is left, top, right, bottom), 0 without a custom border.
	 */
	public void CalcCustomBorderOffset(IntP left, IntP top, IntP right, IntP bottom)
	{
		left.value = top.value = right.value = bottom.value = 0;
		if (m_borderShape == null || borderType != BorderType.CUSTOM) {
			return;
		}

		int		w = m_borderShape.lineWidth;
		String	sides = m_borderShape.m_rectangleLines;

		if (sides == null || sides.length() < 4) {
			sides = "1111";
		}
		left.value = sides.charAt(0) == '1' ? w : 0;
		top.value = sides.charAt(1) == '1' ? w : 0;
		right.value = sides.charAt(2) == '1' ? w : 0;
		bottom.value = sides.charAt(3) == '1' ? w : 0;
	}

	/** Font name, size for each orientation index, and properties (bold, italic ... flags). */
	public void SetFont(String font, int size0, int size1, int properties)
	{
		m_font = font;
		m_fontSize[0] = size0;
		m_fontSize[1] = size1;
		m_fontProperties = properties;
		if (m_myForm == null) {
			UpdateFont();
			return;
		}
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				UpdateFont();
			}
		});
	}

	/**
	 * Turns the blinking of the control's background on or off. On: the background alternates
	 * between the colours blink and normal every delay milliseconds, times changes (0 or less:
	 * until turned off); the control's own background comes back at the end.
	 */
	public void SetBlink(boolean turnOn, final String normal, final String blink, final int times, final int delay)
	{
		blinkStop = true;
		if (!turnOn) {
			return;
		}
		while (m_blinkRunning) {
			CUtil.Sleep(10);
		}
		blinkStop = false;
		m_blinkRunning = true;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final String	saved = m_backgroundColor;
				int				count = 0;

				try {
					while (!blinkStop && (times <= 0 || count < times)) {
						final String color = (count % 2 == 0) ? blink : normal;

						CUtil.RunInUIThread(false, m_myForm.uiHandler, new MyRunnable() {
							@Override
							public void MyRun() {
								SetBackgroundColor(color);
							}
						});
						count++;
						CUtil.Sleep(delay > 0 ? delay : 500);
					}
				} finally {
					// posted without waiting, so a caller waiting on the UI thread for the end
					// (CMyContainerItems.stopAllBlinks) does not block it
					CUtil.RunInUIThread(false, m_myForm.uiHandler, new MyRunnable() {
						@Override
						public void MyRun() {
							SetBackgroundColor(saved);
						}
					});
					m_blinkRunning = false;
				}
			}
		});
		thread.start();
	}

	/**
	 * The value as SQL text: apostrophes doubled; with quote set, text values come in apostrophes
	 * and numeric ones (field type 2) bare, an empty number as 0.
	 */
	public String GetValueForSQL(boolean quote)
	{
		String value = GetValue();

		if (value == null) {
			value = "";
		}
		if (m_tipoCampo == 2) {
			value = value.trim();
			if (quote && value.equals("")) {
				return "0";
			}
			return value;
		}
		value = value.replace("'", "''");
		if (quote) {
			return "'" + value + "'";
		}
		return value;
	}

	/**
	 * Marks the control as not up to date, so the next refresh of the form reads its list and its
	 * value (from its table, filter or calculation) again.
	 */
	public void Desactualizar(boolean force, int p1, int p2, int p3)
	{
		m_actualizadoList = false;
		m_actualizadoSource = false;
	}

	/** Text alignment from its code in the control table: 0 to 8, row by row from top left. */
	public static TextAlign getTextAlign(int code)
	{
		TextAlign[] all = TextAlign.values();

		if (code < 0 || code >= all.length) {
			return TextAlign.CENTER_LEFT;
		}
		return all[code];
	}

	static String field(CDataBaseRecordset rs, int index)
	{
		String s = rs.GetFieldValueString(index);

		return s == null ? "" : s;
	}

	static int intField(CDataBaseRecordset rs, int index)
	{
		return CUtil.StringToInt(field(rs, index));
	}

	/**
	 * Fills control from the current row of descr (the columns of
	 * CMyContainerItems.readPageControlDefs), links it to its form and container, and to the custom
	 * border shape border when it uses one. Outside design mode the view is made later by
	 * CMyContainerItems.attachToLayout; in design mode it is made here, in layout.
	 */
	static void CreateControl(CKControl control, CDataBaseRecordset descr, CMyFormDlg form,
			CMyContainerItems container, boolean inDesignMode, AbsoluteLayout layout, int viewID,
			CMyShape border)
	{
		control.m_myForm = form;
		control.m_myContainer = container;
		control.m_controlBDKey = intField(descr, 0);		// PGDIDC
		control.m_controlType = intField(descr, 1);		// PGDTIP

		// geometry, orientation index 0 (PGDXPS..PGDHGT) and 1 (PGDXP2..PGDHG2)
		if (control.myWindowRect == null) {
			control.myWindowRect = new CRect[2];
		}
		control.myWindowRect[0] = makeRect(control.m_controlType, intField(descr, 2), intField(descr, 3), intField(descr, 4), intField(descr, 5));
		if (field(descr, 62).equals("")) {
			// no geometry of its own for index 1: the index-0 one scaled to the form
			control.myWindowRect[1] = makeRect(control.m_controlType, form.scaleHorizontal(intField(descr, 2)),
				form.scaleVertical(intField(descr, 3)), form.scaleHorizontal(intField(descr, 4)), form.scaleVertical(intField(descr, 5)));
		} else {
			control.myWindowRect[1] = makeRect(control.m_controlType, intField(descr, 60), intField(descr, 61), intField(descr, 62), intField(descr, 63));
		}

		control.m_visible = intField(descr, 6) == 0;			// PGDHDD hidden
		// PGDEDT as attribute 2 takes it: 1 enabled, 3 enabled and read-only, other values disabled;
		// empty: enabled
		control.m_enabled = field(descr, 7).equals("") || intField(descr, 7) == 1 || intField(descr, 7) == 3;
		control.m_font = field(descr, 9);						// PGDFNT
		control.m_fontSize = new int[2];
		control.m_fontSize[0] = intField(descr, 10);			// PGDFNS
		control.m_fontSize[1] = field(descr, 105).equals("") ? control.m_fontSize[0] : intField(descr, 105); // PGDFS2
		control.m_fontProperties = intField(descr, 12);		// PGDFNP
		control.m_textAlignment = getTextAlign(intField(descr, 13)); // PGDJTF
		control.m_foregroundColor = field(descr, 14);			// PGDFCR
		control.m_backgroundColor = field(descr, 15);			// PGDBCR
		control.m_tipoCampo = intField(descr, 16);			// PGDSTP: the field type (edits), else the control's kind
		control.m_mandatory = intField(descr, 25) != 0;		// PGDMND
		control.placeholderText = field(descr, 27);			// PGDTXT
		control.m_storeGlobalVariable = field(descr, 30).equals("") ? -1 : intField(descr, 30); // PGDSVR
		control.m_bdSourceFile = field(descr, 31);			// PGDSID
		control.m_bdSourceField = field(descr, 96);			// PGDSFS (CMyFormDlg.loadFormTables loads a page's table for controls with PGDSFD = '', the
		control.m_bdSourceFieldFilter = field(descr, 32);		// PGDSFD  controls whose filter is empty in buildSourceFieldList)
		control.m_bdTargetFile = field(descr, 34);			// PGDTID
		control.m_bdTargetField = field(descr, 35);			// PGDTFD
		control.m_plano = intField(descr, 37);				// PGDPLN
		control.m_controlName = field(descr, 38);				// PGDNOM
		control.m_storeLocalVariable = field(descr, 41).equals("") ? -1 : intField(descr, 41); // PGDSLV
		control.m_bdSourceFieldType = intField(descr, 43);	// PGDTOS
		control.m_calculo = field(descr, 107);				// PGDSFC
		control.m_bdSourceFieldMask = field(descr, 108);		// PGDSFP
		control.m_opacity = field(descr, 119).equals("") ? 100 : intField(descr, 119); // PGDOPC
		control.m_actualizaListByCopyFromLooper = intField(descr, 69) != 0;	// PGDADS

		// border: 0 none, 1 standard, 2 custom (drawn by the shape created just before the control)
		switch (intField(descr, 52)) {			// PGDBDR
			case 1:
				control.borderType = BorderType.STANDARD;
				break;
			case 2:
				control.borderType = (border != null && border != control) ? BorderType.CUSTOM : BorderType.STANDARD;
				break;
			default:
				control.borderType = BorderType.NONE;
				break;
		}
		if (control.borderType == BorderType.CUSTOM) {
			control.m_borderShape = border;
			border.m_isBorder = true;
		}

		control.pendingText = field(descr, 18);				// PGDDFV
		configure(control, descr);
		control.ActivateEvents(field(descr, 42));				// PGDEVN

		if (inDesignMode && layout != null) {
			control.CreateGraphicObject(layout, viewID, form, null);
		}
	}

	/**
	 * What only some types read from their row: edit limits, check box texts and images, list
	 * sources, shape, image and looper settings.
	 */
	static void configure(CKControl control, CDataBaseRecordset descr)
	{
		switch (control.m_controlType) {
			case 1: {
				((CMyLabel) control).textFormat = intField(descr, 106);		// PGDWRP
				break;
			}
			case 2: {
				CMyEdit e = (CMyEdit) control;

				e.storedText = field(descr, 18);								// PGDDFV
				e.readOnly = intField(descr, 7) == 3;							// PGDEDT
				e.allowNegative = intField(descr, 64) != 0;					// PGDANE
				e.autoFormat = intField(descr, 65) != 0;						// PGDATF
				e.inputMask = field(descr, 17);								// PGDMSK
				e.outputMask = field(descr, 66);								// PGDMKV
				e.hintText = field(descr, 104);								// PGDHTX
				e.capitalizeSentences = intField(descr, 120) != 0;			// PGDMLN
				// limits as attributes 49 to 52 set them: length for text, range and decimals for numbers
				e.hasMaxLength = e.m_tipoCampo == 1 && !field(descr, 20).equals("");	// PGDMXL
				e.maxLength = intField(descr, 20);
				e.hasMinValue = e.m_tipoCampo == 2 && !field(descr, 21).equals("");	// PGDMNV
				e.minValue = CUtil.StringToDouble(field(descr, 21));
				e.hasMaxValue = e.m_tipoCampo == 2 && !field(descr, 22).equals("");	// PGDMXV
				e.maxValue = CUtil.StringToDouble(field(descr, 22));
				e.limitDecimals = e.m_tipoCampo == 2 && !field(descr, 40).equals("");	// PGDDEC
				e.maxDecimals = intField(descr, 40);
				break;
			}
			case 3: {
				CMyCheckBox c = (CMyCheckBox) control;
				CMyCheckBox.CheckBoxType[] kinds = CMyCheckBox.CheckBoxType.values();

				// PGDSTP: 1 normal, 2 toggle button, 3 switch
				c.checkBoxType = (c.m_tipoCampo >= 1 && c.m_tipoCampo < kinds.length) ? kinds[c.m_tipoCampo] : CMyCheckBox.CheckBoxType.NORMAL;
				if (!field(descr, 98).equals("")) {
					c.textOn = field(descr, 98);								// PGDTX1
				}
				if (!field(descr, 99).equals("")) {
					c.textOff = field(descr, 99);								// PGDTX0
				}
				c.useCustomImage = intField(descr, 121) != 0;				// PGDCIM
				c.checkedImagePath = field(descr, 8);							// PGDIM1
				c.uncheckedImagePath = field(descr, 55);						// PGDIM2
				c.stretchType = field(descr, 78).equals("") ? 3 : intField(descr, 78); // PGDSTC
				// the variables it is kept in follow the user's checks (PGDSVR, PGDSLV)
				c.m_usesTargetVariables = c.m_storeGlobalVariable >= 0 || c.m_storeLocalVariable >= 0;
				setPair(c.imageX, descr, 58, 111);							// PGDIMX, PGDIX2
				setPair(c.imageY, descr, 59, 112);							// PGDIMY, PGDIY2
				setPair(c.imageWidth, descr, 80, 113);						// PGDIMW, PGDIW2
				setPair(c.imageHeight, descr, 81, 114);						// PGDIMH, PGDIH2
				break;
			}
			case 4: {
				CMyRadioGroup r = (CMyRadioGroup) control;

				r.sourceType = intField(descr, 45);							// PGDOPT fixed answers: 2 first, 3 last
				r.tableType = intField(descr, 56);							// PGDTPC 2 project table, 3 other database
				r.tableSuffix = field(descr, 46);								// PGDCTB
				r.databaseName = field(descr, 97);							// PGDDBP
				r.tableName = field(descr, 46);								// PGDCTB
				r.primaryField = field(descr, 47);							// PGDCCL
				r.secondaryField = field(descr, 33);							// PGDDFD
				r.version = field(descr, 67);									// PGDFVR
				r.whereExpr = field(descr, 49);								// PGDFLT
				r.orderExpr = field(descr, 48);								// PGDORB
				r.singleExpr = field(descr, 44);								// PGDSQA
				r.columns = Math.max(1, intField(descr, 102));				// PGDNCP
				break;
			}
			case 6: {
				CMyCombo c = (CMyCombo) control;

				c.captionSource = intField(descr, 45);						// PGDOPT
				c.valueSource = intField(descr, 56);							// PGDTPC
				c.tablePrefix = field(descr, 46);								// PGDCTB
				c.schemaName = field(descr, 97);								// PGDDBP
				c.tableName = field(descr, 46);								// PGDCTB
				c.valueColumn = field(descr, 47);								// PGDCCL
				c.textColumn = field(descr, 33);								// PGDDFD
				c.dbVersion = field(descr, 67);								// PGDFVR
				c.whereExpr = field(descr, 49);								// PGDFLT
				c.orderExpr = field(descr, 48);								// PGDORB
				c.queryExpr = field(descr, 44);								// PGDSQA
				c.hasBlankItem = intField(descr, 68) != 0;					// PGDSGL
				c.multiLineItems = intField(descr, 120) != 0;				// PGDMLN
				setPair(c.itemHeights, descr, 70, 124);						// PGDRHT, PGDRH2
				break;
			}
			case 8: {
				CMyListBox l = (CMyListBox) control;

				l.sourceType = intField(descr, 45);							// PGDOPT
				l.queryType = intField(descr, 56);							// PGDTPC
				l.tableSuffix = field(descr, 46);								// PGDCTB
				l.schemaName = field(descr, 97);								// PGDDBP
				l.tableName = field(descr, 46);								// PGDCTB
				l.valueField = field(descr, 33);								// PGDDFD (the combo's second column, its value)
				l.captionField = field(descr, 47);							// PGDCCL (the combo's first column, its caption)
				l.version = field(descr, 67);									// PGDFVR
				l.whereClause = field(descr, 49);								// PGDFLT
				l.orderClause = field(descr, 48);								// PGDORB
				l.sourceExpression = field(descr, 44);						// PGDSQA
				break;
			}
			case 9: {
				CMyListCtrl g = (CMyListCtrl) control;

				g.listMode = intField(descr, 56);								// PGDTPC 2 project tables (MFPTD), 3 query
				g.subProjectPrefix = field(descr, 97);						// PGDDBP
				g.tableName = field(descr, 46);								// PGDCTB
				g.engineVersion = field(descr, 67);							// PGDFVR
				g.whereExpr = field(descr, 49);								// PGDFLT
				g.orderExpr = field(descr, 48);								// PGDORB
				g.fullSelectExpr = field(descr, 44);							// PGDSQA
				break;
			}
			case 12: {
				CMyChart ch = (CMyChart) control;

				ch.chartType = control.m_tipoCampo;							// PGDSTP: 1 pie, 2 to 7 bars and lines
				ch.queryMode = intField(descr, 56);							// PGDTPC 2 table, 3 query
				ch.tableKey = field(descr, 97);								// PGDDBP
				ch.tableName = field(descr, 46);								// PGDCTB
				ch.fromClause = field(descr, 46);								// PGDCTB
				ch.valueField = field(descr, 47);								// PGDCCL: the first column, read as the label
				ch.labelFieldList = field(descr, 33);						// PGDDFD: the second, read as the value
				ch.expressionVersion = field(descr, 67);						// PGDFVR
				ch.whereExpr = field(descr, 49);								// PGDFLT
				ch.orderExpr = field(descr, 48);								// PGDORB
				ch.queryExpr = field(descr, 44);								// PGDSQA
				break;
			}
			case 10: {
				CMyShape sh = (CMyShape) control;

				sh.shapeType = sh.m_tipoCampo;								// PGDSTP: 1 line, 2 rectangle, 3 ellipse, 4 circle
				sh.lineWidth = intField(descr, 23);							// PGDLHG
				sh.m_rectangleLines = field(descr, 57);						// PGDLNS sides drawn: left, top, right, bottom
				sh.dashStyle = intField(descr, 71);							// PGDTPB 2 dashed
				sh.rounded = intField(descr, 86) != 0;						// PGDRDC
				if (!field(descr, 87).equals("")) {
					sh.cornerRadii[0] = intField(descr, 87);					// PGDCRP
				}
				if (!field(descr, 88).equals("")) {
					sh.cornerRadii[1] = intField(descr, 88);					// PGDCRL
				}
				sh.HandleRotation();
				break;
			}
			case 11: {
				CMyImage im = (CMyImage) control;

				im.baseDir = field(descr, 36);								// PGDPTH
				im.stretchType = intField(descr, 78);						// PGDSTC
				im.displayMode = intField(descr, 123);						// PGDIMD
				im.textFormat = intField(descr, 106);							// PGDWRP
				setPair(im.imageX, descr, 58, 111);							// PGDIMX, PGDIX2
				setPair(im.imageY, descr, 59, 112);							// PGDIMY, PGDIY2
				setPair(im.imageW, descr, 80, 113);							// PGDIMW, PGDIW2
				setPair(im.imageH, descr, 81, 114);							// PGDIMH, PGDIH2
				setPair(im.textX, descr, 82, 115);							// PGDITX, PGDTX2
				setPair(im.textY, descr, 83, 116);							// PGDITY, PGDTY2
				setPair(im.textW, descr, 84, 117);							// PGDITW, PGDTW2
				setPair(im.textH, descr, 85, 118);							// PGDITH, PGDTH2
				if (!field(descr, 55).equals("")) {
					im.setBackgroundValue(field(descr, 55));					// PGDIM2
				}
				if (!field(descr, 8).equals("")) {
					im.SetValue(field(descr, 8));								// PGDIM1
				}
				break;
			}
			case 13: {
				CMyLooper lp = (CMyLooper) control;

				lp.dataSourceMode = intField(descr, 56);						// PGDTPC 2 table, 3 query
				lp.sourcePrefix = field(descr, 97);							// PGDDBP
				lp.sourceTable = field(descr, 46);							// PGDCTB
				lp.dbVersion = field(descr, 67);								// PGDFVR
				lp.filterExpr = field(descr, 49);								// PGDFLT
				lp.orderExpr = field(descr, 48);								// PGDORB
				lp.plainQuery = field(descr, 44);								// PGDSQA
				setPair(lp.gridOrientations, descr, 90, 91);				// PGDLOP, PGDLOL
				lp.cellSizes[0].width = intField(descr, 92);					// PGDCWP
				lp.cellSizes[1].width = intField(descr, 93);					// PGDCWL
				lp.cellSizes[0].height = intField(descr, 94);				// PGDCHP
				lp.cellSizes[1].height = intField(descr, 95);				// PGDCHL
				break;
			}
			case 14: {
				((CMyWebBrowser) control).url = field(descr, 36);			// PGDPTH
				break;
			}
			case 15: {
				((CMyScrollArea) control).CreateSections();				// its sections (MFPTD) and their controls
				break;
			}
			case 16: {
				CMyTabCtrl t = (CMyTabCtrl) control;

				if (!field(descr, 125).equals("")) {
					t.m_swipeable = intField(descr, 125) != 0;				// PGDSWP
				}
				if (!field(descr, 109).equals("")) {
					t.m_selBackgroundColor = field(descr, 109);				// PGDSBC
				}
				if (!field(descr, 128).equals("")) {
					t.m_selTextColor = field(descr, 128);						// PGDHTC
				}
				t.CreateTabs();												// its tabs (MFPTD) and their controls
				break;
			}
		}
	}

	// an int per orientation index from two columns; an empty second one repeats the first
	static void setPair(int[] pair, CDataBaseRecordset descr, int index0, int index1)
	{
		pair[0] = intField(descr, index0);
		pair[1] = field(descr, index1).equals("") ? pair[0] : intField(descr, index1);
	}

	/**
	 * The rect of one orientation index, stored the way the control of that type reads it: check
	 * box, combo, list control, web browser and scroll area read it as it is (x left, y top),
	 * the other types swapped (x in top, y in left, width as the height, height as the width).
	 */
	static CRect makeRect(int type, int x, int y, int width, int height)
	{
		CRect r = new CRect();

		if (type == 3 || type == 6 || type == 9 || type == 14 || type == 15) {
			r.setBounds(x, y, x + width, y + height);
			return r;
		}
		r.setTop(x);
		r.setLeft(y);
		r.setHeight(width);
		r.setWidth(height);
		return r;
	}
}
