package eu.dalsato.netknown.subnetting;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Provides different methods to generate IPv4 subnetting questions and answers.
 */

public class IpAddressQuestionsGenerator {

	/**
	 * Questions types.
	 */
	public static String[] questionTypes = { "network_id", "last_host", "broadcast", "prefix", "fullform", "hosts" };
	/**
	 * Set only by getEasyQuestion; the direct question methods leave it unchanged. Its value is an
	 * index into questionTypes, in the order listed in getQuestionIdentifier.
	 */
	private int questionIdentifier;

	private String generatedIPoFHost;
	private String generatedMask;
	private String generatedNetworkID;
	private int generatedPrefix;
	/**
	 * solution and bogusAnswers are overwritten by every question method, so they always describe
	 * the most recent question only.
	 */
	private String solution;
	private final String NETWORK_ID_QUESTION = "The network ID of host with address and mask ";
	private final String LAST_HOST_QUESTION = "The last host address of network ";
	private final String BROADCAST_QUESTION = "The broadcast address of network ";
	private final String HOSTS_QUESTION = "How many hosts can be on network ";
	private final String PREFIX_QUESTION = "The CIDR notation of subnet mask ";
	private final String FULLFORM_QUESTION = "The quad-dotted notation of prefix notation /";
	private SecureRandom generator = new SecureRandom();
	List<String> bogusAnswers = new ArrayList<String>();

	/**
	 * Generates question about network from given host in specified format.
	 * 
	 * @param IP
	 *            the host address.
	 * @param mask
	 *            the mask to be used.
	 * @return the question.
	 */

	public String getNetworkOfHostQuestion(String IP, String mask) {
		IpAddressV4 ip = new IpAddressV4(IP, mask);
		solution = ip.getNetworkIdString();
		// A host that falls on the network ID or the broadcast address is replaced by a random
		// host, so the question never shows the answer itself or a non-host address.
		if (IP.equals(solution) || IP.equals(ip.getBroadcastString()))
			IP = ip.generateRandomHostString();
		bogusAnswers = ip.generateNetworkBoguses();
		return NETWORK_ID_QUESTION + IP + " " + mask + " is";
	}

	/**
	 * Generates question about last host address in network with specified
	 * parameters.
	 * 
	 * @param IP
	 *            the host address.
	 * @param mask
	 *            the mask to be used.
	 * @return the question.
	 */
	public String getLastHostOfNetworkQuestion(String IP, String mask) {
		IpAddressV4 ip = new IpAddressV4(IP, mask);
		generatedNetworkID = ip.getNetworkIdString();
		solution = ip.getLastHostString();
		bogusAnswers = ip.generateLastHostBoguses();
		return LAST_HOST_QUESTION + generatedNetworkID + " " + mask + " is";
	}

	/**
	 * Generates question about broadcast address in network with specified
	 * parameters.
	 * 
	 * @param IP
	 *            the host address.
	 * @param mask
	 *            the mask to be used.
	 * @return the question.
	 */
	public String getBroadcastOfNetworkQuestion(String IP, String mask) {
		IpAddressV4 ip = new IpAddressV4(IP, mask);
		generatedNetworkID = ip.getNetworkIdString();
		solution = ip.getBroadcastString();
		bogusAnswers = ip.generateBroadcastBoguses();
		return BROADCAST_QUESTION + generatedNetworkID + " " + mask + " is";
	}

	/**
	 * Generates question about host count in network with specified parameters.
	 * 
	 * @param IP
	 *            the host address.
	 * @param mask
	 *            the mask to be used.
	 * @return the question.
	 */
	public String getHostCountQuestion(String IP, String mask) {
		IpAddressV4 ip = new IpAddressV4(IP, mask);
		generatedNetworkID = ip.getNetworkIdString();
		solution = ip.getHostCountString();
		bogusAnswers = ip.generateHostCountBoguses();
		return HOSTS_QUESTION + generatedNetworkID + " " + mask + " ?";
	}

	/**
	 * Generates question about prefix of subnet with the specified mask.
	 * 
	 * @param mask
	 *            the mask to be used.
	 * @return the question.
	 */
	public String getPrefixFromMaskQuestion(String mask) {
		solution = Integer.toString(IpAddressV4.getPrefixFromMask(mask));
		bogusAnswers = IpAddressV4.generatePrefixBoguses(mask);
		return PREFIX_QUESTION + mask + " is";
	}

	/**
	 * Generates question about mask from the specified prefix.
	 * 
	 * @param prefix
	 *            the prefix to be used.
	 * @return the question.
	 */
	public String getMaskFromPrefixQuestion(int prefix) {
		solution = IpAddressV4.getMaskFromPrefix(prefix);
		bogusAnswers = IpAddressV4.generateMaskBoguses(prefix);
		return FULLFORM_QUESTION + Integer.toString(prefix) + " is";
	}

