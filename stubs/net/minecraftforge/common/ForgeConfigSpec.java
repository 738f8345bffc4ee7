package net.minecraftforge.common;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

/**
 * Stand-in for Forge's ForgeConfigSpec (see STANDIN.md). A value's get() throws until its config is
 * loaded; loading reads the TOML file with night-config: a missing value, or one of the wrong type,
 * takes its default, any number counts for an integer or decimal setting, and one outside its range
 * is set to the nearer bound.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void load(Path file) {
        Config config = null;
        if (file != null && Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                config = new TomlParser().parse(in);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        // A missing file leaves every value at its default and nothing is written, whereas Forge
        // creates the file with the defaults and saves corrected values back to it.
        for (ConfigValue<?> v : values) v.load(config == null ? null : config.get(v.path));
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> read;
        private T value;

        /** read gives the setting's value from the file's, or null when that is of the wrong type. */
        ConfigValue(List<String> path, T defaultValue, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.read = read;
        }

        void load(Object raw) {
            T v = raw == null ? null : read.apply(raw);
            value = v != null ? v : defaultValue;
        }

        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def, v -> v instanceof Boolean b ? b : null); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max) {
            super(path, def, v -> v instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max) {
            super(path, def, v -> v instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : null);
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) { section.add(name); return this; }
        public Builder pop() { section.remove(section.size() - 1); return this; }
        /**
         * The text is dropped, whereas Forge keeps it and writes it as a comment above the next
         * value in the file.
         */
        public Builder comment(String comment) { return this; }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(path(name), def)); }
        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(path(name), def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, min, max));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }
}
