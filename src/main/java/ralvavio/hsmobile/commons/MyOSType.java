package ralvavio.hsmobile.commons;

/**
 * Platform the game runs on; picks store links, server URLs and how images are downloaded.
 */
public enum MyOSType {
    ANDROID, IOS, WINDOWSPHONE, HTML, DESKTOP
}
