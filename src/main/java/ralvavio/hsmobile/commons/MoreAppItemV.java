/*
 * Builds a fixed 590-by-140 row for another app. A background sits at the left, the name and type
 * labels are stacked to its right, and a download button sits flush with the right edge. No
 * listeners are attached here, so callers wire up the public download button or background
 * themselves. F_SetLogo centres a 100 px logo over the background. F_Dispose detaches all
 * children, nulls the fields and disposes the logo's texture.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MoreAppItemV extends Group {
    public Label l_name, l_type;
    public Image i_icon_bg;
    public Image i_icon_logo;
    public MyImageButton i_icon_download;
    public String logo_url;
    public String packagename;
    public TextureRegion t_icon_logo;
    public MoreAppItemV(String _name, String _type, String _package, String _url_logo, BitmapFont _font, Texture item_bg, Texture icon_dowload_up, Texture icon_dowload_down) {
        super();
        setSize(590, 140);
        packagename = _package;
        logo_url = _url_logo;
        i_icon_bg = new Image(item_bg);
        i_icon_bg.setPosition(0, getHeight() / 2 - i_icon_bg.getHeight() / 2);
        addActor(i_icon_bg);
        Label.LabelStyle labelStyle = new Label.LabelStyle(_font, Color.WHITE);
        l_name = new Label(_name, labelStyle);
        // The style colour is white, so this actor tint alone sets the name's colour, here RGB 31,
        // 81, 173 out of 255.
        l_name.setColor(31f/255, 81f/255, 173f/255, 1);
        l_type = new Label(_type, labelStyle);
        l_type.setColor(Color.BLACK);
        // The text band is [20, 120]. The name centres at y = 20+50+25 = 95 and the type below it
        // at 20+25 = 45.
        l_name.setPosition(i_icon_bg.getWidth() + 5, 20+(getHeight()-40)/2+(getHeight()-40)/4-l_name.getHeight()/2);
        l_type.setPosition(i_icon_bg.getWidth() + 5, 20+(getHeight()-40)/4-l_type.getHeight()/2);
        addActor(l_name);
        addActor(l_type);
        // Each texture is wrapped in a new region, and the button ends at x = 590, centred
        // vertically.
        i_icon_download = new MyImageButton(new TextureRegion(icon_dowload_up), new TextureRegion(icon_dowload_down));
        i_icon_download.setPosition(getWidth() - i_icon_download.getWidth(), getHeight() / 2 - i_icon_download.getHeight() / 2);
        addActor(i_icon_download);
    }
    public	void	F_SetLogo(TextureRegion _logo){
        try {
            t_icon_logo = _logo;
            i_icon_logo = new Image(t_icon_logo);
            // Unlike in MoreAppItemH, this logo stays touchable. Without a background it is stored
            // but not added.
            i_icon_logo.setSize(100, 100);
            if(i_icon_bg != null) {
                i_icon_logo.setPosition(i_icon_bg.getX() + i_icon_bg.getWidth() / 2 - i_icon_logo.getWidth() / 2, i_icon_bg.getY() + i_icon_bg.getHeight() / 2 - i_icon_logo.getHeight() / 2);
                addActor(i_icon_logo);
            }
        } catch (Exception e) {

        }
    }
    public	void	F_Dispose(){
        if(i_icon_bg != null){
            i_icon_bg.remove();
            i_icon_bg = null;
        }
        if(i_icon_logo != null){
            i_icon_logo.remove();
            i_icon_logo = null;
        }
        if(i_icon_download != null) {
            i_icon_download.remove();
            i_icon_download = null;
        }
        if(l_name != null) {
            l_name.remove();
            l_name = null;
        }
        if(l_type != null){
            l_type.remove();
            l_type = null;
        }
        logo_url = null;
        packagename = null;
        if(t_icon_logo != null){
            if(t_icon_logo.getTexture() != null){
                // This disposes the entire Texture, so the logo region must own its texture rather
                // than share it with other regions still being drawn.
                t_icon_logo.getTexture().dispose();
            }
            t_icon_logo = null;
        }
    }
}
