/*
 * Collects identity and network facts about the running app and handset into a shared DeviceInfo,
 * then starts background registration work. getDeviceInfo replaces SdkConfig.deviceInfo, runs
 * fillDeviceInfo, starts a RegisterThread and, when SdkConfig.active is set on API 22 or later,
 * schedules a periodic RegisterJobService job. fillDeviceInfo hashes the app's signing certificate
 * into AppKey, builds the model table, and hands the info object to a per-handset InfoReader found
 * by an exact Build.MODEL lookup. The table and the chosen reader live in static fields built on
 * first use, so buildModelMap must run before selectReader, and the reader then stays fixed for
 * the life of the process.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.api.RegisterJobService;
import ri.chinaunicom.com.deviceinfolib.thread.RegisterThread;
import ri.chinaunicom.com.deviceinfolib.thread.SignalThread;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SdkConfig;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Has only static members; its state lives in the static fields below and in SdkConfig.
 */
public class DeviceManager {
	/**
	 * Set by selectReader on its first call and returned unchanged on every later call; null until
	 * then.
	 */
	private static InfoReader reader = null;
	/**
	 * Maps an exact model string to a manufacturer key. It stays null until buildModelMap fills
	 * it, and selectReader dereferences it without a null check.
	 */
	public static Map<String, String> modelToManufacturer = null;

	public static Map<String, String> manufacturerCache = null;

	/**
	 * Per-handset strategy for filling a DeviceInfo. fillDeviceInfo reads IMSI1 and IMSI2 after
	 * read2 returns, so implementations put SIM identifiers there and may leave them null or
	 * blank.
	 */
	public static interface InfoReader {
		public void read2(Context context, DeviceInfo info);
	}

	/**
	 * Renders buffer[start..end] inclusive as two lowercase hex digits per byte, with no
	 * separators; if start is greater than end the result is an empty string.
	 */
	private static String toHex(byte buffer[], int start, int end) {
		StringBuffer hex = new StringBuffer();
		// 把数组每一字节换成16进制连成字符串

		for (int i = start; i <= end; i++) {

			// The & binds tighter than |, so this is (0xFF & b) | 0x100. Setting bit 8 forces
			// three hex digits, and substring(1) drops the leading 1 so small bytes keep their
			// zero: byte 0x0A gives 0x10A, then "10a", then "0a". Byte -1 gives 255 | 256 = 511,
			// then "1ff", then "ff".
			hex.append(Integer.toHexString(0xFF & buffer[i] | 0x100).substring(1));
		}
		return hex.toString();
	}

	
	/**
	 * Entry point that rebuilds the shared info on every call and returns that same shared object,
	 * not a copy, so later writes by other code show through to the caller.
	 */
	public static DeviceInfo getDeviceInfo(Context context) {

		// The new object must be stored in SdkConfig before fillDeviceInfo runs, because
		// fillDeviceInfo writes AppPackage and AppKey through SdkConfig.deviceInfo rather than
		// through its parameter.
		SdkConfig.deviceInfo = new DeviceInfo();
		fillDeviceInfo(context, SdkConfig.deviceInfo);
		// Started only after the shared info has been filled.
		new RegisterThread(context).start();
		// SDK_INT > 21 admits API 22 and up. The 10 is a period in minutes; scheduleJob converts
		// it to milliseconds.
		if (SdkConfig.active && Build.VERSION.SDK_INT > 21) {
			scheduleJob(10);
		}
		return SdkConfig.deviceInfo;

	}


