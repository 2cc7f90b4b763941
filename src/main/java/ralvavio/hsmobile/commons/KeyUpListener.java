package ralvavio.hsmobile.commons;

/**
 * Receives every key released on the game's stage; MyGame calls it before the stage handles the key.
 */
public interface KeyUpListener {
    public void onKeyUp(int keycode);
}
