package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Language (see STANDIN.md): assets/<namespace>/lang/en_us.json read with gson. */
public final class Language {
    private static final Map<String, String> TEXT = new ConcurrentHashMap<>();
    private static final Pattern ARG = Pattern.compile("%%|%(?:(\\d+)\\$)?s");

    private Language() {}

    public static void load(String namespace) {
        // Only en_us from the classpath is read, where Minecraft reads the chosen language over
        // en_us from every resource pack.
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> TEXT.put(e.getKey(), e.getValue().getAsString()));
        } catch (Exception e) {
            // Minecraft logs a warning for an unreadable file and goes on, where this stub throws.
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    /** An unknown key shows the key; %s takes the next argument, %1$s the first, %% is a percent sign. */
    public static String format(String key, Object[] args) {
        Matcher m = ARG.matcher(TEXT.getOrDefault(key, key));
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            if (m.group().equals("%%")) { m.appendReplacement(sb, "%"); continue; }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object a = i < args.length ? args[i] : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(a instanceof Component c ? c.getString() : String.valueOf(a)));
        }
        return m.appendTail(sb).toString();
    }
}
