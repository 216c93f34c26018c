package com.milerel.kclientlibv50;

/**
 * Mutable holder so a called method can hand a double back through a parameter.
 */
public class DoubleP
{
 double value;
 public DoubleP(double D)
  {
   value=D;
  }
}
