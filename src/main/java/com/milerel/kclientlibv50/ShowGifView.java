package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.view.View;

import java.io.InputStream;

/** Android: custom view to display GIF images */
public class ShowGifView extends View
{

private InputStream inputStream;
private Movie movie;
private long startTime = 0;
private int resourceId;
private Context context = null;

public ShowGifView(Context context)
{
	super(context);
	setFocusable(true);
	this.context = context;
	// Software layer, because Movie drawing does not render on a hardware-accelerated canvas.
	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
}

/**
 * setGifImageDrawableId must be called first. The raw resource stream is kept open for the life of
 * the view.
 */
public void drawGif()
{
    inputStream = context.getResources().openRawResource(resourceId);
    movie = Movie.decodeStream(inputStream);
    invalidate();
}

protected void onDraw(Canvas canvas)
{
    long now = System.currentTimeMillis();
    
    // Animation time is measured from the first frame drawn.
    if (startTime == 0)
    {
    	startTime = now;
    }
    
    if (movie != null)
    {
    	int duration = movie.duration();
    	
    	if (duration == 0)
    	{
    		// A duration of zero would make the modulo below divide by zero, so one second is used
    		// instead.
    		duration = 1000;
    	}
    
    	// Loops the animation. For example 2500 ms elapsed with a 1000 ms GIF shows the frame at
    	// 500 ms.
    	int relTime = (int) ((now - startTime) % duration);
    	movie.setTime(relTime);
    
    	// Center the movie, scaled to fit the view
    	int l=0, t=0;
    	int  viewWidth = getWidth(), viewHeight = getHeight(), movieWidth = movie.width(), movieHeight = movie.height();
		float scaleW = viewWidth / ((float) movieWidth);
		float scaleH = viewHeight / ((float) movieHeight);
		
    	if (scaleW < scaleH)
    	{
    		// The smaller scale decides the centring offset and the size the movie is drawn at.
    		// For example a 100x100 view and a 50x25 movie give t = (100-50)/2 = 25.
    		t = (viewHeight - (int)(movieHeight * scaleW)) / 2;
    	}
    	
    	else
    	{
    		l = (viewWidth - (int)(movieWidth * scaleH)) / 2;
    	}
    	
    	float scale = Math.min(scaleW, scaleH);
    	canvas.save();
    	canvas.scale(scale, scale);
    	movie.draw(canvas, l / scale, t / scale);
    	canvas.restore();
    	// Requests the next frame straight away, so the view redraws continuously while a movie is
    	// loaded.
    	invalidate();
    }
}

public int getGifImageDrawableId()
{
	return resourceId;
}

public void setGifImageDrawableId(int value)
{
	resourceId = value;
}

}
