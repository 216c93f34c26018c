/*
 * Holds ping settings and renders them as a ping command line. Builder fills in the fields and
 * build hands back the instance.
 */
package com.googlecode.garraria;

/**
 * Ping Arguments.<br/>
 * <p>
 * For now only UNIX arguments are supported.
 *
 */
public class PingArguments {
    String url;
    int count = 0;
    long interval = 0L;
    long timeout = 0L;
    int ttl = 0;
    int bytes = 0;

    public PingArguments() {
    }

    public String getCommand() {
        StringBuilder builder = new StringBuilder();
        // timeout is given in milliseconds; ping's -w takes whole seconds (at least 1)
        int timeout = (int) (this.timeout > 0 ? Math.max(this.timeout / 1000.0 + 0.5, 1) : 0);

        // -c is always written, so a count left at 0 yields "-c 0".
        builder
                .append("ping").append(" ")
                .append("-c").append(" ").append(count);

        if (this.timeout > 0) {
            builder
                    .append(" ")
                    .append("-w").append(" ").append(timeout);
        }



        // The url must come last, because Ping.commandTokens strips it off the end of this string
        // by its length.
        return builder
                .append(" ")
                .append("-s").append(" ").append(bytes)
                .append(" ")
                .append("-i").append(" ").append("0.2")
                .append(" ")
                .append(url)
                .toString();
    }

    /**
     * Every setter writes into the one PingArguments made in the constructor, and build returns
     * that same object. A setter called after build therefore changes an already built instance. A
     * url that is never set stays null.
     */
    public static class Builder {
        private PingArguments arguments;

        public Builder() {
            arguments = new PingArguments();
        }

        public PingArguments build() {
            return arguments;
        }

        public Builder bytes(int bytes) {
            arguments.bytes = bytes;
            return this;
        }

        public Builder count(int count) {
            arguments.count = count;
            return this;
        }

        public Builder interval(long interval) {
            arguments.interval = interval;
            return this;
        }

        public Builder timeout(long timeout) {
            arguments.timeout = timeout;
            return this;
        }

        public Builder ttl(int ttl) {
            arguments.ttl = ttl;
            return this;
        }

        public Builder url(String url) {
            arguments.url = url;
            return this;
        }


    }
}
