package br.com.zenlario.hardwareidentify.linux;

/*
 * Dispositivo de rede: nome e endereco de hardware.
 */
public class NetDevice
{
	private String name;
	private String address;
	public String getName(){ return name; }
	public String getAddress(){ return address; }

	public NetDevice(String name, String address)
	{
		this.name = name;
		this.address = address;
	}
} // end NetDevice
