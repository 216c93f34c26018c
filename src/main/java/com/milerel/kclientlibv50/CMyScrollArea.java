package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Form control that shows its sections inside a fixed area that can be scrolled.
 */
public class CMyScrollArea extends CKControl {
    /**
     * Both event flags start true, but ActivateEvents clears them before parsing, so only the
     * tokens it finds stay enabled.
     */
    boolean clickEnabled = true;
    boolean longClickEnabled = true;
    MyAbsoluteLayout topLayout = null;
    View firstScrollView = null;
    View secondScrollView = null;
    LinearLayout contentLayout = null;

    boolean contentFitsHeight = false;
    boolean contentFitsWidth = false;

    //Scroll orientation for each screen orientation
    int[] orientations = new int[2];

    //Total size of the content along the scrolling axis, for each screen orientation
    int[] contentSizes = new int[2];

    //Section Metadata:
    public int m_nSections = 0;
    public CMyScrollAreaSection[] m_sections = null;

    public CMyScrollArea() {
        m_controlType = 15;
        m_plano = 0;
        myWindowRect = new CRect[2];
        myWindowRect[0] = new CRect();
        myWindowRect[1] = new CRect();
        m_controlName = "";
    }

    /**
     * Parses an event configuration string and enables matching input listeners for this scroll area.
     * @param str The raw event string.
     *            Supported tokens: "X1" (click) and "X18" (long click).
     */
    @Override
    public void ActivateEvents(String str) {
        // Reset first so a configuration string without "X1" or "X18" leaves both listeners off
        // rather than keeping earlier values.
        clickEnabled = false;
        longClickEnabled = false;

        // An empty string means no events at all: both flags stay false and no listener is
        // attached in CreateGraphicObject.
        if (str.equals("")) return;

        CMyToken tk = new CMyToken(str, CDadosCarregados.SEP_ACTION_PARAM);
        while (tk.HasTokens()) {
            String svt = tk.GetNextToken();
            if (svt.equalsIgnoreCase("X1")) {
                clickEnabled = true;
            } else if (svt.equalsIgnoreCase("X18")) {
                longClickEnabled = true;
            }
        }
    }

