package com.milerel.kclientlibv50;

/**
 * Node of a doubly linked stack of conditional statements.
 */
public class MyStackElement
{
ConditionalStm statement = null;
MyStackElement previous, next;

public MyStackElement()
{
	statement = null;
	next = null;
	previous = null;
}	

}
