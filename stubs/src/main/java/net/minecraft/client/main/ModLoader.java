// The start's loader: finds the mod on the class path and runs Forge's loading steps for it.
package net.minecraft.client.main;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JEIPlugin;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class ModLoader {
    public String modId;
    public Object instance;
    public final List<IModPlugin> jeiPlugins = new ArrayList<>();

    /** Every class under the class path's directories (the mod's own classes, not the libraries' jars). */
    static List<Class<?>> scan() throws IOException, URISyntaxException {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Enumeration<URL> roots = loader.getResources("");
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if (!"file".equals(url.getProtocol())) continue;
            Path root = Paths.get(url.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                    if (!rel.endsWith(".class") || rel.contains("-")) continue;
                    try {
                        classes.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, loader));
                    } catch (ClassNotFoundException | LinkageError ignored) {
                    }
                }
            }
        }
        return classes;
    }

    /** Loads the mod as Forge does: subscribers, instance and proxy, preInit, registries, models, init, postInit, then JEI. */
    public void load(File configDir) throws Exception {
        List<Class<?>> classes = scan();
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class on the class path");
        modId = modClass.getAnnotation(Mod.class).modid();
        IForgeRegistryEntry.Impl.activeModId = modId;
        try {
            instance = modClass.getDeclaredConstructor().newInstance();
            for (Field f : modClass.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.isAnnotationPresent(Mod.Instance.class)) f.set(null, instance);
                SidedProxy proxy = f.getAnnotation(SidedProxy.class);
                if (proxy != null) f.set(null, Class.forName(proxy.clientSide()).getDeclaredConstructor().newInstance());
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) MinecraftForge.EVENT_BUS.register(c);
                Config config = c.getAnnotation(Config.class);
                if (config != null && config.modid().equals(modId)) ConfigManager.register(c);
            }
            fire(modClass, new FMLPreInitializationEvent(modId, configDir));
            // Only the block and item registries get a RegistryEvent.Register here, followed by
            // ModelRegistryEvent. Forge 1.12 also fires Register for its other registries, such as
            // sounds, potions, biomes, enchantments and recipes, so mod handlers for those never
            // run in this loader.
            MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Block.class, ForgeRegistries.BLOCKS));
            MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Item.class, ForgeRegistries.ITEMS));
            MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
            fire(modClass, new FMLInitializationEvent());
            fire(modClass, new FMLPostInitializationEvent());
        } finally {
            IForgeRegistryEntry.Impl.activeModId = "minecraft";
        }
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JEIPlugin.class) && IModPlugin.class.isAssignableFrom(c)) {
                jeiPlugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
            }
        }
    }

    private void fire(Class<?> modClass, FMLEvent event) throws Exception {
        for (Method m : modClass.getDeclaredMethods()) {
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                m.setAccessible(true);
                m.invoke(instance, event);
            }
        }
    }
}
