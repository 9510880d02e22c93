/*
 * Declares a public class with no fields or methods.
 */
package com.rx.component;

public class QEncodeUtil {
}
