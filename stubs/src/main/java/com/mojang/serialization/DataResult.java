// Stand-in for DataFixerUpper's DataResult (com.mojang), written from this project's callers.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public final class DataResult<R> {
	public record Error<R>(String message) {
	}
	private final R value;
	private final String error;
	private DataResult(R value, String error) { this.value = value; this.error = error; }
	public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
	/**
	 * Calls the supplier at once, unlike DataFixerUpper, which keeps it and builds the message
	 * only when asked.
	 */
	public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }
	public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }
	public Optional<Error<R>> error() { return error == null ? Optional.empty() : Optional.of(new Error<>(error)); }
	public boolean isError() { return error != null; }
	@SuppressWarnings("unchecked")
	public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return error == null ? success(f.apply(value)) : (DataResult<U>) this; }
	public R getOrThrow() { if (error != null) throw new IllegalStateException(error); return value; }
	public String toString() { return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error + "']"; }
}
