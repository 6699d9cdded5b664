/*
 * Fixed description of a teaser's action: its type, target game id or url, and a label that
 * getText returns upper-cased on every call.
 */
package com.gt.bfcfun.entities;

public class TeaserButton {
    private int gameID;
    private String url;
    private Teasers.TeaserTyp type;
    private String text;

    public TeaserButton(Teasers.TeaserTyp type, String text, int gameID, String url){
        this.type = type;
        this.gameID = gameID;
        this.url = url;
        this.text = text;
    }

    public Teasers.TeaserTyp getType(){
        return this.type;
    }

    public int getGameID(){
        return this.gameID;
    }

    public String getUrl(){
        return this.url;
    }

    public String getText(){
        return this.text.toUpperCase();
    }

}
