/*
 * Builds and drives a tabbed control: an absolute-layout container holding a TabLayout header
 * strip above or below a ViewPager whose pages are the tab contents. CreateTabs reads tab rows
 * from the project database into m_tabs and copies the shown ones into m_visibleTabs.
 * CreateGraphicObject then builds or reuses the views and binds one header view to each visible
 * tab. Selection is exposed as a 1-based tab number through GetValue/SetValue, translated between
 * positions among visible tabs and indexes in m_tabs. Moves and resizes go through HandleRotation,
 * and pendingText carries the selection across a destroy and rebuild.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cds.CDS.Yeti.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Window rectangles hold axes transposed relative to the layout: a rect's height feeds the layout
 * width, its width the layout height, its top holds x and its left holds y, so the getters and
 * setters below swap them.
 */
public class CMyTabCtrl extends CKControl
{
	/**
	 * Event flags start true, so each event counts as active until ActivateEvents narrows the set.
	 */
	boolean hasEventX1 = true;
	boolean hasEventX6 = true;
	boolean hasEventX18 = true;
	
	ViewPager viewPager;
	TabLayout tabLayout;
	MyAbsoluteLayout tabContainer = null;
	
	public int m_nTabs = 0;
	/**
	 * All tabs in database order; m_nTabs is their count.
	 */
	public CMyTabCtrlTab[] m_tabs = null;
	public int m_nVisibleTabs = 0;
	/**
	 * Visible tabs in the same order as m_tabs; TabLayout position i maps to m_visibleTabs[i], and
	 * only the first m_nVisibleTabs slots are current.
	 */
	public CMyTabCtrlTab[] m_visibleTabs = null;
	
	TabLayout.OnTabSelectedListener tabSelectedListener = null; // guardar referência para posterior desassociação do listener
	
	/**
	 * Header strip thickness in pixels for each layout index, indexed like myWindowRect and
	 * subtracted from the rect width to size the pager.
	 */
	int[] tabHeaderSize = new int[2];

	/*Propriedades Especificas*/
	public TextAlign m_tabHeaderPos;
	
	public boolean m_swipeable = true;
	/**
	 * While "-2", no selected colour is set: the indicator follows the foreground colour, and the
	 * text colour gives no reason to register the selection listener.
	 */
	public String m_selBackgroundColor = "-2";
	public String m_selTextColor = "-2";
	/**
	 * Selected-tab indicator thickness in pixels, converted with the vertical unit mode when
	 * applied.
	 */
	public int m_selLineThickness = 2;

	
	// construtor
	public CMyTabCtrl()
	{
		m_controlType = 16;
		m_plano = 0;
		// One rect per layout index read through m_myForm.currentIndex, so both must exist before
		// any getter or setter runs.
		myWindowRect = new CRect[2];
		myWindowRect[0] = new CRect();
		myWindowRect[1] = new CRect();
		this.m_controlName = "";
	}


	/***********************************************************************************
	 Name:		ActivateEvents
	 Params:	pnsActEvents - the events to activate
	 Notes:		Marks the desired events as active
	 ***********************************************************************************/
	@Override
	public void ActivateEvents(String pnsActEvents)
	{
		// All flags are cleared first, so an empty list leaves every event off; codes match
		// case-insensitively, e.g. "x6" then "X18" enables those two, and unknown codes are
		// ignored.
		hasEventX1 = false;
		hasEventX6 = false;
		hasEventX18 = false;

		if (pnsActEvents.equals(""))
			return;

		CMyToken tokenAct = new CMyToken(pnsActEvents, CDadosCarregados.SEP_ACTION_PARAM);
		while (tokenAct.HasTokens())
		{
			String ctrlEv = tokenAct.GetNextToken();
			if (ctrlEv.equalsIgnoreCase("X1"))
				hasEventX1 = true;
			else
			if (ctrlEv.equalsIgnoreCase("X6"))
				hasEventX6 = true;
			else
			if (ctrlEv.equalsIgnoreCase("X18"))
				hasEventX18 = true;
		}
	}


