package com.milerel.kclientlibv50;

import java.util.ArrayList;
import java.util.Iterator;

// Loads the actions associated with a Canvas or Component event and caches them,
// so the actions of an event are read from the project database only once.
// Access to the cache is synchronized, so it can be shared between threads.

public class ActionLoader
{
    /**
     * Every entry stays for the life of the loader unless ClearCache runs; lookups are a linear
     * scan, so each distinct page/component/event combination adds one entry.
     */
    ArrayList<PageActions> cache = new ArrayList<>();

    public ActionLoader() {}

    public void ClearCache()
    {
        synchronized(this)
        {
            // A new list is assigned inside the lock rather than cleared, so a PageActions already
            // returned to a caller remains usable.
            cache = new ArrayList<>();
        }
    }

    // Return the actions for a component.
    public PageActions GetActions(CMyFormDlg dlg, String prefix, int pageId, int componentId, String eventName)
    {
        synchronized(this)
        {
            int n;
            // Do we already have it? If so, just return it.
            for(PageActions page : cache)
            {
                // Keys are stored upper case, so the lookup is case-insensitive on prefix and
                // event name; the query uses COLLATE NOCASE on the event to match.
                if(page.pageId == pageId && page.componentId == componentId && page.prefix.equals(prefix.toUpperCase()) &&
                   page.eventName.equals(eventName.toUpperCase()))
                {
                    return page;
                }
            }
            // To cache the page actions, we get a recordset with the info we need
            String sqlString = "Select ACTACT, ACTPAR, ACTORD, ACTIDA From " + prefix + "MFACT Where " +
                               "ACTIDJ = " + String.valueOf(pageId) + " And " +
                               "ACTIDC = " + String.valueOf(componentId) + " And " +
                               "ACTEVN = '" + eventName.replace("'", "''") + "' COLLATE NOCASE " +
                               "Order By ACTORD Asc";
            CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
            // On a query failure nothing is cached and null is returned, so the next call retries
            // the query; callers must handle null.
            if(!rs.Execute(sqlString))
            {
                CUtil.MessageBox("", "Error reading the actions of the page!\r\n" + rs.m_errorMsg, dlg, dlg.uiHandler);
                rs.FreeMemory();
                return null;
            }
            int count = rs.GetRecordCount();
            // An empty result is still cached with count 0 and null arrays, so events without
            // actions are not queried again.
            if(count == 0)
            {
                rs.FreeMemory();
                PageActions page = new PageActions();
                page.prefix = prefix.toUpperCase();
                page.pageId = pageId;
                page.componentId = componentId;
                page.eventName = eventName.toUpperCase();
                page.count = 0;
                cache.add(page);
                return page;
            }
            // Build the parallel arrays
            ActionParametersType[] parameters = new ActionParametersType[count];
            int[] actionCodes = new int[count];
            rs.MoveFirst();
            n = 0;
            // This assumes the loop yields exactly GetRecordCount rows; more rows would overflow
            // the arrays.
            while(!rs.IsEOF())
            {
                parameters[n] = new ActionParametersType();
                parameters[n].parameterText = rs.GetFieldValueString(1);
                parameters[n].actionId = CUtil.StringToInt(rs.GetFieldValueString(3));
                actionCodes[n] = CUtil.StringToInt(rs.GetFieldValueString(0));
                rs.MoveNext();
                n++;
            }
            rs.FreeMemory();
            PageActions page = new PageActions();
            page.prefix = prefix.toUpperCase();
            page.pageId = pageId;
            page.componentId = componentId;
            page.eventName = eventName.toUpperCase();
            page.count = count;
            page.parameters = parameters;
            page.actionCodes = actionCodes;
            cache.add(page);
            return page;
        }
    }

    // Return the actions for a Canvas. This is the same as the component method above, but
    // without the componentId value.
    public PageActions GetActions(CMyFormDlg dlg, String prefix, int pageId, String eventName)
    {
        // Canvas entries keep componentId -1, so this lookup only matches entries with
        // componentId -1 and never a cached component entry.
        synchronized(this)
        {
            int n;
            // Do we already have it? If so, just return it.
            for(PageActions page : cache)
            {
                if(page.pageId == pageId && page.componentId == -1 && page.prefix.equals(prefix.toUpperCase()) &&
                   page.eventName.equals(eventName.toUpperCase()))
                {
                    return page;
                }
            }
            // To cache the page actions, we get a recordset with the info we need
            String sqlString = "Select ACTACT, ACTPAR, ACTORD, ACTIDA From " + prefix + "MFACT Where " +
                               "ACTIDJ = " + String.valueOf(pageId) + " And " +
                               "ACTEVN = '" + eventName.replace("'", "''") + "' COLLATE NOCASE " +
                               "Order By ACTORD Asc";
            CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
            if(!rs.Execute(sqlString))
            {
                CUtil.MessageBox("", "Error reading the actions of the page!\r\n" + rs.m_errorMsg, dlg, dlg.uiHandler);
                rs.FreeMemory();
                return null;
            }
            int count = rs.GetRecordCount();
            if(count == 0)
            {
                rs.FreeMemory();
                PageActions page = new PageActions();
                page.prefix = prefix.toUpperCase();
                page.pageId = pageId;
                page.eventName = eventName.toUpperCase();
                page.count = 0;
                cache.add(page);
                return page;
            }
            // Build the parallel arrays
            ActionParametersType[] parameters = new ActionParametersType[count];
            int[] actionCodes = new int[count];
            rs.MoveFirst();
            n = 0;
            while(!rs.IsEOF())
            {
                parameters[n] = new ActionParametersType();
                parameters[n].parameterText = rs.GetFieldValueString(1);
                parameters[n].actionId = CUtil.StringToInt(rs.GetFieldValueString(3));
                actionCodes[n] = CUtil.StringToInt(rs.GetFieldValueString(0));
                rs.MoveNext();
                n++;
            }
            rs.FreeMemory();
            PageActions page = new PageActions();
            page.prefix = prefix.toUpperCase();
            page.pageId = pageId;
            page.eventName = eventName.toUpperCase();
            page.count = count;
            page.parameters = parameters;
            page.actionCodes = actionCodes;
            cache.add(page);
            return page;
        }
    }

    // Data structure to hold the action info for a given page + component + event name combo.
    // For a component event, componentId is set; for a canvas event, componentId stays -1.
    class PageActions
    {
        public String prefix;           // The table prefix
        public int pageId;              // The ACTIDJ value of the page
        public int componentId;         // The ACTIDC value of the component (-1 for a canvas event)
        public String eventName;        // The event name, upper case
        public int count;               // How many actions in this event
        public ActionParametersType[] parameters;
        public int[] actionCodes;

        public PageActions()
        {
            prefix = "";
            pageId = -1;
            componentId = -1;
            eventName = "";
            count = 0;
            parameters = null;
            actionCodes = null;
        }
    }


}
