/*
 * Abstract button group that forwards every click to ClickListenner with itself as argument, so
 * subclasses supply the action. Each constructor sizes the group to the normal background region
 * and adds a background actor that receives touches. Three of them also lay a centred,
 * non-touchable label over it. The first two use a two-texture button, while the other two tint a
 * single image with touchcolor while pressed.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public abstract class MyButton extends Group {
    Color touchcolor;
    MyImage mi;
    Label label;

    public MyButton(String text, BitmapFont font, Color textcolor, TextureRegion trbackgroundnormal,
            TextureRegion trbackgroundpressed) {
        // Size comes from the region's pixel size, so the label set below fills exactly the same
        // area.
        setSize(trbackgroundnormal.getRegionWidth(), trbackgroundnormal.getRegionHeight());
        setTransform(true);

        MyImageButton imbutton = new MyImageButton(trbackgroundnormal, trbackgroundpressed);
        imbutton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ClickListenner(MyButton.this);
            }
        });
        addActor(imbutton);

        LabelStyle labelstyle = new LabelStyle(font, textcolor);
        label = new Label(text, labelstyle);
        label.setSize(getWidth(), getHeight());
        label.setAlignment(Align.center);
        // The label sits on top and covers the whole button, so it must ignore touches or it would
        // catch them before they reach the background.
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }

    public MyButton(String text, LabelStyle labelstyle, Color textcolor, TextureRegion trbackgroundnormal,
            TextureRegion trbackgroundpressed) {
        setSize(trbackgroundnormal.getRegionWidth(), trbackgroundnormal.getRegionHeight());
        setTransform(true);

        MyImageButton imbutton = new MyImageButton(trbackgroundnormal, trbackgroundpressed);
        imbutton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ClickListenner(MyButton.this);
            }
        });
        addActor(imbutton);

        label = new Label(text, labelstyle);
        // Unlike the first constructor, the colour goes on the actor, and the style's own font
        // colour, if set, multiplies with it when drawn.
        label.setColor(textcolor);
        label.setSize(getWidth(), getHeight());
        label.setAlignment(Align.center);
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }

    public MyButton(String text, LabelStyle labelstyle, Color textcolor, TextureRegion trbackgroundnormal,
            Color touchcolor) {
        setSize(trbackgroundnormal.getRegionWidth(), trbackgroundnormal.getRegionHeight());
        setTransform(true);
        this.touchcolor = touchcolor;

        mi = new MyImage(trbackgroundnormal);

        mi.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ClickListenner(MyButton.this);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                    int button) {

                if (mi != null) {
                    // MyButton.this.touchcolor reads the field; plain touchcolor here would mean
                    // the constructor parameter, which holds the same value.
                    mi.setColor(MyButton.this.touchcolor);
                }
                // Returning the superclass result keeps ClickListener's press tracking, which
                // clicked depends on.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                super.touchUp(event, x, y, pointer, button);

                if (mi != null) {
                    // Resets to white, the untinted colour, after any release, whether or not the
                    // release counts as a click.
                    mi.setColor(1, 1, 1, 1);
                }
            }
        });

        addActor(mi);

        label = new Label(text, labelstyle);
        label.setSize(getWidth(), getHeight());
        label.setAlignment(Align.center);
        label.setTouchable(Touchable.disabled);
        label.setColor(textcolor);
        addActor(label);
    }

    /**
     * Image-only variant: no label is created, so label stays null and setText has no effect.
     */
    public MyButton(TextureRegion trbackgroundnormal, Color t_touchcolor) {
        setSize(trbackgroundnormal.getRegionWidth(), trbackgroundnormal.getRegionHeight());
        setTransform(true);
        touchcolor = t_touchcolor;

        mi = new MyImage(trbackgroundnormal);
        mi.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ClickListenner(MyButton.this);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                    int button) {

                if (mi != null) {
                    mi.setColor(touchcolor);

                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                super.touchUp(event, x, y, pointer, button);

                if (mi != null) {
                    mi.setColor(1, 1, 1, 1);
                }
            }
        });
        addActor(mi);
    }

    public void setText(String text) {
        if (label != null) {
            label.setText(text);
        }
    }

    public void setPositionCenter(float x, float y) {
        // Centre placement uses the current size; for example, a 100 by 40 button centred at (200,
        // 300) lands at (150, 280).
        setPosition(x - getWidth() / 2f, y - getHeight() / 2f);
    }

    public void setOriginCenter() {
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Called from the background actor's click handler in every constructor; subclasses implement
     * the button's action here.
     */
    public abstract void ClickListenner(MyButton thiz);

}
