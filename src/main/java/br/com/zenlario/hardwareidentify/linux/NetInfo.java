package br.com.zenlario.hardwareidentify.linux;

import br.com.zenlario.hardwareidentify.Downloader;
import br.com.zenlario.hardwareidentify.exception.HIDException;
import br.com.zenlario.hardwareidentify.exception.Stage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/****************************************************************
 * NetInfo.java
 * Obtem as informacoes dos dispositivos de rede
 * Essa classe faz uso de uma biblioteca nativa, "libhardid.so".
 ****************************************************************
 */
public class NetInfo
{
    // *****************************************************************
    //                        A t t r i b u t e s
    // *****************************************************************
	private Vector<NetDevice> devices;
    /**
     * The flag is static, so the library is copied and loaded at most once per class. Later
     * instances still record L03 as OK.
     */
    private static boolean libraryLoaded = false;
    // *****************************************************************
    //                        M e t h o d s
    // *****************************************************************
	private native String getDevicesInfo();

    /**
     * System.load needs an absolute path to a real file, not an entry inside a jar. So the bundled
     * library is first copied to a uniquely named file in /tmp and loaded from there.
     */
    private void loadLibrary(HIDException exception) throws HIDException
    {
		Stage stage = new Stage();
		br.com.zenlario.hardwareidentify.exception.Error error = new br.com.zenlario.hardwareidentify.exception.Error();
		URL url = null;

		stage.setCode("L03");
		stage.setName("Carga da biblioteca dinamica");
		stage.setDescription("Obtem e carrega a biblioteca dinamica nativa");

		// A biblioteca ja foi carregada?
		if (libraryLoaded){
			stage.setResult("OK");
			exception.addStage(stage);
			return; 
		}

		// Geracao do nome aleatorio para o tmp da biblioteca
        String path = null;
		
		// Copia o arquivo da biblioteca nativa para a pasta /tmp
		try
		{
			// createTempFile creates an empty file with a unique name, so concurrent runs do not
			// overwrite each other's copy.
			path = File.createTempFile("hardid", ".tmp", new File("/tmp")).getAbsolutePath();
			new File(path).deleteOnExit();
			// getResource returns null when the library is absent from the classpath. The
			// NullPointerException handler below reports that case as E03.
			url = getClass().getResource("/linux/libhardid.so");
			Downloader.getFile(url, path);
		}
		catch (NullPointerException ex)
		{
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo da biblioteca nativa na encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("getClass().getResource()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		catch (FileNotFoundException ex)
		{
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo da biblioteca nativa na encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("FileInputStream()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		catch (IOException ex)
		{
			error.setCode("E04");
			error.setName("Erro de leitura e/ou escrita");
			error.setDescription("Erro na leitura do arquivo da biblioteca nativa");
			error.setStackTrace(ex.getMessage());
			error.setMethod("Downloader.getFile()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}

		// Carrega a biblioteca
		try
		{
			System.load(path);
		}
		catch (SecurityException ex)
		{
			error.setCode("E01");
			error.setName("Acesso negado");
			error.setDescription("Sem autorizacao para a carga da biblioteca nativa");
			error.setStackTrace(ex.getMessage());
			error.setMethod("System.load()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		catch (UnsatisfiedLinkError ex)
		{
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo da biblioteca nativa na encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("System.load()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		stage.setResult("OK");
		exception.addStage(stage);
		// The flag is set only after a successful load, so a failed attempt is retried by the next
		// instance.
		libraryLoaded = true;
    } // end loadLibrary
    // *****************************************************************
    //                          C o n s t r u c t o r
    // *****************************************************************
	public NetInfo(HIDException exception) throws HIDException
    {
        // The vector starts empty so that callers get an empty list, never null, when no line has
        // two fields.
        this.devices = new Vector<NetDevice>();
        this.loadLibrary(exception);
        String devicesInfo = getDevicesInfo();
        String[] lines, values;
        String address, name;
        lines = devicesInfo.split("\n");
        for (String line: lines)
        {
            // The first field is the name and the second is the address. Further fields are
            // ignored, and lines with fewer than two fields are skipped.
            values = line.split("\\s+"); // divide a linha utilizando espaco em branco como delimitador
            address = null;
            name = null;
            // Obtem o nome e o endereco do dispositivo:
            if (values.length > 1)
            {
                // Lower-casing the address keeps the hash independent of how the hex letters are
                // cased.
                address = values[1].toLowerCase().trim();
                name = values[0].trim();
                NetDevice device = new NetDevice(name, address);
                devices.add(device);
            }
        }
    } // end constructor
    // *****************************************************************
    //                        M e t h o d s
    // *****************************************************************
	public Vector<NetDevice> getDevices(){return devices;}
} // end class NetInfo
