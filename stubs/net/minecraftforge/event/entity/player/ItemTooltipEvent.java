package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's ItemTooltipEvent (see STANDIN.md): posted on the game bus with a stack's tooltip lines. */
public class ItemTooltipEvent extends Event {
    private final ItemStack stack;
    private final List<Component> lines;

    /**
     * Player and flags are dropped here, unlike Forge, which keeps them.
     */
    public ItemTooltipEvent(ItemStack stack, Player player, List<Component> lines, TooltipFlag flags) {
        this.stack = stack;
        this.lines = lines;
    }

    public ItemStack getItemStack() { return stack; }
    public List<Component> getToolTip() { return lines; }
}
