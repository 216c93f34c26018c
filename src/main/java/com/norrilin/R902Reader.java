/*
 * Drives an RFID reader through an r902Command handler, turning the generic Reader calls into
 * device commands. initReader opens the link and sends a startup command. It then sets the power
 * range and antenna ports for the model, registers the parameters, and sets a region and hop
 * table. Most parameters use ParamHooks that send a command with Build_ToOp_Cmds and parse the
 * reply with R902DataCmdReturn. Tag memory operations share a retry loop that is bounded by the
 * command-timeout parameter. doRead runs one inventory command and then fetches tag batches until
 * it has the reported count. Hooks and operations share readFilter, writeWay, antennaList, powerOn
 * and currentRegion.
 */
package com.norrilin;

import com.communication.inf.Communication;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;
import com.norrilin.Gen2.Gen2LockAction;
import com.norrilin.Gen2.Gen2TagFilter;
import com.norrilin.Gen2.MemBankE;
import com.norrilin.Gen2.SessionE;
import com.norrilin.Gen2.WriteModeE;
import com.norrilin.ReaderException.ERROR;
import com.norrilin.ReaderType.ReaderTypeE;
import com.norrilin.Region.RegionE;
import com.norrilin.TagProtocol.TagProtocolE;
import com.norrilin.r902Command.R902CmdCodeE;
import com.norrilin.r902Command.R902DataCmdReturn;
import com.norrilin.r902Command.R902Frequency;
import com.norrilin.r902Command.R902GPIO;
import com.norrilin.r902Command.R902OpSendData;
import com.norrilin.r902Command.R902PassWord;
import com.norrilin.r902Command.R902Region;
import com.norrilin.r902Command.R902_RegionE;
import com.norrilin.r902Command.StatusE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class R902Reader extends Reader{

    /**
     * Created in initReader. Every hook and tag operation sends commands through it, so none of
     * them work before initReader has run.
     */
    r902Command commandHandler;

    /**
     * Chosen per model in initReader: {1} for MT100_ONEANTS, {1, 2} otherwise. It is used as the
     * initial value of Reader_Antenna_PortList.
     */
    int[] antennaPorts;

    private String readerAddress;

    /**
     * Region last written through Reader_Region_Id. The region getter returns it when the device
     * reports a Custom region. initReader sets it to NA through paramSet.
     */
    r902Command.R902Region currentRegion;

    /**
     * Cached amplifier state that initReader sets to true. The power-on hook reads and updates it
     * instead of querying the device.
     */
    boolean powerOn;

    /**
     * Filter passed to every inventory in doRead. Null means it is handed to R902InventorySendData
     * as null. It is set only through Reader_Read_Filter.
     */
    r902Command.R902Filter readFilter = null;

    /**
     * Decides whether doInitTag and doWriteTagMemWords send word or block writes. Only the
     * Reader_Gen2_WriteMode hook changes it.
     */
    r902Command.WriteWayE writeWay = r902Command.WriteWayE.WordWrite;

    /**
     * Per-model power limits set in initReader. They are boxed into the PowerMax and PowerMin
     * parameters when registerParams runs.
     */
    int powerMax, powerMin;

    boolean opened;

    /**
     * Bit mask ORed from four metadata flags: antenna ID, frequency, RSSI and read count. It is
     * sent with every FetchTag in doRead, so each fetched tag carries these fields.
     */
    int metadataFlags = r902Command.MetadataFlagE.MetadataFlag_AntenaID.value |
            r902Command.MetadataFlagE.MetadataFlag_Frequency.value |
            r902Command.MetadataFlagE.MetadataFlag_RSSI.value |
            r902Command.MetadataFlagE.MetadataFlag_TagReadCount.value;


    /**
     * Antennas from the last read plan set on an MT200_TWOANTS reader. It starts empty, so until a
     * plan is set the read-plan getter returns a plan with no antennas.
     */
    List<Integer> antennaList = new ArrayList<Integer>();

    /**
     * Model passed to initReader. The read-plan hook checks it to decide whether to send the
     * antenna command.
     */
    ReaderType.ReaderTypeE readerType2;
    /**
     * Clears and rebuilds the parameter table. initReader calls it only after powerMax, powerMin
     * and antennaPorts are set, because addParam takes their current values. Called earlier,
     * PowerMax and PowerMin would register as 0.
     */
    private void registerParams() {

        clearParams();

        // Software version is supplied through a VersionReader bound to this reader.
        addParam(ParamNames.Reader_Version_Software, String.class, null, false,
                new VersionReader(this)

        );

        // IP settings pass straight through: onSet sends the ReaderIpInfo to SetUrlAddr, and onGet
        // returns whatever GetUrlAddr reports.
        addParam(ParamNames.Reader_Ipinfo, ReaderIpInfo.class, null, true, new ParamHook() {

            @Override
            public Object onSet(Object value) throws ReaderException {
                ReaderIpInfo readerIpInfo = (ReaderIpInfo) value;
                commandHandler.SetUrlAddr(readerIpInfo);
                return value;
            }

            @Override
            public Object onGet(Object value) throws ReaderException {

                return commandHandler.GetUrlAddr();
            }});


        // The initial plan has no antennas. onGet always rebuilds a Gen2 SimpleReadPlan from
        // antennaList rather than returning the stored value.
        addParam(ParamNames.Reader_Read_Plan, ReadPlan.class, new SimpleReadPlan(new int[]{}),
                true, new ParamHook() {

                    @Override
                    public Object onGet(Object value) throws ReaderException {
                        int[] ants = r902Command.CollectionTointArray(antennaList);
                        return new SimpleReadPlan(ants, TagProtocolE.Gen2);
                    }


                    @Override
                    public Object onSet(Object value) throws ReaderException {

                        // Only the MT200_TWOANTS model records the antennas and sends SetAnt. On
                        // any other model the value is returned unchanged and the device and
                        // antennaList are left alone.
                        if (readerType2 == ReaderTypeE.MT200_TWOANTS) {
                            SimpleReadPlan simpleReadPlan = (SimpleReadPlan) value;
                            r902Command.R902AntsUse antsUse;
                            antennaList.clear();
                            for (int i = 0; i < simpleReadPlan.Ants().length; i++) {
                                antennaList.add(simpleReadPlan.Ants()[i]);
                            }
                            // R902AntsUse encodes the plan's antenna array into the command bytes
                            // for SetAnt.
                            antsUse = commandHandler.new R902AntsUse(simpleReadPlan.Ants());
                            commandHandler.Build_ToOp_Cmds(R902CmdCodeE.SetAnt, antsUse.To_CmdData());
                        }
                        return value;
                    }
                });

        // The tag operations unbox this value with an int cast, so it relies on NullToZeroHook to
        // turn null into zero.
        addParam(ParamNames.Reader_Gen2_AccessPassword, Password.class, null, false,
                new NullToZeroHook(this));




        addParam(ParamNames.Reader_Gpio_InputList, int[].class, null, false, null);

        addParam(ParamNames.Reader_Gpio_OutputList, int[].class, null, false, null);

        addParam(ParamNames.Reader_Version_Hardware, String.class, null, false, null);


        addParam(ParamNames.Reader_Antenna_CheckPort, Boolean.class, null, true, null);


        addParam(ParamNames.Reader_PowerMode, Integer.class, null, true, new ParamHook() {


            @Override
            public Object onGet(Object value) throws ReaderException {
                return null;
            }

            @Override
            public Object onSet(Object value) throws ReaderException {
                return null;
            }
        });

        addParam(ParamNames.Reader_Radio_Temperature, Integer.class, null, false, null);

        // Receives the array reference chosen in initReader, so the port list matches the model:
        // one port on MT100_ONEANTS, two otherwise.
        addParam(ParamNames.Reader_Antenna_PortList, int[].class, antennaPorts, false, null);


        // Maps only two cases. WORD_ONLY becomes WordWrite and any other mode becomes BlockWrite.
        // onGet maps writeWay back the same way, so a set mode other than WORD_ONLY reads back as
        // BLOCK_ONLY.
        addParam(ParamNames.Reader_Gen2_WriteMode, WriteModeE.class, WriteModeE.WORD_ONLY, true, new ParamHook() {


            @Override
            public Object onGet(Object value) throws ReaderException {

                if (writeWay == r902Command.WriteWayE.WordWrite) {
                    return WriteModeE.WORD_ONLY;
                }
                return WriteModeE.BLOCK_ONLY;

            }

            @Override
            public Object onSet(Object value) throws ReaderException {
                if ((WriteModeE) value == WriteModeE.WORD_ONLY) {
                    writeWay = r902Command.WriteWayE.WordWrite;
                } else {
                    writeWay = r902Command.WriteWayE.BlockWrite;
                }
                return value;


            }


        });



        // onGet sends GetRFPower and parses the short reply through R902Power. onSet encodes the
        // integer through R902Power and sends RFPwdSet. The int cast unboxes the value, so it must
        // be a non-null Integer.
        addParam(ParamNames.Reader_Radio_WritePower, Integer.class, null, true, new ParamHook() {


            @Override
            public Object onGet(Object value) throws ReaderException {

                R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();
                revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.GetRFPower));
                r902Command.R902Power data = commandHandler.new R902Power(revData.SData());
                return data.Power();
            }

            @Override
            public Object onSet(Object value) throws ReaderException {
                r902Command.R902Power data = commandHandler.new R902Power((int) value);
                commandHandler.new R902DataCmdReturn().GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.RFPwdSet, data.To_CmdData()));
                return value;
            }
        });




        // Sends the same GetRFPower and RFPwdSet commands as the write-power parameter, so both
        // parameters read and set one device value.
        addParam(ParamNames.Reader_Radio_ReadPower, Integer.class, null, true, new ParamHook() {

            @Override
            public Object onGet(Object value) throws ReaderException {

                R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();
                revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.GetRFPower));
                r902Command.R902Power data = commandHandler.new R902Power(revData.SData());
                return data.Power();
            }

            @Override
            public Object onSet(Object value) throws ReaderException {
                r902Command.R902Power data = commandHandler.new R902Power((int) value);
                commandHandler.new R902DataCmdReturn().GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.RFPwdSet, data.To_CmdData()));
                return value;


            }
        });


        // onSet wraps the value, which must be a Gen2TagFilter, in an R902Filter stored in
        // readFilter for doRead. onGet converts it back, or returns null when no filter was set.
        addParam(ParamNames.Reader_Read_Filter, TagFilter.class, null, true, new ParamHook() {


            @Override
            public Object onGet(Object value) throws ReaderException {
                if (readFilter == null) {
                    return null;
                }
                return readFilter.To_ModuleTech_Type();

            }

            @Override
            public Object onSet(Object value) throws ReaderException {
                readFilter = commandHandler.new R902Filter((Gen2TagFilter) value);
                return value;

            }
        });


        // Default 1000. The tag operations compare it with System.currentTimeMillis differences,
        // so it is treated as milliseconds. doRead uses its own timeout argument instead.
        addParam(ParamNames.Reader_CommandTimeout, Integer.class, 1000, true, null);

        // Connected ports default to {0} and are supplied through an AntennaListReader.
        addParam(ParamNames.Reader_Antenna_ConnectedPortList, int[].class, new int[]{0}, false, new AntennaListReader(this));

        // Sessions travel as one byte holding the enum ordinal, so Session0 is sent as 0. onGet
        // maps the single reply byte back to a SessionE with IntConvertToE.
        addParam(ParamNames.Reader_Gen2_Session, SessionE.class, SessionE.Session0, true, new ParamHook() {

            @Override
            public Object onGet(Object value) throws ReaderException {


                R902DataCmdReturn data = commandHandler.new R902DataCmdReturn();
                data.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.GetCurrentSession));
                return Functional.IntConvertToE(SessionE.values(), Byte.valueOf(data.SData()));
            }

            @Override
            public Object onSet(Object value) throws ReaderException {
                byte[] data = {(byte) ((SessionE) value).ordinal()};
                commandHandler.new R902DataCmdReturn().GetData(commandHandler.Build_ToOp_Cmds
                        (R902CmdCodeE.SetSession, data));
                return value;
            }
        });



        // onSet sends FrequencySelect for the chosen region and, once that command returns, caches
        // the encoded region in currentRegion. onGet asks for the current frequency. It returns
        // the region the device reports, or the cached one when the device answers Custom.
        addParam(ParamNames.Reader_Region_Id, RegionE.class, null, true, new ParamHook() {


            @Override
            public Object onSet(Object value) throws ReaderException {

                Region.RegionE regionE = (RegionE) value;

                R902Region data = commandHandler.new R902Region(regionE);
                commandHandler.new R902DataCmdReturn().GetData(commandHandler.Build_ToOp_Cmds
                        (R902CmdCodeE.FrequencySelect, data.To_CmdData()));


                currentRegion = data;
                return value;
            }

            @Override
            public Object onGet(Object value) throws ReaderException {
                R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();
                revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.GetCurrentFrequency));
                R902Region data = commandHandler.new R902Region(revData.SData());
                if (data.Region() != R902_RegionE.Custom) {
                    return data.To_ModuleTech_Type();
                }
                return currentRegion.To_ModuleTech_Type();
            }
        });




        // A command is sent only when the requested state differs from the cache. For example,
        // with powerOn true, setting true sends nothing, while setting false sends ClosePwdElarger
        // and stores false. onGet returns the cache without contacting the device.
        addParam(ParamNames.Reader_Radio_Power_On, Boolean.class, null,

                true, new ParamHook() {


                    @Override
                    public Object onSet(Object value) throws ReaderException {
                        boolean b = (boolean) value;
                        if (b) {
                            if (powerOn != b) {
                                commandHandler.Build_ToOp_Cmds(R902CmdCodeE.OpenPwdElarger);
                                powerOn = (boolean) value;
                            }
                        } else {
                            if (powerOn != b) {
                                commandHandler.Build_ToOp_Cmds(R902CmdCodeE.ClosePwdElarger);
                                powerOn = (boolean) value;
                            }
                        }

                        return value;
                    }

                    @Override
                    public Object onGet(Object value) throws ReaderException {

                        return powerOn;
                    }
                });


        // powerMax is boxed at registration, so the value fixed by initReader for the model
        // becomes the parameter's value.
        addParam(ParamNames.Reader_Radio_PowerMax, Integer.class, powerMax,
                true, null);


        addParam(ParamNames.Reader_Radio_PowerMin,
                Integer.class, powerMin, true, null);


        addParam(ParamNames.Reader_Version_SupportedProtocols, TagProtocolE.class, TagProtocolE.Gen2,
                true, null);



        // Fixed list of four regions, regardless of model.
        addParam(ParamNames.Reader_Region_SupportedRegions, RegionE[].class,

                new RegionE[]{RegionE.China, RegionE.Europe3, RegionE.Korea, RegionE.NA}, true, null);


        addParam(ParamNames.Reader_Tagop_Antenna, Integer.class, 1, true, null);

        addParam(ParamNames.Reader_Tagop_Protocol, TagProtocolE.class, TagProtocolE.Gen2, true, null);

        // onSet encodes the int array with R902Frequency and sends CustomFrequencySelect. In
        // onGet, a reply longer than one byte is parsed from its full data and a one-byte reply
        // from its single byte. Either way R902Region yields the frequency list.
        addParam(ParamNames.Reader_Region_HopTable, int[].class, null, true, new ParamHook() {

            @Override
            public Object onSet(Object value) throws ReaderException {
                R902Frequency data = commandHandler.new R902Frequency((int[]) value);
                commandHandler.new R902DataCmdReturn().GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.CustomFrequencySelect, data.To_CmdData()));
                return value;
            }

            @Override
            public Object onGet(Object value) throws ReaderException {

                R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();
                revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.GetCurrentFrequency));
                R902Region data;
                if (revData.DataLength() > 1) {
                    data = commandHandler.new R902Region(revData.Data());
                } else {
                    data = commandHandler.new R902Region(revData.SData());
                }

                int[] freqs;
                freqs = data.Frequencys();
                return freqs;
            }
        });


    }

    /**
     * Closes the command handler. A ReaderException is printed rather than passed to the caller,
     * so disconnecting never throws it.
     */
    @Override
    public void DisConnect() {

        R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();
        try {
            commandHandler.Close();
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }


    /**
     * Bypasses command framing and writes a fixed five-byte request straight to the raw stream,
     * then reads a six-byte reply. Bits 0 to 3 of the last byte give pins 1 to 4. For example,
     * 0x05 makes pins 1 and 3 high and pins 2 and 4 low.
     */
    @Override
    public GPioPin[] GpioGet_arm7b() throws ReaderException {

        GPioPin[] gPioPins = new GPioPin[4];
        byte[] byteGPIO = {0x49, 0x4f, 0x47, 0x45, 0x54}; //{'I', 'O', 'G', 'E', 'T'};
        commandHandler.BsTream().Comm_Write(byteGPIO, 0, byteGPIO.length);
        byte[] recV = new byte[6];
        commandHandler.BsTream().Comm_Read(recV, 0, recV.length);
        for (int i = 0; i < 4; i++) {
            if (((recV[5] >> i) & 0x01) == 0x01) {
                gPioPins[i] = new GPioPin(i + 1, true);
            } else {
                gPioPins[i] = new GPioPin(i + 1, false);
            }
        }

        return gPioPins;
    }

    @Override
    public boolean GpioSet_arm7b(GPioPin[] gPioPins) throws ReaderException {
        // A six-byte header holds a fixed five-byte command followed by the pin count, then two
        // bytes follow per pin. For example, three pins give 6 + 3 * 2 = 12 bytes.
        int len = 6 + (gPioPins.length) * 2;
        byte[] dataToSend = new byte[len];
        dataToSend[0] = 0x49;
        dataToSend[1] = 0x4f;
        dataToSend[2] = 0x53;
        dataToSend[3] = 0x45;
        dataToSend[4] = 0x54;
        dataToSend[5] = (byte) gPioPins.length;


        // two bytes per pin: id, then level
        for (int i = 0; i < gPioPins.length; i++) {
            dataToSend[6 + 2 * i] = (byte) gPioPins[i].ID();
            if (gPioPins[i].High() == true) {
                dataToSend[7 + 2 * i] = 0x01;
            } else {
                dataToSend[7 + 2 * i] = 0x00;
            }

        }

        commandHandler.BsTream().Comm_Write(dataToSend, 0, dataToSend.length);
        // Reads a seven-byte reply over the raw stream. Success means its text, decoded with the
        // platform default charset, contains "OK"; any other reply returns false.
        byte[] recV = new byte[7];
        commandHandler.BsTream().Comm_Read(recV, 0, recV.length);
        String recvstr = new String(recV);

        if (recvstr.contains("OK")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Sends GetIOStatus and lets R902GPIO convert the full reply data into GPioPin objects.
     */
    @Override
    protected GPioPin[] doGpiGet() throws ReaderException {

        R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();
        revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.GetIOStatus));
        return commandHandler.new R902GPIO(revData.Data()).To_ModuleTech_Type();
    }

    /**
     * R902GPIO encodes the requested pin levels into the SetIO command data.
     */
    @Override
    protected void doGpoSet(GPioPin[] gPioPins) throws ReaderException {

        R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();
        R902GPIO data = commandHandler.new R902GPIO(gPioPins);
        revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.SetIO, data.To_CmdData()));
    }

    /**
     * Nothing to boot for this device.
     */
    @Override
    protected void bootDevice() throws ReaderException {
    }

    /**
     * Order matters: the handler is created, bound to the communication link and opened before any
     * command is built.
     */
    @Override
    protected void initReader(ReaderTypeE readerTypeE, Communication communication) throws ReaderException {
        opened = false;
        commandHandler = new r902Command();
        readerAddress = communication.Comm_GetAddr();
        readerType2 = readerTypeE;
        commandHandler.initCommunication(readerTypeE, communication);
        commandHandler.Open();
        R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();
        // The startup command is retried once, after closing and reopening the link, only when
        // NetSet() reports true. A second failure propagates, and without NetSet the first
        // exception is rethrown.
        try {
            revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.CarrytoProgram));
        } catch (ReaderException e) {
            if (commandHandler.NetSet()) {
                commandHandler.Close();
                commandHandler.Open();
                revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.CarrytoProgram));
            } else {
                throw e;
            }
        }
        powerOn = true;
        // Model decides power range and ports: 500 to 2300 with one port for MT100_ONEANTS, 2000
        // to 3300 with ports 1 and 2 otherwise.
        if (readerTypeE == ReaderTypeE.MT100_ONEANTS) {
            powerMax = 2300;
            powerMin = 500;
            antennaPorts = new int[]{1};
        } else {
            powerMax = 3300;
            powerMin = 2000;
            antennaPorts = new int[]{1, 2};
        }
        // Parameters must exist before paramSet can use them. The region is then set to NA and
        // after that a five-entry custom hop table.
        registerParams();
        paramSet(ParamNames.Reader_Region_Id, RegionE.NA);
        paramSet(ParamNames.Reader_Region_HopTable, new int[]{913750, 914250, 914750, 915250, 915750});

    }

    /**
     * Writes a new EPC to the tag that matches the filter. The filter must be a Gen2TagFilter.
     * Timeout and access password come from the current parameters, and writeWay selects word or
     * block writing.
     */
    @Override
    protected void doInitTag(TagFilter tagFilter, TagData tagData) throws ReaderException {
        r902Command.R902Filter filter = commandHandler.new R902Filter((Gen2TagFilter) tagFilter);
        int time = (int) getParam(ParamNames.Reader_CommandTimeout);
        int tmpAccessPswd = (int) getParam(ParamNames.Reader_Gen2_AccessPassword);
        R902PassWord passWord;
        passWord = commandHandler.new R902PassWord(tmpAccessPswd);

        R902OpSendData revData = commandHandler.new R902OpSendData(time,
                tagData.Epc(), filter, null, passWord.PassWord(), writeWay);
        boolean repeatSign;
        int end, start;
        R902DataCmdReturn cmdRevData = commandHandler.new R902DataCmdReturn();
        OpFailedException exception = null;
        repeatSign = true;
        // Each pass checks elapsed time. A successful command ends the loop, and an
        // OpFailedException is remembered and retried. Any other ReaderException leaves at once.
        // For example, with a 1000 ms timeout and every attempt failing, the loop stops after
        // about one second.
        start = (int) System.currentTimeMillis();
        // retry failed attempts until the command timeout runs out
        while (repeatSign) {
            end = (int) System.currentTimeMillis();
            if (end < start + time) {
                try {
                    cmdRevData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.WriteEPC, revData.To_CmdData()));
                    repeatSign = false;
                } catch (OpFailedException e) {
                    exception = e;
                }
            } else {
                repeatSign = false;
            }

        }
        // No reply data is treated as no successful attempt. The last failure is rethrown, or a
        // generic failure is thrown if the loop never sent anything, as with a zero timeout.
        if (cmdRevData.Data() == null) {
            if (exception != null) {
                throw exception;
            } else {
                throw new OpFailedException(ERROR.UNDEFINE_EORROR, "Failed");
            }
        }
        commandHandler.new R902WriteOpRevData(cmdRevData.Data());
    }

    /**
     * Kills the matching tag in one attempt with no retry. The timeout is narrowed to a short, so
     * 1000 passes unchanged but values above 32767 wrap to negative.
     */
    @Override
    protected void doKillTag(TagFilter tagFilter, int password) throws ReaderException {
        r902Command.R902Filter filter = commandHandler.new R902Filter((Gen2TagFilter) tagFilter);

        short time = (short) (int) getParam(ParamNames.Reader_CommandTimeout);

        R902PassWord passWord;

        passWord = commandHandler.new R902PassWord(password);

        R902OpSendData revData = commandHandler.new R902OpSendData(time, filter, passWord.PassWord());

        commandHandler.new R902DataCmdReturn().GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.KillTag, revData.To_CmdData()));
    }

    /**
     * Locks the matching tag in one attempt. The lock action must be a Gen2LockAction, whose mask
     * and action fields are sent together with the access password.
     */
    @Override
    protected void doLockTag(TagFilter tagFilter, TagLockAction tagLockAction) throws ReaderException {


        r902Command.R902Filter filter = commandHandler.new R902Filter((Gen2TagFilter) tagFilter);

        int time = (int) getParam(ParamNames.Reader_CommandTimeout);

        int tmpAccessPswd = (int) getParam(ParamNames.Reader_Gen2_AccessPassword);

        R902PassWord passWord;

        passWord = commandHandler.new R902PassWord(tmpAccessPswd);

        R902OpSendData revData;

        Gen2LockAction lAction = ((Gen2LockAction) tagLockAction);

        revData = commandHandler.new R902OpSendData(time, filter, passWord.PassWord(), lAction.mask, lAction.action);

        commandHandler.new R902DataCmdReturn().GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.LockTag, revData.To_CmdData()));

    }

    /**
     * Reads dataCount words from memBankE starting at word address at, retrying within the timeout
     * like doInitTag. R902ReadMemOpRevData turns the reply into the returned words.
     */
    @Override
    protected short[] doReadTagMemWords(TagFilter filter1, MemBankE memBankE, int at, int dataCount) throws ReaderException {

        r902Command.R902Filter filter = commandHandler.new R902Filter((Gen2TagFilter) filter1);

        int time = (int) getParam(ParamNames.Reader_CommandTimeout);

        int tmpAccessPswd = (int) getParam(ParamNames.Reader_Gen2_AccessPassword);

        R902PassWord passWord;

        passWord = commandHandler.new R902PassWord(tmpAccessPswd);

        R902OpSendData revData = commandHandler.new R902OpSendData(time, memBankE, at, dataCount,
                filter, null, passWord.PassWord());

        boolean repeatSign;
        int end, start;

        R902DataCmdReturn cmdRevData = commandHandler.new R902DataCmdReturn();
        OpFailedException exception = null;
        repeatSign = true;
        start = (int) System.currentTimeMillis();
        // retry failed attempts until the command timeout runs out
        while (repeatSign) {
            end = (int) System.currentTimeMillis();
            if (end < start + time) {
                try {
                    cmdRevData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.ReadTagMem, revData.To_CmdData()));
                    repeatSign = false;
                } catch (OpFailedException e) {
                    exception = e;
                }
            } else {
                repeatSign = false;
            }

        }
        if (cmdRevData.Data() == null) {
            if (exception != null) {
                throw exception;
            } else {
                throw new OpFailedException(ERROR.UNDEFINE_EORROR, "Failed");
            }
        }
        return commandHandler.new R902ReadMemOpRevData(cmdRevData.Data()).To_UReadData();
    }


    @Override
    protected void doWriteTagMemWords(TagFilter tagFilter, MemBankE memBankE, int index, short[] data) throws ReaderException {
        r902Command.R902Filter filter = commandHandler.new R902Filter((Gen2TagFilter) tagFilter);
        int time = (int) getParam(ParamNames.Reader_CommandTimeout);

        int tmpAccessPswd = (int) getParam(ParamNames.Reader_Gen2_AccessPassword);

        R902PassWord passWord;

        passWord = commandHandler.new R902PassWord(tmpAccessPswd);

        // Each 16-bit word is packed high byte first. For example, 0x1234 becomes 0x12 followed by
        // 0x34, so n words always give 2n bytes.
        byte[] sedData = new byte[2 * data.length];
        for (int i = 0; i < data.length; i++) {
            sedData[2 * i] = (byte) ((data[i] >> 8) & 0xFF);
            sedData[2 * i + 1] = (byte) (data[i] & 0xFF);
        }
        R902OpSendData revData;
        R902DataCmdReturn cmdRevData = commandHandler.new R902DataCmdReturn();
        boolean repeatSign;


        int end, start;
        revData = commandHandler.new R902OpSendData(time, memBankE, index, sedData,
                filter, null, passWord.PassWord(), writeWay);

        repeatSign = true;
        start = (int) System.currentTimeMillis();
        OpFailedException exception = null;
        // retry failed attempts until the command timeout runs out
        while (repeatSign) {
            end = (int) System.currentTimeMillis();
            if (end < start + time) {
                try {
                    cmdRevData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.WriteTagMem, revData.To_CmdData()));
                    repeatSign = false;
                } catch (OpFailedException e) {
                    exception = e;
                }
            } else {
                repeatSign = false;
            }

        }

        // Here success is judged by the reply status being OK rather than by reply data, so any
        // non-OK status after the loop throws.
        if (cmdRevData.Status() != StatusE.OK) {
            if (exception != null) {
                throw exception;
            } else {
                throw new OpFailedException(ERROR.UNDEFINE_EORROR, "Failed");
            }
        }


    }

    /**
     * Runs one inventory and collects every tag it reports. The link read timeout is raised by the
     * inventory timeout for the duration. For example, an old timeout of 1000 and a timeout of 500
     * give 1500, so the inventory reply is not cut off.
     */
    @Override
    protected TagReadData[] doRead(long timeout) throws ReaderException {
        List<TagReadData> tagReadDataList = new Vector<TagReadData>();

        long time = timeout;

        int oldTime = commandHandler.GetReadTimeout();
        try {
            commandHandler.SetReadTimeout((int) (oldTime + time));
            R902DataCmdReturn revData = commandHandler.new R902DataCmdReturn();


            r902Command.R902InventorySendData data = commandHandler.new R902InventorySendData((int) time, readFilter);

            revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.MuliteTagInventry,
                    data.To_CmdData()));

            // The inventory reply gives the tag count. FetchTag is then repeated, each batch
            // adding its Count() to revTagCount, until the fetched total reaches that count, with
            // a 30 ms pause between fetches.
            r902Command.R902InventoryRevData revVData = commandHandler.new R902InventoryRevData(revData.Data());

            int revTagCount = 0;
            while (revVData.TagCount() > revTagCount) {

                r902Command.R902FetTags tags = commandHandler.new R902FetTags(metadataFlags);
                revData.GetData(commandHandler.Build_ToOp_Cmds(R902CmdCodeE.FetchTag, tags.To_CmdData()));

                r902Command.R902TagsInvenInfo invenInfo = commandHandler.new R902TagsInvenInfo(revData.Data());

                TagReadData[] readData = invenInfo.ToTagReadData();
                tagReadDataList.addAll(Arrays.asList(readData));
                revTagCount = revTagCount + invenInfo.Count();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } catch (OpFailedException exception) {
            // NO_TAG_FOUND is not an error for a read: the old timeout is restored and an empty
            // array is returned. Any other failure is rethrown.
            if (exception.GetInternalErrorCode() == (r902Command.StatusE.NO_TAG_FOUND.code)) {
                commandHandler.SetReadTimeout(oldTime);
                return new TagReadData[0];
            } else {
                throw exception;
            }
        }
        // The link timeout is restored before the collected tags are returned in fetch order.
        commandHandler.SetReadTimeout(oldTime);
        return (TagReadData[]) tagReadDataList.toArray(new TagReadData[0]);
    }


    /**
     * Continuous reading has no device action in this class, so this start call returns without
     * doing anything.
     */
    @Override
    protected void startReading(int timeout) throws ReaderException {

    }

    /**
     * Likewise empty, matching startReading.
     */
    @Override
    protected void stopReading() throws ReaderException {

    }

    /**
     * No event source is provided for this reader.
     */
    @Override
    public EventSourceObject Eobject() {
        return null;
    }


    /**
     * Tag events are not started; false is always returned.
     */
    @Override
    protected boolean doStartTagEvent() throws ReaderException {
        return false;
    }

    @Override
    protected boolean doEndTagEvent() throws ReaderException {
        return false;
    }

    /**
     * No custom commands are handled; the result is always null.
     */
    @Override
    protected Custom.CustomResult doCustomCmd(TagFilter select_param, Custom.CustomCmdType type,
                                              Custom.CustomPara customPara) throws ReaderException {
        return null;
    }


    /**
     * Resetting settings is not done; false is always returned.
     */
    @Override
    protected boolean doResetSettings(boolean isRepair) {


        return false;
    }

    /**
     * Firmware loading does nothing on this reader.
     */
    @Override
    protected void doFirmwareLoad(String rpkName, RfidFirmwareUpdateListener listener) throws ReaderException {

    }

    /**
     * Byte-level memory access is refused with an "unsupported" ReaderException; use the
     * word-based methods instead.
     */
    @Override
    protected <E extends Enum<E>> byte[] doReadTagMemBytes(TagFilter select_param, E mem,
                                                    int startAddr, int length) throws ReaderException {
        throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, "unsupported");
    }


    @Override
    protected <E extends Enum<E>> void doWriteTagMemBytes(TagFilter tagFilter, E mem,
                                                          int at, byte[] data) throws ReaderException {
        throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, "unsupported");

    }

    /**
     * The arm7b network and reset calls below are all refused with "unsupported".
     */
    @Override
    public String[] GetIP_arm7b() throws ReaderException {
        throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, "unsupported");
    }

    @Override
    public void SetIP_arm7b(String ip, String port, String submask) throws ReaderException {

        throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, "unsupported");
    }

    @Override
    public void ResetModule_arm7b() throws ReaderException {
        throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, "unsupported");
    }
}
