// Replacement for DataFixerUpper's DynamicOps: plain, a format convertible to and from the JSON tree codecs work on.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    T fromJson(JsonElement json);

    JsonElement toJson(T value);
}
