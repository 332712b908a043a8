/*
 * Reads memory and storage sizes straight from kernel files. getTotalMemory returns the number on
 * the first /proc/meminfo line, and getStorageSize turns a block device's sector count into a 16G,
 * 32G or 64G label. Both methods swallow read errors and fall back to 0 or Unknown.
 */
package ri.chinaunicom.com.deviceinfolib.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/** RAM and storage sizes, as the readers append them to a model name. */
public class MemoryUtils {

    /**
     * The first meminfo line has the form "MemTotal: 3882464 kB", so splitting on whitespace puts
     * the number, in kB, at index 1; any failure leaves the result at 0.
     */
    public static long getTotalMemory() {
        long totalMem = 0;
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 128);
            String[] fields = br.readLine().split("\\s+");
            br.close();
            totalMem = Long.valueOf(fields[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMem;
    }

    public static String getStorageSize() {
        String label = "Unknown";

        // sda is tried first, then mmcblk0, and if neither file exists the result is Unknown.
        File f = new File("/sys/block/sda/size");
        if (!f.exists()) {
            f = new File("/sys/block/mmcblk0/size");
        }
        if (!f.exists()) {
            return label;
        }

        BufferedReader reader = null;
        StringBuilder text = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(f));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return label;
        } catch (IOException e) {
            e.printStackTrace();
            return label;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // size file counts 512-byte sectors
        String bytes = Long.toString(Long.parseLong(text.toString()) * 512);
        // Only the leading digits of the byte count are compared: 31116288 sectors give
        // 15931539456 bytes, which starts with 15 and yields 16G.
        if (bytes.startsWith("15")) {
            label = "16G";
        } else if (bytes.startsWith("31")) {
            label = "32G";
        } else if (bytes.startsWith("62")) {
            label = "64G";
        } else {
            label = "Unknown";
        }

        return label;
    }
}
