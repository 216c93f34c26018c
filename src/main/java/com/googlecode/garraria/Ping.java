/*
 * Runs the system ping binary for a PingArguments description and hands its output lines to a
 * Backend, which turns them into a PingResult. ping reads output until the stream ends and then
 * destroys the process. Any exception gives a null result.
 */
package com.googlecode.garraria;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Ping {
    public static PingResult ping(PingArguments args, Backend backend) {
            try {
                String cmd = args.getCommand();
                Log.d("KALIPSO", cmd);
                // Passing an argv array keeps the host as one argument, even if it contains
                // spaces.
                Process process = Runtime.getRuntime().exec(commandTokens(args, cmd));

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                List<String> result = new ArrayList<>();
                while ((line = reader.readLine()) != null) {
                    result.add(line);
                    System.out.println(line);
                }

                process.destroy();
                return backend.getResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
    }

    /**
     * Relies on cmd ending with the host, as getCommand builds it. For example, "ping -c 3 -s 56
     * -i 0.2 localhost" gives options "ping -c 3 -s 56 -i 0.2", which splits into seven tokens,
     * and the host is added after them. A null url becomes the text "null". A host starting with
     * "-" is refused so ping cannot read it as an option.
     */
    private static String[] commandTokens(PingArguments args, String cmd) {
        String host = String.valueOf(args.url);
        if (host.startsWith("-")) {
            throw new IllegalArgumentException("Invalid host: " + host);
        }
        String options = cmd.substring(0, cmd.length() - host.length()).trim();
        List<String> tokens = new ArrayList<>(Arrays.asList(options.split(" ")));
        tokens.add(host);
        return tokens.toArray(new String[0]);
    }

    public enum Backend {
        UNIX {
            @Override
            public PingResult getResult(List<String> result) {
                return new UnixPingResult(result);
            }
        };

        public abstract PingResult getResult(List<String> result);
    }


}
