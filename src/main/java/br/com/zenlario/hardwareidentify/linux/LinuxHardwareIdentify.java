/*
 * Builds a hex identifier for the machine by collecting CPU, memory, network and distribution data
 * and hashing it. Each step is recorded as a Stage in the caller's HIDException. A step that
 * succeeds is added with result "OK". The first step that fails gets an Error attached and is
 * added with "Falha", and then that same exception object is thrown, so later steps never run.
 * NetInfo receives the exception too and records its own library-loading stage. Every value is
 * gathered and checked before hashing, because the hash step dereferences each value it feeds in.
 */
package br.com.zenlario.hardwareidentify.linux;

import br.com.zenlario.hardwareidentify.IHardwareIndentify;
import br.com.zenlario.hardwareidentify.exception.HIDException;
import br.com.zenlario.hardwareidentify.exception.Stage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

/***************************************************************************
 * LinuxHardwareIdentify.java
 * Classe de leitura do hardware no Linux e calculo do identificador.
 * As seguintes partes do hardware sao acessadas:
 * CPU: modelo, tamanho do cache, identificador do fabricante e quantidade de processadores.
 * Memoria: tamanho.
 * Rede: nome e endereco do dispositivo.
 * Distribuicao: nome.
 ***************************************************************************
*/
public class LinuxHardwareIdentify implements IHardwareIndentify
{
	/**
	 * Returns the digest as lower-case hex, two characters per byte; the exception argument is
	 * both the log of stages and the object thrown on failure.
	 */
	public String getHardwareIdentify(HIDException exception, int tipo) throws HIDException
	{
		CPUInfo cpuInfo = null;
		// One Stage and one Error describe the current step; a Stage is created anew for each
		// step, while this Error instance is reused and reset between steps.
		Stage stage = new Stage();
		br.com.zenlario.hardwareidentify.exception.Error error = new br.com.zenlario.hardwareidentify.exception.Error();
		String data=null;

		stage.setCode("L01");
		stage.setName("Obtencao das informacoes da CPU");
		stage.setDescription("Obtem o cache, o modelo, o numero e a velocidade dos processadores e o identificador do fabricante da CPU");
		// Obtem as informacoes da CPU
		try
		{
			// Failure here means /proc/cpuinfo could not be opened or read; FileNotFoundException
			// must be caught before IOException because it is a subclass of it.
			cpuInfo = new CPUInfo();
		}
		// Arquivo nao encontrado
		catch (FileNotFoundException ex)
		{
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo com informacoes sobre a CPU nao encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("FileInputStream()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		// Erro no acesso aos dados
		catch (IOException ex)
		{
			error.setCode("E04");
			error.setName("Erro de leitura e/ou escrita");
			error.setDescription("Erro na leitura do arquivo com as informacoes sobre a CPU");
			error.setStackTrace(ex.getMessage());
			error.setMethod("BufferedInputStream.read()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		// Cache, model, processor count and vendor are required because they are hashed later;
		// speed is read by CPUInfo but is neither checked nor hashed.
		data = cpuInfo.getCache();
		if (data == null){
			error.setCode("E02");
			error.setName("Dado nao disponivel");
			error.setDescription("Nao foi possivel detectar o cache da CPU");
			error.setMethod("CPUInfo.getCache()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		data = cpuInfo.getModel();
		if (data == null){
			error.setCode("E02");
			error.setName("Dado nao disponivel");
			error.setDescription("Nao foi possivel detectar o modelo da CPU");
			error.setMethod("CPUInfo.getModel()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		// Zero means no "processor" line was found in /proc/cpuinfo.
		if (cpuInfo.getProcessorsCount() == 0){
			error.setCode("E02");
			error.setName("Dado nao disponivel");
			error.setDescription("Nao foi possivel detectar a quantidade de CPUs");
			error.setMethod("CPUInfo.getProcessorsCount()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		data = cpuInfo.getVendorID();
		if (data == null){
			error.setCode("E02");
			error.setName("Dado nao disponivel");
			error.setDescription("Nao foi possivel detectar o identificador do fabricante da CPU");
			error.setMethod("CPUInfo.VendorID()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
			}
		// Reached only when all four CPU values are present.
		stage.setResult("OK");
		exception.addStage(stage);
		
		stage= new Stage();
		error.reset();
		stage.setCode("L02");
		stage.setName("Obtencao das informacoes da memoria");
		stage.setDescription("Obtem o tamanho da memoria disponivel");
		MemoryInfo memoryInfo = null;
		// Obtem as informacoes da memória
		try
		{
			// Same pattern as the CPU step: an open error gives E03, a read error gives E04, and a
			// missing MemTotal line gives E02.
			memoryInfo = new MemoryInfo();
		}
		// Arquivo nao encontrado
		catch (FileNotFoundException ex)
		{
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo com informacoes sobre a memoria nao encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("FileInputStream()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		// Erro no acesso aos dados
		catch (IOException ex)
		{
			error.setCode("E04");
			error.setName("Erro de leitura e/ou escrita");
			error.setDescription("Erro na leitura do arquivo com as informacoes sobre a memoria");
			error.setStackTrace(ex.getMessage());
			error.setMethod("BufferedInputStream.read()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		data = memoryInfo.getSize();
		if (data == null){
			error.setCode("E02");
			error.setName("Dado nao disponivel");
			error.setDescription("Nao foi possivel detectar a quantidade de memoria disponivel");
			error.setMethod("MemoryInfo.getSize()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		stage.setResult("OK");
		exception.addStage(stage);

		// NETINFO
		stage = new Stage();
		error.reset();
		stage.setCode("L04");
		stage.setName("Obtencao das informacoes dos dispositivos de rede");
		stage.setDescription("Obtem os nomes e os enderecos dos dispositivos de rede da estacao");
		// NetInfo loads the native library, adding stage L03 to the exception and throwing it on
		// failure, so that stage is recorded before L04; each line of native output with at least
		// two whitespace-separated fields becomes one device.
		NetInfo netInfo = new NetInfo(exception);
		Vector<NetDevice> devices = netInfo.getDevices();
		// An empty list fails the step, since devices supply the only network data in the
		// identifier.
		if (devices.size() < 1)
		{
			error.setCode("E02");
			error.setName("Dado nao disponivel");
			error.setDescription("Nao foi possivel detectar as informacoes dos dispositivos de rede");
			error.setMethod("NetInfo.getDevices()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		stage.setResult("OK");
		exception.addStage(stage);

		stage= new Stage();
		error.reset();
		stage.setCode("L05");
		stage.setName("Obtencao da descricao da distribuicao");
		stage.setDescription("Obtem a descricao (nome e versao) da distribuicao Linux");
		DistroInfo distroInfo = null;
		// Obtem as informacoes da distribuicao
		try
		{
			// DistroInfo reads /etc/issue and keeps its last non-blank line, cut at the first
			// backslash when that backslash is not the first character.
			distroInfo = new DistroInfo();
		}
		// Arquivo nao encontrado
		catch (FileNotFoundException ex)
		{
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Arquivo com a descricao da distribuicao nao encontrado");
			error.setStackTrace(ex.getMessage());
			error.setMethod("FileInputStream()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		// Erro no acesso aos dados
		catch (IOException ex)
		{
			error.setCode("E04");
			error.setName("Erro de leitura e/ou escrita");
			error.setDescription("Erro na leitura do arquivo com as informacoes da distribuicao");
			error.setStackTrace(ex.getMessage());
			error.setMethod("BufferedInputStream.read()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		data = distroInfo.getDistroName();
		if (data == null){
			error.setCode("E02");
			error.setName("Dado nao disponivel");
			error.setDescription("Nao foi possivel detectar as informacoes da distribuicao");
			error.setMethod("DistroInfo.getDistroName()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		stage.setResult("OK");
		exception.addStage(stage);

		// Carga do algoritmo de hashing
		stage = new Stage();
		error.reset();
		stage.setCode("L06");
		stage.setName("Carga do algoritmo de hash");
		stage.setDescription("Carrega o algoritmo de hash para a computacao do codigo identificador");
		MessageDigest hash = null;
		try
		{
			// getInstance throws NoSuchAlgorithmException when no installed provider offers an
			// algorithm under this name, and that is reported as E03.
			hash = MessageDigest.getInstance("SHA");
		}
		catch (NoSuchAlgorithmException ex)
		{
			error.setCode("E03");
			error.setName("Recurso inexistente");
			error.setDescription("Erro na carga do algoritmo de hash");
			error.setStackTrace(ex.getMessage());
			error.setMethod("MessageDigest.getInstance()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		stage.setResult("OK");
		exception.addStage(stage);

		// Computa o hash com os dados obtidos
		stage = new Stage();
		error.reset();
		stage.setCode("L07");
		stage.setName("Calculo do identificador");
		stage.setDescription("Calcula o identificador da estacao de trabalho");
		// The order of these updates fixes the identifier: reordering them, or adding or removing
		// a field, changes the result for every machine. getBytes uses the platform default
		// charset.
		hash.update(cpuInfo.getCache().getBytes());
		hash.update(cpuInfo.getModel().getBytes());
		// Only the low eight bits of the count are hashed; for example, 4 and 260 processors both
		// give the byte 4.
		hash.update((byte)cpuInfo.getProcessorsCount());
		hash.update(cpuInfo.getVendorID().getBytes());
		hash.update(memoryInfo.getSize().getBytes());
		// Devices are hashed in the order the native call listed them, name then address for each.
		for (NetDevice device: devices)
		{
			hash.update(device.getName().getBytes());
			hash.update(device.getAddress().getBytes());
		}
		hash.update(distroInfo.getDistroName().getBytes());
		byte[] digest = hash.digest();
		if (digest == null)
		{
			error.setCode("E05");
			error.setName("Erro de calculo");
			error.setDescription("Nao foi possivel computar o identificador unico da estacao");
			error.setMethod("MessageDigest.digest()");
			stage.setResult("Falha");
			stage.setError(error);
			exception.addStage(stage);
			throw (exception);
		}
		StringBuffer code = new StringBuffer();
		String rep = null;
		for (byte b: digest)
		{
			// Masking with 0xFF turns the signed byte into 0..255: byte -1 becomes 255 and prints
			// as "ff". A single-digit result such as "a" for 10 is padded to "0a", so each byte
			// takes exactly two characters.
			rep = Integer.toHexString(b & 0xFF);
			if (rep.length() == 1){ code.append("0"); }
			code.append(rep);
		}

		stage.setResult("OK");
		exception.addStage(stage);
		// The result is twice as long as the digest is in bytes.
		return code.toString();
	} // end getHardwareIdentify
}
