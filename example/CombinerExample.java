import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import ru.velrovia.core.VelroViaMod;

/**
 * The host's part, and no more: loads the mod through the stand-in loader with a client, starts a
 * world (args[0], or a temporary folder; put serverconfig/velrovia-server.toml in it to change the
 * config), registers one other mod's panel, places a solar combiner, shift-clicks panels into it
 * through its menu, ticks, and prints what the combiner's screen draws.
 */
public final class CombinerExample {
    public static void main(String[] args) throws Exception {
        // The true argument loads the mod with a client, and the screen printed at the end comes
        // from that client.
        ModLoader.load(true);
        Path folder = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("velrovia-world");
        Level level = Level.start(folder);
        // Another mod registers its panel under its own id.
        Item panel = new Item(new Item.Properties());
        // The id must exist before the shift-click. A plain Item has nothing else that marks it as
        // a panel, so the combiner can only accept it by this id.
        ForgeRegistries.ITEMS.register(new ResourceLocation("powah", "solar_panel_basic"), panel);

        ServerPlayer player = level.addPlayer();
        // The player stands about two blocks from the block centre, well inside the 8-block
        // distance the open menu needs to stay valid.
        player.setPos(0.5, 64, 2.5);
        BlockPos pos = new BlockPos(0, 64, 0);
        player.getInventory().setItem(0, new ItemStack(VelroViaMod.SOLAR_COMBINER_ITEM.get()));
        player.getInventory().setItem(1, new ItemStack(panel, 16));
        // Clicking the top face of the block below pos places the combiner at pos, which useBlock
        // then opens.
        player.useItemOn(pos.m_121945_(Direction.DOWN), Direction.UP);
        player.useBlock(pos);
        // Menu slots: 27 panels, 4 modules, 27 inventory, then the hotbar; hotbar slot 1 is 59.
        player.containerMenu.m_7648_(player, 59);
        // One tick lets the combiner produce energy and sends the menu values to the client before
        // the screen is drawn.
        level.tick();

        System.out.println("World: " + folder);
        System.out.print(Minecraft.getInstance().screen.draw(0, 0));
    }
}
