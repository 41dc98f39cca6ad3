/*
 * Holds the id and name of one country or province, filled by AreaManager from its JSON; owner is
 * the AreaManager that built it.
 */
package com.tordevan.liveshow_buyer.util;

public final class Area {
	private int id;
	private String name;
    final AreaManager owner;

    public Area(AreaManager owner) {
        this.owner = owner;
    }

    public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

}
