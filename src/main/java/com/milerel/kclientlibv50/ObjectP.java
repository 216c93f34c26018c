/*
 * Mutable holder for one Object, so a callee can replace the value the caller sees.
 */
package com.milerel.kclientlibv50;

public class ObjectP
{
Object value;

public ObjectP(Object value)
{
	this.value = value;
}

}
