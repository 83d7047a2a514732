package br.com.zenlario.hardwareidentify;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copia o conteudo de uma URL para um arquivo local
 */
public class Downloader {
    /**
     * Grava em path os bytes obtidos da URL
     * 
     * @param url
     *            Origem dos dados
     * @param path
     *            Caminho do arquivo de destino
     * @throws IOException
     */
    public static void getFile(URL url, String path) throws IOException {
        try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(path)) {
            in.transferTo(out);
        }
    }
}
