package com.zenvirix.babydriver;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ralvavio.hsmobile.commons.GameOption;
import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenType;

/**
 * Runs the real game under libGDX's headless backend: GL20 is a mock, the screen is 1280x720, and
 * the test drives each frame (posted runnables, then render) and the player's touches and keys.
 */
public class GameHarness {
    static HeadlessApplication app;
    public static final List<Music> musics = new ArrayList<Music>();
    public static final List<Sound> sounds = new ArrayList<Sound>();

    public final MyGame game;

    public static void boot() {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // No render loop of its own: the test renders each frame.
            config.updatesPerSecond = -1;
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        Gdx.gl = Gdx.gl20 = mockGL();
        Gdx.graphics = new MockGraphics() {
            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }

            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }

            @Override
            public int getBackBufferWidth() {
                return 1280;
            }

            @Override
            public int getBackBufferHeight() {
                return 720;
            }
        };
        // libGDX's headless audio, watched so a test can see what was played.
        MockAudio audio = spy(new MockAudio());
        doAnswer(invocation -> {
            Music music = spy(new MockMusic());
            musics.add(music);
            return music;
        }).when(audio).newMusic(org.mockito.ArgumentMatchers.<FileHandle>any());
        doAnswer(invocation -> {
            Sound sound = spy(new MockSound());
            sounds.add(sound);
            return sound;
        }).when(audio).newSound(org.mockito.ArgumentMatchers.<FileHandle>any());
        Gdx.audio = audio;
    }

    /** A GL20 whose shaders compile and link and whose objects get ids. */
    static GL20 mockGL() {
        return mock(GL20.class, invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = invocation.getArgument(1);
                IntBuffer params = invocation.getArgument(2);
                params.put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
                return null;
            }
            if (name.equals("glGetIntegerv")) {
                ((IntBuffer) invocation.getArgument(1)).put(0, 4096);
                return null;
            }
            Class<?> type = invocation.getMethod().getReturnType();
            if (type == int.class) {
                return 1;
            }
            if (type == String.class) {
                return "";
            }
            return RETURNS_DEFAULTS.answer(invocation);
        });
    }

    /** Clears the game's stored options, as on a first start. */
    public static void clearPreferences() {
        boot();
        Gdx.app.getPreferences("hsmobile.ball.shoot.space").clear();
        Gdx.app.getPreferences("hsmobile.ball.shoot.space").flush();
    }

    public GameHarness(Leaderboard leaderboard) {
        boot();
        musics.clear();
        sounds.clear();
        game = new MyGdxGame(MyOSType.DESKTOP, 1280, 720, 1, 1, leaderboard);
        game.create();
        game.resize(1280, 720);
    }

    /** A started game whose age question is answered, with the menu built and faded in. */
    public static GameHarness started(Leaderboard leaderboard) {
        clearPreferences();
        new GameOption().setTagUnderAge(0);
        return startedAgain(leaderboard);
    }

    /** A new start on the stored options, with the menu built and faded in. */
    public static GameHarness startedAgain(Leaderboard leaderboard) {
        GameHarness h = new GameHarness(leaderboard);
        h.until(() -> h.menu().miplay != null, 600);
        h.frames(35);
        return h;
    }

    public ScreenMenu menu() {
        return (ScreenMenu) game.getScreen();
    }

    public void tapMenuMore() {
        tap(menu().mimoreapp);
    }

    /** Waits for the screen of that type to be current and shown in full. */
    public MyScreen await(ScreenType type) {
        until(() -> game.mCurrentScreen == type && ((MyScreen) game.getScreen()).mGroup.getColor().a == 1f, 120);
        frame();
        return (MyScreen) game.getScreen();
    }

    /** From the menu: Play, the level's cell, then a half of the rider picture. */
    public ScreenPlay playLevel(int level, boolean boy) {
        tap(menu().miplay);
        ScreenLevel screenLevel = (ScreenLevel) await(ScreenType.Level);
        tap(levelCell(screenLevel, level));
        ScreenChoose choose = (ScreenChoose) await(ScreenType.Choose);
        tap(choose.miboygirl, boy ? choose.miboygirl.getWidth() * 0.75f : choose.miboygirl.getWidth() * 0.25f,
                choose.miboygirl.getHeight() / 2);
        ScreenPlay play = (ScreenPlay) await(ScreenType.Play);
        until(() -> play.car != null, 60);
        frames(2);
        return play;
    }

    /** The actor that holds a label with that text, as a button holds its word. */
    public static Group labelled(Group root, String text) {
        for (Actor a : root.getChildren()) {
            if (a instanceof Label && ((Label) a).getText().toString().equals(text)) {
                return root;
            }
            if (a instanceof Group) {
                Group found = labelled((Group) a, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The level grid of the level screen. */
    public static Table levelTable(ScreenLevel screenLevel) {
        for (Actor a : screenLevel.mGroup.getChildren()) {
            if (a instanceof ScrollPane) {
                return (Table) ((ScrollPane) a).getActor();
            }
        }
        return null;
    }

    /** The cell of a level: a group holding its image and, when open, its number. */
    public static Group levelCellGroup(ScreenLevel screenLevel, int level) {
        return (Group) levelTable(screenLevel).getChildren().get(level - 1);
    }

    public static Actor levelCell(ScreenLevel screenLevel, int level) {
        return levelCellGroup(screenLevel, level).getChildren().first();
    }

    public void frame() {
        app.executeRunnables();
        game.render();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /**
     * Renders frames until the condition holds: max frames at full speed, then, for work on other
     * threads (asset loading, the network), frames 10 ms apart; fails after 30 s.
     */
    public void until(BooleanSupplier condition, int max) {
        long end = System.currentTimeMillis() + 30000;
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i >= max) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met after " + i + " frames");
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            frame();
        }
    }

    public Stage stage() {
        return game.mStage;
    }

    /** Screen coordinates of a point in the actor's own coordinates. */
    public Vector2 screenPoint(Actor actor, float x, float y) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
        return stage().stageToScreenCoordinates(p);
    }

    public void tap(Actor actor) {
        tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    public void tap(Actor actor, float x, float y) {
        Vector2 p = screenPoint(actor, x, y);
        stage().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        stage().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        frame();
    }

    public void back() {
        stage().keyUp(Input.Keys.BACK);
        frame();
    }

    /** Does the actor stand on the stage and show? */
    public static boolean shown(Actor actor) {
        if (actor == null || actor.getStage() == null) {
            return false;
        }
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) {
                return false;
            }
        }
        return true;
    }
}
