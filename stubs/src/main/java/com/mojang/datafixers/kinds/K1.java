// Replacement for DataFixerUpper's K1 (type-constructor marker): does the real work.
package com.mojang.datafixers.kinds;

public interface K1 {
}
