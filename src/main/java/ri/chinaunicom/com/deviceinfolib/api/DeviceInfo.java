package ri.chinaunicom.com.deviceinfolib.api;

import org.json.JSONObject;

import java.lang.reflect.Field;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/** The device and SIM record that DeviceManager.getDeviceInfo fills; slot 1 and slot 2 fields. */
public class DeviceInfo {
    public String Model, Manuf, OS, OSVersion, SWVersion, HWVersion;
    public String IMEI1, IMSI1, ICCID1, MSISDN1, MNC1, NCLS1, CellID1, LAC1;
    public String IMEI2, IMSI2, ICCID2, MSISDN2, MNC2, NCLS2, CellID2, LAC2;
    public String AppPackage, AppKey, AccType, Time;

    /**
     * A null or unrecognised location leaves CellID1 and LAC1 as they were.
     */
    public void setCellLoc1(CellLocation location) {
        String[] cell = cell(location);
        if (cell != null) {
            CellID1 = cell[0];
            LAC1 = cell[1];
        }
    }

    public void setCellLoc2(CellLocation location) {
        String[] cell = cell(location);
        if (cell != null) {
            CellID2 = cell[0];
            LAC2 = cell[1];
        }
    }

    /** GSM/UMTS/LTE: cell id and area code; CDMA: base station and network id; else null. */
    private static String[] cell(CellLocation location) {
        if (location instanceof GsmCellLocation) {
            GsmCellLocation gsm = (GsmCellLocation) location;
            return new String[]{String.valueOf(gsm.getCid()), String.valueOf(gsm.getLac())};
        }
        if (location instanceof CdmaCellLocation) {
            CdmaCellLocation cdma = (CdmaCellLocation) location;
            return new String[]{String.valueOf(cdma.getBaseStationId()), String.valueOf(cdma.getNetworkId())};
        }
        return null;
    }

    /** The record as a JSON object of its set fields: what RegisterThread posts. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // getFields lists only the public fields, all Strings. JSONObject.put with a null
            // value removes the key, so unset fields are left out. Key order is not guaranteed.
            for (Field field : DeviceInfo.class.getFields()) {
                json.put(field.getName(), field.get(this));
            }
        } catch (Exception e) {
            // JSON or reflection failures become an unchecked exception to the caller.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
