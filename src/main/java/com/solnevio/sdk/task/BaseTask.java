/*
 * Two-method task contract, start and end, with no arguments or results.
 */
package com.solnevio.sdk.task;

public interface BaseTask {
	void start();

	void end();
}
