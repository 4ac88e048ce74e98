package eu.dalsato.netknown.subnetting;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class is capable of performing multiple operations on IPv4 address such
 * like convert IPv4 address from human readable format like 192.16.1.1 to long
 * and vice versa. Also from one IP address this class is able to decode other
 * information like Network ID, Broadcast address, first host, last host and
 * generate new host etc...
 */

public class IpAddressV4 {

	private long ip;
	private long mask;
	private SecureRandom sg;

	/**
	 * Constructs IPv4 address.
	 * 
	 * @param argIp
	 *            the IP address in human readable representation/string e.g.
	 *            192.16.1.1.
	 * @param argMask
	 *            the mask in human readable representation/string e.g.
	 *            255.255.255.0.
	 */
	public IpAddressV4(String argIp, String argMask) {
		this.ip = convertToNumber(argIp);
		this.mask = convertToNumber(argMask);
		sg = new SecureRandom();
	}

	/**
	 * Constructs IPv4 address.
	 * 
	 * @param argIp
	 *            the IP address.
	 * @param argMask
	 *            the mask.
	 */
	public IpAddressV4(long argIp, long argMask) {
		this.ip = argIp;
		this.mask = argMask;
		sg = new SecureRandom();
	}

	/**
	 * Sets IPv4 address.
	 * 
	 * @param ip
	 *            the IP address in human readable representation/string e.g.
	 *            192.16.1.1.
	 */
	public void setIp(String ip) {
		this.ip = convertToNumber(ip);
	}

	/**
	 * Sets IPv4 address.
	 * 
	 * @param ip
	 *            the IP address.
	 */

	public void setIp(long ip) {
		this.ip = ip;
	}

	/**
	 * Sets the mask.
	 * 
	 * @param mask
	 *            the mask in human readable representation/string e.g.
	 *            255.255.255.0.
	 */
	public void setMask(String mask) {
		this.mask = convertToNumber(mask);
	}

	/**
	 * Sets the mask.
	 * 
	 * @param mask
	 *            the mask.
	 */
	public void setMask(long mask) {
		this.mask = mask;
	}

	/**
	 * Gets the IP address.
	 * 
	 * @return the IP address.
	 */
	public long getIp() {
		return ip;
	}

	/**
	 * Gets the mask
	 * 
	 * @return the mask.
	 */
	public long getMask() {
		return mask;
	}

	/**
	 * Gets the IP address in human readable string form e.g. 192.16.1.1.
	 * 
	 * @return the IP address.
	 */
	public String getIpString() {
		return convertToString(ip);
	}

	/**
	 * Gets the mask in human readable string form e.g. 255.255.255.0.
	 * 
	 * @return the mask.
	 */
	public String getMaskString() {
		return convertToString(mask);
	}

	/**
	 * Generates random host in IPv4 address.
	 * 
	 * @return the IP address.
	 */
	public long generateRandomHost() {
		// The offset is 1..hostCount-1, so the result is never the network ID, the last host or
		// the broadcast address. nextLong needs a positive bound, so hostCount must be at least 2.
		return getNetworkId() + nextLong(getHostCount() - 1) + 1;
	}

	/**
	 * Generates random host in IPv4 address in string form. e.g. 192.16.1.1 .
	 * 
	 * @return the IP address.
	 */
	public String generateRandomHostString() {
		return convertToString(generateRandomHost());
	}

	/**
	 * Generates bogus answers for network of IP address.
	 * 
	 * @see #getNetworkId()
	 * @return Bogus answers.
	 */
	public List<String> generateNetworkBoguses() {
		List<String> bogusAnswers = new ArrayList<String>();
		// Prefixes shorter than /29 draw random distractors; /29 and longer use fixed offsets from
		// the network ID.
		if (mask < Long.decode("0xfffffff8")) {
			while (bogusAnswers.size() < 3) {
				// The offset is 2..hostCount with the low bit cleared, so it is even and never 0;
				// a candidate therefore always differs from the real network ID.
				long randomNumber = (nextLong(getHostCount() - 1) + 2) & 0xfffffffe;
				String converted;
				if (nextLong(2) == 0) {
					converted = convertToString(getNetworkId() - randomNumber);
				} else {
					converted = convertToString(getNetworkId() + randomNumber);
				}

				// Duplicates are skipped, so the loop runs until three distinct values exist.
				if (!bogusAnswers.contains(converted)) {
					bogusAnswers.add(converted);
				}

			}
		} else
		{
			bogusAnswers.add(convertToString(getNetworkId() + 2));
			bogusAnswers.add(convertToString(getNetworkId() + 4));
			bogusAnswers.add(convertToString(getNetworkId() - 4));
		}
		return bogusAnswers;

	}

	/**
	 * Gets network ID.
	 * 
	 * @return Network ID.
	 */
	public long getNetworkId() {
		return ip & mask;
	}

	/**
	 * Gets Network ID in string form. e.g. 192.16.1.1 .
	 * 
	 * @return Network ID.
	 */
	public String getNetworkIdString() {
		return convertToString(getNetworkId());
	}

