/*
 * Models a custom op spec with subtype 1010 that carries an op spec ID, an access password, a
 * secure-mode flag, three count-prefixed arrays and two lists of nested parameters, and converts
 * it between LLRP bits and JDOM XML. Binary decoding walks one bit cursor through the fixed-width
 * fields, skipped reserved bits and arrays, then the nested parameters. Leading nested parameters
 * of two known subtypes go into the param spec list, and everything after them goes into the
 * response spec list. Binary encoding writes the same layout in the same order, so the decoder and
 * encoder must change together. XML decoding lets scalar fields be absent but requires at least
 * one param spec child, while XML encoding requires every scalar and the param spec list.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.interfaces.MotoGenericParamSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MotoGenericCustomOpSpec extends Custom {
    
    /**
     * Stamped in by the no-argument and XML constructors; the binary paths read the subtype from
     * the bits instead.
     */
    public static final int PARAMETER_SUBTYPE = 1010;
    private static final Logger log = Logger.getLogger(MotoGenericCustomOpSpec.class);
    protected UnsignedShort opSpecID;
    protected UnsignedInteger accessPassword;
    /**
     * A one-bit flag; with the 15 reserved bits after it, it fills one 16-bit slot in the layout.
     */
    protected Bit isSecureMode;
    
    /**
     * The 15 bits that follow the secure-mode flag; the decoder skips them and the encoder writes
     * this list as is.
     */
    private BitList reservedBits = new BitList((int) 15);
    protected UnsignedShortArray_HEX gen2Command;
    protected UnsignedShortArray_HEX manufacturerID;
    protected UnsignedIntegerArray genericData;
    
    /**
     * Two 32-bit reserved words sit between genericData and the nested parameters; the decoder
     * skips them and the encoder appends them.
     */
    private BitList reservedWordA = new BitList((int) 32);
    private BitList reservedWordB = new BitList((int) 32);
    /**
     * Holds MotoGenericParamData and MotoGenericParamValue entries in the order they were decoded
     * or added.
     */
    private List<MotoGenericParamSpec> motoGenericParamSpecList = new LinkedList<MotoGenericParamSpec>();
    private List<MotoGenericResponseSpec> motoGenericResponseSpecList = new LinkedList<MotoGenericResponseSpec>();

    
    public MotoGenericCustomOpSpec() {
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }
    
    public MotoGenericCustomOpSpec(Element element) throws InvalidLLRPMessageException {
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        decodeXML(element);
    }
    
    /**
     * Re-encodes the generic Custom and decodes the bits as this type, so every field, including
     * the subtype, comes from those bits.
     */
    public MotoGenericCustomOpSpec(Custom custom) {
        decodeBinary(custom.encodeBinary());
    }
    
    public MotoGenericCustomOpSpec(LLRPBitList binary) {
        decodeBinary(binary);
    }
    
    public static Integer length() {
        return 0;
    }
    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // Worked layout, assuming 32-bit integers and 16-bit shorts: vendor at bits 0-31, subtype
        // 32-63, opSpecID 64-79, accessPassword 80-111, isSecureMode 112, reserved 113-127, and
        // the gen2Command count at 128.
        int currentIndex = 0;
        // subList takes a start position and a length
        vendorIdentifier = new UnsignedInteger(
            binary.subList(
                currentIndex,
                UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(
            binary.subList(
                currentIndex,
                UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        opSpecID = new UnsignedShort(
            binary.subList(
                currentIndex,
                UnsignedShort.length()));
        currentIndex += UnsignedShort.length();
        accessPassword = new UnsignedInteger(
            binary.subList(
                currentIndex,
                UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        
        isSecureMode = new Bit(
            binary.subList(currentIndex, Bit.length()));
        currentIndex += Bit.length();
        
        // The reserved bits are stepped over without being read, so their content never reaches
        // this object.
        currentIndex += reservedBits.length();
        // Each array starts with a 16-bit element count, followed by the elements.
        int arrayLength = UnsignedShort.length() + new UnsignedShort(
            binary.subList(currentIndex, UnsignedShort.length())).toShort() * UnsignedShort.length();
        // Example: a count of 3 gives 16 + 3 * 16 = 64 bits, which span the count word and three
        // 16-bit elements.
        gen2Command = new UnsignedShortArray_HEX(
            binary.subList(
                currentIndex,
                arrayLength));
        currentIndex += arrayLength;
        arrayLength = UnsignedShort.length() + new UnsignedShort(
            binary.subList(currentIndex, UnsignedShort.length())).toShort() * UnsignedShort.length();
        manufacturerID = new UnsignedShortArray_HEX(
            binary.subList(
                currentIndex,
                arrayLength));
        currentIndex += arrayLength;
        // genericData elements are 32-bit integers, so a count of 2 gives 16 + 2 * 32 = 80 bits.
        arrayLength = UnsignedShort.length() + new UnsignedShort(
            binary.subList(currentIndex, UnsignedShort.length())).toShort() * UnsignedInteger.length();
        genericData = new UnsignedIntegerArray(
            binary.subList(
                currentIndex,
                arrayLength));
        currentIndex += arrayLength;
        
        // After these 64 skipped bits, the cursor points at the first nested parameter header.
        currentIndex += reservedWordA.length();
        currentIndex += reservedWordB.length();
        
        // Fresh lists mean that decoding replaces any earlier contents instead of appending to
        // them.
        motoGenericParamSpecList = new LinkedList<MotoGenericParamSpec>();
        // Param specs are told by their subtype (32 bits after the vendor identifier, so at bit 64
        // of the parameter); the first parameter of another subtype is the first response spec.
        while (currentIndex < binary.length()) {
            int paramLength = readParamLength(binary, currentIndex);
            new SignedShort(
                binary.subList(currentIndex + 6, 10));
            UnsignedInteger subtype = new UnsignedInteger(
                binary.subList(currentIndex + 64, UnsignedInteger.length()));
            // Only these two subtypes are accepted as param specs; the subtype is compared as an
            // UnsignedInteger value.
            if (subtype.equals(new UnsignedInteger(MotoGenericParamData.PARAMETER_SUBTYPE))) {
                motoGenericParamSpecList.add(new MotoGenericParamData(
                    binary.subList(currentIndex, paramLength)));
            } else if (subtype.equals(new UnsignedInteger(MotoGenericParamValue.PARAMETER_SUBTYPE))) {
                motoGenericParamSpecList.add(new MotoGenericParamValue(
                    binary.subList(currentIndex, paramLength)));
            } else {
                // Stopping here leaves currentIndex on the unmatched parameter, so the response
                // loop below starts with it.
                break;
            }
            currentIndex += paramLength;
        }
        // An empty param spec list only logs a warning in the binary path, whereas decodeXML
        // throws for the same case.
        if (motoGenericParamSpecList.isEmpty()) {
            log.warn(
                "no parameter for motoGenericParamSpecList but List is not optional");
        }
        
        motoGenericResponseSpecList = new LinkedList<MotoGenericResponseSpec>();
        
        // Every remaining parameter is treated as a MotoGenericResponseSpec. The loops always end
        // because readParamLength returns at least 32, so currentIndex grows on each pass.
        while (currentIndex < binary.length()) {
            int paramLength = readParamLength(binary, currentIndex);
            new SignedShort(
                binary.subList(currentIndex + 6, 10));
            // No subtype check is made here: every parameter left after the param specs is decoded
            // as a MotoGenericResponseSpec.
            motoGenericResponseSpecList.add(new MotoGenericResponseSpec(
                binary.subList(currentIndex, paramLength)));
            currentIndex += paramLength;
        }
    }
    
    /**
     * Returns the nested parameter's total size in bits, header included; for example, a length
     * field of 20 bytes gives 160 bits.
     */
    private static int readParamLength(LLRPBitList binary, int currentIndex) {
        // At least a 32-bit header must remain, since the length sits in its second half.
        if (currentIndex + 32 > binary.length()) {
            throw new IllegalArgumentException(
                "incomplete parameter header at position " + currentIndex);
        }
        // The length field occupies bits 16-31 of the header and counts bytes, so it is multiplied
        // by 8.
        int paramLength = new UnsignedShort(
            binary.subList(currentIndex + 16, 16)).toShort() * 8;
        // A length below the 32-bit header, or one that runs past the end of the bits, raises
        // IllegalArgumentException instead of reading out of range.
        if (paramLength < 32 || paramLength > binary.length() - currentIndex) {
            throw new IllegalArgumentException(
                "invalid parameter length " + paramLength + " at position " + currentIndex);
        }
        return paramLength;
    }
    
    /**
     * Recreates the list if a setter left it null, so adding always has a list to add to.
     */
    public void addToMotoGenericParamSpecList(MotoGenericParamSpec val) {
        if (this.motoGenericParamSpecList == null) {
            this.motoGenericParamSpecList = new LinkedList<MotoGenericParamSpec>();
        }
        this.motoGenericParamSpecList.add(val);
    }
    
    public void addToMotoGenericResponseSpecList(MotoGenericResponseSpec val) {
        if (this.motoGenericResponseSpecList == null) {
            this.motoGenericResponseSpecList = new LinkedList<MotoGenericResponseSpec>();
        }
        this.motoGenericResponseSpecList.add(val);
    }
    
    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        

        // Each scalar child is optional here; a missing one leaves the field unchanged, and
        // encodeXML later rejects it if it is still null.
        if (element.getChild(
            "OpSpecID",
            element.getNamespace()) != null) {
            this.opSpecID = new UnsignedShort(
                element.getChild("OpSpecID", element.getNamespace()));
        }
        

        if (element.getChild(
            "AccessPassword",
            element.getNamespace()) != null) {
            this.accessPassword = new UnsignedInteger(
                element.getChild("AccessPassword", element.getNamespace()));
        }
        

        
        if (element.getChild(
            "IsSecureMode",
            element.getNamespace()) != null) {
            this.isSecureMode = new Bit(
                element.getChild("IsSecureMode", element.getNamespace()));
        }
        

        if (element.getChild(
            "Gen2Command",
            element.getNamespace()) != null) {
            this.gen2Command = new UnsignedShortArray_HEX(
                element.getChild("Gen2Command", element.getNamespace()));
        }
        

        if (element.getChild(
            "ManufacturerID",
            element.getNamespace()) != null) {
            this.manufacturerID = new UnsignedShortArray_HEX(
                element.getChild("ManufacturerID", element.getNamespace()));
        }
        

        if (element.getChild(
            "GenericData",
            element.getNamespace()) != null) {
            this.genericData = new UnsignedIntegerArray(
                element.getChild("GenericData", element.getNamespace()));
        }

        // Set when at least one child of either param spec kind is found; it decides whether a
        // MissingParameterException is thrown.
        boolean found = false;
        this.motoGenericParamSpecList = new LinkedList<MotoGenericParamSpec>();
        

        // All MotoGenericParamData children are added before any MotoGenericParamValue children,
        // so an interleaved XML order is not kept in the list or in a later binary encoding.
        for (Object child: element.getChildren(
                 "MotoGenericParamData",
                 element.getNamespace())) {
            motoGenericParamSpecList.add(new MotoGenericParamData(
                (Element) child));
            log.debug("adding MotoGenericParamData to motoGenericParamSpecList ");
            found = true;
        }
        

        for (Object child: element.getChildren(
                 "MotoGenericParamValue",
                 element.getNamespace())) {
            motoGenericParamSpecList.add(new MotoGenericParamValue(
                (Element) child));
            log.debug("adding MotoGenericParamValue to motoGenericParamSpecList ");
            found = true;
        }
        // If neither kind of child is present, the parameter is rejected, unlike the binary path,
        // which only warns.
        if (!found) {
            log.warn(
                "MotoGenericCustomOpSpec misses non optional parameter of type motoGenericParamSpecList");
            throw new MissingParameterException(
                "MotoGenericCustomOpSpec misses non optional parameter of type motoGenericParamSpecList");
            
        }
        

        
        boolean nonEmpty = false;
        this.motoGenericResponseSpecList = new LinkedList<MotoGenericResponseSpec>();
        for (Object child: element.getChildren(
                 "MotoGenericResponseSpec",
                 element.getNamespace())) {
            motoGenericResponseSpecList.add(new MotoGenericResponseSpec(
                (Element) child));
            log.debug("adding MotoGenericResponseSpec to motoGenericResponseSpecList ");
            nonEmpty = true;
        }
        // Absent response specs are accepted and are only logged at info level, leaving an empty
        // list.
        if (!nonEmpty) {
            log.info(
                    "MotoGenericCustomOpSpec misses non optional parameter of type motoGenericResponseSpecList");
            
        }
    }
    
    @Override
    public LLRPBitList encodeBinarySpecific() {
        // The order of appends is the layout that decodeBinarySpecific reads; any change must be
        // made on both sides.
        LLRPBitList binary = new LLRPBitList();
        if (vendorIdentifier == null) {
            log.warn(" vendorIdentifier not set");
        }
        
        binary.append(vendorIdentifier.encodeBinary());
        if (parameterSubtype == null) {
            log.warn(" parameterSubtype not set");
        }
        
        binary.append(parameterSubtype.encodeBinary());
        if (opSpecID == null) {
            log.warn(" opSpecID not set");
        }
        
        binary.append(opSpecID.encodeBinary());
        if (accessPassword == null) {
            log.warn(" accessPassword not set");
        }
        
        binary.append(accessPassword.encodeBinary());
        if (isSecureMode == null) {
            log.warn(" isSecureMode not set");
        }
        
        binary.append(isSecureMode.encodeBinary());
        // The reserved bits follow the one-bit flag, so gen2Command's count starts on a 16-bit
        // boundary as the decoder expects.
        binary.append(reservedBits.encodeBinary());
        
        if (gen2Command == null) {
            log.warn(" gen2Command not set");
        }
        
        binary.append(gen2Command.encodeBinary());
        if (manufacturerID == null) {
            log.warn(" manufacturerID not set");
        }
        
        binary.append(manufacturerID.encodeBinary());
        if (genericData == null) {
            log.warn(" genericData not set");
        }
        
        binary.append(genericData.encodeBinary());
        // These 64 bits separate genericData from the nested parameters, matching the two skips in
        // the decoder.
        binary.append(reservedWordA.encodeBinary());
        binary.append(reservedWordB.encodeBinary());
        if (motoGenericParamSpecList == null) {
            log.info(" motoGenericParamSpecList not set");
        }
        
        // Each nested parameter carries its own length header, which is how the decoder later
        // finds where one ends and the next begins.
        for (MotoGenericParamSpec e: motoGenericParamSpecList) {
            binary.append(e.encodeBinary());
        }
        if (motoGenericResponseSpecList == null) {
            log.info(" motoGenericResponseSpecList not set");
        }
        
        for (MotoGenericResponseSpec e: motoGenericResponseSpecList) {
            binary.append(e.encodeBinary());
        }
        return binary;
    }
    
    @Override
    public String getName() {
        return "MotoGenericCustomOpSpec";
    }
    @Override
    public Content encodeXML(String name, Namespace version) {
        // The namespace is fixed with the moto prefix and is used for every child, whatever
        // version is passed in.
        Namespace ns = org.jdom.Namespace.getNamespace(
            "moto",
            "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
        Element element = new Element(name, ns);
        // The first missing scalar aborts encoding with MissingParameterException, and the partly
        // built element is discarded.
        if (opSpecID == null) {
            log.warn(" opSpecID not set");
            throw new MissingParameterException(" opSpecID not set");
        }
        element.addContent(opSpecID.encodeXML("OpSpecID", ns));
        if (accessPassword == null) {
            log.warn(" accessPassword not set");
            throw new MissingParameterException(" accessPassword not set");
        }
        element.addContent(accessPassword.encodeXML("AccessPassword", ns));
        
        if (isSecureMode == null) {
            log.warn(" isSecureMode not set");
            throw new MissingParameterException(" isSecureMode not set");
        }
        element.addContent(isSecureMode.encodeXML("IsSecureMode", ns));
        
        if (gen2Command == null) {
            log.warn(" gen2Command not set");
            throw new MissingParameterException(" gen2Command not set");
        }
        element.addContent(gen2Command.encodeXML("Gen2Command", ns));
        if (manufacturerID == null) {
            log.warn(" manufacturerID not set");
            throw new MissingParameterException(" manufacturerID not set");
        }
        element.addContent(manufacturerID.encodeXML("ManufacturerID", ns));
        if (genericData == null) {
            log.warn(" genericData not set");
            throw new MissingParameterException(" genericData not set");
        }
        element.addContent(genericData.encodeXML("GenericData", ns));
        // A null param spec list is rejected, but an empty one passes and produces no children.
        if (motoGenericParamSpecList == null) {
            log.warn(" motoGenericParamSpecList not set");
            throw new MissingParameterException(
                "  motoGenericParamSpecList not set");
        }
        // Each child is named after its class with the package stripped; for example,
        // org.llrp.ltk.generated.custom.parameters.MotoGenericParamData becomes
        // MotoGenericParamData.
        for (MotoGenericParamSpec e: motoGenericParamSpecList) {
            element.addContent(e.encodeXML(
                e.getClass().getName().replaceAll(
                    e.getClass().getPackage().getName() + ".",
                    ""),
                ns));
        }
        
        // Unlike the param spec list, a null response list is tolerated and is simply left out of
        // the XML.
        if (motoGenericResponseSpecList == null) {
            log.info("motoGenericResponseSpecList not set");
            
        } else {
            for (MotoGenericResponseSpec e: motoGenericResponseSpecList) {
                element.addContent(
                    e.encodeXML(
                        e.getClass()
                            .getName()
                            .replaceAll(
                                e.getClass().getPackage().getName() + ".",
                                ""),
                        ns));
            }
        }
        return element;
        
    }
    
    public UnsignedInteger getAccessPassword() {
        return accessPassword;
    }
    
    public UnsignedShortArray_HEX getGen2Command() {
        return gen2Command;
    }
    
    public UnsignedIntegerArray getGenericData() {
        return genericData;
    }
    
    public Bit getIsSecureMode() {
        return isSecureMode;
    }
    
    public UnsignedShortArray_HEX getManufacturerID() {
        return manufacturerID;
    }
    
    /**
     * Returns the stored list itself, so changes made through it affect later encoding.
     */
    public List<MotoGenericParamSpec> getMotoGenericParamSpecList() {
        return motoGenericParamSpecList;
    }
    
    public List<MotoGenericResponseSpec> getMotoGenericResponseSpecList() {
        return motoGenericResponseSpecList;
    }
    
    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }
    
    public void setAccessPassword(UnsignedInteger accessPassword) {
        this.accessPassword = accessPassword;
    }
    
    public void setGen2Command(UnsignedShortArray_HEX gen2Command) {
        this.gen2Command = gen2Command;
    }
    
    public void setGenericData(UnsignedIntegerArray genericData) {
        this.genericData = genericData;
    }
    
    public void setIsSecureMode(Bit isSecureMode) {
        this.isSecureMode = isSecureMode;
    }
    
    public void setManufacturerID(UnsignedShortArray_HEX manufacturerID) {
        this.manufacturerID = manufacturerID;
    }
    
    /**
     * A null list passed here is recreated by addToMotoGenericParamSpecList, but encodeXML throws
     * if it is still null.
     */
    public void setMotoGenericParamSpecList(
        List<MotoGenericParamSpec> motoGenericParamSpecList) {
        this.motoGenericParamSpecList = motoGenericParamSpecList;
    }
    
    public void setMotoGenericResponseSpecList(
        List<MotoGenericResponseSpec> motoGenericResponseSpecList) {
        this.motoGenericResponseSpecList = motoGenericResponseSpecList;
    }
    
    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }
    
}
