package br.com.zenlario.hardwareidentify.mac;

import br.com.zenlario.hardwareidentify.IHardwareIndentify;
import br.com.zenlario.hardwareidentify.exception.HIDException;
import br.com.zenlario.hardwareidentify.exception.Stage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The id is a SHA digest of the "os.name" property only, so it is the same for any two JVMs that
 * report the same OS name.
 */
public class MacHardwareIdentify implements IHardwareIndentify {
	
	/* 
	 * Este metodo extrai o id do ambiente Mac. Ele calcula o hash
	 * da propriedade "os.name" e retorna o id em formato "String"
	 * hexadecimal
	 */

	public String getHardwareIdentify(HIDException exception, int tipo) throws HIDException {
		
		//Variaveis gerais utilizadas
		Stage stage = new Stage();
		br.com.zenlario.hardwareidentify.exception.Error error = new br.com.zenlario.hardwareidentify.exception.Error();
		
		//Etapa de carga do algoritmo de hash
		stage = new Stage();
		// One Error instance serves every stage here and is reset before each stage's checks.
		error.reset();
		stage.setCode("M01");
		stage.setName("Carga do algoritmo de hash");
		stage.setDescription("Carrega o algoritmo de hash para a computacao do codigo identificador");
		
		//Declaracao e inicializacao do algoritmo de hash
		MessageDigest hash = null;
		
		try {
			//Alocacao do algoritmo para o calculo da identidade
			hash = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException ex) {
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Erro na carga do algoritmo de hash");
			error.setStackTrace(ex.getMessage());
			error.setMethod("MessageDigest.getInstance()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			// The caller's exception is thrown only after the failed stage has been added, so the
			// caller sees every stage up to the failure.
			throw(exception);
		}
		stage.setResult("OK");
		exception.addStage(stage);
    	
    	//Etapa de calculo do hash
    	stage = new Stage();
		error.reset();
    	stage.setCode("M02");
		stage.setName("Calculo do identificador");
		stage.setDescription("Calcula o identificador da estacao de trabalho"); 
    	
    	//Propriedade usada no calculo
    	String name = null;
    	
    	//Obtendo a propriedade para o algoritmo de hash
    	try {
    		name = System.getProperty("os.name");
    	} catch (SecurityException ex) {
			error.setCode("E01");
			error.setName("Acesso negado");
			error.setDescription("Sem autorizacao para a deteccao do sistema operacional");
			error.setStackTrace(ex.getMessage());
			error.setMethod("System.getProperty()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
    	}
    	
    	//Atualizando o calculo do hash
    	hash.update(name.getBytes());
    	
		//Computando o hash
		byte[] digest = hash.digest();
		
		if (digest == null) {
			error.setCode("E05");
			error.setName("Erro de calculo");
			error.setDescription("Nao foi possivel computar o identificador unico da estacao");
			error.setMethod("MessageDigest.digest()");
        	stage.setResult("Falha");
			stage.setError(error);
        	exception.addStage(stage);
			throw(exception);
		}
    	
		//Convertendo os bytes do hash para hexadecimal com dois
		//digitos por byte
		StringBuffer code = new StringBuffer();

		for ( byte b : digest ) {
		    // Masking with 0xff turns the signed byte into 0..255; for example, -1 becomes "ff"
		    // and 10 becomes "a", which is padded to "0a".
		    String rep = Integer.toHexString(b &0xff);
		    
		    if (rep.length() == 1) {
		    	code.append("0");
		    }
		    
		    code.append(rep);
		}

    	// On success, stages M01 and M02 are recorded in that order, and the result has two hex
    	// digits per digest byte.
    	stage.setResult("OK");
    	exception.addStage(stage);

		return(code.toString());
	}
}