	/**
	 * Generates bogus answers for broadcast of network of IP address.
	 * 
	 * @see #getNetworkId()
	 * @see #getBroadcast()
	 * @return Bogus answers.
	 */
	public List<String> generateBroadcastBoguses() {
		List<String> bogusAnswers = new ArrayList<String>();
		if (mask < Long.decode("0xfffffff8")) {
			while (bogusAnswers.size() < 3) {
				// OR 1 makes the offset odd, like a broadcast offset; the real broadcast is
				// excluded below.
				long generated = getNetworkId() + (nextLong(getHostCount() - 3) | 1);
				String converted = convertToString(generated);
				if (!bogusAnswers.contains(converted) && getBroadcast() != generated)
					bogusAnswers.add(converted);
			}
		} else {
			bogusAnswers.add(convertToString(getNetworkId() + 2));
			bogusAnswers.add(convertToString(getNetworkId() + 5));
			bogusAnswers.add(convertToString(getNetworkId() + 9));
		}

		return bogusAnswers;
	}

	/**
	 * Gets broadcast address of network derived from IP address. Broadcast
	 * address is the last IP address in network.
	 * 
	 * @return Broadcast address.
	 * 
	 * @see #getNetworkId()
	 */
	public long getBroadcast() {
		return ip | (~mask & 0xffffffffL);
	}

	/**
	 * Gets broadcast address of network derived from IP address in string form.
	 * e.g. 192.16.1.1.
	 * 
	 * @return Broadcast address.
	 * 
	 * @see #getBroadcast()
	 */
	public String getBroadcastString() {
		return convertToString(getBroadcast());
	}

	/**
	 * Generates bogus answers for host count of network of IP address.
	 * 
	 * @see #getNetworkId()
	 * @return Bogus answers.
	 */
	public List<String> generateHostCountBoguses() {
		List<String> bogusAnswers = new ArrayList<String>();
		// Covers /30 and longer.
		if (mask >= Long.decode("0xfffffffc")) {
			bogusAnswers.add("4");
			bogusAnswers.add("5");
			bogusAnswers.add("8");
		} else {
			// Distractors are the host counts of neighbouring prefixes; e.g. for /26 (62 hosts)
			// they are 30 for /27, 126 for /25 and 254 for /24.
			int prefix = getPrefixFromMask(convertToString(mask));
			bogusAnswers.add(Long.toString(
					convertToNumber(getMaskFromPrefix(prefix + 1)) ^ Long.decode("0xfffffffe")));
			bogusAnswers.add(Long.toString(
					convertToNumber(getMaskFromPrefix(prefix - 1)) ^ Long.decode("0xfffffffe")));
			bogusAnswers.add(Long.toString(
					convertToNumber(getMaskFromPrefix(prefix - 2)) ^ Long.decode("0xfffffffe")));
		}
		return bogusAnswers;
	}

	/**
	 * The count of hosts in network can be derived from given mask.
	 * 
	 * @return Host count minus network address and broadcast address.
	 */
	public long getHostCount() {
		// XOR with 0xfffffffe inverts the 32-bit mask and clears bit 0, giving block size minus
		// two; e.g. 0xffffff00 gives 0xfe = 254. This holds for a contiguous mask.
		return mask ^ Long.decode("0xfffffffe");
	}

	/**
	 * Gets host count in string form.
	 * 
	 * @see #getHostCount()
	 * @return Host count minus network address and broadcast address.
	 */
	public String getHostCountString() {
		return Long.toString(getHostCount());
	}

	/**
	 * First host is the next IP address after network ID.
	 * 
	 * @return First host.
	 * 
	 * @see #getHostCount()
	 * @see #getNetworkId()
	 */
	public long getFirstHost() {
		return getNetworkId() + 1;
	}

	/**
	 * Gets first host in string form. e.g. 192.16.1.1.
	 * 
	 * @return First host.
	 * 
	 * @see #getFirstHost()
	 */
	public String getFirstHostString() {
		return convertToString(getFirstHost());
	}

	/**
	 * Generates bogus answers for last host of network of IP address.
	 * 
	 * @see #getNetworkId()
	 * @return Bogus answers.
	 */
	public List<String> generateLastHostBoguses() {
		List<String> bogusAnswers = new ArrayList<String>();
		if (mask < Long.decode("0xfffffff8")) {
			while (bogusAnswers.size() < 3) {
				// Clearing the low bit makes the offset even, as the real last host offset is; the
				// real last host is then excluded.
				long generated = getNetworkId() + ((nextLong(getHostCount() - 1) + 1) & 0xfffffffe);
				String converted = convertToString(generated);
				if (!bogusAnswers.contains(converted) && getLastHost() != generated)
					bogusAnswers.add(converted);
			}
		} else {
			bogusAnswers.add(convertToString(getNetworkId() + 1));
			bogusAnswers.add(convertToString(getNetworkId() + 3));
			bogusAnswers.add(convertToString(getNetworkId() + 7));
		}
		return bogusAnswers;

	}

