// Stand-in for Minecraft's LocalPlayer: a client copy of the server player, refreshed from it each client tick.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class LocalPlayer extends Player {
    public final ServerPlayer source;
    private @Nullable Entity vehicle;

    public LocalPlayer(ServerPlayer source) {
        super(source.level(), source.getPlainName());
        this.source = source;
        setUUID(source.getUUID());
        mirror();
    }

    /**
     * Copies state straight from the server player, where Minecraft syncs its client player over
     * the network; getVehicle returns that server-side vehicle.
     */
    public void mirror() {
        ServerPlayer s = source;
        snapTo(s.getX(), s.getY(), s.getZ(), s.getYRot(), s.getXRot());
        yHeadRot = s.yHeadRot;
        setDeltaMovement(s.getDeltaMovement());
        setOnGround(s.onGround());
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(s.getMaxHealth());
        setHealth(s.getHealth());
        setSpectator(s.isSpectator());
        getAbilities().instabuild = s.getAbilities().instabuild;
        for (EquipmentSlot slot : EquipmentSlot.VALUES) setItemSlot(slot, s.getItemBySlot(slot).copy());
        attachments().keySet().removeIf(t -> t.isSynced());
        s.attachments().forEach((t, v) -> {
            if (t.isSynced()) attachments().put(t, v);
        });
        vehicle = s.getVehicle();
    }

    @Override
    public @Nullable Entity getVehicle() {
        return vehicle;
    }
}
