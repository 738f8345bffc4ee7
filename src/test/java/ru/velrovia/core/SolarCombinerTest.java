/*
 * Runs one solar combiner per test in a fresh world: start writes the server config and fills in
 * basic panels and modules, and check ticks once before comparing the status code, the last
 * generation and the stored energy. The codes seen here are 0 working, 1 stopped at night, 2 no
 * sky, 3 thunder at reduced output, 4 no panels and 5 redstone. The tests trace how panel rates,
 * module factors, weather and time combine into the output, and where that output goes.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import ru.velrovia.core.block.entity.ChargerBlockEntity;
import ru.velrovia.core.block.entity.SolarCombinerBlockEntity;
import ru.velrovia.core.item.UnifiedPanelItem;

/** The solar combiner in a world: panels, modules, weather, redstone, push, comparator, drops. */
class SolarCombinerTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    TestWorld w;
    SolarCombinerBlockEntity c;

    // n basic powah panels, 80 FE/t each
    @SafeVarargs
    final void start(String toml, int n, RegistryObject<Item>... modules) throws Exception {
        w = new TestWorld(toml);
        c = w.place(POS, VelroViaMod.SOLAR_COMBINER_ITEM);
        if (n > 0) c.getPanels().insertItem(0, new ItemStack(TestWorld.item("powah:solar_panel_basic"), n), false);
        // Modules go into slots 0, 1, 2 and so on, in the order given.
        for (int i = 0; i < modules.length; i++) c.getModules().insertItem(i, new ItemStack(modules[i].get()), false);
    }

    /**
     * Ticking first means each check sees exactly one more tick, and energy keeps adding up across
     * checks.
     */
    void check(int status, int gen, int energy) {
        w.tick(1);
        assertEquals(List.of(status, gen, energy), List.of(c.getStatusCode(), c.getLastGeneration(), c.getEnergy().getEnergyStored()));
    }

    @Test
    void shiftClickedPanelsGenerate() throws Exception {
        start("", 0);
        AbstractContainerMenu menu = w.open(POS);
        ItemStack[] stacks = {new ItemStack(TestWorld.item("powah:solar_panel_hardened"), 2),
                UnifiedPanelItem.create(1000, 5), new ItemStack(TestWorld.item("testmod:shiny_thing")),
                new ItemStack(TestWorld.item("testmod:improved_solar_panel")), new ItemStack(TestWorld.item("testmod:rock"))};
        PanelRates.SOLAR_PANELS.add(stacks[2].m_41720_());
        for (int i = 0; i < stacks.length; i++) {
            w.player.getInventory().setItem(9 + i, stacks[i]);
            // Inventory slots 9 to 13 pair with menu slots 31 to 35 in this menu.
            menu.m_7648_(w.player, 31 + i);
        }
        // The rock is no panel: it stays in inventory slot 13, and panel slot 4 stays empty.
        assertTrue(w.player.getInventory().getItem(13).m_41720_() == stacks[4].m_41720_() && c.getPanels().getStackInSlot(4).m_41619_());
        // 2*200 table + 1000 unified + 50 tagged (defaultPanelFe) + 200 "improved"
        check(0, 1650, 1650);
        // 2 + 5 + 1 + 1 = 9 panels, with the unified item counting its five.
        assertEquals(9, c.getPanelCount());
    }

    @Test
    void modulesChangeOutputAndCapacity() throws Exception {
        start("[solar_combiner]\nrainPenalty=true\n", 0, VelroViaMod.MODULE_EFFICIENCY_T2,
                VelroViaMod.MODULE_CAPACITY_T3, VelroViaMod.MODULE_RAIN_T4, VelroViaMod.MODULE_NIGHT_T3);
        c.getPanels().insertItem(0, UnifiedPanelItem.create(1001, 1), false);
        // In daylight the modules give a factor of 1.5 here: 1001 × 1.5 = 1501.5, which becomes
        // 1501.
        check(0, 1501, 1501);
        // Capacity T3 raises the 10M base eightfold, to 80M.
        assertEquals(80_000_000, c.getEnergy().getMaxEnergyStored());
        w.level.setRaining(true);
        // 1001 × 1.5 × 1.2 = 1801.8 becomes 1801, and the store holds 1501 + 1801.
        check(0, 1801, 3302);
        // rain x1.2 and night +15% without requireDay
        w.level.setDay(false);
        // 1001 × 1.5 × 1.2 × 1.15 = 2072.07 gives 2072, whereas truncating after each step would
        // give 2071, so the factors are combined before rounding down; 3302 + 2072 = 5374.
        check(0, 2072, 5374);
    }

    @Test
    void statusCodesAndPushIntoNeighbour() throws Exception {
        start("[solar_combiner]\nrainPenalty=true\n", 0);
        ChargerBlockEntity charger = w.place(POS.m_121945_(Direction.EAST), VelroViaMod.CHARGER_ITEM);
        // With no panels the status is 4 and nothing is made.
        check(4, 0, 0);
        c.getPanels().insertItem(0, new ItemStack(TestWorld.item("powah:solar_panel_basic"), 4), false);
        // The stored energy stays 0 because the 320 FE goes into the charger to the east on the
        // same tick.
        check(0, 320, 0);
        w.level.setThundering(true);
        // Thunder with rainPenalty leaves 35%: 320 × 0.35 = 112, and the status is 3.
        check(3, 112, 0);
        w.level.setPower(POS.m_121945_(Direction.DOWN), true);
        // A powered block below stops the combiner, giving status 5.
        check(5, 0, 0);
        // The charger received 320 + 112 = 432.
        assertEquals(432, charger.getEnergy().getEnergyStored());
    }

    @Test
    void comparatorFollowsFillAndBreakingDropsContents() throws Exception {
        start("[solar_combiner]\nenergyCapacity=1000\n", 4, VelroViaMod.MODULE_RAIN_T1);
        int[] signals = new int[4];
        for (int i = 0; i < 4; i++) {
            w.tick(1);
            signals[i] = w.level.m_8055_(POS).m_60734_().m_6782_(w.level.m_8055_(POS), w.level, POS);
        }
        // With capacity 1000 and 320 FE a tick, the fill goes 320, 640, 960, then 1000 at the cap,
        // and the signals match 15 × stored / capacity rounded down: 4.8, 9.6, 14.4 and 15.
        assertEquals(List.of(4, 9, 14, 15), List.of(signals[0], signals[1], signals[2], signals[3]));
        w.level.breakBlock(POS);
        // Breaking the block drops the panel stack and then the module.
        assertEquals(List.of("4 powah:solar_panel_basic", "1 velrovia:module_rain_t1"), w.level.drops.stream().map(ItemStack::toString).toList());
    }

    @Test
    void requireDayStopsAtNight() throws Exception {
        start("[solar_combiner]\nrequireDay=true\n", 4);
        check(0, 320, 320);
        w.level.setDay(false);
        // At night with requireDay the status is 1, and the 320 FE already stored stays.
        check(1, 0, 320);
    }

    @Test
    void requireSkyStopsUnderABlock() throws Exception {
        start("[solar_combiner]\nrequireSky=true\n", 4);
        check(0, 320, 320);
        w.place(POS.m_7494_(), VelroViaMod.ENERGY_CELL_ITEM);
        // An energy cell placed on top blocks the sky, giving status 2.
        check(2, 0, 320);
    }

    @Test
    void nightModuleRunsRequireDayCombinerAtNight() throws Exception {
        start("[solar_combiner]\nrequireDay=true\n", 4, VelroViaMod.MODULE_NIGHT_T2);
        w.level.setDay(false);
        // The night module keeps a requireDay combiner running at 55%: 320 × 0.55 = 176.
        check(0, 176, 176);
    }
}
