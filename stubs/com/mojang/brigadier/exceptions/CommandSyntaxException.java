package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/** Stand-in for Brigadier's CommandSyntaxException: a command line that cannot be parsed or run, with where it failed. */
public class CommandSyntaxException extends Exception {
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, StringReader reader) {
        super(message, null, false, false);
        this.message = message;
        this.input = reader == null ? null : reader.getString();
        this.cursor = reader == null ? -1 : reader.getCursor();
    }

    public int getCursor() { return cursor; }

    /** The message, then the input up to where it failed, as Brigadier prints it. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return message;
        int start = Math.max(0, cursor - 10);
        return message + " at position " + cursor + ": " + (start > 0 ? "..." : "") + input.substring(start, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
