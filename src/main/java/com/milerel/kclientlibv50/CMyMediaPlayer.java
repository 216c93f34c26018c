/*
 * Wraps an Android VideoView in a bordered frame layout as a form control that plays a local file
 * or a URL. CreateGraphicObject builds the views or adopts existing ones, reapplies the stored
 * settings and hooks the prepared and completion callbacks. SetValue then loads the source on the
 * UI thread. The MediaPlayer reference is held only from the prepared callback until the next
 * SetValue or destroy, so the length and position queries check it first. Geometry is kept in two
 * CRect entries indexed by the form's currentIndex, with height stored in the rect's width field
 * and x in its top field.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Settings such as volume, source and border live in fields that DestroyGraphicObject leaves
 * alone, so they are reapplied when the views are created again.
 */
public class CMyMediaPlayer extends CKControl {

    public VideoView m_videoView = null;

    /**
     * Whether reaching the end of the media raises the X28 event; it starts true, and
     * ActivateEvents keeps it on only if its code lists X28.
     */
    boolean notifyCompletion = true;

    /**
     * Only SetValue checks this; a non-null camera view alone is enough for SetValue to queue the
     * load.
     */
    public CMyMediaPlayerCameraView m_cameraView = null;

    /**
     * Set in the prepared callback and cleared by SetValue and DestroyGraphicObject, so a non-null
     * value means the current source is prepared.
     */
    MediaPlayer mediaPlayer = null;

    MyFrameLayout frameLayout = null;

    /**
     * Volume in percent, clamped by setVolume to 0 to 100, kept even while no player exists and
     * applied once media is prepared.
     */
    int volume = 100;

    /**
     * Both are read only when the views are built or media is prepared, so later changes take
     * effect on the next creation or load.
     */
    boolean showController = true, keepScreenOn = true;

    public CMyMediaPlayer()
    {
        m_controlType = 17;

        m_plano = 0;

        // One rectangle per layout index, selected by m_myForm.currentIndex, so each orientation
        // keeps its own geometry.
        myWindowRect = new CRect[2];
        myWindowRect[0] = new CRect();
        myWindowRect[1] = new CRect();

        m_controlName = "";
    }

    @Override
    public void ActivateEvents (String code)
    {
        // Completion notification is off unless the code lists X28, so an empty code leaves it
        // disabled.
        notifyCompletion = false;

        if (code.equals(""))
        {
            return;
        }

        CMyToken token = new CMyToken(code, CDadosCarregados.SEP_ACTION_PARAM);

        while (token.HasTokens())
        {
            String aToken = token.GetNextToken();

            // Matching ignores case, and a repeated X28 just sets the flag again.
            if (aToken.equalsIgnoreCase("X28"))
            {
                notifyCompletion = true;
            }
        }
    }

    @Override
    public boolean CreateGraphicObject(AbsoluteLayout plane, int viewID, Context context, View topLevelElement)
    {
        MediaController mediaController;

        // With no existing view a new frame and video view are built; otherwise an earlier frame
        // is adopted and its first child must be the VideoView.
        if (topLevelElement == null)
        {
            frameLayout = new MyFrameLayout(context);

            m_videoView = new VideoView(context);

            if (showController)
            {
                mediaController = new MediaController(context);
                mediaController.setAnchorView(frameLayout);
                m_videoView.setMediaController(mediaController);
            }

            frameLayout.addView(m_videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        else
        {
            frameLayout = (MyFrameLayout)topLevelElement;
            m_videoView = (VideoView)frameLayout.getChildAt(0);
        }

        m_videoView.setFocusable(true);
        m_videoView.setFocusableInTouchMode(true);

        // Stored settings are reapplied to the views; setVolume only stores the value here because
        // no player is prepared yet, and SetValue starts loading the current source.
        SetVisible(m_visible);
        SetEnabled(m_enabled);
        SetTextColor(m_foregroundColor);
        SetBackgroundColor(m_backgroundColor);
        SetOpacity(m_opacity);
        UpdateFont();
        SetBorder(borderType);
        setVolume(volume);
        SetValue(pendingText);

        m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once media is ready the background turns transparent, so the video shows instead
                // of the colour painted by SetBackgroundColor.
                if (m_videoView != null)
                {
                    m_videoView.setBackgroundColor(Color.TRANSPARENT);
                }

                try
                {
                    mediaPlayer = mp;

                    if (mediaPlayer != null)
                    {
                        // The volume percent becomes a 0 to 1 gain, e.g. 75 gives 0.75 on both
                        // channels.
                        mediaPlayer.setVolume(volume / 100f, volume / 100f);
                        mediaPlayer.setScreenOnWhilePlaying(keepScreenOn);
                    }
                }
                catch (Exception e)
                {
                }
                catch (Error e)
                {
                }
            }
        });

