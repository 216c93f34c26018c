/*
 * Wraps one section of a CMyScrollArea: it holds the section's items, a size per orientation, its
 * visibility and its background colour, and builds a MyAbsoluteLayout for them.
 * CreateGraphicObjects must run before setSize or setBackgroundColor, and DestroyGraphicObjects
 * drops the layout again. Sizes are indexed by m_parent.m_myForm.currentIndex, so HandleRotation
 * re-reads them after that index changes. Along the parent's stacking direction the section uses
 * its own m_size entry; across it, it uses the parent's contentSizes entry.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class CMyScrollAreaSection 
{

	public  CMyContainerItems m_sectionItems;
	/**
	 * Section length along the scroll direction, with one entry per orientation index (0 or 1).
	 */
	public  int[] 			  m_size = new int[2];
	public  boolean 		  m_visible = true;
	public  int				  m_backgroundColor = 0;
	public  CMyScrollArea     m_parent;
	public  MyAbsoluteLayout  m_uiContainer = null;
 
	public CMyScrollAreaSection( CMyScrollArea parent, CMyContainerItems items )
	{
		m_parent = parent;
		m_sectionItems = items;
	}
	
	public void CreateGraphicObjects( CMyFormDlg myForm, Context context ) 
	{
		// Visibility and colour come from the fields, so values set before creation are applied
		// here.
		m_uiContainer = new MyAbsoluteLayout( myForm, m_sectionItems, context );
		m_uiContainer.setClickable(false);
		m_uiContainer.setBackgroundColor(m_backgroundColor);
    	m_uiContainer.setVisibility( m_visible ? View.VISIBLE : View.GONE );
    	int heightMX, widthMX;
    	// orientation 2: sections are laid out side by side
    	if ( m_parent.orientations[ m_parent.m_myForm.currentIndex ] == 2 ) 
    	{
    		// PixelToTerminalUnit takes axis 1 for widths and 2 for heights throughout. Example:
    		// side by side with m_size {120, 80} and index 1, the width comes from 80 and the
    		// height from the parent's content size.
    		heightMX = m_parent.m_myForm.PixelToTerminalUnit( m_parent.contentSizes[m_parent.m_myForm.currentIndex], 2 );
    		widthMX  = m_parent.m_myForm.PixelToTerminalUnit( m_size[m_parent.m_myForm.currentIndex], 1 );
    	} 
    	else 
    	{
    		heightMX = m_parent.m_myForm.PixelToTerminalUnit( m_size[m_parent.m_myForm.currentIndex], 2 );
    		widthMX  = m_parent.m_myForm.PixelToTerminalUnit( m_parent.contentSizes[m_parent.m_myForm.currentIndex], 1 );
    	}
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthMX, heightMX);
    	m_uiContainer.setLayoutParams( params );
    	m_sectionItems.attachToLayout( m_uiContainer );
	}

	public void DestroyGraphicObjects()
	{
		m_sectionItems.destroyGraphicObjects();
		m_uiContainer = null;
	}
	
	public void HandleRotation() 
	{
		if (m_uiContainer != null)
		{
			CMyFormDlg myForm = m_parent.m_myForm;
			int heightMX, widthMX;
			// Reuses the existing LayoutParams and rewrites only width and height, with the same
			// split as CreateGraphicObjects.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_uiContainer.getLayoutParams();
			if ( m_parent.orientations[ myForm.currentIndex ] == 2 )
			{
				heightMX = myForm.PixelToTerminalUnit( m_parent.contentSizes[m_parent.m_myForm.currentIndex], 2 );
				widthMX  = myForm.PixelToTerminalUnit( m_size[myForm.currentIndex], 1 );
			} 
			else 
			{
				heightMX = myForm.PixelToTerminalUnit( m_size[myForm.currentIndex], 2 );
				widthMX  = myForm.PixelToTerminalUnit( m_parent.contentSizes[m_parent.m_myForm.currentIndex], 1 );

			}
			params.height = heightMX;
			params.width=widthMX;
			m_uiContainer.setLayoutParams( params );
		}

		// Items are rotated even when no layout has been created.
		if (m_sectionItems !=null)
			m_sectionItems.handleRotation();
	}

	int getSectionSize()
	{
		return m_size[ m_parent.m_myForm.currentIndex ];
	}
	
	/**
	 * Needs m_uiContainer, so call it after CreateGraphicObjects; the stored colour is also used
	 * by a later rebuild.
	 */
	void setBackgroundColor( int backgroundColor )
	{
		m_backgroundColor = backgroundColor;
		m_uiContainer.setBackgroundColor( backgroundColor );
	}
	
	/**
	 * Stores the new length for the current orientation only; the other index keeps its value.
	 * Only the stacking axis changes: width when side by side, height otherwise. Needs
	 * m_uiContainer, so call it after CreateGraphicObjects.
	 */
	void setSize( int newSize )
	{
		m_size[ m_parent.m_myForm.currentIndex ] = newSize;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_uiContainer.getLayoutParams();

		if ( m_parent.orientations[ m_parent.m_myForm.currentIndex ] == 2 )
		{
			int widthMX = m_parent.m_myForm.PixelToTerminalUnit( m_size[m_parent.m_myForm.currentIndex], 1 );
			params.width=widthMX;
		} 
		else 
		{
			int heightMX = m_parent.m_myForm.PixelToTerminalUnit( m_size[m_parent.m_myForm.currentIndex], 2 );
			params.height=heightMX;
		}
		m_uiContainer.setLayoutParams( params );
	}
	
	void setVisible( boolean isVisible )
	{
		// The flag is kept even without a layout, so a later CreateGraphicObjects applies it; GONE
		// also frees the section's space in the parent.
		m_visible = isVisible;
		if ( m_uiContainer != null )
		{
			m_uiContainer.setVisibility( m_visible ? View.VISIBLE : View.GONE );
		}
	}
	
	public View GetTopLevelUIElement()
	{
    	return m_uiContainer;
	}

	boolean isVisible()
	{
		return m_visible;
	}
}
