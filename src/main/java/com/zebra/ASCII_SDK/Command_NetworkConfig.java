package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each setter marks its field in flags. ToString writes only the marked fields, and boolean
 * options appear only when they are both marked and true.
 */
public class Command_NetworkConfig extends Command {

	public final static String commandName = "network";

	private boolean status, noexec;
	private String ipaddress;
	private String netmask;
	private String dns;
	private String gateway;

	private Map<String, Boolean> flags = new HashMap<String, Boolean>();

	public Command_NetworkConfig() {
		flags.put("ipaddress", false);
		flags.put("netmask", false);
		flags.put("dns", false);
		flags.put("gateway", false);
		flags.put("status", false);
		flags.put("noexec", false);
	}

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_NETWORK;
	}

	@Override
	public void FromString(String commandString) {
		String[] fields = commandString.split(",");
		String records = fields[0];
		String[] args = records.split("\\.");
		String res;
		res = ASCIIUtil.GetNodeValue(args, "ipaddress");
		if (!ASCIIUtil.isNullOrBlank(res)) {
			ipaddress = res;
			flags.put("ipaddress", true);
		}
		res = ASCIIUtil.GetNodeValue(args, "netmask");
		if (!ASCIIUtil.isNullOrBlank(res)) {
			netmask = res;
			flags.put("netmask", true);
		}
		res = ASCIIUtil.GetNodeValue(args, "dns");
		if (!ASCIIUtil.isNullOrBlank(res)) {
			dns = res;
			flags.put("dns", true);
		}
		res = ASCIIUtil.GetNodeValue(args, "gateway");
		if (!ASCIIUtil.isNullOrBlank(res)) {
			gateway = res;
			flags.put("gateway", true);
		}
		// A status or noexec node that is absent resets the value to false but leaves the flag as
		// it was, so an earlier set stays marked.
		if (ASCIIUtil.IsNodePresent(args, "status")) {
			status = true;
			flags.put("status", true);
		} else {
			status = false;
		}
		if (ASCIIUtil.IsNodePresent(args, "noexec")) {
			noexec = true;
			flags.put("noexec", true);
		} else {
			noexec = false;
		}
	}

	@Override
	public String ToString() {
		StringBuilder b = new StringBuilder();
		b.append(commandName.toLowerCase(Locale.ENGLISH));

		if (flags.get("ipaddress")) {
			// The output keyword is ".ipaddr", while parsing looks for "ipaddress", so the text
			// ToString writes does not parse back into the IP address.
			b.append(" " + ".ipaddr".toLowerCase(Locale.ENGLISH) + " ");
			b.append(ipaddress);
		}
		if (flags.get("netmask")) {
			b.append(" " + ".netmask".toLowerCase(Locale.ENGLISH) + " ");
			b.append(netmask);
		}
		if (flags.get("dns")) {
			b.append(" " + ".dns".toLowerCase(Locale.ENGLISH) + " ");
			b.append(dns);
		}
		if (flags.get("gateway")) {
			b.append(" " + ".gateway".toLowerCase(Locale.ENGLISH) + " ");
			b.append(gateway);
		}
		// Calling setstatus(false) marks the flag but writes nothing; only true emits ".status".
		if (flags.get("status") && status) {
			b.append(" " + ".status".toLowerCase(Locale.ENGLISH));
		}
		if (flags.get("noexec") && noexec) {
			b.append(" " + ".noexec".toLowerCase(Locale.ENGLISH));
		}

		return b.toString();
	}

	/**
     * getipaddress - Get IP address.
     * setipaddress- Set IP address.
     * <ip_address> ipadrr IP address the retuned ipaddred
     */
	public String getipaddress() {
		return this.ipaddress;
	}

	/**
     * getipaddress - Get IP address.
     * setipaddress- Set IP address.
     * <ip_address> ipadrr IP address the retuned ipaddred
     */
	public void setipaddress(String ipAddress) {
		flags.put("ipaddress", true);
		this.ipaddress = ipAddress;
	}

	/**
     * getnetmask - Get netmask address.
     */
	public String getnetmask() {
		return this.netmask;
	}

	/**
     * setnetmask- Set netmask address.
     * <netmask> netmask netmask address
     */
	public void setnetmask(String netmask) {
		flags.put("netmask", true);
		this.netmask = netmask;
	}

	/**
     * setdns - Set DNS address. It can have upto 2 DNS entries, primary
     * followed
     * by secondary. Example--->dns 203.0.113.7 203.0.113.13 NOTE: A space is
     * required between the entries.
     * <dns> dns primary or secondary dns servers
     */
	public void setdns(String dns) {
		// The value is written as given, so two servers must already be separated by one space.
		flags.put("dns", true);
		this.dns = dns;
	}

	/**
     * getdns- Get DNS address.
     * 
     */
	public String getdns() {
		return this.dns;
	}

	/**
     * getgateway - Get gateway address.
     * setgateway- Set gateway address.
     */
	public String getgateway() {
		return this.gateway;
	}

	/**
     * setgateway- Set gateway address.
     * <gateway> gateway address
     */
	public void setgateway(String gateway) {
		flags.put("gateway", true);
		this.gateway = gateway;
	}

	/**
     * returns status
     */
	public boolean getStatus() {
		return this.status;
	}

	public void setstatus(boolean status) {
		flags.put("status", true);
		this.status = status;
	}

	/**
     * returns noexec
     */
	public boolean getnoexec() {
		return this.noexec;
	}

	public void setnoexec(boolean noexec) {
		flags.put("noexec", true);
		this.noexec = noexec;
	}

}
