package com.rich.arrange.utils;

import android.content.Context;
import android.text.ClipboardManager;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Provide the method to process string.<br>
 * 
 */
public class StringUtils {
	/**
	 * 日期格式(显示用)
	 */
	public final static String DATE_FORMAT_DISPLAY = "yyyy/MM/dd";
	/**
	 * These shared formatters use the default locale and time zone and are lenient, so
	 * out-of-range fields roll over instead of failing, e.g. month 13 parses into January of the
	 * next year.
	 */
	public final static SimpleDateFormat DATE_SDF_DISPLAY = new SimpleDateFormat(DATE_FORMAT_DISPLAY);
	/**
	 * 日期格式(查询用)
	 */
	public final static String DATE_FORMAT_QUERY = "yyyyMMdd";
	public final static SimpleDateFormat DATE_SDF_QUERY = new SimpleDateFormat(DATE_FORMAT_QUERY);

	public final static String DATE_FORMAT_DISPLAY_M = "yyyy/MM";
	
	public final static String DATE_FORMAT_DISPLAY_M_D = "MM/dd";
	public final static SimpleDateFormat DATE_SDF_DISPLAY_M = new SimpleDateFormat(DATE_FORMAT_DISPLAY_M);
	
	public final static SimpleDateFormat DATE_SDF_DISPLAY_M_D = new SimpleDateFormat(DATE_FORMAT_DISPLAY_M_D);
	/**
	 * 日期格式(查询用)
	 */
	public final static String DATE_FORMAT_QUERY_M = "yyyyMM";
	public final static SimpleDateFormat DATE_SDF_QUERY_M = new SimpleDateFormat(DATE_FORMAT_QUERY_M);
	/**
	 * 日期格式(程序间交互用)
	 */
	public final static String DATE_FORMAT_RESP = "yyyy-MM-dd";
	public final static SimpleDateFormat DATE_SDF_RESP = new SimpleDateFormat(DATE_FORMAT_RESP);
	/**
	 * 随机字符串所用的字符集
	 */
	public final static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz`1234567890-=~!@#$%^&*()_+,./;'[]\\<>?:\"{}|";

	/**
	 * 日期格式转换
	 * @param dateStr 要转换的字符串
	 * @param sourceFormat 原始日期格式
	 * @param desireFormat 要转换的日期格式
	 * @return 转换后的字符串，解析失败时为空字符串
	 */
	public static String convertDateStr(String dateStr, SimpleDateFormat sourceFormat, SimpleDateFormat desireFormat) {
		// parse(String) may stop before the end of the text, so characters after a match are
		// ignored. Any parse failure yields an empty string, not null.
		String result = "";
		try {
			// 解析获得日期对象
			Date date = sourceFormat.parse(dateStr);
			// 格式化日期对象
			result = desireFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static Calendar convetDateStrToCalendar(String dateStr, SimpleDateFormat sourceFormat) {
		Calendar result = null;
		try {
			result = Calendar.getInstance();
			// 解析获得日期对象
			Date date = sourceFormat.parse(dateStr);
			// 转换为Calendar
			result.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// Needed because result already holds the current time from before parsing. Callers
			// get null, not "now", on failure.
			result = null;
		}
		return result;
	}

	/**
	 * 将接口返回日期格式字符串转换成显示的字符串格式
	 * @param dateStr
	 */
	public static String convertRespStr2DisplayStr(String dateStr) {
		// Turns yyyy-MM-dd into yyyy/MM/dd. Returns an empty string on failure.
		String result = "";
		try {
			// 解析获得日期对象
			Date date = DATE_SDF_RESP.parse(dateStr);
			// 格式化日期对象
			result = DATE_SDF_DISPLAY.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 将显示的字符串格式转换成查询的字符串格式
	 * @param dateStr
	 */
	public static String convertDisplayStr2QueryStr(String dateStr) {
		// Turns yyyy/MM/dd into yyyyMMdd. Returns an empty string on failure.
		String result = "";
		try {
			// 解析获得日期对象
			Date date = DATE_SDF_DISPLAY.parse(dateStr);
			// 格式化日期对象
			result = DATE_SDF_QUERY.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 将显示的字符串格式转换成接口返回日期格式字符串
	 * @param dateStr
	 */
	public static String convertDisplayStr2RespStr(String dateStr) {
		// Turns yyyy/MM/dd into yyyy-MM-dd. Returns an empty string on failure.
		String result = "";
		try {
			// 解析获得日期对象
			Date date = DATE_SDF_DISPLAY.parse(dateStr);
			// 格式化日期对象
			result = DATE_SDF_RESP.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取当前月份第一天和最后一天
	 */
	public static String[] getReqMonthDateStr() {
		// Both ends come from one Calendar in the current month, formatted as yyyyMMdd. For a
		// 30-day month they fall on day 01 and day 30.
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		String startday = DATE_SDF_QUERY.format(cal.getTime());
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		String endday=DATE_SDF_QUERY.format(cal.getTime());
		return new String[] { startday, endday };
	}
	
	/**
	 * 获取指定与当前时间相差day天的日期(接口返回日期格式)
	 * @param day
	 */
	public static String getRespTimeDateStr(int day) {
		// Calendar.add rolls months and years over: day = -1 gives yesterday and 0 gives today, as
		// yyyy-MM-dd.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, day);
		return DATE_SDF_RESP.format(cal.getTime());
	}
	
	/**
	 * 获取指定与当前时间相差day天的日期(接口查询日期格式)
	 * @param day
	 */
	public static String getQueryTimeDateStr(int day) {
		// Same day offset as above, formatted as yyyyMMdd.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, day);
		return DATE_SDF_QUERY.format(cal.getTime());
	}
	
	/**
	 * Formats the given calendar as yyyyMMdd without moving it.
	 */
	public static String getQueryTimeDateStr(Calendar cal) {
		return DATE_SDF_QUERY.format(cal.getTime());
	}
	
	/**
	 * 获取指定与当前时间相差month月的月份(接口查询月份日期格式)
	 * @param month
	 */
	public static String getQueryTimeDateStrMonth(int month) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, month);
		return DATE_SDF_QUERY_M.format(cal.getTime());
	}
	
	/**
	 * Parses yyyy/MM/dd into epoch milliseconds at local midnight. Returns 0 when parsing fails.
	 */
	public static long getTimeMillis(String dateStr) {
		long timeMillis = 0;
		try {
			timeMillis = DATE_SDF_DISPLAY.parse(dateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeMillis;
	}
	
	/**
	 * 获取指定与当前时间相差month月的日期(显示月份日期格式)
	 * @param month
	 */
	public static String getDisplayDateStrMonth(int month) {
		// Moves by whole months. Calendar.add clamps the day to the target month's length, so the
		// yyyy/MM result is always exactly month months away.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, month);
		return DATE_SDF_DISPLAY_M.format(cal.getTime());
	}
	
	/**
	 * 获取日期字符串(yyyy/MM/dd)
	 */
	public static String getNowDate() {
		return DATE_SDF_DISPLAY.format(new Date());
	}
	
	/**
	 * 获取时间戳对应的日期字符串(yyyy/MM/dd)
	 * @param millis
	 */
	public static String getDisplayDateStr(long millis) {
		// An int argument picks the day-offset overload below. Pass a long such as 5L to format a
		// timestamp.
		return DATE_SDF_DISPLAY.format(new Date(millis));
	}
	
	/**
	 * 获取指定与当前时间相差day天的日期(显示日期格式)
	 * @param day
	 */
	public static String getDisplayDateStr(int day) {
		// Offset in days from now, not a timestamp, e.g. 7 gives the date one week ahead.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, day);
		return DATE_SDF_DISPLAY.format(cal.getTime());
	}
	
	/**
     * 格式化数字
     * 
     * @param value
     */
    public static String formatNumber(double value) {
        // Uses the default locale's grouping and at most three fraction digits, e.g. 1234.5678
        // gives "1,234.568" in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(value);
    }
    
    public static String formatNumberReserveTwo(double value) {
    	// Always two decimals and no grouping: 3.14159 gives "3.14", 2 gives "2.00", and the
    	// half-even default turns 0.125 into "0.12".
    	DecimalFormat df = new DecimalFormat("#0.00");  
    	return df.format(value);
    }
    
    /**
     * 格式化金额(###,###)
     * @param money 传入的金额
     * @return 格式化后的金额字符串
     */
    public static String getAmt(int money) {
    	NumberFormat formater = null;
    	// Groups by thousands: 1234567 gives "1,234,567".
    	formater = new DecimalFormat("###,###");
		return formater.format(money);
    }
    
    /**
     * 格式化金额(###,###)
     * @param money 传入的金额
     * @return 格式化后的金额字符串
     */
    public static String getAmt(double money) {
    	NumberFormat formater = null;
    	// Fractions are rounded half-even to a whole number: 1234.5 gives "1,234" and 1235.5 gives
    	// "1,236".
    	formater = new DecimalFormat("###,###");
		return formater.format(money);
    }
    
    /**
     * 格式化金额(###,##0.##)
     * @param money 传入的金额
     * @return 格式化后的金额字符串
     */
    public static String getFloatAmt(double money) {
    	NumberFormat formater = null;
    	// Up to two decimals, trailing zeros dropped: 1234.5 gives "1,234.5", 0.456 gives "0.46",
    	// 3.0 gives "3".
    	formater = new DecimalFormat("###,##0.##");
    	return formater.format(money);
    }
    
    /**
     * 复制文本到剪切板
     * @param ctx
     * @param et
     */
    public static void copyStringToSystem(Context ctx, String et) {
		// et must be non-null. setText replaces whatever text the clipboard held.
		ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cmb.setText(et.toString());
	}
    
    public static String collectionToCommaDelimitedString(Collection<?> coll) {
		return collectionToDelimitedString(coll, ",");
	}

	public static String collectionToDelimitedString(Collection<?> coll, String delim) {
		return collectionToDelimitedString(coll, delim, "", "");
	}

	/**
	 * prefix and suffix wrap every element, and delim goes only between elements: [1, 2] with ";",
	 * "<", ">" gives "<1>;<2>". When CollectionUtils.isEmpty reports the collection empty, the
	 * result is "".
	 */
	public static String collectionToDelimitedString(Collection<?> coll, String delim, String prefix, String suffix) {
		if (CollectionUtils.isEmpty(coll)) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			Iterator<?> it = coll.iterator();

			while(it.hasNext()) {
				sb.append(prefix).append(it.next()).append(suffix);
				if (it.hasNext()) {
					sb.append(delim);
				}
			}

			return sb.toString();
		}
	}
	/**
	 * <p>
	 * Returns the given string as a byte array.
	 * </p>
	 * <p>
	 * This defers to {@link String#getBytes(String)}.
	 * </p>
	 *
	 * @param string
	 *            The string to convert, may be {@code null}.
	 * @param charsetName
	 *            The name of a required {@link java.nio.charset.Charset}.
	 * @return The string as a byte array or {@code null} if the argument {@code string} is {@code null}.
	 * @throws IllegalStateException
	 *             Thrown when a {@link UnsupportedEncodingException} is caught, which should never happen for a
	 *             required charset name. Use this method when the encoding is required to be in the JRE.
	 * @see String#getBytes(String)
	 * @see CharEncoding
	 */
	public static byte[] getBytesUnchecked(final String string, final String charsetName) {
		// A null string passes through as null instead of throwing.
		if (string == null) {
			return null;
		}
		try {
			return string.getBytes(charsetName);
		} catch (final UnsupportedEncodingException e) {
			// An unknown charset name is rethrown unchecked, with the name in the message.
			throw newIllegalStateException(charsetName, e);
		}
	}

	/**
	 * <p>
	 * Returns the given string as a byte array, encoded in UTF-8.
	 * </p>
	 * <p>
	 * This helps to avoid parsing the checked exception {@link UnsupportedEncodingException} of {@link String#getBytes(String)}.
	 * </p>
	 *
	 * @param string
	 *            The string to convert, may be {@code null}.
	 * @return The string as a byte array or {@code null} if the argument {@code string} is {@code null}.
	 * @see String#getBytes(String)
	 * @see CharEncoding
	 */
	public static byte[] getBytesUtf8(final String string) {
		return getBytesUnchecked(string, CharEncoding.UTF_8);
	}

	/**
	 * <p>
	 * CharEncoding contains string constants for the most common character encodings.
	 * </p>
	 */
	class CharEncoding {
		public static final String ISO_8859_1 = "ISO-8859-1";
		public static final String US_ASCII = "US-ASCII";
		public static final String UTF_16 = "UTF-16";
		public static final String UTF_16BE = "UTF-16BE";
		public static final String UTF_16LE = "UTF-16LE";
		public static final String UTF_8 = "UTF-8";
	}

	/**
	 * Creates the {@link IllegalStateException} thrown for an unsupported charset.
	 */
	@SuppressWarnings("serial")
	private static IllegalStateException newIllegalStateException(final String charsetName, final UnsupportedEncodingException e) {
		return new IllegalStateException(charsetName + ": " + e);
	}
	
	/**
	 * Each character is drawn independently from ALPHABET, so repeats are possible. A size of zero
	 * or below gives "".
	 */
	public static String getRandom(int size) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size; i++) {
			Random random = new Random();
			int k = random.nextInt(ALPHABET.length());
			buf.append(ALPHABET.charAt(k));
		}
		return buf.toString();
	}

	/**
	 * Check whether the given CharSequence has actual text.<br>
	 * More specifically, returns <code>true</code> if the string not
	 * <code>null<code>, its length is greater than 0, and it contains at least one non-whitespace character.
	 *
	 * @param str
	 *            the CharSequence to check (may be <code>null</code>)
	 * @return <code>true</code> if the CharSequence is not <code>null</code>, its length is greater than 0, and it does not contain whitespace only
	 * @see Character#isWhitespace
	 */
	public static boolean hasText(CharSequence str) {
		// Example: " \t" gives false, " a" gives true.
		if (!hasLength(str)) {
			return false;
		}
		int strLen = str.length();
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check whether the given CharSequence given is empty.<br>
	 * More specifically, returns <code>true</code> if the string not <code>null<code>, its length is greater than 0.
	 *
	 * @param str
	 *            the CharSequence to check (may be <code>null</code>)
	 * @return <code>true</code> if the CharSequence is not <code>null</code>, and its length is greater than 0
	 */
	public static boolean hasLength(CharSequence str) {
		return (str != null && str.length() > 0);
	}
	
	/**
	 * Compare two String instances for equality.<br>
	 * Two null references are considered equal.
	 *
	 * @param str1
	 *            the first String
	 * @param str2
	 *            the second String
	 * @return whether the given String instances are equal
	 */
	public static boolean isEqual(String str1, String str2) {
		// null and "" count as different.
		return (str1 == null && str2 == null) || (str1 != null && str1.equals(str2));
	}

	/**
	 * Appends mark after every item, the last one included: ["a","b"] with "," gives "a,b,", the
	 * form parseStrList reads back. strList must be non-null.
	 */
	public static String loadStrList(List<String> strList, String mark) {
		StringBuffer buffer = new StringBuffer();
		for (String str : strList) {
			buffer.append(str).append(mark);
		}
		return buffer.toString();
	}
	
	/**
	 * Only text followed by mark is returned, and scanning stops at the first empty piece: "a,b,"
	 * gives [a, b], "a,b" gives [a], "a,,b," gives [a]. Null gives null and "" gives an empty
	 * list.
	 */
	public static List<String> parseStrList(String str, String mark) {
		List<String>  result = null;
		if (str != null) {
			result = new ArrayList<String>();
			int eindex = str.indexOf(mark);
			int len = mark.length();
			int sindex = 0;
			while (eindex > sindex) {
				result.add(str.substring(sindex, eindex));
				sindex = eindex + len;
				eindex = str.indexOf(mark, sindex);
			}
		}
		return result;
	}

	/**
	 * Tokenize the given String into a String array via a StringTokenizer.<br>
	 * Trims tokens and omits empty tokens.
	 * <p>
	 * The given delimiters string is supposed to consist of any number of delimiter characters. Each of those characters can be used to separate tokens. A delimiter is always a single character.
	 *
	 * @param str
	 *            the String to tokenize
	 * @param delimiters
	 *            the delimiter characters, assembled as String (each of those characters is individually considered as delimiter).
	 * @return an array of the tokens
	 * @see StringTokenizer
	 * @see String#trim()
	 */
	public static String[] tokenizeToStringArray(String str, String delimiters) {
		return tokenizeToStringArray(str, delimiters, true, true);
	}

	/**
	 * Tokenize the given String into a String array via a StringTokenizer.<br>
	 * The given delimiters string is supposed to consist of any number of delimiter characters. Each of those characters can be used to separate tokens. A delimiter is always a single character.
	 *
	 * @param str
	 *            the String to tokenize
	 * @param delimiters
	 *            the delimiter characters, assembled as String (each of those characters is individually considered as delimiter)
	 * @param trimTokens
	 *            trim the tokens via String's <code>trim</code>
	 * @param ignoreEmptyTokens
	 *            omit empty tokens from the result array (only applies to tokens that are empty after trimming; StringTokenizer will not consider subsequent delimiters as token in the first place).
	 * @return an array of the tokens (<code>null</code> if the input String was <code>null</code>)
	 * @see StringTokenizer
	 * @see String#trim()
	 */
	public static String[] tokenizeToStringArray(String str, String delimiters, boolean trimTokens, boolean ignoreEmptyTokens) {
		return toStringArray(tokenizeToStringList(str, delimiters, trimTokens, ignoreEmptyTokens));
	}


	/**
	 * Tokenize the given String into a Collection via a StringTokenizer.<br>
	 * Trims tokens and omits empty tokens.
	 * <p>
	 * The given delimiters string is supposed to consist of any number of delimiter characters. Each of those characters can be used to separate tokens. A delimiter is always a single character.
	 *
	 * @param str
	 *            the String to tokenize
	 * @param delimiters
	 *            the delimiter characters, assembled as String (each of those characters is individually considered as delimiter).
	 * @return a Collection of the tokens
	 * @see StringTokenizer
	 * @see String#trim()
	 */
	public static ArrayList<String> tokenizeToStringList(String str, String delimiters) {
		return tokenizeToStringList(str, delimiters, true, true);
	}


	/**
	 * Tokenize the given String into a Collection via a StringTokenizer.<br>
	 * The given delimiters string is supposed to consist of any number of delimiter characters. Each of those characters can be used to separate tokens. A delimiter is always a single character.
	 *
	 * @param str
	 *            the String to tokenize
	 * @param delimiters
	 *            the delimiter characters, assembled as String (each of those characters is individually considered as delimiter)
	 * @param trimTokens
	 *            trim the tokens via String's <code>trim</code>
	 * @param ignoreEmptyTokens
	 *            omit empty tokens from the result Collection (only applies to tokens that are empty after trimming; StringTokenizer will not consider subsequent delimiters as token in the first place).
	 * @return a Collection of the tokens (<code>null</code> if the input String was <code>null</code>)
	 * @see StringTokenizer
	 * @see String#trim()
	 */
	public static ArrayList<String> tokenizeToStringList(String str, String delimiters, boolean trimTokens, boolean ignoreEmptyTokens) {
		// Null in gives null out, while an empty string gives an empty list.
		if (str == null) {
			return null;
		}
		// Each character of delimiters splits on its own, and a run of delimiters yields no token
		// at all: "a,,b" gives [a, b] even with ignoreEmptyTokens false.
		StringTokenizer st = new StringTokenizer(str, delimiters);
		ArrayList<String> tokens = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (trimTokens) {
				token = token.trim();
			}
			// Only tokens that are empty after trimming are dropped: "a, ,b" with "," gives [a,
			// b], or [a, "", b] when ignoreEmptyTokens is false.
			if (!ignoreEmptyTokens || token.length() > 0) {
				tokens.add(token);
			}
		}
		return tokens;
	}
	
	/**
	 * Convert a {@link Collection} into an array.
	 * <p>
	 * The array returned by this method should be initialized with elements of the type {@code String} . If the object is {@code null} , {@code null} is returned.
	 *
	 * @param collection
	 *            the {@link Collection} to convert
	 * @return the resulting array, or {@code null} if the object is {@code null}
	 */
	public static String[] toStringArray(Collection<String> collection) {
		// The array is presized so toArray fills it directly. A null collection gives null.
		return (collection == null) ? null : collection.toArray(new String[collection.size()]);
	}
}
