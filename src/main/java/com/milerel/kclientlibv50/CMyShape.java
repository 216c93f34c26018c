/*
 * A drawable control for lines, rectangles, ellipses and circles, chosen by shapeType and rendered
 * by draw through a MyShapeView. Geometry is stored per orientation in myWindowRect and mirrored
 * in the x, y, width, height and lineWidth fields that draw reads. The setters update both and,
 * once a view exists, push the converted value into its AbsoluteLayout params. CreateGraphicObject
 * creates or adopts the view and must run before setId. HandleRotation reloads the fields from the
 * rect of the new orientation index. Value, caption and alignment are only stored.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.AbsoluteLayout;

public class CMyShape extends CKControl
{
	int 	  x, y, width, height;
	int 	  shapeType;
	int 	  lineWidth;
	int		  dashStyle;
	public  String 	  m_rectangleLines;
	boolean   bordered = false;
	boolean   rounded = false;
	int 	  cornerRadii[] = null;
	public boolean  m_isBorder=false;
	MyShapeView      view = null;
	
	public CMyShape() 
	{
		this.m_controlType = 10;
		m_plano=0;
		
		// One rectangle per orientation, indexed by m_myForm.currentIndex.
		this.myWindowRect = new CRect[2];
		this.myWindowRect[0]=new CRect();
		this.myWindowRect[1]=new CRect();
		
		// Corner radius defaults to 5 units per orientation; draw uses it only for rounded
		// rectangles with all four sides on.
		this.cornerRadii = new int[2];
		this.cornerRadii[0] = 5;
		this.cornerRadii[1] = 5;
		this.m_controlName="";
	}

	@Override
	public void SetHeight( int heightPS )
	{
		int ClientHeightPS = heightPS;

		// When orientation index 1 is active and CDadosCarregados.m_rotationMode is 2, the value
		// is rescaled before it is stored; SetWidth, SetX and SetY follow the same rule with their
		// own axis.
		if ( m_myForm.currentIndex == 1 
		  && CDadosCarregados.m_rotationMode == 2 )
		{
			ClientHeightPS = m_myForm.scaleVertical( ClientHeightPS );
		}
		
		// myWindowRect keeps the axes crossed: height goes into its width, width into its height,
		// x into top and y into left, and every getter reads it back the same way. Shape types 2
		// to 4 keep the value as height; any other type, including the line type 1, takes it as
		// lineWidth.
		myWindowRect[m_myForm.currentIndex].setWidth(ClientHeightPS);
			
		// for line shapes the height is the line width
		if (shapeType == 2)
			height = ClientHeightPS;
		else if (shapeType == 3)
			height = ClientHeightPS;
		else if (shapeType == 4)
			height = ClientHeightPS;
		else
			lineWidth=ClientHeightPS;

		// Layout params are touched only once a view exists; before that, the rect alone carries
		// the value into CreateGraphicObject.
		if ( view != null )
        {
	       	AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
	       	layoutParams.height = m_myForm.PixelToTerminalUnit(ClientHeightPS, 2);
	       	view.setLayoutParams(layoutParams);
        }
	}

	@Override
	public void SetTextColor( String m_foregroundColor )
	{
		// Only the colour string is stored; invalidate makes draw parse it again on the next pass.
		this.m_foregroundColor=m_foregroundColor;
		if (view != null)
			view.invalidate();
	}

	@Override
	public void SetWidth( int widthPS )
	{
		int ClientWidthPS=widthPS;

		if ( m_myForm.currentIndex == 1 
		  && CDadosCarregados.m_rotationMode == 2 )
		{
			ClientWidthPS = m_myForm.scaleHorizontal( ClientWidthPS );
		}
		
		myWindowRect[m_myForm.currentIndex].setHeight(ClientWidthPS);

		width = ClientWidthPS;

		if ( view != null )
        {
	       	AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
	       	layoutParams.width = m_myForm.PixelToTerminalUnit(ClientWidthPS, 1);
	       	view.setLayoutParams(layoutParams);
        }
	}

	@Override
	public void SetX( int xValuePS )
	{
		int ClientXPS = xValuePS;

		if ( m_myForm.currentIndex == 1 
		  && CDadosCarregados.m_rotationMode == 2 )
		{
			ClientXPS = m_myForm.scaleHorizontal( ClientXPS );
		}
		
		// x is stored as the rect's top; GetX and HandleRotation read it back through getY.
		myWindowRect[m_myForm.currentIndex].setTop(ClientXPS);

		x = ClientXPS;
		if ( view != null )
        {
	       	AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
	       	layoutParams.x = m_myForm.PixelToTerminalUnit(x, 1);
	       	view.setLayoutParams(layoutParams);
        }
	}

	@Override
	public void SetY( int yValuePS )
	{
		int ClientYPS = yValuePS;

		if ( m_myForm.currentIndex == 1 
		  && CDadosCarregados.m_rotationMode == 2 )
		{
			ClientYPS = m_myForm.scaleVertical( ClientYPS );
		}
		
		myWindowRect[m_myForm.currentIndex].setLeft(ClientYPS);

		y = ClientYPS;
		if ( view != null )
        {
	       	AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
	       	layoutParams.y = m_myForm.PixelToTerminalUnit(y, 2);
	       	view.setLayoutParams(layoutParams);
        }
	}

	@Override
	public void ActivateEvents(String controlName) 
	{
	}

	@Override
	public boolean CreateGraphicObject(AbsoluteLayout panel,
			int controlCount, Context context,View oView) 
	{
        if (view != null)
        	DestroyGraphicObject();
        // An empty side mask becomes "1111", so draw can index four characters and outlines every
        // side.
        if (m_rectangleLines.equals(""))
        	m_rectangleLines="1111";
        
        // A supplied view is adopted and pointed at this shape; otherwise a new MyShapeView is
        // made.
        if ( oView == null )
        {
    		view = new MyShapeView(this, context);
    		view.setPadding(0, 0, 0, 0);
        }
        else
        {
        	view = (MyShapeView)oView;
        	view.shape = this;
        }
        
        // These run after view is assigned, so SetTextColor and SetBackgroundColor invalidate it
        // instead of skipping.
        SetVisible(this.m_visible);
        SetTextColor(this.m_foregroundColor);
        SetBackgroundColor(this.m_backgroundColor);
        SetOpacity(this.m_opacity);

		if ( oView == null )
        {
          	// setId needs view, so it runs after the branch above. The new view is inserted at
          	// position controlCount, with width, height, x and y read from the crossed rect
          	// fields.
          	setId(controlCount);
           	panel.addView(GetTopLevelUIElement(), controlCount, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1),m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2),m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1),m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));
        }
        else
        {
        	// A reused view keeps its params object; only its position and size are rewritten.
        	AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
        	layoutParams.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
        	layoutParams.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);
        	layoutParams.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
         	layoutParams.height= m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
        	view.setLayoutParams(layoutParams);
        }
     
        return true;
	}

	@Override
	public void HandleRotation()
    {
		final int myForm_n = m_myForm.currentIndex;
		
		// Fields are refreshed from the new orientation's rect using the same crossed pairing as
		// GetX, GetY, GetWidth and GetHeight, and then the view's params are replaced.
		this.x    = myWindowRect[myForm_n].getY();
		this.y    = myWindowRect[myForm_n].getX();   	
		this.width = myWindowRect[myForm_n].getHeight();
       	this.height = myWindowRect[myForm_n].getWidth();
     	
       	if ( view != null )
       	{
            UpdateFont();
	       	view.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[myForm_n].getHeight(), 1),m_myForm.PixelToTerminalUnit(myWindowRect[myForm_n].getWidth(), 2),m_myForm.PixelToTerminalUnit(myWindowRect[myForm_n].getY(), 1),m_myForm.PixelToTerminalUnit(myWindowRect[myForm_n].getX(), 2)));
       	}
    }
	
	@Override
	public void SetBackgroundColor(String backgroundColor)
	{
        // The colour is resolved through KResourceManager with the form's sub-project prefix and
        // kept as a string for draw to parse.
        m_backgroundColor = KResourceManager.resolveColor( backgroundColor, m_myForm.subProjectPrefix );
	    if (view != null)
	    	view.invalidate();
	}
	   
	public void draw(Canvas canvas,Paint paint)
	{
		int lineWidth = this.lineWidth;
		if (lineWidth<=0 && lineWidth>0)
			lineWidth=1;

		// 1: line, 2: rectangle, 3: ellipse, 4: circle
		if (shapeType == 1)
		{
			// Dash style 2 uses dash and gap lengths of 10 and 8 times the line width, so width 2
			// gives 20 and 16; other styles only set STROKE.
			if (dashStyle == 2)
			{
				DashPathEffect dash = new DashPathEffect(new float[]{lineWidth * 10,lineWidth * 8},0);
				paint.setPathEffect(dash);
			}
			else
			{
				paint.setStyle(Style.STROKE);
			}
		   
			paint.setColor(CUtil.ParseColor(m_foregroundColor,m_myForm.subProjectPrefix)); 

			int shadow=0;

			// A line counts as horizontal when its width is at least its line width; otherwise it
			// is vertical, width becomes the stroke thickness and lineWidth becomes the length.
			if (width>=lineWidth)
			{
				// horizontal line
				double d=((double)lineWidth)/2;
				// The line sits half its thickness in from the edge so the stroke stays inside the
				// view: lineWidth 3 gives shadow 1. height is set to 0 here and is used as the end
				// offset.
				shadow=(int)Math.floor(d);
				if (shadow<0)
					shadow=0;
				height=0;

				paint.setStrokeWidth(m_myForm.PixelToTerminalUnit(lineWidth,2));
				canvas.drawLine(m_myForm.PixelToTerminalUnit(0, 1 )   ,  m_myForm.PixelToTerminalUnit(0 + shadow, 2 )
					  , m_myForm.PixelToTerminalUnit(width + 0, 1 ),   m_myForm.PixelToTerminalUnit(height + 0 + shadow, 2 ),paint);
			}
			else
			{
				// vertical line
				double d=((double)width)/2;
				shadow=(int)Math.floor(d);
				if (shadow<0)
					shadow=0;
				// The vertical line's length is taken from lineWidth and stored in height.
				height=lineWidth;

				paint.setStrokeWidth(m_myForm.PixelToTerminalUnit(width,1));
				canvas.drawLine(m_myForm.PixelToTerminalUnit(0 + shadow, 1 ), m_myForm.PixelToTerminalUnit(0, 2),m_myForm.PixelToTerminalUnit(0 + shadow, 1 ),   m_myForm.PixelToTerminalUnit(height + 0, 2 ),paint);
			}
		}
		else if (shapeType == 2 || shapeType == 3 || shapeType == 4)
		{
			int shadow=0;
			double d=((double)lineWidth)/2;
			// The outline is inset by half the stroke so it lies inside the bounds, and ovals get
			// one extra unit. lineWidth 4 gives 2, or 3 for an oval, before conversion by
			// PixelToTerminalUnit.
			shadow=(int)Math.floor(d);

			if (shapeType == 3 || shapeType == 4)
				shadow++;
			
			if (shadow<0)
				shadow=0;
			shadow=m_myForm.PixelToTerminalUnit(shadow);
			Rect rect = new Rect(m_myForm.PixelToTerminalUnit(0, 1 )  +shadow, m_myForm.PixelToTerminalUnit(0, 2 )  +shadow, m_myForm.PixelToTerminalUnit(width + 0, 1 )  -shadow, m_myForm.PixelToTerminalUnit(height + 0, 2 )-shadow);
			if (shapeType == 3 || shapeType == 4 )
			{
				// Ovals get round joins and caps, rectangles mitered joins with square caps.
				paint.setStrokeJoin(Join.ROUND);
				paint.setStrokeCap(Cap.ROUND);
			}
			else
			{
				paint.setStrokeJoin(Join.MITER);
				paint.setStrokeCap(Cap.SQUARE);
			}

			if (shapeType == 4 )
			{
				// a circle uses the centred square inside the bounds
				if ( rect.width() > rect.height() )
				{
					// Trims the longer side to a centred square, with an odd leftover pixel taken
					// from the left or top. Example: 101 by 60 gives shadow 20 and remainder 1, so
					// left moves 21 and right 20, leaving 60 by 60.
					shadow = ( rect.width() - rect.height() ) / 2;
					rect.set(  rect.left  + shadow + ( (( rect.width() - rect.height() ) % 2 ) )
							 , rect.top
							 , rect.right  - shadow
							 , rect.bottom );
				}
				else if ( rect.width() < rect.height() )
				{
					shadow = ( rect.height() - rect.width() ) / 2;
					rect.set(  rect.left
							 , rect.top    + shadow + ( ( ( rect.height() - rect.width() ) % 2 ) )
							 , rect.right
							 , rect.bottom - shadow );
				}
			}

			
			// Fills only when the background string converts to a non-negative integer; the fill
			// is drawn first so the outline lands on top.
			if (CUtil.StringToInt(m_backgroundColor) >= 0)
			{
				paint.setStyle(Style.FILL);
				paint.setColor(CUtil.ParseColor(m_backgroundColor,m_myForm.subProjectPrefix));
				
				paint.setStrokeWidth(1);
				if (shapeType == 3 || shapeType == 4)
			   	   canvas.drawOval(new RectF(rect),paint);
				else
				{
					// Rounded corners apply only when all four sides are on, and the radius is
					// converted separately for each axis.
					if (rounded && m_rectangleLines.equals("1111"))
					{
				    	RectF rect1 = new RectF(rect);
						canvas.drawRoundRect(rect1,m_myForm.PixelToTerminalUnit(this.cornerRadii[m_myForm.currentIndex], 1),m_myForm.PixelToTerminalUnit(this.cornerRadii[m_myForm.currentIndex], 2), paint);
					}
					else if (m_rectangleLines.equals("1111"))
						canvas.drawRect(rect, paint);
					else
					{
						// With only some sides on, the fill is inset by half the difference
						// between the axis-scaled and the unscaled stroke: dispX 6 and
						// strokeInPixels 4 give newX 1.
						int strokeInPixels=m_myForm.PixelToTerminalUnit(lineWidth);
						int dispX=m_myForm.PixelToTerminalUnit(lineWidth,1);
						int dispY=m_myForm.PixelToTerminalUnit(lineWidth,2);

						int newX=0;
						int newY=0;

						if (dispX!=strokeInPixels)
							newX=(dispX-strokeInPixels)/2;
						if (dispY!=strokeInPixels)
							newY=(dispY-strokeInPixels)/2;
						canvas.drawRect(new Rect(m_myForm.PixelToTerminalUnit(0, 1 ) +newX, m_myForm.PixelToTerminalUnit(0, 2 )+newY, m_myForm.PixelToTerminalUnit(width + 0, 1 )-newX, m_myForm.PixelToTerminalUnit(height + 0, 2 )-newY),paint);
					}
				}
			}					   	  

			// The paint switches back to stroke, with the foreground colour and converted line
			// width, for the outline.
			paint.setColor(CUtil.ParseColor(m_foregroundColor,m_myForm.subProjectPrefix));
			paint.setStyle(Style.STROKE);
			
			paint.setStrokeWidth(m_myForm.PixelToTerminalUnit(lineWidth));
			if (shapeType == 3 || shapeType == 4)
				canvas.drawOval(new RectF(rect), paint);
			else
			{
				// With all sides on, one rect or round rect is drawn; otherwise each side is drawn
				// separately along the inset rect's edges.
				if (m_rectangleLines.equals("1111"))
				{
					if (rounded){
						RectF rect1 = new RectF(rect);
								    	canvas.drawRoundRect(rect1,m_myForm.PixelToTerminalUnit(this.cornerRadii[m_myForm.currentIndex], 1),m_myForm.PixelToTerminalUnit(this.cornerRadii[m_myForm.currentIndex], 2), paint);

								   }
								   else
								    	canvas.drawRect(rect, paint);
				}
				else
				{
					// each character enables one side: left, top, right, bottom
					if (m_rectangleLines.charAt(0)=='1')
						canvas.drawLine(rect.left,rect.top,rect.left,rect.bottom, paint);
					if (m_rectangleLines.charAt(1)=='1')
						canvas.drawLine(rect.left,rect.top,rect.right,rect.top, paint);
					if (m_rectangleLines.charAt(2)=='1')
						canvas.drawLine(rect.right,rect.top,rect.right,rect.bottom, paint);
					if (m_rectangleLines.charAt(3)=='1')
						canvas.drawLine(rect.left,rect.bottom,rect.right,rect.bottom, paint);
				}
			}
		}
	}

	@Override
	public void UpdateFont() 
	{
	}
	
	@Override
	public void SetValue(String value) 
	{
		// The value is kept only in pendingText; draw never reads it.
		pendingText = value;
	}

	@Override
	public String GetValue() 
	{
		return pendingText;
	}
	
	@Override
	public void SetCaption(String value) 
	{
		placeholderText=value;
	}

	@Override
	public void SetEnabled(boolean enabled) 
	{
		m_enabled=enabled;
	}
	
	
	@Override
	public void SetFocus() 
	{
	}
	
	@Override
	public void SetTextAlignment(TextAlign textAlignment) 
	{
		m_textAlignment=textAlignment;
	}
	
	@Override
	public void SetBorder(BorderType borderType) 
	{
		this.borderType=borderType;
	}

	@Override
	public String GetCaption() 
	{
		return placeholderText;
	}
	@Override
	public int GetCount() 
	{
		// A shape holds no items, so the count is always 0.
		return 0;
	}
	@Override
	public int GetHeight() 
	{
		// Height is read from the rect's width, mirroring SetHeight.
		return this.myWindowRect[m_myForm.currentIndex].getWidth();
	}
	@Override
	public int GetWidth() {
		return this.myWindowRect[ m_myForm.currentIndex ].getHeight();
	}
	@Override
	public int GetX() 
	{
		return this.myWindowRect[ m_myForm.currentIndex ].getY();
	}
	
	@Override
	public int GetY() 
	{
		return this.myWindowRect[ m_myForm.currentIndex ].getX();
	}
	
	@Override
	public View GetTopLevelUIElement() 
	{
		return view;
	}
	@Override
	public void setId( int id )
	{
		this.m_viewID = id;
		// Needs view; CreateGraphicObject calls this only after view is set.
		this.view.setId( id );
	}
	@Override
	public boolean DestroyGraphicObject() 
	{
		// Only clears the reference; CreateGraphicObject calls this before replacing an existing
		// view.
		view=null;
		return true;
	}
	@Override
	public void setVisibility(boolean isVisible) 
	{
		// INVISIBLE keeps the shape's space in the layout, unlike the GONE used for sections.
		if ( this.view != null )
			this.view.setVisibility( isVisible ? View.VISIBLE : View.INVISIBLE);
	}
}
