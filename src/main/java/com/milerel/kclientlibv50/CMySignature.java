/*
 * Backs a form control that draws onto an off-screen bitmap held by a MyImageView and can save
 * that bitmap to a file. Geometry is kept in myWindowRect, one CRect per orientation picked by
 * m_myForm.currentIndex; the setters scale and store values there, and CreateGraphicObject and
 * HandleRotation turn them into AbsoluteLayout params through PixelToTerminalUnit. The drawing
 * methods (lines, rectangles, ellipses, wrapped text, pasted images) need the view and bitmap that
 * CreateGraphicObject sets up, and return early without them, though the shape methods still
 * update blackAndWhite. That flag starts true, is cleared by any color other than pure black or
 * white, and is handed to CUtil.SaveBitmap by save.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CMySignature extends CKControl {

	/**
	 * Sets the fixed control type code and an empty name; m_myForm is not set here, so every
	 * method that reads currentIndex needs the form attached first.
	 */
	public CMySignature()
	{                                       
		m_controlType = 7;
        
        m_plano = 0;
                        
        // One rect per orientation, indexed by m_myForm.currentIndex, so the index must stay 0 or
        // 1.
        myWindowRect = new CRect[2];
        myWindowRect[0] = new CRect();
        myWindowRect[1] = new CRect();
        
        m_controlName = "";
	}
        
        /**
         * The on-screen view and owner of the canvas, bitmap and penPaint; null until
         * CreateGraphicObject runs and again after DestroyGraphicObject, which is why most methods
         * test it first.
         */
        public MyImageView MySignature = null;
        /**
         * Text settings written by SetTextStyle; DrawText reads textColor and textAlignment from
         * these fields (2 centre, 3 right, anything else left), not from m_foregroundColor or
         * m_textAlignment.
         */
        String fontName;
        int textColor = Color.rgb(0, 0, 0);
        int fontHeight = 0;
        int fontStyle = 0;
        int textAlignment = 1;
        /**
         * Only ever cleared in this class, never set back to true; save passes it to
         * CUtil.SaveBitmap for format 1.
         */
        boolean blackAndWhite = true;
        
        /**
         * Event switches that default to on; ActivateEvents turns all three off and re-enables
         * only those named in its list.
         */
        boolean x10Event = true;
        boolean x11Event = true;
        boolean x12Event = true;

	@Override
	public boolean DestroyGraphicObject()
	{            
            MySignature = null;
            
            return true;
	}

	@Override
	public String GetCaption() 
	{
            // The caption lives in placeholderText, the same field SetCaption writes.
            return placeholderText;
	}

	@Override
	public int GetCount() 
	{
            return 0;
	}

	@Override
	public int GetHeight() 
	{
            // Height lives in the rect's width slot: SetHeight stores it through setWidth and the
            // layout code reads getWidth for the vertical size.
            return myWindowRect[m_myForm.currentIndex].getWidth();
	}

	@Override
	public View GetTopLevelUIElement() 
	{
            return MySignature;
	}

	@Override
	public String GetValue() 
	{
            return pendingText;
	}

	@Override
	public int GetWidth() 
	{
            // Width likewise lives in the rect's height slot, written by SetWidth through
            // setHeight.
            return myWindowRect[m_myForm.currentIndex].getHeight();
	}

	@Override
	public int GetX() 
	{
            // Reads getY of the current rect, the slot HandleRotation also uses for the horizontal
            // layout position, while SetX writes through setTop; keep these in step when changing
            // how CRect is used.
            return myWindowRect[m_myForm.currentIndex].getY();
	}

	@Override
	public int GetY() 
	{
            // Reads getX, which HandleRotation also uses for the vertical layout position; SetY
            // writes through setLeft.
            return myWindowRect[m_myForm.currentIndex].getX();
	}
        
        @Override
        public void setId(int viewID)
        {
            // Stores the id and passes it straight to the view, so MySignature must already exist;
            // CreateGraphicObject calls this only after creating it.
            m_viewID = viewID;
            
            MySignature.setId(viewID);
        }
        
        @Override
        public void setVisibility(boolean visible)
        {
            if (MySignature != null)
                MySignature.setVisibility(visible ?	View.VISIBLE : View.INVISIBLE);
        }
        
	@Override
	public void SetBackgroundColor(String backgroundColor) 
	{
            m_backgroundColor = backgroundColor;
            
            // Parsed with the form's subProjectPrefix; the string is kept in m_backgroundColor so
            // Clear can refill with the same color later.
            int bg = CUtil.ParseColor(backgroundColor, m_myForm.subProjectPrefix);
            
            if (MySignature != null)
                MySignature.setBackgroundColor(bg);
            
            // Once cleared, the flag stays false even if the background later goes back to black
            // or white.
            if (bg != Color.rgb(0, 0, 0) && bg != Color.rgb(255, 255, 255)) // Not white or black
                blackAndWhite = false;
	}               
        
	@Override
	public void SetBorder(BorderType borderType) 
	{
            this.borderType = borderType;                
	}

	@Override
	public void SetCaption(String caption) 
	{
            placeholderText = caption;
	}
        
	@Override
	public void SetEnabled(boolean enabled) 
	{
            m_enabled = enabled;
	}

	@Override
	public void SetFocus() 
	{
	}
        
        @Override
        public void SetHeight(int height)
        {
            // With index 1 and rotation mode 2 the value is rescaled with scaleVertical before
            // storing; in every other case the raw value is stored. The stored value is converted
            // only when applied to the layout params.
            int n = m_myForm.currentIndex;
            
            if ( n == 1 && CDadosCarregados.m_rotationMode == 2 )
            {
                    height = m_myForm.scaleVertical(height);
            }

            // Stored even when no view exists, so CreateGraphicObject picks it up later.
            myWindowRect[m_myForm.currentIndex].setWidth(height);

            if (MySignature != null)
            {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) MySignature.getLayoutParams();

                    // The unit code 2 is used for vertical values (y, height) and 1 for horizontal
                    // ones throughout this class.
                    lp.height = m_myForm.PixelToTerminalUnit(height, 2);

                    MySignature.setLayoutParams(lp);
            }                       
        }

	@Override
	public void SetTextAlignment(TextAlign textAlignment) 
	{
            // Only kept in the base field; DrawText aligns by the textAlignment field that
            // SetTextStyle sets.
            m_textAlignment = textAlignment;
	}
        
	@Override
	public void SetTextColor(String textColor) 
	{
            m_foregroundColor = textColor;
            
            // Updates the pen color at once, which also clears blackAndWhite for a color other
            // than black or white; the textColor field used by DrawText is not changed here.
            SetPenColor(CUtil.ParseColor(textColor, m_myForm.subProjectPrefix));
	}        

	@Override
	public void SetValue(String value) 
	{
            pendingText = value;
	}

	@Override
	public void SetWidth(int width) 
	{
            // Same rescaling rule as SetHeight but with scaleHorizontal; the width ends up in the
            // rect's height slot and in lp.width with unit code 1.
            int n = m_myForm.currentIndex;
            
            if ( n == 1 && CDadosCarregados.m_rotationMode == 2 )
            {
                    width = m_myForm.scaleHorizontal(width);
            }

            myWindowRect[m_myForm.currentIndex].setHeight(width);

            if (MySignature != null)
            {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) MySignature.getLayoutParams();

                    lp.width = m_myForm.PixelToTerminalUnit(width, 1);

                    MySignature.setLayoutParams(lp);
            }
        }

	@Override
	public void SetX(int x) 
	{
            // Rescaled with scaleHorizontal under the same condition, stored through setTop, and
            // applied as lp.x with the horizontal unit code.
            int n = m_myForm.currentIndex;
            
            if ( n == 1 && CDadosCarregados.m_rotationMode == 2 )
            {
                    x = m_myForm.scaleHorizontal(x);
            }

            myWindowRect[m_myForm.currentIndex].setTop(x);

            if (MySignature != null)
            {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) MySignature.getLayoutParams();

                    lp.x = m_myForm.PixelToTerminalUnit(x, 1);

                    MySignature.setLayoutParams(lp);
            }
	}                

	@Override
	public void SetY(int y) 
	{
            // Vertical counterpart of SetX: scaleVertical, stored through setLeft, applied as lp.y
            // with unit code 2.
            int n = m_myForm.currentIndex;
            
            if ( n == 1 && CDadosCarregados.m_rotationMode == 2 )
            {
                    y = m_myForm.scaleVertical(y);
            }

            myWindowRect[m_myForm.currentIndex].setLeft(y);

            if (MySignature != null)
            {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) MySignature.getLayoutParams();

                    lp.y = m_myForm.PixelToTerminalUnit(y, 2);

                    MySignature.setLayoutParams(lp);
            }
            
	}
        
	@Override
	public void ActivateEvents(String eventList) 
	{
            // All three switches are turned off first, so an empty list leaves every event
            // disabled, unlike the defaults.
            x10Event = false;
            x11Event = false;
            x12Event = false;
            
            if (eventList.equals(""))
                return;
                
            // Tokens are split on SEP_ACTION_PARAM and matched regardless of case; unknown tokens
            // are ignored and repeats are harmless, so a list naming x10 and X12 turns on x10Event
            // and x12Event and leaves x11Event off.
            CMyToken list = new CMyToken(eventList, CDadosCarregados.SEP_ACTION_PARAM);

            while (list.HasTokens() )
            {
                    String s = list.GetNextToken();

                    if (s.equalsIgnoreCase("X10"))
                        x10Event = true;
                    else if (s.equalsIgnoreCase("X11"))
                        x11Event = true;
                    else if (s.equalsIgnoreCase("X12"))
                        x12Event = true;
            }
	}
        
        @Override
        public boolean CreateGraphicObject(AbsoluteLayout form, 
			int id, Context appContext, 
			View existingUI)
	{
            // Any earlier view reference is dropped before it is replaced.
            if (MySignature != null)
                DestroyGraphicObject();
                
            // A supplied existingUI is reused as it is and must be a MyImageView, otherwise the
            // cast throws ClassCastException.
            if (existingUI == null)
            {
                MySignature = new MyImageView(this, appContext);             
            }
            else
                MySignature = (MyImageView) existingUI;                
            
            // Apply properties
            
            SetVisible(m_visible);
            // Stored properties are re-applied to the new view; SetBackgroundColor here may also
            // clear blackAndWhite.
            SetBackgroundColor(m_backgroundColor);
            SetOpacity(m_opacity);
            SetEnabled(m_enabled);
            SetBorder(borderType);
            
            // Only a newly created view gets an id and is added to the form; a reused view is not
            // added again and only has its layout params refreshed.
            if (existingUI == null)
            {
                // Give it an id
                
                setId(id);
                
                // AbsoluteLayout.LayoutParams takes width, height, x, y in that order, so the
                // rect's height slot goes first as the width, the width slot second as the height,
                // then top and left as x and y.
                form.addView(GetTopLevelUIElement(), 
                        id,
                new AbsoluteLayout.LayoutParams(
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));                    
            }
            else
            {
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) MySignature.getLayoutParams();

                lp.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
                lp.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);

                lp.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
                lp.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);

                MySignature.setLayoutParams(lp);            
            }
            
            // initBitmap gets the same converted width and height as the layout, so the drawing
            // bitmap matches the view; every drawing method works on the canvas and bitmap set up
            // here.
            MySignature.initBitmap(
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1), 
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2));
            
            return true;
	}        

        @Override
        public void UpdateFont()
        {
        }
        
        @Override
        public void HandleRotation()
        {
            if (MySignature != null)
            {
                UpdateFont();
                
                // Rebuilds the layout params from the rect of the current orientation index;
                // position comes from getY and getX here, while CreateGraphicObject reads getTop
                // and getLeft.
                int n = m_myForm.currentIndex;
                
                MySignature.setLayoutParams(new AbsoluteLayout.LayoutParams(
                        m_myForm.PixelToTerminalUnit(myWindowRect[n].getHeight(), 1), 
                        m_myForm.PixelToTerminalUnit(myWindowRect[n].getWidth(), 2),
                        m_myForm.PixelToTerminalUnit(myWindowRect[n].getY(), 1), 
                        m_myForm.PixelToTerminalUnit(myWindowRect[n].getX(), 2)));
            }                       
        }
        
        /**
         * lineStyle 1 sets STROKE style, 2 a dash pattern and 3 a dot pattern, both scaled by
         * thickness; other values leave style and path effect unchanged. With thickness 2, style 2
         * gives dashes of 20 and gaps of 16, style 3 dots of 2 and gaps of 8.
         */
        public void DrawLine(int x1, int y1, int x2, int y2, int color, int thickness, int lineStyle)
        {
            if (color != Color.rgb(0, 0, 0) && color != Color.rgb(255, 255, 255)) // Not white or black
                blackAndWhite = false;
            
            if (MySignature == null)
                return;

            // Changes to penPaint are bracketed by savePenSettings and applyPenSettings, the same
            // pairing every pen-based draw method here uses, so keep the two calls together around
            // any new drawing code.
            MySignature.savePenSettings();
        
            MySignature.penPaint.setColor(color);
            
            if (lineStyle == 1)
                MySignature.penPaint.setStyle(Paint.Style.STROKE);
            else if (lineStyle == 2)
                MySignature.penPaint.setPathEffect(new DashPathEffect(new float[] { 10*thickness, 8*thickness }, 0));
            else if (lineStyle == 3)
                MySignature.penPaint.setPathEffect(new DashPathEffect(new float[] { thickness, thickness * 4 }, 0));
            
            MySignature.penPaint.setStrokeWidth(thickness);
            
            MySignature.canvas.drawLine(x1, y1, x2, y2, MySignature.penPaint);
                        
            MySignature.invalidate(); // force the view to redraw                    
            
            MySignature.applyPenSettings();
        }
        
        /**
         * All-zero arguments also clear the view's dirty flag. A zero width or height is replaced
         * by the view's full getWidth or getHeight, not reduced by x or y. The area is filled and
         * outlined in the background color at thickness 1, so Clear(0, 0, 0, 0) on a 300 by 200
         * view paints Rect(0, 0, 300, 200).
         */
        public void Clear(int x, int y, int width, int height)
        {
            if (MySignature != null && x == 0 && y == 0 && width == 0 && height == 0)
            {
                MySignature.dirty = false;
            }
            
            // Fill the background area
            
            if (MySignature != null)
            {
                // Without a view the zeros stay, and DrawRectangle then returns after its color
                // checks.
                if (width == 0)
                    width = MySignature.getWidth();
            
                if (height == 0)
                    height = MySignature.getHeight();
            }

            DrawRectangle(x, y, width, height, CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix), 1, true, 
                CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix));           
        }               
        
        /**
         * The rectangle runs from (x, y) to (x + width, y + height): x 10, y 5, width 20, height
         * 10 give Rect(10, 5, 30, 15). With fill set the interior is painted first and the outline
         * drawn over it, so the border stays on top.
         */
        public void DrawRectangle(int x, int y, int width, int height, int lineColor,
            int lineThickness, boolean fill, int fillColor)
        {
            if (lineColor != Color.rgb(0, 0, 0) && lineColor != Color.rgb(255, 255, 255)) // Not white or black
                blackAndWhite = false;
            
            // The fill color only counts toward blackAndWhite when fill is requested.
            if (fill && fillColor != Color.rgb(0, 0, 0) && fillColor != Color.rgb(255, 255, 255))
                blackAndWhite = false;
            
            if (MySignature == null)
                return;

            MySignature.savePenSettings();
            
            Rect r = new Rect(x, y, x + width, y + height);
                        
            if (fill)
            {
                MySignature.penPaint.setStyle(Paint.Style.FILL);
                MySignature.penPaint.setColor(fillColor);
                
                MySignature.canvas.drawRect(r, MySignature.penPaint);
            }

            // The outline is always drawn, even when filling, in lineColor at lineThickness.
            MySignature.penPaint.setColor(lineColor);
            MySignature.penPaint.setStyle(Paint.Style.STROKE);
            MySignature.penPaint.setStrokeWidth(lineThickness);

            MySignature.canvas.drawRect(r, MySignature.penPaint);

            MySignature.invalidate(); // force the view to redraw                                
            
            MySignature.applyPenSettings();
        }
        
        /**
         * Same steps as DrawRectangle, but the oval is inscribed in a float RectF built from the
         * same corners.
         */
        public void DrawEllipse(int x, int y, int width, int height, int lineColor,
            int lineThickness, boolean fill, int fillColor)
        {
            if (lineColor != Color.rgb(0, 0, 0) && lineColor != Color.rgb(255, 255, 255)) // Not white or black
                blackAndWhite = false;
            
            if (fill && fillColor != Color.rgb(0, 0, 0) && fillColor != Color.rgb(255, 255, 255))
                blackAndWhite = false;
            
            if (MySignature == null)
                return;

            MySignature.savePenSettings();
            
            RectF r = new RectF(x, y, x + width, y + height);
                        
            if (fill)
            {
                MySignature.penPaint.setStyle(Paint.Style.FILL);
                MySignature.penPaint.setColor(fillColor);
                
                MySignature.canvas.drawOval(r, MySignature.penPaint);
            }

            MySignature.penPaint.setStyle(Paint.Style.STROKE);
            MySignature.penPaint.setColor(lineColor);
            MySignature.penPaint.setStrokeWidth(lineThickness);

            MySignature.canvas.drawOval(r, MySignature.penPaint);

            MySignature.invalidate(); // force the view to redraw                    
            
            MySignature.applyPenSettings();                
        }

        /**
         * Sets the pen for later drawing; the blackAndWhite check runs even with no view, but the
         * color itself is then not kept anywhere.
         */
        public void SetPenColor(int penColor)
        {
            if (MySignature != null)
                MySignature.penPaint.setColor(penColor);
            
            if (penColor != Color.rgb(0, 0, 0) && penColor != Color.rgb(255, 255, 255)) // Not white or black
                blackAndWhite = false;
        }

        /**
         * Nothing is stored when the view is missing, so a thickness set before
         * CreateGraphicObject has no effect.
         */
        public void SetPenThickness(int penThickness)
        {
            if (MySignature != null)
                MySignature.penPaint.setStrokeWidth(penThickness);
        }

        /**
         * Draws text wrapped to wrapWidth from x downward from y, stopping once a baseline would
         * pass y + endY; endY is a height relative to y, not an absolute coordinate.
         */
        public void DrawText(String text, int x, int y, int wrapWidth, int endY)
        {
            if (MySignature == null)
                return;

            MySignature.savePenSettings();
            
            MySignature.penPaint.setColor(textColor);
            MySignature.penPaint.setStrokeWidth(0);
            MySignature.penPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                                    
            String remaining = text;
            Rect bounds = new Rect();
            int currentY = y;
            
            while (!remaining.equals(""))
            {
                // Find the portion of text left that will fit on the line
                
                int breakOffset = MySignature.penPaint.breakText(remaining, true, wrapWidth, null);
                
                // Look for line breaks embedded in the text to be printed
                
                int embeddedBreakPos = CUtil.StringLeft(remaining, breakOffset).indexOf('\r');
                
                // A carriage return is searched for first, and only if none lies within the
                // fitting part is a line feed searched; for ab, CR, LF, cd the break is found at
                // 2.
                if (embeddedBreakPos < 0)
                    embeddedBreakPos = CUtil.StringLeft(remaining, breakOffset).indexOf('\n');

                // Stays -1 unless a word wrap is tried, so the swallow-space step below only runs
                // for word-wrapped lines.
                int lastSpace = -1;
                
                // An embedded break wins over wrapping: for ab, LF, cd with everything fitting,
                // breakOffset drops from 5 to 2, the line is ab and the LF is swallowed below.
                if (embeddedBreakPos >= 0 && embeddedBreakPos < breakOffset)
                {
                    // A line break comes before the line wrap
                    
                    breakOffset = embeddedBreakPos;
                }
                else if (breakOffset < remaining.length())
                {
                    // Try to break the line at a space
                    
                    lastSpace = CUtil.StringLeft(remaining, breakOffset).lastIndexOf(' ');

                    // If the cut part has no space the line breaks mid-word at breakOffset. With
                    // remaining "ab cd" and only 4 characters fitting, lastSpace is 2, the line is
                    // "ab" and "cd" is left once the space is swallowed.
                    if (lastSpace >= 0)
                    {
                        if (lastSpace <= breakOffset)
                            breakOffset = lastSpace;
                    }
                }
                
                // Stop when no more text can be printed
                
                if (breakOffset > 0 || embeddedBreakPos != -1 || lastSpace != -1)
                {
                    // Print the text line
                    
                    String textLine = CUtil.StringLeft(remaining, breakOffset);
                    
                    // The cut text is removed from remaining; the break or space that ended it is
                    // still at the front and is dropped by the next steps.
                    remaining = CUtil.StringMid(remaining, breakOffset);
                    
                    // Swallow the line break characters that ended this line

                    if (embeddedBreakPos >= 0)
                    {
                        // CR LF counts as one break and is removed as a pair; a lone CR or LF is
                        // removed singly.
                        if (remaining.startsWith("\r\n"))
                            remaining = CUtil.StringMid(remaining, 2);
                        else if (remaining.startsWith("\r"))
                            remaining = CUtil.StringMid(remaining, 1);
                        else if (remaining.startsWith("\n"))
                            remaining = CUtil.StringMid(remaining, 1);
                    }
                    
                    // Swallow the space the line was broken at

                    if (lastSpace >= 0 && remaining.startsWith(" "))
                        remaining = CUtil.StringMid(remaining, 1);
                    
                    // Measure the heights of the text we're drawing

                    MySignature.penPaint.getTextBounds(textLine, 0, textLine.length(), bounds);
                    
                    // Line height comes from the glyph bounds of this line, and the int += double
                    // narrows: bounds height 20 adds 24. The baseline advances before drawing, so
                    // the first baseline is below y, not at it.
                    currentY += bounds.height() * 1.2; // 120% line spacing
                                                            
                    // With y 10 and endY 50, lines of height 20 put baselines at 34 and 58; the
                    // third would reach 82, past 60, so drawing stops there.
                    if (currentY > y + endY)
                        break; // no more room
                    
                    // Output the text of the line
                    
                    if (textAlignment == 2)
                    {
                        // Centred text is anchored at the middle of the wrap width and
                        // right-aligned text at its right edge, since Paint.Align moves the anchor
                        // point rather than a box.
                        MySignature.penPaint.setTextAlign(Paint.Align.CENTER);
                        
                        MySignature.canvas.drawText(textLine, x + (wrapWidth/2), currentY, MySignature.penPaint);
                    }
                    else if (textAlignment == 3)
                    {
                        MySignature.penPaint.setTextAlign(Paint.Align.RIGHT);
                        
                        MySignature.canvas.drawText(textLine, x + wrapWidth, currentY, MySignature.penPaint);
                    }
                    else // Left
                    {
                        MySignature.penPaint.setTextAlign(Paint.Align.LEFT);
                        
                        MySignature.canvas.drawText(textLine, x, currentY, MySignature.penPaint);
                    }
                }
                else
                    break;
            }
            
            MySignature.invalidate(); // force the view to redraw       
            
            MySignature.applyPenSettings();
        }

        /**
         * Stores the style for DrawText and, when the view exists, applies typeface and size to
         * penPaint at once; CreateGraphicObject does not re-apply them, so the font reaches the
         * pen only if this runs after the view is created. fontHeight goes through
         * m_myForm.GetFontHeight first.
         */
        public void SetTextStyle(String fontName, int fontHeight, int fontStyle,
            int textAlignment, int textColor)
        {
                this.fontName = fontName;
                this.fontHeight = fontHeight;
                this.fontStyle = fontStyle;
                this.textAlignment = textAlignment;
                this.textColor = textColor;
                
            if (textColor != Color.rgb(0, 0, 0) && textColor != Color.rgb(255, 255, 255)) // Not white or black
                blackAndWhite = false;
            
            if (MySignature != null)
            {
                MySignature.penPaint.setTypeface(CUtil.GetTypeface(fontName, fontStyle, m_myForm.subProjectPrefix));
                MySignature.penPaint.setTextSize(m_myForm.GetFontHeight(fontHeight));
            }            
        }
        
        /**
         * Loads an image file and draws it at (x, y), returning an empty string on success or an
         * error message. pasteMode 2 stretches, 3 fits keeping the aspect ratio, other values copy
         * an unscaled top-left part. A zero width or height means up to the view's edge. inkEffect
         * 3 leaves pixels untouched, 2 and 4 make one key color transparent, other values only
         * force every pixel opaque.
         */
        public String PasteImage(int x, int y, int width, int height, int pasteMode,
            String fileName, int anchorPoint, int inkEffect, int inkColor)
        {                            
            // Make sure we've got the picture object loaded
            
            if (MySignature == null)
                return "Graphic object not created!";

            // Any pasted image clears blackAndWhite, whatever its colors, once the view exists.
            blackAndWhite = false;
            
            // Get the image size without loading the image data:
            
            BitmapFactory.Options dimensions = new BitmapFactory.Options();
            
            // Only the size is decoded here so the later steps can clamp and sample without
            // loading pixels; a file that cannot be opened ends the call with a message.
            dimensions.inJustDecodeBounds = true;
            
            try
            {
                BitmapFactory.decodeStream(new FileInputStream(fileName), null, dimensions);
            }
            catch(Exception ex)
            {
                return "Unable to load file!\r\n" + ex.getMessage();
            }
            
            // Reverse the dimensions of rotated photos:
            
            try
            {
                ExifInterface exif = new ExifInterface(fileName);
                
                // EXIF rotations of 90 or 270 degrees swap the decoded width and height to match
                // the upright image; a missing or unreadable EXIF block keeps the stored size.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270)
                {
                    int tmp = dimensions.outWidth;
                    dimensions.outWidth = dimensions.outHeight;
                    dimensions.outHeight = tmp;
                }
            }
            catch(Exception | OutOfMemoryError ex)
            {
                // Keep the dimensions as decoded
            }
            
            try
            {
                // Load the picture into a bitmap

                int loadWidth = width == 0 ? MySignature.width - x : width;
                // With zero arguments the load area is what remains of the view right of and below
                // (x, y): view width 300 and x 50 give 250.
                int loadHeight = height == 0 ? MySignature.height - y : height;

                Bitmap bitmap;

                // Modes other than 2 and 3 copy pixels unscaled, so only the needed top-left
                // region is decoded where possible.
                if (pasteMode != 2 && pasteMode != 3)
                {
                    String upperName = fileName.toUpperCase();

                    // Names whose last three characters, upper-cased, match one of the listed
                    // extensions are cropped with a region decoder; other names are decoded in
                    // full and then oriented.
                    if (!CUtil.StringRight(upperName, 3).equals("PNG") && !CUtil.StringRight(upperName, 3).equals("JPG")
                        && !CUtil.StringRight(upperName, 3).equals("JPEG"))
                    {
                        try
                        {
                            bitmap = CUtil.FixBitmapOrientation(BitmapFactory.decodeStream(new FileInputStream(fileName)), fileName);
                        }
                        catch(Exception ex)
                        {
                            return "Unable to load file!\r\n" + ex.getMessage();
                        }
                    }
                    else
                    {
                        // Crop the source image using a region decoder, within the source image bounds

                        if (loadWidth > dimensions.outWidth)
                            loadWidth = dimensions.outWidth;

                        // The region is clamped to the source size so decodeRegion is not asked
                        // for pixels outside the image: a 200 by 100 request on a 150 by 80 image
                        // decodes Rect(0, 0, 150, 80).
                        int regionHeight = loadHeight > dimensions.outHeight ? dimensions.outHeight : loadHeight;

                        try
                        {
                            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(fileName, false);

                            // The decoded part goes through CUtil.FixBitmapOrientation with the
                            // file name, like every other decode path here.
                            bitmap = CUtil.FixBitmapOrientation(regionDecoder.decodeRegion(new Rect(0, 0, loadWidth, regionHeight), null), fileName);
                        }
                        catch(IOException ex)
                        {
                            return "Unable to load file!\r\n" + ex.getMessage();
                        }
                    }
                }
                else
                {
                    // Scale the image down as much as possible before loading it to keep memory usage down.

                    int viewWidth = MySignature.width;

                    // For stretch and best fit the load size is first limited to what fits in the
                    // view from (x, y).
                    if (loadWidth > viewWidth - x)
                        loadWidth = viewWidth - x;

                    int viewHeight = MySignature.height;

                    if (loadHeight > viewHeight - y)
                        loadHeight = viewHeight - y;

                    // Subsampling is used only when the image is at least as large as the target
                    // both ways; otherwise it is decoded at full size.
                    if (loadWidth <= dimensions.outWidth && loadHeight <= dimensions.outHeight)
                    {
                        // Calculate ratios of height and width to requested height and width

                        int sampleSizeHeight = Math.round((float) dimensions.outHeight / (float) loadHeight);
                        // Each ratio is source size over target size, rounded: a 4000 by 3000
                        // image for a 400 by 300 target gives 10 both ways. The smaller ratio is
                        // taken so the side that needs the least reduction is not shrunk below its
                        // target.
                        int sampleSizeWidth = Math.round((float) dimensions.outWidth / (float) loadWidth);

                        // Choose the smallest ratio as inSampleSize value

                        int inSampleSize = Math.min(sampleSizeHeight, sampleSizeWidth);

                        BitmapFactory.Options options = new BitmapFactory.Options();

                        options.inSampleSize = inSampleSize;

                        try
                        {
                            bitmap = CUtil.FixBitmapOrientation(BitmapFactory.decodeStream(new FileInputStream(fileName), null, options), fileName);
                        }
                        catch(Exception ex)
                        {
                            return "Unable to load file!\r\n" + ex.getMessage();
                        }
                    }
                    else
                    {
                        try
                        {
                            bitmap = CUtil.FixBitmapOrientation(BitmapFactory.decodeStream(new FileInputStream(fileName)), fileName);
                        }
                        catch(Exception ex)
                        {
                            return "Unable to load file!\r\n" + ex.getMessage();
                        }
                    }
                }
        
                // A decoder that returns null ends the call with the file name in the message.
                if (bitmap == null)
                {
                    return "Unable to load file!\r\n" + fileName;
                }
            
                // Apply ink effect
            
                int bg = 0; // default bg color
            
                // inkEffect 4 keys on inkColor and 2 on the top-left pixel made fully opaque; for
                // other effects bg stays 0 and is never compared.
                if (inkEffect == 4)
                    bg = inkColor;
                else if (inkEffect == 2)
                    bg = bitmap.getPixel(0, 0) | Color.argb(255, 0, 0, 0); // force full opacity
            
                // inkEffect 3 skips pixel processing, keeping the image's own alpha.
                if (inkEffect != 3)
                {
                    if (!bitmap.isMutable())
                    {
                        bitmap = bitmap.copy(
                                Bitmap.Config.ARGB_8888, true);                    
                    }

                    // The whole image is read into one int array of width times height entries, so
                    // a 1000 by 1000 bitmap needs a million ints here.
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];

                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

                    int foreColor = Color.argb(255, 0, 0, 0);
                    int transparent = Color.argb(0, 255, 255, 255);

                    // OR-ing with opaque black sets alpha to 255 and leaves the color bits alone.
                    // For effects 2 and 4 a pixel equal to bg then has its alpha cleared by
                    // AND-ing with the transparent mask, so bg must be fully opaque to match; for
                    // effect 4 that means inkColor needs alpha 255.
                    for (int i = 0; i < pixels.length; i++)
                    {
                        pixels[i] |= foreColor;

                        if ((inkEffect == 4 || inkEffect == 2) && pixels[i] == bg)
                            pixels[i] &= transparent;
                    }                     
            
                    // Create the "new" bitmap

                    bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                    Bitmap.Config.ARGB_8888);

                    // The processed pixels go into a fresh ARGB_8888 bitmap of the same size,
                    // which replaces the decoded one.
                    bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            
                // Check target width and height
            
                int destWidth = width == 0 ? MySignature.width - x : width;
                // The destination follows the same zero rule as the load size: zero means up to
                // the view's edge from (x, y).
                int destHeight = height == 0 ? MySignature.height - y : height;

                // Draw the bitmap into the canvas, on top of the control background color

                if (pasteMode == 2)
                {
                    // Stretch the image over the target area, within the view

                    MyImageView myView = MySignature;

                    // Stretch draws the whole bitmap (null source rect) into the destination
                    // clipped to the view, so the aspect ratio is not kept.
                    int stretchWidth = destWidth > myView.width - x ? myView.width - x : destWidth;
                    int stretchHeight = destHeight > myView.height - y ? myView.height - y : destHeight;

                    myView.canvas.drawBitmap(bitmap, null, new Rect(x, y, stretchWidth + x, stretchHeight + y),
                            CDadosCarregados.m_paintBitmapScaling);
                }
                else if (pasteMode != 3)
                {
                    // Paste what fits, unscaled

                    if (width == 0)
                        width = bitmap.getWidth();

                    // Unscaled: a zero size means the bitmap's own size, then clipped to the view;
                    // that same rectangle, taken from the bitmap's top-left corner, is drawn 1:1
                    // at (x, y).
                    if (height == 0)
                        height = bitmap.getHeight();

                    MyImageView myView = MySignature;

                    if (width > myView.width - x)
                        width = myView.width - x;

                    if (height > myView.height - y)
                        height = myView.height - y;

                    myView.canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(x, y, width + x, height + y),
                            CDadosCarregados.m_paintBitmapScaling);
                }
                else
                {
                    // Best fit: keep the aspect ratio and center the image in the target area

                    MyImageView myView = MySignature;

                    // Best fit first clips the box to the view and shrinks the other side by the
                    // same ratio: a 400 by 200 box with 300 left across gives widthRatio 0.75 and
                    // becomes 300 by 150.
                    int viewWidth = myView.width;

                    if (destWidth > viewWidth - x)
                    {
                        double widthRatio = 1.0 - ((double)(destWidth - (viewWidth - x))) / (double)destWidth;

                        destWidth = viewWidth - x;
                        destHeight = (int)(destHeight * widthRatio);
                    }

                    int viewHeight = myView.height;

                    if (destHeight > viewHeight - y)
                    {
                        double heightRatio = 1.0 - ((double)(destHeight - (viewHeight - y))) / (double)destHeight;

                        destHeight = viewHeight - y;
                        destWidth = (int)(destWidth * heightRatio);
                    }

                    // Then the bitmap is fitted inside that box. When the box is smaller both ways
                    // the larger reduction wins: a 600 by 300 bitmap in a 300 by 200 box has
                    // reductions 0.5 and 0.33, so it becomes 300 by 150 and y moves down 25 to
                    // centre it.
                    if (destWidth < bitmap.getWidth() && destHeight < bitmap.getHeight())
                    {
                        // Shrunk in both directions: scale by the larger reduction

                        double widthReduction = ((double)(bitmap.getWidth() - destWidth)) / (double)bitmap.getWidth();
                        double heightReduction = ((double)(bitmap.getHeight() - destHeight)) / (double)bitmap.getHeight();

                        if (widthReduction >= heightReduction)
                        {
                            int newHeight = (int)(bitmap.getHeight() * (1.0 - widthReduction));

                            y += (int)Math.abs((destHeight - newHeight) / 2.0);
                            destHeight = newHeight;
                        }
                        else
                        {
                            int newWidth = (int)(bitmap.getWidth() * (1.0 - heightReduction));

                            x += (int)Math.abs((destWidth - newWidth) / 2.0);
                            destWidth = newWidth;
                        }
                    }
                    else if (destWidth < bitmap.getWidth())
                    {
                        // Shrunk horizontally only

                        double ratio = 1.0 - ((double)(bitmap.getWidth() - destWidth)) / (double)bitmap.getWidth();

                        // Only the width is too small: the height is scaled by the same factor and
                        // the image centred vertically; a 400 by 100 bitmap in a 200 by 150 box
                        // gives ratio 0.5, height 50 and y plus 50.
                        int newHeight = (int)(bitmap.getHeight() * ratio);

                        y += (int)Math.abs((destHeight - newHeight) / 2.0);
                        destHeight = newHeight;
                    }
                    else if (destHeight < bitmap.getHeight())
                    {
                        // Shrunk vertically only

                        double ratio = 1.0 - ((double)(bitmap.getHeight() - destHeight)) / (double)bitmap.getHeight();

                        // Only the height is too small: the width is scaled to match and the image
                        // centred horizontally.
                        int newWidth = (int)(bitmap.getWidth() * ratio);

                        x += (int)Math.abs((destWidth - newWidth) / 2.0);
                        destWidth = newWidth;
                    }
                    else
                    {
                        // Expanded in both directions: scale by the smaller growth

                        double widthGrowth = ((double)(destWidth - bitmap.getWidth())) / (double)bitmap.getWidth();
                        // When the box is at least as large both ways the smaller growth wins: a
                        // 100 by 50 bitmap in a 300 by 200 box has growths 2 and 3, so it becomes
                        // 300 by 150 and y moves down 25.
                        double heightGrowth = ((double)(destHeight - bitmap.getHeight())) / (double)bitmap.getHeight();

                        if (widthGrowth >= heightGrowth)
                        {
                            int newWidth = (int)(bitmap.getWidth() * (heightGrowth + 1.0));

                            x += (int)Math.abs((newWidth - destWidth) / 2.0);
                            destWidth = newWidth;
                        }
                        else
                        {
                            int newHeight = (int)(bitmap.getHeight() * (widthGrowth + 1.0));

                            y += (int)Math.abs((newHeight - destHeight) / 2.0);
                            destHeight = newHeight;
                        }
                    }

                    // The whole bitmap is scaled into the final box with the shared
                    // m_paintBitmapScaling paint.
                    MySignature.canvas.drawBitmap(bitmap, null, new Rect(x, 
                            y, destWidth + x, destHeight + y),
                            CDadosCarregados.m_paintBitmapScaling);
                }
                            
                MySignature.invalidate(); // force the view to redraw
            }
            catch(OutOfMemoryError ex)
            {
                // Running out of memory while decoding or processing comes back as a message
                // instead of propagating.
                return "Out of memory!\r\n" + ex.getMessage();
            }

            return "";
        }

        /**
         * Writes the drawing bitmap to saveFileName: format 1 through CUtil.SaveBitmap with the
         * blackAndWhite flag, 2 as JPEG at quality 100, 4 through CUtil.ExportBitmap and 5 as PNG;
         * format 3 throws and any other value writes nothing. MySignature must exist, since every
         * writing branch reads its bitmap.
         */
        public void save(String saveFileName, 
                int bitmapFormat) throws Exception
        {
            try
            {
            File saveFile = new File(saveFileName);
            
            switch (bitmapFormat)
            {
                case 1:
                            CUtil.SaveBitmap(MySignature.bitmap, saveFileName, blackAndWhite, false);
                            
                    break;
                case 2:
                    // createNewFile does nothing when the file already exists; the
                    // FileOutputStream then truncates it before the image is written.
                    saveFile.createNewFile();
                            
                    FileOutputStream fos = new FileOutputStream(saveFile);

                            MySignature.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush(); 
                    fos.close();    
                    break;
                case 3:                            
                    throw new Exception("GIF encoding is not supported on Android!");
                case 4:
                            CUtil.ExportBitmap(MySignature.bitmap, saveFileName);
                    break;
                case 5:        
                    saveFile.createNewFile();
                            
                    fos = new FileOutputStream(saveFile);
                    MySignature.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush(); 
                    fos.close();                
                    break;                
                }
            }
            catch(OutOfMemoryError ex)
            {
                // Running out of memory while encoding is rethrown as a plain Exception carrying
                // the error's message.
                throw new Exception("Out of memrory!\r\n" + ex.getMessage());
            }
        }
}
