/*
 * Base for settings holders; every new instance starts with modeCode 0 and stateCode 2.
 */
package settings;

public abstract class BaseSettings {
    public int stateCode;
    public int modeCode;

    public BaseSettings() {
        this.modeCode = 0;
        this.stateCode = 2;
    }
}
