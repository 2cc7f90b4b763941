/*
 * Tests GameOption's stored rules on fresh preferences: the best level only rises and sets the
 * starting level, a level score keeps its highest value, a star count is overwritten, and empty
 * user names are ignored. The last test checks which level file the difficulty picks, including
 * levels past the last file.
 */
package ralvavio.hsmobile.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvirix.babydriver.GameHarness;

import org.junit.Before;
import org.junit.Test;

public class GameOptionTest {
    GameOption option;

    @Before
    public void freshOptions() {
        // Clearing first means a new GameOption starts at the defaults: best level 0 and current
        // level 1.
        GameHarness.clearPreferences();
        option = new GameOption();
    }

    @Test
    public void bestLevelOnlyRisesScoreKeepsTheHighestStarIsOverwritten() {
        assertEquals(0, option.getBestLevel());
        assertEquals(1, option.level);
        option.setBestLevel(4);
        // A lower best level is ignored, and a new GameOption then starts at level 4.
        option.setBestLevel(2);
        assertEquals(4, option.getBestLevel());
        assertEquals(4, new GameOption().level);

        option.setLevelScore(3, 50);
        option.setLevelScore(3, 20);
        assertEquals(50, option.getLevelScore(3));
        option.setLevelScore(2, 7);
        // The total adds the kept scores: 50 + 7 = 57.
        assertEquals(57, option.getTotalScore());

        option.setLevelStar(3, 3);
        option.setLevelStar(3, 1);
        // Stars are overwritten, so the lower value 1 replaces 3.
        assertEquals(1, option.getLevelStar(3));
    }

    @Test
    public void stringSettersIgnoreEmptyInput() {
        option.setUserName("Ann");
        option.setUserName("");
        // An empty name and null are both ignored, so the first name stays.
        option.setUserName(null);
        assertEquals("Ann", option.getUserName());
    }

    @Test
    public void levelFileFollowsTheDifficultyAndKeepsAPickPastTheLastFile() {
        option.level = 5;
        assertEquals("level/easy/5.json", option.getLevelFileName());
        option.easymediumhard = 1;
        assertEquals("level/medium/5.json", option.getLevelFileName());
        // easymediumhard 0 gives easy, 1 gives medium, and 7 gives hard here.
        option.easymediumhard = 7;
        assertEquals("level/hard/5.json", option.getLevelFileName());

        option.level = 150;
        String pick = option.getLevelFileName();
        // Past the last file, one of the files from 1 to 100 is picked.
        assertTrue(pick, pick.matches("level/hard/([1-9]|[1-9][0-9]|100)\\.json"));
        GameOption later = new GameOption();
        later.easymediumhard = 7;
        later.level = 150;
        // A fresh GameOption with the same difficulty and level gets the same file back.
        assertEquals(pick, later.getLevelFileName());
    }
}
