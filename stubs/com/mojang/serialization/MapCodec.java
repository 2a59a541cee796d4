package com.mojang.serialization;

/** Stand-in for DataFixerUpper's MapCodec: block codecs are declared as in the game, but the stand-in never serializes blocks. */
public class MapCodec<A> {
}
