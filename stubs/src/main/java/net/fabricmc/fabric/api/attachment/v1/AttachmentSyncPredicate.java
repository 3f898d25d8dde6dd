// Stand-in for Fabric API's AttachmentSyncPredicate: plain, which players an attached value is synced to.
package net.fabricmc.fabric.api.attachment.v1;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public interface AttachmentSyncPredicate {
    boolean test(Entity target, ServerPlayer player);

    static AttachmentSyncPredicate all() { return (target, player) -> true; }

    static AttachmentSyncPredicate targetOnly() { return (target, player) -> target == player; }
}
