package com.velnenia.model;

import java.io.Serializable;

/**
 * A server environment of the debug switch: its id, name and base address.
 */
public class NetEnvironment implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String address = "";

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
