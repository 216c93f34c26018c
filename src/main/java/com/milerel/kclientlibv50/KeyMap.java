/*
 * Translates key codes in both directions through one 256-slot table that the static initializer
 * fills once. mapKeyCode reads the table by index. unmapKeyCode scans it for a value and returns
 * the first index that holds it. Negative inputs bypass the table in both directions and come back
 * as their positive value, so a caller can pass a code that needs no translation by negating it.
 * Forward and reverse lookups are not exact inverses: two indices share one target, and values
 * above the table's range pass through forward but are not found in reverse.
 */
package com.milerel.kclientlibv50;

public class KeyMap
{
	// Android key code (index) to Windows virtual-key code; keys without a counterpart map to 1000 + index
	static final int keyCodeTable[] = new int[256];
	/**
	 * The initializer sets every one of the 256 slots explicitly. The fallback values run from
	 * 1000 to 1255, all above the largest real target in the table, which is 190. A reverse search
	 * therefore never mistakes a fallback for a real code, and each fallback value appears exactly
	 * once.
	 */
	static
	{                                             
		// Indices 0 to 3 have no counterpart and hold their fallback; index 0 holds 1000. Because
		// of that, no slot holds 0, and a 0 result from unmapKeyCode can only come from a miss or
		// from looking up 1000.
		keyCodeTable[0] = 1000;              
		keyCodeTable[1] = 1001;              
		keyCodeTable[2] = 1002;              
		keyCodeTable[3] = 1003;              
		keyCodeTable[4] = 27;              
		keyCodeTable[5] = 1005;              
		keyCodeTable[6] = 1006;              
		// Indices 7 to 16 form a consecutive run onto 48 to 57, each value being the index plus
		// 41. For example, index 12 gives 53. An edit inside the run should keep that offset, or
		// the sequence breaks.
		keyCodeTable[7] = 48;              
		keyCodeTable[8] = 49;              
		keyCodeTable[9] = 50;              
		keyCodeTable[10] = 51;              
		keyCodeTable[11] = 52;              
		keyCodeTable[12] = 53;              
		keyCodeTable[13] = 54;              
		keyCodeTable[14] = 55;              
		keyCodeTable[15] = 56;              
		keyCodeTable[16] = 57;              
		keyCodeTable[17] = 1017;              
		keyCodeTable[18] = 1018;              
		// Indices 19 to 22 map to 38, 40, 37 and 39. The targets are not in index order, so this
		// group can't be written as a simple offset from the index.
		keyCodeTable[19] = 38;              
		keyCodeTable[20] = 40;              
		keyCodeTable[21] = 37;              
		keyCodeTable[22] = 39;              
		keyCodeTable[23] = 1023;              
		keyCodeTable[24] = 1024;              
		keyCodeTable[25] = 1025;              
		keyCodeTable[26] = 1026;              
		keyCodeTable[27] = 1027;              
		keyCodeTable[28] = 1028;              
		// Indices 29 to 54 form the longest consecutive run, onto 65 to 90, each value being the
		// index plus 36. For example, index 40 gives 76 and index 54 gives 90.
		keyCodeTable[29] = 65;              
		keyCodeTable[30] = 66;              
		keyCodeTable[31] = 67;              
		keyCodeTable[32] = 68;              
		keyCodeTable[33] = 69;              
		keyCodeTable[34] = 70;              
		keyCodeTable[35] = 71;              
		keyCodeTable[36] = 72;              
		keyCodeTable[37] = 73;              
		keyCodeTable[38] = 74;              
		keyCodeTable[39] = 75;              
		keyCodeTable[40] = 76;              
		keyCodeTable[41] = 77;              
		keyCodeTable[42] = 78;              
		keyCodeTable[43] = 79;              
		keyCodeTable[44] = 80;              
		keyCodeTable[45] = 81;              
		keyCodeTable[46] = 82;              
		keyCodeTable[47] = 83;              
		keyCodeTable[48] = 84;              
		keyCodeTable[49] = 85;              
		keyCodeTable[50] = 86;              
		keyCodeTable[51] = 87;              
		keyCodeTable[52] = 88;              
		keyCodeTable[53] = 89;              
		keyCodeTable[54] = 90;              
		// From index 55 to index 69, real targets (188, 190, 18, 16, 9, 32, 13, 8, 189) alternate
		// with fallbacks. Each entry here stands alone and is not derived from a pattern.
		keyCodeTable[55] = 188;              
		keyCodeTable[56] = 190;              
		keyCodeTable[57] = 18;              
		keyCodeTable[58] = 1058;              
		keyCodeTable[59] = 16;              
		keyCodeTable[60] = 1060;              
		keyCodeTable[61] = 9;              
		keyCodeTable[62] = 32;              
		keyCodeTable[63] = 1063;              
		keyCodeTable[64] = 1064;              
		keyCodeTable[65] = 1065;              
		// Index 66 maps to 13, the same value that index 160 holds. unmapKeyCode stops at the
		// first match while scanning upward, so 13 always reverses to 66.
		keyCodeTable[66] = 13;              
		keyCodeTable[67] = 8;              
		keyCodeTable[68] = 1068;              
		keyCodeTable[69] = 189;              
		keyCodeTable[70] = 1070;              
		keyCodeTable[71] = 1071;              
		keyCodeTable[72] = 1072;              
		keyCodeTable[73] = 1073;              
		keyCodeTable[74] = 1074;              
		keyCodeTable[75] = 1075;              
		keyCodeTable[76] = 1076;              
		keyCodeTable[77] = 1077;              
		keyCodeTable[78] = 1078;              
		keyCodeTable[79] = 1079;              
		keyCodeTable[80] = 1080;              
		keyCodeTable[81] = 187;              
		keyCodeTable[82] = 1082;              
		keyCodeTable[83] = 1083;              
		keyCodeTable[84] = 1084;              
		keyCodeTable[85] = 1085;              
		keyCodeTable[86] = 1086;              
		keyCodeTable[87] = 1087;              
		keyCodeTable[88] = 1088;              
		keyCodeTable[89] = 1089;              
		keyCodeTable[90] = 1090;              
		keyCodeTable[91] = 1091;              
		// Indices 92 and 93 map to 33 and 34. They are an isolated pair surrounded by fallbacks.
		keyCodeTable[92] = 33;              
		keyCodeTable[93] = 34;              
		keyCodeTable[94] = 1094;              
		keyCodeTable[95] = 1095;              
		keyCodeTable[96] = 1096;              
		keyCodeTable[97] = 1097;              
		keyCodeTable[98] = 1098;              
		keyCodeTable[99] = 1099;              
		keyCodeTable[100] = 1100;              
		keyCodeTable[101] = 1101;              
		keyCodeTable[102] = 1102;              
		keyCodeTable[103] = 1103;              
		keyCodeTable[104] = 1104;              
		keyCodeTable[105] = 1105;              
		keyCodeTable[106] = 1106;              
		keyCodeTable[107] = 1107;              
		keyCodeTable[108] = 1108;              
		keyCodeTable[109] = 1109;              
		keyCodeTable[110] = 1110;              
		keyCodeTable[111] = 1111;              
		keyCodeTable[112] = 46;              
		keyCodeTable[113] = 1113;              
		keyCodeTable[114] = 1114;              
		keyCodeTable[115] = 20;                              
		keyCodeTable[116] = 1116;              
		keyCodeTable[117] = 1117;              
		keyCodeTable[118] = 1118;              
		keyCodeTable[119] = 1119;              
		keyCodeTable[120] = 1120;              
		// Among indices 116 to 130, only 122 and 123 carry real targets, 36 and 35. Note the
		// reversed order: the higher index gets the lower value.
		keyCodeTable[121] = 1121;              
		keyCodeTable[122] = 36;              
		keyCodeTable[123] = 35;              
		keyCodeTable[124] = 1124;              
		keyCodeTable[125] = 1125;              
		keyCodeTable[126] = 1126;              
		keyCodeTable[127] = 1127;              
		keyCodeTable[128] = 1128;              
		keyCodeTable[129] = 1129;              
		keyCodeTable[130] = 1130;              
		// Indices 131 to 142 run onto 112 to 123, each value being the index minus 19. For
		// example, index 135 gives 116.
		keyCodeTable[131] = 112;              
		keyCodeTable[132] = 113;              
		keyCodeTable[133] = 114;              
		keyCodeTable[134] = 115;              
		keyCodeTable[135] = 116;              
		keyCodeTable[136] = 117;              
		keyCodeTable[137] = 118;              
		keyCodeTable[138] = 119;              
		keyCodeTable[139] = 120;              
		keyCodeTable[140] = 121;              
		keyCodeTable[141] = 122;              
		keyCodeTable[142] = 123;              
		// Index 143 maps to 144, one above its own index. It is not part of the run that follows,
		// which starts at index 144 with the value 96.
		keyCodeTable[143] = 144;              
		// Indices 144 to 153 run onto 96 to 105, each value being the index minus 48. For example,
		// index 150 gives 102.
		keyCodeTable[144] = 96;              
		keyCodeTable[145] = 97;              
		keyCodeTable[146] = 98;              
		keyCodeTable[147] = 99;              
		keyCodeTable[148] = 100;              
		keyCodeTable[149] = 101;              
		keyCodeTable[150] = 102;              
		keyCodeTable[151] = 103;              
		keyCodeTable[152] = 104;              
		keyCodeTable[153] = 105;              
		// Indices 154 to 158 map to 110, 106, 109, 107 and 108. They are out of order, so they
		// can't be folded into the run above.
		keyCodeTable[154] = 110;              
		keyCodeTable[155] = 106;              
		keyCodeTable[156] = 109;              
		keyCodeTable[157] = 107;              
		keyCodeTable[158] = 108;              
		keyCodeTable[159] = 1159;              
		// This is the second slot holding 13. The reverse scan reaches index 66 first, so this
		// entry takes effect only in the forward direction.
		keyCodeTable[160] = 13;              
		// From here to the end of the table, every slot except 160 holds its fallback of 1000 plus
		// the index.
		keyCodeTable[161] = 1161;              
		keyCodeTable[162] = 1162;              
		keyCodeTable[163] = 1163;              
		keyCodeTable[164] = 1164;              
		keyCodeTable[165] = 1165;              
		keyCodeTable[166] = 1166;              
		keyCodeTable[167] = 1167;              
		keyCodeTable[168] = 1168;              
		keyCodeTable[169] = 1169;              
		keyCodeTable[170] = 1170;              
		keyCodeTable[171] = 1171;              
		keyCodeTable[172] = 1172;              
		keyCodeTable[173] = 1173;              
		keyCodeTable[174] = 1174;              
		keyCodeTable[175] = 1175;              
		keyCodeTable[176] = 1176;              
		keyCodeTable[177] = 1177;              
		keyCodeTable[178] = 1178;              
		keyCodeTable[179] = 1179;              
		keyCodeTable[180] = 1180;              
		keyCodeTable[181] = 1181;              
		keyCodeTable[182] = 1182;              
		keyCodeTable[183] = 1183;              
		keyCodeTable[184] = 1184;              
		keyCodeTable[185] = 1185;              
		keyCodeTable[186] = 1186;              
		keyCodeTable[187] = 1187;              
		keyCodeTable[188] = 1188;              
		keyCodeTable[189] = 1189;              
		keyCodeTable[190] = 1190;              
		keyCodeTable[191] = 1191;              
		keyCodeTable[192] = 1192;              
		keyCodeTable[193] = 1193;              
		keyCodeTable[194] = 1194;              
		keyCodeTable[195] = 1195;              
		keyCodeTable[196] = 1196;              
		keyCodeTable[197] = 1197;              
		keyCodeTable[198] = 1198;              
		keyCodeTable[199] = 1199;              
		keyCodeTable[200] = 1200;              
		keyCodeTable[201] = 1201;              
		keyCodeTable[202] = 1202;              
		keyCodeTable[203] = 1203;              
		keyCodeTable[204] = 1204;              
		keyCodeTable[205] = 1205;              
		keyCodeTable[206] = 1206;              
		keyCodeTable[207] = 1207;              
		keyCodeTable[208] = 1208;              
		keyCodeTable[209] = 1209;              
		keyCodeTable[210] = 1210;              
		keyCodeTable[211] = 1211;              
		keyCodeTable[212] = 1212;              
		keyCodeTable[213] = 1213;              
		keyCodeTable[214] = 1214;              
		keyCodeTable[215] = 1215;              
		keyCodeTable[216] = 1216;              
		keyCodeTable[217] = 1217;              
		keyCodeTable[218] = 1218;              
		keyCodeTable[219] = 1219;              
		keyCodeTable[220] = 1220;              
		keyCodeTable[221] = 1221;              
		keyCodeTable[222] = 1222;              
		keyCodeTable[223] = 1223;              
		keyCodeTable[224] = 1224;              
		keyCodeTable[225] = 1225;              
		keyCodeTable[226] = 1226;              
		keyCodeTable[227] = 1227;              
		keyCodeTable[228] = 1228;              
		keyCodeTable[229] = 1229;              
		keyCodeTable[230] = 1230;              
		keyCodeTable[231] = 1231;              
		keyCodeTable[232] = 1232;              
		keyCodeTable[233] = 1233;              
		keyCodeTable[234] = 1234;              
		keyCodeTable[235] = 1235;              
		keyCodeTable[236] = 1236;              
		keyCodeTable[237] = 1237;              
		keyCodeTable[238] = 1238;              
		keyCodeTable[239] = 1239;              
		keyCodeTable[240] = 1240;              
		keyCodeTable[241] = 1241;              
		keyCodeTable[242] = 1242;              
		keyCodeTable[243] = 1243;              
		keyCodeTable[244] = 1244;              
		keyCodeTable[245] = 1245;              
		keyCodeTable[246] = 1246;              
		keyCodeTable[247] = 1247;              
		keyCodeTable[248] = 1248;              
		keyCodeTable[249] = 1249;              
		keyCodeTable[250] = 1250;              
		keyCodeTable[251] = 1251;              
		keyCodeTable[252] = 1252;              
		keyCodeTable[253] = 1253;              
		keyCodeTable[254] = 1254;              
		keyCodeTable[255] = 1255;              
	}
	