	@Override
	public void setVisibility(boolean v)
	{
		// Before CreateGraphicObject this does nothing; hiding uses INVISIBLE, so the control
		// keeps its space in the parent.
		if (tabContainer != null)
			tabContainer.setVisibility(v ? View.VISIBLE : View.INVISIBLE);
	}


	@Override
	public void setId(int id)
	{
		m_viewID = id;
		
		// Requires the container to exist already.
		tabContainer.setId(id);
	}


	// inicializações do controle (Absolute Layout que contém o Tab Layout e o Page View)
	// porém não o conteúdo das abas (tabs) que são criados pela CMyTabCtrlTab::CreateGraphicObjects
	@Override
	public boolean CreateGraphicObject(final AbsoluteLayout parentLayout, int id, final Context context, View oneElement)
	{
		int x;

		// Rebuilding over live views tears them down first, which also saves the current selection
		// into pendingText for SetValue below.
		if (tabContainer != null)
			DestroyGraphicObject();

		if (oneElement == null)
		{
			tabContainer = new MyAbsoluteLayout(m_myForm, null, context);
			// A non-swipe pager is chosen when swiping is off; the touch listener below also
			// blocks paging while disabled.
			if (m_swipeable)
				viewPager = new ViewPager(context);
			else
				viewPager = new NonSwipeViewPager(context);
			// criou viewPagere agora criar o tabLayout

			ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.Theme_AppCompat);

			// The Material TabLayout expects an AppCompat theme, so it is built from a wrapped
			// context.
			tabLayout = new TabLayout(ctw);

			PagerAdapter viewPagerAdapter = new TabPagerAdapter(this);
			viewPager.setAdapter(viewPagerAdapter);
			// Linking to the pager makes the TabLayout take its tabs from the adapter and keep
			// selection in step with the page shown.
			tabLayout.setupWithViewPager(viewPager);

			x = 0;
			// Bottom header: the strip sits at rect width minus header size and the pager fills
			// from 0; e.g. width 400 and header 48 put the strip at 352 with a 352-high pager. Top
			// header: strip at 0, pager from 48. x carries this vertical offset, converted with
			// mode 2.
			if ((m_tabHeaderPos == TextAlign.BOTTOM_LEFT) || (m_tabHeaderPos == TextAlign.BOTTOM_CENTER) || (m_tabHeaderPos == TextAlign.BOTTOM_RIGHT)) // TextAlign.BOTTOM_*
			{
				// colocar tabLayout em baixo
				x = myWindowRect[m_myForm.currentIndex].getWidth()-tabHeaderSize[m_myForm.currentIndex];
				// tabLayout is added before viewPager in both branches; the reuse branch relies on
				// that order to find them as children 0 and 1.
				tabContainer.addView(tabLayout, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),1), m_myForm.PixelToTerminalUnit(tabHeaderSize[m_myForm.currentIndex],2), 0, m_myForm.PixelToTerminalUnit(x,2)));
				// colocar viewPager no restante
				tabContainer.addView(viewPager, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),1), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth()-tabHeaderSize[m_myForm.currentIndex],2), 0, 0));
			}
			else
			{
				// colocar tabLayout em cima
				tabContainer.addView(tabLayout, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),1), m_myForm.PixelToTerminalUnit(tabHeaderSize[m_myForm.currentIndex],2), 0, 0));
				// colocar viewPager no restante
				x = tabHeaderSize[m_myForm.currentIndex];
				tabContainer.addView(viewPager, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),1), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth()-tabHeaderSize[m_myForm.currentIndex],2), 0, m_myForm.PixelToTerminalUnit(x,2)));
			}
		}
		else
		{
			// Reusing an existing container: the adapter is rebound to this instance and refreshed
			// so it reads this control's tab arrays.
			tabContainer = (MyAbsoluteLayout)oneElement;
			tabLayout = (TabLayout)tabContainer.getChildAt(0);
			viewPager = (ViewPager)tabContainer.getChildAt(1);
			((TabPagerAdapter)viewPager.getAdapter()).setTabControl(this);
			((TabPagerAdapter)viewPager.getAdapter()).notifyDataSetChanged();
		}

		tabLayout.setSelectedTabIndicatorHeight(m_myForm.PixelToTerminalUnit(m_selLineThickness, 2));

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		// metodos standards
		SetVisible(m_visible);


		SetBackgroundColor(m_backgroundColor);
		SetTextColor(m_foregroundColor);

		SetOpacity(m_opacity);
		SetBorder(borderType);

		// criar os objetos graficos dentro das tabs
		int visCtr = 0; // numero abas visiveis
		int i;
		// Every tab builds its content, but visCtr advances only for visible ones, so TabLayout
		// position i gets the i-th visible tab's header; e.g. with tabs 0 and 2 visible, tab 2's
		// header goes to position 1.
		for (i = 0; i < m_nTabs; i++)
		{
			// criar os objetos
			m_tabs[i].CreateGraphicObjects(m_myForm, context);
			// associar headers as tabs
			if (m_tabs[i].isVisible())
			{
				TabLayout.Tab tab = tabLayout.getTabAt(visCtr);
				visCtr++; // por causa da diferença de índices em m_tabs e em m_visibleTabs
				View tabView = m_tabs[i].GetHeaderUIElement(); // obter o view para ser inserido na tabHeader
				tab.setCustomView(tabView);
			}
		}

		// Restores the selection held in pendingText, whether set before creation or saved by the
		// teardown above.
		SetValue(pendingText);


		SetEnabled(this.m_enabled);

		// desabilitar swipe (mudar de página)
		View.OnTouchListener px = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				// Returning true consumes the touch so the pager never sees the drag; false lets
				// it page normally. Both flags are read on each touch, so later SetEnabled calls
				// take effect without rebinding.
				if (m_swipeable && m_enabled)
					return false;
				else
					return true;
			}
		};
		viewPager.setOnTouchListener(px);

		tabSelectedListener = null;
		// The listener is needed only to raise X6 or to recolour headers when a selected text
		// colour is set.
		if (hasEventX6 || (!m_selTextColor.equals("-2")))
		{
			if (tabLayout != null)
			{
				tabSelectedListener = new TabLayout.OnTabSelectedListener() {

					@Override
					public void onTabSelected(TabLayout.Tab tab)
					{
						// sempre de mudar a cor do texto das tabs, porque a selecionada deve ser diferente
						// isso é valido quando m_selTextColor não for "-2" e não for igual a cor principal (m_foregroundColor)
						if ((!m_selTextColor.equals("-2")) && (!m_selTextColor.equals(m_foregroundColor)))
						{
							int ctr = 0;
							while (ctr < m_nTabs)
							{
								// Every header re-reads its colour, so both the old and the new
								// selection update.
								m_tabs[ctr].UpdateTextColor();
								ctr++;
							}
						}

						if (hasEventX6)
						{
							// X6 is raised on each selection change with the form's page number
							// and this control's key.
							CEventRunner eventRunner = new CEventRunner(new Handler(), m_myForm);
							eventRunner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X6");
						}
					}
					@Override
					public void onTabUnselected(TabLayout.Tab tab) {}
					@Override
					public void onTabReselected(TabLayout.Tab tab) {}
				};
				// The stored reference lets DestroyGraphicObject remove exactly this listener.
				tabLayout.addOnTabSelectedListener(tabSelectedListener);
			}
		}


		if (oneElement == null)
		{
			// Only a freshly built container is given the id and added to the parent, at child
			// index id, sized from the rect with its transposed axes; a reused view is not added
			// again.
			this.setId(id);
			// esta view precisa ser posicionado no seu tamanho correspondente no dialog
			parentLayout.addView(GetTopLevelUIElement(), id, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),1), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(),2), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(),1), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(),2)));
		}
		// Re-applies all layout parameters and border padding, for a reused container too.
		HandleRotation();

		return true;
	}


	// criar as tabs (ler do banco de dados)
	public void CreateTabs()
	{
		// Reads this control's top-level tab rows (PTDPAR = 0) in PTDORD order; column 2 is
		// visibility, 3 background colour, 4 title, 5 image.
		String sql = "Select PTDWDT, PTDWD2, PTDVSB, PTDBCR, PTDTXT, PTDIMG From " + m_myForm.subProjectPrefix + "MFPTD Where PTDIDC = " +CUtil.IntToString(m_controlBDKey) + " And PTDPAR = 0 Order By PTDORD Asc";
		CDataBaseRecordset rdh = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		// On a failed query the method reports and returns with the tab arrays and counts left as
		// they were.
		if (!rdh.Execute(sql))
		{
			CUtil.MessageBox("Error", "Error reading the sections from the scroll area!", m_myForm, m_myForm.uiHandler);
			rdh.FreeMemory();
			return;
		}
		m_nTabs = rdh.GetRecordCount();
		m_tabs = new CMyTabCtrlTab[m_nTabs];
		m_visibleTabs = new CMyTabCtrlTab[m_nTabs]; // vou fixar o valor máximo do tamanho mas vou preencher os que realmente são visíveis em m_visibleTabs
		rdh.MoveFirst();
		m_nVisibleTabs = 0;
		int ctr = 0;
		while (!rdh.IsEOF())
		{
			// Each tab gets its own container of child controls, built with a 1-based index, while
			// m_tabIndex keeps the 0-based position.
			CMyTabCtrlTab mt = new CMyTabCtrlTab(this, this.createContainerItems(ctr+1));
			mt.m_tabIndex = ctr;
			mt.setVisible(CUtil.StringToInt(rdh.GetFieldValueString(2)) != 0); // PTDVSB
			mt.m_backgroundColor = CUtil.ParseColor(rdh.GetFieldValueString(3), m_myForm.subProjectPrefix); // PTDBCR
			mt.m_title = rdh.GetFieldValueString(4); // PTDTXT
			mt.m_image = rdh.GetFieldValueString(5); // PTDIMG
			m_tabs[ctr] = mt;
			if (m_tabs[ctr].isVisible())
			{
				m_visibleTabs[m_nVisibleTabs] = m_tabs[ctr];
				m_nVisibleTabs++;
			}
			ctr++;
			rdh .MoveNext();
		}
		rdh.FreeMemory();
	}

	CMyContainerItems createContainerItems(int index)
	{
		// Builds the controls of one tab's page with this control as the parent tab; index is the
		// 1-based tab number passed by CreateTabs.
		CMyContainerItems oneItems = new CMyContainerItems();

		oneItems.parentTab = this;
		oneItems.createControls(m_myForm, m_controlBDKey, index, false, null, null);

		return oneItems;
	}

	// destroi as views do controle
	@Override
	public boolean DestroyGraphicObject()
	{
		// The selection is read first, while tabLayout still exists; once the fields are nulled
		// GetValue would only return the old pendingText.
		int ctr;

		// pegar o valor correto da tab
		pendingText = GetValue();

		if (tabContainer != null)
		{
			// Listeners are detached so the old views no longer call back into this control.
			viewPager.setOnTouchListener(null);

			if (tabSelectedListener != null)
				tabLayout.removeOnTabSelectedListener(tabSelectedListener); // quando livra do objeto, livrar também o handler
		}

		// destruir os objetos dos tabs
		for (ctr = 0; ctr < m_nTabs; ctr++)
			m_tabs[ctr].DestroyGraphicObjects();

		// With the views nulled, the setters skip view work but still store their values for the
		// next CreateGraphicObject.
		tabContainer = null;
		viewPager = null;
		tabLayout = null;

		tabSelectedListener = null;

		return true;
	}


	@Override
	public int GetCount()
	{
		return 0;
	}

	
	// ajustar o padding conforme o tipo de borda
	void applyBorderPadding()
	{
		if (tabContainer != null)
		{
			// A standard border gets 2 pixels of padding on left, right and bottom, leaving the
			// top flush; any other border removes the padding.
			if (borderType == BorderType.STANDARD)
			{
				tabContainer.setPadding(2, 0, 2, 2);
			}
			else
			{
				tabContainer.setPadding(0, 0, 0, 0);
			}
		}
	}

	@Override
	public void UpdateFont()
	{
		int ctr = 0;
		while (ctr < m_nTabs)
		{
			m_tabs[ctr].UpdateFont();
			ctr++;
		}
	}
	

	@Override
	public int GetX()
	{
		// x reads the rect's Y and, below, width reads its height, matching the transposed
		// storage.
		return myWindowRect[m_myForm.currentIndex].getY();
	}

	@Override
	public int GetY()
	{
		return myWindowRect[m_myForm.currentIndex].getX();
	}

	@Override
	public int GetWidth()
	{
		return myWindowRect[m_myForm.currentIndex].getHeight();
	}

	@Override
	public int GetHeight()
	{
		return myWindowRect[m_myForm.currentIndex].getWidth();
	}

	@Override
	public void SetX(int x)
	{
		// In layout index 1 with rotation mode 2 the value is scaled first; it is stored in the
		// rect's top and pushed to the container's layout x.
		if (m_myForm.currentIndex ==1 && CDadosCarregados.m_rotationMode==2)
			x = m_myForm.scaleHorizontal(x);

		myWindowRect[m_myForm.currentIndex].setTop(x);
		if ( tabContainer != null) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) tabContainer.getLayoutParams();
			layoutParams.x = m_myForm.PixelToTerminalUnit(x,1);
			tabContainer.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void SetY(int y)
	{
		if (m_myForm.currentIndex ==1 && CDadosCarregados.m_rotationMode==2)
			y = m_myForm.scaleVertical(y);

		// y goes to the rect's left and to the container's layout y, converted with vertical mode
		// 2.
		myWindowRect[m_myForm.currentIndex].setLeft(y);
		if ( tabContainer != null) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) tabContainer.getLayoutParams();
			layoutParams.y = m_myForm.PixelToTerminalUnit(y,2);
			tabContainer.setLayoutParams(layoutParams);
		}
	}
	
	@Override
	public void SetHeight(int nWidth)
	{
		int h = nWidth;
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
			h = m_myForm.scaleVertical(h);
		// The rect's width slot holds the control's height; HandleRotation then re-lays out header
		// and pager to the new size.
		myWindowRect[m_myForm.currentIndex].setWidth(h);
		HandleRotation();
	}


	@Override
	public void SetWidth(int nHeight)
	{
		int w = nHeight;
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
			w = m_myForm.scaleHorizontal(w);
		// The rect's height slot holds the control's width.
		myWindowRect[m_myForm.currentIndex].setHeight(w);
		HandleRotation();
	}
	
	@Override
	public void HandleRotation()
	{
		if (tabContainer != null)
		{
			// posOld equals currentIndex here, so all sizes come from the rect and header size of
			// the current layout index.
			int posOld = m_myForm.currentIndex;
			tabContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[posOld].getHeight(),1), m_myForm.PixelToTerminalUnit(myWindowRect[posOld].getWidth(),2), m_myForm.PixelToTerminalUnit(myWindowRect[posOld].getY(),1), m_myForm.PixelToTerminalUnit(myWindowRect[posOld].getX(),2)));
			int x, y;
			if ((m_tabHeaderPos == TextAlign.BOTTOM_LEFT) || (m_tabHeaderPos == TextAlign.BOTTOM_CENTER) || (m_tabHeaderPos == TextAlign.BOTTOM_RIGHT)) // TextAlign.BOTTOM_*
			{
				// colocar tabLayout em baixo
				x = 0;
				y = m_myForm.PixelToTerminalUnit(myWindowRect[posOld].getWidth()-tabHeaderSize[posOld],2);
				tabLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),1), m_myForm.PixelToTerminalUnit(tabHeaderSize[posOld],2), x, y));
				// colocar viewPager no restante
				x = 0;
				y = 0;
				viewPager.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),1), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth()-tabHeaderSize[posOld],2), x, y));
			}
			else
			{
				// colocar tabLayout em cima
				x = 0;
				y = 0;
				tabLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),1), m_myForm.PixelToTerminalUnit(tabHeaderSize[posOld],2), x, y));
				// colocar viewPager no restante
				x = 0;
				y = m_myForm.PixelToTerminalUnit(tabHeaderSize[posOld],2);
				viewPager.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth()-tabHeaderSize[posOld], 2), x, y));
			}

			int i;
			// Each tab's content is re-laid out too, then padding is re-applied for the current
			// border.
			for (i = 0; i < m_nTabs; i++)
				m_tabs[i].HandleRotation();

			applyBorderPadding();
		}
	}

	
	@Override
	public void SetTextAlignment(TextAlign textAlign)
	{
		m_textAlignment = textAlign;
	}
	

	/***********************************************************************************
	 Name:		SetEnabled
	 Params:	enabled - enabled? (true/false)
	 Notes:		Enables/disables the control
	 ***********************************************************************************/
	@Override
	public void SetEnabled(boolean enabled)
	{
		m_enabled = enabled;
		if (tabLayout != null)
		{
			// The TabLayout's first child is the strip holding the tab views; clearing clickable
			// on each stops header taps, while m_enabled also stops swipes through the touch
			// listener.
			LinearLayout mainLinearLayout = (LinearLayout)tabLayout.getChildAt(0);
			if (mainLinearLayout != null)
			{
				mainLinearLayout.setEnabled(enabled);
				int i;
				for (i = 0; i < mainLinearLayout.getChildCount(); i++)
					mainLinearLayout.getChildAt(i).setClickable(enabled);
			}
		}
	}
	

	@Override
	public void SetBorder(BorderType border)
	{
		borderType = border;
		if (tabContainer != null)
		{
			// The container draws its own border when drawBorder is set; invalidate forces the
			// redraw.
			tabContainer.drawBorder = (border == BorderType.STANDARD);
			tabContainer.invalidate();
		}

		applyBorderPadding();
	}
	
	@Override
	public void SetBackgroundColor(String backColor)
	{
		// Stored even without views so CreateGraphicObject can apply it later.
		m_backgroundColor = backColor;
		if (tabContainer != null)
			tabContainer.setBackgroundColor(CUtil.ParseColor(backColor, m_myForm.subProjectPrefix));
	}

	@Override
	public void SetTextColor(String clrVal)
	{
		m_foregroundColor = clrVal;

		if (tabLayout != null)
		{
			// The indicator uses the selected background colour when one is set, else the
			// foreground colour.
			if (m_selBackgroundColor.equals("-2"))
				tabLayout.setSelectedTabIndicatorColor(CUtil.ParseColor(m_foregroundColor, m_myForm.subProjectPrefix));
			else
				tabLayout.setSelectedTabIndicatorColor(CUtil.ParseColor(m_selBackgroundColor, m_myForm.subProjectPrefix));

			// atualizar a cor de cada tab
			int ctr = 0;
			while (ctr < m_nTabs)
			{
				m_tabs[ctr].UpdateTextColor();
				ctr++;
			}
		}
	}
	

	@Override
	public void SetFocus()
	{
	}

	public void SetTabImage(int tabNumber, String imgPath)
	{
		// Tab numbers are 1-based: 3 addresses m_tabs[2], and numbers outside 1..m_nTabs are
		// ignored.
		int tabIndex = tabNumber -1;
		if ((tabIndex < 0) || (tabIndex >= m_nTabs))
			return;

		m_tabs[tabIndex].SetImage(imgPath);
	}

	public void SetTabTitle(int tabNumber, String newTitle)
	{
		int tabIndex = tabNumber -1;
		if ((tabIndex < 0) || (tabIndex >= m_nTabs))
			return;

		// ajustar o título
		m_tabs[tabIndex].SetTitle(newTitle);
	}

	public void SetTabBackgroundColor(int tabNumber, String newColorID)
	{
		int tabIndex = tabNumber -1;
		if ((tabIndex < 0) || (tabIndex >= m_nTabs))
			return;

		m_tabs[tabIndex].setBackgroundColor(CUtil.ParseColor(newColorID, m_myForm.subProjectPrefix));
	}

	
	public void SetTabVisible(int tabNumber, boolean visible)
	{
		int tabIndex = tabNumber -1;
		if ((tabIndex < 0) || (tabIndex >= m_nTabs))
			return;

		// An unchanged state returns early, skipping the adapter refresh.
		if (m_tabs[tabIndex].isVisible() == visible)
			return;

		// ajustar o state
		m_tabs[tabIndex].setVisible(visible);
		// ajustar as abas visiveis
		m_nVisibleTabs = 0;
		// m_visibleTabs is rebuilt in m_tabs order; e.g. hiding the second of three visible tabs
		// leaves the first and third at positions 0 and 1.
		int ctr = 0;
		while (ctr < m_nTabs)
		{
			if (m_tabs[ctr].isVisible())
			{
				m_visibleTabs[m_nVisibleTabs] = m_tabs[ctr];
				m_nVisibleTabs++;
			}
			ctr++;
		}
		if (viewPager != null)
		{
			((TabPagerAdapter)viewPager.getAdapter()).notifyDataSetChanged();
			// ajustar o header
			int ctr2 = 0;
			// After the adapter refresh, each visible position gets its header view assigned
			// again.
			while (ctr2 < m_nVisibleTabs)
			{
				TabLayout.Tab tab = tabLayout.getTabAt(ctr2);
				View tabView = m_visibleTabs[ctr2].GetHeaderUIElement(); // obter o view para ser inserido na tabHeader
				tab.setCustomView(tabView);
				ctr2++;
			}
		}
	}
	

	@Override
	public String GetCaption()
	{
		// The caption lives only in placeholderText; nothing here draws it.
		return placeholderText;
	}
	

	@Override
	public void SetCaption(String newCaption)
	{
		placeholderText = newCaption;
	}

	
	@Override
	public String GetValue()
	{
		// Gives the 1-based tab number, e.g. "3" for m_tabs[2]; "0" when no tab is visible, and
		// pendingText before the views exist.
		if (tabLayout != null)
			return CUtil.IntToString(GetCurSel() + 1);	// 1..n, as SetValue takes it
		else
			return pendingText;
	}
	

	@Override
	public void SetValue(String newValue)
	{
		pendingText = newValue;
		SetValue(CUtil.StringToInt(newValue));
	}
	
	public int GetCurSel()
	{
		// A holder object lets the UI-thread runnable write the result; -1 stays when nothing is
		// visible or no views exist.
		final IntP curSel = new IntP(-1);

		if (m_nVisibleTabs > 0)
		{
			if (tabLayout != null)
			{
				CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() { @Override public void MyRun()
				{
					// The position counts visible tabs only, so it is mapped through m_visibleTabs
					// to the tab's index in m_tabs.
					curSel.value = tabLayout.getSelectedTabPosition();
					curSel.value = m_visibleTabs[curSel.value].m_tabIndex; // obter o número de tab a partir de curSel pois a posição pode não corresponder ao número da tab, porque podem existir abas ocultas
				} });
			}
		}

		return curSel.value;
	}
	

	public void SetValue(int nValue)
	{
		// o valor deve ser entre 1 e m_nTabs (inclusives)
		pendingText = CUtil.IntToString(nValue);
		// The value is recorded before the view check, so a selection made before creation is
		// applied later by CreateGraphicObject.
		if (tabLayout == null)
			return;

		nValue -= 1;
		// Values below 1 clamp to the first tab, e.g. 0 gives index 0.
		if (nValue < 0)
			nValue = 0; // evitar o erro
		// Numbers above m_nTabs and hidden tabs leave the selection unchanged.
		if ((nValue < 0) || (nValue >= m_nTabs))
			return;

		if (m_tabs[nValue].isVisible() == false)
			return;

		// Counting visible tabs up to and including the target gives its TabLayout position; e.g.
		// visibility [yes, no, yes] and value 3 give index 2 and position 1.
		int ctr = -1; // a primeira tab visível deve ter índice 0
		int ctr2 = 0;
		while (ctr2 <= nValue)
		{
			if (m_tabs[ctr2].isVisible())
				ctr++;
			ctr2++;
		}

		TabLayout.Tab tab = tabLayout.getTabAt(ctr);
		tab.select();
	}


	@Override
	public View GetTopLevelUIElement()
	{
		// This container is the view placed in the parent layout; null while no views exist.
		return tabContainer;
	}


}
