package br.com.zenlario.hardwareidentify.exception;

/**
 * Descrição do erro ocorrido
 */
public interface IError {
    /**
     * Writes the error inside its stage; reset clears it so the instance can be reused.
     */
    public String getXML();

    public void reset();
}
