/*
 * Loads the mod through TestWorld and checks each registry it fills against fixed id lists. It
 * also checks the exact order of the creative tab, and one combiner producing energy from another
 * mod's panels.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import ru.velrovia.core.block.entity.SolarCombinerBlockEntity;

/** The mod as Forge loads it: registries, creative tab, a combiner at work. */
class LoadingTest {
    static Set<String> ids(IForgeRegistry<?> registry) {
        // Only ids in the velrovia namespace count, reduced to their paths; collecting into a Set
        // drops the order.
        return registry.getKeys().stream().filter(k -> k.m_135827_().equals("velrovia"))
                .map(ResourceLocation::m_135815_).collect(Collectors.toSet());
    }

    @Test
    void registriesAndCreativeTab() throws Exception {
        // The instance is discarded; only its construction matters to the checks below.
        new TestWorld();
        List<String> tab = new ArrayList<>(List.of("velrovia_guide", "fe_gauge", "solar_combiner", "panel_unifier",
                "unified_panel", "energy_bank", "energy_cell", "charger", "energy_cable", "dense_energy_cable",
                "wireless_transmitter", "wireless_receiver"));
        // Sixteen tiered modules follow the twelve named items, kind by kind: night t1..t4, then
        // rain, efficiency and capacity.
        for (String kind : List.of("night", "rain", "efficiency", "capacity"))
            for (int t = 1; t <= 4; t++) tab.add("module_" + kind + "_t" + t);
        // Compared as lists, so the tab's order must match exactly, not just its contents.
        assertEquals(tab.stream().map(id -> "velrovia:" + id).toList(), VelroViaMod.TAB.get().getDisplayItems().stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList());
        Set<String> items = new HashSet<>(tab);
        // The four untiered module ids are registered but do not appear in the tab, giving 32
        // items in all.
        items.addAll(List.of("module_night", "module_rain", "module_efficiency", "module_capacity"));
        assertEquals(items, ids(ForgeRegistries.ITEMS));
        Set<String> blocks = Set.of("solar_combiner", "energy_cell", "energy_bank", "charger", "energy_cable",
                "dense_energy_cable", "wireless_transmitter", "wireless_receiver", "panel_unifier");
        assertEquals(blocks, ids(ForgeRegistries.BLOCKS));
        assertEquals(blocks, ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
        // There is a single "wireless" menu type rather than separate ones for transmitter and
        // receiver, and none for cells or cables.
        assertEquals(Set.of("solar_combiner", "energy_bank", "charger", "panel_unifier", "wireless"), ids(ForgeRegistries.MENU_TYPES));
    }

    @Test
    void combinerSumsFourBasicPanels() throws Exception {
        TestWorld w = new TestWorld();
        BlockPos pos = new BlockPos(0, 64, 0);
        SolarCombinerBlockEntity combiner = w.place(pos, VelroViaMod.SOLAR_COMBINER_ITEM);
        combiner.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null)
                .insertItem(0, new ItemStack(TestWorld.item("powah:solar_panel_basic"), 4), false);
        w.tick(1);
        // Four basic panels give 320 FE in one tick, 80 each.
        assertEquals(320, combiner.getEnergy().getEnergyStored());
    }
}
