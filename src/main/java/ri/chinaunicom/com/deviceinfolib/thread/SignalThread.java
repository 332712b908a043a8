package ri.chinaunicom.com.deviceinfolib.thread;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.reader.PlatformReflect;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Keeps the serving cell of each SIM slot in the preferences that the readers read: CellID0 and
 * LAC0 for slot 1, CellID1 and LAC1 for slot 2. A slot without a cell keeps its last values.
 */
public class SignalThread extends Thread {
    private final Context context;

    public SignalThread(Context context) {
        super("SignalThread");
        // Holding the application context keeps a long-running thread from pinning an Activity.
        // The given context is used when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo cells = new DeviceInfo();
        // A throw for slot 1 also skips slot 2. Both stores still run with whatever fields were
        // set.
        try {
            cells.setCellLoc1(cellOf(tm, 0));
            cells.setCellLoc2(cellOf(tm, 1));
        } catch (RuntimeException e) {
            Logger2.error("SignalThread", e.getMessage());
        }
        // Suffix "0" holds slot 1 (CellID1, LAC1) and "1" holds slot 2, as the readers expect.
        store("0", cells.CellID1, cells.LAC1);
        store("1", cells.CellID2, cells.LAC2);
    }

    /** The slot's first subscription, else the default one for slot 1; null for none. */
    private static CellLocation cellOf(TelephonyManager tm, int slot) {
        int[] subIds = PlatformReflect.getSubIds(slot);
        // createForSubscriptionId needs API 24. Below that, or with no subscription, only slot 1
        // gets the default cell.
        if (subIds != null && subIds.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return tm.createForSubscriptionId(subIds[0]).getCellLocation();
        }
        return slot == 0 ? tm.getCellLocation() : null;
    }

    private void store(String slot, String cellId, String lac) {
        // A null LAC with a cell ID removes the LAC key, since putString with null removes it.
        if (cellId != null) {
            SystemUtils.setPreference(context, "CellID" + slot, cellId);
            SystemUtils.setPreference(context, "LAC" + slot, lac);
        }
    }
}
