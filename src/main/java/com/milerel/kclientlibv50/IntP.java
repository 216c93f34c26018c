/*
 * Mutable holder that lets a method return an int through a parameter.
 */
package com.milerel.kclientlibv50;

public class IntP
{
 int value;
 public IntP(int D)
  {
   value=D;
  }
}
