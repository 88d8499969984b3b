package myau.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import myau.GameTestSupport;
import myau.Myau;
import myau.mixin.IAccessorMinecraft;
import myau.module.modules.AutoSurface;
import myau.module.modules.AutoWeapon;
import myau.module.modules.GuiModule;
import myau.module.modules.HypixelHelper;
import myau.module.modules.Timer;
import myau.property.properties.PercentProperty;
import myau.ui.ClickGui;
import myau.ui.font.FontManager;
import myau.ui.font.SmoothFontDetect;
import myau.ui.font.TTFFontRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemTool;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The modules as the game runs them: created and registered by the start, driven by the host's
 * ticks, attacks, world loads and keys.
 */
class ModulesTest {
    private static final int KEY_W = 17;
    private static final int KEY_H = 35;

    private Minecraft mc;

    @BeforeEach
    void joinWorld() {
        this.mc = GameTestSupport.start();
        this.mc.loadWorld();
        this.mc.getChatLines().clear();
        this.mc.getSentMessages().clear();
    }

    @AfterEach
    void turnAllOff() {
        for (Module module : Myau.moduleManager.modules.values()) {
            module.setEnabled(false);
        }
        this.mc.func_147108_a(null);
    }

    private static <T extends Module> T module(Class<T> type) {
        return type.cast(Myau.moduleManager.getModule(type));
    }

    private float gameSpeed() {
        return ((IAccessorMinecraft) this.mc).getTimer().field_74278_d;
    }

    @Test
    void timerSpeedsTheGameUpInItsModeAndWorldLoadOrDisableRestoresIt() {
        Timer timer = module(Timer.class);
        timer.speed.setValue(2.0F);
        timer.mode.setValue(0);
        timer.setEnabled(true);
        GameTestSupport.runTicks(1);
        assertEquals(1.0F, this.gameSpeed(), "OnMove while standing");
        this.mc.pressKey(KEY_W, 'w');
        GameTestSupport.runTicks(2);
        assertEquals(2.0F, this.gameSpeed(), "OnMove while walking");
        timer.mode.setValue(1);
        GameTestSupport.runTicks(1);
        assertEquals(1.0F, this.gameSpeed(), "NoMove while walking");
        this.mc.releaseKey(KEY_W);
        GameTestSupport.runTicks(2);
        assertEquals(2.0F, this.gameSpeed(), "NoMove while standing");
        timer.mode.setValue(2);
        this.mc.loadWorld();
        assertEquals(1.0F, this.gameSpeed(), "a world load restores the speed");
        GameTestSupport.runTicks(1);
        assertEquals(2.0F, this.gameSpeed(), "Always");
        timer.setEnabled(false);
        assertEquals(1.0F, this.gameSpeed());
    }

    @Test
    void autoSurfaceSendsOnEnableAndRepeatsEveryDelay() throws InterruptedException {
        AutoSurface autoSurface = module(AutoSurface.class);
        autoSurface.autoSend.setValue(true);
        autoSurface.repeat.setValue(true);
        autoSurface.delay.setValue(100);
        autoSurface.setEnabled(true);
        assertEquals(Collections.singletonList("/surface"), this.mc.getSentMessages());
        assertTrue(this.mc.getChatLines().contains("§6[AutoSurface] §a已发送 /surface 指令，循环模式已启用"));
        GameTestSupport.runTicks(1);
        assertEquals(1, this.mc.getSentMessages().size(), "not before the delay");
        Thread.sleep(150L);
        GameTestSupport.runTicks(1);
        assertEquals(Arrays.asList("/surface", "/surface"), this.mc.getSentMessages());
        autoSurface.setEnabled(false);
        assertTrue(this.mc.getChatLines().contains("§c[AutoSurface] §f模块已禁用"));
        Thread.sleep(150L);
        GameTestSupport.runTicks(1);
        assertEquals(2, this.mc.getSentMessages().size(), "nothing once disabled");
    }

    @Test
    void autoSurfaceWithoutAutoSendOnlyWaits() {
        AutoSurface autoSurface = module(AutoSurface.class);
        autoSurface.autoSend.setValue(false);
        autoSurface.setEnabled(true);
        autoSurface.autoSend.setValue(true);
        assertTrue(this.mc.getSentMessages().isEmpty());
        assertEquals(Collections.singletonList("§6[AutoSurface] §e模块已启用，等待手动触发"), this.mc.getChatLines());
    }

