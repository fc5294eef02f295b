// Stand-in for Minecraft's NonNullList (net.minecraft), written from this project's callers.
package net.minecraft.core;

import java.util.*;
import org.jetbrains.annotations.Nullable;

public class NonNullList<E> extends AbstractList<E> {
	private final List<E> list;
	@Nullable private final E defaultValue;
	protected NonNullList(List<E> list, @Nullable E defaultValue) { this.list = list; this.defaultValue = defaultValue; }
	public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
	@SuppressWarnings("unchecked")
	public static <E> NonNullList<E> withSize(int size, E defaultValue) {
		Objects.requireNonNull(defaultValue);
		Object[] values = new Object[size];
		Arrays.fill(values, defaultValue);
		return new NonNullList<>(Arrays.asList((E[]) values), defaultValue);
	}
	public E get(int index) { return list.get(index); }
	public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }
	public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }
	public E remove(int index) { return list.remove(index); }
	public int size() { return list.size(); }
	public void clear() {
		if (defaultValue == null) {
			super.clear();
		} else { for (int i = 0; i < size(); i++) set(i, defaultValue); }
	}
}
