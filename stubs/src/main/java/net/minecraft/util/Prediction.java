// Stand-in for Minecraft's Prediction: whether an action is predicted on the client too (no client prediction here).
package net.minecraft.util;

public enum Prediction { SERVER_ONLY, PREDICTED }
