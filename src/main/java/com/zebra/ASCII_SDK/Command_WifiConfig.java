/*
 * Builds the wificonfig power command. setwifion and setwifioff each raise their own flag.
 * ToString appends .power_on and .power_off for whichever flags are set, so calling both methods
 * emits both options.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_WifiConfig extends Command {

	public final static String commandName = "wificonfig";
	private boolean wifiOn;
	/**
	 * The constructor sets both flags to false, and no method here clears a flag once it is set.
	 */
	private Map<String, Boolean> flags = new HashMap<String, Boolean>();

	public Command_WifiConfig() {
		flags.put("wifion", false);
		flags.put("wifioff", false);
	}

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_WIFICONFIG;
	}

	@Override
	public void FromString(String commandString) {
		String[] fields = commandString.split(",");
		String records = fields[0];
		String[] args = records.split("\\.");
	}

	@Override
	public String ToString() {
        StringBuilder b = new StringBuilder();
        b.append(commandName.toLowerCase(Locale.ENGLISH));

        // Each option ends with a space. For example, setwifion alone gives "wificonfig .power_on
        // ".
        if (flags.get("wifion")) {
            b.append(" " + ".power_on".toLowerCase(Locale.ENGLISH) + " ");
        }
		if (flags.get("wifioff")) {
			b.append(" " + ".power_off".toLowerCase(Locale.ENGLISH) + " ");
		}
		
		return b.toString();
	}

	/**
	 * returns WifiOn
	 */
	public boolean getWifiOn() {
		// This becomes true only through setwifion, and no method here sets it back to false.
		return this.wifiOn;
	}
	
	  public void setwifion() {
          flags.put("wifion", true);
          this.wifiOn = true;
      }
	  
	  public void setwifioff() {
		  flags.put("wifioff", true);
    }

}
