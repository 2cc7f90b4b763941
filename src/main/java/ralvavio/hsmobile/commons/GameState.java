package ralvavio.hsmobile.commons;

/**
 * State a game may keep in MyGame.mGameState.
 */
public class GameState {
}
