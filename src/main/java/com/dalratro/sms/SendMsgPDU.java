/*
 * Carries an outgoing text: encode lays out the destination numbers and the message body in
 * pduBuffer from index 9, after the superclass encode, and decode reads them back. Each string is
 * stored as a 4-byte big-endian length followed by its bytes, numbers first, so the message's
 * length field sits at 13 + k, where k is the byte length of the numbers. getBodyLength returns
 * this layout's size, 8 plus both byte lengths, and the constructor sets pduType to 1.
 */
package com.dalratro.sms;

/**
 * <p>Title: 发送短信息格式定义</p>
 *
 * <p>Description: 含手机目标号码和短信内容</p>
 */
public class SendMsgPDU
    extends SmsServerPDU {
    /**
     * 目的接受短信的手机号码
     */
    public String mobiles = "";
    /**
     * 短信内容
     */
    public String message = "";

    public SendMsgPDU() {
        this.pduType = 1;
    }

    /**
     * encode
     *
     * @return int
     */
    public int encode() {
        // The superclass encode runs first and this method writes only from index 9; pduBuffer
        // must have room for getBodyLength bytes there, or the write stops partway and the
        // exception is printed.
        super.encode();
        try {
            // Both strings use the platform default charset, matching the new String calls in
            // decode.
            byte[] bytes1 = (this.mobiles).getBytes();
            byte[] bytes2 = (this.message).getBytes();

            //手机号码长度
            int k = bytes1.length;
            this.pduBuffer[9] = (byte) ( ( (k & 0xff000000) >> 24));
            this.pduBuffer[10] = (byte) ( ( (k & 0x00ff0000) >> 16));
            this.pduBuffer[11] = (byte) ( ( (k & 0x0000ff00) >> 8));
            this.pduBuffer[12] = (byte) (k & 0x000000ff);

            //手机号码
            for (int i = 0; i < k; i++) {
                this.pduBuffer[13 + i] = bytes1[i];
            }

            //短信息内容长度
            int j = bytes2.length;
            // With mobiles "138" (k = 3), the numbers fill 13 to 15, the message length fills 16
            // to 19, and the text starts at 20.
            this.pduBuffer[13 + k] = (byte) ( ( (j & 0xff000000) >> 24));
            this.pduBuffer[14 + k] = (byte) ( ( (j & 0x00ff0000) >> 16));
            this.pduBuffer[15 + k] = (byte) ( ( (j & 0x0000ff00) >> 8));
            this.pduBuffer[16 + k] = (byte) (j & 0x000000ff);

            //短信息内容
            for (int i = 0; i < j; i++) {
                this.pduBuffer[17 + k + i] = bytes2[i];
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * decode
     *
     * @return int
     */
    public int decode() {
        // Returns 0 on success, -1 when the buffer is null, shorter than pduLen, or pduLen is
        // below 17, -2 or -3 for an impossible numbers or message length, and -8 for any
        // exception.
        int i = 0;
        if ( (this.pduBuffer != null) &&
            (this.pduBuffer.length >= this.pduLen)) {
            // 17 is index 9 plus two empty length fields.
            if (this.pduLen < 17) {
                return -1;
            }
            try {
                byte a = this.pduBuffer[9];
                byte b = this.pduBuffer[10];
                byte c = this.pduBuffer[11];
                byte d = this.pduBuffer[12];;
                int k = ( ( (a & 0x000000ff) << 24) |
                                        ( (b & 0x000000ff) << 16) |
                                        ( (c & 0x000000ff) << 8) |
                                            (d & 0x000000ff));
                // k ≤ pduLen - 17 leaves room for the second length field at 13 + k to 16 + k.
                if (k < 0 || k > this.pduLen - 17) {
                    return -2;
                }
                if (k > 0) {
                    byte[] bytes = new byte[k];
                    for (int m = 0; m < k; m++) {
                        bytes[m] = this.pduBuffer[13 + m];
                    }
                    this.mobiles = new String(bytes);
                }
                else {
                    this.mobiles = "";
                }

                a = this.pduBuffer[13 + k];
                b = this.pduBuffer[14 + k];
                c = this.pduBuffer[15 + k];
                d = this.pduBuffer[16 + k];;
                int j = ( ( (a & 0x000000ff) << 24) |
                                        ( (b & 0x000000ff) << 16) |
                                        ( (c & 0x000000ff) << 8) |
                                            (d & 0x000000ff));

                // The message ends at index 16 + k + j, so j must be at most pduLen - 17 - k.
                if (j < 0 || j > this.pduLen - 17 - k) {
                    return -3;
                }
                if (j > 0) {
                    byte[] bytes = new byte[j];
                    for (int m = 0; m < j; m++) {
                        bytes[m] = this.pduBuffer[17 + k + m];
                    }
                    this.message = new String(bytes);
                }
                else {
                    this.message = "";
                }

            }
            catch (Exception ex) {
                ex.printStackTrace();
                i = -8;
            }
        }
        else {
            i = -1;
        }
        return i;
    }

    /**
     * print
     */
    public void print() {
        System.out.println("\n\nSendMsgPDU------------------------------------pduCode: ");
        for (int i = 0; i< this.pduLen ; i++ ) {
            System.out.print("" + this.pduBuffer[i] + " " );
        }
        System.out.println("\npduSerialNo: " + this.sendSerialNo);
        System.out.println("pduLen: " + this.pduLen);
        System.out.println("pduType: " + this.pduType);

        try {
        System.out.println("mobiles: " +
                               this.mobiles);

        System.out.println("message: " + this.message);
        }
        catch (Exception ex) {
        }
    }

    /**
     * getBodyLength
     *
     * @return int
     */
    protected int getBodyLength() {
        // Two 4-byte length fields, one before the numbers' bytes and one before the message
        // bytes.
        int i = 4;
        try {
            i += this.mobiles.getBytes().length;
            i += 4;
            i += this.message.getBytes().length;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return i;
    }
}
