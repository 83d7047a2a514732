/*
 * Checks how DistroInfo, CPUInfo and PCIInfo parse their inputs, each redirected to files in a
 * temporary folder.
 */
package br.com.zenlario.hardwareidentify.linux;

import static org.junit.Assert.assertEquals;

import br.com.zenlario.hardwareidentify.Fixtures;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LinuxInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Rewrites the issue file and returns the distro name read from it.
     */
    private String distro(String issue) throws Exception {
        Fixtures.point(DistroInfo.class, "filePath", Fixtures.write(folder.getRoot(), "issue", issue));
        return new DistroInfo().getDistroName();
    }

    @Test
    public void distroNameIsTheLastNonBlankLineBeforeItsBackslash() throws Exception {
        // Text before the backslash is kept with its trailing space, leading spaces are dropped, a
        // later non-blank line wins even without a backslash, and an all-blank file gives unknow.
        assertEquals("Debian GNU/Linux 12 ", distro("Debian GNU/Linux 12 \\n \\l\n\n"));
        assertEquals("Ubuntu ", distro("  Ubuntu \\n\n"));
        assertEquals("Segunda", distro("Primeira \\n\n\nSegunda"));
        assertEquals("unknow", distro("\n\n"));
    }

    @Test
    public void cpuInfoCountsProcessorsAndKeepsTheLastBlock() throws Exception {
        Fixtures.point(CPUInfo.class, "filePath", Fixtures.write(folder.getRoot(), "cpuinfo",
                Fixtures.CPUINFO.replaceFirst("Test CPU\n(?s)(.*)Test CPU", "Primeira\n$1Ultima")));
        CPUInfo cpu = new CPUInfo();
        assertEquals(2, cpu.getProcessorsCount());
        assertEquals("Ultima", cpu.getModel());
        assertEquals("2000.000", cpu.getSpeed());
    }

    @Test
    public void pciInfoListsBusFoldersHoldingDeviceAndVendor() throws Exception {
        File root = folder.getRoot();
        // Only this folder has both files; the others lack one of them, and 0000:00:04.0 is a
        // plain file, so none of those is listed.
        File full = folder.newFolder("0000:00:02.0");
        Fixtures.write(full, "device", "0x1237\n");
        Fixtures.write(full, "vendor", "0x8086\n");
        Fixtures.write(folder.newFolder("0000:00:03.0"), "device", "0x7000\n");
        Fixtures.write(folder.newFolder("power"), "vendor", "0x8086\n");
        Fixtures.write(root, "0000:00:04.0", "");
        Fixtures.point(PCIInfo.class, "directory", root.getPath());

        PCIInfo info = new PCIInfo();
        assertEquals(1, info.getDevices().size());
        assertEquals("0x1237", info.getDevices().get(0).getDevice());
        assertEquals("0x8086", info.getDevices().get(0).getVendor());

        // A missing directory yields an empty list rather than an exception.
        Fixtures.point(PCIInfo.class, "directory", root + "/ausente");
        assertEquals(0, new PCIInfo().getDevices().size());
    }
}