        m_videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Runs the X28 event for this control on the form's current page.
                if (notifyCompletion)
                {
                    CEventRunner eventRunner;

                    eventRunner = new CEventRunner(new Handler(), m_myForm);
                    eventRunner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X28");
                }
            }
        });

        // A new frame is added to the plane with params taken from the rect: the rect's height
        // gives the width and its width gives the height, each converted with its axis code.
        if (topLevelElement == null)
        {
            setId(viewID);

            plane.addView(GetTopLevelUIElement(), viewID,
                    new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1),
                            m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2),
                            m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1),
                            m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));
        }
        else
        {
            // A reused frame already carries AbsoluteLayout params, so they are updated in place
            // with the same mapping.
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)frameLayout.getLayoutParams();

            params.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
            params.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);
            params.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
            params.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);

            frameLayout.setLayoutParams(params);
        }

        return true;
    }

    @Override
    public boolean DestroyGraphicObject()
    {
        // Dropping the player and views lets a later CreateGraphicObject rebuild them, while
        // pendingText and volume are kept.
        mediaPlayer = null;

        if (frameLayout != null)
        {
            frameLayout = null;
        }

        if (m_videoView != null)
        {
            // Removing the listeners stops the old view from calling back into this control.
            m_videoView.setOnPreparedListener(null);
            m_videoView.setOnCompletionListener( null );

            m_videoView = null;
        }

        return true;
    }

    @Override
    public void HandleRotation()
    {
        if (frameLayout == null)
        {
            return;
        }

        UpdateFont();

        // currentIndex has already switched, so the rect for the new orientation supplies the
        // geometry.
        int value = m_myForm.currentIndex;

        AbsoluteLayout.LayoutParams params;

        params = new AbsoluteLayout.LayoutParams(
                m_myForm.PixelToTerminalUnit(myWindowRect[value].getHeight(), 1),
                m_myForm.PixelToTerminalUnit(myWindowRect[value].getWidth(), 2),
                m_myForm.PixelToTerminalUnit(myWindowRect[value].getY(), 1),
                m_myForm.PixelToTerminalUnit(myWindowRect[value].getX(), 2)) ;

        frameLayout.setLayoutParams(params);
    }

    public String MyGetLength(StringP result)
    {
        // Both queries return a message while no view exists or the source is still preparing; on
        // success they write milliseconds into result and return an empty string.
        if (m_videoView == null)
        {
            return "Media Player control not available!";
        }

        if (mediaPlayer == null)
        {
            return "No media currently available!";
        }

        result.m_str = CUtil.IntToString(m_videoView.getDuration());
        return "";
    }

    public String MyGetPosition(StringP result)
    {
        if (m_videoView == null)
        {
            return "Media Player control not available!";
        }

        if (mediaPlayer == null)
        {
            return "No media currently available!";
        }

        result.m_str = CUtil.IntToString(m_videoView.getCurrentPosition());
        return "";
    }

    @Override
    public int GetCount()
    {
        return 0;
    }

    @Override
    public String GetCaption()
    {
        return placeholderText;
    }

    @Override
    public String GetValue()
    {
        // The value is the media source last passed to SetValue.
        return pendingText;
    }

    @Override
    public View GetTopLevelUIElement()
    {
        return frameLayout;
    }

    @Override
    public void SetBackgroundColor(String backgroundColor)
    {
        m_backgroundColor = backgroundColor;

        if (frameLayout != null)
        {
            frameLayout.setBackgroundColor(CUtil.ParseColor(backgroundColor, m_myForm.subProjectPrefix));
        }

        if (m_videoView != null)
        {
            //Only paint the video area while no media is set
            if (pendingText.equals(""))
            {
                m_videoView.setBackgroundColor(CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix));
            }

            // Keeps the video surface behind the window instead of over other views.
            m_videoView.setZOrderOnTop(false);
        }
    }

    @Override
    public void SetBorder(CKControl.BorderType borderType)
    {
        this.borderType = borderType;

        if (frameLayout != null)
        {
            // Only the STANDARD type draws a border, and the 1,1,2,2 padding leaves room for it
            // inside the frame.
            frameLayout.drawBorder =(borderType == CKControl.BorderType.STANDARD);

            if (frameLayout.drawBorder)
            {
                frameLayout.setPadding(1, 1, 2, 2);
            }
            else
            {
                frameLayout.setPadding(0, 0, 0, 0);
            }

            frameLayout.invalidate();
        }
    }

    @Override
    public void SetCaption(String placeholderText)
    {
        this.placeholderText = placeholderText;
    }

    @Override
    public void SetEnabled(boolean enabled)
    {
        // The passed value is not used: the control and its video view are always enabled.
        m_enabled = true;

        if (m_videoView != null)
        {
            m_videoView.setEnabled(true);
        }
    }

    @Override
    public void SetHeight(int height)
    {
        int termHeight;

        // In rotation mode 2 on layout index 1 the height is scaled vertically; it is stored in
        // the rect's width field and converted with axis 2.
        if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
        {
            height = m_myForm.scaleVertical(height);
        }

        myWindowRect[m_myForm.currentIndex].setWidth(height);

        if (frameLayout != null)
        {
            // The frame must already be attached to the AbsoluteLayout plane so that its params
            // have that type.
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)frameLayout.getLayoutParams();

            termHeight = m_myForm.PixelToTerminalUnit(height, 2);
            params.height = termHeight;

            frameLayout.setLayoutParams(params);
        }
    }

    @Override
    public void SetFocus()
    {
    }

    @Override
    public void setId (int id)
    {
        m_viewID = id;
        // This needs frameLayout, so it may only run once the views exist, as in
        // CreateGraphicObject.
        frameLayout.setId(m_viewID);
    }

    @Override
    public void SetTextAlignment(CKControl.TextAlign align)
    {
        m_textAlignment = align;
    }

    @Override
    public void SetTextColor(String color)
    {
        m_foregroundColor = color;
    }

    @Override
    public void UpdateFont()
    {
    }

    @Override
    public void setVisibility(boolean visible)
    {
        if (frameLayout != null)
        {
            // INVISIBLE keeps the control's space in the layout, and both views are set so the
            // video surface hides along with its frame.
            frameLayout.setVisibility((visible ? View.VISIBLE : View.INVISIBLE));
        }

        if (m_videoView != null)
        {
            m_videoView.setVisibility((visible ? View.VISIBLE : View.INVISIBLE));
        }
    }

    @Override
    public void SetValue(final String value)
    {
        // The source is stored first, so CreateGraphicObject can load it later when no view exists
        // yet.
        this.pendingText = value;

        if (m_videoView == null && m_cameraView == null)
        {
            return;
        }

        // Until the new source is prepared, the length and position queries report that no media
        // is available.
        mediaPlayer = null;

        CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
            @Override
            public void MyRun()
            {
                if (m_videoView != null)
                {
                    m_videoView.stopPlayback();
                }

                if (value.length() != 0)
                {
                    // A value containing a scheme separator, such as one starting with http, is
                    // loaded as a URI; anything else is a file path with its separators
                    // normalized.
                    if (value.contains("://"))
                    {
                        m_videoView.setVideoURI(Uri.parse(value));
                    }
                    else
                    {
                        m_videoView.setVideoPath(CUtil.NormalizeDirSeparator(value));
                    }
                }
                else //We need to clear the control
                {
                    m_videoView.setVideoURI(null);
                    // Passing through GONE releases the SurfaceView's surface, and VISIBLE creates
                    // a fresh one.
                    m_videoView.setVisibility(View.GONE);
                    m_videoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void SetWidth(int width)
    {
        int termWidth;

        // In rotation mode 2 on layout index 1 the width is scaled horizontally; it is stored in
        // the rect's height field and converted with axis 1.
        if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
        {
            width = m_myForm.scaleHorizontal(width);
        }

        myWindowRect[m_myForm.currentIndex].setHeight(width);

        if (frameLayout != null)
        {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)frameLayout.getLayoutParams();

            termWidth = m_myForm.PixelToTerminalUnit(width, 1);
            params.width = termWidth;

            frameLayout.setLayoutParams(params);
        }
    }

    @Override
    public void SetX (int x)
    {
        int termX;

        if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
        {
            x = m_myForm.scaleHorizontal(x);
        }

        // X is stored in the rect's top field and converted with axis 1.
        myWindowRect[m_myForm.currentIndex].setTop(x);

        if (frameLayout != null)
        {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)frameLayout.getLayoutParams();

            termX = m_myForm.PixelToTerminalUnit(x, 1);
            params.x = termX;

            frameLayout.setLayoutParams(params);
        }
    }

    @Override
    public int GetHeight()
    {
        // Height is read back from the rect's width field, where SetHeight stores it.
        return myWindowRect[m_myForm.currentIndex].getWidth() ;
    }

    @Override
    public int GetWidth()
    {
        // Width is read back from the rect's height field, where SetWidth stores it.
        return myWindowRect[m_myForm.currentIndex].getHeight() ;
    }

    @Override
    public int GetX()
    {
        return myWindowRect[m_myForm.currentIndex].getY() ;
    }

    @Override
    public int GetY()
    {
        return myWindowRect[m_myForm.currentIndex].getX() ;
    }

    @Override
    public void SetY (int y)
    {
        int termY;

        // Y is scaled vertically under the same rotation rule, stored in the rect's left field and
        // converted with axis 2.
        if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
        {
            y = m_myForm.scaleVertical(y);
        }

        myWindowRect[m_myForm.currentIndex].setLeft(y);

        if (frameLayout != null)
        {
            AbsoluteLayout.LayoutParams params =(AbsoluteLayout.LayoutParams)frameLayout.getLayoutParams();

            termY = m_myForm.PixelToTerminalUnit(y, 2);
            params.y = termY;

            frameLayout.setLayoutParams(params);
        }
    }

    String pausePlayback()
    {
        if (m_videoView == null)
        {
            return "Media Player control not available!";
        }

        // Media that cannot pause gets a message back and keeps playing.
        if (!m_videoView.canPause())
        {
            return "This media cannot be paused.";
        }

        m_videoView.pause();
        return "";
    }

    String startPlayback()
    {
        if (m_videoView == null)
        {
            return "Media Player control not available!";
        }

        m_videoView.start();
        return "";
    }

    String seekPosition(int time)
    {
        if (m_videoView == null)
        {
            return "Media Player control not available!";
        }

        // The time is in milliseconds, as VideoView.seekTo expects.
        m_videoView.seekTo(time);

        return "";
    }

    String setVolume (int newVolume)
    {
        // Clamp to 0 to 100 before storing, e.g. 150 becomes 100 and -5 becomes 0.
        if (newVolume > 100)
        {
            newVolume = 100;
        }
        else if (newVolume < 0)
        {
            newVolume = 0;
        }

        volume = newVolume;

        // With no prepared player the value is only stored and the prepared callback applies it
        // later; a failing call returns the exception's message.
        if (mediaPlayer != null)
        {
            try
            {
                mediaPlayer.setVolume(volume / 100f, volume / 100f);
            }
            catch (Exception e)
            {
                return CUtil.ExceptionMessage(e);
            }
        }

        return "";
    }

    String stopPlayback()
    {
        if (m_videoView == null)
        {
            return "Media Player control not available!";
        }

        // Pausable media is paused and rewound to 0, so stopping keeps the source loaded.
        if (m_videoView.canPause())
        {
            m_videoView.pause();
            m_videoView.seekTo(0);
        }
        else
        {
            // stopPlayback releases the player, so SetValue has to run again before another start
            // can play.
            m_videoView.stopPlayback();

            SetValue(pendingText); //restart requesting the contents again
        }

        return "";
    }

    int getVolume()
    {
        // Returns the stored percent, which is available even before media is prepared.
        return volume;
    }
}
