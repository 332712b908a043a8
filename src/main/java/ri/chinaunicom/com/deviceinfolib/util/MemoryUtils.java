package ri.chinaunicom.com.deviceinfolib.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/** RAM and storage sizes, as the readers append them to a model name. */
public class MemoryUtils {

    /**
     * Returns total RAM in kB, taken from the first line of /proc/meminfo, for example "MemTotal:
     * 3844516 kB". Index 1 is the number after whitespace splitting. Any failure, including an
     * empty file, returns 0.
     */
    public static long getTotalMemory() {
        long totalMem = 0;
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 128);
            String[] arrayOfString = br.readLine().split("\\s+");
            // Only the first line is needed, so the reader is closed right after it. If readLine
            // or split throws first, the reader is not closed here.
            br.close();
            totalMem = Long.valueOf(arrayOfString[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMem;
    }

    /**
     * Maps the size of the main block device to a nominal size label. It tries sda first and
     * mmcblk0 second, and returns "Unknown" when neither exists.
     */
    public static String getStorageSize() {
        String cs = "Unknown";

        File f = new File("/sys/block/sda/size");
        if (!f.exists()) {
            f = new File("/sys/block/mmcblk0/size");
        }
        if (!f.exists()) {
            return cs;
        }

        BufferedReader bres = null;
        StringBuilder s = new StringBuilder();
        try {
            bres = new BufferedReader(new FileReader(f));
            String t;
            while ((t = bres.readLine()) != null) {
                s.append(t);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return cs;
        } catch (IOException e) {
            e.printStackTrace();
            return cs;
        } finally {
            if (bres != null) {
                try {
                    bres.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // size file counts 512-byte sectors
        long i = Long.parseLong(s.toString()) * 512;
        Long c = new Long(i);
        // Matching is on leading decimal digits only, not on magnitude.
        if (c.toString().startsWith("15")) {
            cs = "16G";
        } else if (c.toString().startsWith("31")) {
            cs = "32G";
        } else if (c.toString().startsWith("62")) {
            cs = "64G";
        } else {
            cs = "Unknown";
        }

        return cs;
    }
}
