/*
 * Concrete subclass of KService that adds nothing of its own.
 */
package com.milerel.kclientlibv50;

public class KFinalService1 extends KService
{
}
