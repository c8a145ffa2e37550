/*
 * Builds random strings with Math.random: six digits, six lowercase letters, or two lowercase
 * letters followed by ten digits. Each character is drawn independently, so leading zeros and
 * repeated results can occur.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

public class Random {

	/**
	 * 6位随机数字
	 */
	public static String getRandom() {
		String result = "";
		for (int i = 0; i < 6; i++) {
			int intVal = (int) (Math.random() * 10);
			result += String.valueOf(intVal);
		}
		return result;
	}

	public static String getRandomLetter() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			// Math.random()*26 spans 0 to just under 26, so adding 97 and truncating lands on 'a'
			// through 'z'.
			char ch = (char) (Math.random()*26+97);//用户名全是小写字母随机数
			sb.append(ch);
		}
		return sb.toString();
	}

	public static String getRandomUser() {
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < 2; i++){
			char letter = (char) (Math.random()*26+97);//用户名全是小写字母随机数
			letters.append(letter);
		}
		String result = "";
		for (int i = 0; i < 10; i++) {
			int intVal = (int) (Math.random() * 10);
			result += String.valueOf(intVal);
		}
		return letters.toString()+result;
	}
}
