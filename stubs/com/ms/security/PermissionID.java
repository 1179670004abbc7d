// Stand-in for the Microsoft VM's com.ms.security.PermissionID, which can't be had: only the ids
// that the applet asks for.
package com.ms.security;

public class PermissionID {
    public static final PermissionID NETIO = new PermissionID("NETIO");
    public static final PermissionID FILEIO = new PermissionID("FILEIO");
    public static final PermissionID PROPERTY = new PermissionID("PROPERTY");
    public static final PermissionID EXEC = new PermissionID("EXEC");

    private final String name;

    private PermissionID(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
