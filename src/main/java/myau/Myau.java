/*
 * On Forge initialization it fills the two static managers, registers five modules and two further
 * listeners with the EventManager, and only then subscribes itself to Forge's bus. Each Forge
 * handler wraps a host event in a mod event: tick phases become PRE or POST, player tick and
 * attack events are kept only for the local player, and overlay events only for the ALL element.
 * Key presses toggle every module bound to that key, and the main menu is swapped for a sign-in
 * screen. The handlers rely on the managers, so they must not run before init.
 */
package myau;

import myau.auth.ClientAuth;
import myau.auth.RemoteProfileSync;
import myau.event.EventManager;
import myau.event.types.EventType;
import myau.events.AttackEvent;
import myau.events.LoadWorldEvent;
import myau.events.Render2DEvent;
import myau.events.UpdateEvent;
import myau.module.Module;
import myau.module.ModuleManager;
import myau.module.modules.AutoSurface;
import myau.module.modules.AutoWeapon;
import myau.module.modules.GuiModule;
import myau.module.modules.HypixelHelper;
import myau.module.modules.Timer;
import myau.ui.GuiLoginScreen;
import myau.ui.GuiWelcomeScreen;
import myau.ui.font.GlobalFontHook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;

/**
 * The mod's start: creates the event and module managers and turns the host's Forge events into
 * the mod's own events.
 */
@Mod(modid = "myau", name = "Myau", version = "1.0")
public class Myau {
    public static String version = "1.0";
    /**
     * Assigned once in init and read statically elsewhere, for example by ClickGui when it builds
     * its module panel.
     */
    public static EventManager eventManager;
    public static ModuleManager moduleManager;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        eventManager = new EventManager();
        moduleManager = new ModuleManager();
        // ModuleManager keys modules by class, so registering a second instance of the same class
        // would replace the first.
        moduleManager.register(new Timer());
        moduleManager.register(new AutoSurface());
        moduleManager.register(new AutoWeapon());
        moduleManager.register(new HypixelHelper());
        moduleManager.register(new GuiModule());
        // The map keeps insertion order, so module handlers run in the order the modules were
        // registered above.
        for (Module module : moduleManager.modules.values()) {
            eventManager.register(module);
        }
        eventManager.register(new RemoteProfileSync());
        eventManager.register(new GlobalFontHook());
        // Subscribing last means no Forge handler can run while eventManager or moduleManager is
        // still null.
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Every phase other than START maps to POST.
     */
    private static EventType typeOf(TickEvent.Phase phase) {
        return phase == TickEvent.Phase.START ? EventType.PRE : EventType.POST;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge fires this at both the start and the end of each client tick, so the mod's
        // TickEvent is posted twice per tick: PRE, then POST.
        eventManager.call(new myau.events.TickEvent(typeOf(event.phase)));
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires PlayerTickEvent for every player in the world, so the check against the
        // local player field keeps other players from producing UpdateEvents.
        if (event.player == Minecraft.func_71410_x().field_71439_g) {
            eventManager.call(new UpdateEvent(typeOf(event.phase)));
        }
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // The Post event fires once for each overlay element, so matching only ALL gives one
        // Render2DEvent per frame.
        if (event.type == RenderGameOverlayEvent.ElementType.ALL) {
            eventManager.call(new Render2DEvent());
        }
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        if (event.entityPlayer == Minecraft.func_71410_x().field_71439_g) {
            eventManager.call(new AttackEvent());
        }
    }

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        eventManager.call(new LoadWorldEvent());
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        int key = Keyboard.getEventKey();
        // Key releases are skipped, and so is key 0, because Module uses 0 for unbound and would
        // otherwise toggle every unbound module.
        if (!Keyboard.getEventKeyState() || key == 0) {
            return;
        }
        // The loop does not stop at the first match, so all modules that share a key toggle
        // together.
        for (Module module : moduleManager.modules.values()) {
            if (module.getKey() == key) {
                module.toggle();
            }
        }
    }

    /**
     * The game's main menu is replaced by the login screen, or by the welcome screen once signed
     * in.
     */
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        if (event.gui instanceof GuiMainMenu) {
            // The check runs each time the menu opens, so the menu after a successful sign-in
            // shows the welcome screen.
            event.gui = ClientAuth.isLoggedIn() ? new GuiWelcomeScreen(ClientAuth.getCurrentUser()) : new GuiLoginScreen();
        }
    }
}
