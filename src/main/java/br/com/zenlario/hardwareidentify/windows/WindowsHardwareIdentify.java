package br.com.zenlario.hardwareidentify.windows;

import br.com.zenlario.hardwareidentify.Downloader;
import br.com.zenlario.hardwareidentify.IHardwareIndentify;
import br.com.zenlario.hardwareidentify.exception.HIDException;
import br.com.zenlario.hardwareidentify.exception.Stage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.util.Random;
import java.util.Vector;

/**
 * Copies the native DLL from the classpath into the first writable directory, loads it once per
 * JVM, then asks it for the id.
 */
public class WindowsHardwareIdentify implements IHardwareIndentify {
	
	//Variavel de controle da biblioteca e inicializacao
	static boolean libraryLoaded = false;
	
	/* 
	 * Este metodo eh resposavel pela carga da biblioteca
	 * nativa do ambiente Windows apenas uma vez. A biblioteca
	 * eh copiada para um diretorio com permissao de escrita
	 * e carregada a partir dele.
	 */
	
	private void loadLibrary(HIDException exception) throws HIDException {
		
		//Variaveis gerais utilizadas
		Stage stage = new Stage();
		br.com.zenlario.hardwareidentify.exception.Error error = new br.com.zenlario.hardwareidentify.exception.Error();
		
		//Objeto a ser adicionado com as informacoes da etapa
		stage.setCode("W01");
		stage.setName("Carga da biblioteca dinamica");
		stage.setDescription("Obtem e carrega a biblioteca dinamica nativa");
		
		//Retornando uma mensagem de OK, caso a biblioteca ja
		//tenha sido carregada anteriormente
		if (libraryLoaded) {
			stage.setResult("OK");
	    	exception.addStage(stage);
			return;
		}
		
		//Caminho para o arquivo da biblioteca
    	String baseDir = null;
    	String path = null;
    	
		//Objeto que contem o numero randomico
    	Random random = new Random();
		
		//Arquivo temporario para teste de acesso
		File tmp = null;
		
		//Configurando os diretorios favoritos
		Vector<String> dirs = new Vector<String>();

		// Directories are tried in this order, and the first one where a new file can be created
		// and written wins.
		dirs.add(System.getenv("TMP"));
		dirs.add(System.getenv("TEMP"));
	    dirs.add(System.getenv("HOMEDRIVE") + System.getenv("HOMEPATH"));
		dirs.add(System.getenv("USERPROFILE"));
		dirs.add(System.getenv("APPDATA"));
		
		//Detectando se existe um diretorio valido para escrita
		IOException ioError = null;
		for (String dir : dirs) {
			try {
				baseDir = dir;
				// The name is a random decimal plus ".hidtmp", e.g. "C:\Temp\123456.hidtmp".
				// Math.abs(Integer.MIN_VALUE) stays negative, so the name may carry a minus sign.
				path = baseDir + "\\" + Math.abs(random.nextInt()) + ".hidtmp";
		    	tmp  = new File(path);
				// If the file already exists, cannot be written or cannot be created, the next
				// directory is tried. E04 is reported only when an IOException left none usable.
				if (!tmp.createNewFile()) {baseDir = null; continue;}
				else if (!tmp.canWrite()) {baseDir = null; continue;}
				else tmp.deleteOnExit();
				break;
			} catch (IOException ex) {baseDir = null; ioError = ex;}
		}
		if (baseDir == null && ioError != null) {
			error.setCode("E04");
			error.setName("Erro de leitura e/ou escrita");
			error.setDescription("Erro na leitura do arquivo da biblioteca nativa");
			error.setStackTrace(ioError.getMessage());
			error.setMethod("File.createNewFile()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		}
		
		// A null baseDir means no candidate directory accepted a new writable file.
		if (baseDir == null) {
			error.setCode("E01");
			error.setName("Acesso negado");
			error.setDescription("Sem permissao para escrita em disco");
			error.setMethod("File.canWrite()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		}
		
		//Eliminando os arquivos antigos e inuteis
		cleanup(baseDir);
		
		//Copiando a biblioteca para o arquivo temporario
		try {
			// The copy goes to the same path that was probed above. Cleanup has just deleted every
			// ".hidtmp" there, including this one.
			URL url = getClass().getResource("/windows/hardid.dll");
			Downloader.getFile(url, path);
		} catch (NullPointerException ex) {
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo da biblioteca nativa na encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("getClass().getResource()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		} catch (FileNotFoundException ex) {
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo da biblioteca nativa na encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("FileInputStream()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		} catch (IOException ex) {
			error.setCode("E04");
			error.setName("Erro de leitura e/ou escrita");
			error.setDescription("Erro na leitura do arquivo da biblioteca nativa");
			error.setStackTrace(ex.getMessage());
			error.setMethod("Downloader.getFile()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		} catch (Exception ex) {
			error.setCode("E03");
			error.setName("Falha nao esperada");
			error.setDescription("Erro na preparacao da biblioteca nativa");
			error.setStackTrace(ex.getMessage());
			error.setMethod("getClass().getResource()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		}
		
		//Carregando a bibloteca nativa
		try {
			System.load(path);
		} catch (SecurityException ex) {
			error.setCode("E01");
			error.setName("Acesso negado");
			error.setDescription("Sem autorizacao para a carga da biblioteca nativa");
			error.setStackTrace(ex.getMessage());
			error.setMethod("System.load()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		} catch (UnsatisfiedLinkError ex) {
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo da biblioteca nativa nao encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("System.load()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		} catch (Exception ex) {
			error.setCode("E03");
			error.setName("Falha nao esperada");
			error.setDescription("Erro na carga da biblioteca nativa");
			error.setStackTrace(ex.getMessage());
			error.setMethod("System.load()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		}
		
    	stage.setResult("OK");
    	exception.addStage(stage);
		// The flag is set only after a successful load, so a failed attempt is retried on the next
		// call.
		libraryLoaded = true;
	}
	
	/* 
	 * Este metodo eh de uso interno e eh usado pelo metodo
	 * loadLibrary para fins de limpeza dos arquivos temporarios
	 * deixados no diretorio pelo componente Hardware ID.
	 */
	
	private void cleanup(String directory) {

		//Objeto contendo o diretorio base
		File dir = new File(directory);
		
		//Verificando a existencia do diretorio
		if (!dir.exists()) {
			return;
		}
        
		//Filtro para os arquivos temporarios do diretorio
		FilenameFilter filter = new FilenameFilter() {
		    public boolean accept(File dir, String name) {
		        return name.endsWith(".hidtmp");
		    }
		};
        
		String[] children = dir.list(filter);
		
		//Removendo todos os arquivos do tipo "hidtmp"
		File tmp = null;
		for (String child : children) {
	    	// The backslash separator ties this path to Windows.
	    	tmp = new File(directory + "\\" + child);
	    	tmp.delete();
		}
	}
	
	/*
	 * Este metodo eh o ponto de entrada para o mecanismo de 
	 * deteccao da identidade do hardware
	 */
	
	//Metodo nativo que faz a chamada a biblioteca nativa
	private native String getHardwareIdentifyInternal(HIDException exception, int tipo);
	
	public String getHardwareIdentify(HIDException exception, int tipo) throws HIDException {
		
		//Preparando a biblioteca nativa para carga
		loadLibrary(exception);
		
		String id = getHardwareIdentifyInternal(exception, tipo);
		
		// A null id means the native call failed, and the same exception, with whatever stages it
		// now holds, is thrown.
		if (id == null) {
			throw(exception);
		}
	
		return(id);
	}
}
