/*
 * Holds one subnet's requested address count, its prefix length and the network ID assigned to it
 * later; sorting a list of these by prefix puts the largest subnets first.
 */
package eu.dalsato.netknown.subnetting;

public class Lan implements Comparable<Lan> {
	private int numberOfIps;
	private int prefix;
	private long networkId;

	public Lan(int numberOfIps, int prefix) {
		this.numberOfIps = numberOfIps;
		this.prefix = prefix;
	}

	public long getNetworkId() {
		return networkId;
	}

	public void setNetworkId(long networkId) {
		this.networkId = networkId;
	}

	public String getNetworkIdString()
	{
		return IpAddressV4.convertToString(networkId);
	}
	
	public int getNumberOfIps() {
		return numberOfIps;
	}

	public void setNumberOfIps(int numberOfIps) {
		this.numberOfIps = numberOfIps;
	}

	public int getPrefix() {
		return prefix;
	}

	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

	@Override
	public String toString() {
		return getNetworkIdString() + " /" + getPrefix();
	}

	/**
	 * Compares by prefix only, ascending, so a /25 sorts before a /28 and two equal prefixes
	 * compare as 0.
	 */
	@Override
	public int compareTo(Lan arg0) {
		if (prefix < arg0.getPrefix())
			return -1;
		if (prefix > arg0.getPrefix())
			return 1;
		return 0;
	}

}
