/*
 * Lists the platform services that the shared game code calls: ads and their state and alignment,
 * store links, toasts, sharing, a connectivity check, the device ID, an age flag and loading an
 * image from a URL.
 */
package ralvavio.hsmobile.commons;

public interface Leaderboard{
	public Boolean F_InterstitalIsLoaded();

	public Boolean F_BannerIsLoaded();

	public void F_HideADS(ADSType adsType);

	public void F_ShowADS(ADSType adsType);

	void F_OpenMoreAppStore(String ID);

	void F_ShowToast(String message);

	public Boolean F_CheckInternet();

	public void F_Share();

	public String F_GetDeviceID();

	public void F_SubmitUnderAge(boolean isUnderAge);
	/**
	 * Chooses which kind of ad F_ShowADS and F_HideADS act on.
	 */
	public enum ADSType{
		MyADS, Banner, BannerCustom,Interstitial
	}
	public void F_SetAlignADS(Boolean isBottom);

	void getImageFromUrlForGWT(String url, LoadImageListenner loadimagelistenner);
}
