/*
 * Draws a data-bound chart control on an Android form with androidplot. Type 1 is a pie chart and
 * types 2 to 7 are XY plots, with bars for 2, 4 and 6 and lines for 3, 5 and 7. refreshData either
 * builds a SQL query from the table and field settings (mode 2) or evaluates a query expression
 * (mode 3), runs it through a CKRecordset, and fills parallel arrays of labels, values, colors and
 * series keys. redrawChart then turns those arrays into plot series on the UI thread. The setters
 * only touch the view once CreateGraphicObject has made one, and that method reapplies every
 * stored property.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.androidplot.Plot;
import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYStepMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.List;

public class CMyChart extends CKControl
{
	/**
	 * The androidplot view. It is null before CreateGraphicObject and after DestroyGraphicObject,
	 * and each method that touches the view checks for that.
	 */
	Plot plot;
	/**
	 * 1 is a pie chart, 2/4/6 are bars and 3/5/7 are lines. Types 4 to 7 draw several series with
	 * a legend, and types 6 and 7 take one series per value column.
	 */
	int chartType;
	/**
	 * Border color for the standard border style; CreateGraphicObject sets it to black.
	 */
	int defaultColor;
    /**
     * Size for axis tick labels and the legend, converted through GetFontHeight in UpdateFont; it
     * also sets the graph's top and bottom margins.
     */
    int secondaryFontSize;
	String pointLabelExpr;				// when set, used as the color of every point

    /**
     * 2 builds the query from the table and field settings and 3 evaluates queryExpr; any other
     * value leaves the chart with no items.
     */
    int queryMode;
    String tableName;
    String tableKey;
    String labelFieldList;
    String valueField;
    String extraField;			// color field (list of series colors for types 6 and 7)
    /**
     * For types 4 and 5 this is the column naming each row's series; for types 6 and 7 it is a
     * separated list of series key expressions.
     */
    String groupField;
    /**
     * "2.4" routes the where and order clauses through parseExpression; any other value uses
     * evalString.
     */
    String expressionVersion;
    String whereExpr;
    String orderExpr;
    String fromClause;
	
	/**
	 * Expression that evaluates to the whole SQL text in query mode 3.
	 */
	String queryExpr;
	
	/**
	 * Count of data points held in the parallel arrays below; for types 6 and 7 it is series times
	 * rows.
	 */
	int itemCount;
	/**
	 * valueStrings, labelStrings and itemColors share one index per data point, in the order
	 * refreshData read them.
	 */
	String valueStrings[];
	String labelStrings[];
	int itemColors[];
	/**
	 * Number of distinct series found; seriesNames[0..seriesCount) holds their keys in first-seen
	 * order.
	 */
	int seriesCount;
	String seriesNames[];
	/**
	 * Series key of each data point, parallel to valueStrings; redrawChart matches it against
	 * seriesNames to split points into series.
	 */
	String seriesKeys[];
	/**
	 * Point count of the longest series; seriesLabels holds that series' labels, which become the
	 * domain ticks of multi-series charts.
	 */
	int maxSeriesSize;
	String seriesLabels[];
	
	String domainLabelText;
	String rangeLabelText;
	String rangeLowerBound;
	String rangeUpperBound;
	/**
	 * One range step per orientation index; 0 keeps androidplot's automatic step.
	 */
	double rangeSteps[];
	/**
	 * Any value other than 2 hides the horizontal grid lines by painting them with color 0.
	 */
	int gridLineMode;
	/**
	 * Largest absolute data value, used to size the left padding that holds the range labels.
	 */
	double maxValue;
	
	/**
	 * Both flags start true, so a control whose ActivateEvents is never called still gets both
	 * listeners.
	 */
	boolean hasClickEvent;
	boolean hasLongClickEvent;

    public CMyChart()
    {
        plot = null;
        m_controlType = 12;
	    m_plano=0;

        // One rectangle per orientation, indexed by m_myForm.currentIndex. The rectangle is
        // stored transposed: its width holds the control height, its height the control width, its
        // top the X and its left the Y. Every getter and setter below keeps to that mapping.
        myWindowRect = new CRect[2];
        myWindowRect[0]=new CRect();
        myWindowRect[1]=new CRect();
		pointLabelExpr="";
		secondaryFontSize=0;
		// Index 0 and 1 follow m_myForm.currentIndex.
		rangeSteps = new double[2];
		rangeSteps[0] = 0;
		rangeSteps[1] = 0;
		queryMode=0;
		tableName ="";
		tableKey ="";
		labelFieldList="";
		valueField="";
		extraField="";
		groupField="";
		expressionVersion="";
		whereExpr="";
		orderExpr="";
		fromClause="";
		queryExpr="";
		itemCount=0;
		valueStrings=null;
		labelStrings=null;
		itemColors=null;
		seriesKeys=null;
		seriesNames=null;
		seriesCount=0;
		maxSeriesSize=0;
		seriesLabels=null;

		domainLabelText="";
		rangeLabelText="";
		rangeLowerBound="";
		rangeUpperBound="";
		gridLineMode = 2;
		maxValue=0;
		m_controlName="";
		
		hasClickEvent = true;
		hasLongClickEvent = true;
    }
		
	/**
	 * Returns the color of series k and registers k as a new series if it has not been seen. The
	 * lookup is a linear scan of seriesNames. A new key takes color c, or an automatic color
	 * picked by the series index against the background when c is empty; for a known key c is
	 * ignored. seriesNames and asnew need room for one more entry, and refreshData sizes both to
	 * itemCount. Example: keys A, B, A give seriesCount 2, and the third call returns A's stored
	 * color.
	 */
	private int colorIndexFor(String k, String c, int asnew[])
	{
		for(int i=0; i<seriesCount; i++)
			if(k.equals(seriesNames[i]))
				return asnew[i];
		// new series
		int retv;
		if(c.equals(""))
			retv=CUtil.GetAutoColor(seriesCount, CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix));
		else		
			retv=CUtil.ParseColor(c, m_myForm.subProjectPrefix);
		seriesNames[seriesCount]=k;
		asnew[seriesCount]=retv;
		seriesCount++;
		return retv;
	}

	@Override
	public void ActivateEvents(String events)
	{
		// Both flags are cleared first, so only events named in the list stay active and an empty
		// string disables both.
		hasClickEvent = false;
		hasLongClickEvent = false;
		if(events.equals(""))
			return;
		CMyToken t = new CMyToken(events, CDadosCarregados.SEP_ACTION_PARAM);
		while(t.HasTokens())
		{
			String ev;
			ev = t.GetNextToken();
			// Token matching ignores case, and unknown tokens are skipped.
			if(ev.equalsIgnoreCase("X1"))
				hasClickEvent = true;
			else if(ev.equalsIgnoreCase("X18"))
				hasLongClickEvent = true;
		}
	}

    // ----------------------- creates the graphical object ----------------------- //
	@Override
    public boolean CreateGraphicObject(final AbsoluteLayout parent, final int viewId, Context ctxt, View pre_created)
    {
   	 	// Detaches the listeners of an earlier view before replacing it.
   	 	if(plot != null) DestroyGraphicObject();
        if(pre_created == null)
		{
            if (chartType == 1)
            {
                plot = new PieChart(ctxt, "");
            }
            else if(chartType==2||chartType==3||chartType==4||chartType==5||chartType==6||chartType==7)
            {
                plot=new XYPlot(ctxt, "");
				// Multi-series types keep a legend row 1.2 times the legend text size; types 2 and
				// 3 collapse the legend to zero height.
				if(chartType==4||chartType==5||chartType==6||chartType==7)
				{
					((XYPlot)plot).getLegendWidget().setHeight(((XYPlot)plot).getLegendWidget().getTextPaint().getTextSize() * 1.2f);
				}
				else
					((XYPlot)plot).getLegendWidget().setHeight(0);
            }
		}
        else plot = (Plot)pre_created;
        plot.setPlotMargins(0, 0, 0, 0);
		defaultColor = Color.BLACK;
		// Reapplies every stored property now that a view exists, because the setters skipped the
		// view while plot was null. redrawChart then draws any data refreshData already loaded.
		SetVisible(m_visible);
		SetTextAlignment(m_textAlignment);
		SetTextColor(m_foregroundColor);
		SetBackgroundColor(m_backgroundColor);
		SetOpacity(m_opacity);
		SetCaption(placeholderText);
		UpdateFont();
		SetBorder(borderType);
		SetEnabled(m_enabled);
		redrawChart();
		if(pre_created == null)
		{
			setId(viewId);
			// LayoutParams take width, height, x and y in that order. PixelToTerminalUnit gets 1
			// for horizontal quantities and 2 for vertical ones throughout this class.
			parent.addView(GetTopLevelUIElement(), viewId, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1),
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2),
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1),
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));
        }
		else
		{
			// A pre-created view already sits in its parent, so its existing layout params are
			// updated in place.
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) plot.getLayoutParams();
			params.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
			params.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);
			params.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
			params.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
			plot.setLayoutParams(params);
		}

		// Each click builds a new CEventRunner with a new Handler and runs the event for this page
		// and control key.
		if(hasClickEvent && plot != null)
			plot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					CEventRunner er=new CEventRunner(new Handler(), m_myForm);
					er.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X1");
				}});

		if(hasLongClickEvent && plot != null)
			plot.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0)
				{
					// If the container has a looper, it repositions its list before the long-click
					// event runs.
					if (m_myContainer.looper != null)
						m_myContainer.looper.PositionList(m_myContainer, false);
					CEventRunner er=new CEventRunner(new Handler(), m_myForm);
					er.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X18");
					return true;
				}});

        return true;
    }

    // ----------------------- destroys the graphical object ----------------------- // 	 	
	@Override
    public boolean DestroyGraphicObject()
    {
		// Removes only the listeners CreateGraphicObject could have attached, then drops the
		// reference; the view is not removed from its parent here.
		if(plot != null)
		{
			if(hasClickEvent)
				plot.setOnClickListener(null);
			if(hasLongClickEvent)
				plot.setOnLongClickListener(null);
		}
   	 	plot = null;
   	 	return true;
    }

	@Override
    public String GetCaption()
    {
   	 	// With no view, the stored placeholder text is the caption.
   	 	if(plot == null)
   		 	return placeholderText;
		// The runnable writes into a StringP holder because an inner class cannot assign a local
		// variable. Only pie charts report their title, so XY charts return an empty string once a
		// view exists.
		final StringP caption = new StringP("");
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun(){
				if(chartType==1){
					caption.m_str=plot.getTitle();
				}
			}
		});
	   	return caption.m_str;
    }

	@Override
	public int GetCount()
	{
		return itemCount;
	}

	@Override
	public int GetHeight()
	{
		return myWindowRect[m_myForm.currentIndex].getWidth();
	}

	@Override
	public View GetTopLevelUIElement()
	{
		return plot;
	}

	@Override
	public String GetValue()
	{
		return GetCaption();
	}

	@Override
	public int GetWidth()
	{
		return myWindowRect[m_myForm.currentIndex].getHeight();
	}

	@Override
	public int GetX()
	{
		return myWindowRect[m_myForm.currentIndex].getY();
	}

	@Override
	public int GetY()
	{
		return myWindowRect[m_myForm.currentIndex].getX();
	}

	@Override
	public void HandleRotation()
	{
		// Rescales the font and repositions the view from the rectangle of the new currentIndex,
		// since each orientation keeps its own geometry. The new LayoutParams replace the old ones
		// entirely.
		if(plot != null)
		{
			UpdateFont();
            int i=m_myForm.currentIndex;
			plot.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[i].getHeight(), 1),
					m_myForm.PixelToTerminalUnit(myWindowRect[i].getWidth(), 2),
					m_myForm.PixelToTerminalUnit(myWindowRect[i].getY(), 1),
					m_myForm.PixelToTerminalUnit(myWindowRect[i].getX(), 2)));
		}
	}

	// ---------------------- changes the backgroundColor property of the control ----------------------- // 
	@Override
	public void SetBackgroundColor(String color)
	{
		m_backgroundColor=color;
		if(plot!=null)
		{
			// The same color goes to the view background, the plot background paint and, for XY
			// charts, the graph and grid backgrounds.
			int c=CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix);
			plot.setBackgroundColor(c);
			plot.getBackgroundPaint().setColor(c);
			// Forces software rendering for this view.
			plot.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			if(chartType==1)
			{
			}else if(chartType==2||chartType==3||chartType==4||chartType==5||chartType==6||chartType==7)
			{
				((XYPlot)plot).getGraphWidget().getBackgroundPaint().setColor(c);
				((XYPlot)plot).getGraphWidget().getGridBackgroundPaint().setColor(c);
			}
			// Reapplies the border because non-standard borders are painted in the background
			// color, which has just changed.
			SetBorder(this.borderType);
		}
	}
	
	// ---------------------- changes the border of the control ----------------------- // 
	@Override
	public void SetBorder(BorderType borderStyle)
	{
		this.borderType = borderStyle;
		if(plot!=null)
		{
			// A standard border uses defaultColor; any other style paints the border in the
			// background color so it does not show.
			if(borderStyle== BorderType.STANDARD)
				plot.getBorderPaint().setColor(this.defaultColor);
			else
				plot.getBorderPaint().setColor( CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
		}
	}

	// ----------------------------- sets control caption ----------------------------- //	 	
	@Override
    public void SetCaption(final String caption)
    {
   	 	// Stored even without a view so CreateGraphicObject can apply it later; UpdateFont checks
   	 	// its length to decide whether to reserve top margin for the title.
   	 	placeholderText = caption;
		if (plot != null)
		{
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun(){
					plot.setTitle(caption);
					SetFont(m_font, m_fontSize[m_myForm.currentIndex], secondaryFontSize, m_fontProperties);
				}
			});
		}
    }

	@Override
	public void SetEnabled(boolean enabled)
	{
		// Only records the flag; the view is left unchanged.
		m_enabled=enabled;
	}

	@Override
	public void SetFocus()
	{
		if(plot!=null)
			plot.requestFocus();
	}

	@Override
	public void SetHeight(int h)
	{
		int i=m_myForm.currentIndex;
		// In orientation index 1 with rotation mode 2, the value is scaled vertically before it is
		// stored, so the rectangle already holds that orientation's scale.
		if (i==1 && CDadosCarregados.m_rotationMode== 2)
			h=m_myForm.scaleVertical(h);
		myWindowRect[m_myForm.currentIndex].setWidth(h);
		if (plot!=null)
		{
			AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) plot.getLayoutParams();
			alp.height=m_myForm.PixelToTerminalUnit(h, 2);
			plot.setLayoutParams(alp);
		}
	}
	
	/**
	 * Changes the tick label and legend size, and recomputes the margins at once when a view
	 * exists.
	 */
	public void SetSecondaryFontSize(int size)
	{
		secondaryFontSize=size;
		UpdateFont();
	}

	@Override
	public void SetTextAlignment(TextAlign alignment)
	{
		this.m_textAlignment = alignment;
	}
	
	@Override
	public void SetTextColor(String color) {
		m_foregroundColor=color;
		if(plot!=null)
		{
			// Each paint change is followed by setting a label to its current text again, which
			// this code uses so the plot applies the new paint.
			Paint p=plot.getTitleWidget().getLabelPaint();
			if(p!=null){
				p.setColor(CUtil.ParseColor(color, m_myForm.subProjectPrefix));
				plot.setTitle(plot.getTitle());
			}
			// Pie charts have only their title recolored.
			if(chartType==1)
			{
			}
			else
			{
				p=((XYPlot)plot).getDomainLabelWidget().getLabelPaint();
				if(p!=null)
				{
					p.setColor(CUtil.ParseColor(color, m_myForm.subProjectPrefix));
					((XYPlot)plot).setDomainLabel(((XYPlot)plot).getDomainLabel());
				}
				p=((XYPlot)plot).getRangeLabelWidget().getLabelPaint();
				if(p!=null)
				{
					p.setColor(CUtil.ParseColor(color, m_myForm.subProjectPrefix));
					((XYPlot)plot).setRangeLabel(((XYPlot) plot).getRangeLabel());
				}
				p=((XYPlot)plot).getGraphWidget().getDomainLabelPaint();
				if(p!=null)
				{
					p.setColor(CUtil.ParseColor(color, m_myForm.subProjectPrefix));
					((XYPlot)plot).setRangeLabel(((XYPlot) plot).getRangeLabel());
				}
				p=((XYPlot)plot).getGraphWidget().getRangeLabelPaint();
				if(p!=null)
				{
					p.setColor(CUtil.ParseColor(color, m_myForm.subProjectPrefix));
					((XYPlot)plot).setRangeLabel(((XYPlot) plot).getRangeLabel());
				}
				
				p=((XYPlot)plot).getLegendWidget().getTextPaint();
				if(p!=null)
				{
					p.setColor(CUtil.ParseColor(color, m_myForm.subProjectPrefix));
					((XYPlot)plot).setRangeLabel(((XYPlot) plot).getRangeLabel());
				}
			}
		}
	}

	@Override
	public void SetValue(String value)
	{
		// Value and caption are the same text for this control; pendingText also keeps the value.
		pendingText=value;
		SetCaption(value);
	}

	@Override
	public void SetWidth(int w)
	{
		int i=m_myForm.currentIndex;
		// Rotation mode 2 scales width and X horizontally, and height and Y vertically.
		if (i==1 && CDadosCarregados.m_rotationMode== 2)
			w=m_myForm.scaleHorizontal(w);
		myWindowRect[m_myForm.currentIndex].setHeight(w);
		if (plot != null)
		{
			AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) plot.getLayoutParams();
			alp.width=m_myForm.PixelToTerminalUnit(w, 1);
			plot.setLayoutParams(alp);
		}
	}

	@Override
	public void SetX(int x)
	{
		int i=m_myForm.currentIndex;
		if (i==1 && CDadosCarregados.m_rotationMode== 2)
			x=m_myForm.scaleHorizontal(x);
		myWindowRect[m_myForm.currentIndex].setTop(x);
		if (plot != null)
		{
			AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) plot.getLayoutParams();
			alp.x = m_myForm.PixelToTerminalUnit(x, 1);
			plot.setLayoutParams(alp);
		}
	}

	@Override
	public void SetY(int y)
	{
		int i=m_myForm.currentIndex;
		if (i==1 && CDadosCarregados.m_rotationMode== 2)
			y=m_myForm.scaleVertical(y);
		myWindowRect[m_myForm.currentIndex].setLeft(y);
		if (plot != null)
		{
			AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)plot.getLayoutParams();
			alp.y = m_myForm.PixelToTerminalUnit(y, 2);
			plot.setLayoutParams(alp);
		}
	}

	@Override
	public void UpdateFont()
	{
		if(plot!=null)
		{
			// h is the main font height, used for the title and axis titles; hs is the secondary
			// height, used for tick labels and the legend.
			int i=m_myForm.currentIndex;
			int h = m_myForm.GetFontHeight(m_fontSize[i]);
			int hs = m_myForm.GetFontHeight(secondaryFontSize);
			Paint p = plot.getTitleWidget().getLabelPaint();
			if (p != null)
			{
				p.setTypeface(CUtil.GetTypeface(m_font, m_fontProperties, m_myForm.subProjectPrefix));
				p.setTextSize(h);
				plot.setTitle(plot.getTitle());
			}
			if(chartType==1)
			{
				// The pie moves down by one title height only when a caption exists.
				if(placeholderText.length()==0)
					((PieChart)plot).getPieWidget().setMarginTop(0);
				else
					((PieChart)plot).getPieWidget().setMarginTop(h);
			}
			else
			{
				// The top margin leaves three quarters of a tick label, plus the title height when
				// there is a caption. Example: hs 20 and h 30 with a caption give 15 + 30 = 45.
				if(placeholderText.length()==0)
					((XYPlot)plot).getGraphWidget().setMarginTop((int) (hs*.75));
				else
					((XYPlot)plot).getGraphWidget().setMarginTop((int) (hs*.75)+h);
				p = ((XYPlot) plot).getDomainLabelWidget().getLabelPaint();
				if (p != null)
				{
					p.setTypeface(CUtil.GetTypeface(m_font, m_fontProperties,m_myForm.subProjectPrefix));
					p.setTextSize(h);
					((XYPlot) plot).setDomainLabel(((XYPlot) plot).getDomainLabel());
					// An empty domain label collapses its widget to zero height; otherwise it gets
					// 1.2 times h.
					if(domainLabelText.length()==0)
						((XYPlot) plot).getDomainLabelWidget().setHeight(0,SizeLayoutType.ABSOLUTE);
					else
						((XYPlot) plot).getDomainLabelWidget().setHeight(h*(float)1.2, SizeLayoutType.ABSOLUTE);
				}
				p = ((XYPlot) plot).getRangeLabelWidget().getLabelPaint();
				if (p != null)
				{
					p.setTypeface(CUtil.GetTypeface(m_font, m_fontProperties,m_myForm.subProjectPrefix));
					p.setTextSize(h);
					((XYPlot) plot).setRangeLabel(((XYPlot) plot).getRangeLabel());
					// Reserves h on the left for the range label only when it has text.
					if(rangeLabelText.length()==0)
						((XYPlot) plot).getGraphWidget().setMarginLeft(0);
					else
						((XYPlot) plot).getGraphWidget().setMarginLeft(h);
				}
				p = ((XYPlot) plot).getGraphWidget().getDomainLabelPaint();
				if (p != null)
				{
					p.setTypeface(CUtil.GetTypeface(m_font, m_fontProperties, m_myForm.subProjectPrefix));
					p.setTextSize(hs);
					((XYPlot) plot).setDomainLabel(((XYPlot) plot).getDomainLabel());
				}
				p = ((XYPlot) plot).getGraphWidget().getRangeLabelPaint();
				if (p != null)
				{
					p.setTypeface(CUtil.GetTypeface(m_font, m_fontProperties, m_myForm.subProjectPrefix));
					p.setTextSize(hs);
					((XYPlot) plot).setRangeLabel(((XYPlot) plot).getRangeLabel());
				}
				p = ((XYPlot) plot).getLegendWidget().getTextPaint();
				if (p != null)
				{
					p.setTypeface(CUtil.GetTypeface(m_font, m_fontProperties, m_myForm.subProjectPrefix));
					p.setTextSize(hs);
					((XYPlot) plot).setRangeLabel(((XYPlot) plot).getRangeLabel());
					// Only the multi-series types (chartType above 3) keep a legend row.
					if(chartType>3)
					{
						((XYPlot) plot).getLegendWidget().setHeight(hs * (float)1.2, SizeLayoutType.ABSOLUTE);
					}
					else
						((XYPlot) plot).getLegendWidget().setHeight(0, SizeLayoutType.ABSOLUTE);
				}
				// The bottom margin holds one tick-label row, a legend row for types above 3, and
				// h for a domain label. Example: hs 20, h 30, type 5 with a domain label give 20 +
				// 20 + 30 = 70.
				if(domainLabelText.length()==0)
					((XYPlot) plot).getGraphWidget().setMarginBottom(hs+(chartType>3?hs:0));
				else
					((XYPlot) plot).getGraphWidget().setMarginBottom(hs+(chartType>3?hs:0)+h);
				((XYPlot) plot).getGraphWidget().refreshLayout();
			}
		}
	}
	
	void clearSeries(){
		// Empties the plot and its renderer list on the UI thread, so renderers made for earlier
		// series do not stay in the list.
		if (plot==null) return;
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun(){
		     	plot.clear();
		     	List rl=plot.getRendererList();
		     	if (rl!=null) rl.clear();	     	
			}
		});	
   }
	
	/**
	 * Reloads data and redraws. It returns an empty string on success or an error message on
	 * failure. A query mode other than 2 or 3 leaves itemCount at 0, so the redraw shows an empty
	 * plot.
	 */
	String refreshData()
	{
		itemCount=0;
		CKRecordset rs=new CKRecordset();
		int i;
		CExpressionParser ep=new CExpressionParser(m_myForm);
		// Sets up a fresh evaluation context with a cleared error state and this subproject's
		// project variables for every expression below.
		TempVars tv=new TempVars();
		tv.errorState=new st_kalipso_error();
		tv.errorState.line=0;
		tv.errorState.code=0;
		tv.errorState.message="";
		tv.errorState.source="";
		tv.subProjectPrefix=m_myForm.subProjectPrefix;
		StringAP vp=new StringAP(null);
		BooleanAP vsp=new BooleanAP(null);
		CDadosCarregados.GetProjectVars(m_myForm.subProjectPrefix, vp, vsp);
		tv.variaveisProject=vp.m_strA;
		tv.variaveisStringProject=vsp.values;
		clearSeries();
		// For types 6 and 7 in mode 2, seriesCount is reused below to count value columns.
		seriesNames=null;
		seriesCount=0;
		if(queryMode == 2 || queryMode == 3)
		{
			if(queryMode == 2 || queryMode == 3)
			{
				boolean bret;

				// Mode 2 loads the connection settings by subproject and fromClause; mode 3 loads
				// them by tableKey and tableName.
				if(queryMode==2)
					bret=rs.loadOdbcConfig(m_myForm.subProjectPrefix, "", fromClause, true);
				else
					bret=rs.loadOdbcConfig(tableKey, tableName, "", true);
				if(!bret)
				{
					clearSeries();
					return rs.errorMessage;
				}
			}
			String query;
			boolean lflgiven;
			String groupKeys[]=null;
			String groupColors[]=null;
			if(queryMode==2)
			{
				// Column 0 is valueField, which feeds the point labels. Each entry of
				// labelFieldList then adds one value column and one series, and an empty entry
				// becomes the literal ''. Example: two entries A and B give "Select X, A, B" and
				// seriesCount 2.
				if(chartType==6||chartType==7)
				{
					if(rs.useAnsiQuotes)
						query="Select "+"\""+valueField+"\"";
					else
						query="Select "+valueField;
					CMyToken ct=new CMyToken(labelFieldList, CDadosCarregados.SEP_ACTION_PARAM);
					while(ct.HasTokens())
					{
						String spi=ct.GetNextToken();
						if(spi.length()==0)
							spi="''";
						else
						if(rs.useAnsiQuotes)
							spi="\""+spi+"\"";
						query=query+", "+spi;
						seriesCount++;
					}
					// lets evaluate keys and colors
					groupKeys=new String[seriesCount+1];
					groupColors=new String[seriesCount+1];
					CMyToken tkgf=new CMyToken(groupField, CDadosCarregados.SEP_ACTION_PARAM);
					CMyToken tkec=new CMyToken(extraField, CDadosCarregados.SEP_ACTION_PARAM);
					for(i=0; i<seriesCount; i++)
					{
						groupKeys[i]=m_myForm.CalculaExpressaoStr(tkgf.GetNextToken(), tv);
						groupColors[i]=m_myForm.CalculaExpressaoStr(tkec.GetNextToken(), tv);
					}
					lflgiven=true;
				}
				else
				{
					String vField,pField;
					// Column layout: an optional category column (types 4 and 5 only), then label,
					// value and color. Without a label list the first column is selected twice, so
					// it serves as both label and value and the positions stay the same.
					lflgiven=!labelFieldList.equals("");
					vField=valueField;
					pField=extraField;
					String column_categories;
					if(chartType==4||chartType==5)
					{
						if(rs.useAnsiQuotes)
							column_categories="\""+groupField+"\", ";
						else
							column_categories=groupField+", ";
					}
					else
						column_categories="";
					if(rs.useAnsiQuotes)
					{
						if(lflgiven)
							query="Select "+column_categories+"\""+vField+"\", \""+labelFieldList+"\", \""+pField+"\"";
						else
							query="Select "+column_categories+"\""+vField+"\", \""+vField+"\", \""+pField+"\"";
					}
					else
					{
						if(lflgiven)
							query="Select "+column_categories+vField+", "+labelFieldList+", "+pField;
						else
							query="Select "+column_categories+vField+", "+vField+", "+pField;
					}
					if(rs.useAnsiQuotes)
					{
						// an empty literal '' must not be quoted as a column name
						query=query.replace("\"''\"", "''");
					}
				}
				// The table name is quoted and schema-prefixed in the same way as the columns.
				if(rs.useAnsiQuotes)
					query=query+" From "+rs.schemaPrefix+"\""+fromClause+"\"";
				else
					query=query+" From "+rs.schemaPrefix+fromClause;
				if(rs.noLockOnOpen)
					query=query+" WITH (nolock)";
				StringP sq=new StringP("");
				// parseExpression may also rewrite the query text through sq. The order clause is
				// parsed first and then the where clause, with sq carrying the query through both.
				if(expressionVersion.equals("2.4"))
				{	
					sq.m_str=query;
					String ordRet=ep.parseExpression(orderExpr, sq, rs.useAnsiQuotes, rs.noLockOnOpen, rs.schemaPrefix, tv);
					String whereRet=ep.parseExpression(whereExpr, sq, rs.useAnsiQuotes, rs.noLockOnOpen, rs.schemaPrefix, tv);
					query=sq.m_str;
					if(!whereRet.equals(""))
					{
						whereRet=whereRet.trim();
						// A where result starting with ORDER BY or GROUP BY, with one or two
						// spaces, is appended as it stands instead of after Where. Example: "GROUP
						// BY x" gives query + " GROUP BY x".
						if(CUtil.StringLeft(whereRet, 8).equalsIgnoreCase("ORDER BY") ||
							CUtil.StringLeft(whereRet, 8).equalsIgnoreCase("GROUP BY") ||
							CUtil.StringLeft(whereRet, 9).equalsIgnoreCase("ORDER  BY") ||
							CUtil.StringLeft(whereRet, 9).equalsIgnoreCase("GROUP  BY"))
						{
							query=query+" "+whereRet;
						}
						else
							query=query+" Where "+whereRet;
					}
					// Appended after the where part so the clauses come out in SQL order.
					if(!ordRet.equals(""))
						query=query+" Order"+" By "+ordRet.trim();
				}
	    		else
				{
					// The where evaluation can also rewrite the query through sq.
					if(!whereExpr.equals(""))
					{
						sq.m_str=query;
						String ret=ep.evalString(whereExpr, tv, 1, 1, sq, rs.useAnsiQuotes, rs.noLockOnOpen, rs.schemaPrefix, null, 0, null, 0);
						query=sq.m_str;
						if(!ret.equals(""))
							query=query+" Where "+ret;
					}
					if(!orderExpr.equals(""))
					{
						String ret=ep.evalString(orderExpr, tv, 1, 1, null, true, false, "", null, 0, null, 0);
						if(!ret.equals(""))
							query=query+" Order"+" By "+ret;
					}
				}
			}
			else	// mode=3
			{
				query=ep.evalString(queryExpr, tv, 1, 1, null, true, false, "", null, 0, null, 0);
				// lets evaluate keys and colors
				if(chartType==6||chartType==7)
				{
					// Counts series from separators: two separators in groupField give 3 series.
					seriesCount=CUtil.CountOccurrences(groupField, CDadosCarregados.SEP_ACTION_PARAM)+1;
					groupKeys=new String[seriesCount+1];
					groupColors=new String[seriesCount+1];
					CMyToken tkgf=new CMyToken(groupField, CDadosCarregados.SEP_ACTION_PARAM);
					CMyToken tkec=new CMyToken(extraField, CDadosCarregados.SEP_ACTION_PARAM);
					for(i=0; i<seriesCount; i++)
					{
						groupKeys[i]=m_myForm.CalculaExpressaoStr(tkgf.GetNextToken(), tv);
						groupColors[i]=m_myForm.CalculaExpressaoStr(tkec.GetNextToken(), tv);
					}
				}
				lflgiven=true;
			}
			// On failure the connection is freed, the series are cleared and the message is
			// returned.
			if(!rs.Execute(query))
			{
				rs.FreeConnection();
				clearSeries();
				return "Error filling a combo box!\r\n"+rs.errorMessage;
			}
			int seriesColors[]=null;
			// Each record gives seriesCount points for types 6 and 7 and one point otherwise.
			// Example: 3 series over 10 rows give 30 points.
			if(chartType==6||chartType==7)
				this.itemCount+=seriesCount*rs.GetRecordCount();
			else
				this.itemCount+=rs.GetRecordCount();
			// Arrays are allocated only when rows exist; with none, itemCount 0 stops redrawChart
			// from reading the earlier arrays.
			if(itemCount>0)
			{
				valueStrings=new String[itemCount];
				labelStrings=new String[itemCount];
				itemColors=new int[itemCount];
				if(chartType==4||chartType==5||chartType==6||chartType==7)
				{
					seriesKeys=new String[itemCount];
					seriesNames=new String[itemCount];
					seriesColors=new int[itemCount];
				}
			}
			this.maxValue=0;
			new IntP(0);
			int ac=0;		// Auto Color index
			int defaultC=Color.BLACK;
			int cvi=0;
			// For types 4 and 5, column 0 is the series category, so the label, value and color
			// columns shift by one.
			if(chartType==4||chartType==5)
				cvi++;
			int loops;
			int counter;
			// For types 6 and 7 the record set is walked once per series. seriesCount is reset so
			// colorIndexFor counts the keys again. counter runs across all passes, so each pass
			// appends its points after the previous one.
			if(chartType==6||chartType==7)
			{
				loops=seriesCount;
				seriesCount=0;
			}
			else
			{
				loops=1;
			}
			counter=0;
			for(i=0; i<loops; i++)
			{
				rs.MoveFirst();
				while (!rs.IsEOF())
				{
					if(chartType==4 || chartType==5)
					{
						// The series key comes from column 0 and the new-series color from column
						// 3, the color column after the shift.
						seriesKeys[counter]=rs.GetFieldValueString(0);
						defaultC=colorIndexFor(rs.GetFieldValueString(0), rs.GetFieldValueString(3), seriesColors);
					}
					else if(chartType==6 || chartType==7)
					{
						seriesKeys[counter]=groupKeys[i];
						defaultC=colorIndexFor(groupKeys[i], groupColors[i], seriesColors);
					}
					labelStrings[counter] = rs.GetFieldValueString(cvi);
					if(chartType==6||chartType==7)
						valueStrings[counter] = rs.GetFieldValueString(i+1);
					else if(lflgiven)
						valueStrings[counter] = rs.GetFieldValueString(cvi+1);
					else
						valueStrings[counter] = rs.GetFieldValueString(cvi);
					// maxValue tracks magnitudes, so -50 counts as 50.
					maxValue=Math.max(maxValue, Math.abs(CUtil.StringToDouble(valueStrings[counter])));
					String c;
					// Types 6 and 7 use their series color. Otherwise pointLabelExpr, when set,
					// takes the place of the row's color column at cvi + 2.
					if(chartType==6||chartType==7)
						c=groupColors[i];
					else
						if(!this.pointLabelExpr.equals(""))
							c=this.pointLabelExpr;
						else
							c=rs.GetFieldValueString(cvi+2);
					// After resolving, an empty result means no color was given.
					c=KResourceManager.resolveColor(c, this.m_myForm.subProjectPrefix);
					if(c.equals(""))
					{
						// Pie slices take automatic colors from a running index, types 2 and 3
						// take blue, and multi-series types take their series color.
						if(chartType==1)
						{
							itemColors[counter]=CUtil.GetAutoColor(ac, CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix));
							ac++;
						}
						else if(chartType==2 || chartType==3)
						{
							itemColors[counter]=Color.BLUE;
						}
						else if(chartType==4||chartType==5||chartType==6||chartType==7)
						{
							itemColors[counter]=defaultC;
						}
					}
					else
						itemColors[counter]=CUtil.ParseColor(c, m_myForm.subProjectPrefix);
					rs.MoveNext();
					counter++;
				}
			}
			rs.FreeConnection();
		}
		redrawChart();
		return "";
	}
   
	/**
	 * Renders the plot off-screen at its layout size. It lays the view out at its current bounds,
	 * draws into an ARGB bitmap and writes the file by type: 1 and 4 go through CUtil helpers, 2
	 * is JPEG at quality 100 and 5 is PNG. Any other type draws but writes nothing. It needs a
	 * view, and an OutOfMemoryError is rethrown as an Exception.
	 */
	public void save(String path, int type) throws Exception {
		Bitmap bmp;
		try
		{
			bmp = Bitmap.createBitmap(this.plot.getLayoutParams().width, this.plot.getLayoutParams().height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			this.plot.layout(this.plot.getLeft(), this.plot.getTop(), this.plot.getRight(), this.plot.getBottom());
			boolean bBorderRemoved=false;
			// A standard border is switched off while drawing and restored afterwards, so the
			// saved image has no border.
			if (this.borderType== CKControl.BorderType.STANDARD)
			{
				bBorderRemoved=true;
				SetBorder(CKControl.BorderType.NONE);
			}
			this.plot.draw(canvas);
			if(bBorderRemoved)
			{
				SetBorder(CKControl.BorderType.STANDARD);
			}
			File f = new File(path);
			switch (type)
			{
				case 1:
					CUtil.SaveBitmap(bmp, path, false, false);
					break;
				case 2: // JPEG
					f.createNewFile();
					FileOutputStream fos = new FileOutputStream(f);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					break;
				case 5: // PNG
					f.createNewFile();
					fos = new FileOutputStream(f);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
					break;
				case 4:
					CUtil.ExportBitmap(bmp, path);
					break;
			}
		}catch(OutOfMemoryError ex)
		{
			throw new Exception("Out of memrory!\r\n"+ex.getMessage());
		}
	}
		
	@Override
	public void setId(int id) {
		// Needs a non-null plot; CreateGraphicObject calls it only after making a view.
		m_viewID =id;
		plot.setId(id);
	}
		
	@Override
	public void setVisibility(boolean visible)
	{
		if(plot!=null)
		{
			// Hidden charts use INVISIBLE, so the view keeps its layout space.
			int v=visible ? View.VISIBLE : View.INVISIBLE;
			plot.setVisibility(v);
		}
	}
	
	/**
	 * Rebuilds every series from the data arrays on the UI thread; with no items it only redraws
	 * the cleared plot.
	 */
	private void redrawChart() {
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
	 			@Override
	 			public void MyRun(){
	 		     	if (plot != null) {
	 		     		plot.clear();
	 		    	 	if(itemCount==0) { plot.redraw(); return; }
	 		     		if(chartType==1) {
							for(int i=0; i<itemCount; i++) {
								// One segment per item in that item's color; the donut size of 0
								// below draws a full pie.
								Segment s=new Segment(labelStrings[i], CUtil.StringToDouble(valueStrings[i]));
								SegmentFormatter sf = new SegmentFormatter(itemColors[i]);
								plot.addSeries(s, sf);
							}
		     		    	((PieRenderer)plot.getRenderer(PieRenderer.class)).setDonutSize(0, PieRenderer.DonutMode.PERCENT);
	 		     		}
	 		     		else if(chartType==2||chartType==3)
	 		     		{
	 		     			XYPlot cp=(XYPlot)plot;
	 			    		// Types 2 and 3 use a single series of Y values whose X is the item
	 			    		// index, which the domain format maps back to labelStrings.
	 			    		Number xy[]=new Number[itemCount];
							for(int i=0;i<itemCount;i++)
								xy[i]= CUtil.StringToDouble(valueStrings[i]);
	 			    		SimpleXYSeries sereis = new SimpleXYSeries(Arrays.asList(xy),SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,"");
							if(chartType==2)
							{
								// Bars are centered on range origin 0 and get per-point colors
								// through SeriesColorEntry; a line uses the first item's color
								// throughout.
								cp.centerOnRangeOrigin(0);
								SeriesColorEntry sce[]=new SeriesColorEntry[1];
								sce[0]=new SeriesColorEntry(sereis, itemColors);
								cp.addSeries(sereis, new ColoredBarFormatter(Color.BLUE, Color.BLUE, sce));
							}
							else
								cp.addSeries(sereis,new LineAndPointFormatter(itemColors[0], itemColors[0], null, null));
							cp.getLegendWidget().setVisible(false);
							cp.setTicksPerRangeLabel(1);
							if(rangeSteps[m_myForm.currentIndex]!=0)
								cp.setRangeStep(XYStepMode.INCREMENT_BY_VAL, rangeSteps[m_myForm.currentIndex]);
							if(gridLineMode!=2)
								cp.getGraphWidget().getRangeGridLinePaint().setColor(0);
							// Bounds are fixed only when their text is set; otherwise androidplot
							// chooses them.
							if(!rangeLowerBound.equals(""))
								cp.setRangeLowerBoundary(CUtil.StringToInt(rangeLowerBound), BoundaryMode.FIXED);
							if(!rangeUpperBound.equals(""))
								cp.setRangeUpperBoundary(CUtil.StringToInt(rangeUpperBound), BoundaryMode.FIXED);
							cp.setRangeLabel(rangeLabelText);
							cp.setTicksPerDomainLabel(1);
							cp.setDomainStepMode(XYStepMode.INCREMENT_BY_VAL);
							cp.setDomainStepValue(1);
							cp.setDomainLabel(domainLabelText);
							// Color 0 hides the vertical grid lines and the domain origin line.
							cp.getGraphWidget().getDomainGridLinePaint().setColor(0);
							cp.getGraphWidget().getDomainOriginLinePaint().setColor(0);
							String s,s1;
							// The left padding is the text width of the largest magnitude among
							// the data and both bounds, formatted and then shortened by one
							// character here (two for types 4 to 7).
							double maxv=Math.max(maxValue, Math.abs(CUtil.StringToDouble(rangeUpperBound)));
							maxv=Math.max(maxv, Math.abs(CUtil.StringToDouble(rangeLowerBound)));
							s=CUtil.DoubleToString(maxv, 12, 1, true);
							s1=CUtil.StringLeft(s, s.length()-1);
							Paint lp=cp.getGraphWidget().getRangeLabelPaint();
							cp.getGraphWidget().setPaddingLeft(lp.measureText(s1));
		     		    	if(chartType==2)
		     		    	{
								// The usable width is 80% of the plot minus its margins and
								// paddings. Integer division by itemCount comes before the 0.8
								// factor. Example: w 500 and 10 items give 50 * 0.8 = 40.
								int w=(int)(cp.getWidth()*.8)-(int)(cp.getGraphWidget().getMarginLeft()+cp.getGraphWidget().getMarginRight()+cp.getGraphWidget().getPaddingLeft()+cp.getGraphWidget().getPaddingRight());
								float barWidth=w/itemCount*.8f;
			     		    	ColoredBarRenderer br=(ColoredBarRenderer)cp.getRenderer(ColoredBarRenderer.class);
			     		    	br.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH, barWidth);
								// Each side gets half a bar plus 20 of padding so the end bars fit
								// inside the grid.
								cp.getGraphWidget().setGridPadding(barWidth / 2 + 20, 10, barWidth / 2 + 20, 0);
							}
		     		    	else if(chartType==3)
		     		    	{
								// The domain runs from 0 to itemCount - 0.8; for 5 items that is 0
								// to 4.2.
								Integer d0 = 0;
								double d1= itemCount - .8;
	    		     			cp.setDomainBoundaries(d0, d1, BoundaryMode.FIXED);
	    		     		}
	    		     		((XYPlot)plot).setDomainValueFormat(new NumberFormat() {
	    		 				@Override
								public StringBuffer format(double object, StringBuffer str, FieldPosition pos) {
	    		 					// Domain ticks are rounded to the nearest index and shown as
	    		 					// that item's label; indices at or beyond itemCount show
	    		 					// nothing.
	    		 					return format(Math.round(object), str, pos);
								}
								@Override
	    		    			public StringBuffer format(long value, StringBuffer str, FieldPosition pos){
	    		    			     if(value < itemCount)
	    		    			     	return new StringBuffer(labelStrings[(int)value]);
	    		    				  else
	    		    					return new StringBuffer("");
	    		    			}
	    		     			@Override
	    		     			public Number parse(String string, ParsePosition position)
									{throw new UnsupportedOperationException("Not yet implemented.");
								}
	    		    	  	});							
							cp.getGraphWidget().refreshLayout();
	    			}
		     		else if(chartType==4||chartType==5||chartType==6||chartType==7)
		     		{
		     			XYPlot cp=(XYPlot)plot;
		     			SimpleXYSeries sereis;
		     			// Builds one series per key in seriesNames order, each collecting its
		     			// matching points in the order they were read.
		     			SeriesColorEntry sce[]=new SeriesColorEntry[seriesCount];
		     			maxSeriesSize=0;
		     			for(int i=0; i<seriesCount; i++)
		    			{
		     				int longestSize=0;
		     				int k=0;
		     				for(int j=0; j<itemCount; j++)
		     				{
		     					if(seriesNames[i].equals(seriesKeys[j]))
		     						longestSize++;
		     				}
							// A type 6 series with one point gets a second point of value 0 that
							// copies its label and color.
							if(chartType==6 && longestSize==1)
								longestSize++;
		     				Number xy[]=new Number[longestSize];
		     				String lbl[]=new String[longestSize];
		     				int seriesColor[]=new int[longestSize];
		     				k=0;
		     				for(int j=0; j<itemCount; j++)
		     				{
		     					if(seriesNames[i].equals(seriesKeys[j]))
		     					{
	     							xy[k]=CUtil.StringToDouble(valueStrings[j]);
	 								lbl[k]=labelStrings[j];
	 								seriesColor[k]=itemColors[j];
	 								k++;
		     					}
		     				}
							if(chartType==6 && k==1)
							{
								xy[1]=0;
								lbl[1]=lbl[0];
								seriesColor[1]=seriesColor[0];
							}
		     				sereis = new SimpleXYSeries(Arrays.asList(xy),SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,"");
		     				sereis.setTitle(seriesNames[i]);
		     				if(chartType==4||chartType==6)
		     				{
			     				// Each bar formatter receives the shared sce array, which gains
			     				// one entry per series as the loop goes on.
			     				sce[i]=new SeriesColorEntry(sereis, seriesColor);
								cp.addSeries(sereis, new ColoredBarFormatter(seriesColor[0], seriesColor[0], sce));
							}
		     				else if(chartType==5||chartType==7)
		     					cp.addSeries(sereis,new LineAndPointFormatter(seriesColor[0], seriesColor[0], null, null));
		     				// The longest series supplies the domain labels and the bar slot
		     				// count; on a tie the earlier series is kept.
		     				if(k>maxSeriesSize)
		     				{
		     					maxSeriesSize=k;
		     					seriesLabels=lbl;
		     				}
		    			}
	     		    	if(chartType==4||chartType==6)
	     		    		cp.centerOnRangeOrigin(0);
		     			cp.getLegendWidget().setVisible(true);
						if(rangeSteps[m_myForm.currentIndex] != 0)
							cp.setRangeStep(XYStepMode.INCREMENT_BY_VAL, rangeSteps[m_myForm.currentIndex]);
	     		    	if(gridLineMode!=2)
	     		    		cp.getGraphWidget().getRangeGridLinePaint().setColor(0);
	     		    	cp.setTicksPerRangeLabel( 1 );
						if(!rangeLowerBound.equals(""))
							cp.setRangeLowerBoundary(CUtil.StringToInt(rangeLowerBound), BoundaryMode.FIXED);
						if(!rangeUpperBound.equals(""))
							cp.setRangeUpperBoundary(CUtil.StringToInt(rangeUpperBound), BoundaryMode.FIXED);
						cp.setRangeLabel(rangeLabelText);
	     		    	cp.setTicksPerDomainLabel(1);
	     		    	cp.setDomainStepMode(XYStepMode.INCREMENT_BY_VAL);
	     		    	cp.setDomainStepValue(1);
	     		    	cp.setDomainLabel(domainLabelText);
	     		    	cp.getGraphWidget().getDomainGridLinePaint().setColor(0);
	     		    	cp.getGraphWidget().getDomainOriginLinePaint().setColor(0);
	     		    	
						double maxv=Math.max(maxValue, Math.abs(CUtil.StringToDouble(rangeUpperBound)));
						maxv=Math.max(maxv, Math.abs(CUtil.StringToDouble(rangeLowerBound)));
	     		    	String s,s1;
	     		    	s=CUtil.DoubleToString(maxv, 12, 1, true);
	     		    	s1=CUtil.StringLeft(s, s.length()-2);
	     		    	Paint lp=cp.getGraphWidget().getRangeLabelPaint();
	     		    	cp.getGraphWidget().setPaddingLeft(lp.measureText(s1));
	     		    	
	     		    	if(chartType==4||chartType==6)
	     		    	{
							int w=(int)(cp.getWidth()*.8)-(int)(cp.getGraphWidget().getMarginLeft()+cp.getGraphWidget().getMarginRight()+cp.getGraphWidget().getPaddingLeft()+cp.getGraphWidget().getPaddingRight());
							// Bar width is based on the longest series with a 0.9 factor, and
							// series are drawn side by side.
							float barWidth=w/maxSeriesSize*.9f;
	     		    		ColoredBarRenderer br=(ColoredBarRenderer)cp.getRenderer(ColoredBarRenderer.class);
	     		    		br.setBarWidthStyle(BarRenderer.BarWidthStyle.FIXED_WIDTH, barWidth);
							cp.getGraphWidget().setGridPadding(barWidth / 2 + 20, 10, barWidth / 2 + 20, 0);
	     		    		((ColoredBarRenderer)cp.getRenderer(ColoredBarRenderer.class)).setBarRenderStyle(BarRenderer.BarRenderStyle.SIDE_BY_SIDE);
	     		    	}
	     		    	else if(chartType==5||chartType==7)
	     		    	{
							Integer d0 = 0;
	     		    		// Same domain span as the single-series line chart, but based on the
	     		    		// longest series.
	     		    		double d1=maxSeriesSize - .8;
	     		    		cp.setDomainBoundaries(d0, d1, BoundaryMode.FIXED);
	     		    	}
	     		    	((XYPlot)plot).setDomainValueFormat(new NumberFormat() {
						@Override
						public StringBuffer format(double object, StringBuffer str, FieldPosition pos) {
							return format(Math.round(object), str, pos);
						}

						@Override
	     		    			public StringBuffer format(long value, StringBuffer str, FieldPosition pos){
	     		    			     // Tick labels come from the longest series, and indices past
	     		    			     // its length show nothing.
	     		    			     if(value < maxSeriesSize)
	     		    			     	return new StringBuffer(seriesLabels[(int)value]);
	     		    				  else
	     		    					return new StringBuffer("");
	     		    			}
	     		     			@Override
	     		     			public Number parse(String string, ParsePosition position){
	     		     				throw new UnsupportedOperationException("Not yet implemented.");
	     		     			}
	     		    	  	});							
							cp.getGraphWidget().refreshLayout();
	    			}
	 		     	plot.redraw();
	 				}
	        }});
	}
}
