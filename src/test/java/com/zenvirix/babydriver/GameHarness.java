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

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyOSType;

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

    public void frame() {
        app.executeRunnables();
        game.render();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** Renders frames until the condition holds; fails after max frames. */
    public void until(BooleanSupplier condition, int max) {
        for (int i = 0; i < max; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            frame();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met after " + max + " frames");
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

    /** First actor under root with that name, or null. */
    public static Actor find(Group root, String name) {
        for (Actor a : root.getChildren()) {
            if (name.equals(a.getName())) {
                return a;
            }
            if (a instanceof Group) {
                Actor found = find((Group) a, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
