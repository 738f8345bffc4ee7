/*
 * Prints a short manual to the user's chat on right-click, but only when the level's f_46443_ flag
 * is false. The manual is a gold title followed by the keys l1 to l7 in order. The tooltip adds a
 * single grey line.
 */
package ru.velrovia.core.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Quick in-game manual. Right-click to print a short guide to chat.
 */
public class VelroViaGuideItem extends Item {

    public VelroViaGuideItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The guard means the lines are sent only when f_46443_ is false, not once for each value
        // of the flag.
        if (!level.f_46443_) {
            player.m_213846_(Component.m_237115_("guide.velrovia.title").m_130940_(ChatFormatting.GOLD));
            player.m_213846_(Component.m_237115_("guide.velrovia.l1"));
            player.m_213846_(Component.m_237115_("guide.velrovia.l2"));
            player.m_213846_(Component.m_237115_("guide.velrovia.l3"));
            player.m_213846_(Component.m_237115_("guide.velrovia.l4"));
            player.m_213846_(Component.m_237115_("guide.velrovia.l5"));
            player.m_213846_(Component.m_237115_("guide.velrovia.l6"));
            player.m_213846_(Component.m_237115_("guide.velrovia.l7"));
        }
        // The held stack is returned unchanged, with the level's f_46443_ flag passed as the
        // second argument.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.velrovia.guide").m_130940_(ChatFormatting.GRAY));
    }
}
