/*
 * Ticket lock: Enter takes a number and waits for its turn, and Exit advances the turn. Tickets
 * abandoned on interrupt are skipped, and a waiter interrupted on its own turn passes it on.
 */
package com.milerel.kclientlibv50;

import java.util.HashSet;
import java.util.Set;

public class KEventQueue
{
 private int enterCount,exitCount;
 private final Set<Integer> abandoned=new HashSet<Integer>();
 synchronized public void Enter() throws InterruptedException
 {
  int myTurn=enterCount++;
  try
  {
   while(myTurn!=exitCount)
   {
    wait();
   }
  }
  catch(InterruptedException e)
  {
   if(myTurn==exitCount) Exit(); else abandoned.add(myTurn);
   throw e;
  }
 }

 synchronized public void Exit()
 {
  ++exitCount;
  while(abandoned.remove(exitCount)) ++exitCount;
  notifyAll();
 }
}
