/*
 * Get hook that queries the module version under a temporary 1000 ms read timeout, restores the
 * old timeout in finally, and returns the version as a dotted string.
 */
package com.norrilin;

class VersionReader extends Reader.ParamAdapter {

	@Override
	public Object onGet(Object unused) throws ReaderException {
		String result = "";
		// Temporarily override the read timeout for this command
		int timeout = owner.commandHandler.GetReadTimeout();
		owner.commandHandler.SetReadTimeout(1000);
		try {
			r902Command.R902DataCmdReturn e = owner.commandHandler.new R902DataCmdReturn();
			e.GetData(owner.commandHandler.Build_ToOp_Cmds(r902Command.R902CmdCodeE.GetVersion));
			// A one-byte reply gets the prefix ". . ." instead. Longer replies join bytes with
			// dots, so 1,2,3 gives "1.2.3". A failed command returns an empty string.
			if (e.DataLength() == 1) {
				result += ". . ." + (int) e.SData();
			} else {
				result += "" + (int) e.Data()[0];
				for (int i = 1; i < e.DataLength(); i++)
					result += "." + (int) e.Data()[i];
			}
		} catch (ReaderException re) {
			;
		} finally {
			owner.commandHandler.SetReadTimeout(timeout);
		}
		return result;
	}

	VersionReader(R902Reader reader) {
		reader.super();
		owner = reader;
	}

	final R902Reader owner;
}
