// Stand-in for Minecraft 1.8.9's Main: starts the stand-in game and drives it from typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.Loader;

/**
 * Usage: Main [GAME_DIR] [--username NAME]. Loads myau.Myau, opens the main menu, runs the game
 * loop on the main thread and reads one command a line from standard input (see HELP).
 */
public class Main {
    private static final String HELP = String.join("\n",
            "help                      this list",
            "screen                    render a frame; print the screen, its text and buttons",
            "click X Y [BUTTON]        click at X Y (GUI coordinates; button 0 left, 1 right)",
            "press X Y [BUTTON]        press a mouse button at X Y",
            "release X Y [BUTTON]      release a mouse button at X Y",
            "drag X Y [BUTTON]         move the mouse to X Y with the button held",
            "button ID                 click the centre of the button with that id",
            "key CODE [CHAR]           press and release a key (LWJGL code, optional character)",
            "type TEXT                 type each character of TEXT",
            "scroll N                  turn the mouse wheel by N (positive: up)",
            "hold CODE / unhold CODE   hold a key down / let it go",
            "ticks N                   wait for N more ticks and print how long they took",
            "chat                      chat shown to the player and messages sent to the server",
            "tab NAME...               set the tab list",
            "attack                    the player attacks an entity",
            "world                     load the world",
            "player                    held slot, hotbar, movement, timer speed, font",
            "quit                      shut down");
    private static final String[] KEY_ROWS = {"1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
    private static final int[] KEY_ROW_START = {2, 16, 30, 44};

    /**
     * Unlike the game's own Main, which reads named options such as --gameDir with an option
     * parser, this takes any argument other than --username NAME as the game folder, the last such
     * one winning. Without a name the player is a plain "Player", where the game adds a number to
     * it.
     */
    public static void main(String[] args) throws Exception {
        String dir = "run";
        String username = "Player";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--username") && i + 1 < args.length) {
                username = args[++i];
            } else {
                dir = args[i];
            }
        }
        Minecraft mc = new Minecraft(new File(dir), username);
        // The game finds mods by scanning for them; here the one mod class is loaded by name
        // before the first screen opens.
        Loader.instance().loadMod(Class.forName("myau.Myau"));
        mc.func_147108_a(null);

