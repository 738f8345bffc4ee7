package net.minecraftforge.common.util;

import java.util.function.Function;
import java.util.function.Supplier;

/** Stand-in for Forge's LazyOptional (see STANDIN.md): a value made on first use; an invalidated one is empty. */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    public static <T> LazyOptional<T> empty() { return EMPTY.cast(); }

    private T resolve() {
        if (!valid || supplier == null) return null;
        // A null from the supplier reads as empty and the supplier is asked again on each call,
        // whereas Forge throws on it and resolves under a lock.
        if (value == null) value = supplier.get();
        return value;
    }

    public boolean isPresent() { return resolve() != null; }

    public T orElse(T other) {
        T v = resolve();
        return v != null ? v : other;
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        T v = resolve();
        return v == null ? empty() : of(() -> mapper.apply(v));
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    public void invalidate() { if (this != EMPTY) valid = false; }
}
