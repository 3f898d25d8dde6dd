// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, item use and the damage pipeline.
package net.minecraft.world.entity;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, lastHurt, speed;
    public float xxa, yya, zza, yBodyRot, yHeadRot;
    public int hurtTime, deathTime, damageCooldownTime;
    protected boolean dead, jumping;
    private boolean sprinting, shiftKeyDown, skipDropExperience;
    protected ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private @Nullable InteractionHand usedHand;
    private @Nullable LivingEntity lastHurtByMob, lastHurtMob;
    private @Nullable Player lastHurtByPlayer;
    private int lastHurtByPlayerTime, lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT).add(Attributes.SCALE)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY);
    }

    @Override protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) { }

    // attributes
    public @Nullable AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }
    @Override protected float dimensionScale() { return attributes == null ? 1.0F : getScale(); }
    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getSpeed() { return speed; }
    public void setSpeed(float v) { speed = v; }

    // health
    public float getHealth() { return health; }
    public void setHealth(float v) { health = Mth.clamp(v, 0.0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float v) { absorption = Math.max(0.0F, v); }
    public boolean isBaby() { return false; }
    public boolean hasInfiniteMaterials() { return false; }
    public void setInvulnerableTime(int t) { damageCooldownTime = t; }
    @Override public void kill(ServerLevel level) { hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE); }

    // effects
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
            effect.onEffectStarted(this);
            return true;
        }
        if (old.update(effect)) {
            old.getEffect().value().addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old != null) effect.value().removeAttributeModifiers(attributes);
        return old != null;
    }
    protected void tickEffects() {
        if (!(level() instanceof ServerLevel sl)) return;
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values()))
            if (!inst.tickServer(sl, this) && activeEffects.get(inst.getEffect()) == inst) removeEffect(inst.getEffect());
    }

    // equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public boolean hasItemInSlot(EquipmentSlot slot) { return !getItemBySlot(slot).isEmpty(); }
    public boolean canUseSlot(EquipmentSlot slot) { return true; }
    public boolean isEquippableInSlot(ItemStack stack, EquipmentSlot slot) {
        net.minecraft.world.item.equipment.Equippable e = stack.get(DataComponents.EQUIPPABLE);
        return e == null ? slot == EquipmentSlot.MAINHAND && canUseSlot(slot)
                : slot == e.slot() && canUseSlot(slot) && e.canBeEquippedBy(getType());
    }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand.asEquipmentSlot()); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand.asEquipmentSlot(), stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.VALUES) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(old, now)) continue;
            old.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                    .forEach(slot, (a, m) -> attributes.getInstance(a).removeModifier(m.id()));
            now.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                    .forEach(slot, (a, m) -> attributes.getInstance(a).addOrUpdateTransientModifier(m));
            lastEquipment.put(slot, now.copy());
        }
        if (getHealth() > getMaxHealth()) setHealth(getMaxHealth());
    }

    // item use
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public @Nullable InteractionHand getUsedItemHand() { return usedHand; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; usedHand = null; }
    public void releaseUsingItem() { if (isUsingItem()) { useItem.releaseUsing(level(), this, useItemRemaining); stopUsingItem(); } }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (usedHand == null || getItemInHand(usedHand) != useItem) { stopUsingItem(); return; }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && isUsingItem()) {
            InteractionHand hand = usedHand;
            ItemStack result = useItem.finishUsingItem(level(), this);
            stopUsingItem();
            if (result != getItemInHand(hand)) setItemInHand(hand, result);
        }
    }
    public @Nullable ItemStack getItemBlockingWith() {
        if (!isUsingItem()) return null;
        BlocksAttacks b = useItem.get(DataComponents.BLOCKS_ATTACKS);
        return b != null && getTicksUsingItem() >= b.blockDelayTicks() ? useItem : null;
    }
    public boolean isBlocking() { return getItemBlockingWith() != null; }
    /**
     * Swinging does nothing in this stub; Minecraft starts the arm swing and tells watching
     * clients about it.
     */
    public void swing(InteractionHand hand) { }
    public float getSwingAnimation(float partialTick) { return 0.0F; }
    public void swingForAttack(InteractionHand hand) { swing(hand); }

    // the damage pipeline
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isInvulnerableToBase(source) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        amount = Math.max(0.0F, amount);
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        float original = amount;
        float blocked = applyItemBlocking(level, source, amount);
        amount -= blocked;
        boolean wasBlocked = blocked > 0.0F;
        float dealt;
        if (damageCooldownTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            damageCooldownTime = 20;
            dealt = actuallyHurt(level, source, amount);
            hurtTime = 10;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && !wasBlocked) setLastHurtByMob(living);
        if (attacker instanceof Player p) setLastHurtByPlayer(p);
        Entity from = source.getDirectEntity();
        if (!wasBlocked && from != null) {
            knockback(0.4, from.getX() - getX(), from.getZ() - getZ(), source, dealt);
        }
        if (isDeadOrDying()) {
            die(source);
        } else {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, getSoundVolume(), getVoicePitch());
            ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, original, dealt, wasBlocked);
        }
        return !wasBlocked || amount > 0.0F;
    }

    protected float applyItemBlocking(ServerLevel level, DamageSource source, float damage) {
        if (damage <= 0.0F) return 0.0F;
        ItemStack shield = getItemBlockingWith();
        BlocksAttacks b = shield == null ? null : shield.get(DataComponents.BLOCKS_ATTACKS);
        if (b == null || b.bypassedBy().map(t -> t.contains(source.typeHolder())).orElse(false)) return 0.0F;
        if (source.getDirectEntity() instanceof AbstractArrow arrow && arrow.getPierceLevel() > 0) return 0.0F;
        double angle = Math.PI;
        Vec3 from = source.getSourcePosition();
        if (from != null) {
            Vec3 to = from.subtract(position());
            to = new Vec3(to.x, 0.0, to.z).normalize();
            angle = Math.acos(Mth.clamp(to.dot(calculateViewVector(0.0F, getYHeadRot())), -1.0, 1.0));
        }
        float blocked = b.resolveBlockedDamage(source, damage, angle);
        if (blocked > 0.0F) {
            b.hurtBlockingItem(shield, this, usedHand == null ? InteractionHand.MAIN_HAND : usedHand, blocked);
            b.onBlocked(level, this);
            if (!source.is(DamageTypeTags.IS_PROJECTILE) && source.getDirectEntity() instanceof LivingEntity attacker) blockUsingItem(level, attacker);
        }
        return blocked;
    }
    protected void blockUsingItem(ServerLevel level, LivingEntity attacker) { }
    public float getSecondsToDisableBlocking() {
        net.minecraft.world.item.component.Weapon weapon = getMainHandItem().get(DataComponents.WEAPON);
        return weapon == null ? 0.0F : weapon.disableBlockingForSeconds();
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return damage;
        float armor = getArmorValue(), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float f = 2.0F + toughness / 4.0F;
        float eff = Mth.clamp(armor - damage / f, armor * 0.2F, 20.0F);
        return damage * (1.0F - eff / 25.0F);
    }

    /**
     * Damage passes through unchanged here, unlike Minecraft, where Resistance takes off 20
     * percent per level and protection enchantments reduce it further; a 10 damage hit stays 10
     * here even under Resistance II, which in Minecraft would cut it to 6.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float damage) { return damage; }

    protected float actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return 0.0F;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorb = Math.max(amount - getAbsorptionAmount(), 0.0F);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - afterAbsorb));
        if (afterAbsorb != 0.0F) setHealth(getHealth() - afterAbsorb);
        return amount;
    }

    public void knockback(double strength, double x, double z, @Nullable DamageSource source, float damage) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        needsSync = true;
        Vec3 d = new Vec3(x, 0.0, z);
        // A near-zero direction gives no push here; Minecraft instead picks a tiny random
        // direction so the hit still knocks back.
        if (d.lengthSqr() < 1.0E-5) return;
        Vec3 v = getDeltaMovement(), k = d.normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - k.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - k.z);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        Entity killer = source.getEntity();
        if (level() instanceof ServerLevel sl) {
            if (killer != null) killer.killedEntity(sl, this, source);
            dropAllDeathLoot(sl, source);
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), getVoicePitch());
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
            // Non-players are removed the moment they die in this stub; Minecraft leaves the body
            // for 20 ticks of death animation and removes it after that.
            if (!(this instanceof Player)) remove(RemovalReason.KILLED);
        }
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean byPlayer = lastHurtByPlayer != null;
        dropFromLootTable(level, source, byPlayer);
        dropCustomDeathLoot(level, source, byPlayer);
        dropEquipment(level);
        int xp = getExperienceReward(level, source.getEntity());
        if (xp > 0 && byPlayer) ExperienceOrb.award(level, position(), xp);
    }
    protected void dropEquipment(ServerLevel level) { }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) { }
    public Optional<ResourceKey<LootTable>> getLootTable() { return getType().getDefaultLootTable(); }
    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        getLootTable().ifPresent(key -> LootTable.dropEntityLoot(level, key, this, source, killedByPlayer ? lastHurtByPlayer : null,
                stack -> spawnAtLocation(level, stack)));
    }
    protected int getBaseExperienceReward(ServerLevel level) { return 0; }
    public int getExperienceReward(ServerLevel level, @Nullable Entity killer) { return skipDropExperience ? 0 : getBaseExperienceReward(level); }
    public void skipDropExperience() { skipDropExperience = true; }

    public @Nullable LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(@Nullable LivingEntity e) { lastHurtByMob = e; }
    public @Nullable Player getLastHurtByPlayer() { return lastHurtByPlayer; }
    public void setLastHurtByPlayer(@Nullable Player p) { lastHurtByPlayer = p; lastHurtByPlayerTime = 100; }
    public @Nullable LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity e) {
        if (e instanceof LivingEntity living) { lastHurtMob = living; lastHurtMobTimestamp = tickCount; }
    }
    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isCreative() || p.isSpectator())) && target.isAlive(); }
    /**
     * Only world and range are checked here, so blocks never hide one entity from another, unlike
     * Minecraft, which also traces a ray for blocks in the way.
     */
    public boolean hasLineOfSight(Entity other) { return other.level() == level() && distanceToSqr(other) < 128 * 128; }
    /**
     * Only sneaking lowers visibility in this stub; Minecraft also lowers it for invisible
     * entities, depending on armor worn, and when this entity wears the looking mob's head.
     */
    public double getVisibilityPercent(ServerLevel level, @Nullable Entity entity) { return isShiftKeyDown() ? 0.8 : 1.0; }

    // sounds
    protected @Nullable SoundEvent getHurtSound(DamageSource source) { return null; }
    protected @Nullable SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    /**
     * The pitch is fixed here, unlike Minecraft, which adds a random offset of up to 0.2 either
     * way to the 1.0 or 1.5 base.
     */
    public float getVoicePitch() { return isBaby() ? 1.5F : 1.0F; }

    // ticking and movement
    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        if (!level().isClientSide()) detectEquipmentUpdates();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && !lastHurtByMob.isAlive()) lastHurtByMob = null;
        tickEffects();
        if (damageCooldownTime > 0) damageCooldownTime--;
        if (!isRemoved()) aiStep();
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    public void aiStep() {
        // Unlike Minecraft, this stub does not push overlapping entities apart during the step.
        if (isImmobile()) { xxa = 0; zza = 0; jumping = false; }
        else if (level() instanceof ServerLevel sl) serverAiStep(sl);
        if (jumping && onGround()) jumpFromGround();
        LivingEntity rider = getControllingPassenger();
        if (rider instanceof Player p && isAlive()) travelRidden(p, new Vec3(xxa, yya, zza));
        else travel(new Vec3(xxa, yya, zza));
    }
    protected void serverAiStep(ServerLevel level) { }
    protected boolean isImmobile() { return isDeadOrDying(); }

    public void travel(Vec3 input) {
        // Ground friction assumes ordinary blocks here, 0.6 slipperiness times 0.91 giving 0.546;
        // Minecraft reads the slipperiness of the block underfoot, so ice would slide, and it
        // moves entities in water, lava and flight by other rules.
        float friction = onGround() ? 0.546F : 0.91F;
        float movement = onGround() ? getSpeed() * 0.21600002F / (0.546F * 0.546F * 0.546F) : 0.02F;
        moveRelative(movement, input);
        move(MoverType.SELF, getDeltaMovement());
        applyGravity();
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
    }
    protected void travelRidden(Player rider, Vec3 input) {
        Vec3 riddenInput = getRiddenInput(rider, input);
        tickRidden(rider, riddenInput);
        setSpeed(getRiddenSpeed(rider));
        travel(riddenInput);
    }
    protected void tickRidden(Player rider, Vec3 input) { }
    protected Vec3 getRiddenInput(Player rider, Vec3 input) { return input; }
    protected float getRiddenSpeed(Player rider) { return getSpeed(); }
    @Override protected double getDefaultGravity() { return 0.08; }
    protected float getJumpPower() { return getJumpPower(1.0F); }
    protected float getJumpPower(float multiplier) { return (float) getAttributeValue(Attributes.JUMP_STRENGTH) * multiplier; }
    /**
     * Jumping here ignores Jump Boost, the block underfoot and the forward boost Minecraft adds to
     * a sprinting jump.
     */
    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, Math.max(getJumpPower(), v.y), v.z);
        needsSync = true;
    }
    public boolean isJumping() { return jumping; }
    @Override public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean v) { sprinting = v; }
    @Override public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    public boolean onClimbable() {
        return !isSpectator() && level().getBlockState(blockPosition()).is(net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.BLOCK,
                net.minecraft.resources.Identifier.withDefaultNamespace("climbable")));
    }
    public boolean isFallFlying() { return false; }
    /**
     * Always false here; Minecraft answers from an entity type tag, so types such as drowned can
     * breathe underwater.
     */
    public boolean canBreatheUnderwater() { return false; }
    public boolean isSensitiveToWater() { return false; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float v) { yHeadRot = v; }
    @Override public void setYRot(float v) { super.setYRot(v); yBodyRot = v; }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The safe distance is fixed at 3 blocks here; Minecraft reads it from the entity's safe
        // fall distance attribute. Example: a 7 block fall with multiplier 1 gives ceil(4) = 4
        // damage.
        int dmg = Mth.ceil((fallDistance - 3.0) * multiplier);
        if (dmg <= 0 || !(level() instanceof ServerLevel sl)) return false;
        hurtServer(sl, source, dmg);
        return true;
    }

    // saving
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putFloat("Health", health);
        out.putFloat("AbsorptionAmount", absorption);
        com.google.gson.JsonArray saved = new com.google.gson.JsonArray();
        for (AttributeInstance a : attributes.instances()) saved.add(a.save());
        out.json().add("attributes", saved);
        com.google.gson.JsonArray effects = new com.google.gson.JsonArray();
        for (MobEffectInstance e : activeEffects.values()) effects.add(e.save());
        out.json().add("active_effects", effects);
        ValueOutput gear = out.child("equipment");
        equipment.forEach((slot, stack) -> { if (!stack.isEmpty()) gear.store(slot.getName(), ItemStack.CODEC, stack); });
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        if (in.json().get("attributes") instanceof com.google.gson.JsonArray saved)
            for (com.google.gson.JsonElement e : saved)
                BuiltInRegistries.ATTRIBUTE.get(Identifier.parse(e.getAsJsonObject().get("id").getAsString()))
                        .ifPresent(a -> attributes.getInstance(a).load(e.getAsJsonObject()));
        // Read back without starting again: only the attribute modifiers, which are not saved, are put back.
        if (in.json().get("active_effects") instanceof com.google.gson.JsonArray effects)
            for (com.google.gson.JsonElement e : effects)
                MobEffectInstance.load(e.getAsJsonObject()).ifPresent(inst -> {
                    activeEffects.put(inst.getEffect(), inst);
                    inst.getEffect().value().addAttributeModifiers(attributes, inst.getAmplifier());
                });
        in.child("equipment").ifPresent(gear -> {
            for (EquipmentSlot slot : EquipmentSlot.VALUES) gear.read(slot.getName(), ItemStack.CODEC).ifPresent(s -> equipment.put(slot, s));
        });
        setAbsorptionAmount(in.getFloatOr("AbsorptionAmount", 0.0F));
        health = in.getFloatOr("Health", getMaxHealth());
    }
}
