/*
 * Holds one loaded action's id and parameter text; copy() returns a new instance with the same
 * values.
 */
package com.milerel.kclientlibv50;

public class ActionParametersType
{
    /**
     * ActionLoader fills this from the ACTIDA column, and parameterText from ACTPAR.
     */
    int actionId;
    String parameterText;

    // Return a copy of this object
    ActionParametersType copy()
    {
        ActionParametersType copy = new ActionParametersType();
        copy.actionId = actionId;
        copy.parameterText = parameterText;
        return copy;
    }

}
