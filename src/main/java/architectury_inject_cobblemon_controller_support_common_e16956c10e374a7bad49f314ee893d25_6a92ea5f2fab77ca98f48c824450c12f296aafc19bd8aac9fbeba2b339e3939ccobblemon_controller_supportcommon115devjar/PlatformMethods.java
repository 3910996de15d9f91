/*
 * Holds one static method that always returns the fixed platform target name "fabric".
 */
package architectury_inject_cobblemon_controller_support_common_e16956c10e374a7bad49f314ee893d25_6a92ea5f2fab77ca98f48c824450c12f296aafc19bd8aac9fbeba2b339e3939ccobblemon_controller_supportcommon115devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        // Hard-coded, so no runtime detection happens here.
        return "fabric";
    }
}
