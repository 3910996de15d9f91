// Stand-in host's logger for Mixin: silent unless something goes wrong (warnings and errors go to stderr).
package net.fabricmc.loader.standin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

class QuietMixinLogger extends LoggerAdapterAbstract {
    QuietMixinLogger(String name) {
        super(name);
    }

    /**
     * TRACE, DEBUG and INFO are dropped here, while Fabric Loader passes every level on to its own
     * log.
     */
    private static boolean shown(Level level) {
        return level == Level.WARN || level == Level.ERROR || level == Level.FATAL;
    }

    @Override
    public String getType() {
        return "Stand-in quiet logger";
    }

    @Override
    public void catching(Level level, Throwable t) {
        log(level, "Catching " + t, t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        if (shown(level)) {
            FormattedMessage formatted = new FormattedMessage(message, params);
            System.err.println("[Mixin/" + level + "] " + formatted.getMessage());
            if (formatted.hasThrowable()) {
                formatted.getThrowable().printStackTrace();
            }
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (shown(level)) {
            System.err.println("[Mixin/" + level + "] " + message);
            if (t != null) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log(Level.WARN, "Throwing " + t, t);
        return t;
    }
}
