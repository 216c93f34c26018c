// Stand-in for com.zenmelio.SerialReader (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class SerialReader extends Reader {
    public static com.norrilin.GPioPin[] IOGET_Arm() throws ReaderException { return null; }
    public static boolean IOSET_Arm(com.norrilin.GPioPin[] a0) throws ReaderException { return false; }
    public static Object ResetModule_arm7b() throws ReaderException { return null; }
    public static String[] GetIP() throws ReaderException { return null; }
    public static Object SetIP(String a0, String a1, String a2) throws ReaderException { return null; }
    /** Region code the module protocol uses for each Reader.Region. */
        public static final java.util.Map<Reader.Region, Integer> m0 = new java.util.HashMap<Reader.Region, Integer>();
    
        static {
            for (Reader.Region r : Reader.Region.values()) m0.put(r, r.ordinal());
        }

    public static class Message {
        public byte[] a;
        public int b;
        public int c;
        public int d;
        public int e;
        public boolean ErrisAllowdata_v;
    
        public boolean ErrisOverAllow() {
            return false;
        }
    
        public int c(int i) {
            return a[i] & 0xff;
        }
    }
}
