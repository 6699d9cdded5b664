/*
 * Holds one game parsed from a JSON object, turning image, teaser and screenshot paths into URLs
 * through ServiceBase.getUrl and mapping the category string onto Games.GameCategory. Games are
 * ordered by name through compareTo, which Games uses to build its sorted list.
 */
package com.gt.bfcfun.entities;

import com.gt.bfcfun.services.ServiceBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game implements Comparable<Game>{

    public int Id;
    public int Uid;
    public String Name;
	public String Description;
    public int Lines;
    public int BonusRounds;
    public int MaxStake;
    public int MinStake;
	public int	Feature;
    public String Image;	
	public String TeaserMobile;
	public String TeaserDesktop;
    /**
     * Initialised empty so a Game built with the no-argument constructor still has non-null lists.
     */
    public ArrayList<String> ScreenShots = new ArrayList<String>();
    public ArrayList<Integer> SimilarGames = new ArrayList<Integer>();
    public Games.GameCategory Category;

    public Game(){
    }

    /**
     * Each key read with getInt, getString or getJSONArray must be present, or org.json throws
     * JSONException and no Game is produced.
     */
    public Game(JSONObject data) throws JSONException{
        this();

        this.Uid = data.getInt("uid");
        this.Id = data.getInt("id");
        this.Name = data.getString("name");
        this.Description = data.getString("description");
        this.Image = ServiceBase.getUrl(data.getString("image"));
        this.TeaserMobile = ServiceBase.getUrl(data.getString("teaserMobile"));
        this.TeaserDesktop = ServiceBase.getUrl(data.getString("teaserDesktop"));
        this.setScreenShots(data.getJSONArray("screenshots"));
        this.setSimilarGames(data.getJSONArray("similar_games"));
        this.setCategory(data.getString("category"));
    }

    private void setScreenShots(JSONArray data) throws JSONException{
        if(data != null){
            this.ScreenShots = new ArrayList<String>();
            for(int i = 0; i < data.length(); ++i){
                this.ScreenShots.add(ServiceBase.getUrl(data.getString(i)));
            }
        }
    }

    /**
     * Each similar game arrives as an object and only its "id" field is kept, so the list holds
     * ids to look up in Games.allGames.
     */
    private void setSimilarGames(JSONArray data) throws JSONException{
        if(data != null){
            this.SimilarGames = new ArrayList<Integer>();
            for(int i = 0; i < data.length(); ++i){
                JSONObject temp = data.getJSONObject(i);
                this.SimilarGames.add(temp.getInt("id"));
            }
        }
    }

    /**
     * Any value other than "tablegame" or "slot", for example "jackpot", ends up as PopularGame.
     */
    public void setCategory(String cat){
        if(cat.equals("tablegame")){
            this.Category = Games.GameCategory.TableGame;
        } else if(cat.equals("slot")){
            this.Category = Games.GameCategory.SlotGame;
        } else{
            this.Category = Games.GameCategory.PopularGame;
        }
    }

    @Override
    public int compareTo(Game g) {
        return this.Name.compareTo(g.Name);
    }
}
