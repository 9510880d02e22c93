/*
 * Checks two static helpers without any activity or server: CheckValue accepts only ASCII letters,
 * digits, underscore and ideographs, and both formatdouble variants round to two places.
 */
package com.rx;

import static org.junit.Assert.*;

import com.rx.component.Common;

import org.junit.Test;

public class RulesTest {

	@Test
	public void checkValueAllowsWordCharactersAndIdeographsOnly() {
		assertTrue(Common.CheckValue(""));
		assertTrue(Common.CheckValue("ab_C9张三"));
		for (String bad : new String[] { "a b", "a-b", "a@b", "１", "ä" })
			assertFalse(bad, Common.CheckValue(bad));
		assertThrows(NullPointerException.class, () -> Common.CheckValue(null));
	}

	/**
	 * 0.125 is exact in binary and rounds up to 0.13, while 2.675 is stored slightly below and
	 * gives 2.67.
	 */
	@Test
	public void formatdoubleRoundsTheExactBinaryValueHalfUp() {
		assertEquals(0.13, Common.formatdouble(0.125), 0);
		assertEquals(2.67, Common.formatdouble(2.675), 0);
		assertEquals(-1.24, Common.formatdouble(-1.235), 0);
		assertEquals(1.0, com.rx.activity.Common.formatdouble(1.005), 0);
		assertEquals(0.13, com.rx.activity.Common.formatdouble(0.125), 0);
	}
}
