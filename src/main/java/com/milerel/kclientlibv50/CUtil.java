package com.milerel.kclientlibv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Static helpers of the runtime: text, numbers, bytes and charsets, dates and masks ("yyyyMMdd",
 * "HHmmss"), colours and fonts, files, the sync protocol's crypto, message boxes and UI-thread
 * helpers, project parameters and the loaded-table cursors of the forms.
 *
 * Crypto shared with the sync server: an AES key is SHA-256 of the UTF-8 bytes of the key text;
 * a cipher text is a random 16-byte IV followed by AES/CBC/PKCS5 data; text ciphers are that in
 * upper-case hex. Hashes are HMAC-SHA256 in upper-case hex.
 */
public class CUtil
{
	static final Charset LATIN1 = StandardCharsets.ISO_8859_1;
	static final Charset ANSI = Charset.forName("windows-1252");
	static final Charset UTF8 = StandardCharsets.UTF_8;

	// ---------------------------------------------------------------- strings

	public static String StringLeft(String s, int n)
	{
		if (s == null || n <= 0) return "";
		return n >= s.length() ? s : s.substring(0, n);
	}

	public static String StringRight(String s, int n)
	{
		if (s == null || n <= 0) return "";
		return n >= s.length() ? s : s.substring(s.length() - n);
	}

	public static String StringMid(String s, int start)
	{
		if (s == null || start >= s.length()) return "";
		return s.substring(Math.max(start, 0));
	}

	public static String StringMid(String s, int start, int count)
	{
		return StringLeft(StringMid(s, start), count);
	}

	public static boolean StringStartsWithCaseInsensitive(String s, String prefix)
	{
		return s != null && s.regionMatches(true, 0, prefix, 0, prefix.length());
	}

	public static String Trim(String s)
	{
		return s == null ? "" : s.trim();
	}

	public static String TrimLeft(String s)
	{
		if (s == null) return "";
		int i = 0;
		while (i < s.length() && s.charAt(i) <= ' ') i++;
		return s.substring(i);
	}

	public static String TrimRight(String s)
	{
		if (s == null) return "";
		int i = s.length();
		while (i > 0 && s.charAt(i - 1) <= ' ') i--;
		return s.substring(0, i);
	}

	public static int CountChars(String s, char c)
	{
		int n = 0;
		for (int i = 0; s != null && i < s.length(); i++)
			if (s.charAt(i) == c) n++;
		return n;
	}

	public static int CountOccurrences(String s, String sub)
	{
		if (s == null || sub == null || sub.length() == 0) return 0;
		int n = 0;
		for (int p = s.indexOf(sub); p >= 0; p = s.indexOf(sub, p + sub.length())) n++;
		return n;
	}

	/** Text before the first separator; the whole text when there is none. */
	public static String ExtractLeft(String s, String sep)
	{
		if (s == null) return "";
		int p = s.indexOf(sep);
		return p < 0 ? s : s.substring(0, p);
	}

	/** Text after the first separator; "" when there is none. */
	public static String ExtractRemainder(String s, String sep)
	{
		if (s == null) return "";
		int p = s.indexOf(sep);
		return p < 0 ? "" : s.substring(p + sep.length());
	}

	/** Text after the last separator; "" when there is none. */
	public static String ExtractRight(String s, String sep)
	{
		if (s == null) return "";
		int p = s.lastIndexOf(sep);
		return p < 0 ? "" : s.substring(p + sep.length());
	}

	/** Field n (0-based) of a text split by a character; "" past the last field. */
	public static String ExtractString(String s, int n, char sep)
	{
		return ExtractField(s, n, String.valueOf(sep));
	}

	/** Field n (0-based) of a text split by a separator text; "" past the last field. */
	public static String ExtractField(String s, int n, String sep)
	{
		if (s == null || n < 0) return "";
		if (sep == null || sep.length() == 0) return n == 0 ? s : "";
		String[] f = s.split(Pattern.quote(sep), -1);
		return n < f.length ? f[n] : "";
	}

	/** Replaces field n (0-based), adding empty fields when the text has fewer. */
	public static String setToken(String s, int n, String sep, String value)
	{
		if (n < 0) return s;
		String[] f = s.split(Pattern.quote(sep), -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.max(f.length, n + 1); i++) {
			if (i > 0) sb.append(sep);
			sb.append(i == n ? value : (i < f.length ? f[i] : ""));
		}
		return sb.toString();
	}

	/**
	 * Text between a prefix and its closing suffix, e.g. ("CTRL(", "CTRL(12)", ")") gives "12";
	 * brackets nested inside are kept. A text without the prefix is returned unchanged.
	 */
	public static String ExtractBetween(String prefix, String s, String suffix)
	{
		if (s == null) return "";
		int p = s.toUpperCase().indexOf(prefix.toUpperCase());
		if (p < 0) return s;
		String rest = s.substring(p + prefix.length());
		if (suffix.equals(")")) {
			int depth = 0;
			for (int i = 0; i < rest.length(); i++) {
				char c = rest.charAt(i);
				if (c == '(') depth++;
				else if (c == ')' && depth-- == 0) return rest.substring(0, i);
			}
			return rest;
		}
		int q = rest.indexOf(suffix);
		return q < 0 ? rest : rest.substring(0, q);
	}

	/** Expression parser: the text inside FUNC( ... ), up to the last closing suffix. */
	public static String getInner(String prefix, String expr, String suffix)
	{
		return getInnerNested(prefix, expr, suffix, false);
	}

	/**
	 * As getInner; with nested set, the text was already cut before the closing bracket of the
	 * function, so only a suffix at its very end is removed.
	 */
	public static String getInnerNested(String prefix, String expr, String suffix, boolean nested)
	{
		if (expr == null) return "";
		String s = StringStartsWithCaseInsensitive(expr, prefix) ? expr.substring(prefix.length()) : expr;
		if (nested) return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
		int q = s.lastIndexOf(suffix);
		return q < 0 ? s : s.substring(0, q);
	}

