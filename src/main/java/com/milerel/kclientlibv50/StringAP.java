package com.milerel.kclientlibv50;

/**
 * Mutable holder so a string array can be passed and replaced by reference.
 */
public class StringAP {
    public String[] m_strA = null;

    public StringAP(final String[] str) {
        this.m_strA = str;
    }
}
