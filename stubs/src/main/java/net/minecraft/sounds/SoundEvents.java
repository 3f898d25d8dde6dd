// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod and host name, registered into BuiltInRegistries.SOUND_EVENT.
package net.minecraft.sounds;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = holder("ambient.cave");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_CHAIN = holder("item.armor.equip_chain");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_DIAMOND = holder("item.armor.equip_diamond");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GOLD = holder("item.armor.equip_gold");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_IRON = holder("item.armor.equip_iron");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("item.armor.equip_netherite");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_TURTLE = holder("item.armor.equip_turtle");
    public static final Holder.Reference<SoundEvent> BREEZE_WIND_CHARGE_BURST = holder("entity.wind_charge.wind_burst");
    public static final Holder.Reference<SoundEvent> CHICKEN_AMBIENT_BABY = holder("entity.chicken.ambient_baby");
    public static final Holder.Reference<SoundEvent> CHICKEN_DEATH_BABY = holder("entity.chicken.death_baby");
    public static final Holder.Reference<SoundEvent> CHICKEN_HURT_BABY = holder("entity.chicken.hurt_baby");
    public static final Holder.Reference<SoundEvent> GENERIC_EAT = holder("entity.generic.eat");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final Holder.Reference<SoundEvent> HORSE_SADDLE = holder("entity.horse.saddle");
    public static final Holder.Reference<SoundEvent> SADDLE_UNEQUIP = holder("item.saddle.unequip");
    public static final Holder.Reference<SoundEvent> SHIELD_BLOCK = holder("item.shield.block");
    public static final Holder.Reference<SoundEvent> SHIELD_BREAK = holder("item.shield.break");
    public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = holder("particle.soul_escape");
    public static final Holder.Reference<SoundEvent> TRIDENT_THROW = holder("item.trident.throw");
    public static final SoundEvent ANVIL_LAND = register("block.anvil.land");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent ARROW_HIT = register("entity.arrow.hit");
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BEACON_AMBIENT = register("block.beacon.ambient");
    public static final SoundEvent BEACON_DEACTIVATE = register("block.beacon.deactivate");
    public static final SoundEvent BLAZE_AMBIENT = register("entity.blaze.ambient");
    public static final SoundEvent BLAZE_SHOOT = register("entity.blaze.shoot");
    public static final SoundEvent DONKEY_CHEST = register("entity.donkey.chest");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = register("entity.elder_guardian.curse");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_FLAP = register("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("entity.ender_dragon.growl");
    public static final SoundEvent END_PORTAL_SPAWN = register("block.end_portal.spawn");
    public static final SoundEvent EVOKER_AMBIENT = register("entity.evoker.ambient");
    public static final SoundEvent EVOKER_CAST_SPELL = register("entity.evoker.cast_spell");
    public static final SoundEvent EVOKER_DEATH = register("entity.evoker.death");
    public static final SoundEvent EVOKER_HURT = register("entity.evoker.hurt");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = register("entity.evoker.prepare_summon");
    public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
    public static final SoundEvent FROG_AMBIENT = register("entity.frog.ambient");
    public static final SoundEvent GHAST_SHOOT = register("entity.ghast.shoot");
    public static final SoundEvent GLASS_BREAK = register("block.glass.break");
    public static final SoundEvent GOAT_AMBIENT = register("entity.goat.ambient");
    public static final SoundEvent GOAT_DEATH = register("entity.goat.death");
    public static final SoundEvent GOAT_HURT = register("entity.goat.hurt");
    public static final SoundEvent GOAT_RAM_IMPACT = register("entity.goat.ram_impact");
    public static final SoundEvent HOGLIN_AMBIENT = register("entity.hoglin.ambient");
    public static final SoundEvent GUARDIAN_AMBIENT_LAND = register("entity.guardian.ambient_land");
    public static final SoundEvent GUARDIAN_DEATH_LAND = register("entity.guardian.death_land");
    public static final SoundEvent GUARDIAN_HURT_LAND = register("entity.guardian.hurt_land");
    public static final SoundEvent HOGLIN_DEATH = register("entity.hoglin.death");
    public static final SoundEvent HOGLIN_HURT = register("entity.hoglin.hurt");
    public static final SoundEvent IRON_GOLEM_ATTACK = register("entity.iron_golem.attack");
    public static final SoundEvent IRON_GOLEM_DEATH = register("entity.iron_golem.death");
    public static final SoundEvent IRON_GOLEM_HURT = register("entity.iron_golem.hurt");
    public static final SoundEvent IRON_GOLEM_STEP = register("entity.iron_golem.step");
    public static final SoundEvent LODESTONE_COMPASS_LOCK = register("item.lodestone_compass.lock");
    public static final SoundEvent NETHERITE_BLOCK_STEP = register("block.netherite_block.step");
    public static final SoundEvent POLAR_BEAR_AMBIENT = register("entity.polar_bear.ambient");
    public static final SoundEvent POLAR_BEAR_DEATH = register("entity.polar_bear.death");
    public static final SoundEvent POLAR_BEAR_HURT = register("entity.polar_bear.hurt");
    public static final SoundEvent PHANTOM_AMBIENT = register("entity.phantom.ambient");
    public static final SoundEvent PHANTOM_BITE = register("entity.phantom.bite");
    public static final SoundEvent PHANTOM_DEATH = register("entity.phantom.death");
    public static final SoundEvent PHANTOM_FLAP = register("entity.phantom.flap");
    public static final SoundEvent PHANTOM_HURT = register("entity.phantom.hurt");
    public static final SoundEvent PHANTOM_SWOOP = register("entity.phantom.swoop");
    public static final SoundEvent PIGLIN_BRUTE_AMBIENT = register("entity.piglin_brute.ambient");
    public static final SoundEvent PIGLIN_BRUTE_DEATH = register("entity.piglin_brute.death");
    public static final SoundEvent PIGLIN_BRUTE_HURT = register("entity.piglin_brute.hurt");
    public static final SoundEvent PLAYER_ATTACK_CRIT = register("entity.player.attack.crit");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
    public static final SoundEvent RAVAGER_AMBIENT = register("entity.ravager.ambient");
    public static final SoundEvent RAVAGER_ATTACK = register("entity.ravager.attack");
    public static final SoundEvent RAVAGER_DEATH = register("entity.ravager.death");
    public static final SoundEvent RAVAGER_HURT = register("entity.ravager.hurt");
    public static final SoundEvent RAVAGER_ROAR = register("entity.ravager.roar");
    public static final SoundEvent RAVAGER_STEP = register("entity.ravager.step");
    public static final SoundEvent SHULKER_SHOOT = register("entity.shulker.shoot");
    public static final SoundEvent SKELETON_SHOOT = register("entity.skeleton.shoot");
    public static final SoundEvent SKELETON_STEP = register("entity.skeleton.step");
    public static final SoundEvent SNIFFER_DEATH = register("entity.sniffer.death");
    public static final SoundEvent SNIFFER_HURT = register("entity.sniffer.hurt");
    public static final SoundEvent SNIFFER_IDLE = register("entity.sniffer.idle");
    public static final SoundEvent SNOWBALL_THROW = register("entity.snowball.throw");
    public static final SoundEvent SNOW_GOLEM_SHOOT = register("entity.snow_golem.shoot");
    public static final SoundEvent STONE_HIT = register("block.stone.hit");
    public static final SoundEvent TOTEM_USE = register("item.totem.use");
    public static final SoundEvent TRIDENT_HIT = register("item.trident.hit");
    public static final SoundEvent TRIDENT_HIT_GROUND = register("item.trident.hit_ground");
    public static final SoundEvent TURTLE_EGG_BREAK = register("entity.turtle.egg_break");
    public static final SoundEvent TURTLE_EGG_HATCH = register("entity.turtle.egg_hatch");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
    public static final SoundEvent WARDEN_ROAR = register("entity.warden.roar");
    public static final SoundEvent BLAZE_DEATH = register("entity.blaze.death");
    public static final SoundEvent BLAZE_HURT = register("entity.blaze.hurt");
    public static final SoundEvent CAT_DEATH = register("entity.cat.death");
    public static final SoundEvent CAT_HISS = register("entity.cat.hiss");
    public static final SoundEvent CAT_HURT = register("entity.cat.hurt");
    public static final SoundEvent ENDERMAN_AMBIENT = register("entity.enderman.ambient");
    public static final SoundEvent ENDERMAN_DEATH = register("entity.enderman.death");
    public static final SoundEvent ENDERMAN_HURT = register("entity.enderman.hurt");
    public static final SoundEvent SILVERFISH_AMBIENT = register("entity.silverfish.ambient");
    public static final SoundEvent SILVERFISH_DEATH = register("entity.silverfish.death");
    public static final SoundEvent SILVERFISH_HURT = register("entity.silverfish.hurt");
    public static final SoundEvent SPIDER_AMBIENT = register("entity.spider.ambient");
    public static final SoundEvent SPIDER_DEATH = register("entity.spider.death");
    public static final SoundEvent SPIDER_HURT = register("entity.spider.hurt");
    public static final SoundEvent STRAY_AMBIENT = register("entity.stray.ambient");
    public static final SoundEvent STRAY_DEATH = register("entity.stray.death");
    public static final SoundEvent STRAY_HURT = register("entity.stray.hurt");
    public static final SoundEvent STRAY_STEP = register("entity.stray.step");
    public static final SoundEvent WARDEN_SONIC_CHARGE = register("entity.warden.sonic_charge");
    public static final SoundEvent WITHER_AMBIENT = register("entity.wither.ambient");
    public static final SoundEvent WITHER_DEATH = register("entity.wither.death");
    public static final SoundEvent WITHER_HURT = register("entity.wither.hurt");
    public static final SoundEvent WITHER_SPAWN = register("entity.wither.spawn");
    public static final SoundEvent WITHER_SKELETON_AMBIENT = register("entity.wither_skeleton.ambient");
    public static final SoundEvent WITHER_SKELETON_HURT = register("entity.wither_skeleton.hurt");
    public static final SoundEvent WITHER_SKELETON_STEP = register("entity.wither_skeleton.step");
    public static final List<Holder.Reference<SoundEvent>> GOAT_HORN_SOUND_VARIANTS = IntStream.range(0, 8).mapToObj(i -> holder("item.goat_horn.sound." + i)).toList();
    public static final Map<WolfSoundVariants.SoundSet, WolfSoundVariant> WOLF_SOUNDS = wolfSounds();

    private SoundEvents() {
    }

    private static SoundEvent register(String name) { return Registry.register(BuiltInRegistries.SOUND_EVENT, Identifier.withDefaultNamespace(name), new SoundEvent(Identifier.withDefaultNamespace(name))); }

    private static Holder.Reference<SoundEvent> holder(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
    }

    private static Map<WolfSoundVariants.SoundSet, WolfSoundVariant> wolfSounds() {
        Map<WolfSoundVariants.SoundSet, WolfSoundVariant> map = new EnumMap<>(WolfSoundVariants.SoundSet.class);
        for (WolfSoundVariants.SoundSet set : WolfSoundVariants.SoundSet.values()) {
            String p = "entity.wolf" + (set.name().equals("CLASSIC") ? "" : "_" + set.name().toLowerCase(java.util.Locale.ROOT));
            map.put(set, new WolfSoundVariant(new WolfSoundVariant.WolfSoundSet(holder(p + ".ambient"), holder(p + ".death"), holder(p + ".growl"), holder(p + ".hurt"), holder(p + ".pant"), holder(p + ".whine"))));
        }
        return map;
    }
}
