// A plain stand-in for ProtocolLib's API, written for this project's callers.
package com.comphenix.protocol;

public class PacketType {
	public final String name;
	/** How many integer fields a packet of this type carries. */
	public final int integers;

	private PacketType(String name, int integers) {
		this.name = name;
		this.integers = integers;
	}

	public static class Play {
		public static class Server {
			/** Window id, property, value. */
			public static final PacketType WINDOW_DATA = new PacketType("WINDOW_DATA", 3);
		}
	}
}
