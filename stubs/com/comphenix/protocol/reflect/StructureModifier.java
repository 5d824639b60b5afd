// A plain stand-in for ProtocolLib's API, written for this project's callers.
package com.comphenix.protocol.reflect;

import java.util.Arrays;

/** The fields of one type in a packet, unset until written. */
public class StructureModifier<T> {
	private final Object[] values;
	private final T defaultValue;

	public StructureModifier(int size, T defaultValue) {
		this.values = new Object[size];
		this.defaultValue = defaultValue;
	}

	public StructureModifier<T> writeDefaults() {
		Arrays.fill(values, defaultValue);
		return this;
	}

	public StructureModifier<T> write(int index, T value) {
		values[index] = value;
		return this;
	}

	@SuppressWarnings("unchecked")
	public T read(int index) {
		return (T) values[index];
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}
}
