/*
 * Wraps libGDX's AssetManager for the game's assets, resolving paths inside the app's internal
 * files. The constructor registers FreeType loaders so that .ttf keys load as BitmapFonts
 * generated at a chosen size. F_Load only queues the icon atlas, three fonts, the music and four
 * sounds; F_Update must then be called until it returns true before getIcons, getBitmapFont or
 * MyAudioManager can fetch them. getTextureOrLoad loads single textures synchronously on demand,
 * LoadFont builds fonts outside the manager, and F_Dispose frees the textures in hmTempTexture and
 * then everything the manager holds.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import java.util.HashMap;

/**
 * The game's assets on libGDX's AssetManager: F_Load queues the icons atlas, the pf_* fonts and the
 * sounds, F_Update loads them a step at a time. Screens fetch single images with getTextureOrLoad and
 * cache textures they build themselves in hmTempTexture; F_Dispose frees all of it.
 */
public class MyAssetManager extends AssetManager {

    public String path_icon = "images/icons.atlas";

    /**
     * Every pf_* font is generated from this one file; only the size passed to F_LoadFont differs.
     */
    public static final String path_font = "fonts/UVNBanhMi.TTF";

    // Font keys: the number in each name is the font size generated from path_font.
    public static final String pf_UVBanhMi40 = "pf_UVBanhMi40.ttf";
    /**
     * The .ttf suffix is what sends these keys to the FreetypeFontLoader registered for BitmapFont
     * in the constructor; the font data itself comes from path_font.
     */
    public static final String pf_number72 = "pf_number72.ttf";
    public static final String pf_number36 = "pf_number36.ttf";

    /**
     * The pi_* images are not queued by F_Load, so they have to be loaded on their own, for
     * example through getTextureOrLoad, before use.
     */
    public static final String pi_moreappbg = "images/moreapp/moreappbg.jpg";
    public static final String pi_dialog_bg1 = "images/dialog_bg1.png";
    public static final String pi_dialog_border1 = "images/dialog_border1.png";
    public static final String pi_dialog_border2 = "images/dialog_border2.png";
    public static final String pi_dialog_title_bg1 = "images/dialog_title_bg1.png";
    public static final String pi_progressbg = "images/progress_bg.png";
    public static final String pi_progressnode = "images/progress_node.png";

    /**
     * The music is loaded as a libGDX Music, which streams, and the effects as Sound, which is
     * held in memory.
     */
    public static final String ps_music = "sounds/music.wav";
    public static final String ps_gift = "sounds/gift.wav";
    public static final String ps_win = "sounds/win.wav";
    public static final String ps_over = "sounds/over.wav";
    public static final String ps_touch = "sounds/touch.wav";

    /**
     * F_Dispose disposes every texture in this map, so a texture put here is owned by the map from
     * then on.
     */
    public HashMap<String, Texture> hmTempTexture = new HashMap<String, Texture>();

    public MyAssetManager(MyGame game) {
        super(new InternalFileHandleResolver());
        // FreetypeFontLoader loads a FreeTypeFontGenerator as a dependency, so the generator
        // loader has to be registered too, and both use the same internal resolver.
        setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(getFileHandleResolver()));
        // Only BitmapFont keys ending in .ttf use FreeType; other font keys keep libGDX's default
        // bitmap-font loader.
        setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(getFileHandleResolver()));
    }

    public void F_Load() {
        load(path_icon, TextureAtlas.class);
        F_LoadFont(pf_UVBanhMi40, 40);
        F_LoadFont(pf_number72, 72);
        F_LoadFont(pf_number36, 36);
        load(ps_music, Music.class);
        load(ps_gift, Sound.class);
        load(ps_win, Sound.class);
        load(ps_over, Sound.class);
        load(ps_touch, Sound.class);
    }

    void F_LoadFont(String name, int size) {
        // fontFileName names the real file and name is only the asset key, so one .ttf can give
        // several fonts of different sizes under distinct keys.
        FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parameter.fontFileName = path_font;
        parameter.fontParameters.size = size;
        load(name, BitmapFont.class, parameter);
    }

    /**
     * True once everything queued is loaded.
     */
    public boolean F_Update() {
        // Each call does one step of the queued loading; get on an asset that is queued but not
        // finished throws.
        return update();
    }

    public TextureAtlas getIcons() {
        return getTextureAtlas(path_icon);
    }

    public TextureAtlas getTextureAtlas(String path) {
        return get(path, TextureAtlas.class);
    }

    public BitmapFont getBitmapFont(String name) {
        return get(name, BitmapFont.class);
    }

    /**
     * A texture that is not loaded yet is loaded at once.
     */
    public Texture getTextureOrLoad(String path) {
        // isLoaded is also false for a path that is queued but still loading; finishLoadingAsset
        // then blocks until that one asset is ready.
        if (!isLoaded(path, Texture.class)) {
            load(path, Texture.class);
            finishLoadingAsset(path);
        }
        return get(path, Texture.class);
    }

    /**
     * A new font that the caller disposes.
     */
    public BitmapFont LoadFont(String ttfPath, int size) {
        // The generator is disposed right after use; the font it made stays valid and belongs to
        // the caller.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ttfPath));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        return font;
    }

    public void F_Dispose() {
        // The cached textures go first, then dispose() frees everything the manager loaded and
        // leaves it unusable.
        for (Texture texture : hmTempTexture.values()) {
            texture.dispose();
        }
        hmTempTexture.clear();
        dispose();
    }
}
