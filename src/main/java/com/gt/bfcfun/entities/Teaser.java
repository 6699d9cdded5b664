/*
 * Holds one promotional teaser parsed from JSON and decides while parsing what its button does:
 * start a game, open a game category or follow a link. The image returned depends on the
 * orientation recorded in Device.
 */
package com.gt.bfcfun.entities;

import com.gt.bfcfun.services.ServiceBase;

import org.json.JSONException;
import org.json.JSONObject;

public class Teaser{
    public int     Uid;
    public int     Pid;
    public int        Deleted;
    public int        Hidden;
    public String Name;
    public int        TeaserImageID;
    public String    ImageMobile;
    public String    ImageDesktop;
    public  String    NaviHeadline;
    public  String    NaviImage;
    public String    NaviSubline;
    public String    Headline;
    public String    Subline;
    public String    ButtonText;
    public String    TcLink;
    public int     Newsletter;
    public int        ExcludeApp;
    public int        Type;
    public int     BonusCampaignId;
    public int        Sorting;
    public int        LoggedIn;
    public int        LoggedOut;
    public TeaserButton button;
    public int	JackpotGame;
    public int	LinkedGame;
    public String Link;
    public long EndDate;
    public long StartDate;
    public int FunApp;

    public Teaser(){
    }

    /**
     * teaserImageID is the slider position this teaser appears at; Teasers.getCurrentTeaser
     * matches it against the selected page.
     */
    public Teaser(JSONObject data, int teaserImageID) throws JSONException{
        this();

        this.TeaserImageID = teaserImageID;
        this.Uid = data.getInt("uid");
        this.Pid = data.getInt("pid");
        this.Name = data.getString("name");

        this.ImageMobile = ServiceBase.getUrl(data.getString("image_mobile"));
        this.ImageDesktop = ServiceBase.getUrl(data.getString("image_desktop"));

        // Headline and subline are stored upper-cased, so views show them exactly as read here.
        this.Headline = data.getString("teaser_headline").toUpperCase();
        this.Subline = data.getString("teaser_subline").toUpperCase();
        this.ButtonText = data.getString("button_text");

        // optInt falls back to -1 when the key is missing or not a number, so only positive ids
        // count as a game target below.
        this.JackpotGame = data.optInt("jackpot_game", -1);
        this.LinkedGame = data.optInt("linked_game", -1);
        this.Link = data.getString("link");

        // Branches are checked in order: a jackpot game wins over a linked game, which wins over
        // the two category paths; jackpot_game 12 with linked_game 7 gives a PlayNow button for
        // game 12. Any other link becomes a Link button with gameID -1.
        if(this.JackpotGame > 0)
            this.button = new TeaserButton(Teasers.TeaserTyp.PlayNow, this.ButtonText, JackpotGame, null);
        else if(this.LinkedGame > 0)
            this.button = new TeaserButton(Teasers.TeaserTyp.PlayNow, this.ButtonText, LinkedGame, null);
        else if(this.Link.equals("/table-games/"))
            this.button = new TeaserButton(Teasers.TeaserTyp.Category, this.ButtonText, LinkedGame, "table");
        else if(this.Link.equals("/slots/"))
            this.button = new TeaserButton(Teasers.TeaserTyp.Category, this.ButtonText, LinkedGame, "slot");
        else
            this.button = new TeaserButton(Teasers.TeaserTyp.Link, this.ButtonText, -1, this.Link);
    }

    /**
     * When Device has no mode yet, the mode is not Landscape and the mobile image is returned.
     */
    public String getImage(){
        return  (Device.getDeviceMode() == Device.DeviceMode.Landscape) ? ImageDesktop : ImageMobile;
    }
}
