// Stand-in for Fabric API's FabricCreativeModeTab: plain, a creative tab builder outside the vanilla rows.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.CreativeModeTab;

public final class FabricCreativeModeTab {
    private FabricCreativeModeTab() {
    }

    public static CreativeModeTab.Builder builder() { return new CreativeModeTab.Builder(); }
}
