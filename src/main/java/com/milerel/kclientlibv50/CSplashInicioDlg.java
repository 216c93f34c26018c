/*
 * Shows a splash screen built from project parameters, then closes itself. onCreate reads the
 * image path, duration, text and font and colour settings through CUtil.GetProjectParam, and
 * decodes the image. It scales the image to fit the screen in terminal units and lays the text
 * over the same box in an AbsoluteLayout. A Handler then finishes the activity after the
 * configured duration. If the image cannot be decoded, the activity closes at once.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class CSplashInicioDlg extends Activity {
	final Handler handler = new Handler ();
	
	/**
	 * Converts a pixel size to terminal units by project unit mode. In mode 3 it scales by the
	 * smaller of the X and Y auto ratios, keeping the aspect ratio. Mode 2 returns x unchanged.
	 * Any other mode multiplies by m_deviceScale and rounds by adding 0.5 before truncating, for
	 * example 100 at scale 1.5 gives 150.
	 */
	public int PixelToTerminalUnit (int x) {
		if (CDadosCarregados.m_projectTerminalUnit == 3) {
			if (CDadosCarregados.m_autoXRatio[0] < CDadosCarregados.m_autoYRatio[0]) return (int) ((double) x * CDadosCarregados.m_autoXRatio[0]);
			else return (int) ((double) x * CDadosCarregados.m_autoYRatio[0]);
		}
		else if (CDadosCarregados.m_projectTerminalUnit == 2) return x;
		else return (int) ((float) x * CDadosCarregados.m_deviceScale + 0.5f);
	}

	
	/**
	 * Applies face, size and attribute code to a TextView. The bold and italic bits go to
	 * setTypeface, and underline is set or cleared through the paint flags, so a reused view does
	 * not keep a stale underline.
	 */
	void applyTextStyle (TextView st, String szFace, int requiredFontHeight, int fontAttributes) {
    	int style = 0;

    	// Attribute codes 1, 4, 5 and 6 are bold; 3, 4, 6 and 7 italic; 2, 5, 6 and 7 underlined
    	if ((fontAttributes == 1) || (fontAttributes == 5)
         || (fontAttributes == 4) || (fontAttributes == 6))
    		style |= Typeface.BOLD;
        if ((fontAttributes == 3) || (fontAttributes == 7)
         || (fontAttributes == 4) || (fontAttributes == 6))
            style |= Typeface.ITALIC;
        
        st.setTypeface (CUtil.GetTypeface (szFace, fontAttributes, ""), style);
        // Font size mode -1 first converts the height with FontCSizeToWindowsSize at 96 before
        // scaling. Mode -36 multiplies by m_autoFontRatioV36 without PixelToTerminalUnit. Mode -2
        // and every other value scale the height directly. All of them use m_autoFontRatioUnit as
        // the unit.
        if (CDadosCarregados.m_terminalFontSizeRatio == -1)
            st.setTextSize (CDadosCarregados.m_autoFontRatioUnit, PixelToTerminalUnit (CUtil.FontCSizeToWindowsSize (requiredFontHeight, 96)));
        else if (CDadosCarregados.m_terminalFontSizeRatio == -2)
            st.setTextSize (CDadosCarregados.m_autoFontRatioUnit, PixelToTerminalUnit (requiredFontHeight)); 
        else if (CDadosCarregados.m_terminalFontSizeRatio == -36)
            st.setTextSize (CDadosCarregados.m_autoFontRatioUnit, (int) ((double) requiredFontHeight * CDadosCarregados.m_autoFontRatioV36));
        else
            st.setTextSize (CDadosCarregados.m_autoFontRatioUnit, PixelToTerminalUnit (requiredFontHeight));

        // Underline
        if ((fontAttributes == 2) || (fontAttributes == 5) || 
        	     (fontAttributes == 7) || (fontAttributes == 6))
        		st.setPaintFlags (st.getPaintFlags () | Paint.UNDERLINE_TEXT_FLAG);
        	else
        		st.setPaintFlags (st.getPaintFlags () & ~Paint.UNDERLINE_TEXT_FLAG);
    }
	
	/**
	 * Builds the splash layout in code; nothing is inflated from a layout resource.
	 */
	@SuppressWarnings({ "deprecation", "deprecation", "deprecation", "deprecation" })
	@Override
    public void onCreate (Bundle savedInstanceState) {
		String szImgName, szText, szFont, szColor;
		int duration, fontSize, fontAttributes, iColor, valign, halign;
		String szTranspColor;
		Bitmap bm;
		ImageView imgView;
		CDataBaseRecordset rsIni;
		double ratio = 1.0;
		
		super.onCreate (savedInstanceState);
		
		// Dynamic Image
		imgView = new ImageView (this);
		imgView.setBackgroundColor (Color.TRANSPARENT);
		
		// Read the splash settings
		rsIni = new CDataBaseRecordset (CDadosCarregados.m_dbcProject);
		// The splash text may contain expressions, which this parser evaluates before display.
		CExpressionParser expressionParser = new CExpressionParser (null, handler);
		szImgName = CUtil.GetProjectParam (rsIni, "PRJ_SPLASH", null);
		szImgName = KResourceManager.resolvePath (szImgName, "");
		duration = CUtil.StringToInt (CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_DUR", null));
		CUtil.StringToInt (CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_TRANS_MODE", null));
		szTranspColor = CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_TRANS_COLOR", null);
		CUtil.ParseColor (szTranspColor, "");
		
		// Now for the text and its properties
		szText = CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_TEXT", null);
		szText = expressionParser.evalString (szText, null, 1, 1, null, true, false, "", null, 0, null, 0);
		szFont = CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_FNAME", null);
		fontSize = CUtil.StringToInt (CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_FSIZE", null));
		fontAttributes = CUtil.StringToInt (CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_FPROPERTIES", null));
		szColor = CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_FCOLOR", null);
		iColor = CUtil.ParseColor (szColor, "");
		// szColor is reused here for the text background colour, which is applied further down.
		szColor = CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_TEXT_BCOLOR", null);
		valign = CUtil.StringToInt (CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_VALIGN", null));
		halign = CUtil.StringToInt (CUtil.GetProjectParam (rsIni, "PRJ_SPLASH_HALIGN", null));
		
		// Image
		bm = BitmapFactory.decodeFile (szImgName);  
		// A missing or undecodable image ends the splash immediately, and
		// overridePendingTransition(0, 0) suppresses the closing animation.
		if (bm == null) {
			finish ();
			overridePendingTransition (0, 0);
			return;
		}
		else {
			imgView.setImageBitmap (bm);
		}
		
		rsIni.FreeMemory ();
		
		// Resize image if larger than screen  
		int w = PixelToTerminalUnit (bm.getWidth ());
		int h = PixelToTerminalUnit (bm.getHeight ());
		// Each ratio shrinks only when that side exceeds the screen, and the smaller one is used
		// for both sides. For example, 1600x900 units on an 800x1280 screen gives 0.5 and 1.0, so
		// the image becomes 800x450.
		double w_ratio = w > CDadosCarregados.m_screenWidth ? (double) CDadosCarregados.m_screenWidth / (double) w : 1;
		double h_ratio = h > CDadosCarregados.m_screenHeight ? (double) CDadosCarregados.m_screenHeight / (double) h : 1;
		ratio = Math.min (w_ratio, h_ratio);
		if (ratio != 1.0) {
			w = (int) ((double) w * ratio);
			h = (int) ((double) h * ratio);
		}
		
		// Construction on the fly
		AbsoluteLayout abs = new AbsoluteLayout (this);
		abs.setBackgroundColor (Color.TRANSPARENT);
		// The image is placed at the top-left corner with the scaled size.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams (w, h, 0, 0);
		abs.addView (imgView, lp);
		
		TextView tv = new TextView (this);
		tv.setText (szText);
		applyTextStyle (tv, szFont, fontSize, fontAttributes);
		tv.setTextColor (iColor);
		// A negative background value makes the text background transparent.
		if (CUtil.StringToInt (szColor) < 0) tv.setBackgroundColor (Color.TRANSPARENT);
		else tv.setBackgroundColor (CUtil.ParseColor (szColor, ""));
		
		// Alignment
		int align = 0;
		// Vertical 1 is top and 3 is bottom; horizontal 1 is left and 3 is right. Any other value
		// centres on that axis.
		if (valign == 1) align = Gravity.TOP;
		else if (valign == 3) align = Gravity.BOTTOM;
		else align = Gravity.CENTER_VERTICAL;
		if (halign == 1) align |= Gravity.LEFT;
		else if (halign == 3) align |= Gravity.RIGHT;
		else align |= Gravity.CENTER_HORIZONTAL;
		tv.setGravity (align);
		
		// The text view gets the same box as the image, so its gravity places the text relative to
		// the image area.
		lp = new AbsoluteLayout.LayoutParams (w, h, 0, 0);
		abs.addView (tv, lp);
		
		// Start splash UI
    	setContentView (abs);
    	
    	// Close after the splash duration
   	 	handler.postDelayed (new Runnable () {
    	    // Runs after duration milliseconds, taken from PRJ_SPLASH_DUR.
    	    public void run() {
    	    	finish ();
    			overridePendingTransition (0, 0);
    	    }
    	}, duration);
    }   
}
