// Stand-in for Minecraft's client (Minecraft): the integrated client in the same process; records instead of drawing.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.skeleton.SkeletonModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundPostEffectsPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.ValueInput;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    /**
     * The GUI size is fixed here, while the game derives it from the window size and the GUI scale
     * setting.
     */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static @Nullable Minecraft instance;
    public final MinecraftServer server;
    public final Font font = new Font();
    public @Nullable LocalPlayer player;
    public final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    public final SubmitNodeCollector collector = new SubmitNodeCollector();
    public GuiGraphicsExtractor frame = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private @Nullable Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers;
    private @Nullable Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockEntityRenderers;
    // The post effects the server last sent, and those the last frame applied (currentPostEffects()).
    public List<Identifier> postEffects = List.of(), shownPostEffects = List.of();
    // The last update tag the server sent for each block entity: the client draws its own copy loaded from it.
    private final Map<BlockPos, ClientboundBlockEntityDataPacket> blockEntityData = new HashMap<>();
    private int packetsRead;

    private Minecraft(MinecraftServer server) {
        this.server = server;
    }

    public static Minecraft start(MinecraftServer server) {
        instance = new Minecraft(server);
        instance.mirrorPlayer();
        return instance;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    // The client entrypoints run after start, so renderers, layers and client commands are built on first use.
    private void load() {
        // Renderers, layers and client commands are built once, so anything registered after the
        // first call is not seen; the game rebuilds its models on every resource reload.
        if (entityRenderers != null) return;
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        // Only these three vanilla layers are baked, plus those in ModelLayerRegistry, where the
        // game bakes every vanilla model layer.
        roots.put(ModelLayers.ZOMBIE, LayerDefinition.create(HumanoidModel.mesh(CubeDeformation.NONE, 4), 64, 64));
        roots.put(ModelLayers.SKELETON, SkeletonModel.createBodyLayer());
        roots.put(ModelLayers.SKELETON_ARMOR, LayerDefinition.create(HumanoidModel.mesh(new CubeDeformation(1), 4), 64, 32));
        ModelLayerRegistry.LAYERS.forEach((layer, def) -> roots.put(layer, def.get()));
        EntityModelSet models = new EntityModelSet(roots);
        entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(models));
        blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(models));
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext());
    }

    private void mirrorPlayer() {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) player = null;
        else if (player == null || player.source != players.get(0)) {
            player = new LocalPlayer(players.get(0));
            postEffects = List.of();
            packetsRead = 0;
        } else player.mirror();
    }

    public void tick() {
        load();
        mirrorPlayer();
        readPackets();
    }

    private void readPackets() {
        if (player == null) return;
        for (List<Packet<?>> sent = player.source.connection.sent; packetsRead < sent.size(); packetsRead++) {
            // Only post effects and block entity data are taken from the sent packets; the game's
            // client handles every packet.
            if (sent.get(packetsRead) instanceof ClientboundPostEffectsPacket p) postEffects = p.effects();
            if (sent.get(packetsRead) instanceof ClientboundBlockEntityDataPacket p) blockEntityData.put(p.pos(), p);
        }
    }

    public List<Identifier> currentPostEffects() {
        return postEffects;
    }

    public void renderFrame() {
        load();
        frame = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        shownPostEffects = currentPostEffects();
        for (HudElementRegistry.Entry e : HudElementRegistry.ELEMENTS) e.element().render(frame, deltaTracker);
    }

    public @Nullable EntityRenderer<?, ?> getEntityRenderer(EntityType<?> type) {
        load();
        return entityRenderers.get(type);
    }

    public @Nullable BlockEntityRenderer<?, ?> getBlockEntityRenderer(BlockEntityType<?> type) {
        load();
        return blockEntityRenderers.get(type);
    }

    @SuppressWarnings("unchecked")
    public <S extends EntityRenderState> S renderEntity(Entity entity, float partialTick) {
        EntityRenderer<Entity, S> renderer = (EntityRenderer<Entity, S>) getEntityRenderer(entity.getType());
        if (renderer == null) throw new IllegalStateException("No renderer for " + entity.getType());
        S state = renderer.createRenderState(entity, partialTick);
        collector.submitted.clear();
        collector.items.clear();
        renderer.submit(state, collector);
        return state;
    }

    @SuppressWarnings("unchecked")
    public <S extends BlockEntityRenderState> S renderBlockEntity(BlockEntity blockEntity, float partialTick) {
        BlockEntityRenderer<BlockEntity, S> renderer = (BlockEntityRenderer<BlockEntity, S>) getBlockEntityRenderer(blockEntity.getType());
        if (renderer == null) throw new IllegalStateException("No renderer for " + blockEntity.getType());
        S state = renderer.createRenderState();
        // The client reads what it was sent, then draws its own copy (in the server's level: it has none of its own).
        readPackets();
        // The copy is new on each call and loads only the last matching update tag for its
        // position, so without one it keeps its constructor defaults; the game's client keeps one
        // block entity and updates it.
        BlockEntity shown = blockEntity.getType().create(blockEntity.getBlockPos(), blockEntity.getBlockState());
        shown.setLevel(blockEntity.getLevel());
        ClientboundBlockEntityDataPacket data = blockEntityData.get(blockEntity.getBlockPos());
        if (data != null && data.type() == shown.getType()) shown.loadWithComponents(new ValueInput(data.tag().json()));
        renderer.extractRenderState(shown, state, partialTick);
        collector.submitted.clear();
        collector.items.clear();
        renderer.submit(state, collector);
        return state;
    }

    public boolean isClientCommand(String command) {
        load();
        return commands.getRoot().getChild(command.replaceFirst("^/", "").split(" ")[0]) != null;
    }

    public int runClientCommand(String command) {
        load();
        if (command.startsWith("/")) command = command.substring(1);
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override
            public void sendFeedback(Component message) {
                chat(message);
            }

            @Override
            public void sendError(Component message) {
                chat(message);
            }
        };
        try {
            return commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(Component.literal(e.getMessage()));
            return 0;
        }
    }

    // Client chat goes to the same lines as what the server player is sent, where the start prints them.
    private void chat(Component message) {
        if (player != null) player.source.received().add("[chat] " + message.getString());
    }

    public List<Component> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL);
    }
}
