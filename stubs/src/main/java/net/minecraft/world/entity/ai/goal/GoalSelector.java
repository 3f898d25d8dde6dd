// Stand-in for Minecraft's GoalSelector: runs goals by priority and flags (full pass every other tick).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
    private static final class Entry {
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
        boolean canBeReplacedBy(Entry other) { return goal.isInterruptable() && other.priority < priority; }
    }

    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locked = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    public void addGoal(int priority, Goal goal) { goals.add(new Entry(priority, goal)); goals.sort((a, b) -> Integer.compare(a.priority, b.priority)); }

    public void removeGoal(Goal goal) { removeAllGoals(g -> g == goal); }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (Entry e : new ArrayList<>(goals)) {
            if (!filter.test(e.goal)) continue;
            if (e.running) { e.running = false; e.goal.stop(); }
            goals.remove(e);
        }
        locked.values().removeIf(e -> !goals.contains(e));
    }

    /** Called by Mob every server tick: a full evaluation on every other call, running goals each call. */
    public void tick() {
        // The stub alternates full passes here; in the game the Mob picks a full tick or running
        // goals only on alternate ticks, and the game's selector can also disable flags, which
        // this stub lacks.
        if ((ticks++ & 1) == 0) {
            for (Entry e : new ArrayList<>(goals)) {
                if (e.running && !e.goal.canContinueToUse()) { e.running = false; e.goal.stop(); }
            }
            locked.values().removeIf(e -> !e.running);
            for (Entry e : new ArrayList<>(goals)) {
                if (e.running || !goals.contains(e)) continue;
                boolean free = true;
                for (Goal.Flag f : e.goal.getFlags()) {
                    Entry holder = locked.get(f);
                    if (holder != null && holder.running && !holder.canBeReplacedBy(e)) { free = false; break; }
                }
                if (!free || !e.goal.canUse()) continue;
                for (Goal.Flag f : e.goal.getFlags()) {
                    Entry holder = locked.put(f, e);
                    if (holder != null && holder != e && holder.running) { holder.running = false; holder.goal.stop(); }
                }
                e.running = true;
                e.goal.start();
            }
            tickRunning(true);
        } else {
            tickRunning(false);
        }
    }

    private void tickRunning(boolean all) {
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running && (all || e.goal.requiresUpdateEveryTick())) e.goal.tick();
        }
    }
}
