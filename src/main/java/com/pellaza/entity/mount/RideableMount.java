package com.pellaza.entity.mount;

import com.pellaza.FBSupreme;
import com.pellaza.entity.AnimatedMob;
import com.pellaza.mechanic.ArmorSets;
import com.pellaza.mechanic.DangerTier;
import com.pellaza.mechanic.MountLedger;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RunAroundLikeCrazyGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The base every rideable creature is built on: a vanilla {@code AbstractHorse} with stamina, bonding,
 * ownership, saddlebags and breeding added on top.
 */
public abstract class RideableMount extends AbstractHorse implements AnimatedMob {
    /** Bond points needed to tame a wild creature by feeding. */
    public static final int BOND_NEEDED = 3;
    /** Stamina regained per tick while moving with a rider. */
    public static final int REGEN_MOVING = 1;
    /** ...and otherwise, so a rested beast recovers fastest. */
    public static final int REGEN_RESTING = 3;
    /** Stamina restored by one feed. */
    public static final float FEED_STAMINA = 0.25F;
    /** Winded mounts may sprint again once this share of their stamina is back. */
    public static final float WINDED_RECOVERY = 0.5F;

    private static final EntityDataAccessor<Integer> DATA_STAMINA =
            SynchedEntityData.defineId(RideableMount.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_WINDED =
            SynchedEntityData.defineId(RideableMount.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_BAGS =
            SynchedEntityData.defineId(RideableMount.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_SPECIAL =
            SynchedEntityData.defineId(RideableMount.class, EntityDataSerializers.BOOLEAN);
    private static final Identifier ARMOR_FACTOR_ID = FBSupreme.id("mount_armor_factor");

    private int bond;
    private int fedTicks;
    private int specialTicks;

    protected RideableMount(EntityType<? extends RideableMount> type, Level level) {
        super(type, level);
    }

    /** Health, speed, jump strength, armor, attack damage, knockback resistance, follow range. */
    public static AttributeSupplier.Builder mountAttributes(double health, double speed, double jump, double armor,
                                                            double attack, double knockbackResistance, double followRange) {
        return createBaseHorseAttributes()
                .add(Attributes.MAX_HEALTH, health)
                .add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.JUMP_STRENGTH, jump)
                .add(Attributes.ARMOR, armor)
                .add(Attributes.ATTACK_DAMAGE, attack)
                .add(Attributes.KNOCKBACK_RESISTANCE, knockbackResistance)
                .add(Attributes.FOLLOW_RANGE, followRange);
    }

    public abstract MountKind kind();

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STAMINA, kind().maxStamina());
        builder.define(DATA_WINDED, false);
        builder.define(DATA_BAGS, false);
        builder.define(DATA_SPECIAL, false);
    }

    // --- hooks ---------------------------------------------------------

    /** Chance that a spawn at this danger tier is young. */
    protected float youngChance(int tier) {
        return 0F;
    }

    protected void addCombatGoals() {
    }

    /** Side with the owner: strike back at what hurt it, and join in on what it hits. */
    protected void addAssistGoals(int priority) {
        targetSelector.addGoal(priority, new AssistOwnerGoal(true));
        targetSelector.addGoal(priority + 1, new AssistOwnerGoal(false));
    }

    /** Runs every server tick, ridden or not. */
    protected void traitTick(ServerLevel level, @Nullable Player rider, boolean moving) {
    }

    /** The ridden jump; a plain horse jump unless the kind leaps its own way. */
    protected void performJump(float strength, Vec3 input) {
        super.executeRidersJump(strength, input);
    }

    /** Ticks a ridden special move lasts after the jump; 0 for none. */
    protected int specialDuration() {
        return 0;
    }

    /** Each server tick while the special move lasts. */
    protected void specialEffects(ServerLevel level, @Nullable Player rider) {
    }