	/** Pads with "0" on the right, or cuts, to n characters. */
	public static String fixLength(String s, int n)
	{
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < n) sb.append('0');
		return sb.substring(0, n);
	}

	/** Pads with "0" on the left to n characters. */
	public static String PadToLength(String s, int n)
	{
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < n) sb.insert(0, '0');
		return sb.toString();
	}

	/** Turns the escapes \r, \n, \t and \\ of an action parameter into the characters. */
	public static String UnescapeString(String s)
	{
		if (s == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(i + 1);
				if (n == 'r' || n == 'n' || n == 't' || n == '\\') {
					sb.append(n == 'r' ? '\r' : n == 'n' ? '\n' : n == 't' ? '\t' : '\\');
					i++;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Sync files: field and line delimiters (and other control characters) inside a value are
	 * written as 0x11 and two hex digits; a 0x11 of the value itself as 0x11 0x11 (see
	 * UnescapeSyncText).
	 */
	public static String DecodeSyncChars(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\u0011' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else sb.append(c);
		}
		return sb.toString();
	}

	public static String UnescapeSyncText(String s)
	{
		return s.replace("\u0011\u0011", "\u0011");
	}

	static boolean isHex(char c)
	{
		return Character.digit(c, 16) >= 0;
	}

	/** A mail header value: folded lines joined, surrounding blanks and quotes removed. */
	public static String CleanHeaderValue(String s)
	{
		s = s.replace("\r\n", "").replace("\n", "").replace("\r", "").trim();
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
		return s;
	}

	public static String JSONEncode(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
					else sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String JSONDecode(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 >= s.length()) { sb.append(c); continue; }
			char n = s.charAt(++i);
			switch (n) {
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'u':
					if (i + 4 < s.length()) { sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
					break;
				default: sb.append(n);
			}
		}
		return sb.toString();
	}

	/** URL-encodes UTF-8 text; full also encodes the characters a URL may hold (/ : ? & = ...). */
	public static String encode(String s, boolean full)
	{
		try {
			String e = URLEncoder.encode(s, "UTF-8").replace("+", "%20");
			if (full) return e.replace("*", "%2A");
			for (String k : new String[] {"%2F", "%3A", "%3F", "%26", "%3D", "%23", "%40", "%2B", "%2C", "%3B", "%24", "%21", "%27", "%28", "%29", "%7E"})
				e = e.replace(k, URLDecoder.decode(k, "UTF-8"));
			return e;
		} catch (Exception e) {
			return s;
		}
	}

	public static String decode(String s)
	{
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	public static String newGuid()
	{
		return UUID.randomUUID().toString().toUpperCase();
	}

	static final String[] LANGUAGE_ISO = {"", "en-US", "fr-FR", "de-DE", "ja-JP", "pt-PT", "es-ES", "it-IT", "nl-NL", "pt-BR", "da-DK"};

	/** Language number of the runtime (as CASR_TTS.GetLanguageInfo numbers them) to ISO code. */
	public static String LanguageKalipsoToISO(int language)
	{
		return language > 0 && language < LANGUAGE_ISO.length ? LANGUAGE_ISO[language] : "";
	}

	public static int LanguageISOToKalipso(String iso)
	{
		for (int i = 1; i < LANGUAGE_ISO.length; i++)
			if (LANGUAGE_ISO[i].equalsIgnoreCase(iso.replace('_', '-'))) return i;
		return 0;
	}

	public static String ExceptionMessage(Throwable e)
	{
		if (e == null) return "";
		String m = e.getMessage();
		return m == null ? e.toString() : m;
	}

	// ---------------------------------------------------------------- numbers

	static final Pattern INT_PREFIX = Pattern.compile("^\\s*[+-]?\\d+");
	static final Pattern DOUBLE_PREFIX = Pattern.compile("^\\s*[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	/** Leading integer of the text (as C's atoi); 0 when there is none. */
	public static int StringToInt(String s)
	{
		return (int) StringToLong(s);
	}

	public static long StringToLong(String s)
	{
		if (s == null) return 0;
		Matcher m = INT_PREFIX.matcher(s);
		if (!m.find()) return 0;
		try {
			return Long.parseLong(m.group().trim().replace("+", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Leading number of the text, "." as decimal point (as C's atof); 0 when there is none. */
	public static double StringToDouble(String s)
	{
		if (s == null) return 0;
		Matcher m = DOUBLE_PREFIX.matcher(s);
		return m.find() ? Double.parseDouble(m.group().trim()) : 0;
	}

	public static String IntToString(int n)
	{
		return String.valueOf(n);
	}

	public static String LongToString(long n)
	{
		return String.valueOf(n);
	}

	public static String BoolToString(boolean b)
	{
		return b ? "1" : "0";
	}

	/** Zero-padded decimal of the given width, e.g. (42, 4) gives "0042". */
	public static String MakeNumLength(long n, int width)
	{
		String s = PadToLength(String.valueOf(Math.abs(n)), n < 0 ? width - 1 : width);
		return n < 0 ? "-" + s : s;
	}

	/** Number with at most `digits` significant digits and `decimals` decimals; trailing zeros dropped. */
	public static String DoubleToString(double d, int digits, int decimals)
	{
		return DoubleToString(d, digits, decimals, false);
	}

	/** As above; fixedDecimals keeps all `decimals` decimals. "." is the decimal point. */
	public static String DoubleToString(double d, int digits, int decimals, boolean fixedDecimals)
	{
		if (Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
		BigDecimal b = new BigDecimal(d);
		if (digits > 0) b = b.round(new MathContext(digits, RoundingMode.HALF_UP));
		b = b.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
		if (!fixedDecimals && b.scale() > 0) {
			b = b.stripTrailingZeros();
			if (b.scale() < 0) b = b.setScale(0);
		}
		String s = b.toPlainString();
		return s.matches("-0(\\.0*)?") ? s.substring(1) : s;
	}

	/** True when the first n characters form a number: optional sign, digits, one decimal point. */
	public static boolean IsNumeric(String s, int n)
	{
		if (s == null || n <= 0 || n > s.length()) return false;
		boolean digit = false, point = false;
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') digit = true;
			else if (c == '.' && !point) point = true;
			else if (!((c == '-' || c == '+') && i == 0)) return false;
		}
		return digit;
	}

	/** VAL(): the number at the start of the text. */
	public static String toNumber(String s)
	{
		return DoubleToString(StringToDouble(s), 30, 10);
	}

	public static double roundTo(double d, int decimals)
	{
		return new BigDecimal(d).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).doubleValue();
	}

	public static double nthRoot(double d, int n)
	{
		if (d < 0 && n % 2 != 0) return -Math.pow(-d, 1.0 / n);
		return Math.pow(d, 1.0 / n);
	}

	public static long randomBetween(long low, long high)
	{
		if (high < low) { long t = low; low = high; high = t; }
		return low + (long) Math.floor(Math.random() * (high - low + 1));
	}

	public static long binToLong(String s)
	{
		try {
			return Long.parseLong(s.trim(), 2);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long hexToLong(String s)
	{
		try {
			return Long.parseLong(s.trim(), 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String intToBin(int n)
	{
		return Integer.toBinaryString(n);
	}

	public static String longToHex(long n)
	{
		return Long.toHexString(n).toUpperCase();
	}

	public static String binToHex(String s)
	{
		return longToHex(binToLong(s));
	}

	public static String hexToBin(String s)
	{
		return Long.toBinaryString(hexToLong(s));
	}

	/** C font height to the point size at the given DPI, in pixels (size * dpi / 72). */
	public static int FontCSizeToWindowsSize(int size, int dpi)
	{
		return Math.round(Math.abs(size) * dpi / 72f);
	}

	// ---------------------------------------------------------------- bytes, charsets, hex

	/** Bytes to text, one byte = one character (ISO-8859-1). */
	public static String ByteAToString(byte[] b)
	{
		return b == null ? "" : new String(b, LATIN1);
	}

	public static String ByteAToString(byte[] b, int n)
	{
		return b == null ? "" : new String(b, 0, Math.max(0, Math.min(n, b.length)), LATIN1);
	}

	public static String AnsiByteAToString(byte[] b)
	{
		return b == null ? "" : new String(b, ANSI);
	}

	public static String Utf8BytesToString(byte[] b)
	{
		return b == null ? "" : new String(b, UTF8);
	}

	public static String Utf8BytesToString(byte[] b, int n)
	{
		return b == null ? "" : new String(b, 0, Math.max(0, Math.min(n, b.length)), UTF8);
	}

	public static String BytesToString(byte[] b, String charset)
	{
		try {
			return new String(b, charset);
		} catch (Exception e) {
			return new String(b, UTF8);
		}
	}

	/** Text to bytes, one character = one byte (ISO-8859-1). */
	public static byte[] StringToByteA(String s)
	{
		return s.getBytes(LATIN1);
	}

	public static byte[] StringToUtf8Bytes(String s)
	{
		return s.getBytes(UTF8);
	}

	public static byte[] AnsiToBytes(String s)
	{
		return s.getBytes(ANSI);
	}

	public static byte[] UnicodeToBytes(String s)
	{
		return s.getBytes(StandardCharsets.UTF_16LE);
	}

	public static byte[] Base64ToBytes(String s)
	{
		return Base64.decode(s, Base64.DEFAULT);
	}

	/** Copies n characters of the text into the buffer at the offset, one byte each. */
	public static void CopyStringToBytes(String s, int n, byte[] buf, int offset)
	{
		for (int i = 0; i < n && i < s.length(); i++) buf[offset + i] = (byte) s.charAt(i);
	}

	public static char byteToChar(byte b)
	{
		return (char) (b & 0xFF);
	}

	public static int CharToByte(char c)
	{
		return c & 0xFF;
	}

	public static char swapBytes(int c)
	{
		return (char) (((c & 0xFF) << 8) | ((c >> 8) & 0xFF));
	}

	public static String swapBytesInString(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) sb.append(swapBytes(s.charAt(i)));
		return sb.toString();
	}

	/** UTF-8 bytes of the text as one-byte characters, and back; the same for ANSI. */
	public static String stringToUtf8(String s)
	{
		return ByteAToString(s.getBytes(UTF8));
	}

	public static String utf8ToString(String s)
	{
		return new String(StringToByteA(s), UTF8);
	}

	public static String stringToAnsi(String s)
	{
		return ByteAToString(s.getBytes(ANSI));
	}

	public static String ansiToString(String s)
	{
		return new String(StringToByteA(s), ANSI);
	}

	static final String B64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	/** UTF-7 (RFC 2152) encoding of the text. */
	public static String stringToUtf7(String s)
	{
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '+') { sb.append("+-"); i++; continue; }
			if (c >= 0x20 && c < 0x7F || c == '\r' || c == '\n' || c == '\t') { sb.append(c); i++; continue; }
			int bits = 0, nbits = 0;
			sb.append('+');
			while (i < s.length() && !((s.charAt(i) >= 0x20 && s.charAt(i) < 0x7F) || s.charAt(i) == '\r' || s.charAt(i) == '\n' || s.charAt(i) == '\t')) {
				bits = (bits << 16) | s.charAt(i++);
				nbits += 16;
				while (nbits >= 6) { nbits -= 6; sb.append(B64.charAt((bits >> nbits) & 0x3F)); }
			}
			if (nbits > 0) sb.append(B64.charAt((bits << (6 - nbits)) & 0x3F));
			sb.append('-');
		}
		return sb.toString();
	}

	public static String utf7ToString(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '+') { sb.append(c); continue; }
			int j = i + 1, bits = 0, nbits = 0;
			if (j < s.length() && s.charAt(j) == '-') { sb.append('+'); i = j; continue; }
			while (j < s.length() && B64.indexOf(s.charAt(j)) >= 0) {
				bits = (bits << 6) | B64.indexOf(s.charAt(j++));
				nbits += 6;
				if (nbits >= 16) { nbits -= 16; sb.append((char) ((bits >> nbits) & 0xFFFF)); }
			}
			i = (j < s.length() && s.charAt(j) == '-') ? j : j - 1;
		}
		return sb.toString();
	}

	/** Bytes to hex text, the separator between bytes. */
	public static String ByteAToHex(byte[] b, String sep)
	{
		if (b == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			if (i > 0) sb.append(sep);
			sb.append(String.format(Locale.ROOT, "%02X", b[i] & 0xFF));
		}
		return sb.toString();
	}

	/** Hex text of a text holding one byte per character. */
	public static String FormatByteString(String s)
	{
		return ByteAToHex(StringToByteA(s), "");
	}

	/** As FormatByteString; reverse gives the bytes from last to first. */
	public static String BinToHex(String s, boolean reverse)
	{
		return FormatByteString(reverse ? new StringBuilder(s).reverse().toString() : s);
	}

	public static byte[] HexToByteA(String hex)
	{
		hex = CleanHexString(hex, false);
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	/** Hex text to a text holding one byte per character; reverse gives them from last to first. */
	public static String HexToString(String hex, boolean reverse)
	{
		String s = ByteAToString(HexToByteA(hex));
		return reverse ? new StringBuilder(s).reverse().toString() : s;
	}

	/** Keeps the hex digits of the text, upper-cased when asked. */
	public static String CleanHexString(String s, boolean upperCase)
	{
		if (s == null) return "";
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) if (isHex(c)) sb.append(c);
		return upperCase ? sb.toString().toUpperCase() : sb.toString();
	}

	/** Bluetooth address as "XX:XX:XX:XX:XX:XX" from text with or without separators. */
	public static String ParseBluetoothAddress(String s)
	{
		String h = CleanHexString(s, true);
		if (h.length() != 12) return s.trim().toUpperCase();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 12; i += 2) sb.append(i > 0 ? ":" : "").append(h, i, i + 2);
		return sb.toString();
	}

	// ---------------------------------------------------------------- dates and times

	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
	static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("uuuuMMddHHmmss").withResolverStyle(ResolverStyle.STRICT);

	/** Now, as "yyyyMMdd" and "HHmmss", into whichever holder is given. */
	public static void GetCurrentDateTime(StringP date, StringP time)
	{
		String now = LocalDateTime.now().format(YMDHMS);
		if (date != null) date.m_str = now.substring(0, 8);
		if (time != null) time.m_str = now.substring(8);
	}

	public static String GetTimestamp()
	{
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
	}

	public static long GetTickCount()
	{
		return SystemClock.elapsedRealtime();
	}

	public static String CalendarToString(Calendar c, boolean millis)
	{
		String s = String.format(Locale.ROOT, "%04d%02d%02d%02d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		return millis ? s + String.format(Locale.ROOT, "%03d", c.get(Calendar.MILLISECOND)) : s;
	}

	/** Date text to "yyyyMMdd": the digits of the text, a two-digit year taken as 20yy. */
	public static String normalizeDate(String s)
	{
		String d = s == null ? "" : s.replaceAll("\\D", "");
		if (d.length() == 6) d = "20" + d;
		return StringLeft(d, 8);
	}

	/** Time text to "HHmmss": the digits of the text, missing minutes or seconds as "00". */
	public static String normalizeTime(String s)
	{
		String d = s == null ? "" : s.replaceAll("\\D", "");
		return d.length() == 0 ? "" : fixLength(d, 6);
	}

	static LocalDate toDate(String yyyyMMdd)
	{
		return LocalDate.parse(yyyyMMdd, YMD);
	}

	public static String addDays(String date, int days)
	{
		try {
			return toDate(date).plusDays(days).format(YMD);
		} catch (Exception e) {
			return "";
		}
	}

	/** Days from the first date to the second. */
	public static String dateDiff(String d1, String d2)
	{
		try {
			return LongToString(ChronoUnit.DAYS.between(toDate(d1), toDate(d2)));
		} catch (Exception e) {
			return "";
		}
	}

	/** The difference of two "HHmmss" times (the first the later) as "HHmmss". */
	public static String timeDiff(String t1, String t2)
	{
		int s = seconds(t1) - seconds(t2);
		return String.format(Locale.ROOT, "%02d%02d%02d", s / 3600, s / 60 % 60, s % 60);
	}

	static int seconds(String t)
	{
		return StringToInt(StringLeft(t, 2)) * 3600 + StringToInt(StringMid(t, 2, 2)) * 60 + StringToInt(StringMid(t, 4, 2));
	}

	/** Day of the week, 1 = Sunday ... 7 = Saturday. */
	public static int weekDay(String date)
	{
		try {
			return toDate(date).getDayOfWeek().getValue() % 7 + 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/** ISO week number. */
	public static int weekNumber(String date)
	{
		try {
			return toDate(date).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Day of the year. */
	public static int julianDay(String date)
	{
		try {
			return toDate(date).getDayOfYear();
		} catch (Exception e) {
			return 0;
		}
	}

	public static void utcToLocal(String date, String time, StringP outDate, StringP outTime)
	{
		shiftZone(date, time, ZoneOffset.UTC, ZoneId.systemDefault(), outDate, outTime);
	}

	public static void localToUtc(String date, String time, StringP outDate, StringP outTime)
	{
		shiftZone(date, time, ZoneId.systemDefault(), ZoneOffset.UTC, outDate, outTime);
	}

	static void shiftZone(String date, String time, ZoneId from, ZoneId to, StringP outDate, StringP outTime)
	{
		try {
			String s = LocalDateTime.parse(normalizeDate(date) + fixLength(normalizeTime(time), 6), YMDHMS)
					.atZone(from).withZoneSameInstant(to).toLocalDateTime().format(YMDHMS);
			outDate.m_str = s.substring(0, 8);
			outTime.m_str = s.substring(8);
		} catch (Exception e) {
			outDate.m_str = "";
			outTime.m_str = "";
		}
	}

	// Masks: runs of Y (year; 1-2 letters give two digits), M (month, or minutes right after an
	// hour), D (day), H (hour), N (minutes) and S (seconds), in either case; anything else is
	// literal text. Values are "yyyyMMdd" (kind 1), "HHmmss" (kind 2) or "yyyyMMddHHmmss" (kind 3).

	static final int[][] FIELD = {{0, 4}, {4, 2}, {6, 2}, {8, 2}, {10, 2}, {12, 2}}; // Y M D H N S

	static int fieldOf(String mask, int i, int[] lastField)
	{
		switch (Character.toUpperCase(mask.charAt(i))) {
			case 'Y': return 0;
			case 'M': return lastField[0] == 3 ? 4 : 1;
			case 'D': return 2;
			case 'H': return 3;
			case 'N': return 4;
			case 'S': return 5;
			default: return -1;
		}
	}

	static String canonical(String value, int kind)
	{
		String v = value.replaceAll("\\D", "");
		if (kind == 2) v = "00000000" + v;
		return fixLength(v, 14);
	}

	static String formatMasked(String value, String mask, int kind)
	{
		if (value == null || value.equals("")) return "";
		if (mask == null || mask.equals("")) return value;
		String v = canonical(value, kind);
		StringBuilder sb = new StringBuilder();
		int[] last = {-1};
		for (int i = 0; i < mask.length(); ) {
			int f = fieldOf(mask, i, last);
			int j = i;
			while (j < mask.length() && Character.toUpperCase(mask.charAt(j)) == Character.toUpperCase(mask.charAt(i))) j++;
			if (f < 0) { sb.append(mask, i, j); i = j; continue; }
			String part = v.substring(FIELD[f][0], FIELD[f][0] + FIELD[f][1]);
			sb.append(f == 0 && j - i <= 2 ? part.substring(2) : part);
			last[0] = f;
			i = j;
		}
		return sb.toString();
	}

	/** Reads a masked text into the value; strict also requires the whole text to match exactly. */
	static String unformatMasked(String text, String mask, int kind, boolean strict)
	{
		if (text == null) return strict ? null : "";
		int canonicalLength = kind == 1 ? 8 : kind == 2 ? 6 : 14;
		if (!strict && text.matches("\\d+") && text.length() == canonicalLength && !mask.matches("[A-Za-z]*")) return text;
		String[] parts = {"2000", "01", "01", "00", "00", "00"};
		if (kind == 2) parts[0] = parts[1] = parts[2] = null;
		int[] last = {-1};
		int t = 0;
		for (int i = 0; i < mask.length(); ) {
			int f = fieldOf(mask, i, last);
			int j = i;
			while (j < mask.length() && Character.toUpperCase(mask.charAt(j)) == Character.toUpperCase(mask.charAt(i))) j++;
			if (f < 0) {
				for (int k = i; k < j; k++) {
					if (t < text.length() && text.charAt(t) == mask.charAt(k)) t++;
					else if (strict) return null;
				}
			} else {
				int width = f == 0 && j - i <= 2 ? 2 : FIELD[f][1];
				int start = t;
				while (t < text.length() && t - start < width && Character.isDigit(text.charAt(t))) t++;
				if (strict && t - start != width) return null;
				String digits = PadToLength(text.substring(start, t), width);
				parts[f] = f == 0 && width == 2 ? "20" + digits : digits;
				last[0] = f;
			}
			i = j;
		}
		if (strict && t != text.length()) return null;
		String date = parts[0] + parts[1] + parts[2], time = parts[3] + parts[4] + parts[5];
		if (strict) {
			try {
				if (kind != 2) toDate(date);
				if (StringToInt(parts[3]) > 23 || StringToInt(parts[4]) > 59 || StringToInt(parts[5]) > 59) return null;
			} catch (Exception e) {
				return null;
			}
		}
		return kind == 1 ? date : kind == 2 ? time : date + time;
	}

	public static String FormatDate(String value, String mask)
	{
		return formatMasked(value, mask, 1);
	}

	public static String FormatTime(String value, String mask)
	{
		return formatMasked(value, mask, 2);
	}

	public static String FormatDateTime(String value, String mask)
	{
		return formatMasked(value, mask, 3);
	}

	public static String UnformatDate(String text, String mask)
	{
		return text.equals("") || mask.equals("") ? text : unformatMasked(text, mask, 1, false);
	}

	public static String UnformatTime(String text, String mask)
	{
		return text.equals("") || mask.equals("") ? text : unformatMasked(text, mask, 2, false);
	}

	public static String UnformatDateTime(String text, String mask)
	{
		return text.equals("") || mask.equals("") ? text : unformatMasked(text, mask, 3, false);
	}

	public static boolean IsValidDate(String text, String mask)
	{
		return unformatMasked(text, mask, 1, true) != null;
	}

	public static boolean IsValidTime(String text, String mask)
	{
		return unformatMasked(text, mask, 2, true) != null;
	}

	public static boolean IsValidDateTime(String text, String mask)
	{
		return unformatMasked(text, mask, 3, true) != null;
	}

	// ---------------------------------------------------------------- colours and fonts

	/**
	 * Project colour text to an opaque ARGB int: "RRRGGGBBB" (three decimal digits each),
	 * "#RRGGBB" or RESOURCE(n) of the (sub-)project given by its prefix.
	 */
	public static int ParseColor(String text, String subProjectPrefix)
	{
		if (text == null) return Color.BLACK;
		String c = KResourceManager.resolveColor(text.trim(), subProjectPrefix == null ? "" : subProjectPrefix).trim();
		try {
			if (c.startsWith("#")) return Color.parseColor(c);
			c = PadToLength(c, 9);
			return Color.rgb(Integer.parseInt(c.substring(0, 3)) & 0xFF, Integer.parseInt(c.substring(3, 6)) & 0xFF, Integer.parseInt(c.substring(6, 9)) & 0xFF);
		} catch (Exception e) {
			return Color.BLACK;
		}
	}

	public static String ColorToString(int color)
	{
		return String.format(Locale.ROOT, "%03d%03d%03d", Color.red(color), Color.green(color), Color.blue(color));
	}

	static final int[] AUTO_COLORS = {0xFF0000FF, 0xFFFF0000, 0xFF008000, 0xFFFFA500, 0xFF800080, 0xFF00CED1,
			0xFFFF00FF, 0xFF808000, 0xFF000080, 0xFF800000, 0xFF008080, 0xFF808080};

	/** The n-th automatic chart series colour, skipping the background colour. */
	public static int GetAutoColor(int n, int background)
	{
		int c = AUTO_COLORS[n % AUTO_COLORS.length];
		return (c & 0xFFFFFF) == (background & 0xFFFFFF) ? AUTO_COLORS[(n + 1) % AUTO_COLORS.length] : c;
	}

	// Font attribute codes: 1 bold, 2 underline, 3 italic, 4 bold italic, 5 bold underline,
	// 6 bold italic underline, 7 italic underline.

	/** Typeface of a font name or RESOURCE(n) font of the (sub-)project, with the attribute's style. */
	public static Typeface GetTypeface(String font, int attributes, String subProjectPrefix)
	{
		if (font != null && font.contains("RESOURCE(")) {
			Typeface t = KResourceManager.GetResourceFont(font, attributes, subProjectPrefix == null ? "" : subProjectPrefix);
			if (t != null) return t;
		}
		boolean bold = attributes == 1 || attributes == 4 || attributes == 5 || attributes == 6;
		boolean italic = attributes == 3 || attributes == 4 || attributes == 6 || attributes == 7;
		int style = bold ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL);
		return Typeface.create(font == null || font.equals("") ? null : font, style);
	}

	/** Sets typeface, size (form units, through GetFontHeight) and underline on a text view. */
	public static void ApplyFont(CMyFormDlg form, TextView view, String font, int size, int attributes, String subProjectPrefix)
	{
		view.setTypeface(GetTypeface(font, attributes, subProjectPrefix));
		view.setTextSize(CDadosCarregados.m_autoFontRatioUnit, form.GetFontHeight(size));
		boolean underline = attributes == 2 || attributes == 5 || attributes == 6 || attributes == 7;
		int flags = view.getPaintFlags();
		view.setPaintFlags(underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
	}

	// ---------------------------------------------------------------- files

	/** "\" to "/", and repeated separators collapsed (a leading "//" of a URL scheme is kept). */
	public static String NormalizeDirSeparator(String path)
	{
		if (path == null) return "";
		return path.replace('\\', '/').replaceAll("(?<!:)/{2,}", "/");
	}

	/** Adds the trailing "/" to a folder path, or removes it when remove is set. */
	public static String CompleteDir(String path, boolean remove)
	{
		path = NormalizeDirSeparator(path);
		if (remove) return path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
		return path.endsWith("/") ? path : path + "/";
	}

	public static boolean FileExists(String path)
	{
		return path != null && !path.equals("") && new File(path).exists();
	}

	public static long GetFileSize(String path)
	{
		return new File(path).length();
	}

	/** Deletes a file or a folder with its contents (all levels when recursive). */
	public static boolean ApagaDir(String path, boolean recursive)
	{
		return deleteTree(new File(NormalizeDirSeparator(path)), recursive);
	}

	static boolean deleteTree(File f, boolean recursive)
	{
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				if (c.isFile() || recursive) deleteTree(c, true);
		return f.delete() || !f.exists();
	}

	/**
	 * Copies a file (either side may be a content:// URI, opened through the given Context);
	 * the error text goes to error.
	 */
	public static boolean CopyFile(String from, String to, boolean failIfExists, StringP error, Context context)
	{
		if (failIfExists && FileExists(to)) {
			if (error != null) error.m_str = "File already exists!";
			return false;
		}
		if (!to.startsWith("content:") && new File(to).getParentFile() != null) new File(to).getParentFile().mkdirs();
		try (InputStream in = from.startsWith("content:") ? context.getContentResolver().openInputStream(Uri.parse(from)) : new FileInputStream(from);
			 OutputStream out = to.startsWith("content:") ? context.getContentResolver().openOutputStream(Uri.parse(to)) : new FileOutputStream(to)) {
			byte[] buf = new byte[65536];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return true;
		} catch (Exception e) {
			if (error != null) error.m_str = ExceptionMessage(e);
			return false;
		}
	}

	/** LZMA-compresses a file through LZMALib; "" or the error text. */
	public static String CompressFile(int level, String from, String to)
	{
		try {
			LZMALib.compressFile(NormalizeDirSeparator(from), NormalizeDirSeparator(to), level);
			return "";
		} catch (Throwable e) {
			return "Error compressing file " + from + "!\r\n" + ExceptionMessage(e);
		}
	}

	public static String DecompressFile(int level, String from, String to)
	{
		try {
			LZMALib.decompressFile(NormalizeDirSeparator(from), NormalizeDirSeparator(to));
			return "";
		} catch (Throwable e) {
			return "Error decompressing file " + from + "!\r\n" + ExceptionMessage(e);
		}
	}

	public static void MediaScannerScanFile(Context context, String path)
	{
		MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
	}

	/** Downloads an http(s) URL into the cache folder and returns the file's path ("" on error). */
	public static String GetURLFile(String url, boolean useCached)
	{
		File f = new File(CDadosCarregados.m_projectContext.getCacheDir(), "K_URL_" + Integer.toHexString(url.hashCode()) + "_" + new File(Uri.parse(url).getPath() == null ? "" : Uri.parse(url).getPath()).getName());
		if (useCached && f.exists()) return f.getAbsolutePath();
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(f)) {
			byte[] buf = new byte[65536];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return f.getAbsolutePath();
		} catch (Exception e) {
			f.delete();
			return "";
		}
	}

	/** Rotates/flips the bitmap as the EXIF orientation of its file says. */
	public static Bitmap FixBitmapOrientation(Bitmap bmp, String path)
	{
		if (bmp == null) return null;
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Matrix m = new Matrix();
			switch (o) {
				case ExifInterface.ORIENTATION_ROTATE_90: m.postRotate(90); break;
				case ExifInterface.ORIENTATION_ROTATE_180: m.postRotate(180); break;
				case ExifInterface.ORIENTATION_ROTATE_270: m.postRotate(270); break;
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: m.postScale(-1, 1); break;
				case ExifInterface.ORIENTATION_FLIP_VERTICAL: m.postScale(1, -1); break;
				case ExifInterface.ORIENTATION_TRANSPOSE: m.postRotate(90); m.postScale(-1, 1); break;
				case ExifInterface.ORIENTATION_TRANSVERSE: m.postRotate(270); m.postScale(-1, 1); break;
				default: return bmp;
			}
			return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		} catch (Exception e) {
			return bmp;
		}
	}

	static boolean isDark(int c)
	{
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 128;
	}

	/** Writes a Windows BMP: 24 bits, or 1 bit when blackAndWhite (the 4th flag is not used). */
	public static void SaveBitmap(Bitmap bmp, String path, boolean blackAndWhite, boolean unused) throws Exception
	{
		int w = bmp.getWidth(), h = bmp.getHeight();
		int row = blackAndWhite ? ((w + 31) / 32) * 4 : ((w * 3 + 3) / 4) * 4;
		int palette = blackAndWhite ? 8 : 0, offset = 54 + palette, size = offset + row * h;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(offset);
		b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) (blackAndWhite ? 1 : 24)).putInt(0).putInt(row * h)
				.putInt(3780).putInt(3780).putInt(blackAndWhite ? 2 : 0).putInt(0);
		if (blackAndWhite) b.putInt(0).putInt(0xFFFFFF);
		for (int y = h - 1; y >= 0; y--) {
			byte[] line = new byte[row];
			for (int x = 0; x < w; x++) {
				int c = bmp.getPixel(x, y);
				if (blackAndWhite) { if (!isDark(c)) line[x / 8] |= (byte) (0x80 >> (x % 8)); }
				else { line[3 * x] = (byte) Color.blue(c); line[3 * x + 1] = (byte) Color.green(c); line[3 * x + 2] = (byte) Color.red(c); }
			}
			b.put(line);
		}
		try (FileOutputStream out = new FileOutputStream(NormalizeDirSeparator(path))) {
			out.write(b.array());
		}
	}

	/** Writes an uncompressed 24-bit RGB baseline TIFF. */
	public static void ExportBitmap(Bitmap bmp, String path) throws Exception
	{
		int w = bmp.getWidth(), h = bmp.getHeight(), data = w * h * 3, n = 10;
		int ifd = 8 + data, extra = ifd + 2 + n * 12 + 4;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(extra + 6).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(ifd);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int c = bmp.getPixel(x, y);
				b.put((byte) Color.red(c)).put((byte) Color.green(c)).put((byte) Color.blue(c));
			}
		b.putShort((short) n);
		int[][] tags = {{256, 4, 1, w}, {257, 4, 1, h}, {258, 3, 3, extra}, {259, 3, 1, 1}, {262, 3, 1, 2},
				{273, 4, 1, 8}, {277, 3, 1, 3}, {278, 4, 1, h}, {279, 4, 1, data}, {284, 3, 1, 1}};
		for (int[] t : tags) {
			b.putShort((short) t[0]).putShort((short) t[1]).putInt(t[2]);
			if (t[1] == 3 && t[2] == 1) b.putShort((short) t[3]).putShort((short) 0); else b.putInt(t[3]);
		}
		b.putInt(0).putShort((short) 8).putShort((short) 8).putShort((short) 8);
		try (FileOutputStream out = new FileOutputStream(NormalizeDirSeparator(path))) {
			out.write(b.array());
		}
	}

	/** COM port number to its device: 1 is /dev/ttyS0. */
	public static String GetSerialPortDeviceString(int port)
	{
		return "/dev/ttyS" + Math.max(port - 1, 0);
	}

	/** The terminal's serial number: the Android id of the device, upper case. */
	@SuppressWarnings("HardwareIds")
	public static String GetSerialNumber(String version)
	{
		Context ctx = CDadosCarregados.m_projectContext;
		String id = ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.equals("")) id = Build.FINGERPRINT == null ? "0" : Integer.toHexString(Build.FINGERPRINT.hashCode());
		return id.toUpperCase();
	}

	// ---------------------------------------------------------------- crypto (sync protocol, stored passwords)

	public static String GetSecureRandomHex(SecureRandom random, int nBytes)
	{
		byte[] b = new byte[nBytes];
		random.nextBytes(b);
		return ByteAToHex(b, "");
	}

	/** HMAC-SHA256 of the text (one byte per character) keyed with the first len key bytes; hex. */
	public static String KeyedHashHex(byte[] key, int len, String data)
	{
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(len == 0 ? new byte[1] : key, 0, Math.max(len, 1), "HmacSHA256"));
			return ByteAToHex(mac.doFinal(StringToByteA(data)), "");
		} catch (Exception e) {
			return "";
		}
	}

	static SecretKeySpec aesKey(String keyText) throws Exception
	{
		return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(UTF8)), "AES");
	}

	/** AES-256 of the first len bytes: random IV then CBC/PKCS5 data, into out/outLen. */
	public static void Encrypt(String keyText, byte[] data, int len, ByteAP out, IntP outLen, boolean b1, boolean b2, boolean b3, SecureRandom random)
	{
		try {
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, aesKey(keyText), new IvParameterSpec(iv));
			byte[] body = c.doFinal(data, 0, len);
			out.values = new byte[16 + body.length];
			System.arraycopy(iv, 0, out.values, 0, 16);
			System.arraycopy(body, 0, out.values, 16, body.length);
			outLen.value = out.values.length;
		} catch (Exception e) {
			out.values = new byte[0];
			outLen.value = 0;
		}
	}

	/** Inverse of Encrypt; nothing (length 0) when the data does not decrypt. */
	public static void Decrypt(String keyText, byte[] data, int len, ByteAP out, IntP outLen, boolean b1, boolean b2, boolean b3)
	{
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, aesKey(keyText), new IvParameterSpec(data, 0, 16));
			out.values = c.doFinal(data, 16, len - 16);
			outLen.value = out.values.length;
		} catch (Exception e) {
			out.values = new byte[0];
			outLen.value = 0;
		}
	}

	/** Text encrypted with a key text, as hex (Encrypt of its UTF-8 bytes); "" stays "". */
	public static String EncryptWithKey(String text, String keyText, boolean hex)
	{
		if (text == null || text.equals("")) return "";
		byte[] b = text.getBytes(UTF8);
		ByteAP out = new ByteAP(null);
		IntP n = new IntP(0);
		Encrypt(keyText, b, b.length, out, n, false, true, true, new SecureRandom());
		return ByteAToHex(out.values, "");
	}

	/** Inverse of EncryptWithKey; "" when the text does not decrypt with the key. */
	public static String DecryptKPRParameter(String text, String keyText)
	{
		if (text == null || CleanHexString(text, false).length() != text.length() || text.length() < 64) return "";
		byte[] b = HexToByteA(text);
		ByteAP out = new ByteAP(null);
		IntP n = new IntP(0);
		Decrypt(keyText, b, b.length, out, n, false, true, true);
		return n.value == 0 ? "" : Utf8BytesToString(out.values, n.value);
	}

	/**
	 * Reads a text file written as EncryptWithKey text, the key being the key text followed by
	 * the key table's numbers; "" when the file is missing or does not decrypt.
	 */
	public static String ReadEncryptedTextFile(String keyText, int[] keyTable, String path, boolean unused)
	{
		try (FileInputStream in = new FileInputStream(NormalizeDirSeparator(path))) {
			byte[] b = new byte[(int) new File(NormalizeDirSeparator(path)).length()];
			int n = 0;
			for (int r; n < b.length && (r = in.read(b, n, b.length - n)) > 0; ) n += r;
			StringBuilder key = new StringBuilder(keyText);
			for (int k : keyTable) key.append(k);
			return DecryptKPRParameter(new String(b, 0, n, LATIN1).trim(), key.toString());
		} catch (Exception e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- connections

	/** RFCOMM connection to the device; null with the error text on failure. */
	public static BluetoothSocket ConnectBluetooth(BluetoothAdapter adapter, BluetoothDevice device, java.util.UUID uuid, boolean secure, StringP error)
	{
		BluetoothSocket socket = null;
		try {
			adapter.cancelDiscovery();
			socket = secure ? device.createRfcommSocketToServiceRecord(uuid) : device.createInsecureRfcommSocketToServiceRecord(uuid);
			socket.connect();
			return socket;
		} catch (Exception e) {
			if (error != null) error.m_str = ExceptionMessage(e);
			try {
				if (socket != null) socket.close();
			} catch (Exception ignored) {
			}
			return null;
		}
	}

	/**
	 * TLS connection: the server certificate is checked by the system unless ignoreUntrusted, its
	 * host name unless ignoreInvalidName, and when fingerprint lists are given, the chain must
	 * match them (PinningHostnameVerifier). A PKCS#12 client certificate is offered when given.
	 */
	public static Socket ConnectTlsSocket(InetSocketAddress address, int timeoutSeconds, boolean ignoreUntrusted, boolean ignoreInvalidName,
			String[] certificateFingerprints, String[] publicKeyFingerprints, byte[] clientCertificate, String clientCertificatePassword,
			boolean unused) throws Exception
	{
		boolean pinned = certificateFingerprints != null || publicKeyFingerprints != null;
		TrustManager[] trust = null;
		if (ignoreUntrusted || pinned)
			trust = new TrustManager[] {new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String type) {}
				public void checkServerTrusted(X509Certificate[] chain, String type) {}
				public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
			}};
		KeyManagerFactory kmf = null;
		if (clientCertificate != null && clientCertificate.length > 0) {
			char[] pwd = clientCertificatePassword == null ? new char[0] : clientCertificatePassword.toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(new java.io.ByteArrayInputStream(clientCertificate), pwd);
			kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pwd);
		}
		if (trust == null) {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			trust = tmf.getTrustManagers();
		}
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf == null ? null : kmf.getKeyManagers(), trust, new SecureRandom());
		Socket plain = new Socket();
		plain.connect(address, timeoutSeconds * 1000);
		String host = address.getHostString();
		SSLSocket ssl = (SSLSocket) ctx.getSocketFactory().createSocket(plain, host, address.getPort(), true);
		ssl.startHandshake();
		org.apache.http.conn.ssl.X509HostnameVerifier names = ignoreInvalidName ? new org.apache.http.conn.ssl.AllowAllHostnameVerifier()
				: new org.apache.http.conn.ssl.BrowserCompatHostnameVerifier();
		try {
			new PinningHostnameVerifier(names, certificateFingerprints == null ? "" : String.join("\r", certificateFingerprints),
					publicKeyFingerprints == null ? "" : String.join("\r", publicKeyFingerprints)).verify(host, ssl);
		} catch (Exception e) {
			ssl.close();
			throw e;
		}
		return ssl;
	}

	/** End of a sync communication: the connections were closed by the caller, nothing is held here. */
	public static void CommunicationFinished(Context context)
	{
	}

	// ---------------------------------------------------------------- threads and UI

	public static void Sleep(int ms)
	{
		SystemClock.sleep(ms);
	}

	/** Gives other threads (the UI thread updating the screen) a moment to run. */
	public static void DoEvents()
	{
		SystemClock.sleep(1);
	}

	/**
	 * Runs the code on the handler's thread; wait blocks until it ran (it runs at once when
	 * already on that thread).
	 */
	public static void RunInUIThread(boolean wait, Handler handler, final MyRunnable r)
	{
		if (handler == null) handler = new Handler(Looper.getMainLooper());
		if (Looper.myLooper() == handler.getLooper()) {
			r.MyRun();
			return;
		}
		if (!wait) {
			handler.post(r::MyRun);
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		handler.post(() -> {
			try {
				r.MyRun();
			} finally {
				done.countDown();
			}
		});
		try {
			done.await();
		} catch (InterruptedException ignored) {
			Thread.currentThread().interrupt();
		}
	}

	/** Waits until the work already queued on the UI thread has run. */
	public static void WaitForUIThread()
	{
		RunInUIThread(true, null, () -> {});
	}

	/** Waits while the text-to-speech engine is speaking. */
	public static void WaitForSpeechEnd()
	{
		CNativeTTS tts = CDadosCarregados.m_nativeTTS;
		while (tts != null && tts.engine != null && tts.engine.isSpeaking()) SystemClock.sleep(50);
	}

	public static boolean HasActivityForAction(Context context, String action)
	{
		return new Intent(action).resolveActivity(context.getPackageManager()) != null;
	}

	public static void MessageBox(String message, Context context)
	{
		MessageBox("", message, context, null);
	}

	public static void MessageBox(String title, String message, Context context)
	{
		MessageBox(title, message, context, null);
	}

	/**
	 * Shows a message with an OK button. From another thread it is shown on the UI thread (the
	 * handler's, or the main one) and the call returns when it is closed; on the UI thread it
	 * returns at once. Without an activity it is shown as a toast.
	 */
	public static void MessageBox(final String title, final String message, final Context context, Handler handler)
	{
		Log.i("KClient", title + ": " + message);
		if (context == null) return;
		if (handler == null) handler = new Handler(Looper.getMainLooper());
		final boolean uiThread = Looper.myLooper() == handler.getLooper();
		final CountDownLatch closed = new CountDownLatch(1);
		RunInUIThread(false, handler, () -> {
			if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				closed.countDown();
				return;
			}
			try {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
						.setPositiveButton(android.R.string.ok, null).setOnDismissListener(d -> closed.countDown()).show();
			} catch (Exception e) {
				closed.countDown();
			}
		});
		if (!uiThread) {
			try {
				closed.await();
			} catch (InterruptedException ignored) {
				Thread.currentThread().interrupt();
			}
		}
	}

	// ---------------------------------------------------------------- project parameters

	/** TERVAL of the MFTER row TERPAR = name, on the recordset's database; "" when missing. */
	public static String GetProjectParam(CDataBaseRecordset rs, String name, StringP error)
	{
		return GetProjectParam(rs, name, "", error);
	}

	public static String GetProjectParam(CDataBaseRecordset rs, String name, String subProjectPrefix, StringP error)
	{
		if (!rs.Execute("Select TERVAL From " + (subProjectPrefix == null ? "" : subProjectPrefix) + "MFTER Where TERPAR='" + name.replace("'", "''") + "'")) {
			if (error != null) error.m_str = rs.m_errorMsg;
			return "";
		}
		rs.MoveFirst();
		return rs.IsEOF() ? "" : rs.GetFieldValueString(0);
	}

	/** Sets TERVAL of the MFTER row (created when missing), in a transaction of its own when asked. */
	public static boolean SetProjectParam(CDataBaseRecordset rs, String name, String value, boolean ownTransaction)
	{
		if (ownTransaction && !rs.BeginTransaction("_ZK_SetProjectParam_KZ_")) return false;
		String n = "'" + name.replace("'", "''") + "'";
		boolean ok = rs.Execute("Insert Or Ignore Into MFTER(TERPAR, TERVAL) Values(" + n + ", '')")
				&& rs.Execute("Update MFTER Set TERVAL='" + value.replace("'", "''") + "' Where TERPAR=" + n);
		if (ownTransaction) {
			if (ok) ok = rs.CommitTransaction("_ZK_SetProjectParam_KZ_");
			else rs.RollbackTransaction("_ZK_SetProjectParam_KZ_");
		}
		return ok;
	}

	/**
	 * Text of a parameter in a language: when the value is the number of an MFMLV entry (MLVIDR),
	 * its MLVVAL for the language; else the value itself.
	 */
	public static String GetMLVParam(Context context, CDataBaseRecordset rs, Object language, String value, String type, String subProjectPrefix)
	{
		if (value == null || !IsNumeric(value.trim(), value.trim().length()) || value.contains(".")) return value == null ? "" : value;
		String sql = "Select MLVVAL From " + subProjectPrefix + "MFMLV Where MLVIDL=" + StringToInt(String.valueOf(language))
				+ " And MLVIDR=" + StringToLong(value) + (type.equals("") ? "" : " And MLVTYP=" + StringToInt(type));
		if (!rs.Execute(sql)) return value;
		rs.MoveFirst();
		return rs.IsEOF() ? value : rs.GetFieldValueString(0);
	}

	/** Selects (before the first row) the MFMLV texts of a type in a language, optionally one entry. */
	public static void GetMLVParamRecordset(Context context, CDataBaseRecordset rs, Object language, String id, String type, String subProjectPrefix)
	{
		String sql = "Select MLVVAL, MLVIDR From " + subProjectPrefix + "MFMLV Where MLVIDL=" + StringToInt(String.valueOf(language))
				+ " And MLVTYP=" + StringToInt(type) + (id.equals("") ? "" : " And MLVIDR=" + StringToLong(id)) + " Order By MLVIDR";
		if (!rs.Execute(sql) && context != null) MessageBox("Error reading the multi-language texts!\r\n" + rs.m_errorMsg, context);
	}

	// ---------------------------------------------------------------- loaded-table cursors

	static CDataBaseRecordset data(st_KRecordset rs)
	{
		return rs != null && rs.handle instanceof CDataBaseRecordset ? (CDataBaseRecordset) rs.handle : null;
	}

	/** Moves to row n (0-based); false (and EOF) when there is no such row. */
	public static boolean MoveToRecord(st_KRecordset rs, int n)
	{
		CDataBaseRecordset d = data(rs);
		boolean ok = d != null && n >= 0 && d.MoveToRecord(n);
		if (rs != null) {
			rs.isEof = !ok;
			if (ok) rs.position = n;
		}
		return ok;
	}

	/** Back to the first row. */
	public static boolean resetPosition(st_KRecordset rs)
	{
		return MoveToRecord(rs, 0);
	}

	/** Back to a row saved before the table was queried again. */
	public static boolean restorePosition(st_KRecordset rs, int n)
	{
		return MoveToRecord(rs, n);
	}

	public static boolean moveNextRecord(st_KRecordset rs)
	{
		return MoveToRecord(rs, rs.position + 1);
	}

	public static boolean RecordsetMovePrevious(st_KRecordset rs)
	{
		return MoveToRecord(rs, rs.position - 1);
	}

	public static void RecordsetMoveLast(st_KRecordset rs)
	{
		MoveToRecord(rs, GetRecordCount(rs) - 1);
	}

	public static int GetRecordCount(st_KRecordset rs)
	{
		CDataBaseRecordset d = data(rs);
		return d == null ? 0 : d.GetRecordCount();
	}

	public static boolean recordCountUnchanged(st_KRecordset rs, int count)
	{
		return GetRecordCount(rs) == count;
	}

	/** Value of a column in a row. */
	public static String GetFieldValue(st_KRecordset rs, int column, int row)
	{
		CDataBaseRecordset d = data(rs);
		if (d == null || !d.MoveToRecord(row)) return "";
		String v = d.GetFieldValueString(column);
		if (rs.position >= 0) d.MoveToRecord(rs.position);
		return v;
	}

	/** Value of a column in the current row. */
	public static String getRecordsetColumn(st_KRecordset rs, int column)
	{
		return rs == null || rs.isEof ? "" : GetFieldValue(rs, column, rs.position);
	}
}