        // The game reads nothing from standard input; this thread feeds it commands. It is a
        // daemon, so it cannot keep the process alive once the game loop in run returns and
        // System.exit follows.
        Thread input = new Thread(() -> readCommands(mc), "Console");
        input.setDaemon(true);
        input.start();
        mc.run();
        System.out.flush();
        System.exit(0);
    }

    private static void readCommands(Minecraft mc) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while (mc.isRunning() && (line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty()) {
                    continue;
                }
                // ticks waits on this console thread, not through the game thread like the other
                // commands, because waiting on the game thread would stop the very ticks being
                // counted.
                if (words[0].equals("ticks")) {
                    waitTicks(mc, Integer.parseInt(words[1]));
                    continue;
                }
                final String command = line.trim();
                try {
                    mc.func_152343_a(() -> {
                        run(mc, command, words);
                        return null;
                    }).get();
                } catch (ExecutionException e) {
                    System.out.println("error: " + e.getCause());
                }
                System.out.flush();
            }
        } catch (Exception e) {
            System.out.println("error: " + e);
        }
        // When input ends or fails, the game is told to shut down, so closing standard input ends
        // the program.
        mc.func_152344_a(mc::func_71400_g);
    }

    private static void waitTicks(Minecraft mc, int n) throws InterruptedException {
        long target = mc.getTickCount() + n;
        long start = System.nanoTime();
        while (mc.isRunning() && mc.getTickCount() < target) {
            Thread.sleep(1L);
        }
        System.out.println(n + " ticks in " + (System.nanoTime() - start) / 1000000L + " ms");
        System.out.flush();
    }

    /** Runs one command on the game thread. */
    private static void run(Minecraft mc, String line, String[] w) {
        switch (w[0]) {
            case "help":
                System.out.println(HELP);
                break;
            case "screen":
                printScreen(mc);
                break;
            case "click":
                mc.clickMouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), mouseButton(w));
                break;
            case "press":
                mc.pressMouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), mouseButton(w));
                break;
            case "release":
                mc.releaseMouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), mouseButton(w));
                break;
            case "drag":
                mc.dragMouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), mouseButton(w));
                break;
            case "button":
                clickButton(mc, Integer.parseInt(w[1]));
                break;
            case "key":
                int code = Integer.parseInt(w[1]);
                mc.pressKey(code, w.length > 2 ? w[2].charAt(0) : '\0');
                mc.releaseKey(code);
                break;
            case "type":
                for (char c : line.substring(Math.min(line.length(), 5)).toCharArray()) {
                    int key = keyCode(c);
                    mc.pressKey(key, c);
                    mc.releaseKey(key);
                }
                break;
            case "scroll":
                mc.scroll(Integer.parseInt(w[1]));
                break;
            case "hold":
                mc.pressKey(Integer.parseInt(w[1]), '\0');
                break;
            case "unhold":
                mc.releaseKey(Integer.parseInt(w[1]));
                break;
            case "chat":
                for (String chat : mc.getChatLines()) {
                    System.out.println("chat: " + chat);
                }
                for (String sent : mc.getSentMessages()) {
                    System.out.println("sent: " + sent);
                }
                break;
            case "tab":
                mc.setTabList(Arrays.copyOfRange(w, 1, w.length));
                break;
            case "attack":
                mc.attack();
                break;
            case "world":
                mc.loadWorld();
                break;
            case "player":
                printPlayer(mc);
                break;
            case "quit":
                mc.func_71400_g();
                break;
            default:
                System.out.println("unknown command: " + w[0] + " (try help)");
        }
    }

    /** The mouse button of click, press, release and drag: their fourth word, 0 (left) without one. */
    private static int mouseButton(String[] w) {
        return w.length > 3 ? Integer.parseInt(w[3]) : 0;
    }

    /** The LWJGL code of a letter, digit or space; 0 for any other character. */
    private static int keyCode(char c) {
        if (c == ' ') {
            return 57;
        }
        for (int row = 0; row < KEY_ROWS.length; row++) {
            int i = KEY_ROWS[row].indexOf(Character.toUpperCase(c));
            if (i >= 0) {
                return KEY_ROW_START[row] + i;
            }
        }
        return 0;
    }

    private static void clickButton(Minecraft mc, int id) {
        GuiScreen screen = mc.field_71462_r;
        if (screen != null) {
            for (GuiButton b : screen.field_146292_n) {
                if (b.field_146127_k == id) {
                    mc.clickMouse(b.field_146128_h + b.field_146120_f / 2, b.field_146129_i + b.field_146121_g / 2, 0);
                    return;
                }
            }
        }
        System.out.println("no button " + id);
    }

    private static void printScreen(Minecraft mc) {
        mc.renderFrame();
        GuiScreen screen = mc.field_71462_r;
        System.out.println("screen " + (screen == null ? "none" : screen.getClass().getName()));
        List<FontRenderer.DrawnString> drawn = new ArrayList<>(FontRenderer.getDrawnStrings());
        drawn.sort(Comparator.comparingInt((FontRenderer.DrawnString d) -> d.y).thenComparingInt(d -> d.x));
        for (FontRenderer.DrawnString d : drawn) {
            System.out.println("text " + d);
        }
        if (mc.field_71466_p.getClass() != FontRenderer.class) {
            System.out.println("(the font is " + mc.field_71466_p.getClass().getName() + ": its text is drawn as textures, not listed)");
        }
        if (screen != null) {
            for (GuiButton b : screen.field_146292_n) {
                System.out.println("button " + b.field_146127_k + " " + b.field_146128_h + "," + b.field_146129_i + " "
                        + b.field_146120_f + "x" + b.field_146121_g + " \"" + b.field_146126_j + "\"" + (b.field_146124_l ? "" : " disabled"));
            }
        }
    }

    private static void printPlayer(Minecraft mc) {
        if (mc.field_71439_g == null) {
            System.out.println("no world");
        } else {
            InventoryPlayer inventory = mc.field_71439_g.field_71071_by;
            System.out.println("held slot " + inventory.field_70461_c);
            for (int slot = 0; slot < 9; slot++) {
                ItemStack stack = inventory.func_70301_a(slot);
                if (stack != null) {
                    System.out.println("slot " + slot + " " + stack + " damage " + attackDamage(stack));
                }
            }
            System.out.println("forward " + mc.field_71439_g.field_70701_bs + " strafe " + mc.field_71439_g.field_70702_br);
        }
        System.out.println("timer speed " + mc.getTimer().field_74278_d);
        System.out.println("font " + mc.field_71466_p.getClass().getName());
    }

    private static double attackDamage(ItemStack stack) {
        double damage = 0.0;
        for (AttributeModifier modifier : stack.func_111283_C().get(SharedMonsterAttributes.field_111264_e.func_111108_a())) {
            damage += modifier.func_111164_d();
        }
        return damage + EnchantmentHelper.func_152377_a(stack, EnumCreatureAttribute.UNDEFINED);
    }
}
