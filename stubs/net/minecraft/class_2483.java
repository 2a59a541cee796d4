package net.minecraft;

/** Stand-in for Minecraft 1.21.1 nbt.AbstractNbtList (intermediary class_2483). */
public abstract class class_2483<T extends class_2520> extends java.util.AbstractList<T> implements class_2520 {
}
