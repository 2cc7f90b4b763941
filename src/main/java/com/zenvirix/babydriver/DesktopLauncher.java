package com.zenvirix.babydriver;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ralvavio.hsmobile.commons.MyOSType;

/**
 * Desktop start: the game in a 1280x720 window, at design size, with no platform services.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("babydriver");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new MyGdxGame(MyOSType.DESKTOP, 1280, 720, 1, 1, null), config);
    }
}
