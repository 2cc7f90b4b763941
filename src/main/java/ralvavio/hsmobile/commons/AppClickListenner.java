/*
 * On each click, after ClickListener's own handling, passes the stored package string to
 * mGame.mLeaderboard.F_OpenMoreAppStore, and does nothing when the game or its leaderboard is
 * null.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class AppClickListenner extends ClickListener {
	String strPackage;
	MyGame mGame;
	public AppClickListenner(MyGame pGame,String pStr)
	{
		strPackage = pStr;
		mGame = pGame;
	}
	
    @Override
    public void clicked(InputEvent event, float x, float y) 
    {
    	super.clicked(event, x, y);
        if(mGame!=null && mGame.mLeaderboard!=null)
        {
        	mGame.mLeaderboard.F_OpenMoreAppStore(strPackage);
        }
    }    
}
