/*
 * Registers one structure type and one structure piece type under the same "procedural" id when
 * the class initializes, which calling init() triggers.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.pellaza.world.structure.ProceduralPiece;
import com.pellaza.world.structure.ProceduralStructure;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Registration for the {@link ProceduralStructure} type and its
 * {@link ProceduralPiece}.
 */
public final class ModStructures {

	private ModStructures() {
	}

	public static void init() {
		// Forces class initialization so the static registrations below run.
	}

	public static final StructureType<ProceduralStructure> PROCEDURAL = Registry.register(
			BuiltInRegistries.STRUCTURE_TYPE, FBSupreme.id("procedural"), () -> ProceduralStructure.CODEC);

	/**
	 * The factory rebuilds a piece from its saved NBT tag when stored structure data is loaded;
	 * the context argument is ignored.
	 */
	public static final StructurePieceType PROCEDURAL_PIECE = Registry.register(
			BuiltInRegistries.STRUCTURE_PIECE, FBSupreme.id("procedural"),
			(context, tag) -> new ProceduralPiece(tag));
}
