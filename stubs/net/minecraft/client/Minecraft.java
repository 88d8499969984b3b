// Stand-in for Minecraft 1.8.9's Minecraft: the game singleton, its loop, screens, input and world.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import com.mojang.authlib.GameProfile;

import myau.mixin.IAccessorMinecraft;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Session;
import net.minecraft.util.Timer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Besides the host's members it has the stand-in's driver: the constructor, runTick, renderFrame,
 * run, loadWorld and the input methods, which Main and the tests use.
 */
public class Minecraft implements IAccessorMinecraft {
    private static Minecraft theMinecraft;

    /** thePlayer */
    public EntityPlayerSP field_71439_g;
    /** theWorld */
    public WorldClient field_71441_e;
    /** fontRendererObj */
    public FontRenderer field_71466_p;
    /** gameSettings */
    public GameSettings field_71474_y;
    /** mcDataDir */
    public File field_71412_D;
    /** currentScreen */
    public GuiScreen field_71462_r;
    /** Stand-in: the display (window) size in pixels. */
    public int displayWidth = 1920;
    public int displayHeight = 1080;

    private final Timer timer = new Timer();
    private final Session session;
    private final TextureManager textureManager = new TextureManager();
    private final Queue<FutureTask<?>> scheduledTasks = new ConcurrentLinkedQueue<>();
    private final List<String> chatLines = new CopyOnWriteArrayList<>();
    private final List<String> sentMessages = new CopyOnWriteArrayList<>();
    private NetHandlerPlayClient netHandler;
    private volatile Thread gameThread;
    private volatile boolean running = true;
    private volatile long tickCount;
    private float partialTicks;

    /** Stand-in: creates the game (the singleton) with its directory and the session's player name. */
    public Minecraft(File gameDir, String username) {
        theMinecraft = this;
        this.gameThread = Thread.currentThread();
        this.field_71412_D = gameDir;
        gameDir.mkdirs();
        this.session = new Session(username);
        this.field_71474_y = new GameSettings();
        this.field_71466_p = new FontRenderer(this.field_71474_y, new ResourceLocation("textures/font/ascii.png"), this.textureManager, false);
    }

    /** getMinecraft */
    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    /** getSystemTime in milliseconds. */
    public static long func_71386_F() {
        return System.nanoTime() / 1000000L;
    }

    /** getSession */
    public Session func_110432_I() {
        return this.session;
    }

    /** getNetHandler: null without a world. */
    public NetHandlerPlayClient func_147114_u() {
        return this.netHandler;
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return this.textureManager;
    }

    @Override
    public Timer getTimer() {
        return this.timer;
    }

    /** addScheduledTask: runs at once on the game thread, else in the next tick. */
    public void func_152344_a(Runnable task) {
        this.func_152343_a(() -> {
            task.run();
            return null;
        });
    }

    /** addScheduledTask: runs at once on the game thread, else in the next tick. */
    public <V> Future<V> func_152343_a(Callable<V> task) {
        FutureTask<V> future = new FutureTask<>(task);
        if (Thread.currentThread() == this.gameThread) {
            runTask(future);
        } else {
            this.scheduledTasks.add(future);
        }
        return future;
    }

