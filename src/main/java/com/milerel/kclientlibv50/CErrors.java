/*
 * Declares a class with no members or behaviour.
 */
package com.milerel.kclientlibv50;

public class CErrors {}
