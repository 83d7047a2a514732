/*
 * Reads /proc/meminfo in the constructor and keeps the MemTotal value as text, unit included, or
 * null when no such line exists.
 */
package br.com.zenlario.hardwareidentify.linux;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/***************************************************************************
 * MemoryInfo.java
 * Obtem as informacoes sobre a memoria.
 ***************************************************************************
 */
public class MemoryInfo
{
	private String size;
    
	private static String filePath = "/proc/meminfo";
    // *********************************************************************
    //                         M e t h o d s
    // *********************************************************************
	public String getSize(){ return size; }
    
	/*
	 * Construtor.
	 */
    public MemoryInfo() throws IOException
    {
    	this.size = null;

    	// Abrir o arquivo de informacoes
		File file = new File(filePath);
		FileInputStream fis = new FileInputStream(file);
		BufferedInputStream bis = new BufferedInputStream(fis);
		StringBuffer buffer = new StringBuffer();
		int c = 0;
		String[] lines, values;
		String tag = null, value = null;
		// The stream is closed in the finally block even when a read fails, and the IOException
		// still reaches the caller.
		try { while ((c = bis.read()) != -1){ buffer.append((char)c); } }
		finally { bis.close(); }
		lines = buffer.toString().split("\n");
		for (String line: lines){
			// For example, "MemTotal:  16318412 kB" splits into "MemTotal" and "  16318412 kB",
			// giving tag "memtotal" and value "16318412 kB"; lines with no text after the colon
			// are skipped.
			values = line.split(":");
			if (values.length > 1){
				tag = values[0].toLowerCase().trim();
				value = values[1].trim();
				if (tag.equals("memtotal")){
					this.size = value;
				}
			}
		} // end for line		
    } // end Constructor
} // end MemoryInfo
