package net.minecraft.world.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * Stand-in for Minecraft's Level (see STANDIN.md): block states and block entities by position,
 * weather, day and redstone set by the host, and a tick that runs each block entity's ticker. A
 * server level started while a client runs keeps a client level that mirrors its blocks.
 */
public class Level implements LevelAccessor {
    public final boolean f_46443_;
    public final List<ItemStack> drops = new ArrayList<>();
    public final List<ServerPlayer> players = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> powered = new HashSet<>();
    private Level client;
    private boolean raining, thundering, day = true;

    public Level(boolean clientSide) { this.f_46443_ = clientSide; }

    /** Starts a world in a folder: loads each registered config, then makes the server level and its client mirror. */
    public static Level start(Path folder) {
        ModLoadingContext.get().loadConfigs(folder);
        Level level = new Level(false);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.level = level.client = new Level(true);
        return level;
    }

    /** A player joins at the origin; with a client, its client player joins the mirror. */
    public ServerPlayer addPlayer() {
        ServerPlayer player = new ServerPlayer(this);
        players.add(player);
        if (client != null) Minecraft.getInstance().join(new Player(client), player);
        return player;
    }

    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public boolean m_46749_(BlockPos pos) {
        // The height range is fixed at -64 to 319; the game takes it from the dimension.
        return pos.y() >= -64 && pos.y() < 320 && Math.abs(pos.x()) < 30_000_000 && Math.abs(pos.z()) < 30_000_000;
    }

    public boolean m_46471_() { return raining; }
    public boolean m_46470_() { return thundering; }
    public boolean m_46461_() { return day; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public void setDay(boolean day) { this.day = day; }

    /** A redstone source at pos powers the blocks beside it. */
    public void setPower(BlockPos pos, boolean on) { if (on) powered.add(pos); else powered.remove(pos); }

    public boolean m_276867_(BlockPos pos) {
        // Only sources set by setPower count; signals from blocks are never read, unlike the game.
        for (Direction d : Direction.values()) if (powered.contains(pos.m_121945_(d))) return true;
        return false;
    }

    /** The sky is open at pos when no block stands at or above it in its column. */
    public boolean m_45527_(BlockPos pos) {
        // Any block counts, even glass; the game goes by sky light at the position.
        for (BlockPos p : blocks.keySet()) if (p.x() == pos.x() && p.z() == pos.z() && p.y() >= pos.y()) return false;
        return true;
    }

    /** Sets a block as the game does: the old block's m_6810_, a new block entity, then the neighbours' updates. */
    public void setBlock(BlockPos pos, BlockState state) {
        BlockState old = m_8055_(pos);
        store(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (old.m_60734_() != state.m_60734_()) addBlockEntity(pos, state);
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState ns = m_8055_(n);
            ns.m_60734_().m_6861_(ns, this, n, state.m_60734_(), pos, false);
            BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), state, this, n, pos);
            if (!updated.equals(ns)) store(n, updated);
        }
    }

    public void breakBlock(BlockPos pos) { setBlock(pos, Blocks.AIR.m_49966_()); }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    private void store(BlockPos pos, BlockState state) {
        if (state.m_60734_() == Blocks.AIR) blocks.remove(pos); else blocks.put(pos, state);
        if (client == null) return;
        boolean changed = client.m_8055_(pos).m_60734_() != state.m_60734_();
        if (changed) client.removeBlockEntity(pos);
        client.store(pos, state);
        if (changed) client.addBlockEntity(pos, state);
    }

    private void addBlockEntity(BlockPos pos, BlockState state) {
        if (!(state.m_60734_() instanceof EntityBlock eb)) return;
        BlockEntity be = eb.m_142194_(pos, state);
        if (be == null) return;
        be.setLevel(this);
        blockEntities.put(pos, be);
    }

    /** One game tick: each block entity's ticker, then the open menus' data slots copied to the client. */
    @SuppressWarnings("unchecked")
    public void tick() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.m_58901_() || !(be.getBlockState().m_60734_() instanceof EntityBlock eb)) continue;
            BlockEntityTicker<BlockEntity> ticker =
                    eb.m_142354_(this, be.getBlockState(), (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, be.m_58899_(), be.getBlockState(), be);
        }
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer p = mc == null ? null : mc.serverPlayer;
        if (client == null || !players.contains(p) || p.containerMenu == null || mc.player.containerMenu == null) return;
        if (p.containerMenu.f_38840_ == mc.player.containerMenu.f_38840_) p.containerMenu.syncTo(mc.player.containerMenu);
    }

    /** Saves every block entity and loads it into a new one, as a chunk reload does. */
    public void reload() {
        for (BlockEntity old : List.copyOf(blockEntities.values())) {
            CompoundTag tag = old.saveWithoutMetadata();
            old.m_7651_();
            BlockEntity be = ((EntityBlock) old.getBlockState().m_60734_()).m_142194_(old.m_58899_(), old.getBlockState());
            be.setLevel(this);
            be.m_142466_(tag);
            blockEntities.put(old.m_58899_(), be);
        }
    }
}
