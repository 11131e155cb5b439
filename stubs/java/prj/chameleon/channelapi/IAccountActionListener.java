/*
 * Stand-in for the channel API (outside code that can't be had here): written from its callers.
 */
package prj.chameleon.channelapi;

/** Told when the account is logged out from inside the SDK. */
public interface IAccountActionListener {
    void onAccountLogout();
}
