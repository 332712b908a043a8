package com.torritro.tpc.oss.mobile;

import android.os.Environment;

/**
 * Where the add-on apps are downloaded from and saved to. The download URLs are paths under the
 * back end's server root (RestClient's setting).
 */
public class AppConstants {

	/** Folder the downloaded apks are saved in; ends with "/". */
	public static final String SavePath = Environment.getExternalStorageDirectory() + "/updatedemo/";

	public static final String ApkDownloadUrl_SAS = "/mobile/apk/SAS.apk";

	public static final String ApkDownloadUrl_SAS_HQ = "/mobile/apk/SAS_HQ.apk";
}
