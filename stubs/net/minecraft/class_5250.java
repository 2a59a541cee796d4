package net.minecraft;

import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft 1.21.1 text.MutableText (intermediary class_5250): literal or translatable content, a style and
 * siblings. Translations are read once from every assets/&lt;ns&gt;/lang/en_us.json on the class path; a key without
 * a translation shows itself, and a format that cannot be filled shows unfilled, as in the game.
 */
public class class_5250 implements net.minecraft.class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String literal, key;
    private final Object[] args;
    private final List<class_2561> siblings;
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) { this(literal, key, args, new ArrayList<>()); }
    private class_5250(String literal, String key, Object[] args, List<class_2561> siblings) {
        this.literal = literal;
        this.key = key;
        this.args = args;
        this.siblings = siblings;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? literal : translate());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String translate() {
        String format = Lang.MAP.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(format);
        int last = 0, next = 0;
        try {
            while (m.find()) {
                out.append(format, last, m.start());
                last = m.end();
                if (m.group().equals("%%")) out.append('%');
                else if (!m.group(2).equals("s")) throw new IllegalArgumentException("Unsupported format: " + m.group());
                else {
                    Object arg = args[m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++];
                    out.append(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg));
                }
            }
            return out.append(format.substring(last)).toString();
        } catch (RuntimeException e) {
            return format;
        }
    }

    public class_2583 method_10866() { return style; }    // getStyle
    public List<class_2561> method_10855() { return siblings; }    // getSiblings
    public class_5250 method_27661() { return new class_5250(literal, key, args, new ArrayList<>(siblings)).method_10862(style); }    // copy
    public net.minecraft.class_5250 method_10862(net.minecraft.class_2583 style) { this.style = style; return this; }    // setStyle
    public net.minecraft.class_5250 method_27694(UnaryOperator<class_2583> op) { return method_10862(op.apply(style)); }    // styled
    public net.minecraft.class_5250 method_27692(net.minecraft.class_124 f) { return method_10862(style.method_10978(f)); }    // formatted
    public net.minecraft.class_5250 method_27695(net.minecraft.class_124... fs) {    // formatted
        for (class_124 f : fs) method_27692(f);
        return this;
    }
    public net.minecraft.class_5250 method_10852(net.minecraft.class_2561 text) { siblings.add(text); return this; }    // append

    @Override public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(t.literal, literal) && Objects.equals(t.key, key) && Arrays.equals(t.args, args)
                && t.style.equals(style) && t.siblings.equals(siblings);
    }
    @Override public int hashCode() { return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings); }

    /** The text as NBT (text or translate + with, color, bold, italic, font, extra), for stack saving. */
    class_2487 toNbt() {
        class_2487 n = new class_2487();
        // A plain literal with no style and no siblings is still written as a compound here; the
        // game's codec writes such a text as a bare string.
        if (key == null) n.method_10582("text", literal);
        else {
            n.method_10582("translate", key);
            class_2499 with = new class_2499();
            // Each argument that is not a text is stored as a string here; the game keeps number
            // and boolean arguments as their own NBT types.
            for (Object a : args) with.add(a instanceof class_5250 t ? t.toNbt() : class_2519.method_23256(String.valueOf(a)));
            n.method_10566("with", with);
        }
        // Colour is stored as an int here; the game stores it as a string, either a colour name or
        // a # hex value.
        if (style.method_10973() != null) n.method_10569("color", style.method_10973().method_27716());
        if (style.bold() != null) n.method_10556("bold", style.bold());
        if (style.italic() != null) n.method_10556("italic", style.italic());
        if (style.font() != null) n.method_10582("font", style.font().toString());
        class_2499 extra = new class_2499();
        for (class_2561 s : siblings) extra.add(((class_5250) s).toNbt());
        // An empty extra list is still written here; the game leaves the field out when there are
        // no siblings.
        n.method_10566("extra", extra);
        return n;
    }

    static class_5250 fromNbt(class_2487 n) {
        class_5250 t;
        if (n.method_10545("translate")) {
            class_2499 with = n.method_10554("with", 9);
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i) instanceof class_2487 c ? fromNbt(c) : with.method_10608(i);
            t = new class_5250(null, n.method_10558("translate"), args);
        } else t = class_2561.method_43470(n.method_10558("text"));
        class_2583 s = class_2583.field_24360;
        if (n.method_10545("color")) s = s.method_36139(n.method_10550("color"));
        if (n.method_10545("bold")) s = s.method_10982(n.method_10577("bold"));
        if (n.method_10545("italic")) s = new class_2583(s.method_10973(), s.bold(), n.method_10577("italic"), null);
        if (n.method_10545("font")) s = s.method_27704(class_2960.method_60654(n.method_10558("font")));
        class_2499 extra = n.method_10554("extra", 10);
        for (int i = 0; i < extra.size(); i++) t.method_10852(fromNbt(extra.method_10602(i)));
        return t.method_10862(s);
    }

    /** The en_us translations on the class path. */
    private static final class Lang {
        static final Map<String, String> MAP = new HashMap<>();
        static {
            try {
                for (URL root : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                    if (root.getProtocol().equals("jar")) {
                        JarURLConnection c = (JarURLConnection) root.openConnection();
                        c.setUseCaches(false);
                        try (JarFile jar = c.getJarFile()) {
                            for (JarEntry e : Collections.list(jar.entries())) if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(jar.getInputStream(e));
                        }
                    } else if (root.getProtocol().equals("file")) {
                        try (var dirs = Files.list(Path.of(root.toURI()))) {
                            for (Path p : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) read(Files.newInputStream(p));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the translations", e);
            }
        }

        private static void read(InputStream in) throws java.io.IOException {
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonParser.parseReader(r).getAsJsonObject().entrySet()
                        .forEach(e -> MAP.put(e.getKey(), e.getValue().getAsString().replaceAll("%(\\d+\\$)?[\\d.]*[df]", "%$1s")));
            }
        }
    }
}
