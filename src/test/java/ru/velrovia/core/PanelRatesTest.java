/*
 * Checks the rules in PanelRates and the screen's FE number format without a world. Item ids go
 * through the solar-panel name test and the namespace-based Solar Flux check, and names go through
 * the keyword rate table. A hand-built item whose private field holds a block, whose panel holds
 * data with a generation value, exercises the reflective reading of Solar Flux output, including
 * oversized and mistyped values.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import ru.velrovia.core.client.SolarCombinerScreen;

/** Panel detection and rate rules, and the FE number format. */
class PanelRatesTest {
    /**
     * generation is typed Object so each test can hand the reflective reader an Integer, a Long or
     * a String.
     */
    public static class Data { public final Object generation; Data(Object g) { generation = g; } }
    public static class Panel { final Data data; Panel(Object g) { data = new Data(g); } public Data getPanelData() { return data; } }
    public static class PanelBlock { public final Panel panel; PanelBlock(Object g) { panel = new Panel(g); } }
    // shaped like a Solar Flux panel item: its block in a private field
    static class FluxItem extends Item {
        private final PanelBlock panelBlock;
        FluxItem(Object g) { super(new Item.Properties()); panelBlock = new PanelBlock(g); }
    }

    /**
     * Maps each id through looksLikeSolarPanel in order, so one list assertion covers a whole row
     * of ids.
     */
    static List<Boolean> looks(String... ids) {
        return List.of(ids).stream().map(id -> PanelRates.looksLikeSolarPanel(new ResourceLocation(id))).toList();
    }

    @Test
    void panelIdRules() {
        // Of these seven ids only the last two count as panels; the first five, which put words
        // like solar, panel, module or generator in other arrangements, do not.
        assertEquals(List.of(false, false, false, false, false, true, true), looks("x:solar_element_panel",
                "x:photovoltaic_cell", "x:module_solar_panel", "x:solar_recharging_panel", "x:solar_upgrade_generator",
                "x:solar_panel_upgrade", "x:solar_generator"));
        // The sp_ prefix counts only under the solarflux namespace: x:sp_x is rejected, while
        // solarflux:de.foo passes without the prefix.
        assertEquals(List.of(true, true, true, false), looks("solarflux:sp_x", "solarflux:sp_de.foo", "solarflux:de.foo", "x:sp_x"));
        assertEquals(List.of(true, false), List.of(PanelRates.isSolarFluxPanelItem(TestWorld.item("solarflux:de.custom")),
                PanelRates.isSolarFluxPanelItem(TestWorld.item("testmod:de.custom"))));
    }

    @Test
    void estimateRateFirstKeywordWins() {
        // The upper-case Chaotic_Basic still gets the top rate, and the two hybrid ids get
        // different rates, so the shared word hybrid alone does not set the rate.
        assertEquals(List.of(400, 1500, 1048576, 25), List.of(PanelRates.estimateRate("advanced_hybrid"),
                PanelRates.estimateRate("ultimate_hybrid"), PanelRates.estimateRate("Chaotic_Basic"), PanelRates.estimateRate("crude")));
    }

    @Test
    void solarFluxGenerationByReflection() {
        // The generation is read per panel and multiplied by the stack size: 777 × 2 = 1554.
        assertEquals(1554, PanelRates.fePerTick(new ItemStack(new FluxItem(777), 2)));
        // A Long of 3,000,000,000 is beyond int range and comes back clamped to Integer.MAX_VALUE
        // instead of wrapping.
        assertEquals(Integer.MAX_VALUE, PanelRates.solarFluxGeneration(new FluxItem(3_000_000_000L)));
        // A zero generation and a String value both give -1.
        assertEquals(List.of(-1, -1), List.of(PanelRates.solarFluxGeneration(new FluxItem(0)), PanelRates.solarFluxGeneration(new FluxItem("9"))));
    }

    @Test
    void formatFeThresholds() {
        // Expected strings go through String.format, so they carry the default locale's decimal
        // separator. Worked: 9999 stays plain, 12,345 becomes 12.3k, 2,500,000 becomes 2.50M, and
        // -5 is shown as 0.
        assertEquals(List.of("9999", String.format("%.1fk", 10.0), String.format("%.1fk", 12.3),
                String.format("%.2fM", 2.5), String.format("%.2fG", 1.0), "0"),
                List.of(9999, 10_000, 12_345, 2_500_000, 1_000_000_000, -5).stream().map(SolarCombinerScreen::formatFe).toList());
    }
}
