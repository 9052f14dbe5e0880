/*
 * Stand-in for the network tools library's ARP reader (its library is not served here). It reads the
 * kernel's ARP table, /proc/net/arp, or the file that the system property "arp.table" names.
 */
package com.stealthcopter.networktools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ARPInfo {
    private static final String EMPTY_MAC = "00:00:00:00:00:00";

    /**
     * Addresses of the complete entries (IP address, HW type, flags, HW address, mask, device).
     */
    public static ArrayList<String> getAllIPAddressesInARPCache() {
        ArrayList<String> ips = new ArrayList<>();
        for (String[] entry : readEntries()) {
            ips.add(entry[0]);
        }
        return ips;
    }

    /**
     * The MAC of a complete entry for the address, or null when there is none.
     */
    public static String getMACFromIPAddress(String ip) {
        for (String[] entry : readEntries()) {
            if (entry[0].equals(ip)) {
                return entry[3];
            }
        }
        return null;
    }

    private static ArrayList<String[]> readEntries() {
        ArrayList<String[]> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("arp.table", "/proc/net/arp")))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && fields[3].matches("..:..:..:..:..:..") && !fields[3].equals(EMPTY_MAC)) {
                    entries.add(fields);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entries;
    }
}
