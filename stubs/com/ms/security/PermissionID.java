// Stand-in for the Microsoft VM's com.ms.security.PermissionID, which can't be had: only the ids
// that the applet asks for.
package com.ms.security;

public class PermissionID {
    public static final PermissionID NETIO = new PermissionID();
    public static final PermissionID FILEIO = new PermissionID();
    public static final PermissionID PROPERTY = new PermissionID();
    public static final PermissionID EXEC = new PermissionID();

    private PermissionID() {
    }
}
