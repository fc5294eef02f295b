// Stand-in for DataFixerUpper's DynamicOps (com.mojang), written from this project's callers; JSON only.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
