/*
 * Gives each kind of machine distinct state, reloads the chunk, and checks every block entity
 * fetched again from the level after the reload against those numbers. The combiner holds more
 * energy than its base capacity, so its amount only matches if its modules are restored before its
 * energy. The bank is read before and after the tick that re-forms its structure. The cube helper
 * also builds the 36-block bank used by ScreenTest.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import ru.velrovia.core.block.entity.*;

/** Each machine keeps its energy, items and channel through a chunk reload. */
class SaveReloadTest {
    /**
     * Lays a 3×3×4 block of 36 at x0..x0+2, y 64..66, z 10..13, with the bank at the corner where
     * x+y+z is 0 and cells everywhere else, and returns the bank's block entity; callers tick
     * before relying on it being formed.
     */
    static EnergyBankBlockEntity cube(TestWorld w, int x0) {
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 4; z++)
            w.level.setBlock(new BlockPos(x0 + x, 64 + y, 10 + z), (x + y + z == 0 ? VelroViaMod.ENERGY_BANK : VelroViaMod.ENERGY_CELL).get().m_49966_());
        return (EnergyBankBlockEntity) w.level.m_7702_(new BlockPos(x0, 64, 10));
    }

    @Test
    void machinesKeepStateThroughReload() throws Exception {
        TestWorld w = new TestWorld("[solar_combiner]\nmaxExtract = 20000000\n");
        BlockPos cp = new BlockPos(0, 64, 0), ch = new BlockPos(4, 64, 0), un = new BlockPos(8, 64, 0),
                cb = new BlockPos(12, 64, 0), tp = new BlockPos(16, 64, 0), rp = new BlockPos(20, 64, 0);
        SolarCombinerBlockEntity combiner = w.place(cp, VelroViaMod.SOLAR_COMBINER_ITEM);
        combiner.getPanels().setStackInSlot(0, new ItemStack(TestWorld.item("powah:solar_panel_basic"), 4));
        combiner.getModules().setStackInSlot(0, new ItemStack(VelroViaMod.MODULE_CAPACITY_T1.get()));
        ChargerBlockEntity charger = w.place(ch, VelroViaMod.CHARGER_ITEM);
        charger.getItems().setStackInSlot(0, new ItemStack(TestWorld.BATTERY));
        charger.getEnergy().receiveEnergy(100_000, false);
        PanelUnifierBlockEntity unifier = w.place(un, VelroViaMod.PANEL_UNIFIER_ITEM);
        unifier.getItems().setStackInSlot(3, new ItemStack(TestWorld.item("powah:solar_panel_hardened"), 5));
        EnergyCableBlockEntity cable = w.place(cb, VelroViaMod.ENERGY_CABLE_ITEM);
        WirelessTransmitterBlockEntity tx = w.place(tp, VelroViaMod.WIRELESS_TX_ITEM);
        WirelessReceiverBlockEntity rx = w.place(rp, VelroViaMod.WIRELESS_RX_ITEM);
        EnergyBankBlockEntity bank = cube(w, 30);
        // This one tick forms the bank, lets the four panels generate 320 FE and runs the charger
        // once, before the test adds its energy.
        w.tick(1);
        assertTrue(bank.isFormed());
        // 15M is above the 10M base capacity: it only survives if the capacity module loads first.
        combiner.getEnergy().receiveEnergy(15_000_000, false);
        // Ten inserts of 270,000 FE give 2,700,000 FE, more than the 2.00M a lone unformed bank
        // shows.
        for (int i = 0; i < 10; i++) bank.getEnergy().receiveEnergy(270_000, false);
        cable.getCapability(ForgeCapabilities.ENERGY, null).orElse(null).receiveEnergy(30_000, false);
        tx.setChannel(5);
        tx.getEnergy().receiveEnergy(1_234, false);
        rx.setChannel(7);
        rx.getEnergy().receiveEnergy(4_321, false);

        w.level.reload();
        combiner = (SolarCombinerBlockEntity) w.level.m_7702_(cp);
        // The 15,000,000 added plus the 320 FE generated on the earlier tick.
        assertEquals(15_000_320, combiner.getEnergy().getEnergyStored());
        assertEquals(4, combiner.getPanels().getStackInSlot(0).m_41613_());
        assertEquals(4, combiner.getPanelCount());
        assertEquals(VelroViaMod.MODULE_CAPACITY_T1.get(), combiner.getModules().getStackInSlot(0).m_41720_());
        charger = (ChargerBlockEntity) w.level.m_7702_(ch);
        // The tick split the charger's 100,000 FE evenly with the battery; the battery's half
        // lives in its stack tag and has to come back with the item.
        assertEquals(50_000, charger.getEnergy().getEnergyStored());
        assertEquals(50_000, charger.getItems().getStackInSlot(0).getCapability(ForgeCapabilities.ENERGY).orElse(null).getEnergyStored());
        ItemStack held = ((PanelUnifierBlockEntity) w.level.m_7702_(un)).getItems().getStackInSlot(3);
        assertEquals(TestWorld.item("powah:solar_panel_hardened"), held.m_41720_());
        assertEquals(5, held.m_41613_());
        assertEquals(30_000, w.level.m_7702_(cb).getCapability(ForgeCapabilities.ENERGY, null).orElse(null).getEnergyStored());
        tx = (WirelessTransmitterBlockEntity) w.level.m_7702_(tp);
        rx = (WirelessReceiverBlockEntity) w.level.m_7702_(rp);
        assertEquals(5, tx.getChannel());
        assertEquals(1_234, tx.getEnergy().getEnergyStored());
        assertEquals(7, rx.getChannel());
        assertEquals(4_321, rx.getEnergy().getEnergyStored());
        bank = (EnergyBankBlockEntity) w.level.m_7702_(new BlockPos(30, 64, 10));
        // Read before any tick after the reload, so the stored energy has to load without waiting
        // for the structure to re-form.
        assertEquals(2_700_000, bank.getEnergy().getEnergyStored());
        w.tick(1);
        assertTrue(bank.isFormed());
        // 3 × 3 × 4 = 36 blocks.
        assertEquals(36, bank.getVolume());
    }
}
