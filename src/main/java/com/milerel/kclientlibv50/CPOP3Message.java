/*
 * Holds one raw POP3 message as text and pulls headers, body text and attachments out of it.
 * ReadMessage or loadMessageFromFile fill the shared message string, and every other method
 * searches that same string by character offset, so one of them must run first. extractBody picks
 * simple or multipart decoding from the top-level Content-Type. The multipart path walks boundary
 * lines, recursing into nested multiparts, decoding text parts into the body and writing named
 * parts to a directory. Errors come back as strings, with "" meaning success.
 */
package com.milerel.kclientlibv50;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;

public class CPOP3Message {

  /**
   * Raw message text: headers, a blank line, then the body. Every lookup indexes into it, and both
   * loaders reset it to "" before filling it.
   */
  String message="";

  /**
  Read data (a message retreived from a POP3 server) from the reader parameter,
  store it in this object's properties.
  @return	Error message, or empty string if success
  */
  public String ReadMessage(Reader reader) {
  	message="";
  	char [] cbuf = new char[1024];
  	try {
  		while (true) {
  			// read returns -1 at end of stream, so chunks of up to 1024 chars are appended until
  			// then.
  			int cnt = reader.read(cbuf,0, 1024);
  			if (cnt < 0)  break;
  			message = message + String.valueOf(cbuf,0,cnt);
  		}
  	}
  	catch (Exception x) {
  	  // On failure, message keeps whatever was read before the exception.
  	  return "Error reading data from server!\r\n"+x.getMessage();
  	}
  	return "";
  }

  /**
   * Writes chars start to start+len-1 of message through FileWriter, overwriting the file. Used
   * for attachments that are not Base64, so the part's text is written undecoded.
   */
  String saveMessageRange(String filename, int start, int len) {
  	// save message characters start to start+len
  	FileWriter wr = null;
  	try {
  		wr = new FileWriter(filename,false);
  	}
  	catch (Exception x) {
  		return "Error saving attachment to file \""+filename+"\"!\r\n" + x.getMessage();
  	}
  	try {
  		wr.write(message, start, len);
  		wr.close();
  		wr=null;
  	}
  	catch(Exception x) {
  		// Closing is only attempted if write or close threw before wr was set to null.
  		if (wr != null)  try {wr.close();} catch(Exception y) {}
  		return "Error saving attachment to file \""+filename+"\"!\r\n" + x.getMessage();
  	}
  	return "";
  }


  /**
   * Both paths are made canonical, so ".." segments are resolved before the prefix test. The
   * separator appended to base stops "/a/dirX/f" from matching base "/a/dir". For example, dir
   * "/sd/mail/" with filename "../x" gives target "/sd/x", so the result is false. Any IOException
   * also returns false, which makes the caller refuse the save.
   */
  private static boolean isInsideDir(String dir, String filename) {
  	try {
  		String base = new File(dir.equals("") ? "." : dir).getCanonicalPath();
  		if (!base.endsWith(File.separator))  base += File.separator;
  		String target = new File(dir + filename).getCanonicalPath();
  		return target.startsWith(base);
  	}
  	catch (IOException x) {
  		return false;
  	}
  }


  /**
   * Binary counterpart of saveMessageRange, used for attachments after Base64 decoding.
   */
  String saveBytesToFile(String filename, byte [] buf) {
  	FileOutputStream stm = null;
  	try {
  		stm = new FileOutputStream(filename, false);
  	}
  	catch (Exception x) {
  		return "Error saving attachment to file \""+filename+"\"!\r\n" + x.getMessage();
  	}
  	try {
  		stm.write(buf);
  		stm.close();
  		stm = null;
  	}
  	catch (Exception x) {
  		try {if (stm != null)  stm.close();} catch (Exception y) {}
  		return "Error saving attachment to file \""+filename+"\"!\r\n" + x.getMessage();
  	}
  	return "";
  }

