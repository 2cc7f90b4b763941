/*
 * Builds a row of width _w and height _h for another app: a background image at the left edge, the
 * name in the upper half of the text area and a download button in the lower half. When a listener
 * is given, it goes on both the background and the button, but not on the name. F_SetLogo centres
 * a 100 px logo over the background. F_Dispose detaches every child, clears the fields and
 * disposes the logo's texture.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MoreAppItemH extends Group {
    public Label l_name;
    public Image i_icon_bg;
    public Image i_icon_logo;
    public MyImageButton i_icon_download;
    public String logo_url;
    public String packagename;
    public TextureRegion t_icon_logo;
    public MoreAppItemH(String _name, String _packagename, String _logo_url, BitmapFont font, TextureRegion item_custom_bg, TextureRegion download_btn_up, TextureRegion download_btn_down, float _w, float _h, AppClickListenner appClickListenner) {
        super();
        setSize(_w, _h);
        packagename = _packagename;
        logo_url = _logo_url;
        i_icon_bg = new Image(item_custom_bg);
        i_icon_bg.setPosition(0, getHeight() / 2 - i_icon_bg.getHeight() / 2);
        if(appClickListenner != null)
            i_icon_bg.addListener(appClickListenner);
        addActor(i_icon_bg);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        l_name = new Label(_name, labelStyle);
        // The name starts 5 px right of the background and ends 10 px before the row's right edge.
        l_name.setWidth(_w - 15 - i_icon_bg.getWidth());
        l_name.setEllipsis(true);
        // The vertical band is [15, h-15], and the name is centred at three quarters of its
        // height. For example, h=130 gives a band height of 100 and a centre y of 50+15+25 = 90,
        // while the download button set below centres at 15+25 = 40.
        l_name.setPosition(i_icon_bg.getWidth() + 5, (getHeight() -30)/2+ 15 +(getHeight()-30)/4-l_name.getHeight()/2);
        addActor(l_name);
        i_icon_download = new MyImageButton(download_btn_up, download_btn_down);
        i_icon_download.setPosition(i_icon_bg.getWidth() + 5, 15+(getHeight()-30)/4 - i_icon_download.getHeight() / 2);
        if(appClickListenner != null)
            i_icon_download.addListener(appClickListenner);
        addActor(i_icon_download);
    }
    public	void	F_SetLogo(TextureRegion _logo){
        try {
            t_icon_logo = _logo;
            i_icon_logo = new Image(t_icon_logo);
            i_icon_logo.setTouchable(Touchable.disabled);
            i_icon_logo.setSize(100, 100);
            // After F_Dispose the background is null, so the logo is stored in t_icon_logo but
            // never added to the row.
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
        logo_url = null;
        packagename = null;
        if(t_icon_logo != null) {
            if(t_icon_logo.getTexture() != null){
                // This disposes the whole Texture behind the region, so the logo passed to
                // F_SetLogo must not share its texture with regions still in use.
                t_icon_logo.getTexture().dispose();
            }
            t_icon_logo = null;
        }
    }
}