    @Test
    void autoWeaponPicksTheBestHotbarWeaponOnAttackAndSwitchesBack() throws InterruptedException {
        AutoWeapon autoWeapon = module(AutoWeapon.class);
        autoWeapon.onlySword.setValue(false);
        autoWeapon.switchBack.setValue(true);
        autoWeapon.switchBackDelay.setValue(2);
        autoWeapon.setEnabled(true);
        InventoryPlayer inventory = this.mc.field_71439_g.field_71071_by;
        this.mc.attack();
        assertEquals(5, inventory.field_70461_c, "the Sharpness II diamond sword");
        GameTestSupport.runTicks(1);
        assertEquals(5, inventory.field_70461_c, "held during the delay");
        Thread.sleep(150L);
        GameTestSupport.runTicks(1);
        assertEquals(0, inventory.field_70461_c);
    }

    @Test
    void autoWeaponOnlySwordSkipsBetterToolsAndDisableRestoresThePendingSlot() {
        AutoWeapon autoWeapon = module(AutoWeapon.class);
        InventoryPlayer inventory = this.mc.field_71439_g.field_71071_by;
        inventory.field_70462_a[5] = null;
        ItemStack sharpAxe = new ItemStack(new ItemTool("axe", 3.0F, Item.ToolMaterial.EMERALD));
        sharpAxe.func_77966_a(Enchantment.field_180314_l, 1);
        inventory.field_70462_a[6] = sharpAxe;
        autoWeapon.switchBack.setValue(false);
        autoWeapon.onlySword.setValue(false);
        autoWeapon.setEnabled(true);
        this.mc.attack();
        assertEquals(6, inventory.field_70461_c, "the axe beats every sword");
        inventory.field_70461_c = 0;
        autoWeapon.onlySword.setValue(true);
        autoWeapon.switchBack.setValue(true);
        autoWeapon.switchBackDelay.setValue(10);
        this.mc.attack();
        assertEquals(2, inventory.field_70461_c, "the iron sword");
        autoWeapon.setEnabled(false);
        assertEquals(0, inventory.field_70461_c, "disabling during the delay switches back");
    }

    @Test
    void hypixelHelperPrintsTheChosenCategoryOrAll() {
        HypixelHelper helper = module(HypixelHelper.class);
        helper.autoShow.setValue(true);
        helper.category.setValue(4);
        helper.setEnabled(true);
        this.mc.renderFrame();
        List<String> chat = this.mc.getChatLines();
        assertEquals(14, chat.size(), "once: banner, six two-line entries, closing line");
        assertEquals("§6§l========== §c§lHypixel Helper §6§l==========", chat.get(0));
        assertEquals("§6聊天系统:", chat.get(1));
        assertEquals("  §e/chat a §7将你的聊天频道切到公共频道", chat.get(2));
        helper.setEnabled(false);
        this.mc.getChatLines().clear();
        helper.category.setValue(0);
        EntityPlayerSP player = this.mc.field_71439_g;
        this.mc.field_71439_g = null;
        helper.setEnabled(true);
        this.mc.field_71439_g = player;
        assertTrue(chat.isEmpty(), "no player to show it to");
        this.mc.renderFrame();
        this.mc.renderFrame();
        assertEquals(1, chat.stream().filter(line -> line.contains("Hypixel Helper")).count(), "once, on the first frame");
        assertEquals("§6§l========== §c§lHypixel Helper - All Commands §6§l==========", chat.get(0));
        assertTrue(chat.contains("§e§lGuild 指令:"));
        assertFalse(chat.contains("  §6Friend 指令帮助:"), "section headers are left out");
    }

    @Test
    void guiModuleKeyOpensTheClickGuiInGame() {
        this.mc.pressKey(module(GuiModule.class).getKey(), '\0');
        this.mc.releaseKey(module(GuiModule.class).getKey());
        GameTestSupport.runTicks(1);
        assertInstanceOf(ClickGui.class, this.mc.field_71462_r);
        assertFalse(module(GuiModule.class).isEnabled());
    }

    @Test
    void boundKeysToggleModulesOnlyWithoutAScreen() {
        HypixelHelper helper = module(HypixelHelper.class);
        helper.autoShow.setValue(false);
        helper.setKey(KEY_H);
        try {
            this.mc.pressKey(KEY_H, 'h');
            this.mc.releaseKey(KEY_H);
            GameTestSupport.runTicks(1);
            assertTrue(helper.isEnabled());
            this.mc.pressKey(KEY_H, 'h');
            GameTestSupport.runTicks(1);
            assertFalse(helper.isEnabled());
            this.mc.func_147108_a(new GuiOptions(null, this.mc.field_71474_y));
            this.mc.pressKey(KEY_H, 'h');
            GameTestSupport.runTicks(1);
            assertFalse(helper.isEnabled(), "keys go to the open screen");
        } finally {
            helper.setKey(0);
        }
    }

