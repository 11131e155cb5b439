/*
 * Stand-in for the channel API (outside code that can't be had here): written from its callers.
 */
package prj.chameleon.channelapi;

/** The logged-in channel user. */
public class UserInfo {
    public String uid;
    public String name;
    public String sessionID;

    @Override
    public String toString() {
        return "uid=" + uid + ", name=" + name + ", sessionID=" + sessionID;
    }
}