    private static void runTask(FutureTask<?> task) {
        task.run();
        try {
            task.get();
        } catch (ExecutionException e) {
            System.err.println("Error executing task");
            e.getCause().printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * displayGuiScreen: null without a world opens the main menu. Forge's GuiOpenEvent may swap the
     * screen; the old screen is closed and the new one set up at the GUI size.
     */
    public void func_147108_a(GuiScreen gui) {
        if (gui == null && this.field_71441_e == null) {
            gui = new GuiMainMenu();
        }
        GuiOpenEvent event = new GuiOpenEvent(gui);
        MinecraftForge.EVENT_BUS.post(event);
        gui = event.gui;
        GuiScreen old = this.field_71462_r;
        if (old != null && old != gui) {
            old.func_146281_b();
        }
        this.field_71462_r = gui;
        if (gui != null) {
            ScaledResolution sr = new ScaledResolution(this);
            gui.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    /** shutdown: stops the game loop. */
    public void func_71400_g() {
        this.running = false;
    }

    /** Stand-in: false once shut down. */
    public boolean isRunning() {
        return this.running;
    }

    /** Stand-in: the number of ticks run so far. */
    public long getTickCount() {
        return this.tickCount;
    }

    /**
     * Stand-in: the game loop on the calling thread until shutdown: 20 ticks a second times the
     * timer speed (at most 10 at once), a frame after each pass.
     */
    public void run() {
        this.gameThread = Thread.currentThread();
        long last = System.nanoTime();
        double pending = 0.0;
        while (this.running) {
            long now = System.nanoTime();
            pending = Math.min(10.0, pending + (now - last) / 50000000.0 * this.timer.field_74278_d);
            last = now;
            while (pending >= 1.0 && this.running) {
                pending -= 1.0;
                this.runTick();
            }
            this.partialTicks = (float) pending;
            this.renderFrame();
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Stand-in: one game tick: scheduled tasks, ClientTickEvent START, input, the screen's update,
     * the player's tick with movement from the key bindings, ClientTickEvent END.
     */
    public void runTick() {
        List<FutureTask<?>> tasks = new ArrayList<>();
        for (FutureTask<?> task; (task = this.scheduledTasks.poll()) != null; ) {
            tasks.add(task);
        }
        for (FutureTask<?> task : tasks) {
            runTask(task);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        try {
            this.processInput();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (this.field_71462_r != null) {
            this.field_71462_r.func_73876_c();
        }
        EntityPlayerSP player = this.field_71439_g;
        if (player != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            GameSettings s = this.field_71474_y;
            player.field_70701_bs = (s.field_74351_w.func_151470_d() ? 1.0F : 0.0F) - (s.field_74368_y.func_151470_d() ? 1.0F : 0.0F);
            player.field_70702_br = (s.field_74370_x.func_151470_d() ? 1.0F : 0.0F) - (s.field_74366_z.func_151470_d() ? 1.0F : 0.0F);
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        this.tickCount++;
    }

    /** Input goes to the open screen; without one, keys set the key bindings and post KeyInputEvent. */
    private void processInput() throws IOException {
        if (this.field_71462_r != null) {
            this.field_71462_r.func_146269_k();
            return;
        }
        while (Mouse.next()) {
            Mouse.getDWheel();
        }
        while (this.field_71462_r == null && Keyboard.next()) {
            KeyBinding.func_74510_a(Keyboard.getEventKey(), Keyboard.getEventKeyState());
            MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        }
    }

    /**
     * Stand-in: one frame: forgets the strings drawn before, draws the in-game overlay
     * (RenderGameOverlayEvent.Post, ALL) when in a world, then the screen at the mouse position.
     */
    public void renderFrame() {
        FontRenderer.clearDrawnStrings();
        if (this.field_71441_e != null) {
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
        }
        GuiScreen screen = this.field_71462_r;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            int mouseX = Mouse.getX() * sr.func_78326_a() / this.displayWidth;
            int mouseY = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / this.displayHeight - 1;
            screen.func_73863_a(mouseX, mouseY, this.partialTicks);
        }
    }

    /**
     * Stand-in: joins a world: the local player named as the session with a hotbar (0 empty,
     * 1 wooden sword, 2 iron sword, 3 diamond pickaxe, 4 stone axe, 5 diamond sword with
     * Sharpness II), the connection with the player in the tab list, WorldEvent.Load, no screen.
     */
    public void loadWorld() {
        this.field_71441_e = new WorldClient();
        this.netHandler = new NetHandlerPlayClient();
        String name = this.session.func_111285_a();
        this.field_71439_g = new EntityPlayerSP(this, new GameProfile(name));
        ItemStack[] hotbar = this.field_71439_g.field_71071_by.field_70462_a;
        hotbar[1] = new ItemStack(new ItemSword(Item.ToolMaterial.WOOD));
        hotbar[2] = new ItemStack(new ItemSword(Item.ToolMaterial.IRON));
        hotbar[3] = new ItemStack(new ItemTool("pickaxe", 2.0F, Item.ToolMaterial.EMERALD));
        hotbar[4] = new ItemStack(new ItemTool("axe", 3.0F, Item.ToolMaterial.STONE));
        hotbar[5] = new ItemStack(new ItemSword(Item.ToolMaterial.EMERALD));
        hotbar[5].func_77966_a(Enchantment.field_180314_l, 2);
        this.setTabList(name);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load());
        this.func_147108_a(null);
    }

    /** Stand-in: the players the server lists in the tab list (needs a world). */
    public void setTabList(String... names) {
        if (this.netHandler == null) {
            throw new IllegalStateException("no world");
        }
        List<NetworkPlayerInfo> infos = new ArrayList<>();
        for (String name : names) {
            infos.add(new NetworkPlayerInfo(new GameProfile(name)));
        }
        this.netHandler.setPlayerInfos(infos);
    }

    /** Stand-in: the local player attacks an entity (posts Forge's AttackEntityEvent). */
    public void attack() {
        if (this.field_71439_g == null) {
            throw new IllegalStateException("no world");
        }
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this.field_71439_g));
    }

    /** Stand-in: the chat lines shown to the player, as unformatted text. */
    public List<String> getChatLines() {
        return this.chatLines;
    }

    /** Stand-in: the chat messages and commands sent to the server. */
    public List<String> getSentMessages() {
        return this.sentMessages;
    }

    /** Stand-in: presses a key (LWJGL code; character '\0' for none). */
    public void pressKey(int keyCode, char c) {
        Keyboard.pushEvent(keyCode, c, true);
    }

    /** Stand-in: releases a key. */
    public void releaseKey(int keyCode) {
        Keyboard.pushEvent(keyCode, '\0', false);
    }

    /** Stand-in: presses and releases a mouse button at (x, y) in GUI coordinates. */
    public void clickMouse(int x, int y, int button) {
        this.pressMouse(x, y, button);
        this.releaseMouse(x, y, button);
    }

    /** Stand-in: presses a mouse button at (x, y) in GUI coordinates. */
    public void pressMouse(int x, int y, int button) {
        this.pushMouse(x, y, button, true);
    }

    /** Stand-in: releases a mouse button at (x, y) in GUI coordinates. */
    public void releaseMouse(int x, int y, int button) {
        this.pushMouse(x, y, button, false);
    }

    /** Stand-in: moves the mouse to (x, y) with the button held, pressing it first where the mouse is if it is up. */
    public void dragMouse(int x, int y, int button) {
        if (!Mouse.isButtonDown(button)) {
            Mouse.pushEvent(Mouse.getX(), Mouse.getY(), button, true, 0);
        }
        this.pushMouse(x, y, -1, false);
    }

    /** Stand-in: turns the mouse wheel (positive: up). */
    public void scroll(int dwheel) {
        Mouse.pushEvent(Mouse.getX(), Mouse.getY(), -1, false, dwheel);
    }

    /** GUI coordinates to display pixels, y from the bottom as LWJGL counts. */
    private void pushMouse(int x, int y, int button, boolean down) {
        ScaledResolution sr = new ScaledResolution(this);
        int displayX = x * this.displayWidth / sr.func_78326_a();
        int displayY = this.displayHeight - y * this.displayHeight / sr.func_78328_b() - 1;
        Mouse.pushEvent(displayX, displayY, button, down, 0);
    }
}
