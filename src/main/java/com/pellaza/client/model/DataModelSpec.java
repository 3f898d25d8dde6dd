package com.pellaza.client.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A data-driven entity model: a bone list (pivot, and rotation in degrees; origin is the cube's
 * minimum corner), read from JSON and resolved to a {@link LayerDefinition}.
 *
 * <p>Motion comes from per-bone procedural bindings ({@code anim}) resolved in the
 * model's {@code setupAnim}.</p>
 */
public final class DataModelSpec {
    private static final Gson GSON = new Gson();
    /**
     * The cache is a plain HashMap, filled on the first request for each name and never cleared.
     */
    private static final Map<String, DataModelSpec> CACHE = new HashMap<>();

    @SerializedName("texture_width")
    public int textureWidth = 64;
    @SerializedName("texture_height")
    public int textureHeight = 64;
    /** cutout | translucent */
    public String render = "cutout";
    public boolean eyes;
    public float shadow = 0.5F;
    public List<Bone> bones = new ArrayList<>();

    public static final class Bone {
        public String name;
        public String parent;
        public float[] pivot = {0, 0, 0};
        public float[] rotation = {0, 0, 0};
        public List<Cube> cubes = new ArrayList<>();
        public List<Anim> anim = new ArrayList<>();
        @SerializedName("show_if")
        public String showIf;   // state flag name: flag | aggressive | airborne | baby | saddled | bags
        @SerializedName("hide_if")
        public String hideIf;
        /** Cubes in this bone also go into the armor layer. */
        public boolean armor;
    }

    public static final class Cube {
        public int[] uv = {0, 0};
        public float[] origin = {0, 0, 0};
        public float[] size = {1, 1, 1};
        public float inflate;
        public boolean mirror;
    }

    public static final class Anim {
        /** walk | idle | head | attack | spin | flag | flag_idle | aggressive | airborne */
        public String type = "idle";
        /** x | y | z rotation | px | py | pz position offset */
        public String axis = "x";
        public float amp = 1;
        public float speed = 1;
        public float phase;
    }

    /** Loaded model specs are cached by name. */
    public static DataModelSpec get(String name) {
        // A load that throws stores nothing, so the next call tries the file again.
        return CACHE.computeIfAbsent(name, DataModelSpec::load);
    }

    private static DataModelSpec load(String name) {
        String path = "/assets/fbsupreme/models/entity/" + name + ".json";
        try (InputStream in = DataModelSpec.class.getResourceAsStream(path)) {
            // A missing resource file fails fast, giving the path that was looked up.
            if (in == null) throw new IllegalStateException("Missing entity model " + path);
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                // Fields absent from the JSON keep their initializer defaults only if Gson builds
                // the object through its no-arg constructor.
                return GSON.fromJson(reader, DataModelSpec.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read entity model " + path, e);
        }
    }

    public boolean hasArmor() {
        for (Bone bone : bones) if (bone.armor) return true;
        return false;
    }

    /** The body-armor model variant: only cubes of bones flagged {@code armor}, inflated by 0.45. */
    public LayerDefinition createArmorLayer() {
        return build(true);
    }

    public LayerDefinition createLayer() {
        return build(false);
    }

    private LayerDefinition build(boolean armor) {
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> parts = new HashMap<>();
        for (Bone bone : bones) {
            PartDefinition parent = bone.parent == null ? mesh.getRoot() : parts.get(bone.parent);
            // Bones must come after their parents; a forward or misspelled parent reference fails
            // here.
            if (parent == null) throw new IllegalStateException("Bone " + bone.name
                    + " references unknown parent " + bone.parent);
            CubeListBuilder cubes = CubeListBuilder.create();
            for (Cube cube : bone.cubes) {
                // In the armor pass, bones not flagged armor are still added with no cubes, so
                // every part name and the hierarchy match the base model.
                if (armor && !bone.armor) continue;
                cubes.texOffs(cube.uv[0], cube.uv[1]).mirror(cube.mirror)
                        .addBox(cube.origin[0], cube.origin[1], cube.origin[2],
                                cube.size[0], cube.size[1], cube.size[2],
                                new CubeDeformation(cube.inflate + (armor ? 0.45F : 0.0F)));
            }
            // Pivot is in model units and is used as is; rotation is read in degrees and converted
            // to radians.
            PartPose pose = PartPose.offsetAndRotation(bone.pivot[0], bone.pivot[1], bone.pivot[2],
                    bone.rotation[0] * Mth.DEG_TO_RAD, bone.rotation[1] * Mth.DEG_TO_RAD,
                    bone.rotation[2] * Mth.DEG_TO_RAD);
            // Later bones with the same name replace earlier ones, both in the mesh and in the
            // lookup map.
            parts.put(bone.name, parent.addOrReplaceChild(bone.name, cubes, pose));
        }
        return LayerDefinition.create(mesh, textureWidth, textureHeight);
    }
}
