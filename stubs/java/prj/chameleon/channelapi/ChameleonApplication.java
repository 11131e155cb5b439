/*
 * Stand-in for the channel API (outside code that can't be had here): written from its callers.
 */
package prj.chameleon.channelapi;

import android.app.Application;

/** The game application's base. */
public class ChameleonApplication extends Application {
}
