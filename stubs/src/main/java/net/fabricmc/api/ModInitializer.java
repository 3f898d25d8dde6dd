// Stand-in for Fabric Loader's ModInitializer entrypoint: plain.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
