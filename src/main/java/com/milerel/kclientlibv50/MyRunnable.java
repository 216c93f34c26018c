/*
 * Single-method callback interface; implementers put their work in MyRun.
 */
package com.milerel.kclientlibv50;

public interface MyRunnable
{
	public void MyRun();	
}
