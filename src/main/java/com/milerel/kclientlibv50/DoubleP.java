/*
 * Mutable holder that lets a method return a double through a parameter.
 */
package com.milerel.kclientlibv50;

public class DoubleP
{
 double m_value;
 public DoubleP(double D)
  {
   m_value=D;
  }
}
