/*
 * Starts a Game and checks the mod's load summary counts, that NorlaRel.instance is set, and that
 * the client proxy is chosen.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import net.minecraft.client.main.Game;

import org.junit.Test;

public class StartTest {
    @Test
    public void startLoadsTheModAndItsRegistrations() throws Exception {
        Game game = new Game();
        // The 35 items match the 35 model mappings that ProxyTest expects.
        assertEquals("Loaded norlarel: 13 blocks, 35 items (13 item blocks + 22), 10 tile entities, 6 entities, "
                + "8 network messages, GUI handler registered", game.summary());
        assertNotNull(NorlaRel.instance);
        assertEquals("com.norlarel.proxy.ClientProxy", NorlaRel.proxy.getClass().getName());
    }
}