  /**
   * Each pass copies the text before "=?" to otpt, cuts out the charset?enc?data between the
   * markers, and continues on the remainder. For example, "a =?ISO-8859-1?Q?caf=E9?= b" becomes "a
   * café b". An unmatched "=?" ends the loop, and the rest is appended unchanged.
   */
  String decodeEncodedWords(String str) {
  	String otpt = "";
  	int p;
  	while (true) {
  		p = str.indexOf("=?");
  		if (p < 0) break;
  		int p2 = str.indexOf("?=",p+2);
  		if (p2 < 0) break;
  		otpt = otpt + CUtil.StringLeft(str,p);
  		String str2 = CUtil.StringMid(str,p+2,p2-(p+2));
  		str = CUtil.StringMid(str,p2+2);
  		String chark = CUtil.ExtractString(str2,0,'?');
  		String enc = CUtil.ExtractString(str2,1,'?');
  		String data = CUtil.ExtractString(str2,2,'?');
  		// A missing data field puts the encoded word back unchanged.
  		if (data.equals(""))  otpt = otpt+"=?"+str2+"?=";
  		else {
  			byte [] datab;
  			int datab_len;
  			if (enc.equalsIgnoreCase("Q")) {  // Q-encoding, otherwise Base64
  				datab = CUtil.StringToByteA(data);
  				// The Q path decodes the bytes in place, and the returned count is how many of
  				// them are valid.
  				datab_len = QuotedPrintable.decode(datab, true);
  			}
  			else {
  				try {
  					datab = Base64.decode(data, Base64.DEFAULT);
  				}
  				catch (IllegalArgumentException x) {
  					// Invalid Base64 falls back to the raw characters of data.
  					datab = CUtil.StringToByteA(data);
  				}
  				datab_len = datab.length;
  			}
  			try {
  			  otpt = otpt + new String(datab, 0, datab_len, chark);
  			}
  			catch (Exception x) {
  				// An unknown charset name makes the String constructor throw, so the undecoded
  				// data is kept.
  				otpt = otpt + data;
  			}
  		}
  	}
  	return otpt+str;
  }

  String decodeRfc2231Value(String str) {
    // US-ASCII'EN-US'This%20is%20%2A%2A%2Afun%2A%2A%2A
    // can be either upper or lower case A-F in a %hh
    if (CUtil.CountChars(str,'\'') != 2)  return str;
    String charset = CUtil.ExtractString(str,0,'\'');
    String lang = CUtil.ExtractString(str,1,'\'');
    String data = CUtil.ExtractString(str,2,'\'');
    // keep a literal "+" from being decoded into a space
    String escaped = data.replace("+", "%2B");  // must be done before decode!
    try {
    	return URLDecoder.decode(escaped, charset);
    }
    catch (Exception x) {
    	// If the named charset is unknown, the decode is retried as UTF-8. If that also fails, the
    	// original undecoded data is returned.
    	try {
    		data = URLDecoder.decode(escaped, "UTF-8");
    	}
    	catch (Exception y) {
    	}
    	return data;
    }
  }


  String extractBody(StringP attachments, String abstractPath) {
  	String body;
  	// An empty abstractPath means no attachment is written; names are still collected into
  	// attachments.
  	if (getHeaderValue("Content-Type:",0).toUpperCase().indexOf("MULTIPART") < 0)  body = getSimpleBody();
  	else  body = extractMultipartBody(attachments, abstractPath, 0);
  	return body;
  }


  /**
   * A match not exactly at msgPos counts only where CRLF precedes it, so the name must start a
   * line. The value runs to the end of that line, without joining continuation lines. If nothing
   * matches, getEncodedHeaderValue is tried, and it only handles names ending in "=", so a missing
   * "Subject:" yields "".
   */
  String getHeaderValue(String headerName, int msgPos) {
  	int p = message.indexOf(headerName, msgPos);
  	if (p < 0)  return getEncodedHeaderValue(headerName,msgPos);
  	if (p > msgPos) {
  		p = message.indexOf("\r\n"+headerName, msgPos);
  		if (p < 0)  return getEncodedHeaderValue(headerName,msgPos);
  		p += 2;
  	}
  	int p2 = message.indexOf(0x0D, p);
  	if (p2 < 0)  p2 = message.indexOf(0x0A, p);
  	if (p2 < 0)  return "";
  	return decodeEncodedWords(CUtil.CleanHeaderValue(CUtil.StringMid(message,p+headerName.length(),p2-(p+headerName.length()))));
  }


