/*
 * Drives a drop-down list control on a form. It keeps parallel arrays of item values and captions,
 * fills them from fixed answers in the project database, from an external table or query, or from
 * a copy held by the container's looper, and shows them in a spinner view. CreateGraphicObject
 * builds the spinner and DestroyGraphicObject releases it; DestroyGraphicObject first saves the
 * current value in pendingText so the next creation reselects it. Layout and drawing settings are
 * kept per orientation index and reapplied by HandleRotation. A choice is tracked by selectedIndex
 * and noSelection, is written to the configured variables and, when enabled, raises the form's
 * change event; view work is posted through CUtil.RunInUIThread.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

/**
 * A form control of type 6 that shows captions and reports the value paired with the chosen
 * caption; it starts without a view and is bound to a MySpinner by CreateGraphicObject.
 */
public class CMyCombo extends CKControl {
    /**
     * Number of usable entries in values and captions. Spinner positions 0 to itemCount - 1 are
     * items, and position itemCount is used for no selection. refreshList resets it to 0 first, so
     * while a refill fails it reads 0 even though the arrays keep their old contents.
     */
    int itemCount = 0;
    // drop-down rows: an empty first row, row colours (header, odd, even), row height for each
    // orientation index (0 keeps the row's own), several lines per row, no right padding
    boolean hasBlankItem = false;
    boolean customColors = false;
    int headerTextColor, headerBackgroundColor, oddRowColor, evenRowColor;
    int[] itemHeights = new int[2];
    boolean multiLineItems = false;
    boolean noRightPadding = false;
    /**
     * Value for each item, parallel to captions and indexed by spinner position; GetValue and
     * SetValue(String) read it.
     */
    String[] values = null;
    /**
     * Caption shown for each item; handed to the adapter and read by GetCaption.
     */
    String[] captions = null;
    /**
     * 2 or 3 adds the fixed answers stored for this control in the project database: with 2 they
     * come before the table rows, with 3 after them.
     */
    int captionSource = 0;
    /**
     * 2 reads valueColumn and textColumn from table tablePrefix over the subproject's connection,
     * 3 runs queryExpr over the schemaName and tableName connection; other values read no table.
     */
    int valueSource = 0;
    String tableName = "";
    String schemaName = "";
    String textColumn = "";
    String valueColumn = "";
    /**
     * When exactly "2.4", whereExpr and orderExpr go through parseExpression; otherwise they go
     * through evalString.
     */
    String dbVersion = "";
    String whereExpr = "";
    String orderExpr = "";
    String tablePrefix = "";
    String queryExpr = "";
    /**
     * True while nothing is chosen; GetCurSel and GetValue then report no selection without asking
     * the spinner.
     */
    boolean noSelection = false;
    /**
     * Last position taken in by the selection logic, -1 for none; the change event fires only when
     * a new position differs from it.
     */
    int selectedIndex = -1;
    boolean customImage = false;
    String customImagePath = "";
    /**
     * Image placement per orientation index (0 or 1), in pixels; HandleRotation treats rightValues
     * and bottomValues as the image width and height, not as edges.
     */
    int[] leftValues = new int[2];
    int[] topValues = new int[2];
    int[] rightValues = new int[2];
    int[] bottomValues = new int[2];
    /**
     * Text padding per orientation index, used by HandleRotation only when stretchFlag is set and
     * a custom image is loaded.
     */
    int[] paddingLeft = new int[2];
    int[] paddingTop = new int[2];
    int[] paddingRight = new int[2];
    int[] paddingBottom = new int[2];
    /**
     * With a custom image, true places the image in the rectangle given by the per-orientation
     * values; false fits it to the view height at the right edge.
     */
    boolean stretchFlag;
    int stretchType;
    int gravity;
    boolean focusInEventEnabled = true;
    boolean focusOutEventEnabled = true;
    boolean changeEventEnabled = true;
    /**
     * Null whenever no view exists; setId assumes it is set.
     */
    public MySpinner MyCombo = null;
    CMyComboArrayAdapter adapter = null;
    boolean advancedEnabled = false;
    int advancedValue1 = 0;
    int advancedValue2 = 0;
    int advancedValue3 = 0;
    int advancedValue4 = 0;
    int[] savedValues = new int[2];
    boolean advancedCompact = false;
    /**
     * Cached background for the case without a custom image; SetBorder rebuilds it only when the
     * wanted variant differs from the cached one.
     */
    StateListDrawable dropdownDrawable = null;
    /**
     * True when dropdownDrawable holds the flat (not STANDARD) variant and false when it holds the
     * STANDARD one.
     */
    boolean dropdownDrawableStale = false;
    /**
     * Left and right text padding used when there is no custom image; SetBorder sets the left to
     * 0, 3 or 9 and the right to 33.
     */
    int paddingStart = 3;
    int paddingEnd = 33;
    /**
     * Computed by UpdateFont from m_font and m_fontProperties.
     */
    Typeface typeface;
    int fontStyle;

    /**
     * Two window rectangles, one per orientation index taken from m_myForm.currentIndex; the
     * position and size setters write only the one for the current index.
     */
    public CMyCombo() {
        this.m_controlType = 6;
        this.m_plano = 0;
        this.myWindowRect = new CRect[2];
        this.myWindowRect[0] = new CRect();
        this.myWindowRect[1] = new CRect();
        int[] saved = this.savedValues;
        saved[0] = 0;
        saved[1] = 0;
        this.m_controlName = "";
    }

