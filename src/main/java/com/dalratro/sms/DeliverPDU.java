/*
 * Writes and reads a message body made of three strings: UserNumber, SpNumber and MessageContent.
 * encode lets the superclass run first. It then writes each string from offset 9 of the inherited
 * pduBuffer as a 4-byte big-endian byte count followed by the string's default-charset bytes.
 * decode reads the same layout back, bounded by the inherited pduLen. getBodyLength overrides a
 * superclass hook and returns the size of that body.
 */
package com.dalratro.sms;

public class DeliverPDU
        extends SmsServerPDU {
    /**
     * All three strings start empty so that encode and getBodyLength can call getBytes on them
     * without a null, and the inherited type code is set to 3.
     */
    public DeliverPDU() {
        UserNumber = "";
        SpNumber = "";
        MessageContent = "";
        pduType = 3;
    }

    @Override
    public int encode() {
        int result = 0;
        // The superclass call comes first; this method then writes only from offset 9, leaving
        // bytes 0 to 8 as they are.
        super.encode();

        try {
            byte bytes[];
            int pos;
            int index;
            int length;

            length = UserNumber.getBytes().length;
            // The count is big-endian: for a 3-byte number the four bytes are 0, 0, 0, 3. It
            // counts encoded bytes, not characters, so a multibyte character adds more than one.
            pduBuffer[9] = (byte) ((length & 0xff000000) >> 24);
            pduBuffer[10] = (byte) ((length & 0xff0000) >> 16);
            pduBuffer[11] = (byte) ((length & 0xff00) >> 8);
            pduBuffer[12] = (byte) (length & 0xff);
            index = 0;
            pos = 13;
            bytes = UserNumber.getBytes();
            for (; index < length; pos++) {
                pduBuffer[pos] = bytes[index];
                index++;
            }

            // pos now sits just past UserNumber's bytes, so SpNumber's count and bytes follow with
            // no padding.
            length = SpNumber.getBytes().length;
            pduBuffer[pos++] = (byte) ((length & 0xff000000) >> 24);
            pduBuffer[pos++] = (byte) ((length & 0xff0000) >> 16);
            pduBuffer[pos++] = (byte) ((length & 0xff00) >> 8);
            pduBuffer[pos++] = (byte) (length & 0xff);
            index = 0;
            bytes = SpNumber.getBytes();
            for (; index < length; pos++) {
                pduBuffer[pos] = bytes[index];
                index++;
            }

            // After this last block pos equals 9 plus getBodyLength(). For example, "138", "10086"
            // and "hi" end at 13+3+4+5+4+2 = 31.
            length = MessageContent.getBytes().length;
            pduBuffer[pos++] = (byte) ((length & 0xff000000) >> 24);
            pduBuffer[pos++] = (byte) ((length & 0xff0000) >> 16);
            pduBuffer[pos++] = (byte) ((length & 0xff00) >> 8);
            pduBuffer[pos++] = (byte) (length & 0xff);
            index = 0;
            bytes = MessageContent.getBytes();
            for (; index < length; pos++) {
                pduBuffer[pos] = bytes[index];
                index++;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Returns 0 when all three strings were read. It returns -1 for a null buffer, a buffer
     * shorter than pduLen, or pduLen under 21, which is the 9 bytes before the body plus three
     * 4-byte counts. It returns -2 when UserNumber's bytes would pass pduLen, -3 (the initial
     * value) when SpNumber's or MessageContent's would, and -8 if anything throws. Fields read
     * before a failing check keep their new values.
     */
    public int decode() {
        int result = -3;

        if (pduBuffer == null || pduBuffer.length < pduLen || pduLen < 21) {
            result = -1;
        } else {
            try {
                int userLength;
                int spLength;
                int contentLength;
                int index;
                int pos;
                byte bytes[];

                userLength = 0;
                // & 0xff keeps a negative byte from sign-extending over the higher bits of the
                // rebuilt count.
                userLength = userLength | (pduBuffer[9] & 0xff) << 24;
                userLength = userLength | (pduBuffer[10] & 0xff) << 16;
                userLength = userLength | (pduBuffer[11] & 0xff) << 8;
                userLength = userLength | pduBuffer[12] & 0xff;

                pos = 13;
                // Each check adds the fixed bytes before a string to all counts read so far: 13
                // here, 17 after SpNumber's count and 21 after MessageContent's.
                if (pduLen < 13 + userLength) {
                    result = -2;
                } else {
                    if (userLength > 0) {
                        bytes = new byte[userLength];
                        index = 0;
                        for (; index < userLength; pos++) {
                            bytes[index] = pduBuffer[pos];
                            index++;
                        }

                        // The platform default charset is used, matching the plain getBytes() in
                        // encode.
                        UserNumber = new String(bytes);
                    } else {
                        UserNumber = "";
                    }

                    spLength = 0;
                    spLength = spLength | (pduBuffer[pos++] & 0xff) << 24;
                    spLength |= (pduBuffer[pos++] & 0xff) << 16;
                    spLength |= (pduBuffer[pos++] & 0xff) << 8;
                    spLength |= pduBuffer[pos++] & 0xff;
                    // With a 3-byte UserNumber and a 5-byte SpNumber, pduLen must be at least
                    // 17+3+5 = 25.
                    if (pduLen >= 17 + userLength + spLength) {
                        if (spLength > 0) {
                            bytes = new byte[spLength];
                            index = 0;
                            for (; index < spLength; index++) {
                                bytes[index] = pduBuffer[pos];
                                pos++;
                            }

                            SpNumber = new String(bytes);
                        } else {
                            SpNumber = "";
                        }

                        contentLength = 0;
                        contentLength = contentLength | (pduBuffer[pos++] & 0xff) << 24;
                        contentLength |= (pduBuffer[pos++] & 0xff) << 16;
                        contentLength |= (pduBuffer[pos++] & 0xff) << 8;
                        contentLength |= pduBuffer[pos++] & 0xff;
                        if (pduLen >= 21 + spLength + userLength + contentLength) {
                            if (contentLength > 0) {
                                bytes = new byte[contentLength];
                                index = 0;
                                for (; index < contentLength; pos++) {
                                    bytes[index] = pduBuffer[pos];
                                    index++;
                                }

                                MessageContent = new String(bytes);
                            } else {
                                MessageContent = "";
                            }
                            result = 0;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -8;
            }
        }
        return result;
    }

    /**
     * Prints the first pduLen buffer bytes as signed decimals (0xFF prints as -1), then the header
     * values and the three strings; an exception while printing the strings is ignored.
     */
    public void print() {
        System.out.println("\n\nDeliverPDU------------------------------------pduCode: ");
        for (int i = 0; i < pduLen; i++)
            System.out.print((new StringBuffer()).append("").append(pduBuffer[i]).append(" ").toString());

        System.out.println((new StringBuffer()).append("\npduSerialNo: ").append(sendSerialNo).toString());
        System.out.println((new StringBuffer()).append("pduLen: ").append(pduLen).toString());
        System.out.println((new StringBuffer()).append("pduType: ").append(pduType).toString());
        try {
            System.out.println((new StringBuffer()).append("UserNumber: \t").append(UserNumber).toString());
            System.out.println((new StringBuffer()).append("SpNumber: \t").append(SpNumber).toString());
            System.out.println((new StringBuffer()).append("MessageContent: \t").append(MessageContent).toString());
        } catch (Exception exception) {
        }
    }

    @Override
    protected int getBodyLength() {
        int length = 4;
        try {
            length = UserNumber.getBytes().length + 4 + 4;
            length += SpNumber.getBytes().length + 4;
            length += MessageContent.getBytes().length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * These fields are public, so callers set them directly before encode, and decode overwrites
     * them.
     */
    public String UserNumber;
    public String SpNumber;
    public String MessageContent;
}
