/*
 * Builds a random address string of twelve hex digits in three dot-separated groups of four,
 * beginning with 00, for example 00A3.1C5B.0E72.
 */
package eu.dalsato.netknown.stp;

import java.security.SecureRandom;

public class MacGenerator {
    private SecureRandom generator = new SecureRandom();

    public String generateMAC() {
        StringBuilder sbMAC = new StringBuilder();
        sbMAC.append("00");
        for (int i = 0; i < 2; i++) {
            sbMAC.append(String.format("%02X",generator.nextInt(0xF0)+1)).append(".").
                  append(String.format("%02X", generator.nextInt(0xF0)));
        }
        sbMAC.append(String.format("%02X", generator.nextInt(0xf0)));
        return sbMAC.toString();
    }

}
