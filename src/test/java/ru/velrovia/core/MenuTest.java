/*
 * Checks the mod's menus through TestWorld in three ways. Energy values beyond 16 bits must arrive
 * intact in the client-side menu. Shift-clicks must move stacks between block slots and the player
 * inventory according to item kind. Every menu must stay valid only within a squared distance of
 * 64 from the block centre, and only while the block stands.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import ru.velrovia.core.block.entity.*;
import ru.velrovia.core.menu.*;

/** Menu rules: 16-bit value sync, shift-click routes and the stillValid distance. */
class MenuTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void valuesAbove16BitsReachTheClientMenu() throws Exception {
        TestWorld w = new TestWorld();
        ChargerBlockEntity charger = w.place(POS, VelroViaMod.CHARGER_ITEM);
        charger.getEnergy().receiveEnergy(100_000, false);
        // The menu is read from the client player after one tick.
        w.open(POS);
        w.tick(1);
        ChargerMenu cm = (ChargerMenu) Minecraft.getInstance().player.containerMenu;
        // 100,000 and 2,000,000 both exceed 65,535, the largest unsigned 16-bit value.
        assertEquals(100_000, cm.getEnergy());
        assertEquals(2_000_000, cm.getMaxEnergy());
        BlockPos tp = new BlockPos(0, 64, 4);
        WirelessTransmitterBlockEntity tx = w.place(tp, VelroViaMod.WIRELESS_TX_ITEM);
        tx.getEnergy().receiveEnergy(40_000, false);
        w.open(tp);
        w.tick(1);
        WirelessMenu wm = (WirelessMenu) Minecraft.getInstance().player.containerMenu;
        // 40,000 exceeds 32,767, the largest signed 16-bit value, and 200,000 exceeds both limits.
        assertEquals(40_000, wm.getEnergy());
        assertEquals(200_000, wm.getMaxEnergy());
    }

    @Test
    void shiftClickRoutes() throws Exception {
        TestWorld w = new TestWorld();
        Inventory inv = w.player.getInventory();
        Item panel = TestWorld.item("powah:solar_panel_basic"), other = TestWorld.item("othermod:rock");
        SolarCombinerBlockEntity combiner = w.place(POS, VelroViaMod.SOLAR_COMBINER_ITEM);
        AbstractContainerMenu m = w.open(POS);
        // Player slots 31..57 are inventory 9..35, 58..66 the hotbar 0..8.
        inv.setItem(0, new ItemStack(VelroViaMod.MODULE_NIGHT_T1.get()));
        inv.setItem(1, new ItemStack(VelroViaMod.MODULE_RAIN_T1.get()));
        inv.setItem(2, new ItemStack(panel, 4));
        inv.setItem(3, new ItemStack(other, 3));
        // Shift-clicks hotbar 0..3 as menu slots 58..61: the two modules, the four panels and the
        // rock.
        for (int i = 58; i < 62; i++) m.m_7648_(w.player, i);
        assertEquals(VelroViaMod.MODULE_NIGHT_T1.get(), combiner.getModules().getStackInSlot(0).m_41720_());
        assertEquals(VelroViaMod.MODULE_RAIN_T1.get(), combiner.getModules().getStackInSlot(1).m_41720_());
        assertEquals(4, combiner.getPanels().getStackInSlot(0).m_41613_());
        // The rock fits no combiner slot, so it stays where it was at count 3.
        assertEquals(3, inv.getItem(3).m_41613_());
        // Menu slot 0 is the first panel slot; shift-clicking it sends the panels back to the
        // player, where they land at inventory index 8.
        m.m_7648_(w.player, 0);
        assertTrue(combiner.getPanels().getStackInSlot(0).m_41619_());
        assertEquals(panel, inv.getItem(8).m_41720_());

        BlockPos cp = new BlockPos(0, 64, 4);
        ChargerBlockEntity charger = w.place(cp, VelroViaMod.CHARGER_ITEM);
        m = w.open(cp);
        inv.setItem(0, new ItemStack(TestWorld.BATTERY));
        // In the charger menu, slot 0 is the charger's, inventory is 1..27 and the hotbar 28..36.
        // Slot 31 is the rock in hotbar 3, which stays put; slot 28 is the battery in hotbar 0.
        m.m_7648_(w.player, 31);
        m.m_7648_(w.player, 28);
        assertEquals(TestWorld.BATTERY, charger.getItems().getStackInSlot(0).m_41720_());
        assertEquals(3, inv.getItem(3).m_41613_());

        BlockPos up = new BlockPos(0, 64, 8);
        PanelUnifierBlockEntity unifier = w.place(up, VelroViaMod.PANEL_UNIFIER_ITEM);
        m = w.open(up);
        unifier.getItems().setStackInSlot(9, new ItemStack(VelroViaMod.UNIFIED_PANEL.get()));
        // Slot 9 is filled directly here; shift-clicking it moves the unified panel to inventory
        // index 7, next to the panels at index 8.
        m.m_7648_(w.player, 9);
        assertEquals(VelroViaMod.UNIFIED_PANEL.get(), inv.getItem(7).m_41720_());
        // 45 = 10 unifier slots + 27 inventory + hotbar 8, which holds the panels, and they go
        // into unifier slot 0.
        m.m_7648_(w.player, 45);
        assertEquals(panel, unifier.getItems().getStackInSlot(0).m_41720_());
    }

    @Test
    void stillValidWithin64SquaredOfBlockCentre() throws Exception {
        TestWorld w = new TestWorld();
        List<RegistryObject<Item>> items = List.of(VelroViaMod.SOLAR_COMBINER_ITEM, VelroViaMod.CHARGER_ITEM,
                VelroViaMod.PANEL_UNIFIER_ITEM, VelroViaMod.ENERGY_BANK_ITEM, VelroViaMod.WIRELESS_TX_ITEM);
        for (int i = 0; i < items.size(); i++) {
            // Blocks stand 20 apart on x and their centre is at x + 0.5. An offset of 8.5 gives a
            // squared distance of 8.0² = 64, which is still valid; 8.51 gives 64.16, which is too
            // far.
            BlockPos pos = new BlockPos(i * 20, 64, 0);
            w.place(pos, items.get(i));
            AbstractContainerMenu m = w.open(pos);
            w.player.setPos(i * 20 + 8.5, 64.5, 0.5);
            // The item id is the failure message, naming the block whose menu broke the rule.
            assertTrue(m.m_6875_(w.player), items.get(i).getId().toString());
            w.player.setPos(i * 20 + 8.51, 64.5, 0.5);
            assertFalse(m.m_6875_(w.player));
            w.player.setPos(i * 20 + 0.5, 64.5, 0.5);
            assertTrue(m.m_6875_(w.player));
            w.level.breakBlock(pos);
            // Once the block is gone, the menu turns invalid even at the centre.
            assertFalse(m.m_6875_(w.player));
        }
    }
}
