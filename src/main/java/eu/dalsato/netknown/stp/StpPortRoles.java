/*
 * Text of the three spanning tree port roles, kept as shared static strings.
 */
package eu.dalsato.netknown.stp;

public class StpPortRoles {
    public static String ROOT_PORT = "Root port";
    public static String DESIGNATED_PORT = "Designated port";
    public static String NON_DESIGNATED_PORT = "Non-Designated port";
}
