/*
 * Drives a panel unifier through its server menu the way a player would: panels are moved in from
 * the inventory, unify is requested by button id, and the result is followed through the output
 * slot, the block's drops and a solar combiner. The same test checks what stops a unify: a single
 * input stack, a non-panel item, or an output slot that is still full.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemStackHandler;

import ru.velrovia.core.block.entity.PanelUnifierBlockEntity;
import ru.velrovia.core.block.entity.SolarCombinerBlockEntity;
import ru.velrovia.core.item.UnifiedPanelItem;

/** Panel unifier: its unify button, refused batches, output slot, drops, and the result in a combiner. */
class PanelUnifierTest {
    @Test
    void unifiesPanelsThroughItsMenu() throws Exception {
        TestWorld w = new TestWorld();
        BlockPos pos = new BlockPos(0, 64, 0);
        PanelUnifierBlockEntity u = w.place(pos, VelroViaMod.PANEL_UNIFIER_ITEM);
        AbstractContainerMenu m = w.open(pos);
        Inventory inv = w.player.getInventory();
        ItemStackHandler h = u.getItems();
        Item basic = TestWorld.item("powah:solar_panel_basic"), hard = TestWorld.item("powah:solar_panel_hardened");
        inv.setItem(9, new ItemStack(basic, 3));
        // Menu slot 10 pairs with inventory slot 9 here; the next assertion shows the three panels
        // landing in handler slot 0.
        m.m_7648_(w.player, 10);
        // With only one stack in, button id 0 is refused.
        assertFalse(m.m_6366_(w.player, 0));
        assertEquals(3, h.getStackInSlot(0).m_41613_());
        inv.setItem(10, new ItemStack(hard, 2));
        m.m_7648_(w.player, 11);
        // A non-panel item in any input slot blocks the whole batch, and output slot 9 stays
        // empty.
        h.setStackInSlot(2, new ItemStack(TestWorld.item("othermod:dirt")));
        assertFalse(m.m_6366_(w.player, 0));
        assertTrue(h.getStackInSlot(9).m_41619_());
        h.setStackInSlot(2, ItemStack.f_41583_);
        assertTrue(m.m_6366_(w.player, 0));
        ItemStack out = h.getStackInSlot(9);
        // 3 x 80 + 2 x 200
        assertEquals(640, UnifiedPanelItem.fePerTick(out));
        assertEquals(5, UnifiedPanelItem.panels(out));
        // A successful unify empties all nine input slots.
        for (int i = 0; i < 9; i++) assertTrue(h.getStackInSlot(i).m_41619_());
        inv.setItem(11, new ItemStack(basic));
        inv.setItem(12, new ItemStack(hard));
        m.m_7648_(w.player, 12);
        m.m_7648_(w.player, 13);
        // While the output still holds the first result, this second unify with two stacks in is
        // refused and both inputs stay put.
        assertFalse(m.m_6366_(w.player, 0));
        assertEquals(1, h.getStackInSlot(9).m_41613_());
        assertEquals(2, u.occupiedInputs());
        // The output slot takes no panel put in from outside.
        assertFalse(m.f_38839_.get(9).m_5857_(new ItemStack(basic)));
        w.level.breakBlock(pos);
        // The drops are the two input panels and, third, the unified panel, which keeps its 640
        // FE/t.
        assertEquals(3, w.level.drops.size());
        ItemStack unified = w.level.drops.get(2);
        assertEquals(640, UnifiedPanelItem.fePerTick(unified));
        SolarCombinerBlockEntity c = w.place(new BlockPos(5, 64, 5), VelroViaMod.SOLAR_COMBINER_ITEM);
        c.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null).insertItem(0, unified, false);
        w.tick(1);
        // The combiner counts the five panels inside one unified item and generates their 640
        // FE/t.
        assertEquals(5, c.getPanelCount());
        assertEquals(640, c.getLastGeneration());
    }
}
