/*
 * Stands in for the platform services in tests. Each call is recorded as a line in calls, and the
 * queries return fixed answers: both ad kinds report loaded, and the internet reports up.
 * F_CheckInternet and F_GetDeviceID are the only methods not recorded.
 */
package com.zenvirix.babydriver;

import java.util.ArrayList;
import java.util.List;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.LoadImageListenner;

/**
 * The platform services as a test sees them: each call the game makes, as a line.
 */
public class RecordingLeaderboard implements Leaderboard {
    /**
     * Each line is the method name, then its argument if it takes one, so showing the banner is
     * written as "F_ShowADS Banner".
     */
    public final List<String> calls = new ArrayList<String>();

    @Override
    public Boolean F_InterstitalIsLoaded() {
        calls.add("F_InterstitalIsLoaded");
        // Reporting the interstitial as loaded lets the game go on to ask for it to be shown.
        return true;
    }

    @Override
    public Boolean F_BannerIsLoaded() {
        calls.add("F_BannerIsLoaded");
        return true;
    }

    @Override
    public void F_HideADS(ADSType adsType) {
        calls.add("F_HideADS " + adsType);
    }

    @Override
    public void F_ShowADS(ADSType adsType) {
        calls.add("F_ShowADS " + adsType);
    }

    @Override
    public void F_OpenMoreAppStore(String ID) {
        calls.add("F_OpenMoreAppStore " + ID);
    }

    @Override
    public void F_ShowToast(String message) {
        calls.add("F_ShowToast " + message);
    }

    @Override
    public Boolean F_CheckInternet() {
        // Not recorded, so the game can poll it without filling the call list.
        return true;
    }

    @Override
    public void F_Share() {
        calls.add("F_Share");
    }

    @Override
    public String F_GetDeviceID() {
        return "test-device";
    }

    @Override
    public void F_SubmitUnderAge(boolean isUnderAge) {
        calls.add("F_SubmitUnderAge " + isUnderAge);
    }

    @Override
    public void F_SetAlignADS(Boolean isBottom) {
        calls.add("F_SetAlignADS " + isBottom);
    }

    @Override
    public void getImageFromUrlForGWT(String url, LoadImageListenner loadimagelistenner) {
        calls.add("getImageFromUrlForGWT " + url);
    }
}
