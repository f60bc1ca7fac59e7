/*
 * Holds one contact's name and phone number and derives keypad forms of the name whenever setName
 * runs. setName passes the name through ChannelNameUtil.toPinyin into allname and builds shortName
 * from it. It then maps both onto phone keypad digits with getNameNum. equals and hashCode use
 * phoneNumber alone, so two entries with the same number and different names count as one in hash
 * sets and maps.
 */
package com.velnenia.model;

import com.velnenia.utils.ChannelNameUtil;

public class Person {
	private int dial_type;

	private String phoneNumber;
	private String name;
	private String allname;
	private String shortName;
	private String sort;
	private String sortkey;
	private String formattedShortName;
	private String formattedFullName;
	private String fullName;
	private String dial_date;
	private boolean calledSafely;

	/**
	 * 用名字生成首字母字符串
	 */
	private String generateShort(String mName) {
		if ((mName == null) || (mName.length() == 0)) {
			return "";
		}
		int i = mName.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++) {
			// Each position converts the whole remaining suffix and keeps only the first character
			// of the result; a position whose conversion is empty keeps char zero in the output.
			String s = ChannelNameUtil.toPinyin(mName.substring(j));
			if (s.length() > 0) {
				ac[j] = s.charAt(0);
			}
		}
		return new String(ac);
	}

	private String getNameNum(String mName) {
		if ((mName == null) || (mName.length() == 0)) {
			return "";
		}
		int i = mName.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++) {
			ac[j] = getOneNumFromAlpha(mName.charAt(j));
		}
		return new String(ac);
	}

	/**
	 * Maps lowercase letters onto the phone keypad, with four letters on 7 and 9 and three on
	 * every other key; uppercase letters, digits and any other char give '0'. For example
	 * getNameNum("zs") yields "97".
	 */
	private char getOneNumFromAlpha(char c) {
		char digit = '0';

		switch (c) {
		default:
			digit = '0';
			break;

		case 97: // 'a'
		case 98: // 'b'
		case 99: // 'c'
			digit = '2';
			break;

		case 100: // 'd'
		case 101: // 'e'
		case 102: // 'f'
			digit = '3';
			break;

		case 103: // 'g'
		case 104: // 'h'
		case 105: // 'i'
			digit = '4';
			break;

		case 106: // 'j'
		case 107: // 'k'
		case 108: // 'l'
			digit = '5';
			break;

		case 109: // 'm'
		case 110: // 'n'
		case 111: // 'o'
			digit = '6';
			break;

		case 112: // 'p'
		case 113: // 'q'
		case 114: // 'r'
		case 115: // 's'
			digit = '7';
			break;

		case 116: // 't'
		case 117: // 'u'
		case 118: // 'v'
			digit = '8';
			break;

		case 119: // 'w'
		case 120: // 'x'
		case 121: // 'y'
		case 122: // 'z'
			digit = '9';
			break;
		}
		return digit;
	}

	public Person() {
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Person)) {
			return false;
		}
		Person other = (Person) o;
		// phoneNumber must be set before equals or hashCode runs, since both call methods on it
		// directly and a null value throws NullPointerException.
		return this.phoneNumber.equals(other.phoneNumber);
	}

	public String getAllname() {
		return allname;
	}

	public String getDial_date() {
		return dial_date;
	}

	public int getDial_type() {
		return dial_type;
	}

	public String getFormattedFullName() {
		return formattedFullName;
	}

	public String getFormattedShortName() {
		return formattedShortName;
	}

	public String getName() {
		return this.name;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public String getShortName() {
		return shortName;
	}

	public String getSort() {
		return sort;
	}

	public String getSortkey() {
		return sortkey;
	}

	@Override
	public int hashCode() {
		return this.phoneNumber.hashCode();
	}

	public boolean isCalledSafely() {
		return calledSafely;
	}

	public void setAllname(String allname) {
		// Replaces only allname, so formattedFullName keeps the value from the last setName.
		this.allname = ChannelNameUtil.toPinyin(allname);
	}

	public void setCalledSafely(boolean calledSafely) {
		this.calledSafely = calledSafely;
	}

	public void setDial_date(String dial_date) {
		this.dial_date = dial_date;
	}

	public void setDial_type(int dial_type) {
		this.dial_type = dial_type;
	}

	public void setName(String name) {
		this.name = name;
		// allname and shortName must be filled before the two keypad strings are built from them;
		// a null or empty name makes shortName and formattedShortName empty.
		this.allname = ChannelNameUtil.toPinyin(name);
		this.shortName = generateShort(name);
		this.formattedShortName = getNameNum(this.shortName);
		this.formattedFullName = getNameNum(this.allname);
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSortkey(String sortkey) {
		this.sortkey = sortkey;
	}

}
