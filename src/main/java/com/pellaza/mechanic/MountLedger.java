/*
 * Records which mount UUIDs are dead in a single server-wide saved-data entry. The whistle check
 * in Mounts.call asks isDead only after failing to find a live mount by that UUID. bury is how a
 * UUID enters the set.
 */
package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Server-wide record of dead mounts (UUIDs), so a whistle can tell a dead mount from an unloaded one. */
public class MountLedger extends SavedData {
    /**
     * The set is saved as a copied list of UUIDs and read back through the private list
     * constructor, so duplicates in saved data collapse into one entry.
     */
    public static final Codec<MountLedger> CODEC =
            UUIDUtil.CODEC.listOf().xmap(MountLedger::new, ledger -> List.copyOf(ledger.dead));
    public static final SavedDataType<MountLedger> TYPE =
            new SavedDataType<>(FBSupreme.id("mount_ledger"), MountLedger::new, CODEC, null);

    private final Set<UUID> dead = new HashSet<>();

    public MountLedger() {}

    private MountLedger(List<UUID> dead) {
        this.dead.addAll(dead);
    }

    public static MountLedger get(MinecraftServer server) {
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    public void bury(UUID mount) {
        // setDirty runs only when the UUID is new, so burying a mount twice does not mark the data
        // for saving again.
        if (this.dead.add(mount)) this.setDirty();
    }

    public boolean isDead(UUID mount) {
        return this.dead.contains(mount);
    }
}
