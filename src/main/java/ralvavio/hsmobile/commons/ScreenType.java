package ralvavio.hsmobile.commons;

/**
 * Which screen is current; each screen sets its own type and MyScreen.show stores it in the game.
 */
public enum ScreenType {
    Splash, Menu, Level, Choose, Play, MoreApp
}
