// Stand-in for Minecraft's AbstractSkeleton: plain undead with its attributes; fights in melee (no bow goal); equips itself on spawn.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public abstract class AbstractSkeleton extends Monster {
    private final MeleeAttackGoal meleeGoal = new MeleeAttackGoal(this, 1.2, false);

    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
        if (!level.isClientSide()) reassessWeaponGoal();
    }

    public static AttributeSupplier.Builder createAttributes() { return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25); }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    public void reassessWeaponGoal() {
        goalSelector.removeGoal(meleeGoal);
        goalSelector.addGoal(4, meleeGoal);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        groupData = super.finalizeSpawn(level, difficulty, reason, groupData);
        // Minecraft then also enchants the gear, may allow loot pickup and re-picks the weapon
        // goal; this stub only equips.
        populateDefaultEquipmentSlots(level.getRandom(), difficulty);
        return groupData;
    }

    protected abstract SoundEvent getStepSound();

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) { playSound(getStepSound(), 0.15F, 1.0F); }

    @Override
    public void aiStep() {
        // A helmet simply blocks burning here; in Minecraft the sun damages the helmet instead.
        if (isAlive() && getItemBySlot(EquipmentSlot.HEAD).isEmpty() && isSunBurnTick()) igniteForSeconds(8.0F);
        super.aiStep();
    }
}
