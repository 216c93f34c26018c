package com.norrilin;

/**
 * This class used to obtain IP information.
 */
public class ReaderIpInfo {
	
	private String ip;
    private String mac;
    private String gateway;
    private int port;
    private String subnet;
    
    /**
	 * Constructor.
	 */
    public ReaderIpInfo(String ip, String mac, String subnet, String gateway, int port)
    {
      this.ip = ip;
      this.mac = mac;
      this.gateway = gateway;
      this.port = port;
      this.subnet = subnet;
    }
    
    /**
	 * Get gateway.
	 * 
	 * @return the gateway.
	 */
  public String GateWay()
  {
    return this.gateway;
  }
  /**
	 * Get ip.
	 * 
	 * @return the ip.
	 */
  public String IP()
  {
    return this.ip;
  }
  /**
	 * Get mac.
	 * 
	 * @return the mac.
	 */
  public String Mac()
  {
    return this.mac;
  } 
  /**
	 * Get port.
	 * 
	 * @return the port.
	 */
  public int Port()
  {
    // The port is stored as given, with no range check.
    return this.port;
  }
  /**
	 * Get subnet.
	 * 
	 * @return the subnet.
	 */
  public String Subnet()
  {
    return this.subnet;
  }
}
