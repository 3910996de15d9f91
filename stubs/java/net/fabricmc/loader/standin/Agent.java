// Stand-in for Fabric Loader's mixin start: a Java agent that applies the mods' mixins with the real Mixin library.
package net.fabricmc.loader.standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.Set;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Run with {@code -javaagent:<agent jar>}: starts Mixin on the stand-in service, adds the mixin
 * configs every fabric.mod.json names, and passes the game's and the mods' classes through the
 * Mixin transformer as they load.
 */
public final class Agent {
    /** Packages (internal names) whose classes a mixin may target: the game, Cobblemon, the mods. */
    private static final String[] TRANSFORMED = {
            "net/minecraft/", "com/mojang/", "com/cobblemon/", "com/example/", "architectury_inject_",
            "party/extras/", "com/mrcrayfish/controllable/", "dev/isxander/controlify/",
            "eu/midnightdust/midnightcontrols/", "com/terraformersmc/modmenu/",
    };

    private static final String GAME_CLASS = "net/minecraft/class_310.class";

    private static volatile boolean started;

    private Agent() {
    }

    /** Whether the agent has run in this JVM (the launcher refuses to start without it). */
    public static boolean isStarted() {
        return started;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Where the game's and the mods' classes are: the game's client class, each fabric.mod.json.
        Set<Path> locations = new HashSet<>();
        URL game = Agent.class.getClassLoader().getResource(GAME_CLASS);
        if (game != null) {
            locations.add(ModMetadata.locationOf(game, GAME_CLASS));
        }
        for (ModMetadata mod : ModMetadata.loadAll(Agent.class.getClassLoader())) {
            locations.add(mod.location);
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // MixinExtras registers itself with the transformer, so the transformer comes first.
        IMixinTransformer transformer = StandInMixinService.getTransformerFactory().createTransformer();
        MixinExtrasBootstrap.init();

        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null || !isTransformed(className)
                        || !locations.contains(locationOf(domain))) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM drops a transformer's exception and loads the class as it was: say so.
                    System.err.println("[Stand-in loader] Mixin failed on " + name + ", loaded without its mixins: " + t);
                    throw t;
                }
            }
        });
        started = true;
    }

    /**
     * Where a class was loaded from. Only classes of the game and the mods are transformed, so a
     * test class that shares a package with the mixins (com.example.mixin.*) is loaded as it is,
     * as it would be outside the game.
     */
    private static Path locationOf(ProtectionDomain domain) {
        try {
            CodeSource source = domain == null ? null : domain.getCodeSource();
            return source == null || source.getLocation() == null ? null : Path.of(source.getLocation().toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isTransformed(String className) {
        for (String prefix : TRANSFORMED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