	/**
	 * Last host of network derived from IP address. Last host is the next IP
	 * address before broadcast.
	 * 
	 * @see #getBroadcast()
	 * @return Last host.
	 */
	public long getLastHost() {
		return getNetworkId() + getHostCount();
	}

	/**
	 * Gets last host in string form. e.g. 192.16.1.1.
	 * 
	 * @see #getLastHost()
	 * @return Last host.
	 */
	public String getLastHostString() {
		return convertToString(getLastHost());
	}

	// Uniformly distributed random value in [0, n).
	private long nextLong(long n) {
		// n must be positive; n of zero throws ArithmeticException from the modulo.
		long bits, val;
		do {
			// Shifting left then logically right clears the sign bit, giving 0..2^63-1. A draw in
			// the incomplete last run of n values makes bits - val + (n-1) overflow negative and
			// is rejected, so every residue is equally likely.
			bits = (sg.nextLong() << 1) >>> 1;
			val = bits % n;
		} while (bits - val + (n - 1) < 0L);
		return val;
	}

	/**
	 * Generates bogus answers for prefix of subnet mask.
	 * 
	 * @return Bogus answers.
	 */
	public static List<String> generatePrefixBoguses(String mask) {
		List<String> bogusAnswers = new ArrayList<String>();
		int prefix = getPrefixFromMask(mask);
		// Distractors are the neighbouring prefixes; for /24 they are 23, 25 and 26.
		bogusAnswers.add(Long.toString(prefix - 1));
		bogusAnswers.add(Long.toString(prefix + 1));
		bogusAnswers.add(Long.toString(prefix + 2));
		return bogusAnswers;
	}

	/**
	 * Gets prefix from mask.
	 * 
	 * @param mask
	 *            the full form mask to be converted to prefix.
	 * @return prefix.
	 */
	public static int getPrefixFromMask(String mask) {
		String binaryMask = Long.toBinaryString(convertToNumber(mask));
		binaryMask = binaryMask.replace("0", "");
		return binaryMask.length();
	}

	/**
	 * Generate bogus answers for full form mask of subnet of given prefix.
	 * 
	 * @see #getMaskFromPrefix(int)
	 * @return Bogus answers.
	 */
	public static List<String> generateMaskBoguses(int prefix) {
		List<String> bogusAnswers = new ArrayList<String>();
		bogusAnswers.add(IpAddressV4.getMaskFromPrefix(prefix - 1));
		bogusAnswers.add(IpAddressV4.getMaskFromPrefix(prefix + 1));
		bogusAnswers.add(IpAddressV4.getMaskFromPrefix(prefix + 2));
		return bogusAnswers;
	}

	/**
	 * Generates full form mask from prefix.
	 * 
	 * @param prefix
	 *            prefix to be used.
	 * @return full form mask.
	 */
	public static String getMaskFromPrefix(int prefix) {
		// Java uses only the low five bits of an int shift distance, so prefix 32 and prefix 0
		// both give all ones. Example: prefix 20 gives -1 << 12 = 0xFFFFF000, i.e. 255.255.240.0.
		int value = -1 << (32 - prefix);
		int[] octets = new int[4];
		// >>> keeps the top octet unsigned; the other octets are masked with 0xff.
		octets[0] = value >>> 24;
		octets[1] = value >> 16 & 0xff;
		octets[2] = value >> 8 & 0xff;
		octets[3] = value & 0xff;
		return octets[0] + "." + octets[1] + "." + octets[2] + "." + octets[3];
	}

	/**
	 * Converts human readable string/IPv4 address like 192.168.1.100 to it's
	 * long decimal equivalent.
	 * 
	 * @param ip
	 *            the IPv4 address in human readable form.
	 * @return IPv4 address in decimal form.
	 */
	public static Long convertToNumber(String ip) {
		// Returns 0 when there are not exactly four parts or a part is not a number; octet values
		// are not range-checked. A null argument throws NullPointerException from split.
		String[] octetsIp = ip.split("\\.");
		Long l = 0L;
		if (octetsIp.length == 4) {
			try {
				l = (Long.parseLong(octetsIp[0]) << 24) + (Long.parseLong(octetsIp[1]) << 16)
						+ (Long.parseLong(octetsIp[2]) << 8) + (Long.parseLong(octetsIp[3]));
			} catch (NumberFormatException e) {
				l = 0L;
			}
		}
		return l;
	}

	/**
	 * Converts long decimal equivalent to human readable string.
	 * 
	 * @param number
	 *            to be converted to human readable string.
	 * @return IPv4 address.
	 */
	public static String convertToString(long number) {
		// The top octet is taken with >>> 24 and is not masked, so the input must fit in 32 bits
		// to give four octets of 0..255.
		return (number >>> 24) + "." + ((number >>> 16) & 0xffL) + "." + ((number >>> 8) & 0xffL) + "."
				+ (number & 0xffL);
	}

	@Override
	public String toString() {
		return convertToString(ip) + " " + convertToString(mask);
	}

}
