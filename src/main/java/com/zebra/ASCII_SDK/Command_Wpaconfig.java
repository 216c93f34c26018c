package com.zebra.ASCII_SDK;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The flag keys carry a trailing space, for example "ssid ". The setters and ToString use these
 * keys, but FromString stores keys without the space, so values it parses are never written by
 * ToString.
 */
public class Command_Wpaconfig extends Command {

    public final static String commandName = "wpaconfig";

    private String command;
    private String ssid;
    private String password;
    private Map<String, Boolean> flags = null;

    public Param_WifiConfig Paramwificonfig = null;
    public EnumMap<ENUM_WIFI_COMMAND_TYPE, String> wifi_cmdmap = null;
    private EnumMap<ENUM_WIFI_PROTOCOL_TYPE, String> protocolMap = null;

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_WPACONFIG;
    }

    /**
     * wifi_cmdmap turns each command enum value into the keyword sent to the device; protocolMap
     * is filled here but not read anywhere in this class.
     */
    public Command_Wpaconfig() {
        flags = new HashMap<String, Boolean>();
        flags.put("Command ", false);
        flags.put("ssid ", false);
        flags.put("password ", false);
        flags.put("config ", false);

        wifi_cmdmap = new EnumMap<ENUM_WIFI_COMMAND_TYPE, String>(ENUM_WIFI_COMMAND_TYPE.class);
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_SETCONFIG, "set");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_GETSTATUS, "status");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_ENABLE, "enable");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_DISABLE, "disable");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_ADDBSS, "add");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_DELETEBSS, "delete");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_lISTBSS, "list");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_SAVEBSS, "save");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_SCAN, "scan");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_CONNECT, "connect");
        wifi_cmdmap.put(ENUM_WIFI_COMMAND_TYPE.WIFI_DISCONNECT, "disconnect");

        protocolMap = new EnumMap<ENUM_WIFI_PROTOCOL_TYPE, String>(ENUM_WIFI_PROTOCOL_TYPE.class);
        protocolMap.put(ENUM_WIFI_PROTOCOL_TYPE.WPAPSK, "WPA-PSK");
        protocolMap.put(ENUM_WIFI_PROTOCOL_TYPE.IEEE8021X, "IEE8021X");

    }

    @Override
    public void FromString(String commandString) {
        String[] fields = commandString.split(",");
        String records = fields[0];
        String[] args = records.split("\\.");
        String res, res1, res2;
        res = ASCIIUtil.GetNodeValue(args, "Command");
        if (!ASCIIUtil.isNullOrBlank(res)) {
            command = res;
            // flags.put adds a new key "Command" here, not the "Command " key that ToString
            // checks.
            flags.put("Command", true);
        }
        res1 = ASCIIUtil.GetNodeValue(args, "ssid");
        if (!ASCIIUtil.isNullOrBlank(res1)) {
            ssid = res1;
            flags.put("ssid", true);
        }
        res2 = ASCIIUtil.GetNodeValue(args, "password");
        if (!ASCIIUtil.isNullOrBlank(res2)) {
            password = res2;
            flags.put("password", true);
        }

    }

    @Override
    public String ToString() {
        StringBuilder b = new StringBuilder();
        b.append(commandName.toLowerCase(Locale.ENGLISH));

        if (flags.get("Command ")) {
            // ".option " already ends with a space, so the command word follows right after it.
            b.append(" " + ".option ".toLowerCase(Locale.ENGLISH));
            b.append(command);
        }
        if (flags.get("ssid ")) {
            b.append(" " + ".ssid ".toLowerCase(Locale.ENGLISH));
            b.append(ssid);
        }
        if (flags.get("password ")) {
            // The keyword ends with a space and another space is added, so two spaces come before
            // the password.
            b.append(" " + ".password ".toLowerCase(Locale.ENGLISH) + " ");
            b.append(password);
        }
        // The config block is added only after set_paramwificonfig has been called. It then begins
        // with ".config" and no space before it.
        if (flags.get("config ")) {
            if (Paramwificonfig != null) {
                b.append(Paramwificonfig.ToString());
            }
        }
        return b.toString();
    }

    /**
    * get ssid - Get SSID of the network to be connected to
    * set ssid- Set SSID of the network to be connected to
    * open
    * command <ssid> "Python"
    * open
    * command <ssid> {01:0a:03:14:0d:2a}
    */
    public String get_wifissid() {
        return ssid;
    }

    /**
    * get ssid - Get SSID of the network to be connected to
    * set ssid- Set SSID of the network to be connected to
    * open
    * command <ssid> "Python"
    * open
    * command <ssid> {01:0a:03:14:0d:2a}
    */
    public void set_wifissid(String ssid) {
        flags.put("ssid ", true);
        this.ssid = ssid;
    }

    /**
    * get password - Get the password of the network.
    * set password- Set the password of the network
    *  open <password> "secret"
    */
    public String get_wifipassword() {
        return password;
    }

    /**
     * get password - Get the password of the network.
     * set password- Set the password of the network
     * <password> "secret"
     */
    public void set_wifipassword(String password) {
        flags.put("password ", true);
        this.password = password;
    }

    /**
    * get wpaconfigCommand - Get the wpaconfig command type to be set
    * set wpaconfigCommand- Set the config Command
    * wpaconfig command <enum ENUM_WIFI_COMMAND_TYPE>
    */
    public String get_wpaconfigCommand() {
        return command;
    }

    /**
    * get wpaconfigCommand - Get the wpaconfig command type to be set
    * set wpaconfigCommand- Set the config Command
    * wpaconfig command <enum ENUM_WIFI_COMMAND_TYPE>
    */
    public void set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE commandtype) {
        flags.put("Command ", true);
        // A command type with no entry in the map leaves the command null, which ToString writes
        // as "null" because the flag is already set.
        if (wifi_cmdmap.size() > 0) {
            if (wifi_cmdmap != null) {
                this.command = wifi_cmdmap.get(commandtype);
            }
        }
    }


    /**
    * get paramwificonfig - Get Param_WifiConfig Object
    */
    public Param_WifiConfig get_paramwificonfig() {
        return Paramwificonfig;

    }

    /**
    * set paramwificonfig - Set Param_WifiConfig Object
    */
    public void set_paramwificonfig(Param_WifiConfig paramconfig) {
        flags.put("config ", true);
        this.Paramwificonfig = paramconfig;

    }

}