    @Test
    void globalFontHookAppliesTheBodyFontOfUiFontJsonEachTick() throws Exception {
        File dejaVu = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
        assumeTrue(dejaVu.isFile(), "needs fonts-dejavu-core");
        GameTestSupport.runTicks(1);
        FontRenderer vanilla = this.mc.field_71466_p;
        File fonts = new File(this.mc.field_71412_D, "config/Serendipity/fonts");
        Files.copy(dejaVu.toPath(), new File(fonts, "DejaVuSans.ttf").toPath(), StandardCopyOption.REPLACE_EXISTING);
        File settings = new File(fonts, "ui_font.json");
        try {
            Files.write(settings.toPath(), "{\"bodyFontFile\":\"DejaVuSans.ttf\",\"bodySize\":16}".getBytes(StandardCharsets.UTF_8));
            FontManager.reload();
            GameTestSupport.runTicks(1);
            assertInstanceOf(TTFFontRenderer.class, this.mc.field_71466_p);
            int width = this.mc.field_71466_p.func_78256_a("Hello");
            assertTrue(width > 0);
            assertNotEquals(vanilla.func_78256_a("Hello"), width, "measured with the TrueType font");
            assertEquals(width, this.mc.field_71466_p.func_78256_a("§cHello"), "colour codes are not measured");
            assertEquals(this.mc.field_71466_p.func_78256_a("§cHel§alo"), this.mc.field_71466_p.func_175063_a("§cHel§alo", 0, 0, -1),
                "drawn as wide as measured");
            for (int i = 0; i <= 512; i++) {
                this.mc.field_71466_p.func_175063_a("X: " + i, 0, 0, -1);
            }
            Field cache = TTFFontRenderer.class.getDeclaredField("textureCache");
            cache.setAccessible(true);
            assertEquals(512, ((Map<?, ?>) cache.get(this.mc.field_71466_p)).size(), "the least recently drawn texture goes");
            assertFalse(SmoothFontDetect.isInstalled());
        } finally {
            Files.write(settings.toPath(), "{\"bodyFontFile\":\"Minecraft\"}".getBytes(StandardCharsets.UTF_8));
            FontManager.reload();
            GameTestSupport.runTicks(1);
        }
        assertSame(vanilla, this.mc.field_71466_p, "\"Minecraft\" restores the vanilla font");
    }

    @Test
    void propertiesKeepTheirValuesInRange() {
        AutoSurface autoSurface = module(AutoSurface.class);
        autoSurface.delay.setValue(50);
        assertEquals(100, autoSurface.delay.getValue());
        autoSurface.delay.setValue(9000);
        assertEquals(5000, autoSurface.delay.getValue());
        Timer timer = module(Timer.class);
        timer.speed.setValue(20.0F);
        assertEquals(10.0F, timer.speed.getValue());
        timer.speed.setValue(0.01F);
        assertEquals(0.1F, timer.speed.getValue());
        timer.speed.setValue(2.0F);
        assertFalse(timer.mode.setValue(3), "no fourth mode");
        assertTrue(timer.mode.setValue(1));
        assertEquals("NoMove", timer.mode.getModeString());
        assertFalse(autoSurface.repeat.setValue(1));
        PercentProperty percent = new PercentProperty("chance", 50);
        percent.setValue(150);
        assertEquals(100, percent.getValue());
        percent.setValue(-5);
        assertEquals(0, percent.getValue());
    }

    @Test
    void switchBackDelayIsShownOnlyWithSwitchBack() {
        AutoWeapon autoWeapon = module(AutoWeapon.class);
        autoWeapon.switchBack.setValue(false);
        assertFalse(autoWeapon.switchBackDelay.isVisible());
        autoWeapon.switchBack.setValue(true);
        assertTrue(autoWeapon.switchBackDelay.isVisible());
        assertEquals(Arrays.asList("only-sword", "switch-back", "switch-back-delay"), names(autoWeapon));
    }

    private static List<String> names(Module module) {
        List<String> names = new ArrayList<>();
        module.getProperties().forEach(property -> names.add(property.getName()));
        return names;
    }

    @Test
    void enableAndDisableRunOnlyOnAChange() {
        AutoSurface autoSurface = module(AutoSurface.class);
        autoSurface.autoSend.setValue(true);
        autoSurface.repeat.setValue(false);
        autoSurface.setEnabled(true);
        autoSurface.setEnabled(true);
        assertEquals(1, this.mc.getSentMessages().size());
        autoSurface.setEnabled(false);
        autoSurface.setEnabled(false);
        assertEquals(1, this.mc.getChatLines().stream().filter(line -> line.contains("模块已禁用")).count());
    }
}
