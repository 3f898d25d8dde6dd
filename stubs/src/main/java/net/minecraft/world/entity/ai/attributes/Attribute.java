// Stand-in for Minecraft's Attribute: a named value with a default and bounds.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.util.Mth;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId; this.defaultValue = defaultValue; this.min = min; this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }
    public String getDescriptionId() { return descriptionId; }
    public double sanitizeValue(double v) { return Double.isNaN(v) ? min : Mth.clamp(v, min, max); }
}
