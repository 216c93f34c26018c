/*
 * A doubly linked stack of ConditionalStm values whose tail is the top. pop and the peek methods
 * hand the element back through a ConditionalStmP out-parameter and report success as a boolean.
 */
package com.milerel.kclientlibv50;

public class CMyStack 
{
	int size;
	MyStackElement head;
	MyStackElement tail;

	public CMyStack() 
	{
		size=0;
		head=null;
		tail=null;
	}

	boolean pop(ConditionalStmP stm)
	{
		// On an empty stack, false is returned and stm is left unchanged.
		if (size==0)
			return false;
		stm.stm=tail.value;
		if (size==1)
		{
			head=null;
			tail=null;
			size--;
			return true;
		}
		else
		{
			MyStackElement newTail=tail.prev;
			newTail.next=null;
			tail=newTail;
			size--;
			return true;
		}
	}
	boolean push(ConditionalStm stm)
	{
		MyStackElement myE=new MyStackElement();
		myE.value=stm;
		myE.next=null;
		myE.prev=null;

		if (head==null)
			head=tail=myE;
		else
		{
			myE.prev=tail;
			tail.next=myE;
			tail=myE;
		}
		size++;
		return true;
	}
	// ix counts down from the top of the stack
	boolean peekAt(ConditionalStmP stm,int ix)
	{
		// ix 0 is the top; with size 3, ix 2 reaches head and ix 3 returns false.
		if (size==0 || (size-1)<ix)
			return false;
		MyStackElement myS=tail;
		while (ix>0)
		{
			myS=myS.prev;
			ix--;
		}
		stm.stm=myS.value;
		return true;
	}
	boolean isEmpty()
	{
		return size==0;
	}
	boolean peek(ConditionalStmP stm)
	{
		return peekAt(stm,0);
	}
}
