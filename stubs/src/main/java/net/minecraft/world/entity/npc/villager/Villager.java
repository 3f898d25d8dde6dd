// Stand-in for Minecraft's Villager: plain, a wandering villager with a profession.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class Villager extends AbstractVillager {
    private @Nullable ResourceKey<VillagerProfession> profession;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    @Override protected void registerGoals() { goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.5)); }

    public @Nullable ResourceKey<VillagerProfession> getProfession() { return profession; }
    public void setProfession(@Nullable ResourceKey<VillagerProfession> profession) { this.profession = profession; }

    /**
     * Always null here, unlike Minecraft, where two villagers breed a new villager.
     */
    @Override public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
}
