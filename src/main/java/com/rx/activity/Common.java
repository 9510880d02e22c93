/*
 * Rounds a double half-up to two decimals, starting from its exact binary value.
 */
package com.rx.activity;

import java.math.BigDecimal;

public class Common {

	public static double formatdouble(double f) {
		BigDecimal b = new BigDecimal(f);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