  /**
   * Locates the header the same way as getHeaderValue. Lines ending in ';' are then treated as
   * folded. For example, "Content-Type: multipart/mixed;\r\n boundary=abc\r\n" extends to the
   * second line, and "boundary" yields "abc". The value stops at the next ';', and quotes are left
   * for callers to strip.
   */
  String getHeaderParameter(String headerName, String paramName, int msgPos) {
  	int p = message.indexOf(headerName, msgPos);
  	if (p < 0)  return "";
  	if (p > msgPos) {
  		p = message.indexOf("\r\n"+headerName, msgPos);
  		if (p < 0)  return "";
  		p += 2;
  	}
  	int lineStart = p;
  	int p2;
  	while (true) {
  		p2 = message.indexOf(0x0D, lineStart);
  		if (p2 < 0)  p2 = message.indexOf(0x0A, lineStart);
  		if (p2 < 0)  return "";
  		if (message.charAt(p2-1) == ';'  ||  message.charAt(p2-2) == ';') {
  			// this line is a continuation, skip to next line start & try again
  			lineStart = p2 + 2;  // 1st char of next line
  			continue;
  		}
  		break;
  	}
  	// if we get here, p2 is end of header line, (leading "CR", "LF", or "CR LF")
  	String str = decodeEncodedWords(CUtil.StringMid(message,p+headerName.length(),p2-(p+headerName.length())));
  	int p3 = str.indexOf(paramName+"=");
  	if (p3 < 0)  return "";
  	str = CUtil.StringMid(str,p3+paramName.length()+1);
  	p3 =  str.indexOf(';');
  	if (p3 >= 0)  return CUtil.StringLeft(str,p3);
  	return str;
  }


  /**
   * For "filename=" this looks for "filename*=" at a line start and decodes its
   * charset'lang'percent value. If none is found, the numbered form is tried.
   */
  String getEncodedHeaderValue(String paramName, int headerNamePos) {
  	// paramName.charAt(length-1) = '='
  	if (!paramName.endsWith("="))  return "";
  	String starredName = CUtil.StringLeft(paramName,paramName.length()-1) + "*=";
  	int p = message.indexOf(starredName, headerNamePos);
  	if (p < 0)  return getContinuedHeaderValue(paramName,headerNamePos);
  	if (p > headerNamePos) {
  		p = message.indexOf("\r\n"+starredName, headerNamePos);
  		if (p < 0)  return getContinuedHeaderValue(paramName,headerNamePos);
  		p += 2;
  	}
  	int p2 = message.indexOf(0x0D, p);
  	if (p2 < 0)  p2 = message.indexOf(0x0A, p);
  	if (p2 < 0)  return "";
  	return decodeRfc2231Value(CUtil.StringMid(message,p+starredName.length(),p2-(p+starredName.length())));
  }


  String getContinuedHeaderValue(String paramName, int pos) {
  	// paramName.charAt(length-1) = '='
  	if (!paramName.endsWith("="))  return "";
  	String value = "";
  	int i = 0;
  	while (true) {
  		// Builds "name*0*=", "name*1*=" and so on, concatenating parts until one is missing or
  		// empty, then decodes the whole. For example, "filename*0*=UTF-8''a%20;" followed by
  		// "filename*1*=b.txt" gives "a b.txt". Only part 0 must start a line.
  		String paramName2 = CUtil.StringLeft(paramName,paramName.length()-1)+"*"+CUtil.IntToString(i)+"*=";
  		int p = message.indexOf(paramName2, pos);
  		if (p < 0)  break;
  		if (p > pos) {  // part 0 must start a line
  			if (i == 0) {
  				p = message.indexOf("\r\n"+paramName2, pos);
  				if (p < 0)  break;
  				p += 2;
  			}
  		}
  		// Each part ends at ';' or at the end of its line, and an empty part ends the loop.
  		int p2 = message.indexOf(';', p);
  		int pe = message.indexOf(0x0D, p);
  		if (pe < 0)  pe = message.indexOf(0x0A, p);
  		if (pe >= 0  &&  (p2 < 0  ||  pe < p2))  p2 = pe;
  		if (p2 < 0)  break;
  		String part = CUtil.StringMid(message,p+paramName2.length(),p2-(p+paramName2.length()));
  		if (part.length() == 0)  break;
  		value += part;
  		i++;
  	}
  	return decodeRfc2231Value(value);
  }


