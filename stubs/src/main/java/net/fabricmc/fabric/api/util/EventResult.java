// Stand-in for Fabric API's EventResult: plain.
package net.fabricmc.fabric.api.util;

public enum EventResult { ALLOW, DENY, PASS }
