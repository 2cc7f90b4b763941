/*
 * Fetches an XML list of other apps over HTTP, shows them as a two-column scrolling table of
 * items, and then loads each item's logo in turn. F_InitScreen builds the fixed actors
 * (background, title, spinning loader and back button) and then calls F_GetMoreApp. Its response
 * listener parses the MOREAPP/APP elements and passes them to F_ShowMoreApp; a parse error, a
 * non-200 status, a failure or a cancel goes to F_LoadFail instead. Both of those post their actor
 * work through Gdx.app.postRunnable. F_ShowMoreApp fills moreapp_item and starts
 * F_DownloadLogo(0), which downloads logos one at a time, and F_DisposeScreen frees the items, the
 * background texture and every logo texture kept in aTextureTemp.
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

public class MoreAppScreenH extends MyScreen {
	MyImage i_loading, i_bg, i_title, i_bg2;
	MyImageButton mib_tryagain, mib_back;

	/**
	 * One entry per APP element, in response order; F_AddItem fills the slot at each index and
	 * F_DownloadLogo walks the array by that index.
	 */
	MoreAppItemH[] moreapp_item;

	TextureRegion tr_tryagain, tr_tryagaintouch, tr_download, tr_download_touch, tr_icon_bg;

	Label l_error;
	BitmapFont bf;
	Texture t_bg;
	/**
	 * Holds every logo texture that arrives while the screen is alive so F_DisposeScreen can
	 * dispose it; the download callback reads a null list as the screen already being disposed.
	 */
	Array<Texture> aTextureTemp;

	public MoreAppScreenH(MyGame game) {
		super(game);
		this.mScreenType = ScreenType.MoreApp;
	}

	@Override
	public void F_FinishShowAnimation() {

	}

	public void F_InitScreen() {
		aTextureTemp = new Array<Texture>();

		/* Background */
		t_bg = new Texture(Gdx.files.internal("images/help_bg.jpg"));
		i_bg = new MyImage(t_bg);
		i_bg.setSize(mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(i_bg);

		/* Title */
		i_title = new MyImage(mGame.mAssetManager.getIcons().findRegion("moreapp_title"));
		// The origin is the top centre, so scaling by mScale keeps the title anchored at its top
		// edge, while the position centres the unscaled image on y 551.
		i_title.setOrigin(i_title.getWidth() / 2, i_title.getHeight());
		i_title.setScale(mGame.mScale);
		i_title.setPosition(mGame.mCameraWidth / 2 - i_title.getWidth() / 2, 551 - i_title.getHeight() / 2);
		mGroup.addActor(i_title);

		/* Loading */
		i_loading = new MyImage(mGame.mAssetManager.getIcons().findRegion("loading"));
		i_loading.setOriginCenter();
		// The spinner turns once every half second until F_ShowMoreApp or F_LoadFail removes it.
		i_loading.addAction(Actions.forever(Actions.rotateBy(-360, 0.5f)));
		i_loading.setScale(2 * mGame.mScale);
		i_loading.setPosition(mGame.mCameraWidth / 2, mGame.mCameraHeight / 2);
		mGroup.addActor(i_loading);

		/* Try again and item regions */
		tr_tryagain = mGame.mAssetManager.getIcons().findRegion("button_tryagain");
		tr_tryagaintouch = mGame.mAssetManager.getIcons().findRegion("button_tryagain_touch");
		tr_download = mGame.mAssetManager.getIcons().findRegion("moreapp_download");
		tr_download_touch = mGame.mAssetManager.getIcons().findRegion("moreapp_download_touch");
		tr_icon_bg = mGame.mAssetManager.getIcons().findRegion("moreapp_icon_bg");

		bf = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40);
		/* Back Button */
		mib_back = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("b_back"), mGame.mAssetManager.getIcons().findRegion("b_backtouch"));
		mib_back.setOriginCenter();
		mib_back.setTransform(true);
		mib_back.setScale(mGame.mScale);
		mib_back.setPositionCenter(50 * mGame.mScaleX, mGame.mCameraHeight - 67 * mGame.mScaleY);
		mib_back.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Disabling the target stops further taps from replaying the sound and restarting
				// the fade while the transition runs.
				event.getTarget().setTouchable(Touchable.disabled);
				if (mGame.mGameOption.getMusic()) {
					mGame.mAudioManager.playTouchSound();
				}
				mGame.F_SetScreenAnimationType(ScreenAnimationType.FadeIn);
			}
		});
		mGroup.addActor(mib_back);

		// The request is sent last because the failure path builds its button and label from
		// tr_tryagain, tr_tryagaintouch and bf, which must already be set.
		F_GetMoreApp();
	}

	public void F_ShowMoreApp(final Array<Element> apps) {
		try {
			// HTTP listener callbacks arrive on a libGDX network thread, so building and adding
			// actors is handed to the render thread.
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {

					if (i_loading != null) {
						i_loading.remove();
					}
					if (l_error != null) {
						l_error.remove();
					}
					if (apps == null || apps.size <= 0) {
						F_LoadFail();
						return;
					}

					// The array length equals apps.size, so each loop index maps to exactly one
					// slot.
					moreapp_item = new MoreAppItemH[apps.size];

					Table table = new Table();
					table.setTransform(true);
					table.setWidth(716f);
					// Each column is half of 716, so 358 wide, and F_AddItem gets the same 358 by
					// 145 size for every item.
					table.columnDefaults(0).width(table.getWidth() / 2);
					table.columnDefaults(0).width(table.getWidth() / 2);
					table.setTransform(true);
					// two items per row
					for (int i = 0; i < apps.size; i += 2) {
						Element element = null;
						try {
							element = apps.get(i);
						} catch (Exception e) {
						}
						F_AddItem(table, element, i, table.getWidth() / 2, 145f);
						if (i + 1 < apps.size) {
							Element element1 = null;
							try {
								element1 = apps.get(i + 1);
							} catch (Exception e) {
							}
							F_AddItem(table, element1, i + 1, table.getWidth() / 2, 145f);
						}
						table.row();

					}
					ScrollPane scrollPane = new ScrollPane(table);

					// The pane is as wide as the table and 445 tall, centred horizontally with its
					// bottom at y 60; the table scrolls inside it once it grows taller than that.
					scrollPane.setSize(table.getWidth(), 445f);
					scrollPane.setPosition(mGame.mCameraWidth / 2 - scrollPane.getWidth() / 2, 60f);
					scrollPane.setTransform(true);
					// A centred origin makes the mScale scaling grow or shrink the pane around its
					// middle.
					scrollPane.setOrigin(scrollPane.getWidth() / 2, scrollPane.getHeight() / 2);
					scrollPane.setScale(mGame.mScale);

					if (mGroup != null) {
						mGroup.addActor(scrollPane);
					}
					// Logo loading starts only after every slot is filled, because the chain reads
					// moreapp_item by index.
					F_DownloadLogo(0);
				}
			});
		} catch (Exception e) {
			F_LoadFail();
		}

	}

	public void F_AddItem(Table table, Element element, final int index, float w, float h) {
		// Empty strings are the defaults, so a null element still produces an item; each lookup
		// has its own try, so one missing child leaves only that string empty.
		String app_name = "", link_download = "", logo_url = "";
		if (element != null) {
			try {
				// getChildByName gives null for a missing child, and the resulting exception from
				// getText is swallowed here; only the name is trimmed.
				app_name = element.getChildByName("NAME").getText().trim();
			} catch (Exception e) {
			}

			try {
				logo_url = element.getChildByName("logolink").getText();
			} catch (Exception e) {
			}
			try {
				link_download = element.getChildByName("linkdown").getText();
			} catch (Exception e) {
			}
		}
		// The click listener gets the same download link that is passed to the item.
		MoreAppItemH item = new MoreAppItemH(app_name, link_download, logo_url, bf, tr_icon_bg, tr_download, tr_download_touch, w, h, new AppClickListenner(mGame,
				link_download));
		moreapp_item[index] = item;

		table.add(item);

	}

	/** Downloads the logos one after another, starting at index i. */
	public void F_DownloadLogo(final int i) {
		// Ends the chain once the index passes the last item or the array has been released.
		if (moreapp_item == null || moreapp_item.length <= i) {
			return;
		}
		if (moreapp_item[i] == null) {
			return;
		}
		// An item without a logo URL is skipped at once; for example, if item 0 has none, the
		// first download is for item 1.
		if (moreapp_item[i].logo_url == null || moreapp_item[i].logo_url.equals("")) {
			F_DownloadLogo(i + 1);
			return;
		}
		// Only one download runs at a time, and the next one starts from the finish callback, so
		// logos arrive in index order.
		new ThreadDownloadImage(moreapp_item[i].logo_url, mGame) {
			@Override
			public void F_DownloadFinish(Texture texture, String url) {

				try {
					// A null list means F_DisposeScreen has already run, so a download that
					// finishes late is freed instead of touching disposed items.
					if (aTextureTemp == null) {
						if (texture != null)
							texture.dispose();
						return;
					}
					// The texture is recorded before the item checks, so it is disposed with the
					// screen even when the item is gone.
					if (texture != null) {
						if (aTextureTemp != null) {
							aTextureTemp.add(texture);
						}
					}
					if (moreapp_item == null || moreapp_item.length <= i) {
						return;
					}
					if (moreapp_item[i] == null) {
						return;
					}
					// A null texture leaves this item without a logo, but the chain still moves on
					// to the next index.
					if (texture != null)
						moreapp_item[i].F_SetLogo(new TextureRegion(texture));
					if (i < moreapp_item.length - 1) {
						F_DownloadLogo(i + 1);
					}
				} catch (Exception e) {
				}

			}
		}.start();

	}

	public void F_GetMoreApp() {
		try {
			HttpResponseListener listener = new HttpResponseListener() {
				@Override
				public void handleHttpResponse(HttpResponse httpResponse) {
					final int statusCode = httpResponse.getStatus().getStatusCode();
					// Any status other than 200 is treated the same as a network failure.
					if (statusCode == HttpStatus.SC_OK) {
						try {
							String responseString = httpResponse.getResultAsString();
							XmlReader reader = new XmlReader();
							// The expected shape is a root whose MOREAPP child holds APP children,
							// each with NAME, logolink and linkdown.
							Element element = reader.parse(responseString);
							Element apps_element = null;
							try {
								apps_element = element.getChildByName("MOREAPP");
							} catch (Exception e) {
							}

							if (apps_element == null) {
								F_LoadFail();
								return;
							} else {
								Array<Element> apps = null;
								try {
									apps = apps_element.getChildrenByName("APP");
								} catch (Exception e) {

								}

								if (apps == null || apps.size <= 0) {
									F_LoadFail();
								} else {
									F_ShowMoreApp(apps);
								}
							}
						} catch (Exception e1) {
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

			// The URL is picked by OS type: Android keeps the first path and other platforms get
			// the second, and then iOS and Windows Phone override it with their own paths.
			String urlmoreapp = "https://apps.example/mobile/moreapp/android";

			if (mGame.mOSType == MyOSType.ANDROID) {
				urlmoreapp = "https://apps.example/mobile/moreapp/android";
			} else {
				urlmoreapp = "https://apps.example/mobile/moreapp2/android";
			}

			if (mGame.mOSType == MyOSType.IOS) {
				urlmoreapp = "https://apps.example/mobile/moreapp/ios";
			}

			if (mGame.mOSType == MyOSType.WINDOWSPHONE) {
				urlmoreapp = "https://apps.example/mobile/moreapp/windowsphone";
			}

			HttpRequest httpGet = new HttpRequest(HttpMethods.GET);
			httpGet.setHeader("Content-Type", "application/xml;charset='UTF-8'");
			httpGet.setUrl(urlmoreapp);

			// sendHttpRequest returns immediately, and exactly one of the listener's three methods
			// is called later.
			Gdx.net.sendHttpRequest(httpGet, listener);
		} catch (Exception e) {
			F_LoadFail();
		}

	}

	public void F_LoadFail() {
		try {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					// The try-again button and the label are built only once and reused, while
					// each failure adds them to the group again.
					if (mib_tryagain == null) {
						mib_tryagain = new MyImageButton(tr_tryagain, tr_tryagaintouch);
						mib_tryagain.setPosition(mGame.mCameraWidth / 2 - mib_tryagain.getWidth() / 2, mGame.mCameraHeight / 2 - mib_tryagain.getHeight() / 2);
						mib_tryagain.addListener(new ClickListener() {

							public void clicked(InputEvent event, float x, float y) {
								super.clicked(event, x, y);
								if (mib_tryagain != null) {
									// Only the button is removed on a retry; the label stays until
									// F_ShowMoreApp removes it on success.
									mib_tryagain.remove();
								}
								if (mGroup != null && i_loading != null) {
									mGroup.addActor(i_loading);
								}
								F_GetMoreApp();
							}
						});

					}
					if (l_error == null) {
						if (bf != null) {
							Label.LabelStyle ss = new Label.LabelStyle(bf, new Color(Color.WHITE));
							l_error = new Label("Can't load data. Try again please!", ss);
							if (mib_tryagain != null) {
								// The label is centred horizontally and placed 20 units above the
								// top of the try-again button.
								l_error.setPosition(mGame.mCameraWidth / 2 - l_error.getWidth() / 2, mib_tryagain.getY() + mib_tryagain.getHeight() + 20);
							}
						}
					}

					if (i_loading != null) {
						// The spinner is hidden while the error shows, and a retry adds it back.
						i_loading.remove();
					}
					if (mGroup != null) {
						if (mib_tryagain != null) {
							mGroup.addActor(mib_tryagain);
						}
						if (l_error != null) {
							mGroup.addActor(l_error);
						}

					}
				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	public void F_DisposeScreen() {
		if (i_bg != null) {
			i_bg.remove();
			i_bg = null;
		}
		if (mib_tryagain != null) {
			mib_tryagain.remove();
			mib_tryagain = null;
		}
		if (l_error != null) {
			l_error.remove();
			l_error = null;
		}
		// Each item is disposed, cleared and detached; an exception on one item, including a null
		// slot, is logged and the loop goes on with the rest.
		if (moreapp_item != null && moreapp_item.length > 0) {
			for (int i = 0; i < moreapp_item.length; i++) {
				try {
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
		if (mGroup != null) {
			// A null mGroup tells runnables posted later to skip adding actors.
			mGroup.remove();
			mGroup.clear();
			mGroup = null;
		}
		if (t_bg != null) {
			t_bg.dispose();
			t_bg = null;
		}
		// Logos are freed after the items that drew them, and the list is then set to null so a
		// download finishing later disposes its own texture.
		if (aTextureTemp != null && aTextureTemp.size > 0) {
			for (Texture element : aTextureTemp) {
				if (element != null) {
					element.dispose();
				}
			}
			aTextureTemp.clear();
		}
		aTextureTemp = null;
	}

}
