/*
 * Forge mod entry point: the loader calls preInit, init and postInit in turn, and each phase is
 * handed to the sided proxy, with preInit first storing the mod log in LOGGER.
 */
package com.norlarel;

import com.norlarel.proxy.CommonProxy;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.Logger;

/**
 * The mod class. Blocks, items and the other handlers register themselves through
 * {@code @Mod.EventBusSubscriber}; the life-cycle events go to the proxy.
 */
@Mod(modid = "norlarel", name = "NorlaRel", version = "1.0")
public class NorlaRel {

    /**
     * Filled in by Forge with the loaded mod instance; BlockMachine passes it to openGui.
     */
    @Mod.Instance
    public static NorlaRel instance;

    /**
     * Null until preInit, which sets it before calling the proxy so that proxy code can already
     * log.
     */
    public static Logger LOGGER;

    /**
     * Forge injects ClientProxy on a client and CommonProxy on a dedicated server before any event
     * handler runs.
     */
    @SidedProxy(clientSide = "com.norlarel.proxy.ClientProxy", serverSide = "com.norlarel.proxy.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        LOGGER = event.getModLog();
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }
}
