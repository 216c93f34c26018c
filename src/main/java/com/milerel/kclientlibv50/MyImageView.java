/*
 * Captures a freehand signature. Finger strokes are built into a Path while the finger is down and
 * committed into an offscreen bitmap when it lifts, and onDraw paints the bitmap with the live
 * path over it, plus an optional border. The bitmap is created by initBitmap or onSizeChanged and
 * must exist before clear or a stroke end uses it. Touch handling first raises the signature's
 * X10, X11 and X12 events for down, move and up, then draws only if the control is enabled. The
 * dirty flag marks a stroke made since the last clear.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView
{
	/**
	 * Holds the committed strokes; canvas draws into it, and both are replaced together on resize.
	 */
	Bitmap					bitmap;
	Canvas					canvas;
	private Paint			bitmapPaint;
	Paint					penPaint;
	/**
	 * Holds a copy of pen colour, width, style and path effect; savePenSettings fills it and
	 * applyPenSettings copies it back into penPaint.
	 */
	private Paint			backupPaint;
	private Path			path;
	private CMySignature	signature;
	private float			lastX;
	private float			lastY;
	Paint					borderPaint = null;
	boolean					dirty = false;
	
	int width;
	int height;
	private int frameWidth;
	private int frameHeight;
	private int offsetX;
	private int offsetY;

	public MyImageView( CMySignature signature, Context context )
	{
		super( context );

		this.signature = signature;

		this.path       = new Path();
		this.bitmapPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		this.penPaint   = new Paint();
		this.backupPaint = new Paint();

		this.penPaint.setAntiAlias(true);
		this.penPaint.setDither(true);
		this.penPaint.setColor( 0xFF000000 );
		this.penPaint.setStyle( Paint.Style.STROKE );
		this.penPaint.setStrokeJoin( Paint.Join.ROUND );
		this.penPaint.setStrokeCap( Paint.Cap.ROUND );
		this.borderPaint = new Paint();
		this.borderPaint.setStyle( Paint.Style.STROKE );

		this.width  = 0;
		this.height = 0;
		this.frameWidth  = 0;
		this.frameHeight = 0;
		this.offsetX = 0;
		this.offsetY = 0;
	}

	private void resetOffset()
	{
		this.offsetX = 0;
		this.offsetY = 0;
	}
	
	private void _touchStart( float x, float y )
	{
		// Stops a parent scroller from taking over the gesture mid-stroke; _touchUp lifts the
		// block.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		this.path.reset();
		this.path.moveTo( x, y );
		this.lastX = x;
		this.lastY = y;
	}
	
	private void _touchMove( float x, float y )
	{
		float dx = Math.abs(x - this.lastX);
		float dy = Math.abs(y - this.lastY);
		// Points closer than 4 pixels on both axes are skipped and do not update the last point,
		// so small jitter collapses. Example: last point (10,10) and new point (14,10) give
		// quadTo(10,10,12,10), while a new point (12,11) is dropped.
		if( dx >= 4 || dy >= 4 )
		{
			// The previous point is the control and the midpoint is the end, so consecutive
			// segments join smoothly.
			this.path.quadTo( this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2 );
			this.lastX = x;
			this.lastY = y;
		}
	}
	
	private void _touchUp()
	{
		this.path.lineTo( this.lastX, this.lastY );
		// The stroke becomes permanent here by drawing into the bitmap; the live path is then
		// emptied so onDraw does not paint it twice.
		this.canvas.drawPath( this.path, this.penPaint );
		this.path.reset();
		this.getParent().requestDisallowInterceptTouchEvent(false);
	}
	
	void initBitmap( int width, int height )
	{
		// Only the first call takes effect; later sizes come through onSizeChanged.
		if( this.bitmap != null )
			return;

		this.bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		this.canvas = new Canvas( this.bitmap );
		this.clear();

		this.width = width;
		this.height = height;
	}

	void applyPenSettings()
	{
		this.penPaint.setColor( this.backupPaint.getColor() );
		this.penPaint.setStrokeWidth( this.backupPaint.getStrokeWidth() );
		this.penPaint.setStyle( this.backupPaint.getStyle() );
		this.penPaint.setPathEffect( this.backupPaint.getPathEffect() );
	}
	
	public void clear()
	{
		// Clearing means erasing to the signature's background colour, and it relies on bitmap
		// already existing.
		this.bitmap.eraseColor( CUtil.ParseColor( this.signature.m_backgroundColor, this.signature.m_myForm.subProjectPrefix ) );
		this.invalidate();
		this.dirty = false;
	}
	
	void savePenSettings()
	{
		this.backupPaint.setColor( this.penPaint.getColor() );
		this.backupPaint.setStrokeWidth( this.penPaint.getStrokeWidth() );
		this.backupPaint.setStyle( this.penPaint.getStyle() );
		this.backupPaint.setPathEffect( this.penPaint.getPathEffect() );
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		try
		{
			canvas.drawBitmap( this.bitmap, this.offsetX, this.offsetY, this.bitmapPaint );
			canvas.drawPath( this.path, this.penPaint );

			if( this.signature.borderType == CKControl.BorderType.STANDARD )
			{
				canvas.drawRect( 1, 1, this.getWidth() - 1, this.getHeight() - 1, this.borderPaint );
			}

			this.resetOffset();

			canvas.restore();
		}
		catch( Exception e )
		{
		}
		catch( Error e )
		{
		}
	}

	@Override
	protected void onSizeChanged( int width, int height, int oldw, int oldh )
	{
		super.onSizeChanged( width, height, oldw, oldh );

		// Keep the existing image if the size did not change.
		if( this.bitmap != null && this.bitmap.getWidth() == width && this.bitmap.getHeight() == height )
			return;

		// A zero or negative size leaves the current bitmap as it is.
		if( width <= 0 || height <= 0 )
			return;

		// Backup the old bitmap.
		Bitmap oldBitmap = this.bitmap;

		// Create the new bitmap.
		this.bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		this.canvas = new Canvas( this.bitmap );
		this.clear();

		this.width = width;
		this.height = height;

		// The old image is stretched to fill the new size, so a drawn signature scales rather than
		// being cropped.
		if( oldBitmap != null )
		{
			// Draw the old bitmap into the new bitmap.
			this.canvas.drawBitmap( oldBitmap, new Rect( 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight() ),
					new Rect( 0, 0, width, height ), null );
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
	    switch( event.getAction() )
	    {
	        case MotionEvent.ACTION_DOWN:
				// These event calls run before the enabled check, so a disabled pad still raises
				// them.
				if( this.signature.x10Event )
				{
					CEventRunner eventRunner = new CEventRunner( new Handler(), this.signature.m_myForm );
					eventRunner.RunEvent( this.signature.m_myForm.m_pageNumber, this.signature.m_controlBDKey, "X10" );
				}
	            break;
	        case MotionEvent.ACTION_MOVE:
				if( this.signature.x11Event )
				{
					// Move events arrive many times per stroke, so X11 is skipped while a form
					// event is still running.
					if( !this.signature.m_myForm.eventRunning )
					{
						CEventRunner eventRunner = new CEventRunner( new Handler(), this.signature.m_myForm );
						eventRunner.RunEvent( this.signature.m_myForm.m_pageNumber, this.signature.m_controlBDKey, "X11" );
					}
				}
	        	break;
	        case MotionEvent.ACTION_UP:
				if( this.signature.x12Event )
				{
					CEventRunner eventRunner = new CEventRunner( new Handler(), this.signature.m_myForm );
					eventRunner.RunEvent( this.signature.m_myForm.m_pageNumber, this.signature.m_controlBDKey, "X12" );
				}
	            break;
	    }

		// A disabled pad still consumes the touch, so the touch is neither drawn nor passed on.
		if( !this.signature.m_enabled )
			return true;
		
		float x = event.getX();
		float y = event.getY();
	    
	    switch( event.getAction() )
	    {
	        case MotionEvent.ACTION_DOWN:
	            this._touchStart( x, y );
	            invalidate();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            this._touchMove( x, y );
	            invalidate();
	            break;
	        case MotionEvent.ACTION_UP:
	            this._touchUp();
	    		this.dirty = true;
	            invalidate();
	            break;
	        // A cancelled gesture is committed like a lift, keeping whatever was drawn so far.
	        case MotionEvent.ACTION_CANCEL:
	            this._touchUp();
	    		this.dirty = true;
	            invalidate();
	            break;
	    }
	    return true;
	}
}
