package com.garnovel.garnovel_affixes.inscription;

import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

public final class InscriptionHelper {
    public static int getInscriptionCount(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static List<String> getPoolForTarget(String type, String target) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isInscriptionProof(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static boolean hasInscriptionId(class_1799 stack, String id) { throw new UnsupportedOperationException("TODO"); }
    public static class_2561 displayName(String type, String id) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isIdCompatibleWithWeapon(String id, class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static boolean addInscription(class_1799 stack, String type, String id, int max) { throw new UnsupportedOperationException("TODO"); }
    public static List<class_2561> descriptionLines(String type, String id) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isAllowedWeapon(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static String getProofType(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static String getProofId(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
    public static void setInscription(class_1799 stack, String type, String id) { throw new UnsupportedOperationException("TODO"); }
    public static List<class_2487> getInscriptions(class_1799 stack) { throw new UnsupportedOperationException("TODO"); }
}
