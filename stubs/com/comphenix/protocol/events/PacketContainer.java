// A plain stand-in for ProtocolLib's API, written for this project's callers.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

public class PacketContainer {
	private final PacketType type;
	private final StructureModifier<Integer> integers;

	public PacketContainer(PacketType type) {
		this.type = type;
		// Unwritten fields read as null in this stub, whereas ProtocolLib reads a new packet's int
		// fields as 0.
		this.integers = new StructureModifier<>(type.integers, 0);
	}

	public StructureModifier<Integer> getIntegers() {
		return integers;
	}

	@Override
	public String toString() {
		return type.name + " " + integers;
	}
}