    /**
     * Installs the listener that turns spinner picks into selectedIndex updates, variable writes
     * and X6 change events. refreshList removes it while the adapter is replaced and installs it
     * again on every return path. Does nothing when no view exists.
     */
    private void attachSelectionListener() {
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner == null) {
            return;
        }
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position just after the last item stands for "no selection"
                if (position < CMyCombo.this.itemCount) {
                    CMyCombo.this.noSelection = false;
                } else if (position == CMyCombo.this.itemCount) {
                    // A position of itemCount is mapped to -1 here, but noSelection is left as it
                    // was.
                    position = -1;
                }
                // Variables are written before the comparison, so they are refreshed even when the
                // position has not changed. Example: picking row 2 while selectedIndex is 2 writes
                // the variables but raises no X6.
                CMyCombo.this.saveToVariables(true);
                if (CMyCombo.this.selectedIndex != position) {
                    CMyCombo.this.selectedIndex = position;
                    if (CMyCombo.this.changeEventEnabled) {
                        new CEventRunner(new Handler(), CMyCombo.this.m_myForm).RunEvent(CMyCombo.this.m_myForm.m_pageNumber, CMyCombo.this.m_controlBDKey, "X6");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Treated like choosing no item: the same variable write, and one X6 event only if
                // an item had been selected.
                CMyCombo.this.noSelection = true;
                CMyCombo.this.saveToVariables(true);
                if (CMyCombo.this.selectedIndex != -1) {
                    CMyCombo.this.selectedIndex = -1;
                    if (CMyCombo.this.changeEventEnabled) {
                        new CEventRunner(new Handler(), CMyCombo.this.m_myForm).RunEvent(CMyCombo.this.m_myForm.m_pageNumber, CMyCombo.this.m_controlBDKey, "X6");
                    }
                }
            }
        });
    }

    @Override
    public void ActivateEvents(String events) {
        this.focusInEventEnabled = false;
        this.focusOutEventEnabled = false;
        this.changeEventEnabled = false;
        CMyToken cMyToken = new CMyToken(events, CDadosCarregados.SEP_ACTION_PARAM);
        while (cMyToken.HasTokens()) {
            String token = cMyToken.GetNextToken();
            if (token.equalsIgnoreCase("X2")) {
                this.focusInEventEnabled = true;
            } else if (token.equalsIgnoreCase("X3")) {
                this.focusOutEventEnabled = true;
            } else if (token.equalsIgnoreCase("X6")) {
                this.changeEventEnabled = true;
            }
        }
    }

    @Override
    public boolean CreateGraphicObject(AbsoluteLayout absoluteLayout, int viewId, Context context, View view) {
        if (this.MyCombo != null) {
            DestroyGraphicObject();
        }
        if (view == null) {
            MySpinner mySpinner = new MySpinner(this.m_myForm, context);
            this.MyCombo = mySpinner;
            mySpinner.setPadding(this.paddingStart, 0, this.paddingEnd, 0);
            // The custom image sits on top of a rectangle filled with the background color;
            // SetBorder may insert an outline layer between them, and in every stack built here
            // the rectangle is layer 0 and the image the last layer.
            if (this.customImage) {
                try {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(this.customImagePath);
                    // The bitmap fills its layer unless stretchType is 1 with stretchFlag set,
                    // which anchors it top-left (Android gravity values).
                    if (this.stretchType != 1 || !this.stretchFlag) {
                        bitmapDrawable.setGravity(119);
                    } else {
                        bitmapDrawable.setGravity(51);
                    }
                    ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                    shapeDrawable.getPaint().setColor(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
                    this.MyCombo.layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable, bitmapDrawable});
                    // scale is width over height and sizes the image from the view height; a zero
                    // height is skipped to avoid dividing by zero. Example: a 90x30 bitmap gives
                    // 3.0.
                    if (bitmapDrawable.getBitmap().getHeight() != 0) {
                        this.MyCombo.scale = (double) bitmapDrawable.getBitmap().getWidth() / bitmapDrawable.getBitmap().getHeight();
                    }
                } catch (Exception e) {
                    this.customImage = false;
                }
            }
        } else {
            this.MyCombo = (MySpinner) view;
        }
        // The setters below need MyCombo assigned; SetBackgroundColor and SetBorder both end in
        // HandleRotation, which sets padding and layout for the current orientation.
        this.MyCombo.setFocusable(true);
        this.MyCombo.setFocusableInTouchMode(true);
        SetVisible(this.m_visible);
        SetTextColor(this.m_foregroundColor);
        SetBackgroundColor(this.m_backgroundColor);
        SetOpacity(this.m_opacity);
        SetTextAlignment(this.m_textAlignment);
        SetEnabled(this.m_enabled);
        UpdateFont();
        SetBorder(this.borderType);
        // An adapter filled before this call is attached here, so a list loaded while there was no
        // view still shows.
        CMyComboArrayAdapter cMyComboArrayAdapter = this.adapter;
        if (cMyComboArrayAdapter != null) {
            this.MyCombo.setAdapter(cMyComboArrayAdapter);
            this.adapter.notifyDataSetChanged();
        }
        // Restores the value kept by DestroyGraphicObject or passed to SetValue earlier, matched
        // against values.
        SetValue(this.pendingText);
        if (view == null) {
            setId(viewId);
            // PixelToTerminalUnit converts stored pixels to view units; its second argument is 1
            // for widths and x positions and 2 for heights and y positions throughout this class.
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getWidth(), 1), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getHeight(), 2), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getLeft(), 1), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[this.m_myForm.currentIndex].getTop(), 2));
            absoluteLayout.addView(GetTopLevelUIElement(), viewId, layoutParams);
        } else {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.MyCombo.getLayoutParams();
            CMyFormDlg form = this.m_myForm;
            layoutParams.x = form.PixelToTerminalUnit(this.myWindowRect[form.currentIndex].getLeft(), 1);
            layoutParams.y = form.PixelToTerminalUnit(this.myWindowRect[form.currentIndex].getTop(), 2);
            layoutParams.width = form.PixelToTerminalUnit(this.myWindowRect[form.currentIndex].getWidth(), 1);
            layoutParams.height = form.PixelToTerminalUnit(this.myWindowRect[form.currentIndex].getHeight(), 2);
            this.MyCombo.setLayoutParams(layoutParams);
        }
        BorderType borderType = this.borderType;
        // Custom borders and images depend on insets from the final layout, so they are recomputed
        // after the layout params are set.
        if (borderType == BorderType.CUSTOM || this.customImage) {
            HandleRotation();
        }
        // On ACTION_UP (action 1), and only while no form event is running, the touch becomes a
        // click that opens the list. Returning false lets the spinner handle the event too;
        // exceptions are swallowed.
        this.MyCombo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                try {
                    if (!CMyCombo.this.m_myForm.eventRunning && event.getAction() == 1) {
                        CMyCombo.this.MyCombo.performClick();
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        // Added only when a focus event is enabled, which is why DestroyGraphicObject removes it
        // under the same test.
        if (this.focusInEventEnabled || this.focusOutEventEnabled) {
            this.MyCombo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View focusedView, boolean hasFocus) {
                    if (hasFocus && CMyCombo.this.focusInEventEnabled) {
                        new CEventRunner(new Handler(), CMyCombo.this.m_myForm).RunEvent(CMyCombo.this.m_myForm.m_pageNumber, CMyCombo.this.m_controlBDKey, "X2");
                    }
                    // Focus loss raises X3 only when enabled; focus gain never raises X3.
                    if (hasFocus || !CMyCombo.this.focusOutEventEnabled) {
                        return;
                    }
                    new CEventRunner(new Handler(), CMyCombo.this.m_myForm).RunEvent(CMyCombo.this.m_myForm.m_pageNumber, CMyCombo.this.m_controlBDKey, "X3");
                }
            });
        }
        // Added last, after the properties and the value above have been applied.
        attachSelectionListener();
        return true;
    }

    @Override
    public boolean DestroyGraphicObject() {
        this.pendingText = GetValue();
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            mySpinner.setOnTouchListener(null);
            if (this.focusInEventEnabled || this.focusOutEventEnabled) {
                this.MyCombo.setOnFocusChangeListener(null);
            }
            this.MyCombo.setOnItemSelectedListener(null);
        }
        this.MyCombo = null;
        return true;
    }

    @Override
    public String GetCaption() {
        if (this.MyCombo != null) {
            IntP position = new IntP(0);
            int curSel = GetCurSel();
            position.value = curSel;
            if (curSel < 0 || this.noSelection) {
                this.placeholderText = "";
                return "";
            } else if (this.itemCount != 0 && this.captions != null) {
                this.placeholderText = this.captions[curSel];
            } else {
                this.placeholderText = "";
            }
        }
        return this.placeholderText;
    }

    /**
     * Position of the selected row, read from the spinner on the UI thread; -1 when noSelection is
     * set or no view exists. The result depends on RunInUIThread having run the runnable before
     * position.value is returned.
     */
    int GetCurSel() {
        if (this.noSelection) {
            return -1;
        }
        final IntP position = new IntP(-1);
        if (this.MyCombo != null) {
            CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    position.value = CMyCombo.this.MyCombo.getSelectedItemPosition();
                }
            });
        }
        return position.value;
    }

    @Override
    public String GetValue() {
        String result = "";
        final IntP position = new IntP(-1);
        if (!this.noSelection) {
            CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    if (CMyCombo.this.MyCombo != null) {
                        position.value = CMyCombo.this.MyCombo.getSelectedItemPosition();
                    }
                }
            });
        }
        if (position.value != -1 && !this.noSelection) {
            if (this.itemCount != 0 && this.values != null) {
                result = this.values[position.value];
            }
            return result;
        } else if (this.m_tipoCampo == 2) {
            return "0";
        } else {
            return "";
        }
    }

    @Override
    public void HandleRotation() {
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            UpdateFont();
            int orientation = this.m_myForm.currentIndex;
            int width = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[orientation].getWidth(), 1);
            int height = this.m_myForm.PixelToTerminalUnit(this.myWindowRect[orientation].getHeight(), 2);
            IntP leftOffset = new IntP(0);
            IntP topOffset = new IntP(0);
            IntP rightOffset = new IntP(0);
            IntP bottomOffset = new IntP(0);
            CalcCustomBorderOffset(leftOffset, topOffset, rightOffset, bottomOffset);
            int left = leftOffset.value;
            if (left > 0) {
                leftOffset.value = left + 2;
            }
            int top = topOffset.value;
            if (top > 0) {
                topOffset.value = top + 1;
            }
            int right = rightOffset.value;
            if (right > 0) {
                rightOffset.value = right + 1;
            }
            int bottom = bottomOffset.value;
            if (bottom > 0) {
                bottomOffset.value = bottom + 1;
            }
            // Only for a loaded custom image; getNumberOfLayers() - 1 addresses the image because
            // SetBorder keeps it as the last layer.
            if (this.customImage && this.MyCombo.layerDrawable != null) {
                if (this.stretchFlag) {
                    // Stretched case: the image rectangle comes from the per-orientation values,
                    // with right and bottom giving width and height.
                    int imageLeft = this.m_myForm.PixelToTerminalUnit(this.leftValues[this.m_myForm.currentIndex], 1);
                    int imageTop = this.m_myForm.PixelToTerminalUnit(this.topValues[this.m_myForm.currentIndex], 2);
                    int imageWidth = this.m_myForm.PixelToTerminalUnit(this.rightValues[this.m_myForm.currentIndex], 1);
                    int imageHeight = this.m_myForm.PixelToTerminalUnit(this.bottomValues[this.m_myForm.currentIndex], 2);
                    int stretch = this.stretchType;
                    if (stretch == 3 || stretch == 4) {
                        // Keep the image's aspect ratio and center it in the given area
                        double heightValue = imageHeight;
                        double ratio = this.MyCombo.scale;
                        int scaledWidth = (int) (heightValue * ratio);
                        // Example: scale 2.0 in a 100x30 area gives scaledWidth 60, so imageLeft
                        // grows by 20 and the width becomes 60. In a 40x30 area scaledWidth 60
                        // exceeds 40, so the height becomes 30 * 40 / 60 = 20 and imageTop grows
                        // by 5.
                        if (scaledWidth < imageWidth) {
                            imageLeft += (imageWidth - scaledWidth) / 2;
                            imageWidth = scaledWidth;
                        } else if (scaledWidth > imageWidth) {
                            double widthValue = imageWidth;
                            double scaledWidthValue = scaledWidth;
                            int scaledHeight = (int) (heightValue * (widthValue / scaledWidthValue));
                            imageTop += (imageHeight - scaledHeight) / 2;
                            imageHeight = scaledHeight;
                        }
                    }
                    int imageRight = imageWidth + imageLeft;
                    int imageBottom = imageHeight + imageTop;
                    LayerDrawable layerDrawable = this.MyCombo.layerDrawable;
                    // Insets are distances from each edge, so the right inset is the view width
                    // minus the image's right edge, and the bottom likewise.
                    layerDrawable.setLayerInset(layerDrawable.getNumberOfLayers() - 1, imageLeft, imageTop, width - imageRight, height - imageBottom);
                    // The right and bottom padding arguments are the view size minus the summed
                    // left and right (or top and bottom) values. Example: width 200, padLeft 10
                    // and padRight 20 give a right padding of 170.
                    int horizontalPadding = this.m_myForm.PixelToTerminalUnit(this.paddingLeft[this.m_myForm.currentIndex] + this.paddingRight[this.m_myForm.currentIndex], 1);
                    int verticalPadding = this.m_myForm.PixelToTerminalUnit(this.paddingTop[this.m_myForm.currentIndex] + this.paddingBottom[this.m_myForm.currentIndex], 2);
                    int startPadding = this.m_myForm.PixelToTerminalUnit(this.paddingLeft[this.m_myForm.currentIndex], 1);
                    this.MyCombo.setPadding(startPadding, this.m_myForm.PixelToTerminalUnit(this.paddingTop[this.m_myForm.currentIndex], 2), width - horizontalPadding, height - verticalPadding);
                } else {
                    // Unstretched case: the image takes the full height at its aspect ratio and is
                    // pinned to the right edge, and the right padding keeps text clear of it.
                    // Example: height 30, scale 1.5 and width 200 give imageWidth 45, a left inset
                    // of 155 minus leftOffset and a right padding of 46 plus rightOffset.
                    double heightValue = height;
                    double ratio = this.MyCombo.scale;
                    int imageWidth = (int) (heightValue * ratio);
                    LayerDrawable layerDrawable = mySpinner.layerDrawable;
                    layerDrawable.setLayerInset(layerDrawable.getNumberOfLayers() - 1, (width - imageWidth) - leftOffset.value, topOffset.value, rightOffset.value, bottomOffset.value);
                    this.MyCombo.setPadding(Math.max(this.paddingStart, leftOffset.value), topOffset.value, imageWidth + 1 + rightOffset.value, bottomOffset.value);
                }
            } else {
                // Without an image the right padding is paddingEnd and the left is at least
                // paddingStart.
                this.MyCombo.setPadding(Math.max(this.paddingStart, leftOffset.value), topOffset.value, this.paddingEnd, bottomOffset.value);
            }
            // Position comes from getX and getY of the rectangle; the layout params are replaced
            // with a new object.
            this.MyCombo.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, this.m_myForm.PixelToTerminalUnit(this.myWindowRect[orientation].getX(), 1), this.m_myForm.PixelToTerminalUnit(this.myWindowRect[orientation].getY(), 2)));
        }
    }

    public void SetAdvancedOptions(boolean enabled, int value1, int value2, int value3, int value4, boolean compact) {
        this.advancedEnabled = enabled;
        this.advancedValue1 = value1;
        this.advancedValue2 = value2;
        this.advancedValue3 = value3;
        this.advancedValue4 = value4;
        this.advancedCompact = compact;
    }

    @Override
    public void SetBackgroundColor(String color) {
        this.m_backgroundColor = KResourceManager.resolveColor(color, this.m_myForm.subProjectPrefix);
        SetBorder(this.borderType);
    }

    @Override
    public void SetBorder(BorderType borderType) {
        this.borderType = borderType;
        // Left padding is 0 for CUSTOM or for NONE while enabled, 9 for NONE while disabled and 3
        // for other types; that is why SetEnabled calls back here when a NONE control changes
        // state.
        if ((borderType == BorderType.NONE && this.m_enabled) || borderType == BorderType.CUSTOM) {
            this.paddingStart = 0;
            this.paddingEnd = 33;
        } else {
            if (borderType == BorderType.NONE) {
                this.paddingStart = 9;
            } else {
                this.paddingStart = 3;
            }
            this.paddingEnd = 33;
        }
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            if (this.customImage && mySpinner.layerDrawable != null) {
                // STANDARD turns a two-layer stack into three by adding an outline between
                // background and image; other types drop the middle layer of a three-layer stack.
                // The layer-count checks make repeated calls leave the stack as it is.
                if (borderType == BorderType.STANDARD) {
                    if (this.MyCombo.layerDrawable.getNumberOfLayers() == 2) {
                        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
                        this.MyCombo.layerDrawable = new LayerDrawable(new Drawable[]{this.MyCombo.layerDrawable.getDrawable(0), shapeDrawable, this.MyCombo.layerDrawable.getDrawable(1)});
                    }
                } else if (this.MyCombo.layerDrawable.getNumberOfLayers() == 3) {
                    this.MyCombo.layerDrawable = new LayerDrawable(new Drawable[]{this.MyCombo.layerDrawable.getDrawable(0), this.MyCombo.layerDrawable.getDrawable(2)});
                }
                ((ShapeDrawable) this.MyCombo.layerDrawable.getDrawable(0)).getPaint().setColor(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix));
                this.MyCombo.setBackground(this.MyCombo.layerDrawable);
            } else {
                if (borderType == BorderType.STANDARD) {
                    // Rebuilt when missing or when the cache holds the flat variant; clearing
                    // dropdownDrawableStale marks the cache as the STANDARD one.
                    if (this.dropdownDrawable == null || this.dropdownDrawableStale) {
                        this.dropdownDrawable = new StateListDrawable();
                        Resources resources = this.MyCombo.getResources();
                        Bitmap pressedBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_pressed);
                        // A StateListDrawable uses the first state that matches, so the wildcard
                        // normal image is added last.
                        this.dropdownDrawable.addState(new int[]{android.R.attr.state_pressed}, new NinePatchDrawable(resources, new NinePatch(pressedBitmap, pressedBitmap.getNinePatchChunk(), null)));
                        Bitmap selectedBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_selected);
                        this.dropdownDrawable.addState(new int[]{android.R.attr.state_selected}, new NinePatchDrawable(resources, new NinePatch(selectedBitmap, selectedBitmap.getNinePatchChunk(), null)));
                        Bitmap disabledFocusedBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_disabled_focused);
                        this.dropdownDrawable.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_enabled}, new NinePatchDrawable(resources, new NinePatch(disabledFocusedBitmap, disabledFocusedBitmap.getNinePatchChunk(), null)));
                        Bitmap disabledBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_disabled);
                        this.dropdownDrawable.addState(new int[]{-android.R.attr.state_enabled}, new NinePatchDrawable(resources, new NinePatch(disabledBitmap, disabledBitmap.getNinePatchChunk(), null)));
                        Bitmap normalBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_normal);
                        this.dropdownDrawable.addState(StateSet.WILD_CARD, new NinePatchDrawable(resources, new NinePatch(normalBitmap, normalBitmap.getNinePatchChunk(), null)));
                        this.dropdownDrawableStale = false;
                    }
                } else if (this.dropdownDrawable == null || !this.dropdownDrawableStale) {
                    this.dropdownDrawable = new StateListDrawable();
                    Resources resources = this.MyCombo.getResources();
                    // When StringToInt reads the background color as non-negative, the full set of
                    // flat state images is used and then tinted below; otherwise one flat image
                    // serves every state.
                    if (CUtil.StringToInt(this.m_backgroundColor) >= 0) {
                        Bitmap pressedBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_flat_pressed);
                        this.dropdownDrawable.addState(new int[]{android.R.attr.state_pressed}, new NinePatchDrawable(resources, new NinePatch(pressedBitmap, pressedBitmap.getNinePatchChunk(), null)));
                        Bitmap selectedBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_flat_selected);
                        this.dropdownDrawable.addState(new int[]{android.R.attr.state_selected}, new NinePatchDrawable(resources, new NinePatch(selectedBitmap, selectedBitmap.getNinePatchChunk(), null)));
                        Bitmap disabledFocusedBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_flat_disabled_focused);
                        this.dropdownDrawable.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_enabled}, new NinePatchDrawable(resources, new NinePatch(disabledFocusedBitmap, disabledFocusedBitmap.getNinePatchChunk(), null)));
                        Bitmap disabledBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_flat_disabled);
                        this.dropdownDrawable.addState(new int[]{-android.R.attr.state_enabled}, new NinePatchDrawable(resources, new NinePatch(disabledBitmap, disabledBitmap.getNinePatchChunk(), null)));
                        Bitmap normalBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_flat_normal);
                        this.dropdownDrawable.addState(StateSet.WILD_CARD, new NinePatchDrawable(resources, new NinePatch(normalBitmap, normalBitmap.getNinePatchChunk(), null)));
                    } else {
                        Bitmap flatBitmap = BitmapFactory.decodeResource(resources, cds.CDS.Yeti.R.drawable.my_btn_dropdown_flat);
                        this.dropdownDrawable.addState(StateSet.WILD_CARD, new NinePatchDrawable(resources, new NinePatch(flatBitmap, flatBitmap.getNinePatchChunk(), null)));
                    }
                    this.dropdownDrawableStale = true;
                }
                this.MyCombo.setBackgroundDrawable(this.dropdownDrawable);
                // MULTIPLY tints the state images by the background color, under the same
                // non-negative test as above.
                if (CUtil.StringToInt(this.m_backgroundColor) >= 0) {
                    MySpinner spinner = this.MyCombo;
                    if (spinner != null) {
                        spinner.getBackground().setColorFilter(CUtil.ParseColor(this.m_backgroundColor, this.m_myForm.subProjectPrefix), PorterDuff.Mode.MULTIPLY);
                    }
                }
            }
        }
        HandleRotation();
    }

    public void SetCustomImage(boolean useCustomImage, String imagePath) {
        // Sets whether a custom image is used and where it is. A path containing character 47 or
        // 92 is kept as given; a bare name is joined to the project path with a backslash and
        // normalized. The result is resolved for the subproject, then SetBorder rebuilds the
        // background; the image file itself is loaded only by CreateGraphicObject.
        this.customImage = useCustomImage;
        if (imagePath.indexOf(47) >= 0 || imagePath.indexOf(92) >= 0) {
            this.customImagePath = imagePath;
        } else {
            this.customImagePath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + imagePath);
        }
        this.customImagePath = KResourceManager.resolvePath(this.customImagePath, this.m_myForm.subProjectPrefix);
        if (this.customImagePath.equals("")) {
            this.customImagePath = "";
        }
        SetBorder(this.borderType);
    }

    @Override
    public void SetEnabled(boolean enabled) {
        BorderType borderType;
        boolean changed = this.m_enabled != enabled;
        this.m_enabled = enabled;
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            mySpinner.setEnabled(enabled);
            this.m_myContainer.ApplyFocusOrder();
        }
        this.m_enabled = enabled;
        if (changed && this.borderType == (borderType = BorderType.NONE)) {
            SetBorder(borderType);
        }
    }

    @Override
    public void SetFocus() {
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            mySpinner.requestFocus();
        }
    }

    @Override
    public void SetHeight(int height) {
        CMyFormDlg form = this.m_myForm;
        if (form.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) {
            height = form.scaleVertical(height);
        }
        this.myWindowRect[this.m_myForm.currentIndex].setHeight(height);
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mySpinner.getLayoutParams();
            layoutParams.height = this.m_myForm.PixelToTerminalUnit(height, 2);
            this.MyCombo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void SetTextAlignment(TextAlign textAlign) {
        this.m_textAlignment = textAlign;
        if (!this.stretchFlag) {
            if (textAlign == TextAlign.TOP_CENTER || textAlign == TextAlign.BOTTOM_CENTER) {
                this.m_textAlignment = TextAlign.CENTER;
            } else if (textAlign == TextAlign.TOP_LEFT || textAlign == TextAlign.BOTTOM_LEFT) {
                this.m_textAlignment = TextAlign.CENTER_LEFT;
            } else if (textAlign == TextAlign.TOP_RIGHT || textAlign == TextAlign.BOTTOM_RIGHT) {
                this.m_textAlignment = TextAlign.CENTER_RIGHT;
            }
        }
        // Android Gravity values that join a vertical and a horizontal edge, for example 51
        // top-left, 17 center and 85 bottom-right; an alignment not listed leaves gravity
        // unchanged.
        if (textAlign == TextAlign.TOP_LEFT) {
            this.gravity = 51;
        } else if (textAlign == TextAlign.TOP_CENTER) {
            this.gravity = 49;
        } else if (textAlign == TextAlign.TOP_RIGHT) {
            this.gravity = 53;
        } else if (textAlign == TextAlign.CENTER_LEFT) {
            this.gravity = 19;
        } else if (textAlign == TextAlign.CENTER) {
            this.gravity = 17;
        } else if (textAlign == TextAlign.CENTER_RIGHT) {
            this.gravity = 21;
        } else if (textAlign == TextAlign.BOTTOM_LEFT) {
            this.gravity = 83;
        } else if (textAlign == TextAlign.BOTTOM_CENTER) {
            this.gravity = 81;
        } else if (textAlign == TextAlign.BOTTOM_RIGHT) {
            this.gravity = 85;
        }
    }

    @Override
    public void SetTextColor(String color) {
        this.m_foregroundColor = color;
        if (this.MyCombo != null) {
            CMyComboArrayAdapter cMyComboArrayAdapter = this.adapter;
            if (cMyComboArrayAdapter != null) {
                cMyComboArrayAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void SetValue(String value) {
        this.pendingText = value;
        int i = 0;
        while (true) {
            int count = this.itemCount;
            if (i >= count) {
                applySelection(-1);
                return;
            } else if (this.values[i].equals(value)) {
                applySelection(i);
                return;
            } else {
                i++;
            }
        }
    }

    @Override
    public void SetWidth(int width) {
        CMyFormDlg form = this.m_myForm;
        if (form.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) {
            width = form.scaleHorizontal(width);
        }
        this.myWindowRect[this.m_myForm.currentIndex].setWidth(width);
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mySpinner.getLayoutParams();
            layoutParams.width = this.m_myForm.PixelToTerminalUnit(width, 1);
            this.MyCombo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void SetX(int x) {
        CMyFormDlg form = this.m_myForm;
        if (form.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) {
            x = form.scaleHorizontal(x);
        }
        this.myWindowRect[this.m_myForm.currentIndex].setLeft(x);
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mySpinner.getLayoutParams();
            layoutParams.x = this.m_myForm.PixelToTerminalUnit(x, 1);
            this.MyCombo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void SetY(int y) {
        CMyFormDlg form = this.m_myForm;
        if (form.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) {
            y = form.scaleVertical(y);
        }
        this.myWindowRect[this.m_myForm.currentIndex].setTop(y);
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mySpinner.getLayoutParams();
            layoutParams.y = this.m_myForm.PixelToTerminalUnit(y, 2);
            this.MyCombo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void UpdateFont() {
        this.fontStyle = 0;
        int properties = this.m_fontProperties;
        if (properties == 1 || properties == 4 || properties == 5 || properties == 6) {
            this.fontStyle = 0 | 1;
        }
        if (properties == 3 || properties == 4 || properties == 6 || properties == 7) {
            this.fontStyle |= 2;
        }
        this.typeface = CUtil.GetTypeface(this.m_font, properties, this.m_myForm.subProjectPrefix);
    }

    /**
     * Reloads the item list and returns "" on success or an error text on failure. It detaches the
     * selection listener and installs a one-blank-row adapter, then tries a copy from the looper;
     * failing that it reads fixed answers and table rows. The listener is attached again on each
     * return path. Database calls run on the caller's thread; only view work goes through
     * RunInUIThread.
     */
    String refreshList() {
        final MyRunnable detachRunnable = new MyRunnable() {
            @Override
            public void MyRun() {
                if (CMyCombo.this.MyCombo != null) {
                    CMyCombo.this.MyCombo.setOnItemSelectedListener(null);
                }
                CMyCombo.this.resetAdapter();
            }
        };
        CUtil.RunInUIThread(true, this.m_myForm.uiHandler, detachRunnable);
        this.itemCount = 0;
        // The copy is tried only when m_actualizaListByCopyFromLooper is set; if loadFromLooper
        // finds no matching control, the database path below runs.
        if (this.m_actualizaListByCopyFromLooper && loadFromLooper()) {
            CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    CMyCombo.this.attachSelectionListener();
                }
            });
            return "";
        }
        // Evaluation context for the expressions below: an empty error record, the subproject
        // prefix and the project variables.
        TempVars tempVars = new TempVars();
        st_kalipso_error errorState = new st_kalipso_error();
        tempVars.errorState = errorState;
        errorState.line = 0;
        errorState.code = 0;
        errorState.message = "";
        errorState.source = "";
        tempVars.subProjectPrefix = this.m_myForm.subProjectPrefix;
        StringAP stringAP = new StringAP(null);
        BooleanAP booleanAP = new BooleanAP(null);
        CDadosCarregados.GetProjectVars(this.m_myForm.subProjectPrefix, stringAP, booleanAP);
        tempVars.variaveisProject = stringAP.m_strA;
        tempVars.variaveisStringProject = booleanAP.values;
        CDataBaseRecordset cDataBaseRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        CKRecordset cKRecordset = new CKRecordset();
        CExpressionParser cExpressionParser = new CExpressionParser(this.m_myForm);
        int source = this.captionSource;
        int count = 0;
        // Fixed answers for this page and control, ordered by position; fillAnswers takes column 0
        // as the value and column 1 as the caption.
        if (source == 2 || source == 3) {
            if (!cDataBaseRecordset.Execute("Select PGRRSP, PGRSCR, PGRPOS From " + this.m_myForm.subProjectPrefix + "MFPGR Where PGRIDJ = " + this.m_myForm.m_pageNumber + " And PGRIDC = " + CUtil.LongToString(this.m_controlBDKey) + " Order By PGRPOS")) {
                cDataBaseRecordset.FreeMemory();
                CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                    @Override
                    public void MyRun() {
                        CMyCombo.this.attachSelectionListener();
                    }
                });
                // Returning here leaves itemCount at 0 and the blank adapter in place.
                return "Error reading possible answers from the Data Base!\r\n" + cDataBaseRecordset.m_errorMsg;
            }
            count = cDataBaseRecordset.GetRecordCount();
        }
        int tableSource = this.valueSource;
        if (tableSource == 2 || tableSource == 3) {
            // Connection setup: valueSource 2 uses the subproject's configuration with
            // tablePrefix, 3 uses schemaName and tableName.
            if ((tableSource == 2 && !cKRecordset.loadOdbcConfig(this.m_myForm.subProjectPrefix, "", this.tablePrefix, true)) || (this.valueSource == 3 && !cKRecordset.loadOdbcConfig(this.schemaName, this.tableName, "", true))) {
                cDataBaseRecordset.FreeMemory();
                CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                    @Override
                    public void MyRun() {
                        CMyCombo.this.attachSelectionListener();
                    }
                });
                return "Error reading the tables from the Data Base!\r\n" + cKRecordset.errorMessage;
            }
            boolean hasTextColumn;
            String query;
            if (this.valueSource == 2) {
                hasTextColumn = !this.textColumn.equals("");
                String selectClause;
                // With ANSI quotes each column and the table name are wrapped in double quotes.
                // Example without quotes: value column A and text column B give "Select A, B From
                // " followed by schemaPrefix and the table name.
                if (cKRecordset.useAnsiQuotes) {
                    if (hasTextColumn) {
                        selectClause = "Select \"" + this.valueColumn + "\", \"" + this.textColumn + "\"";
                    } else {
                        selectClause = "Select \"" + this.valueColumn + "\"";
                    }
                } else if (hasTextColumn) {
                    selectClause = "Select " + this.valueColumn + ", " + this.textColumn;
                } else {
                    selectClause = "Select " + this.valueColumn;
                }
                if (cKRecordset.useAnsiQuotes) {
                    query = selectClause + " From " + cKRecordset.schemaPrefix + "\"" + this.tablePrefix + "\"";
                } else {
                    query = selectClause + " From " + cKRecordset.schemaPrefix + this.tablePrefix;
                }
                // Adds the table hint when the connection is set to read without locks.
                if (cKRecordset.noLockOnOpen) {
                    query = query + " WITH (nolock)";
                }
                StringP stringP = new StringP("");
                if (this.dbVersion.equals("2.4")) {
                    stringP.m_str = query;
                    // parseExpression may rewrite the query held in stringP, so it is read back
                    // after both calls; the order expression is parsed first.
                    String orderClause = cExpressionParser.parseExpression(this.orderExpr, stringP, cKRecordset.useAnsiQuotes, cKRecordset.noLockOnOpen, cKRecordset.schemaPrefix, tempVars);
                    String whereClause = cExpressionParser.parseExpression(this.whereExpr, stringP, cKRecordset.useAnsiQuotes, cKRecordset.noLockOnOpen, cKRecordset.schemaPrefix, tempVars);
                    query = stringP.m_str;
                    if (!whereClause.equals("")) {
                        String trimmed = whereClause.trim();
                        String separator;
                        // A where text that already starts with ORDER BY or GROUP BY, with one or
                        // two spaces, is appended after a plain space. Example: "ORDER BY X" gives
                        // query + " ORDER BY X", while "A = 1" gives query + " Where A = 1".
                        if (CUtil.StringLeft(trimmed, 8).equalsIgnoreCase("ORDER BY") || CUtil.StringLeft(trimmed, 8).equalsIgnoreCase("GROUP BY") || CUtil.StringLeft(trimmed, 9).equalsIgnoreCase("ORDER  BY") || CUtil.StringLeft(trimmed, 9).equalsIgnoreCase("GROUP  BY")) {
                            separator = " ";
                        } else {
                            separator = " Where ";
                        }
                        query = query + separator + trimmed;
                    }
                    if (!orderClause.equals("")) {
                        query = (query + " Order By ") + orderClause.trim();
                    }
                } else {
                    if (!this.whereExpr.equals("")) {
                        stringP.m_str = query;
                        // evalString may also rewrite the query held in stringP, which is read
                        // back before the Where clause is added; an empty result adds nothing.
                        String whereClause = cExpressionParser.evalString(this.whereExpr, tempVars, 1, 1, stringP, cKRecordset.useAnsiQuotes, cKRecordset.noLockOnOpen, cKRecordset.schemaPrefix, null, 0, null, 0);
                        query = stringP.m_str;
                        if (!whereClause.equals("")) {
                            query = (query + " Where ") + whereClause;
                        }
                    }
                    if (!this.orderExpr.equals("")) {
                        String orderClause = cExpressionParser.evalString(this.orderExpr, tempVars, 1, 1, null, true, false, "", null, 0, null, 0);
                        if (!orderClause.equals("")) {
                            query = (query + " Order By ") + orderClause;
                        }
                    }
                }
            } else {
                // The query from queryExpr is read as returning two columns, since hasTextColumn
                // is forced true.
                hasTextColumn = true;
                query = cExpressionParser.evalString(this.queryExpr, tempVars, 1, 1, null, true, false, "", null, 0, null, 0);
            }
            if (!cKRecordset.Execute(query)) {
                cDataBaseRecordset.FreeMemory();
                cKRecordset.FreeConnection();
                CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                    @Override
                    public void MyRun() {
                        CMyCombo.this.attachSelectionListener();
                    }
                });
                return "Error filling a combo box!\r\n" + cKRecordset.errorMessage;
            }
            // count already holds the fixed answers, so both sources share one pair of arrays.
            // Example: 2 answers and 3 rows give count 5; with captionSource 2 slots 0-1 hold
            // answers and 2-4 rows, with 3 rows fill 0-2 and answers 3-4.
            count += cKRecordset.GetRecordCount();
            // With no rows and no answers the arrays are not reallocated, and itemCount becomes 0
            // below.
            if (count > 0) {
                this.values = new String[count];
                this.captions = new String[count];
            }
            IntP position = new IntP(0);
            if (this.captionSource == 2) {
                fillAnswers(cDataBaseRecordset, position);
            }
            cKRecordset.MoveFirst();
            while (!cKRecordset.IsEOF()) {
                // Caption from the first selected column, value from the second; with a single
                // column both come from the first.
                this.captions[position.value] = cKRecordset.GetFieldValueString(0);
                if (hasTextColumn) {
                    this.values[position.value] = cKRecordset.GetFieldValueString(1);
                } else {
                    this.values[position.value] = cKRecordset.GetFieldValueString(0);
                }
                position.value++;
                cKRecordset.MoveNext();
            }
            if (this.captionSource == 3) {
                fillAnswers(cDataBaseRecordset, position);
            }
            cKRecordset.FreeConnection();
        } else if (source == 2 || source == 3) {
            if (count > 0) {
                this.values = new String[count];
                this.captions = new String[count];
            }
            fillAnswers(cDataBaseRecordset, new IntP(0));
        }
        this.itemCount = count;
        // The adapter is rebuilt only when there are items; with none, the blank adapter from the
        // start stays. Selecting position itemCount starts the new list with nothing chosen.
        if (count > 0) {
            CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    CMyCombo.this.adapter = new CMyComboArrayAdapter(CMyCombo.this, CMyCombo.this.m_myForm, cds.CDS.Yeti.R.layout.spinner_item, CMyCombo.this.captions);
                    CMyCombo.this.adapter.setDropDownViewResource(cds.CDS.Yeti.R.layout.spinner_item);
                    CMyCombo.this.noSelection = true;
                    CMyCombo.this.selectedIndex = -1;
                    if (CMyCombo.this.MyCombo != null) {
                        CMyCombo.this.MyCombo.setAdapter(CMyCombo.this.adapter);
                        CMyCombo.this.MyCombo.setSelection(CMyCombo.this.itemCount, false);
                    }
                }
            });
        }
        cDataBaseRecordset.FreeMemory();
        CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
            @Override
            public void MyRun() {
                CMyCombo.this.attachSelectionListener();
            }
        });
        return "";
    }

    /**
     * Copies the item list of the same control, matched by m_controlBDKey, from the looper row
     * marked as selected. The mark is one-based here, so 0 or less means no row and the result is
     * false. Returns true once a match is found, even with zero items, so refreshList skips the
     * database.
     */
    boolean loadFromLooper() {
        CMyContainerItems items;
        CMyLooper cMyLooper = this.m_myContainer.looper;
        if (cMyLooper == null) {
            return false;
        }
        int selectionMark = cMyLooper.GetSelectionMark();
        if (selectionMark <= 0 || (items = this.m_myContainer.looper.getItemAt(selectionMark - 1)) == null) {
            return false;
        }
        int comboCount = items.comboCount;
        CMyCombo[] combos = items.combos;
        for (int comboIndex = 0; comboIndex < comboCount; comboIndex++) {
            if (combos[comboIndex].m_controlBDKey == this.m_controlBDKey) {
                this.itemCount = 0;
                int count = combos[comboIndex].itemCount;
                this.values = null;
                this.captions = null;
                if (count > 0) {
                    this.values = new String[count];
                    this.captions = new String[count];
                }
                // The strings are placed in new arrays, so a later refill of the source control
                // does not change this list.
                for (int i = 0; i < count; i++) {
                    this.captions[i] = combos[comboIndex].captions[i];
                    this.values[i] = combos[comboIndex].values[i];
                }
                this.itemCount = count;
                // With zero items the blank adapter is installed; otherwise a new adapter with
                // nothing selected, as in refreshList.
                if (count == 0) {
                    resetAdapter();
                } else {
                    CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
                        @Override
                        public void MyRun() {
                            CMyCombo.this.adapter = new CMyComboArrayAdapter(CMyCombo.this, CMyCombo.this.m_myForm, cds.CDS.Yeti.R.layout.spinner_item, CMyCombo.this.captions);
                            CMyCombo.this.adapter.setDropDownViewResource(cds.CDS.Yeti.R.layout.spinner_item);
                            CMyCombo.this.noSelection = true;
                            CMyCombo.this.selectedIndex = -1;
                            if (CMyCombo.this.MyCombo != null) {
                                CMyCombo.this.MyCombo.setAdapter(CMyCombo.this.adapter);
                                CMyCombo.this.MyCombo.setSelection(CMyCombo.this.itemCount, false);
                            }
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Appends every row of the fixed-answer recordset starting at position: column 1 is the
     * caption and column 0 the value. position ends past the last row written, which lets
     * refreshList place table rows after these answers. The arrays must already have room;
     * refreshList sizes them from both counts.
     */
    void fillAnswers(CDataBaseRecordset cDataBaseRecordset, IntP position) {
        cDataBaseRecordset.MoveFirst();
        while (!cDataBaseRecordset.IsEOF()) {
            this.captions[position.value] = cDataBaseRecordset.GetFieldValueString(1);
            this.values[position.value] = cDataBaseRecordset.GetFieldValueString(0);
            position.value++;
            cDataBaseRecordset.MoveNext();
        }
    }

    /**
     * Stores image and padding values for both orientation indexes. Index 0 takes the first set.
     * Index 1 is scaled from the first set for rotation modes 1 and 2, takes the second set for
     * mode 3 and copies the first set otherwise.
     */
    void setLayoutValues(boolean stretch, int left, int top, int right, int bottom, int padLeft, int padTop, int padRight, int padBottom, int left2, int top2, int right2, int bottom2, int padLeft2, int padTop2, int padRight2, int padBottom2) {
        this.stretchFlag = stretch;
        this.leftValues[0] = left;
        this.topValues[0] = top;
        this.rightValues[0] = right;
        this.bottomValues[0] = bottom;
        this.paddingLeft[0] = padLeft;
        this.paddingTop[0] = padTop;
        this.paddingRight[0] = padRight;
        this.paddingBottom[0] = padBottom;
        int rotationMode = CDadosCarregados.m_rotationMode;
        if (rotationMode == 1 || rotationMode == 2) {
            this.leftValues[1] = this.m_myForm.scaleHorizontal(left);
            this.topValues[1] = this.m_myForm.scaleVertical(top);
            this.rightValues[1] = this.m_myForm.scaleHorizontal(right);
            this.bottomValues[1] = this.m_myForm.scaleVertical(bottom);
            this.paddingLeft[1] = this.m_myForm.scaleHorizontal(padLeft);
            this.paddingTop[1] = this.m_myForm.scaleVertical(padTop);
            this.paddingRight[1] = this.m_myForm.scaleHorizontal(padRight);
            this.paddingBottom[1] = this.m_myForm.scaleVertical(padBottom);
        } else if (rotationMode == 3) {
            this.leftValues[1] = left2;
            this.topValues[1] = top2;
            this.rightValues[1] = right2;
            this.bottomValues[1] = bottom2;
            this.paddingLeft[1] = padLeft2;
            this.paddingTop[1] = padTop2;
            this.paddingRight[1] = padRight2;
            this.paddingBottom[1] = padBottom2;
        } else {
            this.leftValues[1] = left;
            this.topValues[1] = top;
            this.rightValues[1] = right;
            this.bottomValues[1] = bottom;
            this.paddingLeft[1] = padLeft;
            this.paddingTop[1] = padTop;
            this.paddingRight[1] = padRight;
            this.paddingBottom[1] = padBottom;
        }
    }

    /**
     * Writes GetValue to the global variable at m_storeGlobalVariable when that index is 0-999,
     * and to the form's local variable at m_storeLocalVariable when it is 0-99. An index out of
     * range, such as -1, skips that write. The flag passed is true unless m_tipoCampo is 2.
     */
    void saveToVariables(boolean store) {
        int globalIndex = this.m_storeGlobalVariable;
        if (globalIndex >= 0 && globalIndex < 1000) {
            CDadosCarregados.SetVar(null, null, globalIndex, GetValue(), true, this.m_tipoCampo != 2, this.m_myForm.subProjectPrefix);
        }
        int localIndex = this.m_storeLocalVariable;
        if (localIndex < 0 || localIndex >= 100) {
            return;
        }
        CDadosCarregados.SetVar(this.m_myForm, null, localIndex, GetValue(), true, this.m_tipoCampo != 2, this.m_myForm.subProjectPrefix);
    }

    @Override
    public void setId(int viewId) {
        this.m_viewID = viewId;
        this.MyCombo.setId(viewId);
    }

    @Override
    public void setVisibility(boolean visible) {
        MySpinner mySpinner = this.MyCombo;
        if (mySpinner != null) {
            mySpinner.setVisibility(visible ? 0 : 4);
            this.m_myContainer.ApplyFocusOrder();
        }
    }

    /**
     * One-based selection: 0 clears it and 1 to itemCount select rows 0 to itemCount - 1; other
     * values are ignored. Example: with 3 items SetValue(3) selects the last row and SetValue(4)
     * does nothing.
     */
    public void SetValue(int index) {
        if (index > this.itemCount || index < 0) {
            return;
        }
        applySelection(index - 1);
    }

    /**
     * Applies a zero-based position, -1 meaning none, on the UI thread. It sets selectedIndex and
     * noSelection, moves the spinner (to itemCount for none), redraws the rows when noSelection
     * flips, and writes the variables. selectedIndex is set before the spinner moves, so a
     * listener call for that position finds no difference and raises no X6.
     */
    private void applySelection(final int index) {
        CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
            @Override
            public void MyRun() {
                boolean wasNoSelection = CMyCombo.this.noSelection;
                CMyCombo.this.selectedIndex = index;
                if (index == -1) {
                    CMyCombo.this.noSelection = true;
                    if (CMyCombo.this.MyCombo != null) {
                        CMyCombo.this.MyCombo.setSelection(CMyCombo.this.itemCount, false);
                    }
                } else {
                    CMyCombo.this.noSelection = false;
                    if (CMyCombo.this.MyCombo != null) {
                        CMyCombo.this.MyCombo.setSelection(index, false);
                    }
                }
                if (wasNoSelection != CMyCombo.this.noSelection && CMyCombo.this.MyCombo != null && CMyCombo.this.adapter != null) {
                    CMyCombo.this.adapter.notifyDataSetChanged();
                }
                CMyCombo.this.saveToVariables(true);
            }
        });
    }

    @Override
    public int GetCount() {
        return this.itemCount;
    }

    /**
     * These getters return the stored pixel values for the current orientation index, not
     * converted view units.
     */
    @Override
    public int GetHeight() {
        return this.myWindowRect[this.m_myForm.currentIndex].getHeight();
    }

    @Override
    public View GetTopLevelUIElement() {
        return this.MyCombo;
    }

    @Override
    public int GetWidth() {
        return this.myWindowRect[this.m_myForm.currentIndex].getWidth();
    }

    @Override
    public int GetX() {
        return this.myWindowRect[this.m_myForm.currentIndex].getX();
    }

    @Override
    public int GetY() {
        return this.myWindowRect[this.m_myForm.currentIndex].getY();
    }

    @Override
    public void SetCaption(String caption) {
        this.placeholderText = caption;
    }

    /**
     * Read by CreateGraphicObject and HandleRotation: 3 or 4 keeps the image's aspect ratio, and 1
     * with stretchFlag anchors it top-left.
     */
    public void SetStrechType(int stretchType) {
        this.stretchType = stretchType;
    }

    /**
     * Installs an adapter with one empty string and the platform's simple layouts, so the spinner
     * shows a single blank row; itemCount is not changed here.
     */
    void resetAdapter() {
        CUtil.RunInUIThread(true, this.m_myForm.uiHandler, new MyRunnable() {
            @Override
            public void MyRun() {
                String[] emptyItems = {""};
                CMyCombo.this.adapter = new CMyComboArrayAdapter(CMyCombo.this, CMyCombo.this.m_myForm, android.R.layout.simple_spinner_item, emptyItems);
                CMyCombo.this.adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                if (CMyCombo.this.MyCombo != null) {
                    CMyCombo.this.MyCombo.setAdapter(CMyCombo.this.adapter);
                }
            }
        });
    }
}
