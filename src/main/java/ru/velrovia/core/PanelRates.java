/*
 * Decides whether an item is a solar panel and works out its FE/t rate. The rate comes from the
 * first source that gives one: the UnifiedPanelItem's own value, a generation value read by
 * reflection from Solar Flux objects, the fixed RATES table keyed by registry id, and finally a
 * keyword estimate for items that are tagged or named like panels. Anything else rates 0. The
 * RATES table is filled once in the static initializer and only read after that.
 */
package ru.velrovia.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import ru.velrovia.core.item.UnifiedPanelItem;

public final class PanelRates {
    private PanelRates() {}

    /**
     * Lets any item count as a panel through the item tag velrovia:solar_panels. If such an item
     * has no reflected or table rate, it gets an estimated one.
     */
    public static final TagKey<Item> SOLAR_PANELS = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("velrovia", "solar_panels"));

    /**
     * Only the static initializer writes to this map, through put. Looking up an id from a mod
     * that isn't installed simply finds nothing.
     */
    private static final Map<ResourceLocation, Integer> RATES = new HashMap<>();
    /**
     * Used by estimateRate only when reading the configured default throws.
     */
    public static final int DEFAULT_RATE = 50;

    static {
        // A later put with the same id replaces the earlier value.
        put("mekanismgenerators:solar_panel", 25);
        put("mekanismgenerators:solar_generator", 50);
        put("mekanismgenerators:advanced_solar_generator", 300);

        put("solarpanels:advanced_solar_panel", 150);
        put("solarpanels:hybrid_solar_panel", 450);
        put("solarpanels:ultimate_hybrid_solar_panel", 1350);
        put("solarpanels:quantum_solar_panel", 4050);
        put("solarpanels:spectral_solar_panel", 12150);
        put("solarpanels:singular_solar_panel", 36450);
        put("solarpanels:light_absorbing_solar_panel", 109350);
        put("solarpanels:photonic_solar_panel", 328050);
        put("solarpanels:creative_solar_panel", 2_000_000);

        put("solarflux:sp_1", 1);
        put("solarflux:sp_2", 8);
        put("solarflux:sp_3", 32);
        put("solarflux:sp_4", 128);
        put("solarflux:sp_5", 512);
        put("solarflux:sp_6", 2048);
        put("solarflux:sp_7", 8192);
        put("solarflux:sp_8", 32768);
        put("solarflux:sp_de.wyvern", 65536);
        put("solarflux:sp_de.draconic", 262144);
        put("solarflux:sp_de.chaotic", 1048576);

        put("powah:photoelectric_pane", 10);
        put("powah:solar_panel_starter", 25);
        put("powah:solar_panel_basic", 80);
        put("powah:solar_panel_hardened", 200);
        put("powah:solar_panel_blazing", 500);
        put("powah:solar_panel_niotic", 1200);
        put("powah:solar_panel_spirited", 3000);
        put("powah:solar_panel_nitro", 10000);

        put("industrialforegoing:pity_solar_panel", 40);
        put("industrialforegoing:simple_solar_panel", 80);
        put("industrialforegoing:advanced_solar_panel", 200);
        put("industrialforegoing:supreme_solar_panel", 800);

        put("enderio:photovoltaic_plate", 5);
        put("enderio:energetic_photovoltaic_module", 40);
        put("enderio:pulsating_photovoltaic_module", 80);
        put("enderio:vibrant_photovoltaic_module", 160);

        put("advanced_ae:quantum_solar", 5000);
    }

    /**
     * An id that ResourceLocation cannot parse throws here, which makes the whole class fail to
     * initialise.
     */
    private static void put(String id, int fePerTick) {
        RATES.put(new ResourceLocation(id), fePerTick);
    }

    /**
     * The cheap type and class-name checks run before the tag, the registry lookup and the name
     * heuristics. An empty stack is never a panel.
     */
    public static boolean isPanel(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41720_() instanceof UnifiedPanelItem) return true;

        if (isSolarFluxPanelItem(stack.m_41720_())) return true;
        // Checked before the registry lookup so items only tagged velrovia:solar_panels count
        // without being in RATES.
        if (stack.m_204117_(SOLAR_PANELS)) return true;

        // An item with no registry key cannot be matched by id, so it is not a panel.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) return false;
        if (RATES.containsKey(id)) return true;
        // For example, somemod:solar_panel_mk2 is not in RATES, but its path contains both "solar"
        // and "panel", so it counts.
        return looksLikeSolarPanel(id);
    }

    /**
     * A null item gives false. Any other item is wrapped in a one-item stack so that the same tag
     * and id checks apply.
     */
    public static boolean isPanel(Item item) {
        if (item == null) return false;
        return isPanel(new ItemStack(item));
    }

    public static int fePerTick(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        int per = rateForItem(stack);
        // The total is the per-item rate times the stack count. For example, 4
        // powah:solar_panel_hardened give 200 × 4 = 800.
        return per * stack.m_41613_();
    }

    /**
     * Gives the rate for one item, following the priority order described at the top. Returns 0
     * when no source applies.
     */
    static int rateForItem(ItemStack stack) {
        Item item = stack.m_41720_();

        if (item instanceof UnifiedPanelItem) {
            return UnifiedPanelItem.fePerTick(stack);
        }

        // The reflected value wins over RATES. The solarflux table entries are used only when
        // reflection returns -1.
        int sf = solarFluxGeneration(item);
        if (sf > 0) return sf;

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return 0;

        Integer known = RATES.get(id);
        if (known != null) return known;

        // An unlisted item that passes any of the panel tests gets a rate guessed from its path.
        // For example, mymod:quantum_solar_panel gets 4000.
        if (stack.m_204117_(SOLAR_PANELS) || looksLikeSolarPanel(id) || isSolarFluxPanelItem(item)) {
            return estimateRate(id.m_135815_());
        }
        return 0;
    }

    /**
     * Three independent tests are used: the item's class name, its block's class name, and a
     * solarflux registry id with a panel-style path.
     */
    static boolean isSolarFluxPanelItem(Item item) {
        if (item == null) return false;

        String cn = item.getClass().getName();
        if (cn.contains("zeith.solarflux") && cn.contains("SolarPanel")) return true;

        if (item instanceof BlockItem bi) {
            Block block = bi.m_40614_();
            String bn = block.getClass().getName();
            if (bn.contains("zeith.solarflux") && bn.contains("SolarPanel")) return true;
        }

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id != null && "solarflux".equals(id.m_135827_())) {
            String p = id.m_135815_().toLowerCase(Locale.ROOT);
            if (p.startsWith("sp_")) return true;
            // This also catches paths that start with "de." or contain "sp_de" somewhere other
            // than at the start.
            if (p.contains("sp_de") || p.startsWith("de.")) return true;
        }
        return false;
    }

    // Reads the generation value of a Solar Flux panel via reflection; -1 if unavailable.
    static int solarFluxGeneration(Item item) {
        // Any failure along the chain (a missing field or method, denied access, an unexpected
        // type) lands in the catch and gives -1. Items that aren't from Solar Flux therefore fall
        // through quietly.
        try {
            Object panelBlock = null;
            // A block item whose block class name contains "SolarPanelBlock" uses that block
            // directly. Otherwise a field named panelBlock is looked up, but getDeclaredField
            // checks only the item's own class.
            if (item instanceof BlockItem bi) {
                Block block = bi.m_40614_();
                if (block.getClass().getName().contains("SolarPanelBlock")) panelBlock = block;
            }
            if (panelBlock == null) {
                Field f = item.getClass().getDeclaredField("panelBlock");
                f.setAccessible(true);
                panelBlock = f.get(item);
            }
            if (panelBlock == null) return -1;

            // getField finds only public fields, though it includes inherited ones.
            Field panelField = panelBlock.getClass().getField("panel");
            Object panel = panelField.get(panelBlock);
            if (panel == null) return -1;

            Method getData = panel.getClass().getMethod("getPanelData");
            Object data = getData.invoke(panel);
            if (data == null) return -1;

            Field genField = data.getClass().getField("generation");
            Object gen = genField.get(data);
            long value;
            // Any Number is accepted. A non-integral value is truncated by longValue, so 12.7
            // becomes 12.
            if (gen instanceof Long l) value = l;
            else if (gen instanceof Integer i) value = i;
            else if (gen instanceof Number n) value = n.longValue();
            else return -1;
            // Zero or negative generation gives -1, so rateForItem moves on to the next source.
            if (value <= 0) return -1;
            // Values beyond the int range are clamped. For example, 5,000,000,000 becomes
            // 2,147,483,647.
            return (int) Math.min(Integer.MAX_VALUE, value);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * The checks compare lowercased path, namespace and full id.
     */
    static boolean looksLikeSolarPanel(ResourceLocation id) {
        String p = id.m_135815_().toLowerCase(Locale.ROOT);
        String ns = id.m_135827_().toLowerCase(Locale.ROOT);
        String full = id.toString().toLowerCase(Locale.ROOT);

        // These exclusions run first, so parts such as solar elements or charging modules are
        // rejected even though their names contain "solar".
        if (p.contains("solar_element") || p.contains("photovoltaic_cell")) return false;
        if (p.contains("module_solar") || p.contains("solar_recharging")) return false;
        // solar_upgrade is rejected, but solar_panel_upgrade goes on to the checks below.
        if (p.contains("upgrade") && !p.contains("panel")) return false;

        if ("solarflux".equals(ns) && (p.startsWith("sp_") || p.contains("sp_de") || p.startsWith("de.")))
            return true;

        // Only "photovoltaic" is also matched against the namespace. The path still has to pass
        // the check below.
        boolean solar = p.contains("solar") || full.contains("photovoltaic") || p.contains("photoelectric");
        if (!solar) return false;

        // A "solar" word alone is not enough. For example, solar_glass fails, while
        // enderio:photovoltaic_plate passes through "photovoltaic".
        return p.contains("panel") || p.contains("generator") || p.contains("photovoltaic")
                || p.startsWith("sp_") || p.contains("solarpanel") || p.contains("solar_panel");
    }

    // Guesses a rate from tier keywords in the item path; falls back to the configured default.
    static int estimateRate(String path) {
        // The first keyword that matches wins, so the order matters. For example,
        // ultimate_hybrid_solar_panel hits "ultimate" (1500) before "hybrid" (400).
        String p = path.toLowerCase(Locale.ROOT);
        if (p.contains("chaotic")) return 1048576;
        if (p.contains("draconic")) return 262144;
        if (p.contains("wyvern")) return 65536;
        if (p.contains("creative") || p.contains("infinite")) return 2_000_000;
        if (p.contains("photonic") || p.contains("nitro")) return 100000;
        if (p.contains("light_absorbing") || p.contains("singular")) return 40000;
        if (p.contains("spectral") || p.contains("spirited")) return 12000;
        if (p.contains("quantum") || p.contains("niotic")) return 4000;
        if (p.contains("ultimate") || p.contains("supreme")) return 1500;
        if (p.contains("hybrid") || p.contains("blazing") || p.contains("advanced")) return 400;
        if (p.contains("hardened") || p.contains("improved")) return 200;
        if (p.contains("basic") || p.contains("simple")) return 80;
        if (p.contains("starter") || p.contains("pity") || p.contains("crude")) return 25;
        // If reading the config value throws, the constant 50 is used instead.
        try { return VelroViaConfig.DEFAULT_PANEL_FE.get(); } catch (Exception e) { return DEFAULT_RATE; }
    }
}
