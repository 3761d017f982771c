// Stand-in for the host's admin session, a bare type.
package com.ibm.websphere.management;

public class Session {
}
