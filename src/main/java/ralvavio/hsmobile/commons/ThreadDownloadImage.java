/*
 * Fetches one image by URL and hands it to the overridable F_DownloadFinish as a Texture, or as
 * null on any failure. start calls f_download directly on the caller's thread and creates no
 * Thread. The work is asynchronous only through the libGDX network request, or on HTML through the
 * leaderboard's image loader. Redirects are followed by replacing url and calling f_download
 * again, while oldurl keeps the first address, which is the one reported to the callback. The
 * Texture is never disposed here, so whoever receives it owns it.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpStatus;

public class ThreadDownloadImage {
	public String url = "";
	public String oldurl = "";
	byte[] bytes;
	int numBytes;

	MyGame mGame;

	public ThreadDownloadImage(String url, MyGame mGame) {
		this.mGame = mGame;
		this.url = url;
		oldurl = url;
	}

	public void start() {
		try {
			f_download();
		} catch (Exception e) {
			e.printStackTrace();
			bytes = null;
			numBytes = 0;
			F_DownloadFinish(null, oldurl);
		}
	}

	/**
	 * Hook that is empty by default. tex is null on every failure path. On success outside HTML,
	 * and when the answer is no image, it runs on the render thread; other failure calls run on the
	 * network callback thread.
	 */
	public void F_DownloadFinish(final Texture tex, String url) {

	}

	public void f_download() {
		if (mGame.mOSType == MyOSType.HTML) {
			try {
				if (mGame.mLeaderboard != null) {
					mGame.mLeaderboard.getImageFromUrlForGWT(url,
							new LoadImageListenner() {

								@Override
								public void onLoading(double complete) {

								}

								@Override
								public void onLoaded(Pixmap p) {
									// A null Pixmap from the loader counts as a failure.
									if (p != null) {
										Texture texture = new Texture(p);
										p.dispose();
										F_DownloadFinish(texture, url);
									}
									else
										F_DownloadFinish(null, url);
									
								}
							});
				} else {
					F_DownloadFinish(null, url);
				}
			} catch (Exception e) {
				F_DownloadFinish(null, url);
			}

		} else {

			Net.HttpRequest httpRequest = new Net.HttpRequest(
					Net.HttpMethods.GET);
			httpRequest.setUrl(url);
			httpRequest.setContent(null);
			Gdx.net.sendHttpRequest(httpRequest,
					new Net.HttpResponseListener() {

						@Override
						public void handleHttpResponse(
								Net.HttpResponse httpResponse) {
							try {

								if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) {

									// The bytes are kept in a field because decoding happens
									// later, in the posted runnable.
									bytes = httpResponse.getResult();
									if (bytes != null && bytes.length > 0) {
										// Pixmap decoding and Texture creation are posted to the
										// render thread, where libGDX has the GL context that
										// textures need.
										Gdx.app.postRunnable(new Runnable() {

											@Override
											public void run() {
												Pixmap p;
												try {
													// Bytes that cannot be decoded as an image throw
													// here and end as a null result, with no Texture
													// created.
													p = new Pixmap(bytes,
															0, bytes.length);
												} catch (Exception e) {
													F_DownloadFinish(null, oldurl);
													return;
												}
												Texture texture = new Texture(
														p);
												p.dispose();
												// The byte buffer is released once the Texture
												// exists.
												bytes = null;
												numBytes = 0;
												F_DownloadFinish(texture,
														oldurl);
											}
										});

									} else {
										F_DownloadFinish(null, oldurl);
									}
								} else if (httpResponse.getStatus()
										.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY
										|| httpResponse.getStatus()
												.getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY) {
									// Only 301 and 302 are followed; any other status besides 200
									// is treated as a failure.
									url = httpResponse.getHeader("Location");
									f_download();
								} else {
									F_DownloadFinish(null, oldurl);
								}
							} catch (Exception e) {
								F_DownloadFinish(null, oldurl);
							}
						}

						@Override
						public void failed(Throwable t) {
							F_DownloadFinish(null, oldurl);
						}

						@Override
						public void cancelled() {
							F_DownloadFinish(null, oldurl);
						}
					});

		}
	}
}
