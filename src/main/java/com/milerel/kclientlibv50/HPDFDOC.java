/*
 * Exposes static native methods whose names cover page size and pages, fonts, colours, text,
 * lines, rectangles, circles, images and saving, with an init and free pair. All of them return a
 * boolean status, except GetTextWidth, which returns a double.
 */
package com.milerel.kclientlibv50;

public class HPDFDOC
{
 /**
  * Loads the HPDFDOC native library once, when the class is first initialized, before any native
  * method can be called.
  */
 static
 {
  System.loadLibrary("HPDFDOC");
 }

 public static native boolean Init();
 public static native boolean Free();
 public static native double GetTextWidth(String s);
 public static native boolean SetPageSize(double h,double w);
 public static native boolean CreateFirstPage();
 public static native boolean NewPDFPage(double a1,double a2,double a3);
 public static native boolean SetPDFFont(String a1,String a2,double a3);
 public static native boolean SetForeColor(int a1,int a2,int a3);
 public static native boolean DrawText(String a1,byte[] a2,double a3,double a4);
 public static native boolean DrawText2(String a1,byte[] a2,double a3,double a4,double a5,double a6,String a7);
 public static native boolean DrawRectangle(double a1,double a2,double a3,double a4,double a5);
 public static native boolean DrawLine(double a1,double a2,double a3,double a4,double a5);
 public static native boolean DrawCircle(double a1,double a2,double a3,double a4);
 public static native boolean FillRectangle(double a1,double a2,double a3,double a4);
 public static native boolean DrawImage(String a1,double a2,double a3,double a4,double a5);
 public static native boolean Save(String a1);
}
