/*
 * Reads /proc/cpuinfo once, in the constructor, and keeps a few CPU fields as text plus a count of
 * processors. The whole file is loaded into memory and cut into lines. Each "tag: value" line is
 * matched by its lower-cased, trimmed tag. A repeated tag overwrites the earlier value, so with
 * several processor blocks the values from the last block remain. Fields whose tag never appears
 * stay null, and the count stays 0.
 */
package br.com.zenlario.hardwareidentify.linux;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/***************************************************************************
 * CPUInfo.java
 * Obtem as informacoes sobre a CPU.
 ***************************************************************************
 */
public class CPUInfo
{
	private String vendorID;
	private String model;
	private String speed;
	private String cache;
	private int processorsCount;
    
	private static String filePath = "/proc/cpuinfo";
    // *********************************************************************
    //                         M e t h o d s
    // *********************************************************************
	public String getVendorID(){ return vendorID; }
	public String getModel(){ return model; }
	public String getSpeed(){ return speed; }
	public String getCache(){ return cache; }
	public int getProcessorsCount(){ return processorsCount; }
    
	/*
	 * Construtor.
	 */
    public CPUInfo() throws IOException
    {
    	// These defaults are what the getters return when a tag is missing; LinuxHardwareIdentify
    	// treats a null field or a count of 0 as a failed step.
    	this.vendorID = null;
    	this.model = null;
    	this.speed = null;
    	this.cache = null;
    	this.processorsCount = 0;

    	// Abrir o arquivo de informacoes
		File file = new File(filePath);
		FileInputStream fis = new FileInputStream(file);
		BufferedInputStream bis = new BufferedInputStream(fis);
		StringBuffer buffer = new StringBuffer();
		int c = 0;
		String[] lines, values;
		String tag = null, value = null;
		try { while ((c = bis.read()) != -1){ buffer.append((char)c); } }
		finally { bis.close(); }
		lines = buffer.toString().split("\n");
		for (String line: lines){
			// split drops trailing empty strings, so a line such as "power management:" yields one
			// element and is skipped; only the text between the first and second colon becomes the
			// value.
			values = line.split(":");
			if (values.length > 1){
				tag = values[0].toLowerCase().trim();
				value = values[1].trim();
				if (tag.equals("processor")){
					this.processorsCount++;
				}else{
					if (tag.equals("vendor_id")){
						this.vendorID = value;
					}else{
						if (tag.equals("model name")){
							this.model = value;
						}else{
							if (tag.equals("cpu mhz")){
								this.speed = value;
							}else{
								if (tag.equals("cache size")){
									this.cache = value;
								}
							}
						}
					}
				}
			}
		} // end for line		
    } // end Constructor
} // end CPUInfo
