/*
 * A re-entrant lock keyed on Thread objects, acquired by polling with an optional timeout. It is
 * not counted: repeated acquires by the owner succeed at once, and a single release frees it. Each
 * first acquisition starts a watcher thread that joins the owner and clears the lock if that
 * thread ends while still holding it.
 */
package com.milerel.kclientlibv50;

public class CMyCriticalSection 
{
	Object lock = new Object();
	boolean locked = false;
	Thread owner = null, waiter = null;
	
	private void interruptWaiter()
	{
		if (waiter != null)
			waiter.interrupt();
		waiter = null;
	}
	
	private void startOwnerWatcher(final Thread self)
	{
		waiter = new Thread(new Runnable(){

			public void run() {

				try {
					// release interrupts this join, so the catch skips the block and a later
					// owner's lock is left alone.
					self.join(); // releases the lock if the owner dies; interrupted when the lock is released
					
					synchronized (lock) {
						
						if (locked && owner == self) {
							
							locked = false;
							owner = null;
						}
					}
				}
				catch (Exception ex) {}
			}});
		waiter.start();
	}
	
	boolean acquire(Thread thread, long msTimeout)
	{
		synchronized (lock)
		{
			if (!locked || owner == thread)
			{
				if (!locked) // if already locked by this thread its watcher is running
					startOwnerWatcher(thread);
				
				locked = true;
				owner = thread;
				return true;
			}
		}
		
		long start = CUtil.GetTickCount();
		long now = CUtil.GetTickCount();
		
		// a timeout of zero or less waits forever
		while (msTimeout <= 0 || now - start < msTimeout)
		{
			synchronized (lock) {
				
				if (!locked || owner == thread) {
					
					if (!locked)
						startOwnerWatcher(thread);
					
					locked = true;
					owner = thread;
					return true;
				}
			}
			
			// Polls every 50 ms rather than waiting on a signal, so a freed lock is noticed within
			// that interval.
			CUtil.Sleep(50);
			
			if (msTimeout > 0)
				now = CUtil.GetTickCount();		
		}
		
		return false;
	}
	
	boolean isHeldByOther(Thread thread)
	{
		// True only when another thread holds the lock; an unheld lock or one held by the caller
		// gives false.
		synchronized (lock) {
			
			if (locked) {
				
				if (owner == thread)
					return false;
				return true;
			}
			
			return false;
		}
	}
	
	void release(Thread thread)
	{
		synchronized (lock)
		{
			if (locked && owner == thread)
			{
				if (locked)
					interruptWaiter();
				
				locked = false;
				owner = null;
			}
		}
	}
}
