// Stand-in for Minecraft's WeightedList: entries with weights, picked at random by weight.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public final class WeightedList<E> {
    private final List<E> items;
    private final List<Integer> weights;

    private WeightedList(List<E> items, List<Integer> weights) {
        this.items = items;
        this.weights = weights;
    }

    @SafeVarargs
    public static <E> WeightedList<E> of(E... items) {
        List<Integer> w = new ArrayList<>();
        for (int i = 0; i < items.length; i++) w.add(1);
        return new WeightedList<>(List.of(items), w);
    }

    public boolean isEmpty() { return items.isEmpty(); }

    public Optional<E> getRandom(RandomSource random) {
        int total = weights.stream().mapToInt(Integer::intValue).sum();
        if (total <= 0) return Optional.empty();
        int r = random.nextInt(total);
        for (int i = 0; i < items.size(); i++) {
            r -= weights.get(i);
            if (r < 0) return Optional.of(items.get(i));
        }
        return Optional.empty();
    }
}
