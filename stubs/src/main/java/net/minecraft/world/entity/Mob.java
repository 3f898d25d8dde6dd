// Stand-in for Minecraft's Mob: goal and target selectors, controls, navigation, target, spawning and equipment drops.
package net.minecraft.world.entity;

import java.util.EnumMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl<?> moveControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    private @Nullable LivingEntity target;
    private boolean persistenceRequired, aggressive, canPickUpLoot;
    protected int xpReward;
    public int ambientSoundTime;
    @Nullable EntitySpawnReason spawnReason;
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        lookControl = new LookControl(this);
        moveControl = new MoveControl<>(this);
        navigation = createNavigation(level);
        sensing = new Sensing(this);
        if (!level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() { }
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl<?> getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public Sensing getSensing() { return sensing; }
    /**
     * Empty body: the malus is ignored, unlike Minecraft, where it is stored per path type and
     * steers the mob's pathfinding.
     */
    public void setPathfindingMalus(PathType type, float malus) { }

    public @Nullable LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean v) { aggressive = v; }
    public boolean canPickUpLoot() { return canPickUpLoot; }
    public void setCanPickUpLoot(boolean v) { canPickUpLoot = v; }

    @Override
    protected void serverAiStep(ServerLevel level) {
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep(level);
        moveControl.tick();
        lookControl.tick();
    }
    protected void customServerAiStep(ServerLevel level) { }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level() instanceof ServerLevel && isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }
    public int getAmbientSoundInterval() { return 80; }
    public void playAmbientSound() {
        SoundEvent s = getAmbientSound();
        if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
    }
    protected @Nullable SoundEvent getAmbientSound() { return null; }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel sl && !isRemoved()) checkDespawn(sl);
    }
    /**
     * Despawning here is only the instant removal beyond a fixed 128 blocks. Minecraft reads that
     * distance from the mob's category and also despawns mobs at random beyond 32 blocks after a
     * spell of inactivity.
     */
    public void checkDespawn(ServerLevel level) {
        if (level.getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL && !getType().canSpawnInPeaceful()) { discard(); return; }
        if (persistenceRequired || requiresCustomPersistence()) return;
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : level.players()) { double d = distanceToSqr(p); if (d < best) { best = d; nearest = p; } }
        if (nearest != null && best > 128 * 128 && removeWhenFarAway(best)) discard();
    }
    public boolean removeWhenFarAway(double distSqr) { return true; }
    public boolean requiresCustomPersistence() { return isPassenger(); }
    public void setPersistenceRequired() { persistenceRequired = true; }

    /**
     * Only records the reason. Minecraft also adds a random bonus to follow range and may make the
     * mob left-handed.
     */
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        spawnReason = reason;
        return groupData;
    }
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) { }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public float getEquipmentDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }
    /**
     * Drops on the chance alone, unlike Minecraft, which also needs a recent player hit unless the
     * chance exceeds 1, and damages items that are not guaranteed drops.
     */
    @Override
    protected void dropEquipment(ServerLevel level) {
        for (EquipmentSlot slot : EquipmentSlot.VALUES) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty() && random.nextFloat() < getEquipmentDropChance(slot)) {
                spawnAtLocation(level, stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }
    public ItemStack getBodyArmorItem() { return getItemBySlot(EquipmentSlot.BODY); }
    public boolean isSaddled() { return hasItemInSlot(EquipmentSlot.SADDLE); }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) { return xpReward; }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        boolean hit = target.hurtServer(level, source, damage);
        if (hit) {
            float kb = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (kb > 0 && target instanceof LivingEntity living) {
                float r = getYRot() * net.minecraft.util.Mth.DEG_TO_RAD;
                living.knockback(kb * 0.5, net.minecraft.util.Mth.sin(r), -net.minecraft.util.Mth.cos(r), source, damage);
            }
            setLastHurtMob(target);
        }
        return hit;
    }
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getAttackBoundingBox().intersects(target.getBoundingBox());
    }
    protected AABB getAttackBoundingBox() { return getBoundingBox().inflate(0.8, 0.0, 0.8); }

    /**
     * Uses a fixed 0.4 in place of Minecraft's light-based chance, and leaves out its powder snow
     * checks.
     */
    public boolean isSunBurnTick() {
        return level().isBrightOutside() && !isInWaterOrRain() && level().canSeeSky(blockPosition()) && random.nextFloat() * 30.0F < 0.4F;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("PersistenceRequired", persistenceRequired);
        ValueOutput chances = out.child("drop_chances");
        dropChances.forEach((slot, chance) -> chances.putFloat(slot.getName(), chance));
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        persistenceRequired = in.getBooleanOr("PersistenceRequired", false);
        in.child("drop_chances").ifPresent(chances -> {
            for (EquipmentSlot slot : EquipmentSlot.VALUES) dropChances.put(slot, chances.getFloatOr(slot.getName(), getEquipmentDropChance(slot)));
        });
    }
}
