package myau.auth;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import myau.util.ClipboardUtil;

/**
 * Derives a machine identifier by hashing a salted list of labelled hardware and OS values.
 */
public final class HardwareId {
    private static final String HWID_SALT = "myau-hwid-v2";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private HardwareId() {
    }

    public static String get() throws AuthException {
        // Changing the salt, labels, part order or normalization changes every HWID, and bound
        // accounts then fail with an HWID mismatch.
        String payload = HWID_SALT + "|" + buildHardwareFingerprint();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(payload.getBytes(StandardCharsets.UTF_8));
            // SHA-256 gives 32 bytes, which is 64 hex characters. Groups of 4 make 16 groups
            // joined by 15 dashes, 79 characters in all.
            return formatHash(hash, 4);
        } catch (NoSuchAlgorithmException e) {
            throw new AuthException("Failed to compute HWID.", e);
        }
    }

    private static String buildHardwareFingerprint() {
        List<String> parts = new ArrayList<>();
        appendPart(parts, "os", System.getProperty("os.name", ""));
        appendPart(parts, "arch", System.getProperty("os.arch", ""));
        appendPart(parts, "uuid", resolveSystemUuid());
        appendPart(parts, "sys", resolveSystemSerial());
        appendPart(parts, "mb", resolveMotherboard());
        appendPart(parts, "cpu", resolveCpu());
        appendPart(parts, "disk", resolveDisk());
        appendPart(parts, "machine", resolveMachineId());
        appendPart(parts, "mac", resolveMacAddresses());
        appendPart(parts, "host", resolveHostName());
        // Machines where every source is unreadable all share the same HWID.
        if (parts.isEmpty()) {
            parts.add("unknown");
        }
        return String.join("|", parts);
    }

    /**
     * Empty values are dropped together with their label, so a source that becomes readable later
     * changes the hash.
     */
    private static void appendPart(List<String> parts, String label, String value) {
        String normalized = normalize(value);
        if (normalized.isEmpty()) {
            return;
        }
        parts.add(label + "=" + normalized);
    }

    private static String resolveSystemUuid() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            return readCommandValue(new String[]{"wmic", "csproduct", "get", "UUID"}, "uuid");
        }
        if (os.contains("mac")) {
            return readCommandValue(new String[]{"sh", "-c", "ioreg -rd1 -c IOPlatformExpertDevice | awk -F '\"' '/IOPlatformUUID/ {print $4; exit}'"});
        }
        if (os.contains("linux")) {
            return readFirstLine("/sys/class/dmi/id/product_uuid");
        }
        return "";
    }

    private static String resolveSystemSerial() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            return readCommandValue(new String[]{"wmic", "bios", "get", "SerialNumber"}, "serialnumber");
        }
        if (os.contains("mac")) {
            return readCommandValue(new String[]{"sh", "-c", "ioreg -rd1 -c IOPlatformExpertDevice | awk -F '\"' '/IOPlatformSerialNumber/ {print $4; exit}'"});
        }
        if (os.contains("linux")) {
            return readFirstLine("/sys/class/dmi/id/product_serial");
        }
        return "";
    }

    private static String resolveMachineId() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            // Skips the registry key header line. The value line holds name, type and data, and
            // the last whitespace token is the GUID.
            String output = readCommandValue(new String[]{"reg", "query", "HKLM\\SOFTWARE\\Microsoft\\Cryptography", "/v", "MachineGuid"}, "hkey");
            return extractLastToken(output);
        }
        if (os.contains("linux")) {
            String value = readFirstLine("/etc/machine-id");
            if (!value.isEmpty()) {
                return value;
            }
            return readFirstLine("/var/lib/dbus/machine-id");
        }
        return "";
    }

    private static String resolveMacAddresses() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            List<String> macs = new ArrayList<>();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface == null) {
                    continue;
                }
                // Only up, non-loopback, non-virtual interfaces count, so enabling or disabling an
                // adapter changes the HWID.
                if (networkInterface.isLoopback()) {
                    continue;
                }
                if (networkInterface.isVirtual()) {
                    continue;
                }
                if (!networkInterface.isUp()) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                macs.add(bytesToHex(mac));
            }
            if (macs.isEmpty()) {
                return "";
            }
            // Sort so the result does not depend on interface enumeration order
            Collections.sort(macs);
            return String.join("-", macs);
        } catch (Exception e) {
            return "";
        }
    }

    private static String resolveHostName() {
        String hostName = System.getenv("COMPUTERNAME");
        if (hostName != null && !hostName.trim().isEmpty()) {
            // Returned untrimmed; normalize later strips the whitespace.
            return hostName;
        }
        hostName = System.getenv("HOSTNAME");
        if (hostName != null && !hostName.trim().isEmpty()) {
            return hostName;
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "";
        }
    }

    private static String resolveCpu() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            String output = readCommandValue(new String[]{"wmic", "cpu", "get", "ProcessorId"}, "processorid");
            if (!output.isEmpty()) {
                return output;
            }
            return readCommandValue(new String[]{"wmic", "cpu", "get", "Name"}, "name");
        }
        if (os.contains("mac")) {
            return readCommandValue(new String[]{"sysctl", "-n", "machdep.cpu.brand_string"});
        }
        if (os.contains("linux")) {
            return readKeyValueFromFile("/proc/cpuinfo", "model name");
        }
        return "";
    }

    private static String resolveMotherboard() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            String output = readCommandValue(new String[]{"wmic", "baseboard", "get", "SerialNumber,Manufacturer,Product"}, "serialnumber", "manufacturer", "product");
            // The columns come in the order the command prints them, joined with dashes.
            return joinParts(splitColumns(output));
        }
        if (os.contains("mac")) {
            return readCommandValue(new String[]{"sh", "-c", "ioreg -l | awk -F '\"' '/IOPlatformSerialNumber/ {print $4; exit}'"});
        }
        if (os.contains("linux")) {
            String serial = readFirstLine("/sys/class/dmi/id/board_serial");
            String vendor = readFirstLine("/sys/class/dmi/id/board_vendor");
            String name = readFirstLine("/sys/class/dmi/id/board_name");
            // Joined as vendor, name, serial; empty files are skipped by joinParts.
            return joinParts(vendor, name, serial);
        }
        return "";
    }

    private static String resolveDisk() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            String value = readCommandValue(new String[]{"wmic", "diskdrive", "get", "SerialNumber"}, "serialnumber");
            if (!value.isEmpty()) {
                return value;
            }
            String volume = readCommandValue(new String[]{"wmic", "logicaldisk", "get", "VolumeSerialNumber"}, "volumeserialnumber");
            if (!volume.isEmpty()) {
                return volume;
            }
            return readCommandValue(new String[]{"wmic", "diskdrive", "get", "Model"}, "model");
        }
        if (os.contains("mac")) {
            String value = readCommandValue(new String[]{"sh", "-c", "system_profiler SPSerialATADataType | awk -F ': ' '/Serial Number/ {print $2; exit}'"});
            if (!value.isEmpty()) {
                return value;
            }
            return readCommandValue(new String[]{"sh", "-c", "diskutil info / | awk -F ': ' '/Device Identifier/ {print $2; exit}'"});
        }
        if (os.contains("linux")) {
            String value = readLinuxDiskField("serial");
            if (!value.isEmpty()) {
                return value;
            }
            return readLinuxDiskField("model");
        }
        return "";
    }

    private static String[] splitColumns(String value) {
        if (value == null) {
            return new String[0];
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return new String[0];
        }
        // Splits on runs of two or more whitespace characters, so single spaces inside a value
        // survive. For example, "Acme Corp  X1  123" gives three parts.
        return trimmed.split("\\s{2,}");
    }

    private static String joinParts(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            String normalized = normalize(part);
            if (normalized.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("-");
            }
            builder.append(normalized);
        }
        return builder.toString();
    }

    // Returns the first non-empty output line that is not a column header
    private static String readCommandValue(String[] command, String... ignoreWords) {
        Process process = null;
        try {
            // Stderr is merged into the output, so an error line without an ignore word would be
            // returned as the value.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String trimmed = line.trim();
                    if (trimmed.isEmpty()) {
                        continue;
                    }
                    if (isHeaderLine(trimmed, ignoreWords)) {
                        continue;
                    }
                    return trimmed;
                }
            }
            // Reached only when no value line was found. An early return still destroys the
            // process in the finally block.
            process.waitFor();
        } catch (Exception ignored) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    /**
     * Case-insensitive substring match, so a data line that contains a header word is skipped too.
     */
    private static boolean isHeaderLine(String line, String... ignoreWords) {
        if (ignoreWords == null || ignoreWords.length == 0) {
            return false;
        }
        String lower = line.toLowerCase(Locale.ROOT);
        for (String word : ignoreWords) {
            if (word == null || word.isEmpty()) {
                continue;
            }
            if (lower.contains(word.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static String readKeyValueFromFile(String path, String key) {
        String keyLower = key == null ? "" : key.toLowerCase(Locale.ROOT);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty()) {
                    continue;
                }
                String lower = trimmed.toLowerCase(Locale.ROOT);
                // Prefix match on the lowercased line. The value is what follows the first colon,
                // so "model name : X 2.0" gives "X 2.0".
                if (!keyLower.isEmpty() && lower.startsWith(keyLower)) {
                    int idx = trimmed.indexOf(':');
                    if (idx >= 0) {
                        return trimmed.substring(idx + 1).trim();
                    }
                    return trimmed;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception ignored) {
            return "";
        }
    }

    private static String readLinuxDiskField(String field) {
        File blockDir = new File("/sys/block");
        File[] disks = blockDir.listFiles();
        if (disks == null) {
            return "";
        }
        // listFiles gives no guaranteed order, and the first disk with a non-empty field wins.
        for (File disk : disks) {
            File target = new File(disk, "device/" + field);
            String value = readFirstLine(target.getPath());
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    // Hex-encodes the hash and inserts a dash every groupSize characters
    private static String formatHash(byte[] bytes, int groupSize) {
        String hex = bytesToHex(bytes);
        if (groupSize <= 0) {
            return hex;
        }
        // Reserves room for one dash per group. For 64 characters in groups of 4 that is 80, one
        // more than the 79 needed.
        StringBuilder builder = new StringBuilder(hex.length() + (hex.length() / groupSize));
        for (int i = 0; i < hex.length(); i++) {
            if (i > 0 && i % groupSize == 0) {
                builder.append('-');
            }
            builder.append(hex.charAt(i));
        }
        return builder.toString();
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask maps signed bytes to 0..255 so they index HEX correctly. For example, -1
            // becomes 255, which gives "ff".
            int value = bytes[i] & 0xFF;
            hex[i * 2] = HEX[value >>> 4];
            hex[i * 2 + 1] = HEX[value & 0x0F];
        }
        return new String(hex);
    }

    private static String extractLastToken(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        String[] parts = trimmed.split("\\s+");
        return parts.length == 0 ? trimmed : parts[parts.length - 1];
    }

    private static String normalize(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        // Removes all whitespace, keeps only ASCII letters, digits, underscore and dash, then
        // lowercases. For example, "Model X (R) 2.0" becomes "modelxr20".
        return trimmed.replaceAll("\\s+", "").replaceAll("[^a-zA-Z0-9_-]", "").toLowerCase(Locale.ROOT);
    }

    /**
     * A null value is ignored.
     */
    public static void copyToClipboard(String value) {
        if (value == null) {
            return;
        }
        ClipboardUtil.copy(value);
    }
}
