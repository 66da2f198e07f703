package com.ibm.ims.dli.wcaz;

import com.ibm.ims.dli.DLIErrorMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the segment name, command code bytes and qualifications of one SSA. equals and hashCode
 * cover all three fields.
 */
public abstract class WcazSSAMetadata {

    // Allowed CC codes
    // @formatter:off
    private static final List<String> CMD_CODES_1CHAR = Arrays.asList(
            "A"
            ,"C"
            ,"D"
            ,"F"
            ,"G"
            ,"L"
            ,"N"
            ,"O"
            ,"P"
            ,"U"
            ,"V"
            ,"*"
            ,"-"
    );
    private static final List<String> ONE_TO_EIGHT = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");
    private static final List<String> A_TO_J       = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J");
    /**
     * First letters of subset pointer codes, whose second character must be in ONE_TO_EIGHT. A Q
     * code's second character must be in A_TO_J.
     */
    private static final List<String> SUBSET_PTR_CC  = Arrays.asList(
            "M"
            ,"R"
            ,"S"
            ,"W"
            ,"Z"
    );
    // @formatter:on
    /**
     * The segment name of the SSA
     */
    String segmentName;

    /**
     * A List of command codes for the SSA
     */
    List<Byte> commandCodes;

    /**
     * A List of qualification(s) for the SSA
     */
    List<WcazSSAQualification> ssaQualifications;

    /**
     * No Parameter Constructor (Default Constructor).
     */
    public WcazSSAMetadata () {
    }

