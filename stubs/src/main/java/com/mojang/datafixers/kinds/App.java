// Replacement for DataFixerUpper's App (a value of kind F applied to A): does the real work.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
