/*
 * Stand-in for the channel API (outside code that can't be had here): written from its callers.
 */
package prj.chameleon.channelapi.cbinding;

import prj.chameleon.channelapi.IAccountActionListener;

public class AccountActionListener implements IAccountActionListener {
    @Override
    public void onAccountLogout() {
    }
}
