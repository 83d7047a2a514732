/*
 * Describes one step of the identification with code, name, description, result text, and
 * optionally an error and a data payload. getXML writes an Etapa element with the four text fields
 * first, each only when non-null, followed by the error's XML and then the data's XML. For a
 * successful H01 step this gives Codigo, Nome, Descricao, Resultado "OK" and then the nested VM
 * block.
 */
package br.com.zenlario.hardwareidentify.exception;

/**
 * Etapa na identificação do hardware que gerou chave
 */
public class Stage {
    private String code = null;
    private String name = null;
    private String description = null;
    private String result = null;
    /**
     * Set only for failed stages in HardwareIdentify; its XML is inserted before the data payload.
     */
    private IError error = null;
    /**
     * Payload such as VMData or OSData, written last inside the Etapa element.
     */
    private IData data = null;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setError(IError error) {
        this.error = error;
    }

    public void setData(IData data) {
        this.data = data;
    }

    public String getXML() {
        StringBuffer xml = new StringBuffer();
        xml.append("\t<Etapa>\n");
        if (code != null) {
            xml.append("\t\t<Codigo>" + code + "</Codigo>\n");
        }
        if (name != null) {
            xml.append("\t\t<Nome>" + name + "</Nome>\n");
        }
        if (description != null) {
            xml.append("\t\t<Descricao>" + description + "</Descricao>\n");
        }
        if (result != null) {
            xml.append("\t\t<Resultado>" + result + "</Resultado>\n");
        }
        if (error != null) {
            // Nested elements write their own tab indentation, so their lines are placed directly
            // without extra formatting.
            xml.append(error.getXML());
        }
        if (data != null) {
            xml.append(data.getXML());
        }
        xml.append("\t</Etapa>\n");
        return xml.toString();
    }
}
