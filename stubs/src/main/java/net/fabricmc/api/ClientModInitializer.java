// Stand-in for Fabric Loader's ClientModInitializer entrypoint: plain.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
