package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's ItemStack (see STANDIN.md): item, count and tag; EMPTY holds air with count 0. */
public final class ItemStack {
    private static final Item AIR = new Item(new Item.Properties());
    public static final ItemStack f_41583_ = new ItemStack(AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private ICapabilityProvider caps;
    private boolean capsMade;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? AIR : item.asItem();
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? AIR : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public int m_41741_() { return item.getMaxStackSize(); }
    public void setCount(int count) { this.count = count; }
    public void m_41769_(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { return tag == null ? tag = new CompoundTag() : tag; }
    public boolean m_204117_(TagKey<Item> key) { return key.contains(m_41720_()); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        int taken = Math.min(n, m_41613_());
        ItemStack part = m_41777_();
        if (taken <= 0) return f_41583_;
        part.count = taken;
        shrink(taken);
        return part;
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        // Capabilities are made on the first query, with a null tag, unlike Forge, which calls
        // initCapabilities when the stack is built.
        if (!capsMade) { caps = item.initCapabilities(this, null); capsMade = true; }
        return caps == null ? LazyOptional.empty() : caps.getCapability(cap, null);
    }

    /**
     * A custom name in the stack's tag is ignored, unlike Minecraft, where it replaces the
     * translated name.
     */
    public Component getHoverName() { return Component.m_237115_(m_41720_().getDescriptionId()); }

    /** The tooltip as the game builds it: the name, the item's lines, then ItemTooltipEvent on the game bus. */
    public List<Component> getTooltipLines(Player player) {
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, TooltipFlag.NORMAL);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, TooltipFlag.NORMAL));
        return lines;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putString("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        // Written as an int; Minecraft writes Count as a byte.
        t.m_128405_("Count", count);
        if (tag != null) t.m_128365_("tag", tag.copy());
        return t;
    }

    public static ItemStack of(CompoundTag t) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(t.getString("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, t.m_128451_("Count"));
        if (t.m_128441_("tag")) stack.tag = t.m_128469_("tag").copy();
        return stack;
    }

    @Override public String toString() { return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_()); }
}
