// Stand-in for com.norrilin.Custom (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class Custom {

    public static enum CustomCmdType {
        ;
    }

    public static class CustomPara {
    }

    public static class CustomResult {
    }
}
