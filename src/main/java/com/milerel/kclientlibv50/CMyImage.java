/*
 * Image control that shows a picture, with a caption TextView layered on top, inside an
 * absolute-layout container. Its geometry is kept per plane, in two slots chosen by
 * m_myForm.currentIndex. Property setters update stored fields and, while views exist, the Android
 * views too; setters that change size, border, colour or source end in refreshImage, which reloads
 * the picture along a path chosen by stretchType and displayMode. CreateGraphicObject builds or
 * adopts the view tree, replays all stored properties onto it and attaches listeners that hand
 * events to CEventRunner, while DestroyGraphicObject detaches them and drops the views.
 * SetStrechType, setPlaneRects and ActivateEvents must run before CreateGraphicObject, which reads
 * their results once.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;

public class CMyImage extends CKControl
{
    /**
     * Returns a power-of-two sample size for BitmapFactory from the bounds already stored in
     * options. With myCrop true it shrinks only while both halved dimensions stay above the
     * request, so the decoded bitmap still covers the whole box. With myCrop false it keeps
     * shrinking while either dimension is above the request, so the result moves towards fitting
     * inside the box.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options , int reqWidth , int reqHeight , boolean myCrop)
    {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        // 1 means full resolution, and it is also the result whenever the image is no larger than
        // the request.
        int inSampleSize = 1;

        // Example: a 4000x3000 image for a 500x400 request has halves 2000 and 1500. At sample 1,
        // 1500>400 and 2000>500 give 2; at 2, 750 and 1000 give 4; at 4, 375 is not above 400, so
        // 4 is returned and the decode is 1000x750, still at least 500x400.
        if (myCrop) {
            if (height > reqHeight && width > reqWidth) {

                final int heightRatio = height / 2;
                final int widthRatio = width / 2;

                // Double the sample size while both halved dimensions still exceed the requested size.
                while ((heightRatio / inSampleSize) > reqHeight
                        && (widthRatio / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        else {
            // Example: a 4000x1000 image for 500x500 has halves 2000 and 500. The width keeps the
            // loop going at samples 1 and 2, and at 4 neither 125 nor 500 exceeds the request, so
            // 4 is returned and the decode is 1000x250. The crop branch would return 1 for this
            // image, because the halved height 500 is not above 500.
            if (height > reqHeight || width > reqWidth) {

                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Double the sample size while either halved dimension still exceeds the requested size.
                while ((halfHeight / inSampleSize) > reqHeight
                        || (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes the file in two passes. The bounds-only pass fills outWidth and outHeight without
     * allocating pixels, and the second pass decodes with the computed sample size. The same
     * Options object carries the bounds into calculateInSampleSize. Returns null when
     * BitmapFactory cannot decode the file.
     */
    public static Bitmap decodeSampledBitmapFromResource(String pathName , int reqWidth , int reqHeight, boolean myCrop)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, myCrop);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Directory prefix used by SetValue and setBackgroundValue when resolving names; while it is
     * empty, bare names are resolved against CDadosCarregados.m_projectPath.
     */
    String baseDir = "";
    /**
     * Image and caption rectangles inside the control, two entries each, indexed by
     * m_myForm.currentIndex. Values pass through PixelToTerminalUnit before reaching layout
     * params, with 1 used for horizontal quantities and 2 for vertical ones.
     */
    int[] imageH;
    int[] imageW;
    int[] imageX;
    int[] imageY;
    /**
     * Flags read by SetTextFormat and updateTextLines: value 1 turns on wrapping and line-count
     * sizing, and value 2 adds an end ellipsis.
     */
    int textFormat = 0;
    /**
     * 2 attaches the press-feedback touch listeners; 3 sends refreshImage down the synchronous
     * path and adds backgroundPath as the pressed-state image.
     */
    int displayMode;
    /**
     * Chooses how refreshImage places the picture: 2 fills the box, 3 fits inside keeping
     * proportions, 4 centres at natural size, 5 uses a zoomable TouchImageView, and any other
     * value draws at natural size from the top-left corner. buildChildViews also uses it to choose
     * the image view class.
     */
    int stretchType;
    /**
     * Resolved source path or URL. After a remote download, refreshImage replaces it with the
     * local file returned by CUtil.GetURLFile, so later refreshes skip the download.
     */
    String valuePath = "";
    String backgroundPath = "";
    /**
     * Raw value given to setBackgroundValue, kept so CreateGraphicObject can resolve it again;
     * backgroundPath holds the resolved form.
     */
    String backgroundValue = "";
    /**
     * Control size captured at ACTION_DOWN and used by the touch listeners to test whether a
     * moving finger is still inside; pressed tracks whether the dimmed state is showing.
     */
    float touchWidth = 0.0f;
    float touchHeight = 0.0f;
    boolean pressed = false;
    int[] textH;
    int[] textW;
    int[] textX;
    int[] textY;
    /**
     * Set by setPlaneRects. When true, SetBorder keeps the supplied image and text rectangles
     * instead of deriving them from the border offsets.
     */
    boolean customRects;
    /**
     * Both default to true, but ActivateEvents clears them before turning on only the listed
     * events.
     */
    boolean clickEnabled = true;
    boolean longClickEnabled = true;
    /**
     * Outer container holding the image view at child 0 and the caption at child 1. It is null
     * whenever no views exist, and most setters test it to decide whether to touch the UI.
     */
    public MyAbsoluteLayout MyImage = null;
    View imageView = null;
    TextView textView = null;

    /**
     * Allocates two-slot arrays so both planes have geometry, all zero, before setPlaneRects fills
     * them.
     */
    public CMyImage()
    {
        imageX = new int[2];
        imageY = new int[2];
        imageW = new int[2];
        imageH = new int[2];
        textX = new int[2];
        textY = new int[2];
        textW = new int[2];
        textH = new int[2];
        m_controlType = 11;
        m_plano = 0;
        myWindowRect = new CRect[2];
        myWindowRect[0] = new CRect();
        myWindowRect[1] = new CRect();
        m_controlName = "";
    }

    /**
     * Tokens are split on CDadosCarregados.SEP_ACTION_PARAM and compared case-insensitively. "X1"
     * enables the click listeners, "X18" enables the long-click listeners, and any other token is
     * ignored. An empty list leaves both disabled. Only CreateGraphicObject reads these flags, so
     * a call made afterwards does not change listeners already attached.
     */
    @Override public void ActivateEvents(String eventList)
    {
        clickEnabled = false;
        longClickEnabled = false;
        if (eventList.equals("")) return;
        CMyToken myToken = new CMyToken(eventList, CDadosCarregados.SEP_ACTION_PARAM);
        while (myToken.HasTokens()) {
            String currTok = myToken.GetNextToken();
            if (currTok.equalsIgnoreCase("X1")) // Click
            {
                clickEnabled = true;
                continue;
            }
            if (currTok.equalsIgnoreCase("X18")) // Long Click
            {
                longClickEnabled = true;
                continue;
            }
        }
    }

    /**
     * Builds a new view tree when view2 is null. Otherwise it adopts view2 as an existing
     * container whose child 0 is the image view and child 1 the caption, the order buildChildViews
     * uses. Earlier views are destroyed first so their listeners are detached. Always returns
     * true.
     */
    @Override public boolean CreateGraphicObject(AbsoluteLayout view , int num , Context context , View view2)
    {
        int viewID = num;
        Context aContext = context;
        View localView = view2;
        if (this.MyImage != null) {
            this.DestroyGraphicObject();
        }
        if (localView == null) {
            this.MyImage = new MyAbsoluteLayout(this.m_myForm, this.m_myForm.containerItems, aContext);
            this.buildChildViews();
        }
        else {
            this.MyImage = (MyAbsoluteLayout)localView;
            // The cast has to match the class buildChildViews created for the same stretchType; an
            // adopted view holding a different class raises ClassCastException.
            if (this.stretchType == 5) {
                this.imageView = (View)((TouchImageView)this.MyImage.getChildAt(0));
            }
            else {
                this.imageView = (View)((ImageView)this.MyImage.getChildAt(0));
            }
            this.textView = (TextView)this.MyImage.getChildAt(1);
        }
        // Every stored property is replayed onto the views, because setters called before creation
        // only updated fields.
        this.MyImage.setFocusable(true);
        this.SetVisible(this.m_visible);
        this.SetTextAlignment(this.m_textAlignment);
        this.SetTextFormat(this.textFormat);
        this.SetEnabled(this.m_enabled);
        this.SetTextColor(this.m_foregroundColor);
        this.UpdateFont();
        // MyImage is cleared during SetValue so the call only resolves valuePath and schedules no
        // refreshImage. The reload comes through setBackgroundValue on the next line, once MyImage
        // is restored.
        MyAbsoluteLayout myAbsoluteLayout = this.MyImage;
        this.MyImage = null;
        this.SetValue(this.pendingText);
        this.MyImage = myAbsoluteLayout;
        this.setBackgroundValue(this.backgroundValue);
        this.SetCaption(this.placeholderText);
        // SetBorder runs before SetBackgroundColor, so imageW and imageH hold the current plane's
        // values before that call's refreshImage sizes the bitmaps.
        this.SetBorder(this.borderType);
        this.SetBackgroundColor(this.m_backgroundColor);
        this.SetOpacity(this.m_opacity);
        if (localView == null) {
            // setId dereferences MyImage, so it is called only after the new container exists.
            this.setId(viewID);
            // LayoutParams take width, height, x and y in that order. Width comes from the rect's
            // height slot and height from its width slot, the slots SetWidth and SetHeight store
            // into.
            AbsoluteLayout.LayoutParams myParam = new AbsoluteLayout.LayoutParams(this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getHeight(), 1), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getWidth(), 2), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getTop(), 1), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getLeft(), 2));
            view.addView(this.GetTopLevelUIElement(), viewID, myParam);
        }
        else {
            // An adopted view already has parameters, so they are updated in place instead of
            // adding the view again.
            AbsoluteLayout.LayoutParams myParam = (AbsoluteLayout.LayoutParams)this.MyImage.getLayoutParams();
            myParam.x = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getTop(), 1);
            myParam.y = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getLeft(), 2);
            myParam.width = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getHeight(), 1);
            myParam.height = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getWidth(), 2);
            this.MyImage.setLayoutParams(myParam);
        }
        // The views are made non-clickable only when both event kinds are off and the container
        // has a parentTab.
        if (!this.clickEnabled) {
            if (!this.longClickEnabled) {
                if (this.m_myContainer.parentTab != null) {
                    this.MyImage.setClickable(false);
                    this.imageView.setClickable(false);
                    this.textView.setClickable(false);
                }
            }
        }
        // The container and the image view get the same handler, so a tap on either runs "X1". The
        // event runs only while the control is enabled and the form is not busy. Each tap builds a
        // new CEventRunner on a Handler for the current thread and passes the page number and
        // m_controlBDKey.
        if (this.clickEnabled) {
            this.MyImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (CMyImage.this.m_enabled) {
                        if (!CMyImage.this.m_myForm.busy) {
                            CEventRunner myRunner = new CEventRunner(new Handler(), CMyImage.this.m_myForm);
                            myRunner.RunEvent(CMyImage.this.m_myForm.m_pageNumber, CMyImage.this.m_controlBDKey, "X1");
                        }
                    }
                }
            });
            this.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (CMyImage.this.m_enabled) {
                        if (!CMyImage.this.m_myForm.busy) {
                            CEventRunner myRunner = new CEventRunner(new Handler(), CMyImage.this.m_myForm);
                            myRunner.RunEvent(CMyImage.this.m_myForm.m_pageNumber, CMyImage.this.m_controlBDKey, "X1");
                        }
                    }
                }
            });
        }
        // The long-click handlers always return true, which consumes the press so no click follows
        // it, even when the form is busy. If the container has a looper, PositionList runs first,
        // even when the control is disabled, and only then is "X18" run.
        if (this.longClickEnabled) {
            this.MyImage.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (CMyImage.this.m_myForm.busy) {
                        return true;
                    }
                    CMyContainerItems myContainer = CMyImage.this.m_myContainer;
                    if (myContainer.looper != null) {
                        myContainer.looper.PositionList(CMyImage.this.m_myContainer, false);
                    }
                    if (CMyImage.this.m_enabled) {
                        CEventRunner myRunner = new CEventRunner(new Handler(), CMyImage.this.m_myForm);
                        myRunner.RunEvent(CMyImage.this.m_myForm.m_pageNumber, CMyImage.this.m_controlBDKey, "X18");
                    }
                    return true;
                }
            });
            (this.imageView).setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (CMyImage.this.m_myForm.busy) {
                        return true;
                    }
                    CMyContainerItems myContainer = CMyImage.this.m_myContainer;
                    if (myContainer.looper != null) {
                        myContainer.looper.PositionList(CMyImage.this.m_myContainer, false);
                    }
                    if (CMyImage.this.m_enabled) {
                        CEventRunner myRunner = new CEventRunner(new Handler(), CMyImage.this.m_myForm);
                        myRunner.RunEvent(CMyImage.this.m_myForm.m_pageNumber, CMyImage.this.m_controlBDKey, "X18");
                    }
                    return true;
                }
            });
        }
        // Press feedback for displayMode 2. Action 0 (DOWN) dims the container and the border
        // shape to 0.8 alpha. Actions 1 (UP) and 3 (CANCEL) restore full alpha, and 2 (MOVE)
        // restores it once the finger leaves the control. The listener returns false, so click and
        // long-click handling still receive the events.
        if (this.displayMode == 2) {
            this.MyImage.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view , MotionEvent motionEvent) {
                    if (CMyImage.this.m_enabled) {
                        if (motionEvent.getActionMasked() == 0) {
                            // The size is read at DOWN from the current plane, so a plane change
                            // between gestures is picked up.
                            CMyImage.this.touchWidth = CMyImage.this.m_myForm.PixelToTerminalUnit(CMyImage.this.myWindowRect[CMyImage.this.m_myForm.currentIndex].getHeight(), 1);
                            CMyImage.this.touchHeight = CMyImage.this.m_myForm.PixelToTerminalUnit(CMyImage.this.myWindowRect[CMyImage.this.m_myForm.currentIndex].getWidth(), 2);
                            CMyImage.this.pressed = true;
                            CMyImage.this.MyImage.setAlpha(0.8f);
                            View clientArea = (CMyImage.this.m_borderShape != null) ? CMyImage.this.m_borderShape.GetTopLevelUIElement() : null;
                            if (clientArea != null) {
                                clientArea.setAlpha(0.8f);
                            }
                        }
                        else if (CMyImage.this.pressed) {
                            if (motionEvent.getActionMasked() == 1) {
                                CMyImage.this.pressed = false;
                                CMyImage.this.MyImage.setAlpha(1.0f);
                                View clientArea = (CMyImage.this.m_borderShape != null) ? CMyImage.this.m_borderShape.GetTopLevelUIElement() : null;
                                if (clientArea != null) {
                                    clientArea.setAlpha(1.0f);
                                }
                            }
                            else if (motionEvent.getActionMasked() == 2) {
                                boolean anInside = false;
                                // Coordinates are relative to the container. Inside means 0 to
                                // touchWidth horizontally and 0 to touchHeight vertically, edges
                                // included.
                                if (!(motionEvent.getX() < 0.0f) && !(motionEvent.getY() < 0.0f)) {
                                    if (!(motionEvent.getX() > CMyImage.this.touchWidth) && !(motionEvent.getY() > CMyImage.this.touchHeight)) {
                                        anInside = true;
                                    }
                                }
                                if (!anInside) {
                                    CMyImage.this.pressed = false;
                                    CMyImage.this.MyImage.setAlpha(1.0f);
                                    View clientArea = (CMyImage.this.m_borderShape != null) ? CMyImage.this.m_borderShape.GetTopLevelUIElement() : null;
                                    if (clientArea != null) {
                                        clientArea.setAlpha(1.0f);
                                    }
                                }
                            }
                            else if (motionEvent.getActionMasked() == 3) {
                                CMyImage.this.pressed = false;
                                CMyImage.this.MyImage.setAlpha(1.0f);
                                View clientArea = (CMyImage.this.m_borderShape != null) ? CMyImage.this.m_borderShape.GetTopLevelUIElement() : null;
                                if (clientArea != null) {
                                    clientArea.setAlpha(1.0f);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            this.imageView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view , MotionEvent motionEvent) {
                    if (CMyImage.this.m_enabled) {
                        if (motionEvent.getActionMasked() == 0) {
                            CMyImage.this.touchWidth = CMyImage.this.m_myForm.PixelToTerminalUnit(CMyImage.this.myWindowRect[CMyImage.this.m_myForm.currentIndex].getHeight(), 1);
                            CMyImage.this.touchHeight = CMyImage.this.m_myForm.PixelToTerminalUnit(CMyImage.this.myWindowRect[CMyImage.this.m_myForm.currentIndex].getWidth(), 2);
                            CMyImage.this.pressed = true;
                            if (CMyImage.this.MyImage != null) {
                                CMyImage.this.MyImage.setAlpha(0.8f);
                            }
                            View clientArea = (CMyImage.this.m_borderShape != null) ? CMyImage.this.m_borderShape.GetTopLevelUIElement() : null;
                            if (clientArea != null) {
                                clientArea.setAlpha(0.8f);
                            }
                        }
                        else if (CMyImage.this.pressed) {
                            if (motionEvent.getActionMasked() == 1) {
                                CMyImage.this.pressed = false;
                                if (CMyImage.this.MyImage != null) {
                                    CMyImage.this.MyImage.setAlpha(1.0f);
                                }
                                View clientArea = (CMyImage.this.m_borderShape != null) ? CMyImage.this.m_borderShape.GetTopLevelUIElement() : null;
                                if (clientArea != null) {
                                    clientArea.setAlpha(1.0f);
                                }
                            }
                            else if (motionEvent.getActionMasked() == 2) {
                                boolean anInside = false;
                                // Image view coordinates start at its offset inside the container,
                                // so the container bounds are shifted by imageX and imageY.
                                // Example: with the offset converting to 4 and touchWidth 100, x
                                // from -4 to 96 counts as inside.
                                if (!(motionEvent.getX() < -CMyImage.this.m_myForm.PixelToTerminalUnit(CMyImage.this.imageX[CMyImage.this.m_myForm.currentIndex], 1))) {
                                    if (!(motionEvent.getY() < -CMyImage.this.m_myForm.PixelToTerminalUnit(CMyImage.this.imageY[CMyImage.this.m_myForm.currentIndex], 2))) {
                                        if (!(motionEvent.getX() > CMyImage.this.touchWidth - CMyImage.this.m_myForm.PixelToTerminalUnit(CMyImage.this.imageX[CMyImage.this.m_myForm.currentIndex], 1))) {
                                            if (!(motionEvent.getY() > CMyImage.this.touchHeight - CMyImage.this.m_myForm.PixelToTerminalUnit(CMyImage.this.imageY[CMyImage.this.m_myForm.currentIndex], 2))) {
                                                anInside = true;
                                            }
                                        }
                                    }
                                }
                                if (!anInside) {
                                    CMyImage.this.pressed = false;
                                    if (CMyImage.this.MyImage != null) {
                                        CMyImage.this.MyImage.setAlpha(1.0f);
                                    }
                                    View clientArea = (CMyImage.this.m_borderShape != null) ? CMyImage.this.m_borderShape.GetTopLevelUIElement() : null;
                                    if (clientArea != null) {
                                        clientArea.setAlpha(1.0f);
                                    }
                                }
                            }
                            else if (motionEvent.getActionMasked() == 3) {
                                CMyImage.this.pressed = false;
                                if (CMyImage.this.MyImage != null) {
                                    CMyImage.this.MyImage.setAlpha(1.0f);
                                }
                                View clientArea = (CMyImage.this.m_borderShape != null) ? CMyImage.this.m_borderShape.GetTopLevelUIElement() : null;
                                if (clientArea != null) {
                                    clientArea.setAlpha(1.0f);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }
        return true;
    }

    /**
     * Removes only the listeners CreateGraphicObject attached under the current flags and cancels
     * any pending Picasso load into the image view. It then drops all view references, so setters
     * only update fields until CreateGraphicObject runs again. Always returns true.
     */
    @Override public boolean DestroyGraphicObject()
    {
        if (this.MyImage != null) {
            if (this.clickEnabled) {
                this.MyImage.setOnClickListener((View.OnClickListener)null);
            }
            if (this.longClickEnabled) {
                this.MyImage.setOnLongClickListener((View.OnLongClickListener)null);
            }
            if (this.displayMode == 2) {
                this.MyImage.setOnTouchListener((View.OnTouchListener)null);
            }
        }
        if (this.imageView != null) {
            // Cancelling keeps an asynchronous load started by the looper branch of refreshImage
            // from landing in the detached view.
            PicassoTrustAll.getInstance(this.m_myForm).cancelRequest((ImageView)this.imageView);
            if (this.clickEnabled) {
                this.imageView.setOnClickListener((View.OnClickListener)null);
            }
            if (this.longClickEnabled) {
                this.imageView.setOnLongClickListener((View.OnLongClickListener)null);
            }
            if (this.displayMode == 2) {
                this.imageView.setOnTouchListener((View.OnTouchListener)null);
            }
        }
        this.MyImage = null;
        this.imageView = null;
        this.textView = null;
        return true;
    }

    @Override public int GetCount()
    {
        return 0;
    }

    /**
     * Reads the caption from the TextView through CUtil.RunInUIThread, with the runnable writing
     * into the final StringP holder. Without views it returns the stored placeholderText.
     */
    @Override public String GetCaption()
    {
        final StringP text = new StringP("");
        if (this.textView != null) {
            CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                public void MyRun() {
                    text.m_str = CMyImage.this.textView.getText().toString();
                }
            });
        }
        else {
            text.m_str = this.placeholderText;
        }
        return text.m_str;
    }

    /**
     * The height lives in the rect's width slot, the slot SetHeight writes; GetWidth likewise
     * reads the height slot.
     */
    @Override public int GetHeight()
    {
        return this.myWindowRect[this.m_myForm.currentIndex].getWidth();
    }

    @Override public View GetTopLevelUIElement()
    {
        return (View)this.MyImage;
    }

    @Override public String GetValue()
    {
        return this.valuePath;
    }

    @Override public int GetWidth()
    {
        return this.myWindowRect[this.m_myForm.currentIndex].getHeight();
    }

    /**
     * GetX reads the rect's Y slot and GetY its X slot.
     */
    @Override public int GetX()
    {
        return this.myWindowRect[this.m_myForm.currentIndex].getY();
    }

    @Override public int GetY()
    {
        return this.myWindowRect[this.m_myForm.currentIndex].getX();
    }

    /**
     * Reapplies everything that depends on the plane after m_myForm.currentIndex changes: the font
     * size for that plane, the container bounds, the inner rectangles through SetBorder and a
     * fresh decode sized to them. Without views only the inner rectangles are recomputed, because
     * refreshImage returns at once.
     */
    @Override public void HandleRotation()
    {
        if (this.MyImage != null) {
            this.UpdateFont();
            int plane = this.m_myForm.currentIndex;
            this.MyImage.setLayoutParams(new AbsoluteLayout.LayoutParams(this.m_myForm.PixelToTerminalUnit(this.myWindowRect[plane].getHeight(), 1), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[plane].getWidth(), 2), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[plane].getY(), 1), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[plane].getX(), 2)));
        }
        this.SetBorder(this.borderType);
        this.refreshImage();
    }

    /**
     * The image is rebuilt because the synchronous path of refreshImage paints this colour into
     * the bitmaps it composes, so the old colour would otherwise stay in them.
     */
    @Override public void SetBackgroundColor(String color)
    {
        this.m_backgroundColor = color;
        if (this.MyImage != null) {
            this.MyImage.setBackgroundColor(CUtil.ParseColor(color, this.m_myForm.subProjectPrefix));
        }
        this.refreshImage();
    }

    /**
     * Recomputes the image and caption rectangles for the current plane from the border offsets,
     * unless customRects holds supplied ones, then pushes both rectangles to the child views.
     * Widths and heights come from the rect's height and width slots and are clamped at zero.
     */
    @Override public void SetBorder(CKControl.BorderType borderType)
    {
        this.borderType = borderType;
        if (this.MyImage != null) {
            this.MyImage.drawBorder = (borderType == CKControl.BorderType.STANDARD);
        }
        if (!this.customRects) {
            IntP nLeft = new IntP(0);
            IntP nTop = new IntP(0);
            IntP nRight = new IntP(0);
            IntP nBottom = new IntP(0);
            this.CalcCustomBorderOffset(nLeft, nTop, nRight, nBottom);
            // Nonzero offsets get extra padding before conversion: two units on the left and one
            // on each other side. Example, if both conversions were one-to-one: offsets of 3 left
            // and 2 right become 5 and 3, leaving a 200-wide control with an image 192 wide
            // starting at x 5.
            if (nLeft.value > 0) {
                nLeft.value += 2;
            }
            if (nTop.value > 0) {
                nTop.value += 1;
            }
            if (nRight.value > 0) {
                nRight.value += 1;
            }
            if (nBottom.value > 0) {
                nBottom.value += 1;
            }
            // In this derived case the image and the caption share the same rectangle.
            this.imageX[this.m_myForm.currentIndex] = (this.textX[this.m_myForm.currentIndex] = this.m_myForm.TerminalUnitToPixel(nLeft.value, 1));
            this.imageY[this.m_myForm.currentIndex] = (this.textY[this.m_myForm.currentIndex] = this.m_myForm.TerminalUnitToPixel(nTop.value, 2));
            this.imageW[this.m_myForm.currentIndex] = (this.textW[this.m_myForm.currentIndex] = Math.max(0, this.myWindowRect[this.m_myForm.currentIndex].getHeight() - this.imageX[this.m_myForm.currentIndex] - this.m_myForm.TerminalUnitToPixel(nRight.value, 1)));
            this.imageH[this.m_myForm.currentIndex] = (this.textH[this.m_myForm.currentIndex] = Math.max(0, this.myWindowRect[this.m_myForm.currentIndex].getWidth() - this.imageY[this.m_myForm.currentIndex] - this.m_myForm.TerminalUnitToPixel(nBottom.value, 2)));
        }
        if (this.imageView != null) {
            AbsoluteLayout.LayoutParams myParam = (AbsoluteLayout.LayoutParams)this.imageView.getLayoutParams();
            myParam.x = this.m_myForm.PixelToTerminalUnit(this.imageX[this.m_myForm.currentIndex], 1);
            myParam.y = this.m_myForm.PixelToTerminalUnit(this.imageY[this.m_myForm.currentIndex], 2);
            myParam.width = this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1);
            myParam.height = this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2);
            // With a standard border, the child is kept at least one unit in from every edge while
            // the container's drawBorder is on. Example: in a container 100 wide, a child at x 0
            // that is 100 wide becomes x 1 and width 98.
            if (this.borderType == CKControl.BorderType.STANDARD) {
                if (myParam.x == 0) {
                    ++myParam.x;
                }
                if (myParam.y == 0) {
                    ++myParam.y;
                }
                if (myParam.x + myParam.width >= this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getHeight(), 1)) {
                    myParam.width = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getHeight(), 1) - myParam.x - 1;
                }
                if (myParam.y + myParam.height >= this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getWidth(), 2)) {
                    myParam.height = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getWidth(), 2) - myParam.y - 1;
                }
            }
            this.imageView.setLayoutParams(myParam);
        }
        // The caption gets the same inset rule as the image.
        if (this.textView != null) {
            AbsoluteLayout.LayoutParams myParam = (AbsoluteLayout.LayoutParams)this.textView.getLayoutParams();
            myParam.x = this.m_myForm.PixelToTerminalUnit(this.textX[this.m_myForm.currentIndex], 1);
            myParam.y = this.m_myForm.PixelToTerminalUnit(this.textY[this.m_myForm.currentIndex], 2);
            myParam.width = this.m_myForm.PixelToTerminalUnit(this.textW[this.m_myForm.currentIndex], 1);
            myParam.height = this.m_myForm.PixelToTerminalUnit(this.textH[this.m_myForm.currentIndex], 2);
            if (this.borderType == CKControl.BorderType.STANDARD) {
                if (myParam.x == 0) {
                    ++myParam.x;
                }
                if (myParam.y == 0) {
                    ++myParam.y;
                }
                if (myParam.x + myParam.width >= this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getHeight(), 1)) {
                    myParam.width = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getHeight(), 1) - myParam.x - 1;
                }
                if (myParam.y + myParam.height >= this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getWidth(), 2)) {
                    myParam.height = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getWidth(), 2) - myParam.y - 1;
                }
            }
            this.textView.setLayoutParams(myParam);
        }
    }

    /**
     * Stores the caption in placeholderText so it survives recreation. The TextView is updated on
     * the UI thread, and setText is skipped when the text already matches.
     */
    @Override public void SetCaption(final String caption)
    {
        this.placeholderText = caption;
        if (this.textView != null) {
            CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                public void MyRun() {
                    CharSequence current = CMyImage.this.textView.getText();
                    if (current != null && !caption.equals(current)) {
                        CMyImage.this.textView.setText(caption);
                    }
                }
            });
        }
    }

    /**
     * Only stores the flag. The listeners read m_enabled when an event arrives, so no view state
     * changes here.
     */
    @Override public void SetEnabled(boolean isEnabled)
    {
        this.m_enabled = isEnabled;
    }

    @Override public void SetFocus()
    {
    }

    /**
     * In plane 1 under rotation mode 2, the value is scaled with scaleVertical, the same
     * derivation setPlaneRects uses for that plane. The height goes into the rect's width slot,
     * and the inner heights are first set to the full value. SetBorder then recomputes them unless
     * customRects is set, and the line count and image are refreshed for the new size.
     */
    @Override public void SetHeight(int num)
    {
        int plane = this.m_myForm.currentIndex;
        if (plane == 1) {
            if (CDadosCarregados.m_rotationMode == 2) {
                num = this.m_myForm.scaleVertical(num);
            }
        }
        this.myWindowRect[this.m_myForm.currentIndex].setWidth(num);
        if (this.MyImage != null) {
            AbsoluteLayout.LayoutParams myParam = (AbsoluteLayout.LayoutParams)this.MyImage.getLayoutParams();
            myParam.height = this.m_myForm.PixelToTerminalUnit(num, 2);
            this.MyImage.setLayoutParams(myParam);
        }
        this.textH[this.m_myForm.currentIndex] = (this.imageH[this.m_myForm.currentIndex] = num);
        // updateTextLines reads GetHeight, so it has to follow the store into the rect.
        this.updateTextLines();
        this.SetBorder(this.borderType);
        this.refreshImage();
    }

    /**
     * Maps each alignment to Android Gravity flags, a vertical part plus a horizontal part. For
     * example, 19 is CENTER_VERTICAL (16) plus LEFT (3) and 85 is BOTTOM (80) plus RIGHT (5). Any
     * other alignment leaves the current gravity as it is, and without a TextView only the field
     * is stored.
     */
    @Override public void SetTextAlignment(CKControl.TextAlign myTextAlign)
    {
        this.m_textAlignment = myTextAlign;
        if (this.textView == null) {
            return;
        }
        if (myTextAlign == CKControl.TextAlign.CENTER_LEFT) {
            this.textView.setGravity(19);
        }
        else if (myTextAlign == CKControl.TextAlign.CENTER) {
            this.textView.setGravity(17);
        }
        else if (myTextAlign == CKControl.TextAlign.CENTER_RIGHT) {
            this.textView.setGravity(21);
        }
        else if (myTextAlign == CKControl.TextAlign.TOP_LEFT) {
            this.textView.setGravity(51);
        }
        else if (myTextAlign == CKControl.TextAlign.TOP_CENTER) {
            this.textView.setGravity(49);
        }
        else if (myTextAlign == CKControl.TextAlign.TOP_RIGHT) {
            this.textView.setGravity(53);
        }
        else if (myTextAlign == CKControl.TextAlign.BOTTOM_LEFT) {
            this.textView.setGravity(83);
        }
        else if (myTextAlign == CKControl.TextAlign.BOTTOM_CENTER) {
            this.textView.setGravity(81);
        }
        else if (myTextAlign == CKControl.TextAlign.BOTTOM_RIGHT) {
            this.textView.setGravity(85);
        }
    }

    @Override public void SetTextColor(String newColor)
    {
        this.m_foregroundColor = newColor;
        if (this.textView != null) {
            this.textView.setTextColor(CUtil.ParseColor(this.m_foregroundColor, this.m_myForm.subProjectPrefix));
        }
    }

    /**
     * Value 1 turns wrapping on by disabling horizontal scrolling and lets updateTextLines size
     * the line count. Value 2 ellipsizes overflow at the end. Example: 3 gives wrapped text with
     * an ellipsis, and 0 gives unwrapped text without one.
     */
    public void SetTextFormat(int num)
    {
        this.textFormat = num;
        if (this.textView != null) {
            if ((this.textFormat & 0x1) == 0x1) {
                this.textView.setHorizontallyScrolling(false);
            }
            else {
                this.textView.setHorizontallyScrolling(true);
            }
            if ((this.textFormat & 0x2) == 0x2) {
                this.textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            else {
                this.textView.setEllipsize((TextUtils.TruncateAt)null);
            }
            this.updateTextLines();
        }
    }

    @Override public void SetValue(String value)
    {
        this.pendingText = value;
        if (value.indexOf("://") < 0 || CUtil.StringLeft(value, 7).equalsIgnoreCase("file://")) {
            value = CUtil.NormalizeDirSeparator(value);
        }
        if (value.equals("")) {
            this.valuePath = "";
        }
        else if (this.baseDir.equals("")) {
            if (value.indexOf("\\") >= 0 || value.indexOf("/") >= 0) {
                this.valuePath = value;
            }
            else {
                this.valuePath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + value);
            }
        }
        else if (CUtil.NormalizeDirSeparator(this.baseDir).endsWith("/")) {
            if (CUtil.NormalizeDirSeparator(value).startsWith("/")) {
                this.valuePath = this.baseDir + CUtil.StringMid(value, 1);
            }
            else {
                this.valuePath = this.baseDir + value;
            }
        }
        else if (CUtil.NormalizeDirSeparator(value).startsWith("/")) {
            this.valuePath = this.baseDir + value;
        }
        else {
            this.valuePath = CUtil.NormalizeDirSeparator(this.baseDir + "\\" + value);
        }
        if (this.MyImage != null) {
            CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                public void MyRun() {
                    CMyImage.this.refreshImage();
                }
            });
        }
    }

    /**
     * Mirrors SetHeight on the horizontal axis, scaling with scaleHorizontal and storing into the
     * rect's height slot. The line count is not recomputed because it depends only on height.
     */
    @Override public void SetWidth(int num)
    {
        int plane = this.m_myForm.currentIndex;
        if (plane == 1 && CDadosCarregados.m_rotationMode == 2) {
            num = this.m_myForm.scaleHorizontal(num);
        }
        this.myWindowRect[this.m_myForm.currentIndex].setHeight(num);
        if (this.MyImage != null) {
            AbsoluteLayout.LayoutParams myParam = (AbsoluteLayout.LayoutParams)this.MyImage.getLayoutParams();
            myParam.width = this.m_myForm.PixelToTerminalUnit(num, 1);
            this.MyImage.setLayoutParams(myParam);
        }
        this.textW[this.m_myForm.currentIndex] = (this.imageW[this.m_myForm.currentIndex] = num);
        this.SetBorder(this.borderType);
        this.refreshImage();
    }

    /**
     * Moves only the container; the child rectangles are relative to it, so no refresh is needed.
     * The value goes into the rect's top slot, which CreateGraphicObject reads back as x.
     */
    @Override public void SetX(int num)
    {
        int plane = this.m_myForm.currentIndex;
        if (plane == 1 && CDadosCarregados.m_rotationMode == 2) {
            num = this.m_myForm.scaleHorizontal(num);
        }
        this.myWindowRect[this.m_myForm.currentIndex].setTop(num);
        if (this.MyImage != null) {
            AbsoluteLayout.LayoutParams myParam = (AbsoluteLayout.LayoutParams)this.MyImage.getLayoutParams();
            myParam.x = this.m_myForm.PixelToTerminalUnit(num, 1);
            this.MyImage.setLayoutParams(myParam);
        }
    }

    /**
     * Counterpart of SetX, storing into the left slot that CreateGraphicObject reads back as y.
     */
    @Override public void SetY(int num)
    {
        int plane = this.m_myForm.currentIndex;
        if (plane == 1 && CDadosCarregados.m_rotationMode == 2) {
            num = this.m_myForm.scaleVertical(num);
        }
        this.myWindowRect[this.m_myForm.currentIndex].setLeft(num);
        if (this.MyImage != null) {
            AbsoluteLayout.LayoutParams myParam = (AbsoluteLayout.LayoutParams)this.MyImage.getLayoutParams();
            myParam.y = this.m_myForm.PixelToTerminalUnit(num, 2);
            this.MyImage.setLayoutParams(myParam);
        }
    }

    /**
     * Only stores the value. It has to be set before buildChildViews runs, because that is where
     * the choice between TouchImageView and ImageView is made, and the choice is not revisited.
     */
    public void SetStrechType(int num)
    {
        this.stretchType = num;
    }

    /**
     * Applies the font size for the current plane, then recomputes the line count because the line
     * height may have changed.
     */
    @Override public void UpdateFont()
    {
        if (this.textView != null) {
            CUtil.ApplyFont(this.m_myForm, this.textView, this.m_font, this.m_fontSize[this.m_myForm.currentIndex], this.m_fontProperties, this.m_myForm.subProjectPrefix);
            this.updateTextLines();
        }
    }

    /**
     * MyImage must already exist, because it is dereferenced without a check.
     */
    @Override public void setId(int viewID)
    {
        this.m_viewID = viewID;
        this.MyImage.setId(viewID);
    }

    /**
     * 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden control keeps its space in the
     * layout.
     */
    @Override public void setVisibility(boolean isVisible)
    {
        if (this.MyImage != null)
            this.MyImage.setVisibility(isVisible ? 0 : 4);
    }

    /**
     * Loads the picture for valuePath, after KResourceManager.resolvePath, along one of three
     * paths. stretchType 5 uses the zoomable view. Stretch types 2 to 4 inside a looper, when
     * displayMode is not 3, use an asynchronous Picasso load. Everything else uses a synchronous
     * decode composed into a StateListDrawable background. Exceptions and OutOfMemoryError are
     * swallowed throughout, so a failed step never propagates to the caller.
     */
    void refreshImage()
    {
        if (this.MyImage == null) {
            return;
        }

        String tempPath = KResourceManager.resolvePath(this.valuePath, m_myForm.subProjectPrefix);
        boolean b = false;
        try {
            String imgPath = tempPath;
            if (this.stretchType == 5) {
                // Remote URLs are downloaded to a local file by CUtil.GetURLFile, and valuePath is
                // overwritten with that file so later refreshes reuse it.
                if (imgPath.indexOf("://") >= 0 && !CUtil.StringLeft(imgPath, 7).equalsIgnoreCase("file://")) {
                    imgPath = CUtil.GetURLFile(imgPath, true);
                    this.valuePath = imgPath;
                }
                File imgFile = new File(imgPath);
                TouchImageView tiv = (TouchImageView)this.imageView;
                try {
                    // Decode the bitmap ourselves only when EXIF reports a rotation
                    Matrix matrixExif = null;
                    // matrixExif only records that EXIF reports a 90, 180 or 270 degree turn;
                    // CUtil.FixBitmapOrientation applies the rotation itself. Any other
                    // orientation, or a failure while reading or decoding, falls back to
                    // setImageURI below.
                    ExifInterface exif = new ExifInterface(imgPath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90: {
                            matrixExif = new Matrix();
                            matrixExif.postRotate(90);
                        } break;

                        case ExifInterface.ORIENTATION_ROTATE_180: {
                            matrixExif = new Matrix();
                            matrixExif.postRotate(180);
                        } break;

                        case ExifInterface.ORIENTATION_ROTATE_270: {
                            matrixExif = new Matrix();
                            matrixExif.postRotate(270);
                        } break;
                    }

                    if (matrixExif != null) {
                        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                        bmp = CUtil.FixBitmapOrientation(bmp, imgPath);
                        tiv.setImageBitmap(bmp);
                        b = true;
                    }
                }
                catch (java.lang.Exception ignored) {}
                catch (java.lang.OutOfMemoryError ignored) {}
                if (!b)
                    tiv.setImageURI(Uri.fromFile(imgFile));
                tiv.resetZoom();
                tiv.setZoom(tiv.getCurrentZoom());
            }
            else if (this.displayMode != 3 && (this.stretchType == 2 || this.stretchType == 3 || this.stretchType == 4) && this.m_myContainer.isInLooper()) {
                // Picasso decodes asynchronously in this branch. The scale type set first decides
                // how the result is placed, and DestroyGraphicObject cancels a load still in
                // progress.
                ImageView iv = (ImageView)this.imageView;
                if (this.stretchType == 2) {
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else if (this.stretchType == 3) {
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                else if (this.stretchType == 4) {
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                }
                if (imgPath.indexOf("://") < 0)
                    tempPath = "file://" + imgPath;
                else
                    tempPath = imgPath;
                if (this.stretchType == 2) {
                    // Paths containing ".KUR/" and http or https URLs use Picasso's default
                    // caching. Any other path bypasses the memory and network caches, so each
                    // refresh reads the source again.
                    if (this.valuePath.contains(".KUR/") || this.valuePath.startsWith("https://") || this.valuePath.startsWith("http://")) {
                        PicassoTrustAll.getInstance(this.m_myForm)
                                .load(tempPath)
                                .fit()
                                .noFade()
                                .into(iv);
                    }
                    else {
                        PicassoTrustAll.getInstance(this.m_myForm)
                                .load(tempPath)
                                .fit()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                .noFade()
                                .into(iv);
                    }
                }
                else if (this.stretchType == 3) {
                    if (this.valuePath.contains(".KUR/") || this.valuePath.startsWith("https://") || this.valuePath.startsWith("http://")) {
                        PicassoTrustAll.getInstance(this.m_myForm)
                                .load(tempPath)
                                .fit()
                                .centerInside()
                                .noFade()
                                .into(iv);
                    }
                    else {
                        PicassoTrustAll.getInstance(this.m_myForm)
                                .load(tempPath)
                                .fit()
                                .centerInside()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                .noFade()
                                .into(iv);
                    }
                }
                else if (this.valuePath.contains(".KUR/") || this.valuePath.startsWith("https://") || this.valuePath.startsWith("http://")) {
                    // stretchType 4 loads without fit, so the bitmap keeps its natural size and
                    // the CENTER scale type centres it.
                    PicassoTrustAll.getInstance(this.m_myForm)
                            .load(tempPath)
                            .noFade()
                            .into(iv);
                }
                else {
                    PicassoTrustAll.getInstance(this.m_myForm)
                            .load(tempPath)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                            .noFade()
                            .into(iv);
                }
            }
            else {
                // Synchronous path. As in the zoom branch, remote URLs are downloaded first. The
                // picture becomes the image view's background as a StateListDrawable, and with
                // displayMode 3 and a backgroundPath a second picture is added for the pressed
                // state. A decode failure inside a branch leaves bmp null, so the new background
                // then has no default picture.
                if (imgPath.indexOf("://") >= 0 && !CUtil.StringLeft(imgPath, 7).equalsIgnoreCase("file://")) {
                    imgPath = CUtil.GetURLFile(imgPath, true);
                    this.valuePath = imgPath;
                }
                ImageView iv = (ImageView)this.imageView;

                Bitmap bmp;
                Bitmap bmpL;
                int iRQWidth;
                int iRQHeight;
                // bgPath is resolved only when displayMode is 3, and it is only used in that case.
                String bgPath = this.backgroundPath;
                if (!bgPath.equals("") && this.displayMode == 3 && this.stretchType != 5) {
                    bgPath = KResourceManager.resolvePath(this.backgroundPath, m_myForm.subProjectPrefix);
                }

                // Pressed-state entries are added before the WILD_CARD entry because
                // StateListDrawable uses the first state that matches, and WILD_CARD matches every
                // state.
                StateListDrawable states = new StateListDrawable();

                // Fill: the picture is decoded with myCrop true, so both sides are at least the
                // box size, and set as a background, which the view stretches to its bounds.
                if (this.stretchType == 2) {
                    float fWidth = this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1);
                    float fHeight = this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2);

                    iRQWidth = (int)fWidth;
                    iRQHeight = (int)fHeight;

                    try {
                        bmp = decodeSampledBitmapFromResource(imgPath, iRQWidth, iRQHeight, true);
                        bmp = CUtil.FixBitmapOrientation(bmp, imgPath);
                    }
                    catch (java.lang.Exception ignored) { bmp = null; }
                    catch (java.lang.OutOfMemoryError ignored) { bmp = null; }

                    if (!this.backgroundPath.equals("") && this.displayMode == 3 && this.stretchType != 5) {
                        bmpL = decodeSampledBitmapFromResource(bgPath, iRQWidth, iRQHeight, true);
                        bmpL =  CUtil.FixBitmapOrientation(bmpL, bgPath);
                        states.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(bmpL));
                    }
                    if (bmp != null)
                        states.addState(StateSet.WILD_CARD, new BitmapDrawable(bmp));
                    this.imageView.setBackgroundDrawable(states);
                }
                else if (this.stretchType == 3) {
                    // Fit inside: the bitmap is scaled by the smaller of the two ratios and
                    // centred on a box-sized bitmap filled with the background colour. Example: a
                    // 200x100 box and a 400x100 bitmap give factor min(0.5, 1) = 0.5, so the
                    // picture is drawn 200x50 at x 0, y 25.
                    float fWidth = this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1);
                    float fHeight = this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2);

                    iRQWidth = (int)fWidth;
                    iRQHeight = (int)fHeight;

                    try {
                        bmp = decodeSampledBitmapFromResource(imgPath, iRQWidth, iRQHeight, false);
                        bmp = CUtil.FixBitmapOrientation(bmp, imgPath);
                    }
                    catch (java.lang.Exception ignored) { bmp = null; }
                    catch (java.lang.OutOfMemoryError ignored) { bmp = null; }

                    if (bmp != null) {
                        float factor = Math.min(fWidth / bmp.getWidth(), fHeight / bmp.getHeight());
                        float fDestWidth = bmp.getWidth() * factor;
                        float fDestHeight = bmp.getHeight() * factor;
                        float fPosX = (this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1) - fDestWidth) / 2;
                        float fPosY = (this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2) - fDestHeight) / 2;
                        // Bitmap.createBitmap throws for a zero width or height. The outer catch
                        // absorbs it before setBackgroundDrawable runs, so an empty box keeps its
                        // previous drawable.
                        Bitmap resizedBitmap = Bitmap.createBitmap(this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2), Bitmap.Config.ARGB_8888);
                        resizedBitmap.eraseColor(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
                        Canvas canvas = new Canvas(resizedBitmap);
                        RectF destRect = new RectF(fPosX, fPosY, fPosX + fDestWidth, fPosY + fDestHeight);
                        canvas.drawBitmap(bmp, null, destRect, CDadosCarregados.m_paintBitmapScaling);
                        bmp = resizedBitmap;
                    }

                    if (!this.backgroundPath.equals("") && this.displayMode == 3 && this.stretchType != 5) {
                        bmpL = decodeSampledBitmapFromResource(bgPath, iRQWidth, iRQHeight, false);
                        if (bmpL != null) {
                            bmpL = CUtil.FixBitmapOrientation(bmpL, bgPath);

                            float factor = Math.min(fWidth / bmpL.getWidth(), fHeight / bmpL.getHeight());
                            float fDestWidth = bmpL.getWidth() * factor;
                            float fDestHeight = bmpL.getHeight() * factor;
                            float fPosX = (this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1) - fDestWidth) / 2;
                            float fPosY = (this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2) - fDestHeight) / 2;
                            Bitmap resizedBitmap = Bitmap.createBitmap(this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2), Bitmap.Config.ARGB_8888);
                            resizedBitmap.eraseColor(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
                            Canvas canvas = new Canvas(resizedBitmap);
                            RectF destRect = new RectF(fPosX, fPosY, fPosX + fDestWidth, fPosY + fDestHeight);
                            canvas.drawBitmap(bmpL, null, destRect, CDadosCarregados.m_paintBitmapScaling);
                            states.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(resizedBitmap));
                        }
                    }
                    if (bmp != null)
                        states.addState(StateSet.WILD_CARD, new BitmapDrawable(bmp));
                    this.imageView.setBackgroundDrawable(states);
                }
                else if (this.stretchType == 4) {
                    // Centre: the picture is decoded at full size and placed in the middle without
                    // scaling, so a larger picture is cropped evenly. Example: a 160-wide bitmap
                    // in a 100-wide box is drawn at x (100 - 160) / 2 = -30.
                    try {
                        bmp = BitmapFactory.decodeFile(imgPath);
                        bmp = CUtil.FixBitmapOrientation(bmp, imgPath);
                    }
                    catch (java.lang.Exception ignored) { bmp = null; }
                    catch (java.lang.OutOfMemoryError ignored) { bmp = null; }

                    if (bmp != null) {
                        int posX = (this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1) - bmp.getWidth()) / 2;
                        int posY = (this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2) - bmp.getHeight()) / 2;
                        Bitmap resizedBitmap = Bitmap.createBitmap(this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2), Bitmap.Config.ARGB_8888);
                        resizedBitmap.eraseColor(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
                        Canvas canvas = new Canvas(resizedBitmap);
                        canvas.drawBitmap(bmp, (float)posX, (float)posY, CDadosCarregados.m_paintBitmapScaling);
                        bmp = resizedBitmap;
                    }
                    if (!this.backgroundPath.equals("") && this.displayMode == 3 && this.stretchType != 5) {
                        bmpL = BitmapFactory.decodeFile(bgPath);
                        if (bmpL != null) {
                            bmpL = CUtil.FixBitmapOrientation(bmpL, bgPath);
                            Bitmap resizedBitmap = Bitmap.createBitmap(this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2), Bitmap.Config.ARGB_8888);
                            resizedBitmap.eraseColor(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
                            int posX2 = (this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1) - bmpL.getWidth()) / 2;
                            int posY2 = (this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2) - bmpL.getHeight()) / 2;
                            Canvas canvas = new Canvas(resizedBitmap);
                            canvas.drawBitmap(bmpL, (float)posX2, (float)posY2, CDadosCarregados.m_paintBitmapScaling);
                            states.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(resizedBitmap));
                        }
                    }
                    if (bmp != null)
                        states.addState(StateSet.WILD_CARD, new BitmapDrawable(bmp));
                    this.imageView.setBackgroundDrawable(states);
                }
                else {
                    // Any other stretch type draws the picture at natural size from the top-left
                    // corner, clipped to the box, over the background colour.
                    try {
                        bmp = BitmapFactory.decodeFile(imgPath);
                        bmp = CUtil.FixBitmapOrientation(bmp, imgPath);
                    }
                    catch (java.lang.Exception ignored) { bmp = null; }
                    catch (java.lang.OutOfMemoryError ignored) { bmp = null; }

                    if (bmp != null) {
                        Bitmap resizedBitmap = Bitmap.createBitmap(this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2), Bitmap.Config.ARGB_8888);
                        resizedBitmap.eraseColor(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
                        Canvas canvas = new Canvas(resizedBitmap);
                        canvas.drawBitmap(bmp, 0.0f, 0.0f, CDadosCarregados.m_paintBitmapScaling);
                        bmp = resizedBitmap;
                    }
                    if (!this.backgroundPath.equals("") && this.displayMode == 3 && this.stretchType != 5) {
                        bmpL = BitmapFactory.decodeFile(bgPath);
                        if (bmpL != null) {
                            bmpL = CUtil.FixBitmapOrientation(bmpL, bgPath);
                            Bitmap resizedBitmap = Bitmap.createBitmap(this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2), Bitmap.Config.ARGB_8888);
                            resizedBitmap.eraseColor(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
                            Canvas canvas = new Canvas(resizedBitmap);
                            canvas.drawBitmap(bmpL, 0.0f, 0.0f, CDadosCarregados.m_paintBitmapScaling);
                            states.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(resizedBitmap));
                        }
                    }
                    if (bmp != null)
                        states.addState(StateSet.WILD_CARD, new BitmapDrawable(bmp));
                    this.imageView.setBackgroundDrawable(states);
                }
            }
        }
        catch (java.lang.Exception ignored) {}
        catch (java.lang.OutOfMemoryError ignored) {}
    }

    /**
     * Creates the image view and a transparent caption TextView without font padding; for
     * stretchType 5 the image view is a TouchImageView that allows zoom from 0.1 to 100. They are
     * added in that order, so the caption is drawn over the image and sits at child 1, as the
     * reuse branch of CreateGraphicObject expects. Their bounds come from the current plane's
     * image and text rectangles.
     */
    void buildChildViews()
    {
        if (this.MyImage == null) {
            this.MyImage = new MyAbsoluteLayout(this.m_myForm, this.m_myForm.containerItems, (Context)this.m_myForm);
        }
        if (this.stretchType == 5) {
            this.imageView = (View)new TouchImageView((Context)this.m_myForm);
            ((TouchImageView)this.imageView).setMinZoom(0.1f);
            ((TouchImageView)this.imageView).setMaxZoom(100.0f);
        }
        else {
            this.imageView = (View)new ImageView((Context)this.m_myForm);
        }
        this.textView = new TextView((Context)this.m_myForm);
        this.textView.setBackgroundColor(0);
        this.textView.setIncludeFontPadding(false);
        this.imageView.setBackgroundColor(0);
        this.MyImage.addView(this.imageView, new AbsoluteLayout.LayoutParams(this.m_myForm.PixelToTerminalUnit(this.imageW[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.imageH[this.m_myForm.currentIndex], 2), this.m_myForm.PixelToTerminalUnit(this.imageX[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.imageY[this.m_myForm.currentIndex], 2)));
        this.MyImage.addView((View)this.textView, new AbsoluteLayout.LayoutParams(this.m_myForm.PixelToTerminalUnit(this.textW[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.textH[this.m_myForm.currentIndex], 2), this.m_myForm.PixelToTerminalUnit(this.textX[this.m_myForm.currentIndex], 1), this.m_myForm.PixelToTerminalUnit(this.textY[this.m_myForm.currentIndex], 2)));
    }

    /**
     * Stores the image and caption rectangles for both planes and records whether they are custom,
     * which stops SetBorder from overwriting them. Plane 0 always takes the first set. For plane
     * 1, rotation mode 3 takes the second set, modes 1 and 2 derive it by scaling plane 0, and any
     * other mode copies plane 0 and ignores the second set.
     */
    void setPlaneRects(boolean myCust, int imageX0, int imageY0, int imageW0, int imageH0, int textX0, int textY0, int textW0, int textH0, int imageX1, int imageY1, int imageW1, int imageH1, int textX1, int textY1, int textW1, int textH1)
    {
        this.customRects = myCust;
        this.imageX[0] = imageX0;
        this.imageY[0] = imageY0;
        this.imageW[0] = imageW0;
        this.imageH[0] = imageH0;
        this.textX[0] = textX0;
        this.textY[0] = textY0;
        this.textW[0] = textW0;
        this.textH[0] = textH0;
        if (CDadosCarregados.m_rotationMode != 1 && CDadosCarregados.m_rotationMode != 2) {
            if (CDadosCarregados.m_rotationMode == 3) {
                this.imageX[1] = imageX1;
                this.imageY[1] = imageY1;
                this.imageW[1] = imageW1;
                this.imageH[1] = imageH1;
                this.textX[1] = textX1;
                this.textY[1] = textY1;
                this.textW[1] = textW1;
                this.textH[1] = textH1;
            }
            else {
                this.imageX[1] = imageX0;
                this.imageY[1] = imageY0;
                this.imageW[1] = imageW0;
                this.imageH[1] = imageH0;
                this.textX[1] = textX0;
                this.textY[1] = textY0;
                this.textW[1] = textW0;
                this.textH[1] = textH0;
            }
        }
        else {
            // Derive the second plane from the first one
            this.imageX[1] = this.m_myForm.scaleHorizontal(imageX0);
            this.imageY[1] = this.m_myForm.scaleVertical(imageY0);
            this.imageW[1] = this.m_myForm.scaleHorizontal(imageW0);
            this.imageH[1] = this.m_myForm.scaleVertical(imageH0);
            this.textX[1] = this.m_myForm.scaleHorizontal(textX0);
            this.textY[1] = this.m_myForm.scaleVertical(textY0);
            this.textW[1] = this.m_myForm.scaleHorizontal(textW0);
            this.textH[1] = this.m_myForm.scaleVertical(textH0);
        }
    }

    /**
     * Resolves the pressed-state picture path with the same baseDir rules as SetValue, except that
     * the value is always normalized and only '/' is checked as a separator afterwards. The raw
     * value is kept in backgroundValue so CreateGraphicObject can apply it again, and a reload is
     * scheduled only while views exist.
     */
    void setBackgroundValue(String value)
    {
        this.backgroundValue = value;
        value = CUtil.NormalizeDirSeparator(value);
        if (value.equals("")) {
            this.backgroundPath = "";
        }
        else if (this.baseDir.equals("")) {
            if (value.indexOf('/') >= 0) {
                this.backgroundPath = value;
            }
            else {
                this.backgroundPath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + value);
            }
        }
        else if (CUtil.NormalizeDirSeparator(this.baseDir).endsWith("/")) {
            if (CUtil.NormalizeDirSeparator(value).startsWith("/")) {
                this.backgroundPath = this.baseDir + CUtil.StringMid(value, 1);
            }
            else {
                this.backgroundPath = this.baseDir + value;
            }
        }
        else if (CUtil.NormalizeDirSeparator(value).startsWith("/")) {
            this.backgroundPath = this.baseDir + value;
        }
        else {
            this.backgroundPath = CUtil.NormalizeDirSeparator(this.baseDir + "\\" + value);
        }
        if (this.MyImage != null) {
            CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                public void MyRun() {
                    CMyImage.this.refreshImage();
                }
            });
        }
    }

    /**
     * Applies only to wrapped text (textFormat value 1). It fits as many whole lines as the
     * control height holds, never fewer than one. Example: a height converting to 100 with 24-unit
     * lines gives 4 lines.
     */
    void updateTextLines()
    {
        if (this.textView != null && (this.textFormat & 0x1) == 0x1) {
            int intLineHeight = this.textView.getLineHeight();
            // A line height of 0 is treated as 1 so the division below cannot fail.
            if (intLineHeight == 0) {
                intLineHeight = 1;
            }
            int totalLines = this.m_myForm.PixelToTerminalUnit(this.GetHeight(), 2) / intLineHeight;
            if (totalLines > 0) {
                this.textView.setLines(totalLines);
            }
            else {
                this.textView.setLines(1);
            }
        }
    }
}
