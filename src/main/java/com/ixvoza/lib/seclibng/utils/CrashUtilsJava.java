package com.ixvoza.lib.seclibng.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads /proc/cpuinfo. Keys are the file's names with spaces as underscores ("model_name"); the
 * first value of each name is kept.
 */
public class CrashUtilsJava {

    private static final String CPU_INFO = "/proc/cpuinfo";

    /**
     * "cpu_model" is the processor's name: "model name" on x86, "Hardware" or "Processor" on ARM.
     */
    public static Map<String, String> getCPUInfo() throws IOException {
        Map<String, String> output = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] data = line.split(":", 2);
                if (data.length == 2) {
                    String key = data[0].trim().replace(' ', '_');
                    if (!key.isEmpty() && !output.containsKey(key)) {
                        output.put(key, data[1].trim());
                    }
                }
            }
        }
        for (String name : new String[]{"model_name", "Hardware", "Processor"}) {
            String value = output.get(name);
            if (value != null && !value.isEmpty()) {
                output.put("cpu_model", value);
                break;
            }
        }
        return output;
    }
}
