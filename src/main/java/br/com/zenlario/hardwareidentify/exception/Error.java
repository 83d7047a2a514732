/*
 * Holds the details of a failed stage and writes them as an Erro XML element. getXML adds one
 * child for each non-null field, in the fixed order code, name, description, stack trace, method,
 * so an error with only code "E02" and a name yields an Erro block with just Codigo and Nome.
 * reset sets every field back to null, which lets one instance be reused for a later stage, as
 * HardwareIdentify does between the JVM and OS steps.
 */
package br.com.zenlario.hardwareidentify.exception;

public class Error implements IError {
    private String code = null;
    private String name = null;
    private String description = null;
    private String stackTrace = null;
    private String method = null;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getXML() {
        StringBuffer xml = new StringBuffer();
        xml.append("\t<Erro>\n");
        if (code != null) {
            xml.append("\t\t<Codigo>" + code + "</Codigo>\n");
        }
        if (name != null) {
            xml.append("\t\t<Nome>" + name + "</Nome>\n");
        }
        if (description != null) {
            xml.append("\t\t<Descricao>" + description + "</Descricao>\n");
        }
        if (stackTrace != null) {
            xml.append("\t\t<Pilha>" + stackTrace + "</Pilha>\n");
        }
        if (method != null) {
            xml.append("\t\t<Metodo>" + method + "</Metodo>\n");
        }
        xml.append("\t</Erro>\n");
        return xml.toString();
    }

    public void reset() {
        code = null;
        name = null;
        description = null;
        stackTrace = null;
        method = null;
    }
}