	/**
	 * Fills the table once; later calls return at once. A model with no key gets a null lookup,
	 * and selectReader falls back to DeviceInfoReaderBase.
	 */
	public static void buildModelMap() {
		if (modelToManufacturer != null)
			return;
		modelToManufacturer = new HashMap<String, String>();
		// Keys must equal Build.MODEL exactly, case and spacing included. Values must equal one of
		// the strings compared in selectReader, because the value, not the comment above a group,
		// picks the reader.
		modelToManufacturer.put("Letv X500", "LETV");
		modelToManufacturer.put("Le X525", "LETV");
		modelToManufacturer.put("Le X620", "LETV");
		modelToManufacturer.put("Le X820", "LETV");
		modelToManufacturer.put("LEX659", "LETV");
		modelToManufacturer.put("LEX555", "LETV");
		modelToManufacturer.put("LEX622", "LETV");
		modelToManufacturer.put("LEX652", "LETV");
		modelToManufacturer.put("LEX626", "LETV");

		modelToManufacturer.put("GN5001", "gionee");
		modelToManufacturer.put("W900", "gionee");
		modelToManufacturer.put("GN9010", "gionee");
		modelToManufacturer.put("F103S", "gionee");
		modelToManufacturer.put("GN8001", "gionee");
		modelToManufacturer.put("GN5002", "gionee");
		modelToManufacturer.put("GN9011", "gionee");
		modelToManufacturer.put("GN3001", "gionee");
		modelToManufacturer.put("GN3002", "gionee");
		modelToManufacturer.put("GN3003", "gionee");
		modelToManufacturer.put("GN9012", "gionee");
		modelToManufacturer.put("GN8002", "gionee");
		modelToManufacturer.put("GN8003", "gionee");
		modelToManufacturer.put("GN8002S", "gionee");
		modelToManufacturer.put("F100S", "gionee");
		modelToManufacturer.put("GN5003", "gionee");
		modelToManufacturer.put("S9", "gionee");
		modelToManufacturer.put("F100B", "gionee");
		modelToManufacturer.put("S9T", "gionee");
		modelToManufacturer.put("M2017", "gionee");
		modelToManufacturer.put("GN5005", "gionee");
		modelToManufacturer.put("F5", "gionee");
		modelToManufacturer.put("F106", "gionee");
		modelToManufacturer.put("M6SPlus", "gionee");
		modelToManufacturer.put("GIONEE S10", "gionee");
		modelToManufacturer.put("GIONEE S10B", "gionee");
		modelToManufacturer.put("GIONEE S10C", "gionee");
		modelToManufacturer.put("F100SD", "gionee");
		modelToManufacturer.put("GIONEE F109N", "gionee");
		modelToManufacturer.put("GIONEE F109", "gionee");
		modelToManufacturer.put("GIONEE M7", "gionee");
		modelToManufacturer.put("GIONEE GN5007", "gionee");


		// Model strings made only of digits are matched the same way, as plain exact strings.
		modelToManufacturer.put("20150718", "Xiaolajiao");
		modelToManufacturer.put("20150818", "Xiaolajiao");
		modelToManufacturer.put("XM-W", "Xiaolajiao");
		modelToManufacturer.put("20150204W", "Xiaolajiao");
		modelToManufacturer.put("BL659", "Xiaolajiao");
		modelToManufacturer.put("GM-W", "Xiaolajiao");
		modelToManufacturer.put("20160212W", "Xiaolajiao");
		modelToManufacturer.put("20160202W", "Xiaolajiao");
		modelToManufacturer.put("JD-PLUS", "Xiaolajiao");
		modelToManufacturer.put("20160526Q", "Xiaolajiao");
		modelToManufacturer.put("20160727Q", "Xiaolajiao");
		modelToManufacturer.put("20160926Q", "Xiaolajiao");
		modelToManufacturer.put("20161101Q", "Xiaolajiao");
		modelToManufacturer.put("20170212", "Xiaolajiao");
		//TCL 
		modelToManufacturer.put("TCL P561U", "TCL");

		//pptv
		modelToManufacturer.put("KING 7S", "PPTV");
		modelToManufacturer.put("PP5600", "PPTV");
		modelToManufacturer.put("PP5200", "PPTV");

		//bbk
		modelToManufacturer.put("vivo X6SPlus A", "vivo");

		modelToManufacturer.put("vivo Y31A", "vivo");
		modelToManufacturer.put("vivo X6S A", "vivo");
		modelToManufacturer.put("vivo Xplay5A", "vivo");
		modelToManufacturer.put("vivo V3Max A", "vivo");
		modelToManufacturer.put("vivo Xplay5S", "vivo");
		modelToManufacturer.put("vivo X6SPlus", "vivo");

		modelToManufacturer.put("vivo X6SPlus D", "vivo");
		modelToManufacturer.put("vivo X7", "vivo");
		modelToManufacturer.put("vivo V3Max+ A", "vivo");


		modelToManufacturer.put("vivo V3A", "vivo");
		modelToManufacturer.put("vivo Y31A", "vivo");
		modelToManufacturer.put("vivo Y51A", "vivo");
		modelToManufacturer.put("vivo X7Plus", "vivo");

		modelToManufacturer.put("vivo V3M A", "vivo");
		modelToManufacturer.put("vivo Y55A", "vivo");
		modelToManufacturer.put("vivo Y67", "vivo");
		modelToManufacturer.put("vivo X9", "vivo");

		modelToManufacturer.put("vivo X9A", "vivo");
		modelToManufacturer.put("vivo Y66", "vivo");
		modelToManufacturer.put("vivo Y55n", "vivo");
		modelToManufacturer.put("vivo Xplay6", "vivo");

		modelToManufacturer.put("vivo X9i", "vivo");
		modelToManufacturer.put("vivo X9Plus", "vivo");
		modelToManufacturer.put("vivo Y53", "vivo");
		modelToManufacturer.put("vivo Y53n", "vivo");

		modelToManufacturer.put("vivo Y55", "vivo");


		modelToManufacturer.put("vivo Y67A", "vivo");
		modelToManufacturer.put("vivo X9s Plus", "vivo");
		modelToManufacturer.put("vivo X9s", "vivo");
		modelToManufacturer.put("vivo Y69A", "vivo");

		modelToManufacturer.put("vivo X20A", "vivo");

		//ZTE
		modelToManufacturer.put("ZTE BA610T", "ZTE");
		modelToManufacturer.put("ZTE BA601", "ZTE");
		modelToManufacturer.put("NX529J", "ZTE");
		modelToManufacturer.put("NX529J_CR", "ZTE");
		modelToManufacturer.put("ZTE BA910", "ZTE");

		modelToManufacturer.put("ZTE BV0710", "ZTE");
		modelToManufacturer.put("ZTE BV0720", "ZTE");
		modelToManufacturer.put("ZTE BV0800", "ZTE");
		modelToManufacturer.put("ZTE A2018", "ZTE");
		modelToManufacturer.put("NX523J_V1", "ZTE");
		modelToManufacturer.put("NX523J_CR", "ZTE");
		modelToManufacturer.put("NX535J", "ZTE");
		modelToManufacturer.put("NX531J", "ZTE");
		modelToManufacturer.put("NX541J", "ZTE");
		modelToManufacturer.put("NX549J", "ZTE");
		modelToManufacturer.put("NX573J", "ZTE");
		modelToManufacturer.put("NX569J", "ZTE");
		modelToManufacturer.put("NX569H", "ZTE");
		modelToManufacturer.put("NX575J", "ZTE");
		modelToManufacturer.put("NX551J", "ZTE");
		modelToManufacturer.put("NX591J", "ZTE");
		modelToManufacturer.put("NX563J", "ZTE");
		modelToManufacturer.put("ZTE A2017", "ZTE");
		modelToManufacturer.put("ZTE BA611T", "ZTE");
		modelToManufacturer.put("ZTE BV0730", "ZTE");
		modelToManufacturer.put("ZTE BA620", "ZTE");
		modelToManufacturer.put("ZTE iF1", "ZTE");
		modelToManufacturer.put("ZTE BA520", "ZTE");
		modelToManufacturer.put("ZTE C2017", "ZTE");

		modelToManufacturer.put("ZTE BV0850", "ZTE");
		modelToManufacturer.put("ZTE A2018", "ZTE");
		modelToManufacturer.put("ZTE BV0870", "ZTE");

		//金正
		modelToManufacturer.put("KINGSUN-F2", "kingsun");
		modelToManufacturer.put("KINGSUN-F4", "kingsun");
		modelToManufacturer.put("KINGSUN-F7", "kingsun");
		modelToManufacturer.put("KINGSUN-F8", "kingsun");
		modelToManufacturer.put("KINGSUN-F9", "kingsun");

		//yulong
		modelToManufacturer.put("Coolpad A8-930", "YuLong");
		modelToManufacturer.put("Coolpad Y72-921", "YuLong");
		modelToManufacturer.put("Coolpad Y91-921", "YuLong");
		modelToManufacturer.put("Coolpad Y803-9", "YuLong");
		modelToManufacturer.put("Coolpad Y92-9", "YuLong");
		modelToManufacturer.put("C106-7", "YuLong");
		modelToManufacturer.put("C106-6", "YuLong");
		modelToManufacturer.put("C105-6", "YuLong");

		modelToManufacturer.put("Coolpad 5370", "YuLong");
		modelToManufacturer.put("Coolpad 5380CA", "YuLong");

		modelToManufacturer.put("MTS-U0", "YuLong");
		//山影
		modelToManufacturer.put("SHOWN_P1", "Shown");
		modelToManufacturer.put("SHOWN P1", "Shown");
		modelToManufacturer.put("SHOWN_P6", "Shown");
		modelToManufacturer.put("SHOWN P6", "Shown");
		modelToManufacturer.put("SHOWN_P7", "Shown");
		modelToManufacturer.put("SHOWN P7", "Shown");
		modelToManufacturer.put("SHOWN P5", "Shown");
		modelToManufacturer.put("SHOWN P1+", "Shown");
		modelToManufacturer.put("SHOWN P2", "Shown");
		modelToManufacturer.put("SHOWN P9", "Shown");

		//小米
		modelToManufacturer.put("Redmi 3", "Xiaomi");
		modelToManufacturer.put("2015811", "Xiaomi");
		modelToManufacturer.put("2016033", "Xiaomi");
		// The same reasoning covers case: "Redmi 3S" and "REDMI 3S" are separate keys, and a third
		// casing would return null.
		modelToManufacturer.put("Redmi 3S", "Xiaomi");
		modelToManufacturer.put("REDMI 3S", "Xiaomi");
		modelToManufacturer.put("Redmi 3X", "Xiaomi");
		modelToManufacturer.put("REDMI 3X", "Xiaomi");
		modelToManufacturer.put("2016007", "Xiaomi");
		modelToManufacturer.put("MI MAX", "Xiaomi");
		modelToManufacturer.put("Redmi Note 4", "Xiaomi");
		modelToManufacturer.put("Redmi Note 3", "Xiaomi");
		modelToManufacturer.put("2016050", "Xiaomi");
		modelToManufacturer.put("Redmi Pro", "Xiaomi");
		modelToManufacturer.put("2016020", "Xiaomi");
		modelToManufacturer.put("2016021", "Xiaomi");
		modelToManufacturer.put("rolex", "Xiaomi");
		modelToManufacturer.put("2016111", "Xiaomi");
		modelToManufacturer.put("Redmi 4A", "Xiaomi");
		modelToManufacturer.put("MI 5s", "Xiaomi");
		modelToManufacturer.put("MI 5", "Xiaomi");
		modelToManufacturer.put("MI 5s Plus", "Xiaomi");
		modelToManufacturer.put("2015711", "Xiaomi");
		modelToManufacturer.put("Mi Note 2", "Xiaomi");
		modelToManufacturer.put("2015211", "Xiaomi");
		modelToManufacturer.put("2016060", "Xiaomi");
		modelToManufacturer.put("Redmi 4", "Xiaomi");
		modelToManufacturer.put("Redmi Note 4X", "Xiaomi");
		modelToManufacturer.put("2016101", "Xiaomi");
		modelToManufacturer.put("Redmi 4X", "Xiaomi");


		modelToManufacturer.put("MAE136", "Xiaomi");
		modelToManufacturer.put("MBE6A5", "Xiaomi");
		modelToManufacturer.put("MI 6", "Xiaomi");

		modelToManufacturer.put("MCE16", "Xiaomi");
		modelToManufacturer.put("MI MAX 2", "Xiaomi");
		modelToManufacturer.put("MDE40", "Xiaomi");
		modelToManufacturer.put("Redmi Note 5A", "Xiaomi");
		modelToManufacturer.put("MDE6", "Xiaomi");
		modelToManufacturer.put("MI 5X", "Xiaomi");
		modelToManufacturer.put("MDE2", "Xiaomi");

		//others
		modelToManufacturer.put("K-Touch C1", "K-Touch");
		modelToManufacturer.put("K-Touch M3s Plus", "K-Touch");
		// A short key matches only a model string that is exactly these characters, never a longer
		// model that merely contains them.
		modelToManufacturer.put("C1", "K-Touch");

		//华为
		modelToManufacturer.put("HUAWEI VNS-DL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI VNS-TL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI VNS-AL00", "HUAWEI");
		modelToManufacturer.put("NEM-UL10", "HUAWEI");
		modelToManufacturer.put("CAM-UL00", "HUAWEI");

		modelToManufacturer.put("EVA-DL00", "HUAWEI");
		modelToManufacturer.put("EVA-TL00", "HUAWEI");
		modelToManufacturer.put("EVA-AL00", "HUAWEI");
		modelToManufacturer.put("EVA-AL10", "HUAWEI");


		modelToManufacturer.put("HUAWEI MLA-UL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI MLA-TL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI MLA-AL00", "HUAWEI");

		modelToManufacturer.put("VKY-AL00", "HUAWEI");
		modelToManufacturer.put("VKY-TL00", "HUAWEI");
		modelToManufacturer.put("VTR-AL00", "HUAWEI");
		modelToManufacturer.put("VTR-TL00", "HUAWEI");

		modelToManufacturer.put("FRD-AL10", "HUAWEI");
		modelToManufacturer.put("FRD-AL00", "HUAWEI");
		modelToManufacturer.put("FRD-AL00A", "HUAWEI");
		modelToManufacturer.put("FRD-AL10T", "HUAWEI");
		modelToManufacturer.put("FRD-DL00", "HUAWEI");

		modelToManufacturer.put("KNT-AL10", "HUAWEI");
		modelToManufacturer.put("KNT-AL20", "HUAWEI");
		modelToManufacturer.put("KNT-TL10", "HUAWEI");
		modelToManufacturer.put("KNT-UL10", "HUAWEI");
		modelToManufacturer.put("HUAWEI NXT-DL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI NXT-TL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI NXT-AL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI NXT-AL10", "HUAWEI");
		modelToManufacturer.put("MHA-TL00", "HUAWEI");
		modelToManufacturer.put("MHA-AL00", "HUAWEI");
		modelToManufacturer.put("PLK-UL00", "HUAWEI");
		modelToManufacturer.put("PLK-TL00", "HUAWEI");
		modelToManufacturer.put("PLK-AL10", "HUAWEI");
		modelToManufacturer.put("ALE-TL00", "HUAWEI");
		modelToManufacturer.put("ALE-UL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI MT7-TL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI MT7-TL10", "HUAWEI");
		modelToManufacturer.put("HUAWEI MT7-CL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI MT7-UL00", "HUAWEI");
		modelToManufacturer.put("BLN-AL10", "HUAWEI");
		modelToManufacturer.put("BLN-AL20", "HUAWEI");
		modelToManufacturer.put("BLN-AL40", "HUAWEI");
		modelToManufacturer.put("TRT-AL00", "HUAWEI");
		modelToManufacturer.put("SLA-AL00", "HUAWEI");
		modelToManufacturer.put("PRA-AL00", "HUAWEI");
		modelToManufacturer.put("PRA-AL00X", "HUAWEI");
		modelToManufacturer.put("CUN-AL00", "HUAWEI");
		modelToManufacturer.put("DUK-AL20", "HUAWEI");
		modelToManufacturer.put("TRT-AL00A", "HUAWEI");
		modelToManufacturer.put("BAC-AL00", "HUAWEI");

		modelToManufacturer.put("PIC-AL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI TAG-AL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI TAG-TL00", "HUAWEI");
		modelToManufacturer.put("HUAWEI TAG-CL00", "HUAWEI");
		modelToManufacturer.put("DLI-AL10", "HUAWEI");
		modelToManufacturer.put("DLI-TL20", "HUAWEI");
		modelToManufacturer.put("STF-AL10", "HUAWEI");
		modelToManufacturer.put("STF-AL20", "HUAWEI");
		modelToManufacturer.put("STF-AL00", "HUAWEI");
		modelToManufacturer.put("STF-TL10", "HUAWEI");

		// phicomm
		modelToManufacturer.put("C832Lw", "PHICOMM");
		modelToManufacturer.put("C1230L", "PHICOMM");
		modelToManufacturer.put("C1530L", "PHICOMM");
		modelToManufacturer.put("C1330", "PHICOMM");
		modelToManufacturer.put("PHICOMM E1030", "PHICOMM");

		// lephone
		modelToManufacturer.put("lephone W7", "lephone");
		modelToManufacturer.put("lephone W9", "lephone");
		modelToManufacturer.put("lephone V8", "lephone");
		modelToManufacturer.put("lephone W5", "lephone");
		modelToManufacturer.put("lephone W6", "lephone");
		modelToManufacturer.put("lephone W6Pro", "lephone");
		modelToManufacturer.put("lephone F5W", "lephone");

		modelToManufacturer.put("lephone W7+", "lephone");
		modelToManufacturer.put("lephone W9+", "lephone");
		modelToManufacturer.put("lephone A7", "lephone");
		modelToManufacturer.put("lephone A12", "lephone");
		modelToManufacturer.put("lephone A12note", "lephone");

		modelToManufacturer.put("lephone A10", "lephone");
		modelToManufacturer.put("lephone A9", "lephone");
		modelToManufacturer.put("lephone F5WPro", "lephone");

		// BROR酷乐迈

		modelToManufacturer.put("CM CM1", "BROR");
		modelToManufacturer.put("CM CM3", "BROR");

		modelToManufacturer.put("CM CM5", "BROR");
		modelToManufacturer.put("CM CM5S", "BROR");
		modelToManufacturer.put("CM CM7S", "BROR");
		modelToManufacturer.put("CM CM5D", "BROR");
		// Onefive
		modelToManufacturer.put("Onefive C2", "Onefive");
		modelToManufacturer.put("Onefive M1", "Onefive");

		modelToManufacturer.put("Onefive C3", "Onefive");
		modelToManufacturer.put("Onefive S1", "Onefive");


		modelToManufacturer.put("Onefive T2S", "Onefive");
		modelToManufacturer.put("Onefive C5", "Onefive");
		modelToManufacturer.put("Onefive T5", "Onefive");
		modelToManufacturer.put("Onefive T3", "Onefive");
		//OPPO
		modelToManufacturer.put("OPPO A37m", "OPPO");
		modelToManufacturer.put("OPPO A59m", "OPPO");
		modelToManufacturer.put("OPPO R9m", "OPPO");
		modelToManufacturer.put("OPPO A59s", "OPPO");
		modelToManufacturer.put("OPPO A57", "OPPO");
		modelToManufacturer.put("OPPO R9s", "OPPO");
		modelToManufacturer.put("OPPO R9s Plus", "OPPO");
		modelToManufacturer.put("OPPO R9sk", "OPPO");
		modelToManufacturer.put("OPPO R11", "OPPO");
		modelToManufacturer.put("OPPO R11 Plus", "OPPO");
		modelToManufacturer.put("OPPO R11 Plusk", "OPPO");
		modelToManufacturer.put("OPPO A77", "OPPO");


		// meizu

		modelToManufacturer.put("m3", "meizu");
		modelToManufacturer.put("M688U", "meizu");
		modelToManufacturer.put("M685U", "meizu");
		modelToManufacturer.put("M621Q", "meizu");
		modelToManufacturer.put("M611A", "meizu");
		modelToManufacturer.put("M612Q", "meizu");
		modelToManufacturer.put("M5s", "meizu");
		modelToManufacturer.put("M5", "meizu");
		modelToManufacturer.put("M5 Note", "meizu");

		modelToManufacturer.put("M741A", "meizu");
		modelToManufacturer.put("M2 E", "meizu");
		modelToManufacturer.put("PRO 7-S", "meizu");
		modelToManufacturer.put("M792Q-L", "meizu");
		modelToManufacturer.put("PRO 7-H", "meizu");
		modelToManufacturer.put("M792Q", "meizu");
		modelToManufacturer.put("PRO 7 Plus", "meizu");
		modelToManufacturer.put("M793Q", "meizu");
		// PHILIPS
		modelToManufacturer.put("E266W", "PHILIPS");

		// oysin
		modelToManufacturer.put("OYSIN X5", "OYSIN");

		// SINTAVE
		modelToManufacturer.put("SINTAVE S1000 PLUS", "SINTAVE");
		modelToManufacturer.put("SINTAVE S1000", "SINTAVE");

		// BenWee
		modelToManufacturer.put("BenWee V9", "BenWee");
		modelToManufacturer.put("V6", "BenWee");

		modelToManufacturer.put("BenWee_L5", "BenWee");
		modelToManufacturer.put("BenWee L5", "BenWee");

		//长虹
		modelToManufacturer.put("Changhong W01", "CHANGHONG");


		// Where a put sits in the method does not matter, except that when a key is put twice the
		// later value wins.
		modelToManufacturer.put("MX6", "OYSIN");
		modelToManufacturer.put("P7", "OYSIN");
		modelToManufacturer.put("OYSIN X8", "OYSIN");

		// intki
		modelToManufacturer.put("E9003", "INTKI");
		modelToManufacturer.put("E9000", "INTKI");

		// qiku
		modelToManufacturer.put("1501-A02", "QIKU");

		// 展讯
		modelToManufacturer.put("SP9830A", "Spreadtrum");

		// konka
		modelToManufacturer.put("R6", "KONKA");
		modelToManufacturer.put("KONKA S3", "KONKA");

		// SOP
		modelToManufacturer.put("SOP-W1", "SOP");
		modelToManufacturer.put("SOP-W2", "SOP");
		// UNNO
		modelToManufacturer.put("V5512M", "UNNO");
		modelToManufacturer.put("E5020M", "UNNO");
		modelToManufacturer.put("UNNOE3+", "UNNO");
		modelToManufacturer.put("UNNO E5", "UNNO");
		modelToManufacturer.put("UNNO F3", "UNNO");

		// bestsonny

		modelToManufacturer.put("Best sonny LT581", "BestSonny");
		modelToManufacturer.put("Best sonny LT580", "BestSonny");
		modelToManufacturer.put("Best sonny LT680", "BestSonny");
		modelToManufacturer.put("Best sonny LT681", "BestSonny");
		modelToManufacturer.put("Best sonny LT587", "BestSonny");

		// orange

		modelToManufacturer.put("D5277CT", "ORANGE");

		modelToManufacturer.put("D5377CT", "ORANGE");
		modelToManufacturer.put("D5287CT", "ORANGE");
		modelToManufacturer.put("GO 55307", "ORANGE");

		// eamey
		modelToManufacturer.put("EAMEY-L9", "EAMEY");
		modelToManufacturer.put("EAMEY-M9", "EAMEY");
		// 海信
		modelToManufacturer.put("Hisense F22", "Hisense");
		modelToManufacturer.put("Hisense E76mini", "Hisense");
		modelToManufacturer.put("Hisense A2", "Hisense");
		modelToManufacturer.put("Hisense F23", "Hisense");
		modelToManufacturer.put("Hisense E77", "Hisense");
		// bee
		modelToManufacturer.put("bee E7S", "Bee");
		modelToManufacturer.put("bee X9", "Bee");
		// Each of these single entries brings in a value that has its own branch in selectReader.
		modelToManufacturer.put("OD105", "ChuiZi");
		modelToManufacturer.put("PROTRULY D7", "PROTRULY");
		modelToManufacturer.put("PROTRULY D8", "PROTRULY");
		modelToManufacturer.put("Haipainoble S18", "Haipainoble");
		modelToManufacturer.put("Haipainoble S9", "Haipainoble");


		modelToManufacturer.put("NOAIN X13L", "NOAIN");

		modelToManufacturer.put("NOAIN X15L", "NOAIN");
		modelToManufacturer.put("NOAIN K11 Plus", "NOAIN");

		modelToManufacturer.put("NOAIN X11", "NOAIN");
		//mfox
		modelToManufacturer.put("A-10", "mfox");

		//moto
		modelToManufacturer.put("XT1710-08", "moto");

		//ZTETech
		modelToManufacturer.put("S156", "ZTETech");
		// nubia
		modelToManufacturer.put("NX607J", "nubia");
	}
	/**
	 * Builds and schedules one periodic job that runs RegisterJobService whenever any network is
	 * available. The minutes argument sets the period.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private static void scheduleJob(long minutes) {

		JobInfo.Builder builder;
		// The job id is fixed at 1, so each schedule call replaces the pending job with that id
		// instead of adding another.
		builder = new JobInfo.Builder(1,
				new ComponentName(SdkConfig.appContext, RegisterJobService.class));

		// From API 24 on, the platform raises any shorter period up to getMinPeriodMillis, so the
		// value logged here is the real lower bound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			long minPeriodMills = JobInfo.getMinPeriodMillis();
			Logger2.debug("DeviceManager","minPeriodMills:" + minPeriodMills);
			builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

			// Trace for the call from getDeviceInfo: minutes is 10 and the minimum is a
			// millisecond count such as 900000. Because 10 < 900000, the else branch runs and asks
			// for 600000 ms, which the platform then raises to its minimum.
			if (minutes >= minPeriodMills) {
				// Runs only when minutes is at least the minimum millisecond count. It asks for
				// one minute less than that minimum; for example, 900000 - 60000 = 840000.
				builder.setPeriodic(minPeriodMills - 60 * 1000);

			} else {
				// Converts minutes to milliseconds: 10 * 60 * 1000 = 600000.
				builder.setPeriodic(minutes * 60 * 1000);
			}
		} else {
			// Before API 24 there is no getMinPeriodMillis call here, so the converted period is
			// passed through as it is.
			builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
			builder.setPeriodic(minutes * 60 * 1000);
		}

		Logger2.debug("DeviceManager","Scheduling job");
		// Uses SdkConfig.appContext, not a context passed by the caller, so that field must
		// already be set. The result code of schedule is not checked.
		JobScheduler jobScheduler =
				(JobScheduler) SdkConfig.appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.schedule(builder.build());

	}

	
	/**
	 * Fills AppPackage and AppKey on SdkConfig.deviceInfo, which must be non-null, and the
	 * reader-supplied fields, AccType and Time on info. Only when the two are the same object, as
	 * in getDeviceInfo, does one object hold everything.
	 */
	public static void fillDeviceInfo(Context context, DeviceInfo info) {

		SdkConfig.deviceInfo.AppPackage = context.getPackageName();
		// Yields a 20-byte digest or null. Through toHex, 20 bytes become 40 lowercase hex
		// characters. On null, AppKey keeps whatever value it already had.
		byte[] bytes = getSignatureHash(context, SdkConfig.deviceInfo.AppPackage);
		if (bytes != null) {
			SdkConfig.deviceInfo.AppKey = toHex(bytes, 0, bytes.length - 1);
		}

		// Must come before selectReader, which looks up Build.MODEL in the table this call builds.
		buildModelMap();
		InfoReader infoReader = selectReader(context);
		if (infoReader != null) {
			infoReader.read2(context, info);
			// Empty or whitespace-only IMSI values become null, so later code only has to test for
			// null. Only a non-blank first IMSI starts a SignalThread.
			if (info.IMSI1 == null || (info.IMSI1 != null && info.IMSI1.trim().length() == 0)) {
				info.IMSI1 = null;
			} else {
				new SignalThread(context).start();
			}
			// The second IMSI is normalised the same way but does not start a thread.
			if (info.IMSI2 == null || (info.IMSI2 != null && info.IMSI2.trim().length() == 0)) {
				info.IMSI2 = null;
			}

			// Without this permission AccType is left as the reader or the constructor set it,
			// because the SystemUtils network checks below are skipped.
			int  result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
			if (result == PackageManager.PERMISSION_GRANTED) {
				// No network gives "Disconnected". With a network, anything other than WiFi is
				// reported as "Mobile".
				if (SystemUtils.isNetworkAvailable(context)) {
					if (!SystemUtils.isWifiConnected(context))
						info.AccType = "Mobile";
					else
						info.AccType = "WiFi";
				} else {
					info.AccType = "Disconnected";
				}
			}
			// Stamped only after the reader and the network checks have finished.
			info.Time = SystemUtils.currentTime();
		} else {
			Logger2.error("DeviceManager", "manuf==null,model=" + Build.MODEL);
		}
	}

