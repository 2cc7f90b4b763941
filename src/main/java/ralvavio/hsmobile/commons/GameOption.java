/*
 * Holds the game's settings and progress. A few public fields carry the current session state
 * (level, score, star, difficulty), while every getter and setter reads or writes a libGDX
 * Preferences store opened in the constructor, each setter flushing at once so values survive a
 * restart. getLevelFileName turns the current difficulty and level into a level JSON path. Levels
 * beyond the shipped count for that difficulty are mapped onto a randomly chosen level, and that
 * choice is kept in the same store so replays load the same file.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

public class GameOption {

    /**
     * Name of the Preferences store; changing it makes every saved value read back as its default.
     */
    private String KeyAppPreferences = "hsmobile.ball.shoot.space";
    private String KeySoundOn = "SoundOn";
    private String KeyMusicOn = "MusicOn";
    private String Key_ID = "Key_ID";
    private String Key_UserName = "Key_UserName";
    private String Key_FacebookID = "Key_FacebookID";
    private String Key_FacebookIDS = "Key_FacebookIDS";
    private String Key_BestLevel = "Key_BestLevel";
    private String Key_LevelScore = "Key_LevelScore";
    private String Key_LevelStar = "Key_LevelStar";
    private String Key_Ruby = "Key_Ruby";

    private String Key_TongDai5k = "Key_TongDai5k";
    private String Key_TongDai10k = "Key_TongDai10k";
    private String Key_TongDai15k = "Key_TongDai15k";

    private String Key_Nap5k = "Key_Nap5k";
    private String Key_Nap10k = "Key_Nap10k";
    private String Key_Nap15k = "Key_Nap15k";

    private String Key_HoTro = "Key_HoTro";

    private String key_hinttime = "key_hinttime";

    private String key_showadstime = "key_showadstime";

    private String KeyTagUnderAge = "KeyTagUnderAge";

    /**
     * Returned by getTotalLevel; it is not derived from totalEasy, totalMedium or totalHard.
     */
    private int totallevel = 68;

    /**
     * Session state, not persisted by this class; level is overwritten in the constructor with the
     * stored best level.
     */
    public int level = 1;
    public int score = 0;
    public int star = 0;
    public Boolean isNextLevel = false;
    public Boolean acceptDrag = false;
    public Boolean getRanking = false;

    //0 = easy 1=medium 2=hard
    public int easymediumhard = 0;
    /**
     * Number of level files per difficulty; getLevelFileName uses the level number directly up to
     * these counts and a persisted random substitute above them.
     */
    public int totalEasy = 200;
    public int totalMedium = 200;
    public int totalHard = 100;

    public boolean isboy = true;

    Preferences prefs;

    public GameOption()
    {
        // Needs Gdx.app to be initialised, so the object can only be built after the libGDX
        // application has started.
        prefs = Gdx.app.getPreferences(KeyAppPreferences);
        // Default 1 here so a first run starts at level 1, whereas getBestLevel defaults to 0.
        level =  prefs.getInteger(Key_BestLevel , 1);
    }

    public int getTotalLevel()
    {
        return totallevel;
    }

    /**
     * Example: difficulty 0 and level 12 give level/easy/12.json. Difficulty 0 and level 205 look
     * up the stored substitute for 205, pick one if none exists, and return a path such as
     * level/easy/37.json. Any value of easymediumhard other than 0 or 1 uses the hard folder.
     */
    public String getLevelFileName()
    {
        String fileatlas = "";
        if(easymediumhard==0)
        {
            if( level<=totalEasy)
            {
                fileatlas = "level/easy/"+String.valueOf(level)+".json";
            }
            else
            {
                int t = getFadeLevel(easymediumhard,level);
                // Zero means no substitute yet; the random draw below never yields 0, so a stored
                // value is never mistaken for unset.
                if(t==0)
                {
                    // With totalEasy 200, MathUtils.random(199) returns 0 to 199 inclusive, so
                    // adding 1 gives a level from 1 to 200.
                    t = MathUtils.random(totalEasy-1)+1;
                    setFadeLevel(easymediumhard,level,t);
                }
                fileatlas ="level/easy/"+String.valueOf(t)+".json";
            }
        }
        else if(easymediumhard==1)
        {
            if( level<=totalMedium)
            {
                fileatlas = "level/medium/"+String.valueOf(level)+".json";
            }
            else
            {
                int t = getFadeLevel(easymediumhard,level);
                if(t==0)
                {
                    t = MathUtils.random(totalMedium-1)+1;
                    setFadeLevel(easymediumhard,level,t);
                }
                fileatlas = "level/medium/"+String.valueOf(t)+".json";
            }
        }
        else
        {
            if( level<=totalHard)
            {
                fileatlas = "level/hard/"+String.valueOf(level)+".json";
            }
            else
            {
                int t = getFadeLevel(easymediumhard,level);
                if(t==0)
                {
                    t = MathUtils.random(totalHard-1)+1;
                    setFadeLevel(easymediumhard,level,t);
                }
                fileatlas = "level/hard/"+String.valueOf(t)+".json";
            }

        }
        return  fileatlas;
    }

    /**
     * Key format example: difficulty 1 and level 250 give Key_FadeLevel_EMH_1FadeLevel250.
     */
    private  void setFadeLevel(int easymediumhard, int level,int fadelevel)
    {
        prefs.putInteger("Key_FadeLevel_EMH_"+String.valueOf(easymediumhard)+"FadeLevel"+String.valueOf(level) , fadelevel);
        prefs.flush();
    }

    private  int getFadeLevel(int easymediumhard, int level)
    {
        return prefs.getInteger("Key_FadeLevel_EMH_"+String.valueOf(easymediumhard)+"FadeLevel"+String.valueOf(level) , 0);
    }

    /**
     * Only raises the stored best level; an equal or lower pLevel leaves it unchanged.
     */
    public void setBestLevel(int pLevel)
    {
        int t = getBestLevel();
        if(pLevel>t)
        {
            prefs.putInteger(Key_BestLevel , pLevel);
            prefs.flush();
        }
    }

    public int getBestLevel()
    {
        return  prefs.getInteger(Key_BestLevel , 0);
    }
    /**
     * Sums stored per-level scores from 1 to the best level; with no best level stored the loop is
     * skipped and 0 is returned. An exception while reading returns the sum gathered up to that
     * point.
     */
    public int getTotalScore()
    {
        int ret = 0;
        try {
            int max =  getBestLevel();
            if(max> 0)
            {
                for(int i=1;i<=max;i++)
                {
                    ret += getLevelScore(i);
                }
            }
        }
        catch (Exception ex)
        {

        }
        return  ret;
    }
    /**
     * Keeps only the highest score for a level: a stored 500 is not replaced by 300.
     */
    public void setLevelScore(int pLevel,int score)
    {
        int t = getLevelScore(pLevel);
        if(t<score)
        {
            prefs.putInteger(Key_LevelScore+String.valueOf(pLevel) , score);
            prefs.flush();
        }
    }

    public int getLevelScore(int pLevel)
    {
        return  prefs.getInteger(Key_LevelScore+String.valueOf(pLevel) , 0);
    }

    /**
     * Unlike setLevelScore, this overwrites the stored star count even with a lower value.
     */
    public void setLevelStar(int pLevel,int pStar)
    {
        prefs.putInteger(Key_LevelStar+String.valueOf(pLevel) , pStar);
        prefs.flush();
    }

    public int getLevelStar(int pLevel)
    {
        return  prefs.getInteger(Key_LevelStar+String.valueOf(pLevel) , 0);
    }

    public void setSound(Boolean pValue)
    {
        prefs.putBoolean(KeySoundOn , pValue);
        prefs.flush();
    }
    /**
     * Sound and music both default to on when never set.
     */
    public Boolean getSound()
    {
        return  prefs.getBoolean(KeySoundOn , true);
    }

    public void setMusic(Boolean pValue)
    {
        prefs.putBoolean(KeyMusicOn , pValue);
        prefs.flush();
    }

    public Boolean getMusic()
    {
        return  prefs.getBoolean(KeyMusicOn , true);
    }

    public String getUserName()
    {
        return  prefs.getString(Key_UserName, "");
    }

    /**
     * Null or empty input is ignored, so the stored name can be replaced but never cleared through
     * this method; the string setters below follow the same rule.
     */
    public void setUserName(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_UserName, pValue);
            prefs.flush();
        }
    }
    //facebook
    public  void setFacebookID(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_FacebookID, pValue);
            prefs.flush();
        }
    }
    public String getFacebookID()
    {
        return  prefs.getString(Key_FacebookID, "");
    }

    public  void setFacebookIDS(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_FacebookIDS, pValue);
            prefs.flush();
        }
    }
    public String getFacebookIDS()
    {
        return  prefs.getString(Key_FacebookIDS, "");
    }

    public void setID(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_ID, pValue);
            prefs.flush();
        }
    }
    public String getID()
    {
        return  prefs.getString(Key_ID, "");
    }
    //tong dai
    public void setTongDai5k(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_TongDai5k, pValue);
            prefs.flush();
        }
    }
    public String getTongDai5k()
    {
        return  prefs.getString(Key_TongDai5k, "");
    }

    public void setTongDai10k(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_TongDai10k, pValue);
            prefs.flush();
        }
    }
    public String getTongDai10k()
    {
        return  prefs.getString(Key_TongDai10k, "");
    }

    public void setTongDai15k(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_TongDai15k, pValue);
            prefs.flush();
        }
    }
    public String getTongDai15k()
    {
        return  prefs.getString(Key_TongDai15k, "");
    }
    //nap
    public void setNap5k(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_Nap5k, pValue);
            prefs.flush();
        }
    }
    public String getNap5k()
    {
        return  prefs.getString(Key_Nap5k, "");
    }

    public void setNap10k(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_Nap10k, pValue);
            prefs.flush();
        }
    }
    public String getNap10k()
    {
        return  prefs.getString(Key_Nap10k, "");
    }

    public void setNap15k(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_Nap15k, pValue);
            prefs.flush();
        }
    }
    public String getNap15k()
    {
        return  prefs.getString(Key_Nap15k, "");
    }
    //ho tro
    public void setHoTro(String pValue)
    {
        if(pValue!=null && !pValue.equals("")) {
            prefs.putString(Key_HoTro, pValue);
            prefs.flush();
        }
    }
    public String getHoTro()
    {
        return  prefs.getString(Key_HoTro, "");
    }

    /**
     * Stores the value as given, replacing the previous count rather than adding to it.
     */
    public  void setRuby(int pValue)
    {
        prefs.putInteger(Key_Ruby  ,pValue);
        prefs.flush();
    }

    public  int getRuby()
    {
        return  prefs.getInteger(Key_Ruby  ,0 );
    }

    /**
     * Stored as a long, like the ads time below; each getter returns 0 until a value has been
     * saved.
     */
    public  void setHintTime(long pValue)
    {
        prefs.putLong(key_hinttime  ,pValue);
        prefs.flush();
    }

    public  long getHintTime()
    {
        return    prefs.getLong(key_hinttime, 0);
    }

    public  void setADSTime(long pValue)
    {
        prefs.putLong(key_showadstime  ,pValue);
        prefs.flush();
    }

    public  long getADSTime()
    {
        return    prefs.getLong(key_showadstime, 0);
    }

    /**
     * Returns -1 until a value is stored, which keeps the unset case apart from stored values
     * other than -1.
     */
    public int getTagUnderAge()
    {
        return  prefs.getInteger(KeyTagUnderAge  , -1);
    }

    public void setTagUnderAge(int pValue)
    {
        prefs.putInteger(KeyTagUnderAge  , pValue);
        prefs.flush();
    }
	

}
