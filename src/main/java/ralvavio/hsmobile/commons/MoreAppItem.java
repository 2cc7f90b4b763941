/*
 * Lays out one clickable row for another app. The name label sits 125 px from the left, leaving a
 * slot for a 100 px logo that F_SetLogo adds later. A click anywhere on the row passes
 * appData.linkdown to myGame.mLeaderboard.F_OpenMoreAppStore, and the call is skipped when either
 * object is null.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.thjson.AppData;

public class MoreAppItem extends Group {
    public Label l_name;
    public Image i_icon_logo;
    public TextureRegion t_icon_logo;
    public AppData appData;
    public MyButton mbDownload;
    public MyGame myGame;
    public MoreAppItem(final AppData _appData, Label.LabelStyle style, float _w, float _h, MyGame _myGame) {
        super();
        myGame = _myGame;
        setSize(_w, _h);
        appData = _appData;
        l_name = new Label(_appData.name, style);
        // The width subtracts the 25 px margin and the 100 px logo slot, and setEllipsis truncates
        // long names to fit.
        l_name.setWidth(_w - 25 - 100);
        l_name.setEllipsis(true);
        l_name.setPosition(25 + 100, getHeight() / 2 - l_name.getHeight() / 2);

        addActor(l_name);
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(myGame != null && myGame.mLeaderboard != null)
                    myGame.mLeaderboard.F_OpenMoreAppStore(appData.linkdown);
            }
        });
    }
    public	void	F_SetLogo(TextureRegion _logo){
        try {
            t_icon_logo = _logo;
            i_icon_logo = new Image(t_icon_logo);
            // Touch is disabled so that clicks over the logo fall through to the row's own
            // listener. Any exception is swallowed, which leaves the row without a logo.
            i_icon_logo.setTouchable(Touchable.disabled);
            i_icon_logo.setSize(100, 100);
            i_icon_logo.setPosition(15, getHeight() / 2 - i_icon_logo.getHeight() / 2);
            addActor(i_icon_logo);
        } catch (Exception e) {

        }

    }
}
