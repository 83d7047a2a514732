package br.com.zenlario.hardwareidentify.linux;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/*
 * Obtem as informacoes sobre a Distribuicao.
 */
public class DistroInfo
{
	// *********************************************************************
	//                       Attributes
	// *********************************************************************
	private String distroName;	   
	public String getDistroName(){ return distroName; }

	/**
	 * Reads only the first file in this list, the login banner text, not a release file.
	 */
	private static String filePath = "/etc/issue";

	public DistroInfo() throws IOException
	{
		String[] lines;
		// The default stays when every line is blank, so the name is never null.
		this.distroName = "unknow";

		// Abre o arquivo /etc/issue
		File file = new File(filePath);
	    FileInputStream fis = new FileInputStream(file);
	    BufferedInputStream bis = new BufferedInputStream(fis);
	    StringBuffer buffer = new StringBuffer();
	    int c = 0;
	    try { while ((c = bis.read()) != -1){ buffer.append((char)c); } } // le o arquivo
	    finally { bis.close(); }
	    // obtem um vetor com as linhas do arquivo
	    lines = buffer.toString().split("\n"); 
	    // O arquivo está vazio?
	    if (lines.length < 1)	{ return; }
	    // Obtem o nome da distribuicao
	    String name = null;
	    // Every non-blank line overwrites the name, so the last non-blank line wins.
	    for (int i=0; i < lines.length; i++){
	    	// Eliminar a linha em branco
	    	if (lines[i].length() < 1){ continue; }
	    	name = lines[i].trim();
	    	// Eliminar a linha em branco de novo
	    	if ((name == null) || (name.length() < 1)){ continue; }
	    	// Pesquisar o primeiro caracter \
	    	int index = name.indexOf('\\'); // O \ eh o caracter de separacao entre o nome e sua versao
	    	// Text before the first backslash is kept, so "Distro X \n \l" gives "Distro X " with
	    	// the trailing space. A line whose first character is a backslash is kept whole.
	    	if (index > 0){
	        	distroName = name.substring(0, index);
	        }else{ // o nome nao possui versao
	        	distroName = lines[i];
	        }
	    }		
	} // end Constructor
} // end DistroInfo