  String extractMultipartBody(StringP attachments, String abstractPath, int headerNamePos) {
  	// headerNamePos is pos of a "Content-Type:" header which should have "boundary="
  	// without a boundary the message is treated as a simple body
  	String boundary = getHeaderParameter("Content-Type:","boundary",headerNamePos).trim();
  	if (boundary.startsWith("\""))  boundary = CUtil.StringMid(boundary,1);
  	if (boundary.endsWith("\""))  boundary = CUtil.StringLeft(boundary,boundary.length()-1);
  	if (boundary.equals(""))  return getSimpleBody();
  	// Attachment names are collected as a ';'-separated list; the list is cleared first, and names
  	// found before a nested call are kept across it.
  	if (attachments != null)  attachments.m_str = "";
  	String dir = CUtil.NormalizeDirSeparator(CUtil.CompleteDir(abstractPath, false));
  	String body = "";
  	// Each part runs from one CRLF "--boundary" line to the next. The closing "--boundary--" line
  	// also matches, so it ends the last part.
  	String boundary2 = "\r\n--" + boundary;
  	// The first hit can be the boundary parameter itself; the part scan starts at the first
  	// delimiter line after it.
  	int p = message.indexOf(boundary, headerNamePos);  // skip to 1st boundary
  	if (p < 0)  return "";
  	p = message.indexOf(boundary2, p+boundary.length());  // skip to next boundary line
  	if (p < 0)  return "";
  	int p2 = message.indexOf(boundary2, p+boundary2.length());
  	while (p2 >= 0) {
  		if (getHeaderValue("Content-Type:",p+boundary2.length()).toUpperCase().indexOf("MULTIPART") >= 0) {
  			// recursive call to handle nested multipart
  			if (!body.equals(""))  body += "\r\n\r\n";
  			String before = "";
  			// The recursive call clears attachments, so names collected so far are saved here and
  			// put back in front afterwards.
  			if (attachments != null)  { before = attachments.m_str;  attachments.m_str = ""; }
  			body += extractMultipartBody(attachments,abstractPath,p+boundary.length());
  			if (attachments != null  &&  !before.equals(""))
  			  attachments.m_str = attachments.m_str.equals("") ? before : before + ";" + attachments.m_str;
  			p = p2;
  			p2 = message.indexOf(boundary2, p+boundary2.length());
  			continue;
  		}
  		// extract charset, etc.
  		String charset = getHeaderParameter("Content-Type:","charset",p+boundary.length());
  		if (charset.indexOf('"') >= 0)  charset = CUtil.ExtractString(charset,1,'"');
  		String transferEnc = getHeaderValue("Content-Transfer-Encoding:",p+boundary.length()).toUpperCase();
  		int pt = message.indexOf("\r\nContent-Transfer-Encoding:",p+boundary.length());
  		// The encoding counts only if its header lies inside this part; otherwise a later part's
  		// header would be used.
  		if (pt < 0  ||  pt > p2)  transferEnc = "";
  		// find blank line (start of body)
  		int p3 = message.indexOf("\r\n\r\n",p+boundary.length());  // should be immediate
  		if (p3 >= 0)  p3 += 4;
  		// A part with no blank line before the next boundary stops the walk, returning the body
  		// collected so far.
  		if (p3 < 0  ||  p3 > p2)  return body;
  		// see if this contains attachment filename
  		int p4 = message.indexOf("filename=",p+boundary.length());
  		if (p4 < 0  ||  p4 > p2)  p4 = message.indexOf("filename*=",p+boundary.length());
  		if (p4 < 0  ||  p4 > p2)  p4 = message.indexOf("filename*0*=",p+boundary.length());
  		if (p4 >= 0  &&  p4 <= p2) {
  			// Passing "filename=" lets getHeaderValue fall back to the starred and numbered forms.
  			String filename = CUtil.ExtractLeft(getHeaderValue("filename=",p4),";");
  			if (filename.indexOf('"') >= 0)  filename = CUtil.ExtractString(filename,1,'"');

  			String enc = getHeaderValue("Content-Transfer-Encoding:",p).trim().toUpperCase();
  			if (pt < 0  ||  pt > p2)  enc = "";
  			if (! (abstractPath.equals(""))) {
  				// write this part's attachment, if a directory was given
  				String errmsg = "";
  				// A name that resolves outside the directory aborts the whole extraction with an
  				// error.
  				if (!isInsideDir(dir, filename))
  				  return "Error saving attachment to file \""+filename+"\"!";
  				if (enc.indexOf("BASE64") < 0)
  				  errmsg = saveMessageRange(dir+filename, p3, p2 - p3);
    			else
    				errmsg = saveBytesToFile(dir+filename,Base64.decode(CUtil.StringMid(message,p3,p2 - p3), Base64.DEFAULT));
    			if (! (errmsg.equals("")))  return errmsg;
    		}
    		if (attachments != null) {
    			if (attachments.m_str.equals(""))
    			  attachments.m_str = filename;
    			else
    			  attachments.m_str += ";" + filename;
     		}
  		}
  		else {
  			// extract body of this part & decode it, then add to body
  			if (! (body.equals("")))  body = body + "\r\n\r\n";
    		if (transferEnc.indexOf("BASE64") >= 0)
    		  body = body + CUtil.BytesToString(Base64.decode(CUtil.StringMid(message,p3,p2 - p3), Base64.DEFAULT),charset);
    		else {
    			if (transferEnc.indexOf("QUOTED-PRINTABLE") >= 0)
    			  body = body + QuotedPrintable.decode(CUtil.StringToByteA(CUtil.StringMid(message,p3,p2 - p3)), charset, false);
    			else
    			  body = body + CUtil.BytesToString(CUtil.StringToByteA(CUtil.StringMid(message,p3,p2 - p3)),charset);
    		}
		  }
      // Advances to the next delimiter. The loop ends when no further boundary line exists.
      p = p2;
  		p2 = message.indexOf(boundary2, p+boundary2.length());
  	}
  	return body;
  }


