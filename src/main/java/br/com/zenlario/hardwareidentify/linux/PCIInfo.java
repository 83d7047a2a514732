package br.com.zenlario.hardwareidentify.linux;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/*
 * Obtem as informacoes dos dispositivos PCI
 */
public class PCIInfo
{
	// *********************************************************************
	//                       Attributes
	// *********************************************************************
	private Vector<PCIDevice> devices;	   
	public Vector<PCIDevice> getDevices(){ return devices; }

	/**
	 * Only the direct children of this root bus directory are examined. Devices nested under
	 * bridge directories are not listed.
	 */
	private static String directory = "/sys/devices/pci0000:00";

    // *********************************************************************
    //                         M e t h o d s
    // *********************************************************************
	/*
	 * Construtor.
	 */
    public PCIInfo() throws IOException
    {
    	this.devices = new Vector<PCIDevice>();
    	String[] directories; // os diretórios dos devices do barramento PCI
    	String dirPath; // o caminho para o diretório
    	File dir; // o objeto File do diretório

    	// Obtem a lista de diretório de dispositivos
    	File file = new File(directory);
		// The list mixes files and directories, and the isDirectory check below filters it.
		directories = file.list(); // Esse vetor inclui diretórios e arquivos
		// Sem o diretorio do barramento (ou sem leitura dele) a lista de devices fica vazia
		if (directories == null) { return; }
		// Apenas os diretórios cujo nome comeca por "0000" sao considerados.
		// Deles sao lidos os arquivos "device" e "vendor", quando ambos existem.
		for (String dirName: directories) // o nome de uma entrada do diretório
		{
			dirPath = directory + "/" + dirName;
			dir = new File(dirPath);
			// É um diretório de pci-device?
			if (dir.isDirectory())
			{
				// Device directories are named like "0000:00:02.0". Other subdirectories are
				// skipped.
				if (!dirName.substring(0,4).equals("0000")){ continue; }
				// Obtem as informações do device
				File deviceFile = new File(dirPath + "/device");
				File vendorFile = new File(dirPath + "/vendor");
				// A device is recorded only when both ID files exist. Otherwise the directory is
				// skipped silently.
				if (deviceFile.exists() && vendorFile.exists())
				{
					FileInputStream fis = null;
					BufferedInputStream bis = null;
					// device
					fis = new FileInputStream(deviceFile);
					bis = new BufferedInputStream(fis);
					StringBuffer name = new StringBuffer();
					int current = 0;
					// Newlines are dropped, so a file holding "0x1234\n" yields "0x1234".
					while ((current = bis.read()) != -1)
					{
						char c = (char)current;
						if (c != '\n'){ name.append(c); }
					}
					bis.close();
					// Vendor
					fis = new FileInputStream(vendorFile);
					bis = new BufferedInputStream(fis);
					StringBuffer vendor = new StringBuffer();
					while ((current = bis.read()) != -1)
					{
						char c = (char)current;
						if (c != '\n'){ vendor.append(c); }
					}
					bis.close();
					// The device file's text is passed first and the vendor file's text second.
					PCIDevice device = new PCIDevice(name.toString(), vendor.toString());
					this.devices.add(device);
				} // end if (deviceFile... vendorFile) 
			} // end dir.isDirectory()
		} // end for (String dirName: directories)
	} // end Constructor
} // end PCIInfo
