package myau.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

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
        mc.loadWorld();
        mc.setTabList("Steve", "bob");

        // Only the tab-list scan may fetch bob: every RemoteUserManager lookup would start a fetch
        // of its own, so none is made until his textures are registered.
        TextureManager textures = mc.func_110434_K();
        ResourceLocation skin = new ResourceLocation("dynamic/myau_user_skin_bob_1");
        ResourceLocation cape = new ResourceLocation("dynamic/myau_user_cape_bob_1");
        SignInStandIn.tickUntil(() -> textures.func_110581_b(skin) != null && textures.func_110581_b(cape) != null,
            "bob's skin and cape");

        assertNotNull(RemoteUserManager.getProfile("bob"));
        assertEquals("§c[ADMIN - bob]§r ", RemoteUserManager.getRolePrefix("bob"));
        assertEquals("slim", RemoteUserManager.getSkinType("bob"));
        assertEquals(skin, RemoteUserManager.getSkinTexture("bob"));
        assertEquals(cape, RemoteUserManager.getCapeTexture("bob"));
    }
}