  /**
   * Headers are read from offset 0, and the body starts after the first blank line. Without a
   * known transfer encoding, the body is returned raw, with no charset conversion.
   */
  String getSimpleBody() {
  	int p = message.indexOf("\r\n\r\n");  // find blank line (start of body)
  	if (p < 0)  return "";
  	String transferEnc = getHeaderValue("Content-Transfer-Encoding:",0).toUpperCase();
  	String charset = getHeaderParameter("Content-Type:","charset",0);
  	if (charset.indexOf('"') >= 0)  charset = CUtil.ExtractString(charset,1,'"');
  	if (transferEnc.indexOf("BASE64") >= 0)
  	  return CUtil.BytesToString(Base64.decode(CUtil.StringMid(message,p+4), Base64.DEFAULT),charset);
  	if (transferEnc.indexOf("QUOTED-PRINTABLE") >= 0)
  	  return QuotedPrintable.decode(CUtil.StringToByteA(CUtil.StringMid(message,p+4)), charset, false);
  	return CUtil.StringMid(message,p+4);
  }

  String loadMessageFromFile(String filename) {
  	FileReader rd;
  	try {
  		// Backslashes become forward slashes. FileReader uses the platform default charset.
  		rd = new FileReader(filename.replace('\\','/').replace('/','/'));
  	}
  	catch(Exception x) {
  		return "Error loading message from file \""+filename+"\"!\r\n" + x.getMessage();
  	}
  	try {
  		message="";
  		char [] cbuf = new char[1024];
  		int cnt;
  		cnt = rd.read(cbuf,0, 1024);
  		while (cnt >= 0) {
  			// On a read error, message keeps the part already read.
  			message += new String(cbuf, 0, cnt);
  			cnt = rd.read(cbuf,0, 1024);
  		}
  		rd.close();
  	}
  	catch(Exception x) {
  		try {rd.close();} catch(Exception y) {}
  		return "Error loading message from file \""+filename+"\"!\r\n" + x.getMessage();
  	}
  	return "";
  }


  String saveMessageToFile(String filename) {
  	FileWriter wr;
  	try {
  		// Overwrites the file with the whole message as text.
  		wr = new FileWriter(filename.replace('\\','/').replace('/','/'),false);
  	}
  	catch(Exception x) {
  		return "Error saving message to file \""+filename+"\"!\r\n" + x.getMessage();
  	}
  	try {
  		wr.write(message);
  		wr.close();
  	}
  	catch(Exception x) {
  		try {wr.close();} catch(Exception y) {}
  		return "Error saving message to file \""+filename+"\"!\r\n" + x.getMessage();
  	}
  	return "";
  }


  /**
   * These read top-level headers from offset 0, one line each, with encoded words decoded.
   */
  String getDate() {  // trim needed here, header values may have surrounding spaces
  	return getHeaderValue("Date:",0).trim();
  }
  String getFrom() {
  	return getHeaderValue("From:",0).trim();
  }
  String getSubject() {
  	return getHeaderValue("Subject:",0).trim();
  }

}
