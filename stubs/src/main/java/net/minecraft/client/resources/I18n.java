// Stand-in for Minecraft 1.12.2's I18n: English text from every assets/<namespace>/lang/en_us.lang on the classpath.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * Reads only en_us.lang files from classpath jars and directories, plus one fixed key, never
 * resource packs or the chosen game language.
 */
public class I18n {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.lang");
    private static Map<String, String> table;

    /** format: the English text for the key, filled with the arguments; the key itself when unknown. */
    public static String func_135052_a(String key, Object... args) {
        String value = table().get(key);
        if (value == null) return key;
        // Unlike the game, which always runs String.format, a value asked for with no arguments
        // comes back as written, so %% stays doubled.
        if (args == null || args.length == 0) return value;
        try {
            return String.format(value, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + value;
        }
    }

    /** Host: adds or replaces one entry (for example the name of an item another mod would bring). */
    public static void hostPut(String key, String value) { table().put(key, value); }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            Map<String, String> t = new HashMap<>();
            // The vanilla keys the mod's screens use.
            t.put("container.inventory", "Inventory");
            for (File root : classpathRoots()) readRoot(root, t);
            table = t;
        }
        return table;
    }

    /** Directories and jars of the classpath, found three ways so a manifest-only launcher jar does not hide them. */
    private static Set<File> classpathRoots() {
        Set<File> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(new File(entry).getAbsoluteFile());
        }
        ClassLoader loader = I18n.class.getClassLoader();
        if (loader == null) loader = ClassLoader.getSystemClassLoader();
        try {
            for (Enumeration<URL> e = loader.getResources(""); e.hasMoreElements(); ) addRoot(e.nextElement(), roots);
            for (Enumeration<URL> e = loader.getResources("assets"); e.hasMoreElements(); ) addRoot(e.nextElement(), roots);
            for (Enumeration<URL> e = loader.getResources("META-INF/MANIFEST.MF"); e.hasMoreElements(); ) addRoot(e.nextElement(), roots);
        } catch (IOException ignored) {
        }
        return roots;
    }

    private static void addRoot(URL url, Set<File> roots) {
        try {
            if ("jar".equals(url.getProtocol())) {
                roots.add(new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).getAbsoluteFile());
            } else if ("file".equals(url.getProtocol())) {
                File f = new File(url.toURI()).getAbsoluteFile();
                if (f.getName().equals("assets")) f = f.getParentFile();
                roots.add(f);
            }
        } catch (IOException | URISyntaxException | IllegalArgumentException ignored) {
        }
    }

    private static void readRoot(File root, Map<String, String> t) {
        try {
            if (root.isDirectory()) {
                File[] namespaces = new File(root, "assets").listFiles();
                if (namespaces == null) return;
                for (File ns : namespaces) {
                    File lang = new File(ns, "lang/en_us.lang");
                    if (lang.isFile()) {
                        try (InputStream in = lang.toURI().toURL().openStream()) {
                            readLang(in, t);
                        }
                    }
                }
            } else if (root.isFile() && root.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (LANG_FILE.matcher(entry.getName()).matches()) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                readLang(in, t);
                            }
                        }
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** key=value lines; blank lines and # comments are skipped. */
    private static void readLang(InputStream in, Map<String, String> t) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("\uFEFF")) line = line.substring(1);
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            if (eq <= 0) continue;
            // Values are stored as read, while the game rewrites numeric specifiers such as %d to
            // %s, so an entry with %d given text fails as a format error here only.
            t.put(line.substring(0, eq), line.substring(eq + 1));
        }
    }
}
