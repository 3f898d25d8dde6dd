/*
 * Advances one player's survival state by one call, for players who are neither spectators,
 * creative nor dead. If its game rule is on, body temperature drifts toward a target built from
 * the spot's climate, insulation and shielding; otherwise it is reset to 0. Fear of darkness
 * follows the same pattern under its own rule. Both values come from one attachment, are replaced
 * through `with*` copies and are written back only if something changed. Gear, mining and
 * sanctuary ticks then run whatever the rules say.
 */
package com.pellaza.mechanic;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEnchantments;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per player: drift body temperature toward the local climate and push fear of darkness
 * (each only while its game rule is on), then tick gear, mining and sanctuary effects.
 */
public final class SurvivalTicker {
	private SurvivalTicker() {}

	public static void tick(ServerPlayer player) {
		if (player.isSpectator() || player.isCreative() || !player.isAlive()) return;
		ServerLevel level = player.level();
		// Both updates below read their inputs from `data`; `updated` only collects the results.
		SurvivalData data = player.getAttachedOrCreate(ModAttachments.SURVIVAL);
		SurvivalData updated = data;

		if (level.getGameRules().get(ModGameRules.TEMPERATURE)) {
			updated = updated.withTemperature(updateTemperature(player, level, data.temperature()));
		} else if (data.temperature() != 0) {
			updated = updated.withTemperature(0);
		}
		if (level.getGameRules().get(ModGameRules.FEAR_OF_DARKNESS)) {
			updated = updated.withFear(updateFear(player, level, data.fear()));
		} else if (data.fear() != 0) {
			updated = updated.withFear(0);
		}
		// Comparing against the value read at the start skips the write on calls where nothing
		// moved.
		if (!updated.equals(data)) player.setAttached(ModAttachments.SURVIVAL, updated);

		// These three run even when both game rules are off.
		GearEffects.tickPlayer(player);
		MiningEffects.tickPlayer(player);
		Sanctuary.tick(player);
	}

	/** Ambient comfort of the spot, in points above/below 0 (0 = neutral). */
	public static int ambient(ServerPlayer player, ServerLevel level) {
		// Snowy biome at night in rain under open sky: -60 - 25 - 20 = -105. Same spot under a
		// roof: -60 - 25 + 30 = -55. A hot biome gives 70 by day under open sky, 0 by day under
		// cover and -10 at night.
		BlockPos pos = player.blockPosition();
		// The fixed Nether and End values return before the water adjustment, so swimming there
		// changes nothing.
		if (level.dimension() == Level.NETHER) return 70;
		if (level.dimension() == Level.END) return -20;
		Holder<Biome> biome = level.getBiome(pos);
		float t = biome.value().getBaseTemperature();
		boolean exposed = level.canSeeSky(pos);
		boolean day = level.isBrightOutside();
		int climate = 0;
		if (biome.value().coldEnoughToSnow(pos, level.getSeaLevel())) {
			climate = -60;
			if (!day) climate -= 25;
			if (level.isRaining() && exposed) climate -= 20;
			if (!exposed) climate += 30; // shelter
		} else if (t >= 1.5F) {
			climate = day && exposed ? 70 : 0;
			if (!day) climate = -10;
		} else if (pos.getY() > 150) {
			climate = -40; // thin, cold air of the high peaks
		}
		// Water cancels any warmth and makes a neutral or cold spot 30 colder, e.g. 0 becomes -30.
		if (player.isInWater()) climate = climate > 0 ? 0 : climate - 30;
		return climate;
	}

