/*
 * Fetches a JSON list of other apps for the current OS, shows them two per row in a scrolling
 * table inside a framed box, and then loads their logos one at a time. F_InitScreen builds the
 * layout and starts F_GetMoreApp. A 200 response that parses into a non-empty list goes to
 * F_ShowMoreApp, and every other outcome goes to F_LoadFail, which shows an error with a Try Again
 * button that sends the request again. Both of these post their scene changes with
 * Gdx.app.postRunnable, because HTTP callbacks arrive off the render thread. Logo textures stay in
 * aTextureTemp until F_DisposeScreen frees them and sets the list to null.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.zenvirix.babydriver.ScreenMenu;

import ralvavio.hsmobile.commons.thjson.AppData;
import ralvavio.hsmobile.commons.thjson.MoreAppData;

public class ScreenMoreApp extends MyScreen {

	MyBox myBox;
	MyImage miback;
	Table table;
	Label.LabelStyle ls40;
	/**
	 * Parallel to the apps array passed to F_ShowMoreApp: index i holds the item for apps[i], and
	 * F_DownloadLogo walks the array by that index.
	 */
	MoreAppItem[] moreapp_item;
	TextureRegion trTryAgain;
	MyButton mbTryAgain;
	LoadingSpin loadingSpin;
	Label lError;
	/**
	 * Holds every downloaded logo texture this screen owns; it is null after F_DisposeScreen,
	 * which late download callbacks check.
	 */
	Array<Texture> aTextureTemp;

	public ScreenMoreApp(MyGame mGame) {
		super(mGame);
		mScreenType = ScreenType.MoreApp;
	}

	public void F_InitScreen() {
		MyImage mibg = new MyImage(
				mGame.mAssetManager.getTextureOrLoad(MyAssetManager.pi_moreappbg));
		mibg.setSize(mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(mibg);

		ls40 = new Label.LabelStyle(
				mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40),
				Color.WHITE);

		Texture tbg = mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_dialog_bg1);
		Texture tcorner = mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_dialog_border1);
		Texture tedge = mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_dialog_border2);
		mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_dialog_title_bg1);
		// The box is 860 by 530 before scaling. The scroll pane, spinner, error label and button
		// are later placed in the box's own coordinates, so they scale with it.
		myBox = new MyBox(new TextureRegion(tcorner), new TextureRegion(tedge),
				new TextureRegion(tbg), 860, 530);
		myBox.setPosition(mGame.mCameraWidth / 2f - myBox.getWidth() / 2,
				mGame.mScaleY * 305 - myBox.getHeight() / 2);
		myBox.setScale(mGame.mScale);
		mGroup.addActor(myBox);

		MyImage mititle = new MyImage(
				mGame.mAssetManager.getIcons().findRegion("moreapp_title"));
		mititle.setPositionCenter(mGame.mCameraWidth / 2f, mGame.mCameraHeight
				- mGame.mScaleY * 52);
		mititle.setOriginCenter();
		mititle.setScale(mGame.mScale);
		mGroup.addActor(mititle);

		aTextureTemp = new Array<>();

		// The table is as wide as the box's inner image and sits in a ScrollPane of the same size,
		// so a long list scrolls instead of overflowing the box.
		table = new Table();
		table.setWidth(myBox.mibg.getWidth());
		table.columnDefaults(2);
		table.setTransform(true);
		table.align(Align.top);
		ScrollPane s = new ScrollPane(table);
		s.setSize(myBox.mibg.getWidth(), myBox.mibg.getHeight());
		s.setTransform(true);
		s.setPosition(myBox.mibg.getX(), myBox.mibg.getY());
		myBox.addActor(s);

		trTryAgain = mGame.mAssetManager.getIcons().findRegion("byes");

		loadingSpin = new LoadingSpin(
				new TextureRegion(
						mGame.mAssetManager
								.getTextureOrLoad(MyAssetManager.pi_progressbg)),
				new TextureRegion(
						mGame.mAssetManager
								.getTextureOrLoad(MyAssetManager.pi_progressnode)),
				null);
		loadingSpin.setPosistionCenter(myBox.getWidth() / 2,
				myBox.getHeight() / 2);
		loadingSpin.f_init();
		myBox.addActor(loadingSpin);
		F_GetMoreApp();
		miback = new MyImage(mGame.mAssetManager.getIcons().findRegion(
				"bback"));
		miback.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
							 int pointer, int button) {
				miback.setColor(Color.CYAN);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				miback.setColor(Color.WHITE);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
                // Disabling touch stops a second click from creating another menu screen before
                // this one is replaced.
                miback.setTouchable(Touchable.disabled);
				mGame.setScreen(new ScreenMenu(mGame));
			}

		});
		miback.setPosition(mGame.mScaleX * 82 - miback.getWidth() / 2,
				mGame.mCameraHeight - mGame.mScaleY * 52 - miback.getHeight()
						/ 2);
		miback.setOrigin(miback.getWidth()/2, miback.getHeight()/2);
		miback.setScale(mGame.mScale);
		mGroup.addActor(miback);
	}

	/**
	 * Called from the network thread, so all table work is posted to the render thread. It removes
	 * the spinner and any earlier error label, then fills the table, or falls back to F_LoadFail
	 * for a null or empty list.
	 */
	public void F_ShowMoreApp(final Array<AppData> apps) {
		try {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					if (loadingSpin != null)
						loadingSpin.remove();
					if (lError != null)
						lError.remove();
					if (apps != null && apps.size > 0) {
						moreapp_item = new MoreAppItem[apps.size];
						// Places two items per row, each half the table width. For example, 5 apps
						// give rows (0,1), (2,3) and (4), and item indices match app indices for
						// F_DownloadLogo.
						for (int i = 0; i < apps.size; i+=2) {
                            AppData appP = null;
                            try{
                                appP = apps.get(i);
                            }
                            catch(Exception ee){
                                appP = null;
                            }
							F_AddItem(table,appP, i, table.getWidth() / 2, 120);
							if (i + 1 < apps.size) {
                                AppData appP1 = null;
                                try{
                                    appP1 = apps.get(i + 1);
                                }
                                catch(Exception ee){
                                    appP1 = null;
                                }
								F_AddItem(table,appP1, i+1, table.getWidth() / 2, 120);
							}

							table.row();
						}
						// Logo downloads start only after every item exists, beginning at index 0.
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

	/**
	 * moreapp_item must already have a length greater than i. The item is stored by its index and
	 * also added to the table's current row.
	 */
	public void F_AddItem(Table table,AppData appData, int i, float w, float h) {
		MoreAppItem mai = new MoreAppItem(appData, ls40, w,
				h, mGame);
		moreapp_item[i] = mai;
		table.add(mai);
	}

	/**
	 * Downloads logo i and, when it finishes, logo i+1. An item with no data or an empty logolink is
	 * skipped; the chain stops once this screen is no longer current.
	 */
	public void F_DownloadLogo(final int i) {
		// Past the last item, or once the player has left this screen, no new download starts.
		if (moreapp_item == null || moreapp_item.length <= i
				|| mGame.mCurrentScreen != ScreenType.MoreApp)
			return;
		if (moreapp_item[i] == null || moreapp_item[i].appData == null
				|| moreapp_item[i].appData.logolink == null
				|| moreapp_item[i].appData.logolink.equals("")) {
			F_DownloadLogo(i + 1);
			return;
		}
		// Only one download runs at a time. A failed logo arrives with tex null and leaves the
		// item without a logo, but the chain still moves on to the next index.
		ThreadDownloadImage thr = new ThreadDownloadImage(
				moreapp_item[i].appData.logolink, mGame) {
			@Override
			public void F_DownloadFinish(final Texture tex,
					String url) {
				try {
					// A logo that arrives after the player has left this screen is disposed at
					// once, since no item will show it.
					if (mGame.mCurrentScreen == ScreenType.MoreApp) {
						// aTextureTemp is null only after F_DisposeScreen, so late callbacks for a
						// left screen free their logo and stop here.
						if (aTextureTemp == null) {
							if (tex != null)
								tex.dispose();
							return;
						}
						// Recording the texture here is what lets F_DisposeScreen free it; the
						// item only receives a region over it.
						if (tex != null && aTextureTemp != null)
							aTextureTemp.add(tex);
						if (moreapp_item != null && moreapp_item.length > i
								&& moreapp_item[i]!=null) {
							if (tex != null)
								moreapp_item[i].F_SetLogo(new TextureRegion(tex));
							if (i < moreapp_item.length-1)
								F_DownloadLogo(i + 1);
						}
					} else if (tex != null)
						tex.dispose();
				} catch (Exception e) {

				}
			}
		};
		thr.start();
	}

	public void F_GetMoreApp() {
		try {
			Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {

				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) {
						try {
							String content = httpResponse.getResultAsString();
							try {
								// libGDX Json maps the body onto MoreAppData; a malformed body
								// throws and is caught below as a failure.
								Json j = new Json();
								MoreAppData moreappdata = j.fromJson(
										MoreAppData.class, content);
								if (moreappdata != null
										&& moreappdata.apps != null
										&& moreappdata.apps.size > 0) {
									F_ShowMoreApp(moreappdata.apps);
								} else {
									F_LoadFail();
								}
							} catch (Exception e) {
								F_LoadFail();
							}
						} catch (Exception e) {
							F_LoadFail();
						}

					} else {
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
			// This first value is used when mOSType matches none of the four cases below.
			String url = "http://moreapps.example/hsmoreapp?os=android&id=com.example.cardriver";
			if (mGame.mOSType == MyOSType.IOS)
				url = "http://moreapps.example/hsmoreapp?os=ios";
			else if (mGame.mOSType == MyOSType.ANDROID)
				url = "http://moreapps.example/hsmoreapp?os=android&id=com.example.cardriver";
			else if (mGame.mOSType == MyOSType.WINDOWSPHONE)
				url = "http://moreapps.example/hsmoreapp?os=windowsphone";
			else if (mGame.mOSType == MyOSType.HTML)
				url = "http://moreapps.example/hsmoreapp?os=android";
			Net.HttpRequest httpRequest = new Net.HttpRequest(
					Net.HttpMethods.GET);
			httpRequest.setHeader("Content-Type",
					"application/json;charset='UTF-8'");
			httpRequest.setUrl(url);
			Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
		} catch (Exception e) {
			F_LoadFail();
		}
	}

	/**
	 * Shows the error state on the render thread. The button and label are created on the first
	 * failure and reused afterwards, so repeated failures re-add the same actors. The label sits
	 * 20 units above the button.
	 */
	public void F_LoadFail() {
		try {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					if (mbTryAgain == null) {
						mbTryAgain = new MyButton("Try Again", ls40,
								Color.WHITE, trTryAgain, Color.GOLD) {

							@Override
							public void ClickListenner(MyButton mb) {
								// Retry hides only the button. The error label stays until
								// F_ShowMoreApp removes it, and the spinner is re-added before the
								// new request goes out.
								mb.remove();
								if (myBox != null && loadingSpin != null) {
									myBox.addActor(loadingSpin);
								}
								F_GetMoreApp();
							}
						};
						mbTryAgain.setPositionCenter(myBox.getWidth() / 2,
								myBox.getHeight() / 2);
					}
					if (lError == null) {
						lError = new Label("Can't connect to server!", ls40);
						if (mbTryAgain != null) {
							lError.setPosition(myBox.getWidth() / 2
									- lError.getWidth() / 2, mbTryAgain.getY()
									+ mbTryAgain.getHeight() + 20);
						}
					}
					if (loadingSpin != null)
						loadingSpin.remove();
					if (myBox != null) {
						if (mbTryAgain != null)
							myBox.addActor(mbTryAgain);
						if (lError != null)
							myBox.addActor(lError);
					}

				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Frees every logo texture this screen kept. Setting the list to null, rather than only
	 * clearing it, is what makes later download callbacks dispose their own texture.
	 */
	public void F_DisposeScreen() {
		if (aTextureTemp != null && aTextureTemp.size > 0) {
			for (Texture tex : aTextureTemp) {
				if (tex != null)
					tex.dispose();
			}
			aTextureTemp.clear();
		}
		aTextureTemp = null;
	}

	@Override
	public void F_FinishShowAnimation() {

	}
}
