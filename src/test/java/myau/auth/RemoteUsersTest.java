package myau.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonObject;

import myau.GameTestSupport;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Other players' profiles and textures, fetched for the tab list by the tick hook. */
class RemoteUsersTest {
    @AfterEach
    void signOut() throws Exception {
        GameTestSupport.signOut();
    }

    @Test
    void tabListPlayersGetTheirProfilesAndTextures() throws Exception {
        Minecraft mc = GameTestSupport.start();
        SignInStandIn.signIn(UserProfile.fromJson(SignInStandIn.alice("user")));
        // carol's account name differs from her Minecraft name, which the server has stored.
        JsonObject carol = new JsonObject();
        carol.addProperty("username", "carol");
        carol.addProperty("role", "vip");
        carol.addProperty("skinUrl", "/files/alice/skin.png");
        carol.addProperty("capeUrl", "/files/cape.png");
        carol.addProperty("mcName", "CarolMC");
        SignInStandIn.writeUser("carol", carol);
        mc.loadWorld();
        mc.setTabList("Steve", "bob", "carolmc", "ghost");

        // Only the tab-list scan may fetch them: every RemoteUserManager lookup would start a
        // fetch of its own, so none is made until their textures are registered.
        TextureManager textures = mc.func_110434_K();
        ResourceLocation skin = new ResourceLocation("dynamic/myau_user_skin_bob_1");
        ResourceLocation cape = new ResourceLocation("dynamic/myau_user_cape_bob_1");
        ResourceLocation carolCape = new ResourceLocation("dynamic/myau_user_cape_carolmc_1");
        SignInStandIn.tickUntil(() -> textures.func_110581_b(skin) != null && textures.func_110581_b(cape) != null
            && textures.func_110581_b(carolCape) != null, "bob's and carol's skins and capes");

        assertNotNull(RemoteUserManager.getProfile("bob"));
        assertEquals("§c[ADMIN - bob]§r ", RemoteUserManager.getRolePrefix("bob"));
        assertEquals("slim", RemoteUserManager.getSkinType("bob"));
        assertEquals(skin, RemoteUserManager.getSkinTexture("bob"));
        assertEquals(cape, RemoteUserManager.getCapeTexture("bob"));
        assertEquals("§6[VIP - carol]§r ", RemoteUserManager.getRolePrefix("CarolMC"), "found by the stored Minecraft name");
        assertEquals("default", RemoteUserManager.getSkinType("carolmc"));
        assertEquals(carolCape, RemoteUserManager.getCapeTexture("carolmc"));
        assertNull(RemoteUserManager.getProfile("ghost"));
        assertEquals("", RemoteUserManager.getRolePrefix("ghost"));
    }
}
