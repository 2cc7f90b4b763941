/*
 * Builds the level-selection screen. F_InitScreen paints a full-screen solid background and a
 * title bar from 1x1 textures kept in the asset manager's hmTempTexture map, then centres the
 * title icon in that bar. F_FinishShowAnimation reads mititle_bg, so it must run after
 * F_InitScreen. It fills a five-column scrollable grid of level tiles below the title bar,
 * unlocking levels up to one past the saved best level. It attaches ItemClickListener to each
 * unlocked tile and adds a back button that opens ScreenMenu.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenLevel extends MyScreen {
    public ScreenLevel(MyGame game) {
        super(game);
        mScreenType = ScreenType.Level;
    }

    MyImage mititle, mititle_bg;
    @Override
    public void F_InitScreen() {
        Texture tt;
        // The 1x1 texture is made once and stored under this key, so later visits reuse it.
        // F_DisposeScreen does not dispose it, which keeps the stored entry valid for the next
        // visit.
        if (mGame.mAssetManager.hmTempTexture.containsKey("tlevel_title_bg")) {
            tt = mGame.mAssetManager.hmTempTexture.get("tlevel_title_bg");
        } else {
            // A single pixel stretched by setBounds or setSize gives a solid fill. The Pixmap is
            // disposed as soon as the Texture has been made from it.
            Pixmap map = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            map.setColor(140f / 255f, 221f / 255f, 0f / 255f, 1f);
            map.drawPixel(0, 0);

            tt = new Texture(map);
            map.dispose();
            mGame.mAssetManager.hmTempTexture.put("tlevel_title_bg", tt);
        }

        Texture ttbg;
        if (mGame.mAssetManager.hmTempTexture.containsKey("tlevel_bg")) {
            ttbg = mGame.mAssetManager.hmTempTexture.get("tlevel_bg");
        } else {
            Pixmap map = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            map.setColor(125f / 255f, 197f / 255f, 0f / 255f, 1f);
            map.drawPixel(0, 0);

            ttbg = new Texture(map);
            map.dispose();
            mGame.mAssetManager.hmTempTexture.put("tlevel_bg", ttbg);
        }

        MyImage mi = new MyImage(ttbg);
        mi.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
        mGroup.addActor(mi);

        mititle_bg = new MyImage(tt);
        // The bar is 110 reference units tall scaled by mScaleY. The next line pins its top edge
        // to the top of the camera.
        mititle_bg.setSize(mGame.mCameraWidth, 110 * mGame.mScaleY);
        mititle_bg.setPosition(0, mGame.mCameraHeight - mititle_bg.getHeight());
        mGroup.addActor(mititle_bg);

        mititle = new MyImage(mGame.mAssetManager.getIcons().findRegion("level_title"));
        // The icon is centred on the bar, so the bar must already be sized and placed.
        mititle.setPositionCenter(mititle_bg.getWidth() / 2f, mititle_bg.getCenterY());
        mititle.setScale(mGame.mScale);
        mGroup.addActor(mititle);
    }

    @Override
    public void F_DisposeScreen() {
    }

    MyImage miback;

    @Override
    public void F_FinishShowAnimation() {
        int pro = mGame.mGameOption.getBestLevel();
        // show 15 locked levels beyond the best one
        int maxlevel = pro + 15;

        TextureRegion reg = mGame.mAssetManager.getIcons().findRegion("level_item_bg");
        TextureAtlas.AtlasRegion reghiden = mGame.mAssetManager.getIcons().findRegion("level_item_disable");

        // Each cell is the tile image plus 10 units of padding, times mScale. For example, a
        // 100-wide region at mScale 1.5 gives l = 165.
        float l = (10f + reg.getRegionWidth()) * mGame.mScale;
        float h = (10f + reg.getRegionHeight()) * mGame.mScale;

        Label.LabelStyle ls = new Label.LabelStyle(mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_number72), Color.WHITE);

        Table bg = new Table();
        bg.setTransform(true);
        // A width of five cells, together with row() after every fifth tile, gives five columns.
        bg.setWidth(5 * l);
        bg.columnDefaults(5);
        bg.align(Align.top);
        for (int i = 1; i <= maxlevel; i++) {
            TextureRegion item;
            // Tiles up to pro + 1 are open, so the next unplayed level is playable. With pro 0,
            // only level 1 is open.
            if (i <= (pro + 1)) {
                item = reg;
            } else {
                item = reghiden;
            }
            MyImage bubg = new MyImage(item);
            bubg.setSize(bubg.getWidth() * mGame.mScale, bubg.getHeight() * mGame.mScale);

            Group gitem = new Group();
            gitem.setTransform(true);
            gitem.setSize(l, h);

            bubg.setPositionCenter(gitem.getWidth() / 2f, gitem.getHeight() / 2f);
            gitem.addActor(bubg);

            // Only open tiles get a number and a click listener, so taps on locked tiles do
            // nothing.
            if (i <= (pro + 1)) {
                Label lab = new Label(String.valueOf(i), ls);
                lab.setTouchable(Touchable.disabled);
                // The origin is at the label's centre so setScale grows it in place. The position
                // uses the unscaled size to centre it in the cell.
                lab.setOrigin(lab.getWidth() / 2f, lab.getHeight() / 2f);
                lab.setScale(mGame.mScale);
                lab.setColor(Color.BLACK);
                lab.setPosition(gitem.getWidth() / 2f - lab.getWidth() / 2f, gitem.getHeight() / 2f - lab.getHeight() / 2f);
                gitem.addActor(lab);

                bubg.addListener(new ItemClickListener(i, bubg, mGame));
            }

            bg.add(gitem).align(Align.center).width(gitem.getWidth()).height(gitem.getHeight());

            if (i % 5 == 0) {
                bg.row();
            }
        }
        ScrollPane sp = new ScrollPane(bg);
        // The height is the title bar's bottom y, so the grid fills exactly the space under the
        // bar.
        sp.setSize(bg.getWidth(), mititle_bg.getY());
        sp.setPosition(mGame.mCameraWidth / 2f - sp.getWidth() / 2f, 0);
        sp.setTransform(true);
        mGroup.addActor(sp);

        // Integer division gives the row holding the best level. For example, pro 12 gives (11 /
        // 5) = 2 rows, so the offset is 2 * h. Pro 0 gives -1 / 5 = 0 in Java, which means no
        // scroll. validate() runs first so the pane knows its content height; otherwise setScrollY
        // would be clamped to zero.
        float yRecove = (pro - 1) / 5 * h;
        sp.validate();
        sp.setScrollY(yRecove);

        miback = new MyImage(mGame.mAssetManager.getIcons().findRegion("bback"));
        miback.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                miback.setColor(Color.CYAN);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                miback.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabling the button stops further taps from creating more menu screens while
                // the switch happens.
                miback.setTouchable(Touchable.disabled);
                mGame.setScreen(new ScreenMenu(mGame));
            }
        });
        miback.setPosition(25 * mGame.mScaleX, mititle_bg.getCenterY() - miback.getHeight() / 2f);
        // With a left-middle origin, setScale grows the icon to the right and keeps it centred on
        // the bar.
        miback.setOrigin(0, miback.getHeight() / 2f);
        miback.setScale(mGame.mScale);
        mGroup.addActor(miback);
    }
}