	/**
	 * Returns the SHA digest of the first signing certificate of currentPackage, or null. It
	 * returns null when the package is null, the package lookup fails, or hashing throws.
	 */
	private static byte[] getSignatureHash(Context context, String currentPackage) {
		if (currentPackage != null) {
			try {
				PackageManager manager = context.getPackageManager();
				// An unknown package throws PackageManager.NameNotFoundException, which the outer
				// catch turns into null.
				PackageInfo packageInfo = manager.getPackageInfo(currentPackage,
						PackageManager.GET_SIGNATURES);
				// Logs the Signature object's string form, not the hash.
				Logger2.debug("DeviceManager", "CallerPackageSign = " + packageInfo.signatures[0]);

				// Only signatures[0] is hashed, so any further certificates do not affect AppKey.
				byte[] cert = packageInfo.signatures[0].toByteArray();

				MessageDigest md = null;
				// Tries up to 10 times to get a "SHA" digest, which standard Java providers
				// resolve to SHA-1. It stops at the first success.
				for (int i = 0; i < 10; i++) {
					try {
						md = MessageDigest.getInstance("SHA");
						break;
					} catch (Exception e) {
						Logger2.error("DeviceManager", "getCallerPackageSignHash->" + e.getMessage());
						continue;
					}
				}

				// If every attempt failed, md stays null. The digest call below then throws, and
				// the outer catch returns null, so callers only ever receive a hash or null.
				if (md == null) {
					Logger2.error("DeviceManager", "getCallerPackageSignHash->" + "Hash can not be computed");
				}
				return md.digest(cert);
			} catch (Exception e) {
				Logger2.error("DeviceManager", "getCallerPackageSignHash Exception:" + e.getMessage());
				return null;
			}
		}
		return null;
	}

