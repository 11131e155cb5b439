/*
 * Empty result type for onPayResult; it carries no fields.
 */
package com.evvavio.sdk;

public class YHPayResult {
}
