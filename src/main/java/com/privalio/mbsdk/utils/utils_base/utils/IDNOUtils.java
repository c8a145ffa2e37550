/*
 * Masks names and ID card numbers for display and derives the holder's age from the birth date
 * inside a 15- or 18-digit ID. getAgeIDNO checks the length and pattern, turns the number into a
 * yyyy-MM-dd string with getBirthDayBy15WID or getBirthDayBy18WID, and hands that string to
 * getAgeByBirthDay, which compares it with today's date; any invalid input or exception on that
 * path yields 0.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IDNOUtils {
	/**
	 * @param name 用户姓名
	 * @return 根据姓名获取脱敏后的name  李* 杨**
	 */
	public static String getNameYingCang(String name) {
		if (null == name || TextUtils.isEmpty(name)) return "";
		if (name.length() <= 1)
			return "*";
		// Keeps the first Chinese character and turns everything after it into length minus one
		// stars, so a three-character name gives that character plus two stars; a name with no
		// such character comes back unchanged.
		return name.replaceAll("([\\u4e00-\\u9fa5]{1})(.*)", "$1" + createAsterisk(name.length() - 1));
	}

	/**
	 * @param idno 用户身份证号
	 * @return 根据用户身份证号获取经过脱敏的身份证号
	 */
	public static String getIDNOYingCang(String idno) {
		if (null == idno || TextUtils.isEmpty(idno)) return "";
		// Strings of 15 or more characters that fail the pattern below are returned unmasked.
		if (idno.length() < 15)
			return "*";
		// Keeps the first four and the last four (the check character may be X) and puts eight
		// stars in place of the middle ten of an 18-character ID or the middle seven of a 15-digit
		// one.
		return idno.replaceAll("(\\d{4})\\d{7,10}(\\d{3}[\\dXx])", "$1" + "********" + "$2");
	}

	/**
	 * @param length 字符要重复的长度
	 * @return *****
	 */
	public static String createAsterisk(int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			sb.append("*");
		}
		return sb.toString();
	}

	/**
	 * Returns 0 for null or empty input, for lengths other than 15 or 18, for a number failing its
	 * pattern, or for any exception while parsing.
	 */
	public static int getAgeIDNO(String idno) {
		int age = 0;
		try {
			if (null != idno && !TextUtils.isEmpty(idno)) {
				if (idno.length() == 15) {
					//15位身份证正则表达式
					String id15Pattern =
							"^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
					//15位身份证
					if (idno.matches(id15Pattern)) {
						String birthDay = getBirthDayBy15WID(idno);
						age = getAgeByBirthDay(birthDay);
						return age;
					} else {
						return age;
					}
				} else if (idno.length() == 18) {
					//18位身份证正则表达式
					String id18Pattern =
							"^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";
					if (idno.matches(id18Pattern)) {
						String birthDay = getBirthDayBy18WID(idno);
						age = getAgeByBirthDay(birthDay);
						return age;
					} else {
						return age;
					}
				} else {
					return age;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return age;
	}

	/**
	 * Requires at least 12 characters; characters 6 to 11 are read as YYMMDD and the year is
	 * placed in the 1900s.
	 */
	public static String getBirthDayBy15WID(String idNumber) {
		String birthdayString = "19" + idNumber.substring(6, 8) + "-" + idNumber.substring(8, 10) + "-" + idNumber.substring(10, 12);
		return birthdayString;
	}

	/**
	 * Requires at least 14 characters; characters 6 to 13 are read as yyyyMMdd.
	 */
	public static String getBirthDayBy18WID(String idNumber) {
		String birthdayString = idNumber.substring(6).substring(0, 4) + "-" + idNumber.substring(10).substring(0, 2) + "-" + idNumber.substring(12).substring(0, 2);
		return birthdayString;
	}

	/**
	 * Only a length of 4 is checked, yet a full yyyy-MM-dd string is needed, since shorter ones
	 * throw from substring; the result is the year difference, less one when this year's birthday
	 * is still ahead.
	 */
	public static int getAgeByBirthDay(String birthDay) {
		if (birthDay != null && birthDay.length() >= 4) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String nowYear = dateFormat.format(new Date()).substring(0, 4);
			String nowMonth = dateFormat.format(new Date()).substring(5, 7);
			String nowDay = dateFormat.format(new Date()).substring(8, 10);
			String birthDayYear = birthDay.substring(0, 4);
			String birthDayMonth = birthDay.substring(5, 7);
			String birthDayDay = birthDay.substring(8, 10);
			int age = Integer.parseInt(nowYear) - Integer.parseInt(birthDayYear);
			// With current month 6, birth month 3 keeps the year difference, birth month 9 falls
			// through to the minus one below, and birth month 6 moves to the day test, where
			// current day 15 against birth day 20 also subtracts one.
			if (Integer.parseInt(nowMonth) - Integer.parseInt(birthDayMonth) >= 0) {
				if (Integer.parseInt(nowMonth) - Integer.parseInt(birthDayMonth) == 0) {
					if (Integer.parseInt(nowDay) - Integer.parseInt(birthDayDay) >= 0) {
						return Integer.parseInt(nowYear) - Integer.parseInt(birthDayYear);
					}
					return age - 1;
				} else {
					if (Integer.parseInt(nowMonth) - Integer.parseInt(birthDayMonth) <= 0) {
						return age;
					} else {
						return Integer.parseInt(nowYear) - Integer.parseInt(birthDayYear);
					}
				}
			}
			return age - 1;
		}
		return 0;
	}
}