    public boolean isSpecialActive() {
        return entityData.get(DATA_SPECIAL);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        if (kind().rideTames()) goalSelector.addGoal(1, new RunAroundLikeCrazyGoal(this, 1.2));
        addCombatGoals();
        if (kind().breeds()) goalSelector.addGoal(4, new BreedGoal(this, 1.0));
        goalSelector.addGoal(5, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(6, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.7));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    // --- stamina -------------------------------------------------------

    /** Whether stamina counts here: the {@code mount_stamina} game rule. */
    public boolean staminaMatters(Level level) {
        return !(level instanceof ServerLevel server) || server.getGameRules().get(ModGameRules.MOUNT_STAMINA);
    }

    public int getStamina() {
        return entityData.get(DATA_STAMINA);
    }

    /** Clamped to 0..max; running dry leaves the mount winded. */
    public void setStamina(int stamina) {
        int value = Math.max(0, Math.min(kind().maxStamina(), stamina));
        entityData.set(DATA_STAMINA, value);
        if (value == 0) entityData.set(DATA_WINDED, true);
    }

    public boolean isWinded() {
        return entityData.get(DATA_WINDED);
    }

    public float staminaFraction() {
        return getStamina() / (float) kind().maxStamina();
    }

    /** Sprinting under a rider drains; otherwise it recovers, fastest at rest. */
    public void stepStamina(boolean sprinting, boolean moving, boolean ridden) {
        if (!staminaMatters(level())) {
            setStamina(kind().maxStamina());
            entityData.set(DATA_WINDED, false);
            return;
        }
        if (sprinting && moving && ridden && !isWinded()) {
            setStamina(getStamina() - kind().sprintDrain());
            return;
        }
        setStamina(getStamina() + (moving && ridden ? REGEN_MOVING : REGEN_RESTING));
        if (isWinded() && staminaFraction() >= WINDED_RECOVERY) entityData.set(DATA_WINDED, false);
    }

    private static boolean sprinting(Player rider) {
        return rider.isSprinting() || rider instanceof ServerPlayer sp && sp.getLastClientInput().sprint();
    }

    private boolean maySprint() {
        return !isWinded() && (getStamina() > 0 || !staminaMatters(level()));
    }

    @Override
    protected float getRiddenSpeed(Player rider) {
        double speed = getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (sprinting(rider) && maySprint()) speed *= 1 + kind().sprintBonus();
        return (float) (speed * ArmorSets.mountSpeedFactor(rider, kind().armorClass()));
    }

    // --- riding --------------------------------------------------------

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return getPassengers().size() < kind().seats();
    }

    /** A special move costs stamina up front; without enough, there is no jump. */
    @Override
    public boolean canJump() {
        return super.canJump() && (kind().moveCost() == 0 || !staminaMatters(level())
                || !isWinded() && getStamina() >= kind().moveCost());
    }

    @Override
    public void handleStartJump(int power) {
        super.handleStartJump(power);
        if (kind().moveCost() > 0 && staminaMatters(level())) setStamina(getStamina() - kind().moveCost());
        specialTicks = specialDuration();
        if (specialTicks > 0) entityData.set(DATA_SPECIAL, true);
    }

