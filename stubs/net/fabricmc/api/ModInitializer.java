// Stand-in for Fabric Loader's API: the "main" entrypoint a mod's fabric.mod.json names.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
