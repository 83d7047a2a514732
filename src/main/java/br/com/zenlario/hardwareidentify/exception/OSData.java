/*
 * Holds the operating system name for a stage and writes it as an OS element, leaving out the Tipo
 * child while the name is null.
 */
package br.com.zenlario.hardwareidentify.exception;

public class OSData implements IData {

    private String os = null;

    public void setOS(String os) {
        this.os = os;
    }

    public String getXML() {
        StringBuffer xml = new StringBuffer();
        xml.append("\t<OS>\n");
        if (os != null) {
            xml.append("\t\t<Tipo>" + os + "</Tipo>\n");
        }
        xml.append("\t</OS>\n");
        return xml.toString();
    }
}
