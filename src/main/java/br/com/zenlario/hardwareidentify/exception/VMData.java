/*
 * Holds the JVM name, version and vendor for a stage and writes them as a VM element, with one
 * child for each non-null value in the order name, version, vendor.
 */
package br.com.zenlario.hardwareidentify.exception;

public class VMData implements IData {

    /**
     * All three stay null until set; HardwareIdentify sets them only after checking that none of
     * the properties is null.
     */
    private String name = null, version = null, vendor = null;

    public String getXML() {
        StringBuffer xml = new StringBuffer();
        xml.append("\t<VM>\n");
        if (name != null) {
            xml.append("\t\t<Nome>" + name + "</Nome>\n");
        }
        if (version != null) {
            xml.append("\t\t<Versao>" + version + "</Versao>\n");
        }
        if (vendor != null) {
            xml.append("\t\t<Fabricante>" + vendor + "</Fabricante>\n");
        }
        xml.append("\t</VM>\n");
        return xml.toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
