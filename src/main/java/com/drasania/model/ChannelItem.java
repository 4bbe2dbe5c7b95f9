package com.drasania.model;

public class ChannelItem {
	private String id;
	private String name;
	private boolean selected;

	public ChannelItem(String id, String name, boolean selected) {
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
