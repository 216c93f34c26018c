/*
 * Plain data holder of range, position, step, text, flag, code and data fields with no behaviour;
 * each field keeps its Java default until assigned.
 */
package com.milerel.kclientlibv50;

public class ConditionalStm
{
	int min;
	int m_max;

	int m_position;

	int m_step;

	String m_text1;
	String m_text2;
	String text3;
	String text4;
	String m_text5;
	String m_text6;
	String m_text7;

	boolean enabled;
	boolean active;
	boolean m_checked;

	Object m_data;

	int code;

	int index;

	int m_count;

	boolean m_flag;
}
