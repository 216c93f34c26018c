package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.ITEMS;
import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.query;
import static com.milerel.kclientv50.KClientDlgTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.milerel.kclientv50.KClientDlgTest;
import com.nordicid.nurapi.NurApi;
import com.nordicid.nurapi.NurTag;

import device.sdk.RFIDManager;

import org.llrp.ltk.generated.custom.enumerations.GenericParameterType;
import org.llrp.ltk.generated.custom.enumerations.GenericResponseSpecType;
import org.llrp.ltk.generated.custom.enumerations.MotoPortalDirectionalityMode;
import org.llrp.ltk.generated.custom.parameters.MotoGenericCustomOpSpec;
import org.llrp.ltk.generated.custom.parameters.MotoGenericParamValue;
import org.llrp.ltk.generated.custom.parameters.MotoGenericResponseSpec;
import org.llrp.ltk.generated.custom.parameters.MotoMLTAlgorithmReport;
import org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalityAIMControlParameter;
import org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalityConfiguration;
import org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalitySource;
import org.llrp.ltk.generated.custom.parameters.MotoTagReadResultParameters;
import org.llrp.ltk.generated.custom.parameters.ZebraDistance;
import org.llrp.ltk.generated.custom.parameters.ZebraROSpecStartTrigger;
import org.llrp.ltk.generated.custom.parameters.ZebraROSpecStopTrigger;
import org.llrp.ltk.generated.custom.parameters.ZebraROTriggerSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A form connects the PointMobile, NordicID NUR and Zebra readers (stand-ins), inventories into its tag event,
 * reads and writes tags. */
@RunWith(RobolectricTestRunner.class)
public class RfidTest
{
    static final String E = "\"\"";

    /** The page's actions on click of control 1..; "S_(12)" is the page's tag event. */
    static CMyFormDlg openPage(String... rows) throws Exception
    {
        String[] all = new String[rows.length + 2];
        all[0] = ITEMS;
        all[1] = "Update MFPAG Set PAGEVN = 'S_(12)' Where PAGIDJ = 1";
        System.arraycopy(rows, 0, all, 2, rows.length);
        KClientDlgTest.makeProject("RFID", all);
        return KClientDlgTest.openFirstPage("RFID");
    }

