package com.milerel.kclientlibv50;

/**
 * Mutable holder so a string can be returned through a parameter.
 */
public class StringP {
    // Object Holders
    public String m_str = null;

    public StringP(final String str) {
        this.m_str = str;
    }
}
