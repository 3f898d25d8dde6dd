// Stand-in for Fabric Loader's mixin bootstrap: a Java agent that applies the mods' mixin configs with the served Mixin library.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // The integrated client runs in the same process, so client mixins apply as well.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : FabricLoaderImpl.mods()) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    // A config is added only when every class in its mixins array is on the class
                    // path, where Fabric Loader adds every config a mod declares.
                    if (built(config.getAsString())) {
                        Mixins.addConfiguration(config.getAsString());
                    } else {
                        System.out.println("[loader] " + config.getAsString()
                                + ": its mixin classes are not built yet; not applied");
                    }
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        // Classes are rewritten by a JVM agent transformer as they load, unlike Fabric Loader,
        // which transforms them inside its own class loader.
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (internalName == null || loader == null || skipped(internalName)) {
                    return null;
                }
                String name = internalName.replace('/', '.');
                return transformer.transformClassBytes(name, name, bytes);
            }
        });
    }

    private static boolean built(String config) throws IOException {
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(config), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            String prefix = json.get("package").getAsString().replace('.', '/') + "/";
            for (JsonElement mixin : json.getAsJsonArray("mixins")) {
                if (ClassLoader.getSystemResource(prefix + mixin.getAsString() + ".class") == null) {
                    return false;
                }
            }
            return true;
        }
    }

    private static boolean skipped(String name) {
        return name.startsWith("java/") || name.startsWith("javax/") || name.startsWith("jdk/")
                || name.startsWith("sun/") || name.startsWith("com/sun/")
                || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/asm/")
                || name.startsWith("com/google/") || name.startsWith("org/slf4j/")
                || name.startsWith("org/junit/") || name.startsWith("org/apache/maven/");
    }
}
