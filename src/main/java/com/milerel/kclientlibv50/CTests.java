/*
 * Declares an empty class with no fields or methods.
 */
package com.milerel.kclientlibv50;

public class CTests
{
}
