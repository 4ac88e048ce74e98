/*
 * Builds a variable-length subnetting exercise: it picks between three and six distinct block
 * sizes, sorts them largest first, picks a main network big enough for their total, and hands out
 * consecutive network IDs from its start. getQuestion fills the shared lans list, so it must run
 * before getSolution, getNetworkIds or getPrefixes.
 */
package eu.dalsato.netknown.subnetting;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkSubenttingQuestionsGenerator {
	List<Lan> lans;
	private SecureRandom generator;

	public NetworkSubenttingQuestionsGenerator() {
		generator = new SecureRandom();
	}

	public String getQuestion() {
		String questionPart = "";
		int hostsSum = 0;
		lans = new ArrayList<Lan>();
		List<Integer> numbers = new ArrayList<Integer>();

		for (int i = 2; i < 10; i++) {
			numbers.add(i);
		}

		for (int i = 0; i < generator.nextInt(4) + 3; i++) {
			int randomIndex = generator.nextInt(numbers.size());
			int exponent = numbers.get(randomIndex);
			numbers.remove(randomIndex);
			Collections.sort(numbers);
			// Picks a count in [2^(e-1), 2^e - 2]; for exponent 5 that is 16..30 IPs, which needs
			// a /27 block of 32 addresses.
			int numberOfIps = generator.nextInt((int) Math.pow(2, exponent - 1) - 1)
					+ (int) Math.pow(2, exponent - 1);
			int prefix = 32 - exponent;
			// Sums whole block sizes, not requested counts, because each subnet uses its full
			// power-of-two block.
			hostsSum += Math.pow(2, exponent);

			lans.add(new Lan(numberOfIps, prefix));
			Collections.sort(lans);
		}
		// Gives a main prefix from 17 up to the largest prefix that still fits; for blocks
		// 512+256+32=800 that is 17..22.
		int mainPrefix = generator.nextInt(prefixNeeded(hostsSum) - 16) + 17;

		IpAddressQuestionsGenerator qGenerator = new IpAddressQuestionsGenerator();

		IpAddressV4 ip = new IpAddressV4(qGenerator.getGeneratedEasyIPofHost(),
				IpAddressV4.getMaskFromPrefix(mainPrefix));

		long networkAddress = ip.getNetworkId();
		// Assigns in ascending prefix order from an aligned base, so each network ID stays a
		// multiple of its own block size.
		for (Lan lan : lans) {
			lan.setNetworkId(networkAddress);
			networkAddress += Math.pow(2, 32 - lan.getPrefix());
		}

		// Shuffles only after addresses are set, so the displayed "Lan n" order matches the order
		// getSolution returns.
		Collections.shuffle(lans);
		for (int i = 0; i < lans.size(); i++) {
			questionPart += "\nLan " + (i + 1) + ": " + lans.get(i).getNumberOfIps() + " IPs";
		}

		return ip.getNetworkIdString() + " " + IpAddressV4.getMaskFromPrefix(mainPrefix) + questionPart;

	}

	public List<Lan> getSolution() {
		return lans;
	}

	public List<Long> getNetworkIds() {
		List<Long> networkId = new ArrayList<>();
		for (Lan lan : lans) {
			networkId.add(lan.getNetworkId());
		}
		return networkId;
	}

	public List<Integer> getPrefixes() {
		List<Integer> prefixes = new ArrayList<>();
		for (Lan lan : lans) {
			prefixes.add(lan.getPrefix());
		}
		return prefixes;
	}

	/**
	 * For 800: log2(802) rounds up to 10, giving prefix 22.
	 */
	private int prefixNeeded(int numberOfIps) {
		int power = (int) Math.ceil(Math.log(numberOfIps + 2) / Math.log(2));
		return 32 - power;
	}

}
