/*
 * Exercises HardwareIdentify on Linux against fixture files, on Mac and Windows by overriding
 * os.name in-process, and through a child JVM started with os.name set to Windows. A success
 * returns the ID string; a failure throws HIDException whose XML lists each stage with its code
 * and outcome. Tests that change os.name rely on restoreOS running after them.
 */
package br.com.zenlario.hardwareidentify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zenlario.hardwareidentify.exception.HIDException;
import br.com.zenlario.hardwareidentify.linux.CPUInfo;
import br.com.zenlario.hardwareidentify.linux.NetDevice;
import br.com.zenlario.hardwareidentify.linux.NetInfo;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HardwareIdentifyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String osName = System.getProperty("os.name");

    @After
    public void restoreOS() {
        System.setProperty("os.name", osName);
    }

    /**
     * Returns the stage report of the expected failure; fail throws AssertionError, which this
     * catch does not take, so a successful call still fails the test.
     */
    private String failure(int tipo) {
        try {
            fail("esperado HIDException, obtido " + new HardwareIdentify().getHardwareIdentify(tipo));
        } catch (HIDException e) {
            return e.getXML();
        }
        return null;
    }

    @Test
    public void linuxIdHashesFixtureValuesAndNetworkDevices() throws Throwable {
        Fixtures.linux(folder.getRoot(), Fixtures.CPUINFO);
        // Rebuilds the expected digest in the order the test expects: cache size, model, processor
        // count as one byte (two blocks in the fixture), vendor, total memory, each network
        // device's name and address, then the distro name.
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        sha.update("4096 KB".getBytes());
        sha.update("Test CPU".getBytes());
        sha.update((byte) 2);
        sha.update("GenuineIntel".getBytes());
        sha.update("16384 kB".getBytes());
        // Network devices come from the real machine, so they are read here rather than fixed.
        for (NetDevice device : new NetInfo(new HIDException()).getDevices()) {
            assertTrue(device.getAddress(), device.getAddress().matches("[0-9a-f]{2}(:[0-9a-f]{2})*"));
            sha.update(device.getName().getBytes());
            sha.update(device.getAddress().getBytes());
        }
        sha.update("Debian GNU/Linux 12 ".getBytes());
        // %040x restores leading zeros that BigInteger drops, giving all 40 hex digits.
        String expected = String.format("%040x", new BigInteger(1, sha.digest()));

        assertEquals("3-" + expected, new HardwareIdentify().getHardwareIdentify(3));
    }

    @Test
    public void linuxFailuresReportEveryStageUpToTheFailure() throws Throwable {
        // Renaming the cache field makes CPU parsing fail after stage L01 with error E02, so stage
        // L02 never appears.
        Fixtures.linux(folder.getRoot(), Fixtures.CPUINFO.replace("cache size", "cache"));
        String xml = failure(3);
        assertTrue(xml, xml.startsWith("<Etapas>"));
        assertTrue(xml, xml.matches("(?s).*H01.*H02.*<Codigo>L01</Codigo>.*<Codigo>E02</Codigo>.*cache da CPU.*"));
        assertTrue(xml, !xml.contains("L02"));

        // A missing cpuinfo file fails the same stage with E03 instead.
        Fixtures.point(CPUInfo.class, "filePath", folder.getRoot() + "/ausente");
        xml = failure(3);
        assertTrue(xml, xml.matches("(?s).*<Codigo>L01</Codigo>.*<Codigo>E03</Codigo>.*FileInputStream.*"));
    }

    @Test
    public void macIdIsTheDigestOfTheOSName() throws Throwable {
        System.setProperty("os.name", "Mac OS X");
        assertEquals("3-b48af28979910507a72300805b16b39786c09205", new HardwareIdentify().getHardwareIdentify(3));
    }

    @Test
    public void windowsPathRunsThroughTheNativeLibrary() throws Throwable {
        System.setProperty("os.name", "Windows");
        // The expected ID is 3-3 followed by the host name's bytes in hex, read from the Linux
        // hostname file.
        String host = Files.readString(Path.of("/proc/sys/kernel/hostname")).trim();
        assertEquals("3-3" + String.format("%x", new BigInteger(1, host.getBytes())),
                new HardwareIdentify().getHardwareIdentify(3));

        String xml = failure(0);
        assertTrue(xml, xml.matches("(?s).*<Codigo>W01</Codigo>\\s*<Nome>[^<]*</Nome>\\s*<Descricao>[^<]*</Descricao>"
                + "\\s*<Resultado>OK</Resultado>.*<Codigo>W02</Codigo>.*<Resultado>Falha</Resultado>.*<Codigo>E05</Codigo>.*"));

        restoreOS();
        // Classpath root that holds windows/hardid.dll, two directory levels above the resource.
        File stubs = new File(HardwareIdentify.class.getResource("/windows/hardid.dll").toURI()).getParentFile().getParentFile();
        // TMP names a missing folder and TEMP the test folder; the child must exit 0 and print an
        // ID with prefix 3-2.
        Process process = windows(File.pathSeparator + stubs, "TMP", folder.getRoot() + "/ausente/tmp", "TEMP", folder.getRoot().getPath());
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        assertTrue(output, output.startsWith("ID = 3-2"));
    }

    private Process windows(String stubs, String... env) throws Exception {
        File classes = new File(HardwareIdentify.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dos.name=Windows",
                "-cp", classes.getPath() + stubs, HardwareIdentify.class.getName());
        // Clears inherited temp and profile variables so only those passed in env reach the child;
        // env holds name and value pairs and must have even length.
        for (String name : new String[] { "TMP", "TEMP", "HOMEDRIVE", "HOMEPATH", "USERPROFILE", "APPDATA" }) {
            builder.environment().remove(name);
        }
        for (int i = 0; i < env.length; i += 2) {
            builder.environment().put(env[i], env[i + 1]);
        }
        return builder.directory(folder.getRoot()).redirectErrorStream(true).start();
    }

    @Test
    public void commandLinePrintsTheReportAndExitsWith255() throws Throwable {
        // With nothing added to the classpath and no temp variables, the child must print the
        // stage report ending in E01 and exit with 255.
        Process process = windows("");
        String output = new String(process.getInputStream().readAllBytes());

        assertEquals(output, 255, process.waitFor());
        assertTrue(output, output.matches("(?s)<Etapas>.*<Codigo>W01</Codigo>.*<Codigo>E01</Codigo>.*</Etapas>\\s*"));
    }
}
