/*
 * Subclass of KService with no members of its own, inheriting all behavior unchanged.
 */
package com.milerel.kclientlibv50;

public class KFinalService3 extends KService {}