	/**
	 * Generates a random host address.
	 * 
	 * @return the host address.
	 */
	public String getGeneratedEasyIPofHost() {
		String[] octetsIP = new String[4];
		// Picks one of the three private ranges: 10.x, 172.16 to 172.31, or 192.168.x.
		switch (generator.nextInt(3)) {
		case 0:
			octetsIP[0] = "10";
			// nextInt(255) yields 0..254, so the middle octets never reach 255; the last octet is
			// 1..254, never 0 or 255.
			octetsIP[1] = Integer.toString(generator.nextInt(255));
			octetsIP[2] = Integer.toString(generator.nextInt(255));
			octetsIP[3] = Integer.toString(generator.nextInt(254) + 1);
			break;
		case 1:
			octetsIP[0] = "172";
			// 16 plus 0..15 gives 172.16 through 172.31.
			octetsIP[1] = Integer.toString(generator.nextInt(16) + 16);
			octetsIP[2] = Integer.toString(generator.nextInt(255));
			octetsIP[3] = Integer.toString(generator.nextInt(254) + 1);
			break;
		case 2:
			octetsIP[0] = "192";
			octetsIP[1] = "168";
			octetsIP[2] = Integer.toString(generator.nextInt(255));
			octetsIP[3] = Integer.toString(generator.nextInt(254) + 1);
			break;
		}

		StringBuilder sbIP = new StringBuilder();

		for (int i = 0; i < 4; i++) {
			sbIP.append(octetsIP[i]).append(".");
		}
		// Drops the trailing dot left by the loop.
		sbIP.deleteCharAt(sbIP.length() - 1);
		generatedIPoFHost = sbIP.toString();
		return generatedIPoFHost;
	}

	/**
	 * Generates a mask.
	 * 
	 * @return the mask.
	 */
	public String getGeneratedEasyMaskofHost() {
		// Exponent 2..8 gives a block of 4..256 addresses, so the last octet is 252..0 and the
		// mask is /30 down to /24; e.g. exponent 3 gives 256 - 8 = 248, a /29.
		String lastOctetMask = Integer.toString(256 - (int) Math.pow(2, generator.nextInt(7) + 2));
		StringBuilder sbMask = new StringBuilder();
		sbMask.append("255.255.255.").append(lastOctetMask);
		generatedMask = sbMask.toString();
		return generatedMask;
	}

	/**
	 * Gets prefix.
	 * 
	 * @return the prefix.
	 */
	public int getGeneratedPrefix() {
		// Yields 8..30 inclusive.
		generatedPrefix = generator.nextInt(23) + 8;
		return generatedPrefix;
	}

	/**
	 * Generates a question.
	 * 
	 * @return the question.
	 */
	public String getEasyQuestion() {
		// One value per questionTypes entry, 0..5, so the default branch is never taken.
		questionIdentifier = generator.nextInt(questionTypes.length);
		String question;
		switch (questionIdentifier) {
		case 0:
			// Each case stores its generated inputs in fields before building the question; the
			// prefix and mask cases need no host address.
			generatedIPoFHost = getGeneratedEasyIPofHost();
			generatedMask = getGeneratedEasyMaskofHost();
			question = getNetworkOfHostQuestion(generatedIPoFHost, generatedMask);
			break;
		case 1:
			generatedIPoFHost = getGeneratedEasyIPofHost();
			generatedMask = getGeneratedEasyMaskofHost();
			question = getLastHostOfNetworkQuestion(generatedIPoFHost, generatedMask);
			break;
		case 2:
			generatedIPoFHost = getGeneratedEasyIPofHost();
			generatedMask = getGeneratedEasyMaskofHost();
			question = getBroadcastOfNetworkQuestion(generatedIPoFHost, generatedMask);
			break;
		case 3:
			generatedMask = getGeneratedEasyMaskofHost();
			question = getPrefixFromMaskQuestion(generatedMask);
			break;
		case 4:
			generatedPrefix = getGeneratedPrefix();
			question = getMaskFromPrefixQuestion(generatedPrefix);
			break;
		case 5:
			generatedIPoFHost = getGeneratedEasyIPofHost();
			generatedMask = getGeneratedEasyMaskofHost();
			question = getHostCountQuestion(generatedIPoFHost, generatedMask);
			break;
		default:
			question = "ERROR";
		}
		return question;
	}

	/**
	 * Gets solution of generated question.
	 * 
	 * @return the solution.
	 * 
	 * @see #getGeneratedPrefix()
	 * @see #getGeneratedEasyMaskofHost()
	 * @see #getGeneratedEasyIPofHost()
	 */
	public String getSolution() {
		// Depending on the question type, this is an address, a prefix or a host count, always as
		// a string.
		return solution;
	}

	/**
	 * Gets question identifier. Identifier is integer between [0,5], where 0 is
	 * question type "network_id"; 1 is "last_host"; 2 is "broadcast"; 3 is
	 * "prefix"; 4 is "fullform"; 5 is "hosts".
	 * 
	 * @return the question identifier.
	 */
	public int getQuestionIdentifier() {
		return questionIdentifier;
	}

	/**
	 * Gets bogus answers generated for question.
	 * 
	 * @return the answers.
	 */
	public List<String> getBogusAnswers() {
		// Returns the list held by the field, not a copy; the next question method replaces it
		// with a new list.
		return bogusAnswers;
	}

}
