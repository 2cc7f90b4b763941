/*
 * A "more apps" screen that fetches an XML list of apps over HTTP and shows it as a scrolling list
 * of items. F_InitScreen builds the static layout and a spinning loading image, then calls
 * F_GetMoreApp. A successful response reaches F_ShowMoreApp; every error path reaches F_LoadFail,
 * whose try-again button calls F_GetMoreApp again. Both of those methods post their scene changes
 * to the render thread. After the list is built, F_DownloadLogo fetches item logos one after
 * another. F_DisposeScreen releases every actor and texture, including downloaded logos gathered
 * in aTextureTemp.
 */
package ralvavio.hsmobile.commons;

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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

public class MoreAppScreenV extends MyScreen {
	MyImage i_bg, i_title, i_bottom;
	Texture t_bg, t_title, t_bottom;
	Texture t_icon_bg, t_icon_download, t_icon_download_touch;
	BitmapFont bf;
	MoreAppItemV[] moreapp_item;
	Label l_error;
	MyImage i_loading;
	Texture t_loading;
	Texture t_tryagain, t_tryagain_touch;
	MyImageButton mib_tryagain;
	
	/**
	 * Holds every downloaded logo texture for disposal; null means the screen has been disposed.
	 */
	Array<Texture> aTextureTemp;

	/**
	 * Only tags the screen type; resources are created later in F_InitScreen.
	 */
	public MoreAppScreenV(final MyGame myGame) {
		super(myGame);

		mScreenType = ScreenType.MoreApp;
	}

