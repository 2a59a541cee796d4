package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.loader.impl.StandInLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's mixin bootstrap (Knot's transforming class loader): a java agent that adds the mixin
 * config of every mod to the real sponge-mixin and applies it to the Minecraft and LevelZ stand-in classes as they
 * load. The JVM ignores exceptions thrown by a transformer, so a failed transformation is printed and kept in
 * {@link #FAILURES}, which the launch checks.
 */
public final class MixinAgent {
    public static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
    private static boolean active;

    private MixinAgent() {}

    public static boolean isActive() { return active; }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        for (String config : StandInLoader.INSTANCE.mixinConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !(name.startsWith("net/minecraft/") || name.startsWith("net/levelz/"))) return null;
                try {
                    String binaryName = name.replace('/', '.');
                    return transformer.transformClassBytes(binaryName, binaryName, bytes);
                } catch (Throwable t) {
                    FAILURES.add(t);
                    System.err.println("Mixins failed on " + name + ":");
                    t.printStackTrace();
                    // Null loads the class unchanged, whereas under Knot a mixin failure stops the
                    // class from loading.
                    return null;
                }
            }
        });
        active = true;
    }
}
