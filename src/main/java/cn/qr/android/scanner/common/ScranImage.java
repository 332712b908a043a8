/*
 * Declares an empty public class with no fields or methods.
 */
package cn.qr.android.scanner.common;

public class ScranImage {
}