    /**
     * Builds the root layout and adds it to the parent layout when needed.
     * If {@code toUpdate} is given, its existing scroll views are reused; otherwise the hierarchy is created from scratch.
     */
    @Override
    public boolean CreateGraphicObject(AbsoluteLayout cont, int viewID, Context cThis, View toUpdate) {
        //Rebuild from scratch if already created
        if (topLayout != null) {
            // Tearing down the old hierarchy first removes every section view from the content
            // layout, so the sections can be added again below without a view ending up with two
            // parents.
            DestroyGraphicObject();
        }

        if (toUpdate == null) {

            // The hierarchy is topLayout > outer scroll view > inner scroll view > contentLayout.
            // The inner one, kept in secondScrollView, always scrolls along the axis the sections
            // are stacked on; EnsureVisible relies on this.
            topLayout = new MyAbsoluteLayout(m_myForm, null, cThis);
            //We start by creating the vertical scroll view, this one will handle vertical scrolling
            ScrollView verticalScrollView = new MyVerticalScrollView(this, cThis);

            //And this is now the horizontal one
            HorizontalScrollView horizontalScrollView = new MyHorizontalScrollView(this, cThis);

            //The content layout is a linear layout that holds the sections
            LinearLayout contentLay = new LinearLayout(cThis);
            contentLayout = contentLay;

            //Orientation 2 lays the sections out horizontally
            if (orientations[m_myForm.currentIndex] == 2) {
                firstScrollView = verticalScrollView;
                secondScrollView = horizontalScrollView;
                contentLay.setOrientation(LinearLayout.HORIZONTAL);
                verticalScrollView.addView(horizontalScrollView);
                horizontalScrollView.addView(contentLayout);
            } else {
                //In the other case we invert it so the sections are laid out vertically
                firstScrollView = horizontalScrollView;
                secondScrollView = verticalScrollView;
                contentLay.setOrientation(LinearLayout.VERTICAL);
                horizontalScrollView.addView(verticalScrollView);
                verticalScrollView.addView(contentLayout);
            }
            // The outer scroll view is always child 0 of topLayout, and the update branch below
            // reads it back from that index.
            topLayout.addView(firstScrollView, 0, new AbsoluteLayout.LayoutParams(
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
                    0, 0));

        } else {
            //Reuse the existing scroll views and the content inside of them
            topLayout = (MyAbsoluteLayout) toUpdate;
            // This relies on the layout built above: child 0 of topLayout is the outer scroll
            // view, its child 0 is the inner one, and that one's child 0 is the content layout.
            // The class of the outer view tells which nesting was used.
            View firstScrollViewTemp =  topLayout.getChildAt(0);
            if (firstScrollViewTemp instanceof MyVerticalScrollView) {
                MyVerticalScrollView verticalScrollViewTemp = (MyVerticalScrollView)firstScrollViewTemp;
                MyHorizontalScrollView horizontalScrollViewTemp = (MyHorizontalScrollView)verticalScrollViewTemp.getChildAt(0);

                contentLayout = (LinearLayout) horizontalScrollViewTemp.getChildAt(0);

                firstScrollView = verticalScrollViewTemp;
                secondScrollView = horizontalScrollViewTemp;
            } else {
                MyHorizontalScrollView horizontalScrollViewTemp = (MyHorizontalScrollView)firstScrollViewTemp;
                MyVerticalScrollView verticalScrollViewTemp = (MyVerticalScrollView)horizontalScrollViewTemp.getChildAt(0);

                contentLayout = (LinearLayout) verticalScrollViewTemp.getChildAt(0);

                firstScrollView = horizontalScrollViewTemp;
                secondScrollView = verticalScrollViewTemp;
            }
        }

        //Apply properties:
        SetVisible(m_visible);
        SetBackgroundColor(m_backgroundColor);
        SetOpacity(m_opacity);
        SetEnabled(this.m_enabled);
        SetBorder(borderType);

        //Add sections stuff:
        for (int i=0; i<m_nSections; i++) {
            m_sections[i].CreateGraphicObjects(m_myForm, cThis);

            //Add the section to the content layout:
            contentLayout.addView(m_sections[i].GetTopLevelUIElement());
        }

        //Configure the events here:
        if (clickEnabled) {
            if (contentLayout != null) {
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While the form has events blocked, taps are ignored rather than queued.
                        if (!m_myForm.eventRunning) {

                            CEventRunner EventRunner = new CEventRunner(new Handler(), m_myForm);
                            EventRunner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X1");
                        }
                    }
                });
            }
        }
        if (longClickEnabled) {
            if (contentLayout != null) {
                contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!m_myForm.eventRunning) {
                            // The list is repositioned before the event runs so the event sees the
                            // container's current row.
                            if (m_myContainer.looper != null) m_myContainer.looper.PositionList(m_myContainer, false); //Reposition the list before the event is run

                            CEventRunner EventRunner = new CEventRunner(new Handler(), m_myForm);
                            EventRunner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X18");
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for the same touch.
                        return true;
                    }
                });
            }
        }

        // A reused view is already in its parent, so it is only added and given an id when it was
        // built here.
        if (toUpdate == null) {
            //If a new one, then we must add it:
            setId(viewID);
            cont.addView(GetTopLevelUIElement(), viewID, new AbsoluteLayout.LayoutParams(
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 1),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 2)));
        }

        // This runs last because it sizes the content and may re-nest the scroll views for the
        // current orientation, and that needs the sections already in place.
        HandleRotation(); //To fit the content in the new orientation

        return true;
    }

    /**
     * Loads the top-level sections (parent 0) of this scroll area from the project database in
     * PTDORD order and builds one section object for each row.
     */
    public void CreateSections() {
        //Read only the top level sections:
        String strQ = "Select " + "PTDWDT" + ", " +
                "PTDWD2" + ", " +
                "PTDVSB" + ", " +
                "PTDBCR" + " " +
                "From " + m_myForm.subProjectPrefix + "MFPTD " +
                "Where PTDIDC = " + CUtil.IntToString(m_controlBDKey) + " And " + "PTDPAR" + " = 0 " +
                "Order By PTDORD Asc";

        CDataBaseRecordset  mRs;
        mRs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        // On a query error a message is shown and the existing section count and array are left as
        // they were.
        if(!mRs.Execute(strQ)){
            CUtil.MessageBox("Error", "Error reading the sections from the scroll area!", m_myForm, m_myForm.uiHandler);
            mRs.FreeMemory();
            return;
        }

        // The array is sized from the record count, and the loop fills one slot per row, so the
        // two must agree.
        m_nSections = mRs.GetRecordCount();
        int currentSection = 0;

        //Create the them all:
        m_sections = new CMyScrollAreaSection[m_nSections];

        mRs.MoveFirst();
        while (!mRs.IsEOF()) {
            // Section numbers are 1-based, so the first row is section 1 and is stored at index 0.
            currentSection++;

            //Read the basic properties here:
            CMyScrollAreaSection tempSection = new CMyScrollAreaSection(this, createSectionItems(currentSection));
            // m_size[0] is the size for orientation 0; m_size[1] for orientation 1 depends on the
            // rotation mode.
            tempSection.m_size[0] = CUtil.StringToInt(mRs.GetFieldValueString(0));
            // In modes 1 and 2 the second size is converted from the first, as a width when
            // orientation 1 scrolls horizontally and as a height otherwise.
            if(CDadosCarregados.m_rotationMode == 1
                    || CDadosCarregados.m_rotationMode == 2){
                if(orientations[1] == 2) tempSection.m_size[1] = m_myForm.scaleHorizontal(tempSection.m_size[0]);
                else tempSection.m_size[1] = m_myForm.scaleVertical(tempSection.m_size[0]);
            }else if(CDadosCarregados.m_rotationMode == 3){
                // Mode 3 stores a separate size for the second orientation in the second column.
                tempSection.m_size[1] = CUtil.StringToInt(mRs.GetFieldValueString(1));

            }else {
                // For any other mode both orientations share the same size.
                tempSection.m_size[1] = tempSection.m_size[0];
            }
            // Any nonzero value in the visible column makes the section visible.
            tempSection.m_visible = (CUtil.StringToInt(mRs.GetFieldValueString(2)) != 0);
            tempSection.m_backgroundColor = CUtil.ParseColor(mRs.GetFieldValueString(3), m_myForm.subProjectPrefix);

            //Add:
            m_sections[currentSection-1] = tempSection;

            mRs.MoveNext();
        }

        mRs.FreeMemory();
    }
    /**
     * Builds the controls that belong to the given 1-based section of this control and links them
     * back to this scroll area.
     */
    CMyContainerItems createSectionItems(int section) {
        CMyContainerItems cmc = new CMyContainerItems();
        cmc.parentScroll = this;
        cmc.createControls(m_myForm, m_controlBDKey, section, false, null, null);
        return cmc;
    }

    @Override
    public boolean DestroyGraphicObject() {
        //Delete any previous Scroll Area sections:
        for (int i=0; i<m_nSections; i++) {
            //Remove from form layout:
            if (contentLayout != null) {
                // Only views that exist are detached, so destroying before any build is a no-op
                // for each section.
                if (m_sections[i].GetTopLevelUIElement() != null) {
                    contentLayout.removeView(m_sections[i].GetTopLevelUIElement());
                }
            }

            //Delete the view
            m_sections[i].DestroyGraphicObjects();
        }

        // Listeners are cleared so the detached content layout no longer calls back into this
        // control or its form.
        if (contentLayout != null) {
            contentLayout.setOnTouchListener(null);
            if (clickEnabled) contentLayout.setOnClickListener(null);
            if (longClickEnabled) contentLayout.setOnLongClickListener(null);
        }

        // Clearing topLayout marks the control as not rendered; EnsureVisible, HandleRotation and
        // the setters check it.
        topLayout = null;
        firstScrollView = null;
        secondScrollView = null;
        contentLayout = null;
        return true;
    }

    //This function scrolls only to the nearest side of the object:
    //  If control collides with the top of the scroll area, it scrolls down to fit
    //  If control collides with the bottom of the scroll area, it scrolls up to fit
    //  If control collides with nothing, it scrolls down to fit
    public void EnsureVisible(CKControl cntrlItem) {
        // A control of type 2 that is already shown returns here without scrolling.
        if (topLayout == null) return; //Not rendered so nothing happens
        if (cntrlItem.m_controlType == 2) {
            if (cntrlItem.GetTopLevelUIElement().getVisibility() == View.VISIBLE) {
                 return;
                    }
        }

        //Step 1: Find the absolute position of the object based on the size of the sections before it
        int controlPredictedY = 0;
        boolean controlIsItem = false;
        for (int i=0; i<m_nSections; i++) {
            //First we check whether the control that we look for is in this section:
            if (m_sections[i].m_sectionItems != null) {
                for (int x=0; x<m_sections[i].m_sectionItems.controlCount; x++) {
                    if (m_sections[i].m_sectionItems.allControls[x] == cntrlItem) {
                        if (m_sections[i].isVisible())
                            controlIsItem = true;
                        else
                            return; //It's in a section that's invisible, no need to run this function
                        // This break only leaves the inner loop; the outer loop stops on the check
                        // below, before the section holding the control is added to the offset.
                        break;
                    }
                }
            }

            //If we found it, we don't add the section, we break out of this loop too
            if (controlIsItem) break;

            // Hidden sections take no space, so they are not counted in the offset.
            if (m_sections[i].isVisible()) {
                controlPredictedY += m_sections[i].getSectionSize();
            }
        }

        //If the provided control can't be found in this scroll area, then nothing happens:
        if (controlIsItem) {
            // For horizontal scrolling the same math runs on x, left and width, and scrolls
            // secondScrollView along x.
            if (orientations[m_myForm.currentIndex] == 2) {
                controlPredictedY = m_myForm.PixelToTerminalUnit(controlPredictedY, 1);
                controlPredictedY += m_myForm.PixelToTerminalUnit(cntrlItem.myWindowRect[m_myForm.currentIndex].getLeft(), 1);
                int targetControlHeight = m_myForm.PixelToTerminalUnit(cntrlItem.myWindowRect[m_myForm.currentIndex].getWidth(), 1);
                int controlY = targetControlHeight + controlPredictedY;

                int scrollY = secondScrollView.getScrollX();
                int pageBottom = scrollY + m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1);
                int scrollUnit = 0;
                //Is the target above the current border position?
                if (controlPredictedY >= scrollY) {
                    //Is the target below the current bottom of the page?
                    if (controlPredictedY < pageBottom) { //We need now to see if we can wholly fit this dude in the screen
                        if (controlY < pageBottom) return; //Wait, the entire control is in the screen after all! Do nothing!
                        // Continuing the example, with scroll 0 and a 200-high window the page
                        // ends at 200. The control ends at 210, so the view scrolls by 210 - 200 +
                        // 4 = 14.
                        scrollUnit = controlY - pageBottom + 4; //This is how much the scrolling will be (+4 because of margins (controlY of the target))
                        // If scrolling that far would push the top of the control out of view, the
                        // scroll is cut back so its top lines up with the top of the window.
                        if ((controlPredictedY - scrollUnit) < scrollY) scrollUnit = controlPredictedY - scrollY; //Make sure the top of the object is verly well visible (because of padding)
                    } else { //Here all we care about is the border top! Lets scroll down to fit as much as possible!
                        scrollUnit = controlY - pageBottom + 4; //This is how much the scrolling will be (+4 because of margins (controlY of the target))
                        if ((controlPredictedY - scrollUnit) < scrollY) scrollUnit = controlPredictedY - scrollY; //Make sure the top of the object is verly well visible (because of padding)
                    }
                } else {
                    //The target is visible but at above the current border start
                    //(we should scroll backward! Or else, scroll up to fit most of the target)
                    scrollUnit = controlPredictedY - scrollY - 1; //Make sure the top of the object is verly well visible (because of padding)
                }

                if (scrollUnit != 0) secondScrollView.scrollBy (scrollUnit, 0);
            } else {
                // For vertical scrolling the same math uses top and height on the y axis.
                controlPredictedY = m_myForm.PixelToTerminalUnit(controlPredictedY, 2);
                controlPredictedY += m_myForm.PixelToTerminalUnit(cntrlItem.myWindowRect[m_myForm.currentIndex].getTop(), 2);
                int targetControlHeight = m_myForm.PixelToTerminalUnit(cntrlItem.myWindowRect[m_myForm.currentIndex].getHeight(), 2);
                int controlY = targetControlHeight + controlPredictedY;

                int scrollY = secondScrollView.getScrollY();
                int pageBottom = scrollY + m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2);
                int scrollUnit = 0;
                //Is the target above the current border position?
                if (controlPredictedY >= scrollY) {
                    //Is the target below the current bottom of the page?
                    if (controlPredictedY < pageBottom) { //We need now to see if we can wholly fit this dude in the screen
                        if (controlY < pageBottom) return; //Wait, the entire control is in the screen after all! Do nothing!
                        scrollUnit = controlY - pageBottom + 4; //This is how much the scrolling will be (+4 because of margins (controlY of the target))
                        if ((controlPredictedY - scrollUnit) < scrollY) scrollUnit = controlPredictedY - scrollY; //Make sure the top of the object is verly well visible (because of padding)
                    } else { //Here all we care about is the border top! Lets scroll down to fit as much as possible!
                        scrollUnit = controlY - pageBottom + 4; //This is how much the scrolling will be (+4 because of margins (controlY of the target))
                        if ((controlPredictedY - scrollUnit) < scrollY) scrollUnit = controlPredictedY - scrollY; //Make sure the top of the object is verly well visible (because of padding)
                    }
                } else {
                    //The target is visible but at above the current border start
                    //(we should scroll backward! Or else, scroll up to fit most of the target)
                    scrollUnit = controlPredictedY - scrollY - 1; //Make sure the top of the object is verly well visible (because of padding)
                }

                if (scrollUnit != 0) secondScrollView.scrollBy(0, scrollUnit);
            }
        }
    }

    @Override
    public void HandleRotation() {
        // The method does nothing until the graphic objects exist.
        if(topLayout != null) {
            //Set the position of the topLayout
            topLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getX(), 1),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getY(), 2)));
            //Adapt the layout so fits in the current rotation
            if(orientations[m_myForm.currentIndex] == 2) {
                // Views are re-nested only when the current nesting does not match the
                // orientation.
                if (!(firstScrollView instanceof MyVerticalScrollView)) {
                    // Each view is first detached from its parent and then re-added, because a
                    // view can have only one parent.
                    topLayout.removeView(firstScrollView);//Remove scroll layouts
                    ((MyHorizontalScrollView) firstScrollView).removeView(secondScrollView);
                    ((MyVerticalScrollView) secondScrollView).removeView(contentLayout);
                    //Set scroll layouts to layout params to the new orientation
                    firstScrollView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    firstScrollView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                    secondScrollView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    secondScrollView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                    //Swap the two scroll views
                    View temp = firstScrollView;
                    firstScrollView = secondScrollView;
                    secondScrollView = temp;
                    //Put views back to it's positions
                    ((MyVerticalScrollView) firstScrollView).addView(secondScrollView);
                    ((MyHorizontalScrollView) secondScrollView).addView(contentLayout);
                    // The outer scroll view goes back to child 0 of topLayout, which
                    // CreateGraphicObject reads when it reuses the views.
                    topLayout.addView(firstScrollView, 0, new AbsoluteLayout.LayoutParams(
                            m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
                            m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
                            0, 0));
                }
                //Change content layout to the new orientation too
                contentLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                // The content is as tall as contentSizes and at least as wide as the window, so
                // the horizontal scroller has room to scroll.
                contentLayout.getLayoutParams().height = m_myForm.PixelToTerminalUnit(contentSizes[m_myForm.currentIndex], 2);
                //Minimum sizes for scrolling
                contentLayout.setMinimumWidth(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(),1));
                contentLayout.setMinimumHeight(0);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                // When the content fits the window height, contentFitsHeight is true. The width
                // flag is always false in this orientation.
                contentFitsHeight = (contentSizes[m_myForm.currentIndex] <= myWindowRect[m_myForm.currentIndex].getHeight());
                contentFitsWidth = false;
            } else {
                if (!(firstScrollView instanceof MyHorizontalScrollView)) {
                    //The scroll views are nested the other way round, so we remove the current scroll layouts
                    topLayout.removeView(firstScrollView);
                    ((MyVerticalScrollView) firstScrollView).removeView(secondScrollView);
                    ((MyHorizontalScrollView) secondScrollView).removeView(contentLayout);
                    //Set the scroll layouts to the new orientation layout params
                    firstScrollView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    firstScrollView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                    secondScrollView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    secondScrollView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                    //Swap the two scroll views
                    View temp = firstScrollView;
                    firstScrollView = secondScrollView;
                    secondScrollView = temp;
                    //adds the view back to it's positions/mothers
                    ((MyHorizontalScrollView) firstScrollView).addView(secondScrollView);
                    ((MyVerticalScrollView) secondScrollView).addView(contentLayout);
                    topLayout.addView(firstScrollView, 0, new AbsoluteLayout.LayoutParams(
                            m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
                            m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
                            0, 0));
                }
                // The content is as wide as contentSizes and at least as tall as the window.
                contentLayout.getLayoutParams().width = m_myForm.PixelToTerminalUnit(contentSizes[m_myForm.currentIndex], 1);
                contentLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                contentLayout.setMinimumWidth(0);
                contentLayout.setMinimumHeight(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),2));
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentFitsHeight = false;
                // When the content fits the window width, contentFitsWidth is true. The height
                // flag is always false in this orientation.
                contentFitsWidth  = (contentSizes[m_myForm.currentIndex] <= myWindowRect[m_myForm.currentIndex].getWidth());
            }
            //Update first layout after rotation
            firstScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
                    m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
                    0, 0));
            // Sections resize for the new orientation only after the content layout is set up.
            for (int i = 0; i < m_nSections; i++) {
                m_sections[i].HandleRotation();
            }
            // Padding is applied again because the layout params were rebuilt above.
            applyBorderPadding();
        }
    }

    @Override
    public String GetCaption() {
        return placeholderText;
    }

    @Override
    public int GetCount() {
        return 0;
    }

    @Override
    public int GetHeight() {
        return myWindowRect[m_myForm.currentIndex].getHeight();
    }

    @Override
    public View GetTopLevelUIElement() {
        return topLayout;
    }

    @Override
    public String GetValue() {
        return pendingText;
    }

    @Override
    public int GetWidth() {
        return myWindowRect[m_myForm.currentIndex].getWidth();
    }

    @Override
    public int GetX() {
        return myWindowRect[m_myForm.currentIndex].getX();
    }

    @Override
    public int GetY() {
        return myWindowRect[m_myForm.currentIndex].getY();
    }

    @Override
    public void SetBackgroundColor(String backcolor) {
        m_backgroundColor = backcolor;
        if (topLayout != null) {
            topLayout.setBackgroundColor(CUtil.ParseColor(backcolor, m_myForm.subProjectPrefix));
        }
    }

    @Override
    public void SetBorder(BorderType type) {
        borderType = type;
        if (topLayout != null) {
            // Only the standard border is drawn; any other type draws none.
            topLayout.drawBorder = (type == BorderType.STANDARD);
            topLayout.invalidate();
        }
        applyBorderPadding();
    }

    @Override
    public void SetCaption(String str) {
        placeholderText = str;
    }

    @Override
    public void SetEnabled(boolean b) {
        m_enabled = b;
        if (topLayout != null) {
            topLayout.setEnabled(b);
        }
    }

    @Override
    public void SetFocus() {
    }

    @Override
    public void SetHeight(int newVal) {
        // In rotation mode 2, values given while in orientation 1 are converted before they are
        // stored, and the same holds for the other setters below.
        if(this.m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2){
            newVal = this.m_myForm.scaleVertical(newVal);
        }
        myWindowRect[m_myForm.currentIndex].setHeight(newVal);
        if (topLayout != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)topLayout.getLayoutParams();
            lp.height = m_myForm.PixelToTerminalUnit(newVal, 2);

            topLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void setId(int iVID) {
        m_viewID = iVID;
        // topLayout must already exist when this is called; CreateGraphicObject calls it only
        // after building it.
        topLayout.setId(iVID);
    }

    /**
     * Section numbers here are 1-based, so section 1 is index 0.
     */
    public void SetSectionBackgroundColor(int sectCount, String selColor) {
        int actualIndex = sectCount-1;
        if (actualIndex < m_nSections) {
            m_sections[actualIndex].setBackgroundColor(CUtil.ParseColor(selColor, m_myForm.subProjectPrefix));
        }
    }

    /**
     * Section numbers here are 1-based, so section 1 is index 0.
     */
    public void SetSectionSize(int sectCount, int selSize) {
        int actualIndex = sectCount-1;
        if (actualIndex < m_nSections) {
            m_sections[actualIndex].setSize(selSize);
        }
    }

    /**
     * Section numbers here are 1-based, so section 1 is index 0.
     */
    public void SetSectionVisible(int sectCount, boolean selVis) {
        int actualIndex = sectCount-1;
        if (actualIndex < m_nSections) {
            m_sections[actualIndex].setVisible(selVis);
        }
    }

    @Override
    public void SetTextAlignment(TextAlign lft) {
        m_textAlignment = lft;
    }

    @Override
    public void SetTextColor(String txtcolor) {
        m_foregroundColor = txtcolor;
    }

    @Override
    public void SetValue(String str) {
        pendingText = str;
    }

    @Override
    public void setVisibility(boolean b) {
        if (topLayout != null) {
            // When hidden, the area becomes INVISIBLE rather than GONE, so it keeps its place in
            // the parent layout.
            topLayout.setVisibility((b ? View.VISIBLE : View.INVISIBLE));
        }
    }

    @Override
    public void SetWidth(int newVal) {
        if(this.m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2){
            newVal = this.m_myForm.scaleHorizontal(newVal);
        }
        myWindowRect[m_myForm.currentIndex].setWidth(newVal);
        if (topLayout != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)topLayout.getLayoutParams();
            lp.width = m_myForm.PixelToTerminalUnit(newVal, 1);

            topLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void SetX(int newVal) {
        if(this.m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2){
            newVal = this.m_myForm.scaleHorizontal(newVal);
        }
        myWindowRect[m_myForm.currentIndex].setLeft(newVal);
        if (topLayout != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)topLayout.getLayoutParams();
            lp.x = m_myForm.PixelToTerminalUnit(newVal, 1);

            topLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void SetY(int newVal) {
        if(this.m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2){
            newVal = this.m_myForm.scaleVertical(newVal);
        }
        myWindowRect[m_myForm.currentIndex].setTop(newVal);
        if (topLayout != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)topLayout.getLayoutParams();
            lp.y = m_myForm.PixelToTerminalUnit(newVal, 2);

            topLayout.setLayoutParams(lp);
        }
    }

    /**
     * With the standard border, padding of 2 on the left and top and 1 on the right and bottom
     * leaves room for the border lines; otherwise the content uses the full area.
     */
    void applyBorderPadding() {
        if (topLayout != null) {
            if (borderType == BorderType.STANDARD) {
                //Here we need to add some padding for the borders to fit, unless borders are invisible!
                topLayout.setPadding(2,2,1,1);
            } else {
                topLayout.setPadding(0,0,0,0);
            }
        }
    }
    @Override
    public void UpdateFont() {
    }
}
