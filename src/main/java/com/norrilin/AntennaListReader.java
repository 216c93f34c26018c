package com.norrilin;

import java.util.ArrayList;
import java.util.List;

class AntennaListReader extends Reader.ParamAdapter {

	@Override
	public Object onGet(Object unused) throws ReaderException {
		// Only the two-antenna MT200 type queries the device for a connected-antenna bitmask;
		// every other type reports antenna 1 alone.
		if (owner.readerType2 == ReaderType.ReaderTypeE.MT200_TWOANTS) {
			r902Command.R902DataCmdReturn result = owner.commandHandler.new R902DataCmdReturn();
			result.GetData(owner.commandHandler.Build_ToOp_Cmds(r902Command.R902CmdCodeE.GetConnetedAnt));
			List<Integer> antlist = new ArrayList<Integer>() ;
			byte temp=result.SData() ;
			int Bit=0 ;
			while(Bit<8){
				// The lowest bit is tested, then temp is shifted right by one, so each pass tests
				// bit Bit of the original byte; a set bit at index Bit is reported as antenna Bit+1.
				if ((temp & 0x01) == 1) {
					antlist.add(Bit+1);
				}
				temp >>= 1 ;
				Bit++;
			}
			return r902Command.CollectionTointArray(antlist);
		} else {
			return (new int[] { 1 });
		}
	};

	AntennaListReader(R902Reader reader) {
		reader.super();
		owner = reader;
	}

	final R902Reader owner;
}