	/**
	 * A negative input is returned negated without touching the table; for example, -5 gives 5. A
	 * value above 255 passes through unchanged, so 300 gives 300. Anything from 0 to 255 is read
	 * from the table, so 7 gives 48 and 0 gives 1000. The range checks come before the array
	 * access, and they are what keep the index within bounds.
	 */
	static int mapKeyCode(int keyCode)
	{
		int ret;
		if(keyCode < 0)
			ret = keyCode * -1;
		else if(keyCode > 255)
			ret = keyCode;
		else
			ret = keyCodeTable[keyCode];
		return ret;
	}
	
	/**
	 * A negative input is returned negated without any search, so -5 gives 5. Otherwise the method
	 * returns the index of the first slot, scanning upward, whose value equals the code, or 0 when
	 * nothing matches. A 0 result alone can't tell a miss from a lookup of 1000, which is stored
	 * at index 0.
	 */
	static int unmapKeyCode(int keyCode)
	{
		if(keyCode < 0)
			keyCode = keyCode * -1;
		else
		{
			int i;
			// The scan runs upward from index 0, so the lowest index wins on duplicates. For
			// example, unmapKeyCode(48) stops at i = 7, and unmapKeyCode(13) stops at 66.
			for(i = 0; i < 255; i++)
				if(keyCodeTable[i] == keyCode)
					return i;
			// No slot matched. For example, 300, which mapKeyCode passes through unchanged, comes
			// back from here as 0 rather than 300.
			keyCode = 0;
		}
		return keyCode;
	}
}
