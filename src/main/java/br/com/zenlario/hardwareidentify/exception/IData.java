package br.com.zenlario.hardwareidentify.exception;

/**
 * Dados da etapa
 */
public interface IData {
    /**
     * Returns an XML fragment that is placed inside the stage's <Etapa> element.
     */
    public String getXML();
}
