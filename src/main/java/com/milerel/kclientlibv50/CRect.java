/*
 * Stores an integer rectangle as four edges, with width and height computed as right minus left
 * and bottom minus top; setTop and setLeft move it while keeping its size, and setWidth and
 * setHeight move only the far edge.
 */
package com.milerel.kclientlibv50;

public class CRect
{
	private int left;
	private int top;
	private int right;
	private int bottom;

	CRect()
	{
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
	}

	/**
	 * Grows to cover both rectangles; a default rectangle is all zeros, so a union with it always
	 * takes in the origin.
	 */
	public void Union(CRect rect)
	{
		top = Math.min(top, rect.top);
		left = Math.min(left, rect.left);
		bottom = Math.max(bottom, rect.bottom);
		right = Math.max(right, rect.right);
	}

	/**
	 * Each edge moves by its own delta, so shrink(1,1,1,1) shifts the rectangle up and left by one
	 * and keeps its size.
	 */
	void shrink(int dl, int dt, int dr, int db)
	{
		top -= dt;
		left -= dl;
		bottom -= db;
		right -= dr;
	}

	/**
	 * Moves the rectangle vertically; with top 5 and bottom 15, setTop(10) gives bottom 20.
	 */
	void setTop(int v)
	{
		int df = v - top;
		top = v;
		bottom += df;
	}

	void setLeft(int v)
	{
		int df = v - left;
		left = v;
		right += df;
	}

	void setBounds(double uLeft, double uTop, double uRight, double uBottom)
	{
		left = (int) uLeft;
		top = (int) uTop;
		right = (int) uRight;
		bottom = (int) uBottom;
	}

	/**
	 * The third and fourth arguments are stored directly as right and bottom, not added to x and
	 * y.
	 */
	void setBounds(int x, int y, int width, int height)
	{
		left = x;
		top = y;
		right = width;
		bottom = height;
	}

	CRect(int x, int y, int width, int height)
	{
		left = x;
		top = y;
		right = width;
		bottom = height;
	}

	/**
	 * Casting truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
	 */
	CRect(double x, double y, double width, double height)
	{
		left = (int) x;
		top = (int) y;
		right = (int) width;
		bottom = (int) height;
	}

	int getRight()
	{
		return right;
	}

	int getTop()
	{
		return top;
	}

	int getBottom()
	{
		return bottom;
	}

	int getLeft()
	{
		return left;
	}

	int getY()
	{
		return top;
	}

	int getX()
	{
		return left;
	}

	int getWidth()
	{
		return right - left;
	}

	void setWidth(int value)
	{
		right = left + value;
	}

	void setHeight(int value)
	{
		bottom = top + value;
	}

	int getHeight()
	{
		return bottom - top;
	}
}
