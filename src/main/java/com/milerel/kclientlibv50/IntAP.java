/*
 * Mutable holder that passes an int array reference through a parameter.
 */
package com.milerel.kclientlibv50;

public class IntAP
{
 int[] values;
 public IntAP(int[]dest)
  {
   values=dest;
  }
}
