/*
 * Defines every option this code reads, such as the unknown-panel default used by PanelRates and
 * the tooltip switch used by ClientTooltips. A single Forge builder fills the value handles in a
 * static initializer, under three sections: solar_combiner, wireless and cable. The handles are
 * read elsewhere through get(). SPEC is built last, so it covers every value defined before it.
 */
package ru.velrovia.core;

import net.minecraftforge.common.ForgeConfigSpec;

public final class VelroViaConfig {
    private VelroViaConfig() {}

    /**
     * Built from the same builder after all the defines below. A value defined after the build
     * call would not belong to this spec.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue DEFAULT_PANEL_FE;
    public static final ForgeConfigSpec.IntValue ENERGY_CAPACITY;
    public static final ForgeConfigSpec.IntValue MAX_EXTRACT;
    public static final ForgeConfigSpec.DoubleValue OUTPUT_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_SKY;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_DAY;
    public static final ForgeConfigSpec.BooleanValue RAIN_PENALTY;
    public static final ForgeConfigSpec.DoubleValue RAIN_FACTOR;
    public static final ForgeConfigSpec.BooleanValue AUTO_PUSH_ENERGY;
    public static final ForgeConfigSpec.BooleanValue SHOW_PANEL_TOOLTIPS;

    public static final ForgeConfigSpec.IntValue WIRELESS_RANGE;
    public static final ForgeConfigSpec.IntValue WIRELESS_RATE;
    public static final ForgeConfigSpec.IntValue WIRELESS_CHANNELS;

    public static final ForgeConfigSpec.IntValue CABLE_RATE;
    public static final ForgeConfigSpec.IntValue DENSE_CABLE_RATE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // push groups the following keys under the solar_combiner section until the matching pop.
        b.push("solar_combiner");
        // The range check allows only 1 to 10,000,000 FE/t for panels that PanelRates cannot
        // identify. The default of 50 matches PanelRates.DEFAULT_RATE.
        DEFAULT_PANEL_FE = b.comment("FE/t for unknown solar panels")
                .defineInRange("defaultPanelFe", 50, 1, 10_000_000);
        // The buffer has a floor of 1,000 FE and may go up to the full int range.
        ENERGY_CAPACITY = b.comment("Internal buffer FE")
                .defineInRange("energyCapacity", 10_000_000, 1_000, Integer.MAX_VALUE);
        MAX_EXTRACT = b.comment("Max FE extract per operation")
                .defineInRange("maxExtract", 2_000_000, 1, Integer.MAX_VALUE);
        // This is a double between 0.01 and 100.0; 1.0 leaves values unchanged.
        OUTPUT_MULTIPLIER = b.comment("Global generation multiplier")
                .defineInRange("outputMultiplier", 1.0, 0.01, 100.0);
        REQUIRE_SKY = b.comment("Need clear sky above the combiner")
                .define("requireSky", false);
        REQUIRE_DAY = b.comment("Only generate during daytime")
                .define("requireDay", false);
        RAIN_PENALTY = b.comment("Reduce output when raining/thundering")
                .define("rainPenalty", false);
        // Only a factor from 0.0 to 1.0 passes the range check, so it can lower output but never
        // raise it.
        RAIN_FACTOR = b.comment("Multiplier while raining")
                .defineInRange("rainFactor", 0.35, 0.0, 1.0);
        AUTO_PUSH_ENERGY = b.comment("Push FE into neighboring machines/cables")
                .define("autoPushEnergy", true);
        SHOW_PANEL_TOOLTIPS = b.comment("Show FE/t on solar panel item tooltips")
                .define("showPanelTooltips", true);
        // Each pop closes the section. Without it, the wireless keys would nest inside
        // solar_combiner.
        b.pop();

        b.push("wireless");
        WIRELESS_RANGE = b.comment("Max transfer range in blocks")
                .defineInRange("range", 64, 8, 256);
        WIRELESS_RATE = b.comment("Max FE/t per transmitter")
                .defineInRange("rate", 100_000, 1_000, 10_000_000);
        // The allowed count is 1 to 64. With the default of 16, channels are numbered 0 to 15.
        WIRELESS_CHANNELS = b.comment("Number of channels (0 .. n-1)")
                .defineInRange("channels", 16, 1, 64);
        b.pop();

        // Both wireless and cable have a key named "rate". The sections keep them apart.
        b.push("cable");
        CABLE_RATE = b.comment("Basic FE cable transfer rate")
                .defineInRange("rate", 50_000, 1_000, 10_000_000);
        // The dense cable's upper bound is 20,000,000, twice the basic cable's limit.
        DENSE_CABLE_RATE = b.comment("Dense FE cable transfer rate")
                .defineInRange("denseRate", 250_000, 1_000, 20_000_000);
        b.pop();

        SPEC = b.build();
    }
}
