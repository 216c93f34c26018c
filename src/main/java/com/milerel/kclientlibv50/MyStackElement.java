/*
 * Doubly linked node holding one ConditionalStm; prev and next start null.
 */
package com.milerel.kclientlibv50;

public class MyStackElement
{
ConditionalStm value = null;
MyStackElement prev, next;

public MyStackElement()
{
	value = null;
	next = null;
	prev = null;
}	

}
