// Stand-in for Minecraft's client: one instance that ticks, draws frames of GUI draw calls, takes
// keys and mouse, and joins or leaves a server. Every value it hands the mod is state here that a
// test or a try can set.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Minecraft {

    private static Minecraft instance;

    public final Path gameDirectory = FabricLoader.getInstance().getGameDir();
    public final Options options = new Options(gameDirectory);
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final DebugScreenEntryList debugEntries = new DebugScreenEntryList();
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    /** The profile the client plays as. */
    public GameProfile user = new GameProfile(java.util.UUID.randomUUID(), "Player");
    private final Window window = new Window();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private ClientPacketListener connection;
    private ServerData currentServer;
    private int fps;
    private long fpsSecond;
    private int framesThisSecond;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /**
     * Always the player, unlike Minecraft, whose camera entity can be another entity or null.
     */
    public Entity getCameraEntity() {
        return player;
    }

    /** Frames drawn in the last full second. */
    public int getFps() {
        return fps;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
    }

    /** Runs the task on the client thread at the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One game tick: queued tasks, then the end-of-tick listeners. */
    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the camera, the HUD (crosshair, registered elements), then the open screen. */
    public GuiGraphicsExtractor frame() {
        long second = System.currentTimeMillis() / 1000L;
        if (second != fpsSecond) {
            fps = fpsSecond == second - 1 ? framesThisSecond : 0;
            fpsSecond = second;
            framesThisSecond = 0;
        }
        framesThisSecond++;
        gameRenderer.setupCamera(deltaTracker.partialTick);
        GuiGraphicsExtractor context = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (player != null) gui.hud.extractRenderState(context, deltaTracker);
        if (gui.screen() != null) {
            gui.screen().extractRenderState(context, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), deltaTracker.partialTick);
        }
        return context;
    }

    /** Joins the server: the player in the overworld, a connection, then the JOIN listeners. */
    public void join(ServerData server) {
        currentServer = server;
        level = new ClientLevel(Level.OVERWORLD);
        player = new LocalPlayer(user);
        connection = new ClientPacketListener(this, user);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection, this);
    }

    /** Leaves the server: the DISCONNECT listeners, then no connection, player or world. */
    public void disconnect() {
        if (connection == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        connection = null;
        player = null;
        level = null;
        currentServer = null;
    }

    /** Shuts down: the CLIENT_STOPPING listeners. */
    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }
}
