/*
 * Checks energy cables in a test world in two ways. First, which of a cable's six sides link to
 * neighbours, and how those links change when a neighbour is broken. Second, how much FE a plain
 * and a dense cable move per tick, with rates set through the config text given to TestWorld, and
 * that no FE is lost or made along a chain from a combiner to a charger.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.velrovia.core.block.EnergyCableBlock.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import ru.velrovia.core.block.entity.SolarCombinerBlockEntity;

/** Energy cables: their connections and the FE they move. */
class CableTest {
    /**
     * Reads stored FE through the ENERGY capability with a null side; a block entity without that
     * capability makes orElse return null and the call fail with NullPointerException.
     */
    static int fe(BlockEntity be) {
        return be.getCapability(ForgeCapabilities.ENERGY, null).orElse(null).getEnergyStored();
    }

    @Test
    void connectsToCablesAndFeBlocks() throws Exception {
        TestWorld w = new TestWorld();
        BlockPos c = new BlockPos(0, 64, 0);
        w.place(c.m_121945_(Direction.EAST), VelroViaMod.CHARGER_ITEM);
        w.place(c, VelroViaMod.ENERGY_CABLE_ITEM);
        w.place(c.m_121945_(Direction.NORTH), VelroViaMod.ENERGY_CABLE_ITEM);
        w.place(c.m_121945_(Direction.SOUTH), VelroViaMod.DENSE_ENERGY_CABLE_ITEM);
        w.place(c.m_121945_(Direction.WEST), VelroViaMod.PANEL_UNIFIER_ITEM);
        // East is a charger, north a plain cable, south a dense one and west a panel unifier; only
        // the unifier side and the empty up and down sides stay unlinked.
        BlockState s = w.level.m_8055_(c);
        assertEquals(List.of(true, true, true, false, false, false), List.of(s.m_61143_(NORTH),
                s.m_61143_(SOUTH), s.m_61143_(EAST), s.m_61143_(WEST), s.m_61143_(UP), s.m_61143_(DOWN)));
        // Breaking the charger must clear the east link while north stays linked, so links have to
        // be recomputed from the current neighbours.
        w.level.breakBlock(c.m_121945_(Direction.EAST));
        s = w.level.m_8055_(c);
        assertEquals(List.of(true, false), List.of(s.m_61143_(NORTH), s.m_61143_(EAST)));
    }

    @Test
    void carriesFeAtItsRate() throws Exception {
        // rate and denseRate are set to 1000 and 3000, so each cable's share per tick shows
        // directly in the combiners' stores.
        TestWorld w = new TestWorld("[solar_combiner]\nautoPushEnergy = false\n[cable]\nrate = 1000\ndenseRate = 3000\n");
        SolarCombinerBlockEntity[] src = new SolarCombinerBlockEntity[2];
        // The two chains sit five blocks apart on z, so the plain cable (z=0) and the dense one
        // (z=5) never touch.
        for (int z = 0; z < 2; z++) {
            src[z] = w.place(new BlockPos(0, 64, z * 5), VelroViaMod.SOLAR_COMBINER_ITEM);
            src[z].getPanels().insertItem(0, new ItemStack(TestWorld.item("solarpanels:quantum_solar_panel")), false);
            w.place(new BlockPos(1, 64, z * 5), z == 0 ? VelroViaMod.ENERGY_CABLE_ITEM : VelroViaMod.DENSE_ENERGY_CABLE_ITEM);
        }
        // Only the plain chain gets a second cable and a charger at its end; the dense cable leads
        // nowhere.
        w.place(new BlockPos(2, 64, 0), VelroViaMod.ENERGY_CABLE_ITEM);
        BlockEntity charger = w.place(new BlockPos(3, 64, 0), VelroViaMod.CHARGER_ITEM);
        w.tick(1);
        // each combiner made 4050 FE; the plain cable took 1000 of it, the dense one 3000
        assertEquals(3050, src[0].getEnergy().getEnergyStored());
        assertEquals(1050, src[1].getEnergy().getEnergyStored());
        w.tick(19);
        // After 20 ticks the charger, two cables away, must hold more than 4000 of the at most
        // 20,000 that a rate of 1000 lets through.
        assertTrue(fe(charger) > 4000);
        // nothing lost or made on the way: 20 ticks of 4050 FE
        assertEquals(81_000, fe(charger) + src[0].getEnergy().getEnergyStored()
                + fe(w.level.m_7702_(new BlockPos(1, 64, 0))) + fe(w.level.m_7702_(new BlockPos(2, 64, 0))));
    }
}