    static void click(CMyFormDlg page, int control, String message) throws InterruptedException
    {
        page.containerItems.findControlByKey(control).GetTopLevelUIElement().performClick();
        idleUntil(() -> shownMessage().contains(message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !page.eventRunning);
    }

    /** Shows the error of the action before it, or "ok". */
    static String[] report(int page, int control, int order)
    {
        return new String[] {action(page, control, "X1", order, 368), action(page, control, "X1", order + 1, 5, "ERRORMSG"),
                action(page, control, "X1", order + 2, 25), action(page, control, "X1", order + 3, 5, "\"ok\""),
                action(page, control, "X1", order + 4, 369)};
    }

    static String[] rows(String[]... groups)
    {
        return java.util.Arrays.stream(groups).flatMap(java.util.Arrays::stream).toArray(String[]::new);
    }

    @Before
    public void emptyFields()
    {
        RFIDManager.getInstance().clearField();
        NurApi.clearField();
    }

    @Test
    public void inventoryReachesTagEvent() throws Exception
    {
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Start', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Write', 'X1'"),
                // connect: type 15 (PointMobile), no plugin, internal reader
                action(1, 1, "X1", 1, 660, "15", E, E, E, "0", E, "0"),
                // inventory: tag id, rssi, -, -, antenna into VAR(1..3); EPC id returned, duplicates filtered
                action(1, 1, "X1", 2, 664, "VAR(1)", "VAR(2)", "", "", "VAR(3)", "", "", E, "0", "-1", E, "0", "0", "1", "-1", "0", "0")},
                report(1, 1, 3), new String[] {
                // each tag: a row
                action(1, -2, "S_(12)", 1, 22, "\"Insert Into ITEMS(NAME) Values('tag')\""),
                // stop, then write AABB at USER word 0 of the first tag
                action(1, 2, "X1", 1, 665, E),
                action(1, 2, "X1", 2, 667, "3", "0", "\"AABB\"", E, E, "VAR(4)", "", "", "", "", "", "", "0", "0", E, "0", "0")},
                report(1, 2, 3), new String[] {action(1, 2, "X1", 8, 661, E)}));
        click(page, 1, "ok");
        assertEquals(100, CDadosCarregados.m_rfidDevice);

        RFIDManager reader = RFIDManager.getInstance();
        reader.feedPacket("3000E2001234567890AB1234,S=-52,A=1");
        reader.feedPacket("3000E2001234567890AB1234,S=-50,A=1");
        idleUntil(() -> query("Select Count(*) From ITEMS").equals("1") && "1".equals(CDadosCarregados.m_variaveis[3]));
        reader.feedPacket("3000E200ABCDEF0000111234,S=-61,A=2");
        idleUntil(() -> query("Select Count(*) From ITEMS").equals("2") && "2".equals(CDadosCarregados.m_variaveis[3]));
        assertEquals("E200ABCDEF000011", CDadosCarregados.m_variaveis[1]);
        assertEquals(-61.0, Double.parseDouble(CDadosCarregados.m_variaveis[2].trim()), 0);

        // the tags were only reported, none is in the field: the write times out, then the reader is let go
        click(page, 2, "Error writing TAG!\r\nTimeout trying to write data to tag!");
        assertEquals(0, CDadosCarregados.m_rfidDevice);
        assertNull(CDadosCarregados.m_rfidAPIInterface);
        assertFalse(reader.IsOpened());
    }

    /** The NordicID NUR reader (stand-in) connects by IP, says so, and lets go. */
    @Test
    public void nordicNurConnects() throws Exception
    {
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'NUR', 'X1'"),
                action(1, 1, "X1", 1, 511, "2", "\"127.0.0.1\"", "4333"),
                action(1, 1, "X1", 2, 513, "VAR(1)"),
                action(1, 1, "X1", 3, 512),
                action(1, 1, "X1", 4, 513, "VAR(2)")}, report(1, 1, 5)));
        click(page, 1, "ok");
        assertEquals("1", CDadosCarregados.m_variaveis[1].trim());
        assertEquals("0", CDadosCarregados.m_variaveis[2].trim());
        assertNull(CDadosCarregados.m_nordicIDNUR);
    }

    /** Two tags in the PointMobile reader's field: the one its EPC picks is read, written and read again. */
    @Test
    public void pointMobileTagMemory() throws Exception
    {
        RFIDManager.getInstance().feedTag("E2000000000000000000B001", "E2801100", "1111222233334444");
        RFIDManager.getInstance().feedTag("E2000000000000000000B002", "E2801101", "AAAABBBBCCCCDDDD");
        String epc = "\"E2000000000000000000B002\"";
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Go', 'X1'"),
                action(1, 1, "X1", 1, 660, "15", E, E, E, "0", E, "0"),
                // USER bytes 0-3 of the tag whose EPC id is epc: its id into VAR(1), the data into VAR(2)
                action(1, 1, "X1", 2, 666, "3", "0", "4", E, E, "VAR(1)", "", "", "", "", "VAR(2)", "", "1", "-1", epc, "0", "0"),
                action(1, 1, "X1", 3, 667, "3", "2", "\"CAFE\"", E, E, "", "", "", "", "", "", "", "1", "-1", epc, "0", "0"),
                action(1, 1, "X1", 4, 666, "3", "0", "4", E, E, "", "", "", "", "", "VAR(3)", "", "1", "-1", epc, "0", "0"),
                action(1, 1, "X1", 5, 661, E)}, report(1, 1, 6)));
        click(page, 1, "ok");
        assertEquals("E2000000000000000000B002", CDadosCarregados.m_variaveis[1]);
        assertEquals("AAAABBBB", CDadosCarregados.m_variaveis[2]);
        assertEquals("AAAACAFE", CDadosCarregados.m_variaveis[3]);
    }

    /** NUR tag list; the tag its EPC picks is read (as text), written and read again. */
    @Test
    public void nordicNurTagMemory() throws Exception
    {
        NurApi.feedTag(new NurTag(CUtil.HexToByteA("E2000000000000000000C001"), null, -50, 80, 0, new byte[4], CUtil.HexToByteA("41424344")));
        NurApi.feedTag(new NurTag(CUtil.HexToByteA("E2000000000000000000C002"), null, -60, 70, 0, new byte[4], CUtil.HexToByteA("61626364")));
        String epc = "\"E2000000000000000000C002\"";
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'NUR', 'X1'"),
                action(1, 1, "X1", 1, 511, "2", "\"127.0.0.1\"", "4333"),
                action(1, 1, "X1", 2, 514, "VAR(1)", "\",\"", "VAR(2)", "0", "0", "1", "0", "0", E, "0", "0", "-1", "0", "0", "", "", ""),
                action(1, 1, "X1", 3, 516, "3", "0", "4", "VAR(3)", E, "1", "-1", epc, "0", "0", "0", E, "0", ""),
                action(1, 1, "X1", 4, 517, "3", "0", "\"5859\"", E, "1", "-1", epc, "0", "0"),
                action(1, 1, "X1", 5, 516, "3", "0", "4", "VAR(4)", E, "1", "-1", epc, "0", "0", "0", E, "0", "")}, report(1, 1, 6)));
        click(page, 1, "ok");
        assertEquals("E2000000000000000000C001,E2000000000000000000C002", CDadosCarregados.m_variaveis[1]);
        assertEquals("2", CDadosCarregados.m_variaveis[2].trim());
        assertEquals("abcd", CDadosCarregados.m_variaveis[3]);
        assertEquals("XYcd", CDadosCarregados.m_variaveis[4]);
    }

    /** NUR settings set and read; passwords, a lock that refuses a write without the password, a kill that takes the tag away. */
    @Test
    public void nordicNurPasswordsLockKill() throws Exception
    {
        NurApi.feedTag(new NurTag(CUtil.HexToByteA("E2000000000000000000C001"), null, -50, 80, 0, new byte[4], new byte[4]));
        String[] none = {"0", "0", E, "0", "0"};
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Lock', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Kill', 'X1'"),
                action(1, 1, "X1", 1, 511, "2", "\"127.0.0.1\"", "4333"),
                action(1, 1, "X1", 2, 522, "3", "", "", "", "", ""),
                action(1, 1, "X1", 3, 521, "VAR(1)", "", "", "", "", ""),
                action(1, 1, "X1", 4, 518, rows(new String[] {E, "\"1234\"", "\"99\""}, none)),
                action(1, 1, "X1", 5, 519, rows(new String[] {"\"1234\"", "3", "1"}, none)),
                action(1, 1, "X1", 6, 517, rows(new String[] {"3", "0", "\"0000\"", E}, none))}, report(1, 1, 7), new String[] {
                action(1, 2, "X1", 1, 520, rows(new String[] {"\"99\""}, none)),
                action(1, 2, "X1", 2, 514, "VAR(2)", "\",\"", "VAR(3)", "0", "0", "1", "0", "0", E, "0", "0", "-1", "0", "0", "", "", "")},
                report(1, 2, 3)));
        click(page, 1, "Access denied");
        click(page, 2, "ok");
        assertEquals("3", CDadosCarregados.m_variaveis[1].trim());
        assertEquals("0", CDadosCarregados.m_variaveis[3].trim());
    }

    /** The Zebra (Motorola) reader (api3 stand-in): none found without an address; by address it connects, then lets go. */
    @Test
    public void zebraReaderConnects() throws Exception
    {
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Any', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Zebra', 'X1'"),
                control(1, 3, 1, ", PGDTXT, PGDEVN", ", 'Off', 'X1'"),
                action(1, 1, "X1", 1, 482, E, "0"),
                action(1, 2, "X1", 1, 482, "\"127.0.0.1\"", "5084"),
                action(1, 3, "X1", 1, 483)}, report(1, 1, 2), report(1, 2, 2), report(1, 3, 2)));
        click(page, 1, "No device found!");
        click(page, 2, "ok");
        CMotorola_RFID_Interface zebra = CDadosCarregados.m_motorolaRFID;
        assertTrue(zebra.reader.isConnected());
        click(page, 3, "ok");
        assertNull(CDadosCarregados.m_motorolaRFID);
        assertNull(zebra.reader);
    }

    /** Without a reader every RFID action fails "Not connected!"; an unknown device type is refused. */
    @Test
    public void refusesWithoutReader() throws Exception
    {
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Read', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Type', 'X1'"),
                action(1, 1, "X1", 1, 666, "3", "0", "2", E, E, "VAR(1)", "", "", "", "", "VAR(2)", "", "0", "0", E, "0", "0"),
                action(1, 2, "X1", 1, 660, "7", E, E, E, "0", E, "0")}, report(1, 1, 2), report(1, 2, 2)));
        click(page, 1, "Not connected!");
        click(page, 2, "Invalid or unsupported device type specified!");
        assertEquals(0, CDadosCarregados.m_rfidDevice);
    }

    /** NUR: both passwords of a tag whose password zones are locked change in one call; the kill password then works. */
    @Test
    public void nordicNurChangesBothPasswords() throws Exception
    {
        NurApi.feedTag(new NurTag(CUtil.HexToByteA("E2000000000000000000C001"), null, -50, 80, 0, new byte[4], new byte[4]));
        String[] none = {"0", "0", E, "0", "0"};
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Pass', 'X1'"),
                action(1, 1, "X1", 1, 511, "2", "\"127.0.0.1\"", "4333"),
                action(1, 1, "X1", 2, 518, rows(new String[] {E, "\"1234\"", E}, none)),
                action(1, 1, "X1", 3, 519, rows(new String[] {"\"1234\"", "-1", "1"}, none)),
                action(1, 1, "X1", 4, 519, rows(new String[] {"\"1234\"", "-2", "1"}, none)),
                action(1, 1, "X1", 5, 518, rows(new String[] {"\"1234\"", "\"5678\"", "\"99\""}, none)),
                action(1, 1, "X1", 6, 520, rows(new String[] {"\"99\""}, none))}, report(1, 1, 7)));
        click(page, 1, "ok");
    }

    /** A Custom sub-parameter of the LLRP stand-in kind (its body kept as data bytes). */
    static <C extends Custom> C custom(C parameter)
    {
        parameter.setVendorIdentifier(new UnsignedInteger(161));
        parameter.setParameterSubtype(new UnsignedInteger(1));
        parameter.setData(new BytesToEnd_HEX());
        return parameter;
    }

    /** The reader's LLRP custom parameters read back from their bits each sub-parameter into the field it was written from. */
    @Test
    public void customParametersDecodeWhatTheyEncode()
    {
        MotoGenericCustomOpSpec op = new MotoGenericCustomOpSpec();
        op.setOpSpecID(new UnsignedShort(1));
        op.setAccessPassword(new UnsignedInteger(0));
        op.setIsSecureMode(new Bit(0));
        op.setGen2Command(new UnsignedShortArray_HEX());
        op.setManufacturerID(new UnsignedShortArray_HEX());
        op.setGenericData(new UnsignedIntegerArray());
        MotoGenericParamValue value = new MotoGenericParamValue();
        value.setParameter(new GenericParameterType(GenericParameterType.CRC_16));
        op.addToMotoGenericParamSpecList(value);
        MotoGenericResponseSpec response = new MotoGenericResponseSpec();
        response.setResponseParameter(new GenericResponseSpecType(GenericResponseSpecType.SUCCESS0));
        op.addToMotoGenericResponseSpecList(response);
        op = new MotoGenericCustomOpSpec(op.encodeBinary());
        assertEquals(1, op.getMotoGenericParamSpecList().size());
        assertEquals(1, op.getMotoGenericResponseSpecList().size());

        MotoPortalDirectionalityConfiguration portal = new MotoPortalDirectionalityConfiguration();
        portal.setMode(new MotoPortalDirectionalityMode(MotoPortalDirectionalityMode.AntennaIndexMethod));
        MotoPortalDirectionalitySource source = new MotoPortalDirectionalitySource();
        source.setSourceID(new UnsignedShort(1));
        portal.addToMotoPortalDirectionalitySourceList(source);
        portal.setModeControlParameter(custom(new MotoPortalDirectionalityAIMControlParameter()));
        portal = new MotoPortalDirectionalityConfiguration(portal.encodeBinary());
        assertEquals(1, portal.getMotoPortalDirectionalitySourceList().size());
        assertNotNull(portal.getModeControlParameter());

        ZebraROSpecStartTrigger start = new ZebraROSpecStartTrigger();
        ZebraDistance distance = new ZebraDistance();
        distance.setValue(new UnsignedInteger(5));
        start.setZebraDistance(distance);
        start = new ZebraROSpecStartTrigger(start.encodeBinary());
        assertNull(start.getZebraTimelapseStart());
        assertEquals(5, start.getZebraDistance().getValue().intValue());

        MotoMLTAlgorithmReport report = new MotoMLTAlgorithmReport();
        report.setMotoTagReadResultParameters(custom(new MotoTagReadResultParameters()));
        report = new MotoMLTAlgorithmReport(report.encodeBinary());
        assertNull(report.getMotoLocationResultParameters());
        assertNotNull(report.getMotoTagReadResultParameters());

        ZebraROTriggerSpec trigger = new ZebraROTriggerSpec();
        trigger.setZebraROSpecStopTrigger(new ZebraROSpecStopTrigger());
        trigger = new ZebraROTriggerSpec(trigger.encodeBinary());
        assertNull(trigger.getZebraROSpecStartTrigger());
        assertNotNull(trigger.getZebraROSpecStopTrigger());
    }
}
