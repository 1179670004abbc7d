// Stand-in for the Microsoft VM's com.ms.security.PolicyEngine, which can't be had. This VM has no
// such policy, so every permission is granted.
package com.ms.security;

public class PolicyEngine {
    public static void assertPermission(PermissionID permission) {
    }
}
