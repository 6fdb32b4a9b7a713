// Stand-in for the loaders' class weaving: a Java agent that hands every class the JVM loads to
// sponge-mixin, with the mixins config that fabric.mod.json names, as Fabric and NeoForge do.
package mixinagent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);

    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        MixinBootstrap.init();
        // The side is fixed to client here, where Fabric and NeoForge set the side the game runs
        // on.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try (var reader = new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject metadata = JsonParser.parseReader(reader).getAsJsonObject();
            // Each entry must be a plain string; Fabric also accepts an object naming a config and
            // an environment, which fails here.
            metadata.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = AgentMixinService.transformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                // Mixin's own classes, the JDK and classes loaded while weaving are left alone.
                if (loader == null || internalName == null || TRANSFORMING.get() || internalName.startsWith("org/spongepowered/")
                        || internalName.startsWith("org/objectweb/") || internalName.startsWith("com/google/")) {
                    return null;
                }
                TRANSFORMING.set(true);
                try {
                    String name = internalName.replace('/', '.');
                    byte[] woven = transformer.transformClassBytes(name, name, bytes);
                    return woven == bytes ? null : woven;
                } catch (Throwable failure) {
                    failure.printStackTrace();
                    throw failure;
                } finally {
                    TRANSFORMING.set(false);
                }
            }
        });
    }
}
