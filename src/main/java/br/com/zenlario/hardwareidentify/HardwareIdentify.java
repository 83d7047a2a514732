/*
 * Collects the JVM name, version and vendor and then the operating system name from system
 * properties, recording each step as a Stage inside one HIDException that serves as a running
 * trace. When a step fails, the failing stage is appended and that exception is thrown, so its XML
 * shows every stage up to the failure. When both steps succeed, the os.name prefix picks a
 * platform implementation, which receives the same exception and the caller's tipo, and its result
 * is prefixed with the generator version. main runs the whole path once and prints either the ID
 * or the XML trace.
 */
package br.com.zenlario.hardwareidentify;

import br.com.zenlario.hardwareidentify.exception.Error;
import br.com.zenlario.hardwareidentify.exception.HIDException;
import br.com.zenlario.hardwareidentify.exception.OSData;
import br.com.zenlario.hardwareidentify.exception.Stage;
import br.com.zenlario.hardwareidentify.exception.VMData;
import br.com.zenlario.hardwareidentify.linux.LinuxHardwareIdentify;
import br.com.zenlario.hardwareidentify.mac.MacHardwareIdentify;
import br.com.zenlario.hardwareidentify.windows.WindowsHardwareIdentify;

/**
 * <p>
 * Identificador de chave para proteção de software
 * </p>
 */
public class HardwareIdentify {
    /**
     * Versão do gerador de ID
     */
    final static String modversion = "3";

    /**
     * Identifica a JVM e o sistema operacional e retorna um ID baseado no hardware
     * 
     * @param tipo
     *            Tipo de identificação repassado à implementação da plataforma
     * @return Um ID relacionado com o hardware ou "Plataforma nao suportada" caso não exista suporte
     *         implementado
     * @throws HIDException
     */
    public String getHardwareIdentify(int tipo) throws HIDException {
        IHardwareIndentify id = null;
        // Created before any work and kept through the whole method, so successful stages are
        // recorded too and the platform implementation receives a trace that already holds H01 and
        // H02.
        HIDException exception = new HIDException();
        Stage stage = new Stage();
        // Inside this package, Error names the imported exception.Error class, not
        // java.lang.Error.
        Error error = new Error();
        VMData vmData = new VMData();

        stage.setCode("H01");
        stage.setName("Identificacao da JVM");
        stage.setDescription("Obtem o nome, a versao e o fabricante da JVM");

        String name, version, vendor;
        // System.getProperty throws SecurityException when an installed security manager denies
        // reading the property; that case becomes error E01.
        try {
            name = System.getProperty("java.vm.name");
            version = System.getProperty("java.vm.version");
            vendor = System.getProperty("java.vm.vendor");
        } catch (SecurityException ex) {
            error.setCode("E01"); // AccessControlException
            error.setName("Acesso negado");
            error.setDescription("Sem autorizacao para leitura das propriedades da VM");
            error.setStackTrace(ex.getMessage());
            error.setMethod("System.getProperty()");

            stage.setResult("Falha");
            stage.setError(error);

            exception.addStage(stage);
            throw exception;
        }

        // The branches are tested in the order name, version, vendor, so only the first missing
        // property is described: with version and vendor both null, the description mentions only
        // the version.
        if (name == null || version == null || vendor == null) {
            error.setCode("E02");
            error.setName("Dado nao disponivel");
            error.setMethod("System.getProperty()");

            if (name == null) {
                error.setDescription("Nao foi possivel obter o nome da VM");
            } else if (version == null) {
                error.setDescription("Nao foi possivel obter a versao da VM");
            } else if (vendor == null) {
                error.setDescription("Nao foi possivel obter o fabricante da VM");
            }

            stage.setResult("Falha");
            stage.setError(error);

            exception.addStage(stage);
            throw exception;
        }

        vmData.setName(name);
        vmData.setVersion(version);
        vmData.setVendor(vendor);

        stage.setResult("OK");
        stage.setData(vmData);

        // A successful stage is added as well, so the trace records that the JVM step passed.
        exception.addStage(stage);

        OSData osData = new OSData();
        // A new Stage is needed because the previous object is already stored in the exception's
        // list, and changing it would alter the recorded H01 entry.
        stage = new Stage();
        // The same Error instance is reused for H02; reset clears every field so an H02 failure
        // reports only its own values.
        error.reset();

        stage.setCode("H02");
        stage.setName("Identificacao do sistema operacional");
        stage.setDescription("Obtem a classificacao sistema operacional");

        try {
            name = System.getProperty("os.name");
        } catch (SecurityException ex) {
            error.setCode("E01");
            error.setName("Acesso negado");
            error.setDescription("Sem autorizacao para a deteccao do sistema operacional");
            error.setStackTrace(ex.getMessage());
            error.setMethod("System.getProperty()");

            stage.setResult("Falha");
            stage.setError(error);

            exception.addStage(stage);
            throw exception;
        }

        if (name == null) {
            error.setCode("E02");
            error.setName("Dado nao disponivel");
            error.setDescription("Nao foi possivel detectar o sistema operacional");
            error.setMethod("System.getProperty()");

            stage.setResult("Falha");
            stage.setError(error);

            exception.addStage(stage);
            throw exception;
        }

        osData.setOS(name);

        stage.setResult("OK");
        stage.setData(osData);

        exception.addStage(stage);

        // Suporte para Linux e Mac OS X; qualquer outro sistema é tratado como Windows
        if (!name.toLowerCase().startsWith("linux")) {
            if (!name.toLowerCase().startsWith("mac os x")) {
                id = new WindowsHardwareIdentify();
            } else { // MAC
                id = new MacHardwareIdentify();
            }
        } else { // Linux
            id = new LinuxHardwareIdentify();
        }

        if (id == null) {
            return "Plataforma nao suportada";
        }
        return modversion + "-" + id.getHardwareIdentify(exception, tipo);
    }

    /**
     * Teste. Este programa lê a chave de hardware do sistema
     * 
     * @param args
     */
    public static void main(String[] args) {
        HardwareIdentify hid = new HardwareIdentify();
        String id = null;
        try {
            // Runs with tipo 2; on failure it prints the XML trace of stages and ends the process
            // with status -1.
            id = hid.getHardwareIdentify(2);
        } catch (HIDException e) {
            System.out.println(e.getXML());
            System.exit(-1);
        }
        System.out.println("ID = " + id);
    }

}
