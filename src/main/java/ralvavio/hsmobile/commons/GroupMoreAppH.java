/*
 * Shows a full-screen "more apps" overlay: F_Show loads the local textures, builds a 960x640 panel
 * centred and scaled by the game scale, fades in from transparent and requests an XML app list.
 * The HTTP callback parses the list and, through F_ShowMoreApp, fills a two-column scrolling
 * table, then downloads the item logos one after another. Any failure goes through F_LoadFail,
 * which shows a retry button and an error label. F_Hide fades the overlay out and then runs
 * F_Dispose, which nulls the fields that the posted runnables and download callbacks check, so
 * work that finishes late stops or releases its texture.
 */
package ralvavio.hsmobile.commons;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

public class GroupMoreAppH extends Group{
	/**
	 * Set true at the start of F_Show and false at the start of F_Hide, before the fade-out and
	 * disposal have run.
	 */
	public Boolean isShow = false;
	MyGame mGame;
	Texture t_bg, t_bg2, t_download, t_download_touch, t_icon_bg, t_loading, t_tryagain, t_close;
	MyImage i_bg, i_bg2, i_loading, mi_tryagain, mi_close;
	Group mGroup;
	MoreAppItemH[] moreapp_item;
	BitmapFont bf;
	/**
	 * Owns the downloaded logo textures so F_Dispose can release them; when it is null the overlay
	 * is gone, and a logo that arrives late is disposed at once.
	 */
	Array<Texture> aTextureTemp;
	Label l_error;
	
	/**
	 * Only sizes the group to the camera and centres its origin; no textures are loaded until
	 * F_Show.
	 */
	public GroupMoreAppH(MyGame game){
		this.isShow=false;
		mGame = game;
		this.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		this.setTransform(true);
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
	}
	
	public void F_Show(Group root){
		isShow=true;
		root.addActor(this);
		aTextureTemp = new Array<Texture>();
		t_bg = new Texture(Gdx.files.internal("images/moreapp/moreappbg.jpg"));
		i_bg = new MyImage(t_bg);
		i_bg.setSize(mGame.mCameraWidth, mGame.mCameraHeight);
		addActor(i_bg);
		mGroup = new Group();
		// The panel uses 960x640 design units centred on screen and is scaled about its centre;
		// with a 1280x720 camera its bounds start at (160, 40).
		mGroup.setBounds(this.getWidth()/2-480, this.getHeight()/2-320, 960, 640);
		mGroup.setTransform(true);
		mGroup.setOrigin(mGroup.getWidth()/2, mGroup.getHeight()/2);
		mGroup.setScale(mGame.mScale);
		addActor(mGroup);
		t_bg2 = new Texture(Gdx.files.internal("images/moreapp/moreapp_bg2.png"));
		i_bg2 = new MyImage(t_bg2);
		i_bg2.setOrigin(i_bg2.getWidth()/2, i_bg2.getHeight()/2);
		i_bg2.setPosition(mGroup.getWidth()/2-i_bg2.getWidth()/2, mGroup.getHeight()/2-i_bg2.getHeight()/2);
		mGroup.addActor(i_bg2);
		
		t_download = new Texture(Gdx.files.internal("images/moreapp/moreapp_download.png"));
		t_download_touch = new Texture(Gdx.files.internal("images/moreapp/moreapp_download_touch.png"));
		
		t_icon_bg = new Texture(Gdx.files.internal("images/moreapp/icon_bg.png"));
		
		t_loading = new Texture(Gdx.files.internal("images/moreapp/loading.png"));
		i_loading = new MyImage(t_loading);
		i_loading.setOrigin(i_loading.getWidth()/2, i_loading.getHeight()/2);
		// The spinner turns -360 degrees every 0.5 s for as long as it exists; the origin is its
		// centre, so the scale of 2 enlarges it in place.
		i_loading.addAction(forever(Actions.rotateBy(-360, 0.5f)));
		i_loading.setScale(2);
		i_loading.setPosition(mGroup.getWidth()/2-i_loading.getWidth()/2, mGroup.getHeight()/2-i_loading.getHeight()/2);
		mGroup.addActor(i_loading);
		
		t_close = new Texture(Gdx.files.internal("images/moreapp/moreapp_bclose.png"));
		mi_close = new MyImage(t_close);
		mi_close.setOriginCenter();
		// Design coordinates inside the 960x640 panel, near its top-right corner.
		mi_close.setPositionCenter(880, 590);
		mi_close.addListener(new ClickListener() {
					
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Touch is turned off so a second tap cannot start F_Hide again during the
				// animation.
				mi_close.setTouchable(Touchable.disabled);
				mGame.mAudioManager.playTouchSound();
				// In the parallel the run action completes at once, so the fade-out begins
				// together with the scale pulse rather than after it.
				mi_close.addAction(
						parallel(
								sequence(scaleTo(1.2f, 1.2f, 0.2f), scaleTo(1, 1, 0.1f)),
								run(new Runnable() {
									
									@Override
									public void run() {
										F_Hide();
									}
								})));
			}
		});
		mGroup.addActor(mi_close);
		
