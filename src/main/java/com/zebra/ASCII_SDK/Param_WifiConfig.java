package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the ".config" sub-block that Command_Wpaconfig adds to the end of its output. Only the
 * options that have been set are written.
 */
public class Param_WifiConfig {

    public final static String commandName = "config";

    private String pairwise;
    private String group;
    private String psk;
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();


    public Param_WifiConfig() {
        flags.put("pairwise", false);
        flags.put("group", false);
        flags.put("psk", false);

    }

    public String ToString() {
        StringBuilder b = new StringBuilder();
        b.append("." + commandName.toLowerCase(Locale.ENGLISH));

        // ".pairwise" is followed by a space and then the value, for example ".pairwise CCMP".
        if (flags.get("pairwise")) {
            b.append(" " + ".pairwise".toLowerCase(Locale.ENGLISH) + " ");
            b.append(pairwise);
        }
        if (flags.get("group")) {
            b.append(" " + ".group".toLowerCase(Locale.ENGLISH) + " ");
            b.append(group);
        }
        // The psk is placed in the command text exactly as given, with no quoting or escaping.
        if (flags.get("psk")) {
            b.append(" " + ".psk".toLowerCase(Locale.ENGLISH) + " ");
            b.append(psk);
        }
        return b.toString();
    }

    /**
    * get pairwise - Get the pairwise option.
    * set pairwise- Set the pairwise option.
    * <pairwise> TKIP/CCMP
    */
    public String getpairwise() {
        return this.pairwise;
    }

    /**
    * get pairwise - Get the pairwise option.
    * set pairwise- Set the pairwise option.
    * <pairwise> TKIP/CCMP
    */
    public void setpairwise(String pairwise) {
        flags.put("pairwise", true);
        this.pairwise = pairwise;
    }

    /**
    * get group - Get the group option.
    * set group- Set the group option.
    * <group> TKIP/CCMP
    */
    public String getgroup() {
        return this.group;
    }

    /**
    * get group - Get the group option.
    * set group- Set the group option.
    * <group> TKIP/CCMP
    */
    public void setgroup(String group) {
        flags.put("group", true);
        this.group = group;
    }

    /**
    * get psk - Get the psk option.
    * set psk- Set the psk option.
    * <psk> someword
    */
    public String getpsk() {
        return this.psk;
    }

    /**
     * get psk - Get the psk option.
     * set psk- Set the psk option.
     * <psk> someword
     */
    public void setpsk(String psk) {
        flags.put("psk", true);
        this.psk = psk;
    }

}
