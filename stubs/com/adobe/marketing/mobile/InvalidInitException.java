// Stand-in for the analytics SDK's InvalidInitException (checked).
package com.adobe.marketing.mobile;

/**
 * Thrown when an SDK module cannot be set up.
 */
public class InvalidInitException extends Exception {
}
