/*
 * Builds two cube-shaped energy banks from a controller and cells, then checks formation, the
 * messages shown when a cell is used, input through a cell, output to a charger, and what is left
 * after the structure breaks. Messages are read from the newest action-bar entry.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import ru.velrovia.core.block.entity.ChargerBlockEntity;
import ru.velrovia.core.block.entity.EnergyBankBlockEntity;
import ru.velrovia.core.menu.EnergyBankMenu;

/** Energy bank: forming from cells, cell use, energy through a cell, pushing out, and unforming. */
class EnergyBankTest {
    @Test
    void formsStoresAndPushes() throws Exception {
        TestWorld w = new TestWorld();
        Level l = w.level;
        EnergyBankBlockEntity bank = cube(l, 0, 3), big = cube(l, 10, 6);
        BlockPos cell = new BlockPos(1, 64, 0), extra = new BlockPos(2, 66, 2);
        // (2,66,2) is the far corner of the 3-cube; a second controller placed there keeps the
        // structure from forming.
        l.setBlock(extra, VelroViaMod.ENERGY_BANK.get().m_49966_());
        w.tick(1);
        assertFalse(bank.isFormed());
        w.player.useBlock(cell);
        assertEquals("Structure not formed", last(w));
        l.setBlock(extra, VelroViaMod.ENERGY_CELL.get().m_49966_());
        w.tick(1);
        // 54,000,000 over 27 blocks is 2,000,000 per block.
        assertEquals(54_000_000, bank.getEnergy().getMaxEnergyStored());
        w.player.useBlock(cell);
        assertEquals("Formed: 3x3x3 (27 blocks)", last(w));
        assertInstanceOf(EnergyBankMenu.class, w.player.containerMenu);
        l.setBlock(new BlockPos(20, 64, 20), VelroViaMod.ENERGY_CELL.get().m_49966_());
        w.player.useBlock(new BlockPos(20, 64, 20));
        assertEquals("No Energy Bank Controller is connected to this cell", last(w));
        IEnergyStorage in = l.m_7702_(cell).getCapability(ForgeCapabilities.ENERGY, null).orElse(null);
        // 10,000 per block of 27
        for (int i = 0; i < 8; i++) assertEquals(270_000, in.receiveEnergy(1_000_000, false));
        // 8 calls × 270,000 = 2,160,000.
        assertEquals(2_160_000, bank.getEnergy().getEnergyStored());
        // The 6-cube (216 blocks) takes only 2,000,000 of the 3,000,000 offered in one call
        // through its cell at (11,64,0).
        assertEquals(2_000_000, l.m_7702_(new BlockPos(11, 64, 0)).getCapability(ForgeCapabilities.ENERGY, null)
                .orElse(null).receiveEnergy(3_000_000, false));
        // (3,64,1) touches the cell at (2,64,1) on the 3-cube's face, and after one tick the
        // charger must hold 100,000.
        ChargerBlockEntity charger = w.place(new BlockPos(3, 64, 1), VelroViaMod.CHARGER_ITEM);
        w.tick(1);
        assertEquals(100_000, charger.getEnergy().getEnergyStored());
        l.breakBlock(new BlockPos(2, 66, 2));
        w.tick(1);
        assertFalse(bank.isFormed());
        // After unforming, the controller holds 2,000,000, one block's share of 54,000,000, and a
        // simulated extract gives at most 5,000.
        assertEquals(2_000_000, bank.getEnergy().getEnergyStored());
        assertEquals(5_000, bank.getEnergy().extractEnergy(1_000_000, true));
    }

    /** An n-cube of cells from (x0, 64, 0) with its controller at that corner. */
    private static EnergyBankBlockEntity cube(Level l, int x0, int n) {
        // Only the corner where x+y+z == 0 gets the controller; every other position is set to a
        // cell, replacing whatever was there.
        for (int x = 0; x < n; x++) for (int y = 0; y < n; y++) for (int z = 0; z < n; z++)
            l.setBlock(new BlockPos(x0 + x, 64 + y, z), (x + y + z == 0 ? VelroViaMod.ENERGY_BANK : VelroViaMod.ENERGY_CELL).get().m_49966_());
        return (EnergyBankBlockEntity) l.m_7702_(new BlockPos(x0, 64, 0));
    }

    private static String last(TestWorld w) {
        // Fails when the player has no action-bar message yet, since index size()-1 is then -1.
        return w.player.actionBar.get(w.player.actionBar.size() - 1).getString();
    }
}