	/** Enchanted gear + real armor for one direction of cold/warmth. */
	private static int insulation(ServerPlayer player, boolean coldSide) {
		// Adds the enchantment total to per-piece material points, plus 3 for the warmth set on
		// the cold side; full leather alone gives 4 against cold.
		int value = ModEnchantments.armorTotal(player, coldSide
				? ModEnchantments.INSULATION : ModEnchantments.HEAT_WARD);
		for (EquipmentSlot slot : new EquipmentSlot[]{
				EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
			ItemStack stack = player.getItemBySlot(slot);
			Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
			String path = key.getPath();
			if (coldSide) {
				if (stack.is(Items.LEATHER_HELMET) || stack.is(Items.LEATHER_CHESTPLATE)
						|| stack.is(Items.LEATHER_LEGGINGS) || stack.is(Items.LEATHER_BOOTS)) value += 1;
				else if (key.getNamespace().equals("fbsupreme")
						&& (path.startsWith("frostite_") || path.startsWith("supremium_")
						|| path.startsWith("mammoth_fur_"))) value += 2;
				else if (key.getNamespace().equals("fbsupreme")
						&& (path.startsWith("hide_") || path.startsWith("ranger_"))) value += 1;
			} else if (key.getNamespace().equals("fbsupreme")
					&& (path.startsWith("cinderite_") || path.startsWith("supremium_"))) {
				value += 2;
			}
		}
		if (coldSide && ArmorSets.has(player, ArmorSets.Bonus.WARMTH)) value += 3;
		return value;
	}

	/**
	 * Scans a 7 x 5 x 7 box (245 blocks) around the position and stops at the first match.
	 */
	private static boolean nearHeatSource(ServerLevel level, BlockPos center) {
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int dx = -3; dx <= 3; dx++) {
			for (int dy = -2; dy <= 2; dy++) {
				for (int dz = -3; dz <= 3; dz++) {
					cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
					BlockState state = level.getBlockState(cursor);
					// Campfires, furnaces, blast furnaces and smokers count only while lit.
					if (state.is(BlockTags.FIRE) || state.is(Blocks.LAVA) || state.is(Blocks.MAGMA_BLOCK)
							|| (state.is(BlockTags.CAMPFIRES) && state.getValue(CampfireBlock.LIT))
							|| ((state.is(Blocks.FURNACE) || state.is(Blocks.BLAST_FURNACE)
							|| state.is(Blocks.SMOKER)) && state.getValue(AbstractFurnaceBlock.LIT))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static int updateTemperature(ServerPlayer player, ServerLevel level, int temperature) {
		int climate = ambient(player, level);
		int target;
		// A cold climate is scaled by 1 - insulation/6, floored at 0. For example, -105 with
		// insulation 3 gives round(-52.5) = -52. Insulation of 6 or more, or any shield, makes the
		// target 0.
		if (climate < 0) {
			boolean shielded = player.hasEffect(ModEffects.WARMTH)
					|| ArmorSets.has(player, ArmorSets.Bonus.COLD_IMMUNITY)
					|| Mounts.shieldsFromCold(player)
					|| nearHeatSource(level, player.blockPosition());
			target = shielded ? 0 : Math.round(climate * Math.max(0, 1 - insulation(player, true) / 6f));
		} else if (climate > 0) {
			boolean shielded = player.hasEffect(ModEffects.CHILL)
					|| player.hasEffect(MobEffects.FIRE_RESISTANCE)
					|| ArmorSets.has(player, ArmorSets.Bonus.HEAT_WARD);
			target = shielded ? 0 : Math.round(climate * Math.max(0, 1 - insulation(player, false) / 6f));
			if (level.dimension() == Level.NETHER && !shielded) {
				target = Math.max(target, 40 - insulation(player, false) * 8);
			}
		} else target = 0;

		// Drift 4 points per tick toward the target; with a neutral target, recover 8 points per tick.
		int step = 4;
		// Moves at most 4 points toward the target without overshooting: 10 toward 30 becomes 14,
		// and 30 toward 20 becomes 26.
		int next = temperature < target
				? Math.min(target, temperature + step) : Math.max(target, temperature - step);
		// A neutral target replaces the 4-point drift with an 8-point return to 0: -20 becomes
		// -12, and 5 becomes 0.
		if (target == 0) {
			next = temperature > 0 ? Math.max(0, temperature - 8) : Math.min(0, temperature + 8);
		}
		// The old value is passed so warning messages fire only on the call that crosses a
		// threshold.
		applyTemperatureEffects(player, next, temperature);
		return next;
	}

	private static void applyTemperatureEffects(ServerPlayer player, int temperature, int previous) {
		// Adds 50 frozen ticks per call, or 70 at -80 and below. The total is capped at 40 past
		// the freeze requirement, so thawing starts soon after the player warms up.
		if (temperature <= -50 && player.canFreeze()) {
			int freezeGain = temperature <= -80 ? 70 : 50;
			player.setTicksFrozen(Math.min(player.getTicksRequiredToFreeze() + 40,
					player.getTicksFrozen() + freezeGain));
			if (temperature <= -80) {
				// The 40-tick frostbite is renewed on every call while the player stays at -80 or
				// below.
				player.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 40, 0, true, true, true));
			}
			if (previous > -50) {
				// The `true` flag shows the message in the action bar rather than in chat.
				player.sendSystemMessage(Component.translatable("message.fbsupreme.temperature.freezing")
						.withStyle(ChatFormatting.AQUA), true);
			}
		}
		if (temperature >= 50) {
			// Amplifier 0 from 50 to 79, 1 from 80 to 99, and 2 at 100 or more.
			int level = temperature >= 100 ? 2 : temperature >= 80 ? 1 : 0;
			player.addEffect(new MobEffectInstance(ModEffects.HEATSTROKE, 40, level, true, true, true));
			if (previous < 50) {
				player.sendSystemMessage(Component.translatable("message.fbsupreme.temperature.overheating")
						.withStyle(ChatFormatting.GOLD), true);
			}
		}
	}

	private static boolean holdsLight(ServerPlayer player) {
		if (MiningEffects.wearsMinersHelmet(player)) return true;
		for (ItemStack stack : new ItemStack[]{player.getMainHandItem(), player.getOffhandItem()}) {
			if (stack.is(Items.TORCH) || stack.is(Items.SOUL_TORCH) || stack.is(Items.LANTERN)
					|| stack.is(Items.SOUL_LANTERN) || stack.is(Items.GLOWSTONE)
					|| stack.is(Items.SHROOMLIGHT) || stack.is(Items.JACK_O_LANTERN)
					|| stack.is(ModBlocks.WISP_LANTERN.asItem())) return true;
		}
		return false;
	}

	private static int updateFear(ServerPlayer player, ServerLevel level, int fear) {
		// Light is sampled at the block holding the eyes, not the feet.
		BlockPos eyes = BlockPos.containing(player.getEyePosition());
		ArmorSets.State set = ArmorSets.of(player);
		boolean nightVision = set.has(ArmorSets.Bonus.LAMPLIGHT) || set.has(ArmorSets.Bonus.NIGHT_SIGHT);
		// Darkness never counts in the Nether. Elsewhere it requires zero raw brightness plus no
		// night vision, no held light and no light-granting set bonus.
		boolean dark = level.dimension() != Level.NETHER
				&& level.getMaxLocalRawBrightness(eyes) == 0
				&& !player.hasEffect(MobEffects.NIGHT_VISION) && !holdsLight(player) && !nightVision;
		int brave = ModEnchantments.level(player, ModEnchantments.COURAGE, EquipmentSlot.HEAD);
		int gain;
		// `nextInt(4)` yields 0 to 3, so Courage level n cancels the gain with chance n/4, and
		// level 4 or more always cancels it.
		if (brave > 0 && player.getRandom().nextInt(4) < brave) gain = 0;
		else gain = set.has(ArmorSets.Bonus.DARK_EASE) ? 1 : 2;
		// Fear falls 5 per call in light. At the usual gain of 2 per dark call, it reaches 50 from
		// 0 after 25 calls.
		int next = dark ? fear + gain : fear - 5;
		next = Mth.clamp(next, 0, 100);

		if (next >= 50) {
			player.addEffect(new MobEffectInstance(ModEffects.DREAD, 60,
					next >= 80 ? 1 : 0, true, true, true));
		}
		// Each message fires only on the call where fear first reaches its threshold from below.
		if (next >= 80 && fear < 80) {
			player.sendSystemMessage(Component.translatable("message.fbsupreme.fear.watched")
					.withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
		} else if (next >= 50 && fear < 50) {
			player.sendSystemMessage(Component.translatable("message.fbsupreme.fear.uneasy")
					.withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
		}
		// At 100 the player gets 100 ticks of darkness and, unless on Peaceful, a shade. Fear then
		// drops to 65, so dread stays on, and climbing back to 80 sends the watched message again.
		if (next >= 100) {
			player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, true, false, true));
			if (level.getDifficulty() != Difficulty.PEACEFUL) {
				ModEntities.spawnShade(level, player);
			}
			return 65; // fear eases after the shade appears
		}
		return next;
	}
}
