/*
 * Holds one tab of a tab control: its title, image, background colour and visibility, a content
 * container built from its item collection, and a vertical header holding an image view and/or a
 * title view. CreateGraphicObjects must run first, since it builds the container and header and
 * wires touch, click and long-click listeners to the parent container's looper and the form's
 * event runner. The setters either update existing views in place or rebuild the header.
 * DestroyGraphicObjects detaches the listeners and drops every view reference.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CMyTabCtrlTab
{
	public int      m_tabIndex = 0;
	
	private boolean visible = true;
	public int      m_backgroundColor = 0;
	public String   m_title = "";
	public String   m_image = "";

	public CMyTabCtrl      m_parent;

	public CMyContainerItems m_tabItems;
	public MyAbsoluteLayout  m_uiContainer = null;

	private LinearLayout headerLayout = null;
	private TextView     titleView = null;
	private ImageView    imageView = null;
	private double			 textHeightRatio =  1.0;
	private double			 imageHeightRatio = 1.0;

	public CMyTabCtrlTab (CMyTabCtrl parent, CMyContainerItems myTabItems)
	{
		m_parent = parent;
		m_tabItems = myTabItems;
	}
	
	/**
	 * Rebuilds the header children from m_image and m_title, and does nothing while headerLayout
	 * is null, i.e. before CreateGraphicObjects or after DestroyGraphicObjects.
	 */
	private void buildHeaderViews()
	{
		if (headerLayout == null)
			return;

		final CMyFormDlg myForm = m_parent.m_myForm;
		headerLayout.removeAllViews();
		// Usable height is the parent's header size for the form's current index minus the
		// selection line thickness and one more unit, e.g. 60 - 3 - 1 = 56.
		int height = m_parent.tabHeaderSize[myForm.currentIndex] - m_parent.m_selLineThickness - 1;
		if (!m_image.equals("")) {
			String fName = KResourceManager.resolvePath(m_image, myForm.subProjectPrefix);
			
			imageView = new ImageView(myForm);
			try
			{
				// Any exception from decoding is swallowed, so the image view is still added to
				// the header even if no bitmap was set.
				imageView.setImageBitmap(BitmapFactory.decodeFile(fName));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			catch (Exception e) {}

			// the image shares the header with the title when both are set
			if (!m_title.equals(""))
				imageHeightRatio = 2.0/3.0;
			else
				imageHeightRatio = 1.0;
			
			// With both image and title set, the height is split 2/3 and 1/3: for 56 the image
			// gets (int) 37.33 = 37 and the title gets (int) 18.67 = 18, each then converted by
			// PixelToTerminalUnit.
			LinearLayout.LayoutParams lp =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
									myForm.PixelToTerminalUnit((int) (height * imageHeightRatio), 2));
			
			imageView.setLayoutParams(lp);
			
			headerLayout.addView(imageView);
		}
		else {
			imageView = null;
		}

		if (!m_title.equals("")) {
			titleView = new TextView(myForm);
			titleView.setText(m_title);
			titleView.setGravity(Gravity.CENTER);
			// These run only after titleView is assigned, because both return without effect while
			// it is null.
			UpdateTextColor();
			UpdateFont();
			
			if (!m_image.equals(""))
				textHeightRatio = 1.0/3.0;
			else
				textHeightRatio = 1.0;
			
			LinearLayout.LayoutParams lp =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
									myForm.PixelToTerminalUnit((int) (height * textHeightRatio), 2));
			
			titleView.setLayoutParams(lp);
			headerLayout.addView(titleView);
		}
		else {
			titleView = null;
		}
	}
	
	public void CreateGraphicObjects(CMyFormDlg myForm, Context context)
	{
		m_uiContainer = new MyAbsoluteLayout(myForm, m_tabItems, context);
		m_uiContainer.setClickable(false);

		m_uiContainer.setBackgroundColor(m_backgroundColor);
		m_uiContainer.setVisibility(visible ? View.VISIBLE : View.GONE);

		final CMyFormDlg parentForm = m_parent.m_myForm;

		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		// headerLayout must be created before this call, because buildHeaderViews returns early
		// when it is null.
		buildHeaderViews();
		
		// The touch listener is installed only if a looper exists at creation time, and it checks
		// the looper again on each event. It returns false so that the click and long-click
		// listeners still receive the touch.
		if (m_uiContainer != null && m_parent.m_myContainer.looper != null)
		{
			m_uiContainer.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					if (m_parent.m_myContainer.looper != null)
					{
						if (event.getActionMasked() == MotionEvent.ACTION_DOWN ||
								event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
						{
							m_parent.m_myContainer.looper.PositionList(m_parent.m_myContainer, false);
						}
					}
					return false;
				}
			});
		}

		if (m_parent.hasEventX1 && m_uiContainer != null)
		{
			m_uiContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					// Taps that arrive while the form reports an event running are dropped, not
					// queued.
					if (!parentForm.eventRunning)
					{
						//  process X1 event
						CEventRunner er = new CEventRunner(new Handler(), parentForm);
						er.RunEvent(parentForm.m_pageNumber,
								m_parent.m_controlBDKey, "X1");
					}
				}
			});
		}
		if (m_parent.hasEventX18 && m_uiContainer != null)
		{
			m_uiContainer.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View arg0) 
				{
					if (!parentForm.eventRunning)
					{
						//  process X18 event
						CEventRunner er = new CEventRunner(new Handler(), parentForm);
						er.RunEvent(parentForm.m_pageNumber, 
								m_parent.m_controlBDKey, "X18");
					}
					// Returning true consumes the long press, so the click listener does not also
					// fire for it.
					return true;
				}
			});
		}

		m_tabItems.attachToLayout(m_uiContainer);
	}
	
	public void DestroyGraphicObjects()
	{
		// Listeners are cleared under the same parent conditions that installed them.
		if (m_uiContainer != null)
		{
			if (m_parent.m_myContainer.looper != null)
				m_uiContainer.setOnTouchListener(null);
			if (m_parent.hasEventX1)
				m_uiContainer.setOnClickListener(null);
			if (m_parent.hasEventX18)
				m_uiContainer.setOnLongClickListener(null);
		}
		m_tabItems.destroyGraphicObjects();

		m_uiContainer = null;
		headerLayout = null;
		imageView = null;
		titleView = null;
	}
	
	public void HandleRotation()
	{
		if (m_uiContainer != null)
		{
			CMyFormDlg myForm = m_parent.m_myForm;
		}
		
		// The header is rebuilt so that its heights follow the header size for the new
		// currentIndex.
		buildHeaderViews();
		if (m_tabItems != null)
			m_tabItems.handleRotation();
	}
	
	public void SetHeight(int nHeight)
	{
	}
	
	public void SetWidth(int nWidth)
	{
	}
	
	public void SetImage(String newValue)
	{
		m_image = newValue;
		// An existing image view only reloads its bitmap; otherwise the header is rebuilt so that
		// a tab gaining its first image gets a view.
		if (imageView != null)
		{
			CMyFormDlg myForm = m_parent.m_myForm;
			String fName = KResourceManager.resolvePath(m_image, myForm.subProjectPrefix);
			try
			{
				imageView.setImageBitmap(BitmapFactory.decodeFile(fName));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			catch (Exception e) {}
		}
		else
			buildHeaderViews();
	}
	
	public void SetTitle(String newValue)
	{
		m_title = newValue;
		if (titleView != null)
		{
			titleView.setText(newValue);
		}
		else
			buildHeaderViews();
	}
	
	public void UpdateFont()
	{
		if (titleView != null)
		{
			CMyFormDlg myPForm = m_parent.m_myForm;
			CMyFormDlg dlg;
			dlg = myPForm;
			CUtil.ApplyFont(dlg, titleView, m_parent.m_font, m_parent.m_fontSize[myPForm.currentIndex], m_parent.m_fontProperties, myPForm.subProjectPrefix);
		}
	}
	
	public void UpdateTextColor()
	{
		if (titleView != null)
		{
			String textColor = m_parent.m_foregroundColor;
			// The selected colour applies only when it is not "-2", differs from the foreground
			// colour, and this tab's index equals the parent's current selection.
			if (!m_parent.m_selTextColor.equals("-2") && !m_parent.m_selTextColor.equals(m_parent.m_foregroundColor))
			{
				if (m_tabIndex == m_parent.GetCurSel())
					textColor = m_parent.m_selTextColor;
			}
			titleView.setTextColor(CUtil.ParseColor(textColor, m_parent.m_myForm.subProjectPrefix));
		}
	}

	void setBackgroundColor(int color)
	{
		m_backgroundColor = color;
		m_uiContainer.setBackgroundColor(color);
	}

	/**
	 * The flag is kept even without a container, so CreateGraphicObjects can apply it later; GONE
	 * also removes the view from layout.
	 */
	void setVisible(boolean status)
	{
		visible = status;
		if (m_uiContainer != null)
			m_uiContainer.setVisibility(status ? View.VISIBLE : View.GONE);
	}

	boolean isVisible()
	{
		return visible;
	}

	public View GetTopLevelUIElement() { return m_uiContainer; }
	
	public View GetHeaderUIElement() { return headerLayout; }

}
