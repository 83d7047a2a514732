package br.com.zenlario.hardwareidentify.linux;

/*
 * Dispositivo PCI: identificadores do dispositivo e do fabricante.
 */
public class PCIDevice
{
	private String device;
	private String vendor;
	public String getDevice(){ return device; }
	public String getVendor(){ return vendor; }

	public PCIDevice(String device, String vendor)
	{
		this.device = device;
		this.vendor = vendor;
	}
} // end PCIDevice
