/*
 * Top-level holder for a parsed more-apps answer; apps stays null when the answer has no apps key.
 */
package ralvavio.hsmobile.commons.thjson;

import com.badlogic.gdx.utils.Array;

/**
 * The more-apps answer: {"apps":[{"name":..,"logolink":..,"linkdown":..}, ..]}.
 */
public class MoreAppData {
    public Array<AppData> apps;
}