		// Alpha starts at 0 so the whole overlay, children included, fades in over 0.5 s.
		this.setColor(1,1,1,0);
		this.addAction(fadeIn(0.5f));
		F_GetMoreApp();
	}
	
	/**
	 * Disposal waits until the 0.5 s fade-out ends, so the overlay keeps drawing until then.
	 */
	public void F_Hide(){
		isShow=false;
		this.addAction(sequence(fadeOut(0.5f),run(new Runnable() {
			
			@Override
			public void run() {
				F_Dispose();
			}
		})));
	}
	
	/**
	 * Called from the HTTP callback, so the scene changes are posted to run on the render thread.
	 */
	public void F_ShowMoreApp(final Array<Element> list){
		try {
			Gdx.app.postRunnable(new Runnable() {
					
				@Override
				public void run() {
					// The view may already have been disposed while the request was running
					if(mGroup==null)
						return;
					if(i_loading!=null)
						i_loading.remove();
					if(l_error!=null)
						l_error.remove();
					if(list!=null&&list.size>0){
						// Sized to the list so each item's slot matches its list position, which
						// F_DownloadLogo walks by index.
						moreapp_item = new MoreAppItemH[list.size];
						Table table = new Table();
						table.setTransform(true);
						table.setWidth(716);
						// The 716-wide table has two columns of 358 each.
						table.columnDefaults(0).width(table.getWidth()/2);
						table.columnDefaults(1).width(table.getWidth()/2);
						table.setTransform(true);
						Element item;
						if(bf==null)
							bf = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40);
						// Steps by two, putting elements i and i+1 on one row; 5 elements give
						// rows (0,1), (2,3) and (4) with one cell.
						for(int i=0;i<list.size;i+=2){
							item = null;
							try {
								item = list.get(i);
							} catch (Exception e) {
							}
							F_AddItem(table, item, i, table.getWidth()/2, 145);
							
							if(i+1<list.size){
								item = null;
								try {
									item = list.get(i+1);
								} catch (Exception e) {
								}
								F_AddItem(table, item, i+1, table.getWidth()/2, 145);
							}
							table.row();
						}
						ScrollPane scrollpane = new ScrollPane(table);
						// The pane shows 445 units of height, about three 145-high rows, and the
						// rest scrolls.
						scrollpane.setSize(table.getWidth(), 445);
						// Centred across the panel, (960 - 716) / 2 = 122 from the left, and 60 up
						// from its bottom.
						scrollpane.setPosition(mGroup.getWidth()/2-scrollpane.getWidth()/2, 60);
						scrollpane.setTransform(true);
						scrollpane.setOrigin(scrollpane.getWidth()/2, scrollpane.getHeight()/2);
						if(mGroup!=null)
							mGroup.addActor(scrollpane);
						
						// Starts the logo chain at item 0; each finished download starts the next.
						F_DownloadLogo(0);
					}else{
						// An empty or null list shows the same retry screen as a network error.
						F_LoadFail();
					}
				}
			});
		} catch (Exception e) {
			F_LoadFail();
		}
			
		
	}
	
	/**
	 * A missing NAME, logolink or linkdown child throws inside its try and leaves that value
	 * empty; a null element gives an item whose values are all empty.
	 */
	public void F_AddItem(Table table, Element element, int index, float width, float height){
		String app_name="";
		String link_logo="";
		String link_down="";
		if(element!=null){
			try {
				app_name = element.getChildByName("NAME").getText().trim();
			} catch (Exception e) {
			}
			try {
				link_logo = element.getChildByName("logolink").getText();
			} catch (Exception e) {
			}
			try {
				link_down = element.getChildByName("linkdown").getText();
			} catch (Exception e) {
			}
		}
		MoreAppItemH item = new MoreAppItemH(app_name, link_down, link_logo, bf, new TextureRegion(t_icon_bg), new TextureRegion(t_download), new TextureRegion(t_download_touch), width, height, new AppClickListenner(mGame, link_down));
		moreapp_item[index] = item;
		table.add(item);
	}
	
	/**
	 * Downloads one logo at a time: the next index starts only from the finish callback, and items
	 * with a null or empty logo_url are skipped straight away.
	 */
	public void F_DownloadLogo(final int index){
		if(moreapp_item!=null&&moreapp_item.length>index&&moreapp_item[index]!=null&&moreapp_item[index].logo_url!=null&&!moreapp_item[index].logo_url.equals("")){
			new ThreadDownloadImage(moreapp_item[index].logo_url, mGame) {
				
				@Override
				public void F_DownloadFinish(Texture texture, String link) {
					if(texture!=null){
						// With aTextureTemp null the overlay was disposed during the download, so
						// the texture is released and the check below ends the chain.
						if(aTextureTemp!=null)
							aTextureTemp.add(texture);
						else{
							texture.dispose();
							texture = null;
						}
					}
					if(moreapp_item!=null&&moreapp_item.length>index&&moreapp_item[index]!=null&&aTextureTemp!=null){
						if(texture!=null)
							moreapp_item[index].F_SetLogo(new TextureRegion(texture));
						// The last index ends the chain; with 4 items the downloads run 0, 1, 2, 3
						// and stop.
						if(index<moreapp_item.length-1){
							F_DownloadLogo(index+1);
						}						
					}						
				}
			}.start();
		}else if(moreapp_item!=null&&index<moreapp_item.length-1){
			// An item with no logo link is skipped, so the later items still get theirs.
			F_DownloadLogo(index+1);
		}
	}
	
	/**
	 * Sends a GET for the app list; a status other than 200, a parse error, a missing MOREAPP
	 * node, no APP children, a failure or a cancel all lead to F_LoadFail.
	 */
	public void F_GetMoreApp(){
		try {
			final String url;
			
			HttpResponseListener httpResponseList = new HttpResponseListener() {
				
				@Override
				public void handleHttpResponse(HttpResponse httpResponse) {
					int httpResult = httpResponse.getStatus().getStatusCode();
					if(httpResult==HttpStatus.SC_OK){
						try {
							String result = httpResponse.getResultAsString();
							XmlReader reader = new XmlReader();
							Element root = reader.parse(result);
							Array<Element> list = null;
							try {
								// getChildByName returns null when MOREAPP is absent, and the
								// exception that follows is caught here as a load failure.
								list = root.getChildByName("MOREAPP").getChildrenByName("APP");
								if(list!=null&&list.size>0){
									F_ShowMoreApp(list);
								}else{
									F_LoadFail();
								}
							} catch (Exception e) {
								F_LoadFail();
							}
						} catch (Exception e) {
							F_LoadFail();
						}
					}else{
						F_LoadFail();
					}
				}
				
				@Override
				public void failed(Throwable t) {
					F_LoadFail();
				}
				
				@Override
				public void cancelled() {
					F_LoadFail();
				}
			};
			// The endpoint depends on the OS type, and any other type uses the default endpoint.
			url = mGame.mOSType==MyOSType.ANDROID?"http://www.appstudio.example/mobile/moreapp/android":mGame.mOSType==MyOSType.IOS?"http://www.appstudio.example/mobile/moreapp/ios":mGame.mOSType==MyOSType.WINDOWSPHONE?"http://www.appstudio.example/mobile/moreapp/windowsphone":"http://www.appstudio.example/mobile/moreapp/default";
			HttpRequest request = new HttpRequest(HttpMethods.GET);
			request.setHeader("Content-Type","application/xml;charset='UTF-8'");
			request.setUrl(url);
			// Timeout in milliseconds, 30 seconds.
			request.setTimeOut(30000);
			Gdx.net.sendHttpRequest(request, httpResponseList);
		} catch (Exception e) {
			F_LoadFail();
		}
	}
	
	/**
	 * Runs on the render thread; the button and label are built only on the first failure and
	 * added back to the panel on each later one.
	 */
	public void F_LoadFail(){
		try {
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					// The view may already have been disposed while the request was running
					if(mGroup==null)
						return;
					if(bf==null)
						bf = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40);
					if(mi_tryagain==null){
						if(t_tryagain==null)
							t_tryagain = new Texture(Gdx.files.internal("images/moreapp/button_tryagain.png"));
						mi_tryagain = new MyImage(t_tryagain);
						mi_tryagain.setPositionCenter(mGroup.getWidth()/2, (mGroup.getHeight()/2));
						mi_tryagain.addListener(new ClickListener() {
												
							@Override
							public void clicked(InputEvent event, float x, float y) {
								super.clicked(event, x, y);
								// Turned off so a double tap sends one request; it is turned back
								// on when a later failure shows the button again.
								mi_tryagain.setTouchable(Touchable.disabled);
								mGame.mAudioManager.playTouchSound();
								if(mi_tryagain!=null)
									mi_tryagain.remove();
								// The spinner is shown again while the new request runs;
								// F_ShowMoreApp or F_LoadFail removes it.
								if(mGroup!=null&&i_loading!=null)
									mGroup.addActor(i_loading);
								F_GetMoreApp();
							}
						});
					}
					if(l_error==null&&bf!=null){
						LabelStyle labelStyle = new LabelStyle(bf, new Color(Color.WHITE));
						l_error = new Label("Can't load data. Try again please!", labelStyle);
						l_error.setWidth(mGroup.getWidth());
						l_error.setAlignment(Align.center);
						// The label sits 20 units above the top edge of the retry button.
						l_error.setPosition(mGroup.getWidth()/2-l_error.getWidth()/2, mi_tryagain.getY()+mi_tryagain.getHeight()+20);
					}
					if(i_loading!=null)
						i_loading.remove();
					if(mi_tryagain!=null){
						mi_tryagain.setTouchable(Touchable.enabled);
						mGroup.addActor(mi_tryagain);
					}
					if(l_error!=null)
						mGroup.addActor(l_error);
				}
			});
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Releases every actor and texture and nulls the fields; the mGroup and aTextureTemp nulls are
	 * what posted runnables and pending downloads check before they act.
	 */
	public void F_Dispose(){
		this.clearChildren();
		this.remove();
		if(i_bg!=null){
			i_bg.remove();
			i_bg = null;
		}
		
		if(i_bg2!=null){
			i_bg2.remove();
			i_bg2 = null;
		}

		if(mi_close!=null){
			mi_close.remove();
			mi_close = null;
		}
		
		if(mi_tryagain!=null){
			mi_tryagain.remove();
			mi_tryagain = null;
		}
		
		if(l_error!=null){
			l_error.remove();
			l_error = null;
		}
		
		if(moreapp_item!=null&&moreapp_item.length>0){
			for (int i = 0; i < moreapp_item.length; i++) {
				try {
					// Each item has its own try, so a failure on one is logged and the others are
					// still released.
					moreapp_item[i].F_Dispose();
					moreapp_item[i].clear();
					moreapp_item[i].remove();
					moreapp_item[i] = null;
				} catch (Exception e) {
					Gdx.app.error("ScreenMoreApp->hide()->moreapp_item", e.getMessage());
				}			
			}
			moreapp_item = null;
		}
		if(mGroup!=null){
			mGroup.remove();
			mGroup.clear();
			mGroup = null;
		}
		if(t_bg!=null){
			t_bg.dispose();
			t_bg = null;
		}
		if(t_bg2!=null){
			t_bg2.dispose();
			t_bg2 = null;
		}
		if(t_download!=null){
			t_download.dispose();
			t_download = null;
		}
		if(t_download_touch!=null){
			t_download_touch.dispose();
			t_download_touch = null;
		}
		if(t_icon_bg!=null){
			t_icon_bg.dispose();
			t_icon_bg = null;
		}

		if(t_loading!=null){
			t_loading.dispose();
			t_loading = null;
		}
		
		if(t_tryagain!=null){
			t_tryagain.dispose();
			t_tryagain = null;
		}
		
		if(t_close!=null){
			t_close.dispose();
			t_close = null;
		}
		
		// Logos fetched by F_DownloadLogo belong to this overlay and are released here.
		if(aTextureTemp!=null&&aTextureTemp.size>0){
			for (Texture t : aTextureTemp) {
				if(t!=null)
					t.dispose();
			}
			aTextureTemp.clear();
		}
		// Left null so a download that finishes after disposal releases its own texture.
		aTextureTemp = null;
		
		
	}
	
	
}
