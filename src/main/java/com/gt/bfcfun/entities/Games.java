/*
 * Keeps every loaded Game in a static map keyed by id in insertion order and derives views from
 * it: the first NumberOfNewGames added are recorded as new, the rest are returned as popular, and
 * a name-sorted copy is filtered by category. The sorted copy is built lazily on the first
 * category request, so games added afterwards are missing from it until createdSortedGameList is
 * called again.
 */
package com.gt.bfcfun.entities;

import com.gt.bfcfun.services.ServiceBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class Games {

    /**
     * LinkedHashMap keeps insertion order, which getPopularGames relies on to skip the new games.
     */
    public static LinkedHashMap<Integer, Game> allGames = new LinkedHashMap<Integer, Game>();
    public static ArrayList<Integer> newGamesIDs = new ArrayList<Integer>();
    public static ArrayList<Game> sortedGames = null;
    public static float TeaserMobileHeight = 350f;
    public static float TeaserMobileWidth = 640f;
    public static float TeaserDesktopHeight = 270f;
    public static float TeaserDesktopWidth = 790f;
    public static int NumberOfNewGames = 3;

    public enum GameCategory {
        TableGame{
            @Override
            public String toString() {
                return "TABLE GAMES";
            }
        },
        SlotGame{
            @Override
            public String toString(){
                return "SLOT GAMES";
            }
        },
        PopularGame{
            @Override
            public String toString(){
                return "POPULAR GAMES";
            }
        }


    }

    public static Game getGameByID(int id){
        return allGames.get(id);
    }

    /**
     * Linear scan comparing Uid rather than the map key Id; returns null when nothing matches.
     */
    public static Game getGameByCmsID(int id){
        Iterator<Integer> iterator = allGames.keySet().iterator();
        while (iterator.hasNext()) {
            Game game = allGames.get(iterator.next());
            if(game.Uid == id)
                return  game;
        }
        return null;
    }

    /**
     * An id not in allGames adds a null entry, so the result always has the same length as ids.
     */
    public static ArrayList<Game> getGamesByIdList(ArrayList<Integer> ids){
        ArrayList<Game> selectedGames = new ArrayList<Game>();
        for(Integer i : ids){
            selectedGames.add(allGames.get(i));
        }
        return selectedGames;
    }

    public static ArrayList<Game> getNewGames(){
        return getGamesByIdList(newGamesIDs);
    }

    public static void addGame(Game g){
        // the first NumberOfNewGames games added count as new games
        if(allGames.size() < NumberOfNewGames)
            newGamesIDs.add(g.Id);
        // Re-adding an existing id replaces the Game but keeps its original position in the map
        // order.
        allGames.put(g.Id, g);
    }

    public static ArrayList<Game> getSortedGamesByCategory(GameCategory cat){
        if(sortedGames == null){
            createdSortedGameList();
        }
        ArrayList<Game> gamesByCategory = new ArrayList<Game>();

        for(Game g : sortedGames){
            if(cat == g.Category)
                gamesByCategory.add(g);
        }

        return gamesByCategory;
    }

    /**
     * With five games added and NumberOfNewGames at 3, i runs 1 to 5 and only the fourth and fifth
     * games are returned.
     */
    public static ArrayList<Game> getPopularGames(){
        int i = 1;
        ArrayList<Game> popGames = new ArrayList<Game>();
        Iterator<Game> it = allGames.values().iterator();
        while(it.hasNext()){
            Game g = it.next();
            if(i > NumberOfNewGames)
                popGames.add(g);
            ++i;
        }
        return popGames;
    }

    public static void createdSortedGameList(){
        sortedGames = new ArrayList<Game>();
        sortedGames.addAll(allGames.values());
        Collections.sort(sortedGames);
    }

    /**
     * Inserts ServiceBase.SERVER_HOST into a script tag string; as an instance method it needs a
     * Games object.
     */
    public String getNrgsLink(){
        return String.format("<script async defer src=\"%s/nrgs-android/en/assets/public/widgets/nrgs.widgets.js\"></script>", ServiceBase.SERVER_HOST);
    }

}
