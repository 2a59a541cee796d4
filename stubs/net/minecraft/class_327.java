package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1 client.font.TextRenderer (intermediary class_327): every character is 6 pixels wide; it draws nothing. */
public class class_327 {
    private record Line(String text) implements class_5481 {}

    public int method_27525(net.minecraft.class_5348 text) { return ((class_2561) text).getString().length() * 6; }    // getWidth

    /** Breaks the text at spaces (or inside words longer than a line) into lines no wider than the width. */
    public java.util.List<net.minecraft.class_5481> method_1728(net.minecraft.class_5348 text, int width) {    // wrapLines
        int max = Math.max(1, width / 6);
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : ((class_2561) text).getString().split(" ", -1)) {
            if (line.length() > 0 && line.length() + 1 + word.length() > max) {
                lines.add(new Line(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
            while (line.length() > max) {
                lines.add(new Line(line.substring(0, max)));
                line.delete(0, max);
            }
        }
        lines.add(new Line(line.toString()));
        return lines;
    }
}
