package br.com.zenlario.hardwareidentify;

import br.com.zenlario.hardwareidentify.exception.HIDException;

/**
 * Interface para a identificação de hardware
 */
public interface IHardwareIndentify {
    /**
     * Obtem o ID criado a partir do hardware
     * 
     * @param exception
     *            Exception com os dados sobre o processo de detecção
     * @param tipo
     *            Tipo de identificação
     * @throws HIDException
     */
    public String getHardwareIdentify(HIDException exception, int tipo) throws HIDException;
}
