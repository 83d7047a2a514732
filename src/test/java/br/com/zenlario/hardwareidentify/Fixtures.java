/*
 * Writes small input files into a directory and redirects the Linux readers to them by overwriting
 * their static path fields through reflection. The redirection lasts for the whole JVM until
 * another call changes it, so each test points the readers again before reading.
 */
package br.com.zenlario.hardwareidentify;

import br.com.zenlario.hardwareidentify.linux.CPUInfo;
import br.com.zenlario.hardwareidentify.linux.DistroInfo;
import br.com.zenlario.hardwareidentify.linux.MemoryInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Writes small /proc and /etc/issue files and points the Linux readers at them.
 */
public class Fixtures {
    /**
     * Two processor blocks with equal values, so readers see a count of two.
     */
    public static final String CPUINFO = "processor\t: 0\nvendor_id\t: GenuineIntel\nmodel name\t: Test CPU\n"
            + "cpu MHz\t\t: 2000.000\ncache size\t: 4096 KB\n\n"
            + "processor\t: 1\nvendor_id\t: GenuineIntel\nmodel name\t: Test CPU\n"
            + "cpu MHz\t\t: 2000.000\ncache size\t: 4096 KB\n";

    /**
     * Only static fields can be set this way, as the target object passed is null.
     */
    public static void point(Class<?> type, String field, String path) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, path);
    }

    public static String write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), text);
        return file.getPath();
    }

    public static void linux(File dir, String cpuinfo) throws Exception {
        point(CPUInfo.class, "filePath", write(dir, "cpuinfo", cpuinfo));
        point(MemoryInfo.class, "filePath", write(dir, "meminfo", "MemTotal:       16384 kB\nMemFree:  100 kB\n"));
        point(DistroInfo.class, "filePath", write(dir, "issue", "Debian GNU/Linux 12 \\n \\l\n\n"));
    }
}
