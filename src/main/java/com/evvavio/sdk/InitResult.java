/*
 * Empty result type for onInitResult; it carries no fields.
 */
package com.evvavio.sdk;

public class InitResult {
}
