/*
 * Holds install-check results, and only installer validity and store-key validity decide
 * isOverallValid. The Play Integrity flag and the error fields do not affect that result.
 */
package app.core;

public final class InstallVerification {
    public boolean installerValid = false;
    
    public String installerPackage = "unknown";
    
    public String installerError = null;
    
    public boolean playStoreKeyValid = false;
    
    public boolean playIntegrityValid = false;
    
    public String playIntegrityError = null;

    public boolean isOverallValid() {
        return this.installerValid && this.playStoreKeyValid;
    }
}
