/*
 * Turns the app-wide BaseApplication.APP_COUNTRY code into a currency label for salary text; only
 * code 0 has variants, chosen by two flags.
 */
package com.calderio.cs_cptserver.utils;

import com.calderio.cs_cptserver.base.BaseApplication;

public class SalaryUtils {

	/**
	 * Keeps the country prefix: with code 0 and isIsoCode false this gives "S$".
	 */
	public static String getCurrencySignByCountry(boolean isIsoCode) {
		return getCurrencySignByCountry(isIsoCode, false);
	}

	public static String getCurrencySignByCountry(boolean isIsoCode, boolean isWithoutCountrySign) {
		String currency;
		// Both flags are read only when the code is 0: isIsoCode wins, then isWithoutCountrySign;
		// for example code 0, false, true gives "$". A code outside 0 to 5 also gives "$".
		if (BaseApplication.APP_COUNTRY == 0) {
			if (isIsoCode) {
				currency = "SGD";
			} else {
				if (isWithoutCountrySign) {
					currency = "$";
				} else {
					currency = "S$";
				}
			}
		} else if (BaseApplication.APP_COUNTRY == 1) {
			currency = "RM";
		} else if (BaseApplication.APP_COUNTRY == 2) {
			currency = "HK$";
		} else if (BaseApplication.APP_COUNTRY == 3) {
			currency = "฿";
		} else if (BaseApplication.APP_COUNTRY == 4) {
			currency = "Rp";
		} else if (BaseApplication.APP_COUNTRY == 5) {
			currency = "PHP";
		} else {
			currency = "$";
		}
		return currency;
	}
	 
}
