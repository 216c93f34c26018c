/*
 * Splits a string on a separator string, returning one token per call and keeping the read
 * position in m_currentIndex.
 */
package com.milerel.kclientlibv50;

public class CMyToken
{
	String	m_str;
	String	m_sep;
	
	int		m_currentIndex;
	
	public CMyToken(String str, String sep)
	{
		m_str = str;
		m_sep = sep;
		m_currentIndex = 0;
	}
	
	public String GetNextToken()
	{
		if (HasTokens())
		{
			int startIndex = m_currentIndex;
			
			int index = m_str.indexOf(m_sep, startIndex);
			if (index < 0)
			{
				m_currentIndex = m_str.length();
				return CUtil.StringMid(m_str, startIndex);
			}
			// Skips the whole separator; a trailing separator ends iteration, so "a,b," gives only
			// "a" and "b".
			m_currentIndex = index + m_sep.length();
			return CUtil.StringMid(m_str, startIndex, index - startIndex);
		}
		else
			return "";
	}
	
	public boolean HasTokens()
	{
		return m_currentIndex < m_str.length();
	}
}
