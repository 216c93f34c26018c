/*
 * Parses and builds the btconfig command, whose only parameter is mode. FromString takes the text
 * before the first comma, splits it on dots and records mode when the value is not blank. setmode
 * records mode from code instead. ToString emits mode only after one of these has raised its flag.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Command_BluetoothConfig extends Command {

	public final static String commandName = "btconfig";

	private String mode;

	/**
	 * Records which parameters were supplied, so that ToString emits only those.
	 */
	private Map<String, Boolean> flags = new HashMap<String, Boolean>();

	public Command_BluetoothConfig() {
		flags.put("mode", false);
	}

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_BTCONFIG;
	}

	@Override
	public void FromString(String commandString) {
		String[] fields = commandString.split(",");
		String records = fields[0];
		String[] args = records.split("\\.");
		String res;
		res = ASCIIUtil.GetNodeValue(args, "mode");
		if (!ASCIIUtil.isNullOrBlank(res)) {
			mode = res;
			flags.put("mode", true);
		}
	}

	@Override
	public String ToString() {
		StringBuilder b = new StringBuilder();
		b.append(commandName.toLowerCase(Locale.ENGLISH));

		// For mode "2" the output is "btconfig .mode 2".
		if (flags.get("mode")) {
			b.append(" " + ".mode ".toLowerCase(Locale.ENGLISH));
			b.append(mode);
		}

		return b.toString();
	}

	/**
     * getmode - Get Bluetooth disc modes.
     * setmode - Set Bluetooth disc modes.
     * <Mode> String， ＝1，2，3…
     */
	public String getmode() {
		return this.mode;
	}

	/**
     * getmode - Get Bluetooth disc modes.
     * setmode - Set Bluetooth disc modes.
     * <Mode> String， ＝1，2，3…
     */
	public void setmode(String mode) {
		flags.put("mode", true);
		this.mode = mode;
	}

}
