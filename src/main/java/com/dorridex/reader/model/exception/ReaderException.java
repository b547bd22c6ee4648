/*
 * Checked exception with no fields or constructors beyond the default.
 */
package com.dorridex.reader.model.exception;

public class ReaderException extends Exception {
}
