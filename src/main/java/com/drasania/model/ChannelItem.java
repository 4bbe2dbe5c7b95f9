package com.drasania.model;

/**
 * Immutable id and name strings, both set once in the constructor.
 */
public class ChannelItem {
	private String id;
	private String name;

	public ChannelItem(String id, String name, boolean selected) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
