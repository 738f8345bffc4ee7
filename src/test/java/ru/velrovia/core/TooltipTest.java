/*
 * Builds tooltips through the game's own getTooltipLines for a player in a fresh world and
 * compares their English text, with the item's name line left out. Panel lines depend on the
 * showPanelTooltips server option, so the last assertion builds a new world whose config turns
 * that option off.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import ru.velrovia.core.item.UnifiedPanelItem;

/** Tooltips as the game builds them, in English from the lang file. */
class TooltipTest {
    TestWorld w;

    List<String> tip(ItemStack stack) {
        List<Component> lines = stack.getTooltipLines(w.player);
        return lines.subList(1, lines.size()).stream().map(Component::getString).toList();
    }

    @Test
    void panelTooltipsFollowConfig() throws Exception {
        w = new TestWorld();
        ItemStack panel = new ItemStack(TestWorld.item("powah:solar_panel_basic"), 4);
        assertEquals(List.of("Solar output: 80 FE/t", "Put it in a Solar Combiner to add its output"), tip(panel));
        // An item that no rule counts as a panel gets no added lines.
        assertEquals(List.of(), tip(new ItemStack(TestWorld.item("testmod:rock"))));
        w = new TestWorld("[solar_combiner]\nshowPanelTooltips=false\n");
        assertEquals(List.of(), tip(panel));
    }

    @Test
    void itemTooltips() throws Exception {
        w = new TestWorld();
        assertEquals(List.of("Tier 2", "Solar Combiner: +10% output at night; with requireDay on, runs at night at 55% output"),
                tip(new ItemStack(VelroViaMod.MODULE_NIGHT_T2.get())));
        assertEquals(List.of("Tier 1", "Solar Combiner: energy buffer x2"), tip(new ItemStack(VelroViaMod.MODULE_CAPACITY.get())));
        // The unified panel shows its own two lines first, then the same two panel lines the basic
        // panel gets.
        assertEquals(List.of("Output: 1234 FE/t", "Panels inside: 3", "Solar output: 1234 FE/t",
                "Put it in a Solar Combiner to add its output"), tip(UnifiedPanelItem.create(1234, 3)));
        assertEquals(List.of("Right-click an FE block to read its stored energy"), tip(new ItemStack(VelroViaMod.FE_GAUGE.get())));
        assertEquals(List.of("Right-click to read the guide in chat"), tip(new ItemStack(VelroViaMod.VELROVIA_GUIDE.get())));
    }
}
