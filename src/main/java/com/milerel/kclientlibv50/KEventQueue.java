package com.milerel.kclientlibv50;

/**
 * Ticket lock that lets callers pass Enter in arrival order. Each Enter needs a matching Exit, or
 * later callers wait forever.
 */
public class KEventQueue
{
 private int enterCount,exitCount;
 synchronized public void Enter() throws InterruptedException
 {
  int myTurn=enterCount++;
  while(myTurn!=exitCount)
  {
   wait();
  }
 }

 synchronized public void Exit()
 {
  ++exitCount;
  notifyAll();
 }
}