	/**
	 * Picks the reader once per process from Build.MODEL. The context argument plays no part in
	 * the choice, and later calls return the cached reader even if the table changes.
	 */
	private static InfoReader selectReader(Context context) {
		if (reader != null)
			return reader;
		// Logging is set up with SdkConfig.appContext on the first selection, before the lookup.
		Logger2.init(SdkConfig.appContext, "model is " + Build.MODEL);
		// Exact, case-sensitive lookup. It needs modelToManufacturer to be non-null, which
		// fillDeviceInfo ensures by calling buildModelMap first.
		String manufacture = modelToManufacturer.get(Build.MODEL);

		// The chain compares value strings with equals, so case matters. Several branches create
		// the same reader class for different values.
		if (manufacture != null) {
			if (manufacture.equals("LETV")) {
				reader = new DeviceInfoReaderLetv();
			} else if (manufacture.equals("HUAWEI")) {
				reader = new DeviceInfoReaderHuawei();
			} else if (manufacture.equals("BROR")) {
				reader = new BrorDeviceInfoReader();
			} else if (manufacture.equals("Xiaomi")) {
				reader = new XiaomiDeviceInfoReader();
			} else if (manufacture.equals("Onefive")) {
				reader = new OnefiveDeviceInfoReader();
			} else if (manufacture.equals("OYSIN")) {
				reader = new OysinDeviceInfoReader();
			} else if (manufacture.equals("meizu")) {
				reader = new MeizuDeviceInfoReader();
			} else if (manufacture.equals("BenWee")) {
				reader = new DeviceInfoReaderBenWee();
			} else if (manufacture.equals("INTKI")) {
				reader = new YunOsDeviceInfoReader();
			} else if (manufacture.equals("QIKU")) {
				reader = new QikuInfoReader();
			} else if (manufacture.equals("EAMEY")) {
				reader = new EameyDeviceInfoReader();
			} else if (manufacture.equals("ORANGE")) {
				reader = new DeviceInfoReaderOrange();
			} else if (manufacture.equals("K-Touch")) {
				reader = new KtouchInfoReader();
			} else if (manufacture.equals("Shown")) {
				reader = new ShownInfoReader();
			} else if (manufacture.equals("YuLong")) {
				reader = new PhoneDeviceInfoReader();
			} else if (manufacture.equals("Hisense")) {
				reader = new HisenseDeviceInfoReader();
			} else if (manufacture.equals("ZTE")) {
				reader = new ZteDeviceInfoReader();
			} else if (manufacture.equals("kingsun")) {
				reader = new KingsunDeviceInfoReader();
			} else if (manufacture.equals("KONKA")) {
				reader = new KonkaInfoReader();
			} else if (manufacture.equals("lephone")) {
				reader = new LephoneDeviceInfoReader();
			} else if (manufacture.equals("SINTAVE")) {
				reader = new OysinReader();
			} else if (manufacture.equals("TCL")) {
				reader = new TclReader();
			} else if (manufacture.equals("PPTV")) {
				reader = new PptvInfoReader();
			} else if (manufacture.equals("BestSonny")) {
				reader = new BestSonnyReader();
			} else if (manufacture.equals("UNNO")) {
				reader = new UnnoDeviceInfoReader();
			} else if (manufacture.equals("SOP")) {
				reader = new KonkaReader();
			} else if (manufacture.equals("OPPO")) {
				reader = new DeviceInfoReaderBase();
			} else if (manufacture.equals("PHICOMM")) {
				reader = new PhicommInfoReader();
			} else if (manufacture.equals("Spreadtrum")) {
				reader = new SpreadtrumReader();
			} else if (manufacture.equals("BBK") || manufacture.equals("vivo")) {
				reader = new BbkDeviceInfoReader();
			} else if (manufacture.equals("CHANGHONG")) {
				reader = new ChanghongReader();
			} else if (manufacture.equals("PHILIPS")) {
				reader = new PhilipsInfoReader();
			} else if (manufacture.equals("Bee")) {
				reader = new DeviceInfoReaderBee();
			}else if (manufacture.equals("ChuiZi")) {
				reader = new ChuiZiReader();
			} else if (manufacture.equals("PROTRULY")) {
				reader = new ProtrulyInfoReader();
			}else if (manufacture.equals("Haipainoble")) {
				reader = new HaipainobleDeviceInfoReader();
			}else if (manufacture.equals("NOAIN")) {
				reader = new DeviceInfoReaderBror();
			}
			else if (manufacture.equals("mfox")) {
				reader = new DeviceInfoReaderMfox();
			}else if (manufacture.equals("gionee")) {
				reader = new GioneeDeviceInfoReader();
			}else if (manufacture.equals("Xiaolajiao")) {
				reader = new ModelInfoReader();
			}else if (manufacture.equals("moto")) {
				reader = new DeviceInfoReaderMoto();
			}else if (manufacture.equals("ZTETech")) {
				reader = new ZteDeviceInfoReader2();
			}else if (manufacture.equals("nubia")) {
				reader = new NubiaDeviceInfoReader();
			} else {
				// Any value that no branch above names gets the base reader.
				reader = new DeviceInfoReaderBase();
			}
		} else {
			// Models missing from the table are logged with their model string and still get the
			// base reader, so selectReader never returns null.
			Logger2.error("DeviceManager", "getReader error!! manufacture==null! model=" + Build.MODEL);
			reader = new DeviceInfoReaderBase();
		}
		// Also stored in the static field, which is why the first selection holds for the rest of
		// the process.
		return reader;
	}
}
