/*
 * Holds a battery level: one static value shared by all callers, one per instance.
 */
package com.mycompany.qinghua_sdk;

public class phoneMessageSdk {

    public static int currentBattery =0;


    public int batteryValue;
}
