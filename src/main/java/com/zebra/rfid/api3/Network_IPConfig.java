/*
 * Holds an IP address, netmask, DNS server and gateway as plain strings with getters and setters;
 * no format is checked, and each field stays null until it is set.
 */
package com.zebra.rfid.api3;

public class Network_IPConfig {
    private String ipaddress;
    private String netmask;
    private String dns;
    private String gateway;

    public String getdns(){
        return dns;
    }

    public String getgateway(){
        return gateway;
    }
    public String getipaddress(){
        return ipaddress;
    }
    public String getnetmask(){
        return netmask;
    }

    public void setdns(String dns){
        this.dns = dns;
    }

    public void setgateway(String gateway){
        this.gateway = gateway;
    }

    public void setipaddress(String ipaddress){
        this.ipaddress = ipaddress;
    }

    public void setnetmask(String netmask){
        this.netmask = netmask;
    }
}
