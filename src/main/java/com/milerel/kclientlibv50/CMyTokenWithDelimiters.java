package com.milerel.kclientlibv50;

/*
 *  This class parses a string that is delimited by a
 *  specified delimiter string and returns a sequence 
 *  of strings where delimiters inside single quotes
 *  and inside groups are preserved.
 */
public class CMyTokenWithDelimiters
{
	String source;
	String remaining;
	String delimiter;
	boolean foundDelimiter;
	boolean lastToken;
	boolean finished;
	String groupStart, groupEnd;
	
	public CMyTokenWithDelimiters(String source)
	{
		this.source = source;
		this.remaining = source;
		this.delimiter = " ";
		this.foundDelimiter = false;
		this.lastToken = false;
		this.finished = false;
		this.groupStart = "";
		this.groupEnd = "";
	}

	/**
	 * Recursion at the group step reads further tokens until the text ends with groupEnd; an
	 * unclosed group stops once the text is used up.
	 */
	String nextToken()
	{
		String tempStr = this.remaining;
		
		if (lastToken == true)
		{
			finished = true;
			this.remaining = "";
			return tempStr;
		}
		
		int length = tempStr.length();
		int pos = tempStr.indexOf(delimiter, 0);
		
		if (pos == -1)
		{
			lastToken = true;
			return tempStr;
		}
		else
		{
			foundDelimiter = true;
		}
			
		// pos becomes a 1-based count: for "ab cd" pos is 3, the token is "ab" and "cd" remains.
		pos++;
		String tempStr2 = CUtil.StringLeft(tempStr, pos - 1);
		this.remaining = CUtil.StringRight(this.remaining, length - pos);
		
		int pos2 = this.remaining.indexOf(delimiter, 0);
		if (pos2 == -1)
		{
			lastToken = true;
		}
		
		//	Handle quotes
		String trimmed = tempStr2.trim();
		// A token that opens a quote but does not close it takes in text up to the next lone
		// quote; a doubled quote ('') counts as escaped and is skipped.
		if (CUtil.StringLeft(trimmed, 1).equals("'"))
		{
			if (CUtil.StringRight(trimmed, 1).equals("'") && trimmed.length() > 1)
			{
				//	Do nothing
			}
			else
			{
				//	Watch out for embedded single quotes:
				pos2 = this.remaining.indexOf('\'');
				while (pos2 >= 0)
				{
					if (!CUtil.StringMid(this.remaining, pos2 + 1, 1).equals("'"))
					{
						tempStr2 += delimiter + CUtil.StringLeft(this.remaining, pos2 + 1);
						this.remaining = CUtil.StringMid(this.remaining, pos2 + 1);
						break;
					}
					pos2 = this.remaining.indexOf('\'', pos2 + 2);
				}
			}
		}
		
		//	Handle delimiters inside groups
		if (!(groupStart.equals("") || groupEnd.equals("")))
		{
			if (CUtil.StringLeft(trimmed, groupStart.length()).equals(groupStart))
			{
				if (CUtil.StringRight(trimmed, groupEnd.length()).equals(groupEnd)
						&& trimmed.length() > groupStart.length())
				{
					//	Do not process group further
				}
				else
				{
					do
					{
						tempStr2 += delimiter + this.nextToken();
					} while (!finished && !CUtil.StringRight(tempStr2.trim(), groupEnd.length()).equals(groupEnd));
				}
			}
		}

		return tempStr2;
	}

	/**
	 * True while any delimiter remains or the last token is still pending; false only after that
	 * last token has been returned.
	 */
	boolean hasMoreTokens()
	{
		if (finished)
			return false;
		if (remaining.indexOf(delimiter, 0) == -1 && lastToken == true)
			return true;
		if (remaining.indexOf(delimiter, 0) != -1 || lastToken == true)
			return true;
		return false;
	}

	/**
	 * Recomputes lastToken against the remaining text so the delimiter can change part way through
	 * parsing.
	 */
	void setDelimiter(String delimiter)
	{
		this.delimiter = delimiter;
		if (remaining.length() == 0)
		{
			lastToken = true;
		}
		else
		{
			if (this.remaining.indexOf(this.delimiter, 0) == -1)
				this.lastToken = true;
			else
				this.lastToken = false;
		}
	}
}