	/**
	 * Actors are added in drawing order: background, title, bottom bar, then the loading image on
	 * top.
	 */
	@Override
	public void F_InitScreen() {
		aTextureTemp = new Array<Texture>();
		
		t_bg = new Texture(Gdx.files.internal("images/splash_bg.jpg"));
		i_bg = new MyImage(t_bg);
		i_bg.setSize(mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(i_bg);

		t_title = new Texture(
				Gdx.files.internal("images/moreapp/moreapp_title.png"));
		t_bottom = new Texture(
				Gdx.files.internal("images/moreapp/moreapp_bg_bottom.png"));

		i_title = new MyImage(t_title);
		i_title.setOriginCenter();
		// Centres the title in a band 124 units tall, scaled by mScaleY, at the top of the screen;
		// F_ShowMoreApp leaves that band free.
		i_title.setPositionCenter(mGame.mCameraWidth / 2.0f,
				mGame.mCameraHeight - mGame.mScaleY * 124 / 2.0f);

		i_bottom = new MyImage(t_bottom);
		i_bottom.setScale(mGame.mScaleX);

		i_title.setScale(mGame.mScale);

		mGroup.addActor(i_title);
		mGroup.addActor(i_bottom);

		t_loading = new Texture(Gdx.files.internal("images/loading.png"));
		i_loading = new MyImage(t_loading);
		i_loading.setPositionCenter(mGame.mCameraWidth / 2.0f,
				mGame.mCameraHeight / 2.0f);
		i_loading.setOriginCenter();
		i_loading.setScale(mGame.mScale);
		// A full -360 degree turn every 0.2 seconds, repeated forever, spins the image five times
		// a second until it is removed.
		final RotateByAction loading_action = Actions.rotateBy(-360.0f, 0.2f);
		i_loading.addAction(Actions.forever(loading_action));

		mGroup.addActor(i_loading);

		F_GetMoreApp();
	}

	/**
	 * Items are disposed before the font and icon textures that were passed into each of them.
	 */
	@Override
	public void F_DisposeScreen() {
		if (i_title != null) {
			i_title.remove();
			i_title = null;
		}

		if (t_title != null) {
			t_title.dispose();
			t_title = null;
		}

		if (i_bottom != null) {
			i_bottom.remove();
			i_bottom = null;
		}

		if (t_bottom != null) {
			t_bottom.dispose();
			t_bottom = null;
		}

		if (i_bg != null) {
			i_bg.remove();
			i_bg = null;
		}

		if (t_bg != null) {
			t_bg.dispose();
			t_bg = null;
		}

		if (i_loading != null) {
			i_loading.remove();
			i_loading = null;
		}

		if (t_loading != null) {
			t_loading.dispose();
			t_loading = null;
		}

		if (mib_tryagain != null) {
			mib_tryagain.remove();
			mib_tryagain = null;
		}

		if (t_tryagain != null) {
			t_tryagain.dispose();
			t_tryagain = null;
		}

		if (t_tryagain_touch != null) {
			t_tryagain_touch.dispose();
			t_tryagain_touch = null;
		}

		if (l_error != null) {
			l_error.remove();
			l_error = null;
		}

		if (moreapp_item != null && moreapp_item.length > 0) {
			for (int i = 0; i < moreapp_item.length; i++) {
				// Each item is handled in its own try, so one failing item is logged and the loop
				// goes on to the rest.
				try {
					moreapp_item[i].F_Dispose();
					moreapp_item[i].clear();
					moreapp_item[i].remove();
					moreapp_item[i] = null;
				} catch (Exception e) {
					Gdx.app.error("ScreenMoreApp->hide()->moreapp_item",
							e.getMessage());
				}
			}
			moreapp_item = null;
		}

		if (bf != null) {
			bf.dispose();
			bf = null;
		}

		if (t_icon_bg != null) {
			t_icon_bg.dispose();
			t_icon_bg = null;
		}

		if (t_icon_download != null) {
			t_icon_download.dispose();
			t_icon_download = null;
		}

		if (t_icon_download_touch != null) {
			t_icon_download_touch.dispose();
			t_icon_download_touch = null;
		}
		
		if (aTextureTemp != null && aTextureTemp.size > 0) {
			for(Texture texture : aTextureTemp)
			{
				if(texture != null)
					texture.dispose();
			}
			aTextureTemp.clear();
		}
		// Set to null even when empty, so a logo download that finishes later disposes its texture
		// instead of storing it.
		aTextureTemp = null;
	}

	@Override
	public void F_FinishShowAnimation() {

	}

	/**
	 * The HTTP callback may run off the render thread, so the actors are built inside a runnable
	 * posted with Gdx.app.postRunnable.
	 */
	public void F_ShowMoreApp(
			final Array<XmlReader.Element> apps) {
		// This try only covers posting the runnable; errors inside run() are not caught here.
		try {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (i_loading != null)
						i_loading.remove();
					if (l_error != null)
						l_error.remove();

					if (apps != null && apps.size > 0) {
						// One slot per APP element, filled in order so index i matches apps.get(i)
						// for the logo chain.
						moreapp_item = new MoreAppItemV[apps.size];

						Table table = new Table();
						table.setWidth(590);

						if (bf == null) {
							bf = mGame.mAssetManager.LoadFont(
									"fonts/UVNBanhMi.TTF", 35);
						}

						for (int i = 0; i < apps.size; i++) {
							// Each field is read in its own try: if a child is missing,
							// getChildByName returns null, getText throws, and the default shown
							// here is kept.
							String strName = "";
							String strDescription = "Game";
							String strLinkDown = "";
							String strLinkLogo = "";

							XmlReader.Element eleApp = null;
							try {
								eleApp = apps.get(i);
							} catch (Exception e) {
							}

							if (eleApp != null) {
								try {
									strName = eleApp
											.getChildByName("NAME")
											.getText()
											.trim();
								} catch (Exception e) {
								}

								try {
									strDescription = eleApp
											.getChildByName("description")
											.getText();
								} catch (Exception e) {
								}

								try {
									strLinkLogo = eleApp.getChildByName(
											"logolink").getText();
								} catch (Exception e) {
								}

								try {
									strLinkDown = eleApp.getChildByName(
											"linkdown").getText();
								} catch (Exception e) {
								}
							}

							// The three icon textures are loaded once, on the first item, and the
							// same instances are shared by all items.
							if (t_icon_bg == null) {
								t_icon_bg = new Texture(
										Gdx.files
												.internal("images/moreapp/bg_logo.png"));
							}

							if (t_icon_download == null) {
								t_icon_download = new Texture(
										Gdx.files
												.internal("images/moreapp/moreapp_b_download.png"));
							}

							if (t_icon_download_touch == null) {
								t_icon_download_touch = new Texture(
										Gdx.files
												.internal("images/moreapp/moreapp_b_download_touch.png"));
							}
							
							MoreAppItemV appItem = new MoreAppItemV(strName,
									strDescription, strLinkDown, strLinkLogo,
									bf, t_icon_bg, t_icon_download,
									t_icon_download_touch);
							// The linkdown value is what the store opener receives when the item
							// is clicked.
							appItem.addListener(new AppClickListenner(strLinkDown));

							moreapp_item[i] = appItem;
							table.add(appItem);
							table.row();
						}

						final ScrollPane scrollPane = new ScrollPane(table);
						// Height is the camera height minus the scaled bottom bar and the 124-unit
						// title band; e.g. with height 800, bar height 100 and both scales 1, the
						// pane is 800 - 100 - 124 = 576 tall and sits at y = 100.
						scrollPane.setSize(table.getWidth(), mGame.mCameraHeight
								- i_bottom.getHeight() * mGame.mScaleX
								- mGame.mScaleY * 124);
						scrollPane.setPosition(38, i_bottom.getHeight()
								* mGame.mScaleX);
						if (mGroup != null)
							mGroup.addActor(scrollPane);
						
						//Download logo
						F_DownloadLogo(0);
					} else {
						F_LoadFail();
					}
				}
			});
		} catch (Exception e) {
			F_LoadFail();
		}
	}
	
	public void F_DownloadLogo(final int index)
	{
		// Logos download one at a time: each finished download starts the next index. An item with
		// no logo URL is skipped; the chain stops at the last item, or once the items are
		// released by F_DisposeScreen.
		if(moreapp_item != null && moreapp_item.length > index && moreapp_item[index] != null && moreapp_item[index].logo_url != null && !moreapp_item[index].logo_url.equals(""))
		{
			//Get image url
			ThreadDownloadImage ti = new ThreadDownloadImage(moreapp_item[index].logo_url, mGame)
			{
				@Override
				public void F_DownloadFinish(Texture textureLogo, String path) {
					// Every downloaded texture is kept here so F_DisposeScreen can dispose it,
					// even when its item no longer exists; once that has run, it is disposed here.
					if(textureLogo != null && aTextureTemp == null)
						textureLogo.dispose();
					else if(textureLogo != null)
						aTextureTemp.add(textureLogo);
					
					if(moreapp_item != null && moreapp_item.length > index && moreapp_item[index] != null)
					{
						if(textureLogo != null)
							moreapp_item[index].F_SetLogo(new TextureRegion(textureLogo));

						//Start download next game
						if(index < moreapp_item.length - 1)
							F_DownloadLogo(index + 1);
					}
				}
			};
			ti.start();
		}
		else if(moreapp_item != null && index < moreapp_item.length - 1)
			F_DownloadLogo(index + 1);
	}

	/**
	 * Opens the store for the link given at construction, through mLeaderboard when the game has
	 * one.
	 */
	public class AppClickListenner extends ClickListener {
		String strPackage;

		public AppClickListenner(String strPackage) {
			super();
			this.strPackage = strPackage;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if (mGame != null && mGame.mLeaderboard != null)
				mGame.mLeaderboard.F_OpenMoreAppStore(strPackage);
		}
	}

	/**
	 * Only a 200 status whose body parses and holds a MOREAPP element with at least one APP child
	 * reaches F_ShowMoreApp; any other status, a parse or lookup exception, a failed request or a
	 * cancelled one calls F_LoadFail.
	 */
	public void F_GetMoreApp() {
		try {
			final HttpResponseListener httpResponseListener = new HttpResponseListener() {
				@Override
				public void handleHttpResponse(HttpResponse httpResponse) {
					if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) {
						try {
							String strResult = httpResponse.getResultAsString();
							XmlReader reader = new XmlReader();
							XmlReader.Element root = reader.parse(strResult);
							try {
								Array<XmlReader.Element> apps = root
										.getChildByName("MOREAPP")
										.getChildrenByName("APP");
								if (apps != null && apps.size > 0) {
									F_ShowMoreApp(apps);
								} else
									F_LoadFail();
							} catch (Exception e) {
								F_LoadFail();
							}
						} catch (Exception e) {
							F_LoadFail();
						}
					} else
						F_LoadFail();
				}

				@Override
				public void failed(Throwable t) {
					F_LoadFail();
				}

				@Override
				public void cancelled() {
					F_LoadFail();
				}
			}; // End HttpResponseListener

			String strURL = "https://www.gamestudio.example/studiomobile/moreapp/";
			// The path suffix is picked by platform; desktop gets the Android list, and any other
			// type uses a separate fixed URL.
			if (mGame.mOSType == MyOSType.ANDROID)
				strURL += "android";
			else if (mGame.mOSType == MyOSType.IOS)
				strURL += "ios";
			else if (mGame.mOSType == MyOSType.WINDOWSPHONE)
				strURL += "windowsphone";
			else if (mGame.mOSType == MyOSType.DESKTOP)
				strURL += "android";
			else
				strURL = "https://www.gamestudio.example/studiomobile/altmoreapp/android";

			HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);
			httpRequest.setHeader("Content-Type",
					"application/xml;charset='UTF-8'");
			httpRequest.setUrl(strURL);

			Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
		} catch (Exception e) {
			F_LoadFail();
		}
	}

	/**
	 * Builds the font, textures, button and label only on the first failure and reuses them later,
	 * so repeated failures re-add the same actors rather than new ones.
	 */
	public void F_LoadFail() {
		try {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					if (bf == null)
						bf = mGame.mAssetManager.LoadFont(
								"fonts/UVNBanhMi.TTF", 35);

					if (t_tryagain == null)
						t_tryagain = new Texture(
								Gdx.files
										.internal("images/button_tryagain.png"));

					if (t_tryagain_touch == null)
						t_tryagain_touch = new Texture(
								Gdx.files
										.internal("images/button_tryagain_touch.png"));

					if (mib_tryagain == null) {
						mib_tryagain = new MyImageButton(
								new TextureRegionDrawable(new TextureRegion(
										t_tryagain_touch)),
								new TextureRegionDrawable(new TextureRegion(
										t_tryagain)));
						// Centres the button on screen; e.g. a camera height of 800 and a button
						// height of 80 give y = 400 - 40 = 360.
						mib_tryagain.setPosition(
								mGame.mCameraWidth / 2.0f - mib_tryagain.getWidth()
										/ 2, mGame.mCameraHeight / 2.0f
										- mib_tryagain.getHeight() / 2);

						// A retry hides the button, shows the spinner again and restarts the
						// request; the error label stays until F_ShowMoreApp removes it.
						mib_tryagain.addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								super.clicked(event, x, y);
								if (mib_tryagain != null)
									mib_tryagain.remove();
								if (mGroup != null && i_loading != null)
									mGroup.addActor(i_loading);
								F_GetMoreApp();
							}
						});
					}

					// The label needs the font, so it is skipped when the font failed to load.
					if (l_error == null && bf != null) {
						final Label.LabelStyle labelStyle = new Label.LabelStyle(
								bf, new Color(Color.WHITE));
						l_error = new Label("Can't load data. Try again please!",
								labelStyle);

						// Placed 20 units above the button's top; with the example above, y = 360
						// + 80 + 20 = 460.
						if (mib_tryagain != null)
							l_error.setPosition(
									mGame.mCameraWidth / 2.0f - l_error.getWidth()
											/ 2, mib_tryagain.getY()
											+ mib_tryagain.getHeight() + 20);
					}

					if (i_loading != null)
						i_loading.remove();

					if (mGroup != null) {
						if (mib_tryagain != null)
							mGroup.addActor(mib_tryagain);

						if (l_error != null)
							mGroup.addActor(l_error);
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