    /**
     * Parameter Constructor for the creation of {@link #WcazSSAMetadata()} object
     *
     * @param segmentName for this SSA.
     * @param commandCodes for this SSA.
     * @param ssaQualifications for this SSA.
     */
    public WcazSSAMetadata (String segmentName, List<Byte> commandCodes, List<WcazSSAQualification> ssaQualifications) {
        this.segmentName = segmentName;
        this.commandCodes = commandCodes;
        this.ssaQualifications = ssaQualifications;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public List<Byte> getCommandCodes() {
        return commandCodes;
    }

    public Byte getCommandCodes(int index) {
        return commandCodes.get(index);
    }

    public void setCommandCodes(List<Byte> commandCodes) {
        this.commandCodes = commandCodes;
    }

    public void setCommandCodes(int index, Byte commandCodes) {
        this.commandCodes.set(index, commandCodes);
    }

    public List<WcazSSAQualification> getSsaQualifications() {
        return ssaQualifications;
    }

    public WcazSSAQualification getSsaQualifications(int index) {
        return ssaQualifications.get(index);
    }

    public void setSsaQualifications(List<WcazSSAQualification> ssaQualifications) {
        this.ssaQualifications = ssaQualifications;
    }

    public void setSsaQualifications(int index, WcazSSAQualification ssaQualifications) {
        this.ssaQualifications.set(index, ssaQualifications);
    }

    /**
     * Only the ten codes in the switch map to bytes. Anything else, including C, O and every
     * two-character code, throws a RuntimeException with the UNSUPPORTED_COMMAND_CODE message.
     */
    protected Byte mapCC(Object commandCode) {
        switch (String.valueOf(commandCode)) {
            case "A":
                return (byte) 0xC1;
            case "D":
                return (byte) 0xC4;
            case "F":
                return (byte) 0xC6;
            case "G":
                return (byte) 0xC7;
            case "L":
                return (byte) 0xD3;
            case "N":
                return (byte) 0xD5;
            case "P":
                return (byte) 0xD7;
            case "U":
                return (byte) 0xE4;
            case "V":
                return (byte) 0xE5;
            case "-":
                return (byte) 0x60;
            default:
                Object[] inserts = {String.valueOf(commandCode)};
                throw new RuntimeException(
                        DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_COMMAND_CODE", inserts));
        }
    }

    /**
     * Adds command codes parsed from a string to the command code list. Subset pointer and Q command codes are checked
     * for a valid second character; '*' is skipped.<br>
     * <br>
     * If a command code size list is provided, the command code length will be verified to match the command code size
     * provided in the commandCodeSizeList. This method currently only allows for one set of CCs with a possible
     * maximum length of two.
     *
     * @param ccObject containing the command code(s).
     * @param commandCodePositionList A {@link List} of {@link Integer}s specifying the position of command codes
     *            already added to the command code list.
     * @param commandCodeSizeList A {@link List} of {@link Integer}s specifying the length of each command code added to
     *            from the ccObject. Each command code added to this list must be either 1 or 2. If a command code size
     *            list is not provided, no validation will be performed for the length of added command codes.
     * @return A {@link List} of {@link Byte}s
     */
    protected List<Byte> parseCommandCodes(Object ccObject,
            List<Integer> commandCodePositionList,
            List<Integer> commandCodeSizeList) {
        final int CCSIZEONE = 1;
        final int CCSIZETWO = 2;
        List<Byte> ccList;

        // A non-empty existing list is reused and grows in place, so this object's own command
        // codes change. A null or empty list is replaced by a fresh list that is not stored on the
        // object.
        if (getCommandCodes() != null && getCommandCodes().size() > 0) {
            // Use existing command code list if provided.
            ccList = getCommandCodes();
        } else {
            // Create an empty command code list if one does not already exist.
            ccList = new ArrayList<>();
        }

        // Convert the command code object to its string form.
        final String text = String.valueOf(ccObject);
        int ccCount = 0;
        boolean hasCCList = false;
        if (commandCodeSizeList != null) {
            hasCCList = true;
        }
        int cmdCodeIdx = 0;
        // Track position of command code when existing list of command codes is provided.
        int commandCodePosition = 0;
        while (cmdCodeIdx < text.length()) {
            // A one-character code consumes one character. '*' is consumed without being added or
            // counted, so it takes no slot in the size list. For example, "A*D" with sizes [1, 1]
            // checks A against entry 0 and D against entry 1.
            if (CMD_CODES_1CHAR.contains(text.substring(cmdCodeIdx, cmdCodeIdx + CCSIZEONE))) {
                if (text.substring(cmdCodeIdx, cmdCodeIdx + 1).equals("*")) {
                    // '*' is skipped without adding a command code.
                } else {
                    final String cc = text.substring(cmdCodeIdx, cmdCodeIdx + CCSIZEONE);
                    if (hasCCList) {
                        // Validation runs before the add, so a length mismatch throws before this
                        // code is stored. Codes added earlier in the same call stay in the list.
                        validateCCObjectForList(cc, commandCodeSizeList, ccCount, CCSIZEONE);
                    }

                    // If a command code position list is provided, add command code to the list at the specified
                    // location. Otherwise, add command codes to the end of the command codes list.
                    if (commandCodePositionList != null && commandCodePositionList.size() > 0) {
                        // The nth code added goes to the nth listed position. Each insert shifts
                        // later elements right, so each position refers to the list after the
                        // earlier inserts. More codes than positions throws
                        // IndexOutOfBoundsException.
                        ccList.add(commandCodePositionList.get(commandCodePosition), mapCC(cc));
                        commandCodePosition++;
                    } else {
                        ccList.add(mapCC(cc));
                    }
                    ccCount++;
                }
                cmdCodeIdx++;

            } else if (text.length() < cmdCodeIdx + CCSIZETWO) {
                throw new RuntimeException(
                        "Subset pointer command code truncated: " + text.substring(cmdCodeIdx, cmdCodeIdx + 1));
            } else if (SUBSET_PTR_CC.contains(text.substring(cmdCodeIdx, cmdCodeIdx + 1))
                    && !ONE_TO_EIGHT.contains(text.substring(cmdCodeIdx + 1, cmdCodeIdx + CCSIZETWO))) {

                throw new RuntimeException("Invalid subset pointer command code: "
                        + text.substring(cmdCodeIdx, cmdCodeIdx + CCSIZETWO));
            } else if (text.substring(cmdCodeIdx, cmdCodeIdx + 1).equals("Q")
                    && !A_TO_J.contains(text.substring(cmdCodeIdx + 1, cmdCodeIdx + CCSIZETWO))) {
                throw new RuntimeException(
                        "Invalid Q command code: " + text.substring(cmdCodeIdx, cmdCodeIdx + CCSIZETWO));
            } else {
                // A pair whose first letter is neither a subset pointer letter nor Q is accepted
                // here unchecked and left to mapCC.
                final String cc = text.substring(cmdCodeIdx, cmdCodeIdx + CCSIZETWO);
                if (hasCCList) {
                    validateCCObjectForList(cc, commandCodeSizeList, ccCount, CCSIZETWO);
                }

                // If a command code position list is provided, add command code to the list at the specified
                // location. Otherwise, add command codes to the end of the command codes list.
                if (commandCodePositionList != null && commandCodePositionList.size() > 0) {
                    ccList.add(commandCodePositionList.get(commandCodePosition), mapCC(cc));
                    commandCodePosition++;
                } else {
                    ccList.add(mapCC(cc));
                }
                cmdCodeIdx += CCSIZETWO;
                ccCount++;
            }
        }
        return ccList;
    }

    private void validateCCObjectForList(String cc, List<Integer> commandCodeSizeList, int ccCount,
            int expectedCCSize) {
        // ccCount is the zero-based index of the code being checked. The size list holds one
        // expected length, 1 or 2, per code.
        if (ccCount >= commandCodeSizeList.size()) {
            throw new RuntimeException("The number of command codes parsed from the Object is greater then the allow ("
                    + commandCodeSizeList.size() + ") on the provided list.");
        }
        if (commandCodeSizeList.get(ccCount) != expectedCCSize) {
            throw new RuntimeException("Command code '" + cc + "' is not the expected length ("
                    + commandCodeSizeList.get(ccCount) + ") defined list.");
        }
    }

    protected List<Byte> parseCommandCodes(Object ccObject) {
        return parseCommandCodes(ccObject, null, null);
    }

    /**
     * toString method for {@link #WcazSSAMetadata()}
     */
    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        s.append("{ segmentName=\"").append(this.getSegmentName()).append("\"");
        s.append(", commandCodes=").append("[\"");

        // Both commandCodes and ssaQualifications must be non-null here, otherwise a
        // NullPointerException is thrown.
        for (int i = 0; i < commandCodes.size(); i++) {
            s.append(commandCodes.get(i));
            if (i < commandCodes.size() - 1) {
                s.append(", ");
            }

        }
        s.append("\"]");

        s.append(", ssaQualifications=").append("[\"");
        for (int i = 0; i < ssaQualifications.size(); i++) {
            s.append(ssaQualifications.get(i));
            if (i < ssaQualifications.size() - 1) {
                s.append(", ");
            }
        }
        s.append("\"]");
        s.append("}");
        return s.toString();
    }

    /**
     * hashcode method for {@link #WcazSSAMetadata()}
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        result = prime * result + (segmentName == null ? 0 : segmentName.hashCode());

        result = prime * result + (commandCodes == null ? 0 : commandCodes.hashCode());

        result = prime * result + (ssaQualifications == null ? 0 : ssaQualifications.hashCode());

        return result;

    }

    /**
     * equals method for {@link #WcazSSAMetadata()}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Because classes are compared exactly, instances of different subclasses are never equal
        // even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final WcazSSAMetadata other = (WcazSSAMetadata) obj;

        if (segmentName == null) {
            if (other.segmentName != null) {
                return false;
            }
        } else if (!segmentName.equals(other.segmentName)) {
            return false;
        }

        if (commandCodes == null) {
            if (other.commandCodes != null) {
                return false;
            }
        } else if (!commandCodes.equals(other.commandCodes)) {
            return false;
        }

        if (ssaQualifications == null) {
            if (other.ssaQualifications != null) {
                return false;
            }
        } else if (!ssaQualifications.equals(other.ssaQualifications)) {
            return false;
        }

        return true;
    }
}
