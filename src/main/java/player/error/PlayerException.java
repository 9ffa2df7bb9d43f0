/*
 * A checked exception that carries only a message. create is a static shortcut for calling the
 * constructor.
 */
package player.error;

public class PlayerException extends Exception{

    public PlayerException(String msg) {
        super(msg);
    }

    public static PlayerException create(String msg) {
        return new PlayerException(msg);
    }
}
