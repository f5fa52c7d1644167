// Stand-in for the Gensee SDK's RoleType (not served): role checks on the chat sender's role.
package com.gensee.common;

public class RoleType {
    public static final int ATTENDEE = 0;
    public static final int HOST = 1;
    public static final int PANELIST = 2;

    public static boolean isHost(int role) {
        return role == HOST;
    }

    public static boolean isPanelist(int role) {
        return role == PANELIST;
    }
}