    @Override
    protected void executeRidersJump(float strength, Vec3 input) {
        performJump(strength, input);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(level() instanceof ServerLevel level) || !isAlive()) return;
        if (fedTicks > 0) fedTicks--;
        Player rider = getControllingPassenger() instanceof Player p ? p : null;
        Vec3 motion = getDeltaMovement();
        boolean moving = motion.x * motion.x + motion.z * motion.z > 1.0E-4;
        stepStamina(rider != null && sprinting(rider), moving, rider != null);
        if (specialTicks > 0) {
            specialEffects(level, rider);
            if (--specialTicks == 0) entityData.set(DATA_SPECIAL, false);
        }
        if (kind().nightVision() && tickCount % 20 == 0) {
            for (Entity passenger : getPassengers()) {
                if (passenger instanceof Player player) {
                    player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 260, 0, true, false));
                }
            }
        }
        // Barding protects lighter-built kinds less.
        var armor = getAttribute(Attributes.ARMOR);
        if (armor != null && kind().armorFactor() < 1) {
            if (hasItemInSlot(EquipmentSlot.BODY)) {
                armor.addOrUpdateTransientModifier(new AttributeModifier(ARMOR_FACTOR_ID,
                        kind().armorFactor() - 1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            } else {
                armor.removeModifier(ARMOR_FACTOR_ID);
            }
        }
        traitTick(level, rider, moving);
    }

    // --- bonding and ownership -----------------------------------------

    /** Food: bond points for a wild kind that bonds, love for a tamed breeder, stamina and health for all. */
    protected InteractionResult feed(Player player, InteractionHand hand, ItemStack stack) {
        boolean bonding = kind().bonds() && !isTamed() && !isBaby();
        boolean breeding = kind().breeds() && isTamed() && getAge() == 0 && canFallInLove();
        if (!bonding && !breeding && !isBaby() && getHealth() >= getMaxHealth()
                && getStamina() >= kind().maxStamina()) return InteractionResult.PASS;
        if (level().isClientSide()) return InteractionResult.SUCCESS;
        usePlayerItem(player, hand, stack);
        FoodProperties food = stack.get(DataComponents.FOOD);
        heal(food != null ? food.nutrition() : 2.0F);
        setStamina(getStamina() + Math.round(kind().maxStamina() * FEED_STAMINA));
        if (isBaby()) ageUp(10, true);
        if (breeding) setInLove(player);
        if (bonding) {
            if (++bond >= BOND_NEEDED) {
                tameTo(player.getUUID());
                player.sendOverlayMessage(Component.translatable("message.fbsupreme.mount.bonded",
                        getDisplayName()).withStyle(ChatFormatting.GREEN));
            } else {
                player.sendOverlayMessage(Component.translatable("message.fbsupreme.mount.bond",
                        getDisplayName(), bond, BOND_NEEDED).withStyle(ChatFormatting.YELLOW));
            }
        }
        gameEvent(GameEvent.EAT);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            InteractionResult fed = feed(player, hand, stack);
            if (fed.consumesAction()) return fed;
        }
        if (isBaby()) return super.mobInteract(player, hand);
        // Wild beasts only let a rider on when riding is how they are tamed.
        if (!isTamed() && !kind().rideTames()) return InteractionResult.PASS;
        if (isVehicle() && !hasPassenger(player) && getPassengers().size() < kind().seats()) {
            if (!level().isClientSide()) player.startRiding(this);
            return InteractionResult.SUCCESS;
        }
        // The reins are the owner's.
        if (isTamed() && !isOwnedBy(player)) return InteractionResult.PASS;
        return super.mobInteract(player, hand);
    }

    /** Tames to the given owner, online or not. */
    public void tameTo(UUID owner) {
        setOwnerReference(EntityReference.of(owner));
        setTamed(true);
        bond = BOND_NEEDED;
        setTarget(null);
        getNavigation().stop();
        setPersistenceRequired();
        if (level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight(), getZ(), 6, 0.5, 0.3, 0.5, 0.0);
        }
    }

    /** Taming by riding ends here: bond to the rider. */
    @Override
    public boolean tameWithName(Player player) {
        tameTo(player.getUUID());
        player.sendOverlayMessage(Component.translatable("message.fbsupreme.mount.bonded",
                getDisplayName()).withStyle(ChatFormatting.GREEN));
        return true;
    }

    @Nullable
    public UUID getOwnerUuid() {
        EntityReference<LivingEntity> owner = getOwnerReference();
        return owner == null ? null : owner.getUUID();
    }

    @Override
    public boolean isOwnedBy(@Nullable LivingEntity entity) {
        return entity != null && entity.getUUID().equals(getOwnerUuid());
    }

    /** Leave alone: tamed animals, tamed horses, and anything riding or being ridden. */
    protected static boolean isOwned(LivingEntity target) {
        return target instanceof TamableAnimal pet && pet.isTame()
                || target instanceof AbstractHorse horse && horse.isTamed()
                || target.isPassenger() || target.isVehicle();
    }

    public boolean isWildAdult() {
        return !isTamed() && !isBaby();
    }

    /** A wild adult of a hostile kind. */
    public boolean isWildHostile() {
        return this instanceof Enemy && isWildAdult();
    }

    public boolean isBred() {
        return Boolean.TRUE.equals(getAttached(ModAttachments.BRED));
    }

    // --- hunting -------------------------------------------------------

    public boolean isMeat(ItemStack stack) {
        return stack.is(ItemTags.MEAT);
    }

    /** What this mount hunts. Nothing by default. */
    protected boolean isPrey(LivingEntity target) {
        return false;
    }

    /** Hungry = not recently fed. Young ones never hunt. */
    protected boolean isHungry() {
        return fedTicks <= 0 && !isBaby();
    }

    /** Add the hunt-on-hunger targeter at the given goal priority. */
    protected void addHuntGoal(int priority) {
        targetSelector.addGoal(priority, new NearestAttackableTargetGoal<>(this, Animal.class, 40, true, false,
                (living, level) -> isHungry() && !isOwned(living) && isPrey(living)));
    }

    @Override
    public boolean killedEntity(ServerLevel level, LivingEntity killed, DamageSource source) {
        if (!(killed instanceof Player)) {
            fedTicks = 6000 + random.nextInt(6000);
            heal(getMaxHealth() * 0.25F);
        }
        return super.killedEntity(level, killed, source);
    }

    // --- saddlebags ----------------------------------------------------

    public boolean hasBags() {
        return entityData.get(DATA_BAGS);
    }

    public void setBags(boolean bags) {
        entityData.set(DATA_BAGS, bags);
        createInventory();
    }

    @Override
    public int getInventoryColumns() {
        return kind().columns(hasBags());
    }

    // --- breeding, spawning and death ----------------------------------

    @Override
    public boolean canMate(Animal partner) {
        return kind().breeds() && isTamed() && partner instanceof RideableMount mate && mate.isTamed()
                && super.canMate(partner);
    }

    /** The young are marked bred and belong to the parent's owner. */
    @Override
    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal partner, @Nullable AgeableMob child) {
        super.finalizeSpawnChildFromBreeding(level, partner, child);
        if (child == null) return;
        child.setAttached(ModAttachments.BRED, true);
        UUID owner = getOwnerUuid();
        if (child instanceof RideableMount young && owner != null) young.tameTo(owner);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        boolean wild = reason == EntitySpawnReason.NATURAL || reason == EntitySpawnReason.CHUNK_GENERATION
                || EntitySpawnReason.isSpawner(reason);
        if (wild && random.nextFloat() < youngChance(DangerTier.at(level.getLevel(), blockPosition()))) setBaby(true);
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (isTamed() && level() instanceof ServerLevel level) MountLedger.get(level.getServer()).bury(getUUID());
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        super.dropEquipment(level);
        if (hasBags()) spawnAtLocation(level, new ItemStack(ModItems.SADDLEBAGS));
    }

    // --- saving --------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("Stamina", getStamina());
        out.putBoolean("Winded", isWinded());
        out.putInt("Bond", bond);
        out.putInt("Fed", fedTicks);
        out.putBoolean("Bags", hasBags());
        List<ItemStackWithSlot> items = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) items.add(new ItemStackWithSlot(i, inventory.getItem(i)));
        }
        out.store("Items", ItemStackWithSlot.CODEC.listOf(), items);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        setBags(in.getBooleanOr("Bags", false));
        setStamina(in.getIntOr("Stamina", kind().maxStamina()));
        entityData.set(DATA_WINDED, in.getBooleanOr("Winded", false));
        bond = in.getIntOr("Bond", 0);
        fedTicks = in.getIntOr("Fed", 0);
        in.read("Items", ItemStackWithSlot.CODEC.listOf()).ifPresent(items -> items.forEach(item -> {
            if (item.isValidInContainer(inventory.getContainerSize())) inventory.setItem(item.slot(), item.stack());
        }));
    }

    /** Targets what last hurt the owner ({@code defend}) or what the owner last hit. */
    private final class AssistOwnerGoal extends TargetGoal {
        private final boolean defend;

        AssistOwnerGoal(boolean defend) {
            super(RideableMount.this, false);
            this.defend = defend;
            setFlags(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            LivingEntity owner = getOwner();
            if (!isTamed() || owner == null) return false;
            LivingEntity foe = defend ? owner.getLastHurtByMob() : owner.getLastHurtMob();
            if (foe == null || foe == RideableMount.this || !foe.isAlive() || isOwned(foe)
                    || foe instanceof RideableMount mount && mount.isOwnedBy(owner) || !RideableMount.this.canAttack(foe)) return false;
            targetMob = foe;
            return true;
        }

        @Override
        public void start() {
            mob.setTarget(targetMob);
            super.start();
        }
    }
}
