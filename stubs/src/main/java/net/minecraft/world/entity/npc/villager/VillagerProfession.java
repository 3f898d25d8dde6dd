// Stand-in for Minecraft's VillagerProfession: plain, the profession keys the mod names.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only six profession keys are defined here; Minecraft's VillagerProfession has more, such as
 * armorer and fisherman.
 */
public final class VillagerProfession {
    public static final ResourceKey<Registry<VillagerProfession>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("villager_profession"));
    public static final ResourceKey<VillagerProfession> BUTCHER = key("butcher");
    public static final ResourceKey<VillagerProfession> CARTOGRAPHER = key("cartographer");
    public static final ResourceKey<VillagerProfession> CLERIC = key("cleric");
    public static final ResourceKey<VillagerProfession> FARMER = key("farmer");
    public static final ResourceKey<VillagerProfession> LIBRARIAN = key("librarian");
    public static final ResourceKey<VillagerProfession> MASON = key("mason");

    private VillagerProfession() { }

    private static ResourceKey<VillagerProfession> key(String name) { return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name)); }
}
